/*
 * Collects this module's error code strings as named constants, so code that raises or checks an
 * error refers to a name rather than a literal. Because it extends YCPErrorCodes, any class
 * implementing this interface sees the constants of both interfaces, and a name declared here
 * would hide one of the same name there. Most codes use the YCD prefix with a five-digit number,
 * but a few keep other prefixes.
 */
package com.pelmevel.shared.ycd;

import com.pelmevel.shared.ycp.YCPErrorCodes;

public interface YCDErrorCodes extends YCPErrorCodes {

	/**
	 * Every field here is implicitly public, static and final, so each is a compile-time constant
	 * inlined into the classes that reference it; changing a value needs those classes rebuilt.
	 * This code and the next carry the YFS prefix rather than YCD.
	 */
	String YFS_INVALID_NODE = "YFS10048";

	String YFS_INVALID_NUMBER = "YFS10322";

	/**
	 * The YCD numbers below are not kept in numeric order, and some blocks mix them, so search the
	 * whole interface for a number before assigning a new one.
	 */
	String YCD_INVALID_COLLECTION_RESPONSE_CODE = "YCD00001";

	String YCD_INVALID_API_INPUT = "YCD00004";

	String YCD_INVALID_UE_OUTPUT = "YCD00005";

	String YCD_UE_NOT_IMPLEMENTED = "YCD00006";

	String YCD_INVALID_FRAUD_RESPONSE_CODE = "YCD00007";

	String YCD_PRICE_MATCH_ALREADY_AVAILABLE = "YCD00008";

	String YCD_PRICE_MATCH_NOT_AVAILABLE = "YCD00009";

	String YCD_MANDATORY_PARAMETERS_NOT_PASSED = "YCD00010";

	String YCD_PRICE_MATCH_CHARGE_CATEGORY_NOT_CONFIGURED = "YCD00011";

	String YCD_RESERVE_ORDER_INVENTORY_NOT_AVAILABLE = "YCD00012";

	String YCD_COMPETITOR_ALREADY_AVAILABLE = "YCD00013";

	String YCD_COMPETITOR_NOT_AVAILABLE = "YCD00014";

	String YCD_COMPETITOR_CANNOT_BE_DELETED = "YCD00015";

	String YCD_INVALID_TRANSACTION_ID = "YCD00016";
	
	String YCD_INVALID_SHORTAGE_RESOLUTION = "YCD00017";
	
	String YCD_INVALID_QUANTITY = "YCD00018";
	
	String YCD_INVALID_SHIPMENT_LINES = "YCD00019";
	String YCD_INVALID_PICKED_QUANTITY = "YCD00020";
	
	String YCD_INVALID_SHORTAGE_QUANTITY = "YCD00021";
	
	String YCD_INVALID_UNDOPICK_QUANTITY = "YCD00024";
	
	String YCD_INVALID_ORGANIZATION = "YCD00025";
	
	/**
	 * The public modifier repeats what the interface already implies, and the value uses the SAA
	 * prefix, unlike its YCD neighbours.
	 */
	public String YCD_QUOTE_TEMPLATE_NOT_FOUND = "SAA00001";
	
	String YCD_INVALID_SEARCH_CRITERIA = "YCD00043";

	String YCD_MISSING_RULE_DEFINITION = "YCD00044";
	
	String YCD_MISSING_ORDER_LINES = "YCD00045";
	
	String YCD_MISSING_ORDER = "YCD00046";
	
	String YCD_NO_NODES_LOCATED = "YCD00047";
	
	String YCD_INVALID_CANCELATION_QTY = "YCD00056";
	
	String YCD_INVALID_CRITERIA = "YCD00060";

	String YCD_MISSING_REGION_DEFINITION = "YCD00061";

	//Customer Care UE Error Codes

	String YCDProcessDuplicateOrderCheckUE_failed = "YCD00026";

