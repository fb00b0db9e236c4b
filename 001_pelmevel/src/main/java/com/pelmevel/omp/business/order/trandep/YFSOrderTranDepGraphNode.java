/*
 * Base node for the order transaction dependency graph, tracking whether the node is built and
 * caching its cost. build removes the node from its graph's unbuilt set and marks it built.
 * getCost calls the overridable computeCost once and keeps the result, and getNodeCost wraps it to
 * either rethrow or swallow a dependency loop.
 */
package com.pelmevel.omp.business.order.trandep;

import com.pelmevel.ycp.solver.YCPGraphEdge;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;

public class YFSOrderTranDepGraphNode extends YCPGraphNode {
    
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderTranDepGraphNode.class);

    private boolean _built = false;
    private boolean _bCostComputed = false;
    private double _dCost;
    
    

    public YFSOrderTranDepGraph getOTDGraph() {
        return (YFSOrderTranDepGraph)this.getGraph();
    }


    public boolean isBuilt() {
        return _built;
    }
    public boolean isCostComputed() {
    	return _bCostComputed;
    }
    
    /*
     * Top of the line build calls
     */
    public void build() {
        this.getOTDGraph().registerNodeBuilt(this);
        _built = true;
    }
    
    /**
     * With bThrowException true a DependencyLoopException is turned into its YFCException and
     * thrown; with false the caller gets 0.0 and continues.
     */
    public double getNodeCost(boolean bThrowException) {
        try {
            return this.getCost();
        } catch (YFSOrderTranDepGraphUtils.DependencyLoopException e) {
            if (bThrowException) {
                throw e.getYFCException();
            } else {
                return 0.0; // dummy value
            }
        }
    }
    
    // computes the cost once and caches it
    protected double getCost() throws YFSOrderTranDepGraphUtils.DependencyLoopException {

    	// The flag is set only after computeCost returns, so a computation that throws is not
    	// cached and runs again on the next call.
    	if (!_bCostComputed) {
	    	_dCost = computeCost();
	    	_bCostComputed = true;
	    	cat.debug("Computing cost for node " + this.getName() + " cost is " + _dCost);
    	}
    	return _dCost;
    }

    /**
     * True at the first incoming edge whose type matches, for example YFS_OTDG_EDGE_TYPE_QUANTITY;
     * a node with no parent edges gives false.
     */
    public boolean hasParentNodesOfType(int edgetype) {
        
        Iterator itrParents = this.getParentEdges().iterator();
        while (itrParents.hasNext()) {
            YCPGraphEdge oEdge = (YCPGraphEdge)itrParents.next();
            if (oEdge.getEdgeType() == edgetype) {
                return true;
            }
        }
        return false;
    }

    /**
     * Base default of zero, used when a subclass does not override it.
     */
    protected double wfComputeCost() throws YFSOrderTranDepGraphUtils.DependencyLoopException {
        return 0.0;
    }
    
    protected double computeCost() throws YFSOrderTranDepGraphUtils.DependencyLoopException {
        return 0.0;
    }


    public String toString() {
        return super.toString() + " *** OTDGNode built: " + isBuilt();
    }
}
