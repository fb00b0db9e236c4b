/*
 * Purges catalog mass audit records whose MODIFYTS is before the purge-until date, in two phases
 * driven by the purge agent base class. getPurgeJobs reads qualifying records in key order and
 * turns each into a small message holding its CatalogMassAuditKey. purge receives one such
 * message, rereads the record by that key and purges it. When a previous message is passed to
 * getPurgeJobs, its key becomes the lower bound of the next page.
 */
package com.pelmevel.ycm.agent;

import com.pelmevel.shared.dbclasses.YFS_Catalog_Mass_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Catalog_Mass_Audit;
import com.pelmevel.shared.ycm.YCMStatsNames;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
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

public class YCMCatalogMassAuditPurge
    extends YCPAbstractPurgeAgent {
    private static YFCLogCategory cat = YFCLogCategory.instance(YCMCatalogMassAuditPurge.class);

   /**
    * The query is MODIFYTS < purge-until date, plus CATALOG_MASS_AUDIT_KEY > the previous record's
    * key when there is one, ordered by that key and capped at iNumTasksToBuffer rows. The strict
    * greater-than combined with key ordering starts each page just after the last one, so no
    * record repeats; e.g. with cap 5000 and last key K, the page holds up to 5000 keys above K.
    */
   private List getMassAuditRecords(YFSContext oEnv, YFS_Catalog_Mass_Audit oLastMassAudit, int iNumTasksToBuffer) {
        YFCDate purgetillDate = getPurgeUntilDate(oEnv);
        PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
        pltQryBuilder.appendWHERE().appendYDate("MODIFYTS", "<", purgetillDate);
        if (oLastMassAudit != null) {
            pltQryBuilder.appendAND().appendString("CATALOG_MASS_AUDIT_KEY", ">", oLastMassAudit.
                getCatalog_Mass_Audit_Key());
        }
        pltQryBuilder.appendOrderBy("CATALOG_MASS_AUDIT_KEY");
        return YFS_Catalog_Mass_AuditDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, iNumTasksToBuffer);
    }

    public List getPurgeJobs(YFSEnvironment env, Document documentCriteria, Document lastMessageCreated) {
        cat.beginTimer("getPurgeJobs");
        try {
            List purgeMessages = null;
            YFCDocument inpCrit = YFCDocument.getDocumentFor(documentCriteria);
            YFCElement elemCriteria = inpCrit.getDocumentElement();
            YFSContext oEnv = (YFSContext)env;
            // Page size defaults to 5000 when the criteria lack NumRecordsToBuffer.
            int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer", 5000);
            YFS_Catalog_Mass_Audit oLastMassAudit = null;
            // The previous message is reread only to recover its key; if the lookup yields null,
            // the query has no key bound and starts again from the lowest qualifying key.
            if (lastMessageCreated != null) {
                oLastMassAudit = YFS_Catalog_Mass_AuditDBHome.getInstance().selectWithKey(oEnv,
                    YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement());
            }
            List l = getMassAuditRecords(oEnv, oLastMassAudit, iNumTasksToBuffer);
            // An empty page returns null rather than an empty list.
            if (l.size() == 0)
                return null;
            // The template names only CatalogMassAuditKey, the attribute purge needs to reread the
            // record.
            YFCDocument docTemplate = YFCDocument.createDocument("Template");
            YFCElement elemTemplate = docTemplate.getDocumentElement();
            elemTemplate.setAttribute("CatalogMassAuditKey", "");
            purgeMessages = new ArrayList(l.size());
            YFS_Catalog_Mass_Audit oMassAudit;
            for (Iterator i = l.iterator(); i.hasNext();) {
                oMassAudit = (YFS_Catalog_Mass_Audit)i.next();
                YFCDocument docOutMessage = YFCDocument.createDocument();
                YFCElement elemOutMessage = oMassAudit.getXML(docOutMessage, elemTemplate);
                docOutMessage.appendChild(elemOutMessage);
                purgeMessages.add(docOutMessage.getDocument());
            }
            return purgeMessages;
        } finally {
            cat.endTimer("getPurgeJobs");
        }
    }

    public void purge(YFSEnvironment oEnv, Document executionMessage) {

        cat.beginTimer("purge");
        try {
            YFCDocument docExecutionMessage = YFCDocument.getDocumentFor(executionMessage);
            YFCElement elemExecutionMessage = docExecutionMessage.getDocumentElement();
            com.pelmevel.shared.dbi.YFS_Catalog_Mass_Audit oMassAudit = YFS_Catalog_Mass_AuditDBHome.
                getInstance().
                selectWithKey((YFSContext)oEnv, elemExecutionMessage);
            // A record removed since its message was created is skipped without error and without
            // counting a statistic.
            if (oMassAudit == null)
                return;

            // PrgCallUE gets the table code and key before the record goes to the inherited purge
            // overload; the statistic below is counted only after both return normally.
            PrgCallUE((YFSContext)oEnv, YFS_Catalog_Mass_Audit.getTableCode(),
                      oMassAudit.getCatalog_Mass_Audit_Key());
            purge(oEnv, oMassAudit);

            YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
            if (oCtx != null) {
                oCtx.addToStatistic(YCMStatsNames.YCM_NUMBER_OF_CATALOG_MASS_AUDITS_PURGED, 1.0);
            }
        } finally {
            cat.endTimer("purge");
        }
    }


}
