package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Entitlement_Rule_DtlBase;

/**
 * <br>
 * Table Name : YFS_ENTITLEMENT_RULE_DTL
 **/
 public abstract class YFS_Entitlement_Rule_Dtl extends YFS_Entitlement_Rule_DtlBase
{
	
} //End of YFS_Entitlement_Rule_Dtl class
