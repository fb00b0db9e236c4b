/*
 * Pages through getMasterCatalogList one record at a time and feeds each page's
 * LastMasterCatalogKey into the next request's StartMasterCatalogKey until LastRecordSet is not N.
 * The first test checks that no catalog comes back twice and that both new ones appear. The second
 * test checks that an empty result is flagged as the last page.
 */
package com.pelmevel.ycm.business;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The master catalog list, read a page at a time. */
class YCMMasterCatalogManagerTest {

	@Test
	void pagingAnUnfilteredListReadsEachCatalogOnce() throws Exception {
		// created in the reverse of their ID order
		ApiStart.run("createMasterCatalog", "<MasterCatalogList><MasterCatalog MasterCatalogID=\"0PG-B\" OrganizationCode=\"DEFAULT\"/></MasterCatalogList>");
		ApiStart.run("createMasterCatalog", "<MasterCatalogList><MasterCatalog MasterCatalogID=\"0PG-A\" OrganizationCode=\"DEFAULT\"/></MasterCatalogList>");
		List<String> read = new ArrayList<String>();
		String start = "";
		YFCElement page;
		do {
			page = ApiStart.run("getMasterCatalogList", "<MasterCatalog MaximumRecords=\"1\" StartMasterCatalogKey=\"" + start + "\"/>");
			YFCNodeList catalogs = page.getElementsByTagName("MasterCatalog");
			for (int i = 0; i < catalogs.getLength(); i++) {
				String id = ((YFCElement) catalogs.item(i)).getAttribute("MasterCatalogID");
				// A repeat fails at once and puts the repeated ID in the message.
				assertFalse(read.contains(id), id + " read twice");
				read.add(id);
			}
			start = page.getAttribute("LastMasterCatalogKey");
		} while ("N".equals(page.getAttribute("LastRecordSet")));
		assertTrue(read.contains("0PG-A"), read.toString());
		assertTrue(read.contains("0PG-B"), read.toString());
	}

	@Test
	void aListThatFindsNoCatalogIsTheLastPage() throws Exception {
		YFCElement page = ApiStart.run("getMasterCatalogList", "<MasterCatalog MasterCatalogID=\"NO-SUCH-CATALOG\" MaximumRecords=\"1\"/>");
		assertEquals("0", page.getAttribute("TotalMasterCatalogList"));
		assertEquals("Y", page.getAttribute("LastRecordSet"));
	}
}
