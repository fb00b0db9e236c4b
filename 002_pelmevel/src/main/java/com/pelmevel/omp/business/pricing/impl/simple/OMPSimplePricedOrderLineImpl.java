/*
 * Builds a snapshot of a wrapped priced order line: the public constructor copies its scalar
 * values, then loadCollections turns each child collection into the matching simple
 * implementation, and last the pricing output timestamp is read. All fields are private, and only
 * the constructor and loadCollections assign them, so an instance reflects the wrapped line as it
 * was when it was built. Getters hand back the stored values and sets directly. Extensions and
 * line taxes are not carried: both getters return null.
 */
package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.omp.pricing.OMPWrappedPricedOrderLine;
import com.pelmevel.shared.omp.pricing.common.OMPCommonAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedAddnlLinePrice;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedManualRuleAdjustment;
import com.pelmevel.shared.omp.pricing.simple.OMPSimplePricedOrderLine;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * <code>OMPSimplePricedOrderLineImpl</code> is OMP-internal implementation of 
 * a priced order line.
 * The OMP Priced Order Line contains various data elements that are populated from a wrapped priced order line object.
 *
 */
public class OMPSimplePricedOrderLineImpl extends OMPSimplePricedOrderLine
  {
    /**
     * Constructor is private. Default instances not allowed.
     */
    @SuppressWarnings("unused")
    private OMPSimplePricedOrderLineImpl(){}

    /**
     * Initial Constructor.
     * 
     * This constructor is for creating an instance 
     * based on the data in the Order Line itself.
     * 
     * @param pLine - The priced order line from which to use data for this instance.
     */
    public OMPSimplePricedOrderLineImpl(OMPWrappedPricedOrderLine pLine){
        // Scalars are copied as returned, with no null checks or defaults, so a null price or
        // quantity on the wrapped line stays null here; a null pLine throws NullPointerException
        // on this first call.
        isPriceLocked = pLine.isPriceLocked();
        isFreeGiftLine = pLine.isFreeGiftLine();
        deliveryMethod = pLine.getDelivery_Method();
        actualDeliveryMethod = pLine.getActualDeliveryMethod();
        unitPrice = pLine.getUnit_Price();
        linePrice = pLine.getLine_Price();
        listPrice = pLine.getList_Price();
        extendedPrice = pLine.getExtended_Price();
        percentAdj = pLine.getPercent_Adjustment();
        additionalLinePrice = pLine.getAdditionalLinePrice();
        additionalLinePriceAdj = pLine.getAdditionalLinePriceAdjustment();
        itemID = pLine.getItem_Id();
        uom = pLine.getUom();
        qty = pLine.getQuantity();
        lineID = pLine.getLine_Id();
        isNewOrderLine = pLine.getIsNewOrderLine();
        newQuantity = pLine.getNewQuantity();
        splitFromLineID = pLine.getSplitFromLineID();
        isLineSplit =  pLine.getIsLineSplit();
        
        loadCollections( pLine );
        
        pricedMaxModTS = pLine.getPricing_Output_Max_Modify_TS();
    }
    
    /**
     * Load child collections.
     * 
     * @param wrappedLine - The wrapped priced order line from which to use data for this instance.
     */
    private void loadCollections( OMPWrappedPricedOrderLine wrappedLine ){
        // The five blocks below share one pattern. A null source collection yields an empty set
        // rather than null, so the five collection getters never return null. For example, a null
        // list gives an empty HashSet of capacity 1, and a list of 3 gives a set of 3 wrappers
        // unless OMPSimpleAdjustmentImpl treats some as equal. Despite its name, this variable
        // holds the order adjustment list.
        Collection<? extends OMPCommonAdjustment> otherExceptionHandlingRuleHist = wrappedLine.getOrderAdjustmentList();
        orderAdjs = new HashSet<OMPSimpleAdjustmentImpl>(null==otherExceptionHandlingRuleHist?1:otherExceptionHandlingRuleHist.size());
        if( otherExceptionHandlingRuleHist != null ){
            for( OMPCommonAdjustment dir : otherExceptionHandlingRuleHist ){
                orderAdjs.add(new OMPSimpleAdjustmentImpl(dir));
            }
        }

        // Despite its name, this variable holds the shipping adjustments, which go into
        // shippingAdjs.
        Collection<? extends OMPCommonAdjustment> otherOrderAdjustmentList = wrappedLine.getShippingAdjustmentList();
        shippingAdjs = new HashSet<OMPSimpleAdjustmentImpl>(null==otherOrderAdjustmentList?1:otherOrderAdjustmentList.size());
        if( otherOrderAdjustmentList != null ){
            for( OMPCommonAdjustment dir : otherOrderAdjustmentList ){
                shippingAdjs.add(new OMPSimpleAdjustmentImpl(dir));
            }
        }

        // Each manual rule adjustment is wrapped, and only its pricing rule name and status
        // message code are kept.
        Collection<? extends OMPCommonPricedManualRuleAdjustment> otherRuleAdjustmentList = wrappedLine.getPricedManualRuleAdjustmentList();
        manRuleAdjs = new HashSet<OMPSimplePricedManualRuleAdjustmentImpl>(null==otherRuleAdjustmentList?1:otherRuleAdjustmentList.size());
        if( otherRuleAdjustmentList != null ){
            for( OMPCommonPricedManualRuleAdjustment dir : otherRuleAdjustmentList ){
                manRuleAdjs.add(new OMPSimplePricedManualRuleAdjustmentImpl(dir));
            }
        }

        // Despite its name, this variable holds the line adjustments, which go into lineAdjs.
        Collection<? extends OMPCommonAdjustment> otherComAdjustmentList = wrappedLine.getLineAdjustmentList();
        lineAdjs = new HashSet<OMPSimpleAdjustmentImpl>(null==otherComAdjustmentList?1:otherComAdjustmentList.size());
        if( otherComAdjustmentList != null ){
            for( OMPCommonAdjustment dir : otherComAdjustmentList ){
            	lineAdjs.add(new OMPSimpleAdjustmentImpl(dir));
            }
        }
 
        // Each additional line price is wrapped, and that constructor copies its own line and
        // order adjustment lists by calling size() on them. So, unlike the lists handled here,
        // those nested lists must be non-null or a NullPointerException is thrown.
        Collection<? extends OMPCommonPricedAddnlLinePrice> oAlps = wrappedLine.getAdditionalLinePriceList();
        addnlLinePrices = new HashSet<OMPSimplePricedAddnlLinePriceImpl>(null==oAlps?1:oAlps.size());
        if( oAlps != null ){
            for( OMPCommonPricedAddnlLinePrice dir : oAlps ){
            	addnlLinePrices.add(new OMPSimplePricedAddnlLinePriceImpl(dir));
            }
        }
    }
    
    /**
     * The default false only matters for the private constructor; the public one always overwrites
     * it from the wrapped line.
     */
    private boolean isPriceLocked = false;
    public boolean isPriceLocked() {
        return isPriceLocked;
    }

    private boolean isFreeGiftLine = false;
    public boolean isFreeGiftLine() {
        return isFreeGiftLine;
    }

    private String deliveryMethod = null;
    public String getDelivery_Method() {
        return deliveryMethod;
    }

    private String actualDeliveryMethod = null;	
    public String getActualDeliveryMethod() {
        return actualDeliveryMethod;
    }


    /**
     * The getter returns this set itself, not a copy, so callers that add or remove entries change
     * this line's state.
     */
    private HashSet<OMPSimpleAdjustmentImpl>orderAdjs = null;
    @Override
    public Set<OMPSimpleAdjustmentImpl>getOrderAdjustmentList(){
    	return orderAdjs;
    }

    private HashSet<OMPSimpleAdjustmentImpl> shippingAdjs = null;
    @Override
    public Set<OMPSimpleAdjustmentImpl>getShippingAdjustmentList(){
    	return shippingAdjs;
    }

    private HashSet<OMPSimplePricedManualRuleAdjustmentImpl>manRuleAdjs = null;
    @Override
    public Set<OMPSimplePricedManualRuleAdjustmentImpl>getPricedManualRuleAdjustmentList(){
    	return manRuleAdjs;
    }

    /**
     * Always null: no extension element is taken from the wrapped line.
     */
    public YFCElement getExtensions(){
    	return null;
    }

    /**
     * Returns null rather than an empty set, unlike the other collection getters, so callers must
     * check for null before iterating the taxes.
     */
    @Override
    public Set<OMPSimplePricedTaxImpl> getPricedLineTaxesList() {
        return null;
    }
    
    private Double unitPrice = null;
	public Double getUnit_Price() {
        return unitPrice;
	}
	
    private Double linePrice = null;
	public Double getLine_Price() {
        return linePrice;
	}
	
    private Double listPrice = null;
	public Double getList_Price() {
        return listPrice;
	}
	
    private Double extendedPrice = null;
	public Double getExtended_Price() {
        return extendedPrice;
	}

	
    private Double percentAdj = null;
	public Double getPercent_Adjustment() {
        return percentAdj;
	}

    private HashSet<OMPSimpleAdjustmentImpl> lineAdjs = null;
    @Override
    public Set<OMPSimpleAdjustmentImpl>getLineAdjustmentList(){
    	return lineAdjs;
    }

	private HashSet<OMPSimplePricedAddnlLinePriceImpl> addnlLinePrices = null;
	@Override
	public Set<OMPSimplePricedAddnlLinePriceImpl> getAdditionalLinePriceList() {
		return addnlLinePrices;
	}

	private Double additionalLinePrice = null;
	public Double getAdditionalLinePrice() {
		return additionalLinePrice;
	}

	private Double additionalLinePriceAdj = null;
	public Double getAdditionalLinePriceAdjustment() {
		return additionalLinePriceAdj;
	}

	private String itemID = null;
	public String getItem_Id() {
		return itemID;
	}

	private String uom = null;
	public String getUom() {
		return uom;
	}

	private Double qty = null;
	public Double getQuantity() {
		return qty;
	}
	
	private String lineID = null;
	@Override
	public String getLine_Id() {
		return lineID;
	}

	/**
	 * Filled from getPricing_Output_Max_Modify_TS on the wrapped line, and exposed under the name
	 * getPricingMaxModifyTS.
	 */
	private YTimestamp pricedMaxModTS = null;
	@Override
	public YTimestamp getPricingMaxModifyTS() {
		return pricedMaxModTS;
	}

    private boolean isNewOrderLine = false;
    public boolean getIsNewOrderLine () {
        return isNewOrderLine;
    }
    
    /**
     * A primitive, so it is never null and reads 0 when it was never set.
     */
    private double newQuantity = 0;
    public double getNewQuantity () {
        return newQuantity;
    }
    
    private String splitFromLineID = null;
    public String getSplitFromLineID () {
        return splitFromLineID;
    }

    private boolean isLineSplit = false;
    public boolean getIsLineSplit () {
        return isLineSplit;
    }
}
