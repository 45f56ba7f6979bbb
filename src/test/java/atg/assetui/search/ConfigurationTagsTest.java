/*
 * Runs the search-configuration tags through their EL wrapper classes against an in-memory
 * repository tree that setUpTree builds before each test. Each helper stores its input as a page
 * attribute, points the wrapper at it with an EL expression such as "${folder}", calls start and
 * reads back the variable named by setVar. A test therefore sees what a page would see. The three
 * search dimensions are installed on the dimension manager component first, because the tags look
 * up dimension values and display names there. Several tests add folders or configs to the tree
 * before calling a helper.
 */
package atg.assetui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import atg.assetui.search.taglib.GetAllOthersIdTag;
import atg.assetui.search.taglib.GetDimensionValueChoicesTag;
import atg.assetui.search.taglib.GetSearchDimensionChoicesTag;
import atg.assetui.search.taglib.elwrap.GetAllOthersIdTagWrapper;
import atg.assetui.search.taglib.elwrap.GetDimensionValueChoicesTagWrapper;
import atg.assetui.search.taglib.elwrap.GetLanguageDisplayNameTagWrapper;
import atg.assetui.search.taglib.elwrap.GetLocaleNameTagWrapper;
import atg.assetui.search.taglib.elwrap.GetMaxFolderChildrenTagWrapper;
import atg.assetui.search.taglib.elwrap.GetSearchConfigurationDimensionValuesTagWrapper;
import atg.assetui.search.taglib.elwrap.GetSearchDimensionChoicesTagWrapper;
import atg.assetui.search.taglib.elwrap.IsChildDimensionServiceAvailableTagWrapper;
import atg.nucleus.Nucleus;
import atg.repository.MemoryRepository;
import atg.repository.search.config.LanguageDimensionService;
import atg.repository.search.config.SearchDimension;
import atg.repository.search.config.SearchDimensionManagerService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.junit.Before;
import org.junit.Test;

/**
 * The tags of the search configuration tree. The tree: a language folder
 * (root) holding a French and an "all others" search config and an English
 * folder of the brand dimension, which holds an acme search config.
 */
public class ConfigurationTagsTest extends TagTestSupport {

  /**
   * Items of the shared tree. setUpTree reassigns all five fields before every test.
   */
  private MemoryRepository.Item root;
  private MemoryRepository.Item french;
  private MemoryRepository.Item allOthers;
  private MemoryRepository.Item english;
  private MemoryRepository.Item acme;

  @Before
  public void setUpTree() {
    // Only the language dimension gets value display names. Brand has a display name but no value
    // names, and site has neither.
    LanguageDimensionService language = new LanguageDimensionService();
    language.setDimensionName("language");
    language.setDisplayName("Language");
    // The order of these values is the order the choice tests expect back, after the values
    // already used by siblings are taken out.
    language.setDimensionValues(Arrays.asList("en_US", "fr_FR", "de_DE"));
    Map<String, String> names = new HashMap<String, String>();
    names.put("en_US", "English");
    names.put("fr_FR", "French");
    names.put("de_DE", "German");
    language.setDimensionValueDisplayNames(names);
    SearchDimension brand = new SearchDimension();
    brand.setDimensionName("brand");
    brand.setDisplayName("Brand");
    brand.setDimensionValues(Arrays.asList("acme"));
    SearchDimension site = new SearchDimension();
    site.setDimensionName("site");
    site.setDimensionValues(Arrays.asList("store", "outlet"));
    // All three dimensions must be present here: the ancestry tests count language, brand and site
    // as used or free.
    this.<SearchDimensionManagerService>component("/atg/search/config/SearchDimensionManagerService")
        .setSearchDimensions(new SearchDimension[] { language, brand, site });

    // Going by the calls, folder takes an id, the folder's dimension, the parent and the item's
    // own value, while config takes an id, the parent and the value. The tests read a null value
    // as the "all others" entry of the parent's dimension.
    root = folder("root", "language", null, null);
    french = config("french", root, "fr_FR");
    allOthers = config("allOthers", root, null);
    english = folder("english", "brand", root, "en_US");
    acme = config("acme", english, "acme");
  }

