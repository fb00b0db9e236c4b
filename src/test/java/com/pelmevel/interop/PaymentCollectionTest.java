/*
 * Runs payment APIs through ApiStart on the example XML inputs and checks the PaymentStatus each
 * step returns. Items and the enterprise are loaded before any test, the enterprise by an SQL
 * script, and each test reuses the same example files under its own order number so that its order
 * stays apart from the others. The last test runs executePaymentTransactions in a separate JVM
 * against its own H2 database, with a collection exit set by system property, and reads the exit's
 * output from what that JVM prints.
 */
package com.pelmevel.interop;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.client.ApiMain;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.ue.YFSCollectionOthersUE;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Orders of the example enterprise SHOP, which processes payments, paid with the shipped payment
 * type CHECK: collected without a payment system.
 */
class PaymentCollectionTest {
	/**
	 * A relative path, resolved against the working directory, which must be the folder that holds
	 * 003_pelmevel.
	 */
	private static final String EXAMPLES = "003_pelmevel/src/main/resources/examples/";

	@BeforeAll
	static void loadTheEnterprise() throws Exception {
		ApiStart.runFileOnce("createItem", EXAMPLES + "api/createItem.xml");
		YCPContext ctx = new YCPContext("tester", "PaymentCollectionTest");
		try {
			// RUNSCRIPT is an H2 command that executes the SQL file on this connection; the commit
			// keeps its rows, and the close in finally runs even when the script fails.
			ctx.getConnectionForTable("YFS_ORGANIZATION").createStatement().execute("RUNSCRIPT FROM '" + EXAMPLES + "payment-enterprise.sql'");
			ctx.commit();
		} finally {
			ctx.close();
		}
	}

	/** The example order and payment inputs under another order number. */
	private static String example(String name, String orderNo) throws Exception {
		// Only the quoted value "PAID1" is replaced, so OrderNo="PAID1" becomes OrderNo="PCT-1"
		// while other text holding PAID1 stays as it is.
		return Files.readString(Path.of(EXAMPLES + "api/" + name)).replace("\"PAID1\"", "\"" + orderNo + "\"");
	}

	@Test
	void anOrderPaidByCheckIsCollected() throws Exception {
		ApiStart.run("createOrder", example("createOrderPaid.xml", "PCT-1"));
		// Requesting collection alone leaves the payment at AWAIT_AUTH; the processing that
		// follows moves it to AUTHORIZED.
		assertEquals("AWAIT_AUTH", ApiStart.run("requestCollection", example("processOrderPayments.xml", "PCT-1")).getAttribute("PaymentStatus"));
		assertEquals("AUTHORIZED", ApiStart.run("processOrderPayments", example("processOrderPayments.xml", "PCT-1")).getAttribute("PaymentStatus"));
		// The template's empty attributes limit the output to PaymentType and TotalCharged of the
		// payment methods.
		YFCElement payment = ApiStart.run("getOrderDetails", "<Order EnterpriseCode=\"SHOP\" DocumentType=\"0001\" OrderNo=\"PCT-1\"><Template><Order>"
				+ "<PaymentMethods><PaymentMethod PaymentType=\"\" TotalCharged=\"\"/></PaymentMethods></Order></Template></Order>")
				.getChildElement("PaymentMethods").getChildElement("PaymentMethod");
		assertEquals("CHECK", payment.getAttribute("PaymentType"));
		assertEquals(20.0, payment.getDoubleAttribute("TotalCharged"), 0.001);
	}

	@Test
	void anOrderInvoicedBeforeCollectionIsCharged() throws Exception {
		ApiStart.run("createOrder", example("createOrderPaid.xml", "PCT-3"));
		ApiStart.run("createOrderInvoice", "<Order EnterpriseCode=\"SHOP\" DocumentType=\"0001\" OrderNo=\"PCT-3\" TransactionId=\"CREATE_ORDER_INVOICE\""
				+ " IgnoreStatusCheck=\"Y\"><OrderLines><OrderLine PrimeLineNo=\"1\" SubLineNo=\"1\" Quantity=\"2\"/></OrderLines></Order>");
		ApiStart.run("requestCollection", example("processOrderPayments.xml", "PCT-3"));
		assertEquals("PAID", ApiStart.run("processOrderPayments", example("processOrderPayments.xml", "PCT-3")).getAttribute("PaymentStatus"));
	}

	@Test
	void aCheckWithoutItsReferenceAwaitsPaymentInformation() throws Exception {
		// Removing PaymentReference1 from the order input leaves the check without its reference,
		// so processing stops at AWAIT_PAY_INFO.
		ApiStart.run("createOrder", example("createOrderPaid.xml", "PCT-2").replace(" PaymentReference1=\"CHECK-1001\"", ""));
		assertEquals("AWAIT_PAY_INFO", ApiStart.run("processOrderPayments", example("processOrderPayments.xml", "PCT-2")).getAttribute("PaymentStatus"));
	}

	/** A collection exit for payment types of group OTHER that hands back the ship-to person ID it was given. */
	public static class ShipToEchoUE implements YFSCollectionOthersUE {
		public YFSExtnPaymentCollectionOutputStruct collectionOthers(YFSEnvironment env, YFSExtnPaymentCollectionInputStruct in) {
			YFSExtnPaymentCollectionOutputStruct out = new YFSExtnPaymentCollectionOutputStruct();
			// Copying shipToId into PaymentReference1 makes the value the exit received visible in
			// the printed output.
			out.PaymentReference1 = in.shipToId;
			return out;
		}
	}

	@Test
	void theShipToPersonIdReachesTheCollectionExit(@TempDir Path dir) throws Exception {
		// An H2 file database in the test's temporary folder, in Oracle mode; NON_KEYWORDS=VALUE
		// lets VALUE be used as an identifier.
		String url = "jdbc:h2:" + dir.resolve("db") + ";MODE=Oracle;NON_KEYWORDS=VALUE";
		// Set only around the insert and cleared in finally, so later tests in this JVM do not use
		// this database.
		System.setProperty("pelmevel.db.url", url);
		try {
			// The ship-to row whose PERSON_ID ANN-7 the exit is expected to hand back for
			// ShipToKey PCT-SHIP.
			ApiStart.sql("INSERT INTO YFS_PERSON_INFO (PERSON_INFO_KEY, PERSON_ID, LOCKID) VALUES ('PCT-SHIP', 'ANN-7', 0)");
		} finally {
			System.clearProperty("pelmevel.db.url");
		}
		Path in = dir.resolve("in.xml");
		Files.writeString(in, "<PaymentMethods EnterpriseCode=\"DEFAULT\" DocumentType=\"0001\"><PaymentMethod PaymentType=\"CHECK\""
				+ " ChargeType=\"CHARGE\" RequestAmount=\"10\" PaymentReference1=\"CHECK-1\" ShipToKey=\"PCT-SHIP\"/></PaymentMethods>");
		// A new JVM, as the exit's property is read once per JVM.
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"-Dpelmevel.db.url=" + url, "-Dyfs.yfs.ue.collectionOthers.class=" + ShipToEchoUE.class.getName(), ApiMain.class.getName(),
				"executePaymentTransactions", in.toString()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Standard output is read to its end before waitFor, and is also the message shown if the
		// exit code is not 0; standard error goes to the test's own console.
		String printed = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(0, p.waitFor(), printed);
		// trim drops the whitespace around the printed XML before it is parsed.
		assertEquals("ANN-7", YFCDocument.parse(printed.trim()).getDocumentElement().getChildElement("PaymentMethod").getAttribute("PaymentReference1"));
	}
}
