/*
 * Defines the pricing module's error code strings as constants on an interface. Each descriptive
 * constant name is paired with a value made of the prefix YPM and a five-digit number. Values
 * start at YPM10000, have gaps, and mostly rise in declaration order, and no two constants share a
 * value. The interface declares no methods, so it serves only as a namespace for these codes.
 */
package com.pelmevel.shared.ypm;

/**
 * Fields declared in an interface are implicitly public, static and final, so the explicit
 * modifiers on each line change nothing. Every value is a compile-time String constant, which
 * javac inlines into the classes that reference it, so a changed value takes effect there only
 * after those classes are recompiled.
 */
public interface YPMErrorCodes {
	/**
	 * From here the values rise by one per constant through YPM10054 with no gaps. A new code
	 * needs a value that no constant in this interface already uses, because every value here is
	 * currently distinct.
	 */
	public static final String YPM_MISSING_MANDATORY_PARAMETERS = "YPM10000";
	public static final String YPM_MISSING_UNIQUE_PRICELIST_IDENTIFIER = "YPM10001";
	public static final String YPM_ATTRIBUTE_CANNOT_BE_VOID = "YPM10002";
	public static final String YPM_CANNOT_ADD_ITEMS_IF_LINES_EXIST = "YPM10003";
	public static final String YPM_CANNOT_INHERIT_FROM_ITSELF = "YPM10004";
	public static final String YPM_INVALID_INHERIT_FROM_PRICELIST_NAME = "YPM10005";
	public static final String YPM_INVALID_INHERIT_FROM_PLH_KEY = "YPM10006";
	public static final String YPM_CANNOT_INHERIT_FROM_DIFF_ORG = "YPM10007";
	public static final String YPM_CANNOT_INHERIT_FROM_DIFF_CURRENCY_PLH = "YPM10008";
	public static final String YPM_CANNOT_INHERIT_FROM_ALREADY_INHERITED_PLH = "YPM10009";
	public static final String YPM_CANNOT_MODIFY_CURRENCY_ON_CHILD_PRICELIST = "YPM10010";
	public static final String YPM_CHILD_CANNOT_HAVE_PRICELIST_LINES = "YPM10011";
	public static final String YPM_INVALID_PRICING_STATUS = "YPM10012";
	public static final String YPM_START_DATE_BEYOND_END_DATE = "YPM10013";
	/**
	 * YPM10014 to YPM10016 are the constants whose names refer to the input document, the update
	 * element and pricelist identifiers, and they continue the unbroken sequence.
	 */
	public static final String YPM_INVALID_INPUT_DOCUMENT = "YPM10014";
	public static final String YPM_UPDATE_ELEMENT_REQUIRED_FOR_OPERATION = "YPM10015";
	public static final String YPM_INVALID_PRICELIST_IDENTIFIERS = "YPM10016";
	public static final String YPM_MISSING_LIST_PRICE = "YPM10017";
	public static final String YPM_INVALID_LIST_PRICE = "YPM10018";
	public static final String YPM_INVALID_PLH_KEY = "YPM10019";
	/**
	 * YPM10020 to YPM10022 have names that concern quantity tiers. YPM10025, a few lines down,
	 * also refers to tiers, so the tier-related codes are not contiguous.
	 */
	public static final String YPM_INVALID_FROM_AND_TO_FOR_QTY_TIER = "YPM10020";
	public static final String YPM_CANNOT_MANAGE_TIER_WITHOUT_PRIMARY_LINE = "YPM10021";
	public static final String YPM_QTY_TIER_OVERLAPS = "YPM10022";
	public static final String YPM_CANNOT_ADD_PRICELIST_LINE_TO_CHILD_PRICELIST = "YPM10023";
        public static final String YPM_PRICELIST_LINE_MISSING_MANDATORY_ATTRIBUTES = "YPM10024";
        public static final String YPM_MISSING_FROM_QTY_FOR_TIER = "YPM10025";
	public static final String YPM_ATTRIBUTE_CANNOT_BE_MODIFIED = "YPM10026";
	public static final String YPM_INVALID_CUSTOMER_TYPE = "YPM10027";
	public static final String YPM_INVALID_CUSTOMER_ID = "YPM10028";
	/**
	 * YPM10029 here and YPM10090 further down both name assignment limited to B2B customers, one
	 * for pricelists and one for pricing rules, and they are two distinct values.
	 */
	public static final String YPM_PL_ASSIGN_ONLY_B2B_CUSTOMER = "YPM10029";
	public static final String YPM_ENTERPRISE_CODE_CANNOT_BE_VOID = "YPM10030";
	public static final String YPM_PRICELIST_DOESNOT_BELONG_TO_ENTERPRISE = "YPM10031";
	public static final String YPM_CURRENCY_REQUIRED_FOR_ABS_ADJUSTMENT = "YPM10032";
	public static final String YPM_INVALID_CARRIER_SERVICE_CODE = "YPM10033";
	public static final String YPM_INVALID_CHARGE_CATEGORY = "YPM10034";
	public static final String YPM_INVALID_CHARGE_NAME = "YPM10035";
	public static final String YPM_INVALID_RULE_TYPE = "YPM10036";
	public static final String YPM_INVALID_RULE_CATEGORY = "YPM10037";
	public static final String YPM_RULE_CANNOT_BE_CONFIGURED = "YPM10038";
	public static final String YPM_ADJUSTMENT_CANNOT_BE_VOID = "YPM10039";
	public static final String YPM_INVALID_ACTION_APPLICATION = "YPM10040";
	public static final String YPM_INVALID_ITEM_OPERATOR_CODE = "YPM10041";
	/**
	 * YPM10042 and YPM10043, like YPM10045 and YPM10046 below, are pairs whose names differ only
	 * by the word ONLY, and each member of a pair has its own value.
	 */
	public static final String YPM_ONE_TARGET_ITEM_REQUIRED = "YPM10042";
	public static final String YPM_ONLY_ONE_TARGET_ITEM_REQUIRED = "YPM10043";
	/**
	 * YPM10044 and YPM10087 both name a count that does not match, one for line items and one for
	 * order lines, and they are separate values.
	 */
	public static final String YPM_NUMBER_OF_LINE_ITEMS_DONOT_MATCH = "YPM10044";
	public static final String YPM_ONE_ACTION_REQUIRED_FOR_RULE = "YPM10045";
	public static final String YPM_ONLY_ONE_ACTION_REQUIRED_FOR_RULE = "YPM10046";
	public static final String YPM_INVALID_ADJUSTMENT_TYPE_FOR_RULE = "YPM10047";
	public static final String YPM_ATLEAST_ONE_TARGET_ITEM_ATTR_REQUIRED = "YPM10048";
	public static final String YPM_RULE_ATLEAST_ONE_TARGET_REQUIRED = "YPM10049";
	public static final String YPM_TARGET_ITEM_NOT_VALID_FOR_ITEM_ATTR_RULE = "YPM10050";
	public static final String YPM_TARGET_ATTR_VALUE_NOT_VALID_FOR_ITEM_RULE = "YPM10051";
	/**
	 * YPM10052 to YPM10054 close the first unbroken run of values, and the next constant jumps
	 * ahead to YPM10058.
	 */
	public static final String YPM_MISSING_PRICING_RULE_UNIQUE_IDENTIFIERS = "YPM10052";
	public static final String YPM_QUANTITY_VOID_FOR_QTY_TIER_RULE = "YPM10053";
	public static final String YPM_ORDER_TOTAL_VOID_FOR_ORDER_TOTAL_TIER_RULE = "YPM10054";
	/**
	 * YPM10055, YPM10056 and YPM10057 are not assigned to any constant in this interface.
	 */
	public static final String YPM_ITEM_ID_MANDATORY_FOR_PRICING_RULE_ITEM = "YPM10058";
        public static final String YPM_INVALID_QUANTITY_FOR_PRICING_RULE_ITEM = "YPM10059";
	public static final String YPM_DISCOUNT_ONLY_CHARGE_CATEGORY_CANNOT_HAVE_UPLIFT_ACTION = "YPM10060";
	public static final String YPM_UPLIFT_ONLY_CHARGE_CATEGORY_CANNOT_HAVE_DISCOUNT_ACTION = "YPM10061";
	/**
	 * Although this name carries the YFS prefix, its value YPM10062 sits in the same YPM sequence
	 * as its neighbours. The same holds for the other YFS-named constants, whose values are
	 * YPM10077, YPM10091, YPM10100 and YPM10167.
	 */
	public static final String YFS_NON_MOVER_CHARGE_CATEGORY_CANNOT_HAVE_DISCOUNT_OR_UPLIFT_ACTION = "YPM10062";
	public static final String YPM_INVALID_PRICING_RULE_IDENTIFIERS = "YPM10063";
	public static final String YPM_INVALID_TARGET_ATTRIBUTE = "YPM10064";
	public static final String YPM_INVALID_TARGET_ATTRIBUTE_VALUE = "YPM10065";
	public static final String YPM_INVALID_PRICING_RULE_KEY = "YPM10066";
	public static final String YPM_PRICING_RULE_DOESNOT_BELONG_TO_ENTERPRISE = "YPM10067";
        /**
         * YPM10068 to YPM10073 all have COPY in their names and form one contiguous block of
         * values.
         */
        public static final String YPM_MISSING_COPY_FROM_PRICELIST_IDENTIFIER = "YPM10068";
        public static final String YPM_CANNOT_COPY_FROM_DIFFERENT_ORG_PRICELIST = "YPM10069";
        public static final String YPM_CANNOT_COPY_LINES_FROM_DIFFERENT_CURRENCY_PRICELIST = "YPM10070";
        public static final String YPM_CANNOT_COPY_WHEN_PRICELIST_LINES_EXIST = "YPM10071";
        public static final String YPM_CANNOT_COPY_FROM_ITSELF = "YPM10072";
        public static final String YPM_CANNOT_COPY_WHEN_ASSIGNMENT_EXIST = "YPM10073";
	public static final String YPM_INVALID_TARGET_ATTRIBUTE_FOR_PRICING = "YPM10074";
	public static final String YPM_PRICELIST_LINE_DOES_NOT_BELONGS_TO_ORGANIZATION = "YPM10075";
	public static final String YPM_INVALID_MASS_MANAGE_OPERATION = "YPM10076";
	public static final String YFS_NO_VALID_ATTRIBUTES_SPECIFIED_FOR_UPDATE = "YPM10077";
	public static final String YPM_MISSING_UNIT_PRICE_AND_PRICE_LOCKED = "YPM10078";
	public static final String YPM_MISSING_LINE_ITEMS = "YPM10079";
	public static final String YPM_MULTIPLE_TYPE_OF_VALUES_PASSED_FOR_AN_ATTRIBUTE = "YPM10080";
	public static final String YPM_COUPON_CANNOT_BE_MANUAL_RULE = "YPM10081";
	public static final String YPM_MANUAL_RULE_CANNOT_BE_IGNORED_ON_MANUAL_ADJUSTMENT = "YPM10082";
	public static final String YPM_ADJUSTMENT_AND_MAX_MANUAL_ADJ_CANNOT_BE_VOID = "YPM10083";
	public static final String YPM_SHIPPING_CATEGORY_MANUAL_RULE_NOT_SUPPORTED = "YPM10084";
	public static final String YPM_MISSING_MANUAL_RULE_IDENTIFIERS = "YPM10085";
	public static final String YPM_CANNOT_USE_CHARGE_NAME_USED_FOR_SHIPPING_CHARGE = "YPM10086";
	public static final String YPM_NUMBER_OF_ORDER_LINES_DONOT_MATCH = "YPM10087";
	public static final String YPM_SHIPPING_FLAT_FEE_ADJUSTMENT_CANNOT_BE_NEGATIVE = "YPM10088";
	public static final String YPM_CANNOT_ASSIGN_TO_BOTH_CUST_AND_ATTRIBUTES_OF_CUST = "YPM10089";
	public static final String YPM_PR_ASSIGN_ONLY_B2B_CUSTOMER = "YPM10090";
	public static final String YFS_NON_PRICING_ORG_CANNOT_CREATE_PRICING_DATA = "YPM10091";
	public static final String YPM_CANNOT_MODIFY_FROM_RULE_TO_COUPON = "YPM10092";
	public static final String YPM_FROM_QTY_VALID_ONLY_WITH_DELETE_OPERATION = "YPM10093";
	public static final String YPM_ABS_MAX_MANUAL_ADJ_CANNOT_BE_LT_ADJUSTMENT = "YPM10094";
	public static final String YPM_ABS_ADJUSTMENT_CANNOT_BE_GT_MAX_MANUAL_ADJ = "YPM10095";
	/**
	 * YPM10096 and YPM10097 name the same pairing, an uplift maximum manual adjustment with a
	 * discount adjustment, with the two attributes in opposite order. YPM10098 and YPM10099 do the
	 * same for a discount maximum with an uplift adjustment, and all four values are distinct.
	 */
	public static final String YPM_MAX_MANUAL_ADJ_UPLIFT_ADJUSTMENT_DISCOUNT = "YPM10096";
	public static final String YPM_ADJUSTMENT_DISCOUNT_MAX_MANUAL_ADJ_UPLIFT = "YPM10097";
	public static final String YPM_MAX_MANUAL_ADJ_DISCOUNT_ADJUSTMENT_UPLIFT = "YPM10098";
	public static final String YPM_ADJUSTMENT_UPLIFT_MAX_MANUAL_ADJ_DISCOUNT = "YPM10099";
	public static final String YFS_NON_SELLER_ORG_CANNOT_CREATE_PRICING_DATA = "YPM10100";
	public static final String YPM_INVALID_PRICING_RULE_EXCLUSIVITY_TYPE = "YPM10101";
	public static final String YPM_PRICELIST_ASSIGNED_TO_BOTH_SELLER_AND_REGION = "YPM10102";
	public static final String YPM_SELLER_PRICELIST_NOT_ASSIGNED_TO_ITSELF = "YPM10103";
	public static final String YPM_PROMOTION_ASSIGNED_TO_BOTH_SELLER_AND_REGION = "YPM10104";
	/**
	 * YPM10105 is skipped, since the value jumps from YPM10104 to YPM10106.
	 */
	public static final String YPM_SELLER_PROMOTION_NOT_ASSIGNED_TO_ITSELF = "YPM10106";
	public static final String YPM_PRICELIST_CANNOT_HAVE_BOTH_GLOBAL_AND_SPECIFIC_ASSIGNMENT = "YPM10107";
	public static final String YPM_PRICING_RULE_CANNOT_HAVE_BOTH_GLOBAL_AND_SPECIFIC_ASSIGNMENT = "YPM10108";
	public static final String YPM_INVALID_PRICING_RULE_START_END_TIMES = "YPM10109";
	public static final String YPM_FIXED_PRICE_CANNOT_BE_MANUAL_RULE = "YPM10110";
	public static final String YPM_RULE_GLOBAL_EXCLUSION_RULE_ALREADY_EXISTS_FOR_ORGANIZATION = "YPM10111";
	public static final String YPM_RULE_TRIGGER_NOT_VALID_FOR_QUANTITY_RULE = "YPM10112";
	public static final String YPM_RULE_ONLY_EXCLUDE_TARGET_NOT_VALID_FOR_RULE = "YPM10113";
	public static final String YPM_RULE_ONLY_EXCLUDE_TRIGGER_NOT_VALID_FOR_RULE = "YPM10114";
        /**
         * YPM10115 is not assigned. The run of target and trigger category and attribute codes
         * starts at YPM10116 and runs through YPM10120.
         */
        public static final String YPM_INVALID_TARGET_CATEGORY = "YPM10116";
        public static final String YPM_INVALID_TRIGGER_CATEGORY = "YPM10117";
        public static final String YPM_INVALID_TRIGGER_ATTRIBUTE = "YPM10118";
        public static final String YPM_INVALID_TRIGGER_ATTRIBUTE_VALUE = "YPM10119";
        public static final String YPM_INVALID_TRIGGER_ATTRIBUTE_FOR_PRICING = "YPM10120";
	public static final String YPM_TRIGGER_QUANTITY_SHOULD_BE_SAME_WITH_IN_AN_ATTRIBUTE_GROUP = "YPM10121";
	public static final String YPM_RULE_GLOBAL_EXCLUSION_RULE_CANNOT_HAVE_ANY_INCLUSIONS = "YPM10122";
	public static final String YPM_RULE_GLOBAL_EXCLUSION_RULE_CANNOT_BE_COUPON = "YPM10123";
	public static final String YPM_RULE_GLOBAL_EXCLUSION_RULE_CANNOT_HAVE_ACTION = "YPM10124";
	public static final String YPM_ALL_ACTIONS_MUST_BE_FIXED_IF_ONE = "YPM10125";
        public static final String YPM_FIXED_PRICE_ACTION_ATTRIBUTES_MUST_BE_SAME = "YPM10126";
        public static final String YPM_ADJUSTMENT_CANNOT_BE_NEGATIVE_FIXED_PRICE = "YPM10127";
        public static final String YPM_FIXED_PRICE_TARGET_OCCURENCE_MUST_BE_MULTIPLE = "YPM10128";
        public static final String YPM_MAX_ABSOLUTE_ADJUSTMENT_INVALID_FIXED_PRICE = "YPM10129";
        /**
         * YPM10130 is skipped between YPM10129 and YPM10131.
         */
        public static final String YPM_RULE_TARGET_NOT_VALID_FOR_GLOBAL_EXCLUSION_RULE = "YPM10131";
        public static final String YPM_TARGET_OCCURENCES_MUST_BE_SPECIFIED_FOR_SPECIFIC_NUMBER = "YPM10132";
        public static final String YPM_TARGET_ITEM_DETERMINATION_RULE_MUST_BE_SAME = "YPM10133";
        /**
         * YPM10134 does not follow YPM10133 here, because it is declared further down with the
         * total-rule action codes. YPM10136 is also unassigned, falling between YPM10135 and
         * YPM10137.
         */
        public static final String YPM_PRICING_RULE_ACTION_INVALID_QUALIFIER_AMOUNT_TYPE = "YPM10135";
        public static final String YPM_PRICING_RULE_ACTION_QUALIFY_AMOUNT_AND_QUALIFIER_AMOUNT_TYPE = "YPM10137";
	public static final String YPM_RULE_ACTION_QUALIFIER_AMOUNT_OR_QUANTITY_MUST_BE_SAME = "YPM10138";
        public static final String YPM_RULE_ACTION_QUALIFIER_AMOUNT_TYPE_MUST_BE_SAME = "YPM10139";
        public static final String YPM_RULE_ACTION_MAX_ABSOLUTE_ADJUSTMENT_MUST_BE_SAME = "YPM10140";
	/**
	 * YPM10141 is not assigned, since the value jumps from YPM10140 to YPM10142.
	 */
	public static final String YPM_MAX_ABSOLUTE_ADJUSTMENT_NOT_VALID_FOR_TOTAL_RULE = "YPM10142";
        public static final String YPM_RULE_ACTION_ADJ_TO_REMAINDER_MUST_BE_SAME = "YPM10143";
        public static final String YPM_RULE_ACTION_ADJ_TO_REMAINDER_NOT_VALID = "YPM10144";
        public static final String YPM_RULE_ACTION_ADJ_TO_REMAINDER_NOT_VALID_FOR_FIXED_PRICE = "YPM10145";
	public static final String YPM_SELLER_CANNOT_BE_BLANK_IF_ALL_DATA_MAINTAINED_AT_SELLER_LEVEL = "YPM10146";
	public static final String YPM_RULE_ACTION_ADJ_AND_MAX_ABSOLUTE_ADJ_SHOULD_HAVE_SAME_SIGN= "YPM10147";
	public static final String YPM_PRICING_MANUAL_RULE_MIX_N_MATCH_IS_INVALID = "YPM10148";
        public static final String YPM_PRICING_NON_INSTANT_DISCOUNT_RULE_INVALID = "YPM10149";

