/*
 * Stand-in for the search engine class atg.search.routing.utils.Language: a
 * language by its English name.
 */
package atg.search.routing.utils;

import java.util.Locale;

public class Language {

  private String mName;

  public void setName(String pName) {
    mName = pName;
  }

  public String toString() {
    return mName;
  }

  /**
   * @param pName a language name such as english
   * @return its ISO code such as en, null for a name no locale knows
   */
  public static String getLanguageCode(String pName) {
    for (String code : Locale.getISOLanguages()) {
      if (new Locale(code).getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(pName)) {
        return code;
      }
    }
    return null;
  }
}
