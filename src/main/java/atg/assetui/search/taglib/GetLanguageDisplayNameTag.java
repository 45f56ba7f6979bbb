package atg.assetui.search.taglib;

import atg.core.i18n.MultiBundleFormatter;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.repository.search.config.admin.SearchConfigurationPropertyManager;
import atg.search.web.assetmanager.SearchRepositoryUtils;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * This tag is resposnsible for determined the language display name for a given
 * SearchConfiguration (derived or explicit). It will also determine if the base
 * search is for a particular language.
 * <br><br>
 * 
 * This tag handles 3 cases:
 * 
 * <ul>
 *   <li>1.) if a single search configuration then return parent dimension folder's dimension value
 *   <li>2.) if derived search config then we return base search config's locale display name
 *   <li>3.) if derived search config and the base search config's locale can not be resolved then we return the derived code's display name.
 * </ul>
 * 
 * <br><br>
 * <b>Attributes:</b>
 * 
 * <ul>
 *   <li>pagevar - the page variable to set the correct language dimension value display name on
 *   <li>parentItem - the parent dimension folder of the repository item we want the language for
 *   <li>searchConfig - the search configuration
 * </ul>
 */
public class GetLanguageDisplayNameTag extends PageVariableTagSupport {
// -------------------------------------
    //
    // Class variables
    //
// -------------------------------------
    public static String CLASS_VERSION =
            "$Id: //product/AssetUI/version/10.0.3/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/GetLanguageDisplayNameTag.java#2 $$Change: 651448 $";
    
    
    /**
     * Resolved from the global Nucleus on every call instead of being cached, so each tag run
     * picks up the currently registered service.
     */
    public static final String DIMENSION_MANAGER_SERVICE = "/atg/search/config/SearchDimensionManagerService";
    
    public static final String MULTI_FORMATTER_SERVICE = "/atg/core/i18n/MultiBundleFormatter";

    /**
     * Created here rather than resolved from Nucleus, and shared by every instance of this tag. It
     * only supplies the property names used for the lookups below.
     */
    public static SearchConfigurationPropertyManager sPropertyManager = new SearchConfigurationPropertyManager();
    
    public static final String RETURN_TYPE
    = String.class.getName();

    public static final String TAG_NAME
    = "getLanguageDisplayName";
    
    // -------------------------------------
    //
    /** The parent folder */
    //
// -------------------------------------
    private RepositoryItem mParentItem;
    public RepositoryItem getParentItem() {return mParentItem;}
    public void setParentItem(RepositoryItem pParentItem) {mParentItem = pParentItem;}
    
    // -------------------------------------
    //
    /** The search config */
    //
// -------------------------------------
    private RepositoryItem mSearchConfig;
    public RepositoryItem getSearchConfig() {return mSearchConfig;}
    public void setSearchConfig(RepositoryItem pSearchConfig) {mSearchConfig = pSearchConfig;}
    // -------------------------------------
    //
    /**
     *  Get the dimension value for this language related item. Then set the page var.
     */
    //
// -------------------------------------
    public int doStartTag() throws JspException
    {
        try{
            // The language dimension service from this manager is what decides whether the chosen
            // parent folder is the language folder itself.
            SearchDimensionManagerService searchDimensionManager = (SearchDimensionManagerService) Nucleus.getGlobalNucleus().resolveName(DIMENSION_MANAGER_SERVICE);

            RepositoryItem parentFolder = getParentItem();
            
            // if we are looking at the search folder then we need to use that folder as the base for any display name resolution
            String parentDimensionFoldersPropName = sPropertyManager.getDimensionFolderParentDimensionFoldersPropertyName();
            // A search configuration that has parent dimension folders overrides the parentItem
            // attribute. Only the first element the set's iterator returns is used, so with
            // several parents the choice depends on the set's iteration order.
            Set parentFolders = (Set)mSearchConfig.getPropertyValue(parentDimensionFoldersPropName);
            if(parentFolders != null && !parentFolders.isEmpty()) {
            	parentFolder = (RepositoryItem)parentFolders.iterator().next();
            }
            
            // if the parent folder is the language folder then take the language for all by setting the display name to null (will make EL show the default all language tag)
            if(SearchRepositoryUtils.isLanguageDimensionFolder(parentFolder, searchDimensionManager.getLanguageDimensionService())) {
            	// A null page variable marks the "all languages" case for the page, which then
            	// shows its own default label. The name lookup below is skipped.
            	setPageVariable(null);
            	return EVAL_BODY_INCLUDE;
            }
            
            // Reached only when the folder is not the language folder. The search configuration
            // passed here is the attribute, not the overriding folder.
            String name = getLanguageDisplayName(getSearchConfig(),parentFolder);
            
            setPageVariable(name);
        }
        catch(RepositoryException exc){
            // the page variable is left unset when the repository lookup fails
        }

        // The body is included on every path, including a repository failure, where the page
        // variable keeps whatever value it had.
        return EVAL_BODY_INCLUDE;
    }
    
