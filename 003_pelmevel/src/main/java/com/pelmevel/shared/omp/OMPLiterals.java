/*
 * Holds a flat set of String constants and nothing else: capitalised names such as "OrderLines",
 * lower-case camel-case names such as "getLinesToReceive", dotted keys starting "yfs.", upper-case
 * codes such as "HOLD" or "V", and two English error sentences. Extending YSCLiterals means any
 * class that implements this interface also has that interface's constants in scope. There are no
 * methods, no mutable state and no call order to respect. String equals is exact and case
 * sensitive, so each value has to be reproduced character for character wherever it is compared.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.ysc.YSCLiterals;

/**
 * Interface fields are implicitly public, static and final, so the modifiers written on each line
 * change nothing and every initialiser makes a compile-time constant. A field declared here with
 * the same name as one inherited from YSCLiterals hides the inherited field for every access
 * through this interface or its implementers, so reusing a name changes which value those callers
 * see.
 */
public interface OMPLiterals extends YSCLiterals {
	/**
	 * Java copies the value of a String compile-time constant into every class that names it, so
	 * after editing any value here each class using it must be recompiled; a class left unbuilt
	 * keeps the old text.
	 */
	public static final String OMP_PRICE_PROGRAMS = "PricePrograms";
	/**
	 * The name ends in _ROOT but the value has no such suffix, so take the text from the value,
	 * not from the constant's name.
	 */
	public static final String OMP_COMPUTE_PRICE_FOR_ITEM_ROOT = "ComputePriceForItem";
	public static final String OMP_PRICING_DATE = "PricingDate";
	public static final String OMP_PROCESSED_AMOUNT = "ProcessedAmount";
	public static final String OMP_FAILED_AMOUNT = "FailedAmount";
	public static final String OMP_IGNORE_COLLECTION_DATE = "IgnoreCollectionDate";
	public static final String OMP_FUNDS_AVAILABLE = "FundsAvailable";
	/**
	 * This value is a prefix of the next one, "GetFundsAvailableUserExitInvoked", so startsWith or
	 * indexOf tests on it match both; only equals separates them, e.g.
	 * "GetFundsAvailableUserExitInvoked".equals(OMP_GET_FUNDS_AVAILABLE) is false.
	 */
	public static final String OMP_GET_FUNDS_AVAILABLE = "GetFundsAvailable";
	public static final String OMP_GET_FUNDS_AVAILABLE_USER_EXIT_INVOKED = "GetFundsAvailableUserExitInvoked";
	/**
	 * This value and each *_TRAN_QUANTITY value after it, down to OMP_TO_SCHEDULE_TRAN_QUANTITY,
	 * end in "TranQuantity", eleven in all, so a suffix test on "TranQuantity" cannot tell them
	 * apart.
	 */
	public static final String OMP_ORDER_LINE_TRAN_QUANTITY = "OrderLineTranQuantity";
	public static final String OMP_BACK_ORDERED_FROM_TRAN_QUANTITY = "BackOrderedFromTranQuantity";
	public static final String OMP_SPLIT_LINE_TRAN_QUANTITY = "SplitLineTranQuantity";
	public static final String OMP_ORDER_STATUS_TRAN_QUANTITY = "OrderStatusTranQuantity";
	/**
	 * This value is the tail of OMP_TO_SCHEDULE_TRAN_QUANTITY:
	 * "ToScheduleTranQuantity".endsWith("ScheduleTranQuantity") is true, so a suffix match on this
	 * value also catches that one, while equals does not.
	 */
	public static final String OMP_SCHEDULE_TRAN_QUANTITY = "ScheduleTranQuantity";
	public static final String OMP_SCHEDULE = "Schedule";
	public static final String OMP_KIT_DETAIL_TRAN_QUANTITY = "KitDetailTranQuantity";
	public static final String OMP_KIT_LINE_TRAN_QUANTITY = "KitLineTranQuantity";
	public static final String OMP_KIT_LINE = "KitLine";
	public static final String OMP_RECEIPT_LINE_TRAN_QUANTITY = "ReceiptLineTranQuantity";
	/**
	 * The name speaks of an order invoice detail, but the text is "LineDetailTranQuantity", built
	 * on the same "LineDetail" text as OMP_LINE_DETAIL; search by the value when tracing its use.
	 */
	public static final String OMP_ORDER_INVOICE_DETAIL_TRAN_QUANTITY = "LineDetailTranQuantity";
	public static final String OMP_SA_LINE_TRAN_QUANTITY = "SALineTranQuantity";
	public static final String OMP_TRANSACTIONAL_UOM = "TransactionalUOM";
	public static final String OMP_TO_SCHEDULE_TRAN_QUANTITY = "ToScheduleTranQuantity";
	
	
	/**
	 * Uses the YFS_ prefix although most neighbours use OMP_, so a search for OMP_ names alone
	 * misses it, as it does the other YFS_ constants and APPLY_ONLY_ITEM_LEVEL_PRICING_RULES and
	 * CHANGE_ORDER_FOR_AGGREGATE_XML.
	 */
	public static final String YFS_LINE_OPTIONS = "OrderLineOptions";
	
	/**
	 * This value and the next three start with "Has" and name a line or option kind, e.g.
	 * "HasServiceLines" and "HasProductLines"; none of the four is a prefix of another.
	 */
	public static final String OMP_HAS_SERVICE_LINES = "HasServiceLines";
	
	public static final String OMP_HAS_DELIVERY_LINES = "HasDeliveryLines";
	
	public static final String OMP_HAS_ORDERLINE_OPTIONS = "HasOrderLineOptions";
	
	public static final String OMP_HAS_PRODUCT_LINES = "HasProductLines";
	
	/**
	 * The value is the next constant's value plus a trailing "s" ("ProductServiceAssocs" versus
	 * "ProductServiceAssoc"), a list/item pattern repeated across this interface; a startsWith
	 * test on the singular matches both.
	 */
	public static final String OMP_PRODUCT_SERVICE_ASSOCIATIONS = "ProductServiceAssocs";

    public static final String OMP_PRODUCT_SERVICE_ASSOCIATION = "ProductServiceAssoc";
    
    public static final String OMP_ORDER_LINE_RELATIONSHIPS = "OrderLineRelationships";

    public static final String OMP_ORDER_LINE_RELATIONSHIP = "OrderLineRelationship";

    /**
     * The parent and child values differ only in their first word, and both end in
     * OMP_ORDER_LINE_RELATIONSHIPS's value:
     * "ParentOrderLineRelationships".endsWith("OrderLineRelationships") is true.
     */
    public static final String OMP_PARENT_ORDER_LINE_RELATIONSHIPS  =  "ParentOrderLineRelationships";

	public static final String OMP_CHILD_ORDER_LINE_RELATIONSHIPS =  "ChildOrderLineRelationships";

	public static final String OMP_SERVICE_LINE = "ServiceLine";

    public static final String OMP_PRODUCT_LINE = "ProductLine";

    public static final String OMP_PARENT_LINE = "ParentLine";
    
    public static final String OMP_CHILD_LINE = "ChildLine";

    public static final String OMP_SERVICE_QUANTITY = "ServiceQuantity";
    
    public static final String OMP_PRODUCT_QUANTITY = "ProductQuantity";

    public static final String OMP_SERVICE_TIME_OFFSET = "ServiceTimeOffset"; 

    public static final String OMP_HOLD_SCHED_TILL_COMP = "HoldSchedTillCompletion"; 
    
	public static final String OMP_UNRECEIVE_ENTIRE_LINE = "UnreceiveEntireLine";

	public static final String OMP_UNRECEIVE_QUANTITY = "UnreceiveQuantity";
	
	/**
	 * This value and the two after it begin in lower case, unlike most values here;
	 * OMP_PRE_RECEIVE_ORDER holds "preReceiveLPN", so its text does not follow its name.
	 */
	public static final String OMP_RECEIVE_ORDER = "receiveOrder";
	
	public static final String OMP_PRE_RECEIVE_ORDER = "preReceiveLPN";
	
	public static final String OMP_GET_RECEIVING_PREFERENCE = "getReceivingPreference";
	
	public static final String OMP_INSPECT_RECEIPT_TAG = "InspectReceipt";
	
	public static final String OMP_FROM_RECEIPT_LINE = "FromReceiptLine";
	
	/**
	 * OMP_TO_RECEIPT_LINES differs from this value only by a trailing "s", so a prefix test on
	 * "ToReceiptLine" accepts the list value too.
	 */
	public static final String OMP_TO_RECEIPT_LINE = "ToReceiptLine";
	
	public static final String OMP_TO_RECEIPT_LINES = "ToReceiptLines";

	/**
	 * The *_API values, such as "getLinesToReceive" and "verifyReceipt", start in lower case, as
	 * do a few others such as OMP_RECEIVE_ORDER.
	 */
	public static final String OMP_GET_LINES_TO_RECEIVE_API = "getLinesToReceive";

	public static final String OMP_GET_RECEIPT_DISCREPANCY_API = "getReceiptDiscrepancy";
	
	/**
	 * Differs from OMP_GET_RECEIPT_DISCREPANCY_API only in the case of its first letter:
	 * "GetReceiptDiscrepancy".equals("getReceiptDiscrepancy") is false while equalsIgnoreCase is
	 * true, so the comparison method decides whether the two are confused.
	 */
	public static final String OMP_GET_RECEIPT_DISCREPANCY = "GetReceiptDiscrepancy";

