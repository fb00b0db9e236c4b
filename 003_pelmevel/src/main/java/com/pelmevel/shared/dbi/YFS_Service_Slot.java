/*
 * Abstract service slot in a hierarchy, with root and leaf tests and a raw list of leaves. It
 * checks whether it or any child slot falls in a time window or another slot, and reports a
 * cross-over flag and appointment usability.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTime;

import java.util.List;

public abstract class YFS_Service_Slot extends com.pelmevel.shared.dbclasses.YFS_Service_SlotBase
{

    public abstract List getLeaves();

    public abstract boolean isLeaf();     
    
    public abstract boolean isRoot();
    
    /**
     * Overloaded below with a slot argument instead of an RP time-zone window.
     */
    public abstract boolean isAnyChildSlotInPassedSlotTime(YTime startTimeInRPTZ, YTime endTimeInRPTZ);
    
    public abstract boolean isSlotInPassedSlotTime(YFS_Service_Slot aServiceSlot);
    
    public abstract boolean isAnyChildSlotInPassedSlotTime(YFS_Service_Slot aServiceSlot);
    
    public abstract boolean isCrossOver();
    
    public abstract boolean canUseForAppointment();
    
}
