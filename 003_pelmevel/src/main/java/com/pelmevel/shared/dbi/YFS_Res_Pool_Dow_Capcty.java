/*
 * Abstract day-of-week capacity record that gives, for a date, regular and supplemental capacity
 * as doubles and whether a capacity lock succeeded.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YDate;

public abstract class YFS_Res_Pool_Dow_Capcty extends
        com.pelmevel.shared.dbclasses.YFS_Res_Pool_Dow_CapctyBase {

    public abstract double getCapacityForDay(YDate aDate);

    public abstract double getSupplCapacityForDay(YDate aDate);
    
    public abstract boolean isLockCapacitySuccessful(YDate aDate);
}
