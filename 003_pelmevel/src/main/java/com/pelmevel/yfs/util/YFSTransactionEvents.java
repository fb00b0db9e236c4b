/*
 * Holds only string constants that name transactions, actions and events; there are no methods, no
 * mutable state and no call order to keep. As interface fields they are implicitly public, static
 * and final, so a class that implements the interface can use them unqualified. Because each one
 * is a compile-time constant, its value is copied into every class that reads it, so a changed
 * value reaches a caller only after that caller is recompiled. Code that compares these strings
 * sees only the value, so fields that share a value, such as the two holding ON_SUCCESS, cannot be
 * told apart once read.
 */
package com.pelmevel.yfs.util;

/**
 * Constants for transaction, action and event codes. Events are
 * Transaction:Event pairs.
 */
public interface YFSTransactionEvents {
	// TRANSACTION NAMES
	// Naming convention: YFS_TRAN_<code>.

	// Order Creation process.
	public static final String YFS_TRAN_CREATE_ORDER = "ORDER_CREATE";

	/**
	 * The value is TEMPLATE_CREATE, with the words in a different order from the field name and
	 * without ORDER, so matching must use the string exactly as written here.
	 */
	public static final String YFS_TRAN_CREATE_TEMPLATE_ORDER = "TEMPLATE_CREATE";

	/**
	 * The value RECURRENCE_ORDER does not contain CREATE, unlike the field name; only the value
	 * counts in comparisons.
	 */
	public static final String YFS_TRAN_CREATE_RECURRENCE_ORDER = "RECURRENCE_ORDER";

	/**
	 * The value is the single word ALLOCATION rather than a verb form like the neighbouring
	 * ACCEPT_ORDER and RESEND_ORDER.
	 */
	public static final String YFS_TRAN_ALLOCATE_ORDER = "ALLOCATION";

	public static final String YFS_TRAN_ACCEPT_ORDER = "ACCEPT_ORDER";

	public static final String YFS_TRAN_RESEND_ORDER = "RESEND_ORDER";

	// Ship Advice Process
	public static final String YFS_TRAN_SEND_SHIP_ADVICE = "SHIP_ADVICE";

	/**
	 * INCLUDE_SHIPMENT and REMOVE_SHIPMENT below differ only in their first word, so each needs a
	 * full equals test to be told apart.
	 */
	public static final String YFS_TRAN_INCLUDE_IN_SHIPMENT = "INCLUDE_SHIPMENT";

	public static final String YFS_TRAN_REMOVE_FROM_SHIPMENT = "REMOVE_SHIPMENT";

	/**
	 * The field name says ship advice, but the value is SHIP_CONFIRM; string comparisons against
	 * incoming codes must use SHIP_CONFIRM.
	 */
	public static final String YFS_TRAN_RECV_SHIP_ADVICE = "SHIP_CONFIRM";

	/**
	 * The value INVENTORY_CHANGE is also held by YFS_EVENT_CHANGE_INVENTORY further down, so a
	 * received INVENTORY_CHANGE string alone does not show which of the two fields it came from.
	 */
	public static final String YFS_TRAN_RECV_INVT_CHANGE = "INVENTORY_CHANGE";

	public static final String YFS_TRAN_ORDER_MONITOR = "ORDER_MONITOR";

	// Inventory Process
	public static final String YFS_TRAN_INVENTORY_MONITOR = "INVENTORY_MONITOR";

	/**
	 * Both payment values end in a different word, COLLECTION and EXECUTION, and share the
	 * PAYMENT_ prefix, so a prefix test on PAYMENT_ matches both.
	 */
	public static final String YFS_TRAN_PAYMENT_COLLECTION = "PAYMENT_COLLECTION";

	public static final String YFS_TRAN_PAYMENT_EXECUTION = "PAYMENT_EXECUTION";

	/**
	 * ORDER_MODIFY here and ORDER_CHANGE in YFS_TRAN_CHANGE_ORDER are distinct strings, so code
	 * that accepts one of them does not match the other.
	 */
	public static final String YFS_TRAN_MODIFY_ORDER = "ORDER_MODIFY";

	public static final String YFS_TRAN_TEMPLATE_MODIFY_ORDER = "TEMPLATE_MODIFY";

	/**
	 * The order and release negotiation values differ only in their middle segment, ORD versus
	 * RLS, and that segment must be kept as written.
	 */
	public static final String YFS_TRAN_START_NEGOTIATION = "START_ORD_NEGOTIATION";

	public static final String YFS_TRAN_START_RELEASE_NEGOTIATION = "START_RLS_NEGOTIATION";

	public static final String YFS_TRAN_SEND_INVOICE = "SEND_INVOICE";

	public static final String YFS_TRAN_SEND_RECEIPT = "SEND_RECEIPT";

	public static final String YFS_TRAN_PURGE = "PURGE";

