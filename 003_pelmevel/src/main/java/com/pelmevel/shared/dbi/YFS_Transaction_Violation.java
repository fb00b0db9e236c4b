package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Transaction_ViolationBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCPrimaryVioRefMap;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Map;

/**
 * This table stores all the rules violated by the transaction info with
 * respect to each of its approval rule.
 */
public abstract class YFS_Transaction_Violation extends
        YFS_Transaction_ViolationBase {
    /**
     * One static logger shared by all instances of this entity.
     */
    private static final YFCLogCategory cat = YFCLogCategory.instance(YFS_Transaction_Violation.class);

    /**
     * Returns a long, so sequence values are not limited to the int range.
     */
    public abstract long getNextSequenceNo();

    public abstract void getAuditXML(com.pelmevel.yfc.dom.YFCElement retVal, String sAuditType);

    public abstract YFS_Order_Approval_Rule getOrder_Approval_Rule();

    public abstract void handleRaiseEvent(YFSContext ctx, String op, String key);

    public abstract boolean getPendingChanges();

    public abstract void setPendingChanges(boolean bPendingChanges);

    public abstract String getHoldType();

    /**
     * Subclasses read this flag; what it changes lives there.
     */
    public abstract boolean getUseSuperMethods();

    public abstract void setUseSuperMethods(boolean bUseSuperMethods);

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
     * Takes the same key/value map as getXMLForReference.
     */
    public abstract boolean isApplicableForReference(Map<String, String> mapTransInfo);

    public abstract void setProperTransInfoMap(Map<String, String> properTransInfoMap);

    public abstract Map<String, String> getProperTransInfoMap();

    public abstract void setPrimaryVioRefMap(YSCPrimaryVioRefMap primaryVioRefMap);

    public abstract YSCPrimaryVioRefMap getPrimaryVioRefMap();

    /**
     * *
     * This method is used to print the instance info of the -
     * Transaction Info. and Transaction Violation objects
     */
    public void printTransactionInfoInstanceInfo() {
        // The timer starts before the try and is ended in finally.
        cat.beginTimer("printTransactionInfoInstanceInfo");
        cat.debug("Violation: " + Integer.toHexString(System.identityHashCode(this)));
        try {
            //the transaction info is printed only if it is already loaded
            if (this.isTransaction_InfoLoaded()) {
                cat.debug("Transaction Info: " + Integer.toHexString(System.identityHashCode(this.getTransaction_Info())));
            }
        } finally {
            cat.endTimer("printTransactionInfoInstanceInfo");
        }
    }

    /**
     * *
     * This method is used to print the instance info of the - Transaction Violation
     * and lists of objects in the Transaction Approval Status list from Transaction Violation.
     */
    public void printApprovalStatusInstanceInfo() {
        cat.beginTimer("printApprovalStatusInstanceInfo");
        cat.debug("Violation: " + Integer.toHexString(System.identityHashCode(this)));
        try {
            //the approval statuses are printed only if the list is already loaded
            if (this.isTransaction_Approval_StatusListLoaded()) {
                for (YFS_Transaction_Approval_Status tas : this.getTransaction_Approval_StatusList()) {
                    cat.debug("Approval Status: " + Integer.toHexString(System.identityHashCode(tas)));
                }
            }
        } finally {
            cat.endTimer("printApprovalStatusInstanceInfo");
        }
    }

}
