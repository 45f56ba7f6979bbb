/*
 * Sorts each traced item of a search diagnostics result into the first processing stage where its
 * trace reports a problem, and publishes two page variables for a JSP. doStartTag walks the trace
 * items and hands each one to addItemOutcome, a cascade of status checks on the item summary in
 * pipeline order. The first check that fires picks a stage and an outcome, and addItemTrace
 * records the item under them. The limit and control helpers refine the outcome within a stage.
 * The results are a stage-to-outcome-to-items map and an item-to-"stage_outcome" map, both rebuilt
 * on each call and published only when the trace has an item list.
 */
package atg.assetui.search.testing.taglib;

import atg.search.routing.command.search.Control;
import atg.search.routing.command.search.DiagnosticStatus;
import atg.search.routing.command.search.Diagnostics;
import atg.search.routing.command.search.Group;
import atg.search.routing.command.search.ItemTrace;
import atg.search.routing.command.search.Limit;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

/**
 * This tag is used as helper tag for processing tracked item outcomes. 
 *
 */
public class GetTrackedItemOutcomesTag extends PageVariableTagSupport {

    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/GetTrackedItemOutcomesTag.java#2 $$Change: 651448 $";

    // Attributes
    //-----------------
    private String mVarByItem;
    
    // Constants
    //----------
    /* Stages */
    public static final String STAGE_ACCESS_INDEX = "accessIndex";
    public static final String STAGE_RETRIEVE_CANDIDATES =  "retrieveCandidates";
    public static final String STAGE_CHECK_CONSTRAINTS =  "checkConstraints";
    public static final String STAGE_MATCHING_TERMS =  "matchingTerms";
    public static final String STAGE_STATEMENT_TERMS =  "statementTerms";
    public static final String STAGE_CALCULATE_SCORES =  "calculateScores";
    public static final String STAGE_COLLECT_RESULTS =  "collectResults";
    public static final String STAGE_WITHIN_FIRST_PAGE =  "withinFirstPage";
    public static final String STAGE_GROUPING =  "grouping";

    /* Outcomes */
    public static final String OUTCOME_FAILED =  "failed";
    public static final String OUTCOME_NOT_IN_CATEGORY =  "notInCategory";
    public static final String OUTCOME_EXCLUDED_BY_TYPE =  "excludedByType";
    public static final String OUTCOME_EXCLUDED_BY_STATEMENT =  "excludedByStatement";
    public static final String OUTCOME_EXCLUDED_BY_GROUP =  "excludedByGroup";
    public static final String OUTCOME_NOT_CONSIDERED =  "notConsidered";
    public static final String EXCLUDED_BY_OPERATORS =  "excludedByOperators";
    public static final String OUTCOME_NOT_MET_REQUIREMENTS = 			"notMetRequerements";
    public static final String OUTCOME_RELEVANCE_TOO_LOW = 			"relevanceTooLow";
    public static final String OUTCOME_SUCCEED = 			"succeed";

    /**
     * Constants for Control Names.
     */
    public static final String CONTROL_NAME_DOC = "doc";

    public static final String CONTROL_NAME_ANS = "ans";

    public static final String CONTROL_NAME_PROP = "prop";

    /**
     * Diagnostics object. 
     */
    private Diagnostics mDiagnostics;

    /**
     * Keys into the limits map of an item or statement retrieval trace; isLimitStatusFailed reads
     * only the status of the entry named here.
     */
    private static final String LIMIT_MAX_DOCUMENTS = "maxDocuments";

    private static final String LIMIT_ESTIMATE_MAX = "estimateMax";

    private static final String LIMIT_ESTIMATE_MIN = "estimateMin";

    private static final String LIMIT_RET_MAX = "retMax";

    private static final String LIMIT_RET_LIMIT = "retLimit";
    
    private static final String LIMIT_RELEV_MIN = "relevMin";

    // Properties
    //-----------------    
    public Diagnostics getDiagnostics() {
        return mDiagnostics;
    }

    public void setDiagnostics(Diagnostics pDiagnostics) {
        mDiagnostics = pDiagnostics;
    }

    public String getVarByItem() {
        return mVarByItem;
    }

