package com.pelmevel.ydm.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/** A delivery plan of the shipped delivery plan document type, named afterwards by its number. */
class DeliveryPlanTest {

	@Test
	void aDeliveryPlanIsCreatedThenModifiedByNumber() throws Exception {
		YFCElement created = ApiStart.run("manageDeliveryPlan",
				"<DeliveryPlan EnterpriseCode=\"DEFAULT\" DocumentType=\"1001\" OwnerOrganizationCode=\"DEFAULT\" DeliveryPlanNo=\"DPT-1\"/>");
		assertEquals("Create", created.getAttribute("Action"));
		YFCElement modified = ApiStart.run("manageDeliveryPlan", "<DeliveryPlan DeliveryPlanNo=\"DPT-1\" Action=\"Modify\"/>");
		assertEquals(created.getAttribute("DeliveryPlanKey"), modified.getAttribute("DeliveryPlanKey"));
		assertEquals("DEFAULT", ApiStart.run("getDeliveryPlanDetails", "<DeliveryPlan DeliveryPlanNo=\"DPT-1\"/>").getAttribute("EnterpriseCode"));
	}
}
