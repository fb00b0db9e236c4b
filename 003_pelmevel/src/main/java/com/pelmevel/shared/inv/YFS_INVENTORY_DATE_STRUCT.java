package com.pelmevel.shared.inv;

import com.pelmevel.yfc.date.YDate;

import java.util.List;

public class YFS_INVENTORY_DATE_STRUCT
{
   /**
    * Supply record timestamp; iStart and iEnd only apply when matching blocked dates.
    */
   public YDate      tDate    ;    /* Create time of the supply record                 */
   public int         iStart   ;    /* For blocked dates - starting horizon to match    */
   public int         iEnd     ;    /* For blocked dates - ending horizon to match      */
   public List      colSupplyDates = null ;
}