	public static final String OMP_VERIFY_RECEIPT_API = "verifyReceipt";
	
	/**
	 * A short value that prefixes "FromReceiptLine", "FromItemId" and "FromNode" elsewhere here,
	 * so only exact comparison keeps it apart from them.
	 */
	public static final String OMP_FROM = "From";
	
	public static final String OMP_ORIGINAL = "Original"; 
	
	public static final String OMP_OVERRIDE_MODIFICATION_RULES = "OverrideModificationRules";

	public static final String OMP_CONTENT_ENTRY_REQUIRED = "ContentEntryRequired";
	
	public static final String OMP_ADDITIONAL_OPTIONS = "AdditionalOptions";

	    /**
     * Orderline Option Items
     */
   public static final String OMP_ITEM_OPTION = "ItemOption";

   /**
    * Orderline Option Items
    */
   public static final String OMP_ITEM_OPTIONS = "ItemOptions";
   
   /**
    * The name says PRICED_BASED_ON_PROD_QTY but the text is "PriceBasedOnProductAssociation";
    * renaming the constant changes nothing at run time, while editing the value does.
    */
   public static final String OMP_PRICED_BASED_ON_PROD_QTY = "PriceBasedOnProductAssociation";

   /**
    * RequestedItemGroupCode
    */
   public static final String OMP_REQUESTED_ITEM_GROUP_CODE = "RequestedItemGroupCode";

   /**
    * AdditionalServiceItems
    */
   public static final String OMP_ADDITIONAL_SERVICE_ITEMS = "AdditionalServiceItems";

   /**
    * The list value is not the item value plus "s": the item value is "ValidDeliveryServiceItem",
    * so the usual singular/plural pairing does not hold for this pair.
    */
   public static final String OMP_VALID_DELIVERY_SERVICES = "ValidDeliveryServices";
   public static final String OMP_VALID_DELIVERY_SERVICE_ITEM = "ValidDeliveryServiceItem";

   public static final String OMP_DELIVERY_SERVICES = "DeliveryServices";

   public static final String OMP_AWAITING_DELIVERY_REQUEST = "AwaitingDeliveryRequest";

   /**
    * The delivery, service and product association values each appear singular here and plural a
    * few constants later, formed by adding "s", e.g. "ServiceAssociation" and
    * "ServiceAssociations".
    */
   public static final String OMP_DELIVERY_ASSOCIATION = "DeliveryAssociation";

   public static final String OMP_SERVICE_ASSOCIATION = "ServiceAssociation";

   public static final String OMP_PRODUCT_ASSOCIATION = "ProductAssociation";

   public static final String OMP_DELIVERY_ASSOCIATIONS = "DeliveryAssociations";

   public static final String OMP_SERVICE_ASSOCIATIONS = "ServiceAssociations";

   public static final String OMP_PRODUCT_ASSOCIATIONS = "ProductAssociations";

   public static final String OMP_DELIVERY_SERVICE_GROUP = "DeliveryServiceGroup";

   public static final String OMP_MERGE_NODE = "MergeNode";
   /**
    * This value is "Line" followed by OMP_ITEM's value, and OMP_ORDER_LINE_UOM's is "Line"
    * followed by OMP_UOM's: "Line" + OMP_ITEM equals "LineItemId". Editing one side of such a pair
    * alone breaks that relation.
    */
   public static final String OMP_ORDER_LINE_ITEM = "LineItemId";
   public static final String OMP_ORDER_LINE_UOM = "LineUnitOfMeasure";
   /**
    * "ItemId" differs from OMP_ITEM_ID's "ItemID" only in the case of the last letter; the two are
    * unequal strings under equals.
    */
   public static final String OMP_ITEM = "ItemId";
   public static final String OMP_UOM = "UnitOfMeasure";
   public static final String OMP_ENTERPRISE_CODE = "EnterpriseCode";
   
   
   public static final String OMP_CONSTRAINTS = "Constraints";
   /**
    * The before and after values differ only in their middle word and both end in
    * OMP_CONSTRAINTS's "Constraints"; OMP_CANNOT_SCHEDULE_CONSTRAINTS shares their
    * "CannotSchedule" start.
    */
   public static final String OMP_CANNOT_SCHEDULE_BEFORE_CONSTRAINTS = "CannotScheduleBeforeConstraints";
   public static final String OMP_CANNOT_SCHEDULE_AFTER_CONSTRAINTS = "CannotScheduleAfterConstraints";
   public static final String OMP_CONSTRAINT = "Constraint";
   public static final String OMP_CANNOT_SCHEDULE_CONSTRAINTS = "CannotScheduleConstraints";
   public static final String OMP_CONSTRAINT_REASON = "ConstraintReason";
   /**
    * "ConstrainingDate" here and "ConstraintDate" next are separate values a few letters apart;
    * using one where the other is meant gives a string that no longer equals the intended one.
    */
   public static final String OMP_CONSTRAINING_DATE = "ConstrainingDate";
   public static final String OMP_CONSTRAINT_DATE = "ConstraintDate";
   public static final String OMP_CONSTRAINING_ORDER_LINE_KEY = "ConstrainingOrderLineKey";
   /**
    * The list value is "Slots", OMP_SLOT's value plus "s", not "SlotList" as the constant name
    * suggests.
    */
   public static final String OMP_SLOT_LIST = "Slots";
   public static final String OMP_SLOT = "Slot";
   public static final String OMP_AVAILABLE_DATES = "AvailableDates";
   public static final String OMP_AVAILABLE_DATE = "AvailableDate";
   /**
    * "ReceiptDiscrepancies" here and "ReceivingDiscrepancies" below are distinct values sharing
    * only their tail, and never compare equal.
    */
   public static final String OMP_RECEIPT_DISCREPANCIES = "ReceiptDiscrepancies";
   public static final String OMP_RECEIPT_DISCREPANCY = "ReceiptDiscrepancy";
   /**
    * The names say DESCR but both values spell "Discr", as in "DiscrType" and "DiscrQty"; copy the
    * value, not the name.
    */
   public static final String OMP_DESCR_TYPE = "DiscrType";
   public static final String OMP_DESCR_QTY = "DiscrQty";
   public static final String OMP_RECEIVING_DISCREPANCIES = "ReceivingDiscrepancies";
   public static final String OMP_RECEIVING_DISCREPANCY = "ReceivingDiscrepancy";

   /**
    * OMP API Literals (Modify/Delete)
    */
   public static final String OMP_MODIFY = "Modify";

   public static final String OMP_DELETE = "Delete";

   public static final String OMP_OPERATION = "Operation";
   /**
    * OMP Appt Status Literal
    */
   public static final String OMP_APPT_STATUS = "ApptStatus";
   
   public static final String OMP_APPT_WARNING = "ApptWarning";

   public static final String OMP_ORDERING_INFORMATION = "OrderingInformation";
   /*
    * Inv Sourcing related
    */
   public static final String OMP_SHORT_FOR_ALL_AVAILABLE_QTY = "ShortForAllAvailableQty";

   /**
    * Upper case with an underscore, unlike OMP_FULFILLMENT_TYPE's "FulfillmentType"; because of
    * the underscore the two are unequal even under equalsIgnoreCase.
    */
   public static final String OMP_COMMON_CODE_FULFILLMENT_TYPE = "FULFILLMENT_TYPE";

   public static final String OMP_MULTIPLE_STATUSES_EXIST = "MultipleStatusesExist";

   /**
    * The lower-case value names a call; among the four constants after it, each list value is its
    * item value with "List" appended, e.g. "NextReturnDispositionList" from
    * "NextReturnDisposition".
    */
   public static final String OMP_GET_TRANSITIONS_FOR_DISPOSITION_API = "getTransitionsForDisposition";
   public static final String OMP_NEXT_RETURN_DISPOSITION_ELEMENT = "NextReturnDisposition";
   public static final String OMP_NEXT_RETURN_DISPOSITION_LIST_ELEMENT = "NextReturnDispositionList";
   public static final String OMP_DISPOSITION_TRAN_LIST_ELEMENT = "DispositionTransitionList";
   public static final String OMP_DISPOSITION_TRAN_ELEMENT = "DispositionTransition";

   /** Gets or Sets the final disposition flag */
   public static final String OMP_IS_FINAL_DISPOSITION = "IsFinalDisposition";
   public static final String OMP_IS_DAMAGED = "IsDamaged";

   /** Gets or Sets the disposition key */
   public static final String OMP_DISPOSITION_KEY = "DispositionKey";

   /** Gets or Sets the disposition code */
   public static final String OMP_DISPOSITION_CODE = "DispositionCode";

   /**
    * The next constant's value, "WorkOrders", is the tail of this one, so an endsWith test on it
    * also matches "NumberOfWorkOrders".
    */
   public static final String OMP_NUMBER_OF_WORK_ORDERS = "NumberOfWorkOrders";
   public static final String OMP_WORK_ORDERS = "WorkOrders";

   /**
    * Is a customer a Consumer or a SoHo or a Business?
    */
   public static final String OMP_CUSTOMER_TYPE = "CustomerType";
   
   public static final String OMP_FULFILLMENT_TYPE_DESC = "FulfillmentTypeDesc";

