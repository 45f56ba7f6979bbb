/*
 * Filters the search results down to those whose document URL equals the URL of some traced item,
 * keeps them in result order, and publishes them as the page variable. Both lists are set through
 * the setters before doStartTag runs, and release clears them so the tag instance keeps no
 * references.
 */
package atg.assetui.search.testing.taglib;

import atg.search.routing.command.search.ItemTrace;
import atg.search.routing.command.search.Result;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.jsp.JspException;

/**
 * This tag picks the search results that are traced: those whose document
 * url is the url of a traced item, in result order.
 *
 */
public class GetTracedResultsTag extends PageVariableTagSupport {

    /** Search results. */
    private List<Result> mResultItems;

    /** Traced items. */
    private List<ItemTrace> mTracedItems;

    public List<Result> getResultItems() {
        return mResultItems;
    }

    public void setResultItems(List<Result> pResultItems) {
        mResultItems = pResultItems;
    }

    public List<ItemTrace> getTracedItems() {
        return mTracedItems;
    }

    public void setTracedItems(List<ItemTrace> pTracedItems) {
        mTracedItems = pTracedItems;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int doStartTag() throws JspException {
        // The list is published even when it stays empty, so the page variable is never null when
        // an input is null or nothing matches.
        List<Result> tracedResults = new ArrayList<Result>();
        if (mResultItems != null && mTracedItems != null) {
            // Gathering the traced URLs into a hash set makes each result check a single lookup,
            // and duplicate traced URLs collapse.
            Set<String> tracedUrls = new HashSet<String>();
            for (ItemTrace tracedItem : mTracedItems) {
                tracedUrls.add(tracedItem.getUrl());
            }
            for (Result result : mResultItems) {
                // For example, traced URLs a and c over results a, b, c keep a and c; results that
                // share a matching URL are each kept.
                if (tracedUrls.contains(result.getDocument().getUrl())) {
                    tracedResults.add(result);
                }
            }
        }
        setPageVariable(tracedResults);
        return EVAL_BODY_INCLUDE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        super.release();
        setResultItems(null);
        setTracedItems(null);
    }
}
