/*
 * Defines string message codes as constants on an interface that extends YCPErrorCodes, so one
 * type gives access to both these codes and the inherited ones, whether a class implements it or
 * names YSCErrorCodes directly. Each field is implicitly public, static and final. Each value is a
 * compile-time constant string, so the compiler copies it into every class that uses it. A changed
 * value only reaches those callers once they are recompiled. Only constants are declared here:
 * there are no methods and no mutable state, and related codes are grouped under short headings.
 */
package com.pelmevel.shared.ysc;

import com.pelmevel.shared.ycp.YCPErrorCodes;

/**
 * A constant declared here with the same name as one in YCPErrorCodes hides the inherited one for
 * code that reaches it through this interface, so check a new name against the parent before
 * adding it.
 */
public interface YSCErrorCodes extends YCPErrorCodes
{
	/**
	 * In this block the names start with YSC but the values start with YCP. Callers only ever see
	 * the value, so the name prefix and the value prefix need not match. The numbers here are not
	 * in ascending order, and YCP0362 is declared in the next block, so search by value, not by
	 * position, before reusing a number.
	 */
	public static final String YSC_PLANNED_FOR_DATE_IS_MANDATORY =  "YCP0360";
	public static final String YSC_CANNOT_REMOVE_INDIVIDUAL_PLANNED_TASKS =  "YCP0361";
	public static final String YSC_PLANNED_TASK_ENTITY_NAME_IS_MANDATORY =  "YCP0363";
	public static final String YSC_SPECIFY_MOVE_DEMAND_TYPE =  "YCP0364";
	public static final String  YSC_PLANNED_DATE_CANNOT_BE_AFTER_SHIP_DATE = "YCP0365";
	public static final String  YSC_INVALID_PLANNED_DATE_TYPE = "YCP0366";
	public static final String  YSC_MOVE_TO_PLANNED_DATE_IS_MANDATORY = "YCP0367";
	public static final String	YSC_PLANNED_DATE_CANNOT_BE_BEFORE_TODAY = "YCP0368";
	
	/**
	 * These codes carry on the YCP numbering from the block above and interleave with it; YCP0353
	 * and YCP0355 sit below that block's range.
	 */
	public static final String YSC_MANDATORY_PARAMETER_NOT_PASSED =  "YCP0353";
	public static final String YSC_INVALID_NODE =  "YCP0359";
	public static final String YSC_NODE_KEY_NOT_PASSED =  "YCP0362";
	public static final String YSC_BOTH_SEGMENT_AND_SEGMENT_TYPE_NEEDED =  "YCP0355";
	/**
	 * The YSC80_ values begin here with 0001 and 0002 and continue in a later block with 0003
	 * onwards.
	 */
	public static final String YSC_UNIQUE_DEFAULT_ADDRESSES_REQUIRED = "YSC80_0001";
	public static final String YSC_CUSTOMER_ONLY_ONE_USER_FOR_ORG = "YSC80_0002";
	
	public static final String YSC_HAVING_CYCLIC_RELATIONSHIP = "YCP0369";
	public static final String YSC_PRIMARY_INVENTORY_ORG_IS_NULL = "YCP0370";
	public static final String YSC_CONSUMABLE_INVENTORY_ORG_IS_NULL = "YCP0371";
	public static final String YSC_PRIMARY_ORG_IS_NOT_AN_INVENTORY_ORG = "YCP0372";
	public static final String YSC_CONSUMABLE_ORG_IS_NOT_AN_INVENTORY_ORG = "YCP0373";
	public static final String YSC_INVALID_PAYMENT_TYPE_FOR_CUSTOMER = "YCP0374";
	
	/**
	 * YCP0433 is far from the YCP0353 to YCP0374 range of its neighbours, so a number between them
	 * is not proof that a value is free.
	 */
	public static final String YSC_NOT_MODIFIABLE_FOR_CREATOR = "YCP0433";
	
