/*
 * Stand-in for the search engine response class atg.search.routing.command.search.RuleAppendix: the rules a response refers to.
 */
package atg.search.routing.command.search;

import java.util.List;

public class RuleAppendix {

  private List<AppendixRule> mRules;

  public List<AppendixRule> getRules() {
    return mRules;
  }

  public void setRules(List<AppendixRule> pRules) {
    mRules = pRules;
  }
}
