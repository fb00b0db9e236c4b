/*
 * Runs a catalog search against a Lucene index and turns the hits into an XML response rooted at
 * CatalogSearch. The only public entry point, searchCatalogIndex, validates the input and resolves
 * the calling organization, its active index and the locale subdirectory. It then builds a query
 * and a filter and collects either ranked hits or, for category-only output templates, just the
 * filter's document set. That result bit set and TopDocs feed the section builders, each of which
 * appends one child (sort fields, spelling suggestions, category domain, current category,
 * category list, facets, items) as the output template asks. Per-request display settings are
 * first stored on the search index object, and the facet builder reads them back later in the same
 * call.
 */
package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Search_IndexDBHome;
import com.pelmevel.shared.dbclasses.YFS_Search_Index_FacetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sub_Cat_Org_AssignDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Search_Index;
import com.pelmevel.shared.dbi.YFS_Search_Index_Facet;
import com.pelmevel.shared.dbi.YFS_Sub_Cat_Org_Assign;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.ycm.business.entitlement.YFSEntitlementManager;
import com.pelmevel.ycm.business.search.structs.YCMSearchCategoryStruct;
import com.pelmevel.ycm.business.search.structs.YCMSearchExternalFieldValueStruct;
import com.pelmevel.ycm.business.search.structs.YCMSearchIndexDirectoryLocaleChecker;
import com.pelmevel.ycm.business.search.structs.YCMSearchItemAttributeStruct;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.business.search.YCPIndexSetBuilder;
import com.pelmevel.ycp.business.search.YCPSearchIndexFilterManager;
import com.pelmevel.ycp.business.search.YCPSearchIndexManager;
import com.pelmevel.ycp.business.search.YSCCollector;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.util.YCPComplexQuery;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.ysc.business.locale.YSCLocaleCodeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FieldSelector;
import org.apache.lucene.document.LoadFirstFieldSelector;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.DocIdSet;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.spell.LuceneDictionary;
import org.apache.lucene.search.spell.SpellChecker;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.OpenBitSet;

/**
 * Every member is static and the class keeps no state besides the logger; it extends
 * YCPSearchIndexManager to reuse helpers such as convertToOpenBitSet.
 */
public class YCMSearchCatalogIndexManager extends YCPSearchIndexManager {
    
    /**
     * Besides debug output, the logger brackets each section builder with named begin/end timers.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YCMSearchCatalogIndexManager.class);
    
    /**
     * Returns a new document whose root is CatalogSearch. The input's Item element is changed
     * along the way: organization codes are copied in, and when items are listed its
     * AdditionalCatalogIndexInformationList is detached and a ComplexQuery is added.
     */
    public static YFCDocument searchCatalogIndex(YFSContext ctx, YFCDocument indoc) {
    	cat.beginTimer("searchCatalogIndex");
		// The data-security-extension flag is forced on for the whole search, and the previous
		// value is restored in the finally block, so it is reset even when validation or the
		// search throws.
		boolean bDataSecurityExtensionDisabled = ctx.isDataSecurityExtensionDisabled();
		ctx.setDataSecurityExtensionDisabled(true);
		YFCDocument searchResultsDoc=null;
		try {
	        YFCElement eRoot = indoc.getDocumentElement();
	        // Copy some of the required attribute values from the root.
	        copyRequiredFieldsToItemElement(eRoot);
	        // Validate PageNumber, PageSize, SortField, and OrganizationCode
			YFS_Organization oCallingOrg = getCallingOrganization(ctx, eRoot);
			// The calling organization was already resolved above from CallingOrganizationCode or
			// OrganizationCode, yet validation still requires CallingOrganizationCode. The
			// positive page values checked here also keep getCollectorSize from dividing by zero.
			validateSearchInput(ctx, eRoot);
			
			// The index organization is either the caller itself or its catalog organization, as
			// chosen by getIndexOrganizationCode. getActiveIndex retries with the catalog
			// organization when no loaded index is found.
			YFS_Search_Index oSearchIndex = getActiveIndex(ctx,
					getIndexOrganizationCode(ctx, oCallingOrg), eRoot,
					oCallingOrg);
			// This must run before the output is built, because getFacetListXML reads the
			// ShowAllAssignedValues set stored on this index object.
			copyAttributesToSearchIndexObject(ctx, oSearchIndex, eRoot);
			// The directory is the configured root plus the index's relative path. The locale
			// checker receives that directory, and the returned language code is appended as a
			// subdirectory, so the searcher is opened on root + path + "/" + code.
			String sFullPathOfActiveSearch = YFSSystem
					.getProperty("yfs.searchIndex.rootDirectory")
					+ oSearchIndex.getIndex_Path();
			String sLanguageCode = YSCLocaleCodeUtil.getLocaleCode(ctx, new YCMSearchIndexDirectoryLocaleChecker(
					sFullPathOfActiveSearch));
			sFullPathOfActiveSearch += "/" + sLanguageCode;
	        
	        // The template is looked up with the calling organization as EnterpriseCode. Without a
	        // template the call fails with YFS10379, so tmplDoc is non-null from here on.
	        YFCDataBuf tmplBuf = new YFCDataBuf();
	        tmplBuf.put("EnterpriseCode", oCallingOrg.getOrganization_Code());
			YFCDocument tmplDoc = YCPTemplateManager.getInstance()
					.getAPITemplate(ctx, "searchCatalogIndex", indoc, tmplBuf);
			if (tmplDoc == null) {
				throw new YFCException("YFS10379", "searchCatalogIndex");
			}
			// Build Query
			YCMCatalogIndexQueryBuilder oQueryBuilder = new YCMCatalogIndexQueryBuilder(
					ctx, eRoot.getChildElement("Terms", true), sLanguageCode);
			// The Terms element and the language code go to the builder's constructor, and the
			// Item element goes to buildQuery.
			Query query = oQueryBuilder.buildQuery(eRoot.getChildElement(
					"Item", true));

			Filter entitlementFilter = null;
			YFCElement itemElement = eRoot.getChildElement("Item", true);
			// IsForOrdering defaults to Y, so the entitlement filter is built unless the caller
			// sends another value.
			if (YFCCommon.equals(itemElement.getAttribute("IsForOrdering", "Y"), "Y")) {
				entitlementFilter = getEntitlementFilter(ctx, eRoot);
			}

			// Build Filter
			Filter filter = YCMCatalogIndexFilterBuilder.buildFilter(ctx, sLanguageCode, oCallingOrg, eRoot, entitlementFilter);

			// Get Starting Point and Size
			long pageSize = eRoot.getLongAttribute("PageSize", 30);
			// PageSize defaults to 30 and PageNumber to 1. The same defaults are repeated in
			// writeXML and getHitItemKeys, so they must change together.
			long pageNumber = eRoot.getLongAttribute("PageNumber", 1);
			String sortField = eRoot.getAttribute("SortField");
			boolean sortDescending = eRoot.getBooleanAttribute("SortDescending", false);
			
			cat.debug("Executing collector search with page size: "
					+ pageSize + " sortField: " + sortField + " sortDescending: " + sortDescending);
			// Searchers are cached per full directory path, including the language subdirectory.
			IndexSearcher searcher = YCMSearchIndexCacheManager.getInstance().getSearcher(sFullPathOfActiveSearch);
			
			OpenBitSet oResultBitSet = null;
			TopDocs oTopDocs = null;
			// When the template has Category but no Item elements and a filter exists, no query is
			// run. The result set is just the filter's documents, and a collector that is never
			// fed documents supplies the TopDocs used for the hit count.
			if (hasCategoryandNoItems(tmplDoc) && !YFCCommon.isVoid(filter)) {
				try {
					oResultBitSet = YCPSearchIndexManager.convertToOpenBitSet(
							filter.getDocIdSet(searcher.getIndexReader()), searcher);
					YSCCollector collector = new YSCCollector(getCollectorSize(pageSize, pageNumber, searcher.getIndexReader()), null);
					oTopDocs = collector.topDocs();
				} catch (IOException e) {
					// An IOException while reading the filter's document set is rethrown as
					// YFCException YCP85_0014.
					throw new YFCException(e, "YCP85_0014");
				}

			}
			else {
				// The query runs under the filter with a collector sized to hold every page up to
				// the requested one. The collector gives both the ranked top documents and a bit
				// set of the matches, which the category and facet sections use.
				YSCCollector collector = executeSearch(searcher, query, filter, getCollectorSize(pageSize, pageNumber, searcher.getIndexReader()),sortField,sortDescending);
				 oTopDocs = collector.topDocs();
				// Get result BitSet
				oResultBitSet =  collector.getOpenBitSet();			
			}
			cat.debug("Total Hit Count: " + oTopDocs.totalHits);

			
			// hasCategoryandNoItems is evaluated again here so the category list builder knows
			// which of the two search paths was taken.
			searchResultsDoc = YFCDocument.createDocument();
			searchResultsDoc.appendChild(getOutputXML(ctx, sLanguageCode, eRoot,
					oSearchIndex, oResultBitSet, oTopDocs, searcher.getIndexReader(),
					searchResultsDoc, tmplDoc.getDocumentElement(),hasCategoryandNoItems(tmplDoc)));
		}
		finally {
			ctx.setDataSecurityExtensionDisabled(bDataSecurityExtensionDisabled);
			cat.endTimer("searchCatalogIndex");
		}
		return searchResultsDoc;
    }
    
