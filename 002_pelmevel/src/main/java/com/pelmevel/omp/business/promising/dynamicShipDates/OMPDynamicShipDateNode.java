package com.pelmevel.omp.business.promising.dynamicShipDates;

import com.pelmevel.omp.business.promising.dynamicShipDates.shipDateCache.OMPCalendarShipDateCache;
import com.pelmevel.omp.business.promising.dynamicShipDates.shipDateCache.OMPNotificationScheduleShipDateCache;
import com.pelmevel.omp.business.promising.dynamicShipDates.shipDateCache.OMPProcurementShipDateCache;
import com.pelmevel.omp.business.promising.dynamicShipDates.shipDateCache.OMPResPoolShipDateCache;
import com.pelmevel.omp.business.promising.dynamicShipDates.shipDateCache.OMPShipDateCache;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Service_Slot_Group;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVResourcePoolQueryStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTimeZone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache responsible for holding set of dynamic shipping dates for an individual node.
 * Decides whether resource pool / notification schedule / shipping calendar data
 * is used as the base for the ship dates.
 */
public class OMPDynamicShipDateNode {
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPDynamicShipDateNode.class);
	
	protected final String shipNodeKey;
	private final YFCTimeZone shipNodeTz;
	/**
	 * Keyed by "invOrg::deliveryMethod"; it holds the first base cache chosen for that pair.
	 */
	private ConcurrentHashMap<String, OMPShipDateCache> shipDateCacheMap; 
	/**
	 * Keyed by "invOrg::deliveryMethod::procureFromNode".
	 */
	private ConcurrentHashMap<String, OMPProcurementShipDateCache> procurementDateCacheMap;

	public OMPDynamicShipDateNode(YFSContext ctx, String sShipNode) {
		shipNodeKey = sShipNode;
		shipDateCacheMap = new ConcurrentHashMap<String, OMPShipDateCache>();
		procurementDateCacheMap = new ConcurrentHashMap<String, OMPProcurementShipDateCache>();
		YFS_Ship_Node shipNode = YCPFactory.getCache(ctx).getShipNode(ctx, shipNodeKey);
		// The node's locale code determines the time zone that every base cache uses.
		shipNodeTz = new YFCTimeZone(YFCLocale.getYFCLocale(shipNode.getLocalecode()));
	}
	
	/**
	 * Calculate all shipping dates for this ship node for the specified range of dates.
	 * 
	 * @param ctx
	 * @param invOrg
	 * @param delMethod
	 * @param sProcureFromNode
	 * @param startDate
	 * @param endDate
	 */
	public List<OMPDynamicShipDate> calculateShipmentDatesForRange(YFSContext ctx, String invOrg, String delMethod, String sProcureFromNode, YDate startDate, YDate endDate) {
		// Get the proper base calendar for this ship node and delivery method.  Also
		// includes logic to determine whether a resource pool, notification schedule, or
		// Shipping Calendar is used as a base.
		cat.debug("Calculating shipment dates for range: %s to %s", startDate, endDate);
		OMPShipDateCache shipDateCache = getShipDateCache(ctx, invOrg, delMethod,sProcureFromNode);
		// apply an update in case any of the cached portions of the cal data has expired.
		shipDateCache.updateCachedShipDates(ctx, startDate, endDate);
		// get the list of shipment dates for this range.
		return new ArrayList<OMPDynamicShipDate>( shipDateCache.getCachedShipDateRange().getSubRange(startDate, endDate).getAllShipDates() );
	}

	protected OMPShipDateCache getShipDateCache(YFSContext ctx, String invOrg, String deliveryMethod,String sProcureFromNode) {
		// The priority is resource pool, then notification schedule, then shipping calendar. The
		// choice is made once per org and delivery method and kept until the node is discarded.
		if(YFCCommon.isVoid(sProcureFromNode)){
			// get the shipDateCache for this orgCode / deliveryMethod.
			OMPShipDateCache cache = shipDateCacheMap.get( getMapKey(invOrg, deliveryMethod) );
			if (cache == null) {
				// if none exists, create one.
				cache = getResPoolCache(ctx, invOrg, deliveryMethod);
				if( cache != null ) {
					cat.debug("Using resource pool cache for determining ship dates");
				} else if( null != OMPNotificationScheduleShipDateCache.getNotificationScheduleAsCalendar(ctx, ctx.getDBDate().getYDate(),shipNodeKey) ) {
					cat.debug("Using notification schedule cache for determining ship dates");
					cache = new OMPNotificationScheduleShipDateCache(ctx, invOrg, shipNodeKey, shipNodeTz);
				} else {
					cat.debug("Using shipping calendar for determining ship dates");
					cache = new OMPCalendarShipDateCache(ctx, invOrg, shipNodeKey, shipNodeTz);
				}
				// remember the cache for this org code and delivery method.
				shipDateCacheMap.put( getMapKey(invOrg, deliveryMethod), cache );
			}
			return cache;
		} else {
			OMPProcurementShipDateCache procurementCache = procurementDateCacheMap.get(invOrg+"::"+deliveryMethod+"::"+sProcureFromNode);
			if(null == procurementCache){
			 procurementCache = new OMPProcurementShipDateCache(invOrg,shipNodeKey,sProcureFromNode,deliveryMethod);
			 procurementDateCacheMap.put(invOrg+"::"+deliveryMethod+"::"+sProcureFromNode,procurementCache);
			}
			return procurementCache;
		}
	}

	/**
	 * Create a resource pool cache for the given ship node, inventory organization and delivery method,
	 * or return null if no matching resource pool with slots exists.
	 * @param ctx
	 * @param invOrg
	 * @param deliveryMethod 
	 */
	private OMPShipDateCache getResPoolCache(YFSContext ctx, String invOrg, String deliveryMethod) {
		// call out to the resource pool query, and check if one exists.
		INVResourcePoolQueryStruct queryStruct = new INVResourcePoolQueryStruct();
		queryStruct.getNodeKeys().add(shipNodeKey);
		queryStruct.setCapacityOrgCode(invOrg);
		List<YFS_Res_Pool> allResPools = INVFactory.getInstance().getCapacityManager().getResourcePoolList(ctx, queryStruct);
		
		// pick the first resource pool whose DeliveryMethod attribute values contain
		// the given delivery method.
		YFS_Res_Pool delMethodResPool = filterResourcePoolsByDeliveryMethod(allResPools, deliveryMethod);
		// return a new OMPResPoolShipDateCache if the pool has slots
		OMPShipDateCache newCache = null;
		// A pool that matches the delivery method but has no slots falls through to the
		// notification schedule or calendar.
		if((delMethodResPool != null) && (resPoolHasSlots(delMethodResPool)))
			 newCache = new OMPResPoolShipDateCache(delMethodResPool, shipNodeTz);
		return newCache;
	}

	/**
	 * Given a list of zero or more resource pools, return the first resource pool
	 * whose DeliveryMethod attribute values contain the given deliveryMethod.
	 * If none exists, return null.
	 * 
	 * @param resPools
	 * @param deliveryMethod
	 */
	private YFS_Res_Pool filterResourcePoolsByDeliveryMethod(List<YFS_Res_Pool> resPools, String deliveryMethod) {
		YFS_Res_Pool firstFound = null;
		for (YFS_Res_Pool oPool : resPools) {
			Collection<String> avList = oPool.getResourcePoolAttributeValuesList("DeliveryMethod");
			// If the ResPool attached to the node has the same DeliveryMethod
			//	as the deliveryMethod passed in, then use it.
			if (avList.contains(deliveryMethod)) {
				// Only the first matching pool in list order is used; any later matches are
				// ignored.
				firstFound = oPool;
				break;
			}
		}
		return firstFound;
	}
	
	
	
	/**
	 * To check whether the resource pool has any slots attached to it and return whether it has.
	 * 
	 * @param resPool
	 * 			The ResPool will be checked for slots.
	 * @return
	 * 			TRUE if it has any slots and FALSE if no slots.
	 */
	private boolean resPoolHasSlots(YFS_Res_Pool resPool) {
		if (resPool == null)
			return false;
		YFS_Service_Slot_Group slotGrp = resPool.getServiceSlotGroup();
		if(slotGrp != null && slotGrp.getServiceSlotList().size()>0)
			return true;
		return false;
	}
	
	
	private String getMapKey(String invOrgCode, String deliveryMethod) {
		return invOrgCode + "::" + deliveryMethod;
	}
}
