/*
 * Shared purge option names holding the keys for work orders, for-work-order links, move requests,
 * move request lines, work order status audits and work order hold types, each stored as its
 * underscore-style key string.
 */
package com.pelmevel.vas.agent.server.purge;

public interface VASPurgeConstants 
{
	// Purge Option Constants
	public static final String VAS_PURGE_WORK_ORDER_KEY= "Work_Order_Key";
	public static final String VAS_PURGE_FOR_WORK_ORDER_KEY= "For_Work_Order_Key";
	public static final String VAS_PURGE_MOVE_REQUEST_KEY= "Move_Request_Key";
	public static final String VAS_PURGE_MOVE_REQUEST_LINE_KEY= "Move_Request_Line_Key";
	public static final String VAS_PURGE_WORK_ORDER_STATUS_AUDIT_KEY= "Work_Order_Status_Audit_Key";
	public static final String VAS_PURGE_WORK_ORDER_HOLD_TYPE_KEY= "Work_Order_Hold_Type_Key";
}
