package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Entitlement_Rule_HdrBase;

/**
 * <br>
 * Table Name : YFS_ENTITLEMENT_RULE_HDR
 **/
 public abstract class YFS_Entitlement_Rule_Hdr extends YFS_Entitlement_Rule_HdrBase
{
	
} //End of YFS_Entitlement_Rule_Hdr class
