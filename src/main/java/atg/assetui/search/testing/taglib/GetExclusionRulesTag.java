package atg.assetui.search.testing.taglib;

import atg.search.routing.command.search.QueryRule;
import atg.search.routing.command.search.QueryRuleOperation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * <code>GetExclusionRulesTag</code> tag is responsible for creating beans based
 * on search exclusion rules. This tag generates a collection of
 * <code>QueryRuleBean</code> beans, which is consequently used by other sub
 * tags.
 * 
 */
public class GetExclusionRulesTag extends GetQueryRulesBaseTag {

    /** The CLASS_VERSION string. */
    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/GetExclusionRulesTag.java#2 $$Change: 651448 $";

    /** Exclusion rule operation name. */
    private final static String EXCLUSION_RULE_OPERATION_NAME = "expr";
    
    /** Exclusion rule type description. */
    private static String RULE_TYPE_EXCLUSION = "exclusion";

    /** Search exclusion rules. */
    private QueryRule mQueryRules;

    /**
     * Getter returning search exclusion rules.
     * 
     * @return Search exclusion rules.
     */
    public QueryRule getQueryRules() {
        return mQueryRules;
    }

    /**
     * Sets search exclusion rules to use in tag.
     * 
     * @param pQueryRules Search exclusion rules.
     */
    public void setQueryRules(final QueryRule pQueryRules) {
        mQueryRules = pQueryRules;
    }
    
    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException {
        
        // When there are no query rules, the page variable is not set at all, unlike the
        // action-rule tags, which expose an empty collection.
        if (getQueryRules() != null) {

            final List<QueryRuleBean> queryRuleBeans = new ArrayList<QueryRuleBean>();
            
            final List<QueryRuleOperation> queryRuleOperations = getQueryRules().getOperations(); 
            if (queryRuleOperations != null) {
                for (QueryRuleOperation queryRuleOperation : queryRuleOperations) {
                    final List<String> operationItems = queryRuleOperation.getItems();
                    if (operationItems != null) {
                        // first find out if this rule is exclusion rule
                        for (String operationItem : operationItems) {
                            // The constant-side equals keeps a null item from throwing.
                            if (EXCLUSION_RULE_OPERATION_NAME.equals(operationItem)) {
                                // transform rule source to human readable format
                                final String ruleDescription = 
                                        this.getHumanReadableRuleDescription(
                                                queryRuleOperation.getId(), 
                                                queryRuleOperation.getRule(),
                                                RULE_TYPE_EXCLUSION);
                                // only the first "expr" operation indicates exclusion rule
                                queryRuleBeans.add(new QueryRuleBean(
                                        queryRuleOperation.getId(),
                                        queryRuleOperation.getRule(), 
                                        ruleDescription));
                                // Leaving after the first match keeps it to at most one bean per
                                // operation.
                                break;
                            }
                        }                        
                    }
                }
            }
            
            // Set even when no exclusion rule was found, in which case it is an empty list.
            setPageVariable(queryRuleBeans);
        }

        return EVAL_BODY_INCLUDE;
    }

    /* (non-Javadoc)
     * @see javax.servlet.jsp.tagext.Tag#release()
     */
    @Override
	public void release() {
        super.release();
        
        setQueryRules(null);        
    }
}
