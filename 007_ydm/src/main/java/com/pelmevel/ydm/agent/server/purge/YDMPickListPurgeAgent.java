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
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Purge agent that removes pick lists of a ship node that have no shipment pointing at them and
 * were last modified before the purge date.
 */
public class YDMPickListPurgeAgent extends YCPAbstractPurgeAgent {
	public static final String NUM_PICK_LISTS_PURGED = "NumPickListsPurged";//name of the statistic
    private static String className = YDMPickListPurgeAgent.class.getName();
	private static YFCLogCategory cat = YFCLogCategory.instance(className);
	
	/**
	 * This method prepares jobs(with restricted scope) by giving information about 
	 * the next job to be processed by the agent. It selects the next set of pick lists
	 * of the ship node that have no shipments and were last modified before the purge
	 * date, and returns one job document per pick list.
	 * @param env
	 * @param criteria
	 * @param lastMessageCreated
	 * @return List of job documents, or null if there is nothing to purge
	 */
	public List getPurgeJobs(YFSEnvironment env, final Document criteria, final Document lastMessageCreated) 
	{
		cat.beginTimer("getPurgeJobs");
		
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
				    + YFCLogUtil.toString(criteria) + ":" +
				    YFCLogUtil.toString(lastMessageCreated));
		}

		List oDocList = null;
		
		YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
		String sNodeKey = oCritElem.getAttribute("ShipNode");
		// Caps how many pick lists one call reads; 5000 when the criteria give no value.
		int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);
		
		YFCElement oLastMessageElem = null;
		// A single space is the starting key, so the first page begins with the lowest keys that
		// sort above it.
		String oLastTableKey = " ";
		
		if (lastMessageCreated != null)
		{
			oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			oLastTableKey = oLastMessageElem.getAttribute("PickListKey");
		}
						
		YFCDate purgeRecordsPriorToDate = getPurgeUntilDate((YFSContext)env);

		String sDocumentType = getDocumentType();
	
		// The result is ordered by PICK_LIST_KEY and paged with "greater than the last key", so
		// the last job sent must hold the highest key of its batch.
		PLTQueryBuilder builder = getPickListWhereClause(sNodeKey, oLastTableKey, purgeRecordsPriorToDate,sDocumentType);
        
		List colPurge = YFS_Pick_ListDBHome.getInstance().listWithWhere((YFSContext)env, builder, iNumTasksToBuffer);
        
		// Only PickListKey is copied into each job document, which is all purge needs to look the
		// row up again.
		YFCElement template = YFCDocument.getDocumentFor("<Template PickListKey=\"\"/>").getDocumentElement();
		if (colPurge.size()>0)
		{
			oDocList = new ArrayList(colPurge.size());
			Iterator i = colPurge.iterator();
			
			while (i.hasNext()){
                 YFS_Pick_List oPickList = (YFS_Pick_List) i.next();
                 
                 YFCDocument oDoc = YFCDocument.createDocument();
                 
                 YFCElement root = oPickList.getXML(oDoc,template);
                 
                 oDoc.appendChild(root);
                 
                 oDocList.add(oDoc.getDocument());
                 
            }
		}


		cat.endTimer("getPurgeJobs");
		return oDocList;
	}
	
	 PLTQueryBuilder getPickListWhereClause(String sNodeKey, String oLastTableKey, YFCDate purgeRecordsPriorToDate,String sDocumentType)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("DOCUMENT_TYPE", "=", sDocumentType);
		builder.appendAND().appendString("SHIPNODE_KEY", "=", sNodeKey);
		// Strict comparison keeps the last key of the previous batch from being returned again.
		builder.appendAND().appendString("PICK_LIST_KEY", ">", oLastTableKey);
		// Pick lists still referenced by any shipment through PICK_LIST_NO are never selected,
		// whatever their age.
		builder.appendAND().append("NOT EXISTS ( SELECT SHIPMENT_KEY FROM YFS_SHIPMENT WHERE PICK_LIST_NO = YFS_PICK_LIST.PICK_LIST_NO ) ");
		builder.appendAND().appendYDate("MODIFYTS", "<", purgeRecordsPriorToDate);
		cat.debug( " Picklist Purge WhereClause " + builder.getReadableWhereClause());
		
		// Added after the debug output, so the logged clause does not show the ordering.
		builder.appendOrderBy("PICK_LIST_KEY");
		
		return builder;
	}
	
	
	/**
	 * This method is responsible for actual purging of a single pick list. It
	 * uses executionMessage to look the pick list up; nothing is done if it no
	 * longer exists.
	 * @param env
	 * @param executionMessage
	 */
	public void purge(YFSEnvironment env, Document executionMessage) 
	{

		YFS_Pick_ListDBHome util = YFS_Pick_ListDBHome.getInstance();	 
	     
	    YFS_Pick_List oPickList = (YFS_Pick_List) util.selectWithKey((YFSContext)env,YFCDocument.getDocumentFor(executionMessage).getDocumentElement());
	   
	    // The row may already be gone by the time the job runs; such jobs finish quietly without
	    // calling the user exit or touching the statistic.
	    if (oPickList == null) {
	    	return;
	    }
	    
	    // The user exit runs before the row is removed, while the pick list still exists.
	    PrgCallUE((YFSContext)env, YFS_Pick_List.getTableCode(), oPickList.getPick_List_Key());
	    
	    this.purge(env, oPickList);
	    
	    YFCStatisticsContextFactory.getContext().addToStatistic(NUM_PICK_LISTS_PURGED, 1.0);
	    
	}
	public boolean isPurgeForDocumentType() {
		return true;
	}

	/**
	 * @see com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent#isPurgeForNetMarket()
	 */
	public boolean isPurgeForNetMarket() {
		return true;
	}  
	
	
	/**
	 * This method is responsible for determining the number of jobs that are currently pending.
	 * This gets the count of pick lists without shipments that were last modified
	 * before the lead days.
	 * @return The number of pending pick lists.
	 */
    public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria)
	{
		cat.beginTimer("getPendingJobCount");
		
		long lRetVal = 0; 
		
		// The count uses the database clock, not the application server clock.
		YFCDate systemDate = ctx.getDBDate();

		// For example with 3 lead days and a database date of the 10th at 14:30, the cutoff
		// becomes the 7th at 14:30, then the start of the 7th below.
		YFCDate purgetillDate = systemDate.getNewDate(-getLeadDays());
		
		cat.debug("Date after computing:" + purgetillDate);
		
		//with positive lead days, purge up to the start of that day;
		//with zero lead days, the current time is kept
		if (0 < getLeadDays())
			purgetillDate.setBeginOfDay();
		
		String sDocumentType = getDocumentType();
		
		// Unlike the job query, this count has no ship node or key restriction, so it spans every
		// node of the document type.
		PLTQueryBuilder builder = getPendingPickListWhereClause(purgetillDate,sDocumentType);
		
		cat.debug( " Picklist Purge WhereClause " + builder.getReadableWhereClause());

		lRetVal = YFS_Pick_ListDBHome.getInstance().countWithWhere(ctx, builder);

		cat.endTimer("getPendingJobCount");

		return lRetVal;
	}
    
    

    PLTQueryBuilder getPendingPickListWhereClause(YFCDate purgetillDate,String sDocumentType)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("DOCUMENT_TYPE", "=", sDocumentType);
		builder.appendAND().append("NOT EXISTS ( SELECT SHIPMENT_KEY FROM YFS_SHIPMENT WHERE PICK_LIST_NO = YFS_PICK_LIST.PICK_LIST_NO ) ");
		builder.appendAND().appendYDate("MODIFYTS", "<", purgetillDate);
		
		return builder;
	}



}
