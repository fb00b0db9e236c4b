/*
 * Runs API calls through ApiStart and checks the documents they return, so later calls see the
 * records that earlier calls created. The example item is created once before any test. Orders are
 * built from the example order file under a new order number, and the lookups by order number,
 * vendor ID, customer ID or line numbers must then find exactly the records these tests made. One
 * test never calls an API: it compares an in-memory vendor record with parsed elements.
 */
package com.pelmevel.yfc.dblayer;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.shared.dbi.YFS_Vendor;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfs.japi.YFSException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs that rest on the data layer's lookups, through the API start: where clauses that start with WHERE
 * by default, records named by an alternate key, a removed child that is not there, an order line
 * named by its line numbers.
 */
class DataLayerLookupTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/api/";

	/**
	 * JUnit runs this static method once, before any test of the class; the orders the tests
	 * create are built from the same examples folder.
	 */
	@BeforeAll
	static void createTheItem() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "createItem.xml");
	}

	/** The example order of two lines under another order number. */
	private static String order(String orderNo) throws Exception {
		// Swaps only the exact text OrderNo="ORD1"; order("DLS-O1") turns it into
		// OrderNo="DLS-O1". If the file does not hold that text, replace changes nothing and every
		// call sends the same order number.
		return Files.readString(Path.of(EXAMPLES + "createOrder.xml")).replace("OrderNo=\"ORD1\"", "OrderNo=\"" + orderNo + "\"");
	}

	private static YFCElement line(YFCElement order, int index) {
		// The index counts OrderLine elements in the order getElementsByTagName returns them under
		// OrderLines, so index 0 is expected to be the line with PrimeLineNo 1.
		return order.getChildElement("OrderLines").getElementsByTagName("OrderLine").item(index);
	}

	@Test
	void manageLoadCreatesALoad() throws Exception {
		// the buyer lookup appends a WHERE-by-default builder after "FROM YFS_SHIPMENT"
		YFCElement loads = ApiStart.run("manageLoad", "<Loads><Load Action=\"Create\" LoadNo=\"DLS-L1\" EnterpriseCode=\"DEFAULT\""
				+ " OwnerOrganizationCode=\"DEFAULT\" OriginShipNode=\"NODE1\"/></Loads>");
		YFCElement load = loads.getChildElement("Load");
		assertEquals("DLS-L1", load.getAttribute("LoadNo"));
		// A non-empty LoadKey shows that the create gave the new load a key, not only that it
		// echoed the LoadNo.
		assertFalse(load.getAttribute("LoadKey").isEmpty());
		assertEquals("1100", load.getAttribute("Status"));
	}

	@Test
	void getOrderLineListWithAnOrderChildListsItsLines() throws Exception {
		// Two orders with identical lines are created, so the lookup must restrict to DLS-O1: a
		// missing join would give four lines instead of two.
		ApiStart.run("createOrder", order("DLS-O1"));
		ApiStart.run("createOrder", order("DLS-O2"));
		// the Order child joins YFS_ORDER_HEADER: ", YFS_ORDER_HEADER YFS_ORDER_HEADER WHERE ..."
		YFCElement list = ApiStart.run("getOrderLineList", "<OrderLine><Order OrderNo=\"DLS-O1\" EnterpriseCode=\"DEFAULT\""
				+ " DocumentType=\"0001\"/><Template><OrderLineList><OrderLine PrimeLineNo=\"\" OrderedQty=\"\"/></OrderLineList>"
				+ "</Template></OrderLine>");
		YFCNodeList lines = list.getElementsByTagName("OrderLine");
		// The message prints the whole returned list when the count is wrong.
		assertEquals(2, lines.getLength(), list.getString());
		// Also checks that the lines come back in this order: 2.0 first, then 3.0.
		assertEquals("2.0", ((YFCElement) lines.item(0)).getAttribute("OrderedQty"));
		assertEquals("3.0", ((YFCElement) lines.item(1)).getAttribute("OrderedQty"));
	}

	@Test
	void getVendorDetailsReadsAVendorByItsVendorID() throws Exception {
		String key = ApiStart.run("createVendor", "<Vendor OrganizationCode=\"DEFAULT\" VendorID=\"DLS-V1\""
				+ " SellerOrganizationCode=\"DEFAULT\"/>").getAttribute("VendorKey");
		// Only OrganizationCode and VendorID are sent, with no key, so the read has to find the
		// vendor by that pair.
		YFCElement vendor = ApiStart.run("getVendorDetails", "<Vendor OrganizationCode=\"DEFAULT\" VendorID=\"DLS-V1\"/>");
		assertEquals(key, vendor.getAttribute("VendorKey"));
		// the same alternate key names an existing vendor: a second one is refused
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("createVendor",
				"<Vendor OrganizationCode=\"DEFAULT\" VendorID=\"DLS-V1\" SellerOrganizationCode=\"DEFAULT\"/>"));
		assertEquals("YFC0001", ex.getErrorCode());
	}

	@Test
	void aRecordEqualsTheElementNamingItByItsKeyOrAlternateKey() throws Exception {
		// The record is built in memory and never inserted; equals compares its fields with the
		// attributes of the element.
		YFS_Vendor vendor = YFS_Vendor.newInstance();
		vendor.setVendor_Key("DLS-VK");
		vendor.setOrganization_Code("DEFAULT");
		vendor.setVendor_ID("DLS-V9");
		assertTrue(vendor.equals(YFCDocument.parse("<Vendor VendorKey=\"DLS-VK\"/>").getDocumentElement()));
		// Both parts of the alternate key match, so the element names this vendor even though it
		// carries no VendorKey.
		assertTrue(vendor.equals(YFCDocument.parse("<Vendor OrganizationCode=\"DEFAULT\" VendorID=\"DLS-V9\"/>").getDocumentElement()));
		assertFalse(vendor.equals(YFCDocument.parse("<Vendor OrganizationCode=\"DEFAULT\" VendorID=\"DLS-V8\"/>").getDocumentElement()));
		// VendorID alone, without OrganizationCode, is not enough to name the record.
		assertFalse(vendor.equals(YFCDocument.parse("<Vendor VendorID=\"DLS-V9\"/>").getDocumentElement()));
	}

	@Test
	void modifyCustomerFindsTheCustomerByCustomerIDAndOrganizationCode() throws Exception {
		ApiStart.run("manageCustomer", "<Customer CustomerID=\"DLS-C1\" OrganizationCode=\"DEFAULT\" CustomerType=\"01\""
				+ " Status=\"10\"><BuyerOrganization OrganizationCode=\"DLS-C1\"/></Customer>");
		// The modify input carries no key, so it must find the customer created above by
		// CustomerID and OrganizationCode; the returned Status 20 replaces the 10 it was created
		// with.
		YFCElement modified = ApiStart.run("modifyCustomer", "<Customer CustomerID=\"DLS-C1\" OrganizationCode=\"DEFAULT\" Status=\"20\"/>");
		assertEquals("20", modified.getAttribute("Status"));
	}

	@Test
	void manageRoutingGuideCreatesAGuide() throws Exception {
		// without a template the guide's RoutingGuideAttrs child, absent, is removed
		YFCElement guide = ApiStart.run("manageRoutingGuide", "<RoutingGuide Action=\"Create\" OrganizationCode=\"DEFAULT\""
				+ " RoutingGuideNo=\"DLS-RG1\" Type=\"OUTBOUND\"/>");
		assertEquals("DLS-RG1", guide.getAttribute("RoutingGuideNo"));
		// A non-empty key shows the guide was stored, not only echoed.
		assertFalse(guide.getAttribute("RoutingGuideKey").isEmpty());
	}

	@Test
	void changeOrderStatusMovesALineNamedByItsLineNumbers() throws Exception {
		ApiStart.run("createOrder", order("DLS-O3"));
		// Only the line with PrimeLineNo 1 and SubLineNo 1 is named, so only that line moves;
		// ChangeForAllAvailableQty="Y" moves its whole quantity.
		ApiStart.run("changeOrderStatus", "<OrderStatusChange EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"DLS-O3\""
				+ " TransactionId=\"SCHEDULE\"><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" BaseDropStatus=\"1500\""
				+ " ChangeForAllAvailableQty=\"Y\"/></OrderLines><Template><OrderStatusChange/></Template></OrderStatusChange>");
		YFCElement order = ApiStart.run("getOrderDetails", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"DLS-O3\"/>");
		assertEquals("Scheduled", line(order, 0).getAttribute("Status"));
		// The second line, not named in the change, keeps its first status.
		assertEquals("Created", line(order, 1).getAttribute("Status"));
	}
}
