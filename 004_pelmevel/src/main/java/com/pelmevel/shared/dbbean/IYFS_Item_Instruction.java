/*
 * Declares the bean contract for an item instruction row. The row holds the owning item key, an
 * instruction type, a sequence number, a code and free text, plus a lock id and audit fields.
 * Apart from the read-only getItem link, every member is a getter/setter pair over one column.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Item_Instruction
{
	public String getItem_Instruction_Key();

	public void setItem_Instruction_Key(String item_Instruction_Key);

	public String getItem_Key();

	public void setItem_Key(String item_Key);

	/**
	 * The accessor names are spelled Intruction_Type, and every implementation and caller must use
	 * exactly this spelling.
	 */
	public String getIntruction_Type();

	public void setIntruction_Type(String intruction_Type);

	/**
	 * The sequence number is a primitive long, so it can never be null.
	 */
	public long getSeq_No();

	public void setSeq_No(long seq_No);

	public String getInstruction_Code();

	public void setInstruction_Code(String instruction_Code);

	public String getInstruction_Text();

	public void setInstruction_Text(String instruction_Text);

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
