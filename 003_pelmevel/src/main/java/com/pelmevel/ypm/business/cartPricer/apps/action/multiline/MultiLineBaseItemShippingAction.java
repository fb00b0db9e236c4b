/*
 * Base class for multi-line shipping actions that adds up the ShippingCharge values of the lines
 * the action holds for the default price type. One sum runs over the lines from getLineIndices and
 * the other over getLineIndicesForDistribution. Subclasses can therefore weigh by all registered
 * lines or only by those chosen for distribution.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.multiline;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.ypm.business.pricetype.ItemUOMPriceTypePriceStruct;

/**
 * This class is used in Shipping charge related actions to sum the shipping
 * charges of the lines.
 * 
 * 
 */

public abstract class MultiLineBaseItemShippingAction extends
        MultiLineBasePricingAction {

    public MultiLineBaseItemShippingAction(
            YPM_Pricing_Rule_Action action) {
        super(action);

    }

    protected double getTotalShippingWeight(
            IState state) {
        // The sum starts at zero, so with no registered lines the total is 0, and lines charging 5
        // and 7 give 12.
        double totalShippingWeight = 0;

        for (ItemUOMPriceTypePriceStruct ptpStruct : getLineIndices(YPMConstants.YPM_DEFAULT_PRICE)) {
            String productIndex = ptpStruct.getLineIndex();
            totalShippingWeight += this.getNumeric(state, "line["
                    + productIndex + "]", "ShippingCharge").getProperty().doubleValue();

        }

        return totalShippingWeight;
    }

    protected double getTotalShippingWeightForDistribution(
            IState state) {

        double totalShippingWeightForDist = 0;

        // Same summing as above, limited to the lines held for distribution.
        for (ItemUOMPriceTypePriceStruct ptpStruct : getLineIndicesForDistribution(YPMConstants.YPM_DEFAULT_PRICE)) {
            String productIndex = ptpStruct.getLineIndex();
            totalShippingWeightForDist += this.getNumeric(state, "line["
                    + productIndex + "]", "ShippingCharge").getProperty().doubleValue();

        }

        return totalShippingWeightForDist;
    }

}
