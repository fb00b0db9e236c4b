/*
 * Holds only public static final String constants: camelCase keys for pricing values, flags and
 * lookup maps, capitalised rule-type names, a few XML-style attribute names, flag literals and one
 * readable error message. Two of them are built by joining text with COLON when the class
 * initialises. The class never reads or writes them itself. Wherever a value serves as a key,
 * editing the value rather than the name changes what that key matches, because the strings are
 * compared by content.
 */
package com.pelmevel.ypm.business;

/**
 * Has no instance members and no declared constructor, so an instance carries nothing; the
 * constants are meant to be used statically.
 */
public class PricingRuleConstants {
	/**
	 * Separator from which SKU_UOM_COLON and SKU_COLON below are built, so changing it changes
	 * both prefixes.
	 */
	public static final String COLON = ":";
	/**
	 * Values ending in Rule, such as this one, CART_CONTENTS_RULE and EXTERNAL_COUPON_RULE, are
	 * capitalised, unlike the camelCase value keys around them.
	 */
	public static final String ALWAYS_FIRES_RULE = "AlwaysFiresRule";
	public static final String LINE = "line";
	public static final String CART = "cart";
	/**
	 * Ship-charge keys come in pairs: an aggregated and a plain form for both the display charge
	 * and the final charge. The two keys in each pair differ only by the aggregated prefix.
	 */
	public static final String AGGREGATED_DISPLAY_SHIP_CHARGE = "aggregatedDisplayShipCharge";
	public static final String DISPLAY_SHIP_CHARGE = "displayShipCharge";
	public static final String AGGREGATED_FINAL_SHIP_CHARGE = "aggregatedFinalShipCharge";
	public static final String FINAL_SHIP_CHARGE = "finalShipCharge";
	public static final String CART_CONTENTS_RULE = "CartContentsRule";
	public static final String SUM = "sum";
	/**
	 * Flag literals come in two styles, the single letters Y and N and the words true and false;
	 * they are different strings, so YES never equals TRUE.
	 */
	public static final String YES = "Y";
	public static final String NO = "N";
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	public static final String FLAT_FEE_DISCOUNT_INDEX = "flatFeeDiscountIndex";
	public static final String IS_FLAT_FEE = "isFlatFee";
	public static final String TARGET_SKU = "targetSKU";
	public static final String TARGET_UOM = "targetUOM";
	public static final String SKU = "sku";
	public static final String UOM = "uom";
	public static final String COUPON_ID = "couponID";
	public static final String CURRENT_SUPPLIER_INDEX = "currentSupplierIndex";
	public static final String NUM_TEMP_DISCOUNT = "numTempDiscount";
	public static final String ABSOLUTE_DISCOUNT = "absoluteDiscount";
	public static final String DISCOUNT_TYPE = "discountType";
	public static final String RULE_KEY = "ruleKey";
	public static final String RULE_TYPE = "ruleType";
	public static final String RULE_NAME = "ruleName";
	public static final String RULE_DESCRIPTION = "ruleDescription";
	public static final String IS_COUPON = "isCoupon";
	public static final String IS_ABSOLUTE = "isAbsolute";
	public static final String ERROR_STRING = "errorString";
	public static final String QUANTITY = "quantity";
	public static final String PERCENT_DISCOUNT = "percentDiscount";
	public static final String FLAT_SHIP_FEE = "flatShipFee";
	public static final String EMPTY_STRING = "";
	public static final String VERTICAL_MARKET = "verticalMarket";
	public static final String PARTNER_TYPE = "partnerType";
	public static final String PARTNER_LEVEL = "partnerLevel";
	public static final String CUSTOMER_TYPE = "customerType";
	public static final String CURRENCY = "currency";
	/**
	 * Evaluates to skuuom: at class initialisation; appending text to it, for example
	 * SKU_UOM_COLON + "A1", gives skuuom:A1.
	 */
	public static final String SKU_UOM_COLON = "skuuom" + COLON;
	public static final String FINAL_TOTAL = "finalTotal";
	public static final String POST_ORDER_LEVEL_RULES_TOTAL = "postOrderLevelRulesTotal";
	public static final String DISCOUNT = "discount";
	public static final String SHIP_COMPLETE = "shipComplete";
	public static final String SHIPPING_METHOD = "shippingMethod";
	public static final String CART_TOTAL_SHIPPING_RULE = "CartTotalShippingRule";
	public static final String CART_TOTAL_RULE = "CartTotalRule";
	public static final String ITEM_QUANTITY_RULE = "ItemQuantityRule";
	public static final String EXTERNAL_COUPON_RULE = "ExternalCouponRule";
	public static final String SUPPLIER_KEYS = "supplierKeys";
	public static final String SUPPLIER_SUBTOTAL = "supplierSubtotal";
	public static final String TOTAL = "total";
	public static final String COMPUTED_TAX = "computedTax";
	public static final String PERCENTAGE = "percentage";
	public static final String PRICE = "price";
	public static final String UNIT_PRICE = "unitPrice";
	public static final String LINE_PRICE = "linePrice";
	public static final String LINE_ADJUSTMENT = "lineAdjustment";
	public static final String SUPPLIER_ID = "supplierID";
	public static final String SKU_COUNT = "skuCount";
	public static final String NONE_SHIPPABLE = "noneShippable";
	public static final String SUPPLIER_NON_SHIPPABLE_SUBTOTAL = "supplierNonShippableSubtotal";
	public static final String SUPPLIER_SHIPPABLE_TOTAL = "supplierShippableTotal";
	public static final String EXTENDED_PRICE = "extendedPrice";
	public static final String FEATURE_LIST = "featureList";
	/**
	 * Evaluates to sku:, so it differs from SKU only by the trailing colon; SKU_COLON + "A1" gives
	 * sku:A1.
	 */
	public static final String SKU_COLON = "sku" + COLON;
	public static final String ORDER_ADDRESS_STATE_CODE = "orderAddressStateCode";
	public static final String ORDER_ADDRESS_POSTAL_CODE = "orderAddressPostalCode";
	public static final String ORDER_ADDRESS_COUNTRY_CODE = "orderAddressCountryCode";
	public static final String ORDER_ADDRESS_CITY = "orderAddressCity";
	public static final String ORDER_ADDRESS_COUNTRY = "orderAddressCountry";
	public static final String SUPPLIER = "supplier";
	/**
	 * Unlike its neighbours this is a readable message with spaces, not a camelCase key.
	 */
	public static final String ERROR_INVALID_CURRENCY = "Pricing Engine Invalid Currency";

