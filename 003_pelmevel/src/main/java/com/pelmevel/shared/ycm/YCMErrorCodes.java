/*
 * Defines the string codes that YCM code uses to report errors, one constant per condition,
 * grouped loosely by feature: item, category and catalog maintenance, user exits, kits and
 * bundles, services, classification, entitlements, search indexes and special services. It extends
 * YCPErrorCodes, so a class that implements or names this interface also reaches the inherited
 * codes through the same type. Only the string value identifies a condition; the constant name is
 * just how Java code refers to it.
 */
package com.pelmevel.shared.ycm;

import com.pelmevel.shared.ycp.YCPErrorCodes;

/**
 * This is the file containing all the error code for YCM
 */

public interface YCMErrorCodes extends YCPErrorCodes {

  /**
   * Interface fields are implicitly public, static and final, and these are compile-time
   * constants, so the compiler copies each value into every class that uses it; changing a value
   * here has no effect on such a class until that class is recompiled.
   */
  static final String YCM_USEREXIT_FAILED                       = "YCM0001";

  /**
   * Codes YCM0002 through YCM0025 form one consecutive run; a new code needs a string not already
   * used by another constant, since two constants with the same value could not be told apart by
   * whoever receives the code.
   */
  static final String YCM_MISSING_MANDATORY_PARAMETERS          = "YCM0002";
  static final String YCM_CREATE_ITEM_FAILED                    = "YCM0003";
  static final String YCM_MODIFY_ITEM_FAILED                    = "YCM0004";
  static final String YCM_DELETE_ITEM_FAILED                    = "YCM0005";
  static final String YCM_CREATE_CATEGORY_DOMAIN_FAILED         = "YCM0006";
  static final String YCM_MODIFY_CATEGORY_DOMAIN_FAILED         = "YCM0007";
  static final String YCM_DELETE_CATEGORY_DOMAIN_FAILED         = "YCM0008";
  static final String YCM_CREATE_CATEGORY_FAILED                = "YCM0009";
  static final String YCM_MODIFY_CATEGORY_FAILED                = "YCM0010";
  static final String YCM_DELETE_CATEGORY_FAILED                = "YCM0011";
  static final String YCM_CREATE_MASTERCATALOG_FAILED           = "YCM0012";
  static final String YCM_MODIFY_MASTERCATALOG_FAILED           = "YCM0013";
  static final String YCM_DELETE_MASTERCATALOG_FAILED           = "YCM0014";
  static final String YCM_CREATE_ASSOCIATION_FAILED             = "YCM0015";
  static final String YCM_DELETE_ASSOCIATION_FAILED             = "YCM0016";
  static final String YCM_INVALID_VALUES                        = "YCM0017";
  static final String YCM_INVALID_MASTER_CATALOG_ID             = "YCM0018";
  static final String YCM_INVALID_ORGANIZATION_CODE             = "YCM0019";
  static final String YCM_CATEGORY_ID_ALREADY_EXISTS_AT_THIS_CATEGORY_LEVEL      = "YCM0020";
  static final String YCM_NO_RECORD_FOUND                       = "YCM0021";
  static final String YCM_UNABLE_TO_SELECT_ITEM_ASSOCIATION     = "YCM0022";
  static final String YCM_EVENT_MANAGER_CALL_FAILED             = "YCM0023";
  static final String YCM_DELETE_ADDITIONAL_ATTRIBUTE_FAILED    = "YCM0024";
  static final String YCM_MISS_MATCHED_VALUES                   = "YCM0025";

  /**
   * YCM0026 through YCM0030 are separate values from YCM0001, so code that checks for
   * YCM_USEREXIT_FAILED by value will not match any of them.
   */
  static final String YCM_ITEM_DETAILS_USEREXIT_FAILED          = "YCM0026";
  static final String YCM_ITEM_LIST_USEREXIT_FAILED             = "YCM0027";
  static final String YCM_CREATE_ITEM_USEREXIT_FAILED           = "YCM0028";
  static final String YCM_MODIFY_ITEM_USEREXIT_FAILED           = "YCM0029";
  static final String YCM_GET_ITEM_ASSOCIATION_USEREXIT_FAILED  = "YCM0030";
  static final String YCM_INVALID_ITEM_VALUES                   = "YCM0031";
  static final String YCM_INVALID_CATEGORY_DOMAIN_KEY           = "YCM0032";

