/*
 * Adds an abstract boolean pair, IgnoreApprovalPlanValidation and setIgnoreApprovalPlanValidation,
 * for subclasses to implement.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Approval_Group extends com.pelmevel.shared.dbclasses.YFS_Approval_GroupBase {

    public abstract boolean IgnoreApprovalPlanValidation();

    public abstract void setIgnoreApprovalPlanValidation(boolean flag);

}
