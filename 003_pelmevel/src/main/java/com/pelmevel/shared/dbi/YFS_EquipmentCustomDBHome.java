/*
 * Gives equipment lookups a shared entry point. The static instance is built by reflection from a
 * class name, so the implementation comes from another package when this interface is first
 * initialised.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCClassUtil;

public interface YFS_EquipmentCustomDBHome 
{
	String implementingClass = "com.pelmevel.scw.customdb.YFS_EquipmentCustomDBHomeImpl";
	YFS_EquipmentCustomDBHome instance = 
		(YFS_EquipmentCustomDBHome)YFCClassUtil.newInstance(implementingClass);
	public String getEquipmentLocation(YFSContext c, String sEquipmentKey, String sOrganizationCode);
	public YFS_Equipment validateEquipment(YFSContext c, String sOrganizationCode, String sEquipmentID, boolean bVerifyLocation);
	/**
	 * This overload takes a date string and a boolean in place of an organization code.
	 */
	public String getEquipmentLocation(YFSContext c, String sEquipmentKey, String sForDate, boolean b);		
	public boolean isMultiLocationEquipment(YFS_Equipment yfs_Equipment);
}
