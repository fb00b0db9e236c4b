/*
 * Gathers shared codes, keys and limits as interface fields: module codes, statuses, priorities,
 * transaction approval states, column limits, XML attribute names and a Lucene version. Every
 * field is implicitly public static final. Because the interface extends YCPConstants, any class
 * that implements it also sees all of that parent's constants. The String and int literals are
 * compile-time constants and are inlined into callers, so changing one means recompiling its
 * users. The Long and Version fields are objects and are not inlined.
 */
package com.pelmevel.shared.ysc;

import com.pelmevel.shared.ycp.YCPConstants;

import org.apache.lucene.util.Version;

public interface YSCConstants extends YCPConstants
{

	/**
	 * Holds the same code point as YSC_DELIMITER_CHAR, kept as a String for concatenation and
	 * string searches. If one is changed without the other, the two will disagree.
	 */
	String	YSC_DELIMITER_STR									= "\u241F";
	char	YSC_DELIMITER_CHAR									= '\u241F';

	String	YSC_RESOURCE_PLANNING_RES_POOL_PURPOSE				= "WMS-RP";

	String	YSC_DEMAND_TYPE_ENTITIES							= "Entities";
	String	YSC_DEMAND_TYPE_HOURS								= "Hours";

	String	YSC_SHIPMENT_PLANNED_TASK							= "YFS_SHIPMENT";
	String	YSC_ORDER_PLANNED_TASK								= "YFS_ORDER_HEADER";

	String	YSC_PLANNED_DATE_TYPE_SHIPMENT						= "SHIPMENT";
	String	YSC_SEQ_PLANNED_TASK_CAPACITY_RESERVATION_ID			= "SEQ_PLANNED_TASK_CAP_RESV_ID";
	/**
	 * This fixed length of 24 belongs to identifiers from the sequence named on the line above.
	 */
	int		YSC_SEQ_PLANNED_TASK_CAPACITY_RESERVATION_ID_LENGTH	= 24;

	String	YSC_PLANNED_DATE_TYPE_PICK							= "PICK";
	String	YSC_TIME_UOM_HOUR									= "HR";

	String	YSC_PRIORITY										= "PRIORITY";
	/**
	 * Values run from 1 to 4, urgent to low, so an ascending sort puts urgent first.
	 */
	int		YSC_PRIORITY_URGENT									= 1;
	int		YSC_PRIORITY_HIGH									= 2;
	int		YSC_PRIORITY_NORMAL									= 3;
	int		YSC_PRIORITY_LOW									= 4;

	String	YSC_ID												= "Id";
	String	YSC_SEGMENT_TYPE										= "SEGMENT_TYPE";

	String	YSC_YES												= "Y";
	String	YSC_NO												= "N";
	String	YSC_BLANK											= "";

	String	YSC_MODULE_CODE_FOR_SHIP							= "SHIP";

	String	YSC_MODULE_CODE_FOR_RECEIPT							= "RECEIPT";
	String	YSC_MODULE_CODE_FOR_LOAD							= "LOAD";
	String	YSC_MODULE_CODE_FOR_OMR								= "omr";
	String	YSC_MODULE_CODE_FOR_OMS								= "oms";
	String	YSC_MODULE_CODE_FOR_OMD								= "omd";
	String	YSC_MODULE_CODE_FOR_YDM								= "ydm";
	String	YSC_CONSUMING_INVENTOTY_ORGANIZATION				= "CONSUMING_INVENTOTY_ORGANIZATION";
	String	YSC_CONSUMABLE_INVENTORY_ORGANIZATION_LIST			= "CONSUMABLE_INVENTORY_ORGANIZATION_LIST";

	int		YSC_MAX_CUSTOMER_ID_SIZE_FOR_ORG_CODE_GEN			= 15;
	String	YSC_CUSTOMER_ORG_APPENDER							= "_";
	
	String YSC_ATTRIBUTE_PATH_SEPERATOR					= "/";
	String YSC_NODE_NOTIFICATION_RUSH_CODE_REGULAR		= "";
	String YSC_COMMON_CODE_TYPE_LEVEL_OF_SERVICE		= "LEVEL_OF_SERVICE";
	
	String	YSC_TASK_ASSIGN_STATUS_COMPLETE				= "COMPLETE";
	String	YSC_TASK_ASSIGN_STATUS_ASSIGNED				= "ASSIGNED";
	String	YSC_TASK_ASSIGN_STATUS_OPEN					= "OPEN";
	String YSC_TAG_TYPE_COMPATIBILITY = "Y.COMPATIBILITY";
	String YSC_REGION_USAGE_TYPE_PURPOSE_ANALYTIC = "ANALYTICS";
	String YSC_LPN_PALLET	= "Pallet";

