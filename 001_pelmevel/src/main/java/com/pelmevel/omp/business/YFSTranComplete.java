package com.pelmevel.omp.business;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSDocumentStatus;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Completes the transaction on an order: moves its valid statuses to complete
 * and raises the completion event and workflow completion.
 */
public class YFSTranComplete implements YFSAPILiterals, YFSErrors, YFSConsts,
		YFSTransactionEvents {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSChangeStatus.class);

	// List of YFS_Order_Release_Status for the order.
	List _colOrderStatus = null;
	// List of unique pipeline keys
	List colPipeLineKeys = null;
	// List of YFS_Pipeline
	List _colPipeline = new ArrayList();
	// List of YFS_Pipeline_Pickup_Status
	List _colPipeLinePickupStatus = null;
	// Order Header
	YFS_Order_Header _oOrderHeader = null;
	// List of YFS_Order_Line(s)
	List _colOrderLines = new ArrayList();
	// List of YFS_Order_Release(s)
	List _colOrderReleases = new ArrayList();
	// String representing the TransactionId
	String _sTransactionId = null;

	/**
	 * Moves every status record of the order that is valid at this point of
	 * time and raises the completion event.
	 * 
	 * @param oEnv - context
	 * @param sEnterprise - enterprise
	 * @param sOrderNo - order number
	 * @param sOrderHeaderKey - order header key
	 * @param oQueue - task queue record
	 * @exception YFCException
	 *                since some functions invoked can throw this
	 */
	public void tranComplete(YFSContext oEnv, String sEnterprise,
			String sOrderNo, String sOrderHeaderKey, YFS_Task_Queue oQueue)
			throws YFCException {
		List colInventoryStatus = new ArrayList();
		List colWorkFlowMessageLine = new ArrayList();
		// The fields live on the instance and are reused across calls, so the previous order's
		// statuses are cleared first.
		if (_colOrderStatus != null) {
			_colOrderStatus.clear();
		}
		boolean bProcessed = false;
		if (readOrder(oEnv, sEnterprise, sOrderNo, sOrderHeaderKey) == false) {
			return;
		}
		YFS_Order_Release_Status oStatus = null;
		Iterator i = _colOrderStatus.iterator();
		while (i.hasNext()) {
			// bProcessed becomes true only if at least one valid status exists. Without one, the
			// bundle date sync, inventory update and order date event still run, but the
			// completion event and workflow registration do not.
			bProcessed = true;
			oStatus = (YFS_Order_Release_Status) i.next();
			moveStatus(oEnv, oStatus, colInventoryStatus, colWorkFlowMessageLine);

		}
		// RaiseEvent and register WorkFlow Completion if we
		// actually processed some statuses

		// Synchronize the dates of bundle items.
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		// Bundle dates are synced after all moves so that they reflect the moved statuses.
		oSyncDate.syncDatesForBundleItems(oEnv, _oOrderHeader);

		// Update the inventory for the moved statuses.
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv,
				_oOrderHeader, colInventoryStatus);

		_oOrderHeader.orderdateChangedandRaiseEvent();
		if (bProcessed == true) {
			raiseEvent(oEnv);
			YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
			cat.debug("Size Of WorkFlow Line:" + colWorkFlowMessageLine.size());
			oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
			// Workflow completion receives the message lines that moveStatus gathered for each
			// status, plus the pipelines loaded in readOrder.
			YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oQueue,
					false, null, oWFMessageData, _colPipeline, false);
			YFCStatisticsContext oCtx = YFCStatisticsContextFactory
					.getContext();
			// The statistics context may be absent. When present, the count is raised once per
			// completed order.
			if (oCtx != null)
				oCtx.addToStatistic("NumOrdersCompleted", 1.0);
		}
	}

	/**
	 * Method to read the Order
	 * 
	 * @param oEnv - context
	 * @param sEnterprise - enterprise
	 * @param sOrderNo - order number
	 * @param sOrderHeaderKey - order header key
	 * @return false if not all status records are valid
	 */
	boolean readOrder(YFSContext oEnv, String sEnterprise, String sOrderNo,
			String sOrderHeaderKey) {
		_oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, sEnterprise,
				sOrderNo, sOrderHeaderKey, "WAIT",
				null);
		_colOrderLines = _oOrderHeader.getLines(oEnv, false);
		_colOrderReleases = _oOrderHeader.getReleases(oEnv, false);
		_sTransactionId = _oOrderHeader.getCompletedTransactionId(oEnv);
		if (YFCUtils.isVoid(_sTransactionId)) {
			_sTransactionId = "PLAN_ORDER_COMPLETE";
		}
		_colOrderStatus = _oOrderHeader.getStatusCollection();
		colPipeLineKeys = YFSOrderStatusManager
				.getUniquePipelineList(_colOrderStatus);
		// Besides returning pickup statuses, this fills _colPipeline, which is later passed to
		// every move and to the workflow registration.
		_colPipeline.clear();
		_colPipeLinePickupStatus = YFSWorkFlowManager.getPickupStatus(oEnv,
				colPipeLineKeys, _colPipeline, _sTransactionId);

		// A single status record that is not valid for the pickup setup stops the whole order.
		if (YFSOrderStatusManager.areAllStatusRecordsValid(_colOrderStatus,
				_colPipeLinePickupStatus) == false) {
			return false;
		}
		// Only the records the transaction picks up are kept for moving.
		_colOrderStatus = YFSOrderStatusManager.getValidStatusCollection(
				_colOrderStatus, _colPipeLinePickupStatus);
		return true;
	}

	/**
	 * Helper method to move status for the line
	 */
	private void moveStatus(YFSContext oEnv, YFS_Order_Release_Status oFromStatus,
			List colInventoryStatus, List colWorkFlowMessageLine) {
		// Get the OrderLine that is required.
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		oMoveStatusStruct.oOrderHeader = _oOrderHeader;
		oMoveStatusStruct.oOrderLine = _oOrderHeader.getOrderLine(oEnv, oFromStatus
				.getOrder_Line_Key(), 0, 0);
		// Get the release in which the statuses are there.
		oFromStatus.populateOrderRelease(oEnv, _colOrderReleases);
		oMoveStatusStruct.oFromOrderRelease = oFromStatus.getOrderRelease(oEnv,
				false);
		// The source and target release are the same, so each status moves within its own release.
		oMoveStatusStruct.oToOrderRelease = oFromStatus.getOrderRelease(oEnv, false);
		oMoveStatusStruct.sTransactionId = _sTransactionId;
		// Every status is moved to the same base status, "1600".
		oMoveStatusStruct.sToBaseStatus = "1600";
		oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		oMoveStatusStruct.colPipeline = _colPipeline;
		/* Call YFSMoveStatusManager to move statuses */
		YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct,
				oFromStatus, oFromStatus.getStatus_Quantity());
	}

	/**
	 * Method generate the event
	 * 
	 * @param oEnv - context
	 */
	void raiseEvent(YFSContext oEnv) throws YFCException {
		YFSEventManager oEvent = new YFSEventManager();
		// The status document is built only when an event is required for this transaction under
		// PLAN_ORDER_COMPLETE.
		if (oEvent.isRaiseEventReqd(oEnv, _sTransactionId, "PLAN_ORDER_COMPLETE") == true) {
			YFCDocument inDoc = formInputXML(oEnv);
			YFSDocumentStatus oDoc = new YFSDocumentStatus();
			YFCDocument outDoc = oDoc.getDocumentStatus(oEnv, inDoc);
			oEvent.raiseEvent(oEnv, _oOrderHeader.getOrderHeaderBuf(oEnv), outDoc,
					_sTransactionId, "PLAN_ORDER_COMPLETE", "");
		}
	}

	/**
	 * Method to form input XML
	 * 
	 * @param oEnv - context
	 * @return YFCDocument
	 */
	YFCDocument formInputXML(YFSContext oEnv) {
		YFCDocument inDoc = YFCDocument.createDocument("OrderStatus");
		YFCElement ele = inDoc.getDocumentElement();
		// EnterpriseCode is filled from the header's enterprise key.
		ele.setAttribute("DocumentType", _oOrderHeader.getDocument_Type());
		ele.setAttribute("OrderNo", _oOrderHeader.getOrder_No());
		ele.setAttribute("EnterpriseCode", _oOrderHeader.getEnterprise_Key());
		return inDoc;
	}

	/**
	 * Method to getConditionBuf
	 * 
	 * @param oEnv - context
	 * @param oLine - order line, may be null
	 * @return YFCDataBuf
	 */
	private YFCDataBuf getConditionBuf(YFSContext oEnv, YFS_Order_Line oLine) {
		YFCDataBuf oBuf = _oOrderHeader.getOrderHeaderBuf(oEnv);
		if (oLine != null) {
			oLine.getOrderLineBuf(oEnv, oBuf);
		}
		return oBuf;
	}
}
