/*
 * Abstract node notification entity whose subclasses must return a dynamic YFS_Calendar and say
 * whether the regular level of service applies.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Node_NotificationBase;

public abstract class YFS_Node_Notification extends YFS_Node_NotificationBase {

    public abstract YFS_Calendar getDynamicCalendar();

    public abstract boolean isRegularLevelOfService();
}
