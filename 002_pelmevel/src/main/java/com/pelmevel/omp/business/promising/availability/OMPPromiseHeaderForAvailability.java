/*
 * Sets up a promise header for availability lookups. It is read-only, uses the open-order demand
 * type, and allows exactly one solution. Procurement, work-order creation and smart sourcing are
 * switched off, sourcing rules are expanded in full, and assignments are ranked by
 * YFSPromiseComparorDPC.
 */
package com.pelmevel.omp.business.promising.availability;

import com.pelmevel.omp.business.promising.YFSPromiseComparorDPC;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;

public class OMPPromiseHeaderForAvailability extends YFSPromiseHeaderFI
{
    public OMPPromiseHeaderForAvailability()
    {
        setDemandType("OPEN_ORDER");
        setReadOnlyMode(true);
        setExpandAllSourcingRules(true);
        setProcurementAllowed(false);
        // Max and min are both 1, so exactly one solution is sought.
        setMaxSolutions(1);
        setMinSolutions(1);
        setTryWorkOrderCreation(false);
        setTrySegmentChangeWorkOrderCreation(false);
        setAssignmentComparor(new YFSPromiseComparorDPC());
        setOptimizationType("01");
        setConsiderMinProcessingTime(false);
        setIgnoreCalendarForMonitoring(true);
        setGenerateMultipleAtLeaf(false);
        setSolveForBestSolution(false);
        setIsLandedCostUsed(false);

        setConsiderProductResourcePools(false);

        setSmartSourcingAllowed(false);  
    }
}
