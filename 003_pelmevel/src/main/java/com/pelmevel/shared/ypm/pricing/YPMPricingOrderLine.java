/*
 * Order line to price: lock and reprice flags, unit and list prices, delivery method,
 * shipping-discount and free-gift flags, adjustments, taxes, promotion awards and its own ship
 * info.
 */
package com.pelmevel.shared.ypm.pricing;

import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;

import java.util.List;

public interface YPMPricingOrderLine extends YPMPricingItemLine
{
	public boolean isPriceLocked();
	/**
	 * repriceLine and repriceLineFlag are two separate booleans, and nothing in the interface
	 * links them.
	 */
	public boolean repriceLine();
	public boolean repriceLineFlag();
	public Double getUnit_Price();
	public Double getList_Price();
	public String getDelivery_Method();
	public boolean isEligibleForShippingDiscount();
	public boolean isLinePriceForInformationOnly();
	public List<YPMPricingAddnlLinePrice> getAdditionalLinePriceList();
	public List<YPMManualLineAdjustment> getManualAdjustmentList();
	public List<YPMManualRuleLineAdjustment> getManualRuleAdjustmentList();
	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList();
	public List<YPMPricedTax> getLineTaxesList();
	public String getShipNode();
	
	public List<YPMModificationType> getLineModTypeList();
	public boolean isFreeGiftLine();
	/**
	 * This takes a primitive double while getQuantity returns a boxed Double, so passing that
	 * value straight in throws NullPointerException when it is null.
	 */
	public void setQuantityForFreeGiftLine(double dQuantity);
	public boolean getIsLineSplit();
	public List<YFS_Promotion_Award> getPromotionAwardList();
	public YPMPricingShipInfo getPricing_Ship_Info();
	
}
