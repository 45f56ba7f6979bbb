/*
 * Turns plain text into HTML in which each whole-word occurrence of the keywords is wrapped in a
 * span, with everything else escaped. doStartTag first calls prepareRegExAndReplacement, which
 * rebuilds the shared mRegEx and mReplacement fields from the pattern and CSS class. It then
 * copies the text between matches through escapeHtml. The result goes to the page variable named
 * by var, or is printed to the page when var is unset; the tag body is skipped in every case.
 */
package atg.assetui.search.testing.taglib;

import atg.core.util.StringUtils;
import atg.web.tagsupport.PageVariableTagSupport;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

/**
 * Highlights search results.  
 *
 */
public class HighlightingTag extends PageVariableTagSupport {

    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/HighlightingTag.java#2 $$Change: 651448 $";
    
    //Input
    //--------------
    private Pattern mRegEx;
    /**
     * Opening span tag, built on each call; a literal closing span is added after each match.
     */
    private String mReplacement;
    //Attributes
    //--------------
    /**
     * Pattern - Keyword phrase.
     */
    private String mPattern;
    
    /**
     * Source text.
     */
    private String mText;
    
    /**
     * The CSS class of html span tag which is used as wrapper for keywords.
     */
    private String mHClass;
    
    //Properties
    //----------------
    public String getPattern() {
        return mPattern;
    }

    public void setPattern(String pPattern) {
        mPattern = pPattern;
    }

    public String getText() {
        return mText;
    }

    public void setText(String pText) {
        mText = pText;
    }

    public String getHclass() {
        return mHClass;
    }

    public void setHclass(String pHClass) {
        mHClass = pHClass;
    }

    //Overrides
    //---------------
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public int doStartTag() throws JspException {
        
        String text = getText();        
        // Empty or null text skips all work and leaves any earlier page variable untouched.
        if(StringUtils.isEmpty(text)) {
            return SKIP_BODY;
        }
        
        prepareRegExAndReplacement();
        
        // A null regex (no usable keywords) skips the loop, so the whole text is only escaped.
        Matcher matcher = mRegEx == null ? null : mRegEx.matcher(text);
        StringBuilder highlighted = new StringBuilder();
        int last = 0;
        while (matcher != null && matcher.find()) {
            // The text before a match and the matched word are escaped separately, so the inserted
            // span markup is the only raw HTML.
            highlighted.append(escapeHtml(text.substring(last, matcher.start())));
            highlighted.append(mReplacement).append(escapeHtml(matcher.group(1))).append("</span>");
            last = matcher.end();
        }
        highlighted.append(escapeHtml(text.substring(last)));
        String result = highlighted.toString();
            
        String var = getVar();
        if(var != null){            
            if(!StringUtils.isEmpty(result)) {
                pageContext.setAttribute(var, result, PageContext.PAGE_SCOPE);
            } else {
                pageContext.removeAttribute(var, PageContext.PAGE_SCOPE);              
            }
        } else if(!StringUtils.isEmpty(result)){
            try      {
                pageContext.getOut().print(result);
            } catch (IOException ioe) {
                throw new JspTagException(ioe.toString(), ioe);
            }
        }

        return SKIP_BODY;
    }

    /**
     * Prepares regular expression and replacement string.
     */
    private void prepareRegExAndReplacement() {
        mRegEx = null;
        String pattern = getPattern();
        if(StringUtils.isEmpty(pattern)){
            return;
        }
        
        // Worked example: "Red-Shoes a X" lowercases to "red-shoes a x", and non-alphanumerics
        // become spaces ("red shoes a x"). Single-character words are then dropped, trimming gives
        // "red shoes", and whitespace runs become "|", so the regex is \b(red|shoes)\b, matched
        // case-insensitively. Because only letters and digits survive, no regex metacharacters
        // reach the pattern.
        pattern = pattern.toLowerCase();
        pattern = pattern.replaceAll("[^a-z0-9]", " ");
        pattern = pattern.replaceAll("\\b[a-z0-9]\\b", "");
        pattern = pattern.trim();
        // A pattern made only of single-character words or punctuation leaves nothing to match, so
        // mRegEx stays null.
        if(StringUtils.isEmpty(pattern)) {
            return;
        }
        pattern = pattern.replaceAll("\\s+", "|");
        mRegEx = Pattern.compile("\\b(" + pattern + ")\\b", Pattern.CASE_INSENSITIVE);
  
        StringBuilder sb = new StringBuilder();
        sb.append("<span");
        String hClass = getHclass();
        if (!StringUtils.isEmpty(hClass)) {
           // The class value is escaped as well, since it sits inside a double-quoted attribute.
           sb.append(" class=\"").append(escapeHtml(hClass)).append('"');
        }
        sb.append(">");
        mReplacement = sb.toString();
    }

    /**
     * Encodes HTML special characters of the given text.
     */
    private static String escapeHtml(String pValue) {
        // Replaces the five HTML-sensitive characters with entities; all other characters pass
        // through unchanged.
        StringBuilder sb = new StringBuilder(pValue.length());
        for (int i = 0; i < pValue.length(); i++) {
            char c = pValue.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
