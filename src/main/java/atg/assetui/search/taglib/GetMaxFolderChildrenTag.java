/*
 * Computes the largest number of children a dimension folder can hold and stores it in the page
 * variable as an Integer. doStartTag resolves the property manager and the dimension manager from
 * the current request. It reads the folder item's dimension service name, looks up that
 * SearchDimension and counts its dimension values plus one extra slot. The dimension manager path
 * can be set per tag; otherwise the default component path is used. The item attribute must be set
 * before doStartTag runs.
 */
package atg.assetui.search.taglib;

import atg.repository.RepositoryItem;
import atg.repository.search.config.SearchDimension;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

public class GetMaxFolderChildrenTag extends PageVariableTagSupport
{
//-----------------------------------------------------
//
// proeprties
//
//-----------------------------------------------------
    public static String CLASS_VERSION =
            "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetMaxFolderChildrenTag.java#2 $$Change: 651448 $";
    
    
    //-----------------------------------------------------
    //
    //
    //
    //-----------------------------------------------------
    public static final String TAG_NAME 
    = "getMaxFolderChildren";
       
       /**
        * Integer because doStartTag stores a boxed int count in the page variable; the TEI reports
        * this type to the container.
        */
       public static final String RETURN_TYPE 
         = Integer.class.getName ();
    
    /**
     * The search dimension manager component path.
     */
    
    public static final String DIM_MANAGER_COMPONENT_PATH = "/atg/search/config/SearchDimensionManagerService";
    public static final String SEARCH_PROP_MGR_COMPONENT_PATH = "/atg/search/repository/SearchConfigurationPropertyManager";
    
    /**
     * Optional override of the dimension manager's Nucleus path; while it is null, doStartTag
     * falls back to DIM_MANAGER_COMPONENT_PATH.
     */
    private String mSearchDimensionManagerComponentPath = null;
    
    public String getSearchDimensionManagerComponentPath(){
    	return this.mSearchDimensionManagerComponentPath;
    }
    
    public void setSearchDimensionManagerComponentPath(String pSearchDimensionManagerComponentPath){
    	this.mSearchDimensionManagerComponentPath = pSearchDimensionManagerComponentPath;
    }

	
    private RepositoryItem mItem;

    public void setItem(RepositoryItem pItem) {mItem = pItem;}

    public RepositoryItem getItem() {return mItem;}

//-----------------------------------------------------
//
//
//
//-----------------------------------------------------
public int doStartTag() throws JspException{
	// get the max value of the dimension
	SearchConfigurationPropertyManager propMgr = 
		(SearchConfigurationPropertyManager)ServletUtil.getCurrentRequest().resolveName(SEARCH_PROP_MGR_COMPONENT_PATH);
	// Name of the property in which a dimension folder item stores the name of its dimension
	// service.
	String dimensionServicePropName = propMgr.getDimensionFolderDimensionServicePropertyName();
    
	String path = this.mSearchDimensionManagerComponentPath;
	
	if(path == null){
		path = DIM_MANAGER_COMPONENT_PATH;
	}
	
	SearchDimensionManagerService searchDimensionManagerService = 
		(SearchDimensionManagerService)ServletUtil.getCurrentRequest().resolveName(path);
	RepositoryItem folder = getItem();
	// The key stored on the folder is used as the dimension name for the lookup below.
	String dimensionServiceKey = (String)folder.getPropertyValue(dimensionServicePropName);
	SearchDimension searchDimension = searchDimensionManagerService.getSearchDimensionByName(dimensionServiceKey);
	// Starts at 1 to reserve the extra slot. For example, a dimension with 4 values gives 5, and
	// an unknown dimension or one with no value list gives 1.
	int maxNumChildren = 1; // 1 for all others bucket
	if(searchDimension != null) {
		List dimensionValues = searchDimension.getDimensionValues();
		if(dimensionValues != null) {
			maxNumChildren += dimensionValues.size();
		}
	}
	setPageVariable(new Integer(maxNumChildren));
	return EVAL_BODY_INCLUDE;
}

//-----------------------------------------------------
//
//
//
//-----------------------------------------------------
public void release () 
   {
   super.release ();
  
   // Drops the item reference so a reused tag instance does not keep it between uses.
   setItem (null);
   }

/**
 * Describes the page variable to the JSP container, giving its type from RETURN_TYPE and the tag
 * name; whether the variable is required is left to the parent TEI.
 */
public static class TEI
  extends PageVariableTagSupport.TEI
  {

  //-------------
  // methods
  //-------------

  //--------------
  /**
   * Returns the Java type of the scripting variable being set.
   *
   * @param pData TagData object containing the tag data.
   *
   * @return The Java type of the scripting variable represented by
   * this tag
   */
  protected String getIdType (TagData pData)
    { return RETURN_TYPE; }

  //--------------
  /**
   * Returns the name of the tag.
   */
  protected String getTagName ()
    { return TAG_NAME; }

  }

}
