package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

/**
 * Core Interface for Item_Attr_Group base table
 * 
 */
public interface IYFS_Item_Attr_Group
{
  /**
   *  Sterling System identifier.
   * 
   * @index PK_ITEM_ATTR_GROUP Item_Attr_Group_Key
   * @Item_Attr_Group_Key
   */
  public String getItem_Attr_Group_Key();

  /**
   * Primary key covered by PK_ITEM_ATTR_GROUP.
   */
  public void setItem_Attr_Group_Key(String item_Attr_Group_Key);
  

  /**
   * Foreign Key to YFS_Item_Attr_Group_Type, the parent of this Item Attribute Group.
   * 
   * @index PI_ITEM_ATTR_GRP_TYPE  Item_Attr_Group_Type
   * @Item_Attr_Group_Type
   */
  public String getItem_Attr_Group_Type();
  
  /**
   * Foreign key to the group type; getItemAttrGroupType returns that parent.
   */
  public void setItem_Attr_Group_Type(String item_Attr_Group_Type);
  
  /**
   * User Identifier of the Attribute Group.
   * @Item_Attr_Group_ID
   */
  public String getItem_Attr_Group_ID();
  
  public void setItem_Attr_Group_ID(String item_Attr_Group_ID);
  
  /**
   * Descripton of the Item Attribute Group, additional information used to clarify purpose
   * of the group.
   */
  public String getItem_Attr_Group_Description();
  
  public void setItem_Attr_Group_Description(String item_Attr_Group_Description);
  
  /**
   * Sequence identifier of the Attribute Group. This allows to capture the order
   * in which a set of attribute groups are captured or need to be arranged.
   */
  public Long getSequence_No();
  
  /**
   * Boxed Long, so null means no sequence is set; this differs from IYFS_Item_Attr, which uses a
   * primitive long.
   */
  public void setSequence_No(Long sequence_No);
  
  /**
   * Parent to this Group. Users can create a tree for easy administration of attribute 
   * organizations, this column stores the Group Key of the parent of this group.
   * 
   * @Parent_Item_Attribute_Group_Key 
   */
  public String getParent_Item_Attribute_Group_Key();
  
  /**
   * Null for a root group; otherwise it holds the key of the parent group returned by
   * getParent_Item_Attribute_Group.
   */
  public void setParent_Item_Attribute_Group_Key(String parent_Item_Attribute_Group_Key);
  
  /**
   * The group path for this Attribute Group - all groups are captured to identify part of a tree.
   * Columns in this tree may be optionally attached to attributes as a grouping columns. The path
   * represents the full parentage of this tree end-to-end, separated by the delimiter defined by the
   * tree root.
   */
  public String getItem_Attribute_Group_Path();
  
  /**
   * The full path from the root to this group, using the root's delimiter, so reparenting a group
   * must also rewrite this path for it and its descendants.
   */
  public void setItem_Attribute_Group_Path(String item_Attribute_Group_Path);
  
  /**
   * Item Attribute Group Lock ID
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
   * Relationship to other YFS_Item_Attr_Group_Type. Field in
   * Table YFS_Item_Attr_Group.
   * 
   * <br><b>One-many relationship between YFS_Item_Attr_Group_Type and
   * YFS_Item_Attr_Group</b>
   */
  IYFS_Item_Attr_Group_Type getItemAttrGroupType();
  
  /**
   * Returns the List of YFS_Item_Attr_Group for YFS_Item_Attr_Group. Field in
   * table YFS_Item_Attr_Group that references this table.
   * 
   * <br><b>Many-one relationship between child YFS_Item_Attr_Group and
   * parent YFS_Item_Attr_Group</b>
   */
  List getChildItemAttributeGroupList();
  
  
  /**
   * Relationship to other YFS_Item_Attr_Group. Field in
   * Table YFS_Item_Attr_Group.
   *
   * <br><b>One-one relationship between YFS_Item_Attr_Group and
   * YFS_Item_Attr_Group</b>
   */
  IYFS_Item_Attr_Group getParent_Item_Attribute_Group();
  
  /**
   * Returns the List of YFS_Item_Attr for YFS_Item_Attr_Group. Field in
   * table YFS_Item_Attr that references this table.
   * 
   * <br><b>Many-one relationship between YFS_Item_Attr and
   * YFS_Item_Attr_Group</b>
   */
  List getItem_AttrList();
  
  /**
   * Returns the List of YFS_Item_Attr_Group_Locale for YFS_Item_Attr_Group. Field in
   * table YFS_Item_Attr_Group_Locale that references this table.
   * 
   */
  List getItem_Attr_Group_LocaleList();
 
}
