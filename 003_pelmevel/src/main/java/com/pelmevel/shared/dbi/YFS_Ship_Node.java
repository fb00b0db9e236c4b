/*
 * Adds abstract lookups to the ship node columns of YFS_Ship_NodeBase, which a subclass
 * implements. They cover notification times and periods for a context and date, pickup schedules
 * by carrier service, the shipping calendar and node capability flags.
 */
package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_SHIP_NODE entity: the columns come from YFS_Ship_NodeBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Ship_Node extends com.pelmevel.shared.dbclasses.YFS_Ship_NodeBase {

	public abstract com.pelmevel.yfc.date.YTimestamp getAdvancedNotificationDate(com.pelmevel.shared.ycp.YFSContext ctx, com.pelmevel.yfc.date.YTimestamp ts, String sReqLevelOfService, double dCalcAdv, double dCalcMax);
	public abstract long getMinNotificationTime(com.pelmevel.shared.ycp.YFSContext ctx, String sOrganizationCode, Object oOrderReference, String sRushCode);
	/**
	 * This overload also takes a date. Both forms return the time as a long.
	 */
	public abstract long getMinNotificationTime(com.pelmevel.shared.ycp.YFSContext ctx, String sOrganizationCode, Object oOrderReference, String sRushCode, com.pelmevel.yfc.date.YDate date);
	/**
	 * Unlike the overloads above, this takes the order reference as a String and returns a raw
	 * Map.
	 */
	public abstract java.util.Map getMinNotificationTimeMap(com.pelmevel.shared.ycp.YFSContext ctx, String sOrganizationCode, String sOrderReference, com.pelmevel.yfc.date.YDate date);
	public abstract YFS_Node_Notification_Period getNodeNotificationPeriod(com.pelmevel.shared.ycp.YFSContext ctx, com.pelmevel.yfc.date.YDate date);
	public abstract YFS_Node_Service_Pickup_Dow getPickupScheduleForCarrierService(String sCarrierServiceCode, com.pelmevel.yfc.date.YDate date);
	public abstract String getSlotGroupId();
	public abstract String internalGetDock_Scheduling();
	public abstract YFS_Calendar internalGetShippingCalendar();
	public abstract boolean isDraftStatusSupported();
	public abstract boolean isTagCaptureRequired(int iOperation);
}
