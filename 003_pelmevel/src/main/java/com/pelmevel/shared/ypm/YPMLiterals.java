/*
 * Defines the shared string vocabulary used across the pricing code as compile-time String
 * constants. The values come in three visible shapes: PascalCase names such as
 * PricelistLineQuantityTier, camelCase names such as getItemPrice, and upper snake case codes such
 * as MANAGE_PRICELIST. The interface declares no methods and holds no mutable state, so there is
 * no call order to respect. Classes implement it or name its fields directly, and the Java
 * compiler copies each value into the classes that use it, so changing a value only takes effect
 * in classes that are recompiled.
 */
package com.pelmevel.shared.ypm;

import com.pelmevel.shared.ysc.YSCLiterals;

/**
 * Extending YSCLiterals makes those constants reachable through this interface as well. A field
 * declared here with the same name as one there would hide it for code that reaches it through
 * YPMLiterals. Interface fields are implicitly public, static and final, so the explicit modifiers
 * below change nothing, and there is nothing to instantiate.
 */
public interface YPMLiterals extends YSCLiterals {

  // CommonCode Types
  public static final String YPM_COMMON_CODE_PARTNER_MEMBERSHIP_TYPE = "MEMBERSHIP_TYPE";
  public static final String YPM_COMMON_CODE_PARTNER_MEMBERSHIP_LEVEL = "MEMBERSHIP_LEVEL";
  public static final String YPM_COMMON_CODE_VERTICAL = "VERTICAL";
  public static final String YPM_COMMON_CODE_PRICE_TYPE = "PRICE_TYPE";
  public static final String YPM_COMMON_CODE_PRICING_STATUS = "PRICING_STATUS";
  public static final String YPM_COMMON_CODE_RULE_TYPE = "RULE_TYPE";

  public static final String YPM_COMMON_CODE_RULE_CATEGORY = "RULE_CATEGORY";

  // Elements
  public static final String YPM_DIRECT_ASSIGNMENT_ELEM = "DirectAssignment";
  public static final String YPM_DYNAMIC_ASSIGNMENT_ELEM = "DynamicAssignment";
  public static final String YPM_PRICELIST_LINE_QTY_TIER_LIST_ELEM = "PricelistLineQuantityTierList";
  public static final String YPM_PRICELIST_LINE_QTY_TIER_ELEM = "PricelistLineQuantityTier";
  public static final String YPM_ITEM_ELEM = "Item";
  public static final String YPM_CATEGORY_FILTER_ELEM = "CategoryFilter";
  public static final String YPM_PRIMARY_INFORMATION_ELEM = "PrimaryInformation";
  public static final String YPM_PAGE_ELEM = "Page";
  public static final String YPM_PAGE_DATA_ELEM = "PageData";

  // Param Name
  public static final String YPM_RUN_CUSTOM_PRICING_RULE  = "RunCustomPricingRule";
  public static final String YPM_LOAD_CUSTOM_PRICING_RULE  = "LoadCustomPricingRules";
  public static final String YPM_IS_RELATED_LINE = "IsRelatedLine";
  /**
   * These field names carry a COUPON suffix that the values lack. The values are just IsExclusive
   * and IsItemRule, so a search for the value text will not turn up the coupon wording.
   */
  public static final String YPM_IS_EXCLUSIVE_COUPON = "IsExclusive";
  public static final String YPM_IS_ITEM_RULE_COUPON = "IsItemRule";
  public static final String YPM_IS_CUSTOM_RULE = "IsCustomRule";

  // APIs
  public static final String YPM_PRICING_RULE  = "PricingRule";
  /**
   * String comparison is case sensitive, so getItemPrice and GetItemPrice would not be equal under
   * String.equals. Each value must be matched exactly as written.
   */
  public static final String YPM_API_GET_ITEM_PRICE = "getItemPrice";
  public static final String YPM_API_GET_LOWEST_ITEM_PRICE = "getLowestItemPrice";
  public static final String YPM_API_GET_ORDER_PRICE = "getOrderPrice";
  public static final String YPM_API_GET_PRICELIST_HEADER_LIST = "getPricelistHeaderList";
  public static final String YPM_API_GET_PRICELIST_HEADER_DETAILS = "getPricelistHeaderDetails";
  public static final String YPM_API_GET_PRICELIST_LINE_LIST = "getPricelistLineList";
  public static final String YPM_API_GET_PRICELIST_LINE_LIST_FOR_ITEM = "getPricelistLineListForItem";
  public static final String YPM_API_MANAGE_PRICELIST_HEADER = "managePricelistHeader";
  public static final String YPM_API_MANAGE_PRICELIST_LINE = "managePricelistLine";
  public static final String YPM_API_MANAGE_PRICING_RULE = "managePricingRule";
  public static final String YPM_API_GET_PRICING_RULE_LIST = "getPricingRuleList";
  public static final String YPM_API_GET_PRICING_RULE_DETAILS = "getPricingRuleDetails";
  public static final String YPM_API_MASS_MANAGE_PRICELIST_LINE = "massManagePricelistLine";
  public static final String YPM_API_VALIDATE_COUPON = "validateCoupon";

