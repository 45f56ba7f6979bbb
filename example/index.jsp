<%@ page contentType="text/html; charset=UTF-8"
    import="java.util.*, atg.nucleus.Nucleus, atg.repository.MemoryRepository,
            atg.repository.search.*, atg.repository.search.config.*, atg.search.routing.command.search.*" %>
<%@ taglib uri="http://www.atg.com/taglibs/assetui-search" prefix="s" %>
<%
  Nucleus nucleus = Nucleus.getGlobalNucleus();

  // Search dimensions: language and site.
  LanguageDimensionService language = new LanguageDimensionService();
  language.setDimensionName("language");
  language.setDisplayName("Language");
  language.setDimensionValues(Arrays.asList("en_US", "fr_FR", "de_DE"));
  Map<String, String> languageNames = new HashMap<String, String>();
  languageNames.put("en_US", "English");
  languageNames.put("fr_FR", "French");
  languageNames.put("de_DE", "German");
  language.setDimensionValueDisplayNames(languageNames);
  SearchDimension site = new SearchDimension();
  site.setDimensionName("site");
  site.setDimensionValues(Arrays.asList("store", "outlet"));
  ((SearchDimensionManagerService) nucleus.resolveName("/atg/search/config/SearchDimensionManagerService"))
      .setSearchDimensions(new SearchDimension[] { language, site });

  // The search configuration tree: a language folder with a French and an "all others" search config.
  MemoryRepository repository = new MemoryRepository();
  repository.addItemDescriptor("dimensionFolder", null, "dimensionService", "dimensionValue",
      "childDimensionFolders", "searchConfigs", "parentDimensionFolders");
  repository.addItemDescriptor("searchConfig", null, "dimensionValue", "parentDimensionFolders", "derivedLocale");
  MemoryRepository.Item languages = repository.createItem("folder1", "dimensionFolder");
  languages.setPropertyValue("dimensionService", "language");
  MemoryRepository.Item french = repository.createItem("config1", "searchConfig");
  french.setPropertyValue("dimensionValue", "fr_FR");
  MemoryRepository.Item others = repository.createItem("config2", "searchConfig");
  others.setPropertyValue("derivedLocale", "it_IT");
  french.setPropertyValue("parentDimensionFolders", Collections.singleton(languages));
  others.setPropertyValue("parentDimensionFolders", Collections.singleton(languages));
  languages.setPropertyValue("searchConfigs", Arrays.asList(french, others));
  pageContext.setAttribute("languages", languages);
  pageContext.setAttribute("french", french);

  // Indexed meta properties.
  MetaProperty color = new MetaProperty();
  color.setName("color");
  color.setDisplayName("Color");
  color.setDisplayValues(Collections.singletonMap("red", "Bright red"));
  MetaProperty brand = new MetaProperty();
  brand.setName("brand");
  brand.setDisplayName("Brand");
  ((MetaPropertiesHelper) nucleus.resolveName("/atg/commerce/search/MetaPropertiesHelper"))
      .setProperties(new LinkedHashSet<MetaProperty>(Arrays.asList(color, brand)));

  // A search response: two results, the second one traced; it was not indexed.
  List<Result> results = new ArrayList<Result>();
  for (String url : new String[] { "/products/shirt", "/products/tie" }) {
    Result.Document document = new Result.Document();
    document.setUrl(url);
    Result result = new Result();
    result.setDocument(document);
    results.add(result);
  }
  ItemTrace.Summary summary = new ItemTrace.Summary();
  summary.setIndexed(DiagnosticStatus.FAIL);
  ItemTrace trace = new ItemTrace();
  trace.setUrl("/products/tie");
  trace.setSummary(summary);
  pageContext.setAttribute("results", results);
  pageContext.setAttribute("tracedItems", Collections.singletonList(trace));
  pageContext.setAttribute("trace", trace);
%>
<html>
<head><title>assetui-search</title></head>
<body>
<h1>Search configuration</h1>
<s:getDimensionValueChoices item="${french}" var="choices"/>
<s:getMaxFolderChildren item="${languages}" var="maxChildren"/>
<s:getDimensionServiceChoices item="${languages}" var="dimensions"/>
<s:getAllOthersId item="${languages}" var="allOthers"/>
<s:getLanguageDisplayName searchConfig="${french}" var="frenchLanguage"/>
<ul>
  <li>Values for the French config: <span id="choices">${choices.dimensionValueChoiceKeys}</span></li>
  <li>Most children of the language folder: <span id="maxChildren">${maxChildren}</span></li>
  <li>Dimension of the language folder: <span id="dimension">${dimensions.readOnlyValue}</span></li>
  <li>Its "all others" search config: <span id="allOthers">${allOthers.searchConfigId}</span></li>
  <li>Language of the French config: <span id="frenchLanguage">${empty frenchLanguage ? 'all languages' : frenchLanguage}</span></li>
  <li>fr_FR is <span id="locale"><s:getLocaleName locale="fr_FR"/></span></li>
</ul>
<h1>Search testing</h1>
<s:getIndexedPropertyValues var="properties"/>
<s:propertyValueDisplayTextResolver propertyName="color" propertyValue="red" var="red"/>
<s:getTracedResults resultItems="${results}" tracedItems="${tracedItems}" var="traced"/>
<s:getTrackedItemOutcomeText item="${trace}" var="outcome"/>
<s:getLanguageName languageISO="fr" var="languageName"/>
<ul>
  <li>Indexed properties, by display name: <span id="properties">${properties[0].displayName}, ${properties[1].displayName}</span></li>
  <li>red is shown as <span id="red">${red}</span></li>
  <li>Traced results: <span id="traced">${traced[0].document.url}</span></li>
  <li>Outcome of the traced item: <span id="outcome">${outcome}</span></li>
  <li>fr is <span id="languageName">${languageName}</span></li>
  <li><s:highlighting pattern="red tie" text="A red shirt & a tie" hclass="hit"/></li>
</ul>
</body>
</html>
