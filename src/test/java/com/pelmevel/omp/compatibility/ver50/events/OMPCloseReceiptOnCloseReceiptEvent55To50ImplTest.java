/*
 * Checks that convertData, given a Receipt XML string holding a Shipment child, returns XML whose
 * root carries the shipment's BolNo and SCAC values, the second under the attribute name Scac.
 */
package com.pelmevel.omp.compatibility.ver50.events;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

class OMPCloseReceiptOnCloseReceiptEvent55To50ImplTest {

	@Test
	void aClosedReceiptTakesTheAttributesOfItsShipment() throws Exception {
		YCPContext ctx = new YCPContext("tester", "OMPCloseReceiptOnCloseReceiptEvent55To50ImplTest");
		try {
			String sOut = (String) new OMPCloseReceiptOnCloseReceiptEvent55To50Impl().convertData(ctx,
					"<Receipt ReceiptNo=\"R1\"><Shipment BolNo=\"BOL1\" SCAC=\"UPSN\"/></Receipt>");
			YFCElement oReceipt = YFCDocument.getDocumentFor(sOut).getDocumentElement();
			assertEquals("BOL1", oReceipt.getAttribute("BolNo"));
			assertEquals("UPSN", oReceipt.getAttribute("Scac"));
		} finally {
			// Closed in finally so the context is released even when an assertion fails.
			ctx.close();
		}
	}
}
