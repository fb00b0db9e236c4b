package com.pelmevel.ypm.business.cartPricer.apps.rule;

import com.pelmevel.shared.ypm.pricing.YPMRejectionReason;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YPMRejectionReasonImpl extends YPMXMLAwareSupport implements YPMRejectionReason {
  
  /**
   * Name and Value are the attributes that the parent XML support writes for each reason.
   */
  private static Map<String, String> _attrMap = new HashMap<String, String>();

  public Map<String, String> getRegisteredXMLAttributeMap() {
    return _attrMap;
  }

  private String name = null;

  /**
   * Method to get RejectionReason name for a pricing rule
   * @return name
   *
   */
  public String getName() {
    return this.name;
  }
  
  /**
   * Method to set RejectionReason name for a pricing rule
   * @param name
   *
   */
  public void setName(String name) {
    this.name = name;
  }
  
  private String value = null;
  
  /**
   * Method to get RejectionReason value for a pricing rule
   * @return value
   */
  public String getValue() {
    return this.value;
  }

  /**
   * Method to set RejectionReason value for a pricing rule
   * @param value
   *
   */
  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Each attribute name maps to a list of values, so one name can hold several values.
   */
  private Map<String, List<String>> rejectionReasonAttributeMap = new HashMap<String, List<String>>();
  
  static {
    _attrMap.put("Name", "Name");
    _attrMap.put("Value", "Value");
  }
  
  /**
   * Method to add a rejection reason attribute with given name and value
   * @param name
   * @param value
   */
  public void addRejectionReasonAttribute(String name, String value) {
    // A new list is made on the first value for a name, and put back on every call, so later
    // values are added in order.
    List<String> valueList = rejectionReasonAttributeMap.get(name);
    if (valueList == null) {
      valueList = new ArrayList<String>();
    }
    valueList.add(value);
    rejectionReasonAttributeMap.put(name, valueList);
  }
  
  public Map<String, List<String>> getRejectionReasonAttributes() {
    return rejectionReasonAttributeMap;
  }
  
  @Override
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
    _cat.verbose("Getting rejected pricing rule XML with template : " + template);
    YFCElement rejReasonElem = super.getXML(doc, template, elementName);
    // Add the rejection reason attributes
    getRejectionReasonAttributeXML(template, rejReasonElem);
    return rejReasonElem;
  }
  
  /**
   * This method processes the rejection reason attributes and appends them to the given YFCElement
   * 
   * @param template
   * @param outElem
   */
  private void getRejectionReasonAttributeXML(YFCElement template, YFCElement outElem) {
    // With no template every Attribute child is written. With a template, none are written unless
    // it has an Attribute child, and then only the Name and Value it lists.
    YFCElement rejectionReasonAttributeTemplate = template == null ? null : template.getChildElement("Attribute");
    Map<String, List<String>> rejectionReasonAttributeMap = getRejectionReasonAttributes();
    if ((rejectionReasonAttributeMap != null) && ((template == null) || (rejectionReasonAttributeTemplate != null))) {
      Iterator<Map.Entry<String, List<String>>> statusIter = rejectionReasonAttributeMap.entrySet().iterator();
      while (statusIter.hasNext()) {
        Map.Entry<String, List<String>> statusEntry = statusIter.next();
        for (String value : statusEntry.getValue()) {
          YFCElement rejectionReasonElement = outElem.createChild("Attribute");
          if ((template == null) || ((rejectionReasonAttributeTemplate != null) && rejectionReasonAttributeTemplate.hasAttribute("Name"))) {
            rejectionReasonElement.setAttribute("Name", statusEntry.getKey());
          }
          if ((template == null) || ((rejectionReasonAttributeTemplate != null) && rejectionReasonAttributeTemplate.hasAttribute("Value"))) {
            // The value is set through a map, not setAttribute as the name is.
            Map<String, Object> temp = new HashMap<String, Object>();
            temp.put("Value", value);
            rejectionReasonElement.setAttributes(temp);
          }
          // An Attribute element is appended for every value even when the template lists neither
          // Name nor Value, so it can be empty.
          outElem.appendChild(rejectionReasonElement);
        }
      }
    }
  }
}
