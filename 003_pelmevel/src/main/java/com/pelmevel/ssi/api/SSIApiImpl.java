/*
 * Exposes two DOM-based entry points that wrap the incoming org.w3c.dom.Document as a YFCDocument,
 * pass it with the environment to a new IndexApiManager, and unwrap the result back to a plain
 * Document. Each call is timed, and when verbose logging is on it also logs its arguments.
 */
package com.pelmevel.ssi.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.business.manage.IndexApiManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class SSIApiImpl {

	private static final YFCLogCategory logger = YFCLogCategory.instance(SSIApiImpl.class);

	/**
	 * Returns null rather than failing when the environment is not a YFSContext, so the manager
	 * then receives a null context.
	 */
	private YFSContext getContext(YFSEnvironment env) {
		return env instanceof YFSContext ? (YFSContext) env : null;
	}

	public Document getIndexStatus(YFSEnvironment env, Document inDoc) {
		logger.beginTimer("getIndexStatus");
		if (YFCLogManager.verboseEnabled) logger.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFCDocument doc = YFCDocument.getDocumentFor(inDoc);
			// An input that cannot be wrapped stops the call with a bare YFCException before the
			// manager is reached.
			if (doc == null) {
				throw new YFCException();
			}
			YFCDocument outDoc = new IndexApiManager().getIndexStatus(getContext(env), doc);
			return outDoc == null ? null : outDoc.getDocument();
		} finally {
			logger.endTimer("getIndexStatus");
		}
	}

	public Document markIndexAvailability(YFSEnvironment env, Document inDoc) {
		logger.beginTimer("markIndexAvailability");
		if (YFCLogManager.verboseEnabled) logger.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(inDoc));
		try {
			YFCDocument doc = YFCDocument.getDocumentFor(inDoc);
			if (doc == null) {
				throw new YFCException();
			}
			YFCDocument outDoc = new IndexApiManager().markIndexAvailability(getContext(env), doc);
			return outDoc == null ? null : outDoc.getDocument();
		} finally {
			logger.endTimer("markIndexAvailability");
		}
	}

}
