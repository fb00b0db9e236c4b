/*
 * Completes a scheduling run after the promise engine has chosen a best solution.
 * doPostScheduleUpdates may re-solve with relaxed rules (reserveOrder) and lets a
 * confirmAssignments user exit reject lines. It then matches each line's release-status quantities
 * to the solution's saved node choices, producing one status assignment per quantity slice.
 * updateBasedOnAssignments turns those assignments into status moves, cancellations, inventory
 * updates, work orders, an order save when needed, task-queue completion and events; releases that
 * matching found or created are inserted just before that. The YFSSchHeader passed to every method
 * carries the shared state: graph nodes, promise lines, best solution, mode, next processing time
 * and the back-order map.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.manage.YFSWorkOrder;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineBaseImpl;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.omp.business.promising.YFSPromiseSummarizeLineConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseAllOrNoneConstraint;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseDateSeqConstraint;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseDeliverTogetherConstraint;
import com.pelmevel.omp.business.promising.constraints.YFSPromiseShipTogetherConstraint;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.inv.INVRuleDefn;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.ntier.YFSCreateChainedOrderSynchronously;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.omp.business.promising.YFSPromiseProdItem;
import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.yfc.date.YTimestamp;
import java.util.HashSet;
import java.util.Set;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import java.util.Collections;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.promising.YFSPromiseSavedSrvcChoice;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSConfirmAssignmentsUE;
import java.util.Comparator;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.omp.business.order.get.YFSOrderReleaseDetail;

/**
 * All members are static, so the class keeps no per-order state of its own; everything a run needs
 * travels in the YFSSchHeader argument, and the only static field is the log category.
 */
