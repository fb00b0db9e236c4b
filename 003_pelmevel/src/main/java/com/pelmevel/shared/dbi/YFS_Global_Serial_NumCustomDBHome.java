/*
 * Finds a global serial number record by organization, item, unit of measure, serial number and
 * lot number, through a shared instance built reflectively from a fixed implementation class name.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCClassUtil;

@SuppressWarnings("all")
public interface YFS_Global_Serial_NumCustomDBHome 
{
	public final YFS_Global_Serial_NumCustomDBHome instance = 
	(YFS_Global_Serial_NumCustomDBHome)YFCClassUtil.newInstance
		("com.pelmevel.inv.customdb.YFS_Global_Serial_NumCustomDBHomeImpl");
	
	YFS_Global_Serial_Num getSerialRecordForInventoryItemAndSerial
			(YFSContext ctx,String sOrganizationCode, String sItemID,
			 String sUnitOfMeasure, String sSerialNo, String sLotNo);
	
}
