/*
 * Stand-in for the platform class atg.repository.search.MetaPropertiesHelper:
 * the indexed meta properties.
 */
package atg.repository.search;

import java.util.LinkedHashSet;
import java.util.Set;

public class MetaPropertiesHelper {

  private Set<MetaProperty> mProperties = new LinkedHashSet<MetaProperty>();

  public Set<MetaProperty> getProperties() {
    return mProperties;
  }

  public void setProperties(Set<MetaProperty> pProperties) {
    mProperties = pProperties;
  }

  public MetaProperty getPropertyByName(String pName) {
    for (MetaProperty property : mProperties) {
      if (property.getName().equals(pName)) {
        return property;
      }
    }
    return null;
  }
}
