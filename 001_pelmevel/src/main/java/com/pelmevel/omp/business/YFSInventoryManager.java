/*
 * Turns order line status changes into inventory demand and supply changes for the seller and
 * buyer organizations, and builds the availability structs used to reserve stock when an order
 * line is created. The update entry points sort a list of YFSInventoryStatusStruct records, then
 * run a seller pass followed by a buyer pass over it. Each pass builds YFS_INVENTORY_MAIN_STRUCT
 * and YFS_INVENTORY_UPDATE_STRUCT values and hands them to the inventory update and availability
 * managers obtained from INVFactory. Demand and supply types come from the order's
 * status-inventory-type records, matched on status, FOB and chain flags. When a node's inventory
 * or an enterprise's availability is kept externally, the changes are gathered per organization,
 * item, UOM and product class into a map of XML elements, and each pass raises them as one
 * INVENTORY_CHANGE event at its end. Kit lines marked "LK" are expanded into their component
 * lines, with quantities multiplied by each component's kit quantity.
 */
package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply_Type;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Status_Inventory_Types;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVInventoryEventDataManager;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSInventoryManagerInterface;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.omg.CORBA.StringHolder;
import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFSInventoryManager
		implements
			YFSInventoryManagerInterface,
			YFSConsts,
			YFSAPILiterals,
			YFSErrors,
			YFSTransactionEvents,
			YFSRulesDefn,
			YFSStatusDefns {
	/**
	 * Shared logger for debug output and for the named timers that wrap the reservation and update
	 * entry points; it is the only static state in the class.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSInventoryManager.class);
	public static final int _YFSINVENTORYMANAGER_HPP = 0;
	public static final int YFS_PID_RESV = 1;
	public static final int YFS_PID_CANCEL = 2;
	private static final int YFS_MAX_ROWS_ATP_MATRIX = 50;
	private static final int YFS_MAX_COLS_ATP_MATRIX = 8;
	private static final int YFS_MAX_SHIP_NODE = 10;
	private static final String YFS_INVENTORY_INDICATOR_LOW = "LOW";
	private static final String YFS_INVENTORY_INDICATOR_MEDIUM = "MEDIUM";
	private static final String YFS_INVENTORY_INDICATOR_HIGH = "HIGH";
	private static final String YFS_INVENTORY_INDICATOR_UNAVAILABLE = "NOT SETUP";

	/**
	 * The constructor only logs; the methods keep no instance state, and most are static, so one
	 * instance can serve any number of calls.
	 */
	public YFSInventoryManager() {
		cat.debug("<----- begin ---->");
	} // YFSInventoryManager

	/**
	 * Reserves stock for a new order line, using a struct prepared by
	 * fillMainStructForOrderCreate, and returns the quantity the availability manager reserved.
	 * The reservation records it produces are attached to the line so later steps can persist
	 * them. A null struct raises YFCException with code YFS10190 instead of returning. oOrder and
	 * sToStatus are accepted but not read here.
	 */
	public double getReservationForOrderCreate(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oLine,
			YFS_Order_Line_Schedule oSchedule, String sToStatus,
			YFS_INVENTORY_MAIN_STRUCT oInv) {
		if (oInv != null) {
			// The schedule's tag number replaces the struct's, so the reservation is made against
			// the tag chosen at scheduling.
			if (oSchedule != null)
				oInv.sTagNumber = oSchedule.getTag_Number();
			oInv.sDemandType = "RESERVED";
			// Lines whose kit code is not "LK" reserve as one item; "LK" lines take the kit
			// branch, where each component gets its own child struct in colChildInv.
			if (!YFCUtils.equals(oLine.getKit_Code(), "LK")) {
				ReserveItemInventoryForOrderCreate(oEnv, oInv);
				// The records are appended to any collection already on the line, so earlier
				// reservations on the same line are kept; only when there is none is a new list
				// made from the map values. The line attribute records that a reservation update
				// took place.
				if ((oInv.mReservationStruct != null)
						&& (oInv.mReservationStruct.values() != null)) {
					List colReservationStructs = oLine
							.getReservationStructCollection();
					if (colReservationStructs != null)
						colReservationStructs
								.addAll(oInv.mReservationStruct.values());
					else
						oLine.setReservationStructCollection(new ArrayList(
								oInv.mReservationStruct.values()));
					oLine.setAttribute("ReservationUpdatePerformed", "Y");
				}
			} else {
				// The kit reservation fills oInv.colChildInv with one child per component, and
				// each child's reservation map is merged into the line the same way as in the
				// single-item branch.
				List colKitLines = oLine.getKitLineList();
				ReserveKitItemInventoryForOrderCreate(oEnv, colKitLines, oInv);
				for (Iterator i = oInv.colChildInv.iterator(); i.hasNext();) {
					YFS_INVENTORY_MAIN_STRUCT oChildInv = (YFS_INVENTORY_MAIN_STRUCT) i
							.next();
					if ((oChildInv.mReservationStruct != null)
							&& (oChildInv.mReservationStruct.values() != null)) {
						List colStructs = oLine
								.getReservationStructCollection();
						if (colStructs != null)
							colStructs
									.addAll(oChildInv.mReservationStruct
											.values());
						else
							oLine
									.setReservationStructCollection(new ArrayList(
											oChildInv.mReservationStruct
													.values()));
						oLine.setAttribute("ReservationUpdatePerformed", "Y");
					}
				}
			}
			// For kits this is the earliest component allocation date, which
			// ReserveKitItemInventoryForOrderCreate stored on the parent struct.
			oLine.setAllocate_Date(oInv.tAllocationDate);
			return oInv.dQtyReserved;
		} else {
			throw new YFCException("YFS10190");
		} // fi
	} // getReservationForOrderCreate()

	/**
	 * Builds the availability struct for one order line at creation time. The requested date is
	 * the first non-void of the line's earliest ship date, the line's requested ship date, the
	 * header's requested ship date and finally the database date. Example: with no earliest ship
	 * date, a line requested date of day 10 and a header date of day 12, day 10 is used.
	 */
	public static YFS_INVENTORY_MAIN_STRUCT fillMainStructForOrderCreate(
			YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oLine, YFS_Order_Line_Schedule oSchedule, double dQty) {
		YFSAvailabilityManager oAvailMgr = INVFactory.getInstance()
				.getAvailabilityManager();
		YDate date;

		if (YFCCommon.isVoid(oLine.getEarliest_Ship_Date())) {
			if (!YFCCommon.isVoid(oLine.getReq_Ship_Date())) {
				date = oLine.getReq_Ship_Date().getYDate();
			} else if (!YFCCommon.isVoid(oOrderHeader.getReq_Ship_Date())) {
				date = oOrderHeader.getReq_Ship_Date().getYDate();
			} else {
				date = oEnv.getDBDate().getYDate();
			} // fi - void ReqShpDate(header)
		} else {
			date = oLine.getEarliest_Ship_Date().getYDate();
		} // fi - void EarliestShpDate(line)

		// The enterprise and seller organizations are passed both as codes and as objects; every
		// lookup passes false as its second argument.
		YFS_INVENTORY_MAIN_STRUCT oInv = oAvailMgr.getInvMainStruct(oEnv,
				oLine.getItem_Id(), oLine.getUom(), oLine.getProduct_Class(),
				oLine.getSegment(), oLine.getSegment_Type(),
				oLine.getShipnode_Key(), date, oOrderHeader
						.getEnterpriseOrganization(oEnv, false)
						.getOrganization_Code(), oOrderHeader
						.getEnterpriseOrganization(oEnv, false), oOrderHeader
						.getSellerOrganization(oEnv, false)
						.getOrganization_Code(), oOrderHeader
						.getSellerOrganization(oEnv, false));

		oInv.sReservationId = oLine.getReservation_Id();
		oInv.sDistributionRuleId = oLine.getDistribution_Rule_Id();
		// dQty becomes the quantity the later reservation call tries to satisfy.
		oInv.dRequiredQty = dQty;
		oInv.oOrderLine = oLine;

		// Applies safety-factor, min ship-by date and IBA flags from the header's allocation rule
		// and system rules before the tag and item details are added.
		setDefaultsForOrderInvStruct(oEnv, oInv, oOrderHeader, oLine, oLine
				.getItemDetails(false));

		if (oSchedule != null)
			oInv.sTagNumber = oSchedule.getTag_Number();

		oAvailMgr.setItemDetailsForOrderCreate(oEnv, oInv);
		if (YFCUtils.equals(oLine.getKit_Code(), "LK")) {
			// Reservation date will be the minimum of that of all the
			// components
			setKitLineAllocateDate(oEnv, oInv, oLine);
		}
		return oInv;
	} // fillMainStructForOrderCreate()

	/*
	 * This fuction sets all the defaults for the Availability Struct during
	 * Order creation.
	 * 
	 */
	public static void setDefaultsForOrderInvStruct(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oLine, YFS_Item oItem) {

		// Both safety factors start on, and are switched off only when the header names an
		// allocation rule whose matching flag is exactly "N"; a missing rule or any other value
		// leaves them on.
		oInv.bConsiderInventoryNodeControl = true;

		oInv.bApplyOnhandSafetyFactor = true;
		oInv.bApplyFutureSafetyFactor = true;
		oInv.sUOM = oLine.getUom();
		oInv.sProductClass = oLine.getProduct_Class();

		YFS_Allocation_Rule oAllocationRule = null;
		// The allocation rule is looked up by the header's enterprise key and document type
		// together with the rule id.
		if (!YFCCommon.isVoid(oOrderHeader.getAllocation_Rule_Id())) {
			YFCDataBuf oRuleBuf = new YFCDataBuf();
			oRuleBuf.append("EnterpriseCode", oOrderHeader
					.getEnterprise_Key());
			oRuleBuf.append("DocumentType", oOrderHeader
					.getDocument_Type());
			oAllocationRule = YFSRuleManager.getAllocationRule(oEnv, oRuleBuf,
					oOrderHeader.getAllocation_Rule_Id());
			if (oAllocationRule != null) {
				if (YFCCommon.equals("N", oAllocationRule
						.getApply_Onhand_Safety_Factor())) {
					oInv.bApplyOnhandSafetyFactor = false;
				}
				if (YFCCommon.equals("N", oAllocationRule
						.getApply_Future_Safety_Factor())) {
					oInv.bApplyFutureSafetyFactor = false;
				}
			}
		}

		// Pass Min Ship By Date for Time-Sensitive items
		if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())
				&& YFCCommon.equals(oItem.getTime_Sensitive(), "Y")
				&& oLine.getMin_Ship_By_Date() != null) {
			// Set only for items flagged time sensitive "Y" whose line has a min ship-by date;
			// otherwise the field keeps whatever getInvMainStruct gave it.
			oInv.tMinShipByDate = oLine.getMin_Ship_By_Date().getYDate();
		} // if - time sensitive item

		// Determine if the IBA Rule is set
		YFCDataBuf oDataBuf = new YFCDataBuf();
		// The USE_IBA rule is read for the struct's organization code; only "Y" turns bUseIBARule
		// on, and nothing here turns it off.
		oDataBuf.append("EnterpriseCode", oInv.sOrganizationCode);
		String sUseIBA = YFSRuleManager.getSystemRules(oEnv, oDataBuf,
				"INSTALLATION", "USE_IBA");

		if (YFCCommon.equals(sUseIBA, "Y")) {
			oInv.bUseIBARule = true;
		} // if

	}// setDefaultsForOrderInvStruct()

	// sets earliest allocate date of the components on a kit line
	private static void setKitLineAllocateDate(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv, YFS_Order_Line oLine) {
		// fillParentInv populates oInv.colChildInv from the kit lines; the loop then keeps the
		// earliest child allocation date. Example: children with days 5, 3 and 7 give day 3. With
		// no children the parent's date becomes null.
		List colKitLines = oLine.getKitLineList();

		INVFactory.getInstance().getAvailabilityManager().fillParentInv(oEnv,
				oInv, colKitLines, false);
		YDate tAllocationDate = null; // earliest date of a component

		for (int i = 0; i < oInv.colChildInv.size(); i++) {

			YFS_INVENTORY_MAIN_STRUCT oChildInv = (YFS_INVENTORY_MAIN_STRUCT) oInv.colChildInv
					.get(i);

			if (tAllocationDate != null) {
				if (oChildInv.tAllocationDate.before(tAllocationDate))
					tAllocationDate = oChildInv.tAllocationDate;
			} else
				tAllocationDate = oChildInv.tAllocationDate;

		}// for all components

		oInv.tAllocationDate = tAllocationDate;

	}// setKitLineAllocateDate()

	/**
	 * Wraps the availability manager's single-item reservation in a timer.
	 * getReservationForOrderCreate reads mReservationStruct, dQtyReserved and tAllocationDate from
	 * oInv after this returns.
	 */
	public static void ReserveItemInventoryForOrderCreate(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv) {
		cat.beginTimer("ReserveItemInventoryForOrderCreate");
		try {
			YFSAvailabilityManager oAvl = INVFactory.getInstance()
					.getAvailabilityManager();
			oAvl.reserveItemInventoryForOrderCreate(oEnv, oInv);
		} finally {
			cat.endTimer("ReserveItemInventoryForOrderCreate");
		} // finally
	} // ReserveItemInventoryForOrderCreate()

	/**
	 * Kit variant: reserves every component, then sets the parent allocation date to the earliest
	 * child date, as setKitLineAllocateDate does, but over the children produced by the
	 * reservation. It logs under the same timer name as the single-item method.
	 */
	public static void ReserveKitItemInventoryForOrderCreate(YFSContext oEnv,
			List colKitItem, YFS_INVENTORY_MAIN_STRUCT oInv) {
		cat.beginTimer("ReserveItemInventoryForOrderCreate");
		try {
			YFSAvailabilityManager oAvl = INVFactory.getInstance()
					.getAvailabilityManager();
			oAvl.reserveKitItemInventoryForOrderCreate(oEnv, colKitItem, oInv);

			YDate tAllocationDate = null; // earliest date of a component
			for (int i = 0; i < oInv.colChildInv.size(); i++) {

				YFS_INVENTORY_MAIN_STRUCT oChildInv = (YFS_INVENTORY_MAIN_STRUCT) oInv.colChildInv
						.get(i);

				if (tAllocationDate != null) {
					if (oChildInv.tAllocationDate.before(tAllocationDate))
						tAllocationDate = oChildInv.tAllocationDate;
				} else
					tAllocationDate = oChildInv.tAllocationDate;
			}
			oInv.tAllocationDate = tAllocationDate;
		} finally {
			cat.endTimer("ReserveItemInventoryForOrderCreate");
		} // finally
	}

	@Override
	public void updateInventory(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			List colInventoryStatus) {
		// The timer is closed in finally, so it ends on the early return for pending change orders
		// and on exceptions too.
		cat.beginTimer("updateInventory");
		try {
			// Do not perform inventory updates for pending change orders
			if (oOrderHeader.isPendingChangeOnOrder())
				return;

			// Sort the list in order of status change
			Collections.sort(colInventoryStatus);
			// Do Seller inventory updates
			updateForSeller(oEnv, colInventoryStatus);
			// Do Buyer inventory updates
			updateForBuyer(oEnv, colInventoryStatus);
		} finally {
			cat.endTimer("updateInventory");
		} // finally
	} // updateInventory()

	/**
	 * Mode for the five-argument updateInventory; only NO_INVENTORY changes its behaviour there,
	 * while ONLY_INVENTORY and BOTH both run the seller and buyer passes.
	 */
	public enum UpdateInventoryMode {
		NO_INVENTORY,
		ONLY_INVENTORY,
		BOTH;
	}

	/**
	 * Sorts the statuses and does the seller and buyer updates, unless invMode is NO_INVENTORY or
	 * the order (null when not known) has a pending change. The external availability orders are
	 * not used by these updates.
	 */
	public void updateInventory(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			List colInventoryStatus, List<YFCElement> externalOrderElemList, UpdateInventoryMode invMode) {
		// Unlike the four-argument version, a null header is accepted here, and the early return
		// happens before the timer starts.
		if (UpdateInventoryMode.NO_INVENTORY.equals(invMode)
				|| (oOrderHeader != null && oOrderHeader.isPendingChangeOnOrder()))
			return;
		cat.beginTimer("updateInventory");
		try {
			Collections.sort(colInventoryStatus);
			updateForSeller(oEnv, colInventoryStatus);
			updateForBuyer(oEnv, colInventoryStatus);
		} finally {
			cat.endTimer("updateInventory");
		}
	}

	/**
	 * Unlike updateInventory, this checks the header's seller and buyer requirements before each
	 * pass and does not check for pending changes; updateForSeller repeats the seller check for
	 * each status's own header.
	 */
	public static void createLines(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, List colInventoryStatus) {
		// Sort the list in order of status change
		Collections.sort(colInventoryStatus);
		// Do Seller inventory updates
		if (oOrderHeader.sellerInventoryUpdateRequried(oEnv))
			updateForSeller(oEnv, colInventoryStatus);
		// Do Buyer inventory updates
		if (oOrderHeader.buyerInventoryUpdateRequried(oEnv))
			updateForBuyer(oEnv, colInventoryStatus);
	} // createLines()

	/**
	 * Runs both passes with no header checks at this level; the seller pass checks each status's
	 * header, and the buyer pass checks the header and requiresBuyerUpdates.
	 */
	public static void shipInventory(YFSContext oEnv, List colInventoryStatus) {
		// Sort the list in order of status change
		Collections.sort(colInventoryStatus);
		// Do Seller inventory updates
		updateForSeller(oEnv, colInventoryStatus);
		// Do Buyer inventory updates
		updateForBuyer(oEnv, colInventoryStatus);
	} // shipInventory()

	/**
	 * Seller pass: for each status it decides whether demand, supply or both must move, reverses
	 * the demand held in the from state and applies it in the to state, updates procurement
	 * supply, then moves seller supply. External changes are gathered into the two maps and raised
	 * as at most one demand event and one supply event after the loop. The enterprise key used for
	 * both events comes from the first status that needs a seller update.
	 */
	public static void updateForSeller(YFSContext oEnv, List colInventoryStatus) {
		String sDemandType = "";
		YFSEventManager oEventManager = new YFSEventManager();
		Map mapItemPublishDemandData = null;
		YFCElement eDemandEventTemplate = null;
		Map mapItemPublishSupplyData = null;
		YFCElement eSupplyEventTemplate = null;

		// Each map and template is created only when the event is configured to be raised; a null
		// map is what every later step checks to skip gathering publish data.
		if (oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE",
				"EXTERNAL_DEMAND_CHANGE")) {
			mapItemPublishDemandData = new HashMap();
			eDemandEventTemplate = getEventTemplate(oEnv, "INVENTORY_CHANGE",
					"EXTERNAL_DEMAND_CHANGE");
		}

		if (oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE",
				"EXTERNAL_SUPPLY_CHANGE")) {
			mapItemPublishSupplyData = new HashMap();
			eSupplyEventTemplate = getEventTemplate(oEnv, "INVENTORY_CHANGE",
					"EXTERNAL_SUPPLY_CHANGE");
		}

		String sEnterpriseCode = "";

		for (int i = 0; i < colInventoryStatus.size(); i++) {
			YFSInventoryStatusStruct oInventoryStatus = (YFSInventoryStatusStruct) colInventoryStatus
					.get(i);

			// Populate from/to values, get from Order line
			populateFromAndToInventoryItem(oInventoryStatus);

			if (!oInventoryStatus.oOrderHeader.sellerInventoryUpdateRequried(
					oEnv)) {
				cat.debug("Inventory update not required");
			} else {
				if (YFCCommon.isVoid(sEnterpriseCode)) {
					sEnterpriseCode = oInventoryStatus.oOrderHeader
							.getEnterprise_Key();
				}
				// The demand check is computed once and reused; the supply check is evaluated
				// again before the supply update.
				boolean bRequiresSellerDemandUpdates = requiresSellerDemandUpdates(
						oEnv, oInventoryStatus);
				if (bRequiresSellerDemandUpdates
						|| requiresSellerSupplyUpdates(oEnv, oInventoryStatus)) {
					// Build the "from" inventory struct from the order line
					YFS_INVENTORY_MAIN_STRUCT oFromInv = getSellerFromInvStruct(
							oEnv, oInventoryStatus);

					// Demand Updates only if required
					if (bRequiresSellerDemandUpdates) {
						cat.debug("Seller demand updates are required");
						updateDemandForSeller(oEnv, oFromInv,
								oInventoryStatus, mapItemPublishDemandData,
								eDemandEventTemplate);
					}

					// Often the same object as oFromInv, already moved to the to-side values by
					// the demand update.
					YFS_INVENTORY_MAIN_STRUCT oToInv = getSellerToInvStruct(
							oEnv, oInventoryStatus, oFromInv);

					// Procurement supply follows the demand flag, not the supply flag, so it moves
					// whenever demand moves.
					if (bRequiresSellerDemandUpdates) {
						updateProcurementSupply(oEnv, oToInv,
								oInventoryStatus, mapItemPublishSupplyData,
								eSupplyEventTemplate);
					}

					// Supply Updates only if required
					if (requiresSellerSupplyUpdates(oEnv, oInventoryStatus)) {
						cat.debug("Seller supplyb updates are required");
						updateSupplyForSeller(oEnv, oToInv, oInventoryStatus,
								mapItemPublishSupplyData, eSupplyEventTemplate);
					}
				}
			}

		} // for
		// Raise the collected demand and supply change events
		if (mapItemPublishDemandData != null
				&& mapItemPublishDemandData.size() > 0) {
			// The key map is seeded with the enterprise key captured in the loop;
			// makeEventPublishData fills EnterpriseCode from the item elements only if it is still
			// void.
			Map mapKeyData = new HashMap();
			if (YFCCommon.isVoid((String) mapKeyData
					.get("EnterpriseCode"))) {
				mapKeyData.put("EnterpriseCode", sEnterpriseCode);
			}
			YFCDocument docPublishData = YFSInventoryManager
					.makeEventPublishData(oEnv, mapItemPublishDemandData,
							mapKeyData);
			// One event carries every item gathered in the loop, so listeners see the whole call
			// as one change.
			oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
					"INVENTORY_CHANGE", "EXTERNAL_DEMAND_CHANGE", null);
		}

		if (mapItemPublishSupplyData != null
				&& mapItemPublishSupplyData.size() > 0) {
			Map mapKeyData = new HashMap();
			if (YFCCommon.isVoid((String) mapKeyData
					.get("EnterpriseCode"))) {
				mapKeyData.put("EnterpriseCode", sEnterpriseCode);
			}
			YFCDocument docPublishData = YFSInventoryManager
					.makeEventPublishData(oEnv, mapItemPublishSupplyData,
							mapKeyData);
			oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
					"INVENTORY_CHANGE", "EXTERNAL_SUPPLY_CHANGE", null);
		}
	}

	/**
	 * Loads the event template for the transaction and event ids; a missing template raises
	 * YFS10379 carrying both ids as attributes. The root element is later used to choose which
	 * Item attributes go into published data.
	 */
	public static YFCElement getEventTemplate(YFSContext oEnv,
			String sTranID, String sEventID) {

		YFCDocument templateDoc = YCPTemplateManager.getInstance()
				.getEventTemplate(oEnv, sTranID, sEventID,
						new HashMap());
		if (templateDoc == null) {
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", sTranID);
			ex.setAttribute("EventId", sEventID);
			throw ex;
		}

		YFCElement eTemplate = templateDoc.getDocumentElement();
		return eTemplate;
	}

	/**
	 * Defaults void move-from and move-to product classes to the order line's class. The status
	 * struct is changed in place, so every later step sees the defaults. Item id and UOM are not
	 * defaulted here.
	 */
	private static void populateFromAndToInventoryItem(
			YFSInventoryStatusStruct oInventoryStatus) {
		if (YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)) {
			oInventoryStatus.sMoveFromProductClass = oInventoryStatus.oOrderLine
					.getProduct_Class();
		}
		if (YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)) {
			oInventoryStatus.sMoveToProductClass = oInventoryStatus.oOrderLine
					.getProduct_Class();
		}
	}

	// This function is called to initialize the from inv struct for seller
	// (ATS/OH) updates
	private static YFS_INVENTORY_MAIN_STRUCT getSellerFromInvStruct(
			YFSContext oEnv, YFSInventoryStatusStruct oInventoryStatus) {
		YFSAvailabilityManager oAvl = INVFactory.getInstance()
				.getAvailabilityManager();

		String sSegment = null;
		String sSegmentType = null;

		// Picking the Segment on which the Demand/Supply is to be adjusted
		// depending on whether its been changed or not
		if (oInventoryStatus.oOrderLine.hasAttributeChanged("", "Segment")) {
			sSegment = (String) oInventoryStatus.oOrderLine
					.getOldValue("Segment");
		} else {
			sSegment = oInventoryStatus.oOrderLine.getSegment();
		}
		if (oInventoryStatus.oOrderLine.hasAttributeChanged("", "SegmentType")) {
			sSegmentType = (String) oInventoryStatus.oOrderLine
					.getOldValue("SegmentType");
		} else {
			sSegmentType = oInventoryStatus.oOrderLine.getSegment_Type();
		}

		// Set fields in item struct with values in oOrderLine
		YFS_INVENTORY_MAIN_STRUCT oInv = oAvl.getInvMainStruct(oEnv,
				oInventoryStatus.sMoveFromItemId,
				oInventoryStatus.sMoveFromUOM,
				oInventoryStatus.sMoveFromProductClass, sSegment, sSegmentType,
				oInventoryStatus.sFromShipNode,
				oInventoryStatus.tFromShipDate,
				oInventoryStatus.oOrderHeader.getEnterpriseOrganization(oEnv,
						false).getOrganization_Code(),
				oInventoryStatus.oOrderHeader.getEnterpriseOrganization(oEnv,
						false),
				oInventoryStatus.oOrderHeader.getSellerOrganization(oEnv, false)
						.getOrganization_Code(),
				oInventoryStatus.oOrderHeader.getSellerOrganization(oEnv, false));

		// bInsertDemandDetails follows the CREATE_DEMAND_DETAILS rule of the inventory
		// organization.
		if (isDemandDetailsUpdateRequired(oEnv, oInv))
			oInv.bInsertDemandDetails = true;

		oInv.oOrderLine = oInventoryStatus.oOrderLine;
		oInv.sFromSource = oInventoryStatus.sFromSource;

		// Passing true selects the from-side rule, which uses the old min ship-by date when that
		// attribute changed.
		setMinShipByDateOnINVStruct(oEnv, oInv, oInventoryStatus.oOrderLine,
				oInventoryStatus.oOrderLine.getItemDetails(false), true, null);

		// Determine if the IBA Rule is set
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", oInv.sOrganizationCode);
		String sUseIBA = YFSRuleManager.getSystemRules(oEnv, oDataBuf,
				"INSTALLATION", "USE_IBA");
		if (YFCCommon.equals(sUseIBA, "Y")) {
			oInv.bUseIBARule = true;
		}
		return oInv;
	} // getSellerFromInvStruct()

	/**
	 * Acts only on items flagged time sensitive "Y" that have an item id. The from side uses the
	 * old date when the attribute changed and the old value is not null, else the current date
	 * when present. The to side uses the current date for kit components, then, if the attribute
	 * changed, the new date or null. Example: a change from day 4 to day 6 gives the from struct
	 * day 4 and the to struct day 6; a change to null clears the to struct's date.
	 */
	private static void setMinShipByDateOnINVStruct(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv, YFS_Order_Line oOrderLine,
			YFS_Item oItem, boolean bFromInv,
			YFS_INVENTORY_MAIN_STRUCT oParentInv) {

		// Pass Min Ship By Date for Time-Sensitive items
		if (oItem != null && !YFCCommon.isVoid(oItem.getItem_Id())
				&& YFCCommon.equals(oItem.getTime_Sensitive(), "Y")) {
			if (bFromInv) { // struct for the demand being reversed
				if (oOrderLine.hasAttributeChanged("", "MinShipByDate")) {
					// If MinShipByDate has been modified, reversal has to be
					// done for old date. So, pass old MinShipByDate
					YTimestamp tsOldMinShipByDate = (YTimestamp) oOrderLine
							.getOldValue("MinShipByDate");
					if (tsOldMinShipByDate != null) {
						oInv.tMinShipByDate = tsOldMinShipByDate.getYDate();
					}
				} else {
					if (oOrderLine.getMin_Ship_By_Date() != null) {
						oInv.tMinShipByDate = oOrderLine.getMin_Ship_By_Date()
								.getYDate();
					}
				}
			} else { // struct for the demand being applied
				if (oParentInv != null) { // component of a kit
					if (oOrderLine.getMin_Ship_By_Date() != null) {
						oInv.tMinShipByDate = oOrderLine.getMin_Ship_By_Date()
								.getYDate();
					}
				}
				if (oOrderLine.hasAttributeChanged("", "MinShipByDate")) {
					if (oOrderLine.getMin_Ship_By_Date() == null) {
						oInv.tMinShipByDate = null;
					} else {
						// set new MinShipByDate to apply new demand
						oInv.tMinShipByDate = oOrderLine.getMin_Ship_By_Date()
								.getYDate();
					}
				}
			} // fi
		} // if - time sensitive item
	}

	/**
	 * Reads CREATE_DEMAND_DETAILS for the struct's inventory organization; a rule lookup failure
	 * counts as "N", and the value is compared to "Y" ignoring case. oInv.oOrganization must be
	 * set before this is called.
	 */
	private static boolean isDemandDetailsUpdateRequired(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv) {

		StringHolder sValue = new StringHolder();
		YFCDataBuf Inbuf = new YFCDataBuf();
		Inbuf.append("EnterpriseCode", oInv.oOrganization
				.getInventory_Organization_Code());
		try {
			YFSRuleManager.getSystemRules(oEnv, Inbuf, "INVENTORY",
					"CREATE_DEMAND_DETAILS", sValue);
		} catch (YFCException yfcexception) {
			sValue.value = "N";
		}

		if ("Y".equalsIgnoreCase(sValue.value)) {
			return true;
		}

		else {
			return false;
		}
	}

	// This function is called to initialize the to inv struct for seller
	// (ATS/OH) updates
	private static YFS_INVENTORY_MAIN_STRUCT getSellerToInvStruct(
			YFSContext oEnv, YFSInventoryStatusStruct oInventoryStatus,
			YFS_INVENTORY_MAIN_STRUCT oFromInv) {
		YFS_INVENTORY_MAIN_STRUCT oInv = null;

		if (YFCUtils.equals(oInventoryStatus.sMoveFromItemId,
				oInventoryStatus.sMoveToItemId)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromUOM,
						oInventoryStatus.sMoveToUOM)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromProductClass,
						oInventoryStatus.sMoveToProductClass)) {
			// Item same, just change ship node/date
			oInv = oFromInv;
			oInv.sShipNode = oInventoryStatus.sToShipNode;
			oInv.tRequiredShipDate = oInventoryStatus.tToShipDate;

			// Take over a changed Segment and Segment Type of the order line
			if (oInventoryStatus.oOrderLine.hasAttributeChanged("", "Segment")) {
				oInv.sSegment = oInventoryStatus.oOrderLine.getSegment();
			}
			if (oInventoryStatus.oOrderLine.hasAttributeChanged("",
					"SegmentType")) {
				oInv.sSegmentType = oInventoryStatus.oOrderLine
						.getSegment_Type();
			}
		} else {
			YFSAvailabilityManager oAvl = INVFactory.getInstance()
					.getAvailabilityManager();
			// Set fields in item struct with values in oOrderLine
			oInv = oAvl.getInvMainStruct(oEnv,
					oInventoryStatus.sMoveToItemId,
					oInventoryStatus.sMoveToUOM,
					oInventoryStatus.sMoveToProductClass,
					oInventoryStatus.oOrderLine.getSegment(),
					oInventoryStatus.oOrderLine.getSegment_Type(),
					oInventoryStatus.sToShipNode,
					oInventoryStatus.tToShipDate,
					oInventoryStatus.oOrderHeader.getEnterpriseOrganization(
							oEnv, false).getOrganization_Code(),
					oInventoryStatus.oOrderHeader
							.getEnterpriseOrganization(oEnv, false),
					oInventoryStatus.oOrderHeader
							.getSellerOrganization(oEnv, false)
							.getOrganization_Code(),
					oInventoryStatus.oOrderHeader.getSellerOrganization(oEnv,
							false));

			// Determine if the IBA Rule is set
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", oInv.sOrganizationCode);
			String sUseIBA = YFSRuleManager.getSystemRules(oEnv,
					oDataBuf, "INSTALLATION", "USE_IBA");
			if (YFCCommon.equals(sUseIBA, "Y")) {
				oInv.bUseIBARule = true;
			}
		} // fi - same item

		if (isDemandDetailsUpdateRequired(oEnv, oInv))
			oInv.bInsertDemandDetails = true;

		oInv.oOrderLine = oInventoryStatus.oOrderLine;
		oInv.sFromSource = oInventoryStatus.sFromSource;

		setMinShipByDateOnINVStruct(oEnv, oInv, oInventoryStatus.oOrderLine,
				oInventoryStatus.oOrderLine.getItemDetails(false), false, null);
		return oInv;
	}

	/**
	 * Moves seller demand in two halves: the demand type of the from status is reversed with a
	 * negative quantity, then the demand type of the to status is applied with a positive one. A
	 * void type skips its half; a new line has no from status, so only the add happens. Example:
	 * quantity 5 moving from type X at node N1 to type Y at N2 gives X -5 at N1 and Y +5 at N2.
	 */
	private static void updateDemandForSeller(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oFromInv,
			YFSInventoryStatusStruct oInventoryStatus,
			Map mapItemPublishData, YFCElement eTemplate) {
		cat.beginTimer("updateDemandForSeller");
		// Reverse old demand from and add new demand to (or vice-versa)
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
				.getInventoryUpdate();
		String sDemandType = getSellerDemandType(oEnv,
				oInventoryStatus.oOrderHeader, oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sFromChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());

		if (!YFCUtils.isVoid(sDemandType)) {
			// The tag built from the from-schedule, with its tag number set on both the tag and
			// the struct, makes the reversal hit the tagged demand.
			if (oInventoryStatus.oFromSchedule != null) {
				oFromInv.oTag = createInvTagFromSchedule(oEnv,
						oInventoryStatus.oFromSchedule,
						oInventoryStatus.oOrderLine.getItemDetails(false),
						oInventoryStatus.oTagCriteriaHolder);
				oFromInv.oTag.setTag_Number(oInventoryStatus.oFromSchedule
						.getTag_Number());
				oFromInv.sTagNumber = oInventoryStatus.oFromSchedule
						.getTag_Number();
			}
			cat.debug("Demad Type Found :" + sDemandType);
			// Demand to Procurement node, adjust Supply at Source Node and
			// change ship date to the prod avail date
			boolean bProcurementUpdateNeeded = isProcurementInventoryUpdateNeeded(
					oEnv, oInventoryStatus.sFromOrderStatus,
					oInventoryStatus.sFromProcureFromNode,
					oInventoryStatus.oOrderHeader);

			// When the line's demand was reserved by IBA ("Y"), no reservation consumption is
			// checked; otherwise the check runs only if the line has reservation records.
			String isIBAReservation = (String) oInventoryStatus.oOrderLine
					.getAttribute("IBAReservationUpdate");
			cat.debug("Reservation created by IBA? - " + isIBAReservation);

			boolean bReservationCheckNeeded = false;
			if (YFCCommon.compareStrings(isIBAReservation, "Y") != 0) {
				bReservationCheckNeeded = !oInventoryStatus.oOrderLine
						.getOrderLineReservationList().isEmpty();
			}

			if (!YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(),
					"LK")) {
				cat.debug("Value Of FromShipNode: "
						+ oInventoryStatus.sFromShipNode
						+ "isAvailabilityExternal  "
						+ isAvailabilityExternallyMaintained(oEnv,
								oInventoryStatus.oOrderHeader
										.getEnterprise_Code()));
				cat.debug("value of mapItemPublishData  "
						+ (mapItemPublishData));

				// Publishing on the from side happens when the from node's inventory is kept
				// externally, or the enterprise's availability is external even with no from node,
				// and only when a map exists.
				if (((!YFCUtils
						.isVoid(oInventoryStatus.sFromShipNode) && isInventoryExternallyMaintained(
						oEnv, oInventoryStatus.sFromShipNode)) || isAvailabilityExternallyMaintained(
						oEnv, oInventoryStatus.oOrderHeader
								.getEnterprise_Code()))
						&& (mapItemPublishData != null)) {
					cat.debug("Inside Publish data For " + sDemandType);
					YFS_Inventory_Demand oNewDemand = INVFactory
							.getInstance().getAvailabilityManager()
							.constructDemandFromInput(oEnv, oFromInv,
									sDemandType);
					if ((oFromInv.oTag != null)
							&& (oFromInv.oTag.areAllAttributesEmpty() == false)) {
						oNewDemand.setTag(oFromInv.oTag);
					}
					if (!YFCCommon.isVoid(oInventoryStatus.sFromProcureFromNode)) {
						oNewDemand.setAttribute("AgainstProcurement", "Y");
					} else {
						oNewDemand.setAttribute("AgainstProcurement", "N");
					}
					// The negative quantity records a demand removal in the published data.
					getAndPutDemandPublishDataToMap(oEnv, oFromInv, oNewDemand,
							-1 * oInventoryStatus.dQty, mapItemPublishData,
							eTemplate);
				}

				// Reserved demand already reduced by a matching reservation is not reversed twice.
				// Example: quantity 10 with a reservation that already took 4 gives an adjustment
				// of -6.
				double dQtyAdjustment = oInventoryStatus.dQty;
				if (bReservationCheckNeeded) {
					// any reserved demand can be adjusted against
					dQtyAdjustment -= getQtyReductionDueToReservations(oEnv,
							oInventoryStatus, sDemandType, dQtyAdjustment,
							false);
				}

				oInvUpd.adjustDemand(oEnv, oFromInv, sDemandType,
						-1.0D * dQtyAdjustment);

				// call the method , if flag has turned on
				triggerIBARunRequiredIfNeeded(oEnv, oInventoryStatus, oFromInv);

				// oFromProcureStruct is the same object as oFromInv, so changing its ship node
				// moves the shared struct to the procure-from node for a second reversal there.
				if (bProcurementUpdateNeeded) {
					YFS_INVENTORY_MAIN_STRUCT oFromProcureStruct = oFromInv;
					oFromProcureStruct.sShipNode = oInventoryStatus.sFromProcureFromNode;

					// Change the demand ship date to the calculated ship date
					// depending on the Production Availability Date
					if (!YFCCommon
							.isVoid(oInventoryStatus.tFromProdAvailDate)
							&& isValidStatusToUsePAD(
									oInventoryStatus.sFromOrderStatus,
									oFromProcureStruct.sShipNode)) {
						String sOrganizationCode = "";
						boolean endOfShift = false;
						YCPAddressData oAddressData = null;

						// From Ship Node is set and the order is not flagged
						// for an inventory update for unschedule
						if (!YFCCommon
								.isVoid(oInventoryStatus.sFromShipNode)
								&& (YFCCommon
										.isVoid(oInventoryStatus.oOrderHeader) || !YFCCommon
										.isVoid(oInventoryStatus.oOrderHeader)
										&& !YFCCommon
												.equals(
														"Y",
														oInventoryStatus.oOrderHeader
																.getAttribute("InventoryUpdateForUnSchedule"))))
						{
							YFS_Ship_Node oShipNode = YCPFactory
									.getInstance()
									.getShipNode(oEnv,
											oInventoryStatus.sFromShipNode);
							String endOfShiftStr = oShipNode
									.getUse_End_Of_Shift_Time();
							endOfShift = YFCCommon.equals("Y",
									endOfShiftStr);
							sOrganizationCode = oShipNode.getOrganization()
									.getParent_Organization_Code(); // Get
																	// Parent
																	// Organization
																	// Code

							// Check if Transfers Schedule is present
							YFS_Node_Transfer_Schedule oTransferSchedule = YSCFactory
									.getCache(oEnv).getTransferSchedule(
											oEnv,
											oInventoryStatus.sFromProcureFromNode,
											oInventoryStatus.sFromShipNode);
							String sCarrierService = "";
							if (oTransferSchedule == null) {
								// get default carrier service from system
								// rule
								YFCDataBuf oDataBuf = new YFCDataBuf();
								oDataBuf.append("EnterpriseCode",
										sOrganizationCode);
								try {
									sCarrierService = YFSRuleManager
											.getSystemRules(
													oEnv,
													oDataBuf,
													"ORDER",
													"DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
								} catch (YFCException ex) {
									// If no rule is set use a blank string
									sCarrierService = "";
								}
							}
							// Use YSCCache to get the Address data
							oAddressData = YSCFactory.getCache(oEnv)
									.getAddressData(
											oEnv,
											sOrganizationCode,
											oInventoryStatus.sFromProcureFromNode,
											oInventoryStatus.sFromShipNode,
											"",
											sCarrierService,
											(oTransferSchedule != null) ? true
													: false);
						}
						// The transit-based date is used only when an organization, a from ship
						// date and address data are all present, and only if the calculator
						// returns a non-void date; otherwise the production availability date
						// becomes the required ship date.
						if (!YFCObject.isVoid(sOrganizationCode)
								&& !YFCObject
										.isVoid(oInventoryStatus.tFromShipDate)
								&& oAddressData != null) {
							YTimestamp sDemandShipDate = YFSTransitTimeAndDateCalculator
									.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(
											oEnv,
											oAddressData,
											oInventoryStatus.tFromShipDate
													.getYTimestamp(),
											endOfShift);

							if (!YFCObject.isVoid(sDemandShipDate)) {
								oFromProcureStruct.tRequiredShipDate = sDemandShipDate
										.getYDate();
							}
						} else {
							oFromProcureStruct.tRequiredShipDate = oInventoryStatus.tFromProdAvailDate;
						}
					}

					// The procurement reversal is published when the procure-from node keeps
					// inventory externally or enterprise availability is external.
					if ((isInventoryExternallyMaintained(oEnv,
							oFromProcureStruct.sShipNode) || isAvailabilityExternallyMaintained(
							oEnv, oInventoryStatus.oOrderHeader
									.getEnterprise_Code()))
							&& (mapItemPublishData != null)) {
						YFS_Inventory_Demand oNewProcureDemand = INVFactory
								.getInstance().getAvailabilityManager()
								.constructDemandFromInput(oEnv, oFromInv,
										sDemandType);
						if ((oFromInv.oTag != null)
								&& (oFromInv.oTag.areAllAttributesEmpty() == false)) {
							oNewProcureDemand.setTag(oFromInv.oTag);
						}
						getAndPutDemandPublishDataToMap(oEnv, oFromInv,
								oNewProcureDemand, -1 * oInventoryStatus.dQty,
								mapItemPublishData, eTemplate);
					}

					// The quantity is reset and reservations are matched again with
					// bForProcurement true, so procurement-side reservations are consumed
					// separately from the ship-node ones.
					dQtyAdjustment = oInventoryStatus.dQty;
					if (bReservationCheckNeeded) {
						// any reserved demand can be adjusted against
						dQtyAdjustment -= getQtyReductionDueToReservations(oEnv,
								oInventoryStatus, sDemandType, dQtyAdjustment,
								true);
					}

					oInvUpd.adjustDemand(oEnv, oFromProcureStruct,
							sDemandType, -1.0D * dQtyAdjustment);
				}
			} else {
				// Kit lines reverse each component's demand with the parent quantity negated; true
				// selects from-side min ship-by dates for the components.
				adjustKitDemand(oEnv, oInventoryStatus.oOrderLine.getKitLines(
						oEnv, false), oFromInv, sDemandType,
						-1 * oInventoryStatus.dQty, oInventoryStatus,
						mapItemPublishData, eTemplate, true);
			}
		} // fi

		// Called again here because the procurement branch may have moved the shared struct to the
		// procure-from node; for an unchanged item this resets it to the to-node and to-date.
		YFS_INVENTORY_MAIN_STRUCT oToInv = getSellerToInvStruct(oEnv,
				oInventoryStatus, oFromInv);
		sDemandType = getSellerDemandType(oEnv, oInventoryStatus.oOrderHeader,
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());
		cat.debug("Demad Type Found :" + sDemandType);
		if (!YFCUtils.isVoid(sDemandType)) {
			// The tag key is cleared because the struct may be the reused from struct, whose key
			// belongs to the old tag.
			if (oInventoryStatus.oToSchedule != null) {
				oToInv.oTag = createInvTagFromSchedule(oEnv,
						oInventoryStatus.oToSchedule,
						oInventoryStatus.oOrderLine.getItemDetails(false),
						oInventoryStatus.oTagCriteriaHolder);
				oToInv.oTag.setTag_Number(oInventoryStatus.oToSchedule
						.getTag_Number());
				oToInv.sTagNumber = oInventoryStatus.oToSchedule
						.getTag_Number();
				oToInv.sInventoryTagKey = "";
			}
			// Demand to Procurement node, adjust Supply at Source Node
			boolean bToProcurementUpdateNeeded = isProcurementInventoryUpdateNeeded(
					oEnv, oInventoryStatus.sToOrderStatus,
					oInventoryStatus.sToProcureFromNode,
					oInventoryStatus.oOrderHeader);

			if (!YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(),
					"LK")) {
				cat.debug("Value Of ToShipNode: "
						+ oInventoryStatus.sToShipNode
						+ "isAvailabilityExternal  "
						+ isAvailabilityExternallyMaintained(oEnv,
								oInventoryStatus.oOrderHeader
										.getEnterprise_Code()));
				cat.debug("value of mapItemPublishData  "
						+ (mapItemPublishData));

				// The to side publishes only when a to ship node is set, whether the trigger is
				// the node's own external inventory or the enterprise's external availability.
				if (!YFCUtils.isVoid(oInventoryStatus.sToShipNode)
						&& (isInventoryExternallyMaintained(oEnv,
								oInventoryStatus.sToShipNode) || isAvailabilityExternallyMaintained(
								oEnv, oInventoryStatus.oOrderHeader
										.getEnterprise_Code()))
						&& (mapItemPublishData != null)) {
					YFS_Inventory_Demand oNewDemand = INVFactory
							.getInstance().getAvailabilityManager()
							.constructDemandFromInput(oEnv, oToInv,
									sDemandType);
					if ((oToInv.oTag != null)
							&& (oToInv.oTag.areAllAttributesEmpty() == false)) {
						oNewDemand.setTag(oToInv.oTag);
					}
					if (!YFCCommon.isVoid(oInventoryStatus.sToProcureFromNode)) {
						oNewDemand.setAttribute("AgainstProcurement", "Y");
					} else {
						oNewDemand.setAttribute("AgainstProcurement", "N");
					}
					cat.debug("Inside Publish data For " + sDemandType);
					getAndPutDemandPublishDataToMap(oEnv, oToInv, oNewDemand,
							oInventoryStatus.dQty, mapItemPublishData,
							eTemplate);
				}
				// The positive quantity adds the demand under the to-status demand type.
				oInvUpd.adjustDemand(oEnv, oToInv, sDemandType,
						oInventoryStatus.dQty);

				// call the method , if flag has turned on
				triggerIBARunRequiredIfNeeded(oEnv, oInventoryStatus, oToInv);

				// Mirrors the from-side procurement step: demand is also added at the procure-from
				// node, with the ship date recalculated from the production availability date when
				// the status allows it.
				if (bToProcurementUpdateNeeded) {
					YFS_INVENTORY_MAIN_STRUCT oToProcureStruct = oToInv;
					oToProcureStruct.sShipNode = oInventoryStatus.sToProcureFromNode;

					// Change the demand ship date to the calculated ship date
					// depending on the Production Availability Date
					if (!YFCCommon.isVoid(oInventoryStatus.tToProdAvailDate)
							&& isValidStatusToUsePAD(
									oInventoryStatus.sToOrderStatus,
									oToProcureStruct.sShipNode)) {
						YFS_Ship_Node oShipNode = YCPFactory.getInstance()
								.getShipNode(oEnv,
										oInventoryStatus.sToShipNode);
						String endOfShiftStr = oShipNode
								.getUse_End_Of_Shift_Time();
						boolean endOfShift = YFCCommon.equals("Y",
								endOfShiftStr);
						String sOrganizationCode = oShipNode.getOrganization()
								.getParent_Organization_Code(); // Get Parent
																// Organization
																// Code

						// Check if Transfers Schedule is present
						YFS_Node_Transfer_Schedule oTransferSchedule = YSCFactory
								.getCache(oEnv).getTransferSchedule(
										oEnv,
										oInventoryStatus.sToProcureFromNode,
										oInventoryStatus.sToShipNode);
						String sCarrierService = "";
						if (oTransferSchedule == null) {
							// get default carrier service from system rule
							YFCDataBuf oDataBuf = new YFCDataBuf();
							oDataBuf.append("EnterpriseCode",
									sOrganizationCode);
							try {
								sCarrierService = YFSRuleManager
										.getSystemRules(
												oEnv,
												oDataBuf,
												"ORDER",
												"DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
							} catch (YFCException ex) {
								// If no rule is set use a blank string
								sCarrierService = "";
							}
						}
						YCPAddressData oAddressData = YSCFactory.getCache(oEnv)
								.getAddressData(oEnv, sOrganizationCode,
										oInventoryStatus.sToProcureFromNode,
										oInventoryStatus.sToShipNode,
										"", sCarrierService,
										(oTransferSchedule != null) ? true
												: false);
						// The calculated ship date needs an organization code and a to ship date;
						// otherwise the production availability date is used.
						if (!YFCObject.isVoid(sOrganizationCode)
								&& !YFCObject
										.isVoid(oInventoryStatus.tToShipDate)) {
							YTimestamp sDemandShipDate = YFSTransitTimeAndDateCalculator
								.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(
										  oEnv,
										  oAddressData,
										  oInventoryStatus.tToShipDate
												  .getYTimestamp(),
										  endOfShift);
							if (!YFCObject.isVoid(sDemandShipDate)) {
								oToProcureStruct.tRequiredShipDate = sDemandShipDate.getYDate();
							}
						} else {
							oToProcureStruct.tRequiredShipDate = oInventoryStatus.tToProdAvailDate;
						}
					}
					if ((isInventoryExternallyMaintained(oEnv,
							oToProcureStruct.sShipNode) || isAvailabilityExternallyMaintained(
							oEnv, oInventoryStatus.oOrderHeader
									.getEnterprise_Code()))
							&& (mapItemPublishData != null)) {
						YFS_Inventory_Demand oNewProcureDemand = INVFactory
								.getInstance().getAvailabilityManager()
								.constructDemandFromInput(oEnv, oToInv,
										sDemandType);
						if ((oToInv.oTag != null)
								&& (oToInv.oTag.areAllAttributesEmpty() == false)) {
							oNewProcureDemand.setTag(oToInv.oTag);
						}
						getAndPutDemandPublishDataToMap(oEnv, oToInv,
								oNewProcureDemand, oInventoryStatus.dQty,
								mapItemPublishData, eTemplate);
					}
					// The IBA trigger also runs for the procurement node, because demand was added
					// there too.
					oInvUpd.adjustDemand(oEnv, oToProcureStruct,
							sDemandType, oInventoryStatus.dQty);
					triggerIBARunRequiredIfNeeded(oEnv, oInventoryStatus,
							oToProcureStruct);

				}
			} else {
				// Kit lines add each component's demand with the parent quantity times the kit
				// quantity; false selects to-side min ship-by dates.
				adjustKitDemand(oEnv, oInventoryStatus.oOrderLine.getKitLines(
						oEnv, false), oToInv, sDemandType,
						oInventoryStatus.dQty, oInventoryStatus,
						mapItemPublishData, eTemplate, false);
			}
		} // fi
		cat.endTimer("updateDemandForSeller");
	} // updateDemandForSeller()

	/**
	 * Requests an IBA run for the struct's inventory organization, item, UOM, class and node only
	 * when the struct's IBA flag is set, the node and item allow IBA, and the to status starts
	 * with "9000" or "1300". Any other status only logs.
	 */
	private static void triggerIBARunRequiredIfNeeded(YFSContext oEnv,
			YFSInventoryStatusStruct oInventoryStatus, YFS_INVENTORY_MAIN_STRUCT oInv) {

		// ASSUME THAT ALL MANDATORY DATA IS PRESENT IN THE INV STRUCT
		if (!oInv.bUseIBARule) {
			cat.debug("Not using IBA.");
			return;
		}

		// if node or item is not enabled for iba, do nothing
		if (!isIBAAllowed(oEnv, oInv)) {
			return;
		}

		if (!YFCCommon.isVoid(oInventoryStatus.sToOrderStatus)
				&& (oInventoryStatus.sToOrderStatus
						.startsWith("9000") || oInventoryStatus.sToOrderStatus
						.startsWith("1300"))) {

			OMPFactory.getInstance().getIBATriggerManager().triggerIBARunRequired(oEnv,
					oInv.oOrganization.getInventory_Organization_Code(),
					oInv.sItemId, oInv.sUOM, oInv.sProductClass,
					oInv.sShipNode);

			return;
		}

		cat.debug("Status is not canceled or backordered. Status:"
				+ oInventoryStatus.sToOrderStatus);

	}

	/**
	 * A node with an IBA flag other than "Y" stops the check; with no node set, only the item is
	 * checked.
	 */
	private static boolean isIBAAllowed(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv) {
		// check if node is allowed for IBA
		if (!YFCCommon.isVoid(oInv.sShipNode)) {

			YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,
					oInv.sShipNode);
			if (!YFCCommon.equals(oNode.getIs_IBA_Allowed(), "Y")) {
				cat.debug("Node " + oInv.sShipNode
						+ " is not allowed for IBA.");
				return false;
			}
		}

		// check if item is allowed for IBA
		oInv.oInventoryItem = INVFactory.getInstance()
				.getAvailabilityManager().getInventoryItem(oEnv, oInv);
		YFS_Item oItem = YCMFactory
				.getInstance()
				.getItemFactory()
				.getItemDetails(oEnv,
						oInv.oInventoryOrgItemXref.sOrganizationCode,
						oInv.oInventoryOrgItemXref.sItemId,
						oInv.oInventoryOrgItemXref.sProductClass,
						oInv.oInventoryOrgItemXref.sUOM);

		// A missing item record counts as allowed; only an item found with a flag other than "Y"
		// blocks IBA.
		if (oItem != null
				&& !YFCCommon.equals(oItem.getIs_IBA_Allowed(),
						"Y")) {
			cat.debug("Item is not allowed for IBA. ItemID:"
					+ oItem.getItem_Id() + " UOM:" + oItem.getUom());
			return false;
		}

		return true;
	}

	/**
	 * Returns how much of dQtyToAdjust reservations already took off the demand. A reservation
	 * counts when its allocated quantity is negative, its demand type equals sDemandType, it
	 * compares equal to the from schedule and line for the given side, and quantity minus
	 * allocated quantity is at most zero. Each counted one gives up to minus its allocated
	 * quantity, capped by what is left, and is consumed by that amount. Example: 10 to adjust with
	 * allocations -4 and -8 takes 4 then 6 and returns 10.
	 */
	private static double getQtyReductionDueToReservations(YFSContext oEnv,
			YFSInventoryStatusStruct oStatus, String sDemandType,
			double dQtyToAdjust, boolean bForProcurement) {
		double dQtyReduced = 0.0D;
		double dQtyRemaining = dQtyToAdjust;
		YFS_Order_Line oLine = oStatus.oOrderLine;
		for (Iterator i = oLine.getOrderLineReservationList().iterator(); i
				.hasNext();) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) i
					.next();
			if ((oRsv.getAllocatedQuantity() < 0.0D)
					&& (!YFCCommon.isVoid(oRsv.getDemand_Type()))
					&& (oRsv.getDemand_Type().equals(sDemandType))
					&& (oRsv.compareTo(oStatus.oFromSchedule, oLine,
							bForProcurement) == 0)
					&& (oRsv.getQuantity() - oRsv.getAllocatedQuantity() <= 0.0D)) {
				double dQtyAlreadyReduced = -oRsv.getAllocatedQuantity();
				if (dQtyAlreadyReduced > 0.0D) {
					double dQtyToReduceBy = Math.min(dQtyAlreadyReduced,
							dQtyRemaining);
					dQtyReduced += dQtyToReduceBy;
					dQtyRemaining -= dQtyToReduceBy;
					oRsv.consumeQuantities(-dQtyToReduceBy);
				}
			}
		}
		return dQtyReduced;
	}

	// This function adjusts the Demand for the given Kit item
	private static void adjustKitDemand(YFSContext oEnv, List colKitItem,
			YFS_INVENTORY_MAIN_STRUCT oInv, String sDemandType,
			double dChangeQty, YFSInventoryStatusStruct oInventoryStatus,
			Map mapItemPublishData, YFCElement eTemplate,
			boolean bFromInv) {

		YFSAvailabilityManager oAvailMrg = INVFactory.getInstance()
				.getAvailabilityManager();
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
				.getInventoryUpdate();
		YFS_Inventory_Demand oNewDemand = oAvailMrg.constructDemandFromInput(
				oEnv, oInv, sDemandType);
		YFS_INVENTORY_MAIN_STRUCT oChildInv = new YFS_INVENTORY_MAIN_STRUCT();

		// adjust demand for each kit item
		for (int i = 0; i < colKitItem.size(); i++) {
			YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line) colKitItem
					.get(i);
			oChildInv = oAvailMrg
					.getInvMainStruct(oEnv, oKitLine.getItem_Id(), oKitLine
							.getUom(), oKitLine.getProduct_Class(),
							oInv.sSegment, 
							oInv.sSegmentType, 
							oInv.sShipNode,
							oInv.tRequiredShipDate,
							oInv.sItemOrganizationCode,
							oInv.oItemOrganization,
							oInv.sOrganizationCode,
							oInv.oOrganization);

			oChildInv.oInventoryItem = oAvailMrg.getInventoryItem(oEnv,
					oChildInv);

			// create new entry if such entry does not exist in inv_detail
			if (oChildInv.oInventoryItem == null) {
				// The component's inventory item is created when it has no inventory record yet,
				// so the demand has an item key to point at.
				oChildInv.oInventoryItem = oInvUpd.insertInventoryItem(oEnv,
						oChildInv.oInventoryOrgItemXref.sOrganizationCode,
						oChildInv.oInventoryOrgItemXref.sItemId,
						oChildInv.oInventoryOrgItemXref.sUOM,
						oChildInv.oInventoryOrgItemXref.sProductClass);
			}
			oNewDemand.setInventory_Item_Key(
					oChildInv.oInventoryItem.getInventory_Item_Key());
			// Tag, order line, demand-detail, source and IBA settings are copied from the parent
			// so the component demand is recorded the same way.
			oChildInv.sTagNumber = oInv.sTagNumber;
			oChildInv.oTag = oInv.oTag;
			oChildInv.oOrderLine = oInv.oOrderLine;
			oChildInv.bInsertDemandDetails = oInv.bInsertDemandDetails;
			oChildInv.sFromSource = oInv.sFromSource;
			oChildInv.bUseIBARule = oInv.bUseIBARule;
			YFS_Item oComponentItem = YCMFactory.getInstance()
					.getItemFactory().getItemDetails(oEnv,
							oChildInv.oInventoryOrgItemXref.sOrganizationCode,
							oChildInv.oInventoryOrgItemXref.sItemId,
							oChildInv.oInventoryOrgItemXref.sProductClass,
							oChildInv.oInventoryOrgItemXref.sUOM);

			setMinShipByDateOnINVStruct(oEnv, oChildInv, oInventoryStatus.oOrderLine,
					oComponentItem, 
					bFromInv, oInv);
			oNewDemand.setMin_Ship_By_Date(oChildInv.tMinShipByDate);
			// Components are published only when the demand's ship node keeps inventory
			// externally; enterprise-level external availability is not checked here.
			if (!YFCUtils.isVoid(oNewDemand.getShipnode_Key())
					&& isInventoryExternallyMaintained(oEnv,
							oNewDemand.getShipnode_Key()) == true) {
				if (mapItemPublishData != null) {
					getAndPutDemandPublishDataToMap(oEnv,
							oChildInv, oNewDemand, dChangeQty
									* oKitLine.getKit_Qty(),
							mapItemPublishData, eTemplate);
				}
			}
			oInvUpd.adjustDemand(oEnv, oChildInv, oNewDemand, dChangeQty
					* oKitLine.getKit_Qty());

			// call the method , if flag has turned on
			triggerIBARunRequiredIfNeeded(oEnv, oInventoryStatus, oChildInv);
		}
	}

	/**
	 * Gets a Demand element describing the change from the event data manager and merges it into
	 * the map under the struct's organization, item, UOM and product class key.
	 */
	public static void getAndPutDemandPublishDataToMap(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv, YFS_Inventory_Demand oDemand,
			double dChangeQty, Map mapItemPublishData, YFCElement eTemplate) {
		INVInventoryEventDataManager oInvEventDataMrg = INVFactory
				.getInstance().getINVEventDataManager();
		YFCElement ePublishData = oInvEventDataMrg.getDemandChangePublishedData(oEnv,
				oInv, oDemand, dChangeQty, "INVENTORY_CHANGE",
				"EXTERNAL_DEMAND_CHANGE");
		cat.debug("Publish Data " + ePublishData.getString());

		addEventPublishDataToMap(oEnv, oInv.sOrganizationCode,
				oInv.sItemId, oInv.sUOM, oInv.sProductClass,
				mapItemPublishData, ePublishData, eTemplate);
	}

	/**
	 * Moves the document's procurement placed supply type at the ship node when the from or to
	 * status qualifies through isProcurementInventoryUpdateNeeded. The adjustment type defaults to
	 * ADJUSTMENT and tags are not validated. An unchanged node and item give one update carrying
	 * both supplies; otherwise the from and to updates run separately with the struct's item
	 * identity switched between them.
	 */
	private static void updateProcurementSupply(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv,
			YFSInventoryStatusStruct oInventoryStatus, Map mapItemPublishData,
			YFCElement eTemplate) {
		YFS_INVENTORY_UPDATE_STRUCT stUpd = new YFS_INVENTORY_UPDATE_STRUCT();
		stUpd.oInv = oInv;
		stUpd.bValidateTagInfo = false;

		// The adjustment type defaults to ADJUSTMENT when the status gives none.
		if (YFCUtils.isVoid(oInventoryStatus.sAdjustmentType)) {
			stUpd.sAdjustmentType = "ADJUSTMENT";
		} else {
			stUpd.sAdjustmentType = oInventoryStatus.sAdjustmentType;
		}
		cat.debug("Adjustment :" + stUpd.sAdjustmentType);

		stUpd.dQuantity = oInventoryStatus.dQty;
		stUpd.sAuditReference1 = oInventoryStatus.oOrderHeader
				.getOrder_Header_Key();
		stUpd.sAuditReference2 = oInventoryStatus.oOrderLine
				.getOrder_Line_Key();
		stUpd.sOrderHeaderKey = oInventoryStatus.oOrderHeader
				.getOrder_Header_Key();
		stUpd.sOrderLineKey = oInventoryStatus.oOrderLine.getOrder_Line_Key();
		stUpd.sOrderInvoiceKey = oInventoryStatus.sOrderInvoiceKey;
		stUpd.sTranKey = oInventoryStatus.sTranKey;

		stUpd.sOriginalProductClass = oInventoryStatus.sMoveFromProductClass;
		stUpd.sSupplyReferenceType = oInventoryStatus.oOrderHeader
				.getDocument_Type();
		stUpd.sSupplyReference = oInventoryStatus.oOrderHeader.getOrder_No();
		stUpd.sSupplyLineReference = oInventoryStatus.oOrderLine
				.getOrder_Line_Key();

		// The supply type comes from the order's document definition, so every line on the order
		// uses the same type.
		String sProcurementSupplyType = oInventoryStatus.oOrderHeader
				.getDocument().getProcurementPlacedSupplyType();
		boolean bFrom = isProcurementInventoryUpdateNeeded(oEnv,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.sFromProcureFromNode,
				oInventoryStatus.oOrderHeader);
		boolean bTo = isProcurementInventoryUpdateNeeded(oEnv,
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.sToProcureFromNode,
				oInventoryStatus.oOrderHeader);

		if (YFCUtils.equals(oInventoryStatus.sFromShipNode,
				oInventoryStatus.sToShipNode)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromItemId,
						oInventoryStatus.sMoveToItemId)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromUOM,
						oInventoryStatus.sMoveToUOM)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromProductClass,
						oInventoryStatus.sMoveToProductClass)) {
			// Same item/uom/pc, so this will be an adjust qty
			stUpd.sShipNode = oInventoryStatus.sFromShipNode;
			if (bFrom) {
				fillFromProcurementSupply(oEnv, stUpd, sProcurementSupplyType,
						oInventoryStatus);
			}
			if (bTo) {
				fillToProcurementSupply(oEnv, stUpd, sProcurementSupplyType,
						oInventoryStatus);
			}
			if (bFrom || bTo) {
				callProcurementSupplyUpdates(oEnv, stUpd, oInv,
						oInventoryStatus, false, mapItemPublishData,
						eTemplate);
			}
		} else {
			// Demand shifted to different node or item
			if (bFrom) {
				fillFromProcurementSupply(oEnv, stUpd, sProcurementSupplyType,
						oInventoryStatus);
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromItemId)) {
					// oInv is the to struct, possibly shared with the from side, so it is pointed
					// at the move-from item before the from update.
					oInv.sItemId = oInventoryStatus.sMoveFromItemId;
				}
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromUOM)) {
					oInv.sUOM = oInventoryStatus.sMoveFromUOM;
				}
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)) {
					oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
				}
				callProcurementSupplyUpdates(oEnv, stUpd, oInv,
						oInventoryStatus, false, mapItemPublishData,
						eTemplate);
			}
			if (bTo) {
				// Clearing the from supply keeps the to-only update from reducing the from supply
				// a second time.
				stUpd.oPassedFromSupply = null;
				fillToProcurementSupply(oEnv, stUpd, sProcurementSupplyType,
						oInventoryStatus);
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveToItemId)) {
					oInv.sItemId = oInventoryStatus.sMoveToItemId;
				}
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveToUOM)) {
					oInv.sUOM = oInventoryStatus.sMoveToUOM;
				}
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)) {
					oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
				}
				callProcurementSupplyUpdates(oEnv, stUpd, oInv,
						oInventoryStatus, false, mapItemPublishData,
						eTemplate);
			}
		}
	}

	/**
	 * Fills the from procurement supply: type, ETA at LOW_DATE and the from ship node. The tag
	 * comes from the from-schedule when that has a tag number, and the ship-by date comes from the
	 * schedule unless it is null or HIGH_DATE. A void ship-by date ends as HIGH_DATE, so it is
	 * never left empty.
	 */
	private static void fillFromProcurementSupply(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType,
			YFSInventoryStatusStruct oInventoryStatus) {
		String sShipNode = oInventoryStatus.sFromShipNode;
		stUpd.oPassedFromSupply = YFS_Inventory_Supply.newInstance(oEnv);
		stUpd.oPassedFromSupply.setSupply_Type(sSupplyType);
		stUpd.oPassedFromSupply.setEta(YDate.LOW_DATE);
		stUpd.sShipNode = sShipNode;
		// The from-supply's tag and ship-by date come from the from-schedule, when there is one.
		if (oInventoryStatus.oFromSchedule != null) {
			if (!YFCUtils.isVoid(oInventoryStatus.oFromSchedule
					.getTag_Number())) {
				stUpd.oPassedFromTagInfo = YFS_Inventory_Tag.newInstance(oEnv);
				stUpd.oPassedFromTagInfo = createInvTagFromSchedule(oEnv,
						oInventoryStatus.oFromSchedule,
						oInventoryStatus.oOrderLine.getItemDetails(false),
						oInventoryStatus.oTagCriteriaHolder);
				stUpd.oPassedFromTagInfo
						.setTag_Number(oInventoryStatus.oFromSchedule
								.getTag_Number());
			}
			if ((oInventoryStatus.oFromSchedule.getShip_By_Date() != null)
					&& (YFCDateUtils.EQ(oInventoryStatus.oFromSchedule
							.getShip_By_Date(), YFCDate.HIGH_DATE, true) != true)) {
				stUpd.oPassedFromSupply
						.setShip_By_Date(oInventoryStatus.oFromSchedule
								.getShip_By_Date());
			}
		}
		if (YFCCommon.isVoid(stUpd.oPassedFromSupply.getShip_By_Date())) {
			stUpd.oPassedFromSupply.setShip_By_Date(YDate.HIGH_DATE);
		}
	}

	/**
	 * To-side twin of fillFromProcurementSupply, using the to ship node and the to-schedule, with
	 * the same LOW_DATE ETA and HIGH_DATE ship-by default.
	 */
	private static void fillToProcurementSupply(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType,
			YFSInventoryStatusStruct oInventoryStatus) {
		String sShipNode = oInventoryStatus.sToShipNode;
		stUpd.oPassedToSupply = YFS_Inventory_Supply.newInstance(oEnv);
		stUpd.oPassedToSupply.setSupply_Type(sSupplyType);
		stUpd.oPassedToSupply.setEta(YDate.LOW_DATE);
		stUpd.sShipNode = sShipNode;
		if (oInventoryStatus.oToSchedule != null) {
			if (!YFCUtils.isVoid(oInventoryStatus.oToSchedule.getTag_Number())) {
				stUpd.oPassedToTagInfo = YFS_Inventory_Tag.newInstance(oEnv);
				stUpd.oPassedToTagInfo = createInvTagFromSchedule(oEnv,
						oInventoryStatus.oToSchedule,
						oInventoryStatus.oOrderLine.getItemDetails(false),
						oInventoryStatus.oTagCriteriaHolder);
				stUpd.oPassedToTagInfo.setTag_Number(oInventoryStatus.oToSchedule
						.getTag_Number());
			}
			if ((oInventoryStatus.oToSchedule.getShip_By_Date() != null)
					&& (YFCDateUtils.EQ(oInventoryStatus.oToSchedule
							.getShip_By_Date(), YFCDate.HIGH_DATE, true) != true)) {
				stUpd.oPassedToSupply
						.setShip_By_Date(oInventoryStatus.oToSchedule
								.getShip_By_Date());
			}
		}
		if (YFCCommon.isVoid(stUpd.oPassedToSupply.getShip_By_Date())) {
			stUpd.oPassedToSupply.setShip_By_Date(YDate.HIGH_DATE);
		}
	}

	// Moves the seller supply from the "from" state to the "to" state
	private static void updateSupplyForSeller(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv,
			YFSInventoryStatusStruct oInventoryStatus, Map mapItemPublishData,
			YFCElement eTemplate) {
		// Supply Reduction Type at "From" node
		String sSellerSupplyReductionType = getSellerSupplyType(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sFromChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());
		// Supply Increase Type at "To" node
		String sSellerSupplyIncreaseType = getSellerSupplyType(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());

		YFS_INVENTORY_UPDATE_STRUCT stUpd = new YFS_INVENTORY_UPDATE_STRUCT();
		stUpd.oInv = oInv;
		stUpd.bValidateTagInfo = true;

		if (YFCUtils.isVoid(oInventoryStatus.sAdjustmentType)) {
			if (oInventoryStatus.oOrderHeader.isReturn()) {
				stUpd.sAdjustmentType = "RETURN";
			} else {
				stUpd.sAdjustmentType = "SHIPMENT";
			}
		} else {
			stUpd.sAdjustmentType = oInventoryStatus.sAdjustmentType;
		}
		cat.debug("Adjustment :" + stUpd.sAdjustmentType);

		stUpd.dQuantity = oInventoryStatus.dQty;
		stUpd.sAuditReference1 = oInventoryStatus.oOrderHeader
				.getOrder_Header_Key(); // Set Order Header
		stUpd.sAuditReference2 = oInventoryStatus.oOrderLine
				.getOrder_Line_Key(); // Set Order Line Key
		// Receipt keys for returns, shipment keys otherwise
		if (YFCCommon.equals(stUpd.sAdjustmentType, "RETURN")) {
			stUpd.sAuditReference3 = oInventoryStatus.sReceiptHeaderKey;
			stUpd.sAuditReference4 = oInventoryStatus.sReceiptLineKey;
		} else {
			stUpd.sAuditReference3 = oInventoryStatus.sShipmentHeaderKey;
			stUpd.sAuditReference4 = oInventoryStatus.sShipmentLineKey;
		}

		stUpd.sOrderHeaderKey = oInventoryStatus.oOrderHeader
				.getOrder_Header_Key();
		stUpd.sOrderLineKey = oInventoryStatus.oOrderLine.getOrder_Line_Key();
		stUpd.sOrderInvoiceKey = oInventoryStatus.sOrderInvoiceKey;
		stUpd.sTranKey = oInventoryStatus.sTranKey;
		stUpd.sOriginalProductClass = oInventoryStatus.sMoveFromProductClass;
		stUpd.sSupplyReferenceType = oInventoryStatus.oOrderHeader
				.getDocument_Type();
		stUpd.sSupplyReference = oInventoryStatus.oOrderHeader.getOrder_No();
		stUpd.sSupplyLineReference = oInventoryStatus.oOrderLine
				.getOrder_Line_Key();

		if (YFCUtils.equals(oInventoryStatus.sFromShipNode,
				oInventoryStatus.sToShipNode)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromItemId,
						oInventoryStatus.sMoveToItemId)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromUOM,
						oInventoryStatus.sMoveToUOM)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromProductClass,
						oInventoryStatus.sMoveToProductClass)) {
			// Same node/item/uom/pc, so this will be a single adjust qty
			stUpd.sShipNode = oInventoryStatus.sFromShipNode;

			// Both supplies are filled into the same update struct; the update runs if at least
			// one applies.
			boolean bFrom = fillFromSupplyForSeller(oEnv, stUpd,
					sSellerSupplyReductionType, oInventoryStatus);
			boolean bTo = fillToSupplyForSeller(oEnv, stUpd,
					sSellerSupplyIncreaseType, oInventoryStatus);

			// Move-from values take priority, and the move-to values only fill fields still void,
			// so a new line with no from item still gets an item.
			if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromItemId)) {
				oInv.sItemId = oInventoryStatus.sMoveFromItemId;
			}
			if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromUOM)) {
				oInv.sUOM = oInventoryStatus.sMoveFromUOM;
			}
			if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)) {
				oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
			}

			// If no item info is present use "To" data
			if (YFCUtils.isVoid(oInv.sItemId)) {
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveToItemId)) {
					oInv.sItemId = oInventoryStatus.sMoveToItemId;
				}
			}
			if (YFCUtils.isVoid(oInv.sUOM)) {
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveToUOM)) {
					oInv.sUOM = oInventoryStatus.sMoveToUOM;
				}
			}
			if (YFCUtils.isVoid(oInv.sProductClass)) {
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)) {
					oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
				}
			}

			if (bFrom || bTo) {
				callInventorySupplyUpdates(oEnv, stUpd, oInv,
						oInventoryStatus, false, mapItemPublishData,
						eTemplate);
			}
		} else {
			// Demand shifted to different node or item: from and to are
			// updated separately
			if (fillFromSupplyForSeller(oEnv, stUpd, sSellerSupplyReductionType,
					oInventoryStatus)) {
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromItemId)) {
					oInv.sItemId = oInventoryStatus.sMoveFromItemId;
				}
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromUOM)) {
					oInv.sUOM = oInventoryStatus.sMoveFromUOM;
				}
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)) {
					oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
				}
				callInventorySupplyUpdates(oEnv, stUpd, oInv,
						oInventoryStatus, false, mapItemPublishData,
						eTemplate);
			}
			// The from supply is cleared so the to-only update does not reduce it again.
			stUpd.oPassedFromSupply = null;
			if (fillToSupplyForSeller(oEnv, stUpd, sSellerSupplyIncreaseType,
					oInventoryStatus)) {
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveToItemId)) {
					oInv.sItemId = oInventoryStatus.sMoveToItemId;
				}
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveToUOM)) {
					oInv.sUOM = oInventoryStatus.sMoveToUOM;
				}
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)) {
					oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
				}
				callInventorySupplyUpdates(oEnv, stUpd, oInv,
						oInventoryStatus, false, mapItemPublishData,
						eTemplate);
			}
		}
	} // updateSupplyForSeller()

	// Method to decide if the procurement inventory updates are needed
	private static boolean isProcurementInventoryUpdateNeeded(YFSContext oEnv,
			String sStatus, String sProcurementNode, YFS_Order_Header oOrderHeader) {

		if (YFCCommon.isVoid(sStatus)) {
			return false;
		}

		if (sStatus.startsWith("1050")
				|| sStatus.startsWith("1200")
				|| sStatus.startsWith("1040")
				|| sStatus.startsWith("1140")
				|| sStatus.startsWith("2030")
				|| sStatus.startsWith("2060")) {
			if (!YFCCommon.isVoid(sProcurementNode)) {
				return true;
			}
		}

		return false;
	}

	// Method to check if it is a valid status to use PAD.
	private static boolean isValidStatusToUsePAD(String sStatus,
			String sProcurementNode) {

		if (YFCCommon.isVoid(sStatus)) {
			return false;
		}

		if (sStatus.startsWith("2030")
				|| sStatus.startsWith("2060")) {
			if (!YFCCommon.isVoid(sProcurementNode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills the supply to reduce and returns whether it did. With no from node and a from status
	 * that compares below "1500", the to node is used. It needs a supply type, a node and
	 * increaseSellerSupply true. The ETA is the to ship date, the tag and ship-by date come from
	 * the to-schedule, and the segment is the old value when it changed.
	 */
	private static boolean fillFromSupplyForSeller(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType,
			YFSInventoryStatusStruct oInventoryStatus) {
		// For a create the From info is missing and hence we take the To
		// info
		String sShipNode = oInventoryStatus.sFromShipNode;
		if (YFCUtils.isVoid(sShipNode)) {
			if (YFCUtils.compareStrings(oInventoryStatus.sFromOrderStatus,
					"1500") < 0) {
				// Only while the status is below 1500
				sShipNode = oInventoryStatus.sToShipNode;
			}
		}
		boolean bIncreaseSellerSupply = increaseSellerSupply(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());
		if (!YFCUtils.isVoid(sSupplyType)
				&& (!YFCUtils.isVoid(sShipNode))
				&& bIncreaseSellerSupply) {
			stUpd.oPassedFromSupply = YFS_Inventory_Supply.newInstance(oEnv);
			stUpd.oPassedFromSupply.setSupply_Type(sSupplyType);
			stUpd.oPassedFromSupply.setEta(oInventoryStatus.tToShipDate);

			String sSegment = null;
			String sSegmentType = null;

			// Picking the Segment on which the Demand/Supply is to be adjusted
			// depending on whether its been changed or not
			if (oInventoryStatus.oOrderLine.hasAttributeChanged("", "Segment")) {
				sSegment = (String) oInventoryStatus.oOrderLine
						.getOldValue("Segment");
			} else {
				sSegment = oInventoryStatus.oOrderLine.getSegment();
			}
			if (oInventoryStatus.oOrderLine.hasAttributeChanged("", "SegmentType")) {
				sSegmentType = (String) oInventoryStatus.oOrderLine
						.getOldValue("SegmentType");
			} else {
				sSegmentType = oInventoryStatus.oOrderLine.getSegment_Type();
			}

			stUpd.oPassedFromSupply.setSegment(sSegment);
			stUpd.oPassedFromSupply.setSegment_Type(sSegmentType);

			stUpd.sShipNode = sShipNode;
			if (oInventoryStatus.oToSchedule != null) {
				if (!YFCUtils.isVoid(oInventoryStatus.oToSchedule
						.getTag_Number())) {
					stUpd.oPassedFromTagInfo = YFS_Inventory_Tag
							.newInstance(oEnv);
					stUpd.oPassedFromTagInfo = createInvTagFromSchedule(oEnv,
							oInventoryStatus.oToSchedule,
							oInventoryStatus.oOrderLine
									.getItemDetails(false),
							oInventoryStatus.oTagCriteriaHolder);
					stUpd.oPassedFromTagInfo
							.setTag_Number(oInventoryStatus.oToSchedule
									.getTag_Number());
				}
				// Pass the schedule's ship-by date unless it is the high date
				if ((oInventoryStatus.oToSchedule.getShip_By_Date() != null)
						&& (YFCDateUtils.EQ(oInventoryStatus.oToSchedule
								.getShip_By_Date(), YFCDate.HIGH_DATE, true) != true)) {
					stUpd.oPassedFromSupply
							.setShip_By_Date(oInventoryStatus.oToSchedule
									.getShip_By_Date());
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * To-side twin: with no to node and a to status that compares below "1500", the from node is
	 * used. It uses the line's current segment and the to-schedule, and returns whether a to
	 * supply was set.
	 */
	private static boolean fillToSupplyForSeller(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType,
			YFSInventoryStatusStruct oInventoryStatus) {
		// For a delete the To info is missing and hence we take the From
		// info
		String sShipNode = oInventoryStatus.sToShipNode;
		if (YFCUtils.isVoid(sShipNode)) {
			if (YFCUtils.compareStrings(oInventoryStatus.sToOrderStatus,
					"1500") < 0) {
				// Only while the status is below 1500
				sShipNode = oInventoryStatus.sFromShipNode;
			}
		}
		boolean bIncreaseSellerSupply = increaseSellerSupply(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());
		if (!YFCUtils.isVoid(sSupplyType)
				&& (!YFCUtils.isVoid(sShipNode))
				&& bIncreaseSellerSupply) {
			stUpd.oPassedToSupply = YFS_Inventory_Supply.newInstance(oEnv);
			stUpd.oPassedToSupply.setSupply_Type(sSupplyType);
			stUpd.oPassedToSupply.setEta(oInventoryStatus.tToShipDate);
			stUpd.sShipNode = sShipNode;

			// Use the current Segment and Segment Type of the order line
			stUpd.oPassedToSupply.setSegment(oInventoryStatus.oOrderLine
					.getSegment());
			stUpd.oPassedToSupply.setSegment_Type(oInventoryStatus.oOrderLine
					.getSegment_Type());

			if (oInventoryStatus.oToSchedule != null) {
				if (!YFCUtils.isVoid(oInventoryStatus.oToSchedule
						.getTag_Number())) {
					stUpd.oPassedToTagInfo = YFS_Inventory_Tag
							.newInstance(oEnv);
					stUpd.oPassedToTagInfo = createInvTagFromSchedule(oEnv,
							oInventoryStatus.oToSchedule,
							oInventoryStatus.oOrderLine
									.getItemDetails(false),
							oInventoryStatus.oTagCriteriaHolder);
					stUpd.oPassedToTagInfo
							.setTag_Number(oInventoryStatus.oToSchedule
									.getTag_Number());
				}
				// Pass the schedule's ship-by date unless it is the high date
				if ((oInventoryStatus.oToSchedule.getShip_By_Date() != null)
						&& (YFCDateUtils.EQ(oInventoryStatus.oToSchedule
								.getShip_By_Date(), YFCDate.HIGH_DATE, true) != true)) {
					stUpd.oPassedToSupply
							.setShip_By_Date(oInventoryStatus.oToSchedule
									.getShip_By_Date());
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For a node flagged "Y" for real-time DCM, on-hand supply types are removed from the update
	 * struct, and false is returned when neither supply remains. The removal changes stUpd itself,
	 * so a dropped supply stays null for any later use of the same struct. Other nodes always
	 * return true.
	 */
	private static boolean shouldSupplyUpdatesBeDone(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, YFS_INVENTORY_MAIN_STRUCT oInv) {
		boolean retVal = true;

		/* For nodes with real-time DCM integration, supplies of on-hand
		 * supply types are dropped from the update. */
		YFSAvailabilityManager oAvl = INVFactory.getInstance()
				.getAvailabilityManager();
		YFS_Ship_Node oNode = oAvl.getShipNode(oEnv, oInv, stUpd.sShipNode);
		if (YFCUtils.equals(oNode.getDcm_Integration_Real_Time(),
				"Y")) {
			String sSupply = null;

			if (stUpd.oPassedFromSupply != null) {
				YFS_Inventory_Supply_Type oSupplyType = stUpd.oPassedFromSupply
						.getSupplyTypeDefn(oEnv, false);
				if (YFCUtils.equals(oSupplyType.getOnhand_Supply(),
						"Y"))
					stUpd.oPassedFromSupply = null;
			}

			if (stUpd.oPassedToSupply != null) {
				YFS_Inventory_Supply_Type oSupplyType = stUpd.oPassedToSupply
						.getSupplyTypeDefn(oEnv, false);
				if (YFCUtils.equals(oSupplyType.getOnhand_Supply(),
						"Y"))
					stUpd.oPassedToSupply = null;
			}

			if ((stUpd.oPassedFromSupply == null)
					&& (stUpd.oPassedToSupply == null)) {
				retVal = false;
			}
		}

		return retVal;
	}

	/**
	 * The buyer path checks the from receive node, or the to receive node when that is void; the
	 * seller path checks the from ship node, or the to ship node. An external node means publish,
	 * and any other node means adjustInventory. Seller kit lines update components through
	 * adjustKitInventory when there is a to-schedule with a key and kits were passed, and through
	 * adjustKitSupply otherwise.
	 */
	private static void callProcurementSupplyUpdates(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, YFS_INVENTORY_MAIN_STRUCT oInv,
			YFSInventoryStatusStruct oInventoryStatus, boolean bBuyerUpdates,
			Map mapItemPublishData, YFCElement eTemplate) {
		boolean doUpdates = shouldSupplyUpdatesBeDone(oEnv, stUpd, oInv);

		if (doUpdates == false) {
			return;
		}

		YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
				.getInventoryUpdate();
		boolean bBuyerInvKeptExternally;
		if (bBuyerUpdates) {
			if (!YFCCommon.isVoid(oInventoryStatus.sFromReceiveNode)) {
				bBuyerInvKeptExternally = isInventoryExternallyMaintained(
						oEnv, oInventoryStatus.sFromReceiveNode);
			} else {
				bBuyerInvKeptExternally = isInventoryExternallyMaintained(
						oEnv, oInventoryStatus.sToReceiveNode);
			}			
			if (bBuyerInvKeptExternally) {
				getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
						mapItemPublishData, eTemplate);
			} else {
				oInvUpd.adjustInventory(oEnv, stUpd);
			}
		} else {
			boolean bSellerInvKeptExternally;
			if (!YFCCommon.isVoid(oInventoryStatus.sFromShipNode)) {
				bSellerInvKeptExternally = isInventoryExternallyMaintained(
						oEnv, oInventoryStatus.sFromShipNode);
			} else {
				bSellerInvKeptExternally = isInventoryExternallyMaintained(
						oEnv, oInventoryStatus.sToShipNode);
			}
			if (!YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(),
					"LK")) {
				if (bSellerInvKeptExternally) {
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				} else {
					oInvUpd.adjustInventory(oEnv, stUpd);
				}
			} else {
				// Kit line: update the components
				if ((oInventoryStatus.oToSchedule != null)
						&& oInventoryStatus.bKitsPassed) {
					if (!YFCUtils.isVoid(oInventoryStatus.oToSchedule
							.getOrder_Line_Schedule_Key())) {
						adjustKitInventory(oEnv, stUpd, oInventoryStatus,
								bSellerInvKeptExternally, mapItemPublishData,
								eTemplate);
					} else {
						adjustKitSupply(oEnv, oInventoryStatus.oOrderLine,
								oInventoryStatus.oOrderLine.getKitLines(
										oEnv, false), stUpd,
								bSellerInvKeptExternally, mapItemPublishData,
								eTemplate);
					}
				} else {
					adjustKitSupply(oEnv, oInventoryStatus.oOrderLine,
							oInventoryStatus.oOrderLine.getKitLines(oEnv,
									false), stUpd, bSellerInvKeptExternally,
							mapItemPublishData, eTemplate);
				}
			}
		}
		// Restores the parent struct and line quantity, because the kit paths point stUpd.oInv
		// at the last component and leave its quantity.
		stUpd.oInv = oInv;
		stUpd.dQuantity = oInventoryStatus.dQty;
	}

	/**
	 * Same routing as callProcurementSupplyUpdates, with one addition: a non-kit seller line whose
	 * inventory is kept internally but whose enterprise availability is external is both adjusted
	 * and published.
	 */
	private static void callInventorySupplyUpdates(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, YFS_INVENTORY_MAIN_STRUCT oInv,
			YFSInventoryStatusStruct oInventoryStatus, boolean bBuyerUpdates,
			Map mapItemPublishData, YFCElement eTemplate) {
		boolean doUpdates = shouldSupplyUpdatesBeDone(oEnv, stUpd, oInv);

		if (doUpdates == false) {
			return;
		}

		YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
				.getInventoryUpdate();
		boolean bBuyerInvKeptExternally;
		if (bBuyerUpdates) {
			if (!YFCCommon.isVoid(oInventoryStatus.sFromReceiveNode)) {
				bBuyerInvKeptExternally = isInventoryExternallyMaintained(
						oEnv, oInventoryStatus.sFromReceiveNode);
			} else {
				bBuyerInvKeptExternally = isInventoryExternallyMaintained(
						oEnv, oInventoryStatus.sToReceiveNode);
			}
			if (bBuyerInvKeptExternally) {
				getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
						mapItemPublishData, eTemplate);
			} else {
				oInvUpd.adjustInventory(oEnv, stUpd);
			}
		} else {
			boolean bSellerAvailabilityExternal = isAvailabilityExternallyMaintained(
					oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code());
			boolean bSellerInvKeptExternally;
			if (!YFCCommon.isVoid(oInventoryStatus.sFromShipNode)) {
				bSellerInvKeptExternally = isInventoryExternallyMaintained(
						oEnv, oInventoryStatus.sFromShipNode);
			} else {
				bSellerInvKeptExternally = isInventoryExternallyMaintained(
						oEnv, oInventoryStatus.sToShipNode);
			}
			if (!YFCUtils.equals(oInventoryStatus.oOrderLine.getKit_Code(),
					"LK")) {
				if (bSellerInvKeptExternally) {
					// Inventory kept externally: publish the supply change
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				} else {
					// If inventory maintained by OMS, call adjust inventory
					oInvUpd.adjustInventory(oEnv, stUpd);
				}
				// If inventory maintained by OMS and availability maintained
				// externally, publish the supply change as well
				if ((!bSellerInvKeptExternally) && bSellerAvailabilityExternal) {
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oInv,
							mapItemPublishData, eTemplate);
				}
			} else {
				// Kit line: update the components
				if ((oInventoryStatus.oToSchedule != null)
						&& oInventoryStatus.bKitsPassed) {
					if (!YFCUtils.isVoid(oInventoryStatus.oToSchedule
							.getOrder_Line_Schedule_Key())) {
						adjustKitInventory(oEnv, stUpd, oInventoryStatus,
								bSellerInvKeptExternally, mapItemPublishData,
								eTemplate);
					} else {
						adjustKitSupply(oEnv, oInventoryStatus.oOrderLine,
								oInventoryStatus.oOrderLine.getKitLines(
										oEnv, false), stUpd,
								bSellerInvKeptExternally, mapItemPublishData,
								eTemplate);
					}
				} else {
					adjustKitSupply(oEnv, oInventoryStatus.oOrderLine,
							oInventoryStatus.oOrderLine.getKitLines(oEnv,
									false), stUpd, bSellerInvKeptExternally,
							mapItemPublishData, eTemplate);
				}
			}
		}
		// Restores the parent struct and line quantity after the kit paths, which leave stUpd
		// pointing at the last component with its quantity; callers reuse stUpd for a second
		// update.
		stUpd.oInv = oInv;
		stUpd.dQuantity = oInventoryStatus.dQty;
	}

	/**
	 * Publishes the from supply with a negative quantity and the to supply with a positive one,
	 * each under the struct's item key. Example: dQuantity 3 gives -3 for the from supply and +3
	 * for the to supply. A null map publishes nothing.
	 */
	private static void getAndPutSupplyPublishDataToMap(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, YFS_INVENTORY_MAIN_STRUCT oInv,
			Map mapItemPublishData, YFCElement eTemplate) {
		INVInventoryEventDataManager oInvEventDataMrg = INVFactory
		.getInstance().getINVEventDataManager();
		if (mapItemPublishData != null) {
			// Subtract from quantity
			if (stUpd.oPassedFromSupply != null) {
				YFCElement ePublishData = oInvEventDataMrg.getSupplyChangePublishedData(oEnv,
						stUpd, stUpd.oPassedFromSupply,
						-1 * stUpd.dQuantity, "INVENTORY_CHANGE",
						"EXTERNAL_SUPPLY_CHANGE");
				addEventPublishDataToMap(oEnv, oInv.sOrganizationCode,
						oInv.sItemId, oInv.sUOM, oInv.sProductClass,
						mapItemPublishData, ePublishData, eTemplate);
			}
			// Add to quantity
			if (stUpd.oPassedToSupply != null) {
				YFCElement ePublishData =  oInvEventDataMrg.getSupplyChangePublishedData(oEnv,
						stUpd, stUpd.oPassedToSupply, stUpd.dQuantity,
						"INVENTORY_CHANGE", "EXTERNAL_SUPPLY_CHANGE");
				addEventPublishDataToMap(oEnv, oInv.sOrganizationCode,
						oInv.sItemId, oInv.sUOM, oInv.sProductClass,
						mapItemPublishData, ePublishData, eTemplate);
			}
		}
	}

	/**
	 * Updates each component's supply in turn through the shared update struct. The component
	 * quantity is the kit quantity times the parent quantity, e.g. 2 per kit with 4 kits gives 8.
	 * Tag keys, from-supply tag fields, ship-by dates and availability types are cleared because
	 * components have no schedules. Callers in this class pass their seller external-inventory
	 * flag as the boolean.
	 */
	public static void adjustKitSupply(YFSContext oEnv,
			YFS_Order_Line oOrderLine, List colKitItem,
			YFS_INVENTORY_UPDATE_STRUCT stUpd,
			boolean bBuyerInvKeptExternally, Map mapItemPublishData,
			YFCElement eTemplate) {

		YFS_INVENTORY_MAIN_STRUCT oChildInv = new YFS_INVENTORY_MAIN_STRUCT();
		YFS_INVENTORY_MAIN_STRUCT oInv = stUpd.oInv;
		double dParentQty = stUpd.dQuantity;
		// Struct, quantity and original class are captured before the loop, because stUpd fields
		// are overwritten for each component.
		String sOriginalProductClass = stUpd.sOriginalProductClass;

		// adjust supply for each kit item
		for (int i = 0; i < colKitItem.size(); i++) {
			YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line) colKitItem
					.get(i);
			String sProductClass = "";
			YFSAvailabilityManager oAvl = INVFactory.getInstance()
					.getAvailabilityManager();
			// With no to supply, the component keeps its own class when the parent struct still
			// has the line's class, otherwise it takes the parent struct's class. With a to
			// supply, the struct uses the parent class and the original class is chosen by the
			// same rule.
			if (stUpd.oPassedToSupply == null) {
				if (YFCUtils.equals(oInv.sProductClass, oOrderLine
						.getProduct_Class())) {
					sProductClass = oKitLine.getProduct_Class();
				} else {
					sProductClass = oInv.sProductClass;
				}
				// creating oInv for different product class
				oChildInv = oAvl.getInvMainStruct(oEnv, oKitLine.getItem_Id(),
						oKitLine.getUom(), sProductClass, oInv.sSegment, oInv.sSegmentType,
						oInv.sShipNode, oInv.tRequiredShipDate,
						oInv.sItemOrganizationCode, oInv.oItemOrganization,
						oInv.sOrganizationCode, oInv.oOrganization);

				oChildInv.sFromSource = oInv.sFromSource;

				stUpd.oInv = oChildInv;
			} else {
				oChildInv = oAvl.getInvMainStruct(oEnv, oKitLine.getItem_Id(),
						oKitLine.getUom(), oInv.sProductClass, oInv.sSegment, oInv.sSegmentType,
						oInv.sShipNode, oInv.tRequiredShipDate,
						oInv.sItemOrganizationCode, oInv.oItemOrganization,
						oInv.sOrganizationCode, oInv.oOrganization);

				oChildInv.sFromSource = oInv.sFromSource;

				stUpd.oInv = oChildInv;
				if (YFCUtils.equals(sOriginalProductClass, oOrderLine
						.getProduct_Class())) {
					stUpd.sOriginalProductClass = oKitLine.getProduct_Class();
				} else {
					stUpd.sOriginalProductClass = sOriginalProductClass;
				}
			}
			stUpd.dQuantity = oKitLine.getKit_Qty() * dParentQty;

			if (stUpd.oPassedFromTagInfo != null) {
				stUpd.oPassedFromTagInfo
						.setInventory_Tag_Key("");
			}

			if (stUpd.oPassedToTagInfo != null) {
				stUpd.oPassedToTagInfo
						.setInventory_Tag_Key("");
			}

			// component will have no schedules
			if (stUpd.oPassedFromSupply != null) {
				stUpd.oPassedFromSupply.setTag(null);
				stUpd.oPassedFromSupply.setInventory_Tag_Key("");
				stUpd.oPassedFromSupply.setTag_Number("");
				stUpd.oPassedFromSupply.setAvailability_Type("");
			}
			if (stUpd.oPassedToSupply != null) {
				stUpd.oPassedToSupply.setShip_By_Date(null);
				stUpd.oPassedToSupply.setAvailability_Type("");
			}
			if (stUpd.oPassedFromSupply != null) {
				stUpd.oPassedFromSupply.setShip_By_Date(null);
			}
			if (bBuyerInvKeptExternally) {
				getAndPutSupplyPublishDataToMap(oEnv, stUpd, oChildInv,
						mapItemPublishData, eTemplate);
			} else {

				YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
						.getInventoryUpdate();
				oInvUpd.adjustInventory(oEnv, stUpd);
			}
		}
	}

	/**
	 * Buyer pass: gathers supply changes only, raised as one event after the loop. The enterprise
	 * key comes from the first status in the list, whether or not that status needs an update.
	 * Each status must pass both the header's buyer requirement and requiresBuyerUpdates.
	 */
	public static void updateForBuyer(YFSContext oEnv, List colInventoryStatus) {
		YFSEventManager oEventManager = new YFSEventManager();
		Map mapItemPublishData = null;

		YFCElement eTemplate = null;

		if (oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE",
				"EXTERNAL_SUPPLY_CHANGE")) {
			mapItemPublishData = new HashMap();
			eTemplate = getEventTemplate(oEnv, "INVENTORY_CHANGE",
					"EXTERNAL_SUPPLY_CHANGE");
		}

		String sEnterpriseCode = "";
		for (int i = 0; i < colInventoryStatus.size(); i++) {
			YFSInventoryStatusStruct oInventoryStatus = (YFSInventoryStatusStruct) colInventoryStatus
					.get(i);
			if (YFCCommon.isVoid(sEnterpriseCode)) {
				sEnterpriseCode = oInventoryStatus.oOrderHeader
						.getEnterprise_Key();
			}

			populateFromAndToInventoryItem(oInventoryStatus);
			if (oInventoryStatus.oOrderHeader.buyerInventoryUpdateRequried(oEnv)
					&& requiresBuyerUpdates(oEnv, oInventoryStatus)) {
				updateSupplyForBuyer(oEnv, oInventoryStatus,
						mapItemPublishData, eTemplate);
			}
		} // for

		// Raise the collected supply change event
		if (mapItemPublishData != null && mapItemPublishData.size() > 0) {
			Map mapKeyData = new HashMap();
			if (YFCCommon.isVoid((String) mapKeyData
					.get("EnterpriseCode"))) {
				mapKeyData.put("EnterpriseCode", sEnterpriseCode);
			}
			YFCDocument docPublishData = YFSInventoryManager
					.makeEventPublishData(oEnv, mapItemPublishData,
							mapKeyData);
			oEventManager.raiseEvent(oEnv, mapKeyData, docPublishData,
					"INVENTORY_CHANGE", "EXTERNAL_SUPPLY_CHANGE", null);
		}
	}

	/**
	 * Merges one published element into the map under the key organization code (trimmed), item,
	 * UOM and class joined by colons. A new key creates an Item element holding a SupplyChanges or
	 * DemandChanges child chosen by the element's tag name; any other tag name gets no child, so
	 * its data is dropped. Item attributes follow the template's Item attributes, or all four when
	 * there is no template, no Item in it or no attributes.
	 */
	private static void addEventPublishDataToMap(YFSContext oEnv,
			String sOrgCode, String sItemID, String sUOM, String sPC,
			Map mapItemPublishData, YFCElement ePublishData,
			YFCElement templateRootNode) {

		/* We need to create only one item for each organization Code, ItemID,
		 * Unit of measure and product class. These details will be present
		 * inside a SupplyChanges or DemandChanges element */

		String sKey = sOrgCode.trim() + ":" + sItemID + ":" + sUOM + ":" + sPC;
		// An existing entry imports the new data into its first child, the changes element made
		// when the key was first seen.
		if (mapItemPublishData.containsKey(sKey)) {
			YFCElement eTempItemElem = (YFCElement) mapItemPublishData
					.get(sKey);
			YFCElement eChangesElem = eTempItemElem.getFirstChildElement();
			if (eChangesElem != null) {
				eChangesElem.importNode(ePublishData);
			}
		} else {
			YFCElement eItemElem = YFCDocument.createDocument(
					"Item").getDocumentElement();
			YFCElement eChangesElem = null;
			if (YFCCommon.equals(ePublishData.getTagName(), "Supply")) {
				eChangesElem = eItemElem.createChild("SupplyChanges");
			} else if (YFCCommon.equals(ePublishData.getTagName(), "Demand")) {
				eChangesElem = eItemElem.createChild("DemandChanges");
			}

			boolean includeAll = false;
			YFCElement eTemplateItemElem = null;
			if (templateRootNode == null) {
				includeAll = true;
			} else {
				eTemplateItemElem = templateRootNode
						.getChildElement("Item");
			}

			Map amap = (eTemplateItemElem == null ? null : eTemplateItemElem
					.getAttributes());
			if (amap == null || amap.size() == 0) {
				includeAll = true;
			}
			if (includeAll || eTemplateItemElem.hasAttribute("OrganizationCode")) {
				eItemElem.setAttribute("OrganizationCode", sOrgCode);
			}
			if (includeAll || eTemplateItemElem.hasAttribute("ItemID")) {
				eItemElem.setAttribute("ItemID", sItemID);
			}
			if (includeAll
					|| eTemplateItemElem.hasAttribute("UnitOfMeasure")) {
				eItemElem.setAttribute("UnitOfMeasure", sUOM);
			}
			if (includeAll
					|| eTemplateItemElem.hasAttribute("ProductClass")) {
				eItemElem.setAttribute("ProductClass", sPC);
			}
			if (eChangesElem != null) {
				eChangesElem.importNode(ePublishData);
			}
			mapItemPublishData.put(sKey, eItemElem);
		}
	}

	/**
	 * Wraps every gathered Item element under one Items root. The key map's EnterpriseCode is
	 * filled from the first child's EnterpriseCode attribute only while it is still void. Element
	 * order follows the map's iteration order, which a HashMap does not fix.
	 */
	public static YFCDocument makeEventPublishData(YFSContext oEnv,
			Map mapItemPublishData, Map mapKeyData) {
		YFCElement eItemsElem = (YFCDocument
				.createDocument("Items")).getDocumentElement();

		Collection colItemElem = mapItemPublishData.values();
		Iterator oIter = colItemElem.iterator();
		while (oIter.hasNext()) {
			YFCElement eTempElem = (YFCElement) oIter.next();
			eItemsElem.importNode(eTempElem);
			if (YFCCommon.isVoid((String) mapKeyData
					.get("EnterpriseCode"))
					&& (eTempElem.getFirstChild() != null)) {
				mapKeyData.put("EnterpriseCode", (eTempElem
						.getFirstChildElement()).getAttribute(
						"EnterpriseCode"));
			}
		}
		return eItemsElem.getOwnerDocument();
	}

	/* Moves the buyer supply from the "from" state to the "to" state based on
	 * the buyer supply type */
	private static void updateSupplyForBuyer(YFSContext oEnv,
			YFSInventoryStatusStruct oInventoryStatus, Map mapItemPublishData,
			YFCElement eTemplate) {
		String sFromSupplyType = getBuyerSupplyType(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sFromChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());
		String sToSupplyType = getBuyerSupplyType(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());
		// Skip the "from" supply when the order suppresses supply updates
		if (oInventoryStatus.oOrderHeader != null) {
			if (oInventoryStatus.oOrderHeader
					.getAttribute("SuppressSupplyUpdate") != null
					&& YFCObject.equals(oInventoryStatus.oOrderHeader
							.getAttribute("SuppressSupplyUpdate"), "Y")) {
				sFromSupplyType = null;
			}
		}

		YFS_INVENTORY_UPDATE_STRUCT stUpd = new YFS_INVENTORY_UPDATE_STRUCT();
		YFSAvailabilityManager oAvl = INVFactory.getInstance()
				.getAvailabilityManager();
		// Set fields in item struct with values in oOrderLine
		YFS_INVENTORY_MAIN_STRUCT oInv = oAvl.getInvMainStruct(oEnv,
				oInventoryStatus.sMoveToItemId,
				oInventoryStatus.sMoveToUOM,
				oInventoryStatus.oOrderLine.getProduct_Class(),
				oInventoryStatus.oOrderLine.getSegment(),
				oInventoryStatus.oOrderLine.getSegment_Type(),
				oInventoryStatus.sToReceiveNode,
				oInventoryStatus.tToDeliveryDate,
				oInventoryStatus.oOrderHeader.getEnterpriseOrganization(oEnv,
						false).getOrganization_Code(),
				oInventoryStatus.oOrderHeader
						.getEnterpriseOrganization(oEnv, false),
				oInventoryStatus.oOrderHeader.getBuyerOrganization(oEnv, false)
						.getOrganization_Code(),
				oInventoryStatus.oOrderHeader.getBuyerOrganization(oEnv, false));
		oInv.sFromSource = oInventoryStatus.sFromSource;

		stUpd.oInv = oInv;
		stUpd.sAdjustmentType = "RECEIPT";
		stUpd.dQuantity = oInventoryStatus.dQty;
		stUpd.sAuditReference1 = oInventoryStatus.oOrderHeader
				.getOrder_Header_Key();
		stUpd.sAuditReference2 = oInventoryStatus.oOrderLine
				.getOrder_Line_Key();
		stUpd.sAuditReference3 = oInventoryStatus.sReceiptHeaderKey;
		stUpd.sAuditReference4 = oInventoryStatus.sReceiptLineKey;
		stUpd.sOrderHeaderKey = oInventoryStatus.oOrderHeader
				.getOrder_Header_Key();
		stUpd.sOrderLineKey = oInventoryStatus.oOrderLine.getOrder_Line_Key();
		stUpd.sOrderInvoiceKey = oInventoryStatus.sOrderInvoiceKey;
		stUpd.sTranKey = oInventoryStatus.sTranKey;
		stUpd.dUnitCost = 0d;
		if (!YFCUtils.isVoid(oInventoryStatus.sReceiptHeaderKey)) {
			stUpd.dUnitCost = oInventoryStatus.oOrderLine.getUnit_Price(); // Set Unit Cost
		}
		stUpd.sCurrency = oInventoryStatus.oOrderHeader.getCurrency(); // Get currency
		stUpd.sSupplyReferenceType = oInventoryStatus.oOrderHeader
				.getDocument_Type();
		stUpd.sSupplyReference = oInventoryStatus.oOrderHeader.getOrder_No();
		stUpd.sSupplyLineReference = oInventoryStatus.oOrderLine
				.getOrder_Line_Key();

		if (YFCUtils.equals(oInventoryStatus.sFromReceiveNode,
				oInventoryStatus.sToReceiveNode)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromItemId,
						oInventoryStatus.sMoveToItemId)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromUOM,
						oInventoryStatus.sMoveToUOM)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromProductClass,
						oInventoryStatus.sMoveToProductClass)) {
			// An unchanged receive node and item let the from and to supplies go in one update.
			stUpd.sShipNode = oInventoryStatus.sFromReceiveNode;

			// Same node/item/uom/pc, so from and to are done in one update
			boolean bFrom = fillBuyerFromSupply(oEnv, stUpd, sFromSupplyType,
					oInventoryStatus);

			boolean bTo = fillBuyerToSupply(oEnv, stUpd, sToSupplyType,
					oInventoryStatus);

			if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromItemId)) {
				oInv.sItemId = oInventoryStatus.sMoveFromItemId;
			}
			if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromUOM)) {
				oInv.sUOM = oInventoryStatus.sMoveFromUOM;
			}
			if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)) {
				oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
			}

			// If no item info is present use "To" data
			if (YFCUtils.isVoid(oInv.sItemId)) {
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveToItemId)) {
					oInv.sItemId = oInventoryStatus.sMoveToItemId;
				}
			}
			if (YFCUtils.isVoid(oInv.sUOM)) {
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveToUOM)) {
					oInv.sUOM = oInventoryStatus.sMoveToUOM;
				}
			}

			if (YFCUtils.isVoid(oInv.sProductClass)) {
				if (!YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)) {
					oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
				}
			}

			if (bFrom || bTo) {
				callInventorySupplyUpdates(oEnv, stUpd, oInv,
						oInventoryStatus, true, mapItemPublishData, eTemplate);
			}
		} else {
			// A changed node or item runs the from and to updates separately, clearing the from
			// supply in between.
			boolean bFrom = fillBuyerFromSupply(oEnv, stUpd, sFromSupplyType,
					oInventoryStatus);

			// Skip the "from" supply when the order suppresses supply updates
			if (oInventoryStatus.oOrderHeader != null) {
				if (oInventoryStatus.oOrderHeader
						.getAttribute("SuppressSupplyUpdate") != null
						&& YFCObject.equals(oInventoryStatus.oOrderHeader
								.getAttribute("SuppressSupplyUpdate"),
								"Y")) {
					bFrom = false;
				}
			}

			// Here the item fields are set directly from the move-from values, even void ones,
			// unlike the single-update branch.
			if (bFrom) {
				oInv.sItemId = oInventoryStatus.sMoveFromItemId;
				oInv.sUOM = oInventoryStatus.sMoveFromUOM;
				oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;

				callInventorySupplyUpdates(oEnv, stUpd, oInv,
						oInventoryStatus, true, mapItemPublishData, eTemplate);
			}
			stUpd.oPassedFromSupply = null; // Do not add at Source Node
			if (fillBuyerToSupply(oEnv, stUpd, sToSupplyType, oInventoryStatus)) {
				oInv.sItemId = oInventoryStatus.sMoveToItemId;
				oInv.sUOM = oInventoryStatus.sMoveToUOM;
				oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
				callInventorySupplyUpdates(oEnv, stUpd, oInv,
						oInventoryStatus, true, mapItemPublishData, eTemplate);
			}
		}
	} // updateSupplyForBuyer()

	/**
	 * Fills the buyer supply to reduce at the from receive node when a supply type and that node
	 * are present. The ETA is the from delivery date, the segment is the old value when it
	 * changed, and the tag and ship-by date come from the from-schedule. There is no node fallback
	 * and no increase check, unlike the seller variant.
	 */
	private static boolean fillBuyerFromSupply(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType,
			YFSInventoryStatusStruct oInventoryStatus) {
		if ((!YFCUtils.isVoid(sSupplyType))
				&& (!YFCUtils.isVoid(oInventoryStatus.sFromReceiveNode))) {
			stUpd.oPassedFromSupply = YFS_Inventory_Supply.newInstance(oEnv);
			stUpd.oPassedFromSupply.setSupply_Type(sSupplyType);
			stUpd.oPassedFromSupply.setEta(oInventoryStatus.tFromDeliveryDate);
			stUpd.sShipNode = oInventoryStatus.sFromReceiveNode;

			String sSegment = null;
			String sSegmentType = null;

			// Picking the Segment on which the Supply is to be adjusted
			// depending on whether its been changed or not
			if (oInventoryStatus.oOrderLine.hasAttributeChanged("", "Segment")) {
				sSegment = (String) oInventoryStatus.oOrderLine
						.getOldValue("Segment");
			} else {
				sSegment = oInventoryStatus.oOrderLine.getSegment();
			}
			if (oInventoryStatus.oOrderLine.hasAttributeChanged("", "SegmentType")) {
				sSegmentType = (String) oInventoryStatus.oOrderLine
						.getOldValue("SegmentType");
			} else {
				sSegmentType = oInventoryStatus.oOrderLine.getSegment_Type();
			}

			stUpd.oPassedFromSupply.setSegment(sSegment);
			stUpd.oPassedFromSupply.setSegment_Type(sSegmentType);

			if (oInventoryStatus.oFromSchedule != null) {
				if (!YFCUtils.isVoid(oInventoryStatus.oFromSchedule
						.getTag_Number())) {
					stUpd.oPassedFromTagInfo = YFS_Inventory_Tag
							.newInstance(oEnv);
					stUpd.oPassedFromTagInfo = createInvTagFromSchedule(
							oEnv, oInventoryStatus.oFromSchedule,
							oInventoryStatus.oOrderLine
									.getItemDetails(false),
							oInventoryStatus.oTagCriteriaHolder);
					stUpd.oPassedFromTagInfo
							.setTag_Number(oInventoryStatus.oFromSchedule
									.getTag_Number());
				}
				// Pass the schedule's ship-by date unless it is the high date
				if ((oInventoryStatus.oFromSchedule.getShip_By_Date() != null)
						&& (YFCDateUtils.EQ(oInventoryStatus.oFromSchedule
								.getShip_By_Date(), YFCDate.HIGH_DATE, true) != true)) {
					stUpd.oPassedFromSupply
							.setShip_By_Date(oInventoryStatus.oFromSchedule
									.getShip_By_Date());
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * To-side buyer twin: uses the to receive node, the to delivery date, the line's current
	 * segment and the to-schedule.
	 */
	private static boolean fillBuyerToSupply(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType,
			YFSInventoryStatusStruct oInventoryStatus) {
		if ((!YFCUtils.isVoid(sSupplyType))
				&& (!YFCUtils.isVoid(oInventoryStatus.sToReceiveNode))) {
			stUpd.oPassedToSupply = YFS_Inventory_Supply.newInstance(oEnv);
			stUpd.oPassedToSupply.setSupply_Type(sSupplyType);
			stUpd.oPassedToSupply.setEta(oInventoryStatus.tToDeliveryDate);

			// Use the current Segment and Segment Type of the order line
			stUpd.oPassedToSupply.setSegment(oInventoryStatus.oOrderLine
					.getSegment());
			stUpd.oPassedToSupply.setSegment_Type(oInventoryStatus.oOrderLine
					.getSegment_Type());

			stUpd.sShipNode = oInventoryStatus.sToReceiveNode;
			if (oInventoryStatus.oToSchedule != null) {
				if (!YFCUtils.isVoid(oInventoryStatus.oToSchedule
						.getTag_Number())) {
					stUpd.oPassedToTagInfo = YFS_Inventory_Tag
							.newInstance(oEnv);
					stUpd.oPassedToTagInfo = createInvTagFromSchedule(oEnv,
							oInventoryStatus.oToSchedule,
							oInventoryStatus.oOrderLine
									.getItemDetails(false),
							oInventoryStatus.oTagCriteriaHolder);
					stUpd.oPassedToTagInfo
							.setTag_Number(oInventoryStatus.oToSchedule
									.getTag_Number());
				}
				// Pass the schedule's ship-by date unless it is the high date
				if ((oInventoryStatus.oToSchedule.getShip_By_Date() != null)
						&& (YFCDateUtils.EQ(oInventoryStatus.oToSchedule
								.getShip_By_Date(), YFCDate.HIGH_DATE, true) != true)) {
					stUpd.oPassedToSupply
							.setShip_By_Date(oInventoryStatus.oToSchedule
									.getShip_By_Date());
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Never true for bundle parents. True when segment, segment type or min ship-by date changed,
	 * or when demand type, ship node, ship date, item, UOM or class differ between from and to.
	 * Otherwise the schedule keys decide, with two nulls counting as equal. Example: nothing
	 * changed except the schedule, S1 to S2, gives true.
	 */
	private static boolean requiresSellerDemandUpdates(YFSContext oEnv,
			YFSInventoryStatusStruct oInventoryStatus) {
		// Do not change the demand for bundle parents
		if (oInventoryStatus.oOrderLine.isBundleParent()) {
			return false;
		}

		// For create scenario From Info will not be set and hence it will be
		// returned as empty or null String
		String sFromDemandType = getSellerDemandType(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sFromChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());
		String sToDemandType = getSellerDemandType(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());

		if (oInventoryStatus.oOrderLine
				.hasAttributeChanged("", "Segment")
				|| oInventoryStatus.oOrderLine
						.hasAttributeChanged("", "SegmentType")) {
			return true;
		}

		if (oInventoryStatus.oOrderLine
				.hasAttributeChanged("", "MinShipByDate")) {
			return true;
		}
		if ((!YFCUtils.equals(sFromDemandType, sToDemandType))
				|| (!YFCUtils.equals(oInventoryStatus.sFromShipNode,
						oInventoryStatus.sToShipNode))
				|| (!YFCDateUtils.EQ(oInventoryStatus.tFromShipDate,
						oInventoryStatus.tToShipDate, true))
				|| (!YFCUtils.equals(oInventoryStatus.sMoveFromItemId,
						oInventoryStatus.sMoveToItemId))
				|| (!YFCUtils.equals(oInventoryStatus.sMoveFromUOM,
						oInventoryStatus.sMoveToUOM))
				|| (!YFCUtils.equals(oInventoryStatus.sMoveFromProductClass,
						oInventoryStatus.sMoveToProductClass))) {
			return true;
		}
		// Now check the Order Line Schedule associated and see if there is a
		// difference
		String sFromScheduleKey = null;
		String sToScheduleKey = null;
		if (oInventoryStatus.oFromSchedule != null) {
			sFromScheduleKey = oInventoryStatus.oFromSchedule
					.getOrder_Line_Schedule_Key();
		}
		if (oInventoryStatus.oToSchedule != null) {
			sToScheduleKey = oInventoryStatus.oToSchedule
					.getOrder_Line_Schedule_Key();
		}
		if (YFCUtils.equals(sFromScheduleKey, sToScheduleKey)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Never true for bundle parents; true on a segment change. False when supply type, node, date,
	 * item, UOM and class all match. Also false when the to state does not increase seller supply
	 * and there is no reduction type. Anything else is true.
	 */
	private static boolean requiresSellerSupplyUpdates(YFSContext oEnv,
			YFSInventoryStatusStruct oInventoryStatus) {
		// Do not change the supply for bundle parents
		if (oInventoryStatus.oOrderLine.isBundleParent()) {
			return false;
		}

		// For create scenario From Info will not be set and hence it will be
		// returned as empty or null String
		String sSellerSupplyReductionType = getSellerSupplyType(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sFromChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());
		String sSellerSupplyIncreaseType = getSellerSupplyType(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());
		boolean bIncreaseToSellerSupply = increaseSellerSupply(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());

		cat.debug("Seller reduction:" + sSellerSupplyReductionType + ":Inc:"
				+ sSellerSupplyIncreaseType + ":From:"
				+ oInventoryStatus.sFromShipNode + ":To:"
				+ oInventoryStatus.sToShipNode);

		if (oInventoryStatus.oOrderLine
				.hasAttributeChanged("", "Segment")
				|| oInventoryStatus.oOrderLine
						.hasAttributeChanged("", "SegmentType")) {
			return true;
		}

		if ((YFCUtils.equals(sSellerSupplyReductionType,
				sSellerSupplyIncreaseType))
				&& (YFCUtils.equals(oInventoryStatus.sFromShipNode,
						oInventoryStatus.sToShipNode))
				&& (YFCDateUtils.EQ(oInventoryStatus.tFromShipDate,
						oInventoryStatus.tToShipDate, true))
				&& (YFCUtils.equals(oInventoryStatus.sMoveFromItemId,
						oInventoryStatus.sMoveToItemId))
				&& (YFCUtils.equals(oInventoryStatus.sMoveFromUOM,
						oInventoryStatus.sMoveToUOM))
				&& (YFCUtils.equals(oInventoryStatus.sMoveFromProductClass,
						oInventoryStatus.sMoveToProductClass))) {
			return false;
		}
		// If the supply is not increased at the to node and there was no supply
		// reduction from prior status no supply updates required
		if (!bIncreaseToSellerSupply
				&& YFCUtils.isVoid(sSellerSupplyReductionType)) {
			cat.debug("bIncreaseToSellerSupply:" + bIncreaseToSellerSupply);
			return false;
		}
		return true;
	}

	/**
	 * Never true for bundle parents. When supply type, receive node, delivery date, item, UOM and
	 * class all match, only a schedule key difference makes it true; any other difference is true
	 * at once.
	 */
	private static boolean requiresBuyerUpdates(YFSContext oEnv,
			YFSInventoryStatusStruct oInventoryStatus) {
		// Do not change the supply for bundle parents
		if (oInventoryStatus.oOrderLine.isBundleParent()) {
			return false;
		}

		String sFromSupplyType = getBuyerSupplyType(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sFromChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());
		String sToSupplyType = getBuyerSupplyType(oEnv,
				oInventoryStatus.oOrderHeader,
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key());

		if ((YFCUtils.equals(sFromSupplyType, sToSupplyType))
				&& (YFCUtils.equals(oInventoryStatus.sFromReceiveNode,
						oInventoryStatus.sToReceiveNode))
				&& (YFCDateUtils.EQ(oInventoryStatus.tFromDeliveryDate,
						oInventoryStatus.tToDeliveryDate, true))
				&& (YFCUtils.equals(oInventoryStatus.sMoveFromItemId,
						oInventoryStatus.sMoveToItemId))
				&& (YFCUtils.equals(oInventoryStatus.sMoveFromUOM,
						oInventoryStatus.sMoveToUOM))
				&& (YFCUtils.equals(oInventoryStatus.sMoveFromProductClass,
						oInventoryStatus.sMoveToProductClass))) {
			// Now check the Order Line Schedule associated and see if there is a
			// difference
			String sFromScheduleKey = null;
			String sToScheduleKey = null;
			if (oInventoryStatus.oFromSchedule != null) {
				sFromScheduleKey = oInventoryStatus.oFromSchedule
						.getOrder_Line_Schedule_Key();
			}
			if (oInventoryStatus.oToSchedule != null) {
				sToScheduleKey = oInventoryStatus.oToSchedule
						.getOrder_Line_Schedule_Key();
			}
			if (YFCUtils.equals(sFromScheduleKey, sToScheduleKey)) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}

	/**
	 * Applies a kit component schedule to the from supply. When the schedule has no tag number but
	 * the struct carries a from tag, the tag is cleared from both. A tag number on the schedule
	 * gives a new tag holding only that number. The ship-by date is reset to null, then taken from
	 * the schedule unless it is null or HIGH_DATE.
	 */
	private static void fillSellerFromSupplyForKit(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd,
			YFS_Order_Kit_Line_Schedule oKitSchedule) {
		if ((stUpd.oPassedFromSupply != null)
				&& (YFCUtils.isVoid(oKitSchedule.getTag_Number()))
				&& (stUpd.oPassedFromTagInfo != null)) {
			stUpd.oPassedFromTagInfo = null;
			stUpd.oPassedFromSupply.setInventory_Tag_Key(null);
			stUpd.oPassedFromSupply.setTag(null);
			stUpd.oPassedFromSupply.setTag_Number(null);
		}
		if (oKitSchedule != null) {
			if (!YFCUtils.isVoid(oKitSchedule.getTag_Number())) {
				stUpd.oPassedFromTagInfo = YFS_Inventory_Tag.newInstance(oEnv);
				stUpd.oPassedFromTagInfo.setTag_Number(oKitSchedule
						.getTag_Number());
			}
			if (stUpd.oPassedFromSupply != null) {
				stUpd.oPassedFromSupply.setShip_By_Date(null);
				if ((oKitSchedule.getShip_By_Date() != null)
						&& (YFCDateUtils.EQ(oKitSchedule.getShip_By_Date(),
								YFCDate.HIGH_DATE, true) != true)) {
					stUpd.oPassedFromSupply.setShip_By_Date(oKitSchedule
							.getShip_By_Date());
				}
			}
		}
	}

	/**
	 * To-side twin of fillSellerFromSupplyForKit, acting on the to supply and to tag.
	 */
	private static void fillSellerToSupplyForKit(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd,
			YFS_Order_Kit_Line_Schedule oKitSchedule) {
		if ((stUpd.oPassedToSupply != null)
				&& (YFCUtils.isVoid(oKitSchedule.getTag_Number()))
				&& (stUpd.oPassedToTagInfo != null)) {
			stUpd.oPassedToTagInfo = null;
			stUpd.oPassedToSupply.setInventory_Tag_Key(null);
			stUpd.oPassedToSupply.setTag(null);
			stUpd.oPassedToSupply.setTag_Number(null);
		}
		if (oKitSchedule != null) {
			if (!YFCUtils.isVoid(oKitSchedule.getTag_Number())) {
				stUpd.oPassedToTagInfo = YFS_Inventory_Tag.newInstance(oEnv);
				stUpd.oPassedToTagInfo.setTag_Number(oKitSchedule
						.getTag_Number());
			}
			if (stUpd.oPassedToSupply != null) {
				stUpd.oPassedToSupply.setShip_By_Date(null);
				if ((oKitSchedule.getShip_By_Date() != null)
						&& (YFCDateUtils.EQ(oKitSchedule.getShip_By_Date(),
								YFCDate.HIGH_DATE, true) != true)) {
					stUpd.oPassedToSupply.setShip_By_Date(oKitSchedule
							.getShip_By_Date());
				}
			}
		}
	}

	/**
	 * Updates each kit component per schedule: the kit line's schedules for the to-schedule key
	 * each give one update, with that schedule's own quantity instead of a kit-quantity multiple.
	 * The child struct copies node, date, segment and organizations from stUpd.oInv, which is the
	 * previous child after the first component, so all children carry the parent's values.
	 */
	static void adjustKitInventory(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd,
			YFSInventoryStatusStruct oInventoryStatus,
			boolean bBuyerInvKeptExternally, Map mapItemPublishData,
			YFCElement eTemplate) {
		List kitList = oInventoryStatus.oOrderLine.getKitLineList();
		YFSAvailabilityManager oAvl = INVFactory.getInstance()
				.getAvailabilityManager();
		for (int i = 0; i < kitList.size(); i++) {
			YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line) kitList.get(i);
			List kitSchedules = oKitLine
					.getSchedules(oEnv,
							oInventoryStatus.oToSchedule
									.getOrder_Line_Schedule_Key());
			YFS_INVENTORY_MAIN_STRUCT oChildInv = new YFS_INVENTORY_MAIN_STRUCT();
			YFS_INVENTORY_MAIN_STRUCT oInv = stUpd.oInv;
			oChildInv = oAvl.getInvMainStruct(oEnv, oKitLine.getItem_Id(),
					oKitLine.getUom(), oKitLine.getProduct_Class(), oInv.sSegment, oInv.sSegmentType,
					oInv.sShipNode, oInv.tRequiredShipDate,
					oInv.sItemOrganizationCode, oInv.oItemOrganization,
					oInv.sOrganizationCode, oInv.oOrganization);
			oChildInv.sFromSource = oInv.sFromSource;
			stUpd.oInv = oChildInv;
			if (stUpd.oPassedFromSupply != null) {
				stUpd.oPassedFromSupply.setAvailability_Type("");
			}
			if (stUpd.oPassedToSupply != null) {
				stUpd.oPassedToSupply.setAvailability_Type("");
			}
			YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
					.getInventoryUpdate();
			for (int j = 0; j < kitSchedules.size(); j++) {
				YFS_Order_Kit_Line_Schedule oKitSchedule = (YFS_Order_Kit_Line_Schedule) kitSchedules
						.get(j);
				fillSellerFromSupplyForKit(oEnv, stUpd, oKitSchedule);
				fillSellerToSupplyForKit(oEnv, stUpd, oKitSchedule);
				stUpd.dQuantity = oKitSchedule.getQuantity();
				if (bBuyerInvKeptExternally) {
					getAndPutSupplyPublishDataToMap(oEnv, stUpd, oChildInv,
							mapItemPublishData, eTemplate);
				} else {
					oInvUpd.adjustInventory(oEnv, stUpd);
				}
			}
		}
	}

	/**
	 * Returns the seller supply type for a status, or "" when the status is void or no
	 * status-inventory record matches.
	 */
	private static String getSellerSupplyType(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sOrderStatus,
			String sFOB, String sChainedToLineKey,
			String sChainedFromLineKey) {
		String sSellerSupplyType = "";
		if (YFCUtils.isVoid(sOrderStatus)) {
			return "";
		}
		String hasChainedParent = getHasChainedParent(oEnv, oOrderHeader,
				sChainedFromLineKey);
		String hasChainedChild = getHasChainedChild(oEnv, oOrderHeader,
				sChainedToLineKey);
		YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv,
				oOrderHeader, sOrderStatus, sFOB, hasChainedParent,
				hasChainedChild);
		if (oRec != null) {
			sSellerSupplyType = oRec.getSeller_Supply_Type();
		}
		return sSellerSupplyType;
	}

	/**
	 * For a deleted line (void to status), the from status is evaluated alone unless it starts
	 * with "9000", which gives false. Otherwise it is true when either the from or the to record
	 * has Increment_Seller_Supply "Y" or "y". Example: from record "N" and to record "Y" give
	 * true.
	 */
	private static boolean increaseSellerSupply(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sOrderStatus,
			String sFromOrderStatus, String sFOB,
			String sChainedToLineKey, String sChainedFromLineKey) {
		boolean bIncrease = false;
		if (YFCUtils.isVoid(sOrderStatus)) {
			// For a delete of order line
			if ((!YFCUtils.isVoid(sFromOrderStatus))
					&& (!sFromOrderStatus.startsWith("9000"))) {
				bIncrease = increaseSellerSupply(oEnv, oOrderHeader,
						sFromOrderStatus, "", sFOB,
						sChainedToLineKey, sChainedFromLineKey);
			}
			return bIncrease;
		} else {
			String hasChainedParent = getHasChainedParent(oEnv, oOrderHeader,
					sChainedFromLineKey);
			String hasChainedChild = getHasChainedChild(oEnv, oOrderHeader,
					sChainedToLineKey);
			// Check the record for the from status
			YFS_Status_Inventory_Types oFromRec = getCorrectInventoryStatusRecord(
					oEnv, oOrderHeader, sFromOrderStatus, sFOB,
					hasChainedParent, hasChainedChild);
			if (oFromRec != null) {
				String sIncrease = oFromRec.getIncrement_Seller_Supply();
				if ((YFCUtils.equals(sIncrease, "Y"))
						|| (YFCUtils.equals(sIncrease, "y")))
					bIncrease = true;
			}
			// Check the record for the to status

			YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(
					oEnv, oOrderHeader, sOrderStatus, sFOB, hasChainedParent,
					hasChainedChild);
			if (oRec != null) {
				String sIncrease = oRec.getIncrement_Seller_Supply();
				if ((YFCUtils.equals(sIncrease, "Y"))
						|| (YFCUtils.equals(sIncrease, "y")))
					bIncrease = true;
			}

		}
		return bIncrease;
	}

	/**
	 * Returns the buyer supply type for a status, or "" when the status is void or no record
	 * matches.
	 */
	private static String getBuyerSupplyType(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sOrderStatus,
			String sFOB, String sChainedToLineKey,
			String sChainedFromLineKey) {
		String sBuyerSupplyType = "";
		if (YFCUtils.isVoid(sOrderStatus)) {
			return "";
		}
		String hasChainedParent = getHasChainedParent(oEnv, oOrderHeader,
				sChainedFromLineKey);
		String hasChainedChild = getHasChainedChild(oEnv, oOrderHeader,
				sChainedToLineKey);
		YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv,
				oOrderHeader, sOrderStatus, sFOB, hasChainedParent,
				hasChainedChild);
		if (oRec != null) {
			sBuyerSupplyType = oRec.getBuyer_Supply_Type();
		}
		return sBuyerSupplyType;
	}

	/**
	 * Returns the seller demand type for a status, or "" when the status is void or no record
	 * matches.
	 */
	private static String getSellerDemandType(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sOrderStatus,
			String sFOB, String sChainedToLineKey,
			String sChainedFromLineKey) {
		String sSellerDemandType = "";
		if (YFCUtils.isVoid(sOrderStatus)) {
			return "";
		}
		String hasChainedParent = getHasChainedParent(oEnv, oOrderHeader,
				sChainedFromLineKey);
		String hasChainedChild = getHasChainedChild(oEnv, oOrderHeader,
				sChainedToLineKey);
		YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv,
				oOrderHeader, sOrderStatus, sFOB, hasChainedParent,
				hasChainedChild);
		if (oRec != null) {
			sSellerDemandType = oRec.getSeller_Demand_Type();
		}
		return sSellerDemandType;
	}

	// Variant that takes the chain type and the status inventory types list
	public static String getSellerDemandType(YFSContext oEnv,
			String sChainedType, String sOrderStatus,
			String sFOB, String sChainedToLineKey,
			String sChainedFromLineKey,
			List colStatusInventoryTypes) {
		String sSellerDemandType = "";
		if (YFCUtils.isVoid(sOrderStatus)) {
			return "";
		}
		String hasChainedParent = getHasChainedParent(oEnv,
				sChainedType, sChainedFromLineKey);
		String hasChainedChild = getHasChainedChild(oEnv, sChainedType,
				sChainedToLineKey);
		YFS_Status_Inventory_Types oRec = getCorrectInventoryStatusRecord(oEnv,
				colStatusInventoryTypes, sOrderStatus, sFOB,
				hasChainedParent, hasChainedChild);
		if (oRec != null) {
			sSellerDemandType = oRec.getSeller_Demand_Type();
		}
		return sSellerDemandType;
	}
	
	/**
	 * Loads the header's status-inventory records and delegates the four-step match.
	 */
	public static YFS_Status_Inventory_Types getCorrectInventoryStatusRecord(
			YFSContext oEnv, YFS_Order_Header oOrderHeader,
			String sOrderStatus, String sFOB, String sHasChainedParent,
			String sHasChainedChild) {

		return getCorrectInventoryStatusRecord(oEnv,
				oOrderHeader.getStatusInventoryTypes(oEnv, false),
				sOrderStatus, sFOB, sHasChainedParent, sHasChainedChild);
	}

	/**
	 * Four passes, each taking the first record in list order and each requiring both chain flags
	 * to match: exact status with the same FOB, exact status with a void FOB, a record status that
	 * prefixes the order status with the same FOB, then a prefix with a void FOB. Example: status
	 * "1100.10" with FOB "X" can match a "1100" record in the third pass when no exact record
	 * exists. An empty list gives null.
	 */
	private static YFS_Status_Inventory_Types getCorrectInventoryStatusRecord(
			YFSContext oEnv, List colStatusInventoryTypes,
			String sOrderStatus, String sFOB, String sHasChainedParent,
			String sHasChainedChild) {
		YFS_Status_Inventory_Types oReturnRec = null;
		// First step: exact status and FOB
		for (int i = 0; i < colStatusInventoryTypes.size(); i++) {
			YFS_Status_Inventory_Types oRec = (YFS_Status_Inventory_Types) colStatusInventoryTypes
					.get(i);
			if ((YFCUtils.equals(oRec.getStatus(), sOrderStatus))
					&& (YFCUtils.equals(oRec.getFob(), sFOB))
					&& (YFCUtils.equals(sHasChainedChild, oRec
							.getHas_Chained_Child()))
					&& (YFCUtils.equals(sHasChainedParent, oRec
							.getHas_Chained_Parent()))) {
				oReturnRec = oRec;
				break;
			}
		}

		// Second Step: exact status with null FOB
		if (oReturnRec == null) {
			for (int i = 0; i < colStatusInventoryTypes.size(); i++) {
				YFS_Status_Inventory_Types oRec = (YFS_Status_Inventory_Types) colStatusInventoryTypes
						.get(i);
				if ((YFCUtils.equals(oRec.getStatus(), sOrderStatus))
						&& (YFCUtils.isVoid(oRec.getFob()))
						&& (YFCUtils.equals(sHasChainedChild, oRec
								.getHas_Chained_Child()))
						&& (YFCUtils.equals(sHasChainedParent, oRec
								.getHas_Chained_Parent()))) {
					oReturnRec = oRec;
					break;
				}
			}

		}

		// Third step: status prefix with FOB
		if (oReturnRec == null) {
			for (int i = 0; i < colStatusInventoryTypes.size(); i++) {
				YFS_Status_Inventory_Types oRec = (YFS_Status_Inventory_Types) colStatusInventoryTypes
						.get(i);
				if (!YFCCommon.isVoid(sOrderStatus)
						&& (sOrderStatus.startsWith(oRec.getStatus()))
						&& (YFCUtils.equals(oRec.getFob(), sFOB))
						&& (YFCUtils.equals(sHasChainedChild, oRec
								.getHas_Chained_Child()))
						&& (YFCUtils.equals(sHasChainedParent, oRec
								.getHas_Chained_Parent()))) {
					oReturnRec = oRec;
					break;
				}
			}
		}
		// Fourth step: status prefix with null FOB
		if (oReturnRec == null) {
			for (int i = 0; i < colStatusInventoryTypes.size(); i++) {
				YFS_Status_Inventory_Types oRec = (YFS_Status_Inventory_Types) colStatusInventoryTypes
						.get(i);
				if (!YFCCommon.isVoid(sOrderStatus)
						&& (sOrderStatus.startsWith(oRec.getStatus()))
						&& (YFCUtils.isVoid(oRec.getFob()))
						&& (YFCUtils.equals(sHasChainedChild, oRec
								.getHas_Chained_Child()))
						&& (YFCUtils.equals(sHasChainedParent, oRec
								.getHas_Chained_Parent()))) {
					oReturnRec = oRec;
					break;
				}
			}
		}
		return oReturnRec;
	}

	/**
	 * Builds the tag by writing lot, revision and batch from the schedule into the holder when one
	 * is given, else into a new tag. Because the holder is written in place, tags built from the
	 * same holder are one object holding the last schedule's values. Extended attributes are
	 * copied only where the item tag's Extn_ value is "02" and the schedule defines that
	 * attribute.
	 */
	private static YFS_Inventory_Tag createInvTagFromSchedule(
			YFSContext oEnv, YFS_Order_Line_Schedule oOLSchedule,
			YFS_Item oItem, YFS_Inventory_Tag oTagCritetiaHolder) {

		YFS_Inventory_Tag oInvTag = null;

		// System tags are the ones defined as part of schema where as extended
		// tags are the user defined tags
		if (oTagCritetiaHolder != null) {
			oInvTag = oTagCritetiaHolder;
		} else {
			oInvTag = YFS_Inventory_Tag.newInstance(oEnv);
		}

		oInvTag.setLot_Number(oOLSchedule.getLot_Number());
		oInvTag.setRevision_No(oOLSchedule.getRevision_No());
		oInvTag.setBatch_No(oOLSchedule.getBatch_No());

		Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule
				.getXMLExtendedAttributeNames();

		if (oItem != null) {
			YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
			if (oItemTag != null) {
				Set colItemTagExtnAttrNames = YFS_Item_Tag
						.getXMLExtendedAttributeNames();
				if (colItemTagExtnAttrNames != null
						&& colItemTagExtnAttrNames.size() > 0) {
					Iterator i = colItemTagExtnAttrNames.iterator();
					while (i.hasNext()) {
						String sName = (String) i.next();
						String sExtnName = "Extn_" + sName;
						String sValue = (String) oItemTag
								.getAttrForXMLName(sExtnName);
						if (YFCCommon.equals(sValue, "02")
								&& (colScheduleExtnAttrNames != null && colScheduleExtnAttrNames
										.contains(sName))) {
							oInvTag.setAttrForXMLName(sExtnName,
									oOLSchedule.getAttrForXMLName(sExtnName));
						}
					} // while (i.hasNext())
				} // if (colItemTagExtnAttrNames != null &&
					// colItemTagExtnAttrNames.size() > 0)
			} // if (oItemTag != null)
		} // if (oItem != null)
		return oInvTag;
	} // createInvTagFromSchedule

	/**
	 * Returns "N" for PROCURE_TO_SHIP orders, otherwise "Y" when a chained-from line key is
	 * present.
	 */
	public static String getHasChainedParent(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sChainedFromLineKey) {
		// For Procure-To-Ship we assume chain parent is not present
		if (YFCCommon.equals(oOrderHeader.getChain_Type(),
				"PROCURE_TO_SHIP")) {
			return "N";
		}
		return (YFCUtils.isVoid(sChainedFromLineKey)) ? "N" : "Y";
	}

	/**
	 * Returns "N" for PROCURE_TO_SHIP orders, otherwise "Y" when a chained-to line key is present.
	 */
	public static String getHasChainedChild(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, String sChainedToLineKey) {
		// For Procure-To-Ship we assume chain child is not present
		if (YFCCommon.equals(oOrderHeader.getChain_Type(),
				"PROCURE_TO_SHIP")) {
			return "N";
		}
		return (YFCUtils.isVoid(sChainedToLineKey)) ? "N" : "Y";
	}

	// Overloaded method. The same above function is sent in an overloaded
	// fashion
	// with chain type and not the order header.
	private static String getHasChainedParent(YFSContext oEnv,
			String sChainedType, String sChainedFromLineKey) {
		// For Procure-To-Ship we assume chain parent is not present
		if (YFCCommon.equals(sChainedType, "PROCURE_TO_SHIP")) {
			return "N";
		}
		return (YFCUtils.isVoid(sChainedFromLineKey)) ? "N" : "Y";
	}

	// Overloaded method. The same above function is sent in an overloaded
	// fashion
	// with chain type and not the order header.
	private static String getHasChainedChild(YFSContext oEnv,
			String sChainedType, String sChainedToLineKey) {
		// For Procure-To-Ship we assume chain child is not present
		if (YFCCommon.equals(sChainedType, "PROCURE_TO_SHIP")) {
			return "N";
		}
		return (YFCUtils.isVoid(sChainedToLineKey)) ? "N" : "Y";
	}

	/**
	 * The node's owner organization decides: its Inventory_Kept_Externally flag must be "Y".
	 */
	private static boolean isInventoryExternallyMaintained(YFSContext oEnv,
			String sShipNode) {
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,
				sShipNode);
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv,
				oNode.getOwner_Key());
		if (YFCUtils.equals(oOrg.getInventory_Kept_Externally(), "Y")) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the system property named by the enterprise code plus ".IsAvailabilityExternal"; only
	 * "Y" counts. Example: enterprise E1 reads "E1.IsAvailabilityExternal".
	 */
	private static boolean isAvailabilityExternallyMaintained(YFSContext oEnv,
			String EnterpriseCode) {
		String externallAvailabilityRule = YFSSystem
				.getProperty(EnterpriseCode + "." + "IsAvailabilityExternal");
		if (YFCUtils.equals(externallAvailabilityRule, "Y")) {
			return true;
		}
		return false;
	}

	/**
	 * Publishes the struct's oNewDemand with dRequiredQty as the change when the node's owner
	 * keeps inventory externally, or when the struct has an order line whose enterprise has
	 * external availability. A null map returns at once.
	 */
	public static void getAndPutDemandPublishDataToMapIfNeeded(
			YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv,
			YFS_Inventory_Demand oDemand, double dChangeQty,
			Map mapItemPublishDemandData, YFCElement eDemandEventTemplate) {
		if (mapItemPublishDemandData == null) {
			return;
		}
		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,
				oInv.sShipNode);
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv,
				oNode.getOwner_Key());
		boolean bInvMaintainedExternally = YFCCommon.equals(oOrg
				.getInventory_Kept_Externally(), "Y");
		boolean bIsAvailabilityExternal = false;

		if (null != oInv.oOrderLine) {
			bIsAvailabilityExternal = isAvailabilityExternallyMaintained(
					oEnv, oInv.oOrderLine.getEnterpriseKey());
		}
		if ((bInvMaintainedExternally || bIsAvailabilityExternal)
				&& (mapItemPublishDemandData != null)) {
			getAndPutDemandPublishDataToMap(oEnv, oInv, oInv.oNewDemand,
					oInv.dRequiredQty, mapItemPublishDemandData,
					eDemandEventTemplate);
		}
	}// getAndPutDemandPublishDataToMapIfNeeded

	// Returns the matching struct from the list, adding the new one if absent
	public static INVDetermineActualInventoryItemInputStruct getExistingInvItemStructFromList(
			List<INVDetermineActualInventoryItemInputStruct> invItemStructList,
			INVDetermineActualInventoryItemInputStruct newStruct) {
		INVDetermineActualInventoryItemInputStruct invStruct = newStruct;
		if (invItemStructList == null) {
			return invStruct;
		}
		int indexOfExistingStruct = invItemStructList.indexOf(newStruct);
		if (indexOfExistingStruct < 0) {
			invItemStructList.add(newStruct);
			newStruct.cloneConsumptionMap(invItemStructList.get(0));
		} else {
			invStruct = invItemStructList
					.get(indexOfExistingStruct);
		}
		return invStruct;
	}


	/**
	 * This method determines if the seller inventory update is required.
	 */
	public static boolean sellerInventoryUpdateRequried(YFSContext oEnv,
			String sSellerOrganization, String sDocumentType) {
		YFS_Organization org = YCPFactory.getInstance().getOrganization(oEnv, 
        sSellerOrganization);
		return (null != org 
				&& YFCUtils.equals(org.getInventory_Published(), "Y")
				&& YCPFactory.getInstance().getDocument(oEnv, 
				sDocumentType).sellerInventoryUpdateRequried());
	}

	/**
	 * This method determines if the buyer inventory update is required.
	 */
	public static boolean buyerInventoryUpdateRequried(YFSContext oEnv,
			String sBuyerOrg, String sDocumentType) {
        
		YFS_Organization org = YCPFactory.getInstance().getOrganization(oEnv, sBuyerOrg);
		return (null != org 
				&& YFCCommon.equals("Y", org.getInventory_Published()) 
				&& YCPFactory.getInstance().getDocument(oEnv,
						sDocumentType).buyerInventoryUpdateRequried());
	}

	/**
	 * Collects, for each item tag attribute whose value is "01" or "02", the non-void value of the
	 * same attribute on the criteria entity. A null item or an item with no tag attributes gives
	 * an empty map.
	 */
	public static Map getTagCriteria(YFSContext oEnv, YFCEntity oTagCriteria,
			YFS_Item item)
	{
		Map tagCriteria = new HashMap();

		if (item != null)
		{
			YFS_Item_Tag oItemTag = item
					.getInventoryTagAttributes();
			if (oItemTag != null)
			{
				Set attrNames = YFS_Item_Tag.getXMLAttributeNames();
				Iterator i = attrNames.iterator();
				while (i.hasNext())
				{
					String sName = (String) i.next();

					if (YFCCommon.equals(oItemTag.getAttrForXMLName(sName),
							"01")
							|| YFCCommon.equals(oItemTag
									.getAttrForXMLName(sName), "02"))
					{
						if (!YFCObject.isVoid(oTagCriteria
								.getAttrForXMLName(sName)))
						{
							tagCriteria.put(sName, oTagCriteria
									.getAttrForXMLName(sName));
						}
					}
				}
			}
		}
		return tagCriteria;
	}


	/**
	 * Instance method for the interface, delegating to the static variant that takes the chain
	 * type and record list.
	 */
	@SuppressWarnings("unchecked")
	public String getDemandTypeForSeller(YFSContext oEnv, String sChainedType, String sOrderStatus, String sFOB, String sChainedToLineKey, String sChainedFromLineKey, List colStatusInventoryTypes){
		return getSellerDemandType(oEnv, sChainedType, sOrderStatus, sFOB, sChainedToLineKey, sChainedFromLineKey, colStatusInventoryTypes);
	}
}
