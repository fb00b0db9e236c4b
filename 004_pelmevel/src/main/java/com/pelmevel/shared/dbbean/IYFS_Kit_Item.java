/*
 * Declares the bean contract for a kit component row. The row holds a parent item key, a component
 * item key and a kit quantity, with a lock id and audit fields as getter/setter pairs.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Kit_Item
{
	public String getKit_Item_Key();

	public void setKit_Item_Key(String kit_Item_Key);

	public String getItem_Key();

	public void setItem_Key(String item_Key);

	/**
	 * No accessor here returns the component item bean, so the component is reachable only through
	 * this key.
	 */
	public String getComponent_Item_Key();

	public void setComponent_Item_Key(String component_Item_Key);

	public double getKit_Quantity();

	public void setKit_Quantity(double kit_Quantity);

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
	 * This is a read-only link to the parent item. It is named getParentItem, not getItem as in
	 * the sibling beans.
	 */
	public IYFS_Item getParentItem();
}
