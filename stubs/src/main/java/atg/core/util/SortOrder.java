/*
 * Stand-in for the platform interface atg.core.util.SortOrder.
 */
package atg.core.util;

public interface SortOrder {

  int order(Object pObject1, Object pObject2);
}
