/*
 * Checks the search-testing JSP tag wrappers that each read or print one value. Each test stores
 * inputs as page attributes or on Nucleus components, runs a wrapper through the inherited start,
 * and then reads the result from the page variable named by setVar or from the response text
 * through printed. JUnit runs the superclass @Before first, so the components are already
 * registered when setUpProperties below looks up MetaPropertiesHelper. The property-name and
 * property-value resolver tests depend on the two meta properties it stores there.
 */
package atg.assetui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import atg.assetui.search.taglib.elwrap.DisplayConstraintTagWrapper;
import atg.assetui.search.taglib.elwrap.GetContainerSizeTagWrapper;
import atg.assetui.search.taglib.elwrap.GetContentItemTagWrapper;
import atg.assetui.search.taglib.elwrap.GetDimensionDisplayValueTagWrapper;
import atg.assetui.search.taglib.elwrap.GetLanguageNameTagWrapper;
import atg.assetui.search.taglib.elwrap.GetSentenceFeatureTagWrapper;
import atg.assetui.search.taglib.elwrap.GetTracedResultsTagWrapper;
import atg.assetui.search.taglib.elwrap.HasFacetBeenModifiedTagWrapper;
import atg.assetui.search.taglib.elwrap.HighlightingTagWrapper;
import atg.assetui.search.taglib.elwrap.IsSearchDimensionTreeContainsServiceTagWrapper;
import atg.assetui.search.taglib.elwrap.PropertyDisplayNameResolverWrapper;
import atg.assetui.search.taglib.elwrap.PropertyValueDisplayTextResolverTagWrapper;
import atg.assetui.search.taglib.elwrap.StringStartsWithTagWrapper;
import atg.repository.MemoryRepository;
import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;
import atg.repository.search.config.SearchDimension;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.search.query.config.SearchConfigNameService;
import atg.search.refinement.FacetHelper;
import atg.search.routing.command.search.ConstraintDiagnostic;
import atg.search.routing.command.search.DiagnosticStatus;
import atg.search.routing.command.search.ItemTrace;
import atg.search.routing.command.search.Result;
import atg.search.routing.command.search.SentenceFeature;
import atg.search.routing.utils.Language;
import atg.search.web.assetmanager.ContentItemService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.junit.Before;
import org.junit.Test;

/**
 * The tags of the search testing pages that work on a value each.
 */
public class SearchTestingTagsTest extends TagTestSupport {

  @Before
  public void setUpProperties() {
    // color maps its value red to a display text. id also maps p1, but it is flagged as the
    // repository id property, and the display-text test further down expects p1 back unchanged, so
    // that flag is the case being checked.
    MetaProperty color = new MetaProperty();
    color.setName("color");
    color.setDisplayName("Color");
    color.setDisplayValues(Collections.singletonMap("red", "Bright red"));
    MetaProperty id = new MetaProperty();
    id.setName("id");
    id.setDisplayName("Id");
    id.setDisplayValues(Collections.singletonMap("p1", "Product one"));
    id.setRepositoryIdProperty(true);
    this.<MetaPropertiesHelper>component("/atg/commerce/search/MetaPropertiesHelper")
        .setProperties(new LinkedHashSet<MetaProperty>(Arrays.asList(color, id)));
  }

  /**
   * Builds one diagnostic node, with the varargs as its children. With no children, Arrays.asList
   * gives an empty list rather than null, so a tag walking the tree always finds a list.
   */
  private ConstraintDiagnostic constraint(String pProperty, String pOperator, String pValue, DiagnosticStatus pStatus,
      ConstraintDiagnostic... pChildren) {
    ConstraintDiagnostic constraint = new ConstraintDiagnostic();
    constraint.setProperty(pProperty);
    constraint.setOperator(pOperator);
    constraint.setValue(pValue);
    constraint.setStatus(pStatus);
    constraint.setConstraints(Arrays.asList(pChildren));
    return constraint;
  }

