/*
 * Seeds an item, a price list header, its assignment to DEFAULT and one price list line for that
 * item, then drives YICBasePricer directly. Lines are added with addLineItem and priced with
 * checkPrices, and the result size is compared with the number of lines added. The second test
 * builds a pricer with no lines and expects an empty result.
 */
package com.pelmevel.yic.business.pricing;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogRegistry;
import org.junit.jupiter.api.Test;

class YICBasePricerTest {

	@Test
	void aSecondCheckPricesPricesEachLineOnce() throws Exception {
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"YIC-PRICED\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\">"
				+ "<PrimaryInformation Description=\"Priced\" Status=\"3000\" EffectiveStartDate=\"2000-01-01\" EffectiveEndDate=\"2500-01-01\"/></Item></ItemList>");
		// MERGE makes the seeding repeatable. The price line starts at FROM_QUANTITY 0 with list
		// price 10 and is active over the same window as the header.
		ApiStart.sql("MERGE INTO YPM_PRICELIST_HDR (PRICELIST_HDR_KEY, CURRENCY, ORGANIZATION_CODE, SELLER_ORGANIZATION_CODE, PRICELIST_NAME, PRICING_STATUS,"
				+ " START_DATE_ACTIVE, END_DATE_ACTIVE, LOCKID) VALUES ('YICPLH1', 'USD', 'DEFAULT', 'DEFAULT', 'YICPL1', 'ACTIVE',"
				+ " TIMESTAMP '2000-01-01 00:00:00', TIMESTAMP '2500-01-01 00:00:00', 0)",
				"MERGE INTO YPM_PRICELIST_ASSIGNMENT (PRICELIST_ASSIGNMENT_KEY, PRICELIST_HDR_KEY, ENTERPRISE_CODE, LOCKID) VALUES ('YICPLA1', 'YICPLH1', 'DEFAULT', 0)",
				"MERGE INTO YPM_PRICELIST_LINE (PRICELIST_LINE_KEY, FROM_QUANTITY, LIST_PRICE, START_DATE_ACTIVE, END_DATE_ACTIVE, PRICELIST_HDR_KEY, ITEM_ID, UOM,"
				+ " PRICING_STATUS, LOCKID) VALUES ('YICPLL1', 0, 10, TIMESTAMP '2000-01-01 00:00:00', TIMESTAMP '2500-01-01 00:00:00', 'YICPLH1', 'YIC-PRICED',"
				+ " 'EACH', 'ACTIVE', 0)");
		// API logging for checkPrices is switched on here and removed again in finally, so later
		// tests do not inherit it.
		YFCLogRegistry.add("API", "checkPrices");
		YCPContext ctx = new YCPContext("tester", "YICBasePricerTest");
		try {
			YICBasePricer pricer = new YICBasePricer(ctx, "DEFAULT", "DEFAULT", "USD", null, null);
			pricer.addLineItem("1", "YIC-PRICED", 1, "EACH");
			// After a second line is added, a second checkPrices call must return 2 results, so
			// the line priced by the first call is not counted twice.
			assertEquals(1, pricer.checkPrices(YTimestamp.newMutableTimestamp(), true).size());
			pricer.addLineItem("2", "YIC-PRICED", 2, "EACH");
			assertEquals(2, pricer.checkPrices(YTimestamp.newMutableTimestamp(), true).size());
		} finally {
			ctx.close();
			YFCLogRegistry.remove("API", "checkPrices");
		}
	}

	@Test
	void checkPricesWithNoLinesReturnsNoItems() throws Exception {
		YCPContext ctx = new YCPContext("tester", "YICBasePricerTest");
		try {
			assertTrue(new YICBasePricer(ctx, "DEFAULT", "DEFAULT", "USD", null, null).checkPrices(YTimestamp.newMutableTimestamp(), true).isEmpty());
		} finally {
			ctx.close();
		}
	}
}
