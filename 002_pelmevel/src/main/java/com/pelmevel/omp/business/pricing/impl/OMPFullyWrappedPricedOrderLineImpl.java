/*
 * Adapts a pricing-engine order line (YPMPricedOrderLine) to the OMPWrappedPricedOrderLine
 * contract by forwarding nearly every getter to the wrapped line. The line's database entity is
 * attached through setEntity when the wrapper is built. OMPPricedOrderImpl creates one of these
 * per engine line, or the OMPSemiWrappedPricedOrderLineImpl subclass for large orders that already
 * have a cache entry. createPricedLineForCache turns the wrapper into the simple line type that
 * OMPPricedLineCache stores. Every delegating getter dereferences the wrapped line, so it must not
 * be null.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.omp.business.pricing.impl.simple.OMPSimplePricedOrderLineImpl;
import com.pelmevel.shared.omp.pricing.OMPPricedLineEntity;
import com.pelmevel.shared.omp.pricing.OMPWrappedPricedOrderLine;
import com.pelmevel.shared.omp.pricing.common.OMPCommonAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedAddnlLinePrice;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedManualRuleAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedTax;
import com.pelmevel.shared.omp.pricing.simple.OMPSimplePricedOrderLine;
import com.pelmevel.shared.ypm.priced.YPMPricedOrderLine;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;

public class OMPFullyWrappedPricedOrderLineImpl extends
		OMPWrappedPricedOrderLine {
	
	/**
	 * Package-private, so code in this package, including the semi-wrapped subclass, can reach the
	 * engine line directly.
	 */
	YPMPricedOrderLine pricedLine=null;
	/**
	 * entity is the order line or line option that OMPPricedOrderImpl found for this line id, and
	 * is null when it found neither.
	 */
	public OMPFullyWrappedPricedOrderLineImpl(YPMPricedOrderLine pricedLine, OMPPricedLineEntity entity) {
		this.pricedLine=pricedLine;
	    setEntity(entity);
	}

	@Override
	public boolean isPriceLocked() {
		return pricedLine.isPriceLocked();
	}

	@Override
	public boolean isFreeGiftLine() {
		return pricedLine.isFreeGiftLine();
	}

	@Override
	public String getDelivery_Method() {
		return pricedLine.getDelivery_Method();
	}

	@Override
	public String getActualDeliveryMethod() {
		return pricedLine.getActualDeliveryMethod();
	}

	/**
	 * Each adjustment and tax collection is returned exactly as the engine line gives it, with no
	 * wrapping or conversion.
	 */
	@Override
	public Collection<? extends OMPCommonAdjustment> getOrderAdjustmentList() {
		return pricedLine.getOrderAdjustmentList();
	}

	@Override
	public Collection<? extends OMPCommonAdjustment> getShippingAdjustmentList() {
		return pricedLine.getShippingAdjustmentList();
	}

	@Override
	public Collection<? extends OMPCommonPricedManualRuleAdjustment> getPricedManualRuleAdjustmentList() {
		return pricedLine.getPricedManualRuleAdjustmentList();
	}

	@Override
	public YFCElement getExtensions() {
		
		return pricedLine.getExtensions();
	}

	@Override
	public Collection<? extends OMPCommonPricedTax> getPricedLineTaxesList() {
		return pricedLine.getPricedLineTaxesList();
	}

	/**
	 * Boxed Doubles pass through unchanged, so a caller that unboxes them would get a
	 * NullPointerException if the engine returns null.
	 */
	@Override
	public Double getUnit_Price() {
		return pricedLine.getUnit_Price();
	}

	@Override
	public Double getLine_Price() {
		return pricedLine.getLine_Price();
	}

	@Override
	public Double getList_Price() {
		return pricedLine.getList_Price();
	}

	@Override
	public Double getExtended_Price() {
		return pricedLine.getExtended_Price();
	}

	@Override
	public Double getPercent_Adjustment() {
		return pricedLine.getPercent_Adjustment();
	}

	@Override
	public Collection<? extends OMPCommonAdjustment> getLineAdjustmentList() {
		return pricedLine.getLineAdjustmentList();
	}

	@Override
	public Collection<? extends OMPCommonPricedAddnlLinePrice> getAdditionalLinePriceList() {
		return pricedLine.getAdditionalLinePriceList();
	}

	@Override
	public Double getAdditionalLinePrice() {
		return pricedLine.getAdditionalLinePrice();
	}

	@Override
	public Double getAdditionalLinePriceAdjustment() {
		return pricedLine.getAdditionalLinePriceAdjustment();
	}

	@Override
	public String getItem_Id() {
		return pricedLine.getItem_Id();
	}

	@Override
	public String getUom() {
		return pricedLine.getUom();
	}

	@Override
	public Double getQuantity() {
		return pricedLine.getQuantity();
	}

	@Override
	public String getLine_Id() {
		return pricedLine.getLine_Id();
	}


	/**
	 * Passes this wrapper itself to OMPSimplePricedOrderLineImpl and yields the
	 * OMPSimplePricedOrderLine type that OMPPricedLineCache holds per order.
	 */
	@Override
	public OMPSimplePricedOrderLine createPricedLineForCache() {
		return new OMPSimplePricedOrderLineImpl(this);
	}

	@Override
	public boolean getIsNewOrderLine() {
		return pricedLine.getIsNewOrderLine();
	}

	/**
	 * Returns a primitive double, unlike the boxed getQuantity, so this value can never be null.
	 */
	@Override
	public double getNewQuantity() {
		return pricedLine.getNewQuantity();
	}

	@Override
	public String getSplitFromLineID() {
		return pricedLine.getSplitFromLineID();
	}

	/**
	 * Unlike the other getters, this answers false for every line without asking the engine line,
	 * even when getSplitFromLineID returns an id.
	 */
	@Override
	public boolean getIsLineSplit() {
		return false;
	}

	

}
