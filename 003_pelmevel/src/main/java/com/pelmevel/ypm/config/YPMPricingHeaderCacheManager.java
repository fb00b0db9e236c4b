package com.pelmevel.ypm.config;

import com.ibm.afc.collections.YFSEntityHolder;
import com.ibm.sterling.afc.concurrent.PLTExecutorService;
import com.ibm.sterling.afc.concurrent.PLTExecutors;
import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.sterlingcommerce.woodstock.util.frame.cache.ICacheHandler;
import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyPool;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMDynamicAttributeUtils;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.core.YCPAppSingleTon;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCThreadLocalRegistry;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.util.YPMUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class to create the PriceList header cache containing programmatically valid
 * PriceList Header . The class also indexes the cache.
 *
 */
public class YPMPricingHeaderCacheManager implements ICacheHandler {

	private static final YFCLogCategory cat = YFCLogCategory.instance(YPMPricingHeaderCacheManager.class);

	private static YPMPricingHeaderCacheManager instance = null;

	private volatile YFSEntityHolder<YPM_Pricelist_Header> currentIndex;
	/**
	 * Fair lock: waiting threads get the lock in arrival order, so a pending reload is not starved
	 * by readers who keep arriving.
	 */
	private final ReentrantLock writeLock = new ReentrantLock(true);

	/**
	 * The null check is not synchronized, so two threads calling this at the same time can each
	 * create and register an instance.
	 */
	public static YPMPricingHeaderCacheManager getInstance() {
		if (instance == null) {
			instance = new YPMPricingHeaderCacheManager();
			CacheUtil.getInstance().registerCache("PRICELIST_HEADER_CACHE", instance);
			cat.debug("PRICELIST_HEADER_CACHE registered");
			// The index is loaded eagerly only inside the app server with the rules cache enabled.
			// Otherwise it is built lazily on the first getPricingHeaderList call.
			if (YCPAppSingleTon.isInAppServer() && !YPMUtils.isPricingRulesCacheDisabled(null)) {
				instance.cacheHeaderRules();
			}
		}
		return instance;
	}

	private YPMPricingHeaderCacheManager() {
	}

	/**
	 * Returns the indexed Pricelist Header Rules
	 */
	public List<YPM_Pricelist_Header> getPricingHeaderList(String query) {
		// Similar to the index swapping. But here we are going to get the valid
		// index at a point of call
		cat.beginTimer("getPricingHeaderList");
		try {
			waitForIndexSwitch();
			// The index is still null if the header count is over the limit or the cache is
			// disabled, because cacheHeaderRules then leaves or resets it as null. Callers get an
			// empty list then, never null.
			if (currentIndex == null) {
				return new ArrayList<YPM_Pricelist_Header>();
			}
			cat.verbose("Executing sql" + query);
			return currentIndex.select(query);
		} finally {
			cat.endTimer("getPricingHeaderList");
		}
	}

	/**
	 * Private method that builds the index under the lock when it is not yet
	 * available.
	 */
	private void waitForIndexSwitch() {
		if (currentIndex == null) {
			// Double Check Idiom
			writeLock.lock();
			try {
				if (currentIndex == null) {
					// Forces at least one pass of the rebuild loop in cacheHeaderRules. Without
					// it, a flag cleared by an earlier load would skip the loop and leave
					// currentIndex null.
					setPriceListHeaderRefreshPending(true);
					cat.beginTimer("waitForIndexSwitch");
					// Internally locks the Lock
					cacheHeaderRules();
				}
			} finally {
				writeLock.unlock();
				cat.endTimer("waitForIndexSwitch");
			}
		}
	}

	public void refreshHeaderRules() {
	}

	/**
	 * Method to Create an Index of Pricelist Header. If the update is already
	 * in progress then the caller waits for it to complete
	 */
	public void cacheHeaderRules() {
		YFSContext oCtx = createContext();
		cacheHeaderRules(oCtx);
	}

