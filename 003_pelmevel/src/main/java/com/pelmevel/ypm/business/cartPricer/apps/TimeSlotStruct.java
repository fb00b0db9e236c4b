/*
 * Represents a time slot between two timestamps and supports overlap checks, intersection
 * (getOverlappingTimeSlot) and union (addSlot). A missing bound counts as open, and that openness
 * carries into the result of both operations. Equality and hashing go through a key built from
 * both bounds, so slots with the same bounds are equal whatever their flag. A single boolean backs
 * both the validity and the common-slot accessors.
 */
package com.pelmevel.ypm.business.cartPricer.apps;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;

public class TimeSlotStruct extends YFCObject {

    private YTimestamp startDate = null;
    private YTimestamp endDate = null;
    /**
     * Read by both isValid and isCommonSlot; true by default and cleared by the two-argument
     * constructor when the start is after the end.
     */
    private boolean isValid = true;

    public TimeSlotStruct() {
        super();
    }

    public TimeSlotStruct(YTimestamp startDate, YTimestamp endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        // The start is dereferenced, so this constructor needs a non-null start; equal bounds stay
        // valid.
        if(startDate.gt(endDate))
        	setValid(false);
    }

    public boolean checkOverlapping(TimeSlotStruct lastSlot) {
        // A missing bound on either slot counts as overlapping.
        if (isVoid(startDate) || isVoid(endDate) || isVoid(lastSlot.getStartDate())
                || isVoid(lastSlot.getEndDate())) {
            return true;
        } else if (lastSlot.getStartDate().lte(endDate)
                && lastSlot.getEndDate().gte(startDate)) {
            return true;
        }
        return false;
    }

    public YTimestamp getStartDate() {
        return startDate;
    }

    public void setStartDate(YTimestamp startDate) {
        this.startDate = startDate;
    }

    public YTimestamp getEndDate() {
        return endDate;
    }

    public void setEndDate(YTimestamp endDate) {
        this.endDate = endDate;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(Boolean isValid) {
        this.isValid = isValid;
    }
    
    public boolean isCommonSlot() {
        return isValid;
    }

    public void setCommonSlot(Boolean isValid) {
        this.isValid = isValid;
    }
    
    public static final String constructKey(YTimestamp startDate, YTimestamp endDate) {
        // A void bound leaves its side of the :: separator empty.
        return (isVoid(startDate)?"":startDate.getKey()) + "::" + (isVoid(endDate)?"":endDate.getKey());
    }

    public Object getKey() {
        return constructKey(startDate, endDate);
    }

    public int hashCode() {
        return getKey().hashCode();
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof TimeSlotStruct)) {
            return false;
        }
        TimeSlotStruct other = (TimeSlotStruct) o;
        return equals(getKey(), other.getKey());
    }

    public String toString() {
        return getKey().toString();
    }

	public TimeSlotStruct getOverlappingTimeSlot(TimeSlotStruct timeSlot) {
		if(!checkOverlapping(timeSlot))
			return null;
		
		TimeSlotStruct overlappingSlot = new TimeSlotStruct();
		
		// The intersection takes the later start and the earlier end, treating a void bound as
		// open. Example: [1,5] and [3,9] give [3,5].
		if(isVoid(getStartDate()) || (!isVoid(timeSlot.getStartDate()) && getStartDate().lt(timeSlot.getStartDate()))) {
			overlappingSlot.setStartDate(timeSlot.getStartDate());
		} else {
			overlappingSlot.setStartDate(this.getStartDate());
		}
		if(isVoid(timeSlot.getEndDate()) || (!isVoid(getEndDate()) && getEndDate().lt(timeSlot.getEndDate()))) {
			overlappingSlot.setEndDate(this.getEndDate());
		} else {
			overlappingSlot.setEndDate(timeSlot.getEndDate());
		}
		overlappingSlot.setCommonSlot(true);		
		
		return overlappingSlot;
	}

	public TimeSlotStruct addSlot(TimeSlotStruct slot) {
		
		if(!this.checkOverlapping(slot))
			return null;
		
		TimeSlotStruct mergedSlot = new TimeSlotStruct();

		// The union takes the earlier start and the later end, and a void bound on either slot
		// stays void. Example: [1,5] and [3,9] merge to [1,9], while slots that do not overlap
		// give null.
		if(isVoid(slot.getStartDate()) || (!isVoid(getStartDate()) && getStartDate().gt(slot.getStartDate()))) {
			mergedSlot.setStartDate(slot.getStartDate());
		} else {
			mergedSlot.setStartDate(getStartDate());
		}
		
		if(isVoid(getEndDate()) || (!isVoid(slot.getEndDate()) && getEndDate().gt(slot.getEndDate()))) {
			mergedSlot.setEndDate(getEndDate());
		} else {
			mergedSlot.setEndDate(slot.getEndDate());
		}
		
		return mergedSlot;
	}
}
