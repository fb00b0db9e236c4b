/*
 * Defines named String codes as compile-time constants, adding to the codes inherited from
 * YSCErrorCodes. Every member is a String field. Because the fields sit in an interface they are
 * implicitly public, static and final, so callers read them by qualified name or inherit them by
 * implementing the interface. There are no methods and no mutable state, so nothing here depends
 * on call order. The initialisers are constant expressions, so the Java compiler copies each value
 * into every class that reads it. A changed value reaches a caller only once that caller is
 * recompiled.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.ysc.YSCErrorCodes;

/**
 * Extending YSCErrorCodes lets one type name reach both sets of codes, for example OMPErrorCodes.X
 * for a code declared in either interface. If a field here has the same name as an inherited one,
 * it hides the inherited field for lookups made through this interface. The inherited field
 * remains reachable through YSCErrorCodes itself.
 */
public interface OMPErrorCodes extends YSCErrorCodes {

	/* Begin OMP ERROR CODES */

    public static final String YFS_INVALID_PRICE_SET = "OMP10001";
    
    /**
     * All of these are string literals, so Java interns them and the same literal compares equal
     * with ==. A code built at run time or read from input is a different object, so a test like
     * that needs equals. For example, "OMP" + "10002" computed from a variable is equal by equals
     * but not by ==.
     */
    public static final String YFS_QUANTITY_OVERLAP = "OMP10002";
    
    public static final String OMP_OVER_RCPT_NOT_ALLOWED_FOR_SHIPMENT = "OMP10003";
    
    public static final String OMP_SHIPMENT_STATUS_NOT_IN_PICK_UP_STATUS_FOR_TRANSCTION = "OMP10004";
	
    public static final String OMP_INVALID_SERIAL_NUM_TO_RECEIVE = "OMP10005";
	
	public static final String OMP_LPN_HAS_CONTENTS = "OMP10006";
	
	public static final String OMP_LPN_ALREADY_RECEIVED = "OMP10007";
	
	public static final String OMP_INVALID_LINE_TO_RECEIVE = "OMP10008";
	
	public static final String OMP_LPN_ALREADY_PRE_RECEIVED = "OMP10009";
	
    public static final String OMP_INVALID_COMPNENT_LINE_INPUT = "OMP10010";
	
    public static final String OMP_SERIAL_NUMBER_REQUIRED = "OMP10011";
    
    public static final String OMP_INVALID_TAG_ATTRIBUTE_FOR_SERIAL_NO = "OMP10012";
	
    public static final String OMP_CANNOT_ADD_LINE_FOR_SHIPMENT = "OMP10013";
        
    public static final String OMP_RECEIPT_NO_VOID = "OMP10014";
    
    public static final String OMP_EXTENSION_GET_RECEIPT_NO_FAILED = "OMP10015";
    
    public static final String OMP_UNSUPPORTED_CLOSE_ON_PTWY_OPERATION_FOR_NODE = "OMP10016";
    
    public static final String OMP_INVALID_TRAN_UOM_FOR_ITEM = "OMP10017";
    
    /**
     * Unlike its neighbours, this field name carries no prefix. Its value still falls in the same
     * run: OMP10018 sits between OMP10017 above and OMP10019 below.
     */
    public static final String INVALID_END_DATE = "OMP10018";
    
    public static final String OMP_INVALID_ITEM_GROUP_CODE = "OMP10019";
    
    public static final String OMP_INVALID_DELIVERY_METHOD = "OMP10020";
    
    public static final String OMP_INVALID_ITEM_OPTION = "OMP10021";
    
    public static final String OMP_MISSING_SERVICE_LINE_ASSOC = "OMP10022";
    
    public static final String OMP_INVALID_PRODUCT_LINE_IN_ASSOCIATION = "OMP10023";
    
    public static final String OMP_INVALID_SERVICE_LINE_IN_ASSOCIATION = "OMP10024";
    
    public static final String OMP_MULTIPLE_PRODUCT_ASSOC_NOT_ALLOWED = "OMP10025";
    
    public static final String OMP_INVALID_ASSOCIATION_LINE = "OMP10026";
    
    public static final String OMP_MULTIPLE_PROD_DEL_ASSOC = "OMP10027";
    
    public static final String OMP_MISSING_ITEM_SERVICE_ASSOC = "OMP10028";
    
    public static final String OMP_PRODUCT_LINE_CANNOT_HAVE_OPTIONS = "OMP10029";
    
    /**
     * This is a second field whose YFS name prefix differs from its value's OMP prefix. The value,
     * OMP10030, continues the run without a gap after OMP10029.
     */
    public static final String YFS_PRICE_SET_DOES_NOT_BELONG_TO_SAME_ORG_AS_PRICE_PROGRAM = "OMP10030";
    
    public static final String YFS_BREAK_LOW_CANNOT_BE_GREATER_THAN_BREAK_HIGH = "OMP10031";
    
    public static final String OMP_PRICE_PROG_DEFN_AND_PRICE_SET_CURRENCY_MISMATCH = "OMP10032";
    
    public static final String OMP_START_DATE_MUST_BE_BEFORE_END_DATE = "OMP10033";
    
    public static final String OMP_INVALID_PRICING_QUANTITY_STRATEGY = "OMP10034";
    
    public static final String OMP_LPN_IDENTIFIER_NOT_PASSED = "OMP10035";
	
    public static final String OMP_INVALID_RECEIPT_FOR_CONTAINER = "OMP10036";
    
    public static final String OMP_CANNOT_CLOSE_CONTAINER = "OMP10037";
    
    public static final String OMP_INVALID_LINE_TO_UNRECEIVE = "OMP10038";
    
    public static final String OMP_RECEIPT_STATUS_MODIFICATION_RULES_DO_NOT_SUPPORT_THIS_MODIFICATION = "OMP10039";
    
    public static final String OMP_NOT_ENOUGH_QTY_TO_UNRECEIVE = "OMP10040";
    
