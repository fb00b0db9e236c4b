/*
 * Represents a coupon line in a priced result. It adds validity and applied flags, a status
 * message code, free-form status attributes and a list of pricing rules to the pricing coupon
 * line. getXML writes the base element, named "Coupon" by default, then adds CouponStatusAttribute
 * children and a PricingRules block, each filtered by the output template. readXML reverses this:
 * after the base read it rebuilds the status map and the rule list from child elements. The
 * context given to the two-argument constructor is what new pricing rule objects are created with
 * during reading.
 */
package com.pelmevel.ypm.business.price.order.priced;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMPricedCouponLine;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingCouponLineImpl;
import com.pelmevel.ypm.business.price.order.pricing.YPMPricingCouponLineReferenceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Priced Coupon Line
 * 
 * 
 */
public class YPMPricedCouponLineImpl extends YPMPricingCouponLineImpl implements
    YPMPricedCouponLine {
  public YPMPricedCouponLineImpl() {
  }

  /**
   * The context is stored only so that readPricingRulesElement can create pricing rules. The
   * no-argument constructor leaves it null.
   */
  public YPMPricedCouponLineImpl(final YFSContext ctx, String aCouponId) {
    super();
    setCoupon_Id(aCouponId);
    setContext(ctx);
  }

  /**
   * The map starts empty rather than null. The setter can still store null, and both the XML
   * writer and the XML reader allow for that case.
   */
  private Map<String, Object> couponStatusAttributeMap = new HashMap<String, Object>();

  public Map<String, Object> getCoupon_Status_Attributes() {
    return couponStatusAttributeMap;
  }

  public void setCoupon_Status_Attributes(Map<String, Object> attributes) {
    this.couponStatusAttributeMap = attributes;
  }


  private String statusMsgCode = null;

  @Override
  public String getCoupon_Status_Msg_Code() {
    return this.statusMsgCode;
  }

  public void setCoupon_Status_Msg_Code(String code) {
    this.statusMsgCode = code;
  }

  private String isExclusive;

  public String getIsExclusive() {
    return isExclusive;
  }

  public void setIsExclusive(String isexclusive) {
    this.isExclusive = isexclusive;
  }

  private String isItemRule;

  public String getIsItemRule() {
    return isItemRule;
  }

  public void setIsItemRule(String isitemrule) {
    this.isItemRule = isitemrule;
  }

  /**
   * Any value other than exactly "N" counts as valid, so "Y" and an empty string both give true.
   * The default "N" gives false.
   */
  public boolean isValid() {
    return !isValid.equals("N");
  }


  /**
   * A new line starts out invalid until setIsValid or XML reading replaces this value.
   */
  private String isValid = "N";

  public String getIsValid() {
    return this.isValid;
  }

  public void setIsValid(String isValid) {
    this.isValid = isValid;
  }

  /**
   * A new line starts out not applied.
   */
  private String isApplied = "N";

  public String getIsApplied() {
    return this.isApplied;
  }

  public void setIsApplied(String applied) {
    this.isApplied = applied;
  }

  /**
   * Compares against an element based on its CouponID
   */
  @Override
  public boolean equals(Object obj) {
    // Equality is defined only against a YFCElement that has a CouponID attribute, and compares
    // this line's coupon ID with that attribute. Any other argument, including another coupon
    // line, returns false.
    if (obj instanceof YFCElement) {
      YFCElement elem = (YFCElement) obj;
      if (elem == null)
        return false;
      else if (elem.hasAttribute("CouponID")) {
        String elemCouponId = elem.getAttribute("CouponID");
        // getCoupon_Id() is dereferenced here, so the coupon ID must be set before this line is
        // compared with an element.
        return getCoupon_Id().equals(elemCouponId);
      }
    }
    return false;
  }

  /**
   * Attributes mapped to outer tag
   */
  private static Map<String, String> _attrMap = new HashMap<String, String>();

  @Override
  public Map<String, String> getRegisteredXMLAttributeMap() {
    return _attrMap;
  }

  @Override
  public Object getNewObjectForElementName(String sElementName) {
    // "References" yields the list that holds the entries, and each "Reference" yields one
    // reference object. Any other element name yields null.
    if ("Reference".equals(sElementName))
      return new YPMPricingCouponLineReferenceImpl();
    if ("References".equals(sElementName))
      return new ArrayList<>();
    return null;
  }

  @Override
  public YFCElement getXML(final YFCDocument outDoc, final YFCElement template) {
    return getXML(outDoc, template, "Coupon");
  }

  @Override
  public YFCElement getXML(final YFCDocument outDoc, final YFCElement template,
      String elementName) {
    // The base element is written first, so that status attributes and pricing rules can be
    // appended to it afterward.
    YFCElement outElem = super.getXML(outDoc, template, elementName);

    // Add the coupon status attributes
    getCouponStatusAttributesXML(template, outElem);

    // Get PricingRule list
    getPricingRulesXML(template, outElem);

    return outElem;
  }

  private void getCouponStatusAttributesXML(final YFCElement template, final YFCElement outElem) {
    // With no template, everything is written. With a template, status attributes are written only
    // if it has a CouponStatusAttribute child, and Name or Value only if that child carries those
    // attributes. For example, a template child with only Name="" writes one element per map
    // entry, each with a Name and no Value.
    YFCElement couponStatusAttrTemplate =
        (template == null ? null : template
            .getChildElement("CouponStatusAttribute"));
    Map<String, Object> couponStatusMap = getCoupon_Status_Attributes();

    if ((couponStatusMap != null)
        && ((template == null) || (couponStatusAttrTemplate != null))) {
      Iterator<Map.Entry<String, Object>> statusIter = couponStatusMap.entrySet().iterator();
      while (statusIter.hasNext()) {
        Map.Entry<String, Object> statusEntry = statusIter.next();
        YFCElement statusAttrElement =
            outElem.createChild("CouponStatusAttribute");
        if ((template == null)
            || ((couponStatusAttrTemplate != null) && couponStatusAttrTemplate
                .hasAttribute("Name"))) {
          statusAttrElement.setAttribute("Name", statusEntry.getKey());
        }
        if ((template == null)
            || ((couponStatusAttrTemplate != null) && couponStatusAttrTemplate
                .hasAttribute("Value"))) {
          Map<String, Object> temp = new HashMap<String, Object>();
          // The value is an Object, so it is passed inside a one-entry map to setAttributes under
          // the key "Value".
          temp.put("Value", statusEntry.getValue());
          statusAttrElement.setAttributes(temp);
        }
        outElem.appendChild(statusAttrElement);
      }
    }
  }

  private void getPricingRulesXML(final YFCElement template, final YFCElement outElem) {
    YFCElement pricingRulesTemplate =
        (template == null ? null : template.getChildElement("PricingRules"));
    // The block is written only when the rule list is non-void and either there is no template or
    // the template has a PricingRules child. A null list writes nothing.
    if (((template == null) || (pricingRulesTemplate != null))
        && (!YFCObject.isVoid(getPricingRuleList()))) {
      // Create parent tag PricingRules
      YFCElement pricingRulesElement =
          outElem.createChild("PricingRules");

      // Build pricing rules element template
      YFCElement pricingRuleTemplate =
          (template == null ? //
              YFCDocument.createDocument("PricingRule").getDocumentElement()
              : pricingRulesTemplate.getChildElement("PricingRule"));

      // If the PricingRules template has no PricingRule child, the method stops after creating
      // PricingRules, so no rule elements are written.
      if (YFCObject.isVoid(pricingRuleTemplate)) {
        return;
      }

      for (YPM_Pricing_Rule pricingRule : getPricingRuleList()) {
        YFCElement pricingRuleElement =
            pricingRule.getXML(outElem.getOwnerDocument(), pricingRuleTemplate);
        pricingRulesElement.appendChild(pricingRuleElement);
      }
    }
  }

  @Override
  public void readXML(final YFCElement lineElem) {
    // The base attributes are read first, then status attributes, then pricing rules, which
    // mirrors the order used in getXML.
    super.readXML(lineElem);

    // Read CouponStatusAttributes
    readCouponStatusAttributeList(lineElem);

    // Read PricingRule List
    readPricingRulesElement(lineElem);

  }

  private void readCouponStatusAttributeList(final YFCElement lineElem) {
    // The read merges into the existing map. Entries already present stay, a repeated Name keeps
    // the last Value, and a child without a Name is skipped. A missing Value is stored as whatever
    // getAttribute returns.
    Iterator<?> i = lineElem.getChildren("CouponStatusAttribute");

    while (i.hasNext()) {
      YFCElement childElem = (YFCElement) (i.next());
      String attrName = childElem.getAttribute("Name");
      String attrValue = childElem.getAttribute("Value");

      if (!YFCObject.isVoid(attrName)) {
        Map<String, Object> couponStatusMap = this.getCoupon_Status_Attributes();

        // If the map was set to a void value, a fresh map is created and stored before any entry
        // is added.
        if (YFCObject.isVoid(couponStatusMap)) {
          couponStatusMap = new HashMap<String, Object>();
          this.setCoupon_Status_Attributes(couponStatusMap);
        }
        couponStatusMap.put(attrName, attrValue);
      }

    }

  }

  private void readPricingRulesElement(final YFCElement lineElem) {
    // Read PricingRules
    YFCElement pricingRulesElement =
        lineElem.getChildElement("PricingRules");

    // Without a PricingRules element the current rule list is kept. When one is present, the list
    // is replaced, even if it contains no PricingRule entries.
    if (!YFCObject.isVoid(pricingRulesElement)) {

      List<YPM_Pricing_Rule> pricingRuleList = new ArrayList<YPM_Pricing_Rule>();

      YFCNodeList<YFCElement> nodelist =
          pricingRulesElement.getElementsByTagName("PricingRule");
      for (int i = 0; i < nodelist.getLength(); i++) {
        // A rule object is created per node from the stored context before the null check. When
        // the node is null, that object is simply dropped.
        YPM_Pricing_Rule pricingRule = YPM_Pricing_Rule.newInstance(getContext());
        YFCElement pricingRuleElement = nodelist.item(i);
        if (pricingRuleElement != null) {
          pricingRule.basicReadXML(pricingRuleElement);
          pricingRuleList.add(pricingRule);
        }
      }
      this.setPricingRuleList(pricingRuleList);
    }

  }

  /**
   * The list stays null until a PricingRules element is read, and getPricingRulesXML treats null
   * as "no rules".
   */
  private List<YPM_Pricing_Rule> pricingRuleList = null;

  private void setPricingRuleList(List<YPM_Pricing_Rule> pricingRuleList) {
    this.pricingRuleList = pricingRuleList;
  }

  private List<YPM_Pricing_Rule> getPricingRuleList() {
    return pricingRuleList;
  }

  private YFSContext oCtx = null;

  static {
    // top level attributes
    _attrMap.put("CouponID", "Coupon_Id");
    // Static initializers run in textual order, so _attrMap already exists when this block fills
    // it. "Valid" maps to the IsValid property and "References" to ReferenceList.
    _attrMap.put("Valid", "IsValid");
    _attrMap
        .put("CouponStatusMsgCode", "Coupon_Status_Msg_Code");
    _attrMap.put("IsExclusive", "IsExclusive");
    _attrMap.put("IsItemRule", "IsItemRule");
    _attrMap.put("References", "ReferenceList");
    _attrMap.put("OverrideAdjustment", "Override_Adjustment");
    _attrMap.put("OverrideMaxAbsoluteAdjustment",
        "Override_Max_Absolute_Adjustment");
    _attrMap.put("OverrideMaxAdjustment", "Override_Max_Adjustment");
  }

  private YFSContext getContext() {
    return this.oCtx;
  }

  private void setContext(final YFSContext oCtx) {
    this.oCtx = oCtx;
  }

}
