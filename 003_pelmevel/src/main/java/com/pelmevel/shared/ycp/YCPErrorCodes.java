/*
 * Gathers error codes as string constants: each named field holds a short code such as YCP0002,
 * and any class that implements this interface, or interface that extends it, can use the names
 * without qualification. Extending YSharedErrors and PLTErrorCodes folds their constants into the
 * same namespace, so one implements clause exposes all three sets. There are no methods and no
 * mutable state; every field is a public static final String, fixed at compile time and shared by
 * all who read it.
 */
package com.pelmevel.shared.ycp;

import com.pelmevel.shared.plt.PLTErrorCodes;

/**
 * A field declared here hides any inherited field of the same simple name, so the local value wins
 * for code that refers to it through YCPErrorCodes. If YSharedErrors and PLTErrorCodes both
 * declared a name that this interface does not, an unqualified reference to it would be ambiguous
 * and would not compile.
 */
public interface YCPErrorCodes extends YSharedErrors, PLTErrorCodes {

	// Initial error message
	public static final String YCP_EXTENSION_BEFORE_CREATE_NEGOTIATION_FAILED = "YCP0002";
	public static final String YCP_GET_NEGOTIATION_NO_FAILED = "YCP0003";
	public static final String YCP_CREATE_NEGOTOIATION_FAILED = "YCP0004";
	public static final String YCP_CREATE_RESPONSE_FAILED = "YCP0005";
	public static final String YCP_CREATE_NEG_RESPONSE_FAILED = "YCP0006";
	public static final String YCP_CREATE_INI_RESPONSE_FAILED = "YCP0007";
	public static final String YCP_NEGOTIATION_UPDATE_FAILED = "YCP0008";
	public static final String YCP_NEGOTIATION_NOT_MODIFIABLE = "YCP0009";

	// create negotiation input validation error codes
	public static final String YCP_INVALID_INITIATOR_NEGOTIATOR_ORG_CODE = "YCP0010";
	public static final String YCP_INVALID_ENTERPRISE_CODE = "YCP0011";
	public static final String YCP_INVALID_INITIATOR_ORG_CODE = "YCP0012";
	public static final String YCP_INVALID_NEGOTIATOR_ORG_CODE = "YCP0013";
	public static final String YCP_INVALID_NEGOTIATOR_HEADER_KEY = "YCP0014";
	public static final String YCP_TRANSACTION_ID_BLANK = "YCP0015";

	// Create response validation error messages
	public static final String YCP_HEADER_TERMS_NEGOTIATION_ALREADY_COMPLETE = "YCP0016";
	public static final String YCP_INVALID_RESPONSE_ACTION = "YCP0017";
	public static final String YCP_MATCHING_RESPONSE_NOT_FOUND_FOR_HEADER_TERMS = "YCP0018";
	public static final String YCP_NEGOTIATION_LINE_NOT_FOUND = "YCP0019";
	public static final String YCP_LINE_TERMS_NEGOTIATION_ALREADY_COMPLETE = "YCP0020";
	public static final String YCP_MATCHING_RESPONSE_LINE_NOT_FOUND = "YCP0021";
	public static final String YCP_GET_NEGOTOIATION_DETAILS_FAILED = "YCP0022";
	public static final String YCP_GET_NEGOTOIATION_LIST_FAILED = "YCP0023";
	public static final String YCP_GET_NEGOTOIATION_HISTORY_FAILED = "YCP0024";

	// extension errors
	public static final String YCP_INVALID_RESPONSE_ORG_CODE = "YCP0025";
	public static final String YCP_NEGOTIATION_CANNOT_BE_PROCESSED_IN_CURRENT_STATUS = "YCP0026";
	public static final String YCP_INVALID_FOR_RESPONSE_NO = "YCP0027";

	/**
	 * Within this interface each value is held by exactly one constant, which lets a reported code
	 * be traced back to a single name; a new constant should take a value not already listed here.
	 */
	public static final String YCP_INVALID_NEGOTIATION_RULE = "YCP0028";
	public static final String YCP_INVALID_HEADER_ENTITY = "YCP0030";
	public static final String YCP_INVALID_HEADER_ENTITY_KEY = "YCP0031";
	public static final String YCP_INVALID_HEADER_TERMS = "YCP0032";
	public static final String YCP_INVALID_LINE_KEY_DATA = "YCP0033";
	public static final String YCP_INVALID_ITEM_ID = "YCP0034";
	public static final String YCP_INVALID_QUANTITY = "YCP0035";
	public static final String YCP_CREATE_NEGOTIATION_TRANSACTION_NOT_FOUND = "YCP0037";
	public static final String YCP_NEGOTIATION_CONDITION_DATA_ERROR = "YCP0038";
	public static final String YCP_INVALID_RESPONSE_KEY_DATA = "YCP0039";
	public static final String YCP_INVALID_FOR_OPTION_NO = "YCP0041";
	public static final String YCP_INVALID_TO_STATUS = "YCP0043";

