package com.pelmevel.omp.business.promising.dynamicShipDates.shipDateCache;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEffectivePeriod;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;

import java.util.List;

/**
 * Same as the calendar cache, except the calendar comes from the node's notification periods and
 * the ship dates it loads are flagged as notification-schedule dates.
 */
public class OMPNotificationScheduleShipDateCache extends
		OMPCalendarShipDateCache
{

	public OMPNotificationScheduleShipDateCache(YFSContext ctx,
			String invOrg, String sShipNode, YFCTimeZone shipNodeTimeZone)
	{
		super(ctx, invOrg, sShipNode, shipNodeTimeZone);
	}
	
	@Override
	protected YFS_Calendar getCalForDate(YFSContext ctx, YDate date)
	{
		return getNotificationScheduleAsCalendar(ctx, date, shipNodeKey);
	}
	
	/**
	 * Loads one day, passing true so the range creates notification-schedule ship dates.
	 */
	@Override
	protected synchronized void loadShipDate(YFSContext ctx, YDate date)
	{
		getCachedShipDateRange().addShipDatesForShiftList(date, getShiftsForDOW(ctx, date), true);
	}

	/** Return the notification period as a shipping calendar
	 * @param ctx The context
	 * @param date The date on which to get the notification period
	 * @param nodeKey The ship node key
	 *  
	 * @return The notification schedule as a calendar
	 */
	public static YFS_Calendar getNotificationScheduleAsCalendar(YFSContext ctx, YDate date, String nodeKey)
	{
		//find the node schedule for the ship node based on the date
		//Then return the best matching notification period from this schedule based on the date
		YFS_Ship_Node shipNode = YCPFactory.getCache(ctx).getShipNode(ctx, nodeKey);
		//Collect all notification periods of the node
		List<YSCEffectivePeriod> notiPerds = shipNode.getNode_Notification_PeriodList();
		// Returns null when no notification period matches the date. The cache then treats the
		// node as having no calendar for that date and uses the default shift.
		YFS_Node_Notification_Period notiPeriod = (YFS_Node_Notification_Period)YSCEffectivePeriodHelper.getBestMatching(notiPerds, date);
		
		YFS_Calendar calToUse = null;
		if(notiPeriod  != null)
			calToUse = notiPeriod.getDynamicCalendar("");
		
		return calToUse;
	}
}
