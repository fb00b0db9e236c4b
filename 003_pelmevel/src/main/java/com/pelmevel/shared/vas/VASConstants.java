/*
 * Collects the VAS component's shared String, int and boolean constants: modification types,
 * service item group codes, query operators, statuses, alert types and priorities. VASConstants is
 * an interface extending YCPConstants, so implementing classes see these and the inherited
 * constants without qualification. Fields declared without modifiers are still public, static and
 * final, as every interface field is.
 */
package com.pelmevel.shared.vas;

import com.pelmevel.shared.ycp.YCPConstants;

/**
 * VASConstants has the constants for VAS component. Add all the constants used
 * in VAS component here. Add constants related to DB Key also in database
 * script.
 */
public interface VASConstants extends YCPConstants {
	public static final String VAS_MODIFICATION_TYPE_CHANGE_FINISH_DATE = "CHANGE_FINISH_DATE";
	public static final String VAS_MODIFICATION_TYPE_CHANGE_START_DATE = "CHANGE_START_DATE";
	/**
	 * These keys follow the pattern "vas.ue.<name>.class", as do the two keys further down beside
	 * the monitoring constants; keep that form when adding more.
	 */
	public static final String VAS_BEFORE_CREATE_WORK_ORDER_UE = "vas.ue.beforeCreateWorkOrder.class";
	public static final String VAS_CONFIRM_ASSIGNMENTS_FOR_WORK_ORDER_ALLOCATION_UE = "vas.ue.confirmAssignmentsForWorkOrderAllocation.class";
	public static final String VAS_PROCESS_WORK_ORDER_HOLD_TYPE_UE = "vas.ue.processWorkOrderHoldType.class";

	/**
	 * Service item groups are stored as short codes such as "KIT" and "DKIT", so comparisons must
	 * use these exact uppercase strings.
	 */
	public static final String VAS_SERVICE_ITEM_GROUP_KITTING = "KIT";
	public static final String VAS_SERVICE_ITEM_GROUP_DEKITTING = "DKIT";
	public static final String VAS_SERVICE_ITEM_GROUP_COMPLIANCE = "COMPL";
	public static final String VAS_SERVICE_ITEM_GROUP_INVENTORY_CHANGE = "INVC";
	public static final String VAS_SERVICE_ITEM_GROUP_PROVIDED_SERVICE = "PS";
	public static final String VAS_SERVICE_ITEM_GROUP_PROD = "PROD";
	public static final String VAS_SERVICE_ITEM_GROUP_DELIVERY_SERVICE = "DS";

	public static final String VAS_PURPOSE_ORDER = "ORDER";
	public static final String VAS_PURPOSE_SHIP = "SHIP";
	public static final String VAS_SEQ_WORK_ORDER_NO = "SEQ_YFS_WORK_ORDER_NO";
	/**
	 * This length limit is paired with the sequence name above, and it is the same 40 used for the
	 * SCW dock appointment sequence.
	 */
	public static final int VAS_SEQ_WORK_ORDER_NO_LENGTH = 40;

	// Query Builder constants

	String VAS_EQ = "EQ";
	/**
	 * These are the operator codes for the query builder; the value "DATERANGE" has no underscore,
	 * although the constant name does.
	 */
	String VAS_GE = "GE";
	String VAS_LE = "LE";
	String VAS_GT = "GT";
	String VAS_NE = "NE";
	String VAS_FLIKE = "FLIKE";
	String VAS_ELIKE = "ELIKE";
	String VAS_LIKE = "LIKE";
	String VAS_BETWEEN = "BETWEEN";
	String VAS_DATE_RANGE = "DATERANGE";
	String VAS_QUERY_BUILDER_LITERAL_QUERY_TYPE = "QryType";

	public static final String VAS_WORK_ORDER_STATUS_CLOSED = "CLOSED";
	public static final String VAS_SEGMENT_TYPE_MTO = "MTO";
	/**
	 * This is a String, not an int: "1" equals the numeric value of VAS_PRIORITY_URGENT, so parse
	 * it before comparing it with the int priorities.
	 */
	public static final String VAS_HIGH_PRIORITY = "1";

