/*
 * Drives manageDeliveryPlan for document type 1001. The first test creates a plan, modifies it by
 * number alone, and reads it by number. The second test adds one shipment to two plans: a plan
 * owned by VENDOR is refused, while a plan owned by the shipment's enterprise is accepted. It then
 * checks the shipment row in the database.
 */
package com.pelmevel.ydm.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

/** A delivery plan of the shipped delivery plan document type, named afterwards by its number. */
class DeliveryPlanTest {

	@Test
	void aDeliveryPlanIsCreatedThenModifiedByNumber() throws Exception {
		// With no key and no Action, the call creates the plan and reports Action Create.
		YFCElement created = ApiStart.run("manageDeliveryPlan",
				"<DeliveryPlan EnterpriseCode=\"DEFAULT\" DocumentType=\"1001\" OwnerOrganizationCode=\"DEFAULT\" DeliveryPlanNo=\"DPT-1\"/>");
		assertEquals("Create", created.getAttribute("Action"));
		// Only DeliveryPlanNo and Action Modify are sent; the plan is found by its number, so its
		// key must match the one created.
		YFCElement modified = ApiStart.run("manageDeliveryPlan", "<DeliveryPlan DeliveryPlanNo=\"DPT-1\" Action=\"Modify\"/>");
		assertEquals(created.getAttribute("DeliveryPlanKey"), modified.getAttribute("DeliveryPlanKey"));
		assertEquals("DEFAULT", ApiStart.run("getDeliveryPlanDetails", "<DeliveryPlan DeliveryPlanNo=\"DPT-1\"/>").getAttribute("EnterpriseCode"));
	}

	@Test
	void aShipmentIsAddedOnlyToAPlanOwnedByItsBuyerEnterpriseOrSeller() throws Exception {
		// The fragment wraps the new shipment's key in Shipments with AssociationAction Add and
		// also closes DeliveryPlan, so each use appends it to an opening DeliveryPlan tag left
		// unclosed.
		String shipment = "<Shipments><Shipment AssociationAction=\"Add\" ShipmentKey=\"" + ApiStart.run("createShipment",
				"<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" ShipmentNo=\"DPT-S1\" ShipNode=\"NODE1\">"
				+ "<ToAddress AddressLine1=\"5 Elm St\" City=\"Salem\" State=\"MA\" ZipCode=\"01970\" Country=\"US\"/></Shipment>")
				.getAttribute("ShipmentKey") + "\"/></Shipments></DeliveryPlan>";
		// The owner is VENDOR, while the shipment's enterprise and seller are both DEFAULT, so the
		// add is refused with YDM00024.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("manageDeliveryPlan",
				"<DeliveryPlan EnterpriseCode=\"DEFAULT\" DocumentType=\"1001\" OwnerOrganizationCode=\"VENDOR\" DeliveryPlanNo=\"DPT-2\">" + shipment));
		assertEquals("YDM00024", ex.getErrorCode());
		// Owned by DEFAULT, the plan takes the shipment, and its key is returned.
		String plan = ApiStart.run("manageDeliveryPlan",
				"<DeliveryPlan EnterpriseCode=\"DEFAULT\" DocumentType=\"1001\" OwnerOrganizationCode=\"DEFAULT\" DeliveryPlanNo=\"DPT-3\">" + shipment)
				.getAttribute("DeliveryPlanKey");
		// ApiStart.column reads the shipment's DELIVERY_PLAN_KEY straight from the table; get(0)
		// takes the first row.
		assertEquals(plan, ApiStart.column("SELECT DELIVERY_PLAN_KEY FROM YFS_SHIPMENT WHERE SHIPMENT_NO = 'DPT-S1'").get(0));
	}
}