    /**
     * Returns how many top documents to collect so the requested page falls inside them, capped at
     * the index's maxDoc (at least 1). The pageNumber > lLimit / pageSize test returns the cap
     * before multiplying, so pageSize * pageNumber never exceeds lLimit and cannot overflow.
     * Example with maxDoc 1000 and pageSize 30: page 3 gives min(90, 1000) = 90; page 40 exceeds
     * 1000 / 30 = 33 and gives 1000; pageSize 2000 gives 1000.
     */
    private static int getCollectorSize(long pageSize, long pageNumber, IndexReader reader) {
    	long lLimit = Math.max(reader.maxDoc(), 1);
    	if (pageSize >= lLimit || pageNumber > lLimit / pageSize) {
    		return (int) lLimit;
    	}
    	return (int) Math.min(pageSize * pageNumber, lLimit);
    }
    
    /**
     * True only when no element named Item is found under the template root and at least one
     * element named Category is.
     */
    private static boolean hasCategoryandNoItems(YFCDocument tmplDoc)
    {
    	YFCElement tmplElem=tmplDoc.getDocumentElement();
		YFCNodeList<YFCElement> itemList = tmplElem.getElementsByTagName("Item");
		YFCNodeList<YFCElement> categoryList = tmplElem.getElementsByTagName("Category");
		if(itemList.getLength()==0 && categoryList.getLength()>0)
		{
			return true;
		}		
    	return false;
    }
    
    /**
     * Stores two per-request settings on the index object. NumberOfAssignedValuesToShow comes from
     * the root attribute when present, otherwise from the NUMBER_OF_ATTR_FOR_SEARCH rule for the
     * index's organization. ShowAllAssignedValues either lifts the count or lists the attributes
     * whose values are all shown.
     */
    private static void copyAttributesToSearchIndexObject(YFSContext ctx, YFS_Search_Index oSearchIndex, YFCElement eRoot) {
		YFCDataBuf dataBuf = new YFCDataBuf();
		dataBuf.put("OrganizationCode", oSearchIndex.getOrganization_Code());
	
		Integer intMaxValues = null;
		
		// An attribute that is present but empty leaves intMaxValues null, and the rule is not
		// consulted.
		if(eRoot.hasAttribute("NumberOfAssignedValuesToShow")) {
			if(!YFCCommon.isVoid(eRoot.getAttribute("NumberOfAssignedValuesToShow")))
				intMaxValues = new Integer(eRoot.getIntAttribute("NumberOfAssignedValuesToShow"));
		}
		else {
			// The rule value is parsed with new Integer, so a non-numeric rule value throws
			// NumberFormatException.
			String sRuleValue = YSCRuleCacheManager.getInstance().getRuleValue(ctx, dataBuf, null, "NUMBER_OF_ATTR_FOR_SEARCH");
			if (!YFCCommon.isVoid(sRuleValue))
				intMaxValues = new Integer(sRuleValue);
			
		}
		YFCElement elemShowAll = eRoot.getChildElement("ShowAllAssignedValues");
		
		// ShowAllAssignedValues="Y" on the root overrides any count. It also skips building the
		// per-attribute set, so no set is stored in that case.
		if(eRoot.getBooleanAttribute("ShowAllAssignedValues", false)) {
			intMaxValues = null;
		}
		else if(elemShowAll != null && elemShowAll.hasChildNodes()) {
			// Entries use the prefixes getFacetListXML matches against: "key=" plus
			// ItemAttributeKey, and "id=" plus either the dotted ID or IndexFieldName.
			Set<String> setItemAttributesToShowAll = new HashSet<String>();
			Iterator iterItemAttr = elemShowAll.getChildren();
			while(iterItemAttr.hasNext()) {
				YFCElement elemItemAttr= (YFCElement)iterItemAttr.next();
				if(!YFCCommon.isVoid(elemItemAttr.getAttribute("ItemAttributeKey")))
					setItemAttributesToShowAll.add("key="+elemItemAttr.getAttribute("ItemAttributeKey"));
				// The dotted ID is domain.group.name; for example, domain D, group G and name
				// Color give "id=D.G.Color".
				String sID = elemItemAttr.getAttribute("AttributeDomainID") +"."+elemItemAttr.getAttribute("AttributeGroupID") +"."+elemItemAttr.getAttribute("ItemAttributeName");
				if(!YFCCommon.isVoid(sID))
					setItemAttributesToShowAll.add("id="+sID);
				if(!YFCCommon.isVoid(elemItemAttr.getAttribute("IndexFieldName")))
					setItemAttributesToShowAll.add("id="+elemItemAttr.getAttribute("IndexFieldName"));
			}
			oSearchIndex.setAttribute("ShowAllAssignedValues", setItemAttributesToShowAll);
		}
		// A null count is stored as Integer.MAX_VALUE rather than left unset.
		if(intMaxValues != null)
			oSearchIndex.setAttribute("NumberOfAssignedValuesToShow", intMaxValues);
		else 
			oSearchIndex.setAttribute("NumberOfAssignedValuesToShow", Integer.MAX_VALUE);
	
	}
    
    /**
     * Copies the two organization codes from the root onto Item, so code that receives only the
     * Item element (the query builder and the later item-list call) sees them.
     */
    private static void copyRequiredFieldsToItemElement(YFCElement root) {
        YFCElement elemItem = root.getChildElement("Item", true);
        elemItem.setAttribute("CallingOrganizationCode", root.getAttribute("CallingOrganizationCode"));
        elemItem.setAttribute("OrganizationCode", root.getAttribute("OrganizationCode"));
    }
    
    /**
     * Looks up the sub-catalog assignment for the calling organization's code. The caller's own
     * code is returned only when such a row exists and its owner equals the caller's catalog
     * organization; otherwise the catalog organization code is returned.
     */
    private static String getIndexOrganizationCode(YFSContext ctx, YFS_Organization oCallingOrg) {
        PLTQueryBuilder query = new PLTQueryBuilder(YFS_Sub_Cat_Org_AssignDBHome.getInstance(), true);
        query.appendString("SUB_CAT_ORG_CODE", "=", oCallingOrg.getOrganization_Code());
        
        YFS_Sub_Cat_Org_Assign oSubCat = YFS_Sub_Cat_Org_AssignDBHome.getInstance().selectWithWhere(ctx, query);
        // A missing assignment row short-circuits to the catalog organization branch without a
        // null dereference.
        if (oSubCat != null && YFCCommon.equals(oSubCat.getOrganization_Code(), oCallingOrg.getCatalog_Organization_Code())) {
            return oCallingOrg.getOrganization_Code();
        }
        else {
            return oCallingOrg.getCatalog_Organization_Code();
        }
    }

