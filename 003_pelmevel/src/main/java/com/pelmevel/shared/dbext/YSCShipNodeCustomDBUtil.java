/*
 * Rules about a ship node, where every method takes the YFS_Ship_Node as a parameter. Flag and
 * lookup methods need only the node. The notification-time and pickup methods also take a
 * YFSContext, a date or timestamp, or order details.
 */
package com.pelmevel.shared.dbext;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Map;

/**
 * The ship node rules that YCMFactory hands out, implemented by YSCShipNodeCustomDBUtilImpl.
 */
public interface YSCShipNodeCustomDBUtil {

	public boolean isSerialCaptureRequired(YFS_Ship_Node shipNode, String operationType);

	public boolean isSerialTrackingEnabledNode(YFS_Ship_Node shipNode);

	/**
	 * Takes only the node; getMinNotificationTime below also takes a context, organization, order
	 * reference and rush code.
	 */
	public long getMin_Notification_Time(YFS_Ship_Node node);

	/**
	 * The two doubles dCalcAdv and dCalcMax come in beside the starting timestamp and the
	 * requested level of service.
	 */
	public YTimestamp getAdvancedNotificationDate(YFS_Ship_Node oThis, YFSContext oEnv, YTimestamp ts,
			String sReqLevelOfService, double dCalcAdv, double dCalcMax);

	public long getMinNotificationTime(YFS_Ship_Node shipNode, YFSContext oEnv, String organizationName,
			String orderReference, String sRushCode);

	/**
	 * Returns a raw Map with no declared key or value types, so callers must cast what they read
	 * from it.
	 */
	public Map getMinNotificationTimeMap(YFS_Ship_Node shipNode, YFSContext oEnv, String sOrganizationCode,
			String sOrderReference, YDate date);

	public YFS_Node_Notification_Period getNodeNotificationPeriod(YFS_Ship_Node oThis, YFSContext oEnv, YDate date);

	public YFS_Node_Service_Pickup_Dow getPickupScheduleForCarrierService(YFS_Ship_Node oNode,
			String sCarrierServiceCode, YDate date);

	public String getSlotGroupId(YFS_Ship_Node shipNode);

	public String getDock_Scheduling(YFS_Ship_Node obj);

	public YFS_Calendar getShippingCalendar(YFS_Ship_Node obj);

	public boolean isDraftStatusSupported(YFS_Ship_Node shipNode);

	/**
	 * Takes the operation as an int, while isSerialCaptureRequired takes it as a String.
	 */
	public boolean isTagCaptureRequired(YFS_Ship_Node shipNode, int operation);
}
