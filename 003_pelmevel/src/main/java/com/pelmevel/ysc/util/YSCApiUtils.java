package com.pelmevel.ysc.util;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * Helpers for the ysc code that calls APIs and services from inside the server.
 */
public class YSCApiUtils {

	/**
	 * The context behind an environment handed to an API or agent.
	 */
	public static YFSContext getContext(YFSEnvironment env) {
		// This is a plain cast. It throws ClassCastException when the environment is not a
		// YFSContext.
		return (YFSContext) env;
	}

	/**
	 * Invokes an API by name, or runs a service (flow) when bService is set, through the local
	 * API; returns its output, or null when it gives none.
	 */
	public static YFCDocument invokeAPI(YFSEnvironment env, String sName, YFCDocument inDoc, boolean bService) {
		Document output;
		try {
			// inDoc must not be null, because its document is read on both paths.
			YIFApi api = YIFClientFactory.getInstance().getLocalApi();
			if (bService) {
				output = api.executeFlow(env, sName, inDoc.getDocument());
			} else {
				output = api.invoke(env, sName, inDoc.getDocument());
			}
		} catch (RuntimeException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		// A null output gives null, not an empty document.
		return output == null ? null : YFCDocument.getDocumentFor(output);
	}
}
