/*
 * Purges manifests that no shipment references and that were last modified before the purge-until
 * date. getPurgeJobs pages through candidates in MANIFEST_KEY order after the last key. It can
 * narrow them by ShipNode in SQL and by the ship node's agent criteria group in memory, and it
 * emits one message per manifest that holds its ManifestKey. purge re-reads the manifest from that
 * message, calls PrgCallUE and deletes it. getPendingJobCount counts with the same where clause,
 * built by getWhereClause and getManifestWhereClause.
 */
package com.pelmevel.ydm.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_ManifestDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Manifest;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * This agent is used to purge the manifest tables.
 */
public class YDMManifestPurgeAgent extends YCPAbstractPurgeAgent {
    /**
     * Statistic key that grows by 1 for each manifest purge deletes.
     */
    public static final String NUM_MANIFESTS_PURGED = "NumManifestsPurged";
    private static String className = YDMManifestPurgeAgent.class.getName();
    private static YFCLogCategory cat = YFCLogCategory.instance(className);

    /**
     * This method does the actual purge of the MANIFEST table. This is passed
     * an ExecutionMessage which is the output of getPurgeJobs(). This contains
     * the unique key of the document to be deleted
     */
    public void purge(YFSEnvironment env, Document executionMessage) {
        // The timer label includes getApiName(), so timings of different agent APIs are kept
        // apart.
        cat.beginTimer("purge:" + getApiName());
        try {
            YFCDocument docExecutionMessage = YFCDocument
                    .getDocumentFor(executionMessage);
            YFCElement elemExecutionMessage = docExecutionMessage
                    .getDocumentElement();

            // Get the YFS_Manifest
            YFS_Manifest oManifest = YFS_ManifestDBHome
                    .getInstance().selectWithKey((YFSContext) env,
                            elemExecutionMessage);
            // selectWithKey reads the key from the message element that getPurgeJobs built with
            // ManifestKey. A manifest that is no longer there ends the call with no delete and no
            // statistic.
            if (oManifest == null) {
                return;
            }

            // Called before the delete, with the manifest table's code and the key of the manifest
            // just read.
            PrgCallUE((YFSContext) env, YFS_Manifest.getTableCode(),
                    oManifest.getManifest_Key());

            // Finally do the delete
            purge(env, oManifest);
            // Counted only after the delete returns; the finally block ends the timer on every
            // path.
            YFCStatisticsContextFactory.getContext().addToStatistic(
                    NUM_MANIFESTS_PURGED, 1.0);
        } finally {
            cat.endTimer("purge:" + getApiName());
        }
    }

    /**
     * This method returns a list of YFCDocuments based on the criteria to which
     * purge is to be done. The ExecutionMessage contains the Primary key of the
     * manifest.
     */
    @SuppressWarnings("unchecked")
    public List getPurgeJobs(YFSEnvironment env, Document criteria,
            Document lastMessageCreated) {
        cat.beginTimer("getPurgeJobs:" + getApiName());
        try {
            List purgeMessages = null;

            YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
            YFCElement elemCriteria = docCriteria.getDocumentElement();
            // Row limit for one batch, from NumRecordsToBuffer, or 5000 when the attribute is
            // absent.
            int iNumTasksToBuffer = elemCriteria.getIntAttribute(
                    "NumRecordsToBuffer", 5000);

            YFCElement lastElemCreated = null;
            String sLastManifestKey = " ";

            if (lastMessageCreated != null) {
                lastElemCreated = YFCDocument
                        .getDocumentFor(lastMessageCreated)
                        .getDocumentElement();
                // The ManifestKey of the last message created marks where this batch resumes.
                sLastManifestKey = lastElemCreated
                        .getAttribute("ManifestKey");
            }
            // Come up with the where clause using PLTQueryBuilder
            YFSContext oEnv = (YFSContext) env;
            PLTQueryBuilder builder = getWhereClause(oEnv, elemCriteria,
                    sLastManifestKey);

            // Key order makes the last message of a batch carry the highest key kept, which the
            // MANIFEST_KEY > condition of the next call depends on.
            builder.appendOrderBy("MANIFEST_KEY");
            cat.debug(" Manifest Purge WhereClause "
                    + builder.getReadableWhereClause());

            // List of manifests matching our criteria
            List matchingManifests = new ArrayList();

            // At most iNumTasksToBuffer rows are fetched before the group filter runs, so a batch
            // can yield fewer messages than the buffer size.
            List aManifestList = YFS_ManifestDBHome.getInstance()
                    .listWithWhere((YFSContext) env, builder, iNumTasksToBuffer);

            String sAgentCriteriaGroup = elemCriteria
                    .getAttribute("AgentCriteriaGroup");
            // The group filter runs in memory. It drops manifests whose ship node is null or
            // belongs to a different agent criteria group. Dropped manifests with keys above the
            // last kept one are fetched again on the next call, because that call resumes from the
            // last message's key.
            if (!YFCObject.isVoid(sAgentCriteriaGroup)) {
                if (cat.isDebugEnabled()) {
                    cat.debug("Agent Criteria Group found in criteria: "
                            + sAgentCriteriaGroup);
                }
                Iterator iter = aManifestList.iterator();
                while (iter.hasNext()) {
                    YFS_Manifest aManifest = (YFS_Manifest) iter.next();
                    if (aManifest.getShip_Node() != null
                            && YFCObject.equals(aManifest.getShip_Node()
                                    .getAgent_Criteria_Group(),
                                    sAgentCriteriaGroup)) {
                        matchingManifests.add(aManifest);
                    } else if (cat.isDebugEnabled()) {
                        cat.debug("ManifestNo "
                                + aManifest.getManifest_No()
                                + " Ship Node's Agent Criteria Group Do Not Match with "
                                + sAgentCriteriaGroup);
                    }
                }
            } else {
                matchingManifests.addAll(aManifestList);
            }

            // Returns null, not an empty list, when no manifest survives the query and the group
            // filter.
            if (matchingManifests.size() == 0) {
                return purgeMessages;
            }

            // Create the purge messages by retrieving the Manifest table
            purgeMessages = new ArrayList(matchingManifests.size());
            // The template passed to getXML has the single attribute ManifestKey, which is what
            // purge's selectWithKey reads back.
            YFCElement template = YFCDocument.getDocumentFor(
                    "<Template ManifestKey=\"\"/>").getDocumentElement();
            Iterator manifestIter = matchingManifests.iterator();
            while (manifestIter.hasNext()) {
                YFS_Manifest oManifest = (YFS_Manifest) manifestIter.next();
                YFCDocument docOutMessage = YFCDocument.createDocument();
                YFCElement root = oManifest.getXML(docOutMessage, template);
                docOutMessage.appendChild(root);
                purgeMessages.add(docOutMessage.getDocument());
            }

            return purgeMessages;
        } finally {
            cat.endTimer("getPurgeJobs:" + getApiName());
        }
    }

