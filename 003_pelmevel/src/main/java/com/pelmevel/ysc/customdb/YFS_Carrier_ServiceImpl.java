/*
 * Computes, for one carrier service, the earliest time goods can arrive after a ship time and the
 * latest time they must leave to meet a delivery time, based on the service's day-of-week
 * schedules. The schedules are turned, on first use, into two in-memory calendars, one of DELIVERY
 * periods and one of TRANSFER periods, cached on the object; gaps between and after schedule date
 * ranges are filled with default periods. The forward path applies a ship-node pickup schedule,
 * adds transit hours on the transit calendar, restarts transit when too many non-working days are
 * crossed, then moves to the next delivery working time; the backward path mirrors this without
 * pickup. Results are memoized per instance in least-recently-used maps keyed by a string built
 * from the timestamp, transit hours and address data.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Carrier_Service_DowDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Carrier_Service_Dow;
import com.pelmevel.shared.dbi.YFS_Node_Service_Pickup_Dow;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCBestPathLine;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;
import com.pelmevel.ysc.util.YSCLeastRecentlyUsedMap;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/****************************************************************
 * This object represents the Carrier Service e.g. UPS Normal.
 *
 * It is also used to calculate when goods shipped with this
 * carrier service will be picked up and delivered.
 ***************************************************************/

public class YFS_Carrier_ServiceImpl extends YFS_Carrier_Service {

	/**
	 * Used both for timing sections and for debug output; every beginTimer in this class is paired
	 * with an endTimer, including on the early cache-hit returns.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Carrier_ServiceImpl.class);
	
	/**---------------------------------------------------------------------
	 * Retrieve the Carrier Service schedule for a date
	 ---------------------------------------------------------------------*/
	public YFS_Carrier_Service_Dow getCarrierServiceScheduleForDate(YDate date) {
		// Picks the schedule whose effective period best matches the date; when none matches, a
		// new blank schedule linked back to this service by key and reference is returned, so
		// callers get a schedule rather than null.
		YFS_Carrier_Service_Dow oDow = (YFS_Carrier_Service_Dow) YSCEffectivePeriodHelper.getBestMatching(getCarrier_Service_ScheduleList(), date);
		if (oDow == null) {
			oDow = YFS_Carrier_Service_Dow.newInstance(getDBContext());
			oDow.setCarrier_Service_Key(getCarrier_Service_Key());
			oDow.setCarrier_Service(this);
		}
		
		return oDow;
	}

	/**---------------------------------------------------------------------
	 * Retrieve the list of Carrier Service DOWs for a date
	 ---------------------------------------------------------------------*/
	private List getCarrierServiceScheduleListForDate(YDate date) {
		// The WHERE clause on this service's key is combined with the effective-period clause for
		// the date, so only schedules in force on that date are listed.
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("CARRIER_SERVICE_KEY","=", getCarrier_Service_Key());
		oPLT.appendQueryBuilder(YSCEffectivePeriodHelper.getEffectivePeriodWhereClause(date));

		return YFS_Carrier_Service_DowDBHome.getInstance().listWithWhere(getDBContext(), oPLT, 1000);
	}
	
	/**-----------------------------------------------------------
	 * Retrieve the dynamic delivery calendar.
	 * 
	 * This calendar represents the days on which the carrier does
	 * not deliver the packages.
	 ------------------------------------------------------------*/
	public YFS_Calendar getDynamicDeliveryCalendar() {
		// Built once and kept in the field; while the schedule list is empty nothing is built and
		// null is returned, which the timestamp methods below treat as no calendar. A calendar
		// already cached is not rebuilt if the schedule list changes later.
		if (_oDynamicDeliveryCalendar == null && getCarrier_Service_ScheduleList().size() > 0) {
			cat.beginTimer("generateDynamicDeliveryCalendar");
			
			YFS_Calendar oCalendar = YFS_Calendar.newInstance(getDBContext());
			// The calendar takes the carrier service key as its own key and the DEFAULT
			// organization code.
			oCalendar.setCalendar_Key(getCarrier_Service_Key());
			oCalendar.setOrganization_Code("DEFAULT");
			
			createEffectivePeriodsForType(oCalendar, "DELIVERY");
			
			_oDynamicDeliveryCalendar = oCalendar;

			cat.endTimer("generateDynamicDeliveryCalendar");
		}
		
		return _oDynamicDeliveryCalendar;
	}
	/**
	 * Cached delivery calendar; stays null until a call finds schedules.
	 */
	YFS_Calendar _oDynamicDeliveryCalendar = null;

