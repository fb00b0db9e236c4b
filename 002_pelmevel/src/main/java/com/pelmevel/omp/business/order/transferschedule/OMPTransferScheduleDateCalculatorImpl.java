package com.pelmevel.omp.business.order.transferschedule;

import com.pelmevel.omp.customdb.YFS_Node_Transfer_ScheduleImpl;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPTransferScheduleDateCalculator;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

public class OMPTransferScheduleDateCalculatorImpl implements OMPTransferScheduleDateCalculator {

	private static final int HOURLY_INCREMENT_IN_SECONDS = 3600;
	
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPTransferScheduleDateCalculatorImpl.class);
	
	private enum BackwardsMode {ON_OR_AFTER, ON_OR_BEFORE};
	private static final YTime END_OF_DAY = YTime.getYTime("23:59:59");
	private static final YTime BEGIN_OF_DAY = YTime.getYTime("00:00:00");

	private static OMPTransferScheduleDateCalculatorImpl instance = null;
		
	/**
	 * The instance is created lazily on first use, choosing the calculator by whether multiple cutoffs are allowed.
	 */
	public static OMPTransferScheduleDateCalculatorImpl getInstance() {
		if( null == instance ) {
			if( !YFS_Node_Transfer_ScheduleImpl.areMutipleCutOffsAllowed()) {
				instance = new OMPDeprecatedTransferScheduleDateCalculator();
			} else {
				instance = new OMPTransferScheduleDateCalculatorImpl();
			}
		}
		
		return instance;
	}
	
	/**
	 * Gets the struct for Transfer Schedule Date calculation purpose.
	 */
	public OMPTransferScheduleStructImpl getTransferScheduleStruct(YFSContext ctx,String sFromNode, String sToNode) {
		// The cache key joins the two node keys with a dot, for example "N1.N2". The struct is
		// built once per cache and reused for that node pair.
		String sKey = sFromNode + "." + sToNode;
		final String CACHE_KEY = "OMPTransferScheduleStruct";
		OMPTransferScheduleStructImpl struct = (OMPTransferScheduleStructImpl)OMPFactory.getCache(ctx).getObjectFromCache(CACHE_KEY, sKey);
		if( null == struct ) {
			cat.beginTimer("createTransferScheduleStruct");
			struct = new OMPTransferScheduleStructImpl(ctx, sFromNode, sToNode);
			OMPFactory.getCache(ctx).addObjectToCache(CACHE_KEY, sKey, struct);
			cat.endTimer("createTransferScheduleStruct");
		}
		return struct;
	}
	
	public boolean hasTransferSchedule(YFSContext oEnv, String sFromNode, String sToNode) {
		return (null != YSCFactory.getCache(oEnv).getTransferSchedule(oEnv, sFromNode, sToNode));
	}
	
	public boolean hasTransferSchedule(YFSContext oEnv, YCPAddressData oData) {
		return hasTransferSchedule(oEnv, oData.getShipNode(), oData.getRecvNode());
	}

	public YTimestamp getNextShipTS(YFSContext ctx, YCPAddressData oData, YTimestamp tsShip, YFS_Calendar calShipping, boolean bUseEndOfShift) {
		return getNextShipTS(ctx, oData.getShipNode(), oData.getRecvNode(), tsShip, calShipping, bUseEndOfShift);
	}

	/**
	 * Gets the next ship date from the transfer schedule. The ship date 
	 * should also be modified by the Shipper calendar.
	 */
	public YTimestamp getNextShipTS(YFSContext ctx, String sFromNode, String sToNode, YTimestamp tsShip, YFS_Calendar calShipping, boolean bUseEndOfShift) {
		cat.beginTimer("getNextShipTS");
		if( cat.isVerboseEnabled() ) {
			cat.verbose("Starting with " + tsShip + " to determine a next shipment date from " + sFromNode + " to " + sToNode + ".");
		}
		OMPTransferScheduleStructImpl oTransferSchedule = getTransferScheduleStruct(ctx, sFromNode, sToNode);
		OMPTransferScheduleDate oTransferDate = getNextTransferShipmentDate(oTransferSchedule, tsShip, true);
		
		YTimestamp tsFinal = oTransferDate.tsDate;
		// Only a cutoff without a time is adjusted by the shipping calendar. A cutoff with a time
		// already fixes the ship moment, so the calendar is not consulted for it.
		if( null == oTransferDate.oCutOff.getCutOffTime() && null != calShipping ) { 
			tsFinal = calShipping.getNextWorkingTS(tsFinal, bUseEndOfShift);
			if( cat.isVerboseEnabled() ) {
				cat.verbose("Shipping calendar with UseEndOfShift=" + bUseEndOfShift + " used to determine a next shipping date of " + tsFinal);			
			}
		}
		
		cat.endTimer("getNextShipTS");
		return tsFinal;
	}
	
	private OMPTransferScheduleDate getNextTransferShipmentDate(OMPTransferScheduleStructImpl oTransferSchedule, YTimestamp tsShip, boolean bInclusive) {
		
		YTimestamp tsTrial = tsShip;
		YTimestamp tsFinal = null;
		OMPTransferScheduleCutOff oFinalCutOff = null;

		int i;
		// The limit is counted in probes, not days: each probe moves at least about an hour, so
		// maxTrialDates * 24 covers roughly that many days. If no cutoff is found, the loop exits
		// with the last trial time.
		for( i = 0; i < oTransferSchedule.getMaxTrialDates() * 24 && null == tsFinal; i++ ) {
			// See if it ships on a date override
			OMPTransferScheduleDay oOverride = oTransferSchedule.getOverride(tsTrial);
			if( null == oOverride ) {
				// Else see if the period is set to ship on the day
				OMPTransferSchedulePeriod oPeriod = oTransferSchedule.getPeriodForDate(tsTrial);

				// Make sure it is allowed to ship for the period.
				if( !YFCCommon.isVoid(oPeriod) && oPeriod.canShip(tsTrial) ) {
					// Attempt to find a cutoff for the day.
					oFinalCutOff = oPeriod.getNextCutOff(tsTrial, bInclusive);
				}
			} else if( oOverride.canShip() ) {
				// Attempt to find a cutoff for the day.
				oFinalCutOff = oOverride.getNextCutOff(tsTrial.getYTime(), bInclusive);
			}
			
			// If no cutoff was found, try the next hour; otherwise ship on the same day.
			if( null == oFinalCutOff ) {
				// See if it is very close to another hour, which will cause transit times to not work right.
				YTimestamp tsNewTrial = YTimestamp.newTimestamp(tsTrial, HOURLY_INCREMENT_IN_SECONDS+1);
				// Dropping the seconds snaps the trial onto a minute boundary so the next probe
				// starts cleanly. Example: 10:15:30 plus 3601 seconds gives 11:15:31, which
				// becomes 11:15:00.
				tsNewTrial.setSeconds(0);
				int iDiffHours = YFCDateUtils.diffInHours(tsNewTrial, tsTrial);
				
				// Add another hour worth of seconds, as the current time is too close to the hour.
				if( iDiffHours > 1 || iDiffHours == 0 ) {
					tsNewTrial = YTimestamp.newTimestamp(tsTrial, HOURLY_INCREMENT_IN_SECONDS+HOURLY_INCREMENT_IN_SECONDS+1);
					tsNewTrial.setSeconds(0);
				}
				tsTrial = tsNewTrial;
			} else if( null == oFinalCutOff.getCutOffTime() ) {
				tsFinal = tsTrial;
			} else {
				tsTrial = YTimestamp.newTimestamp(tsTrial.getYDate(), oFinalCutOff.getCutOffTime());
				tsFinal = tsTrial;
			}
		}
		
		// If no cutoff was found within the limit, the last trial time is used with a cutoff that
		// has no time and zero transit hours. Callers can treat this as "no schedule hit" and
		// apply the shipping calendar.
		if( null == tsFinal ) {
			tsFinal = tsTrial;
			oFinalCutOff = new OMPTransferScheduleCutOff(null, 0D);
		}
		
		if( cat.isVerboseEnabled() ) {
			cat.verbose("Tried " + i + " times to come up with a next shipment date of " + tsFinal + " from transfer schedules");
		}

		return new OMPTransferScheduleDate(tsFinal, oFinalCutOff);
	}

	public YTimestamp getPrevShipTS(YFSContext ctx, YCPAddressData oData, YTimestamp tsShip, YFS_Calendar calShipping, boolean bUseEndOfShift) {
		return getPrevShipTS(ctx, oData.getShipNode(), oData.getRecvNode(), tsShip, calShipping, bUseEndOfShift);
	}

	public YTimestamp getPrevShipTS(YFSContext ctx, String sFromNode, String sToNode, YTimestamp tsShip, YFS_Calendar calShipping, boolean bUseEndOfShift) {
		cat.beginTimer("getPrevShipTS");
		if( cat.isVerboseEnabled() ) {
			cat.verbose("Starting with " + tsShip + " to determine a previous shipment date from " + sFromNode + " to " + sToNode + ".");
		}
		OMPTransferScheduleStructImpl oTransferSchedule = getTransferScheduleStruct(ctx, sFromNode, sToNode);
		OMPTransferScheduleDate oTransferDate = getPreviousTransferShipmentDate(oTransferSchedule, tsShip, true);
		
		YTimestamp tsFinal = oTransferDate.tsDate;
		// Unlike the forward search, this path also guards against a null result before calling
		// the calendar.
		if( null == oTransferDate.oCutOff.getCutOffTime() && null != calShipping && null != tsFinal ) { 
			tsFinal = calShipping.getPrevWorkingTS(tsFinal, bUseEndOfShift);
			cat.verbose("Shipping calendar with UseEndOfShift=" + bUseEndOfShift + " used to determine a previous shipping date of " + tsFinal);			
		}
		
		cat.endTimer("getPrevShipTS");
		return tsFinal;
	}
	
	private OMPTransferScheduleDate getPreviousTransferShipmentDate(OMPTransferScheduleStructImpl oTransferSchedule, YTimestamp tsShip, boolean bInclusive) {
		
		YTimestamp tsTrial = tsShip;
		YTimestamp tsFinal = null;
		OMPTransferScheduleCutOff oFinalCutOff = null;

		int i;
		// The counter runs downward from zero, so the verbose log negates it to report the number
		// of tries.
		for( i = 0; null == tsFinal && i > (-oTransferSchedule.getMaxTrialDates() * 24); i-- ) {
			// See if it ships on a date override
			OMPTransferScheduleDay oOverride = oTransferSchedule.getOverride(tsTrial);
			if( null == oOverride ) {
				// Else see if the period is set to ship on the day
				OMPTransferSchedulePeriod oPeriod = oTransferSchedule.getPeriodForDate(tsTrial);
				// Make sure it is allowed to ship for the period.
				if( oPeriod.canShip(tsTrial) ) {
					// Attempt to find a cutoff for the day.
					oFinalCutOff = oPeriod.getPreviousCutOff(tsTrial, bInclusive);
				}
			} else if( oOverride.canShip() ) {
				// Attempt to find a cutoff for the day.
				oFinalCutOff = oOverride.getPreviousCutOff(tsTrial.getYTime(), bInclusive);
			}
			
			// If no cutoff was found, try the previous hour; otherwise ship on the same day.
			if( null == oFinalCutOff ) {
				// At midnight, step back one second into the previous day.
				if( tsTrial.getYTime().equals(BEGIN_OF_DAY) ) {
					tsTrial = YTimestamp.newTimestamp(tsTrial, -1);
				}
				else if( tsTrial.getYTime().equals(END_OF_DAY) ) {
					tsTrial = YTimestamp.newTimestamp(tsTrial, -HOURLY_INCREMENT_IN_SECONDS+1);
				} else {
					// See if it is very close to another hour, which will cause transit times to not work right.
					YTimestamp tsNewTrial = YTimestamp.newTimestamp(tsTrial, -HOURLY_INCREMENT_IN_SECONDS+1);
					tsNewTrial.setSeconds(0);
					// The arguments are the reverse of the forward search, so the difference is
					// positive when the step moved back. As in the forward search, zero or more
					// than one hour triggers a two-hour step.
					int iDiffHours = YFCDateUtils.diffInHours(tsTrial, tsNewTrial);
					
					// Add another hour worth of seconds, as the current time is too close to the hour.
					if( iDiffHours > 1 || iDiffHours == 0 ) {
						tsNewTrial = YTimestamp.newTimestamp(tsTrial, -HOURLY_INCREMENT_IN_SECONDS-HOURLY_INCREMENT_IN_SECONDS+1);
						tsNewTrial.setSeconds(0);
					}
					tsTrial = tsNewTrial;
				}
			} else if( null == oFinalCutOff.getCutOffTime() ) {
				tsFinal = tsTrial;
			} else {
				tsTrial = YTimestamp.newTimestamp(tsTrial.getYDate(), oFinalCutOff.getCutOffTime());
				tsFinal = tsTrial;
			}
		}
		
		if( null == tsFinal ) {
			tsFinal = tsTrial;
			oFinalCutOff = new OMPTransferScheduleCutOff(null, 0D);
		}
		
		if( cat.isVerboseEnabled() ) {
			cat.verbose("Tried " + (-i) + " times to come up with a previous shipment date of " + tsFinal + " from transfer schedules for ReqShipDate=" + tsShip);
		}

		return new OMPTransferScheduleDate(tsFinal, oFinalCutOff);
	}
	
	/**
	 * This holds the chosen ship moment and the cutoff that produced it. Its cutoff is never null,
	 * because both search methods substitute an empty cutoff when nothing is found.
	 */
	private class OMPTransferScheduleDate {
		protected YTimestamp tsDate = null;
		protected OMPTransferScheduleCutOff oCutOff = null;
		protected OMPTransferScheduleDate(YTimestamp tsFinal, OMPTransferScheduleCutOff oFinalCutOff) {
			tsDate = tsFinal;
			oCutOff = oFinalCutOff;
		}
	}

	public YTimestamp getEarliestPossibleDeliveryTSFromShipTS(YFSContext ctx, YCPAddressData oData, YTimestamp tsShip) {
		return getEarliestPossibleDeliveryTSFromShipTS(ctx, oData.getShipNode(), oData.getRecvNode(), tsShip);
	}

	protected YTimestamp getEarliestPossibleDeliveryTSFromShipTS(YFSContext ctx, String sFromNode, String sToNode, YTimestamp tsShip) {
		cat.beginTimer("getEarliestPossibleDeliveryTSFromShipTS");
		if( cat.isVerboseEnabled() ) {
			cat.verbose("Starting with " + tsShip + " to determine a next shipment date from " + sFromNode + " to " + sToNode + ".");
		}
		OMPTransferScheduleStructImpl oTransferSchedule = getTransferScheduleStruct(ctx, sFromNode, sToNode);
		OMPTransferScheduleDate oScheduleDate = getNextTransferShipmentDate(oTransferSchedule, tsShip, true);

		// Delivery is the ship date plus the cutoff's transit time
		YTimestamp tsDelivery = YTimestamp.newTimestamp(oScheduleDate.tsDate, (long)(oScheduleDate.oCutOff.getTransitTimeHours() * HOURLY_INCREMENT_IN_SECONDS));
		if( cat.isVerboseEnabled() ) {
			cat.verbose("Shipping on " + oScheduleDate.tsDate + " using cutoff " + oScheduleDate.oCutOff);
			cat.verbose("Delivery date calculated to be " + tsDelivery);
		}

		cat.endTimer("getEarliestPossibleDeliveryTSFromShipTS");

		return tsDelivery;
	}

	public YTimestamp getEarliestShipTSOnOrAfterDeliveryTS(YFSContext ctx, YCPAddressData oData, YTimestamp tsReqDelivery) {
		return getEarliestShipTSOnOrAfterDeliveryTS(ctx, oData.getShipNode(), oData.getRecvNode(), tsReqDelivery);
	}

	public YTimestamp getLatestShipTSOnOrBeforeDeliveryTS(YFSContext ctx, YCPAddressData oData, YTimestamp tsReqDelivery) {
		return getLatestShipTSOnOrBeforeDeliveryTS(ctx, oData.getShipNode(), oData.getRecvNode(), tsReqDelivery);
	}

	protected YTimestamp getLatestShipTSOnOrBeforeDeliveryTS(YFSContext ctx, String sFromNode, String sToNode, YTimestamp tsReqDelivery) {
		cat.beginTimer("getLatestShipTSOnOrBeforeDeliveryTS");
		YTimestamp tsFinal = getShipDateBackwardsFromDelivery(BackwardsMode.ON_OR_BEFORE, ctx, sFromNode, sToNode, tsReqDelivery);
		cat.endTimer("getLatestShipTSOnOrBeforeDeliveryTS");

		return tsFinal;
	}

	protected YTimestamp getEarliestShipTSOnOrAfterDeliveryTS(YFSContext ctx, 
			String sFromNode, String sToNode, YTimestamp tsReqDelivery) {
		cat.beginTimer("getEarliestShipTSForDeliveryOnOrAfterDate");
		YTimestamp tsFinal = getShipDateBackwardsFromDelivery(BackwardsMode.ON_OR_AFTER, ctx, sFromNode, sToNode, tsReqDelivery);		

		cat.endTimer("getEarliestShipTSForDeliveryOnOrAfterDate");
		
		return tsFinal;
	}
	
	/**
	 * Goes backwards a maximum of maxTrialDates days to determine a ship date that will
	 * either be exactly or most near ship on or after/ship on or before (defined by BackWardsMode parameter)
	 * the required delivery date.
	 * 
	 * The method steps back through previous shipment dates until the calculated delivery date is
	 * no later than the required delivery date. For ON_OR_AFTER, an exact match returns the current
	 * shipment date; otherwise the previous shipment date, whose delivery was after the requested
	 * delivery date, is used. For ON_OR_BEFORE, the current shipment date is returned.
	 */
	private YTimestamp getShipDateBackwardsFromDelivery(BackwardsMode mode, 
			YFSContext ctx, String sFromNode, String sToNode, YTimestamp tsReqDelivery ) {
		OMPTransferScheduleStructImpl oTransferSchedule = getTransferScheduleStruct(ctx, sFromNode, sToNode);

		YTimestamp tsPreviousShipDate = null;
		YTimestamp tsTrial = tsReqDelivery;
		YTimestamp tsShipmentDate = null;
		YTimestamp tsCalcDelivery = null;
		
		boolean bInclusive = true;
		// The first probe is inclusive, so a cutoff exactly at the requested moment counts. Later
		// probes are exclusive, so each pass moves to an earlier shipment.
		do {
			OMPTransferScheduleDate oTransferDate = getPreviousTransferShipmentDate(oTransferSchedule, tsTrial, bInclusive);
			// This keeps the shipment from the previous pass, which is the next later candidate.
			// ON_OR_AFTER falls back to it when the current one delivers too early.
			tsPreviousShipDate = tsShipmentDate;
			tsShipmentDate = oTransferDate.tsDate;
			tsCalcDelivery = YTimestamp.newTimestamp(tsShipmentDate, (long)(oTransferDate.oCutOff.getTransitTimeHours() * HOURLY_INCREMENT_IN_SECONDS));
			
			// If the shipment lands at 23:59:59, stepping back a full hour plus trimming seconds
			// could stall on the same day boundary. Stepping back 3599 seconds avoids that.
			if( tsShipmentDate.getYTime().equals(END_OF_DAY) ) {
				// If ship date is end of a day, then go back one second less than an hour to move backwards and not cause an infinite loop
			    tsTrial = YTimestamp.newTimestamp(tsShipmentDate, -HOURLY_INCREMENT_IN_SECONDS+1);
			} else if( tsTrial.getYTime().equals(BEGIN_OF_DAY) ) {
				// If trial date is start of a day, then go back one second to move backwards and not cause an infinite loop
			    tsTrial = YTimestamp.newTimestamp(tsTrial, -1);
			} else if( tsTrial.getYTime().equals(END_OF_DAY) ) {
				// If trial date is end of a day, then go back one second less than an hour to move backwards and not cause an infinite loop
			    tsTrial = YTimestamp.newTimestamp(tsTrial, -HOURLY_INCREMENT_IN_SECONDS+1);
			} else {
				// In the normal case, the next trial starts one hour before the found shipment,
				// rounded to the minute, so the same cutoff is not found again.
				tsTrial = YTimestamp.newTimestamp(tsShipmentDate, -HOURLY_INCREMENT_IN_SECONDS);
				tsTrial.setSeconds(0);
			}
			bInclusive = false;
		} while((YFCDateUtils.GT(tsCalcDelivery, tsReqDelivery, true)) && 
                // if the next trial date is currently further away than the max trial dates then stop...
				YFCDateUtils.diffDays(tsTrial, tsReqDelivery) <= oTransferSchedule.getMaxTrialDates());
				
		YTimestamp tsFinal = null;
        switch( mode ) {
        	case ON_OR_AFTER: // Earliest ship from for delivery on or after tsReqDelivery...
				// An exact match returns the shipment that produced it. Otherwise the shipment
				// from the previous pass, whose delivery was still after the request, is the
				// earliest one arriving on or after the request.
				if( YFCDateUtils.EQ(tsCalcDelivery, tsReqDelivery, true) ) {
		            cat.verbose("Calculated delivery date was an exact match for the request");
		            tsFinal = tsShipmentDate;
				} else {
		            if( null != tsPreviousShipDate ) {
		                if( cat.isVerboseEnabled() ) { 
		                	cat.verbose("Calculated delivery date (" + tsCalcDelivery + ") went too far using calculated shipment date ("+ tsShipmentDate + "). " + 
		                			"Using the previous calculated shipment date.");
		                }
			            tsFinal = tsPreviousShipDate;
		            } else {
		                cat.verbose("Calculated delivery date went too far on first attempt. Using the current calculated shipment date.");
						tsFinal = tsShipmentDate;
		            }
		        }
	        	break;
        	case ON_OR_BEFORE:
	            tsFinal = tsShipmentDate;
		}

        if( cat.isVerboseEnabled() ) {
        	cat.verbose("Tried various combinations starting from " + tsReqDelivery + " to " + tsTrial + " to calculate a delivery=" + tsCalcDelivery);
			cat.verbose("Earlist shipment date for delivery date (" + tsReqDelivery + ") from " + sFromNode + " to " + sToNode + " is " + tsFinal);
        }

		return tsFinal;
	}
	
	private YTimestamp binarySearchEarliestShipTSOnOrAfterDeliveryTS(YFSContext ctx, 
			String sFromNode, String sToNode,
			YTimestamp tsReqDelivery) {
		cat.beginTimer("binarySearchEarliestShipTSOnOrAfterDeliveryTS");
		YTimestamp tsCalcDelivery = null;
		OMPTransferScheduleStructImpl oTransferSchedule = getTransferScheduleStruct(ctx, sFromNode, sToNode);
		
		// Search back at most maxTrialDates days from the requested delivery date.
				
		YTimestamp tsFinalStart = YDate.newDate(tsReqDelivery.getYDate(), -oTransferSchedule.getMaxTrialDates()).getYTimestamp();
		YTimestamp tsFinalEnd = tsReqDelivery;
		YTimestamp tsCurrentStart = tsFinalStart;
		YTimestamp tsCurrentEnd = tsFinalEnd;
		YTimestamp tsBestMatchShipDate = null;
		YTimestamp tsBestMatchCalculatedDelivery = null;
		do {
			YTimestamp tsMiddle = YTimestamp.newTimestamp(tsCurrentStart.getTime() + ((tsCurrentEnd.getTime() - tsCurrentStart.getTime()) / 2));
			tsMiddle.setSeconds(0);
			
			// This stops when the midpoint, rounded to the minute, coincides with an end of the
			// window, because the window can no longer shrink.
			if( YFCDateUtils.EQ(tsMiddle, tsCurrentStart, true) || YFCDateUtils.EQ(tsMiddle, tsCurrentEnd, true) ) {
				break;
			}

			OMPTransferScheduleDate oTransferDate = getPreviousTransferShipmentDate(oTransferSchedule, tsMiddle, true);
			YTimestamp tsShipment = oTransferDate.tsDate;
			
			tsCalcDelivery = YTimestamp.newTimestamp(tsShipment, (long)(oTransferDate.oCutOff.getTransitTimeHours() * HOURLY_INCREMENT_IN_SECONDS));

			// An early delivery moves the lower bound up. Otherwise this midpoint becomes the new
			// upper bound and the best match so far.
			if( YFCDateUtils.LT(tsCalcDelivery, tsReqDelivery, true) ) {
				tsCurrentStart = tsMiddle;
			} else {
				tsCurrentEnd = tsMiddle;
				tsBestMatchShipDate = tsShipment;
				tsBestMatchCalculatedDelivery = tsCalcDelivery;
			}
		} while( !YFCDateUtils.EQ(tsReqDelivery, tsCalcDelivery, true) );

		YTimestamp tsFinal = tsBestMatchShipDate;
		// If no probe delivered on or after the request, the start of the window is returned.
		if( null == tsFinal ) {
			cat.verbose("Calculated delivery date when too far. Using a random date.");
			tsFinal = tsFinalStart;
		}

		if( cat.isVerboseEnabled() ) {
			cat.verbose("Tried various combinations starting from " + tsFinalStart + " to " + tsFinalEnd + " to calculate a delivery=" + tsBestMatchCalculatedDelivery);
			cat.verbose("Earlist shipment date on or after delivery date (" + tsReqDelivery + ") from " + sFromNode + " to " + sToNode + " is " + tsFinal);
		}

		cat.endTimer("binarySearchEarliestShipTSOnOrAfterDeliveryTS");

		return tsFinal;

	}
	
	/**
	 * Gets the max lead time (transit time in hours) for the given from/to pair over a span of dates,
	 * based on the transfer schedule.
	 */
	public double getMaxLeadTime(YFSContext oEnv,
			YCPAddressData oData, YTimestamp tsStart, YTimestamp sEndTs) {
		cat.beginTimer("getMaxLeadTime");
		double dMaxLeadTime = 0;
		// The loop walks one calendar day at a time. Each next timestamp comes from the date
		// alone, so after the first day only the start of each day is examined.
		for(YTimestamp tmpTs = tsStart; YFCDateUtils.LTE(tmpTs, sEndTs, true); tmpTs = YTimestamp.newTimestamp(YDate.newDate(tmpTs.getYDate(), 1))) {
			OMPTransferScheduleStructImpl oTransferSchedule = OMPTransferScheduleDateCalculatorImpl.getInstance().getTransferScheduleStruct(oEnv, oData.getShipNode(), oData.getRecvNode());

			// See if it ships on a date override
			OMPTransferScheduleCutOff oCutOff = null;
			OMPTransferScheduleDay oOverride = oTransferSchedule.getOverride(tmpTs);
			if( null == oOverride ) {
				// Else see if the period is set to ship on the day
				OMPTransferSchedulePeriod oPeriod = oTransferSchedule.getPeriodForDate(tmpTs);
				// Make sure it is allowed to ship for the period.
				if( oPeriod.canShip(tmpTs) ) {
					// Attempt to find a cutoff for the day.
					oCutOff = oPeriod.getNextCutOff(tmpTs, true);
				}
			} else if( oOverride.canShip() ) {
				// Attempt to find a cutoff for the day.
				oCutOff = oOverride.getNextCutOff(tmpTs.getYTime(), true);
			}
			
			// Days that cannot ship, or that have no cutoff, add nothing. The result stays 0 when
			// no day in the range ships.
			if( null != oCutOff ) {
				double dLeadTime = oCutOff.getTransitTimeHours();
				dMaxLeadTime = YFCDoubleUtils.max(dMaxLeadTime, dLeadTime);
			}
		}
		cat.endTimer("getMaxLeadTime");
		
		return dMaxLeadTime;
	}
}
