/*
 * Stand-in for the platform class
 * atg.search.web.assetmanager.SearchRepositoryUtils: walks the search
 * configuration tree of dimension folders.
 */
package atg.search.web.assetmanager;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.config.LanguageDimensionService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;

import java.util.HashSet;
import java.util.Set;

public class SearchRepositoryUtils {

  /** The dimension value of an "all others" node, whose value is null. */
  public static final String ALL_OTHERS = "allOthers";

  private static final SearchConfigurationPropertyManager sPropertyManager =
      new SearchConfigurationPropertyManager();

  public static MetaPropertiesHelper getMetaPropertiesHelper() {
    return (MetaPropertiesHelper) Nucleus.getGlobalNucleus().resolveName(
        "/atg/commerce/search/MetaPropertiesHelper");
  }

  /**
   * @return the dimension names of the item's ancestor folders, starting at the
   *         item's parent folder, else at pParentItem; not the item's own
   */
  public static Set<String> getAncestorSearchDimensions(RepositoryItem pItem, RepositoryItem pParentItem) {
    Set<String> dimensions = new HashSet<String>();
    RepositoryItem folder = getParentFolder(pItem);
    if (folder == null) {
      folder = pParentItem;
    }
    for (; folder != null; folder = getParentFolder(folder)) {
      dimensions.add((String) folder.getPropertyValue(
          sPropertyManager.getDimensionFolderDimensionServicePropertyName()));
    }
    return dimensions;
  }

  /**
   * @return whether the folder uses the language dimension
   */
  public static boolean isLanguageDimensionFolder(RepositoryItem pFolder, LanguageDimensionService pLanguageDimension) {
    return pFolder != null && pLanguageDimension != null
        && pLanguageDimension.getDimensionName().equals(pFolder.getPropertyValue(
            sPropertyManager.getDimensionFolderDimensionServicePropertyName()));
  }

  /**
   * @return going up from the folder, the dimension value of the node whose
   *         parent is a language folder (ALL_OTHERS where it is null); null
   *         where no language folder is above
   */
  public static String getLanguageInheritedFromAncestorFolder(RepositoryItem pFolder,
      LanguageDimensionService pLanguageDimension) {
    for (RepositoryItem node = pFolder; node != null; node = getParentFolder(node)) {
      if (isLanguageDimensionFolder(getParentFolder(node), pLanguageDimension)) {
        String value = (String) node.getPropertyValue(sPropertyManager.getDimensionNodeDimensionValuePropertyName());
        return value == null ? ALL_OTHERS : value;
      }
    }
    return null;
  }

  /**
   * @return the node's first parent folder, null for a root
   */
  public static RepositoryItem getParentFolder(RepositoryItem pNode) {
    Set parents = (Set) pNode.getPropertyValue(
        sPropertyManager.getDimensionFolderParentDimensionFoldersPropertyName());
    return parents == null || parents.isEmpty() ? null : (RepositoryItem) parents.iterator().next();
  }
}
