/*
 * Drives purchase orders, document type 0005, through ApiStart. One test takes PO-H23 from
 * creation through schedule, release, shipment and confirmation at NODE1, then receives it at
 * NODE2. The other adds a line to a purchase order that shares its number with a sales order. Both
 * rely on the item loaded once by setup.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A purchase order (0005) from VENDOR, shipped to DEFAULT's NODE2 and received there, through the API start. */
class PurchaseOrderTest {

	@BeforeAll
	static void createTheItem() throws Exception {
		// Creates WIDGET-1, the item on every line here.
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
	}

	@Test
	void aPurchaseOrderIsShippedByItsVendorAndReceived() throws Exception {
		// Key attributes reused by every call that names PO-H23.
		String order = "EnterpriseCode=\"DEFAULT\" DocumentType=\"0005\" OrderNo=\"PO-H23\"";
		ApiStart.run("createOrder", "<Order " + order + " SellerOrganizationCode=\"VENDOR\" BuyerOrganizationCode=\"DEFAULT\" "
				+ "ReceivingNode=\"NODE2\"><PersonInfoBillTo FirstName=\"Bo\" LastName=\"Buyer\" AddressLine1=\"2 Pier Rd\" City=\"Newark\" "
				+ "State=\"NJ\" ZipCode=\"07102\" Country=\"US\"/><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"4\" "
				+ "ShipNode=\"NODE1\" ReceivingNode=\"NODE2\"><Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/></OrderLine></OrderLines></Order>");
		// ScheduleAndRelease N leaves release to the separate next call.
		ApiStart.run("scheduleOrder", "<ScheduleOrder " + order + " ScheduleAndRelease=\"N\"/>");
		ApiStart.run("releaseOrder", "<ReleaseOrder " + order + "/>");
		// The same attributes identify the shipment in createShipment, confirmShipment and the
		// receipt.
		String shipment = "ShipmentNo=\"ASN-H23\" ShipNode=\"NODE1\" SellerOrganizationCode=\"VENDOR\" EnterpriseCode=\"DEFAULT\"";
		ApiStart.run("createShipment", "<Shipment " + shipment + " BuyerOrganizationCode=\"DEFAULT\" DocumentType=\"0005\" "
				+ "ReceivingNode=\"NODE2\"><ShipmentLines><ShipmentLine OrderNo=\"PO-H23\" DocumentType=\"0005\" PrimeLineNo=\"1\" "
				+ "SubLineNo=\"1\" ReleaseNo=\"1\" ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" UOM=\"EACH\" Quantity=\"4\"/></ShipmentLines></Shipment>");
		ApiStart.run("confirmShipment", "<Shipment " + shipment + "/>");
		// Left open so startReceipt closes it at once and receiveOrder adds the lines first.
		String receipt = "<Receipt DocumentType=\"0005\" ReceivingNode=\"NODE2\" ReceiptNo=\"PRCT-H23\"><Shipment " + shipment + "/>";
		ApiStart.run("startReceipt", receipt + "</Receipt>");
		// Receives all 4 shipped; the status check below expects Received.
		ApiStart.run("receiveOrder", receipt + "<ReceiptLines><ReceiptLine ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"4\"/>"
				+ "</ReceiptLines></Receipt>");
		YFCElement read = ApiStart.run("getOrderDetails", "<Order " + order + "><Template><Order><OrderLines><OrderLine Status=\"\" "
				+ "ReceivedQuantity=\"\"/></OrderLines></Order></Template></Order>");
		// Only the first OrderLine is checked; the full output is the failure message.
		YFCElement line = read.getElementsByTagName("OrderLine").item(0);
		assertEquals("Received", line.getAttribute("Status"), read.getString());
	}

	@Test
	void aLineIsAddedToThePurchaseOrderNotToASalesOrderOfTheSameNumber() throws Exception {
		// A sales order from the example file is created as PO-H24 first, so the purchase order of
		// the same number differs only by document type 0005.
		ApiStart.run("createOrder", Files.readString(Path.of("003_pelmevel/src/main/resources/examples/api/createOrder.xml"))
				.replace("OrderNo=\"ORD1\"", "OrderNo=\"PO-H24\""));
		String order = "EnterpriseCode=\"DEFAULT\" DocumentType=\"0005\" OrderNo=\"PO-H24\"";
		ApiStart.run("createOrder", "<Order " + order + " SellerOrganizationCode=\"VENDOR\" BuyerOrganizationCode=\"DEFAULT\" "
				+ "ReceivingNode=\"NODE2\"><PersonInfoBillTo FirstName=\"Bo\" LastName=\"Buyer\" AddressLine1=\"2 Pier Rd\" City=\"Newark\" "
				+ "State=\"NJ\" ZipCode=\"07102\" Country=\"US\"/><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"4\" "
				+ "ShipNode=\"NODE1\" ReceivingNode=\"NODE2\"><Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/></OrderLine></OrderLines></Order>");
		ApiStart.run("addLineToOrder", "<OrderLine " + order + " PrimeLineNo=\"2\" SubLineNo=\"1\" OrderedQty=\"3\" ShipNode=\"NODE1\" "
				+ "ReceivingNode=\"NODE2\"><Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/></OrderLine>");
		YFCElement read = ApiStart.run("getOrderDetails", "<Order " + order + "/>");
		// Two lines on the 0005 order show the new line was added to it.
		assertEquals(2, read.getElementsByTagName("OrderLine").getLength(), read.getString());
	}
}
