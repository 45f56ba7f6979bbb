/*
 * Passes EL expressions from a JSP page to a HighlightingTag. Each attribute setter records the
 * raw string under a fixed integer index, and doStartTag resolves every recorded string against
 * the current page context and hands the results to the wrapped tag before delegating to it. All
 * other Tag and IterationTag calls are forwarded unchanged, so body iteration and end handling
 * belong to the wrapped tag. setPageContext has to run before doStartTag because evaluation reads
 * the context stored there, and release drops both that context and the pending expressions.
 */
package atg.assetui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.assetui.search.testing.taglib.HighlightingTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * A wrapper for the HighlightingTag which is
 * EL-aware and serializable.
 *
 **/
public class HighlightingTagWrapper
  implements IterationTag, Serializable
{
  /**
   * The delegate that does the real tag work; in this class its attribute setters are called only
   * from evaluateExpressions, with values that have already been evaluated.
   */
  protected HighlightingTag mWrapped;

  /**
   * Called once by the constructor; a subclass can override it to supply a different
   * HighlightingTag instance.
   */
  protected HighlightingTag _createWrapped ()
  {
    return new HighlightingTag();
  }

  /**
   * @see IterationTag#doAfterBody()
   **/
  public int doAfterBody()
    throws JspException
  {
    return mWrapped.doAfterBody();
  }

  /**
   * @see Tag#doEndTag()
   **/
  public int doEndTag()
    throws JspException
  {
    return mWrapped.doEndTag();
  }


  /**
   * @see Tag#doStartTag()
   **/
  public int doStartTag()
    throws JspException
  {
    // Evaluation must come first so that the delegate's doStartTag sees the resolved values rather
    // than stale ones.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  /**
   * @see Tag#getParent()
   **/
  public Tag getParent ()
  {
    return mWrapped.getParent();
  }

  /**
   * @see Tag#release()
   **/
  public void release()
  {
    // Clears the pending expressions and context first, so a reused instance evaluates nothing
    // until its setters run again.
    initWrapper();
    mWrapped.release();
  }

  /**
   * @see Tag#setPageContext(PageContext)
   **/
  public void setPageContext (javax.servlet.jsp.PageContext pPageContext)
  {
    // Stored for evaluateExpressions, which runs later in doStartTag and has no other way to reach
    // the page context.
    mPageContext_ = pPageContext;
    mWrapped.setPageContext(pPageContext);
  }

  /**
   * @see Tag#setParent(Tag)
   **/
  public void setParent (Tag pParent)
  {
    mWrapped.setParent(pParent);
  }

  public void setPattern(String pValue) {
    if (mIdToValue == null)
      mIdToValue = new java.util.HashMap();
    // Index 0 is read back by case 0 in evaluateExpressions. Calling this again replaces the
    // earlier expression instead of adding another one.
    mIdToValue.put(atg.core.util.NumberTable.getInteger(0), pValue);
  }

  public void setText(String pValue) {
    if (mIdToValue == null)
      mIdToValue = new java.util.HashMap();
    // Index 1 pairs with the setText case; the index and the switch case must be kept in step.
    mIdToValue.put(atg.core.util.NumberTable.getInteger(1), pValue);
  }

  public void setHclass(String pValue) {
    if (mIdToValue == null)
      mIdToValue = new java.util.HashMap();
    mIdToValue.put(atg.core.util.NumberTable.getInteger(2), pValue);
  }

  public void setVar(String pValue) {
    if (mIdToValue == null)
      mIdToValue = new java.util.HashMap();
    mIdToValue.put(atg.core.util.NumberTable.getInteger(3), pValue);
  }

  /**
   * Transient, so it is not written out when the wrapper is serialized and is null after
   * deserialization until setPageContext runs again.
   */
  transient PageContext mPageContext_;

  // attribute index -> unevaluated EL expression, evaluated in doStartTag
  HashMap mIdToValue;

  public HighlightingTagWrapper() {
    mWrapped = _createWrapped();
  }

  private void initWrapper() {
    mPageContext_ = null;
    mIdToValue = null;

  }

  /**
   * Example: after setPattern("${q}") and setVar("hits"), the map holds {0: "${q}", 3: "hits"}.
   * The delegate then receives setPattern with the result of evaluating "${q}" as a String, and
   * setVar with the result of evaluating "hits".
   */
  private void evaluateExpressions() throws JspException {
    final PageContext pageContext = mPageContext_;
    // No setter has run since construction or the last release, so the delegate keeps whatever
    // attribute values it already has.
    if (mIdToValue == null)
      return;
    for (Iterator it = mIdToValue.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      Object value = entry.getValue();

      // HashMap iteration order is unspecified, so the delegate's setters are called in no fixed
      // order. A key that has no case here is skipped.
      switch (((int) ((Integer) entry.getKey()))) {
      case 0:
        mWrapped
            .setPattern((String) ExpressionEvaluatorManager.evaluate("pattern",
                (String) value, String.class, this, pageContext));
        break;
      case 1:
        mWrapped
            .setText((String) ExpressionEvaluatorManager.evaluate("text", (String) value,
                String.class, this, pageContext));
        break;
      case 2:
        mWrapped
            .setHclass((String) ExpressionEvaluatorManager.evaluate("hclass",
                (String) value, String.class, this, pageContext));
        break;
      case 3:
        mWrapped
            .setVar((String) ExpressionEvaluatorManager.evaluate("var", (String) value,
                String.class, this, pageContext));
        break;
      }
    }

  }

  private static final long serialVersionUID = 1L;
}