   public static final String OMP_FOR_DELETE_ORDER_API = "ForDeleteOrderAPI";
   
   public static final String OMP_IS_DELETE = "IsDelete";
    /**
     * Screen name the request is coming from.
     */
    public static final String OMP_SCREEN_NAME = "ScreenName";


    /**
     * The next value, "SplitLine", prefixes both this value and OMP_SPLIT_LINE_TRAN_QUANTITY's
     * "SplitLineTranQuantity", so only equals separates the three.
     */
    public static final String OMP_SPLIT_LINES = "SplitLines";

    public static final String OMP_SPLIT_LINE = "SplitLine";

    /**
     * The value ends in "OnCompleteReservationOnly" while the name says only ON_RESERVATION_ONLY;
     * use the full value text.
     */
    public static final String OMP_CREATE_LINES_ON_RESERVATION_ONLY = "CreateLinesOnCompleteReservationOnly";

    public static final String OMP_FIND_INVENTORY_CALL_NEEDED = "FindInventoryCallNeeded";

    public static final String OMP_HAS_BACKORDERED_STATUS = "HasBackorderedStatus";

    /**
     * This value writes "BackOrdered" with a capital O, as do "BackOrderedFromTranQuantity" and
     * "BackOrderedForRelease", while "HasBackorderedStatus" and "PutInventoryOnHoldOnBackorder"
     * use a lower-case o; a case-sensitive search for one form misses the other.
     */
    public static final String OMP_IS_COMPLETELY_BACKORDERED = "IsCompletelyBackOrdered";

    public static final String OMP_OLD_SCHEDULE_CANNOT_BE_RESERVED = "OldScheduleCannotBeReserved";

    public static final String OMP_OLD_UNRESERVED_QUANTITY = "OldUnreservedQuantity";

    public static final String OMP_EVENT_NAME = "EventName";
    
    /**
     * The cancel values spell the word two ways: "Uncancelled", "CancelledQty…" and
     * "HasUnCancellableQty" with a double l, "LineCanceledAutomatically" with one, so each must be
     * copied exactly as written.
     */
    public static final String OMP_CHAINED_ORDER_LINES_LEFT_UNCANCELLED = "ChainedOrderLinesLeftUncancelled";
   
    public static final String OMP_CHAINED_ORDER_LINE = "ChainedOrderLine";
    
    public static final String OMP_UNCANCELLED_QTY = "UncancelledQty";
    
    public static final String OMP_CANCELLED_QTY_CHAINED_ORDER_UNCANCELLED = "CancelledQtyWithChainedOrderUncancelled";
    
    public static final String OMP_UNABLE_TO_CANCEL = "UnableToCancel";
    
    public static final String OMP_HAS_UNCANCELLABLE_QTY = "HasUnCancellableQty";
    
    public static final String OMP_LINE_CANCELED_AUTOMATICALLY = "LineCanceledAutomatically";
    
    public static final String OMP_MODIFY_USER_NAME = "ModifyUserName";
    
    public static final String OMP_UNPROCESSED_LINES = "UnprocessedLines";
    
    public static final String OMP_CANNOT_RESERVE = "CannotReserve";

    public static final String OMP_RESERVATION_UPDATE_PERFORMED = "ReservationUpdatePerformed";
    
    public static final String OMP_RESERVATION_CHECK_PERFORMED = "ReservationCheckPerformed";
    
    public static final String OMP_SEARCH_BY_ADDRESS = "SearchByAddress";
    
    public static final String OMP_ASSUME_CAPACITY_NOT_EXIST = "AssumeCapacityNotExist";
    
    /**
     * "OverrideCapacityCheck" and "RequiresCapacityCheck" end in "CapacityCheck", while
     * "CheckCapacity" reverses the words; all three are distinct strings.
     */
    public static final String OMP_OVERRIDE_CAPACITY_CHECK = "OverrideCapacityCheck";
    
    public static final String OMP_INVALID_APPT_STATUS = "InvalidApptStatus";
    
    public static final String OMP_CHECK_CAPACITY = "CheckCapacity";
    
    public static final String OMP_FORCE_CAPACITY_ANALYSIS = "ForceCapacityAnalysis";
    
    public static final String OMP_LINE_ASSOCIATION_CHANGED = "LineAssociationChanged";
    
    public static final String OMP_SKIP_CAPACITY_ALLOCATION = "SkipCapacityAllocation";
    
    public static final String OMP_IS_WORK_ORDER_CREATED = "IsWorkOrderCreated";
    
    public static final String OMP_APPT_CHANGED_BY_SCHEDULE = "ApptChangedBySchedule";
    
    public static final String OMP_REQUIRES_CAPACITY_CHECK = "RequiresCapacityCheck";
    
    public static final String OMP_QTY_RECOMP_CAUSED_CAP_CHANGE = "QuantityRecomputationCausedCapacityChange";
    
    /**
     * These five values are the lower-camel-case form of the text after CALLING_API in each name,
     * e.g. CHANGE_ORDER gives "changeOrder".
     */
    public static final String OMP_GET_FUNDS_AVAILABLE_CALLING_API_CHANGE_ORDER = "changeOrder";
    
    public static final String OMP_GET_FUNDS_AVAILABLE_CALLING_API_GET_ORDER_DETAILS = "getOrderDetails";
    
    /**
     * Equal to OMP_CAPTURE_PAYMENT:
     * OMP_CAPTURE_PAYMENT.equals(OMP_GET_FUNDS_AVAILABLE_CALLING_API_CAPTURE_PAYMENT) is true, so
     * a value read back cannot show which constant produced it.
     */
    public static final String OMP_GET_FUNDS_AVAILABLE_CALLING_API_CAPTURE_PAYMENT = "capturePayment";
    
    public static final String OMP_GET_FUNDS_AVAILABLE_CALLING_API_REQUEST_COLLECTION = "requestCollection";
    
    public static final String OMP_GET_FUNDS_AVAILABLE_CALLING_API_PROCESS_ORDER_PAYMENTS = "processOrderPayments";

    public static final String OMP_MOD_INITIATED_BY_WORK_ORDER = "ModInitiatedByWorkOrder";
    
    public static final String OMP_MOD_INITIATED_BY_ORDER = "ModInitiatedByOrder";
    
    public static final String OMP_CAPACITY_ALLOCATIONS = "CapacityAllocations";
    
    public static final String OMP_CAPACITY_ALLOCATION = "CapacityAllocation";
    
    public static final String OMP_IS_COPIED_ORDER = "IsCopiedOrder";
	
 	/**
 	 * The value "IsOrderCreatedFromAnotherOrder" orders its words differently from the name;
 	 * search by the value.
 	 */
 	public static final String OMP_IS_CREATED_FROM_OTHER_ORDER = "IsOrderCreatedFromAnotherOrder";
    public static final String OMP_PRICING_QTY = "PricingQty";

	public static final String OMP_INVOICE_HEADER = "InvoiceHeader";

	public static final String OMP_LINE_DETAILS = "LineDetails";

	public static final String OMP_LINE_DETAIL = "LineDetail";
	
	public static final String OMP_BACK_ORDERED_FOR_RELEASE = "BackOrderedForRelease";
	
    public static final String OMP_HAS_STATE_CHANGED = "HasStateChanged";
   

    public static final String OMP_SUPPRESS_REPRICING_UE = "SuppressRepricingUE";
    public static final String OMP_CHANGE_RELEASE = "ChangeRelease";
    public static final String OMP_MODIFIED_RELEASE = "ModifiedRelease";
    public static final String OMP_HANDLING_COST = "HandlingCost";
    public static final String OMP_TRANSFER_COST = "TransferCost";
    public static final String OMP_ORDER_REFERENCE = "OrderReference";
    public static final String OMP_LINE_QUANTITY = "LineQuantity";
	public static final String OMP_SUBSTITUTIONS = "Substitutions";
	/**
	 * This value and OMP_TO_ITEM_ID's both end in "ItemId", OMP_ITEM's value, not the "ItemID" of
	 * OMP_ITEM_ID.
	 */
	public static final String OMP_FROM_ITEM_ID = "FromItemId";
	public static final String OMP_TO_ITEM_ID = "ToItemId";
	/**
	 * Unlike most values here this one has a dot and a lower-case tail, so it must be reproduced
	 * exactly, dot included.
	 */
	public static final String OMP_PREFERRED_SUBSTITUTIONS = "PrefSubs.y";
	public static final String OMP_IGNORE_NEXT_ALERT_TS_MOD = "IgnoreNextAlertTSModification";

	/**
	 * Return Literals
	 */
	public static final String OMP_RETURN_ORDER_LINES = "ReturnOrderLines";

	/**
	 * Specific order lines
	 */
	public static final String OMP_SPECIFIC_ORDER_LINES = "SpecificOrderLines";
		
	/**
	 * Return Orders element
	 */
	public static final String OMP_RETURN_ORDERS = "ReturnOrders";
		
	/**
	 * Return Order element
	 */
	public static final String OMP_RETURN_ORDER = "ReturnOrder";
		
    /**
	 * Display Status Description element
	 */
	public static final String OMP_DISPLAY_STATUS_DESCRIPTION = "DisplayStatusDescription";

	public static final String OMP_OVERALL_STATUS = "OverallStatus";
		
