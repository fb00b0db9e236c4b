package com.pelmevel.ycp.solver;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a graph, known by its name, with the edges to its parents and children.
 */
public class YCPGraphNode
{
	/**
	 * The graph keys a node by the name it has when added. Renaming the node later leaves it under
	 * its old key, which removeNode then does not find.
	 */
	private String sName = null;
	private YCPGraph oGraph = null;
	private final List<YCPGraphEdge> colParentEdges = new ArrayList<YCPGraphEdge>();
	private final List<YCPGraphEdge> colChildEdges = new ArrayList<YCPGraphEdge>();

	public YCPGraphNode()
	{
	}

	public YCPGraphNode(String sName)
	{
		this.sName = sName;
	}

	public String getName()
	{
		return sName;
	}

	public void setName(String sName)
	{
		this.sName = sName;
	}

	/**
	 * The graph the node was added to.
	 */
	public YCPGraph getGraph()
	{
		return oGraph;
	}

	/**
	 * Package-private, so only YCPGraph.addNode sets it.
	 */
	void setGraph(YCPGraph oGraph)
	{
		this.oGraph = oGraph;
	}

	/**
	 * These are the live lists. YCPGraph.addEdge and removeEdge change them in place.
	 */
	public List<YCPGraphEdge> getParentEdges()
	{
		return colParentEdges;
	}

	public List<YCPGraphEdge> getChildEdges()
	{
		return colChildEdges;
	}

	public List<YCPGraphNode> getParentNodes()
	{
		// An edge with no parent node contributes a null entry. The same holds for children below.
		List<YCPGraphNode> colParents = new ArrayList<YCPGraphNode>();
		for (YCPGraphEdge oEdge : colParentEdges) {
			colParents.add(oEdge.getParentNode());
		}
		return colParents;
	}

	public List<YCPGraphNode> getChildNodes()
	{
		List<YCPGraphNode> colChildren = new ArrayList<YCPGraphNode>();
		for (YCPGraphEdge oEdge : colChildEdges) {
			colChildren.add(oEdge.getChildNode());
		}
		return colChildren;
	}

	/**
	 * Whether following the edges from parent to child leads from this node back to it.
	 */
	public boolean isPartOfCircularDependency()
	{
		// Iterative depth-first search with an explicit stack. It starts from the children, so the
		// node counts only if a path of at least one edge leads back to it; a self-loop edge
		// counts. Nodes already seen are not expanded again, and null children are skipped.
		List<YCPGraphNode> colToVisit = new ArrayList<YCPGraphNode>(getChildNodes());
		Map<YCPGraphNode, Boolean> mapSeen = new IdentityHashMap<YCPGraphNode, Boolean>();
		while (!colToVisit.isEmpty()) {
			YCPGraphNode oNode = colToVisit.remove(colToVisit.size() - 1);
			if (oNode == this) {
				return true;
			}
			if (oNode != null && mapSeen.put(oNode, Boolean.TRUE) == null) {
				colToVisit.addAll(oNode.getChildNodes());
			}
		}
		return false;
	}

	public String toString()
	{
		return "Node " + sName;
	}
}
