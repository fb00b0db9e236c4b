/*
 * Declares the accessor contract for a category node: its key, its domain, its parent, a path,
 * organization codes, status, sequence number and keywords. Getters with no setter return the
 * domain, parent category and organization as single records, and several Lists of related rows.
 * Columns are Strings apart from the two primitive longs and the two YTimestamp audit times.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

public interface IYFS_Category {
	public String getCategory_Key();
	public void setCategory_Key(String category_Key);
	/**
	 * Two domain columns sit side by side: Category_Domain_Key and the Category_Domain String
	 * further down; getCategoryDomain returns the related domain record.
	 */
	public String getCategory_Domain_Key();
	public void setCategory_Domain_Key(String category_Domain_Key);
	public String getCategory_Id();
	public void setCategory_Id(String category_Id);
	public String getShort_Description();
	public void setShort_Description(String short_Description);
	public String getDescription();
	public void setDescription(String description);
	public String getStatus();
	public void setStatus(String status);
	/**
	 * Parent_Category_Key links categories into a tree; getParentCategory returns the parent as a
	 * typed record.
	 */
	public String getParent_Category_Key();
	public void setParent_Category_Key(String parent_Category_Key);
	/**
	 * Category_Path is plain text that the setter stores as given; nothing in this contract keeps
	 * it in step with Parent_Category_Key.
	 */
	public String getCategory_Path();
	public void setCategory_Path(String category_Path);
	public String getOrganization_Code();
	public void setOrganization_Code(String organization_Code);
	public String getSub_Cat_Org_Code();
	public void setSub_Cat_Org_Code(String sub_Cat_Org_Code);
	public String getAuth_Sub_Cat_Org_Code();
	public void setAuth_Sub_Cat_Org_Code(String auth_Sub_Cat_Org_Code);
	public String getCategory_Domain();
	public void setCategory_Domain(String category_Domain);
	/**
	 * Is_Classification is a String, not a boolean, so callers compare text values.
	 */
	public String getIs_Classification();
	public void setIs_Classification(String is_Classification);
	/**
	 * Sequence_No is a primitive long and cannot be null.
	 */
	public long getSequence_No();
	public void setSequence_No(long sequence_No);
	public String getKeywords();
	public void setKeywords(String keywords);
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
	public IYFS_Category_Domain getCategoryDomain() ;
	public IYFS_Category getParentCategory() ;
	public IYFS_Organization getOrganization() ;
	public List getItem_AttrList() ;
	public List getCategory_ItemList() ;
	public List getItem_Service_AssocList() ;
	public List getCategory_LocaleList() ;
	public List getAssetList() ;
	public List getAdditional_AttributeList() ;
	/**
	 * Unlike its neighbours this returns a single record rather than a List.
	 */
	public IYFS_Class_Item_Attr getClass_Item_Attr() ;
	/**
	 * Every List getter here declares no element type; callers cast each entry.
	 */
	public List getCategoryList() ;
}