    @Deprecated
    private static OpenBitSet getResultBitSet(Query query, Filter filter, IndexSearcher searcher) {
        YCPSearchIndexFilterManager oFilterMgr = new YCPSearchIndexFilterManager();
        OpenBitSet queryObs = new OpenBitSet();
        OpenBitSet filterObs = new OpenBitSet();
        try {
			if (query != null) 
			{
				DocIdSet doc = oFilterMgr.getQueryFilter(query).getDocIdSet(searcher.getIndexReader());
				queryObs = YCPSearchIndexManager.convertToOpenBitSet(doc, searcher);
			}
			
			if (filter == null) {
			    return queryObs;
			}
			filterObs = YCPSearchIndexManager.convertToOpenBitSet(filter.getDocIdSet(searcher.getIndexReader()), searcher);
			
			if (query == null) {
			    return filterObs;
			}
		} catch (Exception e) {
			YFCException ex = new YFCException(e,e.getMessage());
			throw ex;
		}
        queryObs.and(filterObs);
        return queryObs;
    }
    
    /**
     * Asks the cache manager for the primary key of the active loaded index for the organization
     * and CategoryDomain (which may be empty).
     */
    private static YFS_Search_Index getActiveIndex(YFSContext ctx, String sIndexOrgCode, YFCElement inelem, YFS_Organization oCallingOrg) {
        String catDomain = inelem.getAttribute("CategoryDomain");
        String sPrimaryKey = YCMSearchIndexCacheManager.getInstance().getActiveLoadedIndex(ctx, sIndexOrgCode, catDomain);
        cat.debug("Active Index Found To Be: "+sPrimaryKey);
        if (YFCCommon.isVoid(sPrimaryKey)) {
        	cat.debug("Void, so trying again");
            // The retry uses the caller's catalog organization, which may equal sIndexOrgCode when
            // getIndexOrganizationCode already chose it.
            sPrimaryKey = YCMSearchIndexCacheManager.getInstance().getActiveLoadedIndex(ctx, oCallingOrg.getCatalog_Organization_Code(), catDomain);
            cat.debug("Active Index is now: "+sPrimaryKey);
        }
        
        // When no row matches the key, YCM85_016 is thrown carrying the first organization code
        // tried, not the retry's.
        YFS_Search_Index oSearchIndex = YFS_Search_IndexDBHome.getInstance().selectWithPK(ctx, sPrimaryKey);
        if (oSearchIndex == null) {
            YFCException ex = new YFCException("YCM85_016");
            ex.setAttribute("OrganizationCode", sIndexOrgCode);
            ex.setAttribute("CategoryDomain", catDomain);
            throw ex;
        }
        else {
        	cat.debug("Search index in use: "+oSearchIndex.getPrimaryKey()+" path="+oSearchIndex.getIndex_Path());
        }
        
        return oSearchIndex;
    }
    
    private static PLTQueryBuilder getActiveIndexQuery(String catDomain, String sIndexOrgCode) {
        PLTQueryBuilder queryWhere = new PLTQueryBuilder(YFS_Search_IndexDBHome.getInstance(), true);
        queryWhere.appendString("ORGANIZATION_CODE", "=", sIndexOrgCode);
        queryWhere.appendAND().appendString("ACTIVE_FLAG", "=", "Y");

        if (!YFCCommon.isVoid(catDomain)) {
            queryWhere.appendAND().appendString("CATEGORY_DOMAIN", "=", catDomain);
        }
        
        queryWhere.appendOrderBy("MODIFYTS DESC");
        return queryWhere;
    }
    
    /**
     * Public helper that may return null when no organization has the resolved code. Within this
     * class, validateSearchInput is what rejects that case.
     */
    public static YFS_Organization getCallingOrganization(YFSContext oEnv, YFCElement inElem) {
        cat.beginTimer("getCallingOrganization");
        YFS_Organization oCallingOrg = null;
        String sCallingOrgCode = null;
        if(YFCCommon.isVoid(sCallingOrgCode)) {
            sCallingOrgCode = inElem.getAttribute("CallingOrganizationCode");
        }
        if(YFCCommon.isVoid(sCallingOrgCode)) {
            sCallingOrgCode = inElem.getAttribute("OrganizationCode");
        }
        // Both code attributes empty gives YCM85_022.
        if(YFCCommon.isVoid(sCallingOrgCode)) {
            throw new YFCException("YCM85_022");
        }
        
        // The organization is resolved through the shared factory.
        oCallingOrg = YCPFactory.getInstance().getOrganization(oEnv, sCallingOrgCode);
        if (oCallingOrg != null) {
            cat.debug("Calling Organization: "+oCallingOrg.getOrganization_Code());
        }
        cat.endTimer("getCallingOrganization");
        return oCallingOrg;
    }
        
    /**
     * Builds the customer-specific entitlement filter from the calling organization and the
     * customer and person info resolved from Item. It also uses the Region of
     * Item/CustomerInformation and the optional EntitlementDate on the root. The cache manager's
     * result is cast to Filter.
     */
    private static Filter getEntitlementFilter(YFSContext oEnv, YFCElement inElem) {
        YFS_Organization oCallingOrg = YFSEntitlementManager.getCallingOrganization(oEnv, inElem);
        
        YFS_Customer oCustomer = YFSEntitlementManager.getCustomer(oEnv, inElem.getChildElement("Item"));
        YFS_Person_Info oPersonInfo = YFSEntitlementManager.getPersonInfo(inElem.getChildElement("Item"), oCustomer);
        YFCElement elemCustomerInfo = inElem.getChildElement("Item");
        elemCustomerInfo = elemCustomerInfo != null ? elemCustomerInfo.getChildElement("CustomerInformation") : null;
        String sRegion = elemCustomerInfo != null ? elemCustomerInfo.getAttribute("Region") : null;
        // A missing EntitlementDate attribute is passed on as whatever getYTimestampAttribute
        // returns for it.
        YTimestamp entitlementDate = inElem.getYTimestampAttribute("EntitlementDate");
        return (Filter) YCMSearchIndexEntitlementCacheManager.getInstance().getFilterForCustomer(oEnv, oCallingOrg.getOrganization_Code(), oCustomer, oPersonInfo, sRegion, entitlementDate);
    }

    /**
     * The root first receives the echoed input attributes and the paging summary. Sections are
     * then appended in a fixed order when there is no template, or in the order the template lists
     * them, with unknown tags ignored.
     */
    private static YFCElement getOutputXML(YFSContext oEnv, String sLanguageCode, YFCElement inElem,
            YFS_Search_Index oSearchIndex, OpenBitSet oResultBitSet, TopDocs oTopDocs,
            IndexReader reader, YFCDocument doc, YFCElement template, boolean hasCategoryButNoItems) {
        
        // This element is created in the caller's result document but appended by the caller, not
        // here.
        YFCElement retVal = doc.createElement("CatalogSearch");
        getRootElemXML(inElem, retVal, template);
        
        writeXML(retVal, template, inElem, oTopDocs);
        // Get the rest of the output XML based on that template.
        if (template == null) {
			//get everything	
            getSortFieldListXML(oEnv, oSearchIndex, inElem.getChildElement("Item", true), retVal, null);
            getSpellingSuggestionsXML(oEnv, inElem, sLanguageCode, reader, retVal, null);
            getCategoryDomainXML(oEnv, oSearchIndex, retVal, null);
            getCurrentCategoryXML(oEnv, inElem, oSearchIndex, oResultBitSet, retVal, null);
            getCategoryListXML(oEnv, inElem, oSearchIndex, oResultBitSet, retVal, null, hasCategoryButNoItems);
            getFacetListXML(oEnv, inElem, oSearchIndex, oResultBitSet, retVal, null);
            getItemListXML(oEnv, inElem, oTopDocs, retVal, null, reader);
        }
        else {
			// find what to include from output template
            for (Iterator i = template.getChildren();i.hasNext();) {
				// Each recognised template child is passed on as that section's template, so its
				// attributes and children control the section's content.
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();
				if ("SortFieldList".equals(tagName)) {
                    getSortFieldListXML(oEnv, oSearchIndex, inElem.getChildElement("Item", true), retVal, tmpNode);
				}
				else if ("SpellingSuggestions".equals(tagName)) {
					getSpellingSuggestionsXML(oEnv, inElem, sLanguageCode, reader, retVal, tmpNode);
				}
				else if ("CategoryDomain".equals(tagName)) {
					getCategoryDomainXML(oEnv, oSearchIndex, retVal, tmpNode);
				}
				else if ("CurrentCategory".equals(tagName)) {
					getCurrentCategoryXML(oEnv, inElem, oSearchIndex, oResultBitSet, retVal, tmpNode);
				}
				else if ("CategoryList".equals(tagName)) {
					getCategoryListXML(oEnv, inElem, oSearchIndex, oResultBitSet, retVal, tmpNode, hasCategoryButNoItems);
				}
				else if ("FacetList".equals(tagName)) {
					getFacetListXML(oEnv, inElem, oSearchIndex, oResultBitSet, retVal, tmpNode);
				}
				else if ("ItemList".equals(tagName)) {
					getItemListXML(oEnv, inElem, oTopDocs, retVal, tmpNode, reader);
				}
			}
		}
        return retVal;
    }
    
