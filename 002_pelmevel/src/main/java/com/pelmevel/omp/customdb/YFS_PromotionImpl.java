/*
 * Extends the promotion record with coupon-style accessors, audit output, reference numbering and
 * a pricing-rule lookup. readXML is the input path: it drops an empty AdditionalLinePriceKey, lets
 * the superclass read the element, defaults Action on new records, validates the promotion group,
 * stores the ValidateReferences flag and numbers unsequenced references. getPromotion_Group
 * supplies a derived default that readXML's validation and getXML's coupon branch both rely on.
 * getReferenceList filters the references that loadPromotionReferenceList attaches from the
 * order-wide list, and caches the result after its first call.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_PromotionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_PromotionImpl extends YFS_Promotion implements OMPAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Promotion.class);

	/**
	 * Match the existing promotion with the given promo award based on promotion
	 * code.
	 */
	public boolean matchPromotionCode(YFS_Promotion_Award promoAward) {		
		// Matching uses the promotion ID alone, so an award matches regardless of the promotion
		// key.
		if (YFCCommon.equals(this.getPromotion_Id(), promoAward.getPromotion_Id()))
			return true;
		return false;
	}

	public String getPromotionKeyGenerateIfReq() {
		// The key is generated once, from the table code, and stored, so later calls return the
		// same key.
		if (YFCUtils.isVoid(getPromotion_Key())) {
			String sKey = YFS_PromotionDBHome.getInstance().getUniqueKey((YFSContext) getDBContext(),
					YFS_Promotion.getTableCode());
			setPromotion_Key(sKey);
		}
		return getPromotion_Key();
	}

    public void getAuditXML(YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();
		// The detail element is built up front but attached only if this record's own attributes
		// changed or its hang-off tables produced audit entries.
		YFCElement orderAuditDetail = getMyAudit(doc, "OrderAuditDetail", null, false);
		boolean bAudited = false;
		if (this.getChangedAttributes().length > 0) {
			bAudited = true;
		}
		// The hang-off call sits left of the OR so it still runs, and fills the detail element,
		// when own attributes already changed.
		bAudited = this.getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;
		if (bAudited) {
			retVal.appendChild(orderAuditDetail);
		}
		// Reference audits go straight under retVal, and only for a list that is already loaded.
		if (this.isPromotionReferenceListLoaded() && !this.getPromotionReferenceList().isEmpty()) {
			YFSOrderAudit.appendHangOffAudit(this.getPromotionReferenceList(), "PromotionReference", retVal);
		}

	}

	public String getCoupon_Id() {
		return getPromotion_Id();
	}

	public void setCoupon_Id(String value) {
		setPromotion_Id(value);
	}

	public String getCoupon_Category() {
		return getPromotion_Category();
	}

	/**
	 * Once set, getReferenceList keeps returning the same filtered list, so references added
	 * afterwards are not reflected in it.
	 */
	boolean referenceListLoaded = false;
	List<YPMPricingCouponLineReference> referenceList = null;

	public List<YPMPricingCouponLineReference> getReferenceList() {
		if (referenceListLoaded == false) {
			referenceList = new ArrayList();
			Iterator<YFS_Promotion_Reference> iter = this.getPromotionReferenceList().iterator();
			while (iter.hasNext()) {
                YFS_Promotion_Reference oRef = iter.next();
				// Only references whose Is_Unique is exactly "Y" are kept.
				if (YFCCommon.equals(oRef.getIs_Unique(), "Y"))
					((List) referenceList).add(oRef);
			}
			referenceListLoaded = true;
		}
		return referenceList;
	}

    private long getMaxReferenceNo() {
		// Starts at 0, so an empty list or one without sequences yields 0; sequences 3, null, 7
		// give 7.
		long iMaxRefNo = 0;
		List<YFS_Promotion_Reference> colLine = getPromotionReferenceList();
		Iterator<YFS_Promotion_Reference> i = colLine.iterator();
		while (i.hasNext()) {
			YFS_Promotion_Reference o = i.next();
			Long iRefNo = o.getReference_Sequence();
			if (iRefNo != null && iRefNo > iMaxRefNo)
				iMaxRefNo = iRefNo;
		}
		return iMaxRefNo;
	}

	public void setUniqueAttributes(YFCElement element) {
		// The empty key must be removed before the superclass applies the unique attributes.
		removeNullableUniqueColumn(element);
		super.setUniqueAttributes(element);
	}

	public YFS_Promotion readXML(YFCElement element) {
		removeNullableUniqueColumn(element);
		YFS_Promotion old = (YFS_Promotion) super.readXML(element);
		// Mutates the caller's element, and only when the record is new and no Action was given.
		if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action"))) {
			element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
            }

		// 1. Check whether it is valid to have order line association
		if (!YFCCommon.isVoid(this.getOrder_Line_Key()) && !YFCCommon.isVoid(this.getPromotion_Group())
				&& !YFCCommon.equals(this.getPromotion_Group(), "MANUAL")) {
			// A line key with a group other than MANUAL fails, with line details attached; because
			// a void group defaults to MANUAL when a line key is set, an ungrouped line promotion
			// passes.
			YFCException ex = new YFCException("OMP90_0006");
			ex.setAttribute("PromotionGroup", this.getPromotion_Group());
			setExceptionAttributesForPromotion(ex, this.getOrder(), this.getOrderLine());
			throw ex;
		} else if (!YFCCommon.isVoid(this.getPromotion_Group()) && !YFCCommon.equals(this.getPromotion_Group(), "COUPON")
				&& !YFCCommon.equals(this.getPromotion_Group(), "MANUAL")) {
			// Without a line key, only COUPON or MANUAL are accepted; for example group "X" fails
			// here with order details only.
			YFCException ex = new YFCException("OMP90_0005");
			ex.setAttribute("PromotionGroup", this.getPromotion_Group());
			setExceptionAttributesForPromotion(ex, this.getOrder(), null);
			throw ex;
		}

		// validate_references
		if(element.hasAttribute("ValidateReferences")) {
			// Any value other than Y, case-insensitive and including empty, stores N; an absent
			// attribute leaves the stored value untouched.
			String value = element.getAttribute("ValidateReferences");
			if(!YFCObject.isVoid(value) && "Y".equalsIgnoreCase(value)) {
				this.setValidate_References_Value("Y");
			}
			else {
				setValidate_References_Value("N");	
			}
		}

		// 2. Mark additional line price as MANUAL so that it stays untouched
		if (!YFCCommon.isVoid(old.getAdditional_Line_Price())) {
			// New records force MANUAL on the returned object, while existing ones copy the raw
			// stored group, bypassing the derived default.
			if (isNewRecord())
				old.setPromotion_Group("MANUAL");
			else
				old.setPromotion_Group(super.getPromotion_Group());
		}
		
		
		// Runs after the superclass read, so references added by this element receive sequences.
		setReferenceSequence();

		return old;
	}

	protected void removeNullableUniqueColumn(YFCElement element) {
		// An empty AdditionalLinePriceKey is dropped from the input element
		if (element.hasAttribute("AdditionalLinePriceKey")
				&& YFCCommon.isVoid(element.getAttribute("AdditionalLinePriceKey"))) {
			element.removeAttribute("AdditionalLinePriceKey");		
			}
	}

	// Numbers references without a sequence after the highest existing one
	private void setReferenceSequence() {
		// Existing sequences 2 and 5 plus two unsequenced references give those two 6 and 7, in
		// list order.
		long maxRefNo = getMaxReferenceNo();

		Iterator<YFS_Promotion_Reference> iter = getPromotionReferenceList().iterator();
		while (iter.hasNext()) {
            YFS_Promotion_Reference oRef = iter.next();

			if (YFCCommon.isVoid(oRef.getReference_Sequence())) {
				maxRefNo = maxRefNo + 1;
				oRef.setReference_Sequence(maxRefNo);
			}
		}
	}

	private void setExceptionAttributesForPromotion(YFCException ex, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		ex.setAttribute("PromotionId", getPromotion_Id());
		ex.setAttribute("PromotionKey", getPromotion_Key());
		// A null line or order simply leaves those attributes off the exception.
		if (oLine != null) {
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));

		}
		if (oOrder != null) {
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Code());
			ex.setAttribute("DocumentType", oOrder.getDocument_Type());
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
		}

	}

	public String getPromotion_Group() {
		// A void stored group becomes MANUAL for line-level promotions and COUPON otherwise.
		if (YFCCommon.isVoid(super.getPromotion_Group())) {
			if (!YFCCommon.isVoid(this.getOrder_Line_Key())) {
				return "MANUAL";
			}
			return "COUPON";
		} else {
			return super.getPromotion_Group();
		}
	}

	public Double getAdjustment() {
		// Returns the override adjustment value.
		return this.getOverride_Adjustment_Value();
	}

	public String getPricing_Rule_Key() {
		// Promotions carry no pricing rule key, so this always returns null.
		return null;
	}

	public String getPricing_Rule_Name() {
		// The promotion ID stands in as the rule name.
		return this.getPromotion_Id();
	}

	/**
	 * Get the pricing rule details from YPM and append to this element.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String sElemName) {
		YFCElement elemPromo = super.getXML(doc, template, sElemName);
		// The pricing lookup happens only when the template asks for a PricingRule child.
		if (template != null && template.getChildElement("PricingRule") != null) {
			YFSContext ctx = (YFSContext) getDBContext();
			// This sets a parameter on the shared context as a side effect of building the XML.
			ctx.setUEParam("EnterpriseCode", getOrder().getEnterprise_Code());
			YFCDocument pricingRuleInDoc = YFCDocument.createDocument("PricingRule");
			YFCElement pricingRuleElem = pricingRuleInDoc.getDocumentElement();
			// The seller organization's pricing organization scopes the rule lookup.
			String sPricingOrgCode = YCPFactory.getInstance()
					.getOrganization(ctx, getOrder().getSeller_Organization_Code()).getPricing_Organization_Code();

			pricingRuleElem.setAttribute("DisplayLocalizedFieldInLocale", ctx.getDisplayLocalizedFieldInLocale());
			pricingRuleElem.setAttribute("OrganizationCode", sPricingOrgCode);

			if (YFCCommon.equals(this.getPromotion_Group(), "COUPON")) {
				// Passing true creates the Coupon child when it is missing.
				YFCElement elemCoupon = pricingRuleElem.getChildElement("Coupon", true);
				elemCoupon.setAttribute("CouponID", this.getPromotion_Id());
			}

			// If an award is available set it in the pricing call
			if (this.getAwardList().size() > 0) {
				YFS_Promotion_Award award = (YFS_Promotion_Award) this.getAwardList().get(0);
				if (!YFCObject.isVoid(award.getAward_Id()))
					pricingRuleElem.setAttribute("PricingRuleName", award.getAward_Id());
			} else {
				pricingRuleElem.setAttribute("PricingRuleName", this.getPromotion_Id());
			}

			// The template's PricingRule element shapes the output document.
			YFCDocument pricingRuleOutDoc = YPMFactory.getInstance().getCache(ctx).getPricingRuleDetails(ctx,
					pricingRuleInDoc, template.getChildElement("PricingRule"));
			if (pricingRuleOutDoc != null) {
				// The result belongs to another document, so it is imported before appending.
				YFCNode rootNode = doc.importNode(pricingRuleOutDoc.getDocumentElement(), true);
				elemPromo.appendChild(rootNode);
			}
		}

		boolean bIncludeAll = (template == null || template.getAttributes().size() == 0);
		return elemPromo;
	}
	/**
	 * Aliases for the override adjustment and max-adjustment fields.
	 */
	public void setOverride_Adjustment(Double overrideMaxAdjustment) {
		setOverride_Adjustment_Value(overrideMaxAdjustment);
	}	
	public Double getOverride_Adjustment(){
		return getOverride_Adjustment_Value();
	}
	
	public void setOverride_Max_Absolute_Adjustment(Double overrideMaxAdjustment) {
		setOverride_Max_Adjustment(overrideMaxAdjustment);
	}	
	public Double getOverride_Max_Absolute_Adjustment(){
		return getOverride_Max_Adjustment();
	}
	
	public boolean getIs_External_Coupon(){
		// Only an exact "Y" counts as external.
		if(YFCCommon.equals(getIs_External(),"Y")){
			return true;
		}
		return false;
	}	

	public boolean getValidate_References() {		
		// Case-insensitive Y; a null value gives false.
		return "Y".equalsIgnoreCase(this.getValidate_References_Value());
	}	
	
    //Load promotion references pertaining only to this promotion
    protected void loadPromotionReferenceList() {
		// Persisted promotions take their references from the order-wide list indexed by
		// PromotionKey.
		if (!this.isNewRecord()) {
			SCIndexedEntityList<YFS_Promotion_Reference> listAllReference = (SCIndexedEntityList) this.getOrder().getAllPromotionReferenceList();
			// Copying into a new list keeps later changes off the index's own list.
			List<YFS_Promotion_Reference> colMyReference = new ArrayList();
			List<YFS_Promotion_Reference> listIndexedReference = listAllReference.getList("PromotionKey", this.getPromotion_Key());
			if (listIndexedReference != null) {
				colMyReference.addAll(listIndexedReference);				
			}
			for (YFS_Promotion_Reference oReference : colMyReference) {
				// Each reference gets a back-reference to this promotion.
				oReference.setPromotion(this);
			}
			this.setPromotionReferenceList(colMyReference);
		} else {
			// New records start with an empty list instead of reading the order-wide list.
			this.setPromotionReferenceList(new ArrayList());
		}
    }
}
