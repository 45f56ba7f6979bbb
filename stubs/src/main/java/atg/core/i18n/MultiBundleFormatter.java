/*
 * Stand-in for the platform class atg.core.i18n.MultiBundleFormatter.
 */
package atg.core.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MultiBundleFormatter {

  private String[] mBundleNames = new String[0];

  public void setBundleNames(String[] pBundleNames) {
    mBundleNames = pBundleNames;
  }

  /**
   * @return the message of the first configured bundle that holds the key
   */
  public String format(String pKey) {
    for (String bundleName : mBundleNames) {
      ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
      if (bundle.containsKey(pKey)) {
        return bundle.getString(pKey);
      }
    }
    throw new MissingResourceException("No bundle holds " + pKey, getClass().getName(), pKey);
  }
}