	public static final String YCP_INVALID_TEMPLATE_FILE = "YCP0052";
	public static final String YCP_INVALID_DISTRIBUTION_NODE = "YCP0054";

	public static final String YCP_SINGLE_SIGNON_FAILED = "YCP0056";
	public static final String YCP_INVALID_ORG_FOR_OWNER = "YCP0057";
	public static final String YCP_CANNOT_SOURCE_FROM_AN_ORG_AND_SHIPNODE = "YCP0059";
	public static final String YCP_TRANSACTION_NOT_SETUP = "YCP0060";

	public static final String YCP_ONLY_YES_AND_NO_ARE_VALID_VALUES_FOR_FLAGS = "YCP0070";
	public static final String YCP_ONLY_ONE_MANIFESTATION_OF_THIS_TRANSACTION_CAN_EXIST_IN_A_PROCESS_TYPE = "YCP0071";
	public static final String YCP_INVALID_SHIP_DATE = "YCP0074";
	public static final String YCP_INVALID_DELIVERY_DATE = "YCP0075";
	public static final String YCP_CANNOT_DELETE_DEFAULT_ATP_RULE = "YCP0081";
	public static final String YCP_CANNOT_DELETE_DEFAULT_DISTRIBUTION_RULE = "YCP0082";
	public static final String YCP_CANNOT_DELETE_DEFAULT_PAYMENT_RULE = "YCP0083";
	public static final String YCP_INVALID_LOCALE_CODE = "YCP0085";

	public static final String YCP_EITHER_ORGANIZATION_CODE_OR_NODE_IS_MANDATORY = "YCP0097";
	public static final String YCP_CANNOT_COMPLETE_MULTI_USER_PARENT_TASK = "YCP0099";
	public static final String YCP_NODE_DOES_NOT_OWN_BY_ORGANIZATION = "YCP0100";
	public static final String YCP_MULTI_USER_SUB_TASK_CANNOT_BE_HELD = "YCP0102";
	public static final String YCP_CANNOT_HOLD_MULTI_USER_PARENT_TASK = "YCP0103";

	// Region Error Codes
	public static final String YCP_REGION_USAGE_PURPOSE_NOT_PASSED = "YCP0107";
	public static final String YCP_REGION_USAGE_NOT_DEFINED = "YCP0108";
	public static final String YCP_INVALID_REGION_SCHEMA = "YCP0109";
	public static final String YCP_MISSING_ZIPCODE_AND_COUNTRY = "YCP0110";
	public static final String YCP_CANNOT_CANCEL_MULTI_USER_PARENT_TASK = "YCP0112";
	public static final String YCP_SCHEMA_KEY_CANNOT_BE_MODIFIED = "YCP0113";
	public static final String YCP_MISSING_REGION_NAME = "YCP0114";
	public static final String YCP_MISSING_REGION_LEVEL_NAME = "YCP0115";
	public static final String YCP_REGION_LEVEL_SPECIFIED_DOES_NOT_EXIST = "YCP0116";
	public static final String YCP_BLANK_CAN_AGGREGATE_FLAG = "YCP0117";
	public static final String YCP_REGION_LEVEL_ASSOC_MISSING_BETWEEN_PARENT_AND_REGION = "YCP0118";
	public static final String YCP_REGION_LEVEL_ASSOC_MISSING_BETWEEN_CHILD_AND_REGION = "YCP0119";
	public static final String YCP_INVALID_PARENT_REGION = "YCP0120";
	public static final String YCP_PARENT_REGION_SCHEMA_MISMATCH = "YCP0121";
	public static final String YCP_PARENT_REGION_SPECIFIED_CANNOT_HAVE_CHILD_REGIONS = "YCP0122";
	public static final String YCP_REGION_CONTAINS_ZIPCODE_RANGES = "YCP0123";
	public static final String YCP_INVALID_CAN_AGGREGATE_FLAG = "YCP0124";
	public static final String YCP_PARENT_REGION_CANNOT_HAVE_ZIPCODES = "YCP0125";
	public static final String YCP_VOID_ZIPCODE = "YCP0126";
	public static final String YCP_ZIPCODE_LENGTH_MISMATCH = "YCP0127";
	public static final String YCP_FROMZIP_GREATER_THAN_TOZIP = "YCP0128";
	public static final String YCP_INVALID_COUNTRY = "YCP0129";

