package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Equipment_DeviceBase;

/**
 * <br>
 * Table Name : YFS_EQUIPMENT_DEVICE
 **/
 public abstract class YFS_Equipment_Device extends YFS_Equipment_DeviceBase
{
	
} //End of YFS_Equipment_Device class
