package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inbound_ComplianceBase;

/**
 * <br>
 * Table Name : YFS_INBOUND_COMPLIANCE
 **/
 public abstract class YFS_Inbound_Compliance extends YFS_Inbound_ComplianceBase
{
	
} //End of YFS_Inbound_Compliance class
