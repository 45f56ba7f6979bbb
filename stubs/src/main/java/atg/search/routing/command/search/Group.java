/*
 * Stand-in for the search engine response class atg.search.routing.command.search.Group.
 */
package atg.search.routing.command.search;

public class Group {

  private DiagnosticStatus mStatus;
  private int mPage;

  public DiagnosticStatus getStatus() {
    return mStatus;
  }

  public void setStatus(DiagnosticStatus pStatus) {
    mStatus = pStatus;
  }

  public int getPage() {
    return mPage;
  }

  public void setPage(int pPage) {
    mPage = pPage;
  }
}
