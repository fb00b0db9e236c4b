package com.pelmevel.ycp.greex;

import org.w3c.dom.Element;

/**
 * The data a rule is evaluated against.
 */
public class GreexContext
{
	/**
	 * The element the XPath conditions of the rule are evaluated against.
	 */
	private final Element data;

	public GreexContext(Element data)
	{
		this.data = data;
	}

	public Element getData()
	{
		return data;
	}
}