	/**
	 * Item Details element
	 */
	public static final String OMP_ITEM_DETAILS = "ItemDetails";

	/**
	 * Computed price attribute
	 */
	public static final String OMP_COMPUTED_PRICE = "ComputedPrice";

	/**
	 * "PromotionList" here and "Promotions" in OMP_PROMOTIONS are different strings for promotion
	 * lists and are not interchangeable.
	 */
	public static final String OMP_PROMOTION_LIST = "PromotionList";
	
	/**
	 * The list value is the next constant's value with "List" appended, the same pattern as the
	 * disposition pairs.
	 */
	public static final String OMP_QUANTITY_RANGE_PRICE_LIST = "QuantityRangePriceList";
	public static final String OMP_QUANTITY_RANGE_PRICE = "QuantityRangePrice";

	/**
	 * Current Available quantity attribute
	 */	
	public static final String OMP_CURRENT_AVAILABLE_QTY = "CurrentAvailableQty";

	/**
	 * Item Association Type List element
	 */	
	public static final String OMP_ASSOCIATION_TYPE_LIST = "AssociationTypeList";

	/**
	 * Item Association Type element
	 */	
	public static final String OMP_ITEM_ASSOCIATION_TYPE = "ItemAssociationType";
	
	public static final String OMP_FULFILLMENT_TYPE = "FulfillmentType";
	
	public static final String OMP_LEVEL_OF_SERVICE = "LevelOfService";

	public static final String OMP_SHIP_TO_ADDRESS = "ShipToAddress";

	public static final String OMP_CONSOLIDATE_TO_EXISTING_WORK_ORDER = "ConsolidateToExistingWorkOrder";
	
	public static final String OMP_CONSIDER_CHANGING_SHIPPING_TO_DELIVERY = "ConsiderChangingShippingToDelivery";
    
	public static final String OMP_ASSOCIATE_NEW_DELIVERY_SERVICES = "AssociateNewDeliveryServices";
	
	public static final String OMP_CONSOLIDATE_PS_LINES_WITH_SAME_ADDRESS = "ConsolidatePSLinesWithSameAddress";

	public static final String OMP_SUGGESTED_APPOINTMENT = "SuggestedAppointment";
	
	public static final String OMP_CREATED_OR_MODIFIED = "CreatedOrModified";
	
	public static final String OMP_ORDERLINES_WITHOUT_WORKORDER = "OrderLinesWithoutWorkOrder";
	
    public static final String OMP_HAS_DELIVERY_METHOD_CHANGED = "HasDeliveryMethodChanged";

    public static final String OMP_QTY_TO_RESHIP = "QuantityToReship";
    
    public static final String OMP_QTY_AVAILABLE_FOR_RESHIP = "QuantityAvailableForReship";
    
    public static final String OMP_RESHIP_ORDER_LINE = "ReshipOrderLine";
    
    public static final String OMP_RESHIP_ALLOWED = "ReshipAllowed";
    
    public static final String OMP_RESHIP_MESSAGE = "ReshipMessage";
    
    /**
     * "ReshippedQty" and "ReshippableQty" differ only in their middle letters, and both abbreviate
     * Quantity, while "QuantityToReship" spells it in full.
     */
    public static final String OMP_RESHIPPED_QTY = "ReshippedQty"; 
    
    public static final String OMP_RESHIP_WINDOW = "ReshipWindow";

    public static final String OMP_RESHIPPABLE_QTY = "ReshippableQty";

    public static final String OMP_CHAINED_FROM_ORDER_LINE = "ChainedFromOrderLine";

    public static final String OMP_FIRST_ORDER_HEADER_KEY = "FirstOrderHeaderKey";

    /**
     * This value and the four after it are upper case with underscores, unlike the capitalised
     * names nearby; the date values are short codes such as "MIN_SHIPMENT", so the constant name
     * cannot be rebuilt from the value.
     */
    public static final String OMP_TRANSACTION_DEPENDENCY_CONDITION_TEMPLATE = "ORDER_TRANDEP_CONDITION";

    public static final String OMP_MINIMUM_SHIP_DATE = "MIN_SHIPMENT";

    public static final String OMP_MAXIMUM_SHIP_DATE = "MAX_SHIPMENT";
    
    public static final String OMP_MINIMUM_DELIVERY_DATE = "MIN_DELIVERY";
    
    public static final String OMP_MAXIMUM_DELIVERY_DATE = "MAX_DELIVERY";
    
    public static final String OMP_DATES_CHANGED = "DatesChanged";
    
    public static final String OMP_MOVED_QTY = "MovedQty";
    
    public static final String OMP_SORTING_TYPE = "SortingType";

    public static final String OMP_GET_CARRIERSERVICE_OPTIONS_FOR_ORDERING_API= "getCarrierServiceOptionsForOrdering";
    
    public static final String OMP_CARRIER_SERVICE = "CarrierService";
    
    public static final String OMP_CARRIER_SERVICE_LIST = "CarrierServiceList";
    
    public static final String OMP_DELIVERY_START_DATE = "DeliveryStartDate";
    
    public static final String OMP_DELIVERY_END_DATE = "DeliveryEndDate";
    
    /**
     * All upper case, so "Parcel".equals(OMP_PARCEL) is false.
     */
    public static final String OMP_PARCEL = "PARCEL";
    
    /**
     * This value and "DistanceUOM" both start with OMP_DISTANCE's "Distance", so a prefix test on
     * "Distance" matches all three.
     */
    public static final String OMP_DISTANCE_FROM_SHIPTO = "DistanceFromShipToAddress";
    
    public static final String OMP_DISTANCE_UOM = "DistanceUOM";
    
    public static final String OMP_DISTANCE = "Distance";

	public static final String OMP_ORDER_LINES = "OrderLines";
	
	public static final String OMP_GET_PRICE_LIST_FOR_ORDERING = "GetPriceListForOrdering";
	
	/**
	 * The name carries TRAN_SCH but the value is only "HasDateOverrides"; find uses through the
	 * constant, not the string.
	 */
	public static final String OMP_TRAN_SCH_HAS_DATE_OVERRIDES = "HasDateOverrides";

	/**
	 * This value is the next constant's value followed by "Override", so a startsWith check on
	 * "manageNodeTransferSchedule" accepts both; the extra spaces before the literal do not affect
	 * the value.
	 */
	public static final String YFS_MANAGE_NODE_TRANSFER_SCHEDULE_OVERRIDE_API_NAME =    "manageNodeTransferScheduleOverride";
	
	public static final String YFS_MANAGE_NODE_TRANSFER_SCHEDULE_API_NAME = "manageNodeTransferSchedule";
	
	/**
	 * The list and key values are the item value of the next constant with "List" or "Key"
	 * appended, and all three start with OMP_NODE_TRANSFER_SCHEDULE's "NodeTransferSchedule".
	 */
	public static final String OMP_NODE_TRANSFER_SCHEDULE_OVERRIDE_LIST = "NodeTransferScheduleOverrideList";

	public static final String OMP_NODE_TRANSFER_SCHEDULE_OVERRIDE = "NodeTransferScheduleOverride";
	
	public static final String OMP_CAN_SHIP = "CanShip";

	public static final String OMP_SHIP_DATE = "ShipDate";

	public static final String OMP_FROM_NODE = "FromNode";

	public static final String OMP_TO_NODE = "ToNode";	
	
	public static final String OMP_IS_PREVENTING_ORDER_LINE = "IsPreventingOrderLine";	
	
	public static final String OMP_CAN_ORDER_LINE_BE_PROCESSED = "CanOrderLineBeProcessed";	
	
	public static final String YFS_GET_NODE_TRANSFER_SCHEDULE_LIST_API_NAME = "getNodeTransferScheduleList";
	
	public static final String OMP_NODE_TRANSFER_SCHEDULE = "NodeTransferSchedule"; 
	

	public static final String OMP_NODE_TRANSFER_SCHEDULE_OVERRIDE_KEY = "NodeTransferScheduleOverrideKey";
	
	public static final String OMP_PUT_INV_ON_HOLD_ON_BO = "PutInventoryOnHoldOnBackorder";
	
	public static final String YFS_MANAGE_NODE_NOTIFICATION_SCHEDULE_API_NAME = "manageNodeNotificationSchedule";
	
	public static final String OMP_NODE_NOTIFICATION_SCHEDULE_LIST = "NodeNotificationScheduleList";

	public static final String OMP_CURRENT_NODE_NOTIFICATION = "CurrentNodeNotification";
	
	/**
	 * The name says IS_CURRENT_NOTIFICATION_PERIOD but the value is "IsCurrentlyInEffect", with no
	 * mention of notification.
	 */
	public static final String OMP_IS_CURRENT_NOTIFICATION_PERIOD = "IsCurrentlyInEffect";

	public static final String OMP_DISABLE_SAVE = "DisableSave";
	
	public static final String OMP_REFUND_PAYMENT_METHOD = "RefundPaymentMethod";
	
	/**
	 * The list value is the item value plus "s", not "RefundPaymentMethodList";
	 * OMP_REFUND_FOR_PAY_METHOD_LIST follows the same plural pattern.
	 */
	public static final String OMP_REFUND_PAYMENT_METHOD_LIST = "RefundPaymentMethods";
	
