/*
 * Declares the bean contract for an item exclusion row. The row pairs an item key with an
 * exclusion code and also holds a lock id and create/modify audit fields, each as a getter/setter
 * pair.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Item_Exclusion
{
	public String getItem_Exclusion_Key();

	public void setItem_Exclusion_Key(String item_Exclusion_Key);

	public String getItem_Key();

	public void setItem_Key(String item_Key);

	public String getExclusion_Code();

	public void setExclusion_Code(String exclusion_Code);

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

	public long getLockid();

	public void setLockid(long lockid);

	/**
	 * This is a read-only link to the item bean. There is no setter for it, so the link can only
	 * be changed through setItem_Key.
	 */
	public IYFS_Item getItem();
}