	/**
	 * PURGE and PLAN_ORDER_PURGE are separate values; an endsWith test on PURGE would match both,
	 * while equals matches just one.
	 */
	public static final String YFS_TRAN_PLAN_PURGE = "PLAN_ORDER_PURGE";

	/**
	 * These three values carry a YFX_ prefix that the field names leave out; the prefix is part of
	 * the string and must be included when matching.
	 */
	public static final String YFS_TRAN_SHIP_ADVICE_DOWNLOAD = "YFX_SHIP_ADVICE_DNLD";

	public static final String YFS_TRAN_PACK = "YFX_PACK";

	public static final String YFS_TRAN_SHIP = "YFX_SHIP";

	public static final String YFS_TRAN_UPS_INTERFACE = "UPS_INTERFACE";

	/**
	 * This field lacks the TRAN_ segment its neighbours have, so a search for YFS_TRAN_ does not
	 * find it even though its value sits among the transaction codes.
	 */
	public static final String YFS_AVAILABILITY_MONITOR = "AVAILABILITY_MONITOR";

	public static final String YFS_TRAN_INVENTORY_MATCH = "INVENTORY_MATCH";

	/**
	 * The value POST_INVENTORY_MATCH is shared with YFS_EVENT_POST_INVENTORY_MATCH, and
	 * YFS_TRAN_PLAN_ORDER_COMPLETE below shares its value with YFS_EVENT_PLAN_ORDER_COMPLETE in
	 * the same way.
	 */
	public static final String YFS_TRAN_INVENTORY_POST = "POST_INVENTORY_MATCH";

	public static final String YFS_TRAN_PLAN_ORDER_COMPLETE = "PLAN_ORDER_COMPLETE";

	/**
	 * CHANGE_ORDER_STATUS is a different string from the event values ON_STATUS_CHANGE and
	 * STATUS_ORDER declared later, although all three refer to order status.
	 */
	public static final String YFS_TRAN_CHANGE_ORDER_STATUS = "CHANGE_ORDER_STATUS";

	public static final String YFS_TRAN_CHANGE_ORDER_SCHEDULE = "CHANGE_ORDER_SCHEDULE";

	public static final String YFS_TRAN_REALTIME_ATP_MONITOR = "REALTIME_ATP_MONITOR";

	public static final String YFS_TRAN_AVAILABILITY_MESSAGING = "AVAILABILITY_MESSAGING";

	public static final String YFS_TRAN_ACCEPT_RESERVATION = "ACCEPT_RESERVATION";

	public static final String YFS_TRAN_CHANGE_ORDER = "ORDER_CHANGE";

	// ACTIONS

	public static final String YFS_ACTION_BACK_ORDER_AT_ORDER_CREATE = "BACKORDER_AT_CREATE";

	/**
	 * Action values start directly with the verb, for example BACKORDER_ALLOCATE, without a YFS or
	 * ACTION marker; only the field name shows that they are actions.
	 */
	public static final String YFS_ACTION_BACK_ORDER_AT_ALLOCATE = "BACKORDER_ALLOCATE";

	public static final String YFS_ACTION_CANCEL_AT_ALLOCATE = "CANCEL_ALLOCATE";

	/**
	 * This value spells the confirm part as SHIP_CNFRM, while the next field spells out
	 * CANCEL_SHIP_CONFIRM, so both spellings must be copied exactly.
	 */
	public static final String YFS_ACTION_BACK_ORDER_FROM_NODE = "BACKORDER_SHIP_CNFRM";

	public static final String YFS_ACTION_CANCEL_FROM_NODE = "CANCEL_SHIP_CONFIRM";

	/**
	 * PUBLISH_SHIP_ADVICE is held both here and by YFS_EVENT_ON_SUCCESS_PUBLISH_SHIP_ADVICE_XML,
	 * so the action and the event compare equal.
	 */
	public static final String YFS_ACTION_ON_SUCCESS_PUBLISH_SHIP_ADVICE_XML = "PUBLISH_SHIP_ADVICE";

	/**
	 * The value is BEFORE_START, not BEFORE_CREATE as the field name reads.
	 */
	public static final String YFS_EVENT_BEFORE_CREATE = "BEFORE_START";
	/**
	 * Despite the BEFORE in its name, this field holds ON_SUCCESS, the same value as
	 * YFS_EVENT_ON_SUCCESS in the inventory availability block; the next field likewise holds
	 * ON_FAILURE.
	 */
	public static final String YFS_EVENT_BEFORE_SUCCESS = "ON_SUCCESS";
	public static final String YFS_EVENT_BEFORE_FAILURE = "ON_FAILURE";	
	