	public static final String OMP_TOTAL_AMOUNT_TO_BE_REFUNDED = "TotalAmountToBeRefunded";

	public static final String OMP_TOTAL_TRANSFERRED_OUT = "TotalTransferredOut";

	public static final String OMP_REFUND_AMOUNT = "RefundAmount";
	
	public static final String OMP_REFUND_FULFILLMENT_DETAILS = "RefundFulfillmentDetails";
	
	/**
	 * This value and the next differ only by "out", and both begin with OMP_REFUND_AMOUNT's
	 * "RefundAmount", so only equals distinguishes the three.
	 */
	public static final String OMP_REFUND_AMOUNT_WITH_ASSIGNMENTS = "RefundAmountWithAssignments";	

	public static final String OMP_REFUND_AMOUNT_WITHOUT_ASSIGNMENTS = "RefundAmountWithoutAssignments";	
	
	public static final String OMP_REFUND_FOR_PAY_METHOD_LIST = "RefundForPaymentMethods";

	public static final String OMP_REFUND_FOR_PAY_METHOD = "RefundForPaymentMethod";
	
	public static final String OMP_INVOICE_ALL_REMAINING_QTY = "InvoiceAllRemainingQty";

	public static final String OMP_IGNORE_STATUS_CHECK = "IgnoreStatusCheck";
	
	public static final String OMP_QUANTITY = "Quantity";
	
	/**
	 * The value is "MappedRequestAmount", not the name's wording; it and the next value share the
	 * "Mapped" start and "Amount" end and differ only in Request versus Processed.
	 */
	public static final String OMP_CHARGE_TRAN_REQUEST_DETAIL_MAPPED_AMOUNT="MappedRequestAmount";
	
	public static final String OMP_CHARGE_TRAN_REQUEST_DETAIL_PROCESSED_AMOUNT="MappedProcessedAmount"; 
	
	/**
	 * The value names only removal, "RemoveProductFromWorkOrder", though the constant name also
	 * mentions unscheduling.
	 */
	public static final String OMP_UNSCHEDULE_AND_REMOVE_PRODUCT_FROM_WO="RemoveProductFromWorkOrder";
	
	/**
	 * "OpenStopDeliveryQuantity" here and "AvailableQtyForStopDelivery" next put their words in
	 * different orders, one spelling Quantity in full and the other Qty.
	 */
	public static final String OMP_STOP_DELIVERY_OPEN_QUANTITY="OpenStopDeliveryQuantity";

	public static final String OMP_STOP_DELIVERY_AVAILABLE_QUANTITY="AvailableQtyForStopDelivery";
	
	public static final String OMP_DERIVED_FROM_STOP_DELIVERY="DerivedFromStopDeliveryRequest";
	
	public static final String OMP_ATTRIBUTE_NEW_STOP_DELIVERY_ADDED="StopDeliveryAdded";
	
	/**
	 * Upper case with underscores, unlike the capitalised stop-delivery values around it.
	 */
	public static final String OMP_EVENT_ON_STOP_DELIVERY_REQUESTED="ON_STOP_DELIVERY_REQUEST";
	
	public static final String OMP_STOP_DEL_ACTION="Action";
	
	public static final String OMP_CUSTOMER_PAYMENT_METHOD_LIST = "CustomerPaymentMethodList";

	public static final String OMP_CUSTOMER_PAYMENT_METHOD = "CustomerPaymentMethod";

	public static final String OMP_CUSTOMER_CONTACT_LIST = "CustomerContactList";

	public static final String OMP_CUSTOMER_CONTACT = "CustomerContact";

	public static final String OMP_ACTIVITY_GROUP_ID = "ActivityGroupId";
	
    public static final String OMP_NOTES = "Notes";

    public static final String OMP_NOTE = "Note";
    
	public static final String OMP_ORDER_DATES = "OrderDates";

	public static final String OMP_ORDER_DATE = "OrderDate";
    
    public static final String OMP_UPDATE_ORDER_DATE_ON_CONFIRM = "UpdateOrderDateOnConfirm";
    
    public static final String OMP_ORDER_HOLD_TYPES = "OrderHoldTypes";

    public static final String OMP_ORDER_HOLD_TYPE = "OrderHoldType";

	public static final String OMP_PROMOTIONS = "Promotions";

	public static final String OMP_PROMOTION = "Promotion";
	
	public static final String OMP_AWARDS = "Awards";

	public static final String OMP_AWARD = "Award";
    
    public static final String OMP_ORDER_TAGS="OrderTags"; 
    
    public static final String OMP_ORDER_TAG="OrderTag"; 
    
    public static final String OMP_VERSION_TAG="VersionTag";
    
    /**
     * Upper case with a dot, unlike the capitalised names around it, so the text must be copied
     * exactly, dot included.
     */
    public static final String OMP_TAG_TYPE_VERSION="Y.VERSION";

    /**
     * The error list value is "Errors", the item value plus "s", not "ErrorList".
     */
    public static final String OMP_ERROR_LIST = "Errors";

    public static final String OMP_ERROR = "Error";

    public static final String OMP_VALIDATE_ITEM_FLAG="ValidateItem";

    public static final String OMP_VALIDATE_PROMOTION_AWARD="ValidatePromotionAward";

    public static final String OMP_HALT_ON_PAYMENT_FAILURE="HaltOnPaymentFailure";
    
    public static final String OMP_PMNT_TRANS_ERROR_LIST = "PaymentTransactionErrorList";
    
    public static final String OMP_PMNT_TRANS_ERROR = "PaymentTransactionError";
    
    /**
     * Both values here are generic, and "Message" is a prefix of "MessageType", so only equals
     * separates them.
     */
    public static final String OMP_PMNT_TRANS_ERROR_MESSAGE_TYPE = "MessageType";
    
    public static final String OMP_PMNT_TRANS_ERROR_MESSAGE = "Message";
    
    public static final String OMP_OVERALL_CHARGE_TOTAL_LIST = "OverallChargeTotals";
    
    public static final String OMP_OVERALL_CHARGE_TOTAL = "OverallChargeTotal";
    
    public static final String OMP_IS_SHIPPING_CHARGE = "IsShippingCharge";
    
    public static final String OMP_BUNDLE_TOTAL = "BundleTotal";
    
    public static final String OMP_FORCE_REPRICE="ForceReprice";

    public static final String OMP_CUSTOMER_INFORMATION="CustomerInformation";

    public static final String OMP_SECURE_AUTHENTICATION_CODE="SecureAuthenticationCode";    
    
    public static final String OMP_BUNDLE_OVERALL_TOTALS="BundleOverallTotals";
    
    public static final String OMP_GRAND_CHARGES="GrandCharges";

    public static final String OMP_GRAND_DISCOUNTS="GrandDiscounts";
    
    public static final String OMP_GRAND_TOTAL="GrandTotal";

    public static final String OMP_TEMP_SAC_ID="TempSACID";
    
    /**
     * This value is plural, "Charges", while OMP_DISCOUNT's is singular, "Discount"; each must be
     * used as written.
     */
    public static final String OMP_CHARGES="Charges";

    public static final String OMP_DISCOUNT="Discount";
    
    /**
     * Same text as OMP_ADDNL_LINE_PRICE_EXTENDED_PRICE, so the two constants are interchangeable
     * at run time.
     */
    public static final String OMP_EXTENDED_PRICE="ExtendedPrice";
    
    public static final String OMP_UNIT_PRICE="UnitPrice";
    
    public static final String OMP_LINE_TOTAL="LineTotal";
    
    public static final String OMP_TAX="Tax";
    
    /**
     * The name says WITHOUT_TAXES but the value ends in "WithoutTax", and it begins with
     * OMP_LINE_TOTAL's "LineTotal", so a prefix test on that matches both.
     */
    public static final String OMP_LINE_TOTAL_WITHOUT_TAXES="LineTotalWithoutTax";
    
    public static final String OMP_LINE_PROFIT="LineProfit";
    
    public static final String OMP_LINE_COST="LineCost";

    public static final String OMP_SHOW_ATTRS_WITH_DIFF_VALUES_ONLY="ShowAttributesWithDifferentValuesOnly"; 

    public static final String OMP_SHOW_KEY_ITEM_ATTRS_ONLY="ShowKeyItemAttributesOnly";
    
    public static final String OMP_ADDITIONAL_PURGE_CODE="AdditionalPurgeCode";
    
    public static final String OMP_GET_AVAILABILLITY_FROM_CACHE = "GetAvailabilityFromCache";
    
    /**
     * The five master order values all begin with "MasterOrder"; "MasterOrderNo" is not a prefix
     * of "MasterOrderNextIterationDate", since "No" and "Ne" differ.
     */
    public static final String OMP_MASTER_ORDER_NO = "MasterOrderNo";
    
    public static final String OMP_MASTER_ORDER_HEADER_KEY = "MasterOrderHeaderKey";
    
    public static final String OMP_MASTER_ORDER_ENTERPRISE_CODE = "MasterOrderEnterpriseCode";
    
    public static final String OMP_MASTER_ORDER_DOCUMENT_TYPE = "MasterOrderDocumentType";
    
    public static final String OMP_MASTER_ORDER_NEXT_ITERATION_DATE = "MasterOrderNextIterationDate";
    
    public static final String OMP_CAN_RECEIPT_BE_CLOSED = "CanReceiptBeClosed";

