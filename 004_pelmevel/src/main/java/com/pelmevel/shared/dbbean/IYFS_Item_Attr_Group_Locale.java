package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

/**
 * Core Interface for Item_Attr_Group_Locale base table
 * 
 */
public interface IYFS_Item_Attr_Group_Locale
{
  /**
   *  Sterling System identifier.
   * 
   * @index PK_ITEM_ATTR_GROUP_LOCALE Item_Attr_Group_Locale_Key
   * @Item_Attr_Group_Locale_Key
   */
  public String getItem_Attr_Group_Locale_Key();
  
  /**
   * Primary key covered by PK_ITEM_ATTR_GROUP_LOCALE.
   */
  public void setItem_Attr_Group_Locale_Key(String item_Attr_Group_Locale_Key);
  
  /**
   * @index PI_ITEM_ATTR_GROUP Item_Attr_Group_Key
   * @Item_Attr_Group_Key
   */
  public String getItem_Attr_Group_Key();

  /**
   * Foreign key to the owning group, returned by getItem_Attr_Group.
   */
  public void setItem_Attr_Group_Key(String item_Attr_Group_Key);

  /**
   * Presentation Locale Country for the Attribute Group.
   * @Country
   */
  public String getCountry();

  public void setCountry(String country);

  /**
   * Presentation Locale Language for the Attribute Group.
   * @Language
   */
  public String getLanguage();

  public void setLanguage(String language);

  /**
   * Presentation Locale Variant (if any) for the Attribute Group
   * @Variant
   */
  public String getVariant();

  /**
   * Variant may be empty, since not every locale has one.
   */
  public void setVariant(String variant);

  /**
   * Item Attribute Group Locale Lock ID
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
   * Description of Item Attribute Group - localized value
   * 
   * @Item_Attr_Group_Description
   */
  public String getItem_Attr_Group_Description();
  
  /**
   * The localized counterpart of the description held on IYFS_Item_Attr_Group.
   */
  public void setItem_Attr_Group_Description(String item_Attr_Group_Description);
  
  
  /**
   * Returns the Relationship to other YFS_Item_Attr_Group. Field in
   * Table YFS_Item_Attr_Group_Locale.
   * 
   * <br><b>One-one relationship between YFS_Item_Attr_Group and
   * YFS_Item_Attr_Group_Locale</b>
   */
  IYFS_Item_Attr_Group getItem_Attr_Group();
  
  
    
}
