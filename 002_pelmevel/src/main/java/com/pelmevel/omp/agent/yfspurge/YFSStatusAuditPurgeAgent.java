/*
 * Purges status audit rows whose modify timestamp is older than the purge-until date, one row per
 * job. getPurgeJobs pages through those rows in key order and turns each into a message holding
 * its StatusAuditKey. purge reads the row back by that message, calls PrgCallUE, deletes the row
 * and counts it as a live or test purge. getPendingJobCount counts the rows under the same date
 * cutoff.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.shared.dbclasses.YFS_Status_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Status_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/*
 * Agent for status audit purge
 *
 */
public class YFSStatusAuditPurgeAgent extends YCPAbstractPurgeAgent {
    /**
     * The class name is kept for the logging category.
     */
    private static String className = YFSStatusAuditPurgeAgent.class
            .getName();
    private static YFCLogCategory cat = YFCLogCategory
            .instance(className);


    public YFSStatusAuditPurgeAgent() {
    }

    public void purge(YFSEnvironment env, Document executionMessage) {
        cat.beginTimer("purge:" + this.getApiName());
        try {
            YFCDocument docExecutionMessage = YFCDocument
            .getDocumentFor(executionMessage);
            YFCElement elemExecutionMessage = docExecutionMessage
            .getDocumentElement();

            // The message root is used as the key. A row that is no longer there ends the job
            // quietly, with no user exit call and no count.
            YFS_Status_Audit oStatusAudit = YFS_Status_AuditDBHome
                .getInstance().selectWithKey((YFSContext) env,
                                             elemExecutionMessage);
            if (oStatusAudit == null) {
                return;
            }
            // The user exit gets the table code and audit key before the row is deleted.
            PrgCallUE((YFSContext) env, YFS_Status_Audit.getTableCode(),
                      oStatusAudit.getStatus_Audit_Key()
            );

            purge(env, (YFCEntity) oStatusAudit);
            // A null statistics context skips the count. Otherwise isLiveMode picks the live or
            // test counter.
            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
            if (oCtx != null) {
                if (this.isLiveMode()) {
                    oCtx.addToStatistic("NumStatusAuditsPurged_Live", 1.0d);
                } else {
                    oCtx.addToStatistic("NumStatusAuditsPurged_Test", 1.0d);
                }
            }
        } finally {
            cat.endTimer("purge:" + this.getApiName());
        }
    }

    /**
     * Returns null, not an empty list, when no rows remain, so callers must handle null as meaning
     * no more work.
     */
    public List getPurgeJobs(YFSEnvironment env, Document criteria,
                             Document lastMessageCreated) {
        cat.beginTimer("getPurgeJobs:" + this.getApiName());
        try {
            List purgeMessages = null;
            YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
            YFCElement elemCriteria = docCriteria.getDocumentElement();

            YFS_Status_Audit oLastStatusAudit = null;
            YFSContext oEnv = (YFSContext) env;
            // Batch size comes from NumRecordsToBuffer and defaults to 5000.
            int iNumTasksToBuffer = elemCriteria.getIntAttribute(
                    "NumRecordsToBuffer", 5000);
            // On later calls, the last message sent is read back as a row so its key can bound the
            // next batch. On the first call there is no bound.
            if (lastMessageCreated != null) {
                oLastStatusAudit = YFS_Status_AuditDBHome.getInstance()
                .selectWithKey(oEnv, YFCDocument.getDocumentFor(
                        lastMessageCreated).getDocumentElement());
            }
            List l = getStatusAuditRecords(oEnv, oLastStatusAudit,
            		iNumTasksToBuffer);
            if (l.size() == 0) {
                return purgeMessages;
            }

            // The template names only StatusAuditKey, and getXML is given it to shape each
            // outgoing message. purge later uses that message root as the key.
            YFCDocument docTemplate = YFCDocument.createDocument("Template");
            YFCElement elemTemplate = docTemplate.getDocumentElement();
            elemTemplate.setAttribute("StatusAuditKey", "");

            purgeMessages = new ArrayList(l.size());

            Iterator i = l.iterator();
            while (i.hasNext()) {
                YFS_Status_Audit oStatusAudit = (YFS_Status_Audit) i.next();

                YFCDocument docOutMessage = YFCDocument.createDocument();
                YFCElement elemOutMessage = oStatusAudit.getXML(docOutMessage,
                                                                elemTemplate, this.getApiName());
                docOutMessage.appendChild(elemOutMessage);
                purgeMessages.add(docOutMessage.getDocument());
            }
            return purgeMessages;
        } finally {
            cat.endTimer("getPurgeJobs:" + this.getApiName());
        }
    }

    /**
     * Selects rows with MODIFYTS before the cutoff and, when a previous row is given, with a
     * larger STATUS_AUDIT_KEY, ordered by key and limited to the buffer size. For example, with a
     * buffer of 5000 and a batch ending at key K, the next call returns up to 5000 keys above K.
     */
    private List getStatusAuditRecords(YFSContext oEnv,
                                       YFS_Status_Audit oLastStatusAudit,
                                       int iNumTasksToBuffer) {
        PLTQueryBuilder qry = new PLTQueryBuilder();
        YFCDate purgetillDate = getPurgeUntilDate(oEnv);
        qry.appendYDate("MODIFYTS", "<", purgetillDate);
        if (oLastStatusAudit != null) {
            qry.appendAND().appendString("STATUS_AUDIT_KEY", ">",
                                         oLastStatusAudit.getStatus_Audit_Key());
        }
        qry.appendOrderBy("STATUS_AUDIT_KEY");
        return YFS_Status_AuditDBHome.getInstance().listWithWhere(oEnv, qry, iNumTasksToBuffer);
    }

    public boolean isPurgeForDocumentType() {
        return true;
    }

    /**
     * Counts every row before the purge-until date, with no key bound, so the result covers all
     * remaining batches and not just the next one.
     */
    public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
        cat.beginTimer("getPendingJobCount");
        long lRetVal = 0;
        YFCDate purgetillDate = getPurgeUntilDate(ctx);
        PLTQueryBuilder qBldr = getWhereClausePurgeUntilDate(purgetillDate);
        lRetVal = YFS_Status_AuditDBHome.getInstance().countWithWhere(ctx, qBldr);
        cat.endTimer("getPendingJobCount");
        return lRetVal;
    }

    /**
     * Builds the date-only condition shared with the job listing query, without the key bound or
     * ordering.
     */
    private PLTQueryBuilder getWhereClausePurgeUntilDate(YFCDate purgetillDate) {
        PLTQueryBuilder qBldr = new PLTQueryBuilder();
        qBldr.appendYDate("MODIFYTS", "<", purgetillDate);
        return qBldr;
    }


}
