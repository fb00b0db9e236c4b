/*
 * Identifies an item by ID and unit of measure and stores void values as empty strings. Equality,
 * hashing, ordering and toString all use the key "item::UOM". Equality and ordering also accept an
 * ItemUOMPriceStruct by comparing against its item/UOM part.
 */
package com.pelmevel.shared.ypm.struct;

import com.pelmevel.yfc.core.YFCObject;

public class ItemUOMStruct extends YFCObject implements Comparable
{
  private String sItemID  = "";
  private String sUOM     = "";
  
  /**
   * Returns a fixed table code string for this struct type.
   */
  public static String getTableCode()
  {
    return "ITEM_UOM_STRUCT";
  }

  public ItemUOMStruct(String sItemID, String sUOM)
  {
    this.sItemID  = isVoid(sItemID) ?"":sItemID;
    this.sUOM     = isVoid(sUOM)    ?"":sUOM;
  }
  
  /**
   * Example: ("I1", "EA") gives "I1::EA".
   */
  public static final String constructKey(String sItemID, String sUOM)
  {
    sItemID = isVoid(sItemID) ? "" : sItemID;
    sUOM    = isVoid(sUOM)    ? "" : sUOM;
    
    return  sItemID+"::"+sUOM;
  }
  
  public String getKey()
  {
    return constructKey(sItemID, sUOM); 
  }
  
  public int hashCode()
  {
    return getKey().hashCode();
  }
  
  public boolean equals(Object obj)
  {
    boolean blsUOMStruct      = obj instanceof ItemUOMStruct;
    boolean blsUOMPriceStruct = obj instanceof ItemUOMPriceStruct;
    
    if (blsUOMStruct)
    {
      ItemUOMStruct oUOMStruct = (ItemUOMStruct)obj;

      return YFCObject.equals(getKey(), oUOMStruct.getKey());
    }
    else if (blsUOMPriceStruct)
    {
      ItemUOMPriceStruct oPriceStruct = (ItemUOMPriceStruct)obj;
    
      // A price struct counts as equal when its item and UOM match, whatever its price or
      // quantity.
      return YFCObject.equals(getKey(), oPriceStruct.getItemUOMStruct().getKey());
    }
    else 
    {
      return false;    
    }
  }

  /**
   * @return Returns the sItemID.
   */
  public String getItemID()
  {
    return sItemID;
  }
  /**
   * @return Returns the sUOM.
   */
  public String getUOM()
  {
    return sUOM;
  }

  public String toString()
  {
    return getKey();
  }

  public int compareTo(Object obj)
  {
    boolean blsUOMStruct      = obj instanceof ItemUOMStruct;
    boolean blsUOMPriceStruct = obj instanceof ItemUOMPriceStruct;
    
    if (blsUOMStruct)
    {
      // Orders lexicographically by key, so "I10::EA" sorts before "I2::EA".
      return toString().compareTo(obj.toString());
    }
    else if (blsUOMPriceStruct)
    {
      ItemUOMPriceStruct oPriceStruct = (ItemUOMPriceStruct)obj;
      return toString().compareTo(oPriceStruct.getItemUOMStruct().toString());
    }
    else 
    {
      return 1;    
    }
  }
}
