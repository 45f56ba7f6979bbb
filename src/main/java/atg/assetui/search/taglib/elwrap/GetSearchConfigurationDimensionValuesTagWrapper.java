package atg.assetui.search.taglib.elwrap;

import atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import atg.assetui.search.taglib.GetSearchConfigurationDimensionValuesTag;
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
  *
  * <p>EL wrapper for <code>atg.assetui.search.taglib.GetSearchConfigurationDimensionValuesTag</code>.
  *
**/

public class GetSearchConfigurationDimensionValuesTagWrapper implements 
  IterationTag, 
  Serializable 
{


  //-------------------------------------
  // Member variables.
  //-------------------------------------
  /**
    * Reference to wrapped object.
  **/
  protected GetSearchConfigurationDimensionValuesTag mWrapped;
  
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

  protected GetSearchConfigurationDimensionValuesTag _createWrapped() { 
    // This is called from the constructor, so an override runs before any subclass field
    // initializers.
    return( new GetSearchConfigurationDimensionValuesTag() );
  }
  
  
  /**
   * Creates the wrapper and its wrapped tag.
  **/
  public GetSearchConfigurationDimensionValuesTagWrapper() {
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

    // The wrapped tag's return code passes through unchanged, so the wrapped tag alone decides
    // whether the body repeats.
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
  public void setSearchConfig (Object pSearchConfig) throws JspException {
  
    // A String is kept as an expression and evaluated in doStartTag. Any other value, null
    // included, is coerced to RepositoryItem now.
    if ( pSearchConfig instanceof String ) {
      if ( mIdToValue == null ) {
        mIdToValue = new HashMap();
      }
      // Key 0 must match case 0 in evaluateExpressions. A later call replaces the stored
      // expression.
      mIdToValue.put(NumberTable.getInteger(0), pSearchConfig );
      return;
    }


    // Invoke wrapped method.
    mWrapped.setSearchConfig( (RepositoryItem) ExpressionEvaluatorManager.coerce( pSearchConfig, RepositoryItem.class ) );

  } // end of setSearchConfig(Object)
  
  
  
  /**
    * Stores the expression for evaluation in doStartTag.
  **/
  public void setVar (String pVar) {
  
    // var is always deferred, even when it is plain text, so the wrapped tag sees it only in
    // doStartTag.
    if ( mIdToValue == null ) {
      mIdToValue = new HashMap();
    }
    mIdToValue.put( NumberTable.getInteger(1), pVar );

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
      id = ((Integer) mapEntry.getKey()).intValue();

      // There is no default case, so an id without a case is skipped silently.
      switch ( id ) {

        case 0:
        // Stored values are always Strings. "searchConfig" names the attribute for the evaluator.
        mWrapped.setSearchConfig( (RepositoryItem) ExpressionEvaluatorManager.evaluate( "searchConfig", (String) mapEntry.getValue(), RepositoryItem.class, this, pageContext ) );
        break;
        
        case 1:
        mWrapped.setVar( (String) ExpressionEvaluatorManager.evaluate( "var", (String) mapEntry.getValue(), String.class, this, pageContext ) );
        break;
        
      } // end of switch block
      
    } // end of while block
      
  } // end of evaluateExpressions()

} // end of class
