/*
 * Defines the VAS package's error codes as String constants on an interface that extends
 * YCPErrorCodes, so a class implementing it can use both sets of codes by simple name. Most values
 * follow the form VAS plus five digits, and the later entries use several forms that contain an
 * underscore. Every value in this interface is distinct, so a code string read back from an error
 * maps to exactly one constant declared here.
 */
package com.pelmevel.shared.vas;

import com.pelmevel.shared.ycp.YCPErrorCodes;

/**
 * As interface fields, every constant is implicitly public, static and final, so the written
 * modifiers change nothing. A name declared here hides any field of the same name inherited from
 * YCPErrorCodes.
 */
public interface VASErrorCodes extends YCPErrorCodes {
	/**
	 * Each constant is initialised from a string literal, so it is a compile-time constant that
	 * the compiler copies into the classes using it. Changing a value therefore takes effect only
	 * in classes compiled again against the new value.
	 */
	public static final String VAS_BEFORE_CREATE_WORK_ORDER_UE_FAILED = "VAS00001";

	public static final String VAS_INVALID_SERVICE_ITEM_GROUP_CODE = "VAS00002";

	public static final String VAS_COMPONENT_MANDATORY_KITTING = "VAS00003";

	public static final String VAS_BOTH_LPN_ITEM_VOID = "VAS00004";

	public static final String VAS_CANNOT_SPECIFY_BOTH_LPN_COMPONENTS = "VAS00005";

	public static final String VAS_CANNOT_UPDATE_INV_WITHOUT_COMPONENTS = "VAS00006";

	public static final String VAS_BOTH_SERVICE_ITEM_ACTIVITY_LIST_VOID = "VAS00007";

	public static final String VAS_ACTIVITY_MANDATORY = "VAS00008";

	/**
	 * Like every other value, this one is a plain String, so it must be compared with equals
	 * rather than ==.
	 */
	public static final String VAS_DUPLICATE_ACTIVITY_SEQ_NO = "VAS00009";

	public static final String VAS_INVALID_ACTIVITY_CODE = "VAS00010";

	public static final String VAS_INVALID_COMP_SERIAL = "VAS00011";

	public static final String VAS_INVALID_PARENT_QTY_COMP_SERIAL = "VAS00012";

	public static final String VAS_INVALID_WORK_ORDER = "VAS00013";

	public static final String VAS_WORK_ORDER_STATUS_MODIFICATION_RULES_DO_NOT_SUPPORT = "VAS00014";

	public static final String VAS_CANNOT_MODIFY_WHEN_RELSD_QTY_NOT_ZERO = "VAS00015";

	public static final String VAS_CANNOT_MODIFY_WHEN_ALLOCD_QTY_NOT_ZERO = "VAS00016";

	public static final String VAS_CANNOT_CHANGE_CONFIRMED_ACTIVITY = "VAS00017";

	public static final String VAS_INVALID_MOD_ON_FULLY_CONFIRMED_ACTIVITY = "VAS00018";

	public static final String VAS_QTY_TO_BE_REMOVED_CANNOT_BE_MORE_THAN_UNCONFIRMED_QTY = "VAS00019";

	public static final String VAS_CANNOT_CONFIRM_WHEN_PRIOR_ACTIVITIES_UNCOMPLETED = "VAS00020";

	public static final String VAS_BOTH_ENTERPRISE_CODE_AND_NODE_KEY_MANDATORY = "VAS00021";

	public static final String VAS_EITHER_WORK_ORDER_KEY_OR_WORK_ORDER_NO_MISSING = "VAS00022";

	public static final String VAS_PARTIAL_ALLOCATION_NOT_SUPPORTED = "VAS00023";

	public static final String VAS_INVALID_LPN = "VAS00024";

	public static final String VAS_INSUFFICIENT_INVENTORY_AT_ACTIVITY_LOCATION = "VAS00025";

	public static final String VAS_ALLOCATION_RULE_NOT_ASSOCIATED = "VAS00026";

	public static final String VAS_INVALID_QUANTITY_REQURESTED = "VAS00027";

