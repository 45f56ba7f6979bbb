/*
 * Checks the two tags that assign traced search items to a stage and an outcome. trace builds an
 * item whose summary reports SUCCEED at each stage except item (NONE) and result (FAIL), with
 * empty retrieval and result-collection parts. Each test then changes one status or adds terms, a
 * failed limit, groups or controls to steer the item to one stage_outcome text. outcomes runs
 * getTrackedItemOutcomes over the items and returns the item-to-text map stored under varByItem;
 * the stage-to-outcome-to-items map goes to var. outcomeText runs getTrackedItemOutcomeText for a
 * single item.
 */
package atg.assetui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.assetui.search.taglib.elwrap.GetTrackedItemOutcomeTextTagWrapper;
import atg.assetui.search.taglib.elwrap.GetTrackedItemOutcomesTagWrapper;
import atg.search.routing.command.search.Control;
import atg.search.routing.command.search.DiagnosticStatus;
import atg.search.routing.command.search.Diagnostics;
import atg.search.routing.command.search.Group;
import atg.search.routing.command.search.ItemTrace;
import atg.search.routing.command.search.Limit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.junit.Test;

/**
 * getTrackedItemOutcomes files each traced item under the first stage it
 * failed; getTrackedItemOutcomeText gives one item's stage_outcome.
 */
public class TrackedItemOutcomesTest extends TagTestSupport {

  private static final DiagnosticStatus SUCCEED = DiagnosticStatus.SUCCEED;
  private static final DiagnosticStatus FAIL = DiagnosticStatus.FAIL;

  /** An item that passed every stage up to collecting the results, where it is not in the result list. */
  private ItemTrace trace(String pUrl) {
    // Every nested part is created empty so tests can reach it through getters and set only what a
    // case needs. Left unchanged (the /13 case), such an item is expected to get no outcome at
    // all.
    ItemTrace.Summary summary = new ItemTrace.Summary();
    summary.setIndexed(SUCCEED);
    summary.setRetrieval(SUCCEED);
    summary.setConstraint(SUCCEED);
    summary.setItem(DiagnosticStatus.NONE);
    summary.setStatement(SUCCEED);
    summary.setRelevance(SUCCEED);
    summary.setResult(FAIL);
    ItemTrace item = new ItemTrace();
    item.setUrl(pUrl);
    item.setSummary(summary);
    item.setItemRetrieval(retrieval());
    item.setStatementRetrieval(retrieval());
    ItemTrace.ResultCollection collection = new ItemTrace.ResultCollection();
    collection.setGrouping(new ItemTrace.ResultCollection.Grouping());
    collection.setResultListControls(new ItemTrace.ResultCollection.ResultListControls());
    item.setResultCollection(collection);
    return item;
  }

  private ItemTrace.Retrieval retrieval() {
    ItemTrace.Retrieval retrieval = new ItemTrace.Retrieval();
    retrieval.setTermLookup(new ItemTrace.Retrieval.TermLookup());
    return retrieval;
  }

  private void limit(ItemTrace.Retrieval pRetrieval, String pName) {
    // Puts one failed limit under the given name, replacing any limits the retrieval already had.
    Limit limit = new Limit();
    limit.setStatus(FAIL);
    ItemTrace.Retrieval.Limits limits = new ItemTrace.Retrieval.Limits();
    limits.setLimitsMap(Collections.singletonMap(pName, limit));
    pRetrieval.setLimits(limits);
  }

  private Group group(DiagnosticStatus pStatus, int pPage) {
    Group group = new Group();
    group.setStatus(pStatus);
    group.setPage(pPage);
    return group;
  }

  private Control control(DiagnosticStatus pStatus) {
    Control control = new Control();
    control.setStatus(pStatus);
    return control;
  }

  @SuppressWarnings("unchecked")
  private Map<ItemTrace, String> outcomes(ItemTrace... pItems) throws JspException {
    // Each call stores fresh diagnostics under the same attribute and reruns the tag, so both the
    // var and the byItem results reflect only this call's items.
    Diagnostics.Trace trace = new Diagnostics.Trace();
    trace.setItems(Arrays.asList(pItems));
    Diagnostics diagnostics = new Diagnostics();
    diagnostics.setTrace(trace);
    put("diagnostics", diagnostics);
    GetTrackedItemOutcomesTagWrapper tag = new GetTrackedItemOutcomesTagWrapper();
    tag.setDiagnostics("${diagnostics}");
    tag.setVar("outcomes");
    tag.setVarByItem("byItem");
    start(tag);
    return (Map<ItemTrace, String>) var("byItem");
  }

  private Object outcomeText(ItemTrace pItem) throws JspException {
    put("item", pItem);
    GetTrackedItemOutcomeTextTagWrapper tag = new GetTrackedItemOutcomeTextTagWrapper();
    tag.setItem("${item}");
    tag.setVar("text");
    start(tag);
    return var("text");
  }

