/*
 * Builds a one-line, localized summary of how a ranking property item ranks values and stores it
 * in the page variable. doStartTag reads the item's data type, range method, value-ranks map and
 * default rank, plus the value type of its linked available ranking property, and then picks a
 * message key from the named resource bundle. For date and numeric ranges, the message is filled
 * with the lowest lower bound and the highest upper bound parsed from the map keys. For strings
 * and enums, it is filled with the first few display values after sorting by weight. When the
 * value-ranks map is null or empty, the page variable is set to null.
 */
package atg.assetui.search.taglib;

import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;
import atg.repository.search.MetaPropertiesHelper;
import atg.repository.search.MetaProperty;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.repository.search.indexing.IndexingConstants;
import atg.search.web.assetmanager.SearchRepositoryUtils;
import atg.web.tagsupport.PageVariableTagSupport;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.jsp.JspException;

/**
 * The RankingPropertySummary tag.  This is the class responsible for
 * generating a user friendly summary of the value ranks as they are
 * set for a ranking property.  Given a RankingProperty
 * repository item, the RankingPropertySummaryTag will determine the
 * value ranks and generate a description of the ValueRanks.
 *
 */
public class GetRankingPropertySummaryTag extends PageVariableTagSupport
    {
    /**
     * Class version string.
     */
    public static final String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetRankingPropertySummaryTag.java#2 $$Change: 651448 $";
    /**
     * These range method and value type strings are matched case-insensitively against the item's
     * properties in doStartTag.
     */
    public static final String RANGEMETHOD_LOWTOHIGH  = "low-to-high";
    public static final String RANGEMETHOD_HIGHTOLOW  = "high-to-low";
    public static final String RANGEMETHOD_MANUAL     = "manual";
    public static final String VALUE_TYPE_RANGE       = "range";
    public static final String VALUE_TYPE_ELEMENT     = "element";
    /**
     * Value of the extra entry that carries the default rank in the string and enum summary.
     */
    public static final String ALL_OTHER_VALUES       = "All others";

    public static final String SEARCH_PROP_MGR_COMPONENT_PATH = "/atg/search/repository/SearchConfigurationPropertyManager";

    //-----------------------------------------------------
    //
    //
    //
    //-----------------------------------------------------
    private RepositoryItem mItem;

    public RepositoryItem getItem() {
		return mItem;
	}

    public void setItem(RepositoryItem pItem) {
		mItem = pItem;
	}

    //-----------------------------------------------------
    //
    // property bundle
    //
    //-----------------------------------------------------
    private String mBundle; // The locality specific bundle

    /**
     * Base name passed to ResourceBundle.getBundle; it must name a bundle that holds the
     * valueRankSummary_* keys used in doStartTag.
     */
    public String getBundle ()
        { return mBundle; }
    public void setBundle (String pBundle)
        { mBundle = pBundle; }

    //-----------------------------------------------------
    //
    // doStartTag()
    //
    //-----------------------------------------------------
    public int doStartTag ()
        throws JspException
        {
        // Resolved from the global Nucleus; it supplies every property name read from the ranking
        // property and available ranking property items.
        SearchConfigurationPropertyManager propertyManager =
                (SearchConfigurationPropertyManager) Nucleus.getGlobalNucleus().resolveName(SEARCH_PROP_MGR_COMPONENT_PATH);

        RepositoryItem rankingProperty      = getItem();
        // getBundle throws MissingResourceException when no bundle matches the name, so no page
        // variable is set in that case.
        ResourceBundle resourceBundle       = ResourceBundle.getBundle (getBundle ());
        RepositoryItem availableRankingProperty = (RepositoryItem) rankingProperty.getPropertyValue(
                propertyManager.getRankingPropertyAvailableRankingPropertyPropertyName ());

        // The value type comes from the available ranking property, not from the ranking property
        // itself; "range" or "element" selects the message family below.
        String valueType                    = (String) availableRankingProperty.getPropertyValue(propertyManager.getAvailableRankingPropertyValueTypePropertyName ());

        String dataType                     = (String) rankingProperty.getPropertyValue(propertyManager.getRankingPropertyDataTypePropertyName ());
        String rangeMethod                  =(String) rankingProperty.getPropertyValue(propertyManager.getRankingPropertyRangeMethodPropertyName ());
        String summary                      = null;
        // For range types, keys are "lower-upper" strings such as "10-20", or start and end dates
        // in MM/dd/yyyy form joined by "-". For string and enum types, keys are raw values. The
        // map's values are the ranks.
        Map valueRanks                      = (Map) rankingProperty.getPropertyValue(propertyManager.getRankingPropertyValueRanksPropertyName ());
        Integer defaultValue                =(Integer) rankingProperty.getPropertyValue(propertyManager.getRankingPropertyDefaultRankPropertyName ());

        // Each data type branch compares the IndexingConstants name case-insensitively. A data
        // type that matches no branch, or a range method that matches none of the three, leaves
        // summary null.
        if (IndexingConstants.PROP_TYPE_DATE.toString ().equalsIgnoreCase (dataType))
            {
            // check the value type
            if (VALUE_TYPE_RANGE.equalsIgnoreCase (valueType))
                {
                // check rangeMethod
                if (RANGEMETHOD_HIGHTOLOW.equalsIgnoreCase (rangeMethod))
                    {
                    // {0} receives the earliest start date and {1} the latest end date among the
                    // map keys, both formatted as MM/dd/yyyy.
                    summary = MessageFormat.format (resourceBundle.getString ("valueRankSummary_date_range_highlow"),
                            getMinDate(valueRanks),getMaxDate(valueRanks));
                    }
                else if (RANGEMETHOD_LOWTOHIGH.equalsIgnoreCase (rangeMethod))
                    {
                    summary = MessageFormat.format(resourceBundle.getString("valueRankSummary_date_range_lowhigh"),
                            getMinDate(valueRanks),getMaxDate(valueRanks));
                    }
                else if (RANGEMETHOD_MANUAL.equalsIgnoreCase (rangeMethod))
                    {
                    summary = MessageFormat.format (resourceBundle.getString ("valueRankSummary_date_range_manual"),
                            getMinDate(valueRanks),getMaxDate(valueRanks));
                    }
                }
            else if (VALUE_TYPE_ELEMENT.equalsIgnoreCase (valueType))
                {
                // Element-valued dates get a fixed message with no arguments.
                summary = resourceBundle.getString ("valueRankSummary_date_element");
                }
            }
        // numeric data
        else if (IndexingConstants.PROP_TYPE_FLOAT.toString ().equalsIgnoreCase (dataType) ||
                 IndexingConstants.PROP_TYPE_INTEGER.toString ().equalsIgnoreCase (dataType))
            {
            // check the value type
            if (VALUE_TYPE_RANGE.equalsIgnoreCase (valueType))
                {
                // check rangeMethod
                if (RANGEMETHOD_HIGHTOLOW.equalsIgnoreCase (rangeMethod))
                    {
                    // {0} is the smallest lower bound and {1} the largest upper bound among the
                    // keys; for example, keys "0-5" and "10-20" give 0 and 20.
                    summary = MessageFormat.format (resourceBundle.getString ("valueRankSummary_number_range_highlow"),
                            getMinNumeric(valueRanks),getMaxNumeric(valueRanks));
                    }
                else if (RANGEMETHOD_LOWTOHIGH.equalsIgnoreCase (rangeMethod))
                    {
                    summary = MessageFormat.format(resourceBundle.getString("valueRankSummary_number_range_lowhigh"),
                            getMinNumeric(valueRanks),getMaxNumeric(valueRanks));
                    }
                else if (RANGEMETHOD_MANUAL.equalsIgnoreCase (rangeMethod))
                    {
                    summary = MessageFormat.format (resourceBundle.getString ("valueRankSummary_number_range_manual"),
                            getMinNumeric(valueRanks),getMaxNumeric(valueRanks));
                    }
                }
            else if (VALUE_TYPE_ELEMENT.equalsIgnoreCase (valueType))
                {
                summary = resourceBundle.getString ("valueRankSummary_number_element");
                }
            }
        // boolean
        else if (IndexingConstants.PROP_TYPE_BOOLEAN.toString ().equalsIgnoreCase (dataType))
            {
            summary = resourceBundle.getString ("valueRankSummary_boolean");
            }
        // string or enum
        else if (IndexingConstants.PROP_TYPE_STRING.toString ().equalsIgnoreCase (dataType) ||
                 IndexingConstants.PROP_TYPE_ENUM.toString ().equalsIgnoreCase (dataType))
            {
            // get the summary
            MetaPropertiesHelper mph = SearchRepositoryUtils.getMetaPropertiesHelper ();
            // The MetaProperty for the ranked property's name supplies the display text of each
            // raw value in sortValueRanks.
            MetaProperty mp = mph.getPropertyByName ((String)availableRankingProperty.getPropertyValue (
                    propertyManager.getAvailableRankingPropertyPropertyNamePropertyName ()));
            String resBundleKey;

            if (IndexingConstants.PROP_TYPE_STRING.toString ().equalsIgnoreCase (dataType))
                {
                resBundleKey = "valueRankSummary_string";
                }
            else
                {
                resBundleKey = "valueRankSummary_enum";
                }
            // {0} receives at most three display values in ascending weight order, with the third
            // cut to three characters.
            summary = MessageFormat.format(resourceBundle.getString(resBundleKey),
                    buildStringRange (sortValueRanks (valueRanks, defaultValue, mp)));
            }

			// no summary when there are no value ranks
			if(valueRanks == null || valueRanks.size() == 0){
				// Whatever summary was built above, a null page variable here signals that the
				// item has no value ranks.
				setPageVariable(null);
			}else{        
				setPageVariable(summary);
			}
        return EVAL_BODY_INCLUDE;
        }

    /**
     * One ranked value for the string and enum summary; instances order by weight, lowest first,
     * so Collections.sort puts the lowest weights at the front. The class is non-static, so each
     * instance is bound to the enclosing tag.
     */
    public class ValueRank implements Comparable
        {
        private Integer mWeight;
        private String mValue;
        private String mDisplayValue;

        public Integer getWeight ()
            {
            return mWeight;
            }

        public void setWeight (Integer pWeight)
            {
            this.mWeight = pWeight;
            }

        public String getValue ()
            {
            return mValue;
            }

        public void setValue (String pValue)
            {
            this.mValue = pValue;
            }

        /**
         * Falls back to the raw value when no display value was given, as with the "All others"
         * entry built by the two-argument constructor.
         */
        public String getDisplayValue ()
            {
			if(mDisplayValue==null){
				return getValue();
			} else
				return mDisplayValue;
            }

        public void setDisplayValue (String pDisplayValue)
            {
            this.mDisplayValue = pDisplayValue;
            }

        public ValueRank (){}
        public ValueRank (Integer pWeight, String pValue)
            {
			this(pWeight, pValue, null);
            }

        public ValueRank (Integer pWeight, String pValue, String pDisplayValue)
            {
            setWeight (pWeight);
            setValue (pValue);
            setDisplayValue (pDisplayValue);
            }

        /**
         * Compares the unboxed weights only, so two ranks with the same weight count as equal
         * whatever their values.
         */
        public int compareTo (Object o)
            {
            if (mWeight > ((ValueRank)o).getWeight ())
                {
                return 1;
                }
            if (mWeight < ((ValueRank)o).getWeight ())
                {
                return -1;
                }

            return 0;
            }
        }

    /**
     * Takes the text after the first "-" in each key as the upper bound and keeps the largest. The
     * running maximum starts at 0, so an empty map yields "0", and keys "0-5" and "10-20" yield
     * "20".
     */
    private String getMaxNumeric (Map pValueRanks)
        {
        Map ranks   = new HashMap(pValueRanks);
        int maxValue = 0;
        int bound    = 0;
        String pair = null;
        String[] bounds = null;
        for (Object key : ranks.keySet())
            {
            pair = (String)key;
            bounds = pair.split ("-");
            if (bounds != null)
                {
                if (bounds.length > 0)
                    {
                    bound = Integer.parseInt (bounds[1]);
                    if (bound > maxValue)
                        {
                        maxValue = bound;
                        }
                    }
                }
            }
        return String.valueOf (maxValue);
        }

    /**
     * Takes the text before the first "-" in each key as the lower bound, and the first key seeds
     * the minimum. An empty map yields "0", and keys "3-5" and "10-20" yield "3".
     */
    private String getMinNumeric (Map pValueRanks)
        {
        Map ranks   = new HashMap(pValueRanks);
        int minValue = 0;
        int bound    = 0;
        String pair = null;
        String[] bounds = null;
        boolean first = true;
        for (Object key : ranks.keySet())
            {
            pair = (String)key;
            bounds = pair.split ("-");
            if (bounds != null)
                {
                if (bounds.length > 0)
                    {
                    bound = Integer.parseInt (bounds[0]);
                    if (first)
                        {
                        first = false;
                        minValue = bound;
                        }
                    else if (bound < minValue)
                        {
                        minValue = bound;
                        }
                    }
                }
            }
        return String.valueOf (minValue);
        }

    /**
     * Parses the part of each key before the first "-" as an MM/dd/yyyy date and keeps the
     * earliest. A parse failure is printed and leaves that key's date null. An empty map returns
     * today's date in the same format.
     */
    private String getMinDate (Map pValueRanks)
        {
        Map ranks   = new HashMap(pValueRanks);
        Date minValue = null;
        String[] pair = null;
        Date v        = null;
        SimpleDateFormat sdf = new SimpleDateFormat ("MM/dd/yyyy");
        boolean first = true;

        for (Object key : ranks.keySet())
            {
            pair = ((String)key).split ("-");
            v = null;
            try
                {
                if (pair != null)
                    {
                    if (pair.length > 0)
                        {
                        v = sdf.parse(pair[0]);
                        }
                    }
                }
            catch(ParseException e)
                {
                e.printStackTrace();
                }
            if (first)
                {
                first    = false;
                minValue = v;
                }
            else
                {
                assert v != null;
                if (v.before(minValue))
                    {
                    minValue = v;
                    }
                }
            }
        return minValue != null ? sdf.format (minValue) : sdf.format (new Date ()); 
        }

    /**
     * Mirror of getMinDate: it parses the part after the first "-" and keeps the latest date, and
     * an empty map also returns today's date.
     */
    private String getMaxDate(Map pValueRanks)
        {
        Map ranks 	     = new HashMap(pValueRanks);
        Date maxValue 	 = null;
        String[] pair 	 = null;
        Date v 			 = null;
        boolean first    = true;
        SimpleDateFormat sdf = new SimpleDateFormat ("MM/dd/yyyy");

        for(Object key : ranks.keySet())
            {
            pair = ((String)key).split("-");
            v	 = null;
            try
                {
                if(pair != null)
                    {
                    if(pair.length > 0)
                        {
                        v = sdf.parse(pair[1]);
                        }
                    }
                }
            catch (ParseException e)
                {
                e.printStackTrace();
                }
            if (first)
                {
                first    = false;
                maxValue = v;
                }
            else
                {
                assert v != null;
                if(v.after(maxValue))
                    {
                    maxValue = v;
                    }
                }
            }
        return maxValue != null ? sdf.format(maxValue) : sdf.format(new Date());
        }

    /**
     * Joins display values with ", ": the first two in full, the third cut by getPartialValue to
     * three characters and followed by "...", and the rest dropped. For example, "red", "green",
     * "blue", "black" give "red, green, blu...". A null or empty list gives an empty string.
     */
    private String buildStringRange(List<ValueRank> pValueRanks)
        {
        String range = "";
        if (pValueRanks != null)
            {
            if (pValueRanks.size() > 0)
                {
                String v = null;
                int size = pValueRanks.size();
                for (int i = 0; i < size; i++)
                    {
                    v = pValueRanks.get(i).getDisplayValue();
                    if (i < 2)
                        {
                        range += ", " + v;
                        }
                    else if (i == 2)
                        {
                        range += ", " + getPartialValue(pValueRanks.get(i).
								getDisplayValue(), 3) + "...";
                        break;
                        }
                    }
                // Each value was prefixed with ", ", so dropping the first two characters removes
                // the leading separator.
                range = range.substring(2, range.length());
                }
            }
        return range;
        }

    /**
     * Returns the first pBase characters, or the whole value when it is no longer than pBase.
     */
    private String getPartialValue(String pValue, int pBase)
        {
        String endValue = pValue;
        if (pValue.length() > pBase){
            endValue = pValue.substring(0,pBase);
        }
        return endValue;
        }
        

    /**
     * Wraps each map entry as a ValueRank, whose weight is parsed from the entry value's text and
     * whose display value comes from the MetaProperty. It then adds an "All others" entry carrying
     * the default rank and sorts by weight, lowest first. A null or empty map returns an empty
     * list with no "All others" entry.
     */
    private List<ValueRank> sortValueRanks (Map pValueRanks, Integer pDefaultValue, MetaProperty mp)
        {
        List<ValueRank> sortedValueRanks = new ArrayList<ValueRank>();

        if (pValueRanks != null && pValueRanks.size () > 0)
            {
            for (Object key : pValueRanks.keySet ())
                {
                // Map values are read through toString and parsed as integers, so each rank must
                // be the text of an integer.
                sortedValueRanks.add (new ValueRank (new Integer (pValueRanks.get (key).toString ()), key.toString (), mp.getDisplayValue(key.toString())));
                }
            // add the default value
            sortedValueRanks.add(new ValueRank (pDefaultValue, ALL_OTHER_VALUES));
            // Collections.sort is stable, so ValueRanks with equal weight keep their map iteration
            // order, with "All others" after any tied entries.
            Collections.sort (sortedValueRanks);
            }

        return sortedValueRanks;
        }
    }
