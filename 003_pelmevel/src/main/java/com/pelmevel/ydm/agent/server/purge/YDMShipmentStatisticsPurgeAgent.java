/*
 * Purges shipment statistics records in batches. getPurgeJobs builds a query through
 * getSpecificSQL and getShipmentStatisticsWhereClause for records of the agent's document type and
 * enterprise that are not flagged for reprocessing and were modified on or before the purge
 * cutoff. It fetches them in ascending key order and emits one XML message per record that holds
 * only its ShipmentStatisticsKey. The key of the last message created becomes an exclusive lower
 * bound for the next batch. purge reloads each record by that key, calls PrgCallUE and purges it,
 * and getPendingJobCount counts the same criteria without a key bound.
 */
package com.pelmevel.ydm.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Shipment_StatisticsDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment_Statistics;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.core.YFCObject;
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

public class YDMShipmentStatisticsPurgeAgent extends YCPAbstractPurgeAgent
{
    //Defines the cat for this class
    private static YFCLogCategory cat =
        YFCLogCategory.instance(YDMShipmentStatisticsPurgeAgent.class);
    /**
     * Statistic name, incremented by 1.0 for each record that purge removes.
     */
    public static final String NUM_SHIP_STATISTICS_PURGED = "NumShipmentStatisticsPurged";

