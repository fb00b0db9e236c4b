/*
 * Collects the string names used by the work order code: status names, API names, and XML element
 * and attribute names for work orders, activities, appointments, components, serials, inventory
 * and costing. Because it extends YCPLiterals, a class that implements this interface sees both
 * sets of constants under one name. Every value here is a compile-time String constant, so Java
 * copies it into each class that reads it. Changing a value therefore needs those classes to be
 * recompiled, and any comparison against XML text must match the case exactly.
 */
package com.pelmevel.shared.vas;

import com.pelmevel.shared.ycp.YCPLiterals;

/**
 * Fields of an interface are implicitly public, static and final, so each constant below is shared
 * by every implementor and reachable by its simple name through a static import.
 */
public interface VASLiterals extends YCPLiterals
{
	// Work Order Status
	public static final String VAS_STATUS_CREATED = "Created";
	/**
	 * These are work order states as text; VASStatusDefns holds same-named states as numeric codes
	 * such as 1100, and nothing in this file maps one form to the other.
	 */
	public static final String VAS_STATUS_CONFIRMED = "Confirmed";
	public static final String VAS_STATUS_CANCELLED = "Cancelled";

	// API Names
	
	
	public static final String VAS_ALLOCATE_WORK_ORDER_API = "allocateWorkOrder";
	/**
	 * API names start lower case, unlike the element and attribute names that follow, and each
	 * must be spelled exactly as here wherever it is used as a key.
	 */
	public static final String VAS_CANCEL_WORK_ORDER_API = "cancelWorkOrder";
	public static final String VAS_CHANGE_WORK_ORDER_STATUS_API = "changeWorkOrderStatus";
	public static final String VAS_CONFIRM_WORK_ORDER_ACTIVITY_API = "confirmWorkOrderActivity";
	public static final String VAS_CONFIRM_WORK_ORDER_API = "confirmWorkOrder";
	public static final String VAS_CREATE_WORK_ORDER_API = "createWorkOrder";
	public static final String VAS_GET_WORK_ORDER_ACTIVITY_LIST_API = "getWorkOrderActivityList";
	public static final String VAS_GET_WORK_ORDER_ALLOC_CONS_LIST_API = "getWorkOrderAllocConsList";
	public static final String VAS_GET_WORK_ORDER_DETAILS_API = "getWorkOrderDetails";
	public static final String VAS_GET_WORK_ORDER_LIST_API = "getWorkOrderList";
	public static final String VAS_MODIFY_WORK_ORDER_API = "modifyWorkOrder";
	public static final String VAS_RELEASE_WORK_ORDER_API = "releaseWorkOrder";

	// Element and Attribute Names

	// Barcode

	public static final String VAS_BARCODE_ELIGIBLE_ACTIVITY_CODE = "EligibleActivityCode";

	// ConfirmWorkOrderActivity
	public static final String VAS = "VAS";
	/**
	 * VAS_WORK_ORD_ACT_DTLS and VAS_WORK_ORD_ACT_DTL differ only by a trailing s, as do several
	 * later pairs, so choosing the wrong one of a pair reads a different element.
	 */
	public static final String VAS_ACTIVITY_CODE = "ActivityCode";
	public static final String VAS_AUTO_ALLOCATE = "AutoAllocate";
	public static final String VAS_AUTO_RELEASE = "AutoRelease";
	public static final String VAS_RES_POOL_CONSMPTN_DTLS = "ResPoolConsmptnDtls";
	public static final String VAS_QUANTITY_BEING_CONFIRMED = "QuantityBeingConfirmed";
	public static final String VAS_WORK_ORD_ACT_DTL = "WorkOrderActivityDtl";
	public static final String VAS_WORK_ORD_ACT_DTLS = "WorkOrderActivityDtls";

	// GetWorkOrderActivityList
	public static final String VAS_WORK_ORDER = "WorkOrder";
	public static final String VAS_WORK_ORDER_ACTIVITIES = "WorkOrderActivities";
	public static final String VAS_WORK_ORDER_ACTIVITY_INSTRS = "WorkOrderActivityInstructions";
	public static final String VAS_WORK_ORDER_APPOINTMENTS = "WorkOrderAppointments";
	public static final String VAS_WORK_ORDER_APPOINTMENT = "WorkOrderAppointment";
	public static final String VAS_WORK_ORDER_ALLOCATION_RULE = "WorkOrderAllocationRule";
	public static final String VAS_WORK_ORDER_BASE_DROP_STATUS = "BaseDropStatus";

