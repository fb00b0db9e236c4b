/*
 * Holds string constants that other code uses by name instead of repeating literals: element and
 * attribute names, API names, flag values and status codes. Because the interface extends
 * YCPLiterals, code that implements or refers to YCDLiterals sees both sets of constants through
 * one type. Each value is a compile-time constant, so the compiler copies it into every class that
 * uses it. A class compiled against an old value keeps that value until it is recompiled. There
 * are no methods and no shared state; only the exact spelling and case of each value matter.
 */
package com.pelmevel.shared.ycd;

import com.pelmevel.shared.ycp.YCPLiterals;

/**
 * A field declared here with the same name as one in YCPLiterals hides the inherited one when it
 * is reached through YCDLiterals, so code using this type gets the value written here.
 */
public interface YCDLiterals extends YCPLiterals {
	
	/**
	 * Fields of an interface are implicitly public, static and final, so each value here is a
	 * constant that cannot be reassigned whichever modifiers its line spells out.
	 */
	public final static String HOLD_TYPE = "HoldType";

	public final static String HOLD_TYPE_DESCRIPTION = "HoldTypeDescription";
	
	public final static String CALLING_ORGANIZATION_CODE = "CallingOrganizationCode";
	
	public final static String HOLD_TYPE_LIST = "HoldTypeList";
	
	public final static String ORDER = "Order";
    
    public final static String ORDER_HEADER_KEY = "OrderHeaderKey";
    
    public final static String ENTERPRISE_CODE = "EnterpriseCode";
    
    public final static String PERSON_INFO = "PersonInfo";
    
    public final static String PERSON_INFO_LIST = "PersonInfoList";
    
    public final static String STATUS = "Status";
    
    /**
     * Like every value here, this key is matched by String.equals, which is case-sensitive, so
     * "totalNumberOfRecords" would not match it.
     */
    public final static String TOTAL_NUMBER_OF_RECORDS = "TotalNumberOfRecords";
    
    public final static String ORDER_LINE = "OrderLine";
    
    public final static String ORDER_LINE_LIST = "OrderLineList";
    
    public final static String ORDER_NO = "OrderNo";

    public final static String ITEM_ID = "ItemID";
    
    public final static String TRANSACTION_ID = "TransactionId";
    
    public final static String ITEM_GROUP_CODE = "ItemGroupCode";
    
    public final static String ORDER_STATUSES = "OrderStatuses";
    
    public final static String ORDER_LINE_KEY = "OrderLineKey";
 
    public final static String ORDER_LINES = "OrderLines";
    
    public final static String CURRENCY = "Currency";
    
    
    /**
     * This holds the same string, "NoHassleOverridden", as PRICE_MATCH_NO_HASSLE_OVERRIDDEN
     * further down, so either name reads the same key. Editing one leaves the other unchanged, and
     * code that mixes the two would then stop agreeing.
     */
    public static final String NO_HASSLE_OVERRIDDEN = "NoHassleOverridden";
    
    public static final String RULE_SET_FIELD_NAME = "RuleSetFieldName";
    
    public final static String DOCUMENT_TYPE = "DocumentType";
    
    public final static String DISPLAY_LOCALIZED_FIELD_IN_LOCALE = "DisplayLocalizedFieldInLocale";
    
    //Rules
    public static final String RULES = "Rules";
    
    public static final String PRICE_MATCH = "PriceMatch";
    
    public static final String OPERATION = "Operation";
    
    
    public static final String MINIMUM_QUANTITY = "MinimumQuantity";
    
    public static final String SHIPPING_CHARGES = "ShippingCharges";
    
    public static final String EXPIRATION_DATE = "ExpirationDate";

    public static final String REGION_CITY = "RegionCity";
       
    public static final String REGION_STATE = "RegionState";
    
