/*
 * Runs order and shipment APIs in sequence. The example order files are copied with their order
 * number swapped, then scheduled, released, shipped, invoiced, delivered and answered by an order
 * that derives from the shipped line. A shipment status is changed by key alone, and a received
 * receipt is closed. Steps within a test depend on the state the earlier steps leave behind, so
 * their order matters.
 */
package com.pelmevel.ydm.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Shipping, invoicing, delivering and returning a released order, and closing a receipt, through the API start. */
class ShipmentDeliveryTest {
	/**
	 * A relative path, resolved against the JVM's working directory.
	 */
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/api/";

	@BeforeAll
	static void createTheItem() throws Exception {
		// Runs once before any test of the class, so every order and shipment below can refer to
		// WIDGET-1.
		ApiStart.runFileOnce("createItem", EXAMPLES + "createItem.xml");
	}

	/**
	 * Reads an example file and replaces every literal occurrence of from with to, so each test
	 * works on its own order or shipment number.
	 */
	private static String example(String name, String from, String to) throws Exception {
		return Files.readString(Path.of(EXAMPLES + name)).replace(from, to);
	}

	@Test
	void aReleasedOrderIsShippedInvoicedDeliveredAndReturned() throws Exception {
		// Create, schedule and release must run in this order, each on SHIPORD, since each step
		// works on what the step before it left.
		ApiStart.run("createOrder", example("createOrder.xml", "OrderNo=\"ORD1\"", "OrderNo=\"SHIPORD\""));
		ApiStart.run("scheduleOrder", example("scheduleOrder.xml", "OrderNo=\"ORD1\"", "OrderNo=\"SHIPORD\""));
		ApiStart.run("releaseOrder", example("releaseOrder.xml", "OrderNo=\"ORD1\"", "OrderNo=\"SHIPORD\""));
		// The opening tag is left unclosed, so each call below appends its own attributes or
		// children and closes it.
		String shipment = "<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" ShipmentNo=\"SHIPORD-1\" ShipNode=\"NODE1\"";
		ApiStart.run("createShipment", shipment + " DocumentType=\"0001\"><ShipmentLines><ShipmentLine OrderNo=\"SHIPORD\" "
				+ "DocumentType=\"0001\" PrimeLineNo=\"1\" SubLineNo=\"1\" ReleaseNo=\"1\" ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" "
				+ "UOM=\"EACH\" Quantity=\"2\"/></ShipmentLines></Shipment>");
		// Confirmed by number and node alone, the shipment is expected at status 1400.
		assertEquals("1400", ApiStart.run("confirmShipment", shipment + "/>").getAttribute("Status"));
		YFCElement order = ApiStart.run("getOrderDetails", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"SHIPORD\">"
				+ "<Template><Order><OrderLines><OrderLine PrimeLineNo=\"\" Status=\"\"/></OrderLines></Order></Template></Order>");
		assertTrue(order.getString().contains("PrimeLineNo=\"1\" Status=\"Shipped\""), order.getString());
		assertTrue(order.getString().contains("PrimeLineNo=\"2\" Status=\"Released\""), order.getString());

		// The invoice comes from the confirmed shipment and is expected to be of type SHIPMENT.
		YFCElement invoices = ApiStart.run("createShipmentInvoice", shipment + " TransactionId=\"CREATE_SHMNT_INVOICE\"/>");
		assertEquals("SHIPMENT", invoices.getChildElement("OrderInvoice").getAttribute("InvoiceType"));
		// Delivery brings the shipment to status 1500.
		assertEquals("1500", ApiStart.run("deliverShipment", shipment + "/>").getAttribute("Status"));
		// a delivered shipment is not delivered again
		assertEquals("YDM00005", assertThrows(YFSException.class, () -> ApiStart.run("deliverShipment", shipment + "/>")).getErrorCode());

		YFCElement ret = ApiStart.run("createOrder", "<Order EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" "
				+ "BuyerOrganizationCode=\"DEFAULT\" DocumentType=\"0003\" OrderNo=\"SHIPORD-RET\"><PersonInfoBillTo FirstName=\"Ann\" "
				+ "LastName=\"Lee\" AddressLine1=\"1 Main St\" City=\"Boston\" State=\"MA\" ZipCode=\"02110\" Country=\"US\"/><OrderLines>"
				+ "<OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"1\" ShipNode=\"NODE1\"><DerivedFrom EnterpriseCode=\"DEFAULT\" "
				+ "DocumentType=\"0001\" OrderNo=\"SHIPORD\" PrimeLineNo=\"1\" SubLineNo=\"1\"/></OrderLine></OrderLines></Order>");
		// item(0) is the first OrderLine in the output, which is the only line the order has.
		YFCElement returned = ret.getElementsByTagName("OrderLine").item(0);
		assertEquals("Created", returned.getAttribute("Status"));
		// The item is taken from the line the order derives from.
		assertEquals("WIDGET-1", returned.getChildElement("Item").getAttribute("ItemID"));
	}

	@Test
	void aShipmentStatusIsChangedByTheShipmentKeyWhenTheTaskQueueKeyIsEmpty() throws Exception {
		String key = ApiStart.run("createShipment", "<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" "
				+ "ShipmentNo=\"SDT-S1\" ShipNode=\"NODE1\"><ToAddress AddressLine1=\"1 Main St\" City=\"Boston\" Country=\"US\"/></Shipment>").getAttribute("ShipmentKey");
		// TaskQKey is sent empty, so the shipment is found through ShipmentKey, and the status is
		// expected to become 1400.
		assertEquals("1400", ApiStart.run("changeShipmentStatus", "<ShipmentStatus TaskQKey=\"\" ShipmentKey=\"" + key
				+ "\" TransactionId=\"CONFIRM_SHIPMENT\" BaseDropStatus=\"1400\"/>").getAttribute("Status"));
	}

	@Test
	void aReceivedReceiptIsClosed() throws Exception {
		// SHP010 becomes RCVSHIP in all three examples, and RCT1 becomes RCVRCT in the receipt
		// ones, so the shipment, receipt start and receipt refer to one another.
		ApiStart.run("createShipment", example("createShipmentToReceive.xml", "SHP010", "RCVSHIP"));
		ApiStart.run("startReceipt", example("startReceipt.xml", "SHP010", "RCVSHIP").replace("RCT1", "RCVRCT"));
		ApiStart.run("receiveOrder", example("receiveOrder.xml", "SHP010", "RCVSHIP").replace("RCT1", "RCVRCT"));
		// The receipt is named by document type, node and number, and the same input is used for
		// the close, the list and the second close.
		String receipt = "<Receipt DocumentType=\"0001\" ReceivingNode=\"NODE2\" ReceiptNo=\"RCVRCT\"/>";
		ApiStart.run("closeReceipt", receipt);
		YFCElement closed = ApiStart.run("getReceiptList", receipt).getChildElement("Receipt");
		assertEquals("1500", closed.getAttribute("Status"));
		assertEquals("N", closed.getAttribute("OpenReceiptFlag"));
		// a closed receipt is not closed again
		assertEquals("YFS10534", assertThrows(YFSException.class, () -> ApiStart.run("closeReceipt", receipt)).getErrorCode());
	}
}
