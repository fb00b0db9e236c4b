/*
 * Holds the string keys that name the pricing user exit classes. Every value follows the pattern
 * ypm.ue.<name>.class. Item price, order price, lowest item price and the applicable pricing rule
 * list each have a get key and a matching override key.
 */
package com.pelmevel.shared.ypm;

public interface YPMUserExitConsts {
    public static final String YPM_SELECT_PRICELIST_HEADER_LIST_UE = "ypm.ue.selectPricelistHeaderList.class";
    public static final String YPM_GET_ITEM_PRICE_UE = "ypm.ue.getItemPrice.class";
    /**
     * Differs from YPM_GET_ITEM_PRICE_UE only by the override prefix in the name and the value.
     * The other override keys follow the same pattern.
     */
    public static final String YPM_OVERRIDE_GET_ITEM_PRICE_UE = "ypm.ue.overrideGetItemPrice.class";
    public static final String YPM_CALCULATE_SHIPPING_CHARGE_UE = "ypm.ue.calculateShippingCharge.class";
    public static final String YPM_VALIDATE_COUPON_UE = "ypm.ue.validateCoupon.class";
    public static final String YPM_SELECT_PRICELIST_LINE_LIST_UE = "ypm.ue.selectPricelistLine.class";
    public static final String YPM_GET_ORDER_PRICE_UE = "ypm.ue.getOrderPrice.class";
    public static final String YPM_OVERRIDE_GET_ORDER_PRICE_UE = "ypm.ue.overrideGetOrderPrice.class";
	public static final String YPM_GET_PRICING_RULE_DETAILS_UE = "ypm.ue.getPricingRuleDetails.class";
	public static final String YPM_RUN_CUSTOM_PRICING_RULE_UE = "ypm.ue.runCustomPricingRule.class";
	public static final String YPM_LOAD_CUSTOM_PRICING_RULES_UE = "ypm.ue.loadCustomPricingRules.class";
	
    
    public static final String YPM_GET_LOWEST_ITEM_PRICE_UE = "ypm.ue.getLowestItemPrice.class";
    public static final String YPM_OVERRIDE_GET_LOWEST_ITEM_PRICE_UE = "ypm.ue.overrideGetLowestItemPrice.class";
    
    /**
     * Paired with the override key below, in the same way as the item, order and lowest-price
     * keys.
     */
    public static final String YPM_GET_APPLICABLE_PRICING_RULE_LIST_UE = "ypm.ue.getApplicablePricingRuleList.class";
    public static final String YPM_OVERRIDE_GET_APPLICABLE_PRICING_RULE_LIST_UE = "ypm.ue.overrideGetApplicablePricingRuleList.class";
    
}
