package atg.assetui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.assetui.search.testing.taglib.GetTracedResultsTag;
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
  *
  * <p>EL wrapper for <code>atg.assetui.search.testing.taglib.GetTracedResultsTag</code>.
  *
**/

public class GetTracedResultsTagWrapper implements 
  IterationTag, 
  Serializable 
{


  //-------------------------------------
  // Member variables.
  //-------------------------------------
  /**
    * Reference to wrapped object.
  **/
  protected GetTracedResultsTag mWrapped;
  
  /**
    * Reference to PageContext.
  **/
  transient PageContext mPageContext_;
  
  /**
    * Map containing child tag attribute values
  **/
  HashMap mIdToValue;
  
  /**
   * mPageContext_ is transient, so a deserialized wrapper has no page context until setPageContext
   * runs again. The wrapped tag and any pending expressions are serialized with the wrapper.
   */
  private static final long serialVersionUID = 1L;

  //-------------------------------------
  // Constructor(s)
  //-------------------------------------
  /**
   * Create an instance of the wrapped object.
   * Do not call this directly; use mWrapped instead.
  **/

  protected GetTracedResultsTag _createWrapped() { 
    // This is called from the constructor, so an override runs before any subclass field
    // initializers.
    return( new GetTracedResultsTag() );
  }
  
  
  /**
   * Creates the wrapper and its wrapped tag.
  **/
  public GetTracedResultsTagWrapper() {
    super();
    mWrapped = _createWrapped();
  } // end of constructor


  //-------------------------------------
  // Wrapped method(s)
  //-------------------------------------
  
  /**
    * Invokes same method in wrapped object.
  **/
  public int doAfterBody () throws JspException {
  
    // Invoke wrapped method.
    int result = mWrapped.doAfterBody();

    return( result );
  
  } // end of doAfterBody()
  

  
  /**
    * Invokes same method in wrapped object.
  **/
  public int doEndTag () throws JspException {
  
    // Invoke wrapped method.
    int result = mWrapped.doEndTag();

    return( result );
  
  } // end of doEndTag()
  

  
  /**
    * Invokes same method in wrapped object.
  **/
  public int doStartTag () throws JspException {
  
    // Set additional fields from expressions
    evaluateExpressions();
    
    // Invoke wrapped method.
    int result = mWrapped.doStartTag();

    // evaluateExpressions ran first, so the wrapped tag starts with both lists and var already
    // set.
    return( result );
  
  } // end of doStartTag()
  

  
  /**
    * Invokes same method in wrapped object.
  **/
  public Tag getParent () {
  
    // Invoke wrapped method.
    Tag result = mWrapped.getParent();

    return( result );
  
  } // end of getParent()
  

  
  /**
    * Invokes same method in wrapped object.
  **/
  public void release () {
  
    // Invoke pre-cleanup methods, if any. 
    initWrapper();


    // Invoke wrapped method.
    mWrapped.release();

  } // end of release()
  

  
  /**
    * Invokes same method in wrapped object.
  **/
  public void setPageContext (PageContext pPageContext) {
  
    // Invoke pre-cleanup methods, if any. 
    mPageContext_ = pPageContext;


    // Invoke wrapped method.
    mWrapped.setPageContext(pPageContext);

  } // end of setPageContext(PageContext)
  

  
  /**
    * Invokes same method in wrapped object.
  **/
  public void setParent (Tag pTag) {
  
    // Invoke wrapped method.
    mWrapped.setParent(pTag);

  } // end of setParent(Tag)
  
  

  //-------------------------------------
  // Attribute method(s)
  //-------------------------------------
  
  /**
    * Invokes same method in wrapped object, or stores a String
    * expression for evaluation in doStartTag.
  **/
  public void setResultItems (Object pResultItems) throws JspException {
  
    // A String is kept as an expression and evaluated in doStartTag. Any other value, null
    // included, is coerced to List now.
    if ( pResultItems instanceof String ) {
      if ( mIdToValue == null ) {
        mIdToValue = new HashMap();
      }
      // Keys 0 to 2 in the setters must match cases 0 to 2 in evaluateExpressions. A repeated call
      // replaces the earlier expression.
      mIdToValue.put(NumberTable.getInteger(0), pResultItems );
      return;
    }


    // Invoke wrapped method.
    mWrapped.setResultItems( (List) ExpressionEvaluatorManager.coerce( pResultItems, List.class ) );

  } // end of setResultItems(Object)
  
  
  
  /**
    * Invokes same method in wrapped object, or stores a String
    * expression for evaluation in doStartTag.
  **/
  public void setTracedItems (Object pTracedItems) throws JspException {
  
    // As with resultItems, only a String is deferred. A List or null goes straight through coerce.
    if ( pTracedItems instanceof String ) {
      if ( mIdToValue == null ) {
        mIdToValue = new HashMap();
      }
      mIdToValue.put(NumberTable.getInteger(1), pTracedItems );
      return;
    }


    // Invoke wrapped method.
    mWrapped.setTracedItems( (List) ExpressionEvaluatorManager.coerce( pTracedItems, List.class ) );

  } // end of setTracedItems(Object)
  
  
  
  /**
    * Stores the expression for evaluation in doStartTag.
  **/
  public void setVar (String pVar) {
  
    // var is always deferred, even as plain text, so the wrapped tag sees it only in doStartTag.
    if ( mIdToValue == null ) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put( NumberTable.getInteger(2), pVar );

  } // end of setVar(String)
  
  

  //-------------------------------------
  // Utility method(s)
  //-------------------------------------
  
  /*
    * Set wrapper's instance variables to their uninitialized state.
   **/
  private void initWrapper () {
  
      mPageContext_ = null;
      // Pending expressions are dropped only here. Until release, every doStartTag evaluates and
      // applies them again.
      mIdToValue = null;
      
  } // end of initWrapper()
  

  /*
    * Evaluate Expressions passed in during setAttribute calls.
   **/
  private void evaluateExpressions () throws JspException {
  
    // Convenience variable
    PageContext pageContext = mPageContext_;
    
    // Test to see if any expressions exist
    if ( mIdToValue == null ) {
      // No expressions to evaluate
      return;
    }
    
    // Loop through expressions and set fields.
    Iterator entries = mIdToValue.entrySet().iterator();
    Map.Entry mapEntry;
    int id = -1;
    // HashMap order is unspecified, so the wrapped setters run in no fixed order and must not rely
    // on each other.
    while ( entries.hasNext() ) {
      
      // Iterate through HashMap, setting values as required.
      mapEntry = (Map.Entry) entries.next();
      // Keys are always Integers, since only the attribute setters put into this map.
      id = ((Integer) mapEntry.getKey()).intValue();

      // There is no default case, so an id without a case is skipped silently.
      switch ( id ) {

        case 0:
        mWrapped.setResultItems( (List) ExpressionEvaluatorManager.evaluate( "resultItems", (String) mapEntry.getValue(), List.class, this, pageContext ) );
        break;
        
        case 1:
        mWrapped.setTracedItems( (List) ExpressionEvaluatorManager.evaluate( "tracedItems", (String) mapEntry.getValue(), List.class, this, pageContext ) );
        break;
        
        case 2:
        mWrapped.setVar( (String) ExpressionEvaluatorManager.evaluate( "var", (String) mapEntry.getValue(), String.class, this, pageContext ) );
        break;
        
      } // end of switch block
      
    } // end of while block
      
  } // end of evaluateExpressions()

} // end of class
