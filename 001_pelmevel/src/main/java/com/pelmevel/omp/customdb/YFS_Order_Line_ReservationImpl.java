/*
 * Extends the order-line reservation record with the rules for reading it from XML, comparing it,
 * splitting and merging it, and turning it into inventory demand. Each instance tracks three
 * linked amounts: its quantity, the part already allocated, and a map from reservation ID to the
 * quantity still to be drawn from that reservation, with a running total of that map. readXML
 * fills the map and defaults the key, tag and demand type. blockQuantity and
 * performInventoryUpdates then draw first on named reservations through consumeReservations and
 * cover the rest with performStandardAllocations. Both build their inventory request with
 * getInvMainStruct. The allocated quantity must be set before the quantity arithmetic runs,
 * because getAllocatedQuantity throws while it is unset.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSReserveOrder;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ReservationDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand_Type;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVReservationStruct;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.StringHolder;
import com.pelmevel.shared.inv.INVNodeCapacityAdjustmentStruct;

public class YFS_Order_Line_ReservationImpl extends YFS_Order_Line_Reservation {
	/**
	 * One logger for all instances, used for debug and verbose output and for the named timers
	 * that wrap the inventory methods.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line_ReservationImpl.class);
	/**
	 * Cached demand type definition, null until readDemandTypeDefn first loads it.
	 */
	YFS_Inventory_Demand_Type oDemandType = null;

	/**
	 * The reservation ID is stored with getQuantity(), which at this point holds the Quantity just
	 * read by super.readXML. The mandatory checks then throw YFS10364 for a missing ItemID, Node
	 * or Quantity. After that come the tag, demand type and key defaults.
	 */
	public YFS_Order_Line_Reservation readXML(YFCElement element) {
		YFS_Order_Line_Reservation retVal = super.readXML(element);
		if (!YFCCommon.isVoid(element.getAttribute("ReservationID"))) {
			addReservationToMap(element.getAttribute("ReservationID"),
					getQuantity());
		}
		if (YFCCommon.isVoid(getItem_Id())) {
			throwExForMandatoryAttribute("ItemID");
		}
		if (YFCCommon.isVoid(getNode_Key())) {
			throwExForMandatoryAttribute("Node");
		}
		// Checks that the attribute is present, not its value, so Quantity="0" passes.
		if (!element.hasAttribute("Quantity")) {
			throwExForMandatoryAttribute("Quantity");
		}
		// Runs after the ItemID check because tag defaulting looks up item details by item ID.
		defaultTagNumber(this);
		if (YFCCommon.isVoid(getDemand_Type())) {
			// The default demand type comes from the order's document type configuration, so the
			// order must be reachable here.
			setDemand_Type(YCPFactory.getInstance().getDocument((YFSContext) getDBContext(), getOrder().getDocument_Type())
					.getDemandTypeForOrderReservations());
		}
		// A supplied key is kept; a new unique key is generated only when none was given.
		if (YFCCommon.isVoid(getOrder_Line_Reservation_Key())) {
			setOrder_Line_Reservation_Key(YFS_Order_Line_ReservationDBHome.getInstance().getUniqueKey(getDBContext(), getTableCode()));
		}
		return retVal;
	}

	/**
	 * Sets a tag number only for items whose tag control flag is "Y" or "S"; any other flag leaves
	 * the tag untouched. The first lookup refreshes the cached item so the flag matches the
	 * current item, UOM and product class. The tag lookup then reuses that cached item.
	 */
	protected static void defaultTagNumber(YFS_Order_Line_Reservation oRsv) {
		if (YFCCommon.equals(oRsv.getItemDetails(true).getTag_Control_Flag(), "Y")
				|| YFCCommon.equals(oRsv.getItemDetails(true).getTag_Control_Flag(), "S")) {
			String sTagNumber = INVFactory.getInstance().getInventoryUpdate().getTagNoFromCriteria(
							(YFSContext) oRsv.getDBContext(), oRsv,
							oRsv.getItemDetails(false));
			oRsv.setTag_Number(sTagNumber);
		}
	}

	/**
	 * Never returns. The exception names the element and the missing attribute so the message can
	 * identify which input failed.
	 */
	private void throwExForMandatoryAttribute(String sAttrName) {
		YFCException ex = new YFCException("YFS10364"); //$NON-NLS-1$
		ex.setAttribute("Element", "OrderLineReservation"); //$NON-NLS-1$
		ex.setAttribute("Attribute", sAttrName); //$NON-NLS-1$
		throw ex;
	}

	/**
	 * Item details cache filled by getItemDetails; a refresh replaces it.
	 */
	private YFS_Item _oItem = null;

	/**
	 * Looks the item up by the order's enterprise key, item ID, product class and UOM. This
	 * happens only when nothing is cached or a refresh is asked for. When the lookup yields
	 * nothing, a new empty item is cached in its place.
	 */
	public YFS_Item getItemDetails(boolean bRefresh) {
		if (this._oItem == null || bRefresh) {
			this._oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(
							(YFSContext) getDBContext(), getOrder()
									.getEnterprise_Key(), getItem_Id(), getProduct_Class(),
							getUom());
			if (this._oItem == null) {
				this._oItem = YFS_Item.newInstance(getDBContext());
			}
		}
		return this._oItem;
	}

	/**
	 * Lowers quantity and allocated quantity by the same amount and leaves the reservation map
	 * alone; for example quantity 10 and allocated 6, consuming 4, gives 6 and 2.
	 */
	public void consumeQuantities(double dQty) {
		setAllocated_Quantity(getAllocatedQuantity() - dQty);
		setQuantity(getQuantity() - dQty);
	}

	/**
	 * Null means the allocated quantity was never set, which is kept distinct from zero.
	 */
	private Double allocated_Quantity = null;

	/**
	 * Strict accessor: throws when the allocated quantity is unset, whereas getAllocated_Quantity
	 * returns the nullable value.
	 */
	public double getAllocatedQuantity() {
		Double d = allocated_Quantity;
		if (d == null) {
			throw new YFCException("allocated qty not set"); //$NON-NLS-1$
		}
		return d.doubleValue();
	}

	public Double getAllocated_Quantity() {
		return allocated_Quantity;
	}

	public void setAllocated_Quantity(double aVal) {
		this.allocated_Quantity = new Double(aVal);
	}

	/**
	 * Another reservation is compared on all criteria, including dates and demand type. An order
	 * line is compared against its procure-from node when it has one, otherwise against its ship
	 * node. Any other type throws IllegalArgumentException.
	 */
	public int compareTo(Object o) {
		if (o instanceof YFS_Order_Line_Reservation) {
			return compareTo((YFS_Order_Line_Reservation) o, false, false);
		}
		if (o instanceof YFS_Order_Line) {
			return compareTo((YFS_Order_Line) o, !YFCCommon.isVoid(((YFS_Order_Line) o).getProcure_From_Node()));
		}
		throw new IllegalArgumentException("Not a reservation or an order line"); //$NON-NLS-1$
	}

	/**
	 * The order of keys is item, UOM, product class, tag, node, then dates unless
	 * bIgnoreDatesMatch, then demand type unless bIgnoreDemandTypeMatch. The first difference
	 * decides the result.
	 */
	public int compareTo(YFS_Order_Line_Reservation other, boolean bIgnoreDemandTypeMatch, boolean bIgnoreDatesMatch) {
		int icmp = YFCCommon.compareStrings(getItem_Id(), other.getItem_Id());
		if (icmp != 0) {
			return icmp;
		}
		icmp = YFCCommon.compareStrings(getUom(), other.getUom());
		if (icmp != 0) {
			return icmp;
		}
		icmp = YFCCommon.compareStrings(getProduct_Class(), other.getProduct_Class());
		if (icmp != 0) {
			return icmp;
		}
		icmp = YFCCommon.compareStrings(getTag_Number(), other.getTag_Number());
		if (icmp != 0) {
			return icmp;
		}
		icmp = YFCCommon.compareStrings(getNode_Key(), other.getNode_Key());
		if (icmp != 0) {
			return icmp;
		}
		if (!bIgnoreDatesMatch) {
			// The availability date is compared only when the other side has one; if the other's
			// date is void, this step is skipped even if this one is set.
			if (!YFCCommon.isVoid(other.getProduct_Availability_Date())) {
				icmp = compareDates(getProduct_Availability_Date(), other.getProduct_Availability_Date());
				if (icmp != 0) {
					return icmp;
				}
			}
			icmp = compareDates(getReq_Reservation_Date(), other.getReq_Reservation_Date());
			if (icmp != 0) {
				return icmp;
			}
		}
		if (!bIgnoreDemandTypeMatch) {
			icmp = YFCCommon.compareStrings(getDemand_Type(), other.getDemand_Type());
			if (icmp != 0) {
				return icmp;
			}
		}
		return 0;
	}

	/**
	 * Tag and demand type are not compared here; only item, the chosen node, and this reservation
	 * date against the line's requested ship date.
	 */
	private int compareTo(YFS_Order_Line line, boolean bForProcurement) {
		int icmp = compareItem(line);
		if (icmp != 0) {
			return icmp;
		}
		if (bForProcurement) {
			icmp = YFCCommon.compareStrings(getNode_Key(), line.getProcure_From_Node());
		} else {
			icmp = YFCCommon.compareStrings(getNode_Key(), line.getShipnode_Key());
		}
		if (icmp != 0) {
			return icmp;
		}
		icmp = compareDates(getReq_Reservation_Date(), line.getReq_Ship_Date());
		if (icmp != 0) {
			return icmp;
		}
		return 0;
	}

	/**
	 * Node choice when procurement is considered: the line's procure-from node if set, else the
	 * schedule's. Otherwise: the line's ship node if set, else the schedule's ship node. The
	 * schedule is dereferenced only in those fallback branches. Dates are not compared.
	 */
	public int compareExceptDate(YFS_Order_Line line, YFS_Order_Line_Schedule oSchedule, boolean bConsiderProcurements) {
		int icmp = compareItem(line);
		if (icmp != 0) {
			return icmp;
		}
		String sNode = null;
		if (bConsiderProcurements && !YFCCommon.isVoid(line.getProcure_From_Node())) {
			sNode = line.getProcure_From_Node();
		} else if (bConsiderProcurements) {
			sNode = oSchedule.getProcure_From_Node();
		} else if (!YFCCommon.isVoid(line.getShipnode_Key())) {
			sNode = line.getShipnode_Key();
		} else {
			sNode = oSchedule.getShip_Node();
		}
		icmp = YFCCommon.compareStrings(getNode_Key(), sNode);
		if (icmp != 0) {
			return icmp;
		}
		return 0;
	}

	/**
	 * Same as the four-argument form with times taken into account.
	 */
	public int compareTo(YFS_Order_Line_Schedule schedule, YFS_Order_Line line, boolean bForProcurement) {
		return compareTo(schedule, line, bForProcurement, false);
	}

	/**
	 * Item fields come from the line; tag, node and expected shipment date come from the schedule.
	 * With bIgnoreTimes, only the day parts of the dates are compared.
	 */
	public int compareTo(YFS_Order_Line_Schedule schedule, YFS_Order_Line line, boolean bForProcurement, boolean bIgnoreTimes) {
		int icmp = compareItem(line);
		if (icmp != 0) {
			return icmp;
		}
		icmp = YFCCommon.compareStrings(getTag_Number(), schedule.getTag_Number());
		if (icmp != 0) {
			return icmp;
		}
		if (bForProcurement) {
			icmp = YFCCommon.compareStrings(getNode_Key(), schedule.getProcure_From_Node());
		} else {
			icmp = YFCCommon.compareStrings(getNode_Key(), schedule.getShip_Node());
		}
		if (icmp != 0) {
			return icmp;
		}
		icmp = compareDates(getReq_Reservation_Date(), schedule.getExpected_Shipment_Date(), bIgnoreTimes);
		if (icmp != 0) {
			return icmp;
		}
		return 0;
	}

	/**
	 * Compares item ID, UOM and product class in that order and returns the first non-zero result.
	 */
	public int compareItem(YFS_Order_Line line) {
		int icmp = YFCCommon.compareStrings(getItem_Id(), line.getItem_Id());
		if (icmp != 0) {
			return icmp;
		}
		icmp = YFCCommon.compareStrings(getUom(), line.getUom());
		if (icmp != 0) {
			return icmp;
		}
		icmp = YFCCommon.compareStrings(getProduct_Class(), line.getProduct_Class());
		if (icmp != 0) {
			return icmp;
		}
		return 0;
	}

	/**
	 * Maps each reservation ID to the quantity still to be drawn from it. _dTotalQtyInReservations
	 * holds the sum of these values; addReservationToMap, splitQty and consumeReservations update
	 * both together.
	 */
	private Map _colReservations = new HashMap();
	private double _dTotalQtyInReservations = 0.0D;

	/**
	 * Returns the live map, so entries changed through it are not reflected in the running total.
	 */
	public Map getReservationMap() {
		return this._colReservations;
	}

	/**
	 * Adds to any existing entry for the ID; adding ("R1", 3) twice leaves R1 at 6 and raises the
	 * total by 6.
	 */
	public void addReservationToMap(String reservationId, double qty) {
		Double dPrev = (Double) this._colReservations.get(reservationId);
		this._dTotalQtyInReservations += qty;
		if (dPrev == null) {
			this._colReservations.put(reservationId, new Double(qty));
		} else {
			this._colReservations.put(reservationId, new Double(dPrev.doubleValue() + qty));
		}
	}

	/**
	 * Merges the other reservation's map entries, quantity and allocated quantity into this one.
	 * Both sides must have an allocated quantity set. The other object is not changed.
	 */
	public void consolidateWith(YFS_Order_Line_Reservation oRsv) {
		Iterator i = oRsv.getReservationMap().entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry ent = (Map.Entry) i.next();
			addReservationToMap((String) ent.getKey(), ((Double) ent.getValue()).doubleValue());
		}
		setQuantity(getQuantity() + oRsv.getQuantity());
		setAllocated_Quantity(getAllocatedQuantity() + oRsv.getAllocatedQuantity());
	}

	/**
	 * Fields not copied to a split-off reservation: the key, the quantity, which is set
	 * separately, and the audit and lock columns.
	 */
	private static Set _excludedSplitFields = new HashSet(Arrays.asList(new String[] {
			"OrderLineReservationKey", "Quantity", "Createprogid", "Createts", "Createuserid", "Modifyprogid",
			"Modifyts", "Modifyuserid", "Lockid" }));

	/**
	 * Example: quantity 10, allocated 7, reserved total 5, split 4. Then 6 remains, the split
	 * takes max(7-6, 0) = 1 allocated and min(5, 4) = 4 reserved. Result: new has 4 and 1, this
	 * has 6 and 6.
	 */
	public YFS_Order_Line_Reservation splitQty(double dQtyToSplit) {
		double dQtyAvailableForSplit = Math.min(dQtyToSplit, getQuantity());

		cat.debug("Splitting reservation, qty avail for split: " + dQtyAvailableForSplit); //$NON-NLS-1$
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("SPLIT BASE: " + this); //$NON-NLS-1$
		}
		// A zero or negative request, or an empty quantity, returns null and leaves this
		// reservation unchanged.
		if (dQtyAvailableForSplit <= 0.0D) {
			return null;
		}
		double dQtyRemaining = getQuantity() - dQtyAvailableForSplit;
		// Allocation stays with the remaining part as far as it fits; only the excess moves to the
		// split.
		double dAllocatedQtyForSplit = Math.max(getAllocatedQuantity() - dQtyRemaining, 0.0D);
		double dReservationQtyForSplit = Math.min(this._dTotalQtyInReservations, dQtyAvailableForSplit);

		YFS_Order_Line_ReservationImpl oNewReservation = (YFS_Order_Line_ReservationImpl) newInstance(getDBContext());
		// A fresh key is needed because the key is excluded from the copy below.
		oNewReservation.setOrder_Line_Reservation_Key(YFS_Order_Line_ReservationDBHome.getInstance().getUniqueKey(getDBContext(),
						getTableCode()));
		Iterator i = getXMLAttributeNames().iterator();
		while (i.hasNext()) {
			String sAttr = (String) i.next();
			if (!_excludedSplitFields.contains(sAttr)) {
				oNewReservation.setAttrForXMLName(sAttr, getAttrForXMLName(sAttr));
			}
		}
		// Extended attributes are copied under their "Extn_" XML names, with no exclusions.
		if (getXMLExtendedAttributeNames() != null) {
			Iterator extnIter = getXMLExtendedAttributeNames().iterator();
			while (extnIter.hasNext()) {
				String sAttr = "Extn_" + (String)extnIter.next(); //$NON-NLS-1$
				oNewReservation.setAttrForXMLName(sAttr, getAttrForXMLName(sAttr));
			}
		}
		oNewReservation.setQuantity(dQtyAvailableForSplit);
		oNewReservation.setAllocated_Quantity(dAllocatedQtyForSplit);
		// The tag is recomputed for the copy, based on its own item details.
		defaultTagNumber(oNewReservation);

		setQuantity(getQuantity() - dQtyAvailableForSplit);
		setAllocated_Quantity(getAllocatedQuantity() - dAllocatedQtyForSplit);

		// Moves reserved quantity entry by entry in the map's iteration order. A partly drawn
		// entry is reduced, and an emptied one is removed through the iterator so the loop can
		// continue.
		if (dReservationQtyForSplit > 0.0D) {
			Iterator rsv = this._colReservations.entrySet().iterator();
			while (rsv.hasNext() && dReservationQtyForSplit > 0.0D) {
				Map.Entry ent = (Map.Entry) rsv.next();
				double dQtyInThisRsv = ((Double) ent.getValue()).doubleValue();
				double dQtyToMove = Math.min(dQtyInThisRsv, dReservationQtyForSplit);

				cat.debug("Pulling reservation qty from rsvid " + ent.getKey() + ", qty in rsv: " + dQtyInThisRsv //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ ", qty to move: " + dQtyToMove); //$NON-NLS-1$
				oNewReservation.addReservationToMap((String) ent.getKey(), dQtyToMove);
				this._dTotalQtyInReservations -= dQtyToMove;
				dReservationQtyForSplit -= dQtyToMove;
				if (dQtyToMove < dQtyInThisRsv) {
					ent.setValue(new Double(dQtyInThisRsv - dQtyToMove));
				} else {
					rsv.remove();
				}
			}
		}
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("SPLIT FROM: " + this); //$NON-NLS-1$
			cat.verbose("SPLIT TO  : " + oNewReservation); //$NON-NLS-1$
		}
		return oNewReservation;
	}

	/**
	 * Draws on named reservations first and covers what is left with standard allocation, both
	 * without blocking inventory. Returns the quantity covered: with 10 requested and 4 reserved,
	 * the remaining 6 goes to standard allocation.
	 */
	public double blockQuantity(YFSContext oEnv, double dQtyRequested) {
		cat.beginTimer("blockQuantity"); //$NON-NLS-1$
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("blockQuantity for " + this); //$NON-NLS-1$
		}
		double dQtyRemaining = dQtyRequested;
		if (dQtyRemaining > 0.0D) {
			dQtyRemaining -= consumeReservations(oEnv, dQtyRemaining, false);
		}
		if (dQtyRemaining > 0.0D) {
			dQtyRemaining -= performStandardAllocations(oEnv, dQtyRemaining, false, null, null);
		}
		cat.endTimer("blockQuantity"); //$NON-NLS-1$
		return (dQtyRequested - dQtyRemaining);
	}

	public void performInventoryUpdates(YFSContext oEnv, Map mapItemPublishDemandData, YFCElement demandEventTemplate) {
		// The unallocated quantity; nothing is done when it is zero.
		double dQtyNeeded = getQuantity() - getAllocatedQuantity();
		if (dQtyNeeded == 0.0D) {
			return;
		}
		cat.beginTimer("performInventoryUpdates"); //$NON-NLS-1$
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("performInventoryUpdates for " + this); //$NON-NLS-1$
		}
		// consumeReservations sets this flag on the line, so the demand adjustment runs once after
		// reservations were consumed.
		if (!YFCCommon.isVoid(getOrderLine().getAttribute("ReservationUpdatePerformed"))) { //$NON-NLS-1$
			// If reservations were consumed,
			// then it would result in reservation related regn/availability quanties to be added 
			// to this demand. So, we need to reduce the demand by that value
			YFSReserveOrder.getInstance().adjustDemandForConsumedReservations(oEnv, getOrder(), getOrderLine(),
							mapItemPublishDemandData, demandEventTemplate);
			// Clearing the flag stops later reservations on the same line from repeating the
			// adjustment.
			getOrderLine().setAttribute("ReservationUpdatePerformed", ""); //$NON-NLS-2$
		}
		if (dQtyNeeded != 0.0D) {
			dQtyNeeded -= performStandardAllocations(oEnv, dQtyNeeded, true, mapItemPublishDemandData,
							demandEventTemplate);
		}
		cat.endTimer("performInventoryUpdates"); //$NON-NLS-1$
	}

	/**
	 * Draws at most min(requested, reserved total). Each reservation ID is reserved with demand
	 * type RESERVED until the reported reserved amounts reach the request. The map and total
	 * shrink by the amount asked of each entry, not by the amount reported back. With
	 * blockInventory set, demand is adjusted and the allocated quantity grows by the reserved
	 * total.
	 */
	public double consumeReservations(YFSContext oEnv, double dQtyRequested, boolean blockInventory) {
		cat.beginTimer("consumeReservations"); //$NON-NLS-1$
		try {
			double dQtyReserved = 0.0D;

			cat.debug("Total quantity available in reservations: " + this._dTotalQtyInReservations + ", requested:" + dQtyRequested); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			double dQtyToReserve = Math.min(dQtyRequested, this._dTotalQtyInReservations);
			if (dQtyToReserve <= 0.0D) {
				return 0.0D;
			}
			YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager();
			YFS_Order_Header oOrder = getOrder();
			YFS_Order_Line oLine = getOrderLine();
			YFS_Item oItem = getItemDetails(false);
			YFS_INVENTORY_MAIN_STRUCT oInv;
			Iterator itrRsv = this._colReservations.entrySet().iterator();
			while (itrRsv.hasNext() && dQtyReserved < dQtyRequested) {
				Map.Entry entry = (Map.Entry) itrRsv.next();
				String reservationId = (String) entry.getKey();
				double dQtyAvailThisRsv = ((Double) entry.getValue()).doubleValue();
				double dQtyRemainingToReserve = dQtyRequested - dQtyReserved;

				cat.debug("Current reservation: " + reservationId + " qty avail: " + dQtyAvailThisRsv + ", req: " + dQtyRequested + ", rsvd: " + dQtyReserved); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				// A new inventory struct is built for every reservation ID because its ID and
				// quantity are set per entry.
				oInv = getInvMainStruct(oEnv);
				oInv.sReservationId = reservationId;
				// Example: request 5 with R1 = 3 and R2 = 4 asks 3 of R1. If 3 is reported
				// reserved, the next entry is asked for min(2, 4) = 2.
				oInv.dRequiredQty = Math.min(dQtyRemainingToReserve, dQtyAvailThisRsv);
				oInv.oOrderLine = oLine;
				YFSInventoryManager.setDefaultsForOrderInvStruct(oEnv, oInv, oOrder, oLine, oItem);
				oInv.sUOM = getUom();
				oInv.sProductClass = getProduct_Class();
				oInv.sTagNumber = getTag_Number();
				oInv.sDemandType = "RESERVED"; //$NON-NLS-1$
				oInv.sOLRReference = getOrder_Line_Reservation_Key();
				oAvailMgr.reserveItemInventoryForOrderCreate(oEnv, oInv);
				if (oInv.mReservationStruct != null) {
					if (oInv.mReservationStruct.values() != null) {
						Iterator i = oInv.mReservationStruct.values().iterator();
						while (i.hasNext()) {
							INVReservationStruct oStruct= (INVReservationStruct)i.next();
							// Keeps the earliest product availability date reported by the
							// reservation structs, as the setter override only accepts earlier dates.
							if (!YFCCommon.isVoid(oStruct.tProdAvailDate)) {
								if (YFCCommon.isVoid(getProduct_Availability_Date())
										|| oStruct.tProdAvailDate.before(getProduct_Availability_Date())) {
									setProduct_Availability_Date(oStruct.tProdAvailDate);
								}
							}
						}
					}
					// Reservation structs pile up on the order line; the list is created on first
					// use.
					List colReservationStructs = oLine.getReservationStructCollection();
					if (colReservationStructs != null) {
						colReservationStructs.addAll(oInv.mReservationStruct.values());
					} else {
						oLine.setReservationStructCollection(new ArrayList(oInv.mReservationStruct.values()));
					}
					oLine.setAttribute("ReservationUpdatePerformed", "Y"); //$NON-NLS-2$
				}
				cat.debug("Reserved " + oInv.dQtyReserved); //$NON-NLS-1$
				if (blockInventory) {
					INVFactory.getInstance().getInventoryUpdate().adjustDemand(oEnv, oInv, getDemand_Type(), oInv.dQtyReserved);
				}
				dQtyReserved += oInv.dQtyReserved;
				// If the remaining request covers the whole entry, the entry is dropped; otherwise
				// it keeps the unrequested rest, such as 4 - 2 = 2.
				if (dQtyRemainingToReserve >= dQtyAvailThisRsv) {
					this._dTotalQtyInReservations -= dQtyAvailThisRsv;
					itrRsv.remove();
				} else {
					this._dTotalQtyInReservations -= dQtyRemainingToReserve;
					entry.setValue(new Double(dQtyAvailThisRsv - dQtyRemainingToReserve));
				}
			}
			if (blockInventory) {
				setAllocated_Quantity(getAllocatedQuantity() + dQtyReserved);
			}
			return dQtyReserved;
		} finally {
			cat.endTimer("consumeReservations"); //$NON-NLS-1$
		}
	}

	/**
	 * Reads the CREATE_DEMAND_DETAILS inventory rule for the inventory organization. A
	 * YFCException counts as "N", and only "Y" in any case gives true.
	 */
	private boolean isDemandDetailsUpdateRequired(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv) {
		StringHolder sValue = new StringHolder();
		YFCDataBuf Inbuf = new YFCDataBuf();
		Inbuf.append("EnterpriseCode", oInv.oOrganization.getInventory_Organization_Code()); //$NON-NLS-1$
		try {
			YFSRuleManager.getSystemRules(oEnv, Inbuf, "INVENTORY", "CREATE_DEMAND_DETAILS", sValue); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (YFCException ex) {
			sValue.value = "N"; //$NON-NLS-1$
		}
		return "Y".equalsIgnoreCase(sValue.value); //$NON-NLS-1$
	}

	/**
	 * Allocates the unallocated quantity, capped by the request when the request is non-negative.
	 * Quantity 10 with 3 allocated gives 4 for a request of 4, and 7 for a request of -1. The
	 * allocated quantity is raised in both modes; demand is adjusted only when blockInventory is
	 * set.
	 */
	private double performStandardAllocations(YFSContext oEnv, double dQtyRequested, boolean blockInventory,
			Map mapItemPublishDemandData, YFCElement eDemandEventTemplate) {
		cat.beginTimer("performStandardAllocations"); //$NON-NLS-1$
		try {
			double dQtyAllocated = 0.0D;
			double dQtyToAllocate = getQuantity() - getAllocatedQuantity();
			if (dQtyRequested >= 0.0D && dQtyRequested < dQtyToAllocate) {
				dQtyToAllocate = dQtyRequested;
			}
			cat.debug("Quantity to allocate: " + dQtyToAllocate + ", Quantity requested: " + dQtyRequested); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// For a draft being confirmed with nothing left to allocate, the current allocated
			// quantity is returned instead of zero.
			if (getOrder().draftBeingConfirmed() && (dQtyToAllocate == 0.0D)) {
				return getAllocatedQuantity();
			}
			if (dQtyToAllocate == 0.0D) {
				return 0.0D;
			}
			YFS_Order_Header oOrder = getOrder();
			YFS_Order_Line oLine = getOrderLine();
			YFS_Item oItem = getItemDetails(false);
			YFS_INVENTORY_MAIN_STRUCT oInv = getInvMainStruct(oEnv);
			oInv.dRequiredQty = dQtyToAllocate;
			oInv.oOrderLine = oLine;
			YFSInventoryManager.setDefaultsForOrderInvStruct(oEnv, oInv, oOrder, oLine, oItem);
			oInv.sUOM = getUom();
			oInv.sProductClass = getProduct_Class();
			oInv.sTagNumber = getTag_Number();
			oInv.oTag = YFS_Inventory_Tag.newInstance(oEnv);
			// Tag attributes are taken from this reservation and its cached item details and
			// placed on the new tag object.
			INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnObject(oEnv, this, oInv.oTag, getItemDetails(false));
			oInv.sDemandType = getDemand_Type();
			if (this.isDemandDetailsUpdateRequired(oEnv, oInv)) {
				oInv.bInsertDemandDetails = true;
			}
			double dQtyAvailable = dQtyToAllocate;
			if (dQtyToAllocate > 0.0D) {
				dQtyAvailable = oInv.dRequiredQty;
				cat.debug("Quantity available: " + dQtyAvailable); //$NON-NLS-1$
			}
			if (blockInventory) {
				INVFactory.getInstance().getInventoryUpdate().adjustDemand(oEnv, oInv, oInv.sDemandType, dQtyAvailable);
				YFSInventoryManager.getAndPutDemandPublishDataToMapIfNeeded(oEnv, oInv, oInv.oNewDemand,
								dQtyAvailable, mapItemPublishDemandData, eDemandEventTemplate);
				// The amount is negative when allocated exceeds quantity, for example quantity 5
				// with 8 allocated gives -3. A reduction like that may request an IBA run unless
				// IgnoreTriggerIBARunRequired is "Y".
				if (YFCDoubleUtils.lessThan(dQtyAvailable, 0.0D)) {
					if (!YFCCommon.equals(getAttribute("IgnoreTriggerIBARunRequired"), "Y")) { //$NON-NLS-1$ //$NON-NLS-2$
						triggerIBARunRequiredIfNeeded(oEnv, oInv, oInv.sShipNode);
					}
				}
			}
			dQtyAllocated = dQtyAvailable;
			cat.debug("After updates, qtyallocated: " + dQtyAllocated); //$NON-NLS-1$
			setAllocated_Quantity(getAllocatedQuantity() + dQtyAllocated);
			return dQtyAllocated;
		} finally {
			cat.endTimer("performStandardAllocations"); //$NON-NLS-1$
		}
	}

	/**
	 * The inventory date is the day part of the requested reservation date, or the DB date when
	 * that is void. Enterprise and seller organisations come from the order. The demand end date
	 * is ignored when the allocation rule's assume-infinite-inventory flag is "N". Unpromised
	 * demand is always ignored.
	 */
	public YFS_INVENTORY_MAIN_STRUCT getInvMainStruct(YFSContext oEnv) {
		YFS_Organization oEnterpriseOrg = getOrder().getEnterpriseOrganization(oEnv, false);
		YFS_Organization oSellerOrg = getOrder().getSellerOrganization(oEnv, false);
		YDate oResDate = getDBContext().getDBDate().getYDate();
		if (!YFCCommon.isVoid(getReq_Reservation_Date())) {
			oResDate = getReq_Reservation_Date().getYDate();
		} else {
			oResDate = getDBContext().getDBDate().getYDate();
		}
		YFS_INVENTORY_MAIN_STRUCT oInv = INVFactory.getInstance().getAvailabilityManager().getInvMainStruct(
						oEnv, getItem_Id(), getUom(), getProduct_Class(),
						null, null, getNode_Key(), oResDate,
						oEnterpriseOrg.getOrganization_Code(), oEnterpriseOrg,
						oSellerOrg.getOrganization_Code(), oSellerOrg);
		if ("N".equals(getOrder().getAllocationRule().getAssume_Inf_Inv_After_Lead_Time())) { //$NON-NLS-1$
			oInv.bIgnoreDemandEndDate = true;
		}
		oInv.bIgnoreUnpromised = true;
		return oInv;
	}

	/**
	 * Requests an IBA run only when the struct enables the IBA rule and both the item and the node
	 * allow it.
	 */
	private void triggerIBARunRequiredIfNeeded(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv, String sNode) {
		if (oInv.bUseIBARule && isIBAAllowed(oEnv, oInv.oItem, sNode)) {
			OMPFactory.getInstance().getIBATriggerManager().triggerIBARunRequired(
							oEnv,
							oInv.oInventoryItem.getOrganization_Code(),
							oInv.oInventoryItem.getItem_Id(),
							oInv.oInventoryItem.getUom(),
							oInv.oInventoryItem.getProduct_Class(),
							sNode);
		}
	}

	/**
	 * A null item skips the item check. The node must still have its IBA flag set to exactly "Y".
	 */
	private boolean isIBAAllowed(YFSContext oEnv, YFS_Item oItem, String sNodeKey) {
		if ((oItem != null) && (!YFCCommon.equals(oItem.getIs_IBA_Allowed(), "Y"))) { //$NON-NLS-1$
			cat.debug("Item is not allowed for IBA. ItemID:" + oItem.getItem_Id() + " UOM:" + oItem.getUom()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return false;
		}
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNodeKey);
		if (!YFCCommon.equals(oNode.getIs_IBA_Allowed(), "Y")) { //$NON-NLS-1$
			cat.debug("Node " + sNodeKey + " is not allowed for IBA."); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		return true;
	}

	/**
	 * Reloads the order header by this reservation's header key.
	 */
	protected void loadorder() {
		setOrder(YFSSuperOrderManager.getOrderHeader((YFSContext) getDBContext(), null, null, getOrder_Header_Key(), null,
						null));
	}

	/**
	 * Finds the order line by key within the loaded order, so the order must be reachable.
	 */
	protected void loadorderLine() {
		setOrderLine(getOrder().getOrderLine((YFSContext) getDBContext(), getOrder_Line_Key(), 0L, 0L));
	}

	private static int compareDates(YTimestamp t1, YTimestamp t2) {
		return compareDates(t1, t2, false);
	}

	/**
	 * Void dates sort first: a void t1 against a set t2 gives -1, and two void dates are equal.
	 * With bIgnoreTimes, only the day parts are compared.
	 */
	private static int compareDates(YTimestamp t1, YTimestamp t2, boolean bIgnoreTimes) {
		if (YFCCommon.isVoid(t1)) {
			if (YFCCommon.isVoid(t2)) {
				return 0;
			}
			return -1;
		}
		if (YFCCommon.isVoid(t2)) {
			return 1;
		}
		if (bIgnoreTimes) {
			return t1.getYDate().compareTo(t2.getYDate());
		}
		return t1.compareTo(t2);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Reservation["); //$NON-NLS-1$
		sb.append(" OLK:").append(getOrder_Line_Key()); //$NON-NLS-1$
		sb.append(" Qty:").append(getQuantity()); //$NON-NLS-1$
		sb.append('(');
		// While the allocated quantity is unset, the quantity is printed in its place, because
		// getAllocatedQuantity would throw.
		if (getAllocated_Quantity() == null) {
			sb.append(getQuantity());
		} else {
			sb.append(getAllocatedQuantity());
		}
		sb.append("alloc)");
		sb.append(" nd:").append(getNode_Key()); //$NON-NLS-1$
		sb.append(" date:").append(getReq_Reservation_Date()); //$NON-NLS-1$
		sb.append(" tag:").append(getTag_Number()); //$NON-NLS-1$
		sb.append(" demand type:").append(getDemand_Type()); //$NON-NLS-1$
		sb.append(" rsvs:").append(this._colReservations); //$NON-NLS-1$
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Looks up the definition by demand type and caches it until a refresh. If none exists, a
	 * default is built: not promised, allocated, priority 1.
	 */
	private void readDemandTypeDefn(boolean bRefresh) {
		if (bRefresh || this.oDemandType == null) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("DEMAND_TYPE", "=", getDemand_Type()); //$NON-NLS-2$
			this.oDemandType = YFS_Inventory_Demand_TypeDBHome.getInstance().selectWithWhere(
							(YFSContext) getDBContext(), qry);
			if (this.oDemandType == null) {
				this.oDemandType = YFS_Inventory_Demand_Type.newInstance((YFSContext) getDBContext());
				this.oDemandType.setPromised_Demand("N"); //$NON-NLS-2$
				this.oDemandType.setAllocated_Demand("Y"); //$NON-NLS-2$
				this.oDemandType.setPriority(1.0D);
			}
		}
	}

	public YFS_Inventory_Demand_Type getDemandTypeDefn(boolean bRefresh) {
		readDemandTypeDefn(bRefresh);
		return this.oDemandType;
	}

	/**
	 * Accepts a date only when it is earlier than the current one. With the 10th stored, the 12th
	 * is ignored and the 8th replaces it. Void input is ignored.
	 */
	public void setProduct_Availability_Date(YDate t) {
		if (YFCCommon.isVoid(t)) {
			return;
		}
		if (YFCCommon.isVoid(getProduct_Availability_Date()) || t.before(getProduct_Availability_Date())) {
			super.setProduct_Availability_Date(t);
		}
	}

	public double getTotalQtyInReservations() {
		return this._dTotalQtyInReservations;
	}

	/**
	 * Overrides the total without touching the map; splitQty and consumeReservations cap their
	 * work by this total.
	 */
	public void setTotalQtyInReservations(double totalQtyInReservations) {
		this._dTotalQtyInReservations = totalQtyInReservations;
	}

	/**
	 * Loads the definition when nothing is cached, and returns true only for a promised-demand
	 * flag of "Y".
	 */
	public boolean isPromisedDemand() {
		if (YFCCommon.isVoid(this.oDemandType)) {
			readDemandTypeDefn(true);
		}
		if (YFCCommon.equals("Y", this.oDemandType.getPromised_Demand())) {
			return true;
		}
		return false;
	}


    /**
     * Same order as the schedule-based compareTo, but takes the schedule's tag, nodes and expected
     * shipment date as separate values.
     */
    public int compareTo(
            String lineSchTagNo,
            String lineSchProcureFromNode,
            String lineSchShipNode,
            YTimestamp lineSchExpectedShipmentDate,
            YFS_Order_Line line,
            boolean bForProcurement,
            boolean bIgnoreTimes)
    {
        int icmp = compareItem(line);
        if (icmp != 0)
            return icmp;

        icmp = YFCCommon.compareStrings(getTag_Number(), lineSchTagNo);

        if (icmp != 0)
        	return icmp;
        
        if (bForProcurement)
            icmp = YFCCommon.compareStrings(getNode_Key(), lineSchProcureFromNode);
        else
            icmp = YFCCommon.compareStrings(getNode_Key(), lineSchShipNode);
        if (icmp != 0)
            return icmp;

        icmp = compareDates(getReq_Reservation_Date(), lineSchExpectedShipmentDate, bIgnoreTimes);
        if (icmp != 0)
            return icmp;

        return 0;        
    }
 
    public void performNodeCapacityConsumption(YFS_INVENTORY_MAIN_STRUCT oInv) {
    	
    	if(cat.isDebugEnabled()) {
			cat.debug("Performing node capacity updates based on OLR: " + this);
	    }

    	// The adjustment is built from the struct's new demand and required quantity. The order
    	// line is attached only when one is available.
    	INVNodeCapacityAdjustmentStruct struct = 
    			INVFactory.getInstance().getCapacityManager().getNodeCapacityAdjustmentStruct
    			(oInv, oInv.oNewDemand, (oInv.dRequiredQty), null, false);
    
    	YFS_Order_Line line = this.getOrderLine();

    	if (line != null)
    	{
    		struct.setOrderLine(line);
    	}

    	INVFactory.getInstance().getCapacityManager().handleCapacityAllocation((YFSContext)this.getDBContext(), struct);
    	return;
    }
    
    /**
     * @return Reservation Required Date.
     * If <b>bExternalAvailability</b> is passed as <b>true</b> and ReqReservationDate of a reservation is void
     * then it is defaulted to the current DB Date else <b>getReq_Reservation_Date()</b> is returned.
     */
    public YTimestamp getReq_Reservation_Date(boolean bExternalAvailability) {
    	// The fallback is the full DB timestamp, not only its day part as in getInvMainStruct.
    	if(bExternalAvailability && YFCCommon.isVoid(getReq_Reservation_Date()))
    		return getDBContext().getDBDate();
    	return getReq_Reservation_Date();
    }
}
