package com.pelmevel.ycp.util;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * Builds the ComplexQuery of a list input: And/Or groups of Exp elements (Name, Value, QryType)
 * that the data layer adds to the where clause.
 */
public class YCPComplexQuery
{
	/**
	 * The ComplexQuery element of the entity element, made when it has none.
	 */
	public static YFCElement createComplexQuery(YFCElement entityElem)
	{
		// The true flag creates the ComplexQuery when the entity has none, so repeated calls share
		// one element.
		return entityElem.getChildElement("ComplexQuery", true);
	}

	public static YFCElement createORElement(YFCElement parent)
	{
		return parent.createChild("Or");
	}

	public static YFCElement createAndElement(YFCElement parent)
	{
		return parent.createChild("And");
	}

	public static YFCElement createExpElement(YFCElement parent, String sName, String sValue)
	{
		YFCElement eExp = parent.createChild("Exp");
		eExp.setAttribute("Name", sName);
		eExp.setAttribute("Value", sValue);
		return eExp;
	}

	/**
	 * Without this overload the Exp element carries no QryType.
	 */
	public static YFCElement createExpElement(YFCElement parent, String sName, String sValue, String sQryType)
	{
		YFCElement eExp = createExpElement(parent, sName, sValue);
		eExp.setAttribute("QryType", sQryType);
		return eExp;
	}
}
