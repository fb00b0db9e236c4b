/*
 * Carries the organization, enterprise, currency, customer, pricing date and selection criteria of
 * a price list search in the shape of a YPMPricingItem. It reports no pricing lines, and rule
 * execution is reported as suppressed. Values come either from a search header through the second
 * constructor or from XML through readXML. readXML checks the required attributes, fills in a
 * default enterprise, lets the base read the element using _attrMap, and then validates the
 * currency. The pricing date starts as the database date taken from the context.
 */
package com.pelmevel.ypm.business.price.plsearch.pricing;

import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMPricingItem;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.shared.ypm.pricing.plsearch.YPMSearchPricelistHeader;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.price.item.pricing.YPMSelectionCriteriaImpl;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YPMPricelistSearch extends YPMXMLAwareSupport implements
		YPMPricingItem {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YPMPricelistSearch.class);

	private YFSContext oCtx = null;

	private YTimestamp pricingDate = null;

	/**
	 * Sets the default pricing date to the context's database date, so a search with no
	 * PricingDate still has a date.
	 */
	public YPMPricelistSearch(YFSContext ctx) {
		this.oCtx = ctx;
		this.pricingDate = YTimestamp
				.newTimestamp(this.oCtx.getDBDate().getTime());
	}

	public YPMPricelistSearch(YFSContext oCtx,
			YPMSearchPricelistHeader plSearchInput) {
		// Chaining sets the database-date default first; setPricing_Date below keeps that default
		// when the header's date is void.
		this(oCtx);

		// Seller organization, buyer user and customer contact are not copied from the header and
		// stay null.
		this.setOrganization_Code(plSearchInput.getOrganization_Code());
		this.setEnterprise_Code(plSearchInput.getEnterprise_Code());
		this.setCurrency(plSearchInput.getCurrency());
		this.setCustomer_Id(plSearchInput.getCustomer_Id());
		this.setPricing_Date(plSearchInput.getPricing_Date());
		this.setSelection_Criteria(plSearchInput.getSelection_Criteria());
	}

	protected YFSContext getContext() {
		return oCtx;
	}

	/* Currency */
	private String currency = null;

	@Override
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/* Customer ID */
	private String customerID = null;

	@Override
	public String getCustomer_Id() {
		return customerID;
	}

	public void setCustomer_Id(String customerID) {
		this.customerID = customerID;
	}

	/* Enterprise Code */
	private String enterpriseCode = null;

	@Override
	public String getEnterprise_Code() {
		return enterpriseCode;
	}

	public void setEnterprise_Code(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}

	/* Seller Organization Code */
	private String sellerOrgCode = null;

	@Override
	public String getSeller_Organization_Code() {
		return sellerOrgCode;
	}

	public void setSeller_Organization_Code(String sellerOrgCode) {
		this.sellerOrgCode = sellerOrgCode;
	}

	/* Organization Code */
	private String orgCode = null;

	@Override
	public String getOrganization_Code() {
		return orgCode;
	}

	public void setOrganization_Code(String org) {
		this.orgCode = org;
	}

	/* Pricing Date */
	@Override
	public YTimestamp getPricing_Date() {
		return this.pricingDate;
	}

	public void setPricing_Date(final YTimestamp pricingDate) {
		// A void date is ignored, so the database-date default or an earlier date stays in place.
		if (!YFCObject.isVoid(pricingDate))
			this.pricingDate = pricingDate;
	}

	/* Selection Criteria */
	private YPMSelectionCriteria selectionCriteria = null;

	@Override
	public YPMSelectionCriteria getSelection_Criteria() {
		return this.selectionCriteria;
	}

	public void setSelection_Criteria(YPMSelectionCriteria selCriteria) {
		this.selectionCriteria = selCriteria;
	}

	private static Map<String, String> _attrMap = new HashMap<String, String>();

	/*
	 * Maps XML attribute names to member names
	 */
	@Override
	public Map<String, String> getRegisteredXMLAttributeMap() {
		return _attrMap;
	}

	@Override
	public Object getNewObjectForElementName(final String sElementName) {
		Object obj = null;

		// Only a SelectionCriteria child gets an object, built with this search's context and the
		// search itself; any other name yields null.
		if ("SelectionCriteria".equals(sElementName))
			obj = new YPMSelectionCriteriaImpl(this.oCtx, this);

		return obj;
	}

	@Override
	public void readXML(YFCElement pricingItem) {
		// These checks run on the raw element before the base read; a missing OrganizationCode
		// fails with YPM10000, which names OrganizationCode.
		String sOrgCode = pricingItem
				.getAttribute("OrganizationCode");
		if (YFCObject.isVoid(sOrgCode)) {
			YFCException yex = new YFCException("YPM10000");
			yex.setAttribute("OrganizationCode", "");
			throw yex;
		} else {
			// default the enterprise to the organization's primary enterprise
			YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(
					this.oCtx, sOrgCode);
			// With no EnterpriseCode, the organization's primary enterprise key is written into
			// the element itself, so the base read below picks it up as Enterprise_Code; an
			// EnterpriseCode that is given is left as is.
			if (YFCObject.isVoid(pricingItem
					.getAttribute("EnterpriseCode")))
				pricingItem.setAttribute("EnterpriseCode",
						oOrg.getPrimary_Enterprise_Key());
		}

		// Currency is required as well and fails with the same YPM10000 code, naming Currency.
		if (YFCObject.isVoid(pricingItem.getAttribute("Currency"))) {
			YFCException yex = new YFCException("YPM10000");
			yex.setAttribute("Currency", "");
			throw yex;
		}

		// Fills the fields through _attrMap; the customer lookup and currency check below depend
		// on the values it sets.
		super.readXML(pricingItem);

		if (!YFCObject.isVoid(getCustomer_Id())) {
			YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(
					this.oCtx, getEnterprise_Code(), getCustomer_Id(), null);
			if (YFCObject.isVoid(oCustomer)) {
				YFCException yex = new YFCException("YPM10028");
				yex.setAttribute("CustomerID",
						getCustomer_Id());
				yex.setAttribute("EnterpriseCode",
						getEnterprise_Code());
				if (cat.isDebugEnabled())
					cat.debug("Customer ID does not exist in the system:"
							+ getCustomer_Id());
			}
		}

		// Runs last, after the enterprise code has been read or defaulted, and passes the currency
		// and enterprise code to validateCurrency.
		YFCCurrencyUtils oCurrUtils = new YFCCurrencyUtils();
		oCurrUtils.validateCurrency(this.oCtx, this.getCurrency(),
				this.getEnterprise_Code());
	}

	/*
	 * Implementation for YPMPricingItem interface
	 */
	@Override
	public List getPricingLineList() {
		// Returns a new empty list on each call, so a price list search has no pricing lines.
		return new ArrayList();
	}

	/*
	 * Implementation for YPMPricingItem interface
	 */
	@Override
	public boolean isRuleExecutionSuppressed() {
		return true;
	}

	/**
	 * Returns true, as isRuleExecutionSuppressed does.
	 */
	public boolean isAutomaticRuleExecutionSuppressed() {
		return true;
	}

	/* Buyer User ID */
	private String buyerUserId = null;

	public void setBuyer_User_Id(String buyerUserId) {
		this.buyerUserId = buyerUserId;
	}

	/*
	 * Implementation for YPMPricingItem interface
	 */
	@Override
	public String getBuyer_User_Id() {
		return this.buyerUserId;
	}

	/* Customer Contact ID */
	private String customerContactId = null;

	public void setCustomer_Contact_Id(String customerContactId) {
		this.customerContactId = customerContactId;
	}

	/*
	 * Implementation for YPMPricingItem interface
	 */
	@Override
	public String getCustomer_Contact_Id() {
		return this.customerContactId;
	}

	/**
	 * These methods return fixed answers: no number of days in the past, none of the ignore
	 * options turned on, and no merging of same-item lines.
	 */
	public Integer getNumber_Of_Days_InPast() {
		return null;
	}

	public boolean ignoreCombinationRules() {
		return false;
	}

	public boolean ignoreCustomerAssignments() {
		return false;
	}

	public boolean ignoreSellerAssignments() {
		return false;
	}

	public boolean ignorePriceListQuantityTiers() {
		return false;
	}

	public boolean ignoreRuleQuantity() {
		return false;
	}

	public boolean canMergeSameItemLines() {
		return false;
	}

	/**
	 * An empty string rather than null when no OrderReference has been read or set.
	 */
	String Order_Reference = "";

	@Override
	public String getOrder_Reference() {

		return Order_Reference;
	}

	public void setOrder_Reference(String order_Reference) {
		Order_Reference = order_Reference;
	}

	static {
		// Runs after _attrMap is created above; for example, PricingDate maps to Pricing_Date,
		// matching setPricing_Date and its void check.
		_attrMap.put("PricingDate",
				"Pricing_Date");
		_attrMap.put("Currency",
				"Currency");
		_attrMap.put("EnterpriseCode",
				"Enterprise_Code");
		_attrMap.put("OrganizationCode",
				"Organization_Code");
		_attrMap.put("CustomerID",
				"Customer_Id");
		_attrMap.put("SelectionCriteria",
				"Selection_Criteria");
		_attrMap.put("OrderReference",
				"Order_Reference");
	}
}