    public static final String OMP_PRICE_NOT_SET = "PriceNotSet";

    public static final String OMP_BOM_XML = "BOMXML";

    public static final String OMP_BOM_PROPERTIES = "BOMProperties";
    
    /**
     * This value and the three after it are lower-case single words, "property", "name", "type"
     * and "value"; capitalised forms such as "Name" do not equal them.
     */
    public static final String OMP_BOM_PROPERTY = "property";
    
    public static final String OMP_BOM_PROPERTY_NAME = "name";
    
    public static final String OMP_BOM_PROPERTY_TYPE = "type";
    
    public static final String OMP_BOM_PROPERTY_VALUE = "value";

    public static final String OMP_ORDER_LINE_XMLGROUP_LINE_PRICE_INFO = "LinePriceInfo";
    
    /**
     * "Item" here is the same string as OMP_MGR_OVR_ITEM and OMP_ITEM_TAG, so all three constants
     * yield identical text.
     */
    public static final String OMP_ORDER_LINE_XMLGROUP_ITEM = "Item";
    
    public static final String OMP_ORDER_LINE_XMLGROUP_BUNDLE_PARENT_LINE = "BundleParentLine";
    
    public static final String OMP_CONFIGURATION_KEY_PREFIX = "20";
    
    public static final String OMP_OPPORTUNITY = "Opportunity";
    
    public static final String OMP_NEW_ORDER_NO = "NewOrderNo";
    
    public static final String OMP_ACCEPT_ORDER = "AcceptOrder";
    
    public static final String OMP_OPPORTUNITY_KEY = "OpportunityKey";

    public static final String OMP_IS_EXPIRATION_DATE_OVERRIDDEN = "IsExpirationDateOverridden";

    public static final String OMP_EXPIRATION_DATE = "ExpirationDate";

    public static final String OMP_LINKED_SOURCE_KEY = "LinkedSourceKey";

    public static final String OMP_SOURCE_TYPE = "SourceType";
    
    public static final String OMP_GENERATE_LINE_SEQ_NO = "GenerateLineSeqNo";
    
    public static final String OMP_REPLACE_BUNDLE_CALLED  = "ReplaceBundleCalled";

    public static final String OMP_IS_CONFIGURED="IsConfigured";
    
    public static final String OMP_SKIP_BOM_VALIDATIONS="SkipBOMValidations";

    /**
     * Has neither an OMP_ nor a YFS_ prefix; its value is its name in capitalised camel case.
     */
    public static final String APPLY_ONLY_ITEM_LEVEL_PRICING_RULES = "ApplyOnlyItemLevelPricingRules";

    public static final String OMP_HAS_ANY_ERRORS="HasAnyErrors";
    
    /**
     * Lower-camel-case "configId", unlike the capitalised names around it; "ConfigId" would not
     * equal it.
     */
    public static final String OMP_BOM_CONFIG_ID_ATTRIBUTE="configId";
    
    /**
     * The name says BOM_SPLIT_LINE, but the value is "LineAffectedByBOMSplit".
     */
    public static final String OMP_BOM_SPLIT_LINE="LineAffectedByBOMSplit";
    
    public static final String OMP_SHOW_VALID_LINES = "ShowValidLines";

    public static final String OMP_DETERMINE_PRICE_FOR_VALIDATIONS_ONLY = "DeterminePriceForValidationsOnly";

    public static final String OMP_AWARD_CREATED_INTERNALLY = "AwardCreatedInternally";
    
    /**
     * "IsPromotionOnOrder" is a prefix of the next value, "IsPromotionOnOrderLine", so a
     * startsWith test on it matches both.
     */
    public static final String OMP_IS_PROMOTION_ON_ORDER = "IsPromotionOnOrder";
    
    public static final String OMP_IS_PROMOTION_ON_ORDER_LINE = "IsPromotionOnOrderLine";

    public static final String YFS_SUPPRESS_STATUS_CHANGE_AUDITS = "SuppressStatusChangeAudits";

    public static final String CHANGE_ORDER_FOR_AGGREGATE_XML = "ChangeOrderForAggregateXML";

	public static final String OMP_MANUAL_DISCOUNT_PERCENTAGE = "ManualDiscountPercentage";

    /** Profit margin percentage in orderline */
    public static final String OMP_PROFIT_MARGIN = "PercentProfitMargin";

    
    public static final String OMP_MGR_OVR_MANUAL_DISCOUNT_PERCENTAGE = "ManualOverridePercentage";
    
    public static final String OMP_MGR_OVR_ITEM_NOT_ON_FILE = "ItemNotOnFile";
    
    public static final String OMP_MGR_OVR_NEGATIVE_LINE_TOTAL= "NegativeLineTotal";
    
    public static final String OMP_MGR_OVR_NEGATIVE_ORDER_TOTAL= "NegativeOrderTotal";
    
    /**
     * The name speaks of a maximum quantity limit, but the value is "TotalQuantity";
     * "TotalItemQuantity" next differs by the inserted word Item.
     */
    public static final String OMP_MGR_OVR_MAX_QUANTITY_LIMIT= "TotalQuantity";
    
    public static final String OMP_MGR_OVR_ITEM_QUANTITY="TotalItemQuantity";
    
    public static final String OMP_MGR_OVR_ITEM="Item";
    
    /**
     * This value starts the next one, "AgeVerificationCode", so a startsWith test on it matches
     * both.
     */
    public static final String OMP_MGR_OVR_AGE_VERIFICATION= "AgeVerification";
    
    public static final String OMP_MGR_OVR_AGE_VERIFICATION_CODE= "AgeVerificationCode";
    
    public static final String OMP_MGR_OVR_CUSTOMER_AGE= "CustomerAge";
    
    public static final String OMP_MGR_OVR_CUSTOMER_DOB="CustomerDOB";

    public static final String OMP_ALLOWED_TRANSACTIONS = "AllowedTransactions";

    public static final String OMP_ACTUAL_PRICING_DATE = "ActualPricingDate";
    
    public static final String OMP_BUNDLE_COMPONENTS_EXPLODED = "Y.BundleCompExploded";

    public static final String OMP_BYPASS_PRICING = "BypassPricing";
    
    public static final String OMP_OVER_SHIPPED_REPRICE_REQUIRED = "OverShippedRepriceRequired";
    
    /**
     * The shipping values come in three sets built on one base: the Grand set puts "Grand" in
     * front, the header set "Hdr", the unprefixed set nothing; "Hdr" + "ShippingTotal" gives
     * OMP_HEADER_SHIPPING_TOTAL's value.
     */
    public static final String OMP_GRAND_SHIPPING_TOTAL = "GrandShippingTotal";

    /**
     * Every *_ACTUAL_CHARGE constant in this group holds "BaseCharge", not "ActualCharge"; search
     * by "BaseCharge" when tracing use.
     */
    public static final String OMP_GRAND_SHIPPING_ACTUAL_CHARGE = "GrandShippingBaseCharge";

    public static final String OMP_GRAND_SHIPPING_DISCOUNT = "GrandShippingDiscount";

    public static final String OMP_GRAND_SHIPPING_CHARGES = "GrandShippingCharges";

    public static final String OMP_HEADER_SHIPPING_TOTAL = "HdrShippingTotal";

    public static final String OMP_HEADER_SHIPPING_ACTUAL_CHARGE = "HdrShippingBaseCharge";

    public static final String OMP_HEADER_SHIPPING_DISCOUNT = "HdrShippingDiscount";

    public static final String OMP_HEADER_SHIPPING_CHARGES = "HdrShippingCharges";

    public static final String OMP_SHIPPING_ACTUAL_CHARGE = "ShippingBaseCharge";

    public static final String OMP_SHIPPING_DISCOUNT = "ShippingDiscount";

    public static final String OMP_SHIPPING_CHARGES = "ShippingCharges";

    public static final String OMP_SHIPPING_TOTAL = "ShippingTotal";

	/**
	 * The name says DISTRIBUTION_GROUP_ID, but the value is "DistributionRuleId".
	 */
	public static final String OMP_DISTRIBUTION_GROUP_ID = "DistributionRuleId";

    public static final String OMP_IS_EXPIRATION_DATE_COMPUTED = "IsExpirationDateComputed";
    
    /**
     * The value "ExpandAllUpFront" says nothing of sourcing rules, so trace it through the
     * constant.
     */
    public static final String OMP_EXPAND_ALL_SOURCING_RULES = "ExpandAllUpFront";
    
	/**
	 * Model Item Filter
	 */
	public static final String OMP_MODEL_ITEM_FILTER = "ItemFilter";

	/**
	 * Availability Information
	 */
	public static final String OMP_AVAILABILITY_INFORMATION = "AvailabilityInformation";		
	
	/**
	 * Inventory Alert
	 */
	public static final String OMP_INVENTORY_ALERT = "InventoryAlert";

	/**
	 * Inventory Alerts
	 */
	public static final String OMP_INVENTORY_ALERTS = "InventoryAlerts";

	/**
	 * ItemID
	 */
	public static final String OMP_ITEM_ID = "ItemID";
	 
	/**
	* ProductClass
	*/
	public static final String OMP_PRODUCT_CLASS = "ProductClass";
	
	/**
	 * monitorItemAvailability
	 */
	public static final String OMP_MONITOR_ITEM_AVAILABILITY = "monitorItemAvailability";
	 
