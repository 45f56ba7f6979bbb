package atg.assetui.search.testing.taglib;

import atg.search.routing.command.search.Result;

import java.util.List;

import javax.servlet.jsp.JspException;

/**
 * This tag inspects list of {@link GetQueryRuleItemsTag}'s items (variable subItems), namely looks into values of "excludedName" property (of {@link Result} bean) of every item.
 * If any of the values is empty string then group is not excluded and false is returned. True is returned if non of excluded name values are empty strings.<p>
 * 
 * 
 *
 */
public class IsGroupExcludedTag extends GetQueryRulesBaseTag {
    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/IsGroupExcludedTag.java#2 $$Change: 651448 $";
    /* Attributes
     * ------------------------------------- */
    /*Sub items*/
    private List<Result> mSubItems;
    /* Properties
     * ------------------------------------- */
    public List<Result> getSubItems() {
        return this.mSubItems;
    }
    public void setSubItems(List<Result> pSubItems) {
        this.mSubItems = pSubItems;
    }

    /* Overriding methods
     * ------------------------------------- */
    /** {@inheritDoc} */
    @Override
    public int doStartTag() throws JspException {
        // subItems must be set before the tag runs, since it is read without a null check. An
        // empty list yields true. A single item whose excludedName is null, empty or whitespace
        // makes the result false.
        boolean ret = true;

        for(Result result : this.mSubItems){
            if(result.getExcludedName() == null || result.getExcludedName().trim().length() == 0){
                ret = false;
                break;
            }
        }
        setPageVariable(ret);
        return EVAL_BODY_INCLUDE;
    }

    /** {@inheritDoc} 
     */
    @Override
    public void release() {
        super.release();
        setSubItems(null);
    }
}
