/*
 * Sends the same create twice and checks that the second is refused with the expected code while
 * the first record stays. It also shows that manageOrderApprovalRule with a repeated RuleID
 * changes the existing rule instead of refusing it. Error codes are read from the exception's XML
 * through firstErrorCode.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

/** A record that repeats another's unique key is refused by the database (YFC0001). */
class UniqueKeysTest {

	@Test
	void aRepeatedItemIsRefusedAndTheFirstIsKept() throws Exception {
		String item = "<ItemList><Item ItemID=\"UK-ITEM\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\"/></ItemList>";
		ApiStart.run("createItem", item);
		// The ItemKey is kept so the read after the refusal can show that the first record was not
		// replaced.
		String key = ApiStart.run("getItemDetails", "<Item ItemID=\"UK-ITEM\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"/>").getAttribute("ItemKey");
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("createItem", item));
		assertEquals("YFC0001", firstErrorCode(ex));
		YFCElement read = ApiStart.run("getItemDetails", "<Item ItemID=\"UK-ITEM\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"/>");
		assertEquals(key, read.getAttribute("ItemKey"));
	}

	@Test
	void aRepeatedWorkOrderNumberIsRefused() throws Exception {
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
		String workOrder = "<WorkOrder EnterpriseCode=\"DEFAULT\" DocumentType=\"7001\" NodeKey=\"DEFAULT\" WorkOrderNo=\"UK-WO1\" ServiceItemGroupCode=\"KIT\""
				+ " ServiceItemID=\"KITTING\" ServiceUOM=\"EACH\" ItemID=\"WIDGET-1\" UOM=\"EACH\" QuantityRequested=\"1\"/>";
		assertEquals("UK-WO1", ApiStart.run("createWorkOrder", workOrder).getAttribute("WorkOrderNo"));
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("createWorkOrder", workOrder));
		assertEquals("YFC0001", firstErrorCode(ex));
	}

	@Test
	void anApprovalRuleIsChangedByItsRuleID() throws Exception {
		// The %s in the XPath condition takes the amount threshold, so the two calls differ only
		// in that number.
		String rule = "<OrderApprovalRule OrganizationCode=\"DEFAULT\" DocumentType=\"0001\" RuleID=\"UK-RULE\"><GreexRule returnType=\"PureXml\"><If><Condition "
				+ "XPath=\"@OriginalTotalAmount &gt; %s\"/><Return><Value output=\"&lt;Output RulesApply=&quot;Y&quot; ApprovalRequired=&quot;Y&quot;/&gt;\"/>"
				+ "</Return></If></GreexRule></OrderApprovalRule>";
		String key = ApiStart.run("manageOrderApprovalRule", String.format(rule, "100")).getAttribute("OrderApprovalRuleKey");
		// The same key from the second call shows that the rule with RuleID UK-RULE was changed,
		// not added.
		assertEquals(key, ApiStart.run("manageOrderApprovalRule", String.format(rule, "500")).getAttribute("OrderApprovalRuleKey"));
		YFCElement rules = ApiStart.run("getOrderApprovalRuleList", "<OrderApprovalRule OrganizationCode=\"DEFAULT\" RuleID=\"UK-RULE\"/>");
		assertEquals(1, rules.getElementsByTagName("OrderApprovalRule").getLength(), rules.getString());
		// The list holds one rule, and its text shows the 500 threshold with the greater-than sign
		// escaped twice: once in the request and again when the stored rule text is written out.
		assertTrue(rules.getString().contains("&amp;gt; 500"), rules.getString());
	}

	@Test
	void aMasterCatalogSentTwiceIsRefused() throws Exception {
		String catalog = "<MasterCatalogList><MasterCatalog MasterCatalogID=\"UK-MC\" OrganizationCode=\"DEFAULT\"/></MasterCatalogList>";
		ApiStart.run("createMasterCatalog", catalog);
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("createMasterCatalog", catalog));
		// A repeated master catalog is refused with YCM0012 instead of the database's YFC0001.
		assertEquals("YCM0012", firstErrorCode(ex));
	}

	/**
	 * Reads the ErrorCode of the first Error element under the root of the exception's XML.
	 */
	private static String firstErrorCode(YFSException ex) {
		return ex.getXML().getDocumentElement().getChildElement("Error").getAttribute("ErrorCode");
	}
}
