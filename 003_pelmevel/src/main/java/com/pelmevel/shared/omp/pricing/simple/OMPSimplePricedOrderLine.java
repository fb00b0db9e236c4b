package com.pelmevel.shared.omp.pricing.simple;

import com.pelmevel.shared.omp.pricing.common.OMPCommonAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedAddnlLinePrice;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedManualRuleAdjustment;
import com.pelmevel.shared.omp.pricing.common.OMPCommonPricedTax;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Collection;

/**
 * A priced line kept in the priced line cache, stamped with the latest pricing output time of
 * the line it was taken from.
 */
public abstract class OMPSimplePricedOrderLine {

	public abstract String getLine_Id();

	/**
	 * The stamp this line was cached at: the latest pricing output time of the line it was taken
	 * from.
	 */
	public abstract YTimestamp getPricingMaxModifyTS();

	public abstract Collection<? extends OMPCommonAdjustment> getOrderAdjustmentList();

	public abstract Collection<? extends OMPCommonAdjustment> getShippingAdjustmentList();

	public abstract Collection<? extends OMPCommonAdjustment> getLineAdjustmentList();

	public abstract Collection<? extends OMPCommonPricedManualRuleAdjustment> getPricedManualRuleAdjustmentList();

	/**
	 * Unlike OMPWrappedPricedOrderLine, the cached line also keeps the line taxes.
	 */
	public abstract Collection<? extends OMPCommonPricedTax> getPricedLineTaxesList();

	public abstract Collection<? extends OMPCommonPricedAddnlLinePrice> getAdditionalLinePriceList();
}
