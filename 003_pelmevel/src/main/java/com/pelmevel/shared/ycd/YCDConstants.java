/*
 * Gathers the string and integer values that other classes compare against or pass around: XML
 * element and attribute names, rule and hold names, status codes, SQL fragments, XPath defaults
 * and property keys of the form ycd.ue.<name>.class. As an interface extending YCPConstants, every
 * field here is implicitly public, static and final, and a class that implements it can use both
 * sets of names unqualified. Every field except CANCELED is a compile-time constant, so callers
 * copy its value when they compile and must be recompiled after a value changes. The one method,
 * beginCanceled, supplies CANCELED's value when the interface is initialized.
 */
package com.pelmevel.shared.ycd;

import com.pelmevel.shared.ycp.YCPConstants;

/**
 * Constant values shared by the YCD domain objects.
 */
public interface YCDConstants extends YCPConstants {
	/**
	 * If YCPConstants declares a field with one of the names used below, the field here hides it
	 * for code that reaches it through YCDConstants. A class that implements both interfaces
	 * separately and uses such a name unqualified gets an ambiguous-reference compile error. The
	 * two address-type values are uppercase, and String.equals is case-sensitive, so "ShipTo"
	 * would match neither.
	 */
	public static final String AV_SHIPTO = "SHIPTO";
	public static final String AV_BILLTO = "BILLTO";
	
	/**
	 * Value spellings do not track constant names. AVS_DOWN keeps its prefix in the value, but
	 * AVS_UE_MISSING's value is just "UE_MISSING". AVS_FAILED holds "FAILED", the same string as
	 * FAILED further down, so a comparison cannot tell which constant produced a stored value.
	 */
	public static final String AVS_DOWN = "AVS_DOWN";
	public static final String AVS_UE_MISSING = "UE_MISSING";
	public static final String AVS_VERIFIED = "VERIFIED";
	public static final String AVS_FAILED = "FAILED";
	/**
	 * AVS_UE_MODE's value is mixed case like an attribute name, while AVS_UE_SINGLE and
	 * AVS_UE_MULTIPLE are uppercase codes. Comparing a mode value against AVS_UE_MODE instead of
	 * one of these two will not match.
	 */
	public static final String AVS_UE_MODE = "AVSMode";
	public static final String AVS_UE_SINGLE = "SINGLE";
	public static final String AVS_UE_MULTIPLE = "MULTIPLE";
	/**
	 * This value and every other value ending in ".class" share the pattern
	 * ycd.ue.<operation>.class, whatever the constant is called.
	 * YCD_UPDATE_EXTERNAL_SYSTEM_ORDERS, YCD_CAN_PRICE_MATCH and
	 * BEFORE_CONFIRM_SHIPMENT_OF_RECORD_CUSTOMERPICK follow it too, even though their names lack
	 * the UE_PROP suffix.
	 */
	public static final String AVS_UE_PROP = "ycd.ue.verifyAddressWithAVS.class";
	public static final String PERSON_INFO = "PersonInfo";
	public static final String PERSON_INFO_LIST = "PersonInfoList";
	
	/**
	 * Only the string value acts as a key, so renaming the Java field leaves lookups unchanged.
	 * Editing the text "ycd.ue.processOrderFraudCheck.class" changes which key every caller uses.
	 */
	public static final String YCD_FRAUD_ORDER_UE_PROP = "ycd.ue.processOrderFraudCheck.class";
	
	/**
	 * The value carries a YCD_ prefix that the field name does not. Code that builds the key from
	 * the field name, rather than reading the field, gets a different string.
	 */
	public static final String MUST_VERIFY_ADDRESS_IF_AVS_DOWN = "YCD_MUST_VERIFY_ADDRESS_IF_AVS_DOWN";
	
	public static final String STATUS = "Status";	
	/**
	 * The leading and trailing spaces keep SQL tokens apart when strings are concatenated. For
	 * example, "A = 1" joined after "FROM T" + WHERE yields "FROM T WHERE A = 1". Trimming the
	 * value would fuse the words into "TWHEREA".
	 */
	public static final String WHERE =" WHERE ";	
	public static final String TOTAL_NUMBER_OF_RECORDS = "TotalNumberOfRecords";
	public static final String AVS_RETURN_CODE = "AVSReturnCode";
	public static final String VERIFY_ADDRESS_HOLD_REASON = "ADDRESS_HOLD_REASON";
	public static final String AVS_HOLD_AUTO_RESOLVED = "AUTO_RESOLVED";
	public static final String AVS_HOLD_AUTO_REJECTED = "AUTO_REJECTED";
	
