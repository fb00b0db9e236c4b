/*
 * Static helpers for a scheduling run: choosing one failure reason code per order line in the
 * schedule graph, computing the earliest schedule and next retry timestamps for a graph node, and
 * adding status-change counts to the statistics context. setScheduleFailureReasonCode visits each
 * graph node. For each one it gathers reasons through getScheduleFailureReasons and narrows them
 * to a single code with getErrorWithHighestPriority. processStatusAssignmentsForStatistics first
 * folds assignments into per-line StatsStruct flags, then posts totals.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSScheduleUtil implements YFSDatabaseTypes, YFSConsts,
		YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns {

	/**
	 * Used only to log reasons that have no priority entry.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUtil.class);
	
	public static void setScheduleFailureReasonCode(YFSContext oEnv, 
			YFSSchHeader oSchHeader, YFSPromiseSolution oBestSolution){

		YFSOrderGraph oGraph = oSchHeader.getSchGraph();
		
		// Get List of all Nodes		
		Collection lNodesList = oGraph.getNodes();
	
		// Compute the Schedule Failure reason code on each node based on its 
	    // eliminationReasons (if any) AND based on the Solution, whether it is 
	    // eliminated from any assignment. 
		
		for (Iterator i = lNodesList.iterator(); i.hasNext(); ) {
			// Every node in the graph is cast to the scheduling node type, so the graph must hold
			// only such nodes.
			YFSSchGraphNode oGraphNode = (YFSSchGraphNode)i.next();
			YFS_Order_Line oOrderLine = oGraphNode.getOrderLine();
			
			Set oScheduleFailureReasonMap = getScheduleFailureReasons(
					oEnv, oGraphNode, oBestSolution);
		
			// With no reasons the code is set to a single space, replacing any value the line
			// already held.
			if(oScheduleFailureReasonMap.size() > 0){
				String sScheduleError = getErrorWithHighestPriority(
						oEnv, oScheduleFailureReasonMap);
				oOrderLine.setSched_Failure_Reason_Code(
						sScheduleError);
			}
			else {
				oOrderLine.setSched_Failure_Reason_Code(" ");
			}
		}
	}
	
	public static Set getScheduleFailureReasons(YFSContext oEnv , 
			YFSSchGraphNode oNode, YFSPromiseSolution oBestSolution) {
		// A set, so a reason reported by both the node and the solution is kept once.
		Set mReasons = new HashSet();
		
		// get the elimination reasons / temp reasons from the Node
		if(oNode.getEliminationReasons()!= null 
				&& oNode.getEliminationReasons().size() > 0){
			for (Iterator j = oNode.getEliminationReasons().iterator(); 
			j.hasNext(); ) {
				String sReason = (String)j.next();
				mReasons.add(sReason);
			}			
		}
		
		// get the elimination reasons / temp reasons from the Best Solution 
		List lPromiseLineList = oNode.getColPromiseLines();
		if(lPromiseLineList != null 
				&& lPromiseLineList.size() > 0){
			for (Iterator k = lPromiseLineList.iterator(); k.hasNext(); ) {
				YFSSchPromiseLine oPromiseLine = (YFSSchPromiseLine)k.next();
				// The reason starts empty, so with no best solution each promise line adds
				// nothing, and void reasons are skipped.
				String sEliminationReason = "";
				if(oBestSolution != null) {
					sEliminationReason = 
						oBestSolution.getEmptyAssignmentReason(
						oPromiseLine.getLineId());
				}
				if(YFCCommon.isVoid(sEliminationReason)){
					continue;
				}else{
					mReasons.add(sEliminationReason);
				}				
			}
		}
		return mReasons;
	
	}
	
	/**
	 * Each reason is first mapped to its user reason where a mapping exists, then looked up in the
	 * priority map. Priorities are compared as strings, and the smallest wins: "0010" beats
	 * "0200". The start value "9999" means only priorities below it can be chosen. Because the
	 * test is a strict less-than, the first of equal priorities in iteration order is kept. If no
	 * reason has a priority, a single space is returned.
	 */
	public static String getErrorWithHighestPriority(YFSContext oEnv,
			Collection oScheduleFailureReasonMap){
		String sBestReason = " ";
		String priority = "9999";
		for (Iterator i = oScheduleFailureReasonMap.iterator(); 
			i.hasNext(); ) {
			String sScheduleReason = (String)i.next();
			String sUserReason = sScheduleReason;
			if(YFSSchConsts.mScheduleFailureReasonMap.containsKey(
					sScheduleReason)){
				sUserReason = (String)
					YFSSchConsts.mScheduleFailureReasonMap.
							get(sScheduleReason);
				}
			String sReasonPriority = (String)
				YFSSchConsts.mPriorityMap.get(sUserReason);
			if(sReasonPriority == null){
				cat.debug("Null priority found for " + sUserReason);
			}
			if(sReasonPriority != null && sReasonPriority.compareTo(priority) < 0 ){
				sBestReason = sUserReason;
				priority = sReasonPriority;
			}
		}
		return sBestReason;
	}
	
	
	/**
	 * An explicit earliest schedule date on the line wins. Otherwise the result is the earliest
	 * ship date minus the rule's lead days, expressed in seconds (days * 24 * 3600). For example,
	 * a ship date on day 10 with 5 lead days gives day 5.
	 */
	public static YTimestamp getEarliestScheduleTS(
			YFSContext oEnv, YFSSchHeader oScheduleHeader, YFSOrderGraphNode node) {	
		YFS_Order_Line oOrderLine = (node.getOrderLine());
		// If the ol has earliest sch date set, return it.
		if(!YFCCommon.isVoid(oOrderLine.getEarliest_Schedule_Date())){
			return oOrderLine.getEarliest_Schedule_Date();
		}
		
		// EST = EST - Schedule Lead time day.
		long schedulingLeadTime =
			oScheduleHeader.getPromisingRule().getSchedule_Lead_Time();
		YTimestamp tempDate = YTimestamp.newTimestamp(oOrderLine.
				getEarliest_Ship_Date(), 
				-1 *  schedulingLeadTime * 24  * 3600);

		// When the line has a ship node whose max days to schedule before is positive, that gives
		// a second bound. The later of the two bounds is kept: with 3 max days and the example
		// above, day 7 replaces day 5.
		if(!YFCCommon.isVoid(oOrderLine.getShipnode_Key())){
		// If the ol is associated with a ship node 
		//and max days allowed to sch before is set.
			YFS_Ship_Node shipNode = YCPFactory.
				getCache(oEnv).getShipNode(oEnv, 
						oOrderLine.getShipnode_Key());
			if(shipNode.getMax_Days_To_Sch_Before() > 0 ){
				YTimestamp tempDate2 = YTimestamp.newTimestamp(oOrderLine.
						getEarliest_Ship_Date(), 
						-1 * shipNode.getMax_Days_To_Sch_Before() * 24 
						* 3600);				
				// return the later of these.				
				if(tempDate.before(tempDate2))
					tempDate = tempDate2;
			}
		}
		return tempDate;
	}

	/**
	 * Returns now plus a retry delay given in hours on the promising rule, converted to seconds; 4
	 * hours adds 14400 seconds. Product lines with no delivery service line use the product retry
	 * time. All other nodes use the service retry time.
	 */
	public static YTimestamp getNextProcessingTS(
			YFSContext oEnv, YFSSchHeader oScheduleHeader,
			YFSOrderGraphNode node) {
		YTimestamp now = oScheduleHeader.getNow();
		// The new suggested ts for Node =  
		// now+reschedule time (config on rules)
		YTimestamp tempDate = null;
		// Check if node has product line associated.
		// AND does not have service line for delivery associated 
		if(node.isProductLine() && !node.hasSrvcLineAssociatedForDelivery()){
			tempDate = YTimestamp.newTimestamp(now,(int) oScheduleHeader.
					getPromisingRule().getRetry_Sch_Time_For_Prod()*60*60);
		}
		else{
			tempDate = YTimestamp.newTimestamp(now,(int) oScheduleHeader.
					getPromisingRule().getRetry_Sch_Time_For_Srvc()*60*60);

		}
		return tempDate;
	}

	/**
	 * Does nothing when no statistics context is present.
	 */
	public static void processStatusAssignmentsForStatistics(YFSContext oEnv,List colStatusAssignments)
	{
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
		if (oCtx != null)
		{
			// One StatsStruct per order line key, so several assignments on the same line count
			// that line once per category.
			Map mLineStatsStructMap = new HashMap();
			StatsStruct oStatsStruct =null;
			int iProcOrdersCreated = 0;
			int iWorkOrdersCreated = 0;
			List colWorkOrderKeys = new ArrayList();

			String sLineKey, sBaseDropStatus=null,sBaseStatus=null;
			for(Iterator i = colStatusAssignments.iterator(); i.hasNext();)
			{
				YFSSchStatusAssignment stsAssignment = (YFSSchStatusAssignment)i.next();
				
				sLineKey = stsAssignment.getGraphNode().getOrderLine().getOrder_Line_Key();
				sBaseDropStatus = stsAssignment.getBaseDropStatus(); 
				 
				sBaseStatus = null;
				
				if(stsAssignment.getOrderRelStatus()!=null){
					sBaseStatus = stsAssignment.getOrderRelStatus().getStatus();
				}
				// An assignment whose drop status equals its current release status is skipped. It
				// counts neither toward the line flags nor toward work orders.
				if(YFCCommon.equals(sBaseDropStatus, sBaseStatus))
					continue;
				
				// backordered
				if (sBaseDropStatus.startsWith("1300"))
				{
					if (mLineStatsStructMap.containsKey(sLineKey))
					{
						oStatsStruct = (StatsStruct) mLineStatsStructMap.get(sLineKey);
						oStatsStruct.isLineBackordered = true;
					}
					else
					{
						StatsStruct oNewStatsStruct = new StatsStruct();
						oNewStatsStruct.isLineBackordered = true;
						mLineStatsStructMap.put(sLineKey, oNewStatsStruct);
					}
				}
				// scheduled
				else if (sBaseDropStatus.startsWith("1500") || 
						sBaseDropStatus.startsWith("2130") ||
						sBaseDropStatus.startsWith("2030") ||
						sBaseDropStatus.startsWith("2060") ||
						sBaseDropStatus.startsWith("2160") ||
						sBaseDropStatus.startsWith("2150") ||
						sBaseDropStatus.startsWith("1600"))

				{
					if (mLineStatsStructMap.containsKey(sLineKey))
					{
						oStatsStruct = (StatsStruct) mLineStatsStructMap.get(sLineKey);
						oStatsStruct.isLineScheduled = true;
					}
					else
					{
						StatsStruct oNewStatsStruct = new StatsStruct();
						oNewStatsStruct.isLineScheduled = true;
						mLineStatsStructMap.put(sLineKey, oNewStatsStruct);
					}
				}
				// released
				else if (sBaseDropStatus.startsWith("3200"))
				{
					if (mLineStatsStructMap.containsKey(sLineKey))
					{
						oStatsStruct = (StatsStruct) mLineStatsStructMap.get(sLineKey);
						oStatsStruct.isLineReleased = true;
					}
					else
					{
						StatsStruct oNewStatsStruct = new StatsStruct();
						oNewStatsStruct.isLineReleased = true;
						mLineStatsStructMap.put(sLineKey, oNewStatsStruct);
					}
				}
				else if (sBaseDropStatus.startsWith("2130") || sBaseDropStatus.startsWith("2160"))
				{
					iProcOrdersCreated++;
				}
				
				// Work orders are counted by distinct key, whatever status branch the assignment
				// took.
				String sWorkOrderKey = stsAssignment.getWorkOrderKey();
				if (!YFCCommon.isVoid(sWorkOrderKey) && !colWorkOrderKeys.contains(sWorkOrderKey))
				{
					colWorkOrderKeys.add(sWorkOrderKey);
				}
			}
			// Turns the per-line flags into counts: a line flagged both backordered and scheduled
			// adds one to each.
			int iOrderLinesBackordered = 0, iOrderLinesScheduled = 0, iOrderLinesReleased = 0; 
			for(Iterator i = mLineStatsStructMap.keySet().iterator(); i.hasNext();)
			{
				sLineKey = (String) i.next();
				oStatsStruct = (StatsStruct) mLineStatsStructMap.get(sLineKey);
				
				if (oStatsStruct.isLineBackordered) 
					iOrderLinesBackordered++;
				if (oStatsStruct.isLineScheduled) 
					iOrderLinesScheduled++;
				if (oStatsStruct.isLineReleased) 
					iOrderLinesReleased++;
			}
			// Only nonzero totals are posted. Each order-level counter grows by one for every call
			// that has at least one line in that category.
			if (iOrderLinesBackordered > 0)
			{
				oCtx.addToStatistic("NumOrderLinesBackOrdered", iOrderLinesBackordered);
				oCtx.addToStatistic("NumOrdersBackOrdered", 1.0);
			}
			if (iOrderLinesScheduled > 0)
			{
				oCtx.addToStatistic("NumOrderLinesScheduled", iOrderLinesScheduled);
				oCtx.addToStatistic("NumOrdersScheduled", 1.0);
			}
			if (iOrderLinesReleased > 0)
			{
				oCtx.addToStatistic("NumOrderLinesReleased", iOrderLinesReleased);
				oCtx.addToStatistic("NumOrdersReleased", 1.0);
			}
			if (iProcOrdersCreated > 0)
			{
				oCtx.addToStatistic("NumProOrdersCreated", iProcOrdersCreated);
			}
			if (colWorkOrderKeys.size() > 0)
			{
				oCtx.addToStatistic("NumWorkOrdersCreated", colWorkOrderKeys.size());
			}
		}
	}
	
	/**
	 * Per-line flags for one statistics pass. All start false and are only ever set to true.
	 */
	static class StatsStruct 
	{
		public boolean isLineBackordered;
		public boolean isLineScheduled;
		public boolean isLineReleased;
		
		public StatsStruct()
		{
			isLineBackordered = false;
			isLineScheduled = false;
			isLineReleased = false;
		}
	}
	
}
