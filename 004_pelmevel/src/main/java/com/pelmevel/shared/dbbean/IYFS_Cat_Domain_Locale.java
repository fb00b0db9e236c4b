/*
 * Declares get/set pairs for one locale-specific text row of a category domain, keyed by
 * Cat_Domain_Locale_Key and tied to its domain through Category_Domain_Key. Country, Language and
 * Variant select the locale; Short_Description and Description hold its text. A single getter with
 * no setter returns the owning domain.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Cat_Domain_Locale {
	public String getCat_Domain_Locale_Key();
	public void setCat_Domain_Locale_Key(String cat_Domain_Locale_Key);
	public String getCategory_Domain_Key();
	public void setCategory_Domain_Key(String category_Domain_Key);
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
	public String getShort_Description();
	public void setShort_Description(String short_Description);
	public String getDescription();
	public void setDescription(String description);
	/**
	 * No setter pairs with this getter; the owning domain is changed only through
	 * setCategory_Domain_Key.
	 */
	public IYFS_Category_Domain getCategory_Domain() ;
}
