/*
 * Sorts demands by earliest ship date, earliest first.
 */
package com.pelmevel.omp.business.order.iba;

import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.omp.OMPIBADemand;

import java.util.Comparator;

public class OMPIBAOrdDemandComparator implements Comparator {

    @Override
    public int compare(Object arg1, Object arg2) {       
        // Sort by earliest ship date
        OMPIBADemand oDemand1;
        // Each argument may be an inventory demand wrapping an IBA demand, or an IBA demand
        // itself, so both kinds can be sorted in one list.
        if (arg1 instanceof YFS_Inventory_Demand) {
            oDemand1 = (((YFS_Inventory_Demand)arg1).getIBADemand());
        } else {
            oDemand1 = (OMPIBADemand) arg1;
        }
        OMPIBADemand oDemand2;
        if (arg2 instanceof YFS_Inventory_Demand) {
            oDemand2 = (((YFS_Inventory_Demand)arg2).getIBADemand());
        } else {
            oDemand2 = (OMPIBADemand)arg2;
        }
        // Ordering comes from the date objects' own compareTo.
        return (oDemand1.getEarliestShipDate().compareTo(oDemand2.getEarliestShipDate()));
    }
}
