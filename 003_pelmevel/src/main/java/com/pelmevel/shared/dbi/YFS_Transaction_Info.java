package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Transaction_InfoBase;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * This table stores all the changes done to a key entity (like Shipment,
 * Order etc) that needs approval from one or more users.
 */
public abstract class YFS_Transaction_Info extends YFS_Transaction_InfoBase {
    /**
     * One static logger shared by all instances of this entity.
     */
    private static final YFCLogCategory cat = YFCLogCategory.instance(YFS_Transaction_Info.class);

    /**
     * The pending changes attribute is not supported; always throws
     * UnsupportedOperationException.
     */
    public boolean getPendingChanges() {

        // Any call fails at run time; code expecting a flag here gets an exception, not false.
        throw new UnsupportedOperationException();

    }

    /**
     * The pending changes attribute is not supported; always throws
     * UnsupportedOperationException.
     */
    public void setPendingChanges(boolean bPendingChanges) {

        // Setting always fails as well; no value is stored.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns false for the housekeeping and transaction info attributes,
     * true for any other attribute name.
     */
    public static boolean isProperAttribute(String orderAttributeName) {
        // Matching is exact and case-sensitive: "lockid" returns true. A null name matches none
        // and returns true. Example: "Status" gives false, "OrderNo" gives true.
        if (!("Lockid".equals(orderAttributeName)) && !("Createts".equals(orderAttributeName))
                && !("Modifyts".equals(orderAttributeName)) && !("Createuserid".equals(orderAttributeName))
                && !("Modifyuserid".equals(orderAttributeName)) && !("Createprogid".equals(orderAttributeName))
                && !("Modifyprogid".equals(orderAttributeName)) && !("TransactionInfoKey".equals(orderAttributeName))
                && !("TransactionInfoID".equals(orderAttributeName)) && !("PerformedBy".equals(orderAttributeName))
                && !("ServiceName".equals(orderAttributeName)) && !("InputXML".equals(orderAttributeName))
                && !("EntityName".equals(orderAttributeName)) && !("Status".equals(orderAttributeName)))
            return true;
        else
            return false;
    }

    /**
     * *
     * This method is used to print the instance info of the Transaction Info
     * and of the objects in its Transaction Approver list.
     */
    public void printApproverInstanceInfo() {
        // The timer is closed in finally, so a failure in the loop still ends it.
        cat.beginTimer("printApproverInstanceInfo");
        cat.debug("Transaction Info: " + Integer.toHexString(System.identityHashCode(this)));
        try {
            //the approvers are printed only if the list is already loaded
            if (this.isTransaction_ApproverListLoaded()) {
                for (YFS_Transaction_Approver ta : this.getTransaction_ApproverList()) {
                    cat.debug("Approver: " + Integer.toHexString(System.identityHashCode(ta)));
                }
            }
        } finally {
            cat.endTimer("printApproverInstanceInfo");
        }
    }

    /**
     * *
     * This method is used to print the instance info of all the objects in the Transaction Violation
     * list from the Transaction Info.
     */
    public void printTransactionViolationInstanceInfo() {
        cat.beginTimer("printTransactionViolationInstanceInfo");
        cat.debug("Transaction Info: " + Integer.toHexString(System.identityHashCode(this)));
        try {
            //the violations are printed only if the list is already loaded
            if (this.isTransaction_ViolationListLoaded()) {
                // An empty loaded list logs only the transaction info line.
                for (YFS_Transaction_Violation tv : this.getTransaction_ViolationList()) {
                    cat.debug("Violation: " + Integer.toHexString(System.identityHashCode(tv)));
                }
            }
        } finally {
            cat.endTimer("printTransactionViolationInstanceInfo");
        }
    }
}
