package atg.assetui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

// ----------------------------------------------------------------------------------------
/**
 * Wraps a GetLocaleNameTag, evaluating expression attribute values
 * before delegating to it.
 *
 */

public class GetLocaleNameTagWrapper
  implements javax.servlet.jsp.tagext.IterationTag, java.io.Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Not serialized; null after deserialization until setPageContext sets it again.
   */
  transient javax.servlet.jsp.PageContext mPageContext_;
  /**
   * Created during field initialization, before any subclass constructor body or subclass field
   * initializer runs.
   */
  protected atg.assetui.search.taglib.GetLocaleNameTag mWrapped = _createWrapped();
  // attribute index -> unevaluated expression
  java.util.HashMap mIdToValue;

   // -------------------------------------
  /**
   * Creates the body tag being wrapped by this object.
   */
  protected atg.assetui.search.taglib.GetLocaleNameTag _createWrapped() {
    return new atg.assetui.search.taglib.GetLocaleNameTag();
  }

   // -------------------------------------
  /**
   * Calls the corresponding method on the wrapped body tag.
   */
  public int doAfterBody() throws javax.servlet.jsp.JspException {
    return mWrapped.doAfterBody();
  }

   // -------------------------------------
  /**
   * Calls the corresponding method on the wrapped body tag.
   */
  public int doEndTag() throws javax.servlet.jsp.JspException {
    return mWrapped.doEndTag();
  }

   // -------------------------------------
  /**
   * Evaluates the stored expressions, then calls the corresponding method on the wrapped body tag.
   */
  public int doStartTag() throws javax.servlet.jsp.JspException {
    // Evaluation must precede the wrapped doStartTag, which reads locale and var.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

   // -------------------------------------
  /**
   * Calls the corresponding method on the wrapped body tag.
   */
  public javax.servlet.jsp.tagext.Tag getParent() {
    return mWrapped.getParent();
  }

   // -------------------------------------
  /**
   * Clears the wrapper state and calls the corresponding method on the wrapped body tag.
   */
  public void release() {
    // Clearing the map keeps a reused instance from applying expressions from a previous use.
    initWrapper();
    mWrapped.release();
  }

   // -------------------------------------
  /**
   * Calls the corresponding method on the wrapped body tag.
   */
  public void setPageContext(javax.servlet.jsp.PageContext pPageContext) {
    mPageContext_ = pPageContext;
    mWrapped.setPageContext(pPageContext);
  }

   // -------------------------------------
  /**
   * Calls the corresponding method on the wrapped body tag.
   */
  public void setParent(javax.servlet.jsp.tagext.Tag tag) {
    mWrapped.setParent(tag);
  }

   // -------------------------------------
  /**
   * Stores the expression for evaluation in doStartTag.
   */
  public void setLocale(String pValue)  {
    if (mIdToValue == null)
      mIdToValue = new java.util.HashMap();
    // Index 0 is the key that case 0 in evaluateExpressions expects; a repeated call replaces the
    // earlier expression.
    mIdToValue.put(atg.core.util.NumberTable.getInteger(0), pValue);
  }

   // -------------------------------------
  /**
   * Stores the expression for evaluation in doStartTag.
   */
  public void setVar(String pValue)  {
    if (mIdToValue == null)
      mIdToValue = new java.util.HashMap();
    // Index 1 pairs with case 1 in evaluateExpressions; the two must be kept in step.
    mIdToValue.put(atg.core.util.NumberTable.getInteger(1), pValue);
  }

  private void initWrapper()
  {
    mPageContext_ = null;
    mIdToValue = null;
  }

   // Evaluates the stored expressions and passes the results to the wrapped tag.
   private void evaluateExpressions() throws javax.servlet.jsp.JspException {
    // May be null if setPageContext was never called; passed through unchanged.
    javax.servlet.jsp.PageContext context = mPageContext_;
    if (mIdToValue == null)
      return;

    // Iteration order over a HashMap is unspecified, so locale and var are set in no fixed order.
    // Entries survive evaluation and are evaluated again on each doStartTag.
    java.util.Iterator entries = mIdToValue.entrySet().iterator();
    java.util.Map.Entry entry;

    while (entries.hasNext()) {
      entry = (java.util.Map.Entry)entries.next();
      switch(((Integer)entry.getKey()).intValue()) {
        case 0:
          mWrapped.setLocale((String)ExpressionEvaluatorManager.evaluate("locale", (String)entry.getValue(), String.class, this, context));
          break;
        case 1:
          mWrapped.setVar((String)ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), String.class, this, context));
          break;
      }
    }
  }

}