	/**
	 * Method to Create an Index of Pricelist Header. If the update is already
	 * in progress then the caller waits for it to complete
	 *
	 */
	public void cacheHeaderRules(YFSContext oCtx) {
		List<YPM_Pricelist_Header> priceListHeaderList = new ArrayList<YPM_Pricelist_Header>();
		try {
			setStartEndofDay(oCtx);
			// Get the list of Pricelist Header Rules - These are programmatically valid Rules
			if (!YPMUtils.isPriceListHeaderCacheDisabled(oCtx) && isPriceListHeaderLoadedIntoCache(oCtx)) {
				// The lock is held across the whole rebuild loop. isCacheLoadingInProgress reports
				// it, and waitForIndexSwitch takes the same lock, so a first reader waits for a
				// load that is already running.
				writeLock.lock();
				try {
				if (YPMUtils.isTestMode()) {
					cat.debug("Pricelist Cache Loading Started");
				} else {
					cat.debug("Pricelist Cache Loading Started");
				}
				// The pending flag is cleared before reading, so a cache-clear callback that
				// arrives during the read sets it again and the loop rebuilds once more instead of
				// losing the change.
				while (isPriceListHeaderRefreshPending()) {
					cat.debug("PricelistHeaderRefreshPending=false, cacheHeaderRules");
					setPriceListHeaderRefreshPending(false);
					priceListHeaderList.clear();
					List<Colony> colonyList = YSCMultiSchemaHelper.getColonyListForVersion(oCtx);
					// Read the headers once per master pool of the colonies
					if (colonyList != null && !colonyList.isEmpty()) {

						// Colonies that share one MASTER pool read the same tables, so only one
						// colony per pool id is kept. Later colonies with the same pool id replace
						// earlier ones, which avoids counting or loading the same headers twice.
						HashMap<String, Colony> poolSet = new HashMap<String, Colony>();
						for (Colony c : colonyList) {
							ColonyPool cp = c.getColonyPool("MASTER");
							if (cp != null) {
								poolSet.put(cp.getPoolId(), c);
							}
						}
						for (Colony colony : poolSet.values()) {
							// Every push must be matched by a pop with the same partition id, so
							// the ColonyId fact only affects the read for this colony.
							String partitionID = oCtx.getPoolResolver().pushPartition("YPMPricingHeaderCacheManager.loadPriceListHeaderCacheData");
							oCtx.getPoolResolver().addFact("ColonyId", colony.getColonyId());
							priceListHeaderList.addAll(readPriceListHeaderTable(oCtx));
							oCtx.getPoolResolver().popPartition(partitionID);
						}

					} else {
						priceListHeaderList.addAll(readPriceListHeaderTable(oCtx));
					}

					// Create cache after all colonyDB's data is fetched
					YFSEntityHolder<YPM_Pricelist_Header> index = new YFSEntityHolder<YPM_Pricelist_Header>();
					boolean firstRecord = true;
					cat.debug("Num of pricelist Headers in index are :" + priceListHeaderList.size());
					for (YPM_Pricelist_Header header : priceListHeaderList) {
						indexPriceListHeaderRule(index, header);
						indexCustomerAssignments(index, header, firstRecord);
						indexSellerAssignments(index, header, firstRecord);
						firstRecord = false;
					}
					// The new index is published with a single volatile write only after every
					// colony's headers are indexed, so readers see either the old complete index
					// or the new complete one, never a partial build.
					currentIndex = index;
					setCachePriceListLoadedDate(oCtx.getDBDate());
				}

				} finally {
					// The unlock is in a finally block, so an exception thrown between lock and
					// unlock does not leave the lock held by this thread.
					writeLock.unlock();
				}
				if (YPMUtils.isTestMode()) {
					cat.debug("Pricelist Cache Loading Completed");
				} else {
					cat.debug("Pricelist Cache Loading Completed");
				}
			}
			// if Cache disabled by system property or too many headers to load
			// Reset Cache to NULL
			else {
				if (currentIndex != null) {
					cat.debug("Setting currentIndex to NULL on Priclist Header Cache ");
					currentIndex = null;
				}
			}
		} catch (Exception e) {
			// Every failure, including DB errors, reaches the caller as a YFCException. The
			// context is still closed in the finally block.
			throw new YFCException(e);
		} finally {
			// createContext returns null when the context cannot be built, which is why there is a
			// null check here.
			if (oCtx != null)
				oCtx.close();
		}
	}

