package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.agent.server.YCPRunAgent;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/**
 * An item weighed in the shipped weight unit, and the catalog search by a word of an item's
 * description.
 */
class ItemUnitsAndSearchTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";

	@Test
	void anItemIsWeighedInPounds() throws Exception {
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"IUS-CRATE\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"><PrimaryInformation"
				+ " Description=\"Crate\" IsSoldSeparately=\"Y\" Status=\"3000\" UnitWeight=\"12\" UnitWeightUOM=\"LBS\"/></Item></ItemList>");
		YFCElement listed = ApiStart.run("getItemList", "<Item ItemID=\"IUS-CRATE\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\"><Template>"
				+ "<ItemList><Item ItemID=\"\"><PrimaryInformation UnitWeightUOM=\"\"/></Item></ItemList></Template></Item>").getChildElement("Item");
		assertEquals("LBS", listed.getChildElement("PrimaryInformation").getAttribute("UnitWeightUOM"));
	}

	@Test
	void theCatalogSearchFindsAnItemByAWordOfItsDescription() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		YCPContext ctx = new YCPContext("tester", "ItemUnitsAndSearchTest");
		try {
			ctx.getConnectionForTable("YFS_CATEGORY").createStatement().execute("RUNSCRIPT FROM '" + EXAMPLES + "catalog-index.sql'");
			ctx.commit();
		} finally {
			ctx.close();
		}
		YCPRunAgent.main(new String[] { "-criteriaId", "CATALOG_INDEX_BUILD", "-className", "com.pelmevel.ycm.agent.YCMCatalogIndexBuildAgent" });
		YFCElement found = ApiStart.run("searchCatalogIndex", "<CatalogSearch CallingOrganizationCode=\"DEFAULT\"><Terms><Term Value=\"Blue\"/></Terms><Item/></CatalogSearch>");
		assertEquals("1", found.getAttribute("TotalHits"), found.getString());
		assertEquals("WIDGET-1", found.getChildElement("ItemList").getChildElement("Item").getAttribute("ItemID"));
	}
}
