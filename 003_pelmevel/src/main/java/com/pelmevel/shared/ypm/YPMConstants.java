/*
 * Collects the fixed codes that pricing code compares against: XML element and attribute names,
 * rule, action and adjustment codes, rule-evaluation result codes, cache names and numeric error
 * codes. It extends YSCConstants, so a class implementing it sees both sets of names unqualified.
 * Every field is implicitly public, static and final. The six Object-typed qualify-amount
 * constants are filled by calling this interface's static methods, while all other fields are
 * literals. Several unrelated groups share the same string value, so a value alone does not show
 * which group it came from.
 */
package com.pelmevel.shared.ypm;

import com.pelmevel.shared.ysc.YSCConstants;

public interface YPMConstants
    extends YSCConstants
{

    String YPM_IGNORE = "I";
    String YPM_PARTIAL = "P";

    String YPM_PRICE_ITEM_ELEM = "PriceItem";
    String YPM_PRICE_ELEM = "Price";
    String YPM_PRICE_LINE_ITEM_ELEM = "PriceLineItem";
    String YPM_ORDER_ELEM = "Order";
    String YPM_ORDER_LINE_ELEM = "OrderLine";

    String YPM_PRICING_DATE_ATTRIBUTE = "PricingDate";
    String YPM_PRICING_STATUS_ACTIVE = "ACTIVE";
    String YPM_PRICING_STATUS_INACTIVE = "INACTIVE";
    /**
     * Holds "General", while YPM_CUSTOMER_VERTICAL_GENERAL holds "GENERAL". String.equals treats
     * them as different, and only equalsIgnoreCase matches them.
     */
    String YPM_DEFAULT_CUSTOMER_VERTICAL = "General";
    String YPM_COMMON_CODE_TYPE_CUSTOMER_VERTICAL = "CUSTOMER_VERTICAL";
    String YPM_CUSTOMER_VERTICAL_GENERAL = "GENERAL";

    // Pricing Service Mode constants
    String YPM_MODE_COPY = "Copy";
    /**
     * Like Copy, these mode values are mixed case, so a caller passing "REPLACE" or "MERGE" would
     * not be equal to them under String.equals.
     */
    String YPM_MODE_REPLACE = "Replace";
    String YPM_MODE_MERGE = "Merge";

    // Pricing Source Calls
    int YPM_PRICING_SOURCE_INTERNAL = 1;
    /**
     * Sources are numbered 1 to 3 with no zero, so an int left at its default of 0 matches none of
     * them.
     */
    int YPM_PRICING_SOURCE_OFFLINE = 2;
    int YPM_PRICING_SOURCE_EXTERNAL = 3;

   // Match Code
   int YPM_PRIORITY_MATCH_BOTH = 3;
   /**
    * BOTH is MAJOR plus MINOR (2 + 1 = 3) and NONE is 0. A higher number therefore means more of
    * the two parts matched, and sorting descending by these ints puts a full match first.
    */
   int YPM_PRIORITY_MATCH_MAJOR = 2;
   int YPM_PRIORITY_MATCH_MINOR = 1;
   int YPM_PRIORITY_MATCH_NONE = 0;

   //price type constants
   Long YPM_PRICE_TYPE_ONE_TIME_PRICE = new Long(0);

   // Variabletypes for rules & conditions
   String YPM_VARIABLE_TYPE_NUMBER_RANGE = "NumberRange";
   String YPM_VARIABLE_TYPE_DISCRETE_NUMBER = "DiscreteNumber";
   String YPM_VARIABLE_TYPE_DISCRETE_STRING = "DiscreteString";

   //Pricing rule scopes
   String YPM_RULE_TYPE_PARTNER = "Partner";
   String YPM_USER = "User";

   // Rule types
   String YPM_RULE_TYPE_LINE_ITEM = "LineItem";
   String YPM_CUSTOMIZING = "Customizing";

   String YPM_RANGE_SEPARATOR = "-";

   // rule codes
   String RULECATEGORY_PRICING = "PRICING";

   //*
   //* External Coupon category types
   //*
   String EXTERNALCOUPONCATEGORY_ITEM = "ITEM";
   String EXTERNALCOUPONCATEGORY_ORDER = "ORDER";
   String EXTERNALCOUPONCATEGORY_SHIPPING = "SHIPPING";

   // Action codes

   String ACTION_APPLYONCE = "SINGLE_ITEM";

   /**
    * Action values differ from their Java names; for example, ACTION_APPLYONCE holds SINGLE_ITEM.
    * A string read from data must be compared with the value, not with the constant name.
    */
   String ACTION_APPLYALL = "ALL";

   String ACTION_APPLYCOMBINATIONS = "EACH_COMBINATION";

    String ACTION_APPLYSPECIFICNUMBER = "SPECIFIC_NUMBER";

   // Target item determination rules

   String ACTION_TARGET_ITEM_DETER_RULE_HIGH = "HIGH_PRICED_ITEM";

   String ACTION_TARGET_ITEM_DETER_RULE_LOW = "LOW_PRICED_ITEM";

   /**
    * ALL_ITEMS is also the value of RULEOPERATOR_AND, so the string by itself does not tell a
    * target rule from a rule operator.
    */
   String ACTION_TARGET_ITEM_DETER_RULE_ALL = "ALL_ITEMS";

   String ACTION_TARGET_ITEM_DETER_RULE_SAME_LOW_PRICE_ITEM = "SAME_LOW_PRICE_ITEM";

   // Rule types

   String RULETYPE_COMBINATION = "COMBINATION";

   /**
    * Rule type values also differ from their names: TIEREDORDERTOTAL holds ORDER_TOTAL and
    * CARTQTYTIERS holds LIST_QUANTITY.
    */
   String RULETYPE_TIEREDORDERTOTAL = "ORDER_TOTAL";

   String RULETYPE_CARTQTYTIERS = "LIST_QUANTITY";

   String RULETYPE_ITEMTOTALTIER = "ITEM_TOTAL";

   String RULETYPE_ITEMQTYTIER = "ITEM_QUANTITY";

   String RULETYPE_SURCHARGE = "SURCHARGE";

   // Shipping rule category

   String RULECATEGORY_SHIPPING = "SHIPPING";

   // Rule validators

   String RULEOPERATOR_AND = "ALL_ITEMS";
   /**
    * ANY_ITEM pairs with ALL_ITEMS above as the OR and AND operators.
    */
   String RULEOPERATOR_OR = "ANY_ITEM";

   // Coupon Attributes

   String TARGET_SKU = "TargetSku";
   String START_DATE = "StartDate";
   String END_DATE = "EndDate";
   String ENABLED = "EnabledFlag";
   String RULE_TYPE = "RuleType";
   String IS_ITEM_RULE = "IsItemRule";
   String CUSTOMER_TYPE_CODE = "CustomerTypeCode";
   String CURRENCY_KEY = "CurrencyLookupCode";
   String SELLER_KEY = "StorefrontKey";
   String IS_COUPON_RULE = "IsCouponRule";
   String PRICING_RULE_KEY = "PricingRuleKey";

   /**
    * These are title case, unlike YPM_PRICING_STATUS_ACTIVE and YPM_PRICING_STATUS_INACTIVE, which
    * hold upper-case forms. The two pairs are not equal under String.equals.
    */
   String ACTIVE = "Active";
   String INACTIVE = "Inactive";

   String ASCENDING = "ascending";
   String SORT_INDEX = "sortIndex";
   String LIST_QUERY = "OrderRule.ListQuery";
   String LIST = "OrderRule.List";
   String HASH_LIST = "OrderRule.OrderHashList";

   String SORT_BY = "_SortBy";

   // shipping rule Attributes

   String LOOKUP_TYPE_SHIPPING = "ShippingMethod";
   String DELIVERY_METHOD_SHIPPING = "SHP";

   // Promotion Repeatability Levels

   int ORDER_LEVEL_FLATFEE = 1;
   /**
    * Repeatability levels run 1 to 3 with no zero, so an int left at 0 matches no level.
    */
   int ORDER_LEVEL_DISCOUNTED = 2;
   int ITEM_LEVEL_DISCOUNTED = 3;

   String PROMOTION_KEY = "PromotionKey";

    // Granting of a promotion, pricing rule or coupon. Used to distinguish between these.

   int YPM_PROMOTION = 10;
   /**
    * Granting kinds are spaced by tens: promotion 10, pricing rule 20, coupon 30, mailing 40. They
    * are declared out of numeric order, so check the values, not the positions, before adding a
    * new one.
    */
   int YPM_COUPON = 30;
   int YPM_PRICING_RULE = 20;
   int YPM_MAILING = 40;

   /**
    * This boxed Long is built with new Long, so it is a distinct object from Long.valueOf(-1).
    * Compare it with equals or unbox it, because == on two Long objects tests identity. The same
    * applies to YPM_PRICE_TYPE_ONE_TIME_PRICE.
    */
   Long ALL_USER_SEGMENT_KEY = new Long(-1);

   // User Type Codes
   String YPM_CUSTOMER_TYPE_B2B = "01";
   /**
    * Customer type codes are two-character strings with a leading zero, so "2" or the int 2 will
    * not match "02". The pricing strategy codes reuse "01" to "03".
    */
   String YPM_CUSTOMER_TYPE_B2C = "02";
   String YPM_CUSTOMER_TYPE_ANONYMOUS = "03";
   String YPM_CUSTOMER_TYPE_EVERYONE = "04";

   // Adjustment types
   String ADJUSTMENT_TYPE_ABSOLUTE = "ABSOLUTE";
   String ADJUSTMENT_TYPE_PERCENTAGE = "PERCENT";
   String ADJUSTMENT_TYPE_FLATFEE = "FLAT_FEE";
   String ADJUSTMENT_TYPE_FLATFEE_TOTAL = "FLAT_FEE_TOTAL";

   /**
    * Both ABSOLUTE_TOTAL and FLAT_FEE_TOTAL extend a base code with a _TOTAL suffix. A startsWith
    * check on ABSOLUTE or FLAT_FEE would therefore match both the base and the total form.
    */
   String ADJUSTMENT_TYPE_ABSOLUTE_TOTAL = "ABSOLUTE_TOTAL";
   String ADJUSTMENT_TYPE_FIXED_LINE_PRICE = "FIXED_LINE_PRICE";

   // For handling MassManage Services.
   String YPM_MASS_MANAGE_INSERT_OPERATION = "Insert";
   String YPM_MASS_MANAGE_UPDATE_OPERATION = "Update";
   String YPM_MASS_MANAGE_DELETE_OPERATION = "Delete";

   // For validating priceable entities.
   String YPM_PRICEABLE_ENTITY_TYPE_ORDER = "ORDER_ENTITY";
   String YPM_PRICEABLE_ENTITY_TYPE_ITEM = "ITEM_ENTITY";

   // For handling pricing adjustment context
   String  YPM_RULE_NOT_ASSIGNED="YPM_RULE_NOT_ASSIGNED";
   String  YPM_RULE_NOT_ASSIGNED_TO_SELLER="YPM_RULE_NOT_ASSIGNED_TO_SELLER";
   String  YPM_RULE_TARGET_SKU_MISSING="YPM_RULE_TARGET_SKU_MISSING";
   String  YPM_RULE_NOT_ACTIVE="YPM_RULE_NOT_ACTIVE";
   String  YPM_RULE_NOT_YET_EFFECTIVE="YPM_RULE_NOT_YET_EFFECTIVE";
   String  YPM_RULE_EXPIRED="YPM_RULE_EXPIRED";
   String  YPM_RULE_BAD_MIN_NO_OF_SHIPMENTS="YPM_RULE_BAD_MIN_NO_OF_SHIPMENTS";
   String  YPM_RULE_BAD_CUSTOMER="YPM_RULE_BAD_CUSTOMER";
   String  YPM_RULE_BAD_CUSTOMER_CONTACT="YPM_RULE_BAD_CUSTOMER_CONTACT";
   String  YPM_RULE_BAD_SHIP_METHOD="YPM_RULE_BAD_SHIP_METHOD";
   String  YPM_RULE_BAD_ATTRIBUTE="YPM_RULE_BAD_ATTRIBUTE";
   String  YPM_RULE_BAD_REGION="YPM_RULE_BAD_REGION";
   String  YPM_RULE_BAD_SELLER="YPM_RULE_BAD_SELLER";
   String  YPM_RULE_BAD_CURRENCY="YPM_RULE_BAD_CURRENCY";
   String  YPM_RULE_EXCLUSIVE_COUPON_ORDER = "YPM_RULE_EXCLUSIVE_COUPON_ORDER";
   String  YPM_RULE_EXCLUSIVE_COUPON_ALREADY_ORDER = "YPM_RULE_EXCLUSIVE_COUPON_ALREADY_ORDER";
   String  YPM_RULE_INVALID = "YPM_RULE_INVALID";
   String  YPM_RULE_APPLIED = "YPM_RULE_APPLIED";
   String  YPM_RULE_NOT_APPLIED="YPM_RULE_NOT_APPLIED";
   String  YPM_RULE_ADJUSTMENT_OF_ZERO="YPM_RULE_ADJUSTMENT_OF_ZERO";
   String  YPM_RULE_VALID="YPM_RULE_VALID";
   String  YPM_RULE_PARTIAL="YPM_RULE_PARTIAL";
   String  YPM_CODE_VALID="YPM_CODE_VALID";    //coupon code is valid
   String  YPM_CODE_INVALID="YPM_CODE_INVALID";    //coupon code is invalid
   String YPM_RULE_CONDITION_NOT_SATISFIED = "YPM_RULE_CONDITION_NOT_SATISFIED";

    // If there are no targets/triggers applicable for a pricing rule,
    // then rule is said to not apply.

   String  YPM_RULE_NOT_APPLICABLE="YPM_RULE_NOT_APPLICABLE";
   String  YPM_RULE_ADJUSTMENT_NOT_VALID="YPM_RULE_ADJUSTMENT_NOT_VALID";
   String  YPM_RULE_FREE_GIFT_NOT_SELECTED = "YPM_RULE_FREE_GIFT_NOT_SELECTED";
   String  YPM_CUSTOMER_REDEMPTION_LIMIT_REACHED = "YPM_CUSTOMER_REDEMPTION_LIMIT_REACHED";
   String  YPM_OVERALL_REDEMPTION_LIMIT_REACHED = "YPM_OVERALL_REDEMPTION_LIMIT_REACHED";
   String  YPM_CODE_APPLIED_TO_ANOTHER_ORDER = "YPM_CODE_APPLIED_TO_ANOTHER_ORDER";
   String  YPM_INSUFFICIENT_ORDER_TOTAL="YPM_INSUFFICIENT_ORDER_TOTAL";
   String  YPM_INSUFFICIENT_QUALIFYING_ORDER_TOTAL = "YPM_INSUFFICIENT_QUALIFYING_ORDER_TOTAL";
   String  YPM_INSUFFICIENT_QUANTITY="YPM_INSUFFICIENT_QUANTITY";
   String  YPM_INSUFFICIENT_TRIGGER_QUANTITY="YPM_INSUFFICIENT_TRIGGER_QUANTITY";
   /**
    * The value shortens QUANTITY to QTY, so it cannot be rebuilt from the constant name.
    */
   String YPM_INSUFFICIENT_QUANTITY_SOME_LINES_PRICELOCKED = "YPM_INSUFFICIENT_QTY_SOME_LINES_PRICELOCKED";
   String YPM_INSUFFICIENT_REMAINING_ORDER_TOTAL="YPM_INSUFFICIENT_REMAINING_ORDER_TOTAL";
   String  YPM_INSUFFICIENT_MIN_UNIT_PRICE="YPM_INSUFFICIENT_MIN_UNIT_PRICE";
   String  YPM_NO_VALID_TRIGGERS="YPM_NO_VALID_TRIGGERS";
   String YPM_NO_VALID_TARGETS="YPM_NO_VALID_TARGETS";
   String YPM_RULE_DENIED_BY_EXCLUSIVITY="YPM_RULE_DENIED_BY_EXCLUSIVITY";
   String YPM_COULD_NOT_CREATE_ACTION_FOR_EXT_COUPON = "YPM_COULD_NOT_CREATE_ACTION_FOR_EXT_COUPON";
   /**
    * Override values do not follow their constant names; for example, YPM_OVERRIDES_GRACE_PERIOD
    * holds CPN_GRACE_PERIOD. YPM_OVERRIDES_PRICING_DOMAIN holds PRICING, the same string as
    * RULECATEGORY_PRICING.
    */
   String YPM_OVERRIDES_MAX_COUPONS_ITEM = "MAX_NUM_COUPON_FOR_ITEM";
   String YPM_OVERRIDES_ITEM_QTY = "COUPON_ITEM_QTY";
   String YPM_OVERRIDES_MIN_PURCHASE = "COUPON_MIN_PURCHASE";
   String YPM_OVERRIDES_MAX_COUPONS_ORDER = "MAX_NUM_COUPON_FOR_ORDER";
   String YPM_OVERRIDES_GRACE_PERIOD = "CPN_GRACE_PERIOD";
   String YPM_OVERRIDES_EXTERNAL_VALIDATION = "COUPON_EXT_VAL_FAILED";
   String YPM_OVERRIDES_MUTUAL_EXCLUSIVITY = "MUTUAL_EXCLUSIVITY";
   String YPM_OVERRIDES_PRICING_DOMAIN = "PRICING";

   // Error Code for customer based pricing where price is not available for the requested sku
   int    PRICE_NOT_AVBL = 2002;
   /**
    * SUCCESS is 0, and the other codes here (2002, 4021, 4022, 4023, 4003) are non-zero and
    * distinct. A zero test therefore separates success from every listed failure.
    */
   int    SUCCESS = 0;

   int PA_FAIL_UNMATCHED_VERTICAL_MARKET = 4022;

   int    PA_FAIL_UNMATCHED_CURRENCY = 4021;
   int    PA_FAIL_UNMATCHED_CURRENCY_AND_VERTICAL_MARKET = 4023;
   int    INVALID_CURRENCY_AND_VERTICAL_MARKET = 4003;

    // For XAPI pricing attributes
    String YPM_COUPON_STATUS = "CouponStatus";

   // For XAPI pricing attributes for update
    String YPM_UPD_TYPE_PERCENT    = "PERCENT";
   /**
    * Pairs with the PERCENT update type. PERCENT is also the value of ADJUSTMENT_TYPE_PERCENTAGE
    * and YPM_RULE_TYPE_PERCENT.
    */
   String YPM_UPD_TYPE_ADD        = "ADD";

    // For PricelistSearch XAPI
    String YPM_PRICELIST_SEARCH = "PricelistSearch";

    // For PricelistAssignmentSearch XAPI
    String YPM_PRICELIST_ASSIGNMENT_SEARCH = "PricelistAssignmentSearch";

   String YPM_PRICING_PRECISION_CACHE = "PricingPrecisionCache";

   String YPM_PRICING_ROUNDING_TYPE_CACHE = "PricingRoundingTypeCache";
   String YPM_RULE_BAD_PAYMENT_METHOD="YPM_RULE_BAD_PAYMENT_METHOD";

   String YPM_PRICE_EXCL_DEFAULT_ID = "DEFAULT";

   //For Price Exclusivity

   String YPM_EXCLUSIVE_STATE_EVALUATING = "EVAULATING";
   String YPM_EXCLUSIVE_STATE_SELECTED = "SELECTED";
   String YPM_EXCLUSIVE_STATE_FINAL = "FINAL";

   //For Pricing Strategy at sellerlocation level
   String YPM_PRICING_STRATEGY_CUSTOMER = "01";
   /**
    * These are the same strings as the customer type codes "01" to "03", so a bare value does not
    * tell a strategy from a customer type.
    */
   String YPM_PRICING_STRATEGY_SELLER = "02";
   String YPM_PRICING_STRATEGY_BOTH = "03";

   String YPM_UPGRADE_COMPLETE = "yfs.pricing.upgrade.complete";

    String YPM_RULE_ITEM_INCLUDE = "INCLUDE";
    String YPM_RULE_ITEM_EXCLUDE = "EXCLUDE";

    String YPM_DELETE_INCLUDED_RECORD = "DeleteIncludedRecord";
    String YPM_DELETE_EXCLUDED_RECORD = "DeleteExcludedRecord";

    //For new Pricing Rules
    String YPM_RULE_TRIGGER_CATEGORY="TRIGGER_CATEGORY";
    String YPM_RULE_TRIGGER_ATTRIBUTE="TRIGGER_ATTRIBUTE";
    String YPM_RULE_TRIGGER_ITEM="TRIGGER_ITEM";
    String YPM_RULE_TARGET_ITEM="TARGET_ITEM";

    String YPM_RULE_TYPE_PERCENT = "PERCENT";

   /**
    * Static interface methods that each return a fixed String typed as Object. Each one supplies
    * exactly one of the YPM_ACTION_QUALIFY_AMOUNT_TYPE_ constants below.
    */
   public static Object triggerMinimumUnitPriceType(){
    	return "TRIGGER_MINIMUM_UNIT_PRICE";
    }
   public static Object triggerMinimumTotalExtendedPriceType(){
   	return "TRIGGER_MINIMUM_TOTAL_EXTENDED_PRICE";
   }
   public static Object triggerMinimumCumulativeExtendedPriceType(){
   	return "TRIGGER_MINIMUM_CUMULATIVE_EXT_PRICE";
   }
   public static Object targetMinimumUnitPriceType(){
   	return "TARGET_MINIMUM_UNIT_PRICE";
   }
   public static Object targetMinimumTotalExtendedPriceType(){
   	return "TARGET_MINIMUM_TOTAL_EXTENDED_PRICE";
   }
   public static Object targetMinimumCumulativeExtendedPriceType(){
   	return "TARGET_MINIMUM_CUMULATIVE_EXT_PRICE";
   }


   // Action qualify amount types
   public static Object		YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_UNIT_PRICE = triggerMinimumUnitPriceType();

   /**
    * Because this value comes from a method call, it is not a compile-time constant. Unlike the
    * literal String fields, it is not inlined into callers, and reading it triggers initialization
    * of YPMConstants. Editing a literal field, by contrast, needs callers to be recompiled.
    */
   public static Object		YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_TOTAL_EXTENDED_PRICE = triggerMinimumTotalExtendedPriceType();

   public static Object		YPM_ACTION_QUALIFY_AMOUNT_TYPE_TRIGGER_MINIMUM_CUMULATIVE_EXTENDED_PRICE = triggerMinimumCumulativeExtendedPriceType();

   public static Object		YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_UNIT_PRICE = targetMinimumUnitPriceType();

   public static Object		YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_TOTAL_EXTENDED_PRICE = targetMinimumTotalExtendedPriceType();

   /**
    * The modifiers public and static are written out, but like every interface field this one is
    * also implicitly final. Since it is declared as Object, compare it to a String with equals.
    */
   public static Object		YPM_ACTION_QUALIFY_AMOUNT_TYPE_TARGET_MINIMUM_CUMULATIVE_EXTENDED_PRICE = targetMinimumCumulativeExtendedPriceType();

  String YPM_PRICING_PROMOTION_RULES_CACHE_MANAGER_PROG_ID="YPMPromotionRulesCacheManager";
  String YPM_CACHED_SELLER_REGION_KEY = "SELLER_REGION_KEY";
  String YPM_STATIC_AND = "->";

  String YPM_ANY_VALUE="ANY";

  // Constants for pricing rule cache.
  String YPM_CACHE_PRICING_RULE = "YPM_Pricing_Rule";
  String YPM_CACHE_PRICING_RULE_TARGET_ATTRIBUTE_VALUE = "YPM_Pricing_Rule_Target_Attribute_Value";
  String YPM_CACHE_PRICING_TARGET_CATEGORY = "YPM_Pricing_Rule_Target_Category";
  String YPM_CACHE_PRICING_TARGET_ITEM = "YPM_Pricing_Rule_Target_Item";
  String YPM_CACHE_PRICING_RULE_ATTRIBUTE_VALUE = "YPM_Pricing_Rule_Attribute_Value";
  String YPM_CACHE_PRICING_CATEGORY = "YPM_Pricing_Rule_Category";
  String YPM_CACHE_PRICING_ITEM = "YPM_Pricing_Rule_Item";
  String YPM_CACHE_PRICING_RULE_ASSIGNMENT = "YPM_Pricing_Assignment";
  String YPM_CACHE_PRICING_RULE_SELLER_ASSIGNMENT = "YPM_Pricing_Seller_Assignment";
  String YPM_CACHE_PRICING_STATUS = "PRICING_STATUS";
  String YPM_CACHE_COUPONS = "YPM_CACHE_COUPONS";
  String YPM_CACHE_PRICING_TARGET_PRICE_TYPE_NAME = "YPM_CACHE_PRICING_TARGET_PRICE_TYPE_NAME";

  String YPM_CACHE_DUMMY = "DUMMY";

  // Constants for pricelist header cache
  String YPM_PRICELIST_HEADER_PROG_ID="YPMPricingHeaderCacheManager";
  String YPM_CACHE_PRICELIST_HEADER = "YPM_Pricelist_Header";
  /**
   * These two hold the same strings as YPM_CACHE_PRICING_RULE_ASSIGNMENT and
   * YPM_CACHE_PRICING_RULE_SELLER_ASSIGNMENT, so each pair names one and the same cache key.
   */
  String YPM_CACHE_PRICElIST_HEADER_ASSIGNMENT = "YPM_Pricing_Assignment";
  String YPM_CACHE_PRICElIST_HEADER_SELLER_ASSIGNMENT = "YPM_Pricing_Seller_Assignment";

  /**
   * A count of days declared as long. Converting it to milliseconds gives 30 * 86,400,000 =
   * 2,592,000,000, which stays exact in long but exceeds int's maximum of 2,147,483,647.
   */
  long YPM_Cache_Days = 30;
  String YPM_REFRESH_CACHE = "RefreshCache";


  // Constants for Coupon Generation Process
  String YPM_COUPON_GEN_REQUESTED = "REQUESTED";
  String YPM_COUPON_GEN_COMPLETED = "COMPLETED";
  String YPM_COUPON_GEN_FAILED = "FAILED";

  String NO_COUPON_ID_FOUND = "NO_COUPON_ID_FOUND";

  String YPM_YES="Y";

  /**
   * The value is null, not an empty string. Calling any method on it throws NullPointerException,
   * so test it with == null or Objects.equals.
   */
  String YPM_DEFAULT_PRICE = null;

 }