  @Test
  public void displayConstraintPrintsTheConstraintTree() throws Exception {
    // The parent's property color is expected to print as its display name Color, while brand,
    // which has no meta property, prints as given. Both tags write to the same page writer, each
    // followed by a line separator: the list attribute prints the whole tree, and the single
    // constraint prints only the child subtree.
    ConstraintDiagnostic child = constraint("brand", "!=", "acme", DiagnosticStatus.SUCCEED);
    put("constraints", Arrays.asList(constraint("color", "=", "red", DiagnosticStatus.FAIL, child)));
    put("constraint", child);
    DisplayConstraintTagWrapper tag = new DisplayConstraintTagWrapper();
    tag.setConstraints("${constraints}");
    start(tag);
    tag = new DisplayConstraintTagWrapper();
    tag.setConstraint("${constraint}");
    start(tag);
    assertEquals("<ul><li>Color = red (FAIL)<ul><li>brand != acme (SUCCEED)</li></ul></li></ul>"
        + System.lineSeparator() + "<ul><li>brand != acme (SUCCEED)</li></ul>" + System.lineSeparator(), printed());
  }

  /**
   * The container goes in as a ${} expression, so the tag receives the object itself, not its
   * string form.
   */
  private Object containerSize(Object pContainer) throws JspException {
    put("container", pContainer);
    GetContainerSizeTagWrapper tag = new GetContainerSizeTagWrapper();
    tag.setContainer("${container}");
    tag.setVar("size");
    start(tag);
    return var("size");
  }

  @Test
  public void getContainerSizeOfACollection() throws JspException {
    assertEquals(2, containerSize(Arrays.asList("a", "b")));
  }

  @Test
  public void getContainerSizeOfAMapAnArrayAndAnythingElse() throws JspException {
    // A map is expected to count its entries and an array its length (int[3] gives 3). A String is
    // not a container, so "abc" gives 0, not its character count.
    assertEquals(1, containerSize(Collections.singletonMap("a", "b")));
    assertEquals(3, containerSize(new int[3]));
    assertEquals(0, containerSize("abc"));
  }

  /**
   * Registers a single indexed document at /p/1 on every call, so any other URL is a miss.
   */
  private Object contentItem(String pUrl) throws JspException {
    Result.Document document = new Result.Document();
    document.setUrl("/p/1");
    this.<ContentItemService>component("/atg/search/web/assetmanager/ContentItemService")
        .setItems(Collections.singletonList(document));
    put("url", pUrl);
    GetContentItemTagWrapper tag = new GetContentItemTagWrapper();
    tag.setDocumentUrl("${url}");
    tag.setVar("item");
    start(tag);
    return var("item");
  }

  @Test
  public void getContentItemFindsTheIndexedItem() throws JspException {
    assertEquals("/p/1", ((Result.Document) contentItem("/p/1")).getUrl());
  }

  @Test
  public void getContentItemTurnsASearchErrorIntoAJspException() {
    // fail() is reached only if no exception is thrown. The tag is expected to wrap the lookup
    // error, whose message then comes back through getRootCause.
    try {
      contentItem("/p/2");
      fail();
    } catch (JspException e) {
      assertEquals("No indexed item at /p/2", e.getRootCause().getMessage());
    }
  }

  /**
   * Returns the tag unstarted so a caller can add setVar first. Only the language dimension is
   * configured, and it maps only fr_FR. Service and value are literal strings, not ${}
   * expressions.
   */
  private GetDimensionDisplayValueTagWrapper dimensionDisplayValue(String pService, String pValue) {
    SearchDimension language = new SearchDimension();
    language.setDimensionName("language");
    language.setDimensionValueDisplayNames(Collections.singletonMap("fr_FR", "French"));
    this.<SearchDimensionManagerService>component("/atg/search/config/SearchDimensionManagerService")
        .setSearchDimensions(new SearchDimension[] { language });
    GetDimensionDisplayValueTagWrapper tag = new GetDimensionDisplayValueTagWrapper();
    tag.setService(pService);
    tag.setValue(pValue);
    return tag;
  }

  @Test
  public void getDimensionDisplayValueGivesTheDisplayName() throws JspException {
    GetDimensionDisplayValueTagWrapper tag = dimensionDisplayValue("language", "fr_FR");
    tag.setVar("name");
    start(tag);
    assertEquals("French", var("name"));
  }

