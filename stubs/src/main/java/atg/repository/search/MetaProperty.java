/*
 * Stand-in for the platform class atg.repository.search.MetaProperty: an
 * indexed property with its display name and the display texts of its values.
 */
package atg.repository.search;

import java.util.HashMap;
import java.util.Map;

public class MetaProperty {

  private String mName;
  private String mDisplayName;
  private Map<String, String> mDisplayValues = new HashMap<String, String>();
  private boolean mRepositoryIdProperty;

  public String getName() {
    return mName;
  }

  public void setName(String pName) {
    mName = pName;
  }

  public String getDisplayName() {
    return mDisplayName;
  }

  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  public void setDisplayValues(Map<String, String> pDisplayValues) {
    mDisplayValues = pDisplayValues;
  }

  /**
   * @return the value's display text, the value itself where the property has
   *         no display values
   * @throws IllegalArgumentException for a value the property doesn't know
   */
  public String getDisplayValue(String pValue) {
    if (mDisplayValues.isEmpty()) {
      return pValue;
    }
    String displayValue = mDisplayValues.get(pValue);
    if (displayValue == null) {
      throw new IllegalArgumentException("Unknown value " + pValue + " of " + mName);
    }
    return displayValue;
  }

  public boolean isRepositoryIdProperty() {
    return mRepositoryIdProperty;
  }

  public void setRepositoryIdProperty(boolean pRepositoryIdProperty) {
    mRepositoryIdProperty = pRepositoryIdProperty;
  }
}
