/*
 * Declares get/set pairs for one locale-specific row of an asset: its own Asset_Locale_Key, the
 * Asset_Key it belongs to, Country, Language and Variant, and its own Label, Description and
 * content columns. A single getter with no setter returns the related asset.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Asset_Locale {
	public String getAsset_Locale_Key();
	public void setAsset_Locale_Key(String asset_Locale_Key);
	public String getAsset_Key();
	public void setAsset_Key(String asset_Key);
	public String getCountry();
	public void setCountry(String country);
	public String getLanguage();
	public void setLanguage(String language);
	public String getVariant();
	public void setVariant(String variant);
	/**
	 * Lock id is a primitive long, so it can never be null here, unlike the String and YTimestamp
	 * columns.
	 */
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
	public String getLabel();
	public void setLabel(String label);
	public String getDescription();
	public void setDescription(String description);
	public String getContent_Location();
	public void setContent_Location(String content_Location);
	public String getContent_ID();
	public void setContent_ID(String content_ID);
	/**
	 * No matching setter exists, so setAsset_Key is the only declared way to change which asset
	 * this row belongs to.
	 */
	public IYFS_Asset getAsset();
}
