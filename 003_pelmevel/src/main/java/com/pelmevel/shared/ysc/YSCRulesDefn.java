/*
 * String constants naming the administration rule configuration fields for capacity slots,
 * receipts, work-order unscheduling, ship pricing charge categories and change-project settings.
 * Callers use these constants rather than spelling out the keys, so editing a value changes which
 * field every such lookup names. Interface fields are implicitly public static final, and any
 * implementing class inherits the names.
 */
package com.pelmevel.shared.ysc;

/**
 * This class is responsible for expose all the YSC administration rules configuration field names.
 */
public interface YSCRulesDefn {

    public static final String RSFN_ALLOW_CAPACITY_SLOT_SPANNING                    = "CAPACITY_SLOT_SPANNING_ALLOWED" ;
    public static final String RSFN_SPAN_NONWORKING_MINUTES                         = "SPAN_NONWORKING_MINUTES";
    /**
     * The value names receipt of unexpected items and differs in wording from the constant name;
     * lookups use the value.
     */
    public static final String RSFN_ALLOW_OVERRIDE_RECEIPT_LINE_ITEM                = "ALLOW_RECEIPT_OF_UNEXPECTED_ITEMS" ;
    
    public static final String RSFN_UNSCHEDULE_PROD_FROM_WO_MODE					 = "UNSCHEDULE_PROD_FROM_WO_MODE";    
    
    //Begin - Ship transaction fields
    //Pricing field 
    public static final String RSFN_PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIPPING_SURCHARGE_TYPE  = "PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIPPING_SURCHARGE_TYPE";
    public static final String RSFN_PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_SHIPPING_SURCHARGE_TYPE	 = "PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_SHIPPING_SURCHARGE_TYPE";
    public static final String RSFN_PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE	 = "PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE";
    public static final String RSFN_PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE  = "PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE";
    /**
     * The only key in this group for coupon charges rather than pricing-rule charges.
     */
    public static final String RSFN_COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE 		 = "COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE";
    public static final String RSFN_PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ITEM_QTY_TYPE	 = "PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ITEM_QTY_TYPE";
    
    //End - Ship transaction fields

    //Start - Change Project transaction
    public static final String RSN_CHANGE_PROJECT                     	= "CHANGE_PROJECT";
    /**
     * These keys share the CHANGE_PROJECT prefix with the constant above, which carries the RSN_
     * prefix rather than RSFN_.
     */
    public static final String RSFN_CHANGE_PROJECT_SYNC_TIME          	= "CHANGE_PROJECT_SYNC_TIME";
    public static final String RSFN_CHANGE_PROJECT_LOCK_LEVEL         	= "CHANGE_PROJECT_LOCK_LEVEL";
    //End - Change Project transaction
}
