/*
 * Checks, through the API layer, how receipts, shipment containers, customer contacts and
 * unit-of-measure masters are found and named. createShipment makes a manually entered shipment
 * from NODE1 to NODE2 holding any given child XML and returns its key; the receipt and container
 * tests build on it. The UOM test creates its master through YCPEntityApi in its own context and
 * commits before reading it back through ApiStart.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

/** Jobs on the names, keys and columns the code gives receipts, containers, customer contacts and UOM masters. */
class EntityKeysAndNamesTest {

	/**
	 * The children string is inserted verbatim inside Shipment, so an empty string gives a
	 * shipment with no lines or containers.
	 */
	private static String createShipment(String shipmentNo, String children) throws Exception {
		return ApiStart.run("createShipment", "<Shipment EnterpriseCode=\"DEFAULT\" SellerOrganizationCode=\"DEFAULT\" DocumentType=\"0001\" ShipmentNo=\""
				+ shipmentNo + "\" ShipNode=\"NODE1\" ReceivingNode=\"NODE2\" OrderAvailableOnSystem=\"N\" ManuallyEntered=\"Y\">" + children + "</Shipment>")
				.getAttribute("ShipmentKey");
	}

	@Test
	void aReceiptIsFoundByItsNumberShipmentAndNode() throws Exception {
		// Keeps the shipment key so the receipt can be looked up by shipment as well as by number.
		String shipmentKey = createShipment("F1-RSHP", "");
		ApiStart.run("startReceipt", "<Receipt DocumentType=\"0001\" ReceivingNode=\"NODE2\" ReceiptNo=\"F1-RCT\"><Shipment ShipmentNo=\"F1-RSHP\" "
				+ "ShipNode=\"NODE1\" SellerOrganizationCode=\"DEFAULT\" EnterpriseCode=\"DEFAULT\"/></Receipt>");
		// The %s is the receiving node, so one template gives both the matching lookup and the
		// mismatching one.
		String receipt = "<Receipt ReceiptNo=\"F1-RCT\" ShipmentKey=\"" + shipmentKey + "\" ReceivingNode=\"%s\"/>";
		YFCElement out = ApiStart.run("getReceiptDetails", String.format(receipt, "NODE2"));
		assertEquals("Receipt", out.getTagName());
		assertEquals("F1-RCT", out.getAttribute("ReceiptNo"));
		// the same number at another node is no receipt of this shipment
		assertThrows(YFSException.class, () -> ApiStart.run("getReceiptDetails", String.format(receipt, "NODE1")));
	}

	@Test
	void aShipmentsContainerIsListedAsAContainer() throws Exception {
		createShipment("F1-CSHP", "<Containers><Container ContainerNo=\"F1-CTN\"/></Containers>");
		// Listing with the Container tag finds it. The ShipmentContainer tag below is refused with
		// its own error code.
		YFCElement container = ApiStart.run("getShipmentContainerList", "<Container ContainerNo=\"F1-CTN\"/>").getChildElement("Container");
		assertNotNull(container);
		assertEquals("F1-CTN", container.getAttribute("ContainerNo"));
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("getShipmentContainerList", "<ShipmentContainer ContainerNo=\"F1-CTN\"/>"));
		assertEquals("YDM00007", ex.getErrorCode());
	}

	@Test
	void aCustomerContactsNamesAndEmailGoOntoItsAddress() throws Exception {
		String address = "<CustomerAdditionalAddressList><CustomerAdditionalAddress CustomerAdditionalAddressID=\"F1-A1\" IsShipTo=\"Y\" IsDefaultShipTo=\"Y\">"
				+ "%s</CustomerAdditionalAddress></CustomerAdditionalAddressList>";
		// %1$s reuses the customer ID as the buyer organization code. The address template's %s is
		// kept as a literal %s, so the later format fills, in order, the customer ID and then the
		// person info XML.
		String customer = "<Customer CustomerID=\"%s\" OrganizationCode=\"DEFAULT\" CustomerType=\"01\" Status=\"10\"><BuyerOrganization OrganizationCode=\"%1$s\"/>"
				+ "<CustomerContactList><CustomerContact CustomerContactID=\"F1-ANN\" FirstName=\"Ann\" LastName=\"Lee\" EmailID=\"ann@example.com\">"
				+ String.format(address, "%s") + "</CustomerContact></CustomerContactList></Customer>";
		ApiStart.run("manageCustomer", String.format(customer, "F1-CUST", "<PersonInfo AddressLine1=\"1 Main St\" City=\"Boston\" ZipCode=\"02110\" Country=\"US\"/>"));
		// The template asks only for the person info under the contact's additional address.
		// item(0) takes the first PersonInfo in the result.
		YFCElement info = ApiStart.run("getCustomerDetails", "<Customer CustomerID=\"F1-CUST\" OrganizationCode=\"DEFAULT\"><Template><Customer>"
				+ "<CustomerContactList><CustomerContact><CustomerAdditionalAddressList><CustomerAdditionalAddress><PersonInfo/></CustomerAdditionalAddress>"
				+ "</CustomerAdditionalAddressList></CustomerContact></CustomerContactList></Customer></Template></Customer>").getElementsByTagName("PersonInfo").item(0);
		// The contact's first name and email are copied onto the address's person info; the email
		// comes back under the attribute name EMailID.
		assertEquals("Ann", info.getAttribute("FirstName"));
		assertEquals("ann@example.com", info.getAttribute("EMailID"));
		// an address needs its person info
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("manageCustomer", String.format(customer, "F1-CUST2", "")));
		assertEquals("YCP0250", ex.getErrorCode());
	}

	@Test
	void aUomMastersDescriptionIsText() throws Exception {
		// Uses a context of its own that is closed in finally even if invoke throws. It commits
		// before the list call reads the new master.
		YCPContext ctx = new YCPContext("admin", "EntityKeysAndNamesTest");
		try {
			YCPEntityApi.getInstance().invoke(ctx, "createItemUOMMaster", YFCDocument.getDocumentFor("<ItemUOMMaster UnitOfMeasure=\"F1_BOX\""
					+ " UOMType=\"QUANTITY\" OrganizationCode=\"DEFAULT\" Description=\"Box of ten\"/>"));
			ctx.commit();
		} finally {
			ctx.close();
		}
		YFCElement uom = ApiStart.run("getItemUOMMasterList", "<ItemUOMMaster UnitOfMeasure=\"F1_BOX\" OrganizationCode=\"DEFAULT\"/>").getChildElement("ItemUOMMaster");
		// The description comes back as the same text.
		assertEquals("Box of ten", uom.getAttribute("Description"));
	}
}
