package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

/**
 * Core Interface for Item Alias base table
 */
public interface IYFS_Item_Alias
{

	/**
	 *  Sterling System identifier.
	 *
	 * @index PK_ITEM_ALIAS Item_Alias_Key
	 * @Item_Alias_Key
	 */
	public String getItem_Alias_Key();

	/**
	 * Primary key covered by PK_ITEM_ALIAS.
	 */
	public void setItem_Alias_Key(String item_Alias_Key);
	
	/**
	 *   Foreign Key to YFS_Item, the parent of this item alias.
	 *
	 * @index PI_ITEM_ALIAS_ITEM_KEY Item_Key Item_Alias_Key
	 * @Item_Key
	 */
	public String getItem_Key();

	/**
	 * PI_ITEM_ALIAS_ITEM_KEY indexes Item_Key together with Item_Alias_Key, so lookups for all
	 * aliases of one item use this index.
	 */
	public void setItem_Key(String item_Key);

	/**
	 * Item alias name.
	 *
	 * @Alias_Name
	 */
	public String getAlias_Name();

	/**
	 * An alias is a name and value pair owned by a single item.
	 */
	public void setAlias_Name(String alias_Name);

	/**
	 * Item alias value.
	 *
	 * @Alias_Value
	 */
	public String getAlias_Value();

	public void setAlias_Value(String alias_Value);

	/**
	 * Item Alias child table Lock ID
	 *
	 * @lockid
	 */
	public long getLockid();

	/**
	 * Primitive long lock ID; it reads 0 until it is set.
	 */
	public void setLockid(long lockid);

	/**
	 *
	 * @createts
	 */
	public YTimestamp getCreatets();

	public void setCreatets(YTimestamp createts);

	/**
	 * @modifyts
	 */
	public YTimestamp getModifyts();

	public void setModifyts(YTimestamp modifyts);

	/**
	 *
	 * @createuserid
	 */
	public String getCreateuserid();

	public void setCreateuserid(String createuserid);

	/**
	 * @modifyuserid
	 */
	public String getModifyuserid();

	public void setModifyuserid(String modifyuserid);

	/**
	 * @createprogid
	 */
	public String getCreateprogid();

	public void setCreateprogid(String createprogid);

	/**
	 * @modifyprogid
	 */
	public String getModifyprogid();

	public void setModifyprogid(String modifyprogid);

	/**
	 * Returns the parent item that Item_Key points to.
	 */
	IYFS_Item getItem();

}
