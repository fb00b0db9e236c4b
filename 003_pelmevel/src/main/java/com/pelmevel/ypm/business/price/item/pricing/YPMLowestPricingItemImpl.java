package com.pelmevel.ypm.business.price.item.pricing;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMLowestPricingItem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

/**
 * <S>
 * Implementation class for YPMLowestPricingItem.<br>
 * YPMLowestPricingItem represents the ItemPricingInput attributes expected by
 * the ItemPricingService<br>
 * </S>
 */

public class YPMLowestPricingItemImpl extends YPMPricingItemImpl implements YPMLowestPricingItem {
	/**
	 * Held separately from the superclass copy so this subclass keeps its own reference to the
	 * context passed in.
	 */
	private YFSContext oCtx = null;

	public YPMLowestPricingItemImpl(YFSContext oCtx) {
		super(oCtx);
		this.oCtx = oCtx;
	}

	/**
	 * Filled once by the static block below and shared by every instance; it is a separate map
	 * from the one in YPMPricingItemImpl, so a new input attribute must be added in both classes
	 * to be read by each.
	 */
	private static Map<String, String> _attrMap = null;

	/**
	 * @return Map The map containing attribute value mapping for different
	 *         types of registered data
	 */
	public Map<String, String> getRegisteredXMLAttributeMap() {
		// Maps each XML attribute name to the property name used by the generic reader, e.g.
		// "NumberOfDaysInPast" feeds setNumber_Of_Days_InPast.
		return _attrMap;
	}

	/**
	 * @param pricingItem
	 *            The input element which needs to be processed for initializing
	 *            the PricingItem
	 */
	@Override
	public void readXML(YFCElement pricingItem) {

		// EnterpriseCode is checked before anything else is read, so an input without it fails
		// with YPM10000 even if its line items are also bad.
		String sEnterpriseCode = pricingItem.getAttribute("EnterpriseCode");
		if (YFCObject.isVoid(sEnterpriseCode)) {
			YFCException yex = new YFCException("YPM10000");
			yex.setAttribute("EnterpriseCode", "");
			throw yex;
		}

		String ignoreCombinationRulesInput = pricingItem.getAttribute("IgnoreCombinationRules");

		// A missing or all-blank value is treated as unset; only a non-blank value supplied by the
		// caller is kept.
		if (!(YFCObject.isVoid(ignoreCombinationRulesInput) || YFCObject.isVoid(ignoreCombinationRulesInput.trim()))) {
			// if Ignore combination rules is explicitly set
			// no changes required
		} else {
			// ignore combination rules by default
			pricingItem.setAttribute("IgnoreCombinationRules", "Y");
		}
		// The default "Y" is written into the element itself before the superclass reads it, so
		// the generic reader sets ignoreCombinationRules from the element rather than from the
		// field initializer.
		super.readXML(pricingItem);
	}

	/**
	 * Line items built here skip the quantity check, so a line without Quantity defaults to 1
	 * instead of failing.
	 */
	@Override
	public Object getNewObjectForElementName(String sElementName) {

		if ("LineItem".equals(sElementName)) {
			YPMPricingItemLineImpl oItemLine = new YPMPricingItemLineImpl();
			oItemLine.setQuantityValidationRequired(false);
			return oItemLine;
		}
		// Any other element name, including SelectionCriteria, is built as in the base class.
		return super.getNewObjectForElementName(sElementName);
	}

	private Integer numberOfDaysInPast = null;

	/**
	 * Returns the number of days to be considered for the item price
	 *
	 * @return Integer
	 */
	public Integer getNumber_Of_Days_InPast() {
		return numberOfDaysInPast;
	}

	/**
	 * Sets the number of days to be considered for the item price
	 *
	 * @param numberOfDaysInPast
	 */
	public void setNumber_Of_Days_InPast(Integer numberOfDaysInPast) {
		this.numberOfDaysInPast = numberOfDaysInPast;
	}

	private YTimestamp startPricingDate = null;

	/**
	 * Returns the start pricing Date to be set at the item level
	 *
	 * @return YTimestamp
	 */
	public YTimestamp getStart_Pricing_Date() {
		return startPricingDate;
	}

