/*
 * Holds one pricing adjustment and converts it to and from XML through YPMXMLAwareSupport. It
 * stores applied, available, per-line and per-unit amounts, the pricing rule and its action, order
 * line and qualifier line info, and applied coupon references. The static attribute map links XML
 * attribute names to property names. getXML fills the element through the superclass, then copies
 * the pricing rule's attributes onto it. It also swaps each Coupon child for that coupon's
 * execution status, which it takes from the owning priceable entity. readXML reads the superclass
 * fields first, then builds a fresh pricing rule from the same element, then reads the applied
 * references.
 */
package com.pelmevel.ypm.business.price.item.priced;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMAdjustment;
import com.pelmevel.shared.ypm.priced.YPMAdjustmentOrderLineInfo;
import com.pelmevel.shared.ypm.priced.YPMQualifierLineInfo;
import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.price.order.priced.YPMPricedCouponLineImpl;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingCouponLineReferenceImpl;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *  Lightweight generic adjustment object class
 */

public class YPMAdjustmentImpl extends YPMXMLAwareSupport implements YPMAdjustment {
    /**
     * The priceable entity supplies coupon execution status in getXML. The line is passed to each
     * order line info object that getNewObjectForElementName creates.
     */
    IYPMPriceableEntity priceable = null;
    IYPMPriceableEntityLine priceableLine = null;

    /**
     * Context used to create new pricing rule and rule action instances while reading XML.
     */
    private YFSContext oCtx = null;

    protected String priceTypeName = null;

    public YPMAdjustmentImpl(YFSContext oCtx, IYPMPriceableEntity priceable, IYPMPriceableEntityLine priceableLine, String sPriceTypeName) {
		this.priceable = priceable;
		this.priceableLine = priceableLine;
		this.oCtx = oCtx;
		priceTypeName = sPriceTypeName;
	}
    
    /**
     * Matches an XML element by its AdjustmentID attribute when this adjustment has a non-void ID.
     * For example, ID "A1" equals an element with AdjustmentID="A1". Any other comparison,
     * including an element when the ID is void, falls back to identity.
     */
    public boolean equals(Object obj) {
    	if (obj instanceof YFCElement) {
    		YFCElement elem = (YFCElement) obj;
    		String adjustmentId = getAdjustment_Id();
    		if(!YFCCommon.isVoid(adjustmentId))
    			return adjustmentId.equals(elem.getAttribute("AdjustmentID"));
    	}
    	return this == obj;
    }
    
    /**
     * One static, insertion-ordered map shared by all instances and filled in the static block.
     * Keys are XML attribute or element names; values are property names. The getter returns this
     * same map, so any change to it affects every instance.
     */
    private static Map<String,String> _attrMap  = new LinkedHashMap<String, String>(); 
    
    public Map<String, String> getRegisteredXMLAttributeMap() {
      return _attrMap;
    }

    /**
     * Always returns null. Single line infos are only collected through the setter, which appends
     * them to the list.
     */
    public YPMAdjustmentOrderLineInfo getAdjustmentOrderLineInfo() {
        return null;
    }
    
    /**
     * Creates the list on first use, then appends on each call. Repeated or duplicate infos are
     * all kept.
     */
    public void setAdjustmentOrderLineInfo(YPMAdjustmentOrderLineInfo adjustmentOrderLineInfo){
        if(getAdjustmentOrderLineInfoList() == null)
            setAdjustmentOrderLineInfoList(new ArrayList<YPMAdjustmentOrderLineInfo>());
        getAdjustmentOrderLineInfoList().add(adjustmentOrderLineInfo);
    }

    private List<YPMAdjustmentOrderLineInfo> orderLineInfoList = null;
    
    public List<YPMAdjustmentOrderLineInfo> getAdjustmentOrderLineInfoList() {
        return orderLineInfoList;
    }
    
    public void setAdjustmentOrderLineInfoList(List<YPMAdjustmentOrderLineInfo> orderLineInfoList) {
        this.orderLineInfoList = orderLineInfoList;
    }
    
    private Double adjustmentApplied = null;

    public Double getAdjustment_Applied() {
        return adjustmentApplied;
    }

    public void setAdjustment_Applied(Double adjustment) {
        this.adjustmentApplied = adjustment;
    }
    
    private Double adjustmentAvailable = null;

    public Double getAdjustment_Available() {
        return adjustmentAvailable;
    }

    public void setAdjustment_Available(Double adjustment) {
        this.adjustmentAvailable = adjustment;
    }

    private String adjustmentID = null;

    public String getAdjustment_Id() {
       return adjustmentID;
    }
    
    public void setAdjustment_Id(String adjID) {
        adjustmentID = adjID;
    }

    private Double adjustmentPerLine = null;