    public static final String OMP_PRODUCT_LINE_WITH_DEPENDENCY_SHIPPING_RULE_CANNOT_BE_IN_DELIVERY = "OMP10041";
    
    public static final String OMP_CANNOT_CHANGE_DELIVERY_METHOD = "OMP10042";
    
    public static final String OMP_RECEIPT_UNIQUE_KEY_MUST_BE_PASSED = "OMP10043";
    
    public static final String OMP_DIFFERENT_SHIPTO_ADDRESSES_FOR_ASSOCIATED_LINES = "OMP10044";
    
    public static final String OMP_RECEIPT_NO_EXISTS_IN_NODE = "OMP10045";
    
    public static final String OMP_DIFFERENT_REQUESTED_SHIP_DATE_FOR_ASSOCIATED_LINES = "OMP10046";
    
    public static final String OMP_DIFFERENT_REQUESTED_DELIVERY_DATE_FOR_ASSOCIATED_LINES = "OMP10047";
    
    public static final String OMP_DIFFERENT_MERGE_NODE_FOR_ASSOCIATED_LINES = "OMP10048";
    
    public static final String OMP_DIFFERENT_RECEIVING_NODE_FOR_ASSOCIATED_LINES = "OMP10049";
    
    public static final String OMP_DIFFERENT_SHIP_NODE_FOR_ASSOCIATED_LINES = "OMP10050";
    
    /**
     * This value breaks the numeric run of the fields around it, with OMP10050 above and OMP10051
     * below. It belongs to the OMP73_ series, declared mostly further down: OMP73_10000, 10001 and
     * 10002 come later in the file, and OMP73_10004 follows them. Declaration order therefore does
     * not follow code order, so a search for a code must scan the whole interface.
     */
    public static final String OMP_DIFFERENT_SHIP_TO_ID_FOR_ASSOCIATED_LINES = "OMP73_10003";
    
    public static final String OMP_CLOSED_RECEIPT_MODIFICATION_NOT_ALLOWED = "OMP10051";
    
    public static final String OMP_INVALID_SHIP_BY_DATE_FOR_SERIAL_NO = "OMP10052";
	
    public static final String OMP_RECEIPT_LINES_TO_UNRECEIVE_REQUIRED = "OMP10053";
    
    public static final String OMP_STANDALONE_SERVICE_LINE_CANNOT_HAVE_PRODUCT_ASSOCIATION = "OMP10054";
    
    public static final String OMP_ITEM_UOM_CONVERSION_SETUP_MISSING = "OMP10055";
    
    public static final String OMP_PROMISED_APPT_START_DATE_CANNOT_BE_GREATER_THAN_END_DATE = "OMP10056";
    
    public static final String OMP_PRODUCT_LINE_WITH_DEPENDENCY_SHIPPING_RULE_CANNOT_HAVE_PROVIDED_SERVICE = "OMP10057";
    
    public static final String OMP_SERVICE_LINE_CANNOT_HAVE_DEPENDENCY_SHIPPING_RULE = "OMP10058";
    
    public static final String OMP_ONLY_PRODUCT_LINE_CAN_BE_SPLIT = "OMP10059";
    
    public static final String OMP_BLANK_INVOICE_LINE_KEY = "OMP10060";
    
    public static final String OMP_ONLY_EXTENDED_ATTRIBS_CAN_BE_CHANGED = "OMP10061";
    
    public static final String OMP_ORDER_HEADER_KEY_OR_SHIPMENT_KEY_TO_BE_PASSED = "OMP10062";
    
    public static final String OMP_BLANK_INVOICE_TYPE = "OMP10063";
    
    public static final String OMP_INVALID_INVOICE_TYPE = "OMP10064";
    
    public static final String OMP_KEY_SHIPMENT_ATTRIBS_MISSING = "OMP10065";
    
    public static final String OMP_SHIPMENT_NOT_FOUND = "OMP10066";
    
    public static final String OMP_KEY_ATTRIBS_CANNOT_BE_MODIFIED = "OMP10067";
    
    public static final String OMP_DISCREPANCY_RECORD_NOT_FOUND = "OMP10068";
    
    public static final String OMP_CANNOT_MODIFY_REASON_ENTRY_COMPLETE_FLAG_BECAUSE_INVOICED = "OMP10069";
    
    public static final String OMP_CANNOT_MODIFY_DISCR_BECAUSE_REASON_ENTRY_COMPLETE = "OMP10070";
    
    public static final String OMP_DISCREPANCY_REASON_NOT_FOUND = "OMP10071";
    
    public static final String OMP_INVALID_APPT_STATUS = "OMP10072";
    
    public static final String OMP_CANNOT_ADD_QUANTITY_TO_SCHEDULED_SERVICE_LINE = "OMP10073";
    
    public static final String OMP_REASON_QUANTITY_DOES_NOT_MATCH_DISCR_QUANTITY = "OMP10074";
    
    public static final String OMP_PROCUREMENT_ORDER_CANNOT_HAVE_ASSOCIATIONS = "OMP10075";
    
    public static final String OMP_RETURN_ORDER_CANNOT_HAVE_SERVICE_ASSOCIATION = "OMP10076";
    
    public static final String OMP_DUPLICATE_TRANSACTIONAL_LINE_ID_PASSED = "OMP10077";
    
    public static final String OMP_INVALID_ROLE = "OMP10078";
    
    public static final String OMP_QUANTITY_GREATER_THAN_OVER_SHIP_PERCENTAGE = "OMP10079";
    
    public static final String OMP_QUANTITY_GREATER_THAN_OVER_RECEIPT_PERCENTAGE = "OMP10080";
    
    public static final String OMP_DISCREPANCY_NOT_ALLOWED_FOR_RETURNS = "OMP10081";
    
    /**
     * The YFS-prefixed name again maps to an OMP value. OMP10082 keeps the run unbroken after
     * OMP10081.
     */
    public static final String YFS_INVALID_VALID_TILL_DATE = "OMP10082";

