/*
 * Runs region, customer, sub catalog and item APIs through ApiStart. The tests cover deleting a
 * parent region together with its child, and updating a business customer's contact and payment
 * method in place. They also cover an order taking its billing address from the buyer
 * organization, and assigning a sub catalog organization. The last test creates an item without
 * IsSoldSeparately, runs a SQL script directly and puts the item into a category.
 */
package com.pelmevel.ycp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/** Child regions and their delete, a business customer's buyer organization, contacts and payment methods, sub catalog assignments and items without IsSoldSeparately, through the API start. */
class CatalogCustomerRegionTest {
	/**
	 * The path is relative to the working directory.
	 */
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";

	@Test
	void aChildRegionIsCreatedUnderItsParentAndDeletedWithIt() throws Exception {
		// The schema element is reused in both region creations, and the lookup below names the
		// same schema and organization.
		String schema = "<RegionSchema RegionSchemaName=\"SALES\" OrganizationCode=\"DEFAULT\"/>";
		// createRegion returns the new RegionKey, which becomes the child's ParentRegionKey.
		String parent = ApiStart.run("createRegion", "<Region RegionName=\"CCR-AREA\" RegionLevelName=\"AREA\">" + schema + "</Region>").getAttribute("RegionKey");
		// The child covers zip codes 38100 to 38199 in the US.
		ApiStart.run("createRegion", "<Region RegionName=\"CCR-STATE\" RegionLevelName=\"STATE\" ParentRegionKey=\"" + parent + "\">" + schema
				+ "<ZipCodeRanges><ZipCodeRange FromZip=\"38100\" ToZip=\"38199\" Country=\"US\"/></ZipCodeRanges></Region>");
		// Zip 38110 falls inside the child's range, so this lookup finds CCR-STATE.
		String find = "<Region RegionSchemaName=\"SALES\" OrganizationCode=\"DEFAULT\"><PersonInfo ZipCode=\"38110\" Country=\"US\"/></Region>";
		assertTrue(ApiStart.run("getRegionList", find).getString().contains("RegionName=\"CCR-STATE\""));
		// Only the parent is deleted, by its key.
		ApiStart.run("changeRegion", "<Region Action=\"DELETE\" RegionKey=\"" + parent + "\"/>");
		YFCElement regions = ApiStart.run("getRegionList", find);
		// The same lookup now finds no Region, so the child went with its parent.
		assertNull(regions.getChildElement("Region"), regions.getString());
	}

