package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbext.YSCShipNodeCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A ship node. Its notification, calendar and capture rules come from the ship node rules of
 * YCMFactory; the modules check and massage its XML through the extenders they register.
 */
public class YFS_Ship_NodeImpl extends YFS_Ship_Node {

	/**
	 * What a module adds to ship nodes.
	 */
	public interface ShipNodeExtender {

		/**
		 * Checks the node after its XML was read, against the node as it was before.
		 */
		public void validate(YFS_Ship_Node oldEntity, YFS_Ship_Node thisEntity);

		/**
		 * Massages the input before the node reads it; returns the element to read.
		 */
		public YFCElement beforeReadXML(YFS_Ship_Node node, YFCElement element);

		/**
		 * Massages the node's output; returns the element to hand out.
		 */
		public YFCElement afterGetXML(YFS_Ship_Node node, YFCDocument doc, YFCElement root, YFCElement template);
	}

	/**
	 * Shared by every ship node and run in the order added.
	 */
	private static final List<ShipNodeExtender> extenders = new ArrayList<ShipNodeExtender>();

	public static synchronized void addExtender(ShipNodeExtender oExtender) {
		extenders.add(oExtender);
	}

	public YFS_Ship_Node readXML(YFCElement element) {
		// The extenders chain: each gets the element the previous one returned, and the node reads
		// the last one's result.
		for (Iterator<ShipNodeExtender> i = extenders.iterator(); i.hasNext();) {
			element = i.next().beforeReadXML(this, element);
		}
		// The node takes the new values before any extender validates, so a validate that throws
		// leaves this object already holding them.
		YFS_Ship_Node oOld = super.readXML(element);
		for (Iterator<ShipNodeExtender> i = extenders.iterator(); i.hasNext();) {
			i.next().validate(oOld, this);
		}
		return oOld;
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement root = super.getXML(doc, template, elementName);
		for (Iterator<ShipNodeExtender> i = extenders.iterator(); i.hasNext();) {
			// Each extender may return a different element; the next extender and the caller get
			// that one.
			root = i.next().afterGetXML(this, doc, root, template);
		}
		return root;
	}

	private static YSCShipNodeCustomDBUtil getUtil() {
		// Looked up from YCMFactory on each call, never cached.
		return YCMFactory.getInstance().getShipNodeCustomDBUtil();
	}

	public YTimestamp getAdvancedNotificationDate(YFSContext ctx, YTimestamp ts, String sReqLevelOfService,
			double dCalcAdv, double dCalcMax) {
		return getUtil().getAdvancedNotificationDate(this, ctx, ts, sReqLevelOfService, dCalcAdv, dCalcMax);
	}

	public long getMinNotificationTime(YFSContext ctx, String sOrganizationCode, Object oOrderReference, String sRushCode) {
		// The order reference is cast to String, so any other type throws ClassCastException.
		return getUtil().getMinNotificationTime(this, ctx, sOrganizationCode, (String) oOrderReference, sRushCode);
	}

	/**
	 * As getMinNotificationTime, with the notification period in effect on the given date.
	 */
	public long getMinNotificationTime(YFSContext ctx, String sOrganizationCode, Object oOrderReference, String sRushCode,
			YDate date) {
		// A null or empty rush code reads the "" entry. With entries for "" and "R1", a null rush
		// code reads the "" value and "R2" gives 0.
		Long lTime = (Long) getMinNotificationTimeMap(ctx, sOrganizationCode, (String) oOrderReference, date)
				.get(YFCCommon.isVoid(sRushCode) ? "" : sRushCode);
		return lTime == null ? 0 : lTime.longValue();
	}

	public Map getMinNotificationTimeMap(YFSContext ctx, String sOrganizationCode, String sOrderReference, YDate date) {
		return getUtil().getMinNotificationTimeMap(this, ctx, sOrganizationCode, sOrderReference, date);
	}

	public YFS_Node_Notification_Period getNodeNotificationPeriod(YFSContext ctx, YDate date) {
		return getUtil().getNodeNotificationPeriod(this, ctx, date);
	}

	public YFS_Node_Service_Pickup_Dow getPickupScheduleForCarrierService(String sCarrierServiceCode, YDate date) {
		return getUtil().getPickupScheduleForCarrierService(this, sCarrierServiceCode, date);
	}

	public String getSlotGroupId() {
		return getUtil().getSlotGroupId(this);
	}

	public String internalGetDock_Scheduling() {
		return getUtil().getDock_Scheduling(this);
	}

	/**
	 * The calendar the node holds, for the custom util's getShippingCalendar that loads it.
	 */
	public YFS_Calendar internalGetShippingCalendar() {
		return super.getShippingCalendar();
	}

	public boolean isDraftStatusSupported() {
		return getUtil().isDraftStatusSupported(this);
	}

	public boolean isTagCaptureRequired(int iOperation) {
		return getUtil().isTagCaptureRequired(this, iOperation);
	}
}
