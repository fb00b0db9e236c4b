/*
 * Creates shipments through ApiStart with createShipment, reads their line keys back with
 * getShipmentDetails, and calls splitShipment to move quantities of those lines into a target
 * shipment. The target is named after the source with a -T suffix. The helpers run in a fixed
 * order: create returns the source's details, key pulls a line key from them, and split runs the
 * split and returns the target's details. Assertions then check quantities on the target's lines,
 * which are read back as decimal strings such as 1.0.
 */
package com.pelmevel.ydm.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/** Splitting lines of a shipment into a new shipment (splitShipment), through the API start. */
class ShipmentSplitTest {

	/**
	 * Relative path to the sample API inputs; it resolves against the working directory the tests
	 * run in.
	 */
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/api/";

	/**
	 * Returns the stored shipment rather than createShipment's own output. The template asks only
	 * for each line's key, item and quantity, so key can read the generated ShipmentLineKey.
	 */
	private static YFCElement create(String no, String node, String lines) throws Exception {
		ApiStart.run("createShipment", "<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" ShipmentNo=\""
				+ no + "\" ShipNode=\"" + node + "\" ReceivingNode=\"NODE2\" OrderAvailableOnSystem=\"N\"><ShipmentLines>" + lines + "</ShipmentLines></Shipment>");
		return ApiStart.run("getShipmentDetails", "<Shipment ShipmentNo=\"" + no + "\" ShipNode=\"" + node + "\" SellerOrganizationCode=\"DEFAULT\">"
				+ "<Template><Shipment><ShipmentLines><ShipmentLine ShipmentLineKey=\"\" ItemID=\"\" Quantity=\"\"/></ShipmentLines></Shipment></Template></Shipment>");
	}

	/**
	 * Lines are indexed in the order the details output lists them; the kit test relies on that
	 * order matching the order the lines were created in.
	 */
	private static String key(YFCElement shipment, int i) {
		return shipment.getElementsByTagName("ShipmentLine").item(i).getAttribute("ShipmentLineKey");
	}

	/**
	 * Source and target are both looked up by number, node and seller. The target's number is the
	 * source number plus -T, and it is read back on the same node.
	 */
	private static YFCElement split(String no, String node, String lines) throws Exception {
		ApiStart.run("splitShipment", "<SplitShipment><Source><Shipment ShipmentNo=\"" + no + "\" ShipNode=\"" + node
				+ "\" SellerOrganizationCode=\"DEFAULT\"><ShipmentLines>" + lines + "</ShipmentLines></Shipment></Source>"
				+ "<Target><Shipment ShipmentNo=\"" + no + "-T\"/></Target></SplitShipment>");
		return ApiStart.run("getShipmentDetails", "<Shipment ShipmentNo=\"" + no + "-T\" ShipNode=\"" + node + "\" SellerOrganizationCode=\"DEFAULT\">"
				+ "<Template><Shipment><ShipmentLines><ShipmentLine ItemID=\"\" Quantity=\"\"/></ShipmentLines></Shipment></Template></Shipment>");
	}

	@Test
	void aSplitOnANodeIntegratedWithTheWarehouseLeavesTheTasksOfALaterSplitOnAnotherNodeAlone() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "createItem.xml");
		// MERGE keyed on SHIPNODE_KEY creates or updates node SPLWMS with
		// DCM_INTEGRATION_REAL_TIME set to Y, so a rerun does not fail on a duplicate key.
		ApiStart.sql("MERGE INTO YFS_SHIP_NODE (SHIPNODE_KEY, SHIP_NODE, OWNER_KEY, NODE_ORG_CODE, ORGANIZATION_KEY, LOCALECODE, SHIP_NODE_ADDRESS_KEY,"
				+ " DCM_INTEGRATION_REAL_TIME, LOCKID) KEY (SHIPNODE_KEY) VALUES ('SPLWMS', 'SPLWMS', 'DEFAULT', 'SPLWMS', 'DEFAULT', 'en_US', 'NODE1_ADDRESS', 'Y', 0)");
		String line = "<ShipmentLine ShipmentLineNo=\"1\" ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"2\"/>";
		// The first split, on the real-time node, moves 1 of 2 units. The second split, on NODE1,
		// carries a TaskList naming a task and is still expected to move its 1 unit.
		split("SPL1", "SPLWMS", "<ShipmentLine ShipmentLineKey=\"" + key(create("SPL1", "SPLWMS", line), 0) + "\" Quantity=\"1\"/>");
		YFCElement target = split("SPL2", "NODE1", "<ShipmentLine ShipmentLineKey=\"" + key(create("SPL2", "NODE1", line), 0)
				+ "\" Quantity=\"1\"><TaskList><Task TaskId=\"SPL-TASK\"/></TaskList></ShipmentLine>");
		// The target's first line must show 1.0 of the 2 units created.
		assertEquals("1.0", target.getElementsByTagName("ShipmentLine").item(0).getAttribute("Quantity"));
	}

	@Test
	void aKitMovedWithoutItsComponentsAndOneMovedWithThemAreBothSplit() throws Exception {
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"SPL-KA\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"/><Item ItemID=\"SPL-PA\""
				+ " OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"/><Item ItemID=\"SPL-KB\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"/>"
				+ "<Item ItemID=\"SPL-PB\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"/></ItemList>");
		// Each kit line (KitCode LK) is followed by a component line that shares its
		// ShipmentLineNo, has ShipmentSubLineNo 1 and KitQty 2, so 2 kits carry 4 components.
		YFCElement source = create("SPL3", "NODE1", "<ShipmentLine ShipmentLineNo=\"1\" KitCode=\"LK\" ItemID=\"SPL-KA\" UnitOfMeasure=\"EACH\" Quantity=\"2\"/>"
				+ "<ShipmentLine ShipmentLineNo=\"1\" ShipmentSubLineNo=\"1\" KitQty=\"2\" ItemID=\"SPL-PA\" UnitOfMeasure=\"EACH\" Quantity=\"4\"/>"
				+ "<ShipmentLine ShipmentLineNo=\"2\" KitCode=\"LK\" ItemID=\"SPL-KB\" UnitOfMeasure=\"EACH\" Quantity=\"2\"/>"
				+ "<ShipmentLine ShipmentLineNo=\"2\" ShipmentSubLineNo=\"1\" KitQty=\"2\" ItemID=\"SPL-PB\" UnitOfMeasure=\"EACH\" Quantity=\"4\"/>");
		// Indices 0, 2 and 3 pick kit A, kit B and B's component. Kit A moves 1 unit alone, while
		// kit B moves 1 unit together with 2 of its 4 components.
		YFCElement target = split("SPL3", "NODE1", "<ShipmentLine ShipmentLineKey=\"" + key(source, 0) + "\" Quantity=\"1\"/><ShipmentLine ShipmentLineKey=\""
				+ key(source, 2) + "\" Quantity=\"1\"/><ShipmentLine ShipmentLineKey=\"" + key(source, 3) + "\" Quantity=\"2\"/>");
		String lines = target.getString();
		// Both components are expected at 2.0. A's follows from 1 kit times KitQty 2. B's matches
		// the 2 named directly, which is also 1 times 2.
		assertTrue(lines.contains("ItemID=\"SPL-PA\" Quantity=\"2.0\""), lines);
		assertTrue(lines.contains("ItemID=\"SPL-PB\" Quantity=\"2.0\""), lines);
	}
}
