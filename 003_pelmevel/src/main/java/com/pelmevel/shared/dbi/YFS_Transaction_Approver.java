package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Transaction_ApproverBase;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Map;

/**
 * This table stores all the users/user groups for whom approval/rejection
 * choice needs to be given with respect to a particular transaction
 * information.
 */
public abstract class YFS_Transaction_Approver extends
        YFS_Transaction_ApproverBase {
    /**
     * One static logger shared by all instances of this entity.
     */
    private static final YFCLogCategory cat = YFCLogCategory.instance(YFS_Transaction_Approver.class);

    public abstract boolean getPendingChanges();

    public abstract void setPendingChanges(boolean bPendingChanges);

    /**
     * The map holds the primary and secondary key/value pairs of the transaction info.
     */
    public abstract YFCElement getXMLForReference(

            YFCDocument outputDocument,
            /* reference whose value needs to be get from order */
            YFCElement outReferencesElem,

            /* property name to be set on output element */
            String strPropertyName,

            /*
             * Contains elements as follows <TransactionInfo PrimaryTransKey="" PrimaryTransValue=""
             * SecondaryTransKey="" SecondaryTransValue=""/>
             */
            Map<String, String> mapTransInfo);

    /**
     * *
     * This method is used to print the instance info of all the objects in the Transaction
     * Approval Status list from the Transaction Approver.
     */
    public void printApprovalStatusInstanceInfo() {
        // The timer is closed in finally, so an exception while iterating still ends it.
        cat.beginTimer("printApprovalStatusInstanceInfo");
        cat.debug("Transaction Approver: " + Integer.toHexString(System.identityHashCode(this)));
        try {
            //the approval statuses are printed only if the list is already loaded
            if (this.isTransaction_Approval_StatusListLoaded()) {
                // One debug line per status; an empty loaded list logs nothing past the approver
                // line.
                for (YFS_Transaction_Approval_Status tas : this.getTransaction_Approval_StatusList()) {
                    cat.debug("Approval Status: " + Integer.toHexString(System.identityHashCode(tas)));
                }
            }
        } finally {
            cat.endTimer("printApprovalStatusInstanceInfo");
        }
    }

    /**
     * *
     * This method is used to print the instance info of the - Transaction Info.,
     * and Transaction Approver objects
     */
    public void printTransactionInfoInstanceInfo() {
        // The timer is closed in finally even if the debug call fails.
        cat.beginTimer("printTransactionInfoInstanceInfo");
        cat.debug("Transaction Approver: " + Integer.toHexString(System.identityHashCode(this)));
        try {
            //the transaction info is printed only if it is already loaded
            if (this.isTransaction_InfoLoaded()) {
                cat.debug("Transaction Info: " + Integer.toHexString(System.identityHashCode(this.getTransaction_Info())));
            }
        } finally {
            cat.endTimer("printTransactionInfoInstanceInfo");
        }
    }

}