  static final String YCM_ITEM_NOT_FOUND                        = "YCM0033";
  static final String YCM_CATEGORY_NOT_FOUND                    = "YCM0034";
    static final String YCM_CATEGORYITEM_NOT_FOUND              = "YCM0035";
  static final String YCM_CATEGORY_DOMAIN_NOT_FOUND             = "YCM0036";
  static final String YCM_MASTER_CATALOG_NOT_FOUND              = "YCM0037";
  static final String YCM_TEMPLATE_NOT_FOUND                    = "YCM0038";
  static final String YCM_INVALID_XML                           = "YCM0039";
  static final String YCM_PRIMARY_KEY_OR_UNIQUE_KEY_CAN_NOT_BE_MODIFIED = "YCM0040";
  static final String YCM_KIT_ITEM_CANNOT_CONTAIN_LOGICAL_KIT = "YCM0041";
  static final String YCM_KIT_ITEM_CANNOT_CONTAIN_ITSELF = "YCM0042";
  static final String YCM_INVALID_CLASSIFICATION_PURPOSE_CODE = "YCM0043";
  /**
   * The plain numbering jumps here from YCM0043 to YCM0050; no constant in this interface uses
   * YCM0044 to YCM0049, and nothing here relies on the numbers being consecutive.
   */
  static final String YCM_INVALID_ITEM_CLASSIFICATION_ATTRIBUTE = "YCM0050";
  static final String YCM_CATEGORY_NOT_UNIQUE_IN_DOMAIN         = "YCM0051";
  static final String YCM_ITEM_NOT_UNIQUE_IN_DOMAIN             = "YCM0052";
  static final String YCM_ATTRIBUTE_NAME_MANDATORY              = "YCM0053";
  /**
   * A declaration may wrap before or after the equals sign; the value is still the single literal
   * on the following line, here YCM0054.
   */
  static final String YCM_PS_OR_DS_ITEM_EXISTED_WITH_DIFFERENT_UOM
                                                                = "YCM0054";
  static final String YCM_ITEM_UOM_ALREADY_EXISTED_WITH_SAME_ITEMID_AND_UOM =
                                                                  "YCM0055";
  static final String YCM_GLOBAL_ITEM_ID_NOT_FOUND_FOR_ITEM =
                                                                  "YCM0056";

  static final String YCM_ITEM_GROUP_CODE_CANNOT_BE_MODIFIED =
                                                                 "YCM0057";
  static final String YCM_GLOBAL_ITEM_ID_ALREADY_EXISTED_FOR_AN_ITEM_OF_THE_ORGANIZATION =
                                                                  "YCM0058";

  static final String YCM_UOM_IS_REQUIRED_FOR_SERVICE_ITEM      = "YCM0059";
  static final String YCM_SERVICE_ITEM_NOT_FOUND                = "YCM0060";
  static final String YCM_BUYER_ORGANIZATION_CODE_IS_MANDATORY  = "YCM0061";
  static final String YCM_CONTAINER_CATEGORY_IS_MANDATORY  = "YCM0062";

  static final String YCM_VOLUME_UOM_IS_BLANKS  = "YCM0063";

  static final String YCM_INVALID_ACTIVITY_CODE  = "YCM0064";
  static final String YCM_NO_TAG_IDENTIFIER_SPECIFIED_FOR_TAG_CONTROLLED_ITEM
                                                                = "YCM0065";
  static final String YCM_MASTER_CATALOG_ID_CANNOT_BE_SPECIFIED_FOR_PS_OR_DS_ITEM
                                                                = "YCM0066";
  static final String YCM_INVALID_DIMENSION_UOM                 = "YCM0067";

  /**
   * From here some values carry an underscore suffix that is part of the code:
   * YCM_INVALID_SKILL_ATTRIBUTES is YCM0061_55SP2, a different string from the YCM0061 of
   * YCM_BUYER_ORGANIZATION_CODE_IS_MANDATORY, so equals on the two values is false.
   */
  static final String YCM_INVALID_SKILL_ATTRIBUTES                    = "YCM0061_55SP2";
  static final String YCM_SERVICE_SKILL_NOT_FOUND                     = "YCM0062_55SP2";
  static final String YCM_SKILL_BE_DEFINED_ONLY_FOR_SERVICE_ITEMS
  = "YCM0063_55SP2";
  static final String YCM_INVALID_OPERATION                           = "YCM0064_55SP2";
  static final String YCM_CANNOT_CREATE_ITEM_SERVICE_ASSOC_FOR_NOT_CLASSIFICATION_DOMAIN
                                                                      = "YCM0065_55SP2";
  /**
   * Likewise YCM0041_50SP3 is distinct from YCM0041 used by
   * YCM_KIT_ITEM_CANNOT_CONTAIN_LOGICAL_KIT, and YCM0042_50SP3 from YCM0042.
   */
  static final String YCM_INVALID_SUPPLIER_ORGANIZATION_CODE                        = "YCM0041_50SP3";
  static final String YCM_WIP_COST_FACTOR_CAN_BE_SPECIFIED_ONLY_FOR_PHYSICAL_KITS  = "YCM0042_50SP3";

