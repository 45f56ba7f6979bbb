package atg.assetui.search.testing.taglib;

import atg.search.refinement.FacetHelper;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;

/**
 * This tag returns true if provided facet has been modified on current page and false otherwise.
 */
public class HasFacetBeenModifiedTag extends PageVariableTagSupport {
    
    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/HasFacetBeenModifiedTag.java#2 $$Change: 651448 $";

    /**
     * The absolute path to the {@link FacetHelper} component.
     */
    private static final String FACET_HELPER_COMPONENT_PATH = "/atg/search/refinement/FacetHelper";    
    
    /**
     * Facet id
     */
    private String mFacetId;
    
    protected FacetHelper getFacetHelperComponent() {
        // The helper is looked up by its component path through the current request on every call.
        return (FacetHelper) getDynamoRequest().resolveName(FACET_HELPER_COMPONENT_PATH);
    }

    public String getFacetId() {
        return mFacetId;
    }

    public void setFacetId(String pFacetId) {
        mFacetId = pFacetId;
    }

    @Override
    public int doStartTag() throws JspException {
        // The boolean is published under var, and the body is always evaluated.
        setPageVariable(getFacetHelperComponent().hasFacetBeenModified(getFacetId()));
        return EVAL_BODY_INCLUDE;
    }    
    
    @Override
    public void release() {
        super.release();
        setFacetId(null);
    }    

}
