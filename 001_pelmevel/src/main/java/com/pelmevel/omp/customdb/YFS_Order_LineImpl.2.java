package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.charges.YFSLineChargeTotals;
import com.pelmevel.omp.business.order.charges.YFSTaxTotals;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.YFSLinePriceSummary;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper,
        YCPTransitCalculationInterface, YSharedAPILiterals {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);
    /**
     * The price summary is filled by doTotals. Until it is set, the summary-based getters return
     * 0.
     */
    private YFSLinePriceSummary oLinePriceSummary = null;

    /**
     * A null node never matches. Otherwise the node's address is compared with the line's ship-to
     * address.
     */
    private boolean shipToKeySameAsReceivingNodeKey(YFSContext oEnv, YFS_Ship_Node oExistingNode) {
        if (oExistingNode == null) {
            return false;
        }
        if (YSCMultiSchemaHelper.equals(oExistingNode.getShipNodePersonInfo(), getShipToAddress())) {
            return true;
        }
        return false;
    }

    /**
     * The node must be non-null. Returns null when the node has no address of its own.
     */
    public YFS_Person_Info getReceivingNodeAddress(YFS_Ship_Node oNode) {

        if (oNode.getShipNodePersonInfo() != null) {
            YFS_Person_Info piForOrder = YSCFactory.getInstance().getUpdatedPersonInfo((YFSContext) this.getDBContext(),
                    oNode.getShipNodePersonInfo(), this.getTableName());
            return piForOrder;
        }
        return null;
    }

    /**
     * The release key is stored as the FilterReleaseKey attribute.
     */
    public void setOrderReleaseKey(String sReleaseKey) {
        setAttribute("FilterReleaseKey", sReleaseKey);
    }

    /**
     * The lazy load runs first so the new record is added to a populated list and not to one that
     * would later be rebuilt. The record is linked to this line and its header and is added to the
     * header's list as well.
     */
    public void addNewStatusRec(YFS_Order_Release_Status oStatus) {
        if (getLineStatus() == null) {
            getStatusCollection();
        }
        if (getLineStatus() != null) {
            getLineStatus().add(oStatus);
            oStatus.setOrderLine(this);
            oStatus.setOrderHeader(this.getOrder());
            this.getOrder().getStatusCollection().add(oStatus);
        }
    }

    public void resetStatusCollection() {
        this.setLineStatus(null);
    }

    /**
     * The line's status list is built lazily from the header's collection. It is set to an empty
     * list before being populated, so a line with no order keeps an empty, non-null list.
     */
    public List getStatusCollection() {
        cat.debug("entered getstatuscollection  -------");
        if (getLineStatus() == null) {
            setLineStatus(new ArrayList());
            YFSContext oEnv = (YFSContext) this.getDBContext();
            if (this.getOrder() != null)
                populateStatusRecordFromHeader(oEnv, this.getLineStatus(), this.getOrder().getStatusCollection(),
                        false);
        }

        return getLineStatus();
    }

    private List colZeroQtyStatus = null;

    /**
     * This is cached on first use. resetStatusCollection clears only the line status list and
     * leaves this cache in place.
     */
    public List getZeroQtyStatusCollection() {
        if (colZeroQtyStatus == null) {
            YFSContext oEnv = (YFSContext) this.getDBContext();
            colZeroQtyStatus = new ArrayList();
            populateStatusRecordFromHeader(oEnv, colZeroQtyStatus, this.getOrder().getZeroQtyStatusCollection(), false);
        }
        cat.debug(">>>>>>>>>>>getStatusCollection.colZeroQtyStatus.size(): " + colZeroQtyStatus.size());
        return colZeroQtyStatus;
    }

    /**
     * Only records whose status quantity is zero or less are moved. A positive quantity returns at
     * once and leaves every list as it is.
     */
    public void moveToZeroStatusQty(YFS_Order_Release_Status o) {
        if (YFCDoubleUtils.greaterThan(o.getStatus_Quantity(), 0.0)) {
            return;
        }
        // Both line lists are built from the header before this record moves between the header's
        // lists. Building them later would read the header in its changed state.
        getStatusCollection(); // load the arrayList
        getZeroQtyStatusCollection();
        if (getLineStatus() != null && getLineStatus().contains(o)) {
            getLineStatus().remove(o);
        }
        if (colZeroQtyStatus == null) {
            colZeroQtyStatus = new ArrayList();
        }
        if (!colZeroQtyStatus.contains(o)) {
            colZeroQtyStatus.add(o);
        }
        YFS_Order_Header oOrder = getOrder();
        List colTemp = oOrder.getStatusCollection();
        if (colTemp != null && colTemp.contains(o)) {
            colTemp.remove(o);
            cat.debug("REMOVE FROM ORDER STATUS:" + o.getOrder_Release_Status_Key());
        } else {
            cat.debug("DID NOT REMOVE FROM ORDER STATUS");
        }
        colTemp = oOrder.getZeroQtyStatusCollection();
        if (colTemp == null) {
            colTemp = new ArrayList();
        }
        // The contains check keeps a record that is moved twice from being listed twice in the
        // header's zero-quantity list.
        if (!colTemp.contains(o)) {
            colTemp.add(o);
            cat.debug("STATUS ADDED INTO ORDER ZERO HAS QTY changed:" + o.hasAttributeChanged("", "StatusQty"));
        }
    }

    /**
     * This is the reverse of moveToZeroStatusQty, and it does not check the quantity.
     * addNewStatusRec puts the record back in both the line's and the header's status lists.
     */
    public void moveFromZeroToNonZeroQty(YFS_Order_Release_Status o) {
        getStatusCollection(); // load the arrayList
        getZeroQtyStatusCollection();
        if (colZeroQtyStatus != null && colZeroQtyStatus.contains(o)) {
            colZeroQtyStatus.remove(o);
        }
        addNewStatusRec(o);
        YFS_Order_Header oOrder = getOrder();
        List colTemp = oOrder.getZeroQtyStatusCollection();
        if (colTemp != null && colTemp.contains(o)) {
            colTemp.remove(o);
        }
    }

    /**
     * Returns the first schedule whose key matches, or null when none does.
     */
    public YFS_Order_Line_Schedule getSchedule(String sScheduleKey) {
        YFS_Order_Line_Schedule oSchedule = null;
        List colSchedule = this.getScheduleList();
        for (Iterator i = colSchedule.iterator(); i.hasNext();) {
            oSchedule = (YFS_Order_Line_Schedule) i.next();
            if (YFCUtils.equals(oSchedule.getOrder_Line_Schedule_Key(), sScheduleKey)) {
                return oSchedule;
            }
        }
        return null;
    }

    // BEGIN ITEM INFO SUPPORT METHODS

    public double getInvoicedQty() {
        return this.getInvoiced_Qty();
    }

    /**
     * Ordered plus discrepancy minus invoiced, for example 10 + (-2) - 3 = 5. It is not clamped,
     * so it can go below zero.
     */
    public double getRemainingQty() {
        double d = this.getOrdered_Qty() + this.getTran_Discrepancy_Quantity() - this.getInvoiced_Qty();
        return d;
    }

    // BEGIN INVOICE SUPPORT METHODS

    public double getAverageUnitPrice() {
        double d = getUnit_Price();
        if (!YFCCommon.equals(this.getIs_Price_Info_Only(), "Y") && this.getActual_Pricing_Quantity() != 0.0) {
            d = (this.getUnit_Price() * (this.getActual_Pricing_Quantity() - this.getInvoiced_Pricing_Quantity())
                    + getInvoiced_Extended_Price()) / this.getActual_Pricing_Quantity();
        }
        return YFCDoubleUtils.roundOffPrice(d);
    }

    public double getAverageInvoicedUnitPrice() {
        double d = 0.0;
        // Returns 0 when no price summary is set or nothing has been invoiced, which also avoids
        // dividing by zero.
        if (oLinePriceSummary != null && this.getInvoiced_Pricing_Quantity() != 0.0) {
            d = this.getInvoiced_Extended_Price() / this.getInvoiced_Pricing_Quantity();
        }
        return YFCDoubleUtils.roundOffPrice(d);
    }

    public double getOptionPrice() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dLineOptionTotal;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getRemainingOptionPrice() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dLineOptionTotal - oLinePriceSummary.dInvoicedLineOptionTotal;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getInvoicedOptionPrice() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dInvoicedLineOptionTotal;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * This uses the same blend as getAverageUnitPrice without the division, so the example there
     * gives 48. Price-info-only lines ignore invoicing and use unit price times quantity.
     */
    public double getExtendedPrice() {
        double d = 0.0;
        if (YFCCommon.equals(this.getIs_Price_Info_Only(), "Y")) {
            d = this.getUnit_Price() * this.getActual_Pricing_Quantity();
        } else {
            d = this.getUnit_Price() * (this.getActual_Pricing_Quantity() - this.getInvoiced_Pricing_Quantity())
                    + getInvoiced_Extended_Price();
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getInvoicedExtendedPrice() {
        return getInvoiced_Extended_Price();
    }

    /**
     * Only the uninvoiced pricing quantity is priced here, and a negative result is clamped to 0.
     */
    public double getRemainingExtendedPrice() {
        double d = this.getUnit_Price()
                * (this.getActual_Pricing_Quantity() - this.getInvoiced_Pricing_Quantity());
        if (YFCDoubleUtils.lessThan(d, 0.0)) {
            d = 0.0;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getInvoicedOtherCharges() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dInvoicedOtherCharges;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getRemainingOtherCharges() {
        double d = 0.0;
        d = this.getOther_Charges() - this.getInvoicedOtherCharges();
        if (YFCDoubleUtils.lessThan(d, 0.0)) {
            d = 0.0;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getOtherChargesNoDiscount()
    {
        double d = 0.0;
        d = this.getOther_Charges() + this.getDiscount();
        return YFCDoubleUtils.roundOff(d);
    }

    public double getInvoicedOtherChargesNoDiscount()
    {
        double d = 0.0;
        d = this.getInvoicedOtherCharges() + getInvoicedDiscount();
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * The remaining discount is added before the clamp, so the clamp applies to the combined
     * amount.
     */
    public double getRemainingOtherChargesNoDiscount()
    {
        double d = 0.0;
        d = this.getOther_Charges() - this.getInvoicedOtherCharges() + getRemainingDiscount();
        if (YFCDoubleUtils.lessThan(d, 0.0)) {
            d = 0.0;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getDiscount() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dDiscount;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getInvoicedDiscount() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dInvoicedDiscount;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getRemainingDiscount() {
        double d = 0.0;
        d = this.getDiscount() - this.getInvoicedDiscount();
        return YFCDoubleUtils.roundOff(d);
    }

    public double getManualDiscountPercentage() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dPricingManualChargePercentage;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getProfit() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dProfit;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * Starts at boxed 0.0, but it returns null when a summary is present whose margin is null.
     */
    public Double getProfitMargin() {
        Double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dProfitMargin;
            if (d != null) {
                d = new Double(YFCDoubleUtils.roundOff(d.doubleValue()));
            }
        }
        return d;
    }

    public double getInvoicedTax() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dInvoicedLineTotalTax;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getRemainingTax() {
        double d = 0.0;
        d = this.getTax() - this.getInvoicedTax();
        if (YFCDoubleUtils.lessThan(d, 0.0)) {
            d = 0.0;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getInvoicedLineTotal() {
        double d = 0.0;
        if (oLinePriceSummary != null) {
            d = oLinePriceSummary.dInvoicedLineTotal;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    public double getRemainingLineTotal() {
        double d = 0.0;
        d = this.getLine_Total() - this.getInvoicedLineTotal();
        if (YFCDoubleUtils.lessThan(d, 0.0)) {
            d = 0.0;
        }
        return YFCDoubleUtils.roundOff(d);
    }

    /**
     * The price summary must already be set, because this method writes into it without a null
     * check. The extended price is filled first because the profit below is derived from it.
     */
    public void doTotals(YFSContext oEnv) {
        cat.beginTimer("doTotals");

        oLinePriceSummary.dInvoicedLineTotal = getInvoiced_Line_Total();
        oLinePriceSummary.dExtendedPrice = YFCDoubleUtils.roundOff(this.getUnit_Price()
                * (this.getActual_Pricing_Quantity() - this.getInvoiced_Pricing_Quantity())
                + getInvoiced_Extended_Price());

        oLinePriceSummary.dLineOptionTotal = this.getLineOptionTotal();
        oLinePriceSummary.dInvoicedLineOptionTotal = this.getInvoicedLineOptionTotal();

        String sDocumentType = this.getOrder().getDocument_Type();
        String sEnterpriseCode = this.getOrder().getEnterprise_Key();
        String sSellerOrg = this.getOrder().getSeller_Organization_Code();

        YFSTaxTotals oTaxTotals = YFSCharge.calcTaxTotals(oEnv, this.getTaxes(oEnv, false), sDocumentType,
                sEnterpriseCode);
        oLinePriceSummary.dInvoicedLineTotalTax = oTaxTotals.dInvoicedTax;

        YFSLineChargeTotals oTotals = YFSCharge.calcLineOtherChargeTotals(oEnv, this.getCharges(oEnv, false), false,
                sDocumentType, sEnterpriseCode, sSellerOrg);
        oLinePriceSummary.dInvoicedOtherCharges = oTotals.dLineInvoicedOtherCharges;
        oLinePriceSummary.dInvoicedDiscount = oTotals.dLineInvoicedDiscount;
        oLinePriceSummary.dDiscount = oTotals.dLineDiscount;
        oLinePriceSummary.dShippingActualCharge = oTotals.dLineShippingSurcharge;
        oLinePriceSummary.dShippingCharges = oTotals.dLineShippingCharges;
        oLinePriceSummary.dShippingDiscount = oTotals.dLineShippingDiscount;
        // Shipping total is surcharge plus charges minus discount, for example 5 + 10 - 3 = 12.
        oLinePriceSummary.dShippingTotal = oLinePriceSummary.dShippingActualCharge + oLinePriceSummary.dShippingCharges
                - oLinePriceSummary.dShippingDiscount;

        // Profit calculation
        double dItemUnitCost = this.getUnit_Cost();
        String sFromCurrency = this.getCost_Currency();
        // An empty cost currency falls back to the enterprise currency. The cost is then converted
        // into the order currency at the database date.
        if (YFCCommon.isVoid(sFromCurrency))
            sFromCurrency = this.getOrder().getEnterprise_Currency();
        String sToCurrency = this.getOrder().getCurrency();
        YFCCurrencyUtils oCurrencyConverter = new YFCCurrencyUtils();
        double dConvertedItemUnitCost = oCurrencyConverter.convertCurrency(oEnv, sFromCurrency, sToCurrency,
                oEnv.getDBDate(), dItemUnitCost, this.getOrder().getEnterprise_Code());

        // Profit is extended price plus profit-relevant charges, minus the converted unit cost
        // times the pricing quantity. For example, 100 + 10 - (20 * 4) = 30.
        double dMoneyMade = oLinePriceSummary.dExtendedPrice + oTotals.dLineChargesForProfit;
        oLinePriceSummary.dLineCost = dConvertedItemUnitCost * this.getActual_Pricing_Quantity();
        oLinePriceSummary.dProfit = dMoneyMade - oLinePriceSummary.dLineCost;
        oLinePriceSummary.dProfitMargin = YFSCharge.calculateProfitMargin(oLinePriceSummary.dProfit,
                oLinePriceSummary.dLineCost);

        // The manual and pricing-rule manual charges are summed with their signs flipped.
        oLinePriceSummary.dSumPricingManualCharges = -oTotals.dLineManualCharges
                - oTotals.dLinePricingManualRuleCharges;

        // The percentage is taken against the line total with that sum added. For example, a total
        // of 90 and a sum of 10 give 10 / 100 * 100 = 10. The equals check keeps a zero base from
        // being divided by.
        if (YFCDoubleUtils.equals(this.getLine_Total() + oLinePriceSummary.dSumPricingManualCharges, 0.0)) {
            oLinePriceSummary.dPricingManualChargePercentage = 0.0;
        } else {
            oLinePriceSummary.dPricingManualChargePercentage = oLinePriceSummary.dSumPricingManualCharges
                    / (this.getLine_Total() + oLinePriceSummary.dSumPricingManualCharges) * 100.0;
        }
        cat.endTimer("doTotals");
    }

    // -------------------------------------------------------------------------------
    // Output Methods
    // -------------------------------------------------------------------------------
    public void getOrderLineBufNoReferences(YFSContext oEnv, YFCDataBuf bufOrderLine) {
        bufOrderLine.append("OrderLineKey", this.getOrder_Line_Key());
        bufOrderLine.append("PrimeLineNo", String.valueOf(this.getPrime_Line_No()));
        bufOrderLine.append("SubLineNo", String.valueOf(this.getSub_Line_No()));
        bufOrderLine.append("ItemID", this.getItem_Id());
        bufOrderLine.append("ItemDesc", this.getItem_Description());
        bufOrderLine.append("OrderedQty", String.valueOf(this.getOrdered_Qty()));
        bufOrderLine.append("HoldFlag", this.getHold_Flag());
        bufOrderLine.append("HoldReasonCode", this.getHold_Reason_Code());
        bufOrderLine.append("UPCCode", this.getUpc_Code());
        bufOrderLine.append("SupplierItem", this.getSupplier_Item());
        bufOrderLine.append("SupplierItemDesc", this.getSupplier_Item_Description());
        bufOrderLine.append("UnitOfMeasure", this.getUom());
        bufOrderLine.append("ProductClass", this.getProduct_Class());
        bufOrderLine.append("ItemGroupCode", this.getItem_Group_Code());
        bufOrderLine.append("ConditionVariable1", this.getCondition_Variable_1());
        bufOrderLine.append("ConditionVariable2", this.getCondition_Variable_2());
        bufOrderLine.append("LineType", this.getLine_Type());
        bufOrderLine.append("IntentionalBackorder", this.getIntentional_Backorder());
        bufOrderLine.append("DeliveryMethod", this.getDelivery_Method());

        if (this.getOrder() != null) {
            bufOrderLine.append("BillToID", this.getOrder().getBill_To_Id());
            bufOrderLine.append("TeamCode", getOrder().getTeam_Code());
        }

        // An empty line ship node falls back to the header's ship node, but only when an order is
        // present.
        String sShipNode = (YFCUtils.isVoid(this.getShipnode_Key()) && this.getOrder() != null)
                ? getOrder().getShip_Node()
                : this.getShipnode_Key();
        if (!YFCUtils.isVoid(sShipNode)) {
            bufOrderLine.append("ShipNodeKey", this.getShipnode_Key());
            bufOrderLine.append("ShipNode", this.getShipnode_Key());
            YFS_Ship_Node oShipNode = this.getShipnode();
            // When the ship node relation is not loaded, the node is looked up by the resolved
            // node key, which may come from the header.
            if (oShipNode == null)
                oShipNode = YSCFactory.getInstance().getShipNode(oEnv, sShipNode);
            if (oShipNode != null) {
                bufOrderLine.append("ShipNodeInterfaceType", oShipNode.getInterface_Type());
                bufOrderLine.append("NodeType", oShipNode.getNode_Type());
            }
        }
        if (!YFCUtils.isVoid(this.getReceiving_Node()))
            bufOrderLine.append("ReceivingNode", this.getReceiving_Node());
        bufOrderLine.append("ProductLine", this.getProduct_Line());

        if (!YFCUtils.isVoid(this.getShip_To_Id()))
            bufOrderLine.append("ShipToID", this.getShip_To_Id());
        // The Y/N flag reflects only whether a chained-from line key is set. The derived flag
        // below follows the same rule.
        if (!YFCUtils.isVoid(this.getChained_From_Order_Line_Key())) {
            bufOrderLine.append("IsChainedLine", "Y");
        } else {
            bufOrderLine.append("IsChainedLine", "N");
        }
        if (!YFCUtils.isVoid(this.getDerived_From_Order_Line_Key())) {
            bufOrderLine.append("IsDerivedLine", "Y");
        } else {
            bufOrderLine.append("IsDerivedLine", "N");
        }

        bufOrderLine.append("FulfillmentType", this.getFulfillment_Type());
        bufOrderLine.append("LevelOfService", this.getLevel_Of_Service());
        bufOrderLine.append("IsFirmPredefinedNode", this.getIs_Firm_Predefined_Node());
        bufOrderLine.append("ReservationMandatory", this.getReservation_Mandatory());
        bufOrderLine.append("IsBundleParent", (this.isBundleParent() == true ? "Y" : "N"));

    }

    public YFCDataBuf getOrderLineBufNoReferences(YFSContext oEnv) {
        YFCDataBuf bufOrderLine = new YFCDataBuf();
        getOrderLineBufNoReferences(oEnv, bufOrderLine);
        return bufOrderLine;
    }

    public void getOrderLineBuf(YFSContext oEnv, YFCDataBuf bufOrderLine) {
        getOrderLineBufNoReferences(oEnv, bufOrderLine);
        // References are formatted only when the line has at least one.
        if (getOrderLineReferenceList().size() > 0)
            YFSBusinessCommon.formatReferences(oEnv, getOrderLineReferenceList(), bufOrderLine);
    }

    public YFCDataBuf getOrderLineBuf(YFSContext oEnv) {
        YFCDataBuf bufOrderLine = new YFCDataBuf();
        getOrderLineBuf(oEnv, bufOrderLine);
        return bufOrderLine;
    }

    private void readShipTo(YFSContext oEnv, boolean bRefresh) {
        this.getPersonInfoShipTo();
    }

    /**
     * This never returns null. When no ship-to exists, a new empty person info is returned.
     */
    public YFS_Person_Info getShipTo(YFSContext oEnv, boolean bRefresh) {
        YFS_Person_Info oObj = this.getPersonInfoShipTo();
        if (oObj == null) {
            return YFS_Person_Info.newInstance(oEnv);
        } else
            return this.getPersonInfoShipTo();
    }

}