  @Test
  public void getDimensionDisplayValuePrintsTheValueWhereThereIsNoDisplayName() throws Exception {
    // With no var set, each tag prints its result. The three cases are a known value (French), a
    // known dimension without that value (de_DE), and an unknown dimension (site). The last two
    // are expected to print the raw value, and the outputs run together with no separator.
    start(dimensionDisplayValue("language", "fr_FR"));
    start(dimensionDisplayValue("language", "de_DE"));
    start(dimensionDisplayValue("site", "store"));
    assertEquals("Frenchde_DEstore", printed());
  }

  @Test
  public void getLanguageNameOfALanguageOrAnIsoCode() throws JspException {
    // The lowercase name french is expected to come back as French. The second tag takes an ISO
    // code instead of a Language object.
    Language language = new Language();
    language.setName("french");
    put("language", language);
    GetLanguageNameTagWrapper tag = new GetLanguageNameTagWrapper();
    tag.setLanguage("${language}");
    tag.setVar("name");
    start(tag);
    assertEquals("French", var("name"));

    tag = new GetLanguageNameTagWrapper();
    tag.setLanguageISO("pt_br");
    tag.setVar("name");
    start(tag);
    assertEquals("Portuguese", var("name"));
  }

  @Test
  public void getSentenceFeatureGivesTheFirstFeatureOfTheName() throws JspException {
    // Two features share the name lang, and the first one, english, is expected. The same tag is
    // then reused with a name no feature has, and it leaves null in the new var.
    put("features", Arrays.asList(feature("lang", "english"), feature("words", "3"), feature("lang", "french")));
    GetSentenceFeatureTagWrapper tag = new GetSentenceFeatureTagWrapper();
    tag.setFeatures("${features}");
    tag.setFeatureName("lang");
    tag.setVar("lang");
    start(tag);
    assertEquals("english", var("lang"));

    tag.setFeatureName("stem");
    tag.setVar("stem");
    start(tag);
    assertNull(var("stem"));
  }

  private SentenceFeature feature(String pName, String pValue) {
    SentenceFeature feature = new SentenceFeature();
    feature.setName(pName);
    feature.setValue(pValue);
    return feature;
  }

  @Test
  public void getTracedResultsKeepsTheResultOrder() throws JspException {
    // Three results, /p/0 to /p/2. The traced list names /p/2 before /p/0 and skips /p/1. The
    // expected output keeps result order, [0] then [2], and drops the untraced one.
    Result[] results = new Result[3];
    for (int i = 0; i < results.length; i++) {
      Result.Document document = new Result.Document();
      document.setUrl("/p/" + i);
      results[i] = new Result();
      results[i].setDocument(document);
    }
    ItemTrace traced2 = new ItemTrace();
    traced2.setUrl("/p/2");
    ItemTrace traced0 = new ItemTrace();
    traced0.setUrl("/p/0");
    put("results", Arrays.asList(results));
    put("traced", Arrays.asList(traced2, traced0));
    GetTracedResultsTagWrapper tag = new GetTracedResultsTagWrapper();
    tag.setResultItems("${results}");
    tag.setTracedItems("${traced}");
    tag.setVar("tracedResults");
    start(tag);
    assertEquals(Arrays.asList(results[0], results[2]), var("tracedResults"));
  }

  @Test
  public void hasFacetBeenModified() throws JspException {
    // color is in the helper's set of modified facet ids, so the tag is expected to store
    // Boolean.TRUE.
    this.<FacetHelper>component("/atg/search/refinement/FacetHelper").setModifiedFacetIds(Collections.singleton("color"));
    HasFacetBeenModifiedTagWrapper tag = new HasFacetBeenModifiedTagWrapper();
    tag.setFacetId("color");
    tag.setVar("modified");
    start(tag);
    assertEquals(Boolean.TRUE, var("modified"));
  }

  /**
   * Returns the tag unstarted. Pattern and text are literal strings, and hits are wrapped in spans
   * with the class hit.
   */
  private HighlightingTagWrapper highlighting(String pPattern, String pText) {
    HighlightingTagWrapper tag = new HighlightingTagWrapper();
    tag.setPattern(pPattern);
    tag.setText(pText);
    tag.setHclass("hit");
    return tag;
  }

