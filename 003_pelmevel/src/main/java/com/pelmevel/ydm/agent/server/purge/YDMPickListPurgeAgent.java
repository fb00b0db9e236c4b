/*
 * Purges pick lists in batches. getPurgeJobs selects pick lists of the agent's document type that
 * are older than the purge cutoff and that no shipment refers to by pick list number, and turns
 * each one into a one-key XML job. Batches come back in ascending PICK_LIST_KEY order and resume
 * after the key in the last message created, so successive calls walk the table without repeats.
 * purge reloads each job's record, calls PrgCallUE and removes it, while getPendingJobCount counts
 * the same population without the node or key filters.
 */
package com.pelmevel.ydm.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Pick_ListDBHome;
import com.pelmevel.shared.dbi.YFS_Pick_List;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YDMPickListPurgeAgent extends YCPAbstractPurgeAgent
{
    /**
     * Statistic name, incremented by 1.0 for each pick list that purge removes.
     */
    public static final String NUM_PICK_LISTS_PURGED = "NumPickListsPurged";
    
    private static String className = YDMPickListPurgeAgent.class.getName();
    private static YFCLogCategory cat = YFCLogCategory.instance(className);

    public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) 
    {
        cat.beginTimer("getPurgeJobs");
        if(YFCLogManager.verboseEnabled)
        	cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(criteria) +":"+ YFCLogUtil.toString(lastMessageCreated));

        List oDocList = null;

        YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();

        String sNodeKey = oCritElem.getAttribute("ShipNode");
        // Batch size for one call; defaults to 5000 when the criteria omit NumRecordsToBuffer.
        int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);


        YFCElement oLastMessageElem = null;
        // Lower bound for the key filter on the first call; later calls replace it with the
        // PickListKey of the last job message, so each batch starts after the previous batch's
        // last key.
        String oLastTableKey = " ";

        if (lastMessageCreated != null) {
            oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
            oLastTableKey = oLastMessageElem.getAttribute("PickListKey");
        }
        
        YFCDate purgeRecordsPriorToDate = getPurgeUntilDate((YFSContext)env);
        String sDocumentType = getDocumentType();
        PLTQueryBuilder builder = getPickListWhereClause(sNodeKey,oLastTableKey,purgeRecordsPriorToDate,sDocumentType);
        // Returns at most iNumTasksToBuffer rows, ordered by PICK_LIST_KEY as set in the
        // where-clause builder.
        List colPurge = YFS_Pick_ListDBHome.getInstance().listWithWhere((YFSContext) env, builder, iNumTasksToBuffer);
        
        // The template names only PickListKey, the attribute read back from lastMessageCreated and
        // used by purge to select the record.
        YFCElement template = YFCDocument.getDocumentFor("<Template PickListKey=\"\"/>").getDocumentElement();
        // With no rows oDocList stays null, so an empty batch is returned as null rather than as
        // an empty list.
        if (colPurge.size() > 0) {
            oDocList = new ArrayList(colPurge.size());
            Iterator i = colPurge.iterator();
            while(i.hasNext()) {
                YFS_Pick_List oPickList = (YFS_Pick_List)i.next();
                YFCDocument oDoc = YFCDocument.createDocument();
                YFCElement root = oPickList.getXML(oDoc, template);
                oDoc.appendChild(root);
                oDocList.add(oDoc.getDocument());
            }
        }

	    cat.endTimer("getPurgeJobs");
        return oDocList;
    }

	PLTQueryBuilder getPickListWhereClause(String sNodeKey, String oLastTableKey, YFCDate purgeRecordsPriorToDate, String sDocumentType) 
	{
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder.appendString("DOCUMENT_TYPE", "=", sDocumentType);

		// A void ShipNode criterion leaves the node filter out, so pick lists of every node
		// qualify.
		if (!YFCCommon.isVoid(sNodeKey)) {
			builder.appendAND().appendString("SHIPNODE_KEY", "=", sNodeKey);
		}
		
		builder.appendAND().appendString("PICK_LIST_KEY", ">", oLastTableKey);
		// Skips pick lists still referenced by any shipment through PICK_LIST_NO.
		builder.appendAND().append("NOT EXISTS ( SELECT SHIPMENT_KEY FROM YFS_SHIPMENT WHERE PICK_LIST_NO = YFS_PICK_LIST.PICK_LIST_NO ) ");
		builder.appendAND().appendYDate("MODIFYTS", "<", purgeRecordsPriorToDate);
	    cat.debug(" Picklist Purge WhereClause "+builder.getReadableWhereClause());
		// Ordering by the same key used in the greater-than filter keeps the resume-after-last-key
		// paging from skipping or repeating rows.
		builder.appendOrderBy("PICK_LIST_KEY");		
		return builder;
	}

    public void purge(YFSEnvironment env, Document executionMessage)
    {
        YFS_Pick_List oPickList = YFS_Pick_ListDBHome.getInstance().selectWithKey((YFSContext) env, YFCDocument.getDocumentFor(executionMessage).getDocumentElement());
        // The record may no longer exist by the time the job runs; such jobs return without
        // calling the user exit or counting.
        if (oPickList == null)
            return;
        // The user exit receives the table code and key before the record is purged.
        PrgCallUE((YFSContext) env, YFS_Pick_List.getTableCode(), oPickList.getPick_List_Key());
        purge(env, oPickList);
        YFCStatisticsContextFactory.getContext().addToStatistic(NUM_PICK_LISTS_PURGED, 1.0);

    }

    public boolean isPurgeForDocumentType()
    {
        return true;
    }

    public boolean isPurgeForNetMarket()
    {
        return true;
    }

    public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) 
	{
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;
		
		YFCDate systemDate = ctx.getDBDate();
		YFCDate purgetillDate = systemDate.getNewDate(-getLeadDays());		

        cat.debug("Date after computing:"+purgetillDate);

		// Only a positive lead time truncates the cutoff to the start of its day; for example,
		// with lead days 3, a database time of 14:30 becomes midnight three days earlier, while
		// zero lead days keep the exact database time.
		if ( 0 < getLeadDays()) {
            purgetillDate.setBeginOfDay();
        }		
		String sDocumentType = getDocumentType();
		PLTQueryBuilder builder = getPendingPickListWhereClause(purgetillDate,sDocumentType);
        cat.debug(" Picklist Purge WhereClause "+builder.getReadableWhereClause());
        lRetVal = YFS_Pick_ListDBHome.getInstance().countWithWhere(ctx, builder);
		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}

	/**
	 * Same document-type, no-shipment and age filters as getPickListWhereClause, but with no node
	 * or key bound and no ordering, since only a count is needed.
	 */
	PLTQueryBuilder getPendingPickListWhereClause(YFCDate purgetillDate, String sDocumentType) 
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder.appendString("DOCUMENT_TYPE", "=", sDocumentType);
		builder.appendAND().append("NOT EXISTS ( SELECT SHIPMENT_KEY FROM YFS_SHIPMENT WHERE PICK_LIST_NO = YFS_PICK_LIST.PICK_LIST_NO ) ");
		builder.appendAND().appendYDate("MODIFYTS", "<", purgetillDate);
		return builder;
	}

}