    public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated)
    {
        cat.beginTimer("getPurgeJobs");
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastMessageCreated));

        try
        {
            YFSContext oCtx = (YFSContext)env;
            String sWhereClause = null;
            List sKeyList = new ArrayList();
            List purgeList = null;

            //
            // Process criteria parameter
            //
            YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
            // Batch size for one call; defaults to 5000 when the criteria omit NumRecordsToBuffer.
            int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

            //
            // Process lastmessage parameter
            //
            YFCElement oLastMessageElem = null;
            // Empty on the first call, so getShipmentStatisticsWhereClause omits the key bound;
            // later calls use the ShipmentStatisticsKey of the last message.
            String sLastTableKey = "";
            if (lastMessageCreated != null)
            {
                oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
                sLastTableKey = oLastMessageElem.getAttribute("ShipmentStatisticsKey");
            }
            
            PLTQueryBuilder builder = getSpecificSQL(oCtx, oCritElem, sLastTableKey);
            if(cat.isDebugEnabled())
                cat.debug("sWhereClause: " +builder.getReadableWhereClause() );

            // Fills sKeyList with up to iNumTasksToBuffer records ordered by
            // SHIPMENT_STATISTICS_KEY; this ordering must match the GT key bound so that batches
            // neither skip nor repeat records.
            YFS_Shipment_StatisticsDBHome.getInstance().listWithWhere(oCtx, builder, " ORDER BY SHIPMENT_STATISTICS_KEY ", sKeyList, iNumTasksToBuffer);

            //
            //Now that primary key values are fetched, form input XMLs for this recordset
            //
            if (sKeyList.size() > 0)
            {
                if(cat.isDebugEnabled())
                    cat.debug("Count found: "+sKeyList.size() );

                // purgeList is created only when records were found, so an empty batch returns
                // null.
                purgeList = new ArrayList(sKeyList.size());
                Iterator i = sKeyList.iterator();
                while(i.hasNext())
                {
                    YFS_Shipment_Statistics oShipStats = (YFS_Shipment_Statistics)i.next();
                    // Each message is a bare element named after the table's XML name and carrying
                    // just the key, which is the attribute purge reads back.
                    YFCDocument oDoc = YFCDocument.createDocument(YFS_Shipment_StatisticsDBHome.getInstance().getXMLName());
                    YFCElement oDocElem = oDoc.getDocumentElement();
                    oDocElem.setAttribute("ShipmentStatisticsKey", oShipStats.getShipment_Statistics_Key());
                    purgeList.add(oDoc.getDocument());
                }
            }
            return purgeList;
        }
        finally
        {
		    // Ending the timer in finally closes it even when the query throws.
		    cat.endTimer("getPurgeJobs");
        }
    }

    /**
     * This routine implements specific criteria for this agent
     */
    private PLTQueryBuilder getSpecificSQL(YFSContext oCtx, YFCElement oCritElem, String sTableKey)
    {
        cat.beginTimer("getSpecificSQL");
        try{
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(oCtx) + ":" + sTableKey);


    	YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oCtx);
        String sDocType = getDocumentType();
        String sEnterprise = getEnterpriseCode();

        if(cat.isDebugEnabled())
    		cat.debug("purgeRecordsPriorToDate: " + purgeRecordsPriorToDate);

        return getShipmentStatisticsWhereClause(sTableKey, purgeRecordsPriorToDate, sDocType,sEnterprise);
        }
        finally
        {
		    cat.endTimer("getSpecificSQL");
        }
    }

    PLTQueryBuilder getShipmentStatisticsWhereClause(String sTableKey, YFCDate purgeRecordsPriorToDate, String sDocType, String sEnterprise) 
    {
        YFCDocument queryDoc =  YFCDocument.createDocument(YFS_Shipment_StatisticsDBHome.getInstance().getXMLName());
        YFCElement queryElem =  queryDoc.getDocumentElement();
        
        // LE makes the cutoff inclusive here, so a record modified exactly at the cutoff is
        // selected.
        queryElem.setAttribute("ModifytsQryType" , "LE");
        queryElem.setAttribute("Modifyts", purgeRecordsPriorToDate);
        queryElem.setAttribute("ReprocessRequiredQryType" , "EQ");
        // Records still flagged for reprocessing are never selected.
        queryElem.setAttribute("ReprocessRequired", "N");
        queryElem.setAttribute("DocumentTypeQryType","EQ");
        queryElem.setAttribute("DocumentType", sDocType);
        // No query type is set for EnterpriseCode, so the builder's default comparison applies to
        // it.
        queryElem.setAttribute("EnterpriseCode", sEnterprise);
        // A null or empty key, as on the first batch or from getPendingJobCount, drops the bound
        // so the whole matching range is read.
        if (!YFCObject.isVoid(sTableKey)) {
        	queryElem.setAttribute("ShipmentStatisticsKeyQryType","GT");
        	queryElem.setAttribute("ShipmentStatisticsKey", sTableKey); 
        }
        
        PLTQueryBuilder builder = YFS_Shipment_StatisticsDBHome.getInstance().getWhereClausePS(queryDoc.getDocumentElement());
        builder.appendWhereByDefault();
        if(cat.isDebugEnabled())
        	cat.debug(" purge Where clause: "+builder.getReadableWhereClause());
        return builder ;
    }

    public void purge(YFSEnvironment env, Document executionMessage)
    {
        if (YFCLogManager.verboseEnabled)
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));

        YFSContext oCtx = (YFSContext)env;
        YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
        String shipStatsKey = oExecMessageElem.getAttribute("ShipmentStatisticsKey");

        YFS_Shipment_Statistics oShipStats = null;
        
        // A void key skips the lookup and leaves oShipStats null, so the method returns without
        // purging.
        if(!YFCObject.isVoid(shipStatsKey))
        	oShipStats = YFS_Shipment_StatisticsDBHome.getInstance().selectWithPK(oCtx, shipStatsKey);

        if (YFCObject.isVoid(oShipStats))
            return;
        // PrgCallUE gets the table code and key before the record is purged, and the statistic is
        // counted only after purge returns.
        PrgCallUE(oCtx, YFS_Shipment_StatisticsDBHome.getInstance().getTableCode(), shipStatsKey);
        purge(oCtx, oShipStats);
        YFCStatisticsContextFactory.getContext().addToStatistic(NUM_SHIP_STATISTICS_PURGED, 1.0);
    }

	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) 
	{
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;

        // Passing null as the key removes the lower bound, so the count covers every record the
        // purge criteria match.
        PLTQueryBuilder builder = getSpecificSQL(ctx,elemCriteria,null);
        lRetVal = YFS_Shipment_StatisticsDBHome.getInstance().countWithWhere(ctx, builder);		
	    cat.endTimer("getPendingJobCount");
        return lRetVal;
	}
	
}
