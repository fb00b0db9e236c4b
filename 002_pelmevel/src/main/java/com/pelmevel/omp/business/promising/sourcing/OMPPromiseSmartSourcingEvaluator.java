package com.pelmevel.omp.business.promising.sourcing;

import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.yfc.util.YFCDoubleUtils;

/**
 * Settings of the smart sourcing evaluation of a promise.
 */
public class OMPPromiseSmartSourcingEvaluator {

	/**
	 * A node's priority adds to its cost only when the promise is optimized on landed cost and
	 * the node priority cost factor is positive.
	 */
	public static boolean requiresNodePriorityCost(YFSPromiseHeader oPromiseHdr) {
		// A factor of 0.0 or below leaves node priority out of the cost, even when landed cost is
		// used.
		return oPromiseHdr.isLandedCostUsed()
				&& YFCDoubleUtils.greaterThan(oPromiseHdr.getNodePriorityCostFactor(), 0.0);
	}
}
