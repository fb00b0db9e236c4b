package com.pelmevel.ycp.agent.server;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.core.YCPContext;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Purge agents that find the entities they delete in the shipped entity repository. */
class PurgeAgentTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";

	private static List<String> column(Connection con, String sql) throws Exception {
		List<String> values = new ArrayList<String>();
		ResultSet rs = con.createStatement().executeQuery(sql);
		while (rs.next())
			values.add(rs.getString(1));
		return values;
	}

	private static List<String> purge(String script, String criteriaId, String agentClass, String table, String query) throws Exception {
		YCPContext ctx = new YCPContext("tester", "PurgeAgentTest");
		try {
			Connection con = ctx.getConnectionForTable(table);
			con.createStatement().execute("RUNSCRIPT FROM '" + EXAMPLES + script + "'");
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
		assertEquals(List.of("NEWSHIP"), purge("shipment-purge.sql", "SHIPMENT_PURGE",
				"com.pelmevel.ydm.agent.server.purge.YDMShipmentPurgeAgent", "YFS_SHIPMENT",
				"SELECT SHIPMENT_KEY FROM YFS_SHIPMENT WHERE SHIPMENT_KEY IN ('OLDSHIP', 'NEWSHIP') UNION ALL "
						+ "SELECT SHIPMENT_LINE_KEY FROM YFS_SHIPMENT_LINE WHERE SHIPMENT_LINE_KEY = 'OLDSHIPLINE'"));
	}

	@Test
	void thePersonInfoPurgeKeepsTheAddressesInUse() throws Exception {
		assertEquals(List.of("NEWADDR", "NODEADDR", "ORDERADDR", "SHIPADDR"), purge("person-info-purge.sql", "PERSON_INFO_PURGE",
				"com.pelmevel.ycp.agent.server.purge.YCPPersonInfoPurgeAgent", "YFS_PERSON_INFO",
				"SELECT PERSON_INFO_KEY FROM YFS_PERSON_INFO WHERE PERSON_INFO_KEY IN ('OLDADDR', 'ORDERADDR', 'NEWADDR', "
						+ "'NODEADDR', 'SHIPADDR') ORDER BY 1"));
	}
}
