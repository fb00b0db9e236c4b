package com.pelmevel.ycp.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
	This task purges item's audit data. This job is broken into two different
	phases.

	Phase-1: Getting the audit ids from the database.
	Phase-2: Purging all the audit records and the related data. This process
	is split into sub-tasks each of which processes the specified number of audit ids.
*/
public class YCPItemAuditPurgeAgent extends YCPAbstractPurgeAgent implements YCPPurgeConstants{
    /** Class level logger category */
    private static YFCLogCategory cat = YFCLogCategory.instance(YCPItemAuditPurgeAgent.class.getName());
    /**
     * Returns true: this agent runs for the Net market modules.
     */
    public boolean isPurgeForNetMarket(){
	// Returns true: this agent runs for the Net market modules.
	return true;
    }

	/**
	 * Purges one item audit. If the row is already gone, nothing happens.
	 */
	public void purge(YFSEnvironment env, Document executionMessage) {

		cat.beginTimer("purge:" + getApiName());
		try {
			YFCDocument docExecutionMessage = YFCDocument.getDocumentFor(executionMessage);
			YFCElement elemExecutionMessage = docExecutionMessage.getDocumentElement();
			YFS_Audit oAudit = YFS_AuditDBHome.getInstance().selectWithKey((YFSContext)env, elemExecutionMessage);
			if(oAudit == null )
			    return;

			PrgCallUE((YFSContext)env, YFS_Audit.getTableCode(), oAudit.getAudit_Key());
			auditPurge((YFSContext)env, oAudit);
		} finally {
			cat.endTimer("purge:" + getApiName());
		}
	}

	/**
	 * Counts the item audit records that are eligible for purge.
	 */
        public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");

		long lRetVal = 0;

        PLTQueryBuilder oPLT = new PLTQueryBuilder();
		// There is no TableName criterion here; the YFS_ITEM table filter is fixed in
		// getSpecificSQL.
		getSpecificSQL(ctx, oPLT, null);
		lRetVal = YFS_AuditDBHome.getInstance().countWithWhere(ctx, oPLT);

		cat.endTimer("getPendingJobCount");
		return lRetVal;
    }

	/**
	 * Returns the task creation messages for the specified request.
	 * @param env The task facility context.
	 * @param criteria Document containing the job generation criteria.
	 * @param lastMessageCreated Document indicating the last message created. Required for trickling.
	 * @return the task creation messages for the specified request.
	 */
    @Override
    public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
	cat.beginTimer("createPurgeMessages:" + getApiName());
	try {
		// List of messages to be returned.
		List purgeMessages = null;

		YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
		YFCElement elemCriteria = docCriteria.getDocumentElement();
	    // At most this many item audits per call, 5000 by default.
	    int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer", 5000);

	    YFCElement oLastMessageElem = null;
	    String oLastTableKey = "";

	    PLTQueryBuilder oPLT = new PLTQueryBuilder();

	    // When trickling, listing resumes after the last AuditKey handed out, in AUDIT_KEY order.
	    if(lastMessageCreated != null) {
	    	oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
	    	oLastTableKey = oLastMessageElem.getAttribute("AuditKey");
	    }

		getSpecificSQL((YFSContext)env, oPLT, oLastTableKey);

		List l = YFS_AuditDBHome.getInstance().listWithWhere((YFSContext)env, oPLT, iNumTasksToBuffer);

	    // Returns null when no more audits qualify, which signals the end of jobs.
	    if (l.size() == 0) {
		   return purgeMessages;
		}

	    purgeMessages = new ArrayList(l.size());
	    int indx = 0;

	    Iterator i = l.iterator();
	    while(i.hasNext()) {
		    YFS_Audit oAudit = (YFS_Audit) i.next();
		    YFCDocument oDoc = YFCDocument.createDocument("AuditKey");
		    YFCElement root = oDoc.getDocumentElement();
		    root.setAttribute("AuditKey",oAudit.getAudit_Key());
		    purgeMessages.add(oDoc.getDocument());
	    }
	    return purgeMessages;
	} finally {
	    cat.endTimer("createPurgeMessages:" + getApiName());
	}
    }

	/**
     * @param oEnv
     * @param oPLT
     * @param sLastTableKey
     */
    private void getSpecificSQL(YFSContext oEnv, PLTQueryBuilder oPLT, String sLastTableKey) {
    	
		// Cutoff is the database date minus lead days; only audits modified before it are picked.
		YDate Tempdate = oEnv.getDBDate().getYDate();
		Tempdate = YDate.newDate(Tempdate, -getLeadDays());
        cat.debug("Date after computing:"+Tempdate);
	    oPLT.appendWHERE().appendYDate("MODIFYTS", "<", Tempdate);
	    // Unlike the general audit agent, the table is fixed to YFS_ITEM as literal SQL.
	    oPLT.append(" AND TABLE_NAME IN ('YFS_ITEM') ");
	    if(!YFCUtils.isVoid(sLastTableKey))
	    	oPLT.appendAND().appendString("AUDIT_KEY", ">", sLastTableKey);
	    oPLT.appendOrderBy(" AUDIT_KEY ");
    }

    /**
     * auditPurge purges the given audit record from the database, together with the
     * audit headers of its audit transaction.
     * @param oEnv
     * @param oAudit
     */
    private boolean auditPurge(YFSContext oEnv, YFS_Audit oAudit) {
		// Deletes every header in this audit's transaction, then the audit itself.
		String sMasterKey = oAudit.getAudit_Tran_Key();

		cat.beginTimer("purgeAuditHeader");
		purgeAuditHeader(oEnv, "AUDIT_TRAN_KEY", sMasterKey);
		cat.endTimer("purgeAuditHeader");

		cat.beginTimer("purge");
		purge(oEnv, oAudit);
		cat.endTimer("purge");

		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
		if(oCtx != null) {
	    	oCtx.addToStatistic("NumItemAuditRecordsPurged", 1.0);
		}
		return true;
    }

    /**
     * sColumnName is used as a raw column name in the query.
     */
    private void purgeAuditHeader(YFSContext oEnv, String sColumnName, String sValue) {
	    PLTQueryBuilder oPLT = new PLTQueryBuilder();
	    oPLT.appendWHERE().appendString(sColumnName, "=", sValue);
		List l = YFS_Audit_HeaderDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
		purge(oEnv, l);
    }

}