	// Returns true if pricing rules can be loaded in the cache
	private boolean isPriceListHeaderLoadedIntoCache(YFSContext oCtx) {

		int pricingHeaderListCount = 0;

		List<Colony> colonyList = YSCMultiSchemaHelper.getColonyListForVersion(oCtx);
		YPM_Pricelist_HeaderDBHome dbHome = YPM_Pricelist_HeaderDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.appendString("PRICING_STATUS", "=", "ACTIVE");
		// In test mode only PRICING_STATUS is filtered, so all active headers are counted whatever
		// their dates. readPriceListHeaderTable and the assignment reads use the same condition,
		// so the count and the loaded rows agree.
		if (!YPMUtils.isTestMode()) {
			clause.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPriceListLoadEndDate()).appendAND()
					.appendYTimestamp("END_DATE_ACTIVE", ">=", getPriceListLoadStartDate());
		}

		if (colonyList != null && !colonyList.isEmpty()) {

			HashMap<String, Colony> poolSet = new HashMap<String, Colony>();
			for (Colony c : colonyList) {
				ColonyPool cp = c.getColonyPool("MASTER");
				if (cp != null) {
					poolSet.put(cp.getPoolId(), c);
				}
			}
			for (Colony colony : poolSet.values()) {
				String partitionID = oCtx.getPoolResolver().pushPartition("YPMPricingHeaderCacheManager.loadPriceListHeaderCacheData");
				oCtx.getPoolResolver().addFact("ColonyId", colony.getColonyId());
				pricingHeaderListCount += YPM_Pricelist_HeaderDBHome.getInstance().countWithWhere(oCtx, clause);
				oCtx.getPoolResolver().popPartition(partitionID);
			}

		} else {
			pricingHeaderListCount = YPM_Pricelist_HeaderDBHome.getInstance().countWithWhere(oCtx, clause);
		}

		// Checks if total pricing rules to be loaded is more than threshold value set
		if (pricingHeaderListCount > YFCConfigurator.getInstance().getIntProperty("yfs.pricelistheader.cache.maxsize.toload", 50000)) {
			cat.verbose("Pricelist Header Cache will not be loaded as the total promotion rules is greater than the limit set");
			setPriceListLoadedInCache(false);
			return false;
		}