    public Double getAdjustment_Per_Line() {
        return adjustmentPerLine;
    }

    public void setAdjustment_Per_Line(Double adjustment) {
        adjustmentPerLine = adjustment;
    }
    
    private Double adjustmentPerUnit = null;

    public Double getAdjustment_Per_Unit() {
        return adjustmentPerUnit;
    }

    public void setAdjustment_Per_Unit(Double adjustment) {
        this.adjustmentPerUnit = adjustment;
    }
    
    private YPM_Pricing_Rule pricingRule = null;

    public YPM_Pricing_Rule getPricing_Rule() {
        return pricingRule;
    }

    public void setPricing_Rule(YPM_Pricing_Rule pricingRule) {
        this.pricingRule = pricingRule;
    }
    
    private Double maximum_Adjustment_Available = null;

    public Double getMaximum_Adjustment_Available() {
        return maximum_Adjustment_Available;
    }

    public void setMaximum_Adjustment_Available(Double maximumAdjustmentAvailable) {
        maximum_Adjustment_Available = maximumAdjustmentAvailable;
    }
    
    private Double maximum_Adjustment_Per_Unit = null;

    public Double getMaximum_Adjustment_Per_Unit() {
        return maximum_Adjustment_Per_Unit;
    }

    public void setMaximum_Adjustment_Per_Unit(Double maximumAdjustmentPerUnit) {
        maximum_Adjustment_Per_Unit = maximumAdjustmentPerUnit;
    }
	
    /**
     * Writes the adjustment under the default element name "Adjustment".
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template, "Adjustment");
	}

    /**
     * Any name other than OrderLine or ApplicableManualRule is forced to "Adjustment", so "Foo"
     * produces an Adjustment element. For Adjustment and ApplicableManualRule, when a rule is set,
     * the rule's XML attributes are copied over the element's own, and same-named attributes take
     * the rule's values. Each Coupon child of the rule is replaced by that coupon's execution
     * status XML, with the coupon's attributes laid on top. Other rule children are appended as
     * they are. That path expects a non-null template and a status for every coupon ID.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template,
            String elementName) {
    	if(!equals(elementName, "OrderLine") && !equals(elementName, "ApplicableManualRule"))
    		elementName = "Adjustment";
        _cat.verbose("Getting adjustment XML with template : " + template);
		YFCElement adjElem = super.getXML(doc, template, elementName);
        if((equals(elementName, "Adjustment") || equals(elementName, "ApplicableManualRule")) 
                && getPricing_Rule() != null){
            YPM_Pricing_Rule rule = getPricing_Rule();
            YFCElement pricingRuleElem = rule.getXML(doc, template, "Adjustment");
            adjElem.setAttributes(pricingRuleElem.getAttributes());
            for(YFCElement ruleChildElem: pricingRuleElem.getChildren())
                if(equals(ruleChildElem.getTagName(), "Coupon")){
                    String couponID = ruleChildElem.getAttribute("CouponID");
                    Map couponAtrs = ruleChildElem.getAttributes(); 
                    YPMPricedCouponLineImpl pricedCouponLine = priceable.getPricedEntity().getRuleState().getCouponExecutionStatus(couponID);
                    YFCElement pricedCouponLineEle = pricedCouponLine.getXML(ruleChildElem.getOwnerDocument(), template.getChildElement("Coupon"));
                    pricedCouponLineEle.setAttributes(couponAtrs);
                    adjElem.appendChild(pricedCouponLineEle);
                }else{
                    adjElem.appendChild(ruleChildElem);
                }
        }
        return adjElem;
    }

	/**
	 * Handles only the OrderLine child. It writes one OrderLine element per stored line info, and
	 * each info must extend YPMXMLAwareSupport for the cast. It returns true even when the list is
	 * null or empty, so nothing else writes that child. Any other child name returns false.
	 */
	protected boolean appendChildXMLForElement(String sChildElementName, YFCElement retVal, YFCElement template){
		if(equals(sChildElementName, "OrderLine")){
            if(getAdjustmentOrderLineInfoList() != null && getAdjustmentOrderLineInfoList().size() > 0){
                Iterator<YPMAdjustmentOrderLineInfo> iter = getAdjustmentOrderLineInfoList().iterator();
                while(iter.hasNext()){
                    YPMXMLAwareSupport orderline = (YPMXMLAwareSupport)iter.next();
                    YFCElement orderlineElem = orderline.getXML(retVal.getOwnerDocument(), template, "OrderLine");
                    retVal.appendChild(orderlineElem);
                }		
            }
			return true;
		}else{
			return false;
		}
	}
	    
