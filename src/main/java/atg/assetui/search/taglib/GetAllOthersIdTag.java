/*
 * Finds the "all others" child of the dimension folder passed in through setItem, meaning the
 * child whose dimension value is null, and publishes its ID as the tag's page variable. Repository
 * property names come from the SearchConfigurationPropertyManager component. The folder's search
 * configs are scanned first, and child folders are scanned only when no config qualifies. The
 * result also records whether the folder has any child folders at all. The tag then includes its
 * body.
 */
package atg.assetui.search.taglib;

import atg.repository.RepositoryItem;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * Populates idName with a ResultAllOthersId JavaBean containing the ID of an "allOthers"
 * child (search config if present, else a dimension folder).
 */
public class GetAllOthersIdTag
  extends PageVariableTagSupport {
  
  public static String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetAllOthersIdTag.java#2 $$Change: 651448 $";
  
  /**
  * JSP tag name - "getAllOthersId".
  */
  public static final String TAG_NAME = "getAllOthersId";

  /**
  * The page variable <code>ResultAllOthersId</code> in which an instance
  * is stored.
  */
  public static final String RETURN_TYPE = "ResultAllOthersId";

  /**
   * The default SearchDimensionManagerService Nucleus component path.
   */
  public static final String DIM_MANAGER_COMPONENT_PATH = "/atg/search/config/SearchDimensionManagerService";



  /**
   * SearchConfigurationPropertyManager
   */
  public static final String SEARCH_PROP_MGR_COMPONENT_PATH = 
  "/atg/search/repository/SearchConfigurationPropertyManager";
  
  //-------------------------------------
  // member variables
  //-------------------------------------

private String mSearchDimensionManagerComponentPath = null;
  /**
   * A null path, which is the initial value, makes doStartTag fall back to
   * DIM_MANAGER_COMPONENT_PATH.
   */
  public String getSearchDimensionManagerComponentPath() {
    return mSearchDimensionManagerComponentPath;
  }
  public void setSearchDimensionManagerComponentPath(String pSearchDimensionManagerComponentPath) {
    mSearchDimensionManagerComponentPath = pSearchDimensionManagerComponentPath;
  }

  /**
   * The folder whose children are examined. It must be set before doStartTag, which calls
   * getPropertyValue on it with no null check.
   */
  private RepositoryItem mItem;

  public void setItem(RepositoryItem pItem) {
    mItem = pItem;
  }
  
  public RepositoryItem getItem() {
    return mItem;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
    * Execute the tag, returning EVAL_BODY_INCLUDE.
    */
 public int doStartTag() throws JspException {

    // Property names are looked up on the manager rather than written as literals, so the
    // repository's naming is kept in one place.
    SearchConfigurationPropertyManager
    propMgr = (SearchConfigurationPropertyManager)ServletUtil.getCurrentRequest().resolveName(
SEARCH_PROP_MGR_COMPONENT_PATH);

    String searchConfigsPropName = propMgr.getDimensionFolderSearchConfigsPropertyName();
    String childDimensionFoldersPropName = propMgr.getDimensionFolderChildDimensionFoldersPropertyName();
    String dimValuePropName = propMgr.getDimensionNodeDimensionValuePropertyName();

    String path = mSearchDimensionManagerComponentPath;
    if (path == null)
      path = DIM_MANAGER_COMPONENT_PATH;

    SearchDimensionManagerService searchDimensionManagerService =
    (SearchDimensionManagerService)ServletUtil.getCurrentRequest().resolveName(path);

    // Both IDs start null, and the loops below treat a non-null ID as "found" and stop.
    ResultAllOthersId resultId = new ResultAllOthersId();

    RepositoryItem folder = getItem();
    List childSearchConfigs = (List)folder.getPropertyValue(searchConfigsPropName);
    // Stops at the first config whose dimension value is null. For configs [A="x", B=null,
    // C=null], B's ID is taken and C is never read. A null list skips the loop.
    for (int i = 0; childSearchConfigs != null && resultId.getSearchConfigId() == null && i < childSearchConfigs.size(); i++){
      RepositoryItem childConfig = (RepositoryItem)childSearchConfigs.get(i);
      String dimensionValue = (String)childConfig.getPropertyValue(dimValuePropName);
      if (dimensionValue == null)
	      resultId.setSearchConfigId(childConfig.getRepositoryId());
    }
    
    List childFolders = (List)folder.getPropertyValue(childDimensionFoldersPropName);
    
    //check if it is mixed content or folders only
    resultId.isMixedContent = childFolders != null && !childFolders.isEmpty();

    // Child folders are searched only when no config matched, so at most one of the two IDs is
    // ever set.
    if (resultId.getSearchConfigId() == null) {
      for (int i = 0; childFolders != null && resultId.getFolderId() == null && i < childFolders.size(); i++){
        RepositoryItem childFolder = (RepositoryItem)childFolders.get(i);
        String dimensionValue = (String)childFolder.getPropertyValue(dimValuePropName);
        if (dimensionValue == null)
          resultId.setFolderId(childFolder.getRepositoryId());
      }
    }
    
    // The result is published even when both IDs stay null.
    setPageVariable(resultId);
    return EVAL_BODY_INCLUDE;
  }

 /**
  * Disassociate/cleanup resources
  */
  public void release() {
    super.release();
    // Clears the folder so a reused handler does not keep the previous item.
    setItem(null);
  }

 /**
  * The package-private constructor means only code in this package can create instances.
  */
 public class ResultAllOthersId {
   String mSearchConfigId;
   String mFolderId;
   boolean isMixedContent;  
   
   ResultAllOthersId() { }

   public String getSearchConfigId() {
      return mSearchConfigId;
    }  
   public void setSearchConfigId(String pSearchConfigId) {
     mSearchConfigId = pSearchConfigId;
   }    
   public String getFolderId() {
      return mFolderId;
    }  
   public void setFolderId(String pFolderId) {
     mFolderId = pFolderId;
   }
   public boolean isMixedContent() {
     return isMixedContent;
     }  
   public void setMixedContent(boolean pIsMixedContent) {
     isMixedContent = pIsMixedContent;
   }
 }

 public static class TEI extends PageVariableTagSupport.TEI {
    protected String getIdType(TagData pData) {
      return RETURN_TYPE;
    }
    protected String getTagName() {
      return TAG_NAME;
    }
  }
}
