/*
 * Starts YantraConfigServer in a background thread on a free port and posts XML bodies to its
 * /yantra/entities/{Entity}/{action} URLs, parsing each 200 response into an XML element. Every
 * test calls start() for its own server, then checks one answer: an item list while a model item
 * has a child, the DEFAULT organization as an enterprise, and a create call whose userId parameter
 * is not the user that gets recorded.
 */
package com.pelmevel.app.config;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.interop.ApiStart;
import com.pelmevel.util.YFSServlet;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class YantraConfigServerTest {

	@Test
	void theItemListOfTheWebBackEndAnswersWhileAModelItemHasChildren() throws Exception { // the API it runs is registered
		// The second item names the first as its model through ClassificationCodes/@Model; the
		// test checks only that the list call still answers with an ItemList root.
		ApiStart.run("createItem", "<ItemList><Item ItemID=\"SIT-WMODEL\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\">"
				+ "<PrimaryInformation IsModelItem=\"Y\"/></Item><Item ItemID=\"SIT-WCHILD\" OrganizationCode=\"DEFAULT\" UnitOfMeasure=\"EACH\">"
				+ "<PrimaryInformation ModelItemUnitOfMeasure=\"EACH\"/><ClassificationCodes Model=\"SIT-WMODEL\"/></Item></ItemList>");
		String port = start();
		assertEquals("ItemList", post("http://localhost:" + port + "/yantra/entities/Item/list", "<Item ItemID=\"SIT-WMODEL\"/>").getNodeName());
	}

	@Test
	void thePlatformsEntityBackEndAnswersTheDefaultOrganization() throws Exception {
		String port = start();
		YFCElement org = post("http://localhost:" + port + "/yantra/entities/Organization/get", "<Organization OrganizationKey=\"DEFAULT\"/>");
		assertEquals("Organization", org.getNodeName());
		assertEquals("DEFAULT", org.getAttribute("OrganizationCode"));
		assertEquals("Y", org.getAttribute("IsEnterprise"));
	}

	@Test
	void aCallThatNamesAnotherUserStillRunsForTheServersUser() throws Exception {
		String port = start();
		// The userId=someone query parameter does not change the creator: the stored Createuserid
		// is the servlet's DEFAULT_USER.
		YFCElement code = post("http://localhost:" + port + "/yantra/entities/CommonCode/create?userId=someone",
				"<CommonCode CodeType=\"SIT-USER\" CodeValue=\"A\" OrganizationCode=\"DEFAULT\" CodeShortDescription=\"A\"/>");
		assertEquals(YFSServlet.DEFAULT_USER, code.getAttribute("Createuserid"));
	}

	/** Starts the server on a free port and waits until it answers. */
	private static String start() throws Exception {
		int port;
		// Binding port 0 lets the system choose a free port; the probe socket is closed at once so
		// the server can bind the same number.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String[] args = { String.valueOf(port) };
		Thread server = new Thread(() -> {
			try {
				YantraConfigServer.main(args);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		// A daemon thread, so the running server does not keep the test JVM alive once the tests
		// end.
		server.setDaemon(true);
		server.start();
		// Tries up to 100 connections with 200 ms pauses, about 20 seconds in all; only
		// ConnectException is retried, and any other I/O error ends the start.
		for (int i = 0; i < 100; i++) {
			try (java.net.Socket socket = new java.net.Socket("localhost", port)) {
				return String.valueOf(port);
			} catch (java.net.ConnectException ex) {
				Thread.sleep(200);
			}
		}
		// fail always throws; its generic return type lets it stand as the method's String result.
		return fail("the server did not start");
	}

	private static YFCElement post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 fails the test before the body is parsed.
		assertEquals(200, c.getResponseCode());
		return YFCDocument.parse(c.getInputStream()).getDocumentElement();
	}
}
