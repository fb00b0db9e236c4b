/*
 * Closes a shipment as a workflow task. It requires both that the shipment's status fits the
 * task's transaction in its pipeline and that every load attached to it is closed. On success it
 * sets the closed flag, saves, raises the success event and returns an output document; otherwise
 * it returns null. Completion is registered in both cases.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import java.util.List;

/*
Algorithm for closing a shipment.
*/
public class YDMCloseShipment  {	
	public YFCDocument closeShipment(YFSContext oEnv, YFS_Shipment oShipment, YFS_Task_Queue oTaskQueue) {
		YFCDocument outDoc = null;
		boolean bPipelineCheckSatisfied = false;
		boolean bClosedLoadCheckSatisfied = false;
		String sTransactionId = YDMWorkflowBridge.getTransactionIdFromTaskQueue(oEnv, oTaskQueue);
		// is pipeline transaction correct
		String sShipmentPipelineKey = oShipment.getPipeline_Key();
		String sShipmentStatus = oShipment.getStatus();
		bPipelineCheckSatisfied = YDMWorkflowBridge.isStatusInPipelinePickupTran(oEnv, sShipmentPipelineKey, sTransactionId,
                                sShipmentStatus);
		// Both checks are computed before the test, so the load check runs even when the pipeline
		// check has already failed.
		bClosedLoadCheckSatisfied = performChecksForLoadClosure(oEnv, oShipment);		
		if (bPipelineCheckSatisfied && bClosedLoadCheckSatisfied) {			
			// pipeline transaction correct and all loads closed
			oShipment.setShipment_Closed_Flag("Y");				
			oShipment.update();
			YDMWorkflowBridge.raiseOnSuccessEventForShipment(oEnv, sTransactionId, oShipment);
			outDoc = YDMWorkflowBridge.getShipmentOutDoc(oEnv, "closeShipment", oShipment);
		}				
		// Registered whether or not both checks passed.
		YFSWorkFlowManager.registerProcessCompletion(oEnv, oTaskQueue, false, null, null, null, false);
		return outDoc;
	}

	/**
	 * Returns true when there are no loads or every load's LoadClosedFlag is "Y".
	 */
	private boolean performChecksForLoadClosure(YFSContext oEnv, YFS_Shipment oShipment)
	{
		boolean bClosedLoadCheckSatisfied = false;
		// checks that all the loads of the shipment are closed
		List loadList = oShipment.getLoadShipmentList();
		// A shipment with no loads passes the check.
		if (loadList.size()>0) {
			// there are loads in the shipment; read them and check their closed flags
			YFCDocument shipmentDoc = YFCDocument.createDocument();

			// The template asks getXML only for the LoadShipments/LoadShipment/Loads/Load path, so
			// the Load elements and their LoadClosedFlag can be read from the result.
			YFCDocument oTemplate = YFCDocument.createDocument("Shipment");									
			YFCElement oTemplateRoot = oTemplate.getDocumentElement();
			oTemplateRoot.createChild("LoadShipments").createChild("LoadShipment").createChild("Loads").createChild("Load");
			YFCElement shipmentElm = oShipment.getXML(shipmentDoc, oTemplateRoot);
			YFCNodeList loadElmList = shipmentElm.getElementsByTagName("Load");
			boolean bAtleastOneNonClosedLoadFound = false;
			for (int i=0; i<loadElmList.getLength(); i++) {				
				YFCElement childLoadElm = (YFCElement) loadElmList.item(i);
				// Any value other than "Y", including a missing one, counts as open, and the first
				// open load stops the scan; flags Y, N, Y stop at the second load.
				if (!YFCObject.equals(childLoadElm.getAttribute("LoadClosedFlag"), "Y")) {
					bAtleastOneNonClosedLoadFound = true;
					break;
				}
			}
			if (!bAtleastOneNonClosedLoadFound) {
				bClosedLoadCheckSatisfied = true;
			}
			
		}
		else {
			bClosedLoadCheckSatisfied = true;		
		}				
		return bClosedLoadCheckSatisfied;
	}

	
}
