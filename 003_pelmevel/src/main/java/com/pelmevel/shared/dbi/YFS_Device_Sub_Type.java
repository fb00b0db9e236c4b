package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Device_Sub_TypeBase;

/**
 * <br>
 * Table Name : YFS_DEVICE_SUB_TYPE
 **/
 public abstract class YFS_Device_Sub_Type extends YFS_Device_Sub_TypeBase
{
	
} //End of YFS_Device_Sub_Type class
