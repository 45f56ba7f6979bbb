/*
 * Stand-in for the search engine response class atg.search.routing.command.search.Limit.
 */
package atg.search.routing.command.search;

public class Limit {

  private DiagnosticStatus mStatus;

  public DiagnosticStatus getStatus() {
    return mStatus;
  }

  public void setStatus(DiagnosticStatus pStatus) {
    mStatus = pStatus;
  }
}
