/*
 * Propagates scheduling constraints across an order graph of YFSOrderGraphNode objects joined by
 * YFSOrderGraphEdge objects until nothing changes. analyze keeps a working set of edges. Each edge
 * pushes date limits and can't-schedule or wait states from parent to child and from child to
 * parent, shifted by the edge distance. Whenever a node's createXxxConstraint call returns true,
 * the edges next to that node are put back into the set so the change reaches their other ends.
 */
package com.pelmevel.omp.business.order.graph;

import com.pelmevel.omp.business.order.schedule.YFSSchConsts;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashSet;
import java.util.Set;

public class YFSOrderAnalyzeGraph {
	
	/**
	 * Fixed-point worklist loop. It starts with every edge of the graph. Because a HashSet is
	 * used, edges are taken in no set order, and an edge queued twice is held only once.
	 */
	public static void analyze(YCPGraph graph) {			
		
		Set runOverSet = new HashSet(graph.getEdges());
		while(runOverSet.iterator().hasNext()) {
			
			YFSOrderGraphEdge graphEdge = (YFSOrderGraphEdge) runOverSet.iterator().next();
			// The edge is removed before it is analyzed, so analyzeGraphEdge can put it back if
			// its own changes need another pass.
			runOverSet.remove(graphEdge);
			analyzeGraphEdge(graphEdge, runOverSet);
			
		}
		
	}

