package com.pelmevel.omp.business;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply_Type;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.omp.YFSInventoryManagerInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Map;

public class YFSInventoryManager implements YFSInventoryManagerInterface, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, INVRuleDefn{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSInventoryManager.class);


	/**
	 * Updates procurement supply given details
	 */
	private static void fillToProcurementSupply(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType,
			YFSInventoryStatusStruct oInventoryStatus) {
		String sShipNode = oInventoryStatus.sToShipNode;
		stUpd.oPassedToSupply = YFS_Inventory_Supply.newInstance(oEnv);
		stUpd.oPassedToSupply.setSupply_Type(sSupplyType);
		stUpd.oPassedToSupply.setEta(YDate.LOW_DATE);
		stUpd.sShipNode = sShipNode;
		if (oInventoryStatus.getToSchedule() != null) {
			if (!com.pelmevel.util.YFCUtils.isVoid(oInventoryStatus.getToSchedule().tagNumber)) {
				stUpd.oPassedToTagInfo = YFS_Inventory_Tag.newInstance(oEnv);				

				stUpd.oPassedToTagInfo = createInvTagFromSchedule(oEnv,
						oInventoryStatus.getToSchedule(),
						oInventoryStatus.oOrderLine.getItemDetails(false),
						oInventoryStatus.getTagCriteria());

				stUpd.oPassedToTagInfo.setTag_Number(oInventoryStatus
						.getToSchedule().tagNumber);
				stUpd.oPassedToSupply.setTag(stUpd.oPassedToTagInfo);
			}
			if (oInventoryStatus.getToSchedule().shipByDate != null
					&& !YFCDateUtils.EQ(oInventoryStatus.getToSchedule().shipByDate, YFCDate.HIGH_DATE, true)) {
				stUpd.oPassedToSupply.setShip_By_Date(oInventoryStatus
						.getToSchedule().shipByDate);
			}
		}
		// Schedule dates equal to HIGH_DATE are skipped above, so this line is what stores
		// HIGH_DATE in that case.
		if (YFCCommon.isVoid(stUpd.oPassedToSupply.getShip_By_Date()))
		  stUpd.oPassedToSupply.setShip_By_Date(YDate.HIGH_DATE);

	}


	/**
	 * Moves seller supply for a status change. The reduction type is looked up with the from
	 * status and the increase type with the to status. Both sides go in one update when node,
	 * item, UOM and product class match, and in two updates otherwise.
	 */
	private static void updateSupplyForSeller(YFSContext oEnv,
			YFS_INVENTORY_MAIN_STRUCT oInv,
			YFSInventoryStatusStruct oInventoryStatus,
			Map mapItemPublishData, YFCElement eTemplate) {
		String sSellerSupplyReductionType;
		String sSellerSupplyIncreaseType;
		sSellerSupplyReductionType = getSellerSupplyType(oEnv,
				oInventoryStatus.oOrderHeader.getChain_Type(),
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sFromChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
				oInventoryStatus.oOrderHeader
						.getStatusInventoryTypes(oEnv, false));
		sSellerSupplyIncreaseType = getSellerSupplyType(oEnv,
				oInventoryStatus.oOrderHeader.getChain_Type(),
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
				oInventoryStatus.oOrderHeader
						.getStatusInventoryTypes(oEnv, false));

		YFS_INVENTORY_UPDATE_STRUCT stUpd = new YFS_INVENTORY_UPDATE_STRUCT();
		stUpd.oInv = oInv;
		stUpd.bValidateTagInfo = true;
		// When the caller gives no adjustment type, return orders get RETURN and all other orders
		// get SHIPMENT.
		if (YFCUtils.isVoid(oInventoryStatus.sAdjustmentType)) {
			if (oInventoryStatus.oOrderHeader.isReturn()) {
				stUpd.sAdjustmentType = "RETURN";
			} else {
				stUpd.sAdjustmentType = "SHIPMENT";
			}
		} else {
			stUpd.sAdjustmentType = oInventoryStatus.sAdjustmentType;
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Adjustment :" + stUpd.sAdjustmentType);
		}

		stUpd.dQuantity = oInventoryStatus.dQty;
		stUpd.sAuditReference1 = oInventoryStatus.getOrderHeaderKey();
		stUpd.sAuditReference2 = oInventoryStatus.getOrderLineKey();
		// Audit references 3 and 4 point at the receipt for RETURN and at the shipment for every
		// other adjustment type.
		if (YFCCommon.equals(stUpd.sAdjustmentType, "RETURN")) {
			stUpd.sAuditReference3 = oInventoryStatus.sReceiptHeaderKey;
			stUpd.sAuditReference4 = oInventoryStatus.sReceiptLineKey;
		} else {
			stUpd.sAuditReference3 = oInventoryStatus.sShipmentHeaderKey;
			stUpd.sAuditReference4 = oInventoryStatus.sShipmentLineKey;
		}
		stUpd.sOrderHeaderKey = oInventoryStatus.getOrderHeaderKey();
		stUpd.sOrderLineKey = oInventoryStatus.getOrderLineKey();
		stUpd.sOrderInvoiceKey = oInventoryStatus.sOrderInvoiceKey;
		stUpd.sTranKey = oInventoryStatus.sTranKey;

		stUpd.sOriginalProductClass = oInventoryStatus.sMoveFromProductClass;
		stUpd.sSupplyReferenceType = oInventoryStatus.oOrderHeader.getDocument_Type();
		stUpd.sSupplyReference = oInventoryStatus.oOrderHeader.getOrder_No();
		stUpd.sSupplyLineReference = oInventoryStatus.getOrderLineKey();
		// Same node, item, UOM and product class: both sides go in a single update.
		if(YFCUtils.equals(oInventoryStatus.sFromShipNode, oInventoryStatus.sToShipNode)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM)
				&& YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)){
			stUpd.sShipNode = oInventoryStatus.sFromShipNode;
			boolean bFrom = fillFromSupplyForSeller(oEnv, stUpd,
					sSellerSupplyReductionType, oInventoryStatus);
			boolean bTo = fillToSupplyForSeller(oEnv, stUpd,
					sSellerSupplyIncreaseType, oInventoryStatus);
			// The move-from values win. The move-to values below fill in only the fields that are
			// still void.
			if(!YFCUtils.isVoid(oInventoryStatus.sMoveFromItemId)){
				oInv.sItemId = oInventoryStatus.sMoveFromItemId;
			}
			if(!YFCUtils.isVoid(oInventoryStatus.sMoveFromUOM)){
				oInv.sUOM = oInventoryStatus.sMoveFromUOM;
			}
			if(!YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)){
				oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
			}	 
			if(YFCUtils.isVoid(oInv.sItemId) && !YFCUtils.isVoid(oInventoryStatus.sMoveToItemId)){
				oInv.sItemId = oInventoryStatus.sMoveToItemId;
			}		
			if(YFCUtils.isVoid(oInv.sUOM) && !YFCUtils.isVoid(oInventoryStatus.sMoveToUOM)){
				oInv.sUOM = oInventoryStatus.sMoveToUOM;
			}
			if(YFCUtils.isVoid(oInv.sProductClass) && !YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)){
				oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
			}	
			// Nothing is written when neither side produced a supply record.
			if (bFrom || bTo) {
				callInventorySupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus,
						false, mapItemPublishData, eTemplate);
			}
		}else{

			if (fillFromSupplyForSeller(oEnv, stUpd, sSellerSupplyReductionType,
					oInventoryStatus)) {
				if(!YFCUtils.isVoid(oInventoryStatus.sMoveFromItemId)){
					oInv.sItemId = oInventoryStatus.sMoveFromItemId;
				}
				if(!YFCUtils.isVoid(oInventoryStatus.sMoveFromUOM)){
					oInv.sUOM = oInventoryStatus.sMoveFromUOM;
				}
				if(!YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)){
					oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
				}	
				callInventorySupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, false, mapItemPublishData, eTemplate);
			}
			// The update struct is reused, so the from supply is cleared here. Without this, the
			// to-side update would apply the reduction a second time.
			stUpd.oPassedFromSupply = null;
			if (fillToSupplyForSeller(oEnv, stUpd, sSellerSupplyIncreaseType,
					oInventoryStatus)) {
				if(!YFCUtils.isVoid(oInventoryStatus.sMoveToItemId)){
					oInv.sItemId = oInventoryStatus.sMoveToItemId;
				}
				if(!YFCUtils.isVoid(oInventoryStatus.sMoveToUOM)){
					oInv.sUOM = oInventoryStatus.sMoveToUOM;
				}
				if(!YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)){
					oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
				}	
				callInventorySupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, false, mapItemPublishData, eTemplate);
			}
		}
	}

	private static boolean isProcurementInventoryUpdateNeeded(YFSContext oEnv,
			String sStatus, String sProcurementNode) {
		if (YFCCommon.isVoid(sStatus)) {
			return false;
		}
		// True only when the status starts with one of these prefixes and a procurement node is
		// given. A void status gives false.
		if (sStatus.startsWith("1050") || sStatus.startsWith("1200")
				|| sStatus.startsWith("1040") || sStatus.startsWith("1140")
				|| sStatus.startsWith("2030") || sStatus.startsWith("2060")) {
			if (!YFCCommon.isVoid(sProcurementNode))
				return true;
		}
		return false;
	}

	/**
	 * Not needed when coming from a 2030, 2060, 2130 or 2160 status, nor when moving
	 * to 3700 or later (except 9000).
	 */
	private static boolean isInvResPoolConsumptnNeeded(YFSContext oEnv, String sFromStatus, String sToStatus) {
		// A void from status never needs consumption.
		if(YFCCommon.isVoid(sFromStatus)) {
			return false;
		}
		if (sFromStatus.startsWith("2030") || sFromStatus.startsWith("2060") || sFromStatus.startsWith("2130") || sFromStatus.startsWith("2160")) {
			return false;
		}
		// Statuses are compared as strings, so "3700" and anything sorting after it counts as
		// later. 9000-prefixed statuses are the one exception.
		if (YFCUtils.compareStrings(sToStatus, "3700") >= 0 && !sToStatus.startsWith("9000")) {
			return false;
		}
		return true;
	}

	/**
	 * True only for statuses starting with 2030 or 2060, and only when a procurement node is
	 * given.
	 */
	private static boolean isValidStatusToUsePAD(String sStatus, String sProcurementNode) {
		if (YFCCommon.isVoid(sStatus)) {
			return false;
		}
		if (sStatus.startsWith("2030") || sStatus.startsWith("2060")) {
			if (!YFCCommon.isVoid(sProcurementNode))
				return true;
		}
		return false;
	}

	/**
	 * Fills the reduction side and returns whether one was set. It returns false, leaving stUpd
	 * untouched, when the supply type or node is void or increaseSellerSupply says no.
	 */
	private static boolean fillFromSupplyForSeller(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType, YFSInventoryStatusStruct oInventoryStatus) {
		String sShipNode = oInventoryStatus.sFromShipNode;
		// Below status "1500" (by string order), a void from node falls back to the to node.
		// fillToSupplyForSeller does the mirror fallback.
		if (YFCUtils.isVoid(sShipNode) && YFCUtils.compareStrings(oInventoryStatus.sFromOrderStatus, "1500") < 0) {
			sShipNode = oInventoryStatus.sToShipNode;
		}
		// The from and to fill methods pass the same arguments here, so this check gives the same
		// answer for both sides.
		boolean bIncreaseSellerSupply = increaseSellerSupply(oEnv,
				oInventoryStatus.oOrderHeader.getChain_Type(),
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
				oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
		if (!YFCUtils.isVoid(sSupplyType) && !YFCUtils.isVoid(sShipNode) && bIncreaseSellerSupply) {
			stUpd.oPassedFromSupply = YFS_Inventory_Supply.newInstance(oEnv);
			stUpd.oPassedFromSupply.setSupply_Type(sSupplyType);
			stUpd.oPassedFromSupply.setEta(oInventoryStatus.tToShipDate);
			String sSegment = null;
			String sSegmentType = null;
			// The reduction uses the segment and segment type the line had before the change. The
			// increase side uses the current values. A segment change is therefore handled as
			// moving supply between segments.
			if(oInventoryStatus.hasOrderLineSegmentChanged()) {
				sSegment = oInventoryStatus.getOrderLineSegmentOldValue();	
			}
			else {
				sSegment = oInventoryStatus.oOrderLine.getSegment();
			}
			if(oInventoryStatus.isOrderLineSegmentTypeChanged()) {
				sSegmentType = oInventoryStatus.getOrderLineSegmentTypeOldValue();	
			}
			else {
				sSegmentType = oInventoryStatus.oOrderLine.getSegment_Type();
			}				
			stUpd.oPassedFromSupply.setSegment(sSegment);
			stUpd.oPassedFromSupply.setSegment_Type(sSegmentType);
			stUpd.sShipNode = sShipNode;
			// Tag and ship-by date come from the to schedule on both sides, even for the
			// reduction.
			if (oInventoryStatus.getToSchedule() != null) {
				if (!YFCUtils.isVoid(oInventoryStatus.getToSchedule().tagNumber)) {
					stUpd.oPassedFromTagInfo = YFS_Inventory_Tag.newInstance(oEnv);

					stUpd.oPassedFromTagInfo = createInvTagFromSchedule(oEnv,
							oInventoryStatus.getToSchedule(),
							oInventoryStatus.oOrderLine.getItemDetails(false),
							oInventoryStatus.getTagCriteria());

					stUpd.oPassedFromTagInfo.setTag_Number(oInventoryStatus
							.getToSchedule().tagNumber);
					stUpd.oPassedFromSupply.setTag(stUpd.oPassedFromTagInfo);
				}
				if (oInventoryStatus.getToSchedule().shipByDate != null
						&& !YFCDateUtils.EQ(oInventoryStatus.getToSchedule().shipByDate,
								YFCDate.HIGH_DATE, true)) {
					stUpd.oPassedFromSupply.setShip_By_Date(oInventoryStatus
							.getToSchedule().shipByDate);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fills the increase side and returns whether one was set, under the same void checks as the
	 * from side.
	 */
	private static boolean fillToSupplyForSeller(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType,
			YFSInventoryStatusStruct oInventoryStatus) {

		String sShipNode = oInventoryStatus.sToShipNode;
		if (YFCUtils.isVoid(sShipNode)
				&& YFCUtils.compareStrings(oInventoryStatus.sToOrderStatus,
						"1500") < 0) {
			sShipNode = oInventoryStatus.sFromShipNode;
		}
		boolean bIncreaseSellerSupply = increaseSellerSupply(oEnv,
				oInventoryStatus.oOrderHeader.getChain_Type(),
				oInventoryStatus.sToOrderStatus,
				oInventoryStatus.sFromOrderStatus,
				oInventoryStatus.oOrderLine.getFob(),
				oInventoryStatus.sToChainedToLinedKey,
				oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
				oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
		if (!YFCUtils.isVoid(sSupplyType) && !YFCUtils.isVoid(sShipNode)
				&& bIncreaseSellerSupply) {
			stUpd.oPassedToSupply = YFS_Inventory_Supply.newInstance(oEnv);
			stUpd.oPassedToSupply.setSupply_Type(sSupplyType);
			stUpd.oPassedToSupply.setEta(oInventoryStatus.tToShipDate);
			stUpd.sShipNode = sShipNode;
			stUpd.oPassedToSupply.setSegment(oInventoryStatus.oOrderLine.getSegment());
			stUpd.oPassedToSupply.setSegment_Type(oInventoryStatus.oOrderLine.getSegment_Type());
			if (oInventoryStatus.getToSchedule() != null) {
				if (!YFCUtils.isVoid(oInventoryStatus.getToSchedule().tagNumber)) {
					stUpd.oPassedToTagInfo = YFS_Inventory_Tag.newInstance(oEnv);

					stUpd.oPassedToTagInfo = createInvTagFromSchedule(oEnv,
							oInventoryStatus.getToSchedule(),
							oInventoryStatus.oOrderLine.getItemDetails(false),
							oInventoryStatus.getTagCriteria());

					stUpd.oPassedToTagInfo.setTag_Number(oInventoryStatus
							.getToSchedule().tagNumber);
					stUpd.oPassedToSupply.setTag(stUpd.oPassedToTagInfo);
				}
				if (oInventoryStatus.getToSchedule().shipByDate != null
						&& !YFCDateUtils.EQ(oInventoryStatus.getToSchedule().shipByDate,
								YFCDate.HIGH_DATE, true)) {
					stUpd.oPassedToSupply.setShip_By_Date(oInventoryStatus
							.getToSchedule().shipByDate);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns false only when the node uses real-time DCM integration and both sides are gone
	 * after on-hand supply types are removed. It also nulls those sides in stUpd, so callers see
	 * the pruned struct.
	 */
	private static boolean shouldSupplyUpdatesBeDone(YFSContext oEnv,
			YFS_INVENTORY_UPDATE_STRUCT stUpd, YFS_INVENTORY_MAIN_STRUCT oInv) {
		boolean retVal = true;
		
		// For real-time DCM integrated nodes, on-hand supply changes are dropped
		YFSAvailabilityManager oAvl = INVFactory.getInstance()
				.getAvailabilityManager(oEnv, oInv.sOrganizationCode);
		// The node is looked up by stUpd.sShipNode, so the fill methods must have set it before
		// this is called.
		YFS_Ship_Node oNode = oAvl.getShipNode(oEnv, oInv, stUpd.sShipNode);
		if (YFCUtils.equals(oNode.getDcm_Integration_Real_Time(), "Y")) {
			if (stUpd.oPassedFromSupply != null) {
				YFS_Inventory_Supply_Type oSupplyType = stUpd.oPassedFromSupply
						.getSupplyTypeDefn(oEnv, false);
				if (YFCUtils.equals(oSupplyType.getOnhand_Supply(), "Y"))
					stUpd.oPassedFromSupply = null;
			}
			if (stUpd.oPassedToSupply != null) {
				YFS_Inventory_Supply_Type oSupplyType = stUpd.oPassedToSupply
						.getSupplyTypeDefn(oEnv, false);
				if (YFCUtils.equals(oSupplyType.getOnhand_Supply(), "Y"))
					stUpd.oPassedToSupply = null;
			}
			if (stUpd.oPassedFromSupply == null
					&& stUpd.oPassedToSupply == null)
				retVal = false;
		}

		return retVal;
	}

}
