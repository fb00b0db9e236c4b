package com.pelmevel.ycm.business.search;

import com.sterlingcommerce.woodstock.util.frame.cache.CacheManager;
import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.sterlingcommerce.woodstock.util.frame.cache.ICacheHandler;
import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.pelmevel.shared.dbclasses.YFS_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Search_IndexDBHome;
import com.pelmevel.shared.dbclasses.YFS_Search_Index_FacetDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Search_Index;
import com.pelmevel.shared.dbi.YFS_Search_Index_Facet;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycm.business.search.structs.YCMSearchCategoryStruct;
import com.pelmevel.ycm.business.search.structs.YCMSearchItemAttributeStruct;
import com.pelmevel.ycp.business.search.YCPSearchIndexFilterManager;
import com.pelmevel.ycp.business.search.YCPSearchIndexManager;
import com.pelmevel.ycp.business.search.YCPSearchIndexQueryManager;
import com.pelmevel.ycp.core.YCPAppSingleTon;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.ysc.business.locale.YSCLocaleCodeUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.util.OpenBitSet;

/**
 * This takes care of loading and refreshing the cache for the structures needed
 * to serve catalog search. Index searchers are kept in memory, and filtered
 * doc-id sets for categories and item attributes (including derived
 * attributes) are stored through CacheManager.
 * 
 */
public class YCMSearchIndexCacheManager implements CacheChangeListener, ICacheHandler {
	private static final String EMPTY_CATEGORY_DOMAIN = " ";
	private static YFCLogCategory LOG = YFCLogCategory.instance(YCMSearchIndexCacheManager.class);
	private static YCMSearchIndexCacheManager _instance = new YCMSearchIndexCacheManager();
	private YTimestamp tsCacheChanged = YTimestamp.getLowTimestamp();
	private YTimestamp tsClearAfterThisTime = null;
	private boolean bCachingEnabled = true;
	
	private long lDiffMins=0;
	private boolean bDiffMinsLoaded=false;

	// Map<SearchIndexKey,Map<LOCALE,Map<CategoryPath,YCMSearchCategoryStruct>>>
	private Map<String, Map<String, Map<String, YCMSearchCategoryStruct>>> mapCategoryPathToResult = Collections.synchronizedMap(new HashMap<String, Map<String, Map<String, YCMSearchCategoryStruct>>>());
	private Map<String, Boolean> mapSearchIndexLoadingInProgress = Collections.synchronizedMap(new HashMap<String, Boolean>());

	// Map<catalog_index_path>,IndexReader>
	private Map<String, IndexSearcher> _mapIndexPathToIndexReader = Collections.synchronizedMap(new HashMap<String, IndexSearcher>());
	// <Org,<CatDomain,IndexKey>>
	private Map<String, Map<String, String>> mapOrgToCategoryDomainToActiveSearchIndexKey = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
	// Search index keys to flush from the cache
	// This map is per Colony
	private Map<String, List<String>> mapIndexKeysToFlush = Collections.synchronizedMap(new HashMap<String, List<String>>());

	public static YCMSearchIndexCacheManager getInstance() {
		return _instance;
	}

	/**
	 * Gets the key of the active loaded catalog index. May return null if
	 * called at the wrong time.
	 * 
	 * @param ctx
	 */
	public String getActiveLoadedIndex(YFSContext ctx, String sOrganizationCode, String sCategoryDomain) {
		if (isCachingEnabled()) {
			LOG.debug("Determining active index for Org=" + sOrganizationCode + ", CatDom=" + sCategoryDomain);
			if (mapOrgToCategoryDomainToActiveSearchIndexKey.containsKey(sOrganizationCode)) {
				if (YFCCommon.isVoid(sCategoryDomain))
					return mapOrgToCategoryDomainToActiveSearchIndexKey.get(sOrganizationCode).get(EMPTY_CATEGORY_DOMAIN);
				return mapOrgToCategoryDomainToActiveSearchIndexKey.get(sOrganizationCode).get(sCategoryDomain);
			}
		} else {
			PLTQueryBuilder queryWhere = new PLTQueryBuilder(YFS_Search_IndexDBHome.getInstance(), true);
			queryWhere.appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
			queryWhere.appendAND().appendString("ACTIVE_FLAG", "=", "Y");
			if (!YFCCommon.isVoid(sCategoryDomain))
				queryWhere.appendAND().appendString("CATEGORY_DOMAIN", "=", sCategoryDomain);
			queryWhere.appendOrderBy("MODIFYTS DESC");
			YFS_Search_Index oIndex = YFS_Search_IndexDBHome.getInstance().selectWithWhere(ctx, queryWhere);
			if (oIndex != null)
				return oIndex.getPrimaryKey();
		}
		return null;
	}

	protected YCMSearchIndexCacheManager() {
		if (YCPAppSingleTon.isInAppServer() == false) {
			// If not in application server, turn off caching
			bCachingEnabled = false;
			return;
		}

		if (YFS_Search_IndexDBHome.getInstance().isBeingCached()) {
			YFS_Search_IndexDBHome.getInstance().registerCacheChangeListener(this);
			LOG.debug("YCMSearchIndexCacheManager has been registered with CacheListener.");
		} else
			bCachingEnabled = false;
		CacheUtil.getInstance().registerCache("SearchIndexCache", this);
	}

	public boolean isCachingEnabled() {
		return bCachingEnabled;
	}

