/*
 * Holds a status message code and rejection reasons for the pricing rule returned by
 * getPricingCartRule.
 */
package com.pelmevel.shared.ypm.pricing;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;

import java.util.List;

public interface RejectedPricingRule
{
	void setStatusMsgCode( String strStatusMsgCode );
	String getStatusMsgCode();
	/**
	 * Reasons can be added in three ways: from an id and rule name, as one object, or as a whole
	 * list.
	 */
	void addRejectionReason( String strReasonId, String strRuleName );
	List<YPMRejectionReason> getRejectionReasons();
	YPM_Pricing_Rule getPricingCartRule();
	void addRejectionReason(YPMRejectionReason oReason);
	void addRejectionReasons(List<YPMRejectionReason> lstReasons);
}
