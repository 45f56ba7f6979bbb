package atg.assetui.search.taglib;

import atg.repository.RepositoryItem;
import atg.repository.search.config.SearchDimension;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Set;

import javax.servlet.jsp.JspException;

/**

 * This tag obtains a boolean indicating whether any dimensions are still
 * available for child dimension folders of the current item.
 * <BR>
 * This boolean is arrived at by comparing the number of all dimensions
 * with the number of dimensions used by the ancestor folders of the current
 * item plus the current item itself. If more dimensions exist, child
 * dimension folders are possible.
 * 
 **/

public class IsChildDimensionServiceAvailableTag
  extends PageVariableTagSupport
{
  //-------------------------------------
  // Class version string

  public static String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/IsChildDimensionServiceAvailableTag.java#2 $$Change: 651448 $";

  //-------------------------------------

  public static final String TAG_NAME = "isChildDimensionServiceAvailable";
  /**
   * The page variable is always a Boolean, never null.
   */
  public static final String RETURN_TYPE = Boolean.class.getName();
  public static final String DIM_MANAGER_COMPONENT_PATH = "/atg/search/config/SearchDimensionManagerService";

  
  RepositoryItem mItem;
  RepositoryItem mParentItem;
  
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

  /**
   * @param pParentItem the mParentItem to set
   */
  public void setParentItem(RepositoryItem pParentItem) {
    this.mParentItem = pParentItem;
  }

  /**
   * @return the mParentItem
   */
  public RepositoryItem getParentItem() {
    return mParentItem;
  }

  public IsChildDimensionServiceAvailableTag() {}

  public int doStartTag() throws JspException
  {
    // Stays null if the ancestor lookup throws, and the catch branch then decides the result.
    Set ancestorSearchDimensions = null;

    // get the Search Dimensions from the Search Dimension Manager Service
    SearchDimensionManagerService searchDimensionMgr =  
      (SearchDimensionManagerService)ServletUtil.getCurrentRequest().resolveName(DIM_MANAGER_COMPONENT_PATH);

    try {
      ancestorSearchDimensions = 
        atg.search.web.assetmanager.SearchRepositoryUtils.getAncestorSearchDimensions(mItem, mParentItem);
      SearchDimension[] searchDimensions = searchDimensionMgr.getSearchDimensions();

      // only return true if more dimensions available than ancestors + self,
      // which accounts for the case where all available dimensions are in 
      // the ancestor list, and where a single possible dimension is available
      // to the current item, that is owned by the current item, so that should
      // not be counted as an ancestor.
      if(ancestorSearchDimensions != null && searchDimensions != null) {
        // The +1 counts the item's own dimension. Example: 4 dimensions with 3 used by ancestors
        // gives 4 > 4, false, because the only one left is the item's own. 5 dimensions give true.
        if(searchDimensions.length > ancestorSearchDimensions.size() + 1) {
          setPageVariable(Boolean.TRUE);
        } else {
          setPageVariable(Boolean.FALSE);
        }
      } else {
        // if the data can't be accessed, don't allow child dimension folders
        setPageVariable(Boolean.FALSE);
      }
    } catch(Exception e) {
      if(searchDimensionMgr.isLoggingError()) {
        searchDimensionMgr.logError(e);
      }

      // rather than allow this to trigger an error page, assume a best-case scenario
      // Note we will still log an error here but at least this way, the user can 
      // continue submitting data without an error page coming up.
      setPageVariable(Boolean.TRUE);
    }

    // The body is included so it can branch on the Boolean just set.
    return EVAL_BODY_INCLUDE;
  }

  @Override
  public void release()
  {
    super.release();
    
    // Both items are cleared so a pooled instance keeps no repository items between uses.
    setItem(null);
    setParentItem(null);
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
      return RETURN_TYPE;
    }

    /** Returns TAG_NAME */
    protected String getTagName ()
    {
      return TAG_NAME;
    }
  }
}
