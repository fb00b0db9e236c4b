/*
 * Wraps one input YPMPricingOrderLine together with its index and the priceable order that owns
 * it. Prices pass through from the input only when the line is locked or needs no repricing;
 * otherwise they come back null. Whether a line reprices depends on its own flag, a void unit
 * price, the order's reprice-all setting and the order's list of flagged item/UOM pairs.
 * getUnitPrice and getPricedAdditionalLinePriceList read the priced line at the same index from
 * the order's priced entity, so the two line lists must stay index-aligned.
 */
package com.pelmevel.ypm.business.price.order.priceable;

import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.priced.YPMPricedAddnlLinePrice;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPricingAddnlLinePrice;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrderLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.price.item.priceable.YPMPriceableItemLine;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedOrderLineImpl;

import java.util.Collections;
import java.util.List;

public class YPMPriceableOrderLine extends YPMPriceableItemLine {

	protected YPMPricingOrderLine baseOrderLine = null;
	
	private IYPMPriceableEntity priceable = null;
	
	public YPMPriceableOrderLine(YPMPricingOrderLine input, int nLineIndex, IYPMPriceableEntity priceable) {
		super(input,nLineIndex,priceable);
		this.baseOrderLine = input;
		this.priceable = priceable;
	}
	
	
	protected YPMPricingOrderLine getBasePricingLineItem() {
		return baseOrderLine;
	}
	
	public boolean isPriceLocked()
	{
		return getBasePricingLineItem().isPriceLocked();
	}
	
	/**
	 *	Checks if the current line needs to be repriced or not. The line is repriced
	 *	when its own reprice flag is set, when its unit price is void, when the header
	 *	asks to reprice all lines, or when another line with the same item and unit
	 *	of measure is flagged for repricing.
	 */
	public boolean repriceLine() {		
		return (getBasePricingLineItem().repriceLine() 
				|| YFCObject.isVoid(getBasePricingLineItem().getUnit_Price()) 
				|| priceable.repriceAllLines()
				|| repricingRequiredForCurrentItem());
	}
	
	/**
	 * Reads only the input's own flag, without the header or same-item checks, so
	 * getRepricableOrderLines can collect flagged pairs without depending on its own result.
	 */
	public boolean repriceLineFlag() {		
		return getBasePricingLineItem().repriceLine();
	}
	private boolean repricingRequiredForCurrentItem(){
		List<ItemUOMStruct> repriceLines = priceable.getRepricableOrderLines();
		ItemUOMStruct sku_uom = new ItemUOMStruct(baseOrderLine.getItem_Id(), baseOrderLine.getUom());
		return repriceLines.contains(sku_uom);
	}
	