    /**
     * Creates the empty holder object for a child element being read: lists for reference and
     * qualifier lists, a new rule action, or an order line info bound to this adjustment's line.
     * Any other name returns null.
     */
    protected Object getNewObjectForElementName(String sElementName) {
        if(equals(sElementName, "AppliedReferenceList")) 
            return new ArrayList<YPMPricingCouponLineReference>();
        
        if(equals(sElementName, "QualifierLineList")) 
            return new ArrayList<YPMQualifierLineInfo>();
        
        if(equals(sElementName, "AdjustmentAction"))
            return YPM_Pricing_Rule_Action.newInstance(oCtx);
        
        if(equals(sElementName, "OrderLine"))
            return new YPMAdjustmentOrderLineInfoImpl(priceableLine);
		return null;
    }
    
    /**
     * The order matters. The superclass reads the mapped attributes first. Then a new pricing
     * rule, read from the same element's attributes, replaces any rule set before. Then the
     * applied references are read.
     */
    public void readXML(YFCElement lineElem) {
        super.readXML(lineElem);
        YPM_Pricing_Rule pricingRule = YPM_Pricing_Rule.newInstance(oCtx);
        pricingRule.basicReadXML(lineElem);
        setPricing_Rule(pricingRule);
        readAppliedReferenceList(lineElem);
    }

    private YPM_Pricing_Rule_Action ruleAction = null;

    public YPM_Pricing_Rule_Action getPricing_Rule_Action() {
        return ruleAction;
    }

    public void setPricing_Rule_Action(YPM_Pricing_Rule_Action ruleAction) {
        this.ruleAction = ruleAction;
    }

    private boolean isManual = false;

    public boolean isManualAdjustment() {
        return isManual;
    }
    
    public boolean getIsManualAdjustment() {
        return isManualAdjustment();
    }

    public void setIsManualAdjustment(boolean isManual) {
        this.isManual = isManual;
    }
    
    /**
     * True whenever a per-unit amount is set, even zero. It is false only when that amount is
     * null.
     */
    public boolean isUnitLevelAdjustment(){
        return getAdjustment_Per_Unit() != null;
    }

    /**
     * Defaults to "FINAL" until set otherwise.
     */
    private String exclusivityEvaluationState = "FINAL";
    
    public String getExclusivityEvaluationState() {
        return exclusivityEvaluationState;
    }
    
    public void setExclusivityEvaluationState(String state) {
        this.exclusivityEvaluationState = state;
    }
    
    private List<YPMQualifierLineInfo> qualifierLineInfoList = null;

    public List<YPMQualifierLineInfo> getQualifierLineInfoList() {
        return qualifierLineInfoList;
    }

    public void setQualifierLineInfoList(List<YPMQualifierLineInfo> qualifierLineInfoList) {
        this.qualifierLineInfoList = qualifierLineInfoList;
    }
    
    private Double proratedAdjustment = null;

    public Double getProrated_Adjustment() {
        return proratedAdjustment;
    }

    public void setProrated_Adjustment(Double adjustment) {
        this.proratedAdjustment = adjustment;
    }
    
    private Double proratedQuantity = null;

    public Double getProrated_Quantity() {
        return proratedQuantity;
    }

    public void setProrated_Quantity(Double quantity) {
        this.proratedQuantity = quantity;
    }

    private String manualAdjustmentOperation = null;

    public String getManual_Adjustment_Operation(){
        return manualAdjustmentOperation;
    }

    public void setManual_Adjustment_Operation(String op){
        this.manualAdjustmentOperation = op;
    }
    
    String charge_Name = null;
    public void setCharge_Name(String chargeName){
    	charge_Name = chargeName;
    }

    public String getCharge_Name(){
    	return charge_Name;
    }

    String charge_Category = null;
	public void setCharge_Category(String chargeCategory){
    	charge_Category = chargeCategory;
    }
	
    public String getCharge_Category(){
    	return charge_Category;
    }
    
    String reference = null;
    
	public void setReference(String ref) {
		reference = ref ;
	}


	public String getReference() {
		return reference ;
	}
	private Double dAdjustmentQty;	
		
	public void setAdjustment_Quantity(Double qty) {
		dAdjustmentQty = qty;
	}

	public Double getAdjustment_Quantity() {
		return dAdjustmentQty;
	}
	
    /**
     * Each _orig getter falls back to the current value until an original is recorded. Each _orig
     * setter records only while the stored original is still null. For example, setting 5.0 then
     * 3.0 keeps 5.0. Passing null records nothing, so a later call can still set it.
     */
    private Double adjustmentApplied_orig = null;

    public Double getAdjustment_Applied_orig() {
        return adjustmentApplied_orig == null ? adjustmentApplied : adjustmentApplied_orig;
    }

    public void setAdjustment_Applied_orig(Double adjustment) {
    	if (adjustmentApplied_orig == null) {
    		adjustmentApplied_orig = adjustment;
    	}
    }

    private Double adjustmentPerLine_orig = null;