	/**-----------------------------------------------------------
	 * Retrieve the dynamic transit calendar.
	 * 
	 * This calendar represents the days on which the carrier does
	 * not accept the package for transit.
	 ------------------------------------------------------------*/
	public YFS_Calendar getDynamicTransitCalendar() {
		// Same lazy build as the delivery calendar, but with TRANSFER periods; this is the
		// calendar used to count transit hours.
		if (_oDynamicTransitCalendar == null && getCarrier_Service_ScheduleList().size() > 0) {
			cat.beginTimer("generateDynamicTransitCalendar");
			
			YFS_Calendar oCalendar = YFS_Calendar.newInstance(getDBContext());
			oCalendar.setCalendar_Key(getCarrier_Service_Key());
			oCalendar.setOrganization_Code("DEFAULT");
			
			createEffectivePeriodsForType(oCalendar, "TRANSFER");
			
			_oDynamicTransitCalendar = oCalendar;

			cat.endTimer("generateDynamicTransitCalendar");
		}
		
		return _oDynamicTransitCalendar;
	}
	/**
	 * Cached transit calendar; stays null until a call finds schedules.
	 */
	YFS_Calendar _oDynamicTransitCalendar = null;
	
	/**------------------------------------------------------------------
	 * Utility routine to create the effective periods for a particular
	 * calendar type.
	 -------------------------------------------------------------------*/
	private void createEffectivePeriodsForType(YFS_Calendar oCalendar, String type) {
		cat.beginTimer("createEffectivePeriodsForType");
		
		List listDows = getCarrier_Service_ScheduleList();
		// Sorting first lets the loop find gaps by comparing each schedule's start with the
		// previous schedule's end; the order comes from the schedules' own compareTo.
		Collections.sort(listDows);
		
		YDate oPrevToDate = YDate.getLowDate();
		for (Iterator iter = getCarrier_Service_ScheduleList().iterator(); iter.hasNext(); ) {
			YFS_Carrier_Service_Dow oDow = (YFS_Carrier_Service_Dow) iter.next();
			
			// A schedule with no start date is treated as starting at the low date, so no filler
			// period is created before it.
			YDate oFrom = (oDow.getEffective_From_Date() != null) ? oDow.getEffective_From_Date() : YDate.getLowDate();
			
			// Fill any gap between consecutive schedules with a default period
			if (YFCDateUtils.diffDays(oPrevToDate, oFrom) > 1) {
				// Example: the previous schedule ends on day 10 and the next starts on day 15;
				// diffDays is 5, so a default period covers days 11 to 14. A start on day 11 gives
				// diffDays 1 and no filler, because the ranges touch.
				createEffectivePeriodForDates(type, oCalendar, YDate.newDate(oPrevToDate, 1), YDate.newDate(oFrom, -1));
			}
			
			// The schedule appends its own period of the requested type to the calendar.
			oDow.generateAndAppendCalendarEffectivePeriod(type, oCalendar);
			
			// Kept for the gap check on the next schedule.
			oPrevToDate = oDow.getEffective_To_Date();
		}
		
		// After the last schedule a default period runs from the day after its end to the high
		// date; when that end date is null, no trailing period is added.
		if (oPrevToDate != null) {
			createEffectivePeriodForDates(type, oCalendar, YDate.newDate(oPrevToDate, 1), YDate.getHighDate());
		}
		
		cat.endTimer("createEffectivePeriodsForType");
	}
	/**
	 * Builds a filler schedule with only its date range set, generates its period of the given
	 * type, and also adds the returned period to the calendar explicitly.
	 */
	private void createEffectivePeriodForDates(String type, YFS_Calendar oCalendar, YDate fromDate, YDate toDate) {
		YFS_Carrier_Service_Dow oDow = YFS_Carrier_Service_Dow.newInstance(getDBContext());
		oDow.setEffective_From_Date(fromDate);
		oDow.setEffective_To_Date(toDate);
		
		YFS_Calendar_Shift_Eff_Perd oPeriod = oDow.generateAndAppendCalendarEffectivePeriod(type, oCalendar);
		oCalendar.addEffectivePeriod(oPeriod);
	}
	
	/**-----------------------------------------------------------------------------------
	 * Caching delivery calculation includes a lot of overhead that we
	 * don't want to run multiple times.
	 -----------------------------------------------------------------------------------*/
	private Map<String, YTimestamp> mapNextAvailableTSFromCarrierService = new YSCLeastRecentlyUsedMap();

