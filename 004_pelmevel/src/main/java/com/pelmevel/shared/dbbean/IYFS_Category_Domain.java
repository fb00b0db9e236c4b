/*
 * Declares get/set pairs for a category domain: its key, owning organization codes, domain name,
 * descriptions, an attribute name and a classification flag. Getters with no setter return the
 * organization and Lists of its assets and locale rows.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

public interface IYFS_Category_Domain {
	public String getCategory_Domain_Key();
	public void setCategory_Domain_Key(String category_Domain_Key);
	public String getOrganization_Code();
	public void setOrganization_Code(String organization_Code);
	public String getAuth_Sub_Cat_Org_Code();
	public void setAuth_Sub_Cat_Org_Code(String auth_Sub_Cat_Org_Code);
	public String getCategory_Domain();
	public void setCategory_Domain(String category_Domain);
	public String getShort_Description();
	public void setShort_Description(String short_Description);
	public String getDescription();
	public void setDescription(String description);
	/**
	 * Attribute_Name is free text; this contract does not check it against any attribute record.
	 */
	public String getAttribute_Name();
	public void setAttribute_Name(String attribute_Name);
	/**
	 * Is_Classification is a String rather than a boolean.
	 */
	public String getIs_Classification();
	public void setIs_Classification(String is_Classification);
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
	 * No setter pairs with this getter; the organization is changed through setOrganization_Code.
	 */
	public IYFS_Organization getOrganization() ;
	/**
	 * Both Lists declare no element type, so callers cast entries.
	 */
	public List getAssetList() ;
	public List getCat_Domain_LocaleList() ;
}
