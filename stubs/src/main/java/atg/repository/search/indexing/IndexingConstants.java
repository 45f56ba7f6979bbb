/*
 * Stand-in for the platform class
 * atg.repository.search.indexing.IndexingConstants: the indexed property types.
 */
package atg.repository.search.indexing;

public class IndexingConstants {

  public static final String PROP_TYPE_DATE = "date";
  public static final String PROP_TYPE_FLOAT = "float";
  public static final String PROP_TYPE_INTEGER = "integer";
  public static final String PROP_TYPE_BOOLEAN = "boolean";
  public static final String PROP_TYPE_STRING = "string";
  public static final String PROP_TYPE_ENUM = "enum";
}