	/**-----------------------------------------------------------------------------------
	 * Get the next available time stamp from the carrier service
	 -----------------------------------------------------------------------------------*/
	public YTimestamp getNextAvailableTSFromCarrierService(YFSContext oEnv, YCPAddressData oData, YTimestamp shipTS, double dTransitTimeHours) {
		cat.beginTimer("getNextAvailableTSFromCarrierService");
		StringBuilder sbKey = generateKey(oData, dTransitTimeHours, shipTS);
		String sKey = sbKey.toString();
		// A hit returns the timestamp object stored earlier; the map belongs to this instance, so
		// results are shared only among calls on this carrier service object.
		if (mapNextAvailableTSFromCarrierService.containsKey(sKey)) {
			cat.endTimer("getNextAvailableTSFromCarrierService");
			return mapNextAvailableTSFromCarrierService.get(sKey);
		}
		YTimestamp returnTS = shipTS;
		// Pickup at the ship node only applies when a ship node is given
		if (!YFCCommon.isVoid(oData.getShipNode())) {
			YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, oData.getShipNode());
			// The pickup schedule is looked up by the carrier service code in the address data and
			// the ship date.
			YFS_Node_Service_Pickup_Dow oPickup = oNode.getPickupScheduleForCarrierService(oData.getCarrier_Service_Code(), returnTS.getYDate());
			if (oPickup != null) {
				// Moves the time forward to the node's next pickup time; with no pickup schedule,
				// the ship time is used as is.
				returnTS = YSCEffectivePeriodHelper.getNextTS(oPickup, "", returnTS, true);
			}
		}

		// Both calendars are built here on first use; either may be null when the service has no
		// schedules.
		YFS_Calendar oDeliveryCalendar = getDynamicDeliveryCalendar();
		YFS_Calendar oTransitCalendar = getDynamicTransitCalendar();
		if (oTransitCalendar != null) {
			YTimestamp tsInitial = returnTS;
			// Adds the transit time counting only working hours of the transit calendar.
			returnTS = oTransitCalendar.getTSAddingBusinessHours(returnTS, dTransitTimeHours, false);
			
			if (getMax_Nontransit_Days() != null) {
				int iNoOfWorkingDays = oTransitCalendar.getNoOfWorkingDaysElapsed(tsInitial, returnTS);
				// Non-working days are the calendar days spanned minus the working days elapsed;
				// for example, 3 days spanned with 1 working day gives 2, which exceeds a maximum
				// of 1 and triggers the restart below.
				int iNoOfNonworkingDays = YFCDateUtils.diffDays(tsInitial, returnTS) - iNoOfWorkingDays;
				if (cat.isDebugEnabled()) {
					cat.debug("MaxNonTransitNext: Initial|return = " + tsInitial + "|" + returnTS);
					cat.debug("MaxNonTransitNext: DiffDays|NoNonworkingDays|MaxNontransitDays = " 
							+ YFCDateUtils.diffDays(tsInitial, returnTS) + "|" + iNoOfNonworkingDays + "|" + getMax_Nontransit_Days());
				}
				
				if (iNoOfNonworkingDays > getMax_Nontransit_Days().intValue()) {
					cat.debug("MaxNonTransitNext: Nonworking Days exceeds MaxNontransitDays.");
					// Steps back one day (86400 seconds) so the loop's first pass tests the
					// original start day. The loop advances a day at a time and stops at the first
					// candidate for which getNextWorkingTS lands on a later day. Example: start
					// Thursday, Friday working, weekend closed: Thursday and Friday resolve to the
					// same day, Saturday resolves to Monday, so transit restarts from Monday's
					// working time.
					returnTS = YTimestamp.newTimestamp(tsInitial, -86400);
					do {
						tsInitial = YTimestamp.newTimestamp(returnTS, 86400);
						returnTS = oTransitCalendar.getNextWorkingTS(tsInitial, false);
					} while (YFCDateUtils.diffDays(tsInitial, returnTS) == 0);

					tsInitial = returnTS;
					// Transit hours are added again from the new start; the non-working-day limit
					// is not checked a second time.
					returnTS = oTransitCalendar.getTSAddingBusinessHours(returnTS, dTransitTimeHours, false);
					
					cat.debug("MaxNonTransitNext: New Dates Initial|return = " + tsInitial + "|" + returnTS);
				}
			}	
		} else {
			// Without a transit calendar hours are added as clock time; the int cast applies
			// before the multiply, so 2.5 hours becomes 2 and adds 7200 seconds.
			returnTS = YTimestamp.newTimestamp(returnTS, (int)dTransitTimeHours * 3600);
		}
		if (oDeliveryCalendar != null) {
			// The arrival moves forward to the next time the carrier delivers.
			returnTS = oDeliveryCalendar.getNextWorkingTS(returnTS, false);
		}

