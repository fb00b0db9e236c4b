/*
 * Saves a search index trigger with status 02 through manageSearchIndexTrigger and then sets its
 * stored status to 04 with direct SQL. It then sends status 03 for the same key and expects 03
 * back.
 */
package com.pelmevel.ycm.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/** Search index triggers saved through manageSearchIndexTrigger. */
class SearchIndexTriggerTest {

	@Test
	void aTriggerIsCreatedInProcessAndAnActiveOneIsDeactivated() throws Exception {
		// The string ends at Status= so that each call appends its own quoted value and closing
		// tag.
		String trigger = "<SearchIndexTrigger SearchIndexTriggerKey=\"SIT-T1\" OrganizationCode=\"DEFAULT\" Status=";
		assertEquals("02", ApiStart.run("manageSearchIndexTrigger", trigger + "\"02\"/>").getAttribute("Status"));
		YCPContext ctx = new YCPContext("tester", "SearchIndexTriggerTest");
		try {
			// The update bypasses the API and is committed, so the next API call works against
			// status 04.
			ctx.getConnectionForTable("YFS_SEARCH_INDEX_TRIGGER").createStatement()
					.execute("UPDATE YFS_SEARCH_INDEX_TRIGGER SET STATUS = '04' WHERE SEARCH_INDEX_TRIGGER_KEY = 'SIT-T1'");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// Same key as before, now with status 03.
		YFCElement deactivated = ApiStart.run("manageSearchIndexTrigger", trigger + "\"03\"/>");
		assertEquals("03", deactivated.getAttribute("Status"), deactivated.getString());
	}
}
