/*
 * Abstract order approval entity whose subclasses supply typed lists of linked approvals on either
 * side, four status checks and whether a given user may approve.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_ApprovalBase;

import java.util.List;

public abstract class YFS_Order_Approval extends YFS_Order_ApprovalBase {
    
    public abstract List<YFS_Order_Approval> getPredecessorOrderApprovals();
    public abstract List<YFS_Order_Approval> getSuccessorOrderApprovals();
    
    public abstract boolean isPendingApproval();
    public abstract boolean isPendingImmediateApproval();
    public abstract boolean isApproved();
    public abstract boolean isRejected();
    public abstract boolean canUserApprove(String approverUserId);
   
}
