package com.pelmevel.inv.customdb;

/**
 * A row of YFS_GLOBAL_SERIAL_NUM.
 */
public class YFS_Global_Serial_NumImpl extends com.pelmevel.shared.dbi.YFS_Global_Serial_Num
{
}