	public static final String VAS_ACTIVITY_QTY_CANNOT_BE_MORE_THAN_REQ_QTY = "VAS00028";

	public static final String VAS_QTY_TO_CONFIRM_CANNOT_EXCEED_QTY_ALLOCATED = "VAS00029";

	public static final String VAS_ACTIVITY_ALREADY_COMPLETED = "VAS00030";

	public static final String VAS_PARTIAL_CANCELLLATION_NOT_ALLOWED = "VAS00031";

	public static final String VAS_SERIAL_NO_ALREADY_CONFIRMED = "VAS00032";

	public static final String VAS_INVALID_SERIAL_NO_TO_CONFIRM = "VAS00033";

	public static final String VAS_CANNOT_CONFIRM_SERIAL_ON_DIFFERENT_LPN = "VAS00034";

	public static final String VAS_QTY_TO_CONFIRM_CANNOT_EXCEED_CONFIRMABLE_QTY = "VAS00035";

	public static final String VAS_CANNOT_CONFIRM_WITHOUT_LPN_INFO = "VAS00036";

	public static final String VAS_CANNOT_CONFIRM_WITHOUT_SERIAL_INFO = "VAS00037";
    
	public static final String VAS_CANNOT_CONFIRM_WORK_ORDER_AT_ONCE = "VAS00038";
    
	public static final String VAS_END_TIME_STAMP_SHOULDNT_BE_SAMLLER_THAN_START_TIME_STAMP = "VAS00039";
     
	public static final String VAS_NOT_A_SERVICE_ITEM = "VAS00040"; 
    
	public static final String VAS_INVALID_SERVICE_ITEM_FOR_WORK_ORDER = "VAS00041"; 
    
	public static final String VAS_CANNOT_CONFIRM_DIFFERENT_ITEM_ATTRIBUTES = "VAS00042";

	public static final String VAS_NO_CHANGE_IN_ITEM_ATTRIBUTES = "VAS00043";

	public static final String VAS_START_NO_EARLIER_THAN_GREATER_THAN_FINISH_NO_LATER_THAN = "VAS00044";

	public static final String VAS_APPT_START_DATE_GREATER_THAN_APPT_END_DATE = "VAS00045";

	public static final String VAS_SERVICE_LINE_MANDATORY = "VAS00046";

	public static final String VAS_UOM_SHOULD_BE_SAME = "VAS00047";
	
	public static final String VAS_PROD_DEL_VALID_FOR_PS_DS_ONLY = "VAS00048";

	public static final String VAS_MISMATCH_ON_WORKORDER_NODE_AND_SRVC_LINE_NODE = "VAS00049";
	
	/**
	 * From here the declarations drop the blank line between constants. This changes only layout;
	 * the values still follow the same VAS plus five digits form up to VAS00074.
	 */
	public static final String VAS_QTY_REQUESTED_CANNOT_BE_OVERRIDDEN = "VAS00050";
	public static final String VAS_MULTIPLE_APPTS_NOT_VALID = "VAS00051";
	
	public static final String VAS_MISMATCH_ON_WORKORDER_ADDRESS_AND_SRVC_LINE_ADDRESS = "VAS00052";
	public static final String VAS_CANNOT_MOVE_TO_PLANNED = "VAS00053";
	public static final String VAS_CANNOT_CANCEL_APPT = "VAS00054";
	
	public static final String VAS_MANDATORY_PARAMETER_NOT_PASSED = "VAS00055";
	public static final String VAS_BOTH_SEGMENT_AND_SEGMENT_TYPE_NEEDED = "VAS00056";
	
	/**
	 * The value sequence continues at VAS00058 here. No constant in this interface uses VAS00057.
	 */
	public static final String VAS_WORK_ORDER_APPT_MODIFICATION_NOT_ALLOWED_IN_THIS_STATUS = "VAS00058";
	public static final String VAS_APPT_NOT_PASSED_FOR_DS_PS_WORK_ORDER = "VAS00059";
	
