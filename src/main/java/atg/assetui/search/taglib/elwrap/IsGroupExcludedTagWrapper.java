/*
 * Wraps an IsGroupExcludedTag so its subItems and var attributes can be given as EL. A non-string
 * subItems value is coerced to a List and set on the delegate straight away, while a string
 * subItems value and every var value are stored by integer index. doStartTag evaluates the stored
 * strings against the page context saved by setPageContext, passes the results to the delegate and
 * then delegates. release empties that saved state before releasing the delegate.
 */
package atg.assetui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.assetui.search.testing.taglib.IsGroupExcludedTag;
import atg.core.util.NumberTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * A wrapper for the IsGroupExcludedTag which is
 * EL-aware and serializable.
 *
 **/
public class IsGroupExcludedTagWrapper
  implements IterationTag, Serializable
{
  /**
   * The delegate that performs the check; its attribute setters are only ever called with values
   * that are already coerced or evaluated.
   */
  protected IsGroupExcludedTag mWrapped;

  /**
   * Used by the constructor; a subclass can override it to provide a different instance.
   */
  protected IsGroupExcludedTag _createWrapped ()
  {
    return new IsGroupExcludedTag();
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
    // Resolving the expressions first means the delegate starts with final subItems and var
    // values.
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
    // After this call, neither old expressions nor the old context remain to be applied on reuse.
    initWrapper();
    mWrapped.release();
  }

  /**
   * @see Tag#setPageContext(PageContext)
   **/
  public void setPageContext (javax.servlet.jsp.PageContext pPageContext)
  {
    // Kept for evaluateExpressions, which runs later in doStartTag.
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

    /**
     * Non-string values are coerced and passed on directly; strings are
     * kept as EL expressions for later evaluation.
     **/
    public void setSubItems (Object pValue)
      throws JspException
      {
        // null is not a String, so a null argument is coerced here instead of being deferred.
        if (! (pValue instanceof String)) {
          mWrapped.setSubItems((List)
            ExpressionEvaluatorManager.coerce (pValue, List.class));

        } else {
          if (mIdToValue == null)
              mIdToValue = new java.util.HashMap ();
          // A string stored here is applied in doStartTag, after any direct setSubItems call, so
          // it replaces a List that was set directly.
          mIdToValue.put (NumberTable.getInteger(0), pValue);

        }
      }
  public void setVar(String pValue) {
    if (mIdToValue == null)
      mIdToValue = new java.util.HashMap();
    // Index 1 corresponds to the var case in evaluateExpressions.
    mIdToValue.put(atg.core.util.NumberTable.getInteger(1), pValue);
  }

  /**
   * Transient, so it is null after deserialization until setPageContext is called again.
   */
  transient PageContext mPageContext_;

  // attribute index -> unevaluated EL expression, evaluated in doStartTag
  HashMap mIdToValue;

  public IsGroupExcludedTagWrapper() {
    mWrapped = _createWrapped();
  }

  private void initWrapper() {
    mPageContext_ = null;
    mIdToValue = null;

  }

  private void evaluateExpressions() throws JspException {
    final PageContext pageContext = mPageContext_;
    // Nothing is pending, for example when subItems was a List and var was never set.
    if (mIdToValue == null)
      return;
    for (Iterator it = mIdToValue.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      Object value = entry.getValue();

      switch (((int) ((Integer) entry.getKey()))) {
      case 0:
          // The expression is evaluated with List as the expected type, and the cast requires a
          // List result.
          mWrapped.setSubItems ((List) ExpressionEvaluatorManager.evaluate 
                        ("subItems", (String) value, List.class, this, pageContext));
        break;
      case 1:
        mWrapped
            .setVar((String) ExpressionEvaluatorManager.evaluate("var", (String) value,
                String.class, this, pageContext));
        break;
      }
    }

  }

  private static final long serialVersionUID = 1L;
}
