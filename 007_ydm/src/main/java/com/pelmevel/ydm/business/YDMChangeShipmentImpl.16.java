package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YDMChangeShipmentImpl
    implements YDMChangeShipment, YSharedConsts,
    YCPConstants {

    private static YFCLogCategory _cat = YFCLogCategory
        .instance(YDMChangeShipmentImpl.class.getName());
    /**
     * Each value is a Double giving how much a line's actual quantity dropped in this call, as
     * filled in by doQtyUpdates.
     */
    private Map _oModifiedShipmentLineMap = new HashMap();// Map of ShipmentLine to reduced quantity


    /**
     * This is set once any line's actual quantity really changes and is never reset in this class.
     */
    private boolean dPerformTaskQUpdates = false;
    private boolean bIsAnyLineQtyReduced = false;

    private void validateOrder(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
        // Verify order line and release only if the order is available on the system.
        if (oShipmentLine.isOrderAvailableOnSystem()) {
            YFS_Order_Line oOrderLine =
                OMPFactory
                    .getInstance()
                    .getOrderManager()
                    .getOrderLine(
                        oEnv,
                        oShipmentLine.getOrder_Header_Key(),
                        Long.toString(oShipmentLine.getPrime_Line_No()),
                        Long.toString(oShipmentLine.getSub_Line_No()),
                        getTrimmedString(oShipmentLine.getOrder_Line_Key()),
                        "NONE");

            if (oOrderLine == null) {
                YFCException yex = new YFCException("YFS10009");
                yex.setAttribute("PrimeLineNo", Long.toString(oShipmentLine
                    .getPrime_Line_No()));
                yex.setAttribute("SubLineNo", Long.toString(oShipmentLine
                    .getSub_Line_No()));
                yex.setAttribute("OrderNo", oShipmentLine.getOrder_No());
                yex.setAttribute("OrderHeaderKey", oShipmentLine
                    .getOrder_Header_Key());
                yex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine
                    .getShipment_Line_No()));
                throw yex;
            }

            // A release number of 0 means there is no release, so only nonzero numbers are looked
            // up.
            if (!YFCCommon.equals(oShipmentLine.getRelease_No(), 0L)) {
                YFS_Order_Release oOrderRelease =
                    OMPFactory
                        .getInstance()
                        .getOrderRelease(
                            oEnv,
                            getTrimmedString(oShipmentLine.getOrder_Release_Key()),
                            oShipmentLine.getOrder_Header_Key(),
                            oShipmentLine.getRelease_No(),
                            "NONE");

                if (oOrderRelease == null) {
                    YFCException yex = new YFCException("YFS10128");
                    yex.setAttribute("ReleaseNo", Long.toString(oShipmentLine
                        .getRelease_No()));
                    yex.setAttribute("OrderNo", oShipmentLine.getOrder_No());
                    yex.setAttribute("OrderHeaderKey", oShipmentLine
                        .getOrder_Header_Key());
                    yex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine
                        .getShipment_Line_No()));
                    throw yex;
                }
            }


        }
    }

    private void canAddLineToShipment(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine,
        List<YFS_Order_Line_Schedule> usedOlsList) {
        
    	// No order-level checks are made when the order is not on the system, for components, or
    	// for bundle parents.
    	if (!getOrderAvailableOnSystemFlag()) {
    		return;
    	}

        if (!oShipmentLine.isOrderAvailableOnSystem()) {
            return;
        }

        if (oShipmentLine.isComponentLine() || oShipmentLine.isBundleParentLine()) {
            return;
        }
        
        // If above conditions are not true. We need to verify all order information.
        YFS_Shipment oShipment = oShipmentLine.getShipment();
        YFS_Order_Release oOrderRelease = null;
        YFS_Order_Line oOrderLine = null;
        YFS_Order_Header oOrderHeader =
            YDMCacheUtil.getOrderHeader(
                oEnv,
                oShipmentLine.getOrder_Header_Key());
        oOrderLine =
            YDMCacheUtil.getOrderLine(
                oEnv,
                oShipmentLine.getOrder_Line_Key(),
                oOrderHeader);
        if (!YFCObject.isVoid(oShipmentLine.getOrder_Release_Key())) {
            oOrderRelease =
                YDMCacheUtil.getOrderRelease(
                    oEnv,
                    oShipmentLine.getOrder_Release_Key(),
                    oOrderHeader);
        }

        if (_cat.isVerboseEnabled()) {
            _cat.verbose(
                "items : "
                    + oShipmentLine.getItem_Id()
                    + " "
                    + oOrderLine.getFulfilledItemID());
        }

        // Verify ShipNode details.
        String sShipNode = "";
        // The release's ship node takes precedence and the order line's is the fallback when it is
        // void. Receiving node and buyer receiving node follow the same rule below.
        if (oOrderRelease != null) {
            sShipNode = oOrderRelease.getShipnode_Key();
        }
        if (YFCObject.isVoid(sShipNode)) {
            sShipNode = oOrderLine.getShipnode_Key();
        }

        String sReceivingNode = "";
        String sBuyerReceivingNodeId = "";
        if (oOrderRelease != null) {
            sReceivingNode = oOrderRelease.getReceiving_Node();
            sBuyerReceivingNodeId = oOrderRelease.getBuyer_Receiving_Node_Id(); 
        }
        if (YFCObject.isVoid(sReceivingNode)) {
            sReceivingNode = oOrderLine.getReceiving_Node();
        }
        if (YFCObject.isVoid(sBuyerReceivingNodeId)) {
        	sBuyerReceivingNodeId = oOrderLine.getBuyer_Receiving_Node_Id();
        }

        boolean bIsReturn = oOrderHeader.isReturn();

        // The shipment attributes must match those of the order.
        if (!YFCObject.equals(oShipment.getEnterprise_Code(), oOrderHeader
            .getEnterprise_Key())) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "EnterpriseCode");
            oErrorDetails.put("Order EnterpriseCode", oOrderHeader
                .getEnterprise_Key());
            oErrorDetails.put("Shipment EnterpriseCode", oShipment
                .getEnterprise_Code());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (!YFCObject.equals(
            oShipment.getBuyer_Organization_Code(),
            oOrderHeader.getBuyer_Organization_Code())) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "BuyerOrganizationCode");
            oErrorDetails.put("Order BuyerOrganizationCode", oOrderHeader
                .getBuyer_Organization_Code());
            oErrorDetails.put("Shipment BuyerOrganizationCode", oShipment
                .getBuyer_Organization_Code());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (
            !YFCObject.equals(
                oShipment.getSeller_Organization_Code(),
                oOrderHeader.getSeller_Organization_Code())
                && !this.isOverrideReceivingNode()) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "SellerOrganizationCode");
            oErrorDetails.put("Order SellerOrganizationCode", oOrderHeader
                .getSeller_Organization_Code());
            oErrorDetails.put("Shipment SellerOrganizationCode", oShipment
                .getSeller_Organization_Code());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (!YFCObject.equals(
            oShipment.getDocument_Type(),
            oOrderHeader.getDocument_Type())) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "DocumentType");
            oErrorDetails.put("Order DocumentType", oOrderHeader
                .getDocument_Type());
            oErrorDetails.put("Shipment DocumentType", oShipment
                .getDocument_Type());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (!YFCObject.equals(oShipment.getShipnode_Key(), sShipNode) && !bIsReturn) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "ShipNode");
            oErrorDetails.put("Order ShipNode", sShipNode);
            oErrorDetails.put("Shipment ShipNode", oShipment.getShipnode_Key());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (bIsReturn && !YFCObject.equals(oShipment.getShipnode_Key(), sReceivingNode)) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "ShipNode");
            oErrorDetails.put("DocumentType", oShipment.getDocument_Type());
            oErrorDetails.put("Order ReceivingNode", sReceivingNode);
            oErrorDetails.put("Shipment ShipNode", oShipment.getShipnode_Key());
            throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (
            !YFCObject.equals(oShipment.getReceiving_Node(), sReceivingNode) && !bIsReturn
                && !this.isOverrideReceivingNode()) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "ReceivingNode");
            oErrorDetails.put("Order ReceivingNode", sReceivingNode);
            oErrorDetails.put(
                "Shipment ReceivingNode",
                oShipment.getReceiving_Node());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else if (
        	!YFCObject.equals(oShipment.getBuyer_Receiving_Node_Id(), sBuyerReceivingNodeId) && !bIsReturn
        	&& !this.isOverrideReceivingNode()) {
        	
        	Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "BuyerReceivingNodeId");
            oErrorDetails.put("Order BuyerReceivingNodeId", sBuyerReceivingNodeId);
            oErrorDetails.put(
                "Shipment BuyerReceivingNodeId",
                oShipment.getBuyer_Receiving_Node_Id());
            this.throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        }  else if (bIsReturn && !YFCObject.equals(oShipment.getReceiving_Node(), sShipNode)) {
            Map oErrorDetails = new HashMap();
            oErrorDetails.put("Name", "ReceivingNode");
            oErrorDetails.put("DocumentType", oShipment.getDocument_Type());
            oErrorDetails.put("Order ShipNode", sShipNode);
            oErrorDetails.put(
                "Shipment ReceivingNode",
                oShipment.getReceiving_Node());
            throwErrorForShipmentLine(
                oEnv,
                oShipmentLine,
                "YDM00082",
                oErrorDetails);
        } else {
            // Verify if the ItemID/UOM are same in shipment and order.
        	YFS_Order_Line_Schedule ols = getOrderLineScheduleForShipmentLine(oEnv, oShipmentLine,
        			usedOlsList, oOrderLine);
        	// Item and UOM come from the matched schedule when there is one, otherwise from the
        	// order line.
        	String itemId = ols == null ? oOrderLine.getItem_Id() : ols.getItem_Id();
        	String uom = ols == null ? oOrderLine.getUom() : ols.getUom();
            if (!YFCObject.equals(oShipmentLine.getItem_Id(), itemId)
        			|| !YFCObject.equals(oShipmentLine.getUom(), uom)) {
                Map oErrorDetails = new HashMap();
                // When both item and UOM differ, the name reported is ItemID.
                if (!YFCObject.equals(oShipmentLine.getItem_Id(), itemId)) {
                    oErrorDetails.put("Name", "ItemID");
                } else {
                    oErrorDetails.put("Name", "UnitOfMeasure");
                }
                oErrorDetails.put("Order ItemID", itemId);
                oErrorDetails.put("ShipmentLine ItemID", oShipmentLine
                    .getItem_Id());
                oErrorDetails.put("Order UnitOfMeasure", uom);
                oErrorDetails.put("ShipmentLine UnitOfMeasure", oShipmentLine
                    .getUom());
                this.throwErrorForShipmentLine(
                    oEnv,
                    oShipmentLine,
                    "YDM00199",
                    oErrorDetails);
            }
        }	
    }

    private void updateContainerDetail(
        YFSContext oEnv,
        YFS_Container_Details oContainerDetail,
        YFS_Shipment oShipment) {
        Map oErrorDetails = new HashMap();
        oErrorDetails.put(
            "ContainerDetailsKey",
            oContainerDetail.getContainer_Details_Key());
        validateActionForUpdate(
            oEnv,
            oContainerDetail,
            "ContainerDetail",
            oErrorDetails);
        // The delta is the new quantity minus the tracked old value, so 4 to 6 adds 2 and 6 to 4
        // subtracts 2. It is read before update().
        if (hasAttributeChanged(oContainerDetail, "Quantity")) {
            double dQtyToAdd =
                ((double) oContainerDetail.getQuantity()
                    - ((Double) oContainerDetail.getOldValue("Quantity"))
                        .doubleValue());
            updateShipmentContainerizedQty(oEnv, oShipment, dQtyToAdd);
        }
        oContainerDetail.update();
    }

    private void validateActionForUpdate(
        YFSContext oEnv,
        YFCEntity oObject,
        String sEntityName,
        Map oErrorDetails) {
        // The update path refuses entities marked Create. oErrorDetails is copied onto the
        // exception.
        if (YFCObject.equals(
            (Object) oObject.getAttrForXMLName("Action"),
            "Create"))
            {
            YFCException yex = new YFCException("YCP0051");
            yex.setAttribute("EntityName", sEntityName);
            yex.setAttribute("Action", "Create");
            yex.setAttributes(oErrorDetails);
            throw yex;
        }
    }

    private void updateShipmentLine(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine,
        Map oModifiedKitParentMap,
        List<YFS_Order_Line_Schedule> usedOlsList) {
        validateUpdateShipmentLine(oEnv, oShipmentLine);
        double dQtyAdded;
        double dOldQty = 0;
        if (hasAttributeChanged(oShipmentLine, "Quantity")) { // Check if Quantity has been modified.

            dQtyAdded = -1 * ((Double) oShipmentLine.getOldValue("Quantity")).doubleValue(); // Negated old quantity of the shipment line.
            dOldQty = -1 * dQtyAdded;
            double dKitQtyAdded = dQtyAdded;

            boolean bActualQuantityChanged = true;

            // An increase is first absorbed by the over ship quantity.
            if (oShipmentLine.getOver_Ship_Quantity() > 0) {
                double dIncreaseInQty = oShipmentLine.getQuantity() + dQtyAdded;
                if (dIncreaseInQty > 0) {
                    if (dIncreaseInQty >= oShipmentLine.getOver_Ship_Quantity()) {
                        if (dIncreaseInQty == oShipmentLine.getOver_Ship_Quantity()) {
                            bActualQuantityChanged = false;
                        }
                        oShipmentLine.setOver_Ship_Quantity(0);
                    } else {
                        oShipmentLine.setOver_Ship_Quantity(oShipmentLine
                            .getOver_Ship_Quantity()
                            - dIncreaseInQty);
                        bActualQuantityChanged = false;
                    }
                }
            }

            if (bActualQuantityChanged) {
                dPerformTaskQUpdates = true;

                // This backs out the old quantity plus any over ship quantity still on the line.
                // It must run before the new actual quantity is added back at 406, so the order
                // map receives a removal followed by an addition.
                dQtyAdded =
                    dQtyAdded + (-1 * oShipmentLine.getOver_Ship_Quantity());
                addShipmentLineToOrderMap( 
                    oEnv,
                    oShipmentLine,
                    dQtyAdded,
                    usedOlsList);
                // This compares the raw old and new quantities before dOldQty is redefined at 403,
                // so over ship is ignored here.
                if (dOldQty > oShipmentLine.getQuantity()) {
                    bIsAnyLineQtyReduced = true;
                }
                // From here on dOldQty means the old quantity including any remaining over ship,
                // so doQtyUpdates compares like with like against the actual quantity.
                dOldQty = -1 * dQtyAdded;

                dQtyAdded = oShipmentLine.getShipmentLineActualQuantity(); // Add the updated quantity to the order line.
                addShipmentLineToOrderMap(
                    oEnv,
                    oShipmentLine,
                    dQtyAdded,
                    usedOlsList);
            }
            // This also runs when the change was fully absorbed by over ship. In that case dOldQty
            // is still the plain old quantity, so only the original quantity adjustment in
            // doQtyUpdates can apply.
            doQtyUpdates(oEnv, oShipmentLine, dOldQty, bActualQuantityChanged);
            if (oShipmentLine.isParentLine() && !oShipmentLine.isBundleParentLine()) { // Record the quantity change of the Kit Parent Line.

                // The value stored is the plain quantity delta, new minus old, without any over
                // ship adjustment. Old 10, new 7 stores -3. Only kit parents are recorded, not
                // bundle parents.
                oModifiedKitParentMap.put(
                    oShipmentLine,
                    new Double(dKitQtyAdded + oShipmentLine.getQuantity()));

            }
        }
        oShipmentLine.update();
    }

    private void validateBundleHierarchyChange(
        YFSContext oEnv,
        YFS_Shipment oShipment) {
        // Bundle hierarchy changes are handled here only for shipments whose order is not on the
        // system. Lines whose order is on the system are skipped as well.
        if (YFCObject.equals(
            oShipment.getOrder_Available_On_System(),
            "Y")) {
            return;
        }
        for (Iterator oIter = oShipment.getShipmentLineList().iterator(); oIter
            .hasNext();) {
            YFS_Shipment_Line oShipmentLine =
                (YFS_Shipment_Line) oIter.next();
            if (oShipmentLine.isOrderAvailableOnSystem()) {
                continue;
            }
            if (!hasAttributeChanged(
                oShipmentLine,
                "ParentShipmentLineKey")) {
                continue;
            }

            YFS_Shipment_Line oOldBundleParent = null;
            // The previous parent key comes from change tracking. A void key means the line had no
            // bundle parent before.
            String sBundleParentLineKey =
                (String) oShipmentLine.getOldValue(
                    "",
                    "ParentShipmentLineKey");
            if (!YFCObject.isVoid(sBundleParentLineKey)) {
                oOldBundleParent =
                    oShipment.getShipmentLine(sBundleParentLineKey);
            }

            // The line was detached from its parent, so the old parent is checked for components
            // left.
            if (YFCObject.isVoid(oShipmentLine.getParent_Shipment_Line_Key())) {
                if (oOldBundleParent != null) {
                    processRemoveBundleComponent(
                        oEnv,
                        oShipmentLine,
                        oOldBundleParent);
                }
                continue;
            } else {
                YFS_Shipment_Line oNewBundleParent =
                    oShipment.getShipmentLine(oShipmentLine
                        .getParent_Shipment_Line_Key());
                // The new parent must exist on this shipment and must not be marked for deletion.
                if (oNewBundleParent == null || YFCObject.equals("Delete", oNewBundleParent.getAction())) {
                	Map oErrDtls = new HashMap();
                	oErrDtls.put("ParentShipmentLineKey", oShipmentLine.getParent_Shipment_Line_Key());
                    throwErrorForShipmentLine(oEnv, oShipmentLine, "YDM00073", oErrDtls);
                } 
                
                // An existing line can become a parent only if it is already a bundle parent. A
                // new line may become one.
                if (!oNewBundleParent.isNewRecord()
                    && !oNewBundleParent.isBundleParentLine()) {
                    Map oErrDtls = new HashMap();
                    oErrDtls.put("KitCode", oNewBundleParent.getKit_Code());
                    throwErrorForShipmentLine(
                        oEnv,
                        oNewBundleParent,
                        "YDM80_0004",
                        oErrDtls);
                }
                // An existing line that keeps the same parent needs no relinking.
                if (!oShipmentLine.isNewRecord()
                    && oNewBundleParent.equals(oOldBundleParent)) {
                    continue;
                }
                // The key is rewritten from the parent object and the in-memory link is set, so
                // both agree before the old parent is checked.
                oShipmentLine.setParent_Shipment_Line_Key(oNewBundleParent
                    .getShipment_Line_Key());
                oShipmentLine.setBundleParentLine(oNewBundleParent);
                if (oOldBundleParent != null) {
                    processRemoveBundleComponent(
                        oEnv,
                        oShipmentLine,
                        oOldBundleParent);
                }
            }
        }
    }

    private void processRemoveBundleComponent(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine,
        YFS_Shipment_Line oOldBundleParent) {
        // This raises an error when the old bundle parent has no component lines left.
        if (oOldBundleParent.getBundleComponentLineList().size() <= 0) {
            throwErrorForShipmentLine(
                oEnv,
                oOldBundleParent,
                "YDM80_0005",
                null);
        }
    }

    /**
     * dOldQty must be on the same basis as getShipmentLineActualQuantity. The shipment total moves
     * by the difference only when the actual quantity changed.
     */
    private void doQtyUpdates(
        YFSContext oEnv,
        YFS_Shipment_Line oShipmentLine,
        double dOldQty,
        boolean bActualQtyChanged) {
        if (bActualQtyChanged) {
            updateShipmentTotQty(
                oEnv,
                oShipmentLine,
                oShipmentLine.getShipment(),
                oShipmentLine.getShipmentLineActualQuantity() - dOldQty);
        }
        if (YFCDoubleUtils.lessThan(
            oShipmentLine.getShipmentLineActualQuantity(),
            dOldQty)) {
            // A reduction is recorded only for a real change. With old 10 and an actual quantity
            // of 7, 3.0 is stored for this line and replaces any earlier entry.
            if (bActualQtyChanged) {
                _oModifiedShipmentLineMap.put(
                    oShipmentLine,
                    new Double(
                        dOldQty
                            - oShipmentLine.getShipmentLineActualQuantity()));
            }
        } else {
            // Reached when the actual quantity did not fall. The original quantity grows by the
            // raw quantity change, for example new 13 after old 10 adds 3. This happens even when
            // the increase was absorbed by over ship.
            oShipmentLine.setOriginal_Quantity(oShipmentLine
                .getOriginal_Quantity()
                + oShipmentLine.getQuantity()
                - dOldQty);
        }
    }

    /**
     * This returns true only if the attribute is in the entity's changed set for the current
     * checkpoint. An empty set gives false.
     */
    private boolean hasAttributeChanged(YFCEntity oEntity, String sAttribute) {
        Set aChangedAttributes =
            oEntity.getChangedAttributes(getCheckPointId());
        boolean bChangedFlag = false;
        for (Iterator iIter = aChangedAttributes.iterator(); iIter.hasNext();) {
            if (YFCObject.equals(iIter.next(), sAttribute)) {
                bChangedFlag = true;
                break;
            }
        }
        return bChangedFlag;
    }


}
