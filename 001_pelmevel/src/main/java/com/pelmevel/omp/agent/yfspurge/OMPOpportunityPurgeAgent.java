/*
 * Purges opportunities driven by task queue entries. purge loads the task, then resolves the
 * opportunity only when the task's data type is "OpportunityKey". It skips opportunities of other
 * enterprises and throws YCP0063 if the task's transaction is missing. canOpportunityBePurged then
 * checks lead days, pipeline status and whether any order header links to the opportunity. If a
 * check fails, the task is rescheduled to the date from getAvailableForPurgeDate; otherwise the
 * opportunity is purged, counted, and its task completed.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPTaskQueuePurgeAgent;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class OMPOpportunityPurgeAgent extends YCPTaskQueuePurgeAgent {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPOpportunityPurgeAgent.class);

	private static final int _DEFAULT_NO_OF_RECORD = 500;

	private static final String _LAST_OPP_KEY = "LastOpportunityKey";

	public void purge(YFSEnvironment oEnv, Document taskQMessage) {
		cat.beginTimer("purge");
		YFSContext oCtx = (YFSContext) oEnv;
		YFCDocument docTaskQ = YFCDocument.getDocumentFor(taskQMessage);
		YFCElement elmTaskQ = docTaskQ.getDocumentElement();
		try {
			YFS_Task_Queue oTaskQ = YFS_Task_QueueDBHome.getInstance()
					.selectWithKey(oCtx, elmTaskQ);
			// A task that no longer exists ends processing quietly. The early returns for a
			// missing opportunity or another enterprise also leave the task without a completion
			// call.
			if (YFCObject.isVoid(oTaskQ)) {
				return;
			}
			YFS_Opportunity oOpp = getOpportunityObjFromTaskQ(oCtx, oTaskQ);
			if (YFCCommon.isVoid(oOpp)) {
				cat.debug("Opportunity Record Not Found!");
				return;
			}			
			// only opportunities of this agent's enterprise are purged
			if (!YFCCommon.equals(oOpp.getEnterprise_Code(),getEnterpriseCode()) ){			
				cat.debug("Opportunity not valid for this enterpise");				
				cat.debug("Enterpise: "+oOpp.getEnterprise_Code()+":;"+getEnterpriseCode()); 
				return;
			}

			String sTransactionKey = oTaskQ.getTransaction_Key();

			YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance()
					.selectWithPK(oCtx, sTransactionKey);
			// A task pointing at a missing transaction is an error, with the key attached as
			// TransactionKey.
			if (YFCObject.isVoid(oTransaction)) {
				YFCException yex = new YFCException("YCP0063");
				yex.setAttribute("TransactionKey", sTransactionKey);
				throw yex;
			}

			if (!canOpportunityBePurged(oCtx, oTransaction.getTranid(), oOpp)) {
				if (!YFCObject.isVoid(oTaskQ)) {
					// The next attempt date is worked out from the opportunity's last modification
					// time, not from the current time.
					YFCDate tsNewTaskDate = getAvailableForPurgeDate(oOpp
							.getModifyts());
					YTimestamp tNewTaskDate = YTimestamp
							.newTimestamp(tsNewTaskDate);
					// This method is register completion that the task has been
					// executed. we update the Task (YFS_TASK_QUEUE) with next
					// scheduled date,so that it can be avaliable to published
					// taskQ for next execution.
					YFSOrderWorkFlowManager.registerOrderProcessCompletion(
							oCtx, oTaskQ, true, tNewTaskDate, null, null, false);
				}
				return;
			}
			cat.debug("Opportunity is eligible for purge");
			// The opportunity is read again through the for-update select before purging, so the
			// purge works on a fresh read of the row, not on the copy loaded from the task.
			oOpp = YFS_OpportunityDBHome.getInstance().selectWithPKForUpd(oCtx,
					oOpp.getOpportunity_Key());
			purge(oCtx, oOpp);
			YFCStatisticsContextFactory.getContext().addToStatistic(
					"NumOpportunityPurged", 1.0);
			// Passing false with no next date records the task as done instead of rescheduling it.
			YFSOrderWorkFlowManager.registerOrderProcessCompletion(oCtx,oTaskQ, false, null, null, null,false);
		} finally {
			cat.endTimer("purge");
		}
	}

	/**
	 * The checks run in order and the first failure returns false. For example, a recently
	 * modified opportunity fails on lead days before the pipeline status or order headers are
	 * checked.
	 */
	private boolean canOpportunityBePurged(YFSContext oCtx,
			String sTransactionID, YFS_Opportunity oOpp) {
		cat.beginTimer("canOpportunityBePurged");
		try {

			if (!canBePurgedBasedOnLeadDays(oCtx, oOpp.getModifyts())) {
				cat.debug("Lead days criteria not satisfied");
				return false;
			}
			if (!YFSWorkFlowManager.isStatusInPipelinePickupTran(oCtx, oOpp
					.getPipeline_Key(), sTransactionID, oOpp.getStatus())) {
				cat.debug("ReceiptCanBePurged");
				return false;
			}
			if (!isQuoteExistOnThisOpportunity(oCtx, oOpp)) {
				return true;
			} else {
				cat.debug("A quote existed for this opportunity, unable to purge");
				return false;
			}
		} finally {
			cat.endTimer("canOpportunityBePurged");
		}
	}

	/**
	 * Any order header carrying this OpportunityKey counts. A count of 1 or more returns true,
	 * which blocks the purge.
	 */
	private boolean isQuoteExistOnThisOpportunity(YFSContext oCtx,
			YFS_Opportunity oOpp) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString(YFS_Order_HeaderDBHome.getInstance().getColumnName(
				"OpportunityKey"), "=", oOpp.getOpportunity_Key());
		int recordCount = YFS_Order_HeaderDBHome.getInstance().countWithWhere(
				oCtx, qry);
		return recordCount > 0;
	}

	/**
	 * Returns null when the task has no data key or its data type is not "OpportunityKey", and the
	 * caller then returns without purging.
	 */
	private YFS_Opportunity getOpportunityObjFromTaskQ(YFSContext oCtx,
			YFS_Task_Queue oTaskQ) {
		YFS_Opportunity oOpp = null;
		if (!YFCCommon.isVoid(oTaskQ.getData_Key())
				&& YFCCommon.equals(oTaskQ.getData_Type(), "OpportunityKey")) {
			oOpp = YFS_OpportunityDBHome.getInstance().selectWithPK(oCtx,
					oTaskQ.getData_Key());
		}
		return oOpp;
	}
}
