/*
 * Declares the bean contract for one locale row of an item attribute group type. The row holds its
 * own key, the parent group type key, a country, language and variant, a description, a lock id
 * and create/modify audit stamps. Each column has a getter and setter pair, and one extra accessor
 * returns the related group type bean.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Item_Attr_Grp_Type_Locale
{
	public String getItem_Attr_Grp_Type_Locale_Key();

	public void setItem_Attr_Grp_Type_Locale_Key(String item_Attr_Grp_Type_Locale_Key);

	public String getItem_Attr_Group_Type_Key();

	public void setItem_Attr_Group_Type_Key(String item_Attr_Group_Type_Key);

	/**
	 * Country, language and variant are three separate Strings; there is no combined locale type
	 * in this contract.
	 */
	public String getCountry();

	public void setCountry(String country);

	public String getLanguage();

	public void setLanguage(String language);

	public String getVariant();

	public void setVariant(String variant);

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

	public String getDescription();

	public void setDescription(String description);
	

	/**
	 * This accessor is read-only: the interface gives it no setter. To point the row at a
	 * different parent, callers must use setItem_Attr_Group_Type_Key.
	 */
	public IYFS_Item_Attr_Group_Type getItem_Attr_Group_Type();
	
}
