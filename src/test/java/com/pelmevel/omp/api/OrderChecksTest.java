/*
 * Checks order rules through ApiStart on shared data. A one-time setup creates item OCT-W and
 * takes order OCT-S through scheduling, release, shipment and confirmation. OCT-S has two lines of
 * 2, priced 7.5 and 3. The key, line, order and details helpers build the XML inputs, and
 * lineStatus reads one line's status. The cancel and return tests read OCT-S, so they depend on
 * that setup; the other tests create their own orders with their own numbers.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Cancels refused once shipped, collecting an invoiced order, backorders scheduled again, copies and returns. */
class OrderChecksTest {
	/**
	 * Bill-to address put into every order built by order and into the return.
	 */
	private static final String BILL_TO = "<PersonInfoBillTo FirstName=\"Ann\" LastName=\"Lee\" AddressLine1=\"1 Main St\" City=\"Boston\" "
			+ "State=\"MA\" ZipCode=\"02110\" Country=\"US\"/>";

	/** OCT-S: two priced lines, scheduled, released and shipped. */
	@BeforeAll
	static void shipAnOrder() throws Exception {
		// Item OCT-W of DEFAULT, the item of every line built by line.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"OCT-W\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\">"
				+ "<PrimaryInformation Description=\"W\" ShortDescription=\"W\" IsSoldSeparately=\"Y\" Status=\"3000\"/></Item></ItemList>");
		// OCT-S lines total 2 × 7.5 = 15 and 2 × 3 = 6.
		ApiStart.run("createOrder", order("OCT-S", "", line(1, " ShipNode=\"NODE1\"", "7.5") + line(2, " ShipNode=\"NODE1\"", "3")));
		ApiStart.run("scheduleOrder", "<ScheduleOrder " + key("0001", "OCT-S") + "/>");
		ApiStart.run("releaseOrder", "<ReleaseOrder " + key("0001", "OCT-S") + "/>");
		// Left open so each line appends its PrimeLineNo and the closing />; both lines ship their
		// full 2 from release 1.
		String shipLine = "<ShipmentLine OrderNo=\"OCT-S\" DocumentType=\"0001\" SubLineNo=\"1\" ReleaseNo=\"1\" ItemID=\"OCT-W\" UnitOfMeasure=\"EACH\" Quantity=\"2\"";
		ApiStart.run("createShipment", "<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" ShipmentNo=\"OCT-SH\" "
				+ "ShipNode=\"NODE1\"><ShipmentLines>" + shipLine + " PrimeLineNo=\"1\"/>" + shipLine + " PrimeLineNo=\"2\"/></ShipmentLines></Shipment>");
		// After confirmation the first line reads Shipped, which the cancel test asserts.
		ApiStart.run("confirmShipment", "<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" ShipmentNo=\"OCT-SH\" ShipNode=\"NODE1\"/>");
	}

	/**
	 * Attributes that name an order of DEFAULT; they are spliced into Order, ScheduleOrder,
	 * ReleaseOrder and DerivedFrom tags.
	 */
	private static String key(String documentType, String orderNo) {
		return "EnterpriseCode=\"DEFAULT\" DocumentType=\"" + documentType + "\" OrderNo=\"" + orderNo + "\"";
	}

	/**
	 * Each line orders 2 of OCT-W. The attributes are spliced in raw, so they need a leading
	 * space. A null unitPrice leaves out LinePriceInfo; any other price is sent locked.
	 */
	private static String line(int primeLineNo, String attributes, String unitPrice) {
		return "<OrderLine PrimeLineNo=\"" + primeLineNo + "\" SubLineNo=\"1\" OrderedQty=\"2\"" + attributes + "><Item ItemID=\"OCT-W\" UnitOfMeasure=\"EACH\"/>"
				+ (unitPrice == null ? "" : "<LinePriceInfo UnitPrice=\"" + unitPrice + "\" IsPriceLocked=\"Y\"/>") + "</OrderLine>";
	}

	/**
	 * Always document type 0001; children go between the bill-to and OrderLines.
	 */
	private static String order(String orderNo, String children, String lines) {
		return "<Order " + key("0001", orderNo) + " SellerOrganizationCode=\"DEFAULT\" BuyerOrganizationCode=\"DEFAULT\">" + BILL_TO + children
				+ "<OrderLines>" + lines + "</OrderLines></Order>";
	}

	/**
	 * The template picks which attributes getOrderDetails returns.
	 */
	private static YFCElement details(String documentType, String orderNo, String template) throws Exception {
		return ApiStart.run("getOrderDetails", "<Order " + key(documentType, orderNo) + "><Template>" + template + "</Template></Order>");
	}

	/**
	 * Only the first OrderLine's Status is read.
	 */
	private static String lineStatus(String orderNo) throws Exception {
		return details("0001", orderNo, "<Order><OrderLines><OrderLine Status=\"\"/></OrderLines></Order>").getChildElement("OrderLines")
				.getChildElement("OrderLine").getAttribute("Status");
	}

	@Test
	void aShippedOrderIsNotCancelledButACancelledLineDoesNotStopTheOrdersCancel() throws Exception {
		// Cancelling all of the shipped OCT-S fails; the code is read from the first Error child
		// of the exception's XML.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("changeOrder", "<Order " + key("0001", "OCT-S") + " Action=\"CANCEL\"/>"));
		assertEquals("YFS10137", ex.getXML().getDocumentElement().getChildElement("Error").getAttribute("ErrorCode"));
		assertEquals("Shipped", lineStatus("OCT-S"));
		ApiStart.run("createOrder", order("OCT-C", "", line(1, " ShipNode=\"NODE1\"", null) + line(2, " ShipNode=\"NODE1\"", null)));
		ApiStart.run("changeOrder", "<Order " + key("0001", "OCT-C") + "><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" Action=\"CANCEL\"/></OrderLines></Order>");
		ApiStart.run("changeOrder", "<Order " + key("0001", "OCT-C") + " Action=\"CANCEL\"/>");
		assertEquals("Cancelled", details("0001", "OCT-C", "<Order Status=\"\"/>").getAttribute("Status"));
	}

	@Test
	void anInvoicedOrderOfASellerThatProcessesPaymentsIsPaid() throws Exception {
		YCPContext ctx = new YCPContext("tester", "OrderChecksTest");
		try {
			// Loads the payment-enterprise script before the order, whose calls below use
			// EnterpriseCode SHOP.
			ctx.getConnectionForTable("YFS_ORGANIZATION").createStatement()
					.execute("RUNSCRIPT FROM '003_pelmevel/src/main/resources/examples/payment-enterprise.sql'");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// The example paid order is renamed OCT-P and made to use OCT-W in place of WIDGET-1.
		ApiStart.run("createOrder", Files.readString(Path.of("003_pelmevel/src/main/resources/examples/api/createOrderPaid.xml"))
				.replace("PAID1", "OCT-P").replace("WIDGET-1", "OCT-W"));
		String order = "<Order EnterpriseCode=\"SHOP\" DocumentType=\"0001\" OrderNo=\"OCT-P\"";
		// Before invoicing, a payment run reaches only AUTHORIZED.
		assertEquals("AUTHORIZED", ApiStart.run("processOrderPayments", order + "/>").getAttribute("PaymentStatus"));
		ApiStart.run("createOrderInvoice", order + " TransactionId=\"CREATE_ORDER_INVOICE\" IgnoreStatusCheck=\"Y\"><OrderLines>"
				+ "<OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" Quantity=\"2\"/></OrderLines></Order>");
		assertEquals("PAID", ApiStart.run("processOrderPayments", order + "/>").getAttribute("PaymentStatus"));
	}

	@Test
	void aBackorderedLineIsScheduledOnceANodeCanFillIt() throws Exception {
		// The line has no ShipNode and no price, and its first scheduling leaves it Backordered;
		// setting NODE1 and scheduling again makes it Scheduled.
		ApiStart.run("createOrder", order("OCT-B", "", line(1, "", null)));
		ApiStart.run("scheduleOrder", "<ScheduleOrder " + key("0001", "OCT-B") + "/>");
		assertEquals("Backordered", lineStatus("OCT-B"));
		ApiStart.run("changeOrder", "<Order " + key("0001", "OCT-B") + "><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" ShipNode=\"NODE1\"/>"
				+ "</OrderLines></Order>");
		ApiStart.run("scheduleOrder", "<ScheduleOrder " + key("0001", "OCT-B") + "/>");
		assertEquals("Scheduled", lineStatus("OCT-B"));
	}

	@Test
	void aCopyKeepsThePricesAndTheShipTo() throws Exception {
		// The Salem ship-to and the locked price, 2 × 7.5 = 15.0, must both carry into OCT-OC.
		ApiStart.run("createOrder", order("OCT-O", "<PersonInfoShipTo FirstName=\"Bob\" AddressLine1=\"9 Elm St\" City=\"Salem\" Country=\"US\"/>",
				line(1, " ShipNode=\"NODE1\"", "7.5")));
		ApiStart.run("copyOrder", "<Order CopyFromOrderNo=\"OCT-O\" CopyFromEnterpriseCode=\"DEFAULT\" CopyFromDocumentType=\"0001\" " + key("0001", "OCT-OC") + "/>");
		YFCElement copy = details("0001", "OCT-OC", "<Order TotalAmount=\"\"><PersonInfoShipTo City=\"\"/></Order>");
		assertEquals(15.0, copy.getDoubleAttribute("TotalAmount"), 0.001);
		assertEquals("Salem", copy.getChildElement("PersonInfoShipTo").getAttribute("City"));
	}

	@Test
	void aReturnIsPricedFromItsSalesOrder() throws Exception {
		// Left open so each return line appends the PrimeLineNo of its OCT-S line; ordering 1 of
		// each, at 7.5 and 3, gives the expected 10.5.
		String derived = "<DerivedFrom " + key("0001", "OCT-S") + " SubLineNo=\"1\" PrimeLineNo=";
		ApiStart.run("createOrder", "<Order " + key("0003", "OCT-R") + " SellerOrganizationCode=\"DEFAULT\" BuyerOrganizationCode=\"DEFAULT\">" + BILL_TO
				+ "<OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"1\">" + derived + "\"1\"/></OrderLine>"
				+ "<OrderLine PrimeLineNo=\"2\" SubLineNo=\"1\" OrderedQty=\"1\">" + derived + "\"2\"/></OrderLine></OrderLines></Order>");
		assertEquals(10.5, details("0003", "OCT-R", "<Order TotalAmount=\"\"/>").getDoubleAttribute("TotalAmount"), 0.001);
	}
}