	/**
	 * This holds the same text, "TransactionId", as YCD_TRANSACTION_ID. The two are
	 * interchangeable in equals checks, but each must be edited separately if the name ever
	 * changes.
	 */
	public static final String TRANSACTION_ID = "TransactionId";
	
	
	public static final String SHIPMENT_LIST = "ShipmentList";	
	public static final String RETURN_ORDER = "ReturnOrder";
	public static final String RETURN_ORDERS = "ReturnOrders";
	public static final String RETURN_ORDER_LINES = "ReturnOrderLines";
	public static final String ORDER_LINES = "OrderLines";
	/**
	 * The value is spelled "ReturnOrdersLine", with a plural inside, unlike the constant name. XML
	 * element names are matched exactly, so this constant finds only elements spelled that way.
	 */
	public static final String RETURN_ORDER_LINE = "ReturnOrdersLine";
	/**
	 * The value "OrderItemPrice" differs from the constant name, which contains LINE. Callers get
	 * whatever the string says.
	 */
	public static final String ORDER_LINE_ITEM_PRICE = "OrderItemPrice";
	public static final String ORDER_LINE_SUB_TOTAL = "OrderLineSubTotal";
	public static final String ORDER_LINE_QUANTITY = "OrderLineQuantity";
	public static final String ORDER_LINE_LIST = "OrderLineList";
	public static final String DISTINCT_ORDER_LINE_LIST = "DistinctOrderLineList";
	/**
	 * GET_DISTINCT_ORDER_LINE_LIST and DISTINCT_ORDER_LINE_LIST differ only by the "Get" prefix in
	 * their values. Swapping them changes which name is produced or matched.
	 */
	public static final String GET_DISTINCT_ORDER_LINE_LIST = "GetDistinctOrderLineList";
	public static final String LAST_ORDER_LINE_KEY = "LastOrderLineKey";
	/**
	 * The payment-type codes are uppercase with underscores. REFUND_CHECK contains CHECK as a
	 * substring, so a contains() test for YCD_PAYMENT_TYPE_CHECK also matches a refund check,
	 * while equals() keeps the two apart.
	 */
	public static final String YCD_PAYMENT_TYPE_OVER_SHORT = "OVER_SHORT";
	public static final String YCD_PAYMENT_TYPE_REFUND_CHECK = "REFUND_CHECK";
	public static final String YCD_PAYMENT_TYPE_CHECK = "CHECK";
	/**
	 * YCD_COLL_RESPONSE_CODE is the mixed-case name under which a response is read. The constants
	 * after it are the uppercase values it may hold. Note that DECLINED is a suffix of both
	 * HARD_DECLINED and SOFT_DECLINED, so an endsWith() test would match all three.
	 */
	public static final String YCD_COLL_RESPONSE_CODE = "ResponseCode";
	public static final String YCD_COLL_RESPONSE_APPROVED = "APPROVED";
	public static final String YCD_COLL_RESPONSE_HARD_DECLINE = "HARD_DECLINED";
	public static final String YCD_COLL_RESPONSE_DECLINED = "DECLINED";
	public static final String YCD_COLL_RESPONSE_SOFT_DECLINE = "SOFT_DECLINED";
	public static final String YCD_COLL_RESPONSE_BANK_HOLD = "BANK_HOLD";
	public static final String YCD_COLL_RESPONSE_SRVC_UNAVL = "SERVICE_UNAVAILABLE";
	/**
	 * This and YCD_PAYMENT_RULE_AUTH_STRIKE_LIMIT hold the same string, "YCD_AUTH_RETRY_LIMIT". A
	 * response code equal to one is equal to the other.
	 */
	public static final String YCD_COLL_RESPONSE_AUTH_RETRY_LIMIT = "YCD_AUTH_RETRY_LIMIT";
	public static final String YCD_PAYMENT_RULE_AUTH_STRIKE_LIMIT = "YCD_AUTH_RETRY_LIMIT";
	/**
	 * The value equals the constant name, unlike VERIFY_ADDRESS_HOLD_REASON, whose value drops the
	 * VERIFY_ prefix.
	 */
	public static final String DUPLICATE_ORDER_HOLD = "DUPLICATE_ORDER_HOLD";
	public static final String DUPLICATE_ORDER_UE_PROP = "ycd.ue.processDuplicateOrderCheck.class";
	public static final String OVERRIDE_METHODE_UE_PROP = "ycd.ue.overrideDeliveryMethodUE.class";
	public static final String OVERRIDE_METHOD_FOR_LINES_UE_PROP = "ycd.ue.overrideDeliveryMethodForLines.class";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String TOTAL_ORDER_LIST = "TotalOrderList";
	public static final String TOTAL_LINE_LIST = "TotalLineList";
	public static final String YCD_UNIT_PRICE = "OrderLineUnitPrice";
	public static final String YCD_ITEM_DESC = "OrderLineItemDesc";
	public static final String YCD_QTY_NOT_SHIPPED = "OrderLineQtyNotShipped";
	public static final String YCD_CANCELLED_QTY = "OrderLineCancelledQty";
	public static final String YCD_CANCELLED_ITEM_LIST = "CancelledItemList";
	public static final String YCD_CANCELLED_ITEM = "CancelledItem";
	public static final String YCD_PENDING_ITEM_LIST = "PendingItemList";
	public static final String YCD_PENDING_ITEM = "PendingItem";
	public static final String YCD_GETORDER_INVOICE_DETAILS = "GetOrderInvoiceDetails";
	public static final String YCD_INVOICE_KEY = "InvoiceKey";
	public static final String YCD_TRANSACTION_FILTERS = "TransactionFilters";
	public static final String YCD_TRANSACTION_ID = "TransactionId";
	public static final String YCD_EVENT_SEND_NOTIFICATION = "SEND_NOTIFICATION";
	/**
	 * The four FTC date values share the YCD_FTC_ prefix and differ only in their endings. A
	 * prefix test such as startsWith("YCD_FTC_") matches all of them and several rule names below.
	 */
	public static final String YCD_FTC_FPD = "YCD_FTC_FIRST_PROMISE_DATE";
	public static final String YCD_FTC_PD = "YCD_FTC_PROMISE_DATE";
	public static final String YCD_FTC_NPD = "YCD_FTC_NEXT_PROMISE_DATE";
	public static final String YCD_FTC_CD = "YCD_FTC_CANCEL_DATE";
	
	//*** SOT -- FTC Rule Defaults-----***
	public static final String YCD_FTC_DEFAULT_DAYS_RULE_NAME = "YCD_FTC_DEFAULT_ORIG_PROM_DATE";
	/**
	 * YCD_FTC_CANCEL_DAYS is the one FTC rule constant whose value matches its name.
	 * YCD_FTC_DEFAULT_DAYS_RULE_NAME and YCD_FTC_PROCESS_BUFFER_RULE_NAME hold differently worded
	 * strings.
	 */
	public static final String YCD_FTC_CANCEL_DAYS = "YCD_FTC_CANCEL_DAYS";
	public static final String YCD_FTC_PROCESS_BUFFER_RULE_NAME = "YCD_FTC_PROCESS_BUFFER_TIME";
    public static final String YCD_FTC_CANCEL_REASON_CODE = "YCD_FTC_CANCEL_REASON_CODE";
    /**
     * YCD_FTC_NOTIFICATION_REASON_CODE and YCD_FTC_EXCEPTION_TYPE both hold
     * "YCD_FTC_NOTIFICATION". Using one where the other is meant produces the same string.
     */
    public static final String YCD_FTC_NOTIFICATION_REASON_CODE = "YCD_FTC_NOTIFICATION";
    public static final String YCD_FTC_EXCEPTION_TYPE = "YCD_FTC_NOTIFICATION";
	/**
	 * The value is the mixed-case name "ServiceName", in the style of an attribute name, not an
	 * uppercase rule code.
	 */
	public static final String YCD_PROXY_SERVICE_PARAMETER_NAME =  "ServiceName"; 
	public static final String YCD_INBOX = "Inbox";
	public static final String YCD_INBOX_RESOLUTION_DETAILS = "ResolutionDetails";	
	//*** EOT -- FTC Rule Defaults-----***
	
//*********Price Match**************
	public static final String CHECK_NO_HASSLE_PRICE_MATCH_UE_PROP = "ycd.ue.checkNoHasslePriceMatch.class";
	/**
	 * Note the doubled space before '=' in the source. It has no effect on the value.
	 */
	public static final String CHECK_ORDER_PRICE_MATCH_UE_PROP  = "ycd.ue.checkOrderPriceMatch.class";
	public static final String GET_PRICE_MATCH_COMPETITORS_UE_PROP = "ycd.ue.getPriceMatchCompetitors.class";	
	public static final String MANAGE_PRICE_MATCH_UE_PROP = "ycd.ue.managePriceMatch.class";
	/**
	 * The value is one pipe-separated string, not three constants. As a regular expression,
	 * "CREATE".matches(PRICE_MATCH_OPERATION) is true, but "create".matches(...) is false because
	 * matching is case-sensitive. Splitting it requires split("\\|"), since a bare "|" is regex
	 * alternation and would split between every character.
	 */
	public static final String PRICE_MATCH_OPERATION = "CREATE|MODIFY|DELETE";
	public static final String PRICE_MATCH_KEY = "PriceMatchKey";
	public static final String EXPECTED = "Expected";
	public static final String RECEIVED = "Received";
	public static final String AND = "AND";
	/**
	 * These lower-camel values, like YCD_APPLY_PRICE_MATCH and the other lowercase operation
	 * names, follow a different case style from the element names around them. Mixing the two
	 * styles in a comparison does not match.
	 */
	public static final String YCD_CHECK_ORDER_PRICE_MATCH = "checkOrderPriceMatch";
	public static final String YCD_CHECK_NOHASSLE_PRICE_MATCH = "checkNoHasslePriceMatch";
	public static final String YCD_GET_PRICE_MATCH_COMPETITORS = "getPriceMatchCompetitors";
	public static final String YCD_MANAGE_PRICE_MATCH_COMPETITORS = "managePriceMatch";
	/**
	 * CREATE, MODIFY and DELETE are lowercase, while CANCEL and the entries of
	 * PRICE_MATCH_OPERATION are uppercase. Checking an operation against both sets needs
	 * equalsIgnoreCase or a case conversion.
	 */
	public static final String CREATE = "create";
	public static final String MODIFY = "modify";
	public static final String DELETE = "delete";
	public static final String CANCEL = "CANCEL";
	public static final String REMOVE = "REMOVE"; //XPATH Name for cancel schedule line to remove
	public static final String ACTION = "Action";
	public static final String OPERATION = "Operation";
	public static final String COMPETITOR = "Competitor";
	public static final String NEW_UNIT_PRICE = "NewUnitPrice";
	public static final String MINIMUM_QUANTITY = "MinimumQuantity";
	public static final String SHIPPING_CHARGES = "ShippingCharges";
	public static final String BASE_PRICE = "BasePrice";
	public static final String EXPIRATION_DATE = "ExpirationDate";
    public static final String PRICE_MATCH_EXPIRATION_DATE = "PriceMatchExpirationDate";

