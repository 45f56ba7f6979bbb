/*
 * Tests the rule-list tags against a fixed three-rule appendix that is stored as the page
 * attribute "appendix" before each test. The exclusion, positioning and redirection tags pick
 * operations or actions out of a search response, match them to appendix rules and return
 * QueryRuleBean lists. The helper rules flattens such a list into "id name [description]" text, so
 * one assertion checks order, ids, names and descriptions at once. Further tests cover the
 * affected-items count and the excluded-group check.
 */
package atg.assetui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.assetui.search.taglib.elwrap.GetAffectedItemsTagWrapper;
import atg.assetui.search.taglib.elwrap.GetExclusionRulesTagWrapper;
import atg.assetui.search.taglib.elwrap.GetPositioningRulesTagWrapper;
import atg.assetui.search.taglib.elwrap.GetRedirectionRulesTagWrapper;
import atg.assetui.search.taglib.elwrap.GetSearchAdminQueryRulesTagWrapper;
import atg.assetui.search.taglib.elwrap.IsGroupExcludedTagWrapper;
import atg.assetui.search.testing.taglib.QueryRuleBean;
import atg.search.routing.command.search.AppendixRule;
import atg.search.routing.command.search.ExcludedDocument;
import atg.search.routing.command.search.QueryAction;
import atg.search.routing.command.search.QueryActionItem;
import atg.search.routing.command.search.QueryRule;
import atg.search.routing.command.search.QueryRuleOperation;
import atg.search.routing.command.search.Result;
import atg.search.routing.command.search.Rule;
import atg.search.routing.command.search.RuleAppendix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.junit.Before;
import org.junit.Test;

/**
 * The tags of the query rules a search response names: each rule's text comes
 * from the rule appendix through the rule source parser.
 */
public class QueryRuleTagsTest extends TagTestSupport {

  @Before
  public void setUpAppendix() {
    RuleAppendix appendix = new RuleAppendix();
    // The three sources have different markup. The expected descriptions show only the inner text
    // being used: "color = red" from the nested when, "brand = acme" from the rule and "/sale"
    // from the redirect.
    appendix.setRules(Arrays.asList(appendixRule(1, "hide-red", "<rule><when>color = red</when></rule>"),
        appendixRule(2, "boost", "<rule>brand = acme</rule>"), appendixRule(3, "go", "<redirect>/sale</redirect>")));
    put("appendix", appendix);
  }

  private AppendixRule appendixRule(int pId, String pName, String pSource) {
    AppendixRule.Source source = new AppendixRule.Source();
    source.setSource(pSource);
    AppendixRule rule = new AppendixRule();
    rule.setId(pId);
    rule.setName(pName);
    rule.setSource(source);
    return rule;
  }

  /**
   * trim drops the trailing space after the last bean. An empty list gives the empty string.
   */
  private String rules(List<?> pBeans) {
    StringBuilder text = new StringBuilder();
    for (Object bean : pBeans) {
      QueryRuleBean rule = (QueryRuleBean) bean;
      text.append(rule.getId()).append(' ').append(rule.getName()).append(" [").append(rule.getDescription()).append("] ");
    }
    return text.toString().trim();
  }

  @Test
  public void getExclusionRulesTakesTheExprOperations() throws JspException {
    QueryRule queryRules = new QueryRule();
    // Operations 1 and 3 carry an "expr" item and are kept, while operation 2, with only "sort",
    // is dropped. Operation 3 has appendix id 3, but the appendix names that rule "go", so its
    // description is expected to be empty.
    queryRules.setOperations(Arrays.asList(operation("1", "hide-red", "expr", "expr"), operation("2", "boost", "sort"),
        operation("3", "renamed", "expr")));
    put("queryRules", queryRules);
    GetExclusionRulesTagWrapper tag = new GetExclusionRulesTagWrapper();
    tag.setQueryRules("${queryRules}");
    tag.setRuleAppendix("${appendix}");
    tag.setVar("rules");
    start(tag);
    // a rule is described only where the appendix has its id and name
    assertEquals("1 hide-red [Exclusion: color = red] 3 renamed []", rules((List<?>) var("rules")));
  }

  private QueryRuleOperation operation(String pId, String pRule, String... pItems) {
    QueryRuleOperation operation = new QueryRuleOperation();
    operation.setId(pId);
    operation.setRule(pRule);
    operation.setItems(Arrays.asList(pItems));
    return operation;
  }

  private void putActions() {
    QueryAction actions = new QueryAction();
    // Action 2 carries RANKMOVE arguments and action 3 a redirect. The positioning tag is expected
    // to take only 2 and the redirection tag only 3, each description prefixed by its kind.
    actions.setActions(Arrays.asList(action("2", "boost", "RANKMOVE", "RANKMOVE"), action("3", "go", "redirect")));
    put("actions", actions);
  }

  private QueryActionItem action(String pId, String pRule, String... pArgs) {
    QueryActionItem action = new QueryActionItem();
    action.setId(pId);
    action.setRule(pRule);
    action.setActionArgs(Arrays.asList(pArgs));
    return action;
  }

