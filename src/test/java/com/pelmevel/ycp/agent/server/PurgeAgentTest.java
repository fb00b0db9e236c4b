/*
 * Drives purge agents through one helper. purge seeds data from an example script or from given
 * SQL, commits it, starts the agent with YCPRunAgent.main, and returns one column of a check
 * query, which each test compares with the rows that must remain. The order tests first create and
 * cancel an order through ApiStart, then age its timestamps in SQL so it falls past the purge lead
 * days.
 */
package com.pelmevel.ycp.agent.server;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Purge agents that find the entities they delete in the shipped entity repository. */
class PurgeAgentTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";

	/**
	 * Returns the first column of every row of sql as strings, in result order.
	 */
	private static List<String> column(Connection con, String sql) throws Exception {
		List<String> values = new ArrayList<String>();
		ResultSet rs = con.createStatement().executeQuery(sql);
		while (rs.next())
			values.add(rs.getString(1));
		return values;
	}

	/** Runs the example script (or the SQL given instead), then the agent; answers the query's column. */
	private static List<String> purge(String script, String criteriaId, String agentClass, String table, String query) throws Exception {
		YCPContext ctx = new YCPContext("tester", "PurgeAgentTest");
		try {
			Connection con = ctx.getConnectionForTable(table);
			// A name ending in .sql runs as a script from EXAMPLES; any other text is sent as SQL,
			// which can hold several statements separated by semicolons.
			con.createStatement().execute(script.endsWith(".sql") ? "RUNSCRIPT FROM '" + EXAMPLES + script + "'" : script);
			// Committed so the seeded rows exist before the agent runs; the rollback in finally
			// does not undo them.
			ctx.commit();
			YCPRunAgent.main(new String[] { "-criteriaId", criteriaId, "-className", agentClass });
			return column(con, query);
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}

	@Test
	void theShipmentPurgeDeletesAClosedShipmentPastItsLeadDays() throws Exception {
		// OLDSHIP and its line OLDSHIPLINE must be gone and NEWSHIP kept; UNION ALL puts both
		// tables in one list.
		assertEquals(List.of("NEWSHIP"), purge("shipment-purge.sql", "SHIPMENT_PURGE",
				"com.pelmevel.ydm.agent.server.purge.YDMShipmentPurgeAgent", "YFS_SHIPMENT",
				"SELECT SHIPMENT_KEY FROM YFS_SHIPMENT WHERE SHIPMENT_KEY IN ('OLDSHIP', 'NEWSHIP') UNION ALL "
						+ "SELECT SHIPMENT_LINE_KEY FROM YFS_SHIPMENT_LINE WHERE SHIPMENT_LINE_KEY = 'OLDSHIPLINE'"));
	}

	@Test
	void theShipmentPurgeDeletesAShipmentWithItsContainers() throws Exception {
		// The shipment and all its container and container-detail rows must be gone, so the
		// combined query returns nothing.
		assertEquals(List.of(), purge("shipment-containers-purge.sql", "SHIPMENT_PURGE",
				"com.pelmevel.ydm.agent.server.purge.YDMShipmentPurgeAgent", "YFS_SHIPMENT",
				"SELECT SHIPMENT_KEY FROM YFS_SHIPMENT WHERE SHIPMENT_KEY = 'CNTRSHIP' UNION ALL SELECT SHIPMENT_CONTAINER_KEY "
						+ "FROM YFS_SHIPMENT_CONTAINER WHERE SHIPMENT_KEY = 'CNTRSHIP' UNION ALL SELECT CONTAINER_DETAILS_KEY "
						+ "FROM YFS_CONTAINER_DETAILS WHERE SHIPMENT_KEY = 'CNTRSHIP'"));
	}

	@Test
	void theOrderPurgeKeepsTheOrderInHistoryUntilTheHistoryPurge() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		YFCElement order = ApiStart.run("createOrder", "<Order EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" "
				+ "BuyerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"PAT-1\"><PersonInfoBillTo LastName=\"Lee\" "
				+ "City=\"Boston\"/><Notes><Note NoteText=\"Header\"/>"
				+ "</Notes><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"2\" ShipNode=\"NODE1\"><Item "
				+ "ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/><Notes><Note NoteText=\"Line\"/></Notes></OrderLine></OrderLines></Order>");
		ApiStart.run("changeOrder", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"PAT-1\" Action=\"CANCEL\"/>");
		String key = order.getAttribute("OrderHeaderKey");
		String line = order.getChildElement("OrderLines").getChildElement("OrderLine").getAttribute("OrderLineKey");
		// History and live rows of this order in one sorted list: history notes, the header and
		// line history rows, and any note still on the live line.
		String history = "SELECT NOTE_TEXT FROM YFS_NOTES_H WHERE TABLE_KEY IN ('" + key + "', '" + line + "') UNION ALL SELECT "
				+ "ORDER_NO FROM YFS_ORDER_HEADER_H WHERE ORDER_HEADER_KEY = '" + key + "' UNION ALL SELECT ORDER_LINE_KEY FROM "
				+ "YFS_ORDER_LINE_H WHERE ORDER_LINE_KEY = '" + line + "' UNION ALL SELECT NOTES_KEY FROM YFS_NOTES WHERE TABLE_KEY = '"
				+ line + "' ORDER BY 1";
		// the purge task is due from the next second on
		Thread.sleep(1100);
		// Ages the header and release status by 60 days so the order qualifies for purge.
		// Afterwards exactly four values are expected: the line key from line history, both note
		// texts from notes history, and the order number from header history, with no live line
		// note left.
		assertEquals(List.of(line, "Header", "Line", "PAT-1"), purge("UPDATE YFS_ORDER_HEADER SET MODIFYTS = DATEADD('DAY', -60, "
				+ "MODIFYTS) WHERE ORDER_HEADER_KEY = '" + key + "'; UPDATE YFS_ORDER_RELEASE_STATUS SET MODIFYTS = DATEADD('DAY', -60, "
				+ "MODIFYTS) WHERE ORDER_HEADER_KEY = '" + key + "'", "ORDER_PURGE", "com.pelmevel.omp.agent.yfspurge.YFSOrderPurgeAgent",
				"YFS_ORDER_HEADER", history));
		// kept for the 30 lead days of ORDERHISTPRG, then purged
		assertEquals(List.of(), purge("UPDATE YFS_ORDER_HEADER_H SET PURGE_HISTORY_DATE = DATEADD('DAY', -31, PURGE_HISTORY_DATE) "
				+ "WHERE ORDER_HEADER_KEY = '" + key + "'", "PURGE", "com.pelmevel.omp.agent.yfspurge.YFSOrderHistoryPurgeAgent",
				"YFS_ORDER_HEADER_H", history));
	}

	@Test
	void theOrderPurgeDeletesACancelledOrderWhosePaymentIsNotDone() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		String key = ApiStart.run("createOrder", "<Order EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" "
				+ "BuyerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"PAT-2\"><PersonInfoBillTo LastName=\"Lee\"/>"
				+ "<OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"2\" ShipNode=\"NODE1\"><Item ItemID=\"WIDGET-1\" "
				+ "UnitOfMeasure=\"EACH\"/></OrderLine></OrderLines></Order>").getAttribute("OrderHeaderKey");
		ApiStart.run("changeOrder", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"PAT-2\" Action=\"CANCEL\"/>");
		// Waits past the next whole second so the purge task created for the order is due, as in
		// the previous test.
		Thread.sleep(1100);
		try {
			// the seller processes payments and the order's payment is not complete
			assertEquals(List.of(), purge("UPDATE YFS_ORGANIZATION SET PAYMENT_PROCESSING_REQD = 'Y' WHERE ORGANIZATION_KEY = "
					+ "'DEFAULT'; UPDATE YFS_ORDER_HEADER SET PAYMENT_STATUS = 'AUTHORIZED', MODIFYTS = DATEADD('DAY', -60, MODIFYTS) WHERE "
					+ "ORDER_HEADER_KEY = '" + key + "'; UPDATE YFS_ORDER_RELEASE_STATUS SET MODIFYTS = DATEADD('DAY', -60, MODIFYTS) "
					+ "WHERE ORDER_HEADER_KEY = '" + key + "'", "ORDER_PURGE", "com.pelmevel.omp.agent.yfspurge.YFSOrderPurgeAgent",
					"YFS_ORDER_HEADER", "SELECT ORDER_NO FROM YFS_ORDER_HEADER WHERE ORDER_HEADER_KEY = '" + key + "'"));
		} finally {
			// Resets PAYMENT_PROCESSING_REQD on DEFAULT in its own committed context, because
			// purge commits the change and its rollback cannot undo it, even when the assertion
			// fails.
			YCPContext ctx = new YCPContext("tester", "PurgeAgentTest");
			ctx.getConnectionForTable("YFS_ORGANIZATION").createStatement()
					.execute("UPDATE YFS_ORGANIZATION SET PAYMENT_PROCESSING_REQD = 'N' WHERE ORGANIZATION_KEY = 'DEFAULT'");
			ctx.commit();
			ctx.close();
		}
	}

	@Test
	void thePersonInfoPurgeKeepsTheAddressesInUse() throws Exception {
		// Of the five keys queried, only OLDADDR may be gone; the other four come back sorted by
		// key.
		assertEquals(List.of("NEWADDR", "NODEADDR", "ORDERADDR", "SHIPADDR"), purge("person-info-purge.sql", "PERSON_INFO_PURGE",
				"com.pelmevel.ycp.agent.server.purge.YCPPersonInfoPurgeAgent", "YFS_PERSON_INFO",
				"SELECT PERSON_INFO_KEY FROM YFS_PERSON_INFO WHERE PERSON_INFO_KEY IN ('OLDADDR', 'ORDERADDR', 'NEWADDR', "
						+ "'NODEADDR', 'SHIPADDR') ORDER BY 1"));
	}
}