    /**
     * Each match kind exists in three spellings: lowercase (absolute, possible, manual),
     * camel-case names (AbsoluteMatch and so on) and uppercase status codes (ALLOWED, POSSIBLE,
     * MANUAL). Note that the absolute kind pairs with STATUS_ALLOWED, not an "ABSOLUTE" status. A
     * comparison has to use the set that matches where the value came from.
     */
    public static final String ABSOLUTE = "absolute";
	public static final String POSSIBLE = "possible";
	public static final String MANUAL = "manual";
	public static final String ABSOLUTE_MATCH = "AbsoluteMatch";
	public static final String POSSIBLE_MATCH = "PossibleMatch";
	public static final String POSSIBLE_MATCHES = "PossibleMatches";
	public static final String MANUAL_MATCH = "ManualMatch";	
	public static final String STATUS_ALLOWED = "ALLOWED";
	public static final String STATUS_POSSIBLE = "POSSIBLE";
	public static final String STATUS_MANUAL = "MANUAL";
	public static final String PRICE_MATCH_STATUS = "PriceMatchStatus";
	public static final String PRICE_MATCH_RESULT = "PriceMatchResult";
	public static final String PRICE_MATCH_STATUS_MESSAGE = "PriceMatchStatusMessage";  
	public static final String PRICE_MATCH_COMPETITORS = "PriceMatchCompetitors";
	public static final String PRICE_MATCH = "PriceMatch";
	public static final String PRICE_MATCH_COMPETITOR = "PriceMatchCompetitor";
	public static final String PRICE_MATCH_PRICE = "PriceMatchPrice";
	public static final String PRICE_MATCH_CURRENCY = "PriceMatchCurrency";
	public static final String PRICE_MATCH_QUANTITY = "PriceMatchMinQuantity";
	public static final String PRICE_MATCH_SHIPPING_CHARGE = "PriceMatchShippingCharge";	
	public static final String REGION_STATE = "RegionState";
	public static final String REGION_CITY = "RegionCity";
	public static final String ORDER_LINE_KEY = "OrderLineKey" ;
	public static final String ORDEREDQTY = "OrderedQty";
	/**
	 * The four limit and percentage values are rule names, not numbers. The numeric limits
	 * themselves are read elsewhere under these names.
	 */
	public static final String PRICE_MATCH_PRICE_PERCENTAGE_DIFFERENCE_LIMIT = "YCD_PRICE_MATCH_PRICE_PERCENTAGE_DIFFERENCE_LIMIT";
	public static final String PRICE_MATCH_ORDERQUANTITY_LIMIT = "YCD_PRICE_MATCH_ORDERQUANTITY_LIMIT";
	public static final String PRICE_MATCH_PRICE_DIFFERENCE_LIMIT = "YCD_PRICE_MATCH_PRICE_DIFFERENCE_LIMIT";
	public static final String PRICE_MATCH_PERCENTAGE_APPLIED =  "YCD_PRICE_MATCH_PERCENTAGE_APPLIED";
	public static final String DEFAULT_PRICE_MATCH_EXPIRATION_PERIOD =  "YCD_DEFAULT_PRICE_MATCH_EXPIRATION_PERIOD";
	public static final String MEETS_NO_HASSLE_CRITERIA = "MeetsNoHassleCriteria";
	
	/**
	 * These are human-readable texts with spaces, unlike the key-style constants. Editing one
	 * changes what is shown, not any lookup.
	 */
	public static final String MANUAL_MATCH_MESSAGE = "Manual Match Found";
	public static final String ABSOLUTE_MATCH_MESSAGE = "Absolute Match Found";
	public static final String POSSIBLE_MATCH_MESSAGE = "Possible Match Found";
	