	/**
	 * The AFTER pair uses values that match the field names, unlike the pair above.
	 */
	public static final String YFS_EVENT_AFTER_SUCCESS = "AFTER_SUCCESS";
	public static final String YFS_EVENT_AFTER_FAILURE = "AFTER_FAILURE";
	
	/**
	 * This event holds BACKORDER_AT_CREATE, the same string as the action
	 * YFS_ACTION_BACK_ORDER_AT_ORDER_CREATE.
	 */
	public static final String YFS_EVENT_BACK_ORDER_AT_ORDER_CREATE = "BACKORDER_AT_CREATE";

	/**
	 * The backorder and undo-release events come in a release form and a release-line form; the
	 * release-line value is the release value plus _LINE, so only an equals test separates them.
	 */
	public static final String YFS_EVENT_CHANGE_BACKORDER_LINE = "CHANGE_BACKORDER_LINE";

	public static final String YFS_EVENT_CHANGE_BACKORDER_RELEASE = "CHANGE_BACKORDER_RELEASE";

	public static final String YFS_EVENT_CHANGE_BACKORDER_RELEASE_LINE = "CHANGE_BACKORDER_RELEASE_LINE";

	/**
	 * The doubled RELEASE_RELEASE is part of the value and must be kept when matching.
	 */
	public static final String YFS_EVENT_CHANGE_UNDO_RELEASE_RELEASE = "CHANGE_UNDO_RELEASE_RELEASE"; 

	public static final String YFS_EVENT_CHANGE_UNDO_RELEASE_RELEASE_LINE = "CHANGE_UNDO_RELEASE_RELEASE_LINE";

	public static final String YFS_EVENT_DELETE_ORDER = "DELETE_ORDER";

	public static final String YFS_EVENT_CANCEL_ORDER = "CANCEL_ORDER";

	public static final String YFS_EVENT_CANCEL_LINE = "CANCEL_LINE";

	public static final String YFS_EVENT_CANCEL_RELEASE = "CANCEL_RELEASE";

	public static final String YFS_EVENT_CANCEL_RELEASE_LINE = "CANCEL_RELEASE_LINE";

	/**
	 * The value is INCOMPLETE_PAYMENT_INFORMATION, worded differently from the field name.
	 */
	public static final String YFS_EVENT_MISSING_PAYMENT_INFO = "INCOMPLETE_PAYMENT_INFORMATION";

	public static final String YFS_EVENT_INVOICE_COLLECTIONS = "ON_INVOICE_COLLECTION";

	public static final String YFS_EVENT_ON_LIABILITY_TRANSFER = "ON_LIABILITY_TRANSFER";

	public static final String YFS_EVENT_ON_BACKORDER = "ON_BACKORDER";

	public static final String YFS_EVENT_ON_CANCEL = "ON_CANCEL";
	
	public static final String YFS_EVENT_ON_RESERVATION_ACCEPTANCE = "ON_RESERVATION_ACCEPTANCE";
	
	public static final String YFS_EVENT_ON_RESERVATION_REJECTION = "ON_RESERVATION_REJECTION";
	
	public static final String YFS_EVENT_ON_AWAITING_RESERVATION_ACCEPTANCE = "ON_AWAITING_RESERVATION_ACCEPTANCE";

	/**
	 * ON_STATUS_CHANGE and ON_SCHEDULE_CHANGE are the event counterparts of the
	 * CHANGE_ORDER_STATUS and CHANGE_ORDER_SCHEDULE transaction values above.
	 */
	public static final String YFS_EVENT_ORDER_STATUS_CHANGE = "ON_STATUS_CHANGE";

	public static final String YFS_EVENT_ORDER_SCHEDULE_CHANGE = "ON_SCHEDULE_CHANGE";

	public static final String YFS_EVENT_CHANGE_INVENTORY = "INVENTORY_CHANGE";

	/**
	 * The order form has no _ORDER suffix, PAYMENT_METHOD, while the release form adds _RELEASE.
	 */
	public static final String YFS_EVENT_CHANGE_PAYMENT_METHOD_ORDER = "PAYMENT_METHOD";

	public static final String YFS_EVENT_CHANGE_PAYMENT_METHOD_RELEASE = "PAYMENT_METHOD_RELEASE";

	/**
	 * Mark-for and ship-to values are written as one word, MARKFOR and SHIPTO, followed by the
	 * level: ORDER, LINE or RELEASE.
	 */
	public static final String YFS_EVENT_CHANGE_MARK_FOR_ADDRESS_ORDER = "MARKFOR_ORDER";

	public static final String YFS_EVENT_CHANGE_MARK_FOR_ADDRESS_LINE = "MARKFOR_LINE";

	public static final String YFS_EVENT_CHANGE_MARK_FOR_ADDRESS_RELEASE = "MARKFOR_RELEASE";

	public static final String YFS_EVENT_CHANGE_SHIP_NODE_LINE = "SHIP_NODE_LINE";