	public static final String YSC_CIRCULAR_DEPENDENCY_IN_CUSTOMER = "YSC80_0003";
	public static final String YSC_CUSTOMER_CANNOT_BE_TOO_LARGE_FOR_ORG_CODE_GEN = "YSC80_0004";
	public static final String YSC_ORG_SUFFIX_DUPLICATE = "YSC80_0005";
	public static final String YSC_CUSTOMER_CANNOT_SET_DEFAULT_ADDRESS_WHEN_NOT_TYPE = "YSC80_0006";
	public static final String YSC_CUSTOMER_CANNOT_HAVE_MULTIPLE_DEFAULT_PAYMENTS = "YSC80_0007";
	public static final String YSC_ANOTHER_TASK_IS_IN_PROGRESS = "YSC80_0008";
	/**
	 * YSC80_0010 is declared before YSC80_0009. Declaration order has no effect, because each
	 * value is a fixed string and is never computed from its position.
	 */
	public static final String YSC_CUSTOMER_CONTACT_NEGATIVE_SPENDING_LIMIT = "YSC80_0010";
	public static final String YSC_PROCESS_NOT_ALLOWED_WHILE_PHYSICAL_COUNT = "YSC80_0009";
	
	/**
	 * YSC80_0011 closes the YSC80_ run, which covers 0001 to 0011 across three blocks.
	 */
	public static final String YSC_BOTH_CONSUMING_AND_CONSUMABLE_ORGS_CANNOT_BE_THE_SAME = "YSC80_0011";
	
	/**
	 * The value prefix changes inside this block: the first three use YSC81_ and the next three
	 * use YSC82_, whose numbering starts at 0004 rather than 0001.
	 */
	public static final String YSC_EFFECTIVE_PERIOD_CROSSOVER = "YSC81_0001";
	public static final String YSC_CARRIER_SERVICE_SCHEDULE_OVERLAP = "YSC81_0002";
	public static final String YSC_NODE_SERVICE_PICKUP_OVERLAP ="YSC81_0003";
	public static final String YSC_CANNOT_REMOVE_LEVEL_OF_SERVICE ="YSC82_0004";
	public static final String YSC_INVALID_LEVEL_OF_SERVICE ="YSC82_0005";
	public static final String YSC_AT_LEAST_ONE_DAY_OF_WEEK_MUST_BE_SELECTED ="YSC82_0006";
	

	/**
	 * Most values here use YSC84_, numbered 0001 to 0020. YSC84_0018 is declared after 0010
	 * instead of in sequence. The last two constants use YSC85_0004 and YSC85_0005, while
	 * YSC85_0001 to YSC85_0003 are declared in later blocks.
	 */
	public static final String YSC_CANNOT_PASS_VALUE_FOR_BOTH_RANGE_AND_MIN_MAX_STEP ="YSC84_0001";
	public static final String YSC_MIN_VALUE_CANNOT_BE_GREATER_THAN_MAX ="YSC84_0002";
	public static final String YSC_INVALID_ATTRIBUTE_GROUP_PATH ="YSC84_0003";	
	public static final String YSC_ATTRIBUTE_GROUP_NOT_FOUND ="YSC84_0004";		
	public static final String YSC_CREATE_ATTRIBUTE_GROUP_FAILED ="YSC84_0005";
	public static final String YSC_INVALID_ATTRIBUTE_ASSIGNED_VALUE ="YSC84_0006";
	public static final String YSC_RANGE_NOT_DEFINED_CORRECTLY ="YSC84_0007";
	public static final String YSC_INVALID_BOOLEAN_VALUE ="YSC84_0008";
	public static final String YSC_INVALID_ATTRIBUTE_DATA_TYPE ="YSC84_0009";
	public static final String YSC_INVALID_VALUE_FOR_DECIMAL_DATA_TYPE ="YSC84_0010";
	public static final String YSC_INVALID_VALUE_FOR_INTEGER_DATA_TYPE ="YSC84_0018";
	public static final String YSC_CANNOT_DEFINE_MULTIPLE_VALUES_FOR_THIS_ATTRIBUTE ="YSC84_0011";
	public static final String YSC_LENGTH_OF_VALUE_CANNOT_EXCEED_ALLOWED_VALUE_LENGTH="YSC84_0012";
	public static final String YSC_CANNOT_ASSIGN_VALUE_TO_REFERENCE_ATTRIBUTE="YSC84_0013";
	public static final String YSC_INVALID_NUMERIC_STEP_FOR_DATA_TYPE="YSC84_0014";
	public static final String YSC_CANNOT_ASSIGN_VALUE_TO_DERIVED_ATTRIBUTE="YSC84_0015";
	public static final String YSC_INVALID_NUMERIC_STEP="YSC84_0016";
	public static final String YSC_CANNOT_DEFINE_MULTIPLE_DEFAULT_VALUES_FOR_THIS_ATTRIBUTE ="YSC84_0017";	
	public static final String YSC_INVALID_ATTRIBUTE_DATA_TYPE_FOR_DERIVED_ATTRIBUTE ="YSC84_0019";
	public static final String YSC_INVALID_ATTRIBUTE_DATA_TYPE_FOR_DERIVED_FROM_ATTRIBUTE ="YSC84_0020";
	public static final String YSC_CANNOT_DERIVE_FROM_DERIVED_ATTRIBUTE="YSC85_0004";
	public static final String YSC_DERIVED_FROM_ATTRIBUTE_CANNOT_DERIVE_FROM_ANOTHER_ATTRIBUTE="YSC85_0005";
	
