/*
 * Applies rules to a change project row before it is inserted, updated or deleted. Each event
 * first stamps the current user as the manage user; on update this happens only when the row
 * changed and shouldUpdateOrValidateUser agrees. Insert then fills a sequence-based ID and a
 * default status. Insert and update both validate attributes and apply status transitions. Delete
 * refuses a project that still holds entity changes and then checks the user. Errors go through
 * the row's throwException with a message code.
 */
package com.pelmevel.ysc.ep.changeproject;

import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Entity_Change;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataRules;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;
import java.util.Map;

public class YSCChangeProjectEP implements YCPExtension {

	private static YFCLogCategory cat = 
		YFCLogCategory.instance(YSCChangeProjectEP.class);
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		cat.beginTimer("YSCChangeProjectEP.contribute");
		YFS_Change_Project oChangeProject = (YFS_Change_Project)context;

		if(YFCObject.equals("dbclasses.YFS_Change_Project.BEFORE_INSERT", extensionPoint))
		{
			// The manage user is set before validation, so getManageUserID and
			// validateUserForOperation work on the user of this call.
			oChangeProject.setManage_User_ID(oEnv.getUserID());
			callBeforeInsertEP(oEnv, oChangeProject);
		}
		else if(YFCObject.equals("dbclasses.YFS_Change_Project.BEFORE_UPDATE", extensionPoint))
		{
			if(oChangeProject.hasChanged() && oChangeProject.shouldUpdateOrValidateUser())
			{
				oChangeProject.setManage_User_ID(oEnv.getUserID());
			}
			callBeforeUpdateEP(oEnv,oChangeProject);
		}
		else if(YFCObject.equals("dbclasses.YFS_Change_Project.BEFORE_DELETE", extensionPoint))
		{
			oChangeProject.setManage_User_ID(oEnv.getUserID());
			callBeforeDeleteEP(oEnv,oChangeProject);
		}
		cat.endTimer("YSCChangeProjectEP.contribute");
	}
		
	private void callBeforeInsertEP(YFSContext oEnv,YFS_Change_Project oChangeProject) {
		cat.beginTimer("YSCChangeProjectEP.callBeforeInsertEP");
		// The ID and status are filled before validateAttributes, which would reject a void status
		// as missing from the valid status map.
		setChangeProjectID(oEnv, oChangeProject);
		setDefaultStatus(oEnv, oChangeProject);
		validateAttributes(oEnv,oChangeProject);
		makeStatusChanges(oEnv,oChangeProject);
		cat.endTimer("YSCChangeProjectEP.callBeforeInsertEP");
	}

	private void callBeforeUpdateEP(YFSContext oEnv,YFS_Change_Project oChangeProject) {
		cat.beginTimer("YSCChangeProjectEP.callBeforeUpdateEP");
		validateAttributes(oEnv,oChangeProject);
		makeStatusChanges(oEnv,oChangeProject);
		cat.endTimer("YSCChangeProjectEP.callBeforeUpdateEP");
	}

	private void callBeforeDeleteEP(YFSContext oEnv,YFS_Change_Project oChangeProject) {
		cat.beginTimer("YSCChangeProjectEP.callBeforeDeleteEP");
		validateDelete(oEnv, oChangeProject);
		oChangeProject.validateUserForOperation();
		cat.endTimer("YSCChangeProjectEP.callBeforeDeleteEP");
	}

	private void makeStatusChanges(YFSContext oEnv,YFS_Change_Project oChangeProject) {
		String toStatus = oChangeProject.getStatus();
		String fromStatus = oChangeProject.getOldStatus();
		
		// Nothing runs when the status is unchanged, so saving other fields never repeats an
		// approve or a reject.
		if(!YFCObject.equals(fromStatus, toStatus))
		{
			// A project at "1200.50" may only move to "1300". Any other target is refused before
			// the transition calls below run.
			if(YFCObject.equals(fromStatus, "1200.50") && 
					!YFCObject.equals(toStatus, "1300"))
			{
				oChangeProject.throwException("YSC91A_0007");
			}
			if(YFCObject.equals(fromStatus, "1000") && 
					YFCObject.equals(toStatus, "1100"))
			{
				// Make Open from draft
				oChangeProject.makeOpenFromDraft();
			}
			else if(YFCObject.equals(toStatus, "1200"))
			{
				// Approve the change project
				oChangeProject.approve();
			}
			else if(YFCObject.equals(toStatus, "1400"))
			{
				// Reject the change project
				oChangeProject.reject();
			}
			// This user check runs after approve or reject, and it covers both targets whichever
			// branch above ran.
			if(YFCObject.equals("1200", toStatus) ||
					YFCObject.equals("1400", toStatus))
			{
				//check and see if the user can approve or reject
				oChangeProject.validateUserForOperation();
			}
		}
	}

	private void validateDelete(YFSContext oEnv,YFS_Change_Project oChangeProject) {

		PLTQueryBuilder query = new PLTQueryBuilder();
		query.appendString("CHANGE_PROJECT_KEY", "=", oChangeProject.getChange_Project_Key());
		query.appendAND().appendString("ORGANIZATION_CODE", "=", 
				oChangeProject.getOrganization_Code());

		// Any entity change still attached to the project blocks the delete.
		List<YFS_Entity_Change> oECList = oChangeProject.getEntityChangeList();

		if(oECList.size() > 0)
		{
			oChangeProject.throwException("YSC91A_0005");
		}

	}

	private void setDefaultStatus(YFSContext oEnv,YFS_Change_Project oChangeProject) {
		if(YFCObject.isVoid(oChangeProject.getStatus()))
		{
			oChangeProject.setStatus("1000");
		}
	}

	private void setChangeProjectID(YFSContext oEnv,YFS_Change_Project oChangeProject) {
		if(YFCObject.isVoid(oChangeProject.getChange_Project_ID()))
		{
			// The ID is the configured prefix followed by the next sequence number; with prefix P
			// and sequence value 17 it becomes P17. An ID already supplied by the caller is kept.
			long cpID = oEnv.getNextDBSeqNo("SEQ_YFS_CHANGE_PROJECT_ID");
			String prefix = YSCChangeDataRules.getInstance(oEnv).getChangeProjectIDPrefix();
			String changeProjectID = prefix + String.valueOf(cpID);
			oChangeProject.setChange_Project_ID(changeProjectID);
		}
	}

	private void validateAttributes(YFSContext oEnv,YFS_Change_Project oChangeProject) {
		
		if(oChangeProject.getOrganization() == null)
		{
			oChangeProject.throwException("YSC91A_0001");
		}
		
		// An optional reference is checked only when its code is filled in. A filled code that
		// resolves to nothing is refused.
		if((!YFCObject.isVoid(oChangeProject.getUser_Group_ID()) ) &&
				(oChangeProject.getUser_Group() == null))
		{
			oChangeProject.throwException("YSC91A_0001");
		}
		
		if((!YFCObject.isVoid(oChangeProject.getTeam_Code()) ) &&
				(oChangeProject.getData_Security_Group() == null))
		{
			oChangeProject.throwException("YSC91A_0001");
		}
		
		Map<String,String> validStatusMap = oChangeProject.getValidStatuses();
		if(!validStatusMap.containsKey(oChangeProject.getStatus()))
		{
			oChangeProject.throwException("YSC91A_0001");
		}
		
		// "DEFAULT" is reserved for both ID and key, because it is the value the app-context
		// handler stores when no project is found.
		if(YFCObject.equals("DEFAULT", oChangeProject.getChange_Project_ID()) || 
				YFCObject.equals("DEFAULT", oChangeProject.getChange_Project_Key()))
		{
			oChangeProject.throwException("YSC91A_0001");
		}
		if(oChangeProject.shouldUpdateOrValidateUser())
		{
			// This call is made for its own checks; the returned ID is not used.
			oChangeProject.getManageUserID();		
		}
		
	}

}