	private static void writeXML(YFCElement retVal, YFCElement template, YFCElement elemInput, TopDocs oTopDocs) {
		// No template, or a template root without attributes, means every summary attribute is
		// written.
		boolean bIncludeAll = template == null || template.getAttributes().size() == 0;
		
		if(bIncludeAll || template.hasAttribute("TotalHits")) {
			retVal.setAttribute("TotalHits", oTopDocs.totalHits);
		}
		// TotalPages is a ceiling division: 65 hits with PageSize 30 gives 65 / 30 = 2, plus 1 for
		// the remainder of 5, so 3. Exactly 60 hits gives 2.
		if (bIncludeAll || template.hasAttribute("TotalPages")){
			long lPageSize = elemInput.getLongAttribute("PageSize", 30);
			long lTotalPages = oTopDocs.totalHits / lPageSize;
			if (oTopDocs.totalHits % lPageSize != 0) {
				lTotalPages += 1;
			} 
			retVal.setAttribute("TotalPages", lTotalPages);
		}
		if(bIncludeAll || template.hasAttribute("PageSize")) {
			retVal.setAttribute("PageSize", elemInput.getLongAttribute("PageSize", 30));
		}
		if(bIncludeAll || template.hasAttribute("PageNumber")) {
			retVal.setAttribute("PageNumber", elemInput.getLongAttribute("PageNumber", 1));
		}
		
		if(bIncludeAll || template.hasAttribute("CategoryDepth")) {
			// The CategoryDepth default of 2 matches the one used in getCategoryListXML.
			retVal.setAttribute("CategoryDepth", elemInput.getLongAttribute("CategoryDepth", 2));
		}
	}

	/**
	 * Echoes onto the output every attribute of the input element that the template also names,
	 * passing each attribute's map value as the fallback.
	 */
	private static void getRootElemXML(YFCElement eInRoot, YFCElement eOutRoot, YFCElement eTmplRoot) {
		cat.beginTimer("setRootAttributesForOutput");
        Map mAttr = eInRoot.getAttributes();
        if(mAttr != null) {
            Set colAttr = mAttr.keySet();
            Iterator<String> i = colAttr.iterator();

            while (i.hasNext()) {
                String sAttr = (String) i.next();
                copyAttrIfInTemplate(eInRoot, eOutRoot, eTmplRoot, sAttr, (String)mAttr.get(sAttr));
            }
        }
		cat.endTimer("setRootAttributesForOutput");
    }
	
	/**
	 * The template must be non-null. Attributes absent from it are not copied, and an empty input
	 * value is replaced by sDefaultValue.
	 */
	private static void copyAttrIfInTemplate(YFCElement eInput, YFCElement eOutput, YFCElement eTemplate, String sAttribute, String sDefaultValue) {
		if (eTemplate.hasAttribute(sAttribute)) {
			String sValue = eInput.getAttribute(sAttribute);
			eOutput.setAttribute(sAttribute, !YFCCommon.isVoid(sValue) ? sValue : sDefaultValue);
		}
	}
    
    /**
     * Builds the ItemList for the current page. It asks the ordering item-list service for exactly
     * the page's item keys and re-appends the returned item elements in hit order, so the output
     * keeps the search ranking. External index-field values are read only when the template asks
     * for AdditionalCatalogIndexInformation.
     */
    private static void getItemListXML(YFSContext oEnv, YFCElement inElem, TopDocs oResults, YFCElement retVal, YFCElement template, IndexReader reader) {
        cat.beginTimer("getItemListXML");
        try {
        	
            YFCElement eItemTemplate = template == null ? null : template.getChildElement("Item");
            YFCElement eSearchIndexAddnlInfoListTemplate = eItemTemplate == null ? null : eItemTemplate.getChildElement("AdditionalCatalogIndexInformationList");
            YFCElement eSearchIndexAddnlInfoTemplate = eSearchIndexAddnlInfoListTemplate == null ? null : eSearchIndexAddnlInfoListTemplate.getChildElement("AdditionalCatalogIndexInformation");
			
            YFCElement itemElem = inElem.getChildElement("Item");
            YFCElement eSearchIndexAddnlInfoListInput = itemElem.getChildElement("AdditionalCatalogIndexInformationList");
            // The requested external-field list is detached from Item before Item goes to the
            // item-list service. It is kept in eSearchIndexAddnlInfoListInput for getHitItemKeys.
            if (eSearchIndexAddnlInfoListInput != null) {
            	itemElem.removeChild(eSearchIndexAddnlInfoListInput);
            }
            
            Map mExternalFieldValueStructByItemKeyMap = null;
            // The map doubles as a switch: getExternalSearchIndexFields returns null while it is
            // null, so no stored fields are read back unless the template requests them.
            if(eSearchIndexAddnlInfoTemplate != null) {
            	mExternalFieldValueStructByItemKeyMap = new HashMap();
            }
            
            List<String> colItemKeyList = getHitItemKeys( oEnv,  inElem,  
            		eSearchIndexAddnlInfoListInput,  eSearchIndexAddnlInfoTemplate,
            		mExternalFieldValueStructByItemKeyMap,  oResults,  reader);
            Map mItemElementByItemKeyMap = null;
            defaultAttributesFromRootElem(inElem, itemElem);            
            YFCElement eItemList = null;
            // A null key list means no page of hits (no hits, or a start past the collected
            // documents). In that case the service is not called.
            if(colItemKeyList != null) {
                appendItemComplexQueryInputDoc(itemElem, colItemKeyList);
                mItemElementByItemKeyMap = OMPFactory.getInstance().getYFSItemListForOrdering().getItemListForOrderingItemKeyElementMap(
	                		oEnv, retVal.getOwnerDocument(), itemElem, template);
                // The service's map holds the ItemList element under the empty-string key and each
                // item under its item key, which is why size()-1 below is the item count. Example:
                // 3 items give 4 entries and TotalNumberOfRecords 3.
                eItemList = (YFCElement) mItemElementByItemKeyMap.get("");
                retVal.appendChild(eItemList);
            }
            else {
            	// The empty list echoes the input Item's attributes that the template names.
            	eItemList = retVal.createChild("ItemList");
            	            
            	getRootElemXML(itemElem, eItemList, template);
            }
            
            if(template == null || template.hasAttribute("TotalNumberOfRecords")) {
            	// This value is 0 when no service call was made.
            	eItemList.setAttribute("TotalNumberOfRecords", mItemElementByItemKeyMap != null?mItemElementByItemKeyMap.size()-1:0L);
            }
            
            if (colItemKeyList != null) {
                // Iterating the key list rather than the map restores hit order. Keys for which
                // the service returned no element are skipped.
                for(Iterator<String> i = colItemKeyList.iterator(); i.hasNext();) {
                	String sItemKey = i.next();
                	YFCElement eItemElem = (YFCElement)mItemElementByItemKeyMap.get(sItemKey);
                	if(eItemElem != null) {
                		// With no template, the external-field list is always added; with a
                		// template, only if it has an AdditionalCatalogIndexInformationList child.
                		if(template == null || eSearchIndexAddnlInfoListTemplate != null) {
	                		appendSearchDataForExternalFields(sItemKey, eItemElem, template, eSearchIndexAddnlInfoListTemplate,
	                				eSearchIndexAddnlInfoTemplate, mExternalFieldValueStructByItemKeyMap);
	                	}
                		eItemList.appendChild(eItemElem);
	            	}
	            	
	            }
            }
        } finally {
            cat.endTimer("getItemListXML");
        }

    }
    
