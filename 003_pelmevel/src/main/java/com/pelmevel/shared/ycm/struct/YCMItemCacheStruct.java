package com.pelmevel.shared.ycm.struct;

import com.pelmevel.shared.dbi.YFS_Item;

/**
 * One item to read into the transaction cache: its id and unit of measure, and the item once read
 * (null when none is found).
 */
public class YCMItemCacheStruct {

	public String sItemID;
	public String sUOM;
	/**
	 * Whether the item takes the attributes of its first classification.
	 */
	public boolean bInheritAttrsFromClassification;
	public YFS_Item oItem;

	/**
	 * oItem is not set here and stays null until the item is read.
	 */
	public YCMItemCacheStruct(String sItemID, String sUOM, boolean bInheritAttrsFromClassification) {
		this.sItemID = sItemID;
		this.sUOM = sUOM;
		this.bInheritAttrsFromClassification = bInheritAttrsFromClassification;
	}
}
