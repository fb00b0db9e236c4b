/*
 * Purges opportunities driven by task queue entries. purge loads the task row named in the
 * message, resolves the opportunity from the task's data key and skips it when its enterprise
 * differs from the agent's. canOpportunityBePurged then requires three things: the lead days must
 * have passed since the last modification, the status must be one that the task's transaction
 * picks up in the opportunity's pipeline, and no order header may reference the opportunity. For
 * an ineligible opportunity, registerOrderProcessCompletion is called with true and a date derived
 * from its modify timestamp. An eligible opportunity is reloaded for update, its extension rows
 * and the row itself are purged, a statistic is incremented, and registerOrderProcessCompletion is
 * called with false.
 */
package com.pelmevel.omp.agent.yfspurge;

import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_OpportunityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Opportunity_ExtensionDBHome;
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
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;

import org.w3c.dom.Document;

public class OMPOpportunityPurgeAgent extends YCPTaskQueuePurgeAgent {
        
	//////////////////////////////////////////////////////////////////////////////////
	// VARIABLE DECLARATION - START
	//////////////////////////////////////////////////////////////////////////////////

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPOpportunityPurgeAgent.class);
	private static final int _DEFAULT_NO_OF_RECORD = 500;
	private static final String _LAST_OPP_KEY = "LastOpportunityKey";
	
	//////////////////////////////////////////////////////////////////////////////////
	// VARIABLE DECLARATION - END
	//////////////////////////////////////////////////////////////////////////////////
	
	//////////////////////////////////////////////////////////////////////////////////
	// Method Implementation - START
	//////////////////////////////////////////////////////////////////////////////////		
	
	public OMPOpportunityPurgeAgent() {
		super();
	}//void OMPOpportunityPurgeAgent ends
	

	public void purge(YFSEnvironment oEnv, org.w3c.dom.Document taskQMessage) {
		cat.beginTimer("purge");

		final YFSContext oCtx = (YFSContext) oEnv;
		YFCDocument	docTaskQ	= YFCDocument.getDocumentFor(taskQMessage);
		YFCElement	elmTaskQ	=	docTaskQ.getDocumentElement();
		try
		{
		// The task queue row is located from the message's root element. If no row matches, the
		// method returns and nothing else happens.
		final YFS_Task_Queue oTaskQ	=	YFS_Task_QueueDBHome.getInstance().selectWithKey(oCtx, elmTaskQ);
		if(YFCObject.isVoid(oTaskQ)){
			return;
		}

		YFS_Opportunity oOpp	=	getOpportunityObjFromTaskQ(oCtx, oTaskQ);
		
		if(YFCCommon.isVoid(oOpp)){
			cat.debug("Opportunity Record Not Found!");
			return;
		}

                // An opportunity belonging to another enterprise is left alone, and its task row
                // is not re-registered.
                if(!YFCCommon.equals(oOpp.getEnterprise_Code(), getEnterpriseCode())){
                        cat.debug("Opportunity not valid for this enterpise");
                        if(cat.isDebugEnabled())
                                cat.debug("Enterpise: " + oOpp.getEnterprise_Code() + ":;" + getEnterpriseCode());
                        return;
                }

		//		 Check if opportunity can be purged
		String sTransactionKey=oTaskQ.getTransaction_Key();
		YFS_Transaction oTransaction=YFS_TransactionDBHome.getInstance().selectWithPK(oCtx, sTransactionKey);
		
		// A task that points at a missing transaction is treated as an error rather than a skip.
		// YCP0063 is thrown with the transaction key, and only the finally block runs.
		if(YFCObject.isVoid(oTransaction)) {
			final YFCException yex=new YFCException("YCP0063");
			yex.setAttribute("TransactionKey", sTransactionKey);
			throw yex;
		}
		if(!canOpportunityBePurged(oCtx,oTransaction.getTranid(), oOpp)){
			if( !YFCObject.isVoid(oTaskQ) )
			{
				
				// The next task date comes from the opportunity's modify timestamp through the
				// inherited getAvailableForPurgeDate and is converted to a YTimestamp for the
				// re-registration.
				final YFCDate tsNewTaskDate = getAvailableForPurgeDate(oOpp.getModifyts());
				YTimestamp tNewTaskDate=YTimestamp.newTimestamp(tsNewTaskDate);
				YFSOrderWorkFlowManager.registerOrderProcessCompletion(oCtx, oTaskQ,
				 true, tNewTaskDate, null,false );			
			}
			return;
		}

		cat.debug("Opportunity is eligible for purge");

		// The row is reloaded through the for-update select only after all checks have passed on a
		// plain read, and this reloaded object is the one that gets purged.
		oOpp	=	YFS_OpportunityDBHome.getInstance().selectWithPKForUpd(oCtx, oOpp.getOpportunity_Key());

		cat.beginTimer("purgeCustomAttributes");
		purgeCustomAttributes(oCtx, "OPPORTUNITY_KEY", oOpp.getOpportunity_Key());
		cat.endTimer("purgeCustomAttributes");
		
		super.purge(oCtx, (YFCEntity) oOpp);
		
		// Increment the YFC statistics for Number of records purged
		YFCStatisticsContextFactory.getContext().addToStatistic("NumOpportunityPurged", 1.0);
		
        // This is the same call as the reschedule path, but with false and no next date, and it is
        // made only after the purge steps above have finished.
        YFSOrderWorkFlowManager.registerOrderProcessCompletion(oCtx,
                        				oTaskQ, false, null, null, false);
		}
		finally
		{
		    cat.endTimer("purge");
		}

	}// void purge ends

	private void purgeCustomAttributes(
			YFSContext oEnv, String sColumnName, String sValue) {

		final List listOfDBObjects = YFS_Opportunity_ExtensionDBHome.getInstance().listWithWhere(oEnv, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
		
		purge(oEnv, listOfDBObjects);

	}// void purgeCustomAttributes ends

	private boolean canOpportunityBePurged(YFSContext oCtx,String sTransactionID, YFS_Opportunity oOpp) {
		cat.beginTimer("canOpportunityBePurged");
		try {
			// The checks run in order and the first one that fails returns false. The order header
			// count query runs only when both the date check and the status check pass.
			if(!canBePurgedBasedOnLeadDays(oCtx, oOpp.getModifyts())){ 
				cat.debug("Lead days criteria not satisfied");
				return false;
			}
			if(!YFSWorkFlowManager.isStatusInPipelinePickupTran(oCtx, oOpp.getPipeline_Key(), sTransactionID, oOpp.getStatus() )) {
				cat.debug("ReceiptCanBePurged");
				return false;
			}
			if(!isQuoteExistOnThisOpportunity(oCtx, oOpp)) {	// Check if this opportunity is existing on order header
				return true;
			}
			cat.debug("A quote existed for this opportunity, unable to purge");
			return false;
		} finally {
			cat.endTimer("canOpportunityBePurged");
		}
	}

	private boolean isQuoteExistOnThisOpportunity(YFSContext oCtx, YFS_Opportunity oOpp) {

		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString(YFS_Order_HeaderDBHome.getInstance().getColumnName("OpportunityKey"), "=", oOpp.getOpportunity_Key());
		// Counts order header rows that carry this opportunity key. Any count above zero blocks
		// the purge, so a single quote referencing the opportunity gives 1 and makes
		// canOpportunityBePurged return false.
		int recordCount=YFS_Order_HeaderDBHome.getInstance().countWithWhere(oCtx,qry);
		return recordCount > 0;
	}

	private YFS_Opportunity getOpportunityObjFromTaskQ(YFSContext oCtx,
			YFS_Task_Queue oTaskQ) {
		YFS_Opportunity oOpp	=	null;
		// Only tasks whose data type is "OpportunityKey" resolve to an opportunity. Any other type
		// returns null, which purge treats as not found, returning without re-registering the
		// task.
		if(!YFCCommon.isVoid(oTaskQ.getData_Key()) && YFCCommon.equals(oTaskQ.getData_Type(), "OpportunityKey")){
			oOpp	=	YFS_OpportunityDBHome.getInstance().selectWithPK(oCtx, oTaskQ.getData_Key());
		}
		return oOpp;
	}		
}
