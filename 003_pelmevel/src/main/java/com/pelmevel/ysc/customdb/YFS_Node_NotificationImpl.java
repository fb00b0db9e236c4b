/*
 * Adds checks and a derived calendar to a node notification record. Before insert and update,
 * validateEntity rejects a changed, non-blank level of service that is not among the
 * LEVEL_OF_SERVICE common codes. getDynamicCalendar builds a calendar on first request from the
 * notification's day-of-week schedules and caches it in two fields for later calls. toString and
 * isRegularLevelOfService report on the current field values.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Node_Notification;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Dow;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.Iterator;
import java.util.List;

public class YFS_Node_NotificationImpl extends YFS_Node_Notification {

    private static YFCLogCategory cat = YFCLogCategory
            .instance(YFS_Node_NotificationImpl.class);

    /**
     * Returns the parent's element unchanged; this override adds nothing to it.
     */
    @Override
    public YFCElement getXML(YFCDocument oDocument,
            YFCElement oTemplateNodeNotification, String sShipNode) {
        YFCElement oNodeNotificationXML = super.getXML(oDocument,
                oTemplateNodeNotification, sShipNode);
        return oNodeNotificationXML;
    }

    /**
     * Validation runs before the parent insert, so a bad level of service throws and nothing is
     * written.
     */
    @Override
    public void insertNoKeyGen() {
        this.validateEntity();
        super.insertNoKeyGen();
    }

    /**
     * Same order as insertNoKeyGen: an invalid level of service stops the update before the parent
     * runs.
     */
    @Override
    public void update() {
        this.validateEntity();
        super.update();
    }

    /**
     * Checks the level of service only when it changed and is not blank. Otherwise it accepts the
     * value as it is.
     */
    private void validateEntity() {

    	
        if (hasAttributeChanged("", "LevelOfService")
                && !YFCCommon.isVoid(getLevel_Of_Service())) {
            boolean bMatch = false;
            YFS_Common_Code oCommonCodeValue = null;
            // Scans the LEVEL_OF_SERVICE codes looked up under DEFAULT for an exact match. A null
            // or empty list leaves bMatch false, so any non-blank value then fails.
            List commonCodeList = YFSRuleManager.getCommonCodeList((YFSContext) getDBContext(), "LEVEL_OF_SERVICE",
                    "DEFAULT");
            if (commonCodeList != null && commonCodeList.size() > 0) {
                for (Iterator i = commonCodeList.iterator(); i.hasNext();) {
                    oCommonCodeValue = (YFS_Common_Code) i.next();
                    if (YFCCommon.equals(oCommonCodeValue.getCode_Value(),
                            getLevel_Of_Service())) {
                        bMatch = true;
                        break;
                    }
                }
            }
            if (!bMatch) {
                YFCException ex = new YFCException("YSC82_0005");
                
                ex.setAttribute("LevelOfService",getLevel_Of_Service());
                ex.setAttribute("NodeNotificationKey",getNode_Notification_Key());
                ex.setAttribute("NodeNotificationPeriodKey",getNode_Notification_Perd_Key());

                throw ex;
            }
        }
    }

    /**
     * Cached result of generateDynamicCalendar; null when there are no schedules.
     */
    private YFS_Calendar _NotificationCalendar = null;
    /**
     * Kept apart from the calendar so that a null result is also treated as built and is not
     * rebuilt.
     */
    private boolean _bHasGeneratedNotificationCalendar = false;

    private void generateDynamicCalendar() {
        // Set before the empty check so the no-schedule case is cached too.
        _bHasGeneratedNotificationCalendar = true;
        if (getNode_Notification_ScheduleList().size() == 0) {
            _NotificationCalendar = null;
            return;
        }

        _NotificationCalendar = YFS_Calendar.newInstance(this
                .getDBContext());
        // The calendar takes the notification key as its own key and the organization of the
        // notification period.
        _NotificationCalendar.setCalendar_Key(this.getNode_Notification_Key());
        _NotificationCalendar.setOrganization_Code(this
                .getNode_Notification_Period().getOrganization_Code());

        // Create effective date period
        YFS_Calendar_Shift_Eff_Perd oPeriod = YFS_Calendar_Shift_Eff_Perd
                .newInstance(this.getDBContext());
        // One period from the low date to the high date, so every shift applies on any date.
        oPeriod.setEffective_From_Date(YDate.getLowDate());
        oPeriod.setEffective_To_Date(YDate.getHighDate());
        oPeriod.setCalendar(_NotificationCalendar);
        _NotificationCalendar.addEffectivePeriod(oPeriod);

        _NotificationCalendar.hasCalendarDayException(this.getDBContext()
                .getDBDate().getYDate()); // The boolean return is ignored.

        YFS_Node_Notification_Dow oSchedule = null;
        YFS_Calendar_Shift oShift = null;
        for (Iterator iter = getNode_Notification_ScheduleList().iterator(); iter
                .hasNext();) {
            oSchedule = (YFS_Node_Notification_Dow) iter.next();
            oShift = YFS_Calendar_Shift
                    .newInstance(getDBContext());
            // Each schedule becomes a shift that ends exactly at the notification time, with the
            // start taken from newTime with an offset of -1.
            YTime oStartTime = YTime
                    .newTime(oSchedule.getNotification_Time(), -1);
            YTime oEndTime = oSchedule.getNotification_Time();
            oShift.setShift_Start_Time(oStartTime);
            oShift.setShift_End_Time(oEndTime);
            // The seven weekday flags are copied as they stand, so the shift runs on the same days
            // as the schedule.
            oShift.setSunday_Valid(oSchedule.getSunday_Valid());
            oShift.setMonday_Valid(oSchedule.getMonday_Valid());
            oShift.setTuesday_Valid(oSchedule.getTuesday_Valid());
            oShift.setWednesday_Valid(oSchedule.getWednesday_Valid());
            oShift.setThursday_Valid(oSchedule.getThursday_Valid());
            oShift.setFriday_Valid(oSchedule.getFriday_Valid());
            oShift.setSaturday_Valid(oSchedule.getSaturday_Valid());
            // The shift and the period are linked both ways: the shift points to the period and
            // the period lists the shift.
            oShift.setCalendar_Shift_Eff_Perd(oPeriod);
            oPeriod.addShift(oShift);
        }
    }

    /**
     * Builds the calendar only on the first call. Later calls return the cached object even if the
     * schedule list has changed.
     */
    @Override
    public YFS_Calendar getDynamicCalendar() {
        if (!_bHasGeneratedNotificationCalendar) {
            cat.beginTimer("generateDynamicCalendar");
            generateDynamicCalendar();
            cat.endTimer("generateDynamicCalendar");
        }
        return _NotificationCalendar;
    }

    @Override
    public String toString() {
        // Example: key K1, period P1, times 5, 10 and 30, and two schedules give
        // "NodeNotification(K1): P1: Min|Adv|Max|SchedulesSize 5|10|30|2".
        return "NodeNotification(" + getNode_Notification_Key() + "): "
                + getNode_Notification_Perd_Key() + ": Min|Adv|Max|SchedulesSize "
                + getMin_Notification_Time() + "|"
                + getAdvance_Notification_Time() + "|"
                + getMax_Notification_Time() + "|"
                + getNode_Notification_ScheduleList().size();
    }

    /**
     * A blank level of service counts as regular. Any non-blank value counts as non-regular.
     */
    @Override
    public boolean isRegularLevelOfService() {
        return YFCCommon.isVoid(getLevel_Of_Service());
    }

}
