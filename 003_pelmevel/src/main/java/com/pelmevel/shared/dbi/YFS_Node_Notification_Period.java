/*
 * Abstract notification period entity that adds the YSCEffectivePeriod contract to its base and a
 * lookup of its YFS_Node_Notification by enterprise code.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Node_Notification_PeriodBase;
import com.pelmevel.shared.ysc.util.YSCEffectivePeriod;

public abstract class YFS_Node_Notification_Period extends
        YFS_Node_Notification_PeriodBase implements YSCEffectivePeriod {

    public abstract YFS_Node_Notification getNodeNotification(String enterpriseCodeBaseClass);

}
