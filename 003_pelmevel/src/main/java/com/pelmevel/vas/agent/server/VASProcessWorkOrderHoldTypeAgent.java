/*
 * Task-queue agent that handles one queued task per call. It loads the task named by the input
 * document, applies work order hold type processing to it and registers the task's process
 * completion. It then loads the work order whose key is the task's data key and runs a work order
 * modification on it with no input document. A missing task ends the call early and leaves every
 * work order untouched.
 */
package com.pelmevel.vas.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.holdtype.VASProcessWorkOrderHoldType;
import com.pelmevel.vas.business.workorder.VASModifyWorkOrder;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public class VASProcessWorkOrderHoldTypeAgent extends YCPTaskQueueAgent
{
	private static YFCLogCategory cat = YFCLogCategory.instance(VASProcessWorkOrderHoldTypeAgent.class);
	
	// Implementation of the YCPTaskQueueAgent custom overrideable methods
	public void executeTask(YFSEnvironment env, Document inDoc)
	{
		YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
		YFCElement inYFCDocElem = inYFCDoc.getDocumentElement();
		YFSContext oEnv = (YFSContext)env;
		// The input root element supplies the key for the task-queue row lookup, and a null result
		// means no such row was found.
		YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey(oEnv, inYFCDocElem);
		
		if (oTq == null)
		{
			// Boolean.getBoolean reads a JVM system property, so the error is logged only when
			// that property is set to true; the method returns either way.
			if (Boolean.getBoolean("yantra.agent.logmessage"))
				cat.error("Task Q not found");
			return;
		}

		// Hold type processing is given the task itself rather than a work order, and it runs
		// before completion is registered.
		VASProcessWorkOrderHoldType.processWorkOrderHoldType(oEnv, oTq);

		
		YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, false, null, null, null, false);
		// The task's data key is passed as the work order key, and the work order is fetched
		// through the shared cache only after completion has been registered.
		YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, oTq.getData_Key(), true);
		
		VASModifyWorkOrder oModifyWorkOrder = new VASModifyWorkOrder();
		oModifyWorkOrder.modifyWorkOrder(oEnv, oWorkOrder, null);
		
	}
	
	private void keepTaskQOpen(YFSContext oEnv, YFS_Task_Queue oTaskQ, YFCElement root)
	{
		int defaultTime = getNextTaskQInterval(root);
		YTimestamp availDate = YTimestamp.newMutableTimestamp(oEnv.getDBDate());
		YFCDateUtils.addSeconds(availDate, defaultTime);
		YFSWorkFlowManager.registerProcessCompletion(oEnv, oTaskQ, true, availDate, null, null, false);
	}
}