	public boolean isCacheLoadingRequired() {
		// Loading is needed when caching is off (every call reloads), when a change was seen since
		// the last reload, or when any colony still has indexes waiting to be flushed.
		return isCachingEnabled() == false || tsCacheChanged != null || !mapIndexKeysToFlush.isEmpty();
	}

	public void cacheChanged(CacheChangeEvent event) {
		LOG.warn("Search Index Cache needs to be cleared.");
		// Remember the time of the first change since the last reload
		if (tsCacheChanged == null)
			generateCacheChangedTime();
	}
	private void generateCacheChangedTime(){
		tsCacheChanged = YTimestamp.newTimestamp();
		LOG.debug("Cache change time :" + tsCacheChanged.getString());
		if(bDiffMinsLoaded){
			LOG.debug("Offset: "+lDiffMins);
			// Shifts the app server time onto the database clock, using the offset worked out in
			// loadAllSearchIndexCache, so it can be compared with MODIFYTS values stamped by the
			// database. Before that first load the raw app server time is kept.
			YFCDateUtils.addMinutes(tsCacheChanged, (int)lDiffMins);
			LOG.debug("Offset Cache change time :" + tsCacheChanged.getString());
		}
	}

	
	/**
	 * Gets the results for a category path filters from the search index. If
	 * necessary loads the index into memory.
	 * 
	 * @param oIndex
	 * @param sCategoryPath
	 * @return null if no index is loaded
	 */
	public List getSearchResultForCategoryPath(YFS_Search_Index oIndex, String sCategoryPath) {
		// First ensure index is loaded into memory
		loadSearchIndexCacheIfNecessary((YFSContext) oIndex.getDBContext(), oIndex);
		// Only the base locale is ever loaded, so lookups read that locale too.
		Map mapCategory = getMapForRequiredFields(oIndex, YSCLocaleCodeUtil.getBaseLocaleCode((YFSContext) oIndex.getDBContext()), false);
		if (mapCategory == null)
			return null;

		List colReturn = new ArrayList();
		// If requested path is null, return all
		if (YFCCommon.isVoid(sCategoryPath))
			colReturn.addAll(mapCategory.values());
		else {
			// An unknown path adds a null element rather than returning an empty list.
			colReturn.add(mapCategory.get(sCategoryPath));
		}

		return colReturn;
	}

	public void loadSearchIndexCacheIfNecessary(YFSContext oCtx, YFS_Search_Index oIndex) {
		String sSearchIndexKey = oIndex.getPrimaryKey();
		// Check if someone else is already loading the same index. Wait there
		// instead of loading again if so.
		Boolean bAlreadyInProgress = mapSearchIndexLoadingInProgress.putIfAbsent(sSearchIndexKey, new Boolean(true));
		// Another thread holds this key, so this thread polls once a second until the key is
		// removed and then returns without loading, relying on that thread's result. An interrupt
		// while waiting is rethrown as YFCException.
		if (bAlreadyInProgress != null && bAlreadyInProgress.booleanValue() == true) {
			LOG.debug("Index already being loaded for " + sSearchIndexKey);
			LOG.beginTimer("waitForLoadToFinish");
			try {
				while (bAlreadyInProgress != null && bAlreadyInProgress.booleanValue() == true) {
					Thread.sleep(1000);
					bAlreadyInProgress = mapSearchIndexLoadingInProgress.get(sSearchIndexKey);
				}
			} catch (InterruptedException e) {
				throw new YFCException(e);
			} finally {
				LOG.endTimer("waitForLoadToFinish");
			}
			return;
		}

		// The key was claimed together with the check above, so only one thread loads a given
		// index at once.
		try {
			// Inactive indexes are never loaded here; they are only flushed through
			// mapIndexKeysToFlush.
			if (isCacheLoadingRequired() && this.needsRefreshing(oIndex) && YFCCommon.equals(oIndex.getActive_Flag(), "Y")) {
				// Old searchers, cached bit sets and the active-index entries for this key are
				// dropped before reloading so no stale searcher or key is reused.
				flushStaleElements(oIndex);
				this.loadSearchResultsForIndex(oCtx, oIndex);
			}
		} finally {
			mapSearchIndexLoadingInProgress.remove(sSearchIndexKey);
		}
	}

