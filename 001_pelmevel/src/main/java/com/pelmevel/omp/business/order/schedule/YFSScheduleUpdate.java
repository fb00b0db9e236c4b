/*
 * Applies a finished promising run back onto the order. doPostScheduleUpdates runs a fixed
 * sequence: an optional read-only re-solve for reservations, an optional user-exit confirmation,
 * matching of each product line's release statuses to saved choices, release inserts, an optional
 * search for a better node for backordered lines, and then status moves, work orders, the order
 * save, workflow registration and events. Every step reads and changes one YFSSchHeader, which
 * holds the best solution, mode, graph nodes, promise lines, back order map and next processing
 * timestamp. Status assignments built by matchStatusToAssignments carry the target base status,
 * quantity, choices and release into updateBasedOnAssignments, so the call order matters.
 */
package com.pelmevel.omp.business.order.schedule;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphEdge;
import com.pelmevel.omp.business.order.manage.YFSWorkOrder;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineBaseImpl;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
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
import com.pelmevel.omp.business.promising.YFSPromiseAllOrNoneConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseDateSeqConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseDeliverTogetherConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseProdItem;
import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.omp.business.promising.YFSPromiseShipTogetherConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseSummarizeLineConstraint;
import com.pelmevel.yfc.date.YTimestamp;
import java.util.HashSet;
import java.util.Set;
import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.ntier.YFSCreateChainedOrderSynchronously;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.yfc.util.YFCDateUtils;
import java.util.Collections;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.promising.YFSPromiseSavedSrvcChoice;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSConfirmAssignmentsUE;
import java.util.Comparator;
import com.pelmevel.omp.business.order.get.YFSOrderReleaseDetail;

/**
 * Every member is static and the class holds no instance state, so all data flows through the
 * YFSSchHeader and the order objects passed in. The implemented interfaces need no method bodies
 * here.
 */
