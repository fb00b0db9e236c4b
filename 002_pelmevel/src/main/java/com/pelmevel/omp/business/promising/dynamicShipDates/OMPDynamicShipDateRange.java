package com.pelmevel.omp.business.promising.dynamicShipDates;

import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.ycp.customdb.YFS_CalendarImpl;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Holds ship dates for one ship node, indexed per day and also as a single ordered sequence; each
 * new ship date is chained to the last one in that sequence.
 */
public class OMPDynamicShipDateRange
{
	//Each DOW has a collection of OMPDynamicShipDate in it
	//keeps this in a sorted structure to find the last
	//ship data easily.
	private HashMap<YDate, SortedSet<OMPDynamicShipDate>> DOWShipDateMap = new HashMap<YDate, SortedSet<OMPDynamicShipDate>>();
	/**
	 * Ordered by the ship date's own ordering; its last element supplies the effective start of
	 * the next ship date created.
	 */
	private SortedSet<OMPDynamicShipDate> sequentialShipDates = new TreeSet<OMPDynamicShipDate>();
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPDynamicShipDateRange.class);
	private final String shipNodeKey; 
	
	private YDate lastDay = null;						//adjust this when we add to the range

	public OMPDynamicShipDateRange(String shipNodeKey)
	{
		this.shipNodeKey = shipNodeKey;
	}
	//returns a NEW ship date
	private OMPDynamicShipDate getShipDateForShift(YDate date, YFS_Calendar_Shift shift, boolean forNotiSchedules)
	{
		if (!shift.isValidForDay(date.getDayOfWeek()))
		{
			//wrong day of week - Shift is invalid
			return null;
		}
		
		YTimestamp maxShipDate = null; //on the calendar
		YTimestamp effEndDate = null; //calculated
		YTimestamp effStartDate = null; //from last valid day

		maxShipDate = YTimestamp.newTimestamp(date, shift.getShift_End_Time());
		effEndDate = maxShipDate;
		
		OMPDynamicShipDate previousShipDate = null;
		
		OMPDynamicShipDate newShipDate = null;
		
		try
		{
			// TreeSet.last throws NoSuchElementException on an empty set; that case is caught
			// below and means this is the first ship date in the range.
			previousShipDate = sequentialShipDates.last();
			//use what we know
			effStartDate = previousShipDate.getEffectiveUntilDate();
		}catch(NoSuchElementException ex)
		{
			//next ship date for this week is 
			//also the impossibly first of all
			effStartDate = YTimestamp.getLowTimestamp();	
		}
		
		//create the ship date with both sides of the 
		//equation valued at what we think they should
		//be for this calendar / ship node
		if (!forNotiSchedules)
			newShipDate = new OMPDynamicShipDate(maxShipDate, effStartDate, effEndDate, shipNodeKey, null, previousShipDate);
		else
			newShipDate = new OMPDynamicNSShipDate(maxShipDate, effStartDate, effEndDate, shipNodeKey, null, previousShipDate);

		//Add the new date to the collection
		sequentialShipDates.add(newShipDate);
		
		return newShipDate;
	}
	
	/**
	 * Shifts are sorted by start time first so each new ship date chains onto the one created just
	 * before it. The list passed in is sorted in place. Any set already stored for the date is
	 * replaced, not merged, although its dates stay in sequentialShipDates.
	 */
	public void addShipDatesForShiftList(YDate date, List<YFS_Calendar_Shift> shifts, boolean forNotiSchedules)
	{
		cat.debug("Adding %s to range for %s", shifts.size(), date);

		setLatestDate(date);
		SortedSet<OMPDynamicShipDate> newShipDates = new TreeSet<OMPDynamicShipDate>();

		Collections.sort(shifts, new YFS_CalendarImpl.ShiftStartTimeSort());
		
		for (YFS_Calendar_Shift shift : shifts)
		{
			OMPDynamicShipDate shipDate = getShipDateForShift(date, shift, forNotiSchedules);
			if (shipDate != null)
				newShipDates.add(shipDate);
		}
		
		DOWShipDateMap.put(date, newShipDates);
	}

	/**
	 * Copies each stored day from startDate to endDate inclusive into a new range for the same
	 * node; days with no entry are skipped. The copies are new objects, so changes to them do not
	 * reach this range.
	 */
	public OMPDynamicShipDateRange getSubRange(YDate startDate, YDate endDate)
	{
		cat.beginTimer("getSubRange");
		
		OMPDynamicShipDateRange subRange = new OMPDynamicShipDateRange(shipNodeKey);
		YDate currentDay = startDate;
		
		while (currentDay.lte(endDate))
		{
			SortedSet<OMPDynamicShipDate> oldShipDatesForDay = DOWShipDateMap.get(currentDay);

			if (null != oldShipDatesForDay)
			{
				List<OMPDynamicShipDate> newShipDatesForDay = new LinkedList<OMPDynamicShipDate>();
				for (OMPDynamicShipDate oldShipDate : oldShipDatesForDay)
				{
					//copy each ship date, keeping its notification schedule type
					if(oldShipDate.forNotificationSchedule())
						newShipDatesForDay.add(new OMPDynamicNSShipDate(oldShipDate));
					else
						newShipDatesForDay.add(new OMPDynamicShipDate(oldShipDate));
				}

				subRange.addShipDatesForDay(currentDay, newShipDatesForDay);
				subRange.setLatestDate(currentDay);
			}

			//next loop step
			currentDay = YDate.newDate(currentDay, 1);
		}
		
		cat.endTimer("getSubRange");
		
		return subRange;
	}

	/**
	 * Merges into any set already stored for the day and also adds to the sequential set, so both
	 * views stay in step.
	 */
	public void addShipDatesForDay(YDate day, Collection<OMPDynamicShipDate> newShipDates)
	{
		SortedSet<OMPDynamicShipDate> setDaysForDay = DOWShipDateMap.get(day);
		if (null == setDaysForDay)
		{
			setDaysForDay = new TreeSet<OMPDynamicShipDate>();
			DOWShipDateMap.put(day, setDaysForDay);
		}
		
		setDaysForDay.addAll(newShipDates);
		sequentialShipDates.addAll(newShipDates);
	}
	
	/**
	 * Drops whole days whose key is before the date, from both the day map and the sequential set;
	 * the given day itself is kept. Removal goes through the iterator to avoid a
	 * ConcurrentModificationException.
	 */
	public void removeAllBefore(YDate date)
	{
		Iterator<Map.Entry<YDate, SortedSet<OMPDynamicShipDate>>> entryIter = DOWShipDateMap.entrySet().iterator();
		while(entryIter.hasNext())
		{
			Map.Entry<YDate, SortedSet<OMPDynamicShipDate>> shipDatesForDOW = entryIter.next();

			//If earlier than expiration date clear HashMap
			if(shipDatesForDOW.getKey().before(date))
			{
				//completely remove from the backing sorted set
				sequentialShipDates.removeAll(shipDatesForDOW.getValue());
				//and remove the on/off dates from this model
				entryIter.remove();
			}
		}
	}
	
	/**
	 * Only moves lastDay forward. A null date is stored only while lastDay is still null.
	 */
	public synchronized void setLatestDate(YDate date)
	{
		//Only update if we are adding after what known to be the
		//last ship date
		if((lastDay == null) || (date != null && date.after(lastDay)))
			lastDay = date;
	}
	
	public YDate getLatestDate()
	{
		return lastDay;
	}
	
	/**
	 * Returns the live internal set, not a copy; changes made through it affect this range.
	 */
	public SortedSet<OMPDynamicShipDate> getAllShipDates()
	{
		return sequentialShipDates;
	}
}
