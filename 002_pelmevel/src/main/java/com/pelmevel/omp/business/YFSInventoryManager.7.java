package com.pelmevel.omp.business;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.omp.YFSInventoryManagerInterface;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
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
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Moves buyer-side supply and decides whether seller-side demand and supply records need updating
 * when an order line changes status, node, date, item or schedule.
 */
public class YFSInventoryManager implements YFSInventoryManagerInterface, YFSConsts, YFSAPILiterals,
																		 YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns,INVRuleDefn{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSInventoryManager.class);

	/**
	 * Merges the per-item publish elements into one "Items" document. An empty map gives an empty
	 * Items root and leaves mapKeyData untouched.
	 */
	public static YFCDocument makeEventPublishData(YFSContext oEnv, Map mapItemPublishData, Map mapKeyData) {
		cat.beginTimer("makeEventPublishData") ;
		YFCElement eItemsElem = YFCDocument.createDocument("Items").getDocumentElement();
		Collection colItemElem= mapItemPublishData.values() ;
		Iterator oIter = colItemElem.iterator() ;
		while (oIter.hasNext()){
			YFCElement eTempElem = (YFCElement) oIter.next() ;
			eItemsElem.importNode(eTempElem);
			// This fills mapKeyData as a side effect. EnterpriseCode is set once, from the first
			// item element that has a child, and is never overwritten after that.
			if (YFCCommon.isVoid((String)mapKeyData.get("EnterpriseCode"))) {
				if (eTempElem.getFirstChild() != null) {
					mapKeyData.put("EnterpriseCode", eTempElem.getFirstChildElement().getAttribute("EnterpriseCode"));
				}
			}
		}
		if (cat.isVerboseEnabled()) cat.verbose("EventPublishData="+eItemsElem);
		cat.endTimer("makeEventPublishData");
		return eItemsElem.getOwnerDocument() ;
	}

	/**
	 * The buyer's supply moves from the type for the from status to the type for the to status.
	 * Each side is written only when its supply type and its receive node are both non-void.
	 */
	private static void updateSupplyForBuyer(YFSContext oEnv, YFSInventoryStatusStruct oInventoryStatus, Map mapItemPublishData, YFCElement eTemplate) {
        String sFromSupplyType = getBuyerSupplyType(	oEnv,
        		 										oInventoryStatus.oOrderHeader.getChain_Type(),
								 						oInventoryStatus.sFromOrderStatus,
                                                        oInventoryStatus.oOrderLine.getFob(),
                                                        oInventoryStatus.sFromChainedToLinedKey,
                                                        oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                                                        oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
        String sToSupplyType = getBuyerSupplyType(	oEnv,
        											oInventoryStatus.oOrderHeader.getChain_Type(),
			 										oInventoryStatus.sToOrderStatus,
                                                    oInventoryStatus.oOrderLine.getFob(),
                                                    oInventoryStatus.sToChainedToLinedKey,
                                                    oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                                                    oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
       	// If the order suppresses supply updates, the from side is dropped. Because of this,
       	// fillBuyerFromSupply returns false and only the to side can be written.
       	if(!YFCObject.isVoid(oInventoryStatus.getOrderHeaderKey()) && !YFCObject.isVoid(oInventoryStatus.getOrderSuppressSupplyUpdate())) {
       		if(YFCObject.equals(oInventoryStatus.getOrderSuppressSupplyUpdate(),"Y"))
       			sFromSupplyType=null;
       	}

        YCPFactory oFactory = (YCPFactory) YCPFactory.getInstance();
        YFS_INVENTORY_UPDATE_STRUCT stUpd = new YFS_INVENTORY_UPDATE_STRUCT();
        YFSAvailabilityManager oAvl;

        oAvl = (YFSAvailabilityManager) INVFactory.getInstance().getAvailabilityManager(oEnv,oFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getBuyer_Organization_Code()).getOrganization_Code());

        YFS_INVENTORY_MAIN_STRUCT oInv = oAvl.getInvMainStruct(oEnv, oInventoryStatus.sMoveToItemId,
                                                               oInventoryStatus.sMoveToUOM,
                                                               oInventoryStatus.oOrderLine.getProduct_Class(),
                                                               oInventoryStatus.oOrderLine.getSegment(),oInventoryStatus.oOrderLine.getSegment_Type(),
                                                               oInventoryStatus.sToReceiveNode,oInventoryStatus.tToDeliveryDate,
                                                               oFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code()).getOrganization_Code(),
                                                               oFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getEnterprise_Code()),   //Could be null
                                                               oFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getBuyer_Organization_Code()).getOrganization_Code(),
                                                               oFactory.getOrganization(oEnv, oInventoryStatus.oOrderHeader.getBuyer_Organization_Code()));
				// One update struct and one inventory struct are shared by every
				// callInventorySupplyUpdates call below. Any field set here carries into each of
				// those calls.
				oInv.sFromSource = oInventoryStatus.sFromSource;
                stUpd.oInv = oInv;
                stUpd.sAdjustmentType = "RECEIPT";
                stUpd.dQuantity = oInventoryStatus.dQty;
				stUpd.sAuditReference1 = oInventoryStatus.getOrderHeaderKey();
				stUpd.sAuditReference2 = oInventoryStatus.getOrderLineKey();
				stUpd.sAuditReference3 = oInventoryStatus.sReceiptHeaderKey;
				stUpd.sAuditReference4 = oInventoryStatus.sReceiptLineKey;
                stUpd.sOrderHeaderKey = oInventoryStatus.getOrderHeaderKey();
                stUpd.sOrderLineKey = oInventoryStatus.getOrderLineKey();
                stUpd.sOrderInvoiceKey = oInventoryStatus.sOrderInvoiceKey;
				stUpd.sTranKey = oInventoryStatus.sTranKey;
                // The cost is zero unless a receipt header key is present. With a receipt, the
                // order line's unit price is used.
                stUpd.dUnitCost = 0;
                if (!YFCUtils.isVoid(oInventoryStatus.sReceiptHeaderKey))   //The cost is picked from the order line.
                	stUpd.dUnitCost = oInventoryStatus.oOrderLine.getUnit_Price();
                stUpd.sCurrency = oInventoryStatus.oOrderHeader.getCurrency();
                stUpd.sSupplyReferenceType = oInventoryStatus.oOrderHeader.getDocument_Type();
                stUpd.sSupplyReference = oInventoryStatus.oOrderHeader.getOrder_No();
                stUpd.sSupplyLineReference = oInventoryStatus.getOrderLineKey();
                // Same node, item, UOM and product class on both sides. In that case the move is
                // sent as one update that carries both the from and the to supply.
                if (YFCUtils.equals(oInventoryStatus.sFromReceiveNode, oInventoryStatus.sToReceiveNode) &&
                	YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId) &&
                	YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM) &&
                	YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)) {
                	// The fill methods overwrite sShipNode. Here both receive nodes are equal, so
                	// the value stays the same whichever fill runs.
                	stUpd.sShipNode = oInventoryStatus.sFromReceiveNode;
                	boolean bFrom = fillBuyerFromSupply(oEnv, stUpd, sFromSupplyType, oInventoryStatus);
                	boolean bTo = fillBuyerToSupply(oEnv, stUpd, sToSupplyType, oInventoryStatus);
    				// The from-side item identity wins. The to-side values only fill fields that
    				// are still void. For example, from item "A" with a void UOM and to UOM "EA"
    				// gives item "A" with UOM "EA".
    				if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromItemId)) {
    					oInv.sItemId = oInventoryStatus.sMoveFromItemId;
    				}
    				if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromUOM)) {
    					oInv.sUOM = oInventoryStatus.sMoveFromUOM;
    				}
    				if (!YFCUtils.isVoid(oInventoryStatus.sMoveFromProductClass)) {
    					oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
    				}
    				if (YFCUtils.isVoid(oInv.sItemId) && !YFCUtils.isVoid(oInventoryStatus.sMoveToItemId)) {
    					oInv.sItemId = oInventoryStatus.sMoveToItemId;
    				}
    				if (YFCUtils.isVoid(oInv.sUOM) && !YFCUtils.isVoid(oInventoryStatus.sMoveToUOM)) {
    					oInv.sUOM = oInventoryStatus.sMoveToUOM;
    				}
    				if (YFCUtils.isVoid(oInv.sProductClass) && !YFCUtils.isVoid(oInventoryStatus.sMoveToProductClass)) {
    					oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
    				}

                	// Nothing is sent when neither side has both a supply type and a receive node.
                	if (bFrom || bTo)
						callInventorySupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, true, mapItemPublishData, eTemplate);
                } else {
                	// Something differs between the two sides, so the from supply and the to
                	// supply are posted as two separate updates. Each update is keyed by its own
                	// item, UOM and product class.
                	boolean bFrom = fillBuyerFromSupply(oEnv, stUpd, sFromSupplyType, oInventoryStatus);
                	// The suppress flag is checked again here. This keeps the from-side update
                	// from being posted when the flag is "Y".
                	if(!YFCObject.isVoid(oInventoryStatus.getOrderHeaderKey()) && !YFCObject.isVoid(oInventoryStatus.getOrderSuppressSupplyUpdate())) {
    	        		if(YFCObject.equals(oInventoryStatus.getOrderSuppressSupplyUpdate(),"Y"))
    	        			bFrom=false;
    	        	}
                	if (bFrom) {
        				oInv.sItemId = oInventoryStatus.sMoveFromItemId;
        				oInv.sUOM = oInventoryStatus.sMoveFromUOM;
        				oInv.sProductClass = oInventoryStatus.sMoveFromProductClass;
            			callInventorySupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, true, mapItemPublishData, eTemplate);
                	}
                	// The from supply is cleared before the to side is filled. Without this, the
                	// second update would carry the from supply again.
                	stUpd.oPassedFromSupply = null;
                	boolean bTo = fillBuyerToSupply(oEnv, stUpd, sToSupplyType, oInventoryStatus);
                	if (bTo) {
        				oInv.sItemId = oInventoryStatus.sMoveToItemId;
        				oInv.sUOM = oInventoryStatus.sMoveToUOM;
        				oInv.sProductClass = oInventoryStatus.sMoveToProductClass;
            			callInventorySupplyUpdates(oEnv, stUpd, oInv, oInventoryStatus, true, mapItemPublishData, eTemplate);
                	}
                }
	}

	/**
	 * Fills the from-side supply and sets the ship node to the from receive node. Returns false,
	 * and changes nothing, when the supply type or the from receive node is void.
	 */
	private static boolean fillBuyerFromSupply(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType, YFSInventoryStatusStruct oInventoryStatus) {
		if (!YFCUtils.isVoid(sSupplyType) && !YFCUtils.isVoid(oInventoryStatus.sFromReceiveNode)) {
			stUpd.oPassedFromSupply = (YFS_Inventory_Supply) YFS_Inventory_Supply.newInstance(oEnv);
			stUpd.oPassedFromSupply.setSupply_Type(sSupplyType);
			stUpd.oPassedFromSupply.setEta(oInventoryStatus.tFromDeliveryDate);
			stUpd.sShipNode = oInventoryStatus.sFromReceiveNode;
			String sSegment = null;
			String sSegmentType = null;
			// The old segment and segment type are used when they changed. This way the from-side
			// supply matches the record that was written under the earlier values.
			if(oInventoryStatus.hasOrderLineSegmentChanged()) {
				sSegment = oInventoryStatus.getOrderLineSegmentOldValue();
			}else {
				sSegment = oInventoryStatus.oOrderLine.getSegment();
			}
			if(oInventoryStatus.isOrderLineSegmentTypeChanged()) {
				sSegmentType = oInventoryStatus.getOrderLineSegmentTypeOldValue();
			}else {
				sSegmentType = oInventoryStatus.oOrderLine.getSegment_Type();
			}
			stUpd.oPassedFromSupply.setSegment(sSegment);
			stUpd.oPassedFromSupply.setSegment_Type(sSegmentType);
			// Tag info is attached only when the from schedule has a non-void tag number.
			if (oInventoryStatus.getFromSchedule() != null) {
				if (!YFCUtils.isVoid(oInventoryStatus.getFromSchedule().tagNumber)) {
					stUpd.oPassedFromTagInfo = (YFS_Inventory_Tag) YFS_Inventory_Tag.newInstance(oEnv);
					stUpd.oPassedFromTagInfo = createInvTagFromSchedule(oEnv, oInventoryStatus.getFromSchedule(), oInventoryStatus.oOrderLine.getItemDetails(false), oInventoryStatus.getTagCriteria());
					stUpd.oPassedFromTagInfo.setTag_Number(oInventoryStatus.getFromSchedule().tagNumber);
					stUpd.oPassedFromSupply.setTag(stUpd.oPassedFromTagInfo);
				}
				// a ship-by date equal to HIGH_DATE is not passed on
				if (oInventoryStatus.getFromSchedule().shipByDate != null && !YFCDateUtils.EQ(oInventoryStatus.getFromSchedule().shipByDate,YFCDate.HIGH_DATE,true))
					stUpd.oPassedFromSupply.setShip_By_Date(oInventoryStatus.getFromSchedule().shipByDate);
			}
			return true;
		}
		return false;
	}

	/**
	 * This mirrors fillBuyerFromSupply for the to side. It always uses the line's current segment
	 * and segment type, not the old values.
	 */
	private static boolean fillBuyerToSupply(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd, String sSupplyType, YFSInventoryStatusStruct oInventoryStatus) {
		if (!YFCUtils.isVoid(sSupplyType) && !YFCUtils.isVoid(oInventoryStatus.sToReceiveNode)) {
			stUpd.oPassedToSupply = (YFS_Inventory_Supply) YFS_Inventory_Supply.newInstance(oEnv);
			stUpd.oPassedToSupply.setSupply_Type(sSupplyType);
			stUpd.oPassedToSupply.setEta(oInventoryStatus.tToDeliveryDate);
			stUpd.oPassedToSupply.setSegment(oInventoryStatus.oOrderLine.getSegment());
			stUpd.oPassedToSupply.setSegment_Type(oInventoryStatus.oOrderLine.getSegment_Type());
			stUpd.sShipNode = oInventoryStatus.sToReceiveNode;

			if (oInventoryStatus.getToSchedule() != null) {
				if (!YFCUtils.isVoid(oInventoryStatus.getToSchedule().tagNumber)) {
					stUpd.oPassedToTagInfo = (YFS_Inventory_Tag) YFS_Inventory_Tag.newInstance(oEnv);
					stUpd.oPassedToTagInfo = createInvTagFromSchedule(oEnv, oInventoryStatus.getToSchedule(), oInventoryStatus.oOrderLine.getItemDetails(false), oInventoryStatus.getTagCriteria());
					stUpd.oPassedToTagInfo.setTag_Number(oInventoryStatus.getToSchedule().tagNumber);
					stUpd.oPassedToSupply.setTag(stUpd.oPassedToTagInfo);
				}
				// a ship-by date equal to HIGH_DATE is not passed on
				if (oInventoryStatus.getToSchedule().shipByDate != null && !YFCDateUtils.EQ(oInventoryStatus.getToSchedule().shipByDate,YFCDate.HIGH_DATE,true))
					stUpd.oPassedToSupply.setShip_By_Date(oInventoryStatus.getToSchedule().shipByDate);
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the seller demand must move. Bundle parents never move. A change in
	 * segment, segment type or min ship-by date always moves demand.
	 */
	private static boolean requiresSellerDemandUpdates(YFSContext oEnv, YFSInventoryStatusStruct oInventoryStatus){

            if( oInventoryStatus.oOrderLine.isBundleParent() ) {
                    return false;
            }

            if ( oInventoryStatus.hasOrderLineSegmentChanged() || oInventoryStatus.isOrderLineSegmentTypeChanged() ) {
                    return true;
            }

            if( oInventoryStatus.isOrderLineMinShipByDateChanged() ) {
            	return true;
            }

            String sFromDemandType = getSellerDemandType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
                                                         oInventoryStatus.sFromOrderStatus,
                                                         oInventoryStatus.oOrderLine.getFob(),
                                                         oInventoryStatus.sFromChainedToLinedKey,
                                                         oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                                                         oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
            String sToDemandType = getSellerDemandType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
                                                       oInventoryStatus.sToOrderStatus,
                                                       oInventoryStatus.oOrderLine.getFob(),
                                                       oInventoryStatus.sToChainedToLinedKey,
                                                       oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                                                       oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));

            // Demand also compares procure-from node, which the supply check does not. The ship
            // date comparison passes false here, while the supply check passes true.
            if( YFCUtils.equals(sFromDemandType, sToDemandType) &&
                YFCUtils.equals(oInventoryStatus.sFromShipNode, oInventoryStatus.sToShipNode) &&
                YFCDateUtils.EQ(oInventoryStatus.tFromShipDate, oInventoryStatus.tToShipDate,false) &&
                YFCUtils.equals(oInventoryStatus.sFromProcureFromNode, oInventoryStatus.sToProcureFromNode) &&
                YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId) &&
                YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM) &&
                YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)) {

                    // When everything else is equal, only the schedules can force a move. Two null
                    // schedules mean no move, and exactly one null schedule means a move.
                    if( oInventoryStatus.getFromSchedule()==null && oInventoryStatus.getToSchedule()==null ){
                            return false;
                    }

                    if( oInventoryStatus.getFromSchedule()==null || oInventoryStatus.getToSchedule()==null ){
                            return true;
                    }

                    // here both are non-null

                    return !YFCCommon.equals(oInventoryStatus.getFromSchedule().tagNumber, oInventoryStatus.getToSchedule().tagNumber);

            } else {
                    return true;
            }


    }

	/**
	 * Returns true when seller supply must be reduced at the from side or increased at the to
	 * side. Bundle parents never need it.
	 */
	private static boolean requiresSellerSupplyUpdates(YFSContext oEnv, YFSInventoryStatusStruct oInventoryStatus) {

		String sSellerSupplyReductionType, sSellerSupplyIncreaseType ;
        
        // This check comes before any supply type lookup, so bundle parents skip that work
        // entirely.
        if( oInventoryStatus.oOrderLine.isBundleParent() ) {
                return false;
        }
		sSellerSupplyReductionType = getSellerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),oInventoryStatus.sFromOrderStatus,oInventoryStatus.oOrderLine.getFob(), oInventoryStatus.sFromChainedToLinedKey,oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(), oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
			sSellerSupplyIncreaseType = getSellerSupplyType(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),oInventoryStatus.sToOrderStatus,oInventoryStatus.oOrderLine.getFob(), oInventoryStatus.sToChainedToLinedKey,oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(), oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));

		boolean bIncreaseToSellerSupply = increaseSellerSupply(oEnv, oInventoryStatus.oOrderHeader.getChain_Type(),
                                                               oInventoryStatus.sToOrderStatus,
                                                               oInventoryStatus.sFromOrderStatus,
                                                               oInventoryStatus.oOrderLine.getFob(),
                                                               oInventoryStatus.sToChainedToLinedKey,
                                                               oInventoryStatus.oOrderLine.getChained_From_Order_Line_Key(),
                                                               oInventoryStatus.oOrderHeader.getStatusInventoryTypes(oEnv, false));
		if (cat.isDebugEnabled()) {
			cat.debug("Seller reduction:"+sSellerSupplyReductionType+":Inc:"+sSellerSupplyIncreaseType+":From:"+oInventoryStatus.sFromShipNode+":To:"+oInventoryStatus.sToShipNode);
		}

 		// A segment or segment type change always forces an update, even if every other compared
 		// value is equal.
 		if ( oInventoryStatus.hasOrderLineSegmentChanged() || oInventoryStatus.isOrderLineSegmentTypeChanged() ) {
               return true;
        }
		
		if (YFCUtils.equals(sSellerSupplyReductionType, sSellerSupplyIncreaseType) &&
            YFCUtils.equals(oInventoryStatus.sFromShipNode, oInventoryStatus.sToShipNode) &&
            YFCDateUtils.EQ(oInventoryStatus.tFromShipDate, oInventoryStatus.tToShipDate,true) &&
            YFCUtils.equals(oInventoryStatus.sMoveFromItemId, oInventoryStatus.sMoveToItemId) &&
            YFCUtils.equals(oInventoryStatus.sMoveFromUOM, oInventoryStatus.sMoveToUOM) &&
            YFCUtils.equals(oInventoryStatus.sMoveFromProductClass, oInventoryStatus.sMoveToProductClass)) { //from and to node & date are same - ignore
			return false;
		} else {
			// Something differs, but no update is needed when nothing is added to seller supply
			// and there is no from-side type to reduce.
			if (!bIncreaseToSellerSupply && YFCUtils.isVoid(sSellerSupplyReductionType)) {
				if (cat.isDebugEnabled())
					cat.debug("bIncreaseToSellerSupply:"+bIncreaseToSellerSupply);
				return false;
			} else
				return true;
		}
	}

}