	/**
	 * These are implicitly static and final, so these booleans cannot be reassigned.
	 */
	boolean VAS_TRUE = true;
	boolean VAS_FALSE = false;
	public static final String VAS_SHOULD_WORK_ORDER_MONITOR_ALERT_BE_RAISED = "vas.ue.shouldWorkOrderMonitorAlertBeRaised.class";
	public static final String VAS_GET_WORK_ORDER_MONITORING_CALENDAR = "vas.ue.getMonitoringCalendarForWorkOrder.class";
	public static final String VAS_PRE_CALL_STATUS_PENDING = "PENDING";
	public static final String VAS_PRE_CALL_STATUS_NOT_REQUIRED = "NOT_REQUIRED";
	public static final String VAS_PRE_CALL_STATUS_NOT_APPLICABLE = "NOT_APPLICABLE";
	public static final String VAS_APPOINTMENT_STATUS_OPEN = "OPEN";
	public static final String VAS_APPOINTMENT_STATUS_CONFIRMED = "CONFIRMED";
	public static final String VAS_APPOINTMENT_STATUS_OVERRIDDEN = "OVERRIDDEN";
	public static final String VAS_ACTION_CANCEL = "Cancel";
	public static final String VAS_APPT_TRANSFERED_FROM_ORDER_LINE = "APPT_TRANSFERED_FROM_ORDER_LINE";

	/**
	 * The value "OPEN" repeats VAS_APPOINTMENT_STATUS_OPEN, so a string comparison cannot tell
	 * which of the two constants produced it.
	 */
	public static final String VAS_WORK_ORDER_APPOINTMENT_STATUS_OPEN = "OPEN";
	public static final String VAS_WORK_ORDER_APPOINTMENT_STATUS_CANCELED = "CANCELED";
	public static final String VAS_WORK_ORDER_APPOINTMENT_STATUS_FAILED = "FAILED";
	public static final String VAS_WORK_ORDER_APPOINTMENT_STATUS_COMPLETE = "COMPLETE";

	/**
	 * Every alert type value ends in ".Y"; keep that suffix when building or comparing alert
	 * types.
	 */
	public static final String VAS_ALERT_TYPE_SHIPTO_CHANGE = "WO_SHIP_TO_CHANGE.Y";
	public static final String VAS_ALERT_TYPE_APPT_CHANGE = "WO_APPT_CHANGE.Y";

	public static final String VAS_ALERT_TYPE_REQUIRED_CAPACITY_INCREASE = "WO_REQUIRED_CAPACITY_INCREASE.Y";
	public static final String VAS_ALERT_TYPE_REQUIRED_CAPACITY_DECREASE = "WO_REQUIRED_CAPACITY_DECREASE.Y";
	public static final String VAS_ALERT_TYPE_SERVICE_LINE_ADDED = "WO_SERVICE_LINE_ADDED.Y";
	public static final String VAS_ALERT_TYPE_SERVICE_LINE_REMOVED = "WO_SERVICE_LINE_REMOVED.Y";
	public static final String VAS_ALERT_TYPE_PRODUCT_DEL_ADDED = "WO_PRODUCT_DELIVERY_ADDED.Y";
	public static final String VAS_ALERT_TYPE_PRODUCT_DEL_REMOVED = "WO_PRODUCT_DELIVERY_REMOVED.Y";
	public static final String VAS_ALERT_TYPE_PRODUCT_ASSOCIATION_CHANGED = "WO_PRODUCT_ASSOCIATION_CHANGED.Y";
	public static final String VAS_DONT_SYCH_WITH_ORDER = "DONT_SYNCH_WITH_ORDER";
	
	public static final String VAS_ID = "Id";
	
	public static final String VAS_PRIORITY = "PRIORITY";
	/**
	 * Lower numbers rank higher, from 1 (urgent) to 4 (low), so sorting in ascending order puts
	 * urgent work first.
	 */
	public static final int VAS_PRIORITY_URGENT = 1;
	public static final int VAS_PRIORITY_HIGH = 2;
	public static final int VAS_PRIORITY_NORMAL = 3;
	public static final int VAS_PRIORITY_LOW = 4;
	
	public static final String VAS_SEGMENT_TYPE = "SEGMENT_TYPE";


}
