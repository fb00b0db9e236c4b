/*
 * Runs violation completion after an API call succeeds, timing the work under a named log timer.
 */
package com.pelmevel.omp.ep;

import com.pelmevel.omp.business.overrides.OMPViolationCompletion;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPMgrOverridesOnAPISuccessEPImpl implements YCPExtension {

    private static YFCLogCategory cat = YFCLogCategory.instance(OMPMgrOverridesOnAPISuccessEPImpl.class);

    public OMPMgrOverridesOnAPISuccessEPImpl() {
    }

    public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
        // The timer is ended in the finally block, so it is closed even when violation completion
        // throws.
        try {
            cat.beginTimer("OMPMgrOverridesOnAPISuccessEPImpl.contribute");
            OMPViolationCompletion.completeViolations(oCtx, false);
        } finally {
            cat.endTimer("OMPMgrOverridesOnAPISuccessEPImpl.contribute");
        }
    }
}
