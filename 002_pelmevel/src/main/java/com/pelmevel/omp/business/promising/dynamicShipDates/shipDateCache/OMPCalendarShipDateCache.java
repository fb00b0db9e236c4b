package com.pelmevel.omp.business.promising.dynamicShipDates.shipDateCache;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.customdb.YFS_Calendar_ShiftImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Builds ship-date shifts for a node from its shipping calendar. Calendar shifts are in the node's
 * time zone and are converted to the database time zone.
 */
public class OMPCalendarShipDateCache extends OMPShipDateCache
{
	private final YFCTimeZone shipNodeTz;
	
	//lazily built shift used when the node has no calendar
	private YFS_Calendar_Shift defaultShift = null;
    
	/**
	 * Built once and then reused for every later call, so the rule value read on the first call
	 * applies from then on. When the rule is empty the shift runs to 23:59:59.
	 */
	private YFS_Calendar_Shift getDefaultShift(YFSContext oEnv, String invOrgCode)
	{
		if(defaultShift == null)
		{
			defaultShift = new YFS_Calendar_ShiftImpl();
			defaultShift.setShift_Start_Time(YTime.getYTime("00:00:00"));
			
			//All days will be valid
			defaultShift.setMonday_Valid("Y");
			defaultShift.setTuesday_Valid("Y");
			defaultShift.setWednesday_Valid("Y");
			defaultShift.setThursday_Valid("Y");
			defaultShift.setFriday_Valid("Y");
			defaultShift.setSaturday_Valid("Y");
			defaultShift.setSunday_Valid("Y");
			
			
			YFCDataBuf oInbuf = new YFCDataBuf();
			oInbuf.append("EnterpriseCode", invOrgCode);
		
			String sValue = YFSRuleManager.getSystemRules(oEnv, oInbuf, "INVENTORY", "MAX_SHIP_DATE_TIME");
			
			if(YFCObject.isVoid(sValue))
			{
				defaultShift.setShift_End_Time(YTime.getYTime("23:59:59"));
			}
			else
			{
				defaultShift.setShift_End_Time(YTime.getYTime(sValue));
	
			}
		}
		//will return a default shift defined by the calendar builder
		//Or it will return a cached version of the default shift based
		//on the max resolvable time from rules that will apply to the inventory organization
		return defaultShift;
	}

	/**
	 * Returns the shifts that end on the given day in the database time zone. After conversion,
	 * shifts from yesterday or tomorrow in the node's time zone can end on today, so all three
	 * days are checked. Only a missing calendar for today adds the default shift.
	 */
	@Override
	public List<YFS_Calendar_Shift> getShiftsForDOW(YFSContext ctx, YDate today)
	{
		//TODO: rename this method - it's no longer getting shifts for the DOW ...
		List<YFS_Calendar_Shift> shiftsForDOW = new ArrayList<YFS_Calendar_Shift>(); 
		List<YFS_Calendar_Shift> shiftsForADay = null;

		//shifts of today, or the default shift if there is no calendar
		shiftsForADay = getShiftsFromCalInNodeTz(ctx, today);
		if (shiftsForADay == null)
		{
			shiftsForDOW.add(getDefaultShift(ctx, sInventoryOrganizationCode));
		}
		else
		{
			shiftsForDOW.addAll(getShiftsForTargetDateInDBTz(shiftsForADay, today, today));
		}

		//shifts of the neighbouring days that end on today in the db tz
		YDate yesterday = YDate.newDate(today, -1);
		shiftsForADay = getShiftsFromCalInNodeTz(ctx, yesterday);
		if (shiftsForADay != null)
		{
			shiftsForDOW.addAll(getShiftsForTargetDateInDBTz(shiftsForADay, yesterday, today));
		}

		YDate tomorrow = YDate.newDate(today, 1);
		shiftsForADay = getShiftsFromCalInNodeTz(ctx, tomorrow);
		if (shiftsForADay != null)
		{
			shiftsForDOW.addAll(getShiftsForTargetDateInDBTz(shiftsForADay, tomorrow, today));
		}

		return shiftsForDOW;
	}
	
