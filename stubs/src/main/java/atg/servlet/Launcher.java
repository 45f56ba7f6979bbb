/*
 * Stand-in for the platform's application server: embedded Tomcat serving a
 * web application folder, with the platform components the tags resolve
 * registered in Nucleus and each request made the current Dynamo request.
 */
package atg.servlet;

import atg.core.i18n.MultiBundleFormatter;
import atg.nucleus.Nucleus;
import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.search.config.parser.RuleSourceParser;
import atg.search.query.config.SearchConfigNameService;
import atg.search.refinement.FacetHelper;
import atg.search.web.assetmanager.ContentItemService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.apache.tomcat.util.scan.StandardJarScanner;

public class Launcher {

  /** The project's resource bundle. */
  public static final String BUNDLE_NAME = "atg.assetui.search.Resources";

  /**
   * Starts the server and waits. Arguments: the port (default 8080) and the
   * web application folder (default example).
   */
  public static void main(String[] pArgs) throws Exception {
    Tomcat tomcat = start(pArgs.length > 0 ? Integer.parseInt(pArgs[0]) : 8080,
        pArgs.length > 1 ? pArgs[1] : "example");
    System.out.println("Serving http://localhost:" + tomcat.getConnector().getLocalPort() + "/index.jsp");
    tomcat.getServer().await();
  }

  /**
   * Registers the components and starts Tomcat on the port (0 for a free one)
   * serving the web application folder.
   */
  public static Tomcat start(int pPort, String pWebappFolder) throws IOException, LifecycleException {
    registerComponents();
    Tomcat tomcat = new Tomcat();
    tomcat.setBaseDir(Files.createTempDirectory("assetui-search").toString());
    tomcat.setPort(pPort);
    tomcat.getConnector();
    Context context = tomcat.addWebapp("", new File(pWebappFolder).getAbsolutePath());
    context.setParentClassLoader(Launcher.class.getClassLoader());
    ((StandardJarScanner) context.getJarScanner()).setScanAllDirectories(true);

    FilterDef filterDef = new FilterDef();
    filterDef.setFilterName("dynamoRequest");
    filterDef.setFilter(new DynamoRequestFilter());
    context.addFilterDef(filterDef);
    FilterMap filterMap = new FilterMap();
    filterMap.setFilterName("dynamoRequest");
    filterMap.addURLPattern("/*");
    context.addFilterMap(filterMap);

    tomcat.start();
    return tomcat;
  }

  /**
   * Registers the components the tags resolve; those holding site data start
   * empty.
   */
  public static void registerComponents() {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    nucleus.addComponent("/atg/search/repository/SearchConfigurationPropertyManager",
        new SearchConfigurationPropertyManager());
    nucleus.addComponent("/atg/search/config/SearchDimensionManagerService", new SearchDimensionManagerService());
    MultiBundleFormatter formatter = new MultiBundleFormatter();
    formatter.setBundleNames(new String[] { BUNDLE_NAME });
    nucleus.addComponent("/atg/core/i18n/MultiBundleFormatter", formatter);
    nucleus.addComponent("/atg/commerce/search/MetaPropertiesHelper", new MetaPropertiesHelper());
    nucleus.addComponent("/atg/commerce/search/config/SearchConfigNameService", new SearchConfigNameService());
    nucleus.addComponent("/atg/search/web/assetmanager/ContentItemService", new ContentItemService());
    nucleus.addComponent("/atg/search/refinement/FacetHelper", new FacetHelper());
    nucleus.addComponent("/atg/search/config/parser/RuleSourceParser", new RuleSourceParser());
  }

  /**
   * Makes each request the current Dynamo request while it is served.
   */
  static class DynamoRequestFilter implements Filter {

    public void doFilter(ServletRequest pRequest, ServletResponse pResponse, FilterChain pChain)
        throws IOException, ServletException {
      DynamoHttpServletRequest request = new DynamoHttpServletRequest((HttpServletRequest) pRequest);
      ServletUtil.setCurrentRequest(request);
      try {
        pChain.doFilter(request, pResponse);
      } finally {
        ServletUtil.setCurrentRequest(null);
      }
    }
  }
}
