/*
 * Applies rules to a change request row before it is inserted, updated or deleted, stamping the
 * current user as the manage user first. Insert fills a sequence ID and a default status. Insert
 * and update validate the status against the valid map and against the parent project's status,
 * then apply transitions. Completing a request checks the user, deletes the user records and calls
 * complete. Delete refuses requests with entity changes or user records, checks the user, and may
 * then advance the parent project's status.
 */
package com.pelmevel.ysc.ep.changeproject;

import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Change_Request;
import com.pelmevel.shared.dbi.YFS_Change_Request_User;
import com.pelmevel.shared.dbi.YFS_Entity_Change;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;
import java.util.Map;

public class YSCChangeRequestEP implements YCPExtension {

	private static YFCLogCategory cat = 
		YFCLogCategory.instance(YSCChangeRequestEP.class);
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		cat.beginTimer("YSCChangeRequestEP.contribute");
		YFS_Change_Request oChangeRequest = (YFS_Change_Request)context;

		if(YFCObject.equals("dbclasses.YFS_Change_Request.BEFORE_INSERT", extensionPoint))
		{
			// The manage user is set before validation, so the user checks below see the user of
			// this call.
			oChangeRequest.setManage_User_ID(oEnv.getUserID());
			callBeforeInsertEP(oEnv, oChangeRequest);
		}
		else if(YFCObject.equals("dbclasses.YFS_Change_Request.BEFORE_UPDATE", extensionPoint))
		{
			if(oChangeRequest.hasChanged() && oChangeRequest.shouldUpdateOrValidateUser())
			{
				oChangeRequest.setManage_User_ID(oEnv.getUserID());
			}
			callBeforeUpdateEP(oEnv,oChangeRequest);
		}
		else if(YFCObject.equals("dbclasses.YFS_Change_Request.BEFORE_DELETE", extensionPoint))
		{
			oChangeRequest.setManage_User_ID(oEnv.getUserID());
			callBeforeDeleteEP(oEnv,oChangeRequest);
		}
		cat.endTimer("YSCChangeRequestEP.contribute");
	}
		
	private void callBeforeInsertEP(YFSContext oEnv, YFS_Change_Request oChangeRequest) {
		// The ID is the bare sequence number with no prefix. The ID and status are set before
		// validateAttributes checks the status.
		setChangeRequestID(oEnv, oChangeRequest);
		setDefaultStatus(oEnv, oChangeRequest);
		validateAttributes(oEnv, oChangeRequest);
		makeStatusChanges(oEnv,oChangeRequest);
	}

	private void callBeforeUpdateEP(YFSContext oEnv,YFS_Change_Request oChangeRequest) {
		validateAttributes(oEnv,oChangeRequest);
		makeStatusChanges(oEnv,oChangeRequest);
	}

	private void callBeforeDeleteEP(YFSContext oEnv,YFS_Change_Request oChangeRequest) {
		validateDelete(oEnv, oChangeRequest);
		oChangeRequest.validateUserForOperation();
		// This runs only after the delete checks and the user check pass, so the project status
		// moves only for an allowed delete.
		moveChangeProjectStatus(oEnv, oChangeRequest);
	}

	private void moveChangeProjectStatus(YFSContext oEnv,
			YFS_Change_Request oChangeRequest) {

		YFS_Change_Project oCP = oChangeRequest.getChangeProject();
		List<YFS_Change_Request> oCRs = oCP.getChange_RequestList();
		
		boolean isCompleted = false;
		// The request being deleted is skipped. The flag ends true only if at least one other
		// request exists and every one of them is completed. With no other requests it stays false
		// and the project is left as it is.
		for(YFS_Change_Request oCR : oCRs)
		{
			if(oCR.equals(oChangeRequest))
			{
				continue;
			}
			if(oCR.isCompleted())
			{
				isCompleted = true;
			}
			else
			{
				isCompleted = false;
				break;
			}
		}
		// Statuses compare as strings. A project at "1100" gives "1100".compareTo("1150") < 0, so
		// it moves to "1150"; a project already at or past "1150" is never lowered.
		if(isCompleted && oCP.getStatus().compareTo("1150") < 0)
		{
			oCP.setStatus("1150");
			// update runs only when setStatus actually changed the row.
			if(oCP.hasChanged())
			{
				oCP.update();
			}
		}
	}

	private void makeStatusChanges(YFSContext oEnv,YFS_Change_Request oChangeRequest) {
		String toStatus = oChangeRequest.getStatus();
		String fromStatus = oChangeRequest.getOldStatus();
		if(!YFCObject.equals(fromStatus, toStatus))
		{
			if(YFCObject.equals(toStatus, "1100.50"))
			{
				oChangeRequest.workInProgress();
			}
			else if(YFCObject.equals(toStatus, "1200"))
			{
				// The user is checked before the user records are deleted and the request is
				// completed.
				oChangeRequest.validateUserForOperation();
				deleteChangeRequestUser(oEnv,oChangeRequest);
				oChangeRequest.complete();
			}
		}
	}

	private void deleteChangeRequestUser(YFSContext oEnv,
			YFS_Change_Request oChangeRequest) {
		// Only the manage user's record may be deleted; any other user's record is an error
		List<YFS_Change_Request_User> oCRUList = 
			oChangeRequest.getChangeRequestUserList();
		for(YFS_Change_Request_User oCRU : oCRUList)
		{
			if(YFCObject.equals(oCRU.getUser_ID(),oChangeRequest.getManage_User_ID()))
			{
				oCRU.delete();
			}
			else
			{
				oCRU.throwException("YSC91A_0008");
			}
		}
	}

	private void setChangeRequestID(YFSContext oEnv,
			YFS_Change_Request oChangeRequest) {
		if(YFCObject.isVoid(oChangeRequest.getChange_Request_ID()))
		{
			long crID = oEnv.getNextDBSeqNo("SEQ_YFS_CHANGE_REQUEST_ID");
			oChangeRequest.setChange_Request_ID(String.valueOf(crID));
		}
	}

	private void setDefaultStatus(YFSContext oEnv,
			YFS_Change_Request oChangeRequest) {
		if(YFCObject.isVoid(oChangeRequest.getStatus()))
		{
			oChangeRequest.setStatus("1000");
		}
	}

	private void validateAttributes(YFSContext oEnv,
			YFS_Change_Request oChangeRequest) {

		validateStatus(oEnv, oChangeRequest);
		// "DEFAULT" is reserved for both ID and key, because it is the fallback that the
		// app-context handler stores.
		if(YFCObject.equals("DEFAULT", oChangeRequest.getChange_Request_ID()) || 
				YFCObject.equals("DEFAULT", oChangeRequest.getChange_Request_Key()))
		{
			oChangeRequest.throwException("YSC91A_0001");
		}
		
		if(oChangeRequest.shouldUpdateOrValidateUser())
		{
			oChangeRequest.getManageUserID();		
		}

	}

	private void validateStatus(YFSContext oEnv,
			YFS_Change_Request oChangeRequest) {
		Map<String,String> validStatusMap = oChangeRequest.getValidStatuses();
		if(!validStatusMap.containsKey(oChangeRequest.getStatus()))
		{
			oChangeRequest.throwException("YSC91A_0001");
		}
		// This is a string comparison. With the project at "1200", which sorts above "1100.50",
		// and the request at "1000", which does not, the request is refused.
		if(oChangeRequest.getChangeProject().getStatus().compareTo("1100.50") > 0 &&
				oChangeRequest.getStatus().compareTo("1100.50") <= 0)
				{
					oChangeRequest.throwException("YSC91A_0002");
				}
	}

	private void validateDelete(YFSContext oEnv,
			YFS_Change_Request oChangeRequest) {
		List<YFS_Entity_Change> oECList = oChangeRequest.getEntityChangeList();

		// Entity changes are checked first. User records block the delete only when no entity
		// change exists.
		if(oECList.size() > 0)
		{
			oChangeRequest.throwException("YSC91A_0005");
		}
		else
		{
			List<YFS_Change_Request_User> oCRUList = 
				oChangeRequest.getChangeRequestUserList();
			if(oCRUList.size() > 0)
			{
				oChangeRequest.throwException("YSC91A_0008");
			}
		}
	}
}
