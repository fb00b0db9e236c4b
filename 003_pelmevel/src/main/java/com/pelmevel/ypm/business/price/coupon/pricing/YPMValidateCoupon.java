/*
 * Validates a single coupon by letting one object act as both the coupon line and the pricing
 * order. The constructor places the instance in its own coupon line list, so the order it
 * describes carries exactly this coupon. validateCoupon first parses the input element through
 * readXML, which uses the static attribute map to route XML attributes to properties. It then
 * wraps the instance in a priceable order, attaches a pricing state, and runs the coupon
 * validation rules through a rule engine that halts on exceptions. The output root is the
 * execution status for this coupon ID, with the priceable order's attributes copied onto it. Many
 * order-level getters return null, false or fresh empty lists, so no manual adjustments, deleted
 * promotions, violations or header taxes are supplied.
 */
package com.pelmevel.ypm.business.price.coupon.pricing;

import com.comergent.api.appservices.rulesEngine.IRule;
import com.comergent.api.appservices.rulesEngine.RuleEngineHaltedException;
import com.comergent.appservices.rulesEngine.RuleEngine;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMModificationType;
import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMExternalCouponAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleHeaderAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMPaymentType;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLine;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.shared.ypm.pricing.YPMPricingOrder;
import com.pelmevel.shared.ypm.pricing.YPMPricingShipInfo;
import com.pelmevel.shared.ypm.pricing.YPMViolationStruct;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.YPMPricingStateFactory;
import com.pelmevel.ypm.business.coupons.apps.CouponValidationRuleFactory;
import com.pelmevel.ypm.business.price.order.priceable.YPMPriceableOrder;
import com.pelmevel.ypm.business.price.order.pricing.YPMPaymentTypeImpl;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingCouponLineReferenceImpl;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingShipInfoImpl;
import com.pelmevel.ypm.business.price.plsearch.pricing.YPMPricelistSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YPMValidateCoupon extends YPMPricelistSearch
	implements YPMPricingCouponLine, YPMPricingOrder {

	/**
	 * Seeded in the constructor with this instance, so pricing code that walks the order's coupon
	 * lines reaches this object's coupon ID, references and payment types.
	 */
	private List<YPMPricingCouponLine>  couponLineList = null;

	public YPMValidateCoupon(YFSContext ctx) {
		super(ctx);
		couponLineList =  new ArrayList<YPMPricingCouponLine>(1);
		couponLineList.add(this);
	}

	/*
	* Begin Attribute-map Elements in Interface
	*/

	private static Map<String,String> _attrMap = new HashMap<String,String>();

	/**
	* Getter for attrMap.
	*
	* @return
	*/
	public Map<String,String> getRegisteredXMLAttributeMap() {
		// Returns the shared static map filled in the static block below. Keys are input attribute
		// or element names and values are property names matching accessors here, e.g. "CouponID"
		// pairs with setCoupon_Id.
		return _attrMap;
	}

	/*
	* End Attribute-map Elements in Interface
	*/

	// Implementation of Interface YPMPricingCouponLine
	// @return Returns the CouponID.

	private String couponID = "";
	/**
	 * Empty until set; validateCoupon passes it to getCouponExecutionStatus to pick the status
	 * that becomes the output root.
	 */
	public String getCoupon_Id() {
		return couponID;
	}

	public void setCoupon_Id(String couponID) {
		this.couponID = couponID;
	}

	/**
	* Parses the input XML and populates the appropriate member variables
	* @param couponElem
	*/

	public void readXML(YFCElement couponElem) {
	// Reads the raw attribute before super.readXML runs, so the check below tests the input
	// element rather than populated fields.
	String couponID = couponElem.getAttribute("CouponID");

			boolean validateReferences=false;

	if (!YFCObject.isVoid(couponElem.getAttribute("ValidateReferences"))) {
		String validateRefStr = couponElem.getAttribute("ValidateReferences");
		// Only "Y", in any letter case, counts as true; "N", "yes" or any other text leaves the
		// local flag false.
		validateReferences = "Y".equalsIgnoreCase(validateRefStr)? true:false;
	}

	// A missing coupon ID is allowed only when references are being validated: CouponID="" with
	// ValidateReferences="Y" passes, while CouponID="" alone throws YPM10000.
	if (YFCObject.isVoid(couponID) && (!validateReferences)) {
		YFCException yex = new YFCException(
			"YPM10000");
		yex.setAttribute("CouponID", "");
		throw yex;
		}

		// Runs only after the ID check, so rejected input never populates this object.
		super.readXML(couponElem);
	}

	/**
	* @param sElementName
	*/
	public Object getNewObjectForElementName(String sElementName) {
		// Supplies concrete types for PaymentType and Reference child elements so they can be
		// built during parsing; other names fall back to the parent.
		if("PaymentType".equals(sElementName)) {
			return new YPMPaymentTypeImpl();
		} else if ("Reference".equals(sElementName)) { 
			return new YPMPricingCouponLineReferenceImpl();
		} else {
			return super.getNewObjectForElementName(sElementName); 
		}
	}

	/**
	* Validates a single coupon for an input document
	*
	* @param inDocElem
	* @return
	*/
	public YFCDocument validateCoupon(final YFCElement inDocElem) {
		/*
		* Parse the XML and set member variables
		*/
		this.readXML(inDocElem);

		// The priceable order wraps this instance, so its order and coupon-line views come from
		// the getters below.
		IYPMPriceableEntity priceable = new YPMPriceableOrder(getContext(), this);
		IPricingState state = (new YPMPricingStateFactory()).getState(getContext(), priceable, null);
		// The state is attached to the priced entity before the rule factory is given the
		// priceable.
		priceable.getPricedEntity().setRuleState(state);
	/*
	 * Now that we have the cart added to the state, build the rules for the pricing cart
	 */
	List<IRule> rules = (new CouponValidationRuleFactory()).getRules(getContext(), priceable, true);
	
	boolean bHasErrors = false;
	try {
		RuleEngine ruleEngine = new RuleEngine();
		// With halting on, a failing rule surfaces as RuleEngineHaltedException, which is rethrown
		// as YFCException.
		ruleEngine.setHaltOnExceptions(true);

		// An empty rule list skips the engine entirely and leaves bHasErrors false.
		if (rules.size()>0) {
			bHasErrors = ruleEngine.testRules(state, (ArrayList)rules);
		}
	} catch (RuleEngineHaltedException rhex) {
		throw new YFCException(rhex);
	}
	// A true result is only logged; the output document is still built and returned.
	if (bHasErrors) {
		_cat.error("This should never happen -- DoNothing Rule evaluated to false");
	}
	state.dumpState();

	YFCDocument templateDoc = YCPTemplateManager.getInstance().
		 getAPITemplate(getContext(),
				"validateCoupon",
				inDocElem.getOwnerDocument(),
				null);
	// When no API template is found, null is passed on as the template to getXML.
	YFCElement template = templateDoc == null? null : templateDoc.getDocumentElement(); 
	YFCDocument outDoc = YFCDocument.createDocument(getContext().getYFCLocale());
	
	// The root element is this coupon's execution status, serialized under the name "Coupon".
	YFCElement rootElem = state.updateCouponExecutionStatus(state.getCouponExecutionStatus(this.getCoupon_Id()))
		.getXML(outDoc, template, "Coupon");
	outDoc.appendChild(rootElem);
	
	// The priceable is serialized into a separate document only so its attributes can be copied;
	// that element is not added to the output.
	YFCDocument pricingDoc = YFCDocument.createDocument(getContext().getYFCLocale());
	YFCElement priceableElem = priceable.getXML(pricingDoc, template, "Coupon");		
	pricingDoc.appendChild(priceableElem);
	rootElem.setAttributes(priceableElem.getAttributes());
	
	return outDoc;
	}

	public List<YPMPricingCouponLine> getCouponLineList() {
	return couponLineList;
	}

	public List<YPMManualHeaderAdjustment>  getManualAdjustmentList() {
	return null;
	}
	public List<YPMPricingCouponLine> getDeletedPromotionList() {
	return null;
	}
	public String getOrder_Reference() {
	return null;
	}
	public boolean isShippingRuleExecutionSuppressed() {
	return false;
	}
	public boolean isRuleExecutionSuppressed() {
	return false;
	}

	/**
	 * Non-null default, so getPricing_Ship_Info returns an object even when no shipping input is
	 * given.
	 */
	private YPMPricingShipInfo pricingShipInfo = new YPMPricingShipInfoImpl();


	public YPMPricingShipInfo getPricing_Ship_Info() {
	return pricingShipInfo;
	}

	public void setPricing_Ship_Info(YPMPricingShipInfo shipInfo) {
	 this.pricingShipInfo = shipInfo;
	}
	public List<YPMManualRuleHeaderAdjustment> getManualRuleAdjustmentList() {
	return null;
	}
	public boolean suggestManualRuleAdjustments() {
	return false;
	}
	public boolean runCatalogOnlyRules() {
	return false;
	}

	private List<YPMPaymentType> paymentTypeList = new ArrayList<YPMPaymentType>();	
    /**
     * Takes a raw List, so element types are not checked on assignment.
     */
    public void setPaymentTypeList(List paymentTypeList) {
		this.paymentTypeList = paymentTypeList;
	}
	public List<YPMPaymentType> getPaymentTypeList() {
	return paymentTypeList;
	}
	public boolean applyOnlyItemLevelPricingRules() {
	return false;
	}
	
	private boolean suppressAutomaticRuleExecution = false;
	public boolean isAutomaticRuleExecutionSuppressed() {
		return suppressAutomaticRuleExecution;
	}

	private boolean managerOverridesEnabled = false;
	public boolean isManagerOverridesEnabled() {
		return managerOverridesEnabled;
	}
	
	
	/**
	 * Filled through the "ValidateReferences" mapping; readXML computes its own local copy for the
	 * coupon ID check.
	 */
	private boolean validateReferences = false;
	public void setValidate_References(boolean validateReferences){
		this.validateReferences=validateReferences;
	}
	public boolean getValidate_References() {
		return this.validateReferences;
	}
	public void setViolationStructList(List<YPMViolationStruct> violationStructList){
		//--Ignore--//		
	}
	/**
	 * Returns a new empty list on each call, and the setter above discards its argument, so
	 * violations are never kept here.
	 */
	public List<YPMViolationStruct> getViolationStructList() {
		return new ArrayList<YPMViolationStruct>();
	}
	public List<YFS_Transaction_Violation> getTransactionViolationList() {
		return (new ArrayList<YFS_Transaction_Violation>());
	}
	public List<RejectedPricingRule> getRejectedPricingRules() {
		return ( new ArrayList<RejectedPricingRule>() );
	}
	
	private String docType = "";
	public String getDocumentType() {
		return docType;
	}

	public String getCoupon_Category() {
		return (null);
	}
	public String getExclusivity_Id() {
		return (null);
	}
	public String getExclusivity_Type() {
		return (null);
	}
	public boolean getIs_External_Coupon() {
		return (false);
	}
	public Long getPriority() {
		return (null);
	}
	
	/**
	 * Filled through the "References" mapping, with Reference elements built by
	 * getNewObjectForElementName.
	 */
	private List<YPMPricingCouponLineReference> referenceList = new ArrayList<YPMPricingCouponLineReference>();
	static {
		// Runs once at class load, before any instance parses input.
		_attrMap.put("PricingDate", "Pricing_Date");
		_attrMap.put("Currency","Currency");
		_attrMap.put("EnterpriseCode", "Enterprise_Code");
		_attrMap.put("OrganizationCode", "Organization_Code");		
		_attrMap.put("CustomerID", "Customer_Id");		
		_attrMap.put("CustomerContactID", "Customer_Contact_Id");		
		_attrMap.put("BuyerUserId", "Buyer_User_Id");
		_attrMap.put("CouponID", "Coupon_Id");		
		_attrMap.put("SelectionCriteria", "Selection_Criteria");
		_attrMap.put("Shipping", "Pricing_Ship_Info");
		_attrMap.put("SellerOrganizationCode","Seller_Organization_Code");
		_attrMap.put("PaymentTypeList","PaymentTypeList");		
		_attrMap.put("ExternalCouponAdjustments","ExternalCouponAdjustmentList");
		_attrMap.put("References","ReferenceList");
		_attrMap.put("ValidateReferences","Validate_References");

	}
	public void setReferenceList(List<YPMPricingCouponLineReference> referenceList) {
		this.referenceList = referenceList;
	}
	public List<YPMPricingCouponLineReference> getReferenceList() {
		return referenceList;
	}
	
	public List<YPMExternalCouponAdjustment> getExternalCouponAdjustmentList(){
		return new ArrayList<YPMExternalCouponAdjustment>();
	}
	
	public List<YPMPricedTax> getHeaderTaxList() {
		return null;
	}

	public String getShipNode(){
		return null;
	}

	public boolean repriceAllLines(){
   		return false;
   	}	

	public List<YPMModificationType> getHeaderModTypeList() {
		return null;
	}	
	
	public Double getOverride_Adjustment(){
		return null;
	}
	
	public Double getOverride_Max_Absolute_Adjustment(){
		return null;
	}	
	
	@Override
	public boolean getCoupons() {
		return false;
	}

	@Override
	public boolean getOrderRules() {
		return false;
	}
	
	@Override
	public boolean getShippingRules() {
		return false;
	}

    /**
     * No limit on records returned.
     */
    public Integer getMaximumRecords() {
        return Integer.MAX_VALUE;
    }

}
