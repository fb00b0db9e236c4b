/*
 * Drives the API layer through ApiStart with XML strings and checks the fields each call returns.
 * It covers units and keys carried from an order to its release and shipment lines, receipt lines
 * linked to their shipment lines, a list price and an order-total pricing rule, an approval rule
 * and a customer grade tied to an organization, and a manifest list queried by node alone. Each
 * test builds its own data under distinct numbers and IDs. Two helpers keep setup short:
 * createItem makes a sold-separately item whose description is its ID, and count tallies the
 * children that carry a tag.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** Jobs that run on the field types, starting values, blank forms and XML names the code relies on. */
class EntityFieldsTest {
	/**
	 * This is a relative path, so it resolves against the working directory; tests must run from
	 * the directory that contains it.
	 */
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";

	/**
	 * The item XML is built by concatenation, so itemId must not contain quotes or markup. The
	 * same ID is used as both ItemID and Description.
	 */
	private static void createItem(String itemId) throws Exception {
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"" + itemId + "\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\">"
				+ "<PrimaryInformation Description=\"" + itemId + "\" IsSoldSeparately=\"Y\" Status=\"3000\"/></Item></ItemList>");
	}

	/**
	 * Walks getChildren(tag) and counts each entry. It returns 0 when no child carries the tag.
	 */
	private static int count(YFCElement parent, String tag) {
		int n = 0;
		for (YFCElement child : parent.getChildren(tag)) {
			n++;
		}
		return n;
	}

	@Test
	void twoLinesFromOneNodeAreReleasedTogetherAndShippedKeepingTheirUnit() throws Exception {
		// The item from the example file is created first so that the example order created next
		// can be placed.
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		// These attributes identify this order for the schedule, release and line-list requests,
		// and are reused verbatim in each.
		String order = "OrderNo=\"ORD-H22-REL\" EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\"";
		// Reuses the example order with only its number swapped, so this order does not clash with
		// others that use ORD1.
		ApiStart.run("createOrder", Files.readString(Path.of(EXAMPLES + "api/createOrder.xml")).replace("OrderNo=\"ORD1\"", "OrderNo=\"ORD-H22-REL\""));
		// The order is scheduled before it is released. The release is what the shipment lines
		// below refer to through ReleaseNo 1.
		ApiStart.run("scheduleOrder", "<ScheduleOrder " + order + "/>");
		ApiStart.run("releaseOrder", "<ReleaseOrder " + order + "/>");
		// the release is found by its order's number
		YFCElement releases = ApiStart.run("getOrderReleaseList", "<OrderRelease OrderNo=\"ORD-H22-REL\" EnterpriseKey=\"DEFAULT\"/>");
		// Expects exactly one release, since both lines ship from one node. Passing the output
		// string as the message shows the whole list on failure.
		assertEquals(1, count(releases, "OrderRelease"), releases.getString());
		YFCElement lines = ApiStart.run("getOrderLineList", "<OrderLine><Order " + order + "/></OrderLine>");
		// Each order line keeps the EACH unit and the NODE1 ship node.
		for (YFCElement line : lines.getChildren("OrderLine")) {
			assertEquals("EACH", line.getAttribute("UnitOfMeasure"));
			assertEquals("NODE1", line.getAttribute("ShipNode"));
		}

		String shipment = "<Shipment ShipmentNo=\"SHP-H22-REL\" ShipNode=\"NODE1\" SellerOrganizationCode=\"DEFAULT\" EnterpriseCode=\"DEFAULT\"";
		String line = "<ShipmentLine OrderNo=\"ORD-H22-REL\" DocumentType=\"0001\" PrimeLineNo=\"%d\" SubLineNo=\"1\" ReleaseNo=\"1\""
				+ " ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"%d\"/>";
		// The ShipmentKey from createShipment's output is the filter used to list this shipment's
		// lines.
		String shipmentKey = ApiStart.run("createShipment", shipment + " DocumentType=\"0001\"><ShipmentLines>" + String.format(line, 1, 2)
				+ String.format(line, 2, 3) + "</ShipmentLines></Shipment>").getAttribute("ShipmentKey");
		YFCElement shipped = ApiStart.run("getShipmentLineList", "<ShipmentLine ShipmentKey=\"" + shipmentKey + "\"/>");
		assertEquals(2, count(shipped, "ShipmentLine"), shipped.getString());
		for (YFCElement shipmentLine : shipped.getChildren("ShipmentLine")) {
			assertEquals("EACH", shipmentLine.getAttribute("UnitOfMeasure"));
			// Every shipment line must link back to an order line. The trim means a blank-padded
			// key also fails the check.
			assertFalse(shipmentLine.getAttribute("OrderLineKey").trim().isEmpty());
		}
	}

	@Test
	void theTwoLinesOfAShipmentAreReceived() throws Exception {
		// Two separate items are created, one for each shipment line below.
		createItem("H22-W1");
		createItem("H22-W2");
		String shipment = "<Shipment ShipmentNo=\"SHP-H22\" ShipNode=\"NODE1\" SellerOrganizationCode=\"DEFAULT\" EnterpriseCode=\"DEFAULT\"";
		// The shipment is marked manually entered, with no order on the system, so its lines carry
		// ShipmentLineNo and item data instead of order line references.
		ApiStart.run("createShipment", shipment + " DocumentType=\"0001\" ReceivingNode=\"NODE2\" OrderAvailableOnSystem=\"N\" ManuallyEntered=\"Y\"><ShipmentLines>"
				+ "<ShipmentLine ShipmentLineNo=\"1\" ItemID=\"H22-W1\" UnitOfMeasure=\"EACH\" Quantity=\"2\"/>"
				+ "<ShipmentLine ShipmentLineNo=\"2\" ItemID=\"H22-W2\" UnitOfMeasure=\"EACH\" Quantity=\"3\"/></ShipmentLines></Shipment>");
		// The Receipt start tag is followed by the self-closed Shipment that identifies it.
		// startReceipt gets it closed at once, while receiveOrder first adds the receipt lines.
		String receipt = "<Receipt DocumentType=\"0001\" ReceivingNode=\"NODE2\" ReceiptNo=\"RCT-H22\">" + shipment + "/>";
		ApiStart.run("startReceipt", receipt + "</Receipt>");
		ApiStart.run("receiveOrder", receipt + "<ReceiptLines><ReceiptLine ItemID=\"H22-W1\" UnitOfMeasure=\"EACH\" Quantity=\"2\"/>"
				+ "<ReceiptLine ItemID=\"H22-W2\" UnitOfMeasure=\"EACH\" Quantity=\"3\"/></ReceiptLines></Receipt>");
		// Takes the first Receipt of the list to get the header key that its lines are filtered
		// by.
		YFCElement header = ApiStart.run("getReceiptList", "<Receipt ReceiptNo=\"RCT-H22\"/>").getChildElement("Receipt");
		YFCElement lines = ApiStart.run("getReceiptLineList", "<ReceiptLine ReceiptHeaderKey=\"" + header.getAttribute("ReceiptHeaderKey") + "\"/>");
		assertEquals(2, count(lines, "ReceiptLine"), lines.getString());
		for (YFCElement line : lines.getChildren("ReceiptLine")) {
			assertEquals("EACH", line.getAttribute("UnitOfMeasure"));
			// Each received line must point at the shipment line it came from.
			assertFalse(line.getAttribute("ShipmentLineKey").trim().isEmpty());
		}
	}

	@Test
	void anItemTakesItsListPriceAndASavedRuleAdjustsTheOrder() throws Exception {
		createItem("H22-PRICED");
		// Creates an active USD price list and keeps its key for the line and the assignment
		// below.
		String key = ApiStart.run("managePricelistHeader", "<PricelistHeader OrganizationCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" PricelistName=\"H22_PL\""
				+ " Currency=\"USD\" PricingStatus=\"ACTIVE\" StartDateActive=\"2020-01-01\" EndDateActive=\"2099-12-31\"/>").getAttribute("PricelistHeaderKey");
		ApiStart.run("managePricelistLine", "<PricelistLineList OrganizationCode=\"DEFAULT\"><PricelistLine PricelistHeaderKey=\"" + key + "\" ItemID=\"H22-PRICED\""
				+ " UnitOfMeasure=\"EACH\" ListPrice=\"12.50\" PricingStatus=\"ACTIVE\" StartDateActive=\"2020-01-01\" EndDateActive=\"2099-12-31\"/></PricelistLineList>");
		// Assigns the price list to the DEFAULT enterprise, the organization whose price the next
		// call asks for.
		ApiStart.run("managePricelistAssignment", "<PricelistAssignment PricelistHeaderKey=\"" + key + "\" EnterpriseCode=\"DEFAULT\"/>");
		YFCElement item = ApiStart.run("getItemPrice", "<ItemPrice OrganizationCode=\"DEFAULT\" Currency=\"USD\"><LineItems>"
				+ "<LineItem LineID=\"1\" ItemID=\"H22-PRICED\" UnitOfMeasure=\"EACH\" Quantity=\"2\"/></LineItems></ItemPrice>").getChildElement("LineItems").getChildElement("LineItem");
		// UnitPrice is per unit, so it is 12.50 even though 2 units are priced.
		assertEquals(12.5, item.getDoubleAttribute("UnitPrice"), 0.001);

		// a rule without a Priority, assigned to the enterprise: 10 off orders of 100 or more
		ApiStart.run("managePricingRule", "<PricingRule OrganizationCode=\"DEFAULT\" PricingRuleName=\"H22_TEN_OFF\" RuleCategory=\"PRICING\" RuleType=\"ORDER_TOTAL\""
				+ " IsManualRule=\"N\" PricingStatus=\"ACTIVE\" StartDateActive=\"2020-01-01\" EndDateActive=\"2099-12-31\" Currency=\"USD\" ExclusivityType=\"ALL\">"
				+ "<PricingRuleActionList><PricingRuleAction AdjustmentType=\"ABSOLUTE\" Adjustment=\"-10\" OrderTotal=\"100\"/></PricingRuleActionList>"
				+ "<PricingRuleAssignmentList><PricingRuleAssignment EnterpriseCode=\"DEFAULT\"/></PricingRuleAssignmentList></PricingRule>");
		// 10 units at 12.50 give a LinePriceTotal of 125. That is above the rule's threshold of
		// 100, so the adjustment of -10 should appear.
		YFCElement order = ApiStart.run("getOrderPrice", "<Order OrganizationCode=\"DEFAULT\" EnterpriseCode=\"DEFAULT\" Currency=\"USD\"><OrderLines>"
				+ "<OrderLine LineID=\"1\" ItemID=\"H22-PRICED\" UnitOfMeasure=\"EACH\" Quantity=\"10\"/></OrderLines></Order>");
		assertEquals(125.0, order.getDoubleAttribute("LinePriceTotal"), 0.001);
		// Sums only the adjustments whose ID is the rule's name, so other adjustments are ignored.
		// A missing Adjustments element fails the test with an exception.
		double applied = 0;
		for (YFCElement adjustment : order.getChildElement("Adjustments").getChildren("Adjustment")) {
			if ("H22_TEN_OFF".equals(adjustment.getAttribute("AdjustmentID"))) {
				applied += adjustment.getDoubleAttribute("AdjustmentApplied");
			}
		}
		assertEquals(-10.0, applied, 0.001, order.getString());
	}

	@Test
	void approvalRulesAndGradesFindTheirOrganization() throws Exception {
		// The rule expression is entity-escaped so it fits in an attribute value. The output XML
		// inside it is escaped a second time.
		String greex = "&lt;Greex returnType=&quot;PureXml&quot;&gt;&lt;If&gt;&lt;Return&gt;&lt;Value output=&quot;&amp;lt;Output RulesApply=&amp;quot;Y&amp;quot;"
				+ " ApprovalRequired=&amp;quot;Y&amp;quot;/&amp;gt;&quot;/&gt;&lt;/Return&gt;&lt;/If&gt;&lt;/Greex&gt;";
		// The %s takes the organization code, so the same rule can be tried for a known and an
		// unknown organization.
		String rule = "<OrderApprovalRule OrganizationCode=\"%s\" DocumentType=\"0001\" RuleID=\"H22_BIG_ORDERS\" GreexRule=\"" + greex + "\"/>";
		ApiStart.run("manageOrderApprovalRule", String.format(rule, "DEFAULT"));
		YFCElement rules = ApiStart.run("getOrderApprovalRuleList", "<OrderApprovalRule OrganizationCode=\"DEFAULT\" DocumentType=\"0001\" RuleID=\"H22_BIG_ORDERS\"/>");
		assertEquals(1, count(rules, "OrderApprovalRule"), rules.getString());
		// Saving the rule for an organization that does not exist must fail with this error code.
		YFSException refused = assertThrows(YFSException.class, () -> ApiStart.run("manageOrderApprovalRule", String.format(rule, "NO_SUCH_ORG")));
		assertEquals("OMP90_0007", refused.getErrorCode());

		YFCElement grade = ApiStart.run("manageCustomerGrade", "<CustomerGrade OrganizationCode=\"DEFAULT\" GradeCode=\"H22GOLD\" MinimumRating=\"80\" MaximumRating=\"100\"/>");
		// Saving a grade returns the key it was stored under.
		assertFalse(grade.getAttribute("CustomerGradeKey").isEmpty());
	}

	@Test
	void manifestsOfANodeAreListedWithoutADateRange() throws Exception {
		// With only a node and no date range, the call still returns a ManifestList root.
		assertEquals("ManifestList", ApiStart.run("getManifestList", "<Manifest ShipNode=\"NODE1\"/>").getTagName());
	}
}
