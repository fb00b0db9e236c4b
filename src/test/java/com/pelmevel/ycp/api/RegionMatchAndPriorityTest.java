/*
 * Writes rows that the API reads without checking them, then confirms their effect: a zip range
 * row makes getRegionList match an address, and a modified work order's priority comes out as one
 * of the PRIORITY codes.
 */
package com.pelmevel.ycp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/** Rows the code reads without a check: the zip code match rule of getRegionList and the PRIORITY codes of work orders. */
class RegionMatchAndPriorityTest {
	/**
	 * A relative path, resolved against the JVM's working directory, so the tests must run from
	 * the folder that holds 003_pelmevel.
	 */
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/api/";

	@Test
	void anAddressFindsTheRegionOfItsZipCode() throws Exception {
		// createRegion makes the region under the SALES schema and returns its key, which becomes
		// the REGION_KEY of the detail row inserted below.
		String key = ApiStart.run("createRegion", "<Region RegionName=\"ZIP021\" RegionLevelName=\"STATE\"><RegionSchema "
				+ "RegionSchemaName=\"SALES\" OrganizationCode=\"DEFAULT\"/></Region>").getAttribute("RegionKey");
		YCPContext ctx = new YCPContext("tester", "RegionMatchAndPriorityTest");
		try {
			// The detail row gives the region the zip range 02100 to 02199 in the US.
			ctx.getConnectionForTable("YFS_REGION_DETAIL").createStatement().execute("INSERT INTO YFS_REGION_DETAIL (REGION_DETAIL_KEY, "
					+ "FROM_ZIP, TO_ZIP, COUNTRY, REGION_KEY, LOCKID) VALUES ('ZIP021', '02100', '02199', 'US', '" + key + "', 0)");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// The address zip 02110 falls inside that range, so the SALES region ZIP021 should be
		// listed for it.
		YFCElement regions = ApiStart.run("getRegionList", "<Region RegionSchemaName=\"SALES\" OrganizationCode=\"DEFAULT\">"
				+ "<PersonInfo ZipCode=\"02110\" Country=\"US\"/></Region>");
		assertTrue(regions.getString().contains("RegionName=\"ZIP021\""), regions.getString());
	}

	@Test
	void aWorkOrderTakesAPriorityOfThePriorityCodesOnly() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "createItem.xml");
		String key = ApiStart.runFile("createWorkOrder", EXAMPLES + "createWorkOrder.xml").getAttribute("WorkOrderKey");
		// The template takes the priority through %s, so the same work order is modified twice.
		String change = "<WorkOrder WorkOrderKey=\"" + key + "\" Priority=\"%s\"/>";
		// A value of 1 is kept as given.
		assertEquals("1", ApiStart.run("modifyWorkOrder", String.format(change, "1")).getAttribute("Priority"));
		// A value of 9 is not kept; the returned priority is 3.
		assertEquals("3", ApiStart.run("modifyWorkOrder", String.format(change, "9")).getAttribute("Priority"));
	}
}
