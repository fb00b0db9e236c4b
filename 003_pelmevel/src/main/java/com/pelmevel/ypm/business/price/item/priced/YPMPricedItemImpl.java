/*
 * Wraps a priceable entity as a priced item. Most getters copy a value from the wrapped entity on
 * first use and cache it, so later changes on the entity are not seen once a value is cached.
 * getPricedLineList builds one YPMPricedItemLineImpl per input line, passing the line's index and
 * this item as its parent. A static map pairs XML attribute names with property names and is
 * handed out by getRegisteredXMLAttributeMap. readXML fills the existing priced lines, in order,
 * from the LineItem children and keeps the rule state unchanged across the read.
 */
package com.pelmevel.ypm.business.price.item.priced;

import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMPricedItem;
import com.pelmevel.shared.ypm.pricing.YPMSelectionCriteria;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.price.YPMPricedEntity;
import com.pelmevel.ypm.business.price.item.priceable.YPMPriceableItem;
import com.pelmevel.ypm.business.price.item.pricing.YPMSelectionCriteriaImpl;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * @y.exclude
 * 
 * This class is used for holding the priced item, built on top of a priceable
 * entity.
 * 
 */
public class YPMPricedItemImpl extends YPMPricedEntity implements YPMPricedItem {

	/**
	 * Shared by all instances and used only by the buyer and contact getters for debug output.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YPMPricedItemImpl.class);

	/**
	 * Set only by the constructor. Every delegating getter dereferences it, so a null entity fails
	 * at the first such call.
	 */
	private IYPMPriceableEntity priceableEntity = null;

	/**
	 * Handed to each priced line and to the selection criteria wrapper.
	 */
	protected YFSContext oCtx = null;

	public YPMPricedItemImpl(YFSContext oCtx,
			IYPMPriceableEntity priceableEntity) {
		this.priceableEntity = priceableEntity;
		this.oCtx = oCtx;
	}

	public IYPMPriceableEntity getPriceableEntity() {
		return priceableEntity;
	}

	/**
	 * returns the currency code bucket
	 */
	private String currency = null;

	public String getCurrency() {
		// Only a non-null value is cached. If the entity returns null, it is asked again on each
		// call; the other cached getters behave the same way.
		if (currency == null) {
			currency = getPriceableEntity().getCurrency();
		}
		return currency;
	}

	/**
	 * returns the customerID bucket
	 */
	private String customerID = null;

	public String getCustomer_Id() {
		if (customerID == null) {
			customerID = getPriceableEntity().getCustomer_Id();
		}
		return customerID;
	}

	/**
	 * Returns Enterprise_Code in XML.
	 */
	private String enterpriseCode = null;

	@Override
	public String getEnterprise_Code() {
		if (enterpriseCode == null) {
			enterpriseCode = getPriceableEntity().getEnterprise_Code();
		}
		return enterpriseCode;
	}

	/**
	 * Returns Organization_Code in XML.
	 */
	private String organizationCode = null;

	public String getOrganization_Code() {
		if (organizationCode == null) {
			organizationCode = getPriceableEntity().getOrganization_Code();
		}
		return organizationCode;
	}

	/**
	 * Returns the OrderReference bucket.
	 */
	private String orderReference = null;

	@Override
	public String getOrder_Reference() {
		// A non-null value from setOrder_Reference takes precedence over the entity. Setting null
		// makes the next call fall back to the entity's value.
		if (orderReference == null) {
			orderReference = getPriceableEntity().getOrder_Reference();
		}
		return orderReference;
	}

	@Override
	public void setOrder_Reference(String sOrderRef) {
		this.orderReference = sOrderRef;
	}

	/**
	 * Returns the SelectionCriteria bucket.
	 */
	private YPMSelectionCriteria selectionCriteria = null;