	public static final String VAS_CANNOT_CONFIRM_MORE_THAN_REQUIRED_QUANTITY = "VAS00061";

	public static final String VAS_INVALID_INPUT_VALUE_FOR_ATTRIBUTE = "VAS00062";
	public static final String VAS_CANNOT_DELIVER_NEGATIVE_QUANTITY = "VAS00063";	
	public static final String VAS_FT_SHOULD_BE_SAME = "VAS00065";
	
	public static final String VAS_APPOINTMENT_CAN_NOT_BE_TAKEN = "VAS00066";
	public static final String VAS_SLOT_BASED_APPT_SHOULD_HAVE_RESOURCE = "VAS00067";
	
	
	public static final String VAS_SHIP_NODE_CANNT_BE_DETERMINED = "VAS00068";
	
	public static final String VAS_ITEM_BEING_ADDED_SHOULD_BE_CONFIGURED_TO_BE_USED_AS_SERVICE_TOOL = "VAS00069";
	public static final String VAS_MODIFICATION_PREVENTED_HOLD_TYPE = "VAS00070";
	public static final String VAS_TRANSACTION_PREVENTED_HOLD_TYPE = "VAS00071";
	public static final String VAS_HOLD_TYPE_NOT_SETUP = "VAS00072";	
	public static final String VAS_APPT_START_DATE_AND_END_DATE_ARE_MANDATORY = "VAS00073";	
	
	public static final String VAS_COMPONENT_MANDATORY_DEKITTING = "VAS00074";	

	/**
	 * These two values use the VAS75_ form and are declared before VAS00075. Declaration order
	 * therefore does not follow value order.
	 */
	public static final String VAS_CANNOT_CHANGE_WORK_ORDER_SERVICE_LINES_ORDER_LINE="VAS75_00001";
	public static final String VAS_CANNOT_CHANGE_WORK_ORDER_PRODUCT_DELIVERY_LINES_ORDER_LINE="VAS75_00002";
	public static final String VAS_BUNDLE_PARENT_LINE_CANNOT_BE_INCLUDED_IN_WORKORDER="VAS00075";
	/**
	 * The text after the underscore is three digits wide in the VAS80_ values and four digits wide
	 * in VAS711_0076 and VAS82_0001. Code that reads these strings cannot split them at a fixed
	 * position.
	 */
	public static final String VAS_SHIPNODE_LOCALE_SHOULD_HAVE_WEIGHT_AND_VOLUME_UOM_DEFINED ="VAS80_001";
	
	public static final String VAS_CANNOT_ADD_PROD_WITHOUT_SERVICE_FROM_SAME_ORDER = "VAS711_0076";
	
	/**
	 * The VAS80_ values run from 001 to 007 in declaration order. VAS711_0076 and VAS82_0001 are
	 * declared between the first and third of them.
	 */
	public static final String VAS_PROCESS_NOT_ALLOWED_WHILE_PHYSICAL_COUNT = "VAS80_002";
	public static final String VAS_LOS_SHOULD_BE_SAME = "VAS82_0001";
	//No parent serial at delivery is provided during custom individual serial capturing where parent serial no is mandatory 	
	public static final String VAS_PARENT_SERIAL_NO_IS_MANDATORY ="VAS80_003";
	
	//Provided no of serials while confirming exceeds the qty assigned to work order
	public static final String VAS_SERIALS_PASSED_CANNOT_BE_MORE_THAN_QTY_BUILD ="VAS80_004";
	
	//Scanned Qty which is not in the range of component quantity is being confirmed
	public static final String VAS_INVALID_QTY_BEING_CONFIRMED ="VAS80_005";
	
	//Range capturing is not allowed for components which are in Kit/By-Product Kit name space
	public static final String VAS_CANNOT_HAVE_RANGE_FOR_KIT ="VAS80_006";
	
	//Passed No of serials exceeds the number of Serials expected while confirming
	public static final String VAS_SCANNED_SERIALS_ARE_MORE_THAN_REQUIRED_SERIALS ="VAS80_007";
}
