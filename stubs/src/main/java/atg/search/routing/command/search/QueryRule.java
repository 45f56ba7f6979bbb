/*
 * Stand-in for the search engine response class atg.search.routing.command.search.QueryRule.
 */
package atg.search.routing.command.search;

import java.util.List;

public class QueryRule {

  private List<QueryRuleOperation> mOperations;

  public List<QueryRuleOperation> getOperations() {
    return mOperations;
  }

  public void setOperations(List<QueryRuleOperation> pOperations) {
    mOperations = pOperations;
  }
}
