/*
 * Tests the shipment checks that read exception rows in YFS_INBOX, and an order's exception list.
 * Rows are inserted through the sql helper, which writes, commits and closes a YCPContext before
 * the API runs. Shipments come from a helper that gives each one a single packed container named
 * after the shipment. The last test checks how common codes are keyed per document type.
 */
package com.pelmevel.ydm.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** Exceptions (YFS_INBOX) as the shipment checks and the order's exception list read them, and codes kept per document type, through the API start. */
class ShipmentExceptionsTest {

	/**
	 * Opens a context, runs one statement on the YFS_INBOX connection, and commits before closing,
	 * so the API call that follows can see the row.
	 */
	private static void sql(String statement) throws Exception {
		YCPContext ctx = new YCPContext("tester", "ShipmentExceptionsTest");
		try {
			ctx.getConnectionForTable("YFS_INBOX").createStatement().execute(statement);
			ctx.commit();
		} finally {
			ctx.close();
		}
	}

	/**
	 * Creates a shipment on NODE1 with one container numbered no + "-C" and already packed, and
	 * returns the new ShipmentKey.
	 */
	private static String shipment(String no) throws Exception {
		return ApiStart.run("createShipment", "<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" ShipmentNo=\""
				+ no + "\" ShipNode=\"NODE1\" SCAC=\"UPSN\" CarrierServiceCode=\"FREIGHT\"><ToAddress AddressLine1=\"1 Main St\" City=\"Boston\" State=\"MA\""
				+ " ZipCode=\"02110\" Country=\"US\"/><Containers><Container ContainerNo=\"" + no + "-C\" IsPackProcessComplete=\"Y\"/></Containers></Shipment>")
				.getAttribute("ShipmentKey");
	}

	@Test
	void aContainerIsManifestedUnlessItsShipmentHasAnActiveStopShipmentException() throws Exception {
		shipment("SET-S1");
		String stopped = shipment("SET-S2");
		// An active STOP_SHIPMENT exception is written only for SET-S2; SET-S1 has none.
		sql("INSERT INTO YFS_INBOX (INBOX_KEY, SHIPMENT_KEY, EXCEPTION_TYPE, ACTIVE_FLAG, LOCKID) VALUES ('SET-E1', '" + stopped + "', 'STOP_SHIPMENT', 'Y', 0)");
		ApiStart.run("openManifest", "<Manifest ShipNode=\"NODE1\" Scac=\"UPSN\" ManifestNo=\"SET-M1\" ManifestDate=\"2099-01-01T10:00:00\"/>");
		// The container is named by its number and the manifest by ManifestNo, so no keys are
		// passed.
		YFCElement container = ApiStart.run("addContainerToManifest", "<Container ContainerNo=\"SET-S1-C\" ManifestNo=\"SET-M1\"/>");
		assertEquals("Y", container.getAttribute("IsManifested"));
		// The container of SET-S2 is refused with YDM00213 because of that active exception.
		YFSException ex = assertThrows(YFSException.class,
				() -> ApiStart.run("addContainerToManifest", "<Container ContainerNo=\"SET-S2-C\" ManifestNo=\"SET-M1\"/>"));
		assertEquals("YDM00213", ex.getErrorCode());
	}

	@Test
	void aContainerIsNotAddedToTheManifestOfAnotherNode() throws Exception {
		shipment("SET-S5");
		// The manifest is on NODE2 while the shipment is on NODE1, and the container is added by
		// ManifestKey rather than by number.
		String manifest = ApiStart.run("openManifest", "<Manifest ShipNode=\"NODE2\" Scac=\"UPSN\" ManifestNo=\"SET-M2\" ManifestDate=\"2099-01-01T10:00:00\"/>")
				.getAttribute("ManifestKey");
		YFSException ex = assertThrows(YFSException.class,
				() -> ApiStart.run("addContainerToManifest", "<Container ContainerNo=\"SET-S5-C\" ManifestKey=\"" + manifest + "\"/>"));
		// The node mismatch is refused with YDM00097.
		assertEquals("YDM00097", ex.getErrorCode());
	}

