/*
 * Moves an order's release status records to a completion status and raises the completion event
 * and workflow registration. The tranComplete method first calls readOrder, which loads the header
 * and releases into instance fields, resolves the completion transaction and keeps only the status
 * records valid for its pickup statuses. If any record is invalid, nothing happens. Each kept
 * record then goes through moveStatus, which fills shared inventory and workflow-line lists.
 * tranComplete then uses those lists after the loop. Because moveStatus, raiseEvent and
 * formInputXML read fields that readOrder sets, readOrder must run first.
 */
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

/* 
 * Moves the valid release status records of an order to status 1600
 * for the order's completion transaction and raises the completion event.
 */
 
public class YFSTranComplete implements YFSAPILiterals, YFSErrors, YFSConsts,
YFSTransactionEvents {
	
	/**
	 * Registered under the YFSChangeStatus category, so this class's log output appears under that
	 * name.
	 */
	private static YFCLogCategory cat = 
		YFCLogCategory.instance(YFSChangeStatus.class);
	 
     /**
      * Status records of the order; readOrder replaces the reference with only the records valid
      * for the transaction's pickup statuses.
      */
     List _colOrderStatus = null;
     List colPipeLineKeys = null;
	 /**
	  * Passed to every moveStatus call and never cleared here, so its contents carry across calls
	  * on the same instance.
	  */
	 List _colPipeline = new ArrayList(); 
	 List _colPipeLinePickupStatus = null;
	 YFS_Order_Header _oOrderHeader= null;
	 List _colOrderLines= new ArrayList();
	 /**
	  * Releases loaded by readOrder; each status record resolves its release against this list in
	  * moveStatus.
	  */
	 List _colOrderReleases= new ArrayList();
	 /**
	  * Completion transaction ID, defaulting to PLAN_ORDER_COMPLETE; used for the pickup lookup,
	  * each move and the event check.
	  */
	 String _sTransactionId = null;

	 /**
	  * Returns early without changes when readOrder rejects the order. Otherwise it moves every
	  * valid record, runs the batches, syncs bundle dates, updates inventory and marks the order
	  * changed. The completion event, workflow registration and statistics happen only when at
	  * least one record was moved.
	  */
	 public void tranComplete(YFSContext oEnv, String sEnterprise,
		        String sOrderNo, String sOrderHeaderKey, YFS_Task_Queue oQueue)
		        throws YFCException {
		    boolean bProcessed;
		    List colInventoryStatus = new ArrayList();
		    List colWorkFlowMessageLine = new ArrayList();

		    // Empties the list left by a previous call on this instance; readOrder then assigns a
		    // new one.
		    if (_colOrderStatus != null) _colOrderStatus.clear();

		    
		    if (!readOrder(oEnv, sEnterprise, sOrderNo, sOrderHeaderKey))
		        return;
		    

		    YFS_Order_Release_Status oStatus = null;
		 
		    bProcessed = false;
		    
		    // bProcessed stays false on an empty valid collection, which skips the event and
		    // workflow steps but not the inventory update or the order-changed event.
		    for (Iterator i = _colOrderStatus.iterator(); i.hasNext();) {
		        bProcessed = true;
		        oStatus = (YFS_Order_Release_Status) i.next();
		        moveStatus(oEnv, oStatus, colInventoryStatus,
		                colWorkFlowMessageLine);
		       
		    }

		    // Execute the status related batches.
		    YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);

			YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
			oSyncDate.syncDatesForBundleItems(oEnv, _oOrderHeader);
		    
		    (OMPFactory.getInstance().getInventoryManager()).
		    		updateInventory(oEnv, _oOrderHeader, colInventoryStatus);

		    // Indicate that order was modified.
		    _oOrderHeader.orderdateChangedandRaiseEvent();

		    // Raise the completion event and register the workflow completion
		    if (bProcessed) {
		        raiseEvent(oEnv);

		        // The workflow message lines were collected during the moves and are sent as one
		        // completion message.
		        YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		        if (cat.isDebugEnabled())
		        	cat.debug("Size Of WorkFlow Line:"+ colWorkFlowMessageLine.size());
		        oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
		        YFSOrderWorkFlowManager
		                .registerOrderProcessCompletion(oEnv, oQueue, false, null, oWFMessageData, false);

				// The statistics context can be null; when present, the counter rises by 1 for
				// each order completed.
				YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
				if (oCtx != null)
					oCtx.addToStatistic("NumOrdersCompleted", 1.0);
		    }
		}
	 /**
	  * Returns false when any status record is invalid for the pickup statuses, so an order is
	  * completed all-or-nothing.
	  */
	 boolean readOrder(YFSContext oEnv, String sEnterprise, 
				String sOrderNo, String sOrderHeaderKey) {
			_oOrderHeader = YFSSuperOrderManager.getOrderHeader(
					oEnv, sEnterprise,
					sOrderNo,sOrderHeaderKey,"WAIT",null);
			
			_colOrderLines = _oOrderHeader.getLines(oEnv, false);
			_colOrderReleases = _oOrderHeader.getReleases(oEnv,false);

			_sTransactionId = _oOrderHeader.getCompletedTransactionId(oEnv);
	  
	     	// Falls back to PLAN_ORDER_COMPLETE when the order reports no completed transaction
	     	// ID.
	     	if(YFCUtils.isVoid(_sTransactionId))
	     		_sTransactionId = "PLAN_ORDER_COMPLETE" ;
	  
			_colOrderStatus = _oOrderHeader.getStatusCollection();
			colPipeLineKeys = YFSOrderStatusManager
					.getUniquePipelineList(_colOrderStatus);
			_colPipeLinePickupStatus = YFSWorkFlowManager.getPickupStatus(oEnv,
					colPipeLineKeys, _sTransactionId); 
			if (YFSOrderStatusManager.areAllStatusRecordsValid(_colOrderStatus,
					_colPipeLinePickupStatus)) {
				_colOrderStatus =YFSOrderStatusManager.getValidStatusCollection(_colOrderStatus,_colPipeLinePickupStatus);
				return true;
			}
			return false;
		}
	 /**
	  * From and to release are the same object, so a record stays on its release and only its
	  * status becomes base status 1600. The full status quantity is moved, so a record holding 5
	  * units moves all 5.
	  */
	 private void moveStatus(YFSContext oEnv, YFS_Order_Release_Status oFromStatus,
		        List colInventoryStatus, List colWorkFlowMessageLine) {
		    YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		    oMoveStatusStruct.oOrderHeader = _oOrderHeader;
		    oMoveStatusStruct.oOrderLine = _oOrderHeader
		            .getOrderLine(oEnv, oFromStatus.getOrder_Line_Key(), 0L, 0L);
		    // Hands the record the releases loaded by readOrder before its release is read back
		    // below.
		    oFromStatus.populateOrderRelease(oEnv,_colOrderReleases);
		    oMoveStatusStruct.oFromOrderRelease = oFromStatus
            		.getOrderRelease(oEnv,false);
		    oMoveStatusStruct.oToOrderRelease	= oFromStatus
					.getOrderRelease(oEnv,false);
		    oMoveStatusStruct.sTransactionId = _sTransactionId;
		    oMoveStatusStruct.sToBaseStatus = "1600";
		    oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
		    oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		    oMoveStatusStruct.colPipeline = _colPipeline;

		    YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct,
		            oFromStatus, oFromStatus.getStatus_Quantity());

		}
	 /**
	  * Raises the event only when the event manager reports one is needed for this transaction.
	  * The payload is the document status built from formInputXML's order identity, along with the
	  * order header buffer.
	  */
	 void raiseEvent(YFSContext oEnv) throws YFCException {
			YFSEventManager oEvent = new YFSEventManager();
			

			if (oEvent.isRaiseEventReqd(oEnv, _sTransactionId,
					"PLAN_ORDER_COMPLETE")) {
				YFCDocument inDoc = formInputXML(oEnv);
				YFSDocumentStatus oDoc = new YFSDocumentStatus();
				YFCDocument outDoc = oDoc.getDocumentStatus(oEnv,inDoc);

				oEvent.raiseEvent(oEnv, _oOrderHeader.getOrderHeaderBuf(oEnv),
						outDoc, _sTransactionId, "PLAN_ORDER_COMPLETE", "");
			}

		}
	 
	 /**
	  * Identifies the order by document type, order number and enterprise key, the last under the
	  * EnterpriseCode attribute.
	  */
	 YFCDocument formInputXML(YFSContext oEnv) {
			YFCDocument inDoc = YFCDocument.createDocument("OrderStatus");
			YFCElement ele = inDoc.getDocumentElement();
			ele.setAttribute("DocumentType", _oOrderHeader.getDocument_Type());
			ele.setAttribute("OrderNo", _oOrderHeader.getOrder_No());
			ele.setAttribute("EnterpriseCode", _oOrderHeader.getEnterprise_Key());
			return inDoc;
		}
	 /**
	  * Starts from the order header buffer and adds the line's fields only when a line is given.
	  */
	 private YFCDataBuf getConditionBuf(YFSContext oEnv,
				YFS_Order_Line oLine) {
			YFCDataBuf oBuf = _oOrderHeader.getOrderHeaderBuf(oEnv);
			if (oLine != null)
				oLine.loadOrderLineBuf(oEnv, oBuf);
			return oBuf;
		}
	 
}
