/*
 * Stand-in for the platform class
 * atg.repository.search.config.SearchDimensionManagerService: the configured
 * search dimensions.
 */
package atg.repository.search.config;

public class SearchDimensionManagerService {

  private SearchDimension[] mSearchDimensions = new SearchDimension[0];

  public SearchDimension[] getSearchDimensions() {
    return mSearchDimensions;
  }

  public void setSearchDimensions(SearchDimension[] pSearchDimensions) {
    mSearchDimensions = pSearchDimensions;
  }

  public SearchDimension getSearchDimensionByName(String pName) {
    for (SearchDimension dimension : mSearchDimensions) {
      if (dimension.getDimensionName().equals(pName)) {
        return dimension;
      }
    }
    return null;
  }

  public LanguageDimensionService getLanguageDimensionService() {
    for (SearchDimension dimension : mSearchDimensions) {
      if (dimension instanceof LanguageDimensionService) {
        return (LanguageDimensionService) dimension;
      }
    }
    return null;
  }

  /**
   * Fixed at true in this stub, unlike a platform service, whose loggingError flag is set through
   * its configuration.
   */
  public boolean isLoggingError() {
    return true;
  }

  public void logError(Throwable pError) {
    System.err.println("**** Error\t" + getClass().getName() + "\t" + pError);
  }
}
