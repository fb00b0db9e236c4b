/*
 * Builds a graph over YCPGraph that holds three kinds of nodes for one order: workflow nodes for
 * each order line's pipeline transactions, dependency nodes made from dependency structs, and
 * quantity nodes made from release status records. Each node is named by a string key, so repeated
 * lookups return the node already in the graph instead of a new one. Every node passes through
 * addNode and stays in the unbuilt set until registerNodeBuilt removes it, so callers can keep
 * building whatever getUnbuiltNodes returns. Creating a workflow node also records its order line
 * once for later quantity handling. The DB date read at construction is the single reference time
 * for the whole graph.
 */
package com.pelmevel.omp.business.order.trandep;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.trandep.YCPTransactionDependencyStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPGraph;
import com.pelmevel.ycp.solver.YCPGraphEdge;
import com.pelmevel.ycp.solver.YCPGraphNode;
import com.pelmevel.ycp.wf.server.YCPWorkFlowGraphUtils;
import com.pelmevel.ycp.wf.util.YCPWorkFlowNode;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSOrderTranDepGraph extends YCPGraph {
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderTranDepGraph.class);

    /**
     * Edge type codes stored on each edge by setEdgeType; hasParentNodesOfType compares incoming
     * edges against these values.
     */
    public static int YFS_OTDG_EDGE_TYPE_WORKFLOW   = 0;
    public static int YFS_OTDG_EDGE_TYPE_DEPENDENCY = 1;
    public static int YFS_OTDG_EDGE_TYPE_QUANTITY   = 2;

    private YFSContext ctx;
    private YTimestamp _graphDate;

    // Used to prevent double adding QTY nodes and to determine if we 
    // need to start from each line when grabbing the max cost
    private Set _uniqueOrderlines = new HashSet(); 
    
    // Same as above but for asserting quantity
    private List _orderLinesNeedingQty = new LinkedList();

    // Tracking built nodes
    private Set _unbuiltNodes = new HashSet();
    
    // Used to cache condition evaluators by order line
    private Map _conditionEvaluators = new HashMap();

    private YFS_Order_Header _oOrder;

    /**
     * Callers outside the class must use the two-argument constructor, which supplies the context
     * and order.
     */
    private YFSOrderTranDepGraph() { } 
    public YFSOrderTranDepGraph(YFSContext ctx, YFS_Order_Header oOrder) {
        this.ctx = ctx;
        _oOrder = oOrder;
        // Read once, so every date-based cost in this graph is measured against the same instant
        // rather than a moving clock.
        _graphDate = ctx.getDBDate();
    }
    
    
    // --------------------------
    // Node generation operations
    // --------------------------
     public List getNodesByPickupStatus(YFS_Order_Line oLine, String sStatus) {
        // Looks up the workflow nodes in the line's pipeline that pick up the given status, then
        // maps them to graph nodes, creating any that are missing.
        Collection colNodes = YCPWorkFlowGraphUtils.getPickupNodesForStatus( ctx, oLine.getPipeline_Key(), sStatus);
        return getNodeListForWFCollection(oLine, colNodes);
    }

    public List getNodesByTranKey(YFS_Order_Line oLine, String sTransactionKey) {
        Collection colNodes = YCPWorkFlowGraphUtils.getNodesForTranKey(ctx, oLine.getPipeline_Key(), sTransactionKey);
        return getNodeListForWFCollection(oLine, colNodes);
    }
    
    /**
     * Keeps the order of the input collection; an empty collection gives an empty list.
     */
    private List getNodeListForWFCollection(YFS_Order_Line oLine, Collection colNodes) {
        List colOutput = new ArrayList();
        for (Iterator i = colNodes.iterator(); i.hasNext();) {
            YCPWorkFlowNode oNode = (YCPWorkFlowNode)i.next();
            YFSOrderTranDepGraphWorkflowNode oTDNode = this.getNodeByWFNode(oLine, oNode);
            colOutput.add(oTDNode);
        }
        return colOutput;
    }

    /**
     * Makes a node from the transaction key alone, with no workflow node behind it, named with the
     * same key scheme as real workflow nodes; unlike getNodeByTranKey it does not look up an
     * existing node first.
     */
    public YFSOrderTranDepGraphWorkflowNode getFakeNodeByTranKey(YFS_Order_Line oLine, String sTransactionKey, String InstanceId) {
    	String sKey = this.getNodeKey(oLine, sTransactionKey, InstanceId);

        YFSOrderTranDepGraphWorkflowNode oNode = new YFSOrderTranDepGraphWorkflowNode(sTransactionKey);
        oNode.setName(sKey);
        oNode.setLine(oLine);
        // The line key set makes each order line enter _orderLinesNeedingQty only once, however
        // many nodes are made for it.
        if (!_uniqueOrderlines.contains(oLine.getOrder_Line_Key())) {
        	_orderLinesNeedingQty.add(oLine);
        	_uniqueOrderlines.add(oLine.getOrder_Line_Key());
        }
        this.addNode(oNode);

    	return oNode;
    }
    

    /**
     * The first lookup uses the key built from the given InstanceId; on a miss, the first pipeline
     * workflow node with this transaction key (and this instance id, when one is given) becomes a
     * node whose key uses that workflow node's own instance id; null comes back if nothing
     * matches.
     */
    public YFSOrderTranDepGraphWorkflowNode getNodeByTranKey(YFS_Order_Line oLine, String sTransactionKey, String InstanceId) {
        String sKey = this.getNodeKey(oLine, sTransactionKey, InstanceId);

        // load the node if we have it and then,
        YFSOrderTranDepGraphWorkflowNode oNode = (YFSOrderTranDepGraphWorkflowNode)this.getNode(sKey);
        
        // otherwise, generate a new node for each piece of workflow in the
        // pipeline that matches the transaction key if the instance id
        // matches
        if (oNode == null) {
            Collection colNodes = YCPWorkFlowGraphUtils.getNodesForTranKey( ctx, oLine.getPipeline_Key(), sTransactionKey);
            // The loop stops at the first match because oNode is then no longer null.
            for (Iterator i = colNodes.iterator(); i.hasNext() && oNode == null;) {
                YCPWorkFlowNode oWFNode = (YCPWorkFlowNode)i.next();
                if (YFCUtils.isVoid(InstanceId) || YFCUtils.equals(InstanceId, oWFNode.getInstanceId())) {
                    oNode = this.getNodeByWFNode(oLine, oWFNode);
                }
            }
        }
        return oNode;
    }

    /**
     * For line "L1", transaction "SHIP" and instance "2" the key is "TL1|SHIP|2"; a second call
     * with the same three values returns the same node.
     */
    public YFSOrderTranDepGraphWorkflowNode getNodeByWFNode(YFS_Order_Line oLine, YCPWorkFlowNode oWFNode) {
        // generate the key
        String sKey = getNodeKey(oLine, oWFNode.getTransactionKey(), oWFNode.getInstanceId());

        // get the node if it exists and return it if so
        YFSOrderTranDepGraphWorkflowNode oNode = (YFSOrderTranDepGraphWorkflowNode)this.getNode(sKey);

        // otherwise, generate it and load it
        if (oNode == null) {
	        oNode = new YFSOrderTranDepGraphWorkflowNode(oWFNode);
	        oNode.setName(sKey);
	        oNode.setLine(oLine);
	        if (!_uniqueOrderlines.contains(oLine.getOrder_Line_Key())) {
	        	_orderLinesNeedingQty.add(oLine);
	        	_uniqueOrderlines.add(oLine.getOrder_Line_Key());
	        }
	        this.addNode(oNode);
        }
        return oNode;
    }

    /**
     * A new dependency node is added on each call, keyed "D" plus the line key, "|" and the struct
     * id.
     */
    public YFSOrderTranDepGraphDependencyNode createNodeFromDependency(String sOrderLineKey, YCPTransactionDependencyStruct oStruct) {
        YFSOrderTranDepGraphDependencyNode oNode = new YFSOrderTranDepGraphDependencyNode();
        String sKey = getNodeKey(sOrderLineKey, oStruct);
        oNode.setName(sKey);
        this.addNode(oNode);
        return oNode;
    }
    
    /**
     * At most one quantity node per release status key ("Q" plus the key); an existing node is
     * returned unchanged.
     */
    public YFSOrderTranDepGraphQuantityNode createNodeFromStatus(YFS_Order_Release_Status oStatus) {
    	String sKey = getNodeKey(oStatus);
        YFSOrderTranDepGraphQuantityNode oNode = (YFSOrderTranDepGraphQuantityNode)this.getNode(sKey);
        if (oNode == null) {
            oNode = new YFSOrderTranDepGraphQuantityNode(oStatus);
            oNode.setName(sKey);
            this.addNode(oNode);
        }
        return oNode;
    }
    
    // ---------------------------------
    // Edge creation operations
    // ---------------------------------
    public YCPGraphEdge createDepEdge(YFSOrderTranDepGraphNode oParent, YFSOrderTranDepGraphNode oChild, double distance) {
        // Only dependency edges carry a caller-given distance; the edge name is the two node names
        // joined by "->".
        YCPGraphEdge oEdge = createEdge(oParent, oChild, distance, false, oParent.getName()+"->"+oChild.getName());
        oEdge.setEdgeType(YFS_OTDG_EDGE_TYPE_DEPENDENCY);
        return oEdge;
    }

    public YCPGraphEdge createWFEdge(YFSOrderTranDepGraphWorkflowNode oParent, YFSOrderTranDepGraphWorkflowNode oChild) {
        cat.debug("Building WFEdge " + oParent.getTransactionKey() + "->" + oChild.getTransactionKey());
        // Workflow edges, like quantity edges, have zero distance.
        YCPGraphEdge oEdge = createEdge(oParent, oChild, 0, false, oParent.getName()+"->"+oChild.getName());
        oEdge.setEdgeType(YFS_OTDG_EDGE_TYPE_WORKFLOW);
        return oEdge;        
    }

    public YCPGraphEdge createQtyEdge(YFSOrderTranDepGraphQuantityNode oParent, YFSOrderTranDepGraphWorkflowNode oChild) {
        YCPGraphEdge oEdge = createEdge(oParent, oChild, 0, false, oParent.getName()+"->"+oChild.getName());
        oEdge.setEdgeType(YFS_OTDG_EDGE_TYPE_QUANTITY);
        return oEdge;
    }
    
    // -------------------------
    // Graph manipulation 
    // -------------------------    
    public Set getUniqueOrderLines() {
        // Returns the internal set itself, so a caller's changes alter which lines the graph
        // treats as already seen.
        return _uniqueOrderlines;
    }
    
    public List getOrderLinesNeedingQty() {
        // Also the live internal list, in the order lines were first seen.
        return _orderLinesNeedingQty;
    }
    
    /**
     * Every node, of whatever kind, is marked unbuilt before the parent graph stores it.
     */
    public void addNode(YCPGraphNode oNode) {
    	_unbuiltNodes.add(oNode);
    	super.addNode(oNode);
    }
    
    public Set getUnbuiltNodes() {
        // A copy is returned because building a node calls registerNodeBuilt, which removes it
        // from _unbuiltNodes; callers can therefore build nodes while iterating the result.
        Set nodes = new HashSet();
        nodes.addAll(_unbuiltNodes);
    	return nodes;
    }
    
    /**
     * Called from YFSOrderTranDepGraphNode.build once a node finishes building.
     */
    public void registerNodeBuilt(YCPGraphNode oNode) {
        _unbuiltNodes.remove(oNode);
    } 
    
    
    // -------------------------
    // Getters/setters for data
    // -------------------------
    public YTimestamp getGraphDate() {
        return _graphDate;
    }
    
    public YFSContext getContext() {
        return ctx;
    }
    
    public YFS_Order_Header getOrder() {
        return _oOrder;
    }
    
    /**
     * Creates one evaluator per line key on first request and returns the same instance for the
     * life of the graph.
     */
    public YFSOrderTransactionDependencyUtils.YFSTDConditionEvaluator getEvaluatorForLine(String sLineKey) {
        YFSOrderTransactionDependencyUtils.YFSTDConditionEvaluator tdCondEval = (YFSOrderTransactionDependencyUtils.YFSTDConditionEvaluator)_conditionEvaluators.get(sLineKey);
        if (tdCondEval == null) {
            tdCondEval = new YFSOrderTransactionDependencyUtils.YFSTDConditionEvaluator();
            _conditionEvaluators.put(sLineKey, tdCondEval);
        }
        return tdCondEval;
    }
    
    // ------------------
    // Node key generation
    // ------------------
    private String getNodeKey(YFS_Order_Line oLine, String sTransactionId, String InstanceId) {
        // The "T", "D" and "Q" prefixes keep workflow, dependency and quantity keys apart, and "|"
        // separates the parts.
        return "T"+oLine.getOrder_Line_Key()+"|"+sTransactionId+"|"+InstanceId;
    }
    private String getNodeKey(String sOrderLineKey, YCPTransactionDependencyStruct oStruct) {
        return "D"+sOrderLineKey+"|"+oStruct.getID();
    }
    private String getNodeKey(YFS_Order_Release_Status oStatus) {
        return "Q"+oStatus.getOrder_Release_Status_Key();
    }
}
