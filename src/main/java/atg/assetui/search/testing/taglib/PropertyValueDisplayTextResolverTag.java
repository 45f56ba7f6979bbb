package atg.assetui.search.testing.taglib;

import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;
import atg.search.web.assetmanager.SearchRepositoryUtils;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;

/**
 * This tag resolves property value display text.
 * 
 * 
 *
 */
public class PropertyValueDisplayTextResolverTag extends PageVariableTagSupport {

    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/PropertyValueDisplayTextResolverTag.java#2 $$Change: 651448 $";

    /**
     * Property name. For range property name must be without Min/Max end.
     */
    private String mPropertyName;
    
    /**
     * Property value. Only for range property must contain Min/Max end.
     */
    private String mPropertyValue;

    public String getPropertyName() {
        return mPropertyName;
    }

    public void setPropertyName(String pPropertyName) {
        this.mPropertyName = pPropertyName;
    }

    public String getPropertyValue() {
        return mPropertyValue;
    }

    public void setPropertyValue(String pPropertyValue) {
        this.mPropertyValue = pPropertyValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int doStartTag() throws JspException {
        setPageVariable(retrievePropertyValueDisplayText());
        return SKIP_BODY;
    }

    /**
     * Retrieves property value display text for the given property value from meta property.
     * @return property value display text.
     */
    private String retrievePropertyValueDisplayText() {
        MetaProperty metaProperty = getMetaProperty();
        return getPropertyValueDisplayText(metaProperty);
    }

    /**
     * @return meta property object for the given meta property name.
     */
    private MetaProperty getMetaProperty() {
        // For a range property, the name is looked up without its Min/Max ending, while the value
        // keeps it.
        MetaPropertiesHelper mph = SearchRepositoryUtils.getMetaPropertiesHelper();
        return mph.getPropertyByName(getPropertyName());
    }

    /**
     * @param pMetaProperty is checked to contain given property value as supported display value. 
     * If meta property doesn't contain given property value then it is returned as is.
     * @return display text of property value if meta property contains it otherwise property value is returned as is.
     */
    private String getPropertyValueDisplayText(MetaProperty pMetaProperty) {
        // Without a meta property, the raw value is returned unchanged.
        if (null == pMetaProperty) {
            return getPropertyValue();
        }
        String displayName = getPropertyValue();
        try {
            // Repository id properties keep the raw value, and no display lookup is made for them.
            if (!pMetaProperty.isRepositoryIdProperty()) {
                displayName = pMetaProperty.getDisplayValue(getPropertyValue());
            }
        } catch (IllegalArgumentException ex) {
            // Value not supported by the meta property; it is returned as is.
        }
        return displayName;
    }

    @Override
    public void release() {
        super.release();
        // Both attributes are cleared so a released tag holds no name or value.
        setPropertyName(null);
        setPropertyValue(null);
    }    
    
}
