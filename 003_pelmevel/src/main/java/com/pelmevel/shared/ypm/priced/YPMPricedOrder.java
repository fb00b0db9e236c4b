/*
 * Result of an order pricing call returned by YPMOrderPricer.price. On top of the shared item
 * fields, it adds the order reference, header totals, adjustments and their summaries, manual
 * rules, coupons, shipping, header taxes, payment types, violations and extensions.
 */
package com.pelmevel.shared.ypm.priced;

import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.shared.ypm.pricing.YPMViolationStruct;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

public interface YPMPricedOrder extends YPMPricedItem{

	public abstract String getOrder_Reference();
	
	public abstract boolean isShippingRuleExecutionSuppressed();
    
    public abstract Double getLine_Price_Total();
    
    public abstract Double getOrder_Adjustment();
    
    public abstract Double getSubtotal();
    
    public abstract Double getOrder_Total();
    
    public abstract List<YPMViolationStruct> getViolationStructList();
    
    public abstract List<YPMAdjustment> getAdjustmentList();
    
    public abstract YPMPricedShipInfo getPriced_Ship_Info();
    
    public abstract List<YPMPricedCouponLine> getPricedCouponLineList();
    
    public abstract List<YPMAdjustment> getAdjustmentSummary();
    
    public abstract List<YPMPricedManualRuleAdjustment> getPricedManualRuleAdjustmentList();

    public abstract List<YPMPricedTax> getPricedHeaderTaxList();
    
    /**
     * clearTaxList and removeFreeGiftLine are the only methods in this contract that do not start
     * with get; all the others are getters.
     */
    public abstract void clearTaxList();
	
	public abstract List<YPMAdjustment> getApplicableManualRuleList();
	
	public abstract List<YPMAdjustment> getApplicableManualRuleSummary();
	
	public abstract List<YPMPaymentType> getPaymentTypeList();
	
	public YFCElement getExtensions();
	
	public void removeFreeGiftLine();
}
