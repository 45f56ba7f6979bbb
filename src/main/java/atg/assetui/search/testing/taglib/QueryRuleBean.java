package atg.assetui.search.testing.taglib;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains information about query rule.
 * 
 *
 */
public class QueryRuleBean {
    
    public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/testing/taglib/QueryRuleBean.java#2 $$Change: 651448 $";

    /* Attributes
     * ------------------------------------- */
    /**
     * Query rule id.
     */
    private String mId;
    
    /**
     * Query rule name.
     */
    private String mName;
    
    /**
     * Query rule description.
     */
    private String mDescription;
   
    /**
     * List of affected items from current page (qr type = included).
     */
    private List<AffectedItem> mAffectedItemsFromCurrentPage;
    
    /**
     * Count of all affected items (qr type = included).
     */
    private int mAllAffectedItemsCount; 
    
    /* Constructors
     * ------------------------------------- */
    /**
     * Constructs query rule bean with initialized attributes.
     * @param pId
     * @param pName
     * @param pDescription
     */
    public QueryRuleBean(String pId, String pName, String pDescription){
        // The affected items list starts null and the count starts at zero; neither is derived
        // from the other.
        this.mId = pId;
        this.mName = pName;
        this.mDescription = pDescription;
    }
    
    /* Methods
     * ------------------------------------- */
    /**
     * Constructs affected item and add it to affected items list from current page.
     * @param pId
     * @param pIndex
     * @param pName
     * @param pUrl
     */
    public void addAffectedItem(String pId, String pIndex, String pName, String pUrl){
        // The list is created on the first add, so getAffectedItemsFromCurrentPage returns null
        // until an item is added or a list is set.
        if(this.mAffectedItemsFromCurrentPage == null){
            this.mAffectedItemsFromCurrentPage = new ArrayList<AffectedItem>();
        }
        // Items keep insertion order. AffectedItem is an inner class, so each instance is created
        // bound to this bean.
        this.mAffectedItemsFromCurrentPage.add(new AffectedItem(pId, pIndex, pName, pUrl));
    }
   
    /* Properties
     * ------------------------------------- */
    /**
     * {@link #mAllAffectedItemsCount}.
     */
    public int getAllAffectedItemsCount(){
        return mAllAffectedItemsCount ;
    }    
    public void setAllAffectedItemsCount(int pAllAffectedItemsCount){
        // The total is set on its own: addAffectedItem never changes it, and it may differ from
        // the size of the current page's list.
        this.mAllAffectedItemsCount  = pAllAffectedItemsCount;
    }
    
    /**
     * {@link #mAffectedItemsFromCurrentPage}.
     * @return
     */
    public List<AffectedItem> getAffectedItemsFromCurrentPage(){
        return mAffectedItemsFromCurrentPage ;
    }    
    public void setAffectedItemsFromCurrentPage(List<AffectedItem> pAffectedItemsFromCurrentPage){
        // The given list is stored as is, so later addAffectedItem calls append to it.
        this.mAffectedItemsFromCurrentPage = pAffectedItemsFromCurrentPage;
    }
    
    /**
     * {@link #mId}.
     */
    public String getId() {
        return this.mId;
    }

    public void setId(String pId) {
        this.mId = pId;
    }
     
    /**
     * {@link #mName}.
     */
    public String getName() {
        return this.mName;
    }

    public void setName(String pName) {
        this.mName = pName;
    }
     
    /**
     * {@link #mDescription}.
     */
    public String getDescription() {
        return this.mDescription;
    }

    public void setDescription(String pDescription) {
        this.mDescription = pDescription;
    }
    
    /* Inner Classes
     * ------------------------------------- */
    /**
     * This class contains information about affected item.
     * 
     *
     */
    public class AffectedItem{
        /* Attributes
         * ------------------------------------- */
        /**
         * Item id. 
         */
        private String mId;
        
        /**
         * Item index.
         */
        private String mIndex;
        
        /**
         * Item name.
         */
        private String mName;
        
        /**
         * Item url.
         */
        private String mUrl;
      
        /* Constructors
         * ------------------------------------- */
        /**
         * Constructs affected item with initialized attributes.
         * @param pId
         * @param pIndex
         * @param pName
         * @param pUrl
         */
        public AffectedItem(String pId, String pIndex, String pName, String pUrl){
            // The index is kept as a String and is not parsed or checked.
            this.mId = pId;
            this.mIndex = pIndex;
            this.mName = pName;
            this.mUrl = pUrl;
        }
      
        /* Properties
         * ------------------------------------- */
        /**
         * {@linkplain #mId}.
         * @return
         */
        public String getId() {
            return this.mId;
        }
        public void setId(String pId) {
            this.mId = pId;
        }
        
        /**
         * {@linkplain #mIndex}.
         * @return
         */
        public String getIndex() {
            return this.mIndex;
        }
        public void setIndex(String pIndex) {
            this.mIndex = pIndex;
        }
        
        /**
         * {@linkplain #mName}.
         * @return
         */
        public String getName() {
            return this.mName;
        }
        public void setName(String pName) {
            this.mName = pName;
        }
        
        /**
         * {@linkplain #mUrl}.
         * @return
         */
        public String getUrl() {
            return this.mUrl;
        }
        public void setUrl(String pUrl) {
            this.mUrl = pUrl;
        }
    }
}
