/*
 * Stand-in for the search engine response class atg.search.routing.command.search.Result: a search result.
 */
package atg.search.routing.command.search;

import java.util.Map;

public class Result {

  private Document mDocument;
  private String mExcludedName;

  public Document getDocument() {
    return mDocument;
  }

  public void setDocument(Document pDocument) {
    mDocument = pDocument;
  }

  public String getExcludedName() {
    return mExcludedName;
  }

  public void setExcludedName(String pExcludedName) {
    mExcludedName = pExcludedName;
  }

  /** An indexed document. */
  public static class Document {

    private String mUrl;
    private Map<String, Object> mProperties;

    public String getUrl() {
      return mUrl;
    }

    public void setUrl(String pUrl) {
      mUrl = pUrl;
    }

    public Map<String, Object> getProperties() {
      return mProperties;
    }

    public void setProperties(Map<String, Object> pProperties) {
      mProperties = pProperties;
    }
  }
}