  /**
   * Returns the raw variable; each caller casts it to ResultAllOthersId.
   */
  private Object allOthersId(MemoryRepository.Item pFolder) throws JspException {
    put("folder", pFolder);
    GetAllOthersIdTagWrapper tag = new GetAllOthersIdTagWrapper();
    tag.setItem("${folder}");
    tag.setVar("ids");
    start(tag);
    return var("ids");
  }

  @Test
  public void getAllOthersIdPrefersTheAllOthersSearchConfig() throws JspException {
    // This brand folder with a null value gives root an all-others folder beside the allOthers
    // config. The test expects the config to win, with no folder id, and expects mixed content,
    // since root now holds configs and folders.
    folder("otherBrands", "brand", root, null);
    GetAllOthersIdTag.ResultAllOthersId ids = (GetAllOthersIdTag.ResultAllOthersId) allOthersId(root);
    assertEquals("allOthers", ids.getSearchConfigId());
    assertNull(ids.getFolderId());
    assertTrue(ids.isMixedContent());
  }

  @Test
  public void getAllOthersIdFallsBackToTheAllOthersFolder() throws JspException {
    // This site folder has no all-others config, only the all-others folder otherSites next to the
    // store folder. The tag is expected to fall back to the folder id.
    MemoryRepository.Item folders = folder("folders", "site", null, null);
    folder("store", "brand", folders, "store");
    folder("otherSites", "brand", folders, null);
    GetAllOthersIdTag.ResultAllOthersId ids = (GetAllOthersIdTag.ResultAllOthersId) allOthersId(folders);
    assertNull(ids.getSearchConfigId());
    assertEquals("otherSites", ids.getFolderId());
    assertTrue(ids.isMixedContent());

    // english holds only the acme config and no all-others item, so the test expects no search
    // config id and no mixed content.
    ids = (GetAllOthersIdTag.ResultAllOthersId) allOthersId(english);
    assertNull(ids.getSearchConfigId());
    assertFalse(ids.isMixedContent());
  }

  /**
   * Runs the choices tag on one item and casts the result variable.
   */
  private GetDimensionValueChoicesTag.ResultDimensionValueChoices choices(MemoryRepository.Item pItem)
      throws JspException {
    put("item", pItem);
    GetDimensionValueChoicesTagWrapper tag = new GetDimensionValueChoicesTagWrapper();
    tag.setItem("${item}");
    tag.setVar("choices");
    start(tag);
    return (GetDimensionValueChoicesTag.ResultDimensionValueChoices) var("choices");
  }

  @Test
  public void getDimensionValueChoicesLeavesOutTheSiblingsValues() throws JspException {
    // french sits under root beside english, which uses en_US. Taking en_US out of the language
    // dimension's en_US, fr_FR, de_DE leaves fr_FR and de_DE in that order, with names from the
    // display-name map. No all-others choice is offered, since allOthers already stands beside
    // french.
    GetDimensionValueChoicesTag.ResultDimensionValueChoices choices = choices(french);
    assertEquals(Arrays.asList("fr_FR", "de_DE"), choices.getDimensionValueChoiceKeys());
    assertEquals(Arrays.asList("French", "German"), choices.getDimensionValueChoiceDisplayNames());
    assertEquals("language", choices.getSearchDimensionName());
    assertEquals("Language", choices.getSearchDimensionDisplayName());
    assertFalse(choices.getShowAllOthers());
    assertNull(choices.getReadOnlyValue());
  }

  @Test
  public void getDimensionValueChoicesKeepsACurrentValueOutsideTheDimension() throws JspException {
    // it_IT is not a value of the language dimension, yet the test expects it kept after de_DE.
    // fr_FR and en_US drop out because siblings use them. With no display name for it_IT, the key
    // itself is shown.
    MemoryRepository.Item italian = config("italian", root, "it_IT");
    assertEquals(Arrays.asList("de_DE", "it_IT"), choices(italian).getDimensionValueChoiceKeys());
    assertEquals("it_IT", choices(italian).getDimensionValueChoiceDisplayNames().get(1));
  }

