/*
 * Contract for a charge tied to an order header or line. It exposes identifying values, an amount
 * that can be changed, boolean classification flags, award and charge-breakup lists with their
 * deleted counterparts, and two ways to copy. Current and old attribute values can be read by name
 * through getValue and getOldValue, so callers can detect changes.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;
import java.util.Map;

/**
 * OMP Shared Interface
 * OMPCharge
 */
public interface OMPCharge{
	
	
	public abstract String getCharge_Category();
	
	public abstract String getCharge_Name();
	
	public abstract String getRecord_Type();
	
	public abstract double getChargeAmount();
	
	public abstract void setChargeAmount(double chargeAmount_);
	
	public abstract String getHeader_Key();
	
	public abstract boolean isDiscount();
	
	public abstract boolean isBillable();
	
	public abstract boolean isRefundable();

	public abstract boolean isManualAdjustment();

	public abstract boolean isManualPricingRule();

	/**
	 * Returns the manual indicator as a String, while the manual adjustment and manual pricing
	 * rule checks return booleans.
	 */
	public abstract String getIs_Manual();

    public abstract boolean isShippingCharge();

    public abstract String getReference();
	
	public abstract Map getAttributesForOverallTotals();
	
	/**
	 * Generate DynamicInput XML
	 */
    public abstract void generateDynamicInputXML();

    public abstract String getPrimaryKey();
    
    public abstract List getAwardList();
    
    public abstract List getDeletedAwardList();
    
	public abstract boolean isNewRecord();
	public abstract boolean isHeaderCharge();

 	/**
	 * Method copyObject 
	 * Used to just make a copy of the existing object
    */
   public abstract OMPCharge copyObject();
   
	public abstract void setParentObject(Object oParentObject);
	
	  public Object getValue(String sAttribute_);

	  public Object getOldValue(String sAttribute_);

   /**
    * Unlike copyObject, this takes a context, the header and line beans for the copy, and a flag
    * for whether gifts are copied.
    */
   public OMPCharge getCopyOfCharge(YFSContext oCtx,
			YFS_Order_Header oCopyOrderHeaderBean, YFS_Order_Line oCopyOrderLineBean, boolean bCopyGifts);

	public void setChargeBreakupList(List chargeBreakupList);

	public List getChargeBreakupList();

	/**
	 * The interface has no setter for the deleted breakup list, unlike the current breakup list.
	 */
	public List getDeletedChargeBreakupList();

	/**
	 * Getting the Charge name details
	 */
	public YFS_Charge_Name getChargeNameDetails();
  } // interface OMPCharge
