/*
 * Creates an order with DraftOrderFlag Y, confirms it through confirmDraftOrder and reads it back,
 * then checks that a second confirmation is refused with YFS10421. ORDER holds the enterprise,
 * document type and order number, so every request names the same order.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

/** A draft order through the shipped draft create and confirm transactions. */
class DraftOrderTest {
	private static final String ORDER = "EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" OrderNo=\"DRF-1\"";

	@Test
	void aDraftOrderIsCreatedAndConfirmed() throws Exception {
		ApiStart.runFileOnce("createItem", "003_pelmevel/src/main/resources/examples/api/createItem.xml");
		// The draft has a bill-to address and one line of the shared WIDGET-1 item at NODE1, and
		// its returned Status is the text Draft Order Created rather than a numeric code.
		YFCElement draft = ApiStart.run("createOrder", "<Order " + ORDER + " DraftOrderFlag=\"Y\" SellerOrganizationCode=\"DEFAULT\" "
				+ "BuyerOrganizationCode=\"DEFAULT\"><PersonInfoBillTo FirstName=\"Ann\" LastName=\"Lee\" AddressLine1=\"1 Main St\" "
				+ "City=\"Boston\" State=\"MA\" ZipCode=\"02110\" Country=\"US\"/><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" "
				+ "OrderedQty=\"4\" ShipNode=\"NODE1\"><Item ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\"/></OrderLine></OrderLines></Order>");
		assertEquals("Draft Order Created", draft.getAttribute("Status"));
		ApiStart.run("confirmDraftOrder", "<ConfirmDraftOrder " + ORDER + "/>");
		YFCElement read = ApiStart.run("getOrderDetails", "<Order " + ORDER + "/>");
		assertEquals("Created", read.getAttribute("Status"));
		// a confirmed order is no draft to confirm again
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("confirmDraftOrder", "<ConfirmDraftOrder " + ORDER + "/>"));
		assertEquals("YFS10421", ex.getErrorCode());
	}
}
