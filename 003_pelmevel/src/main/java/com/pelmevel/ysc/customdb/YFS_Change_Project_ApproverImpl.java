package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Change_Project_Approver;

/**
 * Class to represent and manipulate the YFS_CHANGE_PROJECT_APPROVER table in the database.
 */

public class YFS_Change_Project_ApproverImpl  extends YFS_Change_Project_Approver{
}