  public static final String YPM_API_GET_ASSIGNED_PRICELIST_HEADER_LIST = "getAssignedPricelistHeaderList";
  /**
   * From here to deletePricingRuleSellerAssignmentList the values come in pairs. Each value has a
   * seller counterpart that inserts Seller before Assignment. For example,
   * managePricelistAssignment pairs with managePricelistSellerAssignment.
   */
  public static final String YPM_API_MANAGE_PRICELIST_ASSIGNMENT = "managePricelistAssignment";
  public static final String YPM_API_MANAGE_PRICELIST_SELLER_ASSIGNMENT = "managePricelistSellerAssignment";
  public static final String YPM_API_GET_PRICELIST_ASSIGNMENT_LIST = "getPricelistAssignmentList";
  public static final String YPM_API_GET_PRICELIST_SELLER_ASSIGNMENT_LIST = "getPricelistSellerAssignmentList";
  public static final String YPM_API_DELETE_PRICELIST_ASSIGNMENT_LIST = "deletePricelistAssignmentList";
  public static final String YPM_API_DELETE_PRICELIST_SELLER_ASSIGNMENT_LIST = "deletePricelistSellerAssignmentList";
  public static final String YPM_API_MANAGE_PRICING_RULE_ASSIGNMENT = "managePricingRuleAssignment";
  public static final String YPM_API_MANAGE_PRICING_RULE_SELLER_ASSIGNMENT = "managePricingRuleSellerAssignment";
  public static final String YPM_API_GET_PRICING_RULE_ASSIGNMENT_LIST = "getPricingRuleAssignmentList";
  public static final String YPM_API_GET_PRICING_RULE_SELLER_ASSIGNMENT_LIST = "getPricingRuleSellerAssignmentList";
  public static final String YPM_API_DELETE_PRICING_RULE_ASSIGNMENT_LIST = "deletePricingRuleAssignmentList";
  public static final String YPM_API_DELETE_PRICING_RULE_SELLER_ASSIGNMENT_LIST = "deletePricingRuleSellerAssignmentList";

  public static final String YPM_API_COPY_PRICELIST = "copyPricelist";
  public static final String YPM_API_COPY_PRICELIST_ASSIGNMENT = "copyPricelistAssignment";

  public static final String YPM_API_MANAGE_PRICE_TYPE = "managePriceType";
  public static final String YPM_API_MANAGE_PRICE_TYPE_ASSOCIATION = "managePriceTypeAssociation";

  public static final String YPM_API_GET_PRICE_TYPE_LIST = "getPriceTypeList";
  public static final String YPM_API_GET_ITEM_PRICE_TYPE_LIST = "getItemPriceTypeList";

  public static final String YPM_API_GET_PRICE_TYPE_DETAILS = "getPriceTypeDetails";

  public static final String YPM_RULE_GROUP_PRICING="Pricing";
  public static final String YPM_RULE_GROUP_PRICING_ENTERPRICE="PricingEnterprise";
  public static final String YPM_RSN_PRICING_SERVICE="Pricing_Service";
  public static final String YPM_REGION_PURPOSE_SELLING="SELLING";
  public static final String YPM_RSN_ENABLE_AUX_PRICES="ENABLE_AUXILIARY_PRICES";
  /**
   * These long values differ from their shorter field names. Anything keyed on the value needs the
   * full text, such as USE_ONLY_MOST_SPECIFIC_PRICELIST_CUSTOMER_ASSIGNMENT, not the BEST_MATCH
   * wording of the field name.
   */
  public static final String YPM_RULE_CUSTOMER_BEST_MATCH_PRICELIST = "USE_ONLY_MOST_SPECIFIC_PRICELIST_CUSTOMER_ASSIGNMENT";
  public static final String YPM_RULE_REGION_BEST_MATCH_PRICELIST = "USE_ONLY_MOST_SPECIFIC_PRICELIST_REGION_ASSIGNMENT";
  public static final String YPM_RULE_FIRST_DIRECT_THEN_DYNAMIC = "FIRST_CUSTOMER_ASSIGNMENT_THEN_ATTRIBUTE_ASSIGNMENT";
  /**
   * Precision and rounding type each come as a unit and total pair. The precision values keep
   * FOR_AN_UNIT and FOR_TOTAL as in their field names. The rounding values end in plain _UNIT and
   * _TOTAL, while their field names say FOR_UNIT and FOR_TOTAL.
   */
  public static final String YPM_RULE_PRICING_PRECISION_FOR_AN_UNIT = "PRICING_PRECISION_FOR_AN_UNIT";
  public static final String YPM_RULE_PRICING_PRECISION_FOR_TOTAL = "PRICING_PRECISION_FOR_TOTAL";
  public static final String YPM_RULE_PRICING_ROUNDING_TYPE_FOR_UNIT = "PRICING_ROUNDING_TYPE_UNIT";
  public static final String YPM_RULE_PRICING_ROUNDING_TYPE_FOR_TOTAL = "PRICING_ROUNDING_TYPE_TOTAL";
  /**
   * The value carries a QUOTE_ prefix that the field name does not.
   */
  public static final String YPM_RULE_PREVENT_AUTO_PRICING_RULE = "QUOTE_PREVENT_AUTO_PRICING_RULE";
  public static final String YPM_RULE_ENABLE_FREE_GIFT = "PRICING_ENABLE_FREE_GIFT";
  public static final String YPM_RUN_RULES_IN_CATALOG_PRICING = "RUN_RULES_IN_CATALOG_PRICING";
  /**
   * Field name and value differ completely here: the value is YPM_DISTRIBUTE_LINE_ADJUSTMENTS. A
   * text search for the field name will not find places that hold the literal value.
   */
  public static final String YPM_IS_LINE_ADJUSTMENTS_DISTRIBUTION_ENABLED="YPM_DISTRIBUTE_LINE_ADJUSTMENTS";

  // Transactions
  public static final String YPM_MANAGE_PRICELIST_TRANSACTION_ID = "MANAGE_PRICELIST";
  public static final String YPM_MANAGE_PRICELIST_LINE_TRANSACTION_ID = "MANAGE_PRICELIST_LINE";
  public static final String YPM_MANAGE_PRICING_RULE_TRANSACTION_ID = "MANAGE_PRICING_RULE";

  /**
   * This sits among the transaction IDs but has the CHARGE_NAME_FOR_SHIPPING shape of the rule
   * names above, not a _TRANSACTION_ID field name.
   */
  public static final String YPM_RULE_CHARGE_NAME_FOR_SHIPPING="CHARGE_NAME_FOR_SHIPPING";
  public static final String YPM_MANAGE_SHIPPING_CHARGE_RULE_TRANSACTION_ID = "MANAGE_SHIPPING_CHARGE_RULE";

  /**
   * Field name and value are the same text here, YPM_ prefix included. Referring to the field
   * rather than the literal keeps every use tied to one declaration.
   */
  public static final String YPM_ALLOW_ABS_ADJUSTMENT_GREATER_THAN_UNIT_PRICE = "YPM_ALLOW_ABS_ADJUSTMENT_GREATER_THAN_UNIT_PRICE";

