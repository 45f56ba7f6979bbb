/*
 * Tests two tags that read the meta properties registered on the MetaPropertiesHelper component.
 * The summary tag turns one ranking-property item into a line of text from its data type, value
 * type, range method and value ranks, using the named resource bundle. The indexed-values tag
 * returns the meta properties as an array sorted by display name. Setup registers three properties
 * and declares the two item descriptors the summary helper fills in.
 */
package atg.assetui.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import atg.assetui.search.taglib.elwrap.GetIndexedPropertyValuesTagWrapper;
import atg.assetui.search.taglib.elwrap.GetRankingPropertySummaryTagWrapper;
import atg.repository.MemoryRepository;
import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.junit.Before;
import org.junit.Test;

/**
 * getRankingPropertySummary and getIndexedPropertyValues, both over the
 * indexed meta properties.
 */
public class RankingAndIndexedPropertiesTest extends TagTestSupport {

  private MetaProperty color;

  @Before
  public void setUpProperties() {
    // Only color gets value display names; the string summary is expected to show them in place of
    // the keys.
    color = property("color", "Color");
    Map<String, String> colors = new HashMap<String, String>();
    colors.put("red", "Red");
    colors.put("blue", "Blue");
    colors.put("green", "Green");
    color.setDisplayValues(colors);
    this.<MetaPropertiesHelper>component("/atg/commerce/search/MetaPropertiesHelper").setProperties(
        new LinkedHashSet<MetaProperty>(Arrays.asList(color, property("size", "size"), property("brand", "Brand"))));
    // The descriptors declare exactly the properties the summary helper sets on its two items.
    repository.addItemDescriptor("rankingProperty", null, "availableRankingProperty", "dataType", "rangeMethod",
        "valueRanks", "defaultRank");
    repository.addItemDescriptor("availableRankingProperty", null, "valueType", "propertyName");
  }

  private MetaProperty property(String pName, String pDisplayName) {
    MetaProperty property = new MetaProperty();
    property.setName(pName);
    property.setDisplayName(pDisplayName);
    return property;
  }

  /**
   * pValueRanks must alternate key and rank. The LinkedHashMap keeps them in the order given, and
   * an odd count makes the loop read past the end of the array.
   */
  private Object summary(String pDataType, String pValueType, String pRangeMethod, Object... pValueRanks)
      throws JspException {
    MemoryRepository.Item available = repository.createItem("available", "availableRankingProperty");
    available.setPropertyValue("valueType", pValueType);
    available.setPropertyValue("propertyName", "color");
    MemoryRepository.Item ranking = repository.createItem("ranking", "rankingProperty");
    ranking.setPropertyValue("availableRankingProperty", available);
    ranking.setPropertyValue("dataType", pDataType);
    ranking.setPropertyValue("rangeMethod", pRangeMethod);
    // The default rank 0 is what the string and enum summaries show as "All others".
    ranking.setPropertyValue("defaultRank", 0);
    Map<Object, Object> ranks = new LinkedHashMap<Object, Object>();
    for (int i = 0; i < pValueRanks.length; i += 2) {
      ranks.put(pValueRanks[i], pValueRanks[i + 1]);
    }
    ranking.setPropertyValue("valueRanks", ranks);
    put("ranking", ranking);
    GetRankingPropertySummaryTagWrapper tag = new GetRankingPropertySummaryTagWrapper();
    tag.setItem("${ranking}");
    tag.setBundle("atg.assetui.search.Resources");
    tag.setVar("summary");
    start(tag);
    return var("summary");
  }

  @Test
  public void getRankingPropertySummaryOfANumberRange() throws JspException {
    // From the ranges "10-100" and "5-10", the lowest start, 5, and the highest end, 100, are
    // expected, even though the map lists the higher range first.
    assertEquals("Numbers ranked from lowest (5) to highest (100)",
        summary("integer", "range", "low-to-high", "10-100", 2, "5-10", 1));
  }

  @Test
  public void getRankingPropertySummaryOfEachDataTypeAndRangeMethod() throws JspException {
    // The same two date ranges are reused for every date case. Each case differs only in range
    // method or value type.
    Object[] dates = { "06/01/2021-06/30/2021", 3, "01/01/2020-12/31/2020", 5 };
    assertEquals("Dates ranked from latest (06/30/2021) to earliest (01/01/2020)",
        summary("date", "range", "high-to-low", dates));
    assertEquals("Dates ranked from earliest (01/01/2020) to latest (06/30/2021)",
        summary("date", "range", "low-to-high", dates));
    assertEquals("Dates from 01/01/2020 to 06/30/2021, ranked manually", summary("date", "range", "manual", dates));
    assertEquals("Ranked by individual dates", summary("date", "element", null, dates));
    assertEquals("Numbers ranked from highest (10) to lowest (1)", summary("float", "range", "high-to-low", "1-10", 1));
    assertEquals("Numbers from 1 to 10, ranked manually", summary("integer", "range", "manual", "1-10", 1));
    assertEquals("Ranked by individual numbers", summary("float", "element", null, "1-10", 1));
    assertEquals("Ranked by true or false", summary("boolean", null, null, "true", 1));
    // string and enum values by weight, the default rank as "All others", the third cut short
    assertEquals("Values ranked: All others, Blue, Gre...",
        summary("string", "element", null, "red", 3, "blue", 1, "green", 2));
    // Red's rank 3 lies above the default 0, so "All others" is expected first. Enum values are
    // expected under the "Choices" label instead of "Values".
    assertEquals("Choices ranked: All others, Red", summary("enum", "element", null, "red", 3));
  }

  @Test
  public void getRankingPropertySummaryIsNullWithoutValueRanks() throws JspException {
    // The variable is seeded with "stale", so null shows the tag overwrote it when there were no
    // value ranks.
    put("summary", "stale");
    assertNull(summary("boolean", null, null));
  }

  @Test
  public void getIndexedPropertyValuesSortsByDisplayName() throws JspException {
    GetIndexedPropertyValuesTagWrapper tag = new GetIndexedPropertyValuesTagWrapper();
    tag.setVar("properties");
    start(tag);
    Object[] properties = (Object[]) var("properties");
    // The expected order is Brand, Color, size, sorted by display name rather than the order in
    // which setup registered the properties.
    assertArrayEquals(new Object[] { "Brand", "Color", "size" }, new Object[] {
        ((MetaProperty) properties[0]).getDisplayName(), ((MetaProperty) properties[1]).getDisplayName(),
        ((MetaProperty) properties[2]).getDisplayName() });
  }
}
