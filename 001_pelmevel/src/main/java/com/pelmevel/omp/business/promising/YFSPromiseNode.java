/*
 * Represents one supply node while promising, caching data looked up for it so repeated calls
 * reuse it. getAddressData builds or reuses shipping address data per line, and
 * getTransferSchedule caches node-to-node transfer schedules. consumeCapacity walks the node's
 * inventory resource pools day by day, matching each choice against slot availability and
 * pre-reserved quantities. Consumption records are shared through the promise header, so a slot
 * checked for one choice is reused by later choices in the same header. getReadyForNextRun clears
 * only the relevant dates and items, so the address, schedule, pool and notification-time caches
 * outlive a run.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_ScheduleDBHome;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.pelmevel.shared.inv.INVConstants;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.ysc.business.resourceplanning.helper.common.YSCRPDefaultRequestHelper;

//Represents a supply node in the context of promising
public class YFSPromiseNode {
	//Node and organization form the key

	private YFS_Ship_Node nodeObject = null;
	private YFSPromiseHeader promiseHeader = null;
	private String node = null;
	private String organization = null;
	private long minNotificationTime = 0;
	/**
	 * Rush code to minimum notification time, filled once by getMinNotificationTimeMap; the blank
	 * rush code "" holds the default entry.
	 */
	private Map<String, Long> mapMinNotificationTime = new HashMap<String, Long>();
	/**
	 * Guards the lazy load of mapMinNotificationTime, so the ship node is asked only once even if
	 * it returns nothing.
	 */
	private boolean minTimeSet = false;;
	/**
	 * Address data whose transit time was calculated, searched linearly by getFromStoredAddress
	 * when multi-hop is not allowed.
	 */
	private List toAddressDataList = new ArrayList();
	/**
	 * Promise line to the address data last created for it, including lines with a predefined
	 * transit time.
	 */
	private Map toLineAddressDataMap = new HashMap();
	/**
	 * Promise line to every calculated address data created for it, searched when multi-hop is
	 * allowed.
	 */
	private Map<YFSPromiseLine, Collection<YCPAddressData>> mapLineToAddressDatas = new HashMap<YFSPromiseLine, Collection<YCPAddressData>>();
	/**
	 * A set, so a date added twice is kept once; that relies on YDate equality and hash code,
	 * which addRelevantDate logs.
	 */
	private Set relevantShipDateSet = new HashSet();
	/**
	 * Sorted copy of relevantShipDateSet, rebuilt on demand and reset to null whenever the set
	 * changes.
	 */
	private List sortedDateList = null;
	private List promiseItemList = new ArrayList();

	private double outboundHandlingCost = -1.0;
	private double inboundHandlingCost = -1.0;

	/**
	 * Receiving node to transfer schedule; a null result is stored too, so a missing schedule is
	 * not queried again.
	 */
	Map transferMap = new HashMap();

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseNode.class);

	public String getNode() {
		return node;
	}
	/**
	 * Loads the ship node lazily; createDataForLine can also fill this field through the context
	 * cache.
	 */
	public YFS_Ship_Node getNodeObject() {
		if (this.nodeObject == null) {
			nodeObject = YCPFactory.getInstance().getShipNode(promiseHeader.getContext(), node);
		}
		return nodeObject;
	}
	/**
	 * Reads the map from the ship node using the enterprise code, the order reference and the
	 * header's current date, so the header must be set before the first call.
	 */
	public Map getMinNotificationTimeMap(YFSContext oEnv) {
		if (!minTimeSet) {
			mapMinNotificationTime = getNodeObject().getMinNotificationTimeMap(oEnv,
					this.promiseHeader.getEnterprise().getOrganization_Code(), this.promiseHeader.getOrderReference(),
					this.promiseHeader.getNow().getYDate());
			this.minTimeSet = true;
		}
		return this.mapMinNotificationTime;
	}
	/**
	 * For a map {""=30, "R1"=10}, "R1" gives 10, "R9" or a void code falls back to "" and gives
	 * 30, and with no "" entry the result is 0.
	 */
	public Long getMinNotificationTime(YFSContext oEnv, String sRushCode) {
		// fall back to the default (blank) rush code when none or an unknown one is given
		if (YFCCommon.isVoid(sRushCode)) {
			sRushCode = "";
		}
		if (!this.getMinNotificationTimeMap(oEnv).containsKey(sRushCode)) {
			sRushCode = "";
		}
		Long lValue = (Long) this.getMinNotificationTimeMap(oEnv).get(sRushCode);
		if (lValue != null) {
			return lValue.longValue();
		} else {
			return new Long(0);
		}
	}

	/*
	 * This method returns 0 if there is no notification time defined against nodes ship node record
	 */
	public long getMinNotificationTime(YFSContext oEnv  ) {
		// Only the default blank rush code entry is read; other rush codes are ignored here.
		String sRushCode = "";
		Long lValue = (Long) this.getMinNotificationTimeMap(oEnv).get(sRushCode);
		if (lValue != null) {
			return lValue.longValue();
		} else {
			return 0;
		}

	}

	/*
	 * This method returns 0 if there is no notification time defined against nodes ship node record
	 */
	public long getSmallestMinNotificationTime(YFSContext oEnv  ) {
		// -1 marks "nothing seen yet"; for {""=30, "R1"=10} the loop ends with 10, and an empty
		// map leaves -1, returned as 0.
		long lSmallest = -1;
		Iterator iter = this.getMinNotificationTimeMap(oEnv).keySet().iterator();
		while (iter.hasNext()) {
			long lCurrent = ((Long) this.getMinNotificationTimeMap(oEnv).get(iter.next())).longValue();
			if ((lSmallest == -1) || (lCurrent < lSmallest)) {
				lSmallest = lCurrent;
			}

		}
		if (lSmallest == -1) {
			return 0;
		} else {
			return lSmallest;
		}

	}

	public String getNodeType() {
		return getNodeObject().getNode_Type();
	}

	public String getOrganization() {
		return organization;
	}
	public void setNode(String string) {
		node = string;
	}
	public void setOrganization(String string) {
		organization = string;
	}

	//returns appropriate YCPAddressData for this inventory position
	public YCPAddressData getAddressData(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine) {
		// Stored data is matched first so lines with the same shipping attributes share one
		// address data and its transit time calculation.
		YCPAddressData oDataForLine = getFromStoredAddress(oPromiseLine);
		if (oDataForLine == null) {
			oDataForLine = createDataForLine(oEnv, oPromiseHeader, oPromiseLine);
		}
		return oDataForLine;
	}

	/**
	 * Builds address data shipping from this node to the line's destination, computes distance and
	 * transit time, and registers it in the caches that getFromStoredAddress searches.
	 */
	private YCPAddressData createDataForLine(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine) {
		YCPAddressData oDataForLine = new YCPAddressData();
		oDataForLine.setCarrier_Service_Code(oPromiseLine.getCarrier_Service_Code());
		oDataForLine.setCarrier(oPromiseLine.getScac());
		oDataForLine.setShipToPersonInfo(oPromiseLine.getShipToPersonInfo());
		oDataForLine.setRecvNode(oPromiseLine.getReceiving_Node());

		// ship from this supply node
		oDataForLine.setShipNode(node);
		oDataForLine.setEnterpriseKey(oPromiseHeader.getEnterpriseCode());

		// Fills the shared node object through the context cache when getNodeObject has not loaded
		// it yet; the ship-from address depends on it.
		if (this.nodeObject == null) {
			nodeObject = YCPFactory.getCache(oEnv).getShipNode(oEnv, getNode());
		}
		oDataForLine.setShipFromPersonInfo(nodeObject.getShipNodePersonInfo());

		// a line with its own carrier service (other than replenishment) does not use the standard transfer schedule
		if (!YFCUtils.isVoid(oPromiseLine.getCarrier_Service_Code())
				&& !YFCCommon.equals(YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN, oPromiseLine.getSupportType())) {
			// The flag is what getAddressDataFromIterator later compares against whether a line
			// has a carrier service.
			oDataForLine.setUseStdTransferSch(false);
		}

		// A replenishment line to a receiving node with no transfer schedule gets its carrier
		// service from the system rule; when the rule lookup throws, the code falls back to a
		// blank carrier service and leaves the standard-schedule flag unchanged.
		if (YFCCommon.equals(YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN, oPromiseLine.getSupportType())
				&& this.getTransferSchedule(oEnv, oPromiseLine.getReceiving_Node()) == null) {
			// no transfer schedule: use the DEFAULT_CARRIER_SERVICE_FOR_TRANSFER rule
			String sCarrierService;
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", oPromiseHeader.getEnterpriseCode());
			try {
				sCarrierService = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER",
						"DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
				oDataForLine.setUseStdTransferSch(false);
			} catch (YFCException ex) {
				sCarrierService = "";
			}
			oDataForLine.setCarrier_Service_Code(sCarrierService);
		}

		// Distance is computed for every new address data, before either transit time path.
		YFSTransitTimeAndDateCalculator.getDistance(oEnv, oDataForLine);
		// A predefined transit time on the line replaces the calculator; for example 1.5 is scaled
		// by 24 and truncated to 36.
		if (oPromiseLine.getTransitTime() > -1) {
			// Such data is stored only per line, not in the shared list, so other lines never
			// reuse a transit time that was given for one line.
			oDataForLine.setTransitTime((int) (oPromiseLine.getTransitTime() * 24));
			oDataForLine.setTransitTimeCalculated(true);
			this.toLineAddressDataMap.put(oPromiseLine, oDataForLine);
		} else {
			// Calculated data goes into the shared list and the per-line collection so lines with
			// matching attributes can reuse it.
			YFSTransitTimeAndDateCalculator.getTransitTime(oEnv, oDataForLine, null);
			this.toAddressDataList.add(oDataForLine);
			this.toLineAddressDataMap.put(oPromiseLine, oDataForLine);
			Collection colAddresses = (Collection) this.mapLineToAddressDatas.get(oPromiseLine);
			if (colAddresses == null) {
				colAddresses = new ArrayList();
				this.mapLineToAddressDatas.put(oPromiseLine, colAddresses);
			}
			colAddresses.add(oDataForLine);
		}

		return oDataForLine;
	}

	/**
	 * Picks the cache to search from the line: per-line map for a predefined transit time,
	 * per-line collection when multi-hop is allowed, otherwise the shared list of all calculated
	 * data.
	 */
	private YCPAddressData getFromStoredAddress(YFSPromiseProdLine oPromiseLine) {
		YCPAddressData oDataForLine = null;
		List addressList = null;

		if (oPromiseLine.getTransitTime() > -1) {
			// lines with a predefined transit time are stored per line
			if (this.toLineAddressDataMap.containsKey(oPromiseLine)) {
				return (YCPAddressData) this.toLineAddressDataMap.get(oPromiseLine);
			} else {
				return null;
			}
		}

		if (oPromiseLine.getPromiseHeader().isMultiHopAllowed()) {
			if (this.mapLineToAddressDatas.containsKey(oPromiseLine)) {
				return getAddressDataFromIterator(oPromiseLine,
						((Collection) this.mapLineToAddressDatas.get(oPromiseLine)).iterator());
			} else {
				return null;
			}

		} else {
			return getAddressDataFromIterator(oPromiseLine, this.toAddressDataList.iterator());

		}
	}

	/**
	 * Returns the first data whose carrier service, carrier and receiving node match the line, and
	 * whose zip and country match when both sides have ship-to info.
	 */
	private YCPAddressData getAddressDataFromIterator(YFSPromiseProdLine oPromiseLine, Iterator itr) {

		YCPAddressData oDataForLine = null;

		while (itr.hasNext()) {
			oDataForLine = (YCPAddressData) itr.next();
			// without ship-to info on either side, match on carrier, service and receiving node only
			if ((oDataForLine.getShipToPersonInfo() == null) || (oPromiseLine.getShipToPersonInfo() == null)) {
				// When exactly one side has ship-to info, the whole search ends with null instead
				// of trying later entries.
				if ((oDataForLine.getShipToPersonInfo() != null) || (oPromiseLine.getShipToPersonInfo() != null)) {
					return null;
				} else {
					// A line without a carrier service matches only data using the standard
					// transfer schedule, and a line with one only data that does not, unless the
					// header allows multi-hop.
					if (YFCUtils.equals(oDataForLine.getCarrier_Service_Code(), oPromiseLine.getCarrier_Service_Code())
							&& YFCUtils.equals(oDataForLine.getCarrier(), oPromiseLine.getScac())
							&& YFCUtils.equals(oDataForLine.getRecvNode(), oPromiseLine.getReceiving_Node())
							&& ((YFCUtils.isVoid(oPromiseLine.getCarrier_Service_Code()) == oDataForLine
									.isUseStdTransferSch()) || oPromiseLine.getPromiseHeader()
									.isMultiHopAllowed())) {
						return oDataForLine;

					}
				}
			}

			// perfect comparison with carrier service code and carrier code.
			if (YFCUtils.equals(oDataForLine.getCarrier_Service_Code(), oPromiseLine.getCarrier_Service_Code())
					&& YFCUtils.equals(oDataForLine.getCarrier(), oPromiseLine.getScac())
					&& ( (oDataForLine.getShipToPersonInfo() != null) && (oPromiseLine.getShipToPersonInfo() != null))
					&& YFCUtils.equals(oDataForLine.getShipToPersonInfo().getZip_Code(), oPromiseLine.getShipToPersonInfo()
							.getZip_Code())
					&& YFCUtils.equals(oDataForLine.getShipToPersonInfo().getCountry(), oPromiseLine.getShipToPersonInfo()
							.getCountry())
					&& YFCUtils.equals(oDataForLine.getRecvNode(), oPromiseLine.getReceiving_Node())
					&& ((YFCUtils.isVoid(oPromiseLine.getCarrier_Service_Code()) == oDataForLine.isUseStdTransferSch()) || oPromiseLine
							.getPromiseHeader().isMultiHopAllowed())) {

				// Reached only when both sides carry ship-to info; the same standard-schedule rule
				// as above applies.
				return oDataForLine;
			}
		}

		// Null tells getAddressData to create new data for the line.
		return null;
	}

	public YFSPromiseHeader getPromiseHeader() {
		return promiseHeader;
	}
	public void setPromiseHeader(YFSPromiseHeader header) {
		promiseHeader = header;
	}

	public List getPromiseItem() {
		return this.promiseItemList;
	}
	public void addPromiseItem(YFSPromiseItem oPromiseItem) {
		promiseItemList.add(oPromiseItem);
	}

	public void addRelevantDate(YDate oDate) {
		if (cat.isDebugEnabled()) {
			cat.debug("Adding date:" + oDate.toString() + " :Get time" + oDate.getTime() + ":: HashCode "
					+ oDate.hashCode());
		}
		relevantShipDateSet.add(oDate);
		// Dropping the cached sorted list makes the next getRelevantDateSortedList call include
		// the new date.
		sortedDateList = null;
	}

	/**
	 * Node "N1" and organization "O1" give "N1::O1::", a void node with "O1" gives "::O1::", and
	 * both void give an empty key; values are trimmed.
	 */
	public static String getKeyString(String node, String Organization) {
		String sKey = "";
		if (YFCUtils.isVoid(node) && YFCUtils.isVoid(Organization))
			sKey = "";
		else {
			if (!YFCUtils.isVoid(node)) {
				sKey = node.trim() + "::";
			} else {
				sKey = "::";
			}
			if (!YFCUtils.isVoid(Organization)) {
				sKey += Organization.trim() + "::";
			} else {
				sKey += "::";
			}
		}
		return sKey;
	}

	/**
	 * Sorted lazily using YDate's natural order; callers get the cached list itself, not a copy.
	 */
	public List getRelevantDateSortedList() {
		if (sortedDateList == null) {
			this.sortedDateList = new ArrayList(this.relevantShipDateSet);
			Collections.sort(sortedDateList);
		}
		return this.sortedDateList;
	}

	/**
	 * A void receiving node returns null without a query; otherwise the result is cached under the
	 * untrimmed receiving node.
	 */
	public YFS_Node_Transfer_Schedule getTransferSchedule(YFSContext oEnv, String toNode) {
		if (YFCUtils.isVoid(toNode)) {
			return null;
		}
		if (transferMap.containsKey(toNode)) {
			return (YFS_Node_Transfer_Schedule) transferMap.get(toNode);
		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// The query uses trimmed node values, while the cache key is the value as passed.
		qry.appendString("FROM_NODE", "=", node.trim());
		qry.appendAND().appendString("TO_NODE", "=", toNode.trim());
		YFS_Node_Transfer_Schedule transfer = YFS_Node_Transfer_ScheduleDBHome.getInstance().selectWithWhere(oEnv,
				qry);
		// Storing a null result prevents repeated lookups for node pairs that have no schedule.
		transferMap.put(toNode, transfer);
		return transfer;

	}

	/**
	 * Clears per-run dates and items only; address data, transfer schedules, resource pools and
	 * notification times are kept for the next run.
	 */
	public void getReadyForNextRun() {
		relevantShipDateSet.clear();
		sortedDateList = null;
		promiseItemList.clear();
	}


	/**
	 * Pools are held in a set, so adding the same pool twice keeps one entry.
	 */
	public void addInventoryResourcePool(YFSPromiseResourcePool oResPool) {
		colResourcePools.add(oResPool);
		mapInventoryPoolsByDeliveryMethod.clear(); // This Map will be regenerated as necessary
	}

	public Collection<YFSPromiseResourcePool> getInventoryResourcePools() {
		return colResourcePools;
	}

	/**
	 * Returns the inventory resource pools that have no delivery method or the given one; the result is cached.
	 */
	public Collection<YFSPromiseResourcePool> getInventoryResourcePools(String sDeliveryMethod) {
		// Results are cached per delivery method until addInventoryResourcePool clears the map.
		if (!mapInventoryPoolsByDeliveryMethod.containsKey(sDeliveryMethod)) {
			Collection<YFSPromiseResourcePool> colResults = new ArrayList<YFSPromiseResourcePool>();
			for (YFSPromiseResourcePool oPool : getInventoryResourcePools()) {
				List<String> colDeliveryMethod = oPool.getResourcePool().getResourcePoolAttributeValuesList(
						"DeliveryMethod");
				// A pool with no DeliveryMethod attribute values serves every delivery method.
				if ((colDeliveryMethod.size() == 0) || colDeliveryMethod.contains(sDeliveryMethod)) {
					colResults.add(oPool);
				}
			}
			mapInventoryPoolsByDeliveryMethod.put(sDeliveryMethod, colResults);
		}
		return mapInventoryPoolsByDeliveryMethod.get(sDeliveryMethod);
	}

	/**
	 * Returns one consumption record per pool that could serve the choice; a pool with no usable
	 * slot up to the end date adds nothing to the list.
	 */
	public List<OMPPromiseInventoryCapacityConsumption> consumeCapacity(
			YFSPromiseProdLineChoice oChoice, double dQty) {

		cat.beginTimer("consumeCapacity");
		List<OMPPromiseInventoryCapacityConsumption> colConsumption = new ArrayList<OMPPromiseInventoryCapacityConsumption>();
		// When the configuration property is true, the consumed slot's end time becomes the
		// capacity availability date, and the end time itself counts as a usable time under
		// node-local capacity.
		boolean bConsiderSlotEndTime = YFCConfigurator.getInstance()
				.getBooleanProperty("yfs.nodecapacity.considerSlotEndTime", false);

		if (cat.isDebugEnabled()) {
			cat.debug("Consider End Time of the selected Capacity Slot :"
					+ bConsiderSlotEndTime);
		}

		YFSPromiseHeader oPromiseHeader = oChoice
				.getPromiseLine().getPromiseHeader();

		// Each pool is consumed independently, so a choice can consume capacity in several pools
		// of this node.
		for (YFSPromiseResourcePool promiseResPool : getInventoryResourcePools()) {

			// Pools whose delivery method does not fit the line are not consumed.
			if (YFSPromiseUtil.skipResourcePoolForDeliveryMethod(promiseResPool
					.getResourcePool(), (YFSPromiseProdLine) oChoice
					.getPromiseLine())) {
				continue;
			}
			
			// Reset per pool; it becomes false once a slot is consumed, ending that pool's date
			// loop.
			boolean bTryNextDate = true;

			YDate dateCheckDate = null;
			// The upper bound is the initial ship end when present, otherwise the maximum ship
			// date.
			if (oChoice.getInitialShipEndTS() != null) {
				// We want to avoid checking beyond the date that we have as requirements...
				dateCheckDate = oChoice.getInitialShipEndTS().getYDate();
			} else {
				dateCheckDate = oChoice.getMaxShipTS().getYDate();
			}

			if (cat.isDebugEnabled()) {
				cat.debug("Consuming capacity up to " + dateCheckDate
						+ " for choice: " + oChoice);
			}

			String rpTimeZone = promiseResPool.getResourcePool().getTimezone();
			// With node-local capacity, the choice's minimum ship time is converted to the pool's
			// time zone so it compares with slot times in that zone.
			YTimestamp oChoiceTS = !oPromiseHeader.bUseNodeLocaleTimeForCapacity ? oChoice
					.getMinShipTS()
					: YFCTimeZone.getTimeZoneTimestamp(oChoice.getMinShipTS(),
							rpTimeZone);

			// Dates advance one day at a time through the header's date cache, inclusive of the
			// end date.
			for (YDate oDate = oChoiceTS.getYDate(); YFCDateUtils.LTE(oDate,
					dateCheckDate, false)
					&& bTryNextDate; oDate = oPromiseHeader.getDateCache()
					.getDate(oDate, 1)) {
				// Availability is read from the current day, in the pool's zone when node-local
				// capacity is used, up to the date being checked.
				YDate rpstartDate = !oPromiseHeader.bUseNodeLocaleTimeForCapacity ? oPromiseHeader
						.getNow().getYDate() : YFCTimeZone.getTimeZoneTimestamp(
						oPromiseHeader.getNow(), rpTimeZone).getYDate();
				
				// Refreshes the pool's availability map, which is then looked up by the date's
				// string form.
				YFSPromiseEngineSrvcReads.readCapacityAvailability(oPromiseHeader.getContext(), oPromiseHeader,
						promiseResPool, new ArrayList(), rpstartDate	, oDate);

				// Days with no availability map or no slots for the date are skipped without
				// stopping the loop.
				Map dateMap = promiseResPool.getResourcePoolAvailMap();
				if (YFCCommon.isVoid(dateMap) || YFCCommon.isVoid(oDate)) {
					continue;
				}

				Collection colAvail = null;
				if (dateMap.containsKey(oDate.toString())) {
					colAvail = ((Map) dateMap.get(oDate.toString())).values();
				}

				if (YFCCommon.isVoid(colAvail)) {
					continue;
				}

				// Now try finding a slot to store this information
				boolean bAvailableCapacityPercentageMet = true;
				// Sourcing criteria for this node supply the optional minimum available capacity
				// percentage.
				YFSPromiseSourcingCriteria oCriteria = oChoice.getPromiseLine()
				.getPromiseLineExtension().getPromiseSourcingCriteria(
						this.node);
				
				Iterator<YFSPromiseResourcePoolAvail> itr2 = colAvail.iterator();
				while (itr2.hasNext()) {
					YFSPromiseResourcePoolAvail avail = itr2.next();
					
					// Slot times are converted to the pool's zone under node-local capacity,
					// matching the converted choice time.
					YTimestamp availStartTS = avail.getStartTimestamp();
					YTimestamp availEndTS = avail.getEndTimestamp();

					
					if (oPromiseHeader.bUseNodeLocaleTimeForCapacity) {
						availStartTS = YFCTimeZone.getTimeZoneTimestamp(
								availStartTS, rpTimeZone);
						availEndTS = YFCTimeZone.getTimeZoneTimestamp(availEndTS,
								rpTimeZone);
					}
					

					
					// Slot-based pools also count reservations whose end slot equals this slot's
					// end.
					boolean bIsSlotBased = !YFCCommon.isVoid(promiseResPool
							.getResourcePool().getService_Slot_Group_Id());

					// Store consumption
					String sKey = promiseResPool.getResource_Pool_Key() + "::"
							+ oDate.toString() + "::" + avail.getStartTime()
							+ "::"
							+ promiseResPool.getResourcePool().getCapacity_Uom()
							+ "::" + oChoice.getPromiseLine().getLineGroupId();

					if (cat.isDebugEnabled()) {
						cat.debug("consuming capacity for " + sKey);
					}

					// The key joins the pool key, date, slot start time, capacity unit and line
					// group id, so choices of the same line group share one record per slot in the
					// header.
					OMPPromiseInventoryCapacityConsumption oConsumption = getPromiseHeader()
							.getInventoryCapacityConsumption(sKey);
					// Check whether this capacity has already been checked for this key.
					if ((oConsumption == null) || !oConsumption.isCapacityChecked()) {
						// We have not checked this combination yet - let's do so.
						if (oConsumption == null) {
							// The first branch handles a slot not yet checked in this header; the
							// else branch reuses the slot already recorded on the existing record.
							oConsumption = new OMPPromiseInventoryCapacityConsumption(
									oPromiseHeader, promiseResPool);
						}

						// Marked before the checks, so even a failed slot sends later calls with
						// the same key to the else branch.
						oConsumption.setCapacityChecked(true);

						// Reservations already held by the line count as capacity the line may use
						// again.
						double dPrereserved = getSlotPrereservedCapacityFromReservations(
								(YFSPromiseProdLine) oChoice.getPromiseLine(),
								bIsSlotBased, availStartTS, availEndTS);
						// Required quantity depends on the pool: DOCK pools use the largest
						// planned task capacity, UNIT pools the requested quantity (or 1 when the
						// header was created from RTAM), RELEASE pools 1.
						if (YFCCommon.equals(promiseResPool.getResourcePool()
								.getPurpose(), "DOCK")) {
							double dMaxRequired = determineMaxRequiredCapacityForResourcePlanningPool(oChoice);
							oConsumption.setUnconsumedQty(dMaxRequired);
						} else if (YFCCommon.equals(promiseResPool.getResourcePool()
								.getCapacity_Uom(), "UNIT") && !oPromiseHeader.getCreatedFromRTAM()) {
							oConsumption.setUnconsumedQty(dQty);
						} else if (YFCCommon.equals(promiseResPool.getResourcePool()
								.getCapacity_Uom(), "UNIT") && oPromiseHeader.getCreatedFromRTAM()) {
							oConsumption.setUnconsumedQty(1);
						} else if (YFCCommon.equals(promiseResPool.getResourcePool()
								.getCapacity_Uom(), "RELEASE")) {
							oConsumption.setUnconsumedQty(1);

							// For RELEASE, any pre-reservation counts as exactly 1, so with 3
							// reserved the available is raised by 1 and the consumed quantity is
							// max(0, 1 - 1) = 0.
							if (YFCDoubleUtils.greaterThan(dPrereserved, 0))
								dPrereserved = 1;
						}

						if (cat.isDebugEnabled()) {
							cat.debug("Resource Pool availability size "
									+ colAvail.size());
						}
						// Negative availability counts as zero before the pre-reserved amount is
						// added.
						double dAvailable = Math.max(avail
								.getAvailableQty(), 0)
								+ dPrereserved;

						if (cat.isDebugEnabled()) {
							cat.debug("Total capacity needed="
									+ oConsumption.getUnconsumedQty());
							cat.debug("Total pre-resereved capacity="
									+ dPrereserved);
							cat.debug("Total capacity already consuming in this transaction="
									+ oConsumption.getStandardQty());
							cat.debug("Total Available capacity for consumption ="
											+ (dAvailable - oConsumption.getStandardQty()));
						}

						// Consider both the available quantity and the available capacity percentage
						// from the sourcing criteria
						if ((oCriteria != null)
								&& !YFCCommon.equals(oCriteria.getAvailableCapacityPercentage(), YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET)) {
							// For example 30 available out of a capacity of 120 gives 25 percent;
							// a criteria of 20 is met, one of 40 is not.
							double dAvailFactor = dAvailable
																/ avail
																		.getCapacity(promiseResPool
																				.getResourcePool()
																				.getCapacity_Uom());
							bAvailableCapacityPercentageMet = !YFCDoubleUtils
																				.lessThan(dAvailFactor
																							* 100,
																					oCriteria
																							.getAvailableCapacityPercentage());
						}

						// The slot must hold the whole required quantity; partial consumption
						// across slots is not done.
						if (bAvailableCapacityPercentageMet
								&& YFCDoubleUtils
										.greaterThanEqualTo(dAvailable, oConsumption
												.getUnconsumedQty())) {
							
							boolean endOfShiftForNode = YFCUtils.equals("Y", this
									.getNodeObject().getUse_End_Of_Shift_Time());

							// Under node-local capacity with end-of-shift or slot-end
							// consideration, a choice time equal to the slot end still qualifies;
							// otherwise it must be strictly earlier.
							boolean isChoiceTSltavailEndTS = 
								oPromiseHeader.bUseNodeLocaleTimeForCapacity 
								&& (endOfShiftForNode || bConsiderSlotEndTime) 
							 ? 
							(oChoiceTS.lte(availEndTS)) 
							: oChoiceTS.lt(availEndTS);

							if (isChoiceTSltavailEndTS) { 
								// Registers the choice's problem with the slot for the solver.
								avail.addProblemToSolverVariables(oChoice
										.getProblem());
								oConsumption.setAvailableStandard(true);
								// Only the part not already covered by the line's reservations is
								// added to the record and assigned to the slot.
								oConsumption.addStandardQty(Math.max(0,
										oConsumption.getUnconsumedQty()
												- dPrereserved));

								avail.assignQty(Math.max(0, oConsumption
										.getUnconsumedQty()
										- dPrereserved));
	
								oConsumption.setUnconsumedQty(0);
							
								// Availability date: the slot end when configured, else the choice
								// time if it is within the slot, else the slot start in the zone
								// matching the comparison.
								if (bConsiderSlotEndTime) {
									oConsumption.setCapacityAvailDate(availEndTS);
								} else if (oChoiceTS.gte(availStartTS)) {
									oConsumption.setCapacityAvailDate(oChoiceTS);
								} else if (!oPromiseHeader.bUseNodeLocaleTimeForCapacity) {
									oConsumption.setCapacityAvailDate(avail
											.getStartTimestamp());
								} else {
									oConsumption.setCapacityAvailDate(availStartTS);
								}
								oConsumption
										.setResPoolCapacityConsumed(avail);
								oConsumption.SetKey(sKey);
							
								colConsumption.add(oConsumption);
							
								// Stops scanning later days for this pool; the break below stops
								// later slots of this day.
								bTryNextDate = false;
								if (cat.isDebugEnabled()) {
									cat
											.debug("Consumption Availability Date is :"
													+ oConsumption
															.getCapacityAvailDate());
								}
								cat.debug("Capacity consumed");
								break; // no point moving forward
							}
						}
					} else {
						// Same required quantity rules as the first branch, except RELEASE keeps
						// the previous unconsumed quantity and ignores pre-reservation.
						double dPrereserved = getSlotPrereservedCapacityFromReservations(
								(YFSPromiseProdLine) oChoice.getPromiseLine(),
								bIsSlotBased, availStartTS, availEndTS);
						if (YFCCommon.equals(promiseResPool.getResourcePool()
								.getPurpose(), "DOCK")) {
							double dMaxRequired = determineMaxRequiredCapacityForResourcePlanningPool(oChoice);
							oConsumption.setUnconsumedQty(dMaxRequired);
						} else if (YFCCommon.equals(promiseResPool.getResourcePool()
								.getCapacity_Uom(), "UNIT") && !oPromiseHeader.getCreatedFromRTAM()) {
							oConsumption.setUnconsumedQty(dQty);
						} else if (YFCCommon.equals(promiseResPool.getResourcePool()
								.getCapacity_Uom(), "UNIT") && oPromiseHeader.getCreatedFromRTAM()) {
							oConsumption.setUnconsumedQty(1);
						} else if (YFCCommon.equals(promiseResPool.getResourcePool()
								.getCapacity_Uom(), "RELEASE")) {
							dPrereserved = 0;
						}

						// Uses the slot recorded by the earlier consumption, not the slot
						// currently iterated.
						YFSPromiseResourcePoolAvail resPoolAvail = oConsumption
								.getResPoolConsumed();
						double dAvailableCapacity = Math.max(0, resPoolAvail
								.getAvailableQty())
								+ dPrereserved;

						if (cat.isDebugEnabled()) {
							cat.debug("Total capacity needed="
									+ oConsumption.getUnconsumedQty());
							cat.debug("Total pre-resereved capacity="
									+ dPrereserved);
							cat.debug("Total capacity already consuming in this transaction="
									+ oConsumption.getStandardQty());
							cat.debug("Total Available capacity for consumption ="
											+ (dAvailableCapacity - oConsumption.getStandardQty()));
						}

						// The percentage check is skipped for RELEASE pools here, and the ratio
						// uses the current slot's capacity.
						if (!YFCCommon.equals(promiseResPool.getResourcePool()
							.getCapacity_Uom(), "RELEASE") && (oCriteria != null)
								&& !YFCCommon.equals(oCriteria.getAvailableCapacityPercentage(), YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET)) {
							double dAvailFactor = dAvailableCapacity
																/ avail.getCapacity(promiseResPool
																		.getResourcePool()
																		.getCapacity_Uom());
							bAvailableCapacityPercentageMet = !YFCDoubleUtils
																				.lessThan(dAvailFactor
																							* 100,
																					oCriteria
																							.getAvailableCapacityPercentage());
						}

						// Also requires that the total already consumed plus the new requirement
						// fits the recorded slot's capacity, for example 8 consumed plus 3 needed
						// fails on a capacity of 10.
						if ((bAvailableCapacityPercentageMet)
								&& YFCDoubleUtils																										
										.greaterThanEqualTo(dAvailableCapacity, oConsumption
												.getUnconsumedQty())
								&& YFCDoubleUtils
										.lessThanEqualTo(oConsumption
														.getStandardQty()
														+ oConsumption
																.getUnconsumedQty(), resPoolAvail
												.getCapacity(promiseResPool
														.getResourcePool()
														.getCapacity_Uom()))) {

							oConsumption.addStandardQty(Math.max(0, oConsumption
									.getUnconsumedQty()
									- dPrereserved));
							
							// The slot is assigned the record's running total, not just the
							// increment added above.
							resPoolAvail.assignQty(oConsumption
									.getStandardQty());
							oConsumption.setUnconsumedQty(0);
							
							colConsumption.add(oConsumption);
							bTryNextDate = false;
							if (cat.isDebugEnabled()) {
									cat
											.debug("Consumption Availability Date is :"
													+ oConsumption
															.getCapacityAvailDate());
								}
							cat.debug("Capacity consumed");
							break; // no point moving forward
						}
					}
				}
			}
		}
		cat.endTimer("consumeCapacity");
		return colConsumption;
	}

	/**
	 * Treats a whole day as one window from the inventory capacity start time to end time, without
	 * slot matching.
	 */
	public double getPrereservedCapacityFromReservations(
			YFSPromiseProdLine oLine, YDate oDate) {

		// Not slot based - only consider the date.
		return getSlotPrereservedCapacityFromReservations(oLine, false, YTimestamp
				.newTimestamp(oDate,
						INVConstants.INV_INVENTORY_NODE_CAPACITY_START_TIME),
				YTimestamp
						.newTimestamp(oDate,
								INVConstants.INV_INVENTORY_NODE_CAPACITY_END_TIME));

	}

	/**
	 * Inventory resource pools of this node, in no fixed order.
	 */
	private Set<YFSPromiseResourcePool>				colResourcePools = new HashSet<YFSPromiseResourcePool>();

	/**
	 * Cache for getInventoryResourcePools by delivery method, emptied when a pool is added.
	 */
	private Map<String,Collection<YFSPromiseResourcePool>> mapInventoryPoolsByDeliveryMethod = new HashMap<String,Collection<YFSPromiseResourcePool>>();

	/**
	 * @param bSlotBased -
	 *            whether to consider Slot specific reservation as well.
	 */
	public double getSlotPrereservedCapacityFromReservations( YFSPromiseProdLine oLine,
			boolean bSlotBased, YTimestamp slotStartTime, YTimestamp slotEndTime)
	{
		// Sums the quantities of the line's reservations at this node whose capacity end slot lies
		// within the requested window, or, when slot based, equals the window end; a void line or
		// one without reservations gives 0.
		double dPrereserved = 0;

		if (!YFCCommon.isVoid(oLine) && !oLine.getPromiseReservations().isEmpty()) {
			Iterator iterRes = oLine.getPromiseReservations().iterator();
			while (iterRes.hasNext()) {
				YFSPromiseSupplyImpl res = (YFSPromiseSupplyImpl) iterRes.next();
				YTimestamp tsSupplyEndSlot = res.getCapacityReservationEndSlot();

				if (cat.isDebugEnabled()) {
					StringBuilder sb = new StringBuilder(
							"Analyzing for prereserved capacity for the slot... ");
					sb.append("Node=").append(getNode()).append("; ");
					sb.append("ReservationNode=")
							.append(res.getShipnode_Key()).append("; ");
					sb.append("CapacityEndTime=").append(tsSupplyEndSlot).append(
							"; ");
					sb.append("RequestedStartTime=").append(slotStartTime).append(
							"; ");
					sb.append("RequestedEndTime=").append(slotEndTime).append("; ");
					sb.append("PrerervedSupply=").append(res);
					cat.debug(sb);
				}

				// getNode must be set, since its equals is called on it.
				if (getNode().equals(res.getShipnode_Key()) && 

						(
								(YFCDateUtils.GTE(tsSupplyEndSlot, slotStartTime, true) && 
								 YFCDateUtils.LTE(tsSupplyEndSlot, slotEndTime, true))
								|| 
								(bSlotBased && YFCDateUtils.EQ(tsSupplyEndSlot, slotEndTime, false))
						)
						) {
					
					cat.debug("Above reservation added as pre-reserved capacity.");
					dPrereserved += res.getQuantity();
				}

			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("prereserved capacity: " + dPrereserved);
		}

		return dPrereserved;

	}

	/**
	 * Returns the largest required capacity of the planned tasks for the given choice.
	 */
	private double determineMaxRequiredCapacityForResourcePlanningPool(YFSPromiseProdLineChoice oChoice) {
		// We need to ask RP for the maximum amount of capacity needed for this option.
		double dMaxRequired = 0;
		// Asks the resource planning helper for the choice's planned tasks; with tasks needing 2,
		// 5 and 3 the result is 5, and with none it is 0.
		YSCRPDefaultRequestHelper helper = new YSCRPDefaultRequestHelper();
		OMPPromiseChoiceRPRequest request = new OMPPromiseChoiceRPRequest(oChoice);
		List<YFS_Planned_Task> colTasks = helper.computePlannedTaskList(getPromiseHeader()
				.getContext(), request);
		for (YFS_Planned_Task task : colTasks) {
			if (YFCDoubleUtils.greaterThan(task.getRequired_Capacity(), dMaxRequired)) {
				dMaxRequired = task.getRequired_Capacity();
			}
		}
		return dMaxRequired;
	}

	/**
	 * This method will return resource pool associated with special services (for ex: "SS") for particular node
	 */
	public YFSPromiseResourcePool getSplServiceResourcePool(){
		
		// Returns the first header pool with item group "SS" whose node key is this node, or null
		// when none matches.
		if(getPromiseHeader().getResourcePools().size() > 0)
		{
			Iterator j = getPromiseHeader().getResourcePools().iterator();

			while (j.hasNext())
			{
				YFSPromiseResourcePool resourcePool=(YFSPromiseResourcePool)j.next();
				if (YFCCommon.equals(resourcePool.getResourcePool().getItem_Group_Code(),"SS") &&
					YFCCommon.equals(resourcePool.getResourcePool().getNode_Key(), this.getNode()))
				{
					return resourcePool;
				}
			}
		}
		return null;
	}

	public YCPAddressData getFromStoredAddressForPossibleCarrierSrvc(
			YFSPromiseProdLine oPromiseLine, String sCarrierSrvc) {
		
		// Looks up data stored by getAddressDataForPossibleCarrSrvc under the same line and
		// carrier service key.
		String sKey = getKeyForPossibleCarrSrvc(oPromiseLine, sCarrierSrvc);
		if (mapShipToPossibleCarrSrvcAddressData.containsKey(sKey)) {
			return (YCPAddressData) mapShipToPossibleCarrSrvcAddressData
					.get(sKey);
		}

		return null;
	}

	public void getAddressDataForPossibleCarrSrvc(YFSContext oEnv,
			YCPAddressData oData, YFSPromiseProdLine oLine, Set colPossibleCarrSrvc) {
		// Builds one child address data per carrier service in the set, copying carrier, receiving
		// node, ship-to, seller, enterprise and an already calculated distance from the parent.
		cat.beginTimer("getAddressDataForPossibleCarrSrvc");
		for (Iterator j = colPossibleCarrSrvc.iterator(); j.hasNext();) {
			String sCarrSrvc = (String)j.next();
			YCPAddressData oDataForCarrSrvc = new YCPAddressData(oEnv);
			oDataForCarrSrvc.setCarrier(oData.getCarrier());
			oDataForCarrSrvc.setCarrier_Service_Code(sCarrSrvc);
			oDataForCarrSrvc.setShipNode(node);
			if (!YFCCommon.isVoid(oData.getRecvNode()))
			{
				oDataForCarrSrvc.setRecvNode(oData.getRecvNode());
			}
			if (!YFCCommon.isVoid(oData.getShipToPersonInfo())) {
				oDataForCarrSrvc.setShipToPersonInfo(oData.getShipToPersonInfo());
			}
			oDataForCarrSrvc.setSeller_Organization_Code(getPromiseHeader()
					.getSellerOrganizationCode());
			oDataForCarrSrvc.setEnterpriseKey(getPromiseHeader()
					.getEnterpriseCode());
			if (oData.isDistanceCalculated()) {
				oDataForCarrSrvc.setDistance(oData.getDistance());
			}
			oData.addPossibleCarrSrvcData(oDataForCarrSrvc);
		}

		// Transit time is calculated on the parent only after every child is attached to it.
		YFSTransitTimeAndDateCalculator.getTransitTime(oEnv, oData, null);
		for (Iterator j=oData.getPossibleCarrSrvcData().iterator(); j.hasNext(); ) {
			YCPAddressData oDataForCarrSrvc = (YCPAddressData)j.next();
			// Each child is stored under the line's shipping key plus its carrier service,
			// replacing any earlier entry with that key.
			mapShipToPossibleCarrSrvcAddressData.put(getKeyForPossibleCarrSrvc(oLine, oDataForCarrSrvc.getCarrier_Service_Code()), oDataForCarrSrvc);
		}
		cat.endTimer("getAddressDataForPossibleCarrSrvc");
		
	}

	/**
	 * Keyed by getKeyForPossibleCarrSrvc; never cleared in this class.
	 */
	private Map mapShipToPossibleCarrSrvcAddressData = new HashMap();

	public String getKeyForPossibleCarrSrvc(YFSPromiseProdLine oPromiseLine,
			String sCarrSrvc) {
		// For scac "SC1", no receiving node, zip "12345", country "US" and carrier service "CS1"
		// the key is "SC1:: ::12345::US::CS1".
		StringBuilder sb = getKeyFromPromiseLine(oPromiseLine);
		sb.append("::").append(sCarrSrvc);
		return sb.toString();
	}

	/**
	 * Void parts become a single space so the key always has four parts separated by "::".
	 */
	public StringBuilder getKeyFromPromiseLine(YFSPromiseProdLine oPromiseLine) {
		String sZipCode = null;
		String sCountryCode = null;		
		String sScac = oPromiseLine.getScac();
		String sRecvNode = oPromiseLine.getReceiving_Node();

		if (!YFCCommon.isVoid(oPromiseLine.getShipToPersonInfo())) {
			sZipCode = oPromiseLine.getShipToPersonInfo().getZip_Code();
			sCountryCode = oPromiseLine.getShipToPersonInfo().getCountry();
		}
		// Zip and country are read only when the line has ship-to info; otherwise both become a
		// space.
		if (YFCCommon.isVoid(sZipCode)) {
			sZipCode = " ";
		}
		
		if (YFCCommon.isVoid(sCountryCode)) {
			sCountryCode = " ";
		}
		
		if (YFCCommon.isVoid(sScac)) {
			sScac = " ";
		}
		
		if (YFCCommon.isVoid(sRecvNode)) {
			sRecvNode = " ";
		}
		
		// Order is scac, receiving node, zip, country; callers append more parts to the returned
		// builder.
		StringBuilder sb = new StringBuilder();
		sb.append(sScac).append("::").append(sRecvNode).append("::");
		sb.append(sZipCode).append("::").append(sCountryCode);
		return sb;
	}
}