    public static final String YFS_INVALID_ITEM_FOR_PRICE_SET = "OMP10083";
	
    public static final String OMP_DELIVERY_ITEM_CANNOT_BE_IN_RETURN = "OMP10084";

    public static final String OMP_CANNOT_CHANGE_ATTRIBUTE_FOR_PROD_LINE_ASSOC_WITH_DELIVERY = "OMP10085";
    
    public static final String OMP_CANNOT_PASS_PROCURE_FROM_NODE_WITHOUT_SHIP_NODE = "OMP10086";

    public static final String OMP_TAG_ID_IN_SCHEDULE_ARE_NOT_SAME_AS_TAG_ID_IN_ODER_LINE_INV_ATT_REQ = "OMP10087";
    
    public static final String OMP_INVALID_FULFILLMENT_TYPE = "OMP10088";
    
    public static final String OMP_ITEM_OF_THE_LINE_IS_NOT_A_PROD_ITEM = "OMP10089";
    
    public static final String OMP_BLANK_INVOICE_KEY_GIVEN = "OMP10090";
    
    public static final String OMP_CAPACITY_ALREADY_CONSUMED = "OMP10091";
    
    public static final String OMP_INVALID_REQUIRED_QTY = "OMP10092";
    
    public static final String OMP_CANNOT_CANCEL_SCHEDULED_DELIVERY_LINE = "OMP10093";
	
	/**
	 * The five-digit run jumps here from OMP10093 on the line above to OMP11021. No code between
	 * those two is declared in this interface, so a new code placed in that gap would not collide
	 * with anything shown here.
	 */
	public static final String OMP_KEY_ATTRIBS_FOR_DISPOSITION_MISSING = "OMP11021";
	
	public static final String OMP_CANNOT_RECEIVE_INTRANSIT_SHIPMENT = "OMP11022";
	
	public static final String OMP_CANNOT_RECEIVE_LOAD_LEVEL_CONTAINERS = "OMP11023";

	public static final String OMP_ORDERED_QTY_MUST_BE_EQUAL_TO_ONE_BC_SERIAL_NO_WAS_PROVIDED = "OMP11024";

	public static final String OMP_SHIP_NODE_IS_MANDATORY_BC_SERIAL_NO_WAS_PROVIDED = "OMP11025";

	public static final String OMP_SHIP_DATE_CANNOT_BE_GREATER_THAN_DELIVERY_DATE= "OMP11026";

	public static final String OMP_INCORRECT_SPECIAL_SERVICE_PASSED= "OMP11027";

	public static final String OMP_SERIAL_NO_IS_MANDATORY_BC_ITEM_IS_A_SERIALIZED_ITEM= "OMP11028";

	public static final String OMP_CANNOT_PASS_SERIAL_NO_BC_ITEM_IS_NOT_A_SERIALIZED_ITEM= "OMP11029";
		
    /**
     * The OMP110xx run continues by one per field, from OMP11030 to OMP11034, before the suffixed
     * forms begin.
     */
    public static final String OMP_KIT_ITEM_CANNOT_BE_MTC = "OMP11030";

    public static final String OMP_BUYER_DOES_NOT_REQUIRE_COMPLIANCE = "OMP11031";

    public static final String OMP_ITEM_IS_NOT_TAG_CONTROLLED = "OMP11032";
    
    public static final String OMP_NO_KITTING_SERVICE_FOUND_FOR_DPK = "OMP11033";

    public static final String OMP_CANNOT_DELETE_DELIVERY_ASSOC_WITH_PROD_LINE_WITH_CHILD_ORDER = "OMP11034";

    /**
     * From here, values carry an underscore and a suffix after the digits. A suffixed value is a
     * different string from its plain form: "OMP11035".equals("OMP11035_55SP1") is false. That is
     * why this code and the plain OMP11035 declared further down can both exist and be told apart.
     */
    public static final String OMP_LINES_COULD_NOT_RESERVED = "OMP11035_55SP1";

    public static final String OMP_AUTO_CANCELLATION_SERVICE_NOT_SETUP = "OMP11036_55SP1";
    
    public static final String OMP_POST_VOID_NOT_ALLOWED_FOR_DRAFT_ORDERS = "OMP11037_55SP1";

    public static final String OMP_CANNOT_MAINTAIN_OLD_RESERVATION = "OMP11038_55SP1";

    public static final String OMP_CANNOT_CHANGE_SHIPNODE_FOR_SCHEDULED_LINE = "OMP11039_55SP1";

    public static final String OMP_CANNOT_RESERVE_ADDED_QUANTITY = "OMP11040_55SP1";
    
    public static final String OMP_CANNOT_HAVE_RESERVATION_MANDATORY_WITHOUT_SHIPNODE = "OMP11041_55SP1";
    
    public static final String OMP_CANNOT_PASS_PROCUREMENT_NODE_WHEN_SHIPNODE_CANT_PROCURE = "OMP11042_55SP1";
    
    /**
     * Three distinct values share the digits 11043: this one, OMP11043_55SP2 just below, and the
     * plain OMP11043 later in the file. Any comparison has to use the whole string, because
     * matching on a numeric prefix would merge all three.
     */
    public static final String OMP_TASK_Q_DELETED = "OMP11043_55SP1";

	/**
	 * The suffix changes here while the digits continue from OMP11043 to OMP11048 across the next
	 * fields. For a given number, each pair with different suffixes still gives two separate
	 * codes.
	 */
	public static final String OMP_CAPACITY_ALLOC_FAILURE_ON_APPT_CHANGE = "OMP11043_55SP2";

	public static final String OMP_CAPACITY_ALLOC_FAILURE_ON_LINE_CHANGE = "OMP11044_55SP2";

	public static final String OMP_CANNOT_CHANGE_SHIPNODE_SHIPTO_APPT_FOR_DS_WITH_SCHEDULED_QTY = "OMP11045_55SP2";

	public static final String OMP_CAPACITY_UNAVAILABLE = "OMP11046_55SP2";

