/*
 * Purges closed loads and the rows that hang off them, in two phases. getPurgeJobs pages through
 * matching loads in LOAD_KEY order, resuming after the key held in the last message it created,
 * and turns each load into a small Load document that carries only LoadKey. purge later receives
 * one such document, re-reads the load, calls PrgCallUE, deletes the child rows table by table and
 * deletes the load last. getSpecificSQL and getSpecificSql build the selection that getPurgeJobs
 * and getPendingJobCount share: closed loads modified before the purge-until date, for the agent's
 * enterprise and document type.
 */
package com.pelmevel.ydm.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Additional_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Hold_Type_LogDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Shipment_ChargeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_StopDBHome;
import com.pelmevel.shared.dbclasses.YFS_Loaded_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * <br>
 * This agent is used to purge the Load tables. <br/>
 */
public class YDMLoadPurgeAgent extends YCPAbstractPurgeAgent {
    /**
     * Shared logger for every timer and verbose or debug message in this class; each beginTimer
     * label is closed by an endTimer with the same label.
     */
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YDMLoadPurgeAgent.class);
    /**
     * Statistic keys: NUM_LOADS_PURGED grows by 1 for each load deleted in purge, and
     * NUM_LOAD_SHIPMENTS_PURGED grows by the number of load-shipment rows deleted in
     * purgeLoadShipment.
     */
    public static final String NUM_LOADS_PURGED = "NumLoadsPurged";
    public static final String NUM_LOAD_SHIPMENTS_PURGED = "NumLoadShipmentsPurged";

    /**
     * This method returns a list of YFC Documents based on the criteria to
     * which purge is to be done. The ExecutionMessage contains the Primary key
     * of Load.
     */
    @SuppressWarnings("unchecked")
    public List getPurgeJobs(YFSEnvironment env, Document criteria,
            Document lastMessageCreated) {
        cat.beginTimer("createPurgeMessages");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
                    + YFCLogUtil.toString(criteria) + ":"
                    + YFCLogUtil.toString(lastMessageCreated));
        }
        // Ordering by LOAD_KEY makes the last load of a batch the one with the highest key, so the
        // next call's "LoadKey greater than last key" bound continues without skipping or
        // repeating loads.
        String sOrderBy = " ORDER BY YFS_LOAD.LOAD_KEY ";
        List colPurge = new ArrayList();
        List oDocList = null;

        YFCElement oCritElem = YFCDocument.getDocumentFor(criteria)
                .getDocumentElement();
        // Batch size is read from NumRecordsToBuffer, or 5000 when the attribute is absent, and is
        // passed to listWithWhere as the row limit.
        int iNumTasksToBuffer = oCritElem.getIntAttribute(
                "NumRecordsToBuffer", 5000);

        YFCElement oLastMessageElem = null;
        // Stays empty when there is no previous message; getSpecificSql adds the LoadKey lower
        // bound only for a non-void key.
        String sLastTableKey = "";

        if (lastMessageCreated != null) {
            oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated)
                    .getDocumentElement();
            // The last message created is the one for the highest key of the previous batch, so
            // its LoadKey is where this batch resumes.
            sLastTableKey = oLastMessageElem.getAttribute("LoadKey");
        }

        PLTQueryBuilder builder = getSpecificSQL((YFSContext) env,
                sLastTableKey);
        // Fills colPurge in place with at most iNumTasksToBuffer loads that match the builder's
        // conditions, in key order.
        YFS_LoadDBHome.getInstance().listWithWhere((YFSContext) env, builder,
                sOrderBy, colPurge, iNumTasksToBuffer);

        // Each object in arraylist will correspond to an Execute message to be
        // put on the queue
        if (colPurge.size() > 0) {
            // Create an arraylist of size of search results
            oDocList = new ArrayList(colPurge.size());

            // Create an XML document for each object in the results of query
            Iterator purgeIter = colPurge.iterator();
            while (purgeIter.hasNext()) {
                YFS_Load oLoad = (YFS_Load) purgeIter.next();
                // Each message has the shape <Load LoadKey="..."/>, which is the attribute purge
                // reads back.
                YFCDocument oDoc = YFCDocument.createDocument("Load");
                YFCElement root = oDoc.getDocumentElement();
                root.setAttribute("LoadKey", oLoad.getLoad_Key());
                oDocList.add(oDoc.getDocument());
            }
        }

        cat.endTimer("createPurgeMessages");
        // Returns null, not an empty list, when the query found no loads.
        return oDocList;
    }

    /**
     * This method does the actual purge to all the child tables of Load and the
     * Load table itself. This is passed in an ExecutionMessage
     */
    @SuppressWarnings("unchecked")
    public void purge(YFSEnvironment env, Document executionMessage) {
        cat.beginTimer("purge");
        try {
            if (YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
                        + YFCLogUtil.toString(executionMessage));
            }

            YFCElement oExecMessageElem = YFCDocument.getDocumentFor(
                    executionMessage).getDocumentElement();
            // The key comes from the LoadKey attribute that getPurgeJobs put on the message root.
            String sMasterKey = oExecMessageElem.getAttribute("LoadKey");
            // Get Load - If doesnot exist - just return back
            YFS_Load oLoad = YDMFactory.getCache((YFSContext) env)
                    .getLoad(
                    (YFSContext) env, sMasterKey, true);
            // If the load is missing, nothing is deleted, no statistic is counted, and the finally
            // block still ends the timer.
            if (oLoad == null) {
                return;
            }

            // Called before any child row is deleted, with the load table's code and the load key.
            PrgCallUE((YFSContext) env, YFS_Load.getTableCode(), sMasterKey);

            // Purge the child tables
            purgeLoadStop((YFSContext) env, "LOAD_KEY", sMasterKey);

            // Each child purge below selects its rows by the load key alone and deletes them
            // before the load row itself is deleted.
            purgeLoadShipmentCharge((YFSContext) env, "LOAD_KEY", sMasterKey);

            purgeLoadStatusAudit((YFSContext) env, "LOAD_KEY", sMasterKey);

            purgeLoadContainers((YFSContext) env, "LOAD_KEY", sMasterKey);

            purgeLoadedContainers((YFSContext) env, "LOAD_KEY", sMasterKey);

            purgeLoadShipment((YFSContext) env, "LOAD_KEY", sMasterKey);

            // Additional dates are matched on Reference_key rather than LOAD_KEY, and
            // getAdditionalDatesWhereClause also limits them to one reference type.
            purgeAdditionalDates((YFSContext) env, "Reference_key",
                    sMasterKey);

            // Hold types go last among the children because purgeLoadHoldTypes must first clear
            // the log rows of each hold type.
            purgeLoadHoldTypes((YFSContext) env, "LOAD_KEY", sMasterKey);

            // Finally do the delete
            purge((YFSContext) env, oLoad);
            // Counted only after the final delete returns; if any earlier step throws, nothing is
            // counted, while the finally block still ends the timer.
            YFCStatisticsContextFactory.getContext().addToStatistic(
                    NUM_LOADS_PURGED, 1.0);
        } finally {
            cat.endTimer("purge");
        }
    }

    /**
     * This method prepares the WhereClause with the Primary keys to do the
     * delete
     */
    PLTQueryBuilder getMasterWhereClausePS(String sColName, String sMasterKey) {
        // Every child query in this class builds its column-equals-key condition through this one
        // method, which hands it to the inherited getMasterClausePS.
        return getMasterClausePS(sColName, sMasterKey);
    }

    /**
     * Each shipment container on the load needs two deletes: its container activity list first,
     * then the container itself. Integer.MAX_VALUE removes any row cap, so every matching
     * container is handled in one pass.
     */
    @SuppressWarnings("unchecked")
    private void purgeLoadContainers(YFSContext oEnv, String sColName,
            String sMasterKey) {
        cat.beginTimer("purgeLoadContainers");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + sColName + ":" + sMasterKey);
        }
        // obtain the CHILD PURGE list
        List colobjChildPurg = YFS_Shipment_ContainerDBHome.getInstance()
                .listWithWhere(oEnv,
                        getMasterWhereClausePS(sColName, sMasterKey),
                        Integer.MAX_VALUE);
        Iterator containerIter = colobjChildPurg.iterator();
        while (containerIter.hasNext()) {
            YFS_Shipment_Container oContainer = (YFS_Shipment_Container) containerIter
                    .next();
            purge(oEnv, oContainer.getContainerActivityList());
            purge(oEnv, oContainer);
        }
        cat.endTimer("purgeLoadContainers");
    }

    /**
     * Loaded containers have no dependants handled here, so every matching row is deleted as one
     * list.
     */
    @SuppressWarnings("unchecked")
    private void purgeLoadedContainers(YFSContext oEnv, String sColName,
            String sMasterKey) {
        cat.beginTimer("purgeLoadedContainers");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + sColName + ":" + sMasterKey);
        }
        // obtain the CHILD PURGE list
        List colobjChildPurg = YFS_Loaded_ContainerDBHome.getInstance()
                .listWithWhere(oEnv,
                        getMasterWhereClausePS(sColName, sMasterKey),
                        Integer.MAX_VALUE);
        purge(oEnv, colobjChildPurg);
        cat.endTimer("purgeLoadedContainers");
    }

    /**
     * Deletes every load-shipment row for the key and counts how many there were.
     */
    @SuppressWarnings("unchecked")
    private void purgeLoadShipment(YFSContext oEnv, String sColName,
            String sMasterKey) {
        cat.beginTimer("purgeLoadShipment");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + sColName + ":" + sMasterKey);
        }
        // obtain the CHILD PURGE list
        List colobjChildPurg = YFS_Load_ShipmentDBHome.getInstance()
                .listWithWhere(oEnv,
                        getMasterWhereClausePS(sColName, sMasterKey),
                        Integer.MAX_VALUE);
        purge(oEnv, colobjChildPurg);
        // Adds the list size even when it is 0; for example, a load with 3 shipments adds 3.0 to
        // NUM_LOAD_SHIPMENTS_PURGED.
        YFCStatisticsContextFactory.getContext().addToStatistic(
                NUM_LOAD_SHIPMENTS_PURGED, colobjChildPurg.size());
        cat.endTimer("purgeLoadShipment");
    }

    @SuppressWarnings("unchecked")
    private void purgeAdditionalDates(YFSContext oEnv, String sColName,
            String sMasterKey) {
        cat.beginTimer("purgeAdditionalDates");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + sColName + ":" + sMasterKey);
        }
        // Uses the narrower clause from getAdditionalDatesWhereClause instead of the plain key
        // match.
        PLTQueryBuilder builder = getAdditionalDatesWhereClause(sColName,
                sMasterKey);
        // obtain the CHILD PURGE list
        List colobjChildPurg = YFS_Additional_DateDBHome.getInstance()
                .listWithWhere(oEnv, builder, Integer.MAX_VALUE);
        purge(oEnv, colobjChildPurg);
        cat.endTimer("purgeAdditionalDates");
    }

    /**
     * Extends the key match with AND REFERENCE_TYPE = '00'. For key K the condition becomes
     * Reference_key = K AND REFERENCE_TYPE = '00', so additional-date rows of other reference
     * types that share the key value are left alone.
     */
    PLTQueryBuilder getAdditionalDatesWhereClause(String sColName,
            String sMasterKey) {
        PLTQueryBuilder builder = getMasterWhereClausePS(sColName, sMasterKey);
        builder.appendAND().appendString("REFERENCE_TYPE", "=", "00");
        return builder;
    }

    /**
     * Deletes every status-audit row for the load key as one list.
     */
    @SuppressWarnings("unchecked")
    private void purgeLoadStatusAudit(YFSContext oEnv, String sColName,
            String sMasterKey) {
        cat.beginTimer("purgeLoadStatusAudit");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + sColName + ":" + sMasterKey);
        }
        // obtain the CHILD PURGE list
        List colobjChildPurg = YFS_Load_Status_AuditDBHome.getInstance()
                .listWithWhere(oEnv,
                        getMasterWhereClausePS(sColName, sMasterKey),
                        Integer.MAX_VALUE);
        purge(oEnv, colobjChildPurg);
        cat.endTimer("purgeLoadStatusAudit");
    }

    /**
     * Deletes every stop row for the load key as one list.
     */
    @SuppressWarnings("unchecked")
    private void purgeLoadStop(YFSContext oEnv, String sColName,
            String sMasterKey) {
        cat.beginTimer("purgeLoadStop");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + sColName + ":" + sMasterKey);
        }
        // obtain the CHILD PURGE list
        List colobjChildPurg = YFS_Load_StopDBHome.getInstance().listWithWhere(
                oEnv, getMasterWhereClausePS(sColName, sMasterKey),
                Integer.MAX_VALUE);
        purge(oEnv, colobjChildPurg);
        cat.endTimer("purgeLoadStop");
    }

    /**
     * Deletes every shipment-charge row for the load key as one list.
     */
    @SuppressWarnings("unchecked")
    private void purgeLoadShipmentCharge(YFSContext oEnv, String sColName,
            String sMasterKey) {
        cat.beginTimer("purgeLoadShipmentCharge");
        if (YFCLogManager.verboseEnabled) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                    + sColName + ":" + sMasterKey);
        }
        // obtain the CHILD PURGE list
        List colobjChildPurg = YFS_Load_Shipment_ChargeDBHome.getInstance()
                .listWithWhere(oEnv,
                        getMasterWhereClausePS(sColName, sMasterKey),
                        Integer.MAX_VALUE);
        purge(oEnv, colobjChildPurg);
        cat.endTimer("purgeLoadShipmentCharge");
    }

    /**
     * Two levels are deleted in order. First, for each hold type of the load, its log rows are
     * removed through purgeLoadHoldTypeLogs. Then the hold types themselves are removed. The timer
     * sits in a finally block, so it ends even when a delete throws.
     */
    @SuppressWarnings("unchecked")
    private void purgeLoadHoldTypes(YFSContext oEnv, String sColName,
            String sMasterKey) {
        cat.beginTimer("purgeLoadHoldTypes");
        try {
            if (YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                        + sColName + ":" + sMasterKey);
            }

            // obtain the CHILD PURGE list
            List colobjChildPurg = YFS_Load_Hold_TypeDBHome.getInstance()
                    .listWithWhere(oEnv,
                            getMasterWhereClausePS(sColName, sMasterKey),
                            Integer.MAX_VALUE);

            Iterator oIter = colobjChildPurg.iterator();
            while (oIter.hasNext()) {
                // Loops over every hold type the query returned; the same list is deleted after
                // the loop.
                YFS_Load_Hold_Type oLoadHoldType = (YFS_Load_Hold_Type) oIter
                        .next();

                // log table
                purgeLoadHoldTypeLogs(oEnv, "Load_Hold_Type_Key",
                        oLoadHoldType);
            }

            purge(oEnv, colobjChildPurg);

        } finally {
            cat.endTimer("purgeLoadHoldTypes");
        }
    }

    /**
     * Runs one query per hold type, matching log rows on Load_Hold_Type_Key against that hold
     * type's key, and deletes them with no row cap.
     */
    @SuppressWarnings("unchecked")
    private void purgeLoadHoldTypeLogs(YFSContext oEnv, String sColName,
            YFS_Load_Hold_Type oLoadHoldType) {
        cat.beginTimer("purgeLoadHoldTypeLogs");
        try {
            List colobjChildPurg = YFS_Load_Hold_Type_LogDBHome.getInstance()
                    .listWithWhere(
                            oEnv,
                            getMasterWhereClausePS(sColName,
                                    oLoadHoldType.getLoad_Hold_Type_Key()),
                            Integer.MAX_VALUE);
            purge(oEnv, colobjChildPurg);
        } finally {
            cat.endTimer("purgeLoadHoldTypeLogs");
        }
    }

    /**
     * Collects the purge-until date, enterprise code and document type from the inherited agent
     * state, then passes them with the resume key to getSpecificSql. That split lets the query be
     * built from plain values without a context.
     */
    private PLTQueryBuilder getSpecificSQL(YFSContext oEnv, String sTableKey) {
        cat.beginTimer("getSpecificSQL");
        PLTQueryBuilder retval;
        try {
            if (YFCLogManager.verboseEnabled) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
                        + sTableKey);
            }
            // The purge-until date from the agent becomes the strict upper bound on Modifyts.
            YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oEnv);
            String sEnterprise = getEnterpriseCode();
            String sDocType = getDocumentType();
            if (cat.isDebugEnabled()) {
                cat.debug("purgeRecordsPriorToDate: "
                        + purgeRecordsPriorToDate);
            }
            retval = getSpecificSql(sTableKey, purgeRecordsPriorToDate,
                    sEnterprise, sDocType);
        } finally {
            cat.endTimer("getSpecificSQL");
        }
        return retval;
    }

    /**
     * Builds a Load template element and has the load DB home turn it into a where clause. The
     * template sets Modifyts with query type LT, LoadClosedFlag Y, EnterpriseCode and
     * DocumentType. For a non-void key it also sets LoadKey with query type GT. For example, after
     * a batch that ended at key K, the next query selects closed loads of that enterprise and
     * document type, modified before the date, with LOAD_KEY greater than K.
     */
    PLTQueryBuilder
            getSpecificSql(String sTableKey, YFCDate purgeRecordsPriorToDate,
                    String sEnterprise, String sDocType) {
        cat.beginTimer("getSpecificSql");

        // Closed loads last modified before the purge date
        YFCDocument loadDoc = YFCDocument.createDocument("Load");
        loadDoc.getDocumentElement().setAttribute("ModifytsQryType", "LT");
        loadDoc.getDocumentElement().setAttribute("Modifyts",
                purgeRecordsPriorToDate);
        loadDoc.getDocumentElement().setAttribute("LoadClosedFlag", "Y");

        loadDoc.getDocumentElement().setAttribute("EnterpriseCode", sEnterprise);
        loadDoc.getDocumentElement().setAttribute("DocumentType", sDocType);

        // Only a resumed call gets the key lower bound; the first call and getPendingJobCount see
        // all matching loads.
        if (!YFCUtils.isVoid(sTableKey)) {
            loadDoc.getDocumentElement().setAttribute("LoadKeyQryType", "GT");
            loadDoc.getDocumentElement().setAttribute("LoadKey", sTableKey);
        }

        PLTQueryBuilder builder = YFS_LoadDBHome.getInstance()
                .getWhereClausePS(loadDoc.getDocumentElement());

        builder.appendWhereByDefault();

        cat.debug(" Load purge whereclause is "
                + builder.getReadableWhereClause());

        cat.endTimer("getSpecificSql");
        return builder;
    }

    /**
     * Returns true unconditionally; getSpecificSql filters loads on getDocumentType().
     */
    public boolean isPurgeForDocumentType() {
        return true;
    }
    
    /**
     * Returns the pending job count for the agent.
     */
    public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
        cat.beginTimer("getPendingJobCount");
        long lRetVal = 0;
        // Passes a null key so the count covers every load matching the purge conditions, with no
        // resume bound.
        PLTQueryBuilder builder = getSpecificSQL(ctx, null);
        
        // Counts rows with the same conditions getPurgeJobs uses, but with no batch-size limit.
        lRetVal = YFS_LoadDBHome.getInstance().countWithWhere(ctx, builder);
        cat.endTimer("getPendingJobCount");
        return lRetVal;
    }
}
