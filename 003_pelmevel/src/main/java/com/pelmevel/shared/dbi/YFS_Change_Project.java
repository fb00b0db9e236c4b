package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Change_ProjectBase;

import java.util.List;
import java.util.Map;

/**
 * YFS_Change_Project(yfs_change_project table) 
 * DB Class extends YFS_Change_ProjectBase where base class is auto generated. 
 */

public abstract class YFS_Change_Project extends YFS_Change_ProjectBase{
    
    /**
     * Status codes are strings that order by their numeric value, so the decimal suffix places
     * work in progress between open and awaiting approval.
     */
    public static final String STATUS_DRAFT = "1000";

    public static final String STATUS_OPEN = "1100";
    
    /**
     * "1100.50" sits between STATUS_OPEN and STATUS_AWAITING_APPROVAL.
     */
    public static final String STATUS_WORK_IN_PROGRESS = "1100.50";
    
    public static final String STATUS_AWAITING_APPROVAL = "1150";

    public static final String STATUS_APPROVED = "1200";
    
    /**
     * "1200.50" marks the step between approved and published while publishing runs.
     */
    public static final String STATUS_BEING_PUBLISHED = "1200.50";

    public static final String STATUS_PUBLISHED = "1300";

    public static final String STATUS_REJECTED = "1400";

    /**
     * Identifier of the default change project tested by isDefaultChangeProject.
     */
    public static final String DEFAULT_CP = "DEFAULT";
    
    /**
     * Lock levels: 1 locks entities at project scope, 2 at change request scope.
     */
    public static final Integer LOCK_LEVEL_CHANGE_PROJECT = 1;
    
    public static final Integer LOCK_LEVEL_CHANGE_REQUEST = 2;
    
    /**
     * Check if this change project is the default change project
     * 
     * @return boolean
     */
    public abstract boolean isDefaultChangeProject();
    
    /**
     * Checks if the current change project status matches DRAFT
     * 
     * @return boolean
     */
    public abstract boolean isDraft();
    
    /**
     * Checks if the current change project status matches OPEN
     * 
     * @return boolean
     */
    public abstract boolean isOpen();
    
    /**
     * Updates the change project status to OPEN
     * 
     */
    public abstract void makeOpenFromDraft(); 
    
    /**
    * Checks if the current change project status matches WORK_IN_PROGRESS
    * 
    * @return boolean
    */
    public abstract boolean isWorkInProgress();
    
    /**
     * Checks if the current change project status matches AWAITING_APPROVAL
     * 
     * @return boolean
     */
     public abstract boolean isAwaitingApproval();
     
     /**
      * Checks if the current change project status matches APPROVED
      * 
      * @return boolean
      */
     public abstract boolean isApproved();
     
     /**
      * Updates the change project status to APPROVED
      * 
      */
     public abstract void approve();
   
     /**
      * Moves the project into STATUS_BEING_PUBLISHED ahead of publish.
      */
     public abstract void beingPublished();

     public abstract boolean isBeingPublished();
     
     /**
      * Checks if the current change project status matches PUBLISHED
      * 
      * @return boolean
      */
     public abstract boolean isPublished();
     
     /**
      * Updates the change project status to PUBLISHED
      * 
      */
     public abstract void publish(boolean bUseDBUtilityBL);
     
     
     /**
      * Checks if the change project can be published
      * 
      * @return boolean
      */
     public abstract boolean isPublishable();
     
     
     /**
      * Updates the change project status to REJECTED
      * 
      */
     public abstract void reject();

     /**
      * Checks if the current change project status matches REJECTED
      * 
      * @return boolean
      */
     public abstract boolean isRejected();
     
     /**
      * True when the lock level equals LOCK_LEVEL_CHANGE_PROJECT.
      */
     public abstract boolean isLockLevelChangeProject();
     
     public abstract boolean isLockLevelChangeRequest();
     
     /**
      * Tells whether the user must be checked or recorded for the current status change.
      */
     public abstract boolean shouldUpdateOrValidateUser();
     
     public abstract void throwException(String errorMessageId);
     
     public abstract void validateUserForOperation();
     
     public abstract YFS_User getManageUserID();
     
     /**
      * The record state before modification, used with getOldStatus to judge transitions.
      */
     public abstract YFS_Change_Project getOldChangeProject();
     
     public abstract String getOldStatus();
     
     /**
      * Map of status code to status name for allowed values.
      */
     public abstract Map<String,String> getValidStatuses();
     
     public abstract List<YFS_Entity_Change> getEntityChangeList();
     
     public abstract List<YFS_Entity_Lock> getEntityLockList();
}