  /**
   * Plain numbering resumes after YCM0067 here; the suffixed codes above take none of the plain
   * numbers.
   */
  static final String YCM_SERVICE_TYPE_IS_REQUIRED_FOR_SERVICE_ITEM  = "YCM0068";
  static final String YCM_CAPACITY_UOM_FOR_SERVICE_TYPE_SHOULD_BE_MANDATORY= "YCM0069";
  static final String YCM_ITEM_GROUP_CODE_BETWEEN_ITEM_AND_SERVICE_TYPE_SHOULD_MATCH =
                                                                  "YCM0070";
  static final String YCM_SERVICE_TYPE_NOT_APPLICABLE_FOR_PRODS         = "YCM0071";
  static final String YCM_INVALID_SERVICE_TYPE                          = "YCM0072";
  static final String YCM_SERVICE_ITEM_CANT_BE_SERVICE_TOOL             = "YCM0073";
  static final String YCM_SERVICE_TYPE_ALREADY_EXISTS                   = "YCM0074";
  static final String YCM_HAZMAT_CLASS_NOT_SPECIFIED					= "YCM0075";
  /**
   * These values follow a group-number, underscore, sequence pattern such as YCM75_0001; each is
   * one whole string, so YCM75_0001 and YCM0075 above are unrelated codes.
   */
  static final String YCM_EITHER_ONHAND_SAFTY_FACTOR_QTY_OR_ONHAND_SAFETY_FACTOR_PCT_CAN_BE_SPECIFIED		= "YCM75_0001";
  static final String YCM_INVALID_SAFETY_FACTOR_PCT						= "YCM75_0002";
  static final String YCM_CANNOT_SPECIFY_CLASS_ITEM_ATTR_FOR_NON_CLASSIFICATION	= "YCM75_0003";
  static final String YCM_ITEM_CLASSIFICATION_HEIRARCHY_IS_IN_USE       = "YCM0076";
  /**
   * This value has a word rather than a number between YCM and the underscore; it is still an
   * ordinary string like the others.
   */
  static final String YCM_INVALID_CATEGORY_PATH                         = "YCMTEL_0001";

  /**
   * The YCM80 group continues further down at YCM80_011 to YCM80_016; YCM80_006 to YCM80_010 are
   * not defined in this interface.
   */
  static final String YCM_BUNDLE_CANNOT_BE_PS_OR_DS_OR_SS				= "YCM80_001";
  static final String YCM_NONBUNDLE_KIT_ITEM_CANNOT_HAVE_BUNDLE_AS_COMPONENT = "YCM80_002";
  static final String YCM_ITEM_ALREADY_EXIST_IN_HIERARCHY				= "YCM80_003";
  static final String YCM_SUBSTITUTION_NOT_ALLOWED_FOR_TAG_ITEMS         = "YCM80_004";
static final String YCM_SUBSTITUTION_NOT_ALLOWED_FOR_DYNAMIC_KITS         = "YCM80_005";

  static final String YCM_SPECIFICATION_GROUP_NOT_FOUND                  = "YCM77_0001";
  static final String YCM_CANNOT_CREATE_SPECIFICATION_GROUP_FOR_NON_CLASSIFICATION="YCM77_0002";
  static final String YCM_ITEM_ATTR_GROUP_TYPE_NOT_FOUND                  = "YCM77_0003";

  /**
   * The YCM79 group starts at YCM79_006; lower sequence numbers in that group are not defined
   * here.
   */
  static final String YCM_COMPONENT_CANNOT_BE_OTHER_THAN_PS_OR_PROD    = 
  "YCM79_006";
  static final String YCM_BUNDLE_FULFILLMENT_MODE_CANNOT_BE_OTHER_THAN_02_OR_01_OR_00 =
    "YCM79_007";
  static final String YCM_BUNDLE_ITEM_CANNOT_BE_ASSOCIATED_TO_ANY_OTHER_ITEM =
    "YCM79_008";
  static final String YCM_BUNDLE_KIT_ITEM_CANNOT_HAVE_DPK_AS_COMPONENT =
    "YCM79_009";
  static final String YCM_KIT_QTY_GREATER_THAN_MAX_VALUE = "YCM79_010";
  static final String YCM_NO_ITEM_ASSOCIATIONS_FOUND = "YCM711_001";
  static final String YCM_ITEM_DOES_NOT_EXIST = "YCM711_002";

