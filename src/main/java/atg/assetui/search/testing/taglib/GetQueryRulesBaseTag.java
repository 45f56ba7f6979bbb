package atg.assetui.search.testing.taglib;

import atg.search.config.parser.RuleSourceParser;
import atg.search.routing.command.search.AppendixRule;
import atg.search.routing.command.search.RuleAppendix;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;

/**
 * Base class implementation for find out query type from query rule.
 *  
 */
public abstract class GetQueryRulesBaseTag extends PageVariableTagSupport {

    /** The CLASS_VERSION string. */
    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/GetQueryRulesBaseTag.java#2 $$Change: 651448 $";

    /** Rule source parser component path. */
    private static final String RULE_SOURCE_PARSER_COMPONENT_PATH = "/atg/search/config/parser/RuleSourceParser";

    /** Object holding appendix rules. */
    private RuleAppendix mRuleAppendix;

    /**
     * Returns rules appendix.
     * @return Rules appendix.
     */
    public RuleAppendix getRuleAppendix() {
        return mRuleAppendix;
    }

    /**
     * Sets rules appendix.
     * @param pRuleAppendix Rules appendix to set.
     */
    public void setRuleAppendix(final RuleAppendix pRuleAppendix) {
        mRuleAppendix = pRuleAppendix;
    }

    /**
     * Rule source parser component used to transform rule source into more
     * readable form.
     * 
     * @return Rule source parser.
     */
    public RuleSourceParser getRuleSourceParser() {
        // Resolved from the current request on every call.
        return (RuleSourceParser) getDynamoRequest().resolveName(RULE_SOURCE_PARSER_COMPONENT_PATH);
    }

    /**
     * Performs RuleTag starting action.
     */
    @Override
	public abstract int doStartTag() throws JspException;

    /**
     * Creates human readable rule description.
     * 
     * @param pRuleId Rule ID.
     * @param pRuleName Rule name.
     * @param pRuleType Rule type.
     * @return String with human readable rule description.
     */
    protected String getHumanReadableRuleDescription(final String pRuleId, final String pRuleName,
            final String pRuleType) {
        // Returns an empty string, never null, when no appendix rule matches.
        String ruleDescription = "";
        // The rule appendix must be set before this is called; a null appendix throws
        // NullPointerException.
        for (AppendixRule appendixRule : mRuleAppendix.getRules()) {
            // Appendix ids are compared as strings. pRuleId and pRuleName must be non-null.
            if (pRuleId.equals(String.valueOf(appendixRule.getId())) && pRuleName.equals(appendixRule.getName())) {
                ruleDescription = getRuleSourceParser().getHumanReadableRule(appendixRule.getSource().getSource(),
                        pRuleType, true, null);
                // The first matching appendix rule wins, even when there are duplicates.
                break;
            }
        }
        return ruleDescription;
    }

    /**
     * Cleans up tag. Should be called in a postcondition. After the tag has
     * been executed, an implementation typically needs to restore part of its
     * state.
     */
    @Override
	public void release() {
        super.release();

        // appendix rules
        setRuleAppendix(null);
    }
}
