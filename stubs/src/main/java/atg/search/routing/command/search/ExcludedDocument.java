/*
 * Stand-in for the search engine response class atg.search.routing.command.search.ExcludedDocument: a document a rule affected; its value is its url.
 */
package atg.search.routing.command.search;

public class ExcludedDocument {

  private String mValue;
  private int mGroup;

  public String getValue() {
    return mValue;
  }

  public void setValue(String pValue) {
    mValue = pValue;
  }

  public int getGroup() {
    return mGroup;
  }

  public void setGroup(int pGroup) {
    mGroup = pGroup;
  }
}