	@Test
	void aBusinessCustomerOrdersAndChangesItsContactAndPaymentMethod() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		// The string is left open so that each manageCustomer call appends its own lists and
		// closing tag; the buyer organization code equals the CustomerID.
		String customer = "<Customer CustomerID=\"CCR-B1\" OrganizationCode=\"DEFAULT\" CustomerType=\"01\" Status=\"10\"><BuyerOrganization OrganizationCode=\"CCR-B1\"/>";
		// First save: contact CCR-CT1 and a CHECK payment method with limit 100.
		ApiStart.run("manageCustomer", customer + "<CustomerContactList><CustomerContact CustomerContactID=\"CCR-CT1\" FirstName=\"Ann\"/></CustomerContactList>"
				+ "<CustomerPaymentMethodList><CustomerPaymentMethod PaymentType=\"CHECK\" AccountLimit=\"100\"/></CustomerPaymentMethodList></Customer>");
		// The order is tied to the customer through BillToID.
		YFCElement order = ApiStart.run("createOrder", "<Order EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" BillToID=\"CCR-B1\" DocumentType=\"0001\" "
				+ "OrderNo=\"CCR-O1\"><PersonInfoBillTo FirstName=\"Ann\" City=\"Boston\" ZipCode=\"02110\" Country=\"US\"/><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"2\" ShipNode=\"NODE1\"><Item ItemID=\"WIDGET-1\" "
				+ "UnitOfMeasure=\"EACH\"/></OrderLine></OrderLines></Order>");
		assertEquals("Created", order.getAttribute("Status"));
		// The template trims the output to contact first names and to payment method keys and
		// limits.
		String details = "<Customer CustomerID=\"CCR-B1\" OrganizationCode=\"DEFAULT\"><Template><Customer><CustomerContactList><CustomerContact FirstName=\"\"/>"
				+ "</CustomerContactList><CustomerPaymentMethodList><CustomerPaymentMethod CustomerPaymentMethodKey=\"\" AccountLimit=\"\"/>"
				+ "</CustomerPaymentMethodList></Customer></Template></Customer>";
		// Reads back the key of the saved payment method, so the next call changes that method
		// instead of adding one.
		String key = ApiStart.run("getCustomerDetails", details).getElementsByTagName("CustomerPaymentMethod").item(0).getAttribute("CustomerPaymentMethodKey");
		// Second save: the same contact ID with a new first name, and the payment method by its
		// key with limit 250.
		ApiStart.run("manageCustomer", customer + "<CustomerContactList><CustomerContact CustomerContactID=\"CCR-CT1\" FirstName=\"Bea\"/></CustomerContactList>"
				+ "<CustomerPaymentMethodList><CustomerPaymentMethod CustomerPaymentMethodKey=\"" + key + "\" AccountLimit=\"250\"/></CustomerPaymentMethodList></Customer>");
		YFCElement changed = ApiStart.run("getCustomerDetails", details);
		// Still one contact, so sending the same contact ID changed the existing one.
		assertEquals(1, changed.getElementsByTagName("CustomerContact").getLength(), changed.getString());
		// The limit comes back formatted as 250.0.
		assertTrue(changed.getString().contains("FirstName=\"Bea\"") && changed.getString().contains("AccountLimit=\"250.0\""), changed.getString());
	}

	@Test
	void aBusinessCustomersOrderByItsBillToIdTakesItsBuyerOrganizationsBillingAddress() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		// The billing address is stored on the buyer organization, and the order below gives no
		// PersonInfoBillTo.
		ApiStart.run("manageCustomer", "<Customer CustomerID=\"CCR-B2\" OrganizationCode=\"DEFAULT\" CustomerType=\"01\" Status=\"10\"><BuyerOrganization "
				+ "OrganizationCode=\"CCR-B2\"><BillingPersonInfo FirstName=\"Cal\" City=\"Denver\" ZipCode=\"80202\" Country=\"US\"/></BuyerOrganization></Customer>");
		YFCElement order = ApiStart.run("createOrder", "<Order EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" BillToID=\"CCR-B2\" DocumentType=\"0001\" "
				+ "OrderNo=\"CCR-O2\"><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" OrderedQty=\"1\" ShipNode=\"NODE1\"><Item ItemID=\"WIDGET-1\" "
				+ "UnitOfMeasure=\"EACH\"/></OrderLine></OrderLines></Order>");
		// The order is read by the OrderHeaderKey from createOrder's output, and the template asks
		// only for the bill-to city.
		YFCElement details = ApiStart.run("getOrderDetails", "<Order OrderHeaderKey=\"" + order.getAttribute("OrderHeaderKey")
				+ "\"><Template><Order><PersonInfoBillTo City=\"\"/></Order></Template></Order>");
		// Denver can only have come from the buyer organization's billing address.
		assertEquals("Denver", details.getChildElement("PersonInfoBillTo").getAttribute("City"), details.getString());
	}

	@Test
	void aSubCatalogOrganizationIsAssignedByItsCode() throws Exception {
		// Creates the buyer organization CCR-S1 with DEFAULT as its catalog organization, so it
		// can be assigned below.
		ApiStart.run("manageCustomer", "<Customer CustomerID=\"CCR-S1\" OrganizationCode=\"DEFAULT\" CustomerType=\"01\" Status=\"10\"><BuyerOrganization "
				+ "OrganizationCode=\"CCR-S1\" CatalogOrganizationCode=\"DEFAULT\"/></Customer>");
		// Assigns CCR-S1 under DEFAULT by organization code, and the output echoes the assignment.
		YFCElement list = ApiStart.run("manageSubCatalogOrganizationAssignment", "<SubCatalogOrganizationAssignmentList><SubCatalogOrganizationAssignment "
				+ "OrganizationCode=\"DEFAULT\" SubCatalogOrganizationCode=\"CCR-S1\"/></SubCatalogOrganizationAssignmentList>");
		assertEquals("CCR-S1", list.getChildElement("SubCatalogOrganizationAssignment").getAttribute("SubCatalogOrganizationCode"));
	}

	@Test
	void anItemWithoutIsSoldSeparatelyIsListedAndPutIntoACategory() throws Exception {
		// The item carries no IsSoldSeparately attribute.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"CCR-GADGET\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" ItemGroupCode=\"PROD\">"
				+ "<PrimaryInformation ShortDescription=\"Gadget\" Status=\"3000\"/></Item></ItemList>");
		YFCElement items = ApiStart.run("getItemList", "<Item ItemID=\"CCR-GADGET\" OrganizationCode=\"DEFAULT\"/>");
		assertNotNull(items.getChildElement("Item"), items.getString());
		YCPContext ctx = new YCPContext("tester", "CatalogCustomerRegionTest");
		try {
			// RUNSCRIPT runs the example SQL file through the connection for YFS_CATEGORY, and it
			// is committed before the category call.
			ctx.getConnectionForTable("YFS_CATEGORY").createStatement().execute("RUNSCRIPT FROM '" + EXAMPLES + "catalog-index.sql'");
			ctx.commit();
		} finally {
			ctx.close();
		}
		// There is no assertion after this call, so the test passes as long as it throws nothing.
		ApiStart.run("modifyCategoryItem", "<ModifyCategory CallingOrganizationCode=\"DEFAULT\"><Category CategoryPath=\"/MASTER/WIDGETS\" OrganizationCode=\"DEFAULT\">"
				+ "<CategoryItemList><CategoryItem ItemID=\"CCR-GADGET\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\" Action=\"Create\"/></CategoryItemList>"
				+ "</Category></ModifyCategory>");
	}
}
