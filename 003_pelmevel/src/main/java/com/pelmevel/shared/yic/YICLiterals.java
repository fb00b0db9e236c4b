/*
 * Holds the string literals shared by the configurator code: API names, element and attribute
 * names in lower-case and capitalised forms, filter keys, property type names, BOM line field
 * names, regression-test names and sub-model names. As interface fields they are implicitly
 * public, static and final, and the compiler inlines each value into the code that uses it. A
 * changed value therefore reaches that code only after it is recompiled.
 */
package com.pelmevel.shared.yic;

public interface YICLiterals {
	final static String YIC_API_MANAGE_CONFIGURATION = "manageConfiguration";
	final static String YIC_CONFIG_ID = "configId";
	/**
	 * YIC_CONFIG_ID and YIC_SENTENCE_CONFIG_ID differ only in the case of the first letter, so an
	 * exact string match treats them as two different keys.
	 */
	final static String YIC_SENTENCE_CONFIG_ID = "ConfigId";
	final static String YIC_TYPE = "type";
	final static String YIC_CONFIGURATOR_BOM = "ConfiguratorBOM";
	final static String YIC_API_MODEL_GROUPS_MODELS = "getModelGroupsAndModels";
	final static String YIC_MODELS = "Models";
	final static String YIC_GROUP = "group";
	/**
	 * Each _INPUT constant is the capitalised twin of the lower-case constant just above it, for
	 * example group and Group, or depth and Depth.
	 */
	final static String YIC_GROUP_INPUT = "Group";
	final static String YIC_DEPTH = "depth";
	final static String YIC_DEPTH_INPUT = "Depth";
	final static String YIC_LANGUAGE = "language";
	final static String YIC_COUNTRY = "country";
	final static String YIC_LANGUAGE_INPUT = "Language";
	final static String YIC_COUNTRY_INPUT = "Country";
	/**
	 * Variant has only a capitalised form; no lower-case variant literal is declared.
	 */
	final static String YIC_VARIANT_INPUT = "Variant";
	final static String YIC_MODEL = "model";
	final static String YIC_MODEL_INPUT = "Model";
	final static String YIC_PATH = "path";
	final static String YIC_PATH_INPUT = "Path";
	
	/**
	 * YIC_API_CONFIG holds Configuration, the same value as YIC_CONFIGURATION below, so the two
	 * compare equal.
	 */
	final static String YIC_API_GET_CONFIG_MODEL = "getConfigurationModel";
	final static String YIC_API_EXTRACT_PICKS = "extractPicksFromConfigurationBOM";
	final static String YIC_API_GENERATE_BOM = "generateConfigurationBOM";
	final static String YIC_API_GET_CONFIG_DETAIL = "getConfigurationDetail";
	final static String YIC_API_CONFIG = "Configuration";
	final static String YIC_API_GET_CONFIG_LIST = "getConfigurationList";
	final static String YIC_API_VALIDATE_CONFIG = "validateConfiguration";
	final static String YIC_API_PROCESS_CONFIG_PICKS = "processConfigurationPicks";
	final static String YIC_API_GET_FLAT_CONFIG_MODEL = "getFlatConfigurationModel";
	final static String YIC_API_PURGE_CONFIG = "purgeConfiguration";
	final static String YIC_API_RESTORE_CONFIG = "restoreConfiguration";

