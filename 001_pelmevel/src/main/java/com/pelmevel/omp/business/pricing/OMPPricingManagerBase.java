/*
 * Provides the shared parts of a pricing manager that do not depend on a price lookup. These are
 * factories for empty and item-seeded pricing header and line proxies, the pricing date taken from
 * OMPPricingUtil, and the choice of pricing unit of measure. Subclasses supply the price lookups
 * themselves: both determinePriceForItem overloads and determineLowestPriceForOrderLineList. Each
 * factory call returns a new proxy object.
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

/**
 * Base class for pricing managers.
 */

public abstract class OMPPricingManagerBase
	implements OMPPricingManager {

	public OMPPricingManagerBase() {
	}

	/**
	 * Determines the unit price of an item.
	 */
	public abstract double determinePriceForItem(YFSContext oEnv,
		String sEnterpriseKey, String sPriceProgramKey, String sCurrency,
		YFCDate dtPricingDate, String sItemGroupCode, String sItemId,
		String sUom, String sProductClass, double dQuantity,
		YFS_Person_Info oPersonInfo);

	public OMPPricingHeaderProxy newPricingHeaderProxy(YFSContext ctx) {
		return new OMPPricingHeaderImpl();
	}

	public OMPPricingLineProxy newPricingLineProxy(YFSContext ctx) {
		return new OMPPricingLineImpl();
	}
	
	/**
	 * Seeds the line from the item's catalog data with quantity 1, so any price computed for it is
	 * a single-unit price. The item's primary key becomes the line id, which is the key
	 * determinePriceForItemList uses to file each result.
	 */
	@Override
	public OMPPricingLineProxy newPricingLineProxy(YFSContext ctx,
			YFS_Item item) {
		OMPPricingLineImpl oLine = new OMPPricingLineImpl();
		oLine.setItem_Group_Code(item.getItem_Group_Code());
		oLine.setItem_Id(item.getItem_Id());
		oLine.setProduct_Class(item.getDefault_Product_Class());
		oLine.setQuantity(1.0);
		oLine.setUom(item.getUom());
		oLine.setLine_Id(item.getPrimaryKey());
		return oLine;
	}
	
	@Override
	public YTimestamp getPricingDate(YFSContext ctx,
			YFS_Order_Header order,
			YFS_Order_Line line) {
		// The date is the order's PRICING_DATE order date when one exists. Otherwise it is the
		// order date for a non-draft order whose DATE_TO_USE_FOR_PRICING rule is 01, and otherwise
		// the current database date.
		return OMPPricingUtil.getPricingDate(ctx, order, line);
	}
	
	public boolean considerPricingUOM(YFSContext ctx) {
		// True only when the USE_DEPRECATED_PRICING_ENGINE system rule, read for enterprise
		// DEFAULT, equals Y.
		return OMPPricingUtil.isDeprecatedPricingEngineInUse(ctx);
	}

	@Override
	public String getPricingUOM(YFS_Item item, String inventoryUOM) {
		// With strategy ALT the item's own pricing UOM is used, so an ALT item with pricing UOM
		// CASE prices in CASE whatever inventoryUOM is. Any other strategy keeps the inventory UOM
		// passed in.
		if (YFCCommon.equals(item.getPricing_UOM_Strategy(), "ALT")) {
			return item.getPricing_UOM();
		} else {
			return inventoryUOM;
		}
	}

	public abstract void determineLowestPriceForOrderLineList(YFSContext oEnv, List<YFS_Order_Line> listOrderLines, Integer dNoOfDays);

	/**
	 * This overload also carries the seller organization code;
	 * OMPPricingUtil.getLineOptionUnitPrice prices item options through this form.
	 */
	public abstract double determinePriceForItem(YFSContext oEnv, String sEnterpriseKey, String sPriceProgramKey, String sCurrency, YFCDate dtToday, String sItemGroupCode, String sItemId, String sUom, String sProdClass, double dQty, YFS_Person_Info oPersonInfo, String sSellerOrgCode);
}
