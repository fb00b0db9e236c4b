/*
 * Gathers order-management codes into one interface that extends YSCConstants, so a class
 * implementing it, or naming it, reaches both sets of names without qualifying each one. There is
 * no method and no state: every field is implicitly public, static and final. Each value is a
 * compile-time constant, so classes that reference it copy the value in at compile time, and
 * changing a value means rebuilding those classes. The constants fall into groups, one set of
 * codes per group, and the same value often appears in more than one group, so a value should only
 * be compared against the codes of its own group.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.ysc.YSCConstants;

/**
 * A field declared here with the same name as one in YSCConstants would hide the inherited one for
 * any code that reaches it through this interface.
 */
public interface OMPConstants extends YSCConstants {
	
	/**
	 * The trailing underscore here and the leading underscores on the next two values let a middle
	 * token be joined between them. For example, OMP_EVENT_ON + "X" + OMP_EVENT_RECEIPT gives
	 * "YFS_EVENT_ON_X_RECEIPT", and using OMP_EVENT_PRE_RECEIPT instead gives
	 * "YFS_EVENT_ON_X_PRE_RECEIPT".
	 */
	public static final String OMP_EVENT_ON = "YFS_EVENT_ON_";
	public static final String OMP_EVENT_RECEIPT = "_RECEIPT";
	public static final String OMP_EVENT_PRE_RECEIPT = "_PRE_RECEIPT";
	
	public static final String OMP_CLOSE_LPN = "Close";
	public static final String OMP_DO_NOT_VERIFY = "DoNotVerify";
	public static final String OMP_CONTENT = "Content";
	public static final String OMP_NO_OF = "NoOf";
	/**
	 * These three codes are single digits held as strings, so they match only through equals on
	 * the exact text. "0" is not equal to the int 0 or to "00".
	 */
	public static final String OMP_CLOSE_NOW = "0";
	public static final String OMP_RCPT_QTY_AT_LEAST_EQUAL_TO_EXPECTED = "1";
	public static final String OMP_PUTAWAY_COMPLETE = "2";

	public static final String OMP_EXCHANGE_ORDER_TYPE_REGULAR = "REGULAR";
	public static final String OMP_EXCHANGE_ORDER_TYPE_ADVANCED = "ADVANCED";
	/**
	 * "ADVANCED_PP" begins with the text of OMP_EXCHANGE_ORDER_TYPE_ADVANCED, so a check such as
	 * startsWith("ADVANCED") would accept both. Telling them apart needs a whole-value comparison.
	 */
	public static final String OMP_EXCHANGE_ORDER_TYPE_ADVANCED_PP = "ADVANCED_PP";
	public static final String OMP_ORDER_PURPOSE_EXCHANGE = "EXCHANGE"; 
	public static final String OMP_ORDER_PURPOSE_REFUND = "REFUND";
	public static final String OMP_ORDER_PURPOSE_SELLING = "SELLING";
	
	public static final String OMP_PRODUCT_LINE_ITEM = "PROD";
	/**
	 * "PSOPT" starts with "PS" and "DSOPT" starts with "DS", so these item codes must be compared
	 * whole. A prefix test for the service or delivery line would also match its option line.
	 */
	public static final String OMP_SERVICE_LINE_ITEM = "PS";
	public static final String OMP_SERVICE_LINE_OPTION_ITEM = "PSOPT";
	public static final String OMP_DELIVERY_LINE_ITEM = "DS";
	public static final String OMP_DELIVERY_LINE_OPTION_ITEM = "DSOPT";
	public static final String OMP_SPECIAL_SERVICE_LINE_ITEM = "SS";
	public static final String OMP_KITTING_SERVICE_ITEM = "KIT";
	public static final String OMP_COMPLIANCE_SERVICE_ITEM = "COMPL";
	
	public static final String OMP_DELIVERY_METHOD_DELIVERY = "DEL";
	public static final String OMP_DELIVERY_METHOD_SHIP = "SHP";
	public static final String OMP_DELIVERY_METHOD_PICKUP = "PICK";
	public static final String OMP_OPERATION_LEVEL_ORDER_LINE_OPTION = "ORDER_LINE_OPTION";
	
	/**
	 * This delivery method code is declared apart from the three above but belongs with them, so
	 * any code listing every delivery method has to include it as well.
	 */
	public static final String OMP_DELIVERY_METHOD_CASH_AND_CARRY = "CARRY";
	
