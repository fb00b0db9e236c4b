/*
 * Static helpers for effective periods, where a null From or To date means that bound is open.
 * isDateWithinEffectiveRange is the core test: the SQL clause builder mirrors it, isOverlapping is
 * built from it, and getBestMatching filters with it before ranking. Ranking prefers the earliest
 * bounded To date and then the latest From date. The time helpers move a timestamp or date along
 * the period's dynamic calendar of type sType. With no calendar they fall back to plain clock
 * arithmetic or return the input unchanged. The only shared state is the logger, used for one
 * timer and for debug lines about list sizes.
 */
package com.pelmevel.ysc.business;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.ysc.util.YSCEffectivePeriod;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YSCEffectivePeriodHelper {
    
	private static YFCLogCategory _cat = YFCLogCategory.instance(YSCEffectivePeriodHelper.class);
	
	/**
	 * A null date never matches. Both bounds are inclusive through GTE and LTE. For example, with
	 * From at day 10 and To at day 20, days 10 and 20 match and day 21 does not.
	 */
	public static boolean isDateWithinEffectiveRange(YSCEffectivePeriod oEffPerd, YDate date) {
		if(date == null) return false;
		YDate dateFrom = oEffPerd.getEffective_From_Date();
		YDate dateTo = oEffPerd.getEffective_To_Date();
		
		if(dateFrom == null) {
			// if dateTo is also null, it is assumed to be effective forever
			return (dateTo == null) ? true : YFCDateUtils.LTE(date, dateTo, false); 
		}
		if(dateTo == null) {
			return YFCDateUtils.GTE(date, dateFrom, false); 
		}
		
		// The date should both be greater than From and less than To dates.
		return YFCDateUtils.GTE(date, dateFrom, false) && YFCDateUtils.LTE(date, dateTo, false); 
	}

	/**
	 * Builds the database form of isDateWithinEffectiveRange: each bound column must be NULL or
	 * lie on the right side of oDate. The parentheses keep each OR inside its own group, so the
	 * two groups combine with AND.
	 */
	public static PLTQueryBuilder getEffectivePeriodWhereClause(YDate oDate) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
		oPLT.appendAND().appendOpenParenthesis().append("EFFECTIVE_FROM_DATE IS NULL");
		oPLT.appendOR().appendYDate("EFFECTIVE_FROM_DATE", "<=", oDate);
		oPLT.appendCloseParenthesis();
		oPLT.appendAND().appendOpenParenthesis().append("EFFECTIVE_TO_DATE IS NULL");
		oPLT.appendOR().appendYDate("EFFECTIVE_TO_DATE", ">=", oDate);
		oPLT.appendCloseParenthesis();
		return oPLT;
	}
	
	/**
	 * Two periods overlap if both have an open start, or if either one's From or To date falls
	 * inside the other; a null To is skipped because it would always test false.
	 */
	private static boolean isOverlapping(YSCEffectivePeriod oAlpha, YSCEffectivePeriod oBeta) {
		if(oAlpha.getEffective_From_Date() == null && oBeta.getEffective_From_Date() == null) return true;
		// isDateWithinEffectiveRange returns false for a null date, so an open start on one side
		// is caught only by the other period's dates falling inside it.
		if(isDateWithinEffectiveRange(oBeta, oAlpha.getEffective_From_Date())) return true;
		if(oAlpha.getEffective_To_Date() != null &&  isDateWithinEffectiveRange(oBeta, oAlpha.getEffective_To_Date())) return true;
		if(isDateWithinEffectiveRange(oAlpha, oBeta.getEffective_From_Date())) return true;
		if(oBeta.getEffective_To_Date() != null && isDateWithinEffectiveRange(oAlpha, oBeta.getEffective_To_Date())) return true;
		return false;
	}
	
	/**
	 * Returns the first overlapping entry in list order, or null if there is none, so list order
	 * decides which conflict is reported when several exist.
	 */
	public static YSCEffectivePeriod getOverlappingEffectivePeriod(List listEffPerd, YSCEffectivePeriod oSubject) {
		// The timer is closed in the finally block, so it ends even if a cast or comparison throws
		// inside the loop.
		_cat.beginTimer("getOverlappingEffectivePeriod");
		try {
			Iterator iter = listEffPerd.iterator();
			YSCEffectivePeriod oCurrent;
			while(iter.hasNext()) {
				oCurrent = (YSCEffectivePeriod) iter.next();
				if(YFCCommon.equals(oCurrent.getPrimaryKey(), oSubject.getPrimaryKey())) {
					// When editing an object, it could be checking with itself
					continue;
				}
				if(isOverlapping(oSubject, oCurrent)) {
					return oCurrent;
				}
				
			}
			return null;
		} finally {
			_cat.endTimer("getOverlappingEffectivePeriod");
		}
	}
	
	public static YSCEffectivePeriod getBestMatchingOnFilteredList(List<YSCEffectivePeriod> listEffPerd) {
		// There should be at the most one value in the list. If there are more, go for the
		// one with the earliest effective to date and if there is a tie, go for the latest effective from date.
		_cat.debug("Size of list: " + listEffPerd.size());
		
		YSCEffectivePeriod oBestMatch = null;
		if(listEffPerd.size() > 0) {
			Iterator iter = listEffPerd.iterator();
			// The first element seeds the best match, so a one-element list returns that element
			// without any comparison.
			oBestMatch = (YSCEffectivePeriod) iter.next();
			while(iter.hasNext()) {
				YSCEffectivePeriod oEffPerd = (YSCEffectivePeriod) iter.next();
				// An open-ended best match gives way to a bounded one; two open-ended ones tie
				// through EQ below and go by the From Date.
				if(oBestMatch.getEffective_To_Date() == null && oEffPerd.getEffective_To_Date() != null) {
					// The current best match is open-ended; take the bounded one.
					oBestMatch = oEffPerd;
					continue;
				}
				// For example, if A has To at day 30 and From at day 1, and B has To at day 30 and
				// From at day 5, B ties with A on To and has the later From, so B replaces A.
				if(oEffPerd.getEffective_To_Date() != null
						&& YFCDateUtils.LT(oEffPerd.getEffective_To_Date(), oBestMatch.getEffective_To_Date(), false)) {
					// The To Date is earlier.
					oBestMatch = oEffPerd;
				} else if(YFCDateUtils.EQ(oEffPerd.getEffective_To_Date(), oBestMatch.getEffective_To_Date(), false)) {
					// Go by the From Date.
					if(YFCDateUtils.GT(oEffPerd.getEffective_From_Date(), oBestMatch.getEffective_From_Date(), false)) {
						// From date is greater
						oBestMatch = oEffPerd;
					}
				}
			}
		}
		_cat.debug("BestMatch found to be " + oBestMatch);
		return oBestMatch;
	}
	
	/**
	 * A null list adds nothing, not even the count. The count is written when there is no
	 * template, when the template has no attributes, or when the template names
	 * TotalNumberOfRecords. Child elements are written only when the template has a child named
	 * elementName, and each child is built by the entity's getXML against that child template.
	 */
	public static void appendOverrideListXML(List listOverrides, YFCElement elemList, 
											YFCElement tempList, String elementName) {
		if(listOverrides == null) return;

		boolean bIncludeAll = (tempList == null) ? true : tempList.getAttributes().size() == 0;

		if(bIncludeAll || tempList.hasAttribute("TotalNumberOfRecords")) {
			elemList.setAttribute("TotalNumberOfRecords", listOverrides.size());
		}

		YFCElement tempOverride = (tempList != null) ? tempList.getChildElement(elementName) : null;
	
		if(tempOverride != null) {
			// Prepare the output. If templates are not given, output nothing - but still send
			// the TotalNumberOfRecords=""
			Iterator iterOverrides = listOverrides.iterator();
			while(iterOverrides.hasNext()) {
				YFCEntity oOverride = (YFCEntity) iterOverrides.next();
				// Each child is created in elemList's own document so that it can be appended
				// there directly.
				YFCElement elemOverride = oOverride.getXML(elemList.getOwnerDocument(), tempOverride, elementName);
				elemList.appendChild(elemOverride);
			}
		}		
	}
	
	/**
	 * Moves tsInitial to the next working time on the calendar of type sType, passing
	 * bUseEndOfShift to the calendar. Without a calendar, tsInitial is returned unchanged.
	 */
	public static YTimestamp getNextTS(YSCEffectivePeriod oEffPerd, String sType, YTimestamp tsInitial, boolean bUseEndOfShift) {
		YFS_Calendar oCalendar = oEffPerd.getDynamicCalendar(sType);
		if(oCalendar != null) {
			return oCalendar.getNextWorkingTS(tsInitial, bUseEndOfShift);
		}
		return tsInitial;
	}
	
	/**
	 * Walks forward one day at a time until the calendar reports a working day. The loop stops
	 * after 21 steps whatever the calendar says: if no day works, i reaches 21 and the date 21
	 * days on is returned.
	 */
	public static YDate getNextDate(YSCEffectivePeriod oEffPerd, String sType, YTimestamp tsInitial) {
		YFS_Calendar oCalendar = oEffPerd.getDynamicCalendar(sType);
		if(oCalendar != null) {
			YDate tsCurrent = tsInitial.getYDate();
			int i = 0;
			while(true) {
				if(oCalendar.isDayWorking(tsCurrent) || i==21) {
					break;
				}
				tsCurrent = YDate.newDate(tsCurrent, 1);
				i++;
			}
			return tsCurrent;
		}
		return tsInitial.getYDate();
	}
	
	/**
	 * With no calendar, the offset is -3600 per hour cast to long, so 1.5 hours gives -5400 and
	 * the fraction in very small values is dropped, for example 0.0001 hours gives 0.
	 */
	public static YTimestamp getPrevTSSubtractingBusinessHours(YSCEffectivePeriod oEffPerd, String sType, 
	                                                                YTimestamp tsInitial, double dHoursToSub) {
		YFS_Calendar oCalendar = oEffPerd.getDynamicCalendar(sType);
		if(oCalendar != null) {
			return oCalendar.getTSSubtractingBusinessHours(tsInitial, dHoursToSub);
		}
		return YTimestamp.newTimestamp(tsInitial, (long)(-3600*dHoursToSub));
	}
	
	/**
	 * Mirrors getPrevTSSubtractingBusinessHours forward. The calendar call receives false as its
	 * third argument, and the fallback offset is +3600 per hour.
	 */
	public static YTimestamp getNextTSAddingBusinessHours(YSCEffectivePeriod oEffPerd, String sType, 
																	   YTimestamp tsInitial, double dHoursToAdd) {
		YFS_Calendar oCalendar = oEffPerd.getDynamicCalendar(sType);
		if(oCalendar != null) {
			return oCalendar.getTSAddingBusinessHours (tsInitial, dHoursToAdd, false);
		}
		return YTimestamp.newTimestamp(tsInitial, (long)(3600*dHoursToAdd));
	}
	
	/**
	 * Mirrors getNextTS backward: the period's calendar picks the previous working time, and
	 * without a calendar tsInitial is returned unchanged.
	 */
	public static YTimestamp getPrevTS(YSCEffectivePeriod oEffPerd, String sType, YTimestamp tsInitial, boolean bUseEndOfShift) {
		YFS_Calendar oCalendar = oEffPerd.getDynamicCalendar(sType);
		if(oCalendar != null) {
			return oCalendar.getPrevWorkingTS(tsInitial, bUseEndOfShift);
		}
		return tsInitial;
	}
	
	/**
	 * Mirrors getNextDate backward, stepping one day earlier each time. It has the same limit of
	 * 21 steps, so the date 21 days before is returned if no working day is found.
	 */
	public static YDate getPrevDate(YSCEffectivePeriod oEffPerd, String sType, YTimestamp tsInitial) {
		YFS_Calendar oCalendar = oEffPerd.getDynamicCalendar(sType);
		if(oCalendar != null) {
			YDate tsCurrent = tsInitial.getYDate();
			int i = 0;
			while(true) {
				if(oCalendar.isDayWorking(tsCurrent) || i==21) {
					break;
				}
				tsCurrent = YDate.newDate(tsCurrent, -1);
				i++;
			}
			return tsCurrent;
		}
		return tsInitial.getYDate();
	}
	
	/**
	 * Works in three phases: keep the periods containing the date, then keep ties on the earliest
	 * To date, then keep ties on the latest From date. It returns the first survivor, or null when
	 * nothing contains the date.
	 */
	public static YSCEffectivePeriod getBestMatching(List<? extends YSCEffectivePeriod> listEffPerd, YDate date) {
		List listMatches = new ArrayList();
		_cat.debug("Size of list prior to phase 1: " + listEffPerd.size());
		Iterator iter = listEffPerd.iterator();
		while(iter.hasNext()) {
			YSCEffectivePeriod oEffPerd = (YSCEffectivePeriod) iter.next();
			if(isDateWithinEffectiveRange(oEffPerd, date)) {
				listMatches.add(oEffPerd);
			}
		}
		_cat.debug("Size of list prior to phase 2: " + listMatches.size());

		if(listMatches.size() > 1) {
			YDate earliestToDate = null;
			List listToDates = null;
			Iterator iter1 = listMatches.iterator();
			while(iter1.hasNext()) {
				YSCEffectivePeriod oEffPerd = (YSCEffectivePeriod) iter1.next();
				// The first element always starts a group. A bounded To date replaces the group
				// when the kept To is null or later. For example, A with To null starts the group,
				// B with To at day 20 replaces it, and C with To at day 20 is equal, so the group
				// becomes B and C.
				if(listToDates == null || 
							(oEffPerd.getEffective_To_Date() != null && (earliestToDate == null ||
											YFCDateUtils.LT(oEffPerd.getEffective_To_Date(), earliestToDate, false)))) {
					earliestToDate = oEffPerd.getEffective_To_Date();
				    listToDates = new ArrayList();
				    listToDates.add(oEffPerd);
				} else if(YFCDateUtils.EQ(earliestToDate, oEffPerd.getEffective_To_Date(), false)) {
				    listToDates.add(oEffPerd);
				}	
			}
			listMatches = listToDates;
		}
		
		_cat.debug("Size of list prior to final phase: " + listMatches.size());

		if(listMatches.size() > 1) {
			YDate latestFromDate = null;
			List listFromDates = null;
			Iterator iter1 = listMatches.iterator();
			while(iter1.hasNext()) {
				YSCEffectivePeriod oEffPerd = (YSCEffectivePeriod) iter1.next();
				// While the kept From date is null, the next element always starts a fresh group.
				// So an open-start entry survives only if it comes last or every later entry is
				// also beaten.
				if(latestFromDate == null || YFCDateUtils.GT(oEffPerd.getEffective_From_Date(), latestFromDate, false)) {
					latestFromDate = oEffPerd.getEffective_From_Date();
				    listFromDates = new ArrayList();
				    listFromDates.add(oEffPerd);
				} else if(YFCDateUtils.EQ(latestFromDate, oEffPerd.getEffective_From_Date(), false)) {
					listFromDates.add(oEffPerd);
				}	
			}
			listMatches = listFromDates;
		}
		
		// Among ties that remain after both phases, list order decides the result.
		if(listMatches.size() > 0)
			return (YSCEffectivePeriod) listMatches.get(0);
		else 
		    return null;
	    
	}
	
}