	// Task Service Codes
	public static final String YCP_INVALID_TASK_TYPE = "YCP0130";
	public static final String YCP_BLANK_TASK_TYPE = "YCP0131";
	public static final String YCP_INVALID_ACTIVITY_GROUP = "YCP0132";
	public static final String YCP_BLANK_ACTIVITY_GROUP = "YCP0133";
	public static final String YCP_TASK_TYPE_DETERMINATION_NOT_SETUP = "YCP0134";
	public static final String YCP_INVALID_QUANTITY_MODIFICATION = "YCP0137";
	public static final String YCP_QUANTITY_NOT_SUPPORTED_FOR_THIS_OPERATION = "YCP0138";
	public static final String YCP_OPERATION_CANNOT_BE_PROCESSED_IN_CURRENT_STATUS = "YCP0139";
	/**
	 * These two carry a YFS_ name prefix but the values YCP0140 and YCP0141; the string, not the
	 * prefix of the field name, is what a caller passes on, so they sit in the same series as the
	 * task codes around them.
	 */
	public static final String YFS_NO_SWAP_TASK_FOUND = "YCP0140";
	public static final String YFS_NOT_ENOUGH_SWAP_QTY_FOUND = "YCP0141";
    public static final String YCP_DIFFERENT_USER_PERFORMING_JOB    ="YCP0142";
    public static final String YCP_TASK_TASK_TYPE_MISMATCH          ="YCP0143";
    
    // Batch
    public static final String YCP_SUMMARY_TASK_CAN_NOT_BE_IN_BATCH = "YCP0144";
    public static final String YCP_TASK_CAN_NOT_BE_IN_BATCH = "YCP0145";
    public static final String YCP_TASK_ALREADY_BATCHED = "YCP0146";
    public static final String YCP_TASK_DETAILS_NOT_PASSED = "YCP0147";
    public static final String YCP_TASK_CAN_NOT_BE_REMOVED_FROM_BATCH = "YCP0148";
    public static final String YCP_USER_ID_NOT_PASSED = "YCP0149";
    public static final String YCP_EITHER_TASK_TYPE_OR_ACTIVITY_GROUP_IS_MANDATORY = "YCP0150";
    public static final String YCP_BATCH_NOT_CREATED = "YCP0151";
	public static final String YCP_TASK_UNASSIGNED = "YCP0153";
	public static final String YCP_ORGANIZATION_CODE_NOT_PASSED = "YCP0154";
	public static final String YCP_SUMMARY_TASK_CAN_NOT_BE_ACCEPTED = "YCP0155";

	public static final String YCP_EITHER_USER_KEY_OR_USER_ID_IS_MANDATORY = "YCP0156";
	public static final String YCP_TASK_TYPE_OR_WAVE_NO_IS_MANADATORY = "YCP0157";

    public static final String YCP_USER_TRAN_CONSTRAINT_DEPENDENCY_EXISTS ="YCP0159";
	public static final String YCP_HOLD_REASON_REQD = "YCP0160";

	/**
	 * Its value, YFS10514, follows a YFS prefix with a five-digit number rather than the YCP form,
	 * even though the constant name starts with YCP_.
	 */
	public static final String YCP_ORGANIZATION_NOT_FOUND = "YFS10514";

	
	// Shift api Exceptions
	public static final String YCP_SHIFT_START_TIME_MUST_BE_PASSED	="YFS10525";
	public static final String YCP_SHIFT_START_TIME_MUST_COMES_BEFORE_END_TIME ="YFS10519";
	public static final String YCP_SHIFT_NOT_FOUND	= "YFS10520";
	
	/**
	 * YCP0158 is declared here, apart from YCP0157 and YCP0159 above, which has no effect since
	 * constants are referenced by name.
	 */
	public static final String YCP_INVALID_REGION = "YCP0158";
	