	public static final String YFS_PRICE_MATCH = "YFS_Price_Match";
	/**
	 * ORDER_BY and DESC each end with a space, but NEWUNITPRICE does not. So ORDER_BY +
	 * NEWUNITPRICE + " " + DESC gives "ORDER BY NEW_UNIT_PRICE DESC ", whereas ORDER_BY +
	 * NEWUNITPRICE + DESC would give "ORDER BY NEW_UNIT_PRICEDESC ".
	 */
	public static final String ORDER_BY = "ORDER BY ";
	public static final String NEWUNITPRICE = "NEW_UNIT_PRICE";
	public static final String DESC = "DESC ";
	public static final String ITEM_ID = "ItemID";
	public static final String ENTERPRISE_CODE = "EnterpriseCode" ;
	public static final String ORDER = "Order";
	public static final String ORDER_NO = "OrderNo"; 
	public static final String ORDER_LINE = "OrderLine";
	/**
	 * Like the match messages, this is display text with spaces rather than a lookup key.
	 */
	public static final String PRICE_MATCH_WINDOW_EXPIRED = "Price Match Window Expired";
	
//		************End of Price Match*****************		
	
//		*********APPEASMENT--***************
		public static final String YCD_APPEASEMENT_REASONS = "AppeasementReasons";
		public static final String YCD_APPEASEMENT_REASON = "AppeasementReason";	
		public static final String REASON_CODE = "ReasonCode"; 
		public static final String HAS_SUB_REASONS = "HasSubReasons"; 
		public static final String YCD_APPEASEMENT_OFFERS = "AppeasementOffers";
		public static final String ORDER_HEADER_KEY = "OrderHeaderKey";
		public static final String YCD_CHARGE_CATEGORY = "ChargeCategory";
		public static final String YCD_CHARGE_NAME = "ChargeName";
		public static final String YCD_APPEASEMENT_OFFER = "AppeasementOffer";
		public static final String YCD_OFFER_TYPE = "OfferType";
		public static final String YCD_DISCOUNT_PERCENT = "DiscountPercent";
		public static final String YCD_OFFER_AMOUNT = "OfferAmount";
		public static final String YCD_PREFERRED = "Preferred";
		public static final String YCD_OVERALL_TOTALS = "OverallTotals";
		public static final String YCD_GRAND_TOTAL = "GrandTotal";
		public static final String YCD_ORDER_HEADER_OFFER_AMOUNT = "HeaderOfferAmount";
		public static final String YCD_ORDER_LINE_OFFER_AMOUNT = "LineOfferAmount";
		public static final String YCD_LINE_OVERALL_TOTALS = "LineOverallTotals";
		public static final String YCD_LINE_TOTAL = "LineTotal";
public static final String YCD_APPLY_PRICE_MATCH = "applyPriceMatch";

		public static final String YCD_GET_RETURN_METHOD = "getReturnMethod";
		public static final String GET_RETURN_METHOD_UE_PROP = "ycd.ue.getReturnMethod.class";
		public static final String PROMISE = "Promise";
		/**
		 * YCD_NO and YCD_N both hold "N", and YCD_YES and YCD_Y both hold "Y". A flag compared
		 * with either member of a pair gives the same result.
		 */
		public static final String YCD_NO = "N";
		public static final String YCD_YES = "Y";
		
//		******************BOPIS************
		public static final String CHECK_INVENTORY = "CheckInventory";
		public static final String FULFILLMENT_TYPE = "FulfillmentType";
		public static final String RETURN_FULFILLMENT = "RETURN_FULFILLMENT";
		public static final String ORGANIZATION_CODE = "OrganizationCode";
		public static final String MAXIMUM_RECORDS = "MaximumRecords";
		public static final String OPTIMIZATION_TYPE = "OptimizationType";
		/**
		 * The code is a string, so its leading zero matters. "02".equals("2") is false, and
		 * Integer.parseInt("02") returns 2, which loses the original form if converted back. The
		 * same text "02" also appears as FM_DELIVER_TOGETHER, so the two constants cannot be told
		 * apart by value.
		 */
		public static final String OPTIMIZE_ON_SHIP_NODE = "02";
		public static final String BUYER_ORGANIZATION_CODE = "BuyerOrganizationCode";
		public static final String PERSON_INFO_SHIP_TO = "PersonInfoShipTo";
		public static final String SHIP_TO_ADDRESS = "ShipToAddress";
		public static final String PROMISE_LINES = "PromiseLines";
		public static final String PROMISE_LINE = "PromiseLine";
		public static final String ITEM = "Item";
		public static final String LINE_ID = "LineId";
		public static final String PRODUCT_CLASS = "ProductClass";
		public static final String UNIT_OF_MEASURE = "UnitOfMeasure";
		public static final String CALLING_ORGANIZATION_CODE = "CallingOrganizationCode";
		public static final String COMPLEX_QUERY = "ComplexQuery";
		/**
		 * AND holds uppercase "AND", but the complex-query element names nearby are mixed case,
		 * such as "Exp" and "ComplexQuery". XML names are case-sensitive.
		 */
		public static final String OR = "Or";
		public static final String EXP = "Exp";
		public static final String NAME = "Name";
		public static final String QRY_TYPE = "QryType";
		public static final String VALUE = "Value";
		public static final String PRIMARY_INFORMATION = "PrimaryInformation";
		public static final String SUGGESTED_OPTION = "SuggestedOption";
		public static final String OPTION = "Option";
		public static final String ASSIGNMENT = "Assignment";
		public static final String SHIP_NODE = "ShipNode";
		
		public static final String IS_RETURN_NODE_FOUND = "IsReturnNodeFound";
		public static final String NODE = "Node";
		public static final String IS_DELIVERY_ALLOWED = "IsDeliveryAllowed";		
		public static final String IS_PICKUP_ALLOWED = "IsPickupAllowed";
		public static final String IS_SCHEDULE_PICKUP_ALLOWED = "IsSchedulePickupAllowed";
		public static final String IS_RETURN_TO_STORE_ALLOWED = "IsReturnToStoreAllowed";
		public static final String IS_RECEIPT_EXPECTED = "IsReceiptExpected";
		public static final String HEADER_RETURN_METHOD = "HeaderReturnMethod";
		public static final String IS_CUSTOMER_KEEP_ALLOWED = "IsCustomerKeepAllowed";
		public static final String DELIVERY_METHOD = "DeliveryMethod";
		/**
		 * The delivery-method codes are short uppercase strings. "PICK" is not a prefix of the
		 * others, but code that tests with startsWith still needs the full value.
		 */
		public static final String DEL = "DEL";
		public static final String SHP = "SHP";
		public static final String PICK= "PICK";
		public static final String CARRY= "CARRY";
		/**
		 * YCD_ITEM_ID duplicates ITEM_ID ("ItemID"). Likewise YCD_SHIP_TO_ADDRESS duplicates
		 * SHIP_TO_ADDRESS, and YCD_TRACKING_NUMBERS and YCD_TRACKING_NUMBER duplicate the
		 * unprefixed tracking constants. Each copy is a separate field holding equal text.
		 */
		public static final String YCD_ITEM_ID = "ItemID";
		public static final String REQUIRED_QTY = "RequiredQty";
		public static final String SELLER_ORGANIZATION_CODE = "SellerOrganizationCode";
		public static final String YCD_SHIP_TO_ADDRESS = "ShipToAddress";
		
//		****************BOPIS End****************************************
		public static final String YCD_PRICE_MATCH_WINDOW = "YCD_PRICE_MATCH_WINDOW";
		public static final String YCD_GET_ORDER_LINES_WITH_TRANSACTION_QUANTITY = "getOrderLinesWithTransactionQuantity";
		
