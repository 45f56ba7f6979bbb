/*
 * Feeds GetDimensionDisplayValueTag its service, value and var attributes after evaluating them as
 * EL expressions. The three setters only record their String in mIdToValue under RES_0, RES_1 or
 * RES_2. doStartTag walks that map, evaluates each entry to a String with the page context saved
 * by setPageContext, and sets the result on the wrapped tag before delegating. Parent handling and
 * body and end processing go directly to the wrapped tag, and release discards the recorded
 * expressions and the context.
 */
package atg.assetui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.assetui.search.testing.taglib.GetDimensionDisplayValueTag;
import atg.core.util.NumberTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

public class GetDimensionDisplayValueTagWrapper implements IterationTag, Serializable
{

  //-------------------------------------
  // member variables
  //-------------------------------------

  protected GetDimensionDisplayValueTag mWrapped = _createWrapped();
  /**
   * Set by setPageContext and read only by evaluateExpressions. It is not serialized.
   */
  transient PageContext mPageContext_;
  /**
   * Holds at most three entries, one per attribute, since each setter puts under a fixed key and a
   * repeated call overwrites it.
   */
  HashMap mIdToValue;

  //-------------------------------------
  // constants
  //-------------------------------------

  static private final int _SERVICE = 0;
  static private final int _VALUE = 1;
  /**
   * These codes double as switch labels in evaluateExpressions, so each must stay distinct and
   * match its RES_ key. For example, RES_2 boxes 2, which selects _VAR.
   */
  static private final int _VAR = 2;
  
  static private final Integer RES_0 = NumberTable.getInteger(_SERVICE);
  static private final Integer RES_1 = NumberTable.getInteger(_VALUE);
  static private final Integer RES_2 = NumberTable.getInteger(_VAR);


  //-------------------------------------
  /**
   * Create wrapped instance used to store properties
   */
  protected GetDimensionDisplayValueTag _createWrapped() {
    return new GetDimensionDisplayValueTag();
  }

  //-------------------------------------
  /**
   * @see javax.servlet.jsp.tagext.IterationTag#doAfterBody()
   */
  public int doAfterBody() throws JspException 
  {
    return mWrapped.doAfterBody();
  }

  //-------------------------------------
  /**
   * @see javax.servlet.jsp.tagext.Tag#doEndTag()
   */
  public int doEndTag() throws JspException 
  {
    return mWrapped.doEndTag();
  }

  //-------------------------------------
  /**
   * @see javax.servlet.jsp.tagext.Tag#doStartTag()
   */
  public int doStartTag() throws JspException 
  {
    // Runs first so that service, value and var are set on the wrapped tag before its own
    // doStartTag runs.
    evaluateExpressions();
    return mWrapped.doStartTag();
  }

  /**
   * @see javax.servlet.jsp.tagext.Tag#getParent()
   */
  public Tag getParent() 
  {
    return mWrapped.getParent();
  }

  //-------------------------------------
  /**
   * @see javax.servlet.jsp.tagext.Tag#release()
   */
  public void release() 
  {
    // Clearing happens before the wrapped tag is released. A later reuse starts with no recorded
    // expressions and no page context until setPageContext is called.
    initWrapper();
    mWrapped.release();
  } 

  //-------------------------------------
  /**
   * @see javax.servlet.jsp.tagext.Tag#setPageContext(PageContext)
   */
  public void setPageContext(PageContext pPageContext) 
  {
    mPageContext_ = pPageContext;
    mWrapped.setPageContext(mPageContext_);
  }

  //-------------------------------------
  /**
   * @see javax.servlet.jsp.tagext.Tag#setParent(Tag)
   */
  public void setParent(Tag pTag) 
  {
    mWrapped.setParent(pTag);
  }

  //-------------------------------------
  /**
   * Store the service expression for evaluation at tag start
   */
  public void setService(String pValue)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(RES_0, pValue);
  }
  

  //-------------------------------------
  /**
   * Store the value expression for evaluation at tag start
   */
  public void setValue(String pValue)
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(RES_1, pValue);
  }
  

  //-------------------------------------
  /**
   * Store the var expression for evaluation at tag start
   **/
  public void setVar(String pValue) 
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(RES_2, pValue);
  }
 
  //-------------------------------------
  /**
   * Initialize wrapper
   **/
  private void initWrapper() 
  {
    mIdToValue = null;
    mPageContext_ = null;
  }

  //-------------------------------------
  /**
   * Evaluate expressions for all attributes and set properties against wrapped
   * JSP tag instance
   **/
  private void evaluateExpressions() throws JspException 
  {
    PageContext pc = mPageContext_;
    // If no attribute was set since construction or the last release, there is nothing to
    // evaluate, and the wrapped tag keeps whatever it already holds.
    if (mIdToValue == null)
      return;

    // The map's iteration order is unspecified, so the three attributes reach the wrapped tag in
    // no guaranteed sequence.
    Iterator iter = mIdToValue.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();
      switch (((Integer) entry.getKey()).intValue()) {

        case _SERVICE:
          // The expected type String.class makes the evaluator convert the result to a String,
          // which is why the cast holds.
          mWrapped.setService
            ((String) ExpressionEvaluatorManager.evaluate
             ("service", (String) entry.getValue(), 
              String.class, this, pc));
          break;

        case _VALUE:
          mWrapped.setValue
            ((String) ExpressionEvaluatorManager.evaluate
             ("value", (String) entry.getValue(), 
              String.class, this, pc));
          break;

        case _VAR:
          mWrapped.setVar
            ((String) ExpressionEvaluatorManager.evaluate
             ("var", (String) entry.getValue(), 
              String.class, this, pc));
          break;

      }
    }
  }

  private static final long serialVersionUID = 1L;

}
