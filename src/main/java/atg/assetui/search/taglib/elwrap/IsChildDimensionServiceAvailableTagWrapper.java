/*
 * Makes an IsChildDimensionServiceAvailableTag usable with EL attributes. item and parentItem
 * accept any object: a non-string is coerced to a RepositoryItem and set on the delegate at once,
 * while a string is stored as an expression. var is always stored. In doStartTag,
 * evaluateExpressions resolves the stored strings against the saved page context and passes the
 * results to the delegate, and only then does the delegate's own doStartTag run. The remaining
 * lifecycle calls are forwarded as they are, and release clears both the saved context and the
 * pending expressions.
 */
package atg.assetui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.assetui.search.taglib.IsChildDimensionServiceAvailableTag;
import atg.core.util.NumberTable;
import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * A wrapper for the IsChildDimensionServiceAvailableTag which is
 * EL-aware and serializable.
 *
 **/
public class IsChildDimensionServiceAvailableTagWrapper
  implements IterationTag, Serializable
{
  /**
   * The delegate that does the real tag work; it only sees values that have already been coerced
   * or evaluated.
   */
  protected IsChildDimensionServiceAvailableTag mWrapped;

  /**
   * The factory the constructor uses; a subclass may override it to return another instance.
   */
  protected IsChildDimensionServiceAvailableTag _createWrapped ()
  {
    return new IsChildDimensionServiceAvailableTag();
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
    // Must come before delegation, because the delegate decides its result from item, parentItem
    // and var.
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
    // Dropping the map here prevents expressions from one use being applied again when the
    // instance is reused.
    initWrapper();
    mWrapped.release();
  }

  /**
   * @see Tag#setPageContext(PageContext)
   **/
  public void setPageContext (javax.servlet.jsp.PageContext pPageContext)
  {
    // Saved because evaluation happens later, in doStartTag, and needs this context.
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
    public void setItem (Object pValue)
      throws JspException
      {
        // A null value also takes this branch, because null is not an instance of String, so it
        // goes through coerce rather than being deferred.
        if (! (pValue instanceof String)) {
          mWrapped.setItem((RepositoryItem)
            ExpressionEvaluatorManager.coerce (pValue, RepositoryItem.class));

        } else {
          if (mIdToValue == null)
              mIdToValue = new java.util.HashMap ();
          // Because the deferred value is applied in doStartTag, after any direct setItem call, a
          // pending string under index 0 replaces an item that was set directly. A repeated call
          // overwrites the same key.
          mIdToValue.put (NumberTable.getInteger(0), pValue);

        }
      }

    public void setParentItem (Object pValue)
      throws JspException
      {
        if (! (pValue instanceof String)) {
          mWrapped.setParentItem((RepositoryItem)
            ExpressionEvaluatorManager.coerce (pValue, RepositoryItem.class));

        } else {
          if (mIdToValue == null)
              mIdToValue = new java.util.HashMap ();
          // Index 1 matches the parentItem case below, and the same direct-versus-deferred order
          // applies.
          mIdToValue.put (NumberTable.getInteger(1), pValue);

        }
      }
  public void setVar(String pValue) {
    if (mIdToValue == null)
      mIdToValue = new java.util.HashMap();
    // Only a String can arrive here, so var is always deferred; it is evaluated under index 2.
    mIdToValue.put(atg.core.util.NumberTable.getInteger(2), pValue);
  }

  /**
   * Transient, so it is null after deserialization until the container calls setPageContext again.
   */
  transient PageContext mPageContext_;

  // attribute index -> unevaluated EL expression, evaluated in doStartTag
  HashMap mIdToValue;

  public IsChildDimensionServiceAvailableTagWrapper() {
    mWrapped = _createWrapped();
  }

  private void initWrapper() {
    mPageContext_ = null;
    mIdToValue = null;

  }

  private void evaluateExpressions() throws JspException {
    final PageContext pageContext = mPageContext_;
    // If both items were set directly and var was never set, there is nothing to evaluate.
    if (mIdToValue == null)
      return;
    for (Iterator it = mIdToValue.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      Object value = entry.getValue();

      switch (((int) ((Integer) entry.getKey()))) {
      case 0:
          // The expression is evaluated with RepositoryItem as the expected type and the result is
          // cast to it, so the expression has to produce a repository item.
          mWrapped.setItem ((RepositoryItem) ExpressionEvaluatorManager.evaluate 
                        ("item", (String) value, RepositoryItem.class, this, pageContext));
        break;
      case 1:
          // Same as case 0, but the result goes to setParentItem.
          mWrapped.setParentItem ((RepositoryItem) ExpressionEvaluatorManager.evaluate 
                        ("parentItem", (String) value, RepositoryItem.class, this, pageContext));
        break;
      case 2:
        mWrapped
            .setVar((String) ExpressionEvaluatorManager.evaluate("var", (String) value,
                String.class, this, pageContext));
        break;
      }
    }

  }

  private static final long serialVersionUID = 1L;
}
