/*
 * Moves an opportunity through its workflow pipeline to a new status and saves it. The document
 * entry point validates the input XML, loads the opportunity through OMPOpportunityManager and
 * applies custom XML and notes. It then calls the string-based overload, which runs
 * moveOpportunityStatus, updates the record and raises ON_STATUS_CHANGE events.
 * moveOpportunityStatus fills an OMPOpportunityStatusStruct in order: process type, pipeline,
 * transaction, pickup check, drop status, then workflow completion. Later steps read values that
 * earlier steps put in the struct.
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
	 * Attribute names under which moveOpportunityStatus stamps the base transaction key and the
	 * transaction id on the opportunity.
	 */
	public static final String			_BASE_TRAN_ID							= "BaseTransactionId";
	public static final String			_TranID									= "TransactionID";

	/**
	 * Changes the status of the opportunity described by the input document,
	 * using its TransactionId and BaseDropStatus attributes.
	 */
	public Document changeOpportunityStatus(YFSContext oCtx, YFCDocument inDoc) {
		
		cat.beginTimer("changeOpportunityStatus");

		YFCElement root = inDoc.getDocumentElement();

		/**
		 * Validate the input xml.
		 */
		validateInputXMLForChgOppStatus(root);

		OMPOpportunityManager oOMgr = new OMPOpportunityManager();

		YFS_Opportunity oOpp = oOMgr.getOpportunityObject(oCtx, root, false);
		

		// When no opportunity comes back, the exception carries the ID, enterprise code and
		// document type from the input to show which lookup failed.
		if (YFCCommon.isVoid(oOpp)) {
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("OpportunityID", root.getAttribute("OpportunityID"));
			ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
			ex.setAttribute("DocumentType", root.getAttribute("DocumentType"));
			throw ex;
		}


		/** 
		 * Read opportunity. 
		 **/
		
		oOpp.readCustomXML(root);
		
		// Runs after readCustomXML, so notes are finalized on the object that already holds the
		// custom input, and before the status move in the overload.
		oOMgr.finalizeNotesObject(oCtx, oOpp);
		
		
		// validateInputXMLForChgOppStatus has already required both attributes, so neither is
		// empty when they reach the overload.
		changeOpportunityStatus(oCtx, root.getAttribute("TransactionId"),
				root.getAttribute("BaseDropStatus"),  oOpp); 
		
		YFCDocument outDoc = oOMgr.getOpportunityOutputDocument(oCtx, inDoc, oOpp, 6);
		cat.endTimer("changeOpportunityStatus");
		return outDoc.getDocument();
	}

	/**
	 * Can be called without XML: moves the status, writes oOpp with update(), then raises events
	 * using the transaction resolved in the struct, and returns the same object it was given.
	 */
	public YFS_Opportunity changeOpportunityStatus(YFSContext oCtx, String sTransactionId, String sBaseDropStatus, YFS_Opportunity oOpp) {
		cat.beginTimer("changeOpportunityStatus");
		if (YFCCommon.isVoid(sTransactionId) || YFCCommon.isVoid(sBaseDropStatus) || YFCCommon.isVoid(oOpp)) {
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("TransactionId", sTransactionId);
			ex.setAttribute("BaseDropStatus", sBaseDropStatus);
		}		
		
		/** 
		 * Move opportunity based on instructions from caller. 
		 * */
		
		OMPOpportunityStatusStruct oOSS = moveOpportunityStatus(oCtx, sTransactionId, sBaseDropStatus, oOpp);
		
		/** 
		 * And now write back changes to database. 
		 */
		oOpp.update();

		raiseEventsForStatus(oCtx, oOpp, oOSS);
		cat.endTimer("changeOpportunityStatus");
		return oOpp; 
	}

	/**
	 * Moves the opportunity to a new status. This method takes a yfs opportunity object in and outs and moves the opportunity to a new status. 
	 * 
	 * */
	public OMPOpportunityStatusStruct moveOpportunityStatus(YFSContext oCtx, String sTransactionID, String sBaseDropStatus,
			YFS_Opportunity oOpp) {

		cat.beginTimer("moveOpportunityStatus");
		// The finally block ends the timer even when one of the validations below throws.
		try {
			OMPOpportunityStatusStruct oOSS = new OMPOpportunityStatusStruct();

			// The process type comes from document type plus fulfillment process type, and a new
			// record needs it before its pipeline can be chosen.
			oOSS.sProcessTypeKey = YFSWorkFlowManager.getProcessTypeForDocumentType(oCtx, oOpp.getDocument_Type(), oOpp
					.getFulfillmentProcessType());

			// Only a new record picks a pipeline from its data; an existing record keeps the
			// pipeline key already stored on it.
			if (oOpp.isNewRecord()) {
				oOSS.sPipelineKey = determinePipeline(oCtx, oOpp, oOSS.sProcessTypeKey);
			} else {
				oOSS.sPipelineKey = oOpp.getPipeline_Key();
			}
			
			oOSS.sFulfillmentProcessType = oOpp.getFulfillmentProcessType();
			
			// With no transaction given, one is derived from whether the record is new
			// (CREATE_OPPORTUNITY or CHANGE_OPPOR_STATUS). Otherwise the caller's id is used as
			// is.
			if (YFCCommon.isVoid(sTransactionID)) {
				determineTransactionId(oCtx, oOpp, oOSS);
			} else {
				oOSS.sTransactionId = sTransactionID;
			}

			YFS_Transaction oTrans = YFS_TransactionDBHome.getInstance().selectWithTranID(oCtx,
					oOSS.sTransactionId);

			// The transaction must exist, because its base transaction key is copied onto the
			// opportunity just below.
			if (YFCCommon.isVoid(oTrans)) {
				YFCException ex = new YFCException("YCP0063");
				ex.setAttribute("TransactionId", oOSS.sTransactionId);
				throw ex;
			} 

			oOpp.setAttribute(_BASE_TRAN_ID, oTrans.getBase_Transaction_Key());
			oOpp.setAttribute(_TranID, oOSS.sTransactionId);

			
			// A record with no current status skips this check. Otherwise this transaction must be
			// allowed to pick up the current status in the pipeline. An opportunity whose CANCEL
			// attribute is Y bypasses the check.
			if (!YFCCommon.isVoid(oOpp.getStatus())) 
			{
				boolean isValid = YFSWorkFlowManager.isStatusInPipelinePickupTran(oCtx, oOSS.sPipelineKey, oOSS.sTransactionId,
					oOpp.getStatus());
				if (!isValid && !YFCCommon.equals(oOpp.getAttribute("CANCEL"), "Y")) 
				{
					YFCException ex = new YFCException("YCP0044");
					ex.setAttribute("TableName", YFS_Opportunity.getTableCode());
					ex.setAttribute("Transaction", oOSS.sTransactionId);
					ex.setAttribute("Status", oOpp.getStatus());
					throw ex;
				}
			}
			

			// A new record always starts from base drop status 1000, whatever the caller passed;
			// an existing record uses the caller's value.
			determineBasedDropStatus(sBaseDropStatus, oOSS, oOpp.isNewRecord());

			if (YFCObject.isVoid(oOSS.sDropStatus)) {

				YFSPipelineStatusStruct oPipelineDropStatus = null;
				List colPipeline = null;
		
				// getDropStatus receives the struct's drop-status list, and
				// registerProcessCompletion reads that same list afterwards.
				oPipelineDropStatus = YFSWorkFlowManager.getDropStatus(oCtx, oOpp.getStatus(), oOSS.sTransactionId,
						oOSS.sBaseDropStatus, oOpp.getOpportunityDataBuf(), oOSS.sPipelineKey, oOSS.colPipelineDropStatusList, colPipeline);
				oOSS.sDropStatus = oPipelineDropStatus.sDropStatus;

				// An empty resolved drop status means no target was found, and the exception
				// carries the values used in the lookup.
				if (YFCObject.isVoid(oOSS.sDropStatus)) {
					YFCException ex = new YFCException("YFS10431");
					ex.setAttribute("Status", oOpp.getStatus());
					ex.setAttribute("PipelineKey", oOSS.sPipelineKey);
					ex.setAttribute("TransactionId", oOSS.sTransactionId);
					ex.setAttribute("Status", oOSS.sBaseDropStatus);
					throw ex;
				}
		}

			// Only the in-memory status changes here; changeOpportunityStatus persists it
			// afterwards with update().
			oOpp.setStatus(oOSS.sDropStatus);

			// Registered after the new status is set, using the drop-status list gathered during
			// the lookup.
			registerProcessCompletion(oCtx, oOSS, oOpp);

			return oOSS;
		} finally {
			cat.endTimer("moveOpportunityStatus");
		}
	}

	/**
	 * Chooses the pipeline from the process type and the opportunity's data buffer. It stores the
	 * key on the opportunity, so later calls read it through getPipeline_Key.
	 */
	private String determinePipeline(YFSContext oCtx, YFS_Opportunity oOpp, String sProcessTypeKey) {
		YFCDataBuf conditionBuf = oOpp.getOpportunityDataBuf();

		String sPipelineKey = YFSWorkFlowManager.determinePipeline(oCtx, sProcessTypeKey, conditionBuf);

		oOpp.setPipeline_Key(sPipelineKey);

		return sPipelineKey;
	}

	/**
	 * Determines the transaction id by examining the document type and the fulfillment type.
	 * @param oCtx
	 * @param oOpp
	 * @param oOchStatus
	 */
	private void determineTransactionId(YFSContext oCtx, YFS_Opportunity oOpp, OMPOpportunityStatusStruct oOchStatus) {
		
		if (oOpp.isNewRecord()) {
			oOchStatus.sBaseTransactionId = "CREATE_OPPORTUNITY";
		} else {
			oOchStatus.sBaseTransactionId = "CHANGE_OPPOR_STATUS";
		}

		// The base id is mapped to the concrete transaction for this document type and fulfillment
		// process type.
		oOchStatus.sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, oOpp.getDocument_Type(), oOpp
				.getFulfillmentProcessType(), oOchStatus.sBaseTransactionId);
	}
	
	private void determineBasedDropStatus(String sBaseDropStatus, OMPOpportunityStatusStruct oOchStatus, boolean isNewRecord) {
		if (isNewRecord) 
		{
			oOchStatus.sBaseDropStatus = "1000";
		}
		else 
		{
			oOchStatus.sBaseDropStatus = sBaseDropStatus;
		}
	}

	private void validateInputXMLForChgOppStatus(YFCElement root) {

		// The root must be present and must yield a non-void result when searched for Opportunity
		// elements.
		if (YFCCommon.isVoid(root) || YFCCommon.isVoid(root.getElementsByTagName("Opportunity")) ) {
			YFCException ex = new YFCException("YFS10363");
			throw ex;
		}

		// BaseDropStatus and TransactionId are both mandatory. The opportunity is identified
		// either by OpportunityKey or by all three of OpportunityID, EnterpriseCode and
		// DocumentType. Example: with no key and no DocumentType, the input fails even when ID and
		// enterprise code are given.
		if (YFCCommon.isVoid(root.getAttribute("BaseDropStatus"))
				|| YFCCommon.isVoid(root.getAttribute("TransactionId"))
				|| (YFCCommon.isVoid(root.getAttribute("OpportunityKey")) 
						&& (YFCCommon.isVoid(root.getAttribute("OpportunityID"))
								|| YFCCommon.isVoid(root.getAttribute("EnterpriseCode")) 
								|| YFCCommon.isVoid(root.getAttribute("DocumentType"))))) {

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

			// Falls back to CHANGE_OPPOR_STATUS when the struct holds no transaction id.
			String sTransactionId = !YFCCommon.isVoid(oOSS.sTransactionId) ? oOSS.sTransactionId : "CHANGE_OPPOR_STATUS";
			String sEventName = "ON_STATUS_CHANGE";
			YFCDataBuf sKeyData = oOpp.getOpportunityDataBuf();

			YFSEventManager oEventManager = new YFSEventManager();

			// No template is read and no document is built unless an event is configured for this
			// transaction and ON_STATUS_CHANGE.
			boolean bEventRequired = oEventManager.isRaiseEventReqd(oCtx, sTransactionId, sEventName);

			if (bEventRequired) {
				boolean isSuccessful = false;
				YFCDocument eventTemplate = OMPOpportunityManager.getOpportunityEventTemplate(oCtx, oOpp.getDocument_Type(), oOpp.getEnterprise_Code(),
						sTransactionId, sEventName);
				// A required event with no usable template is an error, not a silent skip.
				if (YFCCommon.isVoid(eventTemplate) || YFCCommon.isVoid(eventTemplate.getDocumentElement())) {
					YFCException ex = new YFCException("YFS10429");
					ex.setAttribute("Tranid", sTransactionId);
					ex.setAttribute("Event Name", "ON_SUCCESS");
					throw ex;
				}

				YFCDocument inEventDoc = YFCDocument.createDocument();
				// The event payload is the opportunity rendered through the template's root
				// element.
				YFCElement eventElm = oOpp.getXML(inEventDoc, eventTemplate.getDocumentElement());
				inEventDoc.appendChild(eventElm);

				isSuccessful = oEventManager.raiseEvent(oCtx, sKeyData, inEventDoc, sTransactionId, sEventName, " ");

				// A failed raise does not throw; it is only logged, and only when debug is
				// enabled.
				if (cat.isDebugEnabled()) {
					if (!isSuccessful) {
						cat.debug("Unable to raise on success event on create opportunity API.");
					}
				}
			}
		} finally {
			cat.endTimer("raiseONSuccessEvent");
		}

	}

	

	private void registerProcessCompletion(YFSContext oEnv, OMPOpportunityStatusStruct oOSS, YFS_Opportunity oOpp) {

		YFSWorkFlowMessageData oWFMessageData = null;

		// Without drop-status entries no message is built, and null goes to the workflow call.
		if (oOSS.colPipelineDropStatusList != null && oOSS.colPipelineDropStatusList.size() != 0) {
			oWFMessageData = buildWorkFlowMessage(oEnv, "OpportunityKey", 
					oOpp.getOpportunity_Key(), oOSS.colPipelineDropStatusList);
		}

		YFSWorkFlowManager.registerProcessCompletion(oEnv, null, false, null, oWFMessageData, null,
				false);
	}
	
    public static YFSWorkFlowMessageData buildWorkFlowMessage(YFSContext oEnv, String sTableKeyDataType,
            String sTableKey, List colPipelineStatusStruct) {
        YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
        List<YFSWorkFlowMessageLine> colWorkFlowMessageLine = new ArrayList<YFSWorkFlowMessageLine>();
        // Only the first entry is used, so the list must not be empty; registerProcessCompletion
        // checks its size before calling.
        YFSPipelineStatusStruct oStruct = (YFSPipelineStatusStruct) colPipelineStatusStruct.get(0);
        YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();

        oWFMessageLine.setDropStatus(oStruct.sDropStatus);
        oWFMessageLine.setPipelineKey(oStruct.sPipelineKey);

        HashMap<String, String> oMap = new HashMap<String, String>();
        // The key map holds one entry, for example OpportunityKey mapped to the opportunity's key,
        // which is also set as the entity key.
        oMap.put(sTableKeyDataType, sTableKey);
        oWFMessageLine.setKeyMap(oMap);
        colWorkFlowMessageLine.add(oWFMessageLine);

        oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
        oWFMessageData.setEntityKey(sTableKey);

        return oWFMessageData;
    }

	
	
}