  /**
   * YCM91_002 sits among the YCM80 model and configuration codes but belongs to the YCM91
   * sequence, whose YCM91_001 and YCM91_003 appear further down; where a constant is placed in the
   * file has no effect on its value.
   */
  static final String YCM_INVALID_ITEM_CONFIGURATION = "YCM91_002";
  static final String YCM_MODEL_ITEM_CANNOT_BE_A_CHILD_OF_ANOTHER_MODEL_ITEM
  																= "YCM80_011";
  static final String YCM_MODEL_ITEM_CANNOT_BE_LK_BUNDLE_DPK
  									= "YCM80_012";
  static final String YCM_LK_DPK_CANNOT_CONTAIN_A_MODEL_ITEM
  									= "YCM80_013";
  static final String YCM_CONFIGURABLE_ITEM_MUST_BE_A_BUNDLE
									= "YCM80_014";
  static final String YCM_CONFIGURABLE_ITEM_MUST_HAVE_A_CONFIGURED_MODEL_KEY
									= "YCM80_015";
  static final String YCM_PRE_CONFIGURED_ITEM_MUST_BE_A_CONFIGURABLE_ITEM
									= "YCM80_016";
  static final String YCM_INVALID_INSTRUCTION_CODE = "YCM81_001";
  /**
   * YCM82_002 and YCM82_003 are the only YCM82 values here; there is no YCM82_001.
   */
  static final String YCM_CIRCULAR_ASSOCIATION = "YCM82_002";
  static final String YCM_MULTIPLE_ASSOCIATIONS = "YCM82_003";

  /**
   * Entitlements codes run from YCM83_001 to YCM83_011 and then YCM83_013, YCM83_015 and
   * YCM83_018; YCM83_012 and YCM83_014 are assigned below to other conditions, and the group
   * continues with YCM85_032 and YCM85_033.
   */
  static final String YCM_ENTITLEMENTS_CATEGORY_DOES_NOT_EXIST = "YCM83_001";
  static final String YCM_ENTITLEMENTS_CATEGORY_KEY_REQUIRED_FOR_SOURCE_TYPE_01 = "YCM83_002";
  static final String YCM_ENTITLEMENTS_ATTRIBUTE_REQUIRED_FOR_SOURCE_TYPE_02 = "YCM83_003";
  static final String YCM_ENTITLEMENTS_ITEM_LIST_REQUIRED_FOR_SOURCE_TYPE_03 = "YCM83_004";
  static final String YCM_ENTITLEMENTS_INVALID_SOURCE_TYPE       = "YCM83_005";
  static final String YCM_ENTITLEMENTS_INVALID_PURPOSE           = "YCM83_006";
  static final String YCM_ENTITLEMENTS_INVALID_SUB_CAT_ORG       = "YCM83_007";
  static final String YCM_ENTITLEMENTS_INVALID_SELLING_SOURCE_TYPE
  																 = "YCM83_008";
  static final String YCM_ENTITLEMENTS_SELLING_DIRECT_ASSIGN_ONLY = "YCM83_009";
  static final String YCM_ENTITLEMENTS_CANNOT_ENTITLE_CATEGORY_OWNER = "YCM83_010";
  static final String YCM_ENTITLEMENTS_INVALID_CATEGORY_OWNER = "YCM83_011";
  static final String YCM_ENTITLEMENTS_INVALID_CAT_ORG = "YCM83_013";
  static final String YCM_ENTITLEMENTS_SUB_CAT_ORG_OWNS_AUTH = "YCM83_015";
  static final String YCM_ENTITLEMENTS_AUTH_ORG_FOR_CAT_WITH_CHILDREN  = "YCM83_018";
 
  
  /**
   * These two fill numbers left free in the YCM83 entitlements run above, so each YCM83 value is
   * still used by one constant only.
   */
  static final String YCM_CONFIGURABLE_ITEM_MUST_BE_PRE_CONFIGURED = "YCM83_012";
  static final String YCM_CANNOT_DELETE_AN_ACTIVE_SEARCH_INDEX = "YCM83_014";
  /**
   * The YCM85 search-index run starts at YCM85_016, with YCM85_023, YCM85_024, YCM85_027 and
   * YCM85_028 holding the BOM and kit codes in between.
   */
  static final String YCM_CANNOT_FIND_ACTIVE_INDEX = "YCM85_016";
  static final String YCM_SEARCH_INDEX_INVALID_FILTER_TYPE = "YCM85_017";
  static final String YCM_SEARCH_INDEX_MISSING_FILTER_TO_FROM_VALUES = "YCM85_018";
  static final String YCM_SEARCH_INDEX_MISSING_FILTER_VALUE = "YCM85_019";
  static final String YCM_SEARCH_INDEX_MISSING_INDEXFIELDNAME = "YCM85_020";
  static final String YCM_SEARCH_INDEX_FACET_RECORD_FAILURE = "YCM85_021";
  static final String YCM_SEARCH_INDEX_MISSING_CALLING_ORG = "YCM85_022";
  static final String YCM_ITEM_WITH_BOM_XML_MUST_BE_PRECONFIGURED = "YCM85_023";
  static final String YCM_BOM_XML_AND_COMPONENTS_CANNOT_BE_ALTERED = "YCM85_024";
  static final String YCM_SEARCH_INDEX_LOCALE_NOT_FOUND = "YCM85_025";
  static final String YCM_SEARCH_INDEX_INVALID_TRIGGER_STATUS = "YCM85_026";
  static final String YCM_KIT_CODE_MISSING_FOR_ITEM_WITH_COMPONENTS = "YCM85_027";
  static final String YCM_BOM_COMP_MUST_BE_PRECONFIG = "YCM85_028";
  
  
  static final String YCM_SEARCH_INDEX_INVALID_SORT_FIELD = "YCM85_029";
  static final String YCM_SEARCH_INDEX_PAGE_SIZE_MUST_BE_GREATER_THAN_ZERO = "YCM85_030";
  static final String YCM_SEARCH_INDEX_FILTER_TO_BEFORE_FROM = "YCM85_031";

