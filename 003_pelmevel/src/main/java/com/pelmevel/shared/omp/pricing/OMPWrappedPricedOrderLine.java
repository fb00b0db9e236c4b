/*
 * Declares, as abstract getters only, what code outside pricing reads from a priced line: price
 * lock and free-gift flags, delivery methods, the unit, line, list, extended and additional
 * prices, item, unit of measure and quantity, new-line and split markers, the latest pricing
 * output time, and the adjustment collections. Each value comes from a subclass.
 */
package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.omp.pricing.common.OMPCommonAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedAddnlLinePrice;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedManualRuleAdjustment;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Collection;

/**
 * A priced line of the pricing result wrapped together with the order entity it prices.
 */
public abstract class OMPWrappedPricedOrderLine {

	public abstract boolean isPriceLocked();

	public abstract boolean isFreeGiftLine();

	public abstract String getDelivery_Method();

	public abstract String getActualDeliveryMethod();

	/**
	 * Prices are boxed Doubles, so an implementation may return null and a caller should check
	 * before unboxing.
	 */
	public abstract Double getUnit_Price();

	public abstract Double getLine_Price();

	public abstract Double getList_Price();

	public abstract Double getExtended_Price();

	public abstract Double getPercent_Adjustment();

	public abstract Double getAdditionalLinePrice();

	public abstract Double getAdditionalLinePriceAdjustment();

	public abstract String getItem_Id();

	public abstract String getUom();

	public abstract Double getQuantity();

	public abstract String getLine_Id();

	public abstract boolean getIsNewOrderLine();

	public abstract double getNewQuantity();

	public abstract String getSplitFromLineID();

	public abstract boolean getIsLineSplit();

	public abstract YTimestamp getPricing_Output_Max_Modify_TS();

	/**
	 * The wildcard types let a subclass return collections of any adjustment type that implements
	 * the common interface.
	 */
	public abstract Collection<? extends OMPCommonAdjustment> getOrderAdjustmentList();

	public abstract Collection<? extends OMPCommonAdjustment> getShippingAdjustmentList();

	public abstract Collection<? extends OMPCommonAdjustment> getLineAdjustmentList();

	public abstract Collection<? extends OMPCommonPricedManualRuleAdjustment> getPricedManualRuleAdjustmentList();

	public abstract Collection<? extends OMPCommonPricedAddnlLinePrice> getAdditionalLinePriceList();
}