	public static final String YFS_EVENT_CHANGE_SHIP_NODE_RELEASE = "SHIP_NODE_RELEASE";

	public static final String YFS_EVENT_CHANGE_SHIP_TO_ADDRESS_ORDER = "SHIPTO_ORDER";

	public static final String YFS_EVENT_CHANGE_SHIP_TO_ADDRESS_RELEASE = "SHIPTO_RELEASE";

	public static final String YFS_EVENT_CHANGE_SHIP_TO_ADDRESS_LINE = "SHIPTO_LINE";

	/**
	 * Additional address values shorten ADDRESS to ADDR.
	 */
	public static final String YFS_EVENT_CHANGE_ADDITIONAL_ADDRESS_ORDER = "ADDITIONAL_ADDR_ORDER";

	public static final String YFS_EVENT_CHANGE_ADDITIONAL_ADDRESS_LINE = "ADDITIONAL_ADDR_LINE";

	public static final String YFS_EVENT_SUBSTITUTE_ITEM = "SUBSTITUTE_ITEM";

	public static final String YFS_EVENT_CHANGE_RECEIVING_NODE_LINE = "RECEIVING_NODE_LINE";

	public static final String YFS_EVENT_ON_RELEASE_CREATION_OR_CHANGE = "ON_RELEASE_CREATION_OR_CHANGE";

	public static final String YFS_EVENT_READY_TO_PROCESS = "READY_TO_PROCESS";

	/**
	 * Cost and purchase order tax events follow one pattern: a base name plus the level suffix
	 * ORDER, LINE, RELEASE or RELEASE_LINE; for example COST_RELEASE plus _LINE gives
	 * COST_RELEASE_LINE.
	 */
	public static final String YFS_EVENT_CHANGE_COST_ORDER = "COST_ORDER";

	public static final String YFS_EVENT_CHANGE_COST_LINE = "COST_LINE";

	public static final String YFS_EVENT_CHANGE_PO_TAX_ORDER = "PO_TAX_ORDER";
	
	public static final String YFS_EVENT_CHANGE_PO_TAX_LINE = "PO_TAX_LINE";

	public static final String YFS_EVENT_CHANGE_COST_RELEASE = "COST_RELEASE";

	public static final String YFS_EVENT_CHANGE_COST_RELEASE_LINE = "COST_RELEASE_LINE";

	public static final String YFS_EVENT_CHANGE_PO_TAX_RELEASE = "PO_TAX_RELEASE";
	
	public static final String YFS_EVENT_CHANGE_PO_TAX_RELEASE_LINE = "PO_TAX_RELEASE_LINE";

	public static final String YFS_EVENT_CHANGE_PRICE_ORDER = "PRICE_ORDER";

	public static final String YFS_EVENT_CHANGE_PRICE_LINE = "PRICE_LINE";

	public static final String YFS_EVENT_CHANGE_TAX_ORDER = "TAX_ORDER";

	public static final String YFS_EVENT_CHANGE_TAX_LINE = "TAX_LINE";

	/**
	 * Status change events use the same level suffixes; STATUS_RELEASE is a prefix of
	 * STATUS_RELEASE_LINE.
	 */
	public static final String YFS_EVENT_CHANGE_STATUS_ORDER = "STATUS_ORDER";

	public static final String YFS_EVENT_CHANGE_STATUS_LINE = "STATUS_LINE";

	public static final String YFS_EVENT_CHANGE_STATUS_RELEASE = "STATUS_RELEASE";

	public static final String YFS_EVENT_CHANGE_STATUS_RELEASE_LINE = "STATUS_RELEASE_LINE";

	/**
	 * STATUS_CHANGE_COMPLETE_ORDER, held by the next field, is a prefix of this value, so a
	 * startsWith test for the order value also matches this release value.
	 */
	public static final String YFS_EVENT_ORDER_RELEASE_STATUS_CHANGED = "STATUS_CHANGE_COMPLETE_ORDER_RELEASE";

	public static final String YFS_EVENT_ORDER_STATUS_CHANGED = "STATUS_CHANGE_COMPLETE_ORDER";

	public static final String YFS_EVENT_CHANGE_CARRIER_ORDER = "CARRIER_ORDER";

	public static final String YFS_EVENT_CHANGE_CARRIER_RELEASE = "CARRIER_RELEASE";

	public static final String YFS_EVENT_CHANGE_CARRIER_LINE = "CARRIER_LINE";

	/**
	 * Service events put CODE in the value, for example SERVICE_CODE_ORDER, while the field names
	 * omit it.
	 */
	public static final String YFS_EVENT_CHANGE_SERVICE_ORDER = "SERVICE_CODE_ORDER";

	public static final String YFS_EVENT_CHANGE_SERVICE_LINE = "SERVICE_CODE_LINE";