	/**
	 * Remove elements from each cache hierarchy for the given search index
	 * 
	 * @param oSearchIndex
	 */
	private void flushStaleElements(YFS_Search_Index oSearchIndex) {
		LOG.beginTimer("flushStaleElements");
		String sSearchIndexKey = oSearchIndex.getPrimaryKey();
		String sIndexPath = oSearchIndex.getIndex_Path();
		String sOrgCode = oSearchIndex.getOrganization_Code();
		String sCatDomain = oSearchIndex.getCategory_Domain();

		// Map<LOCALE,Map<CategoryPath,YCMSearchCategoryStruct>>
		Map<String, Map<String, YCMSearchCategoryStruct>> localeToCategoryPathToStructMap = mapCategoryPathToResult.remove(sSearchIndexKey);
		if (localeToCategoryPathToStructMap != null) {
			// Several category structs can share the same attribute value cache keys, so each key
			// is removed only once.
			Set<String> removedAttrCacheKeySet = new HashSet<String>();
			Collection<YCMSearchItemAttributeStruct> colAttrStruct = null;
			for (Map<String, YCMSearchCategoryStruct> categoryPathToStructMap : localeToCategoryPathToStructMap.values()) {
				for (YCMSearchCategoryStruct catStruct : categoryPathToStructMap.values()) {
					colAttrStruct = catStruct.getItemAttributeStructs();
					for (YCMSearchItemAttributeStruct attrStruct : colAttrStruct) {
						// Remove individual localized values of given attribute
						// from cache
						for (String cacheKey : attrStruct.getCacheKeys()) {
							if (!removedAttrCacheKeySet.contains(cacheKey)) {
								// we dont want to remove same attr value from
								// cache again and again. hence use the checks
								removeFromCache(cacheKey);
								removedAttrCacheKeySet.add(cacheKey);
							}
						}
					}
					// Remove the category cache key from cache
					removeFromCache(catStruct.getCacheKey());
				}
			}
		}
		// Remove cache for IndexSearcher/IndexReader within lucene for given
		// index
		if (_mapIndexPathToIndexReader.containsKey(sIndexPath)) {
			IndexSearcher searcher = _mapIndexPathToIndexReader.get(sIndexPath);
			try {
				searcher.close();
			} catch (IOException e) {
				LOG.warn("Failed closing searcher for index: " + sIndexPath);
			}// try
			_mapIndexPathToIndexReader.remove(sIndexPath);
		}

		// Entries are removed only while they still point at this index, so a newer active index
		// for the same org and domain is left untouched.
		if (mapOrgToCategoryDomainToActiveSearchIndexKey.containsKey(sOrgCode) && YFCCommon.equals(sSearchIndexKey, mapOrgToCategoryDomainToActiveSearchIndexKey.get(sOrgCode).get(sCatDomain))) {
			LOG.debug("Removing from active1 " + sOrgCode + " " + sCatDomain);
			mapOrgToCategoryDomainToActiveSearchIndexKey.get(sOrgCode).remove(sCatDomain);
		}
		// Also remove the entry for the empty category domain
		if (mapOrgToCategoryDomainToActiveSearchIndexKey.containsKey(sOrgCode) && YFCCommon.equals(sSearchIndexKey, mapOrgToCategoryDomainToActiveSearchIndexKey.get(sOrgCode).get(EMPTY_CATEGORY_DOMAIN))) {
			LOG.debug("Removing from active2 " + sOrgCode + " " + sCatDomain);
			mapOrgToCategoryDomainToActiveSearchIndexKey.get(sOrgCode).remove(EMPTY_CATEGORY_DOMAIN);
		}
		LOG.endTimer("flushStaleElements");
	}

	/**
	 * Cleans the search index cache and preloads the cache with "active" search
	 * indexes
	 * 
	 * @param oCtx
	 */
	public void loadAllSearchIndexCache(YFSContext oCtx) {
		LOG.beginTimer("loadSearchResults");
		if (!bDiffMinsLoaded) {
			lDiffMins = YFCDateUtils.diffInMinutes(YTimestamp.newTimestamp(), oCtx.getDBDate());
			// When the app server clock is ahead of the database clock by less than a minute,
			// diffInMinutes yields 0; this forces the offset to -1 so the sub-minute lag still
			// counts as a lag.
			if(lDiffMins==0 && YTimestamp.newTimestamp().gt(oCtx.getDBDate())) {
				lDiffMins--;
			}
			// One extra minute is subtracted so tsCacheChanged lands earlier than the database
			// time, and rows modified in the same minute as the change are still picked up by the
			// MODIFYTS >= query. Example: clocks equal gives 0 then -1; app ahead by a few seconds
			// gives -1 then -2.
			lDiffMins = lDiffMins - 1;
			bDiffMinsLoaded = true;
			LOG.debug("Offset mins :"+lDiffMins);
		}
		// Create search results for each colony the current version is deployed
		// to
		List<Colony> colonyList = YSCMultiSchemaHelper.getColonyListForVersion(oCtx);
		if ((colonyList != null) && (colonyList.size() > 0)) {
			for (Colony colony : colonyList) {
				loadAllSearchIndexCachePerColony(oCtx, colony);
			}// for
		} else {
			loadAllSearchIndexCachePerColony(oCtx, null);
		}
		// The change marker is cleared only after every colony has been processed, so a change
		// seen part way through is still covered by the earlier timestamp.
		tsCacheChanged = null;
		YCMSearchIndexConfigManager.clearInstance();
		LOG.endTimer("loadSearchResults");
	}// loadAllSearchIndexCache

