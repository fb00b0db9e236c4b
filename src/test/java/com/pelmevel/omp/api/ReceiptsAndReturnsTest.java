/*
 * Tests purchase order receiving and a return receipt through ApiStart. For an order number,
 * shipAndStartReceipt builds two lines of 4 and 3, ships them in full from NODE1 and starts a
 * receipt at NODE2. The shipment and receipt numbers come from the order number plus -S and -R.
 * receive posts one receipt line per call, and lineStatuses returns each line's status quantities
 * as XML text for string checks. Each test uses its own order numbers, and the agent test writes
 * criteria rows before running the close receipt agent.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.agent.server.YCPRunAgent;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import java.sql.PreparedStatement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Purchase orders received in several calls, unreceived and closed, and a return received, on the shipped receipt pipelines, through the API start. */
class ReceiptsAndReturnsTest {

	@BeforeAll
	static void createTheItem() throws Exception {
		// Creates WIDGET-1, the item of every line here.
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
	}

	/** A purchase order of two lines (4 and 3) from VENDOR, shipped from NODE1 to NODE2, and a receipt started for it. */
	private static void shipAndStartReceipt(String sNo) throws Exception {
		// Formatted with the prime line number and the ordered quantity.
		String line = "<OrderLine PrimeLineNo=\"%d\" SubLineNo=\"1\" OrderedQty=\"%d\" ShipNode=\"NODE1\" ReceivingNode=\"NODE2\">"
				+ "<Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/></OrderLine>";
		ApiStart.run("createOrder", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0005\" OrderNo=\"" + sNo + "\" SellerOrganizationCode=\"VENDOR\" "
				+ "BuyerOrganizationCode=\"DEFAULT\" ReceivingNode=\"NODE2\"><PersonInfoBillTo FirstName=\"Bo\" LastName=\"Buyer\" AddressLine1=\"2 Pier Rd\" "
				+ "City=\"Newark\" State=\"NJ\" ZipCode=\"07102\" Country=\"US\"/><OrderLines>" + String.format(line, 1, 4) + String.format(line, 2, 3)
				+ "</OrderLines></Order>");
		// ScheduleAndRelease N leaves release to the separate next call.
		ApiStart.run("scheduleOrder", "<ScheduleOrder EnterpriseCode=\"DEFAULT\" DocumentType=\"0005\" OrderNo=\"" + sNo + "\" ScheduleAndRelease=\"N\"/>");
		ApiStart.run("releaseOrder", "<ReleaseOrder EnterpriseCode=\"DEFAULT\" DocumentType=\"0005\" OrderNo=\"" + sNo + "\"/>");
		// Each shipment line ships a line's full quantity, 4 or 3, from release 1.
		String shipLine = "<ShipmentLine OrderNo=\"" + sNo + "\" DocumentType=\"0005\" PrimeLineNo=\"%d\" SubLineNo=\"1\" ReleaseNo=\"1\" "
				+ "ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"%d\"/>";
		ApiStart.run("createShipment", "<Shipment" + shipment(sNo) + " BuyerOrganizationCode=\"DEFAULT\" DocumentType=\"0005\" ReceivingNode=\"NODE2\">"
				+ "<ShipmentLines>" + String.format(shipLine, 1, 4) + String.format(shipLine, 2, 3) + "</ShipmentLines></Shipment>");
		ApiStart.run("confirmShipment", "<Shipment" + shipment(sNo) + "/>");
		// The receipt is only started; tests call receive for each line.
		ApiStart.run("startReceipt", receipt(sNo) + "</Receipt>");
	}

	/**
	 * Starts with a space because callers append it right after the element name.
	 */
	private static String shipment(String sNo) {
		return " ShipmentNo=\"" + sNo + "-S\" ShipNode=\"NODE1\" SellerOrganizationCode=\"VENDOR\" EnterpriseCode=\"DEFAULT\"";
	}

	/**
	 * The Receipt tag is left open; callers close it with </Receipt> or add receipt lines first.
	 */
	private static String receipt(String sNo) {
		return "<Receipt DocumentType=\"0005\" ReceivingNode=\"NODE2\" ReceiptNo=\"" + sNo + "-R\"><Shipment" + shipment(sNo) + "/>";
	}

	/**
	 * Names the order line by OrderNo, PrimeLineNo and SubLineNo 1, so each call receives iQty of
	 * one line.
	 */
	private static YFCElement receive(String sNo, int iLine, int iQty) throws Exception {
		return ApiStart.run("receiveOrder", receipt(sNo) + "<ReceiptLines><ReceiptLine ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"" + iQty
				+ "\" OrderNo=\"" + sNo + "\" PrimeLineNo=\"" + iLine + "\" SubLineNo=\"1\"/></ReceiptLines></Receipt>");
	}