	/**
	 * YSC83_ values start at 0007 here and run on through 0014 in the following lines.
	 */
	public static final String YSC_CUSTOMER_CANNOT_HAVE_MULTIPLE_DEFAULT_CURRENCIES = "YSC83_0007";
	public static final String YSC_ORG_CANNOT_HAVE_MULTIPLE_DEFAULT_THEMES = "YSC83_0008";
	
	public static final String YSC_ORGS_BELONG_TO_DIFFERENT_COLONIES = "YSC83_0009";
	public static final String YSC_ASSIGNED_TO_COLONY_ID_CAN_NOT_BE_CHANGED = "YSC83_0010"; 
	public static final String YSC_INVALID_COLONY_ID = "YSC83_0011"; 
	public static final String YSC_CAN_NOT_DELETE_COLONY_WITH_ORG_ASSOCIATED = "YSC83_0012"; 
	public static final String YSC_COLONY_ID_REQUIRED_FOR_TABLE_TYPE = "YSC83_0013";
	public static final String YSC_INVALID_TABLE_TYPE = "YSC83_0014";



	//Constants for Entity Attribute Catalog
	public static final String YSC_INVALID_REGEX_FORMAT = "YSC85_0001";
	/**
	 * YSC85_0001 and YSC85_0002 fill the gap below the YSC85_0004 and YSC85_0005 values declared
	 * earlier, and YSC85_0003 comes under the next heading.
	 */
	public static final String YSC_BATCH_ERROR_OCCURRED = "YSC85_0002";
	

	//Constants for User
	public static final String YSC_ORG_ROLE_AND_PRIMARY_ENTERPRISE_MISMATCH="YSC85_0003";
	/**
	 * This is the only YSC90_ value, and it is listed under the same heading as a YSC85_ value.
	 */
	public static final String  YSC_CUST_ORG_NOT_IN_ACCESSIBLE_LIST_OF_ORGS = "YSC90_0001";
	
	/**
	 * The YSC91_ values run from 0001 to 0008 with no gaps or repeats, so the next free number in
	 * this series is 0009.
	 */
	public static final String YSC_OVERLAPPING_CUSTOMER_GRADE="YSC91_0001";
	public static final String YSC_INVALID_GRADE_CODE="YSC91_0002";
	public static final String YSC_INVALID_RATINGS="YSC91_0003";
	public static final String YSC_SBI_NOT_INSTALLED_CORRECTLY = "YSC91_0004";
	public static final String YSC_INCORRECT_RATING_VALUES = "YSC91_0005";
	public static final String YSC_SBI_NOT_AVAILABLE_FOR_THIS_INSTALLATION = "YSC91_0006";
	public static final String YSC_INVALID_CUSTOMER_MASTER_ORGANIZATION = "YSC91_0007";
	public static final String YSC_CANNOT_CHANGE_ATTRIBUTE_DATA_TYPE_FOR_DERIVED_FROM_ATTRIBUTE ="YSC91_0008";