	/**
	 * Create cache for the latest version of all indexes in the current system
	 * (or colony is specified, for all indexes in the given colony)
	 * 
	 * @param oCtx
	 * @param colony
	 */
	public void loadAllSearchIndexCachePerColony(YFSContext oCtx, Colony colony) {
		LOG.beginTimer("loadAllSearchIndexCachePerColony");
		LOG.debug("Loading all search results for colony: " + ((colony != null) ? colony.getColonyId() : "null"));
		String partitionID = null;
		// Blank colony id when not in colony mode
		String sColonyID = " ";
		try {
			if (colony != null) {
				// multi-colony support
				partitionID = oCtx.getPoolResolver().pushPartition("YCMSearchIndexCacheManager.loadAllSearchIndexCachePerColony");
				oCtx.getPoolResolver().addFact("ColonyId", colony.getColonyId());
				sColonyID = colony.getColonyId();
			}// if
			// Clear indexes, when required
			if (mapIndexKeysToFlush.containsKey(sColonyID) && isReadyToFlush(oCtx.getDBDate())) {
				List<String> listKeys = mapIndexKeysToFlush.get(sColonyID);
				LOG.debug("Clearing Search Indexes from cache");
				for (String sKey : listKeys) {
					YFS_Search_Index oIndex = YFS_Search_IndexDBHome.getInstance().selectWithPK(oCtx, sKey);
					flushStaleElements(oIndex);
				}
				// The whole list for the colony is dropped after flushing; tsClearAfterThisTime is
				// cleared once no colony has indexes waiting, so later lists get a fresh deadline.
				mapIndexKeysToFlush.remove(sColonyID);
				if (mapIndexKeysToFlush.isEmpty())
					tsClearAfterThisTime = null;
			}
			
			if (tsCacheChanged != null){
				PLTQueryBuilder query = new PLTQueryBuilder(YFS_Search_IndexDBHome.getInstance(), true);
				query.appendYTimestamp("MODIFYTS", ">=", tsCacheChanged);
	
				// At most 1000 changed index rows are read per colony per reload.
				List<YFS_Search_Index> listSearchIndices = YFS_Search_IndexDBHome.getInstance().listWithWhere(oCtx, query, 1000);
				LOG.debug("Building cache active");
				for (YFS_Search_Index oIndex : listSearchIndices) {
					this.loadSearchIndexCacheIfNecessary(oCtx, oIndex);
				}
	
				// Determine indexes to clear in next run
				LOG.debug("Determining indexes to clear in next run");
				// This runs after the loads above, so an index flagged N that is still held in
				// memory is queued to be flushed in a later run rather than flushed now.
				for (YFS_Search_Index oIndex : listSearchIndices) {
					if (YFCCommon.equals(oIndex.getActive_Flag(), "N") && mapCategoryPathToResult.containsKey(oIndex.getPrimaryKey())) {
						List listKeys = mapIndexKeysToFlush.get(sColonyID);
						if (listKeys == null) {
							listKeys = new ArrayList();
							mapIndexKeysToFlush.put(sColonyID, listKeys);
						}//if
						listKeys.add(oIndex.getPrimaryKey());
						LOG.debug("Clearing " + oIndex.getPrimaryKey());
						calculateTimeToFlush(oCtx.getDBDate());
					}//if
				}//for
			}
		}//try
		catch (YFCException ex){
			LOG.warn("Expection thrown: " + ex);
		}finally {
			if (partitionID != null) {
				oCtx.getPoolResolver().popPartition(partitionID);
			}
		}
		LOG.endTimer("loadAllSearchIndexCachePerColony");
	}

	/**
	 * Only the first queued index sets the deadline; later ones share it. The 120 is passed to
	 * YTimestamp.newTimestamp as the offset added to tsCurrent.
	 */
	private void calculateTimeToFlush(YTimestamp tsCurrent) {
		// If this hasn't already been set, set the given time plus 120 as the flush time
		if (tsClearAfterThisTime == null)
			tsClearAfterThisTime = YTimestamp.newTimestamp(tsCurrent, 120);
	}

	private boolean isReadyToFlush(YTimestamp dbDate) {
		// With no deadline recorded, flushing is allowed at once.
		return tsClearAfterThisTime == null || YFCDateUtils.GT(dbDate, tsClearAfterThisTime, true);
	}

	private boolean needsRefreshing(YFS_Search_Index oIndex) {
		// With caching on, an index is reloaded only if it changed at or after the first change
		// time and is not already in memory; with caching off every call reloads.
		boolean bRetVal = isCachingEnabled() == false || tsCacheChanged != null && YFCDateUtils.GTE(oIndex.getModifyts(), tsCacheChanged, true) && mapCategoryPathToResult.containsKey(oIndex.getSearch_Index_Key()) == false;
		if (LOG.isDebugEnabled()) {
			if (bRetVal)
				LOG.debug("Index needs refreshing: " + oIndex.getIndex_Path());
			else
				LOG.debug("Index doesn't need refreshing: " + oIndex.getIndex_Path());
			LOG.debug("CacheChanged: " + tsCacheChanged + " Index ModifyTS: " + oIndex.getModifyts());
		}
		return bRetVal;
	}

	private void loadSearchResultsForIndex(YFSContext ctx, YFS_Search_Index index) {
		LOG.beginTimer("loadSearchResultsForIndex");
		
		LOG.debug("IndexPath being loaded: " + index.getIndex_Path()+" "+index.getPrimaryKey());
		Iterator iterLocales = getLanguageCodes(ctx).iterator();
		while (iterLocales.hasNext()) {
			String sLocale = (String) iterLocales.next();
			loadSearchResultsForLocale(index, sLocale);
		}
		// Mark index as active for the org
		Map mapCatDomainToIndexKey = mapOrgToCategoryDomainToActiveSearchIndexKey.computeIfAbsent(index.getOrganization_Code(),
				k -> Collections.synchronizedMap(new HashMap<String, String>()));
		mapCatDomainToIndexKey.put(index.getCategory_Domain(), index.getPrimaryKey());
		// Also mark it as active when the category domain is empty
		mapCatDomainToIndexKey.put(EMPTY_CATEGORY_DOMAIN, index.getPrimaryKey());
		LOG.debug("ActiveIndex: Org=" + index.getOrganization_Code() + ", CatDom=" + index.getCategory_Domain() + ", PK=" + index.getPrimaryKey());

		LOG.endTimer("loadSearchResultsForIndex");
	}

	/*
	 * Only the base locale is loaded.
	 */
	private List<String> getLanguageCodes(YFSContext ctx) {
		List<String> listRet = new ArrayList<String>();
		listRet.add(YSCLocaleCodeUtil.getBaseLocaleCode(ctx));
		
		return listRet;
	}

