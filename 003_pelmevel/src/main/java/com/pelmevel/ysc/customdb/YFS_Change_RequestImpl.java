/*
 * Adds status checks, permission checks and related-record lookups to a change request row. The
 * status predicates compare the stored status string with fixed codes. workInProgress and complete
 * push the request's progress up to its parent change project, and they write the project only
 * when one of its fields changed. validateUserForOperation lets through the creator or an assigned
 * user and rejects anyone else with YSC91A_0006. The list methods build PLTQueryBuilder filters;
 * when ColonyUtil is enabled, they query each supported table type inside its own pool-resolver
 * partition and merge the results.
 */
package com.pelmevel.ysc.customdb;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Change_ProjectDBHome;
import com.pelmevel.shared.dbclasses.YFS_Change_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Change_Request_UserDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_ChangeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_LockDBHome;
import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Change_Request;
import com.pelmevel.shared.dbi.YFS_Change_Request_Assignment;
import com.pelmevel.shared.dbi.YFS_Change_Request_User;
import com.pelmevel.shared.dbi.YFS_Entity_Change;
import com.pelmevel.shared.dbi.YFS_Entity_Lock;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFS_Change_RequestImpl extends YFS_Change_Request {

	public boolean isDefaultChangeRequest() {
		// Matches only the literal key DEFAULT.
		return YFCObject.equals("DEFAULT", getChange_Request_Key());
	}

	/**
	 * Always throws. The error carries the project key, request key, status and acting user ID, so
	 * the message identifies which request failed.
	 */
	public void throwException(String sErrorCode) {
		YFCException ex = new YFCException(sErrorCode);
		ex.setAttribute("ChangeProjectKey", getChange_Project_Key());
		ex.setAttribute("ChangeRequestKey", getChange_Request_Key());
		ex.setAttribute("Status", getStatus());
		ex.setAttribute("Environment User", ((YFSContext) getDBContext()).getUserID());
		throw ex;
	}

	public boolean isDraft() {
		return YFCObject.equals(getStatus(), "1000");
	}

	public boolean isOpen() {
		return YFCObject.equals(getStatus(), "1100");
	}

	public void workInProgress() {
		// After this step the project's manage user matches this request's manage user.
		if(!YFCObject.equals(getChangeProject().getManage_User_ID(),
			getManage_User_ID())) {
				getChangeProject().setManage_User_ID(getManage_User_ID());
		}
		// Moves the project to status 1100.50 unless the project already reports work in progress.
		if (!getChangeProject().isWorkInProgress()) {
			getChangeProject().setStatus("1100.50");
		}
		// Writes the project only when a setter above changed it, so a repeat call with nothing
		// new issues no update.
		if (getChangeProject().hasChanged()) {
			getChangeProject().update();
		}
		
	}
	
	public boolean isWorkInProgress() {
		return YFCObject.equals(getStatus(), "1100.50");
	}

	public void complete() {
		// Nothing happens while the project is awaiting approval.
		if (!getChangeProject().isAwaitingApproval()) {
			List oCRList = getSiblingChangeRequestList();
			boolean isComplete = true;
			YFS_Change_Request o = null;
			// Scans every request in the project's list, and the first one not at status 1200
			// stops the scan and leaves the project untouched.
			for (Object element : oCRList) {
				o = (YFS_Change_Request) element;
				if (!o.isCompleted()) {
					isComplete = false;
					break;
				}
			}
			// This is a string comparison, not a numeric one. For example, "1100.50" sorts below
			// "1150" because '0' < '5' at the third character, so the project moves to 1150.
			// "1200" does not sort below "1150", so a project already past 1150 is never moved
			// back.
			if (isComplete && getChangeProject().getStatus().compareTo("1150") < 0) {
				// throw an exception if the current project does not have approvers
				YFS_Change_Project oCP = getChangeProject();
				// The project needs at least one approver before it can reach 1150; a void or
				// empty list is reported as YSC91A_0006 through the project's throwException.
				List approvers = oCP.getChange_Project_ApproverList();
				if (YFCObject.isVoid(approvers) || approvers.size()<=0) {
					oCP.throwException("YSC91A_0006");
				}
				
				getChangeProject().setStatus("1150");
				if(getChangeProject().hasChanged()) {
					getChangeProject().update();
				}				
			}
		}
	}
	
	public boolean isCompleted() {
		return YFCObject.equals(getStatus(), "1200");
	}

	public boolean isPublished() {
		return YFCObject.equals(getStatus(), "1300");
	}

	
	/**
	 * Filled lazily by getValidStatuses. Only its keys matter; every value is an empty string.
	 */
	private Map<String,String> validStatusMap = new HashMap<String,String>();
	
	/**
     * Returns the set of valid status
     */
    public Map<String,String> getValidStatuses() {
    	// Fills the five codes on the first call. Later calls return the same map instance, so any
    	// change a caller makes to it stays on this object.
    	if(validStatusMap.isEmpty()) {
        	validStatusMap.put("1000", "");
        	validStatusMap.put("1100", "");
        	validStatusMap.put("1100.50", "");
        	validStatusMap.put("1200", "");
        	validStatusMap.put("1300", "");
    	}
    	return validStatusMap;
    }

	/**
	 * gets the stored copy of this change request
	 */
    public YFS_Change_Request getOldChangeRequest()
    {	    
		// Reads the row by primary key from the database, so the result holds the stored values,
		// not unsaved changes made on this object.
		return (YFS_Change_Request) YFS_Change_RequestDBHome.getInstance().selectWithPK(
				getDBContext(), getChange_Request_Key());
	}  
    
    /**
     * gets the old status
     */
    public String getOldStatus()
    {	    
        // Returns an empty string when the key is void or when no stored row exists, as for a
        // record not yet inserted.
        if (!YFCObject.isVoid(this.getChange_Request_Key()))
        {
            YFS_Change_Request oOldChangeProject = getOldChangeRequest();
            if (oOldChangeProject != null)
            {
                return oOldChangeProject.getStatus();
            }            
        }
        return "";
    }

	/**
	 * Cache for getManageUserID. It is filled on the first call and not refreshed if the manage
	 * user ID changes later.
	 */
	protected YFS_User manageUser = null;

	public YFS_User getManageUserID() {
		if (manageUser == null) {
			manageUser = YSCFactory.getInstance().getUser(((YFSContext) getDBContext()), getManage_User_ID(), true);
		}
		return manageUser;
	}
	
	/**
	 * Allows the operation for the record's creator. Anyone else passes only when an assignment's
	 * user ID matches the acting user's ID; otherwise it throws YSC91A_0006.
	 */
	public void validateUserForOperation() {
		
		// A new record that has a creator, and any stored record, go on to the checks below.
		if (isNewRecord() && YFCObject.isVoid(getCreateuserid())) {
			// new records without a creator are allowed through
			// we will validate on update
			return;
		}

		// The acting user comes from the DB context, not from this record.
		String envUser = ((YFSContext) getDBContext()).getUserID();
		
		// current user should either be creator or assignee
		if (!YFCObject.equals(envUser, getCreateuserid())) {
			
			// not creator. so check the assignments.
			List userList = getChange_Request_AssignmentList();
			YFS_Change_Request_Assignment o = null;
			boolean bValid = false;
			// With an empty assignment list, every non-creator is rejected; otherwise the loop
			// stops at the first matching user ID.
			for (Object element : userList) {
				o = (YFS_Change_Request_Assignment) element;
				if (YFCObject.equals(o.getUser_ID(), envUser)) {
					// found user
					bValid = true;
					break;
				}
			}
			if (!bValid) {
				throwException("YSC91A_0006");
			}
		}
	}
	
	
	public List<YFS_Change_Request> getSiblingChangeRequestList() {
		// The project's full request list, which complete uses to check whether all requests are
		// done.
		return (List<YFS_Change_Request>) getChangeProject().getChange_RequestList();
	}
	
	
	public List<YFS_Entity_Change> getEntityChangeList() {
		// Filters by this request's key plus the organization of the project, which is loaded
		// fresh by primary key here.
		PLTQueryBuilder query = new PLTQueryBuilder();
		query.appendString("CHANGE_REQUEST_KEY", "=", getChange_Request_Key());
		YFS_Change_Project oCP = (YFS_Change_Project) YFS_Change_ProjectDBHome.getInstance().selectWithPK(getDBContext(), getChange_Project_Key());
		query.appendAND().appendString("ORGANIZATION_CODE", "=", oCP.getOrganization_Code());
		
		
		// For each supported table type, the partition is pushed before the TableType fact is
		// added and popped after the query, so each pass sees only its own fact. Results are
		// concatenated in table-type order.
		if (ColonyUtil.isEnabled())
        {
            List<YFS_Entity_Change> retVal = new ArrayList<YFS_Entity_Change>();
            String[] tableTypes = YFS_Entity_ChangeDBHome.getInstance().getSupportedTableTypes();
            for (String tableType : tableTypes) {
                String partition = getDBContext().getPoolResolver().pushPartition("getEntityChangeList");
                getDBContext().getPoolResolver().addFact("TableType", tableType);
                List<YFS_Entity_Change> aList = YFS_Entity_ChangeDBHome.getInstance().listWithWhere((YFSContext)getDBContext(), query, Integer.MAX_VALUE);
                retVal.addAll(aList);
                getDBContext().getPoolResolver().popPartition(partition);
            }
            
            return retVal;            
        }			
		
		// Without colony, a single query runs; Integer.MAX_VALUE leaves the row count unbounded.
		return (List<YFS_Entity_Change>) YFS_Entity_ChangeDBHome.getInstance().listWithWhere((YFSContext)getDBContext(), query, Integer.MAX_VALUE);
	}
	
	public List<YFS_Entity_Lock> getEntityLockList() {
	    
	    PLTQueryBuilder query = new PLTQueryBuilder();
        // Filters by the project key rather than the request key, so locks from any request of the
        // same project are returned.
        query.appendString("CHANGE_PROJECT_KEY", "=", getChange_Project_Key());

        // Uses the same per-table-type partition loop as getEntityChangeList.
        if (ColonyUtil.isEnabled())
        {
            List<YFS_Entity_Lock> retVal = new ArrayList<YFS_Entity_Lock>();
            String[] tableTypes = YFS_Entity_LockDBHome.getInstance().getSupportedTableTypes();
            for (String tableType : tableTypes) {
                String partition = getDBContext().getPoolResolver().pushPartition("getEntityLockList");
                getDBContext().getPoolResolver().addFact("TableType", tableType);
                List<YFS_Entity_Lock> aList = YFS_Entity_LockDBHome.getInstance().listWithWhere((YFSContext)getDBContext(), query, Integer.MAX_VALUE);
                retVal.addAll(aList);
                getDBContext().getPoolResolver().popPartition(partition);
            }
            
            return retVal;            
        }			
        
        return (List<YFS_Entity_Lock>) YFS_Entity_LockDBHome.getInstance().listWithWhere((YFSContext)getDBContext(), query, Integer.MAX_VALUE);
	}
	
	public List<YFS_Change_Request_User> getChangeRequestUserList() {
		PLTQueryBuilder query = new PLTQueryBuilder();
		// Filtered only by request key, with one query and no table-type loop even when colony is
		// enabled.
		query.appendString("CHANGE_REQUEST_KEY", "=", getChange_Request_Key());
		return (List<YFS_Change_Request_User>) YFS_Change_Request_UserDBHome.getInstance().listWithWhere((YFSContext)getDBContext(), query, Integer.MAX_VALUE);
	}
	
	/**
	 * Returns false only at status 1300; any other status, including a void one, gives true.
	 */
	public boolean shouldUpdateOrValidateUser() {
		
		// at this point we should not allow a user to enter into a published change.
		if (isPublished()) {
			return false;
		}
		return true;
	}

}
