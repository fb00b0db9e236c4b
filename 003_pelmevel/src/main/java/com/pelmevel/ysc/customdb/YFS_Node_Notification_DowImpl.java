/*
 * Guards each day-of-week notification schedule before it is inserted or updated. validateEntity
 * requires a notification time and at least one weekday flag equal to "Y", and it throws a
 * YFCException before the parent write runs.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Node_Notification_Dow;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Node_Notification_DowImpl extends YFS_Node_Notification_Dow {

    @Override
    public void insertNoKeyGen() {
        this.validateEntity();
        super.insertNoKeyGen();
    }

    @Override
    public void update() {
        this.validateEntity();
        super.update();
    }

    private void validateEntity() {
        if (YFCCommon.isVoid(getNotification_Time())) {
            YFCException ex = new YFCException("YFS10364");
            
            ex.setAttribute("NodeNotificationDowKey",getNode_Notification_Dow_Key());
            ex.setAttribute("NodeNotificationKey",getNode_Notification_Key());
            // The null guard puts an empty string in the attribute instead of calling toString on
            // null.
            ex.setAttribute("NotificationTime",getNotification_Time() == null ? "" : getNotification_Time().toString());
            throw ex;
        }
        // Only the exact value "Y" counts. Null, "N" or any other value fails, and the exception
        // is thrown only when all seven flags fail.
        if (!YFCCommon.equals(getSunday_Valid(), "Y")
                && !YFCCommon.equals(getMonday_Valid(), "Y")
                && !YFCCommon.equals(getTuesday_Valid(), "Y")
                && !YFCCommon.equals(getWednesday_Valid(), "Y")
                && !YFCCommon.equals(getThursday_Valid(), "Y")
                && !YFCCommon.equals(getFriday_Valid(), "Y")
                && !YFCCommon.equals(getSaturday_Valid(), "Y")) {
            YFCException ex = new YFCException("YSC82_0006");
            
            ex.setAttribute("NodeNotificationDowKey",getNode_Notification_Dow_Key());
            ex.setAttribute("NodeNotificationKey", getNode_Notification_Key());
            // The notification time cannot be void here, because the first check would already
            // have thrown.
            ex.setAttribute("NotificationTime", getNotification_Time().getString());

            throw ex;
        }
    }
}