    public boolean isPurgeForNetMarket() {
        return true;
    }

    /**
     * Returns the pending job count for the agent.
     */
    public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
        cat.beginTimer("getPendingJobCount");
        long lRetVal = 0;
        // A null last key means no MANIFEST_KEY lower bound, so the count covers every candidate
        // and skips the agent-criteria-group filter that getPurgeJobs applies.
        PLTQueryBuilder builder = getWhereClause(ctx, elemCriteria, null);
        cat.debug(" Manifest Purge WhereClause "
                + builder.getReadableWhereClause());

        lRetVal = YFS_ManifestDBHome.getInstance().countWithWhere(ctx, builder);
        cat.endTimer("getPendingJobCount");
        return lRetVal;
    }

    // Builds the criteria shared by getPurgeJobs and getPendingJobCount
    private PLTQueryBuilder getWhereClause(YFSContext ctx,
            YFCElement critElem, String sLastKey) {
        // ShipNode is optional; when it is void, getManifestWhereClause adds no node condition.
        String sNode = critElem.getAttribute("ShipNode");
        YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(ctx);
        return getManifestWhereClause(sLastKey, sNode, purgeRecordsPriorToDate);
    }

    /**
     * isAndReq records whether a condition has been written, so AND goes only between conditions.
     * With key K and node N the clause is MANIFEST_KEY > K AND SHIPNODE_KEY = N AND NOT EXISTS
     * (SELECT SHIPMENT_KEY from YFS_SHIPMENT ...) AND MODIFYTS < date. With neither, it starts
     * directly at NOT EXISTS.
     */
    PLTQueryBuilder getManifestWhereClause(String sLastKey, String sNode,
            YFCDate purgeRecordsPriorToDate) {
        boolean isAndReq = false;
        PLTQueryBuilder builder = new PLTQueryBuilder();
        if (!YFCCommon.isVoid(sLastKey)) {
            if (isAndReq) {
                builder.appendAND();
            }
            builder.appendString("MANIFEST_KEY", ">", sLastKey);
            isAndReq = true;
        }

        if (!YFCCommon.isVoid(sNode)) {
            if (isAndReq) {
                builder.appendAND();
            }
            builder.appendString("SHIPNODE_KEY", "=", sNode);
            isAndReq = true;
        }

        if (isAndReq) {
            builder.appendAND();
        }

        // We need to squeeze in a manifest specific notexists clause
        builder.append(" NOT EXISTS ( SELECT SHIPMENT_KEY from YFS_SHIPMENT ");
        PLTQueryBuilder shipmentBuilder = new PLTQueryBuilder(
                YFS_ShipmentDBHome.getInstance());
        shipmentBuilder.append("MANIFEST_KEY = YFS_MANIFEST.MANIFEST_KEY ");
        builder.appendQueryBuilder(shipmentBuilder).appendCloseParenthesis();
        // Set after the NOT EXISTS clause, so the AND before MODIFYTS is always appended.
        isAndReq = true;

        if (cat.isDebugEnabled()) {
            cat.debug("purgeRecordsPriorToDate: " + purgeRecordsPriorToDate);
        }
        if (isAndReq) {
            builder.appendAND();
        }
        // A strict less-than, so rows modified exactly at the purge-until date are kept.
        builder.appendYDate("MODIFYTS", "<",
                purgeRecordsPriorToDate);
        return builder;
    }
}
