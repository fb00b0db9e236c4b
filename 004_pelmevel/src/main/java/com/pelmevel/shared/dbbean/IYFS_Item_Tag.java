/*
 * Declares the bean contract for an item tag row. The row holds an item key, a lot number and key
 * reference, a lot manufacture date, three lot attributes and revision and batch numbers, plus a
 * lock id and audit fields. Every column is a getter/setter pair, and getItem is the single
 * read-only link.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Item_Tag
{
	public String getItem_Tag_Key();

	public void setItem_Tag_Key(String item_Tag_Key);

	public String getItem_Key();

	public void setItem_Key(String item_Key);

	public String getLot_Number();

	public void setLot_Number(String lot_Number);

	public String getLot_Key_Reference();

	public void setLot_Key_Reference(String lot_Key_Reference);

	/**
	 * The manufacture date is typed as a String, not as a YTimestamp like the audit stamps, so
	 * parsing and comparing it are left to the caller.
	 */
	public String getLot_Manufacture_Date();

	public void setLot_Manufacture_Date(String lot_Manufacture_Date);

	/**
	 * The three numbered lot attributes are fixed slots. Adding a fourth means changing this
	 * interface and every class that implements it.
	 */
	public String getLot_Attribute1();

	public void setLot_Attribute1(String lot_Attribute1);

	public String getLot_Attribute2();

	public void setLot_Attribute2(String lot_Attribute2);

	public String getLot_Attribute3();

	public void setLot_Attribute3(String lot_Attribute3);

	public String getRevision_No();

	public void setRevision_No(String revision_No);

	public String getBatch_No();

	public void setBatch_No(String batch_No);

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
	
	public IYFS_Item getItem();
}
