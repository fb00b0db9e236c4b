/*
 * Creates orders, items, categories, kits, regions, customers and shipments through ApiStart, then
 * reads them back with templates or SQL to see that their child elements were stored and come back
 * under the expected names. Rows the APIs need but do not create, such as a hold type or an order
 * header extension, are written with SQL in a context that commits before the API call. Each test
 * uses its own CL- prefixed IDs so tests can share one database. Tests that build orders first run
 * createItem through runFileOnce, which lets a later call pass when the item already exists.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** The child lists, records and attribute groups an entity reads, saves and writes under the code's names. */
class ChildListsTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/api/";

	/**
	 * Replaces only the exact quoted value "ORD1", so each test gets its own order number; a value
	 * such as "ORD1-X" would stay unchanged.
	 */
	private static String order(String orderNo) throws Exception {
		return Files.readString(Path.of(EXAMPLES + "createOrder.xml")).replace("\"ORD1\"", "\"" + orderNo + "\"");
	}

	/**
	 * A changeOrder input that finds the order by enterprise, document type and order number and
	 * carries one CL_HOLD hold at the given status.
	 */
	private static String hold(String orderNo, String status) {
		return "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"" + orderNo + "\"><OrderHoldTypes>"
				+ "<OrderHoldType HoldType=\"CL_HOLD\" Status=\"" + status + "\"/></OrderHoldTypes></Order>";
	}

	@Test
	void aHoldPutByChangeOrderIsListedAndResolved() throws Exception {
		YCPContext ctx = new YCPContext("tester", "ChildListsTest");
		try {
			// The hold type row is inserted and committed first; its HOLD_TYPE is the CL_HOLD that
			// hold() sends.
			ctx.getConnectionForTable("YFS_HOLD_TYPE").createStatement().execute("INSERT INTO YFS_HOLD_TYPE (HOLD_TYPE_KEY,"
					+ " ORGANIZATION_CODE, HOLD_TYPE, HOLD_LEVEL, DOCUMENT_TYPE, BASE_PROCESS_TYPE_KEY, LOCKID)"
					+ " VALUES ('CL_HOLD', 'DEFAULT', 'CL_HOLD', 'ORDER', '0001', 'ORDER_FULFILLMENT', 0)");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// runFileOnce because another test in this class or another class may have created the
		// example item already.
		ApiStart.runFileOnce("createItem", EXAMPLES + "createItem.xml");
		String key = ApiStart.run("createOrder", order("CL-HELD")).getAttribute("OrderHeaderKey");
		ApiStart.run("changeOrder", hold("CL-HELD", "1100"));
		YFCElement held = ApiStart.run("getOrderHoldTypeList", "<OrderHoldType OrderHeaderKey=\"" + key + "\"/>").getChildElement("OrderHoldType");
		assertEquals("CL_HOLD", held.getAttribute("HoldType"));
		assertEquals("1100", held.getAttribute("Status"));
		// A second changeOrder for the same hold type must update the existing hold: the count
		// below stays at one and only the status changes.
		ApiStart.run("changeOrder", hold("CL-HELD", "1300"));
		YFCElement holds = ApiStart.run("getOrderHoldTypeList", "<OrderHoldType OrderHeaderKey=\"" + key + "\"/>");
		assertEquals(1, holds.getElementsByTagName("OrderHoldType").getLength());
		assertEquals("1300", holds.getChildElement("OrderHoldType").getAttribute("Status"));
	}

	@Test
	void anOrderKeepsItsNotesAndALinesPriceInfo() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "createItem.xml");
		// Both replaces depend on the exact text of the example file: Notes go in before
		// OrderLines, and LinePriceInfo goes right after the line's Item element.
		ApiStart.run("createOrder", order("CL-NOTES").replace("<OrderLines>", "<Notes><Note NoteText=\"Leave at the door\"/></Notes><OrderLines>")
				.replace("<Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/>", "<Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/><LinePriceInfo UnitPrice=\"40\"/>"));
		// An extension row is created and linked to the order header with SQL, so the
		// CustomAttributes element in the template has a row to read.
		ApiStart.sql("INSERT INTO YFS_ORDER_HEADER_EXTENSION (ORDER_HEADER_EXTENSION_KEY, LOCKID) VALUES ('CL-EXT', 0)",
				"UPDATE YFS_ORDER_HEADER SET ORDER_HEADER_EXTENSION_KEY = 'CL-EXT' WHERE ORDER_NO = 'CL-NOTES'");
		YFCElement read = ApiStart.run("getOrderDetails", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"CL-NOTES\"><Template>"
				+ "<Order><CustomAttributes/><Notes><Note NoteText=\"\"/></Notes><OrderLines><OrderLine><LinePriceInfo UnitPrice=\"\"/></OrderLine></OrderLines></Order></Template></Order>");
		assertEquals("Leave at the door", read.getChildElement("Notes").getChildElement("Note").getAttribute("NoteText"));
		// The template's CustomAttributes must come back exactly once, from the extension linked
		// above.
		assertEquals(1, read.getElementsByTagName("CustomAttributes").getLength());
		YFCElement line = read.getChildElement("OrderLines").getChildElement("OrderLine");
		// Read as a double with a 0.001 tolerance, so "40" and "40.00" both pass.
		assertEquals(40.0, line.getChildElement("LinePriceInfo").getDoubleAttribute("UnitPrice"), 0.001);
	}

	@Test
	void aCategoryWritesTheParentItsTemplateAsksFor() throws Exception {
		YCPContext ctx = new YCPContext("tester", "ChildListsTest");
		String key;
		try {
			// Categories are inserted through the entity classes in one context; the parent goes
			// in first so its generated key can be set as the child's parent key.
			YFS_Category parent = YFS_Category.newInstance(ctx);
			parent.setCategory_Id("CL-PARENT");
			parent.setOrganization_Code("DEFAULT");
			parent.insert();
			YFS_Category child = YFS_Category.newInstance(ctx);
			child.setCategory_Id("CL-CHILD");
			child.setOrganization_Code("DEFAULT");
			child.setParent_Category_Key(parent.getCategory_Key());
			child.insert();
			key = child.getCategory_Key();
			ctx.commit();
		} finally {
			ctx.close();
		}
		// The template asks for the ParentCategory element, which has to be filled from the
		// child's parent key.
		YFCElement read = ApiStart.run("getCategoryDetails", "<Category CategoryKey=\"" + key + "\" OrganizationCode=\"DEFAULT\"><Template>"
				+ "<Category CategoryID=\"\"><ParentCategory CategoryID=\"\"/></Category></Template></Category>");
		assertEquals("CL-PARENT", read.getChildElement("ParentCategory").getAttribute("CategoryID"));
	}

	@Test
	void anItemKeepsItsAliasAndSecondUnitOfMeasure() throws Exception {
		// One createItem input carries both an alias list and an alternate unit of measure list.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"CL-ITEM\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\">"
				+ "<PrimaryInformation ShortDescription=\"Child lists\" Status=\"3000\" IsSoldSeparately=\"Y\"/><ItemAliasList><ItemAlias AliasName=\"UPC\" AliasValue=\"012345\"/></ItemAliasList>"
				+ "<AlternateUOMList><AlternateUOM UnitOfMeasure=\"CASE\" Quantity=\"12\"/></AlternateUOMList></Item></ItemList>");
		YFCElement uoms = ApiStart.run("getItemUOMList", "<Item ItemID=\"CL-ITEM\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"/>");
		YFCElement caseUom = null;
		// Keeps the last child whose UnitOfMeasure is CASE, since the list also holds other units
		// such as EACH.
		for (YFCElement uom : uoms.getChildren()) {
			caseUom = "CASE".equals(uom.getAttribute("UnitOfMeasure")) ? uom : caseUom;
		}
		assertEquals(12.0, caseUom.getDoubleAttribute("Quantity"), 0.001);
		// The item is looked up by its ShortDescription; the count of one checks that this filter
		// matches only CL-ITEM.
		YFCElement item = ApiStart.run("getItemList", "<Item OrganizationCode=\"DEFAULT\"><PrimaryInformation ShortDescription=\"Child lists\"/><Template><ItemList>"
				+ "<Item ItemID=\"\"><ItemAliasList><ItemAlias AliasValue=\"\"/></ItemAliasList></Item></ItemList></Template></Item>");
		assertEquals(1, item.getElementsByTagName("Item").getLength());
		assertEquals("012345", item.getChildElement("Item").getChildElement("ItemAliasList").getChildElement("ItemAlias").getAttribute("AliasValue"));
	}

	/**
	 * Counts kit rows whose component is the item with this ID; the ID is pasted into the SQL, and
	 * the single COUNT row comes back as a string that is parsed.
	 */
	private static int componentRows(String componentId) throws Exception {
		return Integer.parseInt(ApiStart.column("SELECT COUNT(*) FROM YFS_KIT_ITEM"
				+ " WHERE COMPONENT_ITEM_KEY IN (SELECT ITEM_KEY FROM YFS_ITEM WHERE ITEM_ID = '" + componentId + "')").get(0));
	}

	@Test
	void aKitDeletedByManageItemTakesItsComponentsWithIt() throws Exception {
		// The part is listed before the kit in the same ItemList, and the kit's component refers
		// to it by ID, unit and organization.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"CL-PART\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\">"
				+ "<PrimaryInformation ShortDescription=\"Part\" Status=\"3000\"/></Item><Item ItemID=\"CL-KIT\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\">"
				+ "<PrimaryInformation ShortDescription=\"Kit\" Status=\"3000\" KitCode=\"PK\"/><Components><Component ComponentItemID=\"CL-PART\""
				+ " ComponentOrganizationCode=\"DEFAULT\" ComponentUnitOfMeasure=\"EACH\" KitQuantity=\"2\"/></Components></Item></ItemList>");
		assertEquals(1, componentRows("CL-PART"));
		// Deleting the kit through manageItem must remove its component row as well, so the count
		// goes from one to zero.
		ApiStart.run("manageItem", "<ItemList><Item Action=\"Delete\" ItemID=\"CL-KIT\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"/></ItemList>");
		assertEquals(0, componentRows("CL-PART"));
	}

	@Test
	void aRegionIsMatchedByAnAddressInItsZipCodeRange() throws Exception {
		// The region covers zip codes 97100 to 97199 in the US.
		ApiStart.run("createRegion", "<Region RegionName=\"CL-REGION\" RegionLevelName=\"STATE\"><RegionSchema RegionSchemaName=\"SALES\" OrganizationCode=\"DEFAULT\"/>"
				+ "<ZipCodeRanges><ZipCodeRange FromZip=\"97100\" ToZip=\"97199\" Country=\"US\"/></ZipCodeRanges></Region>");
		String byAddress = "<Region RegionSchemaName=\"SALES\" OrganizationCode=\"DEFAULT\"><PersonInfo ZipCode=\"%s\" Country=\"US\"/></Region>";
		// 97150 lies inside the range and finds the region; 97250 lies outside it and gives no
		// Region element at all.
		YFCElement in = ApiStart.run("getRegionList", String.format(byAddress, "97150"));
		assertEquals("CL-REGION", in.getChildElement("RegionSchema").getChildElement("Region").getAttribute("RegionName"));
		YFCElement out = ApiStart.run("getRegionList", String.format(byAddress, "97250"));
		assertEquals(0, out.getElementsByTagName("Region").getLength());
	}

	@Test
	void aCustomerKeepsItsContact() throws Exception {
		// The contact is sent inside the customer's CustomerContactList and read back through a
		// template that names the same list.
		ApiStart.run("manageCustomer", "<Customer CustomerID=\"CL-CUST\" OrganizationCode=\"DEFAULT\" CustomerType=\"01\" Status=\"10\">"
				+ "<BuyerOrganization OrganizationCode=\"CL-CUST\"/><CustomerContactList><CustomerContact CustomerContactID=\"CL-ANN\"/></CustomerContactList></Customer>");
		YFCElement customer = ApiStart.run("getCustomerDetails", "<Customer CustomerID=\"CL-CUST\" OrganizationCode=\"DEFAULT\"><Template>"
				+ "<Customer CustomerID=\"\"><CustomerContactList><CustomerContact CustomerContactID=\"\"/></CustomerContactList></Customer></Template></Customer>");
		assertEquals("CL-ANN", customer.getChildElement("CustomerContactList").getChildElement("CustomerContact").getAttribute("CustomerContactID"));
	}

	@Test
	void aShipmentListsItsTwoLines() throws Exception {
		// The two lines share one item and differ only in line number and quantity, so both must
		// be kept as separate rows.
		String key = ApiStart.run("createShipment", "<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\""
				+ " ShipmentNo=\"CL-SHP\" ShipNode=\"NODE1\" ReceivingNode=\"NODE2\" OrderAvailableOnSystem=\"N\"><ShipmentLines>"
				+ "<ShipmentLine ShipmentLineNo=\"1\" ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"2\"/>"
				+ "<ShipmentLine ShipmentLineNo=\"2\" ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"3\"/></ShipmentLines></Shipment>").getAttribute("ShipmentKey");
		YFCElement lines = ApiStart.run("getShipmentDetails", "<Shipment ShipmentKey=\"" + key + "\"/>").getChildElement("ShipmentLines");
		assertEquals(2, lines.getElementsByTagName("ShipmentLine").getLength());
	}

	@Test
	void anOrdersLineStatusesAreListed() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "createItem.xml");
		ApiStart.run("createOrder", order("CL-STATUS"));
		// The order's line statuses are listed by order number; two OrderStatus elements are
		// expected, and the first one carries the status checked below.
		YFCElement statuses = ApiStart.run("getOrderLineStatusList", "<OrderLineStatus EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"CL-STATUS\"/>");
		assertEquals(2, statuses.getElementsByTagName("OrderStatus").getLength());
		assertEquals("1100", statuses.getChildElement("OrderStatus").getAttribute("Status"));
	}
}
