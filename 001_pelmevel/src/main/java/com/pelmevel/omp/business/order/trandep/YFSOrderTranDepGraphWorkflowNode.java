/*
 * Represents one order line at one workflow transaction inside the transaction-dependency graph.
 * build adds a workflow edge from each valid parent workflow node to this node. computeCost takes
 * the largest cost, plus edge distance, among dependency parents, building those dependencies on
 * first use. wfComputeCost walks workflow and quantity parents recursively and keeps, for each
 * quantity node, the cheapest cost of reaching it. It caches that result and uses an in-progress
 * flag to cut off cycles.
 */
package com.pelmevel.omp.business.order.trandep;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.ycp.solver.YCPGraphEdge;
import com.pelmevel.ycp.wf.util.YCPWorkFlowEdge;
import com.pelmevel.ycp.wf.util.YCPWorkFlowNode;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class YFSOrderTranDepGraphWorkflowNode extends YFSOrderTranDepGraphNode {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderTranDepGraphWorkflowNode.class);
	
	/**
	 * Must be set through setLine before build walks the workflow or toString runs, because both
	 * read the line.
	 */
	private YFS_Order_Line _oLine;
	private YCPWorkFlowNode _oWFNode;
	private boolean _bDependenciesProcessed = false;
	private String _sTransactionKey;
	
	public YFSOrderTranDepGraphWorkflowNode(YCPWorkFlowNode oWFNode) {
		_oWFNode = oWFNode;
		_sTransactionKey = _oWFNode.getTransactionKey();
	}
	
	public YFSOrderTranDepGraphWorkflowNode(String tranKey) {
		_oWFNode = null;
		_sTransactionKey = tranKey;
	}

	/**
	 * A node made from a transaction key alone has no workflow node and only runs the base build.
	 */
	public void build() {
		if (isBuilt())
			return;
		
			if (_oWFNode == null) {
				super.build();
				return;
			}

			cat.debug("Building TDWF node " + getName());
			
			Set processedNodes = new HashSet();
			Collection colParents = _oWFNode.getParentEdges();
			Iterator i = colParents.iterator();
			while (i.hasNext()) {
				YCPWorkFlowEdge oEdge =
					(YCPWorkFlowEdge) i.next();
				YCPWorkFlowNode oNode =
					(YCPWorkFlowNode) (Object) oEdge.getParentNode();
					
				// Only the first edge seen from each parent workflow node is examined; later edges
				// from the same parent are ignored, even if the first one was invalid.
				if (processedNodes.contains(oNode))
					continue;
				else
					processedNodes.add(oNode);
					
				if (isEdgeValid(oEdge)) {
					YFSOrderTranDepGraphWorkflowNode oTDNode =
						
						getOTDGraph().getNodeByWFNode(_oLine, oNode);
					getOTDGraph().createWFEdge(oTDNode, this);
				} else {
					cat.debug("NOT Building WFEdge " +
								  oNode.getTransactionKey() + "->" + getTransactionKey());
				}
			}
            // The base build runs after the workflow edges exist.
            super.build();
	}
	
	/**
	 * An edge is invalid when its status sorts, as a string, before the status of any edge
	 * entering its parent node; for example, "1100" against a pickup status of "1300" gives
	 * compareTo < 0 and the edge is rejected.
	 */
	private static boolean isEdgeValid(YCPWorkFlowEdge oEdge) {
		YCPWorkFlowNode oNode = (YCPWorkFlowNode) (Object) oEdge.getParentNode();
		Collection colPickupStatus =  oNode.getParentEdges();
		String sStatus = oEdge.getStatus(); 
		Iterator i = colPickupStatus.iterator();
		while (i.hasNext()) {
			YCPWorkFlowEdge oPickupEdge =
				(YCPWorkFlowEdge) i.next();
			if (sStatus.compareTo(oPickupEdge.getStatus()) < 0)
				return false;
		}
		
		return true;
	}

	/**
	 * Returns 0 when the node has no dependency parent edges; otherwise it returns the largest of
	 * dependency-node cost plus edge distance.
	 */
	protected double computeCost() throws YFSOrderTranDepGraphUtils.DependencyLoopException {
		
		if (!isDependenciesProcessed()) {
			YFSOrderTranDepGraphUtils.buildDependenciesForNode(getOTDGraph().getContext(), this);
		}
		
		double dMaxDepCost = 0;
		
		Collection colEdges = getParentEdges();
		Iterator itrDepEdges = colEdges.iterator();
		while (itrDepEdges.hasNext()) {
			YCPGraphEdge edge = (YCPGraphEdge) itrDepEdges.next();
			if (edge.getEdgeType() == YFSOrderTranDepGraph.YFS_OTDG_EDGE_TYPE_DEPENDENCY) {
				YFSOrderTranDepGraphDependencyNode oNode =
					(YFSOrderTranDepGraphDependencyNode) edge.getParentNode();
				double dCost = oNode.getCost() + edge.getDistance();
				if (dCost > dMaxDepCost)
					dMaxDepCost = dCost;
			}
		}
			
		return dMaxDepCost;
	}

    /**
     * _bComputingCost marks a recursion in progress and _bestQtyCost maps quantity-node names to
     * the cheapest known cost; _bestQtyCost is rebuilt on every uncached call.
     */
    private boolean _bComputingCost = false;
    private Map _bestQtyCost = null;
    
    private boolean _wfbCostComputed = false;
    private double _wfdCost;
    
    /**
     * The cache and loop flags are per instance, so each workflow node's cost is computed at most
     * once unless the recursion reaches it again while it is still in progress.
     */
    protected double wfComputeCost() throws YFSOrderTranDepGraphUtils.DependencyLoopException {
    	// aaarrgh, we have found a loop
    	if (_bComputingCost)
    		return Double.POSITIVE_INFINITY;		// no cost, or bad cost
    	
    	// precomputed
    	if (_wfbCostComputed)
    		return _wfdCost;
    	
    	// The flag is raised before the parents are visited, so a cycle that leads back here
    	// returns infinity instead of recursing endlessly.
    	_bComputingCost = true;

    	_bestQtyCost = new HashMap();
		double qty = 0.0;
		
		// first, collect costs from the parent quantity and workflow nodes
		Collection colEdges = getParentEdges();
		Iterator i = colEdges.iterator();
		while (i.hasNext()) {
			YCPGraphEdge edge = (YCPGraphEdge) i.next();
			if (edge.getEdgeType() == YFSOrderTranDepGraph.YFS_OTDG_EDGE_TYPE_QUANTITY) {
				YFSOrderTranDepGraphQuantityNode oNode =
					(YFSOrderTranDepGraphQuantityNode) edge.getParentNode();
					
				qty += oNode.getQuantity();

				// we just found a qty
				updQtyCost(oNode.getName(), _bestQtyCost, new Double(0));
			} else  if (edge.getEdgeType() == YFSOrderTranDepGraph.YFS_OTDG_EDGE_TYPE_WORKFLOW) {
				// recurse; a parent that is part of a loop returns positive infinity and is skipped
				YFSOrderTranDepGraphWorkflowNode oNode =
					(YFSOrderTranDepGraphWorkflowNode) edge.getParentNode();
					
				// Entries merged from a parent keep the lower cost when two paths reach the same
				// quantity node.
				double dCost = oNode.wfComputeCost();
				if (dCost != Double.POSITIVE_INFINITY) {
					Iterator itrQtyCosts = oNode._bestQtyCost.entrySet().iterator();
					while (itrQtyCosts.hasNext()) {
						Map.Entry entry = (Map.Entry) itrQtyCosts.next();
						updQtyCost( (String) entry.getKey(), _bestQtyCost, (Double) entry.getValue());
					}
				}
			}
		}

		// With no quantity costs collected the map is empty and this yields negative infinity,
		// which is also what gets cached.
		double dMaxQtyCost = getMaxQtyCost(_bestQtyCost);

		if (_bestQtyCost.size() > 0) {

			// now that we have costs, add in date costs.
            double dMaxDepCost = getCost();

			// update each node with dep cost, and the max dep cost
			// to dMaxCost
			if (dMaxDepCost > 0) {
				// Raises each quantity cost to at least the dependency cost: with {A: 0, B: 2} and
				// a dependency cost of 3, the map becomes {A: 3, B: 3} and the maximum becomes 3.
				updAllQtyCostWithDepCost(_bestQtyCost, dMaxDepCost);
				if (dMaxDepCost > dMaxQtyCost) {
					dMaxQtyCost = dMaxDepCost;
				}
			}
		}

		// The result is cached and the in-progress flag cleared only on this normal return path.
		_wfbCostComputed = true;
		_wfdCost = dMaxQtyCost; 
		_bComputingCost = false;
		
		return dMaxQtyCost;
	
    }
    
    /**
     * Keeps the smaller cost: an existing 2.0 with a new 1.0 stores 1.0, while a new 5.0 leaves
     * 2.0.
     */
    private static void updQtyCost(String sKey, Map map, Double cost) {
    	Double d = (Double) map.get(sKey);
    	if (d == null) {
    		map.put(sKey, cost);
    	} else {
    		if (cost.compareTo(d) < 0) {
    			map.put(sKey, cost);
    		}
    	}
    }
    
    /**
     * Raises each entry to the given cost and leaves entries already at or above it unchanged.
     */
    private static void updAllQtyCostWithDepCost(Map map, double cost) {
    	Iterator i = map.entrySet().iterator();
    	while (i.hasNext()) {
    		Map.Entry entry = (Map.Entry) i.next();
    		Double d = (Double) entry.getValue();
    		if (cost > d.doubleValue()) {
    			map.put(entry.getKey(), new Double(cost));
    		}
    	}
    }
    
    /**
     * Returns negative infinity for an empty map.
     */
    private static double getMaxQtyCost(Map map) {
    	double dMax = Double.NEGATIVE_INFINITY;
    	Iterator i = map.entrySet().iterator();
    	while (i.hasNext()) {
    		Map.Entry entry = (Map.Entry) i.next();
    		double d = ((Double) entry.getValue()).doubleValue();
    		if (d > dMax)
    			dMax = d;
    	}

    	return dMax;
    }


	public boolean isDependenciesProcessed() {
		return _bDependenciesProcessed;
	}

	public void setDependenciesProcessed(boolean bDependenciesProcessed) {
		_bDependenciesProcessed = bDependenciesProcessed;
	}

	public YFS_Order_Line getLine() {
		return _oLine;
	}

	public void setLine(YFS_Order_Line line) {
		_oLine = line;
	}

	public String getTransactionKey() {
		return _sTransactionKey;
	}
	
	public String getInstanceId() {
		return _oWFNode.getInstanceId();
	}
	
	public String toString() {
		return super.toString()
				+ " *** YFSOTDGWorkflowNode OLK: " + _oLine.getOrder_Line_Key() +
				" TXNID: " + getTransactionKey();
	}
}
