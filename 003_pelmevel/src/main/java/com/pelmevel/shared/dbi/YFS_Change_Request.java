/*
 * Defines the status codes of a change request, with abstract status checks, the transitions to
 * work in progress and completed, and accessors for prior state, valid statuses, sibling requests
 * and linked change, lock and user lists.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Change_RequestBase;

import java.util.List;
import java.util.Map;

/**
 * YFS_Change_Request(yfs_change_request table) 
 * DB Class extends YFS_Change_RequestBase where base class is auto generated. 
 */

public abstract class YFS_Change_Request extends YFS_Change_RequestBase{
   
    /**
     * Status codes are held as strings, and the abstract status checks declared below are
     * described against these values.
     */
    public static final String STATUS_DRAFT = "1000";

    public static final String STATUS_OPEN = "1100";
    
    /**
     * Work in progress uses its own code, 1100.50, distinct from the open code 1100, so isOpen and
     * isWorkInProgress are declared as separate checks.
     */
    public static final String STATUS_WORK_IN_PROGRESS = "1100.50";
    
    public static final String STATUS_COMPLETED = "1200";
    
    public static final String STATUS_PUBLISHED = "1300";
    
    public abstract boolean isDefaultChangeRequest();
    
    public abstract boolean isDraft();
    
    public abstract boolean isOpen();
    
    public abstract boolean isWorkInProgress();
    
    public abstract void workInProgress();
    
    /**
     * Checks if the current change request status matches COMPLETED
     * 
     * @return boolean
     */
     public abstract boolean isCompleted();
     
     /**
      * Updates the change request status to COMPLETED
      * 
      */
     public abstract void complete();
     
     public abstract boolean isPublished();
     
     public abstract boolean shouldUpdateOrValidateUser();
     
     public abstract void throwException(String errorMessageId);
     
     /**
      * The old request and old status give the state before the current change, for use with the
      * status map from getValidStatuses.
      */
     public abstract YFS_Change_Request getOldChangeRequest();
     public abstract String getOldStatus();
     public abstract Map<String,String> getValidStatuses();
     
     public abstract YFS_User getManageUserID();
     
     public abstract void validateUserForOperation();
     
     /**
      * Returns the other change requests that share a parent with this one, as a typed list.
      */
     public abstract List<YFS_Change_Request> getSiblingChangeRequestList();
     
     public abstract List<YFS_Entity_Change> getEntityChangeList();
     public abstract List<YFS_Entity_Lock> getEntityLockList();
     public abstract List<YFS_Change_Request_User> getChangeRequestUserList();
     
}
