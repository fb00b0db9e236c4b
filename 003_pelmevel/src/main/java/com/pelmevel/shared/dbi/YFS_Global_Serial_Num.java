package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumBase;

/**
 * <br>
 * Table Name : YFS_GLOBAL_SERIAL_NUM
 **/
 public abstract class YFS_Global_Serial_Num extends YFS_Global_Serial_NumBase
{
	
} //End of YFS_Global_Serial_Num class
