/*
 * Lets each attribute of DisplayConstraintTag be given as an EL expression. Setters pass
 * non-String values to the wrapped tag at once, after coercion, and park String values in
 * mIdToValue under an integer key. doStartTag evaluates every parked expression against the saved
 * page context, feeds the results to the wrapped tag, and only then delegates. Every other tag
 * lifecycle call is forwarded, so the container sees the wrapped tag's return codes.
 * setPageContext has to run before doStartTag, because evaluation reads the context it stores.
 */
package atg.assetui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.assetui.search.testing.taglib.DisplayConstraintTag;
import atg.core.util.NumberTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;

/**
 * This class is an EL wrapper around the non-EL-aware version of the
 * atg.assetui.search.testing.taglib.DisplayConstraintTag tag.
 */
public class DisplayConstraintTagWrapper
  implements IterationTag, Serializable
{

  /** This wraps the original, non-EL-aware version of the tag */
  protected DisplayConstraintTag mWrapped = _createWrapped();


  /**
   * Creates the original version of the tag that is being wrapped.
   */
  protected DisplayConstraintTag _createWrapped()
  {
    // Called from the mWrapped field initializer, so an override runs before any subclass fields
    // are set and must not depend on them.
    return new DisplayConstraintTag();
  }

  // iteration management

  public int doAfterBody()
    throws JspException
  {
    return mWrapped.doAfterBody();
  }

  public int doEndTag()
    throws JspException
  {
    return mWrapped.doEndTag();
  }

  public int doStartTag()
    throws JspException
  {
    // Evaluation must come first so the wrapped tag's start logic sees the final attribute values
    // instead of stale ones.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public javax.servlet.jsp.tagext.Tag getParent()
  {
    return mWrapped.getParent();
  }

  public void release()
  {
    // Clears the context and parked expressions so a reused handler does not re-apply the previous
    // use's attributes.
    initWrapper();
    mWrapped.release();
  }


  // basic tag initializers

  public void setPageContext(PageContext pPageContext)
  {
    mPageContext_ = pPageContext;
    mWrapped.setPageContext(pPageContext);
  }

  public void setParent(javax.servlet.jsp.tagext.Tag pTag)
  {
    mWrapped.setParent(pTag);
  }

  // bean property initializers

  public void setConstraints(Object pValue)
    throws JspException
  {
    // A String is taken as an expression to evaluate later. Anything else, such as a List produced
    // by a runtime expression, is coerced and set now.
    if (!(pValue instanceof String)) {
      mWrapped.setConstraints((java.util.List)
        ExpressionEvaluatorManager.coerce(pValue, java.util.List.class));
      return;
    }
    if (mIdToValue == null) mIdToValue = new HashMap();
    // Key 0 must match case 0 in evaluateExpressions. Setting the attribute again replaces the
    // parked expression.
    mIdToValue.put(NumberTable.getInteger(0), pValue);
  }

  public void setConstraint(Object pValue)
    throws JspException
  {
    if (!(pValue instanceof String)) {
      mWrapped.setConstraint((atg.search.routing.command.search.ConstraintDiagnostic)
        ExpressionEvaluatorManager.coerce(pValue, atg.search.routing.command.search.ConstraintDiagnostic.class));
      return;
    }
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), pValue);
  }

  /**
   * Always parked, since the parameter is a String, so even literal text goes through the
   * evaluator.
   */
  public void setResourceBundle(String pValue)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(2), pValue);
  }


  // wrapper initializer
  private void initWrapper()
  {
    mPageContext_ = null;
    mIdToValue = null;
  }


  // expression evaluation
  private void evaluateExpressions()
    throws JspException
  {
    PageContext pageContext = mPageContext_;

    if (mIdToValue == null) return;
    // HashMap iteration order is unspecified, so attributes are applied in no fixed order.
    for (java.util.Iterator it = mIdToValue.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (java.util.Map.Entry) it.next();
      switch (((Integer) entry.getKey()).intValue()) {
        case 0:
          mWrapped.setConstraints((java.util.List)
            ExpressionEvaluatorManager.evaluate(
              "constraints",
              (String) entry.getValue(),
              java.util.List.class,
              this,
              pageContext));
          break;
        case 1:
          mWrapped.setConstraint((atg.search.routing.command.search.ConstraintDiagnostic)
            ExpressionEvaluatorManager.evaluate(
              "constraint",
              (String) entry.getValue(),
              atg.search.routing.command.search.ConstraintDiagnostic.class,
              this,
              pageContext));
          break;
        case 2:
          mWrapped.setResourceBundle((String)
            ExpressionEvaluatorManager.evaluate(
              "resourceBundle",
              (String) entry.getValue(),
              String.class,
              this,
              pageContext));
          break;
      }
    }
  }

  transient PageContext mPageContext_;
  HashMap mIdToValue;

  private static final long serialVersionUID = 1L;
}
