package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Change_Request_UserBase;

/**
 * YFS_Change_Request_User(yfs_change_request_user table) 
 * DB Class extends YFS_Change_Request_UserBase where base class is auto generated. 
 */

public abstract class YFS_Change_Request_User extends YFS_Change_Request_UserBase{
  
    /**
     * Raises an error with the given message id for this record.
     */
    public abstract void throwException(String errorMessageId);
}
