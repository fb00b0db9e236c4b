/*
 * Declares the accessor contract for an asset record: paired getters and setters over its columns,
 * plus getters with no setter that reach related records. Most columns are Strings; the lock id is
 * a primitive long and the create and modify times are YTimestamp values.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

public interface IYFS_Asset {
	public String getAsset_Key();
	public void setAsset_Key(String asset_Key);
	public String getAsset_ID();
	public void setAsset_ID(String asset_ID);
	/**
	 * Parent_Table and Parent_Key name the owning row only as text; the five single-record getters
	 * further down give typed views of the record kinds an asset can point back to.
	 */
	public String getParent_Table();
	public void setParent_Table(String parent_Table);
	public String getParent_Key();
	public void setParent_Key(String parent_Key);
	public String getType();
	public void setType(String type);
	public String getLabel();
	public void setLabel(String label);
	public String getDescription();
	public void setDescription(String description);
	/**
	 * Content_Size is declared as String rather than a number, so a caller must parse it before
	 * any size arithmetic.
	 */
	public String getContent_Size();
	public void setContent_Size(String content_Size);
	public String getContent_Location();
	public void setContent_Location(String content_Location);
	public String getContent_ID();
	public void setContent_ID(String content_ID);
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
	public IYFS_Item getItem() ;
	public IYFS_Category getCategory() ;
	public IYFS_Attribute getAttribute();
	public IYFS_Attr_Allowed_Value getAttr_Allowed_Value();
	public IYFS_Category_Domain getCategory_Domain();
	/**
	 * The returned List declares no element type, so callers cast each entry themselves.
	 */
	public List getAsset_LocaleList() ;
}