	public static final String OMP_INVOICE_TYPE_DEBIT_MEMO = "DEBIT_MEMO";
	public static final String OMP_INVOICE_TYPE_CREDIT_MEMO = "CREDIT_MEMO";
	public static final String OMP_INVOICE_TYPE_INFO = "INFO";
	
	public static final String OMP_DISCREPANCY_TYPE_OVER = "OVER";
	public static final String OMP_DISCREPANCY_TYPE_SHORTAGE = "SHORTAGE";
	public static final String OMP_DISCREPANCY_TYPE_DAMAGE = "DAMAGE";
	
	public static final String OMP_APPT_HAS_SEQUENCING_CONFLICT = "SEQUENCING_CONFLICT";
	
	/**
	 * OMP_CHAIN_TYPE_DROP_SHIP and OMP_CHAINED_ORDER_TYPE_DROP_SHIP_ORDER both hold "DROP_SHIP". A
	 * value read from data cannot show which of the two groups it came from, so the field it was
	 * read from decides its meaning.
	 */
	public static final String OMP_CHAIN_TYPE_DROP_SHIP = "DROP_SHIP";
	public static final String OMP_CHAIN_TYPE_PROCURE_TO_SHIP = "PROCURE_TO_SHIP";
	public static final String OMP_CHAIN_TYPE_OTHER = "OTHER";
	
	public static final String OMP_CHAINED_ORDER_TYPE_DROP_SHIP_ORDER = "DROP_SHIP";
	public static final String OMP_CHAINED_ORDER_TYPE_PROCUREMENT_TRANSFER_ORDER = "PROCUREMENT_TRANSFER_ORDER";
	public static final String OMP_CHAINED_ORDER_TYPE_PROCUREMENT_PURCHASE_ORDER = "PROCUREMENT_PURCHASE_ORDER";
	
	public static final String OMP_INVOICE_ADJUSTMENT_TYPE_DEBIT = "DEB";
	public static final String OMP_INVOICE_ADJUSTMENT_TYPE_CREDIT = "CRE";
	
	public static final String OMP_SEGMENT_TYPE_MADE_TO_ORDER = "MTO";
	public static final String OMP_SEGMENT_TYPE_MADE_TO_CUSTOMER = "MTC";
	
	/**
	 * "01" and "02" are reused below as OMP_DO_NOT_TAKE_ACTION and OMP_TAKE_ACTION and again as
	 * the unschedule-mode values. Equal strings from different groups carry unrelated meanings.
	 */
	public static final String OMP_CUSTOMER_TYPE_BUSINESS = "01";
	public static final String OMP_CUSTOMER_TYPE_CONSUMER = "02";

	public static final String OMP_IN_STORE = "IN_STORE";
	public static final String OMP_STD_PROCUREMENT = "STANDARD_PROCUREMENT";
	public static final String OMP_EXP_PROCUREMENT = "EXPEDITED_PROCUREMENT";
	public static final String OMP_SPECIAL_ORDER = "SPECIAL_ORDER";
	public static final String OMP_BACKORDER = "BACKORDER";
	
	public static final String OMP_MONITOR_AUTO_CANCEL_TEMPLATE = "ORDER_MONITOR_AUTO_CANCEL";
	
	public static final String OMP_DO_NOT_TAKE_ACTION = "01";
	public static final String OMP_TAKE_ACTION = "02";
	
	public static final String OMP_MONITOR_OPTION_ACTIVITY_BASED = "1";
	public static final String OMP_MONITOR_OPTION_QUICK_SYNC = "2";
	public static final String OMP_MONITOR_OPTION_FULL_SYNC = "3";
	
	/**
	 * These purpose codes are strings, not numbers. Sorting them gives "10", "40", "70", which
	 * matches numeric order only because each has two digits.
	 */
	public static final String OMP_INV_ACTIVITY_PURPOSE_RELATED_ITEM = "70";
	public static final String OMP_INV_ACTIVITY_PURPOSE_FORCE = "40";
	public static final String OMP_INV_ACTIVITY_PURPOSE_ACTIVITY = "10";
	
