package com.pelmevel.shared.ycm;

import com.pelmevel.shared.dbi.YFS_Sku_Safety_Factor_Defn;

import java.util.Comparator;

/**
 * A collection of comparators used for sorting the ArrayList containing YFS_Sku_Safety_Factor_Defn instances
 *
 */
public class YCMSafetyFactorDefnManager
{


  /**
   *
   * Get a comparator that can be used to sort by onhand safety factor in descending order of Quantity,
   * with missing values last
   */
  public Comparator getOnhandQtyComparator()
  {
    return onhandQtyComparator;
  }

  /**
   * Sorts by on-hand quantity, largest first, with nulls last. Example: 5, null, 9 sorts to 9, 5,
   * null.
   */
  private Comparator onhandQtyComparator = new Comparator() {
    public int compare(Object o1, Object o2) {
      YFS_Sku_Safety_Factor_Defn sf1 = (YFS_Sku_Safety_Factor_Defn)(YFS_Sku_Safety_Factor_Defn)o1;
      YFS_Sku_Safety_Factor_Defn sf2 = (YFS_Sku_Safety_Factor_Defn)(YFS_Sku_Safety_Factor_Defn)o2;

      // When both values are null this returns 1 either way round, which breaks the comparator
      // contract and may make a sort throw.
      if(sf1.getOnhand_Safety_Factor_Qty() == null)
      {
        return 1;
      }

      if(sf2.getOnhand_Safety_Factor_Qty() == null)
      {
        return -1;
      }

      // The result is inverted here so that a larger quantity comes first.
      if(sf1.getOnhand_Safety_Factor_Qty().compareTo(sf2.getOnhand_Safety_Factor_Qty()) < 0)
      {
        return 1;
      }
      if(sf1.getOnhand_Safety_Factor_Qty().compareTo(sf2.getOnhand_Safety_Factor_Qty()) > 0)
      {
        return -1;
      }

      return 0;
    }
  };


  /**
   *
   * Get a comparator that can be used to sort by onhand safety factor in descending order of Percentage,
   * with missing values last
   */
  public Comparator getOnhandPctComparator()
  {
    return onhandPctComparator;
  }

  /**
   * Same rule as the quantity comparator but on on-hand percentage: 20, null, 50 sorts to 50, 20,
   * null.
   */
  private Comparator onhandPctComparator = new Comparator() {
    public int compare(Object o1, Object o2) {
      YFS_Sku_Safety_Factor_Defn sf1 = (YFS_Sku_Safety_Factor_Defn)(YFS_Sku_Safety_Factor_Defn)o1;
      YFS_Sku_Safety_Factor_Defn sf2 = (YFS_Sku_Safety_Factor_Defn)(YFS_Sku_Safety_Factor_Defn)o2;

      if(sf1.getOnhand_Safety_Factor_Pct() == null)
      {
        return 1;
      }

      if(sf2.getOnhand_Safety_Factor_Pct() == null)
      {
        return -1;
      }

      if(sf1.getOnhand_Safety_Factor_Pct().compareTo(sf2.getOnhand_Safety_Factor_Pct()) < 0)
      {
        return 1;
      }
      if(sf1.getOnhand_Safety_Factor_Pct().compareTo(sf2.getOnhand_Safety_Factor_Pct()) > 0)
      {
        return -1;
      }

      return 0;
    }
  };


  /**
   *
   * Get a comparator that can be used to sort by future safety factor in descending order of Percentage,
   * with missing values last
   */
  public Comparator getFuturePctComparator()
  {
    return futurePctComparator;
  }

  /**
   * Future percentage, largest first, nulls last; two nulls give 1 in both orders, as in the other
   * comparators.
   */
  private Comparator futurePctComparator = new Comparator() {
    public int compare(Object o1, Object o2) {
      YFS_Sku_Safety_Factor_Defn sf1 = (YFS_Sku_Safety_Factor_Defn)(YFS_Sku_Safety_Factor_Defn)o1;
      YFS_Sku_Safety_Factor_Defn sf2 = (YFS_Sku_Safety_Factor_Defn)(YFS_Sku_Safety_Factor_Defn)o2;

      if(sf1.getFuture_Safety_Factor_Pct() == null)
      {
        return 1;
      }

      if(sf2.getFuture_Safety_Factor_Pct() == null)
      {
        return -1;
      }

      if(sf1.getFuture_Safety_Factor_Pct().compareTo(sf2.getFuture_Safety_Factor_Pct()) < 0)
      {
        return 1;
      }
      if(sf1.getFuture_Safety_Factor_Pct().compareTo(sf2.getFuture_Safety_Factor_Pct()) > 0)
      {
        return -1;
      }

      return 0;
    }
  };
}
