/*
 * Stand-in for the search engine response class atg.search.routing.command.search.Diagnostics.
 */
package atg.search.routing.command.search;

import java.util.List;

public class Diagnostics {

  private Trace mTrace;

  public Trace getTrace() {
    return mTrace;
  }

  public void setTrace(Trace pTrace) {
    mTrace = pTrace;
  }

  /** The traced items. */
  public static class Trace {

    private List<ItemTrace> mItems;

    public List<ItemTrace> getItems() {
      return mItems;
    }

    public void setItems(List<ItemTrace> pItems) {
      mItems = pItems;
    }
  }
}
