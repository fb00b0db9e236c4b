/*
 * Keeps the per-node state of one promising run: the ship node record, the node's inventory
 * resource pools and the capacity constraint built over them, cached address data for distance and
 * transit time, transfer schedules, the carrier services picked up at the node, and the ship dates
 * that matter for the node. consumeCapacity walks each pool day by day from a choice's minimum
 * ship time and records usage in consumption objects that the promise header shares by key. Lines
 * get address data through getAddressData, which first tries the stored entries and only then
 * builds and caches new data in createDataForLine. setPromiseHeader and setNode must be called
 * before the lookups that read them. getReadyForNextRun clears dates, items and pools between
 * runs, while the lookup caches stay filled.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.promising.constraints.OMPPromiseInventoryCapacityConstraint;
import com.pelmevel.shared.dbclasses.YFS_Node_Service_Pickup_DowDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_ScheduleDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVConstants;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.ysc.business.resourceplanning.helper.common.YSCRPDefaultRequestHelper;
import com.pelmevel.ysc.util.YSCLeastRecentlyUsedMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class YFSPromiseNode {

	/**
	 * Ship node record, loaded on first use by getNodeObject or createDataForLine and kept for the
	 * life of this object.
	 */
	private YFS_Ship_Node			nodeObject			= null;
	private YFSPromiseHeader						promiseHeader		= null;
	private String									node				= null;
	private String									organization		= null;
	private long									minNotificationTime	= 0;
	/**
	 * Minimum notification times keyed by rush code, with "" as the default entry; replaced by the
	 * node's own map on the first getMinNotificationTimeMap call, and minTimeSet keeps it from
	 * being loaded twice.
	 */
	private Map<String,Long>						mapMinNotificationTime = new HashMap<String,Long>();
	private boolean									minTimeSet			= false;
	/**
	 * Address data computed for lines without a fixed transit time; searched in order by
	 * getAddressDataFromIterator when multi-hop is not allowed.
	 */
	private List									toAddressDataList	= new ArrayList();
	/**
	 * Latest address data per line; this is the only lookup used for lines that carry a fixed
	 * transit time.
	 */
	private Map										toLineAddressDataMap	= new HashMap();
	/**
	 * Per-line collections of address data; used for lookups only when the header allows
	 * multi-hop.
	 */
	private Map<YFSPromiseLine,Collection<YCPAddressData>> mapLineToAddressDatas = new HashMap<YFSPromiseLine,Collection<YCPAddressData>>();
	/**
	 * Ship dates relevant for the node; sortedDateList is a lazily sorted copy that is set to null
	 * whenever this set changes.
	 */
	private Set										relevantShipDateSet	= new HashSet();
	/**
	 * Procurement dates kept apart until sortAndMergeRelevantDates moves them into
	 * relevantShipDateSet.
	 */
	private Set										relevantProcurementShipDateSet = new HashSet();
	private List									sortedDateList		= null;
	private List									promiseItemList		= new ArrayList();
	/**
	 * Transfer schedule per receiving node. Null results are stored as well, so a node pair
	 * without a schedule is not queried again.
	 */
	Map	transferMap = new HashMap();
	/**
	 * The set drops duplicate pools; mapInventoryPoolsByDeliveryMethod caches filtered views of it
	 * and is cleared on each add.
	 */
	private Set<YFSPromiseResourcePool>				colResourcePools = new HashSet<YFSPromiseResourcePool>();
	private Map<String,Collection<YFSPromiseResourcePool>> mapInventoryPoolsByDeliveryMethod = new HashMap<String,Collection<YFSPromiseResourcePool>>();
	private OMPPromiseInventoryCapacityConstraint	invCapacityConstraint = null;
	/**
	 * Minimum possible ship timestamps keyed by generateMinPossibleShipDateKey.
	 */
	private Map<String,YTimestamp>				mapMinShipDate		= new YSCLeastRecentlyUsedMap();
	/**
	 * Carrier service codes from the node's pickup rows; filled once, and
	 * bCarrierServicesAtNodeLoaded records that the load has happened.
	 */
	private Set colCarrierServicesAtNode = new HashSet();
	private boolean bCarrierServicesAtNodeLoaded = false;
	/**
	 * Address data per possible carrier service, keyed by getKeyForPossibleCarrSrvc, so lines with
	 * the same scac, receiving node, zip and country reuse computed transit times.
	 */
	private Map mapShipToPossibleCarrSrvcAddressData = new HashMap();
	/**
	 * A TreeSet, so iteration follows the dates' natural order.
	 */
	private Set	relevantCapacityShipDateSet = new TreeSet();
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseNode.class);

	public String getNode() {
		return node;
	}

	/**
	 * Reads promiseHeader's context, so setPromiseHeader must come first.
	 */
	public YFS_Ship_Node getNodeObject() {
		if (nodeObject == null) {
			nodeObject = YCPFactory.getInstance().getShipNode(promiseHeader.getContext(), node);
		}
		return nodeObject;
	}

	/**
	 * A node holds one constraint, created on the first call; each call adds the given choice to
	 * it and returns the same instance.
	 */
	public OMPPromiseInventoryCapacityConstraint createInventoryCapacityConstraints( YFSPromiseProdLineChoice oAssignment ) {
		cat.beginTimer("createInventoryCapacityConstraints");
		if ( invCapacityConstraint == null ) {
			invCapacityConstraint = new OMPPromiseInventoryCapacityConstraint();
			invCapacityConstraint.setPromiseNode(this);
		}
		invCapacityConstraint.addProdLineChoices(oAssignment);
		cat.endTimer("createInventoryCapacityConstraints");
		return invCapacityConstraint;
	}

	public OMPPromiseInventoryCapacityConstraint getInventoryCapacityConstraint() {
		return invCapacityConstraint;
	}

	/**
	 * A null list is ignored. Each element is cast to YFSPromiseResourcePool.
	 */
	public void addInventoryResourcePoolList(List col) {
		if (col == null)
			return;

		for (int i = 0; i < col.size(); i++) {
			YFSPromiseResourcePool rp = (YFSPromiseResourcePool) col.get(i);
			addInventoryResourcePool(rp);
		}

	}

	/**
	 * Clearing the delivery-method cache makes getInventoryResourcePools(String) rebuild its
	 * filtered lists with the new pool included.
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
		// For example, a pool with no DeliveryMethod attribute matches every method, while a pool
		// whose values are only "SHP" matches just "SHP". A null method is cached under the null
		// key like any other value.
		if (!mapInventoryPoolsByDeliveryMethod.containsKey(sDeliveryMethod)) {
			Collection<YFSPromiseResourcePool> colResults = new ArrayList<YFSPromiseResourcePool>();
			for (YFSPromiseResourcePool oPool : getInventoryResourcePools()) {
				List<String> colDeliveryMethod = oPool.getResourcePool().getResourcePoolAttributeValuesList(
						"DeliveryMethod");
				if ((colDeliveryMethod.size() == 0) || colDeliveryMethod.contains(sDeliveryMethod)) {
					colResults.add(oPool);
				}
			}
			mapInventoryPoolsByDeliveryMethod.put(sDeliveryMethod, colResults);
		}
		return mapInventoryPoolsByDeliveryMethod.get(sDeliveryMethod);
	}

	/**
	 * This method will return resource pool associated with special services (for ex: "SS") for particular node
	 */
	public YFSPromiseResourcePool getSplServiceResourcePool(){
		
		// Walks the header's pools, not this node's pools, and returns the first one whose item
		// group is "SS" and whose node key equals this node; null when none match.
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
	
	/**
	 * For each pool that is not skipped for the line's delivery method, walks dates from the
	 * choice's minimum ship date up to its initial ship end (or max ship date). For each date it
	 * reads availability and looks for the first slot that can hold the need. A success stops the
	 * walk for that pool only. Consumption objects are shared through the header by key, so
	 * repeated calls for the same pool, date, slot and line group build on earlier usage. Returns
	 * one entry per pool that found a slot, or an empty list.
	 */
	public List<OMPPromiseInventoryCapacityConsumption> consumeCapacity(
			YFSPromiseProdLineChoice oChoice, double dQty) {

		cat.beginTimer("consumeCapacity");
		List<OMPPromiseInventoryCapacityConsumption> colConsumption = new ArrayList<OMPPromiseInventoryCapacityConsumption>();
		// When true, the slot end becomes the capacity-available date. In node-locale mode it also
		// lets a choice time equal to the slot end count as fitting.
		boolean bConsiderSlotEndTime = YFCConfigurator.getInstance()
				.getBooleanProperty("yfs.nodecapacity.considerSlotEndTime", false);

		if (cat.isDebugEnabled()) {
			cat.debug("Consider End Time of the selected Capacity Slot :"
					+ bConsiderSlotEndTime);
		}

		YFSPromiseHeader oPromiseHeader = oChoice
				.getPromiseLine().getPromiseHeader();

		for (YFSPromiseResourcePool promiseResPool : getInventoryResourcePools()) {

			if (YFSPromiseUtil.skipResourcePoolForDeliveryMethod(promiseResPool
					.getResourcePool(), (YFSPromiseProdLine) oChoice
					.getPromiseLine())) {
				continue;
			}
			
			// Reset for each pool; set false once a slot is consumed so the date loop for this
			// pool ends.
			boolean bTryNextDate = true;

			YDate dateCheckDate = null;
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
			// With bUseNodeLocaleTimeForCapacity, the choice time is moved into the pool's time
			// zone so that day boundaries and slot comparisons use the node's local clock.
			YTimestamp oChoiceTS = !oPromiseHeader.bUseNodeLocaleTimeForCapacity ? oChoice
					.getMinShipTS()
					: YFCTimeZone.getTimeZoneTimestamp(oChoice.getMinShipTS(),
							rpTimeZone);

			// The end date is inclusive, and dates advance one day at a time through the header's
			// date cache.
			for (YDate oDate = oChoiceTS.getYDate(); YFCDateUtils.LTE(oDate,
					dateCheckDate, false)
					&& bTryNextDate; oDate = oPromiseHeader.getDateCache()
					.getDate(oDate, 1)) {
				// Availability is read from today (in the same time zone choice) through the date
				// being checked, which fills the pool's availability map used next.
				YDate rpstartDate = !oPromiseHeader.bUseNodeLocaleTimeForCapacity ? oPromiseHeader
						.getNow().getYDate() : YFCTimeZone.getTimeZoneTimestamp(
						oPromiseHeader.getNow(), rpTimeZone).getYDate();
				
				YFSPromiseEngineSrvcReads.readCapacityAvailability(oPromiseHeader.getContext(), oPromiseHeader,
						promiseResPool, new ArrayList(), rpstartDate	, oDate);

				// The map is keyed by date string and holds the slots of that day; a date with no
				// entry or no slots moves on to the next date.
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
				// Sourcing criteria for this node; when null, only the quantity test applies.
				YFSPromiseSourcingCriteria oCriteria = oChoice.getPromiseLine()
				.getPromiseLineExtension().getPromiseSourcingCriteria(
						this.node);
				
				Iterator<YFSPromiseResourcePoolAvail> itr2 = colAvail.iterator();
				while (itr2.hasNext()) {
					YFSPromiseResourcePoolAvail avail = itr2.next();
					
					YTimestamp availStartTS = avail.getStartTimestamp();
					YTimestamp availEndTS = avail.getEndTimestamp();

					
					if (oPromiseHeader.bUseNodeLocaleTimeForCapacity) {
						availStartTS = YFCTimeZone.getTimeZoneTimestamp(
								availStartTS, rpTimeZone);
						availEndTS = YFCTimeZone.getTimeZoneTimestamp(availEndTS,
								rpTimeZone);
					}
					

					
					// Slot-based pools also count reservations whose end slot equals the slot end
					// exactly.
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

					// The key joins pool key, date, slot start time, capacity UOM and line group
					// id, for example "P1::<date>::<start>::UNIT::G1", so lines of one group share
					// a consumption object within a slot.
					OMPPromiseInventoryCapacityConsumption oConsumption = getPromiseHeader()
							.getInventoryCapacityConsumption(sKey);
					// Check whether this capacity has already been checked for this key.
					if ((oConsumption == null) || !oConsumption.isCapacityChecked()) {
						// We have not checked this combination yet - let's do so.
						if (oConsumption == null) {
							oConsumption = new OMPPromiseInventoryCapacityConsumption(
									oPromiseHeader, promiseResPool);
						}

						// The object is marked checked before the outcome is known, so any later
						// call with this key takes the second branch.
						oConsumption.setCapacityChecked(true);

						// Quantity already reserved on this line at this node for the slot window;
						// it is added to what is available because that capacity is already held
						// for the line.
						double dPrereserved = getSlotPrereservedCapacityFromReservations(
								(YFSPromiseProdLine) oChoice.getPromiseLine(),
								bIsSlotBased, availStartTS, availEndTS);
						// Need depends on the pool. A DOCK pool needs the largest planned task
						// capacity. A UNIT pool needs the requested quantity, or 1 when the header
						// was created from RTAM. A RELEASE pool needs 1, with pre-reserved capped
						// at 1. Any other UOM keeps the unconsumed quantity the object already
						// had.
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

							if (YFCDoubleUtils.greaterThan(dPrereserved, 0))
								dPrereserved = 1;
						}

						if (cat.isDebugEnabled()) {
							cat.debug("Resource Pool availability size "
									+ colAvail.size());
						}
						// Negative availability is clamped before pre-reserved is added. For
						// example, available -2 with 3 pre-reserved gives 3.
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
							// Percentage test example: 30 available out of a capacity of 120 is a
							// factor of 0.25, or 25%. A required 30% fails, so this slot is not
							// used even if 30 covers the need.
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

						// The slot is usable only if the percentage test passed and available
						// capacity covers the whole unconsumed need.
						if (bAvailableCapacityPercentageMet
								&& YFCDoubleUtils
										.greaterThanEqualTo(dAvailable, oConsumption
												.getUnconsumedQty())) {
							
							boolean endOfShiftForNode = YFCUtils.equals("Y", this
									.getNodeObject().getUse_End_Of_Shift_Time());

							// In node-locale mode with end-of-shift or slot-end timing, a choice
							// time equal to the slot end still fits; otherwise the choice must be
							// strictly before the slot end.
							boolean isChoiceTSltavailEndTS = 
								oPromiseHeader.bUseNodeLocaleTimeForCapacity 
								&& (endOfShiftForNode || bConsiderSlotEndTime) 
							 ? 
							(oChoiceTS.lte(availEndTS)) 
							: oChoiceTS.lt(availEndTS);

							if (isChoiceTSltavailEndTS) { 
								avail.addProblemToSolverVariables(oChoice
										.getProblem());
								oConsumption.setAvailableStandard(true);
								// Only the part beyond pre-reserved is consumed. For example, a
								// need of 5 with 2 pre-reserved adds 3 to the standard quantity
								// and assigns 3 to the slot.
								oConsumption.addStandardQty(Math.max(0,
										oConsumption.getUnconsumedQty()
												- dPrereserved));

								avail.assignQty(Math.max(0, oConsumption
										.getUnconsumedQty()
										- dPrereserved));
	
								oConsumption.setUnconsumedQty(0);
							
								// Available date: the slot end when slot-end timing is on;
								// otherwise the choice time if it falls inside the slot, else the
								// slot start (the original timestamp outside node-locale mode, the
								// converted one inside it).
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
							
								// Ends the date walk for this pool; the break below ends the slot
								// loop.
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
						// This key was already checked earlier, so the need and pre-reserved are
						// derived again. For RELEASE pools, pre-reserved is zeroed and the
						// existing unconsumed quantity is kept.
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

						// The slot recorded when this key was first consumed. Availability and
						// total capacity are taken from it, not from the slot being iterated.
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

						// RELEASE pools skip the percentage test here.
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

						// The new need must also fit within the slot's total capacity together
						// with what this key already consumed. For example, capacity 10, already
						// 7, need 4 gives 11, which is over 10 and fails.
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
							
							// Assigns the cumulative standard quantity of the key to the slot, not
							// only the increment just added.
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
	 * Uses a whole-day window built from the node capacity start and end time constants, with slot
	 * matching off.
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
	 * @param bSlotBased -
	 *            whether to consider Slot specific reservation as well.
	 */
	public double getSlotPrereservedCapacityFromReservations( YFSPromiseProdLine oLine,
			boolean bSlotBased, YTimestamp slotStartTime, YTimestamp slotEndTime)
	{
		// Sums reservation quantities on the line at this node whose capacity end slot lies within
		// the start and end times given, or, when slot-based, equals the slot end. A void line or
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

				// getNode() must be non-null here, since equals is called on it.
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
		// Asks resource planning for the planned tasks of this choice and keeps the largest
		// required capacity; with no tasks, or none above 0, the result is 0.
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
	 * Returns the minimum notification times of the node by rush code; loaded once from the node.
	 */
	public Map getMinNotificationTimeMap(YFSContext oEnv) {
		// Loaded once per node, using the header's enterprise, order reference and today's date;
		// later calls return the same map even with a different oEnv.
		if (!minTimeSet) {
			mapMinNotificationTime = getNodeObject()
					.getMinNotificationTimeMap(oEnv, promiseHeader.getEnterprise().getOrganization_Code(),
							promiseHeader.getOrderReference(), promiseHeader.getNow().getYDate());
			minTimeSet = true;
		}
		return mapMinNotificationTime;
	}

	public Long getMinNotificationTime(YFSContext oEnv,String sRushCode) {
		// A void rush code, or one missing from the map, falls back to the "" default entry. For
		// example, "R1" absent from the map returns the default's value, or 0 when there is no
		// default.
		if(YFCCommon.isVoid(sRushCode)) {
			sRushCode="";
		}
		if(!getMinNotificationTimeMap(oEnv).containsKey(sRushCode)) {
			sRushCode = "";
		}
		Long lValue = (Long) getMinNotificationTimeMap(oEnv).get(sRushCode);
		if(lValue != null) {
			return lValue.longValue();
		}
		else {
			return new Long(0);
		}
	}
	
	public long getMinNotificationTime(YFSContext oEnv) {
		String sRushCode="";
		// Reads only the default "" entry; 0 when it is absent.
		Long lValue = (Long) getMinNotificationTimeMap(oEnv).get(sRushCode);
		if(lValue != null) {
			return lValue.longValue();
		}
		else {
			return 0;
		}
	}
	
	public long getSmallestMinNotificationTime(YFSContext oEnv) {
		// -1 marks "nothing seen yet"; the smallest value over all rush codes is returned, and an
		// empty map gives 0.
		long lSmallest=-1;
		Iterator iter = getMinNotificationTimeMap(oEnv).keySet().iterator();
		while(iter.hasNext()) {
			long lCurrent = ((Long)getMinNotificationTimeMap(oEnv).get(iter.next())).longValue();
			if(lSmallest == -1) {
				lSmallest = lCurrent;
			}
			else {
				if(lCurrent < lSmallest) {
					lSmallest = lCurrent;
				}
			}
		}
		if(lSmallest == -1) {
			return 0;
		}
		else {
			return lSmallest;
		}
	}
	
	public String getNodeType() {
		// Loads the node record if needed, so promiseHeader must be set.
		return getNodeObject().getNode_Type();
	}

	public String getOrganization() {
		return organization;
	}

	public void setNode(String sNode) {
		node = sNode;
	}

	public void setOrganization(String sOrganization) {
		organization = sOrganization;
	}

	public YCPAddressData getAddressData(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine) {

		// Stored data is reused when a matching entry exists; otherwise new data is computed and
		// cached.
		YCPAddressData oDataForLine = getFromStoredAddress(oPromiseLine);

		if (oDataForLine == null) {
			oDataForLine = createDataForLine(oEnv, oPromiseHeader, oPromiseLine);
		}

		return oDataForLine;
	}

	public YCPAddressData createDataForLine(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
			YFSPromiseProdLine oPromiseLine) {
		// The destination is the receiving node if the line has one. Otherwise it is the merge
		// node for merchandise lines when forwarding is allowed. Otherwise it is the ship-to
		// address.
		YCPAddressData oDataForLine = (new YCPAddressData(oEnv));

		oDataForLine.setCarrier_Service_Code(oPromiseLine.getCarrier_Service_Code());
		oDataForLine.setCarrier(oPromiseLine.getScac());

		// A merge node is considered only for merchandise lines.
		String sMergeNode = oPromiseLine.isMerchandiseLine() ? oPromiseLine.getMergeNode() : null;
		if (!YFCCommon.isVoid(oPromiseLine.getReceiving_Node())) {
			oDataForLine.setRecvNode(oPromiseLine.getReceiving_Node());
		} else if ((oPromiseLine.isMerchandiseLine() && promiseHeader.isForwardingAllowed())
				&& !YFCCommon.isVoid(sMergeNode)) {
			// We have a forwarding node for this line
			oDataForLine.setRecvNode(sMergeNode);

			// We need to create data for the last leg for forwarding
			// i.e. From merge node to the ship to address
			if (oPromiseLine.getPromiseLineExtension().getLastLegForForwarding() == null) {
				// Built only once per line extension: the leg from the merge node to the ship-to
				// address, using the standard transfer schedule.
				YCPAddressData LastLegData = new YCPAddressData(promiseHeader.getContext());
				LastLegData.setEnterpriseKey(promiseHeader.getEnterpriseCode());
				LastLegData.setShipNode(sMergeNode);
				LastLegData.setShipFromPersonInfo(YCPFactory.getCache(promiseHeader.getContext())
						.getShipNode(promiseHeader.getContext(), sMergeNode).getShipNodePersonInfo());
				LastLegData.setShipToPersonInfo(oPromiseLine.getShipToPersonInfo());
				LastLegData.setUseStdTransferSch(true);
				LastLegData.setCarrier_Service_Code(oPromiseLine.getCarrier_Service_Code());
				oPromiseLine.getPromiseLineExtension().setLastLegForForwarding(LastLegData);
			}
		} else {
			oDataForLine.setShipToPersonInfo(oPromiseLine.getShipToPersonInfo());

		}
		oDataForLine.setShipNode(node);
		oDataForLine.setSeller_Organization_Code(oPromiseHeader
				.getSellerOrganizationCode());
		oDataForLine.setEnterpriseKey(oPromiseHeader.getEnterpriseCode());

		// The node record comes from the context cache when it was not loaded yet.
		if (nodeObject == null) {
			nodeObject = YCPFactory.getCache(oEnv).getShipNode(oEnv, getNode());
		}

		// If the line has a carrier service and is not a replenishment, the transit time comes from the
		// carrier service, so the standard transfer schedule is not used.
		if (!YFCUtils.isVoid(oPromiseLine.getCarrier_Service_Code())
				&& !YFCCommon.equals(YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN, oPromiseLine.getSupportType())) {
			oDataForLine.setUseStdTransferSch(false);
		}
		
		// For replenishment without a transfer schedule, use the default carrier service for transfers
		// (if any) to determine the transit time from node to node.
		if (YFCCommon.equals(YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN, oPromiseLine.getSupportType()) && (getTransferSchedule(oEnv, oPromiseLine.getReceiving_Node()) == null)) {
			// If the rule lookup throws, the carrier service becomes "" and the standard schedule
			// flag keeps its earlier value, because setUseStdTransferSch(false) is never reached.
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", oPromiseHeader.getEnterpriseCode());
			String sCarrierService;
			try {
				sCarrierService = YSCRuleCacheManager
						.getInstance().getRuleValue(oEnv, oDataBuf,
								"ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
				oDataForLine.setUseStdTransferSch(false);
			} catch (YFCException ex) {
				sCarrierService = "";
			}
			oDataForLine.setCarrier_Service_Code(sCarrierService);
		}
		
		// Determine Transit Times for all possible Carrier services.
		if (oPromiseHeader.determineCarrierService()
				&& YFCCommon.isVoid(oDataForLine.getCarrier_Service_Code()) && !YFCCommon.equals(YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN, oPromiseLine.getSupportType())) {
			// For each carrier service picked up at the node, data stored earlier for this line
			// and service is reused; otherwise a copy with recalculation flags off is made. Fully
			// calculated entries are recorded by code only, and the rest are queued so the transit
			// time call below computes them.
			Set colCarrierServiceAtNode = getCarrierServicesAtNode(oEnv);
			
			if ((!YFCCommon.isVoid(colCarrierServiceAtNode))
					&& (colCarrierServiceAtNode.size() > 0)) {
				for (Iterator j = colCarrierServiceAtNode.iterator(); j.hasNext();) {
					String sCarrierSrvc = (String) j.next();
					
					YCPAddressData oData;
					oData = getFromStoredAddressForPossibleCarrierSrvc(oPromiseLine,sCarrierSrvc);
					
					if (YFCCommon.isVoid(oData)) {
						oData = oDataForLine.getCopy(true);
						oData.setCarrier_Service_Code(sCarrierSrvc);
						oData.setTransitTimeCalculated(false);
						oData.setDistanceCalculated(false);
					}
					
					if (oData.isTransitTimeCalculated()
							&& oData.isDistanceCalculated()) {
						oDataForLine.addPossibleCarrSrvc(sCarrierSrvc);
					} else {
						oDataForLine.addPossibleCarrSrvcData(oData);
					}
				}
			}
		}

		if ( oPromiseHeader.getCreatedFromRTAM() ) {
 
			// RTAM-created headers start with zero distance and transit time before the distance
			// call.
			oDataForLine.setDistance(0);
			oDataForLine.setTransitTime(0);
		}

		// Calculate distance
		YFSTransitTimeAndDateCalculator.getDistance(oEnv, oDataForLine);
		
		if (oPromiseLine.getTransitTime() > -1) {
			// The line's transit time is in days and is stored in hours: 1.5 becomes 36. Such data
			// goes only into the per-line map, so it is found only for this same line.
			oDataForLine.setTransitTime((int)(oPromiseLine.getTransitTime() * 24));
			oDataForLine.setTransitTimeCalculated(true);
			oDataForLine.setPossibleCarrSrvcData(null);
			toLineAddressDataMap.put(oPromiseLine, oDataForLine);
		} else {
			// Calculate transit Time
			YFSTransitTimeAndDateCalculator.getTransitTime(oEnv, oDataForLine,
					null);
			
			// Consume the Possible Carrier Service Data from the DataForLine object to the MAP and clear the list
			if ((!YFCCommon.isVoid(oDataForLine.getPossibleCarrSrvcData()))
					&& (oDataForLine.getPossibleCarrSrvcData().size() > 0)) {
				// Moves each computed carrier-service entry into the shared map keyed by line and
				// service, keeps only the codes on the line's data, and drops the data list.
				for (Iterator j = oDataForLine.getPossibleCarrSrvcData().iterator(); j.hasNext(); ) {
					YCPAddressData oData = (YCPAddressData)j.next();
					String sKey = getKeyForPossibleCarrSrvc(oPromiseLine, oData.getCarrier_Service_Code());
					mapShipToPossibleCarrSrvcAddressData.put(sKey, oData);
					oDataForLine.addPossibleCarrSrvc(oData.getCarrier_Service_Code());
				}
				oDataForLine.setPossibleCarrSrvcData(null);
			}
			
			// Recorded for single-hop reuse, per-line lookup, and the per-line collection used in
			// multi-hop mode.
			toAddressDataList.add(oDataForLine);
			toLineAddressDataMap.put(oPromiseLine, oDataForLine);
			
			Collection colAddresses = (Collection)mapLineToAddressDatas.get(oPromiseLine);
			if (colAddresses == null) {
				colAddresses = new ArrayList();
				mapLineToAddressDatas.put(oPromiseLine, colAddresses);
			}
			colAddresses.add(oDataForLine);
			
		}
		if(oPromiseHeader.isMultiHopAllowed()) {
			// In multi-hop mode the address data also records which lines use it.
			oDataForLine.addLineToUseForAddress(oPromiseLine);
		}

		return oDataForLine;

	}

	public YCPAddressData getFromStoredAddress(YFSPromiseProdLine oPromiseLine) {
		YCPAddressData oDataForLine = null;
		List addressList = null;

		// Lines with a fixed transit time can match only their own earlier entry.
		if (oPromiseLine.getTransitTime() > -1) {
			if (toLineAddressDataMap.containsKey(oPromiseLine)) {
				return (YCPAddressData) toLineAddressDataMap.get(oPromiseLine);
			} else {
				return null;
			}
		}

		if (oPromiseLine.getPromiseHeader().isMultiHopAllowed()) {
			if (mapLineToAddressDatas.containsKey(oPromiseLine)) {
				// If we are allowing multi hop, we have multiple sources that need to be aggregated for demand
				return getAddressDataFromIterator(oPromiseLine,
						((Collection) mapLineToAddressDatas.get(oPromiseLine)).iterator());
			} else {
				return null;
			}
		} else {
			return getAddressDataFromIterator(oPromiseLine, toAddressDataList.iterator());
		}

	}

	// For replenishment lines without a carrier service and without a transfer schedule,
	// the default carrier service for transfers is used when matching stored address data.
	private YCPAddressData getAddressDataFromIterator(YFSPromiseProdLine oPromiseLine, Iterator itr) {
		YCPAddressData oDataForLine = null;
		String sCarrierService = oPromiseLine.getCarrier_Service_Code();
		
		// For replenishment lines without a carrier service or transfer schedule, the default
		// transfer carrier service is resolved first, so matching uses the same code
		// createDataForLine stored.
		if (YFCCommon.isVoid(sCarrierService)
				&& YFCCommon.equals(YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN, oPromiseLine.getSupportType())) {
			YFSContext oEnv = oPromiseLine.getPromiseHeader().getContext();
			if (getTransferSchedule(oEnv, oPromiseLine.getReceiving_Node()) == null) {
				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("EnterpriseCode", oPromiseLine.getPromiseHeader()
						.getEnterpriseCode());
				try {
					sCarrierService = YFSRuleManager.getSystemRules(oEnv,
							oDataBuf, "ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
				} catch (YFCException ex) {
					sCarrierService = "";
				}
			}
		}

		while (itr.hasNext()) {
			// With no ship-to on either side, an entry matches on carrier service, scac and
			// receiving node, and "no carrier service" must equal the entry's standard-schedule
			// flag. If only one side has a ship-to, the whole search returns null at that entry.
			// With both ship-tos present, zip and country must also match.
			oDataForLine = (YCPAddressData) itr.next();
			// The two line here match when the carrier service for the
			// line is not null and match what is on the
			// stored data.
			// two line match when no carrier service for the line and no
			// carrier service stored data, and matching zip providing
			// using shipping zones
			if (oDataForLine.getShipToPersonInfo() == null
					|| oPromiseLine.getShipToPersonInfo() == null) {
				if (oDataForLine.getShipToPersonInfo() != null
						|| oPromiseLine.getShipToPersonInfo() != null) {
					// One of them not null - so we cannot match this address
					return null;
				} else {
					// We did not store, nor did we receive any ship to address
					if ((((YFCUtils.equals(oDataForLine
							.getCarrier_Service_Code(), sCarrierService)) && YFCUtils
							.equals(oDataForLine.getCarrier(), oPromiseLine
									.getScac())) && YFCUtils.equals(oDataForLine.getRecvNode(), oPromiseLine
											.getReceiving_Node()))
							&& (YFCUtils.isVoid(sCarrierService) == oDataForLine.isUseStdTransferSch())) {
						// So carrier service and scac of the stored value and
						// the value in this line match - so
						// return the corresponding YCPAddressData
						return oDataForLine;
					}
				}
			}
			// We had a ship to, we need to see that the zip codes are the same
			// for us to be able to reuse the data
			// here
			if ((((YFCUtils.equals(oDataForLine.getCarrier_Service_Code(), sCarrierService) && YFCUtils
					.equals(oDataForLine.getCarrier(), oPromiseLine
							.getScac())) && oDataForLine.getShipToPersonInfo() != null) && oPromiseLine
					.getShipToPersonInfo() != null)
					&& YFCUtils.equals(oDataForLine.getShipToPersonInfo().getZip_Code(),
							oPromiseLine.getShipToPersonInfo().getZip_Code())
					&& YFCUtils.equals(oDataForLine.getShipToPersonInfo().getCountry(),
							oPromiseLine.getShipToPersonInfo().getCountry())
					&& YFCUtils.equals(oDataForLine.getRecvNode(), oPromiseLine.getReceiving_Node()
					)
					&& YFCUtils.isVoid(sCarrierService) == oDataForLine.isUseStdTransferSch()) {
				// So carrier service and scac of the stored value and the value
				// in this line match and so do the shipto zips - so
				// return the corresponding YCPAddressData
				return oDataForLine;
			}
		}

		// No stored entry matched.
		return null;

	}

	public YFSPromiseHeader getPromiseHeader() {
		return promiseHeader;
	}

	public void setPromiseHeader(YFSPromiseHeader header) {
		promiseHeader = header;
	}

	public List getPromiseItem() {
		return promiseItemList;
	}

	public void addPromiseItem(YFSPromiseItem oPromiseItem) {
		this.promiseItemList.add(oPromiseItem);
	}

	public void addRelevantDate(YDate oDate) {
		if (cat.isDebugEnabled()) {
			cat.debug("Adding date:" + oDate.getString() + " :Get time"
					+ oDate.getTime() + ":: HashCode " + oDate.hashCode());
		}
		// Clearing sortedDateList makes getRelevantDateSortedList sort again on its next call.
		relevantShipDateSet.add(oDate);
		sortedDateList = null; // Trigger regeneration of relevant dates.
	}

	/**
	 * Creates a Key in the format of "node::organization::" and returns that string
	 */
	public static String getKeyString(String node, String Organization) {
		// Examples: ("N1", "ORG") gives "N1::ORG::", (null, "ORG") gives "::ORG::", and both void
		// gives "". Values are trimmed.
		String sKey = "";

		if (YFCUtils.isVoid(node) && YFCUtils.isVoid(Organization)) {
			sKey = "";
		} else {
			if (!YFCUtils.isVoid(node)) {
				sKey = node.trim() + "::";
			} else {
				sKey = "::";
			}
			if (!YFCUtils.isVoid(Organization)) {
				sKey += (Organization.trim() + "::");
			} else {
				sKey += "::";
			}

		}
		return sKey;
	}

	public List getRelevantDateSortedList() {
		// Sorted by the dates' natural order; the cached list itself is returned, not a copy.
		if (sortedDateList == null) {
			sortedDateList = new ArrayList(relevantShipDateSet);
			Collections.sort(sortedDateList);
		}
		return sortedDateList;
	}

	public YFS_Node_Transfer_Schedule getTransferSchedule(YFSContext oEnv, String toNode) {
		// A void receiving node returns null without being cached. The cache key is the untrimmed
		// node, while the query trims both node values.
		if (YFCUtils.isVoid(toNode))
			return null;
		if (transferMap.containsKey(toNode))
			return (YFS_Node_Transfer_Schedule) transferMap.get(toNode);
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("FROM_NODE", "=", node.trim());
		qry.appendAND().appendString("TO_NODE", "=", toNode.trim());
		YFS_Node_Transfer_Schedule transfer = YFS_Node_Transfer_ScheduleDBHome
				.getInstance().selectWithWhere(oEnv, qry);
		transferMap.put(toNode, transfer);
		return transfer;
	}

	public void getReadyForNextRun() {
		// Clears dates, the sorted list, items and pools; caches such as transfer schedules,
		// address data, carrier services and minimum ship dates are not touched here.
		relevantShipDateSet.clear();
		sortedDateList = null;
		promiseItemList.clear();
		colResourcePools.clear();
	}

	private String generateMinPossibleShipDateKey(YFS_Item oItem, String sServiceLevel) {
		// For example, item "I1" with UOM "EACH" and level "NEXTDAY" gives "I1:EACH:NEXTDAY"; a
		// null item gives just the level.
		StringBuilder sb = new StringBuilder();
		if (oItem != null) {
			sb.append(oItem.getItem_Id()).append(':').append(oItem.getUom()).append(':');
		}
		sb.append(sServiceLevel);
		return sb.toString();
	}

	public void setMinPossibleShipDate(YFS_Item oItem, String sServiceLevel, YTimestamp minShipDate) {
		String sKey = generateMinPossibleShipDateKey(oItem, sServiceLevel);
		mapMinShipDate.put(sKey, minShipDate);
	}

	public YTimestamp getMinPossibleShipDate(YFS_Item oItem, String sLevelOfService) {
		// A void level is turned into "" before the key is built.
		if (YFCCommon.isVoid(sLevelOfService)) {
			sLevelOfService = "";
		}
		return (YTimestamp) mapMinShipDate.get(generateMinPossibleShipDateKey(oItem,
				sLevelOfService));
	}

	public Set getCarrierServicesAtNode(YFSContext oEnv) {
		cat.beginTimer("getCarrierServicesAtNode");
		// Loads pickup rows for this node whose effective-to date is null or on or after the
		// database date, up to 1000 rows; repeated codes collapse in the set. Later calls return
		// the same set.
		if (!bCarrierServicesAtNodeLoaded) {

			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString(
					"SHIPNODE_KEY", "=", getNode());

			PLTQueryBuilder oPLT2 = new PLTQueryBuilder(false);
			oPLT2.appendAND().appendOpenParenthesis().append(
					"EFFECTIVE_TO_DATE IS NULL");
			oPLT2.appendOR().appendYDate("EFFECTIVE_TO_DATE", ">=",
					oEnv.getDBDate().getYDate());
			oPLT2.appendCloseParenthesis();
			oPLT.appendQueryBuilder(oPLT2);

			List colPickup = YFS_Node_Service_Pickup_DowDBHome.getInstance()
					.listWithWhere(getPromiseHeader().getContext(), oPLT, 1000);
			for (Iterator j = colPickup.iterator(); j.hasNext();) {
				YFS_Node_Service_Pickup_Dow oPickup = (YFS_Node_Service_Pickup_Dow) j
						.next();
				colCarrierServicesAtNode.add(oPickup
						.getCarrier_Service_Code());
			}
			bCarrierServicesAtNodeLoaded = true;
		}
		cat.endTimer("getCarrierServicesAtNode");
		return colCarrierServicesAtNode;
	}

	public YCPAddressData getFromStoredAddressForPossibleCarrierSrvc(
			YFSPromiseProdLine oPromiseLine, String sCarrierSrvc) {
		
		// For example, scac "S1", no receiving node, zip "12345", country "US" and service "CS1"
		// give "S1:: ::12345::US::CS1".
		String sKey = getKeyForPossibleCarrSrvc(oPromiseLine, sCarrierSrvc);
		if (mapShipToPossibleCarrSrvcAddressData.containsKey(sKey)) {
			return (YCPAddressData) mapShipToPossibleCarrSrvcAddressData
					.get(sKey);
		}

		return null;
	}

	public String getKeyForPossibleCarrSrvc(YFSPromiseProdLine oPromiseLine,
			String sCarrSrvc) {
		StringBuilder sb = getKeyFromPromiseLine(oPromiseLine);
		sb.append("::").append(sCarrSrvc);
		return sb.toString();
	}

	public StringBuilder getKeyFromPromiseLine(YFSPromiseProdLine oPromiseLine) {
		// Void parts are replaced by a single blank, so each field keeps its position in the key.
		String sZipCode = null;
		String sCountryCode = null;		
		String sScac = oPromiseLine.getScac();
		String sRecvNode = oPromiseLine.getReceiving_Node();

		if (!YFCCommon.isVoid(oPromiseLine.getShipToPersonInfo())) {
			sZipCode = oPromiseLine.getShipToPersonInfo().getZip_Code();
			sCountryCode = oPromiseLine.getShipToPersonInfo().getCountry();
		}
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
		
		StringBuilder sb = new StringBuilder();
		sb.append(sScac).append("::").append(sRecvNode).append("::");
		sb.append(sZipCode).append("::").append(sCountryCode);
		return sb;
	}

	public void getAddressDataForPossibleCarrSrvc(YFSContext oEnv,
			YCPAddressData oData, YFSPromiseProdLine oLine, Set colPossibleCarrSrvc) {
		cat.beginTimer("getAddressDataForPossibleCarrSrvc");
		// Builds one entry per service, copying carrier, receiving node, ship-to, seller,
		// enterprise and any known distance, and attaches each entry to oData. A single transit
		// time call then fills them all, and each is stored under the line's key for its service.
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

		YFSTransitTimeAndDateCalculator.getTransitTime(oEnv, oData, null);
		for (Iterator j=oData.getPossibleCarrSrvcData().iterator(); j.hasNext(); ) {
			YCPAddressData oDataForCarrSrvc = (YCPAddressData)j.next();
			mapShipToPossibleCarrSrvcAddressData.put(getKeyForPossibleCarrSrvc(oLine, oDataForCarrSrvc.getCarrier_Service_Code()), oDataForCarrSrvc);
		}
		cat.endTimer("getAddressDataForPossibleCarrSrvc");
		
	}

	public void addRelevantDateForProcurement(YDate oDate) {
			if (cat.isDebugEnabled()) {
				cat.debug("Procurement : Adding date:" + oDate.getString()
						+ " :Get time" + oDate.getTime() + ":: HashCode "
						+ oDate.hashCode());
			}
			// Unlike addRelevantDate, this leaves sortedDateList alone until the procurement dates
			// are merged.
			relevantProcurementShipDateSet.add(oDate);
	}

	public void sortAndMergeRelevantDates() {
		
		// Only a non-empty procurement set is merged; the move also empties it and forces the
		// sorted list to be rebuilt.
		if ( relevantProcurementShipDateSet.size() > 0) {
			relevantShipDateSet.addAll(relevantProcurementShipDateSet);
			relevantProcurementShipDateSet.clear();
			cat.debug("Merging and Clearing procuremnet relevent dates for "
					+ getNode());
			sortedDateList = null; // Trigger regeneration of relevant dates.
		}
	}

	public void addrelevantCapacityShipDateSet(YDate oDate) {
		if(cat.isDebugEnabled()) {
			cat.debug("Adding date for capacity:"+oDate.getString()+" :Get time"+oDate.getTime() + ":: HashCode "+oDate.hashCode());
		}
		// Capacity dates are kept separately and never enter relevantShipDateSet or the sorted
		// list.
		relevantCapacityShipDateSet.add(oDate);
	}
	
	public Set getrelevantCapacityShipDateList() {
		// Returns the live set, so callers see and can change later additions.
		return relevantCapacityShipDateSet;
	}	
	
}
