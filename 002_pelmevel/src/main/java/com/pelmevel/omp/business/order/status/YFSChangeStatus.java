/*
 * Moves order quantities from one status to another for the lines named in an incoming message.
 * doStatusChangesAcrossOrders groups the message lines by order header key and hands each order to
 * doStatusChangesForAnOrder. That method sends external orders to a shard extension point. For
 * other orders it resolves the transaction, fetches pickup status records and runs each line
 * through doStatusChangeForEachMessageLine, which sorts and filters the records and calls
 * YFSMoveStatusManager.moveStatus until the requested quantity is used up. Inventory and workflow
 * records collected for all lines of one order are flushed together afterwards: status batches,
 * date sync, the inventory update and workflow completion.
 */
package com.pelmevel.omp.business.order.status;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Status_Inventory_Types;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used for moving the Statuses from one stage to another
 * 
 * This should always be acquired as an instance
 * 
 */
public class YFSChangeStatus implements YFSAPILiterals, YFSConsts, YFSErrors, YFSStatusDefns {
	
	/**
	 * Shared logger used for debug traces and for the named timers around line processing and
	 * receipt date handling.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSChangeStatus.class);
	
	/**
	 * The constructor is private, so getInstance is the only way to get an object. The class keeps
	 * no per-call instance fields, so all working state travels in method arguments.
	 */
	private YFSChangeStatus() {
	}

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static YFSChangeStatus _instance = new YFSChangeStatus();

	public static YFSChangeStatus getInstance() {
		return _instance;
	}
	/**
	 * Do any status changes across orders
	 * Do any status changes for a group of orders received in a message
	 * 
	 * @param oEnv
	 * @param oMessageData
	 *            This message data has a  list of line data
	 */
	public void doStatusChangesAcrossOrders(YFSContext oEnv, YFSMessageData oMessageData) {
		// Maps each order header key to the list of its message lines, kept in arrival order.
		Map orderMessageLineMap = new HashMap();

		/*
		 * Move through the list of messages/Order Headers and Process them
		 * individually
		 */
		YFSOrderMessageLine oOrderMsgLine = null;
		// Map the line to it's order 
		List colMsgLines = ((YFSOrderMessageData) oMessageData).getMessageLineList();
		Iterator i = colMsgLines.iterator();
		while (i.hasNext()) {
			oOrderMsgLine = (YFSOrderMessageLine) i.next();
			// Lines for the same order may be spread through the message; grouping them here lets
			// each order be processed once with all of its lines.
			addLineToOrderMessage(orderMessageLineMap, oOrderMsgLine);

		}
		
		//Process each order
		Set consumerOrderSet = orderMessageLineMap.keySet();
		// HashMap key order is unspecified, so orders are processed in no fixed order, whatever
		// order they arrived in.
		Iterator i1 =consumerOrderSet.iterator();
	
		while (i1.hasNext()) {
			String sOrderHeaderKey = (String) i1.next();
			// Each per-order message copies the transaction, base transaction, partial-move,
			// returns, ship-confirm, task queue and listening process type settings from the
			// incoming message. Settings that are not copied here keep
			// the defaults of a new YFSOrderMessageData.
			YFSOrderMessageData oOrderMsgData = new YFSOrderMessageData();
			// The per-order message carries only the lines of this order, so the later steps never
			// see another order's lines.
			oOrderMsgData.setEntityKey(sOrderHeaderKey);
			oOrderMsgData.setMessageLineList((List) orderMessageLineMap.get(sOrderHeaderKey));

			oOrderMsgData.setBaseTransactionId(((YFSOrderMessageData) oMessageData).getBaseTransactionId());
			oOrderMsgData.setTransactionId(((YFSOrderMessageData) oMessageData).getTransactionId());
			oOrderMsgData.setPartialMoveAllowed(((YFSOrderMessageData) oMessageData).isPartialMoveAllowed());
			oOrderMsgData.setForReturns(((YFSOrderMessageData) oMessageData).isForReturns());	
			oOrderMsgData.setForShipConfirm(((YFSOrderMessageData) oMessageData).isForShipConfirm());
			oOrderMsgData.setTaskQ(((YFSOrderMessageData) oMessageData).getTaskQ());
			oOrderMsgData.setListeningToProcessType(((YFSOrderMessageData) oMessageData).getListeningToProcessType());
			
			// Each order is finished in full, including its inventory update and workflow
			// registration, before the next order starts.
			doStatusChangesForAnOrder(oEnv, oOrderMsgData);
		}
	}

	/**
	 * Creates the list the first time a key is seen, then appends. Example: lines keyed A, B, A
	 * give A → [first, third] and B → [second]. A line with a null header key is grouped under the
	 * null key, which HashMap allows.
	 */
	private void addLineToOrderMessage(Map orderMessageLineMap, YFSOrderMessageLine oStruct) {
		List colTmp = null;
		if (!orderMessageLineMap.containsKey(oStruct.getOrderHeaderKey())) {
			orderMessageLineMap.put(oStruct.getOrderHeaderKey(), new ArrayList());
		}
		colTmp = (List) orderMessageLineMap.get(oStruct.getOrderHeaderKey());
		colTmp.add(oStruct);
	}
	
	
	/**
	 * This method does the following Gets the Order Header Gets the
	 * Transaction for this process Gets the pipeline Gets the status and lines
	 * for this order and calls the doStatusChangesForMessageLines
	 *  
	 * @param oEnv
	 * @param oMessageData
	 *            This message data represents a set of line data list.
	 */
	public void doStatusChangesForAnOrder(YFSContext oEnv, YFSMessageData oMessageData) {
		// The entity key of a per-order message is the order header key set in
		// doStatusChangesAcrossOrders.
		String sOrderHeaderKey = ((YFSOrderMessageData) oMessageData).getEntityKey();

		YFS_Order_Header oOrderHeader = OMPFactory.getInstance().getOrderHeader(oEnv, sOrderHeaderKey, null, null,null,null);

		// A null header is not delegated; it goes to the internal path.
		if (oOrderHeader!=null&&oOrderHeader.isExternalOrder()) {
			//Delegate routing	
			OMPFactory.getInstance().getOrderShardExtensionPoint().doStatusChangesForAnOrder(oEnv, oOrderHeader, oMessageData);
		} else {
			// Non-external orders are processed here in the same call.
			internal_doStatusChangesForAnOrder(oEnv, oOrderHeader, oMessageData);
		}
	}