	public static final String OMP_BOTH_PROMISED_APPT_START_DATE_AND_END_DATE_MUST_BE_PASSED_IF_ONE_IS_PASSED = "OMP11047_55SP2";

	public static final String OMP_PROD_ITEM_DEFINITION_CANNOT_BE_GIVEN = "OMP11048_55SP2";
    
    /**
     * The plain five-digit form resumes at OMP11035, with the same digits as the suffixed code
     * declared earlier. The two strings differ, so both can be returned and matched separately.
     */
    public static final String OMP_HOLD_TYPE_NOT_SETUP = "OMP11035";
    
    public static final String OMP_MODIFICATION_PREVENTED_HOLD_TYPE = "OMP11036";
    
    public static final String OMP_TRANSACTION_PREVENTED_HOLD_TYPE = "OMP11037";
    
    public static final String OMP_CANNOT_DELETE_ORDER_ASSOC_WITH_EXCHANGE_ORDER = "OMP11038";
    
    public static final String OMP_INVALID_ORDER_PURPOSE = "OMP11039";
    
    public static final String OMP_RETURN_ORDER_NOT_SPECIFIED_FOR_EXCHANGE = "OMP11040";
    
    public static final String OMP_RETURN_ORDER_DOES_NOT_EXIST = "OMP11041";
    
    public static final String OMP_INVALID_RETURN_ORDER = "OMP11042";
    
    public static final String OMP_EXCHANGE_ORDER_ALREADY_EXIST = "OMP11043";
    
    public static final String OMP_GIFT_RETURN_NOT_SAME_ADDRESS = "OMP11044";
    
	public static final String OMP_COMMON_CODE_FOR_EXCHANGE_TYPE_MISSING = "OMP11045";

    public static final String OMP_INVALID_EXCHANGE_TYPE = "OMP11046";
    
    public static final String OMP_RETURN_BY_GIFT_FLAG = "OMP11047";

    public static final String OMP_BLANK_EXCHANGE_TYPE = "OMP11048";
    
    public static final String OMP_CAN_NOT_CHANGE_SHIP_NODE_PART_OF_WO = "OMP11049";
    
    public static final String OMP_CANNOT_CHANGE_ATTRIBUTE_FOR_PROD_LINE_ASSOC_WITH_WORK_ORDER = "OMP11050";

    public static final String OMP_CANNOT_CHANGE_ATTRIBUTE_FOR_SERVICE_LINE_ASSOC_WITH_WORK_ORDER = "OMP11051";
    
    public static final String OMP_APPT_DATES_DONT_MATCH_WITH_RESERVATION = "OMP11052";
    
    /**
     * OMP11085 is declared out of place here, among values in the 1105x range. The OMP1107x and
     * OMP1108x codes declared further down run from OMP11071 to OMP11084, so this one sits just
     * past their end.
     */
    public static final String OMP_CANNOT_CHANGE_ADDRESS_FOR_AN_INDIVIDUAL_LINE_INCLUDED_IN_A_WO = "OMP11085";

    /**
     * The run picks up again from OMP11052 above with OMP11053, after the out-of-order declaration
     * on the line before.
     */
    public static final String OMP_CANNOT_UPDATE_PAYMENT_ATTRIBUTES_FOR_PAYMENT_TYPE_GROUP = "OMP11053";    
    
    public static final String OMP_CANNOT_UPDATE_PAYMENT_WITH_MULTIPLE_CHARGE_TRANSACTIONS = "OMP11054";
    
    public static final String OMP_PAYMENT_ALREADY_EXISTS = "OMP11055";
    
    public static final String OMP_CANNOT_CHANGE_SHIPNODE_FOR_DS_WITH_SCHEDULED_QTY = "OMP11056";
    
	public static final String OMP_CANNOT_CANCEL_DUE_TO_WORK_ORDER = "OMP11057";
	
	/**
	 * After OMP11057 above, the next value declared is OMP11060. No OMP11058 or OMP11059 appears
	 * in this interface.
	 */
	public static final String OMP_DUPLICATE_ORDER_RELEASE_STATUS = "OMP11060";

	/**
	 * The final static modifier order means the same as static final. Both are redundant on an
	 * interface field, so this declaration behaves exactly like its neighbours.
	 */
	public final static String OMP_ZERO_STATUS_QUANTITY = "OMP11061";
	
	public static final String OMP_BLANK_PROCURE_FROM_NODE = "OMP11062";
    
    public static final String OMP_INVALID_PICK_UP_STATUS_FOR_ACCEPT_RESERVATION = "OMP11063";
    
    public static final String OMP_ACCEPTED_QUANTITY_IS_GREATER_THAN_STATUS_QUANTITY = "OMP11064";
    
    public static final String OMP_PARTIAL_ACCEPTANCE_NOT_ALLOWED_FOR_SINGLE_PROCURE_NODE = "OMP11065";
    
    public static final String OMP_NEGATIVE_ACCEPTED_QTY = "OMP11066";
    
    public static final String OMP_INVALID_ORDER_RELEASE_KEYS = "OMP11067";
    
    public static final String OMP_EITHER_TRANSACTION_OR_ORDER_SHOULD_BE_PASSED = "OMP11068";

    public static final String OMP_SERVICE_LINE_CANNOT_BE_IN_PARTIAL_STATUS = "OMP11069";
    
    public static final String OMP_ORDER_CAN_NOT_BE_IDENTIFIED_UNIQUELY = "OMP11070";
    
    /**
     * The OMP73_ series is zero-padded to five digits after the underscore. OMP73_10000 to
     * OMP73_10002 are declared here, OMP73_10003 much earlier in the file, and OMP73_10004 two
     * fields below.
     */
    public static final String OMP_PERSON_INFO_KEY_NOT_PASSED_FOR_ANSWER_SET = "OMP73_10000";
    
    public static final String OMP_NODE_DOES_NOT_MATCH_WITH_RESERVATION = "OMP73_10001";
    
