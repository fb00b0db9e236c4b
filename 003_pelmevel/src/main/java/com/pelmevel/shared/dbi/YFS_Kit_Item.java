package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Kit_ItemBase;

/**
 * Kit component row. The kit type constants are the stored enum values: LK, PK and DPK.
 */
public abstract class YFS_Kit_Item extends YFS_Kit_ItemBase {

	/**
	 * Enum value of logical kit attribute in YFS_Kit_Item
	 */
	public static final String LOGICAL_KIT = "LK";
	/**
	 * Enum value of physical kit attribute in YFS_Kit_Item
	 */
	public static final String PHYSICAL_KIT = "PK";
	/**
	 * Enum value of dynamic physical kit attribute in YFS_Kit_Item
	 */
	public static final String DYNAMIC_PHYSICAL_KIT = "DPK";
	/**
	 * Value for bundles
	 */
	public static final String BUNDLE = "BUNDLE";

	/**
	 * Returns Item ID of the kit component
	 * @return
	 */
	public abstract String getItemID();
	
	/**
	 * Returns Unit of Measure of the kit component
	 * @return
	 */
	public abstract String getUom();
	
	/**
	 * Returns YFS_Item of the kit component
	 * 
	 * @return
	 */
	public abstract YFS_Item getItem();

}
