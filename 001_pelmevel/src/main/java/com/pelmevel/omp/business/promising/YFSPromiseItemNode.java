/*
 * Holds one item at one ship node during promising: it gathers supply records through addSupply,
 * answers availability queries for a ship date, and consumes supply for a demand line into a
 * YFSPromiseInvConsumption. Supplies are read as ordered by first ship date. The availability
 * methods walk forward and stop at the first supply that starts after the date. consumeQuantity
 * finds the last eligible index and walks backward, taking tag-matched supply as hard quantity
 * before any supply as soft quantity. The promise node with its header must be set before
 * addSupply, and the promise item before the cost, velocity or current-quantity methods. The class
 * also keeps quantity-range costs, a lazily read velocity and per-rush-code minimum ship dates.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.omp.promising.YFSItemCostRangeStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseItemNodeCostInterface;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * The objects help in maintaining the database rows of Item And Node. Basically
 * these objects are the objects that are being trakced through reservations ,
 * locking and inventory consumption.
 */

public class YFSPromiseItemNode implements YFSPromiseItemNodeCostInterface {
	// standard Logger
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSPromiseItemNode.class);

	private String shipnode_Key;
	private String organization_Code;

	/**
	 * Earliest first ship date and latest last ship date over all added supplies; addSupply widens
	 * them as supplies arrive.
	 */
	private YDate oFirstShipDate;
	private YDate oLastShipDate;
	/**
	 * Sum of the available quantity of every supply passed to addSupply; later consumption does
	 * not lower it.
	 */
	private double quantity = 0.0;
	private double assignedQty = 0.0;

	/**
	 * Starts true and becomes false as soon as one untracked supply is added; only reset or
	 * setTracked restores it.
	 */
	private boolean tracked = true;
	private double priority = 0.0;
	
	/**
	 * -1 until a cost is set through setInternalUnitCost; reset puts it back to -1.
	 */
	private double internalUnitCost = -1;

	// collection of supply objects
	private List colSupply = new ArrayList();
	private YTimestamp minPossibleShipDate = null;
	/**
	 * Keyed by rush code; the empty-string key holds the default that getMinPossibleShipDate falls
	 * back to.
	 */
	private Map<String, YTimestamp> mapMinPossibleShipDates = new HashMap<String, YTimestamp>();
	/*
	 * stores the data from demand - line which are consuming the supply , this
	 * can be used for filetering purposes
	 */
	private Map lineDataMap = new HashMap();

	/*
	 * invnetory constraint object , which stores the additional proposals
	 */
	private YFSPromiseInventoryConstraint invConstraint = null;

	/*
	 * a referece to the promise node
	 */
	private YFSPromiseNode promiseNode = null;

	/*
	 * list of YFSItemCostRangeStruct
	 */
	private List colItemCost = new ArrayList();

	/*
	 * a reference to promise item
	 */
	private YFSPromiseItem promiseItem = null;
	
	/*
	 * flag marking whether the object represents an iddle asset
	 */
	private boolean isIdleAsset = false;
	/**
	 * The list that consumeQuantity and findSupplyIndex index into. It is the same list as
	 * colSupply until earliest-ETA matching replaces it with a sorted copy; reset and setColSupply
	 * point it back at colSupply.
	 */
	private List listSuppliesToProcess = colSupply;
	/**
	 * When true, consumeQuantity sorts a copy of the supplies by descending first ship date before
	 * consuming.
	 */
	private boolean bUseEarliestSupply=false;

	public YFSPromiseItemNode() {

	}

	/**
	 * Clears supplies, quantities, dates, line data and the constraint so the object can be
	 * reused. The ship node, organization, promise node and item links, item cost ranges, the
	 * earliest-ETA flag, the rush-code map and the cached velocity are kept.
	 */
	public void reset() {
		this.oFirstShipDate = null;
		this.oLastShipDate = null;
		this.quantity = 0.0;
		this.assignedQty = 0.0;
		this.dTotalCurrentQty = 0;
		this.tracked = true;
		this.priority = 0.0;
		this.internalUnitCost = -1;
		this.colSupply = new ArrayList();
		listSuppliesToProcess = colSupply;
		this.minPossibleShipDate = null;
		this.lineDataMap = new HashMap();
		this.invConstraint = null;
		this.isIdleAsset = false;
	}

	/**
	 * Appends a supply and updates the running totals: total quantity, tracked flag, ship-date
	 * range and current quantity. getPromiseNode().getPromiseHeader() is dereferenced here, so the
	 * promise node must be set first. The supply is appended at the end, so callers must add
	 * supplies in first-ship-date order for the date scans to be correct.
	 */
	protected void addSupply(YFSPromiseSupply oSupply) {
		if(cat.isDebugEnabled()){
			cat.debug("adding supply record : " + oSupply.getShipnode_Key() + " For ship date of " + oSupply.getFirstShipDate() + " with avl qty as " + oSupply.getAvailableQty());
		}
		this.quantity += oSupply.getAvailableQty();
		if (!oSupply.isTrackedSupply())
			this.tracked = false;
		colSupply.add(oSupply);
		if (YFCDateUtils.LT(oSupply.getFirstShipDate(), oFirstShipDate, true))
			oFirstShipDate = oSupply.getFirstShipDate().getYDate();
		if (YFCDateUtils.GT(oSupply.getLastShipDate(), oLastShipDate, true))
			oLastShipDate = oSupply.getLastShipDate().getYDate();
		// Only supply that can ship by the database date counts toward the current quantity.
		if (YFCDateUtils.LTE(oSupply.getFirstShipDate(), getPromiseNode().getPromiseHeader().getContext().getDBDate(), true))
			this.dTotalCurrentQty += oSupply.getAvailableQty();
	}

	/**
	 * One entry per key; adding again under the same key replaces the earlier data.
	 */
	protected void addDataForLine(String sKey, YFSPromiseAddressData oDataLine) {
		lineDataMap.put(sKey, oDataLine);
	}

	protected YFSPromiseAddressData getDataForLine(String sKey) {
		return (YFSPromiseAddressData) lineDataMap.get(sKey);
	}

	protected Map getLineDataMap() {
		return lineDataMap;
	}

	/**
	 * Returns how much of this node's supply a line could use on shipDate, without consuming it.
	 * Each supply must first pass the node, segment, reservation, time-sensitivity and
	 * future-window filters. The result is the no-soft quantity capped by the plain available
	 * quantity. dummyConsmuption is used only to clear its available-on-hand flag.
	 */
	public double getAvailableQuantityForDate(YDate shipDate,
			YFSPromiseProdLine oPromiseLine,
			YFSPromiseInvConsumption dummyConsmuption) {
		// An excluded node, or a node in the line's zero-inventory set, may still serve the line,
		// but only from reservations or unplanned supply.
		boolean areOnlyReservationAllowed = false;
		if (oPromiseLine.getExcludedShipNodeCollection() != null
				&& oPromiseLine.getExcludedShipNodeCollection().contains(
						getShipnode_Key())) {
			areOnlyReservationAllowed = true;
		}
		if (oPromiseLine.getZeroInvNodeSet() != null
				&& oPromiseLine.getZeroInvNodeSet().contains(getShipnode_Key())) {
			areOnlyReservationAllowed = true;
		}

		double dGlobalAvail = 0.0;
		double dLotAvail = 0.0;
		double dNoSoftAvail = 0.0;
		// Walks colSupply and not listSuppliesToProcess, so earliest-ETA sorting does not change
		// the order read here.
		for (int i = 0; i < this.colSupply.size(); i++) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply) this.colSupply.get(i);
			if (areOnlyReservationAllowed) {
				if (!(oSupply.isReservation() || oSupply
						.isUnplannedSupply())) {
					continue;
				}
			}
			// A supply passes when its segment type and segment both equal the line's, or when it
			// is untracked.
			if (!(((YFCUtils.equals(oSupply.getSegment_Type(), oPromiseLine
					.getSegmentType())) && (YFCUtils.equals(oSupply.getSegment(),
					oPromiseLine.getSegment())))
					|| !oSupply.isTrackedSupply() || !oSupply
					.isTrackedSupply())) {
				continue;
			}
			// Supply without an order line reference is open to any line; referenced supply is
			// usable only when canReservationBeUsed matches it to this line.
			if (!(YFCCommon.isVoid(oSupply.getOrderLineReference()) || canReservationBeUsed(
					oPromiseLine, oSupply))) {
				continue;
			}
			//For time sesnitive item do not consume supply
			if(oPromiseLine.getMinShipByDate() !=null && oPromiseLine.getItemObject()!=null && YFCCommon.equals(oPromiseLine.getItemObject().getTime_Sensitive(), "Y")){
				// For a time-sensitive item with a minimum ship-by date, a supply whose window
				// ends before that date is skipped.
				if(oSupply.getLastShipDate().before(oPromiseLine.getMinShipByDate().getYDate()))
					continue;
			}
			// The reference time is the later of the line's ship start and the header's current
			// time; a void ship start falls back to the header time.
			YFCDate now = oPromiseLine.getShipStartTS();
			if(YFCCommon.isVoid(now) || now.before(oPromiseLine.getPromiseHeader().getNow()))
				now = oPromiseLine.getPromiseHeader().getNow();
			// The future inventory window comes from this node's sourcing criteria for the line,
			// with -1 treated as a window of 0. A replenishment line without such criteria borrows
			// the supported line's criteria. If that is missing and the supported line is a
			// substitution, it uses the current sourcing rule detail of the supported line's own
			// supported line.
			Double futureInventoryWindow = null;
			if (!YFCObject.isNull(oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()))) {
				futureInventoryWindow = oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()).getFutureInventoryWindow();
				if (futureInventoryWindow != null && futureInventoryWindow == -1.0) {
					futureInventoryWindow = new Double(0.0);
				}
			} 
			else if (YFCCommon.equals(oPromiseLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)) {
				if (oPromiseLine.getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()) != null) {
					futureInventoryWindow = oPromiseLine.getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()).getFutureInventoryWindow();
				} else if (YFCCommon.equals(oPromiseLine.getPromiseLineExtension().getSupportedLine().getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_SUBS)) {
					if (oPromiseLine.getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getSupportedLine() != null && oPromiseLine.getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getCurrentSourcingRuleDetail() != null) {
						futureInventoryWindow = oPromiseLine.getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getSupportedLine().getPromiseLineExtension().getCurrentSourcingRuleDetail().getFuture_Inventory_Window();
					}
				}
				if (futureInventoryWindow != null
				          && futureInventoryWindow == -1.0) {
				      futureInventoryWindow = new Double(0.0);
				    }
			}
			
			// For replenishment lines, a window of -99 is then replaced by a value looked up for
			// the receiving node.
			futureInventoryWindow = getFutureInventoryForSupportLines(oPromiseLine, futureInventoryWindow);
			
			// Only supplies whose first to last ship date range contains shipDate count, and only
			// when they also start within the future window.
			if (YFCDateUtils.LTE(oSupply.getFirstShipDate(), shipDate, true)
					&& YFCDateUtils.GTE(oSupply.getLastShipDate(), shipDate,
							true)) {
				if(shouldFutureInventoryWindowNeeded(oSupply.getFirstShipDate(), futureInventoryWindow, now)){
					dGlobalAvail += oSupply.getAvailableQty();
					// One counted supply that is not on hand as of now is enough to mark the probe
					// consumption as not available on hand.
					if(!oSupply.isOnhandSupply(now.getYDate())&& dummyConsmuption.isAvailableOnhand()){
						dummyConsmuption.setAvailableOnhand(false);
					}
					// For a tag-controlled line, all counted supply adds to the global total. Only
					// supply valid across all tags or matching the requested tag attributes adds
					// to the no-soft total. Non-tagged lines add the plain available quantity.
					if (oPromiseLine.isTagControlled()) {
						if (oSupply.isAcrossAllTag()
								|| isSupplyValidForTagAttribs(oSupply,
										oPromiseLine.getTagAttributeRequest()))
							dNoSoftAvail += oSupply.getAvailableNoSoftQty();
					} 
					else {
						dNoSoftAvail += oSupply.getAvailableQty();
					}
				}
			}
			// Stops at the first supply starting after shipDate, relying on first-ship-date order;
			// supplies after it are never read.
			if (YFCDateUtils.GT(oSupply.getFirstShipDate(), shipDate, true)) {
				break;
			}
		}
		// Example: if matching supplies give global 10 and no-soft 12, the method returns 10.
		if (dNoSoftAvail > dGlobalAvail)
			dNoSoftAvail = dGlobalAvail;
		double dReturnQty = dNoSoftAvail;
		return dReturnQty;
	}

	/**
	 * Takes effect at the next consumeQuantity call, which then builds the sorted copy.
	 */
	public void setMatchedBasedOnFirstETA(boolean bEarliestSupplyUsed) 
	{
		bUseEarliestSupply = bEarliestSupplyUsed;
	}
	
	public boolean isMatchedBasedOnFirstETA() 
	{
		return bUseEarliestSupply;
	}
	
	/**
	 * Matches the supply's order line reference against the line's id, then the line's order line
	 * reference, and for a support line with a supported line, that line's id and order line
	 * reference; any match allows consumption.
	 */
	private boolean canReservationBeUsed(YFSPromiseProdLine promiseLine,
			YFSPromiseSupply supply) {
		/**
		 * This condition will return true in the case where the promise is
		 * being called from the getting the Assosiated Date for the purpose of
		 * Schedule . If we encounter reservations matching to the same key we
		 * need to consume the supply.
		 */
		if (YFCCommon.equals(supply.getOrderLineReference(),
				promiseLine.getLineId())) {
			return true;
		} else if (YFCCommon.equals(supply.getOrderLineReference(),
				promiseLine.getOrderLineReference())) {
			return true;
		}
		/*
		 * In case the line is support line , we also need to check if the
		 * reservations are up for substitution
		 */
		else if (!YFCCommon.isVoid(promiseLine.getSupportType())
				&& promiseLine.getPromiseLineExtension().getSupportedLine() != null) {
			if (YFCCommon.equals(supply.getOrderLineReference(), promiseLine
					.getPromiseLineExtension().getSupportedLine().getLineId())) {
				return true;
			} else if (YFCCommon.equals(supply.getOrderLineReference(),
					promiseLine.getPromiseLineExtension().getSupportedLine()
							.getOrderLineReference())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null window means no limit, so the supply passes. Otherwise the first ship date must not
	 * be later than the date YFCDate.getNewDate derives from now and the window. The window is
	 * truncated by intValue, so 2.7 acts as 2.
	 */
	private boolean shouldFutureInventoryWindowNeeded(YDate firstShipDate, Double futureInventoryWindow, YFCDate now) {
		boolean shouldFutureInventoryUsed = false;
		if (futureInventoryWindow != null) {
			shouldFutureInventoryUsed = YFCDateUtils.LTE(firstShipDate, now.getNewDate(futureInventoryWindow.intValue()), true);
		} 
		else {
			shouldFutureInventoryUsed = true;
		}
		return shouldFutureInventoryUsed;
	}

	/**
	 * Orders supplies by descending first ship date. Two supplies with equal dates compare as 0.
	 */
	static class ReverseSupplySort implements Comparator{
		/**
		 * Because consumeQuantity walks its list from the highest index down, this descending
		 * order makes it reach the earliest supply first.
		 */
		public int compare(Object o1, Object o2) {
			YFSPromiseSupply oSupply1 = ((YFSPromiseSupply) o1);
			YFSPromiseSupply oSupply2 = ((YFSPromiseSupply) o2);
			
			if(YFCDateUtils.GT(oSupply1.getFirstShipDate(),oSupply2.getFirstShipDate(),true))
				return -1;
			else if(YFCDateUtils.GT(oSupply2.getFirstShipDate(),oSupply1.getFirstShipDate(),true))
				return 1;
			else
				return 0;
		}
	}
	
	/**
	 * Consumes up to dUnconsumeQty from supplies available on shipDate and records the result in
	 * inputObj, or in a new object when inputObj is null. Tagged inventory is taken first as hard
	 * quantity. Any over-consumption from soft stock is then put back on the demand and covered,
	 * with the remaining untagged passes, as soft quantity. In each pair of passes, unplanned
	 * supply is only allowed in the second pass.
	 */
	public YFSPromiseInvConsumption consumeQuantity(YDate shipDate,
			YFSPromiseProdLine oPromiseLine, double dUnconsumeQty,
			boolean onlyReservations,
			YFSPromiseInvConsumption inputObj) {

		if(isMatchedBasedOnFirstETA()){
			//sort based on earliest date
			cat.debug("Sort supply based on earliest date.");
			// The copy keeps colSupply in insertion order for the other methods, while the sorted
			// copy stays in use until reset or setColSupply.
			listSuppliesToProcess = new ArrayList(colSupply);
			Collections.sort(listSuppliesToProcess, new ReverseSupplySort());			
		}
		boolean areOnlyReservationAllowed = false;
		cat.debug("CR58512_Part2");
		if (oPromiseLine.getExcludedShipNodeCollection() != null
				&& oPromiseLine.getExcludedShipNodeCollection().contains(
						getShipnode_Key())) {
			areOnlyReservationAllowed = true;
		}		
		// onlyReservations also restricts findSupplyIndex, so only reservations can end its scan.
		if (onlyReservations) {
			areOnlyReservationAllowed = true;
		}
		
		int index = findSupplyIndex(shipDate, onlyReservations);
		YFSPromiseInvConsumption returnObj = new YFSPromiseInvConsumption();
		// A passed-in object is reused, and its unconsumed quantity is overwritten with
		// dUnconsumeQty below rather than added to.
		if (inputObj != null) {
			returnObj = inputObj;
		} else {
			returnObj = new YFSPromiseInvConsumption();
		}
		returnObj.setUnconsumedQty(dUnconsumeQty);

		// No supply starts on or before shipDate, so the object comes back with the full quantity
		// unconsumed.
		if (index < 0) {
			return returnObj;
		}
		
		// The zero-inventory restriction is applied only after the index is found, so it does not
		// affect findSupplyIndex.
		if (oPromiseLine.getZeroInvNodeSet() != null
				&& oPromiseLine.getZeroInvNodeSet().contains(getShipnode_Key())) {
			areOnlyReservationAllowed = true;
		}

		// A supply reserved for this line's id, if any, is offered to each pass before the
		// date-ordered scan.
		int statusResIndex = getSupplyIndexForResStatus(oPromiseLine, listSuppliesToProcess);
		boolean usedStatusRes = true;
		if(statusResIndex == -1)
		{
			usedStatusRes = false;
		}
		
		double dOverallOverConsume = 0.0;
		// Check for a tagged item.For tagged Items there
		// will be Tag Attributes , we need to date match them and make sure
		// that if requested quantity is satisfied
		// we return the quantity corresponding to the date
		if (oPromiseLine.isTagControlled()) {		
			dOverallOverConsume = consumeQuantityFromTaggedInventory(shipDate, oPromiseLine, areOnlyReservationAllowed, index, returnObj, statusResIndex, false);			
			dOverallOverConsume += consumeQuantityFromTaggedInventory(shipDate, oPromiseLine, areOnlyReservationAllowed, index, returnObj, statusResIndex, true);			
			// If tagged supply could not cover the demand, untagged supply is not tried for a
			// tag-controlled line.
			if (returnObj.getUnconsumedQty() > 0) {
				return returnObj; // no need to consider un-tagged supply
			}
		}
		// Example: the demand is 10 and a tagged supply has 6 available and 10 available without
		// soft holds. The tagged pass consumes 10 with 4 over-consumed, so 4 becomes unconsumed
		// again for the untagged passes to cover.
		returnObj.setUnconsumedQty(returnObj.getUnconsumedQty() + dOverallOverConsume);

		// consider first consuming un-tagged inventory if any..
		consumeQuantityForUntaggedInventory(shipDate, oPromiseLine, areOnlyReservationAllowed, index, returnObj, statusResIndex, false);
		consumeQuantityForUntaggedInventory(shipDate, oPromiseLine, areOnlyReservationAllowed, index, returnObj, statusResIndex, true);
				
		return returnObj;
	}

	/**
	 * Consumes tag-matching supply as hard quantity, from index down to 0, and returns the total
	 * quantity taken beyond each supply's plain availability. The line's status reservation
	 * supply, when present, is tried once before the scan and skipped when the scan reaches its
	 * index. With bConsiderUnplannedSupplies false, unplanned supply is skipped.
	 */
	private double consumeQuantityFromTaggedInventory(YDate shipDate, YFSPromiseProdLine oPromiseLine, boolean areOnlyReservationAllowed, int index, YFSPromiseInvConsumption returnObj, int statusResIndex, boolean bConsiderUnplannedSupplies)
	{
		double dOverallOverConsume = 0.0;
		boolean usedStatusRes = statusResIndex != -1;
		for (int i = index; i >= 0; i--) 
		{
			if(returnObj.getUnconsumedQty() <=0.0) 
				break;
			YFSPromiseSupply oSupply = null;
			// usedStatusRes is true only on the first iteration when a status reservation exists.
			// That iteration reads the reserved supply and leaves i unchanged for the next round
			// through the increment that follows.
			if(!usedStatusRes){
				if (i == statusResIndex) {
					continue;
				}
				oSupply = ((YFSPromiseSupply) this.listSuppliesToProcess.get(i));
			}
			else {
				cat.debug("Matching supply based on line reservation first.");
				oSupply = ((YFSPromiseSupply) this.listSuppliesToProcess.get(statusResIndex));
				usedStatusRes = false;
				i++;
			}				
			if ((!bConsiderUnplannedSupplies && oSupply.isUnplannedSupply())) {
				continue;
			}
	
			if (areOnlyReservationAllowed) {
				if (!(oSupply.isReservation() || oSupply
						.isUnplannedSupply())) {
					continue;
				}
			}
	
			if (!(((YFCUtils.equals(oSupply
					.getSegment_Type(), oPromiseLine
					.getSegmentType())) && (YFCUtils
					.equals(oSupply.getSegment(), oPromiseLine
							.getSegment())))
					|| !oSupply.isTrackedSupply()
					|| !oSupply.isTrackedSupply()))  {
				continue;
			}
	
			if (!(YFCCommon.isVoid(oSupply
					.getOrderLineReference()) || canReservationBeUsed(
					oPromiseLine, oSupply))) {
				continue;
			}
	
			//For times sensitive items do not consume supply which does not meet the minimum ship by date requirement
			if(oPromiseLine.getMinShipByDate() !=null && oPromiseLine.getItemObject()!=null && YFCCommon.equals(oPromiseLine.getItemObject().getTime_Sensitive(), "Y")){
				if(oSupply.getLastShipDate().before(oPromiseLine.getMinShipByDate().getYDate())){
					continue;
				}
					
			}
	
			YFCDate now = oPromiseLine.getShipStartTS();
			if(YFCCommon.isVoid(now) || now.before(oPromiseLine.getPromiseHeader().getNow()))
				now = oPromiseLine.getPromiseHeader().getNow();
			
			// Here the window comes only from this node's sourcing criteria and the support-line
			// lookup; the replenishment fallback used in getAvailableQuantityForDate is not
			// applied.
			Double futureInventoryWindow = null;
			if (!YFCObject.isNull(oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()))) {
				futureInventoryWindow = oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()).getFutureInventoryWindow();
				if (futureInventoryWindow != null && futureInventoryWindow == -1.0) {
					futureInventoryWindow = new Double(0.0);
				}
			} 
			
			futureInventoryWindow = getFutureInventoryForSupportLines(oPromiseLine, futureInventoryWindow);
			if (YFCDateUtils.LTE(oSupply.getFirstShipDate(), shipDate, true) 
					&& YFCDateUtils.GTE(oSupply.getLastShipDate(),shipDate, true) 
					&& shouldFutureInventoryWindowNeeded(oSupply.getFirstShipDate(), futureInventoryWindow, now) 
					&& (oSupply.isAcrossAllTag() || isSupplyValidForTagAttribs(oSupply, oPromiseLine.getTagAttributeRequest()))) {
				double dLotAvail = oSupply.getAvailableQty();
				double dLotMaxAvail = oSupply.getAvailableNoSoftQty();
				// Up to the no-soft quantity may be taken, which can exceed the plain available
				// quantity.
				double dThisConsumption = dLotMaxAvail > returnObj.getUnconsumedQty() ? returnObj.getUnconsumedQty() : dLotMaxAvail;
				// The product availability date becomes the latest first ship date among supplies
				// that gave a positive amount. The last availability date becomes the earliest
				// last ship date among every matching supply.
				if (YFCDoubleUtils.greaterThan(dThisConsumption, 0.0) && (returnObj.getProductAvailDate() == null || returnObj.getProductAvailDate().lt(oSupply.getFirstShipDate(), true))) {
					returnObj.setProductAvailDate(oSupply.getFirstShipDate().getYDate());
				}
				if (returnObj.getLastAvailDate() == null ||
						returnObj.getLastAvailDate().gt(oSupply.getLastShipDate(), true)) {
					returnObj.setLastAvailDate(oSupply.getLastShipDate().getYDate());
				}
				returnObj.setUnconsumedQty(returnObj.getUnconsumedQty()	- dThisConsumption);
				// The part above the plain available quantity is turned from soft into hard stock
				// first; the rest is assigned directly as hard quantity. Example: with 6 available
				// and 8 taken, 2 moves soft to hard and 6 is assigned hard.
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
				if (!oSupply.isOnhandSupply(now.getYDate())&& returnObj.isAvailableOnhand()) {
					returnObj.setAvailableOnhand(false);
				}
				if (oSupply.isReservation()) {
					returnObj.setAvailableQtyThroughReservations(returnObj.getAvailableQtyThroughReservations() + dThisConsumption);
				}
				returnObj.addSupplyConsumed(oSupply);
				// Each supply's over-consumption is summed and returned so the caller can put that
				// amount back on the demand.
				dOverallOverConsume += dThisOverConsume;
			}
		}
		
		return dOverallOverConsume;
	}

	/**
	 * Same scan as the tagged pass, including the status reservation handling, but any supply
	 * passing the filters is used. Each supply gives at most its plain available quantity,
	 * assigned as soft quantity, and no over-consumption arises.
	 */
	private void consumeQuantityForUntaggedInventory(YDate shipDate, YFSPromiseProdLine oPromiseLine, boolean areOnlyReservationAllowed, int index, YFSPromiseInvConsumption returnObj, int statusResIndex, boolean bConsiderUnplannedSupplies) 
	{
		double dThisConsumption = 0.0;
		boolean usedStatusRes = statusResIndex != -1;
		
		for (int i = index; i >= 0; i--) 
		{
			if(returnObj.getUnconsumedQty() <=0.0) 
				break;

			YFSPromiseSupply oSupply = null;
			if(!usedStatusRes){
				if (i == statusResIndex) {
					continue;
				}
				oSupply = ((YFSPromiseSupply) this.listSuppliesToProcess.get(i));
			}
			else {
				oSupply = (YFSPromiseSupply) this.listSuppliesToProcess.get(statusResIndex);
				usedStatusRes = false;
				cat.debug("Matching supply based on line reservation first.");					
				i++;
			}				
			
			if ((!bConsiderUnplannedSupplies && oSupply.isUnplannedSupply())) {
				continue;
			}
	
			if (!(((YFCUtils.equals(oSupply.getSegment_Type(),
					oPromiseLine.getSegmentType())) && (YFCUtils.equals(
					oSupply.getSegment(), oPromiseLine.getSegment())))
					|| !oSupply.isTrackedSupply()
					|| !oSupply.isTrackedSupply())) {
				continue;
			}
	
			if (areOnlyReservationAllowed) {
				if (!(oSupply.isReservation() || oSupply
						.isUnplannedSupply())) {
					continue;
				}
			}
	
			//For times sensitive items do not consume supply which does not meet the minimum ship by date requirement
			if(oPromiseLine.getMinShipByDate() !=null && oPromiseLine.getItemObject()!=null && YFCCommon.equals(oPromiseLine.getItemObject().getTime_Sensitive(), "Y")){
				if(oSupply.getLastShipDate().before(oPromiseLine.getMinShipByDate().getYDate()))
					continue;
			}
			
			// Unlike the tagged pass, the reservation-reference filter wraps the consumption
			// instead of skipping early; the effect is the same.
			if ((YFCCommon.isVoid(oSupply.getOrderLineReference()) ||
					canReservationBeUsed(oPromiseLine, oSupply))) {
				
				YFCDate now = oPromiseLine.getShipStartTS();
				if(YFCCommon.isVoid(now) || now.before(oPromiseLine.getPromiseHeader().getNow()))
					now = oPromiseLine.getPromiseHeader().getNow();
				
				Double futureInventoryWindow = null;
				if (!YFCObject.isNull(oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()))) {
					futureInventoryWindow = oPromiseLine.getPromiseLineExtension().getPromiseSourcingCriteria(getShipnode_Key()).getFutureInventoryWindow();
					if (futureInventoryWindow != null && futureInventoryWindow == -1.0) {
						futureInventoryWindow = new Double(0.0);
					}
				} 
				
				futureInventoryWindow = getFutureInventoryForSupportLines(oPromiseLine, futureInventoryWindow);
				if (YFCDateUtils.LTE(oSupply.getFirstShipDate(), shipDate, true) 
						&& YFCDateUtils.GTE(oSupply.getLastShipDate(), shipDate,true) 
						&& shouldFutureInventoryWindowNeeded(oSupply.getFirstShipDate(), futureInventoryWindow, now)) {				
					
					// Takes the smaller of the supply's available quantity and what is still
					// unconsumed; example: 4 available against 7 needed takes 4 and leaves 3.
					dThisConsumption = oSupply.getAvailableQty() > returnObj.getUnconsumedQty()? returnObj.getUnconsumedQty(): oSupply.getAvailableQty();
					oSupply.assignSoftQty(dThisConsumption);
					returnObj.setUnconsumedQty(returnObj.getUnconsumedQty() - dThisConsumption);
					if (oSupply.isUnplannedSupply()) {
						returnObj.setAvailableFromUnplannedInventory(true);
						returnObj
								.addQtyAvailableFromUnplannedInventory(dThisConsumption);
					}
					if (oSupply.isOnhandSupply(now.getYDate())) {
						returnObj.addOnhandQty(dThisConsumption);
					}
					if (!oSupply.isOnhandSupply(now.getYDate())
							&& returnObj.isAvailableOnhand()) {
						returnObj.setAvailableOnhand(false);
					}
					// For tag-controlled lines the dates were already set by the tagged pass, so
					// only non-tagged lines update them here.
					if (!oPromiseLine.isTagControlled()) {
						if (YFCDoubleUtils.greaterThan(dThisConsumption, 0.0)
								&& (returnObj.getProductAvailDate() == null || 
										returnObj.getProductAvailDate().lt(oSupply.getFirstShipDate(),true)))
							returnObj.setProductAvailDate(oSupply.getFirstShipDate().getYDate());
						if (returnObj.getLastAvailDate() == null ||
								returnObj.getLastAvailDate().gt(oSupply.getLastShipDate(),true))
							returnObj.setLastAvailDate(oSupply.getLastShipDate().getYDate());					
					}
					if (oSupply.isReservation()) {
						returnObj
								.setAvailableQtyThroughReservations(returnObj.getAvailableQtyThroughReservations()
												+ dThisConsumption);
					}
					returnObj.addSupplyConsumed(oSupply);
				}
			}
		}
	}

	/**
	 * Returns the first supply whose order line reference equals the line id, or -1 when none
	 * does.
	 */
	private int getSupplyIndexForResStatus(YFSPromiseProdLine promiseLine, List colSupply2) {
		for (int i = 0; i < colSupply2.size(); i++) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply) colSupply2.get(i);
			if (YFCUtils.equals(oSupply.getOrderLineReference(), promiseLine
					.getLineId()))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the last index whose supply starts on or before shipDate. Example: supplies start on
	 * days 1, 5 and 9 and shipDate is day 7, so the scan stops at day 9 and returns 1. A shipDate
	 * before day 1 gives -1.
	 */
	private int findSupplyIndex(YDate shipDate, boolean onlyReservation) {
		int index = listSuppliesToProcess.size() - 1;
		for (int i = 0; i < listSuppliesToProcess.size(); i++) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply) listSuppliesToProcess
					.get(i);
			if (onlyReservation) {
				if (!oSupply.isReservation()) {
					continue;
				}
			}
			if (!isMatchedBasedOnFirstETA() && YFCDateUtils
					.GT(oSupply.getFirstShipDate(), shipDate, true)) {
				// When matching on earliest ETA the list is in descending order, so the scan never
				// ends early and the last index is kept.
				// Otherwise the list is read as ordered by first ship date: the first supply that starts
				// after the ship date ends the scan, and the index just before it is returned.
				// When no supply starts later, the last index is kept. With reservations only,
				// supplies that are not reservations are never able to end the scan.
				index = i - 1;
				break;
			}
		}
		return index;
	}

	/**
	 * Sums the available quantity of every supply whose ship window contains shipDate, ignoring
	 * lines, tags and reservations. It stops at the first supply starting later, so it relies on
	 * first-ship-date order in colSupply.
	 */
	public double getGlobalAvailableQuantityForDate(YDate shipDate) {
		double dGlobalAvail = 0.0;

		for (int i = 0; i < this.colSupply.size(); i++) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply) this.colSupply.get(i);
			if (YFCDateUtils.LTE(oSupply.getFirstShipDate(), shipDate,
					true)
					&& YFCDateUtils.GTE(oSupply.getLastShipDate(), shipDate,
							true)) {
				// Once the sum equals Double.MAX_VALUE exactly, further supplies are not added.
				if (!YFCCommon.equals(dGlobalAvail, Double.MAX_VALUE)){	// prevent overflow
					dGlobalAvail += oSupply.getAvailableQty();
				}
			}
			if (YFCDateUtils.GT(oSupply.getFirstShipDate(), shipDate,
					true)) {
				break;
			}
		}
		return dGlobalAvail;
	}

	/**
	 * Creates the constraint on first use and links it back to this item node; later assignments
	 * are added to the same constraint.
	 */
	public YFSPromiseInventoryConstraint addAssignmentToConstraint(
			YFSPromiseProdLineChoice oAssignment) {

		if (invConstraint == null) {
			invConstraint = new YFSPromiseInventoryConstraint();
			invConstraint.setItemNode(this);
		}
		invConstraint.addMerLineChoice(oAssignment);
		return this.invConstraint;
	}

	/**
	 * @return Returns the invConstraint.
	 */
	public YFSPromiseInventoryConstraint getInventoryConstraint() {
		return invConstraint;
	}

	/**
	 * @return Returns the assignedQty.
	 */
	public double getAssignedQty() {
		return assignedQty;
	}

	/**
	 * @param assignedQty
	 *            The assignedQty to set.
	 */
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
		// Also resets the consumption list to this list, dropping any earliest-ETA sorted copy.
		this.colSupply = colSupply;
		this.listSuppliesToProcess = colSupply;
	}

	/**
	 * @return Returns the oFirstShipDate.
	 */
	public YDate getFirstShipDate() {
		return oFirstShipDate;
	}

	/**
	 * @param firstShipDate
	 *            The oFirstShipDate to set.
	 */
	public void setFirstShipDate(YDate firstShipDate) {
		this.oFirstShipDate = firstShipDate;
	}

	/**
	 * @return Returns the oLastShipDate.
	 */
	public YDate getLastShipDate() {
		return oLastShipDate;
	}

	/**
	 * @param lastShipDate
	 *            The oLastShipDate to set.
	 */
	public void setLastShipDate(YDate lastShipDate) {
		this.oLastShipDate = lastShipDate;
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

	/**
	 * Builds a multi-line debug report of the node, its per-line data and each supply's dates and
	 * available quantity.
	 */
	public String toString() {
		String x = "\n\t\t------------------------------------------------------------------------------";
		x += "\n\t\tItem Node Record for Ship node: " + this.shipnode_Key
				+ "; Organization: " + this.organization_Code;
		x += "\n\t\t------------------------------------------------------------------------------";
		x += "\n First Ship Date: " + this.oFirstShipDate + "; Last Ship Date: "
				+ this.oLastShipDate + " Tracked: " + tracked;
		Set keySet = lineDataMap.keySet();
		x += "\nAssociated Data For Each Line (" + keySet.size()
				+ " unique combinations found )";
		for (Iterator i = keySet.iterator(); i.hasNext();) {
			String a = (String) i.next();
			YFSPromiseAddressData oLine = (YFSPromiseAddressData) lineDataMap
					.get(a);
			if (oLine != null) {
				x += oLine.toString() + "\n";
			}
		}
		x += "\n Associated Supplies ( " + this.colSupply.size()
				+ " Supply records found)";
		for (Iterator i = this.colSupply.iterator(); i.hasNext();) {
			YFSPromiseSupply o = (YFSPromiseSupply) i.next();
			x += "\n First Date: " + o.getFirstShipDate() + " Last Date : "
					+ o.getLastShipDate() + " Avail Qty: "
					+ o.getAvailableQty();
		}
		return x;
	}

	public YFSPromiseNode getPromiseNode() {
		return promiseNode;
	}

	public void setPromiseNode(YFSPromiseNode node) {
		this.promiseNode = node;
	}

	/**
	 * Supply is valid when no tag filter is given or the filter has no attributes set. Otherwise
	 * it must carry a tag that matches the filter.
	 */
	private static boolean isSupplyValidForTagAttribs(YFSPromiseSupply oSupply,
			YFS_Inventory_Tag tagFilterCriteria) {
		boolean bSupplyValid = false;
		YFS_Inventory_Tag oTag = oSupply.getTag();
		if (tagFilterCriteria == null)
			return true;
		if (tagFilterCriteria.areAllAttributesEmpty())
			return true;
		if (oTag == null)
			return false;
		if (oTag.matchesFilterCriteria(tagFilterCriteria)) {
			return true;
		}
		return bSupplyValid;
	}

	/**
	 * A void rush code is looked up as the empty string. A code with no entry of its own falls
	 * back to the empty-string entry, which may itself be null.
	 */
	public YTimestamp getMinPossibleShipDate(String sRushCode) {
		if (YFCCommon.isVoid(sRushCode))
			sRushCode = "";
		if(!mapMinPossibleShipDates.containsKey(sRushCode))
			return mapMinPossibleShipDates.get("");
		return mapMinPossibleShipDates.get(sRushCode);
	}

	/**
	 * The rush code is stored as given, without the void-to-empty mapping used by the getter.
	 */
	public void setMinPossibleShipDate(String sRushCode, YTimestamp ts) {
		mapMinPossibleShipDates.put(sRushCode, ts);
	}

	/**
	 * @return Returns the colItemCost.
	 */
	public List getColItemCost() {
		return colItemCost;
	}

	/**
	 * @param colItemCost
	 *            The colItemCost to set.
	 */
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

	/**
	 * Returns 0.0 unless the header uses both item cost and landed cost. Otherwise it returns the
	 * cost of the first range, searched from last to first, whose inclusive min and max contain
	 * dQty. Example: with ranges 0–10 at 5 and 10–100 at 4, a quantity of 10 matches the later
	 * range first and costs 4. A miss gives -1.0 when loadData is false, or a load and second
	 * search, falling back to 0.0.
	 */
	public double getItemNodeUnitCost(double dQty, boolean loadData) {
		if (this.getPromiseNode().getPromiseHeader().isItemCostUsed()
				&& this.getPromiseNode().getPromiseHeader().isLandedCostUsed()) {
			List colItemCost = this.getColItemCost();
			double dInternalCost = -1.0;
			if (colItemCost != null && colItemCost.size() > 0) {
				// go thru the collection in reverse order
				for (int i = colItemCost.size() - 1; i >= 0; i--) {
					YFSItemCostRangeStruct oItemCost = (YFSItemCostRangeStruct) colItemCost
							.get(i);
					if (YFCDoubleUtils.greaterThanEqualTo(dQty, oItemCost
							.getMinQty())
							&& YFCDoubleUtils.lessThanEqualTo(dQty, oItemCost
									.getMaxQty()))
						return oItemCost.getCost();
				}
			}
			if (!loadData) {
				return -1.0;
			}
			YFSPromiseItemCost proxy = new YFSPromiseItemCost();
			// The header is taken from the first promise line of the promise item, so the item
			// must have at least one line here.
			YFSPromiseHeader oPromiseHeader = ((YFSPromiseLine) this
					.getPromiseItem().getColPromiseLines().iterator().next())
					.getPromiseHeader();
			YFSPromiseItemCost.loadItemNodeCost(oPromiseHeader, this, dQty);
			// The second search reads the same list reference taken before the load.
			if (colItemCost != null && colItemCost.size() > 0) {
				// go thru the collection in reverse order
				for (int i = colItemCost.size() - 1; i >= 0; i--) {
					YFSItemCostRangeStruct oItemCost = (YFSItemCostRangeStruct) colItemCost
							.get(i);
					if (YFCDoubleUtils.greaterThanEqualTo(dQty, oItemCost
							.getMinQty())
							&& YFCDoubleUtils.lessThanEqualTo(dQty, oItemCost
									.getMaxQty()))
						return oItemCost.getCost();
				}
			}
		} else {
			return 0.0;
		}
		return 0.0;
	}

	/**
	 * This and the next two getters, like the cost and velocity methods, need the promise item to
	 * be set.
	 */
	public String getItem_Id() {
		return this.getPromiseItem().getItem_Id();
	}

	public String getUom() {
		return this.getPromiseItem().getUom();
	}

	public String getProduct_Class() {
		return this.getPromiseItem().getProduct_Class();
	}

	public double getInternalUnitCost() {
		return this.internalUnitCost;
	}

	public void setInternalUnitCost(double internalCost) {
		this.internalUnitCost = internalCost;
	}

	public String getInventoryOrganizationCode() {
		return this.getPromiseNode().getPromiseHeader().getOrganization()
				.getInventory_Organization_Code();
	}

	public boolean getIsIdleAsset() {
		return isIdleAsset;
	}

	public void setIsIdleAsset(boolean isIdleAsset) {
		this.isIdleAsset = isIdleAsset;
	}
	
	/**
	 * Applies only to replenishment support lines with a receiving node whose window is exactly
	 * -99. The supported line's window for the receiving node replaces it, then the window of the
	 * supported line's own supported line takes precedence when that line has one. Example: -99
	 * with a supported-line map entry of 5 for the receiving node gives 5. With no entry, -99 is
	 * returned unchanged.
	 */
	private Double getFutureInventoryForSupportLines(YFSPromiseProdLine oPromiseLine, Double futureInventoryWindow){
		
		if (YFCCommon.equals(oPromiseLine.getSupportType(),YFSPromiseConsts.YFS_SUPPORT_TYPE_REPLEN)
				&& !YFCCommon.isVoid(oPromiseLine.getReceiving_Node())
				&& !YFCCommon.isVoid(futureInventoryWindow)
				&& YFCDoubleUtils.equals(futureInventoryWindow.doubleValue(), -99.0)) {

			YFSPromiseProdLine supportedLine = oPromiseLine.getPromiseLineExtension().getSupportedLine();			
			if (supportedLine.getPromiseLineExtension().getFutureInvWindowMap().containsKey(oPromiseLine.getReceiving_Node())) {
				
				futureInventoryWindow = supportedLine.getPromiseLineExtension().getFutureInvWindow(oPromiseLine.getReceiving_Node());
			}
			
			//In case of substitution , the PromiseprodlineExtension attached to the line is that of the base line
			//and it is this line that in the end consumes the inventory.
			YFSPromiseProdLine parentOfSupportedLine = supportedLine.getPromiseLineExtension().getSupportedLine();
			if(!YFCCommon.isVoid(parentOfSupportedLine)){
				if(parentOfSupportedLine.getPromiseLineExtension().getFutureInvWindowMap().containsKey(oPromiseLine.getReceiving_Node()))
					futureInventoryWindow = parentOfSupportedLine.getPromiseLineExtension().getFutureInvWindow(oPromiseLine.getReceiving_Node());
			}
			// As elsewhere, a stored window of -1 is treated as a window of 0.
			if (futureInventoryWindow != null && futureInventoryWindow == -1.0) {
				futureInventoryWindow = new Double(0.0);
			}
		}
		return futureInventoryWindow;
	}
	
	

	/**
	 * Reads velocity from the availability manager on the first call only and caches it. The flag
	 * is set even when velocity tracking is off or no inventory item is found, so those cases
	 * return 0 on every later call.
	 */
	public Double getItemNodeVelocity() {
		if (!bItemNodeVelocityDetermined) {

			cat.beginTimer("getItemNodeVelocity");

			YFSPromiseHeader oPromiseHdr = this.getPromiseNode().getPromiseHeader();
			YFSContext oEnv = oPromiseHdr.getContext();
			YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager();
			if (oAvailMgr.isItemVelocityTracked(oEnv, oPromiseHdr.getOrganizationCode())) {
				YFS_INVENTORY_MAIN_STRUCT oInv = YFSPromiseEngineInvReads.getInvStruct(oEnv, oPromiseHdr, (YFSPromiseProdItem) this.getPromiseItem());
				oInv.oInventoryItem = oAvailMgr.getInventoryItem(oEnv, oInv);
				if (!YFCCommon.isVoid(oInv.oInventoryItem)) {
					Double oItemNodeVelocity = oAvailMgr.getItemNodeVelocity(oEnv, oInv.oInventoryItem.getInventory_Item_Key(), this.getPromiseNode().getNode());

					// A null velocity from the manager is stored as 0.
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

	/**
	 * Returns current quantity, meaning supply that could ship by the database date when it was
	 * added, minus what this item's lines have already taken on hand from this node. Example: a
	 * total of 20 with two choices holding 5 and 3 on hand gives 12.
	 */
	public double getAvailableCurrentQty() {
		// A total that is not positive short-circuits to 0 without scanning the lines.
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
					// Only required choices that point at this exact item node object and whose
					// consumption is marked available on hand are subtracted.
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
		return this.dTotalCurrentQty - dConsumedCurrentQty;
	}

	/**
	 * Cached result of getItemNodeVelocity; it stays 0 when no velocity could be read.
	 */
	double dItemNodeVelocity = 0;

	/**
	 * Set once velocity has been looked up; reset does not clear it.
	 */
	boolean bItemNodeVelocityDetermined = false;

	/**
	 * Sum of available quantity from supplies whose first ship date is on or before the database
	 * date when added; reset clears it.
	 */
	private double dTotalCurrentQty = 0;
}