    public static final String OMP_PRICING_QTY_CANNOT_BE_NEGATIVE = "OMP73_10002";
    
    public static final String OMP_CANNOT_ADD_REMOVE_SCHEDULED_LINE_FROM_WO = "OMP73_10004";
    
    /**
     * This value uses letters after the digits and before the underscore, followed by a five-digit
     * zero-padded counter: OMP73HF_00001, then OMP73HF_00002 on the next field.
     */
    public static final String OMP_MIN_SHIP_BY_DATE_CAN_ONLY_BE_SPECIFIED_FOR_TIMESENSITIVE_ITEM = "OMP73HF_00001";
    
    public static final String OMP_CANNOT_MODIFY_MIN_SHIP_BY_DATE = "OMP73HF_00002";

    /**
     * The OMP75_ series begins with a counter starting at 10000, in the same shape as the OMP73_
     * series.
     */
    public static final String OMP_MULTIPLE_RELEASE_FOUND_WITH_SHIP_ADVICE_NO = "OMP75_10000";

    public static final String OMP_INVALID_KIT_QTY = "OMP75_10001";
	
    /**
     * The OMP77_ values count up from 10001 to 10005 over five consecutive fields.
     */
    public static final String OMP_VOIDING_ADJUSTED_INVOICE = "OMP77_10001";
    
    public static final String OMP_INVALID_VOID_ALL = "OMP77_10002";
    
    public static final String OMP_MISSING_PROMOTION = "OMP77_10003";
    
    public static final String OMP_DELETE_PROMOTION = "OMP77_10004";
    
    public static final String OMP_INVALID_RESHIP_QTY = "OMP77_10005";
    
    /**
     * The plain OMP110xx run resumes at OMP11071 and rises by one per field up to OMP11084. The
     * code right after that, OMP11085, is the one declared earlier in the file.
     */
    public static final String OMP_INVALID_PIPELINE = "OMP11071";
    
    public static final String OMP_NOT_SUPPORTED_FOR_PROD = "OMP11072";
    
    public static final String OMP_BUNDLE_PARENT_CANNOT_BE_INCLUDED_IN_SHIPMENT = "OMP11073";
       
    public static final String OMP_ACTION_NOT_COMPLETED_BECAUSE_BUNDLE_COMPONENT_WAS_NOT_CANCELLED = "OMP11074";
    
    public static final String OMP_CAN_NOT_BE_CHAINED_WO = "OMP11075";

    public static final String OMP_LINE_IS_CHAINED = "OMP11076";
    
	public static final String OMP_INVALID_PIPELINE_CHANGE = "OMP11077";
    
    public static final String OMP_ITEM_ID_CAN_NOT_DIFFERENT = "OMP11078";
    
    public static final String OMP_BUNDLE_MUST_HAVE_AT_LEAST_ONE_COMPONENT = "OMP11079";
    
    public static final String OMP_LINE_IS_NOT_BUNDLE_PARENT = "OMP11080";

    public static final String OMP_BUNDLE_PARENT_CANNOT_BE_RECEIVED = "OMP11081";
    
    public static final String OMP_CANNOT_CHAIN_ITSELF = "OMP11082";

    public static final String OMP_SEND_ORDER_HAS_DEPENDENCIES = "OMP11083";
    
    public static final String OMP_NOT_SUPPORTED_FOR_PARENT = "OMP11084";

    /**
     * From here the counter after the underscore has four digits, not five, for example
     * OMP80_0001. So OMP80_0001 and a five-digit string such as OMP80_00001 would count as two
     * different codes.
     */
    public static final String OMP_BUNDLE_PARENT_CAN_NOT_HAVE_LK = "OMP80_0001";
    
    public static final String OMP_BUNDLE_PARENT_CAN_NOT_HAVE_SCHEDULE = "OMP80_0002";
    
    public static final String OMP_BUNDLE_PARENT_CAN_NOT_HAVE_TAG = "OMP80_0003";
    
    public static final String OMP_BUNDLE_PARENT_CAN_NOT_HAVE_SRC_CONTROL = "OMP80_0004";
    
    public static final String OMP_BUNDLE_PARENT_CAN_BE_PROD = "OMP80_0005";
    
    public static final String OMP_BUNDLE_PARENT_CAN_NOT_HAVE_ASSOCIATED_SERVICE = "OMP80_0006";
    
    public static final String OMP_DIFFERENT_SHIPTO_ADDRESSES_FOR_BUNDLE_LINES = "OMP80_0007";
    
    public static final String OMP_DIFFERENT_REQUESTED_SHIP_DATE_FOR_BUNDLE_LINES = "OMP80_0008";
    
    public static final String OMP_DIFFERENT_REQUESTED_DELIVERY_DATE_FOR_BUNDLE_LINES = "OMP80_0009";
    
    public static final String OMP_DIFFERENT_MERGE_NODE_FOR_BUNDLE_LINES = "OMP80_0010";
    
    public static final String OMP_DIFFERENT_RECEIVING_NODE_FOR_BUNDLE_LINES = "OMP80_0011";
    
    public static final String OMP_DIFFERENT_SHIP_NODE_FOR_BUNDLE_LINES = "OMP80_0012";
    
    public static final String OMP_DIFFERENT_SHIP_TO_ID_FOR_BUNDLE_LINES = "OMP80_0013";

	/**
	 * The OMP80_ counter continues without a gap from 0013 above to 0018 a few fields below.
	 */
	public static final String OMP_SPLIT_LINE_NOT_SUPPORTED_FOR_BUNDLE_PARENTS = "OMP80_0014";
	
	public static final String OMP_BUNDLE_CAN_NOT_HAVE_DS_COMP = "OMP80_0015";
	
	public static final String OMP_DIFFERENT_PROMISE_DATE_FOR_BUNDLE_LINES = "OMP80_0016";
	
	public static final String OMP_ZERO_KIT_QTY = "OMP80_0017";
	
