/*
 * Runs the order APIs end to end through ApiStart and checks the returned elements, or rows read
 * straight from the tables over a YCPContext connection. Most inputs are the example XML files
 * under EXAMPLES, rewritten with String.replace to a fresh order number. Only the first test keeps
 * the file's ORD1, so no two tests create the same order number in the shared database. Where a
 * test needs state that no API call sets, it writes the tables with execute on a context of its
 * own, then commits and closes it before the next API call.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.agent.server.YCPRunAgent;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The order APIs through the API start, on the example inputs the README names. */
class OrderApiTest {
	/**
	 * A relative path, so it is resolved against the directory the tests run from; every example
	 * file and runFileOnce call depends on it.
	 */
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/api/";

	/**
	 * The item is created once for the whole class, before any test creates an order from the
	 * example files.
	 */
	@BeforeAll
	static void createTheItem() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "createItem.xml");
	}

	/** The example order under another order number. */
	private static String order(String orderNo) throws Exception {
		// Only the exact text OrderNo="ORD1" is replaced: order("ORD2") turns it into
		// OrderNo="ORD2". If the file spelled the attribute another way, the result would still
		// carry ORD1.
		return Files.readString(Path.of(EXAMPLES + "createOrder.xml")).replace("OrderNo=\"ORD1\"", "OrderNo=\"" + orderNo + "\"");
	}

	/**
	 * The index is a zero-based position among the OrderLine elements under OrderLines, in
	 * document order: item(1) is the second line.
	 */
	private static YFCElement line(YFCElement order, int index) {
		return order.getChildElement("OrderLines").getElementsByTagName("OrderLine").item(index);
	}

	@Test
	void anOrderWithTwoLinesIsCreatedAndReadBack() throws Exception {
		// The example files all name ORD1, so the create, the details read and the list below all
		// address the same order.
		YFCElement created = ApiStart.runFile("createOrder", EXAMPLES + "createOrder.xml");
		assertEquals("Created", created.getAttribute("Status"));
		YFCElement read = ApiStart.runFile("getOrderDetails", EXAMPLES + "getOrderDetails.xml");
		// Matching header keys show that getOrderDetails read back the order just created. The
		// quantities come back as decimals, such as "2.0".
		assertEquals(created.getAttribute("OrderHeaderKey"), read.getAttribute("OrderHeaderKey"));
		assertEquals("2.0", line(read, 0).getAttribute("OrderedQty"));
		assertEquals("3.0", line(read, 1).getAttribute("OrderedQty"));
		YFCElement list = ApiStart.runFile("getOrderList", EXAMPLES + "getOrderList.xml");
		// The list's XML is passed as the failure message, so a miss shows what was listed.
		assertTrue(list.getString().contains("OrderNo=\"ORD1\""), list.getString());
	}

	@Test
	void aLineQuantityIsChanged() throws Exception {
		// The order is created as ORD2, so the change example is rewritten to the same number
		// before it is sent.
		ApiStart.run("createOrder", order("ORD2"));
		YFCElement changed = ApiStart.run("changeOrder", Files.readString(Path.of(EXAMPLES + "changeOrder.xml"))
				.replace("OrderNo=\"ORD1\"", "OrderNo=\"ORD2\""));
		// The change example takes the first line from 2 to 5. The second line keeps its created
		// 3.
		assertEquals("5.0", line(changed, 0).getAttribute("OrderedQty"));
		assertEquals("3.0", line(changed, 1).getAttribute("OrderedQty"));
		// changeOrder does not create: an Action of CREATE is refused
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("changeOrder",
				"<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD2\" Action=\"CREATE\"/>"));
		// The error code is compared as a whole string; the thrown exception's message is not
		// checked.
		assertEquals("YFS10423", ex.getErrorCode());
	}

	@Test
	void theAuditsOfAModificationTypeAreListedForTheOrderAskedFor() throws Exception {
		// Only the first order's key is kept, because it alone is used in the audit filter.
		String key = ApiStart.run("createOrder", order("ORD-AUDIT1")).getAttribute("OrderHeaderKey");
		ApiStart.run("createOrder", order("ORD-AUDIT2"));
		// Both orders get the same change, so both have audits of the same modification type. A
		// filter that ignored OrderHeaderKey would therefore list at least two.
		for (String orderNo : new String[] { "ORD-AUDIT1", "ORD-AUDIT2" }) {
			ApiStart.run("changeOrder", Files.readString(Path.of(EXAMPLES + "changeOrder.xml")).replace("OrderNo=\"ORD1\"", "OrderNo=\"" + orderNo + "\""));
		}
		YFCElement list = ApiStart.run("getOrderAuditList", "<OrderAudit OrderHeaderKey=\"" + key + "\" ModificationType=\"ADD_QUANTITY\"/>");
		// Exactly one audit must come back: the ADD_QUANTITY audit of ORD-AUDIT1.
		assertEquals(1, list.getElementsByTagName("OrderAudit").getLength(), list.getString());
		assertEquals(key, list.getChildElement("OrderAudit").getAttribute("OrderHeaderKey"));
	}

	@Test
	void anOrderIsScheduledAndReleased() throws Exception {
		ApiStart.run("createOrder", order("ORD7"));
		// A bare details input, reused for both reads below.
		String details = "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD7\"/>";
		// replace swaps every ORD1 in the file, not only the OrderNo attribute.
		ApiStart.run("scheduleOrder", Files.readString(Path.of(EXAMPLES + "scheduleOrder.xml")).replace("ORD1", "ORD7"));
		YFCElement scheduled = ApiStart.run("getOrderDetails", details);
		// After scheduling, each of the two lines is checked on its own status. After release,
		// only the header status is checked.
		assertEquals("Scheduled", line(scheduled, 0).getAttribute("Status"));
		assertEquals("Scheduled", line(scheduled, 1).getAttribute("Status"));
		ApiStart.run("releaseOrder", Files.readString(Path.of(EXAMPLES + "releaseOrder.xml")).replace("ORD1", "ORD7"));
		YFCElement released = ApiStart.run("getOrderDetails", details);
		assertEquals("Released", released.getAttribute("Status"));
	}

	@Test
	void aReleaseOnHoldIsListedByStatus8000() throws Exception {
		// The order is scheduled and released first so that YFS_ORDER_RELEASE has rows for this
		// key to flag.
		String key = ApiStart.run("createOrder", order("ORD10")).getAttribute("OrderHeaderKey");
		ApiStart.run("scheduleOrder", Files.readString(Path.of(EXAMPLES + "scheduleOrder.xml")).replace("ORD1", "ORD10"));
		ApiStart.run("releaseOrder", Files.readString(Path.of(EXAMPLES + "releaseOrder.xml")).replace("ORD1", "ORD10"));
		YCPContext ctx = new YCPContext("tester", "OrderApiTest");
		try {
			// HOLD_FLAG is set on every release row of the order. It is committed, and the context
			// is closed in finally even if the update throws.
			execute(ctx, "YFS_ORDER_RELEASE", "UPDATE YFS_ORDER_RELEASE SET HOLD_FLAG = 'Y' WHERE ORDER_HEADER_KEY = ?", key);
			ctx.commit();
		} finally {
			ctx.close();
		}
		// Status 8000 alone: the hold condition is the only release criterion
		YFCElement held = ApiStart.run("getOrderReleaseList", "<OrderRelease Status=\"8000\"/>");
		// The check is a substring match on the whole list, so other releases at status 8000 may
		// also be listed without failing it.
		assertTrue(held.getString().contains("OrderHeaderKey=\"" + key + "\""), held.getString());
	}

	@Test
	void onlyTheLineWithAPendingApprovalIsListedAsHavingOne() throws Exception {
		// ORD12 is created the same way but gets no approval rows, and serves as the order whose
		// list must stay empty.
		String key = ApiStart.run("createOrder", order("ORD11")).getAttribute("OrderHeaderKey");
		ApiStart.run("createOrder", order("ORD12"));
		YCPContext ctx = new YCPContext("tester", "OrderApiTest");
		try {
			// The approval row copies the order's own APPROVAL_CYCLE from the header and takes
			// status 1150. Its key is the fixed literal 'OAT-ORD11', which the detail row below
			// refers to.
			execute(ctx, "YFS_ORDER_APPROVAL", "INSERT INTO YFS_ORDER_APPROVAL (ORDER_APPROVAL_KEY, ORDER_HEADER_KEY, APPROVAL_CYCLE, STATUS)"
					+ " SELECT 'OAT-ORD11', ORDER_HEADER_KEY, APPROVAL_CYCLE, 1150 FROM YFS_ORDER_HEADER WHERE ORDER_HEADER_KEY = ?", key);
			// One detail row is written, for PRIME_LINE_NO 1 only, so the order's second line has
			// no pending approval.
			execute(ctx, "YFS_ORDER_APPROVAL_DTL", "INSERT INTO YFS_ORDER_APPROVAL_DTL (ORDER_APPROVAL_DTL_KEY, ORDER_LINE_KEY, ORDER_APPROVAL_KEY,"
					+ " ORDER_HEADER_KEY) SELECT 'OAT-ORD11-1', ORDER_LINE_KEY, 'OAT-ORD11', ORDER_HEADER_KEY FROM YFS_ORDER_LINE"
					+ " WHERE ORDER_HEADER_KEY = ? AND PRIME_LINE_NO = 1", key);
			ctx.commit();
		} finally {
			ctx.close();
		}
		// %s takes the order number. HasPendingApprovals="Y" asks only for lines with a pending
		// approval.
		String list = "<OrderLine HasPendingApprovals=\"Y\"><Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"%s\"/></OrderLine>";
		YFCElement pending = ApiStart.run("getOrderLineList", String.format(list, "ORD11"));
		assertEquals(1, pending.getElementsByTagName("OrderLine").getLength(), pending.getString());
		assertEquals("1", pending.getElementsByTagName("OrderLine").item(0).getAttribute("PrimeLineNo"));
		YFCElement none = ApiStart.run("getOrderLineList", String.format(list, "ORD12"));
		assertEquals(0, none.getElementsByTagName("OrderLine").getLength(), none.getString());
	}

	@Test
	void aHoldTypeNamingItsTransactionByIdPreventsSchedulingUntilResolved() throws Exception {
		// The hold type is defined at ORDER level and names the SCHEDULE transaction with purpose
		// PREVENT, so an order holding it may not be scheduled.
		ApiStart.run("manageHoldType", "<HoldType OrganizationCode=\"DEFAULT\" DocumentType=\"0001\" HoldType=\"OAT_HOLD\" HoldLevel=\"ORDER\""
				+ " BaseProcessTypeKey=\"ORDER_FULFILLMENT\"><HoldTypeTranList><HoldTypeTran TransactionId=\"SCHEDULE\" Purpose=\"PREVENT\"/>"
				+ "</HoldTypeTranList></HoldType>");
		// The hold is inserted right after the Order start tag. This relies on that tag ending
		// just after OrderNo="ORD8"; if it did not, the order would be created without the hold
		// and the assertThrows below would fail.
		ApiStart.run("createOrder", order("ORD8").replace("OrderNo=\"ORD8\">", "OrderNo=\"ORD8\"><OrderHoldTypes><OrderHoldType HoldType=\"OAT_HOLD\"/></OrderHoldTypes>"));
		// The same schedule input is used for the refused call and for the retry.
		String schedule = Files.readString(Path.of(EXAMPLES + "scheduleOrder.xml")).replace("ORD1", "ORD8");
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("scheduleOrder", schedule));
		assertEquals("OMP11037", ex.getErrorCode());
		// Setting the order's OAT_HOLD to status 1300 is what lets the same scheduleOrder call
		// pass below.
		ApiStart.run("changeOrder", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD8\"><OrderHoldTypes>"
				+ "<OrderHoldType HoldType=\"OAT_HOLD\" Status=\"1300\"/></OrderHoldTypes></Order>");
		ApiStart.run("scheduleOrder", schedule);
		YFCElement scheduled = ApiStart.run("getOrderDetails", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD8\"/>");
		assertEquals("Scheduled", line(scheduled, 0).getAttribute("Status"));
	}

	@Test
	void anOrderWithACancelledLineIsCopiedWithoutIt() throws Exception {
		ApiStart.run("createOrder", order("ORD9"));
		ApiStart.run("changeOrder", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD9\"><OrderLines>"
				+ "<OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"0\"/></OrderLines></Order>");
		YFCElement copy = ApiStart.run("copyOrder", Files.readString(Path.of(EXAMPLES + "copyOrder.xml")).replace("ORD1", "ORD9"));
		assertEquals(1, copy.getChildElement("OrderLines").getElementsByTagName("OrderLine").getLength());
		assertEquals("2", line(copy, 0).getAttribute("PrimeLineNo"));
	}

	@Test
	void aHeaderShipToIdChangeReachesTheLinesThatHadTheOldOne() throws Exception {
		// The replace adds ShipToID="C1" to the header, relying on the Order start tag ending just
		// after the order number. The lines are created under that header value.
		ApiStart.run("createOrder", order("ORD13").replace("OrderNo=\"ORD13\">", "OrderNo=\"ORD13\" ShipToID=\"C1\">"));
		ApiStart.run("changeOrder", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD13\" ShipToID=\"C2\"/>");
		YFCElement lines = ApiStart.run("getOrderLineList", "<OrderLine><Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD13\"/></OrderLine>");
		// The header change alone must reach the line, which then reads C2 instead of the C1 it
		// started with.
		assertEquals("C2", lines.getElementsByTagName("OrderLine").item(0).getAttribute("ShipToID"), lines.getString());
	}

	@Test
	void anInvoiceLineOfNoQuantityLeavesNoTaxOfNoInvoice() throws Exception {
		// The key of the order's first line is taken from the create result, for the invoice
		// detail below.
		String lineKey = line(ApiStart.run("createOrder", order("ORD14")), 0).getAttribute("OrderLineKey");
		// Counts INV tax rows that belong to no invoice, before and after the call; the
		// zero-quantity credit memo line with a SALES tax of 3 must not add to that count.
		int before = invoiceTaxesOfNoInvoice();
		ApiStart.run("recordInvoiceCreation", "<OrderInvoice EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD14\" InvoiceType=\"CREDIT_MEMO\">"
				+ "<LineDetails><LineDetail OrderLineKey=\"" + lineKey + "\" Quantity=\"0\"><LineTaxList><LineTax TaxName=\"SALES\" Tax=\"3\"/></LineTaxList>"
				+ "</LineDetail></LineDetails></OrderInvoice>");
		assertEquals(before, invoiceTaxesOfNoInvoice());
	}

	/**
	 * Returns the number of YFS_TAX_BREAKUP rows of record type INV whose HEADER_KEY is not an
	 * invoice key in YFS_ORDER_INVOICE.
	 */
	private static int invoiceTaxesOfNoInvoice() throws Exception {
		YCPContext ctx = new YCPContext("tester", "OrderApiTest");
		try {
			PreparedStatement ps = ctx.getConnectionForTable("YFS_TAX_BREAKUP").prepareStatement("SELECT COUNT(*) FROM YFS_TAX_BREAKUP"
					+ " WHERE RECORD_TYPE = ? AND HEADER_KEY NOT IN (SELECT ORDER_INVOICE_KEY FROM YFS_ORDER_INVOICE)");
			ps.setString(1, "INV");
			ResultSet rs = ps.executeQuery();
			// COUNT(*) without GROUP BY yields exactly one row, so the result is read without
			// testing next().
			rs.next();
			return rs.getInt(1);
		} finally {
			ctx.close();
		}
	}

	@Test
	void anOrderWithoutABillToAddressIsRefused() throws Exception {
		// Removes every self-closing PersonInfoBillTo element. [^>]* stops at the first '>', so
		// the match cannot run past that element.
		String noBillTo = order("ORD3").replaceAll("<PersonInfoBillTo[^>]*/>", "");
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("createOrder", noBillTo));
		assertEquals("YFS10210", ex.getErrorCode());
	}

	/**
	 * Binds each value as a string to placeholders 1 to n in the order given, so the values must
	 * match the statement's question marks in count and order. It does not commit; every caller
	 * commits on its own context.
	 */
	static void execute(YCPContext ctx, String table, String sql, String... values) throws Exception {
		PreparedStatement ps = ctx.getConnectionForTable(table).prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			ps.setString(i + 1, values[i]);
		ps.execute();
	}

	@Test
	void aPromisedAppointmentEndingBeforeTheEarliestCompletionIsASequencingConflict() throws Exception {
		// Every OrderedQty="2" gains the appointment attributes, which here is only the first
		// example line. The promised window lasts one day and ends days before the earliest
		// completion date written below.
		YFCElement created = ApiStart.run("createOrder", order("ORD-APPT").replace("OrderedQty=\"2\"",
				"OrderedQty=\"2\" PromisedApptStartDate=\"2026-01-05T00:00:00\" PromisedApptEndDate=\"2026-01-06T00:00:00\""));
		YCPContext ctx = new YCPContext("tester", "OrderApiTest");
		try {
			// The completion window is written straight to the line row because the create input
			// does not carry it; it is committed before the read.
			execute(ctx, "YFS_ORDER_LINE", "UPDATE YFS_ORDER_LINE SET CANNOT_COMPLETE_BEFORE_DATE = ?, CANNOT_COMPLETE_AFTER_DATE = ?"
					+ " WHERE ORDER_LINE_KEY = ?", "2026-01-10 00:00:00", "2026-01-20 00:00:00", line(created, 0).getAttribute("OrderLineKey"));
			ctx.commit();
		} finally {
			ctx.close();
		}
		// The template names ApptWarning on the lines, so the details come back with that
		// attribute.
		YFCElement read = ApiStart.run("getOrderDetails", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD-APPT\"><Template>"
				+ "<Order><OrderLines><OrderLine ApptWarning=\"\"/></OrderLines></Order></Template></Order>");
		assertEquals("SEQUENCING_CONFLICT", line(read, 0).getAttribute("ApptWarning"));
	}

	/**
	 * The CASE writes fixedDays into the DELIVERY_LEAD_TIME row and distancePerDay into the
	 * DEFAULT_DISTANCE_PER_DAY row. Only DEFAULT's rows of those two fields are touched, and the
	 * binds go in that order.
	 */
	private static void leadTimeRules(String fixedDays, String distancePerDay) throws Exception {
		YCPContext ctx = new YCPContext("tester", "OrderApiTest");
		try {
			execute(ctx, "YFS_RULES", "UPDATE YFS_RULES SET RULE_SET_VALUE = CASE RULE_SET_FIELD_NAME WHEN 'DELIVERY_LEAD_TIME' THEN ? ELSE ? END"
					+ " WHERE ORGANIZATION_CODE = 'DEFAULT' AND RULE_SET_FIELD_NAME IN ('DELIVERY_LEAD_TIME', 'DEFAULT_DISTANCE_PER_DAY')",
					fixedDays, distancePerDay);
			ctx.commit();
		} finally {
			ctx.close();
		}
	}

	@Test
	void anOrderIsCreatedWhileTheLeadTimeRulesAreBlank() throws Exception {
		// Both rules are blanked before the create. The finally sets them to 0 and 500 whether or
		// not the create succeeds, so later tests do not run on blank rules.
		leadTimeRules("", "");
		try {
			assertEquals("Created", ApiStart.run("createOrder", order("ORD-BLANK-RULES")).getAttribute("Status"));
		} finally {
			leadTimeRules("0", "500");
		}
	}

	/**
	 * Returns the ORDER_COMPLETE flag of the header, or null when no header row has that key; the
	 * purge test reads null as purged.
	 */
	private static String orderComplete(String orderHeaderKey) throws Exception {
		YCPContext ctx = new YCPContext("tester", "OrderApiTest");
		try {
			ResultSet rs = ctx.getConnectionForTable("YFS_ORDER_HEADER").createStatement()
					.executeQuery("SELECT ORDER_COMPLETE FROM YFS_ORDER_HEADER WHERE ORDER_HEADER_KEY = '" + orderHeaderKey + "'");
			return rs.next() ? rs.getString(1) : null;
		} finally {
			ctx.close();
		}
	}

	/** Creates the example order under another number and cancels it; returns its key. */
	private static String cancelledOrder(String orderNo) throws Exception {
		// The returned key lets callers read the header row after the agents have run.
		String key = ApiStart.run("createOrder", order(orderNo)).getAttribute("OrderHeaderKey");
		YFCElement cancelled = ApiStart.run("changeOrder", Files.readString(Path.of(EXAMPLES + "cancelOrder.xml"))
				.replace("OrderNo=\"ORD1\"", "OrderNo=\"" + orderNo + "\""));
		// The cancel is checked here, so every test that calls this helper starts from a cancelled
		// order.
		assertEquals("Cancelled", cancelled.getAttribute("Status"));
		return key;
	}

	@Test
	void aCancelledOrderIsClosedByTheCloseOrderAgent() throws Exception {
		String key = cancelledOrder("ORD4");
		// N before the agent runs and Y after it, which shows that this agent run closed the
		// order.
		assertEquals("N", orderComplete(key));
		// the close task is due from the next second on
		Thread.sleep(1100);
		// YCPRunAgent.main runs the close agent in this JVM for criteria CLOSE_ORDER and returns
		// before the check below.
		YCPRunAgent.main(new String[] { "-criteriaId", "CLOSE_ORDER", "-className", "com.pelmevel.omp.agent.YFSCloseOrderAgent" });
		assertEquals("Y", orderComplete(key));
	}

	@Test
	void theOrderPurgeAgentPurgesACancelledOrderPastItsLeadDays() throws Exception {
		// Two cancelled orders: one is aged below, the other stays as it is, so the purge must
		// tell them apart by age.
		String old = cancelledOrder("ORD5");
		String recent = cancelledOrder("ORD6");
		YCPContext ctx = new YCPContext("tester", "OrderApiTest");
		try {
			// MODIFYTS is moved back 60 days on both the header and the release-status rows of the
			// old order only. A value of '" + old + "' is concatenated into the SQL.
			for (String table : new String[] { "YFS_ORDER_HEADER", "YFS_ORDER_RELEASE_STATUS" })
				ctx.getConnectionForTable(table).createStatement().execute("UPDATE " + table
						+ " SET MODIFYTS = DATEADD('DAY', -60, MODIFYTS) WHERE ORDER_HEADER_KEY = '" + old + "'");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// the purge tasks are due from the next second on
		Thread.sleep(1100);
		YCPRunAgent.main(new String[] { "-criteriaId", "ORDER_PURGE", "-className", "com.pelmevel.omp.agent.yfspurge.YFSOrderPurgeAgent" });
		// After the purge, the old order's header row is gone (null) and the recent one's is still
		// there (not null).
		assertNull(orderComplete(old));
		assertNotNull(orderComplete(recent));
	}

	@Test
	void aQuantityThatIsAFractionOfACaseIsShownInEachWhenCasesTakeNoFractions() throws Exception {
		// The item's base unit is EACH. The CASE unit is added below with direct inserts.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"QUC-W\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\">"
				+ "<PrimaryInformation Description=\"W\" ShortDescription=\"W\" IsSoldSeparately=\"Y\" Status=\"3000\"/></Item></ItemList>");
		YCPContext ctx = new YCPContext("tester", "OrderApiTest");
		try {
			// a case of 12, and cases take no fractions
			ctx.getConnectionForTable("YFS_ITEM_UOM").createStatement().execute("INSERT INTO YFS_ITEM_UOM SELECT 'QUC-CASE', ITEM_KEY, 'CASE', 12,"
					+ " 0, 0, 0, 0, 0, 0, ' ', ' ', ' ', ' ', 'Y', 'N', 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 'tester', 'tester', 'tester', 'tester'"
					+ " FROM YFS_ITEM WHERE ITEM_ID = 'QUC-W'");
			ctx.getConnectionForTable("YFS_ITEM_UOM_MASTER").createStatement().execute("INSERT INTO YFS_ITEM_UOM_MASTER VALUES ('QUC-CASE', 'N', 0,"
					+ " 'CASE', 'Case', 'QUANTITY', 'PROD', 'DEFAULT', 'N', ' ', 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, 'tester', 'tester', 'tester', 'tester')");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// (?s) lets .* run across line breaks, and greedy matching runs from the first
		// <OrderLines> to the last </OrderLines>. All example lines are thus replaced by one line
		// of 30 EACH, entered in CASE.
		ApiStart.run("createOrder", order("QUC-1").replaceFirst("(?s)<OrderLines>.*</OrderLines>", "<OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\""
				+ " OrderedQty=\"30\" ShipNode=\"NODE1\"><Item ItemID=\"QUC-W\" UnitOfMeasure=\"EACH\"/><OrderLineTranQuantity TransactionalUOM=\"CASE\"/>"
				+ "</OrderLine></OrderLines>"));
		// The template asks only for OrderedQty on the tran quantity, which also comes back with
		// TransactionalUOM.
		YFCElement tranQty = line(ApiStart.run("getOrderDetails", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"QUC-1\"><Template><Order>"
				+ "<OrderLines><OrderLine><OrderLineTranQuantity OrderedQty=\"\"/></OrderLine></OrderLines></Order></Template></Order>"), 0)
				.getChildElement("OrderLineTranQuantity");
		// 30 each are 2.5 cases
		assertEquals("EACH", tranQty.getAttribute("TransactionalUOM"));
		assertEquals("30", tranQty.getAttribute("OrderedQty"));
	}

	@Test
	void aBundleParentKeepsTheQuantityItsComponentLeavesOnTheEarlierDate() throws Exception {
		// KitCode BUNDLE makes this item a bundle parent for the order line that refers to it
		// below.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"SYNC-KIT\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\">"
				+ "<PrimaryInformation Description=\"K\" ShortDescription=\"K\" IsSoldSeparately=\"Y\" Status=\"3000\" KitCode=\"BUNDLE\"/></Item></ItemList>");
		String sOrder = "EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"SYNC-1\"";
		// a bundle of four, each of one widget
		ApiStart.run("createOrder", order("SYNC-1").replaceFirst("(?s)<OrderLines>.*</OrderLines>", "<OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\""
				+ " OrderedQty=\"4\" ShipNode=\"NODE1\"><Item ItemID=\"SYNC-KIT\" UnitOfMeasure=\"EACH\"/></OrderLine><OrderLine PrimeLineNo=\"2\" SubLineNo=\"1\""
				+ " OrderedQty=\"4\" KitQty=\"1\" ShipNode=\"NODE1\"><Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/><BundleParentLine PrimeLineNo=\"1\""
				+ " SubLineNo=\"1\"/></OrderLine></OrderLines>"));
		// Scheduled without release, so schedules exist to be moved by changeOrderSchedule.
		ApiStart.run("scheduleOrder", "<ScheduleOrder " + sOrder + " ScheduleAndRelease=\"N\"/>");
		// %s takes extra attributes for FromSchedule, such as a schedule key, and %d takes the
		// quantity moved.
		String sMove = "<Order " + sOrder + "><FromSchedules><FromSchedule PrimeLineNo=\"2\" SubLineNo=\"1\" FromStatus=\"1500\"%s><ToSchedules><ToSchedule"
				+ " ToExpectedShipDate=\"2030-01-20T00:00:00\" ToExpectedDeliveryDate=\"2030-01-22T00:00:00\" Quantity=\"%d\"/></ToSchedules></FromSchedule></FromSchedules></Order>";
		// The template asks for each schedule's key, ship date and quantity.
		String sRead = "<Order " + sOrder + "><Template><Order><OrderLines><OrderLine><Schedules><Schedule OrderLineScheduleKey=\"\" ExpectedShipmentDate=\"\""
				+ " Quantity=\"\"/></Schedules></OrderLine></OrderLines></Order></Template></Order>";
		// two of the widgets move to a later date, then one more of the two left on the first date
		ApiStart.run("changeOrderSchedule", String.format(sMove, "", 2));
		// Looks for the component's schedule still on the first date. If more than one matched,
		// the last one would win.
		String sKey = null;
		for (YFCElement e : line(ApiStart.run("getOrderDetails", sRead), 1).getChildElement("Schedules").getChildren()) {
			if (!e.getAttribute("ExpectedShipmentDate").startsWith("2030")) {
				sKey = e.getAttribute("OrderLineScheduleKey");
			}
		}
		// Naming the schedule key moves the one left from the first date, not from the schedule
		// already on the later date.
		ApiStart.run("changeOrderSchedule", String.format(sMove, " OrderLineScheduleKey=\"" + sKey + "\"", 1));
		// the bundle follows: three on the later date, one still on the first
		String sQuantities = "";
		for (YFCElement e : line(ApiStart.run("getOrderDetails", sRead), 0).getChildElement("Schedules").getChildren()) {
			sQuantities += (e.getAttribute("ExpectedShipmentDate").startsWith("2030") ? "later " : "first ") + e.getAttribute("Quantity") + ";";
		}
		assertTrue(sQuantities.contains("later 3;") && sQuantities.contains("first 1;"), sQuantities);
	}
}
