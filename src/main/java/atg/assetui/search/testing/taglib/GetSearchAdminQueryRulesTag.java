package atg.assetui.search.testing.taglib;

import atg.search.routing.command.search.AppendixRule;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * <code>GetSearchAdminQueryRulesTag</code> tag is responsible for creating
 * a collection of <code>QueryRuleBean</code> beans, one per rule of the rule
 * appendix, in its order.
 * 
 */
public class GetSearchAdminQueryRulesTag extends GetQueryRulesBaseTag {

    /** Query rule type description. */
    private static final String RULE_TYPE_QUERY = "query";

    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException {

        if (getRuleAppendix() != null) {
            final List<QueryRuleBean> queryRuleBeans = new ArrayList<QueryRuleBean>();
            for (AppendixRule appendixRule : getRuleAppendix().getRules()) {
                final String ruleId = String.valueOf(appendixRule.getId());
                queryRuleBeans.add(new QueryRuleBean(ruleId, appendixRule.getName(),
                        this.getHumanReadableRuleDescription(ruleId, appendixRule.getName(), RULE_TYPE_QUERY)));
            }
            setPageVariable(queryRuleBeans);
        }

        return EVAL_BODY_INCLUDE;
    }
}
