/*
 * Processes one task-queue entry by starting negotiation for an order. executeTask loads the task
 * row named by the input document. It fetches the order header for the task's data key through
 * YFSSuperOrderManager and passes the header's document type, with the task, to
 * YFSStartOrderNegotiation. It counts a created negotiation in the statistics. Failures are
 * rethrown as YFCException, and the finally block ends the timer on every path, including the
 * early return.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.YFSStartOrderNegotiation;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.YFSAPILiterals;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 *  Agent class for starting the order negotiation process.
 */
public class YFSStartOrderNegotiationAgent extends YCPTaskQueueAgent implements YFSAPILiterals {
    /**
     * Class-wide logger keyed by class name; it also carries the startOrderNegotiation timer.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSStartOrderNegotiationAgent.class.getName());

    public YFSStartOrderNegotiationAgent() {
    }

    /**
     * executeTask()
     *
     * This is the main agent method which gets called by YCP. The Input
     *  Document is an XML doc of the following format.
     *
     *   <TaskQueue Task_Key="29" />
     *
     *@param env The YFSEnvironment object
     *@param inDoc   The Input Document as described above
     **/
    public void executeTask(YFSEnvironment env, Document inDoc) {
        try {
            cat.beginTimer("startOrderNegotiation");
            cat.assertLog(inDoc != null, "Input document is null");
            YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
            cat.debug("startOrderNegotiation");
            cat.debug(inYFCDoc.getString());
            YFCElement root = inYFCDoc.getDocumentElement();
            cat.assertLog(root != null, "No Root Element");
            // Casting to YFSContext is needed for the task lookup and the manager call; a failed
            // cast is rethrown at the catch.
            YFSContext oEnv = (YFSContext) env;
            YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, root);
            if (oTq == null) {
                // The error is logged only when the yantra.agent.logmessage system property is
                // true; otherwise a missing task returns silently.
                if (Boolean.getBoolean("yantra.agent.logmessage"))
                    cat.error("Task Q not found");
                return;
            }
            // The header is found through the task's data key alone. The empty strings, "WAIT" and
            // null are passed exactly as they stand.
            YFS_Order_Header sHdrObj = YFSSuperOrderManager.getOrderHeader(oEnv, "", "",
                    oTq.getData_Key(), "WAIT", null);
            String sDocumentType = sHdrObj.getDocument_Type();

            YFSStartOrderNegotiation startOrdNeg = new YFSStartOrderNegotiation();
            boolean negotiationCreated = false;
            // A fresh empty list goes to the negotiation call along with the task and document
            // type, and the result tells whether a negotiation was created.
            negotiationCreated = startOrdNeg.processStartOrderNegotiation(oEnv,
                    oTq.getData_Key(), new ArrayList(), oTq, sDocumentType);

            YFCStatisticsContext oCtx;
            oCtx = YFCStatisticsContextFactory.getContext();
            // Only a created negotiation increments NumNegotiationsCreated, and only when a
            // statistics context exists.
            if (negotiationCreated == true) {
                if (oCtx != null)
                    oCtx.addToStatistic("NumNegotiationsCreated", 1.0d);
            }
        } catch (Exception ex) {
            // Wraps any exception, since the method has no throws clause.
            throw new YFCException(ex);
        } finally {
            cat.endTimer("startOrderNegotiation");
        }
    }
}
