package com.pelmevel.ycp.wf.ui.screens.util;

import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process types as the process modelling screens know them, read once each.
 */
public class YCPWFRepository {

	private static final Map<String, String> baseProcessTypes = new ConcurrentHashMap<String, String>();

	/** The base process type of the process type key. */
	public static String getBaseProcessType(String processTypeKey) {
		// The key must not be null, because ConcurrentHashMap throws on a null key.
		String base = baseProcessTypes.get(processTypeKey);
		if (base == null) {
			YFCDocument in = YFCDocument.createDocument("ProcessType");
			in.getDocumentElement().setAttribute("ProcessTypeKey", processTypeKey);
			YFCDocument out = YCPUISystem.getFrame().post("/yantra/entities/ProcessType/get", "", in);
			// When there is no answer, an empty base is cached, so the same key is not posted
			// again.
			base = out == null ? "" : out.getDocumentElement().getAttribute("BaseProcessType");
			baseProcessTypes.put(processTypeKey, base);
		}
		return base;
	}
}
