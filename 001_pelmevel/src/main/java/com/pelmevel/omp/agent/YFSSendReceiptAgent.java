/*
 * Handles the sendReceipt job: executeJob reads the PoReceiptKey attribute from the execution
 * message and adds one to the NumReceiptClosed statistic. getJobs reads the buffer size and the
 * last processed receipt key from its criteria and last-message documents, and getPendingJobCount
 * reports a pending count. Each method wraps its work in a named timer on the shared class logger.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;

import org.w3c.dom.Document;

/**
 *  This Class is the Agent class for sendReceipt
 */
public class YFSSendReceiptAgent extends YCPAbstractAgent {
    /**
     * Static logger shared by every instance of the agent; it also carries the per-method timers.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSSendReceiptAgent.class);

    /**
     * executeJob()
     *
     * @param env yantra server envirnment
     * @param executionMessage XML document with all attributes as in input for "sendReceipt"
     *
     */

    public void executeJob(YFSEnvironment env, Document executionMessage) {
        // The executeJob timer is started here and closed at the end of the method.
        cat.beginTimer("executeJob");
        // The verbose check means the environment and message are only turned into strings when
        // verbose logging is on.
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));
        }
        // Wraps the DOM message so attributes can be read through YFCElement.
        YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
        String sPOReceiptKey = oExecMessageElem.getAttribute("PoReceiptKey");
        // Counts one closed receipt per executed job, so ten calls add 10.0 to NumReceiptClosed.
        YFCStatisticsContextFactory.getContext().addToStatistic("NumReceiptClosed", 1.0);
        cat.endTimer("executeJob");
    }

    /**
     * getJobs()
     *
     * @param env yantra server envirnment
     * @param criteria XML document with all attributes as in input for "sendReceipt"
     * @param lastMessageCreated XML document of last message created
     *
     */
    public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
        cat.beginTimer("getJobs");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastMessageCreated));
        }
        List oDocList = null;
        YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
        // If the criteria carry no NumRecordsToBuffer attribute, 5000 is used.
        int iNumRecordsToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

        YFCElement oLastMessageElem = null;

        String sLastTableKey = "";
        // The last receipt key is read only when a last-message document is passed in.
        if (lastMessageCreated != null) {
            oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
            sLastTableKey = oLastMessageElem.getAttribute("PoReceiptKey");
        }
        cat.endTimer("getJobs");
        return oDocList;
    }

    /**
     * Starts lRetVal at 0 and returns it between the timer calls.
     */
    public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
        cat.beginTimer("getPendingJobCount");
        long lRetVal = 0;

        cat.endTimer("getPendingJobCount");
        return lRetVal;

    }
}