public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents,
		YFSRulesDefn, OMPLiterals, YFSStatusDefns {

	/**
	 * Shared logger. Its beginTimer/endTimer pairs time reserveOrder, findHighestPriorityNode, the
	 * inventory split and findOrderRelease.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

	/**
	 * Passes a null task queue to the three-argument form.
	 */
	public static YFCDocument scheduleOrder(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
		YFCDocument outDoc = scheduleOrder(oEnv, inDoc, null);
		return outDoc;
	}

	/**
	 * A new YFSSchedule instance is made for each call, so no state is carried between calls
	 * through this class.
	 */
	public static YFCDocument scheduleOrder(YFSContext oEnv, YFCDocument inDoc, YFS_Task_Queue oTaskQ)
			throws YFCException {
		return new YFSSchedule().scheduleOrder(oEnv, inDoc, oTaskQ);
	}

	/**
	 * The sequence depends on order. Reservation runs first because it can replace the best
	 * solution. Confirmation and ignore propagation must finish before statuses are matched,
	 * because they mark lines and nodes that matching skips. Releases created during matching are
	 * inserted before statuses move onto them. The item snapshot is taken before the moves so that
	 * item changes made during them can be detected.
	 */
	public static void doPostScheduleUpdates(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFS_Task_Queue oTaskQ) {
		// This is read before reserveOrder, which may clear and replace the header's best
		// solution. Only this earlier value decides whether assignments are confirmed; later steps
		// read the header's current solution.
		YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();
		reserveOrder(oEnv, oScheduleHeader);
		oScheduleHeader.getNow();

		if (oSolution != null) {
			// Rejections from the user exit mark promise lines as ignored and nodes as
			// unavailable. takeCareOfIgnoringAssignments then spreads this to dependent child
			// nodes.
			confirmAssignments(oEnv, oScheduleHeader);
			takeCareOfIgnoringAssignments(oEnv, oScheduleHeader);
		}
		// Must run before matching. The reservation-only flag it sets on nodes makes
		// getBaseDropStatus choose 1200 or 1140, and makes getStatusAssignment postpone releases
		// for statuses past 1500.
		recomputeProdDelReservation(oEnv, oScheduleHeader);
		// Produces the status assignment list that every remaining step reads and that
		// updateBasedOnAssignments may extend with split assignments.
		List colStatusAssignments = matchStatusToAssignments(oEnv, oScheduleHeader);
		// findOrderRelease, called while statuses are matched, appends new releases flagged
		// NewRecord. They are persisted here before any status is moved onto them.
		insertOrderRelease(oEnv, oScheduleHeader);
		// getStatusAssignment sets this flag when the backorder-to-highest-priority-node rule is
		// on and some non-firm product line was assigned a backordered status.
		if (!YFCCommon.isVoid(oScheduleHeader.getOrderHeader().getAttribute("FindInventoryCallNeeded"))) {
			findHighestPriorityNode(oEnv, oScheduleHeader, colStatusAssignments);
		}
		// Node write-back to unscheduled lines happens only in Schedule mode and only when the
		// single ship node rule holds.
		if (oScheduleHeader.isLineShipFromSingleNodeRuleTrue(oEnv) && YFCCommon.equals(oScheduleHeader.getMode(), "Schedule")) {
			setNodesOnScheduledLines(oEnv, oScheduleHeader, colStatusAssignments);
		}
		// Snapshot of each line's fulfilled item ID, keyed by order line key and taken before
		// statuses move. checkIfItemIdHasChanged compares against it afterwards.
		Map<String,String> oMap =  pushItemIdIntoMap(oScheduleHeader);
		updateBasedOnAssignments(oEnv, oScheduleHeader, colStatusAssignments, oTaskQ);
		// Returns the order header only when some line's fulfilled item changed and that line has
		// a current work order; otherwise null, and no synchronization runs.
		YFS_Order_Header oHeader =checkIfItemIdHasChanged(oEnv, oScheduleHeader, oMap);
		if(!YFCObject.isNull(oHeader)){
			YFSWorkOrder.synchModifiedOrderIfRequired(oEnv, oHeader);
		}
		YFSScheduleUtil.processStatusAssignmentsForStatistics(oEnv, colStatusAssignments);
	}

	/**
	 * Compares each line's current fulfilled item with the snapshot. For a changed line with a
	 * current work order, it flags the work order and copies the new fulfilled item, UOM and
	 * product class onto the work order's production/delivery rows that belong to that line. A
	 * line missing from the map is compared against null. The header is returned once any work
	 * order was changed.
	 */
	private static YFS_Order_Header checkIfItemIdHasChanged(YFSContext oEnv, YFSSchHeader oScheduleHeader, Map<String,String> oMap) {
		YFS_Order_Header oHeader = null;
		Iterator itr = oScheduleHeader.getOrderHeader().getOrderLineList().iterator();
		while(itr.hasNext()){
			YFS_Order_Line oOrderLine =  (YFS_Order_Line) itr.next();
			if(!YFCUtils.equals(oMap.get(oOrderLine.getOrder_Line_Key()),oOrderLine.getFulfilledItemID())){
				YFS_Work_Order oWorkOrder =oOrderLine.getCurrentWorkOrder();
				if(!YFCObject.isNull(oWorkOrder)){
					// Set before the caller passes the header to synchModifiedOrderIfRequired, so
					// the work order side can see the modification came from the order.
					oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
					List oList = oWorkOrder.getWorkOrderProdDelList();
					Iterator itr1 = oList.iterator();
					while(itr1.hasNext()){
						YFS_Work_Order_Prod_Del oProdDel1 =(YFS_Work_Order_Prod_Del) itr1.next();
						// A work order can carry rows for several order lines, so only rows keyed
						// to this line are rewritten.
						if(YFCUtils.equals(oProdDel1.getOrder_Line_Key(),oOrderLine.getOrder_Line_Key())){
							oProdDel1.setItem_ID(oOrderLine.getFulfilledItemID());
							oProdDel1.setUom(oOrderLine.getFulfilledItemUOM());
							oProdDel1.setProduct_Class(oOrderLine.getFulfilledItemProductClass());
						}
					}
					oHeader = oScheduleHeader.getOrderHeader();
				}
				
			}
		}
		return oHeader;
	}

	/**
	 * The map key is the order line key. A line without a fulfilled item maps to null, which the
	 * later comparison treats like any other value.
	 */
	private static Map<String, String> pushItemIdIntoMap(YFSSchHeader oScheduleHeader) {
		Map<String, String> oMap = new HashMap<String,String>();
		Iterator itr = oScheduleHeader.getOrderHeader().getOrderLineList().iterator();
		while(itr.hasNext()){
			YFS_Order_Line oOrderLine =  (YFS_Order_Line) itr.next();
			oMap.put(oOrderLine.getOrder_Line_Key(), oOrderLine.getFulfilledItemID());
		}
		return oMap;
	}

	/**
	 * For product lines tied to a work order, a saved choice with no node key marks every valid
	 * product node sharing a parent with the line as reservation-only. Return documents are
	 * skipped. The flag later steers getBaseDropStatus toward 1200 or 1140. Nothing happens for
	 * orders that schedule without appointments, unless the mode is Release or
	 * schedule-and-release is on.
	 */
	private static void recomputeProdDelReservation(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
		oScheduleHeader.getSchGraph();
		YFSSchGraphNode node = null;
		YFSSchGraphNode childNode = null;
		YFSOrderGraphEdge edge = null;
		YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();
		// Schedule-without-appointment orders skip the recomputation in a plain schedule run.
		// Release mode and schedule-and-release still go through.
		if (oScheduleHeader.getOrderHeader().isScheduleWithoutAppt(oEnv)
				&& !YFCCommon.equals(oScheduleHeader.getMode(), "Release") && !oScheduleHeader.isScheduleAndRelease())
			return;
		Iterator itr = oScheduleHeader.getColPromiseProdLine().iterator();
		while (itr.hasNext()) {
			YFSSchProdPromiseLine oLine = (YFSSchProdPromiseLine) itr.next();
			if (!YFCUtils.isVoid(oLine.getOrderLine().getCurrent_Work_Order_Key())) {
				// Without a best solution there are no saved choices, so no node is flagged.
				Collection colChoices = oSolution != null ? oSolution.getSavedChoicesForLine(oLine) : null;
				if (colChoices != null && colChoices.size() > 0) {
					Iterator i = colChoices.iterator();
					while (i.hasNext()) {
						YFSPromiseSavedProdChoice savedChoice = (YFSPromiseSavedProdChoice) i.next();
						// Only a choice lacking a node key triggers the flagging. Choices that
						// name a node leave sibling nodes untouched.
						if (YFCUtils.isVoid(savedChoice.getNodeKey())) {
							YFSSchGraphNode lineNode = (YFSSchGraphNode) oLine.getGraphNode();
							if (lineNode != null) {
								// Climbing to each parent and back down to its children reaches
								// every sibling, including the line's own node.
								Collection colParentNodes = lineNode.getParentNodes();

								Iterator itrNodes = colParentNodes.iterator();
								while (itrNodes.hasNext()) {
									YFSSchGraphNode oNode = (YFSSchGraphNode) itrNodes.next();
									Collection colChildNodes = oNode.getChildNodes();
									Iterator itrChildNodes = colChildNodes.iterator();
									while (itrChildNodes.hasNext()) {
										YFSSchGraphNode oChildNode = (YFSSchGraphNode) itrChildNodes.next();
										if (oChildNode.isValidNode() && oChildNode.isProductLine()) {
											/*
											 * Non-initiating production/delivery line and reservation date must be
											 * recomputed
											 */
											if (!oScheduleHeader.getOrderHeader().getDocument().isReturnDocument()) {
												// The flag is set only on valid product nodes of
												// non-return documents. Service children under the
												// same parent are not flagged.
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

	/**
	 * For nodes whose line belongs to a work order, applies the first assignment of that node
	 * whose base status starts with 1200 or 1140. The primary choice node becomes the ship node
	 * and the firm flag is set to N. A differing supporting choice node becomes the procure-from
	 * node and the firm flag is set to Y. Either change marks the line NodeChangedBySchedule.
	 */
	private static void setNodesOnReservedLines(YFSContext oEnv, YFSSchHeader oScheduleHeader, List colStatusAssignments) {
		Iterator i = oScheduleHeader.getGraph().getNodes().iterator();
		while (i.hasNext()) {
			YFSSchGraphNode oNode = (YFSSchGraphNode) i.next();
			if (YFCCommon.isVoid(oNode.getOrderLine().getCurrent_Work_Order_Key()))
				continue;
			Iterator j = colStatusAssignments.iterator();
			while (j.hasNext()) {
				YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment) j.next();
				// Assignments are tied to graph nodes by node name, not by object identity.
				if (YFCCommon.equals(stsAssignment.getGraphNode().getName(), oNode.getName())) {
					if (stsAssignment.getBaseDropStatus().startsWith("1200")
							|| stsAssignment.getBaseDropStatus().startsWith("1140")) {
						if (!YFCCommon.equals(stsAssignment.getPrimaryChoice().getNodeKey(),
								oNode.getOrderLine().getShipnode_Key())) {
							oNode.getOrderLine().setShipnode_Key(stsAssignment.getPrimaryChoice().getNodeKey());
							oNode.getOrderLine().setIs_Firm_Predefined_Node("N");
							oNode.getOrderLine().setAttribute("NodeChangedBySchedule", "Y");
						}
						if (stsAssignment.getSupporingChoice() != null
								&& !YFCCommon.equals(stsAssignment.getSupporingChoice().getNodeKey(),
										oNode.getOrderLine().getProcure_From_Node())) {
							oNode.getOrderLine().setProcure_From_Node(stsAssignment.getSupporingChoice().getNodeKey());
							oNode.getOrderLine().setIs_Firm_Predefined_Node("Y");
							oNode.getOrderLine().setAttribute("NodeChangedBySchedule", "Y");
						}
						// Only the first matching reservation assignment of a node is applied;
						// later ones for the same node are ignored.
						break;
					}
				}
			}

		}

	}
	
	/**
	 * Existing releases are written only when one of three date attributes changed. New releases
	 * from findOrderRelease are inserted and counted in the NumReleasesCreated statistic.
	 */
	private static void insertOrderRelease(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
		YFS_Order_Header oOrderHeader = oScheduleHeader.getOrderHeader();
		List colReleases = oOrderHeader.getOrderReleaseList();
		if (colReleases != null) {
			Iterator i = colReleases.iterator();
			while (i.hasNext()) {
				YFS_Order_Release oRelease = (YFS_Order_Release) i.next();
				// Filling the cancel date before the insert/update check means a copied date is
				// persisted. For an existing release, that change alone triggers the update
				// through ReqCancelDate.
				if (YFCCommon.isVoid(oRelease.getReq_Cancel_Date()))
					oRelease.setReq_Cancel_Date(oScheduleHeader.getOrderHeader().getReq_Cancel_Date());

				// NewRecord is the string "true" set by findOrderRelease. Any other value,
				// including null, falls through to the change check.
				if (YFCCommon.equals((String) oRelease.getAttribute("NewRecord"), "true")) {
					YFS_Order_ReleaseDBHome.getInstance().insert(oEnv, oRelease);
					oRelease.reset();
					// When no statistics context is active, the release is inserted but not
					// counted.
					YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
					if (oCtx != null)
						oCtx.addToStatistic("NumReleasesCreated", 1.0);
				} else if (oRelease.hasAttributeChanged("", "CustReqShipDate")
						|| oRelease.hasAttributeChanged("", "CustReqDeliveryDate")
						|| oRelease.hasAttributeChanged("", "ReqCancelDate"))
					YFS_Order_ReleaseDBHome.getInstance().update(oEnv, oRelease);
			}
		}
	}
	
	/**
	 * Skips lines whose node is firm or which already have scheduled or released quantity. For
	 * each remaining line, the first assignment with one of the listed base status prefixes sets
	 * the ship node to its primary choice node. The firm flag is cleared and the line is marked
	 * NodeChangedBySchedule, but only when the node actually differs.
	 */
	private static void setNodesOnScheduledLines(YFSContext oEnv, YFSSchHeader oScheduleHeader, List colStatusAssignments) {
		Iterator i = oScheduleHeader.getGraph().getNodes().iterator();
		while (i.hasNext()) {
			YFSSchGraphNode oNode = (YFSSchGraphNode) i.next();
			// A line that already carries scheduled or released quantity keeps its node, so a
			// partial earlier schedule is not re-pointed.
			if (oNode.getOrderLine().isNodeFirm(oEnv) || YFCDoubleUtils.greaterThan(oNode.getTotalScheduledQty(), 0.0)
					|| YFCDoubleUtils.greaterThan(oNode.getTotalReleasedQty(), 0.0))
				continue;
			Iterator j = colStatusAssignments.iterator();
			while (j.hasNext()) {
				YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment) j.next();
				if (YFCCommon.equals(stsAssignment.getGraphNode().getName(), oNode.getName())) {
					// Prefix checks accept sub-statuses such as any status whose first four
					// characters are 2160. Backorder and cancel assignments do not qualify.
					if (stsAssignment.getBaseDropStatus().startsWith("1500")
							||stsAssignment.getBaseDropStatus().startsWith("3200")
							||stsAssignment.getBaseDropStatus().startsWith("2130")
							||stsAssignment.getBaseDropStatus().startsWith("2160")
							||stsAssignment.getBaseDropStatus().startsWith("2030")
							||stsAssignment.getBaseDropStatus().startsWith("2060")) {
						if (!YFCCommon.equals(stsAssignment.getPrimaryChoice().getNodeKey(),
								oNode.getOrderLine().getShipnode_Key())) {
							oNode.getOrderLine().setShipnode_Key(stsAssignment.getPrimaryChoice().getNodeKey());
							oNode.getOrderLine().setIs_Firm_Predefined_Node("N");
							oNode.getOrderLine().setAttribute("NodeChangedBySchedule", "Y");
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Re-solves promising in read-only mode so that quantity the schedule could not assign can
	 * still be reserved. Constraints the promising rule says to ignore are relaxed, the fill
	 * quantity is dropped, and appointment lines with an empty-assignment reason get fresh dates
	 * from one of their graph nodes. If nothing was changed, there is no re-solve. Otherwise
	 * processSchAndRsrvSolutions compares the reservation solution with the earlier schedule
	 * solution and marks reservation-only choices.
	 */
	private static void reserveOrder(YFSContext oEnv, YFSSchHeader oScheduleHeader) {

		String nodeKey = null;
		// Only the map is copied. putAll copies references, so each value list is the header's own
		// list, and the j.remove below also shortens the header's list.
		Map tempNodeMap=new HashMap();
		tempNodeMap.putAll(oScheduleHeader.getNodeMap());
		String sOrderLineKey = null;
		cat.beginTimer("reserveOrder in Sch");
		try {
			// Returns early when the rule forbids reserving during schedule and no line has
			// appointments, or when every line was fully assigned.
			if (!reservationNeeded(oScheduleHeader)) {
				cat.debug("Not Reserving in Schedule");
				return;
			}
			// Kept for comparison because the re-solve below replaces the header's best solution.
			YFSPromiseSolution schBestSolution = oScheduleHeader.getBestSolution();
			YFSPromiseSolution rsrvBestSolution = null;

			boolean solveAgain = false;
			Collection colNewConstr = new ArrayList();
			// removeConstraintIfRequired may delete the current constraint through this iterator,
			// so the iterator is passed in. Replacement constraints are collected and added only
			// after the loop finishes.
			Iterator itr = oScheduleHeader.getPredefinedConstraints().iterator();
			while (itr.hasNext()) {
				YCPSlvConstraint oConstr = (YCPSlvConstraint) itr.next();
				// The call comes before || so it runs for every constraint even after solveAgain
				// is already true.
				solveAgain = removeConstraintIfRequired(oScheduleHeader, itr, oConstr, colNewConstr) || solveAgain;
			}
			if (colNewConstr.size() > 0)
				oScheduleHeader.addConstraintList(colNewConstr);

			// clear out anything which should not be in the reservation
			Collection colPromiseLines = oScheduleHeader.getColPromiseProdLine();
			Iterator k = colPromiseLines.iterator();
			while (k.hasNext()) {
				YFSSchProdPromiseLine oPromiseLine = (YFSSchProdPromiseLine) k.next();
				// When the rule ignores fill quantity, a positive minimum per assignment is reset
				// to 0 so the re-solve may make smaller assignments. Example: a minimum of 5
				// becomes 0.
				if ("Y".equalsIgnoreCase(oScheduleHeader.getPromisingRule().getRsrv_Ignore_Fill_Qty())
						&& (YFCDoubleUtils.greaterThan(oPromiseLine.getMinimumQuantityPerAssignment(), 0.0))) {
					// the reservation solve ignores the fill qty when the rule says so
					((YFSPromiseLineBaseImpl) oPromiseLine).setMinimumQuantityPerAssignment(0.0);
					solveAgain = true;
				}
				// Only lines with a promised appointment start date are re-dated here. Other lines
				// keep the dates from the schedule solve.
				if (!YFCCommon.isVoid(oPromiseLine.getOrderLine().getPromised_Appt_Start_Date())) {
					// A non-void reason means the schedule solution left this line without a
					// usable assignment. With no schedule solution there is no reason, and the
					// line is not re-dated.
					String reason = schBestSolution == null ? null : schBestSolution
							.getEmptyAssignmentReason(oPromiseLine.getLineId());
					sOrderLineKey=oPromiseLine.getOrderLine().getOrder_Line_Key();
					// With an empty node map, the helper returns a one-element list holding the
					// order line key, and that key is then used as the graph node key. With a
					// non-empty map and no entry for the line, the list is empty and the line is
					// skipped.
					List subList =getOrderLineNodeMap(sOrderLineKey,tempNodeMap);
					if (!YFCUtils.isVoid(reason) && !subList.isEmpty()) {
						// continuation of reservation
						oPromiseLine.resetDates();
						Iterator j = subList.iterator();
						// Takes the first node key for the line, which is removed from the list at
						// the end of this block. Lines without a node left were skipped above.
						nodeKey=(String)j.next();
						// Dates are rebuilt from the chosen graph node's schedule so the re-solve
						// searches from the node's window, not from dates moved by the first
						// solve.
						YFSSchCommon.setDateConstraintsInPromiseLine(oScheduleHeader,
								(YFSSchGraphNode) oScheduleHeader.getGraph().getNode(nodeKey),
								oPromiseLine.getOrderLineSchedule(), oPromiseLine, true);
						solveAgain = true;
						oPromiseLine.getPromiseLineExtension().clearSupportingLines();
						// Clears the header-wide supporting line collection, not just this line's,
						// so the re-solve rebuilds supporting lines for all lines.
						oScheduleHeader.getColSupportingPromiseLines().clear();
						// Consumes the node key just used. A later pass over the same list takes
						// the next key, and an emptied list makes later passes skip the line.
						j.remove();
					}
				}
			}

			// Nothing was relaxed or re-dated, so a second solve would only repeat the schedule
			// result.
			if (!solveAgain)
				return;

			// Node selection state left by the first solve is cleared on every product line so the
			// re-solve chooses nodes afresh.
			Iterator k1 = colPromiseLines.iterator();
			while (k1.hasNext()) {
				YFSPromiseLine oPromiseLine = (YFSPromiseLine) k1.next();
				oPromiseLine.getAllowedNodeCollection().clear();
				oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().clear();
				oPromiseLine.getPromiseLineExtension().setCurrentNodeSelectionSeqNo(0);
				((YFSSchPromiseLine)oPromiseLine).setReservedNode(null);
			}

			// set to read-only mode
			oScheduleHeader.setReadOnlyMode(true);
			// The best solution and all constraints are dropped before getPromiseNodes so the
			// re-solve starts empty. The relaxed predefined constraints are assumed to be
			// re-applied by the engine.
			oScheduleHeader.setBestSolution(null);
			oScheduleHeader.clearAllConstraints();
			oScheduleHeader.getEngineCreatedConstraints().clear();
			YFSPromiseEngine.getPromiseNodes(oEnv, oScheduleHeader);

			// Whatever the re-solve stored becomes the reservation solution. It stays as the
			// header's best solution for the later steps.
			rsrvBestSolution = oScheduleHeader.getBestSolution();
			processSchAndRsrvSolutions(oScheduleHeader, schBestSolution, rsrvBestSolution);
		} finally {
			// The finally block closes the timer on both early returns.
			cat.endTimer("reserveOrder in Sch");
		}

	}

	/**
	 * Returns the node keys recorded for an order line. An empty map means no per-line lists
	 * exist, so a fresh list containing the order line key is returned. A non-empty map without
	 * the key yields a new empty list. A found list is returned as is, so callers that remove from
	 * it change the map's list.
	 */
	private static List getOrderLineNodeMap(String sOrderLineKey, Map tempNodeMap) {
		if(!tempNodeMap.isEmpty()){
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
	 * For each product line that is not a summary line or bundle parent, reservation choices are
	 * classified against schedule choices. If the schedule had no choices for the line, all
	 * reservation choices become reservation-only. Otherwise choices are paired by assignment key,
	 * and unpaired reservation choices become reservation-only. Example: reservation 10 against
	 * schedule 6 under one key marks the reservation choice reservation-only, adds the schedule
	 * choice to the line's reservation choices, and sets the reservation choice's used quantity to
	 * 6, leaving 4 to be drawn as a reservation.
	 */
	private static void processSchAndRsrvSolutions(YFSSchHeader scheduleHeader, YFSPromiseSolution schBestSolution,
			YFSPromiseSolution rsrvBestSolution) {

		List savedSchChoices = null;
		List savedRsrvChoices = null;

		cat.debug("*******************SCH BEST SOLUTION:");
		cat.debug(schBestSolution);
		cat.debug("*******************RSRV BEST SOLUTION:");
		cat.debug(rsrvBestSolution);

		Iterator itr = scheduleHeader.getColPromiseProdLine().iterator();

		while (itr.hasNext()) {
			YFSSchProdPromiseLine oPromiseLine = (YFSSchProdPromiseLine) itr.next();
			// Summary and bundle parent lines keep their choices unmarked.
			if (oPromiseLine.isSummaryLine() || oPromiseLine.isBundleParent())
				continue;

			// A line with no reservation choices is left alone even when the schedule solution had
			// choices for it.
			if (rsrvBestSolution != null && rsrvBestSolution.getSavedChoicesForLine(oPromiseLine) != null
					&& rsrvBestSolution.getSavedChoicesForLine(oPromiseLine).size() != 0) {
				if (schBestSolution == null || (schBestSolution.getSavedChoicesForLine(oPromiseLine) == null)
						|| (schBestSolution.getSavedChoicesForLine(oPromiseLine).size() == 0)) {
					// all should be treated as reservations
					markAllAsReserved(rsrvBestSolution.getSavedChoicesForLine(oPromiseLine));
					continue;
				}
				// both solutions have choices to process
				savedSchChoices = new ArrayList(schBestSolution.getSavedChoicesForLine(oPromiseLine));
				savedRsrvChoices = new ArrayList(rsrvBestSolution.getSavedChoicesForLine(oPromiseLine));

				YFSPromiseSavedProdChoice rsrvChoice = null;
				YFSPromiseSavedProdChoice schChoice = null;

				boolean matched = false;
				int j = 0;

				/*
				 * Get Qty Assigned for each assignment. This will be the qty
				 * reserved for that assignment. If this is more than the sch
				 * qty, the diff qty will be set as a reservation only choice.
				 */
				for (int i = 0; i < savedRsrvChoices.size(); i++) {
					rsrvChoice = (YFSPromiseSavedProdChoice) savedRsrvChoices.get(i);
					j = 0;
					matched = false;
					while (j < savedSchChoices.size() && !matched) {
						schChoice = (YFSPromiseSavedProdChoice) savedSchChoices.get(j);
						// Assignment keys pair the choices. A schedule choice pairs with at most
						// one reservation choice because it is removed once matched.
						if (YFCCommon.equals(rsrvChoice.getAssignmentKey(), schChoice.getAssignmentKey())) {
							if (YFCDoubleUtils.greaterThan(rsrvChoice.getQtyAssigned(), schChoice.getQtyAssigned())) {
								rsrvChoice.setReservationOnly(true);
								// This adds to the solution's live collection, not the copy, so
								// matching later sees the schedule choice next to the reservation
								// choice.
								rsrvBestSolution.getSavedChoicesForLine(oPromiseLine).add(schChoice);
								adjustReservationChoice(rsrvChoice, schChoice);
							}

							// Both matched elements are removed, and both indexes are stepped
							// back. The outer for then revisits position i, which now holds the
							// next reservation choice. The j-- is undone by the j++ below, and
							// matched ends the inner loop.
							savedSchChoices.remove(j);
							savedRsrvChoices.remove(i);
							j--;
							i--;
							matched = true;
						}
						j++;
					}
					// if included in reservation solution but not in scheduling
					// solution, treat as reservation only
					if (!matched) {
						// A reservation choice with no schedule counterpart is all excess over the
						// schedule, so all of it is reservation-only.
						rsrvChoice.setReservationOnly(true);
					}
				}

			}
		}

	}



	/**
	 * Sets the reservation choice's used inventory and used total to the schedule choice's
	 * inventory and assigned quantities, so only the excess remains to be drawn from it. When its
	 * assigned and inventory quantities differ, part comes through supporting choices, and those
	 * are adjusted recursively by key against the schedule choice's supporting choices. Example:
	 * assigned 10 with inventory 4 against a schedule choice of 6 with inventory 4 gives used
	 * inventory 4 and used total 6, and its supporting choices are then visited.
	 */
	private static void adjustReservationChoice(YFSPromiseSavedProdChoice rsrvChoice,
	        YFSPromiseSavedProdChoice schChoice)
	{
		rsrvChoice.setTotalUsedInvQty(schChoice.getInvQty());
		rsrvChoice.setTotalUsedQty(schChoice.getQtyAssigned());
		
		// Equal quantities mean no supporting choices contributed, so there is nothing to recurse
		// into.
		if (!YFCDoubleUtils.equals(rsrvChoice.getQtyAssigned(), rsrvChoice.getInvQty()))
		{
			for (Iterator itr = rsrvChoice.getSupportingChoices().keySet().iterator(); itr
			        .hasNext();)
			{
				String sChoiceKey = (String) itr.next();
				YFSPromiseSavedProdChoice oSupportChoice = (YFSPromiseSavedProdChoice) rsrvChoice
				        .getSupportingChoices().get(sChoiceKey);
				//the schedule choice may have no supporting choices (e.g. due to excluded Nodes);
				//guard against a NullPointerException
				if (schChoice.getSupportingChoices() == null || schChoice.getSupportingChoices().size() == 0)
				{
					// With no supporting choices on the schedule side, every supporting quantity
					// on the reservation side is excess and becomes reservation-only.
					oSupportChoice.setReservationOnly(true);
					continue;
				}
				// A supporting choice whose key the schedule choice lacks is left unchanged.
				if (schChoice.getSupportingChoices().containsKey(sChoiceKey))
				{
					adjustReservationChoice(oSupportChoice,
					        (YFSPromiseSavedProdChoice) schChoice
					                .getSupportingChoices().get(sChoiceKey));
				}
				
			}
		}
	}
	/*
	 * marks every choice in the collection as reservation only
	 */
	private static void markAllAsReserved(Collection choices)
	{
		// Null or empty collections are accepted and do nothing.
		if(choices == null || choices.size() < 1)
			return;
		for (Iterator itr = choices.iterator(); itr.hasNext();)
        {
			YFSPromiseSavedProdChoice oChoice = (YFSPromiseSavedProdChoice) itr.next();
			oChoice.setReservationOnly(true);
        }
	}

	/*
	 * if the rule is set to ignore Ship complete or sequencing constraint, remove it so that
	 * reservation schedule can ignore shiiping out of the whole QTY and sequencing
	 * @param oScheduleHeader - needed to check rules
	 * @param itr - needed to remove the constraint
	 * @param constr - constraint for which to check for ignoring
	 * @param colNewConstr - collects constraints created to replace removed ones
	 */
	private static boolean removeConstraintIfRequired(YFSSchHeader oScheduleHeader,
	        Iterator itr, YCPSlvConstraint constr,Collection colNewConstr)
	{
		// Returns true whenever the constraint was relaxed or removed, which tells reserveOrder a
		// re-solve is needed. A replacement constraint goes into colNewConstr instead of the
		// iterated collection.
		boolean needToRunAgain = false;
		if ("Y".equalsIgnoreCase(oScheduleHeader.getPromisingRule().getRsrv_Ignore_Fill_Qty()))
		{
			// If rule "Ignore Fill Quantity" is set to Y then set the
			// ship complete to false for Constraint YFSPromiseAllOrNoneConstraint
			// if it is already set to true.
			if (constr instanceof YFSPromiseAllOrNoneConstraint)
			{
				((YFSPromiseAllOrNoneConstraint) constr).setShipComplete(false);
				// The all-or-none constraint is kept but no longer requires ship complete.
				needToRunAgain = true;
			}
			// Summarize-line constraints are dropped outright when fill quantity is ignored.
			if (constr instanceof YFSPromiseSummarizeLineConstraint)
			{
				itr.remove();
				needToRunAgain = true;
			}
		}
		// With the ignore-sequence rule, date sequencing constraints are dropped so reservation
		// dates need not follow the sequence.
		if ("Y".equalsIgnoreCase(oScheduleHeader.getPromisingRule().getRsrv_Ignore_Seq_Constr())
		        && constr instanceof YFSPromiseDateSeqConstraint)
		{
			itr.remove();
			needToRunAgain = true;
		}
		// Kit Out of ratio happens when the ship together or deliver together is set on the order
		if ("Y".equalsIgnoreCase(oScheduleHeader.getPromisingRule()
		        .getRsrv_Kits_Out_Of_Ratio()))
		{
			if (constr instanceof YFSPromiseShipTogetherConstraint)
			{
				// for resolving the Kit out of ratio condition reservation must not be
				// ignored, infact Ship complete needs to be promised and that is
				// guaranteed by the AllOrNone constraint
				YFSPromiseShipTogetherConstraint oExistingConstr =
				        (YFSPromiseShipTogetherConstraint) constr;
				// A ship-together constraint without variables stays in place and does not force a
				// re-solve.
				if (oExistingConstr != null && oExistingConstr.getVariables() != null
				        && oExistingConstr.getVariables().size() > 0)
				{
					YFSPromiseAllOrNoneConstraint oNewConstr =
					        createAllOrNoneConstraint(oExistingConstr);
					// replace the newly created allOrNoneconstraint with the existing
					// ship Together constraint, and later add them to the collection
					colNewConstr.add(oNewConstr);
					// The removal goes through the caller's iterator. The replacement is added
					// only after the caller's loop ends.
					itr.remove();
					needToRunAgain = true;

				}
			}
			else if (constr instanceof YFSPromiseDeliverTogetherConstraint)
			{
				// Deliver-together constraints with variables are removed without a replacement.
				YFSPromiseDeliverTogetherConstraint oExistingConstr =
				        (YFSPromiseDeliverTogetherConstraint) constr;
				if (oExistingConstr != null && oExistingConstr.getVariables() != null
				        && oExistingConstr.getVariables().size() > 0)
				{
					itr.remove();
					needToRunAgain = true;
				}
			}
		}
		return needToRunAgain;
	}
	/**
	 * create an all or non constraint given a shipTogether Constraint.
	 */
	private static YFSPromiseAllOrNoneConstraint createAllOrNoneConstraint(
	        YFSPromiseShipTogetherConstraint constr)
	{

		// The new constraint reuses the old constraint's variables, so it covers the same lines.
		YFSPromiseAllOrNoneConstraint oNewConstr = new YFSPromiseAllOrNoneConstraint();
		// list of variables are taken from the existing constraint
		oNewConstr.addVariable(constr.getVariables());
		// this tells the all or none constraint to not check for ship together condition
		// as that would have been won over by this constraint
		oNewConstr.setSingleNodeDate(true);
		return oNewConstr;

	}

	/**
	 * Decides whether a reservation attempt is needed: only when the rule allows reservation
	 * during schedule (or appointment dates are promised) and, if a best solution exists,
	 * some product line has an empty assignment reason.
	 */
	private static boolean reservationNeeded(YFSSchHeader scheduleHeader)
	{
		// Example: rule N and no appointment dates gives false. Rule Y with no best solution gives
		// true. Rule Y with a best solution where every line has a void empty-assignment reason
		// gives false.
		if (!"Y".equalsIgnoreCase(scheduleHeader.getPromisingRule()
		        .getIs_Res_Allwd_During_Sch())
		        && !attemptToReserveDueToApptDates(scheduleHeader))
		{
			return false;
		}
		if (scheduleHeader.getBestSolution() != null)
		{
			Iterator i = scheduleHeader.getColPromiseProdLine().iterator();
			while (i.hasNext())
			{
				YFSPromiseLine promiseLine = (YFSPromiseLine) i.next();
				String reason = scheduleHeader.getBestSolution()
				        .getEmptyAssignmentReason(promiseLine.getLineId());
				if (!YFCUtils.isVoid(reason))
					return true;
			}
		}
		else
			return true;
		return false;
	}
	/*
	 * returns true when any product line has a promised appointment start date
	 */
	private static boolean attemptToReserveDueToApptDates(YFSSchHeader scheduleHeader)
	{
		// Any single product line with a promised appointment start date is enough to return true.
		Collection colLines = scheduleHeader.getColPromiseProdLine();
		for (Iterator itr = colLines.iterator(); itr.hasNext();)
		{
			YFSSchProdPromiseLine oLine = (YFSSchProdPromiseLine) itr.next();
			if (!YFCCommon.isVoid(oLine.getOrderLine().getPromised_Appt_Start_Date()))
				return true;
		}
		return false;
	}
	/*
	 * When any node in the Promise tree which the order line is gone to, if the node is back
	 * ordered, set the node key as the highest priority node for the back ordered
	 * assignments, this will be used in all the drop for the order that exists for this
	 * assignment
	 */
	private static void findHighestPriorityNode(YFSContext oEnv,
	        YFSSchHeader oScheduleHeader, List colStatusAssignments)
	{
		// Re-runs promising in Inquire mode, read-only and without inventory or capacity checks,
		// so each backordered assignment can get a highest priority node. A line that has
		// HasBackorderedStatus, is not firm and has no scheduled or released quantity for the
		// current mode is then checked. If its backordered quantity equals its ordered quantity,
		// it is flagged completely backordered and, under the single-node rule, moved to that
		// node.
		cat.beginTimer("findHighestPriorityNode");
		oScheduleHeader.setCheckInventory(false);
		oScheduleHeader.setCheckCapacity(false);
		oScheduleHeader.setReadOnlyMode(true);
		oScheduleHeader.setBestSolution(null);
		String sMode = oScheduleHeader.getMode();
		// The original mode is restored right after the inquire solve, before the mode-dependent
		// quantity checks below.
		oScheduleHeader.setMode("Inquire");
		Collection colPromiseLines = oScheduleHeader.getColPromiseLine();
		Iterator k = colPromiseLines.iterator();
		while(k.hasNext())
		{
			YFSPromiseLine oPromiseLine = (YFSPromiseLine)k.next();
			// Only merchandise lines have their node selection state reset. Service lines keep
			// theirs.
			if(!oPromiseLine.isMerchandiseLine())
			{
				continue;
			}
			oPromiseLine.getAllowedNodeCollection().clear();
			oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().clear();
			oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet().clear();
			oPromiseLine.getPromiseLineExtension().setCurrentNodeSelectionSeqNo(0);
			((YFSSchPromiseLine)oPromiseLine).setReservedNode(null);
			YFSSchPromiseLine oSchLine = (YFSSchPromiseLine)oPromiseLine;
			YTimestamp tsStartShip = oSchLine.getShipStartTS();
			YTimestamp tsStartDelivery = oSchLine.getDeliveryStartTS();
			// A line missing either start timestamp, or without a graph node, keeps its node
			// selection reset but not its dates.
			if(tsStartShip == null || tsStartDelivery == null)
				continue;
			if(oSchLine.getGraphNode() == null)
				continue;
			//set the dates back to what it was and then come out
			//if not then the dates there will be progressive, if you take the first try shiplate
			//delivery later then the next try will have the ship and delivery calculated from late leaving
			//ship often leading to negative buffer
			oSchLine.resetDates();
			oSchLine.setShipStartTS(tsStartShip);
			// The end times are rebuilt from the saved start times plus the node's delay, so every
			// attempt starts from the original window.
			oSchLine.setShipEndTS(YFSSchCommon.getEndDateAddingDelay(oScheduleHeader,(YFSSchGraphNode)oSchLine.getGraphNode(),tsStartShip,tsStartShip));
			oSchLine.setDeliveryStartTS(tsStartDelivery);
			oSchLine.setDeliveryEndTS(YFSSchCommon.getEndDateAddingDelay(oScheduleHeader,(YFSSchGraphNode)oSchLine.getGraphNode(),tsStartDelivery,tsStartDelivery));
			
		}
		// Cached inventory reads, supply and node key sets on each product item are cleared so the
		// inquire solve reads inventory again.
		Collection colPromiseItems = oScheduleHeader.getColPromiseProdItem();
		Iterator i = colPromiseItems.iterator();
		while(i.hasNext())
		{
			YFSPromiseProdItem oItem = (YFSPromiseProdItem)i.next();
			if(oItem.getFinsihedInvReadsFromInternalNodes() != null)
				oItem.getFinsihedInvReadsFromInternalNodes().clear();
			if(oItem.getFinsihedInvReadsFromExternalOrg() != null)
				oItem.getFinsihedInvReadsFromExternalOrg().clear();
			if (oItem.getColPromiseSupply() != null)
			{
				oItem.getColPromiseSupply().clear();
			}
			oItem.getShipNodeKeySet().clear();
		}
			
		
		
		// re-run promising in inquire mode to find the candidate nodes
		YFSPromiseEngine.getPromiseNodes(oEnv, oScheduleHeader);
		oScheduleHeader.setMode(sMode);
		// Only assignments whose base status starts with 1300 on product nodes are considered from
		// here on.
		List colBackOrderedStatusAssignemnts = getBackOrderedStatusAssignments(oEnv,colStatusAssignments);
		populateHighestPriorityNodeIntoBackorderedAssignments(oEnv,
		        colBackOrderedStatusAssignemnts, oScheduleHeader);
		Iterator j = oScheduleHeader.getGraph().getNodes().iterator();
		while (j.hasNext())
		{
			YFSSchGraphNode oNode = (YFSSchGraphNode) j.next();
			// HasBackorderedStatus is set by getStatusAssignment. Lines without it cannot need a
			// new node.
			if (YFCCommon.isVoid((Object) oNode.getOrderLine().getAttribute("HasBackorderedStatus")))
				continue;
			if (oNode.getOrderLine().isNodeFirm(oEnv))
				continue;
			double dScheduledQty = 0.0;
			// Example: in Schedule mode, 2 scheduled plus 1 released gives 3, and the line is
			// skipped. In Release mode only the released 1 counts. Any other mode leaves 0, so no
			// line is skipped for quantity.
			if (YFCCommon.equals(oScheduleHeader.getMode(), "Schedule"))
			{
				dScheduledQty = oNode.getTotalScheduledQty() + oNode.getTotalReleasedQty();
			}
			else if (YFCCommon.equals(oScheduleHeader.getMode(), "Release"))
			{
				dScheduledQty = oNode.getTotalReleasedQty();
			}
			if (YFCDoubleUtils.greaterThan(dScheduledQty, 0.0D))
				continue;

			String sNewShipNode = "";
			double dTotalBOQty = getBackOrderQtyForLine(oEnv,
			        colBackOrderedStatusAssignemnts, oNode);
			// Example: ordered 10 with backordered assignments summing to 10 makes the line
			// completely backordered. A sum of 6 leaves the line unchanged.
			if (YFCDoubleUtils.equals(dTotalBOQty, oNode.getOrderLine()
			        .getOrdered_Qty()))
			{
				oNode.getOrderLine().setAttribute("IsCompletelyBackOrdered",
				        "Y");
				sNewShipNode = getAlternateNodeForBOLine(oEnv,
				        colBackOrderedStatusAssignemnts, oNode);
				// The node is changed only when a highest priority node was found, it differs from
				// the current one and the single-node rule holds. The completely-backordered flag
				// is set regardless.
				if (!YFCCommon.isVoid(sNewShipNode)
				        && !YFCCommon.equals(sNewShipNode, oNode.getOrderLine()
				                .getShipnode_Key())
				        && oScheduleHeader.isLineShipFromSingleNodeRuleTrue(oEnv))
				{
					oNode.getOrderLine().setShipnode_Key(sNewShipNode);
					oNode.getOrderLine().setIs_Firm_Predefined_Node(
					        "N");
					oNode.getOrderLine().setAttribute(
					        "NodeChangedBySchedule", "Y");
				}
			}
		}
		cat.endTimer("findHighestPriorityNode");
	}

	/**
	 * Sums the assigned quantity of every assignment tied to the node by name. The caller passes
	 * only backordered assignments.
	 */
	private static double getBackOrderQtyForLine(YFSContext oEnv,
	        List colStatusAssignments, YFSSchGraphNode oNode)
	{
		double dQty = 0.0;
		for (Iterator i = colStatusAssignments.iterator(); i.hasNext();)
		{
			YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment) i.next();
			if (YFCCommon.equals(stsAssignment.getGraphNode().getName(), oNode.getName()))
			{
				dQty = dQty + stsAssignment.getAssignedQty();
			}
		}
		return dQty;
	}
	/**
	 * Returns the highest priority node of the first assignment for the node. It returns "" when
	 * no assignment matches, or null if that assignment has none set.
	 */
	private static String getAlternateNodeForBOLine(YFSContext oEnv,
	        List colStatusAssignments, YFSSchGraphNode oNode)
	{
		String sNewShipNode = "";
		for (Iterator i = colStatusAssignments.iterator(); i.hasNext();)
		{
			YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment) i.next();
			if (YFCCommon.equals(stsAssignment.getGraphNode().getName(), oNode.getName()))
			{
				sNewShipNode = stsAssignment.getHighestPriorityNode();
				break;
			}
		}
		return sNewShipNode;
	}
	/*
	 * sets the best possible node of the best solution as the highest priority node
	 * of each backordered assignment
	 */
	private static void populateHighestPriorityNodeIntoBackorderedAssignments(
	        YFSContext oEnv, List colBackOrderedStatusAssignments,
	        YFSSchHeader oScheduleHeader)
	{
		// Firm lines are skipped. For each other assignment, the first saved choice that has an
		// assignment key, unused assigned quantity and a node key supplies the node. A node
		// already set on the assignment stops the search before any choice is read.
		Iterator j;
		Collection colSavedChoices = null;
		YFSSchStatusAssignment stsAssignment;
		YFSSchPromiseLine oSchPromiseLine;
		if (oScheduleHeader.getBestSolution() != null)
		{

			j = colBackOrderedStatusAssignments.iterator();
			while (j.hasNext())
			{
				stsAssignment = (YFSSchStatusAssignment) j.next();
				if (stsAssignment.getGraphNode().getOrderLine().isNodeFirm(oEnv))
					continue;
				oSchPromiseLine = getSchPromiseLine(oEnv, stsAssignment);
				if (oSchPromiseLine != null)
				{
					colSavedChoices = oScheduleHeader.getBestSolution()
					        .getSavedChoicesForLine(oSchPromiseLine);
					if (colSavedChoices != null && colSavedChoices.size() > 0)
					{
						Iterator itrChoices = colSavedChoices.iterator();
						while (YFCCommon.isVoid(stsAssignment.getHighestPriorityNode()) && itrChoices.hasNext())
						{
							YFSPromiseSavedProdChoice oSavedChoice = (YFSPromiseSavedProdChoice) itrChoices.next();
							// Example: a choice with 5 assigned and 5 used is passed over, while
							// one with 5 assigned and 3 used and a node key is taken.
							if (YFCUtils.isVoid(oSavedChoice.getAssignmentKey())
							        || !(oSavedChoice.getTotalUsedQty() < oSavedChoice.getQtyAssigned())
							        || YFCCommon.isVoid(oSavedChoice.getNodeKey()))
								continue;
							stsAssignment.setHighestPriorityNode(oSavedChoice.getNodeKey());
							break;
						}
					}
				}
			}
		}

	}
	/**
	 * Falls back to the graph node's promise lines, matching the line ID against the release
	 * status's schedule key. It returns null when none match.
	 */
	private static YFSSchPromiseLine getSchPromiseLine(YFSContext oEnv,
	        YFSSchStatusAssignment stsAssignment)
	{
		//use the promise line already held by the assignment when present
		if (stsAssignment.getPromiseLine() != null)
		{
			return stsAssignment.getPromiseLine();
		}
		YFSSchGraphNode oNode = stsAssignment.getGraphNode();
		List colPromiseLines = oNode.getColPromiseLines();
		for (Iterator i = colPromiseLines.iterator(); i.hasNext();)
		{
			YFSSchPromiseLine oPromiseLine = (YFSSchPromiseLine)i.next();
			if(YFCCommon.equals(oPromiseLine.getLineId(),stsAssignment.getOrderRelStatus().getOrder_Line_Schedule_Key()))
			{
				return oPromiseLine;
			}
		}
		return null;
	}
	private static List getBackOrderedStatusAssignments(YFSContext context,List colStatusAssignments)
	{
		List colAssgnmt = new ArrayList();
		for (Iterator i = colStatusAssignments.iterator(); i.hasNext();)
		{
			YFSSchStatusAssignment oAssgnmt = (YFSSchStatusAssignment) i.next();
			// The prefix match also catches sub-statuses of 1300.
			if (oAssgnmt.getBaseDropStatus().startsWith("1300") // BACKORDERED
			        && oAssgnmt.getGraphNode().isProductLine())
			{
				colAssgnmt.add(oAssgnmt);
			}
		}
		return colAssgnmt;
	}
	/**
	 * this method goes through an order and check for lines where the parent node is not
	 * assigned to and in that case cannot schedule it
	 */
	private static void takeCareOfIgnoringAssignments(YFSContext context,
	        YFSSchHeader oScheduleHeader)
	{
		// Works as a worklist. A generated product node reported unavailable with elimination
		// reasons marks each child that cannot schedule and is not yet ignored as ignored and
		// unavailable with PARENT_NOT_SCHEDULED, then queues that child so the marking cascades
		// downward. A child is queued only the first time it is marked, so the loop ends.
		Set nodesToRunOver = new HashSet(oScheduleHeader.getGraph().getNodes());
		YFSSchGraphNode node, childNode = null;
		Collection childCol;
		while (nodesToRunOver.size() > 0)
		{
			// Any element is taken from the hash set. The order does not matter because marking
			// only ever turns flags on.
			node = (YFSSchGraphNode) nodesToRunOver.iterator().next();
			// Non-generated and service nodes are dropped from the worklist without passing
			// anything on to their children.
			if (!node.isGenerate() || !node.isProductLine())
			{
				nodesToRunOver.remove(node);
				continue;
			}
			if (node.isReportAsUnavailable() && node.getEliminationReasons() != null)
			{
				childCol = node.getChildNodes();
				for (Iterator j = childCol.iterator(); j.hasNext();)
				{
					childNode = (YFSSchGraphNode) j.next();
					if (childNode.isIgnoreAssignment() || !childNode.isCannotSchedule())
						continue;
					childNode.setIgnoreAssignment(true);
					childNode.setReportAsUnavailable(true);
					childNode.addValidationFailures(YFSSchConsts.PARENT_NOT_SCHEDULED);
					nodesToRunOver.add(childNode);
				}
			}
			nodesToRunOver.remove(node);
		}
	}

	/**
	 * Update Schedule or Release Info based on the Status Assignments
	 */
	private static void updateBasedOnAssignments(YFSContext oEnv,
			YFSSchHeader oScheduleHeader, List colStatusAssignments,
			YFS_Task_Queue oTaskQ) {
		// Chained orders are created and inventory items split before any status moves, so moves
		// see the final assignments. Statuses are moved one assignment at a time while inventory
		// changes and workflow lines are collected. Those collections are applied once,
		// afterwards, followed by the order save, work order creation, workflow registration and
		// events.
		boolean bKeepTaskOpen = false;
		//Init the work flow lines & Inv status list
		List colWorkFlowMessageLine=new ArrayList();
		List colInventoryStatus=new ArrayList();
		// The shared invItemList is filled by chained order creation and then read by the
		// inventory split, so chained orders must be created first.
		List colWorkOrder=new ArrayList();
		//Inventory item structs shared by chained order creation and the assignment split
		List<INVDetermineActualInventoryItemInputStruct> invItemList = new ArrayList<INVDetermineActualInventoryItemInputStruct>();
		//Creating chained order if required before updating assignments
		YFSCreateChainedOrderSynchronously createChainedOrderSynchronously = new YFSCreateChainedOrderSynchronously(invItemList);
		// Check if any chain orders need to be created.
		createChainedOrderSynchronously.createChainedOrderSynchronously(oEnv, colStatusAssignments);
		//Need to split allocated assignments for Inventory Items i.e if supply and demand type is retrieved for some different item.
		splitAllocatedStatusAssignmentsForInventoryItems(oEnv, colStatusAssignments, invItemList);
		Iterator i = colStatusAssignments.iterator();
		while (i.hasNext()) {
			YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment)i.next();
			// Assignments to 9000 are not moved through moveStatus. buildCancelMap reduces the
			// line's ordered quantity instead.
			if (YFCUtils.equals(stsAssignment.getBaseDropStatus(),"9000")) {
				//Lost drops
				buildCancelMap(oEnv, stsAssignment.getGraphNode().getOrderLine(), stsAssignment.getOrderRelStatus().getStatus(), stsAssignment.getOrderRelStatus().getOrder_Line_Schedule_Key(), stsAssignment.getAssignedQty());
				// Postponed assignments skip all processing, so their quantity stays in the
				// current status.
				oScheduleHeader.setAnyStatusChanged(true);
			}
			else if( YFCCommon.equals(stsAssignment.getBaseDropStatus(), "POSTPONED_SCHEDULING")
					|| YFCCommon.equals(stsAssignment.getBaseDropStatus(), "POSTPONED_RELEASE")  ) {
				//Will not process further pointing to same status
			}
			else {
				// Procurement drops flag the order header so later order processing can see a
				// procurement order was made.
				if(stsAssignment.getBaseDropStatus().startsWith("2160") || stsAssignment.getBaseDropStatus().startsWith("2130")){
					oScheduleHeader.getOrderHeader().setAttribute("IsProcurementOrderCreated","Y");
				}
				//Status moved
				if( isWorkOrderCreationRequired(oEnv,stsAssignment, oScheduleHeader) )
					populateWorkOrderCollection(oEnv,stsAssignment,colWorkOrder);
				// Work orders are gathered before the move. populateWorkOrderCollection writes the
				// work order key onto the assignment that moveStatus then receives.
				moveStatus(oEnv, oScheduleHeader, stsAssignment,colInventoryStatus,colWorkFlowMessageLine);
				if(stsAssignment.getBaseDropStatus().startsWith("1300")){
					// The back order wait period is multiplied by 3600 to seconds. Example: a
					// period of 24 gives now plus 86400 seconds, and the next processing time is
					// pulled forward to that if it is earlier.
					YTimestamp newTime=YTimestamp.newTimestamp(oScheduleHeader.getNow(),(long)oScheduleHeader.getPromisingRule().getBack_Order_Wait_Period()*3600L);
					oScheduleHeader.pullForwardNextProcessingTS(newTime);
				}
			}
		}

		//Sync dates of all bundle item components
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		// Bundle dates are synced once, after all moves, so component dates reflect the final
		// statuses.
		oSyncDate.syncDatesForBundleItems(oEnv, oScheduleHeader.getOrderHeader());

		//Update the inventory for the collected status changes.
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oScheduleHeader.getOrderHeader(),
				colInventoryStatus);
		//Raise the event for dates after all the processing.
		oScheduleHeader.getOrderHeader().orderdateChangedandRaiseEvent();
		//Set the transaction id to schedule base so that is is used while raising events.
		oScheduleHeader.getOrderHeader().setTransactionId(oScheduleHeader.getBaseTransactionId());

		// Releases the holds and zeroes the reservations. removeOrderLineReservations sits before
		// || so it always runs, and any change by either one forces the order save below.
		boolean updateOrder = resolveHoldTypes(oScheduleHeader);
		updateOrder = removeOrderLineReservations(oScheduleHeader) || updateOrder;

		// The SCHEDULE and ValidateItem attributes, the internal flag and event suppression apply
		// only for the duration of processManageOrder. Afterwards they are reset and the
		// transaction ID is cleared.
		if (updateOrder || isOrderUpdateRequired(oEnv, oScheduleHeader)) {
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
		
		// A pending next processing date keeps the task open.
		if(oScheduleHeader.getNextProcessingDate() != null) {
			bKeepTaskOpen=true;
		} 
		else{
				// In schedule mode with no pending date, the base transaction is excluded from
				// task queue creation when every workflow line dropped into 1500 to below 2100.
				if(oScheduleHeader.isScheduleMode() && !createTaskQForItself(colWorkFlowMessageLine)){
					oWFMessageData.getExcludedTransactionsForTaskQ().add(oScheduleHeader.getBaseTransactionId());
				}
		}
		
		cat.debug("bKeepTaskOpen"+bKeepTaskOpen);
		YFS_Task_Queue oUpdatedTaskQ = oTaskQ;
		if (oTaskQ!=null) {
			// The task queue is re-read by key so the workflow manager gets the current row. A
			// queue that no longer exists stops the run with OMP11043_55SP1.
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

	
	/**
	 * For each assignment to exactly 3200, asks the availability manager which actual inventory
	 * items fill the assigned quantity, and rewrites or splits the assignment to match. With
	 * several items, clones take all but the last entry, the original takes the last, and any
	 * uncovered remainder goes to the assignment matching the selling item or to a new clone. New
	 * assignments are appended after the loop. Example: assigned 10 with a map yielding S of 4
	 * then A of 3, where S is the selling item, gives a clone S of 7 and the original as A of 3.
	 */
	private static void splitAllocatedStatusAssignmentsForInventoryItems(
			YFSContext oCtx,
			List<YFSSchStatusAssignment> colStatusAssignments, 
			List<INVDetermineActualInventoryItemInputStruct> invItemStructList) {

		cat.beginTimer("splitAllocatedStatusAssignmentsForInventoryItems");

		try {
			//Running through all selling Item assignments and split if required
			List<YFSSchStatusAssignment> newSchStatusAssignments = new ArrayList<YFSSchStatusAssignment>();
			for (YFSSchStatusAssignment stsAssignment : colStatusAssignments) {

				// equals, not startsWith, so sub-statuses of 3200 are not split.
				if( YFCCommon.equals(stsAssignment.getBaseDropStatus(), "3200") ) {

					/*
					 * Looking in map only for selling item as its assignment is considered
					 */
					Map<YFS_INVENTORY_MAIN_STRUCT, Double> invMap = 
							getInvMap(oCtx, stsAssignment, invItemStructList);
					// No inventory item answer leaves the assignment unchanged.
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
							// Each entry except the last gets a fresh zero-quantity clone. The
							// last reuses the original, so the original never keeps the unsplit
							// quantity.
							if (invMapItr.hasNext()) {
								newAssignment = cloneAssignmentForSplit(newSchStatusAssignments, stsAssignment);
							} else {
								newAssignment = stsAssignment;
							}
							// Remembers the assignment that now carries the selling item. If
							// several match, the last one seen receives the remainder.
							if (isAssignmentForSameItem(newAssignment, invEntry.getKey())) {
								remainderAssignment = newAssignment;
							}

							updateAssignmentWithInventoryItem(newAssignment, invEntry);
							toReassignQty -= invEntry.getValue().doubleValue();
						}
						// Any quantity the map does not cover is added to the selling-item
						// assignment, or to a new clone when none matched.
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
						// One entry for the selling item itself means no rewrite is needed.
						if (isAssignmentForSameItem(stsAssignment, loneResult.getKey())) {
							// Item may or may not be the same as selling Item but quantity is specific to selling item
							continue;
						}
						// The single item covers the whole quantity, so the assignment is simply
						// rewritten to that item.
						if (YFCDoubleUtils.equals(stsAssignment.getAssignedQty(), loneResult.getValue().doubleValue())) {
							updateAssignmentWithInventoryItem(stsAssignment, loneResult);	
						} else {
							// The clone is made before the rewrite below, so it keeps the selling
							// item. Example: assigned 10 with item A covering 6 leaves a clone of
							// 4 for the selling item and the original as A with 6.
							YFSSchStatusAssignment newAssignment = cloneAssignmentForSplit(
									newSchStatusAssignments, stsAssignment);
							newAssignment.setAssignedQty(stsAssignment.getAssignedQty() - loneResult.getValue().doubleValue());

							updateAssignmentWithInventoryItem(stsAssignment, loneResult);
						}
					}
				}
			}
			// Clones are appended only after the loop, so the for-each is not disturbed and clones
			// are not revisited.
			if (!newSchStatusAssignments.isEmpty()) {
				cat.debug("Adding " + newSchStatusAssignments.size() + " new assignments split from old assignments.");
				colStatusAssignments.addAll(newSchStatusAssignments);
			}
		} finally {

			cat.endTimer("splitAllocatedStatusAssignmentsForInventoryItems");
		}

	}

	/**
	 * The verbose trace is built only when verbose logging is enabled.
	 */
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
		// The clone starts at zero so the caller sets its share. It joins the new-assignment list
		// at once.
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

	/**
	 * Two items are treated as the same only when item ID, UOM and product class all match.
	 */
	private static boolean isAssignmentForSameItem(YFSSchStatusAssignment stsAssignment, 
			YFS_INVENTORY_MAIN_STRUCT invMainStruct) {
			
		return YFCCommon.equals(stsAssignment.getItemId(), invMainStruct.sItemId) 
				&& YFCCommon.equals(stsAssignment.getUom(), invMainStruct.sUOM)
				&& YFCCommon.equals(stsAssignment.getPc(), invMainStruct.sProductClass);
	}

	/**
	 * Non-merchandise lines get an empty map, meaning no split. A summary line uses its first
	 * child's promise item. Without an inventory struct on the item, the input is built from the
	 * enterprise, the assignment's item, UOM and product class, the release demand type, the
	 * primary choice node and its ship start date as both dates. A null answer from the
	 * availability manager becomes an empty map.
	 */
	private static Map<YFS_INVENTORY_MAIN_STRUCT, Double> getInvMap(YFSContext oCtx, YFSSchStatusAssignment stsAssignment, 
			List<INVDetermineActualInventoryItemInputStruct> invItemStructList) {
		YFSPromiseProdItem promiseProdItem = null;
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

		// The struct is looked up in the shared list that chained order creation also filled, so
		// both steps work on the same struct for the same item.
		invStruct = YFSInventoryManager.getExistingInvItemStructFromList(
				invItemStructList, invStruct);
		
		// Also pass the qty in invMap
		Map<YFS_INVENTORY_MAIN_STRUCT, Double> invMap = 
				INVFactory.getInstance().getAvailabilityManager()
				.determineActualInventoryItemToUse(oCtx, invStruct, stsAssignment.getAssignedQty());
		
		if (invMap == null) {
			invMap = Collections.emptyMap();
		}
		return invMap;
	}

	/**
	 * Every reservation on the line of every visible graph node is set to quantity zero and
	 * flagged IgnoreTriggerIBARunRequired. Returns true once any reservation was touched, which
	 * forces the order save.
	 */
	private static boolean removeOrderLineReservations(YFSSchHeader scheduleHeader) {
		boolean updateOrder = false;
		YFSSchGraphNode oNode;
		YFS_Order_Line_Reservation res;
		Iterator itr = scheduleHeader.getGraph().getNodes().iterator();
		while(itr.hasNext()) {
			oNode = (YFSSchGraphNode)itr.next();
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

	/**
	 * A void earliest schedule date gives false. Otherwise the result is whether that date lies
	 * after the header's now.
	 */
	private static boolean isScheduleDateBeyondNow(YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode) {
		YFS_Order_Line oOrderLine = oNode.getOrderLine();

		return (YFCCommon.isVoid(oOrderLine.getEarliest_Schedule_Date())) ? false :
			YFCDateUtils.GT(
				oOrderLine.getEarliest_Schedule_Date(),
				oScheduleHeader.getNow(), true);
	}

	/**
	 * Holds are changed only during rescheduling. The return value tells the caller whether any
	 * hold changed and the order must be saved.
	 */
	private static boolean resolveHoldTypes(YFSSchHeader oScheduleHeader) {
		Iterator itr;
		boolean updateOrder = false;
		YFS_Order_Hold_Type oHoldType;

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

	/**
	 * Returns true when there are no workflow lines, or when any line's drop status is below 1500
	 * or at least 2100 in string order. Example: drops 1500 and 2060 give false, while a 3200 or
	 * 1300 drop gives true.
	 */
	private static boolean createTaskQForItself(List colWorkFlowMessageLine) {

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
	
	/**
	 * Work orders are needed for 2150 and 2140 drops. An MTC line moving to 1500 in Schedule mode
	 * also needs one when it has a supporting choice.
	 */
	private static boolean isWorkOrderCreationRequired(YFSContext oEnv, YFSSchStatusAssignment stsAssignment, YFSSchHeader oScheduleHeader) {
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

	/**
	 * Adds the assigned quantity of a status assignment to a matching work
	 * order in the collection. When no work order matches, a new work order
	 * is built from the order line and added to the collection.
	 * 
	 * <p>
	 * The fields populated on a new work order
	 * </p>
	 * <ul>
	 * <li>• Enterprise Code -> Order.Enterprise Key
	 * <li>• Node Key -> Assignment.Primary Choice Node
	 * <li>• Purpose -> "ORDER"
	 * <li>• Segment -> Order Line.Segment
	 * <li>• Segment Type -> Order Line.Segment Type
	 * <li>• Buyer Organization Code -> Order.Buyer Organization
	 * <li>• Document Type -> Order.Document Type
	 * <li>• Serial Number -> Order Line.Serial Number
	 * <li>• Tag Number -> Order Line requested tag
	 * <li>• Starts No Earlier than -> Current Date
	 * <li>• Finish No Later Than -> Required Cancellation Date
	 * <li>• Service item attributes -> resolved from the order line
	 * <li>• Product Class -> Order Line.Product Class
	 * <li>• Quantity Requested -> Assignment.AssignedQuantity
	 * <li>• If the order line is a drop-pack kit, work order components
	 * are populated for each kit line
	 * <li>• If the order line is of segment type MTC, a component is added
	 * with the order line item and component quantity 1
	 * </ul>
	 */
	private static void populateWorkOrderCollection(YFSContext oEnv,
			YFSSchStatusAssignment stsAssignment, List colWorkOrders) {
		// A work order matching by isMatch absorbs the quantity, so assignments of 3 and 5 on the
		// same node and line give one work order of 8. A new work order starts no earlier than the
		// DB date's day plus its hour count, and is due by the line's cancel date or, when the
		// line's date is the high date, the order's. The key is generated before components are
		// added and before the assignment references it.
		YFS_Order_Line oOrderLine = stsAssignment.getPromiseLine()
				.getOrderLine();
		YFS_Work_Order oWorkOrder = null;
		if (colWorkOrders != null && colWorkOrders.size() > 0) {
			for (Iterator i = colWorkOrders.iterator(); i.hasNext();) {
				YFS_Work_Order oNextWorkOrder = (YFS_Work_Order) i.next();
				if (isMatch(oEnv, oNextWorkOrder, stsAssignment)) {
					oWorkOrder = oNextWorkOrder;
					break;
				}
			}
		}
		if (oWorkOrder != null) {
			// A matching work order exists. Increment Requested Qty by
			// AssignedQty
			oWorkOrder.setQuantity_Requested(oWorkOrder.getQuantity_Requested()
					+ stsAssignment.getAssignedQty());
			stsAssignment.setWorkOrderKey(oWorkOrder.getWork_Order_Key());
		} else {
			oWorkOrder = YFS_Work_Order.newInstance(oEnv);
			// Instructs the work order to be loaded from the cache.
			oWorkOrder.setAttribute("LoadWoFromCache", "Y");
			if (YFCCommon.equals(oOrderLine.getSegment_Type(),
					"MTO") &&
					YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")) {
				/**
				 * Drop-pack kit line: skip run quantity and inventory
				 * checks and link the work order to the order line.
				 */
				oWorkOrder.setAttribute("IgnoreRunQuantity", "Y");
				oWorkOrder.setAttribute("CheckInventory", "N");
				oWorkOrder.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
			}
			if (oOrderLine.getOrderLineInvAttRequest() != null) {
				/**
				 * Copy the requested tag onto the work order
				 */
				setWorkOrderTag(oEnv, oWorkOrder, oOrderLine);
			}
			/**
			 * "Starts No Earlier Than" value for a work order is set to be
			 * current date/time value
			 */
			oWorkOrder.setStart_No_Earlier_Than(YTimestamp.newTimestamp(
					oEnv.getDBDate().getYDate().getYTimestamp(), oEnv
							.getDBDate().getHours() * 3600));
			/**
			 * "Finish No Later Than" comes from the line's cancel date, or
			 * from the order's when the line has none
			 */
			if (!YFCDateUtils.EQ(oOrderLine.getReq_Cancel_Date(),
					YFCDate.HIGH_DATE, true)) {
				// Reached only when the line's cancel date differs from the high date.
				oWorkOrder.setFinish_No_Later_Than(oOrderLine
						.getReq_Cancel_Date());
			} else {
				oWorkOrder.setFinish_No_Later_Than(oOrderLine.getOrder()
						.getReq_Cancel_Date());
			}
			// resolve the service item attributes for the work order
			setItemAttributes(oEnv, oWorkOrder, oOrderLine);
			oWorkOrder.setProduct_Class(oOrderLine.getProduct_Class());
			// set other work order attributes from oOrderLine object
			oWorkOrder.setBuyer_Organization_Code(oOrderLine.getOrder()
					.getBuyer_Organization_Code());
			oWorkOrder.setDocument_Type(oOrderLine.getOrder()
					.getDocument_Type());
			oWorkOrder.setQuantity_Requested(
					stsAssignment.getAssignedQty());
			oWorkOrder.setEnterprise_Code(oOrderLine.getOrder()
					.getEnterprise_Key());
			// the node comes from the assignment's primary choice
			oWorkOrder.setNode_Key(stsAssignment.getPrimaryChoice()
					.getNodeKey());
			oWorkOrder.setPurpose("ORDER");
			oWorkOrder.setSegment(
					oOrderLine.getSegment());
			oWorkOrder
					.setSegment_Type(oOrderLine.getSegment_Type());
			oWorkOrder.setSerial_No(oOrderLine.getSerial_No());
			// A serialized line skips the run quantity check, just as a drop-pack kit line does.
			if (!YFCCommon.isVoid(oOrderLine.getSerial_No())) {
				oWorkOrder.setAttribute("IgnoreRunQuantity", "Y");
			}
			oWorkOrder.setShip_By_Date(YDate.getHighDate());
			/**
			 * generate the work order key now so that the assignment can
			 * reference it
			 */
			oWorkOrder.getWorkOrderKeyGenerateIfReq();
			/**
			 * setWorkOrderComponents adds the following components to the
			 * work order
			 * 
			 * 1. When order line segment type is MTC, a component with the
			 * order line item.
			 * 
			 * 2. When order line segment type is MTO and the order line is
			 * a kit with kit code DPK, a component for each kit line.
			 * 
			 */
			setWorkOrderComponents(oEnv, oWorkOrder, oOrderLine, stsAssignment);
			// record the work order key on the assignment
			stsAssignment.setWorkOrderKey(oWorkOrder.getWork_Order_Key());
			// Added to the collection so later assignments can match it. It is created by
			// generateWorkOrders only after the order is saved.
			colWorkOrders.add(oWorkOrder);
		}
	}

	/**
	 * Each collected work order is created through the work order manager. The created one is
	 * attached to its order line's list when it has a line.
	 */
	private static void generateWorkOrders(YFSContext oEnv,
			List colWorkOrders) {
		YFS_Work_Order oWorkOrder, oNewWorkOrder;
		Iterator i = colWorkOrders.iterator();
		while (i.hasNext()) {
			oWorkOrder = (YFS_Work_Order) i.next();
			oNewWorkOrder = VASFactory.getInstance().getWorkOrderManager(
					oEnv).createWorkOrder(oEnv, oWorkOrder);
			if (oNewWorkOrder.getOrderLine() != null) {
				/**
				 * attach the created work order to its order line
				 */
				oNewWorkOrder.getOrderLine().getWorkOrderList().add(
						oNewWorkOrder);
			}
		}
	}

	/**
	 * This function is used to determine if an existing work order object
	 * matches a status assignment. If a match is found, there is no need to
	 * generate a work order; the assignment can be linked to the existing
	 * work order. This method returns true only when the following match
	 * <ul>
	 * <li>Ship node of the primary choice
	 * <li>Serial Number
	 * <li>and either the same order line (for segment types other than
	 * MTC), or the same segment, segment type, item, UOM and, when a tag is
	 * requested, tag number
	 * </ul>
	 * 
	 * @param oEnv
	 * @param oNextWorkOrder
	 *            Next Available Work Order in Collection of Work Orders
	 * @param stsAssignment
	 * @return
	 */
	private static boolean isMatch(YFSContext oEnv,
			YFS_Work_Order oNextWorkOrder,
			YFSSchStatusAssignment stsAssignment) {
		// Uses the graph node's line, while populateWorkOrderCollection builds from the promise
		// line's.
		YFS_Order_Line oOrderLine = stsAssignment.getGraphNode().getOrderLine();
		if (!YFCCommon.equals(stsAssignment.getPrimaryChoice().getNodeKey(),
				oNextWorkOrder.getNode_Key())) {
			return false;
		}
		if (!YFCCommon.equals(oOrderLine.getSerial_No(), oNextWorkOrder
				.getSerial_No())) {
			return false;
		}
		// For non-MTC lines, the same order line and node are enough to match. MTC lines, or other
		// lines, must match on segment, item and UOM below.
		if (!YFCCommon.equals(oOrderLine.getSegment_Type(),
				"MTC") &&
				YFCCommon.equals(oOrderLine
						.getOrder_Line_Key(), oNextWorkOrder
						.getOrder_Line_Key())) {
			// The assignment and the work order are on the same order
			// line, so no other criteria need to be checked here.
			return true;
		}
		if (YFCCommon.equals(oNextWorkOrder.getSegment(), oOrderLine
				.getSegment())
				&& YFCCommon.equals(oNextWorkOrder
						.getSegment_Type(), oOrderLine
						.getSegment_Type())
				&& YFCCommon.equals(oNextWorkOrder
						.getItem_ID(), oOrderLine
						.getItem_Id())
				&& YFCCommon.equals(oNextWorkOrder.getUom(),
						oOrderLine.getUom())) {
			// When the line requests a tag, the tag number must match as well. Without a request
			// the tag is not compared.
			if (oOrderLine.getOrderLineInvAttRequest() != null
					&& !YFCCommon.equals(oOrderLine
							.getOrderLineInvAttRequest().getTag_Number(),
							oNextWorkOrder.getTag_Number())) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * This function creates a new YFS_Work_Order_Tag object from the tag
	 * requested on the order line and sets it on the work order
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @param oOrderLine
	 */
	private static void setWorkOrderTag(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine) {
		// Fills in the work order's tag number and builds a tag object whose attributes come from
		// the line's requested tag and item details. The work order and the tag are then linked
		// both ways.
		YFS_Work_Order_Tag oWOTag = YFS_Work_Order_Tag.newInstance(oEnv);
		oWorkOrder.setTag_Number(oOrderLine.getOrderLineInvAttRequest()
				.getTag_Number());
		oWOTag.setTag_Number(oOrderLine.getOrderLineInvAttRequest()
				.getTag_Number());
		oWOTag.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
		YFS_Item oItem = oOrderLine.getItemDetails(false);
		INVFactory.getInstance().getInventoryUpdate()
				.setTagAttributesOnObject(oEnv,
						oOrderLine.getOrderLineInvAttRequest(), oWOTag, oItem);
		oWorkOrder.setWorkOrderTag(oWOTag);
		oWOTag.setWork_Order(oWorkOrder);
	}

	/**
	 * This function inspects the components required for the work order that
	 * is being generated and then adds them to the work order
	 * 
	 * 1. If the order line is a drop-pack kit of segment type MTO, a work
	 * order component is populated for each kit line
	 * 
	 * 2. If the order line is of segment type MTC, a component is added with
	 * the order line item and component quantity 1
	 * 
	 * @param oEnv
	 * @param oWorkOrder
	 * @param oOrderLine
	 * @param stsAssignment
	 */
	private static void setWorkOrderComponents(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine,
			YFSSchStatusAssignment stsAssignment) {
		// A line is either MTO or MTC, so at most one branch adds components. A drop-pack kit with
		// a null kit line list gets no components.
		if (YFCCommon.equals(oOrderLine.getSegment_Type(),
				"MTO") &&
				YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")) {
			List colKitLines = oOrderLine.getKitLineList();
			if (colKitLines != null) {
				for (Iterator i = colKitLines.iterator(); i.hasNext();) {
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
					1.0, oOrderLine.getItem_Id(), oOrderLine.getUom(),
					oOrderLine.getProduct_Class(), oOrderLine
							.getOrderLineInvAttRequest(), oWorkOrder);
			oComponent.setWork_Order(oWorkOrder);
			List colComponents = oWorkOrder.getWorkOrderComponentList();
			colComponents.add(oComponent);
		}
	}

	/**
	 * This function creates a work order component, with a component tag
	 * when a requested tag is passed
	 * 
	 * @param oEnv
	 * @param quantity
	 * @param sItemId
	 * @param sUom
	 * @param sProductClass
	 * @param oOrderLineReqTag
	 * @param oWorkOrder
	 * @return
	 */
	private static YFS_Work_Order_Component getWorkOrderComponent(
			YFSContext oEnv, double quantity, String sItemId, String sUom,
			String sProductClass, YFS_Order_Line_Req_Tag oOrderLineReqTag,
			YFS_Work_Order oWorkOrder) {
		// The component takes its serial number from the work order, which is set before
		// setWorkOrderComponents runs. The tag lookup uses the work order's enterprise code, which
		// is also set earlier.
		YFS_Work_Order_Component oComponent = YFS_Work_Order_Component
				.newInstance(oEnv);
		oComponent.setComponent_Quantity(quantity);
		oComponent.setItem_ID(sItemId);
		oComponent.setUom(sUom);
		oComponent.setProduct_Class(sProductClass);
		oComponent.setSerial_No(oWorkOrder.getSerial_No());
		if (oOrderLineReqTag != null) {
			oComponent.setTag_Number(oOrderLineReqTag.getTag_Number());
			YFS_Work_Order_Component_Tag oWOCTag = YFS_Work_Order_Component_Tag
					.newInstance(oEnv);
			oWOCTag.setTag_Number(oOrderLineReqTag.getTag_Number());
			YFS_Item oItem = YCMFactory
					.getInstance()
					.getItemFactory()
					.getItemDetails(oEnv, oWorkOrder.getEnterprise_Code(),
							sItemId, sProductClass, sUom);
			INVFactory.getInstance().getInventoryUpdate()
					.setTagAttributesOnObject(oEnv, oOrderLineReqTag, oWOCTag,
							oItem);
			oComponent.setWorkOrderComponentTag(oWOCTag);
			oWOCTag.setWork_Order_Component(oComponent);
		}
		return oComponent;
	}

	private static void setItemAttributes(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Order_Line oOrderLine) {
		// A PS line is its own service item. A drop-pack kit needs a KIT service association and
		// fails with OMP11033 without one. MTC uses the buyer's compliance item. Any other line
		// gets no service attributes here.
		if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS")) {
			oWorkOrder
					.setService_Item_Group_Code(oOrderLine
							.getItem_Group_Code());
			oWorkOrder
					.setService_Item_ID(oOrderLine.getItem_Id());
			oWorkOrder
					.setService_Uom(oOrderLine.getUom());
		} else if (YFCCommon.equals(oOrderLine.getKit_Code(), "DPK")
				&& YFCCommon.equals(oOrderLine.getSegment_Type(),
						"MTO")) {
			YFS_Item oItem = oOrderLine.getItemDetails(true);
			YFS_Item oService_Item = null;
			List colItemAssociations = oItem.getItem_Service_AssocList();
			for (Iterator i = colItemAssociations.iterator(); i.hasNext();) {
				YFS_Item_Service_Assoc oAssoc = (YFS_Item_Service_Assoc) i
						.next();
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
			oWorkOrder.setService_Item_ID(oService_Item
					.getItem_Id());
			oWorkOrder.setService_Uom(oService_Item.getUom());
			oWorkOrder.setKit_Code("DPK");
			oWorkOrder.setItem_ID(oOrderLine.getItem_Id());
			oWorkOrder.setUom(oOrderLine.getUom());
		} else if (YFCCommon.equals(oOrderLine.getSegment_Type(), "MTC")) {
			oWorkOrder.setService_Item_Group_Code("COMPL");
			oWorkOrder.setService_Item_ID(oOrderLine
					.getBuyerComplianceItem().getItem_Id());
			oWorkOrder.setService_Uom("");
			oWorkOrder.setItem_ID(oOrderLine.getItem_Id());
			oWorkOrder.setUom(oOrderLine.getUom());
		}
	}

	/**
	 * This method would return the promiseline and allocations in the form of
	 * status assignments.
	 * 
	 * @param oEnv
	 *            - Context
	 * @param oScheduleHeader
	 *            - To iterate through each node and check available invetory
	 */
	private static List matchStatusToAssignments(YFSContext oEnv,
			YFSSchHeader oScheduleHeader) {
		// Walks every graph node the header considers, keeping product nodes that are not bundle
		// parents and have quantity left for the current mode. Each kept line's failure reason is
		// set or cleared. Generated, non-ignored nodes then have their statuses distributed over
		// saved choices, and other nodes get postponed assignments.
		List colStatusAssignments = new ArrayList();
		YFSSchGraphNode oNode;
		for (Iterator i = oScheduleHeader.getGraph().getNodes()
				.iterator(); i.hasNext();) {
			oNode = (YFSSchGraphNode) i.next();
			if (oScheduleHeader.considerLine(oNode.getOrderLine())) {
				if (oNode.isProductLine() && !oNode.getOrderLine().isBundleParent()) {
					double dAvailQuantity = oNode.getMaxQtyRemainingToProcess(oScheduleHeader.getMode());
					if (dAvailQuantity > 0) {
						// An unavailable node stores its highest priority elimination reason as
						// the line's failure reason.
						if (oNode.isReportAsUnavailable() && oNode.getEliminationReasons() != null) {
							String sScheduleError = YFSScheduleUtil
									.getErrorWithHighestPriority(oEnv, oNode
											.getEliminationReasons());
							oNode.getOrderLine().setSched_Failure_Reason_Code(
									sScheduleError);
						} else if (oNode.getTotalAvailableForTransactionQty() > 0) {
							// The reason is cleared only when some quantity is available for the
							// transaction. Otherwise a previous reason stays.
							oNode.getOrderLine().setSched_Failure_Reason_Code("");
						}
						if ((oNode.isGenerate() && !oNode
								.isIgnoreAssignment())
								|| oNode.isDeliveryServiceLine()) {
							if (oNode.isProductLine()) {
								processProductLine(oEnv, oScheduleHeader,
										oNode, colStatusAssignments);
							}
						} else {
							// Line without generation on it
							processStatusForNoGeneration(oEnv, oScheduleHeader, oNode,
									colStatusAssignments);
						}
					}
				}
			}
		}

		return colStatusAssignments;
	}


	/**
	 * Check to see if an update is (possibly) necessary. If the order or any
	 * of its lines has changed, an update is necessary. In schedule mode, a
	 * line whose item group code is not PROD also requires an update.
	 * 
	 * @param oEnv
	 * @param oScheduleHeader
	 * @return
	 */
	private static boolean isOrderUpdateRequired(YFSContext oEnv,
			YFSSchHeader oScheduleHeader) {
		YFS_Order_Header oOrder = oScheduleHeader.getOrderHeader();
		if (oOrder.hasChanged()) {
			return true;
		}
		for (Iterator i = oOrder.getOrderLineList().iterator(); i
				.hasNext();) {
			YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
			if (oOrderLine.hasChanged()) {
				return true;
			}
			// In Schedule mode any line whose item group is not PROD forces the save even when
			// nothing changed.
			if (YFCCommon.equals(oScheduleHeader.getMode(), "Schedule")
					&& !YFCCommon.equals(oOrderLine.getItem_Group_Code(),
							"PROD")) {
				return true;
			}
		}
		return false;
	}

    /**
     * Fills a YFSMoveStatusStruct from the assignment and hands it, with the assigned quantity, to
     * YFSMoveStatusManager. The manager appends to the shared inventory-status and workflow-line
     * lists. For 1300, the target schedule uses the highest priority node when set, or else the
     * line's node, together with the line's earliest dates. Otherwise it uses the primary choice's
     * node and dates, and a procure-from node taken from the supporting choice or from the release
     * status's schedule.
     */
    private static void moveStatus(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchStatusAssignment stsAssignment, List colInventoryStatus, List colWorkFlowMessageLine) {

        YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();

        YFS_Order_Line oOrderLine = stsAssignment.getGraphNode().getOrderLine();
        YFS_Order_Header oOrderHeader = oScheduleHeader.getOrderHeader();

        oMoveStatusStruct.sTransactionId = oScheduleHeader.getBaseTransactionId();
        oMoveStatusStruct.sToBaseStatus = stsAssignment.getBaseDropStatus();
        oMoveStatusStruct.oOrderHeader = oOrderHeader;
        oMoveStatusStruct.oOrderLine = oOrderLine;
        oMoveStatusStruct.oToOrderRelease = stsAssignment.getOrderRelease();
        oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
        oMoveStatusStruct.colWorkFlowMessageLines = colWorkFlowMessageLine;

        // A chained line found during matching wins. For 3200, the line is looked up by the key
        // stored on the release status.
        if (stsAssignment.getChainedToLine() != null) {
            oMoveStatusStruct.oChainedToOrderLine = stsAssignment.getChainedToLine();
        } else {
            if ((stsAssignment.getBaseDropStatus().startsWith("3200")) && !YFCCommon.isVoid(stsAssignment.getOrderRelStatus().getChained_To_Order_Line_Key())) {
                oMoveStatusStruct.oChainedToOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "", stsAssignment.getOrderRelStatus().getChained_To_Order_Line_Key(), null, true);
            }
        }

        YTimestamp promisedApptStartTime, promisedApptEndTime;
        // Appointment dates come from the line itself when it belongs to a work order. A PROD line
        // with delivery associations takes the first associated delivery line's dates. Any other
        // line uses its own dates.
        if (!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
            promisedApptStartTime = oOrderLine.getPromised_Appt_Start_Date();
            promisedApptEndTime = oOrderLine.getPromised_Appt_End_Date();
        } else if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && oOrderLine.getDeliveryLineAssociationList() != null && oOrderLine.getDeliveryLineAssociationList().size() > 0) {
            YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) oOrderLine.getDeliveryLineAssociationList().iterator().next();
            YFS_Order_Line oDeliveryLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "", oAssoc.getService_Line_Key(), "");
            promisedApptStartTime = oDeliveryLine.getPromised_Appt_Start_Date();
            promisedApptEndTime = oDeliveryLine.getPromised_Appt_End_Date();
        } else {
            promisedApptStartTime = oOrderLine.getPromised_Appt_Start_Date();
            promisedApptEndTime = oOrderLine.getPromised_Appt_End_Date();
        }

        YTimestamp productAvailabilityDate = null;
        // Backorders carry no product availability date. Otherwise the date comes from the
        // supporting choice when present, or else from the primary choice.
        if (!stsAssignment.getBaseDropStatus().startsWith("1300")) {

            if (stsAssignment.getSupporingChoice() != null) {
                if ((stsAssignment.getSupporingChoice() instanceof YFSPromiseSavedProdChoice) && (((YFSPromiseSavedProdChoice) stsAssignment.getSupporingChoice()).getInvnetoryAvailibilityDate() != null)) {
                    productAvailabilityDate = ((YFSPromiseSavedProdChoice) stsAssignment.getSupporingChoice()).getInvnetoryAvailibilityDate().getYTimestamp();
                }
            } else if ((stsAssignment.getPrimaryChoice() instanceof YFSPromiseSavedProdChoice) && (((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getInvnetoryAvailibilityDate() != null)) {
                productAvailabilityDate = ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getInvnetoryAvailibilityDate().getYTimestamp();
            }
            cat.debug("Set ProductAvailabilityDate for Status " + stsAssignment.getBaseDropStatus() + " : " + productAvailabilityDate);
        }
        // Exact match on 1300, unlike the prefix test just above.
        if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "1300")) {
            String sBackOrderedNode = oOrderLine.getShipnode_Key();
            if (stsAssignment.getHighestPriorityNode() != null) {
                sBackOrderedNode = stsAssignment.getHighestPriorityNode();
            }

            oMoveStatusStruct.oToScheduleOverrideAttributes = getToScheduleAttributes(oEnv, sBackOrderedNode, oOrderLine.getReceiving_Node(), oOrderLine.getProcure_From_Node(), oOrderLine.getMerge_Node(), null,
                    oOrderLine.getEarliest_Ship_Date(), oOrderLine.getEarliest_Delivery_Date(), promisedApptStartTime, promisedApptEndTime, productAvailabilityDate,
                    oOrderLine, stsAssignment);
        } else {
            String sProcurementNode = oOrderLine.getProcure_From_Node();
            // For procurement and reservation drops, the supporting choice names the procure-from
            // node. Without one, the line's own value remains.
            if ((stsAssignment.getBaseDropStatus().startsWith("2130"))
                    || (stsAssignment.getBaseDropStatus().startsWith("2160"))
                    || (stsAssignment.getBaseDropStatus().startsWith("1200"))
                    || (stsAssignment.getBaseDropStatus().startsWith("1140"))
                    || (stsAssignment.getBaseDropStatus().startsWith("2030"))
                    || (stsAssignment.getBaseDropStatus().startsWith("2060"))) {

                if (stsAssignment.getSupporingChoice() != null) {
                    sProcurementNode = stsAssignment.getSupporingChoice().getNodeKey();
                }
            } else {
                // For 3200, a procure-from node already on the release status's schedule is kept,
                // so a release does not lose it.
                if (stsAssignment.getBaseDropStatus().startsWith("3200")) {
                    if (!YFCCommon.isVoid(stsAssignment.getOrderRelStatus().getSchedule().getProcure_From_Node()))
                        sProcurementNode = stsAssignment.getOrderRelStatus().getSchedule().getProcure_From_Node();
                }
            }
            String sMergeNode = "";
            // The merge node is read only for PROD lines, whose primary choice is a product
            // choice.
            if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
                sMergeNode = ((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).getMergeNode();
            }

            oMoveStatusStruct.oToScheduleOverrideAttributes = getToScheduleAttributes(oEnv, stsAssignment.getPrimaryChoice().getNodeKey(), oOrderLine.getReceiving_Node(), sProcurementNode, sMergeNode,
                    null, stsAssignment.getPrimaryChoice().getShipStartTS(), stsAssignment.getPrimaryChoice().getDeliverStartTS(), promisedApptStartTime,
                    promisedApptEndTime, productAvailabilityDate, oOrderLine, stsAssignment);
        }

        // A target status set on the promise line takes priority. Otherwise a 1500 move from a
        // status that already starts with 1500 targets that exact current status, so its
        // sub-status is kept.
        if ((stsAssignment.getPromiseLine() != null) && (!YFCUtils.isVoid(stsAssignment.getPromiseLine().getToStatus()))) {
            oMoveStatusStruct.sToStatus = stsAssignment.getPromiseLine().getToStatus();
        } else if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "1500") && stsAssignment.getOrderRelStatus().getStatus().startsWith("1500")) {
            oMoveStatusStruct.sToStatus = stsAssignment.getOrderRelStatus().getStatus();
        }

        double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, stsAssignment.getOrderRelStatus(), stsAssignment.getAssignedQty());
        oMoveStatusStruct.dMovedQty = dMovedQty;

        // A status change is recorded only when quantity actually moved and the current status did
        // not already start with the target base.
        if (!stsAssignment.getOrderRelStatus().getStatus().startsWith(oMoveStatusStruct.sToBaseStatus) && (dMovedQty > 0.0)) {
            if (!oScheduleHeader.isAnyStatusChanged()) {
                oScheduleHeader.setAnyStatusChanged(true);
            }
        }

        // oToORS is read after the move, so it reflects what the manager stored for the target
        // status.
        if (((oMoveStatusStruct.oToORS) != null) && (stsAssignment.getPrimaryChoice() != null) && (stsAssignment.getPrimaryChoice() instanceof YFSPromiseSavedProdChoice) && (((YFSPromiseSavedProdChoice) stsAssignment.getPrimaryChoice()).isAvailableFromUnplannedInventory())) {
            (oMoveStatusStruct.oToORS).setAttribute("AvailableFromUnplannedInventory", "Y");
        }

        // Every move stamps the next alert time with the DB date and registers the modification
        // type when one exists for that attribute.
        oOrderHeader.setNext_Alert_Ts(oEnv.getDBDate());
        String modTypeName = oOrderHeader.getModTypeName("NextAlertTs");
        if (!YFCCommon.isVoid(modTypeName)) {
            oOrderHeader.addModType(modTypeName);
        }

        if (dMovedQty != stsAssignment.getAssignedQty()) {
        }

        // Backordered quantity is added up per release status. Example: moves of 2 and 3 from the
        // same status give 5. The map is created lazily, and raiseOnBackOrderEvent skips when it
        // is still null.
        if (YFCUtils.equals(stsAssignment.getBaseDropStatus(), "1300") && dMovedQty > 0) {

            Map backOrderMap = oScheduleHeader.getBackOrderMap();
            if (backOrderMap == null) {
                backOrderMap = new HashMap();
                oScheduleHeader.setBackOrderMap(backOrderMap);
            }
            if (backOrderMap.containsKey(stsAssignment.getOrderRelStatus())) {
                double bkQty = ((Double) backOrderMap.get(stsAssignment.getOrderRelStatus())).doubleValue();
                bkQty = bkQty + dMovedQty;
                backOrderMap.put(stsAssignment.getOrderRelStatus(), new Double(bkQty));

            } else {
                backOrderMap.put(stsAssignment.getOrderRelStatus(), new Double(dMovedQty));
            }
        }

    }

    /**
     * Firm lines never split. For others, the enterprise's system rule is read, and a read failure
     * counts as N.
     */
    private static boolean isLineSplitNeeded(YFSContext oEnv, YFS_Order_Line oOrderLine) {
        String sRule = "";
        if (!oOrderLine.isNodeFirm(oEnv)) {
            sRule = "SPLIT_ON_BACKORDER_OF_LINE_WITHOUT_FIRM_PREDEFINED_NODE";
            YFCDataBuf oDataBuf = new YFCDataBuf();
            oDataBuf.append("EnterpriseCode", oOrderLine.getOrder().getEnterpriseKey());
            String sValue;
            try {
                sValue = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER", sRule);
            } catch (YFCException ex) {
                sValue = "N";
            }
            if (sValue.equalsIgnoreCase("Y"))
                return true;
        }
        return false;
    }

    /**
     * Builds a transient schedule holding the target attributes for the move. The override item is
     * set when there is a primary choice, the base status is not exactly 1300 and the assignment's
     * item differs from the line's, as after the inventory split.
     */
    private static YFS_Order_Line_Schedule getToScheduleAttributes(YFSContext oEnv, String sShipNode, String sReceivingNode, String sProcureFromNode, String sMergeNode, String sTagNumber,
            YTimestamp dShipDate, YTimestamp dDeliveryDate, YTimestamp promisedApptStartDate, YTimestamp promisedApptEndDate, YTimestamp productAvailabilityDate, YFS_Order_Line oOrderLine,
            YFSSchStatusAssignment stsAssignment) {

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
        oToScheduleAttributes.setProduct_Availability_Date(productAvailabilityDate);

        if ((stsAssignment.getPrimaryChoice() != null) && (!YFCCommon.equals(stsAssignment.getBaseDropStatus(), "1300") && (!YFCUtils.equals(oOrderLine.getItem_Id(), stsAssignment.getItemId())))) {
            oToScheduleAttributes.setOverride_Item_Id(stsAssignment.getItemId());
            oToScheduleAttributes.setOverride_UOM(stsAssignment.getUom());
            oToScheduleAttributes.setOverride_Product_Class(stsAssignment.getPc());
        }

        return oToScheduleAttributes;
    }

    /**
     * Nodes without generation get no choices. In Schedule mode, a future earliest schedule time
     * becomes the next processing time; otherwise a retrial is scheduled, flagged for service or
     * delivery lines. Every valid status of the node is then recorded as postponed.
     */
    private static void processStatusForNoGeneration(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode, Collection colStatusAssignment) {

        if (oNode.getValidStatusCollection().size() > 0) {
            if (YFCUtils.equals(oScheduleHeader.getMode(), "Schedule")) {
                YTimestamp nextScheduleDate = YFSScheduleUtil.getEarliestScheduleTS(oEnv, oScheduleHeader, oNode);
                if (nextScheduleDate.after(oScheduleHeader.getNow()))
                    oScheduleHeader.pullForwardNextProcessingTS(nextScheduleDate);
                else {
                    oScheduleHeader.setNextRetrialTS(false, (oNode.isDeliveryServiceLine() || oNode.isProvidedServiceLine() || (oNode.isProductLine() && oNode.hasSrvcLineAssociatedForDelivery())));
                }
            } else {
                oScheduleHeader.setNextRetrialTS(false, ((oNode.isDeliveryServiceLine())
                        || (oNode.isProvidedServiceLine())
                        || (oNode.isProductLine()) && oNode.hasSrvcLineAssociatedForDelivery()));
            }
        }

        getStatusAssignmentsForNoAssignment(oEnv, oScheduleHeader, oNode, oNode.getValidStatusCollection(), colStatusAssignment);
    }

    /**
     * Each valid status of the node becomes one assignment for its full quantity.
     * getStatusAssignment still applies its status logic, including any next-processing
     * pull-forward and backorder flags, before the base status is overwritten with
     * POSTPONED_SCHEDULING.
     */
    private static void getStatusAssignmentsForNoAssignment(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode, List list, Collection colStatusAssignment) {

        YFSSchStatusAssignment stsAssignment;
        for (Iterator i = oNode.getValidStatusCollection().iterator(); i.hasNext();) {
            YFS_Order_Release_Status status = (YFS_Order_Release_Status) i.next();
            stsAssignment = null;

            stsAssignment = getStatusAssignment(oEnv, oScheduleHeader, oNode, null, null, status, status.getStatus_Quantity());
            stsAssignment.setBaseDropStatus("POSTPONED_SCHEDULING");

            colStatusAssignment.add(stsAssignment);
        }
    }

    /**
     * Handles one product node promise line by promise line. Ignored lines, such as those rejected
     * by the confirmation user exit, become postponed, and a next processing time is set only if
     * none exists yet. Other lines have their statuses distributed over the best solution's saved
     * choices for the line.
     */
    private static void processProductLine(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSSchGraphNode oNode, List colStatusAssignment) {

        List lPromiseLines = oNode.getColPromiseLines();
        if (lPromiseLines == null || lPromiseLines.size() <= 0)
            return;

        YFSSchPromiseLine oSchPromiseLine;

        for (Iterator j = lPromiseLines.iterator(); j.hasNext();) {
            oSchPromiseLine = (YFSSchPromiseLine) j.next();

            cat.debug("----------------------------------");
            cat.debug("--------- Shedule Line -----------");
            cat.debug("----------------------------------");
            cat.debug("OrderLineScheduleKey: " + oSchPromiseLine.getLineId());

            cat.debug("ItemId||UOM||ProductClass: " + oSchPromiseLine.getItem_Id() + "||" + oSchPromiseLine.getUom() + "||" + oSchPromiseLine.getProduct_Class());
            cat.debug("DeliveryStartDate||DeliveryEndDate: " + oSchPromiseLine.getDeliveryStartTS() + "||" + oSchPromiseLine.getDeliveryEndTS());

            cat.debug("ShipNode||LotNumber: " + oSchPromiseLine.getShipnode_Key() + "||");
            cat.debug("SCAC||CarrierServiceCode: " + oSchPromiseLine.getScac() + "||" + oSchPromiseLine.getCarrier_Service_Code());

            cat.debug("oSchPromiseLine.isIgnoreLine(): " + oSchPromiseLine.isIgnoreLine());

            if (oSchPromiseLine.isIgnoreLine()) {
                getStatusAssignmentsForNoAssignment(oEnv, oScheduleHeader, oNode, oSchPromiseLine.getValidStatusCollection(), colStatusAssignment);
                if (null == oScheduleHeader.getNextProcessingDate()) {
                    oScheduleHeader.pullForwardNextProcessingTS(YFSScheduleUtil.getNextProcessingTS(oEnv, oScheduleHeader, oNode));
                }
                continue;
            }

            Collection colSavedChoices = null;

            if (oScheduleHeader.getBestSolution() != null) {
                colSavedChoices = oScheduleHeader.getBestSolution().getSavedChoicesForLine(oSchPromiseLine);
            }

            List colStatus = oSchPromiseLine.getValidStatusCollection();
            processEachValidStatusForProd(oEnv, oScheduleHeader, oNode, oSchPromiseLine, colSavedChoices, colStatus, colStatusAssignment);
        }

    }

    /**
     * Only the first promise line of the node is looked up. Its first saved choice is returned as
     * a service choice, or null when the node has no lines or the line has no choices.
     */
    public static YFSPromiseSavedSrvcChoice getSavedChoice(YFSContext oEnv, YFSSchGraphNode oNode, Map solutionLineMap) {

        List lPromiseLines = oNode.getColPromiseLines();
        if (lPromiseLines != null && lPromiseLines.size() > 0) {
            YFSSchPromiseLine oSchPromiseLine = null;
            // only the first promise line is looked at
            for (Iterator j = lPromiseLines.iterator(); j.hasNext();) {
                oSchPromiseLine = (YFSSchPromiseLine) j.next();
                break;
            }

            Collection holderList = (Collection) solutionLineMap.get(oSchPromiseLine);
            YFSPromiseSavedSrvcChoice oSavedSrvcChoice = null;

            if (holderList != null && holderList.size() > 0) {
                oSavedSrvcChoice = (YFSPromiseSavedSrvcChoice) holderList.iterator().next();
            }

            return oSavedSrvcChoice;
        }

        return null;

    }

	/**
	 * Statuses are sorted so that 1200 comes first, then 1100, then the rest. Each status's
	 * quantity is filled from saved choices in turn. getNextMainAssignment yields the first choice
	 * with unused assigned quantity; a substitution switches to the substitute; once a choice's
	 * own inventory is used up, a supporting choice supplies the rest. Example: a status of 10, a
	 * choice assigned 10 with 6 own inventory and a work order support of 4 gives assignments of 6
	 * and 4. Whatever no choice covers becomes one assignment with no choice, which
	 * getBaseDropStatus turns into a backorder or cancel.
	 */
	private static void processEachValidStatusForProd(YFSContext oEnv, YFSSchHeader schHeader, YFSSchGraphNode graphNode, YFSSchPromiseLine promiseLine, Collection savedChoices, List colStatus, List statusAssignmentMatch) {
		cat.debug("--------- Statuses -----------");
		double dStatusQtyToAssign = 0.0;
		double dAssignmentQtyAvailable = 0.0;
		// sort the statuses by ship date
		Collections.sort(colStatus, new StatusComparator());
		// For non-manual nodes this cap is never reached, so the manual adjustment below has no
		// effect.
		double dReqQty = Integer.MAX_VALUE; // if not manual, we are not doing any reqd qty stuff!
		if (graphNode instanceof YFSScheduleManualResult) {
			YFSScheduleManualResult manResultNode = (YFSScheduleManualResult)graphNode;
			dReqQty = manResultNode.getRequestedQty();
		}
		// colStatus will be sorted in order of date. We need to assing availability is same order
		for (int k = 0; k < colStatus.size(); k++) {
			cat.debug("--------- Status -----------");
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status) colStatus.get(k);
			cat.debug("OrderReleaseStatusKey||Status||Quantity||ScheduleKey: "+ oSts.getOrder_Release_Status_Key() + "||" + oSts.getStatus() + "||" + oSts.getStatus_Quantity()+ "||" + oSts.getOrder_Line_Schedule_Key());
			// For every choice that you have, find the quantity in stock that is 
			// available for reservation and then assign from the statusQuantity
			cat.debug("--------- Assignments -----------");
			dStatusQtyToAssign = oSts.getStatus_Quantity();
			while (dStatusQtyToAssign > 0.0) {
				// Returns null once every choice's assigned quantity is used, which ends the
				// filling for this and all later statuses.
				YFSPromiseSavedProdChoice choice = getNextMainAssignment(savedChoices);
				if (choice == null)
					break; // no point in continuing.
				double dQtySubstituted = choice.getSubstituteQty();
				// try for substituted qty
				if (YFCDoubleUtils.greaterThan(choice.getSubstituteQty(), 0.0)) {
					// we are facing a substituted quantity. What to do?
					// switch the choice to the substituted product!
					YFSPromiseSavedProdChoice parentChoice = choice;
					// The substitute takes over and records its parent, so getStatusAssignment
					// charges the quantity to both.
					choice = (YFSPromiseSavedProdChoice)choice.getSubstituteChoices().iterator().next();
					choice.setParentChoice(parentChoice);
				}
				// get the support choice
				YFSPromiseSavedProdChoice supportChoice = null;
				// Own inventory is exhausted, so the remaining quantity must come through a
				// supporting choice.
				if (choice.getTotalUsedInvQty() >= choice.getInvQty()) {
					// we will consume the support
					supportChoice = getSupportChoice(choice);
					// faced a support problem
					if (supportChoice == null) {
						// With no support nothing more can be drawn. The loop ends either here or
						// at the zero-quantity check below.
						dAssignmentQtyAvailable = 0.0;
						if (YFCDoubleUtils.lessThanEqualTo(dQtySubstituted, choice.getTotalUsedQty())) {
							break;
						}
					} else {
						// we have a valid support choice
						dAssignmentQtyAvailable = supportChoice.getInvQty() - supportChoice.getTotalUsedInvQty();
					}
				} else {
					// still using main inventory
					dAssignmentQtyAvailable = choice.getInvQty() - choice.getTotalUsedInvQty();
				}
				// Takes the smaller of what the status still needs and what the source still has.
				// Example: need 10, have 6 gives 6.
				double dAssignQty = dAssignmentQtyAvailable > dStatusQtyToAssign ? dStatusQtyToAssign
						: dAssignmentQtyAvailable;
				if (dAssignQty > 0.0) {
					// get an assignment to the overall status
					YFSSchStatusAssignment stsAssgmtn = getStatusAssignment(oEnv, schHeader, graphNode,
																	choice, supportChoice, oSts, dAssignQty);
					
					// prepare to allocate
					stsAssgmtn.setPromiseLine(promiseLine);
						
					// assign the quantity
					statusAssignmentMatch.add(stsAssgmtn);

					// track how much is loft to assign
					dStatusQtyToAssign -= dAssignQty;
					
					// track how much is remaining for manual.
					dReqQty -= dAssignQty;
					
					if (dStatusQtyToAssign <= 0.0) {
						// all done!
						break;
					}
				} else {
					// Nothing left at this source ends the choice loop for this status; the
					// remainder is handled below.
					break;
				}
			}
			// adjust for manual if required
			if (graphNode instanceof YFSScheduleManualResult) {
				// if still left, re-use the remaining requested quantity if it is > status qty
				if (YFCDoubleUtils.greaterThan(dStatusQtyToAssign, dReqQty)) {
					// For manual nodes the leftover is capped by the requested quantity still
					// open. Example: requested 5, status 8 and choices covering 3 leave a cap of
					// 2, so only 2 gets a no-choice assignment and 3 get none.
					dStatusQtyToAssign = dReqQty;
				}
				// keep track
				dReqQty -= dStatusQtyToAssign;
			}
			// no choice found. whatever is left, assign it to the status
			// no need to pass in choices. The algorithm is going blind folded
			if (YFCDoubleUtils.greaterThan(dStatusQtyToAssign, 0.0)) {
				// get an assignment to the overall status
				YFSSchStatusAssignment stsAssgmtn = getStatusAssignment(oEnv, schHeader, graphNode,
																			null, null, oSts, dStatusQtyToAssign);
				// assign the qty
				statusAssignmentMatch.add(stsAssgmtn);
				// The uncovered remainder becomes a single assignment without choices.
				dStatusQtyToAssign = 0.0;
			}
		}
	}

	/**
	 * Finds a release the assignment can join, or creates one. Candidates are all releases when
	 * the document consolidates to prior releases, or otherwise only releases new in this run. A
	 * candidate must match the gift flag and, unless new, pass the status check. For PROD lines it
	 * must also match the listed attributes, with dates compared only when not consolidating to
	 * prior releases, plus the ship and routing constraints unless Do Not Consolidate is Y, and
	 * the RELEASE_CONSOLIDATION template. A non-PROD line never matches, so it always gets a new
	 * release.
	 */
	private static YFS_Order_Release findOrderRelease(YFSContext oEnv, 
			YFSSchGraphNode graphNode, YFSSchPromiseLine promiseLine,
			YTimestamp dShipDate, YTimestamp dDeliveryDate,
			String sShipNode, String sMergeNode) {
		// leave some trace behind in the logs
		cat.beginTimer("findOrderRelease");
		int i = 0;
		boolean found = false;
		YFS_Order_Release objOrdRel = null;
		YFS_Order_Line oOrderLine = graphNode.getOrderLine();
		YFS_Order_Release oReturnRelease = null;
		YFS_Order_Header oOrderHeader = oOrderLine.getOrder();
		List colReleases = oOrderHeader.getOrderReleaseList();
		boolean bConsolidateToPriorReleases = false;
		
		// Each attribute falls back to the order's value when the line's is void. The gift flag
		// defaults to N.
		String sShipToKey = YFCUtils.isVoid(oOrderLine.getShip_To_Key()) ? oOrderLine
				.getOrder().getShip_To_Key() : oOrderLine
				.getShip_To_Key();
		String sShipToId = YFCUtils.isVoid(oOrderLine.getShip_To_Id()) ? oOrderLine
				.getOrder().getShip_To_Id() : oOrderLine.getShip_To_Id();
		String sFOB = YFCUtils.isVoid(oOrderLine.getFob()) ? oOrderLine.getOrder()
				.getFob() : oOrderLine.getFob();
		String sDeliveryCode = YFCUtils.isVoid(oOrderLine
				.getDelivery_Code()) ? oOrderLine.getOrder()
				.getDelivery_Code() : oOrderLine.getDelivery_Code();
		String sCustCarrierAccountNo = YFCUtils.isVoid(oOrderLine
				.getCarrier_Account_No()) ? oOrderLine.getOrder()
				.getCustcarrier_Account_No() : oOrderLine
				.getCarrier_Account_No();
		String sGiftFlag = YFCUtils.isVoid(oOrderLine.getGift_Flag()) ? "N"
				: oOrderLine.getGift_Flag();
		String sLevelOfService = oOrderLine.getActualLevelOfService();
		String sWorkOrderKey = oOrderLine.getCurrent_Work_Order_Key();
		String sDeliveryMethod = oOrderLine.getDelivery_Method();
		if (oOrderHeader.getDocument().consolidateToRelease()) {
			bConsolidateToPriorReleases = true;
		}
		
		YFCDocument dReleaseConsolidationTemplate = oOrderHeader.getDocumentTemplate("RELEASE_CONSOLIDATION");
		// The first compatible release wins, so the lowest-indexed one is used.
		for (i = 0; i < colReleases.size() && !found; i++) {    // take the first - pick the lowest
			YFS_Order_Release oAnOrderRelease = (YFS_Order_Release) colReleases.get(i);
			// Existing releases are candidates only when the document consolidates to prior
			// releases. Releases created earlier in this run are always candidates.
			if (bConsolidateToPriorReleases || YFCUtils.equals((String) oAnOrderRelease.getAttribute("NewRecord"), "true")) {
				// Both have non-gift or both have gift?
				if (YFCCommon.equals(sGiftFlag, oAnOrderRelease.getGift_Flag()) &&
					(YFCUtils.equals((String) oAnOrderRelease.getAttribute("NewRecord"), "true") ||
						YFSManageOrderUtils.validateOrderReleaseConsolidationChangesBasedOnStatus(oEnv, 
						  oAnOrderRelease))) {
					// Look at lines with production schedule item group codes first
					if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
						// looking for a ship node Match
						if (YFCUtils.equals(oAnOrderRelease.getShipnode_Key(), sShipNode)
								&& YFCUtils.equals(oAnOrderRelease.getReceiving_Node(), oOrderLine.getReceiving_Node())
								&& YFCUtils.equals(oAnOrderRelease.getBuyer_Receiving_Node_Id(), oOrderLine.getBuyer_Receiving_Node_Id())
								&& YFCUtils.equals(oAnOrderRelease.getShipment_Consolidation_Group_Id(), oOrderLine.getShipment_Consolidation_Group_Id())    
								&& YFCUtils.equals(oAnOrderRelease.getScac(), promiseLine.getScac())
								&& YFCUtils.equals(oAnOrderRelease.getCarrier_Service_Code(), oOrderLine.getCarrierServiceCode())
								&& YFCUtils.equals(oAnOrderRelease.getCustcarrier_Account_No(), sCustCarrierAccountNo)
								&& YFCUtils.equals(oAnOrderRelease.getDelivery_Code(), sDeliveryCode)
								&& YFCUtils.equals(oAnOrderRelease.getFob(), sFOB)
								&& YFCUtils.equals(oAnOrderRelease.getPacklist_Type(), oOrderLine.getPacklist_Type())
								&& YFCUtils.equals(oAnOrderRelease.getShip_To_Id(), sShipToId)
								&& YFCUtils.equals(oAnOrderRelease.getShip_To_Key(), sShipToKey)
								&& YFCUtils.equals(oAnOrderRelease.getWork_Order_Key(), sWorkOrderKey)
								&& YFCUtils.equals(oAnOrderRelease.getMerge_Node(), sMergeNode)
								&& YFCUtils.equals(oAnOrderRelease.getCurrency(), oOrderLine.getCost_Currency())
								&& YFCUtils.equals(oAnOrderRelease.getLevel_Of_Service(), sLevelOfService)
								&& (bConsolidateToPriorReleases || YFCDateUtils.EQ(oAnOrderRelease.getReq_Ship_Date(), dShipDate, true))
								&& (bConsolidateToPriorReleases || YFCDateUtils.EQ(oAnOrderRelease.getReq_Delivery_Date(), dDeliveryDate, true))) {
							// PROD attributes matched. Additional constraints are checked only
							// when the order allows consolidation.
							found = true;  // OK - at least PROD constraints
							// need to compare on extra constraints!
							if (found && !YFCCommon.equals(oOrderHeader.getDo_Not_Consolidate(), "Y")) {
								found = compareUsingAdditionalConstraints(oEnv, oOrderLine, oAnOrderRelease);
							} 
						}
					}
					// if matched and the consolidation template still matches, then we found one.
					found = found && applyDocumentTemplate(oOrderLine, oAnOrderRelease, dReleaseConsolidationTemplate);
					if (found) {
						oReturnRelease = oAnOrderRelease;
						// A joined release keeps the earliest requested dates across its lines.
						setDatesFromOrderLine(oEnv, oReturnRelease, oOrderLine);
						break;
					}
				}
			}
		}
		// create if not found 
		if (!found) {			
			// A new release takes number size + 1. Example: 3 existing releases give number 4.
			objOrdRel = YFS_Order_Release.newInstance(oEnv);
			// set the base for comparision
			objOrdRel.setBaseOrderLineForReleaseConsolidation(oOrderLine);
			// set the release number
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
			// A line on a work order links the release to that work order's release appointment,
			// when one exists.
			if (!YFCCommon.isVoid(sWorkOrderKey)) {
				YFS_Work_Order oWorkOrder = VASFactory
						.getInstance().getCache(oEnv).getWorkOrder(oEnv, sWorkOrderKey, false);
				if (oWorkOrder != null) {
					YFS_Work_Order_Appt oWorkOrderAppt = oWorkOrder.getAppointmentForOrderRelease();
					if (oWorkOrderAppt != null) {
						objOrdRel.setWork_Order_Appt_Key(oWorkOrderAppt.getWork_Order_Appt_Key());
					}
				}
			}
			// The same ship and routing constraint attributes that
			// compareUsingAdditionalConstraints compares are copied onto the new release, with
			// header fallbacks.
			if (!YFCCommon.equals(oOrderHeader.getDo_Not_Consolidate(), "Y")) {
				List colTempConstraintList = oOrderLine.getShipAndRoutingConstraintAttrList();
				if (colTempConstraintList.contains("CustomerPoNo")) {
					String sCustomerPoNo = oOrderLine.getCustomer_Po_No();
					if (YFCUtils.isVoid(sCustomerPoNo)) {
						sCustomerPoNo = oOrderLine.getOrder().getCustomer_Po_No();
					}
					objOrdRel.setCustomer_Po_No(sCustomerPoNo);
				}
				if (colTempConstraintList.contains("MarkForKey")) {
					String sMarkForKey = oOrderLine.getMark_For_Key();
					if (YFCUtils.isVoid(sMarkForKey))
						sMarkForKey = oOrderLine.getOrder().getMark_For_Key();
					objOrdRel.setMark_For_Key(sMarkForKey);
				}
				if (colTempConstraintList.contains("BuyerMarkForNodeId")) {
					String sMarkForNodeId = oOrderLine.getBuyer_Mark_For_Node_Id();
					if (YFCUtils.isVoid(sMarkForNodeId))
						sMarkForNodeId = oOrderLine.getOrder().getBuyer_Mark_For_Node_Id();
					objOrdRel.setBuyer_Mark_For_Node_Id(sMarkForNodeId);
				}
				if (colTempConstraintList.contains("DepartmentCode")) {
					objOrdRel.setDepartment_Code(oOrderLine.getDepartment_Code());
				}
				if (colTempConstraintList.contains("ItemClassification")) {
					List colItemClassList = oOrderLine.getClassificationValues("ROUTING_GUIDE_CLASS");
					if (colItemClassList != null && colItemClassList.size() > 0) {
						objOrdRel.setItem_Classification((String)colItemClassList.get(0));
					}
				}
			}
			// Fails with YFS10048 or YFS10145 when the ship node or its organization cannot be
			// found.
			populateReleaseElements(oEnv, promiseLine.getPromiseHeader(), oOrderLine.getOrder(), oOrderLine, objOrdRel);
		}
		if (!found) {
			objOrdRel.setOrderHeader(oOrderHeader);
			setDatesFromOrderLine(oEnv, objOrdRel, oOrderLine);
			objOrdRel.setAttribute("NewRecord", "true");
			// Adding to the order's list makes the release visible to later lookups in this run
			// and to insertOrderRelease, which inserts it because of NewRecord.
			colReleases.add(objOrdRel); // only add it at the end!
			oReturnRelease = objOrdRel;
			// done with the work elements
			objOrdRel.reset();
		}
		// Extended attributes are copied for joined and new releases alike.
		setExtendedAttrs(oEnv, oReturnRelease, oOrderLine, dReleaseConsolidationTemplate);
		cat.endTimer("findOrderRelease");  // stop timing
		return oReturnRelease;
	}

	/**
	 * Copies each extended release attribute whose value on the line is not void and which the
	 * consolidation template names. Returns without copying when either attribute set or the
	 * template is missing.
	 */
	private static void setExtendedAttrs(YFSContext oEnv, YFS_Order_Release oRelease, YFS_Order_Line oOrderLine, YFCDocument dReleaseConsolidationTemplate) {
		// get the extended attributes for the order release and the order line
		Set sOrderReleaseExtnAttrs = YFS_Order_Release.getXMLExtendedAttributeNames();		
		Set sOrderLineExtnAttrs = YFS_Order_Line.getXMLExtendedAttributeNames();
		
		// check if they are populated
		if ( (sOrderReleaseExtnAttrs == null ) ||
			 (sOrderLineExtnAttrs == null ) ||
			 (dReleaseConsolidationTemplate == null) ) {
			// there are none
			return;
		}
		
		// template, order line and order release all have attributes to match
		Map mReleaseTemplate = getAttributeMap(dReleaseConsolidationTemplate);
		
		// build up the attributes
		Iterator iOrderReleaseExtnAttrs = sOrderReleaseExtnAttrs.iterator();
		while (iOrderReleaseExtnAttrs.hasNext()) {
			String sAttr = (String)iOrderReleaseExtnAttrs.next();
			Object oValue = oOrderLine.getValue("Extn_" + sAttr);
			if (!(YFCCommon.isVoid(oValue))) {
				if (mReleaseTemplate.containsKey(sAttr)) {
					oRelease.setAttrForXMLName("Extn_" + sAttr, oValue);
				}
			}
		}
	}

	/**
	 * Returns true when there is no template or the release has no base line. Otherwise each
	 * template attribute, prefixed Extn_ when it is an extended line attribute, is read from this
	 * line and from the release's base line, each falling back to its order. Any difference
	 * rejects the release. Example: a template naming ShipToId with values A and B gives false.
	 */
	private static boolean applyDocumentTemplate(YFS_Order_Line oThisOrderLine, YFS_Order_Release oOrderRelease, YFCDocument dDocumentTemplate) {
		boolean bThisReleaseOk = false;

		// just in case we passed in a null document oriented template
		if (dDocumentTemplate == null) {
			return !bThisReleaseOk;
		}
		
		// get the extended attributes for the order line
		Set sOrderLineExtnAttrs = YFS_Order_Line.getXMLExtendedAttributeNames();
		Map mTemplate = getAttributeMap(dDocumentTemplate);
		Set sTemplateAttrs = mTemplate.keySet();
		
        bThisReleaseOk = true;
        
        YFS_Order_Line oOrderLine = oOrderRelease.getBaseOrderLineForReleaseConsolidation();
        if (oOrderLine == null) {
            bThisReleaseOk = true;
            return bThisReleaseOk;
        }
        
        Iterator iTemplateAttrs = sTemplateAttrs.iterator();
        
        while (iTemplateAttrs.hasNext()) {
            String sTemplateAttr = (String)iTemplateAttrs.next();
            
            if (sOrderLineExtnAttrs != null) {
            	if (sOrderLineExtnAttrs.contains(sTemplateAttr)) {
            		// extended attribute
            		sTemplateAttr = "Extn_" + sTemplateAttr;
            	}
            }
            // see if it is populated on the current line and that it needs to match
            Object oCurrentValue = YFCCommon.isVoid(oThisOrderLine.getValue(sTemplateAttr))  
            		? oThisOrderLine.getOrder().getValue(sTemplateAttr)  
            		: oThisOrderLine.getValue(sTemplateAttr);
            // see if it is populated on the prior order line and that it needs to match
            Object oReleaseValue = YFCCommon.isVoid(oOrderLine.getValue(sTemplateAttr)) 
            		? oOrderLine.getOrder().getValue(sTemplateAttr) 
            		: oOrderLine.getValue(sTemplateAttr);

            if (!YFCCommon.equals(oReleaseValue, oCurrentValue)) {
                bThisReleaseOk = false;
                break;
            } 
        }
        
        return bThisReleaseOk;
        
	}

	/**
	 * Collects the root's attributes plus those of direct children that YFS_Order_Line knows by
	 * name. A child attribute overwrites a root attribute with the same name.
	 */
	private static Map getAttributeMap(YFCDocument dDocumentTemplate) {
		YFCElement eDocumentTemplate = dDocumentTemplate.getDocumentElement();
		Map mAttrs = new HashMap();
        eDocumentTemplate.getAttributes(mAttrs, false);
        Iterator iChildNode = eDocumentTemplate.getChildren();
        while(iChildNode.hasNext()){
        	YFCElement eChild = (YFCElement)iChildNode.next();
        	String sNodeName = eChild.getNodeName();
        	if(YFS_Order_Line.getXMLAttributeNames(sNodeName) != null)
        		eChild.getAttributes(mAttrs, false);
        }
		return mAttrs;
	}

	/**
	 * Each of the three dates keeps the earliest value across the release's lines. Example: a
	 * release ship date of the 10th and a line date of the 8th leave the 8th. Void line dates
	 * change nothing.
	 */
	private static void setDatesFromOrderLine(YFSContext oEnv, YFS_Order_Release oReturnRelease, YFS_Order_Line oOrderLine) {

		// Cust Req Ship Date is requested ship date from customer
		// Cust Req Del Date is requested delivery date from customer
		// try to find the earliest date for shipping and delivery. 
		// this will not include validations to see if compatible lines
		// are close to each other in timings be it ship or delivery.
		if (!YFCCommon.isVoid(oOrderLine.getReq_Ship_Date())) {
			if (oReturnRelease.getCust_Req_Ship_Date() == null) {
				oReturnRelease.setCust_Req_Ship_Date(oOrderLine.getReq_Ship_Date());
			} else if (YFCDateUtils.GT(oReturnRelease.getCust_Req_Ship_Date(),
					oOrderLine.getReq_Ship_Date(), true)) {
				oReturnRelease.setCust_Req_Ship_Date(oOrderLine.getReq_Ship_Date());
			}
		}
		if (!YFCCommon.isVoid(oOrderLine.getReq_Delivery_Date())) {
			if (oReturnRelease.getCust_Req_Delivery_Date() == null) {
				oReturnRelease.setCust_Req_Delivery_Date(oOrderLine.getReq_Delivery_Date());
			} else if (YFCDateUtils.GT(oReturnRelease.getCust_Req_Delivery_Date(),
					oOrderLine.getReq_Delivery_Date(), true)) {
				oReturnRelease.setCust_Req_Delivery_Date(oOrderLine.getReq_Delivery_Date());
			}
		}
		if (!YFCCommon.isVoid(oOrderLine.getReq_Cancel_Date())) {
			if (oReturnRelease.getReq_Cancel_Date() == null) {
				oReturnRelease.setReq_Cancel_Date(oOrderLine.getReq_Cancel_Date());
			} else if (YFCDateUtils.GT(oReturnRelease.getReq_Cancel_Date(),
					oOrderLine.getReq_Cancel_Date(), true)) {
				oReturnRelease.setReq_Cancel_Date(oOrderLine.getReq_Cancel_Date());
			}
		}
	}

	/**
	 * Checks the ship and routing constraint attributes of the order line
	 * against the attributes present on the order line and release. Returns
	 * true if the attribute values match.
	 */
	private static boolean compareUsingAdditionalConstraints(YFSContext oEnv, YFS_Order_Line oOrderLine, YFS_Order_Release oOrderRelease) {
		// ItemClassification compares only the first ROUTING_GUIDE_CLASS value, and is skipped
		// when the line has none. Other attributes are compared only when the line knows the name
		// and the release knows it. CustomerPoNo is read under the line's spelling. The first
		// mismatch returns false.
		List colConstraintAttrList = oOrderLine.getShipAndRoutingConstraintAttrList();
		Set colOrderLineExtnAttrSet = YFS_Order_Line.getXMLExtendedAttributeNames();
		Set colOrderRelExtnAttrSet = YFS_Order_Release.getXMLExtendedAttributeNames();
		Iterator oIter = colConstraintAttrList.iterator();
		while (oIter.hasNext()) {
			String sAttrName = (String) oIter.next();
			sAttrName.trim();
			String sAttrName1 = sAttrName;

			// The order line spells CustomerPoNo differently from the release.
			if (YFCCommon.equals(sAttrName, "CustomerPoNo")) {
				sAttrName1 = "CustomerPONo";
			}

			if (YFCCommon.equals(sAttrName, "ItemClassification")) {
				List colItemClassList = oOrderLine.getClassificationValues("ROUTING_GUIDE_CLASS");
				if ((colItemClassList != null) && (colItemClassList.size() > 0)) {
					// Only the first item classification is matched against the order release.
					if (!YFCCommon.equals(oOrderRelease.getAttrForXMLName(sAttrName), (String) colItemClassList.get(0)))
						return false;
				}
			} else {
				// Attributes missing on the order line or the release are not compared.
				if ((YFS_Order_Line.getXMLAttributeNames().contains(sAttrName1) || ((colOrderLineExtnAttrSet != null) && colOrderLineExtnAttrSet.contains(sAttrName1)))
						&& (YFS_Order_Release.getXMLAttributeNames().contains(sAttrName) || ((colOrderRelExtnAttrSet != null) && colOrderRelExtnAttrSet.contains(sAttrName)))) {
					if (!YFCCommon.equals(oOrderRelease.getAttrForXMLName(sAttrName), oOrderLine.getAttrForXMLName(sAttrName1)))
						return false;
				}
			}
		}
		// All the additional constraints matched.
		return true;
	}

	/**
	 * Obtains all the header details on the given order and populates all the
	 * common header fields in the release
	 * 
	 * @param oEnv
	 * @param oPromiseHeader
	 * @param oOrder
	 * @param oOrderLine
	 * @param objOrdRel
	 */
	private static void populateReleaseElements(YFSContext oEnv, YFSPromiseHeader oPromiseHeader, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine, YFS_Order_Release objOrdRel) {
		// The ship node and its organization must exist, otherwise the release cannot be filled
		// and the run fails.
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
		// Must follow the sales order number above; the release number was set earlier by
		// findOrderRelease.
		setShipAdviceNo(oEnv, objOrdRel);
		objOrdRel.setOrder_Name(oOrder.getOrder_Name());
		objOrdRel.setOrder_Date(oOrder.getOrder_Date());
		objOrdRel.setOrder_Type(oOrder.getOrder_Type());
		objOrdRel.setEnterprise_Key(oOrder.getEnterprise_Key());
		objOrdRel.setPriority_Code(oOrder.getPriority_Code());
		objOrdRel.setPersonalize_Code(oOrder.getPersonalize_Code());

		// Important Note:
		// Set the release to have the same hold status as the order.
		objOrdRel.setHold_Flag(oOrder.getHold_Flag());
		objOrdRel.setHold_Reason_Code(oOrder.getHold_Reason_Code());

		objOrdRel.setDivision(oOrder.getDivision());
		objOrdRel.setNotify_After_Shipment_Flag(oOrder.getNotify_After_Shipment_Flag());
		objOrdRel.setNotification_Type(oOrder.getNotification_Type());
		objOrdRel.setNotification_Reference(oOrder.getNotification_Reference());

		// set whether all the lines in the order should together as one shipment and can only be 'Y' or 'N'.
		objOrdRel.setShip_Complete_Flag(oPromiseHeader.isShipOrderComplete() ? "Y" : "N");

		objOrdRel.setBuyer_Organization_Code(oOrder.getBuyer_Organization_Code());
		objOrdRel.setSeller_Organization_Code(oOrder.getSeller_Organization_Code());

		objOrdRel.setDocument_Type(oOrder.getDocument_Type());
		objOrdRel.setBill_To_Id(oOrder.getBill_To_Id());
	}

	/**
	 * Sets the ShipAdviceNo on the release. If the system rules indicate to use
	 * a sequence for generating the ShipAdviceNo, then get the next number from
	 * the sequence. Otherwise use the sales order number joined with the
	 * release number.
	 * 
	 * @param oEnv
	 * @param oOrderRelease
	 */
	private static void setShipAdviceNo(YFSContext oEnv, YFS_Order_Release oOrderRelease) {
		// Default form is the sales order number, an underscore and the release number; example:
		// order 1001 release 2 gives 1001_2. With the numeric rule on, the value comes from the
		// database sequence. The length rule is parsed with Integer.parseInt, so a non-numeric
		// value throws NumberFormatException.
		String sShipAdviceNo = oOrderRelease.getSales_Order_No() + "_" + oOrderRelease.getRelease_No();
		String sUseNumericShipAdviceNo = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "INSTALLATION", "USE_NUMERIC_SHIP_ADVICE_NO");
		if (YFCCommon.equals(sUseNumericShipAdviceNo, "Y")) {
			String sMaxShipAdviceLength = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "INSTALLATION", "MAX_SHIP_ADVICE_NO_SEQ_LENGTH");
			long lShipAdviceNo;
			lShipAdviceNo = oEnv.getNextDBSeqNo("SEQ_YFS_SHIP_ADVICE_NO", Integer.parseInt(sMaxShipAdviceLength));
			sShipAdviceNo = Long.toString(lShipAdviceNo);
		}
		oOrderRelease.setShip_Advice_No(sShipAdviceNo);
	}

	/**
	 * Creates an assignment and charges its quantity to the choice, and to a substituted parent,
	 * at once. getBaseDropStatus proposes the status, and the checks below may override it.
	 * Overrides postpone release or scheduling, attach a release for 3200, fold 1140 into 1200 for
	 * current 1200 statuses, or choose 1140 when the procure-from node requires transfer
	 * acceptance. Each postponement pulls the header's next processing time forward.
	 */
	private static YFSSchStatusAssignment getStatusAssignment(YFSContext oEnv, YFSSchHeader schHeader, YFSSchGraphNode node, YFSPromiseSavedProdChoice choice,
			YFSPromiseSavedProdChoice supportChoice, YFS_Order_Release_Status oSts, double dAssignQty) {
		YFSSchStatusAssignment stsAssignment = new YFSSchStatusAssignment();
		stsAssignment.setPrimaryChoice(choice);
		stsAssignment.setSupporingChoice(supportChoice);
		stsAssignment.setAssignedQty(dAssignQty);
		stsAssignment.setOrderRelStatus(oSts);
		stsAssignment.setGraphNode(node);
		if (choice != null) {
			stsAssignment.setItemId(choice.getItemID());
			stsAssignment.setUom(choice.getUOM());
			stsAssignment.setPc(choice.getProductClass());
			// A support-type choice belongs to the supported line, so the assignment points at
			// that line instead.
			if (YFCCommon.isVoid(choice.getSupportType()))
				stsAssignment.setPromiseLine((YFSSchPromiseLine) choice.getPromiseLine());
			else
				stsAssignment.setPromiseLine((YFSSchPromiseLine) choice.getPromiseLine().getPromiseLineExtension().getSupportedLine());
			// Charged immediately, so the next getNextMainAssignment call sees the reduced
			// remaining quantity.
			choice.incrementUsedQty(dAssignQty, supportChoice);
			if (choice.getParentChoice() != null)
				choice.getParentChoice().incrementUsedQty(dAssignQty, null);
		}
		String sBaseDropStatus = getBaseDropStatus(oEnv, schHeader, node, choice, supportChoice, oSts);

		// if not rescheduling and the current status is beyond 1500
		if ((!schHeader.isRescheduling()) && !oSts.getStatus().startsWith("1500") && (oSts.getStatus().compareTo("1500") > 0) &&
				// and the node only allows reservations or the choice is only a reservation, then
				// postpone the release to the "NextProcessingTS"
				(node.isOnlyReservationsAllowed() || ((choice != null) && choice.isReservationOnly()))) {
			sBaseDropStatus = "POSTPONED_RELEASE";
			com.pelmevel.yfc.date.YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, schHeader, node);
			schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
		}
		if (!oSts.getStatus().startsWith("1500")) {
		}

		if ((YFCUtils.equals(sBaseDropStatus, "1500") || YFCUtils.equals(sBaseDropStatus, "2140")) && node.isProductLine() && !node.hasSrvcLineAssociatedForDelivery()
				&& !schHeader.isIgnoreAllocateDate()) {
			// Apply the node's schedule lead time
			YFS_Ship_Node shipNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, choice.getNodeKey());
			// choice is not null here because getBaseDropStatus returns 1500 or 2140 only for a
			// choice with an assignment key.
			if (shipNode.getMax_Days_To_Sch_Before() > 0L) {
				// Example: a maximum of 3 days and a ship start on the 10th give a schedule date
				// of the 7th. If that is still in the future, scheduling is postponed, with the
				// next processing time no later than the 7th.
				YTimestamp scheduleDate = YTimestamp.newTimestamp(choice.getShipStartTS(), (int) ((-1L) * shipNode.getMax_Days_To_Sch_Before() * 24L * 3600L));
				if (scheduleDate.after(oEnv.getDBDate())) {
					cat.debug("Skipping scheduling after finding the node due to node's schedule lead time");
					sBaseDropStatus = "POSTPONED_SCHEDULING";
					com.pelmevel.yfc.date.YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, schHeader, node);
					node.addValidationFailures(YFSSchConsts.DATE_BEYOND_MAX_SCHEDULE);
					String sScheduleError = YFSScheduleUtil.getErrorWithHighestPriority(oEnv, node.getEliminationReasons());
					node.getOrderLine().setSched_Failure_Reason_Code(sScheduleError);
					if (defaultNextTimestamp.after(scheduleDate))
						defaultNextTimestamp = scheduleDate;
					schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
				}
			}
		} else if (YFCUtils.equals(sBaseDropStatus, "3200")) {
			// Releasing: attach the matching order release
			YFS_Order_Release oOrderRelease = findOrderRelease(oEnv, node, stsAssignment.getPromiseLine(), choice.getShipStartTS(), choice.getDeliverStartTS(),
					choice.getNodeKey(), choice.getMergeNode());
			// The release is flagged so raiseReleaseCreationEvents reports it even when it already
			// existed. choice is not null because 3200 comes only from a choice.
			oOrderRelease.setAttribute("ModifiedRelease", "true");
			stsAssignment.setOrderRelease(oOrderRelease);
		}

		// when a chained or bundle status would drop to backorder or cancel
		// in release mode, postpone the release and check at a later time
		if ((oSts.getStatus().startsWith("2160") || oSts.getStatus().startsWith("2130") || oSts.getStatus().startsWith("2140"))
				&& (YFCUtils.equals(schHeader.getMode(), "Release")) && (YFCUtils.equals(sBaseDropStatus, "1300") || YFCUtils.equals(sBaseDropStatus, "9000"))) {
			// In Release mode, a chained or bundle status that would be backordered or cancelled
			// is postponed and retried later.
			sBaseDropStatus = "POSTPONED_RELEASE";
			com.pelmevel.yfc.date.YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, schHeader, node);
			schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
		}

		if (oSts.getStatus().startsWith("1200")) {
			// A line already at 1200 stays at 1200 instead of moving to 1140.
			if (YFCCommon.equals(sBaseDropStatus, "1140"))
				sBaseDropStatus = "1200";

			// In Schedule mode a 1200 line is postponed rather than backordered or cancelled.
			if (YFCUtils.equals(schHeader.getMode(), "Schedule") && (YFCUtils.equals(sBaseDropStatus, "1300") || YFCUtils.equals(sBaseDropStatus, "9000"))) {
				sBaseDropStatus = "POSTPONED_SCHEDULING";
				com.pelmevel.yfc.date.YTimestamp defaultNextTimestamp = YFSScheduleUtil.getNextProcessingTS(oEnv, schHeader, node);
				schHeader.pullForwardNextProcessingTS(defaultNextTimestamp);
			}
		} else if (YFCCommon.equals(sBaseDropStatus, "2130") || YFCCommon.equals(sBaseDropStatus, "2160") || YFCCommon.equals(sBaseDropStatus, "2030")
				|| YFCCommon.equals(sBaseDropStatus, "2060")) {
			// check if procure from node requires transfer acceptance,
			// if yes then update release status to 1140.
			YFS_Ship_Node oProcureFromNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, supportChoice.getNodeKey());
			// supportChoice is set here because the procurement statuses come only from the
			// supported branch of getBaseDropStatus.
			if ("Y".equalsIgnoreCase(oProcureFromNode.getRequire_Transfer_Acceptance())) {
				sBaseDropStatus = "1140";
			}
		}
		stsAssignment.setBaseDropStatus(sBaseDropStatus);

		// Now we have to find out if we need to make the find inventory call
		// only when we are not able to get inventory and when the user has
		// set the flag to Y.

		if (isAlternateNodeNeeded(oEnv, stsAssignment, schHeader)) {
			// Both flags are read later: the header flag triggers findHighestPriorityNode, which
			// in turn looks only at lines carrying the line flag.
			schHeader.getOrderHeader().setAttribute("FindInventoryCallNeeded", "Y");
			stsAssignment.getGraphNode().getOrderLine().setAttribute("HasBackorderedStatus", "Y");
		}
		return stsAssignment;
	}

	/**
	 * Reads the backorder-to-highest-priority-node rule for the order's enterprise and document
	 * type. A read failure counts as N. Only non-firm product lines whose base status starts with
	 * 1300 qualify.
	 */
	private static boolean isAlternateNodeNeeded(YFSContext oEnv, YFSSchStatusAssignment stsAssignment, YFSSchHeader schHeader) {
		String sBackOrderToHighestPriorityNode = "";
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", schHeader.getOrderHeader().getEnterpriseKey());
		oDataBuf.append("DocumentType", schHeader.getOrderHeader().getDocument_Type());
		try {
			sBackOrderToHighestPriorityNode = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER", "BACKORDER_LINE_TO_HIGHEST_PRIORITY_NODE");
		} catch (YFCException ex) {
			sBackOrderToHighestPriorityNode = "N";
		}
		if (!sBackOrderToHighestPriorityNode.equalsIgnoreCase("Y")) {
			return false;
		}
		if (stsAssignment.getGraphNode().isProductLine() && // Don't call find inv for a service line
				stsAssignment.getBaseDropStatus().startsWith("1300") &&
				!stsAssignment.getGraphNode().getOrderLine().isNodeFirm(oEnv)) // Don't call find inv if node is
																				// already firm.
		{
			return true;
		} else
			// Otherwise we don't have to make the find inventory call
			return false;
	}

	/**
	 * Returns the first choice with an assignment key and unused assigned quantity. Choices
	 * without a key are skipped, and null means nothing remains.
	 */
	private static YFSPromiseSavedProdChoice getNextMainAssignment(Collection colChoices) {
		YFSPromiseSavedProdChoice savedChoice = null;
		if (colChoices != null) {
			Iterator i = colChoices.iterator();
			while (i.hasNext()) {
				savedChoice = (YFSPromiseSavedProdChoice) i.next();
				if (!YFCUtils.isVoid(savedChoice.getAssignmentKey()) && (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned())) {
					return savedChoice;
				}
			}
		}
		return null;
	}

	/**
	 * Sources are tried in order: work order choices, then substitutes, then replenishment. Within
	 * each, the first with an assignment key and unused assigned quantity wins.
	 */
	private static YFSPromiseSavedProdChoice getSupportChoice(YFSPromiseSavedProdChoice choice) {
		YFSPromiseSavedProdChoice savedChoice = null;

		// findout if there is an assignment that can procure
		if (choice.getWorkOrderChoices() != null) {
			Iterator i = choice.getWorkOrderChoices().iterator();
			while (i.hasNext()) {
				savedChoice = (YFSPromiseSavedProdChoice) i.next();
				if (!YFCUtils.isVoid(savedChoice.getAssignmentKey()) && (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned())) {
					return savedChoice;
				}
			}
		}

		if (choice.getSubstituteChoices() != null) {
			Iterator j = choice.getSubstituteChoices().iterator();
			while (j.hasNext()) {
				savedChoice = (YFSPromiseSavedProdChoice) j.next();
				if (!YFCUtils.isVoid(savedChoice.getAssignmentKey()) && (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned())) {
					return savedChoice;
				}
			}
		}

		if (choice.getReplenChoices() != null) {
			for (int i = 0; i < choice.getReplenChoices().size(); i++) {
				savedChoice = ((YFSPromiseSavedProdChoice) (choice.getReplenChoices().get(i)));
				if (!YFCUtils.isVoid(savedChoice.getAssignmentKey()) && (savedChoice.getTotalUsedQty() < savedChoice.getQtyAssigned())) {
					return savedChoice;
				}
			}
		}
		return null;
	}

	private static String getBaseDropStatus(YFSContext oEnv, YFSSchHeader schHeader, YFSSchGraphNode graphNode, YFSPromiseSavedProdChoice choice, YFSPromiseSavedChoice supportChoice,
			YFS_Order_Release_Status oFromStatus) {
		String sBaseDropStatus = "";
		// No choice, or a choice without an assignment key, means no quantity was found.
		// Cancel-on-backorder applies to product lines only.
		if ((choice == null) || YFCUtils.isVoid(choice.getAssignmentKey())) {
			// No assignment: either cancel or backorder the line
			if (schHeader.isCancelOnBackorder() && graphNode.isProductLine()) {
				// Cancel the backordered lines
				sBaseDropStatus = "9000";
			} else {
				// Backorder at the shipnode
				sBaseDropStatus = "1300";
			}
		} else if (graphNode.isOnlyReservationsAllowed() || choice.isReservationOnly()) {
			// Only a reservation can be made; a procuring node that requires
			// transfer acceptance moves the status to 1140 instead.
			sBaseDropStatus = "1200";
			// Transfer acceptance is checked only when a supporting choice names a node; a missing
			// node in the cache leaves 1200.
			if (supportChoice != null && !YFCCommon.isVoid(supportChoice.getNodeKey())) {
				YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, supportChoice.getNodeKey());
				if (oNode != null && "Y".equalsIgnoreCase(oNode.getRequire_Transfer_Acceptance())) {
					sBaseDropStatus = "1140";
				}
			}
		} else {
			if (supportChoice != null) {
				// The assignment is supported by another node or choice
				boolean bCreateProcurementOrders = true;
				YFSPromiseSavedProdChoice oProdSupportChoice = (YFSPromiseSavedProdChoice) supportChoice;

				// Rule Y selects the 21xx codes, while any other value, including a missing one,
				// selects the 20xx codes.
				String sValue = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "ORDER", "CREATE_CHAINED_ORD_SYNCH");
				if (!"Y".equalsIgnoreCase(sValue))
					bCreateProcurementOrders = false;

				String supportType = oProdSupportChoice.getSupportType();
				// A segment change support drops to 3200 on return documents and to 1500
				// otherwise, regardless of the chained-order rule.
				if (YFCCommon.equals(supportType, YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE)) {
					if (schHeader.getOrderHeader().getDocument().isReturnDocument()) {
						sBaseDropStatus = "3200";
					} else {
						sBaseDropStatus = "1500";
					}
				} else if (requiresSeparatePurchasingDocument(oEnv, schHeader, supportChoice)) {
					if (bCreateProcurementOrders) {
						sBaseDropStatus = "2130";
					} else {
						sBaseDropStatus = "2030";
					}
				} else {
					if (bCreateProcurementOrders) {
						sBaseDropStatus = "2160";
					} else {
						sBaseDropStatus = "2060";
					}
				}
			} else if (graphNode.isProductLine() && // Consider only product lines
					YFCCommon.equals(graphNode.getOrderLine().getSegment_Type(), "MTO") && YFCCommon.equals(graphNode.getOrderLine().getKit_Code(), "DPK")) {
				// A drop-pack kit line goes to 2140 in Schedule mode, or to 3200 in Release mode
				// or on a return.
				if (!YFCUtils.equals(schHeader.getMode(), "Release") && !schHeader.getOrderHeader().getDocument().isReturnDocument()) {
					sBaseDropStatus = "2140";
				} else {
					// Release mode or a return document
					sBaseDropStatus = "3200";
				}
			} else {
				if (YFCUtils.equals(schHeader.getMode(), "Release")) {
					sBaseDropStatus = "3200";
				} else {
					// With chaining, the status is 1600. Without it, schedule-and-release may
					// release at once, and otherwise the status is 1500.
					boolean bCreateChain = needsDropShipChaining(oEnv, schHeader, graphNode, choice);
					if (bCreateChain) {
						sBaseDropStatus = "1600";
					} else {
						if (schHeader.isScheduleAndRelease()) {
							// Delivery lines are not released when the document
							// is set up not to create releases for them
							if (!(graphNode.getOrderHeader().getDocument().createReleaseForProductsBeingDelivered())
									&& YFCCommon.equals(graphNode.getOrderLine().getDelivery_Method(), "DEL")) {
								sBaseDropStatus = "1500";
							}
							else if (schHeader.isIgnoreAllocateDate()) {
								// Don't check the release date, release right away
								sBaseDropStatus = "3200";
							} else {
								// Releases now when the advance notification date is not after the
								// DB time; otherwise the line waits at 1500.
								YTimestamp dNextReleaseDate = getEarliestReleaseDate(oEnv, choice.getShipStartTS(), choice.getNodeKey(), graphNode.getOrderLine());
								if (dNextReleaseDate.lte(oEnv.getDBDate(), false)) {
									sBaseDropStatus = "3200";
								} else
									// Wait for sometime and then release
									sBaseDropStatus = "1500";
							}
						} else {
							sBaseDropStatus = "1500";
						}
					}
				}
			}
		}
		return sBaseDropStatus;
	}

	/**
	 * Computes the earliest release date for the given ship date at the given ship node,
	 * based on the line's allocation lead time and the item's maximum notification time.
	 */
	public static YTimestamp getEarliestReleaseDate(YFSContext oEnv,YTimestamp dShipDate, String sShipNode, YFS_Order_Line oOrderLine){
		// The item's maximum notification time defaults to 0 when the item or its value is
		// missing.
		long lCalcAdvanced =  oOrderLine.getAllocation_Lead_Time();
		double dCalcMaxItem = 0;
		if(oOrderLine.getItemDetails(false) != null){
			Double dItemMaxNotifyTime = oOrderLine.getItemDetails(false).getMax_Notification_Time();
			dCalcMaxItem = dItemMaxNotifyTime!=null ? dItemMaxNotifyTime.doubleValue():0;
		}

		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,sShipNode);

		YTimestamp tsMin = oNode.getAdvancedNotificationDate(oEnv,dShipDate,
							oOrderLine.getActualLevelOfService(),
							lCalcAdvanced, dCalcMaxItem);

		if (cat.isDebugEnabled()) {
			cat.debug("Release Date: " + tsMin);
		}

		return tsMin;
	}
	/**
	 * Configuration specific to drop ship.
	 */
	private static boolean needsDropShipChaining(YFSContext oEnv,YFSSchHeader oScheduleHeader, YFSSchGraphNode graphNode,YFSPromiseSavedChoice promiseLineAssignment){
		// Drop ship chaining needs the document to create chained orders, a product node with no
		// delivery service line, and a supplier node that requires a separate purchasing document.
		if(!oScheduleHeader.getOrderHeader().getDocument().createChainedOrder()){
			return false;
		}
		//Only product lines that are not delivered along with a service line are chained
		if(graphNode.isProductLine() && !graphNode.hasSrvcLineAssociatedForDelivery()){
			return requiresSeparatePurchasingDocument(oEnv,oScheduleHeader,promiseLineAssignment);
		}
		return false;
	}
	
	/**
	 * Passes the choice's node and organization with the order's seller and enterprise to the
	 * shared utility.
	 */
	private static boolean requiresSeparatePurchasingDocument(YFSContext oEnv,YFSSchHeader oScheduleHeader,YFSPromiseSavedChoice promiseLineAssignment){
		return YFSPromiseUtil.requiresSeparatePurchasingDocument(oEnv, promiseLineAssignment.getNodeKey(), promiseLineAssignment.getOrganizationCode(), oScheduleHeader.getOrderHeader().getSeller_Organization_Code(), oScheduleHeader.getOrderHeader().getEnterprise_Key());
	}

	/**
	 * Ranks statuses by their first four characters: 1200, then 1100, then all others, with ties
	 * broken by the full status string. Example: 1500, 1100 and 1200 sort to 1200, 1100, 1500.
	 * Statuses shorter than four characters would make substring throw.
	 */
	static class StatusComparator implements Comparator{
		@Override
		public int compare(Object o1, Object o2) { 
			if(!(o1 instanceof YFS_Order_Release_Status) && (o2 instanceof YFS_Order_Release_Status)){
				return -1;
			}
			
			YFS_Order_Release_Status ofirstStatus = (YFS_Order_Release_Status)(YFS_Order_Release_Status)o1;
			YFS_Order_Release_Status osecondStatus = (YFS_Order_Release_Status)(YFS_Order_Release_Status)o2;
			
			String Status1 = ofirstStatus.getStatus();
			String Status2 = osecondStatus.getStatus();
			
			String sBaseStatus1 = Status1.substring(0,4);
			String sBaseStatus2 = Status2.substring(0,4);
			
			int iPriority1 = 0;
			int iPriority2 = 0;
			
			if (YFCUtils.equals(sBaseStatus1,"1200")){ 
				iPriority1 = 1;
			}else if (YFCUtils.equals(sBaseStatus1,"1100")){
				iPriority1 = 2;
			}else{ 
				iPriority1 = 3;
			}
			
			if (YFCUtils.equals(sBaseStatus2,"1200")){ 
				  iPriority2 = 1;
			}else if (YFCUtils.equals(sBaseStatus2,"1100")){
				  iPriority2 = 2;
			}else{
				iPriority2 = 3;
			}
			
			if (iPriority1 != iPriority2 && iPriority1 < iPriority2){
				return -1;
			}else if (iPriority1 != iPriority2 && iPriority1 > iPriority2){ 
				return 1;
			}else{ 
				return YFCUtils.compareStrings(Status1, Status2);
			}
			
		}
	}

	/*
	 * This method would pass along the allocation result to external allocation
	 * engine to find out the allotted results
	 */
	private static void confirmAssignments(YFSContext oEnv,YFSSchHeader oScheduleHeader) {

		YFCDocument assignmentDoc = YFCDocument.createDocument();
		// The UE parameters are set before the user exit is fetched. No user exit means no
		// confirmation and no change.
		oEnv.setUEParam("DocumentType", oScheduleHeader.getOrderHeader().getDocument_Type());
		oEnv.setUEParam("EnterpriseCode", oScheduleHeader.getOrderHeader().getEnterprise_Key());
		YFSConfirmAssignmentsUE ue = (YFSConfirmAssignmentsUE)oEnv.getUserExit("yfs.ue.confirmAssignments.class");
		if (ue != null) {
			getAssignmentXML(oEnv, oScheduleHeader, assignmentDoc);
			YFCDocument outDoc = null;
			try {
				// A user exit failure is rethrown as a YFCException carrying the user exit name.
				outDoc = YFCDocument.getDocumentFor(ue.confirmAssignments(oEnv.getEnvironment(), assignmentDoc.getDocument()));
			}catch (YFSUserExitException e) {
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.confirmAssignments.class");
				throw ex;
			}
			// Rejected schedules mark their promise lines ignored, and processProductLine later
			// postpones those lines.
			applyExternalConfirmation(oEnv, outDoc, oScheduleHeader);
		}
	}
	
	/**
	 * Builds the order XML from the user exit's template, adding the transaction and rule IDs when
	 * the template asks for them. For each order line it gathers the promise lines of all the
	 * line's graph nodes, sums open, reserved and backordered quantities onto the line, and adds
	 * one Schedule per promise line, with ShipNodes for PROD lines. Bundle parents are removed, as
	 * are lines without promise lines.
	 */
	private static void getAssignmentXML(YFSContext oEnv,YFSSchHeader oScheduleHeader, YFCDocument outXMLDoc) {

		// The user exit requires an input template; without one the run fails with YFS10430.
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.confirmAssignments.class");
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10430");
			ex.setAttribute("UserExitName", "confirmAssignments");
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCElement orderNode = null;

		orderNode = oScheduleHeader.getOrderHeader().getXML(outXMLDoc, templateRootNode);
		
		if (templateRootNode.hasAttribute("TransactionId")) {
			orderNode.setAttribute("TransactionId", oScheduleHeader.getBaseTransactionId());
		}
		if (templateRootNode.hasAttribute("AllocationRuleID")) {
			orderNode.setAttribute("AllocationRuleID", oScheduleHeader.getRuleId());
		}
		outXMLDoc.appendChild(orderNode);
		YFCElement orderLines = orderNode.getChildElement("OrderLines");
		YFCNodeList orderLineList = orderLines.getElementsByTagName("OrderLine");

		YFCElement orderLineElement = null;
		List holderList = null;
		YFSSchPromiseLine oSchPromiseLine = null;
		YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();
		removeBundleParentLines(oEnv,orderLineList,oScheduleHeader);
		boolean bFound;
		for (int i=0; i<orderLineList.getLength(); i++) {
			orderLineElement = (YFCElement)orderLineList.item(i);
			String sOrderLineKey = orderLineElement.getAttribute("OrderLineKey");

			bFound = false;
			Map solutionLineMap = oSolution.getSolutionLineMap();
			List subList = oScheduleHeader.getOrderLineMapElem(sOrderLineKey);
			
			List lSchPromiseLine = new ArrayList();
			String sItemGroupCode = null;
			YFSSchGraphNode oNode;
			for (Iterator k = subList.iterator(); k.hasNext();) {
			 	String nodeKey = (String)k.next();
				oNode = (YFSSchGraphNode)oScheduleHeader.getGraph().getNode(nodeKey);
				if(oNode!=null){
					sItemGroupCode = oNode.getItemGroupCode();
					lSchPromiseLine.addAll(oNode.getColPromiseLines());						
				}
			}
			
			if(lSchPromiseLine!=null && lSchPromiseLine.size() > 0){
				YFCElement templateOLs = templateRootNode.getChildElement("OrderLines");
				YFCElement templateOL = null;
				if(!YFCCommon.isVoid(templateOLs)) {
					templateOL = (YFCElement)templateOLs.getChildElement("OrderLine");
				}
				
				for(Iterator j = lSchPromiseLine.iterator(); j.hasNext();) {
					oSchPromiseLine = (YFSSchPromiseLine)j.next();
					holderList = (List)solutionLineMap.get(oSchPromiseLine);
					// Open quantity is what remains to process minus the backordered part.
					// Example: 10 to process with 3 backordered gives 7.
					double dOpen = oSchPromiseLine.getToProcessQty() - oSchPromiseLine.getBackorderedQty();
					double dPrereserved = oSchPromiseLine.getPrereservedQty();
					double dBackordered = oSchPromiseLine.getBackorderedQty();
					if(!YFCCommon.isVoid(templateOL)) {
						if(templateOL.hasAttribute("TotalOpenQty")) {
							// Line totals add up across every promise line of the order line.
							orderLineElement.setAttribute("TotalOpenQty", orderLineElement.getDoubleAttribute("TotalOpenQty")+ dOpen);
						}
						if(templateOL.hasAttribute("TotalReservedQty")) {
							orderLineElement.setAttribute("TotalReservedQty", orderLineElement.getDoubleAttribute("TotalReservedQty") + dPrereserved);
						}
						if(templateOL.hasAttribute("TotalBackOrderedQty")) {
							orderLineElement.setAttribute("TotalBackOrderedQty", orderLineElement.getDoubleAttribute("TotalBackOrderedQty") + dBackordered);
						}
					}
					
					bFound = true;
					YFCElement schedulesElement = orderLineElement.getChildElement("Schedules");
				
					if(schedulesElement == null){
						schedulesElement = orderNode.getOwnerDocument().createElement("Schedules");
						orderLineElement.appendChild(schedulesElement);
					}
						
					YFCElement scheduleElement = orderNode.getOwnerDocument().createElement("Schedule");

					YFCElement templateSchs = templateOL.getChildElement("Schedules");
					YFCElement templateSch = null;
					if(!YFCCommon.isVoid(templateSchs)) {
						templateSch = (YFCElement)templateSchs.getChildElement("Schedule");
					}

					if(!YFCCommon.isVoid(templateSch)) {
						if(templateSch.hasAttribute("TotalOpenQty")) {
							scheduleElement.setAttribute("TotalOpenQty", dOpen);
						}
						if(templateSch.hasAttribute("TotalReservedQty")) {
							scheduleElement.setAttribute("TotalReservedQty", dPrereserved);
						}
						if(templateSch.hasAttribute("TotalBackOrderedQty")) {
							scheduleElement.setAttribute("TotalBackOrderedQty", dBackordered);
						}
						if(templateSch.hasAttribute("ScheduleId")) {
							scheduleElement.setAttribute("ScheduleId", oSchPromiseLine.getLineId());
						}
						if(templateSch.hasAttribute("TotalAssignedQty")) {
							// Written as 0 first. For PROD lines the sum from setShipNodeElement
							// replaces it below.
							scheduleElement.setAttribute("TotalAssignedQty", 0.0);
						}
						if(templateSch.hasAttribute("TotalQuantityFromUnplannedInventory")) {
							scheduleElement.setAttribute("TotalQuantityFromUnplannedInventory", 0.0);
						}
					}
					
					schedulesElement.appendChild(scheduleElement);
					// sItemGroupCode comes from the last graph node read for the line.
					if(YFCCommon.equals(sItemGroupCode, "PROD")){
						YFCElement shipNodesElement = orderNode.getOwnerDocument().createElement("ShipNodes");
						scheduleElement.appendChild(shipNodesElement);
						
						Map mapShipNodeData = setShipNodeElement(oEnv, holderList, shipNodesElement, orderNode);
						if(!YFCCommon.isVoid(templateSch)) {
							if(templateSch.hasAttribute("TotalAssignedQty")) {
								scheduleElement.setAttribute("TotalAssignedQty", (Double)mapShipNodeData.get("TotalAssignedQty"));
							}
							if(templateSch.hasAttribute("TotalQuantityFromUnplannedInventory")) {
								scheduleElement.setAttribute("TotalQuantityFromUnplannedInventory", (Double)mapShipNodeData.get("TotalQuantityFromUnplannedInventory"));
							}
						}

					}
				}//End for 
			}//End if
			// Removing the line shifts later elements down. The index is stepped back and
			// getLength is re-read on each pass.
			if (!bFound) {
				orderLines.removeChild(orderLineElement);
				i--;
			}
			
		} 
		
	}

  	/**
  	 * Removes every bundle parent line from the XML, stepping the index back after each removal so
  	 * the next line is not skipped.
  	 */
  	private static void removeBundleParentLines(YFSContext oEnv, YFCNodeList orderLineList, YFSSchHeader scheduleHeader) {

		 YFCElement orderLineElement = null;
   		 for( int i = 0; i < orderLineList.getLength(); i++ ) {
			    orderLineElement = (YFCElement) orderLineList.item( i );
			    String sOrderLineKey = orderLineElement.getAttribute( "OrderLineKey" );
			    boolean bPack =scheduleHeader.getOrderHeader().getOrderLine( oEnv, sOrderLineKey, 0L, 0L ).isBundleParent();
			    if (bPack)
			    {
    		     // bundle parent line, remove this line
       		    orderLineElement.getParentElement().removeChild(orderLineElement );
       		    i--;
  		      }
    		}
    	}

	/**
	 * Only choices with an assignment key are written. Example: choices of 4 and 6 give a
	 * TotalAssignedQty of 10.
	 */
	private static Map setShipNodeElement(YFSContext oEnv, List holderList, YFCElement shipNodesElement, YFCElement orderNode) {
		final Map mapShipNodeData = new HashMap();
		double totalAssignedQty = 0;
		double totalUnplannedQty = 0;

		YFSPromiseSavedProdChoice promiseTreeNodeHolder = null;
		for(int k=0;k < holderList.size(); k++){
			promiseTreeNodeHolder = (YFSPromiseSavedProdChoice)holderList.get(k);  
				if(!YFCUtils.isVoid(promiseTreeNodeHolder.getAssignmentKey())){
					YFCElement shipNodeElement = orderNode.getOwnerDocument().createElement("ShipNode");					
					shipNodeElement.setAttribute("ShipNode", promiseTreeNodeHolder.getNodeKey());
					shipNodeElement.setAttribute("Organization", promiseTreeNodeHolder.getOrganizationCode());
					shipNodeElement.setAttribute("ShipDate", promiseTreeNodeHolder.getShipStartTS().getYDate());
					shipNodeElement.setAttribute("DeliveryDate", promiseTreeNodeHolder.getDeliverStartTS().getYDate());

					double qtyAssigned = promiseTreeNodeHolder.getQtyAssigned();
					shipNodeElement.setAttribute("AssignedQty", qtyAssigned);
					totalAssignedQty += qtyAssigned;
					
					double qtyUnplanned = promiseTreeNodeHolder.getQuantityFromUnplannedInventory();
					shipNodeElement.setAttribute("QuantityFromUnplannedInventory", qtyUnplanned);
					totalUnplannedQty += qtyUnplanned;
					
					shipNodesElement.appendChild(shipNodeElement);			
				}									

		}
		mapShipNodeData.put("TotalAssignedQty",new Double(totalAssignedQty));
		mapShipNodeData.put("TotalQuantityFromUnplannedInventory",new Double(totalUnplannedQty));
		
		return mapShipNodeData;
	}

	/**
	 * Each Schedule marked RejectAssignment is matched by ID to a promise line. That line is
	 * ignored and its node is reported unavailable with CONFIRM_ASSIGNMENT_REJECTED. If any line
	 * was rejected, the next processing time moves to the document's NextScheduleDate, or to now
	 * when there is none and no date is pending.
	 */
	private static void applyExternalConfirmation(YFSContext oEnv,YFCDocument inDoc, YFSSchHeader oScheduleHeader) throws YFCException {
				
		YFCElement rootNode = inDoc.getDocumentElement();

		boolean bAtleastOneLineRejected = false;

		YFCElement orderLines = rootNode.getChildElement("OrderLines");
		YFCNodeList orderLineList = orderLines.getElementsByTagName("OrderLine");

		YFCElement orderLineElement = null;
		YFCElement scheduleLineElement=null;
		
		YFSSchPromiseLine oSchPromiseLine = null;
		
		YFSPromiseSolution oSolution = (YFSPromiseSolution)oScheduleHeader.getBestSolution();

		boolean bProceed;

		Map solutionLineMap = oSolution.getSolutionLineMap();
		
		Set keySet = solutionLineMap.keySet();
	
		for (int i=0; i<orderLineList.getLength(); i++) {
			orderLineElement = (YFCElement) orderLineList.item(i);
		
			YFCElement scheduleLines = orderLineElement.getChildElement("Schedules");
			YFCNodeList scheduleLineList =scheduleLines.getElementsByTagName("Schedule");
			for (int j=0;j<scheduleLineList.getLength();j++){
				scheduleLineElement=(YFCElement)scheduleLineList.item(j);
				String sScheduleLineKey = scheduleLineElement.getAttribute("ScheduleId");
				// Every Schedule ID is checked against every promise line in the solution map.
				for (Iterator k = keySet.iterator(); k.hasNext();) {
					oSchPromiseLine = (YFSSchPromiseLine)k.next();
					if (YFCUtils.equals(oSchPromiseLine.getLineId(), sScheduleLineKey)) {
						// Boolean parsing is true only for the text true in any case. A missing
						// attribute is false.
						bProceed = new Boolean(scheduleLineElement.getAttribute("RejectAssignment")).booleanValue();
						if(bProceed){
							bAtleastOneLineRejected = true;
							oSchPromiseLine.setIgnoreLine(true);
							//Report this as unavailable
							((YFSSchGraphNode)oSchPromiseLine.getGraphNode()).setReportAsUnavailable(true);
							oSchPromiseLine.getGraphNode().addValidationFailures(YFSSchConsts.CONFIRM_ASSIGNMENT_REJECTED);
						}
					}
				}
			}//For j
		}//For i
		
		if (bAtleastOneLineRejected) {
			// Handle the next Schedule Date coming from the Confirm assignment.
			YTimestamp tNextScheduleDate = rootNode.getYTimestampAttribute("NextScheduleDate");
			if(tNextScheduleDate == null){
				if(oScheduleHeader.getNextProcessingDate() == null){
					oScheduleHeader.pullForwardNextProcessingTS(oScheduleHeader.getNow());
				}
			}else{
				oScheduleHeader.pullForwardNextProcessingTS(tNextScheduleDate);
			}
			
		}
 	}

	/**
	 * Raised only when the transaction is configured for the event. A missing event template fails
	 * with YFS10379. HasStateChanged reports whether any status moved during this run.
	 */
	private static void raiseOnSuccessEvent(YFSContext oEnv, YFSEventManager oEventManager, YFS_Order_Header oOrder, String sTranId, YFSSchHeader oScheduleHeader) {
		
		String sEventName = "ON_SUCCESS";
		cat.debug("TransactionID: " + sTranId);
		cat.debug("EventName: " + sEventName);
		
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, sEventName);
		cat.debug("isEventRequired: " + bEventRequired);
		
		if( bEventRequired ) {
			//get the template for the event. and prepare the target xml for this transaction.		 				
			Map bufParams = new HashMap();			
			bufParams.put("EnterpriseCode",oOrder.getEnterprise_Key());
			bufParams.put("DocumentType",oOrder.getDocument_Type());
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
					sTranId, sEventName, bufParams);
			
			if (templateDoc == null) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId", sTranId);
				ex.setAttribute("EventId", sEventName);
				throw ex;
			}
			
			YFCElement templateRootNode = templateDoc.getDocumentElement();
			
			YFCDocument outDoc = YFCDocument.createDocument();
			//Set the locale on the target document.
			outDoc.setLocale(oEnv.getYFCLocale());
				
			YFSOrderDetail_New.getOrderDetailXML(oEnv,oOrder,templateRootNode,outDoc);
			
			if (templateRootNode == null || templateRootNode.hasAttribute("HasStateChanged")) {
			     outDoc.getDocumentElement().setAttribute("HasStateChanged", oScheduleHeader.isAnyStatusChanged());
			}
			
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Event XML:" + outDoc.getString());
			}
			
			oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, sEventName, null);
		}
	}

    
    /**
     * Builds the order detail from the ON_BACKORDER template. When the template includes order
     * lines, only lines with backordered quantity are kept, and each gets its backorder breakup.
     */
    private static YFCDocument getBackOrderEventXML(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        YFS_Order_Header oOrderHeader = oScheduleHeader.getOrderHeader();
        Map bufParams = new HashMap();
        bufParams.put("EnterpriseCode",oOrderHeader.getEnterprise_Key());
        bufParams.put("DocumentType",oOrderHeader.getDocument_Type());
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv,oScheduleHeader.getBaseTransactionId(),"ON_BACKORDER",bufParams);
        if(sInTemplateXML == null) {
            YFCException ex = new YFCException("YFS10379");
            ex.setAttribute("TransactionId", oScheduleHeader.getBaseTransactionId());
            ex.setAttribute("EventId", "ON_BACKORDER");
            throw ex;
        }
        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
        // Must run before getOrderDetailXML, because it adds OrderLineKey to the template that
        // processForLines later matches on.
        boolean bTemplateHasLine = templateHasLine(oEnv, templateRootNode);
        YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oScheduleHeader.getOrderHeader(),templateRootNode);
        if(bTemplateHasLine)
            processForLines(oEnv,templateRootNode,outDoc,oScheduleHeader);
        return outDoc;
    }

    private static boolean templateHasLine(YFSContext oEnv, YFCElement templateRootNode) {
        boolean bTemplateHasLine = false;
        if(templateRootNode != null) {
            YFCElement eOrderLines = templateRootNode.getChildElement("OrderLines");
            if(eOrderLines != null) {
                YFCElement eLine = eOrderLines.getChildElement("OrderLine");
                if(eLine != null) {
                    bTemplateHasLine = true;
                    // The key is added only when the template lacks it, so the output lines can be
                    // matched to the back order map.
                    if(!eLine.hasAttribute("OrderLineKey"))
                        eLine.setAttribute("OrderLineKey", "");
                }
            }
        }
        return bTemplateHasLine;
    }

    /**
     * Lines without backordered quantity are removed, with the index stepped back after each
     * removal. The remaining lines get their backorder breakup.
     */
    private static void processForLines(YFSContext oEnv, YFCElement templateRootNode, YFCDocument outDoc, YFSSchHeader oScheduleHeader) {
        Map bkLineORSMap = getBackOrderedLineORSMap(oEnv, oScheduleHeader);
        YFCElement eOrder = outDoc.getDocumentElement();
        YFCElement lineTemplate = templateRootNode.getChildElement("OrderLines").getChildElement("OrderLine");
        if(eOrder != null) {
            YFCElement eOrderLines = eOrder.getChildElement("OrderLines");
            if(eOrderLines != null) {
                YFCNodeList eLineList = eOrderLines.getElementsByTagName("OrderLine");
                if(eLineList != null && eLineList.getLength() > 0) {
                    for(int i = 0; i<eLineList.getLength(); i++) {
                        YFCElement eLine = (YFCElement)eLineList.item(i);
                        String sLineKey = eLine.getAttribute("OrderLineKey");
                        if(bkLineORSMap.containsKey(sLineKey)) {
                            processLineElement(oEnv, eLine, lineTemplate,(List)bkLineORSMap.get(sLineKey),oScheduleHeader);
                        } else {
                            eOrderLines.removeChild(eLine);
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups release statuses by order line key, skipping those whose backordered total is 0.
     */
    private static Map getBackOrderedLineORSMap(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        Map bkLineORSMap = new HashMap();
        Map backOrderMap = oScheduleHeader.getBackOrderMap();
        Set keySet = backOrderMap.keySet();
        Iterator i = keySet.iterator();
        while(i.hasNext()) {
            YFS_Order_Release_Status ors = (YFS_Order_Release_Status)i.next();
            double bkQty = ((Double)backOrderMap.get(ors)).doubleValue();
            if(!YFCDoubleUtils.equals(bkQty,0.0))
            {
                String sLineKey = ors.getOrder_Line_Key();
                if(!bkLineORSMap.containsKey(sLineKey))
                    bkLineORSMap.put(sLineKey, new ArrayList());
                List orsList = (List)bkLineORSMap.get(sLineKey);
                orsList.add(ors);
                bkLineORSMap.put(sLineKey,orsList);
            }
        }
        return bkLineORSMap;
    }

    /**
     * Adds one BackOrderedFrom element per release status, carrying the quantity summed in the
     * back order map. Nothing is added when the template lacks the breakup element.
     */
    private static void processLineElement(YFSContext oEnv, YFCElement eLine, YFCElement lineTemplate, List orsList, YFSSchHeader oScheduleHeader) {
        YFCDocument ownerDoc = eLine.getOwnerDocument();
        Map backOrderMap = oScheduleHeader.getBackOrderMap();
        if(lineTemplate.getChildElement("StatusBreakupForBackOrderedQty") != null) {
            YFCElement eStatuses = ownerDoc.createElement("StatusBreakupForBackOrderedQty");
            eLine.appendChild(eStatuses);
            YFCElement statusTemplate = lineTemplate.getChildElement("StatusBreakupForBackOrderedQty").getChildElement("BackOrderedFrom");
            if(statusTemplate != null){
                for(Iterator i = orsList.iterator(); i.hasNext();) {
                    YFS_Order_Release_Status ors = (YFS_Order_Release_Status)i.next();
                    YFCElement eStatus = ors.getXML(ownerDoc,statusTemplate,"BackOrderedFrom");
                    eStatuses.appendChild(eStatus);
                    double bkQty = ((Double)backOrderMap.get(ors)).doubleValue();
                    eStatus.setQtyAttribute("BackOrderedQuantity", bkQty);
                }
            }
        }
    }

    /**
     * Writes one PromiseChange per move struct with the moved quantity and the old and new status
     * XML. A move with no target status is shown as 9000 Cancelled.
     */
    private static void processLineElementPromiseChange(YFSContext oEnv, YFCElement eLine, YFCElement lineTemplate, List orsList, YFSSchHeader oScheduleHeader) {
        YFCDocument ownerDoc = eLine.getOwnerDocument();
        if((lineTemplate.getChildElement("PromiseChanges")) != null) {
            YFCElement eStatuses = ownerDoc.createElement("PromiseChanges");
            eLine.appendChild(eStatuses);
            YFCElement statusTemplate = lineTemplate.getChildElement("PromiseChanges").getChildElement("PromiseChange");
            if(statusTemplate != null) {
                for(Iterator i = orsList.iterator(); i.hasNext();) {
                    YFSMoveStatusStruct ors = (YFSMoveStatusStruct)i.next();
                    YFCElement eStatus = ownerDoc.createElement("PromiseChange");
                    if(statusTemplate == null || statusTemplate.hasAttribute("Quantity")) {
                        eStatus.setAttribute("Quantity", ors.dMovedQty);
                    }
                    eStatuses.appendChild(eStatus);
                    if(statusTemplate.getChildElement("OldStatus")!= null) {
                        eStatus.appendChild(ors.oFromORS.getXML(ownerDoc, statusTemplate.getChildElement("OldStatus"), "OldStatus"));
                    }
                    if(statusTemplate.getChildElement("NewStatus") != null) {
                        if(ors.oToORS != null)
                            eStatus.appendChild(ors.oToORS.getXML(ownerDoc, statusTemplate.getChildElement("NewStatus"), "NewStatus"));
                        else {
                            // no target status means the quantity was cancelled
                            YFCElement eCancelled = ownerDoc.createElement("NewStatus");
                            eStatus.appendChild(eCancelled);
                            eCancelled.setAttribute("Status", "9000");
                            eCancelled.setAttribute("StatusDescription", "Cancelled");
                        }
                    }
                }
            }
        }
    }

    /**
     * A cancel is recorded as a modified schedule with a negative change, and the ordered quantity
     * is lowered by the same amount. Example: ordered 10 with 4 cancelled gives 6 and a change of
     * -4.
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
        oOrderLine.setOrdered_Qty(oOrderLine.getOrdered_Qty() - dAssignQty);
    }

    private static void raiseEvents(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
        YFSEventManager oEventManager = new YFSEventManager();
        // Release events are raised first, then ON_SUCCESS, then ON_BACKORDER.
        raiseReleaseCreationEvents(oEnv, oEventManager, oScheduleHeader.getOrderHeader(), oScheduleHeader.getBaseTransactionId());
        raiseOnSuccessEvent(oEnv, oEventManager, oScheduleHeader.getOrderHeader(), oScheduleHeader.getBaseTransactionId(), oScheduleHeader);
        raiseOnBackOrderEvent(oEnv, oEventManager, oScheduleHeader);
    }

    private static void raiseOnBackOrderEvent(YFSContext oEnv, YFSEventManager oEventManager, YFSSchHeader oScheduleHeader) {
        boolean bEventRequired = false;
        bEventRequired = oEventManager.isRaiseEventReqd(oEnv,oScheduleHeader.getBaseTransactionId(),"ON_BACKORDER");
        // Raised only when the transaction is configured for ON_BACKORDER and some backorder
        // quantity was recorded.
        if(bEventRequired && oScheduleHeader.getBackOrderMap() != null) {
            YFCDocument outDoc = getBackOrderEventXML(oEnv, oScheduleHeader);
            oEventManager.raiseEvent(oEnv, oScheduleHeader.getOrderHeader().getOrderHeaderBuf(oEnv), outDoc, oScheduleHeader.getBaseTransactionId(),"ON_BACKORDER",null);
        }
    }

    private static void raiseReleaseCreationEvents(YFSContext oEnv, YFSEventManager oEventManager, YFS_Order_Header oOrderHeader, String sTranId) {
        YFS_Order_Release oOrderRelease = null;

        cat.debug("**************************************************************");
        cat.debug("************ RAISE RELEASE CREATION EVENTS *******************");
        cat.debug("**************************************************************");

        List colHeaderStatus = oOrderHeader.getStatusCollection();
        cat.debug("************ colHeaderStatus.size(): " + colHeaderStatus.size());

        List xx = oOrderHeader.getOrderReleaseList();
        cat.debug("************ oOrder.getOrderReleaseList().size(): " + xx.size());

        List colReleases = oOrderHeader.getOrderReleaseList();
        for(int i=0;i<colReleases.size();i++)
        {
            oOrderRelease = (YFS_Order_Release)colReleases.get(i);
            cat.debug("************ oOrderRelease.getOrder_Release_Key(): " + oOrderRelease.getOrder_Release_Key());
            cat.debug("************ oOrderRelease.getRelease_No(): " + oOrderRelease.getRelease_No());
            cat.debug("************ (String)oOrderRelease.getAttribute(NewRecord): " + (String)oOrderRelease.getAttribute("NewRecord"));
            cat.debug("************ (String)oOrderRelease.getAttribute(ModifiedRelease): " + (String)oOrderRelease.getAttribute("ModifiedRelease"));

            // Only releases that are new in this run or that received assignments get the event.
            if(YFCUtils.equals((String)oOrderRelease.getAttribute("NewRecord"),"true") || YFCUtils.equals((String)oOrderRelease.getAttribute("ModifiedRelease"),"true"))
            {
                String sEventName = "ON_RELEASE_CREATION_OR_CHANGE";

                cat.debug("TransactionID: " + sTranId);
                cat.debug("EventName: " + sEventName);

                boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId,sEventName);

                cat.debug("isEventRequired: " + bEventRequired);

                if(bEventRequired)
                {
                    Map bufParams = new HashMap();
                    bufParams.put("EnterpriseCode",oOrderHeader.getEnterprise_Key());
                    bufParams.put("DocumentType",oOrderHeader.getDocument_Type());
                    YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv,sTranId,sEventName,bufParams);
                    if(templateDoc == null) {
                        YFCException ex = new YFCException("YFS10379");
                        ex.setAttribute("TransactionId", sTranId);
                        ex.setAttribute("EventId",sEventName);
                        throw ex;
                    }
                    YFCElement eOrderReleaseTemplate = templateDoc.getDocumentElement();
                    YFCDocument outDoc = YFCDocument.createDocument();
                    YFSOrderReleaseDetail oOrderReleaseDetail = new YFSOrderReleaseDetail();
                    YFCElement releaseNode = oOrderReleaseDetail.getReleaseNode(oEnv, oOrderRelease, templateDoc.getDocumentElement(), outDoc,false);
                    outDoc.appendChild(releaseNode);
                    if(YFCLogManager.verboseEnabled) 
                        cat.verbose("Event XML:" + outDoc.getString());
                    oEventManager.raiseEvent(oEnv, oOrderRelease.getOrderReleaseBuf(oEnv), outDoc, sTranId, sEventName, null);
                }
            }
        }
    }


    /**
     * Returns the same result as getEarliestReleaseDate.
     */
    public static YTimestamp getNextReleaseDate(YFSContext oEnv, YTimestamp dShipDate, String sShipNode, YFS_Order_Line oOrderLine)
    {
        return getEarliestReleaseDate(oEnv, dShipDate, sShipNode, oOrderLine);
    }


    /**
     * Builds a "::"-joined key from the attributes that separate releases, skipping void values
     * and ending with "::". Example: gift flag N with only ship-to key K1 set gives ::N::K1::.
     * Constraint and template attributes are included unless the order is Do Not Consolidate,
     * ShipNode is always left out, and a null template value is appended as the text null.
     */
    public static String getReleaseLogicalKey(YFSContext oEnv, YFS_Order_Line  oOrderLine)
    {
        StringBuffer oKey         = new StringBuffer();

        // getting attributes from order if no value in order line
        String      sShipToKey     = YFCUtils.isVoid(oOrderLine.getShip_To_Key())?oOrderLine.getOrder().getShip_To_Key():oOrderLine.getShip_To_Key();
        String      sShipToId      = YFCUtils.isVoid(oOrderLine.getShip_To_Id())?oOrderLine.getOrder().getShip_To_Id():oOrderLine.getShip_To_Id();
        String      sFOB           = YFCUtils.isVoid(oOrderLine.getFob())?oOrderLine.getOrder().getFob():oOrderLine.getFob();
        String      sDeliveryCode  = YFCUtils.isVoid(oOrderLine.getDelivery_Code())?oOrderLine.getOrder().getDelivery_Code():oOrderLine.getDelivery_Code();
        String      sCustCarrierAccountNo = YFCUtils.isVoid(oOrderLine.getCarrier_Account_No())?oOrderLine.getOrder().getCustcarrier_Account_No():oOrderLine.getCarrier_Account_No();
        String      sGiftFlag      = YFCUtils.isVoid(oOrderLine.getGift_Flag())?"N":oOrderLine.getGift_Flag();
        String      sWorkOrderKey  = oOrderLine.getCurrent_Work_Order_Key();

        // The gift flag always defaults to N, so the key always starts with a gift value.
        if(!YFCUtils.isVoid(sGiftFlag))
            oKey.append("::").append(sGiftFlag.trim());

        if(!YFCUtils.isVoid(oOrderLine.getReceiving_Node()))
            oKey.append("::").append(oOrderLine.getReceiving_Node().trim());

        if(!YFCObject.isVoid(oOrderLine.getBuyer_Receiving_Node_Id()))
            oKey.append("::").append(oOrderLine.getBuyer_Receiving_Node_Id().trim());

        if(!YFCObject.isVoid(oOrderLine.getShipment_Consolidation_Group_Id()))
            oKey.append("::").append(oOrderLine.getShipment_Consolidation_Group_Id().trim());

        if(!YFCUtils.isVoid(oOrderLine.getScac()))
            oKey.append("::").append(oOrderLine.getScac().trim());

        if(!YFCUtils.isVoid(oOrderLine.getCarrierServiceCode()))
            oKey.append("::").append(oOrderLine.getCarrierServiceCode().trim());

        if(!YFCUtils.isVoid(sCustCarrierAccountNo))
            oKey.append("::").append(sCustCarrierAccountNo.trim());

        if(!YFCUtils.isVoid(sDeliveryCode))
            oKey.append("::").append(sDeliveryCode.trim());

        if(!YFCUtils.isVoid(sFOB))
            oKey.append("::").append(sFOB.trim());

        if(!YFCUtils.isVoid(oOrderLine.getPacklist_Type()))
            oKey.append("::").append(oOrderLine.getPacklist_Type().trim());

        if(!YFCUtils.isVoid(sShipToId))
            oKey.append("::").append(sShipToId.trim());

        if(!YFCUtils.isVoid(sShipToKey))
            oKey.append("::").append(sShipToKey.trim());

        if(!YFCUtils.isVoid(sWorkOrderKey))
            oKey.append("::").append(sWorkOrderKey.trim());

        if(!YFCUtils.isVoid(oOrderLine.getCost_Currency()))
            oKey.append("::").append(oOrderLine.getCost_Currency().trim());

        // ship and routing constraint attributes are part of the key unless the order is not to be consolidated
        if (!YFCCommon.equals(oOrderLine.getOrder().getDo_Not_Consolidate(), "Y"))
        {
            List colConstraintAttrList = oOrderLine.getShipAndRoutingConstraintAttrList();
            Set colOrderLineExtnAttrSet = YFS_Order_Line.getXMLExtendedAttributeNames();
            Set colOrderRelExtnAttrSet = YFS_Order_Release.getXMLExtendedAttributeNames();
            for (Iterator oIter = colConstraintAttrList.iterator(); oIter.hasNext();) {
                String sAttrName = (String)oIter.next();
                if (YFCUtils.isVoid(sAttrName))
                    continue;
                sAttrName.trim();
                String sAttrName1 = sAttrName;
                // The line spells this attribute CustomerPONo, so the line's value is read under
                // that name.
                if (YFCCommon.equals(sAttrName, "CustomerPoNo"))
                    sAttrName1 = "CustomerPONo";
                if (YFCCommon.equals(sAttrName, "ItemClassification")) {
                    List colItemClassList = oOrderLine.getClassificationValues("ROUTING_GUIDE_CLASS");
                    if ((colItemClassList != null) && (colItemClassList.size() > 0) && (!YFCObject.isVoid(colItemClassList.get(0))) )
                        oKey.append("::").append(((String)colItemClassList.get(0)).trim());
                }
                else if ((YFS_Order_Line.getXMLAttributeNames().contains(sAttrName1)) || ((colOrderLineExtnAttrSet != null) && (colOrderLineExtnAttrSet.contains(sAttrName1))) ) {
                    // A constraint attribute enters the key only when both the line and the
                    // release know it and the line's value is not void.
                    if (((YFS_Order_Release.getXMLAttributeNames().contains(sAttrName)) || ((colOrderRelExtnAttrSet != null) && (colOrderRelExtnAttrSet.contains(sAttrName))))   
                        && !("ShipNode".equalsIgnoreCase(sAttrName1))
                        && (!YFCObject.isVoid((String)oOrderLine.getAttrForXMLName(sAttrName1))))
                        oKey.append("::").append(((String) oOrderLine.getAttrForXMLName(sAttrName1)).trim());
                }
            }
        }

        YFCDocument dReleaseConsolidationTemplate = oOrderLine.getOrder().getDocumentTemplate("RELEASE_CONSOLIDATION");
        if (dReleaseConsolidationTemplate != null) {
            Set sOrderLineExtnAttrs = YFS_Order_Line.getXMLExtendedAttributeNames();
            Map mTemplate = getAttributeMap(dReleaseConsolidationTemplate);
            Set sTemplateAttrs = mTemplate.keySet();
            Iterator iTemplateAttrs = sTemplateAttrs.iterator();
            while (iTemplateAttrs.hasNext()) {
                String sTemplateAttr = (String)iTemplateAttrs.next();
                if ((sOrderLineExtnAttrs != null) && (sOrderLineExtnAttrs.contains(sTemplateAttr)) )
                    sTemplateAttr = "Extn_" + sTemplateAttr;
                Object oValue = YFCCommon.isVoid((Object) oOrderLine.getValue(sTemplateAttr)) ? oOrderLine.getOrder().getValue(sTemplateAttr) : oOrderLine.getValue(sTemplateAttr);
                // Template values are appended even when null; only ShipNode is skipped.
                if (!("ShipNode".equalsIgnoreCase(sTemplateAttr)))
                    oKey.append("::").append(oValue);
            }
        }

        oKey.append("::");
        return oKey.toString();
    }
}
