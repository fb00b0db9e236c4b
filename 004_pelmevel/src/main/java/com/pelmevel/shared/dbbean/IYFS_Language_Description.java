/*
 * Declares the bean contract for a translated description row. The row holds a table name and
 * table key, a locale code and four description texts, along with a lock id and audit fields.
 * Unlike the item locale bean, the locale here is a single code string instead of separate
 * country, language and variant columns.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Language_Description
{
	public String getLanguage_Description_Key();

	public void setLanguage_Description_Key(String language_Description_Key);

	/**
	 * The table name and table key are plain Strings, and nothing in their types limits which
	 * table they name.
	 */
	public String getTable_Name();

	public void setTable_Name(String table_Name);

	public String getTable_Key();

	public void setTable_Key(String table_Key);

	/**
	 * The locale is one String code, not split into country, language and variant columns.
	 */
	public String getLocale_Code();

	public void setLocale_Code(String locale_Code);

	public String getShort_Description();

	public void setShort_Description(String short_Description);

	public String getDescription();

	public void setDescription(String description);

	public String getExtended_Description();

	public void setExtended_Description(String extended_Description);

	public String getExtended_Display_Description();

	public void setExtended_Display_Description(
			String extended_Display_Description);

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
	 * This is the only link accessor, and it returns IYFS_Item whatever the table name column
	 * holds.
	 */
	public IYFS_Item getItem();
}
