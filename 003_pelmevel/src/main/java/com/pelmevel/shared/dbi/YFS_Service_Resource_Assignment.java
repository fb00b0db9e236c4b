/*
 * Abstract resource assignment that declares a date-in-period test and a method that takes and
 * returns a raw list of dates.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YDate;

import java.util.List;

public abstract class YFS_Service_Resource_Assignment extends com.pelmevel.shared.dbclasses.YFS_Service_Resource_AssignmentBase
{
    public abstract boolean isDateInAssignmentPeriod(YDate aDate);
    
    public abstract List getDatesInRangeOfAssignment(List aListOfDates);
}