		// Stored under the key built from the original ship time, not the adjusted one.
		mapNextAvailableTSFromCarrierService.put(sKey, returnTS);
		if (cat.isDebugEnabled()) {
			cat.debug("Inserted into cache: " + sKey + "=" + mapNextAvailableTSFromCarrierService.get(sKey).getString());
		}

		cat.endTimer("getNextAvailableTSFromCarrierService");

		return returnTS;
	}

	/**-----------------------------------------------------------------------------------
	 * Get the last available time stamp from the carrier service
	 -----------------------------------------------------------------------------------*/
	private Map<String, YTimestamp> mapPrevAvailableTSFromCarrierService = new YSCLeastRecentlyUsedMap();
	
	/**
	 * Unlike the forward method, no ship-node pickup schedule is applied, and the calendars are
	 * used in reverse order: delivery first, then transit.
	 */
	public YTimestamp getPrevAvailableTSFromCarrierService(YFSContext oEnv, YCPAddressData oData, YTimestamp deliveryTS, double dTransitTimeHours) {
		cat.beginTimer("getPrevAvailableTSFromCarrierService");
		StringBuilder sbKey = generateKey(oData, dTransitTimeHours, deliveryTS);
		String sKey = sbKey.toString();
		if (mapPrevAvailableTSFromCarrierService.containsKey(sKey)) {
			cat.endTimer("getPrevAvailableTSFromCarrierService");
			return mapPrevAvailableTSFromCarrierService.get(sKey);
		}
		YTimestamp returnTS = deliveryTS;

		YFS_Calendar oDeliveryCalendar = getDynamicDeliveryCalendar();
		YFS_Calendar oTransitCalendar = getDynamicTransitCalendar();

		// Get previous available delivery calendar date
		if (oDeliveryCalendar != null) 
			returnTS = oDeliveryCalendar.getPrevWorkingTS(returnTS, false);

		// Set transit end time to late in the day
		if (YFCDateUtils.LT(returnTS, deliveryTS, false)) {
			// When the delivery moves back to an earlier working time, transit must end by the
			// last second of that day: the start of the next day minus one second. Example:
			// delivery wanted on a closed Saturday whose previous working time is on Friday gives
			// a transit end at Friday 23:59:59; otherwise the original delivery time is kept.
			returnTS = YDate.newDate(returnTS.getYDate(), 1).getYTimestamp();
			returnTS = YTimestamp.newTimestamp(returnTS, -1);
		}
		else returnTS = deliveryTS;

		// Adjust last time to the correct hours prior to delivery
		if (oTransitCalendar != null) {
			YTimestamp tsInitial = returnTS;
			// Subtracts the transit time counting only working hours of the transit calendar.
			returnTS = oTransitCalendar.getTSSubtractingBusinessHours(returnTS, dTransitTimeHours);
			
			if (getMax_Nontransit_Days() != null) {
				int iNoOfWorkingDays = oTransitCalendar.getNoOfWorkingDaysElapsed(returnTS, tsInitial);
				// Same non-working-day count as the forward path, with the range running from the
				// computed start to the end.
				int iNoOfNonworkingDays = YFCDateUtils.diffDays(returnTS, tsInitial) - iNoOfWorkingDays;
				if (cat.isDebugEnabled()) {
					cat.debug("MaxNonTransitPrev: Initial|return = " + tsInitial + "|" + returnTS);
					cat.debug("MaxNonTransitPrev: DiffDays|NoNonworkingDays|MaxNontransitDays = " 
							+ YFCDateUtils.diffDays(returnTS, tsInitial) + "|" + iNoOfNonworkingDays + "|" + getMax_Nontransit_Days());
				}
				
				if (iNoOfNonworkingDays > getMax_Nontransit_Days().intValue()) {
					cat.debug("MaxNonTransitPrev: Nonworking Days exceeds MaxNontransitDays.");
					// Mirror of the forward search: one day ahead so the first pass tests the
					// original end day, then back one day at a time until getPrevWorkingTS lands
					// on an earlier day, after which transit hours are subtracted again from that
					// point.
					returnTS = YTimestamp.newTimestamp(tsInitial, 86400);
					do {
						tsInitial = YTimestamp.newTimestamp(returnTS, -86400);
						returnTS = oTransitCalendar.getPrevWorkingTS(tsInitial, false);
					} while (YFCDateUtils.diffDays(tsInitial, returnTS) == 0);

					tsInitial = returnTS;
					returnTS = oTransitCalendar.getTSSubtractingBusinessHours(returnTS, dTransitTimeHours);
					
					cat.debug("MaxNonTransitPrev: New Dates Initial|return = " + tsInitial + "|" + returnTS);
				}
			}	
		} else {
			// Clock-time subtraction with the same truncation of fractional hours as the forward
			// path.
			returnTS = YTimestamp.newTimestamp(returnTS, -1 * (int)dTransitTimeHours * 3600);
		}

		mapPrevAvailableTSFromCarrierService.put(sKey, returnTS);
		if (cat.isDebugEnabled()) {
			cat.debug("Inserted into cache: " + sKey + "=" + mapPrevAvailableTSFromCarrierService.get(sKey).getString());
		}

		cat.endTimer("getPrevAvailableTSFromCarrierService");

		// Returns the value just stored, the same object as returnTS.
		return mapPrevAvailableTSFromCarrierService.get(sKey);
	}

    /**
     * Builds the cache key from the timestamp and transit hours, then, when address data is
     * present, best-path line ids, hop names, ship-from, carrier service code and ship-to. Blank
     * parts are written as a space so each section keeps the same number of colons. Example with
     * line ids 1 and 2, hops A and B, node N, service S, no receiving node or ship-to person key,
     * zip 12345, country US and 24 hours: "<ts>:24.0:Lines[1;2;]:Hops[A,B,]:N:S:12345:US".
     */
    private StringBuilder generateKey(YCPAddressData oAddressData, double dTransitTimeHours, YTimestamp shipTS) {
        StringBuilder sb = new StringBuilder();

        // Timestamp, and transit time
        sb.append(shipTS.getString());
        sb.append(':');
        sb.append(dTransitTimeHours);
        sb.append(':');

        // Something is wrong if we shipping from nowhere!
        if (oAddressData == null) return sb;

        // Best Path Lines
        sb.append("Lines[");
        // Each line id ends with ';' and each hop below with ',', so different lists give
        // different text.
        for (YSCBestPathLine oLine : oAddressData.getBestPathLines()) {
            sb.append(oLine.getLineId()).append(';');
        }
        sb.append("]:");

        // Best Path hops
        sb.append("Hops[");
        for (String sHop : oAddressData.getBestPath()) {
            sb.append(sHop).append(',');
        }
        sb.append("]:");


        if (oAddressData != null) {
            // Ship From: Ship Node or Free Form Address
            if (!YFCCommon.isVoid(oAddressData.getShipNode())) {
            	// The ship node takes precedence over the ship-from address's person key.
            	sb.append(oAddressData.getShipNode());
            } else if (oAddressData.getShipFromAddress() != null && oAddressData.getShipFromAddress().getPerson_Info_Key() != null) {
                sb.append(oAddressData.getShipFromAddress().getPerson_Info_Key());
            } else {
            	sb.append(' ');
            }
            sb.append(':');

            // Ship Via Carrier or Carrier Service
            if (!YFCCommon.isVoid(oAddressData.getCarrier_Service_Code())) {
            	sb.append(oAddressData.getCarrier_Service_Code());
            } else {
            	sb.append(' ');
            }
            sb.append(':');

            // Ship to: Receiving node or free form address
            if (!YFCCommon.isVoid(oAddressData.getRecvNode())) {
            	// A receiving node or ship-to person key is followed by ": " so it fills the same
            	// two fields as zip and country.
            	sb.append(oAddressData.getRecvNode());
            	sb.append(':');
            	sb.append(' ');
            } else if (oAddressData.getShipToAddress() != null) {
                if (!YFCCommon.isVoid(oAddressData.getShipToAddress().getPerson_Info_Key())) {	
                	sb.append(oAddressData.getShipToAddress().getPerson_Info_Key());
                	sb.append(':');
                	sb.append(' ');
                } else {
	                if (!YFCCommon.isVoid(oAddressData.getShipToAddress().getZip_Code())) {
	                	sb.append(oAddressData.getShipToAddress().getZip_Code());
	                } else {
	                	sb.append(' ');
	                }
	                sb.append(':');
	                if (!YFCCommon.isVoid(oAddressData.getShipToAddress().getCountry())) {
	                	sb.append(oAddressData.getShipToAddress().getCountry());
	                } else {
	                	sb.append(' ');
	                }
                }
            } else {
            	sb.append(' ');
            	sb.append(':');
            	sb.append(' ');
            }
        }
        return sb;
    }
}
