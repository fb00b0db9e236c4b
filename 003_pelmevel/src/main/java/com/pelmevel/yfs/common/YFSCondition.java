package com.pelmevel.yfs.common;

import com.pelmevel.shared.dbclasses.YFS_ConditionDBHome;
import com.pelmevel.shared.dbi.YFS_Condition;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

/**
 * Decides whether data meets a condition stored in YFS_CONDITION. The condition's ConditionValue is
 * an XPath 1.0 expression read as a boolean: paths such as /Order/@OrderType read the XML document,
 * and a variable $Name reads the value under Name in the name and value buffer (blank when the
 * buffer has none). A condition with no value matches all data; a key that names no condition
 * matches none.
 */
public class YFSCondition
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCondition.class);

	/**
	 * With bufType 1 the data is the buffer together with the YFCDocument passed as docOrString.
	 * With any other type it is the buffer alone, and docOrString is the buffer's text form
	 * (Name1=Value1&amp;Name2=Value2), read only when no buffer is given.
	 */
	public boolean checkMatch(YFSEnvironment env, YFCDataBuf dataBuf, int bufType, Object docOrString, String conditionKey)
	{
		YFCDocument doc = null;
		// With bufType 1 a string is never read. docOrString must then be a YFCDocument or null,
		// else the cast throws ClassCastException.
		if (bufType == 1) {
			doc = (YFCDocument) docOrString;
		} else if (dataBuf == null && docOrString instanceof String) {
			dataBuf = new YFCDataBuf((String) docOrString);
		}
		return evaluate(env, dataBuf, doc, conditionKey);
	}

	public boolean checkMatch(YFSEnvironment env, YFCDocument doc, String conditionKey)
	{
		return evaluate(env, null, doc, conditionKey);
	}

	private boolean evaluate(YFSEnvironment env, final YFCDataBuf dataBuf, YFCDocument doc, String conditionKey)
	{
		// No condition key means everything matches, with no database read.
		if (YFCCommon.isVoid(conditionKey)) {
			return true;
		}
		YFS_Condition oCondition = YFS_ConditionDBHome.getInstance().selectWithPK((YFSContext) env, conditionKey);
		if (oCondition == null) {
			cat.debug("No condition with key " + conditionKey);
			// A key that finds no condition never matches.
			return false;
		}
		String sExpression = oCondition.getCondition_Value();
		if (YFCCommon.isVoid(sExpression)) {
			return true;
		}

		XPath xpath = XPathFactory.newInstance().newXPath();
		xpath.setXPathVariableResolver(new XPathVariableResolver() {
			public Object resolveVariable(QName name) {
				// Variables are found by local name only, so any prefix is ignored. A missing
				// value becomes empty text, so $Missing = '' is true.
				String sValue = (dataBuf == null) ? null : dataBuf.getValue(name.getLocalPart());
				return (sValue == null) ? "" : sValue;
			}
		});
		// Without a document, paths run against an empty one and select nothing. /Order/@OrderType
		// then reads as empty.
		YFCDocument oContext = (doc == null) ? YFCDocument.createDocument() : doc;
		try {
			// The result follows XPath boolean(): a node-set or string is true when not empty, a
			// number when neither zero nor NaN.
			boolean bMatch = ((Boolean) xpath.evaluate(sExpression, oContext.getDocument(), XPathConstants.BOOLEAN)).booleanValue();
			if (cat.isDebugEnabled()) {
				cat.debug("Condition " + conditionKey + " [" + sExpression + "] gives " + bMatch);
			}
			return bMatch;
		} catch (XPathExpressionException ex) {
			// An expression that does not compile throws, carrying the key and expression, rather
			// than giving false.
			YFCException yex = new YFCException(ex);
			yex.setAttribute("ConditionKey", conditionKey);
			yex.setAttribute("ConditionValue", sExpression);
			throw yex;
		}
	}
}
