/*
 * Creates opportunities of document type 0020 through manageOpportunity and reads them back by
 * list and by details. One create with an unknown buyer organization must be refused with
 * YFS10368.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import org.junit.jupiter.api.Test;

/** Opportunities of the shipped document type 0020, through the API start. */
class OpportunityTest {

	@Test
	void anOpportunityIsCreatedAndListed() throws Exception {
		// The string ends at OpportunityID= so each call can append its own quoted ID and buyer.
		String opp = "<Opportunity Action=\"CREATE\" EnterpriseCode=\"DEFAULT\" DocumentType=\"0020\" OwnerUserID=\"admin\" OpportunityID=";
		// A create with the known buyer VENDOR is expected to return Status 1000.
		assertEquals("1000", ApiStart.run("manageOpportunity", opp + "\"OPP-30A\" BuyerOrganizationCode=\"VENDOR\"/>").getAttribute("Status"));
		YFCElement list = ApiStart.run("getOpportunityList", "<Opportunity EnterpriseCode=\"DEFAULT\" OpportunityID=\"OPP-30A\"/>");
		YFCElement listed = list.getChildElement("Opportunity");
		assertEquals("VENDOR", listed.getAttribute("BuyerOrganizationCode"), list.getString());
		YFSException ex = assertThrows(YFSException.class,
				() -> ApiStart.run("manageOpportunity", opp + "\"OPP-30B\" BuyerOrganizationCode=\"NOORG30A\"/>"));
		assertEquals("YFS10368", ex.getXML().getDocumentElement().getChildElement("Error").getAttribute("ErrorCode"));
	}

	@Test
	void anOpportunitysNoteIsListedByItsDetails() throws Exception {
		ApiStart.run("manageOpportunity", "<Opportunity Action=\"CREATE\" EnterpriseCode=\"DEFAULT\" DocumentType=\"0020\" OpportunityID=\"OPP-30C\" "
				+ "BuyerOrganizationCode=\"VENDOR\"><Notes><Note NoteText=\"call back\"/></Notes></Opportunity>");
		// The template asks only for the notes' NoteText, which must carry the text sent at
		// creation.
		YFCElement read = ApiStart.run("getOpportunityDetails", "<Opportunity EnterpriseCode=\"DEFAULT\" DocumentType=\"0020\" OpportunityID=\"OPP-30C\">"
				+ "<Template><Opportunity><Notes><Note NoteText=\"\"/></Notes></Opportunity></Template></Opportunity>");
		assertTrue(read.getString().contains("NoteText=\"call back\""), read.getString());
	}
}