	final static String YIC_CONFIGURATION = "Configuration";
	final static String YIC_IS_HISTORY = "isHistory";
	/**
	 * Capitalised twin of isHistory, differing only in the first letter.
	 */
	final static String YIC_SENTENCE_IS_HISTORY = "IsHistory";
	final static String YIC_EXTRACT_PICKS = "ExtractPicks";
	final static String YIC_GENERATE_BOM = "GenerateBom";
	/**
	 * Plural and singular element names, Picks enclosing Pick.
	 */
	final static String YIC_PICKS = "Picks";
	final static String YIC_PICK = "Pick";
	/**
	 * Item, Quantity and Value are the capitalised twins of item, quantity and value declared
	 * right after them.
	 */
	final static String YIC_ITEM_INPUT = "Item";
	final static String YIC_QUANTITY_INPUT = "Quantity";
	final static String YIC_VALUE_INPUT = "Value";
	final static String YIC_ITEM = "item";
	final static String YIC_QUANTITY = "quantity";
	final static String YIC_VALUE = "value";
	final static String YIC_SKU = "sku";
	/**
	 * SKU equals YIC_BOM_LINE_SKU, so either constant matches the same name.
	 */
	final static String YIC_SKU_SENTENCE = "SKU";
	final static String YIC_PARTIAL = "partial";
	final static String YIC_PARTIAL_SENTENCE = "Partial";
	final static String YIC_CREATE_DATE = "createDate";
	final static String YIC_UPDATE_DATE = "updateDate";
	final static String YIC_CREATE_DATE_SENTENCE = "CreateDate";
	final static String YIC_UPDATE_DATE_SENTENCE = "UpdateDate";
	/**
	 * These match the text produced by Boolean.toString, and Boolean.parseBoolean reads them back
	 * ignoring case.
	 */
	final static String YIC_TRUE = "true";
	final static String YIC_FALSE = "false";
	final static String YIC_INCLUDE = "Include";
	final static String YIC_EXCLUDE = "Exclude";
	final static String YIC_CLASS = "Class";
	/**
	 * Name, Type and Path here hold the same values as YIC_BOM_LINE_NAME, YIC_PICK_TYPE and
	 * YIC_PATH_INPUT.
	 */
	final static String YIC_FILTER_NAME = "Name";
	final static String YIC_FILTER_TYPE = "Type";
	final static String YIC_FILTER_PATH = "Path";
	final static String YIC_NAME = "name";
	final static String YIC_LIMIT = "limit";
	final static String YIC_MANAGE_PICKS = "ManagePicks";
	final static String YIC_ADD_PICK = "AddPick";
	final static String YIC_REMOVE_PICK = "RemovePick";
	/**
	 * Lower-case min and max bounds for the create and update dates.
	 */
	final static String YIC_MIN_CREATE_DATE = "minCreateDate";
	final static String YIC_MAX_CREATE_DATE = "maxCreateDate";
	final static String YIC_MIN_UPDATE_DATE = "minUpdateDate";
	final static String YIC_MAX_UPDATE_DATE = "maxUpdateDate";
	final static String YIC_BOM_HEADER = "BOMHeader"; 
	/**
	 * From and To pairs for the create and modify timestamps, each with its own QryType key. The
	 * modify key's constant name drops ts, but its value is ModifytsQryType.
	 */
	final static String YIC_FROM_CREATETS = "FromCreatets";
	final static String YIC_TO_CREATETS = "ToCreatets";
	final static String YIC_CREATETS_QRY_TYPE = "CreatetsQryType";
	final static String YIC_FROM_MODIFYTS = "FromModifyts";
	final static String YIC_TO_MODIFYTS= "ToModifyts";
	final static String YIC_MODIFY_QRY_TYPE = "ModifytsQryType";
	/**
	 * Upper-case value, unlike the mixed-case keys around it.
	 */
	final static String YIC_DATE_RANGE = "DATERANGE";
	/**
	 * A third spelling of configuration, all lower-case, beside the two Configuration constants.
	 */
	final static String YIC_SMALL_CASE_CONFIG = "configuration";
	
	//Used for Filter 
	final static String YIC_WHERE =  " WHERE ";
	final static String YIC_ENTERPRISE_CODE = "EnterpriseCode";
	final static String YIC_MODEL_NAME = "ModelName";
	final static String YIC_VERSION = "Version";
	
	final static String YIC_ERRORS = "errors";
	final static String YIC_CONTAINER_ONLY = "containerOnly";
	final static String YIC_MESSAGE = "message";
	final static String YIC_PROPERTY = "property";
	/**
	 * These are the type names that YICSharedUtils.getPropertyTypeDesc returns, with unknown as
	 * its default. List and String are capitalised and the rest are lower-case, so a comparison
	 * that ignores case is needed to treat them alike.
	 */
	final static String YIC_PROP_TYPE_UNKNOWN = "unknown";
	final static String YIC_PROP_TYPE_BIG_DECIMAL = "bigdecimal";
	final static String YIC_PROP_TYPE_INT = "int";
	final static String YIC_PROP_TYPE_LIST = "List";
	final static String YIC_PROP_TYPE_LONG = "long";
	final static String YIC_PROP_TYPE_DOUBLE = "double";
	final static String YIC_PROP_TYPE_STRING = "String";
	final static String YIC_PROP_TYPE_DATE = "date";


	
	/**
	 * LineItem and the BOM line field names after it are capitalised, except lockprice and
	 * uevValue, which start in lower case.
	 */
	final static String YIC_LINE_ITEM = "LineItem";
	final static String YIC_BOM_LINE_SKU = "SKU";
	final static String YIC_BOM_LINE_NAME  = "Name";
	final static String YIC_BOM_LINE_DESCRIPTION = "Description";
	final static String YIC_BOM_LINE_QUANTITY  = "Quantity";
	final static String YIC_BOM_LINE_PRICE = "Price";
	final static String YIC_BOM_LINE_ITEM_ID = "ItemID";
	final static String YIC_BOM_LINE_ITEM_KEY = "ItemKey";
	final static String YIC_BOM_LINE_VISIBLE = "Visible";
	final static String YIC_BOM_LINE_RULE_PICKED = "RulePicked";
	final static String YIC_BOM_LINE_COMM_ITEM_KEY = "CommerceItemKey";
	final static String YIC_BOM_LINE_LOCK_PRICE = "lockprice";
	final static String YIC_BOM_LINE_UEV = "uevValue";

