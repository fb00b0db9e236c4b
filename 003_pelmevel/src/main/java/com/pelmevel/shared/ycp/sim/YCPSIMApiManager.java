package com.pelmevel.shared.ycp.sim;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls Store Inventory Management (SIM), the REST service managing the inventory of store
 * nodes. SIM is at the URL of property yfs.sim.url; it manages the nodes of property
 * yfs.sim.nodes (node keys separated by commas, * for all).
 */
public class YCPSIMApiManager
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPSIMApiManager.class);
	public static final String SIM_URL_PROPERTY = "yfs.sim.url";
	public static final String SIM_NODES_PROPERTY = "yfs.sim.nodes";

	private static final YCPSIMApiManager instance = new YCPSIMApiManager();

	public static YCPSIMApiManager getInstance()
	{
		return instance;
	}

	public boolean isSIMEnabled(YFS_Ship_Node oNode)
	{
		// A null node is never SIM-enabled.
		return oNode != null && isSIMEnabledForNode(oNode.getShipnode_Key());
	}

	/**
	 * Whether SIM manages the node, given by itself or by its key.
	 */
	public boolean isSIMEnabled(YFSContext oEnv, YFS_Ship_Node oNode, String sNodeKey)
	{
		// When a node is given, its key is used and sNodeKey is not looked at.
		return isSIMEnabledForNode(oNode != null ? oNode.getShipnode_Key() : sNodeKey);
	}

	private boolean isSIMEnabledForNode(String sNodeKey)
	{
		String sNodes = YFSSystem.getProperty(SIM_NODES_PROPERTY);
		// SIM is off for every node while either the URL or the node list is blank.
		if (YFCCommon.isVoid(YFSSystem.getProperty(SIM_URL_PROPERTY)) || YFCCommon.isVoid(sNodes)
				|| YFCCommon.isVoid(sNodeKey)) {
			return false;
		}
		// Both sides are trimmed, so "N1, N2" matches "N2". A "*" anywhere in the list matches
		// every node. Matching is case-sensitive.
		String[] arrNodes = sNodes.split(",");
		for (int i = 0; i < arrNodes.length; i++) {
			String sNode = arrNodes[i].trim();
			if ("*".equals(sNode) || sNode.equals(sNodeKey.trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts the JSON input to the SIM resource (a path such as /stores/NODE/...), with the query
	 * string if one is given, and returns the response. A failure throws YCPSIM001 with the URL,
	 * the response code and the response.
	 */
	public String doSIMPost(YFSContext oEnv, String sResource, String sInput, String sQueryString)
	{
		String sBaseURL = YFSSystem.getProperty(SIM_URL_PROPERTY);
		String sURL = (sBaseURL == null ? "" : sBaseURL.replaceAll("/+$", "")) + sResource
				+ (YFCCommon.isVoid(sQueryString) ? "" : "?" + sQueryString);
		cat.debug("SIM POST " + sURL);
		int iResponseCode = -1;
		String sResponse = null;
		try {
			HttpURLConnection oConnection = (HttpURLConnection) new URL(sURL).openConnection();
			oConnection.setRequestMethod("POST");
			oConnection.setDoOutput(true);
			oConnection.setRequestProperty("Content-Type", "application/json");
			oConnection.setRequestProperty("Accept", "application/json");
			OutputStream out = oConnection.getOutputStream();
			try {
				// A null input posts an empty body.
				out.write((sInput == null ? "" : sInput).getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
			iResponseCode = oConnection.getResponseCode();
			// For codes of 400 and above the body is on the error stream; getInputStream would
			// throw instead.
			InputStream in = iResponseCode < 400 ? oConnection.getInputStream() : oConnection.getErrorStream();
			sResponse = read(in);
		} catch (IOException e) {
			YFCException ex = new YFCException(e);
			ex.setAttribute("URL", sURL);
			throw ex;
		}
		// Only codes from 200 to 299 succeed. Any other code fails with YCPSIM001, the URL and the
		// body read.
		if (iResponseCode < 200 || iResponseCode >= 300) {
			YFCException ex = new YFCException("YCPSIM001");
			ex.setAttribute("URL", sURL);
			ex.setAttribute("ResponseCode", String.valueOf(iResponseCode));
			ex.setAttribute("Response", sResponse);
			throw ex;
		}
		return sResponse;
	}

	private static String read(InputStream in) throws IOException
	{
		// getErrorStream may return null when the response has no body.
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// With a non-empty buffer, read returns -1 only at end of stream, so the loop stops
			// only there.
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
