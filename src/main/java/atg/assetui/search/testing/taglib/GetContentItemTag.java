/*
 * Looks up a content item for a document URL and exposes it as a page variable. doStartTag
 * resolves the ContentItemService component from the current request, passes it the documentUrl
 * attribute, and stores whatever it returns before the body runs; release clears the URL.
 */
package atg.assetui.search.testing.taglib;

import atg.search.client.SearchClientException;
import atg.search.web.assetmanager.ContentItemService;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;

public class GetContentItemTag extends PageVariableTagSupport {

	/**
	 * The CLASS_VERSION string.
	 */
	public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/GetContentItemTag.java#2 $$Change: 651448 $";

	private String mDocumentUrl;
	
	/**
	 * @return the documentUrl
	 */
	public String getDocumentUrl() {
		return mDocumentUrl;
	}

	/**
	 * @param pDocumentUrl the documentUrl
	 */
	public void setDocumentUrl(String pDocumentUrl) {
		this.mDocumentUrl = pDocumentUrl;
	}
	
	public ContentItemService getContentItemService() {
		// Resolved by component path on every call rather than cached in a field.
		return (ContentItemService) getDynamoRequest().resolveName(
				"/atg/search/web/assetmanager/ContentItemService");
	}
	
	
	
    /**
     * Performs action associated with the tag start
     *
     * @return EVAL_BODY_INCLUDE
     * @exception JspException on error
     */
	@Override
	public int doStartTag() throws JspException {
        try {
        	ContentItemService contentItemService = getContentItemService();
        	Object contentItem = contentItemService.performSearch(getDocumentUrl());
			setPageVariable(contentItem);
		} catch (SearchClientException e) {
			// A search client failure is rethrown as JspException, so this call leaves the page
			// variable unset and never reaches the EVAL_BODY_INCLUDE return.
			throw new JspException(e);
		}
        
        return EVAL_BODY_INCLUDE;
    }
	
    /**
     * Release JSP tag resources.
     */
    @Override
	public void release() {
        super.release();
        
        setDocumentUrl(null);
    }
}