    /**
     * Name of the page variable that receives the item-to-"stage_outcome" map; the regular var
     * attribute receives the stage map.
     */
    public void setVarByItem(String pVarByItem) {
        this.mVarByItem = pVarByItem;
    }

    // Overrides
    //---------------

    /** 
     * {@inheritDoc}
     */
    @Override
    public int doStartTag() throws JspException {

        // Maps stage name to outcome name to the items with that outcome, e.g. "checkConstraints"
        // -> "failed" -> [item]. Built fresh on every call, so nothing carries over between tag
        // uses.
        Map<String, Map<String, List<ItemTrace>>> result = new HashMap<String, Map<String, List<ItemTrace>>>();
        // Maps each item to the "stage_outcome" label from the last addItemTrace call for it.
        Map<ItemTrace, String> resultByItem = new HashMap<ItemTrace, String>();

        // With no diagnostics, trace or item list, neither variable is published, but the body is
        // still evaluated.
        if(mDiagnostics != null && mDiagnostics.getTrace() != null && mDiagnostics.getTrace().getItems() != null){

            List<ItemTrace> items = mDiagnostics.getTrace().getItems();
            for(ItemTrace item: items){
                addItemOutcome(result, item, resultByItem);
            }

            // Order matters: the stage map is published under the current var, then var is
            // switched to varByItem so the second call publishes the per-item map under that name
            // instead of replacing the first. var stays set to varByItem afterwards.
            setPageVariable(result);
            setVar(getVarByItem());
            setPageVariable(resultByItem);
        }

        return EVAL_BODY_INCLUDE;
    }