	public static final String OMP_SHORT_NOT_SUPPORTED_FOR_BUNDLE_PARENTS = "OMP80_0018";

	/**
	 * The prefix changes to OMP79_ while the counter carries on from 0019. OMP79_0019 and the
	 * OMP80_0019 declared later differ only in the prefix digits, which is enough to keep them
	 * distinct.
	 */
	public static final String OMP_BUNDLE_PARENT_QTY_CANNOT_BE_INCREASED_BY_COMPONENT = "OMP79_0019";
	
	public static final String OMP_CANNOT_APPY_PRICE_CHANGE_AFTER_INVOICING = "OMP79_0020";
	
	public static final String OMP_CANNOT_ADD_BUNDLE_PARENT_TO_RELEASE = "OMP79_0021";
	
	public static final String OMP_CANNOT_CHANGE_PRICE_FLAG_FOR_INVOICED_LINE = "OMP79_0022";
	
    public static final String OMP_BUNDLE_PARENT_CAN_NOT_HAVE_DPK = "OMP79_0023";
	
    public static final String OMP_BUNDLE_COMPONENT_QTY_CANNOT_BE_MORE_THAN_QTY_OF_PARENT = "OMP79_0024";
    
    public static final String OMP_ORDER_LINE_INCLUDED_IN_SHIPMENT = "OMP79_0025";
    
    public static final String OMP_DUPICATE_ORDER_LINE_RELATIONSHIP_FOUND = "OMP79_0026";
    
    public static final String OMP_INVALID_RELATIONSHIP_IN_LINE = "OMP79_0027";
    
    /**
     * In the OMP79_ run, 0028 and 0029 are not declared here. The count moves from 0027 above
     * straight to 0030.
     */
    public static final String OMP_EXCHANGE_ORDER_CANNOT_BE_ASSOCIATED_WITH_INVOICED_RETURN_ORDER = "OMP79_0030";

	public static final String OMP_SALES_ORDER_MUST_NOT_HAVE_AUTHORIZED_OR_COLLECTED_AMOUNT = "OMP79_0031";
    
	/**
	 * This value uses a three-digit group before the underscore, OMP711_, the only one in the
	 * file, with a four-digit counter after it.
	 */
	public static final String OMP_AUTHORIZATION_ID_OUT_OF_SYNC = "OMP711_0003";

	/**
	 * The OMP80_ prefix returns, and the counter resumes at 0019, just after OMP80_0018 declared
	 * earlier.
	 */
	public static final String OMP_PROVIDED_SERVICE_ITEM_CANNOT_BE_IN_RETURN = "OMP80_0019";
    
    public static final String OMP_ORDER_LINE_CANNOT_HAVE_ORDER_LEVEL_HOLD_OR_ORDER_CANNOT_HAVE_ORDER_LINE_LEVEL_HOLD = "OMP80_0020";
    
    public static final String OMP_GET_EXTERNAL_PRICE_LIST_FOR_ORDERING_UE_NOT_IMPLEMENTED = "OMP80_0021";

    public static final String OMP_INVALID_UE_OUTPUT_XML = "OMP80_0022";
    
    /**
     * OMP80_0023 does not appear in this interface. The counter steps from 0022 above to 0024
     * here.
     */
    public static final String OMP_NODE_TRAN_OVERRIDE_OVERLAP = "OMP80_0024";
    
    public static final String OMP_NODE_TRAN_SCH_EFFECTIVETO_OVERLAPS_FROM = "OMP80_0025";
    
    public static final String OMP_CANNOT_SCHEDULE_ORDER_DUE_DATES_BEING_OUT_OF_SYNC = "OMP80_0026";

	public static final String OMP_NO_ITEM_ELEMENT_IS_PASSED = "OMP80_0027";
	
	public static final String OMP_ALL_LINE_PREVENT_TRANSACTION = "OMP80_0028";
	
	public static final String OMP_TRANSACTION_PREVENTED_FOR_LINE = "OMP80_0029";
	
	public static final String OMP_TOTAL_REFUNDS_MORE_THAN_REQUESTED = "OMP80_0030";
	
	public final static String OMP_PAYMENT_MUST_EXIST_IN_ORDER_TO_REFUND = "OMP80_0031";
	
	public final static String OMP_NEW_REFUND_PAYMENT_NEEDS_PAYMENTS_FOR_REFUND = "OMP80_0032";
	
	public final static String OMP_ITEM_MISMATCH_ON_LINE_AND_INVOICE = "OMP80_0033";
	
	public final static String OMP_NOT_ENOUGH_VALID_QUATITY_TO_STOP_DELIVERY = "OMP80_0034";

	/**
	 * After OMP80_0034 above, the next OMP80_ value is 0038, so 0035 to 0037 are not declared
	 * here.
	 */
	public final static String OMP_INVALID_QUANTITY = "OMP80_0038";
	
	public final static String OMP_CANNOT_FIND_CUSTOMER_CONTACT = "OMP80_0039";
	
	public final static String OMP_CANNOT_INCLUDE_BUNDLE_WITH_MODEL_ITEM_AS_COMPONENT = "OMP80_0040";

	public static final String OMP_CANNOT_MODIFY_ORDER_FROM_QUOTE = "OMP80_0041";
	
	public static final String OMP_INVALID_ACTION_FOR_NON_BUNDLE = "OMP80_0042";
	
	public static final String OMP_CANNOT_PASS_RESET_BUNDLE_FOR_NEW_LINE = "OMP80_0043";

    public static final String OMP_PROCESS_NOT_ALLOWED_WHILE_PHYSICAL_COUNT = "OMP80_0044";
    
    public static final String OMP_NO_ORDER_LINE_ELEMENT_IS_PASSED = "OMP80_0045";
    
    public static final String OMP_CAN_NOT_ADD_COMP_TO_DELETED_PARENT = "OMP80_0046";
    
    public static final String OMP_ALL_COMP_DELETED = "OMP80_0047";

