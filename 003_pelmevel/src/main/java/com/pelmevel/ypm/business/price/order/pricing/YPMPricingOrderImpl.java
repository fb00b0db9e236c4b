/*
 * Carries the header-level input and output of a pricing request: order identity and codes,
 * rule-execution flags, coupons, manual and external adjustments, payment types, header taxes,
 * modification types and violation lists. XML reading and writing go through the inherited
 * support. The registered attribute map names the properties, and getNewObjectForElementName
 * supplies the object built for each repeated child element, such as OrderLine or Coupon. After
 * the inherited read, readXML collapses payment types that repeat a type value. Most lists start
 * empty and are replaced, not copied, by their setters.
 */
package com.pelmevel.ypm.business.price.order.pricing;

import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.shared.ypm.pricing.YPMViolationStruct;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.price.item.pricing.YPMPricingItemImpl;
import com.pelmevel.ypm.business.price.item.pricing.YPMSelectionCriteriaImpl;
import com.pelmevel.ypm.business.price.order.priced.YPMModificationTypeImpl;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedTaxImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YPMPricingOrderImpl extends YPMPricingItemImpl implements
		YPMPricingOrder {

	/**
	 * Kept so the element factory can pass the same context to new selection criteria and
	 * transaction violations.
	 */
	private YFSContext oCtx = null;

	public YPMPricingOrderImpl(YFSContext oCtx) {
		super(oCtx);
		this.oCtx = oCtx;
	}

	/**
	 * Public and replaceable. The setter takes a raw List, so element types are not checked when
	 * it is stored.
	 */
	public List<YPMPricingCouponLine> couponList = new ArrayList<YPMPricingCouponLine>();

	@Override
	public List<YPMPricingCouponLine> getCouponLineList() {
		return couponList;
	}

	public void setCouponLineList(List couponList) {
		this.couponList = couponList;
	}

	private List deletedPromotionList = new ArrayList();

	@Override
	public List getDeletedPromotionList() {
		return deletedPromotionList;
	}

	public void setDeletedPromotionList(List promotionList) {
		deletedPromotionList = promotionList;

	}

	/**
	 * Stored as BasePricingRule objects, but exposed as YPM_Pricing_Rule through
	 * getRejectedPricingRules.
	 */
	private List<BasePricingRule> rejectedPricingRules = new ArrayList<BasePricingRule>();

	/**
	 * Builds a new list on each call by unwrapping every stored rule with getPricingCartRule.
	 * Changes to the returned list do not reach the stored one.
	 */
	public List getRejectedPricingRules() {
		List<YPM_Pricing_Rule> ret = new ArrayList<YPM_Pricing_Rule>();
		for (BasePricingRule rule : rejectedPricingRules) {
			ret.add(rule.getPricingCartRule());
		}
		return ret;
	}

	/**
	 * Elements must be BasePricingRule, or the loop in getRejectedPricingRules fails with a
	 * ClassCastException; a null list makes that loop throw a NullPointerException.
	 */
	public void setRejectedPricingRules(List rejectedPricingRuleList) {
		rejectedPricingRules = rejectedPricingRuleList;
	}

	private List<YPMViolationStruct> listViolationStructs = new ArrayList<YPMViolationStruct>();

	@Override
	public List getViolationStructList() {
		return listViolationStructs;
	}

	@Override
	public void setViolationStructList(List violationStructList) {
		listViolationStructs = violationStructList;
	}

	private boolean suppressShipping = false;

	@Override
	public boolean isShippingRuleExecutionSuppressed() {
		return suppressShipping;
	}

	/**
	 * Reads the same flag as isShippingRuleExecutionSuppressed. This getIs.../setIs... pair
	 * matches the property name IsShippingRuleExecutionSuppressed registered for SuppressShipping.
	 */
	public boolean getIsShippingRuleExecutionSuppressed() {
		return suppressShipping;
	}

	public void setIsShippingRuleExecutionSuppressed(boolean value) {
		suppressShipping = value;

	}

	private List<YPMManualHeaderAdjustment> manHdrAdjList = new ArrayList<YPMManualHeaderAdjustment>();

	@Override
	public List<YPMManualHeaderAdjustment> getManualAdjustmentList() {
		return manHdrAdjList;
	}

	public void setManualAdjustmentList(List adjList) {
		manHdrAdjList = adjList;
	}

	private List<YPMPricedTax> headerTaxList = new ArrayList<YPMPricedTax>();

	public void setPricedHeaderTaxList(List<YPMPricedTax> headerTaxList) {
		this.headerTaxList = headerTaxList;
	}

	/**
	 * Same list as getHeaderTaxList. This name matches PricedHeaderTaxList, which is registered
	 * for the HeaderTaxes element.
	 */
	public List<YPMPricedTax> getPricedHeaderTaxList() {
		return getHeaderTaxList();
	}

	@Override
	public List<YPMPricedTax> getHeaderTaxList() {
		return this.headerTaxList;
	}

	private String orderReference = null;

	@Override
	public String getOrder_Reference() {
		return orderReference;
	}

	@Override
	public void setOrder_Reference(String orderReference) {
		this.orderReference = orderReference;
	}

	/**
	 * Starts as a new, non-null ship-info object, so callers can read shipping details without a
	 * null check unless the setter stores null.
	 */
	private YPMPricingShipInfo pricingShipInfo = new YPMPricingShipInfoImpl();

	@Override
	public YPMPricingShipInfo getPricing_Ship_Info() {
		return pricingShipInfo;
	}

	public void setPricing_Ship_Info(YPMPricingShipInfo shipInfo) {
		pricingShipInfo = shipInfo;
	}

	private boolean suppressAutomaticRuleExecution = false;

	@Override
	public boolean isAutomaticRuleExecutionSuppressed() {
		return suppressAutomaticRuleExecution;
	}

	/**
	 * Same flag as isAutomaticRuleExecutionSuppressed, exposed under the property name registered
	 * for SuppressAutomaticRuleExecution.
	 */
	public boolean getIsAutomaticRuleExecutionSuppressed() {
		return suppressAutomaticRuleExecution;
	}

	public void setIsAutomaticRuleExecutionSuppressed(boolean value) {
		suppressAutomaticRuleExecution = value;
	}

	private boolean managerOverridesEnabled = false;

	@Override
	public boolean isManagerOverridesEnabled() {
		return managerOverridesEnabled;
	}

	/**
	 * Starts as an empty string, not null.
	 */
	private String docType = "";

	@Override
	public String getDocumentType() {
		return docType;
	}

	public void setDocumentType(String value) {
		this.docType = value;
	}

	/**
	 * Same flag as isManagerOverridesEnabled. The getIs/setIs pair matches
	 * IsManagerOverridesEnabled, registered for EnableManagerOverrides.
	 */
	public boolean getIsManagerOverridesEnabled() {
		return managerOverridesEnabled;
	}

	public void setIsManagerOverridesEnabled(boolean value) {
		managerOverridesEnabled = value;

	}

	private List<YFS_Transaction_Violation> transactionViolationList = new ArrayList<YFS_Transaction_Violation>();

	@Override
	public List<YFS_Transaction_Violation> getTransactionViolationList() {
		return transactionViolationList;
	}

	public void setTransactionViolationList(List violationList) {
		transactionViolationList = violationList;
	}

	/**
	 * Pairs XML attribute and element names with property names. Some, such as Order_Reference or
	 * ShipNode, match accessors here, while others, such as Pricing_Date, Currency or Customer_Id,
	 * have no accessor in this class. A LinkedHashMap keeps the entries in the order they are put.
	 */
	private static Map<String, String> _attrMap;

	static {
		_attrMap = new LinkedHashMap<String, String>();
		_attrMap.put("OrderReference", "Order_Reference");
		_attrMap.put("PricingDate", "Pricing_Date");
		_attrMap.put("Currency", "Currency");
		_attrMap.put("DocumentType", "DocumentType");
		_attrMap.put(
				"SuppressRuleExecution",
				"IsRuleExecutionSuppressed");
		_attrMap.put(
				"SuppressAutomaticRuleExecution",
				"IsAutomaticRuleExecutionSuppressed");
		_attrMap.put(
				"SuppressShipping",
				"IsShippingRuleExecutionSuppressed");
		_attrMap.put("SuggestManualRuleAdjustments", "SuggestManualRuleAdjustments");
		_attrMap.put("RunCatalogOnlyRules", "RunCatalogOnlyRules");
		_attrMap.put("ApplyOnlyItemLevelPricingRules", "ApplyOnlyItemLevelPricingRules");
		_attrMap.put("RepriceAllLines", "RepriceAllLines");
		_attrMap.put(
				"EnterpriseCode",
				"Enterprise_Code");
		_attrMap.put(
				"OrganizationCode",
				"Organization_Code");
		_attrMap.put(
				"CustomerID",
				"Customer_Id");
		_attrMap.put(
				"CustomerContactID",
				"Customer_Contact_Id");
		_attrMap.put("BuyerUserId",
				"Buyer_User_Id");
		_attrMap.put("SelectionCriteria",
				"Selection_Criteria");
		_attrMap.put("Shipping",
				"Pricing_Ship_Info");
		_attrMap.put("EnableManagerOverrides",
						"IsManagerOverridesEnabled");
		_attrMap.put("ManualAdjustments",
				"ManualAdjustmentList");
		_attrMap.put("ManualRuleAdjustments", "ManualRuleAdjustmentList");
		_attrMap.put("HeaderTaxes",
				"PricedHeaderTaxList");
		_attrMap.put("ShipNode",
				"ShipNode");
		_attrMap.put("OrderLines",
				"PricingLineList");
		_attrMap.put("Coupons",
				"CouponLineList");
		_attrMap.put(
				"SellerOrganizationCode",
				"Seller_Organization_Code");
		_attrMap.put("PaymentTypeList",
				"PaymentTypeList");
		_attrMap.put(
				"TransactionViolationList",
				"TransactionViolationList");
		_attrMap.put(
				"ValidationList",
				"ViolationStructList");
		_attrMap.put(
				"ExternalCouponAdjustments","ExternalCouponAdjustmentList");
		_attrMap.put("ModificationTypes", "HeaderModificationTypeList");
		_attrMap.put("GetCoupons", "Coupons");
		_attrMap.put("GetOrderRules", "OrderRules");
		_attrMap.put("GetShippingRules", "ShippingRules");
		_attrMap.put("MaximumRecords", "MaximumRecords");
	}

	@Override
	public Map<String, String> getRegisteredXMLAttributeMap() {
		return _attrMap;
	}

	/**
	 * Returns the object to populate for a repeated child element, chosen by exact, case-sensitive
	 * name match; for example "Coupon" yields a new YPMPricingCouponLineImpl.
	 */
	@Override
	public Object getNewObjectForElementName(String sElementName) {
		String localName = sElementName;

		if ("SelectionCriteria"
				.equals(localName)) {
			// Only selection criteria receive the context and this order as constructor arguments.
			return new YPMSelectionCriteriaImpl(oCtx, this);
		} else if ("OrderLine"
				.equals(localName)) {
			return new YPMPricingOrderLineImpl();
		} else if ("ManualAdjustment"
				.equals(localName)) {
			return new YPMManualHeaderAdjustmentImpl();
		} else if ("Coupon".equals(localName)) {
			return new YPMPricingCouponLineImpl();
		} else if ("ManualRuleAdjustment".equals(localName)) {
			return new YPMPricingManualRuleAdjustmentImpl();
		} else if ("PaymentType".equals(localName)) {
			return new YPMPaymentTypeImpl();
		} else if ("ExternalCouponAdjustment".equals(localName)) {
			return new YPMExternalCouponAdjustmentImpl();
		} else if ("TransactionViolation"
				.equals(localName)) {
			// Created through the static factory with the stored context, not with a constructor.
			return YFS_Transaction_Violation.newInstance(oCtx);
		} else if ("HeaderTax"
				.equals(localName)) {
			return new YPMPricedTaxImpl();
		} else if ("ModificationType".equals(localName)) {
			return new YPMModificationTypeImpl();
		}
		// Any other element name, including list wrappers such as "Coupons", gets null.
		return null;

	}

	@Override
	public void readXML(YFCElement pricingOrder) {
		super.readXML(pricingOrder);
		// Runs after the inherited read, so duplicates coming from PaymentTypeList in the XML are
		// removed before any caller sees the list.
		this.removeDuplicatePaymentTypesList();

	}

	private List<YPMManualRuleHeaderAdjustment> manualRuleAdjustmentList = new ArrayList<YPMManualRuleHeaderAdjustment>();

	public void setManualRuleAdjustmentList(
			List manualRuleAdjustmentList) {
		this.manualRuleAdjustmentList = manualRuleAdjustmentList;
	}

	@Override
	public List<YPMManualRuleHeaderAdjustment> getManualRuleAdjustmentList() {
		return manualRuleAdjustmentList;
	}

	private boolean suggestManualRuleAdjustments = false;

	/**
	 * Three accessors share one flag: this pair matches the registered property
	 * SuggestManualRuleAdjustments, and suggestManualRuleAdjustments() returns the same value.
	 */
	public boolean getSuggestManualRuleAdjustments() {
		return suggestManualRuleAdjustments;
	}

	public void setSuggestManualRuleAdjustments(
			boolean suggestManualRuleAdjustments) {
		this.suggestManualRuleAdjustments = suggestManualRuleAdjustments;
	}

	@Override
	public boolean suggestManualRuleAdjustments() {
		return suggestManualRuleAdjustments;
	}

	private boolean runCatalogOnlyRules = false;

	@Override
	public boolean runCatalogOnlyRules() {
		return runCatalogOnlyRules;
	}

	public void setRunCatalogOnlyRules(boolean runCatalogOnlyRules) {
		this.runCatalogOnlyRules = runCatalogOnlyRules;
	}

	public boolean getRunCatalogOnlyRules() {
		return runCatalogOnlyRules;
	}

	private boolean applyOnlyItemLevelPricingRules = false;

	@Override
	public boolean applyOnlyItemLevelPricingRules() {
		return applyOnlyItemLevelPricingRules;
	}

	public void setApplyOnlyItemLevelPricingRules(
			boolean applyOnlyItemLevelPricingRules) {
		this.applyOnlyItemLevelPricingRules = applyOnlyItemLevelPricingRules;
	}

	public boolean getApplyOnlyItemLevelPricingRules() {
		return applyOnlyItemLevelPricingRules;
	}

	private boolean repriceAllLines = false;

	@Override
	public boolean repriceAllLines() {
		return repriceAllLines;
	}

	public void setRepriceAllLines(boolean repriceAllLines) {
		this.repriceAllLines = repriceAllLines;
	}
	
	public boolean getRepriceAllLines() {
		return repriceAllLines;
	}

	private List<YPMPaymentType> paymentTypeList = new ArrayList<YPMPaymentType>();

	public void setPaymentTypeList(List paymentTypeList) {
		this.paymentTypeList = paymentTypeList;
	}

	@Override
	public List<YPMPaymentType> getPaymentTypeList() {
		return paymentTypeList;
	}

	/*
	 * Keeps only the first entry for each payment type, preserving order.
	 */
	public void removeDuplicatePaymentTypesList() {
		// Null, empty or one-entry lists are left as they are.
		if (paymentTypeList != null && paymentTypeList.size() > 1){
			List<YPMPaymentType> tempPaymentTypeList = new ArrayList<YPMPaymentType>();
			// Holds the type values already kept. A HashSet accepts null, so the first entry with
			// a null type is kept and later null ones are dropped.
			Set<String> paymentTypes = new HashSet<String>();
			for(YPMPaymentType pymt : this.paymentTypeList){
				// Keeps the first entry for each type value; for example types [CC, GC, CC] become
				// [CC, GC].
				if(!paymentTypes.contains(pymt.getPaymentType())){
					tempPaymentTypeList.add(pymt);
					paymentTypes.add(pymt.getPaymentType());
				}
			}
			// Installs a new list object, so a list obtained earlier from getPaymentTypeList still
			// holds the duplicates.
			this.paymentTypeList = tempPaymentTypeList;
		}
	}

	private List<YPMExternalCouponAdjustment> externalCouponAdjustment = new ArrayList<YPMExternalCouponAdjustment>();

	@Override
	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList() {
		return externalCouponAdjustment;
	}

	public void setExternalCouponAdjustmentList(List externalCouponAdjustment) {
		this.externalCouponAdjustment = externalCouponAdjustment;
	}

	private String shipNode = null;

	@Override
	public String getShipNode() {
		return this.shipNode;
	}

	public void setShipNode(String shipNode) {
		this.shipNode = shipNode;
	}
	/**
	 * Package-private; getHeaderModificationTypeList, which matches the ModificationTypes mapping,
	 * and getHeaderModTypeList both return this same list.
	 */
	List<YPMModificationType> modTypeList = new ArrayList<YPMModificationType>();
	
	public List<YPMModificationType> getHeaderModificationTypeList() {
		return modTypeList;
	}

	public void setHeaderModificationTypeList(List<YPMModificationType> modTypeList) {
		this.modTypeList = modTypeList;
	}

	@Override
	public List<YPMModificationType> getHeaderModTypeList() {
		return modTypeList;
	}
	/**
	 * The field is named after its getter. The registered name for GetCoupons is Coupons, which
	 * matches setCoupons, and the same pattern holds for OrderRules and ShippingRules below.
	 */
	private boolean getCoupons = false;

	@Override
	public boolean getCoupons() {
		return this.getCoupons;
	}

	public void setCoupons(boolean getCoupons) {
		this.getCoupons = getCoupons;
	}
	private boolean getOrderRules = false;
	@Override
	public boolean getOrderRules() {
		return this.getOrderRules;
	}

	public void setOrderRules(boolean getOrderRules) {
		this.getOrderRules = getOrderRules;		
	}
	private boolean getShippingRules = false;
	@Override
	public boolean getShippingRules() {
		return this.getShippingRules;
	}

	public void setShippingRules(boolean getShippingRules) {
		this.getShippingRules = getShippingRules;
	}
	/**
	 * Defaults to Integer.MAX_VALUE, so no limit applies unless MaximumRecords is set. The int is
	 * boxed to an Integer when returned.
	 */
	private int maximumRecords = Integer.MAX_VALUE;
	
	@Override
	public Integer getMaximumRecords(){
		return this.maximumRecords;
	}
	public void setMaximumRecords(int maximumRecords){
		this.maximumRecords = maximumRecords;
	}
}