  public static final String YPM_ADD_ITEMS_FROM_CATALOG = "AddAllItemsFromCatalog";
  /**
   * AssignedToEveryone, in past tense, and AssignToEveryone two fields down are different strings.
   * Using one where the other is expected makes the comparison come out unequal.
   */
  public static final String YPM_ASSIGNED_TO_EVERYONE = "AssignedToEveryone";
  public static final String YPM_SUPPRESS_AUDIT = "SuppressAudit";
  public static final String YPM_ASSIGN_TO_EVERYONE = "AssignToEveryone";
  public static final String YPM_ASSIGN_TO_ALL_CONSUMERS = "AssignToAllConsumers";
  public static final String YPM_ASSIGN_TO_ALL_CUSTOMERS = "AssignToAllCustomers";
  public static final String YPM_ASSIGN_TO_ANONYMOUS = "AssignToAnonymous";

  // Mass Manage
  public static final String YPM_ITEM_SHORT_DESCR  = "ItemShortDesc";
  public static final String YPM_TARGET_ITEM_SHORT_DESCR  = "TargetItemShortDesc";
  public static final String YPM_TARGET_ITEM_DESCR  = "TargetItemDesc";
  public static final String YPM_ITEM_SHORT_DESCRIPTION = "ShortDescription";
  public static final String YPM_ITEM_DESCRIPTION = "Description";
  public static final String YPM_EXCL_ITEMS_ALREADY_IN_PRICELIST = "ExcludeItemsAlreadyInPricelist";
  public static final String YPM_ITEM_IN_PRICELIST = "ItemInPricelist";
  /**
   * Paginate sits under the Mass Manage heading but carries the ELEM suffix of the element names.
   */
  public static final String YPM_PAGINATE_ELEM = "Paginate";

  // Mass Manage constants
  public static final String YPM_MASS_MANAGE_ELEM = "MassManage";
  public static final String YPM_MASS_MANAGE_EVENT_ELEM = "MassManageEvent";
  public static final String YPM_MASS_MANAGE_AUDIT_ELEM = "MassManageAudit";
  public static final String YPM_INHERIT_FROM_PLH_ELEM = "InheritFromPricelistHeader";
  /**
   * The value ends in an underscore, unlike the element names around it. Any text compared against
   * it or built from it keeps that underscore.
   */
  public static final String YPM_INHERIT_FROM = "InheritFrom_";

  public static final String YPM_SEARCH_CRITERIA_ELEM = "SearchCriteria";
  public static final String YPM_PRICELIST_LINE_UPDATE_ELEM = "PricelistLineUpdate";

  public static final String YPM_LITERAL_UPDATE_TYPE = "UpdType";
  /**
   * These two carry a YFS_ prefix rather than YPM_, but are declared in this interface. Code that
   * reaches them through YPMLiterals gets these values, even if YSCLiterals declares a field of
   * the same name, because the nearer declaration hides the inherited one.
   */
  public static final String YFS_NO_OF_RECS_AFFECTED = "NumberOfRecordsAffected";
  public static final String YFS_NO_OF_RECS_DELETED = "NumberOfRecordsDeleted";

  /**
   * ON_MASS_MANAGE is upper snake case, while the Input and Output values that follow are
   * PascalCase.
   */
  public static final String YPM_EVENT_ON_MASS_MANAGE = "ON_MASS_MANAGE";
  public static final String YPM_INPUT_ELEM = "Input";
  public static final String YPM_OUTPUT_ELEM = "Output";

  // Copy Pricelist Constants
  public static final String YPM_COPY_FROM_PRICELIST_HEADER_ELEM = "CopyFromPricelistHeader";
  /**
   * Like InheritFrom_, the value ends in an underscore, and any text built from or compared
   * against it must keep it.
   */
  public static final String YPM_COPY_FROM = "CopyFrom_";
  public static final String YPM_SOURCE_PRICELIST_HEADER_ELEM = "SourcePricelistHeader";
  public static final String YPM_TARGET_PRICELIST_HEADER_ELEM = "TargetPricelistHeader";

  //	 Real Time Pricing related literals
  public static final String YPM_OPERATING_MODE = "Mode";
  public static final String YPM_UNIT_PRICE = "UnitPrice";
  public static final String YPM_IS_MANUAL_ADJUSTMENT = "IsManualAdjustment";
  public static final String YPM_ADJUSTMENT_ID = "AdjustmentID";
  public static final String YPM_ADJUSTMENT_QUANTITY = "AdjustmentQuantity";
  public static final String YPM_ADJUSTMENT_AVAILABLE = "AdjustmentAvailable";
  public static final String YPM_ADJUSTMENT_APPLIED = "AdjustmentApplied";
  public static final String YPM_ADJUSTMENT_PER_UNIT = "AdjustmentPerUnit";
  public static final String YPM_ADJUSTMENT_PER_LINE = "AdjustmentPerLine";
  public static final String YPM_REFERENCE_ID = "ReferenceId";
  public static final String YPM_REFERENCE_SEQUENCE = "ReferenceSequence";
  public static final String YPM_REFERENCE_STATUS_MSG_CODE = "ReferenceStatusMsgCode";
  public static final String YPM_REFERENCE_APPLIED = "ReferenceApplied";
  public static final String YPM_IS_UNIQUE = "IsUnique";
  /**
   * LineID uses an upper-case ID, while ReferenceId and BuyerUserId use Id. Because comparisons
   * are case sensitive, these spellings cannot be swapped.
   */
  public static final String YPM_LINE_ID = "LineID";
  public static final String YPM_ORDER_LINE = "OrderLine";
  public static final String YPM_SELECTION_CRITERIA = "SelectionCriteria";
  public static final String YPM_SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
  /**
   * Another YFS_-prefixed field declared among YPM_ ones. It follows the same hiding rule as the
   * other YFS_ fields.
   */
  public static final String YFS_NO_DAYS_IN_PAST = "NumberOfDaysInPast";
  public static final String YPM_IGNORE_PRICELIST_QTY_TIERS = "IgnorePriceListQuantityTiers";
  public static final String YPM_IGNORE_CUSTOMER_ASSIGNMENTS = "IgnoreCustomerAssignments";
  public static final String YPM_IGNORE_SELLER_ASSIGNMENTS = "IgnoreSellerAssignments";
  public static final String YPM_IGNORE_COMBINATION_RULES = "IgnoreCombinationRules";
  public static final String YPM_IGNORE_RULE_QUANTITY = "IgnoreRuleQuantity";

