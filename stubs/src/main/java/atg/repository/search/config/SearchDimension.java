/*
 * Stand-in for the platform class atg.repository.search.config.SearchDimension.
 */
package atg.repository.search.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

public class SearchDimension {

  private String mDimensionName;
  private String mDisplayName;
  private List<String> mDimensionValues;
  private Map<String, String> mDimensionValueDisplayNames = new HashMap<String, String>();

  public String getDimensionName() {
    return mDimensionName;
  }

  public void setDimensionName(String pDimensionName) {
    mDimensionName = pDimensionName;
  }

  /**
   * @throws MissingResourceException where no display name is configured
   */
  public String getDisplayName() {
    if (mDisplayName == null) {
      throw new MissingResourceException("No display name", getClass().getName(), mDimensionName);
    }
    return mDisplayName;
  }

  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  public List<String> getDimensionValues() {
    return mDimensionValues;
  }

  public void setDimensionValues(List<String> pDimensionValues) {
    mDimensionValues = pDimensionValues;
  }

  /**
   * @throws MissingResourceException where the value has no display name
   */
  public String getDimensionValueDisplayName(String pValue) {
    String displayName = mDimensionValueDisplayNames.get(pValue);
    if (displayName == null) {
      throw new MissingResourceException("No display name", getClass().getName(), pValue);
    }
    return displayName;
  }

  public void setDimensionValueDisplayNames(Map<String, String> pDimensionValueDisplayNames) {
    mDimensionValueDisplayNames = pDimensionValueDisplayNames;
  }
}
