package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.holdtype.YFSProcessOrderHoldType;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * Task queue agent that processes an order's hold types, reprocesses the order, then delays the
 * order's next open task by a configured interval.
 */
public class YFSProcessOrderHoldTypeAgent extends YCPTaskQueueAgent {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSProcessOrderHoldTypeAgent.class);
	public void executeTask(YFSEnvironment env, Document inDoc ) {
		
		YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement inYFCDocElem = inYFCDoc.getDocumentElement();
		
		YFSContext oEnv = (YFSContext)env;
		

		YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, inYFCDocElem);
		
		// A missing task row ends the run quietly; the error is logged only when the system
		// property yantra.agent.logmessage is true.
		if (oTq == null) {
			if(Boolean.getBoolean("yantra.agent.logmessage"))
				cat.error("Task Q not found");
			return ;
		}

		YFSProcessOrderHoldType.processOrderHoldType(oEnv,oTq);
		
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oTq, false, null, null, false);
		
		YFS_Order_Header oOrder = com.pelmevel.omp.business.order.YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oTq.getData_Key(), null, null);
		
		YFSManageOrder mOrder = new YFSManageOrder();
		// The order is flagged internal only for the processManageOrder call and then reset to N.
		oOrder.setInternal_App("Y");
		mOrder.processManageOrder(oEnv, oOrder);
		oOrder.setInternal_App("N");
		
		
		//	Here what we will do is that we will get the new task q for this order
		//  which will get created after the order processing has been done.
		//  Ideally the new new task q will be the current task q itself, but in case of
		//  oms underneath this could be a diff task q, as process order hold types itself
		//  takes all the hold types out for the order in one transaction.
		//	So we need to do something like the following
		//	1. Get the new task q 
		//  2. Select with primary key for update of that task q
		//	3. Add in the execution time stipulated by the property to it
		
		YFS_Task_Queue newTaskQ = getNewTaskQ(oEnv, oTq);
		// A task may not exist after processing, for example when no unheld task remains; then
		// nothing is delayed.
		if(newTaskQ != null) {
			updateTaskQAvailDate((YFSContext)env, newTaskQ);
		}
		
	}

	private void updateTaskQAvailDate(YFSContext env, YFS_Task_Queue newTaskQ) {
		// The task is reselected for update to lock it before its available date is changed; if it
		// has gone in the meantime, the change is skipped.
		YFS_Task_Queue lockedTask = YFS_Task_QueueDBHome.getInstance().selectWithPKForUpd(env, newTaskQ.getTask_Q_Key());
		if(lockedTask == null) {
			return;
		}
		YTimestamp availDate = addDefaultMinutes( env );
		
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(env, lockedTask, true, availDate, null, false);
	}
	
	
	/**
	 * Finds the task with the same data type, data key and transaction whose hold flag is N; the
	 * task read before processing may no longer be the current one.
	 */
	private YFS_Task_Queue getNewTaskQ(YFSContext env, YFS_Task_Queue tq) {
		PLTQueryBuilder qry = new PLTQueryBuilder(YFS_Task_QueueDBHome.getInstance());
		
		qry.appendOpenParenthesis().appendString("YFS_TASK_Q.DATA_TYPE", "=", tq.getData_Type());
		qry.appendAND().appendString("YFS_TASK_Q.DATA_KEY", "=", tq.getData_Key());
		qry.appendAND().appendString("YFS_TASK_Q.TRANSACTION_KEY", "=", tq.getTransaction_Key());
		qry.appendAND().appendString("YFS_TASK_Q.HOLD_FLAG", "=", "N").appendCloseParenthesis();
		
		
		YFS_Task_Queue newTq = YFS_Task_QueueDBHome.getInstance().selectWithWhere(env, qry);
		return newTq;
	}
	
	private YTimestamp addDefaultMinutes(YFSContext oEnv) {
		YTimestamp availDateOnTaskQ = YTimestamp.newMutableTimestamp( oEnv.getDBDate() );
		
		// The property is parsed as an integer; a value that is not a number throws
		// NumberFormatException.
		String sprop = YFSSystem.getProperty("omp.holdtype.reprocess.interval.delayminutes");
		
		int iDelayMinutes = 0;
		if(!YFCCommon.isVoid(sprop) ) {
			iDelayMinutes = new Integer(sprop);
		}
		
		// A missing, zero or negative setting falls back to 15 minutes, so a database time of
		// 10:00 gives an available time of 10:15.
		if(iDelayMinutes <= 0) {
			iDelayMinutes = 15;
		}
		
		YFCDateUtils.addMinutes(availDateOnTaskQ, iDelayMinutes);
		
		return availDateOnTaskQ;
	}

	
}
