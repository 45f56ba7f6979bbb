/*
 * Adapts GetDimensionValueChoicesTag so its item, parentItem, searchDimensionManagerComponentPath
 * and var attributes can be given as EL expression strings. item and parentItem take any Object:
 * non-Strings are coerced to RepositoryItem and set at once, while Strings, like the values of the
 * other two attributes, wait in mIdToValue. doStartTag evaluates every waiting string against the
 * page context from setPageContext, converting it to RepositoryItem or String depending on the
 * attribute, sets it on the wrapped tag, and then starts it. Other lifecycle calls are forwarded,
 * and release forgets the waiting strings and the context.
 */
package atg.assetui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.assetui.search.taglib.GetDimensionValueChoicesTag;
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

public class GetDimensionValueChoicesTagWrapper implements IterationTag, Serializable
{

  //-------------------------------------
  // member variables
  //-------------------------------------

  protected GetDimensionValueChoicesTag mWrapped = _createWrapped();
  /**
   * Read when doStartTag evaluates. It is transient, so it must be supplied again after
   * deserialization.
   */
  transient PageContext mPageContext_;
  /**
   * Up to four pending expressions, keyed RES_0 to RES_3. It stays null until a setter stores one.
   */
  HashMap mIdToValue;

  //-------------------------------------
  // constants
  //-------------------------------------

  static private final int _ITEM = 0;
  static private final int _PARENTITEM = 1;
  static private final int _SEARCHDIMENSIONMANAGERCOMPONENTPATH = 2;
  /**
   * Codes 0 to 3 map one to one onto the switch cases in evaluateExpressions. A new attribute
   * needs a new code, RES_ key and case together.
   */
  static private final int _VAR = 3;
  
  static private final Integer RES_0 = NumberTable.getInteger(_ITEM);
  static private final Integer RES_1 = NumberTable.getInteger(_PARENTITEM);
  static private final Integer RES_2 = NumberTable.getInteger(_SEARCHDIMENSIONMANAGERCOMPONENTPATH);
  static private final Integer RES_3 = NumberTable.getInteger(_VAR);


  //-------------------------------------
  /**
   * Create wrapped instance used to store properties
   */
  protected GetDimensionValueChoicesTag _createWrapped() {
    return new GetDimensionValueChoicesTag();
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
    // Pending strings are evaluated before the wrapped tag starts, and again on every start until
    // release clears them.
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
    // Only deferred state is cleared here. Values already passed to the wrapped tag are not
    // touched by this step.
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
   * Set the item; a String is kept as an expression and evaluated
   * at tag start, anything else is coerced to a RepositoryItem
   */
  public void setItem(Object pValue) throws JspException
  {
    // Any non-String goes through ExpressionEvaluatorManager.coerce, so a value that cannot become
    // a RepositoryItem fails here with a JspException rather than at tag start.
    if (!(pValue instanceof String)) {
      Object coercedValue = (RepositoryItem) ExpressionEvaluatorManager.coerce(pValue, RepositoryItem.class);
      mWrapped.setItem((RepositoryItem) coercedValue);
      return;
    }
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    // A stored String is evaluated later with RepositoryItem.class as the target. It also outlasts
    // a later non-String call and replaces that value at tag start.
    mIdToValue.put(RES_0, pValue);
  }
  

  //-------------------------------------
  /**
   * Set the parent item; a String is kept as an expression and evaluated
   * at tag start, anything else is coerced to a RepositoryItem
   */
  public void setParentItem(Object pValue) throws JspException
  {
    // Same split as setItem: the value is coerced now, or deferred under RES_1.
    if (!(pValue instanceof String)) {
      Object coercedValue = (RepositoryItem) ExpressionEvaluatorManager.coerce(pValue, RepositoryItem.class);
      mWrapped.setParentItem((RepositoryItem) coercedValue);
      return;
    }
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(RES_1, pValue);
  }
  

  //-------------------------------------
  /**
   * Store the searchDimensionManagerComponentPath expression for
   * evaluation at tag start
   **/
  public void setSearchDimensionManagerComponentPath(String pValue) 
  {
    // Takes Strings only, so the component path is always evaluated at tag start rather than set
    // directly.
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(RES_2, pValue);
  }
 

  //-------------------------------------
  /**
   * Store the var expression for evaluation at tag start
   **/
  public void setVar(String pValue) 
  {
    if (mIdToValue == null)
      mIdToValue = new HashMap();
    mIdToValue.put(RES_3, pValue);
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
    if (mIdToValue == null)
      return;

    // Iteration follows HashMap order, so the four setters on the wrapped tag are called in an
    // unspecified order.
    Iterator iter = mIdToValue.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();
      switch (((Integer) entry.getKey()).intValue()) {

        case _ITEM:
          // The evaluator converts the result to RepositoryItem because of the expected type
          // passed, which makes the cast valid.
          mWrapped.setItem
            ((RepositoryItem) ExpressionEvaluatorManager.evaluate
             ("item", (String) entry.getValue(), 
              RepositoryItem.class, this, pc));
          break;

        case _PARENTITEM:
          mWrapped.setParentItem
            ((RepositoryItem) ExpressionEvaluatorManager.evaluate
             ("parentItem", (String) entry.getValue(), 
              RepositoryItem.class, this, pc));
          break;

        case _SEARCHDIMENSIONMANAGERCOMPONENTPATH:
          mWrapped.setSearchDimensionManagerComponentPath
            ((String) ExpressionEvaluatorManager.evaluate
             ("searchDimensionManagerComponentPath", (String) entry.getValue(), 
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
