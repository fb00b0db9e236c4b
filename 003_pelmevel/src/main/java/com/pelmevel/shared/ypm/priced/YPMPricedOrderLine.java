/*
 * Priced order line. It adds shipping charges and adjustments, order adjustments, the line total,
 * free gift and delivery method data, line taxes, new-line and split information, and promotion
 * awards to the priced item line.
 */
package com.pelmevel.shared.ypm.priced;

import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

public interface YPMPricedOrderLine extends YPMPricedItemLine {
    /**
     * Redeclares isPriceLocked from YPMPricedItemLine with the same signature, so implementers
     * meet one method for both types.
     */
    @Override
    public boolean isPriceLocked();

    public abstract boolean isLinePriceForInformationOnly();
	
	 public abstract Double getShipping_Charge_Adjustment();
	    
	    public abstract Double getShipping_Surcharge();
	    
	    public abstract Double getShipping_Adjustment();
	    
	    public abstract Double getOrder_Adjustment();
	    
	    public abstract Double getLine_Total();
	    public abstract boolean isEligibleForShippingDiscount();
    
    public boolean isFreeGiftLine();
    
    public String getDelivery_Method();
    
    public String getActualDeliveryMethod();
    
    public List<YPMAdjustment> getOrderAdjustmentList();
    
    public List<YPMAdjustment> getShippingAdjustmentList(); 
    
    public List<YPMAdjustment> getApplicableManualRuleList();
    
    public List<YPMPricedManualRuleAdjustment> getPricedManualRuleAdjustmentList();	
	
	public YFCElement getExtensions();
	
    public List<YPMPricedTax> getPricedLineTaxesList();
    
    /**
     * Apart from the getters, this is the only method this contract declares.
     */
    public void clearLineTaxList();
	
	public boolean getIsNewOrderLine();
	/**
	 * Returns a primitive double, so it can never be null, unlike the boxed Double amounts on this
	 * line.
	 */
	public double getNewQuantity();
	
	public String getSplitFromLineID();
	public boolean getIsLineSplit();
	
	public List<YFS_Promotion_Award> getPromotionAwardList();
	
	public YPMPricedShipInfo getPriced_Ship_Info();
	
	public Double getAdditionalLinePriceOrderAdjustment();
	
}
