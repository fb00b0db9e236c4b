/*
 * Device sub-type record that adds nothing to its superclass.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Device_Sub_Type;

public class YFS_Device_Sub_TypeImpl extends YFS_Device_Sub_Type
{

  
}
