/*
 * Checks order approval through ApiStart against one shared store. A one-time setup creates the
 * item, runs a SQL script, stores rule OAT_BIG and saves the PLAN for user group APPROVER. The
 * send and record helpers create an order, send it for approval and record responses, and each
 * returns the CurrentOrderApprovalList so tests can read the entry statuses. The approval test
 * relies on the rule and plan from setup. The rule test reads OAT_BIG back by its RuleID. One test
 * also inserts its own rows and deletes its document type row in a finally.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Orders of the example buyer sent for approval to the approver of the example approval plan, through the API start. */
class OrderApprovalTest {

	/**
	 * Relative path prefix for the example files, read both by ApiStart and by the RUNSCRIPT
	 * statement, so the tests must run from the directory that holds it.
	 */
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";
	/**
	 * Plan for organization DEFAULT and team SALES; the single %s is the user group ID, APPROVER
	 * in setup and an unknown group in the refusal test.
	 */
	private static final String PLAN = "<ApprovalPlan OrganizationCode=\"DEFAULT\" ApprovalName=\"OAT plan\" UserGroupID=\"%s\" TeamCode=\"SALES\"/>";

	@BeforeAll
	static void loadTheUsersRuleAndPlan() throws Exception {
		// Other test classes load the same createItem file, and the item the orders reference must
		// exist before send creates any order.
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		// The script runs on a connection taken for YFS_USER and is committed before the API
		// calls; the context is closed in finally even if the script fails.
		YCPContext ctx = new YCPContext("tester", "OrderApprovalTest");
		try {
			ctx.getConnectionForTable("YFS_USER").createStatement().execute("RUNSCRIPT FROM '" + EXAMPLES + "order-approval.sql'");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// OAT_BIG applies to document type 0001 and returns ApprovalRequired Y only when Role is
		// BUYER and OriginalTotalAmount is above 100; the > and the output XML are escaped because
		// they sit inside attribute values.
		ApiStart.run("manageOrderApprovalRule", "<OrderApprovalRule OrganizationCode=\"DEFAULT\" DocumentType=\"0001\" RuleID=\"OAT_BIG\" "
				+ "Type=\"01\" IsActive=\"Y\"><GreexRule returnType=\"PureXml\"><If><Condition XPath=\"@Role = 'BUYER' and @OriginalTotalAmount &gt; 100\"/>"
				+ "<Return><Value output=\"&lt;Output RulesApply=&quot;Y&quot; ApprovalRequired=&quot;Y&quot;/&gt;\"/></Return></If></GreexRule></OrderApprovalRule>");
		// Checking the echoed UserGroupID makes setup fail at once if the plan was not stored.
		assertEquals("APPROVER", ApiStart.run("manageApprovalPlan", String.format(PLAN, "APPROVER")).getAttribute("UserGroupID"));
	}

	/** The approvals of the order OrderNo, entered by BUYER, sent for approval. */
	private static YFCElement send(String sOrderNo) throws Exception {
		// Every order sent has one line of 3 at 50, a total of 150, above the rule's limit of 100,
		// and is entered by BUYER.
		ApiStart.run("createOrder", "<Order EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" BuyerOrganizationCode=\"DEFAULT\" "
				+ "DocumentType=\"0001\" OrderNo=\"" + sOrderNo + "\" EnteredBy=\"BUYER\"><PersonInfoBillTo FirstName=\"Ann\" LastName=\"Lee\" "
				+ "AddressLine1=\"1 Main St\" City=\"Boston\" State=\"MA\" ZipCode=\"02110\" Country=\"US\"/><OrderLines><OrderLine PrimeLineNo=\"1\" "
				+ "SubLineNo=\"1\" OrderedQty=\"3\" ShipNode=\"NODE1\"><Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/><LinePriceInfo UnitPrice=\"50\"/>"
				+ "</OrderLine></OrderLines></Order>");
		// Only the order key is sent; the CurrentOrderApprovalList child of the result is
		// returned.
		return ApiStart.run("sendOrderForApproval", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"" + sOrderNo + "\"/>")
				.getChildElement("CurrentOrderApprovalList");
	}

	/**
	 * Records one response, Approved Y or N, from sUser; the Template makes the output include
	 * CurrentOrderApprovalList with its OrderApproval entries.
	 */
	private static YFCElement record(String sOrderNo, String sUser, String sApproved) throws Exception {
		return ApiStart.run("recordOrderApproval", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"" + sOrderNo + "\"><Response "
				+ "ApproverUserID=\"" + sUser + "\" Approved=\"" + sApproved + "\"/><Template><Order><CurrentOrderApprovalList><OrderApproval/>"
				+ "</CurrentOrderApprovalList></Order></Template></Order>").getChildElement("CurrentOrderApprovalList");
	}

	/**
	 * Uses two order numbers, OAT-1 and OAT-2, because send creates a new order on each call.
	 */
	@Test
	void anOrderIsApprovedByItsApproverAndAnotherRejected() throws Exception {
		// the buyer's own approval is given (Approved, 1200), the approver's awaits him (Pending Immediate Approval, 1150)
		YFCElement approvals = send("OAT-1");
		// The list's XML is the failure message, so a wrong count shows every entry.
		assertEquals(2, approvals.getElementsByTagName("OrderApproval").getLength(), approvals.getString());
		assertEquals("1200", approvals.getFirstChildElement().getAttribute("Status"));
		// The approver's entry is the last child, after the buyer's.
		assertEquals("APPROVER", approvals.getLastChildElement().getAttribute("UserID"));
		assertEquals("1150", approvals.getLastChildElement().getAttribute("Status"));
		// the buyer cannot approve his own order
		YFSException ex = assertThrows(YFSException.class, () -> record("OAT-1", "BUYER", "Y"));
		assertEquals("OMP90_0017", ex.getErrorCode());
		// Once APPROVER approves, the last entry moves from 1150 to 1200.
		assertEquals("1200", record("OAT-1", "APPROVER", "Y").getLastChildElement().getAttribute("Status"));

		send("OAT-2");
		// A response of N leaves the last entry at 1300 instead of 1200.
		assertEquals("1300", record("OAT-2", "APPROVER", "N").getLastChildElement().getAttribute("Status"));
	}

	@Test
	void aListedDefaultApprovalGroupIsModified() throws Exception {
		// a Quote document type, and a plan of VENDOR's team that no approval group holds yet
		YCPContext ctx = new YCPContext("tester", "OrderApprovalTest");
		try {
			// Each row goes through OrderApiTest.execute with the table name, the SQL and the
			// values bound in order.
			OrderApiTest.execute(ctx, "YFS_DOCUMENT_PARAMS", "INSERT INTO YFS_DOCUMENT_PARAMS (DOCUMENT_PARAMS_KEY, DOCUMENT_TYPE, DOCUMENT_PARAMS, LOCKID) VALUES (?, ?, ?, 0)",
					"OAT-Q", "OATQ", "<DocumentParams><ORDER_FULFILLMENT DocumentClassification=\"Quote\"/></DocumentParams>");
			OrderApiTest.execute(ctx, "YFS_DATA_SECURITY_GROUP", "INSERT INTO YFS_DATA_SECURITY_GROUP (DATA_SECURITY_GROUP_KEY, DATA_SECURITY_GROUP_ID, ORGANIZATION_CODE, LOCKID) VALUES (?, ?, ?, 0)",
					"OAT-VT", "OAT_VENDOR_TEAM", "VENDOR");
			OrderApiTest.execute(ctx, "YFS_APPROVAL_PLAN", "INSERT INTO YFS_APPROVAL_PLAN (APPROVAL_PLAN_KEY, ORGANIZATION_CODE, APPROVAL_NAME, USER_GROUP_ID, TEAM_CODE, SEQUENCE, LOCKID)"
					+ " VALUES (?, ?, ?, ?, ?, 1, 0)", "OAT-VP", "VENDOR", "OAT vendor plan", "APPROVER", "OAT_VENDOR_TEAM");
			// Committed so the rows are stored before the API calls below read them.
			ctx.commit();
			// The %s takes extra attributes: empty for the list call, and the Modify operation,
			// key and new name for the change.
			String group = "<ApprovalGroup OrganizationCode=\"VENDOR\" DocumentType=\"OATQ\"%s/>";
			// Takes the key of the first group listed for VENDOR and OATQ, although none was
			// inserted here.
			String key = ApiStart.run("getApprovalGroupList", String.format(group, "")).getChildElement("ApprovalGroup").getAttribute("ApprovalGroupKey");
			YFCElement modified = ApiStart.run("manageApprovalGroup",
					String.format(group, " Operation=\"Modify\" ApprovalGroupKey=\"" + key + "\" ApprovalGroupName=\"Vendor approvers\""));
			assertEquals("Vendor approvers", modified.getAttribute("ApprovalGroupName"));
		} finally {
			// Only the document type row is deleted; the group and plan rows stay in the store.
			OrderApiTest.execute(ctx, "YFS_DOCUMENT_PARAMS", "DELETE FROM YFS_DOCUMENT_PARAMS WHERE DOCUMENT_PARAMS_KEY = ?", "OAT-Q");
			ctx.commit();
			ctx.close();
		}
	}

	/**
	 * Creates group OAT_GRP, finds OAT_BIG's key by listing, attaches the group by key alone, then
	 * lists again to read it back.
	 */
	@Test
	void anApprovalGroupIsAddedToAStoredRuleByTheRulesKey() throws Exception {
		String sGroupKey = ApiStart.run("manageApprovalGroup", "<ApprovalGroup OrganizationCode=\"DEFAULT\" DocumentType=\"0001\" ApprovalGroupId=\"OAT_GRP\"/>")
				.getAttribute("ApprovalGroupKey");
		// The Template asks for the rule key and its ApprovalGroupList; the same input serves both
		// list calls.
		String sList = "<OrderApprovalRule RuleID=\"OAT_BIG\"><Template><OrderApprovalRuleList><OrderApprovalRule OrderApprovalRuleKey=\"\"><ApprovalGroupList/>"
				+ "</OrderApprovalRule></OrderApprovalRuleList></Template></OrderApprovalRule>";
		String sRuleKey = ApiStart.run("getOrderApprovalRuleList", sList).getChildElement("OrderApprovalRule").getAttribute("OrderApprovalRuleKey");
		// the rule's organization and document type are the stored ones, not sent again
		ApiStart.run("manageOrderApprovalRule", "<OrderApprovalRule OrderApprovalRuleKey=\"" + sRuleKey + "\"><ApprovalGroupList><ApprovalGroup ApprovalGroupKey=\""
				+ sGroupKey + "\"/></ApprovalGroupList></OrderApprovalRule>");
		YFCElement groups = ApiStart.run("getOrderApprovalRuleList", sList).getChildElement("OrderApprovalRule").getChildElement("ApprovalGroupList");
		// The group list XML is the failure message.
		assertEquals("OAT_GRP", groups.getChildElement("ApprovalGroup").getAttribute("ApprovalGroupId"), groups.getString());
	}

	@Test
	void anApprovalPlanOfAnUnknownUserGroupIsRefused() throws Exception {
		// Only the user group differs from the setup plan, and OAT_NO_GROUP is created nowhere
		// here, so the save fails with OMP90_0014.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("manageApprovalPlan", String.format(PLAN, "OAT_NO_GROUP")));
		assertEquals("OMP90_0014", ex.getErrorCode());
	}
}