		setPriceListLoadedInCache(true);
		return true;
	}

	public boolean isCacheLoadingInProgress() {
		return writeLock.isLocked();
	}

	private boolean priceListLoaded = true;

	// Used to indicate if pricing rules are loaded in cache.
	public void setPriceListLoadedInCache(boolean pricingRulesLoadedInCache) {
		this.priceListLoaded = pricingRulesLoadedInCache;
	}

	public boolean isPriceListLoadedInCache() {
		return this.priceListLoaded;
	}

	private boolean isPriceListHeaderRefreshPending = true;

	/**
	 * Method to set cache Refresh pending from call back. So the next load will re-fetch the records from DB.
	 */
	public void setPriceListHeaderRefreshPending(boolean PriceListRefreshPending) {
		this.isPriceListHeaderRefreshPending = PriceListRefreshPending;
	}

	/**
	 * Check to see if Cache Refresh is pending.
	 */
	public boolean isPriceListHeaderRefreshPending() {
		return this.isPriceListHeaderRefreshPending;
	}

	YTimestamp priceListLoadStartDate = new YTimestamp(false);
	YTimestamp priceListLoadEndDate = new YTimestamp(false);
	/**
	 * Static, so the load date is shared by every instance even though the other window fields
	 * belong to the instance.
	 */
	static YTimestamp CachePriceListLoadedDate;

	private void setStartEndofDay(YFSContext oCtx) {
		YTimestamp dbDate = oCtx.getDBDate();
		// Copies of the DB date are taken here because the setters below change the timestamp in
		// place.
		priceListLoadStartDate = YTimestamp.newMutableTimestamp(dbDate, 0);
		priceListLoadEndDate = YTimestamp.newMutableTimestamp(dbDate, 0);
		priceListLoadStartDate.setBeginOfDay();
		// The load window runs from the start of the previous day to the end of the next day. For
		// a DB date of day D at 10:00, it covers D-1 00:00 through the end of D+1, so rules that
		// start or end near midnight stay in the cache across a day change.
		priceListLoadStartDate.addHours(-24);
		cat.verbose("Start Date of Pricelist Header Cache Load :" + priceListLoadStartDate);

		priceListLoadEndDate.setEndOfDay();
		priceListLoadEndDate.addHours(24);
		cat.verbose("End Date of Pricelist Header Cache Load :" + priceListLoadEndDate);

	}

	/**
	 * Method to return the start of the load window (begin of the previous day).
	 */
	public YTimestamp getPriceListLoadStartDate(YFSContext oCtx) {
		// Outside the app server the stored window may never be filled, so the window is computed
		// here from the caller's DB date using the same rule as setStartEndofDay.
		if (!YCPAppSingleTon.isInAppServer()) {
			YTimestamp dbDate = oCtx.getDBDate();
			YTimestamp currentLoadStartDate = YTimestamp.newMutableTimestamp(dbDate, 0);
			currentLoadStartDate.setBeginOfDay();
			currentLoadStartDate.addHours(-24);
			return currentLoadStartDate;
		}
		return getPriceListLoadStartDate();
	}

	public YTimestamp getPriceListLoadStartDate() {
		return priceListLoadStartDate;
	}

	/**
	 * Method to return the end of the load window (end of the next day).
	 */
	public YTimestamp getPriceListLoadEndDate(YFSContext oCtx) {
		if (!YCPAppSingleTon.isInAppServer()) {
			YTimestamp dbDate = oCtx.getDBDate();
			YTimestamp currentLoadEndDate = YTimestamp.newMutableTimestamp(dbDate, 0);
			currentLoadEndDate.setEndOfDay();
			currentLoadEndDate.addHours(24);
			return currentLoadEndDate;
		}
		return getPriceListLoadEndDate();
	}

	public YTimestamp getPriceListLoadEndDate() {
		return priceListLoadEndDate;
	}

	public void setCachePriceListLoadedDate(YTimestamp dbDate) {
		CachePriceListLoadedDate = dbDate;
	}

	/**
	 * Method to return cache load date.
	 */
	public YTimestamp getCachePriceListLoadedDate() {
		return CachePriceListLoadedDate;
	}

	private YFSContext createContext() {
		// Create a context with the data security extension disabled
		YFSContext oCtx = null;
		cat.debug("Making a connection");
		try {
			// Data security is turned off so the cache holds headers for all organizations, not
			// just those the current user can see.
			oCtx = new YCPContext(YFCThreadLocalRegistry.getInstance().getUserId(), "SC");
			oCtx.setDataSecurityExtensionDisabled(true);
			oCtx.setProgID("YPMPricingHeaderCacheManager");
		} catch (Exception ex) {
			cat.warn("YPMPricingHeaderCacheManager could not establish a connection.");
			cat.debug(ex);
		}
		return oCtx;
	}

	/**
	 * Method to add the PriceList Header rules in the index
	 *
	 */
	private void indexPriceListHeaderRule(YFSEntityHolder<YPM_Pricelist_Header> index, YPM_Pricelist_Header header) {
		// Index on YPM_Pricelist_Header
		StringBuilder priceListHeaderIndex = new StringBuilder();

		priceListHeaderIndex.append(header.getOrganization_Code()).append("->");
		// Index key format is Organization_Code->Currency, with ANY when there is no currency. For
		// example "ORG1->USD", or "ORG1->ANY".
		priceListHeaderIndex.append(resolveValue(header.getCurrency()));
		index.put(header, YPM_Pricelist_Header.class.getSimpleName(), priceListHeaderIndex.toString());
		index.put(header, "PricelistHeaderKey", header.getPricelist_Header_Key());
	}

	/**
	 * Method to index assignment criteria. Adds an entry per dynamic assignment
	 * attribute that has a value, keyed by Enterprise Code.
	 */
	private void indexCustomerAssignments(YFSEntityHolder<YPM_Pricelist_Header> index, YPM_Pricelist_Header header, boolean firstRecord) {
		// Index on YPM_Pricelist_Assignment
		List<YPM_Pricelist_Assignment> priceListAssignments = header.getPricelistAssignmentList();
		Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricelistAssgnAttrs();

		for (Iterator<YPM_Pricelist_Assignment> iter = priceListAssignments.iterator(); iter.hasNext();) {
			YPM_Pricelist_Assignment assignment = iter.next();
			String enterpriseCode = assignment.getEnterprise_Code();

			for (String attribute : oAttrSet) {
				StringBuilder indexQuery = new StringBuilder();
				if (!YFCObject.isVoid(assignment.getAttrForXMLName(attribute))) {
					indexQuery.append(enterpriseCode).append("->").append(assignment.getAttrForXMLName(attribute));
					index.put(header, attribute, indexQuery.toString());
				}
			}

			// Extra index on customer id combined with the shareable flag
			if (!YFCObject.isVoid(assignment.getAttrForXMLName("CustomerID"))) {
				StringBuilder indexQuery = new StringBuilder();
				// Key format is Enterprise->CustomerID->Shareable, where an empty Shareable
				// becomes N. For example "E1->C9->N".
				indexQuery.append(enterpriseCode).append("->").append(assignment.getAttrForXMLName("CustomerID")).append("->")
						.append(resolveSharable(assignment.getAttrForXMLName("Shareable")));
				index.put(header, "CustomerID", indexQuery.toString());
			}
		}

		// For the first record, register every index key with a dummy value
		if (firstRecord) {
			for (String attribute : oAttrSet) {
				index.put(header, attribute, "DUMMY");
			}
			index.put(header, "CustomerID", "DUMMY");
			index.put(header, "Shareable", "DUMMY");
		}
	}

	private String resolveSharable(Object value) {
		if (YFCObject.isVoid(value)) {
			return "N";
		}
		return (String) value;
	}

	/**
	 * Method to index the seller assignments
	 */
	private void indexSellerAssignments(YFSEntityHolder<YPM_Pricelist_Header> index, YPM_Pricelist_Header header, boolean firstRecord) {
		// Index on YPM_Pricing_Seller_Assignment
		List<YPM_Pricelist_Seller_Assignment> priceListSellerAssignments = header.getPricelistSellerAssignmentList();
		boolean pricingUpgradeCompleted = YFCConfigurator.getInstance().getBooleanProperty("yfs.pricing.upgrade.complete", false);
		Set<String> selAttrSet = YPM_Pricelist_Seller_Assignment.newInstance().getDynamicAssignmentAttributes();
		// Until the pricing upgrade property is true, a header with no seller rows is indexed as
		// matching any seller. With one dynamic attribute the key is "ANY->ANY".
		if (priceListSellerAssignments.isEmpty() && !pricingUpgradeCompleted) {
			StringBuilder indexQuery = new StringBuilder();
			indexQuery.append("ANY");
			for (String attribute : selAttrSet) {
				indexQuery.append("->").append("ANY");
			}
			index.put(header, "YPM_Pricing_Seller_Assignment", indexQuery.toString());
		}

		// For the first record, register every index key with a dummy value
		if (firstRecord) {
			for (String attribute : selAttrSet) {
				index.put(header, attribute, "DUMMY");
			}
			index.put(header, "YPM_Pricing_Seller_Assignment", "ANY");
		}

		for (Iterator<YPM_Pricelist_Seller_Assignment> iter = priceListSellerAssignments.iterator(); iter.hasNext();) {
			boolean insertRecordToMap = false;
			YPM_Pricelist_Seller_Assignment sellerAssignment = iter.next();
			// Sets the back reference so lookups on a seller assignment can reach its header.
			sellerAssignment.setPricelist_Header(header);
			StringBuilder indexQuery = new StringBuilder();
			indexQuery.append(resolveValue(sellerAssignment.getEnterprise_Code()));
			for (String attribute : selAttrSet) {
				StringBuilder query = new StringBuilder();
				if (!YFCObject.isVoid(sellerAssignment.getAttrForXMLName(attribute))) {
					insertRecordToMap = true;
					query.append(indexQuery.toString()).append("->").append(sellerAssignment.getAttrForXMLName(attribute));
					index.put(header, attribute, query.toString());
				}
			}
			// A seller row with no dynamic attribute values becomes a wildcard key such as
			// "E1->ANY->ANY" for two attributes.
			if (!insertRecordToMap) {
				for (String attribute : selAttrSet) {
					indexQuery.append("->").append("ANY");
				}
				index.put(header, "YPM_Pricing_Seller_Assignment", indexQuery.toString());
			}
		}
	}

	/**
	 * Method to resolve the key for the attribute value. For attributes for
	 * which there is no value, we simply replace by a keyword ANY
	 */
	private String resolveValue(Object value) {
		if (YFCObject.isVoid(value)) {
			return "ANY";
		}

		if (value instanceof Number) {
			// Numbers are turned into their double form so keys match across number types. For
			// example an Integer 5 becomes "5.0".
			return String.valueOf(((Number) value).doubleValue());
		} else if (value instanceof Date) {
			return YFCEntityDBHome.formatTimestamp((Date) value);
		} else {
			return value.toString();
		}
	}

	/**
	 * Read the Pricelist Header table from DB
	 */
	private List<YPM_Pricelist_Header> readPriceListHeaderTable(YFSContext ctx) {

		YPM_Pricelist_HeaderDBHome dbHome = YPM_Pricelist_HeaderDBHome.getInstance();
		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.appendString("PRICING_STATUS", "=", "ACTIVE");
		if (!YPMUtils.isTestMode()) {
			clause.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPriceListLoadEndDate()).appendAND()
					.appendYTimestamp("END_DATE_ACTIVE", ">=", getPriceListLoadStartDate());
		}

		List<YPM_Pricelist_Header> headerList = YPM_Pricelist_HeaderDBHome.getInstance().listWithWhereWithoutHKFields(ctx, clause,
				Integer.MAX_VALUE);

		// Once pricelist header is read, load the pricelist assignments
		HashMap<String, List<YPM_Pricelist_Assignment>> pricingListAssignments = readPriceListAssignmentTable(ctx);
		HashMap<String, List<YPM_Pricelist_Seller_Assignment>> priceListSellerAssignments = readPriceListSellerAssignmentTable(ctx);

		// Attach the assignments to each pricelist header
		for (YPM_Pricelist_Header priceListHeader : headerList) {
			// Detach from the context as we shouldn't stay with old context
			priceListHeader.setDBContext(null);

			// Load the pricelist assignments
			if (pricingListAssignments.containsKey(priceListHeader.getPricelist_Header_Key())) {
				priceListHeader.setPricelistAssignmentList(pricingListAssignments.get(priceListHeader.getPricelist_Header_Key()));
			} else {
				priceListHeader.setPricelistAssignmentList(new ArrayList<YPM_Pricelist_Assignment>());
			}

			if (priceListSellerAssignments.containsKey(priceListHeader.getPricelist_Header_Key())) {
				priceListHeader.setPricelistSellerAssignmentList(priceListSellerAssignments.get(priceListHeader.getPricelist_Header_Key()));
			} else {
				priceListHeader.setPricelistSellerAssignmentList(new ArrayList<YPM_Pricelist_Seller_Assignment>());
			}
		}
		return headerList;
	}

	/**
	 * Read the Pricelist Assignment from DB
	 */
	private HashMap<String, List<YPM_Pricelist_Assignment>> readPriceListAssignmentTable(YFSContext ctx) {

		YPM_Pricelist_AssignmentDBHome dbHome = YPM_Pricelist_AssignmentDBHome.getInstance();
		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);
		clause.append(" YPM_PRICELIST_ASSIGNMENT.PRICELIST_HDR_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICELIST_HDR.PRICELIST_HDR_KEY FROM YPM_PRICELIST_HDR ");
		// The subquery repeats the header filter so only assignments of loaded headers are read.
		// Its date condition has to stay the same as the one in readPriceListHeaderTable.
		if (YPMUtils.isTestMode()) {
			clause.append(" WHERE YPM_PRICELIST_HDR.PRICING_STATUS = 'ACTIVE'").appendCloseParenthesis();
		} else {
			clause.append(" WHERE YPM_PRICELIST_HDR.PRICING_STATUS = 'ACTIVE'").appendAND()
					.appendYTimestamp("START_DATE_ACTIVE", "<=", getPriceListLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPriceListLoadStartDate())
					.appendCloseParenthesis();
		}
		List<YPM_Pricelist_Assignment> priceListAssignments = dbHome.listWithWhereWithoutHKFields(ctx, clause, Integer.MAX_VALUE);

		HashMap<String, List<YPM_Pricelist_Assignment>> assignmentMap = new HashMap<String, List<YPM_Pricelist_Assignment>>();
		for (YPM_Pricelist_Assignment assignment : priceListAssignments) {
			List<YPM_Pricelist_Assignment> assignmentsByPriceRuleKey = assignmentMap.get(assignment.getPricelist_Header_Key());

			if (assignmentsByPriceRuleKey == null) {
				assignmentsByPriceRuleKey = new ArrayList<YPM_Pricelist_Assignment>();
				assignmentMap.put(assignment.getPricelist_Header_Key(), assignmentsByPriceRuleKey);
			}
			assignmentsByPriceRuleKey.add(assignment);
		}
		return assignmentMap;
	}

	private HashMap<String, List<YPM_Pricelist_Seller_Assignment>> readPriceListSellerAssignmentTable(YFSContext ctx) {

		YPM_Pricelist_Seller_AssignmentDBHome dbHome = YPM_Pricelist_Seller_AssignmentDBHome.getInstance();
		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);
		clause.append(" YPM_PRCLST_SLR_ASSNMNT.PRICELIST_HDR_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICELIST_HDR.PRICELIST_HDR_KEY FROM YPM_PRICELIST_HDR ");
		if (YPMUtils.isTestMode()) {
			clause.append(" WHERE YPM_PRICELIST_HDR.PRICING_STATUS = 'ACTIVE'").appendCloseParenthesis();
		} else {
			clause.append(" WHERE YPM_PRICELIST_HDR.PRICING_STATUS = 'ACTIVE'").appendAND()
					.appendYTimestamp("START_DATE_ACTIVE", "<=", getPriceListLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPriceListLoadStartDate())
					.appendCloseParenthesis();
		}
		List<YPM_Pricelist_Seller_Assignment> priceListSellerAssignments = dbHome.listWithWhereWithoutHKFields(ctx, clause, Integer.MAX_VALUE);

		HashMap<String, List<YPM_Pricelist_Seller_Assignment>> assignmentMap = new HashMap<String, List<YPM_Pricelist_Seller_Assignment>>();
		for (YPM_Pricelist_Seller_Assignment assignment : priceListSellerAssignments) {
			List<YPM_Pricelist_Seller_Assignment> assignmentsByPriceRuleKey = assignmentMap.get(assignment.getPricelist_Header_Key());

			if (assignmentsByPriceRuleKey == null) {
				assignmentsByPriceRuleKey = new ArrayList<YPM_Pricelist_Seller_Assignment>();
				assignmentMap.put(assignment.getPricelist_Header_Key(), assignmentsByPriceRuleKey);
			}
			assignmentsByPriceRuleKey.add(assignment);
		}
		return assignmentMap;
	}

	// Call back methods called when our system tells you that cache
	// clear required.
	@Override
	public void handleCache(String cacheName, Serializable key, Serializable value, String operation) {

		// Cache-clear notifications are ignored outside the app server, where there is no eager
		// cache.
		if (!YCPAppSingleTon.isInAppServer()) {
			return;
		}

		// If a refresh is already pending, no new task is submitted; the running or queued load
		// will pick up the change.
		if (!isPriceListHeaderRefreshPending()) {
			cat.verbose("Clearing PRICELIST_HEADER Cache and Reloading");
			cat.debug("Pricelist Cache Needs Reloading");
			setPriceListHeaderRefreshPending(true);

			PLTExecutorService service = PLTExecutors.getDefaultExecutor();
			service.submit(new YPMPricingHeaderCacheRefreshCallable());
		}
	}
}
