/*
 * Checks the foundation classes apart from the API: parsing and building documents with typed
 * attributes, timestamp and date arithmetic, double comparisons with a tolerance, and an exception
 * that carries its error as XML.
 */
package com.pelmevel.yfc;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

class FoundationTest {

	@Test
	void documentParsesAndBuildsNestedElementsWithTypedAttributes() {
		YFCDocument doc = YFCDocument.getDocumentFor(
				"<Order OrderNo=\"O1\" Qty=\"3\"><OrderLines><OrderLine PrimeLineNo=\"1\"/><OrderLine PrimeLineNo=\"2\"/></OrderLines></Order>");
		YFCElement order = doc.getDocumentElement();
		assertEquals("O1", order.getAttribute("OrderNo"));
		assertEquals(3, order.getIntAttribute("Qty"));
		assertNull(order.getAttribute("Missing"));
		int lines = 0;
		// The PrimeLineNo values 1 and 2 are read as ints and summed, so 3 confirms that both
		// lines are read.
		for (YFCElement line : order.getChildElement("OrderLines").getChildren()) {
			lines += line.getIntAttribute("PrimeLineNo");
		}
		assertEquals(3, lines);

		// The order has no Extn child; passing true makes getChildElement create one, which the
		// next lines fill.
		YFCElement extn = order.getChildElement("Extn", true);
		extn.setAttribute("Flag", true);
		extn.setAttribute("Amount", 2.5);
		// The document is written out and parsed again, so the assertions that follow check the
		// round trip of the boolean and the double.
		YFCDocument copy = YFCDocument.getDocumentFor(doc.getString());
		YFCElement copiedExtn = copy.getDocumentElement().getChildElement("Extn");
		assertTrue(copiedExtn.getBooleanAttribute("Flag"));
		assertEquals(2.5, copiedExtn.getDoubleAttribute("Amount"), 0.0);
		assertEquals(2, copy.getElementsByTagName("OrderLine").getLength());
	}

	@Test
	void timestampArithmeticAndFormats() {
		YTimestamp ts = YTimestamp.newTimestamp("2024-02-28T22:30:00");
		// Adding 7200 seconds to 22:30 crosses midnight into the leap day, which gives 00:30.
		YTimestamp later = YTimestamp.newTimestamp(ts, 2 * 3600);
		assertEquals("2024-02-29T00:30:00", later.getString());
		assertTrue(later.after(ts));
		// diffDays counts the one calendar day between the two timestamps, even though only two
		// hours pass.
		assertEquals(1, ts.diffDays(later));
		// Two days after the 28th of a leap-year February is the first of March, not the second.
		YDate day = YDate.newDate(YDate.newDate("2024-02-28"), 2);
		assertEquals("2024-03-01", day.getString());
		// For a timestamp on the same date as the day, the flag decides the result: false gives
		// greater, true does not.
		assertTrue(YTimestamp.newTimestamp("2024-03-01T10:00:00").gt(day, false));
		assertFalse(YTimestamp.newTimestamp("2024-03-01T10:00:00").gt(day, true));
	}

	@Test
	void doublesCompareWithATolerance() {
		// 0.1 + 0.2 is 0.30000000000000004 in double arithmetic, so the exact value differs from
		// 0.3 while equal treats the two as the same.
		assertTrue(YFCDoubleUtils.equal(0.1 + 0.2, 0.3));
		assertFalse(YFCDoubleUtils.greaterThan(0.1 + 0.2, 0.3));
		assertTrue(YFCDoubleUtils.lessThan(0.3, 0.31));
		// roundOff gives 2.35 for 2.345, and the assertion compares with zero tolerance.
		assertEquals(2.35, YFCDoubleUtils.roundOff(2.345), 0.0);
	}

	@Test
	void exceptionCarriesItsErrorAsXml() {
		YFCException ex = new YFCException("YFS10190", "Order not found");
		ex.setAttribute("OrderNo", "O1");
		// YFSException is built from the XML buffer alone, so the code and description must be
		// read back out of it.
		YFSException wrapped = new YFSException(ex.getXMLErrorBuf());
		assertEquals("YFS10190", wrapped.getErrorCode());
		assertEquals("Order not found", wrapped.getErrorDescription());
		YFCElement error = YFCDocument.getDocumentFor(ex.getXMLErrorBuf()).getDocumentElement().getChildElement("Error");
		assertEquals("YFS10190", error.getAttribute("ErrorCode"));
		String orderNo = null;
		// Attributes set on the exception are written as Attribute children with Name and Value
		// under Error.
		for (YFCElement attribute : error.getChildren("Attribute")) {
			if ("OrderNo".equals(attribute.getAttribute("Name")))
				orderNo = attribute.getAttribute("Value");
		}
		assertEquals("O1", orderNo);
	}
}
