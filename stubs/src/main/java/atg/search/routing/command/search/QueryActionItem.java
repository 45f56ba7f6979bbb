/*
 * Stand-in for the search engine response class atg.search.routing.command.search.QueryActionItem.
 */
package atg.search.routing.command.search;

import java.util.List;

public class QueryActionItem {

  private String mId;
  private String mRule;
  private List<String> mActionArgs;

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

  public List<String> getActionArgs() {
    return mActionArgs;
  }

  public void setActionArgs(List<String> pActionArgs) {
    mActionArgs = pActionArgs;
  }
}
