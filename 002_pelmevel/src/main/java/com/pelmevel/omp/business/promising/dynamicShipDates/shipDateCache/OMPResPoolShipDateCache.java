package com.pelmevel.omp.business.promising.dynamicShipDates.shipDateCache;

import com.pelmevel.shared.dbi.YFS_Calendar_Shift;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Service_Slot;
import com.pelmevel.shared.dbi.YFS_Service_Slot_Group;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.customdb.YFS_Calendar_ShiftImpl;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.util.YFCTimeZone;

import java.util.LinkedList;
import java.util.List;

/**
 * Ship-date cache built from a resource pool's service slots. Each slot becomes a shift that is
 * valid on every day of the week.
 */
public class OMPResPoolShipDateCache extends OMPShipDateCache
{
    List<YFS_Calendar_Shift> shifts = new LinkedList<YFS_Calendar_Shift>();
    
    @Override
    public List<YFS_Calendar_Shift> getShiftsForDOW(YFSContext ctx, YDate date)
    {
        // The same list is returned for every date, because the slots do not vary by weekday.
        return shifts;
    }
    
    /**
     * @param resPool resource pool whose service slots become the daily shifts
     * @param shipNodeTz time zone of the ship node
     */
    public OMPResPoolShipDateCache(YFS_Res_Pool resPool, YFCTimeZone shipNodeTz)
    {
        // The pool's capacity organization acts as the inventory organization, and the pool's node
        // acts as the ship node.
        super(resPool.getCapacity_Organization_Code(), resPool.getNode_Key());
        
        YFS_Service_Slot_Group slotGrp = resPool.getServiceSlotGroup(); 
        
        for (YFS_Service_Slot slot : slotGrp.getServiceSlotList())
        {
            YFS_Calendar_Shift shift = new YFS_Calendar_ShiftImpl();
            
            // service slots are maintained in their implementation time zones
            // but this calendar is used for ship dates
            // adjust to calendar's time zone
            shift.setShift_Start_Time(slot.getStart_Time());
            shift.setShift_End_Time(slot.getEnd_Time());
            
            // The adjustment is applied to the timestamps returned by the shift's getters. It
            // changes the stored times only if those getters return the stored objects.
            shipNodeTz.adjustFromTimeZone(shift.getShift_Start_Time().getYTimestamp());
            shipNodeTz.adjustFromTimeZone(shift.getShift_End_Time().getYTimestamp());
            
            shift.setMonday_Valid("Y");
            shift.setTuesday_Valid("Y");
            shift.setWednesday_Valid("Y");
            shift.setThursday_Valid("Y");
            shift.setFriday_Valid("Y");
            shift.setSaturday_Valid("Y");
            shift.setSunday_Valid("Y");

            shifts.add(shift);
        }      
    }

}