	/**
	 * Gets the search structure from memory
	 * 
	 * @param oIndex
	 * @param sLocale
	 * @param bCreateIfNotFound
	 * @return null or Map<CategoryPath,YCMSearchCategoryStruct>
	 */
	private Map getMapForRequiredFields(YFS_Search_Index oIndex, String sLocale, boolean bCreateIfNotFound) {
		// Map<String, Map<String, Map<String, YCMSearchCategoryStruct>>>
		// mapCategoryPathToResult
		Map mapLocaleToCategoryToResult = mapCategoryPathToResult.get(oIndex.getPrimaryKey());
		if (mapLocaleToCategoryToResult == null) {
			if (bCreateIfNotFound == false)
				return null;
			mapLocaleToCategoryToResult = new HashMap();
			mapCategoryPathToResult.put(oIndex.getPrimaryKey(), mapLocaleToCategoryToResult);
		}
		// Map<String, Map<String, YCMSearchCategoryStruct>>
		Map mapCategoryToResult = (Map) mapLocaleToCategoryToResult.get(sLocale);
		if (mapCategoryToResult == null) {
			if (bCreateIfNotFound == false)
				return null;
			mapCategoryToResult = new HashMap();
			mapLocaleToCategoryToResult.put(sLocale, mapCategoryToResult);
		}
		return mapCategoryToResult;
	}

	/**
	 * Gets the search structure from memory
	 * 
	 * @param oIndex
	 * @param sLocale
	 * @param sCategoryPath
	 * @return null or the stored structure for the category path
	 */
	private Object getResult(YFS_Search_Index oIndex, String sLocale, String sCategoryPath) {
		Map mapCategoryToResult = getMapForRequiredFields(oIndex, sLocale, false);
		if (mapCategoryToResult != null)
			return mapCategoryToResult.get(sCategoryPath);
		return null;
	}

	/**
	 * Saves the results for storage in the search structures
	 * 
	 * @param oIndex
	 * @param sLocale
	 * @param sCategoryPath
	 * @param oResult
	 *            structure for the category path
	 */
	private void putResultForRequiredFields(YFS_Search_Index oIndex, String sLocale, String sCategoryPath, Object oResult) {
		Map mapCategoryToResult = getMapForRequiredFields(oIndex, sLocale, true);
		mapCategoryToResult.put(sCategoryPath, oResult);
	}

	/**
	 * Load the search index file for the given locale into memory
	 * 
	 * @param index
	 * @param sLocale
	 */
	private void loadSearchResultsForLocale(YFS_Search_Index index, String sLocale) {
		LOG.beginTimer("loadSearchResultsForLocale");
		try {
			YFSContext ctx = (YFSContext) index.getDBContext();
			String sCategoryDomain = index.getCategory_Domain();
			YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(ctx, index.getOrganization_Code());
			String sOrgCode = oOrg.getCatalog_Organization_Code();
			String sSearchPath = YFSSystem.getProperty("yfs.searchIndex.rootDirectory") + index.getIndex_Path() + "/" + sLocale;
			PLTQueryBuilder queryDomain = new PLTQueryBuilder(YFS_Category_DomainDBHome.getInstance(), true);
			queryDomain.appendString("ORGANIZATION_CODE", "=", sOrgCode);
			queryDomain.appendAND().appendString("CATEGORY_DOMAIN", "=", sCategoryDomain);
			YFS_Category_Domain oCategoryDomain = (YFS_Category_Domain) YFS_Category_DomainDBHome.getInstance().selectWithWhere(ctx, queryDomain);
			// Without a matching category domain nothing is loaded for this locale, and the index
			// is still marked active by the caller.
			if (oCategoryDomain == null) {
				return;
			}
			YCPSearchIndexFilterManager mgrFilter = new YCPSearchIndexFilterManager();
			YCPSearchIndexQueryManager mgrQuery = new YCMCatalogIndexQueryManager(ctx, sLocale);

			// Now load all distinct categories for the category domain from
			// catalog
			PLTQueryBuilder queryCategories = new PLTQueryBuilder(YFS_CategoryDBHome.getInstance(), true);
			queryCategories.appendString("CATEGORY_DOMAIN_KEY", "=", oCategoryDomain.getCategory_Domain_Key());
			queryCategories.appendAND().appendString("ORGANIZATION_CODE", "=", sOrgCode);
			// Only categories with status 3000 are cached.
			queryCategories.appendAND().appendString("STATUS", "=", "3000");

			List listCategories = YFS_CategoryDBHome.getInstance().listWithWhere(index.getDBContext(), queryCategories, Integer.MAX_VALUE);
			Iterator i = listCategories.iterator();
			while (i.hasNext()) {
				loadCategoryResults(index, sLocale, sSearchPath, (YFS_Category) i.next(), mgrFilter, mgrQuery);
				// Each row is dropped from the list once handled, so the list does not keep every
				// processed category.
				i.remove();
			}

			// Generate a cache for each facet, it's attributes and their
			// allowed values
			PLTQueryBuilder queryFacets = new PLTQueryBuilder(YFS_Search_Index_FacetDBHome.getInstance(), true);
			queryFacets.appendString("SEARCH_INDEX_TRIGGER_KEY", "=", index.getSearch_Index_Trigger().getSearch_Index_Trigger_Key());
			List listFacets = YFS_Search_Index_FacetDBHome.getInstance().listWithWhere(ctx, queryFacets, Integer.MAX_VALUE);
			Map<String, Map<YSCComputedAttributeAllowedValueStruct, String>> mapAttributeToValueToCacheKey = new HashMap<String, Map<YSCComputedAttributeAllowedValueStruct, String>>(listFacets.size());
			i = listFacets.iterator();
			while (i.hasNext()) {
				YFS_Search_Index_Facet facet = (YFS_Search_Index_Facet) i.next();

				loadAdditionalAttributeData(mapAttributeToValueToCacheKey, index.getPrimaryKey(), sLocale, sSearchPath, facet, sOrgCode);
				i.remove();
			}
			// push the cache data (cache key to value map) for all the
			// attributes (for the given locale), into the corresponding category structs
			// from one level up (category cache key will be used as key in this
			// map for each category struct)
			updateCategoryCacheData(index, sLocale, mapAttributeToValueToCacheKey);
		} finally {
			LOG.endTimer("loadSearchResultsForLocale");
		}
	}

