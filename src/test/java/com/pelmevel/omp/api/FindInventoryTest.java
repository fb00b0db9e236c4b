/*
 * Calls findInventory through ApiStart and checks the suggested option it writes. The first test
 * needs only the example items; the second adds its own ship node, inventory item, on-hand supply
 * and notification schedule by SQL, all keyed FIT_, so that the expected ship date follows from a
 * schedule valid on one weekday only.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import java.time.DayOfWeek;
import java.time.LocalDate;
import org.junit.jupiter.api.Test;

/** findInventory through the API start, with no output template configured. */
class FindInventoryTest {

	@Test
	void withoutATemplateTheSuggestedOptionIsWritten() throws Exception {
		// A relative path, resolved against the working directory.
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
		YFCElement promise = ApiStart.run("findInventory", "<Promise OrganizationCode=\"DEFAULT\"><PromiseLines><PromiseLine LineId=\"1\" "
				+ "ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" RequiredQty=\"2\"/></PromiseLines></Promise>");
		YFCElement option = promise.getChildElement("SuggestedOption");
		// The whole output is the failure message, so a missing element shows what was written
		// instead.
		assertNotNull(option, promise.getString());
		assertNotNull(option.getChildElement("Option"), promise.getString());
	}

	@Test
	void ignoringTheMinimumNotificationTimeStillWaitsForTheNodesNextNotificationTime() throws Exception {
		// Tomorrow is taken from the current date, so the expected ship date moves with the day
		// the test runs.
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		StringBuilder days = new StringBuilder();
		// The days run in the order of the SUNDAY_VALID to SATURDAY_VALID columns and only
		// tomorrow's day gets 'Y'; run on a Tuesday, this gives 'N', 'N', 'N', 'Y', 'N', 'N', 'N',
		// with the trailing comma ready for the key that follows.
		for (DayOfWeek d : new DayOfWeek[] { DayOfWeek.SUNDAY, DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY,
				DayOfWeek.THURSDAY, DayOfWeek.FRIDAY, DayOfWeek.SATURDAY }) {
			days.append(d == tomorrow.getDayOfWeek() ? "'Y', " : "'N', ");
		}
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"FIT-NOTIFY\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\">"
				+ "<PrimaryInformation Description=\"Notify\" Status=\"3000\"/></Item></ItemList>");
		// The supply's ETA in 1900 and ship-by date in 2500 keep its 10 units available on any
		// date, and the notification period from 2000 to 2500 covers today; the minimum
		// notification time is 0.
		ApiStart.sql("INSERT INTO YFS_SHIP_NODE (SHIPNODE_KEY, SHIP_NODE, OWNER_KEY, NODE_ORG_CODE, ORGANIZATION_KEY, LOCALECODE, LOCKID)"
				+ " VALUES ('FIT_N1', 'FIT_N1', 'DEFAULT', 'DEFAULT', 'DEFAULT', 'en_US', 0)",
				"INSERT INTO YFS_INVENTORY_ITEM (INVENTORY_ITEM_KEY, ORGANIZATION_CODE, ITEM_ID, PRODUCT_CLASS, UOM, LOCKID)"
				+ " VALUES ('FIT_II1', 'DEFAULT', 'FIT-NOTIFY', ' ', 'EACH', 0)",
				"INSERT INTO YFS_INVENTORY_SUPPLY (INVENTORY_SUPPLY_KEY, SUPPLY_TYPE, ETA, SHIP_BY_DATE, SHIPNODE_KEY, OWNER_KEY, QUANTITY,"
				+ " INVENTORY_ITEM_KEY, LOCKID) VALUES ('FIT_S1', 'ONHAND', DATE '1900-01-01', TIMESTAMP '2500-01-01 00:00:00', 'FIT_N1',"
				+ " 'DEFAULT', 10, 'FIT_II1', 0)",
				"INSERT INTO YFS_NODE_NOTIFICATION_PERIOD (NODE_NOTIFICATION_PERIOD_KEY, ORGANIZATION_CODE, EFFECTIVE_FROM_DATE,"
				+ " EFFECTIVE_TO_DATE, SHIPNODE_KEY, LOCKID) VALUES ('FIT_P1', 'DEFAULT', TIMESTAMP '2000-01-01 00:00:00',"
				+ " TIMESTAMP '2500-01-01 00:00:00', 'FIT_N1', 0)",
				"INSERT INTO YFS_NODE_NOTIFICATION (NODE_NOTIFICATION_KEY, NODE_NOTIFICATION_PERIOD_KEY, MIN_NOTIFICATION_TIME, LOCKID)"
				+ " VALUES ('FIT_NN1', 'FIT_P1', 0, 0)",
				"INSERT INTO YFS_NODE_NOTIFICATION_DOW (NODE_NOTIFICATION_DOW_KEY, NOTIFICATION_TIME, SUNDAY_VALID, MONDAY_VALID,"
				+ " TUESDAY_VALID, WEDNESDAY_VALID, THURSDAY_VALID, FRIDAY_VALID, SATURDAY_VALID, NODE_NOTIFICATION_KEY, LOCKID)"
				+ " VALUES ('FIT_D1', TIME '12:00:00', " + days + "'FIT_NN1', 0)");
		// IgnoreMinNotificationTime=Y, with a ReqEndDate two weeks after tomorrow, leaves the
		// node's weekly notification time as the only thing that delays shipping.
		YFCElement promise = ApiStart.run("findInventory", "<Promise OrganizationCode=\"DEFAULT\" IgnoreMinNotificationTime=\"Y\"><PromiseLines>"
				+ "<PromiseLine LineId=\"1\" ItemID=\"FIT-NOTIFY\" UnitOfMeasure=\"EACH\" RequiredQty=\"2\" ShipNode=\"FIT_N1\" ReqEndDate=\""
				+ tomorrow.plusDays(14) + "\"/></PromiseLines></Promise>");
		YFCElement assignment = promise.getChildElement("SuggestedOption").getChildElement("Option").getChildElement("PromiseLines")
				.getChildElement("PromiseLine").getChildElement("Assignments").getChildElement("Assignment");
		// Tomorrow is the only valid notification day and 12:00 the notification time, so the ship
		// date must be tomorrow at noon rather than today.
		assertEquals(tomorrow + "T12:00:00", assignment.getAttribute("ShipDate"), promise.getString());
	}
}