  public static final String YPM_START_PRICING_DATE = "StartPricingDate";
  public static final String YPM_END_PRICING_DATE = "EndPricingDate";
  public static final String YPM_RULE_PRICING_BLIND_RETURN_DAYS = "PRICING_BLIND_RETURN_DAYS";

  /**
   * The field name says ORDER_LINE_LIST, but the value is the plural OrderLines. Its child value
   * is OrderLine.
   */
  public static final String YPM_ORDER_LINE_LIST = "OrderLines";
  public static final String YPM_MANUAL_ADJUSTMENT_LIST = "ManualAdjustments";
  public static final String YPM_MANUAL_ADJUSTMENT = "ManualAdjustment";

  /**
   * This holds the same text as YPM_ADJUSTMENT further down, so the two compare equal. Using both
   * as case labels in one switch would be a duplicate-label compile error.
   */
  public static final String YPM_ADJUSTMENT_VALUE = "Adjustment";

  /**
   * ItemID is also the value of YPM_REF_ITEM and YPM_CRITERIA_ITEMID, so all three fields give one
   * string.
   */
  public static final String YPM_ITEM_ID = "ItemID";
  public static final String YPM_UNIT_OF_MEASURE = "UnitOfMeasure";
  /**
   * ListPrice is also the value of YPM_LIST_PRICE_FOR_PRICELOCKED_LINES, so at run time the two
   * cannot be told apart.
   */
  public static final String YPM_LIST_PRICE = "ListPrice";
  public static final String YPM_PERCENT_ADJUSTMENT = "PercentAdjustment";
  public static final String YPM_ABSOLUTE_ADJUSTMENT = "AbsoluteAdjustment";
  public static final String YPM_QUANTITY = "Quantity";
  public static final String YPM_EXTENDED_PRICE = "ExtendedPrice";
  public static final String YPM_LINE_ADJUSTMENT = "LineAdjustment";
  public static final String YPM_LINE_PRICE = "LinePrice";
  public static final String YPM_LINE_TOTAL = "LineTotal";
  public static final String YPM_SELECTED_PRICELIST_LINE = "SelectedPricelistLine";
  public static final String YPM_CHILD_PRICELIST_HDR_KEY = "ChildPricelistHeaderKey";
  public static final String YPM_CHILD_PRICELIST_HEADER_XMLNAME = "ChildPricelistHeader";

  public static final String YPM_LINE_ADJUSTMENT_LIST = "LineAdjustments";

  public static final String YPM_PRICING_DATE = "PricingDate";
  public static final String YPM_CURRENCY = "Currency";

  public static final String YPM_SUPPRESS_AUTOMATIC_RULE_EXECUTION = "SuppressAutomaticRuleExecution";
  public static final String YPM_SUPPRESS_RULE_EXECUTION = "SuppressRuleExecution";

  public static final String YPM_ENTERPRISE_CODE = "EnterpriseCode";
  public static final String YPM_ORGANIZATION_CODE = "OrganizationCode";
  /**
   * The field name says ITEM_LINE_LIST and ITEM_LINE, but the values swap the words to LineItems
   * and LineItem.
   */
  public static final String YPM_ITEM_LINE_LIST = "LineItems";
  public static final String YPM_ITEM_LINE = "LineItem";
  public static final String YPM_CUSTOMER_ID = "CustomerID";
  public static final String YPM_CUSTOMER_CONTACT_ID = "CustomerContactID";
  public static final String YPM_BUYER_USER_ID = "BuyerUserId";
  public static final String YPM_SUPPRESS_SHIPPING = "SuppressShipping";
  /**
   * This value and the next are identical, and YPM_SHIPPING_ELEM is Shipping too. Three field
   * names give one string, so any two of them as case labels in one switch would not compile.
   */
  public static final String YPM_PRICED_SHIP_INFO = "Shipping";
  public static final String YPM_PRICING_SHIP_INFO = "Shipping";
  public static final String YPM_ORDER_TOTAL = "OrderTotal";
  public static final String YPM_ORDER_ADJUSTMENT = "OrderAdjustment";
  public static final String YPM_SUBTOTAL = "Subtotal";
  public static final String YPM_ADJUSTMENT_LIST = "Adjustments";
  public static final String YPM_ADJUSTMENT = "Adjustment";
  public static final String YPM_ADJUSTMENT_SUMMARY = "AdjustmentSummary";
  public static final String YPM_LINE_PRICE_TOTAL = "LinePriceTotal";
  public static final String YPM_ORDER_REFERENCE = "OrderReference";
  /**
   * The field name says COUPON_LINE but the value is just Coupon. The list form is Coupons.
   */
  public static final String YPM_COUPON_LINE = "Coupon";
  public static final String YPM_DELIVERY_METHOD = "DeliveryMethod";
  public static final String YPM_SHIPPING_ADJUSTMENT = "ShippingAdjustment";

  public static final String YPM_SHIPPING_ADJUSTMENT_LIST = "ShippingAdjustments";
  public static final String YPM_ORDER_ADJUSTMENT_LIST = "OrderAdjustments";
  public static final String YPM_SHIPPING_SURCHARGE = "ShippingSurcharge";

  public static final String YPM_IS_PRICE_LOCKED = "IsPriceLocked";
  public static final String YPM_PERSON_INFO = "PersonInfo";
  public static final String YPM_ELIGIBLE_FOR_SHIPPING_DISCOUNT = "EligibleForShippingDiscount";
  public static final String YPM_IS_LINE_PRICE_FOR_INFORMATION_ONLY = "IsLinePriceForInformationOnly";

