package com.pelmevel.omp.business.order.manage;

import com.pelmevel.shared.dbi.YFS_Inventory_Item_Node_Cost;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.List;

/**
 * Validates and defaults a single order line against its header. Failures are raised as
 * YFCException carrying the order and line identifiers.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors,
        YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

    /**
     * Queues the line into the order's min/max structure map. checkItem tells the map whether
     * totals must be re-summed.
     */
    protected void doMgrOverMaxQtyStructActions(YFSContext oEnv, YFS_Order_Header oOrder, boolean validateAPIMode,
            YFS_Order_Line oLine, boolean bValidateDraftOrderMaxQty) {

        // If the item-UOM, group or quantity changes, the quantity totals
        // need to be re-summed.
        boolean checkItem = validateAPIMode || oOrder.hasChanged() || oLine.hasAttributeChanged("", "ItemID")
                || oLine.hasAttributeChanged("", "UnitOfMeasure") || oLine.hasAttributeChanged("", "ItemGroupCode")
                || oLine.hasAttributeChanged("", "OrderedQty");

        // A draft joins the map only while the caller asks for draft max-quantity checks and it is
        // not being confirmed. A draft being confirmed joins only when that flag is off. Non-draft
        // orders and API validation mode always join.
        if ((oOrder.isDraftOrder() && bValidateDraftOrderMaxQty && !oOrder.draftBeingConfirmed())
                || (!bValidateDraftOrderMaxQty && oOrder.draftBeingConfirmed()) || !oOrder.isDraftOrder()
                || validateAPIMode) {
            oOrder.appendOrderLineToMinMaxStructMap(oLine, checkItem, false);
        }
    }

    /**
     * Fills the line's weight UOM from the item, else from the enterprise. Fails with YFS10113
     * when the enterprise cannot be loaded.
     */
    private void setWeightUOM(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Item oItem)

    {
        String sWtUom = "";

        // Defaults the weight UOM when the line has none. It is also replaced when the item or UOM
        // changed in this request and the weight UOM did not, so a UOM left over from the previous
        // item is not kept. A weight UOM supplied together with the change is kept.
        if ((YFCUtils.isVoid(oLine.getItem_Weight_Uom()))
                || (!oLine.hasAttributeChanged("", "ItemWeightUOM") && (oLine.hasAttributeChanged("", "ItemID")
                        || oLine.hasAttributeChanged("", "UnitOfMeasure")))) {
            if (!YFCUtils.isVoid(oItem.getUnit_Weight_Uom())) {
                sWtUom = oItem.getUnit_Weight_Uom();
            } else {
                if (oOrder.getEnterprise(oEnv, false) == null)
                    throw new YFCException("YFS10113", oOrder.getEnterprise_Key());
                sWtUom = oOrder.getEnterprise(oEnv, false).getEnterpriseItemWeightUom();
            }
            oLine.setItem_Weight_Uom(sWtUom);
            // The item's unit weight is copied only when the line weight is zero, so a supplied
            // weight survives an item change.
            if (YFCDoubleUtils.equals(oLine.getItem_Weight(), 0.0)) {
                oLine.setItem_Weight(oItem.getUnit_Weight());
            }
        }
        return;
    }

    /**
     * A blank item ID is rejected with YFS10050.
     */
    public void validateItemId(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        if (YFCUtils.isVoid(oLine.getItem_Id())) {
            YFCException ex = new YFCException("YFS10050");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            throw ex;
        }
    }

    /**
     * An empty receiving node is accepted. A non-empty one must resolve to a ship node or YFS10371
     * is thrown.
     */
    public void validateLineReceivingNode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        cat.debug("<----------------- BEGIN validateLineReceivingNode -----------------> ");
        if (!YFCUtils.isVoid(oLine.getReceiving_Node())) {
            YFS_Ship_Node oShipNode = oLine.getReceiveShipnode();

            if (cat.isDebugEnabled())
                cat.debug("################### RECEIVE NODE###########:" + oLine.getReceiving_Node());

            if (oShipNode == null) {
                YFCException ex = new YFCException("YFS10371");
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("ReceivingNode", oLine.getReceiving_Node());
                ex.setAttribute("BuyerOrganizationCode", oOrder.getBuyer_Organization_Code());
                throw ex;
            }
        }
        cat.debug("<----------------- END validateLineReceivingNode -----------------> ");
    }

    /**
     * Derives the line or kit-line unit cost and currency from replacement or average cost, per
     * the order's costing rules.
     */
    public void setOrderLineUnitCost(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // Runs when the cost is not overridden, or for LK kit lines where the override is
        // disregarded. The order must also be non-draft or a quote.
        if ((!YFCUtils.equals(oLine.getIs_Cost_Overridden(), "Y")
                || (YFCUtils.equals(oLine.getKit_Code(), "LK")))
                && (!("Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())) || oOrder.isQuote())) {
            cat.debug("Inside setOrderLineUnitCost");
            String sValue = oOrder.getOrderRule(oEnv, "COSTING_METHOD");

            // Only COSTING_METHOD "02" sets any cost. Any other value leaves the line cost
            // untouched.
            if (YFCCommon.equals("02", sValue)) {
                cat.debug("Inside setOrderLineUnitCost1");
                sValue = oOrder.getOrderRule(oEnv, "STANDARD_COST_CALC");
                boolean bIsBaseCostIsReplacement = YFCCommon.equals("01", sValue);

                sValue = oOrder.getOrderRule(oEnv, "COSTING_METHOD");
                boolean isBaseCostIsAverage = YFCCommon.equals("02", sValue);

                if (cat.isDebugEnabled()) {
                    cat.debug("bIsBaseCostIsReplacement [" + bIsBaseCostIsReplacement);
                    cat.debug("isBaseCostIsAverage [" + isBaseCostIsAverage);
                }

                // Kit lines are costed per component. The parent line's unit cost is not set here
                // and ZeroUnitCost is never raised. Each component overwrites the parent's cost
                // currency, so the last costed component's currency is the one kept.
                if (YFCUtils.equals(oLine.getKit_Code(), "LK")
                        || YFCUtils.equals(oLine.getKit_Code(), "PK")) {
                    List kitLines = oLine.getKitLineList();
                    YFS_Order_Kit_Line oKitLine = null;

                    if (cat.isDebugEnabled())
                        cat.debug("kitLines.size() [" + kitLines.size());

                    for (int j = 0; j < kitLines.size(); j++) {
                        oKitLine = (YFS_Order_Kit_Line) kitLines.get(j);

                        // A unit cost passed in for the kit line is kept
                        // instead of being calculated.
                        if (oKitLine.hasAttributeChanged("", "UnitCost")) {
                            continue;
                        }

                        // The item's unit cost is used when positive, otherwise its computed unit
                        // cost. A failed or null item lookup falls back to a new item instead of
                        // failing the order.
                        if (bIsBaseCostIsReplacement) {
                            YFS_Item oKitItem = null;
                            try {
                                YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
                                oKitItem = oItemMgr.getItemDetails(oEnv, oLine.getOrder().getEnterprise_Key(),
                                        oKitLine.getItem_Id(), oKitLine.getProduct_Class(), oKitLine.getUom());
                            } catch (YFCException e) {
                                // fall back to an empty item
                                oKitItem = YFS_Item.newInstance(oEnv);
                            }

                            if (oKitItem == null) {
                                oKitItem = YFS_Item.newInstance(oEnv);
                            }

                            if (cat.isDebugEnabled()) {
                                cat.debug("oItem.getUnit_Cost() [" + oKitItem.getUnit_Cost());
                                cat.debug("oItem.getComputed_Unit_Cost() [" + oKitItem.getComputed_Unit_Cost());
                            }

                            if (oKitItem.getUnit_Cost() > 0.0) {
                                oKitLine.setUnit_Cost(oKitItem.getUnit_Cost());
                            } else {
                                oKitLine.setUnit_Cost(oKitItem.getComputed_Unit_Cost());
                            }

                            oLine.setCost_Currency(oKitItem.getCost_Currency());
                        } else if (!YFCCommon.isVoid(oLine.getShipnode_Key())) {
                            // average costing
                            YFS_Inventory_Item_Node_Cost oItemNode = getInvItemNode(oEnv, oKitLine.getItem_Id(),
                                    oKitLine.getProduct_Class(), oKitLine.getUom(), oLine.getShipnode_Key(),
                                    oLine.getOrder().getSellerOrganization().getInventory_Organization_Code());

                            // With no node cost record, the kit line keeps its current unit cost.
                            if (oItemNode != null) {
                                if (cat.isDebugEnabled())
                                    cat.debug("oItemNode.getUnit_Cost() [" + oItemNode.getUnit_Cost());

                                oKitLine.setUnit_Cost(oItemNode.getUnit_Cost());

                                oLine.setCost_Currency(oItemNode.getCost_Currency());
                            }
                        }
                    }
                }

                else {
                    if (bIsBaseCostIsReplacement) {
                        YFS_Item oItem = null;
                        try {
                            oItem = oLine.getItemDetails(false);
                        } catch (YFCException e) {
                            // fall back to an empty item
                            oItem = YFS_Item.newInstance(oEnv);
                        }

                        // A zero or negative item unit cost falls back to the computed unit cost.
                        if (oItem.getUnit_Cost() > 0.0) {
                            oLine.setUnit_Cost(oItem.getUnit_Cost());
                        } else {
                            oLine.setUnit_Cost(oItem.getComputed_Unit_Cost());
                        }

                        oLine.setCost_Currency(oItem.getCost_Currency());
                    } else if (isBaseCostIsAverage && !YFCCommon.isVoid(oLine.getShipnode_Key())) {
                        // average costing
                        YFS_Inventory_Item_Node_Cost oItemNode = getInvItemNode(oEnv, oLine.getItem_Id(),
                                oLine.getProduct_Class(), oLine.getUom(), oLine.getShipnode_Key(),
                                oLine.getOrder().getSellerOrganization().getInventory_Organization_Code());

                        // With no node cost record, the line keeps its current cost and currency.
                        if (oItemNode != null) {
                            oLine.setUnit_Cost(oItemNode.getUnit_Cost());

                            oLine.setCost_Currency(oItemNode.getCost_Currency());
                        }
                    }

                    // This applies to non-kit lines only. The header flag is only ever set to Y
                    // here, never cleared, so one zero-cost line marks the whole order.
                    if (YFCDoubleUtils.equals(oLine.getUnit_Cost(), 0.0)) {
                        oOrder.setAttribute("ZeroUnitCost", "Y");
                    }
                }
            }
        }
    }

    /**
     * Builds the line's XML shaped by the event template, looked up by enterprise and document
     * type. A missing template throws YFS10429. If the line yields no element, an empty document
     * is returned.
     */
    private static YFCDocument getEventDocument(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine,
            String sTranId, String sEventName) {
        YFCDataBuf oBuf = new com.pelmevel.yfc.util.YFCDataBuf();

        oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
        oBuf.append("DocumentType", oOrder.getDocument_Type());

        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventName,
                oBuf);
        if (sInTemplateXML == null) {
            YFCException ex = new YFCException("YFS10429");
            ex.setAttribute("EventName", sEventName);
            ex.setAttribute("TransactionId", sTranId);
            throw ex;
        }
        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
        YFCDocument outDoc = YFCDocument.createDocument();

        YFCElement lineNode = oLine.getXML(outDoc, templateRootNode);
        if (lineNode != null)
            outDoc.appendChild(lineNode);
        return outDoc;
    }

    /**
     * Callers treat a null result as no cost record for that item at the node.
     */
    public YFS_Inventory_Item_Node_Cost getInvItemNode(YFSContext oEnv, String sItemId, String sProductClass,
            String sUom, String sShipNode, String sOrganizationCode) {
        YFS_Inventory_Item_Node_Cost oItemNode = null;
        oItemNode = INVFactory.getInstance().getCostManager().getInvItemNode(oEnv, sItemId, sProductClass, sUom,
                sShipNode, sOrganizationCode);

        return oItemNode;
    }

    /**
     * The CARRY defaulting must run before the existence check so that a node taken from the
     * seller is validated too.
     */
    public void validateShipNode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        // A carried line with no node on either the header or the line takes the seller's own
        // node. This is allowed only when the seller is a node.
        if (YFCCommon.equals(oLine.getDelivery_Method(), "CARRY")
                && YFCUtils.isVoid(oOrder.getShip_Node()) && YFCUtils.isVoid(oLine.getShipnode_Key())) {
            if (!oOrder.getSellerOrganization().isNode()) {
                YFCException ex = new YFCException("YFS10048");
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("ShipNode", oLine.getShipnode_Key());
                throw ex;
            }
            oLine.setShipnode_Key(oOrder.getSellerOrganization().getNode().getShip_Node());
        }

        // Any ship node on the line, given or defaulted, must exist.
        if (!YFCUtils.isVoid(oLine.getShipnode_Key())) {
            YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oLine.getShipnode_Key());
            if (oShipNode == null) {
                YFCException ex = new YFCException("YFS10048");
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("ShipNode", oLine.getShipnode_Key());
                throw ex;
            }
        }

        // An outbound line with a serial number must name a ship node.
        if (!oOrder.isInbound() && !YFCCommon.isVoid(oLine.getSerial_No())
                && YFCCommon.isVoid(oLine.getShipnode_Key())) {
            YFCException ex = new YFCException("OMP11025");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("SerialNo", oLine.getSerial_No());
            ex.setAttribute("ShipNode", oLine.getShipnode_Key());
            throw ex;
        }

        /*
         * The ship node may not be changed on a line that has a current work
         * order associated to it.
         */
        if (!YFCCommon.isVoid(oOrder.getPropagatingFromWorkOrderKey()))
            return;

        // Lines in the PROD item group are exempt from the work order check below.
        if (YFCCommon.equals(oLine.getItem_Group_Code(), "PROD"))
            return;

        if (oLine.hasAttributeChanged("", "ShipNode") && !YFCCommon.isVoid(oLine.getCurrent_Work_Order_Key())) {
            YFCException ex = new YFCException("OMP11049");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ShipNode", oLine.getShipnode_Key());
            ex.setAttribute("CurrentWorkOrderKey", oLine.getCurrent_Work_Order_Key());
            throw ex;
        }
    }

    /**
     * A missing merge node is an error only for the parent of a dependent group under shipping
     * rule "02". A merge node that is set must exist, and failure reports YFS10048 as for ship
     * nodes.
     */
    public void validateMergeNode(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        if (YFCUtils.isVoid(oLine.getMerge_Node())) {
            if (YFCUtils.equals(oLine.getDependency_Shipping_Rule(), "02")
                    && "Y".equalsIgnoreCase(oLine.getParent_Of_Dependent_Group())) {
                YFCException ex = new YFCException("YFS10443");
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("DependencyShippingRule", oLine.getDependency_Shipping_Rule());
                ex.setAttribute("MergeNode", oLine.getMerge_Node());
                throw ex;
            }
        } else {
            YFS_Ship_Node oMergeNode = YCPFactory.getInstance().getShipNode(oEnv, oLine.getMerge_Node());
            if (oMergeNode == null) {
                YFCException ex = new YFCException("YFS10048");
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                ex.setAttribute("MergeNode", oLine.getMerge_Node());
                throw ex;
            }
        }
    }

    /**
     * The current work order key may not change while the line is scheduled but not yet delivered.
     */
    public void validateCurrentWorkOrder(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
        if (oLine.hasAttributeChanged("", "CurrentWorkOrderKey") && oLine.isScheduledButNotDelivered(oEnv)) {
            YFCException ex = new YFCException("OMP73_10004");
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("CurrentWorkOrderKey", oLine.getCurrent_Work_Order_Key());
            throw ex;
        }
    }
}
