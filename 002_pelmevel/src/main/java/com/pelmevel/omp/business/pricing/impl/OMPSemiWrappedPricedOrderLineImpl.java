/*
 * Adapts a YPMPricedOrderLine to the OMP types by copying each of its five lists into a set of OMP
 * wrapper objects. Each getter checks its own cache field. On the first call it reads the matching
 * list from the wrapped line, wraps every element and stores the set. Later calls return that same
 * set, so changes made to the wrapped line's lists afterwards are not seen.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.omp.pricing.OMPAdjustment;
import com.pelmevel.shared.omp.pricing.OMPPricedAddnlLinePrice;
import com.pelmevel.shared.omp.pricing.OMPPricedLineEntity;
import com.pelmevel.shared.omp.pricing.OMPPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedAddnlLinePrice;
import com.pelmevel.shared.ypm.priced.YPMPricedManualRuleAdjustment;
import com.pelmevel.shared.ypm.priced.YPMPricedOrderLine;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wraps the order, shipping and line adjustments with the Adjustments.
 * The manual rule adjustments and additional line prices get their own wrappers.
 * Each list is built lazily on first access.
 */
public class OMPSemiWrappedPricedOrderLineImpl extends OMPFullyWrappedPricedOrderLineImpl {
   
	public OMPSemiWrappedPricedOrderLineImpl(YPMPricedOrderLine pricedLine, OMPPricedLineEntity entity) {
		super(pricedLine, entity);
	}
	
	/**
	 * Null until getOrderAdjustmentList first runs; the same null-means-not-built rule holds for
	 * the four other cache fields below.
	 */
	HashSet<OMPAdjustment> orderAdjs = null;
	/**
	 * Wrap
	 */
	public Set<OMPAdjustment> getOrderAdjustmentList() {
		if (null ==  orderAdjs)
		{
			List<YPMAdjustment> otherOrderAdjs = pricedLine.getOrderAdjustmentList();
			// Sizes the set to the source list, or to 1 when the source is null. In that case the
			// set stays empty but is still cached, so the wrapped line is not asked again.
			orderAdjs = new HashSet<OMPAdjustment>(null==otherOrderAdjs?1:otherOrderAdjs.size());
			
			if (otherOrderAdjs!=null)
				for (YPMAdjustment adj:otherOrderAdjs) {
					orderAdjs.add(new OMPAdjustmentImpl(adj));
				}
		}
		// Returns the cached set itself rather than a copy, so a caller that adds to it changes
		// what every later caller gets.
		return orderAdjs;
	}
	
	HashSet<OMPAdjustment> shippingAdjs = null;
	/**
	 * Wrap
	 */
	public Set<OMPAdjustment> getShippingAdjustmentList() {
		if (null ==  shippingAdjs)
		{
			List<YPMAdjustment> otherShippingAdjs = pricedLine.getShippingAdjustmentList();
			shippingAdjs = new HashSet<OMPAdjustment>(null==otherShippingAdjs?1:otherShippingAdjs.size());
			
			if (otherShippingAdjs!=null)
				for (YPMAdjustment adj:otherShippingAdjs) {
					shippingAdjs.add(new OMPAdjustmentImpl(adj));
				}
		}
		return shippingAdjs;		
	}

	HashSet<OMPPricedManualRuleAdjustment> pricedManRuleAdjs = null;

	public Set<OMPPricedManualRuleAdjustment> getPricedManualRuleAdjustmentList() {
		if (null ==  pricedManRuleAdjs)
		{
			// Manual rule adjustments get OMPPricedManualRuleAdjustmentImpl wrappers instead of
			// OMPAdjustmentImpl, but follow the same build-once pattern.
			List<YPMPricedManualRuleAdjustment> otherPricedManRuleAdjs = pricedLine.getPricedManualRuleAdjustmentList();
			pricedManRuleAdjs = new HashSet<OMPPricedManualRuleAdjustment>(null==otherPricedManRuleAdjs?1:otherPricedManRuleAdjs.size());
			
			if (otherPricedManRuleAdjs!=null)
				for (YPMPricedManualRuleAdjustment pricedManRuleAdj:otherPricedManRuleAdjs) {
					pricedManRuleAdjs.add(new OMPPricedManualRuleAdjustmentImpl(pricedManRuleAdj));
				}
		}
		return pricedManRuleAdjs;
	}
	
	HashSet<OMPAdjustment> lineAdjs = null;
	/**
	 *  Wrap
	 */
	public Set<OMPAdjustment> getLineAdjustmentList() {
		if (null ==  lineAdjs)
		{
			List<YPMAdjustment> otherLineAdjs = pricedLine.getLineAdjustmentList();
			lineAdjs = new HashSet<OMPAdjustment>(null==otherLineAdjs?1:otherLineAdjs.size());
			
			if (otherLineAdjs!=null)
				for (YPMAdjustment adj:otherLineAdjs) {
					lineAdjs.add(new OMPAdjustmentImpl(adj));
				}
		}
		return lineAdjs;		
	}

	HashSet<OMPPricedAddnlLinePrice> addnlLinePrices = null;

	public Set<OMPPricedAddnlLinePrice> getAdditionalLinePriceList() {
		if (null ==  addnlLinePrices)
		{
			List<YPMPricedAddnlLinePrice> otherAddnlLinePrices = pricedLine.getAdditionalLinePriceList();
			addnlLinePrices = new HashSet<OMPPricedAddnlLinePrice>(null==otherAddnlLinePrices?1:otherAddnlLinePrices.size());
			
			if (otherAddnlLinePrices!=null)
				for (YPMPricedAddnlLinePrice pricedALP:otherAddnlLinePrices) {
					// Example: a source list of three additional line prices yields a set of at
					// most three OMPPricedAddnlLinePriceImpl wrappers; it holds fewer if two
					// wrappers compare equal in the HashSet.
					addnlLinePrices.add(new OMPPricedAddnlLinePriceImpl(pricedALP));
				}
		}
		return addnlLinePrices;
	}

}
