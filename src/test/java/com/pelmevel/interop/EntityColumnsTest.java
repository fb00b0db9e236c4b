/*
 * Runs entity APIs, a DB home lookup and an agent's getJobs against rows written with
 * ApiStart.sql, then checks with ApiStart.column, an API call or the returned entity objects what
 * was saved and found. Each sql call commits in a context of its own, so the rows are there before
 * the API or lookup opens its own context. Every direct lookup below opens a YCPContext and closes
 * it in a finally block. Rows use ECT_ keys, and each transformation test has its own
 * configuration key and template code so the tests do not depend on one another.
 */
package com.pelmevel.interop;

import static com.pelmevel.interop.ApiStart.column;
import static com.pelmevel.interop.ApiStart.sql;
import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.omp.agent.OMPItemBasedAllocationAgent;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_SCAC_And_ServiceCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;
import java.util.HashMap;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** Entity APIs that save what they read, and the names the code's SQL and groups use for the generated columns. */
class EntityColumnsTest {

	@Test
	void aHoldTypeKeepsItsTransactionsAndAResetListReplacesThem() throws Exception {
		// Creates a hold type with one transaction and takes the generated HoldTypeKey from the
		// output.
		String key = ApiStart.run("manageHoldType", "<HoldType OrganizationCode=\"DEFAULT\" DocumentType=\"0001\" HoldType=\"ECT_HOLD\" HoldLevel=\"ORDER\">"
				+ "<HoldTypeTransactionList><HoldTypeTran TransactionId=\"SCHEDULE.0001\" Purpose=\"PREVENT\"/></HoldTypeTransactionList></HoldType>")
				.getAttribute("HoldTypeKey");
		// ORDER BY fixes the order of the rows so the list can be compared with List.of.
		String tran = "SELECT TRANSACTION_ID FROM YFS_HOLD_TYPE_TRAN WHERE HOLD_TYPE_KEY = '" + key + "' ORDER BY TRANSACTION_ID";
		assertEquals(List.of("SCHEDULE.0001"), column(tran));
		// The second call names only the key; Reset="Y" on the list makes the two new transactions
		// replace SCHEDULE.0001 instead of joining it.
		ApiStart.run("manageHoldType", "<HoldType HoldTypeKey=\"" + key + "\"><HoldTypeTransactionList Reset=\"Y\">"
				+ "<HoldTypeTran TransactionId=\"CHANGE_ORDER.0001\" Purpose=\"PREVENT\"/><HoldTypeTran TransactionId=\"RELEASE.0001\" Purpose=\"PREVENT\"/>"
				+ "</HoldTypeTransactionList></HoldType>");
		assertEquals(List.of("CHANGE_ORDER.0001", "RELEASE.0001"), column(tran));
	}

