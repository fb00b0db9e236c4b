/*
 * Checks the before-receive-order user exit when two receipt lines point at the same order line.
 * The test inserts an order header and one kit line directly, runs the exit with a pass-through
 * delegate, and reads back the quantities of the ReceiptLines in document order. The finally block
 * rolls the work back so the inserted rows do not outlive the test.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.omp.compatibility.ver55.userexits.OMPBeforeReceiveOrder70To55;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import java.util.Iterator;
import org.junit.jupiter.api.Test;

class OMPBCUtilTest {

	@Test
	void bothReceiptLinesOfALogicalKitLineKeepTheirQuantities() throws Exception {
		YFSInitializer.initialize();
		YCPContext ctx = new YCPContext("tester", "OMPBCUtilTest");
		try {
			YFS_Order_Header header = YFS_Order_Header.newInstance(ctx);
			header.setOrder_Header_Key("BCU1");
			header.setOrder_No("BCUORD1");
			header.setEnterprise_Key("DEFAULT");
			header.setDocument_Type("0001");
			header.insert();
			YFS_Order_Line line = YFS_Order_Line.newInstance(ctx);
			line.setOrder_Line_Key("BCUL1");
			line.setOrder_Header_Key("BCU1");
			line.setPrime_Line_No(1);
			line.setSub_Line_No(1);
			line.setKit_Code("LK");
			line.setOrdered_Qty(1);
			line.insert();
			OMPBeforeReceiveOrder70To55 oUE = new OMPBeforeReceiveOrder70To55();
			// The delegate returns its input unchanged, so any change in the quantities comes from
			// the exit itself and not from the delegate.
			oUE.setDelegate((YFSBeforeReceiveOrderUE) (env, doc) -> doc);
			YFCDocument oDoc = YFCDocument.getDocumentFor("<Receipt OrderHeaderKey=\"BCU1\"><ReceiptLines>"
					+ "<ReceiptLine OrderLineKey=\"BCUL1\" Quantity=\"2\"/><ReceiptLine OrderLineKey=\"BCUL1\" Quantity=\"3\"/>"
					+ "</ReceiptLines></Receipt>");
			YFCElement oLines = YFCDocument.getDocumentFor(oUE.beforeReceiveOrder(ctx, oDoc.getDocument()))
					.getDocumentElement().getChildElement("ReceiptLines");
			String sQuantities = "";
			for (Iterator oIter = oLines.getChildren(); oIter.hasNext();)
				sQuantities += ((YFCElement) oIter.next()).getAttribute("Quantity") + " ";
			// Each quantity is followed by a space in document order, so 2 and 3 give "2 3 "; a
			// merged or overwritten line would fail here.
			assertEquals("2 3 ", sQuantities);
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}
}