  // Reference Elements
  public static final String YPM_COUPON_ID = "CouponID";
  public static final String YPM_COUPON_CATEGORY = "CouponCategory";
  public static final String YPM_IS_EXTERNAL = "IsExternal";
  public static final String YPM_EXCLUSIVITY_ID = "ExclusivityID";
  public static final String YPM_EXCLUSIVITY_TYPE = "ExclusivityType";
  public static final String YPM_PRIORITY = "Priority";
  public static final String YPM_REFERENCES = "References";
  /**
   * Reference is also the value of the unprefixed REFERENCE in the shipping group.
   */
  public static final String YPM_REFERENCE = "Reference";
  public static final String YPM_COUPON_LIST = "Coupons";
  /**
   * The field name says IS_VALID_COUPON but the value is only Valid.
   */
  public static final String YPM_IS_VALID_COUPON = "Valid";
  public static final String YPM_COUPON_STATUS_MSG_CODE = "CouponStatusMsgCode";
  public static final String YPM_COUPON_STATUS_ATTRIBUTE = "CouponStatusAttribute";

  // RuleName and RuleValue
  public static final String YPM_NAME = "Name";
  public static final String YPM_VALUE = "Value";
  public static final String YPM_CARRIER_SERVICE_CODE = "CarrierServiceCode";
  public static final String YPM_CARRIER = "Carrier";
  public static final String YPM_CALLING_ORG_CODE = "CallingOrganizationCode";
  public static final String YPM_SHIPPING_CHARGE = "ShippingCharge";
  public static final String YPM_MINIMIZE_NUMBER_OF_SHIPMENT = "MinimizeNumberOfShipments";
  public static final String YPM_ADJUSTED_SHIPPING_TOTAL = "AdjustedShippingTotal";
  public static final String YPM_SHIPPING_CHARGE_ADJUSTMENT = "ShippingChargeAdjustment";
  public static final String YPM_ADJUSTMENT_ACTION = "AdjustmentAction";

  // Pricelist selection related constants
  public static final String YPM_PRICELIST_HDR_LIST_TO_SELECT_ELEM =  "PricelistHeaderListToSelect";
  public static final String YPM_SELECT_PRICELIST_HDR_LIST_ELEM = "SelectPricelistHeaderList";
  public static final String YPM_SHIPPING_ELEM = "Shipping";
  /**
   * The field name begins YPM_SELECT_, but the value PricelistLineListToSelect follows the
   * ToSelect ending of PricelistHeaderListToSelect. It does not follow the Select prefix of
   * SelectPricelistHeaderList.
   */
  public static final String YPM_SELECT_PRICELIST_LINE_LIST_TO_SELECT_ELEM = "PricelistLineListToSelect";
  public static final String YPM_ITEM_PRICE_ELEM = "ItemPrice";
  public static final String YPM_ORDER_ELEM = "Order";

  public static final String YPM_PRICING_RULE_ACTION_KEY = "PricingRuleActionKey";

  // Approval Rule Related Constants
  public static final String YPM_TRANSACTION_VIOLATION = "TransactionViolation";
  public static final String YPM_TRANSACTION_VIOLATION_LIST = "TransactionViolationList";
  public static final String YPM_VALIDATION = "Validation";
  public static final String YPM_VALIDATION_LIST = "ValidationList";
  public static final String YPM_APPROVAL_RULE_ID = "ApprovalRuleID";
  public static final String YPM_DOMAIN = "Domain";
  public static final String YPM_MESSAGE_CODE = "MessageCode";
  public static final String YPM_SEQUENCE_NUMBER = "SequenceNumber";
  public static final String YPM_STATUS = "Status";
  public static final String YPM_TRANSACTION_INFO = "TransactionInfo";
  public static final String YPM_REFERENCE_NAME = "ReferenceName";
  public static final String YPM_REFERENCE_VALUE = "ReferenceValue";
  /**
   * The field name says TRANS_, but the value is plain OrderHeaderKey.
   */
  public static final String YPM_TRANS_ORDER_HEADER_KEY = "OrderHeaderKey";

  public static final String YPM_SUGGEST_MANUAL_RULE_ADJUSTMENTS = "SuggestManualRuleAdjustments";

  // Manager Override Related Constants
  public static final String YPM_PAYMENT_TYPE_LIST = "PaymentTypeList";
  public static final String YPM_EXTERNAL_COUPON_ADJUSTMENT_LIST = "ExternalCouponAdjustments";

  public static final String YPM_PAYMENT_TYPE = "PaymentType";
  public static final String YPM_EXTERNAL_COUPON_ADJUSTMENT = "ExternalCouponAdjustment";
  public static final String YPM_MANUAL_RULE_ADJUSTMENT = "ManualRuleAdjustment";
  public static final String YPM_MANUAL_RULE_ADJUSTMENT_LIST = "ManualRuleAdjustments";
  public static final String YPM_HEADER_TAX_LIST = "HeaderTaxes";
  public static final String YPM_LINE_TAX_LIST = "LineTaxes";

  public static final String YPM_SHIP_NODE = "ShipNode";
  public static final String YPM_STATUS_ATTRIBUTE = "StatusAttribute";
  public static final String YPM_STATUS_MSG_CODE = "StatusMsgCode";
  /**
   * The values spell Maximum in full where the field names shorten it to MAX.
   */
  public static final String YPM_MAX_ADJUSTMENT_AVAILABLE = "MaximumAdjustmentAvailable";
  public static final String YPM_MAX_ADJUSTMENT_PER_UNIT = "MaximumAdjustmentPerUnit";

