package com.pelmevel.omp.business.promising.dynamicShipDates;

import com.pelmevel.shared.dbclasses.YFS_CalendarDBHome;
import com.pelmevel.shared.dbclasses.YFS_Calendar_Day_ExcpDBHome;
import com.pelmevel.shared.dbclasses.YFS_Calendar_ShiftDBHome;
import com.pelmevel.shared.dbclasses.YFS_Calendar_Shift_Eff_PerdDBHome;
import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Carrier_Service_DowDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_NotificationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Notification_DowDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Notification_PeriodDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_Schedule_OverrideDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_RulesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_SlotDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_Slot_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Object used to retrieve all eligible shipping dates for a ship node based on Delivery Method.
 * 
 * This class has the responsibility of caching calculated shipDate information. Internally, the data on an
 * individual ship node is cached in an OMPDynamicShipDateNode object.
 * 
 * Cache data can also be cleared manually via clearNodeData(), and is cleared whenever one of the
 * registered database caches changes.
 */
public class OMPDynamicShipDateCalculator implements CacheChangeListener {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPDynamicShipDateCalculator.class);
	
	/**
	 * Lazily created on the first getInstance() call; the check and the assignment are not
	 * synchronized.
	 */
	private static OMPDynamicShipDateCalculator instance = null;
	public static OMPDynamicShipDateCalculator getInstance() {
		if (instance == null) {
			instance = new OMPDynamicShipDateCalculator();
		}
		return instance;
	}
	
	//----======================= Instance Attributes ========================----//
	
	private Boolean bIsCachingEnabled = null;
	// cache of shipNode level data Map<ShipNodeKey, OMPDynamicShipDateNode>
	private ConcurrentHashMap<String, OMPDynamicShipDateNode> dynamicShipDateNodeCache 
		= new ConcurrentHashMap<String, OMPDynamicShipDateNode>();
	/**
	 * Starts at the low timestamp, so the first value is earlier than any real clear until a clear
	 * has been recorded.
	 */
	private YTimestamp tsLastCacheClear = YTimestamp.getLowTimestamp();
	private boolean bCacheRecentlyCleared = false;
	
	
	/**
	 * Listeners are registered only for homes whose data is cached at construction time, so
	 * changes to an uncached table never clear this cache through cacheChanged().
	 */
	private OMPDynamicShipDateCalculator() {
		// register for notifications of changes to the database objects that this cache uses.
		if (YFS_CalendarDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_CalendarDBHome is registered with CacheChangeListener");
			YFS_CalendarDBHome.getInstance().registerCacheChangeListener(this);
		}
		if (YFS_Calendar_Shift_Eff_PerdDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Calendar_Shift_Eff_PerdDBHome is registered with CacheChangeListener");
			YFS_Calendar_Shift_Eff_PerdDBHome.getInstance().registerCacheChangeListener(this);
		}
		if (YFS_Calendar_ShiftDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Calendar_ShiftDBHome is registered with CacheChangeListener");
			YFS_Calendar_ShiftDBHome.getInstance().registerCacheChangeListener(this);
		}
		if (YFS_Calendar_Day_ExcpDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Calendar_Day_ExcpDBHome is registered with CacheChangeListener");
			YFS_Calendar_Day_ExcpDBHome.getInstance().registerCacheChangeListener(this);
		}
		if (YFS_Node_NotificationDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Node_NotificationDBHome is registered with CacheChangeListener");
			YFS_Node_NotificationDBHome.getInstance().registerCacheChangeListener(this);
		}
		if (YFS_Node_Notification_PeriodDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Node_Notification_PeriodDBHome is registered with CacheChangeListener");
			YFS_Node_Notification_PeriodDBHome.getInstance().registerCacheChangeListener(this);
		}
		if (YFS_Node_Notification_DowDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Node_Notification_DowDBHome is registered with CacheChangeListener");
			YFS_Node_Notification_DowDBHome.getInstance().registerCacheChangeListener(this);
		}
		if (YFS_Res_PoolDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Res_PoolDBHome is registered with CacheChangeListener");
			YFS_Res_PoolDBHome.getInstance().registerCacheChangeListener(this);
		}
		if (YFS_Res_Pool_AttrDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Res_Pool_AttrDBHome is registered with CacheChangeListener");
			YFS_Res_Pool_AttrDBHome.getInstance().registerCacheChangeListener(this);
		}
		if (YFS_Service_Slot_GroupDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Service_Slot_GroupDBHome is registered with CacheChangeListener");
			YFS_Service_Slot_GroupDBHome.getInstance().registerCacheChangeListener(this);
		}
		if (YFS_Service_SlotDBHome.getInstance().isBeingCached()) {
			cat.verbose("YFS_Service_SlotDBHome is registered with CacheChangeListener");
			YFS_Service_SlotDBHome.getInstance().registerCacheChangeListener(this);
		}
		if( YFS_Ship_NodeDBHome.getInstance().isBeingCached() ) {
			cat.verbose("YFS_Ship_NodeDBHome is registered with CacheChangeListener");
			YFS_Ship_NodeDBHome.getInstance().registerCacheChangeListener(this);
		}
		if( YFS_Node_Transfer_ScheduleDBHome.getInstance().isBeingCached() ) {
			cat.verbose("YFS_Node_Transfer_ScheduleDBHome is registered with CacheChangeListener");
			YFS_Node_Transfer_ScheduleDBHome.getInstance().registerCacheChangeListener(this);
		}
		if( YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance().isBeingCached() ) {
			cat.verbose ("YFS_Node_Transfer_Schedule_OverrideDBHome is registered with CacheChangeListener");
			YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance().registerCacheChangeListener(this);
		}
		if( YFS_Carrier_ServiceDBHome.getInstance().isBeingCached() ) {
			cat.verbose ("YFS_Carrier_ServiceDBHome is registered with CacheChangeListener");
			YFS_Carrier_ServiceDBHome.getInstance().registerCacheChangeListener(this);
		}
		if( YFS_Carrier_Service_DowDBHome.getInstance().isBeingCached() ) {
			cat.verbose ("YFS_Carrier_Service_DowDBHome is registered with CacheChangeListener");
			YFS_Carrier_Service_DowDBHome.getInstance().registerCacheChangeListener(this);
		}
		if( YFS_RulesDBHome.getInstance().isBeingCached() ) {
			cat.verbose ("YFS_RulesDBHome is registered with CacheChangeListener");
			YFS_RulesDBHome.getInstance().registerCacheChangeListener(this);
		}
	}
	
	
	//----======================= getAdjustedDynamicShipmentDates ========================----//
	
	
	/**
	 * Retrieve all eligible dynamic shipping dates for a set of ship nodes.
	 * @param oEnv
	 * @param shipNodeKeys
	 * 			The ship node keys of the ship nodes.
	 * @param invOrgCode
	 * 			The inventory org for the transaction.
	 * @param deliveryMethod
	 * 			The delivery method used to pick the ship dates.
	 * @param startDate
	 * @param endDate
	 * @param item
	 * 			The item used to adjust the shipping dates for the item's minimum notification time.
	 */
	public List<OMPDynamicShipDate> getAdjustedDynamicShipmentDatesForDG(
			YFSContext oEnv,
			Set<String> shipNodeKeys,
			String invOrgCode,
			String deliveryMethod,
			YDate startDate,
			YDate endDate,
			YFS_Item item) {
		cat.beginTimer("getAdjustedDynamicShipmentDatesForDG");
		// accumulate all shipment dates for all ship nodes
		List<OMPDynamicShipDate> allShipDates = new ArrayList<OMPDynamicShipDate>();
		// Dates from every node go into one list, so equal dates from different nodes are merged
		// further down.
		for( String shipNodeKey : shipNodeKeys ) {
			allShipDates.addAll( getAdjustedDynamicShipmentDatesForNode(oEnv, shipNodeKey, invOrgCode, deliveryMethod, startDate, endDate, item) );
		}
		// merge duplicate dates
		List<OMPDynamicShipDate> nonDuplicateShipDates = getDynamicShipmentDatesWithoutDuplicates(allShipDates);
		cat.endTimer("getAdjustedDynamicShipmentDatesForDG");
		return nonDuplicateShipDates;
	}
	
	/**
	 * Return one shipDate for each set of equal ship dates. Any duplicate shipping dates are merged into
	 * a single shipping date.
	 * 
	 * @param allShipDates
	 */
	public List<OMPDynamicShipDate> getDynamicShipmentDatesWithoutDuplicates(
			Collection<OMPDynamicShipDate> allShipDates) {
		
		// merge duplicate ship dates
		Map<OMPDynamicShipDate, OMPDynamicShipDate> nonDuplicateShipDates = new HashMap<OMPDynamicShipDate, OMPDynamicShipDate>();
		// The map uses the ship date as both key and value, so equality and hashCode on
		// OMPDynamicShipDate decide what counts as a duplicate. The first occurrence is kept and
		// later equal ones are merged into it.
		for (OMPDynamicShipDate shipDate : allShipDates) {
			OMPDynamicShipDate duplicate = nonDuplicateShipDates.get(shipDate);
			if (duplicate == null) {
				nonDuplicateShipDates.put(shipDate, shipDate);
			} else {
				cat.debug("Removed duplicate shipDate - %s", shipDate, null);
				duplicate.merge(shipDate);
			}
		}
		// The result order follows HashMap iteration order, not the input order.
		return new ArrayList<OMPDynamicShipDate>( nonDuplicateShipDates.values() );
	}
	
	/**
	 * 
	 * @param oEnv
	 * @param shipNodeKey
	 * 			Ship node key, usually the DC or Store
	 * @param invOrgCode
	 * @param deliveryMethod
	 * @param startDate
	 * @param endDate
	 * @param item
	 * 			Represents the item for which we are retrieving shipping dates.
	 */
	public List<OMPDynamicShipDate> getAdjustedDynamicShipmentDatesForNode(
			YFSContext oEnv, 
			String shipNodeKey, 
			String invOrgCode, 
			String deliveryMethod, 
			YDate startDate, 
			YDate endDate,
			YFS_Item item) {
		// Adjusting removes entries from this list and changes the dates in it; those date objects
		// come from the node's cached range.
		List<OMPDynamicShipDate> dynamicShipDates = getDynamicShipmentDatesForNode(oEnv, shipNodeKey, invOrgCode, deliveryMethod, startDate, endDate);
		adjustDynamicShipDates(oEnv, invOrgCode, dynamicShipDates, item);
		return dynamicShipDates;
	}
	
	/**
	 * Calculate the set of all dynamic shipping dates for a ship node, based on the given delivery method and date range.
	 * The dates are not adjusted for an item's minimum notification time; call getAdjustedDynamicShipmentDatesForNode
	 * for that.
	 * 
	 * @param oEnv
	 * @param shipNodeKey
	 * @param invOrgCode
	 * @param deliveryMethod
	 * @param startDate
	 * @param endDate
	 */
	public List<OMPDynamicShipDate> getDynamicShipmentDatesForNode(
			YFSContext oEnv, 
			String shipNodeKey, 
			String invOrgCode, 
			String deliveryMethod, 
			YDate startDate, 
			YDate endDate) {
		cat.beginTimer("getDynamicShipmentDatesForNode");
		try {
			// A null procurement node selects the node's own ship date cache rather than a
			// procurement cache.
			OMPDynamicShipDateNode cachedNode = getCachedShipNode(oEnv, shipNodeKey);
			List<OMPDynamicShipDate> dynamicShipDates = cachedNode.calculateShipmentDatesForRange(oEnv, invOrgCode, deliveryMethod, null, startDate, endDate);
			return dynamicShipDates;
		} finally {
			cat.endTimer("getDynamicShipmentDatesForNode");
		}
	}
	
	protected OMPDynamicShipDateNode getCachedShipNode(YFSContext oEnv, String shipNodeKey) {
		// cacheChanged() only sets a flag, because it has no context. The database time of the
		// clear is recorded here, on the next lookup that does have a context.
		if (bCacheRecentlyCleared) {
			tsLastCacheClear = oEnv.getDBDate();
			bCacheRecentlyCleared = false;
		}
		OMPDynamicShipDateNode cachedNode = dynamicShipDateNodeCache.get(shipNodeKey);
		// When caching is disabled, a new node is built on every call, so no calculated dates
		// carry over between calls.
		if( cachedNode == null ) {
			cachedNode = new OMPDynamicShipDateNode(oEnv, shipNodeKey);
			if( isCachingEnabled() ) { 
				// only put() if caching is enabled.
				dynamicShipDateNodeCache.put(shipNodeKey, cachedNode);
			}
		}
		return cachedNode;
	}
	
	
	//----======================= Cache Management ========================----//
	
	
	protected boolean isCachingEnabled() {
		// The property is read once and then kept; setCachingEnabled() overrides it, and passing
		// null makes it read the property again. If test mode is true, caching is off.
		if( null == bIsCachingEnabled ) {
			bIsCachingEnabled = ! YFCConfigurator.getInstance().getBooleanProperty("yfs.pricing.cache.testmode", false);
		}
		cat.debug("Caching Enabled:%s", bIsCachingEnabled.booleanValue());
		return bIsCachingEnabled;
	}
	
	public void setCachingEnabled(Boolean b) {
		bIsCachingEnabled = b;
	}
	
	
	/**
	 * Unlike cacheChanged(), this does not set bCacheRecentlyCleared, so the last clear timestamp
	 * is not updated.
	 */
	public void clearNodeData() {
		dynamicShipDateNodeCache.clear();
	}
	
	
	/**
	 * Invoked when cached database data used by this calculator has changed, and the cache needs to be cleared.
	 */
	public void cacheChanged(CacheChangeEvent oEvent) {
		// The whole node cache is dropped for any registered change, whichever table or row the
		// event refers to.
		dynamicShipDateNodeCache.clear();
		bCacheRecentlyCleared = true;
		cat.warn("Precalculated Ship Date Cache Cleared");		
	}
	/**
	 * Get the Promising Precalculated Dates for the given ship node, procurement nodes and delivery method.
	 * The dates of each procurement node are adjusted for the item's minimum notification time, and
	 * duplicates are merged.
	 * 
	 * @param oEnv
	 * @param sInvOrg
	 * @param sShipNode
	 * @param colProcurmentNodes
	 * 			ShipNodes to do the ordering 
	 * @param sDeliveryMethod
	 * 			Delivery Method used to get the dates.
	 * @param dateStart
	 * 			Starting date to get the precalculated dates
	 * @param dateEnd
	 * 			End date to get the precalculated dates
	 * @param oItem
	 * 			Used to adjust the dates for the item's minimum notification time
	 * @return ListOfDates
	 * 			Contains the Precalculated dates
	 */

		
		public Collection<OMPDynamicShipDate> getAdjustedDynamicShipmentDatesForProcurement(YFSContext oEnv, String sInvOrg, String sShipNode, Collection<String> colProcurmentNodes, 
				String sDeliveryMethod, YDate dateStart , YDate dateEnd,  YFS_Item oItem){
			cat.beginTimer("getAdjustedDynamicShipmentDatesForProcurement");
			Collection<OMPDynamicShipDate> listAllDates = new ArrayList<OMPDynamicShipDate>();
			// get (or create) the base shipment calendar cache.
			OMPDynamicShipDateNode oDynamicShipNode = getCachedShipNode(oEnv, sShipNode);
			for(String sProcurementNode : colProcurmentNodes){
				listAllDates.addAll(oDynamicShipNode.calculateShipmentDatesForRange(oEnv,sInvOrg,sDeliveryMethod,sProcurementNode,dateStart, dateEnd));
			}
			// adjust and de-duplicate the same way as the node ship dates
			adjustDynamicShipDates(oEnv,sInvOrg, listAllDates, oItem);
			listAllDates = getDynamicShipmentDatesWithoutDuplicates(listAllDates);
			cat.endTimer("getAdjustedDynamicShipmentDatesForProcurement");
		return listAllDates;
	}
	
	//----======================= adjustDynamicShipDates ========================----//
	
	
	/**
	 * Adjust shipment dates based on item minimum notification time and remove dates whose effective until date
	 * is in the past or whose effective start date is after the effective until date.
	 * 
	 * @param oEnv
	 * @param sInventoryOrganizationCode
	 * @param dynamicShipDates
	 * @param oItem
	 */
	private void adjustDynamicShipDates(YFSContext oEnv, String sInventoryOrganizationCode, Collection<OMPDynamicShipDate> dynamicShipDates,  
			YFS_Item oItem) {
		cat.beginTimer("adjustDynamicShipDates");		 
		// adjust ship dates based on a given item's minimum notification time.
		long lItemMinNotificationTime = 0;
		// With no item the offset is 0, but dates are still adjusted and filtered for past or
		// empty ranges.
		if (null != oItem) {
			lItemMinNotificationTime = getItemMinNotificationTimeRecursively(oEnv, oItem, new HashSet<String>());
		}
		// Adjust ShipmentDates by Min Notification Time, then drop dates that are in the past or
		// whose Effective Start Date is after the Effective Until Date
		Iterator<OMPDynamicShipDate> iter = dynamicShipDates.iterator();
		while (iter.hasNext()) {
			OMPDynamicShipDate dynamicShipDate = iter.next();
			// The adjustment changes the date object in place, so the past and empty-range checks
			// below see the shifted dates.
			dynamicShipDate.adjustDatesForMinNotificationTime(oEnv, sInventoryOrganizationCode, lItemMinNotificationTime);
			// A date whose until date falls before the current database time is removed.
			if( YFCDateUtils.LT(dynamicShipDate.getEffectiveUntilDate(), oEnv.getDBDate(), true) ) {
				// shipping date is in the past
				iter.remove();
			} else if( YFCDateUtils.GT(dynamicShipDate.getEffectiveStartDate(), dynamicShipDate.getEffectiveUntilDate(), true) ) {
				// empty effective range
				iter.remove();
			}
		}
		cat.endTimer("adjustDynamicShipDates");
	}

	/**
	 * Retrieve a given item's minimum notification time, including recursively for any kit members.
	 * @param ctx
	 * @param oItem
	 * @param setItemKeysProcessed
	 * 			Item keys already visited, so that each item is looked at only once.
	 */
	private long getItemMinNotificationTimeRecursively(YFSContext ctx, YFS_Item oItem, Set<String> setItemKeysProcessed) {
		// A null minimum notification time counts as 0. The result is the largest value across the
		// item and all its kit members.
		long lMax = (oItem.getMin_Notification_Time() == null) ? 0 : oItem.getMin_Notification_Time().longValue();
		// The key is recorded before the children are visited, so a kit that contains itself,
		// directly or through a cycle, is not visited twice.
		setItemKeysProcessed.add( oItem.getItem_Key() );
		// Only BUNDLE kits are looked into; items with other kit codes use their own value only.
		if (YFCCommon.equals(oItem.getKit_Code(), "BUNDLE") ) {
			// need to look at the kit children as well.
			for( YFS_Kit_Item oKitItem : oItem.getKit_ItemList() ) {
				if( ! setItemKeysProcessed.contains(oKitItem.getComponent_Item_Key()) ) {
					YFS_Item oChild = YCMFactory.getInstance().getCache(ctx).getItemDetails(ctx, null, oKitItem.getComponent_Item_Key(), null,
								null, null, null);
					lMax = Math.max(lMax, getItemMinNotificationTimeRecursively(ctx, oChild, setItemKeysProcessed));
				}
			}
		}
		return lMax;
	}


	public YTimestamp getLastCacheClearTimestamp() {
		return tsLastCacheClear;
	}



	/**
	 * In order to detect what is changed in a graph, there is the need to create the unique key for each node on graph.
	 * Following method create the unique key for relationship graph node by using shipment date, start date and end date of node.
	 */
	public static String getRelationshipGraphNodeKey(YTimestamp tsShipDate, YTimestamp tsEffectiveStart, YTimestamp tsEffectiveEnd) {
		// Example: ship date "S", start "A" and end "B" give the key "S::A:B". A
		// NullPointerException is thrown if the ship date or start is null.
		StringBuilder sb = new StringBuilder(tsShipDate.toString());
		sb.append("::").append(tsEffectiveStart.toString()).append(":").append(tsEffectiveEnd);
		return sb.toString();
	}

}
