/*
 * Moves an opportunity to a new status in its workflow pipeline. The XML entry point checks the
 * input, loads the opportunity, applies custom XML and notes, and then delegates to the overload
 * that moves the status, saves the opportunity and raises events. moveOpportunityStatus fills an
 * OMPOpportunityStatusStruct step by step with the process type, pipeline, transaction, base drop
 * status and drop status. It then sets the new status and registers the process completion with
 * the workflow manager. The order matters: the status is moved before update() saves the record,
 * and the status-change event is raised only after the save.
 */
package com.pelmevel.omp.business.opportunity;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;

public class OMPOpportunityStatusManager {

	private YFCLogCategory cat = YFCLogCategory.instance(OMPOpportunityStatusManager.class);

	/**
	 * These are the attribute names under which moveOpportunityStatus stores the transaction's
	 * base key and the transaction id on the opportunity.
	 */
	public static final String			_BASE_TRAN_ID		= "BaseTransactionId";
	public static final String			_TranID				= "TransactionID";


	/**
	 * The root must carry BaseDropStatus and TransactionId, plus either OpportunityKey or the trio
	 * OpportunityID, EnterpriseCode and DocumentType. If no opportunity is found, YCP0045 is
	 * thrown with those identifying attributes.
	 */
	public Document changeOpportunityStatus(YFSContext oCtx, YFCDocument inDoc) {
		cat.beginTimer("changeOpportunityStatus");
		YFCElement root = inDoc.getDocumentElement();

		validateInputXMLForChgOppStatus(root);

		OMPOpportunityManager oOMgr = new OMPOpportunityManager();
		YFS_Opportunity oOpp = oOMgr.getOpportunityObject(oCtx, root, false);
		if (YFCCommon.isVoid(oOpp)) {
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("OpportunityID", root.getAttribute("OpportunityID"));
			ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
			ex.setAttribute("DocumentType", root.getAttribute("DocumentType"));
			throw ex;
		}
		// Custom XML and notes are applied to the object before the status move, so the single
		// update() in the other overload saves them together with the new status.
		oOpp.readCustomXML(root);
		oOMgr.finalizeNotesObject(oCtx, oOpp);
		changeOpportunityStatus(oCtx, root.getAttribute("TransactionId"), root.getAttribute("BaseDropStatus"), oOpp);
		YFCDocument outDoc = oOMgr.getOpportunityOutputDocument(oCtx, inDoc, oOpp, 6);
		cat.endTimer("changeOpportunityStatus");

		return outDoc.getDocument();
	}


	/**
	 * Moves the status, saves the opportunity with update(), and then raises events. This order
	 * means the event document reflects the saved status.
	 */
	public YFS_Opportunity changeOpportunityStatus(YFSContext oCtx, String sTransactionId, String sBaseDropStatus, YFS_Opportunity oOpp) {

		cat.beginTimer("changeOpportunityStatus");

		if (YFCCommon.isVoid(sTransactionId) || YFCCommon.isVoid(sBaseDropStatus) || YFCCommon.isVoid(oOpp)) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("TransactionId", sTransactionId);
			ex.setAttribute("BaseDropStatus", sBaseDropStatus);

		}

		//tran id and dropstatus can be driven by oppdoc if not passed in

