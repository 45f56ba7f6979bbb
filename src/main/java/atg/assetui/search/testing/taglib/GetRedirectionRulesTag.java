package atg.assetui.search.testing.taglib;

/**
 * <code>GetRedirectionRulesTag</code> is responsible for creating a collection
 * of <code>QueryRuleBean</code> beans based on redirection rules. To this end
 * it is straightforward to create it based on base class
 * <code>GetActionRulesBaseTag</code> that uses the specific rule type
 * parameters.
 * 
 */
public class GetRedirectionRulesTag extends GetActionRulesBaseTag {

    /** The CLASS_VERSION string. */
    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/GetRedirectionRulesTag.java#2 $$Change: 651448 $";
    
    /** Rule source action name. */
    private static final String ACTION_NAME_REDIRECTING_RULE = "redirect";

    /** Redirection rule type. */
    private static String RULE_TYPE_REDIRECTION = "redirection";

    /* (non-Javadoc)
     * @see atg.assetui.search.testing.taglib.GetActionRulesBaseTag#getActionName()
     */
    @Override
	protected String getActionName() {
        // Lowercase, and compared case-sensitively with each query action argument.
        return ACTION_NAME_REDIRECTING_RULE;
    }

    /* (non-Javadoc)
     * @see atg.assetui.search.testing.taglib.GetActionRulesBaseTag#getRuleType()
     */
    @Override
	protected String getRuleType() {
        // Passed to the rule source parser as the rule type.
        return RULE_TYPE_REDIRECTION;
    }
}