    /**
     * Same value as NO_HASSLE_OVERRIDDEN above; both resolve to "NoHassleOverridden".
     */
    public static final String PRICE_MATCH_NO_HASSLE_OVERRIDDEN = "NoHassleOverridden";
    
    public static final String COMPETITOR = "Competitor";
    
    public static final String PAYMENT_METHOD = "PaymentMethod";
    
    /**
     * The value says RECORDED where the constant name says RECORD, and it is upper case with
     * underscores unlike the camel case keys around it, so lookups must use this constant rather
     * than a string built from its name.
     */
    public static final String PRICE_MATCH_RECORD_AS = "YCD_PRICE_MATCH_RECORDED_AS";
    
    public static final String PRICE_MATCH_CHARGE_NAME = "YCD_PRICE_MATCH_CHARGE_NAME";
    
    public static final String NOTE = "Note";
    
    public static final String NOTES = "Notes";
    
    public static final String CONTACT_REFERENCE = "ContactReference";
    
    public static final String CONTACT_TIME = "ContactTime";
    
    public static final String CONTACT_TYPE = "ContactType";
    
    public static final String CONTACT_USER = "ContactUser";
    
    public static final String NOTE_TEXT = "NoteText";
    
    public static final String REASON_CODE = "ReasonCode";
    
    public static final String LINE_CHARGES = "LineCharges";

    public static final String LINE_CHARGE = "LineCharge";
    
    public static final String CHARGE_CATEGORY = "ChargeCategory";

    public static final String CHARGE_NAME = "ChargeName";
    
    public static final String CHARGE_PER_UNIT = "ChargePerUnit";

    
    public static final String IS_PRICE_MATCHED = "IsPriceMatched";
    
    public static final String IS_PRICE_LOCKED = "IsPriceLocked";
    
    public static final String LINE_PRICE_INFO = "LinePriceInfo";
    
    public static final String UNIT_PRICE = "UnitPrice";
    
    public static final String PRICE_MATCH_STATUS = "PriceMatchStatus";    

    
    public static final String NEW_UNIT_PRICE = "NewUnitPrice";    

    public static final String RULE_SET_VALUE = "RuleSetValue"; 
    
    public static final String DISCOUNT = "Discount";
    
    /**
     * UOM further down holds the same string, "UnitOfMeasure", so the two names are
     * interchangeable as keys.
     */
    public static final String UNIT_OF_MEASURE = "UnitOfMeasure";
    
    public static final String IS_RETAILER = "IsRetailer"; 
    
    public static final String ALLOWED_ON_FUTURE_ORDERS = "AllowedOnFutureOrders";
    
    public static final String API_SUCCESS = "ApiSuccess";
    
    public static final String LOCAL_SHIP_NODE = "LocalShipNode";
    
    public static final String STATUS_MODIFICATION_TYPE = "StatusModificationType";
    
    public static final String ORDER_STATUS = "OrderStatus";
    
    public static final String MODIFICATION_RELEASE_KEY = "ModificationReleaseKey";
    
    public static final String ORDER_RELEASE_KEY = "OrderReleaseKey";
    
    public static final String SHIP_NODE = "ShipNode";
    
    public static final String STATUS_QTY = "StatusQty";
    
    public static final String HAS_LOCAL_SHIPMENT = "HasLocalShipment";

    
    public static final String SHIPMENT_LINES = "ShipmentLines";
    
    public static final String SHIPMENT_LINE = "ShipmentLine";

    public static final String SHIPMENT_KEY = "ShipmentKey";

    public static final String SHIPMENT = "Shipment";
    
    /**
     * Y and N are one-letter strings. Strings read at run time are separate objects from these
     * literals, so compare them with equals rather than ==.
     */
    public static final String Y = "Y";

    public static final String N = "N";
    
    public static final String MODIFICATION_ALLOWED = "ModificationAllowed";
    
    public static final String MODIFICATION_QTY = "ModificationQty";
    
    public static final String POST_RELEASE_MODIFICATION_QTY = "PostReleaseModificationQty";

