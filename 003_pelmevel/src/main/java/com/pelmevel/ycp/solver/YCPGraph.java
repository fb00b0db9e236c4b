package com.pelmevel.ycp.solver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A directed graph of nodes and edges, each known by its name. Subclasses make their own kind
 * of edge through newGraphEdge.
 */
public class YCPGraph
{
	/**
	 * Linked maps keep insertion order, so getNodes, getEdges and the cycle check go through nodes
	 * and edges in the order they were added. A second node or edge under a name already present
	 * takes its place in the map.
	 */
	private final Map<String, YCPGraphNode> mapNodes = new LinkedHashMap<String, YCPGraphNode>();
	private final Map<String, YCPGraphEdge> mapEdges = new LinkedHashMap<String, YCPGraphEdge>();

	public void addNode(YCPGraphNode oNode)
	{
		oNode.setGraph(this);
		mapNodes.put(oNode.getName(), oNode);
	}

	public YCPGraphNode getNode(String sName)
	{
		return mapNodes.get(sName);
	}

	public Collection<YCPGraphNode> getNodes()
	{
		return mapNodes.values();
	}

	/**
	 * createEdge builds every edge through this method, so a subclass that overrides it gets its
	 * own edge type from createEdge.
	 */
	public YCPGraphEdge newGraphEdge(String sName)
	{
		return new YCPGraphEdge(sName);
	}

	/**
	 * Adds an edge between its parent and child nodes.
	 */
	public void addEdge(YCPGraphEdge oEdge)
	{
		// The edge joins the child list of its parent and the parent list of its child. An end
		// that is null is left out.
		mapEdges.put(oEdge.getName(), oEdge);
		if (oEdge.getParentNode() != null) {
			oEdge.getParentNode().getChildEdges().add(oEdge);
		}
		if (oEdge.getChildNode() != null) {
			oEdge.getChildNode().getParentEdges().add(oEdge);
		}
	}

	public YCPGraphEdge createEdge(YCPGraphNode oParent, YCPGraphNode oChild, double dDistance, boolean bBidirectional,
			String sName)
	{
		YCPGraphEdge oEdge = newGraphEdge(sName);
		oEdge.setParentNode(oParent);
		oEdge.setChildNode(oChild);
		oEdge.setDistance(dDistance);
		oEdge.setBidirectional(bBidirectional);
		addEdge(oEdge);
		return oEdge;
	}

	public YCPGraphEdge getEdge(String sName)
	{
		return mapEdges.get(sName);
	}

	/**
	 * Removes an edge from the graph and from its parent and child nodes.
	 */
	public void removeEdge(YCPGraphEdge oEdge)
	{
		mapEdges.remove(oEdge.getName());
		if (oEdge.getParentNode() != null) {
			oEdge.getParentNode().getChildEdges().remove(oEdge);
		}
		if (oEdge.getChildNode() != null) {
			oEdge.getChildNode().getParentEdges().remove(oEdge);
		}
	}

	/**
	 * Removes a node together with the edges that lead to or from it.
	 */
	public void removeNode(YCPGraphNode oNode)
	{
		// These loops iterate over copies because removeEdge removes from these same lists.
		// Iterating the live list would throw ConcurrentModificationException.
		for (YCPGraphEdge oEdge : new ArrayList<YCPGraphEdge>(oNode.getParentEdges())) {
			removeEdge(oEdge);
		}
		for (YCPGraphEdge oEdge : new ArrayList<YCPGraphEdge>(oNode.getChildEdges())) {
			removeEdge(oEdge);
		}
		mapNodes.remove(oNode.getName());
	}

	public Collection<YCPGraphEdge> getEdges()
	{
		return mapEdges.values();
	}

	/**
	 * Whether following the edges from parent to child leads back to a node.
	 */
	public boolean isCircularDependency()
	{
		// Identity map: nodes are told apart by reference, not by equals.
		Map<YCPGraphNode, Boolean> mapVisiting = new IdentityHashMap<YCPGraphNode, Boolean>();
		for (YCPGraphNode oNode : mapNodes.values()) {
			// A node already in the map was reached from an earlier start node. Its subtree was
			// checked then, so it is skipped.
			if (!mapVisiting.containsKey(oNode) && leadsBack(oNode, mapVisiting)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth first: a node is mapped to TRUE while its descendants are visited, FALSE after.
	 */
	private static boolean leadsBack(YCPGraphNode oNode, Map<YCPGraphNode, Boolean> mapVisiting)
	{
		mapVisiting.put(oNode, Boolean.TRUE);
		for (YCPGraphEdge oEdge : oNode.getChildEdges()) {
			YCPGraphNode oChild = oEdge.getChildNode();
			if (oChild == null) {
				continue;
			}
			Boolean bVisiting = mapVisiting.get(oChild);
			// TRUE means the child is on the current path, so the edge leads back and there is a
			// cycle. FALSE means the child is finished and had no cycle. For A -> B -> A, A is
			// TRUE while B is visited, and B's edge to A returns true. Recursion goes as deep as
			// the longest path followed.
			if (Boolean.TRUE.equals(bVisiting) || (bVisiting == null && leadsBack(oChild, mapVisiting))) {
				return true;
			}
		}
		mapVisiting.put(oNode, Boolean.FALSE);
		return false;
	}
}
