package com.pelmevel.shared.ypm.struct;

import java.util.List;

/**
 * Groups an item UOM with its category and attribute lists; the lists start null until set and are
 * stored without copying.
 */
public class ItemDefinitionStruct
{
  private ItemUOMStruct  oItemUOMStruct = null;
  private List<ItemCategoryStruct> itemCategoryStructList;
  private List<ItemAttributeStruct> itemAttributeStructList;
  
  public ItemDefinitionStruct(ItemUOMStruct oItemStruct)
  {
    oItemUOMStruct = oItemStruct;
  }
  /**
   * @return Returns the oItemUOMStruct.
   */
  public ItemUOMStruct getItemUOMStruct()
  {
    return oItemUOMStruct;
  }
  /**
   * @param oItemUOMStruct The oItemUOMStruct to set.
   */
  public void setItemUOMStruct(ItemUOMStruct oItemUOMStruct)
  {
    this.oItemUOMStruct = oItemUOMStruct;
  }
  /**
   * @return Returns the itemCategoryStructList.
   */
  public List<ItemCategoryStruct> getItemCategoryStructList()
  {
    return itemCategoryStructList;
  }
  /**
   * @param itemCategoryStructList The itemCategoryStructList to set.
   */
  public void setItemCategoryStructList(
      List<ItemCategoryStruct> itemCategoryStructList)
  {
    this.itemCategoryStructList = itemCategoryStructList;
  }
  /**
   * @return Returns the itemAttributeStructList.
   */
  public List<ItemAttributeStruct> getItemAttributeStructList()
  {
    return itemAttributeStructList;
  }
  /**
   * @param itemAttributeStructList The itemAttributeStructList to set.
   */
  public void setItemAttributeStructList(
      List<ItemAttributeStruct> itemAttributeStructList)
  {
    this.itemAttributeStructList = itemAttributeStructList;
  }
  
  
}
