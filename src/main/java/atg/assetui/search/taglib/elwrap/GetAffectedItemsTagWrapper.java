/*
 * Adapts GetAffectedItemsTag so its six attributes can be written as EL expressions.
 * queryRuleBean, rules and searchResults accept objects: non-String values are coerced and set on
 * the wrapped tag immediately, while Strings are parked in mIdToValue. The three String-typed
 * attributes are always parked. doStartTag evaluates every parked expression against the page
 * context saved by setPageContext, passes each result to the matching wrapped setter, then
 * delegates. All other lifecycle calls are forwarded unchanged.
 */
package atg.assetui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.assetui.search.testing.taglib.GetAffectedItemsTag;
import atg.core.util.NumberTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;

/**
 * This class is an EL wrapper around the non-EL-aware version of the
 * atg.assetui.search.testing.taglib.GetAffectedItemsTag tag.
 */
public class GetAffectedItemsTagWrapper
  implements IterationTag, Serializable
{

  /** This wraps the original, non-EL-aware version of the tag */
  protected GetAffectedItemsTag mWrapped = _createWrapped();


  /**
   * Creates the original version of the tag that is being wrapped.
   */
  protected GetAffectedItemsTag _createWrapped()
  {
    // Runs while the mWrapped field is initialized, before any subclass field, so overrides must
    // not read subclass state.
    return new GetAffectedItemsTag();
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
    // Parked expressions are resolved before delegation so the wrapped tag starts with its final
    // attribute values.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  public javax.servlet.jsp.tagext.Tag getParent()
  {
    return mWrapped.getParent();
  }

  public void release()
  {
    // Drops the saved context and parked expressions so a pooled handler reused on another tag
    // does not carry them over, then lets the wrapped tag reset itself.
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

  public void setQueryRuleBean(Object pValue)
    throws JspException
  {
    // A QueryRuleBean supplied by a runtime expression is coerced and set at once. A String is
    // treated as an expression and parked instead.
    if (!(pValue instanceof String)) {
      mWrapped.setQueryRuleBean((atg.assetui.search.testing.taglib.QueryRuleBean)
        ExpressionEvaluatorManager.coerce(pValue, atg.assetui.search.testing.taglib.QueryRuleBean.class));
      return;
    }
    if (mIdToValue == null) mIdToValue = new HashMap();
    // Each key must equal the case label in evaluateExpressions that calls the matching setter. A
    // repeated call replaces the earlier expression.
    mIdToValue.put(NumberTable.getInteger(0), pValue);
  }

  public void setRules(Object pValue)
    throws JspException
  {
    if (!(pValue instanceof String)) {
      mWrapped.setRules((java.util.List)
        ExpressionEvaluatorManager.coerce(pValue, java.util.List.class));
      return;
    }
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(1), pValue);
  }

  public void setSearchResults(Object pValue)
    throws JspException
  {
    if (!(pValue instanceof String)) {
      mWrapped.setSearchResults((java.util.List)
        ExpressionEvaluatorManager.coerce(pValue, java.util.List.class));
      return;
    }
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(2), pValue);
  }

  /**
   * String-typed attributes are parked even when literal, so their text always goes through the
   * evaluator at start time.
   */
  public void setIdPropertyName(String pValue)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(3), pValue);
  }

  public void setDisplaynamePropertyName(String pValue)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(4), pValue);
  }

  /**
   * The name given for var is itself evaluated as an expression before the wrapped tag receives
   * it.
   */
  public void setVar(String pValue)
  {
    if (mIdToValue == null) mIdToValue = new HashMap();
    mIdToValue.put(NumberTable.getInteger(5), pValue);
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

    // Without parked expressions nothing is evaluated, and the wrapped tag keeps only the values
    // set directly.
    if (mIdToValue == null) return;
    // HashMap order is unspecified, so the setters run in no fixed order and must not depend on
    // one another.
    for (java.util.Iterator it = mIdToValue.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (java.util.Map.Entry) it.next();
      // A key with no matching case is skipped silently.
      switch (((Integer) entry.getKey()).intValue()) {
        case 0:
          mWrapped.setQueryRuleBean((atg.assetui.search.testing.taglib.QueryRuleBean)
            ExpressionEvaluatorManager.evaluate(
              "queryRuleBean",
              (String) entry.getValue(),
              atg.assetui.search.testing.taglib.QueryRuleBean.class,
              this,
              pageContext));
          break;
        case 1:
          mWrapped.setRules((java.util.List)
            ExpressionEvaluatorManager.evaluate(
              "rules",
              (String) entry.getValue(),
              java.util.List.class,
              this,
              pageContext));
          break;
        case 2:
          mWrapped.setSearchResults((java.util.List)
            ExpressionEvaluatorManager.evaluate(
              "searchResults",
              (String) entry.getValue(),
              java.util.List.class,
              this,
              pageContext));
          break;
        case 3:
          mWrapped.setIdPropertyName((String)
            ExpressionEvaluatorManager.evaluate(
              "idPropertyName",
              (String) entry.getValue(),
              String.class,
              this,
              pageContext));
          break;
        case 4:
          mWrapped.setDisplaynamePropertyName((String)
            ExpressionEvaluatorManager.evaluate(
              "displaynamePropertyName",
              (String) entry.getValue(),
              String.class,
              this,
              pageContext));
          break;
        case 5:
          mWrapped.setVar((String)
            ExpressionEvaluatorManager.evaluate(
              "var",
              (String) entry.getValue(),
              String.class,
              this,
              pageContext));
          break;
      }
    }
  }

  /**
   * Transient, so it is null after deserialization until setPageContext is called again.
   */
  transient PageContext mPageContext_;
  HashMap mIdToValue;

  private static final long serialVersionUID = 1L;
}
