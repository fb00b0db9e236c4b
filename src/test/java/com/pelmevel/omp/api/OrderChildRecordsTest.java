/*
 * Creates orders from the example createOrder file with child records spliced in after the order
 * number. It then reads those records back through their own APIs, or checks the error when one is
 * refused. The item file is loaded once before the tests, and each test uses its own order number.
 */
package com.pelmevel.omp.api;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An order's child records read from its input with their parent: holds, stop delivery requests, payment methods. */
class OrderChildRecordsTest {
	/**
	 * Relative to the working directory.
	 */
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/api/";

	@BeforeAll
	static void createTheItem() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "createItem.xml");
	}

	/**
	 * Children go right after the order tag's >; the replace matches only the exact text
	 * OrderNo="ORD1">, and without it the file is sent unchanged as ORD1.
	 */
	private static YFCElement order(String orderNo, String children) throws Exception {
		return ApiStart.run("createOrder", Files.readString(Path.of(EXAMPLES + "createOrder.xml"))
				.replace("OrderNo=\"ORD1\">", "OrderNo=\"" + orderNo + "\">" + children));
	}

	@Test
	void aHeaderHoldIsListed() throws Exception {
		// Hold type OCR_HOLD is defined at ORDER level before the order that carries it is
		// created.
		ApiStart.run("manageHoldType", "<HoldType OrganizationCode=\"DEFAULT\" DocumentType=\"0001\" HoldType=\"OCR_HOLD\""
				+ " HoldLevel=\"ORDER\" BaseProcessTypeKey=\"ORDER_FULFILLMENT\"/>");
		String key = order("OCR-HOLD", "<OrderHoldTypes><OrderHoldType HoldType=\"OCR_HOLD\" ReasonText=\"check\"/></OrderHoldTypes>")
				.getAttribute("OrderHeaderKey");
		YFCElement holds = ApiStart.run("getOrderHoldTypeList", "<OrderHoldType OrderHeaderKey=\"" + key + "\"/>");
		assertEquals("OCR_HOLD", holds.getChildElement("OrderHoldType").getAttribute("HoldType"));
	}

	@Test
	void aStopDeliveryRequestKeepsItsTwoDetails() throws Exception {
		String key = order("OCR-SDR", "").getAttribute("OrderHeaderKey");
		// Two details, for PrimeLineNo 1 and 2 with quantities 1 and 2; the returned header key is
		// used to read them back.
		String hdrKey = ApiStart.run("manageStopDeliveryRequest", "<StopDeliveryRequest OrderHeaderKey=\"" + key + "\">"
				+ "<StopDeliveryRequestDetails><StopDeliveryRequestDetail PrimeLineNo=\"1\" SubLineNo=\"1\" RequestedQty=\"1\"/>"
				+ "<StopDeliveryRequestDetail PrimeLineNo=\"2\" SubLineNo=\"1\" RequestedQty=\"2\"/></StopDeliveryRequestDetails>"
				+ "</StopDeliveryRequest>").getAttribute("StopDelReqHdrKey");
		YFCElement details = ApiStart.run("getStopDeliveryRequestDetails", "<StopDeliveryRequest StopDelReqHdrKey=\"" + hdrKey + "\"/>")
				.getChildElement("StopDeliveryRequestDetails");
		assertEquals(2, details.getElementsByTagName("StopDeliveryRequestDetail").getLength());
	}

	@Test
	void aPaymentMethodOfAnUnknownTypeIsRefused() throws Exception {
		// OCR_NO_SUCH_TYPE is defined nowhere here, so createOrder fails with YFS10491.
		YFSException ex = assertThrows(YFSException.class, () -> order("OCR-PAY",
				"<PaymentMethods><PaymentMethod PaymentType=\"OCR_NO_SUCH_TYPE\"/></PaymentMethods>"));
		assertEquals("YFS10491", ex.getErrorCode());
	}
}
