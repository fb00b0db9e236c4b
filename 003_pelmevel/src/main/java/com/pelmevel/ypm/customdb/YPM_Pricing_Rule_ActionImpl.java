/*
 * Adjusts how a pricing rule action is read from and written to XML. readXML normalises the input
 * element and then hands it to the base reader, and getXML adds a defaulted
 * ApplyAdjustmentToRemainder flag. getAttributes and getAttrValueMap expose the action's
 * non-bookkeeping attributes as names and as a name-to-value map, and toString builds a short
 * label from the action and its pricing rule.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *Class created to override methods like readXML and toString in the base class.
 */
						   
public class YPM_Pricing_Rule_ActionImpl extends YPM_Pricing_Rule_Action{

	private static List<String> oDBHouseKeepingAttrs = new ArrayList<String>();
	
	static {
		oDBHouseKeepingAttrs.add("PricingRuleKey");
		oDBHouseKeepingAttrs.add("Lockid");
		oDBHouseKeepingAttrs.add("Createts");
		oDBHouseKeepingAttrs.add("Modifyts");
		oDBHouseKeepingAttrs.add("Createprogid");
		oDBHouseKeepingAttrs.add("Modifyprogid");
		oDBHouseKeepingAttrs.add("Createuserid");
		oDBHouseKeepingAttrs.add("Modifyuserid");
	}

	public YPM_Pricing_Rule_Action readXML( YFCElement input ){
		// When Reset is true, each of these five attributes that is absent is added as an empty
		// string, so the base reader receives it explicitly empty rather than not at all; the
		// input element is changed in place.
		if(input.getBooleanAttribute("Reset")) {
			if (input.getAttribute("MaxAbsoluteAdjustment") == null)
				input.setAttribute("MaxAbsoluteAdjustment", "");
			if (input.getAttribute("TargetItemDeterminationRule") == null)
				input.setAttribute("TargetItemDeterminationRule", "");
			if (input.getAttribute("TargetOccurrenceLimit") == null)
				input.setAttribute("TargetOccurrenceLimit", "");
			if (input.getAttribute("QualifierAmount") == null)
				input.setAttribute("QualifierAmount", "");
			if (input.getAttribute("QualifierAmountType") == null)
				input.setAttribute("QualifierAmountType", "");
		}
		// A blank key is removed rather than passed on to the base reader.
		if(YFCObject.isVoid(input.getAttribute("PricingRuleActionKey")))
				input.removeAttribute("PricingRuleActionKey");
		return super.readXML(input);
	}
	
	/**
	 * Builds a new set on every call: all XML attribute names minus the bookkeeping list above.
	 */
	public static Set<String> getAttributes() {
		HashSet<String> oAttrSet = new HashSet<String>(getXMLAttributeNames());
		oAttrSet.removeAll(oDBHouseKeepingAttrs);
		return oAttrSet;
	}
	
	public Map<String, Object> getAttrValueMap() {
		HashMap<String, Object> attrValueMap = new HashMap<String, Object>();
		Iterator<String> iter = getAttributes().iterator();
		while(iter.hasNext()) {
			String attrName = iter.next();
			Object val = getAttrForXMLName(attrName);
			// Null values are left out, so the map can have fewer entries than getAttributes.
			if(val != null)
				attrValueMap.put(attrName, val);
		}
		return attrValueMap;
	}
	
	public YFCElement getXML(YFCDocument oDoc,YFCElement template,String elementName){
		YFCElement retVal = super.getXML(oDoc,template,elementName);
		// Acts only when the template asks for ApplyAdjustmentToRemainder, and a void stored flag
		// is written as N rather than left empty.
		if(template != null && template.hasAttribute("ApplyAdjustmentToRemainder")){
			String flag = getApply_Adjustment_To_Remainder(); 
			retVal.setAttribute("ApplyAdjustmentToRemainder",YFCCommon.isVoid(flag)? "N": flag);
		}
		return retVal;
	}
	

	
	public String toString(){
		StringBuffer sbuf = new StringBuffer("Action::").append(getQuantity()).append("::").append(getOrder_Total()).append("::").append(getAdjustment_Type());
		// Coupon rules are labelled by coupon ID and all other rules by rule name.
		if(getPricingRule().isCouponRule()){
			sbuf.append(getPricingRule().getCoupon().getCoupon_ID());
		}
		else{
			sbuf.append(getPricingRule().getPricing_Rule_Name());
		}
		return sbuf.toString();
	}
}
