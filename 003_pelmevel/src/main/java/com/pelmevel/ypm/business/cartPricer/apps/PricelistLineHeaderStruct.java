/*
 * Pairs a price list line with its header and works out the unit price that results from both.
 * getUnitPrice applies the line's own percent and absolute adjustments to the list price, then the
 * header's overrides, and rounds with the entity's unit precision and rounding. The result is
 * cached. compareTo orders entries by that price, so a sorted list runs from no price to the
 * lowest price upward. The category and the seller and customer flags are only stored here for
 * callers to set and read.
 */
package com.pelmevel.ypm.business.cartPricer.apps;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ysc.util.YSCDoubleUtils;

public class PricelistLineHeaderStruct implements Comparable<PricelistLineHeaderStruct> {
	private static final YFCLogCategory _cat = YFCLogCategory.instance(PricelistLineHeaderStruct.class);
	private YPM_Pricelist_Line plLine = null;
	private YPM_Pricelist_Header  plHdr = null;
	/**
	 * Filled only by getUnitPrice, which returns it early once set, so later changes to the line
	 * or header are not reflected.
	 */
	private Double computedUnitPrice = null;
	private final int BIGGER=1;
	private final int EQUAL=0;
	private final int SMALLER=-1;
	private YFSContext oCtx =null;
	private IYPMPriceableEntity oPriceableEntity = null;
	/**
	 * -1 until setCategory is called.
	 */
	private int category = -1;
	private boolean hasSellerAssignment = false;
	private boolean hasCustomerAssignment = false;
	
	public PricelistLineHeaderStruct(YFSContext oCtx ,YPM_Pricelist_Line plLine, YPM_Pricelist_Header plHdr, IYPMPriceableEntity priceEntity) {
		this.plHdr = plHdr;
		this.plLine = plLine;
		this.oCtx=oCtx;
		this.oPriceableEntity = priceEntity;
	}
	
	public boolean hasSellerAssignment() {
		return hasSellerAssignment;
	}

	public void setSellerAssignmentFlag(boolean hasSellerAssignment) {
		this.hasSellerAssignment = hasSellerAssignment;
	}

	public boolean hasCustomerAssignment() {
		return hasCustomerAssignment;
	}

	public void setCustomerAssignmentFlag(boolean hasCustomerAssignment) {
		this.hasCustomerAssignment = hasCustomerAssignment;
	}

	public int getCategory() {
		return this.category;
	}
	
	public void setCategory(int category) {
		this.category = category;
	}
	public YPM_Pricelist_Line getPricelist_Line() {
		return this.plLine;
	}	
	
	public YPM_Pricelist_Header getPricelist_Header() {
		return this.plHdr;
	}
	
	public YFSContext getContext() {
		return oCtx;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Pricelist line = ")
		.append((plLine != null ? plLine.getPricelist_Line_Key() : "null"))
		.append(" ")
		.append("Pricelist is = ")
		.append((plHdr != null ? plHdr.getPricelist_Header_Key(): "null"));
		return sb.toString();
	}
	
	public Double getUnitPrice() {
		if(computedUnitPrice != null) {
			return computedUnitPrice;
		}
		
		if(plLine == null) {
			return null;
		}
		Double listPrice = plLine.getList_Price();
		// A missing list price or adjustment counts as 0, so a line with none of them prices at 0.
		listPrice = ((listPrice == null)? 0:listPrice);
		Double absoluteAdjustment = plLine.getAbsolute_Adjustment();
		absoluteAdjustment = ((absoluteAdjustment == null)? 0.0:absoluteAdjustment);			
		Double percentAdjustment = plLine.getPercent_Adjustment();
		percentAdjustment = ((percentAdjustment == null)? 0.0:percentAdjustment);
		
		// The entity supplies precision and rounding, so it is needed whenever a line is present.
		int nUnitPricision = oPriceableEntity.getPrecision_For_Unit();
		String sUnitRounding = oPriceableEntity.getRounding_For_Unit();
		
		// Example: list 100, percent -10 and absolute -5 give 100*0.9-5 = 85.
		Double baseUnitPrice = listPrice*(1+(percentAdjustment/100))+absoluteAdjustment;
		
		// Header overrides apply to the adjusted price, not the list price, and rounding happens
		// once at the end. Example: 85 with a 20 percent override gives 102 before rounding.
		if(plHdr == null) {
			computedUnitPrice = YSCDoubleUtils.roundOffPrice(baseUnitPrice, nUnitPricision, sUnitRounding); 
		} else {			
			Double absOverride = plHdr.getAbsolute_Adjustment_Override();
			absOverride = YFCObject.isVoid(absOverride)?0.0:absOverride;
			Double percentOverride = plHdr.getPercent_Adjustment_Override();
			percentOverride = YFCObject.isVoid(percentOverride)?0.0:percentOverride;
						
			Double unitPrice = baseUnitPrice*(1+(percentOverride/100)) + absOverride;
			computedUnitPrice = YSCDoubleUtils.roundOffPrice(unitPrice, nUnitPricision, sUnitRounding); 
		}
		
		if(_cat.isVerboseEnabled()) {
			_cat.verbose("Unit price of "+toString() + " = "+computedUnitPrice);
		}
		return computedUnitPrice;
	}
	
	public int compareTo(PricelistLineHeaderStruct obj) {
		PricelistLineHeaderStruct comparing = (PricelistLineHeaderStruct)obj;
		Double myUnitPrice = getUnitPrice();
		Double otherUnitPrice = comparing.getUnitPrice();
		
		// A missing price sorts before any real price, and two missing prices compare equal.
		if(myUnitPrice == null && otherUnitPrice == null) {
			return EQUAL;
		} else if(myUnitPrice != null && otherUnitPrice == null) {
			return BIGGER;
		} else if(myUnitPrice == null && otherUnitPrice != null) {
			return SMALLER;
		}
		
		// Exact double equality decides ties, with no tolerance. Otherwise the sign of the
		// difference gives 1 or -1, so an ascending sort puts the cheapest line first.
		if(myUnitPrice.doubleValue() == otherUnitPrice.doubleValue()) {
			return EQUAL;
		} else {
			return (myUnitPrice-otherUnitPrice)>0?BIGGER:SMALLER;
		}
	}

}