	//Partner Management errors
	public static final String YCP_ORGANIZATION_IS_NOT_SAME_AS_ENTERPRISE		="YCP0161";
	public static final String YCP_ORGANIZATION_DOES_NOT_BELONG_TO_ENTERPRISE  	="YCP0162";
	public static final String YCP_ORGANIZATION_IS_NOT_IN_PARTICIPANT_MODEL = "YCP0163";
	public static final String YCP_ORGANIZATION_DOES_NOT_PARTICIPATE_WITH_ENTERPRISE = "YCP0164";
	public static final String YCP_INVALID_CUSTOMER	=	"YCP0165";
	public static final String YCP_INVALID_VENDOR		=	"YCP0166";
	public static final String YCP_ORGANIZATION_IS_NOT_CUSTOMER_OF_ENTERPRISE = "YCP0168";
	public static final String YCP_ORGANIZATION_IS_NOT_VENDOR_OF_ENTERPRISE = "YCP0169";
	
	public static final String YCP_SUMMARY_TASK_CAN_NOT_BE_REJECTED ="YCP0170";
	public static final String YCP_USER_CAN_NOT_WORK_ON_TASK_TYPE ="YCP0171";
	
	// Translation Errors
	public static final String YCP_EXTERNAL_TRANSLATOR_FAILED ="YCP0173";
	public static final String YCP_LOCAL_TRANSLATOR_FAILED ="YCP0174";
	public static final String YCP_TRANSLATOR_FOR_THE_SPECIFIED_SOURCE_NOT_FOUND ="YCP0175";
	
    // Productivity Errors
	public static final String YCP_PY_INVALID_PRODUCTIVITY_TYPE         = "YCPPY0001";
	public static final String YCP_PY_INVALID_USERID_ORGANIZATION_CODE  = "YCPPY0002";
	public static final String YCP_PY_INVALID_ENTERPRISE               = "YCPPY0003";
	public static final String YCP_PY_INVALID_ORG_ENTERPRISE           = "YCPPY0004";
	public static final String YCP_PY_START_TIME_CAN_NOT_BE_GREATER_THAN_END_TIME = "YCPPY0005";
	public static final String YCP_PY_PRODUCTIVITY_TYPE_DETAILS_NOT_PASSED = "YCPPY0006";
	
	
	// Print API Errors
	public static final String YCP_INVALID_PRINTER					= "YCP0176";
	public static final String YCP_PRINTER_CANNOT_PRINT_THE_DOCUMENT    = "YCP0177";
	public static final String YCP_NO_PRINTER_FOR_DOCUMENT 			= "YCP0178";
	public static final String YCP_INVALID_LABEL_FORMAT 		    = "YCP0179";
	public static final String YCP_NO_LABEL_FORMAT_FOR_DOCUMENT   	= "YCP0180";
	public static final String YCP_VOID_PRINTER_ID					= "YCP0181";
	public static final String YCP_EXTENSION_DETERMINE_PRINTER_FAILED = "YCP0182";
	public static final String YCP_VOID_LABEL_FORMAT_ID				= "YCP0183";
	public static final String YCP_EXTENSION_DETERMINE_LABEL_FORMAT_FAILED = "YCP0184";
	public static final String YCP_INVALID_PRINT_DOCUMENT 			= "YCP0185";
	public static final String YCP_BARCODE_TYPE_IS_MANDATORY 		= "YCP0186";
	public static final String YCP_BARCODE_DATA_IS_MANDATORY 		= "YCP0187";
	public static final String YCP_MISSING_INPUT_DATA_ELEMENT 		= "YCP0188";
	public static final String YCP_INVALID_BINDING_FOR_PARENT_DATA 	= "YCP0189";
	public static final String YCP_VOID_INPUT 						= "YCP0190";
	public static final String YCP_VOID_OUTPUT 						= "YCP0191";
	public static final String YCP_VOID_PRINT_JOB_NAME 				= "YCP0192";
	public static final String YCP_EXTENSION_DETERMINE_PRINT_JOB_NAME_FAILED = "YCP0193";
	
	
	public static final String YCP_UNSUPPORTED_TASK_TYPE_CREATE_TASK	="YCP0194";
	public static final String YCP_INVALID_MAPPING_XML                  ="YCP0195";
	public static final String YCP_INVALID_CONTAINER_COMBINATION		="YCP0196";
	public static final String YCP_INVALID_TO_UOM						="YCP0205";
	