    /**
     * Adds an AdditionalCatalogIndexInformationList under the item, with one child per stored
     * external value for that key, each rendered by its value struct against the per-entry
     * template.
     */
    private static void appendSearchDataForExternalFields(
    		String sItemKey, YFCElement eItemElem, YFCElement rootTemplate, 
    		YFCElement listTemplate, YFCElement template, Map mExternalFieldValueStructByItemKeyMap) {
    	
    	YFCElement eSearchIndexAddnlInfoList = eItemElem.getChildElement(
    			"AdditionalCatalogIndexInformationList", true);
    	
    	List<YCMSearchExternalFieldValueStruct> valueList = null;
    	// With no map or no entry for the key, valueList stays null and only TotalNumberOfRecords
    	// 0 is written, when requested.
    	if(mExternalFieldValueStructByItemKeyMap != null && mExternalFieldValueStructByItemKeyMap.containsKey(sItemKey)) {
			valueList = (ArrayList)mExternalFieldValueStructByItemKeyMap.get(sItemKey);
		}
    	
    	// rootTemplate == null is tested first, so listTemplate, which is null in that case, is
    	// never dereferenced.
    	if(rootTemplate == null || listTemplate.hasAttribute("TotalNumberOfRecords")) {
			eSearchIndexAddnlInfoList.setAttribute("TotalNumberOfRecords", valueList == null ? 0L:valueList.size());

		}
    	if(mExternalFieldValueStructByItemKeyMap != null && valueList != null) {
    		Iterator iter = valueList.iterator();
    		while(iter.hasNext()) {
    			YCMSearchExternalFieldValueStruct oStruct  = (YCMSearchExternalFieldValueStruct)iter.next();
    			YFCElement outElem = oStruct.getXML(eItemElem.getOwnerDocument(), template);
    			if(outElem != null) {
    				eSearchIndexAddnlInfoList.appendChild(outElem);
    			}
    		}
    		
    	}
    }

    
    /**
     * The item-list service receives the caller's code and DisplayLocalizedFieldsInLocale from the
     * search root.
     */
    private static void defaultAttributesFromRootElem(YFCElement inElem, YFCElement itemElem) {
    	itemElem.setAttribute("CallingOrganizationCode", inElem.getAttribute("CallingOrganizationCode"));        
        itemElem.setAttribute("DisplayLocalizedFieldsInLocale", inElem.getAttribute("DisplayLocalizedFieldsInLocale"));
    }

    /**
     * Returns the item keys of the hits on the requested page in ranking order, or null when there
     * are none. Example: PageSize 30 and PageNumber 3 start at 60; with 75 total hits, positions
     * 60 to 74 give 15 keys. Requested external fields that are stored are read from each hit's
     * document into the map under its item key. Any exception is rethrown as YFCException with the
     * original message.
     */
    private static List<String> getHitItemKeys(YFSContext oEnv, YFCElement inElem, 
    		YFCElement eSearchIndexAddnlInfoListInput, YFCElement eItemAddnlInfoTemplate, Map mExternalFieldValueStructByItemKeyMap,
    		TopDocs oResults, IndexReader reader) {
    	cat.beginTimer("getHitItemKeys");
    	List<String> colRetItemKeys = null;
    	try {
	    	int iPageNumber  = inElem.getIntAttribute("PageNumber", 1);
			int iPageSize  = inElem.getIntAttribute("PageSize", 30);
			int iStartingPoint = iPageSize * (iPageNumber - 1);
			// With zero hits no list is created, so the caller builds an empty ItemList.
			if (oResults.totalHits > 0) {
				
				// LoadFirstFieldSelector loads only the first stored field of a document, so
				// reading Item.ItemKey through it relies on that field being stored first.
				FieldSelector oFiledSelector = new LoadFirstFieldSelector();
				oFiledSelector.accept("Item.ItemKey");
				
				cat.debug("PageSize="+iPageSize + " PageNumber="+iPageNumber + " StartPoint="+iStartingPoint +" TotalHits="+oResults.totalHits);
				// A page starting at or beyond the collected score documents yields null, not an
				// empty list.
				if (iStartingPoint < oResults.scoreDocs.length) 
				{
					colRetItemKeys = new ArrayList<String>();
					// Stops at PageSize keys or at the last hit, whichever comes first.
					for (int i = 0; i < iPageSize && i < oResults.totalHits - iStartingPoint; i++) {
						String sItemKey = reader.document(oResults.scoreDocs[iStartingPoint + i].doc, oFiledSelector).getField("Item.ItemKey").stringValue();
						colRetItemKeys.add(sItemKey);
						List<YCMSearchAttribute> colSearchIndexFields = getExternalSearchIndexFields(oEnv, eSearchIndexAddnlInfoListInput, mExternalFieldValueStructByItemKeyMap);
						
						if(colSearchIndexFields != null) {
							List<YCMSearchExternalFieldValueStruct> valueList = new ArrayList<YCMSearchExternalFieldValueStruct>();
							
							if(mExternalFieldValueStructByItemKeyMap.containsKey(sItemKey)) {
								valueList = (ArrayList)mExternalFieldValueStructByItemKeyMap.get(sItemKey);
							}
							Iterator iter = colSearchIndexFields.iterator();
							while (iter.hasNext()) {
								YCMSearchAttribute oAttr = (YCMSearchAttribute) iter.next();
								// The whole document is loaded again, without the selector, to
								// read the external field. Missing or empty values are skipped.
								Field field = reader.document(oResults.scoreDocs[iStartingPoint + i].doc).getField(oAttr.sIndexFieldName);

								if(YFCCommon.isVoid(field))
									continue;
								
								String externalFieldValue = field.stringValue();
								if(YFCCommon.isVoid(externalFieldValue))
									continue;
								
								cat.debug("sIndexFieldName="+oAttr.sIndexFieldName+" externalFieldValue="+externalFieldValue+" sItemKey="+sItemKey);
								
								YCMSearchExternalFieldValueStruct oExternalValueStruct = new YCMSearchExternalFieldValueStruct(oAttr.sIndexFieldName, externalFieldValue);
								valueList.add(oExternalValueStruct);
								// Values accumulate in one list per item key across all requested
								// stored fields.
								mExternalFieldValueStructByItemKeyMap.put( sItemKey, valueList);
							}
						}
						cat.debug("Adding ItemKey: " +sItemKey+" to the hit list with score: "+oResults.scoreDocs[iStartingPoint + i].score);
	
					}
						
				}
			}
			else {
				cat.debug("No results found.");
			}
    	} catch (Exception e) {
    		YFCException ex = new YFCException(e,e.getMessage());
    		throw ex;
    	}
    	finally {
    		cat.endTimer("getHitItemKeys");
    	}
        return colRetItemKeys;
	}
    
	/**
	 * Maps each requested IndexFieldName to its configured search attribute and keeps only
	 * attributes with bStore set, since only stored fields can be read back from a hit. Returns
	 * null when the map is null, no list was requested, or nothing qualifies.
	 */
	private static List<YCMSearchAttribute> getExternalSearchIndexFields(YFSContext oEnv, YFCElement eSearchIndexAddnlInfoListInput, Map mExternalFieldValueStructByItemKeyMap) {
		List<YCMSearchAttribute> colExternalFields = null;
		if(mExternalFieldValueStructByItemKeyMap != null && eSearchIndexAddnlInfoListInput != null) {
			Iterator iter = eSearchIndexAddnlInfoListInput.getChildren("AdditionalCatalogIndexInformation").iterator();
			while(iter.hasNext()) {
				YFCElement eSearchIndexAddnlInfoInput = (YFCElement)iter.next();
				YCMSearchAttribute oAttr = YCMSearchIndexConfigManager.getInstance(oEnv).getAttributeForIndexFieldName(eSearchIndexAddnlInfoInput.getAttribute("IndexFieldName"));
				// Unknown field names give a void attribute and are dropped.
				if(!YFCCommon.isVoid(oAttr) && oAttr.bStore) {
					if(colExternalFields == null) {
						colExternalFields = new ArrayList<YCMSearchAttribute>();
					}
					colExternalFields.add(oAttr);
				}
			}
		}
		return colExternalFields;
	}

