/*
 * Manages a change project's lifecycle on top of the generated record class. Status checks compare
 * the status string with fixed codes, and transition methods move the project's change requests to
 * new statuses: 1100 from draft, 1200 on approve or reject, 1300 on publish. approve first
 * requires at least one entity change row for the project. publish deletes entity locks, and
 * optionally entity changes, then marks requests and the project as published. When ColonyUtil is
 * enabled, every entity change or lock query runs once per supported table type inside a
 * pool-resolver partition that is pushed, given a TableType fact, and popped afterward.
 */
package com.pelmevel.ysc.customdb;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Change_ProjectDBHome;
import com.pelmevel.shared.dbclasses.YFS_Change_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_ChangeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_LockDBHome;
import com.pelmevel.shared.dbi.YFS_Change_Project;
import com.pelmevel.shared.dbi.YFS_Change_Project_Approver;
import com.pelmevel.shared.dbi.YFS_Change_Request;
import com.pelmevel.shared.dbi.YFS_Entity_Change;
import com.pelmevel.shared.dbi.YFS_Entity_Lock;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.datasync.YSCDataSyncManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFS_Change_ProjectImpl extends YFS_Change_Project {
    
    @Override
    public boolean isDefaultChangeProject() {
        // True only when the key is the literal "DEFAULT"; publish tests the project ID field, not
        // the key, against the same literal.
        return YFCObject.equals("DEFAULT", getChange_Project_Key());
    }
    
    @Override
    public void throwException(String errorCode) {
        // Attaches the project key, organization, team, status and current context user to the
        // error, and always throws, so a call to this method never returns normally.
        YFCException ex = new YFCException(errorCode);
        ex.setAttribute("ChangeProjectKey", getChange_Project_Key());
        ex.setAttribute("OrganizationCode", getOrganization_Code());
        ex.setAttribute("TeamCode", getTeam_Code());
        ex.setAttribute("Status", getStatus());
        ex.setAttribute("Environment User", ((YFSContext)getDBContext()).getUserID());
        throw ex;
    }
        
    @Override
    public List<YFS_Change_Request> getChange_RequestList() {
        
        List<YFS_Change_Request> retVal = super.getChange_RequestList();
        
        // Each request is registered in the context's transaction cache under the request table
        // code and its key, so it needs a key before caching.
        YSCTransactionCache oCache = YSCFactory.getCache(((YFSContext)getDBContext()));
        
        for (YFS_Change_Request oCR : retVal) {
            // A request with no key yet is given one from the request DB home; the returned list
            // holds the same objects, now keyed.
            if (YFCObject.isVoid(oCR.getChange_Request_Key())) {
                oCR.setChange_Request_Key(YFS_Change_RequestDBHome.getInstance().getUniqueKey(((YFSContext)getDBContext()), getTableName()));
            }
            oCache.addObjectToCache(YFS_Change_Request.getTableCode(), oCR.getChange_Request_Key(), oCR);
        }
        return retVal;
    }
    
    public boolean isDraft() {
        return YFCObject.equals(getStatus(),"1000");
    }
    
    @Override
    public void makeOpenFromDraft() {
        // Only draft requests move to open (1100) and take the project's manage user; other
        // requests keep their status, and no update() is issued here.
        List<YFS_Change_Request> oCRList = getChange_RequestList();
        
        for (YFS_Change_Request o : oCRList) {
            if (o.isDraft()) {
            	o.setManage_User_ID(this.getManage_User_ID());
                o.setStatus("1100");
            }
        }
    }
    
    @Override
    public boolean isOpen() {
        return YFCObject.equals(getStatus(),"1100");
    }
    
    @Override
    public boolean isWorkInProgress() {
        return YFCObject.equals(getStatus(),"1100.50");
    }
    
    @Override
    public boolean isAwaitingApproval() {
        return YFCObject.equals(getStatus(),"1150");
    }
    
    @Override
    public void approve() {
        
        //Validate that there are records to be published before approving
        validateApproval();
        
        // Reached only if validateApproval did not throw; every request not completed then goes to
        // 1200 with the project's manage user, without calling update().
        List<YFS_Change_Request> oCRList = getChange_RequestList();
        
        for (YFS_Change_Request o : oCRList) {
            if (!o.isCompleted()) {
                o.setManage_User_ID(this.getManage_User_ID());
                o.setStatus("1200");
            }
        }
    }
    
    private void validateApproval() {
        
        // Counts entity change rows for this project key; if every count is zero, the method
        // throws YSC91A_0011 at the end.
        PLTQueryBuilder query = new PLTQueryBuilder();
        query.appendString("CHANGE_PROJECT_KEY", "=", getChange_Project_Key());
        
        YSCDataSyncManager.printDebugEntityChangeTableSnapshot(((YFSContext)getDBContext()));
        
        if (ColonyUtil.isEnabled()) {
            String[] tableTypes = YFS_Entity_ChangeDBHome.getInstance().getSupportedTableTypes();
            
            for (String tableType : tableTypes) {
                // Each supported table type is counted in its own partition carrying TableType and
                // the organization's assigned ColonyId facts; the first nonzero count returns at
                // once.
                String partitionID = getDBContext().getPoolResolver().pushPartition("validateApproval");
                getDBContext().getPoolResolver().addFact("TableType", tableType);            
                String colonyId  = getOrganization().getAssigned_Colony_Id();
                getDBContext().getPoolResolver().addFact("ColonyId", colonyId); 
                int count = YFS_Entity_ChangeDBHome.getInstance().countWithWhere(getDBContext(), query);
                // The partition is popped before the count is checked, so an early return never
                // leaves one pushed.
                getDBContext().getPoolResolver().popPartition(partitionID);
            
                if (count > 0) {
                    //stop as soon as we find some records
                    return;
                }
            }
        } else {
            int count = YFS_Entity_ChangeDBHome.getInstance().countWithWhere(getDBContext(), query);
            if (count > 0) {
                return;
            } 
        }
        //Didn't find any records anywhere
        throwException("YSC91A_0011");
    }
    
    public boolean isApproved() {
        return YFCObject.equals(getStatus(),"1200");
    }
    
    @Override
    public void publish(boolean clearEntityChanges) {
        
        cat.beginTimer("publish");
        // The default test here uses the project ID field, while the status block below also
        // checks the key.
        boolean isDefaultCP = YFCObject.equals("DEFAULT", change_Project_ID);
        
        ((YFSContext)getDBContext()).setCallingOrganizationCode(getOrganization_Code());

        
        PLTQueryBuilder queryForEntityLock = new PLTQueryBuilder();
        queryForEntityLock.appendString("CHANGE_PROJECT_KEY", "=", getChange_Project_Key());
        
        // Built from the lock query; the COLONY_ID and EXPORTED conditions below are appended only
        // to this builder, so lock deletion filters on the project key alone.
        PLTQueryBuilder queryForEntityChange = new PLTQueryBuilder(queryForEntityLock);
        
        //If the CP being published is the default CP then only the exported changes of the current colony are removed
        if (isDefaultCP) {
            // For the default project in colony C1, only entity changes with COLONY_ID C1 and
            // EXPORTED Y are deleted when clearEntityChanges is true; unexported rows and other
            // colonies' rows remain.
            String colonyId = YSCMultiSchemaHelper.getColonyID(((YFSContext)getDBContext()));
            queryForEntityChange.appendAND().appendString("COLONY_ID", "=", colonyId);
            queryForEntityChange.appendAND().appendString("EXPORTED", "=", "Y");
        }
        
        if (ColonyUtil.isEnabled()) {
            String[] tableTypes = YFS_Entity_ChangeDBHome.getInstance().getSupportedTableTypes();
            
            // Per table type, entity changes are deleted (only if requested) and then locks,
            // inside one partition; unlike validateApproval, no ColonyId fact is added here.
            for (String tableType : tableTypes) {
                String partition = getDBContext().getPoolResolver().pushPartition("getEntityChangeList");
                getDBContext().getPoolResolver().addFact("TableType", tableType);
                
                if (clearEntityChanges) {
                    //delete entity changes for this table type
                    YFS_Entity_ChangeDBHome.getInstance().deleteWithWhere(getDBContext(), queryForEntityChange);
                }
                //delete entity locks for this table type
                YFS_Entity_LockDBHome.getInstance().deleteWithWhere(getDBContext(), queryForEntityLock);
                
                getDBContext().getPoolResolver().popPartition(partition);
            }
        } else {
            if (clearEntityChanges) {
                YFS_Entity_ChangeDBHome.getInstance().deleteWithWhere(getDBContext(), queryForEntityChange);
            }
            
            YFS_Entity_LockDBHome.getInstance().deleteWithWhere(getDBContext(), queryForEntityLock);
        }
        
        // Status updates are skipped for the default project; every request not yet published goes
        // to 1300 and is saved with update().
        if (!isDefaultCP) {
            List<YFS_Change_Request> oCRList = getChange_RequestList();
            for (YFS_Change_Request o : oCRList) {
                if (!o.isPublished()) {
                    o.setStatus("1300");
                    o.update();
                }
            }
            // The project itself is saved as 1300 only if it is not already published and its key
            // is not DEFAULT.
            if (!isPublished() && !isDefaultChangeProject()) {
            	this.setStatus("1300");
                this.update();
            }
        }
        cat.endTimer("publish");
    }
    
    @Override
    public boolean isPublished() {
        return YFCObject.equals(getStatus(),"1300");
    }
    
    @Override
    public void beingPublished() {
    	// Moves the project to 1200.50 and saves it immediately with update().
    	this.setStatus("1200.50");
        this.update();
    }
    
    @Override
    public boolean isBeingPublished() {
    	return YFCObject.equals(getStatus(),"1200.50");
    }
    
    @Override
    public void reject() {
        // Each request not completed goes to 1200 with the project's manage user; there is no
        // entity change check and no update() call.
        List<YFS_Change_Request> oCRList = getChange_RequestList();
        for (YFS_Change_Request o : oCRList) {
            if (!o.isCompleted()) {
                o.setManage_User_ID(this.getManage_User_ID());
                o.setStatus("1200");
            }
        }
    }
    
    public boolean isRejected() {
        return YFCObject.equals(getStatus(),"1400");
    }
    
    /**
     * Filled on the first call with the eight status codes as keys and empty values; the same
     * per-instance map is returned every time, so changes a caller makes to it persist in later
     * calls.
     */
    private Map<String,String> validStatusMap = new HashMap<String,String>();
	@Override
	public Map<String,String> getValidStatuses() {		
		if(validStatusMap.isEmpty()) {
			validStatusMap.put("1000","");
			validStatusMap.put("1100","");
			validStatusMap.put("1100.50", "");
			validStatusMap.put("1150", "");
			validStatusMap.put("1200", "");
			validStatusMap.put("1200.50", "");
			validStatusMap.put("1300", "");
			validStatusMap.put("1400", "");
		}
		return validStatusMap;
	}
	
	public YFS_Change_Project getOldChangeProject(){
		// Reads the stored row for this key, which can differ from unsaved field values on this
		// object.
		return YFS_Change_ProjectDBHome.getInstance().selectWithPK(this.getDBContext(), this.getChange_Project_Key());
	}
    
	@Override
	public String getOldStatus(){
		// Returns "" when the key is void or no stored row exists, as for a project not yet
		// inserted.
		if(!YFCObject.isVoid(this.getChange_Project_Key())){
			YFS_Change_Project oOldChangeProject = getOldChangeProject();
			if(oOldChangeProject != null){
				return oOldChangeProject.getStatus();
			}
		}
		return "";
	}
	
    @Override
    public void validateUserForOperation() { 
        
        // A new record with no creator yet skips every check, and the creator always passes.
        if (isNewRecord() && YFCObject.isVoid(getCreateuserid())) {
            return;
        }
        
        String envUser = ((YFSContext)getDBContext()).getUserID();
        if (!YFCObject.equals(envUser, this.getCreateuserid())) {
            //this record can only be altered by
            // 1. Creator of this Change Project
            // 2. A manage user in this CP's team who belongs to this CP's user group
            // 3. A manage user who is one of the approvers for this CP

            boolean canManage = false;
            // The checks use the project's manage user, not the environment user. Group access
            // needs both groups set, the manage user's data security group equal to the team code,
            // and one of the manage user's group entries matching the project's user group key.
            if (getUser_Group() != null && getData_Security_Group() != null &&
                YFCObject.equals(getTeam_Code(), getManageUserID().getData_Security_Group_Id())) {
                
                List<YFS_User_Group_List> userGrpListList = getManageUserID().getUser_Group_ListList();
                for (YFS_User_Group_List o : userGrpListList) {
                    if (YFCObject.equals(getUser_Group().getUsergroup_Key(), o.getUserGroup().getUsergroup_Key())) {
                        canManage = true;
                        break;
                    }
                }
            }
            
            if (!canManage) {
                // Falls back to the approver list, comparing each approver's user ID with the
                // project's manage user ID; with no match, YSC91A_0006 is thrown.
                List<YFS_Change_Project_Approver> oCPApprovers = getChange_Project_ApproverList();
                for (YFS_Change_Project_Approver o : oCPApprovers) {
                    if (YFCObject.equals(this.getManage_User_ID(), o.getUser_ID())) {
                        canManage = true;
                        break;
                    }
                }
                
                if (!canManage) {
                    throwException("YSC91A_0006");
                }
                return;
            }
        }
    }

    /**
     * Loaded on the first call and then kept for the object's life, so a later change to
     * Manage_User_ID does not reload it.
     */
    protected YFS_User manageUser = null;
    @Override
    public YFS_User getManageUserID() {
        
        if (manageUser == null) {
            manageUser = YSCFactory.getInstance().getUser(((YFSContext)getDBContext()), this.getManage_User_ID(), true);
        }
        return manageUser;
    }
    
    @Override
    public List<YFS_Entity_Change> getEntityChangeList() {
        // Filters on key and organization code. With colonies, the rows from each table type are
        // concatenated in the order getSupportedTableTypes returns; Integer.MAX_VALUE is passed as
        // the row limit.
        PLTQueryBuilder query = new PLTQueryBuilder();
        query.appendString("CHANGE_PROJECT_KEY", "=", getChange_Project_Key());
        query.appendAND().appendString("ORGANIZATION_CODE", "=", getOrganization_Code());
                
        if (ColonyUtil.isEnabled()) {
            List<YFS_Entity_Change> retVal = new ArrayList<YFS_Entity_Change>();
            String[] tableTypes = YFS_Entity_ChangeDBHome.getInstance().getSupportedTableTypes();
            for (String tableType : tableTypes) {
                String partition = getDBContext().getPoolResolver().pushPartition("getEntityChangeList");
                getDBContext().getPoolResolver().addFact("TableType", tableType);
                List<YFS_Entity_Change> aList = YFS_Entity_ChangeDBHome.getInstance().listWithWhere(((YFSContext)getDBContext()), query, Integer.MAX_VALUE);
                retVal.addAll(aList);
                getDBContext().getPoolResolver().popPartition(partition);
            }
            return retVal;
        }
        else {
            return YFS_Entity_ChangeDBHome.getInstance().listWithWhere(((YFSContext)getDBContext()), query, Integer.MAX_VALUE);
        }
    }

    public List<YFS_Entity_Lock> getEntityLockList() {
        PLTQueryBuilder query = new PLTQueryBuilder();
        // Unlike getEntityChangeList, this filters on the project key only and loops over the lock
        // home's table types.
        query.appendString("CHANGE_PROJECT_KEY", "=", getChange_Project_Key());
        
        if (ColonyUtil.isEnabled()) {
            List<YFS_Entity_Lock> retVal = new ArrayList<YFS_Entity_Lock>();
            String[] tableTypes = YFS_Entity_LockDBHome.getInstance().getSupportedTableTypes();
            
            for (String tableType : tableTypes) {
                String partition = getDBContext().getPoolResolver().pushPartition("getEntityLockList");
                getDBContext().getPoolResolver().addFact("TableType", tableType);
                List<YFS_Entity_Lock> aList = YFS_Entity_LockDBHome.getInstance().listWithWhere(((YFSContext)getDBContext()), query, Integer.MAX_VALUE);
                retVal.addAll(aList);
                getDBContext().getPoolResolver().popPartition(partition);
            }
            return retVal;
        }
        else {
            return YFS_Entity_LockDBHome.getInstance().listWithWhere(((YFSContext)getDBContext()), query, Integer.MAX_VALUE);
        }
    }
    
    @Override
    public boolean isLockLevelChangeProject() {
        //Get the lock level from the enterprise's change project rule
        
        YFCDataBuf ruleBuf = new YFCDataBuf();
        // The rule is looked up by enterprise code; Integer.parseInt throws NumberFormatException
        // if the value is null or not numeric.
        ruleBuf.append("EnterpriseCode", getOrganization_Code());
        
        String sLockLevel = YSCRuleCacheManager.getInstance().getRuleValue(((YFSContext) getDBContext()), ruleBuf,
                    "CHANGE_PROJECT", "CHANGE_PROJECT_LOCK_LEVEL");
        
        Integer lockLevel = Integer.parseInt(sLockLevel); 
        
        // The parsed value is boxed and compared with LOCK_LEVEL_CHANGE_PROJECT through
        // YFCObject.equals.
        if (YFCObject.equals(lockLevel, YFS_Change_Project.LOCK_LEVEL_CHANGE_PROJECT)) {
            return true;
        }
        return false;
    }
    
    
    public boolean isLockLevelChangeRequest() {
        //Get the lock level from the enterprise's change project rule
        
        YFCDataBuf ruleBuf = new YFCDataBuf();
        // Same rule lookup as isLockLevelChangeProject; a rule value matching neither constant
        // makes both methods return false.
        ruleBuf.append("EnterpriseCode", getOrganization_Code());
        String sLockLevel = YSCRuleCacheManager.getInstance().getRuleValue(((YFSContext) getDBContext()), ruleBuf,
                    "CHANGE_PROJECT", "CHANGE_PROJECT_LOCK_LEVEL");
        
        Integer lockLevel = Integer.parseInt(sLockLevel); 
        
        if (YFCObject.equals(lockLevel, YFS_Change_Project.LOCK_LEVEL_CHANGE_REQUEST)) {
            return true;
        }
        return false;
    }
    
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Change_ProjectImpl.class);
    

    @Override
    public boolean isPublishable () {
    	String sSyncTime =null;
    	cat.beginTimer("isPublishable");
    	try {
    		cat.debug("ChangeProjectID : " + this.getChange_Project_ID());
	        // Only approved (1200) or being-published (1200.50) projects can qualify; every other
	        // status returns false.
	        if(this.isApproved() || this.isBeingPublished()) {
	            if(YFCObject.equals(this.getUse_Enterprise_Sync_Time(), "Y")){
	                YFCDataBuf ruleBuf = new YFCDataBuf();
	                ruleBuf.append("EnterpriseCode", getOrganization_Code());
	                sSyncTime = YSCRuleCacheManager.getInstance().getRuleValue(((YFSContext) getDBContext()), ruleBuf,
	                            "CHANGE_PROJECT", "CHANGE_PROJECT_SYNC_TIME");
	                
	                // With the enterprise sync time in use, the project is publishable only when
	                // the database's current time is strictly after the CHANGE_PROJECT_SYNC_TIME
	                // rule value, so an equal time returns false.
	                YTime syncTime = YTime.getYTime(sSyncTime);
	                
	                cat.debug("Sync Time: " + sSyncTime);
	                
	                YTime now = getDBContext().getDBDate().getYTime();
	                
	                cat.debug("Current Time: " + now);
	                
	                if(now.after(syncTime)){
	                    return true;
	                }
	                else{
	                    return false;
	                }
	            }
	            else{
	            	cat.debug("UseEnterpriseSyncTime : " +getUse_Enterprise_Sync_Time());
	                // Without the enterprise sync time, any approved or being-published project is
	                // publishable at once.
	                return true;
	            }
	        }
	        else {
	        	cat.debug("Either already Approved or Being Published");
	            return false;
	        }
    	}finally {
    		// The finally block ends the timer on every return path.
    		cat.endTimer("isPublishable");
    	}
    }
    
    @Override
    public boolean shouldUpdateOrValidateUser() {
        // Returns false once the status is 1200.50 or 1300, and true for every other status,
        // including a void one.
        if (this.isBeingPublished() || this.isPublished()) {
            return false;
        }
        return true;
    }
}
