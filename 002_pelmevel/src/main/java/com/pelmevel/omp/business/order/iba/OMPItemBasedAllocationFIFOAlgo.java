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
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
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
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class performs FIFO allocation.  That is,
 * match the earliest available supply to the earliest demand.
 */
public class OMPItemBasedAllocationFIFOAlgo {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPItemBasedAllocationFIFOAlgo.class);
	
	private static final int YFS_INVT_BACKWARD = 1;	
	private static final int YFS_INVT_FORWARD = 2;
	private static final int YFS_INVT_BOTH = 3;

	/**
	 * The order of steps matters. Matching fills supply match records, reservations are built from
	 * those records, orders are updated, and only then are items locked and inventory reservations
	 * and demands changed.
	 */
	public static void performItemBasedAllocation(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("performItemBasedAllocation");
		try
		{
			matchSupplyDemand(oEnv, oStruct);
			constructLineReservations(oEnv, oStruct);
			updateOrderLineReservations(oEnv, oStruct);
			lockInventoryItem(oEnv, oStruct);
			updateInventoryReservations(oEnv, oStruct);
			adjustDemands(oEnv, oStruct);
		}
		finally
		{
			cat.endTimer("performItemBasedAllocation");
		}
	}
	
	private static void matchSupplyDemand(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("matchSupplyDemand");
		try
		{
			// sort the list of Supply objects
			Collections.sort(oStruct.colPromiseSupply, new OMPIBASupplyComparator());
			
			// make a collection of demands to process
			setAllDemandsList(oEnv, oStruct);
			
			// if there are no demands to process, return
			if(oStruct.colDemands.size() == 0) {
				cat.debug("No demands to process.");
				return;
			}
			
			if(cat.isDebugEnabled()) {
				cat.debug("** Collection of Supplies **");
				printSupplies(oStruct.colPromiseSupply);
				cat.debug("*****************************");
				
				cat.debug("** Collection of Demands ***");
				printDemands(oStruct.colDemands);
				cat.debug("*****************************");
			}
			
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", oStruct.sOrganization);
			String sMatchNearestETASupply = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "ORDER", "OPTIMIZE_SUPPLY_SELECT_TO_MAXIMIZE_AVAIL");
                    
			// for each demand, try to find a vacancy
			YFS_Inventory_Demand oDemand = null;
			Iterator i = oStruct.colDemands.iterator();
			while(i.hasNext()) {
				oDemand = (YFS_Inventory_Demand)i.next();

				// if this is an order for chain
				if(oDemand.getIBADemand() != null && (oDemand.getIBADemand().isOfChainedOrder() || oDemand.getIBADemand().hasChainedOrder() || YFCCommon.equals(sMatchNearestETASupply, "Y"))) {
					// Find closest available supply: try backward first.  If we don't have enough,
					// we try forward
					cat.debug("Match supply and demand based on the closest ETA");
					// The date groups are built once, on first need, from the supply list already
					// sorted above. They hold indexes into that list, so the list must not be
					// re-sorted or changed afterwards.
					if(oStruct.colSupplyDates == null) {
						makeSupplyDateCollection(oEnv, oStruct);
					}
					
					// find all supplies that are closest in date to the demand
					// using FIFO allocation matching
					// use the supply with the smaller difference in date
					// (smaller meaning the supply closest to the demand date)
					if(YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.0)) {
						processSpecificDemand(oEnv, oStruct, oDemand, YFS_INVT_BACKWARD);
						if(YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.0))
							processSpecificDemand(oEnv, oStruct, oDemand, YFS_INVT_FORWARD);
					}
				} else {
					// else this a non-chained order demand
					cat.debug("Match supply and demand based on the earliest ETA");
					processSpecificDemandBasedOnEarliestETASupply(oEnv, oStruct, oDemand);
				}
			}
		}
		finally
		{
			cat.endTimer("matchSupplyDemand");
		}
	}
	
	private static void processSpecificDemandBasedOnEarliestETASupply(YFSContext oEnv, OMPIBAStruct oStruct, YFS_Inventory_Demand oDemand) {
		cat.beginTimer("processSpecificDemandBasedOnEarliestETASupply");
		try
		{
			Iterator j = oStruct.colPromiseSupply.iterator();
			while(j.hasNext() && YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.0)) {
				YFSPromiseSupply oSupply = (YFSPromiseSupply)j.next();

				// A supply with no available quantity is skipped for demands without a tag. A
				// tagged demand may still use it through relocation of other demands.
				if(!YFCDoubleUtils.greaterThan(oSupply.getAvailableQty(),0.0) && YFCCommon.isVoid(oDemand.getInventory_Tag_Key())) {
					// a supply without availability can only be used by a tag specific demand
					continue;
				}

				if(validSupplyDemandMatch(oEnv, oSupply, oDemand)) {
					// Procurement-placed supplies carry a supply line reference. Such a supply is
					// given only to the order-line view demand whose order line key equals that
					// reference and which has a procure-from node. Any other demand skips it, even
					// when it otherwise matches.
					if(oSupply instanceof YFS_Inventory_Supply && !YFCCommon.isVoid(((YFS_Inventory_Supply)oSupply).getSupply_Line_Reference()) && oDemand.getIBADemand() != null) {
						// a Procurement Placed supply may only be used by the order line it was created for
						YFS_Document_Params oDocParam = YFS_Document_ParamsDBHome.getInstance().selectWithPK(oEnv, oDemand.getIBADemand().getDocument_Type());
						if(YFCCommon.equals(((YFS_Inventory_Supply)oSupply).getSupply_Type(), oDocParam.getProcurementPlacedSupplyType())) {
							if(oDemand.getIBADemand() instanceof YFS_IBA_Ord_Demand_Vw) {
								if(!YFCCommon.isVoid(((YFS_IBA_Ord_Demand_Vw)oDemand.getIBADemand()).getProcure_From_Node()) && YFCCommon.equals(((YFS_Inventory_Supply)oSupply).getSupply_Line_Reference(), ((YFS_IBA_Ord_Demand_Vw)oDemand.getIBADemand()).getOrder_Line_Key())) {
									if(cat.isDebugEnabled()) {
										cat.debug("Demand matches with ProcurementPlacedSupply.  SupplyLineReference: " + ((YFS_Inventory_Supply)oSupply).getSupply_Line_Reference());
									}

									// allocate demand to supply
									// yep, its our supply
									allocateDemandToSupply(oEnv, oStruct, oSupply, oDemand, true);
									// The flag makes the positive reservation built later take its
									// dates from the demand's adjusted date, not from the supply's
									// first ship date.
									oSupply.setProcurementPlacedSupply(true);
								}
							}
						} else {
							allocateDemandToSupply(oEnv, oStruct, oSupply, oDemand, true);
						}
					} else {
						// allocate demand to supply
						allocateDemandToSupply(oEnv, oStruct, oSupply, oDemand, true);
					}
				}
			}   
		}
		finally
		{
			cat.endTimer("processSpecificDemandBasedOnEarliestETASupply");
		}
	}
	
	/**
	 * If a demand is to allocate to a supply that is in use by another demand
	 * I will try to move that previous demand to a next piece.  I have a list
	 * of matched demands for the supply. I run through this list and check
	 * for a demand that's from the same demand group but is an easier match.
	 * Example, if this demand is pegged to a tag then I need to find a matched
	 * demand without tag constraints and relocate it to another supply so that
	 * this demand can utilize this supply.
	 * */
	private static double allocateByRelocation(YFSContext oEnv, OMPIBAStruct oStruct, YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand) {
		cat.beginTimer("allocateByRelocation");
		try
		{
			// iterate through existing demands for supply
			List colMatchedDemand = oSupply.getColMatchedDemand();
			double dAllocateQty = 0.0;
			for(int i=0; i<colMatchedDemand.size() && YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(),0.0); i++) {
				YFSInventoryMatchStruct oMatchRecord = (YFSInventoryMatchStruct)colMatchedDemand.get(i);
				YFS_Inventory_Demand oMatchedDemand = oMatchRecord.oMatchedDemand;

				// Relocation is only tried between demands of the same demand group. The two
				// compared values are objects, so this compares references.
				if(oDemand.getDemandGroup() != oMatchedDemand.getDemandGroup()) {
					continue;
				}

				if(harderDemand(oEnv, oDemand, oMatchedDemand)) {
					double dMovedTemp = oMatchedDemand.getAllocatedQty();
					// At most the requesting demand's remaining quantity is moved, and at most the
					// quantity this match record holds on this supply. Example: remaining 3,
					// allocated 10, record 2 gives 2.
					if(YFCDoubleUtils.greaterThan(dMovedTemp,oDemand.getRemainingQty())) {
						dMovedTemp = oDemand.getRemainingQty();
					}
					if(dMovedTemp > oMatchRecord.dQuantity) {
						dMovedTemp = oMatchRecord.dQuantity;
					}
	
					// reduce the allocated quantity by moved qty
					oMatchedDemand.setAllocatedQty(oMatchedDemand.getAllocatedQty() - dMovedTemp);
	
					// run a specific match on matched demand and see if
					// I can re-allocate
					if(cat.isDebugEnabled()) {
						cat.debug("Trying to relocate " + dMovedTemp + " qty from matched demand: " + oMatchedDemand + " for demand " + oDemand);
					}
	
					// The matched demand's allocated quantity was just lowered by dMovedTemp, so
					// the FIFO pass below sees that amount as unmet and tries to place it on
					// another supply. The amount before that pass is kept so the gain can be
					// measured.
					double dOldAllocatedQty = oMatchedDemand.getAllocatedQty();
	
					processSpecificDemandBasedOnEarliestETASupply(oEnv, oStruct, oMatchedDemand);
	
					// This is the quantity that really found a new supply. It may be less than
					// dMovedTemp, or zero, when no other supply fits.
					double dRelocated = oMatchedDemand.getAllocatedQty() - dOldAllocatedQty;
	
					// now adjust back the allocated qty
					oMatchedDemand.setAllocatedQty(dOldAllocatedQty + dMovedTemp);
	
					// The relocated amount is capped at what was offered for moving. Example: 4
					// moved but 6 newly allocated elsewhere means only 4 leave this supply.
					if(YFCDoubleUtils.greaterThan(dRelocated,dMovedTemp)) {
						dRelocated = dMovedTemp;
					}
	
					// reduce the allocated quantity by relocated quantity
					oMatchRecord.oMatchedSupply.removeDemandQty(oEnv, oMatchRecord, dRelocated);
	
					if(cat.isDebugEnabled()) {
						cat.debug("Relocated " + dRelocated + " qty");
					}
	
					// if I have moved this for a full demand then decrement
					// my loop count since I've removed the matched demand from the list
					if(YFCDoubleUtils.greaterThanEqualTo(dRelocated,oMatchRecord.dQuantity)) {
						// When the whole record quantity is relocated, removeDemandQty is expected
						// to drop the record from the list. The next record then shifts into index
						// i, so the index is stepped back to look at it.
						i--; // we should look at the same index again
					}

					// The requesting demand takes whatever this supply now has free, and the
					// amounts add up over all records tried.
					dAllocateQty += oSupply.addDemand(oEnv, oDemand);
				}
			}
			return dAllocateQty;
		}
		finally
		{
			cat.endTimer("allocateByRelocation");
		}
	}
	
	/**
	 * Given a demand and a matched demand, this method will
	 * tell if the this demand is a harder or stricter match
	 * that matched demand.
	 * 
	 * */
	private static boolean harderDemand(YFSContext oenv, YFS_Inventory_Demand oDemand, YFS_Inventory_Demand oOtherDemand) {
				
		int demandPriority = 0;
		int otherDemandPriority = 0;

		// the other demand has a unique constraint if it has a tag
		// or tag filter criteria
		if(!YFCCommon.isVoid(oOtherDemand.getInventory_Tag_Key()) || (oOtherDemand.getTagFilterCriteria() != null && oOtherDemand.getTagFilterCriteria().size() > 0)) {
			otherDemandPriority += 5;
		} 

		// we are the harder match if we have a tag key as well or has filter criteria
		if(!YFCCommon.isVoid(oDemand.getInventory_Tag_Key()) || (oDemand.getTagFilterCriteria() != null && oDemand.getTagFilterCriteria().size() > 0)) {
			demandPriority += 5;
		}
		
		// The result is true only when this demand has a tag key or tag filter criteria and the
		// other demand has neither. Two constrained demands score 5 and 5, so no relocation
		// happens between them.
		if(YFCDoubleUtils.greaterThan(demandPriority,otherDemandPriority)) {
			return true;
		} else {
			return false;
		}
	}
	
	private static void setAllDemandsList(YFSContext oEnv, OMPIBAStruct oStruct) {
		// combine the demand lists
		oStruct.colDemands = new ArrayList();
		// place the chain ones first
		oStruct.colDemands.addAll(oStruct.colDemandsForChainedOrders);
		// place chained created when demand is updated
		oStruct.colDemands.addAll(oStruct.colDemandsWithChainedOrderAlreadyCreated);
		// place demands for procurement node with chained order creation imminent after chain orders
		oStruct.colDemands.addAll(oStruct.colDemandsWithProcNodeChainedOrderCreationIsImminent);
		// place demands for procurement node out of the release window
		oStruct.colDemands.addAll(oStruct.colDemandsWithoutProcNodeWithinReleaseWindow);
		// place demands which fall out of notification window after the above demand
		oStruct.colDemands.addAll(oStruct.colDemandsForOrdersOlrNotWithinNotificationWindow);
		// then place all reservations
		oStruct.colDemands.addAll(oStruct.colDemandsForInventoryReservations);

		if(cat.isDebugEnabled()) {
			cat.debug("Size of demand list: " + oStruct.colDemands.size());
		}
	}
	
	private static void printSupplies(List colSupplies) {
		YFSPromiseSupply oSupply = null;
		Iterator i = colSupplies.iterator();
		while(i.hasNext()) {
			oSupply = (YFSPromiseSupply)i.next();
			cat.debug(oSupply);
		}
	}
	
	private static void printDemands(List colDemands) {
		YFS_Inventory_Demand oDemand = null;
		Iterator i = colDemands.iterator();
		while(i.hasNext()) {
			oDemand = (YFS_Inventory_Demand)i.next();
			cat.debug(oDemand);
		}
	}
	
	private static void makeSupplyDateCollection(YFSContext oEnv, OMPIBAStruct oStruct) {
		oStruct.colSupplyDates = new ArrayList();
		
		// this day needs to be built from the Supplies
		if(oStruct.colPromiseSupply.size() > 0) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply)oStruct.colPromiseSupply.get(0);
			
			YFS_INVENTORY_DATE_STRUCT oInvDate = new YFS_INVENTORY_DATE_STRUCT();
			oInvDate.tDate = oSupply.getFirstShipDate();
			oInvDate.iStart = 0;  // this is the first index
			
			// group the supplies by date
			int i = 1;
			// Supplies with equal first ship dates are assumed to sit next to each other after the
			// sort. Dates 1,1,2,4,4 give the groups [0-1], [2-2] and [3-4]. The loop variable is
			// declared outside so its end value gives the last group's iEnd.
			for(i=1; i<oStruct.colPromiseSupply.size(); i++) {
				oSupply = (YFSPromiseSupply)oStruct.colPromiseSupply.get(i);
				if(oInvDate.tDate.equals(oSupply.getFirstShipDate())) {
					continue;
				} else {
					oInvDate.iEnd = i-1;  // this is the end for this date
					oStruct.colSupplyDates.add(oInvDate);
					// this is a new date
					oInvDate = new YFS_INVENTORY_DATE_STRUCT();
					oInvDate.tDate = oSupply.getFirstShipDate();
					oInvDate.iStart = i;
				}
			}
			oInvDate.iEnd = i-1;
			oStruct.colSupplyDates.add(oInvDate);
		}
	}
	
	private static void processSpecificDemand(YFSContext oEnv, OMPIBAStruct oStruct, YFS_Inventory_Demand oDemand, int iDirection) {
		cat.beginTimer("processSpecificDemand");
		try
		{
			// find out the latest date <= this date in the supply date collection
			int iDateIndex = findSupplyDateLTE(oEnv, oStruct.colSupplyDates, oDemand.getAdjustedDemandDate());
			
			if(iDirection == YFS_INVT_BACKWARD || iDirection == YFS_INVT_BOTH) {
				// we will go in backward direction
				// down to the backward consumption date
				for(int i=iDateIndex; i>=0 && i < oStruct.colSupplyDates.size() && YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.0); i--) {
					YFS_INVENTORY_DATE_STRUCT oSupplyDate = (YFS_INVENTORY_DATE_STRUCT)oStruct.colSupplyDates.get(i);
					
					/* The backwardConsumptionDate might have changed it earlier to 
					 * Demand Date - OMP_Days_Backward - OMP_Buffer_Days_Backward.  Instead
					 * of recalculating this all over, we will reuse the date caluclated */
					if(!oSupplyDate.tDate.gte(oDemand.getBackwardConsumptionDate())) {
						// means my pointer this far back
						break;
					}

					processSpecificDemandForASupplyDate(oEnv, oStruct, oDemand, oSupplyDate.iStart, oSupplyDate.iEnd);
				}
			}
			
			if(YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.0) && (iDirection == YFS_INVT_FORWARD || iDirection == YFS_INVT_BOTH)) {
				// go forward up to the forward consumption date
				for(int i=iDateIndex+1; i>=0 && i < oStruct.colSupplyDates.size() && YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.0); i++) {
					YFS_INVENTORY_DATE_STRUCT oSupplyDate = (YFS_INVENTORY_DATE_STRUCT)oStruct.colSupplyDates.get(i);
					// Dates after the forward consumption date are skipped, not treated as a stop.
					// Since they rise, none after that point can match either.
					if(oSupplyDate.tDate.lte(oDemand.getForwardConsumptionDate())) { 
						processSpecificDemandForASupplyDate(oEnv, oStruct, oDemand, oSupplyDate.iStart, oSupplyDate.iEnd);
					}
				}
			}	
		}
		finally
		{
			cat.endTimer("processSpecificDemand");
		}
	}
	
	// to search the sorted list from the end for the latest date that's <= this date (to_find)
	private static int findSupplyDateLTE(YFSContext oEnv, List colSupplyDates, YDate tFindDate) {
		// A null date collection gives -1, which the callers' bounds checks treat as "no date on
		// or before".
		if(colSupplyDates == null) {
			return -1;
		}
		
		for(int i=colSupplyDates.size()-1; i>=0; i--) {
			if(((YFS_INVENTORY_DATE_STRUCT)colSupplyDates.get(i)).tDate.lte(tFindDate)) {
				return i;
			}
		}
		return -1;
	}
	
	private static void processSpecificDemandForASupplyDate(YFSContext oEnv, OMPIBAStruct oStruct, YFS_Inventory_Demand oDemand, int iStart, int iEnd) {
		// The bounds checks keep a -1 or out-of-range group index from reaching the supply list.
		for(int i=iStart; i<=iEnd && i>=0 && i<oStruct.colPromiseSupply.size() && YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(),0.0); i++) {
			YFSPromiseSupply oSupply = (YFSPromiseSupply)oStruct.colPromiseSupply.get(i);
			if(validSupplyDemandMatch(oEnv, oSupply, oDemand)) {
				// allocate demand to supply
				allocateDemandToSupply(oEnv, oStruct, oSupply, oDemand, false);
			}
		}
	}
	
	/**
	 * Allocates the demand to the supply. If allowed, a tag specific demand
	 * that is not fully allocated tries to relocate other demands of the supply.
	 * */
	private static void allocateDemandToSupply(YFSContext oEnv, OMPIBAStruct oStruct, YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand, boolean bAllowRelocation) {
		if(cat.isDebugEnabled()) {
			cat.debug("Allocating demand: " + oDemand);
			cat.debug(" to supply: " + oSupply);
		}

		// allocate demand to supply
		oSupply.addDemand(oEnv, oDemand);
		// allocate by "relocation" if there is any
		if(bAllowRelocation && !YFCCommon.isVoid(oDemand.getInventory_Tag_Key()) && YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.0)) {
			allocateByRelocation(oEnv, oStruct, oSupply, oDemand);
		}
	}
	
	private static boolean validSupplyDemandMatch(YFSContext oEnv, YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand) {
		if(validAttributeMatch(oEnv, oSupply, oDemand) && validDateMatch(oEnv, oSupply, oDemand)) {
			return true;
		} else {
			return false;
		}
	}
	
	private static boolean validDateMatch(YFSContext oEnv, YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand) {
		if(oDemand.Allocated(oEnv)) {
			// An allocated demand is checked against its demand ship date instead of its adjusted
			// date. A supply whose ship-by date is before that date is rejected.
			if(oSupply.getShip_By_Date().before(oDemand.getDemand_Ship_Date())) {
				// not a valid supply
				return false;
			}
		} else {
			// For a demand that is not allocated, the day after the supply's
			// ship by date must be after the adjusted demand date
			YDate tTempDate = YDate.newDate(oSupply.getShip_By_Date(), 1);
			if(tTempDate.lte(oDemand.getAdjustedDemandDate())) {
				// not a valid supply
				return false;
			}
		}

		if(oSupply.getFirstShipDate().before(oDemand.getBackwardConsumptionDate())) {
			return false;
		}

		if(oSupply.getFirstShipDate().after(oDemand.getForwardConsumptionDate())) {
			return false;
		}

		if(!validShipByDateBasedOnMinShipByDate(oEnv, oSupply, oDemand)) {
			// available date can't be before min ship by date
			return false;
		}

		// date is good
		return true;
	}
	
	/**  available date can't be before min ship by date */
	private static boolean validShipByDateBasedOnMinShipByDate(YFSContext oEnv, YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand) {
		// With no minimum ship-by date on the demand, this check always passes.
		if(oDemand.getMin_Ship_By_Date() != null && oSupply.getShip_By_Date().before(oDemand.getMin_Ship_By_Date())) {
			return false;
		}

		return true;
	}
	
	private static boolean validAttributeMatch(YFSContext oEnv, YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand) {
		if(!YFCCommon.isVoid(oDemand.getInventory_Tag_Key())) {
			// A supply marked across-all-tags serves any tagged demand. Supplies other than
			// YFSPromiseSupplyImpl are cast to YFS_Inventory_Supply and must carry the same tag
			// key. Impl supplies are checked against the demand's tag attributes.
			if(!oSupply.isAcrossAllTag()) {
				if(!(oSupply instanceof YFSPromiseSupplyImpl)) {
					if(!YFCCommon.equals(((YFS_Inventory_Supply)oSupply).getInventory_Tag_Key(), oDemand.getInventory_Tag_Key())) {
						return false;
					}
				} else {
					if(!isSupplyValidForTagAttribs(oSupply, oDemand.getTag())) {
						return false;
					}
				}
			}
		}

		if(!oDemand.isConsiderAllSegments()) {
			if(!isSupplyValidForSegmentAttribs(oEnv, oSupply, oDemand)) {
				return false;
			}
		}
		
		return true;
	}
	
	private static boolean isSupplyValidForTagAttribs(YFSPromiseSupply oSupply, YFS_Inventory_Tag tagFilterCriteria){
		YFS_Inventory_Tag oSupplyTag = oSupply.getTag();

		// no tag criteria for demand
		if(tagFilterCriteria == null){
			return true;
		}

		// if supply null by tag for filter demand then no match
		if(oSupplyTag == null) {
			return false; 
		} else {
			if(oSupplyTag.matchesFilterCriteria(tagFilterCriteria)) {
				return true; // matches
			} else {
				return false;
			}
		}
	}
	
	private static boolean isSupplyValidForSegmentAttribs(YFSContext oEnv, YFSPromiseSupply oSupply, YFS_Inventory_Demand oDemand) {
		if(oSupply.isAcrossAllSegments()) {
			return true;
		} else if(!oDemand.hasSegmentMap()) {
			if(YFCCommon.equals(oSupply.getSegment_Type(), oDemand.getSegment_Type())) {
				if(YFCCommon.equals(oSupply.getSegment(), oDemand.getSegment())) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * First, load up all the existing Order Line Reservation objects.
	 * 
	 * Algorithm:
	 *   For each demand,
	 *       construct negative reservations and backorder reservations for the unmatched qty;
	 *   For each supply,
	 *       add positive reservations for each matched demand
	 */
	private static void constructLineReservations(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("constructLineReservations");
		try
		{
			loadExistingLineReservations(oEnv, oStruct);
			constructNegativeReservationsAndBOReservations(oEnv, oStruct);
			constructPositiveReservations(oEnv, oStruct);			
		}
		finally
		{
			cat.endTimer("constructLineReservations");
		}
	}
	
	/**
	 * This populates the existing reservations into a map of
	 * maps.  So, we have a map from order (order header key)
	 * to a map of order lines which themselves are mapped to 
	 * a list of order line reservations.  This allows us to
	 * update order line reservations order by order instead of
	 * having to rebuild the order object inside the loop
	 * */
	private static void loadExistingLineReservations(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("loadExistingLineReservations");
		try 
		{
			// build a list of orders (keys) and order lines (keys)
			Set colOrderLineKeys = new HashSet();
			Set colOrderHeaderKeys = new HashSet();

			getAffectedOrderLinesAndOrders(oEnv, oStruct, colOrderLineKeys, colOrderHeaderKeys);
			// With no order-line keys the IN list would be empty, so the method returns before
			// building a query. The map of existing reservations then stays as it was.
			if(colOrderLineKeys.isEmpty()) {
				// we will have no affected order lines
				return;
			}
			// based on these orders and order lines, load the reservations
			// for these order lines.
			PLTQueryBuilder qry = new PLTQueryBuilder();

			qry.append(" ORDER_LINE_KEY IN (");

			// When there are more than 1000 OrderLineKeys in a query it'll result in Oracle error
			// Work around loop done in case there are more than 1000 OrderLineKeys
			int counter = 0;
			java.util.Iterator i = colOrderLineKeys.iterator();
			while (i.hasNext()){
				String sLineKey = (String) i.next();
				counter++;
				/*If 1000 line keys are completed then append again the INLISt
					Else append only line Keys
				 */
				if ((counter % 1000) == 0) {
					qry.append(" ) OR ORDER_LINE_KEY IN (");
				}
				qry.append(" '").append(sLineKey).append("'");

				// No comma is written after the 999th key of a block (counter % 1000 == 999),
				// because the next key starts with the ") OR ... IN (" text. The last key gets no
				// comma because the iterator has no next element.
				if (i.hasNext() && (1000 - (counter % 1000)) != 1){
					qry.append(",");
				}

			}
			qry.append(" )");

            // Call getOrderHeader to load the header in the cache
			if(!colOrderHeaderKeys.isEmpty()) {
				java.util.ArrayList orderHeaderList = new java.util.ArrayList(colOrderHeaderKeys);
				// Headers are loaded in sorted key order, the same order used when the orders are
				// updated, so the loading also touches orders in a fixed sequence.
				java.util.Collections.sort(orderHeaderList);
	            String orderHeaderKey;
				for(i = orderHeaderList.iterator(); i.hasNext(); ) {
					orderHeaderKey = (String)i.next();
					if(!YFCCommon.isVoid(orderHeaderKey))
						OMPFactory.getInstance().getOrderHeader(oEnv, orderHeaderKey, null, null, null, null);
				}
			}

			List colLineReservations = com.pelmevel.shared.dbclasses.YFS_Order_Line_ReservationDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);

			populateOrderLineReservationsMap(oEnv, oStruct, colLineReservations);

			if(cat.isDebugEnabled()) {
				cat.debug("** [OrderHeaderKey: [OrderLineKey: {list of order line reservations}] **");
				cat.debug(oStruct.mOrderHeaderOrderLineReservationsMap);
			}
		}
		finally
		{
			cat.endTimer("loadExistingLineReservations");
		}
	}

	private static void getAffectedOrderLinesAndOrders(YFSContext oEnv, OMPIBAStruct oStruct, Set colOrderLineKeys, Set colOrderHeaderKeys) {
		cat.beginTimer("getAffectedOrderLinesAndOrders");

		try
		{
			YFS_Inventory_Demand oDemand = null;
			Iterator i = oStruct.colDemands.iterator();

			while(i.hasNext()) {
				oDemand = (YFS_Inventory_Demand)i.next();
				// Demands of chained orders, or that have a chained order, are left out here.
				// Those lines get no line reservations, so their existing reservations are never
				// loaded.
				if(oDemand.getIBADemand() != null && !oDemand.getIBADemand().isOfChainedOrder() && !oDemand.getIBADemand().hasChainedOrder()) {
					colOrderLineKeys.add(oDemand.getIBADemand().getOrder_Line_Key());
					colOrderHeaderKeys.add(oDemand.getIBADemand().getOrder_Header_Key());
				}
			}
		}
		finally
		{
			cat.endTimer("getAffectedOrderLinesAndOrders");
		}
	}

	private static void populateOrderLineReservationsMap(YFSContext oEnv, OMPIBAStruct oStruct, List colLineReservations) {
		cat.beginTimer("populateOrderLineReservationsMap");
		try
		{
			YFS_Order_Line_Reservation oRes = null;
			Iterator i = colLineReservations.iterator();
			while(i.hasNext()) {
				oRes = (YFS_Order_Line_Reservation)i.next();
				// A reservation read without an allocated quantity takes its full quantity as
				// allocated, so later consolidation always has a number to work with.
				if(oRes.getAllocated_Quantity() == null) {
					oRes.setAllocated_Quantity(oRes.getQuantity());
				}

				Map mOrderLineReservationMap = (Map)oStruct.mOrderHeaderOrderLineReservationsMap.get(oRes.getOrder_Header_Key());

				if(mOrderLineReservationMap == null) {
					List colReservations = new ArrayList();
					colReservations.add(oRes);
					mOrderLineReservationMap = new HashMap();
					mOrderLineReservationMap.put(oRes.getOrder_Line_Key(), colReservations);
					oStruct.mOrderHeaderOrderLineReservationsMap.put(oRes.getOrder_Header_Key(), mOrderLineReservationMap);
				} else {
					List colReservations = (List)mOrderLineReservationMap.get(oRes.getOrder_Line_Key());
					if(colReservations == null) {
						colReservations = new ArrayList();
						colReservations.add(oRes);
						mOrderLineReservationMap.put(oRes.getOrder_Line_Key(), colReservations);
					} else {
						colReservations.add(oRes);
					}
				}
			}
		}
		finally
		{
			cat.endTimer("populateOrderLineReservationsMap");
		}
	}

	private static List getOrderLineReservations(YFSContext oEnv, OMPIBAStruct oStruct, String sOrderHeaderKey, String sOrderLineKey) {
		cat.beginTimer("getOrderLineReservations");
		try
		{
			List colReservations = null;
			Map mOrderLineReservationMap = (Map)oStruct.mOrderHeaderOrderLineReservationsMap.get(sOrderHeaderKey);
			if(mOrderLineReservationMap != null) {
				colReservations = (List)mOrderLineReservationMap.get(sOrderLineKey);
				if(colReservations == null) {
					colReservations = new ArrayList();
					mOrderLineReservationMap.put(sOrderLineKey, colReservations);
				}
			} else {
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
	
	private static void constructNegativeReservationsAndBOReservations(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("constructNegativeReservationsAndBOReservations");
		YFS_Inventory_Demand oDemand = null;
		try {
			Iterator i = oStruct.colDemands.iterator();
			while(i.hasNext()) {
				oDemand = (YFS_Inventory_Demand)i.next();
				constructNegativeReservation(oEnv, oStruct, oDemand);
				if(YFCDoubleUtils.greaterThan(oDemand.getRemainingQty(), 0.0)) {
					// construct BO reservations for demand's remaining quantity
					constructPositiveBOReservationForUnmatchedQty(oEnv, oStruct, oDemand);
				}
			}
		}
		finally
		{
			cat.endTimer("constructNegativeReservationsAndBOReservations");
		}
	}
	
	private static void constructNegativeReservation(YFSContext oEnv, OMPIBAStruct oStruct, YFS_Inventory_Demand oDemand) {
		cat.beginTimer("constructNegativeReservation");
		try
		{
			YFS_Inventory_Demand oAdjustDemand = null;
			YFS_Order_Line_Reservation oRes = null;
			YFS_Order_Line_Reservation oConsolidatedRes = null;
			YFS_Inventory_Reservation oInvRes = null;
	
			if(oDemand.getIBADemand() != null) {
				if(oDemand.getIBADemand().isOfChainedOrder() || oDemand.getIBADemand().hasChainedOrder()) {
					// chain orders don't have line reservations
					return;
				}
	
				// constuct a reservation for this qty as there is an order line for this demand
				OMPIBAItemNodeStruct oItemNode = oStruct.getItemNodeStructForInventoryItem(oDemand.getInventory_Item_Key(), oDemand.getShipnode_Key());
	
				// get the reservation from IBA
				oRes = oDemand.getIBADemand().getOrderLineReservation(oItemNode);
                
                // if the demand type is not set on the reservation
                // set it up here
                if(YFCCommon.isVoid(oRes.getDemand_Type())){
                	YFS_IBA_Ord_Demand_Vw oIBAOrdDemand = (YFS_IBA_Ord_Demand_Vw)oDemand.getIBADemand();
                	
                	// when the ship node is the procure from node and the line is not sourced,
                	// set the requested reservation date to the demand ship date
					if(!YFCObject.isVoid(oDemand.getShipnode_Key())
							&& !YFCObject.isVoid(oIBAOrdDemand.getProcure_From_Node())
							&& YFCObject.equals(oDemand.getShipnode_Key(), oIBAOrdDemand.getProcure_From_Node())
							//This is not a sourced order (transfer order with chain form key)
							&& YFCObject.isVoid(oIBAOrdDemand.getChained_From_Order_Line_Key())) {
						oRes.setReq_Reservation_Date(oDemand.getDemand_Ship_Date());
					}
                	
                	List colList = getStatusInventoryTypeList(oEnv, oStruct, oIBAOrdDemand.getChain_Type(), oIBAOrdDemand.getDocument_Type());
                	String sDemandType = YFSInventoryManager.getSellerDemandType(oEnv, oIBAOrdDemand.getChain_Type(), oIBAOrdDemand.getStatus(), oIBAOrdDemand.getFob(),
                			oIBAOrdDemand.getChained_To_Order_Line_Key(),
                			oIBAOrdDemand.getChained_From_Order_Line_Key(),
                			colList
                			);
                	oRes.setDemand_Type(sDemandType);
                }
	
				// add or consolidate this reservation
				oConsolidatedRes = addOrConsolidateOrderLineReservation(getOrderLineReservations(oEnv, oStruct, oRes.getOrder_Header_Key(), oRes.getOrder_Line_Key()), oRes, false, false);
			} else {
				// create a negative inventory reservation for this inventory reservation
				oInvRes = (YFS_Inventory_Reservation)oDemand.getInventoryReservation().clone();
				// The cloned reservation is negated so that, when consolidated, it cancels the
				// reservation this demand stood for. Positive reservations for matched quantity
				// are added later.
				oInvRes.setQuantity(oInvRes.getQuantity()*-1.0);
				addOrConsolidateInventoryReservation(oStruct, oInvRes);
			}
	
			// create a negative demand for the demand's quantity
			oAdjustDemand = (YFS_Inventory_Demand)oDemand.clone();
			// The negative demand removes the whole original quantity. The backorder and matched
			// positive demands built afterwards add the new split back.
			oAdjustDemand.setQuantity(oDemand.getQuantity() * -1.0);
			if(oConsolidatedRes != null) {
				oAdjustDemand.setDemand_Type(oConsolidatedRes.getDemand_Type());
			} else {
				oAdjustDemand.setDemand_Type(oInvRes.getDemand_Type());
			}
	
			addOrConsolidateDemand(oEnv, oStruct, oAdjustDemand);
		}
		finally
		{
			cat.endTimer("constructNegativeReservation");
		}
	}
	
	private static List getStatusInventoryTypeList(YFSContext oEnv, OMPIBAStruct oStruct, String sChainType, String sDocumentType) {
		
		List colStatusInvType = null;
		
		// check if we have saved the status inv type list in the local hashmap
		// we store based on the Chain_Type and DocumentType
		
		String sKey = sChainType + "::" + sDocumentType;
		// The list is cached per chain type and document type for the whole run, so each chain
		// type's selection row is read only once.
		if(oStruct.mChainTypeDocTypeStatusInvTypeMap.containsKey(sKey) )
		{
			colStatusInvType = (List)oStruct.mChainTypeDocTypeStatusInvTypeMap.get(sKey);
		}
		else{
			colStatusInvType = new ArrayList();
			// get the Status Inventory Type list
			String sStsInvId = "DEFAULT";
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("CHAIN_TYPE","=", sChainType);
			
			YFS_Status_Inv_Selection oStsInvSel = YFS_Status_Inv_SelectionDBHome.getInstance().selectWithWhere(oEnv, qry);
			
			if(oStsInvSel != null) {
				sStsInvId = oStsInvSel.getStatus_Inventory_ID();
			}
			
			Iterator i = oStruct.colStatusInventoryTypes.iterator();
			while( i.hasNext() )
			{	
				YFS_Status_Inventory_Types oStatusInvType = (YFS_Status_Inventory_Types) i.next();
				if(YFCCommon.equals(oStatusInvType.getStatus_Inventory_ID(),sStsInvId) &&
						YFCCommon.equals(oStatusInvType.getDocument_Type(), sDocumentType))
				{
					colStatusInvType.add(oStatusInvType);
				}
			}
			oStruct.mChainTypeDocTypeStatusInvTypeMap.put(sKey,colStatusInvType);
		}
		return colStatusInvType;
	}	
	
	private static void constructPositiveBOReservationForUnmatchedQty(YFSContext oEnv, OMPIBAStruct oStruct, YFS_Inventory_Demand oDemand) {
		cat.beginTimer("constructPositiveBOReservationForUnmatchedQty");
		try
		{
			YFS_Inventory_Demand oAdjustDemand = null;
			YFS_Order_Line_Reservation oRes = null;
			YFS_Order_Line_Reservation oConsolidatedRes = null;
	
			if(oDemand.getIBADemand() != null) {
				// chain orders don't have line reservations
				if(oDemand.getIBADemand().isOfChainedOrder() || oDemand.getIBADemand().hasChainedOrder()) {
					return;
				}
	
				OMPIBAItemNodeStruct oItemNode = oStruct.getItemNodeStructForInventoryItem(oDemand.getInventory_Item_Key(), oDemand.getShipnode_Key());
				oRes = oDemand.getIBADemand().getOrderLineReservation(oItemNode);
				oRes.setDemand_Type("BACKORDER");
				oRes.setQuantity(oDemand.getRemainingQty());
				oRes.setAllocated_Quantity(oDemand.getRemainingQty());
	
				// this BO qty will be available on the Order line's RequiredShipDate/TodayDate
				YTimestamp tsBackorderDate = YFCCommon.isVoid(oDemand.getIBADemand().getReq_Ship_Date()) ? oEnv.getDBDate() : oDemand.getIBADemand().getReq_Ship_Date();
				oRes.setProduct_Availability_Date(tsBackorderDate);
				oRes.setReq_Reservation_Date(tsBackorderDate);
	
				// Backorder reservations ignore the date in the compare, but still need an equal
				// requested reservation date to consolidate.
				oConsolidatedRes = addOrConsolidateOrderLineReservation(getOrderLineReservations(oEnv, oStruct, oRes.getOrder_Header_Key(), oRes.getOrder_Line_Key()), oRes, false, true);
			}
	
			// create a positive demand for unmatched quantity
			if(oConsolidatedRes != null) {
				oAdjustDemand = (YFS_Inventory_Demand)oDemand.clone();
				oAdjustDemand.setQuantity(oDemand.getRemainingQty());
				oAdjustDemand.setDemand_Type(oConsolidatedRes.getDemand_Type());
				// use the requested reservation date
				oAdjustDemand.setDemand_Ship_Date(oConsolidatedRes.getReq_Reservation_Date());
				addOrConsolidateDemand(oEnv, oStruct, oAdjustDemand);
			}
		}
		finally
		{
			cat.endTimer("constructPositiveBOReservationForUnmatchedQty");
		}
	}
	
	private static void addOrConsolidateInventoryReservation(OMPIBAStruct oStruct, YFS_Inventory_Reservation oInvRes) {
		cat.beginTimer("addOrConsolidateInventoryReservation");
		try
		{
			if(oStruct.colAdjustInvReservations == null) {
				oStruct.colAdjustInvReservations = new ArrayList();
				oStruct.colAdjustInvReservations.add(oInvRes);
				return;
			}
	
			YFS_Inventory_Reservation oFoundReservation = getInvResvFromList(oStruct, oInvRes);
	
			if(oFoundReservation != null) {
				oFoundReservation.setQuantity(oFoundReservation.getQuantity() + oInvRes.getQuantity());
			} else {
				oStruct.colAdjustInvReservations.add(-Collections.binarySearch(oStruct.colAdjustInvReservations, oInvRes) - 1, oInvRes);
			}
		}
		finally
		{
			cat.endTimer("addOrConsolidateInventoryReservation");
		}
	}
	
	private static YFS_Inventory_Reservation getInvResvFromList(OMPIBAStruct oStruct, YFS_Inventory_Reservation oInvRes) {
		cat.beginTimer("getInvResvFromList");
		try
		{
			// binarySearch relies on the list being sorted by the reservation's natural ordering.
			// Items added without keeping that order can be missed and then added twice.
			int index = Collections.binarySearch(oStruct.colAdjustInvReservations, oInvRes);
	
			if(index < 0) {
				return null;
			} else {
				return (YFS_Inventory_Reservation)oStruct.colAdjustInvReservations.get(index);
			}
		}
		finally
		{
			cat.endTimer("getInvResvFromList");
		}
	}
	
	private static void addOrConsolidateDemand(YFSContext oEnv, OMPIBAStruct oStruct, YFS_Inventory_Demand oDemand) {
		cat.beginTimer("addOrConsolidateDemand");
		try
		{
			if(oStruct.colAdjustDemands == null) {
				oStruct.colAdjustDemands = new ArrayList();
				// Demand detail line keys are only recorded when the run asks for demand details
				// and the demand comes from an order line.
				if(oStruct.bCreateDemandDtls && oDemand.getIBADemand() != null) {
					oDemand.addToDemandDtlsOrderLineKeySet(oDemand.getIBADemand().getOrder_Line_Key());
				}
				oStruct.colAdjustDemands.add(oDemand);
				return;
			}
	
			YFS_Inventory_Demand oFoundDemand = getDemandFromList(oStruct, oDemand);
	
			if(oFoundDemand != null) {
				oFoundDemand.setQuantity(oFoundDemand.getQuantity() + oDemand.getQuantity());
				if(oStruct.bCreateDemandDtls && oDemand.getIBADemand() != null) {
					oFoundDemand.addToDemandDtlsOrderLineKeySet(oDemand.getIBADemand().getOrder_Line_Key());
				}
			} else {
				if(oStruct.bCreateDemandDtls && oDemand.getIBADemand() != null) {
					oDemand.addToDemandDtlsOrderLineKeySet(oDemand.getIBADemand().getOrder_Line_Key());
				}
				oStruct.colAdjustDemands.add(-Collections.binarySearch(oStruct.colAdjustDemands, oDemand) - 1, oDemand);
			}
		}
		finally
		{
			cat.endTimer("addOrConsolidateDemand");
		}
	}
	
	private static YFS_Inventory_Demand getDemandFromList(OMPIBAStruct oStruct, YFS_Inventory_Demand oDemand) {
		cat.beginTimer("getDemandFromList");
		try
		{
			// Same rule as for reservations: the demand list must be in compareTo order for
			// consolidation to find equal demands.
			int index = Collections.binarySearch(oStruct.colAdjustDemands, oDemand);
	
			if(index < 0) {
				return null;
			} else {
				return (YFS_Inventory_Demand)oStruct.colAdjustDemands.get(index);
			}
		}
		finally
		{
			cat.endTimer("getDemandFromList");
		}
	}
	
	private static void constructPositiveReservations(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("constructPositiveReservations");
		try
		{
			YFSPromiseSupply oSupply = null;
			YFS_Inventory_Demand oDemand = null;
			YFS_Inventory_Demand oAdjustDemand = null;
			YFSInventoryMatchStruct oMatchRecord = null;
			YFS_Order_Line_Reservation oRes = null;
	
			Iterator i = oStruct.colPromiseSupply.iterator();
			while(i.hasNext()) {
				oSupply = (YFSPromiseSupply)i.next();
	
				// The flag is set once when any on-hand supply with quantity left over exists as
				// of today. It is never reset here.
				if(!oStruct.bHasCurrentAvailability  && oSupply.isOnhandSupply(oStruct.tToday) && YFCDoubleUtils.greaterThan(oSupply.getAvailableQty(), 0.0)) {
					// set a flag indicating that we might have some demand matching towards currently available supply
					oStruct.bHasCurrentAvailability = true;
				}
	
				Iterator j = oSupply.getColMatchedDemand().iterator();
				while(j.hasNext()) {
					oMatchRecord = (YFSInventoryMatchStruct)j.next();
					oDemand = oMatchRecord.oMatchedDemand;
	
					YFS_Order_Line_Reservation oConsolidatedRes = null;
					YFS_Inventory_Reservation oInvRes = null;
	
					if(oDemand.getIBADemand() != null) {
	
						if(oDemand.getIBADemand().isOfChainedOrder() || oDemand.getIBADemand().hasChainedOrder()) {
							// chain orders don't have line reservations, so don't add a reservation to the order line
							continue;
						}
	
						OMPIBAItemNodeStruct oItemNode = oStruct.getItemNodeStructForInventoryItem(oDemand.getInventory_Item_Key(), oDemand.getShipnode_Key());
	
						oRes = oDemand.getIBADemand().getOrderLineReservation(oItemNode);
						oRes.setDemand_Type("RSRV_ORDER");
						oRes.setQuantity(oMatchRecord.dQuantity);
						oRes.setAllocated_Quantity(oMatchRecord.dQuantity);
	
						if(oSupply.isProcurementPlacedSupply()) {
							// if the supply has been created by procurement, then
							// set both the requested reservation date and the available date
							// to the adjusted demand date
							oRes.setReq_Reservation_Date(oDemand.getAdjustedDemandDate());
							oRes.setProduct_Availability_Date(oDemand.getAdjustedDemandDate());
						} else {
							oRes.setProduct_Availability_Date(oSupply.getFirstShipDate());
							// The requested reservation date is pushed out to the promised
							// appointment start, or else to the requested ship date, when the
							// supply is available earlier. Otherwise it is the supply's first ship
							// date.
							if ((!YFCCommon.isVoid(oDemand.getIBADemand().getPromised_Appt_Start_Date())) &&
								oRes.getProduct_Availability_Date().before(oDemand.getIBADemand().getPromised_Appt_Start_Date())) {
								oRes.setReq_Reservation_Date(oDemand.getIBADemand().getPromised_Appt_Start_Date());
							} else if ((!YFCCommon.isVoid(oDemand.getIBADemand().getReq_Ship_Date())) &&
								oRes.getProduct_Availability_Date().before(oDemand.getIBADemand().getReq_Ship_Date())) {
								oRes.setReq_Reservation_Date(oDemand.getIBADemand().getReq_Ship_Date());
							} else {
								oRes.setReq_Reservation_Date(oSupply.getFirstShipDate());
							}
						}                           
						// add the reservation
						oConsolidatedRes = addOrConsolidateOrderLineReservation(getOrderLineReservations(oEnv, oStruct, oRes.getOrder_Header_Key(), oRes.getOrder_Line_Key()), oRes, true, true);
					} else {
						oInvRes = (YFS_Inventory_Reservation)oDemand.getInventoryReservation().clone();
						oInvRes.setQuantity(oMatchRecord.dQuantity);
						oInvRes.setProduct_Availability_Date(oSupply.getFirstShipDate());
						// add reservation
						addOrConsolidateInventoryReservation(oStruct, oInvRes);
					}
	
					// add this as a positive demand from the supply
					oAdjustDemand = (YFS_Inventory_Demand)oDemand.clone();
					oAdjustDemand.setQuantity(oMatchRecord.dQuantity);
					if(oConsolidatedRes != null) {
						// set the Demand date to the requested reservation date
						oAdjustDemand.setDemand_Ship_Date(oConsolidatedRes.getReq_Reservation_Date());
						oAdjustDemand.setDemand_Type(oConsolidatedRes.getDemand_Type());
					} else {
						oAdjustDemand.setDemand_Type(oInvRes.getDemand_Type());
					}
					addOrConsolidateDemand(oEnv, oStruct, oAdjustDemand);
				}
			}
		}
		finally
		{
			cat.endTimer("constructPositiveReservations");
		}
	}
	
	/**
	 * Consolidates the reservation with a matching reservation of the list,
	 * or adds it to the list when there is no match.
	 * */
	private static YFS_Order_Line_Reservation addOrConsolidateOrderLineReservation(List l, YFS_Order_Line_Reservation oRsv, boolean bIgnoreExactDemandTypeMatch, boolean bIgnoreDatesMatch) {
		cat.debug("Trying to add or consolidate order line reservation: " + oRsv + " : Ignore exact demand type match? " + bIgnoreExactDemandTypeMatch + " : Ignore exact dates match? " + bIgnoreDatesMatch);
		
		int index = getExistingOrderLineReservation(l, oRsv, bIgnoreExactDemandTypeMatch, bIgnoreDatesMatch);
		YFS_Order_Line_Reservation ExistingOrderLineReservation = null;
		
		if(index >= 0) {
			//Found a matching OrderLineReservation
			// Consolidate it with this one isntead as it is same.
			ExistingOrderLineReservation = (YFS_Order_Line_Reservation)l.get(index);
			ExistingOrderLineReservation.consolidateWith(oRsv);
			
			//if the reservation is not persisted yet and
			//the quantity is 0 now, then remove it from the list.
			if(YFCCommon.isVoid(ExistingOrderLineReservation.getOrder_Line_Reservation_Key()) 
					&& YFCDoubleUtils.equals(ExistingOrderLineReservation.getQuantity(), 0.0)){
				//Remove from the list 
				l.remove(index);
			}
			

			if (cat.isDebugEnabled()) {
				cat.debug("Found existing reservation to consolidate with.  Consolidated with existing reservation: " + ExistingOrderLineReservation);
			}
			return ExistingOrderLineReservation;
		} else {
			//This is like a new OrderLineReservation 
			cat.debug("Could not find existing reservation to consolidate with.  Adding the reservation to the order line");
		
			// add the new reservation at the start of the list
			l.add((-index-1), oRsv);
			return oRsv;
		}
	}
	
	private static int getExistingOrderLineReservation(List l, YFS_Order_Line_Reservation oRsv, boolean bIgnoreExactDemandTypeMatch, boolean bIgnoreDatesMatch) {
	
		if(l.isEmpty()) {
			return -1;
		}

		// I can't use a binary search because the demands
		// might not be consolidated. I will need to go through all of
		// them in one op
		for(int i=0; i<l.size(); i++) {
			YFS_Order_Line_Reservation oTempResv = (YFS_Order_Line_Reservation)l.get(i);
			if(oRsv.compareTo(oTempResv, bIgnoreExactDemandTypeMatch, bIgnoreDatesMatch) == 0) {
				// if asked for a date check make that it exists
				if(bIgnoreDatesMatch && !YFCDateUtils.EQ(oRsv.getReq_Reservation_Date(), oTempResv.getReq_Reservation_Date(), true)) {
					continue;
				}
				// if not asking for an exact match then return
				if(!bIgnoreExactDemandTypeMatch) {
					// With an exact demand type match asked for, the first compare hit is
					// returned. Otherwise only an existing reservation whose type is a promised
					// demand is accepted.
					return i;
				}
				// otherwise only a promised demand type matches
	            if(YFCCommon.equals(oTempResv.getDemandTypeDefn(false).getPromised_Demand(), "Y")) {
					return i;
				} else {
					continue;
				}
			}
		}
		return -1;
	}
	
	/**
        * Note: I'm updating the order line reservations order by order.  Otherwise,
	* I'll be constantly opening and closing lines in the order again and
	* again. It seems logical to update the reservations for the same order
	* together (instead of calling manage order per line reservation)
	*/
	private static void updateOrderLineReservations(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("updateOrderLineReservations");

		// get the statistics context
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();

		// Clear the ordher header table in the transactional cache, since
		// header by header, replace the record in cache and also have corresponding
		// reservations be loaded
		OMPTransactionCache oCache = (OMPTransactionCache) oEnv.getTransactionCache("OMP");
		// The order header cache is cleared before any order is handled, so the first manage-order
		// call reads its header fresh and loads it with the reservations built here, not a copy
		// cached earlier in the transaction.
		oCache.clear(YFS_Order_Header.getTableCode());

		try
		{
			Set colOrderHeaderKeys = oStruct.mOrderHeaderOrderLineReservationsMap.keySet();
			if(colOrderHeaderKeys == null) {
				return;
			}

			// sort all acting on orders, consistency on locking of orders
			List sortedOrderList = new ArrayList(colOrderHeaderKeys);

			cat.debug("Sort orders before processing by iba");
            if(sortedOrderList.size() > 1) {
                // Order keys are sorted so orders are always handled, and so locked, in the same
                // order. Two runs over overlapping orders then take their locks in one sequence.
                java.util.Collections.sort(sortedOrderList);
            }
			
			Iterator i = sortedOrderList.iterator();
			java.util.Map mOrderLineReservationMap = null;
			YFS_Order_Header oOrder = null;
			String sOrderHeaderKey = null;
			while(i.hasNext()) {
				sOrderHeaderKey = (String)i.next();
				if (oCtx != null) {
					oCtx.addToStatistic("NumOrdersProcessed", 1.0);
				}

				mOrderLineReservationMap = (java.util.Map) oStruct.mOrderHeaderOrderLineReservationsMap.get(sOrderHeaderKey);
				oOrder = populateReservationsForUpdates(oEnv, sOrderHeaderKey, mOrderLineReservationMap); 
				if(oOrder != null) {
					if (oCtx != null) {
						oCtx.addToStatistic("NumOrdersRequiredReschedule", 1.0);
					}

					oOrder.setInternal_App("Y");
					// mark that the reservations are already entered
					oOrder.setAttribute("IBAReservationUpdate", "Y");

					// Reservations were attached before this call, and the IBAReservationUpdate
					// markers tell manage-order they are already in place.
					YFSManageOrder.processManageOrder(oEnv, oOrder);

					/* Inventory capacity updates are done after the order
					* has been updated. */
					performOrderLineReservationCapacityUpdates(oEnv, mOrderLineReservationMap);
                    
                    // reset the order header from transactional cache to ensure
                    // next call to manage order gets a refresh
                    oCache.clear(YFS_Order_Header.getTableCode());
				}
			}
		}
		finally
		{
			cat.endTimer("updateOrderLineReservations");
		}
	}

	private static void performOrderLineReservationCapacityUpdates(YFSContext oEnv, java.util.Map mOrderLineReservationMap) {
		cat.beginTimer("performOrderLineReservationUpdates");
		// for each reservation in the order consume the node capacity
		for(Iterator k= mOrderLineReservationMap.values().iterator(); k.hasNext();) {
			Collection colReservations = (Collection) k.next();
			for(Iterator j= colReservations.iterator(); j.hasNext();) {
				YFS_Order_Line_Reservation res = (YFS_Order_Line_Reservation) j.next();
				
				// construct an inventory demand
				// and perform the node capacity consumption
				YFS_INVENTORY_MAIN_STRUCT oInv = res.getInvMainStruct(oEnv);
				
				oInv.dRequiredQty = res.getQuantity();				
				oInv.sDemandType = res.getDemand_Type();
								
				oInv.oNewDemand = INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode).constructDemandFromInput(oEnv, oInv, oInv.sDemandType);
				
				res.performNodeCapacityConsumption(oInv);
			}
		}

		// persist the cached resource pool consumption details unless the property is set
		if(!YFCConfigurator.getInstance().getBooleanProperty("yfs.persitCapacityAdjustments", false)) {
			INVFactory.getCache(oEnv).persistCachedResPoolConsmptnDtls(oEnv);
		}
		cat.endTimer("performOrderLineReservationUpdates");
	}
	
	private static YFS_Order_Header populateReservationsForUpdates(YFSContext oEnv, String sOrderHeaderKey, java.util.Map mOrderLineReservationMap) {
		// mOrderline reservations is a map to all the order line reservation involved
		// for all orderlines of an order
		// the keys in the map are the orderlines and its value a list of order line reservations
		
		if(mOrderLineReservationMap == null) {
			return null;
		}

		YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, null, null, null, null);
		if(oOrder == null) {
			return null;
		}

		Set colOrderLineKeys = mOrderLineReservationMap.keySet();
		for(Iterator i = colOrderLineKeys.iterator(); i.hasNext();) {

			String sLineKey = (String)i.next();
			List<YFS_Order_Line_Reservation> colReservations = (List) mOrderLineReservationMap.get(sLineKey);
			if(colReservations == null || colReservations.isEmpty()) {
				continue;
			}

			// set the IBA Approved on all order line reservations that are new
			for(YFS_Order_Line_Reservation oLineRes : colReservations) {
				// Only reservations not yet stored get IBA_Approved "Y". Loaded ones keep their
				// value.
				if(oLineRes.isNewRecord()) {
					oLineRes.setIBA_Approved("Y");
				}
			}

			// Lines that can't be found on the order are skipped, and their reservations are not
			// applied.
			YFS_Order_Line oLine = oOrder.getOrderLine(oEnv, sLineKey, 0L, 0L);
			if(oLine != null) {
				oLine.setAttribute("IBAReservationUpdate", "Y");
				oLine.setOrderLineReservationList(colReservations);
				oOrder.getOrderLineReservationList().addAll(colReservations);
			}
		}

		return oOrder;
	}
	
	private static void lockInventoryItem(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("lockInventoryItem");
		try
		{
			// Nothing is locked when there is neither a reservation nor a demand adjustment to
			// apply.
			if(oStruct.colAdjustInvReservations == null && oStruct.colAdjustDemands == null) {
				cat.debug("No need to lock inventory item.");
				return;
			}
	
			Iterator<OMPIBAItemNodeStruct> i = oStruct.getItemNodeStructIterator();
			while(i.hasNext()) {
				OMPIBAItemNodeStruct oItemNode = i.next();
	
				YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
				oInv.sItemId = oItemNode.sItemID;
				oInv.sUOM = oItemNode.sUOM;
				oInv.sProductClass = oItemNode.sProductClass;
				oInv.sOrganizationCode = oItemNode.sOrganization;
				oInv.oOrganization = YCPFactory.getInstance().getOrganization(oEnv, oStruct.sOrganization);
				oInv.oInventoryItem = oItemNode.oInventoryItem;
				oInv.oItem = oItemNode.oItem;
				// Every item and node in the run is locked, before reservations and demands are
				// changed, with a null tag.
				INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode).setItemDetails(oEnv, oInv);
				// lock with a null tag
				INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode).lockInventoryItemForSupplyDemandUpdate(oEnv, oInv, null);
			}
		}
		finally
		{
			cat.endTimer("lockInventoryItem");
		}
	}   	
	
	private static void updateInventoryReservations(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("updateInventoryReservations");
		try
		{
			if(oStruct.colAdjustInvReservations == null) {
				cat.debug("No inventory reservations to update.");
				return;
			}

			Map rsrvPublishData = new HashMap();
			YFSEventManager oEventManager = new YFSEventManager();
			
			Iterator i = oStruct.colAdjustInvReservations.iterator();
			while(i.hasNext()) {
				YFS_Inventory_Reservation oRes = (YFS_Inventory_Reservation)i.next();
				// The key is cleared so updateReservation looks the reservation up by its
				// attributes rather than by one specific record. Consolidated quantities may be
				// negative.
				oRes.setInventory_Reservation_Key("");
				INVFactory.getInstance().getAvailabilityManager(oEnv, oRes.getOwner_Key()).updateReservation(oEnv, oRes, oRes.getQuantity(), false, false, null, rsrvPublishData);
			}

			// One RESERVATION_CHANGE event is raised for the whole run, and only if some update
			// produced publish data.
			if(rsrvPublishData.size() > 0) {
				Map mapKeyData = new HashMap();
				YFCDocument docPublishData = YFSInventoryManager.makeEventPublishData(oEnv, rsrvPublishData, mapKeyData);
				oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData, "INVENTORY_CHANGE", "RESERVATION_CHANGE", null );
			}
		}
		finally
		{
			cat.endTimer("updateInventoryReservations");
		}
	}
	
	private static void adjustDemands(YFSContext oEnv, OMPIBAStruct oStruct) {
		cat.beginTimer("adjustDemands");
		try
		{
			if(oStruct.colAdjustDemands == null) {
				cat.debug("No demands to update.");
				return;
			}
	
			YFSInventoryUpdate oInvUpd = INVFactory.getInstance().getInventoryUpdate(oEnv, oStruct.sOrganization);
			YFSEventManager oEventManager = new YFSEventManager();
			boolean bIsExternalDemand;
			Map mapItemPublishDemandData = null;
			YFCElement eDemandEventTemplate = null;
			if(oEventManager.isRaiseEventReqd(oEnv,"INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE" )) {
				mapItemPublishDemandData = new HashMap();
				eDemandEventTemplate = YFSInventoryManager.getEventTemplate(oEnv, "INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE");
			}
			
			Iterator<OMPIBAItemNodeStruct> iterItemNode = oStruct.getItemNodeStructIterator();
			while(iterItemNode.hasNext()) {
				OMPIBAItemNodeStruct oItemNode = iterItemNode.next();
				// the inventory kept externally flag is taken from the node's owner organization
				YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, oItemNode.oNode.getOwner_Key());
				bIsExternalDemand = YFCCommon.equals(oOrg.getInventory_Kept_Externally(), "Y");
	
				YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
				oInv.sItemId = oItemNode.sItemID;
				oInv.sUOM = oItemNode.sUOM;
				oInv.sProductClass = oItemNode.sProductClass;
				// set item level IBA boolean to true
				oInv.bUpdateDemandForIBA = true;
				// insert demand details only when requested
				oInv.bInsertDemandDetails = oStruct.bCreateDemandDtls;
	
				Iterator i = oStruct.colAdjustDemands.iterator();				
				while(i.hasNext()) {
					YFS_Inventory_Demand oDemand = (YFS_Inventory_Demand)i.next();

					// Demands that net to zero after consolidation are skipped. Each demand is
					// applied only under the item and node entry it belongs to.
					if(!YFCDoubleUtils.equals(oDemand.getQuantity(), 0.0) && YFCCommon.equals(oInv.sItemId, oDemand.getInventory_Item().getItem_Id())
							&& YFCCommon.equals(oInv.sUOM, oDemand.getInventory_Item().getUom())
							&& YFCCommon.equals(oInv.sProductClass, oDemand.getInventory_Item().getProduct_Class())
							&& YFCCommon.equals(oItemNode.sNode, oDemand.getShipnode_Key())) {
						if(oDemand.getTag() != null)
							oInv.sTagNumber = oDemand.getTag().getTag_Number();
						else
							oInv.sTagNumber = null;
	
						// Only the tag number is passed on. The tag key and tag object are reset
						// for each demand, so values from the previous demand never carry over.
						oInv.sInventoryTagKey = null;
						oInv.oTag = null;
						oInv.sOrganizationCode = oDemand.getOwner_Key();
						// Construct the publish data if needed
						if((bIsExternalDemand)&&(mapItemPublishDemandData != null)) {
							YFSInventoryManager.getAndPutDemandPublishDataToMap(oEnv, oInv, oDemand, oDemand.getQuantity(), mapItemPublishDemandData, eDemandEventTemplate);
						}
						oInvUpd.adjustDemand(oEnv, oInv, oDemand, oDemand.getQuantity());
					}
				}
			}
			
			if((mapItemPublishDemandData != null)&& mapItemPublishDemandData.size() > 0){ 
				Map mapKeyData = new HashMap();
				YFCDocument docPublishData = YFSInventoryManager.makeEventPublishData(oEnv, mapItemPublishDemandData, mapKeyData);
				oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData, "INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE", null );
			}
		}
		finally
		{
			cat.endTimer("adjustDemands");
		}
	}
}
