/*
 * Exercises the API layer, an agent and direct SQL against the names the code maps: price list
 * lines, order names, approval groups, status monitoring, load stops, partial status changes, item
 * flags, receipt line changes and dimension units. order() derives an order with a new number from
 * the example order file, optionally with extra attributes. Tests that write tables directly open
 * a YCPContext, commit before calling the API or agent, and close the context in finally.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.agent.server.YCPRunAgent;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import org.junit.jupiter.api.Test;

/** Jobs that run on the table, column and attribute names the code uses. */
class EntityNamesTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";

	/**
	 * Every occurrence of the example number is replaced, and extra follows the new OrderNo inside
	 * the same element. So extra must be empty or begin with a space and hold well-formed
	 * attributes.
	 */
	private static String order(String orderNo, String extra) throws Exception {
		return Files.readString(Path.of(EXAMPLES + "api/createOrder.xml")).replace("OrderNo=\"ORD1\"",
				"OrderNo=\"" + orderNo + "\"" + extra);
	}

	@Test
	void anItemIsPricedFromItsPriceListLine() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		String key = ApiStart.run("managePricelistHeader", "<PricelistHeader OrganizationCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\""
				+ " PricelistName=\"NAMES_TEST\" Currency=\"USD\" PricingStatus=\"ACTIVE\" StartDateActive=\"2020-01-01\" EndDateActive=\"2099-12-31\"/>")
				.getAttribute("PricelistHeaderKey");
		ApiStart.run("managePricelistLine", "<PricelistLineList OrganizationCode=\"DEFAULT\"><PricelistLine PricelistHeaderKey=\"" + key
				+ "\" ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" ListPrice=\"12.50\" PricingStatus=\"ACTIVE\" StartDateActive=\"2020-01-01\" EndDateActive=\"2099-12-31\"/></PricelistLineList>");
		ApiStart.run("managePricelistAssignment", "<PricelistAssignment PricelistHeaderKey=\"" + key + "\" EnterpriseCode=\"DEFAULT\"/>");
		// LinePrice is quantity times list price: 2 × 12.50 = 25.
		YFCElement price = ApiStart.run("getItemPrice", "<ItemPrice OrganizationCode=\"DEFAULT\" Currency=\"USD\"><LineItems>"
				+ "<LineItem LineID=\"1\" ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"2\"/></LineItems></ItemPrice>");
		assertEquals(25.0, price.getChildElement("LineItems").getChildElement("LineItem").getDoubleAttribute("LinePrice"), 0.001);
	}

	@Test
	void anOrderNameIsText() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		ApiStart.run("createOrder", order("ORD-NAMED", " OrderName=\"Spring sale\""));
		// Filtering by the free-text OrderName must find the order that was created with it.
		YFCElement list = ApiStart.run("getOrderList", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderName=\"Spring sale\"/>");
		assertEquals("ORD-NAMED", list.getChildElement("Order").getAttribute("OrderNo"));
	}

	@Test
	void anApprovalGroupIsFoundByItsId() throws Exception {
		// Both calls use the same ID, document type and organization; only the name differs.
		String group = "<ApprovalGroup ApprovalGroupId=\"MANAGERS\" DocumentType=\"0001\" OrganizationCode=\"DEFAULT\" ApprovalGroupName=\"%s\"/>";
		YFCElement created = ApiStart.run("manageApprovalGroup", String.format(group, "Managers"));
		YFCElement changed = ApiStart.run("manageApprovalGroup", String.format(group, "Store managers"));
		// The second call updates rather than creates: the key is unchanged and the name is the
		// new one.
		assertEquals(created.getAttribute("ApprovalGroupKey"), changed.getAttribute("ApprovalGroupKey"));
		assertEquals("Store managers", changed.getAttribute("ApprovalGroupName"));
	}

	@Test
	void theOrderMonitorAlertsOnAnOrderPastItsStatusAge() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		String key = ApiStart.run("createOrder", order("ORD-MONITORED", "")).getAttribute("OrderHeaderKey");
		YCPContext ctx = new YCPContext("tester", "EntityNamesTest");
		try {
			// The connection for the status condition table runs the monitor setup script from the
			// examples folder with the database's RUNSCRIPT command.
			Connection con = ctx.getConnectionForTable("YFS_STATUS_CONDITION");
			con.createStatement().execute("RUNSCRIPT FROM '" + EXAMPLES + "order-monitor.sql'");
			// The commit comes before the agent runs. The one-second sleep lets time pass so the
			// order's status age can exceed the condition the script sets up.
			ctx.commit();
			Thread.sleep(1000);
			// Runs the order monitor agent in-process with the ORDER_MONITOR criteria.
			YCPRunAgent.main(new String[] { "-criteriaId", "ORDER_MONITOR", "-className", "com.pelmevel.omp.agent.YFSOrderMonitorAgent" });
			// The audit row is found by the order header key returned from createOrder.
			ResultSet rs = con.createStatement().executeQuery(
					"SELECT TRAN_STATUS, AGE_NO FROM YFS_STATUS_AUDIT WHERE TRAN_TYPE = 'ORDER_MONITOR' AND TRAN_KEY = '" + key + "'");
			assertTrue(rs.next());
			// Expects status 1100 with age number 1; trim strips any blank padding of the column.
			assertEquals("1100", rs.getString(1).trim());
			assertEquals(1, rs.getInt(2));
		} finally {
			ctx.close();
		}
	}

	@Test
	void aLoadListsItsStopsBySequence() throws Exception {
		// The stops are given out of order, sequence 2 before 1, so the check below shows that the
		// list follows StopSequenceNo.
		ApiStart.run("manageLoad", "<Loads><Load Action=\"Create\" LoadNo=\"STOPS-L1\" EnterpriseCode=\"DEFAULT\" OwnerOrganizationCode=\"DEFAULT\">"
				+ "<LoadStops><LoadStop StopNode=\"NODE2\" StopSequenceNo=\"2\"/><LoadStop StopNode=\"NODE1\" StopSequenceNo=\"1\"/></LoadStops></Load></Loads>");
		// The template limits the output to the load number and each stop's node.
		YFCElement load = ApiStart.run("getLoadDetails", "<Load LoadNo=\"STOPS-L1\" EnterpriseCode=\"DEFAULT\">"
				+ "<Template><Load LoadNo=\"\"><LoadStopList><LoadStop StopNode=\"\"/></LoadStopList></Load></Template></Load>");
		// getChildElement takes the first stop, which must be NODE1, the stop with sequence 1.
		assertEquals("NODE1", load.getChildElement("LoadStopList").getChildElement("LoadStop").getAttribute("StopNode"));
	}

	@Test
	void aStatusChangeMovesAQuantityOfAnUnreleasedLine() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		ApiStart.run("createOrder", order("ORD-PART", ""));
		ApiStart.run("changeOrderStatus", "<OrderStatusChange EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD-PART\" TransactionId=\"SCHEDULE\">"
				+ "<OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" BaseDropStatus=\"1500\" Quantity=\"1\"/></OrderLines></OrderStatusChange>");
		YFCElement line = ApiStart.run("getOrderLineList", "<OrderLine PrimeLineNo=\"1\"><Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD-PART\"/>"
				+ "<Template><OrderLineList><OrderLine Status=\"\"/></OrderLineList></Template></OrderLine>").getChildElement("OrderLine");
		assertEquals("Partially Scheduled", line.getAttribute("Status"));
	}

	@Test
	void anItemKeepsItsFulfillmentAndInventoryFlags() throws Exception {
		// IsShippingAllowed is Y and IsDeliveryAllowed is N, so each flag shows whether it came
		// from its own column.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"FLAGS-1\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\">"
				+ "<PrimaryInformation Description=\"Flags\" Status=\"3000\" IsSoldSeparately=\"Y\" IsShippingAllowed=\"Y\" IsDeliveryAllowed=\"N\"/><InventoryParameters IsSerialTracked=\"Y\"/></Item></ItemList>");
		// The template asks only for the three flags, each on its own child element.
		YFCElement item = ApiStart.run("getItemList", "<Item ItemID=\"FLAGS-1\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"><Template><ItemList><Item ItemID=\"\">"
				+ "<PrimaryInformation IsShippingAllowed=\"\" IsDeliveryAllowed=\"\"/><InventoryParameters IsSerialTracked=\"\"/></Item></ItemList></Template></Item>").getChildElement("Item");
		assertEquals("Y", item.getChildElement("PrimaryInformation").getAttribute("IsShippingAllowed"));
		assertEquals("N", item.getChildElement("PrimaryInformation").getAttribute("IsDeliveryAllowed"));
		assertEquals("Y", item.getChildElement("InventoryParameters").getAttribute("IsSerialTracked"));
	}

	@Test
	void aReceiptLineTakesItsNetWeightOnlyWhenChanged() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		// files and apis are parallel arrays. The file createShipmentToReceive goes to
		// createShipment and the others go to the API of the same name, in this order, since a
		// receipt needs its shipment first.
		String[] files = { "createShipmentToReceive", "startReceipt", "receiveOrder" };
		String[] apis = { "createShipment", "startReceipt", "receiveOrder" };
		for (int i = 0; i < files.length; i++) {
			// Swaps the shipment and receipt numbers in each file so this run's records are
			// distinct.
			ApiStart.run(apis[i], Files.readString(Path.of(EXAMPLES + "api/" + files[i] + ".xml")).replace("SHP010", "SHP-NW").replace("RCT1", "RCT-NW"));
		}
		String key = ApiStart.run("getReceiptList", "<Receipt ReceiptNo=\"RCT-NW\"/>").getChildElement("Receipt").getAttribute("ReceiptHeaderKey");
		String lineKey = ApiStart.run("getReceiptLineList", "<ReceiptLine ReceiptHeaderKey=\"" + key + "\"/>").getChildElement("ReceiptLine").getAttribute("ReceiptLineKey");
		// The %s takes the attributes to change on the one receipt line.
		String change = "<Receipt ReceiptHeaderKey=\"" + key + "\"><ReceiptLines><ReceiptLine ReceiptLineKey=\"" + lineKey + "\" %s/></ReceiptLines></Receipt>";
		// Changing only the net weight and its unit succeeds, and the unit is stored.
		ApiStart.run("changeReceipt", String.format(change, "NetWeight=\"1.5\" NetWeightUom=\"LBS\""));
		assertEquals("LBS", ApiStart.run("getReceiptLineList", "<ReceiptLine ReceiptLineKey=\"" + lineKey + "\"/>").getChildElement("ReceiptLine").getAttribute("NetWeightUom"));
		// Changing the quantity through changeReceipt is refused with the checked error code.
		YFSException refused = assertThrows(YFSException.class, () -> ApiStart.run("changeReceipt", String.format(change, "Quantity=\"5\"")));
		assertEquals("YFS10415", refused.getErrorCode());
	}

	@Test
	void anItemsDimensionUomIsOneOfItsOrganizationsUoms() throws Exception {
		YCPContext ctx = new YCPContext("tester", "EntityNamesTest");
		try {
			// Adds IN as a dimension unit of DEFAULT directly in the table, committed before the
			// item is created.
			ctx.getConnectionForTable("YFS_UOM").createStatement().execute(
					"INSERT INTO YFS_UOM (UOM_KEY, UOM, UOM_TYPE, ORGANIZATION_CODE, LOCKID) VALUES ('UOM-IN', 'IN', 'DIMENSION', 'DEFAULT', 0)");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// The first %s is the item ID and the second is the height unit.
		String item = "<ItemList><Item ItemID=\"%s\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"><PrimaryInformation Description=\"Box\""
				+ " Status=\"3000\" IsSoldSeparately=\"Y\" UnitHeight=\"2\" UnitHeightUOM=\"%s\"/></Item></ItemList>";
		ApiStart.run("createItem", String.format(item, "BOX-IN", "IN"));
		YFCElement listed = ApiStart.run("getItemList", "<Item ItemID=\"BOX-IN\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"><Template><ItemList><Item ItemID=\"\">"
				+ "<PrimaryInformation UnitHeightUOM=\"\"/></Item></ItemList></Template></Item>").getChildElement("Item");
		assertEquals("IN", listed.getChildElement("PrimaryInformation").getAttribute("UnitHeightUOM"));
		// FT was never added as a unit, so an item using it is refused.
		YFSException refused = assertThrows(YFSException.class, () -> ApiStart.run("createItem", String.format(item, "BOX-FT", "FT")));
		assertEquals("YCM0067", refused.getErrorCode());
	}
}