	/**
	 * Update each Category structure with Attribute information for each item
	 * attribute
	 * 
	 * @param index
	 * @param sLocale
	 * @param mapAttrToValueToCacheKey
	 */
	private void updateCategoryCacheData(YFS_Search_Index index, String sLocale, Map<String, Map<YSCComputedAttributeAllowedValueStruct, String>> mapAttrToValueToCacheKey) {
		LOG.beginTimer("updateCategoryCacheData");
		try {
			Map<String, YCMSearchCategoryStruct> mapCategories = this.getMapForRequiredFields(index, sLocale, false);
			if (mapCategories == null)
				return;
			YFSContext ctx = (YFSContext) index.getDBContext();

			// Facet data stored for the index
			Map<String, Map<String, Collection<String>>> mapFacets = YCMCatalogIndexSetBuilderUtility.readHashMapFromFile(index.getIndex_Path());

			Iterator iterCatPath = mapCategories.keySet().iterator();
			while (iterCatPath.hasNext()) {
				String sCategoryPath = (String) iterCatPath.next();
				YCMSearchCategoryStruct structParent = mapCategories.get(sCategoryPath);

				// Find child categories that exist for this parent category
				PLTQueryBuilder queryChildCategories = new PLTQueryBuilder(YFS_CategoryDBHome.getInstance(), true);
				queryChildCategories.appendString("PARENT_CATEGORY_KEY", "=", structParent.getCategoryKey());
				queryChildCategories.appendAND().appendString("STATUS", "=", "3000");

				List listChildCategories = YFS_CategoryDBHome.getInstance().listWithWhere(ctx, queryChildCategories, Integer.MAX_VALUE);
				Iterator iterChildren = listChildCategories.iterator();
				while (iterChildren.hasNext()) {
					YFS_Category oChildCategory = (YFS_Category) iterChildren.next();
					// A child missing from the map (for example in another domain) is skipped.
					YCMSearchCategoryStruct structChild = mapCategories.get(oChildCategory.getCategory_Path());
					if (structChild != null)
						structParent.addChildCategoryStruct(structChild);
					iterChildren.remove();
				}

				// Now load all filter facets for the given category
				PLTQueryBuilder queryItemAttr = new PLTQueryBuilder(YFS_Item_AttrDBHome.getInstance(), true);
				queryItemAttr.appendString("CATEGORY_KEY", "=", structParent.getCategoryKey());
				queryItemAttr.appendAND().appendString("ITEM_ATTR_GROUP_TYPE", "=", "FOR_FILTER");
				queryItemAttr.appendOrderBy("SEQUENCE_NO,ITEM_ATTR_NAME");
				List listItemAttributes = YFS_Item_AttrDBHome.getInstance().listWithWhere(ctx, queryItemAttr, Integer.MAX_VALUE);
				Iterator iterAttr = listItemAttributes.iterator();
				while (iterAttr.hasNext()) {
					YFS_Item_Attr attr = (YFS_Item_Attr) iterAttr.next();
					String sIndexFieldName = getAttributeIndexFieldName(attr);

					// Filter attributes with no facet data loaded for their field name are
					// skipped.
					if (mapAttrToValueToCacheKey.containsKey(sIndexFieldName)) {
						Map<YSCComputedAttributeAllowedValueStruct, String> mapValueToCacheKey = mapAttrToValueToCacheKey.get(sIndexFieldName);
						YCMSearchItemAttributeStruct structItemAttr = new YCMSearchItemAttributeStruct(attr, mapValueToCacheKey, structParent, mapFacets);
						structParent.addItemAttributeStruct(structItemAttr);
					}
					iterAttr.remove();
				} // while
			}// while
			Iterator iterCatStruct = mapCategories.values().iterator();
			while (iterCatStruct.hasNext()) {
				LOG.beginTimer("SortCategoryCacheData");
				YCMSearchCategoryStruct struct = (YCMSearchCategoryStruct) iterCatStruct.next();
				// Child lists are sorted only after every parent has its children, since the same
				// map is walked twice.
				Collections.sort(struct.getChildCategoryStructs());
				LOG.endTimer("SortCategoryCacheData");
			}//while
		} finally {
			LOG.endTimer("updateCategoryCacheData");
		}
	}

