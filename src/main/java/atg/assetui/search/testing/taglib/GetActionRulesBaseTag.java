package atg.assetui.search.testing.taglib;

import atg.search.routing.command.search.QueryAction;
import atg.search.routing.command.search.QueryActionItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * Collects a QueryRuleBean for every query action that has the subclass's action name among its
 * arguments, and exposes the collection as the page variable.
 */
public abstract class GetActionRulesBaseTag extends GetQueryRulesBaseTag {

	/**
	 * The CLASS_VERSION string.
	 */
	public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/GetActionRulesBaseTag.java#2 $$Change: 651448 $";
	
	/**
	 * QueryAction
	 */
	private QueryAction mQueryActions;

	/**
	 * @return the queryActions
	 */
	public QueryAction getQueryActions() {
		return mQueryActions;
	}

	/**
	 * @param pQueryActions the queryActions to set
	 */
	public void setQueryActions(QueryAction pQueryActions) {
		this.mQueryActions = pQueryActions;
	}

	/**
	 * Performs action associated with the tag start
	 *
	 * @return EVAL_BODY_INCLUDE
	 * @exception JspException on error
	 */
	@Override
	public int doStartTag() throws JspException {
		// create rules collection and set it as tag variable 
		setPageVariable(createRulesCollection());
		
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * Returns the name of the query action associated with the getting action rules 
	 * operation.
	 * 
	 * @return Action name.
	 */
	protected abstract String getActionName();
	
	/**
	 * Returns the type of the rule.
	 * 
	 * @return Rule type.
	 */
	protected abstract String getRuleType();
	
	/**
	 * Creates a collection of <code>QueryRuleBean</code> beans based on action
	 * queries. Queries that have required action name are added into the result
	 * collection. 
	 * 
	 * @return Collection of <code>QueryRuleBean</code> beans.
	 */
	protected Collection<QueryRuleBean> createRulesCollection() {
		Collection<QueryRuleBean> queryRules = new ArrayList<QueryRuleBean>();
		// With no query actions, the page variable is an empty collection rather than null.
		if (getQueryActions() != null) {
			List<QueryActionItem> queryActions = getQueryActions().getActions();
			for (QueryActionItem queryAction : queryActions) {
				List<String> actionArgs = queryAction.getActionArgs();
				if (actionArgs != null) {
					for (String actionArg : actionArgs) {
						// The constant-side equals keeps a null argument from throwing.
						if (getActionName().equals(actionArg)) {
							// Needs the rule appendix to be set, since the description lookup
							// iterates over it.
							String ruleDescription = this.getHumanReadableRuleDescription(
									queryAction.getId(),
									queryAction.getRule(), this.getRuleType());
							queryRules.add(new QueryRuleBean(
									queryAction.getId(), 
									queryAction.getRule(), 
									ruleDescription));
							// Stops at the first matching argument, so each action item adds at
							// most one bean even if the name repeats.
							break;
						}
					}
				}
			}
		}
		
		return queryRules;
	}

    /**
     * Release JSP tag resources.
     */
    @Override
	public void release() {
        super.release();
        
        // Drops the reference so a released handler does not keep the previous actions.
        setQueryActions(null);
    }
}
