/*
 * Stand-in for the platform class atg.core.util.StringUtils.
 */
package atg.core.util;

public class StringUtils {

  public static boolean isEmpty(String pString) {
    return pString == null || pString.length() == 0;
  }
}
