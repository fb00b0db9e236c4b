package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Status_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class is used to update the status of the Load.
 */
public class YDMLoadStatusManager {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMLoadStatusManager.class.getName());

	/**
	 * This method provides a public API for changing the status of the Load
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public YFCDocument changeLoadStatus(YFSContext oEnv, YFCDocument inDoc) {
		YDMLoadMoveStatusStruct oMoveStatusStruct = loadMoveStatusStructFromInputDoc(
				oEnv, inDoc);
		YFCDocument outDoc = changeLoadStatus(oEnv, oMoveStatusStruct, true);
		return outDoc;
	}

	/*
	 * This method provides an internal implementation for changing the status
	 * of the Load
	 */
	public YFCDocument changeLoadStatus(YFSContext oEnv,
			YDMLoadMoveStatusStruct oMoveStatusStruct, boolean bGenerateOutDoc) {
		boolean statusChangeRequired = true;

		// Validate inputs and fill out the move status struct.
		this.validateInputsAndSetDefaultsForLoadMoveStatusStruct(oEnv,
				oMoveStatusStruct);

		// Check if status of the load is valid with respect to the current
		// transaction
		if (!YFCObject.isVoid(oMoveStatusStruct.oLoad.getStatus())
				&& !oMoveStatusStruct.bDontValidatePickupStatus
				&& !oMoveStatusStruct.acceptOutOfSequenceUpdates)
			statusChangeRequired = checkIfLoadStatusValidInPipelinePickUpTran(
					oEnv, oMoveStatusStruct);

		if (statusChangeRequired)
			this.moveStatus(oEnv, oMoveStatusStruct);

		// Runs whether or not the status moved, so a task whose load is no longer in a pickup
		// status is still closed out.
		registerProcessCompletion(oEnv, oMoveStatusStruct);

		// No success event is raised when the move was skipped because the load was not in a
		// pickup status.
		if (oMoveStatusStruct.bDontRaiseEvents == false
				&& statusChangeRequired)
			YDMWorkflowBridge.raiseOnSuccessEventForLoad(oEnv,
					oMoveStatusStruct.sTransactionId, oMoveStatusStruct.oLoad);

		// Create the outdoc.
		YFCDocument outDoc = null;
		if (bGenerateOutDoc)
			outDoc = YDMWorkflowBridge.getLoadOutDoc(oEnv, "changeLoadStatus",
					oMoveStatusStruct.oLoad);

		return outDoc;
	}

	/*
	 * Given the inDoc - load the move status struct
	 */
	private YDMLoadMoveStatusStruct loadMoveStatusStructFromInputDoc(
			YFSContext oEnv, YFCDocument inDoc) {
		YDMLoadMoveStatusStruct oMoveStatusStruct = new YDMLoadMoveStatusStruct();
		YFCElement inDocElem = inDoc.getDocumentElement();

		oMoveStatusStruct.sTaskQKey = inDocElem.getAttribute("TaskQKey");
		oMoveStatusStruct.sTransactionId = inDocElem
				.getAttribute("TransactionId");
		oMoveStatusStruct.sBaseDropStatus = inDocElem
				.getAttribute("BaseDropStatus");
		oMoveStatusStruct.eLoadStatusAuditElem = inDocElem
				.getChildElement("LoadStatusAudit");
		oMoveStatusStruct.acceptOutOfSequenceUpdates = inDocElem
				.getBooleanAttribute("AcceptOutOfSequenceUpdates", false);
		// If we don't have a TaskQKey, try looking up a LoadKey or LoadNo
		if (YFCObject.isVoid(oMoveStatusStruct.sTaskQKey)) {

			if (!YFCObject.isVoid(inDocElem
					.getAttribute("LoadKey")))
				oMoveStatusStruct.oLoad = YDMFactory.getCache(oEnv)
						.getLoad(oEnv,
								inDocElem.getAttribute("LoadKey"),
								true);
			else if (!YFCObject.isVoid(inDocElem
					.getAttribute("LoadNo")))
				oMoveStatusStruct.oLoad = YDMFactory.getCache(oEnv)
						.getLoadWithUniqueKeys(
								oEnv,
								inDocElem
										.getAttribute("LoadNo"),
								true);

			if (YFCObject.isNull(oMoveStatusStruct.oLoad))
				throwErrorForLoad(oEnv, oMoveStatusStruct.oLoad,
						"YDM00029");

		} else {
			loadTaskQueueInfo(oEnv, oMoveStatusStruct.sTaskQKey,
					oMoveStatusStruct);
		}
		return oMoveStatusStruct;
	}

	/**
	 * Instance state, so one manager should serve one status change; a reused instance skips the
	 * task lookup and suppresses the YDM00005 error for later loads.
	 */
	private boolean bTaskQInfoLoaded = false;

	/*
	 * Load the task Queue information into the move status struct.
	 */
	private void loadTaskQueueInfo(YFSContext oEnv, String sTaskQueueKey,
			YDMLoadMoveStatusStruct oMoveStatusStruct) {
		if (!bTaskQInfoLoaded && !YFCObject.isVoid(sTaskQueueKey)) {
			// Loaded at most once per manager instance; the flag also tells the pickup-status
			// check that a workflow task is in progress.
			oMoveStatusStruct.oTaskQueue = YFS_Task_QueueDBHome.getInstance()
					.selectWithPK(oEnv, oMoveStatusStruct.sTaskQKey);
			if (YFCObject.isNull(oMoveStatusStruct.oTaskQueue)) {
				YFCException ex = new YFCException(
						"YDM00032");
				ex.setAttribute("TaskQKey",
						oMoveStatusStruct.sTaskQKey);
				throw ex;
			}
			oMoveStatusStruct.sTransactionId = YDMWorkflowBridge
					.getTransactionIdFromTaskQueue(oEnv,
							oMoveStatusStruct.oTaskQueue);
			// Set only after the task row is found and the transaction resolved, so a failed
			// lookup leaves the flag clear and later calls retry.
			bTaskQInfoLoaded = true;
		}
	}

	/*
	 * Validate the inputs. Put defaults in where needed.
	 */
	private void validateInputsAndSetDefaultsForLoadMoveStatusStruct(
			YFSContext oEnv, YDMLoadMoveStatusStruct oMoveStatusStruct) {
		if (!YFCObject.isVoid(oMoveStatusStruct.sTaskQKey)) {
			loadTaskQueueInfo(oEnv, oMoveStatusStruct.sTaskQKey,
					oMoveStatusStruct);
		}

		if (!YFCObject.isNull(oMoveStatusStruct.oTaskQueue)) {
			// When a task queue row exists, the load it carries replaces any load found by LoadKey
			// or LoadNo.
			oMoveStatusStruct.oLoad = (YFS_Load) oMoveStatusStruct.oTaskQueue
					.getDataObject();
		}

		if (YFCObject.isNull(oMoveStatusStruct.oLoad)) {
			throwErrorForLoad(oEnv, oMoveStatusStruct.oLoad,
					"YDM00006");
		}

		// The transaction comes from the input or, with a TaskQKey, from the task queue; the error
		// reports an empty TransactionId either way.
		if (YFCObject.isVoid(oMoveStatusStruct.sTransactionId)) {
			YFCException ex = new YFCException(
					"YCP0046");
			ex.setAttribute("TransactionId", "");
			throw ex;
		}
	}

	/*
	 * For the given load and given transaction id, let's look in the pipeline
	 * picup tran.
	 */
	private boolean checkIfLoadStatusValidInPipelinePickUpTran(YFSContext oEnv,
			YDMLoadMoveStatusStruct oMoveStatusStruct) {
		boolean bProceedWithLoadUpdates = true;

		// Check if status of the load is valid with respect to the current
		// transaction
		bProceedWithLoadUpdates = YDMWorkflowBridge
				.isStatusInPipelinePickupTran(oEnv,
						oMoveStatusStruct.oLoad.getPipeline_Key(),
						oMoveStatusStruct.sTransactionId,
						oMoveStatusStruct.oLoad.getStatus());
		// An invalid pickup status throws only for a direct API call; under a workflow task the
		// move is quietly skipped and false is returned.
		if (!bProceedWithLoadUpdates) {
			if (!this.bTaskQInfoLoaded) // If we have a workflow in progress,
										// we shouldn't throw this error.
			{
				YFCException ex = new YFCException(
						"YDM00005");
				ex.setAttribute("TransactionId",
						oMoveStatusStruct.sTransactionId);
				ex.setAttribute("Status",
						oMoveStatusStruct.oLoad.getStatus());
				throw ex;
			}

		}

		return bProceedWithLoadUpdates;
	}

	/**
	 * Registers the completion of the workflow task for this move.
	 * 
	 * @param oEnv
	 *            The environment
	 * @param oMoveStatusStruct
	 *            The Move Status Struct for the move.
	 */
	private void registerProcessCompletion(YFSContext oEnv,
			YDMLoadMoveStatusStruct oMoveStatusStruct) {
		boolean bKeepTaskOpen = false;
		YTimestamp tNewTaskDate = null;
		List colPipeline = null;
		YFSWorkFlowMessageData oWFMessageData = null;

		// The drop status list is filled only when moveStatus derived the drop status itself; a
		// caller-given sDropStatus or a skipped move sends no workflow message.
		if (oMoveStatusStruct.colPipelineDropStatusList != null
				&& oMoveStatusStruct.colPipelineDropStatusList.size() != 0) {
			oWFMessageData = YDMWorkflowBridge.buildWorkFlowMessage(oEnv,
					"LoadKey", oMoveStatusStruct.oLoad
							.getLoad_Key(),
					oMoveStatusStruct.colPipelineDropStatusList);
		}

		YFSWorkFlowManager.registerProcessCompletion(oEnv,
				oMoveStatusStruct.oTaskQueue, bKeepTaskOpen, tNewTaskDate,
				oWFMessageData, colPipeline, false);

		return;
	}

	public void moveStatus(YFSContext oEnv,
			YDMLoadMoveStatusStruct oMoveStatusStruct) {
		if (YFCObject.isNull(oMoveStatusStruct.oLoad)) {
			throwErrorForLoad(oEnv, oMoveStatusStruct.oLoad,
					"YDM00006");
		}

		// Get the pick up status.
		String sPickupStatus = oMoveStatusStruct.oLoad.getStatus();
		String sDropStatus = oMoveStatusStruct.sDropStatus;

		// If there is no drop status we need to get the drop status.
		if (YFCObject.isVoid(sDropStatus)) {
			YFSPipelineStatusStruct oPipelineDropStatus = null;
			// A fresh list is filled by getDropStatus and later read by registerProcessCompletion
			// to build the workflow message.
			oMoveStatusStruct.colPipelineDropStatusList = new ArrayList();
			List colPipeline = null;
			Map shipmentConditionDataMap = oMoveStatusStruct.oLoad
					.getLoadKeyDataMap();
			YFCDataBuf oLoadConditionDatBuf = new YFCDataBuf(
					shipmentConditionDataMap);
			oPipelineDropStatus = YFSWorkFlowManager.getDropStatus(oEnv,
					sPickupStatus, // pickupStatus
					oMoveStatusStruct.sTransactionId, // Transaction ID
					oMoveStatusStruct.sBaseDropStatus, // BaseDropStatus
					oLoadConditionDatBuf, // Load condition data buffer
					oMoveStatusStruct.oLoad.getPipeline_Key(), // Pipeline
					oMoveStatusStruct.colPipelineDropStatusList, colPipeline);

			// Any empty drop status from the pipeline lookup is rejected below rather than written
			// to the load.
			sDropStatus = oPipelineDropStatus.sDropStatus;

			// Check we have a drop status.
			if (YFCObject.isVoid(sDropStatus)) {
				YFCException ex = new YFCException(
						"YDM00031");
				ex.setAttribute("LoadKey", oMoveStatusStruct.oLoad
						.getLoad_Key());
				ex.setAttribute("PipelineKey",
						oMoveStatusStruct.oLoad.getPipeline_Key());
				ex.setAttribute("TransactionId",
						oMoveStatusStruct.sTransactionId);
				ex.setAttribute("Status",
						oMoveStatusStruct.oLoad.getStatus());
				throw ex;
			}
		}
		updateLoadStatus(oEnv, sDropStatus, oMoveStatusStruct);
	}

	/**
	 * @param oEnv
	 * @param sDropStatus
	 * @param oMoveStatusStruct
	 */
	private void updateLoadStatus(YFSContext oEnv, String sDropStatus,
			YDMLoadMoveStatusStruct oMoveStatusStruct) {
		YFS_Load oLoad = oMoveStatusStruct.oLoad;

		// Check whether the load's hold types allow this transaction.
		oLoad.canLoadBeProcessedForHoldType(oEnv, oMoveStatusStruct.sTransactionId);

		// The old status and date are captured before they change, for the audit row.
		String sFromStatus = oLoad.getStatus();
		YFCDate FromStatusDate = oLoad.getStatus_Date();
		YFCDate ToStatusDate = oEnv.getDBDate();

		// Use the status date from the audit element when given.
		if (!YFCObject.isNull(oMoveStatusStruct.eLoadStatusAuditElem))
			ToStatusDate = oMoveStatusStruct.eLoadStatusAuditElem.getDateTimeAttribute(
							"StatusDate", oEnv.getDBDate());

		// Out-of-sequence updates only move the status forward by string order; for example drop
		// "1300" over current "1400" keeps "1400". The update and audit still run.
		if (!(oMoveStatusStruct.acceptOutOfSequenceUpdates) || (oMoveStatusStruct.acceptOutOfSequenceUpdates
				&& (sDropStatus.compareTo(sFromStatus) > 0))) {
			oLoad.setStatus(sDropStatus);
			oLoad.setStatus_Date(ToStatusDate);
		} 
		// With the database update turned off the load is changed only in memory, and the audit
		// below is still inserted.
		if (oMoveStatusStruct.bDontExecuteLoadDBUpdate == false)
			oLoad.update();

		writeLoadStatusAudit(oEnv, sFromStatus, FromStatusDate,
				oMoveStatusStruct);

	}

	/*
	 * Write out the load status audit.
	 */
	public void writeLoadStatusAudit(YFSContext oEnv, String sFromStatus,
			YFCDate FromStatusDate, YDMLoadMoveStatusStruct oMoveStatusStruct) {
		YFS_Load_Status_Audit oLoadStatusAudit = YFS_Load_Status_Audit.newInstance(oEnv);
		oLoadStatusAudit.setDBContext(oEnv);

		// Do we have any audit info?
		if (!YFCObject.isNull(oMoveStatusStruct.eLoadStatusAuditElem))
			oLoadStatusAudit.readXML(oMoveStatusStruct.eLoadStatusAuditElem);

		// Set the load ID.
		oLoadStatusAudit.setLoad_Key(oMoveStatusStruct.oLoad.getLoad_Key());
		oLoadStatusAudit.setOld_Status(sFromStatus);
		oLoadStatusAudit.setOld_Status_Date(FromStatusDate);
		// New status is read from the load, so when an out-of-sequence update is ignored the audit
		// shows old and new as equal.
		oLoadStatusAudit.setNew_Status(oMoveStatusStruct.oLoad.getStatus());
		oLoadStatusAudit.setNew_Status_Date(oMoveStatusStruct.oLoad
				.getStatus_Date());
		oLoadStatusAudit.insert();
	}

	/**
	 * Throws an exception for the given Load.
	 * 
	 * @param oEnv
	 *            The environment.
	 * @param oLoad
	 *            The Load, may be null
	 * @param sErrorCode
	 *            The error code for the error.
	 */
	private void throwErrorForLoad(YFSContext oEnv, YFS_Load oLoad,
			String sErrorCode) {
		// The load may be null, as in the not-found cases; the key attributes are then left off.
		YFCException oEx = new YFCException(sErrorCode);
		if (oLoad != null) {
			oEx.setAttribute("LoadKey", oLoad.getLoad_Key());
			oEx.setAttribute("LoadNo", oLoad.getLoad_No());
		}

		throw oEx;
	}
}
