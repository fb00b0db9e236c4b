/*
 * Supplies pricing order lines for an order, reusing lines held in a process-wide cache keyed by
 * order header key and then by line id. A null order gets an empty list, and a new order or a
 * cache miss goes to the standard loader. On a hit, cached lines are merged with freshly built
 * ones for entities that changed. Lines to be stored are queued in a post-commit listener
 * registered on the order's DB context. The cache is written only after a successful commit.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.pricing.OMPPricingLineLoader;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.pricing.OMPPricingLineCacheDataSource;
import com.pelmevel.shared.omp.pricing.OMPPricingOrderLine;
import com.pelmevel.shared.omp.pricing.simple.OMPSimplePricingOrderLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCPostCommitListener;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides the pricing line loading functionality while using the PricingLineCache.
 * 
 * It implements the pricing line loader interface; orders without cached lines are loaded through the standard
 * pricing line loader, otherwise the cached lines are merged with the modified ones.
 * 
 * 
 */
public class OMPCachedPricingLineLoaderImpl implements OMPPricingLineLoader {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPCachedPricingLineLoaderImpl.class);

	/**
	 * Created lazily by getCache and null until then, which is what hasCache reports.
	 */
	private static Cache<String, Map<String, OMPSimplePricingOrderLine>> pricingLineCache = null;
	/**
	 * Caps the number of orders held, not lines. It is read once at class load from
	 * yfs.pricing.inputcache.size, with a default of 1000.
	 */
	private static int cacheSize = YFCConfigurator.getInstance().getIntProperty("yfs.pricing.inputcache.size", 1000);

	private static OMPCachedPricingLineLoaderImpl instance = new OMPCachedPricingLineLoaderImpl();

	private OMPCachedPricingLineLoaderImpl() {

	}

	public static OMPCachedPricingLineLoaderImpl getInstance() {
		return instance;
	}
	
	public static boolean hasCache() {
	    return pricingLineCache != null;
	}

	private static Cache<String, Map<String, OMPSimplePricingOrderLine>> getCache()
	{
		if(null==pricingLineCache)
		{
			// Guava evicts orders once maximumSize is exceeded, so a later lookup for an evicted
			// order misses and falls back to the standard loader.
			pricingLineCache = CacheBuilder.newBuilder().maximumSize(cacheSize).<String, Map<String, OMPSimplePricingOrderLine>>build();
		}
		
		return pricingLineCache;
	}
	
	@Override
	public void loadPricingLineListForOrder(OMPPricingHeaderImpl pricingHeader, YFS_Order_Header order) {
		cat.beginTimer("OMPCachedPricingLineLoaderImpl.loadPricingLineListForOrder");
		try{
			if(order != null) {
				// A new order is always treated as a miss.
				Map<String,OMPSimplePricingOrderLine> pricingLineMap = order.isNewRecord() ? null : getCache().getIfPresent(order.getOrder_Header_Key());
				
				if (null == pricingLineMap) {
					loadLinesWithStandardLoader(pricingHeader, order);
				} else {
					mergeModifiedLinesWithPricingLineCache(order, pricingLineMap, pricingHeader);
				}
			} else {
				// A null order still gets a non-null, empty list, so the debug size call below
				// cannot fail on it.
				pricingHeader.setPricingLineList(new ArrayList<OMPPricingOrderLine>());
			}
			if (cat.isDebugEnabled()) {
				cat.debug("Total lines for pricing: " + pricingHeader.getPricingLineList().size());
			}
		} finally{
			cat.endTimer("OMPCachedPricingLineLoaderImpl.loadPricingLineListForOrder");
		}
	}

	
	private void loadLinesWithStandardLoader(OMPPricingHeaderImpl pricingHeader, YFS_Order_Header order)
	{
		cat.beginTimer("loadLinesWithStandardLoader");
		try{
			// The cacher is registered before the standard loader runs and holds all order lines
			// and line options. It builds their cache entries only at commit time, so the stored
			// lines reflect the state at commit.
			OMPSimplePricingLinePostCommitCacher tempCache = new OMPSimplePricingLinePostCommitCacher(order.getOrder_Header_Key());
	        tempCache.addLinesToCache(order.getOrderLineList());
	        tempCache.addLinesToCache(order.getLineOptions((YFSContext) order.getDBContext()));
	        order.getDBContext().addPostCommitListener(tempCache);
	        
	        OMPStandardPricingLineLoaderImpl.getInstance().loadPricingLineListForOrder(pricingHeader, order);
		} finally {
			cat.endTimer("loadLinesWithStandardLoader");
		}
	}
	
	private void mergeModifiedLinesWithPricingLineCache(YFS_Order_Header order, Map<String, OMPSimplePricingOrderLine> pricingLineMap, OMPPricingHeaderImpl pricingHeader) {
		cat.beginTimer("mergeModifiedLinesWithPricingLineCache");
		try {
			List<OMPPricingOrderLine> mergedLines = new ArrayList<OMPPricingOrderLine>();
			List<OMPPricingOrderLine> rebuiltLines = new ArrayList<OMPPricingOrderLine>();
			// Starts with no cacher; the recursion creates one only when a line has to be rebuilt,
			// so an order served fully from the cache registers no listener.
			OMPSimplePricingLinePostCommitCacher tempCache = mergeModifiedEntitiesWithPricingLineCache(order.getOrderLineList(), pricingLineMap, order.getPotentiallyModifiedLines(), mergedLines, rebuiltLines, null);

			if (tempCache != null) {
				order.getDBContext().addPostCommitListener(tempCache);
			}

			pricingHeader.setPricingLineList(mergedLines);
			// Bundle initialization receives only the rebuilt lines, while mergedLines holds every
			// included line, cached or rebuilt.
			OMPPricingUtil.initializeBundlesForLines(pricingHeader, order, rebuiltLines);
			
		} finally {
			cat.endTimer("mergeModifiedLinesWithPricingLineCache");
		}
	}

	/**
	 * Walks the entities and, recursively, their hang-offs, appending one pricing line per
	 * included entity to mergedLines. It returns the cacher threaded through the recursion, which
	 * may still be null.
	 */
	private OMPSimplePricingLinePostCommitCacher mergeModifiedEntitiesWithPricingLineCache(
			Collection<? extends OMPPricingLineCacheDataSource> entities,
			Map<String, OMPSimplePricingOrderLine> pricingLineMap,
			Collection<YFS_Order_Line> potentiallyModifiedLines,
			List<OMPPricingOrderLine> mergedLines,
			List<OMPPricingOrderLine> rebuiltLines,
			OMPSimplePricingLinePostCommitCacher tempCache) {
		
		if (entities != null && !entities.isEmpty()) {
			for (OMPPricingLineCacheDataSource source : entities) {
				if (YFCCommon.equals(source.getAction(), YFSManageOrderUtils.YFS_ACTION_CANCEL)) {
					// a cancelled line may be missing from the pricing results;
					// in order to force recalculation for such lines, we explicitly add them to the modifiedLines Set
					source.getOrderLine().getOrder().addModifiedLinePotentiallyAbsentFromPricingResults(
							source.getOrderLine());
				}
				if (shouldIncludeEntity(source)) {
					OMPSimplePricingOrderLine cachedEntity = source.isNewRecord() ? null : pricingLineMap.get(source.getPrimaryKey());
					// A cached line is reused only if its pricing max modify timestamp is at or
					// after the source's, and the order line is not potentially modified. For
					// example, cached 10:00 against source 10:05 forces a rebuild.
					boolean useCachedEntity = cachedEntity != null && cachedEntity.getPricingMaxModifyTS().gte(source.getPricing_Input_Max_Modify_TS()) && 
							! potentiallyModifiedLines.contains(source.getOrderLine());
	                
					if(useCachedEntity) {
					    // The source is refreshed from the cached line, and the cached object
					    // itself goes into the merged list.
					    source.refreshPricingLineFromCache(cachedEntity);
	                    mergedLines.add(cachedEntity);
	                    
					} else {
						OMPSimplePricingOrderLine rebuiltEntity = source.createPricingLineForCache(); 
						mergedLines.add(rebuiltEntity);
						rebuiltLines.add(rebuiltEntity);

						if (null == tempCache) {
							tempCache = new OMPSimplePricingLinePostCommitCacher(source.getOrder_Header_Key());
						}

						tempCache.addLineToCache(source);
					}
					
					// merge the hang-off entities (e.g. option lines) of this source as well
					tempCache = mergeModifiedEntitiesWithPricingLineCache(source.getPricingLineCacheSourceHangoffs(), pricingLineMap, potentiallyModifiedLines, mergedLines, rebuiltLines, tempCache);
				} else {
					// Removed or deleted entities get no pricing line, and their hang-offs are not
					// visited. Their order line is flagged instead, so pricing is recalculated for
					// it.
					source.getOrderLine().getOrder().addModifiedLinePotentiallyAbsentFromPricingResults(
													source.getOrderLine());
				}
			}
		}
		
		return tempCache;
	}

    /**
     * Any action other than REMOVE or DELETE, including CANCEL, keeps the entity.
     */
    private static boolean shouldIncludeEntity(OMPPricingLineCacheDataSource source) {
        return !YFCCommon.equals(source.getAction(), YFSManageOrderUtils.YFS_ACTION_REMOVE)
				&& ! YFCCommon.equals(source.getAction(), YFSManageOrderUtils.YFS_ACTION_DELETE);
    }
	
	// stores the pricing lines of the given sources in the cache once the transaction commits
	class OMPSimplePricingLinePostCommitCacher implements YFCPostCommitListener {

		private String orderHeaderKey = null;
		private List<OMPPricingLineCacheDataSource> lines = null;
		
		
		public OMPSimplePricingLinePostCommitCacher(String orderHeaderKey) {
			this.orderHeaderKey = orderHeaderKey;
		}
		
		public OMPSimplePricingLinePostCommitCacher(String orderHeaderKey, List<OMPPricingLineCacheDataSource> lines) {
			this.orderHeaderKey = orderHeaderKey;
			this.lines = lines;
		}

		/**
		 * Does nothing after a failed commit or when no lines are queued. Otherwise it builds each
		 * line again from its source at this point and stores it under its line id.
		 */
		public void afterCommit(YFCDBContext ctx, boolean commitSuccessful) {

			cat.beginTimer("OMPSimplePricingLinePostCommitCacher.afterCommit");
			try{

				if (commitSuccessful && lines != null && !lines.isEmpty()) {

					Cache<String, Map<String, OMPSimplePricingOrderLine>> mainCache = getCache();

					// An existing per-order map is copied and the copy replaces it, so lines already
					// cached and not rebuilt stay in it.
					Map<String, OMPSimplePricingOrderLine> cachedOrder = mainCache.getIfPresent(orderHeaderKey);
					// Building a new map and putting it back means a map already handed out by
					// getIfPresent is never changed in place.
					Map<String, OMPSimplePricingOrderLine> orderCache = null == cachedOrder
							? new HashMap<String, OMPSimplePricingOrderLine>()
							: new HashMap<String, OMPSimplePricingOrderLine>(cachedOrder);

					for (OMPPricingLineCacheDataSource lineDataSource : lines) {
						OMPSimplePricingOrderLine pricingLineToCache = lineDataSource.createPricingLineForCache();
						// A line id that is already present is overwritten by the fresh line.
						orderCache.put(pricingLineToCache.getLine_Id(), pricingLineToCache);
					}	
					mainCache.put(orderHeaderKey, orderCache);
				}
			} finally{
				cat.endTimer("OMPSimplePricingLinePostCommitCacher.afterCommit");
			}

		}
		
		public void addLineToCache(OMPPricingLineCacheDataSource addee) {
			// The list is created on first add; a cacher that never receives lines keeps lines
			// null, and afterCommit skips it.
			if (null == lines) {
				lines = new ArrayList<OMPPricingLineCacheDataSource>();
			}

			lines.add(addee);
		}
		
		public void addLinesToCache(List<? extends OMPPricingLineCacheDataSource> addees) {
			if (null == lines) {
				lines = new ArrayList<OMPPricingLineCacheDataSource>();
			}

			lines.addAll(addees);
		}
	}
}
