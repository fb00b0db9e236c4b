/*
 * Declares the bean contract for a locale-specific row of an item. The row holds the item key and
 * a country/language/variant triple. It also holds four description texts (short, normal, extended
 * and extended display) and an image location, ID and label, along with a lock id and
 * create/modify audit fields.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Item_Locale
{
	public String getItem_Locale_Key();

	public void setItem_Locale_Key(String item_Locale_Key);

	public String getItem_Key();

	public void setItem_Key(String item_Key);

	/**
	 * Country, language and variant are separate Strings, with no combined locale type in this
	 * contract.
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

	/**
	 * The four description accessors are independent pairs, and the contract ties no one of them
	 * to another.
	 */
	public String getShort_Description();

	public void setShort_Description(String short_Description);

	public String getDescription();

	public void setDescription(String description);

	public String getExtended_Description();

	public void setExtended_Description(String extended_Description);

	public String getExtended_Display_Description();

	public void setExtended_Display_Description(
			String extended_Display_Description);

	/**
	 * Image location, ID and label are plain Strings, and there is no link accessor to an image
	 * bean.
	 */
	public String getImage_Location();

	public void setImage_Location(String image_Location);

	public String getImage_ID();

	public void setImage_ID(String image_ID);

	public String getImage_Label();

	public void setImage_Label(String image_Label);
	
	/**
	 * This is a read-only link to the item bean and sits alongside the plain Item_Key column
	 * above.
	 */
	public IYFS_Item getItem();
}
