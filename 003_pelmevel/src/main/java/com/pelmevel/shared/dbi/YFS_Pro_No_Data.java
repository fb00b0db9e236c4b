/*
 * Abstract PRO-number data record that declares one accessor returning a
 * YFS_Current_Pro_No_Detail.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Pro_No_Data extends com.pelmevel.shared.dbclasses.YFS_Pro_No_DataBase
{
	public abstract YFS_Current_Pro_No_Detail getLockedCurrentProNoDetail();
}