    public static final String OMP_LOAD_WO_FROM_CACHE = "LoadWoFromCache";

    /**
     * This value ends with the next constant's value, "AvailableCapacityPercentage", so an
     * endsWith test on that matches both.
     */
    public static final String OMP_DAYS_CONSIDER_AVAILABLE_CAPACITY_PERCENTAGE = "DaysToConsiderAvailableCapacityPercentage";
    public static final String OMP_AVAILABLE_CAPACITY_PERCENTAGE = "AvailableCapacityPercentage";
    
    public static final String OMP_GET_DISTINCT_ORDER_LINE_LIST = "GetDistinctOrderLineList";
    
    public static final String OMP_GET_PAYMENT_TYPE = "getPaymentType";
    
    //Error add payment method
    public static final String OMP_ERR_CARD_TYPE_ALREADY_EXISTS = "Payment Card Type already exists.";
    /**
     * These two values are whole English sentences with spaces and a final full stop, not names;
     * any wording edit changes the exact text, and they differ only after "Payment Card Type ".
     */
    public static final String OMP_ERR_CARD_TYPE_DONT_EXIST = "Payment Card Type does not exist.";
    
    /**
     * "AddedAwards" here and "RemovedAwards" next both end with OMP_AWARDS's "Awards", so a suffix
     * test on "Awards" matches all three.
     */
    public static final String OMP_ADDED_AWARDS = "AddedAwards";
    public static final String OMP_REMOVED_AWARDS = "RemovedAwards";

    /**
     * Custom Attributes
     */
    public static final String YFS_CUSTOM_ATTRIBUTES = "CustomAttributes";
    
    public static final String OMP_IS_INQUIRY = "IsInquiry";
    
    /**
     * Return order payment and policy literals
     */
	public static final String OMP_PROCESS_PAYMENT_ON_RETURN_ORDER = "ProcessPaymentOnReturnOrder";
	/**
	 * The name speaks of a restocking fee, while the value is the generic "ChargePercentage".
	 */
	public static final String OMP_RESTOCKING_FEE_PERCENTAGE = "ChargePercentage";
	public static final String OMP_EXECUTE_RETURN_POLICY = "ExecuteReturnPolicy";

/**
 * Api related
 */
    public static final String OMP_SUSPEND="Suspend";

    /**
     * Starts with OMP_SUSPEND's "Suspend", so a startsWith test on that matches both.
     */
    public static final String OMP_SUSPEND_REFUND="SuspendRefund";

    /**
     * The name says CAPTURE_PAYMENT_COLLECT, but the value is just "Collect".
     */
    public static final String OMP_CAPTURE_PAYMENT_COLLECT="Collect";

    public static final String OMP_VOID="Void";

    public static final String OMP_REQUESTED_AMOUNT="RequestedAmount";

    public static final String OMP_IS_CORRECTION="IsCorrection";

    public static final String OMP_PRIMARY_ACCOUNT_NO="PrimaryAccountNo";

    public static final String OMP_DISPLAY_PRIMARY_ACCOUNT_NO="DisplayPrimaryAccountNo";

    public static final String OMP_PAYMENT_DETAILS="PaymentDetails";

    public static final String OMP_PROCEED_ON_ZERO_AMOUNT_FAILURE="ProceedOnZeroAmountFailure";

    public static final String OMP_CAPTURE_PAYMENT="capturePayment";

    public static final String OMP_RESET_SUSPENSION_STATUS="ResetSuspensionStatus";

    public static final String OMP_RETRY="Retry";

    public static final String OMP_CALL_FOR_AUTHORIZATION="CallForAuthorization";
    
    /**
     * This value and the next two are upper-case codes, so "Closed".equals(OMP_CHARGE_CLOSED) is
     * false.
     */
    public static final String OMP_CHARGE_REQUIRES_CALL = "REQUIRES_CALL";

    public static final String OMP_CHARGE_AUTH_CODE_ACQUIRED = "AUTH_CODE_ACQUIRED";
    
    public static final String OMP_CHARGE_CLOSED = "CLOSED";
    
    public static final String OMP_ENTRY_TYPE="EntryType";

    public static final String OMP_CUSTOMER_PO_NO="CustomerPoNo";
    
    public static final String OMP_GET_CHARGE_TRANSACTION_LIST_API = "getChargeTransactionList";
    
    public static final String OMP_VOID_CHARGE_TRANSACTION_API = "voidChargeTransaction";
    
    public static final String OMP_DO_NOT_INCLUDE_ALREADY_VOIDED_OR_REFUNDED = "DoNotIncludeAlreadyVoidedOrRefunded";
    
    /**
     * The four void transaction codes are single upper-case letters, "V", "R", "C" and "S", all
     * distinct; lower-case input such as "v" equals none of them.
     */
    public static final String OMP_VOID_TRANSACTION_VOID = "V";
    
    public static final String OMP_VOID_TRANSACTION_FORCED_REFUND= "R";
    
    public static final String OMP_VOID_TRANSACTION_CLOSED = "C";
    
    public static final String OMP_VOID_TRANSACTION_SUBMITTED = "S";
    
    public static final String OMP_INCLUDE_SAME_STATUS_IN_DERIVED_ORDER = "IncludeSameStatusInDerivedOrder";
    
    public static final String OMP_DEMAND_TAG = "Demand";
    public static final String OMP_FIND_INVENTORY_API = "findInventory";
    public static final String OMP_RESERVE_AVAILABLE_INVENTORY_API = "reserveAvailableInventory";
    public static final String OMP_ITEMS_TAG = "Items";
    public static final String OMP_ITEM_TAG = "Item";
    public static final String OMP_DEMAND_CHANGES_TAG = "DemandChanges";
    public static final String OMP_ORGANIZATION_CODE = "OrganizationCode";
    public static final String OMP_ORDER_LINE_QUANTITY_ADDED = "QuantityAddedToLine";
    
	/**
	 * Upper case, underscore-separated and abbreviated, unlike the call name and capitalised names
	 * after it; copy it exactly.
	 */
	public static final String OMP_IN_PERSON_ORDER_TRAN_COMPLETE = "IN_PERSON_ORDR_TRAN_COMP";	
	public static final String OMP_CHECK_ORDER_TRANSACTION_COMPLETE_API = "checkOrderTransactionComplete";
	public static final String OMP_ORDER_TRANSACTION_COMPLETE = "OrderTransactionComplete";
	public static final String OMP_ACTIVE_HOLDS_EXIST = "ActiveHoldsExist";
	public static final String OMP_PAYMENT_PROCESSING_IN_COMPLETE = "PaymentProcessingIncomplete";
	public static final String OMP_COMPLETION_IMPEDIMENTS = "CompletionImpediments";
	public static final String OMP_COMPLETION_IMPEDIMENT = "CompletionImpediment";
	/**
	 * Ends with OMP_COMPLETION_IMPEDIMENTS's value, so an endsWith test on "CompletionImpediments"
	 * matches both.
	 */
	public static final String OMP_ADDITIONAL_COMPLETION_IMPEDIMENTS = "AdditionalCompletionImpediments";
	public static final String OMP_IMPEDIMENT_TYPE = "ImpedimentType";
	public static final String OMP_IMPEDIMENT_VALUE = "ImpedimentValue";
	/**
	 * "HOLD", "VIOLATION" and "PAYMENT" are distinct upper-case codes with no common prefix,
	 * unlike the capitalised "ImpedimentType" name.
	 */
	public static final String OMP_IMPEDIMENT_TYPE_HOLD = "HOLD";
	public static final String OMP_IMPEDIMENT_TYPE_VIOLATION = "VIOLATION";	
	public static final String OMP_IMPEDIMENT_TYPE_PAYMENT = "PAYMENT";
	public static final String OMP_LIGHT_INVOICE = "LightInvoice";

	/**
	 * "CARRY" and "PICK" do not spell out the names' CASH_AND_CARRY or PICK_UP, so compare with
	 * the constants, not the longer phrases.
	 */
	public static final String OMP_DELIVERY_METHOD_CASH_AND_CARRY = "CARRY";
	
	public static final String OMP_DELIVERY_METHOD_PICK_UP = "PICK";
	
	
	/**
	 * The value "QUOTE_PREVENT_AUTO_PRICING_RULE" does not follow the name; the next constant,
	 * "Pricing", is a plain capitalised word.
	 */
	public static final String OMP_SUPPRESS_AUTOMATIC_RULE_EXECUTION = "QUOTE_PREVENT_AUTO_PRICING_RULE";
	public static final String OMP_RULE_GROUP_PRICING = "Pricing";
	
	/**
	 * This value and OMP_PRMS_INTEGRATION_PROG_ID hold the same text, so equals between them is
	 * true; the two EDGE constants further down are set up the same way.
	 */
	public static final String OMP_PRMS_INTEGRATION_USER = "PRMSIntegrationUser";
	
	public static final String OMP_PRMS_INTEGRATION_PROG_ID = "PRMSIntegrationUser";


    /*** API Rule names ***/
    
    public static final String OMP_RULE_VALIDATE_DRAFT_ORDER="VALIDATE_DRAFT_ORDER"; 

