package atg.assetui.search.testing.taglib;

import atg.search.routing.utils.Language;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Locale;

import javax.servlet.jsp.JspException;

/**
 * Want to display the language treating the ISO language value to a valid
 * representation.
 */
public class GetLanguageNameTag extends PageVariableTagSupport {
	/**
	 * Class version string
	 */
	public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/GetLanguageNameTag.java#2 $$Change: 651448 $";

	/**
	 * Language ISO.
	 */
	private String mLanguageISO;

	/**
	 * Language.
	 */
	private Language mLanguage;
	
	/**
	 * Returns the language ISO.
	 * 
	 * @return the language ISO.
	 */
	public String getLanguageISO() {
		return mLanguageISO;
	}

	/**
	 * Sets the language ISO.
	 * 
	 * @param pLanguageISO
	 *            the language ISO.
	 */
	public void setLanguageISO(String pLanguageISO) {
		mLanguageISO = pLanguageISO;
	}

	/**
	 * Returns the language.
	 * 
	 * @return the language.
	 */
	public Language getLanguage() {
		return mLanguage;
	}

	/**
	 * Sets the language.
	 * 
	 * @param pLanguage
	 *            the language.
	 */
	public void setLanguage(Language pLanguage) {
		mLanguage = pLanguage;
	}

	/**
	 * Returns the valid language treating ISO representation.
	 * 
	 * @return int
	 * @exception JspException
	 *                on error
	 */
	@Override
	public int doStartTag() throws JspException {
		String isoCode = null;
		// language takes precedence over languageISO. With neither set, the page variable is null.
		if (mLanguage != null) {
			isoCode = Language.getLanguageCode(mLanguage.toString());
		} else if (mLanguageISO != null) {
			isoCode = mLanguageISO;
		}
		String result = null;
		if (isoCode != null) {
			// Only the first two "_" parts are used. For example, "pt_br" becomes Locale("pt",
			// "BR"), and the name is given in the JVM default locale, for example "Portuguese".
			if (isoCode.contains("_")) {
				String[] languageAndCountry = isoCode.split("_");
				result = new Locale(languageAndCountry[0],
						languageAndCountry[1].toUpperCase())
						.getDisplayLanguage();
			} else {
				// A plain code such as "de" gives "German" when the default locale is English.
				result = new Locale(isoCode).getDisplayLanguage();
			}
		}

		this.setPageVariable(result);

		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Cleanup JSP tag state when it's no longer needed.
	 */
	@Override
	public void release() {
		super.release();
	}
}
