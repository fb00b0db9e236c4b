package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Device_TypeBase;

/**
 * <br>
 * Table Name : YFS_DEVICE_TYPE
 **/
 public abstract class YFS_Device_Type extends YFS_Device_TypeBase
{
	
} //End of YFS_Device_Type class
