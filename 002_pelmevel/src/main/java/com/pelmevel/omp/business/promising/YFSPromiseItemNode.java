package com.pelmevel.omp.business.promising;

import com.pelmevel.omp.business.promising.constraints.YFSPromiseInventoryConstraint;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.promising.YFSItemCostRangeStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseItemNodeCostInterface;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * This class maintains the associated inventory and its aggregated attributes for a supply item. It is common to products and kit related inventory supplies.
 * During assignment, based on the supply-demand matching, the inventory availability will be updated at this object. Additionally, if the product is tag processed, then 
 * each assignment to the tagged inventory will be linked through this class. This will help keep soft allocations and assignments constrained against each other.
 * 
 */

public class YFSPromiseItemNode implements YFSPromiseItemNodeCostInterface {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseItemNode.class);
	private String shipnode_Key;

	private String organization_Code;
	private YDate oFirstShipDate;
	private YDate oLastShipDate;
	private double quantity = 0;
	private double dTotalCurrentQty = 0;
	private double assignedQty = 0;
	private boolean tracked = true;
	private double priority = 0;
	private double internalUnitCost = -1;

	// Supplies available from this inventory. This list is ordered by delivery
	// dates and assignment algorithm is designed to consider supplies starting
	// from the first date
	private List colSupply = new ArrayList();
	private YTimestamp minPossibleShipDate = null;
	// Map: <Rush Code ("" when none), MinimumShipDate>
	private Map<String, YTimestamp> mapMinPossibleShipDates = new HashMap<String, YTimestamp>();

	// If an inventory is allocated to a common address for all instances
	// of the same item, then dummyLine record will be used to track the
	// association. Otherwise, every line associated with this node will
	// have an instance of "YFSPromiseAddressData" record associated with it.
	// The value will be this object (if a common inventory) or the specific
	// record
	// (if different addresses are in picture.This map will be hashed using the
	// line key value.

	private Map lineDataMap = new HashMap();
	private YFSPromiseInventoryConstraint invConstraint = null;
	private YFSPromiseNode promiseNode = null;
	private List colItemCost = new ArrayList(); // <YFSItemCostRangeStruct>
	private YFSPromiseItem promiseItem = null;
	private boolean isIdleAsset = false;
	/**
	 * This points at colSupply until findSupplyIndex replaces it with a sorted copy for first-ETA
	 * matching.
	 */
	private List listSuppliesToProcess = colSupply;
	private boolean bUseEarliestSupply = false;

	public YFSPromiseItemNode() {
	}

	public void reset() {
		oFirstShipDate = null;
		oLastShipDate = null;
		quantity = 0;
		assignedQty = 0;
		dTotalCurrentQty = 0;
		tracked = true;
		priority = 0;
		internalUnitCost = -1;
		colSupply = new ArrayList();
		// listSuppliesToProcess must point at the new colSupply, or consumption would walk a list
		// that no longer exists.
		listSuppliesToProcess = colSupply;
		minPossibleShipDate = null;
		lineDataMap = new HashMap();
		invConstraint = null;
		isIdleAsset = false;
	}

	protected void addSupply(YFSPromiseSupply oSupply) {
		if (cat.isDebugEnabled()) {
			cat.debug("adding supply record : " + oSupply.getShipnode_Key() + " For ship date of " + oSupply.getFirstShipDate() + " with avl qty as " + oSupply.getAvailableQty());
		}
		double dAvailQty = oSupply.getAvailableQty();
		quantity += dAvailQty;
		// A single untracked supply marks the whole item node as untracked.
		if (!oSupply.isTrackedSupply())
			tracked = false;
		colSupply.add(oSupply);
		// The first and last ship dates widen to the earliest start and latest end over all
		// supplies added.
		if (YFCDateUtils.LT(oSupply.getFirstShipDate(), oFirstShipDate, true))
			oFirstShipDate = oSupply.getFirstShipDate().getYDate();
		if (YFCDateUtils.GT(oSupply.getLastShipDate(), oLastShipDate, true))
			oLastShipDate = oSupply.getLastShipDate().getYDate();
		// Only supply that can ship by the database date counts toward the current quantity used
		// by getAvailableCurrentQty.
		if (YFCDateUtils.LTE(oSupply.getFirstShipDate(), getPromiseNode().getPromiseHeader().getContext().getDBDate(), true)) {
			dTotalCurrentQty += dAvailQty;
		}
	}

	protected void addDataForLine(String sKey, YFSPromiseAddressData oDataLine) {
		lineDataMap.put(sKey, oDataLine);
	}

	protected YFSPromiseAddressData getDataForLine(String sKey) {
		return (YFSPromiseAddressData) lineDataMap.get(sKey);
	}

	protected Map getLineDataMap() {
		return lineDataMap;
	}

	public Collection<YFSPromiseSupply> getSuppliesXML(YTimestamp now, YFSPromiseProdLine oPromiseProdLine, YDate endDate) {
		Collection<YFSPromiseSupply> colPromiseSupply = getApplicableSupplies(now, oPromiseProdLine, endDate);
		return colPromiseSupply;
	}

	/**
	 * Returns back the collection of supply records associated with this line as of end date.
	 * 
	 * @param now
	 * @param oPromiseLine
	 * @param endDate
	 * @return
	 */
	private Collection<YFSPromiseSupply> getApplicableSupplies(YFCDate now, YFSPromiseProdLine oPromiseLine, YDate endDate) {
		// Only reserved or unplanned supply may be used when the node is excluded for this line or
		// is in its zero-inventory set.
		boolean areOnlyReservationAllowed = false;

		// check if exclusion list is defined or not also is this item node
		// under it?
		if (oPromiseLine.getExcludedShipNodeCollection() != null && oPromiseLine.getExcludedShipNodeCollection().contains(getShipnode_Key()))
			areOnlyReservationAllowed = true;

		// check if the ship node contains all possible allow all nodes matchers
		if (oPromiseLine.getZeroInvNodeSet() != null && oPromiseLine.getZeroInvNodeSet().contains(getShipnode_Key()))
			areOnlyReservationAllowed = true;

		Double futureInventoryWindow = null;
		// sourcing from replenishment lines?
		if (oPromiseLine.hasProxyPromiseLineForSourcing() && !YFCObject.isNull(oPromiseLine.getProxyPromiseLineForSourcing().getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()))) {
			futureInventoryWindow = oPromiseLine
					.getProxyPromiseLineForSourcing().getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key())
					.getFutureInventoryWindow();
			// A window of -1 is treated as 0, which allows only supply starting by now.
			if (futureInventoryWindow != null && futureInventoryWindow.doubleValue() == -1)
				futureInventoryWindow = new Double(0);
		}
		// This falls back to the line's own sourcing criteria when no proxy window was found. For
		// replenishment lines, it falls back to the supported line, or to that line's SUBS parent.
		if (futureInventoryWindow == null && !YFCObject.isNull(oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()))) {
			futureInventoryWindow = oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()).getFutureInventoryWindow();
			if (futureInventoryWindow != null && futureInventoryWindow.doubleValue() == -1)
				futureInventoryWindow = new Double(0);
		} else if (YFCCommon.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
			if (oPromiseLine.getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()) != null) {
				futureInventoryWindow = oPromiseLine.getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()).getFutureInventoryWindow();
			} else if (YFCCommon.equals(oPromiseLine.getPromiseLineExtension().getSupportedLine().getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)
					&& oPromiseLine.getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getSupportedLine() != null) {
				if (oPromiseLine.getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getCurrentSourcingRuleDetail() != null) {
					// Take it from SUBS supported parent line if supported is REPL and main is SUBS.
					futureInventoryWindow = oPromiseLine.getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getSupportedLine().getPromiseLineExtension()
							.getCurrentSourcingRuleDetail().getFuture_Inventory_Window();
				}
			}
			if (futureInventoryWindow != null && futureInventoryWindow.doubleValue() == -1)
				futureInventoryWindow = new Double(0);
		}
		futureInventoryWindow = getFutureInventoryForSupportLines(oPromiseLine, futureInventoryWindow);
		Collection<YFSPromiseSupply> colReturn = new ArrayList<YFSPromiseSupply>();
		for (int i = 0; i < colSupply.size(); i++) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply) colSupply.get(i);

			// Reserved and unplanned supplies stay eligible even when the node allows only
			// reservations.
			if (areOnlyReservationAllowed && !oSupply.isReservation() && !oSupply.isUnplannedSupply()) {
				continue;
			}

			// Segmentation code here - based on Segment Type and Value
			// Currently we will not match against Unsegmented supplies if one of the line is segmented
			if (oPromiseLine.getPromiseLineExtension().isConsiderUnsegmented()) {
				if (YFCCommon.isVoid(oSupply.getSegment_Type()) && YFCCommon.isVoid(oSupply.getSegment())) {
					// Match is true ... for unsegmented - works for lines and supplies
				} else if (YFCUtils.equals(oSupply.getSegment_Type(), oPromiseLine.getSegmentType()) && YFCUtils.equals(oSupply.getSegment(), oPromiseLine.getSegment())) {
					// Match based on values. A value is not void. If it were void, then we would have fallen in the earlier if condition
				} else if (!oSupply.isTrackedSupply()) {
					// If the supply is not tracked, consider it always, irrespective of segmentation.
				} else if (!oSupply.isTrackedSupply()) {
				} else {
					continue; // no match based on the above 4 rules ..
				}
			} else {
				if (YFCUtils.equals(oSupply.getSegment_Type(), oPromiseLine.getSegmentType()) && YFCUtils.equals(oSupply.getSegment(), oPromiseLine.getSegment())) {
					// Match is true ... for unsegmented - works for lines and supplies
				} else if (!oSupply.isTrackedSupply()) {
					// If the supply is not tracked, consider it always, irrespective of segmentation. Unplanned supply
					// will be considered here as well if its not tracked
				} else {
					continue; // no match based on the above 2 rules
				}
			}

			// A supply that references an order line is usable only by that line, by its
			// referenced line, or by the line it supports.
			if (!YFCCommon.isVoid(oSupply.getOrderLineReference())) {
				if (!canReservationBeUsed(oPromiseLine, oSupply)) {
					continue;
				}
			}
			if ((null != oPromiseLine.getMinShipByDate()) && (null != oPromiseLine.getItemObject())) {
				if (YFCCommon.equals(oPromiseLine.getItemObject().getTime_Sensitive(), "Y")) {
					// For time sensitive items, supply that expires before the minimum ship-by
					// date is skipped.
					if (oSupply.getLastShipDate().before(oPromiseLine.getMinShipByDate().getYDate())) {
						continue;
					}
				}
			}
			if (YFCDateUtils.LTE(oSupply.getFirstShipDate(), endDate, true) && YFCDateUtils.GTE(oSupply.getLastShipDate(), endDate, true)
					&& (shouldFutureInventoryWindowNeeded(oSupply.getFirstShipDate(), futureInventoryWindow, now))) {
				colReturn.add(oSupply);
			}

			// Supplies are ordered by first ship date, so once one starts after endDate none of
			// the later ones can apply.
			if (YFCDateUtils.GT(oSupply.getFirstShipDate(), endDate, true))
				return colReturn;
		}
		return colReturn;
	}

	public double getAvailableQuantityForDate(YDate shipDate, YFSPromiseProdLine oPromiseLine, YFSPromiseInvConsumption dummyConsmuption) {
		double dGlobalAvail = 0, dLotAvail = 0, dNoSoftAvail = 0;
		YFCDate now = oPromiseLine.getShipStartTS();
		// Availability is measured from the later of the line's ship start and the header's
		// current time.
		if (YFCCommon.isVoid(now) || now.before(oPromiseLine.getPromiseHeader().getNow()))
			now = oPromiseLine.getPromiseHeader().getNow();
		for (YFSPromiseSupply oSupply : getApplicableSupplies(now, oPromiseLine, shipDate)) {
			dGlobalAvail += oSupply.getAvailableQty();
			if (oSupply.getFirstShipDate() != null && (dummyConsmuption.getMaxAvailDate() == null || YFCDateUtils.LT(dummyConsmuption.getMaxAvailDate(), oSupply.getFirstShipDate(), true)))
				dummyConsmuption.setMaxAvailDate(oSupply.getFirstShipDate());
			if (!oSupply.isOnhandSupply(now.getYDate()) && dummyConsmuption.isAvailableOnhand())
				dummyConsmuption.setAvailableOnhand(false);

			if (oPromiseLine.isTagControlled()) {
				if (oSupply.isAcrossAllTag() || isSupplyValidForTagAttribs(oSupply, oPromiseLine.getTagAttributeRequest())) {
					dNoSoftAvail += oSupply.getAvailableNoSoftQty();
				}
			} else {
				dNoSoftAvail += oSupply.getAvailableQty();
			}
		}
		// The no-soft total can exceed the plain available total only for tagged supply, and it is
		// capped at that total.
		if (dNoSoftAvail > dGlobalAvail)
			dNoSoftAvail = dGlobalAvail;

		double dReturnQty = dNoSoftAvail;
		// Rounded to 4 decimals to hide floating-point drift from summing.
		return YFCDoubleUtils.roundOff(dReturnQty, 4);
	}

	public YDate getNextAvailableSupplyDate(YFSPromiseHeader oPromiseHeader, YFSPromiseProdLine oPromiseLine, YTimestamp tsStart, YDate dateEnd) {
		for (YFSPromiseSupply oSupply : getApplicableSupplies(oPromiseHeader.getNow(), oPromiseLine, dateEnd)) {
			// The first applicable supply to start strictly after tsStart wins, since the list is
			// in date order.
			if (YFCDateUtils.GT(oSupply.getFirstShipDate(), tsStart, false))
				return oSupply.getFirstShipDate();
		}
		return null;
	}

	public void setMatchedBasedOnFirstETA(boolean bEarliestSupplyUsed) {
		this.bUseEarliestSupply = bEarliestSupplyUsed;
	}

	public boolean isMatchedBasedOnFirstETA() {
		return bUseEarliestSupply;
	}

	/*
	 * Check if the reservation could be used or not. This customization is needed to ensure that reservation with in a demand group should be considered only when the resetting is right. For
	 * example - if two lines are linked via Support Type, then reservation with one should be used to satisfy the other. Or if there are two lines and reservation line number is specified, that
	 * should be honored.
	 */
	private boolean canReservationBeUsed(YFSPromiseProdLine promiseLine, YFSPromiseSupply supply) {
		// same line ship ID
		if (YFCCommon.equals(supply.getOrderLineReference(), promiseLine.getLineId())) {
			// A reservation made for this line's id or for its order line reference is always
			// usable.
			return true;
		}
		if (YFCCommon.equals(supply.getOrderLineReference(), promiseLine.getOrderLineReference())) {
			return true;
		}

		// Without a support type and a supported line, a reservation for another line is never
		// usable.
		if (YFCCommon.isVoid(promiseLine.getSupportType()) || promiseLine.getPromiseLineExtension().getSupportedLine() == null) {
			return false;
		} else {
			if (YFCCommon.equals(supply.getOrderLineReference(), promiseLine.getPromiseLineExtension().getSupportedLine().getLineId())) {
				return true;
			}
			if (YFCCommon.equals(supply.getOrderLineReference(), promiseLine.getPromiseLineExtension().getSupportedLine().getOrderLineReference())) {
				return true;
			}
			// right no support for using parent's (in case of a chain) reservation.
		}

		return false;

	}

	private boolean shouldFutureInventoryWindowNeeded(YDate firstShipDate, Double futureInventoryWindow, YFCDate now) {
		boolean shouldFutureInventoryUsed = false;
		// A null window means no limit. Otherwise the supply must start no later than now plus the
		// window in days; for example, with a window of 3 and now on day 10, supplies starting
		// after day 13 are excluded.
		if (futureInventoryWindow != null) {
			shouldFutureInventoryUsed = YFCDateUtils.LTE(firstShipDate, now.getNewDate(futureInventoryWindow.intValue()), true);
		} else {
			shouldFutureInventoryUsed = true;
		}
		return shouldFutureInventoryUsed;
	}

	// Orders supplies by descending first ship date.
	static class ReverseSupplySort implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			// Equal dates return 0, so the stable sort keeps ties in their original order.
			YFSPromiseSupply oSupply1 = (YFSPromiseSupply) (YFSPromiseSupply) o1, oSupply2 = (YFSPromiseSupply) (YFSPromiseSupply) o2;
			if (YFCDateUtils.GT(oSupply1.getFirstShipDate(), oSupply2.getFirstShipDate(), true))
				return -1;
			else if (YFCDateUtils.GT(oSupply2.getFirstShipDate(), oSupply1.getFirstShipDate(), true))
				return 1;
			else
				return 0;
		}
	}

	/**
	 * Consumes the required quantity from this inventory on the particular shipDate.
	 * 
	 * @param shipDate
	 * @param oPromiseLine
	 * @param dUnconsumeQty
	 * @param onlyReservations
	 *            If true, considers only reserved supply
	 * @param inputObj
	 * @return
	 */
	public YFSPromiseInvConsumption consumeQuantity(YDate shipDate, YFSPromiseProdLine oPromiseLine, double dUnconsumeQty, boolean onlyReservations, YFSPromiseInvConsumption inputObj) {
		YFSPromiseInvConsumption returnObj = new YFSPromiseInvConsumption();
		if (inputObj != null) {
			returnObj = inputObj;
		} else {
			returnObj = new YFSPromiseInvConsumption();
		}
		returnObj.setUnconsumedQty(dUnconsumeQty);
		getQtyRequired(shipDate, oPromiseLine, returnObj.getUnconsumedQty(), onlyReservations, returnObj, null);
		return returnObj;
	}

	public double getQtyRequired(YDate shipDate, YFSPromiseProdLine oPromiseLine, double dQtyReq, boolean onlyReservations, YFSPromiseInvConsumption returnObj, YFSPromiseProdLineChoice oChoice) {
		// Returns -1 when no supply can serve the ship date; the full request then comes back
		// unconsumed without touching any supply.
		int index = findSupplyIndex(shipDate, onlyReservations);
		if (index < 0)
			return dQtyReq;
		boolean areOnlyReservationAllowed = isOnlyReservationAllowed(oPromiseLine, onlyReservations);
		int statusResIndex = getSupplyIndexForResStatus(oPromiseLine, listSuppliesToProcess);
		double dOverallOverConsume = 0;
		YFCDate now = oPromiseLine.getShipStartTS();
		if (YFCCommon.isVoid(now) || YFCDateUtils.LT(now, oPromiseLine.getPromiseHeader().getNow(), true))
			now = oPromiseLine.getPromiseHeader().getNow();
		if (oPromiseLine.isTagControlled()) {
			// Two passes: first without unplanned supplies, then including them
			boolean unplannedSupplyConsideration[] = new boolean[] { false, true };
			for (int j = 0; j < 2; j++) {
				boolean usedStatusRes = statusResIndex != -1 ? true : false;
				// We will interate for unplanned inventory also. If tracked,
				// unplanned supply will be treated similar to Tagged supplies
				// (will have to honor attribute filters etc.)
				boolean bConsiderUnplannedSupplies = unplannedSupplyConsideration[j];
				// Walks backwards from the last supply that can serve the ship date, so later
				// supplies are consumed before earlier ones.
				for (int i = index; i >= 0 && YFCDoubleUtils.greaterThan(dQtyReq, 0); i--) {
					YFSPromiseSupply oSupply;
					// When the line has its own reservation (statusResIndex != -1), that supply is
					// taken first; i++ cancels the loop's i-- so the walk then starts again at
					// index, and the reservation's own slot is skipped later.
					if (!usedStatusRes) {
						if (i == statusResIndex)
							continue;
						oSupply = (YFSPromiseSupply) listSuppliesToProcess.get(i);
					} else {
						oSupply = (YFSPromiseSupply) listSuppliesToProcess.get(statusResIndex);
						usedStatusRes = false;
						i++; // reiterate on i
					}

					if (isValidSupply(shipDate, now, oSupply, oPromiseLine, bConsiderUnplannedSupplies, areOnlyReservationAllowed, true)) {

						double dLotAvail = oSupply.getAvailableQty();
						double dLotMaxAvail = oSupply.getAvailableNoSoftQty();
						// Tag controlled lines may draw up to the quantity that includes soft
						// assignments, so the limit is getAvailableNoSoftQty rather than
						// getAvailableQty.
						double dQtyAvailable = YFCDoubleUtils.greaterThan(dLotMaxAvail, dQtyReq) ? dQtyReq : dLotMaxAvail;
						if (YFCDoubleUtils.greaterThan(dQtyAvailable, 0)) {
							// With no consumption object, this is a check only; the latest first
							// ship date is recorded on the choice and no supply is changed.
							if (returnObj == null) {
								if (oChoice.getNodeProcessingDate() == null || oChoice.getNodeProcessingDate().lt(oSupply.getFirstShipDate(), true)) {
									oChoice.setNodeProcessingDate(oSupply.getFirstShipDate().getYDate());
								}
							} else if (returnObj.getProductAvailDate() == null || returnObj.getProductAvailDate().lt(oSupply.getFirstShipDate(), true)) {
								returnObj.setProductAvailDate(oSupply.getFirstShipDate().getYDate());
							}
						}
						dQtyReq = dQtyReq - dQtyAvailable;
						// Whatever goes beyond the free quantity is taken from soft assignments.
						// For example, with 5 free, 8 including soft and 7 requested, 7 is
						// consumed and 2 is over-consumed.
						double dThisOverConsume = YFCDoubleUtils.greaterThan(dQtyAvailable - dLotAvail, 0) ? dQtyAvailable - dLotAvail : 0;
						if (returnObj != null) {
							if (returnObj.getLastAvailDate() == null || YFCDateUtils.GT(returnObj.getLastAvailDate(), oSupply.getLastShipDate(), true)) {
								returnObj.setLastAvailDate(oSupply.getLastShipDate().getYDate());
							}
							returnObj.setUnconsumedQty(dQtyReq);

							// Over-consumed soft quantity is converted to hard before the rest is
							// assigned as hard, so the two calls together assign exactly
							// dQtyAvailable.
							oSupply.moveSoftQtyToHardQty(dThisOverConsume);
							oSupply.assignHardQty(dQtyAvailable - dThisOverConsume);

							if (oSupply.isUnplannedSupply()) {
								returnObj.setAvailableFromUnplannedInventory(true);
								returnObj.addQtyAvailableFromUnplannedInventory(dQtyAvailable);
							}

							if (oSupply.isOnhandSupply(now.getYDate())) {
								returnObj.addOnhandQty(dQtyAvailable);
							}
							if (!oSupply.isOnhandSupply(now.getYDate()) && returnObj.isAvailableOnhand()) {
								returnObj.setAvailableOnhand(false);
							}
							if (oSupply.isReservation()) {
								returnObj.setAvailableQtyThroughReservations(returnObj.getAvailableQtyThroughReservations() + dQtyAvailable);
							}
							returnObj.addSupplyConsumed(oSupply);
						}
						dOverallOverConsume += dThisOverConsume;
					}
				}
			}
			// If the tagged supplies could not satisfy the quantity, return the remaining quantity
			if (YFCDoubleUtils.greaterThan(dQtyReq, 0.0)) {
				return dQtyReq;
			}
		}

		// Quantity taken away from soft assignments must be found again in untagged supply, so it
		// is added back to the request before the untagged passes.
		dQtyReq += dOverallOverConsume;
		// for non tag controlled items it is ok to call returnObj.setUnconsumedQty for each inventory object we consume, since we will assign the quantities one by one
		if (returnObj != null) {
			returnObj.setUnconsumedQty(dQtyReq);
		}

		// Pass without unplanned supplies
		dQtyReq = getQtyRequiredFromUntaggedInv(shipDate, now, oPromiseLine, areOnlyReservationAllowed, index, dQtyReq, statusResIndex, false, returnObj, oChoice);
		// one for unplanned supplies
		dQtyReq = getQtyRequiredFromUntaggedInv(shipDate, now, oPromiseLine, areOnlyReservationAllowed, index, dQtyReq, statusResIndex, true, returnObj, oChoice);

		return dQtyReq;
	}

	private double getQtyRequiredFromUntaggedInv(YDate shipDate, YFCDate now, YFSPromiseProdLine oPromiseLine, boolean areOnlyReservationAllowed, int index, double dQtyRequired, int statusResIndex,
			boolean bConsiderUnplannedSupplies, YFSPromiseInvConsumption returnObj, YFSPromiseProdLineChoice oChoice) {
		boolean usedStatusRes = statusResIndex != -1 ? true : false;
		for (int i = index; i >= 0 && YFCDoubleUtils.greaterThan(dQtyRequired, 0); i--) {
			YFSPromiseSupply oSupply;
			if (!usedStatusRes) {
				if (i == statusResIndex)
					continue;
				oSupply = (YFSPromiseSupply) listSuppliesToProcess.get(i);
			} else {
				oSupply = (YFSPromiseSupply) listSuppliesToProcess.get(statusResIndex);
				usedStatusRes = false;
				i++; // reiterate for the statusRes index for planned processing
			}

			if (isValidSupply(shipDate, now, oSupply, oPromiseLine, bConsiderUnplannedSupplies, areOnlyReservationAllowed, false)) {
				// Untagged consumption takes only free quantity and assigns it as soft, unlike the
				// tagged path, which may convert soft to hard.
				double dQtyAvailable = YFCDoubleUtils.greaterThan(oSupply.getAvailableQty(), dQtyRequired) ? dQtyRequired : oSupply.getAvailableQty();
				// Rounded to 4 decimals so that floating-point remainders do not keep the loop
				// running for a tiny leftover quantity.
				dQtyRequired = YFCDoubleUtils.roundOff(dQtyRequired - dQtyAvailable, 4);
				if (returnObj != null)

				{
					returnObj.setUnconsumedQty(dQtyRequired);

					oSupply.assignSoftQty(dQtyAvailable);
					if (oSupply.isUnplannedSupply()) {
						returnObj.setAvailableFromUnplannedInventory(true);
						returnObj.addQtyAvailableFromUnplannedInventory(dQtyAvailable);
					}
					if (oSupply.isOnhandSupply(now.getYDate())) {
						returnObj.addOnhandQty(dQtyAvailable);
					}
					if (!oSupply.isOnhandSupply(now.getYDate()) && returnObj.isAvailableOnhand()) {
						returnObj.setAvailableOnhand(false);
					}

					if (oSupply.isReservation()) {
						returnObj.setAvailableQtyThroughReservations(returnObj.getAvailableQtyThroughReservations() + dQtyAvailable);
					}
					returnObj.addSupplyConsumed(oSupply);
				}

				// Tag controlled lines already set their availability dates during the tagged
				// pass, so dates are only set here for other lines.
				if (!oPromiseLine.isTagControlled()) {
					if (YFCDoubleUtils.greaterThan(dQtyAvailable, 0)) {
						if (returnObj == null) {
							if (oChoice.getNodeProcessingDate() == null || YFCDateUtils.LT(oChoice.getNodeProcessingDate(), oSupply.getFirstShipDate(), true)) {
								oChoice.setNodeProcessingDate(oSupply.getFirstShipDate().getYDate());
							}
						} else if (returnObj.getProductAvailDate() == null || YFCDateUtils.LT(returnObj.getProductAvailDate(), oSupply.getFirstShipDate(), true)) {
							returnObj.setProductAvailDate(oSupply.getFirstShipDate().getYDate());
						}
					}
					if (returnObj != null && (returnObj.getLastAvailDate() == null || YFCDateUtils.GT(returnObj.getLastAvailDate(), oSupply.getLastShipDate(), true))) {
						// The last available date keeps the earliest last ship date of any supply
						// used, so the result holds only while every consumed supply is still
						// valid.
						returnObj.setLastAvailDate(oSupply.getLastShipDate().getYDate());
					}
				}
				// Keep assigning till the time we still want more quantities.
			}
		}
		return dQtyRequired;
	}

	/**
	 * This applies the same filters as getApplicableSupplies and also checks the unplanned-supply
	 * pass, the ship date window and, when bForTag is set, the tag attributes.
	 */
	private boolean isValidSupply(YDate shipDate, YFCDate now, YFSPromiseSupply oSupply, YFSPromiseProdLine oPromiseLine, boolean bConsiderUnplannedSupplies, boolean areOnlyReservationAllowed,
			boolean bForTag) {
		if (!bConsiderUnplannedSupplies && oSupply.isUnplannedSupply()) {
			// Ignore. If the supply is unplanned and we are not considering
			// them now
			return false;
		}
		// On excluded or zero-inventory nodes, or when only reservations are requested, only
		// reserved or unplanned supply qualifies.
		if (areOnlyReservationAllowed && !oSupply.isReservation() && !oSupply.isUnplannedSupply()) {
			return false;
		}

		// Segmentation code here - based on Segment Type and Value
		// Currently we will not match against Unsegmented supplies if one of
		// the line is segmented
		if (oPromiseLine.getPromiseLineExtension().isConsiderUnsegmented()) {
			if (YFCCommon.isVoid(oSupply.getSegment_Type()) && YFCCommon.isVoid(oSupply.getSegment())) {
				// Match is true ... for unsegmented - works for lines and
				// supplies
			} else if (YFCUtils.equals(oSupply.getSegment_Type(), oPromiseLine.getSegmentType()) && YFCUtils.equals(oSupply.getSegment(), oPromiseLine.getSegment())) {
				// Match based on values. A value is not void. If it were void, then we would have fallen in the earlier if condition
			} else if (!oSupply.isTrackedSupply()) {
				// If the supply is not tracked, consider it always, irrespective of segmentation.
			} else {
				return false;
			}
		} else {
			if (YFCUtils.equals(oSupply.getSegment_Type(), oPromiseLine.getSegmentType()) && YFCUtils.equals(oSupply.getSegment(), oPromiseLine.getSegment())) {
				// Match is true ... for unsegmented - works for lines and
				// supplies
			} else if (!oSupply.isTrackedSupply()) {
				// If the supply is not tracked, consider it always,
				// irrespective of segmentation. Unplanned supply will be
				// considered here as well if its not tracked
			} else {
				return false;
			}
		}

		if (!YFCCommon.isVoid(oSupply.getOrderLineReference())) {
			if (!canReservationBeUsed(oPromiseLine, oSupply)) {
				return false;
			}
		}

		if ((null != oPromiseLine.getMinShipByDate()) && (null != oPromiseLine.getItemObject())) {
			if (YFCCommon.equals(oPromiseLine.getItemObject().getTime_Sensitive(), "Y")) {
				if (oSupply.getLastShipDate().before(oPromiseLine.getMinShipByDate().getYDate())) {
					return false;
				}
			}
		}

		// A window of -1 means 0 days. A proxy sourcing line's criteria take precedence over the
		// line's own criteria.
		Double futureInventoryWindow = null;
		// sourcing from replenishment lines?
		if (oPromiseLine.hasProxyPromiseLineForSourcing() && !YFCObject.isNull(oPromiseLine.getProxyPromiseLineForSourcing().getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()))) {
			futureInventoryWindow = oPromiseLine
					.getProxyPromiseLineForSourcing().getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key())
					.getFutureInventoryWindow();
			if (futureInventoryWindow != null && futureInventoryWindow.doubleValue() == -1)
				futureInventoryWindow = new Double(0);
		}
		if (futureInventoryWindow == null && !YFCObject.isNull(oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()))) {
			futureInventoryWindow = oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()).getFutureInventoryWindow();
			if (futureInventoryWindow != null && futureInventoryWindow.doubleValue() == -1)
				futureInventoryWindow = new Double(0);
		}

		futureInventoryWindow = getFutureInventoryForSupportLines(oPromiseLine, futureInventoryWindow);

		// The supply must cover the ship date and start within the future inventory window,
		// measured from now.
		if (YFCDateUtils.LTE(oSupply.getFirstShipDate(), shipDate, true) && YFCDateUtils.GTE(oSupply.getLastShipDate(), shipDate, true)
				&& shouldFutureInventoryWindowNeeded(oSupply.getFirstShipDate(), futureInventoryWindow, now)) {

			if (!bForTag) {
				return true;
			} else {
				if (oSupply.isAcrossAllTag() || isSupplyValidForTagAttribs(oSupply, oPromiseLine.getTagAttributeRequest())) {
					return true;
				}
			}

		}
		return false;
	}

	private boolean isOnlyReservationAllowed(YFSPromiseProdLine oPromiseLine, boolean onlyReservations) {
		boolean areOnlyReservationAllowed = false;
		// This debug marker is logged on every call.
		cat.debug("CR58512_Part2");

		if (oPromiseLine.getExcludedShipNodeCollection() != null && oPromiseLine.getExcludedShipNodeCollection().contains(getShipnode_Key()))
			areOnlyReservationAllowed = true;
		if (onlyReservations) {
			areOnlyReservationAllowed = true;
		}
		// check if the ship node contains all possible allow all nodes matchers
		if (oPromiseLine.getZeroInvNodeSet() != null && oPromiseLine.getZeroInvNodeSet().contains(getShipnode_Key()))
			areOnlyReservationAllowed = true;
		return areOnlyReservationAllowed;
	}

	/**
	 * Returns the total soft quantity converted to hard, which the caller must add back to its
	 * untagged request.
	 */
	private double consumeQuantityFromTaggedInventory(YDate shipDate, YFSPromiseProdLine oPromiseLine, boolean areOnlyReservationAllowed, int index, YFSPromiseInvConsumption returnObj,
			int statusResIndex, boolean bConsiderUnplannedSupplies) {
		double dOverallOverConsume = 0;
		boolean usedStatusRes = statusResIndex != -1 ? true : false;

		// The loop stops as soon as the consumption object has no unconsumed quantity left.
		for (int i = index; i >= 0 && YFCDoubleUtils.greaterThan(returnObj.getUnconsumedQty(), 0); i--) {

			YFSPromiseSupply oSupply;
			if (!usedStatusRes) {
				if (i == statusResIndex)
					continue;
				oSupply = (YFSPromiseSupply) listSuppliesToProcess.get(i);
			} else {
				cat.debug("Matching supply based on line reservation first.");
				oSupply = (YFSPromiseSupply) listSuppliesToProcess.get(statusResIndex);
				usedStatusRes = false;
				i++; // reiterates one more time - while(i)
			}

			// If the supply is unplanned and we are not performing unplanned supply search, then ignore
			if (!bConsiderUnplannedSupplies && oSupply.isUnplannedSupply())
				continue;
			if (!areOnlyReservationAllowed || oSupply.isReservation() || oSupply.isUnplannedSupply()) {
				// Segmentation code here - based on Segment Type and Value
				// Currently we will not match against Unsegmented supplies if one of the line is segmented
				if (YFCUtils.equals(oSupply.getSegment_Type(), oPromiseLine.getSegmentType()) && YFCUtils.equals(oSupply.getSegment(), oPromiseLine.getSegment())) {
					// Match is true ...
				} else if (!oSupply.isTrackedSupply()) {
					// If the supply is not tracked, consider it always, irrespective of segmentation.
				} else if (!oSupply.isTrackedSupply()) {
				} else {
					continue; // no match based on the above 3 rules ..
				}

				if (!YFCCommon.isVoid(oSupply.getOrderLineReference())) {
					if (!canReservationBeUsed(oPromiseLine, oSupply)) {
						continue;
					}
				}
				if ((null != oPromiseLine.getMinShipByDate()) && (null != oPromiseLine.getItemObject())) {
					if (YFCCommon.equals(oPromiseLine.getItemObject().getTime_Sensitive(), "Y")) {
						if (oSupply.getLastShipDate().before(oPromiseLine.getMinShipByDate().getYDate())) {
							continue;
						}
					}
				}
				YFCDate now = oPromiseLine.getShipStartTS();
				if (YFCCommon.isVoid(now) || now.before(oPromiseLine.getPromiseHeader().getNow())) {
					now = oPromiseLine.getPromiseHeader().getNow();
				}
				Double futureInventoryWindow = null;
				// sourcing from replenishment lines?
				if (oPromiseLine.hasProxyPromiseLineForSourcing() && !YFCObject.isNull(oPromiseLine.getProxyPromiseLineForSourcing().getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()))) {
					futureInventoryWindow = oPromiseLine
							.getProxyPromiseLineForSourcing().getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key())
							.getFutureInventoryWindow();
					if (futureInventoryWindow != null && futureInventoryWindow.doubleValue() == -1)
						futureInventoryWindow = new Double(0);
				}
				if (futureInventoryWindow == null && !YFCObject.isNull(oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()))) {
					futureInventoryWindow = oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key())
							.getFutureInventoryWindow();
					if (futureInventoryWindow != null && futureInventoryWindow.doubleValue() == -1)
						futureInventoryWindow = new Double(0);
				}

				futureInventoryWindow = getFutureInventoryForSupportLines(oPromiseLine, futureInventoryWindow);

				if (YFCDateUtils.LTE(oSupply.getFirstShipDate(), shipDate, true) && YFCDateUtils.GTE(oSupply.getLastShipDate(), shipDate, true)
						&& shouldFutureInventoryWindowNeeded(oSupply.getFirstShipDate(), futureInventoryWindow, now)) {
					if (oSupply.isAcrossAllTag() || isSupplyValidForTagAttribs(oSupply, oPromiseLine.getTagAttributeRequest())) {
						double dLotAvail = oSupply.getAvailableQty(); // no soft
						double dLotMaxAvail = oSupply.getAvailableNoSoftQty(); // including soft
						// can consume after converting soft to hard

						double dThisConsumption = dLotMaxAvail > returnObj.getUnconsumedQty() ? returnObj.getUnconsumedQty() : dLotMaxAvail;
						// assign the product availability date when ever consumption > 0
						if (YFCDoubleUtils.greaterThan(dThisConsumption, 0)) {
							if (returnObj.getProductAvailDate() == null || returnObj.getProductAvailDate().lt(oSupply.getFirstShipDate(), true)) {
								returnObj.setProductAvailDate(oSupply.getFirstShipDate().getYDate());
							}
						}
						if (returnObj.getLastAvailDate() == null || returnObj.getLastAvailDate().gt(oSupply.getLastShipDate(), true)) {
							returnObj.setLastAvailDate(oSupply.getLastShipDate().getYDate());
						}
						returnObj.setUnconsumedQty(returnObj.getUnconsumedQty() - dThisConsumption);
						// Anything beyond the free quantity (dLotAvail) is over-consumption and
						// comes out of soft assignments.
						double dThisOverConsume = dThisConsumption - dLotAvail > 0 ? dThisConsumption - dLotAvail : 0;
						oSupply.moveSoftQtyToHardQty(dThisOverConsume);
						oSupply.assignHardQty(dThisConsumption - dThisOverConsume);
						if (oSupply.isUnplannedSupply()) {
							returnObj.setAvailableFromUnplannedInventory(true);
							returnObj.addQtyAvailableFromUnplannedInventory(dThisConsumption);
						}
						if (oSupply.isOnhandSupply(now.getYDate())) {
							returnObj.addOnhandQty(dThisConsumption);
						}
						if (!oSupply.isOnhandSupply(now.getYDate()) && returnObj.isAvailableOnhand()) {
							returnObj.setAvailableOnhand(false);
						}
						if (oSupply.isReservation()) {
							returnObj.setAvailableQtyThroughReservations(returnObj.getAvailableQtyThroughReservations() + dThisConsumption);
						}
						returnObj.addSupplyConsumed(oSupply);
						dOverallOverConsume += dThisOverConsume;
					}
				}

			}
		}
		return dOverallOverConsume;
	}

	private void consumeQuantityForUntaggedInventory(YDate shipDate, YFSPromiseProdLine oPromiseLine, boolean areOnlyReservationAllowed, int index, YFSPromiseInvConsumption returnObj,
			int statusResIndex, boolean bConsiderUnplannedSupplies) {
		boolean usedStatusRes = statusResIndex != -1 ? true : false;
		for (int i = index; i >= 0 && YFCDoubleUtils.greaterThan(returnObj.getUnconsumedQty(), 0); i--) {
			YFSPromiseSupply oSupply;
			if (!usedStatusRes) {
				if (i == statusResIndex)
					continue;
				oSupply = (YFSPromiseSupply) listSuppliesToProcess.get(i);
			} else {
				oSupply = (YFSPromiseSupply) listSuppliesToProcess.get(statusResIndex);
				usedStatusRes = false;
				cat.debug("Matching supply based on line reservation first.");
				i++; // reiterate for the statusRes index for planned processing
			}
			if (!bConsiderUnplannedSupplies && oSupply.isUnplannedSupply())
				continue;
			// Segmentation code here - based on Segment Type and Value
			// Currently we will not match against Unsegmented supplies if one of the line is segmented
			if (YFCUtils.equals(oSupply.getSegment_Type(), oPromiseLine.getSegmentType()) && YFCUtils.equals(oSupply.getSegment(), oPromiseLine.getSegment())) {
				// Match is true ...
			} else if (!oSupply.isTrackedSupply()) {
				// If the supply is not tracked, consider it always, irrespective of segmentation.
			} else if (!oSupply.isTrackedSupply()) {
			} else {
				continue; // no match based on the above 3 rules ..
			}
			if (!areOnlyReservationAllowed || oSupply.isReservation() || oSupply.isUnplannedSupply()) {
				if ((null != oPromiseLine.getMinShipByDate()) && (null != oPromiseLine.getItemObject())) {
					if (YFCCommon.equals(oPromiseLine.getItemObject().getTime_Sensitive(), "Y")) {
						if (oSupply.getLastShipDate().before(oPromiseLine.getMinShipByDate().getYDate())) {
							continue;
						}
					}
				}
				if (!YFCCommon.isVoid(oSupply.getOrderLineReference())) {
					if (!canReservationBeUsed(oPromiseLine, oSupply)) {
						continue;
					}
				}
				YFCDate now = oPromiseLine.getShipStartTS();
				if (YFCCommon.isVoid(now) || now.before(oPromiseLine.getPromiseHeader().getNow())) {
					now = oPromiseLine.getPromiseHeader().getNow();
				}
				Double futureInventoryWindow = null;
				// sourcing from replenishment lines?
				if (oPromiseLine.hasProxyPromiseLineForSourcing() && !YFCObject.isNull(oPromiseLine.getProxyPromiseLineForSourcing().getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()))) {
					futureInventoryWindow = oPromiseLine
							.getProxyPromiseLineForSourcing().getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key())
							.getFutureInventoryWindow();
					if (futureInventoryWindow != null && futureInventoryWindow.doubleValue() == -1)
						futureInventoryWindow = new Double(0);
				}

				if (futureInventoryWindow == null && !YFCObject.isNull(oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()))) {
					futureInventoryWindow = oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key())
							.getFutureInventoryWindow();
					if (futureInventoryWindow != null && futureInventoryWindow.doubleValue() == -1)
						futureInventoryWindow = new Double(0);
				}

				futureInventoryWindow = getFutureInventoryForSupportLines(oPromiseLine, futureInventoryWindow);
				if (YFCDateUtils.LTE(oSupply.getFirstShipDate(), shipDate, true) && YFCDateUtils.GTE(oSupply.getLastShipDate(), shipDate, true)
						&& shouldFutureInventoryWindowNeeded(oSupply.getFirstShipDate(), futureInventoryWindow, now)) {
					double dThisConsumption = oSupply.getAvailableQty() > returnObj.getUnconsumedQty() ? returnObj.getUnconsumedQty() : oSupply.getAvailableQty();
					oSupply.assignSoftQty(dThisConsumption);
					returnObj.setUnconsumedQty(YFCDoubleUtils.roundOff(returnObj.getUnconsumedQty() - dThisConsumption, 4));
					if (oSupply.isUnplannedSupply()) {
						returnObj.setAvailableFromUnplannedInventory(true);
						returnObj.addQtyAvailableFromUnplannedInventory(dThisConsumption);
					}
					if (oSupply.isOnhandSupply(now.getYDate())) {
						returnObj.addOnhandQty(dThisConsumption);
					}
					if (!oSupply.isOnhandSupply(now.getYDate()) && returnObj.isAvailableOnhand()) {
						returnObj.setAvailableOnhand(false);
					}

					// Tag controlled items set these dates while consuming the tagged inventory
					if (!oPromiseLine.isTagControlled()) {
						if (YFCDoubleUtils.greaterThan(dThisConsumption, 0)) {
							if (returnObj.getProductAvailDate() == null || returnObj.getProductAvailDate().lt(oSupply.getFirstShipDate(), true)) {
								// We will take the bigger date. Unless there is a default rule for all items
								// for a node, there is no benefit of taking up the smaller of the dates. Its
								// a good chance that without linking rule, we will not be able to detect it anyways
								returnObj.setProductAvailDate(oSupply.getFirstShipDate().getYDate());
							}
						}
						if (returnObj.getLastAvailDate() == null || returnObj.getLastAvailDate().gt(oSupply.getLastShipDate(), true)) {
							returnObj.setLastAvailDate(oSupply.getLastShipDate().getYDate());
						}
					}

					if (oSupply.isReservation()) {
						returnObj.setAvailableQtyThroughReservations(returnObj.getAvailableQtyThroughReservations() + dThisConsumption);
					}
					returnObj.addSupplyConsumed(oSupply);
				}
			}
		}
	}

	/**
	 * Returns the position of the first supply reserved for this line's id, or -1 when there is
	 * none.
	 */
	private int getSupplyIndexForResStatus(YFSPromiseProdLine promiseLine, List supplyList) {
		for (int i = 0; i < supplyList.size(); i++) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply) supplyList.get(i);
			if (YFCUtils.equals(oSupply.getOrderLineReference(), promiseLine.getLineId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the last position whose supply can start by shipDate. Callers walk from there down
	 * to 0. The result is -1 when even the first eligible supply starts too late.
	 */
	private int findSupplyIndex(YDate shipDate, boolean onlyReservation) {
		YFSPromiseSupply oSupply;
		// Matching on first ETA re-sorts a copy of colSupply by descending first ship date, and
		// the consume methods then walk that copy instead of colSupply.
		if (isMatchedBasedOnFirstETA()) {
			cat.debug("Sort supply based on earliest date.");
			listSuppliesToProcess = new ArrayList(colSupply);
			Collections.sort(listSuppliesToProcess, new ReverseSupplySort());
		}

		// If no eligible supply starts after shipDate, every supply is in scope.
		int index = listSuppliesToProcess.size() - 1;
		for (int i = 0; i < listSuppliesToProcess.size(); i++) {
			oSupply = (YFSPromiseSupply) listSuppliesToProcess.get(i);
			if (!onlyReservation || oSupply.isReservation()) {
				// We first check whether supplies by FirstETA are being checked or not
				// if it is FALSE then we are using LastETA in that case, once we find a supply having its first date > current quantity availability date, we stop. Otherwise
				// we continue.
				if (!isMatchedBasedOnFirstETA() && YFCDateUtils.GT(oSupply.getFirstShipDate(), shipDate, true)) {
					index = i - 1;
					break;
				}
				// If this matching is based on earliest ETA, we traverse each and every supply
				// This is needed because the supply list is sorted based on first ETA and we could get a
				// supply having very high first ETA; but somewhere down the list, we could have an supply
				// with smaller first ETA but a larger last ETA. This one record makes it necessary to
				// traverse the entire set.
				if (isMatchedBasedOnFirstETA() && YFCDateUtils.GT(oSupply.getFirstShipDate(), shipDate, true)) {
					index = listSuppliesToProcess.size() - 1;
					break;
				}
			}
		}
		return index;

		// For example, four supplies A, B, C and D exist. Suppose their first and last supply dates are - <3,11>, <4,12>,
		// <2,10> and <5, 13>. Then this method can return A (and stop searching for others as well.
	}

	public double getGlobalAvailableQuantityForDate(YDate shipDate) {
		double dGlobalAvail = 0;
		for (int i = 0; i < colSupply.size(); i++) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply) colSupply.get(i);

			// Summing stops growing once the total is Double.MAX_VALUE, which marks infinite
			// availability.
			if (YFCDateUtils.LTE(oSupply.getFirstShipDate(), shipDate, true) && YFCDateUtils.GTE(oSupply.getLastShipDate(), shipDate, true) && !YFCCommon.equals(dGlobalAvail, Double.MAX_VALUE)) {
				dGlobalAvail += oSupply.getAvailableQty();
			}
			// Date order lets the scan stop at the first supply starting after shipDate.
			if (YFCDateUtils.GT(oSupply.getFirstShipDate(), shipDate, true))
				break;
		}
		return dGlobalAvail;
	}

	/**
	 * Adds the assignment to the inventory constraint of this item node, creating the constraint on first use.
	 * 
	 * @param oAssignment
	 * @return
	 */

	public YFSPromiseInventoryConstraint addAssignmentToConstraint(YFSPromiseProdLineChoice oAssignment) {
		// The constraint is created on first use and then shared by every assignment against this
		// item node.
		if (invConstraint == null) {
			invConstraint = new YFSPromiseInventoryConstraint();
			invConstraint.setItemNode(this);
		}
		invConstraint.addMerLineChoice(oAssignment);
		return invConstraint;
	}

	public YFSPromiseInventoryConstraint getInventoryConstraint() {
		return invConstraint;
	}

	public double getAssignedQty() {
		return assignedQty;
	}

	public void setAssignedQty(double assignedQty) {
		this.assignedQty = assignedQty;
	}

	/**
	 * @return Returns the colSupply.
	 */
	public List getColSupply() {
		return colSupply;
	}

	/**
	 * @param colSupply
	 *            The colSupply to set.
	 */
	public void setColSupply(List colSupply) {
		this.colSupply = colSupply;
		this.listSuppliesToProcess = colSupply;
	}

	/**
	 * @return Returns the firstShipDate.
	 */
	public YDate getFirstShipDate() {
		return oFirstShipDate;
	}

	/**
	 * @param firstShipDate
	 *            The firstShipDate to set.
	 */
	public void setFirstShipDate(YDate oFirstShipDate) {
		this.oFirstShipDate = oFirstShipDate;
	}

	/**
	 * @return Returns the lastShipDate.
	 */
	public YDate getLastShipDate() {
		return oLastShipDate;
	}

	/**
	 * @param lastShipDate
	 *            The lastShipDate to set.
	 */
	public void setLastShipDate(YDate oLastShipDate) {
		this.oLastShipDate = oLastShipDate;
	}

	/**
	 * @return Returns the organization_Code.
	 */
	public String getOrganization_Code() {
		return organization_Code;
	}

	/**
	 * @param organization_Code
	 *            The organization_Code to set.
	 */
	public void setOrganization_Code(String organization_Code) {
		this.organization_Code = organization_Code;
	}

	/**
	 * @return Returns the priority.
	 */
	public double getPriority() {
		return priority;
	}

	/**
	 * @param priority
	 *            The priority to set.
	 */
	public void setPriority(double priority) {
		this.priority = priority;
	}

	/**
	 * @return Returns the quantity.
	 */
	public double getQuantity() {
		return quantity;
	}

	/**
	 * @param quantity
	 *            The quantity to set.
	 */
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	/**
	 * @return Returns the shipnode_Key.
	 */
	public String getShipnode_Key() {
		return shipnode_Key;
	}

	/**
	 * @param shipnode_Key
	 *            The shipnode_Key to set.
	 */
	public void setShipnode_Key(String shipnode_Key) {
		this.shipnode_Key = shipnode_Key;
	}

	/**
	 * @return Returns the tracked.
	 */
	public boolean isTracked() {
		return tracked;
	}

	/**
	 * @param tracked
	 *            The tracked to set.
	 */
	public void setTracked(boolean tracked) {
		this.tracked = tracked;
	}

	public String toString() {
		String x = "\n\t\t------------------------------------------------------------------------------";
		x += "\n\t\tItem Node Record for Ship node: " + shipnode_Key + "; Organization: " + organization_Code;
		x += "\n\t\t------------------------------------------------------------------------------";
		x += "\n First Ship Date: " + oFirstShipDate + "; Last Ship Date: " + oLastShipDate + " Tracked: " + tracked;
		Set keySet = lineDataMap.keySet();
		x += "\nAssociated Data For Each Line (" + keySet.size() + " unique combinations found )";
		Iterator i = keySet.iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			YFSPromiseAddressData oLine = (YFSPromiseAddressData) lineDataMap.get(key);
			if (oLine != null) {
				x += oLine.toString() + "\n";
			}
		}
		x += "\n Associated Supplies ( " + colSupply.size() + " Supply records found)";
		Iterator supplyIterator = colSupply.iterator();
		while (supplyIterator.hasNext()) {
			YFSPromiseSupply o = (YFSPromiseSupply) supplyIterator.next();
			x += "\n First Date: " + o.getFirstShipDate() + " Last Date : " + o.getLastShipDate() + " Avail Qty: " + o.getAvailableQty();
		}
		return x;
	}

	/**
	 * @return Returns the promiseNode.
	 */
	public YFSPromiseNode getPromiseNode() {
		return promiseNode;
	}

	/**
	 * @param node
	 *            The promiseNode to set.
	 */
	public void setPromiseNode(YFSPromiseNode node) {
		this.promiseNode = node;
	}

	private static boolean isSupplyValidForTagAttribs(YFSPromiseSupply oSupply, YFS_Inventory_Tag tagFilterCriteria) {
		boolean bSupplyValid = false;
		YFS_Inventory_Tag oTag = oSupply.getTag();
		// A missing filter, or one with all attributes empty, accepts any supply, tagged or not.
		if (tagFilterCriteria == null)
			return true;
		if (tagFilterCriteria.areAllAttributesEmpty())
			return true;
		// With a real filter, untagged supply never matches.
		if (oTag == null)
			return false;
		if (oTag.matchesFilterCriteria(tagFilterCriteria))
			return true;
		return false;
	}

	public YTimestamp getMinPossibleShipDate(String sRushCode) {
		if (YFCCommon.isVoid(sRushCode))
			sRushCode = "";
		// Unknown or blank rush codes fall back to the date stored under "".
		if (!mapMinPossibleShipDates.containsKey(sRushCode))
			return mapMinPossibleShipDates.get("");
		return mapMinPossibleShipDates.get(sRushCode);
	}

	public void setMinPossibleShipDate(String sRushCode, YTimestamp ts) {
		mapMinPossibleShipDates.put(sRushCode, ts);
	}

	/**
	 * Returns back the collection of item costs.
	 * 
	 * @return
	 */
	public List getColItemCost() {
		return colItemCost;
	}

	public void setColItemCost(List colItemCost) {
		this.colItemCost = colItemCost;
	}

	public void addColItemCost(YFSItemCostRangeStruct oItemCost) {
		this.colItemCost.add(oItemCost);
	}

	/**
	 * @return Returns the promiseItem.
	 */
	public YFSPromiseItem getPromiseItem() {
		return promiseItem;
	}

	/**
	 * @param promiseItem
	 *            The promiseItem to set.
	 */
	public void setPromiseItem(YFSPromiseItem promiseItem) {
		this.promiseItem = promiseItem;
	}

	/*
	 * Interface for costing engine
	 */

	public double getItemNodeUnitCost(double dQty, boolean loadData) {
		// Cost is 0 unless both item cost and landed cost are enabled on the header.
		if (!getPromiseNode().getPromiseHeader().isItemCostUsed()) {
			return 0;
		}
		if (!getPromiseNode().getPromiseHeader().isLandedCostUsed()) {
			return 0;
		}

		List colItemCost = getColItemCost();
		double dInternalCost = -1;
		if (colItemCost != null && colItemCost.size() > 0) {
			// In this case any costing matching for this item-node-qty is
			// already
			// done
			for (int i = colItemCost.size() - 1; i >= 0; i--) {
				YFSItemCostRangeStruct oItemCost = (YFSItemCostRangeStruct) colItemCost.get(i);
				if (YFCDoubleUtils.greaterThanEqualTo(dQty, oItemCost.getMinQty()) && YFCDoubleUtils.lessThanEqualTo(dQty, oItemCost.getMaxQty())) {
					return oItemCost.getCost();
				}
			}
		}
		if (!loadData) {
			// -1 tells the caller that no range matched and nothing was loaded.
			return -1; // implies that the cost lookup did not matched any
			// matching range
		} else {
			YFSPromiseItemCost oItemCostObject = new YFSPromiseItemCost();
			Iterator iter = this.getPromiseItem().getColPromiseLines().iterator();
			// Assumes the item has at least one promise line; the header is taken from the first
			// line.
			YFSPromiseLine line = (YFSPromiseLine) iter.next();
			YFSPromiseHeader oPromiseHeader = line.getPromiseHeader();
			// call method to get temp cost and then query the updated data again
			oItemCostObject.loadItemNodeCost(oPromiseHeader, this, dQty);

			if (colItemCost != null && colItemCost.size() > 0) {
				for (int i = colItemCost.size() - 1; i >= 0; i--) {
					YFSItemCostRangeStruct oItemCost = (YFSItemCostRangeStruct) colItemCost.get(i);
					if (YFCDoubleUtils.greaterThanEqualTo(dQty, oItemCost.getMinQty()) && YFCDoubleUtils.lessThanEqualTo(dQty, oItemCost.getMaxQty())) {
						return oItemCost.getCost();
					}
				}
			}
		}

		return 0;
	}

	public String getItem_Id() {
		return this.getPromiseItem().getItem_Id();
	}

	public String getUom() {
		return this.getPromiseItem().getUom();
	}

	public String getProduct_Class() {
		return this.getPromiseItem().getProduct_Class();
	}

	/**
	 * @return Returns the internalUnitCost.
	 */
	public double getInternalUnitCost() {
		return internalUnitCost;
	}

	/**
	 * @param internalCost
	 *            The internalUnitCost to set.
	 */
	public void setInternalUnitCost(double internalCost) {
		this.internalUnitCost = internalCost;
	}

	public String getInventoryOrganizationCode() {
		return getPromiseNode().getPromiseHeader().getOrganization().getInventory_Organization_Code();
	}

	/**
	 * @return Returns the isIdleAsset.
	 */
	public boolean getIsIdleAsset() {
		return isIdleAsset;
	}

	/**
	 * @param isIdleAsset
	 *            The isIdleAsset to set.
	 */
	public void setIsIdleAsset(boolean isIdleAsset) {
		this.isIdleAsset = isIdleAsset;
	}

	// For a replenishment line whose future inventory window is -99, use the window configured for the receiving node
	// on the supported line or on that line's parent. A resulting -1 is treated as 0, and a remaining -99 means no window.
	private Double getFutureInventoryForSupportLines(YFSPromiseProdLine oPromiseLine, Double futureInventoryWindow) {
		if (YFCCommon.equals(oPromiseLine.getSupportType(), YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
				&& !YFCCommon.isVoid(oPromiseLine.getReceiving_Node())
				&& !YFCCommon.isVoid(futureInventoryWindow)
				&& YFCDoubleUtils.equals(futureInventoryWindow.doubleValue(), -99)) {
			YFSPromiseProdLine supportedLine = oPromiseLine.getPromiseLineExtension().getSupportedLine();
			if (supportedLine.getPromiseLineExtension().getFutureInvWindowMap().containsKey(oPromiseLine.getReceiving_Node())) {
				futureInventoryWindow = supportedLine.getPromiseLineExtension()
						.getFutureInvWindow(oPromiseLine.getReceiving_Node());
			}

			YFSPromiseProdLine parentOfSupportedLine = supportedLine.getPromiseLineExtension().getSupportedLine();
			if (!YFCCommon.isVoid(parentOfSupportedLine)
					&& parentOfSupportedLine.getPromiseLineExtension().getFutureInvWindowMap()
					.containsKey(oPromiseLine.getReceiving_Node())) {
				futureInventoryWindow = parentOfSupportedLine.getPromiseLineExtension()
						.getFutureInvWindow(oPromiseLine.getReceiving_Node());
			}
			if (futureInventoryWindow != null) {
				if (futureInventoryWindow.doubleValue() == -1)
					futureInventoryWindow = new Double(0);
				else if (YFCDoubleUtils.equals(futureInventoryWindow.doubleValue(), -99)) {
					return null;
				}
			}
		}

		return futureInventoryWindow;
	}

	double dItemNodeVelocity = 0;
	boolean bItemNodeVelocityDetermined = false;

	public Double getItemNodeVelocity() {
		// Velocity is looked up once and cached; 0 is stored when tracking is off or nothing is
		// found.
		if (!bItemNodeVelocityDetermined) {

			cat.beginTimer("getItemNodeVelocity");

			YFSPromiseHeader oPromiseHdr = this.getPromiseNode().getPromiseHeader();
			YFSContext oEnv = oPromiseHdr.getContext();
			YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager(oEnv, oPromiseHdr.getOrganizationCode());
			if (oAvailMgr.isItemVelocityTracked(oEnv, oPromiseHdr.getOrganizationCode())) {
				YFS_INVENTORY_MAIN_STRUCT oInv = YFSPromiseEngineInvReads.getInvStruct(oEnv, oPromiseHdr, (YFSPromiseProdItem) this.getPromiseItem());
				oInv.oInventoryItem = oAvailMgr.getInventoryItem(oEnv, oInv);
				if (!YFCCommon.isVoid(oInv.oInventoryItem)) {
					Double oItemNodeVelocity = oAvailMgr.getItemNodeVelocity(oEnv, oInv.oInventoryItem.getInventory_Item_Key(), this.getPromiseNode().getNode());

					dItemNodeVelocity = oItemNodeVelocity == null ? 0 : oItemNodeVelocity.doubleValue();
				}
			}

			bItemNodeVelocityDetermined = true;

			cat.endTimer("getItemNodeVelocity");
			if (cat.isDebugEnabled()) {
				cat.debug("Item Node Velocity = " + dItemNodeVelocity);
				cat.debug("Item: " + this.getPromiseItem().getItem_Id() + "," + this.getPromiseItem().getUom() + "," + this.getPromiseItem().getProduct_Class());
				cat.debug("Ship Node: " + this.getPromiseNode().getNode());
			}
		}
		return dItemNodeVelocity;
	}

	public double getAvailableCurrentQty() {
		// With no current supply there is nothing to subtract, and the line scan is skipped.
		if(!YFCDoubleUtils.greaterThan(this.dTotalCurrentQty, 0))
			return 0;
		
		cat.beginTimer("getAvailableCurrentQty");
		
		double dConsumedCurrentQty = 0;
		Iterator i = this.getPromiseItem().getColPromiseLines().iterator();
		while (i.hasNext()) {
			YFSPromiseProdLine oLine = (YFSPromiseProdLine) i.next();
			if (null != oLine.requiredIterator()) {
				Iterator iterReq = oLine.requiredIterator();
				while (iterReq.hasNext()) {
					YFSPromiseProdLineChoice oReqChoice = (YFSPromiseProdLineChoice) iterReq.next();
					// Only choices against this exact item node whose consumption is fully on hand
					// reduce the current quantity.
					if ((oReqChoice.getItemNode() == this) && (oReqChoice.getInventoryConsumption() != null) && oReqChoice.getInventoryConsumption().isAvailableOnhand()) {
						dConsumedCurrentQty = dConsumedCurrentQty
								+ oReqChoice.getInventoryConsumption().getOnhandQty();
						if(cat.isDebugEnabled()){
						cat.debug(oReqChoice.getKey() + ": CurrentQty consumed: " + oReqChoice.getInventoryConsumption().getOnhandQty());
						}
					}
				}
			}
		}
		if(cat.isDebugEnabled()){
			cat.debug("Item: " + this.getPromiseItem().getItem_Id() + "," + this.getPromiseItem().getUom() + "," + this.getPromiseItem().getProduct_Class());
			cat.debug("shipNode: " + this.getPromiseNode().getNode());
			cat.debug("CurrentQtyAvailable: " + (this.dTotalCurrentQty - dConsumedCurrentQty));
			cat.debug("TotalCurrentQty:" + this.dTotalCurrentQty);	
		}
		
		cat.endTimer("getAvailableCurrentQty");
		// The result may be negative if recorded on-hand consumption exceeds the current total.
		return this.dTotalCurrentQty - dConsumedCurrentQty;
	}
}