	/**
	 * Returns the OrderLines XML as text; tests search it for exact Status and StatusQty pairs
	 * such as StatusQty="3.0".
	 */
	private static String lineStatuses(String sDocumentType, String sNo) throws Exception {
		return ApiStart.run("getOrderDetails", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"" + sDocumentType + "\" OrderNo=\"" + sNo + "\"><Template>"
				+ "<Order><OrderLines><OrderLine PrimeLineNo=\"\"><OrderStatuses><OrderStatus Status=\"\" StatusQty=\"\"/></OrderStatuses></OrderLine>"
				+ "</OrderLines></Order></Template></Order>").getChildElement("OrderLines").getString();
	}

	@Test
	void aPurchaseOrderOfTwoLinesIsReceivedInTwoCallsThenClosed() throws Exception {
		shipAndStartReceipt("RR31A");
		receive("RR31A", 1, 4);
		// the open receipt still lists what is left to receive
		YFCElement lines = ApiStart.run("getLinesToReceive", "<GetLinesToReceive DocumentType=\"0005\" ReceivingNode=\"NODE2\" ReceiptNo=\"RR31A-R\"/>")
				.getChildElement("ReceivableLineList");
		assertNotNull(lines);
		assertEquals("2", lines.getFirstChildElement().getAttribute("PrimeLineNo"), lines.getString());
		assertEquals(3.0, lines.getFirstChildElement().getDoubleAttribute("AvailableToReceiveQuantity"));
		// more than was shipped is refused
		assertEquals("OMP10080", assertThrows(YFSException.class, () -> receive("RR31A", 1, 1)).getErrorCode());
		receive("RR31A", 2, 3);

		String receipt = "<Receipt DocumentType=\"0005\" ReceivingNode=\"NODE2\" ReceiptNo=\"RR31A-R\"";
		assertEquals("DOCK1", ApiStart.run("changeReceipt", receipt + " ReceivingDock=\"DOCK1\"/>").getAttribute("ReceivingDock"));
		ApiStart.run("closeReceipt", receipt + "/>");
		// After closing, the receipt reads 1500.
		assertEquals("1500", ApiStart.run("getReceiptList", receipt + "/>").getChildElement("Receipt").getAttribute("Status"));
		String statuses = lineStatuses("0005", "RR31A");
		// Splitting on the status text gives one more piece than matches, so 2 matches give 3
		// pieces and a count of 2; both lines must show 3950.
		assertEquals(2, statuses.split("Status=\"3950\"").length - 1, statuses);
	}

	@Test
	void aReceivedQuantityIsUnreceivedAndReceivedAgain() throws Exception {
		shipAndStartReceipt("RR31B");
		receive("RR31B", 2, 3);
		ApiStart.run("unreceiveOrder", "<Receipt DocumentType=\"0005\" ReceivingNode=\"NODE2\" ReceiptNo=\"RR31B-R\"><ReceiptLines>"
				+ "<ReceiptLine ReceiptLineNo=\"1\" UnreceiveQuantity=\"1\"/></ReceiptLines></Receipt>");
		String statuses = lineStatuses("0005", "RR31B");
		assertTrue(statuses.contains("Status=\"3780\" StatusQty=\"1.0\""), statuses);
		receive("RR31B", 2, 1);
		assertTrue(lineStatuses("0005", "RR31B").contains("Status=\"3900\" StatusQty=\"3.0\""));
	}

	@Test
	void aShortageIsRecordedWithAShippedReason() throws Exception {
		shipAndStartReceipt("RR31C");
		receive("RR31C", 1, 3);
		YFCElement order = ApiStart.run("getOrderDetails", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0005\" OrderNo=\"RR31C\"/>");
		// The %s is the reason code; the discrepancy names the order, its first line and the
		// shipment.
		String discrepancy = "<ReceivingDiscrepancies><ReceivingDiscrepancy OrderHeaderKey=\"" + order.getAttribute("OrderHeaderKey") + "\" OrderLineKey=\""
				+ order.getElementsByTagName("OrderLine").item(0).getAttribute("OrderLineKey") + "\"" + shipment("RR31C") + " DiscrType=\"SHORTAGE\" DiscrQuantity=\"1\"><ReceivingDiscrepancyDtlList>"
				+ "<ReceivingDiscrepancyDtl DiscrReasonCode=\"%s\" ReasonQuantity=\"1\"/></ReceivingDiscrepancyDtlList></ReceivingDiscrepancy></ReceivingDiscrepancies>";
		// Reason LOST is refused with OMP10071, while NOT_SHIPPED is accepted.
		assertEquals("OMP10071", assertThrows(YFSException.class,
				() -> ApiStart.run("recordReceivingDiscrepancy", String.format(discrepancy, "LOST"))).getErrorCode());
		YFCElement out = ApiStart.run("recordReceivingDiscrepancy", String.format(discrepancy, "NOT_SHIPPED"));
		assertEquals("SHORTAGE", out.getChildElement("ReceivingDiscrepancy").getAttribute("DiscrType"));
	}