public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts,
		YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		OMPLiterals, YFSStatusDefns, INVRuleDefn {

	/**
	 * Used for debug output and for the beginTimer/endTimer pairs that bracket the longer steps;
	 * each pair closes in a finally block or at the end of the method.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

	/**
	 * Responsible for scheduling an order . Schedule an order(placed using
	 * item) by calling the API.
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return YFCDocument
	 * @throws YFCException
	 */
	public static YFCDocument scheduleOrder(YFSContext oEnv, YFCDocument inDoc)
			throws YFCException {
		YFCDocument outDoc = scheduleOrder(oEnv, inDoc, null);
		return outDoc;
	}

	/**
	 * Responsible for scheduling an order . Schedule an order(placed using
	 * item) by calling the API with the specified Task Queue.
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @param oTaskQ
	 * @return YFCDocument
	 * @throws YFCException
	 */
	public static YFCDocument scheduleOrder(YFSContext oEnv, YFCDocument inDoc,
			YFS_Task_Queue oTaskQ) throws YFCException {
		// A new YFSSchedule is built for each call, so nothing from one order's scheduling is
		// carried to the next through this class.
		return new YFSSchedule().scheduleOrder(oEnv, inDoc, oTaskQ);
	}

	/**
	 * One major part of the schedule flow is now complete. This api finishes up
	 * all the remaining actions in the schedule flow.
	 * 
	 * @param oEnv
	 * @param oScheduleHeader
	 * @param oTaskQ
	 */
	public static void doPostScheduleUpdates(YFSContext oEnv,
			YFSSchHeader oScheduleHeader, YFS_Task_Queue oTaskQ) {
		// Read once here and reused at the end, so the two External* header flags set below are
		// cleared again before the method returns.
		boolean bExternalAvailability = YFCCommon.equals("Y", YFSRuleManager
				.isAvailabilityMaintainedExternally(oEnv, oScheduleHeader
						.getEnterpriseCode()));

		if (bExternalAvailability) {
			// ExternalScheduleMode is flagged only in schedule mode and only when
			// YFSSchExternalAvailabilityManager reports the order completely reserved.
			if (oScheduleHeader.isScheduleMode()
					&& YFSSchExternalAvailabilityManager
							.isOrderCompletelyReserved(oEnv, oScheduleHeader)) {
				oScheduleHeader.getOrderHeader().setAttribute(
						"ExternalScheduleMode", "Y");
			}
			if (oScheduleHeader.isReleaseMode()
					|| oScheduleHeader.isScheduleAndRelease()) {
				oScheduleHeader.getOrderHeader().setAttribute(
						"ExternalReleaseMode", "Y");
			}
		}

		// Captured before reserveOrder, which may clear the header's best solution and store a new
		// one; this earlier value decides only whether user-exit confirmation and ignore
		// propagation run.
		YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();

		// Going to reserve the order in the schedule transaction.
		reserveOrder(oEnv, oScheduleHeader);
		oScheduleHeader.getNow();

		if (oSolution != null) {
			// The user exit may reject assignments; rejected promise lines are marked ignored and
			// their graph nodes unavailable, and takeCareOfIgnoringAssignments then spreads that
			// state to child nodes that cannot be scheduled.
			confirmAssignments(oEnv, oScheduleHeader);
			takeCareOfIgnoringAssignments(oEnv, oScheduleHeader);
		}
		// Must run before matchStatusToAssignments, because the only-reservations-allowed flag it
		// sets on graph nodes is read by getBaseDropStatus and getStatusAssignment while
		// assignments are built.
		recomputeProdDelReservation(oEnv, oScheduleHeader);
		// Builds the status assignments; building an assignment whose drop status is 3200 may add
		// new release objects to the order's release list, which insertOrderRelease persists next.
		List colStatusAssignments = matchStatusToAssignments(oEnv,
				oScheduleHeader);

		// insert any new OrderReleases generated.
		insertOrderRelease(oEnv,oScheduleHeader);
		
		// getStatusAssignment sets FindInventoryCallNeeded when isAlternateNodeNeeded holds, so
		// this branch runs when some product line was backordered under the highest-priority-node
		// order rule.
		if (!YFCCommon.isVoid(oScheduleHeader.getOrderHeader().getAttribute(
				"FindInventoryCallNeeded"))) {
			findHighestPriorityNode(oEnv, oScheduleHeader,
					colStatusAssignments);
		}

		// Ship nodes from the assignments are copied onto lines only under the single-node rule
		// and only in Schedule mode; other modes keep each line's node.
		if (oScheduleHeader.isLineShipFromSingleNodeRuleTrue(oEnv)
				&& (YFCCommon
						.equals(oScheduleHeader.getMode(), "Schedule"))) {
			setNodesOnScheduledLines(oEnv, oScheduleHeader,
					colStatusAssignments);
		}

		// Snapshot of each line's fulfilled item taken before updateBasedOnAssignments, so
		// checkIfItemIdHasChanged can spot lines whose item changed during it.
		Map<String, String> oMap = pushItemIdIntoMap(oScheduleHeader);

		updateBasedOnAssignments(oEnv, oScheduleHeader, colStatusAssignments,
				oTaskQ);
		// handle ModifyInitiatedByOrder == Y for modification service
		
		YFS_Order_Header oHeader = checkIfItemIdHasChanged(oEnv, oScheduleHeader, oMap);
		
		if(!YFCObject.isNull(oHeader))
			YFSWorkOrder.synchModifiedOrderIfRequired(oEnv, oHeader);
		
		// The list here also holds the clones added by the inventory-item split inside
		// updateBasedOnAssignments, since that split appends to the same list.
		YFSScheduleUtil.processStatusAssignmentsForStatistics(oEnv,
				colStatusAssignments);

		if (bExternalAvailability) {
			// Clears the flags set at the start, so later processing on the same header does not
			// see them.
			oScheduleHeader.getOrderHeader().setAttribute(
					"ExternalScheduleMode", "");
			oScheduleHeader.getOrderHeader().setAttribute("ExternalReleaseMode",
					"");
		}

		oScheduleHeader.getOrderHeader().resetOutputLines();
	}

	/*
	 * After updateBasedonAssignments call we want to see which order lines had
	 * the ItemId changed. 
	 */
	
	private static YFS_Order_Header checkIfItemIdHasChanged(YFSContext oEnv,
			YFSSchHeader oScheduleHeader, Map<String, String> oMap) {

		// Returns the order header when at least one line's fulfilled item differs from the
		// snapshot and that line has a current work order; otherwise null. Each such work order is
		// flagged ModInitiatedByOrder.
		YFS_Order_Header oHeader = null;
		Iterator itr = oScheduleHeader.getOrderHeader().getOrderLineList()
				.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) itr.next();
			if (!YFCUtils.equals(oMap
					.get(oOrderLine.getOrder_Line_Key()), oOrderLine
					.getFulfilledItemID())) {
				/**
				 * Mark the work order as modified by the order and move the
				 * new item onto its product deliveries for this line.
				 */
				YFS_Work_Order oWorkOrder = oOrderLine.getCurrentWorkOrder();
				if (!YFCObject.isNull(oWorkOrder)) {
					oWorkOrder.setAttribute(
							"ModInitiatedByOrder", "Y");
					List oList = oWorkOrder.getWorkOrderProdDelList();
					Iterator itr1 = oList.iterator();
					while (itr1.hasNext()) {
						YFS_Work_Order_Prod_Del oProdDel1 = (YFS_Work_Order_Prod_Del) itr1
								.next();
						// Only product deliveries that belong to this line are moved to the new
						// item, UOM and product class; deliveries of other lines on the same work
						// order keep theirs.
						if (YFCUtils.equals(oProdDel1.getOrder_Line_Key(),
								oOrderLine.getOrder_Line_Key())) {
							oProdDel1.setItem_ID(oOrderLine
									.getFulfilledItemID());
							oProdDel1.setUom(oOrderLine
									.getFulfilledItemUOM());
							oProdDel1
									.setProduct_Class(oOrderLine
											.getFulfilledItemProductClass());
						}
					}
					oHeader = oScheduleHeader.getOrderHeader();
				}
			}
		}
		return oHeader;
	}

	/*
	 * Maps each order line key to the line's current fulfilled item ID.
	 */
	private static Map<String, String> pushItemIdIntoMap(
			YFSSchHeader oScheduleHeader) {
		// Maps order line key to fulfilled item ID for every line on the order, taken before
		// statuses move.
		Map<String, String> oMap = new HashMap<String, String>();
		Iterator itr = oScheduleHeader.getOrderHeader().getOrderLineList()
				.iterator();
		while (itr.hasNext()) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) itr.next();
			oMap.put(oOrderLine.getOrder_Line_Key(), oOrderLine
					.getFulfilledItemID());
		}
		return oMap;
	}

	/**
	 * Flags graph nodes as only-reservations-allowed when a line tied to a work order received a
	 * saved choice with no node. For each product promise line whose order line has a current work
	 * order, each node-less saved choice flags every valid product child of every parent of the
	 * line's node, which includes the node itself and its siblings. Return orders are never
	 * flagged. Schedule-without-appointment orders exit early unless the mode is Release or the
	 * run is schedule-and-release.
	 */
	private static void recomputeProdDelReservation(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
		
		oScheduleHeader.getSchGraph();

		YFSSchGraphNode node = null;

		YFSSchGraphNode childNode = null;

		YFSOrderGraphEdge edge = null;

		YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();
				
		// Delivery line reservation should not be allowed for schedule without appointment
		if (oScheduleHeader.getOrderHeader().isScheduleWithoutAppt(oEnv) && 
			(!YFCCommon.equals(oScheduleHeader.getMode(), "Release")))
		{
			// Schedule-and-release overrides the early exit, so only non-Release runs without
			// schedule-and-release skip the flagging here.
			if (!oScheduleHeader.isScheduleAndRelease()){
				return;
			}
		}
				
		Iterator itr = oScheduleHeader.getColPromiseProdLine().iterator();
		while (itr.hasNext()) {
			YFSSchProdPromiseLine oLine = (YFSSchProdPromiseLine) itr.next();
			if (!YFCUtils.isVoid(oLine.getOrderLine().getCurrent_Work_Order_Key())) {
				// With no solution there are no saved choices, so no line is flagged.
				Collection colChoices = oSolution != null ? oSolution.getSavedChoicesForLine(oLine) : null;
				
				if (colChoices != null && colChoices.size() > 0) {
					
					Iterator i = colChoices.iterator();
					while (i.hasNext()) {
						YFSPromiseSavedProdChoice savedChoice = (YFSPromiseSavedProdChoice) i
								.next();

						// A saved choice with no node key is the trigger; choices that name a node
						// leave the related nodes untouched.
						if (YFCUtils.isVoid(savedChoice.getNodeKey())) {
							YFSSchGraphNode lineNode = (YFSSchGraphNode) oLine.getGraphNode();
							if (lineNode != null) {
								// Walks up to each parent and back down to all its children, so
								// the flag reaches every product line that shares a parent with
								// this line.
								Collection colParentNodes = lineNode
										.getParentNodes();
								Iterator itrNodes = colParentNodes.iterator();

								while (itrNodes.hasNext()) {
									YFSSchGraphNode oNode = (YFSSchGraphNode) itrNodes
											.next();
									Collection colChildNodes = oNode
											.getChildNodes();
									Iterator itrChildNodes = colChildNodes
											.iterator();
									while (itrChildNodes.hasNext()) {
										YFSSchGraphNode oChildNode = (YFSSchGraphNode) itrChildNodes
												.next();
										if (oChildNode.isValidNode()
												&& oChildNode.isProductLine()) {
											
											/*
											 * return orders are left alone
											 */
											if (!oScheduleHeader.getOrderHeader().getDocument().isReturnDocument())
											{
												// getBaseDropStatus turns choices on flagged nodes
												// into 1200 (or 1140), and getStatusAssignment turns
												// moves from statuses above 1500 into
												// POSTPONED_RELEASE when not rescheduling.
												oChildNode.setOnlyReservationsAllowed(true);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	
	private static void setNodesOnReservedLines(YFSContext oEnv ,
			YFSSchHeader oScheduleHeader, List colStatusAssignments)
	{
		// go thru the nodes on the order 

		Iterator i = oScheduleHeader.getGraph().getNodes().iterator() ;
		while (i.hasNext())
		{
			YFSSchGraphNode oNode = (YFSSchGraphNode) i.next() ; 
			if (YFCCommon.isVoid(oNode.getOrderLine().getCurrent_Work_Order_Key())) continue ;

			Iterator j = colStatusAssignments.iterator() ;

			while (j.hasNext())
			{
				YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment) j.next() ; 

				if (!YFCCommon.equals(stsAssignment.getGraphNode().getName(), oNode.getName())) continue ;

				if (stsAssignment.getBaseDropStatus().startsWith("1200") || 
					stsAssignment.getBaseDropStatus().startsWith("1140"))
				{
					if (!YFCCommon.equals(stsAssignment.getPrimaryChoice().getNodeKey(), oNode.getOrderLine().getShipnode_Key()))
					{
						oNode.getOrderLine().setShipnode_Key(stsAssignment.getPrimaryChoice().getNodeKey()) ;

						oNode.getOrderLine().setIs_Firm_Predefined_Node("N") ;
						oNode.getOrderLine().setAttribute("NodeChangedBySchedule", "Y") ;
					}

					if (stsAssignment.getSupporingChoice() != null &&
							!YFCCommon.equals(stsAssignment.getSupporingChoice().getNodeKey(), oNode.getOrderLine().getProcure_From_Node())){
						oNode.getOrderLine().setProcure_From_Node(stsAssignment.getSupporingChoice().getNodeKey());
						oNode.getOrderLine().setIs_Firm_Predefined_Node("Y");
						oNode.getOrderLine().setAttribute("NodeChangedBySchedule", "Y") ;
					}
					break ;
				}
			}
		}
	} 
	
	/*
	 * when schedule is perfomed we still need to insert OrderRelease
	 * lines because ShipDates might have become new or might 
	 * intially not have been there. This method does this.
	 */
	private static void insertOrderRelease(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
		// Persists release changes made while matching. Releases built by findOrderRelease carry
		// NewRecord=true and are inserted; existing ones are updated only when a
		// customer-requested ship or delivery date or the cancel date changed. A void release
		// cancel date is first filled from the header, so both paths save it.
		List colReleases = oScheduleHeader.getOrderHeader()
				.getOrderReleaseList();
		if (colReleases != null) {
			Iterator i = colReleases.iterator();
			while (i.hasNext()) {
				YFS_Order_Release oRelease = (YFS_Order_Release) i.next();
				// release level Requested cancel dates that were not
				// computed come from the order header now.
				if (YFCCommon.isVoid(oRelease.getReq_Cancel_Date()))
					oRelease.setReq_Cancel_Date(oScheduleHeader
							.getOrderHeader().getReq_Cancel_Date());

				// Each inserted release adds 1 to NumReleasesCreated when a statistics context is
				// active.
				if (YFCCommon.equals(((String) oRelease
						.getAttribute("NewRecord")), "true")) {
					YFS_Order_ReleaseDBHome.getInstance().insert(oEnv,
							oRelease);
					oRelease.reset();
					
					YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
					
					if (oCtx != null)
						oCtx.addToStatistic("NumReleasesCreated", 1.0);
				} else {
					// Only changes to these three date attributes cause an update of an existing
					// release here.
					if (oRelease
							.hasAttributeChanged("", "CustReqShipDate")
							|| oRelease.hasAttributeChanged("",
									"CustReqDeliveryDate")
							|| oRelease
									.hasAttributeChanged("",
											"ReqCancelDate")) {
						YFS_Order_ReleaseDBHome.getInstance().update(oEnv,
								oRelease);
					}
				}
			}
		}
	}

	
	/**
	 * Copies the primary choice's node onto lines that are being scheduled for the first time. A
	 * graph node qualifies when its line's node is not firm and it has no scheduled or released
	 * quantity; the first of its assignments whose drop status starts with a listed code sets the
	 * ship node, marks the node non-firm and flags NodeChangedBySchedule. 1300 and 9000
	 * assignments are not in the list, so fully backordered lines keep their node here.
	 */
	private static void setNodesOnScheduledLines(YFSContext oEnv ,
			YFSSchHeader oScheduleHeader, List colStatusAssignments)
	{
		Iterator i = oScheduleHeader.getGraph().getNodes().iterator() ;
		while (i.hasNext())
		{
			YFSSchGraphNode oNode = (YFSSchGraphNode) i.next() ; 

	      // We will only consider for node change if the 
	      // node on the line is not firm. And if we have 
	      // not YET been able to schedule it. Meaning the 
	      // following condition implies first time scheduling.
			if (!oNode.getOrderLine().isNodeFirm(oEnv) && 
				(!YFCDoubleUtils.greaterThan(oNode.getTotalScheduledQty(), 0.0)) &&
				(!YFCDoubleUtils.greaterThan(oNode.getTotalReleasedQty(), 0.0)))
			{
				Iterator j = colStatusAssignments.iterator() ;
		
				while (j.hasNext())
				{
					YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment) j.next() ; 
		
					if (!YFCCommon.equals(stsAssignment.getGraphNode().getName(), oNode.getName())) continue ;
		
					// primary choice on a schedulable status on the same line
					// sound very much like some node choice. In this case the ShipNode on 
					// the order line should be set to this node choice key.
		
					if (stsAssignment.getBaseDropStatus().startsWith("1500") || 
						stsAssignment.getBaseDropStatus().startsWith("3200") || 
						stsAssignment.getBaseDropStatus().startsWith("2130") ||
						stsAssignment.getBaseDropStatus().startsWith("2160") ||						
						stsAssignment.getBaseDropStatus().startsWith("2030") || 
						stsAssignment.getBaseDropStatus().startsWith("2060"))
					{
						if (!YFCCommon.equals(stsAssignment.getPrimaryChoice().getNodeKey(), oNode.getOrderLine().getShipnode_Key()))
						{
							oNode.getOrderLine().setShipnode_Key(stsAssignment.getPrimaryChoice().getNodeKey()) ;
		
		                    // For FirmPredefinedNode ONLY when it is a schedule
							oNode.getOrderLine().setIs_Firm_Predefined_Node("N") ;
							oNode.getOrderLine().setAttribute("NodeChangedBySchedule", "Y") ;
						}
		                // since we got the best node choice, doesn't matter if the above
		                // block was executed.
						break ;
					}
				}
			}
		}
	}

	/**
	 * @param oEnv
	 * @param oScheduleHeader
	 */
	private static void reserveOrder(YFSContext oEnv,
			YFSSchHeader oScheduleHeader) {
		
		// Re-runs the promise engine with relaxed rules when reservationNeeded says so. It loosens
		// or replaces predefined constraints and fill quantities per the promising rule and
		// re-dates appointment lines that came back empty; only if something changed does it clear
		// all node selections and solve again in read-only mode. YFSPromiseUtil then merges the
		// schedule and reservation solutions. The timer is closed in finally, so early returns
		// still end it.
		String nodeKey = null;
		
		// Only the map is new: the per-line lists inside are the header's own, so a node key
		// removed from a list below is also gone from the header's node map.
		Map tempNodeMap = new HashMap();
		tempNodeMap.putAll(oScheduleHeader.getNodeMap());
		
		// Line Key Based on which we are figuring out, nodes to query next
		String sOrderLineKey = null;
		
		cat.beginTimer("reserveOrder in Sch");

		try {

			// Returning here keeps the schedule solution untouched; the finally block still ends
			// the timer.
			if (!reservationNeeded(oScheduleHeader)) {
				cat.debug("Not Reserving in Schedule");
				return;
			}

			// Kept so processSchAndRsrvSolutions can compare it with the re-solved result after
			// the header's best solution is cleared.
			YFSPromiseSolution schBestSolution = oScheduleHeader
					.getBestSolution();

			YFSPromiseSolution rsrvBestSolution = null;

			boolean solveAgain = false;
			// Remove or relax the constraints if the rule is set that way
			Collection colNewConstr = new ArrayList();
			
			// Every predefined constraint is offered to removeConstraintIfRequired, which may
			// remove it through this iterator; the call sits left of || so it runs for each
			// constraint, and solveAgain stays true once any call returned true.
			for (Iterator itr = oScheduleHeader.getPredefinedConstraints()
					.iterator(); itr.hasNext();) {
				YCPSlvConstraint oConstr = (YCPSlvConstraint) itr.next();

				solveAgain = removeConstraintIfRequired(oScheduleHeader, itr,
						oConstr, colNewConstr)
						|| solveAgain;

			}
			
			// Replacement all-or-none constraints built from ship-together ones are added only
			// after the loop has finished iterating.
			if (colNewConstr.size() > 0)
				oScheduleHeader.addConstraintList(colNewConstr);

			Collection colPromiseLines = oScheduleHeader
					.getColPromiseProdLine();

			for (Iterator k = colPromiseLines.iterator(); k.hasNext();) {

				YFSSchProdPromiseLine oPromiseLine = (YFSSchProdPromiseLine) k
						.next();
				
				// With the ignore-fill-quantity rule on, any positive minimum per assignment is
				// zeroed so the re-solve may assign partial quantities; e.g. a minimum of 5
				// becomes 0 and forces a re-solve.
				if ("Y".equalsIgnoreCase(oScheduleHeader.getPromisingRule()
						.getRsrv_Ignore_Fill_Qty())) {
					if (YFCDoubleUtils.greaterThan(oPromiseLine
							.getMinimumQuantityPerAssignment(), 0.0)) {

						( (YFSPromiseLineBaseImpl) oPromiseLine )
								.setMinimumQuantityPerAssignment(0.0);

						solveAgain = true;
					}

				}
				
				// Only lines with a promised appointment start are re-dated; reason is the
				// schedule solution's empty-assignment reason for the line, void when the line got
				// an assignment.
				if (!YFCCommon.isVoid(oPromiseLine.getOrderLine().getPromised_Appt_Start_Date()))
				{
					String reason = schBestSolution == null ? null : schBestSolution.
						getEmptyAssignmentReason(oPromiseLine.getLineId());

					/*
					 * Get Order Line Key to maintain empty nodeMap								
					 */
					sOrderLineKey = oPromiseLine.getOrderLine().getOrder_Line_Key();
					
					// Graph node keys mapped to this line, or a one-element list holding the line
					// key itself when the node map is empty.
					List subList = getOrderLineNodeMap(sOrderLineKey, tempNodeMap);

					// A line with an empty assignment gets its date window rebuilt from the first
					// listed graph node, and that node key is then removed from the list.
					// Supporting lines on the promise line and on the header are cleared so the
					// re-solve builds them afresh.
					if (!YFCUtils.isVoid(reason) && !subList.isEmpty())
					{
						oPromiseLine.resetDates();
						
						Iterator j = subList.iterator();
						nodeKey = (String) j.next();
						YFSSchCommon.setDateConstraintsInPromiseLine(oScheduleHeader, 
							(YFSSchGraphNode) oScheduleHeader.getGraph().getNode(nodeKey),
							oPromiseLine.getOrderLineSchedule(), oPromiseLine, true);								
						solveAgain = true;
						oPromiseLine.getPromiseLineExtension().clearSupportingLines();
						oScheduleHeader.getColSupportingPromiseLines().clear();
						j.remove();
					}
				}
			}
			
			// Nothing relaxed and no line re-dated means there is nothing new to solve, so the
			// schedule solution stands.
			if (!solveAgain)
				return;

			// Clears allowed nodes, active ship nodes, the node selection sequence and the
			// reserved node on every product promise line so getPromiseNodes chooses nodes from
			// scratch.
			for (Iterator k = colPromiseLines.iterator(); k.hasNext();) {
				YFSPromiseLine oPromiseLine = (YFSPromiseLine) k.next();

				oPromiseLine.getAllowedNodeCollection().clear();
				oPromiseLine.getPromiseLineExtension()
						.getActiveShipnodeKeySet().clear();
				oPromiseLine.getPromiseLineExtension()
						.setCurrentNodeSelectionSeqNo(0);
				( (YFSSchPromiseLine) oPromiseLine ).setReservedNode(null);
			}

			// Read-only mode, no best solution and no engine-created constraints prepare the
			// header for the fresh solve whose result becomes the new best solution.
			oScheduleHeader.setReadOnlyMode(true);
			oScheduleHeader.setBestSolution(null);
			oScheduleHeader.clearAllConstraints();
			oScheduleHeader.getEngineCreatedConstraints().clear();

			YFSPromiseEngine.getPromiseNodes(oEnv, oScheduleHeader);

			rsrvBestSolution = oScheduleHeader.getBestSolution();			

			YFSPromiseUtil.processSchAndRsrvSolutions(oScheduleHeader,
					schBestSolution, rsrvBestSolution);

		} finally {
			cat.endTimer("reserveOrder in Sch");
		}

	}
	
	/*
	 * Get Order Line Node Map for empty assignment
	 */
	private static List getOrderLineNodeMap(String sOrderLineKey, Map tempNodeMap)
	{
		// Returns the node-key list mapped to the line. A key absent from a non-empty map gives a
		// new empty list, so the line is not re-dated; a completely empty map gives a list holding
		// the line key itself, which reserveOrder then looks up as a graph node key.
		if(!tempNodeMap.isEmpty())
		{
			if(tempNodeMap.containsKey(sOrderLineKey)){
				return (List)tempNodeMap.get(sOrderLineKey);
			}
			return new ArrayList();			
		}
		List temp = new ArrayList();
		temp.add(sOrderLineKey);
		return temp;
	}	

	/**
	 * @param oScheduleHeader
	 * @param itr
	 * @param constr
	 * @param colNewConstr
	 */
	private static boolean removeConstraintIfRequired(
			YFSSchHeader oScheduleHeader, Iterator itr, YCPSlvConstraint constr, Collection colNewConstr) {

		// Applies the three promising-rule switches to one predefined constraint and returns true
		// when it was changed, removed or replaced. Ignore-fill-quantity turns all-or-none
		// constraints off ship-complete and drops summarize constraints; ignore-sequence drops
		// date-sequence constraints; kits-out-of-ratio replaces a non-empty ship-together
		// constraint with an all-or-none one placed in colNewConstr and drops non-empty
		// deliver-together ones. Removal goes through the caller's iterator, so constr must be
		// that iterator's current element.
		boolean needToRunAgain = false;
		
		if ("Y".equalsIgnoreCase(oScheduleHeader.getPromisingRule()
				.getRsrv_Ignore_Fill_Qty())) {

			if (constr instanceof YFSPromiseAllOrNoneConstraint) {
				( (YFSPromiseAllOrNoneConstraint) constr ).setShipComplete(false);
				needToRunAgain = true;
			}
			
			if (constr instanceof YFSPromiseSummarizeLineConstraint) {
				itr.remove();
				needToRunAgain = true;
			}
		}

		if ("Y".equalsIgnoreCase(oScheduleHeader.getPromisingRule()
				.getRsrv_Ignore_Seq_Constr())) {

			if (constr instanceof YFSPromiseDateSeqConstraint) {
				itr.remove();
				needToRunAgain = true;
			}
		}
		
		if ("Y".equalsIgnoreCase(oScheduleHeader.getPromisingRule()
				.getRsrv_Kits_Out_Of_Ratio())) {
			if (constr instanceof YFSPromiseShipTogetherConstraint) {
				YFSPromiseShipTogetherConstraint oExistingConstr = (YFSPromiseShipTogetherConstraint) constr;
				// A ship-together constraint with no variables is kept as it is, since there is
				// nothing to regroup.
				if (oExistingConstr != null
						&& oExistingConstr.getVariables() != null
						&& oExistingConstr.getVariables().size() > 0)
				{
					YFSPromiseAllOrNoneConstraint oNewConstr = createAllOrNoneConstraint(oExistingConstr);
					colNewConstr.add(oNewConstr);					
					itr.remove();					
					needToRunAgain = true;
				}
			} else if (constr instanceof YFSPromiseDeliverTogetherConstraint) {
				YFSPromiseDeliverTogetherConstraint oExistingConstr = (YFSPromiseDeliverTogetherConstraint) constr;
				if (oExistingConstr != null
						&& oExistingConstr.getVariables() != null
						&& oExistingConstr.getVariables().size() > 0)
				{
					itr.remove() ;
					needToRunAgain = true;
				}
			}
		}

		return needToRunAgain;
	}
	


 
	/**
	 * Builds an all-or-none constraint over the same variables with single-node-date set, used as
	 * the relaxed replacement for a ship-together constraint.
	 */
	private static YFSPromiseAllOrNoneConstraint createAllOrNoneConstraint (YFSPromiseShipTogetherConstraint constr) {
		YFSPromiseAllOrNoneConstraint oNewConstr = new YFSPromiseAllOrNoneConstraint();
		oNewConstr.addVariable(constr.getVariables());
		oNewConstr.setSingleNodeDate(true);
		return oNewConstr;
	}

	/**
	 * Decides whether reserveOrder re-solves. It returns false unless the rule allows reservation
	 * during scheduling or some line has a promised appointment start, and false when availability
	 * is external. With a best solution it returns true only if some product line has an
	 * empty-assignment reason; with no solution at all it returns true.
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
	 * True as soon as any product promise line's order line carries a promised appointment start
	 * date; an empty collection gives false.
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
		// Picks alternate nodes for backordered product lines. Unless availability is external, it
		// re-runs the promise engine in Inquire mode with inventory and capacity checks off,
		// caches cleared and the original mode restored afterwards. Backordered assignments then
		// receive a highest-priority node, and a line whose whole ordered quantity was
		// backordered, with nothing scheduled or released, is moved to that node under the
		// single-node rule.
		cat.beginTimer("findHighestPriorityNode");
	
		//clear any saved promise values
		if(!YFCCommon.equals(com.pelmevel.yfs.common.YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, oScheduleHeader.getOrderHeader().getEnterprise_Code()), "Y")){
			oScheduleHeader.setCheckInventory(false);
			oScheduleHeader.setCheckCapacity(false);
			oScheduleHeader.setReadOnlyMode(true);
	
			oScheduleHeader.setBestSolution(null);
			//flush schedule as inquire and call promise to get the highest priority node
			String sMode = oScheduleHeader.getMode();
			// The mode is switched only around getPromiseNodes and set back right after it, so
			// later steps see the original mode.
			oScheduleHeader.setMode("Inquire");//change mode again while calling getPromiseNodes
	
			Collection colPromiseLines = oScheduleHeader.getColPromiseLine();
			com.pelmevel.omp.business.promising.YFSPromiseLine oPromiseLine = null;
			for (Iterator k = colPromiseLines.iterator(); k
					.hasNext();) {
				oPromiseLine = (com.pelmevel.omp.business.promising.YFSPromiseLine) k
						.next();
				// Non-merchandise lines keep their node selection state.
				if(!oPromiseLine.isMerchandiseLine())
					continue;
				
				oPromiseLine.getAllowedNodeCollection().clear();
				oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().clear();
				oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet().clear();
				oPromiseLine.getPromiseLineExtension().setCurrentNodeSelectionSeqNo(0);
				((com.pelmevel.omp.business.order.schedule.YFSSchPromiseLine) oPromiseLine).setReservedNode(null);
				com.pelmevel.omp.business.order.schedule.YFSSchPromiseLine oSchLine = (com.pelmevel.omp.business.order.schedule.YFSSchPromiseLine) oPromiseLine;
				
				// Only the start timestamps survive resetDates; each end is rebuilt from its start
				// through getEndDateAddingDelay, and a line without a start gets no dates of that
				// kind back.
				YTimestamp tsStartShip = oSchLine.getShipStartTS();
				YTimestamp tsStartDelivery = oSchLine.getDeliveryStartTS();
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
	
			// Clears each item's cached inventory reads, supply and ship-node set so the engine
			// reads availability again instead of reusing the earlier run's data.
			Collection colPromiseItems = oScheduleHeader.getColPromiseProdItem();
			com.pelmevel.omp.business.promising.YFSPromiseProdItem oItem = null;
			for (Iterator i = colPromiseItems.iterator(); i
					.hasNext();) {
				oItem = (com.pelmevel.omp.business.promising.YFSPromiseProdItem) i
						.next();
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
		// Only lines flagged HasBackorderedStatus by getStatusAssignment and without a firm node
		// are considered.
		for (Iterator j = oScheduleHeader.getGraph().getNodes().iterator(); j
				.hasNext();) {
			oNode = (com.pelmevel.omp.business.order.schedule.YFSSchGraphNode) j
					.next();
			// Look for next alternate node only if its back ordered.
			if (YFCCommon.isVoid(oNode.getOrderLine().getAttribute(
					"HasBackorderedStatus"))||oNode.getOrderLine().isNodeFirm(oEnv))
				continue;

			double dScheduledQty = 0;
			// Schedule mode counts scheduled plus released quantity, Release mode only released;
			// in any other mode it stays 0 and the line is always examined.
			if (YFCCommon.equals(oScheduleHeader.getMode(),
					"Schedule"))
				dScheduledQty = oNode.getTotalScheduledQty()
						+ oNode.getTotalReleasedQty();
			else if (YFCCommon.equals(oScheduleHeader.getMode(),
					"Release"))
				dScheduledQty = oNode.getTotalReleasedQty();

			// Any positive quantity means this run already placed part of the line, so its node is
			// left as is.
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

			// E.g. ordered 10 with backordered assignments of 4 and 6 gives 10, so the line is
			// completely backordered; 4 alone would leave it untouched.
			if (YFCDoubleUtils.equals(dTotalBOQty, oNode
					.getOrderLine().getOrdered_Qty())) {
				// Line is completely back ordered.
				oNode.getOrderLine().setAttribute("IsCompletelyBackOrdered","Y");
				// The first backordered assignment on the node supplies the candidate; a void node
				// or the line's current node causes no change.
				sNewShipNode = getAlternateNodeForBOLine(oEnv, colBackOrderedStatusAssignemnts, oNode);
				if (!YFCCommon.isVoid(sNewShipNode)){
					if(YFCCommon.equals(sNewShipNode, oNode.getOrderLine().getShipnode_Key())){
						continue;
				 	}
					// Without the single-node rule only IsCompletelyBackOrdered is recorded on the
					// line.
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
	 * Sums the assigned quantity of the given assignments whose graph node name equals oNode's
	 * name; nodes are matched by name, not by object.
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

	private static String getAlternateNodeForBOLine(YFSContext oEnv,
			List colStatusAssignments, YFSSchGraphNode oNode){

		// Returns the highest-priority node of the first assignment on the same-named graph node,
		// which may itself be null or void; an empty string when none match.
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
		// Fills each backordered assignment's highest-priority node. With internally tracked
		// availability it takes the node of the first saved choice that has an assignment key,
		// unused quantity and a node key; with external availability merchandise lines copy the
		// promise line's own highest-priority node. Firm-node lines and assignments without a
		// promise line are skipped, and nothing happens without a best solution.
		Collection colSavedChoices = null; 
		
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
				
			// The loop also stops once a node has been set; wrapping each choice in a singleton
			// list reuses getNextMainAssignment's assignment-key and unused-quantity test on one
			// choice at a time.
			for (Iterator itrChoices = colSavedChoices.iterator(); itrChoices.hasNext()
					&& YFCCommon.isVoid(stsAssignment.getHighestPriorityNode());) {
					YFSPromiseSavedChoice oSavedChoice = getNextMainAssignment(Collections.singletonList(itrChoices.next()));
					if(oSavedChoice == null)
						continue;
					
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
	 * Returns the assignment's own promise line when set, otherwise the node's promise line whose
	 * line id equals the release status's schedule key; null when none matches.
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
	
	/**
	 * Keeps, in list order, the product-line assignments whose drop status starts with 1300.
	 */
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


	/**
	 * Spreads parent-not-scheduled down the graph with a worklist that starts as every node. A
	 * generated product node that is reported unavailable with elimination reasons marks each
	 * child that cannot be scheduled and is not yet ignored as ignored and unavailable with
	 * PARENT_NOT_SCHEDULED, and adds that child to the worklist so its own children are checked.
	 */
	private static void takeCareOfIgnoringAssignments(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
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
						// A child already ignored is never re-added, and each handled node is
						// removed, so the worklist always empties.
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
		// Turns assignments into saved changes in a fixed order: chained orders are created,
		// allocated assignments are split per inventory item, each assignment moves status or is
		// cancelled, status batches are flushed, then inventory, the order, work orders, the task
		// queue and events follow. bKeepTaskOpen becomes true whenever a next processing date was
		// set during matching or in this method.
		boolean bKeepTaskOpen = false;
		List colWorkFlowMessageLine = new ArrayList();

		// ////////////////////////
		// Inventory Related 
		List colInventoryStatus = new ArrayList();
		
		List colWorkOrder = new ArrayList();
		List<INVDetermineActualInventoryItemInputStruct> invItemList = new ArrayList<INVDetermineActualInventoryItemInputStruct>();
		// Runs first and fills invItemList, which getInvMap then searches for existing inventory
		// item structures during the split.
		new YFSCreateChainedOrderSynchronously(invItemList).createChainedOrderSynchronously(oEnv,colStatusAssignments);
		
		//split the allocated assignments for the inventory items
		splitAllocatedStatusAssignmentsForInventoryItems(oEnv,colStatusAssignments,invItemList);
			
		YFSSchStatusAssignment stsAssignment = null;
		for (Iterator i = colStatusAssignments.iterator(); i.hasNext();) {
			stsAssignment = (YFSSchStatusAssignment) i.next();
			if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "9000")) {
					// 9000 assignments do not go through moveStatus: buildCancelMap records a
					// negative quantity change on the line and lowers its ordered quantity
					// instead.
					buildCancelMap(oEnv,
									stsAssignment.getGraphNode().getOrderLine(),
									stsAssignment.getOrderRelStatus().getStatus(),
									stsAssignment.getOrderRelStatus().getOrder_Line_Schedule_Key(),
									stsAssignment.getAssignedQty());
				// A cancellation counts as a status change for HasStateChanged in the ON_SUCCESS
				// event even though no move happens.
				oScheduleHeader.setAnyStatusChanged(true);
			} else if (YFCCommon.equals(stsAssignment.getBaseDropStatus(),"POSTPONED_SCHEDULING")	|| YFCCommon.equals(stsAssignment.getBaseDropStatus(),"POSTPONED_RELEASE")) {
				//Do Nothing.
			} else {
				if (stsAssignment.getBaseDropStatus().startsWith("2160")	|| stsAssignment.getBaseDropStatus().startsWith("2130")) {
					// Either of these drop statuses sets IsProcurementOrderCreated on the order
					// header.
					oScheduleHeader.getOrderHeader().setAttribute("IsProcurementOrderCreated", "Y");
				}

				// Runs before moveStatus, so the assignment already carries its work order key
				// when its status moves.
				if(isWorkOrderCreationRequired(oEnv, stsAssignment, oScheduleHeader)) {
					populateWorkOrderCollection(oEnv, stsAssignment, colWorkOrder);
				}
				moveStatus(	oEnv,
							oScheduleHeader,
							stsAssignment,
							colInventoryStatus,
							colWorkFlowMessageLine);
				if (stsAssignment.getBaseDropStatus().startsWith("1300")) { //BackOrder
					// The wait period is in hours and the arithmetic is done in long; e.g. a
					// 24-hour rule gives now plus 24*60*60 = 86400 seconds, offered to
					// pullForwardNextProcessingTS.
					YTimestamp newTime = YTimestamp.newTimestamp(oScheduleHeader.getNow(), (((long)oScheduleHeader.getPromisingRule().getBack_Order_Wait_Period()) * 60L * 60L));
					oScheduleHeader.pullForwardNextProcessingTS(newTime);
				}
			}
		}
		
		//force move status batches to flush to db
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
		
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		oSyncDate.syncDatesForBundleItems(oEnv, oScheduleHeader.getOrderHeader());
		
		boolean bUpdateOrderForOLR = false;
		// Zeroes every visible line's reservations; true when any existed, which forces the order
		// save below.
		bUpdateOrderForOLR = removeOrderLineReservations(oScheduleHeader);
		
		// Receives the inventory status entries that moveStatus collected for each assignment.
		OMPFactory.getInstance().getInventoryManager().updateInventory( oEnv, oScheduleHeader.getOrderHeader(), colInventoryStatus);

		//raise an event if the order date changed, whether or not the order header is updated
		oScheduleHeader.getOrderHeader().orderdateChangedandRaiseEvent();

		// Set before hold resolution and the save; it is reset to an empty string only inside the
		// save branch.
		oScheduleHeader.getOrderHeader().setTransactionId(oScheduleHeader.getBaseTransactionId());
		boolean updateOrder = resolveHoldTypes(oScheduleHeader);
		
		//any extra stuff done, it includes OLR updates, hold type handling here
		updateOrder = bUpdateOrderForOLR || updateOrder;
		
		// Saves when holds were resolved, reservations zeroed, the header or a line changed, or in
		// Schedule mode when any line's item group is not PROD. Event raising is off and the
		// SCHEDULE and ValidateItem flags are set only for the duration of processManageOrder,
		// then restored.
		if (updateOrder||isOrderUpdateRequired(oEnv, oScheduleHeader)) {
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
		
		// Collected work orders are created only after the order save.
		if (colWorkOrder != null && colWorkOrder.size() > 0){
			generateWorkOrders(oEnv, colWorkOrder);
		}

		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		if (cat.isDebugEnabled()) {
			cat.debug("Size Of WorkFlow Line:"
					+ colWorkFlowMessageLine.size());
		}
		oWFMessageData.setMessageLineList(colWorkFlowMessageLine);

		
		// A pending next processing date keeps the task open. Otherwise, in schedule mode, when
		// every message line drops into the 1500 to 2100 range, the base transaction is excluded
		// from task-queue creation.
		if(oScheduleHeader.getNextProcessingDate() != null) {
			bKeepTaskOpen = true;
		}
		else if (oScheduleHeader.isScheduleMode()) {
			 if(!createTaskQForItself(colWorkFlowMessageLine))
				oWFMessageData.getExcludedTransactionsForTaskQ().add(
					oScheduleHeader.getBaseTransactionId());
		}
		
		if (cat.isDebugEnabled()) {
			cat.debug("bKeepTaskOpen" + bKeepTaskOpen);
		}
		
		YFS_Task_Queue oUpdatedTaskQ = oTaskQ;
		// The task row is re-read by key; if it no longer exists, OMP11043_55SP1 is thrown instead
		// of registering completion. A null task queue is passed on as null.
		if(oTaskQ != null) {
			oUpdatedTaskQ = YFS_Task_QueueDBHome.getInstance().selectWithPK(oEnv, oTaskQ.getTask_Q_Key());
			if(oUpdatedTaskQ == null){
				YFCException ex = new YFCException("OMP11043_55SP1");
				throw ex;
				
			}
		}
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv,
				oUpdatedTaskQ, bKeepTaskOpen,
				oScheduleHeader.getNextProcessingDate(), oWFMessageData, false);

		// Events are raised last, after releases were inserted and moveStatus filled the
		// back-order map.
		raiseEvents(oEnv, oScheduleHeader);
	}
	
	private static void splitAllocatedStatusAssignmentsForInventoryItems(
			YFSContext oCtx,
			List<YFSSchStatusAssignment> colStatusAssignments,
			List<INVDetermineActualInventoryItemInputStruct> invItemStructList) {
		// Splits each 3200 assignment over the actual inventory items getInvMap reports for its
		// node. With several items, every entry but the last gets a zero-quantity clone and the
		// last reuses the original; each takes its entry's item and quantity. Quantity the map
		// does not cover goes to the assignment matching the selling item, or to a new clone.
		// Clones are gathered separately and appended after the loop, so the list is not changed
		// while it is iterated.
		cat.beginTimer("splitAllocatedStatusAssignmentsForInventoryItems");
		
		try {
			List<YFSSchStatusAssignment> newSchStatusAssignments = new ArrayList<>();
			for(YFSSchStatusAssignment stsAssignment : colStatusAssignments) {
				//Only consider assignments which have been assigned an item
				if(YFCCommon.equals(stsAssignment.getBaseDropStatus(), "3200")) {
					Map<YFS_INVENTORY_MAIN_STRUCT, Double> invMap = getInvMap(oCtx, stsAssignment, invItemStructList);
					
					//No need to perform any split. Not all items require inventory (eg services)
					if(invMap.isEmpty()) {
						continue;
					} else if(invMap.size() > 1) {
						//Split these assignments
						
						//Track the assignment for the selling item separately so that any
						//remainder quantity is given to it.
						YFSSchStatusAssignment remainderAssignment = null;
						
						// E.g. assigned 10 with entries A=6 then B=3: a clone takes A with 6, the
						// original takes B with 3, and the remaining 1 goes to whichever of them
						// is the selling item, otherwise to a new clone.
						double toReassignQty = stsAssignment.getAssignedQty();
						Iterator<Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double>> invMapItr = invMap.entrySet().iterator();
						while(invMapItr.hasNext()) {
							Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double> invEntry = invMapItr.next();
							YFSSchStatusAssignment newAssignment;
							// hasNext after next tells whether this is the last entry; only the
							// last one reuses the original assignment.
							if(invMapItr.hasNext()) {
								newAssignment = cloneAssignmentForSplit(newSchStatusAssignments, stsAssignment);
							} else {
								newAssignment = stsAssignment;
							}
							
							if(isAssignmentForSameItem(newAssignment, invEntry.getKey())) {
								remainderAssignment = newAssignment;
							}
							
							updateAssignmentWithInventoryItem(newAssignment, invEntry);
							
							toReassignQty -= invEntry.getValue();
						}
						
						//Check for remainder qty
						if(YFCDoubleUtils.greaterThan(toReassignQty, 0.0)) {
							if(remainderAssignment == null) {
								remainderAssignment = cloneAssignmentForSplit(newSchStatusAssignments, stsAssignment);
								cat.verbose("Creating new assignment for remainder for Selling Item");
							}
							
							remainderAssignment.setAssignedQty(remainderAssignment.getAssignedQty() + toReassignQty);
						}
					} else	//Only one entry in map - just update assignment
					{
						//Reuse assignment
						Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double> loneResult = invMap.entrySet().iterator().next();
						
						// The map names the assignment's own item, so nothing changes.
						if(isAssignmentForSameItem(stsAssignment, loneResult.getKey())) {
							continue;
						}
						
						// Equal quantities just relabel the assignment; otherwise a clone keeps
						// the original item with the difference, e.g. 10 assigned and 7 available
						// as another item gives a clone of 3 and the original relabelled with 7.
						if(YFCDoubleUtils.equals(stsAssignment.getAssignedQty(), loneResult.getValue())) {
							updateAssignmentWithInventoryItem(stsAssignment, loneResult);
						} else {
							YFSSchStatusAssignment newAssignment = cloneAssignmentForSplit(newSchStatusAssignments, stsAssignment);
							newAssignment.setAssignedQty(stsAssignment.getAssignedQty() - loneResult.getValue());
							updateAssignmentWithInventoryItem(stsAssignment, loneResult);
						}
					}
				}
			}
			
			if(!newSchStatusAssignments.isEmpty()) {
				if(cat.isDebugEnabled()) {
					cat.debug("Adding " + newSchStatusAssignments.size() + " new assignments split from old assignments.");
				}
				colStatusAssignments.addAll(newSchStatusAssignments);
			}
		} finally {
			cat.endTimer("splitAllocatedStatusAssignmentsForInventoryItems");
		}
	}

	/**
	 * Clones the assignment with zero quantity and records it in the new-assignment list, so
	 * callers must set a quantity afterwards; verbose logging shows the source's item, UOM,
	 * product class, quantity, status, node and assignment type.
	 */
	private static YFSSchStatusAssignment cloneAssignmentForSplit(
			List<YFSSchStatusAssignment> newSchStatusAssignments,
			YFSSchStatusAssignment stsAssignment) {
		if(cat.isVerboseEnabled()) {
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
		YFSSchStatusAssignment newAssignment = (YFSSchStatusAssignment)stsAssignment.clone();
		newAssignment.setAssignedQty(0.0);
		newSchStatusAssignments.add(newAssignment);
		return newAssignment;
	}
	
	/**
	 * Overwrites item id, UOM, product class and assigned quantity from one inventory map entry.
	 */
	private static void updateAssignmentWithInventoryItem(
			YFSSchStatusAssignment stsAssignment,
			Map.Entry<YFS_INVENTORY_MAIN_STRUCT, Double> invEntry) {
		stsAssignment.setItemId(invEntry.getKey().sItemId);
		stsAssignment.setUom(invEntry.getKey().sUOM);
		stsAssignment.setPc(invEntry.getKey().sProductClass);
		stsAssignment.setAssignedQty(invEntry.getValue());
	}

	/**
	 * True when item id, UOM and product class all equal the inventory key's.
	 */
	private static boolean isAssignmentForSameItem(
			YFSSchStatusAssignment stsAssignment,
			YFS_INVENTORY_MAIN_STRUCT invMainStruct) {
		return YFCCommon.equals(stsAssignment.getItemId(), invMainStruct.sItemId)
				&& YFCCommon.equals(stsAssignment.getUom(), invMainStruct.sUOM)
				&& YFCCommon.equals(stsAssignment.getPc(), invMainStruct.sProductClass);
	}

	/**
	 * Returns inventory item to quantity for the assignment's quantity at its primary node.
	 * Summary lines use their first child's item. The lookup structure comes from the item's
	 * inventory structure or is built from seller, item, UOM, product class, demand type, node and
	 * ship date, then exchanged for an equal one already in the shared list. External availability
	 * reads the map stored on the primary choice; otherwise the availability manager of the
	 * structure's inventory organization computes it.
	 */
	private static Map<YFS_INVENTORY_MAIN_STRUCT, Double> getInvMap(
			YFSContext oCtx,
			YFSSchStatusAssignment stsAssignment,
			List<INVDetermineActualInventoryItemInputStruct> invItemStructList) {
		//Get the line which has the production item
		YFSPromiseProdItem promiseProdItem = null;
		// Non-merchandise lines need no inventory item, so they are never split.
		if(!stsAssignment.getPromiseLine().isMerchandiseLine()) {
			return Collections.emptyMap();
		}
		
		if(stsAssignment.getPromiseLine().isSummaryLine()) {
			Iterator<YFSPromiseLine> itr = stsAssignment.getPromiseLine().getSummaryLineChildren().iterator();
			if(itr.hasNext()) {
				promiseProdItem = (YFSPromiseProdItem)itr.next()
						.getPromiseLineExtension().getPromiseItem();
			}
		} else {
			promiseProdItem = (YFSPromiseProdItem)stsAssignment.getPromiseLine().getPromiseLineExtension().getPromiseItem();
		}
		
		INVDetermineActualInventoryItemInputStruct invStruct;
		YFS_INVENTORY_MAIN_STRUCT invMainStruct = promiseProdItem.getInvStruct();
		if(invMainStruct != null) {
			invStruct = new INVDetermineActualInventoryItemInputStruct(invMainStruct, 
					stsAssignment.getPrimaryChoice().getNodeKey());
		} else
		
		{
			invStruct =
				new INVDetermineActualInventoryItemInputStruct(
						stsAssignment.getGraphNode().getOrderHeader().getSeller_Organization_Code(),
						stsAssignment.getItemId(), 
						stsAssignment.getUom(), stsAssignment.getPc(),
						stsAssignment.getGraphNode().getOrderHeader().getDocument().getDemandTypeForRelease(),
						stsAssignment.getPrimaryChoice().getNodeKey(),
						stsAssignment.getPrimaryChoice().getShipStartTS().getYDate(),
						stsAssignment.getPrimaryChoice().getShipStartTS().getYDate());			
		}
		
		invStruct = YFSInventoryManager.getExistingInvItemStructFromList(invItemStructList, invStruct);
		
		Map<YFS_INVENTORY_MAIN_STRUCT, Double> invMap = null;
		if(YFCCommon.equals(YFSRuleManager.isAvailabilityMaintainedExternally(oCtx,
				stsAssignment.getGraphNode().getOrderHeader().getEnterprise_Key()), "Y")) {
			invMap = ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getActualInventoryItemMap();
		} else
			invMap =
				INVFactory.getInstance().getAvailabilityManager(
						oCtx, invStruct.sInvOrgCode).determineActualInventoryItemToUse(oCtx, 
								invStruct, stsAssignment.getAssignedQty());
		
		// A null map from either source becomes empty, so callers can rely on isEmpty.
		return invMap == null ? Collections.EMPTY_MAP : invMap;
	}

	/**
	 * Zeroes every reservation on the order lines of visible graph nodes, tagging each with
	 * IgnoreTriggerIBARunRequired; returns true if any reservation was touched, which makes the
	 * caller save the order.
	 */
	private static boolean removeOrderLineReservations(
			YFSSchHeader scheduleHeader) {
		boolean updateOrder = false;

		Iterator itr = scheduleHeader.getGraph().getNodes().iterator();

		// Loop through schedule Graph Nodes
		while (itr.hasNext()) {
			YFSSchGraphNode oNode = (YFSSchGraphNode) itr.next();

			if (!oNode.isVisible())
				continue;

			// Loop thru the Order line's reservation list and zero reservation
			// quantities
			Iterator itrRes = oNode.getOrderLine().getOrderLineReservationList()
					.iterator();
			while (itrRes.hasNext()) {
				YFS_Order_Line_Reservation res = (YFS_Order_Line_Reservation) itrRes
						.next();
				res.setAttribute("IgnoreTriggerIBARunRequired", "Y");

				// Zero reservation quantity and flag order as having been updated
				res.setQuantity(0.0);
				updateOrder = true;
			}
		}

		// Return true if the order needs to be updated in DB
		return updateOrder;
	}

	private static boolean isScheduleDateBeyondNow(
			YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode) {
		YFS_Order_Line oOrderLine = oNode.getOrderLine();

		if (YFCCommon.isVoid(oOrderLine.getEarliest_Schedule_Date())) {
			return false;
		}

		return YFCDateUtils.GT(oOrderLine.getEarliest_Schedule_Date(),
				oScheduleHeader.getNow(), true);
	}

	/**
	 * Only when rescheduling, sets every hold type queued for processing to status 1300 and
	 * reports whether any was set; the caller uses the result to force an order save.
	 */
	private static boolean resolveHoldTypes(YFSSchHeader oScheduleHeader) {
		boolean updateOrder = false;

		// Resolve order holds if rescheduling
		if (oScheduleHeader.isRescheduling()) {
			Iterator itr = oScheduleHeader.getHoldTypeListForProcessing()
					.iterator();

			// Resolve all hold types by setting their status to resolved
			while (itr.hasNext()) {
				((YFS_Order_Hold_Type) itr.next()).setStatus("1300");

				updateOrder = true;
			}
		}

		return updateOrder;
	}

	// Returns true when no message lines are given or any of them drops to a
	// status outside the 1500 - 2100 range
	@SuppressWarnings("rawtypes")
	private static boolean createTaskQForItself(List colWorkFlowMessageLine) {
		if (colWorkFlowMessageLine == null || colWorkFlowMessageLine.size() <= 0) {
			return true;
		}

		Iterator itr = colWorkFlowMessageLine.iterator();
		while (itr.hasNext()) {
			YFSWorkFlowMessageLine oMsgLine = (YFSWorkFlowMessageLine) itr
					.next();

			// Status strings are compared lexically, e.g. 1600 falls inside the range while 1100
			// and 2100 fall outside.
			if (oMsgLine.getDropStatus().compareTo("1500") < 0
					|| oMsgLine.getDropStatus().compareTo("2100") >= 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True for drop statuses starting with 2150 or 2140, and for MTC-segment lines in Schedule
	 * mode moving to a 1500 status with a supporting choice.
	 */
	private static boolean isWorkOrderCreationRequired(YFSContext oEnv,
			YFSSchStatusAssignment stsAssignment,
			YFSSchHeader oScheduleHeader) {
		if (stsAssignment.getBaseDropStatus().startsWith(
				"2150")) {
			return true;
		}

		if (stsAssignment.getBaseDropStatus().startsWith(
				"2140")) {
			return true;
		}

		if (YFCCommon.equals(stsAssignment.getGraphNode().getOrderLine()
				.getSegment_Type(), "MTC")
				&& YFCCommon.equals(oScheduleHeader.getMode(),
						"Schedule")
				&& stsAssignment.getBaseDropStatus().startsWith(
						"1500")
				&& stsAssignment.getSupporingChoice() != null) {
			return true;
		}

		return false;
	}

	/**
	 * Adds the assignment's quantity to a collected work order that isMatch accepts, or builds a
	 * new unsaved work order from the order line and assignment and appends it. Either way the
	 * assignment records the work order key, which generateWorkOrders later uses when creating the
	 * collected orders.
	 */
	private static void populateWorkOrderCollection(YFSContext oEnv,
			YFSSchStatusAssignment stsAssignment, 
			@SuppressWarnings("rawtypes") List colWorkOrders) {

		YFS_Order_Line oOrderLine = stsAssignment.getPromiseLine()
				.getOrderLine();
		YFS_Work_Order oWorkOrder = null;
		if (colWorkOrders != null && colWorkOrders.size() > 0) {
			Iterator i = colWorkOrders.iterator();
			while (i.hasNext()) {
				YFS_Work_Order oNextWorkOrder = (YFS_Work_Order) i.next();
				if (isMatch(oEnv, oNextWorkOrder, stsAssignment)) {
					oWorkOrder = oNextWorkOrder;
					break;
				}
			}
		}

		if (oWorkOrder != null) {
			oWorkOrder.setQuantity_Requested(oWorkOrder
					.getQuantity_Requested()
					+ stsAssignment.getAssignedQty());
			stsAssignment.setWorkOrderKey(oWorkOrder.getWork_Order_Key());
		} else {
			oWorkOrder = YFS_Work_Order.newInstance(oEnv);
			oWorkOrder.setAttribute("LoadWoFromCache", "Y");

			// MTO DPK lines skip run-quantity and inventory checks and tie the work order to the
			// line key; other lines leave the line key unset, so isMatch matches them by segment
			// and item.
			if (YFCCommon.equals(oOrderLine.getSegment_Type(), "MTO")
					&& YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")) {
				oWorkOrder.setAttribute("IgnoreRunQuantity",
						"Y");
				oWorkOrder.setAttribute("CheckInventory",
						"N");
				oWorkOrder.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
			}

			// Set the attributes of Work Order Tag
			if (oOrderLine.getOrderLineInvAttRequest() != null) {
				setWorkOrderTag(oEnv, oWorkOrder, oOrderLine);
			}

			// Start is the DB date at its whole hour: midnight plus getHours()*3600 seconds, e.g.
			// hour 14 gives 50400 seconds.
			oWorkOrder.setStart_No_Earlier_Than(YTimestamp.newTimestamp(oEnv
					.getDBDate().getYDate().getYTimestamp(), oEnv
					.getDBDate().getHours() * 3600));

			// Use req cancel date as the end date of the work order
			if (!YFCDateUtils.EQ(oOrderLine.getReq_Cancel_Date(),
					YFCDate.HIGH_DATE, true)) {
				oWorkOrder.setFinish_No_Later_Than(oOrderLine
						.getReq_Cancel_Date());
			} else {
				oWorkOrder.setFinish_No_Later_Than(oOrderLine.getOrder()
						.getReq_Cancel_Date());
			}

			// Populate the attributes of the work order
			setItemAttributes(oEnv, oWorkOrder, oOrderLine);
			oWorkOrder.setProduct_Class(oOrderLine.getProduct_Class());
			oWorkOrder.setBuyer_Organization_Code(oOrderLine.getOrder()
					.getBuyer_Organization_Code());
			oWorkOrder.setDocument_Type(oOrderLine.getOrder()
					.getDocument_Type());
			// The first assignment sets the requested quantity; later matching assignments add
			// theirs in the branch above.
			oWorkOrder.setQuantity_Requested(stsAssignment.getAssignedQty());
			oWorkOrder.setEnterprise_Code(oOrderLine.getOrder()
					.getEnterprise_Key());
			oWorkOrder.setNode_Key(stsAssignment.getPrimaryChoice()
					.getNodeKey());
			oWorkOrder.setPurpose("ORDER");
			oWorkOrder.setSegment(oOrderLine.getSegment());
			oWorkOrder.setSegment_Type(oOrderLine.getSegment_Type());
			oWorkOrder.setSerial_No(oOrderLine.getSerial_No());
			// If there is a serial no. attached to a line, we should not check
			// on run qty
			if (!YFCCommon.isVoid(oOrderLine.getSerial_No())) {
				// Serial-numbered lines skip the run-quantity check.
				oWorkOrder.setAttribute("IgnoreRunQuantity",
						"Y");
			}
			oWorkOrder.setShip_By_Date(YDate.getHighDate());

			// Make sure work order key is generated so that we can assign it to
			// the status assignment
			oWorkOrder.getWorkOrderKeyGenerateIfReq();

			// Set work order components along the way
			setWorkOrderComponents(oEnv, oWorkOrder, oOrderLine, stsAssignment);

			// Set wo key in assignment
			stsAssignment.setWorkOrderKey(oWorkOrder.getWork_Order_Key());

			// Add the work order to the local collection
			colWorkOrders.add(oWorkOrder);
		}
	}

	/**
	 * Creates each collected work order through the work order manager and adds the created one to
	 * its order line's work order list when it has a line.
	 */
	private static void generateWorkOrders(YFSContext oEnv, @SuppressWarnings("rawtypes") List colWorkOrders) {
		Iterator i = colWorkOrders.iterator();
		while (i.hasNext()) {
			YFS_Work_Order oWorkOrder = (YFS_Work_Order) i.next();
			YFS_Work_Order oNewWorkOrder = VASFactory.getInstance()
					.getWorkOrderManager(oEnv).createWorkOrder(oEnv,
							oWorkOrder);

			// Attach the new work order to its order line
			if (oNewWorkOrder.getOrderLine() != null) {
				oNewWorkOrder.getOrderLine().getWorkOrderList().add(
						oNewWorkOrder);
			}
		}
	}

	/**
	 * Decides whether an assignment can join a collected work order. Node and serial number must
	 * match; a non-MTC line then matches a work order on its own line key, and any line otherwise
	 * needs equal segment, segment type, item and UOM, plus the tag number when the line has a tag
	 * request.
	 */
	private static boolean isMatch(YFSContext oEnv,
			YFS_Work_Order oNextWorkOrder, YFSSchStatusAssignment stsAssignment) {
		YFS_Order_Line oOrderLine = stsAssignment.getGraphNode()
				.getOrderLine();

		// If node is different than it is not a match
		if (!YFCCommon.equals(stsAssignment.getPrimaryChoice().getNodeKey(),
				oNextWorkOrder.getNode_Key())) {
			return false;
		}

		// Serial numbers need to be matched
		if (!YFCCommon.equals(oOrderLine.getSerial_No(), oNextWorkOrder
				.getSerial_No())) {
			return false;
		}

		// Non-MTC lines match a work order on the same order line key
		if (!YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")
				&& YFCCommon.equals(oOrderLine.getOrder_Line_Key(),
						oNextWorkOrder.getOrder_Line_Key())) {
			return true;
		}

		if (YFCCommon.equals(oNextWorkOrder.getSegment(), oOrderLine
				.getSegment())
				&& YFCCommon.equals(oNextWorkOrder.getSegment_Type(),
						oOrderLine.getSegment_Type())
				&& YFCCommon.equals(oNextWorkOrder.getItem_ID(), oOrderLine
						.getItem_Id())
				&& YFCCommon.equals(oNextWorkOrder.getUom(), oOrderLine.getUom())
				&& ((oOrderLine.getOrderLineInvAttRequest() == null) || YFCCommon
						.equals(oOrderLine.getOrderLineInvAttRequest()
								.getTag_Number(), oNextWorkOrder
								.getTag_Number()))) {
			return true;
		}

		return false;
	}

	/**
	 * Copies the line's requested tag number onto the work order and a new work order tag, has the
	 * inventory update component copy the item's tag attributes from the line request onto the
	 * tag, and links tag and work order in both directions.
	 */
	private static void setWorkOrderTag(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine) {
		// Order is using tags, so the work order should be using tags
		YFS_Work_Order_Tag oWOTag = YFS_Work_Order_Tag.newInstance(oEnv);

		// Duplicate tag information to the work order
		oWorkOrder.setTag_Number(oOrderLine.getOrderLineInvAttRequest()
				.getTag_Number());
		oWOTag.setTag_Number(oOrderLine.getOrderLineInvAttRequest()
				.getTag_Number());
		oWOTag.setWork_Order_Key(oWorkOrder.getWork_Order_Key());

		// This will Duplicate all the tag attributes of the item on the order
		// line to the work order
		YFS_Item oItem = oOrderLine.getItemDetails(false);
		INVFactory.getInstance().getInventoryUpdate(oEnv, oItem.getOrganization_Code()).setTagAttributesOnObject(oEnv,
				(YFCEntity) oOrderLine.getOrderLineInvAttRequest(),
				(YFCEntity) oWOTag, oItem);

		oWorkOrder.setWorkOrderTag(oWOTag);
		oWOTag.setWork_Order(oWorkOrder);
	}

	/**
	 * MTO DPK lines get one component per kit line with its kit quantity; MTC lines get a single
	 * component of quantity 1 for the line's own item; other lines get none.
	 */
	@SuppressWarnings("unchecked")
	private static void setWorkOrderComponents(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine,
			YFSSchStatusAssignment stsAssignment) {
		if (YFCCommon.equals(oOrderLine.getSegment_Type(), "MTO")
				&& YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")) {
			List colKitLines = oOrderLine.getKitLineList();

			if (colKitLines != null) {
				Iterator i = colKitLines.iterator();
				while (i.hasNext()) {
					YFS_Order_Kit_Line oKitLine = (YFS_Order_Kit_Line) i.next();
					YFS_Work_Order_Component oComponent = getWorkOrderComponent(
							oEnv, oKitLine.getKit_Qty(), oKitLine.getItem_Id(),
							oKitLine.getUom(), oKitLine.getProduct_Class(),
							oOrderLine.getOrderLineInvAttRequest(), oWorkOrder);

					oComponent.setWork_Order(oWorkOrder);
					List colComponents = oWorkOrder
							.getWorkOrderComponentList();
					colComponents.add(oComponent);
				}
			}
		}

		if (YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")) {
			YFS_Work_Order_Component oComponent = getWorkOrderComponent(oEnv,
					1D, oOrderLine.getItem_Id(), oOrderLine.getUom(),
					oOrderLine.getProduct_Class(), oOrderLine
							.getOrderLineInvAttRequest(), oWorkOrder);

			oComponent.setWork_Order(oWorkOrder);
			List colComponents = oWorkOrder.getWorkOrderComponentList();
			colComponents.add(oComponent);
		}
	}


    /**
     * This function constructs a work order component of the required quantity
     *
     * @param dQuantity
     * @param sItemID
     * @param sUom
     * @param sProductClass
     * @return the work order component
     */
    private static YFS_Work_Order_Component getWorkOrderComponent(YFSContext oEnv, double dQuantity, String sItemID,
                                                                  String sUom, String sProductClass,
                                                                  YFS_Order_Line_Req_Tag oOrderLineReqTag, YFS_Work_Order oWorkOrder) {
        // Components inherit the work order's serial number and, for tagged lines, use its
        // enterprise code for the item lookup, so both must be set on the work order before this
        // runs.
        YFS_Work_Order_Component oComponent = YFS_Work_Order_Component.newInstance(oEnv);

        //set the quantity..
        oComponent.setComponent_Quantity(dQuantity);

        //set the item
        oComponent.setItem_ID(sItemID);

        //set the Uom
        oComponent.setUom(sUom);

        //set the product class
        oComponent.setProduct_Class(sProductClass);

        //set the serial no
        oComponent.setSerial_No(oWorkOrder.getSerial_No());

        // With a tag request, both the component and a new component tag get the tag number, and
        // the remaining tag attributes are copied using the item looked up under the work order's
        // enterprise code.
        if (oOrderLineReqTag != null) {
            //set the tag number
            oComponent.setTag_Number(oOrderLineReqTag.getTag_Number());

            YFS_Work_Order_Component_Tag oWOCTag = YFS_Work_Order_Component_Tag.newInstance(oEnv);
            oWOCTag.setTag_Number(oOrderLineReqTag.getTag_Number());

            YFS_Item oItem = YCMFactory.getInstance().getItemFactory()
                    .getItemDetails(oEnv, oWorkOrder.getEnterprise_Code(), sItemID, sProductClass, sUom);

            /**
             * This call will copy all the attributes common between the order
             * line req tag and the work order component tag
             */
            INVFactory.getInstance().getInventoryUpdate(oEnv, oItem.getOrganization_Code())
                    .setTagAttributesOnObject(oEnv, oOrderLineReqTag, oWOCTag, oItem);

            oComponent.setWorkOrderComponentTag(oWOCTag);
            oWOCTag.setWork_Order_Component(oComponent);
        }

        return oComponent;
    }

    /**
     * Sets service item fields on the work order by line kind: PS item group lines name their own
     * item as service item; MTO DPK kits take the first KIT service association of the item and
     * throw OMP11033 without one; MTC lines use the buyer compliance item with a blank service
     * UOM. Other lines get no service item.
     */
    private static void setItemAttributes(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine) {
        if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")) {

            oWorkOrder.setService_Item_Group_Code("PS");

            oWorkOrder.setService_Item_ID(oOrderLine.getItem_Id());

            oWorkOrder.setService_Uom(oOrderLine.getUom());

        } else if (YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")
                && YFCCommon.equals(oOrderLine.getSegment_Type(), "MTO")) {
            //get the item group code of kit that is stored on the item
            YFS_Item oItem = oOrderLine.getItemDetails(true);
            YFS_Item oService_Item = null;
            List colItemAssociations = oItem.getItem_Service_AssocList();

            Iterator i = colItemAssociations.iterator();
            YFS_Item_Service_Assoc oAssoc;
            while (i.hasNext()) {
                oAssoc = (YFS_Item_Service_Assoc) i.next();

                //get the service item
                if (YFCCommon.equals(oAssoc.getService_Item_Group_Code(), "KIT")) {
                    oService_Item = oAssoc.getService_Item();
                    break;
                }
            }

            if (oService_Item == null) {
                YFCException ex = new YFCException("OMP11033");
                ex.setAttribute("ItemID", oOrderLine.getItem_Id());
                ex.setAttribute("UnitOfMeasure", oOrderLine.getUom());
                ex.setAttribute("KitCode", oOrderLine.getKit_Code());
                throw ex;
            }


            oWorkOrder.setService_Item_Group_Code("KIT");
            oWorkOrder.setService_Item_ID(oService_Item.getItem_Id());
            oWorkOrder.setService_Uom(oService_Item.getUom());
            oWorkOrder.setKit_Code("DPK");

            oWorkOrder.setItem_ID(oOrderLine.getItem_Id());
            oWorkOrder.setUom(oOrderLine.getUom());


        } else if (YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")) {
            oWorkOrder.setService_Item_Group_Code("COMPL");

            oWorkOrder.setService_Item_ID(oOrderLine.getBuyerComplianceItem().getItem_Id());

            oWorkOrder.setService_Uom("");

            oWorkOrder.setItem_ID(oOrderLine.getItem_Id());
            oWorkOrder.setUom(oOrderLine.getUom());
        }
    }

    /**
     * This function initializes the collection of SchStatusAssignment
     */
    private static List matchStatusToAssignments(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        // Walks each graph node once and builds the assignment list used by every later step.
        // Nodes are skipped when the header excludes the line, the node is not a product line, the
        // line is a bundle parent, or nothing remains to process in this mode. Generated,
        // non-ignored nodes and delivery service lines go through processProductLine; the rest get
        // POSTPONED_SCHEDULING assignments through processStatusForNoGeneration.
        List colStatusAssignments = new ArrayList();
        String sScheduleError;

        for (Iterator i = oScheduleHeader.getGraph().getNodes().iterator(); i.hasNext(); ) {
            YFSSchGraphNode oNode = (YFSSchGraphNode) i.next();

            //check if this line needs to be considered
            if (!oScheduleHeader.considerLine(oNode.getOrderLine())) {
                continue;
            }

            //only product lines that are not bundle parents are processed
            if (!oNode.isProductLine() || oNode.getOrderLine().isBundleParent()) {
                continue;
            }

            //if there is some quantity remaining to be processed.
            if (oNode.getMaxQtyRemainingToProcess(oScheduleHeader.getMode()) <= 0) {
                continue;
            }

            // Unavailable nodes store their highest-priority elimination reason as the line's
            // failure code; a node with available quantity clears an older code; otherwise the
            // code stays.
            if (oNode.isReportAsUnavailable() && oNode.getEliminationReasons() != null) {
                /*
                 * get the failure reason and then set the failure reason on
                 * the line before sending it for status processing.
                 */
                sScheduleError = YFSScheduleUtil.getErrorWithHighestPriority(oEnv, oNode.getEliminationReasons());
                oNode.getOrderLine().setSched_Failure_Reason_Code(sScheduleError);
            } else if (oNode.getTotalAvailableForTransactionQty() > 0) {
                /*
                 * reset any failure reason assigned to the line previously.
                 */
                oNode.getOrderLine().setSched_Failure_Reason_Code("");
            }

            if ((oNode.isGenerate() && !oNode.isIgnoreAssignment()) || oNode.isDeliveryServiceLine()) {
                if (oNode.isProductLine()) {
                    processProductLine(oEnv, oScheduleHeader, oNode, colStatusAssignments);
                }
            } else {
                //get the status assignment for not generated lines
                processStatusForNoGeneration(oEnv, oScheduleHeader, oNode, colStatusAssignments);
            }

        }

        return colStatusAssignments;
    }

    /**
     * This function checks whether the order or any of its lines needs to be
     * updated
     */
    private static boolean isOrderUpdateRequired(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        // True when the header or any line changed, or, in Schedule mode, when any line's item
        // group is not PROD, so such orders are always saved after scheduling.
        YFS_Order_Header oOrder = oScheduleHeader.getOrderHeader();

        if (oOrder.hasChanged()) {
            return true;
        }

        Iterator i = oOrder.getOrderLineList().iterator();
        YFS_Order_Line oOrderLine = null;

        while (i.hasNext()) {
            oOrderLine = (YFS_Order_Line) i.next();

            if (oOrderLine.hasChanged()
                    || (YFCCommon.equals(oScheduleHeader.getMode(), "Schedule")
                    && !YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))) {
                return true;
            }
        }

        return false;
    }

    /**
     * This function does the actual order line status change. It invokes the
     * YFSMoveStatusManager with the proper arguments
     */
    private static void moveStatus(YFSContext oEnv, YFSSchHeader oScheduleHeader,
                                   YFSSchStatusAssignment stsAssignment, List colInventoryStatus, List colWorkFlowMessageLine) {
        // Builds one YFSMoveStatusStruct per assignment and passes it to YFSMoveStatusManager.
        // Besides target status and release it fills override schedule attributes: nodes, ship and
        // delivery dates, appointment window and product availability date. Afterwards it flags
        // the header as changed, tags unplanned inventory on the target status, stamps the next
        // alert time and adds moved 1300 quantity to the header's back-order map for the
        // ON_BACKORDER event.
        YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
        YFS_Order_Line oOrderLine = stsAssignment.getGraphNode().getOrderLine();
        YFS_Order_Header oOrderHeader = oScheduleHeader.getOrderHeader();

        // set data into the move status manager
        oMoveStatusStruct.sTransactionId = oScheduleHeader.getBaseTransactionId();
        oMoveStatusStruct.sToBaseStatus = stsAssignment.getBaseDropStatus();
        oMoveStatusStruct.oOrderHeader = oOrderHeader;
        oMoveStatusStruct.oOrderLine = oOrderLine;
        oMoveStatusStruct.oToOrderRelease = stsAssignment.getOrderRelease();

        // set the inventory status collection
        oMoveStatusStruct.colInventoryStatus = colInventoryStatus;

        // set the workflow collection if any are present
        oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;
        // An explicit chained line wins; otherwise a 3200 move whose source status already names a
        // chained line loads that line by key.
        if (stsAssignment.getChainedToLine() != null) {
            oMoveStatusStruct.oChainedToOrderLine = stsAssignment.getChainedToLine();
        } else if (stsAssignment.getBaseDropStatus().startsWith("3200") && !YFCCommon.isVoid(stsAssignment.getOrderRelStatus().getChained_To_Order_Line_Key())) {

            //get the chained to order line..
            oMoveStatusStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, "",
                    "", "",
                    stsAssignment.getOrderRelStatus().getChained_To_Order_Line_Key(), null, true);
        }

        YTimestamp promisedApptStartTime;
        YTimestamp promisedApptEndTime;

        // A line with a current work order uses its own appointment window; a PROD line with a
        // delivery association uses its first delivery service line's window; any other line uses
        // its own.
        if (!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
            promisedApptStartTime = oOrderLine.getPromised_Appt_Start_Date();
            promisedApptEndTime = oOrderLine.getPromised_Appt_End_Date();
        } else if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && oOrderLine.getDeliveryLineAssociationList() != null
                && oOrderLine.getDeliveryLineAssociationList().size() > 0) {
            //get the association
            YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) oOrderLine.getDeliveryLineAssociationList().iterator().next();

            //get the delivery line
            YFS_Order_Line oDeliveryLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "", oAssoc.getService_Line_Key(), "");
            promisedApptStartTime = oDeliveryLine.getPromised_Appt_Start_Date();
            promisedApptEndTime = oDeliveryLine.getPromised_Appt_End_Date();
        } else {
            promisedApptStartTime = oOrderLine.getPromised_Appt_Start_Date();
            promisedApptEndTime = oOrderLine.getPromised_Appt_End_Date();
        }

        YTimestamp dProductAvailabilityDate = null;
        // Backorders get no product availability date. Otherwise the supporting choice supplies it
        // whenever one exists, even if that choice holds no date, and the primary choice supplies
        // it only when there is no support.
        if (!stsAssignment.getBaseDropStatus().startsWith("1300")) {
            /*
             * Product Availability Date
             */
            if (stsAssignment.getSupporingChoice() != null) {
                if (stsAssignment.getSupporingChoice() instanceof YFSPromiseSavedProdChoice
                        && ((YFSPromiseSavedProdChoice) stsAssignment.getSupporingChoice()).getInvnetoryAvailibilityDate() != null) {
                    dProductAvailabilityDate = ((YFSPromiseSavedProdChoice) stsAssignment.getSupporingChoice()).getInvnetoryAvailibilityDate().getYTimestamp();
                }
            } else if (stsAssignment.getPrimaryChoice() instanceof YFSPromiseSavedProdChoice
                    && ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getInvnetoryAvailibilityDate() != null) {
                dProductAvailabilityDate = ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getInvnetoryAvailibilityDate().getYTimestamp();
            }

            if (cat.isDebugEnabled()) {
                cat.debug("Set ProductAvailabilityDate for Status " + stsAssignment.getBaseDropStatus() + " : " + dProductAvailabilityDate);
            }

        }

        if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "1300")) {
            // Backorders keep the line's dates and nodes but record the quantity against the
            // assignment's highest-priority node when one is set.
            String sBackOrderedNode = oOrderLine.getShipnode_Key();
            if (stsAssignment.getHighestPriorityNode() != null) {
                sBackOrderedNode = stsAssignment.getHighestPriorityNode();
            }
            oMoveStatusStruct.oToScheduleOverrideAttributes = getToScheduleAttributes(oEnv, sBackOrderedNode,
                    oOrderLine.getReceiving_Node(), oOrderLine.getProcure_From_Node(), oOrderLine.getMerge_Node(), null,
                    oOrderLine.getEarliest_Ship_Date(), oOrderLine.getEarliest_Delivery_Date(), promisedApptStartTime,
                    promisedApptEndTime, dProductAvailabilityDate, oOrderLine, stsAssignment);
        } else {
            String sProcurementNode = oOrderLine.getProcure_From_Node();

            // For these drop statuses a supporting choice's node becomes the procure-from node; a
            // 3200 move keeps a procure-from node already on its source schedule; otherwise the
            // line's value stays.
            if (stsAssignment.getBaseDropStatus().startsWith("2130")
                    || stsAssignment.getBaseDropStatus().startsWith("2160")
                    || stsAssignment.getBaseDropStatus().startsWith("1200")
                    || stsAssignment.getBaseDropStatus().startsWith("1140")
                    || stsAssignment.getBaseDropStatus().startsWith("2030")
                    || stsAssignment.getBaseDropStatus().startsWith("2060")) {

                if (stsAssignment.getSupporingChoice() != null) {
                    sProcurementNode = stsAssignment.getSupporingChoice().getNodeKey();
                }
            } else if (stsAssignment.getBaseDropStatus().startsWith("3200")
                    && !YFCCommon.isVoid(stsAssignment.getOrderRelStatus().getSchedule().getProcure_From_Node())) {
                sProcurementNode = stsAssignment.getOrderRelStatus().getSchedule().getProcure_From_Node();
            }

            String sMergeNode = "";

            // The merge node comes from the primary choice for PROD lines and stays empty for all
            // others.
            if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
                sMergeNode = ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getMergeNode();
            }

            oMoveStatusStruct.oToScheduleOverrideAttributes = getToScheduleAttributes(oEnv, stsAssignment.getPrimaryChoice().getNodeKey(),
                    oOrderLine.getReceiving_Node(), sProcurementNode, sMergeNode, null,
                    stsAssignment.getPrimaryChoice().getShipStartTS(), stsAssignment.getPrimaryChoice().getDeliverStartTS(),
                    promisedApptStartTime, promisedApptEndTime, dProductAvailabilityDate, oOrderLine, stsAssignment);
        }

        // A to-status requested by the promise line wins; else a 1500 move from a status that
        // already starts with 1500 keeps that full status string; otherwise only the base status
        // is given.
        if (stsAssignment.getPromiseLine() != null && !YFCUtils.isVoid(stsAssignment.getPromiseLine().getToStatus())) {
            oMoveStatusStruct.sToStatus = stsAssignment.getPromiseLine().getToStatus();
        } else if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "1500")
                && stsAssignment.getOrderRelStatus().getStatus().startsWith("1500")) {
            oMoveStatusStruct.sToStatus = stsAssignment.getOrderRelStatus().getStatus();
        }

        // Returns the quantity actually moved, which can differ from the assigned quantity; only
        // this figure feeds the change flag and the back-order map.
        double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct,
                stsAssignment.getOrderRelStatus(), stsAssignment.getAssignedQty());

        oMoveStatusStruct.dMovedQty = dMovedQty;

        // AnyStatusChanged is set once some quantity moves to a different base status; a move that
        // stays within the same base status does not count.
        if (!stsAssignment.getOrderRelStatus().getStatus().startsWith(oMoveStatusStruct.sToBaseStatus)
                && dMovedQty > 0 && !oScheduleHeader.isAnyStatusChanged()) {
            oScheduleHeader.setAnyStatusChanged(true);
        }

        if (oMoveStatusStruct.oToORS != null && stsAssignment.getPrimaryChoice() != null
                && stsAssignment.getPrimaryChoice() instanceof YFSPromiseSavedProdChoice
                && ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).isAvailableFromUnplannedInventory()) {
            oMoveStatusStruct.oToORS.setAttribute("AvailableFromUnplannedInventory", "Y");
        }

        /**
         * update this order header with the next alert timestamp.
         */
        oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());

        /*
         * update the mod type as well.
         */
        String modTypeName = oOrderHeader.getModTypeName("NextAlertTs");
        if (!YFCCommon.isVoid(modTypeName)) {
            oOrderHeader.addModType(modTypeName);
        }

        if (dMovedQty != stsAssignment.getAssignedQty()) {
        }

        // Keyed by the source release status object, so repeated backorders from one status add
        // up, e.g. 2 and then 3 give 5.
        if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "1300") && dMovedQty > 0) {
            Map backOrderMap = oScheduleHeader.getBackOrderMap();
            if (backOrderMap == null) {
                backOrderMap = new HashMap();
                oScheduleHeader.setBackOrderMap(backOrderMap);
            }

            if (backOrderMap.containsKey(stsAssignment.getOrderRelStatus())) {
                double bkQty = ((Double) backOrderMap.get(stsAssignment.getOrderRelStatus())).doubleValue() + dMovedQty;
                backOrderMap.put(stsAssignment.getOrderRelStatus(), new Double(bkQty));
            } else {
                backOrderMap.put(stsAssignment.getOrderRelStatus(), new Double(dMovedQty));
            }
        }
    }

    /**
     * Checks whether the line has to be split on backorder when its node is
     * not firm, based on the order rule.
     *
     * @param oOrderLine
     */
    private static boolean isLineSplitNeeded(YFSContext oEnv, YFS_Order_Line oOrderLine) {

        if (!oOrderLine.isNodeFirm(oEnv)) {
            String sValue;
            try {
                sValue = oOrderLine.getOrder().getOrderRule(oEnv,
                        "SPLIT_ON_BACKORDER_OF_LINE_WITHOUT_FIRM_PREDEFINED_NODE");
            } catch (YFCException ex) {
                sValue = "N";
            }
            if (sValue.equalsIgnoreCase("Y")) {
                return true;
            }
        }

        return false;
    }

    /**
     * This function returns the YFS_Order_Line_Schedule created based on the
     * input parameters
     *
     * @param sShipNode
     * @param sReceivingNode
     * @param sProcureFromNode
     * @param sMergeNode
     * @param sTagNumber
     * @param dShipDate
     * @param dDeliveryDate
     * @return YFS_Order_Line_Schedule
     */
    private static YFS_Order_Line_Schedule getToScheduleAttributes(YFSContext oEnv, String sShipNode, String sReceivingNode,
                                                                   String sProcureFromNode, String sMergeNode, String sTagNumber, YTimestamp dShipDate, YTimestamp dDeliveryDate,
                                                                   YTimestamp promisedApptStartDate, YTimestamp promisedApptEndDate, YTimestamp dProductAvailabilityDate, YFS_Order_Line oOrderLine, YFSSchStatusAssignment stsAssignment) {
        // Builds an unsaved schedule object holding only the target attributes of the move.
        // Non-backorder assignments whose item differs from the line's item, such as those
        // relabelled by the inventory-item split, also carry override item, UOM and product class.
        YFS_Order_Line_Schedule oToScheduleAttributes = YFS_Order_Line_Schedule.newInstance(oEnv);

        oToScheduleAttributes.setShip_Node(sShipNode);
        oToScheduleAttributes.setReceiving_Node(sReceivingNode);
        oToScheduleAttributes.setProcure_From_Node(sProcureFromNode);
        oToScheduleAttributes.setMerge_Node(sMergeNode);
        oToScheduleAttributes.setTag_Number(sTagNumber);
        oToScheduleAttributes.setExpected_Shipment_Date(dShipDate);
        oToScheduleAttributes.setExpected_Delivery_Date(dDeliveryDate);
        oToScheduleAttributes.setPromised_Appt_Start_Date(promisedApptStartDate);
        oToScheduleAttributes.setPromised_Appt_End_Date(promisedApptEndDate);
        oToScheduleAttributes.setProduct_Availability_Date(dProductAvailabilityDate);

        if (stsAssignment.getPrimaryChoice() != null
                && !YFCCommon.equals(stsAssignment.getBaseDropStatus(), "1300")
                && !YFCUtils.equals(oOrderLine.getItem_Id(), stsAssignment.getItemId())) {

            oToScheduleAttributes.setOverride_Item_Id(stsAssignment.getItemId());
            oToScheduleAttributes.setOverride_UOM(stsAssignment.getUom());
            oToScheduleAttributes.setOverride_Product_Class(stsAssignment.getPc());
        }
        return oToScheduleAttributes;
    }

    /**
     * This function will process the not generated lines
     *
     * @param oScheduleHeader
     * @param oNode
     */
    private static void processStatusForNoGeneration(YFSContext oEnv, YFSSchHeader oScheduleHeader,
                                                     YFSSchGraphNode oNode, Collection colStatusAssignment) {

        // if there are valid statuses, set the next processing timestamp
        if (oNode.getValidStatusCollection().size() > 0) {
            // In Schedule mode a future earliest schedule time becomes the next processing time
            // without the usual check; a past time, or any other mode, falls back to the retrial
            // time, whose flag is true for service lines and for products with a delivery service.
            if (YFCUtils.equals(oScheduleHeader.getMode(), "Schedule")) {

                YTimestamp nextScheduleDate = YFSScheduleUtil
                        .getEarliestScheduleTS(oEnv, oScheduleHeader, oNode);

                if (nextScheduleDate.after(oScheduleHeader.getNow())) {
                    oScheduleHeader.pullForwardNextProcessingTSWithoutCheck(nextScheduleDate);
                } else {
                    oScheduleHeader.setNextRetrialTS(false, oNode.isDeliveryServiceLine()
                            || oNode.isProvidedServiceLine() || (oNode.isProductLine() && oNode.hasSrvcLineAssociatedForDelivery()));
                }
            } else {
                oScheduleHeader.setNextRetrialTS(false, oNode.isDeliveryServiceLine()
                        || oNode.isProvidedServiceLine() || (oNode.isProductLine() && oNode.hasSrvcLineAssociatedForDelivery()));
            }
        }

        /*
         * get the status assignments for the no assignment lines.
         */
        getStatusAssignmentsForNoAssignment(oEnv, oScheduleHeader, oNode, oNode.getValidStatusCollection(),
                colStatusAssignment);
    }

	/**
	 * Gives each valid status of the node one choice-less assignment for its whole quantity, then
	 * overrides the drop status to POSTPONED_SCHEDULING so updateBasedOnAssignments leaves it
	 * alone. getStatusAssignment still applies side effects for the status it computed, such as
	 * next-processing updates and the backorder flags, before the override.
	 */
	private static void getStatusAssignmentsForNoAssignment(YFSContext oEnv,
			YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode, List list,
			Collection colStatusAssignment)
	{
		Iterator i = oNode.getValidStatusCollection().iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status status = (YFS_Order_Release_Status) i.next();
			YFSSchStatusAssignment stsAssignment = null;
			stsAssignment = getStatusAssignment(oEnv, oScheduleHeader,
					oNode, null, null, status, status.getStatus_Quantity());
			stsAssignment.setBaseDropStatus("POSTPONED_SCHEDULING");
			colStatusAssignment.add(stsAssignment);
		}
	}

	/**
	 * For each promise line of the node: ignored lines, such as those rejected by the confirm user
	 * exit, get POSTPONED_SCHEDULING assignments and make sure some next processing time exists;
	 * the others match their valid statuses against the best solution's saved choices. Without a
	 * solution there are no choices, so every quantity falls to 1300, or 9000 under
	 * cancel-on-backorder.
	 */
	private static void processProductLine(YFSContext oEnv,
			YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode, List colStatusAssignment)
	{
		List lPromiseLines = oNode.getColPromiseLines();
		if (lPromiseLines != null && lPromiseLines.size() > 0)
		{
			Iterator j = lPromiseLines.iterator();
			while(j.hasNext()) {
				YFSSchPromiseLine oSchPromiseLine = (YFSSchPromiseLine)j.next();

				cat.debug("----------------------------------");
				cat.debug("--------- Shedule Line -----------");
				cat.debug("----------------------------------");
				if (cat.isDebugEnabled()) {
					cat.debug("OrderLineScheduleKey: "+oSchPromiseLine.getLineId());
					cat.debug("ItemId||UOM||ProductClass: "+oSchPromiseLine.getItem_Id()+ "||"+oSchPromiseLine.getUom()+"||"+oSchPromiseLine.getProduct_Class());
					cat.debug("DeliveryStartDate||DeliveryEndDate: "+oSchPromiseLine.getDeliveryStartTS()+"||"+oSchPromiseLine.getDeliveryEndTS());
					cat.debug("ShipNode||LotNumber: "+oSchPromiseLine.getShipnode_Key()+"||");
					cat.debug("SCAC||CarrierServiceCode: "+oSchPromiseLine.getScac()+"||"+oSchPromiseLine.getCarrier_Service_Code());
					cat.debug("oSchPromiseLine.isIgnoreLine(): "+oSchPromiseLine.isIgnoreLine());
				}
				if (oSchPromiseLine.isIgnoreLine()) {
					getStatusAssignmentsForNoAssignment(oEnv, oScheduleHeader, oNode,
							oSchPromiseLine.getValidStatusCollection(), colStatusAssignment);
					if (oScheduleHeader.getNextProcessingDate() == null) {
						oScheduleHeader.pullForwardNextProcessingTS(YFSScheduleUtil.getNextProcessingTS(oEnv,oScheduleHeader, oNode));
					}
					continue;
				}
				Collection colSavedChoices = null;
				if (oScheduleHeader.getBestSolution() != null) {
					colSavedChoices = oScheduleHeader.getBestSolution().getSavedChoicesForLine(oSchPromiseLine);
				}

				List colStatus = oSchPromiseLine.getValidStatusCollection();
				processEachValidStatusForProd(oEnv, oScheduleHeader, oNode, oSchPromiseLine,
						colSavedChoices, colStatus, colStatusAssignment);
			}
		}

	}

	/**
	 * Returns the first saved service choice mapped to the node's first promise line, or null when
	 * the node has no promise lines or the map holds nothing for it.
	 */
	public static YFSPromiseSavedSrvcChoice getSavedChoice(YFSContext oEnv,
			YFSSchGraphNode oNode, Map solutionLineMap) {
		Collection lPromiseLines = oNode.getColPromiseLines();
		if (lPromiseLines != null && lPromiseLines.size() > 0)
		{
			Iterator j = lPromiseLines.iterator();
			if (j.hasNext()) {
				YFSSchPromiseLine oSchPromiseLine = (YFSSchPromiseLine)j.next();
				Collection holderList = (Collection) solutionLineMap.get(oSchPromiseLine);
				YFSPromiseSavedSrvcChoice oSavedSrvcChoice = null;
				if (holderList != null && holderList.size() > 0) {
					oSavedSrvcChoice = (YFSPromiseSavedSrvcChoice)holderList.iterator().next();
				}
				return oSavedSrvcChoice;
			}
		}
		return null;
	}



	/**
	 * Core matching. Statuses are sorted by StatusComparator, then each status quantity is taken
	 * from saved choices in order, one assignment per slice, using the choice's unused inventory
	 * or, once that is spent, a supporting choice's. What a status cannot get from choices becomes
	 * one choice-less assignment, which getBaseDropStatus turns into a backorder or cancellation.
	 * For manual results that remainder is capped at the quantity still requested.
	 */
	private static void processEachValidStatusForProd(YFSContext oEnv, YFSSchHeader schHeader,
			YFSSchGraphNode graphNode, YFSSchPromiseLine promiseLine, Collection savedChoices,
			List colStatus, List statusAssignmentMatch) {
		cat.debug("--------- Statuses -----------");
		double dStatusQtyToAssign = 0;
		double dAssignmentQtyAvailable = 0;

		Collections.sort(colStatus, new StatusComparator());
		// Integer.MAX_VALUE serves as an effectively unlimited requested quantity outside manual
		// results.
		double dReqQty = Integer.MAX_VALUE;
		if (graphNode instanceof YFSScheduleManualResult) {
			YFSScheduleManualResult manResultNode = (YFSScheduleManualResult)graphNode;
			dReqQty = manResultNode.getRequestedQty();
		}

		for (int k = 0; k < colStatus.size(); k++)
		{
			cat.debug("--------- Status -----------");
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) colStatus.get(k);
			if (cat.isDebugEnabled()) {
				cat.debug("OrderReleaseStatusKey||Status||Quantity||ScheduleKey: "+oSts.getOrder_Release_Status_Key()+"||"+oSts.getStatus()+"||"+oSts.getStatus_Quantity()+"||"+oSts.getOrder_Line_Schedule_Key());
			}

			cat.debug("--------- Assignments -----------");
			dStatusQtyToAssign = oSts.getStatus_Quantity();
			while (YFCDoubleUtils.greaterThan(dStatusQtyToAssign, 0.0))
			{

				// Each pass takes the first choice with an assignment key and unused assigned
				// quantity; getStatusAssignment increments the used quantity, so choices are spent
				// as the loop goes.
				YFSPromiseSavedProdChoice choice = getNextMainAssignment(savedChoices);
				if (choice == null)
					break;
				double dQtySubstituted = choice.getSubstituteQty();
				// A substituted choice is replaced by its first substitute, keeping the original as parent
				if(YFCDoubleUtils.greaterThan(choice.getSubstituteQty(), 0)){
					YFSPromiseSavedProdChoice parentChoice = choice;
					choice = (YFSPromiseSavedProdChoice) choice.getSubstituteChoices().iterator().next();
					choice.setParentChoice(parentChoice);
				}
				YFSPromiseSavedProdChoice supportChoice = null;
				// Once the choice's own inventory is spent, quantity must come from a work order,
				// substitute or replenishment supporting choice; with none, available quantity is
				// 0 and the loop ends either here or at the zero check below.
				if (choice.getTotalUsedInvQty() >= choice.getInvQty())
				{
					//Find if there is any support for the particular choice
					supportChoice = getSupportChoice(choice);
					if (supportChoice == null)	{
						dAssignmentQtyAvailable = 0.0;
						// If quantity of Supported choice is not satisfied yet we should not break.
						if(YFCDoubleUtils.lessThanEqualTo(dQtySubstituted,choice.getTotalUsedQty())) break;
					} else {
						dAssignmentQtyAvailable = supportChoice.getInvQty() - supportChoice.getTotalUsedInvQty();
					}
				}
				else
				{
					dAssignmentQtyAvailable = choice.getInvQty() - choice.getTotalUsedInvQty();
				}
				// E.g. status 10 with 6 available assigns 6 and leaves 4 for the next choice; with
				// 15 available it assigns all 10 and ends.
				double dAssignQty = (dAssignmentQtyAvailable > dStatusQtyToAssign) ? dStatusQtyToAssign :dAssignmentQtyAvailable;
				// The negated test also stops on negative or NaN results, such as a support choice
				// whose inventory is already overused.
				if (!(dAssignQty > 0.0)) {
					break;
				}
				YFSSchStatusAssignment stsAssgmtn = getStatusAssignment(oEnv, schHeader, graphNode,
						choice, supportChoice, oSts, dAssignQty);
				stsAssgmtn.setPromiseLine(promiseLine);
				statusAssignmentMatch.add(stsAssgmtn);
				dStatusQtyToAssign -= dAssignQty;
				dReqQty -= dAssignQty;

				if (YFCDoubleUtils.lessThanEqualTo(dStatusQtyToAssign, 0.0)) {
					break;
				}
			}

			// When called from ManualResultScheduler the unassigned quantity
			// is capped at the quantity still requested.
			if (graphNode instanceof YFSScheduleManualResult) {
				// E.g. 4 left unassigned with only 3 still requested gives a remainder assignment
				// of 3.
				if (YFCDoubleUtils.greaterThan(dStatusQtyToAssign,dReqQty)) {
					dStatusQtyToAssign = dReqQty;
				}
				dReqQty -= dStatusQtyToAssign;
			}
			if (YFCDoubleUtils.greaterThan(dStatusQtyToAssign,0) )
			{
				// Remaining quantity gets an assignment without a choice
				YFSSchStatusAssignment stsAssgmtn = getStatusAssignment(oEnv, schHeader,
						graphNode, null, null, oSts, dStatusQtyToAssign);
				statusAssignmentMatch.add(stsAssgmtn);
				dStatusQtyToAssign = 0;
			}
		}
	}


	/**
	 * Finds or creates the release a 3200 assignment joins. Line-level ship-to, FOB, delivery code
	 * and carrier account fall back to the header's. A release qualifies if it is new in this run,
	 * or consolidation to prior releases is on and its status allows changes; it must match node,
	 * receiving node, consolidation group, carrier, ship-to, work order, merge node, currency,
	 * service level and, unless consolidating, the requested dates, then routing constraints and
	 * the consolidation template. Otherwise a new release is built and appended.
	 */
	private static YFS_Order_Release findOrderRelease(YFSContext oEnv,
			YFSSchGraphNode graphNode, YFSSchPromiseLine promiseLine,
			YTimestamp dShipDate, YTimestamp dDeliveryDate, String sShipNode, String sMergeNode)
	{
		cat.beginTimer("findOrderRelease");
		int i = 0;
		boolean found = false;
		YFS_Order_Line oOrderLine = graphNode.getOrderLine();
		YFS_Order_Release oReturnRelease = null;
		YFS_Order_Header oOrderHeader = oOrderLine.getOrder();
		List colReleases = oOrderHeader.getOrderReleaseList();
		boolean bConsolidateToPriorReleases = false;
		String sShipToKey = YFCUtils.isVoid(oOrderLine
				.getShip_To_Key()) ? oOrderLine.getOrder().getShip_To_Key()
						: oOrderLine.getShip_To_Key();
		String sShipToId = YFCUtils.isVoid(oOrderLine
				.getShip_To_Id()) ? oOrderLine.getOrder().getShip_To_Id()
						: oOrderLine.getShip_To_Id();
		String sFOB = YFCUtils.isVoid(oOrderLine.getFob()) ? oOrderLine
				.getOrder().getFob() : oOrderLine.getFob();
		String sDeliveryCode = YFCUtils.isVoid(oOrderLine
				.getDelivery_Code()) ? oOrderLine.getOrder()
						.getDelivery_Code() : oOrderLine.getDelivery_Code();
		String sCustCarrierAccountNo = YFCUtils.isVoid(oOrderLine
				.getCarrier_Account_No()) ? oOrderLine.getOrder()
						.getCustcarrier_Account_No() : oOrderLine
						.getCarrier_Account_No();
		// A void gift flag counts as N on a new release.
		String sGiftFlag = YFCUtils.isVoid(oOrderLine.getGift_Flag()) ? "N": oOrderLine.getGift_Flag();
		String sLevelOfService = oOrderLine.getActualLevelOfService();
		String sWorkOrderKey = oOrderLine.getCurrent_Work_Order_Key();
		String sDeliveryMethod = oOrderLine.getDelivery_Method();
		// Without this document setting only releases created earlier in this run are reused.
		if (oOrderHeader.getDocument().consolidateToRelease()) {
			bConsolidateToPriorReleases = true;
		}

		// The template may be null; applyDocumentTemplate then accepts any release and
		// setExtendedAttrs copies nothing.
		YFCDocument dReleaseConsolidationTemplate = oOrderHeader.getDocumentTemplate("RELEASE_CONSOLIDATION");

		for (i = 0; i < colReleases.size() && !found; i++)
		{
			YFS_Order_Release oAnOrderRelease = (YFS_Order_Release) colReleases.get(i);
			// Only for reused releases, we need to validate that consolidation changes are allowed based on their status.
			if (bConsolidateToPriorReleases || YFCUtils.equals((String) oAnOrderRelease.getAttribute("NewRecord"),"true") ) {
				// New releases skip the status-based change validation.
				if (YFCUtils.equals((String) oAnOrderRelease.getAttribute("NewRecord"),"true")  ||
						YFSManageOrderUtils.validateOrderReleaseConsolidationChangesBasedOnStatus(oEnv, oAnOrderRelease)) {
					if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
							"PROD")
							&& YFCUtils.equals(oAnOrderRelease.getShipnode_Key(),
									sShipNode)
							&& YFCUtils.equals(oAnOrderRelease.getReceiving_Node(),
									oOrderLine.getReceiving_Node())
							&& YFCUtils.equals(oAnOrderRelease.getBuyer_Receiving_Node_Id(),
									oOrderLine.getBuyer_Receiving_Node_Id())
							&& YFCUtils.equals(oAnOrderRelease.getShipment_Consolidation_Group_Id(),
									oOrderLine.getShipment_Consolidation_Group_Id())
							&& YFCUtils.equals(oAnOrderRelease.getScac(),
									promiseLine.getScac())
									&& YFCUtils.equals(oAnOrderRelease
											.getCarrier_Service_Code(), oOrderLine
											.getCarrierServiceCode())
											&& YFCUtils.equals(oAnOrderRelease
													.getCustcarrier_Account_No(), sCustCarrierAccountNo)
													&& YFCUtils.equals(oAnOrderRelease.getDelivery_Code(),
															sDeliveryCode)
															&& YFCUtils.equals(oAnOrderRelease.getFob(), sFOB)
															&& YFCUtils.equals(oAnOrderRelease.getPacklist_Type(),
																	oOrderLine
																	.getPacklist_Type())
																	&& YFCUtils.equals(oAnOrderRelease.getShip_To_Id(),
																			sShipToId)
																			&& YFCUtils.equals(oAnOrderRelease.getShip_To_Key(),
																					sShipToKey)
																					&& YFCUtils.equals(oAnOrderRelease.getWork_Order_Key(),
																							sWorkOrderKey)
																							&& YFCUtils.equals(oAnOrderRelease.getMerge_Node(),
																									sMergeNode)
																									&& YFCUtils.equals(oAnOrderRelease.getCurrency(),
																											oOrderLine.getCost_Currency())
																											&& YFCUtils.equals(oAnOrderRelease.getLevel_Of_Service(),
																													sLevelOfService)
																													&& (bConsolidateToPriorReleases || YFCDateUtils.EQ(oAnOrderRelease
																															.getReq_Ship_Date(),dShipDate, true))
																															&& (bConsolidateToPriorReleases || YFCDateUtils
																																	.EQ(oAnOrderRelease
																																			.getReq_Delivery_Date(), dDeliveryDate,
																																			true))){
						found = true;
						// Routing constraints are compared only when the order allows
						// consolidation; with DoNotConsolidate set to Y the basic match alone
						// decides.
						if (found && !YFCCommon.equals(oOrderHeader.getDo_Not_Consolidate(),
								"Y"))
						{
							found = compareUsingAdditionalConstraints(oEnv,
									oOrderLine, oAnOrderRelease);
						}
					}
					// The template check runs after the attribute match and can still reject the
					// release.
					found = found && applyDocumentTemplate(oOrderLine, oAnOrderRelease, dReleaseConsolidationTemplate);
					if (found) {
						oReturnRelease = oAnOrderRelease;
						// A reused release keeps the earliest customer dates of its lines, and a
						// gift flag that differs from the line's turns the release's flag to N.
						setDatesFromOrderLine(oEnv, oReturnRelease, oOrderLine);
						if (!YFCCommon.equals(oOrderLine.getGift_Flag(),
								oAnOrderRelease.getGift_Flag())) {
							oAnOrderRelease.setGift_Flag("N");
						}
						break;
					}
				}
			}

		}

		if (!found)
		{
			YFS_Order_Release objOrdRel = YFS_Order_Release.newInstance(oEnv);

			objOrdRel
			.setBaseOrderLineForReleaseConsolidation(oOrderLine);

			// Numbered after the releases already listed, including those created earlier in this
			// run; e.g. 3 listed gives release 4.
			objOrdRel.setRelease_No(colReleases.size() + 1);
			objOrdRel.setShipnode_Key(sShipNode);
			objOrdRel.setReceiving_Node(oOrderLine.getReceiving_Node());
			objOrdRel.setBuyer_Receiving_Node_Id(oOrderLine.getBuyer_Receiving_Node_Id());
			objOrdRel.setShipment_Consolidation_Group_Id(oOrderLine.getShipment_Consolidation_Group_Id());
			objOrdRel.setMerge_Node(sMergeNode);
			objOrdRel.setScac(promiseLine.getScac());
			objOrdRel.setCarrier_Service_Code(oOrderLine.getCarrierServiceCode());
			objOrdRel.setCustcarrier_Account_No(sCustCarrierAccountNo);

			objOrdRel.setDelivery_Code(sDeliveryCode);
			objOrdRel.setFob(sFOB);
			objOrdRel.setPacklist_Type(oOrderLine.getPacklist_Type());
			objOrdRel.setShip_To_Id(sShipToId);
			objOrdRel.setShip_To_Key(sShipToKey);
			objOrdRel.setCurrency(oOrderLine.getCost_Currency());
			objOrdRel.setReq_Delivery_Date(dDeliveryDate);
			objOrdRel.setReq_Ship_Date(dShipDate);
			objOrdRel.setDelivery_Method(sDeliveryMethod);
			objOrdRel.setGift_Flag(sGiftFlag);
			objOrdRel.setLevel_Of_Service(sLevelOfService);
			objOrdRel.setWork_Order_Key(sWorkOrderKey);
			// A line with a work order links the new release to the work order's release
			// appointment when the cached work order has one.
			if (!YFCCommon.isVoid(sWorkOrderKey)){
				YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, sWorkOrderKey, false);
				if (oWorkOrder != null){
					YFS_Work_Order_Appt oWorkOrderAppt = oWorkOrder.getAppointmentForOrderRelease();
					if (oWorkOrderAppt != null)
						objOrdRel.setWork_Order_Appt_Key(oWorkOrderAppt.getWork_Order_Appt_Key());
				}
			}
			// With consolidation allowed, the routing-constraint attributes named for the line are
			// stored on the release so compareUsingAdditionalConstraints can match later lines to
			// it; PO number, mark-for key and mark-for node fall back to the header.
			if (!YFCCommon.equals(oOrderHeader.getDo_Not_Consolidate(),
					"Y"))
			{
				List colTempConstraintList = oOrderLine
				.getShipAndRoutingConstraintAttrList();
				if (colTempConstraintList.contains("CustomerPoNo"))
				{
					String sCustomerPoNo = oOrderLine.getCustomer_Po_No();
					if (YFCUtils.isVoid(sCustomerPoNo))
					   sCustomerPoNo = oOrderLine.getOrder().getCustomer_Po_No();
				   objOrdRel.setCustomer_Po_No(sCustomerPoNo);
				}
				if (colTempConstraintList.contains("MarkForKey"))
				{
					String sMarkForKey = oOrderLine.getMark_For_Key();
					if (YFCUtils.isVoid(sMarkForKey))
					   sMarkForKey = oOrderLine.getOrder().getMark_For_Key();
				   objOrdRel.setMark_For_Key(sMarkForKey);
				}
				if (colTempConstraintList.contains("BuyerMarkForNodeId"))
				{
					String sMarkForNodeId = oOrderLine.getBuyer_Mark_For_Node_Id();
					if (YFCUtils.isVoid(sMarkForNodeId))
					   sMarkForNodeId = oOrderLine.getOrder().getBuyer_Mark_For_Node_Id();
					objOrdRel.setBuyer_Mark_For_Node_Id(sMarkForNodeId);
				}
				if (colTempConstraintList.contains("DepartmentCode"))
				{
					objOrdRel.setDepartment_Code(oOrderLine
							.getDepartment_Code());
				}
				// Only the first ROUTING_GUIDE_CLASS value is stored, the same value
				// compareUsingAdditionalConstraints compares.
				if (colTempConstraintList.contains("ItemClassification")) {
					List colItemClassList = oOrderLine
					.getClassificationValues("ROUTING_GUIDE_CLASS");
					if (colItemClassList != null
							&& colItemClassList.size() > 0) {
						objOrdRel.setItem_Classification((String) colItemClassList
								.get(0));
					}
				}
			}

			populateReleaseElements(oEnv, promiseLine.getPromiseHeader(),
					oOrderLine.getOrder(), oOrderLine, objOrdRel);
			objOrdRel.setOrderHeader(oOrderHeader);
			setDatesFromOrderLine(oEnv, objOrdRel, oOrderLine);
			// Marks the release as created during this scheduling run.
			objOrdRel.setAttribute("NewRecord", "true");
			colReleases.add(objOrdRel);
			oReturnRelease = objOrdRel;
			objOrdRel.reset();

		}

		// Runs for reused and new releases alike, so a non-void extended value from the current
		// line replaces the one already on a reused release.
		setExtendedAttrs(oEnv, oReturnRelease, oOrderLine, dReleaseConsolidationTemplate);
		cat.endTimer("findOrderRelease");
		return oReturnRelease;
	}

	/**
	 * Copies the line's Extn_ value onto the release for each extended release attribute that the
	 * consolidation template names and that is non-void on the line; nothing is copied when either
	 * attribute set or the template is null.
	 */
	private static void setExtendedAttrs(YFSContext oEnv,
			YFS_Order_Release oRelease, YFS_Order_Line oOrderLine,
			YFCDocument dReleaseConsolidationTemplate)
	{

		// Copy extended order line attributes that the release consolidation
		// template lists onto the order release.
		Set sOrderReleaseExtnAttrs = YFS_Order_Release.getXMLExtendedAttributeNames();
		Set sOrderLineExtnAttrs = YFS_Order_Line.getXMLExtendedAttributeNames();
		if ((sOrderReleaseExtnAttrs != null) && (sOrderLineExtnAttrs != null)
				&& (dReleaseConsolidationTemplate != null))
		{
			Map mReleaseTemplate = getAttributeMap(dReleaseConsolidationTemplate);
			Iterator iOrderReleaseExtnAttrs = sOrderReleaseExtnAttrs
			.iterator();
			while (iOrderReleaseExtnAttrs.hasNext())
			{
				String sAttr = (String) iOrderReleaseExtnAttrs.next();
				Object oValue = oOrderLine
				.getValue("Extn_" + sAttr);
				if (!YFCCommon.isVoid(oValue)
						&& mReleaseTemplate.containsKey(sAttr))
				{

					oRelease.setAttrForXMLName("Extn_" + sAttr,
							oValue);
				}
			}
		}	
	}

    /**
     * Checks if there is a release document template attached to the mode. If there is no document type applicable
     * then returns true. If there is a document type attached it checks if the release that is being formed to an
     * extent complies to the document type provided. Document types are a subset of the fields in the base or extended
     * table. They can be made up of attributes of Order, OrderLine, OrderLineOption etc or even attributes of extended
     * table OrderExtn, OrderLineExtn etc It compares the values of the fields that are passed to the document template
     * and returns true only if the values of fields match.
     *
     * @param oThisOrderLine
     * @param oOrderRelease
     * @param dDocumentTemplate
     * @return
     */
    private static boolean applyDocumentTemplate(YFS_Order_Line oThisOrderLine, YFS_Order_Release oOrderRelease,
            YFCDocument dDocumentTemplate) {
        // No template means any release is acceptable.
        boolean bThisReleaseOk = false;
        if (dDocumentTemplate == null)
            return bThisReleaseOk == false;

        Set sOrderLineExtnAttrs = YFS_Order_Line.getXMLExtendedAttributeNames();
        Map mTemplate = getAttributeMap(dDocumentTemplate);
        Set sTemplateAttrs = mTemplate.keySet();
        bThisReleaseOk = true;
        YFS_Order_Line oOrderLine = oOrderRelease.getBaseOrderLineForReleaseConsolidation();
        // Compares against the line the release was first built from; a release without one
        // passes.
        if (oOrderLine != null) {
            // HasOrderLineOptions compares only whether each line has any options: 2 options
            // against 0 fails, 2 against 5 passes.
            if ((mTemplate.containsKey("HasOrderLineOptions")
                    && (oThisOrderLine.getOrderLineOptionList().size() > 0 ? 1 : 0) != (oOrderLine.getOrderLineOptionList()
                            .size() > 0 ? 1 : 0))) {
                bThisReleaseOk = false;
                return false;
            } else {
                for (Iterator iTemplateAttrs = sTemplateAttrs.iterator(); iTemplateAttrs.hasNext();) {
                    String sTemplateAttr = (String) iTemplateAttrs.next();
                    // Extended attributes get the Extn_ prefix, and on both sides a void line
                    // value falls back to that line's order header.
                    if (sOrderLineExtnAttrs != null && sOrderLineExtnAttrs.contains(sTemplateAttr))
                        sTemplateAttr = "Extn_" + sTemplateAttr;
                    Object oCurrentValue = YFCCommon.isVoid((Object) oThisOrderLine.getValue(sTemplateAttr)) ? oThisOrderLine
                            .getOrder().getValue(sTemplateAttr)
                            : oThisOrderLine.getValue(sTemplateAttr);
                    Object oReleaseValue = YFCCommon.isVoid((Object) oOrderLine.getValue(sTemplateAttr)) ? oOrderLine
                            .getOrder().getValue(sTemplateAttr)
                            : oOrderLine.getValue(sTemplateAttr);
                    if (!YFCCommon.equals(oReleaseValue, oCurrentValue)) {
                        bThisReleaseOk = false;
                        break;
                    }
                }

            }
        } else {
            bThisReleaseOk = true;
        }
        return bThisReleaseOk;
    }

    /**
     * Collects the template root's attributes and those of each child element whose name
     * YFS_Order_Line knows into one name map, used by the consolidation checks and keys.
     */
    private static Map getAttributeMap(YFCDocument dDocumentTemplate) {
        YFCElement eDocumentTemplate = dDocumentTemplate.getDocumentElement();

        Map mAttrs = new HashMap();
        eDocumentTemplate.getAttributes(mAttrs, false);
        Iterator iChildNode = eDocumentTemplate.getChildren();
        while (iChildNode.hasNext()) {
            YFCElement eChild = (YFCElement) iChildNode.next();
            String sNodeName = eChild.getNodeName();
            if (YFS_Order_Line.getXMLAttributeNames(sNodeName) != null)
                eChild.getAttributes(mAttrs, false);
        }
        return mAttrs;
    }

    /**
     * Lowers the release's customer ship, delivery and cancel dates to the line's whenever the
     * release has none or a later one, so a release holds the earliest dates of its lines; e.g.
     * release ship date on the 10th and line on the 8th gives the 8th.
     */
    private static void setDatesFromOrderLine(YFSContext oEnv, YFS_Order_Release oReturnRelease,
            YFS_Order_Line oOrderLine) {
        if (!YFCCommon.isVoid(oOrderLine.getReq_Ship_Date())) {
            if (oReturnRelease.getCust_Req_Ship_Date() == null
                    || YFCDateUtils.GT(oReturnRelease.getCust_Req_Ship_Date(), oOrderLine.getReq_Ship_Date(), true))
                oReturnRelease.setCust_Req_Ship_Date(oOrderLine.getReq_Ship_Date());
        }

        if (!YFCCommon.isVoid(oOrderLine.getReq_Delivery_Date())) {
            if (oReturnRelease.getCust_Req_Delivery_Date() == null
                    || YFCDateUtils.GT(oReturnRelease.getCust_Req_Delivery_Date(), oOrderLine.getReq_Delivery_Date(),
                            true))
                oReturnRelease.setCust_Req_Delivery_Date(oOrderLine.getReq_Delivery_Date());
        }

        if (!YFCCommon.isVoid(oOrderLine.getReq_Cancel_Date())
                && (oReturnRelease.getReq_Cancel_Date() == null || YFCDateUtils.GT(oReturnRelease.getReq_Cancel_Date(),
                        oOrderLine.getReq_Cancel_Date(), true)))
            oReturnRelease.setReq_Cancel_Date(oOrderLine.getReq_Cancel_Date());
    }

    /**
     * Checks the line's ship-and-routing constraint attributes against the release:
     * ItemClassification against the line's first routing-guide class, and any attribute known to
     * both line and release, base or extended, by value. CustomerPoNo is read from the line as
     * CustomerPONo. Returns false at the first difference.
     */
    private static boolean compareUsingAdditionalConstraints(YFSContext oEnv, YFS_Order_Line oOrderLine,
            YFS_Order_Release oOrderRelease) {
        boolean bThisReleaseOk = false;

        List colConstraintAttrList = oOrderLine.getShipAndRoutingConstraintAttrList();
        Set colOrderLineExtnAttrSet = YFS_Order_Line.getXMLExtendedAttributeNames();
        Set colOrderRelExtnAttrSet = YFS_Order_Release.getXMLExtendedAttributeNames();

        bThisReleaseOk = true;
        for (Iterator oIter = colConstraintAttrList.iterator(); oIter.hasNext();) {
            String sAttrName = (String) oIter.next();
            sAttrName.trim();
            String sAttrName1 = sAttrName;
            if (YFCCommon.equals(sAttrName, "CustomerPoNo")) {
                sAttrName1 = "CustomerPONo";
            }

            // The release's item classification is compared with the line's routing guide classification.
            if (YFCCommon.equals(sAttrName, "ItemClassification")) {
                List colItemClassList = oOrderLine.getClassificationValues("ROUTING_GUIDE_CLASS");
                if (colItemClassList != null
                        && colItemClassList.size() > 0
                        && !YFCCommon.equals(oOrderRelease.getAttrForXMLName(sAttrName),
                                (String) colItemClassList.get(0))) {
                    return false;
                }
                continue;
            }

            if ((YFS_Order_Line.getXMLAttributeNames().contains(sAttrName1) || (colOrderLineExtnAttrSet != null && colOrderLineExtnAttrSet.contains(sAttrName1)))
                    && (YFS_Order_Release.getXMLAttributeNames().contains(sAttrName) || (colOrderRelExtnAttrSet != null && colOrderRelExtnAttrSet.contains(sAttrName)))) {
                if (!YFCCommon
                        .equals(oOrderRelease.getAttrForXMLName(sAttrName), oOrderLine.getAttrForXMLName(sAttrName1))) {
                    bThisReleaseOk = false;
                    return false;
                }
            }
        }
        return bThisReleaseOk;
    }

    /**
     * Fills header-derived fields on a new release. The ship node must exist (YFS10048) and have
     * an owning organization (YFS10145), whose code and name become the supplier fields.
     * setShipAdviceNo runs after the sales order number and, in the caller, the release number are
     * set, because its default is built from both.
     */
    private static void populateReleaseElements(YFSContext oEnv, YFSPromiseHeader oPromiseHeader,
            YFS_Order_Header oOrder, YFS_Order_Line oOrderLine, YFS_Order_Release objOrdRel) {
        YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, objOrdRel.getShipnode_Key());
        if (oShipNode == null) {
            YFCException ex = new YFCException("YFS10048");
            ex.setAttribute("ShipNode", objOrdRel.getShipnode_Key());
            throw ex;
        }
        objOrdRel.setShipNode(oShipNode);
        
        YFS_Organization oSupplierOrg = oShipNode.getOrganization();
        if (oSupplierOrg == null) {
            YFCException ex = new YFCException("YFS10145");
            ex.setAttribute("ShipNode", objOrdRel.getShipnode_Key());
            ex.setAttribute("Supplier", oShipNode.getOwner_Key());
            throw ex;
        }

        objOrdRel.setShip_Node_Class(oShipNode.getShip_Node_Class());
        objOrdRel.setSupplier_Code(oSupplierOrg.getOrganization_Code());
        objOrdRel.setSupplier_Name(oSupplierOrg.getOrganization_Name());
        objOrdRel.setOrder_Header_Key(oOrder.getOrder_Header_Key());
        objOrdRel.setSales_Order_No(oOrder.getOrder_No());
        setShipAdviceNo(oEnv, objOrdRel, oOrder);
        objOrdRel.setOrder_Name(oOrder.getOrder_Name());
        objOrdRel.setOrder_Date(oOrder.getOrder_Date());
        objOrdRel.setOrder_Type(oOrder.getOrder_Type());
        objOrdRel.setEnterprise_Key(oOrder.getEnterprise_Key());
        objOrdRel.setPriority_Code(oOrder.getPriority_Code());
        objOrdRel.setPersonalize_Code(oOrder.getPersonalize_Code());
        objOrdRel.setHold_Flag(oOrder.getHold_Flag());
        objOrdRel.setHold_Reason_Code(oOrder.getHold_Reason_Code());

        objOrdRel.setDivision(oOrder.getDivision());
        objOrdRel.setNotify_After_Shipment_Flag(oOrder.getNotify_After_Shipment_Flag());
        objOrdRel.setNotification_Type(oOrder.getNotification_Type());
        objOrdRel.setNotification_Reference(oOrder.getNotification_Reference());
        objOrdRel.setShip_Complete_Flag(oPromiseHeader.isShipOrderComplete() ? "Y" : "N");
        objOrdRel.setBuyer_Organization_Code(oOrder.getBuyer_Organization_Code());
        objOrdRel.setSeller_Organization_Code(oOrder.getSeller_Organization_Code());
        objOrdRel.setDocument_Type(oOrder.getDocument_Type());

        objOrdRel.setBill_To_Id(oOrder.getBill_To_Id());
    }

    private static void setShipAdviceNo(YFSContext oEnv, YFS_Order_Release oOrderRelease, YFS_Order_Header oOrder) {
        // Default is sales order number, underscore, release number, e.g. order 1001 release 2
        // gives 1001_2.
        String sShipAdviceNo = oOrderRelease.getSales_Order_No() + '_' + oOrderRelease.getRelease_No();
        // Check the system rule to decide whether a numeric ShipAdviceNo is used.
        String sUseNumericShipAdviceNo = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "INSTALLATION",
                "USE_NUMERIC_SHIP_ADVICE_NO");
        // With USE_NUMERIC_SHIP_ADVICE_NO set to Y a database sequence value is used instead;
        // MAX_SHIP_ADVICE_NO_SEQ_LENGTH must then hold an integer, as parseInt throws otherwise.
        if (YFCCommon.equals(sUseNumericShipAdviceNo, "Y")) { // Create a numeric ShipAdviceNo
            String sMaxShipAdviceLength = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "INSTALLATION",
                    "MAX_SHIP_ADVICE_NO_SEQ_LENGTH");
            // Take the Ship Advice No from the database sequence.
            long lShipAdviceNo = oEnv.getNextDBSeqNo("SEQ_YFS_SHIP_ADVICE_NO", Integer.parseInt(sMaxShipAdviceLength));
            sShipAdviceNo = Long.toString(lShipAdviceNo);
        }
        oOrderRelease.setShip_Advice_No(sShipAdviceNo);
    }

    

    /**
     * Creates one assignment for a status slice and applies the drop-status rules. It copies the
     * choice's item, links the choice's line (or the supported line for support choices) and adds
     * the quantity to the choice's usage and its parent's. The status from getBaseDropStatus may
     * become POSTPONED_RELEASE for reservation-only cases, POSTPONED_SCHEDULING when a node's max
     * days before schedule is not yet reached or a 1200 source would backorder in Schedule mode,
     * 1200 instead of 1140 for 1200 sources, or 1140 when the procure-from node needs transfer
     * acceptance.
     */
    private static YFSSchStatusAssignment getStatusAssignment(YFSContext oEnv, YFSSchHeader schHeader,YFSSchGraphNode node, YFSPromiseSavedProdChoice choice, YFSPromiseSavedProdChoice supportChoice, YFS_Order_Release_Status oSts, double dAssignQty) {
        YFSSchStatusAssignment stsAssignment = new YFSSchStatusAssignment();
        stsAssignment.setPrimaryChoice(choice);
        stsAssignment.setSupporingChoice(supportChoice);
        stsAssignment.setAssignedQty(dAssignQty);
        stsAssignment.setOrderRelStatus(oSts);
        stsAssignment.setGraphNode(node);

        // Choice-less assignments leave item fields and promise line unset; for choice assignments
        // processEachValidStatusForProd afterwards sets the promise line to the line being
        // matched.
        if (choice != null) {
        	stsAssignment.setItemId(choice.getItemID());
        	stsAssignment.setUom(choice.getUOM());
        	stsAssignment.setPc(choice.getProductClass());
            // A choice with a support type belongs to a supporting promise line, so the assignment
            // points at the line it supports.
            if (YFCCommon.isVoid(choice.getSupportType())) {
                stsAssignment.setPromiseLine((YFSSchPromiseLine) choice.getPromiseLine());
            } else {
                stsAssignment.setPromiseLine((YFSSchPromiseLine) choice.getPromiseLine().getPromiseLineExtension().getSupportedLine());
            }

            // Usage is recorded even when the status later turns into a postponement, so this
            // quantity is not offered to another status in the same run.
            choice.incrementUsedQty(dAssignQty, supportChoice);
            if (choice.getParentChoice() != null) {
                // The parent choice is updated with the same quantity.
                choice.getParentChoice().incrementUsedQty(dAssignQty, null);
            }
        }

        String sBaseDropStatus = getBaseDropStatus(oEnv, schHeader,node, choice, supportChoice, oSts);

        // A reservation-only outcome also asks for a retry at the node's next processing time.
        if (YFCCommon.equals(sBaseDropStatus, "1200")) {
            YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, schHeader,node);
            schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
        }
        // Applies when not rescheduling to source statuses above 1500 that do not start with 1500,
        // e.g. 3200.
        if (!schHeader.isRescheduling() && (!oSts.getStatus().startsWith("1500")) && (oSts.getStatus()
            .compareTo("1500") > 0)) {
            if (node.isOnlyReservationsAllowed() || (choice != null && choice.isReservationOnly())) {
                sBaseDropStatus = "POSTPONED_RELEASE";
                YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, schHeader,node);
                schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
            }
        }
        if (!oSts.getStatus().startsWith("1500")) {
        }

        // E.g. node max days 3 and ship start 5 days away gives a schedule date 2 days ahead,
        // still in the future, so the move is postponed with DATE_BEYOND_MAX_SCHEDULE and the next
        // processing time is the earlier of the default and that date.
        if ((YFCUtils.equals(sBaseDropStatus, "1500")
              || YFCUtils.equals(sBaseDropStatus, "2140"))
              && node.isProductLine()
              && !node.hasSrvcLineAssociatedForDelivery()
              && !schHeader.isIgnoreAllocateDate()) {
          YFS_Ship_Node shipNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, choice.getNodeKey());
          if ( shipNode.getMax_Days_To_Sch_Before() > 0 ) {
            YTimestamp scheduleDate = YTimestamp.newTimestamp(choice.getShipStartTS(), (int) (-1*shipNode.getMax_Days_To_Sch_Before() * 24 * 3600));
            if ( scheduleDate.after(oEnv.getDBDate()) ) {
              cat.debug("Skipping scheduling after finding the node due to node's schedule lead time");
        	  sBaseDropStatus = "POSTPONED_SCHEDULING";
        	  YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv,schHeader,node);
        	  node.addValidationFailures(YFSSchConsts.DATE_BEYOND_MAX_SCHEDULE);
          	  String sScheduleError = YFSScheduleUtil.getErrorWithHighestPriority(oEnv,node.getEliminationReasons());
        	  node.getOrderLine().setSched_Failure_Reason_Code(sScheduleError);
        	  if ( defaultNextTimestamp.after(scheduleDate) ) {
        		  defaultNextTimestamp = scheduleDate;
        	  }
        	  schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
            }
          }
        } else if (YFCUtils.equals(sBaseDropStatus, "3200")) {
          // An existing release is looked up and marked as modified.
          YFS_Order_Release oOrderRelease = findOrderRelease(oEnv, node, stsAssignment.getPromiseLine(),
                  choice.getShipStartTS(), choice.getDeliverStartTS(), choice.getNodeKey(), choice.getMergeNode());
          // ModifiedRelease makes raiseReleaseCreationEvents raise a change event for this
          // release.
          oOrderRelease.setAttribute("ModifiedRelease", "true");
          stsAssignment.setOrderRelease(oOrderRelease);
        }
        if ((oSts.getStatus().startsWith("2160")
               || oSts.getStatus().startsWith("2130")
               || oSts.getStatus().startsWith("2140"))
              && YFCUtils.equals(schHeader.getMode(), "Release")
              && (YFCUtils.equals(sBaseDropStatus, "1300")
               || YFCUtils.equals(sBaseDropStatus, "9000"))) {
            cat.debug("Not going to POSTPONED_RELEASE in case of PO/TO");
        }

        // A source already at 1200 stays at 1200 rather than 1140, and in Schedule mode is
        // postponed rather than backordered or cancelled when it gets no choice.
        if (oSts.getStatus().startsWith("1200")) {
          if (YFCCommon.equals(sBaseDropStatus, "1140")) {
            sBaseDropStatus = "1200";
          }
          if (YFCUtils.equals(schHeader.getMode(), "Schedule")
              && (YFCUtils.equals(sBaseDropStatus, "1300")
               || YFCUtils.equals(sBaseDropStatus, "9000"))) {
            sBaseDropStatus = "POSTPONED_SCHEDULING";
            YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv,schHeader,node);
            schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
          }
        } else if (YFCCommon.equals(sBaseDropStatus, "2130")
           || YFCCommon.equals(sBaseDropStatus, "2160")
           || YFCCommon.equals(sBaseDropStatus, "2030")
           || YFCCommon.equals(sBaseDropStatus, "2060")) {
          // getBaseDropStatus yields these four statuses only with a supporting choice, so
          // supportChoice is present here.
          YFS_Ship_Node oProcureFromNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, supportChoice.getNodeKey());
          if ("Y".equalsIgnoreCase(oProcureFromNode.getRequire_Transfer_Acceptance())) {
            sBaseDropStatus = "1140";
          }
        }
        stsAssignment.setBaseDropStatus(sBaseDropStatus);

        // Evaluated on the final status, so postponed assignments never trigger the alternate-node
        // search.
        if (isAlternateNodeNeeded(oEnv, stsAssignment, schHeader)) {
          schHeader.getOrderHeader().setAttribute("FindInventoryCallNeeded", "Y");
          stsAssignment.getGraphNode().getOrderLine().setAttribute("HasBackorderedStatus", "Y");
        }

        return stsAssignment;
    }

    /**
     * True only under the BACKORDER_LINE_TO_HIGHEST_PRIORITY_NODE order rule, for a product line
     * whose assignment starts with 1300 and whose node is not firm; a failed rule lookup counts as
     * N.
     */
    private static boolean isAlternateNodeNeeded(YFSContext oEnv, YFSSchStatusAssignment stsAssignment,YFSSchHeader schHeader) {
        String sBackOrderToHighestPriorityNode = "";
        try {
            sBackOrderToHighestPriorityNode = schHeader.getOrderHeader().getOrderRule(oEnv,
                    "BACKORDER_LINE_TO_HIGHEST_PRIORITY_NODE");
        } catch (YFCException ex) {
            sBackOrderToHighestPriorityNode = "N";
        }
        if (!sBackOrderToHighestPriorityNode.equalsIgnoreCase("Y"))
            return false;
        else if (stsAssignment.getGraphNode().isProductLine()
                && stsAssignment.getBaseDropStatus().startsWith("1300")) {
            boolean bIsFirmNodeIssue = true;
            if (stsAssignment.getGraphNode().getOrderLine().isNodeFirm(oEnv))
                bIsFirmNodeIssue = false;
            return bIsFirmNodeIssue;
        } else {
            return false;
        }
    }
    
    /**
     * Returns the first assigned choice which still has unused quantity.
     * 
     * @param collectionvalChoices
     * @return
     */
    private static YFSPromiseSavedProdChoice getNextMainAssignment(Collection collectionvalChoices) {
	// Null input or no qualifying choice gives null; savedChoice is reset inside the loop so a
	// non-qualifying last choice is never returned. E.g. used 3 of 3 assigned is skipped, used 2
	// of 3 qualifies.
	YFSPromiseSavedProdChoice savedChoice = null;
	if (collectionvalChoices != null) {
	    for (Iterator i = collectionvalChoices.iterator(); i.hasNext();) {
		savedChoice = (YFSPromiseSavedProdChoice) i.next();
		if (YFCUtils.isVoid(savedChoice.getAssignmentKey()) == false) {
		    if ((savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned()))
		    {
			break;
		    } else {
			savedChoice = null;
		    }
		} else {
		    savedChoice = null;
		}
	    }
	}
	return savedChoice;
    }

	// Returns the first assigned work order, substitute or replenishment choice which still has unused quantity.
	private static YFSPromiseSavedProdChoice getSupportChoice(YFSPromiseSavedProdChoice choice) {
	    // Searches work order choices, then substitutes, then replenishment choices; a later group
	    // is searched only when the earlier ones found nothing, with the same assignment-key and
	    // unused-quantity test.
	    YFSPromiseSavedProdChoice savedChoice = null;
	
	    if (choice.getWorkOrderChoices() != null) {
	        for (Iterator i = choice.getWorkOrderChoices().iterator(); i.hasNext();) {
	            savedChoice = (YFSPromiseSavedProdChoice) i.next();
	            if (YFCUtils.isVoid(savedChoice.getAssignmentKey()) == false) {
	                if (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned()) {
	                    break;
	                } else {
	                    savedChoice = null;
	                }
	            } else {
	                savedChoice = null;
	            }
	        }
	    }
	    if (savedChoice == null && choice.getSubstituteChoices() != null) {
	        for (Iterator i = choice.getSubstituteChoices().iterator(); i.hasNext();) {
	            savedChoice = (YFSPromiseSavedProdChoice) i.next();
	            if (YFCUtils.isVoid(savedChoice.getAssignmentKey()) == false) {
	                if (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned()) {
	                    break;
	                } else {
	                    savedChoice = null;
	                }
	            } else {
	                savedChoice = null;
	            }
	        }
	    }
	    if (savedChoice == null && choice.getReplenChoices() != null) {
	        for (int i = 0; i < choice.getReplenChoices().size(); i++) {
	            savedChoice = (YFSPromiseSavedProdChoice) choice.getReplenChoices().get(i);
	            if (YFCUtils.isVoid(savedChoice.getAssignmentKey()) == false) {
	                if (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned()) {
	                    break;
	                } else {
	                    savedChoice = null;
	                }
	            } else {
	                savedChoice = null;
	            }
	        }
	    }
	    return savedChoice;
	}
		
	/**
	 * Returns the base status that the demand line is moved to, based upon the
	 * assignment choice and support information provided.
	 *
	 * @param oFromStatus YFS_Order_Release_Status
	 */

 	private static String getBaseDropStatus(final YFSContext oEnv,final YFSSchHeader schHeader, final YFSSchGraphNode graphNode, final YFSPromiseSavedProdChoice choice, final YFSPromiseSavedChoice supportChoice, final YFS_Order_Release_Status oFromStatus) {
		// Without a choice or without an assignment key the result is 9000 for product lines under
		// cancel-on-backorder and 1300 otherwise.
		String sBaseDropStatus = "";
		boolean bConsiderTimeDuringRelease = YFCCommon.equals("Y", YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "HUB","RELEASE_ORDER_ON_DATE_TIME"));
		if (choice != null && !YFCUtils.isVoid(choice.getAssignmentKey())) {
			// Reservation-only gives 1200, or 1140 when the supporting choice's node requires
			// transfer acceptance.
			if (graphNode.isOnlyReservationsAllowed() || choice.isReservationOnly()) {
				sBaseDropStatus = "1200";
				//check if shipnode is a Transfer node
				if (supportChoice != null  && !YFCCommon.isVoid(supportChoice.getNodeKey())){
				  //Get ShipNode based on NodeKey
                  YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, supportChoice.getNodeKey());
                  if (oNode != null && "Y".equalsIgnoreCase(oNode.getRequire_Transfer_Acceptance())){
                      sBaseDropStatus = "1140";
                  }
				}
			} else {
				// With a supporting choice: segment-change support gives 3200 on returns and 1500
				// otherwise; a node needing a separate purchasing document gives 2130, any other
				// 2160, each becoming 2030 or 2060 when CREATE_CHAINED_ORD_SYNCH is not Y.
				if (supportChoice != null) {
					// Get rule to decide if procurement orders are to be created.
					boolean bCreateProcurementOrders = true;
					final YFSPromiseSavedProdChoice oProdSupportChoice = (YFSPromiseSavedProdChoice) supportChoice;
					String sValue = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "ORDER", "CREATE_CHAINED_ORD_SYNCH");
					if (!"Y".equalsIgnoreCase(sValue)) {
						bCreateProcurementOrders = false;
					}
					String supportType = oProdSupportChoice.getSupportType();
					if (YFCCommon.equals(supportType,YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE)) {
						if (schHeader.getOrderHeader().getDocument().isReturnDocument()) {
							sBaseDropStatus = "3200";
						}
						else {
							sBaseDropStatus = "1500";
						}
					}
					else if (requiresSeparatePurchasingDocument(oEnv,schHeader, supportChoice)) {
						if(bCreateProcurementOrders)
							sBaseDropStatus= "2130";
						else
							sBaseDropStatus = "2030";
					}
					else {
						if(bCreateProcurementOrders)
							sBaseDropStatus= "2160";
						else
							sBaseDropStatus = "2060";
					}
				}
				else if (graphNode.isProductLine() && YFCCommon.equals(graphNode.getOrderLine().getSegment_Type(),"MTO")
						&& YFCCommon.equals(graphNode.getOrderLine().getKit_Code(),"DPK")) {
					// MTO DPK product lines get 2140 when scheduling a non-return order and 3200
					// in Release mode or for returns.
					if (!YFCUtils.equals(schHeader.getMode(), "Release") && !schHeader.getOrderHeader().getDocument().isReturnDocument()) {
						sBaseDropStatus = "2140";
					}
					else {
						sBaseDropStatus = "3200";
					}
				} else if (YFCUtils.equals(schHeader.getMode(), "Release")) {
					sBaseDropStatus = "3200";
				} else {
					// Drop-ship chaining gives 1600. Schedule-and-release gives 1500 for delivered
					// products whose document does not release them, 3200 when allocation dates
					// are ignored, and otherwise 3200 only once the earliest release date has
					// arrived; plain scheduling gives 1500.
					boolean bCreateChain = needsDropShipChaining(oEnv, schHeader,graphNode,choice);
					if (bCreateChain) {
						sBaseDropStatus = "1600";
					} else if (schHeader.isScheduleAndRelease()) {
						if (!graphNode.getOrderHeader().getDocument().createReleaseForProductsBeingDelivered()
								&& YFCCommon.equals(graphNode.getOrderLine().getDelivery_Method(),"DEL")) {
							sBaseDropStatus = "1500";
						} else if (schHeader.isIgnoreAllocateDate()) {
							sBaseDropStatus = "3200";
						} else {
							YTimestamp dNextReleaseDate = getEarliestReleaseDate(oEnv, choice.getShipStartTS(), choice.getNodeKey(), graphNode.getOrderLine());
							if (dNextReleaseDate.lte(oEnv.getDBDate(),bConsiderTimeDuringRelease))
							{
								sBaseDropStatus = "3200";
							}
							else
							{
								sBaseDropStatus = "1500";
							}
						}
					} else {
						sBaseDropStatus = "1500";
					}
				}
			}
		}
		else {
			if (schHeader.isCancelOnBackorder() && graphNode.isProductLine()) {
				sBaseDropStatus = "9000";
			}
			else {
				sBaseDropStatus = "1300";
			}

		}
		return sBaseDropStatus;
	}

	/**
	 * Computes when a line shipping from a node may be released. The advance time is the larger of
	 * the item's and the ATP rule's (the item's rule, else the enterprise default), and the max
	 * notification time is the item's plus 24 times the processing time of each SS option. The
	 * node turns ship date, level of service and both values into the date. Null item times count
	 * as zero.
	 */
	public static YTimestamp getEarliestReleaseDate(final YFSContext oEnv, final YTimestamp dShipDate, final String sShipNode, final YFS_Order_Line oOrderLine){
		long lCalcAdvanced = 0;
		String sATPRuleID = null;
		double dCalcMaxItem=0;
		YFS_Item oItem = oOrderLine.getItemDetails(false);
		if (oItem != null) {
			Double dItemMaxNotifyTime=oItem.getMax_Notification_Time();
			dCalcMaxItem = dItemMaxNotifyTime!=null?dItemMaxNotifyTime:0;
			Long lItemAdvanced=oItem.getAdvance_Notification_Time();
			lCalcAdvanced = lItemAdvanced==null?0:oItem.getAdvance_Notification_Time();
			sATPRuleID = oOrderLine.getItemDetails(false).getAtp_Rule();
			if(oOrderLine.getOrderLineOptionList()!=null){
				Iterator<YFS_Order_Line_Option> k = oOrderLine.getOrderLineOptionList().iterator();
				while (k.hasNext()) {
					YFS_Order_Line_Option oOption = k.next();
					if(YFCCommon.equals(oOption.getItemOptionDetails(false).getItem_Group_Code(),"SS")){					
						dCalcMaxItem += 24.0*(oOption.getItemOptionDetails(false).getProcessing_Time()); 
					}
				}
			}
		}
		
		YFCDataBuf ruleBuf = new YFCDataBuf();
		// ATP rules are read with the seller's inventory organization as the enterprise.
		ruleBuf.append("EnterpriseCode",oOrderLine.getOrder().getSellerOrganization().getInventory_Organization_Code());
		if (YFCCommon.isVoid(sATPRuleID)) {
			sATPRuleID = YFSRuleManager.getSystemRules(oEnv, ruleBuf, "INVENTORY", "ATP_RULE"); // Use the default rule defined for this Enterprise
		}
		if (!YFCCommon.isVoid(sATPRuleID)) {
			// E.g. item advance 12 and rule advance 24 gives 24.
			lCalcAdvanced = Math.max(YFSRuleManager.getATPRules(oEnv, ruleBuf, sATPRuleID).getAdvance_Notification_Time(), lCalcAdvanced);
		}

		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sShipNode);
		YTimestamp tsMin = oNode.getAdvancedNotificationDate(oEnv, dShipDate, oOrderLine.getActualLevelOfService(), lCalcAdvanced,dCalcMaxItem);

		if (cat.isDebugEnabled()) {
		  cat.debug("Release Date: " + tsMin);
		}

	  return tsMin;
	}

	/**
	 * True only when the document creates chained orders and a product line without a delivery
	 * service ships from a node that requires a separate purchasing document.
	 */
	private static boolean needsDropShipChaining(final YFSContext oEnv, final YFSSchHeader oScheduleHeader, final YFSSchGraphNode graphNode, final YFSPromiseSavedChoice promiseLineAssignment){
		if (!oScheduleHeader.getOrderHeader().getDocument().createChainedOrder()) {
			return false;
		}

		if (graphNode.isProductLine()&& !graphNode.hasSrvcLineAssociatedForDelivery()) {
			return requiresSeparatePurchasingDocument(oEnv, oScheduleHeader, promiseLineAssignment);
		}
		return false;
	}

	/**
	 * Passes the choice's node and organization with the order's seller and enterprise to
	 * YFSPromiseUtil.
	 */
	private static boolean requiresSeparatePurchasingDocument(YFSContext oEnv, final YFSSchHeader oScheduleHeader, final YFSPromiseSavedChoice promiseLineAssignment) {

		return YFSPromiseUtil.requiresSeparatePurchasingDocument(oEnv,
				promiseLineAssignment.getNodeKey(),
				promiseLineAssignment.getOrganizationCode(),
				oScheduleHeader.getOrderHeader().getSeller_Organization_Code(),
				oScheduleHeader.getOrderHeader().getEnterprise_Key());
	}
	
	/**
	 * Orders statuses with base 1200 first, 1100 next and everything else last, ties broken by the
	 * full status string; e.g. 3200, 1100, 1200, 1500 sorts as 1200, 1100, 1500, 3200.
	 * processEachValidStatusForProd sorts with it so saved choices are spent on 1200 statuses
	 * first.
	 */
	static class StatusComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			if (!(o1 instanceof YFS_Order_Release_Status) && o2 instanceof YFS_Order_Release_Status) {
				return -1;
			}

			YFS_Order_Release_Status ofirstStatus = (YFS_Order_Release_Status) o1;
			YFS_Order_Release_Status osecondStatus = (YFS_Order_Release_Status) o2;
			String Status1 = ofirstStatus.getStatus();
			String Status2 = osecondStatus.getStatus();

			// get the base status
			String sBaseStatus1 = Status1.substring(0, 4);
			String sBaseStatus2 = Status2.substring(0, 4);

			int iPriority1 = 0;
			int iPriority2 = 0;
			if (YFCUtils.equals(sBaseStatus1, "1200")) {
				iPriority1 = 1;
			} else if (YFCUtils.equals(sBaseStatus1, "1100")) {
				iPriority1 = 2;
			} else {
				iPriority1 = 3;
			}
			if (YFCUtils.equals(sBaseStatus2, "1200")) {
				iPriority2 = 1;
			} else if (YFCUtils.equals(sBaseStatus2, "1100")) {
				iPriority2 = 2;
			} else {
				iPriority2 = 3;
			}

			if (iPriority1 != iPriority2 && iPriority1 < iPriority2) {
				return -1;
			} else if (iPriority1 != iPriority2 && iPriority1 > iPriority2) {
				return 1;
			} else {
				return YFCUtils.compareStrings(Status1, Status2);
			}
		}

	}

 	/**
 	 * Runs the confirmAssignments user exit when one is configured: the environment gets
 	 * DocumentType and EnterpriseCode parameters, the assignment XML is built, and the exit's
 	 * answer goes to applyExternalConfirmation. A YFSUserExitException is rethrown as YFCException
 	 * naming the exit.
 	 */
 	private static void confirmAssignments(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
  		YFCDocument assignmentDoc = YFCDocument.createDocument();
  		//set attributes to environment so that they can be fetched in the custom UE
		oEnv.setUEParam("DocumentType", oScheduleHeader.getOrderHeader().getDocument_Type());
		oEnv.setUEParam("EnterpriseCode", oScheduleHeader.getOrderHeader().getEnterprise_Key());
		YFSConfirmAssignmentsUE ue = (YFSConfirmAssignmentsUE)oEnv.getUserExit("yfs.ue.confirmAssignments.class");
		if(ue!=null){

			getAssignmentXML(oEnv,oScheduleHeader,assignmentDoc);
			YFCDocument outDoc = null;
			try {
				outDoc = YFCDocument.getDocumentFor(ue.confirmAssignments(oEnv.getEnvironment(),assignmentDoc.getDocument()) );
			} catch (YFSUserExitException e) {
	
				YFCException ex = new YFCException(e,e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.confirmAssignments.class");
				throw ex;
			}
			
			// The returned document must contain OrderLines whose lines each hold Schedules, since
			// applyExternalConfirmation reads them directly.
			applyExternalConfirmation(oEnv,outDoc,oScheduleHeader);
		}

  		

 	}

 	/**
	 * Builds the input XML for the confirmAssignments user exit from the user exit template,
	 * adding a Schedule element for every promise line of each order line. Order lines without
	 * any schedule are removed.
	 */
 	private static void getAssignmentXML(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFCDocument outXMLDoc) {
 		// A missing user exit template raises YFS10430, since the order XML is shaped by it.
 		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.confirmAssignments.class");
 		if(sInTemplateXML == null) {
 			YFCException ex = new YFCException("YFS10430");
 			ex.setAttribute("UserExitName", "confirmAssignments");
 			throw ex;
 		}

        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
 		YFCElement orderNode = null;

		orderNode = oScheduleHeader.getOrderHeader().getXML(outXMLDoc, templateRootNode);
		// TransactionId and AllocationRuleID are filled only when the template asks for them.
		if(templateRootNode.hasAttribute("TransactionId"))
			orderNode.setAttribute("TransactionId", oScheduleHeader.getBaseTransactionId());
		if(templateRootNode.hasAttribute("AllocationRuleID"))
			orderNode.setAttribute("AllocationRuleID", oScheduleHeader.getRuleId());
		outXMLDoc.appendChild(orderNode);



		//get the OrderLine Elements
		YFCElement orderLines = orderNode.getChildElement("OrderLines");
		YFCNodeList orderLineList = orderLines.getElementsByTagName("OrderLine");
 		YFCElement orderLineElement = null;

		List holderList = null;
 		YFSSchPromiseLine oSchPromiseLine = null;
		YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();
		//remove bundle parent lines
		removeBundleParentLines(oEnv,orderLineList,oScheduleHeader);
		 for(int i=0;i<orderLineList.getLength();i++){

			orderLineElement = (YFCElement)orderLineList.item(i);
			String sOrderLineKey = orderLineElement.getAttribute("OrderLineKey");
			boolean bFound = false;
			Map solutionLineMap = oSolution.getSolutionLineMap();
			// All graph nodes mapped to the line contribute promise lines, and the item group code
			// of the last node found decides whether ship nodes are added.
			List subList = oScheduleHeader.getOrderLineMapElem(sOrderLineKey);

			List lSchPromiseLine = new ArrayList();
			String sItemGroupCode=null;
			for (Iterator k = subList.iterator(); k.hasNext();) {
				String nodeKey = (String) k.next();
				YFSSchGraphNode oNode = (YFSSchGraphNode) oScheduleHeader.getGraph().getNode(nodeKey);
				if(oNode!=null){
				 sItemGroupCode=oNode.getItemGroupCode();
				 lSchPromiseLine.addAll(oNode.getColPromiseLines());
				}
			}


			if (lSchPromiseLine!=null && lSchPromiseLine.size() > 0) {

				YFCElement templateOLs = templateRootNode.getChildElement("OrderLines");
				YFCElement templateOL = null;
				if(!YFCCommon.isVoid(templateOLs)) {
					templateOL = templateOLs.getChildElement("OrderLine");
				}

				 for (Iterator j = lSchPromiseLine.iterator(); j.hasNext();) {
					oSchPromiseLine = (YFSSchPromiseLine) j.next();
					holderList = (List) solutionLineMap.get(oSchPromiseLine);
					if (holderList == null) {
						continue;
					}

					// Open quantity excludes backordered quantity, e.g. 10 to process with 3
					// backordered gives 7; line totals add up over all the line's schedules.
					double dOpen = oSchPromiseLine.getToProcessQty()-oSchPromiseLine.getBackorderedQty();
					double dPrereserved = oSchPromiseLine.getPrereservedQty();
					double dBackordered = oSchPromiseLine.getBackorderedQty();

					if(!YFCCommon.isVoid(templateOL)) {
						if(templateOL.hasAttribute("TotalOpenQty"))
							orderLineElement.setAttribute("TotalOpenQty",orderLineElement.getDoubleAttribute("TotalOpenQty")+ dOpen);
						if(templateOL.hasAttribute("TotalReservedQty"))
							orderLineElement.setAttribute("TotalReservedQty",orderLineElement.getDoubleAttribute("TotalReservedQty")+ dPrereserved);
						if(templateOL.hasAttribute("TotalBackOrderedQty"))
							orderLineElement.setAttribute("TotalBackOrderedQty",orderLineElement.getDoubleAttribute("TotalBackOrderedQty")+ dBackordered);
					}

					// Only promise lines present in the solution map count; a line with none is
					// removed from the XML below.
					bFound = true;

					YFCElement schedulesElement = orderLineElement.getChildElement("Schedules");
					if(schedulesElement==null){
						schedulesElement = orderNode.getOwnerDocument().createElement("Schedules");
						orderLineElement.appendChild(schedulesElement);
					}

					YFCElement scheduleElement = orderNode.getOwnerDocument().createElement("Schedule");
					YFCElement templateSchs = templateOL.getChildElement("Schedules");
					YFCElement templateSch = null;
					if(!YFCCommon.isVoid(templateSchs)) {
						templateSch = templateSchs.getChildElement("Schedule");
					}
					if(!YFCCommon.isVoid(templateSch)) {
						if(templateSch.hasAttribute("TotalOpenQty"))
							scheduleElement.setAttribute("TotalOpenQty",dOpen);
						if(templateSch.hasAttribute("TotalReservedQty"))
					    scheduleElement.setAttribute("TotalReservedQty",dPrereserved);
						if(templateSch.hasAttribute("TotalBackOrderedQty"))
					    scheduleElement.setAttribute("TotalBackOrderedQty",dBackordered);
						if(templateSch.hasAttribute("ScheduleId"))
					    scheduleElement.setAttribute("ScheduleId",oSchPromiseLine.getLineId());
						if(templateSch.hasAttribute("TotalAssignedQty"))
						scheduleElement.setAttribute("TotalAssignedQty", 0.0);
						if(templateSch.hasAttribute("TotalQuantityFromUnplannedInventory"))
							scheduleElement.setAttribute("TotalQuantityFromUnplannedInventory", 0.0);
					}
					schedulesElement.appendChild(scheduleElement);
					/**
					 * Ship node details are added only for product lines
					 */
					if(YFCCommon.equals(sItemGroupCode,"PROD")){
						YFCElement shipNodesElement = orderNode.getOwnerDocument().createElement("ShipNodes");
						scheduleElement.appendChild(shipNodesElement);
						Map mapShipNodeData = setShipNodeElement(oEnv,holderList, shipNodesElement, orderNode);
						if(!YFCCommon.isVoid(templateSch)) {
							if(templateSch.hasAttribute("TotalAssignedQty"))
							scheduleElement.setAttribute("TotalAssignedQty", (Double)mapShipNodeData.get("TotalAssignedQty"));
							if(templateSch.hasAttribute("TotalQuantityFromUnplannedInventory"))
								scheduleElement.setAttribute("TotalQuantityFromUnplannedInventory", (Double) mapShipNodeData.get("TotalQuantityFromUnplannedInventory"));
						}
					}
				}
			}

			// After the removal i-- keeps the index on the element that now sits at this position.
			if (!bFound) {
				orderLines.removeChild(orderLineElement);
				i--;
			}
		}
	 }

 	/**
 	 * To remove bundle parent lines
 	 */
 	private static void removeBundleParentLines(YFSContext oEnv, YFCNodeList orderLineList,YFSSchHeader scheduleHeader){
 		// Deletes OrderLine elements whose order line is a bundle parent, stepping the index back
 		// after each removal.
 		YFCElement orderLineElement = null;
		 for(int i=0;i<orderLineList.getLength();i++){
					orderLineElement = (YFCElement)orderLineList.item(i);
					String sOrderLineKey = orderLineElement.getAttribute("OrderLineKey");
					if(scheduleHeader.getOrderHeader().getOrderLine(oEnv, sOrderLineKey, 0L, 0L).isBundleParent()){
						orderLineElement.getParentElement().removeChild(orderLineElement);
						i--;
					}
		 }
 	}

  /**
   * Adds one ShipNode element per saved choice with an assignment key, with node, organization,
   * ship and delivery dates and quantities, and returns the summed assigned and unplanned
   * quantities, e.g. choices of 4 and 6 give TotalAssignedQty 10.
   */
  private static Map setShipNodeElement(YFSContext oEnv, List holderList, YFCElement shipNodesElement, YFCElement orderNode) {

    Map mapShipNodeData = new HashMap();

    double totalAssignedQty = 0, totalUnplannedQty = 0;
    
    
    YFSPromiseSavedProdChoice promiseTreeNodeHolder = null;
    for (int k = 0; k < holderList.size(); k++) {
      promiseTreeNodeHolder = (YFSPromiseSavedProdChoice)holderList.get(k);
      if (!YFCUtils.isVoid(promiseTreeNodeHolder.getAssignmentKey())) {
        YFCElement shipNodeElement = orderNode.getOwnerDocument().createElement("ShipNode");
        shipNodeElement.setAttribute("ShipNode",promiseTreeNodeHolder.getNodeKey());
        shipNodeElement.setAttribute("Organization",promiseTreeNodeHolder.getOrganizationCode());
        shipNodeElement.setAttribute("ShipDate", promiseTreeNodeHolder.getShipStartTS().getYDate());
        shipNodeElement.setAttribute("DeliveryDate", promiseTreeNodeHolder.getDeliverStartTS().getYDate());
        double qtyAssigned = promiseTreeNodeHolder.getQtyAssigned();
        shipNodeElement.setAttribute("AssignedQty",qtyAssigned);
        totalAssignedQty = totalAssignedQty + qtyAssigned;
        double qtyUnplanned = promiseTreeNodeHolder.getQuantityFromUnplannedInventory();
        shipNodeElement.setAttribute("QuantityFromUnplannedInventory", qtyUnplanned);
        totalUnplannedQty = totalUnplannedQty + qtyUnplanned;
        shipNodesElement.appendChild(shipNodeElement);
      }
    }
    mapShipNodeData.put("TotalAssignedQty", new Double(totalAssignedQty));
    mapShipNodeData.put("TotalQuantityFromUnplannedInventory", new Double(totalUnplannedQty));

    return mapShipNodeData;
  }

  /**
   * Applies the user exit's answer. Each Schedule with RejectAssignment true marks the promise
   * line whose line id equals its ScheduleId as ignored, reports its graph node unavailable and
   * records CONFIRM_ASSIGNMENT_REJECTED. When any line is rejected, the next processing time moves
   * to NextScheduleDate, or to now when that is absent and none is set. Ignored lines later get
   * POSTPONED_SCHEDULING assignments in processProductLine.
   */
  private static void applyExternalConfirmation(YFSContext oEnv, YFCDocument inDoc, YFSSchHeader oScheduleHeader) throws YFCException {
    YFCElement rootNode = inDoc.getDocumentElement();
    boolean bAtleastOneLineRejected = false;

    //Get the Array of OrderLines to be accepted.
    YFCElement orderLines = rootNode.getChildElement("OrderLines");
    YFCNodeList orderLineList = orderLines.getElementsByTagName("OrderLine");
    YFCElement orderLineElement = null;
    YFCElement scheduleLines = null;
    YFCElement scheduleLineElement = null;
    YFSSchPromiseLine oSchPromiseLine = null;
    YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();
    Map solutionLineMap = oSolution.getSolutionLineMap();
    Set keySet = solutionLineMap.keySet();
    for (int i = 0; i < orderLineList.getLength(); i++) {
      orderLineElement = (YFCElement)orderLineList.item(i);
      // Now iterate within the line and see if the Schedule matches
      scheduleLines = orderLineElement.getChildElement("Schedules");
      YFCNodeList scheduleLineList = scheduleLines.getElementsByTagName("Schedule");
      for (int j = 0; j < scheduleLineList.getLength(); j++) {
        scheduleLineElement = (YFCElement)scheduleLineList.item(j);
        String sScheduleLineKey = scheduleLineElement.getAttribute("ScheduleId");
        // now loop over the full set and set the ignore
        Iterator k = keySet.iterator();
        while (k.hasNext()) {
          oSchPromiseLine = (YFSSchPromiseLine)k.next();
          if (YFCUtils.equals(oSchPromiseLine.getLineId(), sScheduleLineKey) ) {
            // If the assignment of this line is rejected, set the ignore flag
            boolean bProceed = Boolean.valueOf(scheduleLineElement.getAttribute("RejectAssignment")).booleanValue();
            if (bProceed) {
              bAtleastOneLineRejected = true;
              oSchPromiseLine.setIgnoreLine(true);
              ((YFSSchGraphNode)oSchPromiseLine.getGraphNode()).setReportAsUnavailable(true);
              oSchPromiseLine.getGraphNode().addValidationFailures(YFSSchConsts.CONFIRM_ASSIGNMENT_REJECTED);

            }
          }
        }
      }
    }
    // If any line was rejected, determine the next processing date of the schedule header
    // used when re-scheduling.
    if (bAtleastOneLineRejected) {
      YTimestamp tNextScheduleDate = rootNode.getYTimestampAttribute("NextScheduleDate");
      // If NextScheduleDate is null and the schedule header has no next processing date,
      // pull it forward to now.
      if (tNextScheduleDate == null) {
        if (oScheduleHeader.getNextProcessingDate() == null) {
          oScheduleHeader.pullForwardNextProcessingTS(oScheduleHeader.getNow());
        }
        return;
      }
      // Otherwise pull the next processing date forward to NextScheduleDate
      oScheduleHeader.pullForwardNextProcessingTS(tNextScheduleDate);
    }
  }

  /**
   * Raises ON_SUCCESS for the base transaction when configured. A missing event template throws
   * YFS10379; the XML is the order detail per template, plus a SuggestedOption when the template
   * asks for one, plus HasStateChanged from the header.
   */
  private static void raiseOnSuccessEvent(YFSContext oEnv, YFSEventManager oEventManager, YFS_Order_Header oOrder, String sTranId, YFSSchHeader oScheduleHeader) {

    String sEventName = "ON_SUCCESS";
    // Call isRaiseEventRequired
    if (cat.isDebugEnabled()) {
      cat.debug("TransactionID: " + sTranId);
      cat.debug("EventName: " + sEventName);
    }
    boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, sEventName);
    if (cat.isDebugEnabled()) {
      cat.debug("isEventRequired: " + bEventRequired);
    }
    if (bEventRequired) {

      Map bufParams = new HashMap();
      bufParams.put("EnterpriseCode",oOrder.getEnterprise_Key());
      bufParams.put("DocumentType",oOrder.getDocument_Type());
      // Get the event template
      YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventName, bufParams);

      if(templateDoc == null){
	    YFCException ex = new YFCException("YFS10379");
		ex.setAttribute("TransactionId", sTranId);
		ex.setAttribute("EventId", sEventName);
		throw ex;
	  }			  

      YFCElement templateRootNode = templateDoc.getDocumentElement();

      YFCDocument  outDoc = YFCDocument.createDocument();
      outDoc.setLocale(oEnv.getYFCLocale());

      YFSOrderDetail_New.getOrderDetailXML(oEnv,oOrder, templateRootNode, outDoc);  

      //Populate the Suggested Option element corresponding to ON_SUCCESS event
      if(!YFCCommon.isVoid(templateRootNode))
      {
        YFCElement templateSuggestedOption = templateRootNode.getChildElement("SuggestedOption");
        if(!YFCCommon.isVoid(templateSuggestedOption))
        {      
          populateSuggestedOptionElem(oScheduleHeader, outDoc, templateSuggestedOption);
        }
      }
      // HasStateChanged is written when the template root names it or the template has no root
      // element.
      if (templateRootNode == null || templateRootNode.hasAttribute("HasStateChanged")) {
        outDoc.getDocumentElement().setAttribute("HasStateChanged", oScheduleHeader.isAnyStatusChanged());
      }
      if (cat.isVerboseEnabled()) {
        cat.verbose("Event XML:" + outDoc.getString());
      }
      oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, sEventName, null);
    }

  }

  /**
   * Appends a SuggestedOption element; with no best solution only unavailable lines are listed,
   * otherwise the solution's Option comes first, and each part is added only when the template has
   * the matching child.
   */
  private static void populateSuggestedOptionElem(YFSSchHeader oScheduleHeader, YFCDocument outDoc,
      YFCElement templateSuggestedOption) {
    YFCElement templateOption = templateSuggestedOption.getChildElement("Option");
    YFCElement templateUnAvailLines = templateSuggestedOption.getChildElement("UnavailableLines");
    YFCElement templateUnAvailableLine = (templateUnAvailLines) != null ? templateUnAvailLines.getChildElement("UnavailableLine") : null ;    
    YFCElement outDocElem = outDoc.getDocumentElement();
    YFCElement listChild = outDocElem.getOwnerDocument().createElement("SuggestedOption");    
    outDocElem.appendChild(listChild);

    if(oScheduleHeader.getBestSolution() == null)
    {
      if(templateUnAvailableLine != null)
      {
        oScheduleHeader.getUnavailableLinesXML(listChild, templateUnAvailableLine);
      }
    }
    else
    {
      if(templateOption != null)
      {
        YFCElement child = oScheduleHeader.getBestSolution().getXML(listChild.getOwnerDocument(), templateOption, "Option");
        if(child != null)
        {
          listChild.appendChild(child);
        }
      }

      if(templateUnAvailableLine != null )
      {
        oScheduleHeader.getUnavailableLinesXML(listChild, templateUnAvailableLine);
      }
    }
  }  
  
  /**
   * Builds the ON_BACKORDER XML from the event template, throwing YFS10379 when it is missing;
   * when the template lists order lines, only lines with backordered quantity stay and each gets
   * its per-status breakdown.
   */
  private static YFCDocument getBackOrderEventXML(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
    YFCDocument sInTemplateXML = null;
    YFS_Order_Header oOrderHeader = oScheduleHeader.getOrderHeader();
    Map bufParams = new HashMap();
    bufParams.put("EnterpriseCode",oOrderHeader.getEnterprise_Key());
    bufParams.put("DocumentType",oOrderHeader.getDocument_Type());
    sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, oScheduleHeader.getBaseTransactionId(), "ON_BACKORDER", bufParams);

    if( sInTemplateXML == null ){
	  YFCException ex = new YFCException("YFS10379");
	  ex.setAttribute("TransactionId", oScheduleHeader.getBaseTransactionId());
	  ex.setAttribute("EventId", "ON_BACKORDER");
	  throw ex;
	}		

    YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
    
    boolean bTemplateHasLine = templateHasLine(oEnv, templateRootNode);

    YFCDocument  outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv,oScheduleHeader.getOrderHeader(), templateRootNode);
    
    if(bTemplateHasLine) {
      processForLines(oEnv, templateRootNode, outDoc, oScheduleHeader);
    }
    
    return outDoc;
  }

  /**
   * True when the template has OrderLines with an OrderLine child; it also adds an empty
   * OrderLineKey to that template line if absent, so the generated lines carry the key
   * processForLines matches on.
   */
  private static boolean templateHasLine(YFSContext oEnv, YFCElement templateRootNode) {
    boolean bTemplateHasLine = false;

    if (templateRootNode != null)
    {
    
      YFCElement eOrderLines = templateRootNode.getChildElement("OrderLines");
      if (eOrderLines != null)
      {
        YFCElement eLine = eOrderLines.getChildElement("OrderLine");
        if (eLine != null)
        {
          bTemplateHasLine = true;
          if (!eLine.hasAttribute("OrderLineKey"))
          {
            eLine.setAttribute("OrderLineKey","");
          }
        }
      }
    }
    
    return bTemplateHasLine;
  }

  /**
   * Removes OrderLine elements whose key has no non-zero backorder entry and adds the status
   * breakdown to the rest, stepping the index back after each removal.
   */
  private static void processForLines(YFSContext oEnv, YFCElement templateRootNode, YFCDocument outDoc, YFSSchHeader oScheduleHeader) {
    Map bkLineORSMap = getBackOrderedLineORSMap(oEnv, oScheduleHeader); //<String line key, List of order release statuses>
    
    YFCElement eOrder = outDoc.getDocumentElement();
    YFCElement lineTemplate = templateRootNode.getChildElement("OrderLines").getChildElement("OrderLine");
    
    if(eOrder != null)
    {
      YFCElement eOrderLines = eOrder.getChildElement("OrderLines");
      if(eOrderLines != null)
      {
        YFCNodeList eLineList = eOrderLines.getElementsByTagName("OrderLine");
        if(eLineList != null && eLineList.getLength() > 0)
        {      
          for(int i = 0; i < eLineList.getLength(); i++)
          {
            YFCElement eLine = (YFCElement)eLineList.item(i);
            String sLineKey = eLine.getAttribute("OrderLineKey");
            if(!bkLineORSMap.containsKey(sLineKey))
            {
              eOrderLines.removeChild(eLine);
              i--;
              continue;
            }
            
            processLineElement(oEnv, eLine, lineTemplate, (List)bkLineORSMap.get(sLineKey), oScheduleHeader);
          }
        }
      }  
    }
    
  }

  /**
   * Groups the header's back-order map by order line key, keeping only release statuses with
   * non-zero backordered quantity; the map must not be null, which raiseOnBackOrderEvent checks
   * before any of this runs.
   */
  private static Map getBackOrderedLineORSMap(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
    Map bkLineORSMap = new HashMap(); //<line key, List of order release statuses>
    
    Map backOrderMap = oScheduleHeader.getBackOrderMap();
    Set keySet = backOrderMap.keySet();
    Iterator i = keySet.iterator();
    while(i.hasNext())
    {
      YFS_Order_Release_Status ors = (YFS_Order_Release_Status)i.next();
      double bkQty = ((Double)backOrderMap.get(ors)).doubleValue();
      if(!YFCDoubleUtils.equals(bkQty, 0))
      {
        String sLineKey = ors.getOrder_Line_Key();
        if(!bkLineORSMap.containsKey(sLineKey))
        {
          bkLineORSMap.put(sLineKey, new ArrayList());
        }
        //there will be an entry at least now.
        List orsList = (List)bkLineORSMap.get(sLineKey);
        orsList.add(ors);
        bkLineORSMap.put(sLineKey, orsList);
      }
    }
    
    return bkLineORSMap;
  }

  /**
   * When the line template has StatusBreakupForBackOrderedQty with a BackOrderedFrom child, adds
   * one BackOrderedFrom element per release status with its BackOrderedQuantity from the
   * back-order map; without that child the container is added empty.
   */
  private static void processLineElement(YFSContext oEnv, YFCElement eLine, YFCElement lineTemplate, List orsList, YFSSchHeader oScheduleHeader) {
    
    YFCDocument ownerDoc = eLine.getOwnerDocument();
    Map backOrderMap = oScheduleHeader.getBackOrderMap();
    
    if(lineTemplate.getChildElement("StatusBreakupForBackOrderedQty") != null)
    {
      YFCElement eStatuses = ownerDoc.createElement("StatusBreakupForBackOrderedQty");      
      eLine.appendChild(eStatuses);
      YFCElement statusTemplate = lineTemplate.getChildElement("StatusBreakupForBackOrderedQty")
                                              .getChildElement("BackOrderedFrom");      
      if(statusTemplate != null)
      {
        Iterator i = orsList.iterator();
        while(i.hasNext())
        {
          YFS_Order_Release_Status ors = (YFS_Order_Release_Status)i.next();        
          YFCElement eStatus = ors.getXML(ownerDoc, statusTemplate, "BackOrderedFrom");      
          
          eStatuses.appendChild(eStatus);
          double bkQty = ((Double)backOrderMap.get(ors)).doubleValue();
          eStatus.setQtyAttribute("BackOrderedQuantity", bkQty);
        }
      }
    }
  }

  private static void processLineElementPromiseChange(YFSContext oEnv, YFCElement eLine, YFCElement lineTemplate, List orsList, YFSSchHeader oScheduleHeader) {
    YFCDocument ownerDoc = eLine.getOwnerDocument();
    
    if(lineTemplate.getChildElement("PromiseChanges") != null)
    {
      YFCElement eStatuses = ownerDoc.createElement("PromiseChanges");
      eLine.appendChild(eStatuses);
      
      
      YFCElement statusTemplate = lineTemplate.getChildElement("PromiseChanges")
                                              .getChildElement("PromiseChange");      
      if(statusTemplate != null)
      {
        Iterator i = orsList.iterator();
        while(i.hasNext())
        {
          YFSMoveStatusStruct ors = (YFSMoveStatusStruct)i.next();        
          YFCElement eStatus = ownerDoc.createElement("PromiseChange");
          if(statusTemplate == null || statusTemplate.hasAttribute("Quantity"))
          {
            eStatus.setAttribute("Quantity", ors.dMovedQty);        
          }
          eStatuses.appendChild(eStatus);
          if(statusTemplate.getChildElement("OldStatus") != null)
          {
            eStatus.appendChild(ors.oFromORS.getXML(ownerDoc, statusTemplate.getChildElement("OldStatus"), "OldStatus"));
          }
          
          if(statusTemplate.getChildElement("NewStatus") != null)
          {
            if(ors.oToORS != null)
            {
              eStatus.appendChild(ors.oToORS.getXML(ownerDoc, statusTemplate.getChildElement("NewStatus"), "NewStatus"));
            }
            //else it has been cancelled
            else{
              YFCElement eCancelled = ownerDoc.createElement("NewStatus");
              eStatus.appendChild(eCancelled);
              eStatus.setAttribute("Status", "9000");
              eStatus.setAttribute("StatusDescription", "Cancelled");              
            }
          }
        }
      }
    }
  }

  /**
   * Records a cancellation of dAssignQty from one schedule: a new schedule entry with the source
   * status, key and a negative change is added to the line's modified schedules, and the ordered
   * quantity drops by the same amount, e.g. 10 ordered with 4 cancelled leaves 6.
   */
  private static void buildCancelMap(YFSContext oEnv, YFS_Order_Line oOrderLine, String sFromStatus, String sFromScheduleKey, double dAssignQty) {
    List modifiedScheduleList = oOrderLine.getModifiedScheduleList();
    YFS_Order_Line_Schedule oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
    modifiedScheduleList.add(oSchedule);
    oSchedule.setOrder_Line_Schedule_Key(sFromScheduleKey);
    oSchedule.setOrder_Line_Schedule_Key(sFromScheduleKey);
    oSchedule.setStatus(sFromStatus);
    oSchedule.setProduct_Availability_Date(null);
    oSchedule.setChange_In_Quantity(-dAssignQty);
     oOrderLine.setOrdered_Qty(oOrderLine.getOrdered_Qty()-dAssignQty); 
  }
  
  /**
   * Raises release creation or change events, then ON_SUCCESS, then ON_BACKORDER, all through one
   * event manager.
   */
  private static void raiseEvents(YFSContext oEnv, YFSSchHeader oScheduleHeader) {

    YFSEventManager oEventManager = new YFSEventManager();
    raiseReleaseCreationEvents(oEnv, oEventManager, oScheduleHeader.getOrderHeader(), oScheduleHeader.getBaseTransactionId());            
    raiseOnSuccessEvent(oEnv, oEventManager, oScheduleHeader.getOrderHeader(), oScheduleHeader.getBaseTransactionId(), oScheduleHeader);
    raiseOnBackOrderEvent(oEnv, oEventManager, oScheduleHeader);    
  }

  /**
   * ON_BACKORDER is raised only when configured and moveStatus created a back-order map, which
   * happens once some 1300 quantity has actually moved.
   */
  private static void raiseOnBackOrderEvent(YFSContext oEnv, YFSEventManager oEventManager, YFSSchHeader oScheduleHeader) {
    boolean bEventRequired = false;        
    bEventRequired = oEventManager.isRaiseEventReqd(oEnv, oScheduleHeader.getBaseTransactionId(), "ON_BACKORDER");    
    if(bEventRequired && oScheduleHeader.getBackOrderMap() != null)
    {
      YFCDocument outDoc = getBackOrderEventXML(oEnv, oScheduleHeader);      
      oEventManager.raiseEvent(oEnv, oScheduleHeader.getOrderHeader().getOrderHeaderBuf(oEnv), outDoc,  oScheduleHeader.getBaseTransactionId(), "ON_BACKORDER", null);

    }        
  }

	/**
	 * For each release on the order marked NewRecord or ModifiedRelease, raises
	 * ON_RELEASE_CREATION_OR_CHANGE when configured, with XML built by YFSOrderReleaseDetail from
	 * the event template; a missing template throws YFS10379.
	 */
	private static void raiseReleaseCreationEvents(YFSContext oEnv,
			YFSEventManager oEventManager, YFS_Order_Header oOrderHeader,
			String sTranId) {
		YFS_Order_Release oOrderRelease = null;

		cat.debug("**************************************************************");
		cat.debug("************ RAISE RELEASE CREATION EVENTS *******************");
		cat.debug("**************************************************************");
		List colHeaderStatus = oOrderHeader.getStatusCollection();
		if (cat.isDebugEnabled())
			cat.debug("************ colHeaderStatus.size(): "
					+ colHeaderStatus.size());
		List xx = oOrderHeader.getOrderReleaseList();
		if (cat.isDebugEnabled())
			cat.debug("************ oOrder.getOrderReleaseList().size(): "
					+ xx.size());

		List colReleases = oOrderHeader.getOrderReleaseList();
		for (int i = 0; i < colReleases.size(); i++) {
			oOrderRelease = (YFS_Order_Release) colReleases.get(i);

			if (cat.isDebugEnabled()) {
				cat.debug("************ oOrderRelease.getOrder_Release_Key(): "
						+ oOrderRelease.getOrder_Release_Key());
				cat
						.debug("************ oOrderRelease.getRelease_No(): "
								+ oOrderRelease.getRelease_No());
				cat
						.debug("************ (String)oOrderRelease.getAttribute(NewRecord): "
								+ (String) oOrderRelease
										.getAttribute("NewRecord"));
				cat
						.debug("************ (String)oOrderRelease.getAttribute(ModifiedRelease): "
								+ (String) oOrderRelease
										.getAttribute("ModifiedRelease"));
			}
			if (YFCUtils.equals((String) oOrderRelease
					.getAttribute("NewRecord"), "true")
					|| YFCUtils.equals((String) oOrderRelease
							.getAttribute("ModifiedRelease"), "true")) {
				String sEventName = "ON_RELEASE_CREATION_OR_CHANGE";
				if (cat.isDebugEnabled()) {
					cat.debug("TransactionID: " + sTranId);
					cat.debug("EventName: " + sEventName);
				}

				boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv,
						sTranId, sEventName);
				if (cat.isDebugEnabled())
					cat.debug("isEventRequired: " + bEventRequired);
				if (bEventRequired) {
					Map bufParams = new HashMap();

					bufParams.put("EnterpriseCode", oOrderHeader
							.getEnterprise_Key());
					bufParams.put("DocumentType", oOrderHeader
							.getDocument_Type());
					YFCDocument templateDoc = YCPTemplateManager.getInstance()
							.getEventTemplate(oEnv, sTranId, sEventName,
									bufParams);
					if (templateDoc == null) {
						YFCException ex = new YFCException("YFS10379");
						ex.setAttribute("TransactionId", sTranId);
						ex.setAttribute("EventId", sEventName);
						throw ex;
					}
					templateDoc.getDocumentElement();

					YFCDocument outDoc = YFCDocument.createDocument();
					YFSOrderReleaseDetail oOrderReleaseDetail = new YFSOrderReleaseDetail();
					YFCElement releaseNode = oOrderReleaseDetail.getReleaseNode(
							oEnv, oOrderRelease, templateDoc.getDocumentElement(),
							outDoc, false);
					outDoc.appendChild(releaseNode);
					if (cat.isVerboseEnabled())
						cat.verbose("Event XML:" + outDoc.getString());
					oEventManager.raiseEvent(oEnv, oOrderRelease
							.getOrderReleaseBuf(oEnv), outDoc,
							sTranId, sEventName, null);
				}
			}
		}
	}

	/**
	 * Public alias of getEarliestReleaseDate with the same arguments.
	 */
	public static YTimestamp getNextReleaseDate(YFSContext oEnv,
			YTimestamp dShipDate, String sShipNode, YFS_Order_Line oOrderLine) {
		return getEarliestReleaseDate(oEnv, dShipDate, sShipNode, oOrderLine);
	}

	/**
	 * Builds a string key from a line's release-grouping values. Each non-void value is trimmed
	 * and appended after '::', with header fallbacks for ship-to, FOB, delivery code and carrier
	 * account; routing-constraint values and consolidation template values follow, ShipNode
	 * excluded, and a final '::' closes the key.
	 */
	public static String getReleaseLogicalKey(YFSContext oEnv, YFS_Order_Line oOrderLine) {
	    StringBuffer oKey = new StringBuffer();
        String sShipToKey = YFCUtils.isVoid(oOrderLine.getShip_To_Key()) ? oOrderLine.getOrder().getShip_To_Key() : oOrderLine.getShip_To_Key();
        String sShipToId = YFCUtils.isVoid(oOrderLine.getShip_To_Id()) ? oOrderLine.getOrder().getShip_To_Id() : oOrderLine.getShip_To_Id();
        String sFOB = YFCUtils.isVoid(oOrderLine.getFob()) ? oOrderLine.getOrder().getFob() : oOrderLine.getFob();
        String sDeliveryCode = YFCUtils.isVoid(oOrderLine.getDelivery_Code()) ? oOrderLine.getOrder().getDelivery_Code() : oOrderLine.getDelivery_Code();
        String sCustCarrierAccountNo = YFCUtils.isVoid(oOrderLine.getCarrier_Account_No()) ? oOrderLine.getOrder().getCustcarrier_Account_No() : oOrderLine.getCarrier_Account_No();
        String sWorkOrderKey = oOrderLine.getCurrent_Work_Order_Key();

        if(!YFCUtils.isVoid(oOrderLine.getReceiving_Node()))
        {
            // E.g. receiving node N1 and SCAC S1 with nothing else set gives ::N1::S1::.
            oKey.append("::").append(oOrderLine.getReceiving_Node().trim());
        }
        if(!YFCObject.isVoid(oOrderLine.getBuyer_Receiving_Node_Id()))
        {
            oKey.append("::").append(oOrderLine.getBuyer_Receiving_Node_Id().trim());
        }
        if(!YFCObject.isVoid(oOrderLine.getShipment_Consolidation_Group_Id()))
        {
            oKey.append("::").append(oOrderLine.getShipment_Consolidation_Group_Id().trim());
        }
        if (!YFCUtils.isVoid(oOrderLine.getScac())) {
			oKey.append("::").append(oOrderLine.getScac().trim());
		}
		if (!YFCUtils.isVoid(oOrderLine.getCarrierServiceCode())) {
			oKey.append("::").append(oOrderLine.getCarrierServiceCode().trim());
		}
		if (!YFCUtils.isVoid(sCustCarrierAccountNo)) {
			oKey.append("::").append(sCustCarrierAccountNo.trim());
		}
		if (!YFCUtils.isVoid(sDeliveryCode)) {
			oKey.append("::").append(sDeliveryCode.trim());
		}
        
		if (!YFCUtils.isVoid(sFOB)) {
			oKey.append("::").append(sFOB.trim());
		}
		if (!YFCUtils.isVoid(oOrderLine.getPacklist_Type())) {
			oKey.append("::").append(oOrderLine.getPacklist_Type().trim());
		}
		if (!YFCUtils.isVoid(sShipToId)) {
			oKey.append("::").append(sShipToId.trim());
		}
		if (!YFCUtils.isVoid(sShipToKey)) {
			oKey.append("::").append(sShipToKey.trim());
		}
		if (!YFCUtils.isVoid(sWorkOrderKey)) {
			oKey.append("::").append(sWorkOrderKey.trim());
		}
		if (!YFCUtils.isVoid(oOrderLine.getCost_Currency())) {
			oKey.append("::").append(oOrderLine.getCost_Currency().trim());
		}

		// Routing constraints contribute only when the order allows consolidation; void names are
		// skipped and ItemClassification uses the line's first routing-guide class.
		if (!YFCCommon
				.equals(oOrderLine.getOrder().getDo_Not_Consolidate(), "Y")) {
			List colConstraintAttrList = oOrderLine
					.getShipAndRoutingConstraintAttrList();

			Set colOrderLineExtnAttrSet = YFS_Order_Line
					.getXMLExtendedAttributeNames();
			Set colOrderRelExtnAttrSet = YFS_Order_Release
					.getXMLExtendedAttributeNames();

			Iterator oIter = colConstraintAttrList.iterator();

			while (oIter.hasNext()) {
				String sAttrName = (String) oIter.next();

				if (YFCUtils.isVoid(sAttrName))
				    continue;
				
				sAttrName = sAttrName.trim();
				String sAttrName1 = sAttrName;
				if (YFCCommon.equals(sAttrName, "CustomerPoNo"))
					sAttrName1 = "CustomerPONo";
				if (YFCCommon.equals(sAttrName, "ItemClassification")) {
					List colItemClassList = oOrderLine
							.getClassificationValues("ROUTING_GUIDE_CLASS");
					if ((colItemClassList != null)
							&& (colItemClassList.size() > 0)
							&& (!YFCObject.isVoid(colItemClassList.get(0))))
						oKey.append("::").append(
								((String) colItemClassList.get(0)).trim());
				// only attributes known to both the order line and the order release take part in the key
				} else if ((YFS_Order_Line.getXMLAttributeNames().contains(
									sAttrName1) || ((colOrderLineExtnAttrSet != null) && colOrderLineExtnAttrSet.contains(sAttrName1)))
									&& (YFS_Order_Release.getXMLAttributeNames().contains(
									sAttrName) || ((colOrderRelExtnAttrSet != null) && colOrderRelExtnAttrSet.contains(sAttrName)))) {
                        if(!"ShipNode".equalsIgnoreCase(sAttrName1))
                            if(!YFCObject.isVoid((String)oOrderLine.getAttrForXMLName(sAttrName1)))
                                oKey.append("::").append(((String)oOrderLine.getAttrForXMLName(sAttrName1)).trim());
				}
			}
		}
        // Template values are appended even when void, taking the header's value when the line's
        // is void; ShipNode is left out here as in the constraint loop.
        YFCDocument dReleaseConsolidationTemplate = oOrderLine.getOrder().getDocumentTemplate("RELEASE_CONSOLIDATION");
        if(dReleaseConsolidationTemplate != null)
        {
            Set sOrderLineExtnAttrs = YFS_Order_Line.getXMLExtendedAttributeNames();
            Map mTemplate = getAttributeMap(dReleaseConsolidationTemplate);
            Set sTemplateAttrs = mTemplate.keySet();
            Iterator iTemplateAttrs = sTemplateAttrs.iterator();
            while(iTemplateAttrs.hasNext())
            {
                String sTemplateAttr = (String)iTemplateAttrs.next();
                if(sOrderLineExtnAttrs != null && sOrderLineExtnAttrs.contains(sTemplateAttr))
                    sTemplateAttr = "Extn_"+sTemplateAttr;
                Object oValue = YFCCommon.isVoid((Object)oOrderLine.getValue(sTemplateAttr)) ? oOrderLine.getOrder().getValue(sTemplateAttr) : oOrderLine.getValue(sTemplateAttr);
                if(!"ShipNode".equalsIgnoreCase(sTemplateAttr))
                    oKey.append("::").append(oValue);
            }
        }
		oKey.append("::");
		return oKey.toString();
	}
}