		public static final String PRICE_INFO = "PriceInfo";
		public static final String YCD_TRACKING_NUMBERS = "TrackingNumbers";
		public static final String YCD_TRACKING_NUMBER = "TrackingNumber";
		public static final String SHIP_TO_KEY = "ShipToKey";
		
//	****************** Procurement START ***************************
		public static final String REGION_SCHEMA_FOR_STATE_DROPDOWN = "YCD_STATE_DROP_DOWN_REGION_SCHEMA";
		public static final String STATE_REGION_LEVEL_NAME_FOR_STATE_DROP_DOWN = "YCD_STATE_DROP_DOWN_STATE_REGION_LEVEL";
		public static final String COUNTRY_REGION_LEVEL_NAME_FOR_STATE_DROP_DOWN = "YCD_STATE_DROP_DOWN_COUNTRY_REGION_LEVEL";
		public static final String ITEM_DETAILS = "ItemDetails";
		public static final String IS_SHIPPING_ALLOWED = "IsShippingAllowed";
		public static final String SHIPPED_QUANTITY = "ShippedQuantity";
		public static final String MAX_LINE_STATUS = "MaxLineStatus";
		public static final String CARRIER_SERVICE_LIST = "CarrierServiceList";
		public static final String AVAILABLE_ACTIONS = "AvailableActions";
		public static final String PRODUCT_AVAIL_DATE = "ProductAvailDate";
		public static final String ASSIGNMENTS = "Assignments";
		public static final String QUANTITY = "Quantity";
		public static final String CARRIER_SERVICE = "CarrierService";
		public static final String EARLIEST_SHIP_DATE = "EarliestShipDate";

	/**
	 * ORDER_STATUSES and ORDER_STATUS differ by a single trailing "es". MIN_LINE_STATUS pairs with
	 * MAX_LINE_STATUS, which is declared earlier in the file.
	 */
	public static final String ORDER_STATUSES = "OrderStatuses";
	public static final String ORDER_STATUS = "OrderStatus";
	public static final String ORDER_STATUS_TRAN_QUANTITY = "OrderStatusTranQuantity";
	public static final String MIN_LINE_STATUS = "MinLineStatus";

//****************** Procurement END *****************************
		public static final String CARRIER_SERVICE_CODE = "CarrierServiceCode";
		public static final String PRICE = "Price";
		public static final String CURRENCY = "Currency";
		
		public static final String HAS_ANY_UNAVAILABLE_QTY = "HasAnyUnavailableQty";
		public static final String MODIFICATIONS = "Modifications";
		public static final String MODIFICATION = "Modification";
		public static final String MODIFICATION_TYPE = "ModificationType";
		
		public static final String STATUS_MODIFICATION_TYPE = "StatusModificationType";
		public static final String MODIFICATION_ALLOWED = "ModificationAllowed";
		public static final String PRODUCT_SHIP_DATE = "ProductShipDate";
		public static final String DETAILS = "Details";
		public static final String EXPECTED_SHIPMENT_DATE = "ExpectedShipmentDate";
		
		public static final String MODE = "Mode";
		public static final String INQUIRE = "Inquire";
		public static final String SHIP_DATE = "ShipDate";
		public static final String USE_UNPLANNED_INVENTORY = "UseUnplannedInventory";
		public static final String RULES = "Rules";
		public static final String RULE_SET_FIELD_NAME = "RuleSetFieldName";
		public static final String RULE_SET_FIELD_DESCRIPTION = "RuleSetFieldDescription";
		public static final String RULE_SET_VALUE = "RuleSetValue";
		public static final String RULES_KEY = "RulesKey";
		public static final String ORDER_LINE_INV_ATT_REQUEST = "OrderLineInvAttRequest";
		public static final String IGNORE_UNPROMISED = "IgnoreUnpromised";
		
		/**
		 * The three cancel and modify values are YCD_-prefixed rule names. MODIFY_DEL_LINES holds
		 * "YCD_MODIFY_DEL_POST_REL", which is worded differently from its constant name.
		 */
		public static final String CANCEL_PICKUP_LINES = "YCD_CANCEL_PICKUP_LINES";
		public static final String CANCEL_DEL_LINES = "YCD_CANCEL_DEL_LINES";
		public static final String MODIFY_DEL_LINES = "YCD_MODIFY_DEL_POST_REL";
		public static final String DELIVERY_METHODS = "DeliveryMethods";
		public static final String WORK_ORDERS = "WorkOrders";
		public static final String WORK_ORDER = "WorkOrder";
		public static final String WORK_ORDER_PROD_DELIVERIES = "WorkOrderProdDeliveries";
		public static final String ITEM_GROUP_CODE = "ItemGroupCode";
		public static final String DS = "DS";
		public static final String PS = "PS";
		public static final String MULTIPLE_ORDER_LINES = "MultipleOrderLines";
		public static final String WORK_ORDER_SERVICE_LINES = "WorkOrderServiceLines";
		public static final String CAUSE_APPOINTMENT_CHANGE = "CauseAppointmentChange";
		public static final String WORK_ORDER_APPOINTMENTS = "WorkOrderAppointments";
		public static final String WORK_ORDER_APPOINTMENT = "WorkOrderAppointment";
		public static final String ERROR_MESSAGE = "ErrorMessage";
		public static final String APPT_STATUS = "ApptStatus";
		public static final String OPEN = "OPEN";
		public static final String PROMISED_APPT_START_DATE = "PromisedApptStartDate";
		/**
		 * This is the same string as AVS_FAILED. A value of "FAILED" satisfies equals() against
		 * both.
		 */
		public static final String FAILED = "FAILED";
		public static final String CURRENT_APPT_SEQ = "CurrentApptSeq";
		/**
		 * Like the other lower-camel values, this reads as an operation name rather than an
		 * element name.
		 */
		public static final String YCD_RESERVE_ORDER = "reserveOrder";
		public static final String DRAFT_ORDER_FLAG = "DraftOrderFlag";
		public static final String WORK_ORDER_SERVICE_LINE = "WorkOrderServiceLine";
		public static final String WORK_ORDER_PROD_DELIVERY = "WorkOrderProdDelivery";
		public static final String QUANTITY_REQUIRED = "QuantityRequired";
		/**
		 * ORDERED_QTY and ORDEREDQTY both hold "OrderedQty".
		 */
		public static final String ORDERED_QTY = "OrderedQty";
		public static final String KIT_QTY = "KitQty";
		public static final String AVAILABLE_FROM_UNPLANNED_INVENTORY = "AvailableFromUnplannedInventory";
		public static final String FUTURE_AVAILABILITY_DATE = "FutureAvailabilityDate";
		
		public static final String CONTAINER = "Container";
		public static final String URL = "URL";
		public static final String SHIPMENTS = "Shipments";
		public static final String CONTAINERS = "Containers";
		public static final String TRACKING_NO = "TrackingNo";
		public static final String SHIPMENT_KEY = "ShipmentKey";
		public static final String TRACKING_NUMBERS = "TrackingNumbers";
		public static final String TRACKING_NUMBER = "TrackingNumber";
		
		public static final String REQUEST_NO = "RequestNo";
		public static final String SCAC_AND_SERVICE = "ScacAndService";		
		/**
		 * SCAC is uppercase, while SCAC_AND_SERVICE is the mixed-case name "ScacAndService".
		 */
		public static final String SCAC ="SCAC";
		public static final String YCD_GET_RETURN_POLICY = "getReturnPolicy";
		public static final String COMPETITOR_NAME = "CompetitorName";
		public static final String GET_BUNDLE_COMPONENTS = "GetBundleComponents";
		public static final String YCD_MANAGE_COMPETITOR = "manageCompetitor";
		
