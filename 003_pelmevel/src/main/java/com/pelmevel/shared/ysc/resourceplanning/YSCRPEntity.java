package com.pelmevel.shared.ysc.resourceplanning;

/**
 * A root class that stores the common operations between YSCRPRequest and
 * YSCRPRequestLine
 */
public interface YSCRPEntity {
	/**
	 * Retrieves the set of attributes that would be used in creating the XML
	 * representation of this request.
	 */
	public java.util.Set getXMLAttributes();

	/**
	 * Retrieves the set of attributes that would be used in creating an XML
	 * representation of a set of requests
	 */
	public java.util.Set getXMLAttributes(String formName);

	/**
	 * Returns the attribute value for a particular attribute XML name if any
	 * (or null otherwise)
	 */
	public Object getAttrForXMLName(String attributeName);
}
