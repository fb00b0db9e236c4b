/*
 * Builds, for a pipeline key, a map from transaction key to YCPWorkFlowNode and stores it in the
 * cache from YCPFactory.getCache under "YCP_WORKFLOW_GRAPH", where later calls with that key reuse
 * it. Each pickup transaction's node gets a parent edge, labelled with the status, to every
 * transaction whose drop status equals that pickup status. The public lookups read nodes from this
 * map.
 */
package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Pipeline_Definition;
import com.pelmevel.shared.dbi.YFS_Pipeline_Pickup_Tran;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.ycp.wf.util.YCPWorkFlowEdge;
import com.pelmevel.ycp.wf.util.YCPWorkFlowNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The workflow of a pipeline as a graph: a node per transaction, an edge for each status from a
 * transaction that drops into it to one that picks up from it. A graph is built once per
 * transaction and pipeline.
 */
public class YCPWorkFlowGraphUtils
{
	public static Collection getNodesForTranKey(YFSContext oEnv, String sPipelineKey, String sTransactionKey)
	{
		Collection colNodes = new ArrayList();
		// Returns at most one node; an unknown transaction key gives an empty collection.
		YCPWorkFlowNode oNode = (YCPWorkFlowNode) getGraph(oEnv, sPipelineKey).get(sTransactionKey);
		if (oNode != null) {
			colNodes.add(oNode);
		}
		return colNodes;
	}

	/**
	 * The nodes of the transactions that pick up from the status.
	 */
	public static Collection getPickupNodesForStatus(YFSContext oEnv, String sPipelineKey, String sStatus)
	{
		Collection colNodes = new ArrayList();
		YFS_Pipeline oPipeline = YFSWorkFlowManager.getPipeline(oEnv, sPipelineKey);
		// Returns before getGraph, so an unknown pipeline key caches nothing on this path.
		if (oPipeline == null) {
			return colNodes;
		}
		Map mapNodes = getGraph(oEnv, sPipelineKey);
		for (Iterator i = oPipeline.getPipeline_Pickup_TranList().iterator(); i.hasNext();) {
			YFS_Pipeline_Pickup_Tran oPickup = (YFS_Pipeline_Pickup_Tran) i.next();
			Object oNode = mapNodes.get(oPickup.getTransaction_Key());
			// The contains check keeps a transaction listed once even if several pickup rows match
			// the status.
			if (YFCObject.equals(oPickup.getStatus(), sStatus) && oNode != null && !colNodes.contains(oNode)) {
				colNodes.add(oNode);
			}
		}
		return colNodes;
	}

	private static Map getGraph(YFSContext oEnv, String sPipelineKey)
	{
		Map mapNodes = (Map) YCPFactory.getCache(oEnv).getObjectFromCache("YCP_WORKFLOW_GRAPH", sPipelineKey);
		// A cached graph is returned without reading the pipeline again.
		if (mapNodes != null) {
			return mapNodes;
		}
		mapNodes = new LinkedHashMap();
		YFS_Pipeline oPipeline = YFSWorkFlowManager.getPipeline(oEnv, sPipelineKey);
		if (oPipeline != null) {
			// Definitions are registered first, so a transaction that only drops still gets a
			// node.
			for (Iterator i = oPipeline.getPipeline_DefinitionList().iterator(); i.hasNext();) {
				getNode(mapNodes, ((YFS_Pipeline_Definition) i.next()).getTransaction_Key());
			}
			for (Iterator i = oPipeline.getPipeline_Pickup_TranList().iterator(); i.hasNext();) {
				YFS_Pipeline_Pickup_Tran oPickup = (YFS_Pipeline_Pickup_Tran) i.next();
				YCPWorkFlowNode oChild = getNode(mapNodes, oPickup.getTransaction_Key());
				// Example: T2 picks up at 1100 and T1's definition drops into 1100, so T2 gets a
				// parent edge to T1 labelled 1100.
				for (Iterator j = oPipeline.getPipeline_DefinitionList().iterator(); j.hasNext();) {
					YFS_Pipeline_Definition oDefn = (YFS_Pipeline_Definition) j.next();
					if (YFCObject.equals(oDefn.getDrop_Status(), oPickup.getStatus())) {
						oChild.getParentEdges().add(new YCPWorkFlowEdge(getNode(mapNodes, oDefn.getTransaction_Key()),
								oPickup.getStatus()));
					}
				}
			}
		}
		// An unknown pipeline key caches an empty map here.
		YCPFactory.getCache(oEnv).addObjectToCache("YCP_WORKFLOW_GRAPH", sPipelineKey, mapNodes);
		return mapNodes;
	}

	private static YCPWorkFlowNode getNode(Map mapNodes, String sTransactionKey)
	{
		YCPWorkFlowNode oNode = (YCPWorkFlowNode) mapNodes.get(sTransactionKey);
		if (oNode == null) {
			// Reusing the mapped node keeps a single node instance per transaction key.
			oNode = new YCPWorkFlowNode(sTransactionKey, "");
			mapNodes.put(sTransactionKey, oNode);
		}
		return oNode;
	}
}