	public static final String IS_NON_TAXABLE = "isNonTaxable";
	public static final String PER_UNIT_DISCOUNT = "perUnitDiscount";
	public static final String TAXABLE_AMOUNT = "taxableAmount";
	public static final String NON_TAXABLE_AMOUNT = "nonTaxableAmount";
	public static final String DELIVERY_METHOD = "deliveryMethod";

	/**
	 * The value shipDiscountEligible does not follow the constant's name, so code must refer to
	 * this constant rather than to a string derived from the name.
	 */
	public static final String ELIGIBLE_FOR_SHIPPING_DISCOUNT = "shipDiscountEligible";
	public static final String SUPPLIER_KEY = "supplierKey";
	public static final String ITEM_SHIPPING_DISCOUNT_RULE = "ItemShippingDiscountRule";
	public static final String ITEMS_SHIP_CHARGE = "itemsShipCharge";
	/**
	 * Capitalised ShippingCharge, unlike the camelCase keys nearby, so it does not equal a
	 * lowercase shippingCharge.
	 */
	public static final String SHIPPING_CHARGE = "ShippingCharge";
	public static final String DISCOUNTABLE_SHIP_CHARGE = "discountableShipCharge";
	public static final String DISCOUNTED_SHIP_CHARGE = "discountedShipCharge";
	public static final String LINE_TOTAL = "lineTotal";
	public static final String ORDER_ADJUSTMENT = "orderAdjustment";
	public static final String SHIPPING_ADJUSTMENT = "shippingAdjustment";
	public static final String SHIPPING_CHARGE_ADJUSTMENT = "shippingChargeAdjustment";
	public static final String SHIPPING_SURCHARGE = "shippingSurcharge";
	/**
	 * Holds lineAdjustment, the same string as LINE_ADJUSTMENT, so the two constants are
	 * interchangeable and address one key.
	 */
	public static final String ITEM_ADJUSTMENT = "lineAdjustment";
	public static final String MANUAL_ADJUSTMENT_PER_LINE = "manualAdjPerLine";
	public static final String MANUAL_ADJUSTMENT_PER_UNIT = "manualAdjPerUnit";