	/**
	 * Resolves the transaction id, checks that the transaction exists, fetches the order's pickup
	 * status records for it, removes records already at the drop status for listener flows, and
	 * then moves each message line.
	 */
	public void internal_doStatusChangesForAnOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSMessageData oMessageData) {
		
		/*
		 * Pipeline list handed down to the status moves.
		 */
		List colPipeline = new ArrayList();
		
		// Either the id carried by the message or one looked up from the base transaction and the
		// order's fulfillment process type; getTransactionId throws YCP0063 when the lookup finds
		// nothing.
		String sTransactionId = getTransactionId(oEnv, oOrderHeader, oMessageData);

		List colOrderStatus = null;
		// Nothing in this method assigns this value, so message lines with a void base drop status
		// get null in doStatusChangesForMessageLines.
		String sDefaultBaseDropStatus = null;
		// With a void id no records are fetched and colOrderStatus stays null, so lines not moved
		// by add quantity must bring their own pickup status list.
		if (!YFCUtils.isVoid(sTransactionId)) {
			// Loading the transaction only confirms it exists; a missing one raises YCP0063 with
			// the id as the Tranid attribute.
			YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance().selectWithTranID(oEnv, sTransactionId);
			if (oTransaction == null) {
				YFCException ex = new YFCException("YCP0063");
				ex.setAttribute("Tranid", sTransactionId);
				throw ex;
			}
			colOrderStatus = YFSOrderStatusManager.getPickupStatus(oEnv, oOrderHeader.getOrder_Header_Key(), "", "", "", "ORDER", null,
					sTransactionId);
			// Removes entries from colOrderStatus in place, so every message line of the order
			// sees the filtered list.
			filterStatusforListener(oEnv, colOrderStatus, oMessageData);
		}

		/*
		 * Process each message line.
		 */
		doStatusChangesForMessageLines(oEnv, sDefaultBaseDropStatus, oOrderHeader, sTransactionId, oMessageData, colOrderStatus, colPipeline);
	}

	private void filterStatusforListener(YFSContext oEnv, List colOrderStatus, YFSMessageData oMessageData) {
		// Filters only when there are records and a listening process type is set; otherwise the
		// list is left as it is.
		if(colOrderStatus.size()>0&&!YFCCommon.isVoid(((YFSOrderMessageData)oMessageData).getListeningToProcessType())){
			List colMsgLines =((YFSOrderMessageData)oMessageData).getMessageLineList();
			String sBaseDropStatus = "";
			if(colMsgLines!=null&&colMsgLines.size()>0){
				 // Only the first message line's base drop status is read, and it is applied to
				 // every record; if there are no lines it stays the empty string.
				 YFSOrderMessageLine oOrderMsgLine = (YFSOrderMessageLine)(YFSOrderMessageLine)colMsgLines.get(0);
				 sBaseDropStatus = oOrderMsgLine.getBaseDropStatus();
			}
			YFS_Process_Type processType = YFS_Process_TypeDBHome.getInstance().selectWithPK(oEnv, ((YFSOrderMessageData)oMessageData).getListeningToProcessType());
			// Filtering happens only for a process type whose base type is ORDER_DELIVERY or whose
			// key starts with RETURN_FULFILLMENT. Example: with drop status 3700 and records at
			// 3200 and 3700, only the 3700 record is removed.
			if(processType!=null && (YFCCommon.equals(processType.getBase_Process_Type(), "ORDER_DELIVERY") || processType.getProcess_Type().startsWith("RETURN_FULFILLMENT"))){
			 // Skip status records that are already at the drop status
			 Iterator iter = colOrderStatus.iterator();
			 while(iter.hasNext()){
				 YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iter.next();
				 if(YFCCommon.equals(oStatus.getStatus(), sBaseDropStatus)){
					 if (cat.isDebugEnabled()) {
						 cat.debug("Not considering orderstatuskey "+oStatus.getOrder_Release_Status_Key()+" for status change as its status "+sBaseDropStatus+" is same as drop status");
					 }
					 // Removing through the iterator avoids a ConcurrentModificationException
					 // while walking the same list.
					 iter.remove();
				 }
			 }
			}
		}
		
	}

	/**
	 * gets the transaction
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oMessageData
	 * @return
	 */
	private String getTransactionId(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSMessageData oMessageData) {
		// A supplied transaction id is used as it is; the database is queried only when it is
		// void.
		String sTransactionId = ((YFSOrderMessageData) oMessageData).getTransactionId();
		/*
		 * Get the transaction. Either supplied or get it based on base trans
		 * and process type.
		 */
		if (!YFCUtils.isVoid(sTransactionId)) {
			return sTransactionId;
		}
		
		String sBaseTransactionId = ((YFSOrderMessageData) oMessageData).getBaseTransactionId();
		// The process type comes from the order header, so orders with different fulfillment
		// process types resolve to different transactions for the same base transaction.
		String sProcessType = oOrderHeader.getFulfillmentProcessType(oEnv);
		
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		sWhere.appendString("BASE_TRANSACTION_KEY", "=", sBaseTransactionId);
		sWhere.appendAND().appendString("PROCESS_TYPE_KEY", "=", sProcessType);
		List colTransaction = new ArrayList();
		// Integer.MAX_VALUE puts no cap on the rows fetched, although only the first one is used.
		YFS_TransactionDBHome.getInstance().listWithWhere(oEnv, sWhere, colTransaction, Integer.MAX_VALUE);
		if (colTransaction.size() > 0) {
			// When several transactions match, the first row returned by listWithWhere wins.
			YFS_Transaction oTran = (YFS_Transaction) colTransaction.get(0);
			return oTran.getTranid();
		} else {
			// No matching transaction is an error; both lookup keys are attached to the exception.
			YFCException ex = new YFCException("YCP0063");
			ex.setAttribute("ProcessTypeKey", sProcessType);
			ex.setAttribute("BaseTransactionKey", sBaseTransactionId);
			throw ex;
		}
	}

	/**
	 * This method does the following Moves one line at a time and updates the
	 * line with the getQuantityMoved Bunches Inventory related Messages and
	 * gets the bundles and syncs dates Raises events like
	 * OrderDateChangedEvent and ScheduleChangedEvent Bundles Inventory related
	 * messages and forwards it to update inventory batches Bundles the work
	 * flow related and calls the
	 * YFSOrderWorkFlowManager.registerOrderProcessCompletion
	 * 
	 * @param oEnv
	 * @param sDefaultBaseDropStatus
	 * @param oOrderHeader
	 * @param sTransactionId
	 * @param oMessageData
	 * @param colOrderStatus
	 * @param colPipeline
	 */
	private void doStatusChangesForMessageLines(YFSContext oEnv, String sDefaultBaseDropStatus, YFS_Order_Header oOrderHeader,
			String sTransactionId, YFSMessageData oMessageData, List colOrderStatus, List colPipeline) {
		/*
		 * Move through the list of messages and process them individually
		 */
		List colWorkFlowMessageLine = new ArrayList();
		// These two lists are shared by every line of the order: moveStatus fills them through
		// each YFSMoveStatusStruct, and they are used only after the loop.
		List colInventoryStatus = new ArrayList();
		YFSOrderMessageLine oOrderMsgLine = null;
		
		//for each message line process status move
		List colMsgLines = ((YFSOrderMessageData) oMessageData).getMessageLineList();
		if (cat.isDebugEnabled()) {
			cat.debug("Size of lines->colMsgLines.size():" + colMsgLines.size());
		}
		Iterator i = colMsgLines.iterator();
		while (i.hasNext()) {
			oOrderMsgLine = (YFSOrderMessageLine) i.next();

			if (YFCUtils.isVoid(oOrderMsgLine.getBaseDropStatus())) {
				// Gives lines without their own base drop status the default passed in by the
				// caller.
				oOrderMsgLine.setBaseDropStatus(sDefaultBaseDropStatus);
			}
			
			/*
			 * Process each message line
			 */
			cat.beginTimer("doStatusChangeForEachMessageLine");
			// Adds this line's moved quantity to QuantityMoved on the line and appends to the
			// shared inventory and workflow lists.
			doStatusChangeForEachMessageLine(oEnv, oOrderHeader, oOrderMsgLine, colOrderStatus, sTransactionId, colInventoryStatus,
					colWorkFlowMessageLine, colPipeline);
			cat.endTimer("doStatusChangeForEachMessageLine");
			
			// Checked after each line, so moves already done for earlier lines stand when this
			// throws. Example: 10 requested and 6 moved raises YFS10131 unless partial moves are
			// allowed; a move-all line is never checked. The comparison is an exact equality on
			// the two quantities.
			if (!oOrderMsgLine.getMoveAllQtyFlag() && !(YFCObject.equals(oOrderMsgLine.getQuantity(), oOrderMsgLine.getQuantityMoved()))) {
				if(!((YFSOrderMessageData) oMessageData).isPartialMoveAllowed()){
				YFCException ex = new YFCException("YFS10131");
				ex.setAttribute("TransactionId", sTransactionId);
				ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("OrderLineKey", oOrderMsgLine.getOrderLineKey());
				ex.setAttribute("OrderReleaseKey", oOrderMsgLine.getOrderReleaseKey());
				ex.setAttribute("QtyToBeChanged", String.valueOf(oOrderMsgLine.getQuantity()));
				throw ex;
				}
			}
		}
		
		if (cat.isDebugEnabled()) {
			cat.debug("$$$$$$$Size OF colInventory:" + colInventoryStatus.size()); 
		}

		/*
		 * After processing all the Lines, fire any batches that should be
		 * fired at the status.
		 */
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);

		/*
		 * Sync dates for bundles of the Order.
		 */
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();	
		// Dates are synced after every status move so that bundle items reflect the new schedules.
		oSyncDate.syncDatesForBundleItems(oEnv, oOrderHeader);
		
		// Raised once here and again after the inventory update, so date changes from either step
		// produce the event.
		oOrderHeader.orderdateChangedandRaiseEvent();
	
		// Inventory records are tagged only for returns, ship confirmation or the DELIVER_ORDER
		// transaction; other transactions send them as collected.
		if(((YFSOrderMessageData) oMessageData).isForReturns() || ((YFSOrderMessageData) oMessageData).isForShipConfirm() || YFCCommon.equals("DELIVER_ORDER",((YFSOrderMessageData) oMessageData).getTransactionId())){
			for (int i1 = 0; i1 < colInventoryStatus.size(); i1++) {
				YFSInventoryStatusStruct oInventoryStatus = (YFSInventoryStatusStruct) colInventoryStatus.get(i1);
				if(((YFSOrderMessageData) oMessageData).isForReturns()) {
					// Returns mark every collected record with the RETURN adjustment type.
					oInventoryStatus.sAdjustmentType = "RETURN";
				}
				if(((YFSOrderMessageData) oMessageData).isForShipConfirm()){
					oInventoryStatus.sFromSource = "ConfirmShipment";
				}
				// For DELIVER_ORDER the source is set only where YFCUtils.compareStrings of the
				// record's from status against "3700" returns 0 or less.
				if(YFCCommon.equals("DELIVER_ORDER", ((YFSOrderMessageData) oMessageData).getTransactionId()) && YFCUtils.compareStrings(oInventoryStatus.sFromOrderStatus, "3700")<1){
					oInventoryStatus.sFromSource="DeliverOrder";
				}
			}
		}
		/*
		 * Bundle the inventory relates message and call the manger to update the inventory
		 */
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrderHeader, colInventoryStatus);

		oOrderHeader.orderdateChangedandRaiseEvent();
		
		/*
		 * Now bundle the work flow related message and register the process completion
		 */
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		if (cat.isDebugEnabled()) {
			cat.debug("Size Of WorkFlow Line:"+colWorkFlowMessageLine.size());
		}
		// Every workflow line produced by the moves of all lines is registered together.
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
		YFS_Task_Queue oTq = ((YFSOrderMessageData) oMessageData).getTaskQ();
		// The task queue copied from the incoming message ties the completion to that queue entry.
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oTq, false, null, oWFMessageData, false);
	}	
	/**
	 * Sets the receipt date as the expected delivery date of the target schedule when the status
	 * inventory type matching the target status uses a supply type that is not on hand. It
	 * resolves the drop status the record would move to, then takes the first status inventory
	 * type matching that status, the line's FOB and the chained parent and child flags. Returns
	 * check the seller supply type, other orders the buyer supply type. With no match, or a null
	 * supply type, nothing changes.
	 */
	private void setReceiptDateAsExpectedDeliveryDateIfReq(YFSContext oEnv,YFS_Order_Header oOrderHeader,YFSMoveStatusStruct oMoveStatusStruct,YFS_Order_Release_Status oFromSts,YFS_Receipt_Header oReceipt){
		cat.beginTimer("setReceiptDateAsExpectedDeliveryDateIfReq");
		// Scratch schedule used only to build the condition buffer for the drop status lookup; it
		// carries just the disposition code and its override product class.
		YFS_Order_Line_Schedule oToSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);





		// The override attributes are not null here because fillMoveStatusStruct set a to expected
		// delivery date from the same receipt before building them.
		if(!YFCCommon.isVoid(oMoveStatusStruct.oToScheduleOverrideAttributes.getDisposition_Code())){
			oToSchedule.setDisposition_Code(oMoveStatusStruct.oToScheduleOverrideAttributes.getDisposition_Code());
			oToSchedule.setOverride_Product_Class(YFSMoveStatusManager.getInstance().getOverrideProductClass(oEnv, oMoveStatusStruct, oToSchedule.getDisposition_Code()));	
		}
		// Resolves the concrete status the record would drop into from its current status, the
		// transaction and the target base status.
		YFSPipelineStatusStruct oPipelineStatus = YFSWorkFlowManager.getDropStatus(oEnv, oFromSts.getStatus(), oMoveStatusStruct.sTransactionId,  oMoveStatusStruct.sToBaseStatus, YFSMoveStatusManager.getInstance().getConditionBuf(oEnv,oMoveStatusStruct, oToSchedule), oMoveStatusStruct.oOrderLine.getPipeline_Key(),new ArrayList());
		String sToStatus = oPipelineStatus.sDropStatus;
	
		List colStatusInventoryTypes = oOrderHeader.getStatusInventoryTypes(oEnv,false);

		String sHasChainedParent = YFSInventoryManager.getHasChainedParent(oEnv,oOrderHeader, oMoveStatusStruct.oOrderLine.getChained_From_Order_Line_Key());
		// Defaults to N when no chained-to line is set; otherwise the inventory manager decides.
		String sHasChainedChild = "N";
		
		if(oMoveStatusStruct.oChainedToOrderLine!=null)
			  sHasChainedChild = YFSInventoryManager.getHasChainedChild(oEnv,oOrderHeader, oMoveStatusStruct.oChainedToOrderLine.getOrder_Line_Key());
		YFS_Status_Inventory_Types oRec = null;
		
		// The index advances only on a mismatch; the first match is handled and then the loop ends
		// with break.
		for(int i=0;i<colStatusInventoryTypes.size();)
		{		
			oRec=(YFS_Status_Inventory_Types)colStatusInventoryTypes.get(i);
			if( !(YFCUtils.equals(oRec.getStatus(),sToStatus) && YFCUtils.equals(oRec.getFob(),oMoveStatusStruct.oOrderLine.getFob())
				&& YFCUtils.equals(sHasChainedChild,oRec.getHas_Chained_Child()) && YFCUtils.equals(sHasChainedParent,oRec.getHas_Chained_Parent()) ) )
			{
				i++;
				continue;
			}
			
			if (oOrderHeader.isReturn()) {
				// For returns the seller's supply type decides; a null supply type leaves the date
				// unchanged.
				if (oRec.getSellerSupplyTypeOfInventory() != null)
					if (!oRec
							.getSellerSupplyTypeOfInventory()
							.getOnhand_Supply()
							.equalsIgnoreCase("Y")) {
						oMoveStatusStruct.oToScheduleOverrideAttributes.setExpected_Delivery_Date(oReceipt
								.getReceipt_Date());
					}
			} else {
				// For other orders the buyer's supply type decides, with the same null rule.
				if (oRec.getBuyerSupplyTypeOfInventory() != null) {
					if (!oRec
							.getBuyerSupplyTypeOfInventory()
							.getOnhand_Supply()
							.equalsIgnoreCase("Y")) {
						oMoveStatusStruct.oToScheduleOverrideAttributes.setExpected_Delivery_Date(oReceipt.getReceipt_Date());
					}
				}
			}
			break;
		}
		cat.endTimer("setReceiptDateAsExpectedDeliveryDateIfReq");	
	}
	
	/**
	 * This method does the following Filters the list of status records ,(pickup status)
	 * for each filtered status it calls YFSMoveStatusMangaer.moveStatus repeatedly 
	 * fills the located qty or returns due to no records
	 * Does for add qty and filters for BOF or BOO
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oOrderMsgLine
	 * @param colOrderStatus
	 * @param sTransactionId
	 * @param colInventoryStatus
	 * @param colWorkFlowMessageLine
	 * @param colPipeline
	 */
	public void doStatusChangeForEachMessageLine(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSOrderMessageLine oOrderMsgLine,
			List colOrderStatus, String sTransactionId, List colInventoryStatus, List colWorkFlowMessageLine, List colPipeline) {
		/*
		 * Build context to call YFSMoveStatusManager.moveStatus
		 */
		YFSMoveStatusStruct oMoveStatusStruct = null;
		// Used only for back orders, to move the quantity that went to back order a second time
		// with a to-status-only update.
		YFSMoveStatusStruct oMoveStatusStructForBackOrderFromNode = null;
		
		YFS_Order_Release_Status oFromSts = null;
		
		/* 
		  Quantity requested to be moved from a status to another. Multi-status 
		  changes will be broken into iterations, passing the requested Quantity to 
		  YFSMoveStatusManager.moveStatus repeatedly and reducing the Quanity by what 
		  is being handled by each status moved. 
		 */ 
		double dToMoveQty = oOrderMsgLine.getQuantity();

		if (cat.isDebugEnabled()) {
			cat.debug("Add Qty Flag:"+oOrderMsgLine.getAddQtyFlag());
		}
		/*
		 * If change by Add quantity flag
		 */
		if (!oOrderMsgLine.getAddQtyFlag()) {
			/*
			 * Sort the status record, right at the fetch and choose.
			 */
			List colStatusToProcess = oOrderMsgLine.getPickupStatusList();
			// A pickup list on the line takes priority over the order-level records fetched for
			// the transaction.
			if (colStatusToProcess == null) {
				colStatusToProcess = colOrderStatus;
			}			
			cat.debug("############# Before Sorting");
			printStatusRecord(colStatusToProcess);
			// Sorts in place, so when the order-level list is used the shared list stays sorted
			// for later lines. Records are ordered by line key, then earliest expected shipment
			// date, then records without a tag number first.
			Collections.sort(colStatusToProcess, new OrderStatusComparator());
			cat.debug("############# After Sorting");
			printStatusRecord(colStatusToProcess);

			/* Move only exact matched records  */
			List colEligibleStatuses = getEligibleStatusMessages(oEnv, colStatusToProcess, oOrderMsgLine);
			cat.debug("############# Eligible records");
			printStatusRecord(colEligibleStatuses);
			Iterator j = colEligibleStatuses.iterator();
			while (j.hasNext()) {
				oFromSts = (YFS_Order_Release_Status) j.next();

				// A new struct per record, but all of them share this order's inventory, workflow
				// and pipeline lists.
				oMoveStatusStruct = fillMoveStatusStruct(oEnv, oOrderHeader, colInventoryStatus, colWorkFlowMessageLine, colPipeline,
						sTransactionId, oOrderMsgLine, false);
				
				String sReceiptHeaderKey = oMoveStatusStruct.sReceiptHeaderKey ;
				// A receipt on the line can set the target expected delivery date before the move,
				// depending on the status inventory type.
				if(!YFCCommon.isVoid(sReceiptHeaderKey))
				{
					YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(oEnv, sReceiptHeaderKey, "", "","");
					if(!YFCCommon.isVoid(oReceipt))
					{
						setReceiptDateAsExpectedDeliveryDateIfReq(oEnv,oOrderHeader,oMoveStatusStruct,oFromSts,oReceipt);
					}
				}
				
				/* Before calling status move
				 * we need to set chained to order line and order release in the oMoveStatusStruct		
				 */
				if ((!oOrderMsgLine.getUnChainFlag()) && (!YFCUtils.isVoid(oFromSts.getChained_To_Order_Line_Key())&& oMoveStatusStruct.oChainedToOrderLine==null)) {
					oMoveStatusStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "", oFromSts
							.getChained_To_Order_Line_Key(), null, true);
				}
				// When the line's release key is ignored, the release comes from the status record
				// itself; back orders keep no target release.
				if (oOrderMsgLine.getIgnoreOrderReleaseKeyFlag()) {
					YFS_Order_Release oOrderRelease = null;
					
					if ((!YFCUtils.isVoid(oFromSts.getOrder_Release_Key()))&&oMoveStatusStruct.oFromOrderRelease == null) {
						oOrderRelease = YFSSuperOrderManager.getOrderRelease(oEnv, oOrderHeader.getOrder_Header_Key(), oFromSts
								.getOrder_Release_Key(), "0", null);
						oMoveStatusStruct.oFromOrderRelease = oOrderRelease;
						if (!isBackOrder(oOrderMsgLine)){
							oMoveStatusStruct.oToOrderRelease = oOrderRelease;
						}
					}
				}

				/*
				 * For status with change by move multiple flag
				 */
				if(oOrderMsgLine.getMoveAllQtyFlag()){
					// Move-all takes the whole quantity of each record instead of the remaining
					// request. Example: records of 3 and 5 move 3 and then 5.
					dToMoveQty = oFromSts.getStatus_Quantity();
				}
				if (cat.isDebugEnabled()) {
					cat.debug("Quantity before moveStatus call:"+oOrderMsgLine.getQuantity()+":QMoved:"+oOrderMsgLine.getQuantityMoved());
				}
				double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, oFromSts, dToMoveQty);
				// Accumulated across records, and later compared with the requested quantity in
				// doStatusChangesForMessageLines.
				oOrderMsgLine.setQuantityMoved(oOrderMsgLine.getQuantityMoved() + dMovedQty);
				
				/* Keep a copy of the last status record moved */
				YFS_Order_Release_Status last = YFS_Order_Release_Status.newInstance();
				// A copy of the record is kept on the line, so later changes to the record itself
				// do not alter it.
				last.copyFrom(oFromSts);				
				oOrderMsgLine.setLastOrderReleaseStatusMoved(last);
				if (cat.isDebugEnabled()) {
					cat.debug("Quantity after moveStatus call:"+oOrderMsgLine.getQuantity()+":QMoved:"+oOrderMsgLine.getQuantityMoved());
				}
				
				if(isBackOrder(oOrderMsgLine)){
					double dTotalBackOrderedQty = dMovedQty;
					if (cat.isDebugEnabled()) {
						cat.debug("Calling move status for back ordered qty:"+dTotalBackOrderedQty);
					}
					// Back-ordered quantity on a known release is moved again to status 1400 with
					// no from record. The result of that second move replaces dMovedQty, so it is
					// what is taken off the remaining request.
					if(dTotalBackOrderedQty>0 && !YFCUtils.isVoid(oOrderMsgLine.getOrderReleaseKey())){
						oMoveStatusStructForBackOrderFromNode = fillMoveStatusStruct(oEnv, oOrderHeader, null, null, colPipeline, null,
								oOrderMsgLine, true);						
						dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStructForBackOrderFromNode, null, dMovedQty);
						if (cat.isDebugEnabled()) {
							cat.debug("Quantity moved after moveStatus call for back order:"+dMovedQty);
						}
					}
				}
				
				// Example: 10 requested, 4 moved from the first record leaves 6; moving 6 from the
				// next record leaves 0.
				dToMoveQty = dToMoveQty - dMovedQty;
				if (cat.isDebugEnabled()) {
					cat.debug("After moveStatusCall1 :oMoveStatusStruct.dMovedQty: "+oMoveStatusStruct.dMovedQty);
				}
				// Normal lines stop once the request is met; move-all lines go on to every
				// eligible record.
				if (dToMoveQty <= 0) {
					if(oOrderMsgLine.getMoveAllQtyFlag()){
						continue;
					}
					else{
						break;
					}
				}
			}
		} else {
			/*
			 * For Add quantity
			 */
			oMoveStatusStruct = fillMoveStatusStruct(oEnv, oOrderHeader, colInventoryStatus, colWorkFlowMessageLine, colPipeline, sTransactionId,
					oOrderMsgLine, false);
			// Add quantity has no source record, so moveStatus gets null as the from status and
			// creates the quantity at the target.
			double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, null, dToMoveQty);
			oOrderMsgLine.setQuantityMoved(oOrderMsgLine.getQuantityMoved() + dMovedQty);
			dToMoveQty = dToMoveQty - dMovedQty;
			if (cat.isDebugEnabled()) {
				cat.debug("After moveStatusCall1 for add quantity :oMoveStatusStruct.dMovedQty: "+oMoveStatusStruct.dMovedQty);
			}
			if (dToMoveQty <= 0) {
				// A fully moved add-quantity line that is not move-all returns early, before the
				// shipment key is stamped below.
				if(!oOrderMsgLine.getMoveAllQtyFlag())
					return;					
			}
		}
		if (cat.isDebugEnabled()) {
			cat.debug("~~~~~~~~~~~~~~~~~~~~~~~~~~ oOrderMsgLine.getShipmentHeaderKey() ["+oOrderMsgLine.getShipmentHeaderKey());
		}

		// Stamps the shipment header key on every inventory record collected so far for the whole
		// order, including records from earlier lines.
		if (!YFCUtils.isVoid(oOrderMsgLine.getShipmentHeaderKey())) {
			for (int i = 0; i < colInventoryStatus.size(); i++) {
				YFSInventoryStatusStruct oInventoryStatus = (YFSInventoryStatusStruct) colInventoryStatus.get(i);
				oInventoryStatus.sTranKey = oOrderMsgLine.getShipmentHeaderKey();
			}
		}
	}

	/**
	 * Returns true only when a status record passes every filter set on the message line: line
	 * key, release key, from tag, from expected ship date, item and UOM, chained line and ship by
	 * date. Filters whose values are void on the line are skipped.
	 */
	private boolean canProcessStatusRecord(YFSContext oEnv, YFS_Order_Release_Status oStatus, YFSOrderMessageLine oOrderMsgLine) {

		if (!YFCUtils.equals(oStatus.getOrder_Line_Key(), oOrderMsgLine.getOrderLineKey())) {
			return false;
		}

		// Additional conditions
		if ((!oOrderMsgLine.getIgnoreOrderReleaseKeyFlag()) && !YFCUtils.equals(oStatus.getOrder_Release_Key(), oOrderMsgLine.getOrderReleaseKey())) {
			return false;
		}
		// The tag check applies only when a non-void from tag is given, even if exact tag matching
		// is requested.
		if (YFCUtils.equals(oOrderMsgLine.getExactMatchFromTagNo(),"Y") || oOrderMsgLine.getFromTagNo() != null) {
			if(!YFCUtils.isVoid(oOrderMsgLine.getFromTagNo()))			
			{
				if(!YFCUtils.equals(oStatus.getSchedule().getTag_Number(), oOrderMsgLine.getFromTagNo()))
					return false;
			}
		}

		if (oOrderMsgLine.getFromExpectedShipDate() != null) {
			// Dates are compared with YFCDateUtils.EQ; a record whose expected shipment date
			// differs is skipped.
			if (!YFCDateUtils.EQ(oStatus.getSchedule().getExpected_Shipment_Date(), oOrderMsgLine.getFromExpectedShipDate(), true)) {
				return false;
			}
		}
		boolean bIsReturn = false;
		if(oStatus.getOrderHeader()!=null)
		 bIsReturn = oStatus.getOrderHeader().getDocument_Type().startsWith("0003");
		// For non-returns where from and to item and UOM are the same, the record's schedule item
		// and UOM must both equal the from values. Example: from and to item A, record item B
		// gives false.
		if (!YFCCommon.isVoid(oOrderMsgLine.getFromItemId()) 
				&& !YFCCommon.isVoid(oOrderMsgLine.getToItemId()) 
				&& YFCCommon.equals(oOrderMsgLine.getFromItemId(), oOrderMsgLine.getToItemId()) 
				&& YFCCommon.equals(oOrderMsgLine.getFromUom(), oOrderMsgLine.getToUom()) 
				&& !bIsReturn
				&& ( !YFCCommon.equals(oOrderMsgLine.getFromItemId(), oStatus.getSchedule().getItem_Id())||!YFCCommon.equals(oOrderMsgLine.getFromUom(), oStatus.getSchedule().getUom())) ) 
		{
				return false;
		}

		// The chained-to key is checked here only when not creating a chain and validation is
		// requested.
		if (!oOrderMsgLine.getCreateChainFlag()) {
			if (oOrderMsgLine.getValidateChainedLine()){
		    	if(!YFCCommon.isVoid(oOrderMsgLine.getChainedToLineKey())){
		    		if (!YFCUtils.equals(oStatus.getChained_To_Order_Line_Key(), oOrderMsgLine.getChainedToLineKey())) {
					return false;
		    		}
				}
		    } 
		}
		
		// Passes when no ship by date filter applies, that is no exact match flag and no from ship
		// by date, or when the dates are equal. A matching record must then also match any
		// chained-to key given. Example: from ship by date given and different from the record's
		// returns false.
		if ((!YFCCommon.equals(oOrderMsgLine.getExactMatchFromShipByDate(),"Y") && YFCCommon.isVoid(oOrderMsgLine.getFromShipByDate()))
				|| YFCCommon.equals(oOrderMsgLine.getFromShipByDate(), oStatus.getSchedule().getShip_By_Date())) {
			if(!YFCCommon.isVoid(oOrderMsgLine.getChainedToLineKey()))
			{
				if(!YFCCommon.equals(oOrderMsgLine.getChainedToLineKey(), oStatus.getChained_To_Order_Line_Key()))
					return false;
			}
			return true;
		}
		
		return false;

	}
	
	
	/**
	 * Builds the struct moveStatus consumes. In normal mode it carries the transaction, the target
	 * statuses and the shared lists. In back-order mode it is a to-status-only update to 1400 on
	 * the message's release, with no inventory or workflow lists and no transaction id.
	 */
	public YFSMoveStatusStruct fillMoveStatusStruct(YFSContext oEnv, YFS_Order_Header oOrderHeader, List colInventoryStatus,
			List colWorkFlowMessageLine, List colPipeline, String sTransactionId, YFSOrderMessageLine oOrderMessageLine,
			boolean bForBackOrderFromNode) {
		
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		YFS_Order_Release oOrderRelease = null;
		
		oMoveStatusStruct.oOrderHeader = oOrderHeader;
		// The order line is read from the header with zero numeric arguments.
		oMoveStatusStruct.oOrderLine = oMoveStatusStruct.oOrderHeader.getOrderLine(oEnv,oOrderMessageLine.getOrderLineKey(),0L,0L);
		
		oMoveStatusStruct.sReceiptHeaderKey = oOrderMessageLine.getReceiptHeaderKey();
		oMoveStatusStruct.sReceiptLineKey = oOrderMessageLine.getReceiptLineKey();
		oMoveStatusStruct.sShipmentHeaderKey = oOrderMessageLine.getShipmentHeaderKey();
		oMoveStatusStruct.sShipmentLineKey = oOrderMessageLine.getShipmentLineKey();
		
		// Get the from order release and adjust accordingly
		if(!YFCUtils.isVoid(oOrderMessageLine.getOrderReleaseKey())){
			// The release comes only from the message line's key; a void key leaves both releases
			// unset here.
			oOrderRelease = YFSSuperOrderManager.getOrderRelease(oEnv, oOrderHeader.getOrder_Header_Key(), oOrderMessageLine.getOrderReleaseKey(), "0", null);
		}
		if(!bForBackOrderFromNode){
			if (oOrderRelease != null) {	
				oMoveStatusStruct.oFromOrderRelease = oOrderRelease;
				// A back-order target keeps the source release but gets no target release.
				if (!isBackOrder(oOrderMessageLine)){
					oMoveStatusStruct.oToOrderRelease = oOrderRelease;
				}
			}			
			oMoveStatusStruct.sTransactionId = sTransactionId;
			oMoveStatusStruct.sToBaseStatus = oOrderMessageLine.getBaseDropStatus();
			oMoveStatusStruct.sToStatus = oOrderMessageLine.getDropStatus();
			oMoveStatusStruct.bToStatusUpdateRequired = oOrderMessageLine.getToStatusUpdateRequiredFlag();
			oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
			oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
			oMoveStatusStruct.colOrderMessageKitLines = oOrderMessageLine.getOrderMsgKitLinesList();
		}else {
			// No inventory or workflow records are produced for this second move, so its effects
			// stay out of the order's shared lists.
			oMoveStatusStruct.bOnlyToStatusUpdateRequired = true;
			oMoveStatusStruct.oToOrderRelease = oOrderRelease;
			oMoveStatusStruct.sToBaseStatus = "1400";
			oMoveStatusStruct.sToStatus = "1400";
			oMoveStatusStruct.colInventoryStatus = null;
			oMoveStatusStruct.colWorkFlowMessageLines = null;
		}
		//end of for backorder
		
		if(!YFCUtils.isVoid(oOrderMessageLine.getChainedToLineKey())){
					// A chained-to key on the line overrides any chained line found later from the
					// status record.
					oMoveStatusStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "", oOrderMessageLine
							.getChainedToLineKey(), null, true);
		}
		
		if (oOrderMessageLine.getMoveAllQtyFlag())
			oMoveStatusStruct.bMoveAllQtyInCollection = true;
		
		// The same pipeline list goes into every struct built for the order.
		oMoveStatusStruct.colPipeline = colPipeline;
		
		// The receipt date becomes the expected delivery date to move to
		String sReceiptHeaderKey = oMoveStatusStruct.sReceiptHeaderKey ;
		if(!YFCCommon.isVoid(sReceiptHeaderKey))
		{
			YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(oEnv, sReceiptHeaderKey, "", "","");
			if(!YFCCommon.isVoid(oReceipt))
			{
				// Set before the schedule attributes are built, so with a receipt the to expected
				// delivery date is present and getToScheduleAttributes returns a non-null
				// schedule.
				oOrderMessageLine.setToExpectedDeliveryDate(oReceipt.getReceipt_Date());
			}
		}
	
		
		
		oMoveStatusStruct.oToScheduleOverrideAttributes = getToScheduleAttributes(oEnv, oOrderHeader, oOrderMessageLine);
		
		if (oOrderMessageLine.getTagCriteria() != null) {
			// Tag criteria are resolved against the line's item details.
			oMoveStatusStruct.tagCriteriaHolder = YFSInventoryManager.getTagCriteria(oEnv, oOrderMessageLine.getTagCriteria(), oMoveStatusStruct.oOrderLine
					.getItemDetails(false));
		}
		
		return oMoveStatusStruct;
	}

	/**
	 * Return the attributes to be updated on schedule
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oOrderMessageLine
	 * @return
	 */
	private YFS_Order_Line_Schedule getToScheduleAttributes(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFSOrderMessageLine oOrderMessageLine) {
		// Returns null when the line carries none of these target values; item and UOM are not in
		// this check, so in that case no override item is set even if they differ.
		if ((oOrderMessageLine.getToReceivingNode() == null) && (oOrderMessageLine.getToMergeNode() == null) && (oOrderMessageLine.getToShipNode() == null)
				&& (oOrderMessageLine.getToProcureFromNode() == null)
				&& (oOrderMessageLine.getToTagNo() == null) && (oOrderMessageLine.getToShipByDate() == null)
				&& (oOrderMessageLine.getToExpectedShipDate() == null) && (oOrderMessageLine.getToExpectedDeliveryDate() == null)
				&& (oOrderMessageLine.getToDispositionCode() == null) && (oOrderMessageLine.getTagCriteria() == null))
			return null;
		// If required, copy the Node/Date attributes to the To schedule
		YFS_Order_Line_Schedule oToScheduleAttributes = YFS_Order_Line_Schedule.newInstance(oEnv);
		// Each value is copied only when non-null, so unset fields keep the schedule defaults.
		if (oOrderMessageLine.getToReceivingNode() != null)
			oToScheduleAttributes.setReceiving_Node(oOrderMessageLine.getToReceivingNode());
		
		if (oOrderMessageLine.getToMergeNode() != null)
			oToScheduleAttributes.setMerge_Node(oOrderMessageLine.getToMergeNode());
		
		if (oOrderMessageLine.getToShipNode() != null)
			oToScheduleAttributes.setShip_Node(oOrderMessageLine.getToShipNode());
		
		if (oOrderMessageLine.getToProcureFromNode() != null)
			oToScheduleAttributes.setProcure_From_Node(oOrderMessageLine.getToProcureFromNode());
		
		if (oOrderMessageLine.getToShipByDate() != null)
			oToScheduleAttributes.setShip_By_Date(oOrderMessageLine.getToShipByDate());
		
		if (oOrderMessageLine.getToExpectedShipDate() != null)
			oToScheduleAttributes.setExpected_Shipment_Date(oOrderMessageLine.getToExpectedShipDate());
		
		if (oOrderMessageLine.getToExpectedDeliveryDate() != null)
			oToScheduleAttributes.setExpected_Delivery_Date(oOrderMessageLine.getToExpectedDeliveryDate());
		
		/*
		 * If either or both of the Item Id and UOM are not same as the order
		 * Line, then the override item id and UOM should be populated
		 */
		
		YFS_Order_Line oLine = oOrderHeader.getOrderLine(oEnv,oOrderMessageLine.getOrderLineKey(),0L,0L);
		
		// Example: line item A, no to item, from item B gives override item B with the to UOM, or
		// the from UOM when the to UOM is void.
		String sItemIDToOverride = YFCCommon.isVoid(oOrderMessageLine.getToItemId()) ? oOrderMessageLine.getFromItemId()
				: oOrderMessageLine.getToItemId();
		if (!YFCCommon.equals(sItemIDToOverride, oLine.getItem_Id())) {
			oToScheduleAttributes.setOverride_Item_Id(sItemIDToOverride);
			String sUOMToOverride = YFCCommon.isVoid(oOrderMessageLine.getToUom()) ? oOrderMessageLine.getFromUom()
					: oOrderMessageLine.getToUom();
			oToScheduleAttributes.setOverride_UOM(sUOMToOverride);
		}
		
		if (oOrderMessageLine.getToDispositionCode() != null)
			oToScheduleAttributes.setDisposition_Code(oOrderMessageLine.getToDispositionCode());
		
		if (oOrderMessageLine.getToTagNo() != null)
			oToScheduleAttributes.setTag_Number(oOrderMessageLine.getToTagNo());
		
		if (oOrderMessageLine.getTagCriteria() != null) {
			try {
				YFCEntity obj = oOrderMessageLine.getTagCriteria();
			
				// Reads the attribute names by reflection and copies each non-null tag criteria
				// attribute onto the schedule; any failure is rethrown wrapped in YFCException.
				Method m = obj.getClass().getMethod("getXMLAttributeNames");
				Set targetAttrNames = (Set) m.invoke(obj, (Object[]) null);
				Iterator j = targetAttrNames.iterator();
				while (j.hasNext()) {
					String sName = (String) j.next();
					Object x = oOrderMessageLine.getTagCriteria().getAttrForXMLName(sName);
					if (x != null) {
						oToScheduleAttributes.setAttrForXMLName(sName, x);
					}
				}
			} catch (Exception ex) {
				throw new YFCException(ex);
			}
		}
		return oToScheduleAttributes;
	}
	/**
	 * Builds a schedule holding the from-side filter values, or returns null when none of tag,
	 * expected ship date, disposition code and the three nodes is given. Item and UOM are copied
	 * when present but do not decide the null return.
	 */
	private YFS_Order_Line_Schedule getFilterForFromSchedule(YFSContext oEnv,
			YFSOrderMessageLine oOrderMessageLine) {
		if ((oOrderMessageLine.getFromTagNo() == null)
				&& (oOrderMessageLine.getFromExpectedShipDate() == null)
				&& (oOrderMessageLine.getFromDispositionCode() == null)
				&& (oOrderMessageLine.getFromShipNode() == null)
				&& (oOrderMessageLine.getFromReceivingNode() == null)
				&& (oOrderMessageLine.getFromMergeNode() == null))
			return null;

		// Used as the expected shipment date filter when the line gives none.
		YFCDate YFS_TIMESTAMP_HIGH_DATE =YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT,"25000101000000");
		
		YFS_Order_Line_Schedule oFilterForFromSchedule = YFS_Order_Line_Schedule
				.newInstance(oEnv);
		
		
		if (oOrderMessageLine.getFromTagNo() != null) {
			oFilterForFromSchedule.setTag_Number(oOrderMessageLine.getFromTagNo());
		}
		
		if (oOrderMessageLine.getFromExpectedShipDate() != null) {
			oFilterForFromSchedule
					.setExpected_Shipment_Date(oOrderMessageLine.getFromExpectedShipDate());
		} else {
			oFilterForFromSchedule
					.setExpected_Shipment_Date(YFS_TIMESTAMP_HIGH_DATE);
		}
		
		if (oOrderMessageLine.getFromItemId() != null) {
			oFilterForFromSchedule.setOverride_Item_Id(oOrderMessageLine.getFromItemId());
		}
	
		if (oOrderMessageLine.getFromUom() != null) {
			oFilterForFromSchedule.setOverride_UOM(oOrderMessageLine.getFromUom());
		}
		
		if (oOrderMessageLine.getFromDispositionCode() != null) {
			oFilterForFromSchedule.setDisposition_Code(oOrderMessageLine
					.getFromDispositionCode());
		}
		if (oOrderMessageLine.getFromShipNode() != null) {
			oFilterForFromSchedule.setShip_Node(oOrderMessageLine.getFromShipNode());
		}
		if (oOrderMessageLine.getFromReceivingNode() != null) {
			oFilterForFromSchedule.setReceiving_Node(oOrderMessageLine
					.getFromReceivingNode());
		}
		if (oOrderMessageLine.getFromMergeNode() != null) {
			oFilterForFromSchedule.setMerge_Node(oOrderMessageLine.getFromMergeNode());
		}
		return oFilterForFromSchedule;
	}
	
	/**
	 * Update move status changes in message lines
	 * Create a status message for update status and opy these values to the message
	 * Update the schedule related attributes
	 * 
	 * @param oEnv
	 * @param sBaseDropStatus
	 * @param sDropStatus
	 * @param dQty
	 * @param bMoveAllQtyInCollection
	 * @param oOrderLine
	 * @param oOrderRelease
	 * @param oFromSchedule
	 * @param oToSchedule
	 * @param oChainedToOrderLine
	 * @return
	 */
	public YFSOrderMessageLine createMessageLine(YFSContext oEnv, String sBaseDropStatus, String sDropStatus, double dQty,
			boolean bMoveAllQtyInCollection, YFS_Order_Line oOrderLine, YFS_Order_Release oOrderRelease, YFS_Order_Line_Schedule oFromSchedule,
			YFS_Order_Line_Schedule oToSchedule, YFS_Order_Line oChainedToOrderLine) {
		// Copies quantity, keys, statuses and from- and to-schedule values into a fresh message
		// line; null schedules, release or chained line leave those fields unset.
		YFSOrderMessageLine msgLine = new YFSOrderMessageLine();
		msgLine.setQuantity(dQty);

		msgLine.setOrderHeaderKey(oOrderLine.getOrder_Header_Key());
		msgLine.setOrderLineKey(oOrderLine.getOrder_Line_Key());
		msgLine.setMoveAllQtyFlag(bMoveAllQtyInCollection);
		
		if (oChainedToOrderLine != null) {
			msgLine.setChainedToLineKey(oChainedToOrderLine.getOrder_Line_Key());
		}
		
		if (oOrderRelease != null) {
			msgLine.setOrderReleaseKey(oOrderRelease.getOrder_Release_Key());
		}
		
		msgLine.setBaseDropStatus(sBaseDropStatus);
		msgLine.setDropStatus(sDropStatus);
		
		// We need to copy the Node/Date attributes to the msg Line.
		if (oFromSchedule != null) {
			msgLine.setFromReceivingNode(oFromSchedule.getReceiving_Node());
			msgLine.setFromMergeNode(oFromSchedule.getMerge_Node());
			msgLine.setFromShipNode(oFromSchedule.getShip_Node());
			msgLine.setFromTagNo(oFromSchedule.getTag_Number());
			// Ship by date is copied only when present and passed as its timestamp value.
			if (oFromSchedule.getShip_By_Date() != null)
				msgLine.setFromShipByDate(oFromSchedule.getShip_By_Date().getYTimestamp());
			
			msgLine.setFromExpectedShipDate(oFromSchedule.getExpected_Shipment_Date());
			msgLine.setFromExpectedDeliveryDate(oFromSchedule.getExpected_Delivery_Date());
			msgLine.setFromDispositionCode(oFromSchedule.getDisposition_Code());
			msgLine.setFromItemId(oFromSchedule.getOverride_Item_Id());
			msgLine.setFromUom(oFromSchedule.getOverride_UOM());
		}
		
		if (oToSchedule != null) {
			msgLine.setToReceivingNode(oToSchedule.getReceiving_Node());
			msgLine.setToMergeNode(oToSchedule.getMerge_Node());
			msgLine.setToShipNode(oToSchedule.getShip_Node());
			msgLine.setToTagNo(oToSchedule.getTag_Number());
			if (oToSchedule.getShip_By_Date() != null)
				msgLine.setToShipByDate(oToSchedule.getShip_By_Date().getYTimestamp());
			
			msgLine.setToExpectedShipDate(oToSchedule.getExpected_Shipment_Date());
			msgLine.setToExpectedDeliveryDate(oToSchedule.getExpected_Delivery_Date());
			msgLine.setToDispositionCode(oToSchedule.getDisposition_Code());
			msgLine.setToItemId(oToSchedule.getOverride_Item_Id());
			msgLine.setToUom(oToSchedule.getOverride_UOM());
			if (cat.isDebugEnabled()) {
				cat.debug("::::::::::::::::::SEt TO SHIP NODe IN MESSAGE LINE::::::::::::::::::::::::"+msgLine.getToShipNode());
			}
		}
		
		return msgLine;
	}

	/**
	 * Determine if the status being moved to is a back order
	 * 
	 * @param oOrderMsgLine
	 * @return
	 */
	private boolean isBackOrder(YFSOrderMessageLine oOrderMsgLine) {
		boolean bBackOrderFlag = false;
		// Check if the move to is a back ordered status, based on the drop
		// status or else the base drop status.
		
		if (!YFCObject.isVoid(oOrderMsgLine.getDropStatus())) {
			/*
			 * Drop status will be something like 1300.400_MHLD Here we extract
			 * only the 4 digit status code
			 */
			if (YFCObject.equals(oOrderMsgLine.getDropStatus().substring(0, 4), "1300")) {
				bBackOrderFlag = true;
			}
		} else if (!YFCObject.isVoid(oOrderMsgLine.getBaseDropStatus())) {
			// Need to use base drop status
			if (YFCObject.equals(oOrderMsgLine.getBaseDropStatus(), "1300")) {
				bBackOrderFlag = true;
			}
		}
		return bBackOrderFlag;
	}
	/**
	 * This a comparator class for sorting the status records on line key and according  the 
	 * expected shipment date
  	 * 

	 * 
	 */
	
	
	static class OrderStatusComparator implements Comparator {
		/**
		 * Orders records by order line key, then by earliest expected shipment date, then records
		 * without a tag number before those with one. Example: same line and date, tags void and
		 * T1 puts the void one first.
		 */
		public int compare(Object o1, Object o2) {
			// When the first object is not a status record and the second is, the first sorts
			// earlier; in every other case both are cast.
			if(!((o1 instanceof YFS_Order_Release_Status))&&(o2 instanceof  YFS_Order_Release_Status)){
				return -1;
			}
			
			YFS_Order_Release_Status ofirstStatus =  (YFS_Order_Release_Status) (YFS_Order_Release_Status)o1;
			YFS_Order_Release_Status osecondStatus =  (YFS_Order_Release_Status) (YFS_Order_Release_Status)o2;
			String LineKey1 = ofirstStatus.getOrder_Line_Key();
			String LineKey2 = osecondStatus.getOrder_Line_Key();

			// Line keys are compared as strings, so the records of one line end up next to each
			// other.
			int linekeyvalue =YFCUtils.compareStrings(LineKey1,LineKey2); 

			if(linekeyvalue != 0){
				return(linekeyvalue);
				}

			

			// Dates are compared with YFCDateUtils; equal dates fall through to the tag
			// comparison.
			if (YFCDateUtils.LT(ofirstStatus.getSchedule().getExpected_Shipment_Date(),osecondStatus.getSchedule().getExpected_Shipment_Date(),true)) 

				return -1; 

			

			else 

			if (YFCDateUtils.GT(ofirstStatus.getSchedule().getExpected_Shipment_Date(),osecondStatus.getSchedule().getExpected_Shipment_Date(),true))

				return 1;
			
			/* Moving status records without lot number before those with lot number for pickup */
			
			if( (!(o1 instanceof YFS_Order_Release_Status))&&(o2 instanceof  YFS_Order_Release_Status)){
				return -1;
			}
			
			
			String lot1= ofirstStatus.getSchedule().getTag_Number();
			String lot2 = osecondStatus.getSchedule().getTag_Number();
			
			
			
			// A void tag on the first record sorts it first. Two void tags compare as equal.
			if(YFCUtils.isVoid(lot1)){
				return YFCUtils.isVoid(lot2) ? 0 : -1;
			}
			
			// A first record with a tag and a second without one sorts after it; two tagged
			// records compare as equal.
			if(YFCUtils.isVoid(lot2)){
				return 1;
			}
			else
				return 0;
		}
	}
	
	/**
	 * Logs each record's key and tag at debug level only; otherwise does nothing.
	 */
	private void  printStatusRecord(List colStatus)
	{
		
		if (cat.isDebugEnabled()) {
			YFS_Order_Release_Status o;
			Iterator i = colStatus.iterator();
			while (i.hasNext()) {
				o = (YFS_Order_Release_Status) i.next();
				cat.debug("StatusKey:"+o.getOrder_Release_Status_Key()+":Lot:"+o.getSchedule().getTag_Number());
			}
	
		}
		
	}
	
	/**
	 * Returns the exact matches first. When soft matching on ship by date or tag is requested,
	 * that filter is cleared on the message line itself and the remaining records are checked
	 * again and appended. Example: exact pass matches R2, soft pass adds R1 and R3, giving [R2,
	 * R1, R3].
	 */
	private List getEligibleStatusMessages(YFSContext oEnv, List colStatusToProcess,
			YFSOrderMessageLine oOrderMsgLine) {
		List colEligibleStatuses = new ArrayList();
		YFS_Order_Release_Status oFromSts = null;
		Iterator j = colStatusToProcess.iterator();
		while (j.hasNext()) {
			oFromSts = (YFS_Order_Release_Status) j.next();
			if (canProcessStatusRecord(oEnv, oFromSts, oOrderMsgLine)) {
				colEligibleStatuses.add(oFromSts);
			}
		}
		/*
		 * With a soft match on the from ship by date, the ship by date filter
		 * is dropped and the records matching without it are added after the
		 * exact matches.
		 */
		boolean bReturn =true;
		if (YFCCommon.equals(oOrderMsgLine.getSoftMatchFromShipByDate(), "Y")) {
			// Clearing changes the message line, so later checks using this line no longer filter
			// on ship by date.
			oOrderMsgLine.setFromShipByDate(null);
			bReturn =false;
		}
		/*
		 * Likewise a soft match on the from tag number drops the tag number filter.
		 */
		if (YFCCommon.equals(oOrderMsgLine.getSoftMatchFromTagNo(), "Y")) {
			oOrderMsgLine.setFromTagNo(null);
			bReturn =false;
		}
		if(bReturn)
			return colEligibleStatuses;
		
		j = colStatusToProcess.iterator();
		while (j.hasNext()) {
			oFromSts = (YFS_Order_Release_Status) j.next();
			// Records already accepted are skipped, so no record appears twice in the result.
			if(colEligibleStatuses.contains(oFromSts))// avoid re-iteration
				continue;
			
			if (canProcessStatusRecord(oEnv, oFromSts, oOrderMsgLine)) {
				colEligibleStatuses.add(oFromSts);	
			}
			
		}

		return colEligibleStatuses;
	}

}
