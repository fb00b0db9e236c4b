/*
 * Declares shared string and integer constants as an interface that extends YCPLiterals: element
 * and attribute names, API names, flag values, type codes and status codes. A class implementing
 * or naming the interface sees these alongside the inherited constants. Every field is implicitly
 * public, static and final. Because each is a compile-time constant, its value is copied into the
 * classes that use it, so changing one means recompiling them. Several names share one value, and
 * callers that match on the value cannot tell those apart.
 */
package com.pelmevel.shared.ysc;

import com.pelmevel.shared.ycp.YCPLiterals;

/**
 * This interface contains literals which are used across
 * the application.
 */
public interface YSCLiterals extends YCPLiterals {

	// General
	public static final String YSC_YES = "Y";
	/**
	 * Paired with YSC_YES as the two flag values; comparisons are case-sensitive, so a lowercase
	 * "n" matches neither.
	 */
	public static final String YSC_NO = "N";


	/**
	 * Like every string here, these are matched exactly, so spelling and case in callers'
	 * documents must agree with the value.
	 */
	public static final String YSC_DEMAND_DATE ="DemandDate";
	public static final String YSC_BACKLOG ="Backlog";


	public static final String YSC_GROUP_BY_ATTRIBUTES = "GroupByAttributes";
	public static final String YSC_GROUP_BY_ATTRIBUTE = "GroupByAttribute";
	/**
	 * The value is "TransactionTotals", without the "al" of the constant's name, so search code by
	 * the value rather than by the name.
	 */
	public static final String YSC_TRANSACTIONAL_TOTALS = "TransactionTotals";
	public static final String YSC_TRANSACTIONAL_TOTAL = "TransactionTotal";
	public static final String YSC_NUM_SHIPMENTS = "NumberOfShipments";
	public static final String YSC_NUM_HOURS = "NumberOfHours";
	public static final String YSC_CONFIRMED = "Confirmed";
	public static final String YSC_AUDIT_ELEMENT = "Audit";


	public static final String YSC_DEMAND_VALUE = "DemandValue";
	public static final String YSC_CRITERIA_ELEMENT = "Criteria";
	/**
	 * A lower-camel value, unlike the capitalized element names beside it.
	 */
	public static final String YSC_CONFIRM_DEMAND_PLANNING_COMPLETION = "confirmDemandPlanningCompletion";

	/**
	 * The value is "Tasks", not "TaskList", despite the constant's name.
	 */
	public static final String YSC_TASK_LIST_ELEMENT = "Tasks";
	public static final String YSC_SOURCE_ELEMENT = "Source";
	public static final String YSC_TARGET_ELEMENT = "Target";
	public static final String YSC_LOCATION_ID = "LocationId";
	public static final String YSC_ADJUST_LOCATION_INVENTORY = "AdjustLocationInventory";
	public static final String YSC_COMPLETED = "Completed";
	public static final String YSC_PLANNED_DATE_TYPE = "PlannedDateType";
	public static final String YSC_PLANNED_DATE = "PlannedDate";
	public static final String YSC_TASK_REFERENCES_ELEMENT = "TaskReferences";

	/**
	 * These four carry no YSC_ prefix, so a search for that prefix will not find them.
	 */
	public static final String EQUIPMENT_TYPE				= "EquipmentType";
	public static final String WAVE_NO			= "WaveNo";
	public static final String EQUIPMENT_ID			= "EquipmentId";
	public static final String EQUIPMENT_LOCATION_ID = "EquipmentLocationId";
	
	public static final String YCP_CUSTOMER_ASSIGNMENT     = "CustomerAssignment";

	public static final String YSC_CUSTOMER_INHERIT_FROM_PARENTS = "InheritFromParents";
	public static final String YSC_CUSTOMER_IS_INHERITED = "IsInherited";

    // Data Synchronizer
    public static final String YSC_IS_SYNC_REQUIRED = "IsSyncRequired";
    /**
     * The value is the attribute name "NumDaysToExecute", not a number of days.
     */
    public static final String YSC_AGENT_NUM_DAYS_TO_EXECUTE = "NumDaysToExecute";

    // Activity Configuration
    public static final String YSC_ACTIVITY_GROUP_ID = "ActivityGroupId";
    public static final String YSC_ENTERPRISE_CODE = "EnterpriseCode";
    // Team Management
    public static final String YSC_DELETE_CHILD_TEAM_ASSGN = "DeleteChildTeamAssignments";
    
