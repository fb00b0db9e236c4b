/*
 * Sorts item price set detail records by price set key in ascending string order, then within one
 * key by ascending Priority attribute, then by descending low break quantity; each level decides
 * only when the level before it ties.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
import com.pelmevel.util.YFCUtils;

import java.util.Comparator;

class ItemPriceSetComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments are cast without a check, so this comparator only works on collections of
        // price set detail records; any other element type throws ClassCastException.
        YFS_Item_Price_Set_Dtl oItemPriceSetDtl1 = (YFS_Item_Price_Set_Dtl) o1;
        YFS_Item_Price_Set_Dtl oItemPriceSetDtl2 = (YFS_Item_Price_Set_Dtl) o2;

        String sPriceSetKey1 = oItemPriceSetDtl1.getPrice_Set_Key();
        String sPriceSetKey2 = oItemPriceSetDtl2.getPrice_Set_Key();
                  
        // Only -1 (less) and 0 (equal) get their own branch; every other result sorts the first
        // record after the second.
        switch (YFCUtils.compareStrings(sPriceSetKey1, sPriceSetKey2)) {
            case -1: {
                return -1;
            }
            case 0: {
                return compareRegionPriority(oItemPriceSetDtl1, oItemPriceSetDtl2);                
            }
            default: {
                return 1;
            }
        }
    }

 /*Orders price sets of the same key by their "Priority" attribute,
  then by the low break quantity.*/
    private int compareRegionPriority(YFS_Item_Price_Set_Dtl oItemPriceSetDtl1, YFS_Item_Price_Set_Dtl oItemPriceSetDtl2) {
        int iReturn;
        Integer iPriority1 = (Integer) oItemPriceSetDtl1.getAttribute("Priority");
        Integer iPriority2 = (Integer) oItemPriceSetDtl2.getAttribute("Priority");

        // A lower Priority value comes first: priorities 1 and 3 return -1, so priority 1 sorts
        // ahead, and only equal priorities go on to the break quantity.
        if (iPriority1.compareTo(iPriority2) < 0) {
            iReturn = -1;
        } else if (iPriority1.compareTo(iPriority2) == 0) {
            iReturn = compareBreakLowQty(oItemPriceSetDtl1, oItemPriceSetDtl2);
        } else {
            iReturn = 1;
        }

        return iReturn;
    }

    // Higher low break quantity sorts first.
    private int compareBreakLowQty(YFS_Item_Price_Set_Dtl oItemPriceSetDtl1, YFS_Item_Price_Set_Dtl oItemPriceSetDtl2) {
        if (oItemPriceSetDtl1.getBreak_Qty_Low() == oItemPriceSetDtl2.getBreak_Qty_Low()) {
            return 0;
        }
        // Low breaks of 10 and 5 return -1 here, so the 10 tier sorts ahead of the 5 tier.
        if (oItemPriceSetDtl1.getBreak_Qty_Low() > oItemPriceSetDtl2.getBreak_Qty_Low()) {
            return -1;
        }
        return 1;
    }
}