	public static final String YFS_EVENT_CHANGE_SERVICE_RELEASE = "SERVICE_CODE_RELEASE";

	/**
	 * Carrier account events keep the NO segment in both name and value.
	 */
	public static final String YFS_EVENT_CHANGE_CARRIER_ACCOUNT_NO_ORDER = "CARRIER_ACCOUNT_NO_ORDER";

	public static final String YFS_EVENT_CHANGE_CARRIER_ACCOUNT_NO_LINE = "CARRIER_ACCOUNT_NO_LINE";

	public static final String YFS_EVENT_CHANGE_CARRIER_ACCOUNT_NO_RELEASE = "CARRIER_ACCOUNT_NO_RELEASE";

	public static final String YFS_EVENT_CHANGE_DELIVERY_CODE_ORDER = "DELIVERY_CODE_ORDER";

	public static final String YFS_EVENT_CHANGE_DELIVERY_CODE_LINE = "DELIVERY_CODE_LINE";

	public static final String YFS_EVENT_CHANGE_DELIVERY_CODE_RELEASE = "DELIVERY_CODE_RELEASE";

	public static final String YFS_EVENT_CHANGE_BILL_TO_ADDRESS_ORDER = "BILLTO_ORDER";

	public static final String YFS_EVENT_CHANGE_BILL_TO_ADDRESS_RELEASE = "BILLTO_RELEASE";

	/**
	 * The value repeats ORDER, ORDER_NAME_ORDER, following the base-plus-level pattern.
	 */
	public static final String YFS_EVENT_CHANGE_ORDER_NAME_ORDER = "ORDER_NAME_ORDER";

	/**
	 * Comment and instruction events split into ADD and CHANGE variants, each at order and line
	 * level.
	 */
	public static final String YFS_EVENT_ADD_COMMENT_ORDER = "ADD_COMMENT_ORDER";

	public static final String YFS_EVENT_ADD_COMMENT_LINE = "ADD_COMMENT_LINE";

	public static final String YFS_EVENT_CHANGE_COMMENT_ORDER = "CHANGE_COMMENT_ORDER";

	public static final String YFS_EVENT_CHANGE_COMMENT_LINE = "CHANGE_COMMENT_LINE";

	public static final String YFS_EVENT_ADD_INSTRUCTION_ORDER = "ADD_INSTRUCTION_ORDER";

	public static final String YFS_EVENT_ADD_INSTRUCTION_LINE = "ADD_INSTRUCTION_LINE";

	public static final String YFS_EVENT_CHANGE_INSTRUCTION_ORDER = "CHANGE_INSTRUCTION_ORDER";

	public static final String YFS_EVENT_CHANGE_INSTRUCTION_LINE = "CHANGE_INSTRUCTION_LINE";

	public static final String YFS_EVENT_CHANGE_PAYMENT_STATUS = "PAYMENT_STATUS";

	public static final String YFS_EVENT_CHANGE_REQUEST_PAYMENT_STATUS = "REQUEST_PAYMENT_STATUS";

	public static final String YFS_EVENT_CHANGE_RULE_ID = "RULE_ID";

	/**
	 * This value is CONTACT_INFO with no level suffix, unlike most other change events.
	 */
	public static final String YFS_EVENT_CHANGE_CONTACT_INFO_ORDER = "CONTACT_INFO";

	/**
	 * The OTHERS and REFERENCES groups follow the base-plus-level pattern with the suffixes LINE,
	 * ORDER and RELEASE.
	 */
	public static final String YFS_EVENT_CHANGE_OTHERS_LINE = "OTHERS_LINE";

	public static final String YFS_EVENT_CHANGE_OTHERS_ORDER = "OTHERS_ORDER";

	public static final String YFS_EVENT_CHANGE_OTHERS_RELEASE = "OTHERS_RELEASE";

	public static final String YFS_EVENT_CHANGE_REFERENCES_LINE = "REFERENCES_LINE";

	public static final String YFS_EVENT_CHANGE_REFERENCES_ORDER = "REFERENCES_ORDER";

	public static final String YFS_EVENT_CHANGE_SHIPDATE_LINE = "SHIPDATE_LINE";

	public static final String YFS_EVENT_CHANGE_SHIPDATE_ORDER = "SHIPDATE_ORDER";

	public static final String YFS_EVENT_CHANGE_SHIPDATE_RELEASE = "SHIPDATE_RELEASE";

	public static final String YFS_EVENT_CHANGE_FOB_LINE = "FOB_LINE";

	public static final String YFS_EVENT_CHANGE_FOB_ORDER = "FOB_ORDER";

	public static final String YFS_EVENT_CHANGE_FOB_RELEASE = "FOB_RELEASE";

	public static final String YFS_EVENT_CHANGE_SCHEDULE_ORDER = "SCHEDULE_ORDER";

