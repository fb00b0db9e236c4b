/*
 * Runs receiving and approval APIs end to end through ApiStart, which takes an API name and an XML
 * string and returns the output element or throws YFSException. The item is created once before
 * all tests. startReceipt creates a two-line shipment and starts a receipt on it, and both
 * receiving tests need that before they call getLinesToReceive or receiveOrder. Each test uses its
 * own shipment, receipt and order numbers.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The lines to receive of a shipment, receiving with a return disposition, and sending an order for approval, through the API start. */
class ReceivingAndApprovalTest {

	/**
	 * Runs once before any test of the class, because the shipment and order lines below all name
	 * an item that the createItem example file is loaded for.
	 */
	@BeforeAll
	static void createTheItem() throws Exception {
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
	}

	/** A shipment of two lines from NODE1 to NODE2 and a receipt started for it. */
	private static void startReceipt(String sShipmentNo, String sReceiptNo) throws Exception {
		ApiStart.run("createShipment", "<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" "
				+ "ShipmentNo=\"" + sShipmentNo + "\" ShipNode=\"NODE1\" ReceivingNode=\"NODE2\" OrderAvailableOnSystem=\"N\"><ShipmentLines>"
				+ "<ShipmentLine ShipmentLineNo=\"1\" ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"2\"/>"
				+ "<ShipmentLine ShipmentLineNo=\"2\" ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"5\"/></ShipmentLines></Shipment>");
		// The receipt names the shipment just created with the same nodes and organizations, and
		// its ReceiptNo is what the later calls look it up by.
		ApiStart.run("startReceipt", "<Receipt DocumentType=\"0001\" ReceivingNode=\"NODE2\" ReceiptNo=\"" + sReceiptNo + "\"><Shipment "
				+ "ShipmentNo=\"" + sShipmentNo + "\" ShipNode=\"NODE1\" SellerOrganizationCode=\"DEFAULT\" EnterpriseCode=\"DEFAULT\"/></Receipt>");
	}

	@Test
	void theLinesToReceiveOfAShipmentAreListed() throws Exception {
		startReceipt("LTR27B", "LTR27B-R");
		// Every identifying attribute matches what startReceipt used, so the receivable lines of
		// that one shipment come back.
		YFCElement out = ApiStart.run("getLinesToReceive", "<GetLinesToReceive DocumentType=\"0001\" ReceivingNode=\"NODE2\" "
				+ "ReceiptNo=\"LTR27B-R\" ShipmentNo=\"LTR27B\" ShipNode=\"NODE1\" EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\"/>");
		assertEquals("LTR27B", out.getAttribute("ShipmentNo"));
		YFCElement lines = out.getChildElement("ReceivableLineList");
		// Passing the whole output as the message shows the returned XML when the assertion fails.
		assertNotNull(lines, out.getString());
		// The two shipment lines give two receivable lines.
		assertEquals(2, lines.getElementsByTagName("ReceivableLine").getLength(), out.getString());
		// the line with the most to receive comes first
		assertEquals("2", lines.getFirstChildElement().getAttribute("ShipmentLineNo"));
		assertEquals(5.0, lines.getFirstChildElement().getDoubleAttribute("AvailableToReceiveQuantity"));
		// the receiving node is required
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("getLinesToReceive",
				"<GetLinesToReceive DocumentType=\"0001\" ReceiptNo=\"LTR27B-R\"/>"));
		assertEquals("YCP0046", ex.getErrorCode());
	}

	@Test
	void aLineIsReceivedWithAReturnDisposition() throws Exception {
		startReceipt("DSP27B", "DSP27B-R");
		String receive = "<Receipt DocumentType=\"0001\" ReceivingNode=\"NODE2\" ReceiptNo=\"DSP27B-R\"><Shipment ShipmentNo=\"DSP27B\" "
				+ "ShipNode=\"NODE1\" SellerOrganizationCode=\"DEFAULT\" EnterpriseCode=\"DEFAULT\"/><ReceiptLines><ReceiptLine "
				+ "ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"5\" ShipmentLineNo=\"2\" DispositionCode=\"%s\"/></ReceiptLines></Receipt>";
		// a disposition the receiving organization does not have is refused
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("receiveOrder", String.format(receive, "SCRAP")));
		assertEquals("YCP0216", ex.getErrorCode());
		// naming the organization whose dispositions were searched
		assertTrue(ex.getMessage().contains("Name=\"ORGANIZATION_CODE\" Value=\"DEFAULT\""), ex.getMessage());
		// The same request with DAMAGED must not throw, after the SCRAP attempt was refused.
		ApiStart.run("receiveOrder", String.format(receive, "DAMAGED"));
		// getReceiptList returns a list whose first child carries the ReceiptHeaderKey, and
		// getReceiptDetails is then read by that key.
		String key = ApiStart.run("getReceiptList", "<Receipt DocumentType=\"0001\" ReceivingNode=\"NODE2\" ReceiptNo=\"DSP27B-R\"/>")
				.getFirstChildElement().getAttribute("ReceiptHeaderKey");
		YFCElement receipt = ApiStart.run("getReceiptDetails", "<Receipt ReceiptHeaderKey=\"" + key + "\"/>");
		// Only one line was received, so item(0) is that line.
		YFCElement line = receipt.getElementsByTagName("ReceiptLine").item(0);
		assertNotNull(line, receipt.getString());
		assertEquals("DAMAGED", line.getAttribute("DispositionCode"));
		// a final disposition leaves nothing to inspect
		assertEquals("N", line.getAttribute("IsInspectionPending"));
	}

	@Test
	void anOrderIsSentForApproval() throws Exception {
		// Creates a one-line order from NODE1 so that there is an order to send for approval.
		ApiStart.run("createOrder", "<Order EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" BuyerOrganizationCode=\"DEFAULT\" "
				+ "DocumentType=\"0001\" OrderNo=\"APPR27B\"><PersonInfoBillTo FirstName=\"Ann\" LastName=\"Lee\" AddressLine1=\"1 Main St\" "
				+ "City=\"Boston\" State=\"MA\" ZipCode=\"02110\" Country=\"US\"/><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"1\" "
				+ "ShipnodeKey=\"NODE1\"><Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/></OrderLine></OrderLines></Order>");
		// The order is named only by enterprise, document type and order number.
		YFCElement out = ApiStart.run("sendOrderForApproval", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"APPR27B\"/>");
		assertEquals("Order", out.getTagName());
		assertEquals("APPR27B", out.getAttribute("OrderNo"));
		// The approval call answers with the order carrying a CurrentOrderApprovalList.
		assertNotNull(out.getChildElement("CurrentOrderApprovalList"), out.getString());
		// an order that does not exist is not sent
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("sendOrderForApproval",
				"<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"NOSUCH27B\"/>"));
		// The unknown order number must be refused with exactly this error code.
		assertEquals("YFS10003", ex.getErrorCode());
	}
}
