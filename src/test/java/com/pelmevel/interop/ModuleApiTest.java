/*
 * Runs each module's API through ApiStart, mostly on the example XML files under EXAMPLES, and
 * checks fields of the returned elements or the error code thrown. Tests that need rows no API
 * creates load them first over a YCPContext, by SQL script or by the insert helper, and commit
 * before closing so the API call that follows can read them. Several tests create the same example
 * item through runFileOnce, and the work order tests each use their own WorkOrderNo, since a
 * repeated item or work order number is refused elsewhere in this suite.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.bizAPI.PriceListSearch;
import org.junit.jupiter.api.Test;

/** The modules' APIs through the API start, on the example inputs the README names. */
class ModuleApiTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";

	@Test
	void aShipmentIsCreatedAndReadBack() throws Exception {
		YFCElement shipment = ApiStart.runFile("createShipment", EXAMPLES + "api/createShipment.xml");
		assertEquals("1100", shipment.getAttribute("Status"));
		YFCElement read = ApiStart.runFile("getShipmentDetails", EXAMPLES + "api/getShipmentDetails.xml");
		// Key equality shows that getShipmentDetails found the record the create wrote, not merely
		// one with the same number.
		assertEquals(shipment.getAttribute("ShipmentKey"), read.getAttribute("ShipmentKey"));
		assertEquals("SHP001", read.getAttribute("ShipmentNo"));
	}

	@Test
	void aShipmentFromAnUnknownNodeIsRefused() {
		// NOSUCHNODE names a node with no record, and the code comes from getErrorCode, where
		// UniqueKeysTest reads it from the exception's XML instead.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("createShipment",
				"<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" ShipmentNo=\"SHP002\" ShipNode=\"NOSUCHNODE\" ReceivingNode=\"NODE2\"/>"));
		assertEquals("YDM00085", ex.getErrorCode());
	}

	@Test
	void anItemIsCreatedAndListed() throws Exception {
		// Other tests here and in other classes create the same WIDGET-1 example, and a second
		// createItem of one item is refused with YFC0001, as UniqueKeysTest checks.
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		YFCElement list = ApiStart.runFile("getItemList", EXAMPLES + "api/getItemList.xml");
		assertTrue(list.getString().contains("ItemID=\"WIDGET-1\""), list.getString());
	}

	@Test
	void aPricingRuleIsEvaluated() throws Exception {
		YCPContext ctx = new YCPContext("tester", "ModuleApiTest");
		try {
			// RUNSCRIPT makes the database itself run the SQL file, over a connection fetched for
			// the table the script fills.
			ctx.getConnectionForTable("YPM_PRICING_RULE").createStatement().execute("RUNSCRIPT FROM '" + EXAMPLES + "pricing-rule.sql'");
			ctx.commit();
		} finally {
			ctx.close();
		}
		YFCElement rules = ApiStart.runFile("getApplicablePricingRuleList", EXAMPLES + "api/getApplicablePricingRuleList.xml");
		// Exactly one rule must apply, and the count comes back as the string "1".
		assertEquals("1", rules.getAttribute("TotalNumberOfRecords"));
		assertEquals("PR1", rules.getChildElement("PricingRule").getAttribute("PricingRuleKey"));
	}

	@Test
	void aPricingDateOnTheFirstDayOfItsWindowIsInThePriceListQueryWindow() {
		// Noon of day 20010 after the epoch, which starts a 30-day window (20010 = 667 * 30).
		YTimestamp date = YTimestamp.newTimestamp(20010L * 86400000L + 43200000L);
		// The first element of the returned interval is taken as its start, and on a window's
		// first day that start must not lie after the pricing date, which here is noon of that
		// day.
		assertTrue(PriceListSearch.getDateIntervalForADate(date).get(0).getTime() <= date.getTime());
	}

	@Test
	void aCouponWithoutReferencesIsKeptBesideOneWhoseReferencesAreValidated() throws Exception {
		// The rows build one active order-total rule, MAT_PRC1, with an absolute adjustment of -5,
		// assigned to DEFAULT and reached through coupon MAT_C1. Only that coupon gets a row.
		YCPContext ctx = new YCPContext("tester", "ModuleApiTest");
		try {
			java.sql.Timestamp from = java.sql.Timestamp.valueOf("2020-01-01 00:00:00"), to = java.sql.Timestamp.valueOf("2099-12-31 00:00:00");
			insert(ctx, "YPM_PRICING_RULE", "PRICING_RULE_KEY, PRICING_RULE_NAME, RULE_CATEGORY, ORGANIZATION_CODE, RULE_TYPE, PRICING_STATUS, START_DATE_ACTIVE,"
					+ " END_DATE_ACTIVE, CURRENCY, IS_MANUAL_RULE, IS_ITEM_RULE, IS_COUPON_RULE, EXCLUSIVITY_TYPE, COUPON_KEY, LOCKID",
					"MAT_PRC1", "MAT_FIVE_OFF", "PRICING", "DEFAULT", "ORDER_TOTAL", "ACTIVE", from, to, "USD", "N", "N", "Y", "ALL", "MAT_CK1", 0);
			insert(ctx, "YPM_PRICING_RULE_ACTION", "PRICING_RULE_ACTION_KEY, PRICING_RULE_KEY, ADJUSTMENT_TYPE, ADJUSTMENT, ORDER_TOTAL, LOCKID",
					"MAT_PRA1", "MAT_PRC1", "ABSOLUTE", -5, 1, 0);
			insert(ctx, "YPM_PRICING_RULE_ASSIGNMENT", "PRICING_RULE_ASSIGNMENT_KEY, PRICING_RULE_KEY, ENTERPRISE_CODE, LOCKID", "MAT_PRAS1", "MAT_PRC1", "DEFAULT", 0);
			insert(ctx, "YPM_COUPON", "COUPON_KEY, COUPON_ID, ORGANIZATION_CODE, PRICING_RULE_KEY, LOCKID", "MAT_CK1", "MAT_C1", "DEFAULT", "MAT_PRC1", 0);
			ctx.commit();
		} finally {
			ctx.close();
		}
		// MAT_C1 carries no references, while MAT_C2 asks for reference validation and names a
		// reference code that has no record.
		YFCElement order = ApiStart.run("getOrderPrice", "<Order OrganizationCode=\"DEFAULT\" EnterpriseCode=\"DEFAULT\" Currency=\"USD\"><OrderLines>"
				+ "<OrderLine LineID=\"1\" ItemID=\"MAT-W1\" UnitOfMeasure=\"EACH\" Quantity=\"2\" IsPriceLocked=\"Y\" UnitPrice=\"10\" ListPrice=\"10\"/></OrderLines>"
				+ "<Coupons><Coupon CouponID=\"MAT_C1\"/><Coupon CouponID=\"MAT_C2\" ValidateReferences=\"Y\"><References><Reference ReferenceId=\"NO-SUCH-CODE\"/>"
				+ "</References></Coupon></Coupons></Order>");
		// The expected -5.0 is MAT_PRC1's single absolute adjustment, so it holds only if MAT_C1
		// still applies once MAT_C2's references are checked.
		assertEquals(-5.0, order.getDoubleAttribute("OrderAdjustment"), 0.001, order.getString());
	}

	@Test
	void aTimeSheetLeavesTheStoredEndOfATaskOverMidnightAsItWas() throws Exception {
		// The task runs from 22:00 to 02:00 on the next day, so it crosses midnight inside the
		// sheet's two-day range.
		java.sql.Timestamp start = java.sql.Timestamp.valueOf("2024-03-05 22:00:00"), end = java.sql.Timestamp.valueOf("2024-03-06 02:00:00");
		YCPContext ctx = new YCPContext("tester", "ModuleApiTest");
		try {
			// The rows give organization MAT_TS a business calendar and a ship node of the same
			// code, plus one PICK task for MAT_PICKER with the start and end above.
			insert(ctx, "YFS_ORGANIZATION", "ORGANIZATION_KEY, ORGANIZATION_CODE, BUSINESS_CALENDAR_KEY, LOCKID", "MAT_TS", "MAT_TS", "MAT_TS_CAL", 0);
			insert(ctx, "YFS_CALENDAR", "CALENDAR_KEY, CALENDAR_ID, ORGANIZATION_CODE, LOCKID", "MAT_TS_CAL", "MAT_TS_CAL", "MAT_TS", 0);
			insert(ctx, "YFS_SHIP_NODE", "SHIPNODE_KEY, SHIP_NODE, LOCKID", "MAT_TS", "MAT_TS", 0);
			insert(ctx, "YFS_BASE_ACTIVITY_GROUP", "BASE_ACTIVITY_GROUP_KEY, ACTIVITY_GROUP_ID, BASE_ACTIVITY_GROUP_COLOR, LOCKID", "MAT_TS_GRP", "MAT_TS_GRP", "Green", 0);
			insert(ctx, "YFS_TASK_TYPE", "TASK_TYPE_KEY, ACTIVITY_CODE, ACTIVITY_GROUP_ID, LOCKID", "MAT_TS_PICK", "PICK", "MAT_TS_GRP", 0);
			insert(ctx, "YFS_TASK", "TASK_KEY, TASK_STATUS, ASSIGNED_TO_USER_ID, ORGANIZATION_CODE, IS_SUMMARY_TASK, TASK_TYPE_KEY, START_TIME_STAMP, END_TIME_STAMP, LOCKID",
					"MAT_TS_T1", "2000", "MAT_PICKER", "MAT_TS", "N", "MAT_TS_PICK", start, end, 0);
			ctx.commit();
		} finally {
			ctx.close();
		}
		// The time sheet output is not checked; the call only has to run over the task before its
		// stored end is read back.
		ApiStart.run("getUserTimeSheet", "<UserTimeSheet OrganizationCode=\"MAT_TS\" UserId=\"MAT_PICKER\" StartDate=\"2024-03-05\" EndDate=\"2024-03-06\"/>");
		ctx = new YCPContext("tester", "ModuleApiTest");
		try (java.sql.PreparedStatement ps = ctx.getConnectionForTable("YFS_TASK").prepareStatement("SELECT END_TIME_STAMP FROM YFS_TASK WHERE TASK_KEY = ?")) {
			ps.setString(1, "MAT_TS_T1");
			java.sql.ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			// Equality with end shows that the call left END_TIME_STAMP at the value inserted.
			assertEquals(end, rs.getTimestamp(1));
		} finally {
			ctx.close();
		}
	}

	/**
	 * Writes one row with MERGE, which in H2 inserts the row or replaces it by primary key, so
	 * rows committed by an earlier run do not make the key clash. The placeholder list has one "?"
	 * per value, so three values give "?, ?, ?". At least one value is needed, because repeat with
	 * a count of -1 throws. Each value is bound with setObject, which leaves Strings, Timestamps
	 * and ints to the JDBC driver.
	 */
	private static void insert(YCPContext ctx, String table, String columns, Object... values) throws Exception {
		String sql = "MERGE INTO " + table + " (" + columns + ") VALUES (" + "?, ".repeat(values.length - 1) + "?)";
		try (java.sql.PreparedStatement ps = ctx.getConnectionForTable(table).prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}

	@Test
	void aCustomerIsCreatedAndReadBack() throws Exception {
		YFCElement customer = ApiStart.runFile("manageCustomer", EXAMPLES + "api/manageCustomer.xml");
		YFCElement read = ApiStart.runFile("getCustomerDetails", EXAMPLES + "api/getCustomerDetails.xml");
		assertEquals(customer.getAttribute("CustomerKey"), read.getAttribute("CustomerKey"));
		assertEquals("CUST-1", read.getAttribute("CustomerID"));
	}

	@Test
	void aWorkOrderIsCreatedAndReadBack() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		YFCElement workOrder = ApiStart.runFile("createWorkOrder", EXAMPLES + "api/createWorkOrder.xml");
		assertEquals("1100", workOrder.getAttribute("Status"));
		// The read-back request uses the WorkOrderNo the create returned, not the one from the
		// example file.
		YFCElement read = ApiStart.run("getWorkOrderDetails", "<WorkOrder EnterpriseCode=\"DEFAULT\" NodeKey=\"DEFAULT\" WorkOrderNo=\""
				+ workOrder.getAttribute("WorkOrderNo") + "\"/>");
		assertEquals(workOrder.getAttribute("WorkOrderKey"), read.getAttribute("WorkOrderKey"));
		assertEquals("WIDGET-1", read.getAttribute("ItemID"));
	}

	@Test
	void anActivityDeletedByModifyWorkOrderIsGone() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		// The start tag is left open so each request can add attributes or close it, and VST-WO1
		// is a number used by no other test.
		String wo = "<WorkOrder EnterpriseCode=\"DEFAULT\" NodeKey=\"DEFAULT\" WorkOrderNo=\"VST-WO1\"";
		// The work order gets two activities, KIT at sequence 1 and PACK at sequence 2.
		ApiStart.run("createWorkOrder", wo + " DocumentType=\"7001\" ServiceItemGroupCode=\"KIT\" ServiceItemID=\"KITTING\" ServiceUOM=\"EACH\" "
				+ "ItemID=\"WIDGET-1\" Uom=\"EACH\" QuantityRequested=\"2\"><WorkOrderActivities><WorkOrderActivity ActivityCode=\"KIT\" "
				+ "ActivitySeqNo=\"1\"/><WorkOrderActivity ActivityCode=\"PACK\" ActivitySeqNo=\"2\"/></WorkOrderActivities></WorkOrder>");
		// The template asks for each activity's code and key, and the key is what modifyWorkOrder
		// needs to address one activity.
		String get = wo + "><Template><WorkOrder><WorkOrderActivities><WorkOrderActivity ActivityCode=\"\" WorkOrderActivityKey=\"\"/>"
				+ "</WorkOrderActivities></WorkOrder></Template></WorkOrder>";
		// item(1) takes the second activity, which relies on the details listing the activities in
		// sequence order so that it is PACK.
		YFCElement pack = ApiStart.run("getWorkOrderDetails", get).getElementsByTagName("WorkOrderActivity").item(1);
		ApiStart.run("modifyWorkOrder", wo + "><WorkOrderActivities><WorkOrderActivity WorkOrderActivityKey=\""
				+ pack.getAttribute("WorkOrderActivityKey") + "\" Action=\"Delete\"/></WorkOrderActivities></WorkOrder>");
		String read = ApiStart.run("getWorkOrderDetails", get).getString();
		// The quotes make each check match a whole attribute value, so KIT must remain while PACK
		// is gone.
		assertTrue(read.contains("\"KIT\"") && !read.contains("\"PACK\""), read);
	}

	@Test
	void aResetByModifyWorkOrderLeavesOnlyTheActivitiesNamed() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		String wo = "<WorkOrder EnterpriseCode=\"DEFAULT\" NodeKey=\"DEFAULT\" WorkOrderNo=\"VST-WO2\"";
		ApiStart.run("createWorkOrder", wo + " DocumentType=\"7001\" ServiceItemGroupCode=\"KIT\" ServiceItemID=\"KITTING\" ServiceUOM=\"EACH\" "
				+ "ItemID=\"WIDGET-1\" Uom=\"EACH\" QuantityRequested=\"2\"><WorkOrderActivities><WorkOrderActivity ActivityCode=\"KIT\" "
				+ "ActivitySeqNo=\"1\"/><WorkOrderActivity ActivityCode=\"PACK\" ActivitySeqNo=\"2\"/></WorkOrderActivities></WorkOrder>");
		// Reset="Y" with a single new LABEL activity is expected to replace both existing
		// activities.
		ApiStart.run("modifyWorkOrder", wo + "><WorkOrderActivities Reset=\"Y\"><WorkOrderActivity ActivityCode=\"LABEL\" ActivitySeqNo=\"3\"/>"
				+ "</WorkOrderActivities></WorkOrder>");
		String read = ApiStart.run("getWorkOrderDetails", wo + "><Template><WorkOrder InvUpdActivityCode=\"\"><WorkOrderActivities>"
				+ "<WorkOrderActivity ActivityCode=\"\"/></WorkOrderActivities></WorkOrder></Template></WorkOrder>").getString();
		// The template also requests InvUpdActivityCode, which must now be LABEL, the only
		// activity left.
		assertTrue(read.contains("InvUpdActivityCode=\"LABEL\"") && !read.contains("\"KIT\"") && !read.contains("\"PACK\""), read);
	}

	@Test
	void anInventoryAlertIsListed() throws Exception {
		YCPContext ctx = new YCPContext("tester", "ModuleApiTest");
		try {
			ctx.getConnectionForTable("YFS_INVENTORY_ALERTS").createStatement().execute("RUNSCRIPT FROM '" + EXAMPLES + "inventory-alerts.sql'");
			ctx.commit();
		} finally {
			ctx.close();
		}
		YFCElement items = ApiStart.runFile("getInventoryAlertsList", EXAMPLES + "getInventoryAlertsList.xml");
		YFCElement item = items.getChildElement("InventoryItem");
		assertEquals("WIDGET-1", item.getAttribute("ItemID"));
		// The alert sits under the item's InventoryAlertsList, and the first alert is expected to
		// be for NODE1 with type ONHAND_AVAILABILITY.
		YFCElement alert = item.getChildElement("InventoryAlertsList").getChildElement("InventoryAlerts");
		assertEquals("NODE1", alert.getAttribute("Node"));
		assertEquals("ONHAND_AVAILABILITY", alert.getAttribute("AlertType"));
		// A second call, whose template asks only for TotalInventoryItemList and OrganizationCode,
		// checks the item count and the organization on the list element.
		YFCElement count = ApiStart.run("getInventoryAlertsList", "<InventoryAlerts InventoryOrganizationCode=\"DEFAULT\" OrganizationCode=\"DEFAULT\">"
				+ "<Template><InventoryItemList TotalInventoryItemList=\"\" OrganizationCode=\"\"/></Template></InventoryAlerts>");
		assertEquals("1", count.getAttribute("TotalInventoryItemList"));
		assertEquals("DEFAULT", count.getAttribute("OrganizationCode"));
	}
}
