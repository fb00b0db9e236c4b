/*
 * Releases one order once for the class through ApiStart: it is created, scheduled without
 * release, then released. The tests then give the reassigner's accept two input shapes. Each test
 * compares the key accept puts into MessageXml under AgentDetails with the key selected straight
 * from the tables by ApiStart.column.
 */
package com.pelmevel.omp.business.order.manage.reassign.servicecomp;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The reassign service takes a release or a line named by its order number, as its accepters match them. */
class YFSOrderReleaseReassignerTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/api/";
	/**
	 * Shared attribute text naming the order, reused in the schedule and release inputs and in
	 * both tests' inputs.
	 */
	private static final String ORDER = "EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"ORD-REASSIGN\"";

	@BeforeAll
	static void releaseAnOrder() throws Exception {
		// The order is created from the example file with every ORD1 replaced, so it gets a number
		// no other test uses.
		ApiStart.runFileOnce("createItem", EXAMPLES + "createItem.xml");
		ApiStart.run("createOrder", Files.readString(Path.of(EXAMPLES + "createOrder.xml")).replace("ORD1", "ORD-REASSIGN"));
		ApiStart.run("scheduleOrder", "<ScheduleOrder " + ORDER + " ScheduleAndRelease=\"N\"/>");
		ApiStart.run("releaseOrder", "<ReleaseOrder " + ORDER + "/>");
	}

	/**
	 * Each call gets its own context, closed in finally. The returned document is wrapped with
	 * getDocumentFor and walked down to MessageXml, so a missing element fails the test there.
	 */
	private static YFCElement accept(String input) throws Exception {
		YCPContext ctx = new YCPContext("tester", "YFSOrderReleaseReassignerTest");
		try {
			return YFCDocument.getDocumentFor(new YFSOrderReleaseReassigner().accept(ctx, YFCDocument.parse(input).getDocument()))
					.getDocumentElement().getChildElement("AgentDetails").getChildElement("MessageXml");
		} finally {
			ctx.close();
		}
	}

	@Test
	void aReleaseNamedByOrderNumberAndReleaseNumberIsTaken() throws Exception {
		// The release is named by order number and ReleaseNo inside OrderReleases, not by its key.
		YFCElement message = accept("<ReassignOrderRelease><OrderReleases><OrderRelease " + ORDER + " ReleaseNo=\"1\"/></OrderReleases></ReassignOrderRelease>");
		// The query's result must equal a one-element list, so it must find exactly the one
		// release, and that key must be the one accept returned.
		assertEquals(ApiStart.column("SELECT R.ORDER_RELEASE_KEY FROM YFS_ORDER_RELEASE R, YFS_ORDER_HEADER H WHERE R.ORDER_HEADER_KEY = H.ORDER_HEADER_KEY AND H.ORDER_NO = 'ORD-REASSIGN' AND R.RELEASE_NO = 1"),
				List.of(message.getChildElement("OrderReleases").getChildElement("OrderRelease").getAttribute("OrderReleaseKey")));
	}

	@Test
	void aLineNamedByOrderNumberAndLineNumbersIsTaken() throws Exception {
		// Here the line is named by attributes on the root element, by order number plus
		// PrimeLineNo and SubLineNo, with no OrderReleases child.
		YFCElement message = accept("<ReassignOrderRelease " + ORDER + " PrimeLineNo=\"2\" SubLineNo=\"1\"/>");
		assertEquals(ApiStart.column("SELECT L.ORDER_LINE_KEY FROM YFS_ORDER_LINE L, YFS_ORDER_HEADER H WHERE L.ORDER_HEADER_KEY = H.ORDER_HEADER_KEY AND H.ORDER_NO = 'ORD-REASSIGN' AND L.PRIME_LINE_NO = 2"),
				List.of(message.getAttribute("OrderLineKey")));
	}
}
