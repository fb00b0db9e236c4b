package com.pelmevel.omp.business.order.iba;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.promising.YFSPromiseSupplyImpl;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ReservationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_Inv_SelectionDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_IBA_Ord_Demand_Vw;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Status_Inv_Selection;
import com.pelmevel.shared.dbi.YFS_Status_Inventory_Types;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSInventoryMatchStruct;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFS_INVENTORY_DATE_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPIBAItemNodeStruct;
import com.pelmevel.shared.omp.OMPIBAStruct;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class will match supplies and demands using the First In First Out
 * methodology.
 */

public class OMPItemBasedAllocationFIFOAlgo {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPItemBasedAllocationFIFOAlgo.class);

	// Constants for finding supplies on specific dates
	private static final int YFS_INVT_BACKWARD = 1;
	private static final int YFS_INVT_FORWARD = 2;
	private static final int YFS_INVT_BOTH = 3;

	
	/**
	 * Runs the whole allocation in a fixed order. Matching must finish before any reservations are
	 * built, because the reservations are built from the match records on each supply. The
	 * inventory item is locked only after the order line reservations are written, and before any
	 * inventory reservation or demand is changed.
	 */
	public static void performItemBasedAllocation(YFSContext oEnv, OMPIBAStruct oStruct)
	{
		cat.beginTimer("performItemBasedAllocation");
		try
		{
			// Match the supplies and demands.
			matchSupplyDemand (oEnv, oStruct);

			// Construct order line reservations for use with updating the system.
			constructLineReservations (oEnv, oStruct);
			
			// Update the order line reservations in the system.
			updateOrderLineReservations(oEnv, oStruct);
			
			// Lock the item so that updates to supply, demand, and inventory reservations
			// can be done.
			lockInventoryItem (oEnv, oStruct);

			// Update the inventory reservations in the system.
			updateInventoryReservations(oEnv, oStruct);
			
			// Update the demands in the system.
			adjustDemands(oEnv, oStruct);
		}
		finally
		{
			cat.endTimer("performItemBasedAllocation");
		}
	}
	
	
	
	/**
	 * This method determines what demands need to be supplied by what supplies,
	 * and how many units will be supplies.
	 */
	private static void matchSupplyDemand(YFSContext oEnv, OMPIBAStruct oStruct) 
	{
		cat.beginTimer("matchSupplyDemand");
		try
		{
			// We will want to process the supplies from first to last so that we can selection
			// the most desired suppliers, etc.
			Collections.sort(oStruct.colPromiseSupply, new OMPIBASupplyComparator());

			// Rebuilds colDemands on every call, so all later steps see only the demand lists that
			// are on the struct at this point.
			setAllDemandsList(oEnv, oStruct);

			// If we have no demands to process, there is no work to do.
			if (oStruct.colDemands.size() == 0) {
				cat.debug("No demands to process.");
				return;
			}

			if (cat.isDebugEnabled()) {
				cat.debug("** Collection of Supplies **");
				printSupplies (oStruct.colPromiseSupply);
				cat.debug ("*****************************");

				cat.debug("** Collection of Demands ***");
				printDemands (oStruct.colDemands);
				cat.debug ("*****************************");
			}

			// Depending on the setting of rule, the supplies and demands may be matched
			// based on the closest ETA supplies or everything else.
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", oStruct.sOrganization);
			// The rule is looked up once per call for the struct's enterprise code, not once per
			// demand.
			String sMatchNearestETASupply = 
				YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER",
								"OPTIMIZE_SUPPLY_SELECT_TO_MAXIMIZE_AVAIL");
			
			YFS_Inventory_Demand oDemand = null;
			Iterator i = oStruct.colDemands.iterator();
			while (i.hasNext()) {
				oDemand = (YFS_Inventory_Demand) i.next();
				// Demands that belong to or feed chained orders always use closest-ETA matching,
				// whatever the rule is set to. Demands with no IBA demand, such as inventory
				// reservation demands, always use earliest-ETA matching.
				if (oDemand.getIBADemand() != null
				&& (oDemand.getIBADemand().isOfChainedOrder()
						|| oDemand.getIBADemand().hasChainedOrder()
						|| YFCCommon.equals(sMatchNearestETASupply, "Y")))
				{
					cat.debug("Match supply and demand based on the closest ETA");
					// First see if we've constructed the supply date collection
					// yet.
					if (oStruct.colSupplyDates == null) {
						// Built lazily, at most once per call, and only when some demand needs
						// closest-ETA matching.
						makeSupplyDateCollection(oEnv, oStruct);
					}

					// First we will look for supplies on backward chains, then
					// forward chains.  Both will allow for partials.
					if (YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.00)) {
						// The backward search runs first so supply on or before the demand date is
						// used before later supply. The forward search only runs for what is still
						// unmatched.
						processSpecificDemand(oEnv, oStruct, oDemand, YFS_INVT_BACKWARD);
	
						if (YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.00)) {
							processSpecificDemand(oEnv, oStruct, oDemand, YFS_INVT_FORWARD);
						}
					}
				} else {
					cat.debug("Match supply and demand based on the earliest ETA");
					// Loop through the list of supplies from earliest ETA and see if any
					// satisfy this demand.
					processSpecificDemandBasedOnEarliestETASupply(oEnv, oStruct, oDemand);
				}
			}
		}
		finally
		{
			cat.endTimer("matchSupplyDemand");
		}
	}

	/**
	 * Walks the supplies in sorted order and stops as soon as the demand has no remaining
	 * quantity.
	 */
	private static void processSpecificDemandBasedOnEarliestETASupply (YFSContext oEnv, 
			OMPIBAStruct oStruct, YFS_Inventory_Demand oDemand) 
	{
		cat.beginTimer("processSpecificDemandBasedOnEarliestETASupply");
		try {
			// Check to see if there is any supply result for this demand.
			YFSPromiseSupply oSupply = null;
			Iterator j = oStruct.colPromiseSupply.iterator();
			while (j.hasNext() && YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.00)) {
				oSupply = (YFSPromiseSupply) j.next();
				// A demand with an inventory tag key is still tried against a supply with no
				// available quantity, because relocation may free quantity on that supply. Other
				// demands skip exhausted supplies.
				if (YFCDoubleUtils.greaterThan(oSupply.getAvailableQty(), 0.00)
						|| !YFCCommon.isVoid(oDemand.getInventory_Tag_Key()))
				{
					if (validSupplyDemandMatch(oEnv, oSupply, oDemand)) {
						// If the demand is for an unknown procurement placed order, then we will not
						// allocate any supply to that demand.
						if (oSupply instanceof YFS_Inventory_Supply
								&& !YFCCommon.isVoid(((YFS_Inventory_Supply) oSupply).getSupply_Line_Reference())
								&& oDemand.getIBADemand() != null)
						{
							// The document params row is read once for each matching supply and
							// demand pair. This branch only runs when the supply has a supply line
							// reference and the demand has an IBA demand.
							YFS_Document_Params oDocParam = 
								YFS_Document_ParamsDBHome.getInstance().selectWithPK(oEnv, oDemand.getIBADemand().getDocument_Type());

							if (YFCCommon.equals(((YFS_Inventory_Supply) oSupply).getSupply_Type(),
									oDocParam.getProcurementPlacedSupplyType())) {
								// A procurement placed supply goes only to an order demand that
								// has a procure-from node and whose order line key equals the
								// supply line reference. Any other demand gets nothing from that
								// supply.
								if (oDemand.getIBADemand() instanceof YFS_IBA_Ord_Demand_Vw
										&& !YFCCommon.isVoid(
												((YFS_IBA_Ord_Demand_Vw) oDemand.getIBADemand()).getProcure_From_Node())) {
									// We have a demand for a procurement placed supply for an unknown order. 
									// Only allocate to the order if we know the procurement order line 
									// associated with the procurement placed supply.
									if (YFCCommon.equals(((YFS_Inventory_Supply) oSupply).getSupply_Line_Reference(),
											((YFS_IBA_Ord_Demand_Vw) oDemand.getIBADemand()).getOrder_Line_Key())) {
										cat.debug("Demand matches with ProcurementPlacedSupply.  SupplyLineReference: "
	            								+ ((YFS_Inventory_Supply) oSupply).getSupply_Line_Reference());
										allocateDemandToSupply(oEnv, oStruct, oSupply, oDemand, true);
										// remember that we used this procurement placed supply.
										oSupply.setProcurementPlacedSupply(true);
									}
								}
							} else {
								allocateDemandToSupply(oEnv, oStruct, oSupply, oDemand, true);
							}
						} else {
							allocateDemandToSupply(oEnv, oStruct, oSupply, oDemand, true);
						}
					}
				}
			}
		}finally {
			cat.endTimer("processSpecificDemandBasedOnEarliestETASupply");
		}
	}
	
	/**
	 * This method will attempt to find a supply by pulling qty from justifiably
	 * less important demand.  This can only be done if we're looking for a supply 
	 * for a tag/segment demand.
	 */
	private static double allocateByRelocation(YFSContext oEnv, OMPIBAStruct oStruct,
			YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand) 
	{
		cat.beginTimer("allocateByRelocation");
		try{
			// This is the supply's live match list. removeDemandQty can shrink it while the loop
			// runs, which is why the index is adjusted further down.
			List colMatchedDemand = oSupply.getColMatchedDemand();
			double dAllocateQty = 0.00;
	
			// Loop through all the demand that is matched to this supply and 
			// determine if we have the right to move supply from that demand to our
			// allocating demand.
			for (int i=0; i<colMatchedDemand.size() && YFCDoubleUtils
					.greaterThan(oDemand.getRemainingQty(), 0.00); i++) 
			{
				YFSInventoryMatchStruct oMatchRecord = 
					(YFSInventoryMatchStruct) colMatchedDemand.get(i);
				
				// If another demand in this group is more demanding than this one, 
				// then we may use their supply to match to this demand.
				YFS_Inventory_Demand oMatchedDemand = oMatchRecord.oMatchedDemand;
				if (oDemand.getDemandGroup() == oMatchedDemand.getDemandGroup()
						&& harderDemand(oEnv, oDemand, oMatchedDemand))	
				{
					// Try to find a supply on a date up to the other demands allocation date.
					double dMovedTemp = oMatchedDemand.getAllocatedQty();
					if (YFCDoubleUtils
							.greaterThan (dMovedTemp, oDemand.getRemainingQty()))
					{
						// Moves no more than the demand still needs. For example, if the other
						// demand has 10 allocated and this demand needs 4, at most 4 is moved.
						dMovedTemp = oDemand.getRemainingQty();
					}
					
					// Do not handle more than the match record has allocated for the respective
					// demand.
					if (dMovedTemp > oMatchRecord.dQuantity) {
						dMovedTemp = oMatchRecord.dQuantity;
					}
					
					// Reduce the allocated qty of the matched demand so that we can see if
					// it will find the exact same match or additional supply for the allocated
					// qty.
					oMatchedDemand.setAllocatedQty(oMatchedDemand.getAllocatedQty() - dMovedTemp);
					
					// Try to reallocate other supply to the demand.
					cat.debug("Trying to relocate " + dMovedTemp 
							+ " qty from matched demand: " + oMatchedDemand + " for demand " + oDemand);

					// Find a supply on the date of the supply being moved.
					double dOldAllocatedQty = oMatchedDemand.getAllocatedQty();
	
					// Relocation is not allowed in this nested search. allocateDemandToSupply is
					// called with true here, but relocation there needs a tag key and this demand
					// has none, because harderDemand only returns true when the other demand has
					// no tag information.
					processSpecificDemandBasedOnEarliestETASupply(oEnv, oStruct, oMatchedDemand);
	
					// Determine if we found a new supply.
					double dRelocated = oMatchedDemand.getAllocatedQty()
							- dOldAllocatedQty;
					// Sets the allocated quantity back to its value before the move. Only the
					// amount actually found elsewhere is taken off the old match, below.
					oMatchedDemand.setAllocatedQty(dOldAllocatedQty + dMovedTemp);
					
					// Use the minimum of the found qty and the qty that we allocated to in
					// this loop.  The old allocated quantity should be the maximum qty that was
					// allocated to this demand for the respective supply.
					if (YFCDoubleUtils
							.greaterThan(dRelocated, dMovedTemp)) {
						// For example, if 6 was found elsewhere but only 4 was moved, only 4 is
						// taken off the old match.
						dRelocated = dMovedTemp;
					}
					
					// Remove the existing match and put it to this new supply.
					oMatchRecord.oMatchedSupply.removeDemandQty (oEnv, oMatchRecord, dRelocated);
	
					cat.debug("Relocated " + dRelocated + " qty");
					
					// Since we may be removing elements from the list that we are looping through,
					// we decrement our counter when the last matched record was completely
					// taken away.
					if (YFCDoubleUtils
							.greaterThanEqualTo (dRelocated, oMatchRecord.dQuantity)) {
						// A fully used match record leaves the list, so the next record moves into
						// index i. Stepping back keeps that record from being skipped.
						i--;
					}
	
					// Whatever relocation freed on this supply is then offered to the demand that
					// asked for it.
					dAllocateQty += oSupply.addDemand(oEnv, oDemand);
				}
			}
			return dAllocateQty;
		}finally {
			cat.endTimer("allocateByRelocation");
		}
	}

	/**
	 * This method will determine if this first demand is more demanding than the second
	 * demand.  This is mainly done for determining whether we may relocate supply
	 * from the second demand to the first.
	 */
	private static boolean harderDemand(YFSContext oEnv,
			YFS_Inventory_Demand oDemand, YFS_Inventory_Demand oOtherDemand)
	{
		// For now there are no other reasons to bump supply from a demand but for
		// having tag/segment attributes.
		int demandPriority = 0;
		int otherDemandPriority = 0;

		// Add 5 points if the other demand has tag/segment information.
		if (!YFCCommon.isVoid (oOtherDemand.getInventory_Tag_Key())
				|| (oOtherDemand.getTagFilterCriteria() != null
						&& oOtherDemand.getTagFilterCriteria().size() > 0))
		{
			otherDemandPriority += 5;
		}
		
		// Give 5 points for this demand if it has tag/attribute information.
		if (!YFCCommon.isVoid (oDemand.getInventory_Tag_Key())
				|| (oDemand.getTagFilterCriteria() != null
						&& oDemand.getTagFilterCriteria().size() > 0))
		{
			demandPriority += 5;
		}
		
		// If our demand has more points than the demand we are questioning,
		// then say so.
		if (YFCDoubleUtils.greaterThan(demandPriority, otherDemandPriority)) {
			return true;
		} else {
			return false;
		}
	}
	
	

	/**
	 * This method will combine all of the demand lists together into one
	 * list to make it easier to process all demands that we found.
	 */
	private static void setAllDemandsList (YFSContext oEnv, OMPIBAStruct oStruct) 
	{
		oStruct.colDemands = new ArrayList();
		oStruct.colDemands.addAll(oStruct.colDemandsForChainedOrders);
		oStruct.colDemands.addAll (oStruct.colDemandsWithChainedOrderAlreadyCreated);
		oStruct.colDemands.addAll(oStruct.colDemandsWithProcNodeChainedOrderCreationIsImminent);
		oStruct.colDemands.addAll(oStruct.colDemandsWithoutProcNodeWithinReleaseWindow);
		oStruct.colDemands.addAll(oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow);
		oStruct.colDemands.addAll(oStruct.colDemandsForInventoryReservations);

		cat.debug("Size of demand list: " + oStruct.colDemands.size());
	}
	
	/**
	 * This method will print all of the supplies to the log file for
	 * debugging purposes.
	 */
	private static void printSupplies(List colSupplies) 
	{
		YFSPromiseSupply oSupply = null;
		Iterator i = colSupplies.iterator();
		while(i.hasNext()) 
		{
			oSupply = (YFSPromiseSupply) i.next();
			cat.debug (oSupply);
		}
	}

	/**
	 * This method will print all of the demands to the log file for
	 * debugging purposes.
	 */
	private static void printDemands(List colDemands) 
	{
		YFS_Inventory_Demand oDemand = null;
		Iterator i = colDemands.iterator();
		while(i.hasNext()) 
		{
			oDemand = (YFS_Inventory_Demand) i.next();
			cat.debug(oDemand);
		}
	}

	/**
	 * This method will create a collection of supply dates and the
	 * indices corresponding to that supply.  This will allow me to
	 * easily find supplies for a specific date.
	 */
	private static void makeSupplyDateCollection(YFSContext oEnv, 
			OMPIBAStruct oStruct) 
	{
		oStruct.colSupplyDates = new ArrayList();

		// If we have at least one supply, then create indices for dates.  Since
		// all supplies will not be used in a given transaction, I will do it one
		// day at a time.
		if (oStruct.colPromiseSupply.size() > 0) {
			// Put the first supply on the collection.
			YFSPromiseSupply oSupply = (YFSPromiseSupply) oStruct.colPromiseSupply.get(0);

			YFS_INVENTORY_DATE_STRUCT oInvDate = new YFS_INVENTORY_DATE_STRUCT();
			oInvDate.tDate = oSupply.getFirstShipDate();
			oInvDate.iStart = 0;

			// Loop through the rest of the supply data until we hit a new date.
			// at that point, finish creating the last date object and add it to
			// the collection.  Then resume building a new date object from the current 
			// index and supply date.
			int i = 1;
			for (i=1; i < oStruct.colPromiseSupply.size(); i++) {
				oSupply = (YFSPromiseSupply) oStruct.colPromiseSupply.get(i);
				
				// Any change in date closes the current range. A date that shows up again after a
				// different date therefore starts a separate range.
				if (!oInvDate.tDate.equals(oSupply.getFirstShipDate())) {
					oInvDate.iEnd = i - 1;
					oStruct.colSupplyDates.add (oInvDate);
					
					// We're on a new date, so remember that.
					oInvDate = new YFS_INVENTORY_DATE_STRUCT();
					oInvDate.tDate = oSupply.getFirstShipDate();
					oInvDate.iStart = i;
				}
			}
			
			// Add the previous date to the collection using the end index
			// of the last supply structure we processed.
			oInvDate.iEnd = i - 1;
			oStruct.colSupplyDates.add (oInvDate);
		}
	}

	/**
	 * This method will drive the process of going through all the supplies looking
	 * for matches to the particular demand.
	 */
	private static void processSpecificDemand(YFSContext oEnv, OMPIBAStruct oStruct, 
			YFS_Inventory_Demand oDemand, int iDirection) 
	{
		cat.beginTimer("processSpecificDemand");
		try {
			// Find the date nearest the demand.
			int iDateIndex = findSupplyDateLTE(oEnv, oStruct.colSupplyDates, 
					oDemand.getAdjustedDemandDate());

			// Try backward chain first.
			if (iDirection == YFS_INVT_BACKWARD || iDirection == YFS_INVT_BOTH) 
			{
				// When iDateIndex is -1, the backward loop does not run at all.
				for (int i = iDateIndex; i >= 0 
				&& i < oStruct.colSupplyDates.size() 
				&& YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.00); i--) 
				{
					YFS_INVENTORY_DATE_STRUCT oSupplyDate = 
						(YFS_INVENTORY_DATE_STRUCT) oStruct.colSupplyDates.get(i);
					
					// Dates get earlier as i goes down, so once one date is before the backward
					// consumption date, every remaining date is too.
					if (oSupplyDate.tDate.gte(oDemand.getBackwardConsumptionDate())) {
						// Try to process this supply, if there is a tag, then allow
						// relocation of the supply.
						processSpecificDemandForASupplyDate(oEnv, oStruct, oDemand, 
								oSupplyDate.iStart, oSupplyDate.iEnd);
					} else {
						break;
					}
				}
			}

			// Then try forward chain if we didn't find a match going backward.
			if (YFCDoubleUtils
					.greaterThan(oDemand.getRemainingQty(), 0.00)
					&& (iDirection == YFS_INVT_FORWARD || iDirection == YFS_INVT_BOTH)) 
			{
				// Starts at the first date after the pivot. A pivot of -1 starts at index 0. There
				// is no break here, so the loop keeps going over later dates even after one is
				// past the forward consumption date, and each of those is only skipped.
				for (int i = iDateIndex + 1; i >= 0 
				&& i < oStruct.colSupplyDates.size() && YFCDoubleUtils
						.greaterThan(oDemand.getRemainingQty(), 0.00); i++) {
					YFS_INVENTORY_DATE_STRUCT oSupplyDate = (YFS_INVENTORY_DATE_STRUCT) oStruct.colSupplyDates.get(i);
	
					if (oSupplyDate.tDate.lte(oDemand.getForwardConsumptionDate())) {
						// Try to process this supply, if there is a tag, then allow
						// relocation of the supply.
						processSpecificDemandForASupplyDate(oEnv, oStruct, oDemand, 
								oSupplyDate.iStart, oSupplyDate.iEnd);
					}
				}
			}
		}finally {
			cat.endTimer("processSpecificDemand");
		}
	}

	/**
	 * This method will find the index of the supply date that comes on or just
	 * before the find date.  If there is no date on or before, then -1 will
	 * be returned to indicate that all dates are after the date being searched 
	 * for.
	 */
	private static int findSupplyDateLTE (YFSContext oEnv, List colSupplyDates, 
			YDate tFindDate) 
	{
		if (colSupplyDates == null) {
			// No data, so return the -1 to indicate that all demand is past
			// the supply we would be looking for. 
			return -1;
		}

		for (int i = colSupplyDates.size() - 1; i >= 0; i--) {
			YFS_INVENTORY_DATE_STRUCT oInvDate = (YFS_INVENTORY_DATE_STRUCT) ((YFS_INVENTORY_DATE_STRUCT) 
					colSupplyDates.get(i));
			if (oInvDate.tDate
					.lte(tFindDate)) {
				return i;
			}
		}

		// We went all the way through the list and didn't find even one date
		// on or before the find date.  So we display -1 to indicate that 
		// there is no pivot index.
		return -1;
	}

	/**
	 * iStart and iEnd are inclusive. The range is clipped to the list bounds, and the loop stops
	 * once the demand is satisfied.
	 */
	private static void processSpecificDemandForASupplyDate (YFSContext oEnv, 
			OMPIBAStruct oStruct, YFS_Inventory_Demand oDemand,	int iStart, int iEnd) 
	{
		for (int i = iStart; i <= iEnd && i >= 0 && i < oStruct.colPromiseSupply.size() 
		&& YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.00); i++) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply) oStruct.colPromiseSupply.get(i);

			// Check to see if the demand can be matched with the supply.
			if (validSupplyDemandMatch(oEnv, oSupply, oDemand)) {
				// Allocate the demand to the supply.
				allocateDemandToSupply(oEnv, oStruct, oSupply, oDemand, false);
			}
		}
	}

	/**
	 * This method will perform all necessary logic to determine how much of
	 * a demand will be supplied by a specific supply.
	 */
	private static void allocateDemandToSupply (YFSContext oEnv, 
			OMPIBAStruct oStruct, YFSPromiseSupply oSupply, 
			YFS_Inventory_Demand oDemand, boolean bAllowRelocation) 
	{
		cat.debug("Allocating demand: " + oDemand);
		cat.debug (" to supply: " + oSupply);

		// Add the demand to the supply.  This method will update the available
		// and reservable qtys on the supply as well.
		oSupply.addDemand (oEnv, oDemand);
		
		// If having done the demand, I still have some left, then
		// take demand away from less demanding inventory.
		if (bAllowRelocation && !YFCCommon.isVoid (oDemand.getInventory_Tag_Key())
				&& YFCDoubleUtils
				.greaterThan (oDemand.getRemainingQty(), 0.00)
				) {
			allocateByRelocation (oEnv, oStruct, oSupply, oDemand);
		}
	}

	/**
	 * This method will determine if the supply is valid for the demand.  This has
	 * to include both dates and also attribute matches.
	 */
	private static boolean validSupplyDemandMatch(YFSContext oEnv, 
			YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand) 
	{
		// The attribute check runs first. The date checks only run when it passes.
		if (validAttributeMatch(oEnv, oSupply, oDemand) 
				&& validDateMatch(oEnv, oSupply, oDemand)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method will determine if all dates match up for a supply and
	 * demand to be matched.
	 */
	private static boolean validDateMatch(YFSContext oEnv, 
			YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand) 
	{
		// An allocated demand compares against its demand ship date. The supply's ship by date may
		// equal it but may not be earlier.
		if (oDemand.Allocated(oEnv)) {
			// Demand has already been allocated to something, so do a simple
			// comparison.  The supply ship by date may not be before the
			// demand ship date.
			if (oSupply.getShip_By_Date().before (oDemand.getDemand_Ship_Date())) {
				return false;
			}
		} else {
			// Demand hasn't been allocated to anything so compare against the adjusted date
			// so that we will make sure the ship by date is after the new demand date.
			// The ship by date is shifted by one day before the comparison.
			YDate tTempDate = YDate.newDate(oSupply.getShip_By_Date(), 1);
			if (tTempDate.lte(oDemand.getAdjustedDemandDate())) {
				return false;
			}
		}

		// Finally, make sure the supply is in the set of dates that the demand allowed.  This
		// allows us to limit chain searching.
		if (oSupply.getFirstShipDate().before (oDemand.getBackwardConsumptionDate())) {
			return false;
		}	
		if (oSupply.getFirstShipDate().after (oDemand.getForwardConsumptionDate())) {
			return false;
		}

		if (validShipByDateBasedOnMinShipByDate(oEnv, oSupply, oDemand) == false){
			return false;
		}
		return true;
	}

	/**
	 * This method will determine if a demand can be supplied by supply based on 
	 * min ship date factor.
	 */
	private static boolean validShipByDateBasedOnMinShipByDate(YFSContext oEnv, YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand) 
	{
		// A demand with no minimum ship by date is never rejected by this check.
		if ((oDemand.getMin_Ship_By_Date() != null) &&
				(oSupply.getShip_By_Date().before(oDemand.getMin_Ship_By_Date())))	
		{
			return false;
		}
		return true;
	}

	/**
	 * This method will make sure that supply and demand attributes match up.
	 * This method will check the demand and see if any tags/segments were specified
	 * of the inventory item at all.  If the tag was specified, then that is the
	 * only one we will check.  We will only look at any of the records if no tag
	 * is specified.
	 */
	private static boolean validAttributeMatch(YFSContext oEnv, 
			YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand) 
	{
		// First check the tag.  If the tag is not specified on the demand, then
		// we don't have to worry about checking out the tag for validity.  If
		// it is across all tag supply, then we don't need to check the tag either.
		if (!YFCCommon.isVoid (oDemand.getInventory_Tag_Key())
				&& !oSupply.isAcrossAllTag()) {
			// If the supply doesn't have a tag number and the demand does, then
			// this pair will not work.  If the supply does have a tag number then
			// make sure they match and're valid.
			if (!(oSupply instanceof YFSPromiseSupplyImpl)) {
				// Any supply that is not a YFSPromiseSupplyImpl is cast to YFS_Inventory_Supply,
				// and its tag key must equal the demand's tag key exactly.
				if (!YFCCommon.equals(
						((YFS_Inventory_Supply) oSupply).getInventory_Tag_Key(), 
						oDemand.getInventory_Tag_Key())) {
					return false;
				}
			} else {
				// Check to make sure we have attributes on the supply object
				// and that the supply object supports these attributes.
				if (!isSupplyValidForTagAttribs (oSupply, oDemand.getTag())) {
					return false;
				}
			}
		}
		
		// Then check the segment.  Again, if the supply is all segment, then
		// there is no reason to check the specified segment attributes.
		if (!oDemand.isConsiderAllSegments()) {
			if (!isSupplyValidForSegmentAttribs (oEnv, oSupply, oDemand)) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * This method will make sure that the supply that fits into a tag matches up
	 * with all the filter criteria for the tag.
	 */
	private static boolean isSupplyValidForTagAttribs(YFSPromiseSupply oSupply,
			YFS_Inventory_Tag tagFilterCriteria) 
	{
		YFS_Inventory_Tag oTag =  oSupply.getTag ();

		// A null filter accepts every supply, including supplies that have no tag.
		if (tagFilterCriteria == null) {
			// There are no set criteria to make sure that we match, so we consider this
			// to be a valid match.
			return true;
		}

		if (oTag == null) {
			// We have specified attributes but no tag, so we cannot be valid for this. 
			return false;
		}
		
		// Loop through all the tag attributes and make sure we match up for every one.
		if (oTag.matchesFilterCriteria (tagFilterCriteria))
		{
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * This method will make sure that the supply that fits into a segment matches up
	 * with all the filter criteria for the segment.
	 */
	private static boolean isSupplyValidForSegmentAttribs(YFSContext oEnv,
			YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand) 
	{
		if (oSupply.isAcrossAllSegments()) {
			return true;
		}
		
		// If the demand has a segment map specified, then we'll make sure that the
		// segment values match for the segment type of the supply. 
		if (!oDemand.hasSegmentMap()) {
			// There are no set criteria to make sure that we match, so we consider this
			// to be a valid match if the top full segment is specified on both the supply
			// and the demand.
			if (YFCCommon.equals (oSupply.getSegment_Type(), oDemand.getSegment_Type())
					&& YFCCommon.equals (oSupply.getSegment(), oDemand.getSegment())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * This method will construct the line reservations for the item based allocation
	 * as well as negative line reservations for all of the demands that we are 
	 * taking away supply from.
	 */
	private static void constructLineReservations(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("constructLineReservations");
		try
		{
			// First load the collection of order line reservations for all orders related
			// to all affected supplies and demands.
			loadExistingLineReservations(oEnv, oStruct);
			
			// Go through all the demands that are for items that we don't have anymore 
			// or for anything that we need to back order on.
			constructNegativeReservationsAndBOReservations (oEnv, oStruct);
	
			// Then go through all the supply that we matched and create positive 
			// line reservations for each supply to for the qty being demanded.
			constructPositiveReservations (oEnv, oStruct);
		}
		finally
		{
			cat.endTimer("constructLineReservations");
		}
	}
	
	/**
	 * This method will load all the order line reservations for the affected lines 
	 * in all of the demands.
	 */
	private static void loadExistingLineReservations(YFSContext oEnv, 
			OMPIBAStruct oStruct) 
	{
		cat.beginTimer("loadExistingLineReservations");
		try
		{
			// Make list of all the order lines for the demands.  This only applies for
			// non-inventory reservation demands.
			Set colOrderLineKeys = new HashSet();
			Set colOrderHeaderKeys = new HashSet();
			getAffectedOrderLinesAndOrders(oEnv, oStruct, colOrderLineKeys, colOrderHeaderKeys);
	
			// If we don't have any order lines to load, then there is nothing to do.
			if (colOrderLineKeys.isEmpty()) {
				return;
			}
			
			// Create a query to select all of the order line reservations placed by the
			// various order lines.
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.append (" ORDER_LINE_KEY IN (");
			
			int counter = 0;
			Iterator i = colOrderLineKeys.iterator();
			while (i.hasNext()) {
				String sLineKey = (String) i.next();
				
				counter++;
				// Opens a new IN group before the key at every 1000th position. Each IN list then
				// stays within 1000 entries: the first group holds keys 1 to 999, and each later
				// group holds the next 1000.
				if (counter %1000 == 0) {
					qry.append(" ) OR ORDER_LINE_KEY IN (");
				}
				
				// Append the set of line keys.
				qry.append (" '").append (sLineKey).append("'");
		
				// Make sure to append a comma unless we're at the last item.
				if (i.hasNext() && 1000 - (counter %1000) != 1) {
					qry.append (",");
				}
			}
			qry.append (" )");

			// Preload all of the order headers associated to the selected reservations
			// so we don't have to do additional queries for each order.
			if (!colOrderHeaderKeys.isEmpty())
			{
				ArrayList orderHeaderList = new ArrayList(colOrderHeaderKeys);
				// Order headers are loaded in sorted key order, so every run loads them in the
				// same sequence.
				Collections.sort (orderHeaderList);
				
				Iterator i1 = orderHeaderList.iterator(); 
	            while (i1.hasNext()) 
	            {
	            	String orderHeaderKey = (String)i1.next();
	                
	                // Make sure we have something to load first.
	                if (!YFCCommon.isVoid (orderHeaderKey))
	                {
	                	// The return value is not used. This call only preloads the header so
	                	// later lookups in the same transaction can find it.
	                	OMPFactory.getInstance().getOrderHeader (
	                        oEnv, orderHeaderKey, null, null, null, null);
	                }
	            }
	        }
			
			// Load all order line reservations for all order lines of all affected
			// demands.
			List colLineReservations = 
				YFS_Order_Line_ReservationDBHome.getInstance().
					listWithWhere(oEnv, qry, Integer.MAX_VALUE);
	
			// Put all of the order line reservations into a map.  This is maintained in
			// order header + line key buckets.   You then retrieve the list of all 
			// reservations placed for that order line by retrieving the list for the
			// particular order line.
			populateOrderLineReservationsMap (oEnv, oStruct, colLineReservations);
	
			if (cat.isDebugEnabled()) {
				cat.debug("** [OrderHeaderKey: [OrderLineKey: {list of order line reservations}] **");
				cat.debug (oStruct.mOrderHeaderOrderLineReservationsMap);
			}
		}
		finally
		{
			cat.endTimer("loadExistingLineReservations");
		}
	}

	/**
	 * This method will find all of the affected order lines and order headers for all 
	 * non-inventory reservation demands in the transaction.
	 */
	private static void getAffectedOrderLinesAndOrders(YFSContext oEnv,
			OMPIBAStruct oStruct, Set colOrderLineKeys, Set colOrderHeaderKeys) 
	{
		cat.beginTimer("getAffectedOrderLinesAndOrders");
		try{
			YFS_Inventory_Demand oDemand = null;
			Iterator i = oStruct.colDemands.iterator();
			while (i.hasNext()) {
				oDemand = (YFS_Inventory_Demand) i.next();
				
				if (oDemand.getIBADemand() != null 
						&& !oDemand.getIBADemand().isOfChainedOrder() 
						&& !oDemand.getIBADemand().hasChainedOrder()) 
				{
					colOrderLineKeys.add (oDemand.getIBADemand().getOrder_Line_Key());
					colOrderHeaderKeys.add(oDemand.getIBADemand().getOrder_Header_Key());
				}
			}
		}
		finally
		{
			cat.endTimer("getAffectedOrderLinesAndOrders");
		}
	}

	/**
	 * This method will put the list of order line reservations into a map with all
	 * reservations organized by order header + order line.
	 */
	private static void populateOrderLineReservationsMap (YFSContext oEnv, 
			OMPIBAStruct oStruct, List colLineReservations) 
	{
		cat.beginTimer("populateOrderLineReservationsMap");
		try{
			YFS_Order_Line_Reservation oRes = null;
			Iterator i = colLineReservations.iterator();
			while (i.hasNext()) {
				oRes = (YFS_Order_Line_Reservation) i.next();
				
				// For every reservation that comes into a promising session, we simply
				// take the quantity as though it is allocated.  This is done because
				// the modification step only needs the allocated quantity and not the
				// promised quantity.  For round trip cancel, we will add allocated qty
				// to the order line to act as the modify qty.
				if (oRes.getAllocated_Quantity() == null) {
					oRes.setAllocated_Quantity(oRes.getQuantity());
				}
				
				// Find the order and line reservation map for the reservation.
				Map mOrderLineReservationMap = 
					(Map) oStruct.mOrderHeaderOrderLineReservationsMap
					.get (oRes.getOrder_Header_Key());
				
				if (mOrderLineReservationMap == null) {
					// Create the collection because we don't have a map yet for this
					// order header linekey.
					List colReservations = new ArrayList();
					colReservations.add (oRes);
					mOrderLineReservationMap = new HashMap();
					mOrderLineReservationMap.put(oRes.getOrder_Line_Key(), colReservations);
					oStruct.mOrderHeaderOrderLineReservationsMap.put(oRes.getOrder_Header_Key(), mOrderLineReservationMap);
				} else {
					List colReservations = (List) mOrderLineReservationMap.get(oRes.getOrder_Line_Key());
					if (colReservations == null) {
						colReservations = new ArrayList();
						colReservations.add (oRes);
						mOrderLineReservationMap.put(oRes.getOrder_Line_Key(), colReservations);
					} else {
						colReservations.add (oRes);
					}
				}
			}
		}
		finally
		{
			cat.endTimer("populateOrderLineReservationsMap");
		}
	}

	/**
	 * This method will return the list of order line reservations for a particular
	 * order line, creating an empty list if the order line has no reservations yet.
	 */
	private static List getOrderLineReservations (YFSContext oEnv,
			OMPIBAStruct oStruct, String sOrderHeaderKey, String sOrderLineKey) 
	{
		cat.beginTimer("getOrderLineReservations");
		try{
			List colReservations = null;
			Map mOrderLineReservationMap = 
				(Map) oStruct.mOrderHeaderOrderLineReservationsMap.get(sOrderHeaderKey);
			
			if (mOrderLineReservationMap != null) {
				colReservations = (List) mOrderLineReservationMap.get(sOrderLineKey);
		        
				if (colReservations == null) {
					// Create a reservation because we don't have one, but we want to remember
					// that fact when this order line comes up again.
					colReservations = new ArrayList();
					mOrderLineReservationMap.put(sOrderLineKey, colReservations);
				}
			} else {
				// No map for this order yet, so create it along with the line's collection.
				mOrderLineReservationMap = new HashMap();
				colReservations = new ArrayList();
				mOrderLineReservationMap.put(sOrderLineKey, colReservations);
				oStruct.mOrderHeaderOrderLineReservationsMap.put(sOrderHeaderKey, mOrderLineReservationMap);
			}
			
			return colReservations;
		}
		finally
		{
			cat.endTimer("getOrderLineReservations");
		}
	}

	/**
	 * This method will create the negative reservations on the order line for all
	 * demands that should not be allocated to in the future.  We will also create
	 * back ordered line reservations for all unmatched demands that we want to
	 * allocate in the future.
	 */
	private static void constructNegativeReservationsAndBOReservations (YFSContext oEnv, 
			OMPIBAStruct oStruct) 
	{
		cat.beginTimer("constructNegativeReservationsAndBOReservations");
		YFS_Inventory_Demand oDemand = null;
		try{
			Iterator i = oStruct.colDemands.iterator();
			while (i.hasNext()) {
				oDemand = (YFS_Inventory_Demand) i.next();
	
				// Construct a reservation line with a negative value for the reservation.
				constructNegativeReservation (oEnv, oStruct, oDemand);
	
				// If we have demand that is unmatched and the demand is for an order and 
				// not inventory reservation, then we should construct a back order 
				// reservation as well in order to find supply in the future.
				if (YFCDoubleUtils
						.greaterThan(oDemand.getRemainingQty(), 0.00))
				{
					constructPositiveBOReservationForUnmatchedQty(oEnv, oStruct, oDemand);
				}
			}
		}
		finally
		{
			cat.endTimer("constructNegativeReservationsAndBOReservations");
		}
	}
	
	/**
	 * This method will construct a negative version of the demand so that we may
	 * update the demand and the order line to reflect the fact that we're taking
	 * supply away from this order line.
	 */
	private static void constructNegativeReservation (YFSContext oEnv, 
			OMPIBAStruct oStruct, YFS_Inventory_Demand oDemand) 
	{
		cat.beginTimer("constructNegativeReservation");
		try{
			YFS_Inventory_Demand oAdjustment = null;
			YFS_Order_Line_Reservation oConsolidatedRes = null;

			YFS_Inventory_Reservation oInvRes = null;
			if (oDemand.getIBADemand() != null) {
				// We will not adjust any reservation for chain orders.
				if (oDemand.getIBADemand().isOfChainedOrder() 
						|| oDemand.getIBADemand().hasChainedOrder()) {
					// This is an order whose demand should be completely removed.  There
					// is no reservation to make the adjustment on, and the demand 
					// will be deleted when removed.
					return;
				}


				// Get a reservation from the order we can adjust.
				OMPIBAItemNodeStruct structItemNode = oStruct
						.getItemNodeStructForInventoryItem(oDemand
								.getInventory_Item_Key(), oDemand
								.getShipnode_Key());
				
				YFS_Order_Line_Reservation oRes = 
					oDemand.getIBADemand().getOrderLineReservation (structItemNode);
				
				// Set up the demand type if it has not been set yet.  Usually this would have been set
				// with the call to getOrderLinerReservation, but its possible we have processed this
				// line before through a more efficient means.
				if (YFCCommon.isVoid (oRes.getDemand_Type()))
				{
					// Find the array of status inventory types for that document type 
					// and chain type combo if we have one already.
					YFS_IBA_Ord_Demand_Vw oIBAOrdDemand = 
						(YFS_IBA_Ord_Demand_Vw) oDemand.getIBADemand();
					
					// Check if the current shipnode is same as procurenode(iff shipnode is not Void). This
					// should only play a role when we remove or shift supply from orderlines. In those
					// cases we should retain the old resevationdate.
					
					if (!YFCObject.isVoid(oDemand.getShipnode_Key())
							&& !YFCObject.isVoid(oIBAOrdDemand.getProcure_From_Node())
							&& YFCObject.equals(oDemand.getShipnode_Key(), oIBAOrdDemand.getProcure_From_Node())) {
						
						if (YFCObject.isVoid(oIBAOrdDemand.getChained_From_Order_Line_Key())) {
							oRes.setReq_Reservation_Date(oDemand.getDemand_Ship_Date());
						}
					}
					
					List colList = 
						getStatusInventoryTypeList (oEnv, oStruct, 
								oIBAOrdDemand.getChain_Type(), oIBAOrdDemand.getDocument_Type());

					oRes.setDemand_Type(YFSInventoryManager.getSellerDemandType(
							oEnv, 
							oIBAOrdDemand.getChain_Type(), 
							oIBAOrdDemand.getStatus(), 
							oIBAOrdDemand.getFob(), 
							oIBAOrdDemand.getChained_To_Order_Line_Key(),
							oIBAOrdDemand.getChained_From_Order_Line_Key(),
							colList));
				}
				
				// Make sure the quantity of the reservation is in term of the quantity as
				// required for the demand.
				oConsolidatedRes = addOrConsolidateOrderLineReservation
				(
						getOrderLineReservations (oEnv, oStruct, 
								oRes.getOrder_Header_Key(), oRes.getOrder_Line_Key()),
						oRes, false, false
				);
			} else 
			{
				// Get an inventory reservation from the demand because the demand should
				// be going away.  Then add it on to a collection of inventory reservation 
				// adjustments.
				oInvRes = 
					(YFS_Inventory_Reservation) 
						oDemand.getInventoryReservation().clone();
				oInvRes.setQuantity(oInvRes.getQuantity() * -1.00);
				addOrConsolidateInventoryReservation (oStruct, oInvRes);
			}

			// Clone the current demand and then reduce the quantity to
			// remove the previous allocation qty.
			oAdjustment = (YFS_Inventory_Demand) oDemand.clone();
			// The whole demand quantity is negated, because positive and backorder entries added
			// later put back whatever is still valid. For example, a demand of 10 with 6 matched
			// gives -10, then +6 reserved and +4 backordered.
			oAdjustment.setQuantity(oDemand.getQuantity() * -1);
			if (oConsolidatedRes != null) {
				// We have established some reservation record, so lets set
				// the demand to have the same demand type as the reservation
				// we just made.  This is especially important for recovering
				// the demand type on a demand that is being removed.
				oAdjustment.setDemand_Type(oConsolidatedRes.getDemand_Type());
			} else {
				// Only reached for inventory reservation demands. There oInvRes was set on the
				// branch above.
				oAdjustment.setDemand_Type(oInvRes.getDemand_Type());
			}

			addOrConsolidateDemand (oEnv, oStruct, oAdjustment);
		}finally {
			cat.endTimer("constructNegativeReservation");
		}
	}

	private static List getStatusInventoryTypeList(YFSContext oEnv,
			OMPIBAStruct oStruct, String sChainType, String sDocumentType) 
	{
		List colStatusInvType = null;
		// Caches by chain type plus document type. A null part is joined as the text "null".
		String sKey = sChainType + "::" + sDocumentType;
		if (oStruct.mChainTypeDocTypeStatusInvTypeMap.containsKey(sKey)) {
			colStatusInvType = (List) 
				oStruct.mChainTypeDocTypeStatusInvTypeMap.get(sKey);
		} else {
			colStatusInvType = new ArrayList();

			// Get the inventory selection object based on the chain type.
			String sStsInvId = "DEFAULT";
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString ("CHAIN_TYPE", "=", sChainType);
			YFS_Status_Inv_Selection oStsInvSel = 
				YFS_Status_Inv_SelectionDBHome.getInstance()
					.selectWithWhere(oEnv, qry);
			if (oStsInvSel != null) {
				sStsInvId = oStsInvSel.getStatus_Inventory_ID();
			}
			
			// Now select the status inventory types for the correct 
			// inventory/document type combo.
			Iterator i = oStruct.colStatusInventoryTypes.iterator();
			while (i.hasNext()) {
				YFS_Status_Inventory_Types oStatusInvType = 
					(YFS_Status_Inventory_Types) i.next();
				if (YFCCommon.equals(
						oStatusInvType.getStatus_Inventory_ID(), sStsInvId)
					&& YFCCommon.equals (
							oStatusInvType.getDocument_Type(), sDocumentType)
					)
				{
					colStatusInvType.add (oStatusInvType);
				}
			}
			
			// Add the new list to our map.  We may end up the empty list when
			// we could not find any entries in the table for the particular
			// document type - status inventory selection.
			oStruct.mChainTypeDocTypeStatusInvTypeMap.put(sKey, colStatusInvType);
		}
		
		return colStatusInvType;
	}

	/**
	 * This method will construct a positive reservation for the left over demand 
	 * that didn't fit any supply.
	 */
	private static void constructPositiveBOReservationForUnmatchedQty (
			YFSContext oEnv, OMPIBAStruct oStruct,
			YFS_Inventory_Demand oDemand) 
	{
		cat.beginTimer("constructPositiveBOReservationForUnmatchedQty");
		try{
			YFS_Inventory_Demand oAdjustment = null;
			YFS_Order_Line_Reservation oConsolidatedRes = null;

			if (oDemand.getIBADemand() != null) {
				// We will not adjust any reservation for chain orders.
				if (oDemand.getIBADemand().isOfChainedOrder() 
						|| oDemand.getIBADemand().hasChainedOrder()) {
					// This is an order whose demand should be completely removed.  There
					// is no reservation to make the adjustment on, and the demand 
					// will be deleted when removed.
					return;
				}


				// Get a reservation from the order we can adjust.
				OMPIBAItemNodeStruct structItemNode = oStruct
						.getItemNodeStructForInventoryItem(oDemand
								.getInventory_Item_Key(), oDemand
								.getShipnode_Key());
				YFS_Order_Line_Reservation oRes = 
					oDemand.getIBADemand().getOrderLineReservation (structItemNode);
				
				// The requested quantity and the allocated quantity are both set to what is still
				// unmatched.
				oRes.setDemand_Type("BACKORDER");
				oRes.setQuantity(oDemand.getRemainingQty());
				oRes.setAllocated_Quantity(oDemand.getRemainingQty());
				
				// The backorder date should be at least the original requested date
				// of the demand if there is a requested date.
				YTimestamp tsBackorderDate;				
				
				// Uses the order line's requested ship date when there is one. Otherwise it uses
				// the database's current date.
				tsBackorderDate =
					(YFCCommon.isVoid(oDemand.getIBADemand().getReq_Ship_Date())) ? 
							oEnv.getDBDate()
							:oDemand.getIBADemand().getReq_Ship_Date();
				
				oRes.setProduct_Availability_Date(tsBackorderDate);
				oRes.setReq_Reservation_Date(tsBackorderDate);
				
				// Make sure the quantity of the reservation is in term of the quantity as
				// required for the demand.  Backordered lines get their allocated quantity
				// set to the same as the promised quantity because they don't have a better
				// allocated quantity.
				oConsolidatedRes = addOrConsolidateOrderLineReservation
				(
						getOrderLineReservations (oEnv, oStruct, 
								oRes.getOrder_Header_Key(), oRes.getOrder_Line_Key()),
						oRes, false, true
				);
			} 

			// No backorder demand is queued for inventory reservation demands, because
			// oConsolidatedRes stays null for them.
			if (oConsolidatedRes != null) {
				// Now we should create a demand so that we may log the demand
				// with the inventory supply server so that we may find supply 
				// for that demand at a later time.
				oAdjustment = (YFS_Inventory_Demand) oDemand.clone();
	
				// Build out the demand information based on what is unmatched or not
				// yet removed from the previous time this order was processed.
				oAdjustment.setQuantity(oDemand.getRemainingQty());
				oAdjustment.setDemand_Type(oConsolidatedRes.getDemand_Type());
				oAdjustment.setDemand_Ship_Date(oConsolidatedRes.getReq_Reservation_Date());
				addOrConsolidateDemand (oEnv, oStruct, oAdjustment);
			}
		}finally {
			cat.endTimer("constructPositiveBOReservationForUnmatchedQty");
		}
	}

	/**
	 * This method will try to retrieve an inventory reservation within the list of inventory
	 * reservations and if one exists, it will increment it by the qty on the other structure.
	 */
	private static void addOrConsolidateInventoryReservation (OMPIBAStruct oStruct,
			YFS_Inventory_Reservation oInvRes) 
	{
		cat.beginTimer("addOrConsolidateInventoryReservation");
		try{
			if (oStruct.colAdjustInvReservations == null) {
				oStruct.colAdjustInvReservations = new ArrayList();
				oStruct.colAdjustInvReservations.add (oInvRes);
			}
			else {
				YFS_Inventory_Reservation oFoundReservation =
					getInvResvFromList (oStruct, oInvRes);
				
				if (oFoundReservation != null) {
					// Increment the quantity of the reservation.
					oFoundReservation.setQuantity
						(oFoundReservation.getQuantity() + oInvRes.getQuantity()); 
				} else {
					// The item did not exist in the list, so add it.
					int iPos = Collections.binarySearch(oStruct.colAdjustInvReservations, oInvRes);
					oStruct.colAdjustInvReservations.add (-iPos - 1, oInvRes);
				}
			}
		}finally {
			cat.endTimer("addOrConsolidateInventoryReservation");
		}
	}

	/**
	 * This method will retrieve an inventory reservation from the reservation list 
	 * or return null if the reservation did not exist.
	 */
	private static YFS_Inventory_Reservation getInvResvFromList(OMPIBAStruct oStruct,
			YFS_Inventory_Reservation oInvRes) 
	{
		cat.beginTimer("getInvResvFromList");
		try{
			// Depends on the ordering defined by YFS_Inventory_Reservation's compareTo. A negative
			// result means no equal entry was found.
			int index = Collections.binarySearch(oStruct.colAdjustInvReservations, oInvRes);
			if (index < 0) {
				return null;
			} else {
				return (YFS_Inventory_Reservation) oStruct.colAdjustInvReservations.get(index);
			}
		}finally {
			cat.endTimer("getInvResvFromList");
		}
	}

	/**
	 * This method will incorporate a demand into the list of existing demands that we
	 * need to adjust in order to move the demand from one existing point to a new point
	 * in time.
	 */
	private static void addOrConsolidateDemand (YFSContext oEnv, 
			OMPIBAStruct oStruct, YFS_Inventory_Demand oDemand) 
	{
		cat.beginTimer("addOrConsolidateDemand");
		try{
			// Demand detail order line keys are gathered only when bCreateDemandDtls is set, and
			// only for demands that have an IBA demand.
			if (oStruct.colAdjustDemands == null) {
				oStruct.colAdjustDemands = new ArrayList();

				// Create the set of demand details based on all the demand records
				// that make up this demand record.
				if (oStruct.bCreateDemandDtls) {
					if (oDemand.getIBADemand() != null) {
						oDemand.addToDemandDtlsOrderLineKeySet (oDemand.getIBADemand().getOrder_Line_Key());
					}
				}

				oStruct.colAdjustDemands.add (oDemand);
			}
			else {
				YFS_Inventory_Demand oFoundDemand =
						getDemandFromList (oStruct, oDemand);
				
				if (oFoundDemand != null) {
					// Increment the quantity of the demand.
					oFoundDemand.setQuantity(oFoundDemand.getQuantity() + oDemand.getQuantity());
					if (oStruct.bCreateDemandDtls) {
						// We've already put one entry for this demand.  So add this one to
						// it.
						if (oDemand.getIBADemand() != null) {
							oFoundDemand.addToDemandDtlsOrderLineKeySet (oDemand.getIBADemand().getOrder_Line_Key());
						}
					}
				} else {
					// The item did not exist in the list, so add it.
					if (oStruct.bCreateDemandDtls) {
						// Start the demand details with this demand's order line.
						if (oDemand.getIBADemand() != null) {
							oDemand.addToDemandDtlsOrderLineKeySet (oDemand.getIBADemand().getOrder_Line_Key());
						}
					}

					int iPos = Collections.binarySearch(oStruct.colAdjustDemands, oDemand);
					oStruct.colAdjustDemands.add (-iPos - 1, oDemand);
				}
			}
		}finally {
			cat.endTimer("addOrConsolidateDemand");
		}
	}

	/**
	 * This method will retrieve a demand from the demand list or
	 * return null if the demand did not exist.
	 */
	private static YFS_Inventory_Demand getDemandFromList (OMPIBAStruct oStruct,
			YFS_Inventory_Demand oDemand) 
	{
		cat.beginTimer("getDemandFromList");
		try{
			// Depends on the ordering defined by YFS_Inventory_Demand's compareTo. A negative
			// result means no equal entry was found.
			int index = Collections.binarySearch(oStruct.colAdjustDemands, oDemand);
			if (index < 0) {
				return null;
			} else {
				return (YFS_Inventory_Demand) oStruct.colAdjustDemands.get(index);
			}
		}finally {
			cat.endTimer("getDemandFromList");
		}
	}

	/**
	 * This method will construct a positive reservation for a match of demand/supply.
	 */
	private static void constructPositiveReservations(YFSContext oEnv, 
			OMPIBAStruct oStruct) 
	{
		cat.beginTimer("constructPositiveReservations");
		try{
			YFSPromiseSupply oSupply = null;
			YFS_Inventory_Demand oDemand = null;
			YFS_Inventory_Demand oAdjustment = null;
			YFSInventoryMatchStruct oMatchRecord = null;

			Iterator i = oStruct.colPromiseSupply.iterator();
			while (i.hasNext()) {
				oSupply = (YFSPromiseSupply) i.next();

				// Remember whether any on hand supply still has availability.
				if (!oStruct.bHasCurrentAvailability
						&& oSupply.isOnhandSupply (oStruct.tToday)
						&& YFCDoubleUtils
								.greaterThan(oSupply.getAvailableQty(), 0.00)) {
					oStruct.bHasCurrentAvailability = true;
				}
				
				Iterator j = oSupply.getColMatchedDemand().iterator();
				while (j.hasNext()) {
					oMatchRecord = (YFSInventoryMatchStruct) j.next();
					oDemand = oMatchRecord.oMatchedDemand;
				
					YFS_Order_Line_Reservation oConsolidatedRes = null;

					YFS_Inventory_Reservation oInvRes = null;
					if (oDemand.getIBADemand() != null) {
						// We will not adjust any reservation for chain orders.
						if (oDemand.getIBADemand().isOfChainedOrder() 
								|| oDemand.getIBADemand().hasChainedOrder()) {
							// This is an order whose demand should be completely removed.  There
							// is no reservation to make the adjustment on, and the demand 
							// will be deleted when removed.
							continue;
						}

						// Get a reservation from the order we can adjust.
						OMPIBAItemNodeStruct structItemNode = oStruct
								.getItemNodeStructForInventoryItem(oDemand
										.getInventory_Item_Key(), oDemand
										.getShipnode_Key());
						YFS_Order_Line_Reservation oRes = 
							oDemand.getIBADemand().getOrderLineReservation (structItemNode);
						
						// Build out the order line reservation information based on the 
						// computed match record information.
						oRes.setDemand_Type("RSRV_ORDER");
						oRes.setQuantity(oMatchRecord.dQuantity);
						// Reservation records for promising are always equal to the way the 
						// allocated since we are following the allocation method as close
						// as possible.
						oRes.setAllocated_Quantity(oMatchRecord.dQuantity);
						
						// Assign consumption dates based on if we are processing a procurement 
						// placed order.  In this case, we set the consumption date based on 
						// when the demand originally wanted to be shipped.
						if (oSupply.isProcurementPlacedSupply()) 
						{
							oRes.setReq_Reservation_Date(oDemand.getAdjustedDemandDate());
							oRes.setProduct_Availability_Date(oDemand.getAdjustedDemandDate());
						} else {
							// For all other supplies, we take the first ship date of the supply.
							oRes.setProduct_Availability_Date(oSupply.getFirstShipDate());
							
							// Use the daterequested if it is *after* the first ship date 
							// of the supply.  We cannot reserve anything before the date the
							// supply is actually available.
							if (!YFCCommon
									.isVoid (oDemand.getIBADemand().getReq_Ship_Date())
									&& oRes.getProduct_Availability_Date().before(
											oDemand.getIBADemand().getReq_Ship_Date())) {
								oRes.setReq_Reservation_Date(
										oDemand.getIBADemand().getReq_Ship_Date());
							} else {
								oRes.setReq_Reservation_Date(oSupply.getFirstShipDate());
							}
						}
						
						// Make sure the quantity of the reservation is in term of the quantity as
						// required for the demand.
						oConsolidatedRes = addOrConsolidateOrderLineReservation
							(
								getOrderLineReservations (oEnv, oStruct, 
										oRes.getOrder_Header_Key(), 
										oRes.getOrder_Line_Key()),
										oRes, true, false
							);
					} else {
						// Get the inventory reservation of the matched record.  Build it out with
						// the information known from the computed match record and then add the
						// modified inventory reservation to the collection.
						oInvRes = 
							(YFS_Inventory_Reservation) oDemand.getInventoryReservation().clone();
						oInvRes.setQuantity(oMatchRecord.dQuantity);
						
						// We don't promise dates for the inventory reservation record, so only set 
						// the product availability date.
						oInvRes.setProduct_Availability_Date(oSupply.getFirstShipDate());
					addOrConsolidateInventoryReservation (oStruct, oInvRes);
					}

					// Create a concept demand to match the newly added reservation.
					oAdjustment = (YFS_Inventory_Demand) oDemand.clone();
	
					// Build out the demand information based on the matched quantity.
					oAdjustment.setQuantity(oMatchRecord.dQuantity);
					
					// Set the correct demand type.
					if (oConsolidatedRes != null) {
						// Set up the demand ship date.  This requires us to know the consolidated
						// order line reservation so that we know what date to use from the combined
						// reservation record.
						oAdjustment.setDemand_Ship_Date(oConsolidatedRes.getReq_Reservation_Date());
						oAdjustment.setDemand_Type(oConsolidatedRes.getDemand_Type());
					} else {
						// Only reached for inventory reservation demands. There oInvRes was set on
						// the branch above.
						oAdjustment.setDemand_Type(oInvRes.getDemand_Type());
					}

					addOrConsolidateDemand (oEnv, oStruct, oAdjustment);
				}
			}
		}finally {
			cat.endTimer("constructPositiveReservations");
		}
	}

	/**
	 * Returns the record that now holds the quantity. That record may be an existing entry in l.
	 */
	private static YFS_Order_Line_Reservation addOrConsolidateOrderLineReservation (List l,
			YFS_Order_Line_Reservation oRsv, boolean bIgnoreExactDemandTypeMatch, boolean bIgnoreDatesMatch) 
	{
		cat.debug("Trying to add or consolidate order line reservation: " + oRsv + " : Ignore exact demand type match? " + bIgnoreExactDemandTypeMatch + " : Ignore exact dates match? " + bIgnoreDatesMatch);
		int index = getExistingOrderLineReservation (l, oRsv, bIgnoreExactDemandTypeMatch, bIgnoreDatesMatch);

		if (index >= 0) {
			// merge with existing record
			YFS_Order_Line_Reservation ExistingOrderLineReservation = (YFS_Order_Line_Reservation) l.get(index);
			ExistingOrderLineReservation.consolidateWith(oRsv);
			
			// If a new, not yet persisted reservation ended up with qty of 0, remove it.
			if (YFCCommon.isVoid (ExistingOrderLineReservation.getOrder_Line_Reservation_Key())
					&& YFCDoubleUtils
							.equals(ExistingOrderLineReservation.getQuantity(), 0.00)) {
				l.remove(index);
			}
			
			cat.debug("Found existing reservation to consolidate with.  Consolidated with existing reservation: " + ExistingOrderLineReservation);
			return ExistingOrderLineReservation;
		} else {
			cat.debug("Could not find existing reservation to consolidate with.  Adding the reservation to the order line"); 
			// getExistingOrderLineReservation only returns -1 when there is no match, so a new
			// reservation always goes in at the front of the list.
			l.add(-index - 1, oRsv);
			return oRsv;
		}
	}

	/**
	 * This method will return the index for the existing order line reservation,
	 * or -1 if there is none.
	 * 
	 * When exact demand type matching is not ignored, the first reservation that
	 * compares equal is returned.  Otherwise only a matching reservation with a
	 * promised demand type is returned.
	 */
	private static int getExistingOrderLineReservation(List l,
			YFS_Order_Line_Reservation oRsv, boolean bIgnoreExactDemandTypeMatch, boolean bIgnoreDatesMatch) 
	{
		if (l.isEmpty()) {
			return -1;
		}

		for (int i=0; i<l.size(); i++)
		{
			YFS_Order_Line_Reservation oTempResv = (YFS_Order_Line_Reservation) l.get(i);
			if (oRsv.compareTo (oTempResv, bIgnoreExactDemandTypeMatch, bIgnoreDatesMatch) == 0) {
				if (!bIgnoreExactDemandTypeMatch) {
					return i;
				}

				// Only match against reservations with a promised demand type.
				if (YFCCommon.equals (oTempResv.getDemandTypeDefn(false).getPromised_Demand(), 
						"Y")) {
					return i;
				}	
			}
		}

		return -1;
	}

	
	/**
	 * This method will call the order manager to have the order be 
	 * processed so that the reservations may be updated to reflect the new
	 * position in time.
	 */
	private static void updateOrderLineReservations(YFSContext oEnv, 
			OMPIBAStruct oStruct) 
	{
		cat.beginTimer("updateOrderLineReservations");

		// Clear the cached order headers of the current transaction before and after
		// each order is processed so that stale order headers are not reused.
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
		OMPTransactionCache oCache = (OMPTransactionCache) oEnv.getTransactionCache("OMP");
		// Cleared before the first order and again after each processed order, so every order is
		// read fresh. Processing one order can change headers that are already cached.
		oCache.clear(YFS_Order_Header.getTableCode());

		try
		{
			Set colOrderHeaderKeys = oStruct.mOrderHeaderOrderLineReservationsMap.keySet();
			if (colOrderHeaderKeys == null) {
				return;
			}
	
			// Get the orders from the database and update the booked reservations.
			List sortedOrderList = new ArrayList (colOrderHeaderKeys);
			cat.debug("Sort orders before processing by iba");
			if (sortedOrderList.size() > 1) {
				// Orders are processed in sorted key order, so every run handles them in the same
				// sequence.
				Collections.sort(sortedOrderList);
			}
	
			Iterator i = sortedOrderList.iterator();
			while (i.hasNext()) {
				String sOrderHeaderKey = (String) i.next();
				if(oCtx != null) {
					oCtx.addToStatistic("NumOrdersProcessed", 1.0);
				}
	
				Map mOrderLineReservationMap =
					(Map) oStruct.mOrderHeaderOrderLineReservationsMap.get(sOrderHeaderKey);
				YFS_Order_Header oOrder = populateReservationsForUpdates (oEnv, sOrderHeaderKey,
	                        mOrderLineReservationMap);
	
				if (oOrder!= null) {
					if(oCtx != null) {
						oCtx.addToStatistic("NumOrdersRequiredReschedule", 1.0);
					}
	               // Signal internal app so that we don't run transaction rules that weren't
	               // driven by a person noticing that something went wrong and correcting it.
	               oOrder.setInternal_App("Y");
					YFSManageOrder.processManageOrder(oEnv, oOrder);
					oCache.clear(YFS_Order_Header.getTableCode());
				}
			}
		}
		finally
		{
			cat.endTimer("updateOrderLineReservations");
		}
	}

	private static YFS_Order_Header populateReservationsForUpdates(YFSContext oEnv,
            String sOrderHeaderKey, Map mOrderLineReservationMap) 
	{
		// If the order had no reservations to make changes on, then don't do anything
		// with it.
		if (mOrderLineReservationMap == null) {
			return null;
		}

		// Get the order header and then populate the order line reservation information.
		YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, null, null, null, null);

		if (oOrder == null) {
			return null;
		}
		
		Set colOrderLineKeys = mOrderLineReservationMap.keySet();

		Iterator i = colOrderLineKeys.iterator();
		while (i.hasNext()) {
			String sLineKey = (String) i.next();

			List colReservations = (List) mOrderLineReservationMap.get(sLineKey);
			if (colReservations != null && !colReservations.isEmpty())
			{
				// Lines the order cannot return are skipped without error. Their reservations are
				// then not written.
				YFS_Order_Line oLine = oOrder.getOrderLine (oEnv, sLineKey, 0L, 0L);
				if (oLine != null) {
					oLine.setAttribute("IBAReservationUpdate", "Y");
					oLine.setOrderLineReservationList (colReservations);
					oOrder.getOrderLineReservationList().addAll(colReservations);
				}
			}
		}
		
		return oOrder;
	}

	/**
	 * This method will lock each inventory item node of the structure for
	 * supply and demand updates.
	 */
	private static void lockInventoryItem(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("lockInventoryItem");
		try
		{
			// Skips locking only when neither inventory reservations nor demands are queued for
			// change.
			if (oStruct.colAdjustInvReservations == null
					&& oStruct.colAdjustDemands == null) {
				// If we have no data to update there is no need to lock the item.
				cat.debug ("No need to lock inventory item.");
				return;
			}
			
			Iterator<OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
			while (i.hasNext()) 
			{
				OMPIBAItemNodeStruct structItemNode = i.next();

				// Populate inventory item based on the information provided in 
				// the item node structure.
				YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
				oInv.sItemId = structItemNode.sItemID;
				oInv.sUOM = structItemNode.sUOM;
				oInv.sProductClass = structItemNode.sProductClass;
				oInv.sOrganizationCode = structItemNode.sOrganization;
				// The organization comes from the struct's enterprise code, not from the item
				// node's own organization.
				oInv.oOrganization = YCPFactory.getInstance().getOrganization(oEnv, oStruct.sOrganization);
				oInv.oInventoryItem = structItemNode.oInventoryItem;
				oInv.oItem = structItemNode.oItem;

				// Get the details of the item 
				INVFactory.getInstance().getAvailabilityManager().setItemDetails (oEnv, oInv);
				INVFactory.getInstance().getAvailabilityManager().lockInventoryItemForSupplyDemandUpdate (oEnv, oInv, null);
			}
		}
		finally
		{
			cat.endTimer("lockInventoryItem");
		}
	}

	/**
	 * This method will update all of the inventory reservations and publish
	 * the reservation change event if there is data to publish.
	 */
	private static void updateInventoryReservations(YFSContext oEnv,
			OMPIBAStruct oStruct) 
	{
		cat.beginTimer("updateInventoryReservations");
		try
		{
			if (oStruct.colAdjustInvReservations == null) {
				cat.debug("No inventory reservations to update.");
				return;
			}
	
			Map rsrvPublishData = new HashMap();
			YFSEventManager oEventManager = new YFSEventManager();
			
			Iterator i = oStruct.colAdjustInvReservations.iterator();
			while (i.hasNext()) {
				YFS_Inventory_Reservation oRes = (YFS_Inventory_Reservation) i.next();
	
				// Always clear the reservation key so that the update is not tied
				// back to any one existing reservation.  Consolidated reservation
				// entries can stand for multiple original entries, so they cannot be
				// matched to a specific one.
				oRes.setInventory_Reservation_Key("");
	
	            	INVFactory.getInstance().getAvailabilityManager().updateReservation(
	                        oEnv, oRes, oRes.getQuantity(), false, false, null, rsrvPublishData);
			}
			
	        // An event is raised only when the reservation updates produced publish data.
	        if (rsrvPublishData.size() > 0)
	        {
	            // publish messages
	            Map mapKeyData = new HashMap();
	            YFCDocument docPublishData = YFSInventoryManager.makeEventPublishData(oEnv, rsrvPublishData, mapKeyData);
				oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData, "INVENTORY_CHANGE", "RESERVATION_CHANGE", null);
	        }
		}
		finally
		{
			cat.endTimer("updateInventoryReservations");
		}
	}

	/**
	 * This method will adjust all of the demands so that the supply may be attached
	 * to that demand.  This will include all demands within the structure that need
	 * to be updated.
	 */
	private static void adjustDemands(YFSContext oEnv, OMPIBAStruct oStruct) 
	{
		cat.beginTimer("adjustDemands");
		try
		{
			if (oStruct.colAdjustDemands == null) {
				cat.debug ("No demands to update.");
				return;
			}
	
			YFSInventoryUpdate oInvUpd = INVFactory.getInstance().getInventoryUpdate();
			YFSEventManager oEventManager = new YFSEventManager();
	        
	        // only create the publish data if there is a need
	        Map mapItemPublishDemandData = null;
	        YFCElement eDemandEventTemplate = null;
			
			// Publish data is collected only when the event is configured to be raised.
			if (oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE"))
	        {
				mapItemPublishDemandData = new HashMap();
	            eDemandEventTemplate = YFSInventoryManager.getEventTemplate(oEnv, "INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE");
	        }

			Iterator<OMPIBAItemNodeStruct> iterItemNode = oStruct.getItemNodeStructIterator();
			while (iterItemNode.hasNext()) 
			{
				OMPIBAItemNodeStruct structItemNode = iterItemNode.next();
				// The external inventory flag comes from the owner of each item node's ship node.
				YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, structItemNode.oNode.getOwner_Key());
					boolean bInvMaintainedExternally = YFCCommon
							.equals(oOrg.getInventory_Kept_Externally(), "Y");

				YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
				oInv.sItemId = structItemNode.sItemID;
				oInv.sUOM = structItemNode.sUOM;
				oInv.sProductClass = structItemNode.sProductClass;
				
				// Set a flag to identify that the demand update is done for item
				// based allocation.
				oInv.bUpdateDemandForIBA = true;
				
				// Set a flag to make sure we insert demand details records when
				// creating a demand, if requested by the structure.
				oInv.bInsertDemandDetails = oStruct.bCreateDemandDtls;
				
				// Each queued demand is applied only for its own item node, using that node's item,
				// UOM and product class.
				Iterator i = oStruct.colAdjustDemands.iterator();
				while (i.hasNext()) 
				{
					YFS_Inventory_Demand oDemand = (YFS_Inventory_Demand) i.next();
					if (oStruct.getItemNodeStructForInventoryItem(oDemand.getInventory_Item_Key(),
							oDemand.getShipnode_Key()) != structItemNode) {
						continue;
					}
					// Net zero changes are skipped. For example, a -10 that was later consolidated
					// with +10 makes no update.
					if (YFCDoubleUtils.equals(oDemand.getQuantity(), 0.00)) {
						// Do nothing in a case of a delta of 0.00.
					} else {
		                if( oDemand.getTag() != null )
		                {
		                    oInv.sTagNumber  = oDemand.getTag().getTag_Number();
		                }
		                else
		                {
		                    oInv.sTagNumber = null;
		                }
						oInv.sInventoryTagKey = null;
						oInv.oTag = null;
						
						// We must set the organization to the one that the demand 
						// originates from.  This makes sure that the update does put the
						// inventory availability on the correct node.
						oInv.sOrganizationCode = oDemand.getOwner_Key();
	                    
	                    if( bInvMaintainedExternally && mapItemPublishDemandData != null )
	                    {
	                        YFSInventoryManager.getAndPutDemandPublishDataToMap(oEnv, oInv, 
	                                oDemand, oDemand.getQuantity(), mapItemPublishDemandData, eDemandEventTemplate);
	                    }
						
						oInvUpd.adjustDemand (oEnv, oInv, oDemand, oDemand.getQuantity());
					}
				}
			}
	        
	        if( mapItemPublishDemandData != null && mapItemPublishDemandData.size() > 0 )
	        {
	            Map mapKeyData = new HashMap();
	            YFCDocument docPublishData = YFSInventoryManager.makeEventPublishData(oEnv, mapItemPublishDemandData, mapKeyData);
	            oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData, "INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE", null);
	        }
		}
		finally
		{
			cat.endTimer("adjustDemands");
		}
	}

}
