/*
 * Declares the bean contract for an item option row. The row links an item key to an option item
 * given by ID, UOM and organization code, and holds a lock id and audit fields, each as a
 * getter/setter pair.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Item_Option 
{
	public String  getItem_Option_Key();
	public void    setItem_Option_Key(String item_Option_Key);
	public String  getItem_Key();
	public void    setItem_Key(String item_Key);
	/**
	 * The option item is described by three separate columns (ID, UOM and organization) instead of
	 * a single key.
	 */
	public String  getOption_Item_Id();
	public void    setOption_Item_Id(String option_Item_Id);
	public String  getOption_UOM();
	public void    setOption_UOM(String option_UOM);
	public String  getOption_Organization_Code();
	public void    setOption_Organization_Code(String option_Organization_Code);
	public long    getLockid();
	public void    setLockid(long lockid);
	public YTimestamp getCreatets();
	public void    setCreatets(YTimestamp createts);
	public YTimestamp getModifyts();
	public void    setModifyts(YTimestamp modifyts);
	public String  getCreateuserid();
	public void    setCreateuserid(String createuserid);
	public String  getModifyuserid();
	public void    setModifyuserid(String modifyuserid);
	public String  getCreateprogid();
	public void    setCreateprogid(String createprogid);
	public String  getModifyprogid();
	public void    setModifyprogid(String modifyprogid);
	
	/**
	 * Two read-only accessors return IYFS_Item: getItem and getOption_Item. Callers must pick the
	 * one that matches the key they mean.
	 */
	public IYFS_Item getItem();
	public IYFS_Item getOption_Item();
}