	String WMS_CANCEL_TASK_ON_SHORT_PICK_TASK_TYPE_LIST = "yfs.canceltask.onshortpick.tasktypelist";
	String WMS_SUGGEST_TASK_ON_SHORT_PICK_TASK_TYPE_LIST = "yfs.suggesttask.onshortpick.tasktypelist";
	
	/**
	 * The explicit public static final adds nothing, since every interface field already carries
	 * these modifiers.
	 */
	public static final String YSC_STATUS_PENDING 	= "PENDING";
	public static final String YSC_STATUS_ACTIVE 	= "ACTIVE";
	public static final String YSC_STATUS_INACTIVE 	= "INACTIVE";
	public static final String YSC_STATUS_DELETED 	= "DELETED";
	
	String YSC_ATTRIBUTE_PURPOSE_CUSTOM = "ENTITY_EXTN";
	/**
	 * Indexed columns take suffixes 1 through 5 (first suffix 1, plus limit 5, less one).
	 * Non-indexed suffixes therefore start at 6, right after them.
	 */
	int YSC_MAX_COLUMNS_TEXT = 20;
	int YSC_MAX_COLUMNS_OTHERS = 10;
	int YSC_MAX_COLUMNS_INDEXED = 5;
	int YSC_FIRST_INDEXED_COLUMN_SUFFIX= 1;
	int YSC_FIRST_NONINDEXED_COLUMN_SUFFIX= 6;
	/**
	 * Pattern in java.text.SimpleDateFormat syntax: a four-digit year, then a two-digit month and
	 * a two-digit day, joined by hyphens.
	 */
	String ISO_DATE_FORMAT = "yyyy-MM-dd";
	
	
	String YSC_ALLOWTRANS_XMLNAME				= "AllowTransaction";
	String YSC_HASEXISTINGVIOLATIONS			= "HasExistingViolations";
	String YSC_NUMOFRULESEVALUATED				= "NumOfRulesEvaluated";
	String YSC_APPROVALREQ_XMLNAME				= "IsApprovalRequired";
	String YSC_TRANSINFO_PENDING 				= "PENDING";
	String YSC_TRANSINFO_APPLIED 				= "APPLIED";
	String YSC_DISALLOW_RULE					= "Z";
	String YSC_ALLOW_RULE						= "Y";
	String YSC_APPROVAL_RULE					= "X";
	/**
	 * These are boxed Long values (1100 to 1500 in steps of 100, plus 9000) and lie outside Long's
	 * cached range. Compare them with equals or after unboxing, because == compares object
	 * references.
	 */
	Long YSC_TRANS_PENDAPPROVAL					= 1100L; 
	Long YSC_TRANS_APPROVED						= 1200L;
	Long YSC_TRANS_REJECTED						= 1300L;
	Long YSC_TRANS_SYSAPPROVED					= 1400L;
	Long YSC_TRANS_SYSREJECTED					= 1500L;
	Long YSC_TRANS_EXPIRED						= 9000L;
	String YSC_MGR_OVR_VALIDATION_DOMAIN_ORDER  = "ORDER";
	String YSC_VALIDATION_DOMAIN_RETURNS  = "RETURNS";
	String YSC_ORDER_PURPOSE_SELLING 			= "SELLING";
	
	String YSC_SYNC_DATA_COMMONCODE_CODETYPE 			= "SYNC_TABLEGROUP";
	String YSC_SYNC_DATA_COMMONCODE_SYNCTYPE 			= "SYNCTYPE";
	String YSC_STORE_REFERENCE 			= "StoreReference";
	String YSC_STORE_FACT 			= "Store";
	String YSC_FACT_ROOT_OVERRIDE   = "Override";
	String YSC_FACT_OVERRIDE 		= "FactOverride";
	String YSC_API_NAME 			= "apiName";
	String YSC_API_INPUT 			= "apiInput";
	/**
	 * Lucene version constant for analyzers and query parsers that take a matchVersion argument.
	 */
	Version YSC_LUCENE_VERSION  = Version.LUCENE_24;
	String YSC_PRODUCT_LINE_ITEM  = "PROD";
	String YSC_COMPARE_GREATER_THAN  = "GT";
	String YSC_COMPARE_LESS_THAN  = "LT";
	
	String YSC_AUTH_REVERSAL_STRATEGY_NO_REVERSE = "NO_REVERSE";
	String YSC_AUTH_REVERSAL_STRATEGY_EXPIRED = "EXPIRED";
	String YSC_AUTH_REVERSAL_STRATEGY_REVERSE_EXCESS = "REVERSE_EXCESS";


}
