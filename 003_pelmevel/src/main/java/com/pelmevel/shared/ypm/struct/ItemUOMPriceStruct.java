/*
 * Holds an item and unit of measure together with a unit price, a lock flag, the quantity at that
 * price, the index strings of the entries sharing it and a total price sum. All fields are final
 * and set once in the constructor. The key covers item, UOM, price, lock flag, quantity and first
 * index but leaves out the price sum. The price sum instead leads the sort order in compareTo.
 */
package com.pelmevel.shared.ypm.struct;

import com.pelmevel.yfc.core.YFCObject;

import java.util.List;

public class ItemUOMPriceStruct extends YFCObject implements Comparable
{
  private final String sItemID;
  private final String sUOM;
  private final Double dUnitPrice;
  private final boolean bIsPriceLocked;
  
  private final Double dQuantityAtThisPrice;
  private final List<String> oIndexesAthThisPrice;
  private final ItemUOMStruct oItemUOMStruct;
  private final Double dAllPricesSum;
  
  /**
   * Uses the unit price as the price sum when no separate sum is given.
   */
  public ItemUOMPriceStruct(ItemUOMStruct itemUOMStruct, Double dUnitPrice, boolean bIsPriceLocked, double dQuantity, List<String> oIndexes)
  {
    this(itemUOMStruct, dUnitPrice, bIsPriceLocked, dQuantity, oIndexes, dUnitPrice);
  }
  
  public ItemUOMPriceStruct(ItemUOMStruct itemUOMStruct, Double dUnitPrice, boolean bIsPriceLocked, double dQuantity, List<String> oIndexes, Double allPricesSum)
  {
    sItemID = itemUOMStruct.getItemID();
    sUOM    = itemUOMStruct.getUOM();
    this.dUnitPrice = isVoid(dUnitPrice) ? 0D : dUnitPrice;
    this.bIsPriceLocked = bIsPriceLocked;
    
    dQuantityAtThisPrice = dQuantity;
    oIndexesAthThisPrice = oIndexes;
    // Builds its own item/UOM struct, which maps void IDs and UOMs to empty strings; equals and
    // compareTo use it.
    oItemUOMStruct       = new ItemUOMStruct(sItemID, sUOM);
    dAllPricesSum        = isVoid(allPricesSum)  ? 0D : allPricesSum;    
  }
  
  /**
   * Needs a non-empty index list, because get(0) throws on an empty one. Example: ("I1", "EA",
   * 10.0, false, 2.0, ["3", "7"]) gives "I1::EA::10.0::false::2.0::3", and a null price appears as
   * 0.0.
   */
  public static final String constructKey(String sItemID, String sUOM, Double dUnitPrice, boolean bIsPriceLocked, double dQuantity, List<String> oIndexesAthThisPrice)
  {
    return  ItemUOMStruct.constructKey(sItemID, sUOM)+"::"+(isVoid(dUnitPrice)?0D:dUnitPrice)+"::"+bIsPriceLocked+"::"+dQuantity+"::"+(oIndexesAthThisPrice.get(0));
  }
  
  public String getKey()
  {
    return constructKey(sItemID, sUOM, dUnitPrice, bIsPriceLocked, dQuantityAtThisPrice, oIndexesAthThisPrice); 
  }
  
  public int hashCode()
  {
    return getKey().hashCode();
  }
  
  public boolean equals(Object obj)
  {
    boolean blsUOMPriceStruct = obj instanceof ItemUOMPriceStruct;
    boolean blsUOMStruct      = obj instanceof ItemUOMStruct;
    
    if (blsUOMPriceStruct)
    {
      ItemUOMPriceStruct oPriceStruct = (ItemUOMPriceStruct)obj;
      
      return YFCObject.equals(getKey(), oPriceStruct.getKey());
    }
    else if (blsUOMStruct)
    {
      // Against a plain item/UOM struct, only item and UOM are compared, so price, quantity and
      // indexes are ignored.
      ItemUOMStruct oUOMStruct = (ItemUOMStruct)obj;
      
      return YFCObject.equals(oItemUOMStruct.getKey(), oUOMStruct.getKey());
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
  /**
   * @return Returns the dUnitPrice.
   */
  public Double getUnitPrice()
  {
    return dUnitPrice;
  }
  /**
   * @return Returns the quantity at this price.
   */
  public double getQuantity()
  {
    return dQuantityAtThisPrice;
  }
  
  public boolean isPriceLocked()
  {
    return bIsPriceLocked;
  }

  public List<String> getIndexes()
  {
    return oIndexesAthThisPrice;
  }
  
  public Double getAllPriceSum()
  {
    return dAllPricesSum;    
  }
  

  public String toString()
  {
    return getKey();
  }
  
  public ItemUOMStruct getItemUOMStruct()
  {
    return oItemUOMStruct;
  }

  /**
   * Sorts by descending price sum, then descending quantity, then descending item/UOM key, then
   * locked before unlocked, then ascending first index.
   */
  public int compareTo(Object obj)
  {
    boolean blsUOMPriceStruct = obj instanceof ItemUOMPriceStruct;
    boolean blsUOMStruct      = obj instanceof ItemUOMStruct;
    
    if (blsUOMPriceStruct)
    {
      ItemUOMPriceStruct oPriceStruct = (ItemUOMPriceStruct)obj;
      // The arguments are swapped to sort in descending order: with this sum 20 and the other 30,
      // Double.compare(30, 20) is 1, so this struct sorts after.
      int rc = Double.compare(oPriceStruct.getAllPriceSum(), dAllPricesSum);
      if (rc == 0)
      {
        rc = Double.compare(oPriceStruct.getQuantity(), dQuantityAtThisPrice);
        if (rc == 0)
        {
          rc = oPriceStruct.getItemUOMStruct().compareTo(getItemUOMStruct());
          if (rc == 0)
          {
            rc = Boolean.compare(oPriceStruct.isPriceLocked(), bIsPriceLocked);
            if (rc == 0)
            {
              // The last tie-breaker compares first indexes as strings, so "10" sorts before "9".
              rc = oIndexesAthThisPrice.get(0).compareTo(oPriceStruct.getIndexes().get(0));
            }
          }
        }
      }
      return rc;
    }
    else if (blsUOMStruct)
    {
      // Against a plain item/UOM struct, it orders by key string ascending; any other type always
      // ranks this struct greater.
      return oItemUOMStruct.toString().compareTo(obj.toString());
    }
    else 
    {
      return 1;    
    }
  }

}
