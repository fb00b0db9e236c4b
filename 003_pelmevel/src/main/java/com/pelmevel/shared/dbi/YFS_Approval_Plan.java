/*
 * Adds abstract accessors placing a plan among others: direct predecessor and successor lists,
 * separate full hierarchy lists in each direction, parent and mandatory flags, and a deformatted
 * predecessor sequence.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Approval_PlanBase;

import java.util.List;

public abstract class YFS_Approval_Plan extends YFS_Approval_PlanBase {

  public abstract boolean isParent();

  public abstract List<YFS_Approval_Plan> getPredecessorApprovalPlans();

  public abstract List<YFS_Approval_Plan> getPredecessorApprovalPlanHierarchy();

  public abstract List<YFS_Approval_Plan> getSuccessorApprovalPlans();

  public abstract List<YFS_Approval_Plan> getSuccessorApprovalPlanHierarchy();

  public abstract String getDeformattedPredecessorSeq();

  public abstract boolean isMandatory();

}
