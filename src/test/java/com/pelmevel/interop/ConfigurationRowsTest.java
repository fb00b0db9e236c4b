/*
 * Runs receipt, negotiation, payment, status change, copy, shipment and invoice APIs through
 * ApiStart on the example inputs, and checks their outputs against each other and against later
 * list or detail calls. The example item is created once, before all tests. Order-based tests
 * rename the example order so each one has its own OrderNo, while the receipt, negotiation and
 * shipment tests run the example files unchanged.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The receipt, negotiation, payment, status, copy, shipment and invoice jobs through the API start,
 * on the example inputs the README names, with the configuration rows of pelmevel-data.sql.
 */
class ConfigurationRowsTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/api/";

	/**
	 * Runs once before any test; runFileOnce lets the call pass when the item was created earlier
	 * on the same database.
	 */
	@BeforeAll
	static void createTheItem() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "createItem.xml");
	}

	/** The example input with the example order ORD1 under another order number. */
	private static String example(String name, String orderNo) throws Exception {
		// Replaces each quote followed by ORD1, so prefixed values change too: with "CPY1",
		// "ORD1-COPY" becomes "CPY1-COPY".
		return Files.readString(Path.of(EXAMPLES + name)).replace("\"ORD1", "\"" + orderNo);
	}

	@Test
	void aShipmentIsReceived() throws Exception {
		// These example files are run unchanged, so startReceipt and receiveOrder find the
		// shipment created here through the values the files share.
		ApiStart.runFile("createShipment", EXAMPLES + "createShipmentToReceive.xml");
		YFCElement started = ApiStart.runFile("startReceipt", EXAMPLES + "startReceipt.xml");
		assertEquals("1200", started.getAttribute("Status"));
		ApiStart.runFile("receiveOrder", EXAMPLES + "receiveOrder.xml");
		YFCElement receipt = ApiStart.runFile("getReceiptList", EXAMPLES + "getReceiptList.xml").getChildElement("Receipt");
		// The receipt listed after receiveOrder must be the one startReceipt returned, with the
		// receiving node and a new status.
		assertEquals(started.getAttribute("ReceiptHeaderKey"), receipt.getAttribute("ReceiptHeaderKey"));
		assertEquals("NODE2", receipt.getAttribute("ReceivingNode"));
		assertEquals("1300", receipt.getAttribute("Status"));
	}

	@Test
	void aNegotiationIsCreatedAndListed() throws Exception {
		// The negotiation is the first child element of the create output, not its root.
		YFCElement created = ApiStart.runFile("createNegotiation", EXAMPLES + "createNegotiation.xml").getFirstChildElement();
		assertEquals("1000", created.getAttribute("Status"));
		YFCElement list = ApiStart.runFile("getNegotiationList", EXAMPLES + "getNegotiationList.xml");
		// A count of one means the example list input matches only the negotiation created here.
		assertEquals("1", list.getAttribute("TotalNumberOfRecords"));
		assertEquals(created.getAttribute("NegotiationHdrKey"), list.getFirstChildElement().getAttribute("NegotiationHdrKey"));
	}

	@Test
	void collectionIsRequestedOnAnOrder() throws Exception {
		YFCElement order = ApiStart.run("createOrder", example("createOrder.xml", "PAY1"));
		YFCElement out = ApiStart.run("requestCollection", example("requestCollection.xml", "PAY1"));
		assertEquals(order.getAttribute("OrderHeaderKey"), out.getAttribute("OrderHeaderKey"));
		assertEquals("NOT_APPLICABLE", out.getAttribute("PaymentStatus"));
	}

	@Test
	void aNamedLineChangesStatus() throws Exception {
		ApiStart.run("createOrder", example("createOrder.xml", "STS1"));
		ApiStart.run("changeOrderStatus", example("changeOrderStatus.xml", "STS1"));
		YFCElement order = ApiStart.run("getOrderDetails", example("getOrderDetails.xml", "STS1"));
		String lines = order.getChildElement("OrderLines").getString();
		// contains() matches the printed string, so it relies on PrimeLineNo being written right
		// before Status in each line.
		assertTrue(lines.contains("PrimeLineNo=\"1\" Status=\"Scheduled\""), lines);
		assertTrue(lines.contains("PrimeLineNo=\"2\" Status=\"Created\""), lines);
	}

	@Test
	void aStatusTheTransactionDoesNotDropIntoIsRefused() throws Exception {
		ApiStart.run("createOrder", example("createOrder.xml", "STS2"));
		// Only BaseDropStatus is changed, to 3200, which the status change refuses with the
		// asserted error code.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("changeOrderStatus",
				example("changeOrderStatus.xml", "STS2").replace("BaseDropStatus=\"1500\"", "BaseDropStatus=\"3200\"")));
		assertEquals("YFS10318", ex.getErrorCode());
	}

	@Test
	void anOrderIsCopied() throws Exception {
		ApiStart.run("createOrder", example("createOrder.xml", "CPY1"));
		YFCElement copy = ApiStart.run("copyOrder", example("copyOrder.xml", "CPY1"));
		// copyOrder numbers the copy CPY1-COPY; reading it by that number must give the two order
		// lines of the source.
		assertEquals("CPY1-COPY", copy.getAttribute("OrderNo"));
		YFCElement read = ApiStart.run("getOrderDetails", example("getOrderDetails.xml", "CPY1-COPY"));
		assertEquals(2, read.getChildElement("OrderLines").getElementsByTagName("OrderLine").getLength());
	}

	@Test
	void aShipmentWithALineIsConfirmed() throws Exception {
		YFCElement created = ApiStart.runFile("createShipment", EXAMPLES + "createShipmentWithLine.xml");
		// TotalQuantity comes back as the string "2.0", so it is compared as text.
		assertEquals("2.0", created.getAttribute("TotalQuantity"));
		ApiStart.runFile("confirmShipment", EXAMPLES + "confirmShipment.xml");
		YFCElement read = ApiStart.run("getShipmentDetails", "<Shipment ShipmentKey=\"" + created.getAttribute("ShipmentKey") + "\"/>");
		assertEquals("1400", read.getAttribute("Status"));
	}

	@Test
	void anOrderIsInvoicedAndTheInvoiceListed() throws Exception {
		YFCElement order = ApiStart.run("createOrder", example("createOrder.xml", "INV1"));
		// getChildElement gives null when the output holds no OrderInvoice, which assertNotNull
		// reports with its message.
		YFCElement invoice = ApiStart.run("createOrderInvoice", example("createOrderInvoice.xml", "INV1")).getChildElement("OrderInvoice");
		assertNotNull(invoice, "no invoice created");
		assertEquals(order.getAttribute("OrderHeaderKey"), invoice.getAttribute("OrderHeaderKey"));
		YFCElement list = ApiStart.run("getOrderInvoiceList", example("getOrderInvoiceList.xml", "INV1"));
		assertEquals("1", list.getAttribute("TotalNumberOfRecords"));
		assertEquals(invoice.getAttribute("OrderInvoiceKey"), list.getChildElement("OrderInvoice").getAttribute("OrderInvoiceKey"));
	}
}
