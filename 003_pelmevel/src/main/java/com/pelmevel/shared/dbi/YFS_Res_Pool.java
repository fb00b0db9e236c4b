/*
 * Declares the abstract operations a pool subclass must supply. They build per-day slot maps over
 * a date range, resolve slots and slot groups by time, and map capacity units of measure to
 * consumption and consumption-detail XML names. They also report settings such as the time zone,
 * slot spanning, concurrency limits and the purpose of the pool. All members are abstract, so
 * every rule lives in subclasses. The raw Map and List returns carry no element types, so callers
 * rely on subclass conventions for their contents and must cast.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class YFS_Res_Pool extends com.pelmevel.shared.dbclasses.YFS_Res_PoolBase
{

    /**
     * Takes the end date before the start date, as both getDaySlotMap overloads do. The three
     * flags choose whether capacity, appointment counts and overrides enter the map.
     */
    public abstract Map getDayAppointableSlotMap(YDate endDateInput, YDate startDateInput, boolean isIncludeCapacity,
            boolean considerAppointmentCounts, boolean considerOverrides);

    public abstract Map getDaySlotMap(YDate endDateInput, YDate startDateInput, boolean isIncludeCapacity,
            boolean considerAppointmentCounts, boolean considerOverrides);

    /**
     * Same as the overload above, but for one given service resource, with the same end-then-start
     * order.
     */
    public abstract Map getDaySlotMap(YFS_Service_Resource serviceResourceInput, YDate endDateInput,
            YDate startDateInput, boolean isIncludeCapacity, boolean considerAppointmentCounts,
            boolean considerOverrides);
    
    public abstract String getService_Slot_Group_Key();
    
    public abstract YFS_Service_Slot_Group getServiceSlotGroup();
    
    /**
     * Unlike the day-slot methods, this takes the start date before the end date. Both are YDate,
     * so swapped arguments still compile and simply give an inverted range.
     */
    public abstract Map getExternalCapacityAndCreateDaySlotMap(YFSContext ctx, YDate startDate,YDate endDate, Collection skillKeys, boolean considerOverrides, String slotGrpKey, String resPoolKey);

    public abstract String getTimezone();    

    public abstract YFS_Service_Slot getServiceSlot(YFSContext ctx, YTime startTime, YTime endTime);

    public abstract List getCollectionOfSkillKeys();

    public abstract boolean isCapacityMaintainAtResourceLevel();
    
    public abstract boolean hasTimeBasedCapacityUom();
    
    public abstract boolean restrictMaxConcurrentAppt();
    
    public abstract int getMaxNumOfConcurrentAppt(YDate date, YTime startTime, YTime endTime, Map apptCntMap);
    
    /**
     * Returns nothing, so results can reach the caller only through the two sets passed in or
     * through object state.
     */
    public abstract void getUniqueDOWCapTimes   (Set uniqueDOWCapStartTimes, Set uniqueDOWCapEndTimes);
    
    public abstract void propagateConsumptionAndAvailability(YDate date, YDate endDate, Map yfsConsmptnMap, YFS_Service_Resource serviceResourceIn);
    
    public abstract YFS_Capacity_Uom_Type getCapacityAndUOMTypeMappingRecord();
    
    public abstract String getCapConsmptnXMLNameForUOM(String uoIn);
    
    public abstract String getConsmptnDtlXMLNameForUOMType(String uoTypeIn);
    
    public abstract List getConsmptnDtlCapacityXMLNames();

    public abstract List getCapConsmptnCapacityXMLNames();

    public abstract boolean isLimitedByDimension(String dimension);

    public abstract List getCapacityUOMList();
    
    public abstract  String getUOMForConsmptnDtlXMLName(String xmlName);
    
    public abstract List getAssignedServiceResourceList( YDate date, YDate endDate);
    
    public abstract Map getResourceLevelDaySlotMap(YDate date, YDate endDate, boolean considerOverrides);
    
    public abstract String  getCapConsXMLNameForConsDtlXMLName(String consmptnDtlXMLName);
    
    public abstract List    getResourceAssignmentList(YFS_Service_Resource serviceResourceIn, YDate startDate, YDate endDate);
    
    public abstract String  getConsmptnDtlXMLNameForUOM(String rpUpdatedUOM);
    
    public abstract  String getResPoolUOMForUOM(String uomIn);
    
    /**
     * The getter and the setter below share this name and differ only by the boolean parameter.
     */
    public abstract boolean transactInWorkDay();
    
    public abstract void transactInWorkDay(boolean aFlag);
    
    public abstract String getCapacityUOMType(String aUOMName);

    public abstract boolean isLimitedByUOMType(String capacityUOMTypeIn);
    
    public abstract boolean isSlotSpanningAllowed();
    
    /**
     * Void like propagateConsumptionAndAvailability, so any adjustment shows up in adjustedCapMap,
     * consmptnDtls or object state rather than as a return value.
     */
    public abstract void compensateForConsumptionDetailsInMap(YFS_Res_Pool_Consmptn_Dtls consmptnDtls, Map adjustedCapMap, String capUOMName);
    
    public abstract boolean isPurposeForInventory();
    
    public abstract boolean isEqual(YFS_Res_Pool aResPool);
    
    public abstract List<String> getResourcePoolAttributeValuesList(String attributeName);
    
}
