package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

/**
 * Core Interface for Item_Attr base table
 * 
 */
public interface IYFS_Item_Attr
{
  /**
   *  Sterling System identifier.
   * 
   * @index PK_ITEM_ATTR Item_Attr_Key
   * @Item_Attr_Key
   */
  public String getItem_Attr_Key();

  /**
   * Primary key covered by PK_ITEM_ATTR.
   */
  public void setItem_Attr_Key(String item_Attr_Key);
  
  /**
   * Foreign Key to YFS_Item_Attr_Group, the parent of this Item Attribute.
   * 
   * @index PI_ITEM_ATTR_GROUP_KEY  Item_Attr_Group_Key Item_Attr_Name
   * @Item_Attr_Group_Key
   */
  public String getItem_Attr_Group_Key();
  
  /**
   * PI_ITEM_ATTR_GROUP_KEY pairs the group key with Item_Attr_Name for lookups within a group.
   */
  public void setItem_Attr_Group_Key(String item_Attr_Group_Key);
  
  /**
   * Name of the Item Attribute
   */
  public String getItem_Attr_Name();
  
  public void setItem_Attr_Name(String item_Attr_Name);
  
  /**
   * Descripton of the Item Attribute
   */
  public String getItem_Attr_Description();
  
  public void setItem_Attr_Description(String item_Attr_Description);
  
  /**
   * Flag indicating if the Attribute forms part of the Natural Key of the Group.
   * Attributes forming the Natural Key uniquely identify the Granular Item.
   */
  public String getIs_Key_Attr();
  
  /**
   * Attributes flagged here together form the natural key that identifies the granular item.
   */
  public void setIs_Key_Attr(String is_Key_Attr);
  
  /**
   * Sequence identifier of the Attribute. This allows to capture the order
   * in which a set of attributes are captured or need to be arranged.
   * For example, may be used for generating a natural key (concatenating attributes).
   */
  public long getSequence_No();
  
  /**
   * Primitive long, so an unset sequence reads 0; it sets the order used when attributes are
   * concatenated into a natural key.
   */
  public void setSequence_No(long sequence_No);
  
  /**
   * Foreign Key to YFS_Category, the parent of this global attribute.
   */
  public String getCategory_Key();
  
  /**
   * Foreign key used by getCategory.
   */
  public void setCategory_Key(String category_Key);
  
  /**
   * Foreign Key to YFS_Item_Attr_Group_Type
   * This is a shortcut column redundantly defined for ease of construction
   * of value-summary reports, which may need this value frequently
   * for code effectiveness.
   * 
   * @index PI_ITEM_ATTR_GRP_TYPE  Item_Attr_Group_Type
   */
   public String getItem_Attr_Group_Type();
  
  /**
   * This value is a redundant copy of the group's type, so it must be kept in step with the parent
   * group's Item_Attr_Group_Type.
   */
  public void setItem_Attr_Group_Type(String item_Attr_Group_Type);
  
  /**
   * Identifier of the Domain to which this Attribute belongs.
   */
  public String getAttribute_Domain_ID();
  
  public void setAttribute_Domain_ID(String attribute_Domain_ID);
  
  /**
   * Indicates the Code Type or the Group this Attribute associates with.
   */
  public String getAttribute_Group_ID();
  
  public void setAttribute_Group_ID(String attribute_Group_ID);
  
  /**
   * Flag indicating whether this Attribute was inherited from Parent Group. Default N
   */
  public String getIs_Inherited();
  
  /**
   * Flag with a documented default of N.
   */
  public void setIs_Inherited(String is_Inherited);
  
  /**
   * Mass Audit Identifier - if set, disregard any foreign constraint / trigger set enforcement
   * 
   * @Mass_Audit_ID
   */
  public String getMass_Audit_ID();
  
  /**
   * When this is set, foreign key constraints and triggers are disregarded for this row.
   */
  public void setMass_Audit_ID(String mass_Audit_ID);
  
  /**
   * Item Attribute child table Lock ID
   * @lockid
   */
  public long getLockid();
  
  /**
   * Primitive long lock ID.
   */
  public void setLockid(long lockid);
  
  /**
   * @createts
   */
  public YTimestamp getCreatets();
  
  public void setCreatets(YTimestamp createts);
  
  /**
   * @modifyts
   */
  public YTimestamp getModifyts();
  
  public void setModifyts(YTimestamp modifyts);
  
  /**
   * @createuserid
   */
  public String getCreateuserid();
  
  public void setCreateuserid(String createuserid);
  
  /**
   * @modifyuserid
   */
  public String getModifyuserid();
  
  public void setModifyuserid(String modifyuserid);
  
  /**
   * @createprogid
   */
  public String getCreateprogid();
  
  public void setCreateprogid(String createprogid);
  
  /**
   * @modifyprogid
   */
  public String getModifyprogid();
  
  public void setModifyprogid(String modifyprogid);
  
  
  /**
   * Relationship to other YFS_Item_Attr_Group. Field in
   * Table YFS_Item_Attr.
   * 
   * <br><b>One-many relationship between YFS_Item_Attr_Group and
   * YFS_Item_Attr</b>
   */
  IYFS_Item_Attr_Group getItemAttrGroup();

  /**
   * Relationship to other YFS_Category. Field in
   * Table YFS_Item_Attr.
   * 
   * <br><b>One-many relationship between YFS_Category and
   * YFS_Item_Attr</b>
   */
  IYFS_Category getCategory();
  
  /**
   * Relationship to other YFS_Item_Attr_Group_Type. Field in
   * Table YFS_Item_Attr.
   * 
   * <br><b>One-many relationship between YFS_Item_Attr_Group_Type and
   * YFS_Item_Attr</b>
   */
  IYFS_Item_Attr_Group_Type getItemAttrGroupType();
  
  
  /**
   * Relationship to other YFS_Catalog_Mass_Audit. Field in
   * Table YFS_Item_Attr.
   * 
   * <br><b>One-many relationship between YFS_Catalog_Mass_Audit and
   * YFS_Item_Attr</b>
   */
  IYFS_Catalog_Mass_Audit getCatalog_Mass_Audit();
  
  

}