	public static final String YFS_EVENT_CHANGE_SCHEDULE_LINE = "SCHEDULE_LINE";

	public static final String YFS_EVENT_CHANGE_SCHEDULE_RELEASE = "SCHEDULE_RELEASE";

	public static final String YFS_EVENT_CHANGE_SCHEDULE_RELEASE_LINE = "SCHEDULE_RELEASE_LINE";

	/**
	 * Hold events cover ORDER, LINE and RELEASE; the release events after them cover only ORDER
	 * and LINE.
	 */
	public static final String YFS_EVENT_HOLD_ORDER = "HOLD_ORDER";

	public static final String YFS_EVENT_HOLD_LINE = "HOLD_LINE";

	public static final String YFS_EVENT_HOLD_RELEASE = "HOLD_RELEASE";

	public static final String YFS_EVENT_RELEASE_ORDER = "RELEASE_ORDER";

	public static final String YFS_EVENT_RELEASE_LINE = "RELEASE_LINE";

	/**
	 * CHARGE_FAILED is a prefix of CHARGE_FAILED_XML declared further down, so only equals keeps
	 * the two apart.
	 */
	public static final String YFS_EVENT_CHARGE_FAILED = "CHARGE_FAILED";

	/**
	 * The two publish values drop the XML that appears in their field names.
	 */
	public static final String YFS_EVENT_ON_SUCCESS_PUBLISH_SHIP_CONFIRM_XML = "PUBLISH_SHIP_CONFIRM";

	public static final String YFS_EVENT_ON_SUCCESS_PUBLISH_SHIP_ADVICE_XML = "PUBLISH_SHIP_ADVICE";

	public static final String YFS_EVENT_CANCEL_SHIPMENT = "CANCEL_SHIPMENT";

	public static final String YFS_EVENT_BEGIN_SHIP_NODE = "BEGIN_SHIP_NODE";

	public static final String YFS_EVENT_END_SHIP_NODE = "END_SHIP_NODE";

	public static final String YFS_EVENT_ADD_LINE_QUANTITY = "ADD_LINE_QUANTITY";

	public static final String YFS_EVENT_ADD_LINE = "ADD_LINE";

	public static final String YFS_EVENT_SPLIT_LINE = "SPLIT_LINE";

	public static final String YFS_EVENT_ON_SUCCESS_PUBLISH_INVOICE_DETAIL_XML = "PUBLISH_INVOICE_DETAIL";

	public static final String YFS_EVENT_ON_SUCCESS_PUBLISH_RECEIPT_DETAIL_XML = "PUBLISH_RECEIPT_DETAIL";

	public static final String YFS_EVENT_SHIP_ADVICE_ACCEPTED = "SHIP_ADVICE_ACCEPTED";

	public static final String YFS_EVENT_SHIP_ADVICE_REJECTED = "SHIP_ADVICE_REJECTED";

	public static final String YFS_EVENT_SHIP_ADVICE_RESEND = "SHIP_ADVICE_RESEND";

	public static final String YFS_EVENT_POST_INVENTORY_MATCH = "POST_INVENTORY_MATCH";

	public static final String YFS_EVENT_PLAN_ORDER_COMPLETE = "PLAN_ORDER_COMPLETE";

	public static final String YFS_EVENT_ON_INVOICE_CREATION = "ON_INVOICE_CREATION";

	public static final String YFS_EVENT_ON_VOID_INVOICE = "ON_VOID_INVOICE";

	public static final String YFS_EVENT_ON_ADJUSTMENT_INVOICE_CREATION = "ON_ADJUSTMENT_INVOICE_CREATION";

	/**
	 * These negotiation transaction constants sit among event constants; their YFS_TRAN_ field
	 * prefix, not their position, marks them as transactions.
	 */
	public static final String YFS_TRAN_CREATE_NEGOTIATION = "CREATE_NEGOTIATION";

	public static final String YFS_TRAN_CREATE_NEGOTIATOR_RESPONSE = "CREATE_NEGOTIATOR_RESPONSE";

	public static final String YFS_TRAN_CREATE_INITIATOR_RESPONSE = "CREATE_INITIATOR_RESPONSE";

	/**
	 * The value PUBLISH_NEGOTIATION omits the RESULTS in the field name.
	 */
	public static final String YFS_TRAN_PUBLISH_NEGOTIATION_RESULTS = "PUBLISH_NEGOTIATION";

	public static final String YFS_TRAN_RECV_ORDER_NEGOTIATION = "RECV_ORD_NEGOTIATION";

	public static final String YFS_TRAN_RECV_RELEASE_NEGOTIATION = "RECV_RLS_NEGOTIATION";

	/**
	 * The receipt events mark start, close, item, case and pallet receipt, plus two pre-receipt
	 * forms for case and pallet.
	 */
	public static final String YFS_EVENT_ON_START_RECEIPT = "ON_START_RECEIPT";

