/*
 * Holds one priced line, keyed by item and unit of measure, for price-type pricing, together with
 * its rule-engine weights, quantity, lock flag, line index and price type name. Every field is
 * final and set once in the constructor, so an instance never changes after creation. compareTo
 * gives a total order over these fields, so instances can be sorted or kept in sorted collections,
 * and toString renders all fields for logging.
 */
package com.pelmevel.ypm.business.pricetype;

import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;

 public class ItemUOMPriceTypePriceStruct extends YFCObject implements Comparable<ItemUOMPriceTypePriceStruct>
 {
     /**
      * Copied from the passed ItemUOMStruct at construction; sUOM below is set the same way.
      */
     private final String                     sItemID;                   //The ItemID of the line.
     private final String                     sUOM;                      //The UOM of the line
     private final RuleEngineDoubleProperty   dUnitWeight;               //The Unit Weight of the line as resultant of the API rule engine.
     private final RuleEngineDoubleProperty   dExtWeight;               //The Extended Weight of the line as resultant of the API rule engine.
     private final boolean                    bIsPriceLocked;            //Boolean that indicates if the price is locked.
     /**
      * Boxed from the primitive constructor argument, so it is never null when built through
      * either constructor; getQuantity unboxes it.
      */
     private final Double                     dQuantityAtThisPrice;      //The quantity at this price.
     private final String                     lineIndex;                 //Line Index of the line that is equivalent of the line item.
     /**
      * A new ItemUOMStruct built only from sItemID and sUOM, not the caller's instance, so
      * compareTo and getItemUOMStruct see just those two values.
      */
     private final ItemUOMStruct              oItemUOMStruct;            //ItemUOMStruct of the line.
     /**
      * Defaults to false when the seven-argument constructor is used.
      */
     private final boolean                  bIsForInfoOnly;
     private final String                     priceTypeName;
     public ItemUOMPriceTypePriceStruct(ItemUOMStruct oItemUOMStruct,
             RuleEngineDoubleProperty dUnitWeight,
             RuleEngineDoubleProperty dExtWeight,
             boolean bIsPriceLocked,
             double dQuantity,
             String sLineIndex,
             String priceTypeName)
     {
    	 // Delegates with bIsForInfoOnly set to false.
    	 this(oItemUOMStruct, dUnitWeight, dExtWeight, bIsPriceLocked, dQuantity, sLineIndex, priceTypeName, false);
     }
     public ItemUOMPriceTypePriceStruct(ItemUOMStruct oItemUOMStruct,
    		  RuleEngineDoubleProperty dUnitWeight,
              RuleEngineDoubleProperty dExtWeight,
             boolean bIsPriceLocked,
             double dQuantity,
             String sLineIndex,
             String priceTypeName,
             boolean bIsForInfoOnly
             )
     {
         sItemID = oItemUOMStruct.getItemID();
         sUOM = oItemUOMStruct.getUOM();
         this.dUnitWeight = dUnitWeight;
         this.dExtWeight = dExtWeight;
         this.bIsPriceLocked = bIsPriceLocked;
         this.dQuantityAtThisPrice = dQuantity;
         this.lineIndex = sLineIndex;
         // Building a fresh struct here keeps the stored one independent of the argument passed
         // in.
         this.oItemUOMStruct = new ItemUOMStruct(sItemID, sUOM);
         this.bIsForInfoOnly = bIsForInfoOnly;
         this.priceTypeName = priceTypeName;
         
     }
     
     public String getItemID()
     {
         return sItemID;
     }

     public String getUOM()
     {
         return sUOM;
     }

     public RuleEngineDoubleProperty getUnitWeight()
     {
         return dUnitWeight;
     }

     public double getQuantity()
     {
         return dQuantityAtThisPrice;
     }

     public boolean isPriceLocked()
     {
         return bIsPriceLocked;
     }

     public String getLineIndex()
     {
         return lineIndex;
     }

     public ItemUOMStruct getItemUOMStruct()
     {
         return oItemUOMStruct;
     }
     
     public boolean isForInfoOnly()
     {
    	 return bIsForInfoOnly;
     }
     
     public String getPriceTypeName()
     {
    	 return priceTypeName;
     }
     
     public RuleEngineDoubleProperty getExtendedWeight()
     {
    	 return dExtWeight;
     }
       
     /**
      * Orders by unit weight, quantity, item/UOM and lock flag, each with other before this, so
      * those keys sort descending. Line index and price type name then compare this before other,
      * so they sort ascending. Example: with weights 5 (this) and 3 (other), Double.compare(3, 5)
      * is -1, so this sorts first.
      */
     @Override
     public int compareTo(ItemUOMPriceTypePriceStruct other)
     {
         int rc = Double.compare(other.getUnitWeight().doubleValue(), dUnitWeight.doubleValue());
         if (rc == 0)
         {
             rc = Double.compare(other.getQuantity(), dQuantityAtThisPrice);
             if (rc == 0)
             {
                 rc = other.getItemUOMStruct().compareTo(getItemUOMStruct());
                 if (rc == 0)
                 {
                     // With other first, a locked line compared to an unlocked one gives
                     // Boolean.compare(false, true) = -1, so locked lines sort ahead.
                     rc = Boolean.compare(other.isPriceLocked(), bIsPriceLocked);
                     if (rc == 0)
                     { 
                         rc = this.lineIndex.compareTo(other.getLineIndex());
                         if(rc == 0){
                        	 // Last tie-breaker, reached only when every earlier key is equal.
                        	 rc = YFCCommon.compareStrings(priceTypeName, other.getPriceTypeName());
                         }
                     }
                 }
             }
         }
         return rc;
     }
     @Override
     public String toString()
     {
         StringBuilder sb = new StringBuilder();

         sb.append("[");
         sb.append("sItemID=").append(sItemID).append(",");
         sb.append("sUOM=").append(sUOM).append(",");
         // Null weights, quantity and struct print as empty text rather than failing.
         sb.append("dUnitWeight=").append(dUnitWeight!=null?dUnitWeight.doubleValue():"").append(",");
         sb.append("dExtWeight=").append(dExtWeight!=null?dExtWeight.doubleValue():"").append(",");
         sb.append("bIsPriceLocked=").append(bIsPriceLocked).append(",");
         sb.append("dQuantityAtThisPrice=").append(dQuantityAtThisPrice!=null?dQuantityAtThisPrice:"").append(",");
         sb.append("lineIndex=").append(lineIndex).append(",");
         sb.append("oItemUOMStruct=(").append(oItemUOMStruct!=null?oItemUOMStruct:"").append("),");
         sb.append("bIsForInfoOnly=").append(bIsForInfoOnly).append(",");
         sb.append("priceTypeName=").append(priceTypeName);
         sb.append("]");

         return sb.toString();
     }
 }
