/*
 * Holds the outcome of one price lookup: list, retail and unit prices, a discount percent, and the
 * price set and item price set detail records behind them. Setters only store values and never
 * compute one price from another, so callers must fill each field themselves and read
 * isPricingFound to learn whether a price was found.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
import com.pelmevel.shared.dbi.YFS_Price_Set;

public class YFSPriceStruct 
{
	 public void setListPrice (double inListPrice)
	 {
	  dListPrice = inListPrice;
	 }
	 
	 /**
	  * The flag set here is never cleared by any method, so a later call with 0.0 still reports
	  * pricing as found.
	  */
	 public void setUnitPrice (double inPrice)
	 {
	  // Setting a unit price marks pricing as found
	  bPricingFound = true;
	  
	  dUnitPrice = inPrice;
	 }
	 
	 public void setRetailPrice(double inPrice)
	 {
		 dRetailPrice = inPrice;
	 }
	 
	 public void setDiscountPercent(double inDiscount)
	 {
	  dDiscountPercent = inDiscount;
	 }
	 
	 public void setPriceSet(YFS_Price_Set inObj)
	 {
	  oPriceSet = inObj;
	 }
	 
	 public double getDiscountPercent()
	 {
	  return dDiscountPercent;
	 }
	 
	 public double getUnitPrice()
	 {
	  return dUnitPrice;
	 }
	 
	 public double getRetailPrice()
	 {
		 return dRetailPrice;
	 }
	 
	 public double getListPrice()
	 {
	  return dListPrice;
	 }
	 
	 public boolean isPricingFound()
	 {
	  return bPricingFound;
	 }
	 
	 public YFS_Price_Set getPriceSet()
	 {
	  return oPriceSet;
	 }
	 
	 public YFS_Item_Price_Set_Dtl getItemPriceSetDtl()
	 {
	  return oItemPriceSetDtl;
	 }
	 

	 public void setItemPriceSetDtl(YFS_Item_Price_Set_Dtl dtl)
	 {
		 oItemPriceSetDtl = dtl;
	}

	 /**
	  * All prices start at 0.00, so a zero unit price alone cannot tell an unpriced item from a
	  * free one; this flag does.
	  */
	 private boolean         bPricingFound   = false; //Indicates if pricing was  found 
	 private double          dListPrice      = 0.00;
	 private double          dRetailPrice    = 0.00;
	 private double          dUnitPrice      = 0.00;
	 private double          dDiscountPercent= 0.00;
	 private YFS_Price_Set   oPriceSet       = null; // The price set that gave the price
	 private YFS_Item_Price_Set_Dtl oItemPriceSetDtl= null; // The ItemPriceSetDtl
}