	@Test
	void theCloseReceiptAgentGoesPastAPageWithoutAClosableReceipt() throws Exception {
		// RR31E is started but never received; RR31F receives both lines in full.
		shipAndStartReceipt("RR31E");
		shipAndStartReceipt("RR31F");
		receive("RR31F", 1, 4);
		receive("RR31F", 2, 3);
		YCPContext ctx = new YCPContext("tester", "ReceiptsAndReturnsTest");
		try {
			// MERGE keyed on criteria ID and parameter name updates existing rows, so running the
			// test again does not add duplicates.
			PreparedStatement ps = ctx.getConnectionForTable("YFS_AGENT_CRITERIA").prepareStatement(
					"MERGE INTO YFS_AGENT_CRITERIA (CRITERIA_ID, PARAMETER_NAME, PARAMETER_VALUE) KEY (CRITERIA_ID, PARAMETER_NAME) VALUES (?, ?, ?)");
			// Name and value pairs, read two at a time by the loop.
			String[] parameters = { "EnterpriseCode", "DEFAULT", "DocumentType", "0005", "Node", "NODE2", "NumRecordsToBuffer", "1" };
			for (int i = 0; i < parameters.length; i += 2) {
				ps.setString(1, "RR31_CLOSE_RECEIPT");
				ps.setString(2, parameters[i]);
				ps.setString(3, parameters[i + 1]);
				ps.execute();
			}
			ctx.commit();
		} finally {
			ctx.close();
		}
		// a page of one receipt: RR31E, started but not received, cannot be closed; RR31F, received, can
		YCPRunAgent.main(new String[] { "-criteriaId", "RR31_CLOSE_RECEIPT", "-className", "com.pelmevel.omp.agent.YFSCloseReceiptAgent" });
		// Only RR31F is checked for the closed status 1500.
		assertEquals("1500", ApiStart.run("getReceiptList", "<Receipt DocumentType=\"0005\" ReceivingNode=\"NODE2\" ReceiptNo=\"RR31F-R\"/>")
				.getChildElement("Receipt").getAttribute("Status"));
	}

	@Test
	void aReturnIsReceivedAndItsReceiptClosed() throws Exception {
		// Return order 0003 for 2 units, with no DerivedFrom on its line.
		ApiStart.run("createOrder", "<Order EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" BuyerOrganizationCode=\"DEFAULT\" DocumentType=\"0003\" "
				+ "OrderNo=\"RR31D\"><PersonInfoBillTo FirstName=\"Ann\" LastName=\"Lee\" AddressLine1=\"1 Main St\" City=\"Boston\" State=\"MA\" "
				+ "ZipCode=\"02110\" Country=\"US\"/><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"2\" ShipNode=\"NODE1\">"
				+ "<Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/></OrderLine></OrderLines></Order>");
		String receipt = "<Receipt DocumentType=\"0003\" ReceivingNode=\"NODE1\" ReceiptNo=\"RR31D-R\"";
		// The return receipt is started from the order, without a shipment number, and reads 1200.
		assertEquals("1200", ApiStart.run("startReceipt", receipt + "><Shipment OrderNo=\"RR31D\" EnterpriseCode=\"DEFAULT\" DocumentType=\"0003\"/>"
				+ "</Receipt>").getAttribute("Status"));
		ApiStart.run("receiveOrder", receipt + "><ReceiptLines><ReceiptLine ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"2\" OrderNo=\"RR31D\" "
				+ "PrimeLineNo=\"1\" SubLineNo=\"1\"/></ReceiptLines></Receipt>");
		// Receiving 2 shows them in 3900; closing the receipt moves the same 2 to 3950.
		assertTrue(lineStatuses("0003", "RR31D").contains("Status=\"3900\" StatusQty=\"2.0\""));
		ApiStart.run("closeReceipt", receipt + "/>");
		assertTrue(lineStatuses("0003", "RR31D").contains("Status=\"3950\" StatusQty=\"2.0\""));
	}
}
