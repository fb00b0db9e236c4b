/*
 * Builds a two-line negotiation, answers it as the negotiator VENDOR and reads the details back,
 * then answers as the initiator DEFAULT and checks the status. line and response assemble the
 * response XML, so both answers share one shape and differ only in organization, action and the
 * response number they answer.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import org.junit.jupiter.api.Test;

/** A negotiation of two lines answered by the negotiator, read back, then answered by the initiator. */
class NegotiationResponseTest {

	private static String line(int primeLineNo, String action, String forResponseNo, String terms) {
		return "<LineResponse PrimeLineNo=\"" + primeLineNo + "\" SubLineNo=\"1\" ResponseAction=\"" + action + "\" ForResponseNo=\""
				+ forResponseNo + "\" ForOptionNo=\"1\"><LineTerms>" + terms + "</LineTerms></LineResponse>";
	}

	/**
	 * Wraps the header and line responses for negotiation NRT-NEG in enterprise DEFAULT, sent on
	 * behalf of org.
	 */
	private static String response(String org, String action, String forResponseNo, String lines) {
		return "<Responses><Response EnterpriseCode=\"DEFAULT\" NegotiationNo=\"NRT-NEG\" OrganizationCode=\"" + org + "\">"
				+ "<HeaderResponses><HeaderResponse ResponseAction=\"" + action + "\" ForResponseNo=\"" + forResponseNo + "\"/></HeaderResponses>"
				+ "<LineResponses>" + lines + "</LineResponses></Response></Responses>";
	}

	@Test
	void aNegotiatorResponseIsReadBackAndAnswered() throws Exception {
		ApiStart.run("createNegotiation", "<Negotiations><Negotiation EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\" HeaderEntity=\"ORDER\""
				+ " HeaderEntityKey=\"NRT-ORD\" NegotiationNo=\"NRT-NEG\" NegotiationRuleID=\"DEFAULT\" InitiatorOrgCode=\"DEFAULT\""
				+ " NegotiatorOrgCode=\"VENDOR\" PaymentTerms=\"NET30\"><NegotiationLines>"
				+ "<NegotiationLine PrimeLineNo=\"1\" SubLineNo=\"1\" ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"2\"/>"
				+ "<NegotiationLine PrimeLineNo=\"2\" SubLineNo=\"1\" ItemID=\"WIDGET-1\" UnitOfMeasure=\"EACH\" Quantity=\"3\"/>"
				+ "</NegotiationLines></Negotiation></Negotiations>");
		String terms = "<LineTermsDetail ItemID=\"WIDGET-1\" OptionNo=\"1\" Quantity=\"4\"/>";
		// The negotiator answers response 1 with action 1200 on the header and on both lines, each
		// line proposing quantity 4 of WIDGET-1 as option 1.
		ApiStart.run("createNegotiatorResponse", response("VENDOR", "1200", "1", line(1, "1200", "1", terms) + line(2, "1200", "1", terms)));

		YFCElement negotiation = ApiStart.run("getNegotiationDetails", "<Negotiation EnterpriseCode=\"DEFAULT\" NegotiationNo=\"NRT-NEG\"/>")
				.getChildElement("Negotiation");
		assertEquals("1100", negotiation.getAttribute("Status"));
		assertEquals("DEFAULT", negotiation.getAttribute("EnterpriseCode"));
		// item(1) takes the second Response element, which is expected to be the negotiator's
		// answer, with one header action and two line responses that each carry terms.
		YFCElement answer = negotiation.getElementsByTagName("Response").item(1);
		assertEquals("1200", answer.getChildElement("HeaderResponses").getChildElement("HeaderResponse").getAttribute("ResponseAction"));
		assertEquals(2, answer.getElementsByTagName("LineResponse").getLength());
		assertEquals(2, answer.getElementsByTagName("LineTermsDetail").getLength());

		// The initiator answers response 2 with action 1100, after which the status read back is
		// expected to be 1000.
		ApiStart.run("createInitiatorResponse", response("DEFAULT", "1100", "2", line(1, "1100", "2", terms) + line(2, "1100", "2", terms)));
		assertEquals("1000", ApiStart.run("getNegotiationDetails", "<Negotiation EnterpriseCode=\"DEFAULT\" NegotiationNo=\"NRT-NEG\"/>")
				.getChildElement("Negotiation").getAttribute("Status"));
	}
}
