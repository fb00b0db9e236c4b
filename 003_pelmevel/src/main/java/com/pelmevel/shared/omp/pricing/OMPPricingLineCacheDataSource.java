package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.pricing.simple.OMPSimplePricingOrderLine;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Collection;

/**
 * An order entity (a line or one of its hang-offs) whose pricing line can be built for the
 * pricing line cache or refreshed from it.
 */
public interface OMPPricingLineCacheDataSource {

	public String getAction();
	public boolean isNewRecord();
	public String getPrimaryKey();
	public String getOrder_Header_Key();
	public YFS_Order_Line getOrderLine();
	public YTimestamp getPricing_Input_Max_Modify_TS();
	/**
	 * Builds the line to keep in the pricing line cache; refreshPricingLineFromCache takes a
	 * cached line back.
	 */
	public OMPSimplePricingOrderLine createPricingLineForCache();
	public void refreshPricingLineFromCache(OMPSimplePricingOrderLine cachedLine);
	/**
	 * Hang-offs are data sources themselves, so a line and its hang-offs form one tree.
	 */
	public Collection<? extends OMPPricingLineCacheDataSource> getPricingLineCacheSourceHangoffs();
}