	/**
	 * EnterpriseCode here is the same string as VAS_ENTERPRISE_CODE further down, so both match
	 * the same attribute, and a change to one must be copied to the other to keep them in step.
	 */
	public static final String VAS_WORK_ORDER_CASE_ID = "CaseId";
	public static final String VAS_WORK_ORDER_ENTERPRISE_CODE = "EnterpriseCode";
	public static final String VAS_WORK_ORDER_KEY = "WorkOrderKey";
	public static final String VAS_WORK_ORDER_NODE_KEY = "NodeKey";
	public static final String VAS_WORK_ORDER_NUMBER = "WorkOrderNo";
	public static final String VAS_WORK_ORDER_OPTIONS = "WorkOrderOptions";
	public static final String VAS_WORK_ORDER_PALLET_ID = "PalletId";
	/**
	 * SerialNumber is a different string from VAS_SERIAL_NO, which holds SerialNo, so the two
	 * constants are not aliases.
	 */
	public static final String VAS_WORK_ORDER_SERIAL_NO = "SerialNumber";
	public static final String VAS_WORK_ORDER_TRANSACTION_ID = "TransactionId";
	
	//Api Template
	public static final String VAS_WORK_ORDER_ACTIVITY_LOCATION_ID = "ActivityLocationId";
	/**
	 * Constant names and values need not line up: VAS_WORK_ORDER_TASK_LIST holds only Task.
	 */
	public static final String VAS_WORK_ORDER_TASK_LIST ="Task";
	public static final String VAS_WORK_ORDER_TARGET_LOCATION_ID ="TargetLocationId";
	public static final String VAS_WORK_ORDER_SOURCE_LOCATION_ID ="SourceLocationId";
	public static final String VAS_WORK_ORDER_INVENTORY="Inventory";
	public static final String VAS_WORK_ORDER_ITEM = "Item";
	public static final String VAS_WORK_ORDER_MOVE_REQUEST="MoveRequrest";
	public static final String VAS_WORK_ORDER_MOVE_REQUEST_LINES = "MoveRequestLines";
	public static final String VAS_WORK_ORDER_MOVE_REQUEST_LINE = "MoveRequestLine";
	public static final String VAS_WORK_ORDER_REQUEST_QUANTITY = "RequestQuantity";
	public static final String VAS_WORK_ORDER_RELEASE="Release";
	/**
	 * This value starts lower case like the API names at the top, although it sits among element
	 * and attribute names.
	 */
	public static final String VAS_WORK_ORDER_GET_PUTAWAY_LOCATIONS="getPutawayLocations";
	public static final String VAS_WORK_ORDER_PUTAWAY_REFERENCES="PutawayReferences";
	public static final String VAS_WORK_ORDER_FROM_ACTIVITY_GROUP = "FromActivityGroup";
	public static final String VAS_WORK_ORDER_FOR_ACTIVITY_CODE = "ForActivityCode";
	public static final String VAS_WORK_ORDER_INVENTORY_ITEM = "InventoryItem";
	
	public static final String VAS_WORK_ORDER_SOURCE = "Source";
	public static final String VAS_WORK_ORDER_SUGGESTION = "Suggestion";
	public static final String VAS_WORK_ORDER_DESTINATION = "Destination";
	/**
	 * LocationId is also the value of VAS_LOCATION_ID, so either constant matches the same
	 * attribute.
	 */
	public static final String VAS_WORK_ORDER_LOCATION_ID = "LocationId";
	
   // Component List Template
   public static final String VAS_CHECK_INVENTORY = "CheckInventory";

   public static final String VAS_WORK_ORDER_COMPONENTS = "WorkOrderComponents";
   public static final String VAS_WORK_ORDER_COMPONENT = "WorkOrderComponent";
   public static final String VAS_WORK_ORDER_IGNORE_RUN_QTY = "IgnoreRunQuantity";

   public static final String VAS_WORK_ORDER_PROPOGATE_DOWNWARD = "PropogateDownward";
   
   public static final String VAS_WORK_ORDER_STATUS = "Status";
   
   public static final String VAS_RECEIVING_NODE = "ReceivingNode";
   /**
    * ChildLPN and ParentLPN keep LPN in upper case, and a case-sensitive match needs it exactly
    * so.
    */
   public static final String VAS_WORK_ORDER_CHILD_LPN = "ChildLPN";
   public static final String VAS_WORK_ORDER_PARENT_LPN = "ParentLPN";
   // Inventory Item Key
   public static final String VAS_ITEM_ID = "ItemID";
   public static final String VAS_ORGANIZATION_CODE = "OrganizationCode";
   public static final String VAS_NODE = "Node";
   /**
    * UnitOfMeasure and Uom on the next line are separate strings, and nothing here relates one to
    * the other.
    */
   public static final String VAS_UNIT_OF_MEASURE = "UnitOfMeasure";
   public static final String VAS_UOM = "Uom";
   
   // Serials
   public static final String VAS_SERIAL_DETAIL = "SerialDetail";
   public static final String VAS_COMPONENT_SERIAL_LIST = "ComponentSerialList";


