/*
 * Turns shipments due for monitoring into one MessageXml job message each, then runs monitoring
 * for each job and counts it in the statistics context. getJobsForEnterprise looks up the
 * enterprise's colonies and passes them to createShipmentMessages. That method asks
 * YDMShipmentMonitor for shipments once, or once per colony when multi-schema is enabled, and
 * passes along the ShipmentKey of the last message created. executeJob processes one such message.
 * getPendingJobCount uses the same per-colony pattern to add up a count query built from the
 * monitor's where-clause helper.
 */
package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.agent.server.YCPAbstractEnterpriseAgent;
import com.pelmevel.ydm.business.YDMShipmentMonitor;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YDMShipmentMonitorAgent extends YCPAbstractEnterpriseAgent {
    /**
     * Name of the statistic that executeJob raises by 1.0 for every job it runs.
     */
    public static final String NUM_SHIPMENTS_MONITORED = "NumShipmentsMonitored";

    private static YFCLogCategory cat = YFCLogCategory.instance(
            YDMShipmentMonitorAgent.class);

    @Override
    public List getJobsForEnterprise(YFSEnvironment env, Document criteria,
                                     Document lastMessageCreated) {
        List oDocList = null;
        YFSContext ctx = (YFSContext) env;
        // Colonies are looked up even when multi-schema is off, but only the multi-schema branch
        // of createShipmentMessages uses them.
        List<String> colonies = YSCMultiColonyHelper.getColonies(ctx, getEnterpriseCode());
        YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
        oDocList = createShipmentMessages(ctx, oCritElem, lastMessageCreated, colonies);
        return oDocList;
    }

    public List createShipmentMessages(YFSContext ctx, YFCElement oCritElem,
                                       Document lastMessageCreated, List<String> colonies) {
        List oDocList = new ArrayList();
        List colShipments = new ArrayList();
        String sLastShipmentKey = null;
        YDMShipmentMonitor oShipmentMonitor = new YDMShipmentMonitor();

        // On the first batch lastMessageCreated is null, so the monitor receives a null
        // ShipmentKey.
        if (lastMessageCreated != null) {
            YFCElement oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
            sLastShipmentKey = oLastMessageElem.getAttribute("ShipmentKey");
        }

        if (!YSCMultiSchemaHelper.isMultiSchemaEnabled(ctx)) {
            colShipments = oShipmentMonitor.getShipmentsForMonitoring(ctx, getEnterpriseCode(),
                                                                      oCritElem.getAttribute("DocumentType"),
                                                                      sLastShipmentKey, oCritElem);
            addShipmentsToDoc(oDocList, colShipments, oCritElem);
        } else {
            // Each colony gets its own pushed partition carrying a ColonyId fact, so the query is
            // resolved under that colony. The finally block pops the partition even if the query
            // throws, so the next colony and the caller do not inherit it.
            for (String colony : colonies) {
                //For each Colony, push a partition for that colony.
                String partitionId = ctx.getPoolResolver().pushPartition("ShipmentMonitor" + colony, true);
                try {
                    ctx.getPoolResolver().addFact("ColonyId", colony);
                    colShipments = oShipmentMonitor.getShipmentsForMonitoring(ctx, getEnterpriseCode(),
                                                                              oCritElem.getAttribute("DocumentType"),
                                                                              sLastShipmentKey, oCritElem);
                    // Messages from every colony build up in the one oDocList, and each message is
                    // tagged with the ColonyId of the colony it came from.
                    addShipmentsToDoc(oDocList, colShipments, oCritElem, colony);
                } finally {
                    //Pop the partition
                    ctx.getPoolResolver().popPartition(partitionId);
                }
            }
        }
        return oDocList;
    }

    /**
     * Single-schema variant: passing a null colony means no ColonyId attribute is written.
     */
    private void addShipmentsToDoc(List docList, List colShipments, YFCElement critElem) {
        addShipmentsToDoc(docList, colShipments, critElem, null);
    }

    /**
     * Builds one MessageXml document per shipment, copying DocumentType, ProcessTypeKey,
     * TransactionId and SuppressNextAlertTsAudit from the criteria element. An empty list adds
     * nothing. For example, two shipments under colony C give two documents, each with its own
     * ShipmentKey and ColonyId C.
     */
    private void addShipmentsToDoc(List docList, List colShipments, YFCElement critElem, String colony) {
        if (colShipments.size() > 0) {
            Iterator i = colShipments.iterator();
            while (i.hasNext()) {
                YFS_Shipment oShipment = (YFS_Shipment) i.next();
                YFCDocument oDoc = YFCDocument.createDocument("MessageXml");
                YFCElement root = oDoc.getDocumentElement();
                root.setAttribute("EnterpriseKey", getEnterpriseCode());
                root.setAttribute("ShipmentKey", oShipment.getShipment_Key());
                root.setAttribute("DocumentType", critElem.getAttribute("DocumentType"));
                root.setAttribute("ProcessTypeKey", critElem.getAttribute("ProcessTypeKey"));
                root.setAttribute("TransactionId", critElem.getAttribute("TransactionId"));
                root.setAttribute("SuppressNextAlertTsAudit",
                                  critElem.getBooleanAttribute("SuppressNextAlertTsAudit"));
                if (!YFCCommon.isVoid(colony)) {
                    root.setAttribute("ColonyId", colony);
                }
                docList.add(oDoc.getDocument());
            }
            // This clears the caller's list in place, so colShipments is empty once the call
            // returns.
            colShipments.clear();
        }
    }

    @Override
    public void executeJob(YFSEnvironment env, Document executionMessage) {
        YDMShipmentMonitor oShipmentMonitor = new YDMShipmentMonitor();
        YFCElement oExecElem = YFCDocument.getDocumentFor(
                executionMessage).getDocumentElement();
        // The cast requires env to be a YFSContext. The statistic is only incremented if
        // doShipmentMonitoring returns without throwing.
        oShipmentMonitor.doShipmentMonitoring((YFSContext) env, oExecElem);
        YFCStatisticsContextFactory.getContext().addToStatistic(
                NUM_SHIPMENTS_MONITORED, 1.0);
    }

    /**
     * In multi-schema mode the per-colony counts are summed, so colonies with 3 and 4 matching
     * shipments return 7. The same partition push and pop discipline applies here.
     */
    public long getPendingJobCount(YFSContext ctx, YFCElement oCritElem) {
        cat.beginTimer("getPendingJobCount");
        long lRetVal = 0;
        YDMShipmentMonitor oShipmentMonitor = new YDMShipmentMonitor();

        if (!YSCMultiSchemaHelper.isMultiSchemaEnabled(ctx)) {
            lRetVal = retrieveJobCount(ctx, oCritElem, oShipmentMonitor);
        } else {
            List<String> colonies = YSCMultiColonyHelper.getColonies(ctx, getEnterpriseCode());
            for (String colony : colonies) {
                //For each Colony, push a partition for that colony.
                String partitionId = ctx.getPoolResolver().pushPartition("OrderMonitorEx" + colony, true);
                try {
                    ctx.getPoolResolver().addFact("ColonyId", colony);
                    lRetVal += retrieveJobCount(ctx, oCritElem, oShipmentMonitor);
                } finally {
                    //Pop the Partition
                    ctx.getPoolResolver().popPartition(partitionId);
                }
            }
        }
        cat.endTimer("getPendingJobCount");
        return lRetVal;
    }

    /**
     * Counts shipments matching the where clause the monitor builds from the database's current
     * date, the enterprise code and the criteria's DocumentType, with null as the last argument.
     * The result is this single count.
     */
    private long retrieveJobCount(YFSContext ctx, YFCElement critElem, YDMShipmentMonitor shipmentMonitor) {
        long lRetVal = 0;
        YTimestamp dbDate = ctx.getDBDate();
        PLTQueryBuilder builder  = shipmentMonitor.getShipmentsForMonitoringWhereClause(
                dbDate, getEnterpriseCode(),
                critElem.getAttribute("DocumentType"), null);
        lRetVal += YFS_ShipmentDBHome.getInstance().countWithWhere(ctx, builder);
        return lRetVal;
    }
}
