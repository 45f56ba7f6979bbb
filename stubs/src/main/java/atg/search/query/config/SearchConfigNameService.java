/*
 * Stand-in for the platform class
 * atg.search.query.config.SearchConfigNameService.
 */
package atg.search.query.config;

import atg.repository.RepositoryItem;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.search.web.assetmanager.SearchRepositoryUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchConfigNameService {

  private final SearchConfigurationPropertyManager mPropertyManager = new SearchConfigurationPropertyManager();

  private RepositoryItem mSearchDimensionTree;

  /**
   * @param pSearchDimensionTree the root dimension folder of the search tree
   */
  public void setSearchDimensionTree(RepositoryItem pSearchDimensionTree) {
    mSearchDimensionTree = pSearchDimensionTree;
  }

  /**
   * @return dimension name to dimension value along the config's ancestors;
   *         this stand-in does not use the flag
   */
  public Map<String, String> getSearchConfigurationDimensionValues(RepositoryItem pSearchConfig, boolean pFlag) {
    Map<String, String> values = new HashMap<String, String>();
    for (RepositoryItem node = pSearchConfig, parent = SearchRepositoryUtils.getParentFolder(node); parent != null;
        node = parent, parent = SearchRepositoryUtils.getParentFolder(node)) {
      values.put((String) parent.getPropertyValue(mPropertyManager.getDimensionFolderDimensionServicePropertyName()),
          (String) node.getPropertyValue(mPropertyManager.getDimensionNodeDimensionValuePropertyName()));
    }
    return values;
  }

  /**
   * @return whether a folder of the configured tree uses the dimension
   */
  public boolean isSearchDimensionTreeContainsService(String pDimensionName) {
    return mSearchDimensionTree != null && containsService(mSearchDimensionTree, pDimensionName);
  }

  private boolean containsService(RepositoryItem pFolder, String pDimensionName) {
    if (pDimensionName.equals(pFolder.getPropertyValue(mPropertyManager.getDimensionFolderDimensionServicePropertyName()))) {
      return true;
    }
    List children = (List) pFolder.getPropertyValue(mPropertyManager.getDimensionFolderChildDimensionFoldersPropertyName());
    for (int i = 0; children != null && i < children.size(); i++) {
      if (containsService((RepositoryItem) children.get(i), pDimensionName)) {
        return true;
      }
    }
    return false;
  }
}
