/*
 * Base pricing manager that leaves single-item pricing and lowest-price determination to
 * subclasses. It supplies factories for empty or item-based pricing header and line objects. The
 * pricing date and the pricing UOM decision come from OMPPricingUtil, and the UOM itself comes
 * from the item's strategy.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.business.pricing.impl.OMPPricingHeaderImpl;
import com.pelmevel.omp.business.pricing.impl.OMPPricingLineImpl;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPPricingManager;
import com.pelmevel.shared.omp.pricing.OMPPricingHeaderProxy;
import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;

import java.util.List;

public abstract class OMPPricingManagerBase implements OMPPricingManager
{
	
	public abstract double determinePriceForItem(YFSContext oEnv, String sEnterpriseKey, String sPriceProgramKey, String sCurrency, YFCDate dtToday, String sItemGroupCode, String sItemId, String sUom, String sProdClass, double dQty, YFS_Person_Info oPersonInfo, String sSellerOrgCode);
	
	public abstract void determineLowestPriceForOrderLineList(YFSContext oEnv, List<YFS_Order_Line> listOrderLines, Integer dNoOfDays);
	
	public OMPPricingHeaderProxy newPricingHeaderProxy(YFSContext oCtx)
	{
		return new OMPPricingHeaderImpl();
	}
	
	public OMPPricingLineProxy newPricingLineProxy(YFSContext oCtx)
	{
		return new OMPPricingLineImpl();
	}
	
	/**
	 * The line copies the item's group, ID, default product class and UOM, with quantity fixed at
	 * 1. Its line ID is the item's primary key, so results keyed by line ID, as
	 * determinePriceForItemList produces, map back to the item.
	 */
	public OMPPricingLineProxy newPricingLineProxy(YFSContext oCtx, YFS_Item oItem)
	{
		OMPPricingLineImpl line = new OMPPricingLineImpl();
		line.setItem_Group_Code(oItem.getItem_Group_Code());
		line.setItem_Id(oItem.getItem_Id());
		line.setProduct_Class(oItem.getDefault_Product_Class());
		line.setQuantity(1.0D);
		line.setUom(oItem.getUom());
		line.setLine_Id(oItem.getPrimaryKey());
		
		return line;
	}

	public YTimestamp getPricingDate(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
	{
		return OMPPricingUtil.getPricingDate(oEnv, oOrder, oLine);
	}
	
	/**
	 * Returns true only when the utility reports that the deprecated pricing engine is in use.
	 */
	public boolean considerPricingUOM(YFSContext ctx)
	{
		boolean consider = OMPPricingUtil.isDeprecatedPricingEngineInUse(ctx);
		
		return consider;
	}
	
	/**
	 * With strategy "ALT", the item's own Pricing_UOM is used. With any other strategy, the passed
	 * inventoryUOM is returned unchanged.
	 */
	public String getPricingUOM(YFS_Item oItem, String inventoryUOM)
	{
		String pricingUOM = inventoryUOM;
		
		if(YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "ALT"))
		{
			pricingUOM = oItem.getPricing_UOM();
		}
		
		return pricingUOM;
	}
}