  static final String YCM_ENTITLEMENTS_INVALID_ATTRIBUTE = "YCM85_032";
  static final String YCM_ENTITLEMENTS_INVALID_ATTRIBUTE_VALUE = "YCM85_033";

  /**
   * YCM85_042 is declared ahead of YCM85_034 to YCM85_040; YCM85_041 is not defined in this
   * interface.
   */
  static final String YCM_SEARCH_INDEX_PAGE_NUMBER_MUST_BE_GREATER_THAN_ZERO = "YCM85_042";
  
  static final String YCM_SEARCH_INDEX_ERROR_CLOSING_READER = "YCM85_034";
  static final String YCM_SEARCH_INDEX_ASSET_PARSE_ERROR = "YCM85_035";
  static final String YCM_SEARCH_INDEX_QUERY_BUILD_FAILURE = "YCM85_036";
  static final String YCM_SEARCH_INDEX_SYNONYM_FAILURE = "YCM85_037";
  static final String YCM_SEARCH_INDEX_BUILD_FAILURE = "YCM85_038";
  static final String YCM_SEARCH_INDEX_REFLECTION_FAILURE = "YCM85_039";
  
  
  static final String YCM_MODEL_NAME_MUST_BE_CONFIGURABLE = "YCM85_040";
  
  static final String YCM_BUNDLE_COMPONENTS_DELIVERY_METHOD_ERROR = "YCM90_001";
  static final String YCM_ITEM_ATTR_FOR_FILTER_GROUP_WITH_FREE_FORM_TEXT_NOT_ALLOWED = "YCM90_002";
  static final String YCM_GET_ADDITIONAL_CATALOG_INFORMATION_USEREXIT_FAILED="YCM90_003";
  static final String YCM_VARIANT_AND_CHILD_ITEMS_MUST_BE_IN_SAME_CATEGORY ="YCM91_001";
  
  static final String YCM_MASS_INSERT_ITEM_ATTRIBUTE_FAILED = "YCM91_003";
  /**
   * This value begins with YSC rather than YCM, so it can only be found by its exact string; a
   * lookup by the YCM prefix will miss it.
   */
  static final String YCM_COMPONENTS_CANNOT_BE_PASSED_FOR_PRECONFIGURED = "YSC921_001";
  
  static final String YCM_INVALID_CAPACITY_STRATEGY_FOR_SPECIAL_SERVICE  = "YCM922_001";
  static final String YCM_INVALID_UOM_FOR_SPECIAL_SERVICE = "YCM922_002";
  static final String YCM_INVALID_ASSOCIATION_FOR_SS = "YCM922_003";
  
  
  /**
   * The YCM93 group starts at YCM93_011 here; YCM93_001 to YCM93_010 are not defined in this
   * interface.
   */
  static final String YCM_INVALID_DELIVERY_METHOD = "YCM93_011";
  
  static final String YCM_INVALID_SAFETY_FACTOR_QTY = "YCM93_012";
}
