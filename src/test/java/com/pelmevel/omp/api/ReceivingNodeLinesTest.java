/*
 * Creates an order of document type 0005 from seller VENDOR whose two lines give a ReceivingNode
 * but no ShipNode, then reads it back and checks that both lines kept NODE2 and are in status
 * Created.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/** A purchase order whose lines name only the node they are received at, through the API start. */
class ReceivingNodeLinesTest {

	@Test
	void aPurchaseOrderOfLinesWithAReceivingNodeAndNoShipNodeIsCreated() throws Exception {
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
		// The %s takes the prime line number, so formatting with 1 and 2 gives two lines that
		// differ only in it.
		String line = "<OrderLine SubLineNo=\"1\" OrderedQty=\"3\" ReceivingNode=\"NODE2\" PrimeLineNo=\"%s\"><Item ItemID=\"WIDGET-1\" "
				+ "UnitOfMeasure=\"EACH\"/></OrderLine>";
		// These shared attributes identify the order both for createOrder and for getOrderDetails.
		String order = "EnterpriseCode=\"DEFAULT\" DocumentType=\"0005\" OrderNo=\"PO-RN30A\"";
		ApiStart.run("createOrder", "<Order " + order + " SellerOrganizationCode=\"VENDOR\" BuyerOrganizationCode=\"DEFAULT\"><PersonInfoBillTo "
				+ "FirstName=\"Bo\" AddressLine1=\"2 Pier Rd\" City=\"Newark\" State=\"NJ\" ZipCode=\"07102\" Country=\"US\"/><OrderLines>"
				+ String.format(line, 1) + String.format(line, 2) + "</OrderLines></Order>");
		// The template asks for ReceivingNode before Status, which is the attribute order the
		// search string below depends on.
		YFCElement read = ApiStart.run("getOrderDetails", "<Order " + order + "><Template><Order><OrderLines><OrderLine ReceivingNode=\"\" "
				+ "Status=\"\"/></OrderLines></Order></Template></Order>");
		// Splitting on the exact attribute pair gives one more piece than there are matches, so
		// length - 1 counts the lines, and 2 means both lines match.
		assertEquals(2, read.getString().split("ReceivingNode=\"NODE2\" Status=\"Created\"").length - 1, read.getString());
	}
}