	public YPMSelectionCriteria getSelection_Criteria() {

		if (this.selectionCriteria == null) {
			this.selectionCriteria = getPriceableEntity()
					.getSelection_Criteria();
		}
		// Criteria whose class does not extend YPMXMLAwareSupport are wrapped in
		// YPMSelectionCriteriaImpl together with the context and the priceable entity. The wrapped
		// value replaces the cached one.
		if (this.selectionCriteria != null
				&& !YPMXMLAwareSupport.class.isAssignableFrom(
						this.selectionCriteria.getClass())) {
			this.selectionCriteria = new YPMSelectionCriteriaImpl(
					this.selectionCriteria, this.oCtx, getPriceableEntity());
		}

		return this.selectionCriteria;
	}

	private List pricedLineList = new ArrayList();

	@Override
	public List getPricedLineList() {

		// The list is built only while it is empty. When the entity has no lines, whether null or
		// an empty list, the build is retried on every call. Once built, the list is not rebuilt
		// if the entity's lines change.
		if (this.pricedLineList.size() <= 0) {
			// Get the input line list
			List<IYPMPriceableEntityLine> inputLineList = priceableEntity
					.getPricingLineList();

			if (inputLineList != null) {
				// For each input line create a priced line.
				for (int i = 0; i < inputLineList.size(); i++) {
					// The index i is the line's position in the input list, so priced line n
					// corresponds to input line n.
					YPMPricedItemLineImpl pricedLine = new YPMPricedItemLineImpl(
							this.oCtx, i, inputLineList.get(i), this);

					// Add the pricedLine to the priced line list.
					pricedLineList.add(pricedLine);
				}
			}

		}
		// Return the priced line list.
		return pricedLineList;
	}

	private YTimestamp pricingDate = null;

	public YTimestamp getPricing_Date() {

		if (this.pricingDate == null) {
			// A YPMPriceableItem supplies its original pricing date rather than getPricing_Date.
			// Any other entity type uses getPricing_Date.
			if (getPriceableEntity() instanceof YPMPriceableItem) {
				YPMPriceableItem priceableItem = (YPMPriceableItem) this
						.getPriceableEntity();
				this.pricingDate = priceableItem.getOriginal_Pricing_Date();
			} else {
				this.pricingDate = getPriceableEntity().getPricing_Date();
			}
		}
		return pricingDate;
	}

	/**
	 * returns the value of SuppressRuleExecution.
	 */
	public boolean isRuleExecutionSuppressed() {
		return getPriceableEntity().isRuleExecutionSuppressed();
	}

	/**
	 * Static and shared by all instances, and filled once by the static initializer below. Keys
	 * are XML attribute names and values are property names matching this class's getters. For
	 * example, "LineItems" maps to "PricedLineList", which matches getPricedLineList.
	 */
	private static Map<String, String> _attrMap = new HashMap<String, String>();

	@Override
	public Map<String, String> getRegisteredXMLAttributeMap() {
		return _attrMap;
	}

	/**
	 * Gives the mapped property name "IsRuleExecutionSuppressed", registered for the
	 * "SuppressRuleExecution" attribute, a getter of that exact name.
	 */
	public boolean getIsRuleExecutionSuppressed() {
		return this.isRuleExecutionSuppressed();
	}

	/**
	 * Rule state; set aside while reading XML.
	 */
	private IPricingState state = null;

	@Override
	public IPricingState getRuleState() {
		return this.state;
	}

	/**
	 * @param state
	 */
	@Override
	public void setRuleState(IPricingState state) {
		this.state = state;
	}

	/**
	 * The list of Pricelist headers to be used during the selection of the
	 * price lists.
	 */
	private List<YPM_Pricelist_Header> oPriceListHeaderListToSelect = null;

	static {
		// "PricelistHeaderListToSelect" is spelled differently from the property it maps to. That
		// is "PriceListHeaderListToSelect", with a capital L, matching the getter.
		_attrMap.put("PricingDate", "Pricing_Date");
		_attrMap.put("Currency", "Currency");
		_attrMap.put("SuppressRuleExecution", "IsRuleExecutionSuppressed");
		_attrMap.put("EnterpriseCode", "Enterprise_Code");
		_attrMap.put("OrganizationCode", "Organization_Code");
		_attrMap.put("LineItems", "PricedLineList");
		_attrMap.put("CustomerID", "Customer_Id");
		_attrMap.put("CustomerContactID", "Customer_Contact_Id");
		_attrMap.put("BuyerUserId", "Buyer_User_Id");
		_attrMap.put("OrderReference", "Order_Reference");
		_attrMap.put("SelectionCriteria", "Selection_Criteria");
		_attrMap.put("PricelistHeaderListToSelect", "PriceListHeaderListToSelect");
		_attrMap.put("SellerOrganizationCode", "Seller_Organization_Code");
	}

