/*
 * Abstract service resource that reports working days, builds per-day capacity maps over a date
 * range, and finds the resource pools and assignments tied to it in a range. Most range methods
 * take the end date before the start. The exceptions are the two whose YFS_Res_Pool argument comes
 * first; those take start before end.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YDate;

import java.util.List;
import java.util.Map;

public abstract class YFS_Service_Resource extends
        com.pelmevel.shared.dbclasses.YFS_Service_ResourceBase {


    public abstract boolean isWorkingDay(YDate aDay);

    public abstract Map getDayCapacityMapForRP(YDate anEndDateInput,
            YDate aStartDateInput, List aDayPeriodCalList, boolean considerDayCal,
            YFS_Res_Pool aResPool, boolean considerOverrides);

    public abstract Map getDayCapacityMap(YDate anEndDateInput,
            YDate aStartDate, Map consmptnMapForCapacityBreakRule);

    public abstract YFS_Res_Pool getAssignedToResourcePool (YDate anEndDateInput, 
                                    YDate aStartDateInput);
    
    public abstract List getAssignedToResourcePoolList (YDate anEndDateInput, 
                                    YDate aStartDateInput);

    public abstract boolean hasAnyConsumptions();

    /**
     * The parameter named serviceResourceIn is a YFS_Res_Pool, not a service resource; the same
     * holds in the next method.
     */
    public abstract List getResourceAssignmentsForResourcePool(
            YFS_Res_Pool serviceResourceIn, YDate startDate, YDate endDate);

    public abstract boolean doesConsumptionExistForResourcePool(
            YFS_Res_Pool serviceResourceIn, YDate startDate, YDate endDate);

    public abstract List getListOfAssignmentsInDateRange (YDate anEndDateInput, YDate aStartDate);
    
    /**
     * Returns nothing, so its output goes only through adjCapacityMap or object state.
     */
    public abstract void calculateAdjacentCapacitiesSingleDate(Map adjCapacityMap, String capacityToSearchInDB);


}