	public static final String OMP_DEFAULT_HOLD_TYPE_CODE = "SYSTEM";
	/**
	 * The ".Y" ending is part of each of these three reason values, so a match must include it.
	 * Comparing against "PRICE_CHANGE" alone fails.
	 */
	public static final String OMP_DEFAULT_ADJUSTMENT_INVOICE_REASON = "PRICE_CHANGE.Y";
	public static final String OMP_ADJ_INV_ON_INV_COMPLETE_REASON = "ON_INVOICE_COMPLETE.Y";
	public static final String OMP_AUTOMATIC_BUNDLE_INVOICE_CREATION_REASON = "ON_LAST_UNIT_CANCEL.Y";
	
	public static final String OMP_RELEASE_CONSOLIDATION = "RELEASE_CONSOLIDATION";
	
	public static final String OMP_PURGE_ORDER_HOLD_TYPE_KEY = "Order_Hold_Type_Key";
	public static final String OMP_SEQ_SHIP_ADVICE_NO = "SEQ_YFS_SHIP_ADVICE_NO";
	
	public static final String OMP_SRC_TP_SELLER_NODES_RELATIONSHIP="Seller_Nodes_Relationship";
	public static final String OMP_SRC_TP_SHIP_NODES_RELATIONSHIP="Ship_Nodes_Relationship";
	public static final String OMP_SRC_TP_ALL_NODE_TYPES_SHIP_NODE_RELATIONSHIP="All_Node_Types_Ship_Node_Relationship";
	public static final String OMP_SRC_TP_ALL_NODES_OF_TYPE="All_Nodes_Of_Type";
	public static final String OMP_SRC_TP_PRIMARY_VENDOR="Primary_Vendor";
	public static final String OMP_SRC_TP_SPECIFIC_NODE="Specific_Node";
	public static final String OMP_SRC_TP_DISTRIBUTION_GROUP = "Distribution_Group";
	public static final String OMP_SRC_TP_IDLE_ASSET_BY_RADIUS_DIST_GRP = "Idle_Asset_By_Radius_Dist_Grp";	
	public static final String OMP_SRC_TP_RECEIVING_NODES_RELATIONSHIP="Receiving_Nodes_Relationship";
	public static final String OMP_SRC_TP_EXTERNALLY_DEFINED = "Externally_Defined";
	
	public static final String OMP_UNEXPECTED_ITEMS_CAN_BE_RECEIVED_IN_SHIPMENT = "SHIPMENT";
	public static final String OMP_UNEXPECTED_ITEMS_NOT_ALLOWED = "DO_NOT_ALLOW";
	public static final String OMP_RESHIP_NOT_BEYOND_RESHIP_WINDOW = "NOT_BEYOND_RESHIP_WINDOW";
	public static final String OMP_RESHIP_NOT_ENOUGH_RESHIPPABLE_QTY = "NOT_ENOUGH_RESHIPPABLE_QTY";
	
	/**
	 * These two values equal OMP_STOP_DEL_ACTION_CREATED and OMP_STOP_DEL_ACTION_MODIFIED. Only
	 * the stop-delivery group also has a "Deleted" value.
	 */
	public static final String OMP_CREATED = "Created";
	public static final String OMP_MODIFIED = "Modified";
	
	public static final String OMP_SRC_CNTRL_NO_INV = "NOINV";
	public static final String OMP_SRC_CNTRL_INF_INV = "INFINV";
	
	public static final String OMP_AUTH_REVERSAL_STRATEGY_NO_REVERSE = "NO_REVERSE";
	public static final String OMP_AUTH_REVERSAL_STRATEGY_EXPIRED = "EXPIRED";
	public static final String OMP_AUTH_REVERSAL_STRATEGY_REVERSE_EXCESS = "REVERSE_EXCESS";

	/**
	 * The two pairs of unschedule-mode constants hold the same "01" and "02" values. Either pair
	 * matches the same input, so a comparison against one pair also accepts a value written with
	 * the other.
	 */
	public static final String OMP_UNSCHEDULE_PROD_FROM_WO_MODE_REMOVE_LAST_ASSOCIATION = "01";
	public static final String OMP_UNSCHEDULE_PROD_FROM_WO_MODE_KEEP_LAST_ASSOCIATION = "02";
	
	public static final String OMP_MODIFICATION_TYPE_CHANGE_SOLD_TO = "SOLDTO";
	public static final String OMP_MODIFICATION_TYPE_BUNDLE_DEF = "CHANGE_BUNDLE_DEFINITION";
	
