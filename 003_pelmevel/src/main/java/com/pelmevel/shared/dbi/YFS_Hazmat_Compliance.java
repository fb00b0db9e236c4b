package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Hazmat_ComplianceBase;

/**
 * <br>
 * Table Name : YFS_HAZMAT_COMPLIANCE
 **/
 public abstract class YFS_Hazmat_Compliance extends YFS_Hazmat_ComplianceBase
{
	
} //End of YFS_Hazmat_Compliance class
