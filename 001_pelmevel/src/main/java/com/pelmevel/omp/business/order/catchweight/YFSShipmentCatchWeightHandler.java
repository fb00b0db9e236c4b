/*
 * Adjusts the actual pricing quantity of shipped order lines that invoice on actuals. For each
 * message line, it takes out the estimate derived from the shipped quantity and adds the reported
 * net weight, both in the line's pricing UOM. Order lines are fetched through YFSConsumerUtils
 * into the caller's oOrdersToUpdate map and are only changed in memory here; writing them is left
 * to the caller.
 */
package com.pelmevel.omp.business.order.catchweight;

import com.pelmevel.omp.business.order.wf.YFSConsumerUtils;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSShipmentCatchWeightHandler implements YFSConsts {

    private static YFCLogCategory _cat = 
            YFCLogCategory.instance(YFSShipmentCatchWeightHandler.class);

    /**
     * A single shared instance is used by every caller; the class has no instance fields, so calls
     * share no state.
     */
    private static YFSShipmentCatchWeightHandler _instance = 
            new YFSShipmentCatchWeightHandler();

    private YFSShipmentCatchWeightHandler() {
    }

    public static YFSShipmentCatchWeightHandler getInstance() {
        return _instance;
    }

    /**
     * oMessageData must be a YFSOrderMessageData or the cast below throws; the order lines it
     * touches come from, and stay in, oOrdersToUpdate.
     */
    public void handleShipmentCatchWeight(YFSContext oEnv, YFSMessageData oMessageData, 
            Map oOrdersToUpdate) {

        _cat.beginTimer("handleShipmentCatchWeight");
        YFSOrderMessageData oOrderMessageData = (YFSOrderMessageData) oMessageData;

        List oOrderMessageLineList = oOrderMessageData.getMessageLineList();
        Iterator i = oOrderMessageLineList.iterator();
        while (i.hasNext()) {
            YFSOrderMessageLine oOrderMessageLine = (YFSOrderMessageLine) i.next();
            String sOrderLineKey = oOrderMessageLine.getOrderLineKey();
            String sOrderHeaderKey = oOrderMessageLine.getOrderHeaderKey();

            YFS_Order_Line oOrderLine = 
                    YFSConsumerUtils.getInstance().getOrderLine(oEnv, sOrderLineKey, sOrderHeaderKey, oOrdersToUpdate);
            // Only lines whose Invoice_Based_On_Actuals is "Y" are adjusted; any other value
            // leaves the line as it is.
            if (YFCCommon.equals(oOrderLine.getInvoice_Based_On_Actuals(), "Y") ) {
                //Net Weight values to be converted to Pricing UOM
                processCatchWeightForMessageLine(oEnv, oOrderMessageLine, oOrderLine);
            }
        }
        _cat.endTimer("handleShipmentCatchWeight");
    }

    // Replaces the estimated pricing quantity of the shipped quantity with the actual net weight in Pricing UOM
    private void processCatchWeightForMessageLine(YFSContext oEnv, YFSOrderMessageLine oOrderMessageLine,
            YFS_Order_Line oOrderLine) {
        double dQuantity = oOrderMessageLine.getQuantity();
        double dNetWeight = oOrderMessageLine.getNetWeight();
        String sNetWeightUom = oOrderMessageLine.getNetWeightUom();
        // The line's running total, which may already hold earlier shipments' adjustments.
        double dActualPricingQty = oOrderLine.getActual_Pricing_Quantity();

        // Calculate dActualPricingQty = 
        // dActualPricingQty - computeQuantityBasedUponPricingUOM(dQuantity) + getNetWeightInPricingUom(dNetWeight)
        double dEstimatedLineQty = computeQuantityBasedUponPricingUOM(oEnv, dQuantity, oOrderLine);
        // Example: with a running total of 20, a shipped quantity of 2 that converts to an
        // estimate of 10, and a net weight of 11.5 in pricing UOM, the line below gives 20 - 10 +
        // 11.5 = 21.5.
        double dActualNetWeight = getNetWeightInPricingUom(oEnv, dNetWeight, oOrderLine, sNetWeightUom);

        dActualPricingQty = dActualPricingQty - dEstimatedLineQty + dActualNetWeight ;
        oOrderLine.setActual_Pricing_Quantity(dActualPricingQty);
    }

    private double computeQuantityBasedUponPricingUOM(YFSContext oEnv, double dQuantity, 
            YFS_Order_Line oOrderLine) {
        double dQty = dQuantity;
        // When the line's UOM already equals its pricing UOM, the shipped quantity is returned
        // unchanged.
        if (!YFCCommon.equals(oOrderLine.getUom(), oOrderLine.getPricing_UOM())) {
            dQty = oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv, dQuantity);
        }
        return dQty;
    }

    // Net Weight values to be converted to Pricing UOM
    private double getNetWeightInPricingUom(YFSContext oEnv, double dNetWeight, 
            YFS_Order_Line oOrderLine, String sNetWeightUom) {
        double dActualNetWeight = dNetWeight;
        // Convert Net Weight to Pricing UOM
        if (!YFCCommon.equals(sNetWeightUom, oOrderLine.getPricing_UOM())
                && !YFCCommon.isVoid(sNetWeightUom)) {
            UOMHelper oUomHelper = new UOMHelper();
            dActualNetWeight = oUomHelper.convertUOM(sNetWeightUom, oOrderLine.getPricing_UOM(), 
                    dNetWeight, oEnv);
        }
        return dActualNetWeight;
    }

}
