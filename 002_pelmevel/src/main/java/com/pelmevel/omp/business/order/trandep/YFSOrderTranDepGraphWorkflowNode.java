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

/**
 * A transaction-dependency graph node for one workflow node of an order line. Its cost is derived
 * from the quantity nodes reachable through workflow parents and from the dependency-node parents.
 */
public class YFSOrderTranDepGraphWorkflowNode extends YFSOrderTranDepGraphNode
{
    private static YFCLogCategory cat = YFCLogCategory.instance (YFSOrderTranDepGraphWorkflowNode.class);
    private YFS_Order_Line _oLine;
    private YCPWorkFlowNode _oWFNode;
    private boolean _bDependenciesProcessed = false;
    private String _sTransactionKey;
    
    /**
     * The transaction key is copied from the workflow node here, so a null oWFNode fails at once.
     */
    public YFSOrderTranDepGraphWorkflowNode (YCPWorkFlowNode oWFNode)
    {
        _oWFNode = oWFNode;
        _sTransactionKey = _oWFNode.getTransactionKey ();
    }
    
    /**
     * This is called when building TDWF nodes for workflow nodes which do not exist in current workflow being
     * evaluated but who are part of other lines or completed workflows.  These nodes are created TDWF
     * nodes for WFEdges which exist for parent nodes in other workflows whose transaction cannot yet be done
     * in this workflow.
     */
    public YFSOrderTranDepGraphWorkflowNode (String tranKey)
    {
        _oWFNode = null;
        _sTransactionKey = tranKey;
    }
    
    /**
     * This does nothing if the node is already built. A node without a workflow node gets no
     * workflow edges of its own, only the base build.
     */
    public void build ()
    {
        if (isBuilt())
            return;

        if (_oWFNode == null)   // Workflow or Dependency TDWF Node
        {
            super.build ( );
            return;
        }
        
        if (cat.isDebugEnabled ())
        {
            cat.debug ("Building TDWF node " + getName ());
        }            

        // Make sure that we don't add parent edges of the same node twice.
        //
        Set processedNodes = new HashSet ();

        // Several parent edges can lead to the same parent node. processedNodes keeps one of them,
        // the first in iteration order, and only that one is checked and turned into a workflow
        // edge.
        Collection colParents = _oWFNode.getParentEdges ();
        for (Iterator i=colParents.iterator (); i.hasNext(); )
        {
            YCPWorkFlowEdge oEdge = (YCPWorkFlowEdge) i.next ();
            YCPWorkFlowNode oNode = (YCPWorkFlowNode) oEdge.getParentNode ();
            
            if (processedNodes.contains (oNode))
                continue;
            processedNodes.add (oNode);
            
            if (isEdgeValid (oEdge))
            {
                // The parent's node is looked up under this node's own line, so _oLine must be set
                // before build runs.
                YFSOrderTranDepGraphWorkflowNode oTDNode = getOTDGraph ().getNodeByWFNode (_oLine, oNode); 
                getOTDGraph ().createWFEdge (oTDNode, this);
            }
            else
            {
                if (cat.isDebugEnabled ())
                {
                    cat.debug ("NOT Building WFEdge " + oNode.getTransactionKey () + "->" + getTransactionKey ());
                }
            }
        }
        super.build();
    }
    
    /**
     * An edge is valid only if its status is not less, by string order, than the status of any
     * edge into its parent node. If the parent has no parent edges, the edge is always valid. A
     * null edge status throws.
     */
    private static boolean isEdgeValid (YCPWorkFlowEdge oEdge)
    {
        YCPWorkFlowNode oNode = (YCPWorkFlowNode) oEdge.getParentNode();
        Collection colPickupStatus = oNode.getParentEdges ();

        String sStatus = oEdge.getStatus ();
        for (Iterator i = colPickupStatus.iterator (); i.hasNext(); )
        {
            YCPWorkFlowEdge oPickupEdge = (YCPWorkFlowEdge) i.next ();
            if (sStatus.compareTo (oPickupEdge.getStatus ()) < 0)
                return false;
        }
        return true;
    }
    
