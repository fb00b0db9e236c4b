package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbclasses.YFS_AttributeDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.search.structs.YCMSearchIndexConfigurationLocaleChecker;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.YSCInputXMLMerger;
import com.pelmevel.ysc.business.locale.YSCLocaleCodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps one configuration instance per key, where the key is either the current thread id or a
 * caller-supplied process id. The merged configuration document is read once per instance, and the
 * field lists derived from it are built lazily and then cached.
 */
public class YCMSearchIndexConfigManager {

    private static String _CATALOG_SEARCH_CONFIG_PROPERTIES = "CatalogSearchConfigProperties";
    private static String _EXTN_CATALOG_SEARCH_CONFIG_PROPERTIES = "ExtnCatalogSearchConfigProperties";
    private static String _CATALOG_SEARCH_CONFIG_TEMPLATE = "CatalogSearchConfigTemplate";
    private static String _SEARCH_SYSTEM_CONFIGURATIONS = "SearchSystemConfigurations";    
    private static String _ATTRIBUTES = "Attributes";
    private static String _ATTRIBUTE = "Attribute";
    private static String _ENTITIES = "Entities";
    private static String _ENTITY = "Entity";
    private static String _NAME = "Name";
    private static String _INDEX_SETS = "IndexSets";
    private static String _INDEX_SET = "IndexSet";
    
   
    
    
    private static YCMSearchIndexConfigManager _instance = null;
    
    private static YFCLogCategory cat = YFCLogCategory.instance(YCMSearchIndexConfigManager.class);
    
    
    /** Map that provides mapping between process and instance of the YCMSearchIndexConfigManager singleton */
    private static Map<String,YCMSearchIndexConfigManager> _mapProcessToInstances = Collections.synchronizedMap(new HashMap<String,YCMSearchIndexConfigManager>());

    
    private YFCDocument _oConfigDoc;

    private List _colSearchableFields;
    private List _colSortableFields;
    private List _colExternalFields;

    private List _colSearchFields;
    private boolean bColSearchFieldLoaded = false;

