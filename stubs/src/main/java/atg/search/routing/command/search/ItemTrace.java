/*
 * Stand-in for the search engine response class atg.search.routing.command.search.ItemTrace: how the engine treated a tracked item.
 */
package atg.search.routing.command.search;

import java.util.List;
import java.util.Map;

public class ItemTrace {

  private String mUrl;
  private Summary mSummary;
  private Retrieval mItemRetrieval;
  private Retrieval mStatementRetrieval;
  private ResultCollection mResultCollection;

  public String getUrl() {
    return mUrl;
  }

  public void setUrl(String pUrl) {
    mUrl = pUrl;
  }

  public Summary getSummary() {
    return mSummary;
  }

  public void setSummary(Summary pSummary) {
    mSummary = pSummary;
  }

  public Retrieval getItemRetrieval() {
    return mItemRetrieval;
  }

  public void setItemRetrieval(Retrieval pItemRetrieval) {
    mItemRetrieval = pItemRetrieval;
  }

  public Retrieval getStatementRetrieval() {
    return mStatementRetrieval;
  }

  public void setStatementRetrieval(Retrieval pStatementRetrieval) {
    mStatementRetrieval = pStatementRetrieval;
  }

  public ResultCollection getResultCollection() {
    return mResultCollection;
  }

  public void setResultCollection(ResultCollection pResultCollection) {
    mResultCollection = pResultCollection;
  }

  /** The status of each stage. */
  public static class Summary {

    private DiagnosticStatus mIndexed;
    private DiagnosticStatus mRetrieval;
    private DiagnosticStatus mConstraint;
    private DiagnosticStatus mItem;
    private DiagnosticStatus mStatement;
    private DiagnosticStatus mRelevance;
    private DiagnosticStatus mResult;

    public DiagnosticStatus getIndexed() {
      return mIndexed;
    }

    public void setIndexed(DiagnosticStatus pIndexed) {
      mIndexed = pIndexed;
    }

    public DiagnosticStatus getRetrieval() {
      return mRetrieval;
    }

    public void setRetrieval(DiagnosticStatus pRetrieval) {
      mRetrieval = pRetrieval;
    }

    public DiagnosticStatus getConstraint() {
      return mConstraint;
    }

    public void setConstraint(DiagnosticStatus pConstraint) {
      mConstraint = pConstraint;
    }

    public DiagnosticStatus getItem() {
      return mItem;
    }

    public void setItem(DiagnosticStatus pItem) {
      mItem = pItem;
    }

    public DiagnosticStatus getStatement() {
      return mStatement;
    }

    public void setStatement(DiagnosticStatus pStatement) {
      mStatement = pStatement;
    }

    public DiagnosticStatus getRelevance() {
      return mRelevance;
    }

    public void setRelevance(DiagnosticStatus pRelevance) {
      mRelevance = pRelevance;
    }

    public DiagnosticStatus getResult() {
      return mResult;
    }

    public void setResult(DiagnosticStatus pResult) {
      mResult = pResult;
    }
  }

  /** Item or statement retrieval. */
  public static class Retrieval {

    private TermLookup mTermLookup;
    private Limits mLimits;

    public TermLookup getTermLookup() {
      return mTermLookup;
    }

    public void setTermLookup(TermLookup pTermLookup) {
      mTermLookup = pTermLookup;
    }

    public Limits getLimits() {
      return mLimits;
    }

    public void setLimits(Limits pLimits) {
      mLimits = pLimits;
    }

    public static class TermLookup {

      private List<String> mTerms;

      public List<String> getTerms() {
        return mTerms;
      }

      public void setTerms(List<String> pTerms) {
        mTerms = pTerms;
      }
    }

    public static class Limits {

      private Map<String, Limit> mLimitsMap;

      public Map<String, Limit> getLimitsMap() {
        return mLimitsMap;
      }

      public void setLimitsMap(Map<String, Limit> pLimitsMap) {
        mLimitsMap = pLimitsMap;
      }
    }
  }

  public static class ResultCollection {

    private Grouping mGrouping;
    private Pool mPool;
    private ResultListControls mResultListControls;

    public Grouping getGrouping() {
      return mGrouping;
    }

    public void setGrouping(Grouping pGrouping) {
      mGrouping = pGrouping;
    }

    public Pool getPool() {
      return mPool;
    }

    public void setPool(Pool pPool) {
      mPool = pPool;
    }

    public ResultListControls getResultListControls() {
      return mResultListControls;
    }

    public void setResultListControls(ResultListControls pResultListControls) {
      mResultListControls = pResultListControls;
    }

    public static class Grouping {

      private List<Group> mGroups;

      public List<Group> getGroups() {
        return mGroups;
      }

      public void setGroups(List<Group> pGroups) {
        mGroups = pGroups;
      }
    }

    public static class Pool {

      private DiagnosticStatus mStatus;

      public DiagnosticStatus getStatus() {
        return mStatus;
      }

      public void setStatus(DiagnosticStatus pStatus) {
        mStatus = pStatus;
      }
    }

    public static class ResultListControls {

      private List<Control> mResultListTypes;
      private Map<String, DiagnosticStatus> mResultListControls;

      public List<Control> getResultListTypes() {
        return mResultListTypes;
      }

      public void setResultListTypes(List<Control> pResultListTypes) {
        mResultListTypes = pResultListTypes;
      }

      public Map<String, DiagnosticStatus> getResultListControls() {
        return mResultListControls;
      }

      public void setResultListControls(Map<String, DiagnosticStatus> pResultListControls) {
        mResultListControls = pResultListControls;
      }
    }
  }
}
