/*
 * Pricing request input that restates the six pricelist search getters and adds seller, customer
 * contact, buyer, order reference, a rule-suppression flag and lines.
 */
package com.pelmevel.shared.ypm.pricing;

import com.pelmevel.shared.ypm.pricing.plsearch.YPMSearchPricelistHeader;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

public interface YPMPricingItem extends YPMSearchPricelistHeader
{
	public String getOrganization_Code();
	public String getCurrency();
	public YTimestamp getPricing_Date();
	public String getEnterprise_Code();
	public String getSeller_Organization_Code();
	public YPMSelectionCriteria getSelection_Criteria();
	public boolean isRuleExecutionSuppressed();
	/**
	 * Raw List: the element type is not fixed, so callers must cast each element.
	 */
	public List getPricingLineList();
	public String getCustomer_Id();
	public String getCustomer_Contact_Id();
	public String getBuyer_User_Id();
	public String getOrder_Reference();
}
