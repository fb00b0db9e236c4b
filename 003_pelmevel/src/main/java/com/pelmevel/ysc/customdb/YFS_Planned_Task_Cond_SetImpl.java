package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Planned_Task_Cond;
import com.pelmevel.shared.dbi.YFS_Planned_Task_Cond_Set;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YFS_Planned_Task_Cond_SetImpl extends YFS_Planned_Task_Cond_Set {
	/**
	 * Returns the list of conditions for the set, in the order of the sequence numbers.
	 * @see com.pelmevel.shared.dbi.YFS_Planned_Task_Cond_Set#getPlanned_Task_CondList()
	 */
	public List getPlanned_Task_CondList(){
		// Sorts the list from the superclass in place by ascending sequence number; equal numbers
		// keep their relative order because the sort is stable.
		List condList = super.getPlanned_Task_CondList();
		Collections.sort( condList, sequenceComp);
		return condList;
	}

	/**
	 * Sort by the condition sequence numbers.
	 */
	private Comparator sequenceComp = new Comparator(){
	    public int compare(Object o1, Object o2){
	   		return compare( (YFS_Planned_Task_Cond)o1, (YFS_Planned_Task_Cond)o2);
	    }
	    // Compares explicitly instead of subtracting, so large sequence numbers cannot overflow
	    // into a wrong sign.
	    private int compare( YFS_Planned_Task_Cond c1, YFS_Planned_Task_Cond c2){
	    	long seq1 = c1.getSequence_No();
	    	long seq2 = c2.getSequence_No();
	    	if( seq1 < seq2 ) return -1;
	    	if( seq1 > seq2 ) return 1;
	    	return 0;
	    }
	};
}
