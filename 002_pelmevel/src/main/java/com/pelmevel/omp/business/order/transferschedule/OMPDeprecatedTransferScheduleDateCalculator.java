package com.pelmevel.omp.business.order.transferschedule;

import com.pelmevel.omp.customdb.YFS_Node_Transfer_ScheduleImpl;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

/**
 * Class that implements interface OMPTransferScheduleDateCalculator in a deprecated way, delegating
 * to the cached transfer schedule of the from and to nodes.
 */
@Deprecated
public class OMPDeprecatedTransferScheduleDateCalculator
	extends OMPTransferScheduleDateCalculatorImpl
{
	/**
	 * Each call fetches the schedule for the node pair from the context cache, and the result is
	 * cast to the implementation class.
	 */
	private YFS_Node_Transfer_ScheduleImpl getTransferScheduleImpl (YFSContext ctx, String sFromNode, String sToNode)
	{
		return (YFS_Node_Transfer_ScheduleImpl) YSCFactory.getCache (ctx).getTransferSchedule (ctx, sFromNode, sToNode);
	}
	
	public YTimestamp getNextShipTS (YFSContext ctx, String sFromNode, String sToNode, YTimestamp tsShip, YFS_Calendar calShipping, boolean bUseEndOfShift)
	{
		return getTransferScheduleImpl (ctx, sFromNode, sToNode).getNextShipTS(tsShip, calShipping, bUseEndOfShift);
	}
	
	public YTimestamp getPrevShipTS (YFSContext ctx, String sFromNode, String sToNode, YTimestamp tsShip, YFS_Calendar calShipping, boolean bUseEndOfShift)
	{
		return getTransferScheduleImpl (ctx,sFromNode, sToNode).getPrevShipTS(tsShip, calShipping, bUseEndOfShift);
	}
		
	protected YTimestamp getEarliestPossibleDeliveryTSFromShipTS (YFSContext ctx, String sFromNode, String sToNode, YTimestamp tsShip)
	{
		double transitHours = getTransferScheduleImpl (ctx, sFromNode, sToNode).getTransitHoursGivenShipDate(tsShip);
		// Transit hours are converted to seconds and truncated. For example, 1.5 hours gives 5400
		// seconds, and fractions of a second are dropped.
		return YTimestamp.newTimestamp(tsShip, (int) (transitHours * 3600.0));
	}
	
	protected YTimestamp getEarliestShipTSOnOrAfterDeliveryTS (YFSContext ctx, String sFromNode, String sToNode, YTimestamp tsReqDelivery)
	{
		return getTransferScheduleImpl (ctx, sFromNode, sToNode).getEarliestShipTSForDeliveryOnOrAfterDate(tsReqDelivery);
	}
	
	protected YTimestamp getLatestShipTSOnOrBeforeDeliveryTS (YFSContext ctx, String sFromNode, String sToNode, YTimestamp tsReqDelivery)
	{
		return getTransferScheduleImpl (ctx, sFromNode, sToNode).getLatestShipTSForDeliveryOnOrBeforeDate(tsReqDelivery);
	}
	
	/**
	 * Gets the max lead time from the start date to the end date, as the largest transit hours
	 * of any ship date from the start date up to the end date.
	 */
	public double getMaxLeadTime (YFSContext oEnv, YCPAddressData oData, YTimestamp tsStart, YTimestamp sEndTs)
	{
	    // Linear search over each day in the range.
	    double dMax = 0;
	    // The loop steps one day at a time from the start date, while the date is not after the
	    // end timestamp. Each day's transit hours are evaluated at that date's timestamp.
	    for (YDate date = tsStart.getYDate (); YFCDateUtils.LTE (date, sEndTs, false); date = YDate.newDate (date, 1))
	    {
	        // The schedule lookup is repeated on every iteration. Because dMax starts at 0, an
	        // empty range or all-negative hours return 0.
	        dMax = YFCDoubleUtils.max (dMax, getTransferScheduleImpl (oEnv, oData.getShipNode (), oData.getRecvNode ()).getTransitHoursGivenShipDate (date.getYTimestamp ()));
	    }
	    return dMax;
	}
}
