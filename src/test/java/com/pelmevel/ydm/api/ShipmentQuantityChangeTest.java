package com.pelmevel.ydm.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** Lowering a line's quantity on an order's shipment gives the removed quantity back to the order, through the API start. */
class ShipmentQuantityChangeTest {

	/**
	 * A relative path, resolved against the JVM's working directory.
	 */
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/api/";

	private static String example(String name) throws Exception {
		// Only the OrderNo="ORD1" attribute is rewritten, so every example that uses it points at
		// SQ31.
		return Files.readString(Path.of(EXAMPLES + name)).replace("OrderNo=\"ORD1\"", "OrderNo=\"SQ31\"");
	}

	@Test
	void aLoweredShipmentQuantityIsReleasedAgain() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "createItem.xml");
		ApiStart.run("createOrder", example("createOrder.xml"));
		ApiStart.run("scheduleOrder", example("scheduleOrder.xml"));
		ApiStart.run("releaseOrder", example("releaseOrder.xml"));
		String shipment = "<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" ShipmentNo=\"SQ31-1\" ShipNode=\"NODE1\"";
		ApiStart.run("createShipment", shipment + " DocumentType=\"0001\"><ShipmentLines><ShipmentLine OrderNo=\"SQ31\" DocumentType=\"0001\" "
				+ "PrimeLineNo=\"2\" SubLineNo=\"1\" ReleaseNo=\"1\" ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"3\"/></ShipmentLines></Shipment>");
		// The shipment has one line, so item(0) gives the key that changeShipment needs.
		String key = ApiStart.run("getShipmentDetails", shipment + "/>").getElementsByTagName("ShipmentLine").item(0)
				.getAttribute("ShipmentLineKey");
		// Lowering the shipped quantity from 3 to 1 takes 2 off the shipment.
		ApiStart.run("changeShipment", shipment + "><ShipmentLines><ShipmentLine ShipmentLineKey=\"" + key + "\" Quantity=\"1\"/></ShipmentLines></Shipment>");
		YFCElement order = ApiStart.run("getOrderDetails", "<Order EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"SQ31\"><Template><Order>"
				+ "<OrderLines><OrderLine PrimeLineNo=\"\"><OrderStatuses><OrderStatus Status=\"\" StatusQty=\"\"/></OrderStatuses></OrderLine></OrderLines>"
				+ "</Order></Template></Order>");
		YFCElement line = order.getElementsByTagName("OrderLine").item(1);
		assertEquals("2", line.getAttribute("PrimeLineNo"));
		String statuses = line.getString();
		// The 2 taken off the shipment appear as 2.0 at status 3200, and the 1 still shipped as
		// 1.0 at status 3350.
		assertTrue(statuses.contains("Status=\"3200\" StatusQty=\"2.0\""), statuses);
		assertTrue(statuses.contains("Status=\"3350\" StatusQty=\"1.0\""), statuses);
	}
}
