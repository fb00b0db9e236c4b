/*
 * Guards approval plan records on the before-insert, before-update and before-delete database
 * extension points, with the context cast to the plan being written. On insert or update it
 * requires a matching data security group for the plan's organization and team, fills a missing
 * sequence, checks that each listed predecessor sequence names an existing plan, and walks the
 * predecessor chain looking for a path back to the plan's own sequence. On delete it blocks
 * removal while successor plans depend on the plan. Each failure is a YFCException whose
 * attributes describe the offending values.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbclasses.YFS_Approval_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Approval_Group;
import com.pelmevel.shared.dbi.YFS_Approval_Plan;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.approval.YSCApprovalUtils;

import java.util.List;

public class YSCApprovalPlanEP implements YCPExtension {
    
    public void contribute(YFSContext oEnv, String extensionPoint, Object context)
    {       
        
        YFS_Approval_Plan approvalPlan = (YFS_Approval_Plan)context;
        if((YFCObject.equals("dbclasses.YFS_Approval_Plan.BEFORE_INSERT", extensionPoint))
            || (YFCObject.equals("dbclasses.YFS_Approval_Plan.BEFORE_UPDATE", extensionPoint)))
           
        {
            // The steps run in this order so that generateSequence has filled the sequence before
            // the cycle check compares sequences; the first check that throws stops the rest.
            validateUniqueID(oEnv, approvalPlan);
            generateSequence( oEnv, approvalPlan);
            validatePredecessorApprovalPlan(oEnv, approvalPlan);
            // The plan is passed twice: once as the plan whose sequence is sought, and once as the
            // starting point of the walk.
            validateCyclicDependency(oEnv, approvalPlan, approvalPlan);
        }
        else if(YFCObject.equals("dbclasses.YFS_Approval_Plan.BEFORE_DELETE", extensionPoint)){
            // Only the before-delete point gets the successor check; any other extension point
            // leaves the plan untouched.
            validateDelete(oEnv, approvalPlan);
            }
            
    }
    
    /**
     * Recursively visits each predecessor reachable from predPlan, depth first, and throws
     * OMP90_0001 as soon as one has the same sequence as approvalPlan. Example: plan 30 lists
     * predecessor 20, and plan 20 lists 30; the walk from 30 reaches 20, then finds 30 among the
     * predecessors of 20 and throws.
     */
    private void validateCyclicDependency(YFSContext oEnv, YFS_Approval_Plan approvalPlan, YFS_Approval_Plan predPlan){
        for(YFS_Approval_Plan prePredPlan:predPlan.getPredecessorApprovalPlans()){
            if(YFCObject.equals(approvalPlan.getSequence(), prePredPlan.getSequence())){
                YFCException ex = new YFCException("OMP90_0001");
                ex.setAttribute("Plan's Sequence", String.valueOf(approvalPlan.getSequence()));
                ex.setAttribute("Cyclic Dependency Found With", String.valueOf(prePredPlan.getSequence()));
                ex.setAttribute("Current ApprovalName", approvalPlan.getApproval_Name());
                ex.setAttribute("Predecessor ApprovalName", prePredPlan.getApproval_Name());
                throw ex;
                
            }
            
            validateCyclicDependency(oEnv, approvalPlan, prePredPlan);
            
        }
    }
    
    /**
     * Only a void sequence is replaced, using the next value YSCApprovalUtils gives for the plan's
     * organization and approval group; a sequence the caller already set is kept.
     */
    private void generateSequence(YFSContext oEnv, YFS_Approval_Plan approvalPlan){
        if(YFCObject.isVoid(approvalPlan.getSequence())){
            approvalPlan.setSequence(YSCApprovalUtils.getNextApprovalPlanSequence(oEnv,approvalPlan.getOrganization_Code(),approvalPlan.getApproval_Group_Key()));
        }
    }
    /**
     * Passes only when the organization, user group ID and team code are all non-void and at least
     * one data security group row matches the organization and the team code. Every other case,
     * including any void value, ends in OMP90_0014. The user group ID must be present but is not
     * part of the query.
     */
    private void validateUniqueID(YFSContext oEnv, YFS_Approval_Plan approvalPlan) 
    {
	String sOrgCode = approvalPlan.getOrganization_Code();
	YFS_Approval_Group oApprovalGroup = approvalPlan.getApprovalGroup();
	
	// When an approval group is attached, its organization code overrides the plan's own
	// organization code.
	if (!YFCCommon.isVoid(oApprovalGroup)) {
		sOrgCode = oApprovalGroup.getOrganization_Code();
	}
	
    if ( !YFCObject.isVoid(sOrgCode) && !YFCObject.isVoid(approvalPlan.getUser_Group_ID()) 
    		&& !YFCObject.isVoid(approvalPlan.getTeam_Code()) ) {    	
        PLTQueryBuilder query = new PLTQueryBuilder();        
        query.appendString("ORGANIZATION_CODE", "=", sOrgCode);
        query.appendAND();
        query.appendString("DATA_SECURITY_GROUP_ID", "=", approvalPlan.getTeam_Code());
            
        int i = YFS_Data_Security_GroupDBHome.getInstance().countWithWhere(oEnv, query);        
        if (i > 0) {
    		return;
        }
    	
    }
    YFCException ex = new YFCException("OMP90_0014");
    ex.setAttribute("OrganizationCode",sOrgCode);
    ex.setAttribute("TeamCode",approvalPlan.getTeam_Code());
    ex.setAttribute("UserGroupID",approvalPlan.getUser_Group_ID());
    throw ex;
}
    /**
     * Unless the attached approval group says to ignore plan validation, a plan with any successor
     * plans cannot be deleted. The exception names only the first successor, as name:sequence, for
     * example Review:20.
     */
    private void validateDelete(YFSContext oEnv, YFS_Approval_Plan approvalPlan){
        YFS_Approval_Group oGroup=approvalPlan.getApprovalGroup();
        if(YFCCommon.isVoid(oGroup) || (!YFCCommon.isVoid(oGroup) && !oGroup.IgnoreApprovalPlanValidation())){
            List<YFS_Approval_Plan> list=approvalPlan.getSuccessorApprovalPlans();
            if(list != null  && list.size()>0){
                String predSeq = approvalPlan.getDeformattedPredecessorSeq();
                YFCException ex = new YFCException("OMP90_0003");
                ex.setAttribute("OrganizationCode",approvalPlan.getOrganization_Code());
                ex.setAttribute("ApprovalName",approvalPlan.getApproval_Name());
                ex.setAttribute("PredecessorSeq",predSeq);
                ex.setAttribute("DependentApprovalPlan Name:" ,list.get(0).getApproval_Name()+":"+list.get(0).getSequence());
                throw ex;
            }
        }
     }
    
    /**
     * A void Predecessor_Seq skips the check. Otherwise each entry of the comma-separated
     * deformatted list must parse as a number and match the sequence of an existing plan, within
     * the same approval group or within the organization when no group is attached. Example:
     * "10,20" looks up sequences 10.0 and 20.0; "x" throws OMP90_0015, and a number with no
     * matching plan throws OMP90_0002.
     */
    private void validatePredecessorApprovalPlan(YFSContext env, YFS_Approval_Plan approvalPlan)
    {
           if(YFCObject.isVoid(approvalPlan.getPredecessor_Seq())){
                //do nothing
        	   return ;
                }

          String[] sPredSeq = approvalPlan.getDeformattedPredecessorSeq().split(",");

          for (String seq : sPredSeq)
          {                      
              double dPredSeq = 0;
              try{
                  dPredSeq = Double.parseDouble(seq);                  
              }
              catch(NumberFormatException e){
                  YFCException ex = new YFCException("OMP90_0015");
                  ex.setAttribute("PredecessorSeq",seq);
                  throw ex;                  
              } 

              
              YFS_Approval_PlanDBHome oAPDB = YFS_Approval_PlanDBHome.getInstance(); 
              
              PLTQueryBuilder query = new PLTQueryBuilder(oAPDB);
              YFS_Approval_Group oApprovalGroup = approvalPlan.getApprovalGroup();
              if(!YFCCommon.isVoid(oApprovalGroup)){
            	  query.appendString(oAPDB.getColumnName("ApprovalGroupKey"), "=", oApprovalGroup.getApproval_Group_Key());
              }
              else{
            	  query.appendString(oAPDB.getColumnName("OrganizationCode"), "=", approvalPlan.getOrganization_Code());
              }
              query.appendAND();
              query.appendDouble(oAPDB.getColumnName("Sequence"), "=", dPredSeq);
            
              // A null result means no plan matched, so the loop stops at the first missing
              // predecessor.
              YFS_Approval_Plan plan = (YFS_Approval_PlanDBHome.getInstance()).selectWithWhere(env, query);

              if (plan == null)
              {
                  YFCException ex = new YFCException("OMP90_0002");
                  ex.setAttribute("OrganizationCode",approvalPlan.getOrganization_Code());
                  ex.setAttribute("ApprovalName",approvalPlan.getApproval_Name());
                  ex.setAttribute("PredecessorSeq",seq);
                  throw ex;
              }
          }  
    }
}