    public static final String PRE_RELEASE_MODIFICATION_QTY = "PreReleaseModificationQty";
    
    public static final String RETURN_ORDER_HEADER_KEY = "ReturnOrderHeaderKey";
    
    public static final String EXCHANGE_ORDER_HEADER_KEY = "ExchangeOrderHeaderKey";
    
    public static final String ORDER_STATUS_CHANGE = "OrderStatusChange";
    
    
    
    
    
    /**
     * This upper-case value differs from the camel case keys around it, and matching keeps that
     * case.
     */
    public static final String AUTHORIZE_RETURN = "AUTHORIZE_RETURN";
    
    /**
     * Compare API_SCHEDULE_ORDER further down: "ScheduleOrder" here and "scheduleOrder" there
     * differ only in the case of the first letter and are not equal as strings.
     */
    public static final String SCHEDULE_ORDER = "ScheduleOrder";
    
    public static final String SCHEDULE_AND_RELEASE = "ScheduleAndRelease";
    
    public static final String MULTI_API = "MultiApi";
    
    public static final String API = "API";
    
    public static final String NAME = "Name";
    
    public static final String INPUT = "Input";
    
    public static final String OUTPUT = "Output";
    
    public static final String DISPOSITION_CODE = "DispositionCode";
    
    public static final String QUANTITY = "Quantity";
    
    /**
     * The value is spelled "Createuserid", with only its first letter capitalised, and it matches
     * only when written exactly so.
     */
    public static final String CREATE_USER_ID = "Createuserid";
    
    public static final String INSPECTED_BY = "InspectedBy";

    
    
    public static final String ORDER_LINE_TRAN_QUANTITY = "OrderLineTranQuantity"; 
    
    public static final String TRANSACTIONAL_UOM = "TransactionalUOM";
    
    public static final String YFS_RECEIPT_LINE_TRAN_QUANTITY = "ReceiptLineTranQuantity";
    
    /**
     * The value "CREATE_ORDER_INVOICE" is a different string from API_CREATE_ORDER_INVOICE's
     * "createOrderInvoice", so the two constants are not interchangeable.
     */
    public static final String CREATE_ORDER_INVOICE = "CREATE_ORDER_INVOICE";
    
    /**
     * The value is "ChangeForAllAvailableQty", not a string derived from the constant name, and
     * that value is what every user of this constant reads or writes.
     */
    public static final String CHECK_FOR_ALL_AVAILABLE_QUANTITY = "ChangeForAllAvailableQty";
       
    /**
     * The API_ constants hold API names in lower camel case. The prefix belongs only to the
     * constant names and does not appear in the values.
     */
    public final static String API_CONFIRM_DRAFT_ORDER = "confirmDraftOrder";
    
    public final static String API_CHANGE_ORDER_STATUS = "changeOrderStatus";
    
    public final static String API_SCHEDULE_ORDER = "scheduleOrder";
    
    public final static String API_START_RECEIPT = "startReceipt";
    
    public final static String API_RECORD_RECEIPT_IN_ONE_STEP = "recordReceiptInOneStep";

    public final static String API_CLOSE_RECEIPT = "closeReceipt";    
    
    public final static String API_CREATE_ORDER_INVOICE = "createOrderInvoice";
    
    public static final String NO_SHIPMENT_MODIFICATION_QTY = "NoShipmentModificationQty";
    
    /**
     * Likewise the OMP_ prefix groups constant names only: OMP_SORTING_TYPE holds just
     * "SortingType".
     */
    public static final String OMP_SORTING_TYPE = "SortingType";
    
    public static final String OMP_GET_FUNDS_AVAILABLE = "GetFundsAvailable";
    
    public static final String OMP_RETURN_ORDERS = "ReturnOrders";
    
    public static final String OMP_RETURN_ORDER = "ReturnOrder";
    
