package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inbound_Vas_ComplianceBase;

/**
 * <br>
 * Table Name : YFS_INBOUND_VAS_COMPLIANCE
 **/
 public abstract class YFS_Inbound_Vas_Compliance extends YFS_Inbound_Vas_ComplianceBase
{
	
} //End of YFS_Inbound_Vas_Compliance class