	//Constants for Entity Attribute Approval
	public static final String  YSC_INVALID_ACTION    			= "YSC91A_001";
	/**
	 * In the YSC91A_ series the first thirteen constants use a three-digit suffix (001 to 013),
	 * and the ones from YSC91A_0001 onwards use four digits. YSC91A_001 and YSC91A_0001 are
	 * different strings and never compare equal, so both series coexist under the same prefix.
	 */
	public static final String  YSC_INVALID_ACTION_FOR_STATUS  	= "YSC91A_002";
	public static final String  YSC_DOMAIN_NOT_FOUND            = "YSC91A_003";
	public static final String  YSC_ATTRIBUTE_NOT_FOUND         = "YSC91A_004";
	public static final String  YSC_NO_CUSTOM_COLUMN_AVAILABLE  = "YSC91A_005";
	public static final String  YSC_NO_ORG_CODE_OR_CALLING_ORG_CODE = "YSC91A_006";
	public static final String  YSC_CANNOT_CHANGE_ATTRIBUTE_DATA_TYPE_FOR_CUSTOM_ATTRIBUTE ="YSC91A_007";
	public static final String  YSC_CANNOT_CHANGE_ATTRIBUTE_STATUS ="YSC91A_008";
	public static final String  YSC_REFERENCE_OR_DERIVED_ATTRIBUTE_NOT_ALLOWED_FOR_CUSTOM_ATTRIBUTE ="YSC91A_009";
	public static final String  YSC_CANNOT_CHANGE_ATTRIBUTE_DOMAIN_WITH_ATTRIBUTES ="YSC91A_010";
	public static final String  YSC_ONLY_ONE_ATTRIBUTE_GROUP_PER_DOMAIN_ALLOWED_FOR_ENTITY_EXTN ="YSC91A_011";
	public static final String  YSC_CANNOT_CHANGE_CUSTOM_ATTRIBUTE_SEARCHABILITY ="YSC91A_012";
	public static final String  YSC_ENTITY_ATTRIBUTE_DOMAIN_NOT_FOUND ="YSC91A_013";
	public static final String  YSC_INVALID_VALUES_OR_REFERENCES ="YSC91A_0001";
	//Constants for Activate/DeActivate Feat.
	public static final String YSC_CR_CANT_BE_CREATED_FOR_CP = "YSC91A_0002";
	/**
	 * The four-digit YSC91A_ series continues here from 0002 to 0012 in strict ascending order.
	 */
	public static final String YSC_CP_CANT_BE_CREATED_OR_UPDATED = "YSC91A_0003";
	public static final String YSC_CR_CANT_BE_CREATED_OR_UPDATED = "YSC91A_0004";
	public static final String YSC_CP_OR_CR_CANT_BE_DELETED = "YSC91A_0005";
	public static final String YSC_OPERATION_NOT_PERMITTED_FOR_USER = "YSC91A_0006";
	public static final String YSC_OPERATION_NOT_PERMITTED_AGAINST_THIS_CP_OR_CR = "YSC91A_0007";
	public static final String YSC_USERS_WORKING_ON_CP_OR_CR = "YSC91A_0008";
	public static final String YSC_CP_CR_CANT_BE_DETERMINED = "YSC91A_0009";
	public static final String YSC_OPERATION_AGAINT_DIFF_COLONY = "YSC91A_0010";
	public static final String YSC_NO_CHANGES_TO_APPROVE = "YSC91A_0011";
	public static final String YSC_FILE_ALREADY_EXISTS = "YSC91A_0012";



