/*
 * Stand-in for the search engine response class atg.search.routing.command.search.SentenceFeature.
 */
package atg.search.routing.command.search;

public class SentenceFeature {

  private String mName;
  private String mValue;

  public String getName() {
    return mName;
  }

  public void setName(String pName) {
    mName = pName;
  }

  public String getValue() {
    return mValue;
  }

  public void setValue(String pValue) {
    mValue = pValue;
  }
}