	@Test
	void aTransferScheduleListsItsOverridesAndRefusesDatesThatEndBeforeTheyStart() throws Exception {
		// One INSERT with two VALUES tuples adds both nodes the schedule connects.
		sql("INSERT INTO YFS_SHIP_NODE (SHIPNODE_KEY, SHIP_NODE, OWNER_KEY, NODE_ORG_CODE, ORGANIZATION_KEY, LOCALECODE, LOCKID)"
				+ " VALUES ('ECT_N1', 'ECT_N1', 'DEFAULT', NULL, 'DEFAULT', 'en_US', 0), ('ECT_N2', 'ECT_N2', 'DEFAULT', NULL, 'DEFAULT', 'en_US', 0)");
		YFCElement created = ApiStart.run("manageNodeTransferSchedule", "<NodeTransferSchedule Operation=\"Create\" FromNode=\"ECT_N1\" ToNode=\"ECT_N2\""
				+ " EffectiveFromDate=\"2098-01-01\" EffectiveToDate=\"2098-12-31\" MondayShip=\"Y\" MondayCutOffTime=\"36000\"/>");
		// The from date must come back in the form it was sent.
		assertEquals("2098-01-01", created.getAttribute("EffectiveFromDate"));
		// The override's ship date falls inside the schedule's date range, and the list then
		// reports HasDateOverrides="Y".
		ApiStart.run("manageNodeTransferScheduleOverride", "<NodeTransferScheduleOverrides FromNode=\"ECT_N1\" ToNode=\"ECT_N2\">"
				+ "<NodeTransferScheduleOverride ShipDate=\"2098-03-02\" CanShip=\"Y\"/></NodeTransferScheduleOverrides>");
		YFCElement list = ApiStart.run("getNodeTransferScheduleList", "<NodeTransferSchedule FromNode=\"ECT_N1\" ToNode=\"ECT_N2\" EffectiveFromDate=\"2098-01-01\"/>");
		assertEquals("Y", list.getChildElement("NodeTransferSchedule").getAttribute("HasDateOverrides"));
		// Swapped nodes and a from date later than the to date: the create is refused with the
		// asserted error code.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("manageNodeTransferSchedule", "<NodeTransferSchedule Operation=\"Create\""
				+ " FromNode=\"ECT_N2\" ToNode=\"ECT_N1\" EffectiveFromDate=\"2098-12-31\" EffectiveToDate=\"2098-01-01\"/>"));
		assertEquals("OMP80_0025", ex.getErrorCode());
	}

	@Test
	void theAllocationAgentTakesATriggerDueForItsRun() throws Exception {
		// MERGE ... KEY inserts the rule row or updates it when RULES_KEY already exists, so this
		// statement can run more than once.
		sql("MERGE INTO YFS_RULES (RULES_KEY, RULE_SET_VALUE, ORGANIZATION_CODE, RULE_SET_FIELD_NAME, LOCKID)"
				+ " KEY (RULES_KEY) VALUES ('ECT_IBA_INTERVAL', '1', 'DEFAULT', 'IBA_AGENT_EXEC_INTERVAL', 0)");
		// The old LastIBAProcessedTimestamp, with IBARunRequired="Y" and ProcessingByAgent="N",
		// makes this trigger due for a run.
		ApiStart.run("manageItemBasedAllocationTrigger", "<IBATrigger IBATriggerKey=\"ECT_IBA\" OrganizationCode=\"DEFAULT\" ItemID=\"ECT_ITEM\""
				+ " NodeKey=\"NODE1\" IBARequired=\"Y\" IBARunRequired=\"Y\" ProcessingByAgent=\"N\" LastIBAProcessedTimestamp=\"2000-01-01T00:00:00\"/>");
		YCPContext ctx = new YCPContext("tester", "EntityColumnsTest");
		try {
			boolean taken = false;
			// getJobs is called directly with an empty AgentCriteria and null as the last
			// argument; each job is a DOM Document, and |= keeps taken true once any job carries
			// ECT_IBA, whatever other triggers are due.
			for (Object job : new OMPItemBasedAllocationAgent().getJobs(ctx, YFCDocument.getDocumentFor("<AgentCriteria/>").getDocument(), null)) {
				taken |= "ECT_IBA".equals(YFCDocument.getDocumentFor((Document) job).getDocumentElement().getAttribute("IBATriggerKey"));
			}
			assertTrue(taken);
		} finally {
			ctx.close();
		}
	}

	@Test
	void theOpenTasksOfAContainerAreFoundByTheirReferences() throws Exception {
		// Two open tasks with different container keys; only the first one may match the criteria
		// below.
		sql("INSERT INTO YFS_TASK (TASK_KEY, TASK_ID, TASK_STATUS, ENTERPRISE_KEY, SHIPMENT_CONTAINER_KEY, LOCKID) VALUES"
				+ " ('ECT_T1', 'ECT_T1', '1100', 'DEFAULT', 'ECT_C1', 0), ('ECT_T2', 'ECT_T2', '1100', 'DEFAULT', 'ECT_C2', 0)");
		// ShipmentContainerKey must be one of the attribute names of the TaskReferences group, or
		// the criteria on that element below would not apply.
		assertTrue(YFS_Task.getXMLAttributeNames("TaskReferences").contains("ShipmentContainerKey"));
		YCPContext ctx = new YCPContext("tester", "EntityColumnsTest");
		try {
			YFCElement task = YFCDocument.getDocumentFor("<Task EnterpriseKey=\"DEFAULT\"><TaskReferences ShipmentContainerKey=\"ECT_C1\"/></Task>").getDocumentElement();
			// The criteria are the task's EnterpriseKey plus the ShipmentContainerKey given on its
			// TaskReferences child.
			List tasks = YFS_TaskCustomDBHome.getInstance().getOpenTaskListForReferences(ctx, task);
			assertEquals(1, tasks.size());
			assertEquals("ECT_T1", ((YFS_Task) tasks.get(0)).getTask_Key());
		} finally {
			ctx.close();
		}
	}

	@Test
	void aTransformationHeaderKeepsItsLocalesAndListsThemWithItsConfiguration() throws Exception {
		// The configuration row is inserted first; manageTransformationData below sends the same
		// document type, template code and organization.
		sql("INSERT INTO YFS_TRANSFORMATION_CONFIG (TRANSFORMATION_CONFIG_KEY, ORGANIZATION_CODE, DOCUMENT_TYPE, TEMPLATE_CODE, LOCKID)"
				+ " VALUES ('ECT_CFG', 'DEFAULT', '0001', 'ECT_SLIP', 0)");
		String header = "<TransformationHeader DocumentType=\"0001\" TemplateCode=\"ECT_SLIP\" OrganizationCode=\"DEFAULT\" TemplateName=\"ECT slip\">"
				+ "<TransformationHeaderLocaleList><TransformationHeaderLocale Language=\"fr\" Country=\"FR\" Template=\"fr\"/>"
				+ "</TransformationHeaderLocaleList></TransformationHeader>";
		ApiStart.run("manageTransformationData", header);
		YCPContext ctx = new YCPContext("tester", "EntityColumnsTest");
		try {
			// the header list getTransformationData reads
			YFCElement template = YCPTemplateManager.getInstance().getResourceTemplate(ctx, "getTransformationHeaderList", null, new HashMap())
					.getDocumentElement();
			// The header is listed by its configuration key; the read must include the nested
			// configuration and the locale saved above.
			YFCElement list = YCPEntityApi.getInstance().invoke(ctx, "listTransformationHeader",
					YFCDocument.getDocumentFor("<TransformationHeader TransformationConfigKey=\"ECT_CFG\"/>"), template).getDocumentElement();
			YFCElement read = list.getChildElement("TransformationHeader");
			assertEquals("0001", read.getChildElement("TransformationConfig").getAttribute("DocumentType"));
			assertEquals("fr", read.getChildElement("TransformationHeaderLocaleList").getChildElement("TransformationHeaderLocale").getAttribute("Language"));
		} finally {
			ctx.close();
		}
	}

	@Test
	void aHeaderWithoutTheAskedLocaleListsAllItsLocalesInOneList() throws Exception {
		sql("INSERT INTO YFS_TRANSFORMATION_CONFIG (TRANSFORMATION_CONFIG_KEY, ORGANIZATION_CODE, DOCUMENT_TYPE, TEMPLATE_CODE, LOCKID)"
				+ " VALUES ('ECT_CFG_L', 'DEFAULT', '0001', 'ECT_SLIP_L', 0)");
		// The header is saved with a single locale, fr.
		ApiStart.run("manageTransformationData", "<TransformationHeader DocumentType=\"0001\" TemplateCode=\"ECT_SLIP_L\" OrganizationCode=\"DEFAULT\" "
				+ "TemplateName=\"ECT slip L\"><TransformationHeaderLocaleList><TransformationHeaderLocale Language=\"fr\" Country=\"FR\" Template=\"fr\"/>"
				+ "</TransformationHeaderLocaleList></TransformationHeader>");
		// de_DE is a locale the header lacks; the output must still carry one locale list with one
		// locale in it.
		YFCElement out = ApiStart.run("getTransformationData", "<TransformationData DocumentType=\"0001\" TemplateCode=\"ECT_SLIP_L\">"
				+ "<TransformationHeader OrganizationCode=\"DEFAULT\" DisplayLocalizedFieldInLocale=\"de_DE\"/></TransformationData>");
		assertEquals(1, out.getElementsByTagName("TransformationHeaderLocaleList").getLength(), out.getString());
		assertEquals(1, out.getElementsByTagName("TransformationHeaderLocale").getLength(), out.getString());
	}

	@Test
	void transformationDataListsAConfigurationWhoseDocumentTypeHasNoDescription() throws Exception {
		sql("INSERT INTO YFS_TRANSFORMATION_CONFIG (TRANSFORMATION_CONFIG_KEY, ORGANIZATION_CODE, DOCUMENT_TYPE, TEMPLATE_CODE, LOCKID)"
				+ " VALUES ('ECT_CFG_D', 'DEFAULT', 'ECT9', 'ECT_SLIP_D', 0)");
		// The configuration's document type ECT9 has no description, so the output must hold the
		// document type and no DocumentDescription attribute.
		YFCElement out = ApiStart.run("getTransformationData", "<TransformationConfig OrganizationCode=\"DEFAULT\" TemplateCode=\"ECT_SLIP_D\"/>");
		YFCElement config = out.getChildElement("TransformationConfig");
		assertEquals("ECT9", config.getAttribute("DocumentType"), out.getString());
		assertFalse(config.hasAttribute("DocumentDescription"), out.getString());
	}

	@Test
	void aTransformationHeaderLocaleWithAnUnknownLocaleCodeIsRefused() throws Exception {
		sql("INSERT INTO YFS_TRANSFORMATION_CONFIG (TRANSFORMATION_CONFIG_KEY, ORGANIZATION_CODE, DOCUMENT_TYPE, TEMPLATE_CODE, LOCKID)"
				+ " VALUES ('ECT_CFG2', 'DEFAULT', '0001', 'ECT_SLIP2', 0)");
		// The locale is given by the LocaleCode xx_YY, which manageTransformationData refuses with
		// the asserted error code.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("manageTransformationData",
				"<TransformationHeader DocumentType=\"0001\" TemplateCode=\"ECT_SLIP2\" OrganizationCode=\"DEFAULT\" TemplateName=\"ECT slip 2\">"
				+ "<TransformationHeaderLocaleList><TransformationHeaderLocale LocaleCode=\"xx_YY\" Template=\"xx\"/>"
				+ "</TransformationHeaderLocaleList></TransformationHeader>"));
		assertEquals("YFS10364", ex.getErrorCode());
	}

	@Test
	void aChargeTransactionRequestListKeepsOnlyTheAskedPaymentStatus() throws Exception {
		// Two requests for one order that differ only in payment status.
		sql("INSERT INTO YFS_CHARGE_TRANSACTION_REQUEST (CHARGE_TRANSACTION_REQUEST_KEY, ORDER_HEADER_KEY, PAYMENT_STATUS, LOCKID)"
				+ " VALUES ('ECT_CTR1', 'ECT_OH1', 'AWAIT_AUTH', 0), ('ECT_CTR2', 'ECT_OH1', 'AUTHORIZED', 0)");
		YCPContext ctx = new YCPContext("tester", "EntityColumnsTest");
		try {
			// Invoked without a template; the PaymentStatus in the input must filter the list down
			// to ECT_CTR2 alone.
			YFCElement list = YCPEntityApi.getInstance().invoke(ctx, "listChargeTransactionRequest",
					YFCDocument.getDocumentFor("<ChargeTransactionRequest OrderHeaderKey=\"ECT_OH1\" PaymentStatus=\"AUTHORIZED\"/>")).getDocumentElement();
			assertEquals(1, list.getElementsByTagName("ChargeTransactionRequest").getLength(), list.getString());
			assertEquals("ECT_CTR2", list.getChildElement("ChargeTransactionRequest").getAttribute("ChargeTransactionRequestKey"));
		} finally {
			ctx.close();
		}
	}

	@Test
	void aShipNodeIsFoundByItsCodeWithItsAddress() throws Exception {
		// The person info row is inserted before the ship node that refers to it through
		// SHIP_NODE_ADDRESS_KEY.
		sql("INSERT INTO YFS_PERSON_INFO (PERSON_INFO_KEY, CITY, LOCKID) VALUES ('ECT_PI1', 'Lyon', 0)",
				"INSERT INTO YFS_SHIP_NODE (SHIPNODE_KEY, SHIP_NODE, SHIP_NODE_ADDRESS_KEY, LOCKID) VALUES ('ECT_SNK1', 'ECT-DC', 'ECT_PI1', 0)");
		YCPContext ctx = new YCPContext("tester", "EntityColumnsTest");
		try {
			// The node is found by its SHIP_NODE code, and its person info is read through the
			// address key, giving the city Lyon.
			assertEquals("Lyon", YFS_Ship_NodeDBHome.getInstance().selectWithShipNode(ctx, "ECT-DC").getShipNodePersonInfo().getCity());
		} finally {
			ctx.close();
		}
	}

	@Test
	void aCarrierServiceIsFoundByItsCode() throws Exception {
		// Two services are inserted so the lookup has to pick one by its SCAC_AND_SERVICE code.
		sql("INSERT INTO YFS_SCAC_AND_SERVICE (SCAC_AND_SERVICE_KEY, SCAC_AND_SERVICE, LOCKID) VALUES ('ECT_SS1', 'ECT-GROUND', 0), ('ECT_SS2', 'ECT-AIR', 0)");
		YCPContext ctx = new YCPContext("tester", "EntityColumnsTest");
		try {
			// Looking up "ECT-AIR" must return the row keyed ECT_SS2, not the first service
			// inserted.
			assertEquals("ECT_SS2", YFS_SCAC_And_ServiceCustomDBHome.instance.getSCACAndServiceForLogicalKey(ctx, "ECT-AIR").getScac_And_Service_Key());
		} finally {
			ctx.close();
		}
	}
}
