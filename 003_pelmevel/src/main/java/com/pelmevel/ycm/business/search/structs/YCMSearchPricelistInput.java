/*
 * Carries the pricing inputs for a price list search: the pricing organization, pricing date,
 * pricing address, customer and currency, exposed through YPMSearchPricelistHeader. The pricing
 * organization answers both the enterprise code and the organization code. The constructor builds
 * the selection criteria from the address and the customer, and getSelection_Criteria builds them
 * again only if they are missing.
 */
package com.pelmevel.ycm.business.search.structs;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.shared.ypm.pricing.plsearch.YPMSearchPricelistHeader;
import com.pelmevel.yfc.date.YTimestamp;

public class YCMSearchPricelistInput implements YPMSearchPricelistHeader
{
	private String _sCurrency = null;
	private YFS_Customer _oCustomer = null;
	private String _sPricingOrganization = null;
	private YTimestamp _tsPricingDate = null;
	private YCMSelectionCriteriaImpl _oSelectionCriteria = null;
	private YFS_Person_Info _oPricingAddress = null;

	private YCMSearchPricelistInput()
	{
	}

	public YCMSearchPricelistInput(String sPricingOrg, YTimestamp tsPricingDate, YFS_Person_Info oPricingAddress, YFS_Customer oCustomer, String sCurrency)
	{
		_sPricingOrganization = sPricingOrg;
		_sCurrency = sCurrency;
		_oCustomer = oCustomer;
		_tsPricingDate = tsPricingDate;
		_oPricingAddress = oPricingAddress;

		loadSelectionCriteria();
	}

	public String getCurrency()
	{
		return _sCurrency;
	}

	/**
	 * Null when no customer was supplied.
	 */
	public String getCustomer_Id()
	{
		if (_oCustomer != null)
			return _oCustomer.getCustomer_ID();
		else
			return null;
	}

	/**
	 * Returns the same pricing organization as getOrganization_Code.
	 */
	public String getEnterprise_Code()
	{
		return _sPricingOrganization;
	}

	public String getOrganization_Code()
	{
		return _sPricingOrganization;
	}

	public YTimestamp getPricing_Date()
	{
		return _tsPricingDate;
	}

	private void loadSelectionCriteria()
	{
		_oSelectionCriteria = new YCMSelectionCriteriaImpl(_oPricingAddress, _oCustomer);
	}

	/**
	 * The constructor has already set the criteria, so this normally returns that same instance.
	 */
	public YPMSelectionCriteria getSelection_Criteria()
	{
		if (_oSelectionCriteria == null)
			loadSelectionCriteria();

		return _oSelectionCriteria;
	}
}
