/*
 * Closes a load as one workflow task. When the load's status fits the task's transaction in its
 * pipeline, it sets the closed flag, saves the load, raises the success event and builds the
 * output; otherwise it returns null. Task completion is registered in both cases.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;

public class YDMCloseLoad  {	
	public YFCDocument closeLoad(YFSContext oEnv, YFS_Load oLoad, YFS_Task_Queue oTaskQueue) {
		YFCDocument outDoc = null;
		String sTransactionId = YDMWorkflowBridge.getTransactionIdFromTaskQueue(oEnv, oTaskQueue);
		String sLoadPipelineKey = oLoad.getPipeline_Key();
		String sLoadStatus = oLoad.getStatus();
		boolean bProceedWithLoadUpdates = YDMWorkflowBridge.isStatusInPipelinePickupTran(oEnv, sLoadPipelineKey, sTransactionId, sLoadStatus);		
		if (bProceedWithLoadUpdates == true) {
			oLoad.setLoad_Closed_Flag("Y");				
			oLoad.update();
            YDMWorkflowBridge.raiseOnSuccessEventForLoad(oEnv, sTransactionId, oLoad);
			outDoc = YDMWorkflowBridge.getLoadOutDoc(oEnv, "closeLoad", oLoad);
		}				
		// This runs even when the status check failed, so the task is finished either way.
		YFSWorkFlowManager.registerProcessCompletion(oEnv, oTaskQueue, false, null, null, null, false);
		return outDoc;
	}
}
