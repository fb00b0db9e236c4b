/*
 * Spreads the shipping charge adjustments already recorded on the pricing state across the cart
 * lines that ship and are eligible for a shipping discount. Each line in the cart's lineIndexList
 * is checked and, if it qualifies, registered on one aggregated multi-line action with its line
 * price as its weight. That action is then run once for each recorded adjustment whose pricing
 * rule asks for distribution and whose applied amount is not zero, so each such adjustment is
 * split over the same set of lines.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.MultiLineBasePricingAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.multiline.aggregated.AggregatedMultiLineItemSingleUnitFlatDiscountAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 
 * 
 * This class is used to take the aggregated shipping discounts recorded in the
 * shipping adjustments and distribute them amongst the eligible shipped lines.
 */

public class DistributeShippingChargeAdjustmentIfAny extends
        BasePricingAction {

    private static final YFCLogCategory _cat = YFCLogCategory
            .instance(DistributeShippingChargeAdjustmentIfAny.class);

    public void execute(IState state) {
        distributeShipping(state);
    }

    public void distributeShipping(IState state) {
        // Collected before the line loop, but used only after all qualifying lines have been
        // registered.
        List<YPMAdjustment> shippingChargeAdjustmentList = ((IPricingState) state)
                .getShippingAdjusmtentList(null, true, YPMConstants.YPM_DEFAULT_PRICE);

        List<String> lineIndexList = (List) getString(state,
                "cart",
                "lineIndexList").getProperty().getValue();

        // A single aggregated action collects every qualifying line once, and that same line set
        // is reused for each adjustment below.
        MultiLineBasePricingAction mlbpa = new AggregatedMultiLineItemSingleUnitFlatDiscountAction();
        // Only the default price type is used when building each line's price type weights.
        Set<String> priceTypes = new HashSet(1);
        priceTypes.add(YPMConstants.YPM_DEFAULT_PRICE);
        for (Iterator<String> iter = lineIndexList.iterator(); iter
                .hasNext();) { // iterate over the lineIndexList
            String sLineIndex = iter.next();
            String sPath = "line" + "[" + sLineIndex
                    + "]"; // path for each line property in the ISTATE
            
            String deliveryMethod = (String) getString(state,
                    sPath,
                    "deliveryMethod").getProperty()
                    .getValue();
            String shipDiscEligible = (String) getString(state,
                    sPath,
                    "shipDiscountEligible").getProperty().getValue();
            ItemUOMStruct sku = (ItemUOMStruct) getString(state, sPath,"itemUOM").getProperty().getValue();
            // shipping charge discount applies only on shipped lines which are
            // eligible for a shipping discount
            if (!YFCObject.equals(deliveryMethod, "SHP")
                    || !YFCObject.equals(shipDiscEligible, "Y"))
                continue;

            // The line price is passed to addLineIndex as the line's weight, and lines whose price
            // is zero or negative are left out of the distribution.
            double dWeightForLine = getNumeric(state, sPath,"linePrice").getProperty().doubleValue();
            if (YFCDoubleUtils.lessThanEqualTo(dWeightForLine, 0)) {
                if (DistributeShippingChargeAdjustmentIfAny._cat
                        .isVerboseEnabled())
                    DistributeShippingChargeAdjustmentIfAny._cat
                            .verbose(" Ignoring line with index " + sLineIndex
                                    + " for multi line action as it's weight is : "
                                    + dWeightForLine);
                continue;
            }
            
            // making a note of all priceTypes discounted by this line
            YPMPriceTypeUtils.PriceTypeLineStruct ptpStruct = YPMPriceTypeUtils.createPriceTypeLineStruct((YPMRuleEngineState) state, sPath, sLineIndex, sku, priceTypes);
            mlbpa.addLineIndex(state, sLineIndex, ptpStruct.getPriceTypeToUnitWeight(), dWeightForLine);
        }
        // With no qualifying lines there is nothing to spread over, so no adjustment is
        // distributed.
        if (mlbpa.getAllLineIndices().size() > 0){
            for (Iterator iterator = shippingChargeAdjustmentList.iterator(); iterator.hasNext();) {
                YPMAdjustment anAdjustment = (YPMAdjustment) iterator.next();
                // The null check comes first so the distribute flag is read only on adjustments
                // tied to a rule, and zero amounts are skipped because they would change nothing.
                if(anAdjustment.getPricing_Rule() != null && 
                        anAdjustment.getPricing_Rule().distributeAdjustment() && 
                        !YFCDoubleUtils.equals(anAdjustment.getAdjustment_Applied().doubleValue(), 0D)){
                    // The rule action and amount are set on the shared action before each run, so
                    // each execute works only with the values of the current adjustment.
                    mlbpa.setRuleAction(anAdjustment.getPricing_Rule_Action());
                    mlbpa.setAdjustmentToApply(anAdjustment.getAdjustment_Applied());
                    mlbpa.execute(state);
                }
            }
        }
    }

}
