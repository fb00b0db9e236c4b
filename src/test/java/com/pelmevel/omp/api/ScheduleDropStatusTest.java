package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The statuses scheduling drops a line into on the shipped organization and pipelines. */
class ScheduleDropStatusTest {

	@BeforeAll
	static void createTheItem() throws Exception {
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
	}

	/** Creates an order of one line of four, from the node when one is given, schedules it and returns its line status. */
	private static String scheduledLineStatus(String orderNo, String shipNode, String scheduleAndRelease) throws Exception {
		String order = "EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"" + orderNo + "\"";
		ApiStart.run("createOrder", "<Order " + order + " SellerOrganizationCode=\"DEFAULT\" BuyerOrganizationCode=\"DEFAULT\">"
				+ "<PersonInfoBillTo FirstName=\"Ann\" LastName=\"Lee\" AddressLine1=\"1 Main St\" City=\"Boston\" State=\"MA\" "
				+ "ZipCode=\"02110\" Country=\"US\"/><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"4\"" + shipNode
				+ "><Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/></OrderLine></OrderLines></Order>");
		// With Y, scheduling also releases the line.
		ApiStart.run("scheduleOrder", "<ScheduleOrder " + order + " ScheduleAndRelease=\"" + scheduleAndRelease + "\"/>");
		YFCElement read = ApiStart.run("getOrderDetails", "<Order " + order + "/>");
		// The status description of the order's only line.
		return read.getElementsByTagName("OrderLine").item(0).getAttribute("Status");
	}

	@Test
	void aLineWithoutAShipNodeIsBackordered() throws Exception {
		// With no ship node, scheduling cannot place the 4 units.
		assertEquals("Backordered", scheduledLineStatus("SDS-1", "", "N"));
	}

	@Test
	void aLineScheduledAndReleasedAtOnceIsReleased() throws Exception {
		assertEquals("Released", scheduledLineStatus("SDS-2", " ShipNode=\"NODE1\"", "Y"));
	}
}
