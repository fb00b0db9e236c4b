/*
 * Declares get/set pairs for a join row that ties one category to one item through Category_Key
 * and Item_Key, plus two getters with no setter that return those records.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Category_Item {
	public String getCategory_Item_Key();
	public void setCategory_Item_Key(String category_Item_Key);
	public String getCategory_Key();
	public void setCategory_Key(String category_Key);
	public String getItem_Key();
	public void setItem_Key(String item_Key);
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
	 * These getters have no setters; the links are changed through setItem_Key and
	 * setCategory_Key.
	 */
	public IYFS_Item getItem() ;
	public IYFS_Category getCategory() ;
}