	private static void analyzeGraphEdge(YFSOrderGraphEdge graphEdge, Set runOverSet) {		
		
		YFSOrderGraphNode parentNode = (YFSOrderGraphNode) graphEdge.getParentNode();		
		YFSOrderGraphNode childNode  = (YFSOrderGraphNode) graphEdge.getChildNode();
		
		YTimestamp childDontBeforeDate  = null;
		String     childDontBeforeReason  = null;
		YTimestamp childReasonDate  = null;
		
		YTimestamp parentDontAfterDate = null;
		YTimestamp parentDontBeforeDate = null;
		String     parentDontAfterReason  = null;
		String     parentDontBeforeReason  = null;
		String   parentDontBeforeReasonDate = null;
		YTimestamp parentReasonDate  = null;
		
		YTimestamp parentOptimalDate = null;		
		
		// Forward pass: the child's don't-before date becomes the latest parent date plus the edge
		// distance. Schedule, requested delivery and appointment dates count only on one-way
		// edges.
		if (!YFCCommon.isVoid(parentNode.getLastSchDate()) && 
				!graphEdge.isBidirectional()) {
			
			// The distance is multiplied by 3600 before the shift, so a distance of 1.5 gives an
			// offset of 5400.
			YTimestamp tempDate = YTimestamp.newTimestamp(parentNode.getLastSchDate(), (int) (graphEdge.getDistance() * 3600)); 
			
			// A strict after() test means that on equal dates the earlier source keeps its reason
			// and reason date.
			if ((childDontBeforeDate == null || tempDate.after(childDontBeforeDate))) {
				childDontBeforeDate  = tempDate;
				childDontBeforeReason = YFSSchConsts.YFS_SCH_DONT_BEF_RSN_PARENT_SCHEDULE;
				childReasonDate = parentNode.getLastSchDate();
			}
			
		}

		if (!YFCCommon.isVoid(parentNode.getRequestedDeliveryDate()) && 
				!graphEdge.isBidirectional()) {
			
			YTimestamp tempDate = YTimestamp.newTimestamp(parentNode.getRequestedDeliveryDate(), (int) (graphEdge.getDistance() * 3600)); 
			
			if ((childDontBeforeDate == null || tempDate.after(childDontBeforeDate))) {
				childDontBeforeDate  = tempDate;
				childDontBeforeReason = YFSSchConsts.YFS_SCH_DONT_BEF_RSN_PARENT_REQ_DD;
				childReasonDate = parentNode.getRequestedDeliveryDate();
			}
			
		}
		
		if (!YFCCommon.isVoid(parentNode.getLastApptDate()) && 
				!graphEdge.isBidirectional() ) {
			
			YTimestamp tempDate = YTimestamp.newTimestamp(parentNode.getLastApptDate(), (int) (graphEdge.getDistance() * 3600)); 
			
			if ((childDontBeforeDate == null || tempDate.after(childDontBeforeDate))) {
				childDontBeforeDate  = tempDate;
				childDontBeforeReason = YFSSchConsts.YFS_SCH_DONT_BEF_RSN_PARENT_APPT;
				childReasonDate = parentNode.getLastApptDate();
			}
			
		}
		
		// This source has no bidirectional check, so it applies to every edge type.
		if (!YFCCommon.isVoid(parentNode.getDontCompleteBeforeDate())) {
			YTimestamp tempDate = YTimestamp.newTimestamp(parentNode.getDontCompleteBeforeDate(), (int) (graphEdge.getDistance() * 3600)); 
			
			if ((childDontBeforeDate == null || tempDate.after(childDontBeforeDate))) {
				childDontBeforeDate  = tempDate;
				childDontBeforeReason = YFSSchConsts.YFS_SCH_DONT_BEF_RSN_PARENT_DATE_CONSTR;
				childReasonDate = parentNode.getDontCompleteBeforeDate();
			}
		}
		
		if (!YFCCommon.isVoid(childDontBeforeDate)) {
			boolean underTrueLoss = childNode.createDontBeforeConstraint(parentNode, childDontBeforeDate, 
					childDontBeforeReason, childReasonDate);
			// A true result means the child's constraint changed, so the child's outgoing edges
			// are queued again.
			if (underTrueLoss) {
				runOverSet.addAll(childNode.getChildEdges());
			}
		}
			
			
		// A parent that is still to be scheduled makes the child wait when an appointment is
		// pending or none is needed. An edge type of 5 only sets the wait and adds no
		// can't-schedule constraint.
		if (parentNode.isRemainingToSchedule() && !graphEdge.isBidirectional()) {
			
			if (parentNode.yetToTakeAppointment() || (!parentNode.requiresAppointment() && parentNode.isRemainingToSchedule())) {
				childNode.setWaitForSeqLine(true);
			}
			if (!YFCCommon.equals(graphEdge.getEdgeType(), 5L) && 
					childNode.createCantScheduleConstraint(parentNode, YFSSchConsts.YFS_SCH_CANT_RSN_PARENT_NOT_SCHEDULED))
				{ 
					runOverSet.addAll(childNode.getChildEdges());
				}
			
		} else if (parentNode.isCannotSchedule()) {
			
			if (childNode.createCantScheduleConstraint(parentNode, YFSSchConsts.YFS_SCH_CANT_RSN_PARENT_CANT_SCHEDULE)) {
				runOverSet.addAll(childNode.getChildEdges());
			}
			
		}
		
		// The flag comes from the edge's product-service association. It is false when no
		// association is set.
		boolean completionConstraint = graphEdge.isHoldChildSchForCompletion();
		if (completionConstraint && !parentNode.isComplete()) {
			childNode.setWaitForSeqLine(true);			
			
			if (childNode.createCantScheduleConstraint(parentNode, YFSSchConsts.YFS_SCH_CANT_RSN_PARENT_NOT_COMPLETE)) {
				runOverSet.addAll(childNode.getChildEdges());
			}
		} 
		
		// Backward pass: the parent's don't-after date is the earliest child date minus the
		// distance. For example, a child first scheduled at 10:00 on an edge of distance 2 limits
		// the parent to 08:00.
		if (!YFCCommon.isVoid(childNode.getFirstSchDate()) && 
				!graphEdge.isBidirectional()) {
			
			YTimestamp tempDate = YTimestamp.newTimestamp(childNode.getFirstSchDate(), - (int) (graphEdge.getDistance() * 3600)); 
			
			if ((parentDontAfterDate == null || tempDate.before(parentDontAfterDate))) {
				parentDontAfterDate  = tempDate;
				parentDontAfterReason = YFSSchConsts.YFS_SCH_DONT_AFT_RSN_CHILD_SCHEDULE;
				parentReasonDate = childNode.getFirstSchDate();
			}
			
		}
		
		if (!YFCCommon.isVoid(childNode.getRequestedCancelDate()) && 
				!graphEdge.isBidirectional() && 
				!childNode.getRequestedCancelDate().equals(YTimestamp.getHighTimestamp())) {
			
			YTimestamp tempDate = YTimestamp.newTimestamp(childNode.getRequestedCancelDate(), -(int) (graphEdge.getDistance() * 3600)); 
			
			if ((parentDontAfterDate == null || tempDate.before(parentDontAfterDate))) {
				parentDontAfterDate  = tempDate;
				parentDontAfterReason = YFSSchConsts.YFS_SCH_DONT_AFT_RSN_CHILD_REQ_CANCEL;
				parentReasonDate = childNode.getRequestedCancelDate();
			}
			
		}

		// The child's requested delivery date only feeds the parent's optimal date. It does not
		// set a hard constraint.
		if (!YFCCommon.isVoid(childNode.getRequestedDeliveryDate()) && 
				!graphEdge.isBidirectional()) {
			
			YTimestamp tempDate = YTimestamp.newTimestamp(childNode.getRequestedDeliveryDate(), - (int) (graphEdge.getDistance() * 3600)); 

			if ((parentOptimalDate == null || 
					tempDate.before(parentOptimalDate) ) ) {
				parentOptimalDate = tempDate; 
			}														
			
		}
		
		if (!YFCCommon.isVoid(childNode.getFirstApptDate()) && 
				!graphEdge.isBidirectional()) {
			
			YTimestamp tempDate = YTimestamp.newTimestamp(childNode.getFirstApptDate(), - (int) (graphEdge.getDistance() * 3600)); 
			
			if ((parentDontAfterDate == null || tempDate.before(parentDontAfterDate))) {
				parentDontAfterDate  = tempDate;
				parentDontAfterReason = YFSSchConsts.YFS_SCH_DONT_AFT_RSN_CHILD_APPT;
				parentReasonDate = childNode.getFirstApptDate();
			}
			
		}
		
		if (!YFCCommon.isVoid(childNode.getDontCompleteAfterDate())) {
			
			YTimestamp tempDate = YTimestamp.newTimestamp(childNode.getDontCompleteAfterDate(), - (int) (graphEdge.getDistance() * 3600)); 
			
			if ((parentDontAfterDate == null || tempDate.before(parentDontAfterDate))) {
				parentDontAfterDate  = tempDate;
				parentDontAfterReason = YFSSchConsts.YFS_SCH_DONT_AFT_RSN_CHILD_DATE_CONSTR;
				parentReasonDate = childNode.getDontCompleteAfterDate();
			}
			
		}
				
		if(!YFCCommon.isVoid(parentDontAfterDate)) {
			if(parentNode.createDontAfterConstraint(childNode, parentDontAfterDate, 
					parentDontAfterReason, parentReasonDate)) {
				// A tighter don't-after date on the parent is pushed further up through the
				// parent's parent edges.
				runOverSet.addAll(parentNode.getParentEdges());		
			}
		}
		
		// On bidirectional edges the child's don't-complete-before date is copied to the parent
		// unshifted. This overwrites parentReasonDate, which the don't-after step has already
		// used.
		if (!YFCCommon.isVoid(childNode.getDontCompleteBeforeDate()) && 
				graphEdge.isBidirectional()) {
			
			if ((parentDontBeforeDate == null || childNode.getDontCompleteBeforeDate().after(parentDontBeforeDate))) {
				parentDontBeforeDate  = childNode.getDontCompleteBeforeDate();
				parentDontBeforeReason = YFSSchConsts.YFS_SCH_DONT_BEF_RSN_CHILD_DATE_CONSTR;
				parentReasonDate = childNode.getDontCompleteBeforeDate();
			}
			
		}
		
		if (!YFCCommon.isVoid(parentDontBeforeDate)) {
			if (parentNode.createDontBeforeConstraint(childNode, parentDontBeforeDate, 
					parentDontBeforeReason, parentReasonDate)) {
				runOverSet.addAll(parentNode.getChildEdges());
			}
		}
					
		if (childNode.isCannotSchedule() && graphEdge.isBidirectional()) {
			
			if (parentNode.createCantScheduleConstraint(childNode, YFSSchConsts.YFS_SCH_CANT_RSN_CHILD_CANT_SCHEDULE)) {
				runOverSet.addAll(parentNode.getChildEdges());
			}
			
		}
		
		// Waiting spreads from child back to parent only on bidirectional edges. It is never
		// cleared here.
		if (childNode.isWaitForSeqLine() && graphEdge.isBidirectional()) {
			parentNode.setWaitForSeqLine(true);
		}
		
		// The parent's optimal delivery date is set only when it is empty or later than the new
		// value, so it can only move earlier.
		if (!YFCCommon.isVoid(parentOptimalDate) && 
				(YFCCommon.isVoid(parentNode.getOptimalDeliveryDate()) || 
				parentNode.getOptimalDeliveryDate().after(parentOptimalDate) 
				)						
			) {
						
			parentNode.setOptimalDeliveryDate(parentOptimalDate);
		}
					
	}
		
}
