package com.pelmevel.omp.business.order.trandep;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.trandep.YCPTransactionDependencyStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Evaluator of order transaction dependencies:
 * 1- Given a transaction and a list of order line release status records, return a filtered list where dependencies are met.
 * 2- Given a transaction, an order and a task queue record, determine if the order can process that order level transaction
 *    and update the task queue record nextTaskQDate accordingly.
 * 3- Given a map of order lines to the transactions they completed, determine the dependent transactions and the dates
 *    at which lines become ready for them.
 * 4- Given an order, push the earliest ready dates for the transactions already on the task queue.
 */
public class YFSOrderTransactionDependencyEvaluator {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderTransactionDependencyEvaluator.class);

	/** Given a transaction id and a list of order line release status records, return a filtered list where dependencies are met */
	public static List filterStatusByDependencies(YFSContext ctx, String sTransactionId, YFS_Order_Header oOrder, YFS_Task_Queue oTaskQ, List colStatus) {
		String sTransactionKey = YFSOrderTransactionDependencyUtils.getTranKeyFromID(ctx, sTransactionId);
		if (!YFSOrderTransactionDependencyUtils.needToProcessOrder(ctx, oOrder, sTransactionKey)) {
			// dependencies don't matter for this order and this transaction
			return colStatus;
		}
		return filterStatusByDependenciesForTaskQ(ctx, sTransactionKey, oOrder, oTaskQ, colStatus, null);
	} //	filterStatusByDependencies

	/** Given a transaction id and a list of order line release status records, return a filtered list where dependencies are met */
	public static List filterStatusByDependencies(YFSContext ctx, String sTransactionId, YFS_Order_Header oOrder, YFS_Task_Queue oTaskQ, List colStatus, Collection colFilteredLines) {
		String sTransactionKey = YFSOrderTransactionDependencyUtils.getTranKeyFromID(ctx, sTransactionId);
		if (!YFSOrderTransactionDependencyUtils.needToProcessOrder(ctx, oOrder, sTransactionKey)) {
			// dependencies don't matter for this order and this transaction
			return colStatus;
		}
		return filterStatusByDependenciesForTaskQ(ctx, sTransactionKey, oOrder, oTaskQ, colStatus, colFilteredLines);
	} //	filterStatusByDependencies

	/** Used for order level transactions, which have no statuses to pass to filterStatusByDependencies. */
	public static boolean canOrderBeProcessedForOrderLevelTransaction(YFSContext ctx, String sTransactionId, YFS_Order_Header oOrder, YFS_Task_Queue oTaskQ) {
		String sTransactionKey = YFSOrderTransactionDependencyUtils.getTranKeyFromID(ctx, sTransactionId);
		if (!YFSOrderTransactionDependencyUtils.needToProcessOrder(ctx, oOrder, sTransactionKey)) {
			// dependencies don't matter for this order and this transaction
			return true;
		}
		return canOrderLevelTransactionBeProcessedForTaskQ(ctx, oOrder, oTaskQ, sTransactionKey);
	} //	canOrderBeProcessedForOrderLevelTransaction

	/** Helper method to filter a list of status records by the dependencies of a passed transaction. */
	private static List filterStatusByDependenciesNoTaskQ(YFSContext ctx, String sTransactionKey, YFS_Order_Header oOrder, List colStatus, Collection colFilteredLines) {
		cat.beginTimer("filterStatusByDependenciesNoTaskQ");
		try {
			// A line is checked once; later statuses for the same line reuse its result, so all
			// statuses of one line are either all kept or all dropped.
			Set ProcessedLines = new HashSet();
			Set FilteredLines = new HashSet();
			List colOutputStatus = new ArrayList();
			for (Iterator i = colStatus.iterator(); i.hasNext();) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
				String sOrderLineKey = oStatus.getOrder_Line_Key();
				// Statuses of a line already judged ready are kept without fetching the line
				// again.
				if (ProcessedLines.contains(sOrderLineKey)) {
					// keep, only processed once
					colOutputStatus.add(oStatus);
				} else if (FilteredLines.contains(sOrderLineKey)) {
					// do nothing, only process once
				} else {
					// process, fetch order line and check dependencies
					YFS_Order_Line oLine = (YFS_Order_Line) oOrder.getOrderLine(ctx, sOrderLineKey, 0, 0);
					if (doesLineMeetDependencies(ctx, oLine, sTransactionKey)) {
						// keep status, remember line processed
						ProcessedLines.add(sOrderLineKey);
						colOutputStatus.add(oStatus);
					} else {
						// filter status, remember line filtered
						FilteredLines.add(sOrderLineKey);
					}
				} // else not processed already, filter or keep
			} // for each status to process		
			
			if(YFCLogManager.verboseEnabled)
			{
				cat.verbose(
					"filterStatusByDependenciesNoTaskQ: Size of input status: " +
					colStatus.size() + " | size of output status: " +
					colOutputStatus.size()
					);
			}
			// The caller's collection receives the keys of filtered lines and is only appended to,
			// never cleared.
			if (colFilteredLines != null) {
				// wants list of lines filtered
				colFilteredLines.addAll(FilteredLines);
			}
			return colOutputStatus;
		} // end timer
		finally { cat.endTimer("filterStatusByDependenciesNoTaskQ"); }
	} //	filterStatusByDependenciesNoTaskQ

	/** Helper method to filter a list of status records by the dependencies of a passed transaction. */
	private static List filterStatusByDependenciesForTaskQ(YFSContext ctx, String sTransactionKey, YFS_Order_Header oOrder, YFS_Task_Queue oTaskQ, List colStatus, Collection colFilteredLines) {
		cat.beginTimer("filterStatusByDependenciesForTaskQ");
		try {
			List colOutputStatus = new ArrayList();
			Set ProcessedLines = new HashSet();
			Set FilteredLines = new HashSet();

			YTimestamp earliestDate = null;
			YFSOrderTranDepGraph graph = new YFSOrderTranDepGraph(ctx, oOrder);
			for (Iterator i = colStatus.iterator(); i.hasNext();) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
				String sOrderLineKey = oStatus.getOrder_Line_Key();
				if (ProcessedLines.contains(sOrderLineKey)) {
					// keep, only processed once
					colOutputStatus.add(oStatus);
				} else if (FilteredLines.contains(sOrderLineKey)) {
					// do nothing, only process once
				} else {
					// process, fetch order line and check dependencies
					YFS_Order_Line oLine = (YFS_Order_Line) oOrder.getOrderLine(ctx, sOrderLineKey, 0, 0);
					YTimestamp readyDate = getEarliestDateForLineWithDependencies(ctx, oLine, sTransactionKey, graph);
					// A line passes only if its ready date is strictly before the graph date; the
					// low timestamp returned for zero cost always passes, and a ready date equal
					// to the graph date is filtered.
					if (readyDate.lt(graph.getGraphDate())) {
						// remember line processed
						ProcessedLines.add(sOrderLineKey);
						// keep status, may be other statuses for the line

						colOutputStatus.add(oStatus);
					} else {
						// filter status, remember line filtered
						// and remember the earliest ready date
						FilteredLines.add(sOrderLineKey);						
						// Keep the smallest ready date among filtered lines so the task queue
						// record is retried at the first moment any filtered line could become
						// ready.
						if (earliestDate == null || readyDate.lt(earliestDate)){
							earliestDate = readyDate;
						}
					}
				} // else not processed already, filter or keep
			} // for each status to process		
			
			if(YFCLogManager.verboseEnabled)
			{
				cat.verbose(
					"filterStatusByDependenciesForTaskQ: Size of input status: " +
					colStatus.size() + " | size of output status: " +
					colOutputStatus.size() + " | best date: " + earliestDate
					);
			}
			// The task queue date is moved only when at least one line was filtered; if every
			// status passed, the record keeps its current next date.
			if (earliestDate != null && oTaskQ != null) {
				// set nextTaskQDate of task queue record
				oTaskQ.setNextTaskQDate(earliestDate);
			}
			if (colFilteredLines != null) {
				// wants list of lines filtered
				colFilteredLines.addAll(FilteredLines);
			}
			return colOutputStatus;
		} // end timer
		finally { cat.endTimer("filterStatusByDependenciesForTaskQ"); }
	} //	filterStatusByDependenciesForTaskQ

	private static boolean canOrderLevelTransactionBeProcessedNoTaskQ(YFSContext ctx, YFS_Order_Header oOrder, String sTransactionKey) {
		cat.beginTimer("canOrderLevelTransactionBeProcessedNoTaskQ");
		try {
			List colLines = oOrder.getOrderLineList();
			for (Iterator i = colLines.iterator(); i.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
				// Lines with zero or negative ordered quantity are skipped, so cancelled lines
				// never block the order.
				if (oLine.getOrdered_Qty() > 0) {
					// check dependencies
					if (!doesLineMeetDependencies(ctx, oLine, sTransactionKey)) {
						return false;
					}
				} // needs to check for all lines
			} // for each line

			return true;
		} // end timer
		finally { cat.endTimer("canOrderLevelTransactionBeProcessedNoTaskQ"); }
	} // canOrderLevelTransactionBeProcessedNoTaskQ

	private static boolean canOrderLevelTransactionBeProcessedForTaskQ(YFSContext ctx, YFS_Order_Header oOrder, YFS_Task_Queue oTaskQ, String sTransactionKey) {
		cat.beginTimer("canOrderLevelTransactionBeProcessedForTaskQ");
		try {
			List colLines = oOrder.getOrderLineList();
			YTimestamp earliestDate = null;
			YFSOrderTranDepGraph graph = new YFSOrderTranDepGraph(ctx, oOrder);
			for (Iterator i = colLines.iterator(); i.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) i.next();
				YTimestamp readyDate = getEarliestDateForLineWithDependencies(ctx, oLine, sTransactionKey, graph);
				// The low timestamp marks a line that is ready now, so it never sets the retry
				// date; earliestDate stays null only when every line is ready.
				if (!YTimestamp.getLowTimestamp().equals(readyDate) && (earliestDate == null || earliestDate.gt(readyDate))) {
					earliestDate = readyDate;
				}
			} // for each line

			// Unlike the status filter, this checks every line of the order, including lines with
			// zero ordered quantity, so one unready line blocks the whole order level transaction.
			if (earliestDate == null) {
				// all lines ready
				return true;
			} else {
				if (oTaskQ != null) {
					// set nextTaskQDate of task queue record
					oTaskQ.setNextTaskQDate(earliestDate);
				}
				// Returning false means at least one line is not ready; the caller should not
				// process the order now, and the task queue date has been moved to the earliest
				// ready line.
				return false;
			}
		} // end timer
		finally { cat.endTimer("canOrderLevelTransactionBeProcessedForTaskQ"); }
	} // canOrderLevelTransactionBeProcessedForTaskQ

	/**
	 * Get all dependent transactions which can be processed for the provided lines and their completed transactions,
	 * with the ready dates and lines for each of them.
	 */
	public static Map registerTransactionCompletionMessages(YFSContext ctx, YFS_Order_Header oOrder, Map txnCompleteData) {
		cat.beginTimer("registerTransactionCompletionMessages");
		Set txnsToProcess = new HashSet();
		Map conditionEvaluators = new HashMap();
		for (Iterator itrData = txnCompleteData.entrySet().iterator(); itrData.hasNext();) {
			Map.Entry entry = (Map.Entry) itrData.next();
			YFS_Order_Line oLine = (YFS_Order_Line) entry.getKey();
			List colTxnsCompleted = (List) entry.getValue();
			for (Iterator itrTxn = colTxnsCompleted.iterator(); itrTxn.hasNext();) {
				String sTransactionKey = (String) itrTxn.next();
				List colDeps = YFSOrderTransactionDependencyUtils.getReverseDependenciesForLineWithTranCompleteKey(ctx, oLine, sTransactionKey);
				for (Iterator itrDeps = colDeps.iterator(); itrDeps.hasNext();) {
					YCPTransactionDependencyStruct oTD = (YCPTransactionDependencyStruct) itrDeps.next();
					String sDependentTransaction = oTD.getTransactionKey();
					// only process a given transaction once
					if (!txnsToProcess.contains(sDependentTransaction)) {
						List colLines = getDependentLines(ctx, oLine.getOrder(), oLine, oTD);
						// Filter for enabledFor (requires Map if multiples dependencies all with enabledFor)
						if (!YFCUtils.isVoid(oTD.getEnabledForConditionKey())) {
							filterLinesByConditionForReverseLookup(ctx, colLines, oTD, conditionEvaluators);
						} // filters for dependencies with enabledFor conditions
						// Index-based removal keeps the loop on the same position after a removal;
						// the i-- step must stay paired with remove(i) or the next line would be
						// skipped.
						for (int i = 0; i < colLines.size(); i++) {
							// keep only lines that meet the dependencies of the dependent transaction
							if (!doesLineMeetDependencies(ctx, (YFS_Order_Line) colLines.get(i), sDependentTransaction)) {
								// did not meet same dependencies, so remove from processing set
								colLines.remove(i);
								i--;
							}
						} // for all lines other method is working on

						// now, if lines left, then this transaction qualifies
						if (colLines.size() > 0) {
							txnsToProcess.add(sDependentTransaction);
						}
					} // filter transaction
				} // for each dependency for this line and triggering transaction
			} // for each transaction completed for this line
		} // for each line passed in

		// The returned map is empty when no transaction qualifies, never null.
		Map output = getDateAndLineDataForTransactionSet(ctx, txnsToProcess, oOrder);
		cat.endTimer("registerTransactionCompletionMessages");
		return output;
	}

	/**
	 * Evaluators are cached per order line key in the shared map so one line's condition evaluator
	 * is reused across dependencies within the same call.
	 */
	private static void filterLinesByConditionForReverseLookup(YFSContext ctx, List colLines, YCPTransactionDependencyStruct oTD, Map conditionEvaluators) {
		for (Iterator itrLines = colLines.iterator(); itrLines.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) itrLines.next();
			YFSOrderTransactionDependencyUtils.YFSTDConditionEvaluator tdCondEval = (YFSOrderTransactionDependencyUtils.YFSTDConditionEvaluator) conditionEvaluators.get(oLine.getOrder_Line_Key());
			if (tdCondEval == null) {
				tdCondEval = new YFSOrderTransactionDependencyUtils.YFSTDConditionEvaluator();
				conditionEvaluators.put(oLine.getOrder_Line_Key(), tdCondEval);
			}
			if (!tdCondEval.doesLineMatchCondition(ctx, oLine.getOrder(), oLine, oTD.getEnabledForConditionKey())) {
				// Removes lines through the iterator so the caller's list is narrowed in place.
				itrLines.remove();
			}
		} // for each line
	}

	/** Return a table of dates to lines for a passed set of transactions. Table leads one to: which lines when for what transactions. */
	private static Map getDateAndLineDataForTransactionSet(YFSContext ctx, Set txnsToProcess, YFS_Order_Header oOrder) {
		// txn key -> map(YTimestamp -> list of lines ready at that date for that transaction)
		Map mapOutput = new HashMap();

		// For each qualifying transaction every order line gets an entry, including lines that are
		// never ready, which are grouped under the high timestamp; lines ready now fall under the
		// low timestamp.
		if (txnsToProcess.size() > 0) {
			// does nothing if no transactions to process
			YFSOrderTranDepGraph graph = new YFSOrderTranDepGraph(ctx, oOrder);
			List colLines = oOrder.getOrderLineList();
			for (Iterator itrTxns = txnsToProcess.iterator(); itrTxns.hasNext();) {
				String sDependentTranKey = (String) itrTxns.next();
				for (Iterator itrLines = colLines.iterator(); itrLines.hasNext();) {
					YFS_Order_Line oLine = (YFS_Order_Line) itrLines.next();
					YTimestamp readyDate = getEarliestDateForLineIfReadyForTxn(ctx, oLine, sDependentTranKey, graph);
					// look up the date and transaction for this row
					Map mapDate = (Map) mapOutput.get(sDependentTranKey);
					if (mapDate == null) {
						mapDate = new HashMap();
						mapOutput.put(sDependentTranKey, mapDate);
					} // initialize hashmap for dates

					List colOutputLines = (List) mapDate.get(readyDate);
					if (colOutputLines == null) {
						colOutputLines = new ArrayList();
						mapDate.put(readyDate, colOutputLines);
					} // initialize list of lines

					// transaction date entry - list of lines represented
					colOutputLines.add(oLine);
				} // for each order line
			} // for each dependent transaction
		} // if transactions to use

		return mapOutput;
	}

	/** Given an order, push to the task queue the earliest ready date for each transaction already on the task queue for the order. */
	public static void registerDateChangesForOrder(YFSContext ctx, YFS_Order_Header oOrder) {
		cat.beginTimer("registerDateChangesForOrder");
		// get a list of transactions which are already on the task queue
		//  	for each transaction Already on task queue
		//  		for each line of the order
		//  			get earliest date on line where dependency is met and line is ready for transaction
		//  			filterByEarliestDate
		Set TaskQTxns = YFSOrderTransactionDependencyUtils.getTaskQTxnsForOrder(ctx, oOrder);
		YFSOrderTranDepGraph graph = new YFSOrderTranDepGraph(ctx, oOrder);
		for (Iterator itrTxns = TaskQTxns.iterator(); itrTxns.hasNext();) {
			String sTransactionKey = (String) itrTxns.next();
			if (YFSOrderTransactionDependencyUtils.needToProcessOrder(ctx, oOrder, sTransactionKey)) {
				// Start from the high timestamp so any ready line lowers it; if it stays high, no
				// line can take this transaction and the task queue is left untouched.
				YTimestamp earliestDate = YTimestamp.getHighTimestamp();
				for (Iterator itrLines = oOrder.getOrderLineList().iterator(); itrLines.hasNext();) {
					YFS_Order_Line oLine = (YFS_Order_Line) itrLines.next();
					YTimestamp readyDate = getEarliestDateForLineIfReadyForTxn(ctx, oLine, sTransactionKey, graph);
					// A line that is ready now yields the low timestamp, which wins here and
					// pushes the task queue to run at once.
					if (readyDate.lt(earliestDate)) {
						earliestDate = readyDate;
					}
				} // for each line

				if (!earliestDate.equals(YTimestamp.getHighTimestamp())) {
					// push earliest date into task queue
					YFSOrderTransactionDependencyUtils.pushTaskQForOrder(ctx, oOrder, sTransactionKey, earliestDate);
				}
			} // dependencies matter here
		} // for each transaction already represented on the task queue

		cat.endTimer("registerDateChangesForOrder");
	}

	////////////////////////////////////////////////////////////////////////////////////////////
	/*
	 * Reverse and dependency lookup code, below
	 * The code contains logic that branches on line configuration (via the transaction dependency)
	 */
	////////////////////////////////////////////////////////////////////////////////////////////

	/** For a given line and a given transaction dependency, get all distinct lines it depends on whose dependency is not met yet */
	public static List getDependentOnLines(YFSContext ctx, YFS_Order_Header oOrder, YFS_Order_Line oLine, YCPTransactionDependencyStruct oTD) {
		List colLines = new LinkedList();
		// Self dependency: the line depends only on itself, and it is still dropped below if the
		// dependency is already met.
		if (oTD.isDependentOnSelf()) {
			colLines.add(oLine);
		} // if dependent on self
		else if (oTD.isBundleParent()) {
			// bundle parent
			if (!YFCUtils.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
				// When the line has no bundle parent the list stays empty, so a bundle parent
				// dependency counts as met.
				colLines.add(oOrder.getOrderLine(ctx, oLine.getBundle_Parent_Order_Line_Key(), 0, 0));
			}
		} else {
			// get all other lines for the order
			colLines.addAll(oOrder.getOrderLineList());
			// filter out self
			colLines.remove(oLine);
			// filter out cancelled (order qty zero) lines
			filterLinesByOrderedQty(colLines);
			// Bundle filtering runs before item filters; a line that is neither a bundle parent
			// nor a component ends with an empty list, so the dependency counts as met.
			if (oTD.isBundleComponent()) {
				// keep only components of the same bundle
				if (oLine.isBundleParent()) {
					// this line is bundle parent
					filterLinesByBundle(ctx, colLines, oLine.getOrder_Line_Key(), false);
				} else if (!YFCUtils.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
					// this line has a bundle parent
					// remove all other bundles other than this one
					filterLinesByBundle(ctx, colLines, oLine.getBundle_Parent_Order_Line_Key(), false);
				} else {
					// not a bundle component and no bundle parent
					colLines.clear();
				}
			} // filter out bundle components

			// item type 1: item id, 2: classification, 3: service type
			if (oTD.getDependencyItemType() == 1) {
				filterLinesByItemID(ctx, colLines, oTD.getDependencyItemGroupCode(), oTD.getDependentOnData());
			} else if (oTD.getDependencyItemType() == 2) {
				filterLinesByClassification(ctx, colLines, "PROD", oTD.getDependentOnData());
			} else if (oTD.getDependencyItemType() == 3) {
				filterLinesByServiceType(ctx, colLines, oTD.getDependencyItemGroupCode(), oTD.getDependentOnData());
			}
		} // normal line lookup

		// filter out lines with the dependency already met
		colLines = getLinesWithUnmetDependencies(ctx, oTD, colLines);
		return colLines;
	} // getDependentOnLines

	/** For a given line and a given transaction dependency, get all distinct lines which may be enabled by the passed dependency. */
	public static List getDependentLines(YFSContext ctx, YFS_Order_Header oOrder, YFS_Order_Line oLine, YCPTransactionDependencyStruct oTD) {
		List colLines = new LinkedList();
		if (oTD.isDependentOnSelf()) {
			// only includes this line
			colLines.add(oLine);
		} else if (oTD.isBundleParent()) {
			// This line is a bundle parent and we need its children.
			if (oLine.isBundleParent()) {
				colLines.addAll(oOrder.getOrderLineList());
				// filter out self
				colLines.remove(oLine);
				// filter out components for a different parent
				filterLinesByBundle(ctx, colLines, oLine.getOrder_Line_Key(), false);
			}
		} else {
			// get all other lines for the order
			colLines.addAll(oOrder.getOrderLineList());
			// filter out self
			colLines.remove(oLine);
			// filter out cancelled (order qty zero) lines
			filterLinesByOrderedQty(colLines);
			if (oTD.isBundleComponent()) {
				if (!YFCUtils.isVoid(oLine.getBundle_Parent_Order_Line_Key())) {
					// This line has a bundle parent.
					// keep the same bundle, including its parent
					filterLinesByBundle(ctx, colLines, oLine.getBundle_Parent_Order_Line_Key(), true);
				}
				// not a bundle component
				else {
					colLines.clear();
				}
			} // filter to bundle components

			// item type 1: item id, 2: classification, 3: service type
			if (oTD.getEnableForItemType() == 1) {
				filterLinesByItemID(ctx, colLines, oTD.getEnableForItemGroupCode(), oTD.getEnabledForData());
			} else if (oTD.getEnableForItemType() == 2) {
				filterLinesByClassification(ctx, colLines, "PROD", oTD.getEnabledForData());
			} else if (oTD.getEnableForItemType() == 3) {
				filterLinesByServiceType(ctx, colLines, oTD.getEnableForItemGroupCode(), oTD.getEnabledForData());
			}
		} // normal line lookup

		return colLines;
	} // getDependentLines

	/** Returns FALSE if any dependency of this line for the transaction, whose condition the line matches, is not met yet */
	public static boolean doesLineMeetDependencies(YFSContext ctx, YFS_Order_Line oLine, String sTransactionKey) {
		cat.beginTimer("doesLineMeetDependencies");
		YFS_Order_Header oOrder = oLine.getOrder();
		// need to meet ALL dependencies for this line.
		List colDeps = YFSOrderTransactionDependencyUtils.getDependenciesForLineWithTranKey(ctx, oLine, sTransactionKey);
		if (cat.isDebugEnabled()) {
			cat.debug("doesLineMeetDependencies line: " + oLine.getOrder_Line_Key() + " transaction: " + sTransactionKey + " dep size: " + colDeps.size());
		}
		boolean hasUnmetDependency = false;
		YFSOrderTransactionDependencyUtils.YFSTDConditionEvaluator tdCondEval = new YFSOrderTransactionDependencyUtils.YFSTDConditionEvaluator();
		// The loop stops at the first unmet dependency; all dependencies whose condition the line
		// matches must be met.
		for (Iterator i = colDeps.iterator(); i.hasNext() && !hasUnmetDependency;) {
			YCPTransactionDependencyStruct oTD = (YCPTransactionDependencyStruct) i.next();
			// Dependencies whose enabled-for condition the line does not match are ignored, so
			// they never block the line.
			if (tdCondEval.doesLineMatchCondition(ctx, oOrder, oLine, oTD.getEnabledForConditionKey())) {
				List colLines = getDependentOnLines(ctx, oOrder, oLine, oTD);
				// list filtered to remove lines with this dependency met
				// M * N behavior, not going to worry about now.
				// (Number of lines * dependencies * lines looked at)
				if (colLines.size() != 0) {
					if (cat.isDebugEnabled()) {
						cat.debug("Line " + oLine.getOrder_Line_Key() + " does not meet dependency " + oTD.getID());
					} // log when debugging
					hasUnmetDependency = true;
				}
			} // meets defined dependency condition evaluation
		} // for each dependency of this line

		cat.endTimer("doesLineMeetDependencies");
		return !hasUnmetDependency;
	} // doesLineMeetDependencies

	public static YTimestamp getEarliestDateForLineWithDependencies(YFSContext ctx, YFS_Order_Line oLine, String sTransactionKey, YFSOrderTranDepGraph graph) {
		// Find this item on the graph.
		// Get the earliest time when this line is ready to accept this transaction
		YFSOrderTranDepGraphNode oNode = graph.getNodeByTranKey(oLine, sTransactionKey, null);
		double dCost = 0;
		// A line and transaction missing from the graph still get a cost through a fake node, so
		// this method always returns a date and never null.
		if (oNode == null) {
			// the node is not on the graph, use a fake node
			oNode = graph.getFakeNodeByTranKey(oLine, sTransactionKey, null);
		} // node is null, fake a node

		dCost = oNode.getNodeCost(true);

		YTimestamp date = null;
		if (dCost > 0) {
			// return a date
			date = YTimestamp.newTimestamp(graph.getGraphDate(), (int) (dCost * 60d * 60d));
		} else {
			// zero cost, zero hour offsets, line is okay now
			date = YTimestamp.getLowTimestamp();
		}
		return date;
	}

	private static YTimestamp getEarliestDateForLineIfReadyForTxn(YFSContext ctx, YFS_Order_Line oLine, String sTransactionKey, YFSOrderTranDepGraph graph) {

		YFSOrderTranDepGraphNode oNode = graph.getNodeByTranKey(oLine, sTransactionKey, null);
		// Unbuilt nodes are built before the node is inspected so that its parent edges and cost
		// reflect the whole graph.
		YFSOrderTranDepGraphUtils.buildUnbuiltGraphNodes(graph);

		// no node, or no quantity parent nodes: line is not ready for this transaction
		if (oNode == null || !oNode.hasParentNodesOfType(YFSOrderTranDepGraph.YFS_OTDG_EDGE_TYPE_QUANTITY)) {
			return YTimestamp.getHighTimestamp();
		} else {
			// has quantity to place, verify if ready
			double dCost = oNode.getNodeCost(false);
			YTimestamp readyDate = null;
			if (dCost > 0) {
				// return a date
				readyDate = YTimestamp.newTimestamp(graph.getGraphDate(), (int) (dCost * 60d * 60d));
			} else {
				// zero cost, zero hour offsets, line is okay now
				readyDate = YTimestamp.getLowTimestamp();
			}
			return readyDate;
		}
	} // getEarliestDateForLineIfReadyForTxn

	//
	/////////////////////////////////////////////////////////////////////////
	// Line Filter Methods
	/////////////////////////////////////////////////////////////////////////
	//

	/** Take a list of lines.  Remove all lines with zero order quantity.  Answers what lines are cancelled. */
	private static void filterLinesByOrderedQty(List colOrderLines) {
		for (Iterator i = colOrderLines.iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			// Zero and negative quantities are both treated as cancelled.
			if (oLine.getOrdered_Qty() <= 0) {
				i.remove();
			}
		} // for each line
	} // filterLinesByOrderedQty

	/** Take a list of lines.  Remove all lines which do not match the bundle key passed. */
	private static void filterLinesByBundle(YFSContext ctx, List colOrderLines, String sBundleParentKey, boolean bIncludeParent) {
		for (Iterator i = colOrderLines.iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			// A line is kept if its bundle parent key matches, or, when bIncludeParent is set, if
			// it is the parent line itself.
			if (!YFCUtils.equals(oLine.getBundle_Parent_Order_Line_Key(), sBundleParentKey) && !(bIncludeParent && YFCUtils.equals(oLine.getOrder_Line_Key(), sBundleParentKey))) {
				i.remove();
			}
		} // for each line
	} // filterLinesByBundle

	/** Take a list of order lines.  Remove all lines which do not match the item group code and item ids passed. */
	private static void filterLinesByItemID(YFSContext ctx, List colOrderLines, String sItemGroupCode, List colItems) {
		for (Iterator i = colOrderLines.iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			// check item group code first
			if (!YFCUtils.equals(oLine.getItem_Group_Code(), sItemGroupCode)) {
				i.remove();
			} else if (!colItems.contains(oLine.getItem_Id())) {
				// removes wrong item ids
				i.remove();
			}
		} // for each line
	} // filterLinesByItemID

	private static void filterLinesByClassification(YFSContext ctx, List colOrderLines, String sItemGroupCode, List colClassifications) {
		for (Iterator i = colOrderLines.iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			// check item group first
			if (!YFCUtils.equals(oLine.getItem_Group_Code(), sItemGroupCode)) {
				// removes wrong item group
				i.remove();
			} else {
				String sPath = YFSOrderTransactionDependencyUtils.getClassificationPathForDependencies(oLine);
				if (!YFSOrderTransactionDependencyUtils.sameClassification(colClassifications, sPath)) {
					// removes wrong item classification
					i.remove();
				}
			} // else, check classification
		} // for each line
	} // filterLinesByClassification

	private static void filterLinesByServiceType(YFSContext ctx, List colOrderLines, String sItemGroupCode, List colServiceTypes) {
		for (Iterator i = colOrderLines.iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			// check item group first
			if (!YFCUtils.equals(oLine.getItem_Group_Code(), sItemGroupCode)) {
				// removes wrong item group
				i.remove();
			} else {
				// check service types
				String sServiceType = oLine.getItemDetails(false).getService_Type_Id();
				if (!colServiceTypes.contains(sServiceType)) {
					// removes wrong service type
					i.remove();
				}
			} // else, check service types
		} // for each line
	} // filterLinesByServiceType

	/** Filter down the lines which have their dependency NOT met yet. */
	private static List getLinesWithUnmetDependencies(YFSContext ctx, YCPTransactionDependencyStruct oTD, List colOrderLines) {
		// The database date, not the graph date, is the reference for offsets here.
		YTimestamp sysdate = ctx.getDBDate();
		List colOutput = new LinkedList();
		for (Iterator i = colOrderLines.iterator(); i.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) i.next();

			if (oTD.isDependentOnTransaction()) {
				// verify if transaction completed
				YTimestamp tDate = YTimestamp.newMutableTimestamp(YFSOrderTransactionDependencyUtils.isTransactionCompleted(ctx, oLine, oTD.getDependentOnTransactionKey()));
				// No completion date means the transaction has not run for that line, so the
				// dependency stays unmet.
				if (tDate == null) {
					colOutput.add(oLine);
				} // date null, this date is not met
				else {
					// Number of seconds to add/remove from the date that the Transaction completed
					// 		to get the Offset date
					int offsetinseconds = (int) (oTD.getOffset() * 60d * 60d);
					// Compute the offset date
					tDate = YTimestamp.newMutableTimestamp(tDate, offsetinseconds);
					// If database system date is less than the offset date
					if (sysdate.lt(tDate)) {
						// Database system date is before the offset date,
						// dependency not met
						colOutput.add(oLine);
					} // dependency not met
				} // has completion date for this transaction
			} // if this dependency looks at transactions completed
			else if (oTD.isDependentOnDate()) {
				// verify if date set
				YTimestamp tDate = YTimestamp.newMutableTimestamp(YFSOrderTransactionDependencyUtils.getOrderDateFromLine(oLine, oTD.getDateType(), oTD.getDateSubType()));
				if (tDate == null) {
					colOutput.add(oLine);
				} // this date is not met
				else {
					// Number of seconds to add/remove from the date to get the Offset date
					int offsetinseconds = (int) (oTD.getOffset() * 60d * 60d);
					// Compute the offset date
					tDate = YTimestamp.newMutableTimestamp(tDate, offsetinseconds);
					// If database system date is less than the offset date
					if (sysdate.lt(tDate)) {
						// Database system date is before the offset date,
						// dependency not met
						colOutput.add(oLine);
					} // dependency not met
				} // has date, now evaluate offset condition
			}
		} // for each line
		return colOutput;
	} // getLinesWithUnmetDependencies

}