    /**
     * Files the tracked item under the stage and outcome that its trace gives it.
     */
    void addItemOutcome(Map<String, Map<String, List<ItemTrace>>> result, ItemTrace item,
            Map<ItemTrace, String> resultByItem) {
                // Indexing is checked first; an item that failed it is filed under accessIndex,
                // and no later stage is examined for it.
                if(!DiagnosticStatus.SUCCEED.equals(item.getSummary().getIndexed())){

                    addItemTrace(result, STAGE_ACCESS_INDEX, OUTCOME_FAILED, item, resultByItem);

                } else if(!DiagnosticStatus.SUCCEED.equals(item.getSummary().getRetrieval())){

                    // A failed retrieval with no term list is reported as not in category; if a
                    // term list exists, even an empty one, it is reported as a plain failure.
                    if(item.getItemRetrieval().getTermLookup().getTerms() == null){

                        addItemTrace(result, STAGE_RETRIEVE_CANDIDATES, OUTCOME_NOT_IN_CATEGORY, item, resultByItem);

                    } else {

                        addItemTrace(result, STAGE_RETRIEVE_CANDIDATES, OUTCOME_FAILED, item, resultByItem);
                    }

                } else if(!DiagnosticStatus.SUCCEED.equals(item.getSummary().getConstraint())){

                    addItemTrace(result, STAGE_CHECK_CONSTRAINTS, OUTCOME_FAILED, item, resultByItem);

                } else if(!DiagnosticStatus.SUCCEED.equals(item.getSummary().getItem()) &&
                        !DiagnosticStatus.NONE.equals(item.getSummary().getItem())){

                    // NONE counts as passing for this stage, as it does for the statement stage
                    // below. Only a failed maxDocuments limit marks the item as not meeting
                    // requirements; a missing limits object or any other limit state files it as
                    // excluded by operators.
                    if(item.getItemRetrieval().getLimits() != null) {
                        if(isLimitStatusFailed(item.getItemRetrieval().getLimits().getLimitsMap(), LIMIT_MAX_DOCUMENTS)) {
                            addItemTrace(result, STAGE_MATCHING_TERMS, OUTCOME_NOT_MET_REQUIREMENTS, item, resultByItem);
                        } else {
                            addItemTrace(result, STAGE_MATCHING_TERMS, EXCLUDED_BY_OPERATORS, item, resultByItem);
                        }
                    } else {
                        addItemTrace(result, STAGE_MATCHING_TERMS, EXCLUDED_BY_OPERATORS, item, resultByItem);	
                    }

                } else if(!DiagnosticStatus.SUCCEED.equals(item.getSummary().getStatement()) &&
                        !DiagnosticStatus.NONE.equals(item.getSummary().getStatement())){

                    // Any of the four count limits failing takes precedence over relevMin. For
                    // example, retLimit FAIL with relevMin FAIL gives notConsidered, relevMin FAIL
                    // alone gives relevanceTooLow, and no failed limit or no limits object gives
                    // the not-met-requirements outcome.
                    if(item.getStatementRetrieval().getLimits() != null && (
                            isLimitStatusFailed(item.getStatementRetrieval().getLimits().getLimitsMap(), LIMIT_ESTIMATE_MAX) ||
                            isLimitStatusFailed(item.getStatementRetrieval().getLimits().getLimitsMap(), LIMIT_RET_LIMIT) ||
                            isLimitStatusFailed(item.getStatementRetrieval().getLimits().getLimitsMap(), LIMIT_ESTIMATE_MIN) ||
                            isLimitStatusFailed(item.getStatementRetrieval().getLimits().getLimitsMap(), LIMIT_RET_MAX))) {
                        addItemTrace(result, STAGE_STATEMENT_TERMS, OUTCOME_NOT_CONSIDERED, item, resultByItem);	
                    } else if(item.getStatementRetrieval().getLimits() != null && 
                            	isLimitStatusFailed(item.getStatementRetrieval().getLimits().getLimitsMap(), LIMIT_RELEV_MIN)) {
                        addItemTrace(result, STAGE_STATEMENT_TERMS, OUTCOME_RELEVANCE_TOO_LOW, item, resultByItem);
                    } else {
                        addItemTrace(result, STAGE_STATEMENT_TERMS, OUTCOME_NOT_MET_REQUIREMENTS, item, resultByItem);	
                    }

                } else if(!DiagnosticStatus.SUCCEED.equals(item.getSummary().getRelevance())){

                    addItemTrace(result, STAGE_CALCULATE_SCORES, OUTCOME_FAILED, item, resultByItem);

                } else if(DiagnosticStatus.SUCCEED.equals(item.getSummary().getResult())){

                    // A collected result is filed twice: under grouping (only if some group
                    // succeeded) and under withinFirstPage. resultByItem therefore ends with the
                    // withinFirstPage label.
                    List<Group> groups = item.getResultCollection().getGrouping().getGroups();
                    boolean succeed = false;
                    Iterator<Group> iterator = groups.iterator();
                    // Stops at the first succeeding group, so the item is filed under grouping at
                    // most once; with no succeeding group, nothing is filed for this stage.
                    while(iterator.hasNext() && !succeed) {
                    	Group group = iterator.next();
                    	if (DiagnosticStatus.SUCCEED.equals(group.getStatus())) {
                    		addItemTrace(result, STAGE_GROUPING, OUTCOME_SUCCEED, item, resultByItem);	
                            succeed = true;
                    	}
                    }
                    
                    // The same kind of scan, here looking for a group on page 1. Groups on pages 2
                    // and 1 give withinFirstPage/succeed; groups only on page 2, or an empty list,
                    // give withinFirstPage/failed.
                    boolean onFirstPage = false;
                    iterator = groups.iterator();
                    while (iterator.hasNext() && !onFirstPage) {
                    	Group group = iterator.next();
                    	if(group.getPage() == 1) {
                              addItemTrace(result, STAGE_WITHIN_FIRST_PAGE, OUTCOME_SUCCEED, item, resultByItem);
                              onFirstPage = true;
                    	}
                    }
                    if(!onFirstPage) {
                    	addItemTrace(result, STAGE_WITHIN_FIRST_PAGE, OUTCOME_FAILED, item, resultByItem);
                    }

                } else if((item.getResultCollection().getPool() != null &&
                        !DiagnosticStatus.SUCCEED.equals(item.getResultCollection().getPool().getStatus()))) {
                    // Reached only when the result status is not SUCCEED. A missing pool skips
                    // this check and falls through to the type and control checks.
                    addItemTrace(result, STAGE_COLLECT_RESULTS, OUTCOME_FAILED, item, resultByItem);

                } else if(!isTypeSucceed(item)) {
                    addItemTrace(result, STAGE_COLLECT_RESULTS, OUTCOME_EXCLUDED_BY_TYPE, item, resultByItem);

                } else if(!isControlSucceed(item, "t")) {
                    // The remaining checks run in order: type, then "t", then the three group
                    // controls. An item that passes all of them is filed nowhere and is absent
                    // from both maps.
                    addItemTrace(result, STAGE_COLLECT_RESULTS, OUTCOME_EXCLUDED_BY_STATEMENT, item, resultByItem);

                } else if(!isControlSucceed(item, CONTROL_NAME_ANS) ||
                        !isControlSucceed(item, CONTROL_NAME_DOC) ||
                        !isControlSucceed(item, CONTROL_NAME_PROP)) {
                    addItemTrace(result, STAGE_COLLECT_RESULTS, OUTCOME_EXCLUDED_BY_GROUP, item, resultByItem);
                }
    }

