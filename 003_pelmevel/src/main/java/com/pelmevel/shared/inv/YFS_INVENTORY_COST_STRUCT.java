package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Cost_Factor_Group;

/**
 * Plain holder for inventory valuation figures of one transaction.
 */
public class YFS_INVENTORY_COST_STRUCT
{
   public double inventoryValue                 ;     /* The inventory value                  */
   public double averageCost                    ;     /* The current average cost             */
   public double unitCost                       ;     /* The unit cost                        */
   public double changeInInvValue               ;     /* The change in inv value              */
   public double purchasePriceVariance          ;     /* The purchase price variance          */
   public double quantity                       ;     /* Quantity.                            */

   public String sLandedCostFactorGroupKey      ;     /* The landed cost factor group key     */
   public String sStandardCostFactorGroupKey    ;
   public String sWIPCostFactorGroupKey         ;

   public String costCurrency                   ;     /* The cost currency                    */

   public String tranType                       ;

   public YFS_Cost_Factor_Group oCFG            ;
      
   /**
    * Amounts start at zero and keys, currency and transaction type at empty strings rather than
    * null, so readers can use them without null checks; only the cost factor group stays null.
    */
   public YFS_INVENTORY_COST_STRUCT()
   {
      inventoryValue = 0.0 ;
      averageCost = 0.0 ;
      unitCost = 0.0 ;
      changeInInvValue = 0.0 ;
      purchasePriceVariance = 0.0 ;
      quantity = 0.0 ;
      sLandedCostFactorGroupKey = "" ;
      sStandardCostFactorGroupKey = "" ;
      sWIPCostFactorGroupKey = "" ;
      costCurrency = "" ;
      tranType = "" ;
      oCFG = null ;
   }
}
