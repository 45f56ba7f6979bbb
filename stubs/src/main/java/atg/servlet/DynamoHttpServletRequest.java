/*
 * Stand-in for the platform class atg.servlet.DynamoHttpServletRequest.
 */
package atg.servlet;

import atg.nucleus.Nucleus;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class DynamoHttpServletRequest extends HttpServletRequestWrapper {

  public DynamoHttpServletRequest(HttpServletRequest pRequest) {
    super(pRequest);
  }

  /**
   * Resolves through the global Nucleus only in this stub, unlike the platform request, which also
   * resolves request- and session-scoped components.
   */
  public Object resolveName(String pName) {
    return Nucleus.getGlobalNucleus().resolveName(pName);
  }
}