    public static final String OMP_WORK_ORDERS = "WorkOrders";
    
    public static final String OMP_ITEM_DETAILS = "ItemDetails";
    
    public static final String OMP_RETURN_ORDER_LINES = "ReturnOrderLines";
    
    public static final String OMP_RESHIPPED_QTY = "ReshippedQty";
    
//  ShipmentLines
    public static final String YDM_SHIPMENT_LINES = "ShipmentLines";

//  Shipment
    public static final String YDM_SHIPMENT = "Shipment";

    /**
     * The YDM_ shipment constants around these two hold the same strings as SHIPMENT_LINES,
     * SHIPMENT and SHIPMENT_LINE above, so either name reaches the same key. YDM_CONTAINERS and
     * YDM_CONTAINER differ only by a trailing s.
     */
    public static final String YDM_CONTAINERS = "Containers";
    
    public static final String YDM_CONTAINER = "Container";

//  ShipmentLine
    public static final String YDM_SHIPMENT_LINE = "ShipmentLine";
    
    /**
     * As with OMP_, the YCM_ prefix does not appear in the value, which is just "SearchReference".
     */
    public static final String YCM_SEARCH_REFERENCE = "SearchReference";
    
    public static final String YCM_IS_FOR_ORDERING = "IsForOrdering";
    
    public static final String YCM_ITEM_ATTRIBUTE_GROUP_TYPE_LIST = "ItemAttributeGroupTypeList";
    
    public static final String YCM_PAGE_DATA = "PageData";
    
    public static final String YCM_PAGINATE = "Paginate";
    
    public static final String OMP_PROMOTION_LIST = "PromotionList";
    
    public static final String OMP_COMPUTED_PRICE = "ComputedPrice";
    
    public static final String OMP_ASSOCIATION_TYPE_LIST = "AssociationTypeList";
    
    public static final String OMP_SHIP_TO_ADDRESS = "ShipToAddress";
        
    public static final String OMP_CURRENT_AVAILABLE_QTY = "CurrentAvailableQty";
    
    public static final String OMP_PRICING_DATE = "PricingDate";
    
    public static final String OMP_FULFILLMENT_TYPE = "FulfillmentType";
    
    public static final String YCM_ITEM = "Item";
    
    public static final String YCM_ITEM_LIST = "ItemList";
    
    public static final String YCM_DISPLAY_CLASSIFICATION = "DisplayClassification";
    
    public static final String YCM_PURPOSE_FOR_DISPLAY_CLASSIFICATION = "PurposeForDisplayClassification";
    
    public static final String YCM_ASSOCIATION_TYPE = "AssociationType";
    
    public static final String YCM_ITEM_SERVICE_ASSOC_LIST = "ItemServiceAssocList";
    
    public static final String YCM_ITEM_SERVICE_ASSOC = "ItemServiceAssoc";
    
    
    public static final String MODIFICATIONS = "Modifications";
    
    public static final String MODIFICATION = "Modification";
    
    public static final String SPECIFIC_ORDER_LINES = "SpecificOrderLines";
    
    /**
     * This name keeps its mixed case. Its value, "AvailableQtyForCancelAndStopDelivery", begins
     * with a word the name leaves out.
     */
    public static final String Qty_For_Cancel_And_StopDelivery = "AvailableQtyForCancelAndStopDelivery";
    
    
    public static final String COMPONENT_SHIPPED = "ComponentShipped";

    
    public static final String BAR_CODE = "BarCode";

    public static final String BAR_CODE_DATA = "BarCodeData";
    
    public static final String BAR_CODE_TYPE = "BarCodeType";
    
    public static final String BAR_CODE_TRANSLATION_SOURCE =  "BarCodeTranslationSource";
    
    public static final String CONTAINER_SCM = "ContainerScm";
    
    public static final String SHIPMENT_CONT_KEY = "ShipmentContainerKey";
    
