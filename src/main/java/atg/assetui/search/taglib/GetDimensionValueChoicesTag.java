package atg.assetui.search.taglib;

import atg.core.i18n.MultiBundleFormatter;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.search.config.SearchDimension;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.servlet.ServletUtil;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * Populates the page variable with a ResultDimensionValueChoices JavaBean describing
 * the dimension values that can be chosen for a dimension node.
 */
public class GetDimensionValueChoicesTag
  extends PageVariableTagSupport {
  
  public static String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetDimensionValueChoicesTag.java#2 $$Change: 651448 $";
  
  /**
  * JSP tag name - "getDimensionValueChoices".
  */
  public static final String TAG_NAME = "getDimensionValueChoices";

  /**
  * The page variable <code>ResultDimensionValueChoices</code> in which an instance
  * is stored.
  */
  public static final String RETURN_TYPE = "ResultDimensionValueChoices";

  /**
   * The default SearchDimensionManagerService Nucleus component path.
   */
  public static final String DIM_MANAGER_COMPONENT_PATH = "/atg/search/config/SearchDimensionManagerService";

  /**
   * The default MultiBundleFormatter Nucleus component path.
   */
  public static final String MULTI_BUNDLE_FORMATTER_PATH =  "/atg/core/i18n/MultiBundleFormatter";

  /**
   * SearchConfigurationPropertyManager
   */
  public static final String SEARCH_PROP_MGR_COMPONENT_PATH = 
    "/atg/search/repository/SearchConfigurationPropertyManager";
   


  //-------------------------------------
  // member variables
  //-------------------------------------


private String mSearchDimensionManagerComponentPath = null;
  public String getSearchDimensionManagerComponentPath() {
    return mSearchDimensionManagerComponentPath;
  }
  public void setSearchDimensionManagerComponentPath(String pSearchDimensionManagerComponentPath) {
    mSearchDimensionManagerComponentPath = pSearchDimensionManagerComponentPath;
  }

  private RepositoryItem mItem;

  public void setItem(RepositoryItem pItem) {
    mItem = pItem;
  }
  
  public RepositoryItem getItem() {
    return mItem;
  }

  private RepositoryItem mParentItem;

  public void setParentItem(RepositoryItem pParentItem) {
    mParentItem = pParentItem;
  }
  
  public RepositoryItem getParentItem() {
    return mParentItem;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
    * Execute the tag, returning EVAL_BODY_INCLUDE.
    */
 public int doStartTag() throws JspException {

    SearchConfigurationPropertyManager
    propMgr = (SearchConfigurationPropertyManager)ServletUtil.getCurrentRequest().resolveName(
SEARCH_PROP_MGR_COMPONENT_PATH);

    String parentDimensionFoldersPropName = propMgr.getDimensionFolderParentDimensionFoldersPropertyName();
    String dimensionServicePropName = propMgr.getDimensionFolderDimensionServicePropertyName();
    String searchConfigsPropName = propMgr.getDimensionFolderSearchConfigsPropertyName();
    String childDimFoldersPropName = propMgr.getDimensionFolderChildDimensionFoldersPropertyName();
    String dimValuePropName = propMgr.getDimensionNodeDimensionValuePropertyName();

    String path = mSearchDimensionManagerComponentPath;
    if (path == null)
      path = DIM_MANAGER_COMPONENT_PATH;

    SearchDimensionManagerService searchDimensionManagerService =
    (SearchDimensionManagerService)ServletUtil.getCurrentRequest().resolveName(path);

    RepositoryItem searchItem = getItem();
    ResultDimensionValueChoices resultDimValueChoices = null;


    //The page jsp has the paraent item passed in (which could be null (the root node)).
    //If not, we find dimension node's parent folder, and use it rather than the one passed in.
    RepositoryItem parentFolder = getParentItem();
    // When the item has a parent folder, the first element of its parent folder set replaces the
    // parentItem attribute. The attribute is used only when that set is null or empty. With
    // several parents, which one is taken depends on the set's iteration order.
    Set parentFolders = (Set)searchItem.getPropertyValue(parentDimensionFoldersPropName);
    if (parentFolders != null && !parentFolders.isEmpty()) {
        parentFolder = (RepositoryItem)parentFolders.iterator().next();
    }

    // Only parents whose descriptor defines the dimension service property can supply a dimension.
    // A RepositoryException is rethrown as ContainerJspException.
    boolean hasDimensionServiceProperty = false;
    try {
      if (parentFolder != null)
        hasDimensionServiceProperty =
        parentFolder.getItemDescriptor().hasProperty(dimensionServicePropName);

    } catch (RepositoryException re){
      throw new ContainerJspException(re);

    }
    
    // The page variable stays null when the parent is null, lacks the property, names no known
    // dimension, or the dimension has a null value list. Pages must handle a null result.
    if (parentFolder != null && hasDimensionServiceProperty) {

      String dimensionServiceKey = (String)
       parentFolder.getPropertyValue(dimensionServicePropName);
       
      SearchDimension searchDimension =
        searchDimensionManagerService.getSearchDimensionByName(dimensionServiceKey);
      
      if (searchDimension != null) {
        List dimensionValues = searchDimension.getDimensionValues();
                  
        if (dimensionValues != null) {
         resultDimValueChoices = new ResultDimensionValueChoices();

          List dimensionValueDisplayNames = new ArrayList();
          List dimensionValueKeys = new ArrayList();

          List folderSiblings = (List)parentFolder.getPropertyValue(childDimFoldersPropName);
          List configSiblings = (List)parentFolder.getPropertyValue(searchConfigsPropName);

          //these are only those on the same level as this.
          //the absence of a dimension value above this spot in the tree will be ignored
          //if it occurs here. so a 'foo' would be prevented at this level even if above
          //there were a dimension with a value of foo - the higher node would 'mask' it.
          //so the concept of which values are valid to display in the "edit value" menu requires
          //looking all the way up the tree and can't really be done here anyway, since
          //the repository guard could do the prevention as well.
          
          List usedDimensionValues =  new ArrayList();
          // Collects values already used by sibling folders and configs, skipping this item
          // itself. A null sibling value is stored as well and also hides All Others. Duplicates
          // are kept.
          addToUsedDimensionValues(usedDimensionValues, folderSiblings, resultDimValueChoices,
                                       dimValuePropName);
          addToUsedDimensionValues(usedDimensionValues, configSiblings, resultDimValueChoices,
                                       dimValuePropName);
          // A searchConfig-type item with any sibling folders never offers All Others. The
          // descriptor is looked up by the literal name "searchConfig".
          try {
	    RepositoryItemDescriptor thisItemDesc = searchItem.getItemDescriptor();
	    RepositoryItemDescriptor searchConfigDescrip = searchItem.getRepository().getItemDescriptor("searchConfig");
	    //if the descriptor for thisItem is a subType of SearchConfig
	    //we don't want to show Others in
	    //dropdown if there were folders on the same level.
	    if (searchConfigDescrip.areInstances(thisItemDesc)) {
	      if (folderSiblings != null && folderSiblings.size() > 0) {
		 resultDimValueChoices.setShowAllOthers(false);
	      }
	    }
	
          } catch (RepositoryException re) {
	    throw new ContainerJspException(re);
	  }



          // Keys used by siblings are left out of the choices. The item's own value is not in the
          // used list, so it is offered if the dimension lists it.
          boolean currentValueInList = false;
          //add the current value to the list
          String currentValue = (String)searchItem.getPropertyValue(dimValuePropName);
          //loop from the dimension value list
          for (int i = 0; i < dimensionValues.size(); i++) {
            //is this dimensionValue okay for us to select?
            String key = (String)dimensionValues.get(i);

              // This check runs before the used-value filter, so a listed current value counts as
              // present even if a sibling also uses it.
              if (key.equals(currentValue)) {
                currentValueInList = true;
              }
              
            if (!usedDimensionValues.contains(key)) {
              String displayName = null;
              // A missing resource bundle entry falls back to the raw key as the display name.
              try {
                displayName = searchDimension.getDimensionValueDisplayName(key);

               }
              catch (java.util.MissingResourceException mre) {
                displayName = key;
                System.out.println("missing resource " + mre);
              }
              dimensionValueKeys.add(key);
              dimensionValueDisplayNames.add(displayName);
            }
          }
          


          // A non-null current value that the dimension does not list is appended last so the
          // existing selection can still be shown. Example: values [a,b,c], sibling uses b,
          // current d gives keys [a,c,d].
          if (!currentValueInList && currentValue != null) {
            String currentDimensionValueDisplayName = null;
            try {
                currentDimensionValueDisplayName = searchDimension.getDimensionValueDisplayName(currentValue);
            }
            catch (java.util.MissingResourceException mre) {
                currentDimensionValueDisplayName = currentValue;
                System.out.println("missing resource " + mre);
            }
            dimensionValueKeys.add(currentValue);
            dimensionValueDisplayNames.add(currentDimensionValueDisplayName);
          }

          // Keys and display names are parallel lists, matched by index.
          resultDimValueChoices.setDimensionValueChoiceKeys(dimensionValueKeys);
          resultDimValueChoices.setDimensionValueChoiceDisplayNames(dimensionValueDisplayNames);
          resultDimValueChoices.setSearchDimensionName(searchDimension.getDimensionName());
          String searchDimDisplayName = null;
          // If the display name resource is missing, the dimension name is used instead.
          try {
            searchDimDisplayName = searchDimension.getDisplayName();
          }
          catch (java.util.MissingResourceException mre) {
            searchDimDisplayName = searchDimension.getDimensionName();
            System.out.println("missing resource " + mre);
          }
          resultDimValueChoices.setSearchDimensionDisplayName(searchDimDisplayName);

          // Only items whose descriptor has both child-config and child-folder properties can
          // become read-only.
          try {
            if ((searchItem.getItemDescriptor().hasProperty(searchConfigsPropName)) &&
               (searchItem.getItemDescriptor().hasProperty(childDimFoldersPropName))){
                  // if this dimension folder has children, then it is a read-only node and the display value
                  // will be the dim value, display name or if it is null the "All Others" message
                  List childConfigs = (List)searchItem.getPropertyValue(searchConfigsPropName);
                  List childFolders = (List)searchItem.getPropertyValue(childDimFoldersPropName);
                  boolean hasChildren = false;

                  // Null and empty child lists both count as no children.
                  if ((childConfigs != null && childConfigs.size() > 0) ||
                      (childFolders != null && childFolders.size() > 0)) {
                      hasChildren = true;
                  }

                  // Read-only value and key are set only for nodes with children and stay null
                  // otherwise.
                  if (hasChildren) {
                    String currentDimensionValueDisplayName = null;
                    //check to see if the current value is null
                    if (currentValue != null) {
                      try {
                         if(currentValue != null)
                         currentDimensionValueDisplayName = searchDimension.getDimensionValueDisplayName(currentValue);
                      }
                      catch (java.util.MissingResourceException mre) {
                        currentDimensionValueDisplayName = currentValue;
                        System.out.println("missing resource " + mre);
                      }

                    } 
                    else {
                      // set the current value equal to "All Others" display name
                      // and set the current key to "null" to denote that it
                      // is the "All Others" node     
                      MultiBundleFormatter formatter =
                      (MultiBundleFormatter)ServletUtil.getCurrentRequest().resolveName(
                      MULTI_BUNDLE_FORMATTER_PATH);
                        currentDimensionValueDisplayName = formatter.format("dimensionValueEditor.allOthers");                    
                      // The read-only key is the string "null", not a Java null, so pages must
                      // compare against that literal. This runs after the choice lists are built,
                      // so those lists are unchanged.
                      currentValue = "null";
                    }

                    // save out the read-only value and key
                    resultDimValueChoices.setReadOnlyValue(currentDimensionValueDisplayName);
                    resultDimValueChoices.setReadOnlyKey(currentValue);
                  }    
            }
          } catch (RepositoryException re){
              throw new ContainerJspException(re);
          }
                    
        }
      }
    }
    setPageVariable(resultDimValueChoices);
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Adds each sibling's dimension value except the current item's, matched by equals against
   * getItem(). A null value turns off All Others in pResults.
   */
  void addToUsedDimensionValues(List pUsedDimensionValues, List pSiblings,
                                ResultDimensionValueChoices pResults,
                                String pDimValuePropName){
      for (int i = 0; pSiblings != null && i < pSiblings.size(); i++){
        RepositoryItem sibling = (RepositoryItem)pSiblings.get(i);
        if (!sibling.equals(getItem())) {
          Object dimVal = sibling.getPropertyValue(pDimValuePropName);
          pUsedDimensionValues.add(dimVal);
	  
	  //if dimVal null then that implies a value like All Others already
	  // exists - then we shouldn't allow None to be added in the drop down.
	  if (dimVal == null) {
	    pResults.setShowAllOthers(false);
	  }
        }
      }

  }

 /**
  * Disassociate/cleanup resources
  */
  public void release(){
    // Clears the item and the component path, so a reused instance falls back to the default
    // manager path.
    super.release();
    setItem(null);
     setSearchDimensionManagerComponentPath(null);
  }

 /**
  * Result bean for the dimension value dropdown and the read-only display of nodes with children.
  */
 public class ResultDimensionValueChoices {
   String mSearchDimensionName;
   String mSearchDimensionDisplayName;
   List mDimensionValueChoiceKeys;
   List mDimensionValueChoiceDisplayNames;
   String mReadOnlyValue;
   String mReadOnlyKey;

   ResultDimensionValueChoices() { }

   public String getSearchDimensionName() {
      return mSearchDimensionName;
    }  
   public void setSearchDimensionName(String pSearchDimensionName) {
     mSearchDimensionName = pSearchDimensionName;
   }    
   
   public String getSearchDimensionDisplayName() {
      return mSearchDimensionDisplayName;
    }  
   public void setSearchDimensionDisplayName(String pSearchDimensionDisplayName) {
     mSearchDimensionDisplayName = pSearchDimensionDisplayName;
   }  

     public List getDimensionValueChoiceKeys() {
        return mDimensionValueChoiceKeys;
      }  
     public void setDimensionValueChoiceKeys(List pDimensionValueChoiceKeys) {
       mDimensionValueChoiceKeys = pDimensionValueChoiceKeys;
     }

   public List getDimensionValueChoiceDisplayNames() {
      return mDimensionValueChoiceDisplayNames;
    }  
   public void setDimensionValueChoiceDisplayNames(List pDimensionValueChoiceDisplayNames) {
     mDimensionValueChoiceDisplayNames = pDimensionValueChoiceDisplayNames;
   }

   public String getReadOnlyValue() {
      return mReadOnlyValue;
    }  
   public void setReadOnlyValue(String pReadOnlyValue) {
     mReadOnlyValue = pReadOnlyValue;
   }

   public String getReadOnlyKey() {
      return mReadOnlyKey;
    }  
   public void setReadOnlyKey(String pReadOnlyKey) {
     mReadOnlyKey = pReadOnlyKey;
   }

   /**
    * Starts as true. This tag only ever switches it to false.
    */
   boolean mShowAllOthers = true;

   public boolean getShowAllOthers() {
      return mShowAllOthers;
    }  
   public void setShowAllOthers(boolean pShowAllOthers) {
     mShowAllOthers = pShowAllOthers;
   }

 }
  /**
   * Supplies RETURN_TYPE and TAG_NAME to PageVariableTagSupport.TEI.
   */
  public static class TEI extends PageVariableTagSupport.TEI {
    protected String getIdType(TagData pData) {
      return RETURN_TYPE;
    }
    protected String getTagName() {
      return TAG_NAME;
    }
  }
}
