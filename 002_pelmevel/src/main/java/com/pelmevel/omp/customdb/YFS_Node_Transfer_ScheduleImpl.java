/*
 * Represents one transfer schedule between a pair of ship nodes. It checks schedule XML on the way
 * in and adds override data to XML on the way out. It also answers date questions: which dates can
 * ship, the cut-off timestamp for a day, the transit hours for a ship date, and the ship
 * timestamps that meet a delivery date. Reading XML runs, in order, the backward-compatible
 * transit-days mapping, the mandatory-node check, the date-order check and a database overlap
 * query. Date answers combine weekday ship flags and cut-offs with per-date overrides held in an
 * include map and an exclude set. Outside this record's effective range, another schedule for the
 * same pair, taken from a cached list, answers instead. Time comparisons use database time shifted
 * into the from node's locale time zone, and the yfs.transfer.shipTsAtCutOffTime property switches
 * the ship-time methods to cut-off based timestamps.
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
import com.pelmevel.yfs.core.YFSSystem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each instance keeps lazily filled, per-object caches: the override window, the list of sibling
 * schedules, the from node and the minimum ship time. A long-lived instance therefore keeps
 * answering from data loaded on its first calls.
 */
public class YFS_Node_Transfer_ScheduleImpl extends YFS_Node_Transfer_Schedule {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Node_Transfer_ScheduleImpl.class);

	/**
	 * Schedules for the same from/to pair, loaded by loadNodeTransferScheduleList around the first
	 * date looked up outside this record's effective range. They are then reused for every later
	 * date, however far that date is from the first one.
	 */
	private List _listNodeTransferSchedule = null;
	/**
	 * These two dates bound the ship-date window whose overrides are held in the include map and
	 * exclude set. Both stay null until the first load, and afterwards the window can only widen.
	 */
	private YDate _minOverrideDates = null;
	private YDate _maxOverrideDates = null;
	//Map of include Ship dates
	private Map _mapIncludeShipDates = null;
	//Set of Exclude Ship dates
	private Set _setExcludeShipDates = null;

	/**
	 * Order matters. super.readXML fills the fields first, the backward-compatible mapping may
	 * then overwrite transit values, and the checks run on the final values. The first failing
	 * check throws YFCException and the later ones do not run, so the database overlap query runs
	 * only for an otherwise valid record.
	 */
	@Override
	public YFS_Node_Transfer_Schedule readXML(YFCElement element) {
		YFS_Node_Transfer_Schedule oldObj = super.readXML(element);
		readXMLForBackwardCompatability(element);
		validateObj();
		checkEffectiveDates();
		checkForOverlap();
		return oldObj;
	}

	private void readXMLForBackwardCompatability(YFCElement element) {
		Map<String, String> mapAttributes = element.getAttributes();
		for (Iterator<Map.Entry<String, String>> itr = mapAttributes.entrySet().iterator(); itr.hasNext();) {
			Map.Entry<String, String> entry = itr.next();
			// A legacy day attribute is mapped only when neither the incoming element nor the
			// record already carries a transit unit of measure. Known names are converted to
			// doubles and stored, and other names ending in Days are logged and ignored.
			if (entry.getKey().endsWith("Days")) {
				if (!element.hasAttribute("TransitUnitOfMeasure") && YFCCommon.isVoid(getTransit_UOM())) {
					switch (entry.getKey()) {
						case "SundayTransitDays":
							setSunday_Transit_Days(element.convertToDouble(entry.getKey(), entry.getValue()));
							break;
						case "MondayTransitDays":
							setMonday_Transit_Days(element.convertToDouble(entry.getKey(), entry.getValue()));
							break;
						case "TuesdayTransitDays":
							setTuesday_Transit_Days(element.convertToDouble(entry.getKey(), entry.getValue()));
							break;
						case "WednesdayTransitDays":
							setWednesday_Transit_Days(element.convertToDouble(entry.getKey(), entry.getValue()));
							break;
						case "ThursdayTransitDays":
							setThursday_Transit_Days(element.convertToDouble(entry.getKey(), entry.getValue()));
							break;
						case "FridayTransitDays":
							setFriday_Transit_Days(element.convertToDouble(entry.getKey(), entry.getValue()));
							break;
						case "SaturdayTransitDays":
							setSaturday_Transit_Days(element.convertToDouble(entry.getKey(), entry.getValue()));
							break;
						case "TransitDays":
							setTransit_Days(element.convertToDouble(entry.getKey(), entry.getValue()));
							break;
						default:
							cat.debug("Attribute, %s, not a BC candidate attribute.", entry.getKey());
							break;
					}
				} else {
					// With a unit of measure present on the element or the record, any attribute
					// ending in Days is rejected, even a name the switch would only log. Day-named
					// values and a unit therefore never get stored together.
					YFCException ex = new YFCException("OMP950_0001");
					ex.setAttribute("Attribute", entry.getKey());
					ex.setAttribute("TransitUnitOfMeasure", getTransit_UOM());
					throw ex;
				}
			}
		}
	}

	/**
	 * Fails with OMP80_0025 when the To date is set and falls before the From date. When the To
	 * date is null the check is skipped, so an open-ended schedule passes. A null From date is
	 * reported as an empty string.
	 */
	private void checkEffectiveDates() {
		// Validate Effective Dates
		if (getEffective_To_Date() != null && YFCDateUtils.LT(getEffective_To_Date(), getEffective_From_Date(), false)) {
			YFCException eInvalidToDate = new YFCException("OMP80_0025");
			eInvalidToDate.setAttribute("FromNode", getFrom_Node());
			eInvalidToDate.setAttribute("ToNode", getTo_Node());
			String sFromDate = "";
			if (getEffective_From_Date() != null) {
				sFromDate = getEffective_From_Date().toString();
			}

			eInvalidToDate.setAttribute("EffectiveFromDate", sFromDate);
			eInvalidToDate.setAttribute("EffectiveToDate", getEffective_To_Date().toString());
			throw eInvalidToDate;
		}
	}

	private void checkForOverlap() {
		// Validate Overlap
		// If cut off times are defined do not check for overlaps
		cat.beginTimer("checkForOverlap");
		// The overlap check always applies when a minimum preparation time is configured. Otherwise
		// it applies only when this schedule has no daily cut-offs; schedules that have cut-offs may overlap.
		boolean bMultipleCutOffsAllowed = areMutipleCutOffsAllowed();
		// Example: when the preparation-time property is 0 and this schedule has a Monday cut-off,
		// no query runs and overlaps are allowed.
		if (!bMultipleCutOffsAllowed || cutOffDoesNotExist(this)) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("FROM_NODE", "=", getFrom_Node());
			qry.appendAND().appendString("TO_NODE", "=", getTo_Node());
			// Reads every schedule for this node pair, with no row limit. This includes the stored
			// row of the record being updated, which the key test below filters out.
			List<YFS_Node_Transfer_Schedule> listTransfer = YFS_Node_Transfer_ScheduleDBHome.getInstance().listWithWhere(getDBContext(), qry,
					Integer.MAX_VALUE);
			for (YFS_Node_Transfer_Schedule oTransfer : listTransfer) {
				// The record's own key is skipped, so an update does not clash with its stored
				// copy. When multiple cut-offs are allowed, other schedules that have cut-offs are ignored.
				if (!YFCCommon.equals(oTransfer.getNode_Transfer_Schedule_Key(), getNode_Transfer_Schedule_Key()) && isOverlapping(oTransfer)
						&& (!bMultipleCutOffsAllowed || cutOffDoesNotExist(oTransfer))) {
					YFCException eOverlap = new YFCException("OMP80_0024");
					eOverlap.setAttribute("FromNode", getFrom_Node());
					eOverlap.setAttribute("ToNode", getTo_Node());

					// Null effective dates are passed to the message as empty strings, so the
					// error attributes are always set.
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
					eOverlap.setAttribute("OverlappingNodeTransferScheduleKey", oTransfer.getNode_Transfer_Schedule_Key());
					throw eOverlap;
				}
			}
		}
		cat.endTimer("checkForOverlap");
	}

	/**
	 * Reads yfs.transferPreparation.minTimeReq with a default of 0. Any nonzero value, including a
	 * negative one, returns false. isDateWorking reads the same property to build minShipDate.
	 */
	public static boolean areMutipleCutOffsAllowed() {
		// Multiple cut offs are allowed when no minimum transfer preparation time is configured
		boolean multipleCutoffsAllowed = (0 == YFCConfigurator.getInstance().getIntProperty("yfs.transferPreparation.minTimeReq",
						0));
		return multipleCutoffsAllowed;
	}

	/**
	 * True only when all seven weekday cut-off times are null; a single set weekday counts as
	 * having cut-offs. Cut-off times on date overrides are not consulted here.
	 */
	private static boolean cutOffDoesNotExist(YFS_Node_Transfer_Schedule oTransferSchedule) {
		boolean bCutOffDoeNotExist = true;

		bCutOffDoeNotExist &= (null == oTransferSchedule.getSundayCutOffTime());
		bCutOffDoeNotExist &= (null == oTransferSchedule.getMondayCutOffTime());
		bCutOffDoeNotExist &= (null == oTransferSchedule.getTuesdayCutOffTime());
		bCutOffDoeNotExist &= (null == oTransferSchedule.getWednesdayCutOffTime());
		bCutOffDoeNotExist &= (null == oTransferSchedule.getThursdayCutOffTime());
		bCutOffDoeNotExist &= (null == oTransferSchedule.getFridayCutOffTime());
		bCutOffDoeNotExist &= (null == oTransferSchedule.getSaturdayCutOffTime());

		return bCutOffDoeNotExist;
	}

	/**
	 * Two ranges overlap when any of the four endpoints lies in the other range. The tests are:
	 * this From date in the other range, this To date in the other range (skipped when this To
	 * date is null), the other From date in this range, and the other To date in this range
	 * (skipped when null). Example: this Jan 1 to Jan 31 against another Jan 10 to Feb 10. The
	 * first test fails, but Jan 31 lies in the other range, so the result is true.
	 */
	private boolean isOverlapping(YFS_Node_Transfer_Schedule oOtherTransfer) {
		if (!oOtherTransfer.isDateWithinEffectiveRange(getEffective_From_Date())) {
			if (getEffective_To_Date() == null || !oOtherTransfer.isDateWithinEffectiveRange(getEffective_To_Date())) {
				if (isDateWithinEffectiveRange(oOtherTransfer.getEffective_From_Date())) {
					return true;
				} else {
					if (oOtherTransfer.getEffective_To_Date() != null && isDateWithinEffectiveRange(oOtherTransfer.getEffective_To_Date())) {
						return true;
					} else {
						return false;
					}
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		// super builds the element first. The two following steps only add attributes and children
		// to that element, so their order between themselves does not affect the result.
		YFCElement retElem = super.getXML(doc, template, elementName);
		getXMLForBackwardCompatability(template, retElem);
		massageXML(template, retElem);
		return retElem;
	}

	/**
	 * Runs only when the record has no transit unit of measure. It then writes only the day
	 * attributes the template names, so old templates still receive their transit days. With a
	 * unit set, nothing is added here.
	 */
	private void getXMLForBackwardCompatability(YFCElement elemTemplate, YFCElement elemOutput) {
		if (YFCCommon.isVoid(getTransit_UOM())) {
			Map<String, String> mapAttributes = elemTemplate.getAttributes();
			for (Iterator<Map.Entry<String, String>> itr = mapAttributes.entrySet().iterator(); itr.hasNext();) {
				Map.Entry<String, String> entry = itr.next();
				if (entry.getKey().endsWith("Days")) {
					switch (entry.getKey()) {
						case "SundayTransitDays":
							elemOutput.setAttribute("SundayTransitDays", getSunday_Transit_Days());
							break;
						case "MondayTransitDays":
							elemOutput.setAttribute("MondayTransitDays", getMonday_Transit_Days());
							break;
						case "TuesdayTransitDays":
							elemOutput.setAttribute("TuesdayTransitDays", getTuesday_Transit_Days());
							break;
						case "WednesdayTransitDays":
							elemOutput.setAttribute("WednesdayTransitDays", getWednesday_Transit_Days());
							break;
						case "ThursdayTransitDays":
							elemOutput.setAttribute("ThursdayTransitDays", getThursday_Transit_Days());
							break;
						case "FridayTransitDays":
							elemOutput.setAttribute("FridayTransitDays", getFriday_Transit_Days());
							break;
						case "SaturdayTransitDays":
							elemOutput.setAttribute("SaturdayTransitDays", getSaturday_Transit_Days());
							break;
						case "TransitDays":
							elemOutput.setAttribute("TransitDays", getTransit_Days());
							break;
						default:
							cat.debug("Attribute, %s, not a BC candidate attribute.", entry.getKey());
							break;
					}
				}
			}
		}
	}

	private void massageXML(YFCElement template, YFCElement retElem) {
		cat.beginTimer("massageXML");
		List listOverrides = null;
		boolean includeAll = false;
		// A null template, or one with no attributes, means include everything. In that case
		// HasDateOverrides is computed, and the short-circuit keeps template.hasAttribute from
		// running on a null template.
		Map amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0) {
			includeAll = true;
		}
		// If has Date Overrides attribute is passed in template, we need to
		// calculate it
		if (includeAll || template.hasAttribute("HasDateOverrides")) {
			listOverrides = getOverrides();
			// Example: two override rows dated inside the effective range give Y, and none gives
			// N.
			retElem.setAttribute("HasDateOverrides", listOverrides != null && listOverrides.size() > 0 ? "Y" : "N");
		}
		YFCElement tempOverrideListElem = null;
		if (template != null) {
			tempOverrideListElem = template
					.getChildElement(YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance().getListXMLName());
		}
		// The override list element is created whenever the template asks for it, even when the
		// list turns out empty. listOverrides is reused across the three branches, so getOverrides
		// runs at most once per call.
		if (tempOverrideListElem != null) {
			YFCElement retOverrideListElem = retElem.createChild(YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance().getListXMLName());
			if (tempOverrideListElem.hasAttribute("TotalNumberOfRecords")) {
				if (listOverrides == null) {
					listOverrides = getOverrides();
				}
				retOverrideListElem.setAttribute("TotalNumberOfRecords", listOverrides.size());
			}
			YFCElement tempOverrideElem = tempOverrideListElem.getChildElement("NodeTransferScheduleOverride");
			if (tempOverrideElem != null) {
				if (listOverrides == null) {
					listOverrides = getOverrides();
				}
				Iterator iter = listOverrides.iterator();
				while (iter.hasNext()) {
					YFS_Node_Transfer_Schedule_Override oOverride = (YFS_Node_Transfer_Schedule_Override) iter.next();
					// Each override builds its own element from the template's child element and
					// is appended to the new list element in query order.
					YFCElement retOverrideElem = oOverride.getXML(retOverrideListElem.getOwnerDocument(), tempOverrideElem);
					retOverrideListElem.appendChild(retOverrideElem);
				}
			}
		}
		cat.endTimer("massageXML");
	}

	/**
	 * Selects the overrides for this node pair whose SHIP_DATE lies in the effective range. A void
	 * bound leaves that side open, so a record with neither date gets every override for the pair.
	 * No row limit applies here, while loadShipDateOverrides caps its read at 1000 rows.
	 */
	private List getOverrides() {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("FROM_NODE", "=", getFrom_Node());
		qry.appendAND().appendString("TO_NODE", "=", getTo_Node());
		if (!YFCCommon.isVoid(getEffective_From_Date())) {
			qry.appendAND().appendYDate("SHIP_DATE", ">=", getEffective_From_Date());
		}
		if (!YFCCommon.isVoid(getEffective_To_Date())) {
			qry.appendAND().appendYDate("SHIP_DATE", "<=", getEffective_To_Date());
		}
		return YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance().listWithWhere(getDBContext(), qry, Integer.MAX_VALUE);
	}

	/*
	 * Returns the max ship timestamp which is less than or equal to the shipTS.
	 */
	@Deprecated
	public YTimestamp getPrevShipTS(YTimestamp shipTS, YFS_Calendar calendar, boolean endOfShiftBased) {
		// Runs up to 10 rounds. Each round moves trialDate back to a candidate ship time, lets the
		// calendar shift it to a working time, and stops once isDateWorking accepts the
		// candidate's date. After 10 rejected rounds the last candidate is returned anyway. The
		// from node's time zone is refreshed first because the cut-off comparisons use it.
		YTimestamp trialDate = shipTS;
		YTimestamp returnTS = null;
		int counter = 0;
		this.sFromNodeTimezone = YFCLocale.getYFCLocale(getFromNode().getLocalecode()).getTimezone();
		boolean bShipTsAtCutOffTime = YFCCommon.equalsIgnoreCase(YFSSystem.getProperty("yfs.transfer.shipTsAtCutOffTime"),"Y");
		for (; counter < 10; counter++) {
			YTimestamp ts = trialDate;
			if(bShipTsAtCutOffTime){
				// In cut-off mode the candidate becomes the latest usable cut-off among the last
				// seven days. When none qualifies, it becomes the fallback timestamp of
				// getToAPrevShippingDay.
				trialDate = getToAPrevShippingDay(trialDate, calendar, endOfShiftBased);
				// check for cut off if the trialDate + 7 days is equal to ts.
				if (YFCDateUtils.diffDays(trialDate, ts.getYDate()) == 7) {
					// A gap of exactly seven days means the scan landed a full week back. The
					// cut-off of that landed date is then tried with the same three tests, and it
					// replaces trialDate if it qualifies.
					YTimestamp dayCutOff = getCutOffForDay(trialDate.getYDate());
					if (dayCutOff != null) {
						dayCutOff = YFCTimeZone.getTimeZoneTimestamp(dayCutOff, this.sFromNodeTimezone);
						YTimestamp oSysdate = YFCTimeZone.getTimeZoneTimestamp(getDBContext().getDBDate(), this.sFromNodeTimezone);
						if (YFCDateUtils.LTE(dayCutOff, trialDate, true) && YFCDateUtils.LT(oSysdate, dayCutOff, true)
								&& isDateWorkingForTransferSchedule(trialDate.getYDate())) {
							trialDate = dayCutOff;
						}
					}
				}
			} else {
				int diffDays = diffDaysFromAPrevShippingDay(trialDate);
				if (diffDays != 0) {
					// Example: a Wednesday input with Tuesday closed and Monday open gives
					// diffDays 2. The offset is (1 − 2) × 86400 − 1 = −86401 seconds from the
					// timestamp of the Wednesday date; if that timestamp is the start of
					// Wednesday, the result is the last second of Monday. With diffDays 0 the time
					// is left untouched.
					trialDate = YTimestamp.newTimestamp(trialDate.getYDate().getYTimestamp(), ((1-diffDays) * 24 * 3600) - 1);
				}
			}
			if (calendar != null) {
				// With no calendar the candidate is used as is. Otherwise the calendar may move it
				// further, which is why the working test below runs on returnTS rather than
				// trialDate.
				returnTS = calendar.getPrevWorkingTS(trialDate, endOfShiftBased);
			} else {
				returnTS = trialDate;
			}
			if (isDateWorking(returnTS.getYDate())) {
				break;
			}
		}
		return returnTS;
	}

	/*
	 * Returns the min ship timestamp which is greater than or equal to the
	 * shipTS.
	 */
	@Deprecated
	public YTimestamp getNextShipTS(YTimestamp shipTS, YFS_Calendar calendar, boolean endOfShiftBased) {
		// Forward counterpart of getPrevShipTS. It has the same 10-round limit, returns the last
		// candidate when no round succeeds, and supports the same cut-off and day-offset modes.
		YTimestamp trialDate = shipTS;
		YTimestamp returnTS = null;
		int counter = 0;
		boolean bShipTsAtCutOffTime = YFCCommon.equalsIgnoreCase(YFSSystem.getProperty("yfs.transfer.shipTsAtCutOffTime"),"Y");
		this.sFromNodeTimezone = YFCLocale.getYFCLocale(getFromNode().getLocalecode()).getTimezone();
		for (; counter < 10; counter++) {
			YTimestamp ts = trialDate;
			if(bShipTsAtCutOffTime){
				trialDate = getToANextShippingDay(trialDate);
				// check for cut off if the trialDate - 7 days is equal to ts.
				if (YFCDateUtils.diffDays(ts.getYDate(), trialDate) == 7) {
					YTimestamp dayCutOff = getCutOffForDay(trialDate.getYDate());
					if (dayCutOff != null) {
						dayCutOff = YFCTimeZone.getTimeZoneTimestamp(dayCutOff, this.sFromNodeTimezone);
						YTimestamp oSysdate = YFCTimeZone.getTimeZoneTimestamp(getDBContext().getDBDate(), this.sFromNodeTimezone);
						if (YFCDateUtils.LTE(trialDate, dayCutOff, true) && YFCDateUtils.LT(oSysdate, dayCutOff, true)
								&& isDateWorkingForTransferSchedule(trialDate.getYDate())) {
							trialDate = dayCutOff;
						}
					}
				}
			} else {
				int diffDays = diffDaysToANextShippingDay(trialDate);
				if (diffDays != 0) {
					// Example: a Friday input whose next working date is Monday gives diffDays 3,
					// so the candidate lies three days after the timestamp of the Friday date.
					// diffDays 0 keeps trialDate unchanged.
					trialDate = YTimestamp.newTimestamp(trialDate.getYDate().getYTimestamp(), diffDays * 24 * 3600);
				}
			}
			if (calendar != null) {
				returnTS = calendar.getNextWorkingTS(trialDate, endOfShiftBased);
			} else {
				returnTS = trialDate;
			}
			if (isDateWorking(returnTS.getYDate())) {
				break;
			}
		}
		return returnTS;
	}

	/*
	 * Same as getNextShipTS, for YDates
	 */
	public YDate getNextShipDate(YDate shipDate, YFS_Calendar calendar) {
		// Date-only form of the non-cut-off branch of getNextShipTS. It does not branch on
		// shipTsAtCutOffTime itself, although isDateWorking still does. It uses the same 10-round
		// limit and returns the last candidate if none is accepted.
		YDate trialDate = shipDate;
		YDate returnDate = null;
		int counter = 0;
		for (; counter < 10; counter++) {
			int diffDays = diffDaysToANextShippingDay(trialDate.getYTimestamp());
			if (diffDays != 0) {
				trialDate = YDate.newDate(trialDate, diffDays);
			}
			if (calendar == null) {
				returnDate = trialDate;
			} else {
				returnDate = calendar.getNextWorkingDay(trialDate);
			}
			if (isDateWorking(returnDate.getYDate())) {
				break;
			}
		}
		return returnDate;
	}

	/*
	 * Returns the number of days back from the given date to the previous
	 * working day. Returns 0 if the given date is a working day.
	 */
	private int diffDaysFromAPrevShippingDay(YTimestamp date) {
		// The result always equals the first offset i, from 0 to 6, whose date isDateWorking
		// accepts, because toCheck is the weekday i days earlier with wrap-around. Example:
		// Wednesday (4) with Tuesday closed and Monday open gives i = 2, toCheck = 2 and result 2.
		// Monday (2) with a match at i = 3 wraps toCheck to 6 and still returns 3. If none of the
		// seven dates works, 7 is returned.
		int iDayOfWeek = date.getDayOfWeek();
		int toCheck = 0;
		for (int i = 0; i < 7; i++) {
			// check if the day of week toCheck is a ship date. if not decrement
			// the toCheck day.
			toCheck = iDayOfWeek - i;
			if (toCheck < 1) {
				toCheck = toCheck + 7;
			}
			YDate oToCheck = YDate.newDate(date.getYDate(), -i);
			if (isDateWorking(oToCheck)) {
				return iDayOfWeek - toCheck < 0 ? iDayOfWeek - toCheck + 7 : iDayOfWeek - toCheck;
			}
		}
		// default... 1 week
		return 7;
	}

	/*
	 * Get to the prev ship day from today. This means check if today, today -
	 * 1... today - 6 have a usable cut off in this order and return the first
	 * one found.
	 */
	private YTimestamp getToAPrevShippingDay(YTimestamp ts, YFS_Calendar calendar, boolean endOfShiftBased) {
		// Scans today and then back to today − 6. A day's cut-off qualifies when it is at or
		// before ts, is still later than the database time (both shifted to the from node's zone),
		// and its date passes isDateWorkingForTransferSchedule. The first qualifying cut-off,
		// which is the most recent one, is returned.
		int iDayOfWeek = ts.getDayOfWeek();
		int toCheck = 0;

		for (int i = 0; i < 7; i++) {
			// check if the day of week toCheck is a ship date. if not decrement
			// the toCheck day.
			toCheck = iDayOfWeek - i;
			if (toCheck < 1) {
				toCheck = toCheck + 7;
			}
			YDate oToCheck = YDate.newDate(ts.getYDate(), -i);

			YTimestamp dayCutOff = getCutOffForDay(oToCheck);
			// if day cut off is defined for the day
			if (dayCutOff != null) {
				this.sFromNodeTimezone = YFCLocale.getYFCLocale(getFromNode().getLocalecode()).getTimezone();
				dayCutOff = YFCTimeZone.getTimeZoneTimestamp(dayCutOff, this.sFromNodeTimezone);
				YTimestamp oSysdate = getDBContext().getDBDate();
				oSysdate = YFCTimeZone.getTimeZoneTimestamp(oSysdate, this.sFromNodeTimezone);
				if (YFCDateUtils.LTE(dayCutOff, ts, true) && YFCDateUtils.LT(oSysdate, dayCutOff, true)
						&& isDateWorkingForTransferSchedule(oToCheck)) {
					return dayCutOff;
				}
			}
		}
		// none found: fall back to an earlier date
		return YTimestamp.newTimestamp(ts.getYDate().getYTimestamp(), -518401);
	}

	/*
	 * Number of days until next working day
	 */
	private int diffDaysToANextShippingDay(YTimestamp date) {
		// The result equals the first forward offset i, from 0 to 6, whose date isDateWorking
		// accepts, or 7 if none does. Example: Friday (6) with Saturday and Sunday closed and
		// Monday open gives i = 3, toCheck = 9 − 7 = 2, and 2 − 6 + 7 = 3.
		int iDayOfWeek = date.getDayOfWeek();
		int toCheck = 0;
		for (int i = 0; i < 7; i++) {
			// check if the day of week toCheck is a ship date. if not
			// increment + 1
			toCheck = iDayOfWeek + i;
			if (toCheck > 7) {
				toCheck = toCheck - 7;
			}
			YDate oToCheck = YDate.newDate(date.getYDate(), i);
			if (isDateWorking(oToCheck)) {
				return toCheck >= iDayOfWeek ? toCheck - iDayOfWeek : toCheck - iDayOfWeek + 7;
			}
		}
		// default... 1 week
		return 7;
	}

	/*
	 * Get to the next ship day from today. This means check if today, today +
	 * 1... today + 6 have a usable cut off in this order and return the first
	 * one found.
	 */
	private YTimestamp getToANextShippingDay(YTimestamp ts) {
		// Scans today and then up to today + 6. A cut-off qualifies when ts is at or before it,
		// the database time in the from node's zone is still before it, and its date passes
		// isDateWorkingForTransferSchedule. The nearest qualifying cut-off is returned.
		int iDayOfWeek = ts.getDayOfWeek();
		int toCheck = 0;
		for (int i = 0; i < 7; i++) {
			// check if the day of week toCheck is a ship date. if not
			// increment + 1
			toCheck = iDayOfWeek + i;
			if (toCheck > 7) {
				toCheck = toCheck - 7;
			}
			YDate oToCheck = YDate.newDate(ts.getYDate(), i);

			YTimestamp dayCutOff = getCutOffForDay(oToCheck);
			// if day cut off is defined for the day
			if (dayCutOff != null) {
				this.sFromNodeTimezone = YFCLocale.getYFCLocale(getFromNode().getLocalecode()).getTimezone();
				dayCutOff = YFCTimeZone.getTimeZoneTimestamp(dayCutOff, this.sFromNodeTimezone);
				YTimestamp oSysdate = YFCTimeZone.getTimeZoneTimestamp(getDBContext().getDBDate(), this.sFromNodeTimezone);
				if (YFCDateUtils.LTE(ts, dayCutOff, true) && YFCDateUtils.LT(oSysdate, dayCutOff, true)
						&& isDateWorkingForTransferSchedule(oToCheck)) {
					return dayCutOff;
				}
			}
		}

		// none found: fall back to a date one week later
		return YTimestamp.newTimestamp(ts.getYDate().getYTimestamp(), 604800);
	}

	/*
	 * Is the given day of week a ship day
	 */
	private boolean isWorkingDay(int toCheck) {

		// Day numbers run from 1 for Sunday to 7 for Saturday, the same numbering as getDayOfWeek
		// elsewhere in this class. A number outside 1 to 7, or a ship flag other than exactly Y,
		// gives false. Overrides and effective dates play no part here.
		if (toCheck == 1 && YFCUtils.equals(getSunday_Ship(), "Y")) {
			return true;
		} else if (toCheck == 2 && YFCUtils.equals(getMonday_Ship(), "Y")) {
			return true;
		} else if (toCheck == 3 && YFCUtils.equals(getTuesday_Ship(), "Y")) {
			return true;
		} else if (toCheck == 4 && YFCUtils.equals(getWednesday_Ship(), "Y")) {
			return true;
		} else if (toCheck == 5 && YFCUtils.equals(getThursday_Ship(), "Y")) {
			return true;
		} else if (toCheck == 6 && YFCUtils.equals(getFriday_Ship(), "Y")) {
			return true;
		} else if (toCheck == 7 && YFCUtils.equals(getSaturday_Ship(), "Y")) {
			return true;
		}
		return false;
	}

	/**
	 * Both nodes are mandatory only for a new record, meaning one with no schedule key. A record
	 * identified by its key may omit them. A failure raises YFS10364.
	 */
	private void validateObj() {
		// validate
		if (YFCCommon.isVoid(getNode_Transfer_Schedule_Key())
				&& (YFCCommon.isVoid(getFrom_Node()) || YFCCommon.isVoid(getTo_Node()))) {
			YFCException eManParam = new YFCException("YFS10364");
			eManParam.setAttribute("FromNode", getFrom_Node());
			eManParam.setAttribute("ToNode", getTo_Node());
			throw eManParam;
		}
	}

	// Returns a shipTS such that the transit days when added
	// yields a DeliveryTS on or after ts. If no ship date in the searched
	// range works, falls back to the default transit time.
	@Deprecated
	public YTimestamp getEarliestShipTSForDeliveryOnOrAfterDate(YTimestamp ts) {
		// Scans forward from iMax days before ts up to the day before ts, so the first match is
		// the earliest ship day. Only working dates with transit of zero or more hours count. When
		// none fits, the result is ts minus the overall transit time, Transit_Days ×
		// getDaysToHoursMultiplier() hours.
		if (cat.isDebugEnabled())
			cat.debug("getEarliestShipTSForDeliveryOnOrAfterDate: input ts" + ts.getString());
		// Go 21 days back
		int iMax = -21;
		// If the default transit exceeds 3 weeks, widen the search range
		// accordingly
		if (getDefaultTransitTimeInHours() / 24 > 21) {
			// Example: a default transit of 30 days is 720 hours, 720 / 24 = 30 exceeds 21, and
			// iMax = −30 − 14 = −44.
			iMax = (int) (-1 * (getDefaultTransitTimeInHours() / 24) - 14);
		}
		YTimestamp shipTS = null;
		for (int i = iMax; i < 0; i++) {
			// check each day
			YDate oToCheck = YDate.newDate(ts.getYDate(), i);
			if (isDateWorking(oToCheck)) {
				double transitHoursForDOW = getTransitHoursGivenShipDate(oToCheck.getYTimestamp());
				if (transitHoursForDOW >= 0) {
					// if the transit days are Zero or more and also if the
					// delivery day falls
					// on or after the input date, this is the earliest
					if (i + (int) (transitHoursForDOW / 24) >= 0) {
						// Example: 80 transit hours at i = −3 satisfies −3 + 3 ≥ 0. shipTS is then
						// ts + 3600 × (−72 + 8) seconds, which is ts − 64 hours, because the hours
						// beyond whole days (80 mod 24 = 8) are added back.
						shipTS = YTimestamp.newTimestamp(ts, (long) (3600 * ((i * 24) + (transitHoursForDOW % 24))));
						if (cat.isDebugEnabled())
							cat.debug("getEarliestShipTSForDeliveryOnOrAfterDate=" + shipTS.getString());
						return shipTS;
					}
				}
			}
		}
		// if could not find one, then we'll take the default transit days for
		// the overall transfer schedule.
		shipTS = YTimestamp.newTimestamp(ts, (int) (-1 * getTransit_Days() * getDaysToHoursMultiplier() * 3600));
		if (cat.isDebugEnabled())
			cat.debug("getEarliestShipTSForDeliveryOnOrAfterDate: Default=" + shipTS.getString());
		return shipTS;
	}

	// Returns a shipTS such that the transit days when added
	// yields a DeliveryTS on or before ts. If no ship date in the searched
	// range works, falls back to the default transit time.
	@Deprecated
	public YTimestamp getLatestShipTSForDeliveryOnOrBeforeDate(YTimestamp ts) {
		// Scans backward from ts itself, so the first acceptable match is the latest ship day.
		// Unlike the earliest variant, it requires transit hours strictly above zero and rejects
		// candidates earlier than the database time. When nothing fits, it subtracts the overall
		// transit time.
		cat.beginTimer("getLatestShipTSForDeliveryOnOrBeforeDate");
		if (cat.isDebugEnabled())
			cat.debug("Required DeliveryTs " + ts.getString());
		// Go 21 days back, more if the default transit exceeds 3 weeks
		int dayOfWeek = ts.getDayOfWeek();
		YTimestamp shipTS = null;
		int imax = -21;
		if (getDefaultTransitTimeInHours() / 24 > 21) {
			imax = (int) (-1 * (getDefaultTransitTimeInHours() / 24) - 14);
		}
		if (cat.isDebugEnabled())
			cat.debug("imax " + imax);
		for (int i = 0; i > imax; i--) {
			// toCheck is the weekday i days back, wrapped into 1 to 7. It only appears in the
			// debug log; the working test uses oToCheck.
			int toCheck = dayOfWeek + (i % 7);
			if (toCheck <= 0) {
				toCheck += 7;
			}
			// check each day
			YDate oToCheck = YDate.newDate(ts.getYDate(), i);
			if (cat.isDebugEnabled())
				cat.debug("oToCheck=%s, toCheck=%s, i=%s", oToCheck.getString(), toCheck, i);
			if (isDateWorking(oToCheck)) {
				double transitHoursForDOW = getTransitHoursGivenShipDate(oToCheck.getYTimestamp());
				if (cat.isDebugEnabled())
					cat.debug("transitHoursForDOW=" + transitHoursForDOW);
				if (transitHoursForDOW > 0) {
					// if the transit days are more than zero and also if the
					// delivery day falls
					// on or before the input date, this is the latest
					if (i + (int) (transitHoursForDOW / 24) <= 0) {
						// Example: 36 transit hours with the day before ts working. i = 0 fails (0
						// + 1 > 0), while i = −1 passes (−1 + 1 = 0). shipTS = ts + 3600 × (−24 −
						// 12) seconds, which is ts − 36 hours.
						shipTS = YTimestamp.newTimestamp(ts, (long) (3600 * ((i * 24) - (transitHoursForDOW % 24))));
						if (cat.isDebugEnabled())
							cat.debug("shipTs,dbdate  " + shipTS.getString() + " :" + ((YFSContext) getDBContext()).getDBDate());
						// A candidate earlier than the database time is skipped and the scan
						// continues further back.
						if (!YFCDateUtils.LT(shipTS, ((YFSContext) getDBContext()).getDBDate(), false)) {
							if ((i + (transitHoursForDOW / 24)) < 0) {
								// When i + hours/24 is below zero, the delivery would land before
								// ts with room to spare, so shipTS is rebased on its own date with
								// a fixed offset. Example: 24 hours with the day before ts closed
								// matches at i = −2. That gives ts − 48 hours, and since −2 + 1 =
								// −1 < 0, the time is rebased.
								shipTS = YTimestamp.newTimestamp(shipTS.getYDate().getYTimestamp(), 86399);
							}
							if (cat.isDebugEnabled())
								cat.debug("returned shipts " + shipTS.getString());
							cat.endTimer("getLatestShipTSForDeliveryOnOrBeforeDate");
							return shipTS;
						}
					}
				}
			}
		}
		// if could not find one, then we'll take the default transit days for
		// the overall transfer schedule.
		shipTS = YTimestamp.newTimestamp(ts, (int) (-1 * getTransit_Days() * getDaysToHoursMultiplier() * 3600));
		if (cat.isDebugEnabled())
			cat.debug("returned shipts with default transit" + shipTS.getString());
		cat.endTimer("getLatestShipTSForDeliveryOnOrBeforeDate");
		return shipTS;

	}

	/*
	 * Get the transit days for the ship date of ts
	 */
	public double getTransitDaysGivenShipDate(YTimestamp ts) {
		// Divides the hours from getTransitHoursGivenShipDate by 24, so 36 hours yields 1.5.
		return getTransitHoursGivenShipDate(ts) / 24;
	}

	/**
	 * Transit values hold hours when the unit is HR and days otherwise, so multiplying by this
	 * factor always yields hours. Example: a Transit_Days of 2 is 48 hours without HR and 2 hours
	 * with HR.
	 */
	@Override
	public double getDaysToHoursMultiplier() {
		if (YFCCommon.equals(getTransit_UOM(), "HR")) {
			return 1;
		} else {
			return 24;
		}
	}

	/**
	 * Precedence: an include override with positive transit wins. Next, an include override
	 * without positive transit uses Transit_Days, but only inside the effective range. Next, a
	 * date outside the range is answered by the best sibling schedule, or 0 when there is none.
	 * Last comes the weekday value. An include override dated outside the range with non-positive
	 * transit therefore falls through to the sibling schedule.
	 */
	@Override
	public double getTransitHoursGivenShipDate(YTimestamp ts) {
		if (getIncludeShipDates().containsKey(ts.getYDate())) {
			YFS_Node_Transfer_Schedule_Override oOverride = (YFS_Node_Transfer_Schedule_Override) getIncludeShipDates()
					.get(ts.getYDate());
			if (YFCDoubleUtils.greaterThan(oOverride.getOverride_Transit_Days(), 0.00)) {
				// The override transit days are saved in either days or hours, which depends on the transit UOM at the time.
				// So need to consider the UOM at this time to calculate the day based on the given time ts.
				return oOverride.getOverride_Transit_Days() * (getDaysToHoursMultiplier());
			} else {
				if (isDateWithinEffectiveRange(ts.getYDate())) {
					return getTransit_Days() * (getDaysToHoursMultiplier());
				}
			}
		}
		if (!isDateWithinEffectiveRange(ts.getYDate())) {
			YFS_Node_Transfer_Schedule oTransfer = getBestTransferSchedule(ts.getYDate());
			if (oTransfer != null) {
				return oTransfer.getTransitHoursGivenShipDate(ts);
			} else {
				return 0.00;
			}
		}
		return getTransitHoursForDOW(ts.getDayOfWeek());
	}

	/**
	 * A weekday value of exactly 0, or a day number outside 1 to 7, falls back to Transit_Days.
	 * Example: Monday transit 0 with Transit_Days 3 and no unit gives 3 × 24 = 72 hours.
	 */
	private double getTransitHoursForDOW(int dayOfWeek) {
		double dTransit = 0.00;
		switch (dayOfWeek) {
			case 1:
				dTransit = getSunday_Transit_Days();
				break;
			case 2:
				dTransit = getMonday_Transit_Days();
				break;
			case 3:
				dTransit = getTuesday_Transit_Days();
				break;
			case 4:
				dTransit = getWednesday_Transit_Days();
				break;
			case 5:
				dTransit = getThursday_Transit_Days();
				break;
			case 6:
				dTransit = getFriday_Transit_Days();
				break;
			case 7:
				dTransit = getSaturday_Transit_Days();
				break;
		}

		if (YFCDoubleUtils.equals(dTransit, 0.00)) {
			dTransit = getTransit_Days();
		}
		return dTransit * (getDaysToHoursMultiplier());
	}

	/**
	 * minShipDate is computed once per object from the database time plus the preparation hours,
	 * and it then stays fixed. minTimeForTransferPrep keeps its initial 0 until that first
	 * computation. sFromNodeTimezone is reassigned from the from node's locale by each method that
	 * compares times.
	 */
	private YTimestamp minShipDate = null;
	private boolean canNextDayBeUsed = true;
	private int minTimeForTransferPrep = 0;
	private String sFromNodeTimezone = "";

	/**
	 * A date is rejected when its cut-off is not later than the current database time in the from
	 * node's zone. In cut-off mode, a date without any cut-off is also rejected. Dates without a
	 * cut-off face the minimum-preparation test. Whatever remains is decided by
	 * isDateWorkingForTransferSchedule.
	 */
	@Override
	public boolean isDateWorking(YDate date) {
		// If a day cut off is defined for the date and if that is less than the current time isDateWorking will return false
		YTimestamp dayCutOff = getCutOffForDay(date);
		if (dayCutOff != null) {
			this.sFromNodeTimezone = YFCLocale.getYFCLocale(getFromNode().getLocalecode()).getTimezone();
			dayCutOff = YFCTimeZone.getTimeZoneTimestamp(dayCutOff, this.sFromNodeTimezone);
			YTimestamp oSysdate = getDBContext().getDBDate();
			oSysdate = YFCTimeZone.getTimeZoneTimestamp(oSysdate, this.sFromNodeTimezone);
			if (!YFCDateUtils.LT(oSysdate, dayCutOff, true)) {
				return false;
			}
		} else if (YFCCommon.equalsIgnoreCase(YFSSystem.getProperty("yfs.transfer.shipTsAtCutOffTime"), "Y")) {
			return false;
		}
		// minShipDate is set only on a call whose date has no cut-off. If the first calls all have
		// cut-offs, minTimeForTransferPrep stays 0 and the preparation test below does not run for
		// them.
		if (minShipDate == null && dayCutOff == null) {
			minTimeForTransferPrep = YFCConfigurator.getInstance().getIntProperty("yfs.transferPreparation.minTimeReq",
					0);
			YTimestamp oSysdate = getDBContext().getDBDate();

			this.sFromNodeTimezone = YFCLocale.getYFCLocale(getFromNode().getLocalecode()).getTimezone();
			oSysdate = YFCTimeZone.getTimeZoneTimestamp(oSysdate, this.sFromNodeTimezone);

			if (minTimeForTransferPrep > 0) {
				// Example: with 48 preparation hours and a database time of Monday 10:00 in the
				// from node's zone, minShipDate becomes Wednesday 10:00.
				minShipDate = YTimestamp.newTimestamp(oSysdate, minTimeForTransferPrep * 3600);
			} else {
				minShipDate = oSysdate;
			}
		}
		// If the current time plus min time for transferPreparation is past the
		// info.date, information cannot be interpreted for this day.
		if (minTimeForTransferPrep != 0 && dayCutOff == null) {
			// With the Monday 10:00 and 48-hour example, a Tuesday date compares before
			// minShipDate and is rejected even if its weekday ships.
			if (YFCDateUtils.LT(date, minShipDate, false))
				return false;
		}
		return isDateWorkingForTransferSchedule(date);
	}

	@Override
	public YTimestamp getCutOffForDay(YDate date) {
		// In cut-off mode, non-shipping dates return null up front. Excluded dates return null
		// first. Then, unless an include override exists, a date outside the effective range is
		// delegated to the best sibling schedule, or null without one, and a weekday whose ship
		// flag is not Y returns null.
		if (YFCCommon.equalsIgnoreCase(YFSSystem.getProperty("yfs.transfer.shipTsAtCutOffTime"), "Y")) {
			if (getSetExcludeShipDates().contains(date)) {
				return null;
			}
			if (!getIncludeShipDates().containsKey(date)) {
				if (!isDateWithinEffectiveRange(date)) {
					YFS_Node_Transfer_Schedule oTransfer = getBestTransferSchedule(date);
					if (oTransfer != null) {
						return oTransfer.getCutOffForDay(date);
					}
					return null;
				} else if (!isWorkingDay(date.getDayOfWeek())) {
					return null;
				}
			}
		}
		// An include override decides alone: its own cut-off time on that date, or null when it
		// has none, even if the weekday has a cut-off.
		if (getIncludeShipDates().containsKey(date)) {
			YFS_Node_Transfer_Schedule_Override oOverride = (YFS_Node_Transfer_Schedule_Override) getIncludeShipDates().get(date);
			if (oOverride.getCutOffTime() != null) {
				return YTimestamp.newTimestamp(date, oOverride.getCutOffTime());
			}
			return null;
		}
		// setBeginOfDay is called on the caller's own date object before the weekday cut-off time
		// is combined with it.
		date.setBeginOfDay();
		int dayOfWeek = date.getDayOfWeek();
		if (dayOfWeek == 1 && null != getSundayCutOffTime()) {
			return YTimestamp.newTimestamp(date, getSundayCutOffTime());
		}
		if (dayOfWeek == 2 && null != getMondayCutOffTime()) {
			return YTimestamp.newTimestamp(date, getMondayCutOffTime());
		}
		if (dayOfWeek == 3 && null != getTuesdayCutOffTime()) {
			return YTimestamp.newTimestamp(date, getTuesdayCutOffTime());
		}
		if (dayOfWeek == 4 && null != getWednesdayCutOffTime()) {
			return YTimestamp.newTimestamp(date, getWednesdayCutOffTime());
		}
		if (dayOfWeek == 5 && null != getThursdayCutOffTime()) {
			return YTimestamp.newTimestamp(date, getThursdayCutOffTime());
		}
		if (dayOfWeek == 6 && null != getFridayCutOffTime()) {
			return YTimestamp.newTimestamp(date, getFridayCutOffTime());
		}
		if (dayOfWeek == 7 && null != getSaturdayCutOffTime()) {
			return YTimestamp.newTimestamp(date, getSaturdayCutOffTime());
		}
		return null;
	}

	/**
	 * Holds the from node after its first lookup through getFromNode; it is never reloaded.
	 */
	YFS_Ship_Node oFromNode = null;

	@Override
	public YFS_Ship_Node getFromNode() {
		if (oFromNode == null) {
			oFromNode = YCPFactory.getInstance().getShipNode((YFSContext) getDBContext(), getFrom_Node());
		}
		return oFromNode;
	}

	/**
	 * Precedence: an exclude override rejects the date, an include override accepts it regardless
	 * of weekday flags or effective range, and a date outside the range is answered by a sibling
	 * schedule. Only then do the weekday ship flags decide. The override window is widened first
	 * so that a date far from earlier lookups still sees its overrides.
	 */
	public boolean isDateWorkingForTransferSchedule(YDate date) {
		loadOverrideIfNecessary(date);
		// In case date is defined as exclude date, return false
		if (getSetExcludeShipDates().contains(date)) {
			return false;
		}
		if (getIncludeShipDates().containsKey(date)) {
			return true;
		}
		if (!isDateWithinEffectiveRange(date)) {
			return isDateWorkingWithinAllTransfers(date);
		}
		return isWorkingDay(date.getDayOfWeek());
	}

	private boolean isDateWorkingWithinAllTransfers(YDate date) {
		YFS_Node_Transfer_Schedule oTransfer = getBestTransferSchedule(date);
		if (oTransfer != null) {
			// The sibling runs its full isDateWorking, including its own cut-off and
			// preparation-time tests, against its own cached state.
			return oTransfer.isDateWorking(date);
		} else {
			return false;
		}
	}

	/**
	 * Returns the first schedule, in query order, whose effective range contains the date, or
	 * null. The list is loaded once, around the date of the first call, and is then reused.
	 */
	private YFS_Node_Transfer_Schedule getBestTransferSchedule(YDate date) {
		cat.beginTimer("getBestTransferSchedule");
		try {
			if (_listNodeTransferSchedule == null) {
				loadNodeTransferScheduleList(date);
			}
			YFS_Node_Transfer_Schedule oCurTransfer = null;
			Iterator iter = _listNodeTransferSchedule.iterator();
			while (iter.hasNext()) {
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
	 * Unlike getBestTransferSchedule, this queries the database on every call, taking the node
	 * pair from the address data. It returns null for a void date or when no loaded schedule
	 * covers the date.
	 */
	public static YFS_Node_Transfer_Schedule getBestNodeTransferSchedule(YFSContext oEnv, YCPAddressData data, YTimestamp date) {
		cat.beginTimer("getBestNodeTransferSchedule");
		try {
			if (YFCCommon.isVoid(date)) {
				return null;
			}
			List listNodeTransferSchedule = loadTransferScheduleList(oEnv, data, date.getYDate());
			if (!YFCCommon.isVoid(listNodeTransferSchedule)) {
				YFS_Node_Transfer_Schedule oCurTransfer = null;
				Iterator iter = listNodeTransferSchedule.iterator();
				while (iter.hasNext()) {
					oCurTransfer = (YFS_Node_Transfer_Schedule) iter.next();
					if (oCurTransfer.isDateWithinEffectiveRange(date.getYDate())) {
						return oCurTransfer;
					}
				}
			}
			return null;
		} finally {
			cat.endTimer("getBestNodeTransferSchedule");
		}

	}

	/**
	 * Selects schedules for this node pair that either cover the date, or have a null From date or
	 * a From date within 365 days either side of it. Reading stops at 1000 rows.
	 */
	private void loadNodeTransferScheduleList(YDate date) {
		String sDate = YFCCommon.formatDateForSQL(getDBContext(), date);
		YDate dateStart = YDate.newDate(date, -365);
		String sStartDate = YFCCommon.formatDateForSQL(getDBContext(), dateStart);
		YDate dateEnd = YDate.newDate(date, 365);
		String sEndDate = YFCCommon.formatDateForSQL(getDBContext(), dateEnd);

		PLTQueryBuilder sExact = new PLTQueryBuilder(false);
		sExact.append("((").append("EFFECTIVE_FROM_DATE IS NULL OR EFFECTIVE_FROM_DATE<=").append(sDate).append(")");
		sExact.append(" AND (EFFECTIVE_TO_DATE IS NULL OR EFFECTIVE_TO_DATE>=").append(sDate).append("))");

		PLTQueryBuilder sWithinOneYear = new PLTQueryBuilder(false);
		sWithinOneYear.append("(EFFECTIVE_FROM_DATE IS NULL OR (EFFECTIVE_FROM_DATE>=").append(sStartDate).append(" AND EFFECTIVE_FROM_DATE<=")
				.append(sEndDate).append("))");

		PLTQueryBuilder qWhere = new PLTQueryBuilder();
		qWhere.appendString("FROM_NODE", "=", getFrom_Node());
		qWhere.appendAND().appendString("TO_NODE", "=", getTo_Node());
		qWhere.appendAND().appendOpenParenthesis().appendQueryBuilder(sExact).appendOR().appendQueryBuilder(sWithinOneYear).appendCloseParenthesis();

		_listNodeTransferSchedule = YFS_Node_Transfer_ScheduleDBHome.getInstance().listWithWhere(getDBContext(), qWhere, 1000);
	}

	/**
	 * The within-a-year test here differs from loadNodeTransferScheduleList. It bounds the From
	 * date at date − 365 or later and the To date at date + 365 or earlier, each side open when
	 * null, and it formats values with formatTimestampForSQL. The read is limited to 1000 rows.
	 */
	public static List loadTransferScheduleList(YFSContext oEnv, YCPAddressData data, YDate date) {
		String sDate = YFCCommon.formatTimestampForSQL(date);
		YDate dateStart = YDate.newDate(date, -365);
		String sStartDate = YFCCommon.formatTimestampForSQL(dateStart);
		YDate dateEnd = YDate.newDate(date, 365);
		String sEndDate = YFCCommon.formatTimestampForSQL(dateEnd);

		PLTQueryBuilder sExact = new PLTQueryBuilder(false);
		sExact.append("((").append("EFFECTIVE_FROM_DATE IS NULL OR EFFECTIVE_FROM_DATE<=").append(sDate).append(")");
		sExact.append(" AND (EFFECTIVE_TO_DATE IS NULL OR EFFECTIVE_TO_DATE>=").append(sDate).append("))");

		PLTQueryBuilder sWithinOneYear = new PLTQueryBuilder(false);
		sWithinOneYear.append("((EFFECTIVE_FROM_DATE IS NULL OR EFFECTIVE_FROM_DATE>=").append(sStartDate).append(")");
		sWithinOneYear.append(" AND (EFFECTIVE_TO_DATE IS NULL OR EFFECTIVE_TO_DATE<=").append(sEndDate).append("))");

		PLTQueryBuilder qWhere = new PLTQueryBuilder();
		qWhere.appendString("FROM_NODE", "=", data.getShipNode());
		qWhere.appendAND().appendString("TO_NODE", "=", data.getRecvNode());
		qWhere.appendAND().appendOpenParenthesis().appendQueryBuilder(sExact).appendOR().appendQueryBuilder(sWithinOneYear).appendCloseParenthesis();

		return YFS_Node_Transfer_ScheduleDBHome.getInstance().listWithWhere(oEnv, qWhere, 1000);
	}

	/**
	 * Rebuilds the include map and exclude set from scratch over the widened window. Example: a
	 * first load around date D covers D − 365 to D + 365. A later load around D + 400 keeps the
	 * minimum and raises the maximum to D + 765.
	 */
	private void loadShipDateOverrides(YDate oDriverDate) {
		YFS_Node_Transfer_Schedule_Override curOverride = null;
		_setExcludeShipDates = new HashSet();
		_mapIncludeShipDates = new HashMap();
		YFCDBContext oCtx = getDBContext();
		// End effective date can be null.Hence set a range of 365 days
		// surrounding the driver date as start and end effective
		// dates. Hence it is plus and minus 365 days.
		YDate dateMin = YDate.newDate(oDriverDate, -365);
		YDate dateMax = YDate.newDate(oDriverDate, 365);
		if (_minOverrideDates == null || YFCDateUtils.LT(dateMin, _minOverrideDates, false)) {
			_minOverrideDates = dateMin;
		}
		if (_maxOverrideDates == null || YFCDateUtils.GT(dateMax, _maxOverrideDates, false)) {
			_maxOverrideDates = dateMax;
		}
		String sMin = YFCCommon.formatDateForSQL(_minOverrideDates);
		String sMax = YFCCommon.formatDateForSQL(_maxOverrideDates);
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("FROM_NODE", "=", getFrom_Node());
		qry.appendAND().appendString("TO_NODE", "=", getTo_Node());
		qry.appendAND().append(" SHIP_DATE>=").append(sMin).append(" AND SHIP_DATE<=").append(sMax);
		List listOverrides = YFS_Node_Transfer_Schedule_OverrideDBHome.getInstance().listWithWhere(oCtx, qry, 1000);
		Iterator iter = listOverrides.iterator();
		while (iter.hasNext()) {
			curOverride = (YFS_Node_Transfer_Schedule_Override) iter.next();
			// A CanShip value of exactly Y makes an include override keyed by ship date, and any
			// other value, null included, excludes the date. When two rows share a ship date, the
			// later row replaces the earlier one in the map.
			if (YFCCommon.equals(curOverride.getCanShip(), "Y")) {
				_mapIncludeShipDates.put(curOverride.getShipDate(), curOverride);
			} else {
				_setExcludeShipDates.add(curOverride.getShipDate());
			}
		}
	}

	/**
	 * On first use, the database date is the driver date for the override window;
	 * getIncludeShipDates does the same, and each load fills both collections.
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
	 * A null bound leaves that side open, so a schedule with neither date covers every date. Both
	 * ends are inclusive.
	 */
	@Override
	public boolean isDateWithinEffectiveRange(YDate date) {
		YDate dateFrom = getEffective_From_Date();
		YDate dateTo = getEffective_To_Date();
		if (dateFrom == null) {
			return (dateTo == null) ? true : YFCDateUtils.LTE(date, dateTo, false);
		} else if (dateTo == null) {
			return YFCDateUtils.GTE(date, dateFrom, false);
		}
		return YFCDateUtils.GTE(date, dateFrom, false) && YFCDateUtils.LTE(date, dateTo, false);
	}

	private void loadOverrideIfNecessary(YDate tsDate) {
		// Reloads the overrides only when the date falls outside the current window. The reload
		// widens the window to include the date plus and minus 365 days.
		if (YFCDateUtils.LT(tsDate, _minOverrideDates, false) || YFCDateUtils.GT(tsDate, _maxOverrideDates, false)) {
			loadShipDateOverrides(tsDate.getYDate());
		}
	}

	/**
	 * Uses the same unit rule as getDaysToHoursMultiplier. Example: Transit_Days 30 without HR
	 * gives 720 hours, the value that the delivery-date searches divide by 24 to size their scan.
	 */
	@Override
	public double getDefaultTransitTimeInHours() {
		return getTransit_Days() * getDaysToHoursMultiplier();
	}

}
