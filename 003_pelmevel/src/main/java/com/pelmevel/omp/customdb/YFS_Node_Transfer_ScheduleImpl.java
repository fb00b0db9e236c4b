/*
 * Extends the node transfer schedule record with validation, XML output and ship-date arithmetic
 * for transfers from one node to another. When readXML loads a record, the record is checked for
 * mandatory nodes, an ordered date range and no overlap with other schedules for the same node
 * pair. Working-day questions go through isDateWorking. It applies per-day cutoff times and a
 * configured preparation lead time, then date overrides, then the effective range and weekday
 * flags. The overrides are an include map and an exclude set, cached for a window around a driver
 * date. Dates outside this schedule's range are passed to another schedule for the same pair,
 * taken from a list that is loaded lazily and then cached. The previous, next, earliest and latest
 * ship searches step day by day using these checks and per-weekday transit days.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_Schedule_OverrideDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule;
import com.pelmevel.shared.dbi.YFS_Node_Transfer_Schedule_Override;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCTimeZone;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Node_Transfer_ScheduleImpl extends YFS_Node_Transfer_Schedule {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Node_Transfer_ScheduleImpl.class);

	/**
	 * Schedules for the same node pair, loaded on the first out-of-range lookup and reused for
	 * every later date.
	 */
	private List _listNodeTransferSchedule = null;
	/**
	 * Bounds of the ship-date window whose overrides are loaded; they only ever widen.
	 */
	private YDate _minOverrideDates = null;
	private YDate _maxOverrideDates = null;
	/**
	 * Overrides with CanShip Y keyed by ship date, and the ship dates of all other overrides; both
	 * are rebuilt together on every reload.
	 */
	private Map _mapIncludeShipDates = null;
	private Set _setExcludeShipDates = null;

	/**
	 * Validation runs after super.readXML so the checks see the values just read; any failure
	 * throws YFCException before the superclass result is returned.
	 */
	@Override
	public YFS_Node_Transfer_Schedule readXML(YFCElement oXmlBlock) {
		YFS_Node_Transfer_Schedule oldObj = super.readXML(oXmlBlock);
		validateObj();
		checkEffectiveDates();
		checkForOverlap();

		return oldObj;

	}

	/**
	 * Rejects a range whose end is before its start; a null end date is open-ended and skips the
	 * check, and equal dates pass because the test is a strict less-than.
	 */
	private void checkEffectiveDates() {
		if ((getEffective_To_Date() != null)
				&& YFCDateUtils.LT(getEffective_To_Date(),
						getEffective_From_Date(), false)) {

			YFCException eInvalidToDate = new YFCException("OMP80_0025");

			eInvalidToDate.setAttribute("FromNode", getFrom_Node());
			eInvalidToDate.setAttribute("ToNode", getTo_Node());
			String sFromDate = "";
			if (getEffective_From_Date() != null) {
				sFromDate = getEffective_From_Date().toString();
			}
			eInvalidToDate.setAttribute("EffectiveFromDate", sFromDate);
			eInvalidToDate.setAttribute("EffectiveToDate",
					getEffective_To_Date().toString());
			throw eInvalidToDate;
		}
	}

	/**
	 * Throws OMP80_0024, naming the clashing key, at the first stored schedule for the same from
	 * and to node whose range overlaps this one. This record itself is skipped by key, so
	 * re-saving a schedule does not clash with its own stored copy.
	 */
	private void checkForOverlap() {
		cat.beginTimer("checkForOverlap");
		PLTQueryBuilder qry = new PLTQueryBuilder();

		qry.appendString("FROM_NODE", "=", getFrom_Node());
		qry.appendAND().appendString("TO_NODE", "=", getTo_Node());

		List listTransfer = YFS_Node_Transfer_ScheduleDBHome
				.getInstance().listWithWhere(getDBContext(), qry,
						Integer.MAX_VALUE);
		YFS_Node_Transfer_Schedule oTransfer = null;
		Iterator iter = listTransfer.iterator();
		while (iter.hasNext()) {
			oTransfer = (YFS_Node_Transfer_Schedule) iter.next();
			if (YFCCommon.equals(oTransfer.getNode_Transfer_Schedule_Key(),
					getNode_Transfer_Schedule_Key())) {
				continue;
			}
			if (isOverlapping(oTransfer)) {
				YFCException eOverlap = new YFCException("OMP80_0024");
				eOverlap.setAttribute("FromNode", getFrom_Node());
				eOverlap.setAttribute("ToNode", getTo_Node());
				String sFromDate = "";
				if (getEffective_From_Date() != null) {
					sFromDate = getEffective_From_Date().toString();
				}
				String sToDate = "";
				if (getEffective_To_Date() != null) {
					sToDate = getEffective_To_Date().toString();
				}
				eOverlap.setAttribute("EffectiveFromDate", sFromDate);
				eOverlap.setAttribute("EffectiveToDate", sToDate);
				eOverlap.setAttribute("OverlappingNodeTransferScheduleKey",
						oTransfer.getNode_Transfer_Schedule_Key());
				throw eOverlap;
			}
		}
		cat.endTimer("checkForOverlap");
	}

	/**
	 * Two ranges overlap when either endpoint of one falls inside the other, and testing both
	 * directions catches containment. Example: this Jan 10 to Feb 10 and the other Jan 15 to Jan
	 * 20. Neither endpoint of this lies in the other, but the other's start lies in this, so the
	 * third test returns true. A null end date is open-ended and is not tested as a point.
	 */
	private boolean isOverlapping(YFS_Node_Transfer_Schedule oOtherTransfer) {
		if (oOtherTransfer.isDateWithinEffectiveRange(getEffective_From_Date())) {
			return true;
		}
		if ((getEffective_To_Date() != null)
				&& oOtherTransfer.isDateWithinEffectiveRange(getEffective_To_Date())) {
			return true;
		}
		if (isDateWithinEffectiveRange(oOtherTransfer.getEffective_From_Date())) {
			return true;
		}
		if ((oOtherTransfer.getEffective_To_Date() != null)
				&& isDateWithinEffectiveRange(oOtherTransfer.getEffective_To_Date())) {
			return true;
		}
		return false;
	}

	@Override
	public YFCElement getXML(YFCDocument oDoc, YFCElement oTemplate,
			String sTagName) {
		YFCElement retElem = super.getXML(oDoc, oTemplate, sTagName);
		massageXML(oTemplate, retElem);
		return retElem;
	}

	/**
	 * A null or attribute-less template means full output, so HasDateOverrides is then always set.
	 * Overrides are fetched at most once and shared by the flag, the record count and the child
	 * list.
	 */
	private void massageXML(YFCElement oTemplate, YFCElement retElem) {
		cat.beginTimer("massageXML");
		List listOverrides = null;
		boolean includeAll = false;
		Map amap = oTemplate == null ? null : oTemplate.getAttributes();
		if (amap == null || (amap.size() == 0)) {
			includeAll = true;
		}
		// The short-circuit matters: when oTemplate is null, includeAll is true, so hasAttribute
		// is never called on null.
		if (includeAll || oTemplate.hasAttribute("HasDateOverrides")) {
			listOverrides = getOverrides();
			retElem.setAttribute("HasDateOverrides",
					(listOverrides == null || listOverrides.size() <= 0) ? "N"
							: "Y");
		}
		YFCElement tempOverrideListElem = null;
		if (oTemplate != null) {
			tempOverrideListElem = oTemplate.getChildElement(
					YFS_Node_Transfer_Schedule_OverrideDBHome
							.getInstance().getListXMLName());
		}
		// The override list is emitted only when the template asks for it. Its records are
		// rendered only when the template also holds a NodeTransferScheduleOverride child, which
		// serves as the template for each override.
		if (tempOverrideListElem != null) {
			YFCElement retOverrideListElem = retElem
					.createChild(YFS_Node_Transfer_Schedule_OverrideDBHome
							.getInstance().getListXMLName());
			if (tempOverrideListElem.hasAttribute("TotalNumberOfRecords")) {
				if (listOverrides == null) {
					listOverrides = getOverrides();
				}
				retOverrideListElem.setAttribute("TotalNumberOfRecords",
						listOverrides.size());
			}
			YFCElement tempOverrideElem = tempOverrideListElem
					.getChildElement("NodeTransferScheduleOverride");
			if (tempOverrideElem != null) {
				if (listOverrides == null) {
					listOverrides = getOverrides();
				}
				Iterator iter = listOverrides.iterator();
				YFS_Node_Transfer_Schedule_Override oOverride = null;
				YFCElement retOverrideElem = null;
				while (iter.hasNext()) {
					oOverride = (YFS_Node_Transfer_Schedule_Override) iter
							.next();
					retOverrideElem = oOverride.getXML(retOverrideListElem
							.getOwnerDocument(), tempOverrideElem);
					retOverrideListElem.appendChild(retOverrideElem);
				}
			}
		}
		cat.endTimer("massageXML");
	}

	/**
	 * Overrides for this node pair whose ship date lies inside the effective range, bounds
	 * inclusive; a void bound leaves that side open, so a schedule with no dates gets every
	 * override of the pair.
	 */
	private List getOverrides() {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("FROM_NODE", "=", getFrom_Node());
		qry.appendAND().appendString("TO_NODE", "=", getTo_Node());
		if (!(YFCCommon.isVoid(getEffective_From_Date()))) {
			qry.appendAND().appendYDate("SHIP_DATE", ">=",
							getEffective_From_Date());
		}
		if (!(YFCCommon.isVoid(getEffective_To_Date()))) {
			qry.appendAND().appendYDate("SHIP_DATE", "<=",
							getEffective_To_Date());
		}
		return YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance()
				.listWithWhere(getDBContext(), qry, Integer.MAX_VALUE);
	}

	/**
	 * Makes up to 10 attempts to land on a timestamp that is both a calendar working time and a
	 * working ship date for this schedule, returning the last attempt even if none passes. With no
	 * calendar, the moved trial date is used as is.
	 */
	@Override
	public YTimestamp getPrevShipTS(YTimestamp shipTS,
			YFS_Calendar  calendar, boolean endOfShiftBased) {
		
		YTimestamp  trialDate = shipTS;
		YTimestamp  returnTS  = null;
		int diffDays;

		for(int counter = 0; counter < 10; counter++) {
			// diffDays is how many days back the nearest working ship date lies: 0 when the trial
			// date itself works and 7 when none of the past 7 days work.
			diffDays = diffDaysFromAPrevShippingDay(trialDate);
			if(diffDays != 0){
				// Jumps to the last second of that earlier day: the start of the trial day plus (1
				// - diffDays) days, minus one second. Example, diffDays 2 from a Thursday: -86401
				// seconds from Thursday 00:00 is Tuesday 23:59:59, so the whole of Tuesday stays
				// usable.
				trialDate = YTimestamp.newTimestamp(trialDate.getYDate().getYTimestamp(), (1 - diffDays) * 24 * 3600 - 1);
			}
			
			if(calendar != null){
				returnTS = calendar.getPrevWorkingTS(trialDate,endOfShiftBased);
			}else{
				returnTS = trialDate;
			}
			if(isDateWorking(returnTS.getYDate())) {
				break;
			}
		}
		return returnTS;
	}

	@Override
	public YTimestamp getNextShipTS(YTimestamp shipTS, YFS_Calendar  calendar, boolean endOfShiftBased) {
		
		YTimestamp trialDate = shipTS;
		YTimestamp returnTS = null;
		int diffDays;

		for(int counter = 0; counter < 10; counter++) {
			diffDays = diffDaysToANextShippingDay(trialDate);
			if(diffDays != 0){
				// Moves forward to midnight at the start of the working ship date, e.g. diffDays 3
				// from Friday 15:00 gives Monday 00:00; when diffDays is 0, the time of day is
				// kept.
				trialDate = YTimestamp.newTimestamp(trialDate.getYDate().getYTimestamp(), diffDays * 24 * 3600);
			}
			
			if(calendar != null){
				returnTS = calendar.getNextWorkingTS(trialDate,endOfShiftBased);
			}else{
			returnTS = trialDate;
			}
			if(this.isDateWorking(returnTS.getYDate())) {
				break;
			}
		}
		return returnTS;
	}

	/**
	 * Date-only form of getNextShipTS: the same search in whole days, at most 10 rounds, with the
	 * last result returned even if it does not work.
	 */
	public YDate getNextShipDate(YDate shipDate,  YFS_Calendar  calendar) {

		YDate trialDate = shipDate;
		YDate returnDate = null;
		int diffDays;

		for(int counter = 0; counter < 10; counter++) {
			diffDays = diffDaysToANextShippingDay(trialDate.getYTimestamp());
			if(diffDays != 0){
				trialDate = YDate.newDate(trialDate, diffDays);
			}
			if(calendar == null){
				returnDate = trialDate;
			}else{
			returnDate = calendar.getNextWorkingDay(trialDate);
			}
			if(this.isDateWorking(returnDate.getYDate())) {
				break;
			}
		}
		return returnDate;
 	}

	/**
	 * Walks back over 7 days and returns how many days back the first working ship date is, 0 to
	 * 6, or 7 if none; each test goes through isDateWorking, so cutoffs and overrides count. The
	 * weekday wrap always comes back to i, e.g. Monday (2) with i 3 gives toCheck 6 and 2 - 6 + 7
	 * = 3.
	 */
	private int diffDaysFromAPrevShippingDay(YTimestamp date) {
		int iDayOfWeek = date.getDayOfWeek();
		int toCheck = 0;
		YDate oToCheck;
		for (int i = 0; i < 7; i++) {
			toCheck = iDayOfWeek - i;
			if (toCheck < 1) {
				toCheck += 7;
			}
			oToCheck = YDate.newDate(date.getYDate(), -1 * i);
			if (isDateWorking(oToCheck)) {
				return (iDayOfWeek - toCheck < 0) ? ((iDayOfWeek - toCheck) + 7)
						: (iDayOfWeek - toCheck);
			}
		}
		return 7;
	}

	/**
	 * Forward counterpart: the number of days ahead, 0 to 6, to the first working ship date, or 7
	 * if none, e.g. Friday (6) with i 3 gives toCheck 2 and 2 - 6 + 7 = 3.
	 */
	private int diffDaysToANextShippingDay(YTimestamp date) {

		int iDayOfWeek = date.getDayOfWeek();
		int toCheck = 0;
		YDate oToCheck;
		for (int i = 0; i < 7; i++) {
			toCheck = iDayOfWeek + i;
			if (toCheck > 7) {
				toCheck -= 7;
			}
			oToCheck = YDate.newDate(date.getYDate(), i);
			if (isDateWorking(oToCheck)) {
				return (toCheck >= iDayOfWeek) ? (toCheck - iDayOfWeek)
						: (toCheck - iDayOfWeek) + 7;
			}

		}
		return 7;
	}

	/**
	 * Days are numbered 1 for Sunday to 7 for Saturday; a day ships only when its flag is exactly
	 * Y, and a number outside 1 to 7 gives false.
	 */
	private boolean isWorkingDay(int toCheck) {
		if ((toCheck == 1) && YFCUtils.equals(getSunday_Ship(), "Y")) {
			return true;
		}
		if ((toCheck == 2) && YFCUtils.equals(getMonday_Ship(), "Y")) {
			return true;
		}
		if ((toCheck == 3) && YFCUtils.equals(getTuesday_Ship(), "Y")) {
			return true;
		}
		if ((toCheck == 4)
				&& YFCUtils.equals(getWednesday_Ship(), "Y")) {
			return true;
		}
		if ((toCheck == 5)
				&& YFCUtils.equals(getThursday_Ship(), "Y")) {
			return true;
		}
		if ((toCheck == 6) && YFCUtils.equals(getFriday_Ship(), "Y")) {
			return true;
		}
		if ((toCheck == 7)
				&& YFCUtils.equals(getSaturday_Ship(), "Y")) {
			return true;
		}
		return false;
	}

	/**
	 * Only a new record, one with no key, must name both nodes; a record with a key passes without
	 * them.
	 */
	private void validateObj() {
		if (YFCCommon.isVoid(getNode_Transfer_Schedule_Key())
				&& (YFCCommon.isVoid(getFrom_Node()) || YFCCommon
						.isVoid(getTo_Node()))) {
			YFCException eManParam = new YFCException("YFS10364");
			eManParam.setAttribute("FromNode", getFrom_Node());
			eManParam.setAttribute("ToNode", getTo_Node());
			throw eManParam;
		}

	}
	
	/**
	 * Searches from the earliest candidate day forward, so the first hit is the earliest ship day
	 * whose transit still arrives on or after ts. The window is 21 days back, widened to transit
	 * days plus 14 for long transits, e.g. 30 transit days gives iMax -44.
	 */
	@Override
	public YTimestamp getEarliestShipTSForDeliveryOnOrAfterDate(YTimestamp ts) {
		cat.debug("getEarliestShipTSForDeliveryOnOrAfterDate: input ts" + ts.getString());
		int iMax = -21;
		if (getTransit_Days() > 21) {
			iMax = (int) (-1 * getTransit_Days() - 14);
		}		
		YTimestamp shipTS = null;			
		YDate oToCheck;

		for (int i = iMax; i < 0; i++) {
			oToCheck = YDate.newDate(ts.getYDate(), i);	
			if (isDateWorking(oToCheck)) {
				double transitDaysForDOW = getTransitDaysGivenShipDate(oToCheck.getYTimestamp());
				// Accepts when the day offset i plus that date's transit days is not negative.
				// Example: ts on a Friday, 2 transit days, every day working. Offsets -21 to -3
				// fail, and -2 (Wednesday) gives 0, so Wednesday is returned with ts's time of
				// day.
				if (transitDaysForDOW >= 0 && (i + transitDaysForDOW >= 0)) {
					shipTS = YTimestamp.newTimestamp(ts, i * 24 * 3600);
					cat.debug("getEarliestShipTSForDeliveryOnOrAfterDate: return ts" + shipTS.getString());
					return shipTS;
				}
			}			
		}
		
		// No day qualified, so fall back to ts minus the default transit days; the int cast keeps
		// fractional days as whole seconds, e.g. 1.5 gives -129600.
		shipTS = YTimestamp.newTimestamp(ts, (int)(-1 * getTransit_Days() * 24 * 3600));
		cat.debug("getEarliestShipTSForDeliveryOnOrAfterDate: return ts" + shipTS.getString());
		return shipTS;
	}
	
	/**
	 * Searches backward from ts itself, so the first hit is the latest working ship day whose
	 * transit arrives on or before ts. The window matches the earliest search.
	 */
	@Override
	public YTimestamp getLatestShipTSForDeliveryOnOrBeforeDate(YTimestamp ts) {
		cat.beginTimer("getLatestShipTSForDeliveryOnOrBeforeDate");	
		cat.debug("Required DeliveryTs "+ts.getString());
		int imax;
		int dayOfWeek = ts.getDayOfWeek();
		YTimestamp shipTS = null;
		YDate oToCheck;
		
		if (getTransit_Days() > 21) {
			imax = (int) (-1 * getTransit_Days() - 14);
		} else {
			imax = -21;
		}
		cat.debug("imax "+imax);

		for (int i = 0; i > imax; i--) {
			// toCheck is only written to the debug log.
			int toCheck = dayOfWeek + i % 7;
			if (toCheck <= 0) {
				toCheck += 7;
				}
			oToCheck = YDate.newDate(ts.getYDate(), i);
			cat.debug("oToCheck,toCheck,i "+oToCheck.getString()+ ":"+ toCheck+":"+ i);
			if (isDateWorking(oToCheck)) {
				double transitDaysForDOW = getTransitDaysGivenShipDate(oToCheck.getYTimestamp());
				cat.debug("transitDaysForDOW "+transitDaysForDOW);
				// Unlike the earliest search, zero transit days is not accepted here. Example: ts
				// Friday 10:00 with 2 transit days. Offsets 0 and -1 fail, and Wednesday at -2
				// gives 0, so it is returned at 10:00.
				if (transitDaysForDOW > 0 && (i + transitDaysForDOW <= 0)) {
					shipTS = YTimestamp.newTimestamp(ts, (long) (i * 24 * 3600));
					cat.debug("shipTs,dbdate  "+ shipTS.getString() + " :" +((YFSContext)getDBContext()).getDBDate()  );
					// A candidate before the current DB time is skipped, and the search moves
					// further back.
					if(!YFCDateUtils.LT(shipTS, ((YFSContext)getDBContext()).getDBDate(), false) )
					{
					 // When the shipment would arrive strictly before ts, the whole ship day
					 // works, so the latest time is 23:59:59 (86399 seconds past its start), e.g.
					 // Tuesday at offset -3 with 2 transit days.
					 if((i + transitDaysForDOW) < 0) {
						shipTS = YTimestamp.newTimestamp(shipTS.getYDate().getYTimestamp(),86399);
					}
					 cat.debug("returned shipts "+ shipTS.getString());
					 cat.endTimer("getLatestShipTSForDeliveryOnOrBeforeDate");	
					 return shipTS;
					}
				} 
			} 
		 }

		shipTS = YTimestamp.newTimestamp(ts, (int) (-1 * getTransit_Days() * 24 * 3600));
		cat.debug("returned shipts with default transit"+ shipTS.getString());
		cat.endTimer("getLatestShipTSForDeliveryOnOrBeforeDate");	
		return shipTS;
	}

	@Override
	public double getTransitDaysGivenShipDate(YTimestamp ts) {
		if (getIncludeShipDates().containsKey(ts.getYDate())) {
			YFS_Node_Transfer_Schedule_Override oOverride = (YFS_Node_Transfer_Schedule_Override) 
				getIncludeShipDates().get(ts.getYDate());
			if (YFCDoubleUtils.greaterThan(oOverride.getOverride_Transit_Days(), 0)) {
				return oOverride.getOverride_Transit_Days();
			} else if (isDateWithinEffectiveRange(ts.getYDate())) {
				return getTransit_Days();
			}
		}
		if (!isDateWithinEffectiveRange(ts.getYDate())) {
			// This schedule is not effective on this date; see if another
			// schedule between the same nodes covers it.
			YFS_Node_Transfer_Schedule oTransfer = getBestTransferSchedule(ts
					.getYDate());
			if (oTransfer != null) {
				return oTransfer.getTransitDaysGivenShipDate(ts);
			} else {
				return 0;
			}
		}
		return getTransitDaysForDOW(ts.getDayOfWeek());
	}

	/**
	 * A weekday's own transit days count only when positive; zero or less falls back to the
	 * default transit days.
	 */
	private double getTransitDaysForDOW(int dayOfWeek) {
		if ((dayOfWeek == 1) && (getSunday_Transit_Days() > 0)) {
			return getSunday_Transit_Days();
		}
		if ((dayOfWeek == 2) && (getMonday_Transit_Days() > 0)) {
			return getMonday_Transit_Days();
		}
		if ((dayOfWeek == 3) && (getTuesday_Transit_Days() > 0)) {
			return getTuesday_Transit_Days();
		}
		if ((dayOfWeek == 4) && (getWednesday_Transit_Days() > 0)) {
			return getWednesday_Transit_Days();
		}
		if ((dayOfWeek == 5) && (getThursday_Transit_Days() > 0)) {
			return getThursday_Transit_Days();
		}
		if ((dayOfWeek == 6) && (getFriday_Transit_Days() > 0)) {
			return getFriday_Transit_Days();
		}
		if ((dayOfWeek == 7) && (getSaturday_Transit_Days() > 0)) {
			return getSaturday_Transit_Days();
		}
		return getTransit_Days();
	}

	/**
	 * Cached per instance: minShipDate, the earliest acceptable ship time, is set once on the
	 * first isDateWorking call that finds no cutoff; minTimeForTransferPrep holds the preparation
	 * hours used to build it.
	 */
	private YTimestamp minShipDate = null;
	private boolean canNextDayBeUsed = true;
	private int minTimeForTransferPrep = 0;
	private String sFromNodeTimezone = "";

	@Override
	public boolean isDateWorking(YDate date) {
		//Chk if cut off time has been reached for the date which is to be checked .
		YTimestamp dayCutOff = getCutOffForDay(date);
		if (dayCutOff != null) {
			// The timezone comes from the from node's locale on each call with a cutoff;
			// getFromNode caches the node itself.
			sFromNodeTimezone = YFCLocale.getYFCLocale(
					this.getFromNode().getLocalecode()).getTimezone();
			dayCutOff = YFCTimeZone.getTimeZoneTimestamp(dayCutOff,
					sFromNodeTimezone);
			YTimestamp oSysdate = this.getDBContext().getDBDate();
			//Convert the DB date to the timezone of the from node's locale.
			oSysdate = YFCTimeZone.getTimeZoneTimestamp(oSysdate,
					sFromNodeTimezone);
			//If cut off has been reached , then don't allow scheduling on that day.
			if (!YFCDateUtils.LT(oSysdate, dayCutOff, true)) {
				return (false);
			}
		}
		// Initialize minShipDate if it is the first run, if minTimeForTransferPrep is 0 then disregard.
		if (minShipDate == null && dayCutOff == null) {
			// The property is in hours, e.g. 4 makes minShipDate the current from-node time plus
			// 14400 seconds. It is read only here, so a changed value reaches only a new instance.
			minTimeForTransferPrep = YFCConfigurator.getInstance()
					.getIntProperty("yfs.transferPreparation.minTimeReq",0);
			YTimestamp oSysdate = this.getDBContext().getDBDate();
			sFromNodeTimezone = YFCLocale.getYFCLocale(
					this.getFromNode().getLocalecode()).getTimezone();
			oSysdate = YFCTimeZone.getTimeZoneTimestamp(oSysdate,
					sFromNodeTimezone);
			if (minTimeForTransferPrep > 0) {
				minShipDate = YTimestamp.newTimestamp(oSysdate,
						minTimeForTransferPrep * 3600);
			} else {
				minShipDate = oSysdate;
			}
		}
		/**
		 * For each date which is to be considered as
		 * working on the schedule then it would be checked with 
		 * minShipDate to eliminate dates on which the 
		 * minimum time requisite for preparation of shipments will not be satisfied. 
		 */
		if (minTimeForTransferPrep != 0 && dayCutOff == null) {
			if (YFCDateUtils.LT(date, minShipDate, false))
				return (false);
		}
		
		// Only after the time checks pass do overrides, the effective range and the weekday flags
		// decide.
		return isDateWorkingForTransferSchedule(date);
	}

	/**
	 * An include override decides alone: its cutoff time if set, otherwise no cutoff at all, even
	 * when the weekday has one. Without an override, the weekday's cutoff applies, or null when
	 * that day has none.
	 */
	private YTimestamp getCutOffForDay(YDate date) {
		if (getIncludeShipDates().containsKey(date)) {
			YFS_Node_Transfer_Schedule_Override oOverride = (YFS_Node_Transfer_Schedule_Override) getIncludeShipDates()
					.get(date);
			if (oOverride.getCutOffTime() != null) {
				return YTimestamp.newTimestamp(date, oOverride.getCutOffTime());
			}
			return null;
		}
		date.setBeginOfDay();
		
		int dayOfWeek = date.getDayOfWeek(); 
		
		if (dayOfWeek ==1 && getSundayCutOffTime() != null) {
			  return YTimestamp.newTimestamp(date,
	  		    		getSundayCutOffTime());
		} else if (dayOfWeek ==2 && getMondayCutOffTime() != null) {
			  return YTimestamp.newTimestamp(date,
			    		getMondayCutOffTime());
		} else if (dayOfWeek ==3 && getTuesdayCutOffTime() != null) {
			  return YTimestamp.newTimestamp(date,
			    		getTuesdayCutOffTime());
		} else if (dayOfWeek ==4 && getWednesdayCutOffTime() != null) {
			  return YTimestamp.newTimestamp(date,
			    		getWednesdayCutOffTime());
		} else if (dayOfWeek ==5 && getThursdayCutOffTime() != null) {
			  return YTimestamp.newTimestamp(date,
			    		getThursdayCutOffTime());
		} else if (dayOfWeek ==6 && getFridayCutOffTime() != null) {
			  return YTimestamp.newTimestamp(date,
			    		getFridayCutOffTime());  
		} else if (dayOfWeek ==7 && getSaturdayCutOffTime() != null) {
			  return YTimestamp.newTimestamp(date,
			    		getSaturdayCutOffTime());	 
		}
		
		return null;    
	}
	
	YFS_Ship_Node oFromNode = null;
	@Override
	public YFS_Ship_Node getFromNode()
	{
        // Looked up once by from node key and kept for the life of this object.
        if(oFromNode == null){
        oFromNode = YCPFactory.getInstance().getShipNode((YFSContext)getDBContext(), getFrom_Node());
        }
        return oFromNode;
	}

	/**
	 * The order matters, and the cutoff and lead-time checks of isDateWorking are not applied
	 * here. Exclusion is tested first and wins. An included date then counts as working even
	 * outside the effective range or on a non-shipping weekday, and only after that do the range
	 * and weekday flags apply.
	 */
	public boolean isDateWorkingForTransferSchedule(YDate date) {
		loadOverrideIfNecessary(date);
		if (getSetExcludeShipDates().contains(date)) {
			return false;
		}

		if (getIncludeShipDates().containsKey(date)) {
			return true;
		}
		if (!isDateWithinEffectiveRange(date)) {
			// This schedule is not effective on this date; see if another
			// schedule between the same nodes allows it.
			return isDateWorkingWithinAllTransfers(date);
		}
		return isWorkingDay(date.getDayOfWeek());
	}

	/**
	 * No other schedule covers the date, so it is non-working.
	 */
	private boolean isDateWorkingWithinAllTransfers(YDate date) {
		YFS_Node_Transfer_Schedule oTransfer = getBestTransferSchedule(date);
		if (oTransfer != null) {
			return oTransfer.isDateWorking(date);
		} else {
			return false;
		}
	}

	/**
	 * The list is loaded for the first date asked and reused for later dates. It holds only
	 * schedules that cover that first date or lie within a year of it, and the first covering
	 * entry in query order wins.
	 */
	private YFS_Node_Transfer_Schedule getBestTransferSchedule(YDate date) {
		cat.beginTimer("getBestTransferSchedule");
		try {
			if (_listNodeTransferSchedule == null) {
				loadNodeTransferScheduleList(date);
			}
			YFS_Node_Transfer_Schedule oCurTransfer = null;
			for (Iterator iter = _listNodeTransferSchedule.iterator(); 
				iter.hasNext();) {
				oCurTransfer = (YFS_Node_Transfer_Schedule) iter.next();
				if (oCurTransfer.isDateWithinEffectiveRange(date)) {
					return oCurTransfer;
				}
			}
			return null;
		} finally {
			cat.endTimer("getBestTransferSchedule");
		}
	}

	/**
	 * Static form for callers without a schedule record: it uses the address data's ship and
	 * receive nodes and loads fresh on each call. It returns null for a void date, an empty result
	 * or no covering schedule.
	 */
	public static YFS_Node_Transfer_Schedule getBestNodeTransferSchedule(YFSContext oEnv,
			YCPAddressData data,YTimestamp date) {
		cat.beginTimer("getBestNodeTransferSchedule");
		try {
			if (YFCCommon.isVoid(date)) {
				return null;
			}
			List listNodeTransferSchedule = loadTransferScheduleList(oEnv,
					data, date.getYDate());
			if (YFCCommon.isVoid(listNodeTransferSchedule)) {
				return null;
			}
			YFS_Node_Transfer_Schedule oCurTransfer = null;
			for (Iterator iter = listNodeTransferSchedule.iterator(); 
				iter.hasNext();) {
				oCurTransfer = (YFS_Node_Transfer_Schedule) iter.next();
				if (oCurTransfer.isDateWithinEffectiveRange(date.getYDate())) {
					return oCurTransfer;
				}
			}
			return null;
		} finally {
			cat.endTimer("getBestNodeTransferSchedule");
		}
	}

	/**
	 * Selects schedules for this node pair that either cover the date or lie within 365 days
	 * either side of it, a null bound counting as satisfied, capped at 1000 rows.
	 */
	private void loadNodeTransferScheduleList(YDate date) {
		// Here date is ship date.
		String sDate = YFCCommon.formatDateForSQL(getDBContext(), date);
		YDate dateStart = YDate.newDate(date, -365);
		String sStartDate = YFCCommon.formatDateForSQL(getDBContext(),
				dateStart);
		YDate dateEnd = YDate.newDate(date, 365);
		String sEndDate = YFCCommon.formatDateForSQL(getDBContext(), dateEnd);

		PLTQueryBuilder sExact = new PLTQueryBuilder(false);
		sExact.append("((EFFECTIVE_FROM_DATE IS NULL OR EFFECTIVE_FROM_DATE<=").append(sDate);
		sExact.append(") AND (EFFECTIVE_TO_DATE IS NULL OR EFFECTIVE_TO_DATE>=").append(sDate).append("))");

		PLTQueryBuilder sWithinOneYear = new PLTQueryBuilder(false);
		sWithinOneYear.append("((EFFECTIVE_FROM_DATE IS NULL OR EFFECTIVE_FROM_DATE>=").append(sStartDate);
		sWithinOneYear.append(") AND (EFFECTIVE_TO_DATE IS NULL OR EFFECTIVE_TO_DATE<=").append(sEndDate).append("))");

		PLTQueryBuilder qWhere = new PLTQueryBuilder();
		qWhere.appendString("FROM_NODE", "=", getFrom_Node());
		qWhere.appendAND().appendString("TO_NODE", "=", getTo_Node());
		qWhere.appendAND().appendOpenParenthesis()
			.appendQueryBuilder(sExact)
			.appendOR()
			.appendQueryBuilder(sWithinOneYear)
			.appendCloseParenthesis();

		_listNodeTransferSchedule = YFS_Node_Transfer_ScheduleDBHome
		    .getInstance().listWithWhere(getDBContext(), qWhere, 1000);
	}

	/**
	 * The same query as loadNodeTransferScheduleList, but for the address data's node pair and
	 * with timestamp formatting of the dates.
	 */
	public static List loadTransferScheduleList(YFSContext oEnv, YCPAddressData data,
			YDate date) {
		// Here date is ship date.
		String sDate = YFCCommon.formatTimestampForSQL(date);
		YDate dateStart = YDate.newDate(date, -365);
		String sStartDate = YFCCommon.formatTimestampForSQL(dateStart);
		YDate dateEnd = YDate.newDate(date, 365);
		String sEndDate = YFCCommon.formatTimestampForSQL(dateEnd);

		PLTQueryBuilder sExact = new PLTQueryBuilder(false);
		sExact.append("((EFFECTIVE_FROM_DATE IS NULL OR EFFECTIVE_FROM_DATE<=").append(sDate);		
		sExact.append(") AND (EFFECTIVE_TO_DATE IS NULL OR EFFECTIVE_TO_DATE>=").append(sDate).append("))");

		PLTQueryBuilder sWithinOneYear = new PLTQueryBuilder(false);
		sWithinOneYear.append("((EFFECTIVE_FROM_DATE IS NULL OR EFFECTIVE_FROM_DATE>=").append(sStartDate);		
		sWithinOneYear.append(") AND (EFFECTIVE_TO_DATE IS NULL OR EFFECTIVE_TO_DATE<=").append(sEndDate).append("))");

		PLTQueryBuilder qWhere = new PLTQueryBuilder();
		qWhere.appendString("FROM_NODE", "=", data.getShipNode());
		qWhere.appendAND().appendString("TO_NODE", "=", data.getRecvNode());
		qWhere.appendAND().appendOpenParenthesis()
			.appendQueryBuilder(sExact)
			.appendOR()
			.appendQueryBuilder(sWithinOneYear)
			.appendCloseParenthesis();

		List listNodeTransferSchedule = YFS_Node_Transfer_ScheduleDBHome
				.getInstance().listWithWhere(oEnv, qWhere, 1000);
		return listNodeTransferSchedule;
	}

	/**
	 * Rebuilds both override caches from scratch for the whole loaded window, which grows to cover
	 * 365 days either side of every driver date seen so far. Example: a first driver D loads D-365
	 * to D+365. A later driver D+500 keeps D-365 and moves the end to D+865, so one query spans
	 * both.
	 */
	private void loadShipDateOverrides(YDate oDriverDate) {
		YFS_Node_Transfer_Schedule_Override curOverride = null;
		_setExcludeShipDates = new HashSet();
		_mapIncludeShipDates = new HashMap();
		YFCDBContext oCtx = getDBContext();
		YDate dateMin = YDate.newDate(oDriverDate, -365);
		YDate dateMax = YDate.newDate(oDriverDate, 365);
		if ((_minOverrideDates == null)
				|| YFCDateUtils.LT(dateMin, _minOverrideDates, false)) {
			_minOverrideDates = dateMin;
		}
		if ((_maxOverrideDates == null)
				|| YFCDateUtils.GT(dateMax, _maxOverrideDates, false)) {
			_maxOverrideDates = dateMax;
		}
		String sMin = YFCCommon.formatDateForSQL(_minOverrideDates);
		String sMax = YFCCommon.formatDateForSQL(_maxOverrideDates);

		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("FROM_NODE", "=", getFrom_Node());
		qry.appendAND().appendString("TO_NODE", "=", getTo_Node());
		qry.appendAND()
				.append(" SHIP_DATE>=").append(sMin)
				.append(" AND SHIP_DATE<=").append(sMax);

		// At most 1000 overrides are read per load.
		List listOverrides = YFS_Node_Transfer_Schedule_OverrideDBHome
				.getInstance().listWithWhere(oCtx, qry, 1000);
		for (Iterator iter = listOverrides.iterator(); iter.hasNext();) {
			curOverride = (YFS_Node_Transfer_Schedule_Override) iter.next();
			// CanShip Y makes the date an include, keyed by ship date, so a later row for the same
			// date replaces an earlier one; any other value, null included, excludes the date.
			if (YFCCommon.equals(curOverride.getCanShip(), "Y")) {
				_mapIncludeShipDates.put(curOverride.getShipDate(),
						curOverride);
			} else {
				_setExcludeShipDates.add(curOverride.getShipDate());
			}
		}
	}

	/**
	 * Both caches are first loaded around today's DB date.
	 */
	private Set getSetExcludeShipDates() {
		if (_setExcludeShipDates == null) {
			loadShipDateOverrides(getDBContext().getDBDate().getYDate());
		}
		return _setExcludeShipDates;
	}

	private Map getIncludeShipDates() {
		if (_mapIncludeShipDates == null) {
			loadShipDateOverrides(getDBContext().getDBDate().getYDate());
		}
		return _mapIncludeShipDates;
	}

	/**
	 * Both bounds are inclusive and a null bound is open, so a schedule with neither date covers
	 * every date.
	 */
	@Override
	public boolean isDateWithinEffectiveRange(YDate date) {
		YDate dateFrom = getEffective_From_Date();
		YDate dateTo = getEffective_To_Date();
		if (dateFrom == null) {
			return (dateTo == null || YFCDateUtils.LTE(date, dateTo, false));
		}
		if (dateTo == null) {
			return YFCDateUtils.GTE(date, dateFrom, false);
		}
		return ((YFCDateUtils.GTE(date, dateFrom, false)) && (YFCDateUtils
				.LTE(date, dateTo, false)));
	}

	/**
	 * Reloads overrides only when the date falls outside the loaded window, widening the window
	 * around that date.
	 */
	private void loadOverrideIfNecessary(YDate tsDate) {
		if (YFCDateUtils.LT(tsDate, _minOverrideDates, false)
				|| YFCDateUtils.GT(tsDate, _maxOverrideDates, false)) {
			loadShipDateOverrides(tsDate.getYDate());
		}
	}
	
}
