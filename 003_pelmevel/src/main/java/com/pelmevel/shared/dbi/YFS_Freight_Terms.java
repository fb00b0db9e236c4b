package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Freight_TermsBase;

/**
 * <br>
 * Table Name : YFS_FREIGHT_TERMS
 **/
 public abstract class YFS_Freight_Terms extends YFS_Freight_TermsBase
{
	
} //End of YFS_Freight_Terms class
