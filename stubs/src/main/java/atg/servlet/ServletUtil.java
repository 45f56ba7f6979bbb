/*
 * Stand-in for the platform class atg.servlet.ServletUtil.
 */
package atg.servlet;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class ServletUtil {

  private static final ThreadLocal<DynamoHttpServletRequest> sCurrentRequest =
      new ThreadLocal<DynamoHttpServletRequest>();

  /**
   * @return the request the host made current for this thread
   */
  public static DynamoHttpServletRequest getCurrentRequest() {
    return sCurrentRequest.get();
  }

  public static void setCurrentRequest(DynamoHttpServletRequest pRequest) {
    sCurrentRequest.set(pRequest);
  }

  public static DynamoHttpServletRequest getDynamoRequest(ServletRequest pRequest) {
    if (pRequest instanceof DynamoHttpServletRequest) {
      return (DynamoHttpServletRequest) pRequest;
    }
    return new DynamoHttpServletRequest((HttpServletRequest) pRequest);
  }
}
