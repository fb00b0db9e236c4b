/*
 * Keeps one shared factory instance, and create wraps each rule's XML element in a new GreexRule
 * on every call.
 */
package com.pelmevel.ycp.greex.model;

import org.w3c.dom.Element;

/**
 * Makes rules from their XML.
 */
public class GreexRuleFactory
{
	private static final GreexRuleFactory instance = new GreexRuleFactory();

	public static GreexRuleFactory getInstance()
	{
		return instance;
	}

	public GreexRule create(Element ruleElem)
	{
		return new GreexRule(ruleElem);
	}
}