        /**
         * This block breaks the ascending order. YPM10134 is placed among YPM10150 to YPM10152
         * because all four names begin with TOTAL_RULE_ACTION, so sorting the declarations by
         * value would separate them.
         */
        public static final String YPM_TOTAL_RULE_ACTION_INVALID_QUALIFIER_AMOUNT_TYPE = "YPM10134";
        public static final String YPM_TOTAL_RULE_ACTION_INVALID_WHEN_TO_APPLY = "YPM10150";
        public static final String YPM_TOTAL_RULE_ACTION_INVALID_TARG_OCCURRENCE_LIMIT = "YPM10151";
        public static final String YPM_TOTAL_RULE_ACTION_INVALID_TARG_ITEM_DETER_RULE = "YPM10152";

        /**
         * Values resume in order from YPM10153 and continue without gaps through YPM10174.
         */
        public static final String YPM_PRICING_RULE_TARG_QUANTITY_MUST_BE_SAME = "YPM10153";
        public static final String YPM_PRICING_RULE_TARG_QUANTITY_IS_MORE_THAN_TARG_LIMIT =  "YPM10154";
        public static final String YPM_TARGET_ITEM_DETERMINATION_RULE_SAME_LOW_PRICED_NOT_SUPPORTED = "YPM10155";
        public static final String YPM_TRIGGER_AND_TARGET_CRITERIA_MUST_BE_SAME = "YPM10156";
        public static final String YPM_INVALID_PRICING_RULE_TARGET_QUANTITY = "YPM10157";
	public static final String YPM_INVALID_QUANTITY_FOR_PRICING_RULE_CATEGORY = "YPM10158";
	public static final String YPM_INVALID_QUANTITY_FOR_PRICING_RULE_ATTR_VALUE = "YPM10159";
	public static final String YPM_INVALID_CONFIG_FOR_COMMON_TRIGGER_QTY = "YPM10160";
	/**
	 * YPM10161 to YPM10164 all mention free gift in their names, and YPM10197 further down is
	 * another free gift code outside this run.
	 */
	public static final String YPM_INVALID_FREE_GIFT_RULE_TYPE_OR_CATEGORY = "YPM10161";
	public static final String YPM_FREE_GIFT_RULE_NOT_ENABLED_FOR_PRICING_ORG= "YPM10162";
	public static final String YPM_INVALID_FREE_GIFT_CONFIGURATION = "YPM10163";
	public static final String YPM_MULTIPLE_ACTIONS_INVALID_FOR_FREE_GIFT_COMBO_RULE = "YPM10164";
	public static final String YPM_CANNOT_MODIFY_ATTRIBUTE_WHILE_ACTIVE = "YPM10165";
	/**
	 * YPM10166 to YPM10171 are the constants whose names refer to coupon code generation, coupon
	 * policies, coupon lookup, character sets and unique code generation.
	 */
	public static final String YPM_MISSING_COUPON_CODE_GEN_ATTRIBUTE = "YPM10166";
	public static final String YFS_NO_COUPON_POLICY_FOUND = "YPM10167";
	public static final String YPM_MULTIPLE_ACTIVE_COUPON_POLICIES_FOUND = "YPM10168";
	public static final String YPM_COUPON_NOT_FOUND = "YPM10169";
	public static final String YPM_CANNOT_MODIFY_OR_DELETE_CHARSET_INUSE = "YPM10170";
	public static final String YPM_CANNOT_GENERATE_ENOUGH_UNIQUE_CODES = "YPM10171";
        public static final String YPM_ITEM_QTY_SHIP_ACTION_INVALID_TARG_ITEM_DETER_RULE = "YPM10172";
        public static final String YPM_ITEM_QTY_SHIP_ACTION_INVALID_TARG_OCCURRENCE_LIMIT = "YPM10173";
        public static final String YPM_CUSTOMER_REDEMTPION_LIMIT_NOT_ALLOWED_FOR_CUST_TYPE = "YPM10174";
	/**
	 * YPM10175 to YPM10179 are unassigned. Numbering picks up at YPM10180, where the names concern
	 * sequence numbers and shipping charge policies and rules.
	 */
	public static final String YPM_SEQUENCE_NUMBER_HAS_TO_BE_UNIQUE = "YPM10180";
	public static final String YPM_CANNOT_DELETE_ACTIVE_SHIPPING_CHARGE_POLICY = "YPM10181";
	public static final String YPM_CANNOT_DELETE_ACTIVE_SHIPPING_CHARGE_RULE = "YPM10182";
	public static final String YPM_SHIPPING_POLICY_MISSING_OR_INCORRECT = "YPM10183";
	/**
	 * YPM10184 to YPM10189 are unassigned. From YPM10190 the names concern price types, items and
	 * the pricing organisation of the calling organisation.
	 */
	public static final String YPM_INVALID_CONFIGURATION_FOR_PRICE_TYPE_ASSOC = "YPM10190";
	public static final String YPM_PRICE_TYPE_NOT_FOUND = "YPM10191";
	public static final String YPM_ITEM_NOT_FOUND = "YPM10192";
	public static final String YPM_PRICING_ORG_NOT_FOUND_FOR_CALLING_ORG = "YPM10193";
	public static final String YPM_INVALID_PRICE_TYPE = "YPM10194";
	public static final String YPM_ASSOCIATIONS_TO_PRICE_TYPE_STILL_IN_USE = "YPM10195";
	public static final String YPM_PRICE_TYPES_NOT_SUPPORTED_FOR_RULE_CATEGORY = "YPM10196";
        public static final String YPM_PRICE_TYPES_NOT_SUPPORTED_FOR_FREE_GIFT = "YPM10197";
        public static final String YPM_APPLY_PRORATED_ADJUSTMENT_NOT_SUPPORTED = "YPM10198";
        public static final String YPM_INVALID_DISCOUNT_ALL_COMBO_CONFIG = "YPM10199";
        public static final String YPM_CANNOT_CHANGE_ATTRIBUTE_RULE_TYPE = "YPM10200";
        /**
         * YPM10201 is the highest value defined, so no constant here uses any value above it.
         */
        public static final String YPM_DISCOUNT_ACROSS_MUST_BE_ABSOLUTE = "YPM10201";

	}
