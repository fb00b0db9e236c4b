/*
 * Sets up a promise header for read-only availability lookups: open-order demand, exactly one
 * solution, every sourcing rule expanded, no procurement or work order creation, and assignments
 * compared with YFSPromiseComparorDPC. All settings are applied in the constructor, so every
 * instance starts in this mode.
 */
package com.pelmevel.omp.business.promising.availability;

import com.pelmevel.omp.business.promising.YFSPromiseComparorDPC;
import com.pelmevel.omp.business.promising.YFSPromiseHeaderFI;

public class OMPPromiseHeaderForAvailability extends YFSPromiseHeaderFI {
	public OMPPromiseHeaderForAvailability()
	{	
		setDemandType("OPEN_ORDER");				

		setReadOnlyMode(true);
		setExpandAllSourcingRules(true);	
		setProcurementAllowed(false);		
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
	}
}
