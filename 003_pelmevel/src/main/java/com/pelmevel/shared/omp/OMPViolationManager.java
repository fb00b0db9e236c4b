package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.HashSet;

/**
 * Violation and HoldType Manager
 */
public interface OMPViolationManager {

    /**
     * Check a transaction for violations and resolve the hold.
     *
     * @param context
     * @param orderHeader
     * @param holdType
     * @param transactionInfo
     * @param allViolations
     */
    public YFS_Order_Header checkAndResolveHold(YFSContext context, YFS_Order_Header orderHeader, YFS_Order_Hold_Type holdType, YFS_Transaction_Info transactionInfo, boolean allViolations
);

    /**
     * Place a hold.
     *
     * @param context
     * @param transactionInfo
     * @param holdType
     */
    public void placeHold(YFSContext context, YFS_Transaction_Info transactionInfo, String holdType
);

      /**
     * Resolve a set of holds.
     *
     * @param context
     * @param currentViolations
     * @param resolveAll
     */
    public void resolveHolds(YFSContext context, HashSet<YFS_Transaction_Violation> currentViolations, boolean resolveAll
);
    
}
