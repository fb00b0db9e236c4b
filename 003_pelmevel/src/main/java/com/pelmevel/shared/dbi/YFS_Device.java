package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_DeviceBase;

/**
 * <br>
 * Table Name : YFS_DEVICE
 **/
 public abstract class YFS_Device extends YFS_DeviceBase
{
	
} //End of YFS_Device class
