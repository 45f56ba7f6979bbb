/*
 * Stand-in for the platform class atg.core.util.ArraySorter.
 */
package atg.core.util;

import java.util.Arrays;
import java.util.Comparator;

public class ArraySorter {

  /**
   * Sorts the array in place by the sort order and returns it.
   */
  public static Object[] sort(Object[] pArray, final SortOrder pSortOrder) {
    Arrays.sort(pArray, new Comparator<Object>() {
      public int compare(Object pObject1, Object pObject2) {
        return pSortOrder.order(pObject1, pObject2);
      }
    });
    return pArray;
  }
}