    public static final String INVENTORY_ORGANIZATION_CODE = "InventoryOrganizationCode";

    public static final String ORGANIZATION_CODE = "OrganizationCode";
    
    public static final String INVENTORY_UOM = "InventoryUOM";
    
    public static final String PRODUCT_CLASS = "ProductClass";
    
    public static final String TRANSLATIONS = "Translations";
    
    public static final String TRANSLATION = "Translation";
    
    public static final String CONTEXTUAL_INFO = "ContextualInfo";
    
    public static final String ITEM_CONTEXTUAL_INFO = "ItemContextualInfo";
    
    public static final String FLIKE = "FLIKE";
    
    public static final String EXECUTE_QUERIES = "ExecuteQueries";
    
    /**
     * The value is the same as that of YCM_PURPOSE_FOR_DISPLAY_CLASSIFICATION above.
     */
    public static final String PURPOSE_FOR_DISPLAY_CLASSIFICATION = "PurposeForDisplayClassification";
    
    public static final String MAXIMUM_RECORDS = "MaximumRecords";
    
    public static final String SPECIFICATION = "Specification";
    
    public static final String ITEM_ID_QRY_TYPE = "ItemIDQryType";
    
    public static final String LIKE = "LIKE";
    
    /**
     * The value is the same as that of UNIT_OF_MEASURE above.
     */
    public static final String UOM = "UnitOfMeasure";

    public static final String PRIMARY_INFORMATION = "PrimaryInformation";
    
    public static final String DEFAULT_PRODUCT_CLASS = "DefaultProductClass";
    
    
    public final static String ORDER_LINE_PRICEMATCH="OrderLinePriceMatch";
    
    public final static String CREATE ="Create";
    
    /**
     * APPROVED_STATUS and DENIED_STATUS are word values, while the batch statuses further down are
     * numeric codes, so no single format covers every status string here.
     */
    public final static String APPROVED_STATUS = "Approved";
    
    public final static String DENIED_STATUS = "Denied";
    
    public static final String CHILD_ITEM = "ChildItem";

    public static final String ORDER_LIST = "OrderList";

    public static final String BUNDLE_UNIT_PRICE = "BundleUnitPrice";
    
    
    public static final String SUPPORT_LEVEL = "SupportLevel";
    
    public static final String ORDER_LINE_TAG = "OrderLineTag";

    public static final String ORDER_LINE_TAGS = "OrderLineTags";
    
    public static final String ORDER_TAG_KEY = "OrderTagKey";
    
    public static final String ORDER_TAG = "OrderTag";
    
    public static final String ORDER_TAGS = "OrderTags";
    
    //Compatibility Tag Literals
    
    public static final String YCD_Y_COMPATIBILITY = "Y.COMPATIBILITY";
    
    public static final String APP_CODE = "ApplicationCode";
    
    public static final String APP_VERSION = "ApplicationVersion";
    
    /**
     * The three support-level values are capitalised words, and a check such as
     * "full".equals(FULL_SUPPORT_LEVEL) fails on case alone.
     */
    public static final String FULL_SUPPORT_LEVEL = "Full";

    public static final String MINIMUM_SUPPORT_LEVEL = "Minimum";

    public static final String MEDIUM_SUPPORT_LEVEL = "Medium";
    
    public static final String TAG_ID = "TagId";

    public static final String TAG_TYPE = "TagType";
    
    public static final String YCD_QUALIFIED_TAG_ID_QRY_TYPE = "QualifiedTagIdQryType";
    
    public static final String YCD_QUALIFIED_TAG_ID = "QualifiedTagId";

    public static final String YCD_COMMON_CODE = "CommonCode";
    
    public static final String YCD_TEMPLATE_NAME = "TemplateName";
    
    /**
     * The value is spelled "AsscRelationshipList" and has to be matched exactly as written.
     */
    public static final String YCD_ASSOC_RELATIONSHIP_LIST = "AsscRelationshipList";
        
