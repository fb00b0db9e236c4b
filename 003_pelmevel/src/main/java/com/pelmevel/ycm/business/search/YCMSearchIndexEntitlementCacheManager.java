/*
 * Builds and caches a Lucene filter that limits catalog search results to the items a customer may
 * see, keyed by calling organization, customer and locale. getFilterForCustomer compares a
 * fingerprint of the customer, address, locale and region with the stored one; on a miss,
 * fetchFilterForCustomer ANDs together the selling-rule, buying-rule and pricelist queries that
 * the organization's ITEM_ENTITLEMENT_STRATEGY rule enables, then wraps the result as a filter.
 * The singleton listens for cache changes on the entitlement, pricing, customer, address and rules
 * tables. Any change clears both maps and bumps a generation counter, so loads already in flight
 * do not store their results.
 */
package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbclasses.YFS_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Customer_Additional_AddressDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitlement_Rule_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitlement_Rule_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_RulesDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Assignment;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Dtl;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Hdr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.entitlement.YFSEntitlementManager;
import com.pelmevel.ycp.business.search.YCPSearchIndexFilterManager;
import com.pelmevel.ycp.business.search.YCPSearchIndexQueryManager;
import com.pelmevel.ycp.core.YCPAppSingleTon;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.business.locale.YSCLocaleCodeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Filter;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;