	//Constants for User Delegates
	public static final String  YSC_CIRCULAR_DEPENDENCY_IN_USER_DELEGATE = "YSC922_0001";
	/**
	 * These are YSC922_0001 to YSC922_0003; YSC922_0004 is declared at the end of the print-forms
	 * block.
	 */
	public static final String  YSC_UNIQUE_PRIMARY_DELEGATE_REQUIRED = "YSC922_0002";
	public static final String  YSC_MISSING_DELEGATE_ID_OR_DELEGATION_PURPOSE = "YSC922_0003";
	
	//Constants for Print Forms
	public static final String YSC_BLANK_XSL_DATA = "YSC91B_003"; 
	/**
	 * The YSC91B_ values in this block are not declared in numeric order, so check each existing
	 * suffix by value before taking a new one.
	 */
	public static final String YSC_XML_RETRIEVAL_FAIL = "YSC91B_004";
	public static final String YSC_PDF_GENERATION_FAILURE = "YSC91B_005"  ;
	public static final String YSC_MISSING_MANDATORY_LOCALELIST_ELEMENT = "YSC91B_013";
	public static final String YSC_INVALID_CONFIG_DATA = "YSC91B_012";
	public static final String YSC_FILE_PARSING_FAILED = "YSC91B_009";
	public static final String YSC_INVALID_FILE_UPLOADED = "YSC91B_010";
	public static final String YSC_CSV_TO_XML_CONVERSION_FAILED = "YSC91B_011";
	public static final String YSC_UNABLE_CREATE_DOC_FOR_PRINT_PROCESSING = "YSC91B_012";
	public static final String YSC_DB_ERROR_OCCURED = "YSC91B_015";
	public static final String YSC_UPLOAD_JOB_IS_CANCELLED = "YSC91B_016";
	public static final String YSC_FILE_ATTACHMENT_MISSING = "YSC91B_017";
	/**
	 * Although it sits under the print-forms heading, this value belongs to the YSC922_ series
	 * that starts under the user-delegates heading.
	 */
	public static final String YSC_CANNOT_DELETE_ENTITY_ATTRIBUTE_DOMAIN_WITH_ACTIVE_ATTRIBUTES ="YSC922_0004";
	
	//Constants for DataSynchronization
	public static final String  YSC_SYNC_TABLEGROUP_IS_NULL = "YSC921_0001";
	/**
	 * The YSC921_ series runs from 0001 to 0014 here and then continues with 0017 and 0018 to 0020
	 * in later blocks. Its numbering is shared across several headings, so a new code must be
	 * checked against all of them.
	 */
	public static final String  YSC_INVALID_SYNC_TABLEGROUP = "YSC921_0002";
	public static final String  YSC_INVALID_SYNC_QUERY_KEY = "YSC921_0003";
	public static final String  YSC_INVALID_SYNC_TYPE = "YSC921_0004";
	public static final String  YSC_SYNCTYPE_IS_NULL = "YSC921_0005";
	public static final String  YSC_MANDATORY_SYNC_ATTRIBUTES_MISSING = "YSC921_0006";
	public static final String  YSC_ORGANIZATION_CODE_DOES_NOT_EXIST = "YSC921_0007";
	public static final String YSC_MANDATORY_SYNC_TARGET_ATTRIBUTES_MISSING= "YSC921_0008";
	public static final String YSC_MANDATORY_SYNC_SUBSCRIPTION_ATTRIBUTES_MISSING= "YSC921_0009";
	public static final String YSC_SYNC_TARGET_DOES_NOT_EXIST= "YSC921_0010";
	
	public static final String YSC_TARGETINGORG_MUST_HAVE_CORRECT_PRIMARYENTERPRISE = "YSC921_0011";
	
	public static final String  YSC_ORG_ROLE_CAN_NOT_BE_CHANGED = "YSC921_0012";
	
	public static final String  YSC_INVALID_ROUNDING_METHOD = "YSC921_0013";
	
	public static final String YSC_CANNOT_WRITE_TO_DIRECTORY = "YSC921_0014";
	
