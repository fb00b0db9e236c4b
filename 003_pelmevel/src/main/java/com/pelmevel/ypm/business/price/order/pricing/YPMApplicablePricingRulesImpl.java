/*
 * Reshapes a Promotion or pricing-rule element into the form the order pricing superclass reads,
 * then hands it on through super.readXML.
 */
package com.pelmevel.ypm.business.price.order.pricing;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

@SuppressWarnings("unchecked")
    public class YPMApplicablePricingRulesImpl extends YPMPricingOrderImpl{
     
 	public YPMApplicablePricingRulesImpl(YFSContext oCtx, YFCDocument inDoc) {
    	super(oCtx);
	}
 	
 	public void readXML(YFCElement inElem) {
    	YFCElement elemToRead = inElem;
    	
    	// A Promotion root becomes a new PricingRule element that takes all its attributes, gets
    	// OrganizationCode from SellerOrganizationCode (empty string when absent), and takes its
    	// SelectionCriteria and PaymentTypeList children.
    	if("Promotion".equals(inElem.getNodeName())) {
    		
    		YFCDocument pricingRuleDoc = YFCDocument.createDocument("PricingRule");
    		YFCElement pricingRuleElem = pricingRuleDoc.getDocumentElement();
    		pricingRuleElem.setAttributes(inElem.getAttributes());
    		pricingRuleElem.setAttribute("OrganizationCode", inElem.getAttribute("SellerOrganizationCode", ""));
    		if(inElem.getChildElement("SelectionCriteria") != null) {
    			pricingRuleElem.importNode(inElem.getChildElement("SelectionCriteria"));	
    		}
    		if(inElem.getChildElement("PaymentTypeList") != null) {
    			pricingRuleElem.importNode(inElem.getChildElement("PaymentTypeList"));	
    		}
    		elemToRead = pricingRuleElem;
    	}
    	YFCElement itemElem = inElem.getChildElement("Item");
    	// An Item child of the input becomes a single OrderLine with the item's attributes and
    	// Quantity 1.0; when the root is not a Promotion, this line is added to the caller's own
    	// element.
    	if(itemElem != null) {
    		
    		YFCDocument orderLinesDoc = YFCDocument.createDocument("OrderLines");
    		YFCElement orderLinesElem = orderLinesDoc.getDocumentElement();
    		YFCElement orderLineElem = orderLinesElem.createChild("OrderLine");
    		orderLineElem.setAttributes(itemElem.getAttributes());
    		orderLineElem.setAttribute("Quantity", 1.0);
    		elemToRead.importNode(orderLinesElem);
    	}
    	super.readXML(elemToRead);
     }
 }
