/*
 * Stand-in for the platform class atg.core.util.NumberTable.
 */
package atg.core.util;

public class NumberTable {

  public static Integer getInteger(int pValue) {
    return Integer.valueOf(pValue);
  }
}
