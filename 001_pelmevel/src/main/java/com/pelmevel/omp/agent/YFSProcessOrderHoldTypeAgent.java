/*
 * Task-queue agent that, for each queued task, processes the order's hold types, records the
 * task's completion and reruns order management on the order. It then pushes any remaining unheld
 * task for the same data key and transaction several minutes into the future. The delay comes from
 * the omp.holdtype.reprocess.interval.delayminutes property and defaults to 15.
 */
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

public class YFSProcessOrderHoldTypeAgent extends YCPTaskQueueAgent {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSProcessOrderHoldTypeAgent.class);

    public void executeTask(YFSEnvironment env, Document inDoc) {
        YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
        YFCElement inYFCDocElem = inYFCDoc.getDocumentElement();
        YFSContext oEnv = (YFSContext) env;

        // The task row is looked up from the input element's attributes. A missing row ends the
        // task, and the error is logged only when the yantra.agent.logmessage system property is
        // true.
        YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, inYFCDocElem);

        if (oTq == null) {
        	if (Boolean.getBoolean("yantra.agent.logmessage"))
        		cat.error("Task Q not found");
            return ;
        }
                    
        YFSProcessOrderHoldType.processOrderHoldType(oEnv, oTq);
        YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oTq, false, null, null, null, false);

        YFS_Order_Header oOrder = 
            YFSSuperOrderManager.getOrderHeader(oEnv, "", "", oTq.getData_Key(), null, null);
        YFSManageOrder oManageOrder = new YFSManageOrder() ;
        // Internal_App is set to Y only for the duration of processManageOrder and is reset to N
        // afterwards.
        oOrder.setInternal_App("Y") ;
        oManageOrder.processManageOrder(oEnv, oOrder) ;
        oOrder.setInternal_App("N") ;
        
        // If a task with the same data type, data key and transaction and HOLD_FLAG N still exists
        // after processing, its available date is moved forward.
        YFS_Task_Queue newTaskQ = this.getNewTaskQ(oEnv, oTq);
        if (newTaskQ != null) {
        	this.updateTaskQAvailDate((YFSContext)env, newTaskQ);
        }
    }
    
    private void updateTaskQAvailDate(YFSContext env, YFS_Task_Queue newTaskQ) {
		// The row is re-read under an update lock; if it has disappeared in the meantime, nothing
		// is rescheduled.
		YFS_Task_Queue lockedTask = 
			YFS_Task_QueueDBHome.getInstance().selectWithPKForUpd(env, newTaskQ.getTask_Q_Key());
		if (lockedTask == null) {
			return;
		}
		YTimestamp availDate = this.addDefaultMinutes(env);
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(env, lockedTask, true, availDate, null, null, false);
	}

	private YFS_Task_Queue getNewTaskQ(YFSContext env, YFS_Task_Queue tq) {
		PLTQueryBuilder qry = 
			new PLTQueryBuilder(YFS_Task_QueueDBHome.getInstance());
		
		qry.appendOpenParenthesis().
		     appendString("YFS_TASK_Q.DATA_TYPE", "=", tq.getData_Type());
		qry.appendAND().appendString("YFS_TASK_Q.DATA_KEY", "=", tq.getData_Key());
		qry.appendAND().appendString("YFS_TASK_Q.TRANSACTION_KEY", "=", tq.getTransaction_Key());
		qry.appendAND().appendString("YFS_TASK_Q.HOLD_FLAG", "=", "N").appendCloseParenthesis();
		
		YFS_Task_Queue newTq = YFS_Task_QueueDBHome.getInstance().selectWithWhere(env, qry);
		return newTq;
	}

	/**
	 * Adds the configured delay to the database time. A void, zero or negative value gives 15
	 * minutes: for example, "30" yields database time plus 30 minutes and "-5" yields plus 15. A
	 * non-numeric value makes new Integer throw NumberFormatException.
	 */
	private YTimestamp addDefaultMinutes(YFSContext oEnv) {
		YTimestamp availDateOnTaskQ = YTimestamp.newMutableTimestamp(oEnv.getDBDate());
		String sprop = YFSSystem.getProperty("omp.holdtype.reprocess.interval.delayminutes");
		int iDelayMinutes = 0;
		if (!YFCCommon.isVoid(sprop)) {
    		iDelayMinutes = new Integer(sprop).intValue();
		}
		
		if (iDelayMinutes <= 0)
			iDelayMinutes = 15;
		
		YFCDateUtils.addMinutes(availDateOnTaskQ, iDelayMinutes);
		return availDateOnTaskQ;
	}

	/**
	 * Re-registers the given task with an available date equal to the database time plus
	 * getNextTaskQInterval(root) seconds, keeping the task open.
	 */
	private void keepTaskQOpen(YFSContext oEnv, 
    							YFS_Task_Queue oTaskQ,
                                YFCElement root){
    	
             //Keep the taskQ open
             int defaultTime = getNextTaskQInterval(root);
             YTimestamp availDate = YTimestamp.newMutableTimestamp(oEnv.getDBDate());
             YFCDateUtils.addSeconds(availDate,defaultTime); 
             YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oTaskQ, true, availDate, null, null, false);
    }

    
}
