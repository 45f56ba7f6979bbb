package atg.assetui.search.taglib;

import atg.repository.RepositoryItem;
import atg.repository.search.config.SearchDimension;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.servlet.jsp.JspException;

/**

 * This tag obtains a list of possible dimension choices that can be assigned
 * to a dimension folder. Only those dimensions which have not yet been used
 * are returned in the Map collection.
 * <BR>
 * All SearchDimensions are obtained from the SearchDimensionManagerService.
 * To select only those dimensions which have not yet been used, the ancestor
 * dimensions of the current item (search dimension folder) are excluded.
 * If the current folder already has children, the display name of its own
 * dimension is returned as a read-only value.
 * 
 **/

public class GetSearchDimensionChoicesTag
  extends PageVariableTagSupport
{
  //-------------------------------------
  // Class version string

  public static String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetSearchDimensionChoicesTag.java#2 $$Change: 651448 $";

  //-------------------------------------

  public static final String TAG_NAME = "getDimensionServiceChoices";
  public static final String RETURN_TYPE = "ResultSearchDimensionChoices";
  public static final String DIM_MANAGER_COMPONENT_PATH = "/atg/search/config/SearchDimensionManagerService";
  public static final String SEARCH_PROP_MGR_COMPONENT_PATH = 
    "/atg/search/repository/SearchConfigurationPropertyManager";
  
  /**
   * Null selects DIM_MANAGER_COMPONENT_PATH. release() resets it to null, so a reused instance
   * falls back to the default unless the attribute is set again.
   */
  private String mSearchDimensionManagerComponentPath = null;

  public String getSearchDimensionManagerComponentPath() {
    return mSearchDimensionManagerComponentPath;
  }

  public void setSearchDimensionManagerComponentPath(String pSearchDimensionManagerComponentPath)
  {
    this.mSearchDimensionManagerComponentPath = pSearchDimensionManagerComponentPath;
  }

  /**
   * Value of the page variable. The choices map is keyed by dimension name with display names as
   * values. The read-only value stays null unless the folder already has children.
   */
  public class ResultSearchDimensionChoices {
    Map mSearchDimensionChoicesMap;
    String mReadOnlyValue;

    ResultSearchDimensionChoices() {}

    public Map getSearchDimensionChoicesMap() {
      return mSearchDimensionChoicesMap;
    }

    
    public void setSearchDimensionChoicesMap(Map pSearchDimensionChoicesMap) {
      this.mSearchDimensionChoicesMap = pSearchDimensionChoicesMap;
    }

    
    public String getReadOnlyValue() {
      return mReadOnlyValue;
    }

    
    public void setReadOnlyValue(String pReadOnlyValue) {
      this.mReadOnlyValue = pReadOnlyValue;
    }    
  }
  
  
  private RepositoryItem mItem;
  private RepositoryItem mParentItem;
  
  /**
   * @param pItem the mItem to set
   */
  public void setItem(RepositoryItem pItem) {
    this.mItem = pItem;
  }

  /**
   * @return the mItem
   */
  public RepositoryItem getItem() {
    return mItem;
  }

  public void setParentItem(RepositoryItem pParentItem) {
    this.mParentItem = pParentItem;
  }

  public RepositoryItem getParentItem() {
    return mParentItem;
  }

  public GetSearchDimensionChoicesTag() {}

  /**
   * The result is null when the manager returns no dimensions. Otherwise it lists the dimensions
   * not used by ancestors, plus the read-only current dimension when the folder is locked.
   */
  public int doStartTag() throws JspException
  {
    SearchConfigurationPropertyManager propMgr =
      (SearchConfigurationPropertyManager)ServletUtil.getCurrentRequest().resolveName(
       SEARCH_PROP_MGR_COMPONENT_PATH);
    String dimensionServicePropName = propMgr.getDimensionFolderDimensionServicePropertyName();
    String searchConfigsPropName = propMgr.getDimensionFolderSearchConfigsPropertyName();
    String childDimFoldersPropName = propMgr.getDimensionFolderChildDimensionFoldersPropertyName();

    // now, we need to get the actual value set for the current folder into the page
    // variable, so that when we build the select tag, we can set the default value of
    // the field so that user knows what dimension is currently in use
    String path = mSearchDimensionManagerComponentPath;
    if(path == null) {
      path = DIM_MANAGER_COMPONENT_PATH;
    }

    // get the Search Dimensions from the Search Dimension Manager Service
    SearchDimensionManagerService searchDimensionManagerService = 
      (SearchDimensionManagerService)ServletUtil.getCurrentRequest().resolveName(path);

    RepositoryItem folder = getItem();
    ResultSearchDimensionChoices     resultSearchDimChoices = null;  //Return value
    Map                              resultChoices = null;    //Return value
    SearchDimension[] searchDimensions = searchDimensionManagerService.getSearchDimensions();

    // A null dimension array leaves the page variable null rather than an empty result, so pages
    // must test for null.
    if(searchDimensions != null) {
      resultSearchDimChoices = new ResultSearchDimensionChoices();

      // The item is dereferenced without a null check, so the item attribute is required whenever
      // dimensions exist.
      List folderChildren = (List)folder.getPropertyValue(childDimFoldersPropName);
      List configChildren = (List)folder.getPropertyValue(searchConfigsPropName);
      // Children of either kind, child folders or search configs, fix the folder's dimension. An
      // empty list counts as no children.
      if((folderChildren != null && folderChildren.size() > 0)
          || (configChildren != null && configChildren.size() > 0)) {
        // this folder already has children assigned, so simply
        // display the name of its dimension
        String dimensionServiceKey = (String)folder.getPropertyValue(dimensionServicePropName);
        SearchDimension dim = searchDimensionManagerService.getSearchDimensionByName(dimensionServiceKey);
        String displayName = null;
        // A stored key that names no known dimension leaves the read-only value null even though
        // the folder has children.
        if(dim != null) {
          // look for i18n display name for this search dimension
          try {
            displayName = dim.getDisplayName();
          } catch(MissingResourceException mre) {
            displayName = dim.getDimensionName();
            System.out.println("missing resource " + mre);
          }
        }
        resultSearchDimChoices.setReadOnlyValue(displayName);
      }

      resultChoices = new HashMap();
      // get a list of dimensions NOT to show to the user (exclude them)
      Set ancestorSearchDimensions = atg.search.web.assetmanager.SearchRepositoryUtils.getAncestorSearchDimensions(getItem(), getParentItem());
      for(int i=0; searchDimensions != null && i < searchDimensions.length ; i++) {
        if(!ancestorSearchDimensions.contains(searchDimensions[i].getDimensionName())) {
          // look for i18n display name for this search dimension
          String displayName = null;
          try {
            displayName = searchDimensions[i].getDisplayName();
          } catch(MissingResourceException mre) {
            displayName = searchDimensions[i].getDimensionName();
            System.out.println("missing resource " + mre);
          }
          // A HashMap gives the choices no defined order, so the page decides any sort order.
          resultChoices.put(searchDimensions[i].getDimensionName(), displayName);
        }
      }

      resultSearchDimChoices.setSearchDimensionChoicesMap(resultChoices);
    }

    setPageVariable(resultSearchDimChoices);
    // The body is included so it can build the select field from the page variable.
    return EVAL_BODY_INCLUDE;
  }

  @Override
  public void release()
  {
    super.release();
    
    // Clearing the item keeps a pooled instance from holding a repository item between uses.
    setItem(null);
    setSearchDimensionManagerComponentPath(null);
    return;
  }

  /** 
   * obtain the TEI class for this tag 
   **/
  public static class TEI extends PageVariableTagSupport.TEI
  {
    /** Returns RETURN_TYPE */
    protected String getIdType (javax.servlet.jsp.tagext.TagData pData)
    {
      // Declares the page variable's type as the inner result class name for the JSP translator.
      return RETURN_TYPE;
    }

    /** Returns TAG_NAME */
    protected String getTagName ()
    {
      return TAG_NAME;
    }
  }
}
