/*
 * A JSP tag that stores in a page variable whether one string starts with another, ignoring case,
 * and never renders its body.
 */
package atg.assetui.search.testing.taglib;

import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;

public class StringStartsWithTag extends PageVariableTagSupport {
    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/StringStartsWithTag.java#2 $$Change: 651448 $";
    private String mString;
    private String mPrefix;
    public String getString() {
        return mString;
    }
    public void setString(String pString) {
        mString = pString;
    }
    public String getPrefix() {
        return mPrefix;
    }
    public void setPrefix(String pPrefix) {
        mPrefix = pPrefix;
    }
    @Override
    public int doStartTag() throws JspException {
        // Both sides are lower-cased, so "Report" with prefix "rep" yields true. A null string
        // yields false without reading the prefix; a non-null string needs a non-null prefix.
        setPageVariable(getString() != null && getString().toLowerCase().startsWith(getPrefix().toLowerCase()));
        // SKIP_BODY means any body content is not evaluated.
        return SKIP_BODY;
    }
}
