package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Change_Request_AssignmentBase;

/**
 * YFS_Change_Request_Assignment(yfs_change_request_assignment table) 
 * DB Class extends YFS_Change_Request_AssignmentBase where base class is auto generated. 
 */

public abstract class YFS_Change_Request_Assignment extends YFS_Change_Request_AssignmentBase
{
}