	/**
	 * Store OpenBitSet for each attribute using it's field name (the sAllowedValueKey:sValue is used as the sub-key)
	 * @param mapAttributeToValueToCacheKey
	 * @param indexKey
	 * @param sLocale
	 * @param sSearchPath
	 * @param oFacet
	 * @param sCatOrgCode
	 */
	private void loadAdditionalAttributeData(Map<String, Map<YSCComputedAttributeAllowedValueStruct, String>> mapAttributeToValueToCacheKey, String indexKey, String sLocale, String sSearchPath,
			YFS_Search_Index_Facet oFacet, String sCatOrgCode) {
		LOG.beginTimer("loadAdditionalAttributeData");
		try{
			String attributeDocIdCacheKey = null;
			PLTQueryBuilder query = new PLTQueryBuilder(YFS_AttributeDBHome.getInstance(), true);
			query.appendString("ATTRIBUTE_DOMAIN_ID", "=", oFacet.getAttribute_Domain_Id());
			query.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=", oFacet.getAttribute_Group_ID());
			query.appendAND().appendString("ATTRIBUTE_ID", "=", oFacet.getAttribute_Id());
			query.appendAND().appendString("ORGANIZATION_CODE", "=", sCatOrgCode);
	
			List<YFS_Attribute> listItemAttributes = YFS_AttributeDBHome.getInstance().listWithWhere(oFacet.getDBContext(), query, 1000);
			Iterator iterAttr = listItemAttributes.iterator();
			while (iterAttr.hasNext()) {
				YFS_Attribute oAttr = (YFS_Attribute) iterAttr.next();
				// get the derived from attribute value
				String sDerivedFromAttributeID = (!YFCCommon.isVoid(oAttr.getDerived_From_Attr_Key())) ? oAttr.getDerived_From_Attribute().getAttribute_ID() : null;
				// A LinkedHashMap keeps the allowed values in the sequence-number order set by
				// sortAllowedValueList, which later readers see.
				LinkedHashMap<YSCComputedAttributeAllowedValueStruct, String> mapValueToCacheKey = (LinkedHashMap<YSCComputedAttributeAllowedValueStruct, String>) mapAttributeToValueToCacheKey.get(getAttributeIndexFieldName(oAttr));
				if (mapValueToCacheKey == null) {
					mapValueToCacheKey = new LinkedHashMap<YSCComputedAttributeAllowedValueStruct, String>();
					mapAttributeToValueToCacheKey.put( getAttributeIndexFieldName(oAttr), mapValueToCacheKey);
				}
				List<YSCComputedAttributeAllowedValueStruct> colComputedAllowedValue = oAttr.getComputedAllowedValueList(null);
				LOG.debug("Adding attribute to the cache. " + oAttr.getPrimaryKey() + " Number of computed allowed value: " + colComputedAllowedValue.size());
				this.sortAllowedValueList(colComputedAllowedValue);
				Iterator iterAllowedValues = colComputedAllowedValue.iterator();
				while (iterAllowedValues.hasNext()) {
					YSCComputedAttributeAllowedValueStruct oAllowedValue = (YSCComputedAttributeAllowedValueStruct) iterAllowedValues.next();
					oAllowedValue.sDerivedFromAttributeID = sDerivedFromAttributeID;
					OpenBitSet oResult = this.fetchResultForAttributeAllowedValue(sSearchPath, oAttr, oAllowedValue);
					// Values with an empty bit set get no cache key, so callers find them missing
					// from the map rather than cached as empty.
					if (oResult.size() > 0) {
						// do not add entries with no results to the cache
						attributeDocIdCacheKey = prepareCacheKey(indexKey, sLocale, oAllowedValue.sAttrAllowedValueKey + ":" + oAllowedValue.sValue);
						mapValueToCacheKey.put(oAllowedValue, attributeDocIdCacheKey);
						addToCache(attributeDocIdCacheKey, oResult);
					}//if
				}// while
	
				iterAttr.remove();
			}//while
		}finally{
			LOG.endTimer("loadAdditionalAttributeData");
		}
	}

	/**
	 * Method to prepare cache key from various object identifiers
	 * @param indexKey
	 * @param sLocale
	 * @param subIdentifier
	 * @return
	 */
	private String prepareCacheKey(String indexKey, String sLocale, String subIdentifier) {
		StringBuffer cacheKey = new StringBuffer(indexKey);
		cacheKey.append(":").append(sLocale);
		cacheKey.append(":").append(subIdentifier);
		return cacheKey.toString();
	}// prepareCacheKey

	/**
	 * Gets the doc-id set matching the given allowed value of the attribute.
	 * @param sSearchPath
	 * @param oAttr
	 * @param oAllowedValue
	 * @return
	 */
	private OpenBitSet fetchResultForAttributeAllowedValue(String sSearchPath, YFS_Attribute oAttr, YSCComputedAttributeAllowedValueStruct oAllowedValue) {
		LOG.beginTimer("fetchResultForAttributeAllowedValue");
		YCPSearchIndexFilterManager mgrFilter = new YCPSearchIndexFilterManager();
		String sValue = oAllowedValue.sValue;
		// Numeric values are padded the same way as when indexed, so the term lookup matches the
		// stored field text.
		if (YFCCommon.equals(oAttr.getData_Type(), YCMConstants.YCM_ATTRIBUTE_DATA_TYPE_DECIMAL) || YFCCommon.equals(oAttr.getData_Type(), YCMConstants.YCM_ATTRIBUTE_DATA_TYPE_INTEGER)) {
			sValue = YCMCatalogIndexPricingBuilder.padNumber(sValue);
		}//if
		// uses the attribute identifier as the search field name
		OpenBitSet oSearchResult = (OpenBitSet) mgrFilter.getDocIdSet(getAttributeIndexFieldName(oAttr), sValue, getSearcher(sSearchPath).getIndexReader());
		LOG.endTimer("fetchResultForAttributeAllowedValue");
		return oSearchResult;
	}

	/**
	 * Method to get the search field name from YFS_Attribute. The field name for each attribute is defined as
	 * attr_domain_id +"." + attr_group_id +"." + attr_id
	 * @param oAttr
	 * @return
	 */
	public static String getAttributeIndexFieldName(YFS_Attribute oAttr){
		return 
		oAttr.getAttribute_Domain_ID() +"."+ oAttr.getAttribute_Group_ID() +"."+ oAttr.getAttribute_ID();
	}
	
