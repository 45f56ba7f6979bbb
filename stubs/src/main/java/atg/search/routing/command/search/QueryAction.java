/*
 * Stand-in for the search engine response class atg.search.routing.command.search.QueryAction.
 */
package atg.search.routing.command.search;

import java.util.List;

public class QueryAction {

  private List<QueryActionItem> mActions;

  public List<QueryActionItem> getActions() {
    return mActions;
  }

  public void setActions(List<QueryActionItem> pActions) {
    mActions = pActions;
  }
}
