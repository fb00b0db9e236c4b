package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

/** The modules' APIs through the API start, on the example inputs the README names. */
class ModuleApiTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";

	@Test
	void aShipmentIsCreatedAndReadBack() throws Exception {
		YFCElement shipment = ApiStart.runFile("createShipment", EXAMPLES + "api/createShipment.xml");
		String key = shipment.getAttribute("ShipmentKey");
		assertEquals("1100", shipment.getAttribute("Status"));
		YCPContext ctx = new YCPContext("tester", "ModuleApiTest");
		try {
			YFS_Shipment read = YFS_ShipmentDBHome.getInstance().selectWithPK(ctx, key);
			assertEquals("SHP001", read.getShipment_No());
			assertEquals("1100", read.getStatus());
		} finally {
			ctx.close();
		}
	}

	@Test
	void aShipmentFromAnUnknownNodeIsRefused() {
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("createShipment",
				"<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" ShipmentNo=\"SHP002\" ShipNode=\"NOSUCHNODE\" ReceivingNode=\"NODE2\"/>"));
		assertEquals("YDM00085", ex.getErrorCode());
	}

	@Test
	void anItemIsCreatedAndListed() throws Exception {
		ApiStart.runFile("createItem", EXAMPLES + "api/createItem.xml");
		YFCElement list = ApiStart.runFile("getItemList", EXAMPLES + "api/getItemList.xml");
		assertTrue(list.getString().contains("ItemID=\"WIDGET-1\""), list.getString());
	}

	@Test
	void aPricingRuleIsEvaluated() throws Exception {
		YCPContext ctx = new YCPContext("tester", "ModuleApiTest");
		try {
			ctx.getConnectionForTable("YPM_PRICING_RULE").createStatement().execute("RUNSCRIPT FROM '" + EXAMPLES + "pricing-rule.sql'");
			ctx.commit();
		} finally {
			ctx.close();
		}
		YFCElement rules = ApiStart.runFile("getApplicablePricingRuleList", EXAMPLES + "api/getApplicablePricingRuleList.xml");
		assertEquals("1", rules.getAttribute("TotalNumberOfRecords"));
		assertEquals("PR1", rules.getChildElement("PricingRule").getAttribute("PricingRuleKey"));
	}
}