  // Applicable manual rule constants
  public static final String YPM_APPLICABLE_MANUAL_RULE_LIST = "ApplicableManualRules";
  public static final String YPM_APPLICABLE_MANUAL_RULE_SUMMARY = "ApplicableManualRuleSummary";
  public static final String YPM_APPLICABLE_MANUAL_RULE = "ApplicableManualRule";
  public static final String YPM_APPLICABLE_MANUAL_RULE_ACTION = "ApplicableManualRuleAction";
  public static final String YPM_RUN_CATALOG_ONLY_RULES = "RunCatalogOnlyRules";
  /**
   * The field name says RUN_ITEM_ONLY_RULES, but the value is ApplyOnlyItemLevelPricingRules.
   */
  public static final String YPM_RUN_ITEM_ONLY_RULES = "ApplyOnlyItemLevelPricingRules";
  public static final String YPM_REPRICE_ALL_LINES = "RepriceAllLines";
  /**
   * A camelCase get...List value placed among PascalCase names. It has the same shape as the API
   * values near the top.
   */
  public static final String YPM_API_GET_APPLICABLE_PRICING_RULE_LIST = "getApplicablePricingRuleList";

  public static final String YPM_APPLY_MANUAL_PRICING_RULES = "ApplyManualPricingRules";
  public static final String YPM_PRICING_RULES = "PricingRules";

  /**
   * Three distinct values, Regular, Recommended and Both. This interface fixes only their text;
   * how they are chosen or combined is decided where they are compared.
   */
  public static final String YPM_PRICING_REGULAR_ONLY = "Regular";
  public static final String YPM_PRICING_REC_ONLY = "Recommended";
  public static final String YPM_PRICING_BOTH = "Both";

  // Linked Line Adjustment constants
  public static final String YPM_QUALIFIER_LINE = "QualifierLine";

  public static final String YPM_QUALIFIER_LINE_LIST = "QualifierLineList";

  public static final String YPM_PRORATED_ADJUSTMENT = "ProratedAdjustment";
  public static final String YPM_PRORATED_QUANTITY = "ProratedQuantity";
  public static final String YPM_APPLIED_REFERENCE_LIST = "AppliedReferenceList";

  public static final String YPM_MANUAL_ADJUSTMENT_OPERATION = "ManualAdjustmentOperation";

  public static final String YPM_AWARD_QUANTITY = "AwardQuantity";

  // Rejected pricing rule literals
  public static final String YPM_REJECTED_PRICING_RULES = "RejectedPricingRules";
  public static final String YPM_REJECTED_PRICING_RULE = "RejectedPricingRule";
  public static final String YPM_REJECTION_REASONS = "RejectionReasons";
  public static final String YPM_REJECTION_REASON = "RejectionReason";
  /**
   * Attribute is also the value of YPM_CRITERIA_ATTRIBUTE, so the two fields give equal strings.
   */
  public static final String YPM_ATTRIBUTE = "Attribute";

  // Create Global Assignments and Exclusions
  public static final String YPM_DELETE_CUSTOMER_ASSIGNMENT = "DeleteAllCustomerAssignments";
  public static final String YPM_DELETE_SELLER_ASSIGNMENT = "DeleteAllSellerAssignments";
  public static final String YPM_CREATE_GLOBAL_SELLER_ASSIGNMENT = "CreateGlobalSellerAssignment";
  public static final String YPM_CREATE_GLOBAL_CUSTOMER_ASSIGNMENT = "CreateGlobalCustomerAssignment";

  // Other misc.
  public static final String YPM_ENABLE_SELLER_TIMEZONE_FOR_PRICE_CALCULATION = "ENABLE_SELLER_TIMEZONE_FOR_PRICE_CALCULATION";
  public static final String YPM_GLOBAL_EXCLUSION = "GLOBAL_EXCLUSION";

  /**
   * Name and value are the same text here, and the same holds for each of the three flags that
   * follow.
   */
  public static final String YPM_IS_NONBILLABLE_PRICING_RULE_ENABLED = "YPM_IS_NONBILLABLE_PRICING_RULE_ENABLED";

  public static final String YPM_IS_APPLY_ABSOLUTE_ADJUSTMENTS_FIRST_ENABLED = "YPM_IS_APPLY_ABSOLUTE_ADJUSTMENTS_FIRST_ENABLED";

  public static final String YPM_IS_APPLY_RULES_CUMULATIVELY_ENABLED = "YPM_IS_APPLY_RULES_CUMULATIVELY_ENABLED";

  public static final String YPM_IS_APPLY_RULES_BASED_ON_PRIORITY_ENABLED = "YPM_IS_APPLY_RULES_BASED_ON_PRIORITY_ENABLED";

  /**
   * This holds the same text as YPM_LIST_PRICE, so the two compare equal and only the field name
   * tells the uses apart in source.
   */
  public static final String YPM_LIST_PRICE_FOR_PRICELOCKED_LINES = "ListPrice";


  // Coupon processing constants
  public static final String YPM_GET_COUPONS="GetCoupons";
  public static final String YPM_GET_ORDER_RULES="GetOrderRules";
  public static final String YPM_GET_SHIPPING_RULES ="GetShippingRules";
  public static final String YPM_MAXIMUM_RECORDS = "MaximumRecords";

  public static final String YPM_IS_FREE_GIFT_LINE = "IsFreeGiftLine";

  // Coupon literals
  public static final String YPM_DOCTYPE = "DocumentType";
  public static final String YPM_PROMOTION_COUPON = "COUPON";
  public static final String YPM_MANAGER_OVERRIDES_ENABLED = "EnableManagerOverrides";
  public static final String YPM_PRICING_DOMAIN = "PRICING";

  /**
   * NumberOfItemCoupons and CouponsPerItem are different strings. In this region, ELEM and REF
   * pairs sometimes share text and sometimes do not, so check each value.
   */
  public static final String YPM_NUM_ITEM_COUPONS_ELEM = "NumberOfItemCoupons";
  public static final String YPM_REF_NUM_COUPONS_ITEM = "CouponsPerItem";
  public static final String YPM_REF_ITEM = "ItemID";
  public static final String YPM_REF_UOM = "UOM";