	//Intergration Service Error Codes
	
	public static final String YCP_INFC_FIELD_LENGTH_EXCEEDED = "YCP0208";
	
	//Agent And Task Codes
	public static final String YCP_DIRECTORY_NOT_CONFIGURED					="YCP0211";
	public static final String YCP_CHILD_TASKS_MUST_BE_COMPLETE				="YCP0212";
	
	public static final String YCP_INVALID_TASK_ACTION 		    = "YCP0213";
	
	// Billing information
	public static final String YCP_MISSING_BILLING_PERSON_INFO = "YCP0214";
	
	public static final String YCP_CANNOT_DELETE_PRODUCTIVITY_TYPE_HAVING_PRODUCTIVITY		="YCP0215";
	public static final String YCP_INVALID_DISPOSITION_CODE					="YCP0216";
	public static final String YCP_INVALID_BATCH_RULE="YCP0217";
	
	public static final String YCP_COMPLETED_BATCH_CANNOT_BE_MODIFIED		="YCP0220";
	public static final String YCP_TASK_NOT_ASSIGNED						="YCP0221";
	public static final String YCP_CANNOT_LOCK_TASK				    		="YCP0224";
	
	public static final String YCP_TASK_ALREADY_BATCH_HELD				  ="YCP0227";
	public static final String YCP_TASK_ALREADY_EXCEPTION_HELD        ="YCP0228";
	public static final String YCP_APINAME_INVALID                    ="YCP0229";
	
	public static final String YCP_CACELED_BATCH_CANNOT_BE_MODIFIED		="YCP0230";
    
	public static final String YCP_TASK_CANNOT_CHANGE_PARENT ="YCP0232";

    /**
     * A suffix after an underscore yields a distinct string: YCP0191_55SP2 is not equal to YCP0191
     * held by YCP_VOID_OUTPUT, and YCP0192_55SP2 differs from YCP0192, so under String.equals the
     * members of each pair never match.
     */
    public static final String YCP_INBOX_INVALID_STATUS_FOR_ACTIVE_FLAG_ATTRIBUTE = "YCP0191_55SP2";
    public static final String YCP_MISSING_MANDATORY_PERSON_INFO_LIST_ATTRIBUTES = "YCP0192_55SP2";

    /**
     * Likewise YCP0097_50SP3 differs from YCP0097, which
     * YCP_EITHER_ORGANIZATION_CODE_OR_NODE_IS_MANDATORY already holds.
     */
    public static final String YCP_CANNOT_DELETE_DEFAULT_PRICE_PROGRAM ="YCP0097_50SP3";
    
    public static final String YCP_COMPLETION_REQUESTED_BATCH_CANNOT_BE_MODIFIED ="YCP0233_70SP3";
    public static final String YCP_BATCH_ALREADY_COMPLETED ="YCP0234_70SP3";
    public static final String YCP_REQUEST_EXISTS_FOR_BATCH_COMPLETION="YCP0235_70SP3";

	/**
	 * YCP0235 here and YCP0235_70SP3 above are unequal strings, so this constant and
	 * YCP_REQUEST_EXISTS_FOR_BATCH_COMPLETION remain distinguishable.
	 */
	public static final String YCP_MANDATORY_PARAMETER_NOT_PASSED_IN_THE_INPUT = "YCP0235";

	public static final String YCP_LABEL_PREFERENCE_NOT_FOUND = "YCP0236";
	
	public static final String YCP_CANNOT_HOLD_HELD_TASK = "YCP0237";
	
	
	
	//	Warehouse Appointment Management
	public static final String YCP_ANSWER_SET_IS_MISSING_MANDATORY_ATTRIBUTES = "YCP73_00005";
	public static final String YCP_INVALID_QUESTION_PARAMETER = "YCP73_00006";
	public static final String YCP_INVALID_ANSWER_FOR_QUESTION = "YCP73_00007";
	public static final String YCP_PARENT_QUESTION_MISSING = "YCP73_00008";
	public static final String YCP_PARENT_ANSWER_OPTION_MISSING = "YCP73_00009";
	public static final String YCP_QUESTION_GROUP_CANNOT_BE_ANSWERED = "YCP73_00010";
	public static final String YCP_VALUE_IS_NOT_A_VALID_INTEGER = "YCP73_00020";
	public static final String YCP_VALUE_IS_NOT_A_VALID_DECIMAL = "YCP73_00021";
	public static final String YCP_INVALID_SLOT_PREF_TYPE = "YCP73_00022";
    public static final String YCP_CANNOT_PASS_CUST_SLOT_PREF_FOR_NONE_SLOT_PREF_TYPE = "YCP73_00023";
    public static final String YCP_START_TIME_AND_END_TIME_MUST_BE_PASSED = "YCP73_00024";
    public static final String YCP_LPS_UNKNOWN_ERROR = "YCP73_00025";
	 
