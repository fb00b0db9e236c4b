/*
 * Closes delivery plans that are no longer in use. getJobs lists up to NumRecordsToBuffer (default
 * 5000) plans that are not flagged closed and have no unclosed load or shipment, and emits one
 * DeliveryPlan message per plan with its key. executeJob reads that key back, reloads the plan,
 * sets its closed flag and saves it. It then raises the CLOSE_DELIVERY_PLAN success event and
 * builds the closeDeliveryPlan output document. getPendingJobCount counts with the same where
 * clause as getJobs, so the listing and the count agree on which plans qualify.
 */
package com.pelmevel.ydm.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Delivery_PlanDBHome;
import com.pelmevel.shared.dbi.YFS_Delivery_Plan;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ydm.business.YDMWorkflowBridge;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * This agent is responsible for closing the Delivery Plan which is no longer used Load and Shipment. 
 */

public class YDMCloseDeliveryPlanAgent extends YCPAbstractAgent {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMCloseDeliveryPlanAgent.class);

	/**
	 * Returns null rather than an empty list when no plan qualifies.
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		cat.beginTimer("createMessages");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastMessageCreated));
		}
		List oDocList = null;
		YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
		// NumRecordsToBuffer caps how many plans one call lists, and so how many messages it
		// returns.
		int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);
		YFCElement oLastMessageElem = null;
		/*
		 * initially set last table key : TableKeyOfLastTable.equals("")
		 */
		String sLastTableKey = "";
		if (lastMessageCreated != null) {
			//get last creatd message and get table key of last record
			oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			sLastTableKey = oLastMessageElem.getAttribute("DeliveryPlanKey");
		}
		PLTQueryBuilder builder=prepareDeliveryPlanWhereClause();
		
		List colDeliveryPlans = YFS_Delivery_PlanDBHome.getInstance().listWithWhere((YFSContext) env, builder, iNumTasksToBuffer);
		
		if (colDeliveryPlans.size() > 0) {
			oDocList = new ArrayList(colDeliveryPlans.size());
			for (Iterator i = colDeliveryPlans.iterator(); i.hasNext();) {
				YFS_Delivery_Plan oDeliveryPlan = (YFS_Delivery_Plan) i.next();
				YFCDocument oDoc = YFCDocument.createDocument("DeliveryPlan");
				YFCElement root = oDoc.getDocumentElement();
				root.setAttribute("DeliveryPlanKey", oDeliveryPlan.getDelivery_Plan_Key());
				oDocList.add(oDoc.getDocument());
			}
		}
		cat.endTimer("createMessages");
		return oDocList;
	}

	public void executeJob(YFSEnvironment env, Document executionMessage) {
		cat.beginTimer("executeMessage");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));
		}
		YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
		String sTableKey = oExecMessageElem.getAttribute("DeliveryPlanKey");
		// get the record to execute
		YFS_Delivery_Plan oDeliveryPlan = YFS_Delivery_PlanDBHome.getInstance().selectWithPKForUpdWait((YFSContext) env, sTableKey);
			oDeliveryPlan.setDelivery_Plan_Closed_Flag("Y");
			oDeliveryPlan.update();

		// The event and output document are produced after the update, so they see the plan with
		// its closed flag set.
		YDMWorkflowBridge.raiseOnSuccessEventForDeliveryPlan((YFSContext) env, "CLOSE_DELIVERY_PLAN", oDeliveryPlan);
	      YDMWorkflowBridge.getDeliveryPlanOutDoc((YFSContext) env, "closeDeliveryPlan", oDeliveryPlan);

		YFCStatisticsContextFactory.getContext().addToStatistic("NumDeliveryPlansClosed", 1);
		cat.endTimer("executeMessage");
	}



	/**
	 * Builds the eligibility clause: closed flag not "Y", no load of the plan with
	 * LOAD_CLOSED_FLAG not "Y", and no shipment of the plan with SHIPMENT_CLOSED_FLAG not "Y". For
	 * example, a plan with one closed load and one shipment flagged "N" is excluded. A plan with
	 * no loads and no shipments qualifies.
	 */
	PLTQueryBuilder prepareDeliveryPlanWhereClause() {
	
		PLTQueryBuilder builder = new PLTQueryBuilder();
	
		builder.appendString("DELIVERY_PLAN_CLOSED_FLAG","<>","Y");
		
		builder.appendAND().append("NOT EXISTS ");
		// Each subquery is tied to the outer row through DELIVERY_PLAN_KEY, and
		// appendCloseParenthesis closes the parenthesis opened in this literal text.
		builder.append(" (SELECT LOAD_KEY FROM YFS_LOAD YFS_LOAD WHERE ");
		builder.append(" YFS_LOAD.DELIVERY_PLAN_KEY= YFS_DELIVERY_PLAN.DELIVERY_PLAN_KEY ");
		builder.appendAND().appendString("YFS_LOAD.LOAD_CLOSED_FLAG","<>","Y").appendCloseParenthesis();
		
		builder.append(" AND NOT EXISTS ");
		builder.append(" (SELECT SHIPMENT_KEY FROM YFS_SHIPMENT YFS_SHIPMENT WHERE ");
		builder.append(" YFS_SHIPMENT.DELIVERY_PLAN_KEY= YFS_DELIVERY_PLAN.DELIVERY_PLAN_KEY ");
		builder.appendAND().appendString("YFS_SHIPMENT.SHIPMENT_CLOSED_FLAG","<>","Y").appendCloseParenthesis();
	
		cat.debug(" Close Delivery Plan Where Clause " + builder.getReadableWhereClause());
		return builder;
	}

	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;
		PLTQueryBuilder builder=prepareDeliveryPlanWhereClause();
		// The count uses the same clause with no record cap, so it can exceed what one getJobs
		// call lists.
		lRetVal = YFS_Delivery_PlanDBHome.getInstance().countWithWhere(ctx,builder);
		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}
}
