/*
 * Declares get/set pairs for a capacity row for an item: a Sku_Unit_Size_Code and the quantity
 * held for it, plus one getter with no setter that returns the item.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Cntr_Capacity_Defn {
	public String getCntr_Capacity_Defn_Key();
	public void setCntr_Capacity_Defn_Key(String cntr_Capacity_Defn_Key);
	public String getItem_Key();
	public void setItem_Key(String item_Key);
	public String getSku_Unit_Size_Code();
	public void setSku_Unit_Size_Code(String sku_Unit_Size_Code);
	/**
	 * Quantity is a primitive double, so it is never null and reads as a number even when unset.
	 */
	public double getQuantity();
	public void setQuantity(double quantity);
	public long getLockid();
	public void setLockid(long lockid);
	public YTimestamp getCreatets();
	public void setCreatets(YTimestamp createts);
	public YTimestamp getModifyts();
	public void setModifyts(YTimestamp modifyts);
	public String getCreateuserid();
	public void setCreateuserid(String createuserid);
	public String getModifyuserid();
	public void setModifyuserid(String modifyuserid);
	public String getCreateprogid();
	public void setCreateprogid(String createprogid);
	public String getModifyprogid();
	public void setModifyprogid(String modifyprogid);
	/**
	 * No setter pairs with this getter; setItem_Key is the only declared way to change the item.
	 */
	public IYFS_Item getItem() ;
}