   public static final String VAS_REQUESTED_WEIGHT="RequestedWeight";
   public static final String VAS_REQUESTED_VOLUME="RequestedVolume";
   public static final String VAS_RELEASE_ALLOWED = "ReleaseAllowed";
   public static final String VAS_NOT_INVOKED_FROM_LISTENER = "NotInvokedFromListener";

   

   
   public static final String VAS_INVENTORY_PARAMETERS = "InventoryParameters";
   public static final String VAS_TAG_CONTROL_FLAG = "TagControlFlag";
   public static final String VAS_TIME_SENSTITIVE = "TimeSensitive";
   /**
    * The value carries an Is prefix that the constant name lacks.
    */
   public static final String VAS_SERIAL_TRACKED = "IsSerialTracked";
   /**
    * The constant name is singular, but it holds the plural value Translations.
    */
   public static final String VAS_TRANSLATION = "Translations";
   public static final String VAS_TOTAL_NUMBER_OF_RECORDS = "TotalNumberOfRecords";
   public static final String VAS_QUANTITY = "Quantity";
   public static final String VAS_INVENTORY_TAG_VALUES = "InventoryTagValues";
   /**
    * Compare VAS_NUM_SERIALS near the end, whose value spells out NumberOfSerials instead of Num.
    */
   public static final String VAS_NUM_SECONDARY_SERIALS = "NumSecondarySerials";
   


   public static final String VAS_PRIMARY_INFORMATION="PrimaryInformation";
   public static final String VAS_CALLING_ORGANIZATION_CODE = "CallingOrganizationCode";
   public static final String VAS_SERIAL = "Serial";
   public static final String VAS_INVENTORY_ITEM_KEY="InventoryItemKey";
   public static final String VAS_PARENT_SERIAL_KEY="ParentSerialKey";
   public static final String VAS_ITEM_KEY="ItemKey";
   public static final String VAS_WORK_ORDER_TAG = "WorkOrderTag";
   public static final String VAS_WORK_ORDER_COMPONENT_KEY = "WorkOrderComponentKey";
   public static final String VAS_WORK_ORDER_COMPONENT_TAG = "WorkOrderComponentTag";
   
   // Service Provider
   public static final String VAS_SHIP_BY_DATE = "ShipByDate";
   public static final String VAS_TAG_DETAIL = "TagDetail";
   public static final String VAS_SECONDARY_SERIAL= "SecondarySerial";
   public static final String VAS_PRODUCT_CLASS="ProductClass";
   public static final String VAS_GLOBAL_SERIAL_KEY = "GlobalSerialKey";
   /**
    * Each numbered value is VAS_SECONDARY_SERIAL followed by a digit. For example, SecondarySerial
    * plus 3 gives SecondarySerial3, which equals VAS_SECONDARY_SERIAL_3. Only the digits 1 through
    * 9 are defined, so a name built for 10 has no constant here.
    */
   public static final String VAS_SECONDARY_SERIAL_1 = "SecondarySerial1";
   public static final String VAS_SECONDARY_SERIAL_2 = "SecondarySerial2";
   public static final String VAS_SECONDARY_SERIAL_3 = "SecondarySerial3";
   public static final String VAS_SECONDARY_SERIAL_4 = "SecondarySerial4";
   public static final String VAS_SECONDARY_SERIAL_5 = "SecondarySerial5";
   public static final String VAS_SECONDARY_SERIAL_6 = "SecondarySerial6";
   public static final String VAS_SECONDARY_SERIAL_7 = "SecondarySerial7";
   public static final String VAS_SECONDARY_SERIAL_8 = "SecondarySerial8";
   public static final String VAS_SECONDARY_SERIAL_9 = "SecondarySerial9";
   public static final String VAS_CONTAINER_WORK_ORDER = "ContainerWorkOrder";
   /**
    * Quantity, RequestQuantity, QuantityBeingConfirmed and ConfirmableQuantity are four distinct
    * strings in this file, and each one selects a different attribute.
    */
   public static final String VAS_CONFIRMABLE_QTY= "ConfirmableQuantity";
   public static final String VAS_ORDER_LINE= "OrderLine";


   public static final String VAS_START_TIME_STAMP = "StartTimeStamp";
   public static final String VAS_END_TIME_STAMP = "EndTimeStamp";
   
   
   // Work Order Monitor
   
    public static final String VAS_WORK_ORDER_MONITOR_XML_ENTITY_NAME = "WorkOrderMonitor" ;
   
