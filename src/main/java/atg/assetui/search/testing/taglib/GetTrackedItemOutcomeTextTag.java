package atg.assetui.search.testing.taglib;

import atg.search.routing.command.search.ItemTrace;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

/**
 * This tag gives the outcome text (stage_outcome) of one tracked item, as
 * {@link GetTrackedItemOutcomesTag} works it out; null where that tag gives
 * the item none.
 *
 */
public class GetTrackedItemOutcomeTextTag extends PageVariableTagSupport {

    /** Tracked item. */
    private ItemTrace mItem;

    public ItemTrace getItem() {
        return mItem;
    }

    public void setItem(ItemTrace pItem) {
        mItem = pItem;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int doStartTag() throws JspException {
        Map<ItemTrace, String> resultByItem = new HashMap<ItemTrace, String>();
        if (mItem != null) {
            new GetTrackedItemOutcomesTag().addItemOutcome(
                    new HashMap<String, Map<String, List<ItemTrace>>>(), mItem, resultByItem);
        }
        setPageVariable(resultByItem.get(mItem));
        return EVAL_BODY_INCLUDE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        super.release();
        setItem(null);
    }
}
