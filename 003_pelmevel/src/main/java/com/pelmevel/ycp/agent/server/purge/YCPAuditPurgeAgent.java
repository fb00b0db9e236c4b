package com.pelmevel.ycp.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
	This task purges the audit data of the table named in the agent criteria.
	This job is broken into two different phases.

	Phase-1: Getting the audit ids from the database.
	Phase-2: Purging all the audit records and the related data. This process
	is split into sub-tasks each of which processes the specified number of audit ids.
*/
public class YCPAuditPurgeAgent extends YCPAbstractPurgeAgent implements YCPPurgeConstants{
    /** Class level logger category */
    private static YFCLogCategory cat = YFCLogCategory.instance(YCPAuditPurgeAgent.class.getName());
    /**
     * Returns true: this agent runs for the Net market modules.
     */
    public boolean isPurgeForNetMarket(){
	return true;
    }

	/**
	 * Purges one audit named by the execution message. If the row is already gone, for example
	 * purged by an earlier run, nothing happens.
	 */
	public void purge(YFSEnvironment env, Document executionMessage) {

		cat.beginTimer("purge:" + getApiName());
		try {
			YFCDocument docExecutionMessage = YFCDocument.getDocumentFor(executionMessage);
			YFCElement elemExecutionMessage = docExecutionMessage.getDocumentElement();
			YFS_Audit oAudit = YFS_AuditDBHome.getInstance().selectWithKey((YFSContext)env, elemExecutionMessage);
			if(oAudit == null )
			    return;

			// The user exit is called before any rows are deleted.
			PrgCallUE((YFSContext)env, YFS_Audit.getTableCode(), oAudit.getAudit_Key());
			auditPurge((YFSContext)env, oAudit);
		} finally {
			cat.endTimer("purge:" + getApiName());
		}
	}

	/**
	 * Counts the audit records of the configured table that are eligible for purge.
	 */
        public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");

		long lRetVal = 0;

        PLTQueryBuilder oPLT = new PLTQueryBuilder();

		// TableName is required; if it is empty or missing, YCP0046 is thrown. It is upper-cased
		// and trimmed so it matches stored table names, for example " yfs_order " becomes
		// "YFS_ORDER".
		String sAgentCriteria = elemCriteria.getAttribute("TableName");

		if(YFCObject.isVoid(sAgentCriteria)) {
            YFCException ex = new YFCException("YCP0046");
            ex.setAttribute("TableName","");
            throw ex;
		}
		
		// sAgentCriteria is already known to be non-void here.
		if(sAgentCriteria != null)
			sAgentCriteria = sAgentCriteria.toUpperCase().trim();
				
		// No last key is passed, so all eligible rows are counted rather than the next page only.
		getSpecificSQL(ctx, oPLT, null, sAgentCriteria);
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
	    // At most this many audits are read per call, 5000 by default; each becomes one task
	    // message.
	    int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer", 5000);

	    YFCElement oLastMessageElem = null;
	    String oLastTableKey = "";

	    PLTQueryBuilder oPLT = new PLTQueryBuilder();

		String sAgentCriteria = elemCriteria.getAttribute("TableName");

		if(YFCObject.isVoid(sAgentCriteria)) {
            YFCException ex = new YFCException("YCP0046");
            ex.setAttribute("TableName","");
            throw ex;
		}
		
		if(sAgentCriteria != null)
			sAgentCriteria = sAgentCriteria.toUpperCase().trim();

	    // When trickling, listing resumes after the last AuditKey handed out. The query orders by
	    // AUDIT_KEY, so no key is returned twice.
	    if(lastMessageCreated != null) {
	    	oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
	    	oLastTableKey = oLastMessageElem.getAttribute("AuditKey");
	    }

		getSpecificSQL((YFSContext)env, oPLT, oLastTableKey, sAgentCriteria);

		List l = YFS_AuditDBHome.getInstance().listWithWhere((YFSContext)env, oPLT, iNumTasksToBuffer);

	    // Returns null, not an empty list, when nothing is left. Callers treat null as the end of
	    // jobs.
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
     * @param sAgentCriteria
     */
    private void getSpecificSQL(YFSContext oEnv, PLTQueryBuilder oPLT, String sLastTableKey, String sAgentCriteria) {
    	
		// Cutoff is the database date minus lead days. With a lead of 30, only audits last
		// modified more than 30 days before the database's current date qualify.
		YDate Tempdate = oEnv.getDBDate().getYDate();
		Tempdate = YDate.newDate(Tempdate, -getLeadDays());
        cat.debug("Date after computing:"+Tempdate);
	    oPLT.appendWHERE().appendYDate("MODIFYTS", "<", Tempdate);
	    oPLT.appendAND().appendString("TABLE_NAME", "=", sAgentCriteria);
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
		// All headers sharing this audit's transaction key are removed, not only those tied to
		// this one audit row.
		String sMasterKey = oAudit.getAudit_Tran_Key();

		cat.beginTimer("purgeAuditHeader");
		purgeAuditHeader(oEnv, "AUDIT_TRAN_KEY", sMasterKey);
		cat.endTimer("purgeAuditHeader");

		cat.beginTimer("purge");
		purge(oEnv, oAudit);
		cat.endTimer("purge");

		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
		if(oCtx != null) {
	    	// Counts one purged audit per call for the statistics, when a statistics context is
	    	// present.
	    	oCtx.addToStatistic("NumItemAuditRecordsPurged", 1.0);
		}
		return true;
    }

    /**
     * sColumnName is written into the query as a column, so it must be a real column name.
     */
    private void purgeAuditHeader(YFSContext oEnv, String sColumnName, String sValue) {
	    PLTQueryBuilder oPLT = new PLTQueryBuilder();
	    oPLT.appendWHERE().appendString(sColumnName, "=", sValue);
		List l = YFS_Audit_HeaderDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
		purge(oEnv, l);
    }

}
