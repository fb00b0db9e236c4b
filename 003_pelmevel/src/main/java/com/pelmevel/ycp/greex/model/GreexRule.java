package com.pelmevel.ycp.greex.model;

import com.pelmevel.ycp.greex.GreexContext;
import com.pelmevel.ycp.greex.GreexXmlUtils;
import com.pelmevel.yfc.util.YFCException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

/**
 * A rule: a condition on the data of its context. The rule element holds the condition: And, Or
 * and Not elements group conditions, and a Condition element tests its XPath attribute (a
 * boolean XPath expression) against the data element; the rule element itself is the And of its
 * children. Evaluating gives an output element whose RulesApply is Y when the condition holds.
 */
public class GreexRule
{
	private final Element ruleElem;

	GreexRule(Element ruleElem)
	{
		this.ruleElem = ruleElem;
	}

	public Element evaluate(GreexContext oCtx)
	{
		boolean bApplies = evaluate(ruleElem, oCtx.getData());
		try {
			Document oDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element output = oDoc.createElement("GreexOutput");
			output.setAttribute("RulesApply", bApplies ? "Y" : "N");
			oDoc.appendChild(output);
			return output;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	/**
	 * The rule as XML.
	 */
	public String getReadableXML(GreexContext oCtx)
	{
		return GreexXmlUtils.getString(ruleElem);
	}

	private static boolean evaluate(Element elem, Element data)
	{
		String sName = elem.getLocalName() == null ? elem.getNodeName() : elem.getLocalName();
		if ("Condition".equals(sName)) {
			try {
				Boolean b = (Boolean) XPathFactory.newInstance().newXPath().evaluate(elem.getAttribute("XPath"), data,
						XPathConstants.BOOLEAN);
				return b.booleanValue();
			} catch (Exception ex) {
				YFCException yex = new YFCException(ex);
				yex.setAttribute("XPath", elem.getAttribute("XPath"));
				throw yex;
			}
		}
		boolean bOr = "Or".equals(sName);
		boolean bResult = !bOr;
		for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				boolean b = evaluate((Element) n, data);
				bResult = bOr ? (bResult || b) : (bResult && b);
			}
		}
		return "Not".equals(sName) ? !bResult : bResult;
	}
}