	 /**
	  * The YCP75_ values are declared in the order 00006, 00023, 00012, 00014, 00016, 00021;
	  * numeric order is not kept and does not need to be.
	  */
	 public static final String YCP_ONLY_NODE_CAN_SET_UP_SUPPLY_KEPT_EXTERNALLY = "YCP75_00006";
	 public static final String YCP_BOTH_SUPPLY_AND_INVENTORY_KEPT_EXTERNALLY = "YCP75_00023";
	 public static final String YCP_INVALID_NODE_TAG_CAPTURE_INFORMATION = "YCP75_00012";
	 public static final String YCP_CANNOT_RESOLVE_VARIABLE = "YCP75_00014";
	 public static final String YCP_CANNOT_CHANGE_NODE_TAG_CAPTURE_CONFIGURATION = "YCP75_00016";
	 public static final String YCP_CHILD_ORG_CANNOT_KEEP_SUPPLY_EXT_WHEN_PARENT_ORG_KEEP_INVENTORY_EXT = "YCP75_00021";


	 /**
	  * These return to the plain four-digit YCP form as YCP0242, YCP0250, YCP0251 and YCP0254;
	  * YCP0243 and YCP0244 are declared further down, after the YCP77_ codes.
	  */
	 public static final String YCP_NO_INPUT_DATA_ELEMENT_FOR_PRINT_DOCUMENT = "YCP0242";
	 public static final String YCP_MISSING_ADDNL_ADDY_PERSON_INFO = "YCP0250";
	 public static final String YCP_PYMNT_TYPE_NOT_IN_ORG = "YCP0251";
	 public static final String YCP_DATASECURITYGROUP_NO_RECORD_FOR_USER = "YCP0254";
	 
	 /**
	  * YCP77_00243 shares the YCP77_ prefix with the customer codes below, which count from
	  * YCP77_00001 to YCP77_00006; all use five digits and none of these strings collide.
	  */
	 public static final String YCP_MISSING_FILE_MANAGEMENT_PROPERTIES = "YCP77_00243";
	 
	 public static final String YCP_INVALID_PARENT_CUSTOMER = "YCP77_00001";
	 public static final String YCP_DISTANCE_NOT_SPECIFIED = "YCP77_00002";
	 public static final String YCP_SHIPTO_ADDRESS_NOT_SPECIFIED = "YCP77_00003";
	 public static final String YCP_ZIP_CODE_AND_COUNTRY_MANDATORY= "YCP77_00004";
	 public static final String YCP_INVALID_UOM_SPECIFIED= "YCP77_00005";
	 public static final String YCP_PARENT_SAME_AS_CUSTOMER= "YCP77_00006";

	 public static final String YCP_TASK_HELD_FOR_BATCH		 = "YCP0243";
	 public static final String YCP_TASK_ALREADY_IN_OPEN_STATUS		 = "YCP0244";
	// Inventory/ Catalog / Capacity Organization related error message
	 public static final String YCP_CANNOT_DELETE_ASSOCIATED_CATALOG_ORGANIZATION ="YCP0260";
	 public static final String YCP_CANNOT_DELETE_ASSOCIATED_INVENTORY_ORGANIZATION ="YCP0261";
	 public static final String YCP_CANNOT_DELETE_ASSOCIATED_CAPACITY_ORGANIZATION ="YCP0262";
	 public static final String YCP_CANNOT_DELETE_ASSOCIATED_PRICING_ORGANIZATION ="YCP84_0001";

