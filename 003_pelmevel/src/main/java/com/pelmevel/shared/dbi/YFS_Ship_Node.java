package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_SHIP_NODE entity: the columns come from YFS_Ship_NodeBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Ship_Node extends com.pelmevel.shared.dbclasses.YFS_Ship_NodeBase {

	public abstract com.pelmevel.yfc.date.YTimestamp getAdvancedNotificationDate(com.pelmevel.shared.ycp.YFSContext arg0, com.pelmevel.yfc.date.YTimestamp arg1, String arg2, double arg3, double arg4);
	public abstract long getMinNotificationTime(com.pelmevel.shared.ycp.YFSContext arg0, String arg1, Object arg2, String arg3);
	public abstract long getMinNotificationTime(com.pelmevel.shared.ycp.YFSContext arg0, String arg1, Object arg2, String arg3, com.pelmevel.yfc.date.YDate arg4);
	public abstract java.util.Map getMinNotificationTimeMap(com.pelmevel.shared.ycp.YFSContext arg0, String arg1, String arg2, com.pelmevel.yfc.date.YDate arg3);
	public abstract YFS_Node_Notification_Period getNodeNotificationPeriod(com.pelmevel.shared.ycp.YFSContext arg0, com.pelmevel.yfc.date.YDate arg1);
	public abstract YFS_Node_Service_Pickup_Dow getPickupScheduleForCarrierService(String arg0, com.pelmevel.yfc.date.YDate arg1);
	public abstract String getSlotGroupId();
	public abstract String internalGetDock_Scheduling();
	public abstract YFS_Calendar internalGetShippingCalendar();
	public abstract boolean isDraftStatusSupported();
	public abstract boolean isTagCaptureRequired(int arg0);
}
