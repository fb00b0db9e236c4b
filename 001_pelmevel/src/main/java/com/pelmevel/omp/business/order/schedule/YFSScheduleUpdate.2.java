package com.pelmevel.omp.business.order.schedule;
import com.pelmevel.omp.business.promising.YFSPromiseAllOrNoneConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseDateSeqConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseDeliverTogetherConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdItem;
import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseShipTogetherConstraint;
import com.pelmevel.omp.business.promising.YFSPromiseSummarizeLineConstraint;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraint;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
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

public class YFSScheduleUpdate
implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors,YFSTransactionEvents,YFSRulesDefn,OMPLiterals, YFSStatusDefns
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

	/**
	 * Copies the quantities the schedule run actually used onto the reservation choice, then walks
	 * its supporting choices so the whole tree agrees with the schedule result.
	 */
	private static void adjustReservationChoice(YFSPromiseSavedProdChoice rsrvChoice,
	        YFSPromiseSavedProdChoice schChoice)
	{
		rsrvChoice.setTotalUsedInvQty(schChoice.getInvQty());
		rsrvChoice.setTotalUsedQty(schChoice.getQtyAssigned());
		
		// Supporting choices are only touched when the assigned quantity differs from the
		// inventory quantity; a choice whose assignment equals its inventory is left as it is.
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
					oSupportChoice.setReservationOnly(true);
					continue;
				}
				// A supporting choice with no matching key in the schedule choice keeps its
				// current state and is not marked reservation only.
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
		boolean needToRunAgain = false;
		if ("Y".equalsIgnoreCase(oScheduleHeader.getPromisingRule().getRsrv_Ignore_Fill_Qty()))
		{
			// If rule "Ignore Fill Quantity" is set to Y then set the
			// ship complete to false for Constraint YFSPromiseAllOrNoneConstraint
			// if it is already set to true.
			if (constr instanceof YFSPromiseAllOrNoneConstraint)
			{
				((YFSPromiseAllOrNoneConstraint) constr).setShipComplete(false);
				needToRunAgain = true;
			}
			if (constr instanceof YFSPromiseSummarizeLineConstraint)
			{
				// Only one removal may happen per call, because the iterator allows a single
				// remove after each next.
				itr.remove();
				needToRunAgain = true;
			}
		}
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
				// Ship together constraints with no variables are kept, since an all or none
				// constraint built from them would cover nothing.
				if (oExistingConstr != null && oExistingConstr.getVariables() != null
				        && oExistingConstr.getVariables().size() > 0)
				{
					YFSPromiseAllOrNoneConstraint oNewConstr =
					        createAllOrNoneConstraint(oExistingConstr);
					// replace the newly created allOrNoneconstraint with the existing
					// ship Together constraint, and later add them to the collection
					colNewConstr.add(oNewConstr);
					itr.remove();
					needToRunAgain = true;

				}
			}
			else if (constr instanceof YFSPromiseDeliverTogetherConstraint)
			{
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
		cat.beginTimer("findHighestPriorityNode");
		oScheduleHeader.setCheckInventory(false);
		oScheduleHeader.setCheckCapacity(false);
		oScheduleHeader.setReadOnlyMode(true);
		// The best solution is cleared so the inquiry below starts from nothing; the backorder
		// assignments are then filled from the solution this inquiry produces.
		oScheduleHeader.setBestSolution(null);
		String sMode = oScheduleHeader.getMode();
		oScheduleHeader.setMode("Inquire");
		Collection colPromiseLines = oScheduleHeader.getColPromiseLine();
		Iterator k = colPromiseLines.iterator();
		while(k.hasNext())
		{
			YFSPromiseLine oPromiseLine = (YFSPromiseLine)k.next();
			if(!oPromiseLine.isMerchandiseLine())
			{
				continue;
			}
			// Allowed nodes, active ship nodes and distribution rules are cleared so the inquiry
			// can pick nodes again instead of staying on the earlier selection.
			oPromiseLine.getAllowedNodeCollection().clear();
			oPromiseLine.getPromiseLineExtension().getActiveShipnodeKeySet().clear();
			oPromiseLine.getPromiseLineExtension().getActiveDistrRuleIdSet().clear();
			oPromiseLine.getPromiseLineExtension().setCurrentNodeSelectionSeqNo(0);
			((YFSSchPromiseLine)oPromiseLine).setReservedNode(null);
			YFSSchPromiseLine oSchLine = (YFSSchPromiseLine)oPromiseLine;
			YTimestamp tsStartShip = oSchLine.getShipStartTS();
			YTimestamp tsStartDelivery = oSchLine.getDeliveryStartTS();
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
			oSchLine.setShipEndTS(YFSSchCommon.getEndDateAddingDelay(oScheduleHeader,(YFSSchGraphNode)oSchLine.getGraphNode(),tsStartShip,tsStartShip));
			oSchLine.setDeliveryStartTS(tsStartDelivery);
			oSchLine.setDeliveryEndTS(YFSSchCommon.getEndDateAddingDelay(oScheduleHeader,(YFSSchGraphNode)oSchLine.getGraphNode(),tsStartDelivery,tsStartDelivery));
			
		}
		// Cached inventory reads and supplies are dropped so the inquiry does not reuse figures
		// from the earlier run.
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
		// The mode must be restored before the loop below, which reads it to decide which
		// quantities count as already scheduled.
		oScheduleHeader.setMode(sMode);
		List colBackOrderedStatusAssignemnts = getBackOrderedStatusAssignments(oEnv,colStatusAssignments);
		populateHighestPriorityNodeIntoBackorderedAssignments(oEnv,
		        colBackOrderedStatusAssignemnts, oScheduleHeader);
		Iterator j = oScheduleHeader.getGraph().getNodes().iterator();
		while (j.hasNext())
		{
			YFSSchGraphNode oNode = (YFSSchGraphNode) j.next();
			if (YFCCommon.isVoid((Object) oNode.getOrderLine().getAttribute("HasBackorderedStatus")))
				continue;
			if (oNode.getOrderLine().isNodeFirm(oEnv))
				continue;
			// In Schedule mode both scheduled and released quantities count, in Release mode only
			// released; in any other mode the quantity stays 0, so no line is skipped here.
			double dScheduledQty = 0.0;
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
			// Only a line whose backordered quantity equals its ordered quantity is moved, e.g.
			// ordered 5 with backorder assignments of 3 and 2; a partly backordered line keeps its
			// node.
			if (YFCDoubleUtils.equals(dTotalBOQty, oNode.getOrderLine()
			        .getOrdered_Qty()))
			{
				oNode.getOrderLine().setAttribute("IsCompletelyBackOrdered",
				        "Y");
				sNewShipNode = getAlternateNodeForBOLine(oEnv,
				        colBackOrderedStatusAssignemnts, oNode);
				// The node is only replaced when a different node was found and the order ships
				// each line from a single node.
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
	 * Sums the assigned quantity of every assignment on a graph node with the same name; returns 0
	 * when none match.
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
	 * Takes the highest priority node of the first assignment matching by node name, or an empty
	 * string when none match.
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
						// Keeps taking saved choices until one has a node key, and stops early
						// when none are left.
						while (YFCCommon.isVoid(stsAssignment.getHighestPriorityNode()))
						{
							YFSPromiseSavedChoice oSavedChoice = getNextMainAssignment(colSavedChoices);
							if (oSavedChoice == null)
								break;
							if (oSavedChoice == null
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
	private static YFSSchPromiseLine getSchPromiseLine(YFSContext oEnv,
	        YFSSchStatusAssignment stsAssignment)
	{
		//use the promise line already held by the assignment when present
		if (stsAssignment.getPromiseLine() != null)
		{
			return stsAssignment.getPromiseLine();
		}
		// Otherwise the line is found among the graph node's promise lines by matching its line id
		// to the order line schedule key; returns null when nothing matches.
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
			// Only product line assignments are kept, because the callers work on product lines.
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
		// A copy is taken so nodes can be added and removed without changing the graph's own
		// collection.
		Set nodesToRunOver = new HashSet(oScheduleHeader.getGraph().getNodes());
		YFSSchGraphNode node, childNode = null;
		Collection childCol;
		while (nodesToRunOver.size() > 0)
		{
			// Any element may be taken; the order does not matter because every marked child is
			// put back into the set and processed in turn.
			node = (YFSSchGraphNode) nodesToRunOver.iterator().next();
			if (!node.isGenerate() || !node.isProductLine())
			{
				nodesToRunOver.remove(node);
				continue;
			}
			// Only an unavailable parent that has elimination reasons passes the failure on; a
			// child marked here passes it further down only if it has elimination reasons of its
			// own.
			if (node.isReportAsUnavailable() && node.getEliminationReasons() != null)
			{
				childCol = node.getChildNodes();
				for (Iterator j = childCol.iterator(); j.hasNext();)
				{
					childNode = (YFSSchGraphNode) j.next();
					// Children already ignored are skipped, so a node is marked and queued at most
					// once and the loop ends.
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

}