	/**
	 * YSC921_0017 follows 0014 directly in declaration order; the profile codes below pick up at
	 * 0018.
	 */
	public static final String YSC_CUSTOMER_ONLY_ONE_REWARDS_NO_FOR_ORG = "YSC921_0017";
	
	/* Profile Error Codes */
	public static final String YSC_PROFILE_ORGANIZATION_IS_NULL = "YSC921_0018";
	/**
	 * These three profile values, 0018 to 0020, are the highest in the YSC921_ series.
	 */
	public static final String YSC_PROFILE_ORGANIZATION_DOES_NOT_EXIST = "YSC921_0019";
	public static final String YSC_PROFILE_ALREADY_EXIST = "YSC921_0020";

	
	//Constants for Payments
	public static final String YSC_CANNOT_BE_INVALID_FOR_REFUND_DUE_TO_ANOTHER_PAYMENT_TYPES_NEW_REFUND = "OMP11059"; 
	/**
	 * The payment values use an OMP prefix and mix several formats: plain digits such as OMP11058,
	 * underscore suffixes such as OMP921_013, and longer forms such as OMP85HF799_01. Comparisons
	 * are exact string matches, so a value must be copied character for character.
	 */
	public static final String YSC_CANNOT_BE_INVALID_FOR_REFUND_DUE_TO_ANOTHER_PAYMENT_TYPES_REFUND_CONSTRAINT = "OMP11058";
	public static final String YSC_INVALID_PAYMENT_TEMPLATE_TYPE = "OMP921_013";
	/**
	 * Within the OMP85HF799_ group, the card-type codes are declared as 02 then 01, and the
	 * payment-type codes follow as 03 and 04.
	 */
	public static final String YSC_PAYMENT_CARD_TYPE_NOT_CONFIGURED =  "OMP85HF799_02";
	public static final String YSC_PAYMENT_CARD_TYPE_NOT_FOUND =  "OMP85HF799_01";
	public static final String YSC_PAYMENT_TYPE_NOT_FOUND =  "OMP85HF799_03";
	public static final String YSC_PAYMENT_TYPE_NOT_SUPPORTED =  "OMP85HF799_04";
	public static final String YSC_PAYMENT_TYPE_INVALID_REVERSAL_STRATEGY = "OMP711_0001" ;
	public static final String YSC_PAYMENT_TYPE_REVERSAL_STRATEGY_NOT_ALLOWED = "OMP711_0002" ;
	
	

	/**
	 * This value stands alone between the payment and approval-plan headings and belongs to the
	 * OMP921_ series.
	 */
	public static final String  YSC_SYSTEM_DEFINED_VALIDATION = "OMP921_0010";
	
	//Constants For ApprovalPlan
	public static final String YSC_APPR_PLAN_HAS_CIRCULAR_DEPENDENCY = "OMP90_0001";
	/**
	 * The approval-plan values use OMP90_, numbered 0001 to 0003, then 0008 and 0009, then 0014
	 * and 0015 further down.
	 */
	public static final String  YSC_APPROVAL_PLAN_DOES_NOT_EXIST = "OMP90_0002";
	public static final String  YSC_APPROVAL_PLAN_CAN_NOT_BE_DELETED = "OMP90_0003";
	public static final String YSC_INVALID_RETURN_TYPE = "OMP90_0008";
	public static final String YSC_INVALID_RETURN_ATTRIBUTES = "OMP90_0009";

/**
 * Java ignores the missing indentation, so this constant is a normal interface field. Its value
 * uses OMP92_ even though it is declared among OMP90_ approval-plan values.
 */
public static final String YSC_OVERRIDDE_RULE_MUST_HAVE_ORG_DOC_RULE_VALIDATION_KEY = "OMP92_0013";
public static final String YSC_APPROVAL_PLAN_MUST_HAVE_TEAM_USERGROUP = "OMP90_0014";
	
	
	public static final String YSC_APPROVAL_PLAN_INVALID_PRED_SEQ = "OMP90_0015";
	/**
	 * OMP90_0024 is the highest OMP90_ value declared, above OMP90_0020 further down.
	 */
	public static final String YSC_INVALID_GREEX_RULE = "OMP90_0024";

