/*
 * Looks up the search meta property whose name is the propertyName attribute and publishes its
 * display name as a page variable, or null when no such property exists. The tag body is skipped.
 */
package atg.assetui.search.testing.taglib;

import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;
import atg.search.web.assetmanager.SearchRepositoryUtils;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;

/**
 * This tag retrieves indexed property display name by property name.
 *
 */
public class PropertyDisplayNameResolver extends PageVariableTagSupport {
    
    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/PropertyDisplayNameResolver.java#2 $$Change: 651448 $";

    /**
     * Indexed property name.
     */
    private String mPropertyName;
    
    public String getPropertyName() {
        return mPropertyName;
    }

    public void setPropertyName(String pPropertyName) {
        this.mPropertyName = pPropertyName;
    }   
    
    @Override
    public int doStartTag() throws JspException {
        setPageVariable(retrievePropertyDisplayName());
        return SKIP_BODY;
    }

    /**
     * Retrieves property display name from meta property.
     * @return
     */
    private String retrievePropertyDisplayName() {
        MetaPropertiesHelper mph = SearchRepositoryUtils.getMetaPropertiesHelper();
        mph.getProperties();
        MetaProperty metaProperty = mph.getPropertyByName(getPropertyName());
        // An unknown property name yields null rather than an error, so the page variable is set
        // to null.
        return metaProperty != null ? metaProperty.getDisplayName() : null;
    }    
    
}