	public static final String YFS_EVENT_ON_CLOSE_RECEIPT = "ON_CLOSE_RECEIPT";

	public static final String YFS_EVENT_ON_SKU_RECEIPT = "ON_SKU_RECEIPT";

	public static final String YFS_EVENT_ON_CASE_RECEIPT = "ON_CASE_RECEIPT";

	public static final String YFS_EVENT_ON_PALLET_RECEIPT = "ON_PALLET_RECEIPT";

	public static final String YFS_EVENT_ON_RECEIPT_COMPLETE = "ON_RECEIPT_COMPLETE";

	public static final String YFS_EVENT_ON_CASE_PRE_RECEIPT = "ON_CASE_PRE_RECEIPT";

	public static final String YFS_EVENT_ON_PALLET_PRE_RECEIPT = "ON_PALLET_PRE_RECEIPT";

	public static final String YFS_EVENT_CHARGE_FAILED_XML = "CHARGE_FAILED_XML";

	/**
	 * CAPACITY_CHANGE is a transaction value, while the capacity fields after it are events.
	 */
	public static final String YFS_TRAN_CAPACITY_CHANGE = "CAPACITY_CHANGE";

	public static final String YFS_EVENT_ON_OVERRIDE_CAPACITY = "ON_OVERRIDE_CAPACITY";

	public static final String YFS_EVENT_ON_CAPACITY_ADJUSTMENT = "ON_CAPACITY_ADJUSTMENT";

	public static final String YFS_EVENT_EXTERNAL_CAPACITY_CHANGE = "EXTERNAL_CAPACITY_CHANGE";

	public static final String YFS_EVENT_EXTERNAL_SUPPLY_CHANGE = "EXTERNAL_SUPPLY_CHANGE";
	
	public static final String YFS_EVENT_EXTERNAL_DEMAND_CHANGE = "EXTERNAL_DEMAND_CHANGE";

	/**
	 * ON_POST_VOID_SALE is a prefix of ON_POST_VOID_SALE_AFTER_SCHEDULE, so the two need an equals
	 * test.
	 */
	public static final String YFS_EVENT_ON_POST_VOID_SALE_AFTER_SCHEDULE = "ON_POST_VOID_SALE_AFTER_SCHEDULE";

	public static final String YFS_EVENT_ON_POST_VOID_SALE = "ON_POST_VOID_SALE";

	public static final String YFS_EVENT_ON_SHIP_CONFIRM_POST_VOID = "ON_SHIP_CONFIRM_POST_VOID";

	public static final String YFS_EVENT_ON_UNABLE_TO_CANCEL_TRANSFER = "ON_UNABLE_TO_CANCEL_TRANSFER";

	public static final String YFS_EVENT_ON_AUTO_CANCEL = "ON_AUTO_CANCEL";

	//Begin: Resource Scheduling 
	public static final String YFS_TRAN_CREATE_PRODUCTIVITY ="CREATE_PRODUCTIVITY";

	/**
	 * The productivity transactions differ only in their first word: CREATE, MODIFY or DELETE.
	 */
	public static final String YFS_TRAN_MODIFY_PRODUCTIVITY ="MODIFY_PRODUCTIVITY";

	public static final String YFS_TRAN_DELETE_PRODUCTIVITY ="DELETE_PRODUCTIVITY";
	
	//End: Resource Scheduling 

	/*** Inventory availability related begins ***/
	public static final String YFS_EVENT_ON_SUCCESS ="ON_SUCCESS";
	/**
	 * Supply, demand and reservation change values carry no ON_ prefix.
	 */
	public static final String YFS_EVENT_SUPPLY_CHANGE ="SUPPLY_CHANGE";
	public static final String YFS_EVENT_DEMAND_CHANGE ="DEMAND_CHANGE";
	public static final String YFS_EVENT_RESERVATION_CHANGE ="RESERVATION_CHANGE";

	/*** Inventory availability related ends ***/

	/*** Inventory Values related Begins ***/
	public static final String YFS_TRAN_INVENTORY_VALUE_CHANGE ="INVENTORY_VALUE_CHANGE";
	/**
	 * The event holds the same value as YFS_TRAN_INVENTORY_VALUE_CHANGE, so transaction and event
	 * compare equal.
	 */
	public static final String YFS_EVENT_INVENTORY_VALUE_CHANGE ="INVENTORY_VALUE_CHANGE";

	public static final String YFS_TRAN_INVENTORY_COST_CHANGE ="INVENTORY_COST_CHANGE";
	/**
	 * Same value as YFS_TRAN_INVENTORY_COST_CHANGE on the line above.
	 */
	public static final String YFS_EVENT_INVENTORY_COST_CHANGE ="INVENTORY_COST_CHANGE";
	public static final String YFS_EVENT_INVENTORY_COST_WRITEOFF ="INVENTORY_COST_WRITEOFF";