	/**
	 * Names ending in UE_failed keep the casing of the text before that suffix, such as the
	 * lower-case get in YCDgetCompetitorDetailsUE_failed, so search for them case-sensitively.
	 */
	String YCDProcessOrderFraudCheckUE_failed = "YCD00027";

	String YCDGetTrackingNumberURLUE_failed = "YCD00028";

	String YCDOverrideDeliveryMethodUE_failed = "YCD00029";
	
	String YCDUpdateLocationInventoryUE_failed = "YCD00030";

	String YCDVerifyAddressWithAVSUE_failed = "YCD00031";

	String YCDCheckNoHasslePriceMatchUE_failed = "YCD00032";

	String YCDCheckOrderPriceMatchUE_failed = "YCD00033";

	String YCDgetCompetitorDetailsUE_failed = "YCD00034";

 	String YCDgetCompetitorListUE_failed = "YCD00035";

	String YCDCanPriceMatchBePerformedUE_failed = "YCD00036";

	String YCDGetPriceMatchCompetitorsUE_failed = "YCD00037";

	String YCDGetPriceMatchDetailsUE_failed = "YCD00038";

	String YCDgetPriceMatchListUE_failed = "YCD00039";

	String YCDManagePriceMatchUE_failed = "YCD00040";

    String YCDGetReturnMethodUE_failed = "YCD00041";

    String YCDGetReturnPolicyUE_failed = "YCD00042";
    
    /**
     * The four ASSC codes share YCD00048 to YCD00051, but this one holds the highest number while
     * being declared first.
     */
    String YCD_ASSC_FUNCTION_NOT_FOUND="YCD00051";
    
    String YCD_ASSC_ASSOCIATION_NOT_FOUND = "YCD00048";
    
    String YCD_ASSC_RELATIONSHIP_NOT_FOUND = "YCD00049";
    
    String YCD_ASSC_ENTERPRISE_NOT_FOUND = "YCD00050";
    
    /**
     * The event auditor codes run from YCD00052 to YCD00055, with YCD00062 for the key case
     * declared further down.
     */
    String YCD_EVENT_AUDITOR_ENTERPRISE_NOT_FOUND = "YCD00052";

    String YCD_EVENT_AUDITOR_TRANSFORMATION_FILE_NOT_FOUND = "YCD00053";

    String YCD_EVENT_AUDITOR_NOTE_TYPE_NOT_FOUND = "YCD00054";

    String YCD_EVENT_AUDITOR_WIZARD_ID_NOT_FOUND = "YCD00055";
    
    String YCDOverrideDeliveryMethodForLinesUE_failed = "YCD00056";

    String YCDCanPriceMatchBePerformedOnLinesUE_Failed = "YCD00058";
    
    String YCDCannotCancelChainedOrderLine= "YCD00059";
    
    String YCD_EVENT_AUDITOR_KEY_NOT_FOUND= "YCD00062";
    