  @Test
  public void getPositioningRulesTakesTheRankMoveActions() throws JspException {
    putActions();
    GetPositioningRulesTagWrapper tag = new GetPositioningRulesTagWrapper();
    tag.setQueryActions("${actions}");
    tag.setRuleAppendix("${appendix}");
    tag.setVar("rules");
    start(tag);
    assertEquals("2 boost [Position: brand = acme]", rules((List<?>) var("rules")));
  }

  @Test
  public void getRedirectionRulesTakesTheRedirectActions() throws JspException {
    putActions();
    GetRedirectionRulesTagWrapper tag = new GetRedirectionRulesTagWrapper();
    tag.setQueryActions("${actions}");
    tag.setRuleAppendix("${appendix}");
    tag.setVar("rules");
    start(tag);
    assertEquals("3 go [Redirection: /sale]", rules((List<?>) var("rules")));
  }

  @Test
  public void getSearchAdminQueryRulesTakesEveryRuleOfTheAppendix() throws JspException {
    GetSearchAdminQueryRulesTagWrapper tag = new GetSearchAdminQueryRulesTagWrapper();
    tag.setRuleAppendix("${appendix}");
    tag.setVar("rules");
    start(tag);
    // Every appendix rule is expected in appendix order with the "Query" prefix, whatever the
    // shape of its source.
    assertEquals("1 hide-red [Query: color = red] 2 boost [Query: brand = acme] 3 go [Query: /sale]",
        rules((List<?>) var("rules")));

    tag = new GetSearchAdminQueryRulesTagWrapper();
    // noAppendix was never put, so the expression resolves to null and the tag is expected to set
    // no variable.
    tag.setRuleAppendix("${noAppendix}");
    tag.setVar("none");
    start(tag);
    assertNull(var("none"));
  }

  /**
   * Builds a search result whose document has the given URL and the "id" and "displayName"
   * properties the affected-items tag is told to read.
   */
  private Result result(String pUrl, String pId, String pName, String pExcludedName) {
    Map<String, Object> properties = new HashMap<String, Object>();
    properties.put("id", pId);
    properties.put("displayName", pName);
    Result.Document document = new Result.Document();
    document.setUrl(pUrl);
    document.setProperties(properties);
    Result result = new Result();
    result.setDocument(document);
    result.setExcludedName(pExcludedName);
    return result;
  }

  @Test
  public void getAffectedItemsAddsTheRulesDocumentsOnThePage() throws JspException {
    // Both excluded documents belong to group 2, but only /p/1 is among the page results, so one
    // affected item is expected, with index 2 taken from the group. The count 7 comes from the
    // rule whose id and name both match the bean. The rule with the same id but the name boost has
    // total 3 and is not counted.
    List<ExcludedDocument> documents = new ArrayList<ExcludedDocument>();
    for (String url : new String[] { "/p/1", "/p/9" }) {
      ExcludedDocument document = new ExcludedDocument();
      document.setValue(url);
      document.setGroup(2);
      documents.add(document);
    }
    Rule rule = new Rule();
    rule.setId(1);
    rule.setName("hide-red");
    rule.setTotal(7);
    rule.setDocuments(documents);
    Rule sameIdOtherName = new Rule();
    sameIdOtherName.setId(1);
    sameIdOtherName.setName("boost");
    sameIdOtherName.setTotal(3);
    put("rules", Arrays.asList(rule, sameIdOtherName));
    put("results", Arrays.asList(result("/p/1", "p1", "Red shirt", null), result("/p/2", "p2", "Tie", null)));
    put("bean", new QueryRuleBean("1", "hide-red", "Exclusion"));
    GetAffectedItemsTagWrapper tag = new GetAffectedItemsTagWrapper();
    tag.setQueryRuleBean("${bean}");
    tag.setRules("${rules}");
    tag.setSearchResults("${results}");
    tag.setIdPropertyName("id");
    tag.setDisplaynamePropertyName("displayName");
    tag.setVar("affected");
    start(tag);
    QueryRuleBean bean = (QueryRuleBean) var("affected");
    assertEquals(7, bean.getAllAffectedItemsCount());
    assertEquals(1, bean.getAffectedItemsFromCurrentPage().size());
    QueryRuleBean.AffectedItem item = bean.getAffectedItemsFromCurrentPage().get(0);
    assertEquals("p1 2 Red shirt /p/1", item.getId() + " " + item.getIndex() + " " + item.getName() + " " + item.getUrl());
  }

  private Object groupExcluded(Result... pSubItems) throws JspException {
    put("subItems", Arrays.asList(pSubItems));
    IsGroupExcludedTagWrapper tag = new IsGroupExcludedTagWrapper();
    tag.setSubItems("${subItems}");
    tag.setVar("excluded");
    start(tag);
    return var("excluded");
  }

  @Test
  public void isGroupExcludedWhenEveryItemHasAnExcludedName() throws JspException {
    assertEquals(Boolean.TRUE, groupExcluded(result("/a", "a", "A", "rule1"), result("/b", "b", "B", "rule2")));
    // An excluded name of a single space is expected to count as no exclusion, so this group is
    // not excluded.
    assertEquals(Boolean.FALSE, groupExcluded(result("/a", "a", "A", "rule1"), result("/b", "b", "B", " ")));
  }
}
