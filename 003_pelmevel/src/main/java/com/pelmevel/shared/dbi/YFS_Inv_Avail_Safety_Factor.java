package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inv_Avail_Safety_FactorBase;

/**
 * <br>
 * Table Name : YFS_INV_AVAIL_SAFETY_FACTOR
 **/
 public abstract class YFS_Inv_Avail_Safety_Factor extends YFS_Inv_Avail_Safety_FactorBase
{
	
} //End of YFS_Inv_Avail_Safety_Factor class