    /**
     * Adds a ComplexQuery to Item with one OR group holding an And/Exp ItemKey condition per key.
     * Example: keys K1 and K2 give OR(And(ItemKey=K1), And(ItemKey=K2)).
     */
    private static void appendItemComplexQueryInputDoc( YFCElement itemElem, List colItemKeyList) {
    	cat.beginTimer("getItemComplexQueryInputDoc");
    	// ComplexQuery element
    	YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(itemElem);
    	// OR element
    	YFCElement expElem = YCPComplexQuery.createORElement(complexQryElem);
    	for(  Iterator itr = colItemKeyList.iterator() ; itr.hasNext(); ) {
    		String itemKey =  (String)itr.next();
        	// And element
	    	YFCElement andElem = YCPComplexQuery.createAndElement(expElem);
	    	// Exp Element
	    	YCPComplexQuery.createExpElement(andElem, "ItemKey", itemKey);
    	}
    	cat.endTimer("getItemComplexQueryInputDoc");
    }
    /**
     * Adds a FacetList only when a result bit set exists. The attributes of the selected
     * categories are sorted, and each is rendered by its struct with the bit set, the Normal
     * filters already applied, the Item Currency and its show-all flag. Structs that render null
     * are left out.
     */
    private static void getFacetListXML(YFSContext ctx, YFCElement inElem, YFS_Search_Index oSearchIndex, OpenBitSet oBitSet, YFCElement retVal, YFCElement template) {
        cat.beginTimer("getFacetListXML");
        try {
	            if (oBitSet == null) 
	            {
	                return;
	            }
	            // The list element is appended before filling, so it appears even when every
	            // attribute is skipped.
	            YFCElement eFacetList = retVal.createChild("FacetList");
	            YFCElement eItemAttributeTemplate = template != null ? template.getChildElement("ItemAttribute") : null;
	            
	            List listSortedItemAttributes = new ArrayList(getFacetList(ctx, inElem, oSearchIndex)); 
	            
	            // The set is copied into a list so it can be sorted by the structs' natural order.
	            Collections.sort(listSortedItemAttributes);
	            
	            // These are the Normal filters the request already applied, grouped by field.
	            Map mapProvidedNormalFilter = getProvidedNormalFilter(inElem);
	            
	            String sCurrency = inElem.getChildElement("Item", true).getAttribute("Currency");
	            Set setShowAllItemAttr = (Set) oSearchIndex.getAttribute("ShowAllAssignedValues");
	            
	            boolean bOnlyShowAll = false;
	            
	            // ConsiderOnlyAllAssignedValueAttributes="Y" keeps only attributes found in the
	            // show-all set. When no set was stored, bShowAll stays false for every attribute.
	            if(inElem.getChildElement("ShowAllAssignedValues") != null && inElem.getChildElement("ShowAllAssignedValues").getBooleanAttribute("ConsiderOnlyAllAssignedValueAttributes", false))
	            	bOnlyShowAll = true;
	            
	            for (Iterator i = listSortedItemAttributes.iterator(); i.hasNext();) {
	                YCMSearchItemAttributeStruct oItemAttrStruct = (YCMSearchItemAttributeStruct) i.next();
	                boolean bShowAll = false;
					if (setShowAllItemAttr != null) {
						// Matches the "key=" and "id=" strings built in
						// copyAttributesToSearchIndexObject.
						bShowAll = 
							(setShowAllItemAttr.contains("key=" + oItemAttrStruct.getItemAttrKey())
								|| setShowAllItemAttr.contains("id=" + oItemAttrStruct.getIndexFieldName()));

					}
					
					// This is only applied when the only-show-all option is on.
					if(bOnlyShowAll && !bShowAll) 
	            		continue;
					
					YFCElement eItemAttributeElem = oItemAttrStruct.getXML(ctx, oSearchIndex, retVal.getOwnerDocument(), 
							eItemAttributeTemplate, oBitSet, mapProvidedNormalFilter, sCurrency, bShowAll);
					
	                if (eItemAttributeElem != null) 
	                {
	                    eFacetList.appendChild(eItemAttributeElem);
	                }
                
	            }
	            
	            // The count is of elements actually appended.
	            if(template == null || template.hasAttribute("TotalNumberOfRecords")) {
	            	eFacetList.setAttribute("TotalNumberOfRecords", eFacetList.getChildNodes().getLength());
	            }
        
        }
        finally {
        	cat.endTimer("getFacetListXML"); 
        }
    }
    
    
    /**
     * Collects the distinct facet attribute structs for the request, or an empty set when there is
     * neither a CategoryPath nor any Terms children.
     */
    private static Set getFacetList(YFSContext ctx, YFCElement inElem, YFS_Search_Index oSearchIndex) {
    	cat.beginTimer("getFacetList");
    	try {
	        Set colItemAttributeStructs = new HashSet();          
	        String sCategoryPath = inElem.getAttribute("CategoryPath");
	        
	        YFCElement eTerms = inElem.getChildElement("Terms");
	        boolean bHasAnyTerms = eTerms != null && eTerms.getChildNodes() != null && eTerms.getChildNodes().getLength() > 0;
	       
	        // With terms, the depth is 1000, so attributes of all descendant categories are
	        // merged. Otherwise it is 1, so only each category's own attributes are used.
	        long lDepth = bHasAnyTerms ? 1000L : 1L;
	        
	        // Facets need either a category or search terms.
	        if (YFCCommon.isVoid(sCategoryPath) && !bHasAnyTerms) {
	            return colItemAttributeStructs;
	        }
	        
	        List colCategoryStructs = YCMSearchIndexCacheManager.getInstance().getSearchResultForCategoryPath(oSearchIndex, sCategoryPath);
	        if (colCategoryStructs != null) {
	            for (Iterator i = colCategoryStructs.iterator();i.hasNext();) 
	            {
	            	YCMSearchCategoryStruct oCatStruct = (YCMSearchCategoryStruct) i.next();
	                
	                // The condition reduces to this: with a CategoryPath, every returned struct
	                // contributes; without one, only structs that have no parent do.
	                if ((!YFCCommon.isVoid(sCategoryPath) || oCatStruct.isParentVoid()) 
	                		|| (!YFCCommon.isVoid(sCategoryPath))) 
	                {
	                	getSearchItemAttributeStructs(ctx, colItemAttributeStructs, oCatStruct, lDepth);
				    }
	            }
	        }
	        
	        return colItemAttributeStructs;
    	}
    	finally {
    		cat.endTimer("getFacetList"); 
    	}
    	
    }
    
