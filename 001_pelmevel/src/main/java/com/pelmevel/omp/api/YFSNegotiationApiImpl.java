/*
 * Forwards negotiation and payment-term requests from DOM Document APIs to the negotiation server
 * classes. Each method starts a timer named after itself, logs the environment and input when
 * verbose logging is on, and calls a newly constructed backend object. It ends the timer in
 * finally, so the timer closes even when the backend throws. Most calls pass the environment
 * narrowed to YFSContext and the input wrapped as a YFCDocument, then unwrap the returned
 * YFCDocument. The exceptions are modifyNegotiation, which returns null, and managePaymentTerms,
 * which passes the raw environment and Document through.
 */
package com.pelmevel.omp.api;

import com.pelmevel.omp.negotiation.server.YCPManagePaymentTerms;
import com.pelmevel.omp.negotiation.server.YCPModifyNegotiation;
import com.pelmevel.omp.negotiation.server.YCPNegotiationManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * Facade for negotiation related APIs 
 */
public class YFSNegotiationApiImpl {

	/**
	 * Shared static log category used for the per-method timers and verbose parameter logging.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSNegotiationApiImpl.class);

	/**
	 * Returns the environment as a YFSContext when it is one, otherwise null; callers hand the
	 * result to the backend without checking it.
	 */
	private YFSContext getContext(YFSEnvironment env) {
		if (env instanceof YFSContext)
			return (YFSContext) env;
		else
			return null;
	}


	public Document createNegotiation(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("createNegotiation");
		if (YFCLogManager.verboseEnabled) {
			// Only builds the parameter strings when verbose logging is enabled.
			cat
					.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
							+ YFCLogUtil.toString(inDoc));
		}
		try {
			// One YCPNegotiationManager per request; the create, response, history, details and
			// list methods all follow this construct, call and unwrap pattern.
			YCPNegotiationManager oNeg = new YCPNegotiationManager();
			YFCDocument outDoc = oNeg.createNegotiation(getContext(oEnv),
					YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			// Runs whether createNegotiation returns or throws, so the timer started above is
			// always closed.
			cat.endTimer("createNegotiation");
		}
	}

	public Document createNegotiatorResponse(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("createNegotiatorResponse");
		if (YFCLogManager.verboseEnabled) {
			cat
					.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
							+ YFCLogUtil.toString(inDoc));
		}
		try {
			YCPNegotiationManager oNeg = new YCPNegotiationManager();
			YFCDocument outDoc = oNeg.createNegotiatorResponse(getContext(oEnv),
					YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("createNegotiatorResponse");
		}
	}

	public Document modifyNegotiation(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("modifyNegotiation");
		if (YFCLogManager.verboseEnabled) {
			cat
					.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
							+ YFCLogUtil.toString(inDoc));
		}
		try {
			// Modification goes to YCPModifyNegotiation rather than the negotiation manager, and
			// any result of its modifyNegotiation call is not used here.
			YCPModifyNegotiation oNeg = new YCPModifyNegotiation();
			oNeg.modifyNegotiation(getContext(oEnv), YFCDocument
					.getDocumentFor(inDoc));
			// Callers always get null from this API instead of an output document.
			return null;
		} finally {
			cat.endTimer("modifyNegotiation");
		}
	}

	public Document createInitiatorResponse(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("createInitiatorResponse");
		if (YFCLogManager.verboseEnabled) {
			cat
					.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
							+ YFCLogUtil.toString(inDoc));
		}
		try {
			YCPNegotiationManager oNeg = new YCPNegotiationManager();
			YFCDocument outDoc = oNeg.createInitiatorResponse(getContext(oEnv),
					YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("createInitiatorResponse");
		}
	}

	public Document getNegotiationHistory(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("getNegotiationHistory");
		if (YFCLogManager.verboseEnabled) {
			cat
					.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
							+ YFCLogUtil.toString(inDoc));
		}
		try {
			YCPNegotiationManager oNeg = new YCPNegotiationManager();
			YFCDocument outDoc = oNeg.getNegotiationHistory(getContext(oEnv),
					YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getNegotiationHistory");
		}
	}

	public Document getNegotiationDetails(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("getNegotiationDetails");
		if (YFCLogManager.verboseEnabled) {
			cat
					.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
							+ YFCLogUtil.toString(inDoc));
		}
		try {
			YCPNegotiationManager oNeg = new YCPNegotiationManager();
			YFCDocument outDoc = oNeg.getNegotiationDetails(getContext(oEnv),
					YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getNegotiationDetails");
		}
	}

	public Document getNegotiationList(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("getNegotiationList");
		if (YFCLogManager.verboseEnabled) {
			cat
					.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
							+ YFCLogUtil.toString(inDoc));
		}
		try {
			YCPNegotiationManager oNeg = new YCPNegotiationManager();
			YFCDocument outDoc = oNeg.getNegotiationList(getContext(oEnv),
					YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getNegotiationList");
		}
	}//getNegotiationList
	
	public Document managePaymentTerms(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("managePaymentTerms");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc));
		}
		try {
			YCPManagePaymentTerms oPaym = new YCPManagePaymentTerms();
			// Unlike the other methods, the original YFSEnvironment and DOM Document are passed
			// straight through, with no YFSContext narrowing or YFCDocument wrapping; only the
			// result is unwrapped.
			YFCDocument outDoc = oPaym.managePaymentTerms(oEnv, inDoc);
			return outDoc.getDocument();

		} finally {
			cat.endTimer("managePaymentTerms");
		}
	}//managePaymentTerms
}
