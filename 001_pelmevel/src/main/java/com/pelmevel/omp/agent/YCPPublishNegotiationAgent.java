/*
 * Publishes negotiation results for one task queue entry. executeTask loads the task named by the
 * input and reads its negotiation header. It then passes the task, its data key and the filter
 * values to YCPPublishNegotiationResults. Any exception raised during the run is rethrown wrapped
 * in a YFCException, and the timer is closed in every case.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.negotiation.server.YCPNegotiationManager;
import com.pelmevel.omp.negotiation.server.YCPPublishNegotiationResults;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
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
 * YCPPublishNegotiationAgent
 * 
 * Task queue agent that publishes the results of the negotiation referenced by a task.
 */
public class YCPPublishNegotiationAgent extends YCPTaskQueueAgent
{
    private static YFCLogCategory cat = YFCLogCategory.instance(YCPPublishNegotiationAgent.class.getName());
    /**
     * Processes one queue task: reads its negotiation header and publishes the results.
     */
    public void executeTask(YFSEnvironment oEnvironment, Document inDoc)
    {
        YFCDocument inYFCDoc = null;

        try {
            cat.beginTimer("publishNegotiation");
            cat.assertLog((inDoc != null), "Input document is null");

            inYFCDoc = YFCDocument.getDocumentFor(inDoc);
            cat.debug("publishNegotiation");
            cat.debug(inYFCDoc.getString());

            YFCElement root = inYFCDoc.getDocumentElement();

            cat.assertLog((root != null), "No Root Element");
            
            YFSContext oEnv = (YFSContext) oEnvironment;
            YFS_Task_QueueDBHome oTQHome = YFS_Task_QueueDBHome.getInstance();
            // The root element itself serves as the key for selecting the task row.
            YFS_Task_Queue oTq = (YFS_Task_Queue) oTQHome.selectWithKey(oEnv, root);
            if (oTq == null) {
                // A missing task ends the call quietly; the error is logged only when the system
                // property yantra.agent.logmessage is true.
                if(Boolean.getBoolean("yantra.agent.logmessage")) {
                	cat.error("Task Q not found");
                }
                return;
            }

            YCPNegotiationManager oNegotiationManager = new YCPNegotiationManager();
            // The task's data key is used as the negotiation header key, and it is passed again to
            // the publisher.
            YFS_Negotiation_Hdr oNegHdr = oNegotiationManager.readNegotiationHdrWithKey(oEnv, oTq.getData_Key());

            // The input must carry a TransactionFilters child, which supplies DocumentType and
            // ProcessType; the entity type comes from the header instead.
            YFCElement tranFiltersElement = root.getChildElement("TransactionFilters");
            String sDocumentType = tranFiltersElement.getAttribute("DocumentType");
            String sEntityType = oNegHdr.getHeader_Entity();
            String sProcessType = tranFiltersElement.getAttribute("ProcessType");
            // The pipeline list is handed to the publisher empty.
            ArrayList colPipeline = new ArrayList();
            
            YCPPublishNegotiationResults oPublishNegotiationResults = new YCPPublishNegotiationResults();
            oPublishNegotiationResults.publishNegotiationResults(oEnv, oTq.getData_Key(), sProcessType, colPipeline, oTq, sDocumentType, sEntityType);

            // Counts one processed negotiation after a publish that did not throw, and only when a
            // statistics context exists.
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
            if(oCtx != null)
                oCtx.addToStatistic("NumNegotiationsProcessed", 1.0D);
            }
        catch (Exception ex)
        {
			// Checked and unchecked failures alike leave this method as a YFCException.
			throw new YFCException(ex);
        }
        finally
        {
            cat.endTimer("publishNegotiation");
        }    
		return;
    }
}
