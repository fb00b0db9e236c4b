/*
 * Validates approval plan records before they are inserted, updated or deleted, throwing a
 * YFCException with descriptive attributes when a rule is broken. On insert or update, contribute
 * runs four steps in a fixed order: it checks the organization, user group and team, fills in a
 * missing sequence, confirms that each listed predecessor sequence exists in the same
 * organization, and then walks the predecessor chains looking for the plan's own sequence. On
 * delete, it refuses removal while the plan still has successor plans.
 */
package com.pelmevel.omp.ep;

import com.pelmevel.omp.business.order.approval.OMPApprovalUtils;
import com.pelmevel.shared.dbclasses.YFS_Approval_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Approval_Plan;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

/**
 * This class contributes to dbclasses.YFS_Approval_Plan.BEFORE_INSERT,
 * dbclasses.YFS_Approval_Plan.BEFORE_UPDATE and
 * dbclasses.YFS_Approval_Plan.BEFORE_DELETE
 * 
 * The purpose is to validate the approval plan attributes
 */

public class OMPApprovalPlanEP implements YCPExtension {
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context){
		// The cast comes before the extension point check, so every extension point reaching this
		// class must pass a YFS_Approval_Plan as context.
		YFS_Approval_Plan approvalPlan = (YFS_Approval_Plan)context;
		if(YFCObject.equals("dbclasses.YFS_Approval_Plan.BEFORE_INSERT", extensionPoint) 
				|| YFCObject.equals("dbclasses.YFS_Approval_Plan.BEFORE_UPDATE", extensionPoint)){
			validateUniqueID(oEnv, approvalPlan);
			// This runs after validateUniqueID has ensured a non-void organization code, which the
			// sequence lookup uses. It also runs before the cycle check, so the plan has a
			// sequence to compare against.
			generateSequence(oEnv, approvalPlan);
			validatePredecessorApprovalPlan(oEnv, approvalPlan);
			validateCyclicDependency(oEnv, approvalPlan, approvalPlan);
		} else if(YFCObject.equals("dbclasses.YFS_Approval_Plan.BEFORE_DELETE", extensionPoint)){			
			validateDelete(oEnv, approvalPlan);
		}
	}
	
	/**
	 * This method detects cyclic dependency in Approval Plan and throws YFCException
	 * @param env
	 * @param approvalPlan
	 * @param predPlan
	 */
	private void validateCyclicDependency(YFSContext env, YFS_Approval_Plan approvalPlan,
			YFS_Approval_Plan predPlan) {
		// This is a depth-first walk over predecessors of predecessors, comparing each one with
		// the original plan's sequence. For example, if plan 30 lists 20 and plan 20 lists 30, the
		// second level matches 30 and the walk throws.
		for (YFS_Approval_Plan prePredPlan: predPlan.getPredecessorApprovalPlans()){
			if (YFCObject.equals(approvalPlan.getSequence(), prePredPlan.getSequence())){
				YFCException ex = new YFCException("OMP90_0001");
				ex.setAttribute("Plan's Sequence", String.valueOf(approvalPlan.getSequence()));
				ex.setAttribute("Cyclic Dependency Found With", String.valueOf(prePredPlan.getSequence()));
				throw ex;
			}
			validateCyclicDependency(env, approvalPlan, prePredPlan);
		}
	}
	
	private void generateSequence(YFSContext env, YFS_Approval_Plan approvalPlan){
		
		// An explicitly supplied sequence is kept; only a void one is replaced by the
		// organization's next sequence.
		if(YFCObject.isVoid(approvalPlan.getSequence())){
			approvalPlan.setSequence(OMPApprovalUtils.getNextApprovalPlanSequence(env, approvalPlan.getOrganization_Code()));
		}
		
	}
	
	/**
	 * This method checks that OrganizationCode, TeamCode and UserGroupID of the Approval Plan
	 * are set and that the team exists for the organization
	 * @param env
	 * @param approvalPlan
	 */
	private void validateUniqueID(YFSContext env, YFS_Approval_Plan approvalPlan) {
		
		boolean bThrow = false;
		
		// Both the code and the related record it resolves to are required, so a code that matches
		// no organization or user group also fails.
		if( 	YFCObject.isVoid(approvalPlan.getOrganization_Code()) 
				|| approvalPlan.getOrganization() == null   ||
				YFCObject.isVoid(approvalPlan.getUser_Group_ID()) 
				|| approvalPlan.getUser_Group() == null){
			bThrow = true;
		} 
		
		// The team code is checked only when the earlier fields passed, so the query below runs
		// only with all inputs present.
		if (!bThrow && YFCObject.isVoid(approvalPlan.getTeam_Code())){
			bThrow = true;
		}
		
		if (!bThrow){
			PLTQueryBuilder query = new PLTQueryBuilder();
			query.appendString("ORGANIZATION_CODE", "=", approvalPlan.getOrganization_Code());
			query.appendAND();
			query.appendString("DATA_SECURITY_GROUP_ID", "=", approvalPlan.getTeam_Code());
			// A count of zero means no data security group with this team code exists for the
			// plan's organization.
			int i = YFS_Data_Security_GroupDBHome.getInstance().countWithWhere(env, query);
			if (i == 0 ){
				bThrow = true;
			}
				
		}
		
		if(bThrow){
			// All three failure kinds share one error code and attach all three values, so the
			// caller sees the whole key.
			YFCException ex = new YFCException("OMP90_0014");
			ex.setAttribute("OrganizationCode", approvalPlan.getOrganization_Code());
			ex.setAttribute("TeamCode", approvalPlan.getTeam_Code());
			ex.setAttribute("UserGroupID", approvalPlan.getUser_Group_ID());
			throw ex;
		}
	}
	
	/**
	 * This method ensures that delete is not happening on any approval plan that is a predecessor for another
	 * @param env
	 * @param approvalPlan
	 */
	private void validateDelete(YFSContext env, YFS_Approval_Plan approvalPlan) {
		
		List<YFS_Approval_Plan> list = approvalPlan.getSuccessorApprovalPlans();
		
		// A null or empty successor list allows the delete.
		if(list != null && list.size() > 0 ){
			String predSeq = approvalPlan.getDeformattedPredecessorSeq();
			YFCException ex = new YFCException("OMP90_0003");
			ex.setAttribute("OrganizationCode:ApprovalName:PredecessorSeq", 
					approvalPlan.getOrganization_Code() + ":" + approvalPlan.getApproval_Name() + ":" + predSeq);
			// Only the first successor is reported, even when several depend on this plan.
			ex.setAttribute("Dependent Approval Plan :", list.get(0).getApproval_Name() + ":" + list.get(0).getSequence());
			
			throw ex;
		}
	}
	
	/**
	 * This method checks if the predecessor sequence specified exists in the approval plan table 
	 * @param env
	 * @param approvalPlan
	 */
	private void validatePredecessorApprovalPlan(YFSContext env, YFS_Approval_Plan approvalPlan) {
	
		if (YFCObject.isVoid(approvalPlan.getPredecessor_Seq())){
			return;
		}
		
		// Each comma-separated entry is checked separately. For example, "10,20" causes two
		// lookups, while "10,,20" yields an empty middle entry that fails parsing and throws
		// OMP90_0015.
		String[] sPredSeq = approvalPlan.getDeformattedPredecessorSeq().split(",");
		
		for (String seq: sPredSeq){
			double dPredSeq = 0.0;
			
			try{
				dPredSeq = Double.parseDouble(seq);
			} catch(NumberFormatException e){
				YFCException ex = new YFCException("OMP90_0015");
				ex.setAttribute("PredecessorSeq", seq);
				throw ex;
			}
			
			PLTQueryBuilder query = new PLTQueryBuilder(YFS_Approval_PlanDBHome.getInstance());
			query.appendString("ORGANIZATION_CODE", "=", approvalPlan.getOrganization_Code());
			query.appendAND();
			query.appendDouble("SEQUENCE", "=", dPredSeq);
			// A null result means no plan in this organization has that sequence.
			YFS_Approval_Plan plan =  YFS_Approval_PlanDBHome.getInstance().selectWithWhere(env, query);
			
			if(plan == null){
				YFCException ex = new YFCException("OMP90_0002");
				ex.setAttribute("OrganizationCode:PredecessorSeq", approvalPlan.getOrganization_Code() + " : " +seq);
				throw ex;
			}
		}
	}
	
}
