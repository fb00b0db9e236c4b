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
 * A rule: the Greex element holds If elements, each a condition on the data of its context and a
 * Return whose Value carries the output as XML text. In an If, And, Or and Not elements group
 * conditions, and a Condition element tests its XPath attribute (a boolean XPath expression)
 * against the data element; the If itself is the And of its conditions. Evaluating gives the
 * output of the first If whose condition holds (an approval rule's RulesApply and
 * ApprovalRequired), or an output whose RulesApply is N when none does.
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
		for (Node n = ruleElem.getFirstChild(); n != null; n = n.getNextSibling()) {
			// The Ifs are tried in document order. A matching If with no Value does not stop the
			// search.
			if (n instanceof Element && "If".equals(getName((Element) n)) && evaluate((Element) n, oCtx.getData())) {
				// The first Value anywhere inside the If, in document order.
				Element value = (Element) ((Element) n).getElementsByTagName("Value").item(0);
				if (value != null) {
					return GreexXmlUtils.createFromString(value.getAttribute("output")).getDocumentElement();
				}
			}
		}
		try {
			// The default output is the root of a new document each call.
			Document oDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element output = oDoc.createElement("GreexOutput");
			output.setAttribute("RulesApply", "N");
			oDoc.appendChild(output);
			return output;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	private static String getName(Element elem)
	{
		// Elements from a parser that is not namespace aware have no local name, so the node name
		// is used.
		return elem.getLocalName() == null ? elem.getNodeName() : elem.getLocalName();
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
		String sName = getName(elem);
		if ("Condition".equals(sName)) {
			try {
				// A new XPath per Condition, evaluated with the data element as context node.
				Boolean b = (Boolean) XPathFactory.newInstance().newXPath().evaluate(elem.getAttribute("XPath"), data,
						XPathConstants.BOOLEAN);
				return b.booleanValue();
			} catch (Exception ex) {
				YFCException yex = new YFCException(ex);
				// The failing expression is attached so the broken Condition can be found.
				yex.setAttribute("XPath", elem.getAttribute("XPath"));
				throw yex;
			}
		}
		// Any element other than Condition or Or is an And of its child elements. So Return,
		// having no Condition inside, is true and leaves the If unchanged.
		boolean bOr = "Or".equals(sName);
		// Empty And and Not groups are true before Not's negation. An empty Or is false.
		boolean bResult = !bOr;
		for (Node n = elem.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				boolean b = evaluate((Element) n, data);
				bResult = bOr ? (bResult || b) : (bResult && b);
			}
		}
		// Not negates the And of all its children, not each child.
		return "Not".equals(sName) ? !bResult : bResult;
	}
}
