/*
 * Stand-in for the platform class
 * atg.repository.search.config.LanguageDimensionService: the language dimension.
 */
package atg.repository.search.config;

import java.util.Locale;

public class LanguageDimensionService extends SearchDimension {

  /**
   * @param pLocale a locale such as fr_FR
   * @return its display name, such as French (France)
   */
  public String getLocaleDisplayName(String pLocale) {
    return Locale.forLanguageTag(pLocale.replace('_', '-')).getDisplayName();
  }
}
