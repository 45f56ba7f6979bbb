package atg.assetui.search.testing.taglib;

import atg.search.routing.command.search.ExcludedDocument;
import atg.search.routing.command.search.Result;
import atg.search.routing.command.search.Rule;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * Fills the supplied QueryRuleBean with the rule's total and with the excluded documents that also
 * appear in the search results.
 */
public class GetAffectedItemsTag extends PageVariableTagSupport {

	/**
	 * The CLASS_VERSION string.
	 */
	public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/GetAffectedItemsTag.java#2 $$Change: 651448 $";

	private QueryRuleBean mQueryRuleBean;
	private List<Rule> mRules;
	private List<Result> mSearchResults;
	private String mIdPropertyName;
	private String mDisplaynamePropertyName;

	/**
	 * @return the idPropertyName
	 */
	public String getIdPropertyName() {
		return mIdPropertyName;
	}

	/**
	 * @param pIdPropertyName the idPropertyName to set
	 */
	public void setIdPropertyName(String pIdPropertyName) {
		this.mIdPropertyName = pIdPropertyName;
	}

	/**
	 * @return the queryRuleBean
	 */
	public QueryRuleBean getQueryRuleBean() {
		return mQueryRuleBean;
	}

	/**
	 * @param pQueryRuleBean the queryRuleBean to set
	 */
	public void setQueryRuleBean(QueryRuleBean pQueryRuleBean) {
		this.mQueryRuleBean = pQueryRuleBean;
	}

	/**
	 * @return the rules
	 */
	public List<Rule> getRules() {
		return mRules;
	}

	/**
	 * @param pRules the rules to set
	 */
	public void setRules(List<Rule> pRules) {
		this.mRules = pRules;
	}

	/**
	 * @return the searchResults
	 */
	public List<Result> getSearchResults() {
		return mSearchResults;
	}

	/**
	 * @param pSearchResults the searchResults to set
	 */
	public void setSearchResults(List<Result> pSearchResults) {
		this.mSearchResults = pSearchResults;
	}

	/**
	 * @return the displaynamePropertyName
	 */
	public String getDisplaynamePropertyName() {
		return mDisplaynamePropertyName;
	}

	/**
	 * @param pDisplaynamePropertyName the displaynamePropertyName to set
	 */
	public void setDisplaynamePropertyName(String pDisplaynamePropertyName) {
		this.mDisplaynamePropertyName = pDisplaynamePropertyName;
	}

	/* 
	 * Performs action associated with the tag start.
	 * 
	 * @return EVAL_BODY_INCLUDE.
	 * @exception JspException on error.
	 */
	public int doStartTag() throws JspException {
		// When rules is null, no page variable is set and the bean is left untouched.
		if (mRules != null) {
			for (Rule rule : mRules) {
				// Rule ids are compared as strings. queryRuleBean must be set whenever rules is
				// non-null.
				if (String.valueOf(rule.getId()).equals(mQueryRuleBean.getId()) && rule.getName().equals(mQueryRuleBean.getName())) {
					// The total comes from the rule, so it can exceed the number of items actually
					// added below.
					mQueryRuleBean.setAllAffectedItemsCount(rule.getTotal());
					List<ExcludedDocument> affectedItems = rule.getDocuments();
					if (affectedItems != null) {
						for (ExcludedDocument affectedItem : affectedItems) {
							String url = affectedItem.getValue();
							if (mSearchResults != null) {
								for (Result searchResult : mSearchResults) {
									// Matched by URL. A URL found in several results is added once
									// per matching result.
									if (url.equals(searchResult.getDocument().getUrl())) {
										// Id and display name are read under the configured
										// property names, and their values must be Strings for the
										// casts.
										mQueryRuleBean.addAffectedItem(
												(String) searchResult.getDocument().getProperties().get(mIdPropertyName), 
												String.valueOf(affectedItem.getGroup()),
												(String) searchResult.getDocument().getProperties().get(getDisplaynamePropertyName()),
												url );
									}
								}
							}
						}
					}
				}
			}
			// The caller's bean is exposed and mutated in place. Items from every matching rule
			// accumulate in it.
			setPageVariable(mQueryRuleBean);
		}
		
		return EVAL_BODY_INCLUDE;
	}
	
	/* 
	 * Release JSP tag resources.
	 */
	@Override
	public void release() {
		super.release();
		
		setSearchResults(null);
		setRules(null);
		setQueryRuleBean(null);
		setIdPropertyName(null);
	}
}
