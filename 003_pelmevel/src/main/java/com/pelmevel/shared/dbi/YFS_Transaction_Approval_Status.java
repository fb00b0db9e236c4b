package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Transaction_Approval_StatusBase;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * This table links each Validation linked with the User/User Group and also the
 * action that the given user/user group user has taken on the transaction.
 */
public abstract class YFS_Transaction_Approval_Status extends YFS_Transaction_Approval_StatusBase {
    /**
     * One static logger shared by all instances; debug output and timers go through it.
     */
    private static final YFCLogCategory cat = YFCLogCategory.instance(YFS_Transaction_Approval_Status.class);

    /**
     * *
     * This method is used to print the instance info of this Transaction Approval Status
     * and of its Transaction Violation.
     */
    public void printTransactionViolationInstanceInfo() {
        // The timer starts before the try, and finally always ends it, even when the debug call
        // throws.
        cat.beginTimer("printTransactionViolationInstanceInfo");
        // Logs the identity hash in hex, not equals-based identity, so two equal rows in separate
        // objects log differently.
        cat.debug("Approval Status: " + Integer.toHexString(System.identityHashCode(this)));
        try {
            //the violation is printed only if it is already loaded
            if (this.isTransaction_ViolationLoaded()) {
                cat.debug("Violation: " + Integer.toHexString(System.identityHashCode(this.getTransaction_Violation())));
            }
        } finally {
            cat.endTimer("printTransactionViolationInstanceInfo");
        }
    }

    /**
     * *
     * This method is used to print the instance info of this Transaction Approval Status
     * and of its Transaction Approver.
     */
    public void printApproverInstanceInfo() {
        // Same pattern: start the timer, log the identity hash, then end it in finally.
        cat.beginTimer("printApproverInstanceInfo");
        cat.debug("Approval Status: " + Integer.toHexString(System.identityHashCode(this)));
        try {
            //the approver is printed only if it is already loaded
            if (this.isTransaction_ApproverLoaded()) {
                cat.debug("Approver: " + Integer.toHexString(System.identityHashCode(this.getTransaction_Approver())));
            }
        } finally {
            cat.endTimer("printApproverInstanceInfo");
        }
    }
}