		OMPOpportunityStatusStruct oOSS = moveOpportunityStatus(oCtx, sTransactionId, sBaseDropStatus, oOpp);
		oOpp.update();
		raiseEventsForStatus(oCtx, oOpp, oOSS);
		cat.endTimer("changeOpportunityStatus");
		return oOpp;
	}


	public OMPOpportunityStatusStruct moveOpportunityStatus(YFSContext oCtx, String sTransactionID, String sBaseDropStatus, YFS_Opportunity oOpp) {

		cat.beginTimer("moveOpportunityStatus");

		try {
			OMPOpportunityStatusStruct oOSS = new OMPOpportunityStatusStruct();

			oOSS.sProcessTypeKey = YFSWorkFlowManager.getProcessTypeForDocumentType(oCtx, oOpp.getDocument_Type(), oOpp.getFulfillmentProcessType());

			// Determine the pipeline key for a new opportunity (on create)
			if (oOpp.isNewRecord()) {
				// A new record gets a pipeline chosen from the conditions in its data buffer, and
				// that key is also set on the opportunity. An existing record keeps its stored
				// pipeline.
				oOSS.sPipelineKey = determinePipeline(oCtx, oOpp, oOSS.sProcessTypeKey);
			}
			else {
				oOSS.sPipelineKey = oOpp.getPipeline_Key();
			}
			
			oOSS.sFulfillmentProcessType = oOpp.getFulfillmentProcessType();
			// Without a caller transaction, the id is derived from CREATE_OPPORTUNITY for new
			// records or CHANGE_OPPOR_STATUS otherwise, mapped by document type and process type.
			if (YFCCommon.isVoid(sTransactionID)) {
				determineTransactionId(oCtx, oOpp, oOSS);
			}
			else {
				oOSS.sTransactionId = sTransactionID;
			}

			// A transaction id that matches no transaction record fails with YCP0063.
			YFS_Transaction oTrans = YFS_TransactionDBHome.getInstance().selectWithTranID(oCtx, oOSS.sTransactionId);
			if (YFCCommon.isVoid(oTrans)) {
				YFCException ex = new YFCException("YCP0063");
				ex.setAttribute("TransactionId", oOSS.sTransactionId);
				throw ex;
			}
			oOpp.setAttribute(_BASE_TRAN_ID, oTrans.getBase_Transaction_Key());
			oOpp.setAttribute(_TranID, oOSS.sTransactionId);

			// Make sure that the current status can be processed by this pickup
			// transaction
			if (!YFCCommon.isVoid(oOpp.getStatus())) {
				boolean isValid = YFSWorkFlowManager.isStatusInPipelinePickupTran(oCtx, oOSS.sPipelineKey, oOSS.sTransactionId, oOpp.getStatus());
				if (!isValid && !YFCCommon.equals(oOpp.getAttribute("CANCEL"), "Y")) {
					YFCException ex = new YFCException("YCP0044");
					ex.setAttribute("TableName", YFS_Opportunity.getTableCode());
					ex.setAttribute("Transaction", oOSS.sTransactionId);
					ex.setAttribute("Status", oOpp.getStatus());
					throw ex;
				}
			}

			// New records always start from base drop status "1000", whatever the caller passed.
			// Existing records use the caller's value.
			determineBasedDropStatus(sBaseDropStatus, oOSS, oOpp.isNewRecord());

			// The Drop Status for the object has not yet been obtained. Call the
			// lookup function in YFSWorkFlowManager to obtain the pipelinestatusstruct.
			if (YFCObject.isVoid(oOSS.sDropStatus)) {
				YFSPipelineStatusStruct oPipelineDropStatus;
				List colPipeline;
				oPipelineDropStatus = YFSWorkFlowManager.getDropStatus(oCtx, oOpp.getStatus(), oOSS.sTransactionId, oOSS.sBaseDropStatus, oOpp.getOpportunityDataBuf(), oOSS.sPipelineKey, oOSS.colPipelineDropStatusList);
				oOSS.sDropStatus = oPipelineDropStatus.sDropStatus;

				if (YFCObject.isVoid(oOSS.sDropStatus)) {
					YFCException ex = new YFCException("YFS10431");
					ex.setAttribute("Status", oOpp.getStatus());
					ex.setAttribute("PipelineKey", oOSS.sPipelineKey);
					ex.setAttribute("TransactionId", oOSS.sTransactionId);
					ex.setAttribute("Status", oOSS.sBaseDropStatus);
					throw ex;
				}
			}
			// set the status to the new status
			oOpp.setStatus(oOSS.sDropStatus);

			// When colPipelineDropStatusList is null or empty, null message data is passed to the
			// workflow manager.
			registerProcessCompletion(oCtx, oOSS, oOpp);
			return oOSS;
		}
		finally {
			cat.endTimer("moveOpportunityStatus");
		}
	}


	private String determinePipeline(YFSContext oCtx, YFS_Opportunity oOpp, String sProcessTypeKey) {
		YFCDataBuf conditionBuf = oOpp.getOpportunityDataBuf();

		String sPipelineKey = YFSWorkFlowManager.determinePipeline(oCtx, sProcessTypeKey, conditionBuf);
		oOpp.setPipeline_Key(sPipelineKey);
		return sPipelineKey;
	}


	private void determineTransactionId(YFSContext oCtx, YFS_Opportunity oOpp, OMPOpportunityStatusStruct oOSS) {
		if (oOpp.isNewRecord()) {
			oOSS.sBaseTransactionId = "CREATE_OPPORTUNITY";
		}
		else {
			oOSS.sBaseTransactionId = "CHANGE_OPPOR_STATUS";
		}

		// The transaction id comes from mapping the base transaction id for this document type and
		// fulfillment process type.
		oOSS.sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, oOpp.getDocument_Type(), oOpp.getFulfillmentProcessType(), oOSS.sBaseTransactionId);
	}


	private void determineBasedDropStatus(String sBaseDropStatus, OMPOpportunityStatusStruct oOSS, boolean isNewRecord) {
		if (isNewRecord) {
			oOSS.sBaseDropStatus = "1000";
		}
		else {
			oOSS.sBaseDropStatus = sBaseDropStatus;
		}

	}


	private void validateInputXMLForChgOppStatus(YFCElement root) {
		if (YFCCommon.isVoid(root) || YFCCommon.isVoid(root.getElementsByTagName("Opportunity"))) {
			YFCException ex = new YFCException("YFS10363");
			throw ex;
		}

		// For example, TransactionId, BaseDropStatus and OpportunityKey together pass.
		// OpportunityID and EnterpriseCode without DocumentType and without OpportunityKey fail
		// with YFS10364, which lists all six attributes.
		if (YFCCommon.isVoid(root.getAttribute("BaseDropStatus")) || YFCCommon.isVoid(root.getAttribute("TransactionId"))
				|| (YFCCommon.isVoid(root.getAttribute("OpportunityKey")) && (YFCCommon.isVoid(root.getAttribute("OpportunityID")) || YFCCommon.isVoid(root
						.getAttribute("EnterpriseCode")) || YFCCommon.isVoid(root.getAttribute("DocumentType"))))) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("BaseDropStatus", root.getAttribute("BaseDropStatus"));
			ex.setAttribute("TransactionId", root.getAttribute("TransactionId"));
			ex.setAttribute("OpportunityKey", root.getAttribute("OpportunityKey"));
			ex.setAttribute("OpportunityID", root.getAttribute("OpportunityID"));
			ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
			ex.setAttribute("DocumentType", root.getAttribute("DocumentType"));
			throw ex;
		}
	}

	private void raiseEventsForStatus(YFSContext oCtx, YFS_Opportunity oOpp, OMPOpportunityStatusStruct oOSS) {
		cat.beginTimer("raiseONSuccessEvent");
		try {
			// Falls back to CHANGE_OPPOR_STATUS when the struct has no transaction id.
			String sTransactionId = !YFCCommon.isVoid(oOSS.sTransactionId) ? oOSS.sTransactionId : "CHANGE_OPPOR_STATUS";
			String sEventName = "ON_STATUS_CHANGE";

			YFCDataBuf sKeyData = oOpp.getOpportunityDataBuf();

			YFSEventManager oEventManager = new YFSEventManager();
			boolean bEventRequired = oEventManager.isRaiseEventReqd(oCtx, sTransactionId, sEventName);

			// The event is raised only when the event manager reports it is required for this
			// transaction. A missing template throws YFS10429, but a failed raise is only logged
			// at debug level and does not throw.
			if (bEventRequired) {
				boolean isSuccessful = false;

				YFCDocument eventTemplate = OMPOpportunityManager.getOpportunityEventTemplate(oCtx, oOpp.getDocument_Type(), oOpp.getEnterprise_Code(), sTransactionId, sEventName);
				if (YFCCommon.isVoid(eventTemplate) || YFCCommon.isVoid(eventTemplate.getDocumentElement())) {
					YFCException ex = new YFCException("YFS10429");
					ex.setAttribute("Tranid", sTransactionId);
					ex.setAttribute("Event Name", "ON_SUCCESS");
					throw ex;
				}

				YFCDocument inEventDoc = YFCDocument.createDocument();
				// The event payload is the opportunity rendered through the root element of the
				// event template.
				YFCElement eventElm = oOpp.getXML(inEventDoc, eventTemplate.getDocumentElement());
				inEventDoc.appendChild(eventElm);
				isSuccessful = oEventManager.raiseEvent(oCtx, sKeyData, inEventDoc, sTransactionId, sEventName, " ");

				if (cat.isDebugEnabled()) {
					if (!isSuccessful) {
						cat.debug("Unable to raise on success event on create opportunity API.");
					}
				}
			}
		}
		finally {
			cat.endTimer("raiseONSuccessEvent");
		}
	}


	private void registerProcessCompletion(YFSContext oEnv, OMPOpportunityStatusStruct oOSS, YFS_Opportunity oOpp) {
				// Register the process completion with Workflow
				YFSWorkFlowMessageData oWFMessageData = null;
				if (oOSS.colPipelineDropStatusList != null && oOSS.colPipelineDropStatusList.size() != 0) {
					oWFMessageData = buildWorkFlowMessage(oEnv, "OpportunityKey", oOpp.getOpportunity_Key(), oOSS.colPipelineDropStatusList);
				}

				YFSWorkFlowManager.registerProcessCompletion(oEnv, null, false, null, oWFMessageData, false);
	}

	/**
	 * Only the first pipeline status struct in the list is used, so the list must not be empty;
	 * registerProcessCompletion checks this before calling. The key map holds one entry, for
	 * example OpportunityKey mapped to the opportunity's key, and that same key is set as the
	 * entity key.
	 */
	public static YFSWorkFlowMessageData buildWorkFlowMessage(YFSContext oEnv, String sTableKeyDataType, String sTableKey, List colPipelineStatusStruct) {
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		List<YFSWorkFlowMessageLine> colWorkFlowMessageLine = new ArrayList<YFSWorkFlowMessageLine>();

		/*
		 * Adding the keymap values into the Workflow Message line.
		 */
		YFSPipelineStatusStruct oStruct;
		oStruct = (YFSPipelineStatusStruct) colPipelineStatusStruct.get(0);
		YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
		oWFMessageLine.setDropStatus(oStruct.sDropStatus);
		oWFMessageLine.setPipelineKey(oStruct.sPipelineKey);
		HashMap oMap = new HashMap();
		oMap.put(sTableKeyDataType, sTableKey);
		oWFMessageLine.setKeyMap(oMap);

		colWorkFlowMessageLine.add(oWFMessageLine);

		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
		oWFMessageData.setEntityKey(sTableKey);

		return oWFMessageData;
	}

}
