package com.pelmevel.app.config;

import com.pelmevel.util.YFSServlet;
import com.pelmevel.yfs.japi.util.YFSInitializer;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Serves the configurator's back ends over HTTP on localhost:
 * <pre>
 * java com.pelmevel.app.config.YantraConfigServer [port]
 * curl -d @input.xml 'http://localhost:8080/&lt;back end class&gt;?method=&lt;method&gt;'
 * </pre>
 * Every back end (every YFSServlet, YCPGenericMasterData among them) answers at its class name,
 * and the entity APIs at /yantra/entities/&lt;Entity&gt;/&lt;action&gt;.
 */
public class YantraConfigServer {

	public static void main(String[] args) throws Exception {
		// A non-numeric port fails with NumberFormatException before anything is initialized.
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		YFSInitializer.initialize();
		// Bound to localhost, so only this machine can connect.
		Server server = new Server(new java.net.InetSocketAddress("localhost", port));
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/");
		// Every path goes to the one YFSServlet.
		context.addServlet(new ServletHolder(new YFSServlet()), "/*");
		server.setHandler(context);
		server.start();
		System.out.println("Serving the configurator's back ends on http://localhost:" + port + "/");
		// Blocks until the server stops.
		server.join();
	}
}
