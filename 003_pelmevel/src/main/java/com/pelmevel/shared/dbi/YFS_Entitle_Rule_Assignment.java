package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_AssignmentBase;

/**
 * <br>
 * Table Name : YFS_ENTITLE_RULE_ASSIGNMENT
 **/
 public abstract class YFS_Entitle_Rule_Assignment extends YFS_Entitle_Rule_AssignmentBase
{
	
} //End of YFS_Entitle_Rule_Assignment class
