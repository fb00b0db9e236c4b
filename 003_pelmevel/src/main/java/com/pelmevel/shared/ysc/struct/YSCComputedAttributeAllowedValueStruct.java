/*
 * Models one allowed value of a computed attribute. getXML writes its fields as attributes on a
 * new element, filtered by an optional template. equals and hashCode use only the value, and
 * compareTo orders by sequence number.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YSCComputedAttributeAllowedValueStruct implements Comparable<YSCComputedAttributeAllowedValueStruct> {
    public String sAttrAllowedValueKey;
    public Long sSequenceNo;
    public String sIsDefaultValue;
    public String sValue;
    public String sDerivedFromAttributeID;

    public YFCElement getXML(YFCDocument doc, YFCElement template)
    {
    	return getXML(doc, template, "ComputedAttributeAllowedValue");
    }
    public YFCElement getXML(YFCDocument doc, YFCElement template, String sElementName)
    {
    	YFCElement elem1 = doc.createElement(sElementName);
    	// No template, or a template with no attributes, means every attribute is written;
    	// otherwise only those the template names are written.
    	boolean includeAll = template == null ? true : template.getAttributes().size() == 0 ? true : false;
        if(includeAll || template.hasAttribute("AttributeAllowedValueKey"))
        {
        	elem1.setAttribute("AttributeAllowedValueKey", sAttrAllowedValueKey);
        }
        if (includeAll || template.hasAttribute("SequenceNo"))
        {
        	elem1.setAttribute("SequenceNo", sSequenceNo);
        }
        if (includeAll || template.hasAttribute("IsDefaultValue"))
        {
        	elem1.setAttribute("IsDefaultValue", sIsDefaultValue);
        }
        if (includeAll || template.hasAttribute("Value"))
        {
        	elem1.setAttribute("Value", sValue);
        }
    	return elem1;
    }
    @Override
	public int hashCode()
    {
    	return sValue.hashCode();
    }
    @Override
	public String toString()
    {
    	return "Value:" + sValue;
    }
    @Override
	public boolean equals(Object obj)
    {
    	if(obj instanceof YSCComputedAttributeAllowedValueStruct)
    	{
    		YSCComputedAttributeAllowedValueStruct other = 
    			(YSCComputedAttributeAllowedValueStruct)obj;
    		// Two entries with the same value are equal whatever their keys or sequence numbers,
    		// which matches hashCode.
    		return YFCCommon.equals(sValue, other.sValue);
    	}
    	return super.equals(obj);
    }
	public int compareTo(YSCComputedAttributeAllowedValueStruct arg0) {
		// Both sequence numbers must be set; for 5 against 3 the result is 2, so lower numbers
		// sort first.
		return (int) (sSequenceNo - arg0.sSequenceNo);
	}
}
