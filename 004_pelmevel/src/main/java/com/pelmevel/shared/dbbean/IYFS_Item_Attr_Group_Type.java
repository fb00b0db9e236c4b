package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

/**
 * Core Interface for Item_Attr_Group_Type base table
 * 
 */
public interface IYFS_Item_Attr_Group_Type
{
  /**
   *  Sterling System identifier.
   * 
   * @index PK_ITEM_ATTR_GRP_TYPE Item_Attr_Group_Type_Key
   * @Item_Attr_Group_Type_Key
   */
  public String getItem_Attr_Group_Type_Key();

  /**
   * Surrogate primary key, while Item_Attr_Group_Type is the unique business identifier that other
   * tables copy.
   */
  public void setItem_Attr_Group_Type_Key(String item_Attr_Group_Type_Key);
  
  /**
   * Unique string identifying the Item Attribute Group Type.
   * 
   * @Item_Attr_Group_Type
   */
  public String getItem_Attr_Group_Type();
  
  /**
   * Referenced by value from both attribute groups and attributes, so changing it must be
   * reflected in those rows too.
   */
  public void setItem_Attr_Group_Type(String item_Attr_Group_Type);
  
  /**
   * Description of the Group Type.
   * @Description
   */
  public String getDescription();
  
  public void setDescription(String description);
  
  
  /**
   * Flag Indicating whether the definition of this
   * Attribute Group should list only one Attribute Group per Item / Category.
   * 
   * @Is_Single_Group
   * @Yantra Y
   */
  public String getIs_Single_Group();
  
  /**
   * Y, the default, allows only one group of this type per item or category.
   */
  public void setIs_Single_Group(String is_Single_Group);
  
  
  /**
   * Describes the possible use of the attribute, it is recommended that this
   * state the Data Type of the Attribute - this information is not used by Sterling
   * directly but would be very useful to the application using it.
   */
  public String getClassification_Purpose_Code();
  
  /**
   * Free-form guidance that the system does not read itself.
   */
  public void setClassification_Purpose_Code(String classification_Purpose_Code);
  
  
  /**
   * Flag indicating whether this Attribute Group can be associated to a Category.
   * 
   * @Is_Valid_For_Category
   * @Yantra N
   */
  public String getIs_Valid_For_Category();
  
  /**
   * Defaults to N, so a type is not associable with categories unless enabled.
   */
  public void setIs_Valid_For_Category(String is_Valid_For_Category);
  
  
  /**
   * Flag indicating whether this Attribute Group can be associated to a Classification.
   * 
   * @Is_Valid_For_Classification
   * @Yantra N
   */
  public String getIs_Valid_For_Classification();
  
  public void setIs_Valid_For_Classification(String is_Valid_For_Classification);
  
  
  /**
   * Indicates if attribute is to be Managed as part of Maintenance tasks.
   */
  public String getIs_For_Maintenance();
  
  public void setIs_For_Maintenance(String is_For_Maintenance);
  
  
  /**
   * Indicates if attribute is available for Trading as part of Selling tasks.
   */
  public String getIs_For_Selling();
  
  /**
   * The parameter name uses different capitalization from the other setters, which does not affect
   * callers.
   */
  public void setIs_For_Selling(String Is_for_Selling);
  
  
  
  /**
   * Item Attribute Group Type child table Lock ID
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
   * Returns the List of YFS_Item_Attr for YFS_Item_Attr_Group_Type. Field in
   * table YFS_Item_Attr that references this table.
   * 
   * <br><b>Many-one relationship between YFS_Item_Attr and
   * YFS_Item_Attr_Group_Type</b>
   */
  List getItem_AttrList();
  
  /**
   * Returns the List of YFS_Item_Attr_Group for YFS_Item_Attr_Group_Type. Field in
   * table YFS_Item_Attr_Group that references this table.
   * 
   * <br><b>Many-one relationship between YFS_Item_Attr_Group and
   * YFS_Item_Attr_Group_Type</b>
   */
  List getItem_Attr_GroupList();
  
  /**
   * Returns the List of YFS_Item_Attr_Grp_Type_Locale for YFS_Item_Attr_Group_Type. Field in
   * table YFS_Item_Attr_Grp_Type_Locale that references this table.
   * 
   * <br><b>Many-one relationship between YFS_Item_Attr_Grp_Type_Locale and
   * YFS_Item_Attr_Group_Type</b>
   */
  List getItem_Attr_Grp_Type_LocaleList();
  

}