		public static final String COMPETITOR_KEY = "CompetitorKey";
		public static final String COMPETITOR_TOTAL_PRICE = "CompetitorTotalPrice";
		public static final String EXISTING_TOTAL_PRICE = "ExistingTotalPrice";
		
		public static final String YCD_GET_ORDERLINES_FOR_PRICEMATCH = "getOrderLinesForPriceMatch";
		/**
		 * The constant name does not say so, but the value follows the ycd.ue.<operation>.class
		 * key pattern, here with the operation recordCustomerPick.
		 */
		public static final String YCD_UPDATE_EXTERNAL_SYSTEM_ORDERS = "ycd.ue.recordCustomerPick.class";
		public static final String YCD_SERVICE_TO_LOG_NOTES = "YCD_SERVICE_TO_LOG_NOTES"; 
		
		public static final String RETURN_POLICY = "ReturnPolicy";
		public static final String YCD_CAN_PRICE_MATCH = "ycd.ue.canPriceMatchBePerformed.class";
		public static final String AVAILABLE_ORDER_LINES = "AvailableOrderLines";
		public static final String UNAVAILABLE_ORDER_LINES = "UnavailableOrderLines";
		public static final String MULTI_API = "MultiApi";
		public static final String API = "API";
		public static final String ITEM_LIST = "ItemList";
		public static final String CREDIT_WO_RECEIPT = "CreditWOReceipt";
		public static final String IS_RETURNABLE = "IsReturnable";
		public static final String RETURN_WINDOW = "ReturnWindow";

		public static final String OUTPUT = "Output";
		public static final String ORDERS = "Orders";
		public static final String ORDER_DATE = "OrderDate";
		public static final String GET_RETURN_POLICY_UE_PROP = "ycd.ue.getReturnPolicy.class";
		
		/**
		 * Status codes are held as strings, so equality needs equals(), and ordering needs
		 * parsing. For example, new BigDecimal("3700.01").compareTo(new BigDecimal("3700")) is
		 * positive. A plain string compareTo happens to agree for the values listed, but only
		 * because every base code has four digits.
		 */
		public static final String YCD_ORDER_STATUS_CREATED = "1100";
		public static final String YCD_ORDER_STATUS_DRAFT_ORDER_CREATED = "1000";
		public static final String YCD_ORDER_STATUS_SCHEDULED = "1500";
		public static final String YCD_ORDER_STATUS_RELEASED = "3200";
		public static final String YCD_ORDER_STATUS_RESERVED = "1200";
		public static final String YCD_ORDER_STATUS_BACKORDERED = "1300";
		public static final String YCD_ORDER_STATUS_CANCELLED = "9000";
		public static final String YCD_ORDER_STATUS_SHIPPED = "3700";
		public static final String YCD_ORDER_STATUS_BACKORDERED_FROM_NODE = "1400";
		public static final String YCD_ORDER_STATUS_RESERVED_WAITING_ACCEPTANCE = "1140";
		public static final String YCD_ORDER_STATUS_DRAFT_ORDER_RESERVED_WAITING_ACCEPTANCE = "1040";
		public static final String YCD_ORDER_STATUS_CHAINED_ORDER_CREATED = "2100";
		public static final String YCD_ORDER_STATUS_AWAITING_CHAINED_ORDER_CREATION = "1600";
		public static final String YCD_ORDER_STATUS_PROCUREMENT_PURCHASE_ORDER_CREATED = "2130";
		public static final String YCD_ORDER_STATUS_PROCUREMENT_TRANSFER_ORDER_CREATED = "2160";
		public static final String YCD_ORDER_STATUS_SHIPMENT_DELAYED = "8500";
		public static final String YCD_ORDER_STATUS_SHORTED = "9020";
		public static final String YCD_ORDER_STATUS_SENT_TO_NODE = "3300";
		public static final String YCD_ORDER_STATUS_INCLUDED_IN_SHIPMENT = "3350";
		public static final String YCD_ORDER_STATUS_HELD = "8000";
		public static final String YCD_ORDER_STATUS_BEING_NEGOTIATED = "1230";
		public static final String YCD_ORDER_STATUS_WORK_ORDER_CREATED = "2140";
		public static final String YCD_ORDER_STATUS_WORK_ORDER_COMPLETED = "2141";
		public static final String YCD_ORDER_STATUS_DRAFT_ORDER_RESERVED = "1050";
		public static final String YCD_ORDER_STATUS_ACCEPTED = "1260";
		public static final String YCD_ORDER_STATUS_UNSCHEDULED = "1310";
		
		/**
		 * The dotted codes extend a base code with a suffix. For instance,
		 * "3700.01".startsWith(YCD_ORDER_STATUS_SHIPPED) is true, so a prefix test groups these
		 * with their base status while equals() keeps them distinct.
		 */
		public static final String YCD_ORDER_STATUS_PROCUREMENT_PURCHASE_ORDER_SHIPPED = "2130.01";
		public static final String YCD_ORDER_STATUS_PROCUREMENT_TRANSFER_ORDER_SHIPPED = "2160.01";
		public static final String YCD_ORDER_STATUS_AWAITING_SHIPMENT_CONSOLIDATION = "3200.01";
		public static final String YCD_ORDER_STATUS_AWAITING_WMS_INTERFACE = "3200.02";
		/**
		 * The suffix here is ".7777" rather than a two-digit one, so code that assumes a
		 * fixed-width suffix after the dot would misread this value.
		 */
		public static final String YCD_ORDER_STATUS_DELIVERED = "3700.7777";
		public static final String YCD_ORDER_STATUS_RETURN_CREATED = "3700.01";
		public static final String YCD_ORDER_STATUS_RETURN_RECEIVED = "3700.02";
		public static final String YCD_NUM_PRICE_MATCH_PURGED = "NumPriceMatchPurged";
		public static final String YCD_NUM_PRICE_MATCH_HISTORY_PURGED = "NumPriceMatchHistoryPurged";
		
		public static final String SHIPMENT_CONTAINER_KEY = "ShipmentContainerKey";
		public static final String CONTAINER_DETAILS = "ContainerDetails";

		public static final String SHIPMENT_LINE_KEY = "ShipmentLineKey";
		public static final String SHIPMENT_LINES = "ShipmentLines";
		public static final String EXPECTED_DELIVERY_DATE = "ExpectedDeliveryDate";

	public static final String STATUS_QTY = "StatusQty";

    public static final String TOTAL_QTY_ON_AVAILABLE_DATE = "TotalQtyOnAvailableDate";
    public static final String DELIVERY_DATE = "DeliveryDate";
    public static final String TOTAL_QTY_ON_EXPECTED_DATE = "TotalQtyOnExpectedDate";
	public static final String ORDER_HOLD_TYPES = "OrderHoldTypes";

