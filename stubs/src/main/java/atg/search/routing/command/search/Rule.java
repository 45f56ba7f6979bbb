/*
 * Stand-in for the search engine response class atg.search.routing.command.search.Rule: a query rule that fired, with the documents it affected.
 */
package atg.search.routing.command.search;

import java.util.List;

public class Rule {

  private int mId;
  private String mName;
  private int mTotal;
  private List<ExcludedDocument> mDocuments;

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

  public int getTotal() {
    return mTotal;
  }

  public void setTotal(int pTotal) {
    mTotal = pTotal;
  }

  public List<ExcludedDocument> getDocuments() {
    return mDocuments;
  }

  public void setDocuments(List<ExcludedDocument> pDocuments) {
    mDocuments = pDocuments;
  }
}
