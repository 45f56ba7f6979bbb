package atg.assetui.search.testing.taglib;

import atg.web.tagsupport.PageVariableTagSupport;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import javax.servlet.jsp.JspException;

public class GetContainerSizeTag extends PageVariableTagSupport {

	/**
	 * The CLASS_VERSION string.
	 */
	public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/GetContainerSizeTag.java#2 $$Change: 651448 $";
	
	/**
	 * Container
	 */
	private Object mContainer;

	/**
	 * @return the container
	 */
	public Object getContainer() {
		return mContainer;
	}

	/**
	 * @param pContainer the container to set
	 */
	public void setContainer(Object pContainer) {
		this.mContainer = pContainer;
	}

	/**
	 * Performs action associated with the tag start
	 *
	 * @return EVAL_BODY_INCLUDE
	 * @exception JspException on error
	 */
	public int doStartTag() throws JspException {
		// Null and unsupported types give 0. For example, a 3-entry Map gives 3.
		int result = 0;
		
		if (mContainer != null) { 
			if (mContainer instanceof Collection<?>) {
				result = ((Collection<?>) mContainer).size();
			}
			else if (mContainer instanceof Map<?, ?>) {
				result = ((Map<?, ?>) mContainer).size();
			}
			else if (mContainer.getClass().isArray()) {
				// Array.getLength also handles primitive arrays, which cannot be cast to Object[].
				result = Array.getLength(mContainer);
			}
		}
		
		// The int is autoboxed, so the page variable is an Integer.
		setPageVariable(result);
		
		return EVAL_BODY_INCLUDE;
	}
	
    /**
     * Release JSP tag resources.
     */
    @Override
	public void release() {
        super.release();
        
        setContainer(null);
    }
}