	/**
	 * Upper-case, while YIC_PICK_TYPE_CREATE holds create in lower case, so the two do not compare
	 * equal.
	 */
	final static String YIC_CREATE = "CREATE";
	final static String YIC_UPDATE = "UPDATE";
	
	final static String YIC_CURRENCY = "Currency";
	final static String YIC_CUSTOMER_ID = "CustomerID";
	final static String YIC_ORGANIZATION_CODE = "OrganizationCode";
	final static String YIC_CALLING_ORG_CODE = "CallingOrganizationCode";
	final static String YIC_ROOT_NODE = "RootNode";
	final static String YIC_UOM = "UOM";
	final static String YIC_RESOLVE_ITEM = "ResolveItem";
	final static String YIC_CONFIGURATION_DATE = "ConfigurationDate";
	final static String YIC_BUYER_USER_ID = "BuyerUserId";
	final static String YIC_IGNORE_CUSTOMER_ENTITLEMENTS = "IgnoreCustomerEntitlements";
	/**
	 * AdditionalLinePrices is the plural name and AdditionalLinePrice the singular. The three
	 * constants after them are attribute names, and YIC_ADDN_LINE_PRICE_PRICE holds Price, the
	 * same value as YIC_BOM_LINE_PRICE.
	 */
	final static String YIC_ADDN_LINE_PRICES = "AdditionalLinePrices";
	final static String YIC_ADDN_LINE_PRICE = "AdditionalLinePrice";
	final static String YIC_ADDN_LINE_PRICE_PRICE_LOCKED = "IsPriceLocked";
	final static String YIC_ADDN_LINE_PRICE_PRICE = "Price";
	final static String YIC_ADDN_LINE_PRICE_PRICE_TYPE_NAME = "PriceTypeName";
	final static String YIC_FIRING_PHASE = "FiringPhase";
	
	// Operations
	final static String OPERATION_TRAP = "Trap";
	/**
	 * The four GetXML operations all begin with OPERATION_GET_XML_PREFIX, so a startsWith check on
	 * that prefix matches every one of them.
	 */
	final static String OPERATION_FIND = "Find";
	final static String OPERATION_EXECUTE = "Execute";
	final static String OPERATION_REBASE = "Rebase";
	final static String OPERATION_DELETE = "Delete";
	final static String OPERATION_DEBUG = "Debug";
	final static String OPERATION_GET_XML_PREFIX = "GetXML";
	final static String OPERATION_GET_XML_REQUEST = "GetXMLRequest";
	final static String OPERATION_GET_XML_RESPONSE = "GetXMLResponse";
	final static String OPERATION_GET_XML_REPORT = "GetXMLReport";
	final static String OPERATION_GET_XML_BASELINE = "GetXMLBaseline";

	//Response Details For Regression Testing
	final static String RESPONSE_DETAILS_MESSAGE = "ResponseMessage";
	
	/**
	 * Upper-case outcome values, kept apart from the attribute name above them.
	 */
	final static String ATTRIBUTE_VALUE_MESSAGE_SUCCESS = "SUCCESS";
	final static String ATTRIBUTE_VALUE_MESSAGE_FAILURE = "FAILURE";
	
	final static String MODEL_REGRESSION_TOTAL_NO_OF_RECORDS = "TotalNumberOfRecords";
	
	final static String MANAGE_MODEL_REGRESSION_ELEMENT = "ManageModelRegression";
	
	final static String MODEL_REGRESSION_TESTCASE_ELEMENT = "TestCase"; 
	
	
	final static String MODEL_REGRESSION_RESPONSE_DETAILS = "ResponseDetails";
	
	final static String MODEL_REGRESSION_TESTCASE_LIST_ELEMENT = "TestCaseList"; 
	/**
	 * Holds model, the same value as YIC_MODEL, and the property name and value constants below
	 * hold Name and Value, shared with other constants in this interface.
	 */
	final static String MODEL_REGRESSION_MODEL_ELEMENT = "model"; 
	final static String MODEL_REGRESSION_DEBUG_TRACE_ELEMENT = "DebugTrace"; 
	final static String MODEL_REGRESSION_TEST_ID = "TestId"; 
	final static String MODEL_REGRESSION_GROUP_ID = "GroupId"; 
	final static String MODEL_REGRESSION_OPERATION = "Operation"; 
	final static String MODEL_REGRESSION_TEST_KEY = "TestKey"; 
	final static String MODEL_REGRESSION_DESCRIPTION = "Description"; 
	final static String MODEL_REGRESSION_BASELINE_TAKEN = "BaselineTaken";
	final static String MODEL_REGRESSION_BASELINE_PERFORMANCE = "BasePerformance";
	final static String MODEL_REGRESSION_TEST_PERFORMANCE = "TestPerformance";
	final static String MODEL_REGRESSION_LAST_TESTED = "LastTested";
	final static String MODEL_REGRESSION_TOTAL_PROBLEM = "TotalProblem";
	final static String MODEL_REGRESSION_SEVERITY = "Severity";
	final static String MODEL_REGRESSION_PROPERTY_ELEMENT = "Property";
	final static String MODEL_REGRESSION_PROPERTY_NAME = "Name";
	final static String MODEL_REGRESSION_PROPERTY_VALUE = "Value";
	final static String MODEL_REGRESSION_RESPONSE = "Response";
	final static String MODEL_REGRESSION_REPORT = "Report";
	final static String MODEL_REGRESSION_REQUEST = "Request";
	final static String MODEL_REGRESSION_BASELINE = "Baseline";
	
