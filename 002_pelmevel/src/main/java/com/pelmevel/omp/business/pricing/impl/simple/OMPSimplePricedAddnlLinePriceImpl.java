package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.omp.pricing.OMPAdjustment;
import com.pelmevel.shared.omp.pricing.OMPPricedAddnlLinePrice;
import com.pelmevel.shared.omp.pricing.common.OMPCommonAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedAddnlLinePrice;

import java.util.HashSet;
import java.util.Set;

/**
 * <code>OMPSimplePricedAddnlLinePriceImpl</code> is OMP-internal implementation of 
 * an Additional-Line-Price object within a simple priced order line.
 *
 */
public class OMPSimplePricedAddnlLinePriceImpl extends OMPPricedAddnlLinePrice{
    /**
     * Constructor is private. Default instances not allowed.
     */
    @SuppressWarnings("unused")
    private OMPSimplePricedAddnlLinePriceImpl(){}
    
    /**
     * Initial Constructor.
     * 
     * This constructor is for creating an instance 
     * based on the data in the given additional line price.
     * 
     * @param addnlLinePrice - The additional line price from which to use data for this instance.
     */
    public OMPSimplePricedAddnlLinePriceImpl(OMPCommonPricedAddnlLinePrice addnlLinePrice){
        priceTypeName = addnlLinePrice.getPriceTypeName();
        isPriceLocked = addnlLinePrice.getIsPriceLocked();
        recurringType = addnlLinePrice.getRecurringType();
        // Kept as a Boolean so a null from the source stays null rather than becoming false.
        isPriceTypeForInfoOnly = addnlLinePrice.getIsPriceTypeForInfoOnly();
        price = addnlLinePrice.getPrice();

        // Unlike the order line loader, the source lists are not null-checked here, so
        // getLineAdjustmentList and getOrderAdjustmentList on the source must return a collection,
        // possibly empty.
        lineAdjs = new HashSet<OMPSimpleAdjustmentImpl>(addnlLinePrice.getLineAdjustmentList().size());
        for( OMPCommonAdjustment lineAdj : addnlLinePrice.getLineAdjustmentList() ){
            // Each source adjustment is wrapped in a new OMPSimpleAdjustmentImpl; duplicates
            // collapse only if that class defines equality, otherwise every entry is kept.
            lineAdjs.add(new OMPSimpleAdjustmentImpl(lineAdj));
        }

        // The set is presized to the source count so the loop below does not trigger a rehash.
        orderAdjs = new HashSet<OMPSimpleAdjustmentImpl>(addnlLinePrice.getOrderAdjustmentList().size());
        for( OMPCommonAdjustment orderAdj : addnlLinePrice.getOrderAdjustmentList() ){
        	orderAdjs.add(new OMPSimpleAdjustmentImpl(orderAdj));
        }
    }

    String priceTypeName = null;
	public String getPriceTypeName() {
        return priceTypeName;
    }
    
    boolean isPriceLocked = false;
    public boolean getIsPriceLocked() {
        return isPriceLocked;
    }

	String recurringType = null;
    public String getRecurringType() {
        return recurringType;
    }
	
	Boolean isPriceTypeForInfoOnly = null;
	
	public Boolean getIsPriceTypeForInfoOnly() {
		return isPriceTypeForInfoOnly;
	}

	Double price = null;
    public Double getPrice() {
        return price;
    }

    HashSet<OMPSimpleAdjustmentImpl> lineAdjs = null;
    @Override
    public Set<? extends OMPAdjustment> getLineAdjustmentList() {
        // Returns the internal set itself, so a caller's change to it changes this object.
        return lineAdjs;
    }

    HashSet<OMPSimpleAdjustmentImpl> orderAdjs = null;
    @Override
    public Set<? extends OMPAdjustment> getOrderAdjustmentList() {
        return orderAdjs;
    }
}