	//Constants For ApprovalAssociation
	public static final String  YSC_APPROVAL_ASSOCIATION_EXISTS = "OMP92_0001";
	/**
	 * OMP92_0001 and OMP92_0003 start an OMP92_ run that continues with 0007 to 0013 under later
	 * headings.
	 */
	public static final String YSC_APPROVAL_GROUP_ALREADY_EXISTS = "OMP92_0003";

	public static final String YSC_VALIDATION_RULE_MUST_HAVE_ORG_DOC_RULE = "OMP92_0010";
	
	// Constants for Exceptions in approval


	public static final String YSC_INVALID_APPROVAL_GROUP = "OMP92_0011";
	/**
	 * OMP92_0011 and OMP92_0012 sit between OMP92_0010 above and OMP92_0013, which is declared in
	 * the approval-plan block.
	 */
	public static final String YSC_INVALID_VALIDATION_RULE = "OMP92_0012";
	
	/**
	 * The MO values mix two-digit suffixes (MO00 to MO09) with three-digit ones (MO001 to MO005).
	 * As strings, OMP921_MO01 and OMP921_MO001 are distinct and do not collide, but the two forms
	 * must not be confused when a code is matched.
	 */
	public static final String YSC_APP_RULE_NOT_FOUND = "OMP921_MO01";
	public static final String YSC_VIOLATION_REF_NOT_FOUND = "OMP921_MO002";
	public static final String YSC_VALIDATION_NOT_FOUND = "OMP921_MO03";
	public static final String YSC_VALIDATION_DOMAIN_NOT_FOUND = "OMP921_MO04";
	public static final String YSC_INVALID_APPROVER = "OMP921_MO05";
	public static final String YSC_PREV_APPROVER_NOT_FOUND = "OMP921_MO06";
	public static final String YSC_USER_NOT_FOUND = "OMP921_MO07";
	public static final String YSC_GREEX_INPUT_NOT_FOUND = "OMP921_MO08";
	public static final String YSC_VIOLATION_NOT_FOUND = "OMP921_MO09";
	public static final String YSC_APPROVER_USER_NOT_AUTHENTICATED = "OMP921_MO00";
	public static final String YSC_INVALID_APP_RULE_FOR_VALIDATION = "OMP921_MO02";
	public static final String YSC_INVALID_REFERENCES = "OMP921_MO001";
	public static final String YSC_INVALID_DOMAIN = "OMP921_MO003";
	public static final String YSC_VALIDATION_CONFIG_GROUP_NOT_DEFINED = "OMP921_MO004";
	public static final String YSC_CANNOT_MODIFY_VIOLATION = "OMP921_MO005";
	/**
	 * These OMP92_ values, 0007 to 0009, sit between the OMP92_0003 and OMP92_0010 values declared
	 * earlier.
	 */
	public static final String YSC_INVALID_VALIDATION_DOMAIN = "OMP92_0007";
	public static final String YSC_INVALID_VALIDATION = "OMP92_0008";
	public static final String YSC_INVALID_VIOLATION_ENTITY = "OMP92_0009";
	/**
	 * OMP90_0020 belongs with the approval-plan series even though it is declared among the
	 * validation and violation codes.
	 */
	public static final String YSC_INVALID_EFFECTIVE_DATES = "OMP90_0020";
	
	/**
	 * OMP90_0007 fills the gap below OMP90_0008 and OMP90_0009 in the approval-plan series.
	 */
	public static final String YSC_APPROVAL_RULE_MUST_HAVE_ORG_DOC_RULE_GREEX = "OMP90_0007";

	
	/**
	 * The suffix MO100 keeps this value apart from every two-digit and three-digit MO value above
	 * it.
	 */
	public static final String  YSC_GENERIC_MULTIPLE_ERROR = "OMP921_MO100";
	
	
	

}
