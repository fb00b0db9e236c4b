package com.pelmevel.omp.business;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVInventoryEventDataManager;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSInventoryManagerInterface;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSInventoryManager
    implements YFSInventoryManagerInterface, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, INVRuleDefn {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSInventoryManager.class);

    /**
     * An adjustment type on the status always wins. Otherwise it is RETURN for return orders and
     * SHIPMENT for all others.
     */
    private static void setAdjustmentTypeOnInventoryStruct(YFS_INVENTORY_MAIN_STRUCT oFromInv, YFSInventoryStatusStruct oInventoryStatus) {
        if (YFCUtils.isVoid(oInventoryStatus.sAdjustmentType)) {
            //Updating the on hand based on order status change. Set the adjustment type as return or shipment.
            if (oInventoryStatus.oOrderHeader.isReturn())
                oFromInv.sAdjustmentType = "RETURN";
            else
                oFromInv.sAdjustmentType = "SHIPMENT";
        } else oFromInv.sAdjustmentType = oInventoryStatus.sAdjustmentType;
        if (cat.isDebugEnabled())
            cat.debug("Adjustment :" + oFromInv.sAdjustmentType);
    }

    /**
     * Checks run cheapest first: externally kept availability, the IBA rule flag, node and item
     * permission, and finally the target status.
     */
    private static void triggerIBARunRequiredIfNeeded(YFSContext oEnv,
                                                      YFSInventoryStatusStruct oInventoryStatus,
                                                      YFS_INVENTORY_MAIN_STRUCT oInv) {
        if (oInv.bExternalAvailability)
            return;

        if (!oInv.bUseIBARule) {
            cat.debug("Not using IBA.");
            return;
        }

        // isIBAAllowed also loads oInv.oInventoryItem whenever the node check passes, even if the
        // status check below then fails.
        if (!isIBAAllowed(oEnv,oInv))
            return;

        // Prefix matching means any sub-status under these two codes also triggers the run.
        if (!YFCCommon.isVoid(oInventoryStatus.sToOrderStatus) && (oInventoryStatus.sToOrderStatus.startsWith("9000") || oInventoryStatus.sToOrderStatus.startsWith("1300"))) {
            OMPFactory.getInstance().getIBATriggerManager().triggerIBARunRequired(oEnv,
                                                                                  oInv.oOrganization.getInventory_Organization_Code(),
                                                                                  oInv.sItemId,
                                                                                  oInv.sUOM,
                                                                                  oInv.sProductClass,
                                                                                  oInv.sShipNode);
        } else if (cat.isDebugEnabled())
            cat.debug("Status is not canceled or backordered. Status:" + oInventoryStatus.sToOrderStatus);
    }

    /**
     * An empty ship node skips the node check. The item check passes when no item details are
     * found.
     */
    private static boolean isIBAAllowed(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv) {
        if (!YFCCommon.isVoid(oInv.sShipNode)) {
            YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, oInv.sShipNode);
            if (!YFCCommon.equals(oNode.getIs_IBA_Allowed(), "Y")) {
                if (cat.isDebugEnabled())
                    cat.debug("Node " + oInv.sShipNode + " is not allowed for IBA.");
                return false;
            }
        }
        oInv.oInventoryItem =
                INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode).getInventoryItem(oEnv, oInv);

        YFS_Item oItem =
                YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oInv.oInventoryOrgItemXref.sOrganizationCode,
                                                                         oInv.oInventoryOrgItemXref.sItemId,
                                                                         oInv.oInventoryOrgItemXref.sProductClass,
                                                                         oInv.oInventoryOrgItemXref.sUOM);
        if (oItem != null && !YFCCommon.equals(oItem.getIs_IBA_Allowed(), "Y")) {
            if (cat.isDebugEnabled())
                cat.debug("Item is not allowed for IBA. ItemID:" + oItem.getItem_Id() + " UOM:" + oItem.getUom());
            return false;
        }
        return true;
    }

    /**
     * Works out how much of dQtyToAdjust is already covered by reduction records on the order
     * line: reservations with a negative allocated quantity, the same demand type, a from-schedule
     * match and nothing left to allocate. Whatever is counted is consumed from those records, so a
     * later call cannot count it again. The result is never more than dQtyToAdjust.
     */
    private static double getQtyReductionDueToReservations(YFSContext oEnv,
                                                           YFSInventoryStatusStruct oStatus,
                                                           String sDemandType,
                                                           double dQtyToAdjust,
                                                           boolean bForProcurement) {
        double dQtyReduced = 0.0;
        double dQtyRemaining = dQtyToAdjust;
        Iterator i = oStatus.oOrderLine.getOrderLineReservationList().iterator();
        while (i.hasNext()) {
            YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation)i.next();
            //Check if it is a Reduction record (which would have allocated quantity less than zero as indicator of decrease)
            if (oRsv.getAllocatedQuantity() < 0.0 && !YFCCommon.isVoid(oRsv.getDemand_Type()) &&
                oRsv.getDemand_Type().equals(sDemandType) &&
                oRsv.compareTo(oStatus.getFromSchedule().tagNumber, oStatus.getFromSchedule().procureFromNode,
                               oStatus.getFromSchedule().shipNode, oStatus.getFromSchedule().expectedShipmentDate,
                               oStatus.oOrderLine, bForProcurement, false) == 0 &&
                oRsv.getQuantity() - oRsv.getAllocatedQuantity() <= 0.0) {
                // A reduction record stores the reduced amount as a negative allocation, so
                // negating it gives a positive quantity.
                double dQtyAlreadyReduced = -oRsv.getAllocatedQuantity();
                if (dQtyAlreadyReduced > 0.0) {
                    // Takes no more than is still needed. With records holding 3 and 4 already
                    // reduced and dQtyToAdjust 5, the first gives 3 and the second 2, the method
                    // returns 5, and the second record keeps 2.
                    double dQtyToReduceBy = Math.min(dQtyAlreadyReduced, dQtyRemaining);
                    dQtyReduced += dQtyToReduceBy;
                    dQtyRemaining -= dQtyToReduceBy;
                    //Reduce the Quantity on Reduction Record itself 
                    oRsv.consumeQuantities(-dQtyToReduceBy);
                }
            }
        }
        return dQtyReduced;
    }

    /**
     * Adjusts demand for each kit component instead of the kit. Each component gets an inventory
     * struct at the parent's node, segment and ship date, and its demand changes by dChangeQty
     * times kitQty: 2 kits at kitQty 3 give 6 units. A null or empty list does nothing.
     */
    private static void adjustKitDemand(YFSContext oEnv, List<YFSInventoryStatusStruct.YFSInventoryKitLine> colKitItem,
                                        YFS_INVENTORY_MAIN_STRUCT oInv, String sDemandType, double dChangeQty, 
                                        YFSInventoryStatusStruct oInventoryStatus,
                                        Map mapItemPublishData,
                                        YFCElement eTemplate,
                                        boolean bFromInv) {
        YFSAvailabilityManager oAvailMrg = INVFactory.getInstance().getAvailabilityManager(oEnv, oInv.sOrganizationCode);
        YFSInventoryUpdate oInvUpd = INVFactory.getInstance().getInventoryUpdate(oEnv, oInv.sOrganizationCode);

        // One demand record is built from the parent and reused for every component. Its min ship
        // by date, and its item key when an item is inserted, are overwritten on each pass.
        YFS_Inventory_Demand oNewDemand = oAvailMrg.constructDemandFromInput(oEnv, oInv, sDemandType);

        YFS_INVENTORY_MAIN_STRUCT oChildInv = new YFS_INVENTORY_MAIN_STRUCT();
        if (colKitItem != null && !colKitItem.isEmpty()) {
            for (int i = 0; i < colKitItem.size(); i++) {
                YFSInventoryStatusStruct.YFSInventoryKitLine oKitLine = colKitItem.get(i);
                oChildInv = oAvailMrg.getInvMainStruct(oEnv, oKitLine.itemId, oKitLine.uom,
                                                       oKitLine.productClass, oInv.sSegment, oInv.sSegmentType,
                                                       oInv.sShipNode, oInv.tRequiredShipDate,
                                                       oInv.sItemOrganizationCode, oInv.oItemOrganization,
                                                       oInv.sOrganizationCode, oInv.oOrganization);

                oChildInv.oInventoryItem =
                        oAvailMrg.getInventoryItem(oEnv, oChildInv);

                // A component with no inventory item record gets one inserted, unless its
                // availability is kept externally.
                if (oChildInv.oInventoryItem == null &&
                    !oChildInv.bExternalAvailability) {
                    oChildInv.oInventoryItem =
                            oInvUpd.insertInventoryItem(oEnv, oChildInv.oInventoryOrgItemXref.sOrganizationCode,
                                                        oChildInv.oInventoryOrgItemXref.sItemId,
                                                        oChildInv.oInventoryOrgItemXref.sUOM,
                                                        oChildInv.oInventoryOrgItemXref.sProductClass);
                    oNewDemand.setInventory_Item_Key(oChildInv.oInventoryItem.getInventory_Item_Key());
                }

                // Components inherit the parent's tag, order attributes, demand-detail flag,
                // source and IBA flag, so their demand is recorded the same way as the parent's
                // would be.
                oChildInv.sTagNumber = oInv.sTagNumber;
                oChildInv.oTag = oInv.oTag;
                oChildInv.copyOrderAttributes(oInv);
                oChildInv.bInsertDemandDetails = oInv.bInsertDemandDetails;
                oChildInv.sFromSource = oInv.sFromSource;
                oChildInv.bUseIBARule = oInv.bUseIBARule;
                
                YFS_Item oComponentItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oChildInv.oInventoryOrgItemXref.sOrganizationCode,
                                                                         oChildInv.oInventoryOrgItemXref.sItemId,
                                                                         oChildInv.oInventoryOrgItemXref.sProductClass,
                                                                         oChildInv.oInventoryOrgItemXref.sUOM);
                setMinShipByDateOnINVStruct(oEnv, oChildInv, oInventoryStatus, oComponentItem, bFromInv,oInv);
                oNewDemand.setMin_Ship_By_Date(oChildInv.tMinShipByDate);
                // Publish data is gathered only for a node whose inventory is kept externally. A
                // null map turns publishing off.
                if(!YFCUtils.isVoid(oNewDemand.getShipnode_Key()) && YFSInventoryManager.isInventoryExternallyMaintained(oEnv, oNewDemand.getShipnode_Key()) && mapItemPublishData != null) {
                	String sSupplyType = YFSInventoryManager.getSellerSupplyType(oEnv, 
                								oInventoryStatus.oOrderHeader.getChain_Type(),
                								oInventoryStatus.sFromOrderStatus,
                								oInventoryStatus.oOrderLine.getFob(),
                								oInventoryStatus.sFromChainedToLinedKey,
                								oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                								oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
                    // The published quantity is the same scaled quantity that adjustDemand applies
                    // next.
                    getAndPutDemandPublishDataToMap(oEnv, oChildInv, oNewDemand, (dChangeQty * oKitLine.kitQty), sSupplyType, mapItemPublishData, eTemplate);
                }
                oInvUpd.adjustDemand(oEnv, oChildInv, oNewDemand, (dChangeQty * oKitLine.kitQty));
                               
                //Trigger IBA Rule for kit components
                triggerIBARunRequiredIfNeeded(oEnv,oInventoryStatus, oChildInv);
            }
        }
    }

	/**
	 * Same as the overload below with no supply type, so the publish data carries no SupplyType
	 * attribute.
	 */
	public static void getAndPutDemandPublishDataToMap(YFSContext oEnv, 
														YFS_INVENTORY_MAIN_STRUCT oInv, 
														YFS_Inventory_Demand oDemand,
														double dChangeQty,
														Map mapItemPublishData,
														YFCElement eTemplate) {
		getAndPutDemandPublishDataToMap(oEnv,
							oInv,
							oDemand,
							dChangeQty,
							null,
							mapItemPublishData,
							eTemplate);
	}

    public static void getAndPutDemandPublishDataToMap(YFSContext oEnv, 
														YFS_INVENTORY_MAIN_STRUCT oInv,
														YFS_Inventory_Demand oDemand, 
														double dChangeQty,
														String sSupplyType,
														Map mapItemPublishData,
														YFCElement eTemplate) {
        INVInventoryEventDataManager oInvEventDataMrg = INVFactory.getInstance().getINVEventDataManager();
        YFCElement ePublishData = oInvEventDataMrg.getDemandChangePublishedData(oEnv, oInv,oDemand,dChangeQty, "INVENTORY_CHANGE",
                                                                                "EXTERNAL_DEMAND_CHANGE");
		// SupplyType is added only when a value is given.
		if (!YFCCommon.isVoid(sSupplyType)) {
			ePublishData.setAttribute("SupplyType", sSupplyType);
		}
        if (cat.isDebugEnabled())
        	cat.debug("Publish Data " + ePublishData.getString());
        // The entry is keyed by organization, item, UOM and product class.
        addEventPublishDataToMap(oEnv, oInv.sOrganizationCode, oInv.sItemId, oInv.sUOM, oInv.sProductClass,mapItemPublishData,ePublishData, eTemplate);
    }	

    /**
     * Decides separately whether the from status and the to status each need a procurement supply
     * update. If node, item, UOM and product class are all unchanged, one combined update carries
     * both sides; otherwise each side gets its own call. In the split case oInv's item, UOM and
     * product class are overwritten, so the caller sees the to-side values afterward if the to
     * side ran.
     */
    private static void updateProcurementSupply(YFSContext oEnv, YFS_INVENTORY_MAIN_STRUCT oInv, YFSInventoryStatusStruct oInventoryStatus,
													Map mapItemPublishData,
													YFCElement eTemplate) {
    	YFS_INVENTORY_UPDATE_STRUCT stUpd = new YFS_INVENTORY_UPDATE_STRUCT();
        stUpd.oInv = oInv;
        stUpd.bValidateTagInfo = false;
        if(YFCUtils.isVoid(oInventoryStatus.sAdjustmentType))
            stUpd.sAdjustmentType = "ADJUSTMENT";
        if (cat.isDebugEnabled())
            cat.debug("Adjustment :" + stUpd.sAdjustmentType);
        // The same status quantity is used for the from side and the to side.
        stUpd.dQuantity = oInventoryStatus.dQty;
        stUpd.sAuditReference1 = oInventoryStatus.getOrderHeaderKey();
        stUpd.sAuditReference2 = oInventoryStatus.getOrderLineKey();
        stUpd.sOrderHeaderKey = oInventoryStatus.getOrderHeaderKey();
        stUpd.sOrderLineKey = oInventoryStatus.getOrderLineKey();
        stUpd.sOrderInvoiceKey = oInventoryStatus.sOrderInvoiceKey;
        stUpd.sTranKey = oInventoryStatus.sTranKey;
        stUpd.sOriginalProductClass = oInventoryStatus.sMoveFromProductClass; //Set original Product Class also
        stUpd.sSupplyReferenceType = oInventoryStatus.oOrderHeader.getDocument_Type();
        stUpd.sSupplyReference = oInventoryStatus.oOrderHeader.getOrder_No();
        stUpd.sSupplyLineReference = oInventoryStatus.getOrderLineKey();

        String sProcurementSupplyType =
                YCPFactory.getInstance().getDocument(oEnv, oInventoryStatus.oOrderHeader.getDocument_Type()).getProcurementPlacedSupplyType();
		// Each side is judged on its own status and procure-from node. If neither needs it,
		// nothing is updated.
		boolean bFrom = isProcurementInventoryUpdateNeeded(oEnv, oInventoryStatus.sFromOrderStatus, oInventoryStatus.sFromProcureFromNode);
		boolean bTo = isProcurementInventoryUpdateNeeded(oEnv, oInventoryStatus.sToOrderStatus, oInventoryStatus.sToProcureFromNode);
	     
	    if(YFCUtils.equals(oInventoryStatus.sFromShipNode, oInventoryStatus.sToShipNode) &&
	    		YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId) &&
	    		YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM) &&
	    		YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)) {
	    	//Performing a single update as FROM and TO ShipNode and Item is the same
	    	stUpd.sShipNode = oInventoryStatus.sFromShipNode;
	    	// Both fill calls write into the same stUpd, so the from and to supply go out in a
	    	// single call.
	    	if(bFrom) {
	    	    fillFromProcurementSupply(oEnv, stUpd, sProcurementSupplyType, oInventoryStatus);
	    	}
	    	if(bTo) {
	    		fillToProcurementSupply(oEnv, stUpd, sProcurementSupplyType, oInventoryStatus);
	    	}
	    	if(bFrom||bTo) {
		        callProcurementSupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, false, mapItemPublishData, eTemplate);
	    	}
	    } else {
	    	//Performing a separate update as FROM and TO ShipNode or Item is the different
	    	if(bFrom) {
			    fillFromProcurementSupply(oEnv, stUpd, sProcurementSupplyType, oInventoryStatus);
	    		// An empty move-from value leaves the corresponding field of oInv unchanged.
	    		if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromItemId))
	    			oInv.sItemId = oInventoryStatus.sMoveFromItemId;
	    		if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromUOM))
	    			oInv.sUOM = oInventoryStatus.sMoveFromUOM;
	    		if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass))
	    			oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
		        callProcurementSupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, false, mapItemPublishData, eTemplate);
	    	}
	    	if(bTo) {
	    		// Clears the from supply set by the from-side call, so the second call carries
	    		// only the to side.
	    		stUpd.oPassedFromSupply = null;
	    		fillToProcurementSupply(oEnv, stUpd, sProcurementSupplyType, oInventoryStatus);
	    		if (!YFCUtils.isVoid(oInventoryStatus.sMoveToItemId))
	    			oInv.sItemId = oInventoryStatus.sMoveToItemId;
	    		if (!YFCUtils.isVoid(oInventoryStatus.sMoveToUOM))
	    			oInv.sUOM = oInventoryStatus.sMoveToUOM;
	    		if (!YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass))
	    			oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
		        callProcurementSupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, false, mapItemPublishData, eTemplate);
	    	}
	    }
    }
    
	/**
	 * Builds the from-side supply of the given type for the from ship node, with a LOW_DATE ETA.
	 * Its ship by date falls back to HIGH_DATE when the from schedule has none.
	 */
	private static void fillFromProcurementSupply(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd,
													String sSupplyType,
													YFSInventoryStatusStruct oInventoryStatus) {
		String sShipNode = oInventoryStatus.sFromShipNode;
  		stUpd.oPassedFromSupply = YFS_Inventory_Supply.newInstance(oEnv);
  		stUpd.oPassedFromSupply.setSupply_Type(sSupplyType);
  		stUpd.oPassedFromSupply.setEta(YDate.LOW_DATE);
  		stUpd.sShipNode = sShipNode;
  		if (oInventoryStatus.getToSchedule() != null) {
  			if(!YFCUtils.isVoid(oInventoryStatus.getFromSchedule().tagNumber)) {
		        stUpd.oPassedFromTagInfo =
			            YFS_Inventory_Tag.newInstance(oEnv);
                stUpd.oPassedFromTagInfo =
                        createInvTagFromSchedule(oEnv, oInventoryStatus.getFromSchedule(), oInventoryStatus.oOrderLine.getItemDetails(false), oInventoryStatus.getTagCriteria());
                stUpd.oPassedFromTagInfo.setTag_Number(oInventoryStatus.getToSchedule().tagNumber);
    				stUpd.oPassedFromSupply.setTag(stUpd.oPassedFromTagInfo);
  			}
 	        // A HIGH_DATE ship by date is not copied, because the default below sets the same
 	        // value.
 	        if (oInventoryStatus.getFromSchedule().shipByDate != null && !YFCDateUtils.EQ(oInventoryStatus.getFromSchedule().shipByDate,YFCDate.HIGH_DATE, true))
 	    	  stUpd.oPassedFromSupply.setShip_By_Date(oInventoryStatus.getFromSchedule().shipByDate);
  		}
        if (YFCCommon.isVoid(stUpd.oPassedFromSupply.getShip_By_Date()))
      	  stUpd.oPassedFromSupply.setShip_By_Date(YDate.HIGH_DATE);
		
	}
}
