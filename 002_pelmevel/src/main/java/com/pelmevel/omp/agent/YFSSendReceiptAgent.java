package com.pelmevel.omp.agent;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;

import org.w3c.dom.Document;

/**
 *	This is a sample agent.  Agents are processes which run within the context of the agent server.
 *
 *	The agent consists of 2 important methods.
 *  getJobs(YFSEnvironment, Document, Document) - This function returns a list of jobs which need processing.  The document root must
 * 		contain attributes required to fetch a particular job.  These will be passed back to the agent when
 *      the executeJob(YFSEnvironment, Document) is called.
 *  executeJob(YFSEnvironment, Document) - This function processes a single job.
 *
 */
public class YFSSendReceiptAgent extends YCPAbstractAgent {

    /**
     * One logger shared by all instances; executeJob, getJobs and getPendingJobCount each time
     * themselves under their own method name.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSSendReceiptAgent.class);

        public void executeJob(YFSEnvironment env, Document executionMessage) {

                cat.beginTimer("executeJob");
                if (cat.isVerboseEnabled())
                {
                    cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));
                }

                // The job document is expected to carry PoReceiptKey on its root element, as
                // produced for each job.
                YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();

                // The oExecMessageElem contains the key of the job that got passed in.  Eg. <Receipt PoReceiptKey="" />

                String sReceiptKey = oExecMessageElem.getAttribute("PoReceiptKey");

                //Collect required statistics
                YFCStatisticsContextFactory.getContext().addToStatistic("NumReceiptClosed", 1.0);

                // Must pair with beginTimer above; an exception in between leaves the timer open.
                cat.endTimer("executeJob");

        } // End executeJob method

    /**
     * Reads the buffer size (default 5000) and the last PoReceiptKey, but uses neither to fetch
     * anything.
     */
    @Override
    public List getJobs(YFSEnvironment env, Document criteria,
            Document lastMessageCreated) {
        cat.beginTimer("getJobs");

        if (cat.isVerboseEnabled())
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastMessageCreated));

        // Stays null through the whole method, so callers get null rather than an empty list.
        List oDocList = null;


        // Get the Criteria for Agent

        YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();

        // Number of records to Buffer.
        int iNumRecords = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

        // Get last message created.

        YFCElement oLastMessageElem = null;
        // Empty string stands for "no previous message"; it is replaced only when
        // lastMessageCreated is given.
        String sLastTableKey = "";

        // lastMessageCreated is null on the first call of a run, so the previous key is read only
        // when one exists.
        if (lastMessageCreated != null) {

            oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated)
                    .getDocumentElement();

            sLastTableKey = oLastMessageElem.getAttribute("PoReceiptKey");

        }

        cat.endTimer("getJobs");

        // No jobs are fetched, so the list stays null.
        return (oDocList);

    } // End getJobs method

    /**
     * Always reports zero pending jobs, whatever the criteria.
     */
    @Override
    public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
        cat.beginTimer("getPendingJobCount");
        long lRetVal = 0;

        cat.endTimer("getPendingJobCount");

        return lRetVal;
    }

} // End Agent class