  @Test
  public void getDimensionValueChoicesGivesAFolderWithChildrenAReadOnlyValue() throws JspException {
    // english has a child, so its value is expected to be read-only: the name English with the key
    // en_US.
    GetDimensionValueChoicesTag.ResultDimensionValueChoices choices = choices(english);
    assertEquals("English", choices.getReadOnlyValue());
    assertEquals("en_US", choices.getReadOnlyKey());

    // For an all-others folder with a child, the read-only value reads "All Others" and the key is
    // the text "null".
    MemoryRepository.Item otherLanguages = folder("otherLanguages", "brand", root, null);
    config("anyBrand", otherLanguages, null);
    choices = choices(otherLanguages);
    assertEquals("All Others", choices.getReadOnlyValue());
    assertEquals("null", choices.getReadOnlyKey());
  }

  @Test
  public void getDimensionValueChoicesShowsAllOthersOnlyWhereNoneStandsBesideIt() throws JspException {
    // This fresh language tree has no all-others entry. englishFolder can be offered one,
    // frenchConfig cannot, and once the all-others config is added, englishFolder can't be offered
    // one either.
    MemoryRepository.Item folders = folder("folders", "language", null, null);
    MemoryRepository.Item englishFolder = folder("englishFolder", "brand", folders, "en_US");
    MemoryRepository.Item frenchConfig = config("frenchConfig", folders, "fr_FR");
    assertTrue(choices(englishFolder).getShowAllOthers());
    // a search config beside folders
    assertFalse(choices(frenchConfig).getShowAllOthers());
    // an all-others sibling
    config("others", folders, null);
    assertFalse(choices(englishFolder).getShowAllOthers());
  }

  /**
   * The parent is passed separately so a new item that is not yet linked into the tree can be
   * tested.
   */
  private GetSearchDimensionChoicesTag.ResultSearchDimensionChoices dimensionChoices(
      MemoryRepository.Item pItem, MemoryRepository.Item pParentItem) throws JspException {
    put("item", pItem);
    put("parent", pParentItem);
    GetSearchDimensionChoicesTagWrapper tag = new GetSearchDimensionChoicesTagWrapper();
    tag.setItem("${item}");
    tag.setParentItem("${parent}");
    tag.setVar("dimensions");
    start(tag);
    return (GetSearchDimensionChoicesTag.ResultSearchDimensionChoices) var("dimensions");
  }

  @Test
  public void getDimensionServiceChoicesLeavesOutTheAncestorsDimensions() throws JspException {
    // english's ancestor root uses language, so only brand and site are left. site has no display
    // name set, and the test expects its name in its place. english's own dimension, brand, is
    // read-only as "Brand".
    GetSearchDimensionChoicesTag.ResultSearchDimensionChoices choices = dimensionChoices(english, null);
    Map<String, String> expected = new HashMap<String, String>();
    expected.put("brand", "Brand");
    expected.put("site", "site");
    assertEquals(expected, choices.getSearchDimensionChoicesMap());
    assertEquals("Brand", choices.getReadOnlyValue());

    // a new folder, not yet linked to its parent
    choices = dimensionChoices(repository.createItem("new", "dimensionFolder"), english);
    // The parent english uses brand and its ancestor root uses language, leaving only site. A new
    // item has no dimension yet, so no read-only value is expected.
    assertEquals(Collections.singletonMap("site", "site"), choices.getSearchDimensionChoicesMap());
    assertNull(choices.getReadOnlyValue());
  }

  private Object childDimensionAvailable(MemoryRepository.Item pItem) throws JspException {
    put("item", pItem);
    IsChildDimensionServiceAvailableTagWrapper tag = new IsChildDimensionServiceAvailableTagWrapper();
    tag.setItem("${item}");
    tag.setVar("available");
    start(tag);
    return var("available");
  }

  @Test
  public void isChildDimensionServiceAvailableCountsTheAncestorsAndTheItem() throws JspException {
    // For english, language (root) and brand (english) are used and site is still free, giving
    // TRUE. A site folder under english uses the last one, giving FALSE.
    assertEquals(Boolean.TRUE, childDimensionAvailable(english));
    assertEquals(Boolean.FALSE, childDimensionAvailable(folder("sites", "site", english, "acme")));
  }

