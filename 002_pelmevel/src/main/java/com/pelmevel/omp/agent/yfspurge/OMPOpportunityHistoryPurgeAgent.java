/*
 * Purges opportunity history records in batches through the purge-agent framework. getPurgeJobs
 * selects history opportunities modified before the purge-until date that no order header history
 * row references, ordered by key, and builds one message per record. The last message of each
 * batch also carries LastOpportunityKey, which the next call reads from lastMessageCreated so it
 * resumes after that key. purge then takes one message at a time: it reloads the history row,
 * removes its extension history rows, deletes the row through the inherited purge and adds one to
 * a statistic.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Opportunity_Extension_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Opportunity_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public class OMPOpportunityHistoryPurgeAgent extends YCPAbstractPurgeAgent {

	//////////////////////////////////////////////////////////////////////////////////
	// VARIABLE DECLARATION - START
	//////////////////////////////////////////////////////////////////////////////////

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPOpportunityHistoryPurgeAgent.class);
	private static final String _LAST_OPP_KEY = "LastOpportunityKey";

	//////////////////////////////////////////////////////////////////////////////////
	// VARIABLE DECLARATION - END
	//////////////////////////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////////////////////////
	// Method Implementation - START
	//////////////////////////////////////////////////////////////////////////////////

	public List getPurgeJobs(YFSEnvironment oEnv, org.w3c.dom.Document criteria, org.w3c.dom.Document lastMessageCreated){
		cat.beginTimer("getPurgeJobs");

		List<Document> lstMsg = new ArrayList<>();
		YFSContext oCtx = (YFSContext) oEnv;

		try {

			YFCDocument criteriaDoc = YFCDocument.getDocumentFor(criteria);
			YFCElement criteriaElm = criteriaDoc.getDocumentElement();
			// NumRecordsToBuffer caps the size of each batch and defaults to 5000 when the
			// criteria leave it out.
			int numOfRecdToBuffer	=	criteriaElm.getIntAttribute("NumRecordsToBuffer", 5000);
			String slastOppKey = null;

			// On the first call there is no previous message, so slastOppKey stays null and the
			// query starts from the lowest key.
			if(!YFCCommon.isVoid(lastMessageCreated)){

				YFCDocument lastDoc = YFCDocument.getDocumentFor(lastMessageCreated);
				if(!YFCCommon.isVoid(lastDoc.getDocumentElement())){

					YFCElement elm = lastDoc.getDocumentElement();
					slastOppKey	=	elm.getAttribute(_LAST_OPP_KEY);
				}
			}

			Set<String> lstColumn = new HashSet<>();
			lstColumn.add("OpportunityKey");
			// Only the OpportunityKey column is fetched, because the messages need nothing else.
			// At most numOfRecdToBuffer rows come back.
			List<YFS_Opportunity> lstOppH = YFS_Opportunity_HDBHome.getInstance().listWithWhere(oCtx, getQryForOppHistoryPurge(oCtx, slastOppKey), numOfRecdToBuffer, lstColumn);
			prepareMessageForOppHPurge(lstOppH, lstMsg);

		} finally {
			cat.endTimer("getPurgeJobs");
		}

		return lstMsg;
	}

	private PLTQueryBuilder getQryForOppHistoryPurge(YFSContext oCtx, String sLastKey){

		YFS_OpportunityDBHome dbOpp	=	YFS_OpportunityDBHome.getInstance();
		String ColName_OppKey	=	dbOpp.getColumnName("OpportunityKey");
		String Colname_Modifyts	=	dbOpp.getColumnName("Modifyts");
		YFCDate oDateToPurge	=	getPurgeUntilDate(oCtx);

		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_OpportunityDBHome.getInstance());

		// This filter resumes after the previous batch. Because the query is ordered by key, a
		// batch that ended at key K is followed by rows strictly above K, so no row is sent twice.
		if(!YFCCommon.isVoid(sLastKey)){

			qry.appendString(ColName_OppKey, ">", sLastKey);
			qry.appendAND();

		}

		// Only records last modified before the purge date
		qry.appendYDate(dbOpp.getColumnName("Modifyts"), "<", oDateToPurge);

		// Skip opportunities still referenced by an order header history record
		qry.appendAND().append("NOT EXISTS ").appendOpenParenthesis().append("SELECT ORDER_HEADER_KEY FROM YFS_ORDER_HEADER_H ");
		// The parenthesis opened above is closed by this nested builder. The condition it produces
		// is NOT EXISTS (SELECT ORDER_HEADER_KEY FROM YFS_ORDER_HEADER_H
		// YFS_Order_Header_H.OPPORTUNITY_KEY = YFS_OPPORTUNITY_H.OPPORTUNITY_KEY), which ties each
		// order header history row to the outer opportunity by key.
		PLTQueryBuilder qryHeader = new PLTQueryBuilder(YFS_Order_Header_HDBHome.getInstance());
		qryHeader.append("YFS_Order_Header_H.OPPORTUNITY_KEY");
		qryHeader.append("=").append("YFS_OPPORTUNITY_H.OPPORTUNITY_KEY").appendCloseParenthesis();
		qry.appendQueryBuilder(qryHeader);
		// Ordering by key is what makes the ">" paging on LastOpportunityKey consistent from one
		// batch to the next.
		qry.appendOrderBy(YFS_Opportunity_HDBHome.getInstance().getColumnName("OpportunityKey"));
		return qry;
	}

	private void prepareMessageForOppHPurge(List<YFS_Opportunity> lstOppH, List<Document> listOut){

		cat.beginTimer("prepareMessageForOppHPurge");
		if(cat.isDebugEnabled()){
			cat.debug("Number of Opporunity history found: " + lstOppH.size());
		}

		String sLastKey	=	null;

		// An empty result produces no messages, so the agent receives an empty job list and no
		// resume key.
		if(!lstOppH.isEmpty()){

			for(Iterator<YFS_Opportunity> i = lstOppH.iterator(); i.hasNext();){

				YFS_Opportunity oOpp	=	i.next();
				sLastKey	=	oOpp.getOpportunity_Key();
				YFCDocument tempDoc = YFCDocument.createDocument("Opportunity");
				YFCElement tempElm	=	tempDoc.getDocumentElement();
				tempElm.setAttribute("OpportunityKey", sLastKey);

				// Only the final element gets the resume marker. For keys A, B and C, three
				// messages are built, and C's also has LastOpportunityKey="C", so the next query
				// uses key > "C".
				if(!i.hasNext()){
					tempElm.setAttribute(_LAST_OPP_KEY, sLastKey);
				}

				listOut.add(tempDoc.getDocument());
			}
		}

		cat.endTimer("prepareMessageForOppHPurge");
	}

	public void purge(YFSEnvironment oEnv, org.w3c.dom.Document executionMessage) {

		YFSContext oCtx = (YFSContext) oEnv;

		YFCDocument msgDoc	=	YFCDocument.getDocumentFor(executionMessage);
		YFCElement msgElm	=	msgDoc.getDocumentElement();
		String		sOppHKey		=	msgElm.getAttribute("OpportunityKey");

		YFS_Opportunity	oOppH	=	null;

		if(YFCCommon.isVoid(sOppHKey)){
			cat.debug("Message is void, no opportunity record found.");
			return;
		}

		// The record is re-read by primary key because each message carries only the key. A row
		// that no longer exists is skipped without an error.
		oOppH	=	YFS_Opportunity_HDBHome.getInstance().selectWithPK(oCtx, sOppHKey);

		if(YFCCommon.isVoid(oOppH)){
			if(cat.isDebugEnabled()){
				cat.debug("Record not found for Opportunity : " + sOppHKey);
			}
			return;
		}

		cat.beginTimer("purgeCustomAttributes");
		// Extension history rows with the same OPPORTUNITY_KEY are removed before the history row
		// itself.
		purgeCustomAttributes(oCtx, "OPPORTUNITY_KEY", oOppH.getOpportunity_Key());
		cat.endTimer("purgeCustomAttributes");

		// Call this method for basic support
		super.purge(oCtx, (YFCEntity) oOppH);

		// Increment the YFC statistics for Number of Opportunity history purged
		YFCStatisticsContextFactory.getContext().addToStatistic("NumOpportunityHistoryPurged", 1.0);

	}// void purge ends	

	private void purgeCustomAttributes(YFSContext oEnv, String sColumnName, String sValue) {

		// Integer.MAX_VALUE removes the row limit, so every matching extension row is listed and
		// passed in one call to the inherited list purge.
		final List listOfDBObjects = YFS_Opportunity_Extension_HDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);

		purge(oEnv, listOfDBObjects);

	}// void purgeCustomAttributes ends
}