    /**
     * YSC_EFFECTIVE_PERIOD_HAS_DATE_OVERRIDES has the same value as
     * YSC_CARRIER_SERVICE_HAS_DATE_OVERRIDES below, so both name one attribute.
     */
    public static final String YSC_EFFECTIVE_PERIOD_IS_CURRENT              = "IsCurrentlyInEffect";
    public static final String YSC_EFFECTIVE_PERIOD_HAS_DATE_OVERRIDES      = "HasDateOverrides";
    
 // Carrier Service Schedule Override
    public static final String YSC_MANAGE_CARRIER_SERVICE_SCHEDULE_OVERRIDE_API_NAME = "manageCarrierServiceOverride";
    public static final String YSC_DELETE_CARRIER_SERVICE_SCHEDULE_OVERRIDE_API_NAME = "deleteCarrierServiceOverride";

// Carrier Service Schedule 
   public static final String YSC_MANAGE_CARRIER_SERVICE_SCHEDULE_API_NAME = "manageCarrierServiceSchedule"	;
   public static final String YSC_CARRIER_SERVICE_OVERRIDE_LIST = "CarrierServiceOverrideList";
   public static final String YSC_CARRIER_SERVICE_OVERRIDE	    = "CarrierServiceOverride";    
   public static final String YSC_CARRIER_SERVICE_OVERRIDE_KEY = "CarrierServiceOverrideKey";
   public static final String YSC_CARRIER_SERVICE_HAS_DATE_OVERRIDES = "HasDateOverrides";
   /**
    * Spelled "Shipnode" with a lowercase n; since matching is case-sensitive, "ShipNodeKey" would
    * not match.
    */
   public static final String YSC_SHIPNODE_KEY = "ShipnodeKey";
   
 //Carrier Service Pickup Schedule Override
    public static final String YSC_MANAGE_CARRIER_SERVICE_PICKUP_SCHEDULE_OVERRIDE_API_NAME = "manageNodeCarrierServicePickupOverride";
    /**
     * Unlike the carrier service schedule API names above, these values put "Node" right after the
     * verb.
     */
    public static final String YSC_DELETE_CARRIER_SERVICE_PICKUP_SCHEDULE_OVERRIDE_API_NAME = "deleteNodeCarrierServicePickupOverride";

 // Carrier Service Pickup Schedule 
    public static final String YSC_MANAGE_CARRIER_SERVICE_PICKUP_SCHEDULE_API_NAME = "manageNodeCarrierServicePickupSchedule"	;
    public static final String YSC_CARRIER_SERVICE_PICKUP_OVERRIDE_LIST = "NodeCarrierServicePickupOverrideList";
    /**
     * One name per weekday, Sunday through Saturday, seven in all.
     */
    public static final String YSC_SUNDAY_PICKUP                           = "SundayPickup";    
    public static final String YSC_MONDAY_PICKUP         = "MondayPickup";    
    public static final String YSC_TUESDAY_PICKUP         = "TuesdayPickup";    
    public static final String YSC_WEDNESDAY_PICKUP         = "WednesdayPickup";    
    public static final String YSC_THURSDAY_PICKUP         = "ThursdayPickup";    
    public static final String YSC_FRIDAY_PICKUP     = "FridayPickup";    
    public static final String YSC_SATURDAY_PICKUP    = "SaturdayPickup";  
   
    /**
     * The only entry here with a YFS_ prefix, and its value is uppercase.
     */
    public static final String YFS_ITEM_PURPOSE = "ITEM";
    
    /**
     * Five data type codes, all uppercase, so a lowercase type string matches none of them.
     */
    public static final String YSC_ATTRIBUTE_DATA_TYPE_BOOLEAN = "BOOLEAN"; 
    public static final String YSC_ATTRIBUTE_DATA_TYPE_DECIMAL = "DECIMAL"; 
    public static final String YSC_ATTRIBUTE_DATA_TYPE_INTEGER = "INTEGER"; 
    public static final String YSC_ATTRIBUTE_DATA_TYPE_TEXT = "TEXT"; 
    public static final String YSC_ATTRIBUTE_DATA_TYPE_DATE = "DATE"; 
  
   public static final String YSC_COMPUTED_ATTRIBUTE_ALLOWED_VALUE_LIST = "ComputedAttributeAllowedValueList";
    public static final String YSC_COMPUTED_ATTRIBUTE_ALLOWED_VALUE = "ComputedAttributeAllowedValue";
    /**
     * A single-character separator: splitting the path "A/B/C" on it yields the three groups "A",
     * "B" and "C".
     */
    public static final String YSC_ATTRIBUTE_GROUP_PATH_SEPERATOR = "/";
    
	public static final String YSC_INSERT_BEFORE_ELEMENT_NAME = "InsertBefore";

