package com.pelmevel.ypm.business.cartPricer.apps.action.priceType;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.cartPricer.api.IDiscountAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.api.IQuantityAdjustmentFilter;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;

/**
 * Base Pricing Actions which can represent a given Price Type's discount.<br><br>
 * @see BasePricingAction
 */
public abstract class BasePriceTypePricingAction extends BasePricingAction implements Cloneable
{
    private static final YFCLogCategory cat = YFCLogCategory.instance(BasePriceTypePricingAction.class);
    protected String priceTypeName = null;

    /**
     * All non-persistent pricing actions are derived from the persistent pricing actions defined in the configurator
     * and created through action factory.
     *
     * The parent action helps us to get all of the static / shared data associated with pricing action while provide
     * mechanism to override / specialize the associated runtime data.
     *
     * @param subActionIndex 			-- when we have groups of action with same rule, distinguish them .
     * @param parentAction 			-- derived parent action from which static / shared data can be obtained
     * @param qtyFilter                 -- the quantity adjustment filter assoc with this action
     * @param adjustmentFilter          -- the discount adjustment filter assoc with this action
     * @param priceTypeName             -- the name of the price type this action represents
     */
    public BasePriceTypePricingAction(int subActionIndex, YPM_Pricing_Rule_Action parentAction
                                       , IQuantityAdjustmentFilter qtyFilter
                                       , IDiscountAdjustmentFilter adjustmentFilter, String priceTypeName)
    {
        // The filters are handed to the base action; this constructor only keeps the price type
        // name, which may be null.
        super(subActionIndex, parentAction, qtyFilter, adjustmentFilter);
        this.priceTypeName = priceTypeName;
    }

    /**
     * All non-persistent pricing actions are derived from the persistent pricing actions defined in the configurator
     * and created through action factory.
     *
     * The parent action helps us to get all of the static / shared data associated with pricing action while provide
     * mechanism to override / specialize the associated runtime data.
     *
     * @param subActionIndex 			-- when we have groups of action with same rule, distinguish them .
     * @param parentAction 			-- derived parent action from which static / shared data can be obtained
     * @param priceTypeName             -- the name of the price type this action represents
     */
    public BasePriceTypePricingAction(int subActionIndex, YPM_Pricing_Rule_Action parentAction, String priceTypeName)
    {
        // Same as the filtered constructor but leaves the quantity and discount filters to the
        // base action's defaults.
        super(subActionIndex, parentAction);
        this.priceTypeName = priceTypeName;
    }

    public String getPriceTypeName()
    {
        return priceTypeName;
    }

    @Override
    public Object clone()
    {
        try
        {
            // super.clone() is a shallow copy, so every field is shared with this action.
            BasePriceTypePricingAction action = (BasePriceTypePricingAction )super.clone();
            // A clone keeps the price type of the action it was copied from.
            action.priceTypeName = priceTypeName;
            return action;
        }
        catch (Exception ex)
        {
            // Any failure in cloning is rethrown unchecked as a YFCException, so callers never see
            // CloneNotSupportedException.
            throw new YFCException(ex);
        }
    }
}
