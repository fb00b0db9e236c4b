package com.pelmevel.app.config;

import static org.junit.jupiter.api.Assertions.*;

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
	void thePlatformsEntityBackEndAnswersTheDefaultOrganization() throws Exception {
		int port;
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
		server.setDaemon(true);
		server.start();
		YFCElement org = null;
		for (int i = 0; i < 100 && org == null; i++) {
			try {
				org = post("http://localhost:" + port + "/yantra/entities/Organization/get", "<Organization OrganizationKey=\"DEFAULT\"/>");
			} catch (java.net.ConnectException ex) {
				Thread.sleep(200);
			}
		}
		assertEquals("Organization", org.getNodeName());
		assertEquals("DEFAULT", org.getAttribute("OrganizationCode"));
		assertEquals("Y", org.getAttribute("IsEnterprise"));
	}

	private static YFCElement post(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		return YFCDocument.parse(c.getInputStream()).getDocumentElement();
	}
}