    /**
     * This builds the dependencies on first use. The cost is the largest parent cost plus edge
     * distance over the dependency-type parent edges only, and it is 0 when there are none.
     */
    protected double computeCost ()
        throws YFSOrderTranDepGraphUtils.DependencyLoopException
    {
        if (!isDependenciesProcessed ())
        {
            YFSOrderTranDepGraphUtils.buildDependenciesForNode (getOTDGraph ().getContext (), this);
        }
        
        double dMaxDepCost = 0;
        Collection colEdges = getParentEdges ();
        for (Iterator itrDepEdges = colEdges.iterator (); itrDepEdges.hasNext ();)
        {
            YCPGraphEdge edge = (YCPGraphEdge) itrDepEdges.next ();
            if (edge.getEdgeType () == YFSOrderTranDepGraph.YFS_OTDG_EDGE_TYPE_DEPENDENCY)
            {
                YFSOrderTranDepGraphDependencyNode oNode = (YFSOrderTranDepGraphDependencyNode) edge.getParentNode ();
                double dCost = oNode.getCost () + edge.getDistance ();
                if (dCost > dMaxDepCost)
                    dMaxDepCost = dCost;
            }
        }

        return dMaxDepCost;
    }

    private boolean _bComputingCost = false;
    private Map _bestQtyCost = null;
    private boolean _wfbCostComputed = false;
    private double _wfdCost;
    
    /**
     * For WFNodes in line's transaction dependency tree, compute cost for WFNodes based on the
     * cost of the last quantity parent, OR cost of lines outside the dependency tree.  Since
     * the root parent in the dependency tree is the line's initial quantity, we don't need to 
     * consider the max cost of dependency parents independently.  It will be covered by the
     * quantity node at the top.<br>
     * For a transaction dependency tree like:<br>
     * <br>
     *    QF       QB      DX  CR (outside)<br>
     *     \       /         \  /<br>
     *       LineQty        C9727<br>
     *         |              |<br>
     *       A0361          C5005<br>
     * <br>
     * The above tree makes sure that you can't do A0361 until you can do C5005 and C9727, and
     * you can't do LineQty.  Does it make sense to take the cost between QB->C5005 and QB->C9727,
     * and append that to the cost of LineQty?  No, it makes sense to just append QB and go from there.
     * Since DX's cost is calculated as QB+dist(QB,DX), and C9727's cost is calculated as 
     * DX+dist(DX,C9727), it will pick out the highest value among QB+dist(QB,DX)+dist(DX,C9727) [cost going
     * through more DXs] and QB+dist(QB,C9727) [just using one DX] and appended as the cost for C5005, etc.
     */
    protected double wfComputeCost () 
        throws YFSOrderTranDepGraphUtils.DependencyLoopException
    {
        // A re-entrant call means this node is already on the current path, so there is a cycle.
        // It returns infinity, and the caller skips this parent.
        if (_bComputingCost)
        {
            // Since we have a loop, this gives a cost of lines which are outside the line's dependency tree.
            //
            return Double.POSITIVE_INFINITY;
        }

        if (_wfbCostComputed)
            return _wfdCost;
        
        _bComputingCost = true;
        
        // The map goes from quantity node name to the lowest cost seen for it. Direct quantity
        // parents enter at 0. Workflow parents pass on their own maps, and the minimum is kept per
        // name.
        _bestQtyCost = new HashMap ();
        // qty is summed but never read later in this method.
        double qty = 0;
        Collection colEdges = getParentEdges ();
        for (Iterator i=colEdges.iterator ();i.hasNext ();)
        {
            YCPGraphEdge edge = (YCPGraphEdge) i.next ();
            if (edge.getEdgeType () == YFSOrderTranDepGraph.YFS_OTDG_EDGE_TYPE_QUANTITY)
            {
                YFSOrderTranDepGraphQuantityNode oNode = (YFSOrderTranDepGraphQuantityNode) edge.getParentNode ();
                qty = qty + oNode.getQuantity ();
                
                updQtyCost (oNode.getName(), _bestQtyCost, new Double (0));   
            }
            else if (edge.getEdgeType () == YFSOrderTranDepGraph.YFS_OTDG_EDGE_TYPE_WORKFLOW)
            {
                YFSOrderTranDepGraphWorkflowNode oNode = (YFSOrderTranDepGraphWorkflowNode) edge.getParentNode ();
                double dCost = oNode.wfComputeCost ();
                
                // If this returns infinity, we had a loop and didn't compute any value to it.  Ignore.
                // 
                if (dCost != Double.POSITIVE_INFINITY)
                {
                    for (Iterator itrQtyCosts = oNode._bestQtyCost.entrySet ().iterator (); itrQtyCosts.hasNext (); )
                    {
                        Map.Entry entry = (Map.Entry) itrQtyCosts.next ();
                        updQtyCost ((String) entry.getKey() ,_bestQtyCost, (Double) entry.getValue ()); 
                    }
                }
            }
        }
        
        // Remember original max qty cost.
        //
        double dMaxQtyCost = getMaxQtyCost (_bestQtyCost);
        
        if (_bestQtyCost.size () > 0)
        {
            // Each quantity cost is raised to at least the dependency cost. For example, entries
            // {QB:0, QF:2} with a dependency cost of 5 become {QB:5, QF:5}, giving a result of 5.
            double dMaxDepCost = getCost ();
            if (dMaxDepCost > 0)
            {
                updAllQtyCostWithDepCost (_bestQtyCost, dMaxDepCost);
                if (dMaxDepCost > dMaxQtyCost)
                    dMaxQtyCost = dMaxDepCost;
            }
        }
        
        // The result is cached only after a full computation. The recursion flag is cleared last
        // so that cycles found during the loop still return infinity.
        _wfbCostComputed = true;
        _wfdCost = dMaxQtyCost;
        _bComputingCost = false;
        
        return dMaxQtyCost;
    }

