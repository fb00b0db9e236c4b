/*
 * Gives an XML view of a rejected pricing rule. getXML builds the element through the base
 * support, overlays the pricing rule's own attributes and child elements, and adds StatusMsgCode
 * when there is no template or the template asks for it. Rejection reasons are supplied as a whole
 * list through setRejectionReasons and written out as RejectionReason children by
 * appendChildXMLForElement.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ypm.pricing.RejectedPricingRule;
import com.pelmevel.shared.ypm.pricing.YPMRejectionReason;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * RejectedPricingRule that renders the rejected rule and its reasons as XML.
 */
public class RejectedPricingRuleOutputImpl extends YPMXMLAwareSupport implements RejectedPricingRule {

  protected YPM_Pricing_Rule m_dbRule = null;

  public RejectedPricingRuleOutputImpl(YPM_Pricing_Rule dbRule) {
    super();
    this.m_dbRule = dbRule;
  }
  
  private String statusMsgCode = null;
  private List<YPMRejectionReason> rejectionReasonList = null;

  public List<YPMRejectionReason> getRejectionReasons() {
    return rejectionReasonList;
  }
  
  
  /**
   * Stores the caller's list itself, not a copy, so later changes to that list show up in the XML.
   */
  public void setRejectionReasons(List<YPMRejectionReason> rejectionReasons) {
    this.rejectionReasonList = rejectionReasons;
    
  }

  public YPM_Pricing_Rule getPricingCartRule() {
    return m_dbRule;
  }
  
  /**
   * The map is static, so every instance shares RejectionReasons as its only registered XML
   * attribute.
   */
  private static Map<String,String> _attrMap = new LinkedHashMap<String,String>();
  
  static{
    _attrMap.put("RejectionReasons", "RejectionReasons");
  }
  public Map<String,String> getRegisteredXMLAttributeMap() {
    return _attrMap;
  }

  public YFCElement getXML(YFCDocument doc, YFCElement template,String elementName) {

    _cat.verbose("Getting rejected pricing rule XML with template : " + template);
    YFCElement rejElem = super.getXML(doc, template,elementName);
    // Copy the pricing rule attributes and children

    if (getPricingCartRule() != null) {
      YPM_Pricing_Rule rule = getPricingCartRule();
      // The rule renders itself under the name RejectedPricingRule, but only its attributes and
      // children are copied, so the returned element keeps the name passed to getXML.
      YFCElement pricingRuleElem = rule.getXML(doc, template, "RejectedPricingRule");
      rejElem.setAttributes(pricingRuleElem.getAttributes());
      Iterator<YFCElement> iter = pricingRuleElem.getChildren().iterator();
      while(iter.hasNext())
        rejElem.appendChild(iter.next());
      
    }
    // A null template means every attribute is wanted, so StatusMsgCode is written even when it is
    // null.
    if (template == null || template.hasAttribute("StatusMsgCode")) {
      rejElem.setAttribute("StatusMsgCode", getStatusMsgCode());
    }
    return rejElem;
  }
  
  /**
   * Method to append the XMLElement corresponding to this object's properties to the parent XML element
   * Should be overriden in the derived class for any derived properties
   * @param sChildElementName
   * @param retVal
   * @param template
   * @return boolean
   */
  protected boolean appendChildXMLForElement(String sChildElementName, YFCElement retVal, YFCElement template){
    // Returns true for RejectionReason whether or not any reasons exist, and false for every other
    // child name.
    if( equals(sChildElementName, "RejectionReason") )
    {
      if( getRejectionReasons() != null && getRejectionReasons().size() > 0)
      {
        Iterator<YPMRejectionReason> iter = getRejectionReasons().iterator();
        while(iter.hasNext())
        {
          // Each reason is cast to YPMXMLAwareSupport to render itself, so every reason in the
          // list must extend it, as YPMRejectionReasonImpl does.
          YPMXMLAwareSupport rejectionReason = (YPMXMLAwareSupport) iter.next();
          YFCElement rejectionReasonElem = rejectionReason.getXML(retVal.getOwnerDocument(), template,"RejectionReason");
          retVal.appendChild(rejectionReasonElem);
        }
      
        
      }
      return true;
    }
    return false;
  }

  public void addRejectionReason(String name, String value) {

  }

  public void addRejectionReason(YPMRejectionReason rejectionReason) {

  }

  public void addRejectionReasons(List<YPMRejectionReason> rejectionReasonList) {

  }

  public void setStatusMsgCode(String pricingRuleStatus) {
    this.statusMsgCode = pricingRuleStatus;

  }

  public String getStatusMsgCode() {
    return this.statusMsgCode;
  }

}
