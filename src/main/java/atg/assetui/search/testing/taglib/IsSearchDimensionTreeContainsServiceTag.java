package atg.assetui.search.testing.taglib;

import atg.search.query.config.SearchConfigNameService;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;

/**
 * This tag defines if current search service contains search dimension tree.
 * In that case product category search tree box is shown on product listing page.
 * 
 *
 */
public class IsSearchDimensionTreeContainsServiceTag extends PageVariableTagSupport {
    
    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/IsSearchDimensionTreeContainsServiceTag.java#2 $$Change: 651448 $";

    /**
     * Constant for /atg/commerce/search/config/SearchConfigNameService component.
     */
    private static String SEARCH_CONFIG_NAME_SERVICE_NAME = "/atg/commerce/search/config/SearchConfigNameService";    
    
    /**
     * Container Search servlet bean  name (search_service).
     */
    private String mService;
    
    public String getService() {
        return mService;
    }

    public void setService(String pService) {
        this.mService = pService;
    }

    
    protected SearchConfigNameService getSearchConfigNameService() {
        // The service is resolved by its component path through the current request on every call.
        return (SearchConfigNameService) getDynamoRequest().resolveName(SEARCH_CONFIG_NAME_SERVICE_NAME);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public int doStartTag() throws JspException {
        // The body is skipped, so the answer is only available through var. The service name is
        // passed exactly as set, including null.
        setPageVariable(getSearchConfigNameService().isSearchDimensionTreeContainsService(getService()));
        return SKIP_BODY;
    }            
    
    
}
