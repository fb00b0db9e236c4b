package com.pelmevel.omp.negotiation.server;

import com.pelmevel.omp.business.YFSNotifyOrderMgmt;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Negotiation_HdrDBHome;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPAPILiterals;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.common.YCPErrors;
import com.pelmevel.ycp.common.YCPStatusDefns;
import com.pelmevel.ycp.common.YCPTransactionEvents;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.List;

public class YCPPublishNegotiationResults implements YCPConsts, YCPErrors, YCPStatusDefns, YCPTransactionEvents, YCPAPILiterals	{

	/**
	 * Category for Logger.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPPublishNegotiationResults.class);

	/**
	* public YCPPublishNegotiationResults() 
	* Creates YCPPublishNegotiationResults object
	*/
	public YCPPublishNegotiationResults(){
		if(cat.isVerboseEnabled())
		cat.verbose("YCPPublishNegotiationResults- No Parameters");
	}

	/**
	* public void publishNegotiationResults(YFSContext oEnv, String sEnterpriseCode, String sNegotiationNo, String sNegotiationHdrKey) 
	* @param oEnv YFSContext - 
	* @param sEnterpriseCode String - 
	* @param sNegotiationNo String - 
	* @param sNegotiationHdrKey String - 
	* Publishes the results of the negotiation read by enterprise code and negotiation number
	* @exception YFCException If an Error in Publishing the Negotiation
	*/	
	public void publishNegotiationResults(YFSContext oEnv, String sEnterpriseCode, String sNegotiationNo, String sNegotiationHdrKey ) {
		cat.beginTimer("publishNegotiationResults");
		if(cat.isVerboseEnabled())
		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sEnterpriseCode + ":" + sNegotiationNo + ":" + sNegotiationHdrKey);
		try {
			// Its value is passed on but never read by the overload it is passed to.
			String sProcessType = "ORDER_NEGOTIATION";
			List colPipeline = new ArrayList();
			YFS_Task_Queue oTaskQueue = YFS_Task_Queue.newInstance(oEnv);
			YCPNegotiationManager oNegotiationManager = new YCPNegotiationManager();
			YFS_Negotiation_Hdr oNegotiationHdr = YCPNegotiationManager.readNegotiationHdr(oEnv, sEnterpriseCode, sNegotiationNo);
			// The header key passed to this method is not used. The header is looked up again by
			// enterprise code and negotiation number. There is no task queue and no document or
			// entity filter, so the task-completion steps run with a null task queue.
			publishNegotiationResults(oEnv, oNegotiationHdr.getNegotiation_Hdr_Key(), sProcessType, colPipeline, null, "", "");
		} finally {
			cat.endTimer("publishNegotiationResults");
		}
	}

	/**
	* public void publishNegotiationResults(YFSContext oEnv, String sNegotiationHdrKey, String sProcessType, List colPipeline, YFS_Task_Queue oTaskQueue, String sDocumentType, String sEntityType)
	* @param oEnv YFSContext - 
	* @param sNegotiationHdrKey String - 
	* @param sProcessType String - 
	* @param colPipeline List - 
	* @param oTaskQueue YFS_Task_Queue - 
	* @param sDocumentType String -
	* @param sEntityType String - 
	* Publishes the results of the negotiation with the given header key
	* @exception YFCException If an Error in Publishing the Negotiation
	*/	
	public void publishNegotiationResults(YFSContext oEnv, String sNegotiationHdrKey, String sProcessType, List colPipeline, YFS_Task_Queue oTaskQueue, String sDocumentType, String sEntityType) {
		cat.beginTimer("publishNegotiationResults");
		if(cat.isVerboseEnabled())
		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sNegotiationHdrKey + ":" + sProcessType + ":" + YFCLogUtil.toString(colPipeline) + ":" + YFCLogUtil.toString(oTaskQueue) + ":" + sDocumentType + ":" + sEntityType);
		try {
			// Takes a row lock and waits for it, so two publishes of the same negotiation run one
			// after the other. The status read and changed below comes from this locked row.
			YFS_Negotiation_Hdr oNegotiationHdr = YFS_Negotiation_HdrDBHome.getInstance().selectWithPKForUpdWait(oEnv,sNegotiationHdrKey);
			if (oNegotiationHdr == null) {
				YFCException yex = new YFCException("YCP0014");                
				yex.setAttribute("YCPPublishNegotiationResults","publishNegotiationResults");									
				yex.setAttribute("NegotiationHeaderKey",sNegotiationHdrKey);
				throw yex;
			}
			
			// A blank document type or entity type means no filter. When one is given and does not
			// match the header, the call returns quietly with no error, no status change and no
			// task completion.
			if(!YFCUtils.isVoid(sDocumentType)
					&& !YFCUtils.equals(oNegotiationHdr.getDocument_Type(), sDocumentType)){
				return;
			}
			
			if(!YFCUtils.isVoid(sEntityType)
					&& !YFCUtils.equals(oNegotiationHdr.getHeader_Entity(), sEntityType)){
				return;
			}
			
			List colPipelineStatusStruct = new ArrayList();
			// When the pipeline has no pickup status for the publish transaction, the negotiation
			// is not in a publishable state. The check may already have marked the task done
			// before this exception is thrown.
			if(!verifyNegotiationForPublish(oEnv, oNegotiationHdr, colPipelineStatusStruct, oTaskQueue))	{
				YFCException yex = new YFCException("YCP0014");                
				yex.setAttribute("YCPPublishNegotiationResults","verifyNegotiationForPublish");									
				yex.setAttribute("NegotiationHeaderKey",sNegotiationHdrKey);
				throw yex;
			}
			// The status changes before the details document is built, so the published document
			// and the raised event show the new status and not the one the negotiation was picked
			// up in.
			changeNegotiationStatus(oEnv, oNegotiationHdr, colPipelineStatusStruct);
			
			// Publish
			YFCDocument negotiationDetailsDoc = callGetNegotiationDetails(oEnv, oNegotiationHdr);			
			YFCDataBuf conditionBuf = oNegotiationHdr.getNegotiationConditionDataBuf(oEnv);
			//need to generate the order publish messages and call the negotiation event manager
			if(YFCUtils.equals(oNegotiationHdr.getHeader_Entity(), "ORDER")){
				String sNotifyOrderMgmtClassName = "com.pelmevel.omp.business.YFSNotifyOrderMgmt";
				try{
					// The notifier is loaded by name through reflection rather than built with
					// new. Any load or handling failure is wrapped in a YFCException that carries
					// the header key.
					YFSNotifyOrderMgmt oNotifyOrderMgmt = (YFSNotifyOrderMgmt) Class.forName(sNotifyOrderMgmtClassName).newInstance();
					// Order negotiations send the order publish messages before the general
					// success event below. Other header entities get only that event.
					oNotifyOrderMgmt.handleEvent(oEnv, oNegotiationHdr.getNegotiationTranId(oEnv, oNegotiationHdr.getHeader_Entity(), "PUBLISH_ORD_NEGOTIATION"), null, conditionBuf, 1, negotiationDetailsDoc.getString(), "", null);
				} catch(Exception ee) {
					YFCException yex = new YFCException(ee);                
					yex.setAttribute("YCPPublishNegotiationResults","publishNegotiationResults");									
					yex.setAttribute("NegotiationHeaderKey",sNegotiationHdrKey);
					throw yex;
				}
			}
			YFSEventManager oEventManager = new YFSEventManager();
			// The success event is raised for every header entity. It uses the same transaction id
			// that was used to find the pickup and drop statuses.
			oEventManager.raiseEvent(oEnv,conditionBuf,negotiationDetailsDoc,oNegotiationHdr.getNegotiationTranId(oEnv, oNegotiationHdr.getHeader_Entity(), "PUBLISH_ORD_NEGOTIATION"),"ON_SUCCESS", " ");
			
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
			// Statistics are counted only when a statistics context is active for this thread.
			if(oCtx != null){ oCtx.addToStatistic("NumNegotiationsPublished",1.0); }
			
			YFSWorkFlowMessageData oWFMessageData = oNegotiationHdr.makeWFMessageData(colPipelineStatusStruct);
			// Closes out the task queue entry with the pickup statuses that were found. When the
			// task queue is null, as in the enterprise-code overload, this call gets null.
			YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oTaskQueue, false, null, oWFMessageData,false);
		} finally {
			cat.endTimer("publishNegotiationResults");
		}		
	}
	
	/**
	* private boolean verifyNegotiationForPublish(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiationHdr, List colPipelineStatusStruct, YFS_Task_Queue oTaskQueue) 
	* @param oEnv YFSContext - 
	* @param oNegotiationHdr YFS_Negotiation_Hdr -
	* @param colPipelineStatusStruct List - filled with the pickup statuses
	* @param oTaskQueue YFS_Task_Queue -
	* Verifies whether the Order Negotiation can be published
	*/	
	private boolean verifyNegotiationForPublish(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiationHdr, List colPipelineStatusStruct, YFS_Task_Queue oTaskQueue)	{
		cat.beginTimer("verifyNegotiationForPublish");
		if(cat.isVerboseEnabled())
		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiationHdr) + ":" + YFCLogUtil.toString(colPipelineStatusStruct) + ":" + YFCLogUtil.toString(oTaskQueue));
		try {
			List colPipelineKey = new ArrayList();
			colPipelineKey.add(oNegotiationHdr.getPipeline_Key());
			// Fills the caller's list with the result; this list is the output of the method. An
			// empty result means the publish transaction cannot pick up the negotiation from any
			// status in its pipeline.
			colPipelineStatusStruct.addAll(YFSWorkFlowManager.getPickupStatus(oEnv, colPipelineKey, oNegotiationHdr.getNegotiationTranId(oEnv, oNegotiationHdr.getHeader_Entity(), "PUBLISH_ORD_NEGOTIATION")));
			if (colPipelineStatusStruct.size() != 0)
				return true;
			/* Registering Order Process Completion on the task queue */
			if (oTaskQueue != null) {
				YFSWorkFlowMessageData oWFMessageData = oNegotiationHdr.makeWFMessageData(colPipelineStatusStruct);
				YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oTaskQueue, false, null, oWFMessageData,false);
			}
			return false;
		} finally {
			cat.endTimer("verifyNegotiationForPublish");
		}
	}
	
	/**
	* private YFCDocument callGetNegotiationDetails(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiationHdr)
	* @param oEnv YFSContext -
	* @param oNegotiationHdr YFS_Negotiation_Hdr -
	* Returns the Negotiation Details document
	*/	
	private YFCDocument callGetNegotiationDetails(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiationHdr) {
		cat.beginTimer("callGetNegotiationDetails");
		if(cat.isVerboseEnabled())
		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiationHdr));
		try {
			YFCDocument inDoc = YFCDocument.createDocument("Negotiation");
			YFCElement inDocRoot = inDoc.getDocumentElement();
			inDocRoot.setAttribute("EnterpriseCode", oNegotiationHdr.getEnterprise_Key());
			inDocRoot.setAttribute("NegotiationNo", oNegotiationHdr.getNegotiation_No());
			inDocRoot.setAttribute("HeaderEntity", oNegotiationHdr.getHeader_Entity());
			inDocRoot.setAttribute("HeaderEntityKey", oNegotiationHdr.getHeader_Entity_Key());
			YCPNegotiationManager oNegotiationManager = new YCPNegotiationManager();
			YFCDocument outDoc = oNegotiationManager.getNegotiationDetails(oEnv, inDoc);
			return outDoc;
		} finally {
			cat.endTimer("callGetNegotiationDetails");
		}
	}
	
	/**
	* private void changeNegotiationStatus(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiationHdr, List colPipelineStatusStruct) 
	* @param oEnv YFSContext -
	* @param oNegotiationHdr YFS_Negotiation_Hdr -
	* @param colPipelineStatusStruct List -
	* Called by publishNegotiationResults to Change the Negotiation Status
	*/	
	private void changeNegotiationStatus(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiationHdr, List colPipelineStatusStruct)	{
		cat.beginTimer("changeNegotiationStatus");
		if(cat.isVerboseEnabled())
		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiationHdr) + ":" + YFCLogUtil.toString(colPipelineStatusStruct));
		try {
			YFCDataBuf conditionBuf = oNegotiationHdr.getNegotiationConditionDataBuf(oEnv);
			YFSPipelineStatusStruct oPipelineStatus = null;
			String sTranId = oNegotiationHdr.getNegotiationTranId(oEnv, oNegotiationHdr.getHeader_Entity(), "PUBLISH_ORD_NEGOTIATION");
			// The hold type "1300" is passed as is. The drop status is worked out from the current
			// status, the transaction, the condition data and the pickup statuses found during
			// verification. The result is used without a null check.
			oPipelineStatus = YFSWorkFlowManager.getDropStatus(oEnv, oNegotiationHdr.getStatus(),sTranId, "1300",conditionBuf, oNegotiationHdr.getPipeline_Key(), colPipelineStatusStruct);
			callModifyNegotiation(oEnv, oNegotiationHdr, oPipelineStatus.sDropStatus);
		} finally {
			cat.endTimer("changeNegotiationStatus");
		}
	}
	
	/**
	* private void callModifyNegotiation(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiationHdr, String sToStatus)
	* @param oEnv YFSContext -
	* @param oNegotiationHdr YFS_Negotiation_Hdr -
	* @param sToStatus String -
	* Modifies the Negotiation
	* @exception YFCException If an Error in Negotiation Modification
	*/	
	private void callModifyNegotiation(YFSContext oEnv, YFS_Negotiation_Hdr oNegotiationHdr, String sToStatus)	{
		cat.beginTimer("callModifyNegotiation");
		if(cat.isVerboseEnabled())
		cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oNegotiationHdr) + ":" + sToStatus);
		try {
			String sEnterpriseCode = oNegotiationHdr.getEnterprise_Key();
			String sNegotiationNo = oNegotiationHdr.getNegotiation_No();
			String sNegotiationHdrKey = oNegotiationHdr.getNegotiation_Hdr_Key();
			// Reads the header again with wait, instead of changing the row locked by the caller.
			// The new status is written to this fresh copy.
			YFS_Negotiation_Hdr oNegotiation = YCPNegotiationManager.readNegotiationHdr(oEnv, sEnterpriseCode, sNegotiationNo, sNegotiationHdrKey, "WAIT");
			oNegotiation.setStatus(sToStatus);
			oNegotiation.setStatus_Date(oEnv.getDBDate());
			try {
				YFS_Negotiation_HdrDBHome.getInstance().update(oEnv, oNegotiation);
			} catch (Exception ex) {
				// Any update failure is reported as YCP0008, with the first error kept as the
				// cause.
				YFCException yex = new YFCException(ex,"YCP0008");
				yex.setAttribute("YCPModifyNegotiation","changeStatus");
				throw yex;
			}

		} finally {
			cat.endTimer("callModifyNegotiation");
		}
	}	
}
