package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Change_Project_ApproverBase;

/**
 * YFS_Change_Project_Approver(yfs_change_project_approver table) 
 * DB Class extends YFS_Change_Project_ApproverBase where base class is auto generated. 
 */

public abstract class YFS_Change_Project_Approver extends YFS_Change_Project_ApproverBase
{
}
