/*
 * Builds and expands an order transaction-dependency graph. For a workflow node,
 * buildDependenciesForNode looks up the line's transaction dependencies, creates a dependency node
 * for each one that applies and links it to the workflow node with an offset edge.
 * populateQtyNodesInGraph turns a line's release statuses into quantity nodes.
 * buildUnbuiltGraphNodes repeats both kinds of work until the graph reports nothing left to build.
 * DependencyLoopException carries an order and a stack of dependency/transaction pairs, and
 * converts them into a YFCException with numbered attributes.
 */
package com.pelmevel.omp.business.order.trandep;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.trandep.YCPTransactionDependencyStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSOrderTranDepGraphUtils {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderTranDepGraphUtils.class);

	
	/**
	 * Does nothing once the node is flagged as processed, so repeated calls from cost computation
	 * are cheap.
	 */
	public static void buildDependenciesForNode(YFSContext ctx, YFSOrderTranDepGraphWorkflowNode oNode) {
		if (oNode.isDependenciesProcessed())
			return;
		
		YFS_Order_Line oLine = (YFS_Order_Line) oNode.getLine();
		String sTransactionKey = oNode.getTransactionKey();
		YFS_Order_Header oOrder = oLine.getOrder();
		
		// This return leaves the processed flag unset, so a later call evaluates the order again;
		// the timer is started only after these early exits.
		if (!YFSOrderTransactionDependencyUtils.needToProcessOrder(ctx, oOrder, sTransactionKey)) {
			return;
		}

		cat.beginTimer("buildDependenciesForNode");
		
		List colDeps =
			YFSOrderTransactionDependencyUtils.getDependenciesForLineWithTranKey(ctx, oLine, sTransactionKey);
		YFSOrderTranDepGraph oGraph = oNode.getOTDGraph();
		// Holds the dependency IDs already handled, so a dependency listed more than once is
		// evaluated only for its first entry.
		Set DependenciesProcessed = new HashSet();
		
		YFSOrderTransactionDependencyUtils.YFSTDConditionEvaluator tdCondEval = oGraph.getEvaluatorForLine(oLine.getOrder_Line_Key());
		Iterator itrDeps = colDeps.iterator();
		while (itrDeps.hasNext()) {
			YCPTransactionDependencyStruct oTD =
				(YCPTransactionDependencyStruct) itrDeps.next();
			if (DependenciesProcessed.contains(oTD.getID())) { 
				continue;
			} else {
				DependenciesProcessed.add(oTD.getID());
			}

			// A dependency whose enabling condition the line does not meet is skipped before any
			// graph node is created for it.
			if (!tdCondEval.doesLineMatchCondition(ctx, oOrder, oLine, oTD.getEnabledForConditionKey()))
				continue;

			List colLines =
				YFSOrderTransactionDependencyEvaluator.getDependentOnLines(ctx, oOrder, oLine, oTD);			
			// A dependency with no lines to depend on adds nothing to the graph.
			if (colLines.size() <= 0)
				continue;
				
			YFSOrderTranDepGraphDependencyNode oDepNode =
				oGraph.createNodeFromDependency(oLine.getOrder_Line_Key(), oTD);
			double offset = oTD.getOffset();
			// A transaction dependency needs a positive edge distance: an offset of 0 or -2
			// becomes 1, while an offset of 3 stays 3.
			if (oTD.isDependentOnTransaction() && offset <= 0) {
				offset = 1;
			}
			
			oDepNode.build(colLines, oTD);
			
			// The dependency node is linked only if it is a date dependency or its build produced
			// at least one parent edge.
			if (!oDepNode.isDateDep() && oDepNode.getParentEdges().size() <= 0) {
				continue;
			}
			oGraph.createDepEdge(oDepNode, oNode, offset);
		}
	
		// Set only after every dependency is handled, so the early exits above leave the node
		// unprocessed.
		oNode.setDependenciesProcessed(true);
		cat.endTimer("buildDependenciesForNode");
	}

	public static void populateQtyNodesInGraph(YFSOrderTranDepGraph graph,
												 List colStatus) {

		int count = 0;
		Iterator i = colStatus.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			// A status with zero or negative quantity adds no node.
			if (oStatus.getStatus_Quantity() <= 0)
				continue;

			// skip statuses starting with 1400, 9000 or 9020
			if (oStatus.getStatus().startsWith("1400") ||
					oStatus.getStatus().startsWith("9000") ||
					oStatus.getStatus().startsWith("9020"))
				continue;

			graph.createNodeFromStatus(oStatus);
			count++;
		}

		cat.debug("poulateQtyNodesInGraph - added " + count + " nodes.");
	}

	/**
	 * The graph is re-queried after each pass because building nodes and adding quantities can
	 * create new unbuilt nodes or new lines needing quantities. The loop ends only when both
	 * queries come back empty.
	 */
	public static void buildUnbuiltGraphNodes(YFSOrderTranDepGraph graph) {
		cat.beginTimer("buildUnbuiltGraphNodes");
		Set nodesToBuild = graph.getUnbuiltNodes();
		List qtyToAdd = graph.getOrderLinesNeedingQty();
		int pass = 0;
		while (nodesToBuild.size() > 0 || qtyToAdd.size() > 0) {
			if (cat.isDebugEnabled())
				cat.debug("buildUnbuiltGraphNodes pass " + pass++ +
							  " nodes to build: " + nodesToBuild.size() + " qty to add: " +
							  qtyToAdd.size());
			Iterator i = nodesToBuild.iterator();
			while (i.hasNext()) {
				YFSOrderTranDepGraphNode oNode = (YFSOrderTranDepGraphNode) i.next();
				oNode.build();
			}

			// we need to build qty edges for each line whose status we have visited
			Iterator lineIterator = qtyToAdd.iterator();
			while (lineIterator.hasNext()) {
				YFS_Order_Line oLine =
					(YFS_Order_Line) lineIterator.next();
				populateQtyNodesInGraph(graph, oLine.getStatusCollection());
				// Removes the line from the list just iterated once its quantity nodes have been
				// added.
				lineIterator.remove();
			}

			nodesToBuild = graph.getUnbuiltNodes();
			qtyToAdd = graph.getOrderLinesNeedingQty();
		}
		cat.endTimer("buildUnbuiltGraphNodes");
	}
	

	static class DependencyLoopException extends Exception {
		ArrayList _stack = new ArrayList();
		YFS_Order_Header _oOrder;

		public DependencyLoopException(YFS_Order_Header oOrder) {
			_oOrder = oOrder;
		}

		/**
		 * Each call appends one pair, and getYFCException reports the pairs in the order they were
		 * pushed.
		 */
		void pushDependency(String sDepID, String sTranId) {
			String data[] = new String[2];
			data[0] = sDepID;
			data[1] = sTranId;
			_stack.add(data);
		}

		public YFCException getYFCException() {
			YFCException ex = new YFCException("YFS10446");
			ex.setAttribute("OrderHeaderKey", _oOrder.getOrder_Header_Key());
			ex.setAttribute("EnterpriseCode", _oOrder.getEnterprise_Key());
			ex.setAttribute("OrderNo", _oOrder.getOrder_No());
			ex.setAttribute("DocumentType", _oOrder.getDocument_Type());

			// Numbering starts at 1: two pushed pairs yield Dependency1ID,
			// Dependency1DependentOnTransaction, Dependency2ID and
			// Dependency2DependentOnTransaction.
			int i = 1;
			Iterator itrStack = _stack.iterator();
			while (itrStack.hasNext()) {
				String data[] = (String[]) (String[])itrStack.next();
				ex.setAttribute("Dependency" + i + "ID", data[0]);
				ex.setAttribute("Dependency" + i + "DependentOnTransaction", data[1]);
				i++;
			}
			

			return ex;
		}
	}
}
