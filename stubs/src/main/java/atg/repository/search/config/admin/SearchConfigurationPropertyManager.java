/*
 * Stand-in for the platform class
 * atg.repository.search.config.admin.SearchConfigurationPropertyManager:
 * the names of the search configuration repository's properties.
 */
package atg.repository.search.config.admin;

public class SearchConfigurationPropertyManager {

  public String getDimensionFolderDimensionServicePropertyName() {
    return "dimensionService";
  }

  public String getDimensionFolderChildDimensionFoldersPropertyName() {
    return "childDimensionFolders";
  }

  public String getDimensionFolderSearchConfigsPropertyName() {
    return "searchConfigs";
  }

  public String getDimensionFolderParentDimensionFoldersPropertyName() {
    return "parentDimensionFolders";
  }

  public String getDimensionNodeDimensionValuePropertyName() {
    return "dimensionValue";
  }

  public String getSearchConfigBaseSearchConfigPropertyName() {
    return "baseSearchConfig";
  }

  public String getBaseSearchConfigLocalePropertyName() {
    return "locale";
  }

  public String getSearchConfigDerivedLocalePropertyName() {
    return "derivedLocale";
  }

  public String getRankingPropertyAvailableRankingPropertyPropertyName() {
    return "availableRankingProperty";
  }

  public String getAvailableRankingPropertyValueTypePropertyName() {
    return "valueType";
  }

  public String getAvailableRankingPropertyPropertyNamePropertyName() {
    return "propertyName";
  }

  public String getRankingPropertyDataTypePropertyName() {
    return "dataType";
  }

  public String getRankingPropertyRangeMethodPropertyName() {
    return "rangeMethod";
  }

  public String getRankingPropertyValueRanksPropertyName() {
    return "valueRanks";
  }

  public String getRankingPropertyDefaultRankPropertyName() {
    return "defaultRank";
  }
}
