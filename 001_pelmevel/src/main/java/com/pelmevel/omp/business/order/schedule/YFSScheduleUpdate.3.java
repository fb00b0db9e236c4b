package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.ntier.YFSCreateChainedOrderSynchronously;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdItem;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* This file does all processing for schedule update to orders.
*/
public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors,YFSTransactionEvents, YFSRulesDefn, OMPLiterals, YFSStatusDefns{
	// Logger instance to debug.
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

	/**
	 * Update Schedule or Release Info based on the Status Assignments
	 */
	private static void updateBasedOnAssignments(YFSContext oEnv,
			YFSSchHeader oScheduleHeader, List colStatusAssignments,
			YFS_Task_Queue oTaskQ) {
		boolean bKeepTaskOpen = false;
		//Init the work flow lines & Inv status list
		List colWorkFlowMessageLine=new ArrayList();
		List colInventoryStatus=new ArrayList();
		List colWorkOrder=new ArrayList();
		//Inventory item structs shared by chained order creation and the assignment split
		List<INVDetermineActualInventoryItemInputStruct> invItemList = new ArrayList<INVDetermineActualInventoryItemInputStruct>();
		//Creating chained order if required before updating assignments
		YFSCreateChainedOrderSynchronously createChainedOrderSynchronously = new YFSCreateChainedOrderSynchronously(invItemList);
		// Check if any chain orders need to be created.
		createChainedOrderSynchronously.createChainedOrderSynchronously(oEnv, colStatusAssignments);
		//Need to split allocated assignments for Inventory Items i.e if supply and demand type is retrieved for some different item.
		splitAllocatedStatusAssignmentsForInventoryItems(oEnv, colStatusAssignments, invItemList);
		// This loop also visits the assignments that the split above appended, so each split part
		// moves status and updates inventory on its own.
		Iterator i = colStatusAssignments.iterator();
		while (i.hasNext()) {
			YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment)i.next();
			if (YFCUtils.equals(stsAssignment.getBaseDropStatus(),"9000")) {
				//Lost drops
				buildCancelMap(oEnv, stsAssignment.getGraphNode().getOrderLine(), stsAssignment.getOrderRelStatus().getStatus(), stsAssignment.getOrderRelStatus().getOrder_Line_Schedule_Key(), stsAssignment.getAssignedQty());
				oScheduleHeader.setAnyStatusChanged(true);
			}
			else if( YFCCommon.equals(stsAssignment.getBaseDropStatus(), "POSTPONED_SCHEDULING")
					|| YFCCommon.equals(stsAssignment.getBaseDropStatus(), "POSTPONED_RELEASE")  ) {
				//Will not process further pointing to same status
			}
			else {
				if(stsAssignment.getBaseDropStatus().startsWith("2160") || stsAssignment.getBaseDropStatus().startsWith("2130")){
					oScheduleHeader.getOrderHeader().setAttribute("IsProcurementOrderCreated","Y");
				}
				//Status moved
				if( isWorkOrderCreationRequired(oEnv,stsAssignment, oScheduleHeader) )
					populateWorkOrderCollection(oEnv,stsAssignment,colWorkOrder);
				moveStatus(oEnv, oScheduleHeader, stsAssignment,colInventoryStatus,colWorkFlowMessageLine);
				if(stsAssignment.getBaseDropStatus().startsWith("1300")){
					// The wait period is multiplied by 3600, so it is treated as hours and turned
					// into seconds: 24 becomes 86400. The cast to long happens before the
					// multiply, so the product is computed in long arithmetic.
					YTimestamp newTime=YTimestamp.newTimestamp(oScheduleHeader.getNow(),(long)oScheduleHeader.getPromisingRule().getBack_Order_Wait_Period()*3600L);
					oScheduleHeader.pullForwardNextProcessingTS(newTime);
				}
			}
		}

		//Sync dates of all bundle item components
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oScheduleHeader.getOrderHeader());

		//Update the inventory for the collected status changes.
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oScheduleHeader.getOrderHeader(),
				colInventoryStatus);
		//Raise the event for dates after all the processing.
		oScheduleHeader.getOrderHeader().orderdateChangedandRaiseEvent();
		//Set the transaction id to schedule base so that is is used while raising events.
		oScheduleHeader.getOrderHeader().setTransactionId(oScheduleHeader.getBaseTransactionId());

		boolean updateOrder = resolveHoldTypes(oScheduleHeader);
		// removeOrderLineReservations is evaluated before the || on purpose. Reservations are
		// zeroed even when hold types already asked for an update; reversing the operands would
		// skip that call.
		updateOrder = removeOrderLineReservations(oScheduleHeader) || updateOrder;

		// isOrderUpdateRequired is only consulted when neither holds nor reservations changed
		// anything.
		if (updateOrder || isOrderUpdateRequired(oEnv, oScheduleHeader)) {
			// Events are suppressed and the schedule flags are set only for the duration of
			// processManageOrder. Every attribute set here is reset afterwards, so later
			// processing does not inherit them.
			oScheduleHeader.getOrderHeader().setRaiseEventFlag(false);
			oScheduleHeader.getOrderHeader().setInternal_App("Y");
			oScheduleHeader.getOrderHeader().setAttribute("SCHEDULE","Y");
			oScheduleHeader.getOrderHeader().setAttribute("ValidateItem","N");
			YFSManageOrder.processManageOrder(oEnv, oScheduleHeader.getOrderHeader());
			oScheduleHeader.getOrderHeader().setAttribute("SCHEDULE","N");
			oScheduleHeader.getOrderHeader().setAttribute("ValidateItem",null);
			oScheduleHeader.getOrderHeader().setRaiseEventFlag(true);
			oScheduleHeader.getOrderHeader().setTransactionId("");
		}

		//Generate the work orders if any.
		if(colWorkOrder!=null && colWorkOrder.size()>0) {
			generateWorkOrders(oEnv, colWorkOrder);
		}

		//Now the balances locations etc have been stored
		//Call Order WF Manager: by passing the work flow
		//work flow lines, if there is some more lines
		YFSWorkFlowMessageData oWFMessageData=new YFSWorkFlowMessageData();
		cat.debug("Size Of WorkFlow Line:"+colWorkFlowMessageLine.size());
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);
		
		// A pending next processing date keeps the task open. Otherwise, in schedule mode, the
		// base transaction is excluded from task creation unless some line dropped outside the
		// 1500 to 2100 range.
		if(oScheduleHeader.getNextProcessingDate() != null) {
			bKeepTaskOpen=true;
		} 
		else{
				if(oScheduleHeader.isScheduleMode() && !createTaskQForItself(colWorkFlowMessageLine)){
					oWFMessageData.getExcludedTransactionsForTaskQ().add(oScheduleHeader.getBaseTransactionId());
				}
		}
		
		cat.debug("bKeepTaskOpen"+bKeepTaskOpen);
		YFS_Task_Queue oUpdatedTaskQ = oTaskQ;
		if (oTaskQ!=null) {
			// The task row is read again by key so the workflow manager gets the current record.
			// If the row has been removed, the call fails instead of completing a task that is
			// gone.
			oUpdatedTaskQ = YFS_Task_QueueDBHome.getInstance().selectWithPK(oEnv, oTaskQ.getTask_Q_Key());
			if (oUpdatedTaskQ==null) {
				//The task queue associated with this transaction no longer exists.
				YFCException ex = new YFCException("OMP11043_55SP1");
				throw ex;
			}
		}
		
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, oUpdatedTaskQ, bKeepTaskOpen,oScheduleHeader.getNextProcessingDate(), oWFMessageData, null, false);
		//raise all events
		raiseEvents(oEnv, oScheduleHeader);
	}

	
	private static void splitAllocatedStatusAssignmentsForInventoryItems(
			YFSContext oCtx,
			List<YFSSchStatusAssignment> colStatusAssignments, 
			List<INVDetermineActualInventoryItemInputStruct> invItemStructList) {

		cat.beginTimer("splitAllocatedStatusAssignmentsForInventoryItems");

		try {
			//Running through all selling Item assignments and split if required
			List<YFSSchStatusAssignment> newSchStatusAssignments = new ArrayList<YFSSchStatusAssignment>();
			for (YFSSchStatusAssignment stsAssignment : colStatusAssignments) {

				// Only assignments whose base drop status is exactly 3200 are split by inventory
				// item; all others pass through unchanged.
				if( YFCCommon.equals(stsAssignment.getBaseDropStatus(), "3200") ) {

					/*
					 * Looking in map only for selling item as its assignment is considered
					 */
					Map<YFS_INVENTORY_MAIN_STRUCT, Double> invMap = 
							getInvMap(oCtx, stsAssignment, invItemStructList);
					if (invMap.isEmpty()) {
						continue;

					} else if (invMap.size() > 1) {
						//Split assignments
						double toReassignQty = stsAssignment.getAssignedQty();
						
						YFSSchStatusAssignment remainderAssignment = null;
						Iterator<Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double>> invMapItr = invMap.entrySet().iterator();
						while (invMapItr.hasNext()) {
							Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double> invEntry = invMapItr.next();
							YFSSchStatusAssignment newAssignment;
							// Every entry but the last gets a zero-quantity clone. The last entry
							// reuses the original assignment, so the number of assignments equals
							// the number of map entries.
							if (invMapItr.hasNext()) {
								newAssignment = cloneAssignmentForSplit(newSchStatusAssignments, stsAssignment);
							} else {
								newAssignment = stsAssignment;
							}
							// The remainder goes to the part whose item, UOM and product class
							// match the assignment's item at this point. Its quantity has just
							// been set to its map value, so the remainder is added on top.
							if (isAssignmentForSameItem(newAssignment, invEntry.getKey())) {
								remainderAssignment = newAssignment;
							}

							updateAssignmentWithInventoryItem(newAssignment, invEntry);
							toReassignQty -= invEntry.getValue().doubleValue();
						}
						// The remainder is what the map did not cover. For example, 10 assigned
						// with entries of 4 for the matching item and 3 for another leaves 3, and
						// the matching part ends at 7. If nothing matched, a new zero-quantity
						// clone receives the 3. Nothing is done when the map covers the full
						// quantity or more.
						if (YFCDoubleUtils.greaterThan(toReassignQty, 0.00)) {
							if (remainderAssignment == null) {
								// Selling Item not included in allocation
								// new Assignment for remainder
								remainderAssignment = cloneAssignmentForSplit(newSchStatusAssignments, stsAssignment);
								cat.verbose("Creating new assignment for remainder for Selling Item");									
							}
							remainderAssignment.setAssignedQty(remainderAssignment.getAssignedQty() + toReassignQty);
						}
					} else {
						Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double> loneResult = invMap.entrySet().iterator().next();
						// A single entry for the same item and product class leaves the assignment
						// untouched.
						if (isAssignmentForSameItem(stsAssignment, loneResult.getKey())) {
							// Item may or may not be the same as selling Item but quantity is specific to selling item
							continue;
						}
						if (YFCDoubleUtils.equals(stsAssignment.getAssignedQty(), loneResult.getValue().doubleValue())) {
							updateAssignmentWithInventoryItem(stsAssignment, loneResult);	
						} else {
							// The clone is taken before the original is retargeted, so it keeps
							// the original item and holds the difference. For example, 10 assigned
							// with one entry of 6 for another item leaves a clone of 4 on the
							// original item, and the original becomes 6 on the new item.
							YFSSchStatusAssignment newAssignment = cloneAssignmentForSplit(
									newSchStatusAssignments, stsAssignment);
							newAssignment.setAssignedQty(stsAssignment.getAssignedQty() - loneResult.getValue().doubleValue());

							updateAssignmentWithInventoryItem(stsAssignment, loneResult);
						}
					}
				}
			}
			// Clones are collected separately and appended only after the loop, so the for-each
			// never iterates a list it is changing.
			if (!newSchStatusAssignments.isEmpty()) {
				cat.debug("Adding " + newSchStatusAssignments.size() + " new assignments split from old assignments.");
				colStatusAssignments.addAll(newSchStatusAssignments);
			}
		} finally {

			cat.endTimer("splitAllocatedStatusAssignmentsForInventoryItems");
		}

	}

	private static YFSSchStatusAssignment cloneAssignmentForSplit(
			List<YFSSchStatusAssignment> newSchStatusAssignments,
			YFSSchStatusAssignment stsAssignment) {

		if (cat.isVerboseEnabled()) {
			StringBuilder sb = new StringBuilder();
			sb.append("Created new assignment from ");
			sb.append(stsAssignment.getItemId());
			sb.append(':').append(stsAssignment.getUom());
			sb.append(':').append(stsAssignment.getPc());
			sb.append(':').append(stsAssignment.getAssignedQty());
			sb.append(':').append(stsAssignment.getBaseDropStatus());
			sb.append(':').append(stsAssignment.getHighestPriorityNode());
			sb.append(':').append(stsAssignment.getAssignmentType());
			cat.verbose(sb.toString());
		}
		YFSSchStatusAssignment newAssignment = (YFSSchStatusAssignment) stsAssignment.clone();
		// The clone starts at zero so that callers either set its quantity or add a remainder to
		// it.
		newAssignment.setAssignedQty(0.00);
		newSchStatusAssignments.add(newAssignment);
		return newAssignment;
	}

	private static void updateAssignmentWithInventoryItem(
			YFSSchStatusAssignment stsAssignment,
			Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double> invEntry) {

		stsAssignment.setItemId(invEntry.getKey().sItemId);
		stsAssignment.setUom(invEntry.getKey().sUOM);
		stsAssignment.setPc(invEntry.getKey().sProductClass);
		stsAssignment.setAssignedQty(invEntry.getValue().doubleValue());
	}

	private static boolean isAssignmentForSameItem(YFSSchStatusAssignment stsAssignment, 
			YFS_INVENTORY_MAIN_STRUCT invMainStruct) {
			
		return YFCCommon.equals(stsAssignment.getItemId(), invMainStruct.sItemId) 
				&& YFCCommon.equals(stsAssignment.getUom(), invMainStruct.sUOM)
				&& YFCCommon.equals(stsAssignment.getPc(), invMainStruct.sProductClass);
	}

	private static Map<YFS_INVENTORY_MAIN_STRUCT, Double> getInvMap(YFSContext oCtx, YFSSchStatusAssignment stsAssignment, 
			List<INVDetermineActualInventoryItemInputStruct> invItemStructList) {
		YFSPromiseProdItem promiseProdItem = null;
		// Non-merchandise lines return an empty map, which the caller skips. For a summary line,
		// only the first child's promise item is used.
		if (stsAssignment.getPromiseLine().isMerchandiseLine()) {

			if (stsAssignment.getPromiseLine().isSummaryLine()) {
				Iterator<YFSPromiseLine> itr = stsAssignment.getPromiseLine()
						.getSummaryLineChildren().iterator();
				if (itr.hasNext()) {
					promiseProdItem = (YFSPromiseProdItem) itr.next().getPromiseLineExtension()
							.getPromiseItem();
				}

			} else {
				promiseProdItem = (YFSPromiseProdItem) stsAssignment.getPromiseLine()
						.getPromiseLineExtension().getPromiseItem();
			}
		} else {
			return Collections.emptyMap();
		}
		YFS_INVENTORY_MAIN_STRUCT invMainStruct = promiseProdItem.getInvStruct();
		INVDetermineActualInventoryItemInputStruct invStruct = null;
		if (invMainStruct != null) {
			invStruct = new INVDetermineActualInventoryItemInputStruct(invMainStruct,
					stsAssignment.getPrimaryChoice().getNodeKey());
		} else { //No inventory struct on the promise item
			invStruct = new INVDetermineActualInventoryItemInputStruct(
					stsAssignment.getGraphNode().getOrderHeader().getEnterprise_Key(),
					stsAssignment.getItemId(), stsAssignment.getUom(), 
					stsAssignment.getPc(),
					stsAssignment.getGraphNode().getOrderHeader().getDocument().getDemandTypeForRelease(),
					stsAssignment.getPrimaryChoice().getNodeKey(), 
					stsAssignment.getPrimaryChoice().getShipStartTS().getYDate(), 
					stsAssignment.getPrimaryChoice().getShipStartTS().getYDate());
		}

		// An equal struct already in the shared list is reused, so chained order creation and this
		// split work on the same inventory item struct.
		invStruct = YFSInventoryManager.getExistingInvItemStructFromList(
				invItemStructList, invStruct);
		
		// Also pass the qty in invMap
		Map<YFS_INVENTORY_MAIN_STRUCT, Double> invMap = 
				INVFactory.getInstance().getAvailabilityManager()
				.determineActualInventoryItemToUse(oCtx, invStruct, stsAssignment.getAssignedQty());
		
		// A null result is treated as empty, so the caller skips the assignment.
		if (invMap == null) {
			invMap = Collections.emptyMap();
		}
		return invMap;
	}

	private static boolean removeOrderLineReservations(YFSSchHeader scheduleHeader) {
		boolean updateOrder = false;
		YFSSchGraphNode oNode;
		YFS_Order_Line_Reservation res;
		Iterator itr = scheduleHeader.getGraph().getNodes().iterator();
		while(itr.hasNext()) {
			oNode = (YFSSchGraphNode)itr.next();
			// Only visible graph nodes have their reservations zeroed.
			if( !oNode.isVisible() ) continue;
			// Looping through each OrderLineReservation entry to set the quantity to zero
			Iterator itrRes = oNode.getOrderLine().getOrderLineReservationList().iterator();
			while (itrRes.hasNext()) {
				res = (YFS_Order_Line_Reservation)itrRes.next();
				res.setAttribute("IgnoreTriggerIBARunRequired","Y");
				res.setQuantity(0.00D);
				updateOrder = true;
			}
		}
		return updateOrder;
	}

	private static boolean isScheduleDateBeyondNow(YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode) {
		YFS_Order_Line oOrderLine = oNode.getOrderLine();

		// An empty earliest schedule date counts as not beyond now.
		return (YFCCommon.isVoid(oOrderLine.getEarliest_Schedule_Date())) ? false :
			YFCDateUtils.GT(
				oOrderLine.getEarliest_Schedule_Date(),
				oScheduleHeader.getNow(), true);
	}

	private static boolean resolveHoldTypes(YFSSchHeader oScheduleHeader) {
		Iterator itr;
		boolean updateOrder = false;
		YFS_Order_Hold_Type oHoldType;

		// Holds are moved to 1300 only when rescheduling; otherwise no order update is requested
		// from here.
		if(oScheduleHeader.isRescheduling()) {
			//When rescheduling, set all holds for processing to status 1300.
			itr=oScheduleHeader.getHoldTypeListForProcessing().iterator();
			while(itr.hasNext()) {
				oHoldType=(YFS_Order_Hold_Type)itr.next();
				oHoldType.setStatus("1300");
				updateOrder = true;
			}
		}

		return updateOrder;
	}

	private static boolean createTaskQForItself(List colWorkFlowMessageLine) {

		// An empty or null list counts as needing a task queue.
		if(colWorkFlowMessageLine!=null && colWorkFlowMessageLine.size()>0) {

			Iterator itr=colWorkFlowMessageLine.iterator();
			YFSWorkFlowMessageLine oMsgLine;
			while(itr.hasNext()) {
				oMsgLine=(YFSWorkFlowMessageLine)itr.next();
				//Create a task queue when any line drops outside the 1500 to 2100 range.
				if(oMsgLine.getDropStatus().compareTo("1500") < 0 || oMsgLine.getDropStatus().compareTo("2100") >= 0) {
					return true;
				}
			}
		} else {
			return true;
		}

		return false;
	}
	
	private static boolean isWorkOrderCreationRequired(YFSContext oEnv, YFSSchStatusAssignment stsAssignment, YFSSchHeader oScheduleHeader) {
		// Prefix matches mean sub-statuses of 2150 and 2140 also create work orders. MTC lines
		// need all three conditions: Schedule mode, a 1500 drop and a supporting choice.
		if(stsAssignment.getBaseDropStatus().startsWith("2150"))
			return true;
		else if(stsAssignment.getBaseDropStatus().startsWith("2140"))
			return true;
		else if(YFCCommon.equals(stsAssignment.getGraphNode().getOrderLine().getSegment_Type(), "MTC")
				&& YFCCommon.equals(oScheduleHeader.getMode(), "Schedule")
				&& stsAssignment.getBaseDropStatus().startsWith("1500")
				&& stsAssignment.getSupporingChoice() != null)
			return true;
		return false;
	}
}