	/**
	 * Capitalised like XML attribute names; ENTERPRISE_CODE equals the EnterpriseCode attribute
	 * that YPMDeleteListEntity.execute reads as a literal.
	 */
	public static final String ENTERPRISE_CODE = "EnterpriseCode";
	public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";

	/**
	 * Line-level totals and shipping adjustments each start with line, which keeps them apart from
	 * the order-level keys that follow.
	 */
	public static final String LINE_PRICE_TOTAL = "linePriceTotal";
	public static final String LINE_SHIPPING_CHARGE_TOTAL = "lineShippingChargeTotal";
	public static final String LINE_SHIPPING_ADJUSTMENT = "lineShippingAdjustment";
	public static final String LINE_SHIPPING_CHARGE_ADJUSTMENT = "lineShippingChargeAdjustment";
	
	/**
	 * ORDER_SUBTOTAL's value spells SubTotal with a capital T, and ORDER_RULE_ADJUSTMENT's value
	 * ends in Total, so neither matches text built from the constant names.
	 */
	public static final String ORDER_TOTAL = "orderTotal";
	public static final String ORDER_SUBTOTAL = "orderSubTotal";
	public static final String ORDER_RULE_ADJUSTMENT = "orderRuleAdjustmentTotal";
	public static final String ORDER_MANUAL_ADJUSTMENT = "orderManualAdjustment";

	/**
	 * Values here are shortened forms of the names, for example ftrProdMap for
	 * FEATURE_PRODUCT_MAP. Several also end differently from the name: ITEM_HIGH_LOW_INDEX_SET
	 * holds itemHighLowIndexMap, and COUPON_LINE_INDEX_MAP holds couponIndexList.
	 */
	public static final String FEATURE_PRODUCT_MAP = "ftrProdMap";
	public static final String TRIGGER_FEATURE_PRODUCT_MAP = "trigFtrProdMap";
	public static final String PRODUCT_FEATURE_MAP = "prodFtrMap";
	public static final String PRODUCT_TRIGGER_FEATURE_MAP = "prodTrigFtrMap";
	public static final String CATEGORY_PRODUCT_MAP = "catProdMap";
	public static final String PRODUCT_CATEGORY_MAP = "prodCatMap";
	public static final String ITEM_LINE_INDEX_MAP = "itemLineIndexMap";
	public static final String ITEM_HIGH_LOW_INDEX_SET = "itemHighLowIndexMap";
	public static final String FREE_GIFT_QUANTITY_INDEX_MAP = "freeGiftQuantityIndexMap";
	public static final String LINE_INDEX_LIST = "lineIndexList";
	public static final String COUPON_LINE_INDEX_MAP = "couponIndexList";
	public static final String EXT_ADJUSTMENT_MAP = "extAdjustmentMap";
	/**
	 * These two values are cut short and start with a capital letter, GloballyExcludedTar and
	 * GloballyExcludedTrig, and they differ only after GloballyExcluded.
	 */
	public static final String GLOBALLY_EXCLUDED_TARGET_ITEM_LIST = "GloballyExcludedTar";
	public static final String GLOBALLY_EXCLUDED_TRIGGER_ITEM_LIST = "GloballyExcludedTrig";
	public static final String ALL_PASSED_MANUAL_RULES_LIST = "allPassedManualRulesList";

