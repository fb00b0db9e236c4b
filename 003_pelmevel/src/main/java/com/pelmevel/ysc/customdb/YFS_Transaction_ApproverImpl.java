package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Transaction_Approval_Status;
import com.pelmevel.shared.dbi.YFS_Transaction_Approver;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class YFS_Transaction_ApproverImpl extends YFS_Transaction_Approver {
    private boolean pendingChanges = false;

    @Override
    public void setPendingChanges(boolean bPendingChanges) {
        this.pendingChanges = bPendingChanges;
    }

    @Override
    public boolean getPendingChanges() {
        return this.pendingChanges;
    }

    /**
     * Get the XML representation of the Transaction Approver, filtering on any
     * Approval Statuses that do not exist for the given references
     */
    public YFCElement getXMLForReference(YFCDocument doc, YFCElement templateTransactionApprover, String elementName, Map<String, String> mapReferences) {

        YFCElement elemOut = null;

        if ((mapReferences == null) || mapReferences.isEmpty()) {
            // No references specified, use default behavior
            elemOut = getXML(doc, templateTransactionApprover, elementName);
        } else {

            Collection<YFS_Transaction_Approval_Status> colApplicableStatuses = new ArrayList<YFS_Transaction_Approval_Status>();
            for (YFS_Transaction_Approval_Status oStatus : this.getTransaction_Approval_StatusList()) {
                // Statuses without a violation are left out whenever references are given.
                if (oStatus.getTransaction_Violation() != null && oStatus.getTransaction_Violation().isApplicableForReference(mapReferences)) {
                    colApplicableStatuses.add(oStatus);
                }
            }

            if (!colApplicableStatuses.isEmpty()) {
                // if no applicable statuses, then no output for list

                /*
                 * Build element without statuses in order to apply the default
                 * logic
                 */
                YFCElement templateTransactionApproverClone = (YFCElement) templateTransactionApprover.cloneNode(false);

                elemOut = getXML(doc, templateTransactionApproverClone, elementName);

                /* Add Transaction Approver Statuses if needed */
                YFCElement templateTransactionApprovalStatusList = templateTransactionApprover.getChildElement("TransactionApprovalStatusList");
                if (templateTransactionApprovalStatusList != null) {
                    // Create Transaction Approval Status List
                    YFCElement elemTransactionApprovalStatusList = elemOut.createChild("TransactionApprovalStatusList");

                    // Set Total Number of Records
                    if (templateTransactionApprovalStatusList.hasAttribute("TotalNumberOfRecords")) {
                        // The count is the number of filtered statuses, not every status on the
                        // approver.
                        elemTransactionApprovalStatusList.setAttribute("TotalNumberOfRecords", colApplicableStatuses.size());
                    }

                    YFCElement templateTransactionApprovalStatus = templateTransactionApprovalStatusList.getChildElement("TransactionApprovalStatus");
                    // Without a status template only the empty list element, and possibly its
                    // count, is written.
                    if (templateTransactionApprovalStatus != null) {
                        // Create Transaction Approval Statuses
                        for (YFS_Transaction_Approval_Status oStatus : colApplicableStatuses) {
                            YFCElement elmApprovalStatus = oStatus.getXML(doc, templateTransactionApprovalStatus, "TransactionApprovalStatus");
                            elemTransactionApprovalStatusList.appendChild(elmApprovalStatus);
                        }
                    }
                }
            }
        }

        return elemOut;
    }

}