  @Test
  public void getTrackedItemOutcomesFilesItemsByStageAndOutcome() throws JspException {
    // notIndexed fails at the indexing stage. shown succeeds at result and has a failed group on
    // page 2 and a succeeding group on page 1.
    ItemTrace notIndexed = trace("/a");
    notIndexed.getSummary().setIndexed(FAIL);
    ItemTrace shown = trace("/b");
    shown.getSummary().setResult(SUCCEED);
    shown.getResultCollection().getGrouping().setGroups(Arrays.asList(group(FAIL, 2), group(SUCCEED, 1)));
    Map<ItemTrace, String> byItem = outcomes(notIndexed, shown);

    // Stages with no items are expected to be missing from the map. shown is filed under both
    // grouping and withinFirstPage, yet its single text in byItem is the withinFirstPage one.
    Map<String, Map<String, List<ItemTrace>>> expected = new HashMap<String, Map<String, List<ItemTrace>>>();
    expected.put("accessIndex", Collections.singletonMap("failed", Arrays.asList(notIndexed)));
    expected.put("grouping", Collections.singletonMap("succeed", Arrays.asList(shown)));
    expected.put("withinFirstPage", Collections.singletonMap("succeed", Arrays.asList(shown)));
    assertEquals(expected, var("outcomes"));
    assertEquals("accessIndex_failed", byItem.get(notIndexed));
    assertEquals("withinFirstPage_succeed", byItem.get(shown));
  }

  @Test
  public void getTrackedItemOutcomeTextGivesTheItemsOutcome() throws JspException {
    ItemTrace item = trace("/a");
    // A constraint failure maps to the checkConstraints stage.
    item.getSummary().setConstraint(FAIL);
    assertEquals("checkConstraints_failed", outcomeText(item));
  }

  @Test
  public void eachStageAndOutcomeAndTheSameTextForOneItem() throws JspException {
    // Keyed by the text each item is built to produce. Retrieval failure gives notInCategory with
    // no terms and failed with a term. Item failure gives notMetRequerements with a failed
    // maxDocuments limit and excludedByOperators without one. Statement failure gives
    // notConsidered with retMax, relevanceTooLow with relevMin, and otherwise notMetRequerements.
    Map<String, ItemTrace> items = new LinkedHashMap<String, ItemTrace>();
    ItemTrace item = trace("/1");
    item.getSummary().setRetrieval(FAIL);
    items.put("retrieveCandidates_notInCategory", item);
    item = trace("/2");
    item.getSummary().setRetrieval(FAIL);
    item.getItemRetrieval().getTermLookup().setTerms(Arrays.asList("shirt"));
    items.put("retrieveCandidates_failed", item);
    item = trace("/3");
    item.getSummary().setItem(FAIL);
    limit(item.getItemRetrieval(), "maxDocuments");
    items.put("matchingTerms_notMetRequerements", item);
    item = trace("/4");
    item.getSummary().setItem(FAIL);
    items.put("matchingTerms_excludedByOperators", item);
    item = trace("/5");
    item.getSummary().setStatement(FAIL);
    limit(item.getStatementRetrieval(), "retMax");
    items.put("statementTerms_notConsidered", item);
    item = trace("/6");
    item.getSummary().setStatement(FAIL);
    limit(item.getStatementRetrieval(), "relevMin");
    items.put("statementTerms_relevanceTooLow", item);
    item = trace("/7");
    item.getSummary().setStatement(FAIL);
    items.put("statementTerms_notMetRequerements", item);
    item = trace("/8");
    item.getSummary().setRelevance(FAIL);
    items.put("calculateScores_failed", item);
    // A result success whose only group failed on page 2 gives withinFirstPage_failed. For the
    // collectResults cases, a failed pool gives failed. A failed result-list control keyed t gives
    // excludedByStatement, and one keyed doc gives excludedByGroup.
    item = trace("/9");
    item.getSummary().setResult(SUCCEED);
    item.getResultCollection().getGrouping().setGroups(Arrays.asList(group(FAIL, 2)));
    items.put("withinFirstPage_failed", item);
    item = trace("/10");
    ItemTrace.ResultCollection.Pool pool = new ItemTrace.ResultCollection.Pool();
    pool.setStatus(FAIL);
    item.getResultCollection().setPool(pool);
    items.put("collectResults_failed", item);
    item = trace("/11");
    item.getResultCollection().getResultListControls().setResultListControls(Collections.singletonMap("t", FAIL));
    items.put("collectResults_excludedByStatement", item);
    item = trace("/12");
    item.getResultCollection().getResultListControls().setResultListControls(Collections.singletonMap("doc", FAIL));
    items.put("collectResults_excludedByGroup", item);

    // Unchanged from trace, so this item is expected to have no outcome from either tag.
    ItemTrace passed = trace("/13");
    List<ItemTrace> all = new ArrayList<ItemTrace>(items.values());
    all.add(passed);
    Map<ItemTrace, String> byItem = outcomes(all.toArray(new ItemTrace[0]));
    // Both tags must agree on every item's text.
    for (Map.Entry<String, ItemTrace> entry : items.entrySet()) {
      assertEquals(entry.getKey(), byItem.get(entry.getValue()));
      assertEquals(entry.getKey(), outcomeText(entry.getValue()));
    }
    assertNull(byItem.get(passed));
    assertNull(outcomeText(passed));
  }

  @Test
  public void excludedByTypeWhereEveryTypeControlFailed() throws JspException {
    // Every type control failed, so the item is expected to be excluded by type. The same item is
    // then given one succeeding control, and one success is enough to give no outcome.
    ItemTrace item = trace("/a");
    item.getResultCollection().getResultListControls().setResultListTypes(Arrays.asList(control(FAIL), control(FAIL)));
    assertEquals("collectResults_excludedByType", outcomes(item).get(item));

    item.getResultCollection().getResultListControls().setResultListTypes(Arrays.asList(control(FAIL), control(SUCCEED)));
    assertNull(outcomes(item).get(item));
  }
}