    public final static String OMP_STOP_DEL_SUCCESS_MUST_BE_LTE_THAN_REQUEST = "OMP80_0048";
    
    public static final String OMP_INVOICE_LINE_DOES_NOT_HAVE_VALID_ORDER_LINE = "OMP80_0049";
    
    public static final String OMP_CANNOT_ADD_NEW_PROD_OR_PS_TO_ORDER = "OMP80_0050";
    
    public static final String OMP_IBA_INVALID_SEQUENCE_CONDITIONS = "OMP80_0051";
    
    public static final String OMP_PAYMENT_SYSTEM_FAILED_TO_PROCESS_TRANSACTION = "OMP80_0052";
    
    /**
     * The tabs and extra spaces before the equals sign are only layout and do not change the
     * value. This starts an OMP85_ run from 0053 to 0057 that shares its counter digits with
     * OMP80_0053 to OMP80_0057 but has a different prefix.
     */
    public static final String OMP_INVALID_ITEM_EFFECTIVE_PERIOD		 = "OMP85_0053";
    
    public static final String OMP_ITEM_CANNOT_BE_SOLD_SEPARATELY 		 = "OMP85_0054";
    
    public static final String OMP_INVALID_ITEM_STATUS          		 = "OMP85_0055";
    
    public static final String OMP_MINIMUM_ORDERED_QTY_NOT_MET      	 = "OMP85_0056";
    
    public static final String OMP_MAXIMUM_ORDERED_QTY_EXCEEDED   	 	 = "OMP85_0057";

    /**
     * This single declaration spans two lines. The initialiser on the following line is still one
     * string literal, OMP80_0053, so the split has no effect on the value.
     */
    public static final String OMP_TRANSACTION_DEPENDENCY_PREVENTING_LINE_TO_PROCESS 
    													= "OMP80_0053";

    public static final String OMP_ITERATION_SEQ_NO_OVERLAP = "OMP80_0054";
    
    public static final String OMP_RECEIPT_CANNOT_BE_CLOSED = "OMP80_0055";
    
    /**
     * The OMP85_ run continues at 0060 and rises by one to 0063 over the next fields. 0058 and
     * 0059 are not declared.
     */
    public static final String OMP_REPLACE_BUNDLE_ACTION_REQ_WHEN_PASSING_BOM_XML = "OMP85_0060";

    public static final String OMP_BOM_VALIDATION_FAILED = "OMP85_0061";
    
    public static final String OMP_MANUAL_CHARGE_INVALID = "OMP85_0062";
    
    public static final String OMP_BOM_DATA_MISSING = "OMP85_0063";

    /**
     * The OMP90_ series starts at 0004 and skips several counters on its way to 0025. For example,
     * it moves from 0006 to 0010 and from 0019 to 0021.
     */
    public static final String OMP_OPPORTUNITY_CAN_NOT_BE_IDENTIFIED_UNIQUELY = "OMP90_0004";

    public static final String OMP_INVALID_PROMOTION_GROUP_FOR_ORDER_HEADER = "OMP90_0005";
    
    public static final String OMP_INVALID_PROMOTION_GROUP_FOR_ORDER_LINE = "OMP90_0006";
    
    public static final String OMP_INVALID_OPPORTUNITY_KEY = "OMP90_0010";
    
    public static final String OMP_CANNOT_CREATE_A_QUOTE_WITH_ALTERNATE_QUOTE_IN_ORDERED_STATUS = "OMP90_0011";

    public static final String OMP_CANNOT_MOVE_STATUS_DUE_TO_LINE_VALIDATION_FAILURE = "OMP90_0012";

    public static final String OMP_QUOTE_MUST_BE_REWORKED = "OMP90_0013";

    public static final String OMP_ORDER_CREATED_WITH_NO_LINES = "OMP90_0016";
    
    public static final String OMP_NO_ORDER_APPROVAL_RECORDS_TO_APPROVE = "OMP90_0017";

    public static final String OMP_ORDER_LINE_TYPE_BEING_USED = "OMP90_0018";

    public static final String OMP_CANNOT_ADD_PRECONFIGURED_ITEM_AND_CONFIGURE = "OMP90_0019";
    
    public static final String OMP_PROCESSING_NOT_ALLOWED_FOR_EXPIRED_QUOTE = "OMP90_0021";
    
    public static final String OMP_CANNOT_ADD_LINE_TO_THE_QUOTE = "OMP90_0022";
    
    public static final String OMP_CANNOT_INCLUDE_MODEL_ITEM_IN_ORDER = "OMP90_0023";

    public static final String OMP_ORDER_ON_HOLD_IN_REJECTED_STATUS = "OMP90_0025";
    
    /**
     * This value returns to the OMP80_ prefix after the OMP90_ block. It takes counter 0056, which
     * follows on from OMP80_0055 declared further up.
     */
    public static final String OMP_DUPLICATE_PROMISING_LINE_ID = "OMP80_0056";

    /**
     * The OMP92_ values use four-digit counters: 0002, then 0004 to 0006. 0001 and 0003 are not
     * declared.
     */
    public static final String OMP_INVALID_TEMPLATE_TYPE = "OMP92_0002";
    
    public static final String OMP_ZERO_AMOUNT_AUTH_FAILURE = "OMP92_0004";
    
    public static final String OMP_REQUESTED_AMOUNT_SHOULD_BE_PASSED_IF_CORRECTION = "OMP92_0005";
    
    public static final String OMP_CANNOT_COLLECT_OR_REFUND_SUSPENDED_PAYMENT_METHOD = "OMP92_0006";
    
    /**
     * Counter 0090 in the OMP80_ series stands well apart from the 00xx values below 0060 declared
     * elsewhere in the file.
     */
    public static final String OMP_CANNOT_CREATE_SHIPMENT_WHEN_ORDER_CANCELED_ORDER_QUANTITY_ZERO = "OMP80_0090";

