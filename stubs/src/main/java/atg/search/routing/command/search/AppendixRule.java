/*
 * Stand-in for the search engine response class atg.search.routing.command.search.AppendixRule.
 */
package atg.search.routing.command.search;

public class AppendixRule {

  private int mId;
  private String mName;
  private Source mSource;

  public int getId() {
    return mId;
  }

  public void setId(int pId) {
    mId = pId;
  }

  public String getName() {
    return mName;
  }

  public void setName(String pName) {
    mName = pName;
  }

  public Source getSource() {
    return mSource;
  }

  public void setSource(Source pSource) {
    mSource = pSource;
  }

  /** The rule source text. */
  public static class Source {

    private String mSource;

    public String getSource() {
      return mSource;
    }

    public void setSource(String pSource) {
      mSource = pSource;
    }
  }
}