  /**
   * Each of these three values is a criteria value below with Qty appended. For example, ItemIDQty
   * pairs with ItemID and CategoryQty with Category.
   */
  public static final String YPM_ITEM_ID_QTY = "ItemIDQty";
  public static final String YPM_CATEGORY_QTY = "CategoryQty";
  public static final String YPM_ATTRIBUTE_QTY = "AttributeQty";
  public static final String YPM_CRITERIA_ATTRIBUTE = "Attribute";
  public static final String YPM_CRITERIA_CATEGORY = "Category";
  public static final String YPM_CRITERIA_ITEMID = "ItemID";

  /**
   * AttributeDoubleValue, AttributeIntegerValue and AttributeValue are three separate names, not
   * one name with a type option.
   */
  public static final String YPM_REF_ATTRIBUTE_DOMAIN_ID = "AttributeDomainID";
  public static final String YPM_REF_ATTRIBUTE_GROUP_ID = "AttributeGroupID";
  public static final String YPM_REF_ATTRIBUTE_ID = "AttributeID";
  public static final String YPM_REF_ATTRIBUTE_DOUBLE_VALUE = "AttributeDoubleValue";
  public static final String YPM_REF_ATTRIBUTE_INTEGER_VALUE = "AttributeIntegerValue";
  public static final String YPM_REF_ATTRIBUTE_VALUE = "AttributeValue";
  public static final String YPM_REF_GROUP_ID = "GroupID";

  /**
   * The Target and Trigger variants differ only in their last word.
   */
  public static final String YPM_REF_ASSOCIATE_ATTRIBUTE_TARGET = "AssociateInclusionCategoryAttributeForTarget";
  public static final String YPM_REF_ASSOCIATE_ATTRIBUTE_TRIGGER = "AssociateInclusionCategoryAttributeForTrigger";
  public static final String YPM_REF_CATEGORY_ID = "CategoryID";
  public static final String YPM_REF_CATEGORY_PATH = "CategoryPath";

  public static final String YPM_IS_TARGET_CRITERIA = "IsTargetCriteria";

  // Rule Combination Related Constants
  public static final String YPM_CRITERIA_QTY = "CriteriaQty";
  public static final String YPM_AVAILABLE_QTY = "AvailableQty";
  public static final String YPM_REF_AVAILABLE_QTY = "AvailableQty";
  public static final String YPM_REF_COUPON_ID = "CouponID";

  /**
   * For the minimum threshold, the qualifying total and coupons-in-order, the ELEM and REF fields
   * hold the same text, so either field gives an equal string.
   */
  public static final String YPM_COUPON_MIN_PURCHASE_THRESH_ELEM = "CouponMinPurchaseThreshold";
  public static final String YPM_QUAL_PURCHASE_TOTAL_ELEM = "QualifyingPurchaseTotal";

  public static final String YPM_REF_COUPON_MIN_PURCHASE_THRESH = "CouponMinPurchaseThreshold";
  public static final String YPM_REF_QUAL_PURCHASE_TOTAL = "QualifyingPurchaseTotal";

  public static final String YPM_COUPONS_IN_ORDER_ELEM = "CouponsInOrder";
  public static final String YPM_REF_COUPONS_IN_ORDER = "CouponsInOrder";

  /**
   * This holds the same text as YPM_ORDER_REFERENCE in the real-time pricing group.
   */
  public static final String YPM_REF_ORDER_REF = "OrderReference";
  public static final String YPM_START_DATE_ACTIVE_ELEM = "StartDateActive";

  public static final String YPM_END_DATE_ACTIVE_ELEM = "EndDateActive";
  public static final String YPM_RULE_CRITERIA_LIST = "RuleCriteriaList";
  public static final String YPM_RULE_CRITERIA = "RuleCriteria";

  // Manager override constants
  public static final String OVERRIDE_MAX_ADJUSTMENT = "OverrideMaxAdjustment";
  public static final String OVERRIDE_MAX_ABSOLUTE_ADJUSTMENT = "OverrideMaxAbsoluteAdjustment";
  public static final String OVERRIDE_ADJUSTMENT = "OverrideAdjustment";

  public static final String YPM_IS_TOTAL_RULE_INCL_ITEM_WITH_DISCOUNTS ="YPM_IS_TOTAL_RULE_INCL_ITEM_WITH_DISCOUNTS";
  /**
   * Extn is the one short PascalCase value here. Each upper snake flag in this group, the PRC_ one
   * included, equals its own field name.
   */
  public static final String EXTN = "Extn";
  public static final String YPM_APPLY_NON_INSTANT_DISCOUNT_ORDER_TOTAL = "YPM_APPLY_NON_INSTANT_DISCOUNT_ORDER_TOTAL";
  public static final String PRC_NEGATIVE_LINE_TOTAL_ALLOWED = "PRC_NEGATIVE_LINE_TOTAL_ALLOWED";
  public static final String YPM_CALCULATE_PRORATED_ADJUSTMENT = "YPM_CALCULATE_PRORATED_ADJUSTMENT";

  public static final String YPM_PROCESS_RULES_SEQUENTIALLY_BY_ID = "YPM_PROCESS_RULES_SEQUENTIALLY_BY_ID";

  // misc constants related with shipping api
  public static final String  CHARGE_CATEGORY = "ChargeCategory";
  public static final String  CHARGE_NAME = "ChargeName";
  public static final String  CHARGE_NAME_KEY = "ChargeNameKey";
  public static final String  INVOICED_TAX = "InvoicedTax";
  public static final String  REFERENCE = "Reference";
  public static final String  REFERENCE_1 = "Reference1";
  public static final String  REFERENCE_2= "Reference2";
  public static final String  REFERENCE_3 = "Reference3";
  public static final String   REMAINING_TAX = "RemainingTax";
  public static final String    TAX = "Tax";
  public static final String    TAX_NAME = "TaxName";
  public static final String    TAX_PERCENTAGE = "TaxPercentage";
  public static final String    TAXABLE_FLAG = "TaxableFlag";
  public static final String   OVERALL_TAX = "OverallTax";


  // Line Tax related constants
  public static final String YPM_HEADER_TAX = "HeaderTax";
  public static final String YPM_LINE_TAX = "LineTax";