	/**
	 * Three action values, each with an initial capital.
	 */
	public static final String YSC_ACTION_CREATE = "Create";
	public static final String YSC_ACTION_ACTIVATE = "Activate";
	public static final String YSC_ACTION_DEACTIVATE = "Deactivate";
	/**
	 * Same value as YSC_FACT_COLONY_ID below.
	 */
	public static final String YSC_COLONY_ID = "ColonyId";

	/**
	 * YSC_TABLE_TYPE shares the value "TableType" with YSC_FACT_TABLE_TYPE below; the three table
	 * type codes that follow are uppercase.
	 */
	public static final String YSC_TABLE_TYPE_LIST = "TableTypeList";
	public static final String YSC_TABLE_TYPE = "TableType";
	public static final String YSC_TABLE_NAME = "TableName";
	public static final String YSC_TABLE_TYPE_TRANSACTION = "TRANSACTION";
	public static final String YSC_TABLE_TYPE_MASTER = "MASTER";
	public static final String YSC_TABLE_TYPE_CONFIGURATION = "CONFIGURATION";

	/**
	 * Uppercase, unlike the "ColonyId" attribute name it goes with.
	 */
	public static final String YSC_DEFAULT_COLONY_ID = "DEFAULT";

    /**
     * Two of these repeat values declared above, so they name the same attributes.
     */
    public static final String YSC_FACT_COLONY_ID = "ColonyId";
    public static final String YSC_FACT_TABLE_TYPE = "TableType";
    public static final String YSC_FACT_LOGINID = "Loginid";
    public static final String YSC_FACT_ORGANIZATION_CODE = "OrganizationCode";
    public static final String YSC_FACT_USER_ORGANIZATION_CODE = "UserOrganizationCode";
    
    public static final String YSC_LOOK_FOR_CONTACTID = "LookForContactID";
    public static final String YSC_LOOK_FOR_USERID = "LookForUserID";

	public static final String YSC_PICK_STRATEGY_APPLY_LABELS = "APPLY_LABELS";

	public static final String YSC_REGION_MATCH_GRP = "RegionMatchGrp";
	public static final String YSC_REGION_BEST_MATCH_LIST = "RegionBestMatchList";
	public static final String YSC_REGION_BEST_MATCH = "RegionBestMatch";

	public static final String YSC_NEW_TASK_CREATED_WHEN_ORIGINAL_GOT_CANCELLED = "NewTaskCreatedWhenOriginalGotCancelled";

	/**
	 * Two assignment type codes, both uppercase.
	 */
	public static final String YSC_CUSTOMER_ASSIGNMENT_TYPE_SELLER = "SELLER";
	public static final String YSC_CUSTOMER_ASSIGNMENT_TYPE_BUYER = "BUYER";

	public static final String YSC_LAST_MODIFIED_BY_USER = "LastModifiedByUser";
	// Upload Job Status
	public static final int YSC_NEW_UPLOAD_JOB_STATUS = 1000;
	/**
	 * Job status codes run from 1000 to 1005, six values, kept apart from the record status range
	 * that starts at 1100.
	 */
	public static final int YSC_WIP_UPLOAD_JOB_STATUS = 1001;
	public static final int YSC_COMPLETED_UPLOAD_JOB_STATUS = 1002;
	public static final int YSC_FAIL_UPLOAD_JOB_STATUS = 1003;
	public static final int YSC_CANCEL_UPLOAD_JOB_STATUS = 1004;
	public static final int YSC_CANCEL_SUBMITTED_UPLOAD_JOB_STATUS = 1005;

	// Upload Job Record Status
	public static final int YSC_NEW_JOB_RECORD_STATUS = 1100;
	/**
	 * Record status codes run from 1100 to 1103, four values, so no record status equals any job
	 * status.
	 */
	public static final int YSC_PASS_JOB_RECORD_STATUS = 1101;
	public static final int YSC_FAIL_JOB_RECORD_STATUS = 1102;
	public static final int YSC_CANCEL_JOB_RECORD_STATUS = 1103;

