package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Device_Type_TemplateBase;

/**
 * <br>
 * Table Name : YFS_DEVICE_TYPE_TEMPLATE
 **/
 public abstract class YFS_Device_Type_Template extends YFS_Device_Type_TemplateBase
{
	
} //End of YFS_Device_Type_Template class