	public static final String IS_PRICE_LOCKED = "isPriceLocked";
	public static final String IS_FREE_GIFT_LINE = "isFreeGiftLine";
	public static final String AGGREGATED_NON_LOCKED_QTY = "aggregatedNonLockedQty";
	public static final String AGGREGATED_QTY = "aggregatedQty";
	public static final String AGGREGATED_FREE_GIFT_QTY = "aggregatedFreeGiftQty";

	/**
	 * MINIMIZE_NUMBER_OF_SHIPMENTS holds the shorter minimizeNoOfShipments, so the value cannot be
	 * derived from the name.
	 */
	public static final String CARRIER_SERVICE_CODE = "carrierServiceCode";
	public static final String MINIMIZE_NUMBER_OF_SHIPMENTS = "minimizeNoOfShipments";
	public static final String DISTRIBUTE_LINE_ADJUSTMENTS = "distributeLineAdjustments";

	/**
	 * IS_COUPON_DISCOUNTED holds isCuponDiscounted and IS_EXCLUSIVE_COUPON_DISCOUNTED holds
	 * isExclusiveDiscounted; any key stored under these values must use exactly these spellings.
	 */
	public static final String IS_COUPON_DISCOUNTED = "isCuponDiscounted";
	public static final String IS_EXCLUSIVE_COUPON_DISCOUNTED = "isExclusiveDiscounted";
	public static final String NON_LOCKED = "nonLocked";
	/**
	 * These two keys split a shipping-charge adjustment into a non-flat-fee part and a flat-fee
	 * part, each under its own value.
	 */
	public static final String NON_FLATFEE_SHIPPING_CHARGE_AJDUSTMENT = "nonFlatFeeShippingChargeAdjustment";
	public static final String FLATFEE_SHIPPING_CHARGE_AJDUSTMENT = "flatFeeShippingChargeAdjustment";
	public static final String FLAT_FEE_FOR_SHIPPING_APPLIED = "flatShipFeeApplied";

	public static final String ADJUSTED_SHIPPING_TOTAL = "adjustedShippingTotal";
	public static final String SUPPRESS_SHIPPING = "suppressShipping";
	public static final String IGNORE_ASSIGNMENT_VALIDATION = "ignoreAssignmentValidation";

	public static final String IS_EXTERNAL_COUPON = "isExternalCoupon";
	public static final String PRODUCT_MANUAL_ITEM_QTY_MAP = "productManualItemQtyMap";
	public static final String PAYMENT_TYPE = "paymentType";
	public static final String IS_ITEM_PRICING = "isItemPricing";

	/**
	 * COUPONS_ON_ORDER, TOTAL_COUPONS_ON_ITEM and NO_COUPONS_ON_ITEM hold three distinct values,
	 * so the order count, the item total and the item count stay under separate keys.
	 */
	public static final String COUPONS_ON_ORDER = "numberOfCouponsOnOrder";
	public static final String TOTAL_COUPONS_ON_ITEM = "totalNumberOfCouponsOnItem";
	public static final String SHIPPING_CHARGE_ADJUSTMENT_FOR_EXCLUSIVE = "shippingChargeAdjustmentForExclusive";
	public static final String SHIPPING_SURCHARGE_FOR_EXCLUSIVE = "shippingSurChargeForExclusive";
	public static final String PRICE_EXCLUS_ID_MAP = "priceExclusIdMap";
	public static final String PRICE_EXCLUS_ID_SUM_MAP = "priceExclusIdSumMap";
	public static final String ITEM_UOM = "itemUOM";
	public static final String NO_COUPONS_ON_ITEM = "noOfCouponsOnItem";

	public static final String LINE_INDEX_ID_MAP = "lineIndexIDMap";
	public static final String ADDNL_LINE_PRICE = "addnlLinePrice";
	public static final String ADDNL_LINE_PRICE_ADJUSTMENT = "addnlLinePriceAdjustment";
	public static final String ADDNL_LINE_PRICE_ORDER_ADJUSTMENT = "addnlLinePriceOrderAdjustment";

}
