/*
 * Builds the tag's page variable from the MetaPropertiesHelper that SearchRepositoryUtils returns.
 * Its property set becomes an array sorted by display name, ignoring case. When no helper is
 * available, the page variable is null. Any Throwable raised while fetching or sorting is rethrown
 * as a ContainerJspException.
 */
package atg.assetui.search.taglib;

import atg.core.util.ArraySorter;
import atg.core.util.SortOrder;
import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;
import atg.search.web.assetmanager.SearchRepositoryUtils;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Set;

import javax.servlet.jsp.JspException;

/**
 * Populates the page variable with the indexed meta properties, sorted
 * by display name.
 */
public class GetIndexedPropertyValuesTag
  extends PageVariableTagSupport
{
    
  public static String CLASS_VERSION =
    "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetIndexedPropertyValuesTag.java#2 $$Change: 651448 $";


  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Execute the tag, returning EVAL_BODY_INCLUDE.
   */
  public int doStartTag() throws JspException {
    // Stays null when the helper is null, and that null is published as is.
    Object[] sortedIndexedProperties = null;
    try {
      MetaPropertiesHelper mph =
        SearchRepositoryUtils.getMetaPropertiesHelper();
      if (mph != null) {
        Set indexedProperties = mph.getProperties();
        sortedIndexedProperties = ArraySorter.sort(indexedProperties.toArray(),
          new IndexedPropertiesSorter());
      }
    } 
    catch (Throwable t) {
      throw new ContainerJspException(t);
    }
    setPageVariable(sortedIndexedProperties);
    return EVAL_BODY_INCLUDE;
  }


  /**
   * Disassociate/cleanup resources
   */
  public void release() {
    super.release();
  }

  public class IndexedPropertiesSorter implements SortOrder{
    public IndexedPropertiesSorter(){};

      /**
       * Compares display names ignoring case, so "alpha" sorts before "Beta". A pair where either
       * object is not a MetaProperty counts as equal (0) and keeps no defined order.
       */
      public int order(Object pObject1, Object pObject2){
        if ((pObject1 instanceof MetaProperty) &&
            (pObject2 instanceof MetaProperty)){
          return ((MetaProperty)pObject1).getDisplayName().compareToIgnoreCase(((MetaProperty)pObject2).getDisplayName());
        }
        else
          return 0;
      }
    }

}