	public static final String YFS_TRAN_INVENTORY_COST_UPDATE ="INVENTORY_COST_UPDATE";
	/**
	 * COULD_NOT_APPLY_INV_VALUE_CHANGE shortens INVENTORY to INV, as do ON_INV_MISMATCH and
	 * ON_INV_SYNC_SUCCESS.
	 */
	public static final String YFS_EVENT_COULD_NOT_APPLY_INV_VALUE_CHANGE ="COULD_NOT_APPLY_INV_VALUE_CHANGE";

	public static final String YFS_EVENT_ON_ZERO_UNIT_COST ="ON_ZERO_UNIT_COST";
	/*** Inventory Values related Ends ***/
	
	public static final String YFS_EVENT_REALTIME_AVAILABILITY_CHANGE = "REALTIME_AVAILABILITY_CHANGE";
	
	public static final String YFS_EVENT_ON_INV_MISMATCH = "ON_INV_MISMATCH";
	public static final String YFS_EVENT_ON_INV_SYNC_SUCCESS = "ON_INV_SYNC_SUCCESS";
	
	public static final String YFS_EVENT_ON_HOLD_TYPE_STATUS_CHANGE = "ON_HOLD_TYPE_STATUS_CHANGE";
	
	public static final String YFS_EVENT_ON_LINE_QTY_REDUCTION = "ON_LINE_QTY_REDUCTION";
	/**
	 * A transaction declared among events; the field name is the only marker of its kind.
	 */
	public static final String YFS_TRAN_CLOSE_SORTING_CONTAINER="CLOSE_SORTING_CONTAINER";
	public static final String YFS_EVENT_ON_CUSTOMER_PROMISE_CHANGE = "ON_CUSTOMER_PROMISE_CHANGE";
	
	/*** Customer Definition ***/
	public static final String YFS_TRANSACTION_CUSTOMER_DEFINITION ="CUSTOMER_DEFINITION";
	
	/**
	 * The customer events use an AFTER_ prefix with CREATE, MODIFY or DELETE.
	 */
	public static final String YFS_EVENT_AFTER_CREATE_CUSTOMER="AFTER_CREATE_CUSTOMER";
	
	public static final String YFS_EVENT_AFTER_MODIFY_CUSTOMER="AFTER_MODIFY_CUSTOMER";
	
	public static final String YFS_EVENT_AFTER_DELETE_CUSTOMER="AFTER_DELETE_CUSTOMER";
	
	public static final String YFS_EVENT_ON_ASSIGNMENTS_CHANGE="ON_ASSIGNMENTS_CHANGE";
	
	public static final String YFS_EVENT_ON_SYNC_FAILURE = "ON_SYNC_FAILURE";
	/*** End ***/
	public static final String YFS_EVENT_DEMAND_PLANNING_COMPLETE = "DEMAND_PLANNING_COMPLETE";
	
	/**
	 * ON_ORDER_RELEASE_STATUS_CHANGE differs from the earlier STATUS_CHANGE_COMPLETE_ORDER_RELEASE
	 * and STATUS_RELEASE values.
	 */
	public static final String YFS_EVENT_ON_ORDER_RELEASE_STATUS_CHANGE = "ON_ORDER_RELEASE_STATUS_CHANGE";
	
	public static final String YFS_EVENT_ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE = "ON_ORDER_LINE_HOLD_TYPE_STATUS_CHANGE";
	public static final String YFS_EVENT_ON_ACCOUNT_LIMIT_CHANGE = "ON_ACCOUNT_LIMIT_CHANGE";
	public static final String YFS_EVENT_ON_ACCOUNT_BALANCE_CHANGE = "ON_ACCOUNT_BALANCE_CHANGE";
	
	/**
	 * This field carries a YSC prefix instead of YFS, and its value SEND_CUSTOMER_CHANGES reads
	 * differently from the name.
	 */
	public static final String YSC_SYNC_CUSTOMER_SEND_TRANSACTION = "SEND_CUSTOMER_CHANGES";
	
	public static final String YFS_TRANSACTION_ATTRIBUTE_DEFINITION ="ATTRIBUTE_DEFINITION";
	/**
	 * ON_CHANGE carries no subject of its own, so it identifies an event only when paired with its
	 * transaction value.
	 */
	public static final String YFS_EVENT_ON_CHANGE_ATTRIBUTE = "ON_CHANGE";

	/**
	 * The two standard capacity events differ only in their last word, FILLED versus FREED.
	 */
	public static final String YFS_EVENT_STD_CAPACITY_FILLED = "ON_STD_CAPACITY_FILLED";
	public static final String YFS_EVENT_STD_CAPACITY_FREED = "ON_STD_CAPACITY_FREED";

}
