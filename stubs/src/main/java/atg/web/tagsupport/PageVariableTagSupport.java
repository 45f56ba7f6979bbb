/*
 * Stand-in for the platform class atg.web.tagsupport.PageVariableTagSupport:
 * a tag that stores the value it works out in the page variable named by var.
 */
package atg.web.tagsupport;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.TagSupport;

public class PageVariableTagSupport extends TagSupport {

  private String mVar;
  private String mScope;

  public String getVar() {
    return mVar;
  }

  public void setVar(String pVar) {
    mVar = pVar;
  }

  public String getScope() {
    return mScope;
  }

  /**
   * @param pScope page (the default), request, session or application
   */
  public void setScope(String pScope) {
    mScope = pScope;
  }

  /**
   * Stores the value under var in the scope, or removes the variable when
   * the value is null. Does nothing without var.
   */
  protected void setPageVariable(Object pValue) {
    if (mVar == null) {
      return;
    }
    int scope = PageContext.PAGE_SCOPE;
    if ("request".equals(mScope)) {
      scope = PageContext.REQUEST_SCOPE;
    } else if ("session".equals(mScope)) {
      scope = PageContext.SESSION_SCOPE;
    } else if ("application".equals(mScope)) {
      scope = PageContext.APPLICATION_SCOPE;
    }
    if (pValue == null) {
      pageContext.removeAttribute(mVar, scope);
    } else {
      pageContext.setAttribute(mVar, pValue, scope);
    }
  }

  public DynamoHttpServletRequest getDynamoRequest() {
    return ServletUtil.getDynamoRequest(pageContext.getRequest());
  }

  public void release() {
    super.release();
    mVar = null;
    mScope = null;
  }

  /**
   * Checks a tag's attributes at translation time: a tag whose TEI requires
   * it must name a var. No scripting variable is declared; pages read the
   * variable with EL.
   */
  public abstract static class TEI extends TagExtraInfo {

    protected boolean isRequired() {
      return true;
    }

    protected abstract String getIdType(TagData pData);

    protected abstract String getTagName();

    public boolean isValid(TagData pData) {
      return !isRequired() || pData.getAttribute("var") != null;
    }
  }
}