	 /**
	  * Digit counts after the underscore vary within the 80 series: YCP80_00008, YCP80_00010 and
	  * YCP80_00015 use five, YCPLS80_003 uses three, and the customer codes below use four, as in
	  * YCP80_0003. YCP80_0003 and YCP80_00003 would be different strings, so a new code must copy
	  * the exact form intended.
	  */
	 public static final String YCP_NO_PIPELINE_LISTENER		 = "YCP80_00008";
	 public static final String YCP_FOUND_DEPENDENCY_BETWEEN_VARIABLES = "YCPLS80_003";
	 public static final String YCP_ORDER_LEVEL_HOLD_SHOULD_HAVE_ORDER_LEVEL_EFFECT = "YCP80_00010";
	 public static final String YCP_HOLD_PREVENTION_LEVEL_VALIDATION = "YCP80_00015";
	 /**
	  * YCP0327 returns to the plain four-digit YCP form inside this group.
	  */
	 public static final String YCP_INVALID_NODE_SERIAL_CAPTURE_INFORMATION = "YCP0327";

	public static final String YCP_INVALID_CUSTOMER_ATTRIBUTES =  "YCP80_0003";

	// Manage Customer
	public static final String YCP_MAX_CUSTOMER_ASSIGNMENTS_REACHED	=  "YCP80_0004";
	public static final String YCP_ERR_TEAM						  	=  "YCP80_0005";
	public static final String YCP_INVALID_USER_TEAM			  	=  "YCP80_0006";	
    
    public static final String YCP_INVENTORY_ORGANIZATION_NOT_FOUND_FOR_THE_ORGANIZATION =  "YCP80_0007";
    /**
     * The YCP85_ codes number consecutively from YCP85_0001 to YCP85_0015; the eleven search-index
     * ones are YCP85_0004 and YCP85_0006 onward.
     */
    public static final String YCP_INVALID_CHECK_DIGIT			     = "YCP85_0001";
    public static final String YCP_COULD_NOT_PARSE_TERM			     = "YCP85_0002";
    public static final String YCP_ERROR_CREATING_QUERY			     = "YCP85_0003";
    public static final String YCP_SEARCH_INDEX_INVALID_CONDITION    = "YCP85_0004";
    public static final String YCP_BOM_XML_PARSING_EXCEPTION         = "YCP85_0005";
    public static final String YCP_SEARCH_INDEX_ERROR_CREATING_WRITER    = "YCP85_0006";
    public static final String YCP_SEARCH_INDEX_ERROR_CREATING_INDEX_DIRECTORY  = "YCP85_0007";
    public static final String YCP_SEARCH_INDEX_ERROR_CLOSING_WRITER             = "YCP85_0008";
    public static final String YCP_SEARCH_INDEX_ERROR_ADDING_DOCUMENT             = "YCP85_0009";
    public static final String YCP_SEARCH_INDEX_ERROR_CREATING_BUILDER           = "YCP85_0010";
    public static final String YCP_SEARCH_INDEX_ERROR_MERGING_INDEX_SETS          = "YCP85_0011";
    public static final String YCP_SEARCH_INDEX_ERROR_GETTING_DOCIDSET            = "YCP85_0012";
    public static final String YCP_SEARCH_INDEX_ERROR_EXECUTING_SEARCH            = "YCP85_0013";
    public static final String YCP_SEARCH_INDEX_ERROR_CREATING_SEARCHER           = "YCP85_0014";
    public static final String YCP_SEARCH_INDEX_ERROR_CREATING_ANALYZER           = "YCP85_0015";
    /**
     * Although grouped with the YCP85_ search-index codes, this and the next constant use the
     * YSC921_ prefix; YSC921_0015 and YCP85_0015 are unequal strings despite sharing the digits.
     */
    public static final String YCP_SEARCH_INDEX_ERROR_EXECUTING_SEARCH_TOO_MANY_CLAUSES  = "YSC921_0015";
    public static final String YCP_MANAGE_CUSTOMER_UE_NOT_IMPLEMENTED_EVENTHOUGH_CUSTOMERS_ARE_MAINTENED_EXTERNALLY = "YSC921_0016";
    
    /**
     * The store configuration codes use the YCP921_ prefix, which differs in its first letters
     * from the YSC921_ values above; the values declared are YCP921_0001, YCP921_0003 and
     * YCP921_0004.
     */
    public static final String YCP_CANNOT_DELETE_ASSOCIATED_STORE_CONFIGURATION_ORGANIZATION = "YCP921_0001";
    public static final String YCP_INVALID_TEMPLATE_ORG_CONFIGURATION = "YCP921_0003";
	public static final String YCP_STORE_CONFIG_ORG_MUST_BE_DEFINED_FOR_TEMPLATE_ORG = "YCP921_0004";
}
