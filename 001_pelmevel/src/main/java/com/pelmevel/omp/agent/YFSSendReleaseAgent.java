/*
 * Processes one task-queue entry by sending its order release. executeTask loads the task row
 * named by the input document and treats its data object as an order release. It takes the
 * fulfillment process from the release's order document parameters and passes it, with the task,
 * to YFSShipmentAdviceAgent.processSendRelease. It then counts processed and sent releases. Any
 * failure is rethrown as YFCException, and the finally block ends the sendRelease timer on every
 * path.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.send.YFSShipmentAdviceAgent;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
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

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 *  This Agent class sends the release of a task queue record
 */
public class YFSSendReleaseAgent extends YCPTaskQueueAgent {
    /**
     * Class-wide logger keyed by class name, shared by all instances.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSSendReleaseAgent.class.getName());

    public YFSSendReleaseAgent() {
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
        // Everything below runs inside the try, so even the early return for a missing task still
        // reaches the finally that ends the timer.
        try {
            cat.beginTimer("sendRelease");
            cat.assertLog(inDoc != null, "Input document is null");
            YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
            cat.debug("sendRelease");
            cat.debug(inYFCDoc.getString());
            YFCElement root = inYFCDoc.getDocumentElement();
            cat.assertLog(root != null, "No Root Element");
            // Both the task lookup and the release processing need the YFSContext form of the
            // environment. A different environment type fails here and is rethrown as
            // YFCException.
            YFSContext oEnv = (YFSContext) env;
            // The task row is looked up from the root element, for example the Task_Key attribute
            // in the documented input.
            YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, root);
            if (oTq == null) {
                // Boolean.getBoolean reads a JVM system property, so the error is logged only when
                // yantra.agent.logmessage is set to true; otherwise the task is skipped silently.
                if (Boolean.getBoolean("yantra.agent.logmessage"))
                    cat.error("Task Q not found");
                return;
            }
            // The cast holds only when the task's data object is an order release.
            YFS_Order_Release oRelHdr = (YFS_Order_Release) oTq.getDataObject();
            YFS_Order_Header oOrdHdr = oRelHdr.getOrderHeader();
            YFS_Document_Params oDocument = oOrdHdr.getDocument();

            boolean bReleaseSent = false;
            ArrayList colPipeline = new ArrayList();
            YFSShipmentAdviceAgent shipAdvice = new YFSShipmentAdviceAgent();
            // Returns whether the release was sent; the new colPipeline list is handed over empty.
            bReleaseSent = shipAdvice.processSendRelease(oEnv, oTq.getData_Key(),
                    oDocument.getFulfillmentProcess(), colPipeline, oTq);


            YFCStatisticsContext oCtx;
            oCtx = YFCStatisticsContextFactory.getContext();
            // The statistics context can be null, so each update is guarded. Every task that
            // reaches here counts as processed, but only sent ones count as sent. Three tasks with
            // one sent give 3 and 1.
            if (oCtx != null)
                oCtx.addToStatistic("NumReleasesProcessed", 1.0d);
            if (bReleaseSent == true) {
                if (oCtx != null)
                    oCtx.addToStatistic("NumReleasesSent", 1.0d);
            }
        } catch (Exception ex) {
            // executeTask declares no checked exceptions, so every failure is rethrown wrapped in
            // YFCException.
            throw new YFCException(ex);
        } finally {
            cat.endTimer("sendRelease");
        }
    }
}
