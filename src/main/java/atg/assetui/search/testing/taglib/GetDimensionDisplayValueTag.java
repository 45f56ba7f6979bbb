package atg.assetui.search.testing.taglib;

import atg.core.util.StringUtils;
import atg.repository.search.config.SearchDimension;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.io.IOException;
import java.util.MissingResourceException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;

/**
 * Want to display the dimension value using display name. Checks to see if
 * there is a display name for the value and returns if there is a display name.
 */
public class GetDimensionDisplayValueTag extends PageVariableTagSupport {
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/GetDimensionDisplayValueTag.java#2 $$Change: 651448 $";

	/**
	 * Src dimension manager service path.
	 */
	public static final String DIM_MANAGER_COMPONENT_PATH = "/atg/search/config/SearchDimensionManagerService";

	/**
	 * Name of the search dimension.
	 */
	private String mService;

	/** Dimension value. */
	private String mValue;

	/**
	 * Get service
	 * 
	 * @return String
	 */
	public String getService() {
		return mService;
	}

	/**
	 * Set the service
	 * 
	 * @param pService
	 *            name of the search dimension
	 */
	public void setService(String pService) {
		mService = pService;
	}

	/**
	 * Returns dimension value.
	 * 
	 * @return Dimension value.
	 */
	public String getValue() {
		return mValue;
	}

	/**
	 * Sets dimension value to use in taglib.
	 * 
	 * @param pValue
	 *            Dimension value.
	 */
	public void setValue(final String pValue) {
		mValue = pValue;
	}

	/**
	 * Returns the description for value: if display name found the
	 * display name, value otherwise
	 * 
	 * @return int
	 * @exception JspException
	 *                on error
	 */
	@Override
	public int doStartTag() throws JspException {
		// The dimension is looked up by the name held in the service attribute.
		SearchDimensionManagerService dm = getSearchDimensionManagerService();
		SearchDimension d = dm.getSearchDimensionByName(getService());
		String displayValue = null;
		
		// test for null to prevent npe
		if (d != null) {
			try {
				// When no display name resource exists, the raw value is used instead.
				displayValue = d.getDimensionValueDisplayName(getValue());
			} catch (MissingResourceException mre) {
				displayValue = getValue();
			}
		} else {
			// An unknown dimension falls back to the raw value.
			displayValue = getValue();
		}
		String var = getVar();

		// With var set, an empty result removes the attribute, so no earlier value under that name
		// remains in page scope.
		if (var != null) {
			if (!StringUtils.isEmpty(displayValue)) {
				pageContext.setAttribute(var, displayValue, PageContext.PAGE_SCOPE);
			} else {
				pageContext.removeAttribute(var, PageContext.PAGE_SCOPE);
			}
		} else {
			// Without var, the value is printed directly, and an empty value prints nothing.
			if (!StringUtils.isEmpty(displayValue)) {
				try {
					pageContext.getOut().print(displayValue);
				} catch (IOException ioe) {
					// Wrapping the IOException keeps it as the cause.
					throw new JspTagException(ioe.toString(), ioe);
				}
			}
		}

		return SKIP_BODY;
	}

	/**
	 * retrieves SearchDimensionManagerService component
	 * @return SearchDimensionManagerService component
	 */
	protected SearchDimensionManagerService getSearchDimensionManagerService() {
		// Uses the thread's current request rather than pageContext.
		final DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
		return (SearchDimensionManagerService) request.resolveName(DIM_MANAGER_COMPONENT_PATH);
	}

}
