/*
 * Stand-in for the search engine response class atg.search.routing.command.search.QueryRuleOperation.
 */
package atg.search.routing.command.search;

import java.util.List;

public class QueryRuleOperation {

  private String mId;
  private String mRule;
  private List<String> mItems;

  public String getId() {
    return mId;
  }

  public void setId(String pId) {
    mId = pId;
  }

  public String getRule() {
    return mRule;
  }

  public void setRule(String pRule) {
    mRule = pRule;
  }

  public List<String> getItems() {
    return mItems;
  }

  public void setItems(List<String> pItems) {
    mItems = pItems;
  }
}