    /**
     * The cost is stored only when the key is absent or the new cost is lower, so duplicates keep
     * the minimum.
     */
    private static void updQtyCost (String sKey, Map map, Double cost)
    {
        Double d = (Double) map.get (sKey);
        if (d == null)
        {
            map.put (sKey, cost);
            return;
        }
            
        if (cost.compareTo (d) < 0)
            map.put (sKey, cost);
    }
    
    /**
     * Every entry is raised to the given cost when it is below it, and entries already higher are
     * left alone. Replacing the value of an existing key during entry iteration does not change
     * the map's structure.
     */
    private static void updAllQtyCostWithDepCost (Map map, double cost)
    {
        for (Iterator i=map.entrySet ().iterator (); i.hasNext (); )
        {
            Map.Entry entry = (Map.Entry) i.next (); 
            Double d = (Double) entry.getValue ();
            if (cost > d.doubleValue ())
                map.put (entry.getKey (), new Double (cost));
        }
    }
    
    private static double getMaxQtyCost (Map map)
    {
        double dMax = Double.NEGATIVE_INFINITY;
        for (Iterator i=map.entrySet ().iterator (); i.hasNext (); )
        {
            Map.Entry entry = (Map.Entry) i.next ();
            double d = ((Double) entry.getValue ()).doubleValue ();
            if (d > dMax)
                dMax = d;
        }
        return dMax;
    }
    
    public boolean isDependenciesProcessed ()
    {
        return _bDependenciesProcessed;
    }
    
    public void setDependenciesProcessed (boolean bDependenciesProcessed)
    {
        _bDependenciesProcessed = bDependenciesProcessed;
    }
    
    public YFS_Order_Line getLine ()
    {
        return _oLine;
    }
    
    public void setLine (YFS_Order_Line line)
    {
        _oLine = line;
    }
    
    public String getTransactionKey ()
    {
        return _sTransactionKey;
    }

    /**
     * This needs a workflow node. A node created from just a transaction key throws here.
     */
    public String getInstanceId ()
    {
        return _oWFNode.getInstanceId ();
    }

    public String toString ()
    {
        // This throws when no line has been set.
        return super.toString () + " *** YFSOTDGWorkflowNode OLK: " + _oLine.getOrder_Line_Key () + " TXNID: " + getTransactionKey ();
    }
}