    /** an initial test method */
    public static void main(String[] args) {

        try {
            YFSContext oEnv = new YCPContext("YFS", "YFS");

            getInstance(oEnv).getCatalogSearchIndexConfiguration();

            YFCDocument outDoc = getInstance(oEnv).getSearchableIndexFieldList(oEnv,
                YFCDocument.createDocument("A"));
            cat.debug(getInstance(oEnv).getIndexFieldNameForCategoryPath());
            cat.debug(getInstance(oEnv).getIndexFieldNameForItemAttributes());
            cat.debug(outDoc.getString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Intializer for Singleton behavior
     * 
     * @param oEnv the YFSContext object
     */
    private YCMSearchIndexConfigManager(YFSContext oEnv) {
        // The document is loaded only here, so configuration changes reach callers only after
        // clearInstance drops this instance.
        loadConfigurationDocument(oEnv);

    }


    private void loadConfigurationDocument(YFSContext oEnv) {
        cat.beginTimer("loadConfigurationDocument");
        cat.debug("Getting the CatalogSearchConfigProperties.xml file");        
        
        // Get the default file CatalogSearchConfigProperties.xml from the template manager
        YFCDocument inDoc = YFCDocument.createDocument();
        // The same empty input document is passed to all three resource lookups.
        YFCDocument oDefaultConfigDoc = YCPTemplateManager.getInstance().getResourceTemplate(oEnv,
            _CATALOG_SEARCH_CONFIG_PROPERTIES, inDoc, null);
        
        //Get the ExtnCatalogSearchConfigProperties.xml file from template manager
        YFCDocument oExtnConfigDoc = YCPTemplateManager.getInstance().getResourceTemplate(oEnv,
            _EXTN_CATALOG_SEARCH_CONFIG_PROPERTIES, inDoc, null);
        
        //Get the CatalogSearchConfigTemplate.xml file from template manager
        YFCDocument oTemplateConfigDoc = YCPTemplateManager.getInstance().getResourceTemplate(oEnv,
            _CATALOG_SEARCH_CONFIG_TEMPLATE, inDoc, null);
        // The template document is used only as the third argument of the merge. Without an
        // extension file, the default document is kept as returned.
        if (oExtnConfigDoc != null){
            // If there is an extension file for the system config document 
            // then merge the config document with CatalogSearchConfigProperties.xml
            cat.debug("Mergeing the CatalogSearchConfigProperties.xml file with the ExtnCatalogSearchSystemConfiguration.xml file");            
            _oConfigDoc = YSCInputXMLMerger.mergeXMLs(oDefaultConfigDoc, oExtnConfigDoc, oTemplateConfigDoc);            
        } else {
            _oConfigDoc = oDefaultConfigDoc;
        }

        cat.endTimer("loadConfigurationDocument");
    }


    /**
     * Provides the singleton instance of the class
     * 
     * @param oEnv
     *            The YFSEnviroment context
     * @return instance of the YCMSearchIndexConfigManager singleton.
     */
    public static YCMSearchIndexConfigManager getInstance(YFSContext oEnv) {
      // The key is the thread id as a decimal string, for example thread 42 gives "42". Each
      // thread therefore gets and caches its own instance.
      if(!_mapProcessToInstances.containsKey(Long.toString(Thread.currentThread().getId()))) {       
        _mapProcessToInstances.put(Long.toString(Thread.currentThread().getId()), 
            new YCMSearchIndexConfigManager(oEnv));
      }

      return _mapProcessToInstances.get(Long.toString(Thread.currentThread().getId()));      
        
    }
    
    /**
     * Clears the instance of YCMSearchIndexConfigManager singleton for the current process
     *
     */
    public static void clearInstance() {
      // Removes only the entry for the calling thread's id. Instances created under an explicit
      // process id need clearInstance(String).
      _mapProcessToInstances.remove(Long.toString(Thread.currentThread().getId()));
    }

    /**
     * Clears the instance of YCMSearchIndexConfigManager singleton for the specified process
     * @param sProcess The process id whose instance of YCMSearchIndexConfigManager singleton needs 
     * to be cleared
     */
    public static void clearInstance(String sProcess) {
      _mapProcessToInstances.remove(sProcess);
    }
    
    /**
     * Provides the singleton instance for the specified process
     * @param ctx The context object
     * @param sProcess The process id whose instance is required
     * @return instance of YCMSearchIndexConfigManager singleton for the specified YFSEnvironment
     */
    public static YCMSearchIndexConfigManager getInstance(YFSContext ctx, String sProcess) {
      if(!_mapProcessToInstances.containsKey(sProcess)) {
        _mapProcessToInstances.put(sProcess, 
            new YCMSearchIndexConfigManager(ctx));
      }

      return _mapProcessToInstances.get(sProcess);

    }
    
    /**
     * Returns the document that captures the entire configuration for Indexing
     */
    public YFCDocument getCatalogSearchIndexConfiguration() {
        return _oConfigDoc;
    }
    
    /**
     * Returns the system configurations list
     */
    public YFCElement getSysConfig(YFCElement config) {
      return _oConfigDoc.getDocumentElement().getChildElement(_SEARCH_SYSTEM_CONFIGURATIONS);
    }

    /**
     * Gets the list of attributes configured under the particular entity
     * @param entityConfig The entity for which the list of atributes is required
     * @return The lis of atributes for the specified entity
     */
    public YFCIterable getAttributeList(YFCElement entityConfig) {
      return entityConfig.getChildElement(_ATTRIBUTES).getChildren(_ATTRIBUTE);
    }
    
    /**
     * Gets the list of entities configured 
     * @param entityConfig The entity whose list of entities is required
     * @return The list of entities for the specified entity
     */
    public YFCIterable getEntityList(YFCElement entityConfig) {
      return entityConfig.getChildren(_ENTITY);
    }
    
    /**
     * Provides the index name that is being used for indexing
     * @return Index name that is being used for indexing
     */
    public String getIndexName() {
      // Only the first IndexSet is consulted here and in every other lookup under IndexSets.
      return _oConfigDoc.getDocumentElement().getChildElement(_INDEX_SETS).
      getChildElement(_INDEX_SET).getAttribute("Name");

    }
    
    /**
     * Returns the master configuration list for Entity configurations
     * @return The master configuration list for Entity configurations
     */
    private YFCElement getEntityConfig(){
      return _oConfigDoc.getDocumentElement().getChildElement(_INDEX_SETS).
      getChildElement(_INDEX_SET).getChildElement(_ENTITIES);      
    }
    
    /**
     * Provides the entity configuration for the Item entity 
     * @return The entity configuration for the Item entity
     */
    public YFCElement getItemConfig(){
      

      // Get the top level Entity element
      YFCElement oItemElem = _oConfigDoc.getDocumentElement().
      getChildElement(_INDEX_SETS).getChildElement(_INDEX_SET).getChildElement(_ENTITIES).
      getChildElement(_ENTITY);
      
      // Validate that this is the top level Item entity Config
      if (YFCCommon.equals(oItemElem.getAttribute(_NAME), "Item")) {
          return oItemElem;
      } else {
          return null;
      }
    }

    
    
    
    
    /**
     * Returns the Locale element matching the given locale code. 
     * 
     * @param ctx The context object
     * @param sLocaleCode The locale code for which locale element needs to be selected
     * @return YFCElement representing the Locale element corresponding to this locale
     */
    private YFCElement getLocaleElement(YFSContext ctx,String sLocaleCode) {
        YCMSearchIndexConfigurationLocaleChecker checker = new YCMSearchIndexConfigurationLocaleChecker(
            _oConfigDoc.getDocumentElement().getChildElement(_INDEX_SETS).
            getChildElement(_INDEX_SET).getChildElement("Locales"));
        
        // The best match is resolved from ctx through the checker. sLocaleCode is used only in the
        // log messages and the exception.
        String sBestMatchingLocale = YSCLocaleCodeUtil.getLocaleCode(ctx, checker);
        if (!YFCCommon.isVoid(sBestMatchingLocale)) {
            if (cat.isDebugEnabled()) {
                cat.debug("For locale " + sLocaleCode + ", best matching found to be " + sBestMatchingLocale);
                cat.debug("Locale element for " + sBestMatchingLocale + ": " + checker.getElementForLocale(sBestMatchingLocale));
            }
            return checker.getElementForLocale(sBestMatchingLocale);
        } else {
            if (cat.isDebugEnabled()) {
                cat.debug("Locale element not found for " + sLocaleCode);
            }
            
            // No match raises YCM85_025 carrying the requested code. The null branches in the
            // callers therefore run only when the checker yields no element for a matched code.
            YFCException ex = new YFCException("YCM85_025");
            ex.setAttribute("LocaleCode", sLocaleCode);
            
            throw ex;
        }
    }
    /**
     * Get the Analyzer class name to use for the given locale. 
     * 
     * @param ctx The context object
     * @param sLocaleCode The locale code for which analyzer class needs to be selected
     * @return The class name of the analyzer to be used for the given locale
     */
    public String getAnalyzerClass(YFSContext ctx,String sLocaleCode) {
        // getLocaleElement throws when no locale matches, so callers see an exception in that case
        // rather than a null return.
        YFCElement eLocaleCode = getLocaleElement(ctx,sLocaleCode);
        if (eLocaleCode != null) {
            return eLocaleCode.getAttribute("AnalyzerClass");
        } else {
            cat.debug("Cannot find Locale element for locale: " + sLocaleCode);
            return null;
        }
    }
    
    /**
     * Returns the class name of the query parser to be used for the given locale. 
     * 
     * @param ctx The context object
     * @param sLocaleCode The locale code for which the query parser needs to be selected
     * @return The class name of the query parser to be used for the given locale
     */
    public String getQueryParserClass(YFSContext ctx,String sLocaleCode) {
        YFCElement eLocaleCode = getLocaleElement(ctx,sLocaleCode);
        if (eLocaleCode != null) {
            return eLocaleCode.getAttribute("QueryParserClass");
        } else {
            cat.debug("Cannot find Locale element for locale: " + sLocaleCode);
            return null;
        }
    }
    
    /**
     * Returns the synonym file configured on the Locale element for the given locale. 
     *      
     * @param ctx The context object     
     * @param sLocaleCode The locale code for this locale
     * @return The synonym file to be used for the given locale.
     */
    public String getSynonymFile(YFSContext ctx,String sLocaleCode) {
        YFCElement eLocaleCode = getLocaleElement(ctx,sLocaleCode);
        if (eLocaleCode != null) {
            return eLocaleCode.getAttribute("SynonymFile");
        } else {
            cat.debug("Cannot find Locale element for locale: " + sLocaleCode);
            return null;
        }
    }

    
    /**
     * Provides index field name corresponding to the category path of the item.
     * @return The name of the index field for the Category Path of the item
     */
    public String getIndexFieldNameForCategoryPath() {
        YFCElement eEntity = null;
        YFCIterable oIter = getItemConfig().getChildren();
        //Iterate through all the entity elements of the entity configuration for Item
        while (oIter.hasNext()) {
            eEntity = (YFCElement) oIter.next();
            // search for the category_item entity
            if (YFCCommon.equals(eEntity.getAttribute(_NAME), "Category_Item")) {
                // For Category_Item, the attribute sits on the nested Entity's Attributes, one
                // level deeper than for Item_Attr below.
                YFCIterable oIter2 = eEntity.getChildElement(_ENTITY).
                    getChildElement(_ATTRIBUTES).getChildren();
                while (oIter2.hasNext()) {
                    YFCElement eAttr = (YFCElement) oIter2.next();
                    // search for the category path for the Category_Item entity
                    if (YFCCommon.equals(eAttr.getAttribute("XMLName"), "CategoryPath")) {
                        return getIndexFieldName(eAttr);
                    }                    
                }                
            }
        }
        // Returns null when there is no Category_Item entity or no attribute with XMLName
        // "CategoryPath".
        return null;
    }    
    
    /**
     * Provides the index field name corresponding to the Item Attributes of the item
     * @return The name of the index field for the Item Attributes of the item
     */
    public String getIndexFieldNameForItemAttributes() {
        YFCElement eEntity = null;
        YFCIterable oIter = getItemConfig().getChildren();
        //Iterate through all the entity elements of the entity configuration for Item
        while (oIter.hasNext()) {
            eEntity = (YFCElement) oIter.next();
            // search for the Item_Attr entity
            if (YFCCommon.equals(eEntity.getAttribute(_NAME), "Item_Attr")) {
                YFCIterable oIter2 = eEntity.getChildElement(_ATTRIBUTES).getChildren();
                while (oIter2.hasNext()) {
                    YFCElement eAttr = (YFCElement) oIter2.next();
                    // search for the item attributes for the Item_Attr entity
                    if (YFCCommon.equals(eAttr.getAttribute("XMLName"), "ItemAttributes")) {
                        return getIndexFieldName(eAttr);
                    }                    
                }                
            }
        }
        return null;        
    }    
    
    /**
     * Retrieves the index field name for the XML attribute sXMLName for the 
     * entity Entity sEntityName
     * @param sEntityName The entity name whose attribute index field name is required
     * @param sXMLName The attribute, the index field name of which is required
     * @return The index name corresponfing to the attribute 
     */
    public String getIndexFieldNameForAttribute(String sEntityName, String sXMLName) {
        YFCElement eEntity = null;
        
        // Get a list of all Entity entions
        YFCNodeList oNL = getEntityConfig().getElementsByTagName(_ENTITY);
        for (int i=0;i<oNL.getLength();i++) {
            eEntity = (YFCElement) oNL.item(i);
            // if the entity matches
            if (YFCCommon.equals(eEntity.getAttribute(_NAME), sEntityName)) {
                // loop thru all the attributes and find the attribute       
                YFCIterable oIter2 = eEntity.getChildElement(_ATTRIBUTES).getChildren();
                while (oIter2.hasNext()) {
                    YFCElement eAttr = (YFCElement) oIter2.next();
                    if (YFCCommon.equals(eAttr.getAttribute("XMLName"), sXMLName)) {
                        return getIndexFieldName(eAttr);
                    }                    
                }                
            }
        }
        return null;
    }    
    
    
    /**
     * Retrieve a list of all SearchableIndexField configurations
     * 
     * @param oEnv the YFSEnvironment object
     * @param inDoc the SearchableIndexField in the Input XML is not used
     * @return the list of searchable index fields based on the attributes defined as searchable
     */
    public YFCDocument getSearchableIndexFieldList(YFSContext oEnv,YFCDocument inDoc) {
        cat.beginTimer("getSearchableIndexFieldList");
        try {
            // Built once per instance; later calls reuse the cached list.
            if (_colSearchableFields == null) {
                loadSearchableFields();
            }
            
            YFCDocument oOutDoc = YFCDocument.createDocument("SearchableIndexFieldList");
            YFCElement eListElem = oOutDoc.getDocumentElement();
            
            YFCDocument oTemplDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv,
                "getSearchableIndexFieldList", inDoc, null);
            YFCElement template = oTemplDoc.getDocumentElement();
            YFCElement eTmplSearchableIndexField = template.getChildElement("SearchableIndexField");
            
            // The count is the full searchable list size, since every searchable field is appended
            // below.
            if (template == null || template.hasAttribute("TotalNumberOfRecords")){
                eListElem.setAttribute("TotalNumberOfRecords", _colSearchableFields.size());
            }
    
            
            Iterator<YCMSearchAttribute> i = _colSearchableFields.iterator();
            while (i.hasNext()) {
                YCMSearchAttribute oSearchAttr = i.next();
                YFCElement child = oSearchAttr.getXML(eListElem.getOwnerDocument(), eTmplSearchableIndexField);
                eListElem.appendChild(child);
            }
    
            return oOutDoc;
        } finally { 
            cat.endTimer("getSearchableIndexFieldList");
        }
    }
    
    /**
     * Load the list of searchable fields
     */
    private void loadSearchableFields() {
        cat.beginTimer("loadSearchableFields");
        try {
            _colSearchableFields = new ArrayList<YCMSearchAttribute>();
            
            // Scans every Attribute element at any depth in the configuration. Only attributes
            // with Searchable="Y" and a non-void XMLName are kept, in document order.
            YFCNodeList colNL = _oConfigDoc.getDocumentElement().getElementsByTagName(_ATTRIBUTE);
            for (int i=0;i<colNL.getLength();i++) {
                YFCElement eAttribute = (YFCElement) colNL.item(i);
                if (YFCCommon.equals(eAttribute.getAttribute("Searchable"),"Y") 
                    && !YFCCommon.isVoid(eAttribute.getAttribute("XMLName"))) {
                    YCMSearchAttribute oAttr = new YCMSearchAttribute();
                    oAttr.readXML(eAttribute);
            
                    _colSearchableFields.add(oAttr);
                }
            }
        } finally {
            cat.endTimer("loadSearchableFields");
        }
    }

    /**
     * Retrieve a list of all SearchIndexField configurations
     * 
     * @param oEnv the YFSEnvironment Object
     * @param inDoc the input document controlling how the output is returned
     * @return the SearchIndexFieldList output based on the search criteria
     */
    public YFCDocument getSearchIndexFieldList(YFSContext oEnv,YFCDocument inDoc) {
        cat.beginTimer("getSearchIndexFieldList");
        try {
            if (!bColSearchFieldLoaded) {
                loadAllFields();
            }
            
            YFCDocument oOutDoc = YFCDocument.createDocument("SearchIndexFieldList");
            YFCElement eListElem = oOutDoc.getDocumentElement();
            
            YFCDocument oTemplDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv,
                "getSearchIndexFieldList", inDoc, null);
            YFCElement template = oTemplDoc.getDocumentElement();
            YFCElement eTmplSearchableIndexField = template.getChildElement("SearchField");
    
    
            YFCElement eRoot = inDoc.getDocumentElement(); 
            // IncludeSearchable is on unless the input turns it off. A field is emitted once if it
            // matches any requested flag, even when it matches several.
            boolean bIncludeSearchable = eRoot.getBooleanAttribute("IncludeSearchable", true);
            boolean bIncludeSortable = eRoot.getBooleanAttribute("IncludeSortable");
            boolean bIncludeCanUseAsFilter = eRoot.getBooleanAttribute("IncludeCanUseAsFilter");
            
            Iterator<YCMSearchAttribute> i = _colSearchFields.iterator();
            while (i.hasNext()) {
                YCMSearchAttribute oSearchAttr = i.next();
                if ( (bIncludeSearchable && oSearchAttr.bSearchable) 
                    || (bIncludeSortable && oSearchAttr.bSortable)
                    || (bIncludeCanUseAsFilter && oSearchAttr.bCanUseAsFilter)) 
                {
                    YFCElement child = oSearchAttr.getXML(eListElem.getOwnerDocument(), eTmplSearchableIndexField);
                    eListElem.appendChild(child);
                }
            }
    
            if (template == null || template.hasAttribute("TotalNumberOfRecords")){
                eListElem.setAttribute("TotalNumberOfRecords", 
                    eListElem.getChildNodes() != null? eListElem.getChildNodes().getLength() : 0L);
            }
            
            return oOutDoc;
        } finally { 
            cat.endTimer("getSearchIndexFieldList");
        }
    }

    /**
     * Loads all fields from the configuration
     */
    private void loadAllFields() {
        cat.beginTimer("loadAllFields");
        try {
            _colSearchFields = new ArrayList<YCMSearchAttribute>();
            
            YFCNodeList colNL = _oConfigDoc.getDocumentElement().getElementsByTagName(_ATTRIBUTE);
            for (int i=0;i<colNL.getLength();i++) {
                YFCElement eAttribute = (YFCElement) colNL.item(i);
                // An attribute qualifies if it has an XMLName, or has an IndexFieldName with
                // GetExternalValue="Y". It must also carry at least one of Searchable, Sortable,
                // GetExternalValue or CanUseAsFilter set to "Y".
                if ( (!YFCCommon.isVoid(eAttribute.getAttribute("XMLName"))
                    || (!YFCCommon.isVoid(eAttribute.getAttribute("IndexFieldName")) && 
                        YFCCommon.equals(eAttribute.getAttribute("GetExternalValue"), "Y")) )
                    && (YFCCommon.equals(eAttribute.getAttribute("Searchable"),"Y")
                    ||  YFCCommon.equals(eAttribute.getAttribute("Sortable"),"Y")
                    ||  YFCCommon.equals(eAttribute.getAttribute("GetExternalValue"), "Y")
                    ||  YFCCommon.equals(eAttribute.getAttribute("CanUseAsFilter"), "Y")) )
                {
                    YCMSearchAttribute oAttr = new YCMSearchAttribute();
                    oAttr.readXML(eAttribute);
            
                    // Duplicates are skipped as judged by YCMSearchAttribute equality.
                    if (!_colSearchFields.contains(oAttr)) {
                        _colSearchFields.add(oAttr);
                    }
                }
            }
            
            // Set only after the loop finishes. If readXML throws, the flag stays false and the
            // next caller rebuilds the list from scratch.
            bColSearchFieldLoaded = true;;
        } finally { 
            cat.endTimer("loadAllFields");
        }
    
    }

    /**
     * Returns the list of searchable index fields in the form of an array list
     * @return The list of searchable index fields in the form of an array list
     */
    public List<YCMSearchAttribute> getSearchableIndexFieldList() {
        cat.beginTimer("getSearchableIndexFieldList");
        try {
            if (_colSearchableFields == null) {
                loadSearchableFields();
            }
            // The cached list itself is returned, so changes a caller makes show up in every later
            // call on this instance.
            return _colSearchableFields;
        } finally { 
            cat.endTimer("getSearchableIndexFieldList");
        }
    }


    /**
     * Get the index field name for the attribute
     * @param eAttribute The attribute, the index field name of which is required
     * @return The index field name for the given attribute
     */
    public static String getIndexFieldName(YFCElement eAttribute) {
        // An explicit IndexFieldName always wins. Otherwise the name is built from the enclosing
        // Entity names. Example: Entities > Entity Item > Entity Category_Item > Entity Category >
        // Attributes > Attribute XMLName="CategoryPath" gives
        // "Item.Category_Item.Category.CategoryPath".
        String sIndexFieldName = eAttribute.getAttribute("IndexFieldName");
        if (YFCCommon.isVoid(sIndexFieldName)) {
            String sPrefix = getIndexFieldNamePrefix(eAttribute);
            // With no enclosing Entity the prefix is empty, and the void IndexFieldName value is
            // returned as is.
            if (!YFCCommon.isVoid(sPrefix)) {
                sIndexFieldName = sPrefix + eAttribute.getAttribute("XMLName");
            }
        }
        
        return sIndexFieldName;
    }
    
    
    /**
     * Provides the prefix to the index field name of the given attribute
     * @param eAttribute The attribute whose prefix needs to be retrieved 
     *        for the index field name
     * @return The prefix to the index field name of the given attribute 
     */
    private static String getIndexFieldNamePrefix(YFCElement eAttribute) {
        // Builds the dot-joined names of all enclosing Entity elements, outermost first, each
        // followed by ".". The walk stops at an Entities element or the document root.
        String sPrefix = "";
        
        YFCElement eParentElem = eAttribute.getParentElement();
        if ((eParentElem != null) 
           && (YFCCommon.equals(eParentElem.getNodeName(), _ENTITY))) {
            // Only an Entity parent contributes its Name. Attributes and other wrappers are passed
            // through without adding anything.
            sPrefix = eParentElem.getAttribute(_NAME) + "." + sPrefix;
        }
        
        if (eParentElem != null && !YFCCommon.equals(eParentElem.getNodeName(), _ENTITIES)) {
            sPrefix = getIndexFieldNamePrefix(eParentElem) + sPrefix;
        }

        return sPrefix;
    }



    /**
     * Returns list of sortable index fields in the form of an array list
     * @return List of sortable index fields in the form of an array list
     */
    public List<YCMSearchAttribute> getSortableIndexFieldList() {
        cat.beginTimer("getSortableIndexFieldList");
        try {
            if (_colSortableFields == null) {
                loadSortableFields();
            }
            return _colSortableFields;
        } finally { 
            cat.endTimer("getSortableIndexFieldList");
        }
    }


    /**
     * Load sortable fields for the index
     */
    private void loadSortableFields() {
        cat.beginTimer("loadSortableFields");
        try {

            if (!bColSearchFieldLoaded) {
                loadAllFields();
            }
            // Derived from the all-fields list, so it keeps that list's order and filtering.
            _colSortableFields = new ArrayList<YCMSearchAttribute>();

            Iterator<YCMSearchAttribute> i = _colSearchFields.iterator();
            while (i.hasNext()) {
                YCMSearchAttribute oSearchAttr = i.next();
                if (oSearchAttr.bSortable) {
                    _colSortableFields.add(oSearchAttr);
                }
            }
        } finally { 
            cat.endTimer("loadSortableFields");
        }        
    }


    /**
     * Returns the list of external fields in the index
     * @return The list of external fields in the index
     */
    public List<YCMSearchAttribute> getExternalIndexFieldList() {
        cat.beginTimer("getExternalIndexFieldList");
        try {
            if (_colExternalFields == null) {
                loadExternalFields();
            }
            return _colExternalFields;
        } finally { 
            cat.endTimer("getExternalIndexFieldList");
        }
    }

    
    /**
     * Load external fields for the index
     */
    private void loadExternalFields() {
        cat.beginTimer("loadExternalFields");
        try {

            if (!bColSearchFieldLoaded) {
                loadAllFields();
            }
            // Derived from the all-fields list, so only fields that passed its filter and have
            // GetExternalValue set can appear here.
            _colExternalFields = new ArrayList<YCMSearchAttribute>();

            Iterator<YCMSearchAttribute> i = _colSearchFields.iterator();
            while (i.hasNext()) {
                YCMSearchAttribute oSearchAttr = i.next();
                if (oSearchAttr.bGetExternalValue) {
                    _colExternalFields.add(oSearchAttr);
                }
            }
        } finally { 
            cat.endTimer("loadExternalFields");
        }        
        
        
    }

    /**
     * Returns the YCMSearchAttribute for the given index field name
     * @param sIndexFieldName The name of the index field for which YCMSearchAttribute is required
     * @return YCMSearchAttribute corresponding to the index field name
     */
    public YCMSearchAttribute getAttributeForIndexFieldName(String sIndexFieldName) {
        
        // Built on the first lookup. A name absent from the map returns null.
        if (mapIndexFieldToSearchAttribute == null) {
            loadAttributeFields();
        }
        return mapIndexFieldToSearchAttribute.get(sIndexFieldName);
    }

    
    /**
     * Provides YFSAttribute object for the given index field name
     * @param ctx The context object
     * @param sOrganizationCode The organization whose attribute is required
     * @param sIndexFieldName The index field name whose YFSAttribute is required
     * @return The YFSAttribute object for the specified index field name 
     */
    public static YFS_Attribute getYfsAttributeForIndexFieldName(YFSContext ctx, String sOrganizationCode,String sIndexFieldName) {
        YFS_Attribute oAttr = null;
        // The name is split on literal dots. For example "Dom.Grp.Attr" queries domain "Dom",
        // group "Grp" and attribute "Attr"; any parts after the third are ignored.
        String[] sAttrData = sIndexFieldName.split("\\.");
        // Fewer than three parts returns null without querying the database.
        if (sAttrData.length >= 3) {
            PLTQueryBuilder query = new PLTQueryBuilder(YFS_AttributeDBHome.getInstance(),true);
            query.appendString("ORGANIZATION_CODE", "=",  sOrganizationCode).appendAND();
            query.appendString("ATTRIBUTE_DOMAIN_ID", "=",  sAttrData[0]).appendAND();
            query.appendString("ATTRIBUTE_GROUP_ID", "=",  sAttrData[1]).appendAND();
            query.appendString("ATTRIBUTE_ID", "=",  sAttrData[2]);
            oAttr = YFS_AttributeDBHome.getInstance().selectWithWhere(ctx, query);
        }
        
        return oAttr;
    }

    
    
    /**
     * Provides the mapping of index field name to the searchable attribute
     * 
     */
    private volatile Map<String,YCMSearchAttribute> mapIndexFieldToSearchAttribute = null;
    
    
    /**
     * Loads the index field name to searchable attribute mapping
     */
    private synchronized void loadAttributeFields() {
        cat.beginTimer("loadAttributeFields");
        // Unlike the all-fields list, this map ignores the Searchable, Sortable and CanUseAsFilter
        // flags.
        Map<String,YCMSearchAttribute> mapFields = new HashMap<String,YCMSearchAttribute>();
        
        YFCNodeList colNL = _oConfigDoc.getDocumentElement().getElementsByTagName(_ATTRIBUTE);
        for (int i=0;i<colNL.getLength();i++) {
            YFCElement eAttribute = (YFCElement) colNL.item(i);
            if ( (!YFCCommon.isVoid(eAttribute.getAttribute("XMLName"))
                || (!YFCCommon.isVoid(eAttribute.getAttribute("IndexFieldName")) && 
                    YFCCommon.equals(eAttribute.getAttribute("GetExternalValue"), "Y")) )
                ) 
            {
                YCMSearchAttribute oAttr = new YCMSearchAttribute();
                oAttr.readXML(eAttribute);
        
                // A later attribute with the same index field name replaces the earlier entry.
                mapFields.put(oAttr.sIndexFieldName,oAttr);
            }
        }
        mapIndexFieldToSearchAttribute = mapFields;
        
        cat.endTimer("loadAttributeFields");
    }


    
}
