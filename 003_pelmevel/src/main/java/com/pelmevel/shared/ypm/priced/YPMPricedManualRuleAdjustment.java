package com.pelmevel.shared.ypm.priced;

import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;

import java.util.Map;

/**
 * Joins the header and line manual-rule views and adds the status a pricing rule reported.
 */
public interface YPMPricedManualRuleAdjustment extends YPMManualRuleHeaderAdjustment, YPMManualRuleLineAdjustment {

	/** Returns the status msg code
	 */
	public String getStatus_Msg_Code();

	/** Returns the status msg code - attributes
	 */
	public Map<String, Object> getStatus_Attributes(); 
 	
	
}
