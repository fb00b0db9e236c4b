package com.pelmevel.omp.business.rtam;

import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVResourcePoolQueryStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.YFSMonitorCriteriaStruct;
import com.pelmevel.shared.omp.YFSMonitorNodeAvailStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>Real-time availability monitor algorithm that computes availability
 * using Inventory APIs.</p>
 */
public class OMPRealTimeAvailabilityMonitorUsingInventory extends
		OMPRealTimeAvailabilityMonitorAlgorithm {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPRealTimeAvailabilityMonitorUsingInventory.class);
	
	/**
	 * Compute Availability using APIs in Inventory Server.
	 * 
	 * @param oEnv
	 * @param oMonCriteria
	 * @param mDistrRuleAvailabilityMap
	 * @param mNodeAvailabilityMap
	 */
	@Override
	public void populateNodeAvailabilityMaps(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria,
			Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap,
			Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap) {
		Collection<OMPRealTimeChoice> colRTAMChoices = null;
		YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
		populateInventoryStruct(oEnv, oInv, oMonCriteria);
		Collection<YFSPromiseSupply> colPromisableSupply = INVFactory
				.getInstance().getAvailabilityManager().getPromisableSupplyList(
						oEnv, oInv, true);
		// The supply list is stored back on the struct, and choices are then built from the same
		// collection.
		oInv.colSupply = (List<YFSPromiseSupply>) colPromisableSupply;
		colRTAMChoices = getRTAMChoices(oEnv, colPromisableSupply, oMonCriteria);
		getNodeAvailabilityMap(oEnv, colRTAMChoices, oMonCriteria,
				mDistrRuleAvailabilityMap, mNodeAvailabilityMap);
	}
	
	/**
	 * Determine what is the default allocation rule
	 * 
	 * @param oEnv
	 * @param sEnterpriseCode
	 * @return
	 */
	private YFS_Allocation_Rule getDefaultAllocationRule(YFSContext oEnv,
			String sEnterpriseCode) {
		YFCDataBuf InBuf = new YFCDataBuf();
		InBuf.append("EnterpriseCode", sEnterpriseCode);
		InBuf.append("DocumentType", "0001");
		YFS_Allocation_Rule allocateRule = YFSRuleManager.getAllocationRule(
				oEnv, InBuf, "SYSTEM");
		// Having no SYSTEM allocation rule for the enterprise is an error, because the safety
		// factor and lead time flags read from it are required.
		if (allocateRule == null) {
			YFCException ex = new YFCException("YFS10309");
			ex.setAttribute("TableName", "YFS_ALLOCATION_RULE");
			ex.setAttribute("Enterprise", sEnterpriseCode);
			ex.setAttribute("AllocationRuleID", "SYSTEM");
			throw ex;
		}
		return allocateRule;
	}

	/**
	 * Populate the inventory struct in oMonCriteria into a YFS_INVENTORY_MAIN_STRUCT
	 * which we hand to to inventory services.
	 *  
	 * @param oEnv
	 * @param oInv
	 * @param oMonCriteria
	 * @return
	 */
	private YFS_INVENTORY_MAIN_STRUCT populateInventoryStruct(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv, YFSMonitorCriteriaStruct oMonCriteria) {
		oInv.oInventoryItem = oMonCriteria.oInvItem;
		oInv.oItem = oMonCriteria.oItem;
		if (oMonCriteria.oInvItem != null) {
			oInv.sInventoryItemKey = oMonCriteria.oInvItem.getInventory_Item_Key();
			oInv.sItemId = oMonCriteria.oInvItem.getItem_Id();
			oInv.sUOM = oMonCriteria.oInvItem.getUom();
			oInv.sProductClass = oMonCriteria.oInvItem.getProduct_Class();
			oInv.sOrganizationCode = oMonCriteria.oInvItem.getOrganization_Code();
			oInv.oOrganization = oMonCriteria.oInvItem.getOrganization();
		} else if (oMonCriteria.oItem != null) {
			oInv.sItemId = oMonCriteria.oItem.getItem_Id();
			oInv.sUOM = oMonCriteria.oItem.getUom();
			oInv.sProductClass = oMonCriteria.oItem.getDefault_Product_Class();
			oInv.sOrganizationCode = oMonCriteria.oItem.getOrganization_Code();
			oInv.oOrganization = oMonCriteria.oItem.getOrganization();
		}
		if (oMonCriteria.oItem != null) {
			oInv.sItemOrganizationCode = oMonCriteria.oItem.getOrganization_Code();
		}
		oInv.bIgnoreUnpromised = false;
		oInv.bIgnorePromised = false;
		oInv.mSegmentMap = new HashMap<>();
		oInv.sDemandType = oMonCriteria.sDemandType;
		oInv.bCheckInventory = true;
		oInv.bCheckCapacity = true;
		oInv.bLock = false;
		// we need to set a flag if the availability for the given org needs to
		// be driven externally - this needs to be set before we hand it off to
		// calculate availability.
		// if availability is externally maintained then we force the locking
		// flag to false.
		if (INVFactory.getInstance().getAvailabilityManager()
				.isAvailabilityExternallyMaintained(oEnv, oInv.sOrganizationCode)) {
			oInv.bLock = false;
			oInv.bCheckCapacity = false; // we do not need to consider node
			// capacity in this case.
			oInv.bExternalAvailability = true;
		}
		// oOrganization is set only from oInvItem or oItem above, so at least one of them must be
		// non-null or this dereference fails.
		oInv.sEnterpriseCode = oInv.oOrganization.getPrimary_Enterprise_Key();
		// now we set the other fields
		oInv.sOrderReference = null;
		oInv.tRequiredShipDate = oEnv.getDBDate().getYDate();
		
		long lLeadTimeDays = getLeadTimeInDays(oMonCriteria);
		// The time stamp for availability computation should be at the end of the day.
		YTimestamp endTS = YTimestamp.newTimestamp(oEnv.getDBDate(), (long)((lLeadTimeDays + 1)*24*3600 - 1));
		// check till end of lead time days
		oInv.tRequiredCancelDate = endTS.getYDate();
		oInv.bConsiderInventoryNodeControl = true;
		oInv.bApplyOnhandSafetyFactor = true;
		oInv.bApplyFutureSafetyFactor = true;
		
		// Check the Primary Allocation Rule for Selling. 
		// If "Assume Infinite Inventory After Lead Time" is defined as "No", Required Cancel Date 
		// is pushed out by 365 days and demands are only considered up to the lead time end.
		YFS_Allocation_Rule oDefaultSchedulingRule = getDefaultAllocationRule(oEnv,
				oInv.sEnterpriseCode);
		if (YFCCommon.equals("N", oDefaultSchedulingRule.getApply_Onhand_Safety_Factor())){
			oInv.bApplyOnhandSafetyFactor = false;
		}
		if (YFCCommon
				.equals("N", oDefaultSchedulingRule.getApply_Future_Safety_Factor())){
			oInv.bApplyFutureSafetyFactor = false;
		}
		// When infinite inventory is not assumed after lead time, demands are counted only up to
		// the lead time end (tATPDemandEndDate), while the cancel date is pushed out 365 days so
		// supply beyond the lead time is still returned.
		if (YFCCommon.equals(oDefaultSchedulingRule.getAssume_Inf_Inv_After_Lead_Time(),
				"N")) {
			oInv.tATPDemandEndDate = oInv.tRequiredCancelDate;
			oInv.bIgnoreDemandEndDate = true;
			YDate oEndDate = YDate.newDate(oInv.tRequiredCancelDate, 365);
			oInv.tRequiredCancelDate = oEndDate;
		}
		oInv.bReadAvailForIBA = false;
		oInv.bBalShortageAcrossNodes = YFCCommon
				.equals(YFSSystem
						.getProperty("yfs.balanceShortageAcrossNodes"),
						"Y");
		cat.debug("Balance shortage across nodes? - "
				+ oInv.bBalShortageAcrossNodes);
		oInv.bConsiderUnassignedDmds = YFCCommon
				.equals(YFSSystem
						.getProperty("yfs.considerUnassignedDemands"),
						"Y");
		cat.debug("Consider Unassigned Demands also? - "
				+ oInv.bConsiderUnassignedDmds);
		// A set merges nodes that appear in both the distribution-level groups and the node-level
		// groups, so each node key is passed once.
		Set<String> colNodesToMonitor = new HashSet<String>();
		addNodes(colNodesToMonitor, oMonCriteria.mGrpsInDistrLevelRule, false);
		addNodes(colNodesToMonitor, oMonCriteria.mGrpsInNodeLevelDistrRule, true);
		oInv.colShipNodeKeys = new ArrayList<String>();
		oInv.colShipNodeKeys.addAll(colNodesToMonitor);
		// Only the ship delivery method is requested.
		oInv.colDeliveryMethod.add("SHP");
		return oInv;
	}
	
	/** 
	 * Wraps a single promisable supply as a real-time availability choice,
	 * with its ship date adjusted for node capacity and processing time.
	 */
	protected class OMPInventoryChoice implements OMPRealTimeChoice {
		private OMPInventoryChoice() {
			super();
		}
		
		public OMPInventoryChoice(YFSContext ctx,
				YFSMonitorCriteriaStruct oMonCriteria, YFSPromiseSupply oSupply,
				Map<String, Map<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>>> mapNodeToResPoolCapacity, boolean bComputeShipDate) {
			super();
			oEnv = ctx;
			_Supply = oSupply;
			_OrganizationCode = oMonCriteria.sInvOrgCode;
			if (YFCCommon.isVoid(_OrganizationCode)) {
				// safety check.
				if (oMonCriteria.oInvItem != null) {
					_OrganizationCode = oMonCriteria.oInvItem.getOrganization_Code();
				} else if (oMonCriteria.oItem != null) {
					_OrganizationCode = oMonCriteria.oItem.getOrganization_Code();
				}
			}
			_MonCriteria = oMonCriteria;
			_NodeCapacityCache = mapNodeToResPoolCapacity;
			loadShipDate(bComputeShipDate);
		}
		
		private YFSPromiseSupply _Supply = null;

		private YFSContext oEnv = null;

		private String _OrganizationCode = null;

		private YFSMonitorCriteriaStruct _MonCriteria = null;

		private Map<String, Map<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>>> _NodeCapacityCache = null;

		@Override
		public boolean isDeliverTogetherBundleForPromising() {
			return false;
		}
		
		/**
		 * Find the earliest possible ship date using the shipping node's
		 * notification period and the node and item processing hours.
		 * 
		 * @param oItem
		 * @param oShipNode
		 * @return
		 */
		private YTimestamp getMinPossibleShipDate(YFS_Item oItem,
				YFS_Ship_Node oShipNode) {
			// Initialize start ship date with system defined effective dates
			YTimestamp minShipDate = oEnv.getDBDate();
			// If the DB date falls in a node notification period, the earliest ship time moves to
			// the next effective timestamp after it.
			YFS_Node_Notification_Period oPeriod = oShipNode
					.getNodeNotificationPeriod(oEnv, oEnv.getDBDate()
							.getYDate());
			// Get next effective ts after checking if start ship date falls
			// within any notification period.
			if (oPeriod != null) {
				minShipDate = YSCEffectivePeriodHelper.getNextTS(oPeriod, "",
						oEnv.getDBDate(), true);
			}
			// Get the minimum notification time in hours
			double minProcessingHours = oShipNode.getMinNotificationTime(oEnv,
					getOrganizationCode(), null, "");

			// check to see item level minimum notification in hours..
			if (oItem != null) {
				// The item's minimum notification time is truncated to whole hours by longValue.
				// The larger of the item and node values wins.
				double lItemMinNotificationTime = oItem
						.getMin_Notification_Time() != null ? oItem
						.getMin_Notification_Time().longValue() : 0;
				minProcessingHours = Math.max(lItemMinNotificationTime,
						minProcessingHours);
			}

			// If no shipping calendar is specified, add startshipdate with
			// minimum notification time in seconds.
			// Otherwise, add dShipProcessingHours with startshipdate to
			// calculate positive effective shipping target date
			if (oShipNode.getShippingCalendar() != null) {
				minShipDate = oShipNode.getShippingCalendar()
						.getTSAddingBusinessHours(minShipDate,
								minProcessingHours, false);

				minShipDate = oShipNode.getShippingCalendar().getNextWorkingTS(
						minShipDate, false);
			} else {
				minShipDate = YTimestamp.newTimestamp(minShipDate,
						(long) (minProcessingHours * 60 * 60));
			}
			return minShipDate;
		}

		/**
		 * Returns the organization code used for this choice.
		 */
		private String getOrganizationCode() {
			return _OrganizationCode;
		}

		protected void loadShipDate(boolean bComputeShipDate) {
			cat.beginTimer("loadShipDate");
			
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", _OrganizationCode);
			String IgnoreCapacity = YSCRuleCacheManager.getInstance().getRuleValue(oEnv,
					oDataBuf, "INVENTORY", "IGNORE_NODE_CAPACITY_FOR_RTAM");
			cat.debug("IgnoreCapacity for RTAM=" + IgnoreCapacity);
			// A first ship date earlier than the DB date is clamped to the DB date, so capacity
			// probing and ship date checks never start in the past.
			tsShipDate = YFCDateUtils.LT(_Supply.getFirstShipDate(), oEnv.getDBDate(), true) ? oEnv.getDBDate() : _Supply.getFirstShipDate().getYTimestamp();			
			// we need to determine the capacity here since the capacity may be 0.
			if (!YFCCommon.equalsIgnoreCase(IgnoreCapacity, "Y") 
					&& getResourcePool(oEnv, _MonCriteria, getNodeKey(), _NodeCapacityCache) != null) {
				double dAvailCapacity = 1.0;
				long maxMonitorDays = getLeadTimeInDays(_MonCriteria);
				int i = 0;
				// determine capacity for at most 30 days or the lead time days
				// starting with the supply ship date.
				YDate testDate = null;
				// Walk forward one day at a time from the supply ship date until a day has
				// capacity above zero, for at most min(30, lead time days) days. The first pass
				// always runs, so a lead time of 0 still checks the ship date itself.
				do {
					testDate = YDate.newDate(tsShipDate.getYDate(), i);
					dAvailCapacity = getCapacityForSupplyAndDate(oEnv, _MonCriteria, _Supply, testDate, _NodeCapacityCache);
					if (cat.isDebugEnabled()) {
						cat.debug("Available capacity for node (" + _Supply.getShipnode_Key() + ") and date (" + testDate.getString() + ") is " + dAvailCapacity);
					}
					i++;
				} while (YFCDoubleUtils.lessThanEqualTo(dAvailCapacity, 0.0) && (i < Math.min(30, maxMonitorDays)));
				
				// If no day with capacity was found, the on-hand quantity is forced to 0 before
				// getOnhandQty can compute it lazily, so this choice contributes no on-hand
				// supply. A zero future quantity is not forced here.
				if (YFCDoubleUtils.lessThanEqualTo(dAvailCapacity, 0.0)){
					cat.debug("Reset Supply: No availability (%s) for node-date %s-%s, thus stopping choice creation.", dAvailCapacity, getNodeKey());
					dOnhandQty = 0.0;
				} else if (i > 0) {
					if(cat.isDebugEnabled()){
						cat.debug("Shipdate before capacity = " + tsShipDate.getString());
						cat.debug("Shipdate after capacity = " + testDate.getString());
					}
					tsShipDate = testDate.getYTimestamp();
				}
			}
			// The ship date is moved to the next working time first, then raised to the earliest
			// possible ship date if it is still below it.
			if (bComputeShipDate) {
				YFS_Ship_Node oShipNode = YCPFactory.getInstance()
						.getShipNode(oEnv, _Supply.getShipnode_Key());
				
				if (oShipNode.getShippingCalendar() != null) {
					tsShipDate = oShipNode.getShippingCalendar().getNextWorkingTS(
							tsShipDate,
							YFCCommon.equals(oShipNode.getUse_End_Of_Shift_Time(),
									"Y"));
				}
				// check if the ship date needs to be greater than something, and readjust
				YTimestamp tsMinPossibleShipDate = getMinPossibleShipDate(
						_MonCriteria.oItem, oShipNode);
				if (YFCDateUtils.LT(tsShipDate, tsMinPossibleShipDate, true)) {
					tsShipDate = tsMinPossibleShipDate;
				}
			}
			if (cat.isDebugEnabled()) {
				cat.debug("Supply is " + _Supply);
				cat.debug("ShipDateCalculated as " + tsShipDate);
			}
			cat.endTimer("loadShipDate");
		}
		
		@Override
		public boolean isBackorder() {
			return false;
		}

		@Override
		public String getNodeKey() {
			return _Supply.getShipnode_Key();
		}

		private Double dOnhandQty = null;

		@Override
		public double getOnhandQty() {
			// On-hand and future quantities split the same available quantity by whether the
			// supply is on hand today, so exactly one of them is non-zero. Each value is cached on
			// first read.
			if (dOnhandQty == null) {
				dOnhandQty = _Supply.isOnhandSupply(oEnv.getDBDate().getYDate()) ? _Supply
						.getAvailableQty()
						: 0.0;
			}
			return dOnhandQty;
		}

		private Double dFutureQty = null;

		@Override
		public double getFutureQty() {
			if (dFutureQty == null) {
				dFutureQty = _Supply.isOnhandSupply(oEnv.getDBDate().getYDate()) ? 0.0
						: _Supply.getAvailableQty();
			}
			return dFutureQty;
		}

		private YTimestamp tsShipDate = null;

		@Override
		public YTimestamp getShipDate() {
			// A choice built through the public constructor always has its ship date set, so this
			// lazy load only runs without computing the calendar-adjusted date.
			if (tsShipDate == null) {
				loadShipDate(false);
			}
			return tsShipDate;
		}

		@Override
		public boolean isAvailableOnhand() {
			return _Supply.isOnhandSupply(oEnv.getDBDate().getYDate());
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder("RTAMInventoryChoice[");
			sb.append("ShipNode=").append(getNodeKey());
			sb.append(",ShipDate=").append(getShipDate().getString());
			sb.append(",OnhandQuantity=").append(getOnhandQty());
			sb.append(",FutureQuantity=").append(getFutureQty());
			sb.append(']');
			return sb.toString();
		}
	}

	protected Collection<OMPRealTimeChoice> getRTAMChoices(YFSContext oEnv,
			Collection<YFSPromiseSupply> colPromisableSupply,
			YFSMonitorCriteriaStruct oMonCriteria) {
		Collection<OMPRealTimeChoice> colRTAMChoices = new ArrayList<OMPRealTimeChoice>();
		Map<String, Map<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>>> mapNodeCapacityCache = new HashMap<String, Map<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>>>();

		// Nodes are collected into a set so each node is loaded into the capacity cache only once,
		// even when it has several supplies.
		Set<String> setShipNodes = new HashSet<String>();
		for (YFSPromiseSupply oSupply : colPromisableSupply) {
			setShipNodes.add(oSupply.getShipnode_Key());
		}
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", oMonCriteria.sInvOrgCode);
		String IgnoreCapacity = YSCRuleCacheManager.getInstance().getRuleValue(oEnv,
				oDataBuf, "INVENTORY", "IGNORE_NODE_CAPACITY_FOR_RTAM");		
		cat.debug("Ignore cache Capacity for RTAM=" + IgnoreCapacity);
		// Capacity for all supply nodes is prefetched once, for up to 90 days, so each choice does
		// not query its node on its own. With the rule set to Y the cache stays empty.
		if (!YFCCommon.equalsIgnoreCase(IgnoreCapacity, "Y")) {
			loadResourcePoolIntoCapacityCache(oEnv, oMonCriteria, setShipNodes, 90, mapNodeCapacityCache);
		}
		for (YFSPromiseSupply oSupply : colPromisableSupply) {
			colRTAMChoices.add(new OMPInventoryChoice(oEnv, oMonCriteria,
					oSupply, mapNodeCapacityCache, oMonCriteria.bComputeAvailabilityForRTAM));
		}
		return colRTAMChoices;
	}
	
	/**
	 * Will return the resource pool object for the given node
	 * 
	 * @param ctx
	 * @param oMonCriteria
	 * @param sShipNode
	 * @param mapNodeToResPoolCapacity
	 * @return
	 */
	protected YFS_Res_Pool getResourcePool(YFSContext ctx,
			YFSMonitorCriteriaStruct oMonCriteria, String sShipNode, Map<String, Map<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>>> mapNodeToResPoolCapacity){
		// is it in the populated map and if null then lets explicitly initialize
		if (!mapNodeToResPoolCapacity.containsKey(sShipNode)) {
			loadResourcePoolIntoCapacityCache(ctx, oMonCriteria, sShipNode, mapNodeToResPoolCapacity);
		}
		// Only the first pool found for the node is used. A node with several pools depends on the
		// map's iteration order.
		return (mapNodeToResPoolCapacity.get(sShipNode) != null) ? mapNodeToResPoolCapacity.get(sShipNode)
				.keySet().iterator().next() : null;
	}
	
	/**
	 * This is a helper method used by getResourcePool. This method enters the
	 * resource pool for the passed in node into the resource pool capacity cache
	 * mapping from node-key to the resource pool along with an empty map for cached
	 * capacity for future dates considered.
	 *  
	 * @param ctx the environment.
	 * @param oMonCriteria the monitor critera.
	 * @param sShipNode a single node to load.
	 * @param mapNodeToResPoolCapacity the capacity cache used.
	 */
	private void loadResourcePoolIntoCapacityCache(YFSContext ctx,
			YFSMonitorCriteriaStruct oMonCriteria, String sShipNode,  Map<String, Map<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>>> mapNodeToResPoolCapacity) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(sShipNode);
		loadResourcePoolIntoCapacityCache(ctx, oMonCriteria, list, null, mapNodeToResPoolCapacity);
	}
	
	/**
	 *  This is a helper method used by getResourcePool. This method enters the
	 *  resource pool for the passed in nodes into the resource pool capacity cache
	 *  mapping from node-key to the resource pool along with an empty map for cached
	 *  capacity for future dates considered.
	 *  
	 * @param ctx the environment.
	 * @param oMonCriteria the monitor critera.
	 * @param colShipNode a collection of nodes to load at once.
	 * @param iMaxDaysToConsider max number of days of data to prefetch.
	 * @param mapNodeToResPoolCapacity the capacity cache used.
	 */
	private Collection<YFS_Res_Pool> loadResourcePoolIntoCapacityCache(YFSContext ctx,
			YFSMonitorCriteriaStruct oMonCriteria, Collection colShipNode, Integer iMaxDaysToConsider, Map<String, Map<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>>> mapNodeToResPoolCapacity) {
		// lets get the resource pool loaded up...
		INVResourcePoolQueryStruct queryStruct = new INVResourcePoolQueryStruct();
		YFS_Organization oInventoryOrganization = YCPFactory.getCache(ctx)
				.getOrganization(ctx, oMonCriteria.sInvOrgCode);
		queryStruct.setCapacityOrgCode(oInventoryOrganization
				.getCapacity_Organization_Code());
		queryStruct.setCallingOrgCode(oMonCriteria.sInvOrgCode);
		queryStruct.setShipToPersonInfo(null);
		queryStruct.setItemGroupCode("PROD");
		// This reads the inventory item directly, so monitor criteria reaching here must have
		// oInvItem set.
		queryStruct.setServiceItemId(oMonCriteria.oInvItem.getItem_Id());
		queryStruct.getNodeKeys().addAll(colShipNode);
		queryStruct.setSupervisorId(null);
		queryStruct.setConsiderNonSupervisedRes(false);
		queryStruct.setPrefetchDataDaysAllowed(iMaxDaysToConsider);
		Collection<YFS_Res_Pool> colResourcePools = INVFactory.getInstance()
				.getCapacityManager().getResourcePoolList(ctx, queryStruct);
		// add the resource pool to the map for its node
		for (YFS_Res_Pool oResPool : colResourcePools) {
			// Pools are grouped by node key. Each starts with an empty day map that
			// getCapacityForSupplyAndDate fills lazily.
			Map mapData = mapNodeToResPoolCapacity.get(oResPool.getNode_Key());
			if (mapData == null) {
				mapData = new HashMap();
				mapNodeToResPoolCapacity.put(oResPool.getNode_Key(), mapData);
			}
			// just enter an empty map since this will get loaded up at a later point
			mapData.put(oResPool, new HashMap());
		}
		return colResourcePools;
	}
	
	/**
	 * This method load the days capacity in the cache and look it up once available
	 * 
	 * @param ctx
	 * @param oMonCriteria
	 * @param oSupply
	 * @param tsShipdate
	 * @param mapNodeToResPoolCapacity
	 * @return
	 */
	protected double getCapacityForSupplyAndDate(YFSContext ctx, YFSMonitorCriteriaStruct oMonCriteria,
			YFSPromiseSupply oSupply, YDate tsShipdate, Map<String, Map<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>>> mapNodeToResPoolCapacity) {
		// is it in the populated map and if null then lets explicitly initialize
		if (!mapNodeToResPoolCapacity.containsKey(oSupply.getShipnode_Key())) {
			loadResourcePoolIntoCapacityCache(ctx, oMonCriteria, oSupply.getShipnode_Key(), mapNodeToResPoolCapacity);
		}
		Map<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>> mapResPool = mapNodeToResPoolCapacity.get(oSupply.getShipnode_Key());
		if (mapResPool != null) {
			Map.Entry<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>> entry = mapResPool.entrySet().iterator().next();
			Map<String, Map<String, YFSPromiseResourcePoolAvail>> mapCapacity = entry.getValue(); 
			// Cache keys are date strings. When the requested date is missing, the days after the
			// latest cached date up to the requested date are loaded in one call. This relies on
			// compareStrings ordering the keys chronologically.
			if (!mapCapacity.containsKey(tsShipdate.toString())) {
				// get the latest ts in the cache map
				String sLatest = null;
				for (String sDateKey : mapCapacity.keySet()) {
					if (YFCCommon.compareStrings(sDateKey, sLatest) > 0) {
						sLatest = sDateKey;
					}
				}
				
				YDate dateStart = null;
				// With an empty cache, loading starts from today. Otherwise it starts the day
				// after the latest cached date, so no day is fetched twice.
				if (sLatest == null) {
					dateStart = ctx.getDBDate().getYDate();
				} else {
					dateStart = YDate.newDate(YDate.newDate(sLatest), 1);
				}
				if (cat.isDebugEnabled()) {
					cat.debug("loading capacity into cache map for resource pool (" + entry.getKey().getResource_Pool_Id() + ") from " 
									+ dateStart.getString() + " to " + tsShipdate.getString());
				}
				Map<String, Map<String, YFSPromiseResourcePoolAvail>> mapLoadCapacity = entry.getKey().getDaySlotMap(dateStart, tsShipdate, false, true, true);
				Iterator<Map.Entry<String, Map<String, YFSPromiseResourcePoolAvail>>> iter = mapLoadCapacity.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, Map<String, YFSPromiseResourcePoolAvail>> entryLoad = iter.next();
					mapCapacity.put(entryLoad.getKey(),entryLoad.getValue());
				}
			}
			// now we count capacity
			Map<String, YFSPromiseResourcePoolAvail> mapSlotCapacity =  mapCapacity.get(tsShipdate.toString());
			// Only the first slot of the day is read. Its quantity is taken in the pool's capacity
			// UOM.
			if (mapSlotCapacity != null && !mapSlotCapacity.isEmpty()) {
				return mapSlotCapacity.values().iterator().next()
						.getAvailableQty(entry.getKey().getCapacity_Uom());
			}
		}
		// A node with no resource pool, or no slot data for the date, reports capacity 1, so the
		// date counts as having capacity and the caller stops probing.
		return 1;
	}
}
