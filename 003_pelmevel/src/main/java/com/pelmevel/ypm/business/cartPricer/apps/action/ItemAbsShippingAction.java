/*
 * Applies an absolute discount per unit to a line's shipping charge. getAdjustment checks the
 * line's ShippingCharge against the unit price filter and takes the applicable quantity from the
 * base class. It multiplies that quantity by the rule's fixed adjustment, caps the result and
 * updates the coupon count. execute adds the result to the line's shippingChargeAdjustment and
 * records a per-unit entry worth the adjustment divided by the line quantity.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ypm.YPMConstants;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IUnitPriceFilter;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.AdjustedQuantity;

public class ItemAbsShippingAction extends BasePricingAction {
    /**
     * A null filter lets any shipping charge through.
     */
    IUnitPriceFilter oUnitPriceFilter = null;

    public ItemAbsShippingAction(int lineId,YPM_Pricing_Rule_Action action,
            IQuantityAdjustmentFilter oQuantityFilter,
            IDiscountAdjustmentFilter oDiscountFilter,
            IUnitPriceFilter oUnitPriceFilter) {
        super(lineId,action, oQuantityFilter, oDiscountFilter);

        this.oUnitPriceFilter = oUnitPriceFilter;
    }

    @Override
    public void execute(IState state) {

        // A base copy of extendedPrice is passed as the default when shippingChargeAdjustment is
        // read.
        RuleEngineDoubleProperty defaultValue = (RuleEngineDoubleProperty) getRuleEngineDoubleProperty(
                state, "extendedPrice").getBaseCopy();

        RuleEngineDoubleProperty quantity = getRuleEngineDoubleProperty(state,
                "quantity");
        // Shipping values are read from the state entry "line[<lineId>]", not from the action's
        // own line properties.
        RuleEngineDoubleProperty lineShippingCharge = getRuleEngineDoubleProperty(
                state, "line[" + lineId + "]", "ShippingCharge");
        AdjustedQuantity adjAmount = getAdjustment(state, quantity,
                lineShippingCharge);
        // Nothing is written unless the base class accepts the adjustment.
        if (isActionAdjustmentApplicable(state, adjAmount.getAdjustment())) {
            RuleEngineDoubleProperty lineShippingChargeAdj = getRuleEngineDoubleProperty(
                    state, "line[" + lineId + "]", "shippingChargeAdjustment",
                    defaultValue);
            lineShippingChargeAdj.add(adjAmount.getAdjustment());

            RuleEngineDoubleProperty dPerUnitAdjustment = (RuleEngineDoubleProperty) (lineShippingChargeAdj)
                    .getBaseCopy();
            // The amount per unit is the line adjustment spread over the quantity: 10 over 4 units
            // adds 2.5. With a zero quantity, double division gives Infinity or NaN.
            dPerUnitAdjustment.add(adjAmount.getAdjustment()
                    / quantity.doubleValue());

            addPerUnitAdjustmentEntry(state,
                    dPerUnitAdjustment.doubleValue(), adjAmount,
                    YPMConstants.YPM_DEFAULT_PRICE);
        }

    }

    private AdjustedQuantity getAdjustment(IState state,
            RuleEngineDoubleProperty quantity,
            RuleEngineDoubleProperty lineShippingCharge) {
        AdjustedQuantity adjAmount = new AdjustedQuantity();
        // The filter is applied to the line's shipping charge, not its unit price.
        if (oUnitPriceFilter == null
                || oUnitPriceFilter.canApply(lineShippingCharge
                        .doubleValue())) {
            Double applicableQty = getApplicableQuantity(state, quantity
                    .doubleValue(),YPMConstants.YPM_DEFAULT_PRICE);
            // Check the maximum times the action can be applied - then use that
            // quantity to calculate the adjustment
            double adj = calculateAdustment(state, applicableQty);

            double maxAdj = getApplicableDiscount(adj);

            // A capped discount lowers the quantity: 5 per unit on 4 units asks for 20; a cap of
            // 12 gives ceil(12/5)=3 units.
            if (!YFCDoubleUtils.equals(adj, maxAdj)) {

                applicableQty = Math.abs(Math.ceil(maxAdj
                        / ruleAction.getAdjustment().doubleValue()));

            }

            adjAmount.setAdjustment(getDoubleProperty(state).add(maxAdj));
            adjAmount.setAdjustedQuantity(applicableQty);

            // Update the coupon quantity lookup table to reflect the new state.
            ItemUOMStruct oItemStruct = getItemUomStruct(state);

            // The coupon count is updated with the final quantity, after any recount from the cap.
            updateCouponQuantityCountForItem(state, oItemStruct, applicableQty);

        }

        // When the filter rejects the charge, the AdjustedQuantity is returned as built, with no
        // values set.
        return adjAmount;
    }

    private double calculateAdustment(IState state, double applicableQuantity) {
        // The adjustment is an absolute amount per unit with no percent scaling: 5 on 3 units
        // gives 15.
        return ruleAction.getAdjustment().doubleValue() * applicableQuantity;
    }
}
