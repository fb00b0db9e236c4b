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

public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts,
		YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn,
		OMPLiterals, YFSStatusDefns, INVRuleDefn {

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
		boolean bExternalAvailability = YFCCommon.equals("Y", YFSRuleManager
				.isAvailabilityMaintainedExternally(oEnv, oScheduleHeader
						.getEnterpriseCode()));

		// The external mode flags set here apply only to this call; they are blanked again after
		// the updates below.
		if (bExternalAvailability) {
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

		// Read before reserveOrder, which may clear and replace the best solution; the null check
		// below therefore follows the schedule-time solution.
		YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();

		// Going to reserve the order in the schedule transaction.
		reserveOrder(oEnv, oScheduleHeader);
		oScheduleHeader.getNow();

		if (oSolution != null) {
			confirmAssignments(oEnv, oScheduleHeader);
			takeCareOfIgnoringAssignments(oEnv, oScheduleHeader);
		}
		recomputeProdDelReservation(oEnv, oScheduleHeader);
		List colStatusAssignments = matchStatusToAssignments(oEnv,
				oScheduleHeader);

		// insert any new OrderReleases generated.
		insertOrderRelease(oEnv,oScheduleHeader);
		
		if (!YFCCommon.isVoid(oScheduleHeader.getOrderHeader().getAttribute(
				"FindInventoryCallNeeded"))) {
			findHighestPriorityNode(oEnv, oScheduleHeader,
					colStatusAssignments);
		}

		// Node defaulting happens only in "Schedule" mode and only when the
		// line-ship-from-single-node rule holds.
		if (oScheduleHeader.isLineShipFromSingleNodeRuleTrue(oEnv)
				&& (YFCCommon
						.equals(oScheduleHeader.getMode(), "Schedule"))) {
			setNodesOnScheduledLines(oEnv, oScheduleHeader,
					colStatusAssignments);
		}

		// Must run before updateBasedOnAssignments, because checkIfItemIdHasChanged compares these
		// before-values with the lines afterwards.
		Map<String, String> oMap = pushItemIdIntoMap(oScheduleHeader);

		updateBasedOnAssignments(oEnv, oScheduleHeader, colStatusAssignments,
				oTaskQ);
		// handle ModifyInitiatedByOrder == Y for modification service
		
		YFS_Order_Header oHeader = checkIfItemIdHasChanged(oEnv, oScheduleHeader, oMap);
		
		if(!YFCObject.isNull(oHeader))
			YFSWorkOrder.synchModifiedOrderIfRequired(oEnv, oHeader);
		
		YFSScheduleUtil.processStatusAssignmentsForStatistics(oEnv,
				colStatusAssignments);

		if (bExternalAvailability) {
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

		// Stays null unless at least one line's fulfilled item changed and that line has a current
		// work order.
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
						// Only product deliveries of this line are moved to the new item, UOM and
						// product class.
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
			if (!oScheduleHeader.isScheduleAndRelease()){
				return;
			}
		}
				
		Iterator itr = oScheduleHeader.getColPromiseProdLine().iterator();
		while (itr.hasNext()) {
			YFSSchProdPromiseLine oLine = (YFSSchProdPromiseLine) itr.next();
			if (!YFCUtils.isVoid(oLine.getOrderLine().getCurrent_Work_Order_Key())) {
				Collection colChoices = oSolution.getSavedChoicesForLine(oLine);
				
				if (colChoices != null && colChoices.size() > 0) {
					
					Iterator i = colChoices.iterator();
					while (i.hasNext()) {
						YFSPromiseSavedProdChoice savedChoice = (YFSPromiseSavedProdChoice) i
								.next();

						// A saved choice with no node marks every valid product sibling of the
						// line, meaning children of its parents, as reservation-only; return
						// documents are left as they are.
						if (YFCUtils.isVoid(savedChoice.getNodeKey())) {
							YFSSchGraphNode lineNode = (YFSSchGraphNode) oLine.getGraphNode();
							if (lineNode != null) {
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
			// Only lines with a current work order are considered here.
			if (YFCCommon.isVoid(oNode.getOrderLine().getCurrent_Work_Order_Key())) continue ;

			Iterator j = colStatusAssignments.iterator() ;

			while (j.hasNext())
			{
				YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment) j.next() ; 

				if (!YFCCommon.equals(stsAssignment.getGraphNode().getName(), oNode.getName())) continue ;

				// For each node, only the first assignment whose drop status starts with one of
				// these prefixes is applied; the break ends the search.
				if (stsAssignment.getBaseDropStatus().startsWith("1200") || 
					stsAssignment.getBaseDropStatus().startsWith("1140"))
				{
					if (!YFCCommon.equals(stsAssignment.getPrimaryChoice().getNodeKey(), oNode.getOrderLine().getShipnode_Key()))
					{
						oNode.getOrderLine().setShipnode_Key(stsAssignment.getPrimaryChoice().getNodeKey()) ;

						// A ship node set here is marked as not firm, while a procure-from node
						// set from the supporting choice is marked firm.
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

				// The flag is compared as the string "true". Each release is written once per
				// call, either by insert or, for existing releases, by update.
				if (YFCCommon.equals(((String) oRelease
						.getAttribute("NewRecord")), "true")) {
					YFS_Order_ReleaseDBHome.getInstance().insert(oEnv,
							oRelease);
					oRelease.reset();
					
					YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
					
					if (oCtx != null)
						oCtx.addToStatistic("NumReleasesCreated", 1.0);
				} else {
					// Existing releases are written only when one of these three dates changed.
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
		
		String nodeKey = null;
		
		// A shallow copy: the per-line lists are the same objects as in the header's node map, so
		// the removal through the per-line iterator further down also shortens the lists the
		// header holds.
		Map tempNodeMap = new HashMap();
		tempNodeMap.putAll(oScheduleHeader.getNodeMap());
		
		// Line Key Based on which we are figuring out, nodes to query next
		String sOrderLineKey = null;
		
		cat.beginTimer("reserveOrder in Sch");

		try {

			// The finally block below ends the timer on this early return and on both later
			// returns too.
			if (!reservationNeeded(oScheduleHeader)) {
				cat.debug("Not Reserving in Schedule");
				return;
			}

			// Kept before the best solution is cleared below, so the schedule result and the
			// reservation result can be merged at the end.
			YFSPromiseSolution schBestSolution = oScheduleHeader
					.getBestSolution();

			YFSPromiseSolution rsrvBestSolution = null;

			boolean solveAgain = false;
			// Remove or relax the constraints if the rule is set that way
			Collection colNewConstr = new ArrayList();
			
			for (Iterator itr = oScheduleHeader.getPredefinedConstraints()
					.iterator(); itr.hasNext();) {
				YCPSlvConstraint oConstr = (YCPSlvConstraint) itr.next();

				// The call comes first so every constraint is visited; written as "solveAgain ||
				// ..." it would stop relaxing constraints once the flag turned true.
				solveAgain = removeConstraintIfRequired(oScheduleHeader, itr,
						oConstr, colNewConstr)
						|| solveAgain;

			}
			
			// Replacement constraints are collected during the loop and added only afterwards, so
			// the predefined collection changes during iteration only through its own iterator.
			if (colNewConstr.size() > 0)
				oScheduleHeader.addConstraintList(colNewConstr);

			Collection colPromiseLines = oScheduleHeader
					.getColPromiseProdLine();

			for (Iterator k = colPromiseLines.iterator(); k.hasNext();) {

				YFSSchProdPromiseLine oPromiseLine = (YFSSchProdPromiseLine) k
						.next();
				
				// When fill quantity is ignored for reservation, each positive per-assignment
				// minimum is set to 0.0 and a second solve is requested; lines whose minimum is
				// already 0.0 do not trigger it.
				if ("Y".equalsIgnoreCase(oScheduleHeader.getPromisingRule()
						.getRsrv_Ignore_Fill_Qty())) {
					if (YFCDoubleUtils.greaterThan(oPromiseLine
							.getMinimumQuantityPerAssignment(), 0.0)) {

						( (YFSPromiseLineBaseImpl) oPromiseLine )
								.setMinimumQuantityPerAssignment(0.0);

						solveAgain = true;
					}

				}
				
				// A line with a promised appointment that got an empty assignment has its dates
				// reset and rebuilt against the next node for that line, and that node is then
				// taken out of its list.
				if (!YFCCommon.isVoid(oPromiseLine.getOrderLine().getPromised_Appt_Start_Date()))
				{
					String reason = oScheduleHeader.getBestSolution().
						getEmptyAssignmentReason(oPromiseLine.getLineId());

					if (!YFCUtils.isVoid(reason))
					{
						oPromiseLine.resetDates();
						
						/*
						 * Get Order Line Key to maintain empty nodeMap								
						 */
						sOrderLineKey = oPromiseLine.getOrderLine().getOrder_Line_Key();
						
						List subList = getOrderLineNodeMap(sOrderLineKey, tempNodeMap);
						Iterator j = subList.iterator();
						// Uses the first entry of the line's list; the remove call below consumes
						// it.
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
			
			// Without any relaxed constraint, zeroed fill quantity or reset appointment line, a
			// second solve would return the same answer.
			if (!solveAgain)
				return;

			// Clears every line's node state before the engine runs again, so the second solve
			// does not inherit nodes or the reserved node from the first.
			for (Iterator k = colPromiseLines.iterator(); k.hasNext();) {
				YFSPromiseLine oPromiseLine = (YFSPromiseLine) k.next();

				oPromiseLine.getAllowedNodeCollection().clear();
				oPromiseLine.getPromiseLineExtension()
						.getActiveShipnodeKeySet().clear();
				oPromiseLine.getPromiseLineExtension()
						.setCurrentNodeSelectionSeqNo(0);
				( (YFSSchPromiseLine) oPromiseLine ).setReservedNode(null);
			}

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
		// With an empty map the result is a one-element list holding the order line key itself,
		// and the caller then looks up a graph node by that key. With a non-empty map and no entry
		// for the key, a new empty list is returned and is not stored in the map.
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

		// Returns true when this constraint was relaxed, removed or replaced, so the caller knows
		// to solve again. Removal always goes through the caller's iterator so its loop stays
		// valid.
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
				if (oExistingConstr != null
						&& oExistingConstr.getVariables() != null
						&& oExistingConstr.getVariables().size() > 0)
				{
					// Only a ship-together constraint with at least one variable is swapped for an
					// all-or-none constraint; a deliver-together constraint with variables is
					// dropped with no replacement.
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
	
}