	//Upload Job Constants
	public static final String YSC_MASTER_UPLOAD_COMMON_CODE_TYPE = "UPLOADJOB";
        /**
         * The prefix ends in a slash, so a file name can be appended directly: "a.xsd" gives
         * "template/resource/masterupload/a.xsd".
         */
        public static final String YSC_MASTER_UPLOAD_DEF_SCHEMA_FILE_PATH_PREFIX = "template/resource/masterupload/";
        public static final String YSC_MASTER_UPLOAD_SCHEMA_LOCN_PROP_NAME = "SchemaLocation";
	/**
	 * These two are message texts written as sentences, not element or attribute names.
	 */
	public static final String YSC_MASTER_UPLOAD_CANCEL_ERROR_MESSAGE = "Upload Job is Cancelled";
	public static final String YSC_MASTER_UPLOAD_FILE_ATTACHMENT_MISSING_ERROR_MSG = "File Attachment Missing for Upload Job.";
	/**
	 * The default day count is the string "5", so it must be parsed before any arithmetic, just
	 * like a value read from the property named below.
	 */
	public static final String YSC_MASTER_UPLOAD_DEFAULT_PURGE_CRITERIA_DAYS = "5";
    public static final String YSC_MASTER_UPLOAD_PURGE_CRITERIA_PROPERTY_NAME = "sc.uploadjob.purge.days";

    public static final String YSC_FOP_CONFIGURATION_FILE_PROP = "FOPConfigFile";
    public static final String YSC_SELECTION_CRITERIA = "SelectionCriteria";
    public static final String YSC_TOTAL_NUM_RECORDS = "TotalNumberOfRecords";
    
    // Transaction View
    public static final String YSC_TRANS_INFORMATION = "TransactionInformation";
    public static final String YSC_TRANS_VIO_LIST = "TransactionViolationList";
    
    // Validation List
    public static final String YSC_VALIDATION_LIST = "ValidationList";
    public static final String YSC_APPROVED = "Approved";
    
    public static final String YSC_TRANS_APPROVER_LIST = "TransactionApproverList";
    public static final String YSC_APP_RESPONSE = "ApproverResponse";
    public static final String YSC_TRANS_REF_LIST = "TransactionViolationReferenceList";
    public static final String YSC_CALLING_ORG_CODE = "CallingOrganizationCode";
    public static final String YSC_CUSTOMER_DOB = "CustomerDOB";
    public static final String YSC_PAGINATE = "Paginate";
    /**
     * The only int in this block of string names.
     */
    public static final int YSC_DATA_SYNC_MAX_RECORDS = 5000;

    //Manager Override
    public static final String YSC_MGR_OVR_OVERRIDE_ALLOW = "Y";
    /**
     * Three single-letter flags. YSC_MGR_OVR_OVERRIDE_ALLOW shares "Y" with YSC_YES, so a "Y"
     * value alone does not show which of the two was meant.
     */
    public static final String YSC_MGR_OVR_OVERRIDE_DISALLOW = "Z";
    public static final String YSC_MGR_OVR_OVERRIDE_APPROVE = "X";

    public static final String YSC_PRICE_ROUNDING_METHOD = "PriceRoundingMethod";

    public static final String YSC_PRIMARY_ACCOUNT_NO = "PrimaryAccountNo";
    public static final String YSC_DISPLAY_PRIMARY_ACCOUNT_NO = "DisplayPrimaryAccountNo";

    /**
     * Together with YSC_CALLING_ORG_CODE above, these form the set of calling-organization names.
     */
    public static final String YSC_CALLING_SELLER_ORG_CODE = "CallingSellerOrganizationCode";
    public static final String YSC_CALLING_ENTERPRISE_CODE = "CallingEnterpriseCode";
      
    //Payment Config   
    public static final String YSC_COMMON_CODE_TYPE_PAYMENT_TEMPLATE_TYPE = "PAYMNT_TEMPLATE_TYPE";
   
   // Payment Card Type
    public static final String YSC_MANAGE_PAYMENT_CARD_TYPE = "managePaymentCardType";
    /**
     * Lower-camel values, verb first, in the same form as the API names above.
     */
    public static final String YSC_GET_PAYMENT_CARD_TYPE_DETAILS = "getPaymentCardTypeDetails";
    public static final String YSC_GET_PAYMENT_CARD_TYPE_LIST = "getPaymentCardTypeList";
    public static final String YSC_LIST_PAYMENT_CARD_TYPE = "listPaymentCardType";
    public static final String YSC_GET_PAYMENT_CARD_TYPE = "getPaymentCardType";
   
    // Payment Configuration
    public static final String YSC_PAYMENT_CONFIGURATION = "PaymentConfiguration";
    public static final String YSC_INHERIT_VALUES = "InheritValues";
   
  //Pricing Configuration
    public static final String YSC_RULE_GROUP_PRICING = "Pricing";
    /**
     * The two rule names differ only in their UNIT and TOTAL suffix.
     */
    public static final String YSC_RULE_PRICING_ROUNDING_TYPE_FOR_UNIT = "PRICING_ROUNDING_TYPE_UNIT";
    public static final String YSC_RULE_PRICING_ROUNDING_TYPE_FOR_TOTAL = "PRICING_ROUNDING_TYPE_TOTAL";

}
