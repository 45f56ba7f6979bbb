/*
 * Starts the servlet launcher once for the class, over a temporary webapp that holds a copy of the
 * example page and a generated page, and stops and destroys the Tomcat instance after all tests.
 * Each test fetches one page over HTTP and checks the status code and the text.
 */
package atg.assetui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.servlet.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The launcher serving the example page, beside a page that leaves out a
 * required var.
 */
public class LauncherTest {

  private static Tomcat tomcat;

  @BeforeClass
  public static void startLauncher() throws Exception {
    Path webapp = Files.createTempDirectory("webapp");
    Files.copy(Paths.get("example/index.jsp"), webapp.resolve("index.jsp"));
    // The generated page uses getMaxFolderChildren without the var attribute, so the tag's
    // TagExtraInfo is expected to reject it.
    Files.write(webapp.resolve("noVar.jsp"), ("<%@ taglib uri=\"http://www.atg.com/taglibs/assetui-search\" prefix=\"s\" %>\n"
        + "<s:getMaxFolderChildren item=\"${folder}\"/>\n").getBytes(StandardCharsets.UTF_8));
    // Port 0 lets the server pick a free port. fetch reads the port actually bound from the
    // connector.
    tomcat = Launcher.start(0, webapp.toString());
  }

  @AfterClass
  public static void stopLauncher() throws Exception {
    tomcat.stop();
    tomcat.destroy();
  }

  private HttpURLConnection fetch(String pPage) throws Exception {
    return (HttpURLConnection) new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + pPage)
        .openConnection();
  }

  private String read(InputStream pIn) throws Exception {
    ByteArrayOutputStream page = new ByteArrayOutputStream();
    try (InputStream in = pIn) {
      // Reads byte by byte until read returns -1 and decodes the whole body as UTF-8 only at the
      // end, so multi-byte characters are not split.
      for (int b; (b = in.read()) != -1;) {
        page.write(b);
      }
    }
    return page.toString("UTF-8");
  }

  @Test
  public void servesTheExamplePage() throws Exception {
    HttpURLConnection connection = fetch("/index.jsp");
    assertEquals(200, connection.getResponseCode());
    String text = read(connection.getInputStream());
    assertTrue(text, text.contains("<span id=\"maxChildren\">4</span>"));
    assertTrue(text, text.contains("<span id=\"outcome\">accessIndex_failed</span>"));
  }

  @Test
  public void refusesATagWithoutTheVarItsTeiRequires() throws Exception {
    HttpURLConnection connection = fetch("/noVar.jsp");
    assertEquals(500, connection.getResponseCode());
    // For a 500 response HttpURLConnection.getInputStream throws, so the error page body is read
    // from getErrorStream.
    String text = read(connection.getErrorStream());
    assertTrue(text, text.contains("TagExtraInfo for [s:getMaxFolderChildren]"));
  }
}
