package com.pelmevel.omp.business.order.schedule;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.ntier.YFSCreateChainedOrderSynchronously;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdItem;
import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseAllOrNoneConstraint;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseShipTogetherConstraint;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts,
		YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		OMPLiterals, YFSStatusDefns, INVRuleDefn {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

 
	/**
	 * Builds an all-or-none constraint over the same variables that requires a single node date.
	 */
	private static YFSPromiseAllOrNoneConstraint createAllOrNoneConstraint (YFSPromiseShipTogetherConstraint constr) {
		YFSPromiseAllOrNoneConstraint oNewConstr = new YFSPromiseAllOrNoneConstraint();
		oNewConstr.addVariable(constr.getVariables());
		oNewConstr.setSingleNodeDate(true);
		return oNewConstr;
	}

	/**
	 * Returns false when reservation is not allowed during scheduling and no line has a promised
	 * appointment start date. It also returns false when availability is external. With a best
	 * solution, it is true only if some product line has an empty-assignment reason. With none, it
	 * is true.
	 */
	private static boolean reservationNeeded(YFSSchHeader scheduleHeader) {
		String reason = null;

	    if (!"Y".equalsIgnoreCase(scheduleHeader.getPromisingRule().getIs_Res_Allwd_During_Sch()) &&
	    	!attemptToReserveDueToApptDates(scheduleHeader)) {
			return false;
		}

	    if(scheduleHeader.getOrderHeader().isAvailabilityExternal(scheduleHeader.getContext())){
	    	return false;
	    }

		if(scheduleHeader.getBestSolution() != null){
			YFSPromiseLine promiseLine = null;
			for (Iterator i = scheduleHeader.getColPromiseProdLine().iterator();i.hasNext();) {
				promiseLine = (YFSPromiseLine) i.next();
				reason = 
					scheduleHeader.getBestSolution().getEmptyAssignmentReason(promiseLine.getLineId());
				 
				if(!YFCUtils.isVoid(reason)){
					return true;
				}
		 	}
			return false;
		}
		return true;
	}
	
	/**
	 * True as soon as one line has a promised appointment start date. An empty collection gives
	 * false. Every element must be a YFSSchProdPromiseLine.
	 */
	private static boolean attemptToReserveDueToApptDates(YFSSchHeader scheduleHeader) {
		Collection colLines = scheduleHeader.getColPromiseProdLine();
		Iterator itr = colLines.iterator();
		while (itr.hasNext()) {
			YFSSchProdPromiseLine oLine = (YFSSchProdPromiseLine) itr.next(); 
			if(!YFCCommon.isVoid(oLine.getOrderLine().getPromised_Appt_Start_Date())) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * compute the priority node, for backorder status change
	 * 
	 * @param oEnv context
	 */
	private static void findHighestPriorityNode(YFSContext oEnv,
			YFSSchHeader oScheduleHeader, List colStatusAssignments)
	{
		cat.beginTimer("findHighestPriorityNode");
	
		//clear any saved promise values
		if(!YFCCommon.equals(com.pelmevel.yfs.common.YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, oScheduleHeader.getOrderHeader().getEnterprise_Code()), "Y")){
			// This block runs only when availability is not maintained externally. It is a
			// read-only inquiry with no inventory or capacity check. With external availability it
			// is skipped, and line 314 takes the node from the promise line instead.
			oScheduleHeader.setCheckInventory(false);
			oScheduleHeader.setCheckCapacity(false);
			oScheduleHeader.setReadOnlyMode(true);
	
			// The best solution is cleared so that getPromiseNodes builds a fresh one. The
			// populate step below returns early while this is null.
			oScheduleHeader.setBestSolution(null);
			//flush schedule as inquire and call promise to get the highest priority node
			String sMode = oScheduleHeader.getMode();
			// The mode saved just above is put back at line 170, once getPromiseNodes has run.
			oScheduleHeader.setMode("Inquire");//change mode again while calling getPromiseNodes
	
			Collection colPromiseLines = oScheduleHeader.getColPromiseLine();
			com.pelmevel.omp.business.promising.YFSPromiseLine oPromiseLine = null;
			for (Iterator k = colPromiseLines.iterator(); k
					.hasNext();) {
				oPromiseLine = (com.pelmevel.omp.business.promising.YFSPromiseLine) k
						.next();
				if(!oPromiseLine.isMerchandiseLine())
					continue;
				
				// Node selection state is cleared so that the inquiry starts again from the first
				// allowed node.
				oPromiseLine.getAllowedNodeCollection().clear();
				oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().clear();
				oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet().clear();
				oPromiseLine.getPromiseLineExtension().setCurrentNodeSelectionSeqNo(0);
				((com.pelmevel.omp.business.order.schedule.YFSSchPromiseLine) oPromiseLine).setReservedNode(null);
				com.pelmevel.omp.business.order.schedule.YFSSchPromiseLine oSchLine = (com.pelmevel.omp.business.order.schedule.YFSSchPromiseLine) oPromiseLine;
				
				YTimestamp tsStartShip = oSchLine.getShipStartTS();
				YTimestamp tsStartDelivery = oSchLine.getDeliveryStartTS();
				// resetDates wipes all dates. Only the ship and delivery starts are kept, and each
				// end is recomputed from its start by adding the delay.
				oSchLine.resetDates();
				if(tsStartShip != null)	{
					oSchLine.setShipStartTS(tsStartShip);
					oSchLine.setShipEndTS(YFSSchCommon.getEndDateAddingDelay(oScheduleHeader, (YFSSchGraphNode)  oSchLine.getGraphNode(), tsStartShip, tsStartShip));
				}
				
	
				if(tsStartDelivery != null)	{
					oSchLine.setDeliveryStartTS(tsStartDelivery);
					oSchLine.setDeliveryEndTS(YFSSchCommon.getEndDateAddingDelay(oScheduleHeader, (com.pelmevel.omp.business.order.schedule.YFSSchGraphNode)  oSchLine.getGraphNode(), tsStartDelivery, tsStartDelivery));
				}
			}
	
			Collection colPromiseItems = oScheduleHeader.getColPromiseProdItem();
			com.pelmevel.omp.business.promising.YFSPromiseProdItem oItem = null;
			for (Iterator i = colPromiseItems.iterator(); i
					.hasNext();) {
				oItem = (com.pelmevel.omp.business.promising.YFSPromiseProdItem) i
						.next();
				// Cached inventory reads and supplies are dropped so that the inquiry reads
				// availability afresh.
				if(oItem.getFinsihedInvReadsFromInternalNodes() != null){
					oItem.getFinsihedInvReadsFromInternalNodes().clear();
				}
				if(oItem.getFinsihedInvReadsFromExternalOrg() != null){
					oItem.getFinsihedInvReadsFromExternalOrg().clear();
				}
				if(oItem.getColPromiseSupply() != null){
					oItem.getColPromiseSupply().clear();
				}
				oItem.getShipNodeKeySet().clear();
			}
	
			YFSPromiseEngine.getPromiseNodes(oEnv, oScheduleHeader);
			oScheduleHeader.setMode(sMode);
		}
		// Collect the backordered assignments of product lines.
		List colBackOrderedStatusAssignemnts = getBackOrderedStatusAssignments(oEnv, colStatusAssignments);

		// Now that the line has a proper set of valid highestPriority nodes.
		// Populate into all the new status assignments.
		populateHighestPriorityNodeIntoBackorderedAssignments(oEnv, colBackOrderedStatusAssignemnts, oScheduleHeader);

		// Now there might be a graph node which that is back ordered and has no
		// assignments in this loop.
		// Check for any such node and select a new shipNode for that orderLine.
		String sNewShipNode = "";
		com.pelmevel.omp.business.order.schedule.YFSSchGraphNode oNode = null;
		for (Iterator j = oScheduleHeader.getGraph().getNodes().iterator(); j
				.hasNext();) {
			oNode = (com.pelmevel.omp.business.order.schedule.YFSSchGraphNode) j
					.next();
			// Look for next alternate node only if its back ordered.
			if (YFCCommon.isVoid(oNode.getOrderLine().getAttribute(
					"HasBackorderedStatus"))||oNode.getOrderLine().isNodeFirm(oEnv))
				continue;

			// In any mode other than Schedule or Release this stays 0, so the check below never
			// skips the node.
			double dScheduledQty = 0;
			if (YFCCommon.equals(oScheduleHeader.getMode(),
					"Schedule"))
				dScheduledQty = oNode.getTotalScheduledQty()
						+ oNode.getTotalReleasedQty();
			else if (YFCCommon.equals(oScheduleHeader.getMode(),
					"Release"))
				dScheduledQty = oNode.getTotalReleasedQty();

			if (YFCDoubleUtils.greaterThan(dScheduledQty, 0)) // means this
																// node found
																// an alernate
																// node &
																// assigned em
																// quantity.
																// So no
																// directions on
																// invalidating
																// the prior
																// choice's.
				continue;

			double dTotalBOQty = 0;
			dTotalBOQty = getBackOrderQtyForLine(oEnv,
					colBackOrderedStatusAssignemnts, oNode);

			// The node is only reassigned when the backordered quantity equals the full ordered
			// quantity. A partly backordered line keeps its ship node.
			if (YFCDoubleUtils.equals(dTotalBOQty, oNode
					.getOrderLine().getOrdered_Qty())) {
				// Line is completely back ordered.
				oNode.getOrderLine().setAttribute("IsCompletelyBackOrdered","Y");
				sNewShipNode = getAlternateNodeForBOLine(oEnv, colBackOrderedStatusAssignemnts, oNode);
				if (!YFCCommon.isVoid(sNewShipNode)){
					// An alternate that equals the current ship node needs no change.
					if(YFCCommon.equals(sNewShipNode, oNode.getOrderLine().getShipnode_Key())){
						continue;
				 	}
					// The line is still flagged IsCompletelyBackOrdered when this rule is false.
					// Only the ship node switch depends on it.
					if( oScheduleHeader.isLineShipFromSingleNodeRuleTrue( oEnv ) ){
						oNode.getOrderLine().setShipnode_Key(sNewShipNode);	 
						oNode.getOrderLine().setIs_Firm_Predefined_Node("N");
						oNode.getOrderLine().setAttribute("NodeChangedBySchedule", "Y");
					}
				}
			}
		}
		cat.endTimer("findHighestPriorityNode"); 
	}

	/**
	 * Graph node names are the matching key. Quantities from every matching assignment are added
	 * up, and the result is 0 when none match.
	 */
	private static double getBackOrderQtyForLine(YFSContext oEnv,
			List colStatusAssignments,
			YFSSchGraphNode oNode) {
		double dQty = 0.0;

		for (Iterator i = colStatusAssignments.iterator(); i.hasNext();) {
			YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment) i
					.next();
			if (YFCCommon.equals(stsAssignment.getGraphNode().getName(), oNode.getName())) {
 				dQty += stsAssignment.getAssignedQty();
			 }
		}

		return dQty;
	}

	/**
	 * The first matching assignment wins. The result is "" when nothing matches, or may be void,
	 * so callers test it with isVoid.
	 */
	private static String getAlternateNodeForBOLine(YFSContext oEnv,
			List colStatusAssignments, YFSSchGraphNode oNode){

		String sNewShipNode = "";

		for (Iterator i = colStatusAssignments.iterator(); i.hasNext();) {
			YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment) i
					.next();
			if (YFCCommon.equals(stsAssignment.getGraphNode().getName(), oNode.getName())) {
 				sNewShipNode = stsAssignment.getHighestPriorityNode();
				break;
			 } 
 		}

		return sNewShipNode;
	}

	private static void populateHighestPriorityNodeIntoBackorderedAssignments(YFSContext oEnv,
			List colBackOrderedStatusAssignments,
			YFSSchHeader oScheduleHeader)
	{
		Collection colSavedChoices = null; 
		
		// With no best solution nothing is filled in, in either availability mode.
		if(oScheduleHeader.getBestSolution() == null)
			return;
		
		for (Iterator j = colBackOrderedStatusAssignments.iterator(); j
				.hasNext();) {
			YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment) j.next();
			if(stsAssignment.getGraphNode().getOrderLine().isNodeFirm(oEnv))
				continue;
			
			YFSSchPromiseLine oSchPromiseLine = getSchPromiseLine(oEnv, stsAssignment);
			
			if(oSchPromiseLine == null)
				continue;
			
			if(!YFCCommon.equals(com.pelmevel.yfs.common.YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, oScheduleHeader.getOrderHeader().getEnterprise_Code()), "Y")){
				colSavedChoices = oScheduleHeader.getBestSolution().getSavedChoicesForLine(oSchPromiseLine);
				
				if (colSavedChoices == null || colSavedChoices.size() <= 0) 
					continue;
				
			// Saved choices are taken in turn until one has a node key. If they run out, the
			// highest priority node stays void.
			while (YFCCommon.isVoid(stsAssignment
						.getHighestPriorityNode())) {
					YFSPromiseSavedChoice oSavedChoice = getNextMainAssignment(colSavedChoices);
					if(oSavedChoice == null)
						break;
					
					if (oSavedChoice != null
							&& !YFCCommon.isVoid(oSavedChoice.getNodeKey())) 
						{
							stsAssignment.setHighestPriorityNode(oSavedChoice
									.getNodeKey());
							break;
						}
					}
			}
			else{
				if(oSchPromiseLine.isMerchandiseLine() && YFCCommon.isVoid(stsAssignment.getHighestPriorityNode())){
					stsAssignment.setHighestPriorityNode(((YFSSchProdPromiseLine) oSchPromiseLine).getHighestPriorityNode());
				}
			}
		}
	}

	/**
	 * A direct promise line comes first. Otherwise the line is matched by id against the order
	 * line schedule key. null means no match, and the caller skips the assignment.
	 */
	private static YFSSchPromiseLine getSchPromiseLine(YFSContext oEnv, YFSSchStatusAssignment stsAssignment){
		if(stsAssignment.getPromiseLine() != null)
			return stsAssignment.getPromiseLine();
		
		com.pelmevel.omp.business.order.schedule.YFSSchGraphNode oNode = stsAssignment.getGraphNode();
		
		List colPromiseLines = oNode.getColPromiseLines();
		YFSSchPromiseLine oPromiseLine = null;
		for (Iterator i = colPromiseLines.iterator(); i.hasNext();) {
			oPromiseLine = (com.pelmevel.omp.business.order.schedule.YFSSchPromiseLine) i.next();
			if(YFCCommon.equals(oPromiseLine.getLineId(), stsAssignment.getOrderRelStatus().getOrder_Line_Schedule_Key()))
				return oPromiseLine;
		}
		return null;
	}
	
	private static List getBackOrderedStatusAssignments(YFSContext oEnv, List colStatusAssignments) {
		List colAssgnmt = new ArrayList();
		YFSSchStatusAssignment oAssgnmt = null; 
		for (Iterator i = colStatusAssignments.iterator(); i.hasNext();) {
			oAssgnmt = (YFSSchStatusAssignment) i.next();
			// 1300 => backordered status
			if (oAssgnmt.getBaseDropStatus().startsWith("1300")
					&& oAssgnmt.getGraphNode().isProductLine()) {
				colAssgnmt.add(oAssgnmt);
			}
		}
		return colAssgnmt;
	}


	private static void takeCareOfIgnoringAssignments(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
		// This set is a worklist. A child is added back only when it was not already ignored, and
		// it is marked ignored at the same moment. So each child re-enters at most once through
		// this path, and the loop ends.
		Set nodesToRunOver = new HashSet(oScheduleHeader.getGraph().getNodes());
		
		YFSSchGraphNode node = null;
		YFSSchGraphNode childNode = null;
		
		while(nodesToRunOver.size() > 0){
			node = (YFSSchGraphNode) nodesToRunOver.iterator().next();
			if(node.isGenerate() && node.isProductLine()){
				if( node.isReportAsUnavailable() && node.getEliminationReasons() != null){
					Collection childCol = node.getChildNodes();
					for (Iterator j = childCol.iterator(); j.hasNext();) {
						childNode = (YFSSchGraphNode) j.next();
						if(childNode.isIgnoreAssignment() || !childNode.isCannotSchedule())
							continue;
						//parent is not scheduled, so the child is ignored as well
						childNode.setIgnoreAssignment(true);
						childNode.setReportAsUnavailable(true);
						childNode.addValidationFailures(YFSSchConsts.PARENT_NOT_SCHEDULED);
						nodesToRunOver.add(childNode);
					}
				}
				nodesToRunOver.remove(node);
			} else
				nodesToRunOver.remove(node);
		}
		
	}


	/**
	 * Updates the status of Inventory and openorder and orderLine based on the
	 * status assignments computed
	 * 
	 * @param oEnv
	 * @param oScheduleHeader
	 *            Schedule object for the current order
	 * @param colStatusAssignments
	 *            Collection of status assignments to be updated
	 * @param oTaskQ
	 *            task queue record of the current order, may be null
	 */
	private static void updateBasedOnAssignments(YFSContext oEnv,
			YFSSchHeader oScheduleHeader,
			List colStatusAssignments,
			YFS_Task_Queue oTaskQ) {
		boolean bKeepTaskOpen = false;
		List colWorkFlowMessageLine = new ArrayList();

		// ////////////////////////
		// Inventory Related 
		List colInventoryStatus = new ArrayList();
		
		List colWorkOrder = new ArrayList();
		List<INVDetermineActualInventoryItemInputStruct> invItemList = new ArrayList<INVDetermineActualInventoryItemInputStruct>();
		// The chained-order call fills invItemList, and the split on the next step reads it. The
		// two calls must stay in this order.
		new YFSCreateChainedOrderSynchronously(invItemList).createChainedOrderSynchronously(oEnv,colStatusAssignments);
		
		//split the allocated assignments for the inventory items
		splitAllocatedStatusAssignmentsForInventoryItems(oEnv,colStatusAssignments,invItemList);
			
		YFSSchStatusAssignment stsAssignment = null;
		for (Iterator i = colStatusAssignments.iterator(); i.hasNext();) {
			stsAssignment = (YFSSchStatusAssignment) i.next();
			if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "9000")) {
					buildCancelMap(oEnv,
									stsAssignment.getGraphNode().getOrderLine(),
									stsAssignment.getOrderRelStatus().getStatus(),
									stsAssignment.getOrderRelStatus().getOrder_Line_Schedule_Key(),
									stsAssignment.getAssignedQty());
				oScheduleHeader.setAnyStatusChanged(true);
			} else if (YFCCommon.equals(stsAssignment.getBaseDropStatus(),"POSTPONED_SCHEDULING")	|| YFCCommon.equals(stsAssignment.getBaseDropStatus(),"POSTPONED_RELEASE")) {
				//Do Nothing.
			} else {
				// Either prefix marks the order header as having a procurement order created.
				if (stsAssignment.getBaseDropStatus().startsWith("2160")	|| stsAssignment.getBaseDropStatus().startsWith("2130")) {
					oScheduleHeader.getOrderHeader().setAttribute("IsProcurementOrderCreated", "Y");
				}

				if(isWorkOrderCreationRequired(oEnv, stsAssignment, oScheduleHeader)) {
					populateWorkOrderCollection(oEnv, stsAssignment, colWorkOrder);
				}
				moveStatus(	oEnv,
							oScheduleHeader,
							stsAssignment,
							colInventoryStatus,
							colWorkFlowMessageLine);
				if (stsAssignment.getBaseDropStatus().startsWith("1300")) { //BackOrder
					// The backorder wait period is scaled by 60 × 60, so a value of 24 moves the
					// next processing time to now plus 86,400. Casting to long first keeps that
					// product from overflowing int.
					YTimestamp newTime = YTimestamp.newTimestamp(oScheduleHeader.getNow(), (((long)oScheduleHeader.getPromisingRule().getBack_Order_Wait_Period()) * 60L * 60L));
					oScheduleHeader.pullForwardNextProcessingTS(newTime);
				}
			}
		}
		
		//force move status batches to flush to db
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
		
		// Bundle dates are synced after the status batches have been flushed.
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oScheduleHeader.getOrderHeader());
		
		boolean bUpdateOrderForOLR = false;
		// If order line reservations were removed, the order header must be updated even when
		// nothing else changed.
		bUpdateOrderForOLR = removeOrderLineReservations(oScheduleHeader);
		
		OMPFactory.getInstance().getInventoryManager().updateInventory( oEnv, oScheduleHeader.getOrderHeader(), colInventoryStatus);

		//raise an event if the order date changed, whether or not the order header is updated
		oScheduleHeader.getOrderHeader().orderdateChangedandRaiseEvent();

		// The transaction id must be set before hold types are resolved and the order is managed.
		// It is cleared after the update only inside that branch.
		oScheduleHeader.getOrderHeader().setTransactionId(oScheduleHeader.getBaseTransactionId());
		boolean updateOrder = resolveHoldTypes(oScheduleHeader);
		
		//any extra stuff done, it includes OLR updates, hold type handling here
		updateOrder = bUpdateOrderForOLR || updateOrder;
		
		if (updateOrder||isOrderUpdateRequired(oEnv, oScheduleHeader)) {
			// These flags hold only for the internal update. Each one is restored right after
			// processManageOrder.
			oScheduleHeader.getOrderHeader().setRaiseEventFlag(false);
			oScheduleHeader.getOrderHeader().setInternal_App("Y");
			oScheduleHeader.getOrderHeader().setAttribute("SCHEDULE", "Y");
			oScheduleHeader.getOrderHeader().setAttribute("ValidateItem", "N");
			YFSManageOrder.processManageOrder(oEnv, oScheduleHeader
					.getOrderHeader());
			oScheduleHeader.getOrderHeader().setAttribute("SCHEDULE",
					"N");
			oScheduleHeader.getOrderHeader().setAttribute("ValidateItem", null);
			oScheduleHeader.getOrderHeader().setRaiseEventFlag(true);
			oScheduleHeader.getOrderHeader().setTransactionId("");
		}
		
		if (colWorkOrder != null && colWorkOrder.size() > 0){
			generateWorkOrders(oEnv, colWorkOrder);
		}

		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		if (cat.isDebugEnabled()) {
			cat.debug("Size Of WorkFlow Line:"
					+ colWorkFlowMessageLine.size());
		}
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);

		
		// A pending next processing date keeps the task open. Backordered assignments pull that
		// date forward at line 439.
		if(oScheduleHeader.getNextProcessingDate() != null) {
			bKeepTaskOpen = true;
		}
		else if (oScheduleHeader.isScheduleMode()) {
			 // In schedule mode with no next date, the base transaction is kept out of the task
			 // queue unless a message line creates a task for itself.
			 if(!createTaskQForItself(colWorkFlowMessageLine))
				oWFMessageData.getExcludedTransactionsForTaskQ().add(
					oScheduleHeader.getBaseTransactionId());
		}
		
		if (cat.isDebugEnabled()) {
			cat.debug("bKeepTaskOpen" + bKeepTaskOpen);
		}
		
		YFS_Task_Queue oUpdatedTaskQ = oTaskQ;
		if(oTaskQ != null) {
			// The task queue row is read again by key. If it no longer exists, OMP11043_55SP1 is
			// thrown.
			oUpdatedTaskQ = YFS_Task_QueueDBHome.getInstance().selectWithPK(oEnv, oTaskQ.getTask_Q_Key());
			if(oUpdatedTaskQ == null){
				YFCException ex = new YFCException("OMP11043_55SP1");
				throw ex;
				
			}
		}
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv,
				oUpdatedTaskQ, bKeepTaskOpen,
				oScheduleHeader.getNextProcessingDate(), oWFMessageData, false);

		// Events are raised last, after the task completion has been registered.
		raiseEvents(oEnv, oScheduleHeader);
	}

}
