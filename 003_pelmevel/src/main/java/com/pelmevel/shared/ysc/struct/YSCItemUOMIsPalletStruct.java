/*
 * Pairs an item unit of measure with a pallet flag that defaults to false; the accessors only
 * store and return them.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Item_UOM;

public class YSCItemUOMIsPalletStruct {
	
	private YFS_Item_UOM itemUOM;
	private boolean isPallet;
	
	public boolean isPallet() {
		return isPallet;
	}
	public void setPallet(boolean isPallet) {
		this.isPallet = isPallet;
	}
	public YFS_Item_UOM getItemUOM() {
		return itemUOM;
	}
	public void setItemUOM(YFS_Item_UOM itemUOM) {
		this.itemUOM = itemUOM;
	}
}
