/*
 * Works out and stores ship-node settings on behalf of node database objects: tag and serial
 * capture checks, the node's shipping calendar, carrier pickup schedules and notification times.
 * Notification lookups first choose the node notification period in effect on a date through
 * getNodeNotificationPeriod. They then either send that period's notifications through the
 * getNodeMinimumNotificationTime user exit as a ShipNode XML document and parse its reply, or use
 * the period's notifications directly. The result is a map keyed by level of service, with "" as
 * the default key. The setters write to the first notification of the first period, creating them
 * when missing.
 */
package com.pelmevel.ysc.customutil;

import com.pelmevel.shared.dbext.YSCShipNodeCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Node_Notification;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeImpl;
import com.pelmevel.ycp.japi.ue.YCPGetNodeMinimumNotificationTimeUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSCShipNodeCustomDBUtilImpl implements YFSAPILiterals, YFSErrors,
		YFSConsts, YSCShipNodeCustomDBUtil {
	/**
	 * Log output from this class is filed under the YFS_Ship_NodeImpl category, not under this
	 * class.
	 */
	private static YFCLogCategory cat = YFCLogCategory
	.instance(YFS_Ship_NodeImpl.class);

	public YSCShipNodeCustomDBUtilImpl() {
		super();

	}

	/**
	 * Returns true only when every bit asked for in operation is also set in the node's mask. An
	 * operation of 0 means all three low bits are requested.
	 */
	public boolean isTagCaptureRequired(YFS_Ship_Node shipNode,int operation) {
		// no operation given: require all tag capture stages
		if (operation == 0) {
			operation = 7;
		}
		int iTagTracked = getTagTrackingBitMask(shipNode);
		// Example: a node tracked at receipt only has mask 1. Operation 0 becomes 7, and 7 & 1 =
		// 1, which is not 7, so the result is false. Operation 1 gives 1 & 1 = 1, so the result is
		// true.
		return ((operation & iTagTracked) == operation);
	}

	/**
	 * This method takes the various input parameters and creates the input document to be
	 * used to invoke the getNodeMinimumNotificationTime upe
	 * @param minNotificationTime - The value of the default Min Node Notification Time on the Node
	 * @param shipNode - Name of the node for which we need to calculate the minimum offset or lead time from current time (no notification time)
	 * @param orderReference - Order reference passed on to the user exit
	 * @return the user exit input document
	 */
	@Deprecated
	private YFCDocument getInputDocForNodeMinNotificationTime(long minNotificationTime, String shipNode, String orderReference) {
		// Older builder that puts only one minimum time on the root element, with no per-level
		// list.
		YFCDocument inDoc = YFCDocument.createDocument("ShipNode");
		YFCElement elem = inDoc.getDocumentElement();
		elem.setAttribute("OrderReference", orderReference);
		elem.setAttribute("ShipNode", shipNode);
		elem.setAttribute("MinimumNotificationTime", minNotificationTime);
		return inDoc;
	}
	
	/**
	 * Builds the user exit input from a period. The root holds OrderReference, ShipNode and the
	 * default minimum time, and each notification with a level of service becomes a
	 * NodeNotification child.
	 */
	private YFCDocument getInputDocForNodeMinNotificationTime(String shipNode, String orderReference, YFS_Node_Notification_Period period) {
		YFCDocument inDoc = YFCDocument.createDocument("ShipNode");
		YFCElement elem = inDoc.getDocumentElement();
		elem.setAttribute("OrderReference", orderReference);
		elem.setAttribute("ShipNode", shipNode);
		// Starts at 0 so the root attribute stays 0 when the period has no notification with a
		// blank level of service. If several are blank, the last one read sets the value.
		elem.setAttribute("MinimumNotificationTime", 0L);
		if (period != null || period.getNode_NotificationList().size()>0)
		{
		  // The list element is added even when every notification is blank-level, so the user
		  // exit can then receive an empty NodeNotificationList.
		  YFCElement elemNotificationList = elem.createChild("NodeNotificationList");
		  Iterator iter = period.getNode_NotificationList().iterator();
		  while(iter.hasNext())
		  {
		  	YFS_Node_Notification oNotification = (YFS_Node_Notification)iter.next();
		  	// a blank level of service carries the default minimum notification time on the root element
		  	if (YFCCommon.isVoid(oNotification.getLevel_Of_Service()))
		  	{
		  		elem.setAttribute("MinimumNotificationTime", oNotification.getMin_Notification_Time());
		  	}
		  	else
		  	{
		  		YFCElement elemNotification = elemNotificationList.createChild("NodeNotification");
				elemNotification.setAttribute("LevelOfService", oNotification.getLevel_Of_Service());		
				elemNotification.setAttribute("MinimumNotificationTime", oNotification.getMin_Notification_Time());
		  	}
		  }
		}

		return inDoc;
	}

	/**
	 * This method returns the minimum node lead time (in seconds) from the ext document
	 */
	@Deprecated
	private long processOutputDocForNodeMinNotificationTime(YFCDocument extDoc, String sRushCode) {
		YFCElement root = extDoc.getDocumentElement();
		// The rush code argument is not used; the root's MinimumNotificationTime is returned for
		// every level.
		long minNotificationTime = root.getLongAttribute("MinimumNotificationTime");
		return minNotificationTime;
	}
	
	
	/**
	 * Turns the user exit reply back into notifications. The first entry has no level of service
	 * and carries the root's time. One more entry follows for each child element, with a missing
	 * MinimumNotificationTime read as 0. getMinNotificationTimeMap then files the first entry
	 * under "".
	 */
	private List processOutputDocForNodeMinNotificationTime(YFCDocument extDoc) {
		YFCElement root = extDoc.getDocumentElement();
		long minNotificationTime = root.getLongAttribute("MinimumNotificationTime");
		List listNotifications = new ArrayList();
		YFS_Node_Notification oNotify = YFS_Node_Notification.newInstance();
		oNotify.setMin_Notification_Time(minNotificationTime);
		listNotifications.add(oNotify);
		
	  	YFCElement elemList = root.getChildElement("NodeNotificationList");
	  	if (elemList != null)
	  	{	  		
	  		for (Iterator iter = elemList.getChildren(); iter.hasNext();)
	  		{
	  			YFCElement elem = (YFCElement) iter.next();
	  			oNotify = YFS_Node_Notification.newInstance();
	  			oNotify.setLevel_Of_Service(elem.getAttribute("LevelOfService"));
	  			oNotify.setMin_Notification_Time(elem.getLongAttribute("MinimumNotificationTime", 0L));
	  			listNotifications.add(oNotify);
	  		}
	  	}
		
		return listNotifications;
	}	
	
	/**
	 * Returns a map from level of service to a Long minimum time, taken from the user exit reply
	 * when an exit is configured and otherwise from the period's own notifications. The "" key is
	 * always present.
	 */
	public Map getMinNotificationTimeMap(YFS_Ship_Node shipNode, YFSContext oEnv, String sOrganizationCode,
			String sOrderReference,	YDate date) {

		YFS_Node_Notification_Period oPeriod = getNodeNotificationPeriod(shipNode, oEnv, date);
		// The enterprise code is handed to the user exit as a parameter before the exit is looked
		// up and called.
		oEnv.setUEParam("EnterpriseCode", sOrganizationCode);
		YCPGetNodeMinimumNotificationTimeUE ue = (YCPGetNodeMinimumNotificationTimeUE) oEnv.getUserExit("yfs.ue.getNodeMinimumNotificationTime.class");
		List<YFS_Node_Notification> listNotificationPeriods = null;
		if (ue != null) {
			YFCDocument inDoc = getInputDocForNodeMinNotificationTime(
					shipNode.getShip_Node(), sOrderReference, oPeriod);
			YFCDocument extDoc = null;
			try {
				 extDoc = YFCDocument.getDocumentFor(ue
						.getNodeMinimumNotificationTime(oEnv.getEnvironment(),
								inDoc.getDocument()), inDoc.getLocale());
			} catch (YFSUserExitException e) {
				// The checked user exit exception is wrapped in a YFCException that records which
				// user exit failed, then rethrown.
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.getNodeMinimumNotificationTime.class");
				throw ex;
			}
			listNotificationPeriods = processOutputDocForNodeMinNotificationTime(extDoc);
		} else if (oPeriod != null) {
			listNotificationPeriods = oPeriod.getNode_NotificationList();
		}
		
		// Keeps the loop below from failing when neither source supplied a list.
		if (listNotificationPeriods == null)
		{
			listNotificationPeriods = new ArrayList(); 
		}

		
		Map mapMinNotifications = new HashMap();
	  	for (Iterator iter = listNotificationPeriods.iterator(); iter.hasNext();)
	  	{
	  		YFS_Node_Notification oNotification = (YFS_Node_Notification) iter.next();
	  		// Blank or null levels are stored under "". When two notifications share a level, the
	  		// later one overwrites the earlier.
	  		String sRushCode = YFCCommon.isVoid(oNotification.getLevel_Of_Service()) ? "" : oNotification.getLevel_Of_Service();
	  		mapMinNotifications.put(sRushCode, new Long(oNotification.getMin_Notification_Time()));
		}
	  	// Example: notifications {A=7200} give {A=7200, ""=0}. A default already present is kept
	  	// as is.
	  	if (!mapMinNotifications.containsKey(""))
	  	{
	  		mapMinNotifications.put("", new Long(0));
	  	}
		return mapMinNotifications;
	}
	

	/**
	 * This method gets the minimum node lead time (in seconds) from the
	 * getNodeMinimumNotificationTime user exit.
	 *
	 * If no user exit is defined, we return the value from default minimum lead time.
	 */
	@Deprecated
	private long getMinNotificationTimeOld(YFS_Ship_Node shipNode, YFSContext oEnv, String organizationName, String orderReference, String sRushCode) {
		try {
			oEnv.setUEParam("EnterpriseCode", organizationName);
			cat.debug("NodeMinimumNotificationTimeForScheduling <----- begin ---->");
			YCPGetNodeMinimumNotificationTimeUE ue = (YCPGetNodeMinimumNotificationTimeUE) oEnv
					.getUserExit("yfs.ue.getNodeMinimumNotificationTime.class");
			
			YFS_Node_Notification_Period oPeriod = getNodeNotificationPeriod(shipNode, oEnv, oEnv.getDBDate().getYDate());
			long lMinNotificationTime = 0;
			// The default comes from the blank-level notification; it stays 0 when the period has
			// none.
			if (oPeriod.getNodeNotification("") != null)
			{
				lMinNotificationTime = oPeriod.getNodeNotification("").getMin_Notification_Time();
			}
			// With no user exit, the default is returned whatever rush code was asked for.
			if (ue == null)
			{
				// there is no user exit - that is ok
				return lMinNotificationTime;
			}
			YFCDocument inDoc = getInputDocForNodeMinNotificationTime(
					lMinNotificationTime, shipNode.getShip_Node(), orderReference);
			
			YFCDocument extDoc = YFCDocument.getDocumentFor(ue
					.getNodeMinimumNotificationTime(oEnv.getEnvironment(),
							inDoc.getDocument()), inDoc.getLocale());
			cat.debug("NodeMinimumNotificationTimeForScheduling <----- end ---->");
			return processOutputDocForNodeMinNotificationTime(extDoc, sRushCode);
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit",
					"yfs.ue.getNodeMinimumNotificationTime.class");
			throw ex;
		}
	}
	
	/**
	 * Looks up one level's minimum time in the map built for the current database date. A blank
	 * rush code is normalized to "" so that it hits the default key.
	 */
	public long getMinNotificationTime(YFS_Ship_Node shipNode, YFSContext oEnv, String organizationName, String orderReference, String sRushCode) {
		if (YFCCommon.isVoid(sRushCode))
		{
			sRushCode = "";
		}
		Long lMinNotificationTime = (Long)getMinNotificationTimeMap(shipNode, oEnv, organizationName, orderReference, oEnv.getDBDate().getYDate()).get(sRushCode);
		// A level absent from the map gives 0, not the "" default. Example: with map {""=3600},
		// rush code "X" yields 0.
		if (lMinNotificationTime == null)
		{
			return 0;
		}
		return lMinNotificationTime.longValue();
	}

	/**
	 * Tracking in inventory sets all three low bits, while tracking at receipt sets only bit 1. A
	 * node with both flags has mask 7, and one with neither has mask 0.
	 */
	public int getTagTrackingBitMask(YFS_Ship_Node shipNode) {
		int mask = 0;
		if (YFCObject.equals("Y",shipNode.getTag_Tracked_In_Inventory())) {
			mask = mask | 7;
		}
		if (YFCObject.equals("Y",shipNode.getTag_Tracked_At_Receipt())) {
			mask = mask | 1;
		}

		return mask;
	}

	public boolean isDraftStatusSupported(YFS_Ship_Node shipNode) {

		// Matches "Y" in any case, so "y" counts. A null flag gives false.
		return "Y".equalsIgnoreCase(shipNode
				.getDelayed_Inventory_Allocation_Support());
	}

	public boolean isPendInIgnoredForAllocation(YFS_Ship_Node shipNode) {
		return "Y"
				.equalsIgnoreCase(shipNode.getIgnore_Pending_Allocation());
	}

	public String getSlotGroupId(YFS_Ship_Node shipNode) {
		// Builds the id from a fixed prefix and the node key; for example, key K1 gives WMS-RP-K1.
		return "WMS-RP-" + shipNode.getShipnode_Key();
	}

	/**
	 * Loads the calendar when needed, then returns it only if the node reports it as loaded. A
	 * node without a calendar key therefore gets null.
	 */
	public YFS_Calendar getShippingCalendar(YFS_Ship_Node obj) {
		readShippingCalendar(obj);
		if (obj.isShippingCalendarLoaded()) {
			return (obj.internalGetShippingCalendar());
		} else {
			return null;
		}
	}

	private void readShippingCalendar(YFS_Ship_Node obj) {
		// Reads from the context's cache at most once per node object, and only when a calendar
		// key is set.
		if (!obj.isShippingCalendarLoaded()
				&& !YFCUtils.isVoid(obj.getShipping_Calendar_Key())) {
			YFS_Calendar oCalendar = YCPFactory.getCache(
					(YFSContext) obj.getDBContext()).getCalendar(
					(YFSContext) obj.getDBContext(),
					obj.getShipping_Calendar_Key());
			obj.setShippingCalendar(oCalendar);
		}
	}

	/**
	 * SHIPPING needs the shipping serial flag to be "Y". RECEIVING needs the receiving value
	 * "REC", and RETURNS needs "RET". Any other operation type gives false. The finally block ends
	 * the timer on every return path.
	 */
	public boolean isSerialCaptureRequired(YFS_Ship_Node shipNode, String operationType) {
		if(YFCLogUtil.isTimerEnabled()) cat.beginTimer("isSerialCaptureRequired");
		try
		{
			if (YFCObject.equals(shipNode.getSerial_Tracked_In_Shipping(),"Y")
					&& YFCObject.equals(operationType,"SHIPPING")
					) {
				 return true;
				}

			if (YFCObject.equals(operationType,"RECEIVING") && YFCObject.equals(shipNode.getSerial_Tracked_Receiving(),"REC")) {
				return true;
			} else if (YFCObject.equals(operationType,"RETURNS") && YFCObject.equals(shipNode.getSerial_Tracked_Receiving(),"RET")) {
				return true;
			} else {
				return false;
			}
		}
		finally
		{
			if(YFCLogUtil.isTimerEnabled()) cat.endTimer("isSerialCaptureRequired");
		}
	}

	public boolean isSerialTrackingEnabledNode(YFS_Ship_Node shipNode) {
		if(YFCLogUtil.isTimerEnabled()) cat.beginTimer("isSerialTrackingEnabledNode");
		try
		{
			// Compares with exact, case-sensitive "Y", unlike the draft and pending-allocation
			// checks above.
			if (!"Y".equals(shipNode.getSerial_Tracking())) {
				return false;
			}
			return true;
		}
		finally
		{
			if(YFCLogUtil.isTimerEnabled()) cat.endTimer("isSerialTrackingEnabledNode");
		}
	}

	

	/**
	 * Picks the period that best matches the date among the node's periods. When none matches, a
	 * new period linked to the node and its organization code is returned, so callers get empty
	 * notification data.
	 */
	public YFS_Node_Notification_Period getNodeNotificationPeriod(YFS_Ship_Node oThis, YFSContext oEnv, YDate date)
	{
		cat.beginTimer("getNodeNotificationPeriod");

	
		YFS_Node_Notification_Period oBestMatching = (YFS_Node_Notification_Period) YSCEffectivePeriodHelper
				.getBestMatching(oThis.getNode_Notification_PeriodList(), date);
		if (oBestMatching == null) {
			oBestMatching = YFS_Node_Notification_Period.newInstance(oEnv);
			oBestMatching.setShip_Node(oThis);
			oBestMatching.setOrganization_Code(oThis.getNode_Org_Code());
		}
		if (cat.isDebugEnabled()) {
			cat.debug("For node " + oThis.getShip_Node() + " best matching node notification for "+ date.toString() + " is "+ oBestMatching);
		}

		 
		cat.endTimer("getNodeNotificationPeriod");
		return oBestMatching;
	}
	
	
	
	/**
	 * Works back from ts to a notification date. It first subtracts the maximum notification time
	 * in hours, using business hours when the node has a shipping calendar and clock hours
	 * otherwise. It then subtracts the advance time in days and finally lets the period helper
	 * choose the previous allowed timestamp.
	 */
	public YTimestamp getAdvancedNotificationDate(YFS_Ship_Node oThis, YFSContext oEnv, YTimestamp ts, String sReqLevelOfService,
			double dCalcAdv, double dCalcMax) {
		if (YFCCommon.isVoid(sReqLevelOfService))
		{
			sReqLevelOfService="";
		}
		YTimestamp tsNotificationDate = null;

		
		YFS_Node_Notification_Period oNodeNotificationPeriod = getNodeNotificationPeriod(oThis, oEnv, ts.getYDate());
		double dMaxMax = dCalcMax;
		double dMaxAdv = dCalcAdv;

		cat.debug(" dMaxMax and dMaxAdv "+dMaxMax+"   "+dMaxAdv);

		boolean bUseNotifications = (oNodeNotificationPeriod != null);

		if (bUseNotifications) {
			YFS_Node_Notification oNotification = oNodeNotificationPeriod.getNodeNotification(sReqLevelOfService);
			// For a regular level of service, the larger of the node's values and the caller's
			// values is used. For other levels, the node's values replace the caller's values
			// outright.
			if( oNotification.isRegularLevelOfService())
			{
				dMaxMax = Math.max(oNotification.getMax_Notification_Time(),	dCalcMax);
				dMaxAdv = Math.max(oNotification.getAdvance_Notification_Time(),	dCalcAdv);
			}
			else
			{
				dMaxMax = oNotification.getMax_Notification_Time();
				dMaxAdv = oNotification.getAdvance_Notification_Time();
			}
		}
			
		YFS_Calendar oCalendar = getShippingCalendar(oThis);
		//---ADV code to calculate notification date
		if (YFCDoubleUtils.greaterThan(dMaxMax, 0.0)) {
			if (oCalendar != null) {
				tsNotificationDate = oCalendar.getTSSubtractingBusinessHours(ts,
						dMaxMax);
				cat.debug(
						" using oCalendar tsNotificationDate "+tsNotificationDate);
			} else {
				// Converts hours to seconds. Example: a maximum of 4 hours from 10:00 gives -14400
				// seconds, which is 06:00 the same day.
				tsNotificationDate = YTimestamp.newTimestamp(ts, (long)(-dMaxMax * 60 * 60));
				cat.debug(
						"Not using oCalendar tsNotificationDate "+tsNotificationDate);
			}
		} else {
			tsNotificationDate = ts;
		}

		// Converts days to seconds, truncated to an int. Example: an advance of 1.5 days moves
		// 06:00 on day 5 back by 129600 seconds, to 18:00 on day 3.
		tsNotificationDate = YTimestamp.newTimestamp(tsNotificationDate,
				(int) (dMaxAdv * -24 * 3600));
		if (bUseNotifications)
		{
			// Uses the period and the requested level of service to move the computed time to an
			// earlier allowed timestamp.
			tsNotificationDate = YSCEffectivePeriodHelper.getPrevTS(oNodeNotificationPeriod, sReqLevelOfService, tsNotificationDate, true);
			
			cat.debug(" Final tsNotificationDate with bUseNotifications "+tsNotificationDate);
		}

		return tsNotificationDate;
	}
	
	
	/**
	 * Returns the first notification of the first period, in list order, or null when either list
	 * is empty.
	 */
	private YFS_Node_Notification getFirstNodeNotification(YFS_Ship_Node oNode)
	{
		if (oNode.getNode_Notification_PeriodList().size() > 0)
		{
			YFS_Node_Notification_Period oPeriod = (YFS_Node_Notification_Period) oNode.getNode_Notification_PeriodList().get(0);
			if (oPeriod.getNode_NotificationList().size() > 0)
			{
				return (YFS_Node_Notification) oPeriod.getNode_NotificationList().get(0);
			}
		}
		return null;		
	}
	
	/**
	 * Returns 0 when the node has no notification at all.
	 */
	public double getAdvance_Notification_Time(YFS_Ship_Node node)
	{
		YFS_Node_Notification oNotification = getFirstNodeNotification(node);
		if (oNotification != null)
		{
			return oNotification.getAdvance_Notification_Time();
		}
		return 0;
	}

	public long getMin_Notification_Time(YFS_Ship_Node node)
	{
		YFS_Node_Notification oNotification = getFirstNodeNotification(node);
		if (oNotification != null)
		{
			return oNotification.getMin_Notification_Time();
		}
		return 0;
	}
	
	
	/**
	 * Reuses the first period, or creates one with org validation switched off and attaches it to
	 * the node. In both cases a new notification is added and linked to the period in both
	 * directions.
	 */
	private YFS_Node_Notification createFirstNodeNotification(YFS_Ship_Node node)
	{
		YFS_Node_Notification oNotification = null;
		YFS_Node_Notification_Period oPeriod = null;
		if (node.getNode_Notification_PeriodList().size() > 0)
		{
			oPeriod = (YFS_Node_Notification_Period) node.getNode_Notification_PeriodList().get(0);
		}
		else
		{
			oPeriod = YFS_Node_Notification_Period.newInstance(node.getDBContext());
			oPeriod.setOrganization_Code(node.getNode_Org_Code());
			oPeriod.setShip_Node(node);
			oPeriod.setAttribute("ValidateOrg", "N");
			node.addNode_Notification_Period(oPeriod);
		}				
		oNotification = YFS_Node_Notification.newInstance(node.getDBContext());
		oPeriod.addNode_Notification(oNotification);
		oNotification.setNode_Notification_Period(oPeriod);		
		return oNotification;		
	}
	
	public void setAdvance_Notification_Time(YFS_Ship_Node node, double value)
	{
		// skip when running under the Change_Data_Import agent
		Map<String,String> appCtxInfo = ((YFSContext)node.getDBContext()).getAppContextInfoMap();
		String agentName = appCtxInfo.get("Agent");
		// The isVoid check runs first, so a missing agent name never reaches equals.
		if(!(YFCObject.isVoid(agentName)) && agentName.equals("Change_Data_Import")) return;
		
		// Updates the first existing notification, or creates one when the node has none, so the
		// value is always stored somewhere.
		YFS_Node_Notification oNotification = getFirstNodeNotification(node);
		if (oNotification != null)
		{
			oNotification.setAdvance_Notification_Time(value);
		}
		else
		{
			oNotification = createFirstNodeNotification(node);
			oNotification.setAdvance_Notification_Time(value);		
		}
	}

	public void setMin_Notification_Time(YFS_Ship_Node node, long value)
	{
		// skip when running under the Change_Data_Import agent
		Map<String,String> appCtxInfo = ((YFSContext)node.getDBContext()).getAppContextInfoMap();
		String agentName = appCtxInfo.get("Agent");
		if(!(YFCObject.isVoid(agentName)) && agentName.equals("Change_Data_Import")) return;
		
		// Works the same way as the advance time setter, but writes the minimum notification time
		// instead.
		YFS_Node_Notification oNotification = getFirstNodeNotification(node);
		if (oNotification != null)
		{
			oNotification.setMin_Notification_Time(value);
		}
		else
		{
			oNotification = createFirstNodeNotification(node);
			oNotification.setMin_Notification_Time(value);		
		}
	}
	
	
	
    /**
     * Narrows the node's pickup days to the given carrier service, then picks the entry that best
     * matches the date.
     */
    public YFS_Node_Service_Pickup_Dow getPickupScheduleForCarrierService(YFS_Ship_Node oNode, String sCarrierServiceCode, YDate date){
    	
    	return (YFS_Node_Service_Pickup_Dow) YSCEffectivePeriodHelper
		.getBestMatching(getPossibleServicePickupList(oNode, sCarrierServiceCode, date), date);

    }
    
	/**
	 * Keeps each pickup whose carrier service code equals the requested one; the date argument
	 * plays no part in this filter.
	 */
	private List getPossibleServicePickupList(YFS_Ship_Node oNode, String sCarrierServiceCode, YDate oDate) {
			List<YFS_Node_Service_Pickup_Dow> listResults = new ArrayList<YFS_Node_Service_Pickup_Dow>();
			for (YFS_Node_Service_Pickup_Dow oPickup : oNode.getNode_Service_Pickup_DowList()) {
				if (YFCCommon.equals(oPickup.getCarrier_Service_Code(), sCarrierServiceCode)) {
					listResults.add(oPickup);
				}
			}
		return listResults;
		}
	
	
	public String getDock_Scheduling(YFS_Ship_Node obj) {
		// Returns the stored dock scheduling value without any defaulting.
		String sDockSheduling = obj.internalGetDock_Scheduling();
		return sDockSheduling;
	}
	
	 
}