    /**
     * Groups the values of Normal filters (Type "Normal" or no Type) by IndexFieldName. Two Color
     * filters, Red and Blue, give Color -> [Red, Blue]. Other filter types are ignored.
     */
    private static Map getProvidedNormalFilter(YFCElement inElem){
    	
    	Map mapProvidedNormalFilter = new HashMap();
    	YFCElement filtersElement = inElem.getChildElement("Filters");
	    if(filtersElement != null)
	    {
	    	for (Iterator<YFCElement> i = filtersElement.getChildren();i.hasNext();) 
	        {
	    		YFCElement filterElem = i.next();
	    		// A filter without a Type counts as Normal.
	    		if (YFCCommon.equals(filterElem.getAttribute("Type"),"Normal") ||
	    				YFCCommon.isVoid(filterElem.getAttribute("Type")))
	    		{
		    		String sIndexFieldName = filterElem.getAttribute("IndexFieldName");
		    		
					List colValues = (List) mapProvidedNormalFilter.get(sIndexFieldName);
					if(colValues == null)
					{
						colValues =new ArrayList();
						mapProvidedNormalFilter.put(sIndexFieldName, colValues);;
					}
					colValues.add(filterElem.getAttribute("Value"));
	    		}
	        }
	    }
	    return mapProvidedNormalFilter;
	    
    	
    }
    /**
     * Adds the category's facet attributes to the set and recurses into its children with depth
     * minus one.
     */
    private static void getSearchItemAttributeStructs(YFSContext ctx, Set colItemAttributeStructs, YCMSearchCategoryStruct oCatStruct, long lDepth) {
       // Depth 1 processes only the given category: its children are called with 0 and return here
       // at once.
       if (lDepth <= 0) {
            cat.debug("End of the depth");
            return;
        }
        if (oCatStruct.getItemAttributeStructs() != null) {
            for (Iterator i = oCatStruct.getItemAttributeStructs().iterator();i.hasNext();) 
            {
                YCMSearchItemAttributeStruct struct = (YCMSearchItemAttributeStruct) i.next();
                if(!colItemAttributeStructs.contains(struct)) 
                {
                	// A first occurrence is stored as a new struct built from the category's
                	// struct, so later merges change that new struct, not the category's own.
                	colItemAttributeStructs.add(new YCMSearchItemAttributeStruct(ctx, struct));
                }
                else {
                    // A linear scan finds the stored equal struct, because a Set cannot hand back
                    // its element; that struct's allowed values are merged with the duplicate's.
                    for(Iterator j = colItemAttributeStructs.iterator();j.hasNext();) 
                    {
                        YCMSearchItemAttributeStruct otherStruct = (YCMSearchItemAttributeStruct) j.next();
                        if (otherStruct.equals(struct)) 
                        {
                            otherStruct.mergeAllowedValues(struct);
                            break;
                        }
                    }
                }
            }
        }

        Collection col = oCatStruct.getChildCategoryStructs();
        for (Iterator i = col.iterator();i.hasNext();) 
        {
          Object anObj = i.next();
          getSearchItemAttributeStructs(ctx, colItemAttributeStructs, (YCMSearchCategoryStruct)anObj, lDepth - 1L);
        }
    }
    
    
    /**
     * Adds CurrentCategory only when a bit set and CategoryPath exist and the path resolves to
     * exactly one category whose own path equals the request. It is rendered with depth 1.
     */
    private static void getCurrentCategoryXML(YFSContext ctx, YFCElement inElem, YFS_Search_Index oSearchIndex, OpenBitSet oBitSet, YFCElement retVal, YFCElement template) {
        cat.beginTimer("getCurrentCategoryXML");
        try {
            String sCategoryPath = inElem.getAttribute("CategoryPath");
            if (oBitSet == null || YFCCommon.isVoid(sCategoryPath)) {
                return;
            }
            List<YCMSearchCategoryStruct> colCategoryStructs = YCMSearchIndexCacheManager.getInstance().getSearchResultForCategoryPath(oSearchIndex, sCategoryPath);
            // Several matches, or a single match with a different path, add nothing.
            if(colCategoryStructs != null && colCategoryStructs.size() == 1) {
                YCMSearchCategoryStruct oCurrentCatStruct = colCategoryStructs.get(0);
                if(YFCCommon.equals(oCurrentCatStruct.getCategory(ctx).getCategory_Path(), sCategoryPath)) {
                    retVal.appendChild(oCurrentCatStruct.getXML(ctx, retVal.getOwnerDocument(), template, oBitSet, 1L, "CurrentCategory"));
                }
            }
        } finally {
            cat.endTimer("getCurrentCategoryXML");
        }
       
    }
    
    /**
     * Adds CategoryList when a result bit set exists. Entries are rendered down to CategoryDepth
     * levels (default 2), and TotalNumberOfRecords counts those appended.
     */
    private static void getCategoryListXML(YFSContext ctx, YFCElement inElem, YFS_Search_Index oSearchIndex, OpenBitSet oBitSet, YFCElement retVal, YFCElement template, boolean hasCategoryButNoItems) {
        cat.beginTimer("getCategoryListXML");
        try {
	        if (oBitSet == null) return;
	        long lDepth = inElem.getLongAttribute("CategoryDepth", 2);

	        String sCategoryPath = inElem.getAttribute("CategoryPath");
	        List colCategoryStructs = null;
	        List<YCMSearchCategoryStruct> colTempCategoryStructs =  YCMSearchIndexCacheManager.getInstance().getSearchResultForCategoryPath(oSearchIndex, sCategoryPath);
	
	        // An exact single match lists that category's children.
	        if (!YFCCommon.isVoid(sCategoryPath) && colTempCategoryStructs != null && colTempCategoryStructs.size() == 1) {
	            YCMSearchCategoryStruct oCurrentCatStruct = colTempCategoryStructs.get(0);
	            if(YFCCommon.equals(oCurrentCatStruct.getCategory(ctx).getCategory_Path(), sCategoryPath)) {
	                colCategoryStructs = oCurrentCatStruct.getChildCategoryStructs();
	            }
	        }
	        
	        // Otherwise the cache's result list itself is listed.
	        if (colCategoryStructs == null) {
	            colCategoryStructs = colTempCategoryStructs;
	            if (colCategoryStructs != null) {
	                // Sorting happens in place on the list the cache manager returned; the child
	                // list from the branch above is used in its own order.
	                Collections.sort(colCategoryStructs);
	            }
	        }
	        YFCElement eCategoryList = retVal.createChild("CategoryList");
	        
	        if (colCategoryStructs != null) {
	            
	            YFCElement eCatTemplate = template != null ? template.getChildElement("Category") : null;
	                
	            for (Iterator i = colCategoryStructs.iterator(); i.hasNext();) {
	                YCMSearchCategoryStruct oCatStruct = (YCMSearchCategoryStruct) i.next();
	                // The test reduces to this: include every struct when CategoryPath is given,
	                // and only parentless ones when it is not.
	                if ((YFCCommon.isVoid(sCategoryPath) && oCatStruct.isParentVoid())
	                		|| (!YFCCommon.isVoid(sCategoryPath) || hasCategoryButNoItems && oCatStruct.isParentVoid())) {
				        YFCElement eCatElem = oCatStruct.getXML(ctx, retVal.getOwnerDocument(), eCatTemplate, oBitSet, lDepth, null);
				        if (eCatElem != null) {
				            eCategoryList.appendChild(eCatElem);
			            }
	                }
	            }
	        }
	        if(template == null || template.hasAttribute("TotalNumberOfRecords")) {
	        	eCategoryList.setAttribute("TotalNumberOfRecords", eCategoryList.getChildNodes().getLength());
	        }
        }
        finally {
        	cat.endTimer("getCategoryListXML");
        }
    }
    
    /**
     * Always adds a SpellingSuggestions element. When Terms has a LastTerm, each space-separated
     * word that has a suggestion gets a Term element. Any failure becomes YFCException "Spell
     * checking failure" carrying LastTerm.
     */
    private static YFCElement getSpellingSuggestionsXML(YFSContext oEnv, YFCElement inElem, String sLanguageCode, IndexReader reader, YFCElement retVal, YFCElement template ) {
        cat.beginTimer("getSpellingSuggestionsXML");
        String sLastTerm = inElem.getChildElement("Terms", true).getAttribute("LastTerm");
        YFCElement eSpellingSuggestions = retVal.createChild("SpellingSuggestions");
        if(!YFCCommon.isVoid(sLastTerm))
        {
            try{
                // Splitting is on single spaces, so "blu shrt" gives two lookups; consecutive
                // spaces give empty words.
                String[] words = sLastTerm.split(" ");
                // Build an in-memory spelling index from the item descriptions.
                RAMDirectory spellIndexDirectory = new RAMDirectory();
                SpellChecker spellchecker = new SpellChecker(spellIndexDirectory);               
                Analyzer oAnalyzer = (Analyzer)YCPIndexSetBuilder.newAnalyzerInstance(
					YCMSearchIndexConfigManager.getInstance(oEnv).getAnalyzerClass(oEnv,sLanguageCode));
                
                IndexWriterConfig conf = new IndexWriterConfig(YSCConstants.YSC_LUCENE_VERSION, oAnalyzer);
               
                
                // The spelling index is built in memory on each call from the Item.Description
                // terms of the index reader, using the language's configured analyzer. Its cost
                // therefore grows with that vocabulary.
                spellchecker.indexDictionary(new LuceneDictionary(reader, "Item.Description"),conf,true); 
                
                if (words.length > 0) {
                	YFCElement eTermTemplate = template == null ? null : template.getChildElement("Term",true);
                	boolean includeAll = false;
                	Map amap = eTermTemplate == null ? null : eTermTemplate.getAttributes();
                	
                	// No Term template, or one without attributes, means both Provided and
                	// Suggestion are written.
                	if (amap == null || amap.size() == 0)
                		includeAll = true;
                    for (int i = 0; i < words.length; i++) {
                      // One suggestion is asked for per word, and words with none produce no Term.
                      String[] suggestions = spellchecker.suggestSimilar(words[i], 1);
                      if (suggestions.length > 0) {
                          YFCElement termElem = eSpellingSuggestions.createChild("Term");
                          if (includeAll || eTermTemplate.hasAttribute("Provided") )
                        	  termElem.setAttribute("Provided", words[i]);
                          if (includeAll || eTermTemplate.hasAttribute("Suggestion") )
                        	  termElem.setAttribute("Suggestion", suggestions[0]);
                      }
                    }
                }
              } catch (Exception e) {
                YFCException ex = new YFCException(e, "Spell checking failure");
                ex.setAttribute("LastTerm", sLastTerm);
                throw ex;
              } finally {
                cat.endTimer("getSpellingSuggestionsXML");
            }
        }
        
        return eSpellingSuggestions;
    }
    
