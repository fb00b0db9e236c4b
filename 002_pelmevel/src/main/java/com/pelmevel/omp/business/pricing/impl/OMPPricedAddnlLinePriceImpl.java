/*
 * Adapts an engine additional line price to OMPPricedAddnlLinePrice. The scalar getters forward to
 * the wrapped YPMPricedAddnlLinePrice. The two adjustment getters convert each YPMAdjustment into
 * an OMPAdjustmentImpl on their first call and return that same set on later calls.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.omp.pricing.OMPAdjustment;
import com.pelmevel.shared.omp.pricing.OMPPricedAddnlLinePrice;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedAddnlLinePrice;

import java.util.HashSet;
import java.util.Set;

public class OMPPricedAddnlLinePriceImpl extends OMPPricedAddnlLinePrice {
	YPMPricedAddnlLinePrice pricedAddnlLinePrice=null;
	
	/**
	 * Private, so it can only be used from inside this class, and it leaves the wrapped price
	 * null.
	 */
	private OMPPricedAddnlLinePriceImpl(){
		
	}
	
	public OMPPricedAddnlLinePriceImpl(YPMPricedAddnlLinePrice pricedAddnlLinePrice){
		this.pricedAddnlLinePrice=pricedAddnlLinePrice;
	}
	

	public String getPriceTypeName() {
		return pricedAddnlLinePrice.getPriceTypeName();
	}


	public boolean getIsPriceLocked() {
		return pricedAddnlLinePrice.getIsPriceLocked();
	}

	public String getRecurringType() {
		return pricedAddnlLinePrice.getRecurringType();
	}


	public Boolean getIsPriceTypeForInfoOnly() {
		return pricedAddnlLinePrice.getIsPriceTypeForInfoOnly();
	}

	public Double getPrice() {
		return pricedAddnlLinePrice.getPrice();
	}
	/**
	 * Converted line adjustments. A null value means they have not been built yet.
	 */
	HashSet<OMPAdjustment> lineAdjs=null;
	@Override
	public Set<? extends OMPAdjustment> getLineAdjustmentList() {
		if(null!=lineAdjs)
			return lineAdjs;
		 // The set is sized from the engine list and filled only once, so changes the engine makes
		 // to its list after this call never appear in the result.
		 lineAdjs=new HashSet<OMPAdjustment>(pricedAddnlLinePrice.getLineAdjustmentList().size());
		 for(YPMAdjustment adj:pricedAddnlLinePrice.getLineAdjustmentList())
		 {
			 lineAdjs.add(new OMPAdjustmentImpl(adj));
		 }
		return lineAdjs;
	}

	/**
	 * Converted order adjustments, built lazily in the same way as lineAdjs.
	 */
	HashSet<OMPAdjustment> orderAdjs=null;
	@Override
	public Set<? extends OMPAdjustment> getOrderAdjustmentList() {
		if(null!=orderAdjs)
			return orderAdjs;
		 orderAdjs=new HashSet<OMPAdjustment>(pricedAddnlLinePrice.getOrderAdjustmentList().size());
		 for(YPMAdjustment adj:pricedAddnlLinePrice.getOrderAdjustmentList())
		 {
			 orderAdjs.add(new OMPAdjustmentImpl(adj));
		 }
		return orderAdjs;
		
	}

}
