/*
 * Publishes, as this tag's page variable, the map of dimension values that the search
 * configuration name service returns for the search configuration set on the tag. Without a
 * configuration, an empty map is published instead, so the page variable is never null. The tag
 * body is always skipped.
 */
package atg.assetui.search.taglib;

import atg.repository.RepositoryItem;
import atg.search.query.config.SearchConfigNameService;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Collections;
import java.util.Map;

import javax.servlet.jsp.JspException;

public class GetSearchConfigurationDimensionValuesTag extends PageVariableTagSupport {
  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetSearchConfigurationDimensionValuesTag.java#2 $$Change: 651448 $";
  
  private static String SEARCH_CONFIG_NAME_SERVICE_NAME = "/atg/commerce/search/config/SearchConfigNameService";

  private RepositoryItem mSearchConfig;

  public RepositoryItem getSearchConfig() {
    return mSearchConfig;
  }

  public void setSearchConfig(RepositoryItem pSearchConfig) {
    this.mSearchConfig = pSearchConfig;
  }
  
  protected SearchConfigNameService getSearchConfigNameService() {
    // The service is resolved through the current request on each call rather than cached. A
    // component of another type at that path fails the cast.
    return (SearchConfigNameService) this.getDynamoRequest().resolveName(SEARCH_CONFIG_NAME_SERVICE_NAME);
  }

  public int doStartTag()
      throws JspException
  {
    RepositoryItem sc = getSearchConfig();
    Map<String, String> dimValMap;
    if (sc != null)
    {
      SearchConfigNameService scns = getSearchConfigNameService();
      dimValMap = scns.getSearchConfigurationDimensionValues(sc, false);
    }
    else
      dimValMap = Collections.emptyMap();
    setPageVariable(dimValMap);

    return SKIP_BODY;
  }
}