  @Test
  public void highlightingWrapsTheWordsOfThePattern() throws Exception {
    start(highlighting("Red t-shirt", "A <Red> shirt & 2 shirts"));
    // Red and shirt are expected to be wrapped, but shirts is not. The markup characters of the
    // text are escaped while the inserted span tags are not.
    assertEquals("A &lt;<span class=\"hit\">Red</span>&gt; <span class=\"hit\">shirt</span> &amp; 2 shirts", printed());
  }

  @Test
  public void highlightingPrintsTheTextAloneWithoutPatternWordsAndStoresWithVar() throws Exception {
    // An empty pattern prints the text escaped, trailing space included. The pattern "a - b" is
    // expected to leave "a red b" unwrapped. Together they give the first assertion.
    start(highlighting("", "red & "));
    start(highlighting("a - b", "a red b"));
    HighlightingTagWrapper tag = highlighting("red", "red");
    tag.setVar("highlighted");
    // With a var set, the output goes to the variable and nothing is printed, which is why
    // printed() holds only the first two tags. The same tag, rerun with an empty pattern, stores
    // the plain text.
    start(tag);
    assertEquals("red &amp; a red b", printed());
    assertEquals("<span class=\"hit\">red</span>", var("highlighted"));
    tag.setPattern("");
    start(tag);
    assertEquals("red", var("highlighted"));
  }

  @Test
  public void isSearchDimensionTreeContainsServiceLooksThroughTheFolders() throws JspException {
    // Builds the tree root (language) → french (site, value fr_FR) → brands (brand, value store),
    // so brand sits two levels below the root.
    MemoryRepository.Item root = folder("root", "language", null, null);
    folder("brands", "brand", folder("french", "site", root, "fr_FR"), "store");
    this.<SearchConfigNameService>component("/atg/commerce/search/config/SearchConfigNameService")
        .setSearchDimensionTree(root);
    Map<String, Object> contains = new HashMap<String, Object>();
    // Every run stores into the same var, contains, so each result is copied into the map before
    // the next run overwrites it.
    for (String service : new String[] { "brand", "color" }) {
      IsSearchDimensionTreeContainsServiceTagWrapper tag = new IsSearchDimensionTreeContainsServiceTagWrapper();
      tag.setService(service);
      tag.setVar("contains");
      start(tag);
      contains.put(service, var("contains"));
    }
    assertEquals(Boolean.TRUE, contains.get("brand"));
    assertEquals(Boolean.FALSE, contains.get("color"));
  }

  @Test
  public void propertyDisplayNameResolver() throws JspException {
    PropertyDisplayNameResolverWrapper tag = new PropertyDisplayNameResolverWrapper();
    tag.setPropertyName("color");
    tag.setVar("name");
    start(tag);
    // Comes from the display name that setUpProperties gave color.
    assertEquals("Color", var("name"));
  }

  private Object displayText(String pProperty, String pValue) throws JspException {
    PropertyValueDisplayTextResolverTagWrapper tag = new PropertyValueDisplayTextResolverTagWrapper();
    tag.setPropertyName(pProperty);
    tag.setPropertyValue(pValue);
    tag.setVar("text");
    start(tag);
    return var("text");
  }

  @Test
  public void propertyValueDisplayTextResolverGivesTheDisplayText() throws JspException {
    assertEquals("Bright red", displayText("color", "red"));
  }

  @Test
  public void propertyValueDisplayTextResolverGivesTheValueAsItIsElsewhere() throws JspException {
    // pink has no display-text mapping. id is the repository id property, so its mapped p1 still
    // comes back raw. size is not a meta property at all. All three are expected to return the
    // value as given.
    assertEquals("pink", displayText("color", "pink"));
    assertEquals("p1", displayText("id", "p1"));
    assertEquals("large", displayText("size", "large"));
  }

  @Test
  public void stringStartsWithIgnoresCase() throws JspException {
    put("name", "Shirt");
    StringStartsWithTagWrapper tag = new StringStartsWithTagWrapper();
    tag.setString("${name}");
    tag.setPrefix("sh");
    tag.setVar("starts");
    start(tag);
    // Shirt is expected to start with sh even though the case differs.
    assertEquals(Boolean.TRUE, var("starts"));
  }
}
