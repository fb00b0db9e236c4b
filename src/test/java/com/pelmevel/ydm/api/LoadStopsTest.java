/*
 * Creates a load with one stop of type O and one of type D, then reads it back through
 * getLoadDetails with an output template. It checks that the load's origin and destination nodes
 * and its stop sequence numbers come from those stops.
 */
package com.pelmevel.ydm.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/** A load's origin and destination stops, through the API start. */
class LoadStopsTest {

	@Test
	void aLoadTakesItsOriginAndDestinationFromItsStops() throws Exception {
		// Neither OriginNode nor DestinationNode is set on the load; only the stops name NODE1 and
		// NODE2.
		ApiStart.run("manageLoad", "<Loads><Load Action=\"Create\" EnterpriseCode=\"DEFAULT\" LoadNo=\"LD-30A\"><LoadStops>"
				+ "<LoadStop StopType=\"O\" StopNode=\"NODE1\"/><LoadStop StopType=\"D\" StopNode=\"NODE2\"/></LoadStops></Load></Loads>");
		// The Template lists, with empty values, just the attributes the output should hold.
		YFCElement load = ApiStart.run("getLoadDetails", "<Load EnterpriseCode=\"DEFAULT\" LoadNo=\"LD-30A\"><Template><Load OriginNode=\"\" "
				+ "DestinationNode=\"\"><LoadStops><LoadStop StopNode=\"\" StopSequenceNo=\"\"/></LoadStops></Load></Template></Load>");
		assertEquals("NODE1", load.getAttribute("OriginNode"));
		assertEquals("NODE2", load.getAttribute("DestinationNode"));
		String stops = load.getString();
		// The origin stop is numbered -1 and the destination stop 99999.
		assertTrue(stops.contains("StopNode=\"NODE1\" StopSequenceNo=\"-1\"") && stops.contains("StopNode=\"NODE2\" StopSequenceNo=\"99999\""), stops);
	}
}
