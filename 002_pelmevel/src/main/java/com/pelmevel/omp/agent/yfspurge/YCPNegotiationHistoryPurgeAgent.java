/*
 * Purges negotiation header history rows and their child history rows in two phases. getPurgeJobs
 * pages through qualifying headers and turns each one into a small message carrying its key. purge
 * later takes one such message, reloads that header and deletes it together with its children
 * through negotiationPurge. getSpecificSQL builds the where clause used both for paging and for
 * getPendingJobCount: rows modified before the purge-until date, for the configured enterprise and
 * document type, and after a given key when resuming. Paging depends on the ORDER BY on the header
 * key matching that greater-than key filter.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.shared.dbclasses.YFS_Negotiation_Hdr_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_Hdr_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_Line_Dtl_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_Line_HDBHome;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YCPNegotiationHistoryPurgeAgent extends YCPAbstractPurgeAgent {
	List _colPipelineStatusStruct = new ArrayList();
	List _colPipeline = new ArrayList();
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPNegotiationHistoryPurgeAgent.class);
	
	public List getPurgeJobs(
			YFSEnvironment env, 
			Document criteria,
			Document lastMessageCreated) {
		
		cat.beginTimer("getPurgeJobs");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(env) + ":" 
					+ YFCLogUtil.toString(criteria) + ":" 
					+ YFCLogUtil.toString(lastMessageCreated));
		}
		
		List colPurge = new ArrayList();
		List oDocList = null;

		YFCElement oCritElem =  
			YFCDocument.getDocumentFor(criteria).getDocumentElement();
				
		// Caps how many headers one call fetches, and so how many messages it returns; when the
		// criteria omit the attribute, the cap is 5000.
		int iNumTasksToBuffer = oCritElem.getIntAttribute(
				"NumRecordsToBuffer", 5000);

		YFCElement oLastMessageElem = null;
		// An empty key means no batch has been produced yet, so getSpecificSQL adds no key filter
		// and the scan starts at the lowest key.
		String sLastTableKey = "";
		if (lastMessageCreated != null) {
			oLastMessageElem =  
				YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			// Resume point: the key from the last message already created, so this call continues
			// after it rather than starting over.
			sLastTableKey = oLastMessageElem.getAttribute("NegotiationHeaderKey");			
		}
		
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendQueryBuilder(getSpecificSQL((YFSContext)env, sLastTableKey) );

		// Rows come back in ascending key order, and at most iNumTasksToBuffer of them. For
		// example, with a cap of 5000 and a last key K, this call returns up to 5000 headers whose
		// keys are greater than K.
		YFS_Negotiation_Hdr_HDBHome.getInstance().listWithWhere((YFSContext)env, qry
				, " ORDER BY NEGOTIATION_HDR_KEY "
				, colPurge, iNumTasksToBuffer);
		// When nothing qualifies, oDocList stays null, so the caller receives null rather than an
		// empty list.
		if (colPurge.size() > 0) {
			oDocList = new ArrayList(colPurge.size());
			
			int iIndex = 0;
			for (Iterator i = colPurge.iterator(); i.hasNext();) {
				YFS_Negotiation_Hdr oNegotiationHdrH = (YFS_Negotiation_Hdr) i.next();
				// Each message has a NegotiationHistory root carrying only NegotiationHeaderKey,
				// which is the attribute purge reads back.
				YFCDocument oDoc = YFCDocument.createDocument("NegotiationHistory");
				YFCElement root = oDoc.getDocumentElement();
				root.setAttribute("NegotiationHeaderKey", oNegotiationHdrH.getNegotiation_Hdr_Key());
				oDocList.add(oDoc.getDocument());
			}
		}
			
		cat.endTimer("getPurgeJobs");
		return oDocList;
	}
	
	private PLTQueryBuilder getSpecificSQL(YFSContext oEnv, String sTableKey){
		cat.beginTimer("getSpecificSQL");
		PLTQueryBuilder qry = new PLTQueryBuilder();
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
				+ YFCLogUtil.toString(oEnv) + ":" 
				+ qry.getReadableWhereClause() + ":" 
				+ sTableKey);		
	
		//purge until modifyts from the purge rules
		YFCDate Tempdate = getPurgeUntilDate(oEnv);
		
		//dummy Negotiation elem used to build the where clause
		YFCDocument negHistDoc = YFCDocument.createDocument("Negotiation");
		
		// LT makes the date bound strict: only headers whose Modifyts is earlier than the
		// purge-until date qualify.
		negHistDoc.getDocumentElement().setAttribute("ModifytsQryType", "LT");
		negHistDoc.getDocumentElement().setAttribute("Modifyts", Tempdate);
		negHistDoc.getDocumentElement().setAttribute("EnterpriseKey", getEnterpriseCode());
		negHistDoc.getDocumentElement().setAttribute("DocumentType", getDocumentType());
		
		// isVoid covers both the empty string from a first getPurgeJobs call and the null passed
		// by getPendingJobCount; in either case the key filter is left out.
		if (!YFCUtils.isVoid(sTableKey)) {
			// GT is needed so that a header already sent in the previous batch with key K is not
			// sent again; only keys after K match.
			negHistDoc.getDocumentElement().setAttribute("NegotiationHeaderKeyQryType", "GT");
			negHistDoc.getDocumentElement().setAttribute("NegotiationHeaderKey", sTableKey);
		}
		
		// build the where clause 
		qry.appendQueryBuilder( YFS_Negotiation_Hdr_HDBHome.getInstance().getWhereClausePS(negHistDoc.getDocumentElement()) );	
		
		if(cat.isDebugEnabled())
			cat.debug(" Negotiation Header History purge whereclause is " +qry.getReadableWhereClause() ); 

		cat.endTimer("getSpecificSQL");
		return qry;				
	}
		
	public void purge(YFSEnvironment env, Document executionMessage) {
		cat.beginTimer("purge");
		try{
			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(env) + ":" 
					+ YFCLogUtil.toString(executionMessage));
			}
			
			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
			String sTableKey = oExecMessageElem.getAttribute("NegotiationHeaderKey");
			// The header is read again by its primary key because the message holds only the key.
			YFS_Negotiation_Hdr oNegotiationHdrH = 
					YFS_Negotiation_Hdr_HDBHome.getInstance().selectWithPK((YFSContext)env, sTableKey);
			
			// If no row has that key any more, nothing is deleted and no statistic is counted.
			if (oNegotiationHdrH == null) {
				return;
			}
			
			negotiationPurge((YFSContext)env, oNegotiationHdrH );
			

			// The counter is bumped once per purged header, and only when a statistics context
			// exists; isLiveMode picks between the live and test counters.
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
			if(oCtx!=null){
				if (isLiveMode()) {
					oCtx.addToStatistic("NumNegotiationHistoriesPurged_Live", 1d);
				}
				else {
					oCtx.addToStatistic("NumNegotiationHistoriesPurged_Test", 1d);
				}
			}
			
		} finally {
			cat.endTimer("purge");
		}
		
	}

	private boolean negotiationPurge(
			YFSContext oEnv, 
			YFS_Negotiation_Hdr oNegotiation) {

		cat.beginTimer("negotiationPurge");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(oEnv) + ":" 
					+ YFCLogUtil.toString(oNegotiation) );
		try {
			String sMasterKey = oNegotiation.getNegotiation_Hdr_Key();
			// Called with the header table code and key before any row is removed.
			PrgCallUE(oEnv,YFS_Negotiation_Hdr.getTableCode(),sMasterKey );
			
			//Delete the Child tables in this order
			purgeResponseLineDtlHist(oEnv, "Negotiation_Hdr_key", sMasterKey);
			purgeResponseLineHist(oEnv, "Negotiation_Hdr_key", sMasterKey);
			purgeResponseHdrHist(oEnv, "Negotiation_Hdr_key", sMasterKey);
			purgeResponseHist(oEnv, "Negotiation_Hdr_key", sMasterKey);
			purgeNegotiationLineHist(oEnv, "Negotiation_Hdr_key", sMasterKey);
			
			// The header goes last, after all five child tables. The cast selects the
			// single-entity purge rather than the list form used for children.
			purge(oEnv, (YFCEntity) oNegotiation);
			
			return true;
		}
		finally {
			cat.endTimer("negotiationPurge");			
		}
	}
	
	private void purgeResponseLineDtlHist(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeResponseLineDtlHist");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(oEnv) + ":" 
					+ sColName + ":" + sMasterKey );
    	try {
    		// Integer.MAX_VALUE lets every child row matching the master-key clause load into one
    		// list, which is then purged as a whole.
    		List colobjChildPurg = YFS_Response_Line_Dtl_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName,sMasterKey), Integer.MAX_VALUE);
    		purge(oEnv, colobjChildPurg);
    	}
    	finally {
    		cat.endTimer("purgeResponseLineDtlHist");
    	}
    }
	
	private void purgeResponseLineHist(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeResponseLineHist");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(oEnv) + ":" 
					+ sColName + ":" + sMasterKey );
		try {
			List colobjChildPurg = YFS_Response_Line_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName,sMasterKey), Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		}
		finally {
			cat.endTimer("purgeResponseLineHist");
		}
	}
	
	private void purgeResponseHdrHist(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeResponseHdrHist");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(oEnv) + ":" 
					+ sColName + ":" + sMasterKey );
		try {
			List colobjChildPurg = YFS_Response_Hdr_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName,sMasterKey), Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		}
		finally {
			cat.endTimer("purgeResponseHdrHist");
		}
	}

	private void purgeResponseHist(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeResponseHist");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(oEnv) + ":" 
					+ sColName + ":" + sMasterKey );
		try {
			List colobjChildPurg = YFS_Response_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName,sMasterKey), Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		}
		finally {
			cat.endTimer("purgeResponseHist");
		}
	}
	
	private void purgeNegotiationLineHist(YFSContext oEnv, String sColName, String sMasterKey) {
		cat.beginTimer("purgeNegotiationLineHist");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" 
					+ YFCLogUtil.toString(oEnv) + ":" 
					+ sColName + ":" + sMasterKey );
		try {
			List colobjChildPurg = YFS_Negotiation_Line_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColName,sMasterKey), Integer.MAX_VALUE);
			purge(oEnv, colobjChildPurg);
		}
		finally {
			cat.endTimer("purgeNegotiationLineHist");
		}
	}

	/**
	 * Always true, for every call.
	 */
	public boolean isPurgeForDocumentType() {
		return true;
	}

	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0L;
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// A null key gives no key filter, so the count covers every qualifying header, not just
		// those after the last batch.
		qry.appendQueryBuilder(getSpecificSQL(ctx, null) );
		lRetVal = YFS_Negotiation_Hdr_HDBHome.getInstance().countWithWhere(ctx, qry);
		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}

}