	/**
	 * Lower-case keys for trace output: log, time, summary, messages and the property pool.
	 */
	final static String YIC_TRACE_LOG = "traceLog";
	final static String YIC_PROPERTY_POOL = "propertyPool";
	final static String YIC_TIME = "time";
	final static String YIC_LOG = "log";
	final static String YIC_SUMMARY = "summary";
	final static String YIC_MESSAGES = "messages";
	
	
	/**
	 * Unlike the file name on this line, the next constant is a dotted property key, not a file
	 * name.
	 */
	final static String MODEL_REGRESSION_RESGRESSION_TEST_REPORT = "RegressionTestReport.xml";
	final static String CUSTOM_MODEL_REGRESSION_RESGRESSION_TEST_REPORT = "yfs.regressiontestreport.override.file";
	
	// APIs For Sub Model
	final static String YIC_API_INSTANTIATE_SUB_MODEL = "instantiateSubModel";
	/**
	 * Lower-case API names; the capitalised constants further down hold the same words with an
	 * upper-case first letter.
	 */
	final static String YIC_API_PUNCH_INTO_SUB_MODEL = "punchIntoSubModel";
	final static String YIC_API_RETURN_FROM_SUB_MODEL = "returnFromSubModel";
	
	
	/**
	 * Same words as the three sub-model API names, capitalised.
	 */
	final static String YIC_INSTANTIATE_SUB_MODEL = "InstantiateSubModel";
	final static String YIC_PUNCH_INTO_SUB_MODEL = "PunchIntoSubModel";
	final static String YIC_RETURN_FROM_SUB_MODEL = "ReturnFromSubModel";
	final static String YIC_PUNCH_IN_ITEM = "PunchInItem";
	/**
	 * NestedProperties has a lower-case companion properties, distinct from the capitalised
	 * Properties below.
	 */
	final static String YIC_NESTED_PROPERTIES = "NestedProperties";
	final static String YIC_NESTED_PROPERTIES_PROPERTIES = "properties";
	final static String YIC_NESTED_CONFIGURATION = "NestedConfiguration";
	final static String YIC_PROPERTIES = "Properties";
	final static String YIC_ATTACH_ITEM = "AttachItem";
	final static String YIC_RETURN_TO_PARENT = "ReturnToParent";
	final static String YIC_VALIDATE_ON_RETURN = "ValidateOnReturn";
	final static String YIC_ABANDON_FLAG = "Abandon";
	final static String YIC_MODEL_DEPTH = "ModelDepth";
	final static String YIC_INPUT_PROPERTIES = "InputProperties";
	/**
	 * Plural and singular names, ParentConfigurations enclosing ParentConfiguration.
	 */
	final static String YIC_PARENT_CONFIGURATIONS = "ParentConfigurations";
	final static String YIC_PARENT_CONFIGURATION = "ParentConfiguration";
	final static String YIC_SUB_MODEL_RETURN = "SubModelReturn";
	final static String YIC_SUB_MODEL_VALIDATE = "SubModelValidate";
	final static String YIC_REMOVE_SUB_MODEL = "RemoveSubModel";
	final static String YIC_ADD_SUB_MODEL = "AddSubModel";
	final static String YIC_COPY_SUB_MODEL = "CopySubModel";
	/**
	 * Type and ItemID hold the same values as YIC_FILTER_TYPE and YIC_BOM_LINE_ITEM_ID.
	 */
	final static String YIC_PICK_TYPE = "Type";
	final static String YIC_PICK_ITEM_ID = "ItemID";
	/**
	 * String.split reads its argument as a regular expression, in which a bare dot matches any
	 * character, so this separator has to be quoted before it is passed to split.
	 */
	final static String YIC_PATH_SEPARATOR = ".";
	/**
	 * Lower-case create, which differs from YIC_CREATE in an exact comparison.
	 */
	final static String YIC_PICK_TYPE_CREATE = "create";
	
}
