/*
 * Six getters for organization, enterprise, currency, pricing date, customer and selection
 * criteria; YPMPricingItem extends this interface and restates all six.
 */
package com.pelmevel.shared.ypm.pricing.plsearch;

import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.yfc.date.YTimestamp;

public interface YPMSearchPricelistHeader
{
	public String getOrganization_Code();
	public String getCurrency();
	public YTimestamp getPricing_Date();
	public String getEnterprise_Code();
	public YPMSelectionCriteria getSelection_Criteria();
	public String getCustomer_Id();
}