	//Shifts are given to us in the ship node tz.
	//This will return the day in the node's tz
	private List<YFS_Calendar_Shift> getShiftsFromCalInNodeTz(YFSContext ctx, YDate date)
	{
		//Shifts for a day in ship node tz
		List<YFS_Calendar_Shift> shiftsForDate = null;
		
		YFS_Calendar calToUse = getCalForDate(ctx, date);
		
		if (calToUse == null)
		{
			return null;
		}
		
		//If an exception exists we will honor those over the period
		if (calToUse.hasCalendarDayException(date))
		{
			// Exception shifts are marked valid on every day because the exception already applies
			// to this exact date.
			List<YFS_Calendar_Shift> exceptionShifts = calToUse.getExceptionShiftsForDate(date);
			shiftsForDate = new ArrayList<YFS_Calendar_Shift>();
			
			//We can't rely on the effective period shifts since we have user entered data here
			for (YFS_Calendar_Shift excpShift : exceptionShifts)
			{
				YFS_Calendar_Shift newShift = YFS_Calendar_Shift.newInstance();
				//Grab the start and end from the exception shift
				newShift.setShift_Start_Time(excpShift.getShift_Start_Time());
				newShift.setShift_End_Time(excpShift.getShift_End_Time());
				
				newShift.setMonday_Valid("Y");
				newShift.setTuesday_Valid("Y");
				newShift.setWednesday_Valid("Y");
				newShift.setThursday_Valid("Y");
				newShift.setFriday_Valid("Y");
				newShift.setSaturday_Valid("Y");
				newShift.setSunday_Valid("Y");
				
				shiftsForDate.add(newShift);
			}
		}
		else
		{
			//Grab effective period on the day
			YFS_Calendar_Shift_Eff_Perd period = calToUse.getEffectivePeriod(date);
			
			//Then the list of shifts
			if (period != null)
			{
				shiftsForDate = period.getShiftList();
			}
		}
		
		if(shiftsForDate == null)
		{
			shiftsForDate = new ArrayList<YFS_Calendar_Shift>();
		}
		
		return shiftsForDate;
	}
	
	protected YFS_Calendar getCalForDate(YFSContext ctx, YDate date)
	{
		YFS_Ship_Node shipNode = YCPFactory.getCache(ctx).getShipNode(ctx,shipNodeKey);
		
		return shipNode.getShippingCalendar();
	}
	
	//Shift date is the conceptual day in the node's tz
	//target date is the actual day in the DBTZ
	private List<YFS_Calendar_Shift> getShiftsForTargetDateInDBTz(List<YFS_Calendar_Shift> shiftList, YDate shiftDate, YDate targetDate)
	{
		List<YFS_Calendar_Shift> shiftsForTargetDate = new LinkedList<YFS_Calendar_Shift>();
		
		if (shiftList == null)
		{
			return shiftsForTargetDate;
		}
		
		int dayOffset = targetDate.equals(shiftDate) ? 0 : (targetDate.equals(YDate.newDate(shiftDate, 1)) ? 1 : 6);
		//we load shifts in the tz of the Ship Node so we need to translate back to the DBTZ
		for (YFS_Calendar_Shift shiftInNodeTz : shiftList)
		{
			YTimestamp shiftStart = YTimestamp.newTimestamp(shiftDate, shiftInNodeTz.getShift_Start_Time());
			YTimestamp shiftEnd = null;
			
			if(shiftInNodeTz.isCrossOverShift())
			{
				shiftEnd = YTimestamp.newTimestamp(YDate.newDate(shiftDate, 1), shiftInNodeTz.getShift_End_Time());
			}
			else
			{
				shiftEnd = YTimestamp.newTimestamp(shiftDate, shiftInNodeTz.getShift_End_Time());
			}
			
			// Both timestamps are adjusted in place, so they are in the database time zone from
			// here on.
			shipNodeTz.adjustFromTimeZone(shiftStart);
			shipNodeTz.adjustFromTimeZone(shiftEnd);
			
			//Only keep shifts that end on the target date in the database tz
			if(shiftEnd.getYDate().equals(targetDate))
			{
				YFS_Calendar_Shift shiftInDBTz = YFS_Calendar_Shift.newInstance();
				//Resync with the times in database tz instead of in ship node tz
				shiftInDBTz.setShift_Start_Time(shiftStart.getYTime());
				shiftInDBTz.setShift_End_Time(shiftEnd.getYTime());
				
				//Day validity is moved by the day offset between the node tz day and the database tz day
				String[] validDays = {shiftInNodeTz.getMonday_Valid(), shiftInNodeTz.getTuesday_Valid(), shiftInNodeTz.getWednesday_Valid(),
						shiftInNodeTz.getThursday_Valid(), shiftInNodeTz.getFriday_Valid(), shiftInNodeTz.getSaturday_Valid(), shiftInNodeTz.getSunday_Valid()};
				shiftInDBTz.setMonday_Valid(validDays[(7 - dayOffset) % 7]);
				shiftInDBTz.setTuesday_Valid(validDays[(8 - dayOffset) % 7]);
				shiftInDBTz.setWednesday_Valid(validDays[(9 - dayOffset) % 7]);
				shiftInDBTz.setThursday_Valid(validDays[(10 - dayOffset) % 7]);
				shiftInDBTz.setFriday_Valid(validDays[(11 - dayOffset) % 7]);
				shiftInDBTz.setSaturday_Valid(validDays[(12 - dayOffset) % 7]);
				shiftInDBTz.setSunday_Valid(validDays[(13 - dayOffset) % 7]);
				
				shiftsForTargetDate.add(shiftInDBTz);
			}
		}
		
		
		return shiftsForTargetDate;
	}
	
	public OMPCalendarShipDateCache(YFSContext ctx, String invOrg, String sShipNode, YFCTimeZone shipNodeTimeZone)
	{
		super(invOrg, sShipNode);
		this.shipNodeTz  = shipNodeTimeZone;
	}
}