		public static final String ITEM_TRACKING_LEVELS = "ItemTrackingLevels";
		public static final String ITEM_TRACKING_LEVEL = "ItemTrackingLevel";
		public static final String SHIPMENT = "Shipment";
		public static final String SHIPMENT_LINE = "ShipmentLine";

		public static final String CONTAINER_DETAIL = "ContainerDetail";

		public static final String EXCHANGE_ORDERS = "ExchangeOrders";
		public static final String EXCHANGE_ORDER = "ExchangeOrder";
		public static final String INCLUDE_WORK_ORDERS_FOR_EXCHANGE_IN_RETURN = "IncludeWorkOrdersForExchangeInReturn";
		public static final String WORK_ORDER_KEY = "WorkOrderKey";
		public static final String DEFAULT_PRODUCT_CLASS = "DefaultProductClass";
		/**
		 * The value follows the ycd.ue.<operation>.class pattern, but the constant name ends in
		 * UE_PROP and the operation itself ends in "UE".
		 */
		public static final String GET_TRACKING_NUMBER_URL_UE_PROP = "ycd.ue.getTrackingNumberUE.class";
		
		public static final String UOM = "Uom";
		public static final String UPDATE_LOCATION_INVENTORY_UE_PROP = "ycd.ue.updateLocationInventory.class";
		public static final String BEFORE_CONFIRM_SHIPMENT_OF_RECORD_CUSTOMERPICK = "ycd.ue.beforeConfirmShipmentOfRecordCustomerPick.class";
		public static final String AFTER_CONFIRM_SHIPMENT_OF_RECORDCUSTOMERPICK = "ycd.ue.afterConfirmShipmentOfRecordCustomerPick.class";
		public static final String COMPETITOR_DISCOUNTS = "CompetitorDiscounts";
		/**
		 * The value is "CompetitorShippingcharges", with a lowercase c, unlike the camel-case
		 * COMPETITOR_UNIT_PRICE and COMPETITOR_DISCOUNTS. An exact-case lookup of
		 * "CompetitorShippingCharges" will not match it.
		 */
		public static final String COMPETITOR_CHARGES = "CompetitorShippingcharges";
		public static final String COMPETITOR_UNIT_PRICE = "CompetitorUnitPrice";
		
		public static final String EXISTING_DISCOUNT= "ExistingDiscount";
		public static final String EXISTING_SHIPPING_CHARGES = "ExistingShippingCharges";
		public static final String EXISTING_UNIT_PRICE = "ExistingUnitPrice";		
		public static final String FINAL_PRICE_MATCH= "FinalPriceMatch";
		
		public static final String COMPETITOR_LIST_UE_PROP = "ycd.ue.getCompetitorList.class";
		public static final String EMAIL_ORDER_UE_PROP = "ycd.ue.emailOrder.class";
		public static final String COMPETITOR_DETAIL_UE_PROP = "ycd.ue.getCompetitorDetails.class";
		public static final String PRICE_MATCH_LIST_UE_PROP = "ycd.ue.getPriceMatchList.class";
		public static final String PRICE_MATCH_DETAIL_UE_PROP = "ycd.ue.getPriceMatchDetails.class";
		
	
/**
 * CANCELED is declared as Object and set through a method call, so it is not a compile-time
 * constant. It cannot label a switch case, and callers are not given an inlined copy. Reading it
 * triggers initialization of the interface. Because its type is Object, using it as a String needs
 * a cast or toString(), while CANCELED.equals("CANCELED") is true.
 */
public static final Object CANCELED = beginCanceled();

		/**
		 * The method is static in an interface, so implementing classes do not inherit it and must
		 * call it as YCDConstants.beginCanceled(). It returns a string literal, which Java
		 * interns, so every call yields the same reference as the literal "CANCELED".
		 */
		public static Object beginCanceled() {
			return "CANCELED";
		}
		public static final String SERVICE_ASSOCIATIONS = "ServiceAssociations";
		public static final String SERVICE_ASSOCIATION = "ServiceAssociation";
		public static final String SERVICE_LINE = "ServiceLine";
		public static final String DERIVED_FROM_ORDER_LINE_KEY = "DerivedFromOrderLineKey";
		public static final String DERIVED_FROM_ORDER_HEADER_KEY = "DerivedFromOrderHeaderKey";
	 
		public static final String YCD_VALID = "Valid";
		public static final String YCD_Y = "Y";
		public static final String RESULT_MESSAGE = "ResultMessage";
		/**
		 * The value is "Invalid_Promotion_Message", which differs from the NOT_FOUND wording of
		 * the constant name.
		 */
		public static final String YCD_NOT_FOUND = "Invalid_Promotion_Message";
		public static final String YCD_ORDER_LINE = "OrderLine";
		public static final String YCD_N = "N";
		public static final String YCD_CARRIER_SERVICE_LIST = "CarrierServiceList";
		
		/**
		 * INCLUDE_BUNDLE_PARENT_IN_WORKORDES and INCLUDE_BUNDLE_PARENT_IN_WORK_ORDERS both hold
		 * "IncludeBundleParentInWorkOrders". The two field names differ, but the values are equal.
		 */
		public static final String INCLUDE_BUNDLE_PARENT_IN_WORKORDES = "IncludeBundleParentInWorkOrders";
		public static final String IS_BUNDLE_PARENT = "IsBundleParent";
		public static final String BUNDLE_PARENT_LINE = "BundleParentLine";
		public static final String CHILD_OL_RELATIONSHIPS = "ChildOrderLineRelationships";
		public static final String ORDER_LINE_RELATIONSHIP = "OrderLineRelationship";
		public static final String RELATIONSHIP_TYPE = "RelationshipType";
		public static final String PARENT_OL_RELATIONSHIPS = "ParentOrderLineRelationships";
		public static final String INCLUDE_BUNDLE_PARENT_IN_WORK_ORDERS = "IncludeBundleParentInWorkOrders";
		public static final String INTERACTIONS = "Interactions";
		public static final String INTERACTION = "Interaction";
		public static final String INTERACTION_NO = "InteractionNo";
		public static final String NO_OF_ASSIGNMENTS = "NoOfAssignments";
		public static final String ALLOCATION_RULE_ID = "AllocationRuleID";
		public static final String ASSIGNED_QTY = "AssignedQty";		
		public static final String TO_SCHEDULE_QTY = "ToScheduleQty";
		public static final String OVERRIDE_REQ_DEL_DATE = "OverrideReqDeliveryDate";
		public static final String EARLIEST_PRODUCT_SHIP_DATE = "EarliestProductShipDate";
		public static final String PRIME_LINE_NO = "PrimeLineNo";
		public static final String SUB_LINE_NO = "SubLineNo";
		public static final String REQUESTED_QUANTITY = "RequestedQuantity";
		public static final String ALLOCATED_QUANTITY = "AllocatedQuantity";
		public static final String UNAVAILABLE_LINE = "UnavailableLine";
		public static final String UNAVAILABLE_LINES = "UnavailableLines";
		public static final String YCD_MANAGE_ASSOCIATION_RELATIONSHIP = "manageAssociationRelationship";
		public static final String YCD_MANAGE_EVENT_AUDITOR = "manageEventAuditor";
		public static final String ORDER_FULFILLMENT = "ORDER_FULFILLMENT";
		public static final String REQ_SHIP_DATE = "ReqShipDate";
		public static final String PERSON_INFO_KEY = "PersonInfoKey";
		/**
		 * The constant name starts with PERSON_INFO, but the value is only "MarkForKey".
		 */
		public static final String PERSON_INFO_MARK_FOR_KEY = "MarkForKey";
		