  public static final String YPM_REPRICE_LINE = "RepriceLine";//The name of the attribute indicating whether to reprice the line
  /**
   * REPRICE, in upper snake case, is a different string from the RepriceLine name above, and
   * case-sensitive comparison keeps them apart.
   */
  public static final String YPM_REPRICE = "REPRICE";

  /**
   * ModificationTypes and ModificationType are the plural and singular forms of one name.
   * ImpactsPricing and Level sit in the same group.
   */
  public static final String YPM_MOD_TYPES = "ModificationTypes";
  public static final String YPM_MOD_TYPE = "ModificationType";
  public static final String YPM_IMPACTS_PRICING = "ImpactsPricing";
  public static final String YPM_LEVEL = "Level";

  /**
   * The value sequence is all lower case, unlike the PascalCase names around it.
   */
  public static final  String YPM_EXCLUSIVITY_ID_SEQUENCE_ATTR_NAME="sequence";
  // Ship Charge Policy APIs
  public static final String YPM_API_MANAGE_SHIPPING_CHARGE_POLICY = "manageShippingChargePolicy";
  public static final String YPM_API_MANAGE_SHIPPING_CHARGE_RULE = "manageShippingChargeRule";

  // Coupon literals
  public static final String YPM_API_MANAGE_COUPON_POLICY  = "manageCouponPolicy";
  public static final String YPM_API_MANAGE_COUPON_CHARACTER_SET = "manageCouponCharacterSet";
  public static final String YPM_API_EXPORT_COUPON_CODE = "exportCouponCode";
  public static final String YPM_API_ASSIGN_COUPON_CODE = "assignCouponCode";
  public static final String YPM_API_GET_COUPON_CODE_EXPORT_AUDIT_LIST = "getCouponCodeExportAuditList";
  public static final String YPM_ASSIGN_COUPON_CODE_TRANSACTION_ID = "ASSIGN_COUPON_CODE";
  public static final String YPM_VALIDATE_REFERENCES = "ValidateReferences";

  // Literals for confirmPromotionUsage
  public static final String YPM_API_CONFIRM_PROMOTION_USAGE = "confirmPromotionUsage";
  public static final String YPM_CONFIRM_PROMOTION_USAGE_TRANSACTION_ID = "CONFIRM_PROMOTION_USAGE";
  public static final String YPM_PROMOTION_REDEMPTION_LIMIT_REACHED_EVENT = "PROMOTION_REDEMPTION_LIMIT_REACHED";

  // Common Code Literals
  public static final String YPM_COMMON_CODE_HOURLY = "HOURLY";
  public static final String YPM_COMMON_CODE_DAILY = "DAILY";
  public static final String YPM_COMMON_CODE_WEEKLY = "WEEKLY";
  public static final String YPM_COMMON_CODE_MONTHLY = "MONTHLY";
  public static final String YPM_COMMON_CODE_QUARTERLY = "QUARTERLY";
  public static final String YPM_COMMON_CODE_HALFYEARLY = "HALFYEARLY";
  public static final String YPM_COMMON_CODE_YEARLY = "YEARLY";

  /**
   * Name and value are the same text, YPM_ prefix included.
   */
  public static final String YPM_PERFORM_DEFAULT_COUPON_VALIDATION="YPM_PERFORM_DEFAULT_COUPON_VALIDATION";

  // Literals for overriding Locked Unit Prices
  public static final String YPM_OVERRIDE_LOCKED_UNIT_PRICE = "OverrideLockedUnitPrice";

  //Literals for multiple price types
  public static final String YPM_ENABLE_MULTIPLE_PRICE_TYPES = "YPM_ENABLE_MULTIPLE_PRICE_TYPES";
  public static final String YPM_ADDNL_LINE_PRICE_LIST = "AdditionalLinePrices";
  public static final String YPM_ADDNL_LINE_PRICE = "AdditionalLinePrice";
  /**
   * The value LinePriceID does not repeat the ADDNL wording of the field name. Price alone is the
   * value of YPM_ADDNL_PRICE.
   */
  public static final String YPM_ADDNL_LINE_PRICE_ID = "LinePriceID";
  public static final String YPM_PRICE_TYPE_NAME = "PriceTypeName";
  public static final String YPM_ADDNL_PRICE_RECURRING_TYPE = "RecurringType";
  public static final String YPM_IS_PRICE_TYPE_FOR_INFO_ONLY = "IsPriceTypeForInformationOnly";
  public static final String YPM_ADDNL_PRICE = "Price";
  public static final String YPM_VALIDATE_PRICE_TYPE_ASSOC = "ValidatePriceTypeAssociation";
  /**
   * Name and value are the same text; the two spaces before the equals sign are only layout.
   */
  public static final String YPM_ROUND_ADJUSTMENT_BEFORE_QUANTITY_CONSIDERATION  = "YPM_ROUND_ADJUSTMENT_BEFORE_QUANTITY_CONSIDERATION";

  /**
   * These four lack the YPM_ prefix. Each value is the field name in PascalCase, with ID kept in
   * upper case in SplitFromLineID.
   */
  public static final String IS_NEW_ORDER_LINE = "IsNewOrderLine";
  public static final String NEW_QUANTITY = "NewQuantity";
  public static final String SPLIT_FROM_LINE_ID = "SplitFromLineID";
  public static final String IS_LINE_SPLIT = "IsLineSplit";
  /**
   * The line-level and order-level values differ only by the word Order.
   */
  public static final String YPM_ADDNL_LINE_PRICE_ADJUSTMENT = "AdditionalLinePriceAdjustment";
  public static final String YPM_ADDNL_LINE_PRICE_ORDER_ADJUSTMENT = "AdditionalLinePriceOrderAdjustment";

  public static final String YPM_INCLUDE_DEFAULT_PRICE_TYPE="IncludeDefaultPriceType";

  /**
   * Name and value are the same text, as with the other upper snake YPM_ flags above.
   */
  public static final String YPM_ALLOW_ZERO_ADJ_PRICING_RULES = "YPM_ALLOW_ZERO_ADJ_PRICING_RULES";
}
