/*
 * Completes pending manager override violations after an API succeeds, delegating all the work to
 * OMPViolationCompletion.completeViolations; the call is wrapped in a log timer whose finally
 * block ends the timer even when completion throws.
 */
package com.pelmevel.omp.ep;

import com.pelmevel.omp.business.overrides.OMPViolationCompletion;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPMgrOverridesOnAPISuccessEPImpl implements YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPMgrOverridesOnAPISuccessEPImpl.class);
	
	public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
    	try {
    		cat.beginTimer("OMPMgrOverridesOnAPISuccessEPImpl.contribute");
			// Automatically complete pending manager override violations
    	   	OMPViolationCompletion.completeViolations(oCtx, false, true);
    	} finally {
    		cat.endTimer("OMPMgrOverridesOnAPISuccessEPImpl.contribute");
    	}
	}
}