    // -------------------------------------
    //
    /**
     * Get the language display name for the search configuration. This can be used to determine the proper base search name.
     *
     * @param pSearchConfig the search config
     * @param pParentFolder the parent search folder
     * @return the language dimension value display name 
     * @throws RepositoryException if the repository can not retrieve from this repository
     */
    //
// -------------------------------------
    private String getLanguageDisplayName(RepositoryItem pSearchConfig, RepositoryItem pParentFolder) throws RepositoryException {
        SearchDimensionManagerService searchDimensionManager = (SearchDimensionManagerService) Nucleus.getGlobalNucleus().resolveName(DIMENSION_MANAGER_SERVICE);
        MultiBundleFormatter formatter = (MultiBundleFormatter) Nucleus.getGlobalNucleus().resolveName(MULTI_FORMATTER_SERVICE);
        // The name comes from the first of these that applies. First, a language inherited from an
        // ancestor folder other than ALL_OTHERS. Second, the locale of the base search
        // configuration. Third, the "all others" label. Last, the configuration's derived locale.
        String languageInheritedFromAncestorFolder = SearchRepositoryUtils.getLanguageInheritedFromAncestorFolder(pParentFolder, searchDimensionManager.getLanguageDimensionService());
        
        if(languageInheritedFromAncestorFolder != null && !languageInheritedFromAncestorFolder.equals(SearchRepositoryUtils.ALL_OTHERS)) {
        	// get language display name for the language folder
        	return searchDimensionManager.getLanguageDimensionService().getDimensionValueDisplayName(languageInheritedFromAncestorFolder);
        }
        
        String baseSearchConfigLocale = getBaseSearchConfigLocale(pSearchConfig);
        
        if(baseSearchConfigLocale != null){
            return searchDimensionManager.getLanguageDimensionService().getLocaleDisplayName(baseSearchConfigLocale);
        }
        // ALL_OTHERS only gets here when the base configuration supplied no locale, so a base
        // locale takes precedence over the "all others" label.
        if(languageInheritedFromAncestorFolder != null && languageInheritedFromAncestorFolder.equals(SearchRepositoryUtils.ALL_OTHERS)) {
        	return formatter.format("dimensionValueEditor.allOthers");
        }
        // short card to this search config. We will need to derive locale from the search config.
        String derivedLocale = deriveLocale(pSearchConfig);
        // The derived locale is read straight from the configuration item and is passed on even
        // when that property is unset.
        return searchDimensionManager.getLanguageDimensionService().getLocaleDisplayName(derivedLocale);
    }

    // -------------------------------------
    //
    /**
     * Get the locale for the base search config. Getting a string in order to avoid
     * making strong associations between the base search config and our base search Config
     *
     * @param pSearchConfig the shortcut search config
     * @return the string of the base search config's locale if available otherwise return null
     */
    //
// -------------------------------------
    protected String getBaseSearchConfigLocale(RepositoryItem pSearchConfig){
        // With no configuration there is no base locale, and the caller falls through to its later
        // cases.
        if(pSearchConfig == null) return null;
        
        String baseSearchConfigPropName = sPropertyManager.getSearchConfigBaseSearchConfigPropertyName();
        RepositoryItem baseSearchConfig = (RepositoryItem) pSearchConfig.getPropertyValue(baseSearchConfigPropName);
        
        String locale = null;
        
        if(baseSearchConfig != null) {
            String localeProp = sPropertyManager.getBaseSearchConfigLocalePropertyName();
            // The locale stays null when there is no base configuration or its locale property is
            // unset.
            locale = (String) baseSearchConfig.getPropertyValue(localeProp);
        }
        return locale;
    }
    
    // -------------------------------------
    //
    /**
     *  Derive the locale for this search.
     *
     * @param pSearchConfig the search config item
     * @return the derived locale of the search config
     */
    //
// -------------------------------------
    protected String deriveLocale(Object pSearchConfig){
        // The argument must be a RepositoryItem, or the cast throws ClassCastException.
        RepositoryItem searchConfigItem = (RepositoryItem) pSearchConfig;
        String derivedLocaleProp = sPropertyManager.getSearchConfigDerivedLocalePropertyName();
        return (String)searchConfigItem.getPropertyValue(derivedLocaleProp);
    }

    // =========================
    /**
     * The associated TEI class.
     */
    // =========================
    public static class TEI extends PageVariableTagSupport.TEI {

        // -------------------------------
        /**
         * Indicates whether or not the page variable attribute is required.
         */
        @Override
        protected boolean isRequired () { return false; }

        // ------------------------
        /**
         * Returns the Java type of the scripting variable being set.
         *
         * @param pData TagData object containing the tag data.
         *
         * @return The Java type of the scripting variable represented by
         * this tag
         */
        @Override
        protected String getIdType (TagData pData) { return RETURN_TYPE; }

        // --------------
        /**
         * Returns the name of the tag.
         */
        @Override
        protected String getTagName () { return TAG_NAME; }

    } // end of nested class

}