    /**
     * Adds the category domain record of the index, looked up by the index's CategoryDomain and
     * the catalog organization of the index's organization, and rendered through the template.
     */
    private static void getCategoryDomainXML(YFSContext oEnv, YFS_Search_Index index, YFCElement retVal, YFCElement template) {
        cat.beginTimer("getCategoryDomainXML");
        try {
            YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, index.getOrganization_Code());
            PLTQueryBuilder query = new PLTQueryBuilder(YFS_Category_DomainDBHome.getInstance(), true);
            query.appendString("CATEGORY_DOMAIN", "=", index.getCategory_Domain());
            // The catalog organization, not the index organization itself, owns category domains
            // here.
            query.appendAND().appendString("ORGANIZATION_CODE", "=", oOrg.getCatalog_Organization_Code());
            YFS_Category_Domain oCategoryDomain = YFS_Category_DomainDBHome.getInstance().selectWithWhere(index.getDBContext(), query);
            retVal.appendChild(oCategoryDomain.getXML(retVal.getOwnerDocument(), template));
        } finally {
            cat.endTimer("getCategoryDomainXML");
        }
    }

    /**
     * Adds SortFieldList from the configured sortable fields plus, when Item has a Currency, a
     * price field.
     */
    private static void getSortFieldListXML(YFSContext oEnv, YFS_Search_Index oSearchIndex, YFCElement elemItemInput, YFCElement retVal, YFCElement template) {
        cat.beginTimer("getSortFieldListXML");
        try {
	        YFCElement eSortFieldList = retVal.createChild("SortFieldList");
	        YFCElement eSortFieldTemplate = template != null ? template.getChildElement("SortField") : null;
	        // Copying into a new list keeps the added price field out of the configuration
	        // manager's list.
	        List<YCMSearchAttribute> colSortableAttrList =new ArrayList<YCMSearchAttribute>(YCMSearchIndexConfigManager.getInstance(oEnv).getSortableIndexFieldList());
	        addPriceSortableField(oSearchIndex, elemItemInput, colSortableAttrList);
	        for (Iterator<YCMSearchAttribute> i = colSortableAttrList.iterator(); i.hasNext();) {
	          YCMSearchAttribute oSearchAttribute = (YCMSearchAttribute) i.next();
	          YFCElement eSortFieldElem = oSearchAttribute.getXML(retVal.getOwnerDocument(), eSortFieldTemplate,"SortField");
	          if(eSortFieldElem != null){
	            eSortFieldList.appendChild(eSortFieldElem);
	          }
	        }
	        // The count covers every listed attribute, including any whose getXML returned null.
	        if(template == null || template.hasAttribute("TotalNumberOfRecords")) {
	        	eSortFieldList.setAttribute("TotalNumberOfRecords", colSortableAttrList.size());
	        }
        }
        finally{
        	cat.endTimer("getSortFieldListXML");
        }
    }

	/**
	 * Looks up a facet of this index's trigger whose ATTRIBUTE_ID is "Price_" plus the currency.
	 * When it exists, a sortable attribute is appended with index field name domain.group.id and
	 * the attribute ID as its XML name.
	 */
	private static void addPriceSortableField(YFS_Search_Index oSearchIndex,YFCElement elemItemInput, List listAttributes){
    	String sCurrency = elemItemInput.getAttribute("Currency");
    	if(!YFCCommon.isVoid(sCurrency))
    	{
    		PLTQueryBuilder query = new PLTQueryBuilder(YFS_Search_Index_FacetDBHome.getInstance(), true);
    		query.appendString("SEARCH_INDEX_TRIGGER_KEY", "=", oSearchIndex.getSearch_Index_Trigger().getPrimaryKey());
    		// For currency USD the ID looked up is "Price_USD".
    		query.appendAND().appendString("ATTRIBUTE_ID","=","Price_"+sCurrency);
    		YFS_Search_Index_Facet facet = YFS_Search_Index_FacetDBHome.getInstance().selectWithWhere(oSearchIndex.getDBContext(), query);
    		
    		if(facet != null)
    		{
    			YCMSearchAttribute attr = new YCMSearchAttribute();
    			attr.bSortable = true;
    			attr.sIndexFieldName = facet.getAttribute_Domain_Id()+"."+facet.getAttribute_Group_ID()
    			+"."+facet.getAttribute_Id();
    			attr.sXMLName = facet.getAttribute_Id();
    			listAttributes.add(attr);
    		}
    	}
    }
    
    /**
     * Checks run in order and the first failure throws. PageNumber and PageSize must be positive;
     * their defaults are 1 and 30.
     */
    private static void validateSearchInput(YFSContext oEnv, YFCElement eRoot) {
        
        if(eRoot.getLongAttribute("PageNumber", 1) <= 0) {
            throw new YFCException("YCM85_042");
        }
        if(eRoot.getLongAttribute("PageSize",30) <= 0) {
            throw new YFCException("YCM85_030");
        }
        
        // A SortField naming a configured attribute must be sortable and indexed NOT_ANALYZED;
        // names with no configured attribute pass.
        YCMSearchAttribute attr = YCMSearchIndexConfigManager.getInstance(oEnv).getAttributeForIndexFieldName(eRoot.getAttribute("SortField"));
        if (attr != null && (!attr.bSortable || !YFCCommon.equals(attr.sIndex,"NOT_ANALYZED"))) {
            YFCException ex = new YFCException("YCM85_029");
            ex.setAttribute("Sortable", String.valueOf(attr.bSortable));
            ex.setAttribute("Index", attr.sIndex);
            ex.setAttribute("XMLName", "XMLName");
            throw ex;
        }
                
        // CallingOrganizationCode must be non-empty and resolve to an organization, even though
        // getCallingOrganization would fall back to OrganizationCode.
        if(YFCCommon.isVoid(eRoot.getAttribute("CallingOrganizationCode"))) {
            YFCException ex = new YFCException("YFS10364");
            ex.setAttribute("CallingOrganizationCode", "");
            throw ex;
        }
        
        YFS_Organization oCallingOrg = getCallingOrganization(oEnv, eRoot);
        if(oCallingOrg == null) {
            YFCException ex = new YFCException("YFS10395");
            ex.setAttribute("CallingOrganizationCode", eRoot.getAttribute("CallingOrganizationCode"));
            throw ex;
        }
        
        // A given CategoryPath must exist under the caller's catalog organization with STATUS
        // 3000, or YCMTEL_0001 is thrown.
        if (!YFCCommon.isVoid(eRoot.getAttribute("CategoryPath"))) {
        	
        	PLTQueryBuilder pltWhere = new PLTQueryBuilder(YFS_CategoryDBHome.getInstance(), true);
            
            pltWhere.appendString("ORGANIZATION_CODE", "=", oCallingOrg.getCatalog_Organization_Code());
            pltWhere.appendAND().appendString("CATEGORY_PATH", "=", eRoot.getAttribute("CategoryPath"));
            pltWhere.appendAND().appendString("STATUS", "=", "3000");
            
            YFS_Category oCat = YFS_CategoryDBHome.getInstance().selectWithWhere(oEnv, pltWhere);
            if(oCat == null) {
                YFCException ex = new YFCException("YCMTEL_0001");
                ex.setAttribute("CatalogOrganizationCode", oCallingOrg.getCatalog_Organization_Code());
                ex.setAttribute("CallingOrganizationCode", oCallingOrg.getOrganization_Code());
                ex.setAttribute("CategoryPath",eRoot.getAttribute("CategoryPath"));
                
                throw ex;
            }
        }
    }
}
