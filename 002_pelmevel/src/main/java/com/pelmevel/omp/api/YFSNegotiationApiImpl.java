/*
 * Exposes negotiation operations as methods that take a YFSEnvironment and a W3C Document and
 * return a Document. Creating negotiations, creating negotiator and initiator responses, and
 * reading history, details and lists all go through a fresh YCPNegotiationManager on each call.
 * modifyNegotiation uses YCPModifyNegotiation and returns no document, and managePaymentTerms
 * hands the raw environment and input to YCPManagePaymentTerms. Every method starts a timer named
 * after itself and ends it in a finally block. The only shared state is the static log category.
 */
package com.pelmevel.omp.api;

import com.pelmevel.omp.negotiation.server.YCPManagePaymentTerms;
import com.pelmevel.omp.negotiation.server.YCPModifyNegotiation;
import com.pelmevel.omp.negotiation.server.YCPNegotiationManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class YFSNegotiationApiImpl {
    /**
     * Used for per-method timers and for verbose logging of the environment and input.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSNegotiationApiImpl.class);

    /**
     * Casts the environment to YFSContext when possible and otherwise yields null, which the
     * callers pass on unchecked.
     */
    private YFSContext getContext(YFSEnvironment env) {
        if (env instanceof YFSContext)
            return (YFSContext)env;
        return null;
    }

    public Document createNegotiation(YFSEnvironment oEnv, Document inDoc) {
        // The timer begins outside the try so the finally block can end it on both success and
        // failure.
        cat.beginTimer("createNegotiation");
        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));

        try {
            YCPNegotiationManager oNeg = new YCPNegotiationManager();

            // The input is wrapped as a YFCDocument for the manager, and the W3C document
            // underneath the result is returned.
            YFCDocument outDoc = oNeg.createNegotiation(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            return(outDoc.getDocument());
        }
        finally {
            cat.endTimer("createNegotiation");
        }
    }


    public Document createNegotiatorResponse(YFSEnvironment oEnv, Document inDoc) {
        cat.beginTimer("createNegotiatorResponse");
        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" +  YFCLogUtil.toString(inDoc));

        try {
            YCPNegotiationManager oNeg = new YCPNegotiationManager();

            // Same wrapper as createNegotiation, calling the negotiator-response operation
            // instead.
            YFCDocument outDoc = oNeg.createNegotiatorResponse(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            return(outDoc.getDocument());
        }
        finally {
            cat.endTimer("createNegotiatorResponse");
        }
    }


    public Document modifyNegotiation(YFSEnvironment oEnv, Document inDoc) {
        cat.beginTimer("modifyNegotiation");
        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));

        try {
            YCPModifyNegotiation oNeg = new YCPModifyNegotiation();

            // Any output from the modify call is ignored.
            oNeg.modifyNegotiation(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            // Callers always receive null from this API when it returns normally.
            return(null);
        }
        finally {
            cat.endTimer("modifyNegotiation");
        }
    }

    public Document createInitiatorResponse(YFSEnvironment oEnv, Document inDoc) {
        cat.beginTimer("createInitiatorResponse");
        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));

        try {
            YCPNegotiationManager oNeg = new YCPNegotiationManager();

            // Initiator responses go through the same manager as negotiator responses, each on its
            // own new instance.
            YFCDocument outDoc = oNeg.createInitiatorResponse(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            return(outDoc.getDocument());
        }
        finally {
            cat.endTimer("createInitiatorResponse");
        }
    }

    public Document getNegotiationHistory(YFSEnvironment oEnv, Document inDoc) {
        cat.beginTimer("getNegotiationHistory");
        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));

        try {
            YCPNegotiationManager oNeg = new YCPNegotiationManager();

            // The read operations for history, details and lists all share this wrap, call and
            // unwrap shape.
            YFCDocument outDoc = oNeg.getNegotiationHistory(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            return(outDoc.getDocument());
        }
        finally {
            cat.endTimer("getNegotiationHistory");
        }
    }

    public Document getNegotiationDetails(YFSEnvironment oEnv, Document inDoc) {
        cat.beginTimer("getNegotiationDetails");
        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));

        try {
            YCPNegotiationManager oNeg = new YCPNegotiationManager();

            YFCDocument outDoc = oNeg.getNegotiationDetails(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            return(outDoc.getDocument());
        }
        finally {
            cat.endTimer("getNegotiationDetails");
        }
    }

    public Document getNegotiationList(YFSEnvironment oEnv, Document inDoc) {
        cat.beginTimer("getNegotiationList");
        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));

        try {
            YCPNegotiationManager oNeg = new YCPNegotiationManager();

            // The list document returned is exactly what the manager produced; nothing is added or
            // filtered here.
            YFCDocument outDoc = oNeg.getNegotiationList(getContext(oEnv), YFCDocument.getDocumentFor(inDoc));
            return(outDoc.getDocument());
        }
        finally {
            cat.endTimer("getNegotiationList");
        }
    }

    public Document managePaymentTerms(YFSEnvironment oEnv, Document inDoc) {
        cat.beginTimer("managePaymentTerms");
        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inDoc));

        try {
            YCPManagePaymentTerms oPaym = new YCPManagePaymentTerms();

            // Unlike the other methods, the payment-terms class receives the raw environment and
            // W3C document, with no context cast and no YFCDocument wrapping, yet it returns a
            // YFCDocument that is unwrapped here.
            YFCDocument outDoc = oPaym.managePaymentTerms(oEnv, inDoc);
            return(outDoc.getDocument());
        }
        finally {
            cat.endTimer("managePaymentTerms");
        }
    }
}