    /**
     * The OMP921_ series opens with counters 0101 and 0102. The four-digit counters starting at
     * 0001 follow in the next fields, so declaration order differs from code order again.
     */
    public static final String OMP_MANDATORY_PARAM_MISSING = "OMP921_0101";
    
    public static final String OMP_ORDER_SEARCH_CONDITION_VALIDATION = "OMP921_0102";
    
    /**
     * OMP921_0001 to OMP921_0009 are declared on consecutive fields, one per counter, with no
     * gaps.
     */
    public static final String OMP_CHARGE_TRANSACTION_KEY_MUST_BE_PASSED = "OMP921_0001";
    
    public static final String OMP_ONLY_CHARGE_TRANSACTIONS_OF_TYPE_CHARGE_CAN_BE_VOIDED = "OMP921_0002";
    
    public static final String OMP_VOID_REQUEST_ALREADY_EXISTS_FOR_THE_CHARGE_TRANSACTION = "OMP921_0003";
    
    public static final String OMP_CHARGES_ARE_DISTRIBUTED_TO_INVOICE_SO_CANNOT_VOID_CHARGE_TRANSACTION = "OMP921_0004";
    
    public static final String OMP_CANNOT_VOID_CHARGE_TRANSACTIONS_THAT_ARE_THEMSELVES_VOID_REQUESTS = "OMP921_0005";
    
    public static final String OMP_LIMIT_ONE_COLLECT_OR_RETRY_OPERATION = "OMP921_0006";
    
    public static final String OMP_CASH_BACK_EXCEEDS_MAX_CHARGE_LIMIT = "OMP921_0007";

    public static final String OMP_CASH_BACK_BEYOND_CASH_BACK_LIMIT = "OMP921_0008";
    
    public static final String OMP_INVALID_CHARGE_TRANSACTION_KEY = "OMP921_0009";
    
    /**
     * Letters take the place of the counter digits here, so this value has no numeric neighbour. A
     * parser that expects digits after the underscore would not accept it.
     */
    public static final String OMP_PROMISING_SERVER_ENDPOINT_NOT_CONFIGURED = "OMP921_PSERVER";

    /**
     * This value mixes letters and digits in the part after the underscore, which sets it apart
     * from both the PSERVER form above and the numeric forms below.
     */
    public static final String OMP_PROMISING_SERVER_CALL_FAILED = "OMP921_PS002";

    /**
     * The OMP921_ counter here has three digits, for example 009. Because string comparison looks
     * at length and every character, this value is distinct from the four-digit OMP921_0009.
     */
    public static final String OMP_SELLER_MODIFICATION_NOT_ALLOWED = "OMP921_009";
    
    public static final String OMP_MULTIPLE_IN_STORE_INVOICES_ON_ORDER_TO_VOID = "OMP921_011"; 
    
    public static final String OMP_NON_CARRY_LINE_NOT_SUPPORTED_FOR_IN_STORE_INVOICES = "OMP921_012";
    
    public static final String OMP_PLANNED_REFUND_AMOUNT_VALIDATION_FAILED = "OMP921_014";
    
    public final static String OMP_SPECIAL_SERVICE_LINE_OPTION_ONLY_FOR_PRODUCT_LINE_ITEM = "OMP921_015";
    
    public final static String OMP_SPECIAL_SERVICE_NOT_ASSOCIATED_PRODUCT_LINE_ITEM = "OMP921_021";
    
    /**
     * This value starts the MO-lettered counters under OMP921_, running from MO10 to MO15 across
     * the next fields.
     */
    public final static String OMP_MANUAL_PRICE_OVERRIDE = "OMP921_MO10";
	
	public final static String OMP_ORDER_NEGATIVE_TOTAL = "OMP921_MO11";
	
	public final static String OMP_ORDER_LINE_NEGATIVE_TOTAL = "OMP921_MO12";
	
	public final static String OMP_ITEM_NOT_ON_FILE = "OMP921_MO13";

	public final static String OMP_MAX_QUANTITY_LIMIT = "OMP921_MO14";
	
	public final static String OMP_AGE_VERIFICATION = "OMP921_MO15";

    /**
     * The OMP922_ series uses three-digit counters after the underscore, beginning at 001.
     */
    public final static String OMP_CUSTOM_ATTRIBUTES_ALLOWED_FOR_ONLY_SS = "OMP922_001";

    public final static String OMP_FREE_GIFT_LINE_INVALID = "OMP922_002";

    /**
     * The OMP85_ prefix reappears with counters 0070 to 0076. Several of the fields that follow
     * have names without a prefix, yet their values keep this same OMP85_ sequence.
     */
    public final static String OMP_ALL_MAPPABLE_GROUPS_MUST_BE_PASSED_BACK = "OMP85_0070";
    
    public final static String DUPLICATE_MAPPING_FOR_CHARGE_TRANSACTION_REQUEST = "OMP85_0071";
    
    public final static String GROUP_IS_OVER_MAPPED = "OMP85_0072";
    
    public final static String CHARGE_TRANSACTION_IS_FIRMLY_MAPPED = "OMP85_0073";

    public final static String CHARGE_TRANSACTION_IS_OVER_MAPPED = "OMP85_0074";
    
    public final static String INVALID_ELEMENT_IN_UE_OUTPUT = "OMP85_0075";
    
    public final static String INVALID_REMAINDER_AMOUNT = "OMP85_0076";

    public static final String OMP_EDGE_SERVER_CALL_FAILED = "OMP922_002";

    /**
     * The lack of spaces around the equals sign is only layout. This field opens the OMP940_
     * series, which uses three-digit counters.
     */
    public static final String OMP_RTAM_FROM_LAST_NUMBER_OF_HOURS_NOT_SUPPORTED_ON_CASSANDRA="OMP940_001";

    /**
     * OMP940_002 follows OMP940_001 on the field above and is the last code this interface
     * declares.
     */
    public final static String OMP_DUPLICATE_LINE_ID_SPECIFIED = "OMP940_002";
    /* End OMP ERROR CODES */

}
