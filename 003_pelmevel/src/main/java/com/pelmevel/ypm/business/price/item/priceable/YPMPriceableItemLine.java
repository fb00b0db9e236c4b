/*
 * Adapts one input pricing line into a priceable line that the cart pricer can work on. Item, unit
 * of measure, quantity and line ID come straight from the wrapped input line. Most other
 * properties return fixed defaults: false, null, true or an empty list. Unit price and additional
 * line prices are instead read back from the priced line at this line's index in the owning
 * entity's priced entity.
 */
package com.pelmevel.ypm.business.price.item.priceable;

import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.priced.YPMPricedAddnlLinePrice;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingAddnlLinePrice;
import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.price.item.priced.YPMPricedItemLineImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YPMPriceableItemLine implements IYPMPriceableEntityLine {
    protected YPMPricingItemLine baseItemLine = null;
    protected YPM_Pricelist_Header inheritedPlHdr = null;
    protected YPM_Pricelist_Line pricelistLine = null;
    private IYPMPriceableEntity priceable = null;
    /**
     * Position of this line in the priced entity's line list. It starts at -1, but the constructor
     * always overwrites it.
     */
    protected int lineIndex =-1;

    /**
     * Stores the references as given, with no null checks and no copying. A null input makes every
     * delegating getter below throw NullPointerException.
     */
    public YPMPriceableItemLine(YPMPricingItemLine input, int nLineIndex, IYPMPriceableEntity priceable){
        lineIndex=nLineIndex;
        baseItemLine = input;
        this.priceable=priceable;
    }

    public int getLineIndex() {
		return lineIndex;
	}

    public IYPMPriceableEntity getPriceableEntity(){
        return priceable;
    }

    protected YPMPricingItemLine getBasePricingLineItem(){
        return baseItemLine;
    }
    public String getItem_Id(){
        return getBasePricingLineItem().getItem_Id();
    }
    public String getUom() {
        return getBasePricingLineItem().getUom();
    }
    public Double getQuantity() {
        return getBasePricingLineItem().getQuantity();
    }
    public String getLine_Id() {
        return getBasePricingLineItem().getLine_Id();
    }
    /**
     * From here on, the getters return fixed defaults unless a subclass overrides them: not
     * locked, no prices, no delivery method.
     */
    public boolean isPriceLocked() {
        return false;
    }
    public Double getUnit_Price() {
        return null;
    }
    public Double getList_Price() {
        return null;
    }
    public String getDelivery_Method() {
        return null;
    }
    
    public boolean isEligibleForShippingDiscount() {
        return false;
    }
    
    public boolean isLinePriceForInformationOnly() {
        return false;
    }
    
    /**
     * Collections.emptyList is shared and immutable, so callers cannot add to it.
     */
    public List<YPMPricingAddnlLinePrice> getAdditionalLinePriceList() {
        return Collections.emptyList();
    }
	
	/**
	 * Looks up the priced line at lineIndex in the priced entity's line list and casts it. The
	 * list must already hold a YPMPricedItemLineImpl at that position, or this fails with an index
	 * or cast exception.
	 */
	public List<YPMPricedAddnlLinePrice> getPricedAdditionalLinePriceList() {
		return ((YPMPricedItemLineImpl)priceable.getPricedEntity().getPricedLineList().get(lineIndex)).getAdditionalLinePriceList();
	}
	
    /**
     * Returns null rather than an empty list, so callers must check for null; the same holds for
     * manual rule adjustments, taxes, modification types and promotion awards.
     */
    public List<YPMManualLineAdjustment> getManualAdjustmentList() {
        return null;
    }
    
    /**
     * Unlike getUnit_Price, which returns null, this reads the unit price from the matching priced
     * line, using the same lookup as getPricedAdditionalLinePriceList.
     */
    public Double getUnitPrice() {
        return ((YPMPricedItemLineImpl)priceable.getPricedEntity().getPricedLineList().get(lineIndex)).getUnit_Price();
    }
    
    public List<YPMManualRuleLineAdjustment> getManualRuleAdjustmentList() {
        return null;
    }
    
    
    /**
     * Returns a new mutable list on each call, so anything a caller adds is not kept.
     */
    public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList() {
        return new ArrayList<YPMExternalCouponAdjustment>();
    }   
    
    public List<YPMPricedTax> getLineTaxesList(){
        return null;
    }
    
    public String getShipNode(){
        return null;
    }

    /**
     * Both reprice checks always answer true, so every line of this type is repriced.
     */
    public boolean repriceLine() {
        return true;
    }

    public boolean repriceLineFlag() {
        return true;
    }

    public List<YPMModificationType> getLineModTypeList() {
        return null;
    }

    public boolean isFreeGiftLine() {
        return false;
    }

    /**
     * Does nothing, which fits with isFreeGiftLine returning false.
     */
    public void setQuantityForFreeGiftLine(double quantity) {
    }

    public boolean getIsLineSplit() {
        return false;
    }

    public List<YFS_Promotion_Award> getPromotionAwardList() {
        return null;
    }

    public YPMPricingShipInfo getPricing_Ship_Info() {
        return null;
    }
}
