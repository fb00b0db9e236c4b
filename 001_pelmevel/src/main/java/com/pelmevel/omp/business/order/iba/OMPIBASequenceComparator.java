/*
 * Sorts inventory demands by the IBA sequence number of the IBA demand each one wraps, smallest
 * first.
 */
package com.pelmevel.omp.business.order.iba;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.omp.OMPIBADemand;

import java.util.Comparator;

public class OMPIBASequenceComparator 
    implements Comparator {

    @Override
    public int compare(Object arg1, Object arg2) {
        // A demand with no IBA demand keeps Integer.MAX_VALUE, so it sorts after demands with
        // smaller sequence numbers.
        long seq1 = Integer.MAX_VALUE;
        long seq2 = Integer.MAX_VALUE;
        // Sort by sequence no
        OMPIBADemand d1 = (((YFS_Inventory_Demand)arg1).getIBADemand());
        OMPIBADemand d2 = (((YFS_Inventory_Demand)arg2).getIBADemand());
        if(d1 != null) {
            seq1 = d1.getIBASequenceNo();
        }
        if(d2 != null) {
            seq2 = d2.getIBASequenceNo();
        }
        return (int)(seq1 - seq2);
    }
}
