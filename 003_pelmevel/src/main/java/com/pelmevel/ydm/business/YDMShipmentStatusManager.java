package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Status_MilestoneDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Status_Milestone;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMShipmentStatusManagerInterface;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class manages changing the status of a Shipment for a Transaction. The
 * Shipment Status Manager starts off using the Pipeline to determine the next
 * status.
 * 
 */
public class YDMShipmentStatusManager implements YDMShipmentStatusManagerInterface {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentStatusManager.class.getName());

	/**
	 * Entry point for the XML API; it always builds and returns the output document.
	 */
	public YFCDocument changeShipmentStatus(YFSContext oEnv, YFCDocument inDoc) {
		YDMShipmentMoveStatusStruct oMoveStatusStruct = loadMoveStatusStructFromInputDoc(oEnv, inDoc);
		YFCDocument outDoc = changeShipmentStatus(oEnv, oMoveStatusStruct, true);
		return outDoc;
	}

	/**
	 * Runs validation, the optional pickup-status check, the status move, task completion and the
	 * success event in that order. Task completion runs even when the move was skipped.
	 */
	public YFCDocument changeShipmentStatus(YFSContext oEnv, YDMShipmentMoveStatusStruct oMoveStatusStruct, boolean bGenerateOutDoc) {

		boolean statusChangeRequired = true;

		// Validate inputs Set defaults if not established
		validateInputsAndSetDefaultsForShipmentMoveStatusStruct(oEnv, oMoveStatusStruct);

		// If pipeline check is not to be bypassed
		if (!YFCObject.isVoid(oMoveStatusStruct.oShipment.getStatus()) && !oMoveStatusStruct.bDontValidatePickupStatus
				&& !oMoveStatusStruct.acceptOutOfSequenceUpdates) {
			// Check if the shipment status is one of the pick status for this
			// transaction, if not,
			// do not execute the following block of code. This is because of
			// out of sequence status updates.
			statusChangeRequired = checkIfShipmentStatusValidInPipelinePickUpTran(oEnv, oMoveStatusStruct);
		}

		// Proceed with status update only if no pipeline check was required or
		// if it was but returned true
		if (statusChangeRequired) {
			// Update the status and write a shipment status audit
			moveStatus(oEnv, oMoveStatusStruct);
		}

		// Call Process Completion - this will be responsible for creating new
		// tasks if needed and/or deleting the task that was being worked on
		registerProcessCompletion(oEnv, oMoveStatusStruct);

		// Raise the On Success event
		if (!oMoveStatusStruct.bDontRaiseEvents && statusChangeRequired) {
			YDMWorkflowBridge.raiseOnSuccessEventForShipment(oEnv, oMoveStatusStruct.sTransactionId, oMoveStatusStruct.oShipment);
		}

		// Build the output doc
		YFCDocument outDoc = null;
		if (bGenerateOutDoc) {
			outDoc = YDMWorkflowBridge.getShipmentOutDoc(oEnv, "changeShipmentStatus", oMoveStatusStruct.oShipment);
		}
		return outDoc;
	}

	/**
	 * Loads a YDMShipmentMoveStatusStruct from an input doc. This doc can have
	 * any combination of the following to determine which Task Queue record to
	 * use to get the Shipment: - TaskQKey - ShipmentKey - ShipmentNo, ShipNode
	 * and SellerOrganizationCode This method will throw a YFCException if there
	 * is insufficient data to determine the Shipment to use. Sample input doc
	 * looks like: <ChangeShipmentStatus BaseDropStatus="" TaskQKey="" ShipmentKey="" TransactionId="" AcceptOutOfSequenceUpdates="">
	 * <ShipmentStatusAudit/> </ChangeShipmentStatus>
	 * 
	 * 
	 */
	private YDMShipmentMoveStatusStruct loadMoveStatusStructFromInputDoc(YFSContext oEnv, YFCDocument inDoc) {
		YDMShipmentMoveStatusStruct oMoveStatusStruct = new YDMShipmentMoveStatusStruct();

		// Load attributes of the input doc that are needed in all cases
		YFCElement inDocElem = inDoc.getDocumentElement();
		oMoveStatusStruct.sTaskQKey = inDocElem.getAttribute("TaskQKey");
		oMoveStatusStruct.sTransactionId = inDocElem.getAttribute("TransactionId");
		oMoveStatusStruct.sBaseDropStatus = inDocElem.getAttribute("BaseDropStatus");
		oMoveStatusStruct.eShipmentStatusAuditElem = inDocElem.getChildElement("ShipmentStatusAudit");
		// Defaults to false when the attribute is absent.
		oMoveStatusStruct.acceptOutOfSequenceUpdates = inDocElem.getBooleanAttribute("AcceptOutOfSequenceUpdates", false);
		YFCElement stutusAuditElem = inDoc.getDocumentElement().getChildElement("ShipmentStatusAudit");
		// An empty StatusDate is removed so the audit element does not carry a blank date into
		// readXML, and the date falls back to the database date.
		if (!YFCObject.isVoid(stutusAuditElem) && YFCObject.isVoid(stutusAuditElem.getAttribute("StatusDate"))) {
			stutusAuditElem.removeAttribute("StatusDate");
		}

		// Without a TaskQKey the shipment must be found from ShipmentKey or from ShipmentNo,
		// ShipNode and SellerOrganizationCode; otherwise YDM00065 is thrown.
		if (YFCObject.isVoid(oMoveStatusStruct.sTaskQKey)) {
			oMoveStatusStruct.oShipment = getShipment(oEnv, inDocElem);
			if (YFCObject.isNull(oMoveStatusStruct.oShipment)) {
				throwErrorForShipment(oEnv, oMoveStatusStruct.oShipment, "YDM00065");
			}
		} else {
			loadTaskQueueInfo(oEnv, oMoveStatusStruct.sTaskQKey, oMoveStatusStruct);
		}

		// The transaction id is validated only when given here; validation later requires one to
		// be present.
		if (!YFCObject.isVoid(oMoveStatusStruct.sTransactionId)) {
			YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, oMoveStatusStruct.sTransactionId);
			if (oTransaction == null) {
				YFCException ex = new YFCException("YCP0063");
				ex.setAttribute("Tranid", oMoveStatusStruct.sTransactionId);
				throw ex;
			}
		}

		return oMoveStatusStruct;
	}

	// Set once the task queue record has been loaded for this manager
	private boolean bTaskQInfoLoaded = false;

	private void loadTaskQueueInfo(YFSContext oEnv, String sTaskQueueKey, YDMShipmentMoveStatusStruct oMoveStatusStruct) {
		// The flag lives on the manager instance, so once a task queue record is loaded, later
		// calls on the same instance skip loading even for a different key; newInstance gives
		// callers a fresh manager.
		if (!bTaskQInfoLoaded && !YFCObject.isVoid(sTaskQueueKey)) {
			oMoveStatusStruct.oTaskQueue = YFS_Task_QueueDBHome.getInstance().selectWithPK(oEnv, oMoveStatusStruct.sTaskQKey);
			if (YFCObject.isNull(oMoveStatusStruct.oTaskQueue)) {
				YFCException ex = new YFCException("YDM00032");
				ex.setAttribute("TaskQKey", oMoveStatusStruct.sTaskQKey);
				throw ex;
			}
			// The transaction id from the task queue record overrides any TransactionId given in
			// the input document.
			oMoveStatusStruct.sTransactionId = YDMWorkflowBridge.getTransactionIdFromTaskQueue(oEnv, oMoveStatusStruct.oTaskQueue);

			bTaskQInfoLoaded = true;
		}
	}

	private void validateInputsAndSetDefaultsForShipmentMoveStatusStruct(YFSContext oEnv, YDMShipmentMoveStatusStruct oMoveStatusStruct) {
		if (!YFCObject.isVoid(oMoveStatusStruct.sTaskQKey)) {
			loadTaskQueueInfo(oEnv, oMoveStatusStruct.sTaskQKey, oMoveStatusStruct);
		}

		// A shipment already set on the struct takes priority over the task queue's data object.
		if (!YFCObject.isNull(oMoveStatusStruct.oTaskQueue)) {
			if (YFCObject.isVoid(oMoveStatusStruct.oShipment)) {
				oMoveStatusStruct.oShipment = (YFS_Shipment) oMoveStatusStruct.oTaskQueue.getDataObject();
			}
		}

		if (YFCObject.isNull(oMoveStatusStruct.oShipment)) {
			throwErrorForShipment(oEnv, oMoveStatusStruct.oShipment, "YDM00065");
		}

		// Raised when neither the input nor the task queue supplied a transaction id.
		if (YFCObject.isVoid(oMoveStatusStruct.sTransactionId)) {
			YFCException ex = new YFCException("YCP0046");
			ex.setAttribute("TransactionId", "");
			throw ex;
		}
	}

	private boolean checkIfShipmentStatusValidInPipelinePickUpTran(YFSContext oEnv, YDMShipmentMoveStatusStruct oMoveStatusStruct) {
		boolean bProceedWithShipmentUpdates = true;
		bProceedWithShipmentUpdates = YDMWorkflowBridge.isStatusInPipelinePickupTran(oEnv, oMoveStatusStruct.oShipment.getPipeline_Key(),
				oMoveStatusStruct.sTransactionId, oMoveStatusStruct.oShipment.getStatus());

		// if bProceedWithShipmentUpdates returns a false value, it means that
		// the pickupstatus that we are checking is not in the pickupstatus
		// range then
		// the shipment status should not be changed.
		// though it is not in the pickup range, if a task queue record was
		// loaded, no error is raised and the status is simply left unchanged.
		if (!bProceedWithShipmentUpdates && !bTaskQInfoLoaded) {
			YFCException ex = new YFCException("YDM00005");
			ex.setAttribute("TransactionId", oMoveStatusStruct.sTransactionId);
			ex.setAttribute("Status", oMoveStatusStruct.oShipment.getStatus());
			throw ex;
		}

		return bProceedWithShipmentUpdates;
	}

	private void registerProcessCompletion(YFSContext oEnv, YDMShipmentMoveStatusStruct oMoveStatusStruct) {
		// Mark parent task complete
		boolean bKeepTaskOpen = false;
		YTimestamp tNewTaskDate = null;
		List colPipeline = null;
		YFSWorkFlowMessageData oWFMessageData = null;
		// A workflow message is built only when there are drop statuses to be processed.
		if (oMoveStatusStruct.colPipelineDropStatusList != null && (oMoveStatusStruct.colPipelineDropStatusList.size() != 0)) {
			oWFMessageData = YDMWorkflowBridge.buildWorkFlowMessage(oEnv, "ShipmentKey", oMoveStatusStruct.oShipment.getShipment_Key(),
					oMoveStatusStruct.colPipelineDropStatusList);
		}
		// The parent task is always closed, never kept open, and no new task date or pipeline list
		// is passed. The task queue may be null for calls that were not task driven.
		YFSWorkFlowManager.registerProcessCompletion(oEnv, oMoveStatusStruct.oTaskQueue, bKeepTaskOpen, tNewTaskDate, oWFMessageData,
				colPipeline, false);
	}

	/**
	 * moveStatus: if no drop status is given, this method runs the pipeline to determine the status the shipment is to be moved to,
	 * then calls updateShipmentStatus to update the shipment and write the ShipmentStatusAudit
	 * 
	 */
	public void moveStatus(YFSContext oEnv, YDMShipmentMoveStatusStruct oMoveStatusStruct) {
		// Ensure shipment object has not null reference
		if (YFCObject.isNull(oMoveStatusStruct.oShipment)) {
			throwErrorForShipment(oEnv, oMoveStatusStruct.oShipment, "YDM00065");
		}
		String sPickupStatus = oMoveStatusStruct.oShipment.getStatus();
		String sDropStatus = oMoveStatusStruct.sDropStatus;
		if (YFCObject.isVoid(sDropStatus)) {
			YFSPipelineStatusStruct oPipelineDropStatus = null;
			// The list is filled by getDropStatus and read later by registerProcessCompletion; it
			// is created only when the pipeline is consulted, so a caller-supplied drop status
			// leaves it as the struct holds it.
			oMoveStatusStruct.colPipelineDropStatusList = new ArrayList<YFSPipelineStatusStruct>();
			List colPipeline = null;
			Map shipmentConditionDataMap = oMoveStatusStruct.oShipment.getShipmentKeyDataMap();
			YFCDataBuf oShipmentConditionDatBuf = new YFCDataBuf(shipmentConditionDataMap);

			oPipelineDropStatus = YFSWorkFlowManager.getDropStatus(oEnv, sPickupStatus, oMoveStatusStruct.sTransactionId,
					oMoveStatusStruct.sBaseDropStatus, oShipmentConditionDatBuf, oMoveStatusStruct.oShipment.getPipeline_Key(),
					oMoveStatusStruct.colPipelineDropStatusList, colPipeline);

			sDropStatus = oPipelineDropStatus.sDropStatus;

			// An empty drop status from the pipeline means no transition is configured for this
			// status and transaction, which is reported rather than writing an empty status.
			if (YFCObject.isVoid(sDropStatus)) {
				YFCException ex = new YFCException("YDM00031");
				ex.setAttribute("ShipmentKey", oMoveStatusStruct.oShipment.getShipment_Key());
				ex.setAttribute("PipelineKey", oMoveStatusStruct.oShipment.getPipeline_Key());
				ex.setAttribute("TransactionId", oMoveStatusStruct.sTransactionId);
				ex.setAttribute("Status", oMoveStatusStruct.oShipment.getStatus());
				throw ex;
			}
		}
		updateShipmentStatus(oEnv, sDropStatus, oMoveStatusStruct);
	}

	private void updateShipmentStatus(YFSContext oEnv, String sDropStatus, YDMShipmentMoveStatusStruct oMoveStatusStruct) {
		// Update the high status on the Shipment
		YFS_Shipment oShipment = oMoveStatusStruct.oShipment;
		String sFromStatus = oShipment.getStatus();
		YFCDate FromStatusDate = oShipment.getStatus_Date();
		YFCDate ToStatusDate = oEnv.getDBDate();

		// Set the next alert date to low date since the drop shipment status
		// has already been picked up for processing.
		oShipment.setNext_Alert_Ts(new YFCDate("19000101000000"));

		if (!YFCObject.isNull(oMoveStatusStruct.eShipmentStatusAuditElem)) {
			// Use the status date from the audit element when given
			ToStatusDate = oMoveStatusStruct.eShipmentStatusAuditElem.getDateTimeAttribute("StatusDate", oEnv.getDBDate());
		}

		// Status strings are compared lexically with compareTo, so with AcceptOutOfSequenceUpdates
		// only a later status (e.g. "1400" after "1300") overwrites the shipment's status and
		// date; an equal or earlier one leaves both unchanged.
		if (oMoveStatusStruct.acceptOutOfSequenceUpdates == false || (oMoveStatusStruct.acceptOutOfSequenceUpdates == true && (sDropStatus.compareTo(sFromStatus)) > 0)) {
			oShipment.setStatus(sDropStatus);
			oShipment.setStatus_Date(ToStatusDate);
		}

		// Milestones are recorded for the drop status even when the shipment's own status was not
		// moved.
		createMilestones(oEnv, sDropStatus, oShipment, ToStatusDate);

		// The shipment row is written only when the caller has not suppressed the update; the
		// audit record and milestones are inserted either way.
		if (oMoveStatusStruct.bDontExecuteShipmentDBUpdate == false) {
			oShipment.update();
		}

		// Uses the same comparison as the status update above, so an out-of-sequence update that
		// did not move the shipment is audited with an empty old status and the low date instead
		// of the shipment's real previous status.
		boolean bResetStatus = (oMoveStatusStruct.acceptOutOfSequenceUpdates == true && (sDropStatus.compareTo(sFromStatus)) <= 0);
		if (bResetStatus) {
			sFromStatus = "";
			FromStatusDate = new YFCDate("19000101000000");
		}
		writeShipmentStatusAudit(oEnv, sFromStatus, FromStatusDate, sDropStatus, oMoveStatusStruct);

		// When the status was not moved, the drop statuses collected by the pipeline are discarded
		// so that registerProcessCompletion builds no workflow message for them.
		if (bResetStatus) {
			oMoveStatusStruct.colPipelineDropStatusList.clear();
		}
	}

	/**
	 * Creates or updates the Shipment's additional date records for the status milestones of the status passed as parameter.
	 * 
	 * @param oEnv
	 * @param sStatus
	 * @param oShipment
	 * @param ToStatusDate
	 */
	private void createMilestones(YFSContext oEnv, String sStatus, YFS_Shipment oShipment, YFCDate ToStatusDate) {

		// find all milestones that have this status
		// lookup on status and process type

		String sProcessTypeKey = YDMWorkflowBridge.getProcessTypeForDocumentType(oEnv, oShipment.getDocument_Type(), "ORDER_DELIVERY");

		PLTQueryBuilder builder = getStatusMilestonesWhereClause(sStatus, sProcessTypeKey);
		cat.debug(" getStatusMilestoneList : sWhereClause = " + builder.getReadableWhereClause());

		// Integer.MAX_VALUE lifts the row limit so every milestone for the status is returned.
		List statusMilestoneList = YFS_Status_MilestoneDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

		if (null == statusMilestoneList || statusMilestoneList.size() == 0)
			return;

		// found milestones; update the Shipment Additional Dates.
		List oAddnlDateList = oShipment.getAdditionalDateList();

		Iterator itMilestone = statusMilestoneList.iterator();
		while (itMilestone.hasNext()) {
			YFS_Status_Milestone oStMil = (YFS_Status_Milestone) itMilestone.next();

			String sMilestoneId = oStMil.getDate_Type_Id();
			YFS_Additional_Date oMilestoneRecord = null;

			// search the list to see if there IS a MilestoneRecord whose
			// Date_Type_Id is sMilestoneId...
			Iterator it = oAddnlDateList.iterator();
			while (it.hasNext()) {
				YFS_Additional_Date oAddTemp = (YFS_Additional_Date) it.next();

				// Only the first additional date with a matching date type is used.
				if (oAddTemp.getDate_Type_Id().equals(sMilestoneId)) {
					// found it !
					oMilestoneRecord = oAddTemp;
					break;
				}
			}

			if (oMilestoneRecord == null) {
				// CREATE an Additional Date Record for the Milestone...
				oMilestoneRecord = YFS_Additional_Date.newInstance(oEnv);
				oMilestoneRecord.setDate_Type_Id(sMilestoneId);
				// Newly created milestone dates get low requested and expected dates; only the
				// actual date carries the status date.
				oMilestoneRecord.setReference_Type("10");
				oMilestoneRecord.setReference_Key(oShipment.getShipment_Key());
				oMilestoneRecord.setRequested_Date(YFCDate.LOW_DATE);
				oMilestoneRecord.setExpected_Date(YFCDate.LOW_DATE);
				oMilestoneRecord.setActual_Date(ToStatusDate);
				oMilestoneRecord.insert();

				// add the record to the Shipment's additional date list
				oAddnlDateList.add(oMilestoneRecord);
			} else {
				// ADDITIONAL DATE Record FOUND...
				// requested and expected dates are left as they are;
				// only the actual date is set
				if (YFCDate.LOW_DATE.equals(oMilestoneRecord.getActual_Date())) {
					// only update, if there has been no actual date previously
					// set
					oMilestoneRecord.setActual_Date(ToStatusDate);
					oMilestoneRecord.update();
				}

			}
		}
	}

	PLTQueryBuilder getStatusMilestonesWhereClause(String sStatus, String sProcessTypeKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("YFS_STATUS_MILESTONE.PROCESS_TYPE_KEY", "=", sProcessTypeKey);
		builder.appendAND().appendString("YFS_STATUS_MILESTONE.STATUS", "=", sStatus);
		builder.appendOrderBy("YFS_STATUS_MILESTONE.STATUS");
		return builder;
	}

	/**
	 * Insert a Shipment Status Audit record detailing the change that took place.
	 * 
	 * @param oEnv
	 * @param sFromStatus
	 *            The current status
	 * @param FromStatusDate
	 *            Date to use as the “from” side of the Shipment Status Audit record
	 * @param sDropStatus
	 *            The status to which the Shipment is moved
	 * @param oMoveStatusStruct
	 *            Holds the Shipment and the optional ShipmentStatusAudit element that may contain custom information from the user
	 */
	private void writeShipmentStatusAudit(YFSContext oEnv, String sFromStatus, YFCDate FromStatusDate, String sDropStatus,
			YDMShipmentMoveStatusStruct oMoveStatusStruct) {
		// Build a new Shipment Status Audit record to reflect the status change
		// and insert it
		YFS_Shipment_Status_Audit oShipmentStatusAudit = YFS_Shipment_Status_Audit.newInstance(oEnv);
		oShipmentStatusAudit.setDBContext(oEnv);
		if (!YFCObject.isNull(oMoveStatusStruct.eShipmentStatusAuditElem)) {
			// Custom attributes from the input element are read first; the key, statuses and dates
			// set after it override any values the element carries.
			oShipmentStatusAudit.readXML(oMoveStatusStruct.eShipmentStatusAuditElem);
		}
		oShipmentStatusAudit.setShipment_Key(oMoveStatusStruct.oShipment.getShipment_Key());
		oShipmentStatusAudit.setOld_Status(sFromStatus);
		oShipmentStatusAudit.setNew_Status(sDropStatus);
		oShipmentStatusAudit.setOld_Status_Date(FromStatusDate);
		// Resolves the new status date the same way as updateShipmentStatus so the audit matches
		// the date set on the shipment.
		YFCDate ToStatusDate = oEnv.getDBDate();
		if (!YFCObject.isNull(oMoveStatusStruct.eShipmentStatusAuditElem)) {
			ToStatusDate = oMoveStatusStruct.eShipmentStatusAuditElem.getDateTimeAttribute("StatusDate", oEnv.getDBDate());
		}
		oShipmentStatusAudit.setNew_Status_Date(ToStatusDate);

		oShipmentStatusAudit.insert();
	}
	
	/**
	 * This is a utility method that throws a YFCException with information about the exception
	 * If the oShipment variable is null, no shipment attributes are set on the exception
	 * 
	 * @param YFSContext
	 * @param YFS_Shipment
	 * @param String
	 * @throws YFCException
	 */
	private void throwErrorForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sErrorCode) {

		YFCException oEx = new YFCException(sErrorCode);

		if (!YFCObject.isNull(oShipment)) {
			oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
		}

		throw oEx;
	}

	/**
	 * Method to get the YFS_Shipment based on the XML passed
	 * 
	 * @param oEnv
	 *            YFSContext
	 * @param oShipmentElem
	 *            Input XML Element
	 * @return YFS_Shipment YFS_Shipment
	 */
	private YFS_Shipment getShipment(YFSContext oEnv, YFCElement oShipmentElem) {
		YFS_Shipment oShipment = null;
		YDMTransactionCache oTranCache = YDMFactory.getCache(oEnv);

		if (!YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentKey"))) {
			oShipment = oTranCache.getShipment(oEnv, oShipmentElem.getAttribute("ShipmentKey"), true);
		} else {
			oShipment = oTranCache.getShipmentWithUniqueKeys(oEnv, oShipmentElem.getAttribute("ShipmentNo"), oShipmentElem.getAttribute("ShipNode"),
					oShipmentElem.getAttribute("SellerOrganizationCode"));

			// A shipment found by its unique keys is looked up again by key so the result has the
			// same form as a lookup by ShipmentKey.
			if (!YFCObject.isVoid(oShipment)) {
				oShipment = oTranCache.getShipment(oEnv, oShipment.getShipment_Key(), true);
			}
		}
		return oShipment;
	}

	/*
	 * This particular method instantiates a YDMShipmentMoveStatusStruct when UnreceiveOrder is called
	 */
	private YDMShipmentMoveStatusStruct getShipmentMoveStatusStructForUnreceiveOrder(YFSContext oEnv, String sTransactionId, String sBaseDropStatus,
			YFS_Shipment oShipment) {
		YDMShipmentMoveStatusStruct oMoveStatus = new YDMShipmentMoveStatusStruct();
		oMoveStatus.bDontExecuteShipmentDBUpdate = false;
		// Unreceive changes skip events and the pickup-status check and always update the shipment
		// row.
		oMoveStatus.bDontRaiseEvents = true;
		oMoveStatus.oShipment = oShipment;
		oMoveStatus.sBaseDropStatus = sBaseDropStatus;
		oMoveStatus.sTransactionId = sTransactionId;
		oMoveStatus.bDontValidatePickupStatus = true;
		oMoveStatus.acceptOutOfSequenceUpdates = false;
		return oMoveStatus;
	}
	
	public void changeShipmentStatusForUnreceiveOrder(YFSContext env, String transactionId, String baseDropStatus,
			YFS_Shipment shipment, boolean generateOutDoc) {
		
		YDMShipmentMoveStatusStruct oMoveStruct = getShipmentMoveStatusStructForUnreceiveOrder(env, transactionId, baseDropStatus, shipment);
		// Change the shipment status.
		changeShipmentStatus(env, oMoveStruct, generateOutDoc);		
		
	}
	
	public YDMShipmentStatusManagerInterface newInstance(){
		return new YDMShipmentStatusManager();
	}
	
	public void basicStatusChange(YFSContext oEnv,String transactionId,YFS_Shipment oShipment)
	{
		YDMShipmentMoveStatusStruct moveStruct = new YDMShipmentMoveStatusStruct();
		moveStruct.oShipment = oShipment;
		moveStruct.oTaskQueue = null;
		moveStruct.sTransactionId = transactionId;
		moveStruct.sBaseDropStatus = null;
		moveStruct.bDontExecuteShipmentDBUpdate = false;
		moveStruct.bDontRaiseEvents = true;
		// Unlike unreceive, this runs the pickup-status check, and with no task queue a status
		// outside the pickup range throws YDM00005.
		moveStruct.bDontValidatePickupStatus = false;
		changeShipmentStatus(oEnv, moveStruct, false);
	}

}