public class YCMSearchIndexEntitlementCacheManager implements
		CacheChangeListener {

	private static YFCLogCategory LOG = YFCLogCategory
			.instance(YCMSearchIndexEntitlementCacheManager.class);

	/**
	 * Created eagerly when the class loads, so the constructor's listener registration runs once
	 * for the whole process.
	 */
	private static YCMSearchIndexEntitlementCacheManager _instance = new YCMSearchIndexEntitlementCacheManager();
	
	/**
	 * Maps a key from getCacheKey to the filter built for it, and stays in step with
	 * mapCustomerToEntitlementData. The stored value may be null when no entitlement query
	 * applies, which callers receive as a cache hit, not a miss.
	 */
	private Map<String, Object> mapCustomerToFilter = Collections.synchronizedMap(new HashMap<String, Object>());

	/**
	 * Maps the same key to the fingerprint from getCustomerEntitlementCacheValue. A cached filter
	 * is only reused while this fingerprint still matches the current inputs.
	 */
	private Map<String, String> mapCustomerToEntitlementData = Collections.synchronizedMap(new HashMap<String, String>());
	
	/**
	 * Set to false in the constructor outside an app server, or when any one of the watched tables
	 * is not cached. In that case, isFilterNotCached reports a miss on every call.
	 */
	private boolean bCachingEnabled = true;
	
	/**
	 * Guards the lookup-and-return step, the clearing in cacheChanged and the generation check
	 * before storing. The fetch itself runs outside this lock.
	 */
	private final Object cacheLock = new Object();
	
	/**
	 * Incremented on every cache change event. loadFilterForCustomer stores a result only if this
	 * value has not moved since the fetch began.
	 */
	private long lCacheGeneration = 0;
	
	/**
	 * Once the filter map holds more than this many entries (100001 or more), both maps are
	 * emptied completely before the next store, instead of evicting single entries.
	 */
	private static final long MAX_CACHE_SIZE = 100000;
	
	/**
	 * Customer attribute names that also exist on the entitlement rule assignment entity, minus
	 * housekeeping fields. Their values make up the customer part of the fingerprint.
	 */
	private static Set setCommonAttributes = null;
	
	static {
		setCommonAttributes = new HashSet(YFS_Entitle_Rule_Assignment.getXMLAttributeNames());
		if (YFS_Entitle_Rule_Assignment.getXMLExtendedAttributeNames() != null) {
			setCommonAttributes.addAll(YFS_Entitle_Rule_Assignment.getXMLExtendedAttributeNames());
		}
		Set setCustomerAttributes = new HashSet(YFS_Customer.getXMLAttributeNames());
		if (YFS_Customer.getXMLExtendedAttributeNames() != null) {
			setCustomerAttributes.addAll(YFS_Customer.getXMLExtendedAttributeNames());
		}
		// The intersection keeps only the names present on both entities, so the fingerprint
		// leaves out customer fields that assignments do not carry.
		setCommonAttributes.retainAll(setCustomerAttributes);
		YFS_Entitle_Rule_Assignment entity = YFS_Entitle_Rule_Assignment.newInstance();
		for (Iterator it = setCommonAttributes.iterator(); it.hasNext();) {
			String sAttribute = (String)it.next();
			if (entity.isHouseKeepingField(sAttribute)) {
				it.remove();
			}
		}
	}
	
	/**
	 * Registers for change events only on tables whose DB home is cached. An uncached table would
	 * never fire events, so a cached filter could go stale unseen, and caching is switched off
	 * instead.
	 */
	private YCMSearchIndexEntitlementCacheManager() {
		if (YCPAppSingleTon.isInAppServer()) {
			//register listener for any updates to entitlement assignments, rules, category rules & attribute rules
			if (YFS_Entitle_Rule_AssignmentDBHome.getInstance().isBeingCached()) {
				YFS_Entitle_Rule_AssignmentDBHome.getInstance().registerCacheChangeListener(this);
			} else {
				bCachingEnabled = false;
			}
			if (YFS_Entitlement_Rule_DtlDBHome.getInstance().isBeingCached()) {
				YFS_Entitlement_Rule_DtlDBHome.getInstance().registerCacheChangeListener(this);
			} else {
				bCachingEnabled = false;
			}
			if (YFS_Entitlement_Rule_HdrDBHome.getInstance().isBeingCached()) {
				YFS_Entitlement_Rule_HdrDBHome.getInstance().registerCacheChangeListener(this);
			} else {
				bCachingEnabled = false;
			}
			
			//register listener for updates to pricing assignments and rules
			if (YPM_Pricelist_HeaderDBHome.getInstance().isBeingCached()) {
				YPM_Pricelist_HeaderDBHome.getInstance().registerCacheChangeListener(this);
			} else {
				bCachingEnabled = false;
			}
			if (YPM_Pricelist_LineDBHome.getInstance().isBeingCached()) {
				YPM_Pricelist_LineDBHome.getInstance().registerCacheChangeListener(this);
			} else {
				bCachingEnabled = false;
			}
			if (YPM_Pricelist_AssignmentDBHome.getInstance().isBeingCached()) {
				YPM_Pricelist_AssignmentDBHome.getInstance().registerCacheChangeListener(this);
			} else {
				bCachingEnabled = false;
			}

			//register listener for updates to customer or address table
			if (YFS_CustomerDBHome.getInstance().isBeingCached()) {
				YFS_CustomerDBHome.getInstance().registerCacheChangeListener(this);
			} else {
				bCachingEnabled = false;
			}
			if (YFS_Customer_Additional_AddressDBHome.getInstance().isBeingCached()) {
				YFS_Customer_Additional_AddressDBHome.getInstance().registerCacheChangeListener(this);
			} else {
				bCachingEnabled = false;
			}
			
			//register listener for updates to rules table
			if (YFS_RulesDBHome.getInstance().isBeingCached()) {
				YFS_RulesDBHome.getInstance().registerCacheChangeListener(this);
			} else {
				bCachingEnabled = false;
			}
		} else {
			bCachingEnabled = false;
		}
	}

	public static YCMSearchIndexEntitlementCacheManager getInstance() {
		return _instance;
	}

	/**
	 * Clears both maps together and advances the generation inside the same lock. Because of this,
	 * a concurrent loadFilterForCustomer that read the old generation discards its result.
	 */
	public void cacheChanged(CacheChangeEvent event) {
		synchronized (cacheLock) {
			LOG.warn("Clearing cache. Number cached=" + mapCustomerToFilter.size());
			mapCustomerToFilter.clear();
			mapCustomerToEntitlementData.clear();
			lCacheGeneration++;
		}
	}

	/**
	 * For example, calling org "ORG1", locale "en" and a null customer give "ORG1:03:en". A
	 * customer adds its primary key, organization code and customer ID between the org and the
	 * locale.
	 */
	private static String getCacheKey(String sCallingOrg, YFS_Customer oCustomer, String sLocale) {
		if (oCustomer != null) {
			return sCallingOrg + ":" + oCustomer.getPrimaryKey() + ":" + oCustomer.getOrganization_Code() + ":" + oCustomer.getCustomer_ID() + ":" + sLocale;
		} else {
			return sCallingOrg + ":03:" + sLocale;
		}
	}

	/**
	 * Produces the fingerprint compared on each lookup. With a null customer, null address, locale
	 * "en" and region "R1", the result is "03:en:R1". The customer attribute values are appended
	 * in the iteration order of setCommonAttributes, which is built once, so keys stay comparable
	 * within one process.
	 */
	private static String getCustomerEntitlementCacheValue(YFS_Customer oCustomer, YFS_Person_Info oEntitlementAddress, String sLocale, String sRegion) {
		String sKey = "";
		if (oCustomer != null) {
			for (Iterator it = setCommonAttributes.iterator(); it.hasNext(); ) {
				sKey += oCustomer.getAttrForXMLName((String)it.next()) + ":";
			}
		} else {
			sKey += "03:";
		}
		if (oEntitlementAddress != null) {
			sKey += oEntitlementAddress.getAddress_Line6() + ":" + oEntitlementAddress.getCity() + ":" + oEntitlementAddress.getState() + 
				":" + oEntitlementAddress.getZip_Code() + ":" + oEntitlementAddress.getCountry() + ":";
		}
		sKey += sLocale + ":" + sRegion;
		
		return sKey;
	}
	
	/**
	 * Returns the cached filter only when caching is on, a fingerprint exists for the key and it
	 * equals the fingerprint of the current inputs. Otherwise it rebuilds the filter. Two threads
	 * missing at the same time may each build it; the last store wins.
	 */
	public Object getFilterForCustomer(YFSContext ctx, String sCallingOrg, YFS_Customer oCustomer, YFS_Person_Info oEntitlementAddress, String sRegion, YTimestamp entitlementDate) {
		String sLocale = YSCLocaleCodeUtil.getBaseLocaleCode(ctx);
		String sCustomerCacheKey = getCacheKey(sCallingOrg, oCustomer, sLocale);
		Object oResult = null;
		synchronized (cacheLock) {
			if (! isFilterNotCached(sCallingOrg, oCustomer, oEntitlementAddress, sLocale, sRegion)) {
				LOG.debug("Using cached filter for customer cache key:" + sCustomerCacheKey);
				return mapCustomerToFilter.get(sCustomerCacheKey);
			}
		}
		// Dropping the old fingerprint first means that if the reload is not stored because of a
		// concurrent cache change, the next lookup still misses instead of reusing an older
		// filter.
		mapCustomerToEntitlementData.remove(sCustomerCacheKey);
		oResult = loadFilterForCustomer(ctx, sLocale, sCallingOrg, oCustomer, oEntitlementAddress, sRegion, entitlementDate);

		return oResult;
	}

	/**
	 * Also reports a miss when the customer's fingerprinted attributes, the address, the region or
	 * the locale differ from the cached values. This catches changes that no table change event
	 * would report.
	 */
	private boolean isFilterNotCached(String sCallingOrg, YFS_Customer oCustomer, YFS_Person_Info oEntitlementAddress, String sLocale, String sRegion) {
		Object oEntitlementDataCached = mapCustomerToEntitlementData.get(getCacheKey(sCallingOrg, oCustomer, sLocale));
		return (! bCachingEnabled || oEntitlementDataCached == null || 
				! YFCCommon.equals(getCustomerEntitlementCacheValue(oCustomer, oEntitlementAddress, sLocale, sRegion), oEntitlementDataCached));
	}
	
	/**
	 * Takes a snapshot of the generation, fetches without holding the lock, and then stores the
	 * filter and fingerprint only if no cacheChanged call happened in between. The computed result
	 * is returned to the caller either way.
	 */
	private Object loadFilterForCustomer(YFSContext ctx, String sLocale, String sCallingOrg, YFS_Customer oCustomer, YFS_Person_Info oEntitlementAddress, String sRegion, YTimestamp entitlementDate) {
		long lGeneration;
		synchronized (cacheLock) {
			lGeneration = lCacheGeneration;
		}
		Object oResult = fetchFilterForCustomer(ctx, sLocale, sCallingOrg, oCustomer, oEntitlementAddress, sRegion, entitlementDate);
		synchronized (cacheLock) {
			if (lGeneration == lCacheGeneration) {
				// The size check runs before the put, so the cache can hold at most MAX_CACHE_SIZE
				// plus one entries.
				if (mapCustomerToFilter.size() > MAX_CACHE_SIZE) {
					mapCustomerToEntitlementData.clear();
					mapCustomerToFilter.clear();
				}
				mapCustomerToFilter.put(getCacheKey(sCallingOrg, oCustomer, sLocale), oResult);
				mapCustomerToEntitlementData.put(getCacheKey(sCallingOrg, oCustomer, sLocale), 
						getCustomerEntitlementCacheValue(oCustomer, oEntitlementAddress, sLocale, sRegion));
			}
		}
		return oResult;
	}

	/**
	 * The calling organization must resolve to an organization, since its catalog and pricing
	 * codes are read directly. With no queries the result is null, meaning no filtering. With one
	 * query it is used as is, and with more they are ANDed.
	 */
	private Object fetchFilterForCustomer(YFSContext ctx, String sLocale, String sCallingOrg, YFS_Customer oCustomer, 
			YFS_Person_Info oAddress, String sRegion, YTimestamp entitlementDate) {
		LOG.beginTimer("fetchFilterForCustomer");
		YFS_Organization oCallingOrg = (YFS_Organization)YCPFactory.getInstance().getOrganization(ctx, sCallingOrg);
		Filter oResult = null;
		Query oFinalQuery = null;
		List<Query> listQueries = new ArrayList<Query>();
		YCPSearchIndexQueryManager mgrQuery = new YCMCatalogIndexQueryManager(ctx, sLocale);
		// A selling query that comes back null is dropped without a no-item query, so a missing
		// selling rule does not hide items.
		if (! YFCCommon.equals(oCallingOrg.getOrganization_Code(), oCallingOrg.getCatalog_Organization_Code())) {
			//generate query for selling entitlement rules only if the calling organization code is not the same as the catalog org code.
			Query querySelling = createQueryForEntitlementHeaderList(ctx, sCallingOrg, mgrQuery, YFSEntitlementManager.getSellingEntitlementRuleList(ctx, sCallingOrg, entitlementDate));
			if (querySelling != null) {
				listQueries.add(querySelling);
			}
		}
		if (isEntitlementBasedOnEntitlementRules(ctx, sCallingOrg)) {
			//generate query for buying entitlement rules.
			Query queryBuying = createQueryForEntitlementHeaderList(ctx, sCallingOrg, mgrQuery, YFSEntitlementManager.getBuyingEntitlementRuleList(ctx, sCallingOrg, oCustomer, oAddress, sRegion, entitlementDate));
			if (queryBuying != null) {
				listQueries.add(queryBuying);
			} else {
				// With buying rules enabled but no query, a query matching nothing is added. ANDed
				// with the others, this hides every item instead of leaving the customer
				// unfiltered.
				listQueries.add(createNoItemQuery(ctx));
			}
		}
		if (isEntitlementBasedOnPricing(ctx, sCallingOrg)) {
			String sCatalogOrg = oCallingOrg.getCatalog_Organization_Code();
			String sPricingOrg = oCallingOrg.getPricing_Organization_Code();
			YCMSearchIndexPricingManager mgrPricing = new YCMSearchIndexPricingManager(ctx, sCatalogOrg);
			// The pricing query is built as of the database date, not the entitlementDate passed
			// in, with the customer's address and customer record.
			Query oPricingQuery = mgrPricing.getQueryForAllPricelistsAssignedToCustomer(sLocale, sPricingOrg, ctx.getDBDate(), oAddress, oCustomer, new Double(0.0), null);
			if (oPricingQuery != null) {
				listQueries.add(oPricingQuery);
			} else {
				// As with buying rules, a missing pricing query makes the merged filter match
				// nothing.
				listQueries.add(createNoItemQuery(ctx));
			}
		}

		if (listQueries.size() == 1) {
			oFinalQuery = (Query)listQueries.get(0);
		} else if (listQueries.size() > 1) {
			oFinalQuery = mgrQuery.mergeQueryListAND(listQueries);
		}
		

		if (oFinalQuery != null) {
			YCPSearchIndexFilterManager mgrFilter = new YCPSearchIndexFilterManager();
			oResult = mgrFilter.getQueryFilter(oFinalQuery);
		}
		LOG.endTimer("fetchFilterForCustomer");
		return oResult;
	}
	
	/**
	 * In the case where all rules fail to return a result based on customer cache criteria, we want to create a query that will 
	 * filter out everything, thereby keeping our rule loading intact while not skipping filtering for customer criteria.
	 * The query requires the ItemGroupCode field to contain "ZZZZZ", which no item is expected to match.
	 */
	private BooleanQuery createNoItemQuery(YFSContext ctx) {
		PhraseQuery queryNoItems = new PhraseQuery();
		queryNoItems.add(new Term(YCMSearchIndexConfigManager.getInstance(ctx).getIndexFieldNameForAttribute("Item", "ItemGroupCode"), "ZZZZZ"));
		BooleanQuery bNoItemsQuery = new BooleanQuery();
		bNoItemsQuery.add(queryNoItems, BooleanClause.Occur.MUST);
		return bNoItemsQuery;
	}
	
	/**
	 * Returns null for a null or empty header list. Otherwise, it ORs one query per header, so an
	 * item that passes any single rule header passes the whole list.
	 */
	private Query createQueryForEntitlementHeaderList(YFSContext ctx, String sCallingOrg, YCPSearchIndexQueryManager queryMgr, List listEntitlements) {
		if (listEntitlements == null) {
			return null;
		}

		List colQueryList = new ArrayList();
		for (Iterator iterator = listEntitlements.iterator(); iterator.hasNext();) {

			YFS_Entitlement_Rule_Hdr header = (YFS_Entitlement_Rule_Hdr) iterator
					.next();
			Query oEntitlementQuery = createQueryForEntitlementHeader(ctx, queryMgr, sCallingOrg, header);
			colQueryList.add(oEntitlementQuery);

		}

		if (colQueryList.isEmpty()) {
			return null;
		}
		Query oMasterQuery = queryMgr.mergeQueryListOR(colQueryList);

		return oMasterQuery;
	}

	/**
	 * The strategy values "01" and "03" enable rule-based entitlement. Because "03" also passes
	 * isEntitlementBasedOnPricing, both the rule and pricelist queries are then ANDed.
	 */
	private boolean isEntitlementBasedOnEntitlementRules(YFSContext ctx, String sCallingOrg) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sCallingOrg);
		String sEntitlementStrategy = YFSRuleManager.getSystemRules(ctx, oDataBuf, null, "ITEM_ENTITLEMENT_STRATEGY");
		return (YFCCommon.equals(sEntitlementStrategy, "01") || YFCCommon.equals(sEntitlementStrategy, "03"));
	}
	
	/**
	 * Reads the same system rule as isEntitlementBasedOnEntitlementRules. Here "02" or "03" enable
	 * the pricelist query.
	 */
	private boolean isEntitlementBasedOnPricing(YFSContext ctx, String sCallingOrg) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sCallingOrg);
		String sEntitlementStrategy = YFSRuleManager.getSystemRules(ctx, oDataBuf, null, "ITEM_ENTITLEMENT_STRATEGY");
		return (YFCCommon.equals(sEntitlementStrategy, "02") || YFCCommon.equals(sEntitlementStrategy, "03"));
	}
	
	/**
	 * Details that come before the first meaningful inclusion flag are skipped. That flag is "Y"
	 * when the header does not start with all items, or "N" when it does. After it, each detail is
	 * used, with "Y" mapped to SHOULD and "N" to MUST_NOT. For example, with start-with-all off
	 * and flags N, Y, N, the first is ignored, the second becomes SHOULD and the third MUST_NOT.
	 */
	private Query createQueryForEntitlementHeader(YFSContext ctx, YCPSearchIndexQueryManager mgrQuery, String sCallingOrg, YFS_Entitlement_Rule_Hdr oEntitlementHeader) {
		LOG.debug("creating query for entitlement header: " +  oEntitlementHeader.getEntitlement_Rule_Hdr_Key());

		boolean bStartWithAllItems = YFCCommon.equals(oEntitlementHeader.getStart_With_All_Catalog_Items(), "Y");
		LOG.debug("Start with all items: " + bStartWithAllItems);
		boolean bFoundValidInclFlag = false;
		String sEntity = null;
		Query oMasterQuery = null;
		
		if (YFCCommon.equals(oEntitlementHeader.getPurpose(), "BUYING")) {
			sEntity = "ITEM";
		} else {
			sEntity = "CATEGORY";
		}

		// Maps each detail query to its condition for mergeBooleanQueries. Because Lucene queries
		// compare by value, two details that build equal queries share one entry, and the later
		// condition wins.
		Map mQueryMap = new HashMap();

		for (Iterator iterator = oEntitlementHeader
				.getEntitlementRuleDetailList().iterator(); iterator
				.hasNext();) {

			YFS_Entitlement_Rule_Dtl oEntitlementDtl = (YFS_Entitlement_Rule_Dtl) iterator
					.next();
			String inclusionFlag = oEntitlementDtl.getInclusion_Flag();
			LOG.debug("Inclusion flag: " + inclusionFlag);
			
			String sCondition = null;
			if (!bFoundValidInclFlag) {
				if ((! bStartWithAllItems) && YFCCommon.equals(inclusionFlag, "Y")) {
					bFoundValidInclFlag = true;
					sCondition = "SHOULD";
				} else if (bStartWithAllItems && YFCCommon.equals(inclusionFlag, "N")) {
					bFoundValidInclFlag = true;
					sCondition = "MUST_NOT";
				} else {
					LOG.debug("Ignoring rule because StartWithAllItems = " + bStartWithAllItems + " and InclusionFlag = " + inclusionFlag);
				}
			} else {
				if (YFCCommon.equals(inclusionFlag, "Y")) {
					sCondition = "SHOULD";
				} else if (YFCCommon.equals(inclusionFlag, "N")) {
					sCondition = "MUST_NOT";
				} 
			}

			Query oEntitlementQuery = null;
			if (bFoundValidInclFlag) {
				//rules are only used once a detail with a valid inclusion flag has been found
				if (YFCCommon.equals(oEntitlementDtl.getSource_Type(), "01")) {
					oEntitlementQuery = createEntitlementDetailCategoryQuery(ctx, mgrQuery, sCallingOrg, oEntitlementDtl, oEntitlementHeader.getPurpose(), "SHOULD");
				} else if (YFCCommon.equals(oEntitlementDtl.getSource_Type(), "02")) {
					oEntitlementQuery = createEntitlementAttributeQuery(ctx, mgrQuery, sCallingOrg, oEntitlementDtl, "SHOULD");
				} else if (YFCCommon.equals(oEntitlementDtl.getSource_Type(), "03")) {
					oEntitlementQuery = getEntlItemListWhereClause(ctx, mgrQuery, oEntitlementDtl, "SHOULD");
				}
				mQueryMap.put(oEntitlementQuery, sCondition);
				oEntitlementQuery = mgrQuery.getBooleanQuery(oEntitlementQuery, sCondition);
			}
		}
		oMasterQuery = mgrQuery.mergeBooleanQueries(mQueryMap);
		
		//add query for all PROD/PS items, if bStartWithAllItems is true
		if (bStartWithAllItems) {
			String sItemGroupCodeField = YCMSearchIndexConfigManager.getInstance(ctx).getIndexFieldNameForAttribute("Item", "ItemGroupCode");
			PhraseQuery queryAllProdItems = new PhraseQuery();
			queryAllProdItems.add(new Term(sItemGroupCodeField, "PROD"));
			PhraseQuery queryAllPSItems = new PhraseQuery();
			queryAllPSItems.add(new Term(sItemGroupCodeField, "PS"));
			List listQueries = new ArrayList();
			listQueries.add(queryAllProdItems);
			listQueries.add(queryAllPSItems);
			Query bAllItemsQuery = mgrQuery.mergeQueryListOR(listQueries);
			oMasterQuery = mgrQuery.appendQuery(oMasterQuery, bAllItemsQuery);
		}
		

		return oMasterQuery;

	}

	/**
	 * Appends a slash to the category path before passing it through replaceSlashForParsing, then
	 * queries the configured category-path index field with the given condition.
	 */
	private static Query createEntitlementDetailCategoryQuery(YFSContext ctx,
			YCPSearchIndexQueryManager mgrQuery, String sOrganizationCode,
			YFS_Entitlement_Rule_Dtl oEntlRuleDtl, String sPurpose, String sCondition) {
		LOG.beginTimer("getEntitlementDetailCategoryQuery");
		YFS_Category oCategory = oEntlRuleDtl.getCategory();

		String sFixedCategoryPath = YCPSearchIndexQueryManager.replaceSlashForParsing(oCategory.getCategory_Path() + "/");
		Query oEntitlementDtlQuery = mgrQuery.createQuery(YCMSearchIndexConfigManager.getInstance(ctx).getIndexFieldNameForCategoryPath(), sFixedCategoryPath, sCondition);

		LOG.endTimer("getEntitlementDetailCategoryQuery");

		return oEntitlementDtlQuery;

	}
	
	/**
	 * Returns null when the domain, group or attribute ID is void. The value is taken from the
	 * string value first, then the integer value, then the double value. The attribute row matched
	 * on all three IDs supplies the index field name.
	 */
	private static Query createEntitlementAttributeQuery(
			YFSContext ctx,YCPSearchIndexQueryManager mgrQuery, String sOrganizationCode,
			YFS_Entitlement_Rule_Dtl oEntitlementDtl, String sCondition) {
		LOG.beginTimer("getEntitlementAttributeQuery");
		try {

			if (YFCCommon.isVoid(oEntitlementDtl.getAttribute_Domain_Id())
					|| YFCCommon.isVoid(oEntitlementDtl
							.getAttribute_Group_ID())
					|| YFCCommon.isVoid(oEntitlementDtl.getAttribute_Id())) {
				return null;
			}
			
			String sValue = null;
			if (! YFCCommon.isVoid(oEntitlementDtl.getValue())) {
				sValue = oEntitlementDtl.getValue();
			} else if (! YFCCommon.isVoid(oEntitlementDtl.getInteger_Value())) {
				sValue = oEntitlementDtl.getInteger_Value().toString();
			} else {
				sValue = oEntitlementDtl.getDouble_Value().toString();
			}
			
			PLTQueryBuilder query = new PLTQueryBuilder(
					YFS_AttributeDBHome.getInstance(), true);

			query.appendString("ATTRIBUTE_ID", "=",
					oEntitlementDtl.getAttribute_Id());
			query.appendAND().appendString(
					"ATTRIBUTE_DOMAIN_ID", "=",
					oEntitlementDtl.getAttribute_Domain_Id());
			query.appendAND().appendString(
					"ATTRIBUTE_GROUP_ID", "=",
					oEntitlementDtl.getAttribute_Group_ID());

			YFS_Attribute oAttribute = (YFS_Attribute) YFS_AttributeDBHome
					.getInstance().selectWithWhere(ctx, query);

			Query oAttributeQuery = null;
			List<Query> listQueries = new ArrayList<Query>();
			listQueries.add(mgrQuery.createPhraseQuery(YCMSearchIndexCacheManager.getAttributeIndexFieldName(oAttribute), sValue));
			oAttributeQuery = mgrQuery.mergeQueryList(listQueries, sCondition);
			

			return oAttributeQuery;
		} finally {
			LOG.endTimer("getEntitlementAttributeQuery");
		}
	}
	
	/**
	 * Matches items indexed with this detail's key in the EntitlementRuleDetailKey field of the
	 * entitlement rule detail item entity, which selects the items listed directly on the detail.
	 */
	private static Query getEntlItemListWhereClause(YFSContext ctx,YCPSearchIndexQueryManager mgrQuery, YFS_Entitlement_Rule_Dtl oEntlRuleDtl, String sCondition) {
		LOG.beginTimer("getEntlItemListWhereClause");
		
		String sIndexFieldNameForEntlRuleDtl = YCMSearchIndexConfigManager.getInstance(ctx).getIndexFieldNameForAttribute(YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().getEntityName(), "EntitlementRuleDetailKey");
		Query oEntitlementDtlQuery = mgrQuery.createQuery(sIndexFieldNameForEntlRuleDtl, oEntlRuleDtl.getEntitlement_Rule_Dtl_Key(), sCondition);

		LOG.endTimer("getEntlItemListWhereClause");
		return oEntitlementDtlQuery;
	}

	
}