	/**
	 * A price lock wins over every reprice reason, so a locked line with its reprice flag set
	 * still returns the input price. An unlocked line that reprices gets null instead of the input
	 * price.
	 */
	public Double getUnit_Price() 
	{
		if(isPriceLocked() || !repriceLine())
		{
			return getBasePricingLineItem().getUnit_Price();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Unlike getUnit_Price, reads the result from the priced line at this line's index. It needs
	 * the priced entity to have a line there, and the cast requires a YPMPricedOrderLineImpl.
	 */
	public Double getUnitPrice() 
	{
		return ((YPMPricedOrderLineImpl)getPriceableEntity().getPricedEntity().getPricedLineList().get(lineIndex)).getUnit_Price();
	}
	
	/**
	 * Follows the same lock and reprice rule as getUnit_Price.
	 */
	public Double getList_Price() 
	{
		if(isPriceLocked() || !repriceLine())
		{
			return getBasePricingLineItem().getList_Price();
		}
		else
		{
			return null;
		}
		
	}
	
	public String getDelivery_Method() {
		return getBasePricingLineItem().getDelivery_Method();
	}
	
	/**
	 * Whether this line is eligible for shipping discounts.
	 * @return boolean
	 */
	public boolean isEligibleForShippingDiscount()
	{
		return  getBasePricingLineItem().isEligibleForShippingDiscount();
	}
	
	/**
	 * Whether the entered price of this line is for information only.
	 * 
	 * @return boolean
	 */
	public boolean isLinePriceForInformationOnly()
	{
		return  getBasePricingLineItem().isLinePriceForInformationOnly();
	}
	
	private List<YPMPricingAddnlLinePrice> addnlLinePriceList=null;
	
	/**
	 * A null from the input is not cached, so each call reads the input again and returns an
	 * immutable empty list that callers cannot add to.
	 */
	public List<YPMPricingAddnlLinePrice> getAdditionalLinePriceList()
	{
		if(addnlLinePriceList==null){
			addnlLinePriceList =  getBasePricingLineItem().getAdditionalLinePriceList();
		}
		
		if (addnlLinePriceList == null) {
			return Collections.emptyList();
		}
		
		return addnlLinePriceList;
	}
	
	private List<YPMPricedAddnlLinePrice> pricedAddnlLinePriceList=null;
	
	/**
	 * The priced line's list reference is cached on first call, so a later replacement of that
	 * list on the priced line is not seen here.
	 */
	public List<YPMPricedAddnlLinePrice> getPricedAdditionalLinePriceList()
	{
		if(pricedAddnlLinePriceList==null){
			pricedAddnlLinePriceList =  ((YPMPricedOrderLineImpl)getPriceableEntity().getPricedEntity().getPricedLineList().get(lineIndex)).getAdditionalLinePriceList();
		}
		return pricedAddnlLinePriceList;
	}
	
	//Manual Input
	public List<YPMManualLineAdjustment> manualAdjustmentList=null;
	/**
	 * Cached on the first non-null read; a null from the input is read again on the next call.
	 */
	public List<YPMManualLineAdjustment> getManualAdjustmentList()
	{
		if (manualAdjustmentList==null)
		{
			YPMPricingOrderLine orderLine=getBasePricingLineItem();
			manualAdjustmentList=orderLine.getManualAdjustmentList();
		}
		return manualAdjustmentList;
	}
	
	public List<YPMManualRuleLineAdjustment> manualRuleAdjustmentList=null;
	public List<YPMManualRuleLineAdjustment> getManualRuleAdjustmentList()
	{
		if (manualRuleAdjustmentList==null)
		{
			manualRuleAdjustmentList=getBasePricingLineItem().getManualRuleAdjustmentList();
		}
		
		return manualRuleAdjustmentList;
	}
	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList() {
		return getBasePricingLineItem().getExternalCouponAdjustmentList();
	}
	
	
	private List<YPMPricedTax> lineTaxList = null;
	
	/**
	 * Returns the input line's taxes, read once and cached.
	 */
	public List<YPMPricedTax> getLineTaxesList()
	{
		if (lineTaxList == null)
		{
			lineTaxList = getBasePricingLineItem().getLineTaxesList();
		}
		return lineTaxList;
	}
		
	
	
	private List<YPMModificationType> modTypeList = null;
	/**
	 * Returns the input line's list, read once and cached.
	 */
	public List<YPMModificationType> getLineModTypeList() {
		if (modTypeList == null) {
			modTypeList = getBasePricingLineItem().getLineModTypeList();
		}
		return modTypeList;
	}	
	
	public String getShipNode()
	{
		return getBasePricingLineItem().getShipNode();
	}
	
	public boolean isFreeGiftLine()
	{
		return getBasePricingLineItem().isFreeGiftLine();		
	}
	
	public void setQuantityForFreeGiftLine(Double quantity) {
		getBasePricingLineItem().setQuantityForFreeGiftLine(quantity);
	}
	
	/**
	 * Reads baseOrderLine directly rather than through getBasePricingLineItem, so a subclass
	 * override of that getter does not affect these three methods.
	 */
	@Override
	public boolean getIsLineSplit() {
		return baseOrderLine.getIsLineSplit();
	}
	
	@Override
	public List<YFS_Promotion_Award> getPromotionAwardList(){
		return baseOrderLine.getPromotionAwardList();
	}
	
		
	@Override
	public YPMPricingShipInfo getPricing_Ship_Info(){
		return baseOrderLine.getPricing_Ship_Info();
	}
		
}
