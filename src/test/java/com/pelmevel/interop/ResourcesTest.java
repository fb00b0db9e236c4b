/*
 * Calls APIs whose results depend on the shipped resources and checks what comes back. The cases
 * are a shipment list built with no request template, a cancelled work order's status, catalog
 * searches after the index build agent runs, and the order lines that fail item validation. The
 * catalog and order-line tests seed or change rows directly over a YCPContext and commit before
 * the API call.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.agent.server.YCPRunAgent;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/**
 * APIs that need the shipped resources (output templates, status modification conditions, the
 * catalog search configuration).
 */
class ResourcesTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";

	@Test
	void aShipmentIsListedWithoutATemplate() throws Exception {
		ApiStart.run("createShipment", "<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\""
				+ " ShipmentNo=\"SHP-LIST\" ShipNode=\"NODE1\" ReceivingNode=\"NODE2\"/>");
		// The request carries no Template element, so finding the Shipment child depends on the
		// output template applied by default, and the whole list is printed if it is missing.
		YFCElement list = ApiStart.run("getShipmentList", "<Shipment ShipmentNo=\"SHP-LIST\" SellerOrganizationCode=\"DEFAULT\"/>");
		YFCElement shipment = list.getChildElement("Shipment");
		assertNotNull(shipment, list.getString());
		assertEquals("SHP-LIST", shipment.getAttribute("ShipmentNo"));
	}

	@Test
	void aWorkOrderIsCancelledWithAReasonCode() throws Exception {
		// WIDGET-C belongs to group PROD and has its own ID, so this test does not depend on the
		// shared example item.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"WIDGET-C\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\">"
				+ "<PrimaryInformation Description=\"Kit part\" Status=\"3000\"/></Item></ItemList>");
		YFCElement workOrder = ApiStart.run("createWorkOrder", "<WorkOrder EnterpriseCode=\"DEFAULT\" DocumentType=\"7001\" NodeKey=\"DEFAULT\""
				+ " ServiceItemGroupCode=\"KIT\" ServiceItemID=\"KITTING\" ServiceUOM=\"EACH\" ItemID=\"WIDGET-C\" Uom=\"EACH\" QuantityRequested=\"2\"/>");
		YFCElement cancelled = ApiStart.run("cancelWorkOrder", "<WorkOrder WorkOrderKey=\"" + workOrder.getAttribute("WorkOrderKey")
				+ "\" ReasonCode=\"NOT_NEEDED\"/>");
		assertEquals(workOrder.getAttribute("WorkOrderKey"), cancelled.getAttribute("WorkOrderKey"));
		// Status 1600 is expected once the cancellation with reason NOT_NEEDED is applied, and the
		// full output is printed on failure.
		assertEquals("1600", cancelled.getAttribute("Status"), cancelled.getString());
	}

	@Test
	void theCatalogSearchFindsAnIndexedItem() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		YCPContext ctx = new YCPContext("tester", "ResourcesTest");
		try {
			// The script seeds rows for the catalog index over a connection fetched for
			// YFS_CATEGORY.
			ctx.getConnectionForTable("YFS_CATEGORY").createStatement().execute("RUNSCRIPT FROM '" + EXAMPLES + "catalog-index.sql'");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// The agent runs in this JVM through its main method, with the criteria ID and agent class
		// as arguments, after the seed rows are committed and before any search.
		YCPRunAgent.main(new String[] { "-criteriaId", "CATALOG_INDEX_BUILD", "-className", "com.pelmevel.ycm.agent.YCMCatalogIndexBuildAgent" });
		YFCElement found = ApiStart.runFile("searchCatalogIndex", EXAMPLES + "api/searchCatalogIndex.xml");
		// TotalHits comes back as the string "1", and the single hit must be WIDGET-1.
		assertEquals("1", found.getAttribute("TotalHits"), found.getString());
		assertEquals("WIDGET-1", found.getChildElement("ItemList").getChildElement("Item").getAttribute("ItemID"));
		// a word of the item's description finds it too
		found = ApiStart.run("searchCatalogIndex", "<CatalogSearch CallingOrganizationCode=\"DEFAULT\"><Terms><Term Value=\"Blue\"/></Terms><Item/></CatalogSearch>");
		assertEquals("1", found.getAttribute("TotalHits"), found.getString());
		assertEquals("WIDGET-1", found.getChildElement("ItemList").getChildElement("Item").getAttribute("ItemID"));
	}

	@Test
	void aLastTermThatNoItemHoldsFindsNothing() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		YCPContext ctx = new YCPContext("tester", "ResourcesTest");
		try {
			ctx.getConnectionForTable("YFS_CATEGORY").createStatement().execute("RUNSCRIPT FROM '" + EXAMPLES + "catalog-index.sql'");
			ctx.commit();
		} finally {
			ctx.close();
		}
		YCPRunAgent.main(new String[] { "-criteriaId", "CATALOG_INDEX_BUILD", "-className", "com.pelmevel.ycm.agent.YCMCatalogIndexBuildAgent" });
		// LastTerm names a word that no indexed item holds, so the search must report zero hits
		// even though WIDGET-1 is indexed by the same setup.
		YFCElement found = ApiStart.run("searchCatalogIndex", "<CatalogSearch CallingOrganizationCode=\"DEFAULT\"><Terms LastTerm=\"Zebra\"/><Item/></CatalogSearch>");
		assertEquals("0", found.getAttribute("TotalHits"), found.getString());
	}

	@Test
	void theLineThatFailsItemValidationIsListed() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		YFCElement order = ApiStart.run("createOrder", "<Order EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" BuyerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD-VIFO\">"
				+ "<PersonInfoBillTo FirstName=\"Ann\" LastName=\"Lee\" AddressLine1=\"1 Main St\" City=\"Boston\" State=\"MA\" ZipCode=\"02110\" Country=\"US\"/><OrderLines>"
				+ "<OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"2\"><Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/></OrderLine>"
				+ "<OrderLine PrimeLineNo=\"2\" SubLineNo=\"1\" OrderedQty=\"3\"><Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/></OrderLine></OrderLines></Order>");
		YCPContext ctx = new YCPContext("tester", "ResourcesTest");
		try {
			// Line 2 no longer matches its item's group code, so its item validation fails.
			ctx.getConnectionForTable("YFS_ORDER_LINE").createStatement().execute("UPDATE YFS_ORDER_LINE SET ITEM_GROUP_CODE = 'DS'"
					+ " WHERE PRIME_LINE_NO = 2 AND ORDER_HEADER_KEY = '" + order.getAttribute("OrderHeaderKey") + "'");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// ShowValidLines="N" asks for the failing lines only, so exactly one OrderLine,
		// PrimeLineNo 2, is expected.
		YFCElement validated = ApiStart.run("validateItemForOrdering", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD-VIFO\" ShowValidLines=\"N\"/>");
		YFCElement lines = validated.getChildElement("OrderLines");
		assertNotNull(lines, validated.getString());
		assertEquals(1, lines.getElementsByTagName("OrderLine").getLength(), lines.getString());
		assertEquals("2", lines.getChildElement("OrderLine").getAttribute("PrimeLineNo"));
	}
}
