/*
 * Runs background agents and job-producing classes against the database behind YCPContext and
 * checks what they leave behind. Agent tests seed rows through a context connection, commit them,
 * start the agent through YCPRunAgent.main with a criteria ID and class name, read results with
 * column, and roll back in finally. The schedule-and-release test creates its order through
 * ApiStart instead. The getJobs tests insert without committing and call getJobs on the same
 * context, passing the previous job back until an empty list returns.
 */
package com.pelmevel.ycp.agent.server;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.shared.ysc.changedata.YSCChangeDataRules;
import com.pelmevel.ysc.agent.changedata.YSCChangeDataExport;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class AgentStartTest {

	/**
	 * Binds each key to the next ? placeholder in order, then returns the first column of every
	 * row in result-set order.
	 */
	private static List<String> column(Connection con, String sql, String... keys) throws Exception {
		List<String> values = new ArrayList<String>();
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < keys.length; i++)
			ps.setString(i + 1, keys[i]);
		ResultSet rs = ps.executeQuery();
		while (rs.next())
			values.add(rs.getString(1));
		return values;
	}

	@Test
	void aTaskQueueAgentExecutesItsDueTaskAndLeavesTheOthers() throws Exception {
		YCPContext ctx = new YCPContext("tester", "AgentStartTest");
		try {
			Connection con = ctx.getConnectionForTable("YFS_TASK_Q");
			con.createStatement().execute("RUNSCRIPT FROM '003_pelmevel/src/main/resources/examples/close-order-tasks.sql'");
			// The commit makes the seeded rows permanent before the agent runs, so the rollback in
			// finally only undoes later uncommitted work.
			ctx.commit();
			YCPRunAgent.main(new String[] { "-criteriaId", "CLOSE_ORDER", "-className",
					"com.pelmevel.omp.agent.YFSCloseOrderAgent" });
			// Only CLOSE2 may remain among the keys starting with CLOSE, so every other seeded
			// CLOSE task must be gone.
			assertEquals(List.of("CLOSE2"), column(con, "SELECT TASK_Q_KEY FROM YFS_TASK_Q WHERE TASK_Q_KEY LIKE 'CLOSE%'"));
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}

	@Test
	void aPurgeAgentPurgesTheAuditsPastTheirLeadDays() throws Exception {
		YCPContext ctx = new YCPContext("tester", "AgentStartTest");
		try {
			Connection con = ctx.getConnectionForTable("YFS_AUDIT");
			con.createStatement().execute("RUNSCRIPT FROM '003_pelmevel/src/main/resources/examples/audit-purge.sql'");
			ctx.commit();
			YCPRunAgent.main(new String[] { "-criteriaId", "AUDIT_PURGE", "-className",
					"com.pelmevel.ycp.agent.server.purge.YCPAuditPurgeAgent" });
			// Only the NEW rows survive in both tables, so the purge must reach the audit headers
			// as well as the audits.
			assertEquals(List.of("NEWAUDIT"), column(con, "SELECT AUDIT_KEY FROM YFS_AUDIT WHERE AUDIT_KEY LIKE '%AUDIT'"));
			assertEquals(List.of("NEWHEADER"), column(con, "SELECT AUDIT_HEADER_KEY FROM YFS_AUDIT_HEADER WHERE AUDIT_HEADER_KEY LIKE '%HEADER'"));
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}

	@Test
	void theScheduleAndReleaseAgentsWorkTheTasksOfACreatedOrder() throws Exception {
		String examples = "003_pelmevel/src/main/resources/examples/api/";
		ApiStart.runFileOnce("createItem", examples + "createItem.xml");
		String orderNo = "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"AGENT1\"/>";
		// The example order is reused with its number swapped to AGENT1, which orderNo then looks
		// up.
		ApiStart.run("createOrder", Files.readString(Path.of(examples + "createOrder.xml")).replace("ORD1", "AGENT1"));
		Thread.sleep(1000); // the task is due when SYSDATE, in whole seconds, reaches it
		YCPRunAgent.main(new String[] { "-criteriaId", "SCHEDULE", "-className", "com.pelmevel.omp.agent.YFSScheduleOrderAgent" });
		// Scheduling is read from the first order line's Status, while release is read from the
		// order's own Status attribute.
		assertEquals("Scheduled", ApiStart.run("getOrderDetails", orderNo).getChildElement("OrderLines").getChildElement("OrderLine").getAttribute("Status"));
		// Waits again before the release agent, for the same reason as the first pause.
		Thread.sleep(1000);
		YCPRunAgent.main(new String[] { "-criteriaId", "RELEASE", "-className", "com.pelmevel.omp.agent.YFSReleaseOrderAgent" });
		assertEquals("Released", ApiStart.run("getOrderDetails", orderNo).getAttribute("Status"));
	}

	@Test
	void theTaskQueueSyncherQueuesATaskForAPendingNegotiation() throws Exception {
		String examples = "003_pelmevel/src/main/resources/examples/api/";
		ApiStart.runFileOnce("createItem", examples + "createItem.xml");
		String key = ApiStart.run("createNegotiation", Files.readString(Path.of(examples + "createNegotiation.xml")).replace("NEG1", "AGENTNEG1"))
				.getChildElement("Negotiation").getAttribute("NegotiationHdrKey");
		// Name-value pairs for the NEGOTIATION_TASKS criteria; the MERGE keyed on criteria ID and
		// parameter name updates a row that already exists, so a rerun does not collide.
		String[][] criteria = { { "DocumentType", "0001" }, { "ProcessType", "ORDER_NEGOTIATION" }, { "ProcessTypeKey", "ORDER_NEGOTIATION" },
				{ "PipelineKey", "ORDER_NEGOTIATION" }, { "Status", "1000" }, { "TransactionKey", "CREATE_ORD_NEG_RESPONSE" },
				{ "TaskQKeyType", "NegotiationHeaderKey" } };
		YCPContext ctx = new YCPContext("tester", "AgentStartTest");
		try {
			Connection con = ctx.getConnectionForTable("YFS_AGENT_CRITERIA");
			PreparedStatement merge = con.prepareStatement("MERGE INTO YFS_AGENT_CRITERIA (CRITERIA_ID, PARAMETER_NAME, PARAMETER_VALUE)"
					+ " KEY (CRITERIA_ID, PARAMETER_NAME) VALUES ('NEGOTIATION_TASKS', ?, ?)");
			for (String[] c : criteria) {
				merge.setString(1, c[0]);
				merge.setString(2, c[1]);
				merge.execute();
			}
			ctx.commit();
			YCPRunAgent.main(new String[] { "-criteriaId", "NEGOTIATION_TASKS", "-className", "com.pelmevel.omp.agent.YFSTaskQueueSyncherAgent" });
			// The syncher must have queued exactly one task for the new negotiation, keyed by its
			// NegotiationHdrKey and carrying the configured transaction.
			assertEquals(List.of("CREATE_ORD_NEG_RESPONSE"), column(con, "SELECT TRANSACTION_KEY FROM YFS_TASK_Q WHERE DATA_KEY = ?", key));
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}

	@Test
	void theProductivityAgentPagesThroughTheOrganizationsOfAType() throws Exception {
		YCPContext ctx = new YCPContext("tester", "AgentStartTest");
		try {
			ctx.getConnectionForTable("YFS_PRODUCTIVITY_TYPE").createStatement().execute("INSERT INTO YFS_PRODUCTIVITY_TYPE "
					+ "(PRODUCTIVITY_TYPE_KEY, PRODUCTIVITY_TYPE, ORGANIZATION_CODE) VALUES ('PMT1', 'PMTEST', 'ORGA'), ('PMT2', 'PMTEST', 'ORGB')");
			Document criteria = YFCDocument.getDocumentFor("<Criteria ProductivityType=\"PMTEST\" NumRecordsToBuffer=\"1\"/>").getDocument();
			List<String> orgs = new ArrayList<String>();
			Document last = null;
			// Each call gets the first job of the previous call as its last job; the four-entry
			// cap ends the loop even if the same organization keeps coming back, and the assert
			// then shows the repeats.
			for (List jobs; orgs.size() < 4 && !(jobs = new YCPMineProductivityMetrics().getJobs(ctx, criteria, last)).isEmpty();) {
				last = (Document) jobs.get(0);
				orgs.add(last.getDocumentElement().getAttribute("OrganizationCode"));
			}
			assertEquals(List.of("ORGA", "ORGB"), orgs);
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}

	@Test
	void theChangeDataExportTakesEachLockingEntityOfAChangeProjectWhateverItsChangeKey() throws Exception {
		YCPContext ctx = new YCPContext("tester", "AgentStartTest");
		Set<String> tableTypes = YSCChangeDataRules.getInstance(ctx).getTableTypeSetForEntityChanges();
		// CONFIGURATION is added to the shared rule set only if it is missing; added records
		// whether this test put it there, so finally removes it only then and leaves an existing
		// entry alone.
		boolean added = tableTypes.add("CONFIGURATION");
		try {
			// The change keys run opposite to the locking entities: CDE2 holds A and CDE1 holds B,
			// so the expected order A then B does not follow change-key order.
			ctx.getConnectionForTable("YFS_ENTITY_CHANGE").createStatement().execute("INSERT INTO YFS_ENTITY_CHANGE (ENTITY_CHANGE_KEY, "
					+ "CHANGE_PROJECT_KEY, TABLE_TYPE, LOCKING_ENTITY, LOCKING_ENTITY_KEY, EXPORTED) VALUES "
					+ "('CDE2', 'CDEP', 'CONFIGURATION', 'A', 'K1', 'N'), ('CDE1', 'CDEP', 'CONFIGURATION', 'B', 'K2', 'N')");
			Document criteria = YFCDocument.getDocumentFor("<Criteria EnterpriseCode=\"DEFAULT\" ChangeProjectID=\"CDEP\" ChangeProjectKey=\"CDEP\" "
					+ "ExportDir=\"" + System.getProperty("java.io.tmpdir") + "\" ServiceToInvoke=\"X\" NumRecordsToBuffer=\"1\" "
					+ "LockingEntitiesPerFile=\"1\"/>").getDocument();
			List<String> entities = new ArrayList<String>();
			Document last = null;
			// Same paging shape as the productivity test: each job's LockingEntityFilter names one
			// locking entity, and the loop stops after four.
			for (List jobs; entities.size() < 4 && !(jobs = new YSCChangeDataExport().getJobs(ctx, criteria, last)).isEmpty();) {
				last = (Document) jobs.get(0);
				entities.add(YFCDocument.getDocumentFor(last).getDocumentElement().getChildElement("LockingEntityFilter").getAttribute("LockingEntity"));
			}
			assertEquals(List.of("A", "B"), entities);
		} finally {
			if (added)
				tableTypes.remove("CONFIGURATION");
			ctx.rollback();
			ctx.close();
		}
	}

	@Test
	void theConfirmBatchAgentLeavesTheBatchesOfNodesNotIntegratedInRealTime() throws Exception {
		YCPContext ctx = new YCPContext("tester", "AgentStartTest");
		try {
			ctx.getConnectionForTable("YFS_BATCH").createStatement().execute("INSERT INTO YFS_BATCH (BATCH_KEY, STATUS, "
					+ "REQUESTED_BATCH_COMPLETION_XML, ORGANIZATION_CODE) VALUES ('CBATCH1', '1500', '<Batch/>', 'NODE1')");
			// The batch belongs to NODE1 with status 1500, and getJobs with empty criteria must
			// return no jobs for it.
			assertEquals(List.of(), new YCPConfirmBatchAgent().getJobs(ctx, YFCDocument.getDocumentFor("<Criteria/>").getDocument(), null));
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}

	@Test
	void theCloseManifestAgentClosesAManifestWithNothingLeftOpen() throws Exception {
		YCPContext ctx = new YCPContext("tester", "AgentStartTest");
		try {
			Connection con = ctx.getConnectionForTable("YFS_MANIFEST");
			// One execute carries two MERGE statements: the open manifest for NODE1, and the
			// CLOSE_MANIFEST criterion naming that ship node.
			con.createStatement().execute("MERGE INTO YFS_MANIFEST (MANIFEST_KEY, MANIFEST_NO, MANIFEST_STATUS, SHIPNODE_KEY, "
					+ "MANIFEST_CLOSED_FLAG, MANIFEST_DATE, LOCKID, CREATETS, MODIFYTS) KEY (MANIFEST_KEY) VALUES ('CMAN1', 'CMAN1', '1200', "
					+ "'NODE1', 'N', CURRENT_TIMESTAMP, 0, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP); MERGE INTO YFS_AGENT_CRITERIA (CRITERIA_ID, PARAMETER_NAME, "
					+ "PARAMETER_VALUE) KEY (CRITERIA_ID, PARAMETER_NAME) VALUES ('CLOSE_MANIFEST', 'ShipNode', 'NODE1')");
			ctx.commit();
			YCPRunAgent.main(new String[] { "-criteriaId", "CLOSE_MANIFEST", "-className",
					"com.pelmevel.ydm.agent.server.YDMCloseManifestAgent" });
			// A flag of Y shows the agent closed the manifest.
			assertEquals(List.of("Y"), column(con, "SELECT MANIFEST_CLOSED_FLAG FROM YFS_MANIFEST WHERE MANIFEST_KEY = ?", "CMAN1"));
		} finally {
			ctx.rollback();
			ctx.close();
		}
	}
}