	public static final String OMP_UNSCHEDULE_PROD_FROM_WO_MODE_REMOVE_ASSOCIATIONS = "01";
	public static final String OMP_UNSCHEDULE_PROD_FROM_WO_MODE_KEEP_ASSOCIATIONS = "02";
	
	public static final String OMP_COMMON_CODE_INSTRUCTION_TYPE = "INSTRUCTION_TYPE";
	public static final String OMP_COMMON_CODE_VALUE_ORDERING = "ORDERING";
	public static final String OMP_COMMON_CODE_ATTR_COPY_ITEM_INSTRUCTION = "CopyMatchingItemInstruction";
	
	/**
	 * Unlike most constants here, this one is an int, so it is compared with == against int
	 * values. Turning it to text with String.valueOf gives "11", which a string field must hold
	 * exactly.
	 */
	public static final int OMP_SOURCE_TYPE_QUOTE = 11;
	public static final String OMP_ACTION_BUNDLE_REPLACE = "REPLACE_BUNDLE";
	public static final String OMP_MODIFICATION_TYPE_CHANGE_STOP_DELIVERY = "CHANGE_STOP_DELIVERY_REQUEST";
	public static final String OMP_STOP_DEL_ACTION_CREATED = "Created";
	public static final String OMP_STOP_DEL_ACTION_DELETED = "Deleted";
	public static final String OMP_STOP_DEL_ACTION_MODIFIED = "Modified";
	public static final String OMP_IS_AVAILABILITY_EXTERNAL = "IsAvailabilityExternal";
	public static final String OMP_INTERNAL_DISPLAY_FUTURE_AUTHS = "YFS_DISPLAY_FUTURE_AUTHS";	
	public static final String OMP_OPTIMIZATION_TYPE_COST = "03";
	public static final String OMP_PRICING_DATE_RULE_SYSTEM_DATE = "00";
	public static final String OMP_PRICING_DATE_RULE_ORDER_DATE = "01";
	
	/**
	 * This name uses no OMP_ prefix, and YFS_MODIFICATION_TYPE_REWORK_QUOTE further down uses
	 * YFS_, so a search by the OMP_ prefix misses both.
	 */
	public static final String BASE_ORDER_PENDING_CHANGE = "ORDER_CHANGE_PENDING";
	public static final String OMP_RULE_FREE_GIFT_REMOVED_MANUALLY = "YPM_RULE_FREE_GIFT_REMOVED_MANUALLY";	
	
	public static final String OMP_ORDER_RELEASE_STATUS_PURGE_CODE = "ORDER_RELEASE_STATUS_PURGE";
	public static final String OMP_IS_XML_TEMPLATE_CONVERSION_ENABLED = "isXmlTemplateConversionEnabled";
	public static final String OMP_OH_CORE_ATTR_GRP = "OHCoreAttrGrp";
	public static final String OMP_OH_PRICING_ATTR_GRP = "OHPricingAttrGrp";
	public static final String OMP_OH_PERSON_INFO_MARK_FOR_ATTR_GRP = "OHPersonInfoMarkForAttrGrp";
	public static final String OMP_OH_PERSON_INFO_BILL_TO_ATTR_GRP = "OHPersonInfoBillToAttrGrp";
	public static final String OMP_OH_PERSON_INFO_SHIP_TO_ATTR_GRP = "OHPersonInfoShipToAttrGrp";
	public static final String OMP_OH_PERSON_INFO_CONTACT_ATTR_GRP = "OHPersonInfoContactAttrGrp";
	public static final String OMP_OH_PERSON_INFO_SOLD_TO_ATTR_GRP = "OHPersonInfoSoldToAttrGrp";
	public static final String OMP_OH_ORDER_STATUS_ATTR_GRP = "OHOrderStatusAttrGrp";
	public static final String OMP_OH_SCAC_ATTR_GRP = "OHScacAttrGrp";
	public static final String OMP_OH_QUOTE_ATTR_GRP = "QuoteAttrGrp";
	