	/**
	 * Method to get the search field name from YFS_Item_attr. The field name for each attribute is defined as
	 * attr_domain_id +"." + attr_group_id +"." + item_attr_name
	 * @param oAttr
	 * @return
	 */
	public static String getAttributeIndexFieldName(YFS_Item_Attr oAttr){
		return 
		oAttr.getAttribute_Domain_ID() +"."+ oAttr.getAttribute_Group_ID() +"."+ oAttr.getItem_Attr_Name();
	}
	
	
	/**
	 * Loads the search results for the given category into the structure
	 * 
	 * @param oIndex
	 * @param sLocale
	 * @param sSearchPath
	 * @param oCategory
	 * @param mgrFilter
	 * @param mgrQuery
	 */
	private void loadCategoryResults(YFS_Search_Index oIndex, String sLocale, String sSearchPath, YFS_Category oCategory, YCPSearchIndexFilterManager mgrFilter, YCPSearchIndexQueryManager mgrQuery) {
		LOG.beginTimer("loadCategoryResults");
		Object oStruct = this.fetchResultForCategoryPath(oIndex, sLocale, sSearchPath, oCategory, mgrFilter, mgrQuery);
		this.putResultForRequiredFields(oIndex, sLocale, oCategory.getCategory_Path(), oStruct);
		LOG.endTimer("loadCategoryResults");
	}

	/**
	 * Gets the results for a given filter
	 * 
	 * @param sFullIndexPath
	 * @param oCategory
	 * @param mgrFilter
	 * @param mgrQuery
	 * @return YCMSearchCategoryStruct for the category
	 */
	private Object fetchResultForCategoryPath(YFS_Search_Index oIndex, String sLocale, String sFullIndexPath, YFS_Category oCategory, YCPSearchIndexFilterManager mgrFilter, YCPSearchIndexQueryManager mgrQuery) {
		LOG.beginTimer("fetchResultForCategoryPath");
		OpenBitSet oSearchResult = null;
		YFSContext ctx = (YFSContext) oIndex.getDBContext();
		String sDBCategoryPath = oCategory.getCategory_Path();
		String searchIndexKey = oIndex.getPrimaryKey();
		// A trailing slash is appended so a category path matches only itself and its descendants,
		// not siblings that share a prefix.
		String sFixedCategoryPath = YCPSearchIndexQueryManager.replaceSlashForParsing(sDBCategoryPath + "/");
		Query query = mgrQuery.createQuery(YCMSearchIndexConfigManager.getInstance(ctx).getIndexFieldNameForCategoryPath(), sFixedCategoryPath, "MUST");
		try {
			IndexSearcher searcher = getSearcher(sFullIndexPath);
			oSearchResult = (OpenBitSet) mgrFilter.getQueryFilter(query).getDocIdSet(searcher.getIndexReader());
		} catch (Exception e) {
			YFCException ex = new YFCException(e);
			throw ex;
		}
		String cacheKey = prepareCacheKey(searchIndexKey, sLocale, sDBCategoryPath);
		YCMSearchCategoryStruct struct = new YCMSearchCategoryStruct(oCategory, cacheKey);
		addToCache(struct.getCacheKey(), oSearchResult);
		LOG.endTimer("fetchResultForCategoryPath");
		// Instead of storing the entire item id within the structure in memory,
		// save just the basic category information. The search results will be
		// saved in a separate cache structure.
		return struct;
	}

	/**
	 * IndexReader within lucene is expensive to create and hence cached.
	 * 
	 * @param sFullIndexPath
	 * @return
	 */
	public IndexSearcher getSearcher(String sFullIndexPath) {
		// The map opens the searcher under its own lock, so only one searcher is opened per path.
		return _mapIndexPathToIndexReader.computeIfAbsent(sFullIndexPath, YCPSearchIndexManager::getSearcher);
	}

	/**
	 * Method to add to the cache for the configured cache name.
	 * @param key
	 * @param value
	 */
	private void addToCache(String key, Serializable value) {
		CacheManager.addToCache("SearchIndexCache", key, value);
	}

	private void removeFromCache(String key) {
		CacheManager.remove("SearchIndexCache", key);
	}

	public Serializable restoreFromCache(String key) {
		LOG.beginTimer("restoreFromCache");
		try {
			Serializable result = (Serializable) CacheManager.get("SearchIndexCache", key);
			if (result == null)
				LOG.warn("No result found for key: " + key);
			return result;
		} finally {
			LOG.endTimer("restoreFromCache");
		}
	}

	private void clearCache() {
		CacheManager.clear("SearchIndexCache");
	}

	private void sortAllowedValueList(List<YSCComputedAttributeAllowedValueStruct> colAllowedValues) {
		// Lists with zero or one entries, or null, need no sorting.
		if (colAllowedValues == null || colAllowedValues.size() <= 1)
			return;

		Collections.sort(colAllowedValues, new Comparator() {
			public int compare(Object o1, Object o2) {
				// Sequence numbers are compared as strings, so "10" sorts before "9".
				return ((YSCComputedAttributeAllowedValueStruct) o1).sSequenceNo.compareTo(((YSCComputedAttributeAllowedValueStruct) o2).sSequenceNo);
			}
		});
	}

	public void handleCache(String sCacheName, Serializable oKey, Serializable oValue, String sAction) {
	}
}
