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

/**
 * Static steps run after a schedule solve: reservation re-solve, node and release updates, and
 * work order sync when fulfilled items change.
 */
public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents,
		YFSRulesDefn, OMPLiterals, YFSStatusDefns {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

	public static YFCDocument scheduleOrder(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
		YFCDocument outDoc = scheduleOrder(oEnv, inDoc, null);
		return outDoc;
	}

	public static YFCDocument scheduleOrder(YFSContext oEnv, YFCDocument inDoc, YFS_Task_Queue oTaskQ)
			throws YFCException {
		return new YFSSchedule().scheduleOrder(oEnv, inDoc, oTaskQ);
	}

	public static void doPostScheduleUpdates(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFS_Task_Queue oTaskQ) {
		// Taken before reserveOrder, which can replace the header's best solution with the
		// reservation solve; the null check below uses this earlier one.
		YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();
		reserveOrder(oEnv, oScheduleHeader);
		oScheduleHeader.getNow();

		if (oSolution != null) {
			confirmAssignments(oEnv, oScheduleHeader);
			takeCareOfIgnoringAssignments(oEnv, oScheduleHeader);
		}
		recomputeProdDelReservation(oEnv, oScheduleHeader);
		List colStatusAssignments = matchStatusToAssignments(oEnv, oScheduleHeader);
		insertOrderRelease(oEnv, oScheduleHeader);
		if (!YFCCommon.isVoid(oScheduleHeader.getOrderHeader().getAttribute("FindInventoryCallNeeded"))) {
			findHighestPriorityNode(oEnv, oScheduleHeader, colStatusAssignments);
		}
		if (oScheduleHeader.isLineShipFromSingleNodeRuleTrue(oEnv) && YFCCommon.equals(oScheduleHeader.getMode(), "Schedule")) {
			setNodesOnScheduledLines(oEnv, oScheduleHeader, colStatusAssignments);
		}
		// Must be taken before updateBasedOnAssignments so checkIfItemIdHasChanged can compare
		// each line's fulfilled item before and after.
		Map<String,String> oMap =  pushItemIdIntoMap(oScheduleHeader);
		updateBasedOnAssignments(oEnv, oScheduleHeader, colStatusAssignments, oTaskQ);
		YFS_Order_Header oHeader =checkIfItemIdHasChanged(oEnv, oScheduleHeader, oMap);
		if(!YFCObject.isNull(oHeader)){
			YFSWorkOrder.synchModifiedOrderIfRequired(oEnv, oHeader);
		}
		YFSScheduleUtil.processStatusAssignmentsForStatistics(oEnv, colStatusAssignments);
	}

	/**
	 * Rewrites item, UOM and product class on the work order's prod-del rows for each changed
	 * line, and flags the work order as modified by the order. Returns the order header when any
	 * such work order was touched, else null.
	 */
	private static YFS_Order_Header checkIfItemIdHasChanged(YFSContext oEnv, YFSSchHeader oScheduleHeader, Map<String,String> oMap) {
		YFS_Order_Header oHeader = null;
		Iterator itr = oScheduleHeader.getOrderHeader().getOrderLineList().iterator();
		while(itr.hasNext()){
			YFS_Order_Line oOrderLine =  (YFS_Order_Line) itr.next();
			// A line with no entry in the map is compared against null. Only lines with a current
			// work order lead to a non-null return, which triggers the work order sync.
			if(!YFCUtils.equals(oMap.get(oOrderLine.getOrder_Line_Key()),oOrderLine.getFulfilledItemID())){
				YFS_Work_Order oWorkOrder =oOrderLine.getCurrentWorkOrder();
				if(!YFCObject.isNull(oWorkOrder)){
					oWorkOrder.setAttribute("ModInitiatedByOrder", "Y");
					List oList = oWorkOrder.getWorkOrderProdDelList();
					Iterator itr1 = oList.iterator();
					while(itr1.hasNext()){
						YFS_Work_Order_Prod_Del oProdDel1 =(YFS_Work_Order_Prod_Del) itr1.next();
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

	private static Map<String, String> pushItemIdIntoMap(YFSSchHeader oScheduleHeader) {
		Map<String, String> oMap = new HashMap<String,String>();
		Iterator itr = oScheduleHeader.getOrderHeader().getOrderLineList().iterator();
		while(itr.hasNext()){
			YFS_Order_Line oOrderLine =  (YFS_Order_Line) itr.next();
			oMap.put(oOrderLine.getOrder_Line_Key(), oOrderLine.getFulfilledItemID());
		}
		return oMap;
	}

	private static void recomputeProdDelReservation(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
		oScheduleHeader.getSchGraph();
		YFSSchGraphNode node = null;
		YFSSchGraphNode childNode = null;
		YFSOrderGraphEdge edge = null;
		YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();
		// Schedules without appointment skip this step unless running as Release or as
		// schedule-and-release.
		if (oScheduleHeader.getOrderHeader().isScheduleWithoutAppt(oEnv)
				&& !YFCCommon.equals(oScheduleHeader.getMode(), "Release") && !oScheduleHeader.isScheduleAndRelease())
			return;
		Iterator itr = oScheduleHeader.getColPromiseProdLine().iterator();
		while (itr.hasNext()) {
			YFSSchProdPromiseLine oLine = (YFSSchProdPromiseLine) itr.next();
			if (!YFCUtils.isVoid(oLine.getOrderLine().getCurrent_Work_Order_Key())) {
				Collection colChoices = oSolution.getSavedChoicesForLine(oLine);
				if (colChoices != null && colChoices.size() > 0) {
					Iterator i = colChoices.iterator();
					while (i.hasNext()) {
						YFSPromiseSavedProdChoice savedChoice = (YFSPromiseSavedProdChoice) i.next();
						if (YFCUtils.isVoid(savedChoice.getNodeKey())) {
							YFSSchGraphNode lineNode = (YFSSchGraphNode) oLine.getGraphNode();
							if (lineNode != null) {
								Collection colParentNodes = lineNode.getParentNodes();

								Iterator itrNodes = colParentNodes.iterator();
								while (itrNodes.hasNext()) {
									YFSSchGraphNode oNode = (YFSSchGraphNode) itrNodes.next();
									// The line's own node is among its parents' children, so it is
									// flagged too when it is valid and a product line. Return
									// documents are never flagged.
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

	private static void setNodesOnReservedLines(YFSContext oEnv, YFSSchHeader oScheduleHeader, List colStatusAssignments) {
		Iterator i = oScheduleHeader.getGraph().getNodes().iterator();
		while (i.hasNext()) {
			YFSSchGraphNode oNode = (YFSSchGraphNode) i.next();
			if (YFCCommon.isVoid(oNode.getOrderLine().getCurrent_Work_Order_Key()))
				continue;
			Iterator j = colStatusAssignments.iterator();
			while (j.hasNext()) {
				YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment) j.next();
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
						break;
					}
				}
			}

		}

	}
	
	private static void insertOrderRelease(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
		YFS_Order_Header oOrderHeader = oScheduleHeader.getOrderHeader();
		List colReleases = oOrderHeader.getOrderReleaseList();
		if (colReleases != null) {
			Iterator i = colReleases.iterator();
			while (i.hasNext()) {
				YFS_Order_Release oRelease = (YFS_Order_Release) i.next();
				// Set before the change check below, where ReqCancelDate is one of the tested
				// attributes.
				if (YFCCommon.isVoid(oRelease.getReq_Cancel_Date()))
					oRelease.setReq_Cancel_Date(oScheduleHeader.getOrderHeader().getReq_Cancel_Date());

				// New releases are inserted and reset; others are written only when one of the
				// three date attributes changed.
				if (YFCCommon.equals((String) oRelease.getAttribute("NewRecord"), "true")) {
					YFS_Order_ReleaseDBHome.getInstance().insert(oEnv, oRelease);
					oRelease.reset();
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
	
	private static void setNodesOnScheduledLines(YFSContext oEnv, YFSSchHeader oScheduleHeader, List colStatusAssignments) {
		Iterator i = oScheduleHeader.getGraph().getNodes().iterator();
		while (i.hasNext()) {
			YFSSchGraphNode oNode = (YFSSchGraphNode) i.next();
			// Lines with a firm node or any scheduled or released quantity keep their ship node.
			if (oNode.getOrderLine().isNodeFirm(oEnv) || YFCDoubleUtils.greaterThan(oNode.getTotalScheduledQty(), 0.0)
					|| YFCDoubleUtils.greaterThan(oNode.getTotalReleasedQty(), 0.0))
				continue;
			Iterator j = colStatusAssignments.iterator();
			while (j.hasNext()) {
				YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment) j.next();
				if (YFCCommon.equals(stsAssignment.getGraphNode().getName(), oNode.getName())) {
					// Only the first assignment for this node whose base drop status starts with
					// one of these prefixes is applied; others for the same node are passed over.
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
	 * Re-solves in read-only mode for reservation, only when reservationNeeded allows it and
	 * something was relaxed or reset. The schedule and reservation solutions are then merged
	 * choice by choice.
	 */
	private static void reserveOrder(YFSContext oEnv, YFSSchHeader oScheduleHeader) {

		String nodeKey = null;
		Map tempNodeMap=new HashMap();
		// The copy is shallow: the lists inside are the same objects as in the header's node map,
		// so removing from them below also changes that map.
		tempNodeMap.putAll(oScheduleHeader.getNodeMap());
		String sOrderLineKey = null;
		cat.beginTimer("reserveOrder in Sch");
		try {
			if (!reservationNeeded(oScheduleHeader)) {
				cat.debug("Not Reserving in Schedule");
				return;
			}
			YFSPromiseSolution schBestSolution = oScheduleHeader.getBestSolution();
			YFSPromiseSolution rsrvBestSolution = null;

			boolean solveAgain = false;
			Collection colNewConstr = new ArrayList();
			Iterator itr = oScheduleHeader.getPredefinedConstraints().iterator();
			while (itr.hasNext()) {
				YCPSlvConstraint oConstr = (YCPSlvConstraint) itr.next();
				// The call is placed before the || so it runs for every constraint; with
				// solveAgain first, the remaining constraints would be skipped once it turned
				// true.
				solveAgain = removeConstraintIfRequired(oScheduleHeader, itr, oConstr, colNewConstr) || solveAgain;
			}
			if (colNewConstr.size() > 0)
				oScheduleHeader.addConstraintList(colNewConstr);

			// clear out anything which should not be in the reservation
			Collection colPromiseLines = oScheduleHeader.getColPromiseProdLine();
			Iterator k = colPromiseLines.iterator();
			while (k.hasNext()) {
				YFSSchProdPromiseLine oPromiseLine = (YFSSchProdPromiseLine) k.next();
				// When the rule is set, the reservation solve drops the minimum quantity per
				// assignment.
				if ("Y".equalsIgnoreCase(oScheduleHeader.getPromisingRule().getRsrv_Ignore_Fill_Qty())
						&& (YFCDoubleUtils.greaterThan(oPromiseLine.getMinimumQuantityPerAssignment(), 0.0))) {
					// the reservation solve ignores the fill qty when the rule says so
					((YFSPromiseLineBaseImpl) oPromiseLine).setMinimumQuantityPerAssignment(0.0);
					solveAgain = true;
				}
				if (!YFCCommon.isVoid(oPromiseLine.getOrderLine().getPromised_Appt_Start_Date())) {
					String reason = oScheduleHeader.getBestSolution()
							.getEmptyAssignmentReason(oPromiseLine.getLineId());
					if (!YFCUtils.isVoid(reason)) {
						// continuation of reservation
						oPromiseLine.resetDates();
						sOrderLineKey=oPromiseLine.getOrderLine().getOrder_Line_Key();
						List subList =getOrderLineNodeMap(sOrderLineKey,tempNodeMap);
						Iterator j = subList.iterator();
						// Takes the first node key for the line, which is removed from the list at
						// the end of this block. The list must not be empty here.
						nodeKey=(String)j.next();
						YFSSchCommon.setDateConstraintsInPromiseLine(oScheduleHeader,
								(YFSSchGraphNode) oScheduleHeader.getGraph().getNode(nodeKey),
								oPromiseLine.getOrderLineSchedule(), oPromiseLine, true);
						solveAgain = true;
						oPromiseLine.getPromiseLineExtension().clearSupportingLines();
						// This clears the header's whole supporting line collection, not just this
						// line's.
						oScheduleHeader.getColSupportingPromiseLines().clear();
						j.remove();
					}
				}
			}

			// When nothing was relaxed or reset, the schedule solution stands, and no reservation
			// solve or comparison is done.
			if (!solveAgain)
				return;

			// Node selection state from the schedule solve is cleared so the reservation solve
			// picks nodes afresh.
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
			// The best solution is cleared before the engine runs. Afterwards the header holds the
			// reservation solution, while schBestSolution keeps the schedule one.
			oScheduleHeader.setBestSolution(null);
			oScheduleHeader.clearAllConstraints();
			oScheduleHeader.getEngineCreatedConstraints().clear();
			YFSPromiseEngine.getPromiseNodes(oEnv, oScheduleHeader);

			rsrvBestSolution = oScheduleHeader.getBestSolution();
			processSchAndRsrvSolutions(oScheduleHeader, schBestSolution, rsrvBestSolution);
		} finally {
			cat.endTimer("reserveOrder in Sch");
		}

	}

	/**
	 * With an empty map, the line key itself is returned as the only entry and is later used as a
	 * graph node name. With a non-empty map and no entry for the line, an empty list is returned.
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
			// Summary lines and bundle parents are not compared.
			if (oPromiseLine.isSummaryLine() || oPromiseLine.isBundleParent())
				continue;

			// Lines with no reservation choices are left as they are.
			if (rsrvBestSolution != null && rsrvBestSolution.getSavedChoicesForLine(oPromiseLine) != null
					&& rsrvBestSolution.getSavedChoicesForLine(oPromiseLine).size() != 0) {
				// Without schedule choices for the line, every reservation choice is
				// reservation-only.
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
						if (YFCCommon.equals(rsrvChoice.getAssignmentKey(), schChoice.getAssignmentKey())) {
							// Only a larger reservation quantity splits the pair. With 10 reserved
							// and 6 scheduled for one assignment key, the reservation choice
							// becomes reservation-only and the scheduled choice is added beside
							// it. Equal or smaller quantities leave both choices unchanged.
							if (YFCDoubleUtils.greaterThan(rsrvChoice.getQtyAssigned(), schChoice.getQtyAssigned())) {
								rsrvChoice.setReservationOnly(true);
								rsrvBestSolution.getSavedChoicesForLine(oPromiseLine).add(schChoice);
								adjustReservationChoice(rsrvChoice, schChoice);
							}

							// Removing from the working copies and stepping i and j back keeps the
							// indexes on the element that shifted into place; a match at i = 0
							// leaves i at 0 for the next reservation choice. The copies are
							// separate from the solutions, so the choice added above is not
							// visited again.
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
						rsrvChoice.setReservationOnly(true);
					}
				}

			}
		}

	}

}
