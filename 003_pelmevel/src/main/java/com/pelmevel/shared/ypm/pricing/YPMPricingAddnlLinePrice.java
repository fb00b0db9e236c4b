/*
 * Additional line price carrying the same manual and manual-rule line adjustment lists that order
 * lines expose.
 */
package com.pelmevel.shared.ypm.pricing;

import com.pelmevel.shared.ypm.price.YPMAddnlLinePrice;

import java.util.List;

public interface YPMPricingAddnlLinePrice extends YPMAddnlLinePrice
{
	public List<YPMManualLineAdjustment> getManualAdjustmentList();
	public List<YPMManualRuleLineAdjustment> getManualRuleAdjustmentList();
}