		public static final String ORDER_DATES = "OrderDates";
		public static final String DATE_TYPE_ID = "DateTypeId";
		/**
		 * These two date-type codes are uppercase, while DATE_TYPE_ID and COMMITTED_DATE are
		 * mixed-case names.
		 */
		public static final String MAX_DELIVERY = "MAX_DELIVERY";
		public static final String MIN_DELIVERY = "MIN_DELIVERY";
		public static final String COMMITTED_DATE = "CommittedDate";
		
		public static final String PRICE_MATCH_ALLOWED = "PriceMatchAllowed";
		public static final String CAN_PRICE_MATCH_BE_PERFORMED_ON_LINES_UE = "ycd.ue.canPriceMatchBePerformedOnLines.class";
		public static final String HAS_RELATED_LINES = "HasRelatedLines";
		public static final String HAS_RETURN_LINES = "HasReturnLines";
		public static final String EXTENDED_DISPLAY_DESCRIPTION = "ExtendedDisplayDescription";
		public static final String DISPLAY_LOCALIZED_FIELD_IN_LOCALE= "DisplayLocalizedFieldInLocale";
		public static final String DisplayTransactionalUOM = "DisplayTransactionalUOM";
		public static final String BALANCE = "Balance";
		public static final String TOTAL_AMOUNT = "TotalAmount";
		public static final String AMOUNT_COLLECTED = "AmountCollected";
		public static final String INVOICE_HEADER = "InvoiceHeader";
		public static final String HAS_VISIBLE_ASSOCIATIONS = "HasVisibleAssociations";
		public static final String ITEM_KEY = "ItemKey";
		public static final String INVENTORY_ALERTS = "InventoryAlerts";
		public static final String INVENTORY_ITEMS = "InventoryItems";
		public static final String INVENTORY_ITEM = "InventoryItem";
		public static final String BUNDLE_FULFILLMENT_MODE = "BundleFulfillmentMode";
		/**
		 * The fulfillment-mode codes are two-digit strings, so "01".equals("1") is false.
		 * FM_DELIVER_TOGETHER shares its value "02" with OPTIMIZE_ON_SHIP_NODE.
		 */
		public static final String FM_SHIP_INDEPENDENT = "00";
		public static final String FM_SHIP_TOGETHER = "01";
		public static final String FM_DELIVER_TOGETHER = "02";
		public static final String PARENT_LINE = "ParentLine";
		public static final String CHILD_LINE = "ChildLine";
		public static final String ORDER_LINE_RELATIONSHIPS = "OrderLineRelationships";
		
		public static final String DETERMINE_RETURN_METHOD = "DetermineReturnMethod";
		public static final String INSTRUCTIONS_ELEM_NAME = "Instructions";
		public static final String INSTRUCTION_ELEM_NAME = "Instruction";
		public static final String INSTRUCTION_TYPE_ATTR_NAME = "InstructionType";
		public static final String INSTRUCTION_TYPE_GIFT = "GIFT";
		public static final String INSTRUCTION_PRIMARY_KEY = "InstructionDetailKey";
		public static final String CAN_DELETE_ON_UI = "CanDeleteOnUI";
		
		public static final String QTY_TO_CANCEL = "QuantityToCancel";
		public static final String HAS_NON_CANCEL_CHAINED_LINES = "HasNonCancellableChainedLines";
		public static final String DROP_SHIP = "DROP_SHIP";
		public static final String CARRIER_SERVICE_DESC = "CarrierServiceDesc";
		public static final String INSTRUCTION_TYPE_PACK = "PACK";
		
		/**
		 * These four values follow the ycd.ue.<operation>.class key pattern even though their
		 * names end in _UE rather than _UE_PROP.
		 */
		public static final String YCD_HANDLE_SHORTAGE_FOR_BATCHLINE_UE = "ycd.ue.handleShortageForBatchLine.class";
		public static final String YCD_GET_NEW_BATCHES_UE = "ycd.ue.getNewBatches.class";
		public static final String YCD_SORT_BATCHLINES_UE = "ycd.ue.sortBatchLines.class";
		public static final String YCD_GET_BATCH_PICK_PRIORITY_UE = "ycd.ue.getBatchPickPriority.class";		
		
		/**
		 * The two int defaults are compile-time constants, so code that reads them holds copies of
		 * 3000 and 10 until it is recompiled.
		 */
		public static final int  DEFAULT_MAX_SHP_LINE_RECORDS_DB = 3000;
		public static final int  DEFAULT_BATCH_MAX_SHIPMENTS = 10;
		/**
		 * Both XPath defaults are relative paths that select an attribute. They resolve only
		 * against a context node whose children are ShipmentLine or Shipment elements. For
		 * example, evaluated on a Shipment, the first returns the DepartmentCode of each child
		 * ShipmentLine.
		 */
		public static final String DEFAULT_CONFIGURE_BATCH_BY_XPATH = "ShipmentLine/@DepartmentCode";
		public static final String DEFAULT_SORT_BATCH_BY_XPATH = "Shipment/@ExpectedShipmentDate";
		/**
		 * SORT_ORDER_BY_DESC holds "DESC" with no trailing space, while DESC holds "DESC ". So
		 * "DESC ".equals(SORT_ORDER_BY_DESC) is false, and each suits a different concatenation.
		 */
		public static final String SORT_ORDER_BY_ASC = "ASC";
		public static final String SORT_ORDER_BY_DESC = "DESC";
	public static final String STATUS_QUERY_TYPE = "StatusQryType";
    /**
     * NOT_EQUALS_QUERY_TYPE is the value, "NE", and STATUS_QUERY_TYPE is the mixed-case name under
     * which it is set.
     */
    public static final String NOT_EQUALS_QUERY_TYPE = "NE";

    public static final String DISTINCT_ATTRIBUTES = "DistinctAttributes";
	public static final String ATTRIBUTE = "Attribute";
	public static final String DESCRIPTION = "Description";

	public static final String SHIP_NODE_PERSON_INFO = "ShipNodePersonInfo";
	/**
	 * Like the other lower-camel values, this reads as an operation name rather than an element
	 * name.
	 */
	public static final String GET_ITEM_AVL_FOR_STORE = "getItemAvailabilityForStore";


}
