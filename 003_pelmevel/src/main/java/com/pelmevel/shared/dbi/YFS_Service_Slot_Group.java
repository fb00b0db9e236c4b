/*
 * Abstract group of service slots. It lists slots by level or at the leaf level and fetches its
 * slot list from the database. It finds a slot by start and end time, or the best leaf by start
 * time alone, in the RP time zone, and checks for overlapping slots.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTime;

import java.util.List;

public abstract class YFS_Service_Slot_Group extends com.pelmevel.shared.dbclasses.YFS_Service_Slot_GroupBase
{

    public abstract List getSlotsAtLevel(int level);

    public abstract List getLeafLevelSlotList();

    public abstract boolean hasOverlappingSlots(boolean throwException);
    
    public abstract List getServiceSlotListFromDB();
    
    public abstract YFS_Service_Slot getServiceSlot(YTime startTimeInRPTZ, YTime endTimeInRPTZ);
    
    public abstract boolean isHierarchalSlotGroup();
    
    public abstract YFS_Service_Slot getBestMatchingLeafServiceSlot(YTime startTimeInRPTZ);
}
