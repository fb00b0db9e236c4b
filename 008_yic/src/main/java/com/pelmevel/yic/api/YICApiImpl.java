package com.pelmevel.yic.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * The configurator APIs. A configuration is named by the configId attribute of the input's
 * Configuration element.
 */
public class YICApiImpl {

	private static YFCLogCategory cat = YFCLogCategory.instance(YICApiImpl.class);

	private String getConfigId(Document inDoc) {
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement root = inpDoc == null ? null : inpDoc.getDocumentElement();
		// A document without a root element fails with YFS10363 before any persistence call is
		// made.
		if (root == null) {
			throw new YFCException("YFS10363");
		}
		// Whatever getAttribute gives for a missing configId is passed on unchecked.
		return root.getAttribute("configId");
	}

	/**
	 * Purges the current configuration to history; the input is returned.
	 */
	public Document purgeConfiguration(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("purgeConfiguration");
		try {
			// The timer stops in finally, so it is closed even when the purge throws. The input
			// document is returned unchanged.
			YICFactory.getInstance().getBomPersistance().purgeConfiguration((YFSContext) env, getConfigId(inDoc), false);
			return inDoc;
		} finally {
			cat.endTimer("purgeConfiguration");
		}
	}

	/**
	 * Restores the configuration from history; the input is returned.
	 */
	public Document restoreConfiguration(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("restoreConfiguration");
		try {
			YICFactory.getInstance().getBomPersistance().restoreConfiguration((YFSContext) env, getConfigId(inDoc));
			return inDoc;
		} finally {
			cat.endTimer("restoreConfiguration");
		}
	}
}