	/**
	 * All three hour-count values share the NumOf prefix, even where the constant name drops OF.
	 */
	public static final String VAS_NUM_OF_HOURS_TILL_APPOINTMENT = "NumOfHoursTillAppointment";
	public static final String VAS_NUM_OF_HOURS_AFTER_APPOINTMENT = "NumOfHoursAfterAppointment";
	public static final String VAS_NUM_HOURS_AFTER_LAST_EXECUTION = "NumOfHoursAfterLastExecution";

	
	// Appointments and reason codes
	public static final String VAS_ACCEPT_APPOINTMENT="AcceptAppointment";
	public static final String VAS_OVERRIDE_CAPACITY_CHECK="OverrideCapacityCheck";
	public static final String VAS_ATTEMPT_SUCCESSFULL="AttemptSuccessful";
	public static final String VAS_ATTEMPT_FAILED="AttemptFailed";
	
	public static final String VAS_REASON_CODE_DESCRIPTION="ReasonCodeDescription";
	public static final String VAS_PRE_CALL_STATUS_DESCRIPTION="PreCallStatusDescription";
	public static final String VAS_APPOINTMENT_STATUS_DESCRIPTION="ApptStatusDescription";
	/**
	 * Code-type values are upper case with underscores, unlike the names around them. The cancel
	 * reason type is WORK_ORD_CANCEL_RSN, which abbreviates ORDER where the modification reason
	 * type does not, and lookups must use these values exactly.
	 */
	public static final String VAS_CODE_TYPE_WORK_ORDER_MOD_RSN="WORK_ORDER_MOD_RSN";
	public static final String VAS_CODE_TYPE_WORK_ORDER_CANCEL_RSN="WORK_ORD_CANCEL_RSN";
	public static final String VAS_CODE_TYPE_PRE_CALL_STATUS="PRE_CALL_STATUS";
	public static final String VAS_CODE_TYPE_APPOINTMENT_STATUS="APPOINTMENT_STATUS";
	public static final String VAS_SERVICE_ITEM_DESCRIPTION="ServiceItemDescription";
	public static final String VAS_ITEM_DESCRIPTION="ItemDescription";
	public static final String VAS_ITEM_SHORT_DESCRIPTION="ItemShortDescription";
	
    public static final String VAS_WORK_ORDER_STATUS_AUDIT="WorkOrderStatusAudit";
    public static final String VAS_AUDIT_TRANSACTION_ID = "AuditTransactionId";
    public static final String VAS_PROVIDER_ORG_CODE = "ProviderOrganizationCode";
    public static final String VAS_WORK_ORDER_APPT_KEY = "WorkOrderApptKey";
    /**
     * ApptSeq and CurrentApptSeq, held by VAS_CURRENT_APPT_SEQ, are separate attribute names.
     */
    public static final String VAS_APPT_SEQ = "ApptSeq";
    public static final String VAS_APPT_STATUS = "ApptStatus";
	
	// Work Order Costing
	public static final String VAS_ALL_PRODUCTS_DELIVERED = "AllProductsDelivered";
	public static final String VAS_ALL_SERVICES_COMPLETE  = "AllServicesComplete";
	
	/**
	 * Service line and product delivery names come in list and entry pairs that differ by a
	 * trailing s, or by ies versus y.
	 */
	public static final String VAS_WORK_ORDER_SERVICE_LINES = "WorkOrderServiceLines";
	public static final String VAS_WORK_ORDER_SERVICE_LINE = "WorkOrderServiceLine";

	public static final String VAS_WORK_ORDER_PROD_DELIVERIES = "WorkOrderProdDeliveries";
	public static final String VAS_WORK_ORDER_PROD_DELIVERY = "WorkOrderProdDelivery";
	
	
	// Create Work Order Agent input XML
	public static final String VAS_CURRENT_APPT_SEQ = "CurrentApptSeq";
	public static final String VAS_CONSIDER_SUPPLEMENTAL_CAPACITY = "ConsiderSupplementalCapacity";
	public static final String VAS_VALIDATE_PLANNING = "ValidatePlanning";
	
	public static final String VAS_IS_WORK_ORDER_CONTAINER_FLAG="IsWorkOrderContainerFlag";

	/**
	 * The constant ends in LIST, but its value is Audits.
	 */
	public static final String VAS_AUDIT_LIST = "Audits";
	
	/**
	 * This has the same value as VAS_WORK_ORDER_LOCATION_ID, so the two are interchangeable when
	 * matching.
	 */
	public static final String VAS_LOCATION_ID = "LocationId";
	public static final String VAS_ACTIVITY_GROUP_ID = "ActivityGroupId";
	
	/**
	 * This has the same value as VAS_WORK_ORDER_ENTERPRISE_CODE.
	 */
	public static final String VAS_ENTERPRISE_CODE = "EnterpriseCode";
	public static final String VAS_SERIAL_NO = "SerialNo";
	public static final String VAS_PARENT_SERIAL_NO = "ParentSerialNo";
	public static final String VAS_NUM_SERIALS = "NumberOfSerials";
	public static final String VAS_LOAD_WO_FROM_CACHE = "LoadWoFromCache";
	
}
