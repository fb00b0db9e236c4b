package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCElement;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Orders of the example enterprise SHOP, which processes payments, paid with the shipped payment
 * type CHECK: collected without a payment system.
 */
class PaymentCollectionTest {
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";

	/**
	 * Runs once before all tests, because WIDGET-1 and the SHOP enterprise from
	 * payment-enterprise.sql must be committed before any order is created.
	 */
	@BeforeAll
	static void loadTheEnterprise() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		YCPContext ctx = new YCPContext("tester", "PaymentCollectionTest");
		try {
			ctx.getConnectionForTable("YFS_ORGANIZATION").createStatement().execute("RUNSCRIPT FROM '" + EXAMPLES + "payment-enterprise.sql'");
			ctx.commit();
		} finally {
			ctx.close();
		}
	}

	/** The example order and payment inputs under another order number. */
	private static String example(String name, String orderNo) throws Exception {
		// Every example file must quote its order number as "PAID1"; replacing it gives each test
		// its own order, for example PCT-1.
		return Files.readString(Path.of(EXAMPLES + "api/" + name)).replace("\"PAID1\"", "\"" + orderNo + "\"");
	}

	@Test
	void anOrderPaidByCheckIsCollected() throws Exception {
		ApiStart.run("createOrder", example("createOrderPaid.xml", "PCT-1"));
		// requestCollection alone leaves the payment awaiting authorization, and
		// processOrderPayments then authorizes the check.
		assertEquals("AWAIT_AUTH", ApiStart.run("requestCollection", example("processOrderPayments.xml", "PCT-1")).getAttribute("PaymentStatus"));
		assertEquals("AUTHORIZED", ApiStart.run("processOrderPayments", example("processOrderPayments.xml", "PCT-1")).getAttribute("PaymentStatus"));
		YFCElement payment = ApiStart.run("getOrderDetails", "<Order EnterpriseCode=\"SHOP\" DocumentType=\"0001\" OrderNo=\"PCT-1\"><Template><Order>"
				+ "<PaymentMethods><PaymentMethod PaymentType=\"\" TotalCharged=\"\"/></PaymentMethods></Order></Template></Order>")
				.getChildElement("PaymentMethods").getChildElement("PaymentMethod");
		assertEquals("CHECK", payment.getAttribute("PaymentType"));
		assertEquals(20.0, payment.getDoubleAttribute("TotalCharged"), 0.001);
	}

	@Test
	void anOrderInvoicedBeforeCollectionIsCharged() throws Exception {
		ApiStart.run("createOrder", example("createOrderPaid.xml", "PCT-3"));
		// Invoicing both units before collection makes the later processing end in PAID rather
		// than AUTHORIZED.
		ApiStart.run("createOrderInvoice", "<Order EnterpriseCode=\"SHOP\" DocumentType=\"0001\" OrderNo=\"PCT-3\" TransactionId=\"CREATE_ORDER_INVOICE\""
				+ " IgnoreStatusCheck=\"Y\"><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" Quantity=\"2\"/></OrderLines></Order>");
		ApiStart.run("requestCollection", example("processOrderPayments.xml", "PCT-3"));
		assertEquals("PAID", ApiStart.run("processOrderPayments", example("processOrderPayments.xml", "PCT-3")).getAttribute("PaymentStatus"));
	}

	@Test
	void aCheckWithoutItsReferenceAwaitsPaymentInformation() throws Exception {
		// The replace must match the attribute with its leading space exactly; without the check
		// reference the payment awaits information.
		ApiStart.run("createOrder", example("createOrderPaid.xml", "PCT-2").replace(" PaymentReference1=\"CHECK-1001\"", ""));
		assertEquals("AWAIT_PAY_INFO", ApiStart.run("processOrderPayments", example("processOrderPayments.xml", "PCT-2")).getAttribute("PaymentStatus"));
	}
}