	public static final String OMP_RECALCULATE_OVERALL_STATUS_ATTRIBUTE = "RecalculateOverallStatusAttribute";
	public static final String OMP_VALIDATE_EXTERNAL_COUPONS = "ValidateExternalCoupons";
	
	/**
	 * "ADD" and "REMOVE" are upper case and do not equal OMP_MODIFY's "Modify" or OMP_DELETE's
	 * "Delete".
	 */
	public static final String OMP_MANUAL_ADJUSTMENT_OPERATION_ADD = "ADD";
	public static final String OMP_MANUAL_ADJUSTMENT_OPERATION_REMOVE = "REMOVE";
	//constants for Returns UI
	public static final String OMP_RETURN_POLICY_VIOLATIONS = "ReturnPolicyViolations";
	public static final String OMP_RETURNABLE_QTY = "ReturnableQty";
	
	public static final String OMP_DETERMINE_ORDERS_FOR_RETURN = "DetermineOrdersForReturn";
	
	/**
	 * The value is "SegregateBlindRefund"; the next code, "BLINDRETURNLINE", has no separators, so
	 * "BLIND_RETURN_LINE" would not equal it.
	 */
	public static final String OMP_SEGREGATE_REFUND_TO_BLIND_RETURN = "SegregateBlindRefund";
	public static final String OMP_BLIND_RETURN = "BLINDRETURNLINE";
	
	public static final String OMP_CHARGE_NAME_DETAILS_XMLNAME = "ChargeNameDetails" ;
	public static final String OMP_CHARGE_CATEGORY_DETAILS_XMLNAME = "ChargeCategoryDetails"; 

	public static final String OMP_CALLING_SELLER_ORG_CODE = "CallingSellerOrganizationCode"; 
	/**
	 * This value ends with OMP_ENTERPRISE_CODE's "EnterpriseCode", and the seller value above ends
	 * with OMP_ORGANIZATION_CODE's "OrganizationCode", so suffix matching merges each pair.
	 */
	public static final String OMP_CALLING_ENTERPRISE_CODE = "CallingEnterpriseCode"; 
	
	public static final String OMP_REDUCE_VOIDED_AMOUNT_FROM_MAX_CHARGE_LIMIT = "ReduceVoidedAmountFromMaxChargeLimit";
	public static final String OMP_ENABLE_BUNDLE_HANGOFF_PROPAGATION = "EnableBundleHangoffPropagation";
	
	public static final String OMP_NUMBER_INVENTORY_ACTIVITIES_PROCESSED = "NumInvActivitiesProcessed";
	/**
	 * These three names end in EXTN_KEY but their values spell "ExtensionKey" in full, e.g.
	 * "OrderLineExtensionKey"; none of the three values is a prefix of another.
	 */
	public static final String YFS_ORDER_HEADER_EXTN_KEY = "OrderHeaderExtensionKey";
	public static final String YFS_ORDER_LINE_EXTN_KEY = "OrderLineExtensionKey";
	public static final String YFS_OPPORTUNITY_EXTN_KEY = "OpportunityExtensionKey";
	public static final String OMP_EXTERNALLY_DEFINED_REASON_CODE = "ExternallyDefinedReasonCode";

	/**
	 * Both codes end in "LVL_MTR", "DIST_GRP_LVL_MTR" and "NODE_LVL_MTR", so a suffix test on that
	 * text matches both.
	 */
	public static final String OMP_COMMON_CODE_DIST_GRP_FOR_GRP_LEVEL_MONITORING = "DIST_GRP_LVL_MTR";
	public static final String OMP_COMMON_CODE_DIST_GRP_FOR_NODE_LEVEL_MONITORING = "NODE_LVL_MTR";

	/**
	 * These "Get" values begin with an upper-case G, unlike lower-case call names such as
	 * "getPaymentType"; "getCoupons" would not equal this one.
	 */
	public static final String OMP_GET_COUPONS = "GetCoupons";
	public static final String OMP_GET_ORDER_RULES = "GetOrderRules";
	public static final String OMP_GET_SHIPPING_RULES = "GetShippingRules";
	public static final String OMP_IS_ALREADY_APPLIED = "IsAlreadyApplied";
	public static final String OMP_MAXIMUM_RECORDS = "MaximumRecords";
	public static final String OMP_PAYMENT_TYPE_LIST = "PaymentTypeList";
	
	public static final String OMP_EDGE_INTEGRATION_USER = "EdgeIntegrationUser";
	public static final String OMP_EDGE_INTEGRATION_PROG_ID = "EdgeIntegrationUser";
		
	public static final String OMP_IS_SMART_SOURCING_ALLOWED = "IsSmartSourcingAllowed";
	/**
	 * A dotted lower-case key starting "yfs.", as are several further down; equals compares every
	 * character, dots included.
	 */
	public static final String OMP_RTAM_ACTIVITY_PROCESS_RELATED_ITEMS_WITHIN_ITEM = "yfs.rtam.activityMode.processRelatedItemsWithItem";

	public static final String OMP_VALIDATE_REFERENCES = "ValidateReferences";
	
	public static final String OMP_PROMOTION_CHANGED_EVENT_ID = "PROMOTION_CHANGED";
	
	public static final String OMP_PROMISING_READ_AVAILABILITY_ACROSS_LINES = "yfs.promising.ReadAvailabilityAcrossLines";
	
	/**
	 * The name abbreviates to SUPP_DERIV_UPD while the value is "SuppressDerivedFromLineUpdate".
	 */
	public static final String OMP_SUPP_DERIV_UPD = "SuppressDerivedFromLineUpdate";
    
    /**
     * These values spell "Additional" in full; the list value is the item value plus "s" and the
     * total, summary and key values append one word, so a startsWith test on "AdditionalLinePrice"
     * matches all five.
     */
    public static final String OMP_ADDNL_LINE_PRICES = "AdditionalLinePrices";
    
    public static final String OMP_ADDNL_LINE_PRICE = "AdditionalLinePrice";
    
    public static final String OMP_ADDNL_LINE_PRICE_TOTAL = "AdditionalLinePriceTotal";
    
    public static final String OMP_ADDNL_LINE_PRICE_SUMMARY = "AdditionalLinePriceSummary";
    
    public static final String OMP_ADDNL_LINE_PRICE_KEY = "AdditionalLinePriceKey";
    
    /**
     * Unlike its neighbours this value abbreviates the word as "Addnl", the same as the constant
     * name.
     */
    public static final String OMP_AMOUNT_FROM_ADDNL_LINE_PRICES = "AmountFromAddnlLinePrices";
    
    public static final String OMP_LINE_PRICE_FREQUENCY_LIST = "LinePriceFrequencyList";
    
    public static final String OMP_LINE_PRICE_FREQUENCY = "LinePriceFrequency";
    
    public static final String OMP_PRICE_TYPE_SUMMARY_LIST = "PriceTypeSummaryList";
    
    public static final String OMP_PRICE_TYPE_SUMMARY = "PriceTypeSummary";
    
    /**
     * Upper case with a hyphen, so "NON_RECURRING" with an underscore would not equal it.
     */
    public static final String OMP_NON_RECURRING = "NON-RECURRING";
    
    public static final String OMP_TOTAL = "Total";
    
    public static final String OMP_ADDNL_LINE_PRICE_EXTENDED_PRICE = "ExtendedPrice";

	/**
	 * The value "OrderStatus" starts OMP_ORDER_STATUS_TRAN_QUANTITY's "OrderStatusTranQuantity",
	 * so only equals tells the two apart.
	 */
	public static final String OMP_STATUS_ELEMENT = "OrderStatus";
	
	public static final String OMP_SOLVER_MAX_CHOICE_FAILURE = "yfs.solver.MaxChoiceFailures";
	
	public static final String OMP_PROMISING_GENERATE_SOLUTIONS_WITH_MORE_BACKORDERED_QTY = "yfs.promising.GenerateSolutionsWithMoreBackorderedQuantity";
	
	/**
	 * This value starts "yfs.promsing.", not the "yfs.promising." of its neighbours, so
	 * startsWith("yfs.promising.") is false for it; use the constant rather than retyping the key.
	 */
	public static final String OMP_PROMISING_GENERATE_SOLUTIONS_WITH_MORE_SHIPMENTS_IF_COST_ENABLED = "yfs.promsing.GenerateSolutionsWithMoreShipmentsWhenLandedCostEnabled";
	
	public static final String OMP_PROMISING_HRS_OF_SUPPLY_FOR_ZERO_CURRENT_AVAILABLE_QTY = "yfs.promising.HoursOfSupplyForZeroAvailableSupply"; 
	
	/**
	 * Unlike the "yfs.promising." keys before it, this key has only "yfs." and the setting name,
	 * with no middle segment.
	 */
	public static final String OMP_PROPERTY_RTAM_BALANCE_SHORTAGE_ACROSS_NODES = "yfs.balanceShortageAcrossNodes";
	/**
	 * Declared "public final static", not "public static final"; modifier order has no effect, and
	 * in an interface all three are implicit anyway.
	 */
	public final static String OMP_EDGE_CHANGEORDER_FOR_PAYMENT_METHOD = "EdgeDeploymentInvokeChangeOrderForPaymentMethod";
	public final static String OMP_EDGE_CHANGEORDERSTATUS_FOR_RETURN = "EdgeDeploymentInvokeChangeOrderStatusForReturn";

}