    // Barcode-specific
    String YCD_BARCODE_INVALID_DATA_SCANNED="YCD00063";
    String YCD_BARCODE_MULTIPLE_DATA_TRANSLATIONS_FOUND="YCD00064";
    String YCD_BARCODE_ITEM_NOT_FOUND="YCD00065";
    String YCD_BARCODE_SCANNED_ITEM_DOES_NOT_BELONG_TO_SHIPMENT = "YCD00066";
    String YCD_BARCODE_PICKED_QUANTITY_EXCEEDS_LINE_QUANTITY = "YCD00067";
    String YCD_MISSING_CONTAINER_INFO = "YCD00068";
    String YCD_MISSING_SHIPMENTLINE_ELEMENT = "YCD00069";
    String YCD_MISSING_SHORTAGE_REASON = "YCD00070";
    String YCD_SHIPMENTLINE_UNIQUE_KEY_MUST_BE_PASSED = "YCD00071";
    String YCD_BARCODE_PACKED_QUANTITY_EXCEEDS_LINE_QUANTITY = "YCD00072";
    String YCD_BARCODE_UNPACKED_QUANTITY_EXCEEDS_LINE_QUANTITY = "YCD00073";
    String YCD_SHIPMENT_CONTAINER_KEY_INVALID = "YCD00074";
    String YCD_CONTAINER_IS_EMPTY_OR_COMPLETELY_UPACKED = "YCD00075";
    String YCD_INVALID_SHIPMENTLINE_KEY_PASSED = "YCD00076";
    String YCD_INVALID_SHORTAGE_QUANTITY_PACK = "YCD00077";
    String YCD_INVALID_CONTAINER_UNPACK = "YCD00078";
    String YCD_TOTAL_PICKED_QUANTITY_EXCEEDS_LINE_QUANTITY = "YCD00079";
    /**
     * YCD00084 is named for batch shortage handling yet sits in the barcode block, while YCD00080
     * to YCD00083 are declared in the batch block that follows.
     */
    String YCDhandleShortageForBatchLineUE_failed = "YCD00084";
    
    //Batch Picking Error Codes
    String YCD_NO_LINES_FOR_BATCH			= "YCD00080";
    String YCD_INVALID_BATCH				= "YCD00081";
    String YCD_INVALID_BATCH_BY_XPATH		= "YCD00083";
    String YCD_ITEM_UNIQUE_KEY_MUST_BE_PASSED	= "YCD00085";
    String YCDGetNewBatchesUE_failed		= "YCD00086";
    String YCDSortBatchLinesUE_failed       = "YCD00087";
    /**
     * YCD00082 is declared after YCD00087, so reading the batch block from top to bottom does not
     * reveal the next free number.
     */
    String YCDGetBatchPickPriorityUE_failed = "YCD00082";
    String YCD_ASSIGNED_TO_USER_ID_IS_MANDATORY = "YCD00088";
    String YCD_BACKROOM_PICKED_QTY_IS_MANDATORY = "YCD00089";
    String YCD_INVALID_MODE					 = "YCD00090";
    String YCD_TOTE_ID_IS_MANDATORY = "YCD00091";
    String YCD_INVALID_BATCH_ORDER_BY = "YCD00092";
    String YCD_NO_MATCHING_SHIPMENT_LINE_IN_BATCH = "YCD00093";
    String YCD_SHIPMENT_LINE_DOES_NOT_MATCH_BATCH_KEY="YCD00094";
    String YCD_INVALID_BATCH_STATUS = "YCD00095";
    String YCD_INVALID_TOTE_ID = "YCD00096";
    String YCD_NEGATIVE_BACKROOM_PICKED_QTY = "YCD00097";
    String YCD_TOTE_ID_EXISTS_FOR_SHIPMENT = "YCD00098";
    String YCD_INVALID_SHIPMENT_STATUS = "YCD00099";
    String YCD_BARCODE_ORGANIZATION_CODE_IS_MANDATORY = "YCD00100";
    String YCD_ALL_SHP_LINES_DISCARDED = "YCD00101";
    String YCD_BLANK_BATCH_PICK_PRIORITY = "YCD00102";
    String YCD_BARCODE_TRANSLATED_QUANTITY_GT_ONE = "YCD00103";
    String YCD_ITEM_DOES_NOT_BELONG_TO_BATCH = "YCD00104";
    //Api Error Codes
    String YCD_MISSING_ORGANIZATION_CODE = "YCD00105";
    /**
     * The Api codes take consecutive numbers from YCD00105 to YCD00109, one for each missing input
     * field, continuing straight after the batch block's YCD00104.
     */
    String YCD_MISSING_ITEM_ID = "YCD00106";
    String YCD_MISSING_SHIP_NODE = "YCD00107";
    String YCD_MISSING_ORDER_HEADER_KEY = "YCD00108";
    String YCD_MISSING_ORDER_LINE_KEY = "YCD00109";
}
