/*
 * Extends a generated carrier-service schedule record so that each schedule can be turned, per
 * type "DELIVERY" or "TRANSFER", into an in-memory calendar. Each calendar has one effective
 * period and two shifts; the schedule's per-day flags decide which days are valid, and date
 * overrides loaded for the carrier service within the schedule's effective range become day
 * exceptions. getDynamicCalendar builds each calendar lazily and caches it per type in two maps.
 * The override list is cached too, and is queried again whenever either effective date reports a
 * change. getXML reports whether overrides exist and can nest them, and insertNoKeyGen and update
 * both validate the date range and overlaps before writing.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Carrier_Service_OverrideDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Day_Excp;
import com.pelmevel.shared.dbi.YFS_Calendar_Excp_Shift;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.shared.dbi.YFS_Carrier_Service_Dow;
import com.pelmevel.shared.dbi.YFS_Carrier_Service_Override;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Carrier_Service_DowImpl extends YFS_Carrier_Service_Dow {
    private static YFCLogCategory _cat = YFCLogCategory.instance(YFS_Carrier_Service_DowImpl.class);
    
    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        
        /*
         * Overridden to add the HasDateOverrides flag and the override list,
         * which are not part of the generated XML.
         */
        YFCElement elemReturn = super.getXML(doc, template, elementName);
        
        // A null template, or one with no attributes, means every attribute is wanted, so the flag
        // is written then as well as when the template names it; computing it queries the
        // overrides if none are cached.
        boolean bIncludeAll = (template == null) ? true : (template.getAttributes().size() == 0);
        if (bIncludeAll || template.hasAttribute("HasDateOverrides")) {
            elemReturn.setAttribute("HasDateOverrides", (getOverrideList().size() > 0) ? "Y" : "N");
        }

        
        /*
         * Handle the special Override children in an XML tree
         */
        String sOverrideListName = YFS_Carrier_Service_OverrideDBHome.getInstance().getListXMLName();	
        // Unlike the flag above, the nested list is never written for a null template; it needs a
        // template child element carrying the override home's list XML name.
        if(template != null && template.getChildElement(sOverrideListName) != null) {        
        	YFCElement elemOverrideList = elemReturn.createChild(sOverrideListName);
            YSCEffectivePeriodHelper.appendOverrideListXML(getOverrideList(), elemOverrideList, 
                    template.getChildElement(sOverrideListName), "CarrierServiceOverride");
        }
        return elemReturn;
    }

    
    /**
     * Cached result of loadOverrideList, null until first requested; it holds
     * YFS_Carrier_Service_Override rows, cast as such in createExceptions.
     */
    private List _OverrideList = null;
    
    /**
     * Filters by carrier service key and bounds OVERRIDE_DATE inclusively by each effective date
     * only when that date is set, so an unset end leaves that side open. Integer.MAX_VALUE as the
     * row limit means no practical cap.
     */
    private void loadOverrideList() {
        PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendWHERE().appendString("CARRIER_SERVICE_KEY", "=", getCarrier_Service_Key());
        if(!YFCCommon.isVoid(getEffective_From_Date()))
            oPLT.appendAND().appendYDate("OVERRIDE_DATE", ">=", getEffective_From_Date());
        if(!YFCCommon.isVoid(getEffective_To_Date()))
            oPLT.appendAND().appendYDate("OVERRIDE_DATE", "<=", getEffective_To_Date());
        _OverrideList = YFS_Carrier_Service_OverrideDBHome.getInstance().listWithWhere(getDBContext(), oPLT, Integer.MAX_VALUE);
    }
    
    
    /**
     * The condition is checked on every call, so while either effective date reports a change,
     * each call queries again; this keeps the overrides inside the current range.
     */
    private List getOverrideList() {
        if (_OverrideList == null || 
                hasAttributeChanged("", "EffectiveFromDate") || hasAttributeChanged("", "EffectiveToDate")) {
            loadOverrideList();
        }
        
        return _OverrideList;
    }
    
    /**
     * Runs the build first and caches only afterwards, so an unsupported type throws before either
     * map is written and a later call will try again.
     */
    private void generateDynamicCalendar(String sType) {
        _cat.beginTimer("generateDynamicCalendar");
        YFS_Calendar oCalendar = YFS_Calendar.newInstance(getDBContext());
        oCalendar.setCalendar_Key(getCarrier_Service_Dow_Key());
        oCalendar.setOrganization_Code("DEFAULT");
        
        generateAndAppendCalendarEffectivePeriod(sType, oCalendar);
        // The loaded flag and the calendar are stored together; getDynamicCalendar checks the flag
        // and returns the calendar entry.
        _mapHasCalendarsLoaded.put(sType, new Boolean(true));
        _mapCalendars.put(sType, oCalendar);
        _cat.endTimer("generateDynamicCalendar");
    }

    /**
     * The period reuses this record's primary key and spans the effective dates, with a null end
     * replaced by the low or high date so an open schedule covers all time. The first shift runs
     * from the low timestamp's time to an offset of 43200 from it, and the second starts at that
     * offset. For an unsupported type the exception is thrown after the period has already been
     * added to the calendar.
     */
    @Override
    public YFS_Calendar_Shift_Eff_Perd generateAndAppendCalendarEffectivePeriod(String sType, YFS_Calendar oCalendar) {
        YFS_Calendar_Shift_Eff_Perd oPeriod = YFS_Calendar_Shift_Eff_Perd.newInstance(getDBContext());
        oPeriod.setShift_Effective_Period_Key(getPrimaryKey());
        oCalendar.addEffectivePeriod(oPeriod);
        if(getEffective_From_Date() != null) {
            oPeriod.setEffective_From_Date(getEffective_From_Date());
        } else {
            oPeriod.setEffective_From_Date(YDate.getLowDate());
        }
        if(getEffective_To_Date() != null) {
            oPeriod.setEffective_To_Date(getEffective_To_Date());
        } else {
            oPeriod.setEffective_To_Date(YDate.getHighDate());
        }
        oPeriod.setCalendar(oCalendar);
        oCalendar.hasCalendarDayException(getDBContext().getDBDate().getYDate());

        YFS_Calendar_Shift oShift1 = YFS_Calendar_Shift.newInstance(getDBContext());
        YTime oStartTime = YTimestamp.getLowTimestamp().getYTime();
        YTime oEndTime = YTime.newTime(YTimestamp.getLowTimestamp().getYTime(), 43200);
        oShift1.setShift_Start_Time(oStartTime);
        oShift1.setShift_End_Time(oEndTime);
        oShift1.setShift_Key("SHIFT1");
        
        YFS_Calendar_Shift oShift2 = YFS_Calendar_Shift.newInstance(getDBContext());
        oStartTime = YTime.newTime(YTimestamp.getLowTimestamp().getYTime(), 43200);
        // For DELIVERY the second shift ends at an offset of -1 from the low time instead of at
        // the low time itself, as other types do.
        if(YFCCommon.equals(sType, "DELIVERY")) {
            oEndTime = YTime.newTime(YTimestamp.getLowTimestamp().getYTime(), -1);
        } else {
            oEndTime = YTimestamp.getLowTimestamp().getYTime();
        }
        oShift2.setShift_Start_Time(oStartTime);
        oShift2.setShift_End_Time(oEndTime);
        oShift2.setShift_Key("SHIFT2");
        
        // Shifts are linked back to the period and added in the order SHIFT1, SHIFT2;
        // createExceptions reads this list through getShiftList and makes one shift exception per
        // shift for every override.
        oShift1.setCalendar_Shift_Eff_Perd(oPeriod);
        oShift2.setCalendar_Shift_Eff_Perd(oPeriod);
        oPeriod.addShift(oShift1);
        oPeriod.addShift(oShift2);
        
        List listDayExceptions = new ArrayList();
        List listShiftExceptions = new ArrayList();
        
        if(YFCCommon.equals(sType, "DELIVERY")) {
            setDeliversOnDays(oShift1);
            setDeliversOnDays(oShift2);
            createExceptions(oCalendar, sType, oPeriod.getShiftList(), listDayExceptions, listShiftExceptions);
        } else if(YFCCommon.equals(sType, "TRANSFER")) {
            setTransfersOnDays(oShift1);
            setTransfersOnDays(oShift2);
            createExceptions(oCalendar, sType, oPeriod.getShiftList(), listDayExceptions, listShiftExceptions);
        } else {
            YFCException ex = new YFCException("Unsupported Type", sType + " is unsupported for YFS_Carrier_Service_Dow");
            throw ex;
        }

        // No child calendar shifts apply here
        processExceptionData(oCalendar, listDayExceptions, listShiftExceptions, null);
        return oPeriod;
    }

    /**
     * Passes null for child-calendar shifts, since this calendar is built without a child
     * calendar.
     */
    private void processExceptionData(YFS_Calendar calendar, List listExceptionDays, List listExceptionShifts, List listShiftsOfChildCalendar) {
        calendar.processExceptionData(listExceptionDays, listExceptionShifts, listShiftsOfChildCalendar);
    }

    /**
     * For each override, creates one day exception on the override date, keyed by the override
     * key. Its type is "1" when the override allows this type and "0" otherwise. One shift
     * exception is made per shift, so three overrides and two shifts give three day exceptions and
     * six shift exceptions. Every shift exception for one override carries the override's primary
     * key and is told apart by its shift key.
     */
    private void createExceptions(YFS_Calendar oCalendar, String sType, List listShifts, List listDayExceptions, List listShiftExceptions) {
        List listOverrides = getOverrideList();
        Iterator iter = listOverrides.iterator();
        while(iter.hasNext()) {
            YFS_Carrier_Service_Override oOverride = (YFS_Carrier_Service_Override)iter.next();
            YFS_Calendar_Day_Excp oExcp = YFS_Calendar_Day_Excp.newInstance(getDBContext());
            oExcp.setCalendar_Day_Excp_Key(oOverride.getCarrier_Service_Override_Key());
            oExcp.setCalendar_Key(oCalendar.getCalendar_Key());
            oExcp.setDate(oOverride.getOverride_Date());
            if(oOverride.canPerformEffectivePeriodType(sType)) {
                oExcp.setException_Type("1");
            } else {
                oExcp.setException_Type("0");
            }
            // The day exception is attached to the calendar here and also collected in
            // listDayExceptions, which is later handed to processExceptionData.
            oCalendar.addCalendarDayException(oExcp);
            oExcp.setCalendar(oCalendar);
            
            Iterator iterShifts = listShifts.iterator();
            while(iterShifts.hasNext()) {
                YFS_Calendar_Shift oShift = (YFS_Calendar_Shift)iterShifts.next();
                YFS_Calendar_Excp_Shift oExShift = YFS_Calendar_Excp_Shift.newInstance(getDBContext());
                oExShift.setCalendar_Excp_Shift_Key(oOverride.getPrimaryKey());
                oExShift.setCalendar_Day_Excp(oExcp);
                oExShift.setCalendar_Day_Excp_Key(oExcp.getCalendar_Day_Excp_Key());
                oExShift.setShift_Key(oShift.getShift_Key());
                oExShift.setCalendar_Shift(oShift);
                listShiftExceptions.add(oExShift);
            }
            listDayExceptions.add(oExcp);
        }
    }

    /**
     * True when at least one weekday delivery flag equals "Y"; null or any other value counts as
     * not set.
     */
    private boolean hasAnyDeliveryDays() {
        return
        YFCCommon.equals(getSunday_Deliver(), "Y") ||
        YFCCommon.equals(getMonday_Deliver(), "Y") ||
        YFCCommon.equals(getTuesday_Deliver(), "Y") ||
        YFCCommon.equals(getWednesday_Deliver(), "Y") ||
        YFCCommon.equals(getThursday_Deliver(), "Y") ||
        YFCCommon.equals(getFriday_Deliver(), "Y") ||
        YFCCommon.equals(getSaturday_Deliver(), "Y");
    }
    
    /**
     * Same rule as hasAnyDeliveryDays, applied to the transit flags used for TRANSFER.
     */
    private boolean hasAnyTransitDays() {
        return
        YFCCommon.equals(getSunday_Transit(), "Y") ||
        YFCCommon.equals(getMonday_Transit(), "Y") ||
        YFCCommon.equals(getTuesday_Transit(), "Y") ||
        YFCCommon.equals(getWednesday_Transit(), "Y") ||
        YFCCommon.equals(getThursday_Transit(), "Y") ||
        YFCCommon.equals(getFriday_Transit(), "Y") ||
        YFCCommon.equals(getSaturday_Transit(), "Y");
    }
    
    /**
     * When no day is flagged, every day becomes valid rather than none, so a schedule with no
     * delivery flags delivers daily. Otherwise the flags are copied as they are, including null.
     */
    private void setDeliversOnDays(YFS_Calendar_Shift oShift) {
        if(hasAnyDeliveryDays()) {
            oShift.setSunday_Valid(getSunday_Deliver());
            oShift.setMonday_Valid(getMonday_Deliver());
            oShift.setTuesday_Valid(getTuesday_Deliver());
            oShift.setWednesday_Valid(getWednesday_Deliver());
            oShift.setThursday_Valid(getThursday_Deliver());
            oShift.setFriday_Valid(getFriday_Deliver());
            oShift.setSaturday_Valid(getSaturday_Deliver());
        } else {
           oShift.setSunday_Valid("Y");
           oShift.setMonday_Valid("Y");
           oShift.setTuesday_Valid("Y");
           oShift.setWednesday_Valid("Y");
           oShift.setThursday_Valid("Y");
           oShift.setFriday_Valid("Y");
           oShift.setSaturday_Valid("Y");
        }
    }
    
    /**
     * Mirrors setDeliversOnDays but reads the transit flags: with none set to "Y" all seven days
     * are valid, otherwise each flag is copied unchanged.
     */
    private void setTransfersOnDays(YFS_Calendar_Shift oShift) {
        if(hasAnyTransitDays()) {
            oShift.setSunday_Valid(getSunday_Transit());
            oShift.setMonday_Valid(getMonday_Transit());
            oShift.setTuesday_Valid(getTuesday_Transit());
            oShift.setWednesday_Valid(getWednesday_Transit());
            oShift.setThursday_Valid(getThursday_Transit());
            oShift.setFriday_Valid(getFriday_Transit());
            oShift.setSaturday_Valid(getSaturday_Transit());
        }else {
           oShift.setSunday_Valid("Y");
           oShift.setMonday_Valid("Y");
           oShift.setTuesday_Valid("Y");
           oShift.setWednesday_Valid("Y");
           oShift.setThursday_Valid("Y");
           oShift.setFriday_Valid("Y");
           oShift.setSaturday_Valid("Y");
        }
    }
    
    /**
     * Per-type caches keyed by the type string. They are never cleared here, so a calendar already
     * built does not reflect later changes to this record's dates or overrides.
     */
    private Map _mapHasCalendarsLoaded = new HashMap();
    private Map _mapCalendars = new HashMap();
    
    /**
     * Builds a calendar on the first request for a type and returns the cached one after that.
     * This timer wraps generateDynamicCalendar, which starts its own timer under the same name.
     */
    @Override
    public YFS_Calendar getDynamicCalendar(String sType) {
        Boolean bHasGenerated = (Boolean)_mapHasCalendarsLoaded.get(sType);
        if (bHasGenerated == null || bHasGenerated.booleanValue() == false) {
            _cat.beginTimer("generateDynamicCalendar");
            generateDynamicCalendar(sType);
            _cat.endTimer("generateDynamicCalendar");
        }
        return (YFS_Calendar)_mapCalendars.get(sType);
    }
    
    /**
     * Validation runs first, so an invalid range or an overlap throws before the superclass writes
     * the row.
     */
    @Override
    public void insertNoKeyGen() {
        validate();
        super.insertNoKeyGen();
    }
    
    @Override
    public void update() {
        validate();
        super.update();
    }


    /**
     * The order check runs only when a to-date is set: YSC81_0001 is thrown when it is earlier
     * than the from-date. Then YSC81_0002 is thrown if the helper finds a schedule of the same
     * carrier service whose effective period overlaps this one. A missing from-date is reported as
     * an empty string in the first error and as a single space in the second.
     */
    private void validate() {
        if(getEffective_To_Date() != null) {
            if(YFCDateUtils.LT(getEffective_To_Date(), getEffective_From_Date(), false)) {
                YFCException eInvalidToDate = new YFCException("YSC81_0001"); // Error Code
                eInvalidToDate.setAttribute("CarrierServiceDowKey", getCarrier_Service_Dow_Key());
                eInvalidToDate.setAttribute("CarrierServiceKey", getCarrier_Service_Key());
                String sFromDate = (getEffective_From_Date() != null) ? getEffective_From_Date().toString() : "";
                eInvalidToDate.setAttribute("EffectiveFromDate", sFromDate);
                eInvalidToDate.setAttribute("EffectiveToDate", getEffective_To_Date().toString());
                throw eInvalidToDate;
            }
        }
        // Reject periods overlapping another schedule of the same carrier service
        YFS_Carrier_Service_Dow oOverlap = (YFS_Carrier_Service_Dow)
            YSCEffectivePeriodHelper.getOverlappingEffectivePeriod(
                getCarrier_Service().getCarrier_Service_ScheduleList(),  this);
        if(oOverlap != null) {
            YFCException oEx = new YFCException("YSC81_0002");
            oEx.setAttribute("CarrierServiceDowKey", getCarrier_Service_Dow_Key());
            oEx.setAttribute("CarrierServiceKey", getCarrier_Service_Key());
            String sFrom = (getEffective_From_Date() != null) ? getEffective_From_Date().toString() : " ";
            String sTo = (getEffective_To_Date() != null) ? getEffective_To_Date().toString() : " ";
            oEx.setAttribute("EffectiveFromDate", sFrom);
            oEx.setAttribute("EffectiveToDate", sTo);
            throw oEx;
        }
    }
 
    @Override
    public String toString() {
        // Prints the key and the effective range, and shows null for an open end.
        return "CarrierServiceDow(" + getCarrier_Service_Dow_Key() + ")" +
        	": " + getEffective_From_Date() + " - " + getEffective_To_Date();
    }
        
    /**
     * Orders by effective to-date: returns -1 only when this to-date is earlier than the other's,
     * and 1 in every other case, including equal dates.
     */
    public int compareTo(Object o) {
        YFS_Carrier_Service_Dow oOther = (YFS_Carrier_Service_Dow)o;
        
        if (YFCDateUtils.LT(getEffective_To_Date(), 
                oOther.getEffective_To_Date(), false))
        {
            return -1;
        } else {
            return 1;
        }

    }

}