	public static final String OMP_OL_CORE_ATTR_GRP = "OLCoreAttrGrp";
	public static final String OMP_OL_PRICING_ATTR_GRP = "OLPricingAttrGrp";
	public static final String OMP_OL_PERSON_INFO_MARK_FOR_ATTR_GRP = "OLPersonInfoMarkForAttrGrp";
	public static final String OMP_OL_PERSON_INFO_SHIP_TO_ATTR_GRP = "OLPersonInfoShipToAttrGrp";
	public static final String OMP_OL_ALLOW_MODIFICATIONS_ATTR_GRP = "OLAllowedModificationsAttrGrp";
	public static final String OMP_OL_TRAN_QUANTITY_ATTR_GRP = "OLTranQuantityAttrGrp";
	public static final String OMP_OL_DELIVERY_ATTR_GRP = "OLDeliveryAttrGrp";
	public static final String OMP_OL_BOM_XML_GRP = "OLBomXmlGrp";
	public static final String OMP_BOM_XML_INSTRUCTION_TYPE = "Ordering";
	public static final String OMP_BOM_XML_PERSIST_TYPE = "OMP";
	
	public static final String YFS_MODIFICATION_TYPE_REWORK_QUOTE = "REWORK_QUOTE";
	public static final String OMP_PROMOTION_GROUP_COUPON = "COUPON";
	public static final String OMP_PROMOTION_GROUP_MANUAL = "MANUAL";
	
	public static final String OMP_ORDER_DATE_TYPE_PRICING_DATE = "PRICING_DATE";
	public static final String OMP_CHARGE_IS_MANUAL_PRICING_RULE = "M";
	public static final String OMP_TRAN_OPERATION_LEVEL_HEADER = "HEADER";
	public static final String OMP_TRAN_OPERATION_LEVEL_LINE = "LINE";
	
	/**
	 * The leading zeros are part of the code. Integer.parseInt("0020") gives 20, and turning that
	 * back to text gives "20", which no longer equals this value.
	 */
	public static final String OMP_DEFAULT_OPPORTUNITY_DOCUMENT_TYPE = "0020";
	
	public static final String OMP_ADDITIONAL_DATA_ELEMENT = "AdditionalData";
	public static final String OMP_EXPAND_SOURCING_RULE_FURTHER_TO_MINIMIZE_SHIPMENTS = "ExpandToMinimizeNumOfShipments";
	
	public static final String OMP_COMMON_CODE_PAYMENT_CARD_TYPE = "YCD_CREDIT_CARD_TYPE";

	public static final String OMP_FREE_GIFT_LINE_DEFAULT_TEMPLATE = "FreeGiftLineDefaultTemplate";
	public static final String OMP_COMMON_CODE_TYPE_FREE_GIFT = "EXTRALINE_AWARD_TYPE";
	
	public static final String OMP_PROMISING_SERVER = "PROMISINGSERVER";
	public static final String OMP_GET_EXTERNAL_AVAILABILITY_SERVICE = "GetExternalAvailabilityService";
	public static final String OMP_GET_INVENTORY_ALERTS_SERVICE = "GetInventoryAlertsService";
	public static final String OMP_GET_SURROUNDING_NODE_LIST_SERVICE = "GetSurroundingNodeListService";
	public static final String OMP_GET_TAG_LIST_FOR_ORDERING_SERVICE = "GetTagListForOrderingService";
	
	public static final String OMP_PROCESS_ORDER_PAYMENTS_CREATED = "processOrderPaymentsCreated";

	public static final String OMP_PRICE_INFO_FLAG_CHECKPOINT = "Y.IsForInformationOnlyChangeCheckpoint";
	public static final String OMP_ORDER_HEADER_TOTAL_AMOUNT_CHECKPOINT = "Y.OrderHeaderTotalMountCheckpoint";
	public static final String OMP_MGR_OVR_VALIDATION_DOMAIN_ORDER = "ORDER";
	public static final String OMP_VALIDATION_DOMAIN_RETURNS = "RETURNS";
	
	public static final String OMP_COMMON_CODE_EXTERNALLY_DEFINED_REASON_CODE = "EXT_SRC_REASON_CODE";
	public static final String OMP_MOTHERSHIP = "MOTHERSHIP";
	public static final String OMP_GET_ORDERS_FOR_RETURN_SERVICE = "GetOrdersForReturnService";
	public static final String OMP_PARTIAL = "P";
	
	public static final String OMP_DEFAULT_DISTANCE_UOM = "MILE";

	public static final String OMP_CASSANDRA_QUERY_BUILDER = "CASSANDRA_QUERY_BUILDER";
	/**
	 * This is an int count rather than a string code, so it can be used directly in arithmetic or
	 * in a bound check without parsing.
	 */
	public static final int OMP_MAX_DAYS_FOR_CAPACITY = 90;

}