	/**
	 * Sets the pricing date which needs to be applied at the item level
	 *
	 */
	public void setStart_Pricing_Date(YTimestamp startPricingDate) {
		this.startPricingDate = startPricingDate;
	}

	private boolean ignorePriceListQuantityTiers = false;

	/**
	 * Returns if the buy from pricelist's qty tiers must ignored
	 *
	 * @return boolean
	 */
	public boolean ignorePriceListQuantityTiers() {
		return ignorePriceListQuantityTiers;
	}

	public boolean getIgnorePriceListQuantityTiers() {
		return this.ignorePriceListQuantityTiers;
	}

	public void setIgnorePriceListQuantityTiers(boolean value) {
		this.ignorePriceListQuantityTiers = value;
	}

	private boolean ignoreCustomerAssignments = false;

	/**
	 * Returns if the customer assignments must be ignored
	 *
	 * @return boolean
	 */
	public boolean ignoreCustomerAssignments() {
		return ignoreCustomerAssignments;
	}

	public boolean getIgnoreCustomerAssignments() {
		return this.ignoreCustomerAssignments;
	}

	public void setIgnoreCustomerAssignments(boolean value) {
		this.ignoreCustomerAssignments = value;
	}

	private boolean ignoreSellerAssignments = false;

	/**
	 * Returns if the seller assignments must be ignored
	 *
	 * @return boolean
	 */
	public boolean ignoreSellerAssignments() {
		return ignoreSellerAssignments;
	}

	public boolean getIgnoreSellerAssignments() {
		return this.ignoreSellerAssignments;
	}

	public void setIgnoreSellerAssignments(boolean value) {
		this.ignoreSellerAssignments = value;
	}

	/**
	 * Defaults to true to match the "Y" readXML writes when the input leaves it blank.
	 */
	private boolean ignoreCombinationRules = true;

	public boolean ignoreCombinationRules() {
		return ignoreCombinationRules;
	}

	public boolean getIgnoreCombinationRules() {
		return this.ignoreCombinationRules;
	}

	public void setIgnoreCombinationRules(boolean value) {
		this.ignoreCombinationRules = value;
	}

	private boolean ignoreRuleQuantity = false;

	static {

		// Reuses the base class mappings except OrderReference, and adds the lowest-price options
		// such as NumberOfDaysInPast and the Ignore flags.
		_attrMap = new HashMap<String, String>();
		_attrMap.put("PricingDate", "Pricing_Date");
		_attrMap.put("Currency", "Currency");
		_attrMap.put("SuppressRuleExecution", "IsRuleExecutionSuppressed");
		_attrMap.put("EnterpriseCode", "Enterprise_Code");
		_attrMap.put("OrganizationCode", "Organization_Code");
		_attrMap.put("LineItems", "PricingLineList");
		_attrMap.put("CustomerID", "Customer_Id");
		_attrMap.put("CustomerContactID", "Customer_Contact_Id");
		_attrMap.put("BuyerUserId", "Buyer_User_Id");
		_attrMap.put("SelectionCriteria", "Selection_Criteria");
		_attrMap.put("NumberOfDaysInPast", "Number_Of_Days_InPast");
		_attrMap.put("IgnorePriceListQuantityTiers", "IgnorePriceListQuantityTiers");
		_attrMap.put("IgnoreCustomerAssignments", "IgnoreCustomerAssignments");
		_attrMap.put("IgnoreSellerAssignments", "IgnoreSellerAssignments");
		_attrMap.put("IgnoreCombinationRules", "IgnoreCombinationRules");
		_attrMap.put("IgnoreRuleQuantity", "IgnoreRuleQuantity");
		_attrMap.put("SellerOrganizationCode", "Seller_Organization_Code");

	}

	/**
	 * Returns if the rule quantity must be ignored to decide the applicability
	 * of a rule
	 *
	 * @return boolean
	 */
	public boolean ignoreRuleQuantity() {
		return ignoreRuleQuantity;
	}

	public boolean getIgnoreRuleQuantity() {
		return this.ignoreRuleQuantity;
	}

	public void setIgnoreRuleQuantity(boolean value) {
		this.ignoreRuleQuantity = value;
	}

	/**
	 * Always true here, so lines with the same item and unit of measure are summed into one line
	 * after reading.
	 */
	@Override
	public boolean canMergeSameItemLines() {
		return true;
	}

}
