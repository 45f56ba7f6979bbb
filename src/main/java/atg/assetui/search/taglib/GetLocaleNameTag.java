package atg.assetui.search.taglib;

import atg.nucleus.Nucleus;
import atg.repository.search.config.LanguageDimensionService;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.web.tagsupport.PageVariableTagSupport;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * Tag to get the displayName of a locale string.  There should be an implementation
 * of LanguageDimensionService configured to there needs to be the configured.
 * If there is no matching locale then it returns null.
 *
 * <p>Here is an example:</p>
 * Locale object
 * <pre>
 * &lt;json-data var="my_locale" scope="request"&gt;
 * &lt;json-object&gt;
 *   &lt;json-property name="id" data="testLocale"/&gt;
 * &lt;/json-object&gt;
 * &lt;/json-data&gt;
 *
 * second el name tag:
 * &lt;el-formatter expr="getLocaleName" locale="${my_locale.id}" var="lang_name_var"/&gt;
 * </pre>
 *
 */
public class GetLocaleNameTag extends PageVariableTagSupport {
// -------------------------------------
    //
    // Class variables
    //
// -------------------------------------
    public static String CLASS_VERSION =
            "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetLocaleNameTag.java#2 $$Change: 651448 $";
    
    public static final String TAG_NAME
    = "getLocaleName";

    public static final String RETURN_TYPE
    = String.class.getName();
    
    /**
     * The same manager path as the language display name tag, resolved from the global Nucleus on
     * each call.
     */
    public static final String DIMENSION_MANAGER_SERVICE = "/atg/search/config/SearchDimensionManagerService";
 
    
    String mLocale;
    
    public void setLocale(String pLocale) {
    	mLocale = pLocale;
    }
    
    public String getLocale() {
    	return mLocale;
    }
    
    @Override
    public int doStartTag() throws JspException {
    	SearchDimensionManagerService dms = (SearchDimensionManagerService)Nucleus.getGlobalNucleus().resolveName(DIMENSION_MANAGER_SERVICE);
        LanguageDimensionService lds = dms.getLanguageDimensionService();
        String localeName = null;
        // With no language dimension service or no locale attribute the name stays null, and
        // nothing is looked up.
        if(lds != null && mLocale != null) {
        	localeName = lds.getLocaleDisplayName(mLocale);
        }
        // Without a var attribute the display name is written straight to the page output. When it
        // is null, nothing is printed.
        if(getVar() == null){
            try{
	            if(localeName != null) pageContext.getOut().print(localeName);
            }catch(IOException ioe){
                // A write failure is only printed. The tag still goes on to set the page variable
                // and include its body.
                ioe.printStackTrace();
            }
        } else {
        	setPageVariable(localeName);
        }
        setPageVariable(localeName);
        return EVAL_BODY_INCLUDE;
    }
    
    @Override
    public void release() {
    	super.release();
    	// The handler can be reused, so the locale is cleared here and does not carry over into
    	// the next use.
    	setLocale(null);
    }
    
    // =========================
    /**
     * The associated TEI class.
     */
    // =========================
    public static class TEI extends PageVariableTagSupport.TEI {
        

        // -------------------------------
        /**
         * Indicates whether or not the page variable attribute is required.
         */
        @Override
        protected boolean isRequired () { return false; }

        // ------------------------
        /**
         * Returns the Java type of the scripting variable being set.
         *
         * @param pData TagData object containing the tag data.
         *
         * @return The Java type of the scripting variable represented by
         * this tag
         */
        @Override
        protected String getIdType (TagData pData) { return RETURN_TYPE; }

        // --------------
        /**
         * Returns the name of the tag.
         */
        @Override
        protected String getTagName () { return TAG_NAME; }
    }
}