	@Test
	void aShipmentIsConfirmedUnlessItHasAnActiveStopShipmentException() throws Exception {
		// The string ends at ShipmentNo=, so each call appends a quoted number and the closing
		// tag.
		String confirm = "<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" ShipNode=\"NODE1\" ShipmentNo=";
		shipment("SET-S3");
		// The shipment("SET-S4") call runs while the statement is built, so the shipment exists
		// before its exception row is written.
		sql("INSERT INTO YFS_INBOX (INBOX_KEY, SHIPMENT_KEY, EXCEPTION_TYPE, ACTIVE_FLAG, LOCKID) VALUES ('SET-E3', '" + shipment("SET-S4") + "', 'STOP_SHIPMENT', 'Y', 0)");
		// SET-S3 has no exception row and is confirmed at status 1400, while SET-S4 is refused
		// below with YDM00213.
		assertEquals("1400", ApiStart.run("confirmShipment", confirm + "\"SET-S3\"/>").getAttribute("Status"));
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("confirmShipment", confirm + "\"SET-S4\"/>"));
		assertEquals("YDM00213", ex.getErrorCode());
	}

	@Test
	void anOrdersExceptionIsListedWithItsOwnValues() throws Exception {
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
		String order = ApiStart.run("createOrder", Files.readString(Path.of("003_pelmevel/src/main/resources/examples/api/createOrder.xml"))
				.replace("ORD1", "SET-O1")).getAttribute("OrderHeaderKey");
		// The row has no exception type or active flag, only the order and values the list must
		// echo back: BILL_TO_ID, CREATEUSERID and LOCKID 7.
		sql("INSERT INTO YFS_INBOX (INBOX_KEY, ORDER_HEADER_KEY, BILL_TO_ID, CREATEUSERID, LOCKID) VALUES ('SET-E2', '" + order + "', 'SET-BILL', 'set-user', 7)");
		// The order is found by OrderNo, and the first Inbox child is read.
		YFCElement inbox = ApiStart.run("getExceptionListForOrder", "<Inbox><Order OrderNo=\"SET-O1\"/></Inbox>").getChildElement("Inbox");
		assertEquals("SET-E2", inbox.getAttribute("InboxKey"));
		assertEquals("SET-BILL", inbox.getAttribute("BillToID"));
		assertEquals("set-user", inbox.getAttribute("Createuserid"));
		assertEquals("7", inbox.getAttribute("Lockid"));
		// by its lines (two of SubLineNo 1), once
		YFCElement byLine = ApiStart.run("getExceptionListForOrder", "<Inbox><Order OrderNo=\"SET-O1\"><OrderLine SubLineNo=\"1\"/></Order></Inbox>");
		// The row must appear a single time even though two lines of the order match the filter.
		assertEquals(1, byLine.getElementsByTagName("Inbox").getLength(), byLine.getString());
	}

	@Test
	void aCodeIsKeptForEachDocumentType() throws Exception {
		String terms = "<PaymentTerms Action=\"Create\" OrganizationCode=\"DEFAULT\" CodeValue=\"SET-NET60\" DocumentType=";
		// The same CodeValue is saved under document types 0001 and 0005, and each is expected to
		// get its own CommonCodeKey.
		String sales = ApiStart.run("managePaymentTerms", terms + "\"0001\"/>").getAttribute("CommonCodeKey");
		assertNotEquals(sales, ApiStart.run("managePaymentTerms", terms + "\"0005\"/>").getAttribute("CommonCodeKey"));
		// a code of no document type sent again is changed, not added twice
		String code = "<CommonCode OrganizationCode=\"DEFAULT\" CodeType=\"SET_TYPE\" CodeValue=\"SET1\" CodeShortDescription=";
		String key = ApiStart.run("manageCommonCode", code + "\"one\"/>").getAttribute("CommonCodeKey");
		// Only the short description changes between the two calls, so the second call returns the
		// key of the first.
		assertEquals(key, ApiStart.run("manageCommonCode", code + "\"two\"/>").getAttribute("CommonCodeKey"));
		// so is a shipped one
		String priority = "<CommonCode OrganizationCode=\"DEFAULT\" CodeType=\"PRIORITY\" CodeValue=\"2\" CodeShortDescription=\"Medium\"/>";
		// The PRIORITY code 2 resolves to the existing key DEFAULT_PRIORITY_2.
		assertEquals("DEFAULT_PRIORITY_2", ApiStart.run("manageCommonCode", priority).getAttribute("CommonCodeKey"));
	}
}
