/*
 * Runs a purchase order, document type 0005, from VENDOR to DEFAULT whose one line names only a
 * ReceivingNode. The test schedules it without release, creates and confirms the vendor's
 * shipment, starts and records a receipt, and closes the receipt. It then checks that the line
 * reads Receipt Closed.
 */
package com.pelmevel.ydm.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/** The vendor's ASN of purchase order lines that name only a ReceivingNode, through the API start. */
class VendorShipmentTest {

	@Test
	void aBackorderedLineWithOnlyAReceivingNodeIsShippedReceivedAndClosed() throws Exception {
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
		String order = "EnterpriseCode=\"DEFAULT\" DocumentType=\"0005\" OrderNo=\"VST-PO1\"";
		// The line sets ReceivingNode NODE2 and no ShipNode.
		ApiStart.run("createOrder", "<Order " + order + " SellerOrganizationCode=\"VENDOR\" BuyerOrganizationCode=\"DEFAULT\"><PersonInfoBillTo "
				+ "FirstName=\"Bo\" AddressLine1=\"2 Pier Rd\" City=\"Newark\" State=\"NJ\" ZipCode=\"07102\" Country=\"US\"/><OrderLines><OrderLine "
				+ "PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"3\" ReceivingNode=\"NODE2\"><Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/>"
				+ "</OrderLine></OrderLines></Order>");
		// ScheduleAndRelease is N, so the order is scheduled and not released before the shipment
		// is made.
		ApiStart.run("scheduleOrder", "<ScheduleOrder " + order + " ScheduleAndRelease=\"N\"/>");
		String shipment = "ShipmentNo=\"VST-ASN1\" SellerOrganizationCode=\"VENDOR\" EnterpriseCode=\"DEFAULT\"";
		// The shipment is tied to the order line by OrderNo, DocumentType and line numbers, and
		// ships all 3 ordered units.
		ApiStart.run("createShipment", "<Shipment " + shipment + " BuyerOrganizationCode=\"DEFAULT\" DocumentType=\"0005\" ReceivingNode=\"NODE2\">"
				+ "<FromAddress FirstName=\"Val\" AddressLine1=\"9 Mill St\" City=\"Trenton\" State=\"NJ\" ZipCode=\"08608\" Country=\"US\"/>"
				+ "<ShipmentLines><ShipmentLine OrderNo=\"VST-PO1\" DocumentType=\"0005\" PrimeLineNo=\"1\" SubLineNo=\"1\" ItemID=\"WIDGET-1\" "
				+ "UnitOfMeasure=\"EACH\" Quantity=\"3\"/></ShipmentLines></Shipment>");
		ApiStart.run("confirmShipment", "<Shipment " + shipment + "/>");
		// The opening tag is left unclosed, so each receipt call below appends its own children
		// and closing tag.
		String receipt = "<Receipt DocumentType=\"0005\" ReceivingNode=\"NODE2\" ReceiptNo=\"VST-RCT1\">";
		ApiStart.run("startReceipt", receipt + "<Shipment " + shipment + "/></Receipt>");
		// All 3 units are received under disposition GOOD.
		ApiStart.run("receiveOrder", receipt + "<Shipment " + shipment + "/><ReceiptLines><ReceiptLine ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" "
				+ "Quantity=\"3\" DispositionCode=\"GOOD\"/></ReceiptLines></Receipt>");
		// The close sends the receipt with no children.
		ApiStart.run("closeReceipt", receipt + "</Receipt>");
		YFCElement read = ApiStart.run("getOrderDetails", "<Order " + order + "><Template><Order><OrderLines><OrderLine Status=\"\"/>"
				+ "</OrderLines></Order></Template></Order>");
		assertTrue(read.getString().contains("Status=\"Receipt Closed\""), read.getString());
	}
}