    public static final String YCD_EVENT_AUDITOR_LIST = "EventAuditorList";
    
    public static final String YCD_BATCH = "Batch";
    
    public static final String WSC_APPLICATION_NAME = "WSC";
    
    /**
     * The UI_STATE_ values are upper case with underscores, unlike the camel case keys elsewhere
     * in this interface.
     */
    public static final String UI_STATE_BATCH_SORT_METHOD = "BATCH_SORT_METHOD";

    public static final String UI_STATE_BATCH_MAX_SHIPMENTS = "BATCH_MAX_SHIPMENTS";
    
    public static final String UI_STATE_SCREEN_NAME_ALL = "ALL";
    
    public static final String SHIPMENT_LINES_DISCARDED_ATTR = "ShipmentLinesDiscarded";
    
    /**
     * From here on, fields are declared without final and some without static. As interface fields
     * they are still public static final, so assigning to any of them does not compile.
     */
    public static String SORT_WHILE_PICK="SORT_WHILE_PICK";
    
    public static String SORT_AFTER_PICK="SORT_AFTER_PICK";
    
    
	/**
	 * These status codes are strings, so they compare as text. For example, BATCH_OPEN_STATUS
	 * "1100" is a prefix of READY_FOR_BACKROOM_PICK_STATUS "1100.70.06.10", so startsWith("1100")
	 * matches both, while equals matches only the first.
	 */
	public static String BATCH_OPEN_STATUS="1100";
    public static String BATCH_NEW_STATUS="1000";
    /**
     * This code and BACKROOM_PICK_IN_PROGRESS_STATUS differ only in their last dotted segment,
     * "10" against "20". String.compareTo orders them by character, which here gives the same
     * order as the numbers.
     */
    public static String READY_FOR_BACKROOM_PICK_STATUS="1100.70.06.10";
    public static String BACKROOM_PICK_IN_PROGRESS_STATUS="1100.70.06.20";
    /**
     * BATCH_LINE_ELEM and BATCH_LINES_ELEM differ only by the trailing s of "StoreBatchLine" and
     * "StoreBatchLines", so swapping them gives a key that still looks plausible but is wrong.
     */
    public static String BATCH_LINE_ELEM = "StoreBatchLine";
    public static String BATCH_LINES_ELEM ="StoreBatchLines";
    public static String STORE_BATCH_LOC_LIST_ELEM ="StoreBatchLocationList";
    public static String STORE_BATCH_CONFIG_LIST_ELEM ="StoreBatchConfigList";
    public static String STORE_BATCH_LIST_ELEM ="StoreBatchList";
    public static String ORDER_BY_ELEM ="OrderBy";
    public static String ATTRIBUTE_ELEM="Attribute";
    public static String SORT_BATCH_BY_ELEM="SortLinesBy";
    public static String YCD_STORE_BATCH ="StoreBatch";
	/**
	 * The picked, staged and total quantity names come in Pick and Ship pairs, such as
	 * "PickStagedQuantity" and "ShipStagedQuantity", and the two halves of a pair are distinct
	 * keys.
	 */
	public static String PICK_BACKROOM_PICKED_QTY_ATTR = "PickBackroomPickedQuantity" ;
	public static String SHIP_BACKROOM_PICKED_QTY_ATTR = "ShipBackroomPickedQuantity" ;
	public static String PICK_STAGED_QTY_ATTR = "PickStagedQuantity" ;
	public static String SHIP_STAGED_QTY_ATTR = "ShipStagedQuantity" ;
	public static String SHIP_QUANTITY_ATTR = "ShipQuantity" ;
	public static String PICK_QUANTITY_ATTR = "PickQuantity" ;
	/**
	 * The value "TotalNumberOfItems" is unrelated to the constant name, so searches for the key
	 * must use the value.
	 */
	public static String ITEM_COUNT_ATTR = "TotalNumberOfItems" ;

}