  @Test
  public void isChildDimensionServiceAvailableIsTrueOnAnErrorOfTheDimensionManager() throws JspException {
    // Swaps in a manager whose getSearchDimensions throws. The test expects the tag to answer TRUE
    // instead of letting the exception out.
    Nucleus.getGlobalNucleus().addComponent("/atg/search/config/SearchDimensionManagerService",
        new SearchDimensionManagerService() {
          public SearchDimension[] getSearchDimensions() {
            throw new IllegalStateException("no dimensions");
          }
        });
    assertEquals(Boolean.TRUE, childDimensionAvailable(english));
  }

  @Test
  public void getMaxFolderChildrenIsOneMoreThanTheDimensionValues() throws JspException {
    put("folder", root);
    GetMaxFolderChildrenTagWrapper tag = new GetMaxFolderChildrenTagWrapper();
    tag.setItem("${folder}");
    tag.setVar("max");
    start(tag);
    // root is the language folder, whose dimension has three values, so the expected maximum is 3
    // + 1 = 4.
    assertEquals(4, var("max"));
  }

  @Test
  public void getSearchConfigurationDimensionValuesFollowsTheAncestors() throws JspException {
    // Each item's value is keyed by its parent's dimension. english carries en_US under the
    // language root, and acme carries acme under the brand folder english, which gives the two
    // expected entries.
    put("config", acme);
    GetSearchConfigurationDimensionValuesTagWrapper tag = new GetSearchConfigurationDimensionValuesTagWrapper();
    tag.setSearchConfig("${config}");
    tag.setVar("values");
    start(tag);
    Map<String, String> expected = new HashMap<String, String>();
    expected.put("language", "en_US");
    expected.put("brand", "acme");
    assertEquals(expected, var("values"));
  }

  private Object languageDisplayName(MemoryRepository.Item pConfig) throws JspException {
    put("config", pConfig);
    // The variable is seeded with "stale" so a test can see whether the tag overwrites it. For
    // french the test expects null.
    put("language", "stale");
    GetLanguageDisplayNameTagWrapper tag = new GetLanguageDisplayNameTagWrapper();
    tag.setSearchConfig("${config}");
    tag.setVar("language");
    start(tag);
    return var("language");
  }

  @Test
  public void getLanguageDisplayNameInheritsTheLanguageOfAnAncestor() throws JspException {
    // acme has no language of its own. Its ancestor english carries en_US under the language root,
    // which gives the display name English.
    assertEquals("English", languageDisplayName(acme));
  }

  @Test
  public void getLanguageDisplayNameCases() throws JspException {
    // under the language folder itself: no variable
    assertNull(languageDisplayName(french));

    // A config under an all-others folder of the language root reads as "All Others" until it gets
    // a base config. The base's locale de_DE is then expected as the full locale name "German
    // (Germany)". In a tree with no language dimension, the derivedLocale it_IT is expected to
    // give "Italian (Italy)".
    MemoryRepository.Item otherLanguages = folder("otherLanguages", "brand", root, null);
    MemoryRepository.Item derived = config("derived", otherLanguages, "acme");
    assertEquals("All Others", languageDisplayName(derived));

    MemoryRepository.Item base = repository.createItem("base", "searchConfig");
    base.setPropertyValue("locale", "de_DE");
    derived.setPropertyValue("baseSearchConfig", base);
    assertEquals("German (Germany)", languageDisplayName(derived));

    MemoryRepository.Item sites = folder("sites", "site", null, null);
    MemoryRepository.Item store = config("store", sites, "store");
    store.setPropertyValue("derivedLocale", "it_IT");
    assertEquals("Italian (Italy)", languageDisplayName(store));
  }

  @Test
  public void getLocaleNamePrintsWithoutVar() throws Exception {
    // Without var the name is written to the page output. With var it goes into the variable and
    // the output stays as it was. A tag with no locale is expected to leave the output unchanged
    // too.
    GetLocaleNameTagWrapper tag = new GetLocaleNameTagWrapper();
    tag.setLocale("fr_FR");
    start(tag);
    assertEquals("French (France)", printed());

    tag = new GetLocaleNameTagWrapper();
    tag.setLocale("de_DE");
    tag.setVar("name");
    start(tag);
    assertEquals("German (Germany)", var("name"));
    assertEquals("French (France)", printed());

    start(new GetLocaleNameTagWrapper());
    assertEquals("French (France)", printed());
  }
}
