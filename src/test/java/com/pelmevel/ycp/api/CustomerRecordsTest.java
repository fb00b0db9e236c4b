/*
 * Runs customer APIs through ApiStart. A consumer's billing address is read back, and a customer
 * is found by a contact email. A second customer on an existing buyer organization must be
 * refused. A customer sent twice with the same address ID and account number must end up with one
 * address and one payment method, both showing the second values.
 */
package com.pelmevel.ycp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

/** A consumer customer's billing address, a customer found by its contact and a customer sent again, through the API start. */
class CustomerRecordsTest {

	@Test
	void aConsumerKeepsItsBillingAddressAndACustomerIsFoundByItsContact() throws Exception {
		// CustomerType 02 with the billing address nested under Consumer.
		ApiStart.run("manageCustomer", "<Customer CustomerID=\"CONS30A\" OrganizationCode=\"DEFAULT\" CustomerType=\"02\" Status=\"10\"><Consumer>"
				+ "<BillingPersonInfo FirstName=\"Ann\" AddressLine1=\"5 Elm St\" City=\"Boston\" ZipCode=\"02110\" Country=\"US\"/></Consumer></Customer>");
		// The template asks only for the billing city.
		YFCElement consumer = ApiStart.run("getCustomerDetails", "<Customer CustomerID=\"CONS30A\" OrganizationCode=\"DEFAULT\"><Template>"
				+ "<Customer><Consumer><BillingPersonInfo City=\"\"/></Consumer></Customer></Template></Customer>");
		assertTrue(consumer.getString().contains("City=\"Boston\""), consumer.getString());
		// A business customer whose only contact carries the email searched for below.
		ApiStart.run("manageCustomer", "<Customer CustomerID=\"CONT30A\" OrganizationCode=\"DEFAULT\" CustomerType=\"01\" Status=\"10\">"
				+ "<BuyerOrganization OrganizationCode=\"CONT30A\"/><CustomerContactList><CustomerContact CustomerContactID=\"CC30A\" "
				+ "EmailID=\"cc30a@example.com\"/></CustomerContactList></Customer>");
		// Filters by a contact's email and expects exactly one customer, CONT30A.
		YFCElement list = ApiStart.run("getCustomerList", "<Customer OrganizationCode=\"DEFAULT\"><CustomerContactList><CustomerContact "
				+ "EmailID=\"cc30a@example.com\"/></CustomerContactList></Customer>");
		assertEquals(1, list.getElementsByTagName("Customer").getLength(), list.getString());
		assertEquals("CONT30A", list.getChildElement("Customer").getAttribute("CustomerID"));
	}

	@Test
	void aSecondBusinessCustomerOfTheSameBuyerOrganizationIsRefused() throws Exception {
		// The %s is the CustomerID, and both customers name buyer organization CR61.
		String customer = "<Customer CustomerID=\"%s\" OrganizationCode=\"DEFAULT\" CustomerType=\"01\" Status=\"10\"><BuyerOrganization OrganizationCode=\"CR61\"/></Customer>";
		ApiStart.run("manageCustomer", String.format(customer, "CR61A"));
		// The second customer must throw, with a message that names BuyerOrganizationCode.
		YFSException ex = assertThrows(YFSException.class, () -> ApiStart.run("manageCustomer", String.format(customer, "CR61B")));
		assertTrue(ex.getMessage().contains("BuyerOrganizationCode"), ex.getMessage());
	}

	@Test
	void aCustomerSentAgainChangesItsPaymentMethodWithAnAccountNoAndItsAddress() throws Exception {
		// The %s values are the city and the account limit; the address ID CR43-A and account
		// number ACC-43 stay fixed, so the second send can match the same records.
		String customer = "<Customer CustomerID=\"CR43\" OrganizationCode=\"DEFAULT\" CustomerType=\"01\" Status=\"10\"><BuyerOrganization OrganizationCode=\"CR43\"/>"
				+ "<CustomerAdditionalAddressList><CustomerAdditionalAddress CustomerAdditionalAddressID=\"CR43-A\" IsShipTo=\"Y\"><PersonInfo City=\"%s\" "
				+ "Country=\"US\"/></CustomerAdditionalAddress></CustomerAdditionalAddressList><CustomerPaymentMethodList><CustomerPaymentMethod "
				+ "PaymentType=\"CHECK\" CustomerAccountNo=\"ACC-43\" AccountLimit=\"%s\"/></CustomerPaymentMethodList></Customer>";
		// First send: Boston with limit 100.
		ApiStart.run("manageCustomer", String.format(customer, "Boston", "100"));
		// Second send: Salem with limit 250.
		ApiStart.run("manageCustomer", String.format(customer, "Salem", "250"));
		YFCElement details = ApiStart.run("getCustomerDetails", "<Customer CustomerID=\"CR43\" OrganizationCode=\"DEFAULT\"><Template><Customer>"
				+ "<CustomerAdditionalAddressList><CustomerAdditionalAddress><PersonInfo City=\"\"/></CustomerAdditionalAddress></CustomerAdditionalAddressList>"
				+ "<CustomerPaymentMethodList><CustomerPaymentMethod CustomerAccountNo=\"\" AccountLimit=\"\"/></CustomerPaymentMethodList></Customer></Template></Customer>");
		// One address and one payment method means the second send changed the existing records
		// instead of adding new ones.
		assertEquals(1, details.getElementsByTagName("CustomerAdditionalAddress").getLength(), details.getString());
		assertEquals(1, details.getElementsByTagName("CustomerPaymentMethod").getLength(), details.getString());
		// The records now hold Salem and 250.0, with the account number unchanged.
		assertTrue(details.getString().contains("City=\"Salem\"") && details.getString().contains("CustomerAccountNo=\"ACC-43\"")
				&& details.getString().contains("AccountLimit=\"250.0\""), details.getString());
	}
}
