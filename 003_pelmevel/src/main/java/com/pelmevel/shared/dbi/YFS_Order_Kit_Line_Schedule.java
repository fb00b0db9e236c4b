/*
 * Abstract entity type that adds no members to YFS_Order_Kit_Line_ScheduleBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_ScheduleBase;

public abstract class YFS_Order_Kit_Line_Schedule extends
        YFS_Order_Kit_Line_ScheduleBase {
}