	@Override
	public void setPriceListHeaderListToSelect(
			List<YPM_Pricelist_Header> oPricelistHdrList) {
		this.oPriceListHeaderListToSelect = oPricelistHdrList;
	}

	public List<YPM_Pricelist_Header> getPriceListHeaderListToSelect() {
		return this.oPriceListHeaderListToSelect;
	}

	@Override
	protected boolean readChildListXMLForListElement(String sListElementName,
			YFCElement listElem) {
		boolean bListElementRead = false;
		if (equals(sListElementName, "LineItems")) {
			// The XML must not have fewer children than there are priced lines; more are allowed
			// and the extras are never read. For example, 3 priced lines and 2 children throw
			// YPM10044 with input 3 and output 2.
			if (listElem.getChildNodes().getLength() < this.getPricedLineList()
					.size()) {
				YFCException yex = new YFCException("YPM10044");
				yex.setAttribute("UserExit Input : LineItems", Integer
						.toString(this.getPricedLineList().size()));
				yex.setAttribute("UserExit Output : LineItems", Integer
						.toString(listElem.getChildNodes().getLength()));
				throw yex;
			}

			Iterator<YFCElement> lineXMLIter = listElem
					.getChildren("LineItem").iterator();
			Iterator<YPMPricedItemLineImpl> lineIter = this.getPricedLineList()
					.iterator();
			// The loop is driven by the priced lines, so the nth priced line reads the nth
			// LineItem element.
			while (lineIter.hasNext()) {
				YPMPricedItemLineImpl pricedOrderLine = lineIter.next();
				YFCElement lineElem = lineXMLIter.next();
				pricedOrderLine.readXML(lineElem);
			}
			bListElementRead = true;
		}
		return bListElementRead;
	}

	@Override
	protected boolean readChildXMLForElement(String childElementName,
			YFCElement childElem) {
		// SelectionCriteria is ignored and not treated as an error.
		if (equals(childElementName, "SelectionCriteria")) {
			// Returning true marks SelectionCriteria as handled without reading it, so the
			// criteria held here are left unchanged. Any other child returns false.
			return true;
		}
		return false;
	}

	@Override
	public void readXML(YFCElement el) {
		// The rule state is set aside while reading, so it is not
		// overwritten by the XML.
		IPricingState savedState = this.getRuleState();
		// The state is cleared while super.readXML runs and restored afterwards, so whatever the
		// XML read does to it is discarded.
		this.setRuleState(null);
		super.readXML(el);
		this.setRuleState(savedState);
	}

	@Override
	public void readXML(YFCElement el, boolean overrideUE) {
		// The overrideUE flag is ignored, so both overloads take the same path.
		readXML(el);
	}

	public String getBuyer_User_Id() {
		// Unlike the cached getters, this getter and getCustomer_Contact_Id query the entity on
		// every call. Each call queries it twice: once for the log and once for the return value.
		cat
				.debug("getBuyer_User_Id: "
						+ this.getPriceableEntity().getBuyer_User_Id());
		return this.getPriceableEntity().getBuyer_User_Id();
	}

	public String getCustomer_Contact_Id() {
		cat.debug("getCustomer_Contact_Id: "
				+ this.getPriceableEntity().getCustomer_Contact_Id());
		return this.getPriceableEntity().getCustomer_Contact_Id();
	}

	@Override
	public String getSeller_Organization_Code() {
		// Not cached, so each call reads the entity's current value.
		return getPriceableEntity().getSeller_Organization_Code();
	}
}