    /**
     * Returns true if limit status is set to 'fail' false otherwise.
     * @param pLimitMap
     * @param pLimitName
     * @return
     */
    private boolean isLimitStatusFailed(Map<String, Limit> pLimitMap, String pLimitName) {
        // A missing map or a missing entry counts as not failed; only an exact FAIL status returns
        // true.
        boolean result = false;        
        if(pLimitMap == null) {
            return result;
        }
        Limit limit = pLimitMap.get(pLimitName);
        if(limit != null) {
            result = DiagnosticStatus.FAIL.equals(limit.getStatus());
        }
        return result;
    }
    
    private void addItemTrace(Map<String, Map<String, List<ItemTrace>>> pResult, 
            String pTrackedItemStage, String pTrackedItemOutcome, ItemTrace pItemTrace,
            Map<ItemTrace, String> pResByItem){

        // Creates the outcome map for a stage and the item list for an outcome on first use, so
        // the maps hold only stages and outcomes with at least one item.
        Map<String, List<ItemTrace>> outcome = pResult.get(pTrackedItemStage);
        if(outcome == null || outcome.get(null) != null){
            outcome = new HashMap<String, List<ItemTrace>>();
            pResult.put(pTrackedItemStage, outcome);
        }

        List<ItemTrace> itemsTrace = outcome.get(pTrackedItemOutcome);
        if(itemsTrace == null){
            itemsTrace = new  ArrayList<ItemTrace>();
            outcome.put(pTrackedItemOutcome, itemsTrace);
        }
        itemsTrace.add(pItemTrace);
        // The label joins stage and outcome with an underscore, e.g.
        // "statementTerms_relevanceTooLow"; a later call for the same item overwrites it.
        pResByItem.put(pItemTrace, pTrackedItemStage + "_" + pTrackedItemOutcome);
    }
    
    /**
     * The type check fails only when the result-list types exist, are non-empty and every one has
     * status FAIL. For example, [FAIL, FAIL] gives false; [FAIL, SUCCEED] or [] gives true; any
     * missing level also gives true.
     */
    private boolean isTypeSucceed(ItemTrace pItemTrace) {
        boolean result = true;
        if (pItemTrace.getResultCollection() != null &&
                pItemTrace.getResultCollection().getResultListControls() != null &&
                pItemTrace.getResultCollection().getResultListControls().getResultListTypes() != null) {
            List<Control> controls = 
                    pItemTrace.getResultCollection().getResultListControls().getResultListTypes();
            result = controls.isEmpty();
            for (Control control : controls) {
                if (!DiagnosticStatus.FAIL.equals(control.getStatus())) {
                    result = true;
                    break;
                }
            }
        }        
        return result;
    }

    /**
     * A control passes when any lookup level is missing or the named entry is absent; otherwise it
     * passes only when the entry equals SUCCEED.
     */
    private boolean isControlSucceed(ItemTrace pItemTrace, String pControlName) {
        boolean result = true;
        if (pItemTrace.getResultCollection() != null &&
                pItemTrace.getResultCollection().getResultListControls() != null && 
                pItemTrace.getResultCollection().getResultListControls().getResultListControls() != null &&
                pItemTrace.getResultCollection().getResultListControls().getResultListControls().get(pControlName) != null) {
            result = DiagnosticStatus.SUCCEED.equals(
                    pItemTrace.getResultCollection().getResultListControls().getResultListControls().get(pControlName));
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("deprecation")
    @Override
    public void release() {
        super.release();
        // Drops the diagnostics reference so the tag instance no longer holds the trace after
        // release.
        this.mDiagnostics = null;
    }
}