    public Double getAdjustment_Per_Line_orig() {
        return adjustmentPerLine_orig == null ? adjustmentPerLine : adjustmentPerLine_orig;
    }

    public void setAdjustment_Per_Line_orig(Double adjustment) {
    	if (adjustmentPerLine_orig == null) {
    		adjustmentPerLine_orig = adjustment;
    	}
    }
    
    private Double adjustmentPerUnit_orig = null;

    public Double getAdjustment_Per_Unit_orig() {
        return adjustmentPerUnit_orig == null ? adjustmentPerUnit : adjustmentPerUnit_orig;
    }

    public void setAdjustment_Per_Unit_orig(Double adjustment) {
    	if (adjustmentPerUnit_orig == null) {
    		adjustmentPerUnit_orig = adjustment;
    	}
    }

    private Double awardQuantity = null;

	public Double getAward_Quantity() {
		return awardQuantity;
	}

	public void setAward_Quantity(Double quantity) {
		this.awardQuantity = quantity;
	}

    private String status_Msg_Code = null;

    public void setStatus_Msg_Code(String statusMsgCode) {
    	status_Msg_Code = statusMsgCode;
    }

	public String getStatus_Msg_Code() {
		return status_Msg_Code;
	}
 
    /**
     * Both AdjustmentAction and ApplicableManualRuleAction map to the same Pricing_Rule_Action
     * property, so either name carries the rule action.
     */
    static
    {
        
        _attrMap.put("AdjustmentApplied", "Adjustment_Applied"); 
        _attrMap.put("AdjustmentAvailable", "Adjustment_Available");
        
        _attrMap.put("AdjustmentID", "Adjustment_Id");        
		_attrMap.put("AdjustmentQuantity", "Adjustment_Quantity");
		_attrMap.put("IsManualAdjustment", "IsManualAdjustment");
        _attrMap.put("AdjustmentPerLine", "Adjustment_Per_Line");
        _attrMap.put("AdjustmentPerUnit", "Adjustment_Per_Unit"); 
        _attrMap.put("OrderLine", "AdjustmentOrderLineInfo");
        _attrMap.put("AdjustmentAction", "Pricing_Rule_Action");
        _attrMap.put("ApplicableManualRuleAction", "Pricing_Rule_Action");
        _attrMap.put("MaximumAdjustmentAvailable", "Maximum_Adjustment_Available");
        _attrMap.put("MaximumAdjustmentPerUnit", "Maximum_Adjustment_Per_Unit");
        _attrMap.put("QualifierLineList", "QualifierLineInfoList");
        _attrMap.put("ProratedAdjustment", "Prorated_Adjustment");
        _attrMap.put("ProratedQuantity", "Prorated_Quantity");
        _attrMap.put("ManualAdjustmentOperation", "Manual_Adjustment_Operation");

        _attrMap.put("ChargeCategory", "Charge_Category");
        _attrMap.put("ChargeName", "Charge_Name");
        _attrMap.put("Reference", "Reference");
        _attrMap.put("AwardQuantity", "Award_Quantity");
        _attrMap.put("StatusMsgCode", "Status_Msg_Code");
        _attrMap.put("AppliedReferenceList", "Applied_Reference_List");
        _attrMap.put("PriceTypeName", "PriceTypeName");
    }

    private List<YPMPricingCouponLineReference> appliedReferenceList = null;

    public List<YPMPricingCouponLineReference> getApplied_Reference_List(){
    	return appliedReferenceList;
    }

    public void setApplied_Reference_List(List<YPMPricingCouponLineReference> applied_Reference_List){
    	appliedReferenceList = applied_Reference_List;
    }

    /**
     * When the element has no AppliedReferenceList child, any existing references are left
     * untouched. Otherwise they are replaced by a new list with one reference per AppliedReference
     * child, and an empty container gives an empty list.
     */
    private void readAppliedReferenceList(YFCElement lineElem) {
        if(YFCObject.isVoid(lineElem.getChildElement("AppliedReferenceList")))
            return;
        List<YPMPricingCouponLineReference> newAppliedRefs = new ArrayList<YPMPricingCouponLineReference>();
        YFCElement appliedReferencesListElem = lineElem.getChildElement("AppliedReferenceList");
        for (YFCElement appliedRefElem: appliedReferencesListElem.getChildren("AppliedReference")) { //$NON-NLS-1$
            YPMPricingCouponLineReferenceImpl ref = new YPMPricingCouponLineReferenceImpl();
            ref.readXML(appliedRefElem);
            newAppliedRefs.add(ref);
        }
        setApplied_Reference_List(newAppliedRefs);
    }

    /**
     * Set only by the constructor; this class has no setter for it.
     */
    public String getPriceTypeName() {
    	return priceTypeName;
    }

}
