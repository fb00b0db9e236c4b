package com.pelmevel.ycp.solver;

/**
 * An edge of a graph from a parent node to a child node, known by its name. Its distance and
 * type are the graph user's to give.
 */
public class YCPGraphEdge
{
	private final String sName;
	private YCPGraphNode oParentNode = null;
	private YCPGraphNode oChildNode = null;
	/**
	 * Defaults: distance 0, one-way, type 0. The cycle checks follow parent to child only and
	 * never read the bidirectional flag.
	 */
	private double dDistance = 0;
	private boolean bBidirectional = false;
	private int iEdgeType = 0;

	public YCPGraphEdge(String sName)
	{
		this.sName = sName;
	}

	public String getName()
	{
		return sName;
	}

	public YCPGraphNode getParentNode()
	{
		return oParentNode;
	}

	public void setParentNode(YCPGraphNode oParentNode)
	{
		this.oParentNode = oParentNode;
	}

	public YCPGraphNode getChildNode()
	{
		return oChildNode;
	}

	public void setChildNode(YCPGraphNode oChildNode)
	{
		this.oChildNode = oChildNode;
	}

	public double getDistance()
	{
		return dDistance;
	}

	public void setDistance(double dDistance)
	{
		this.dDistance = dDistance;
	}

	public boolean isBidirectional()
	{
		return bBidirectional;
	}

	public void setBidirectional(boolean bBidirectional)
	{
		this.bBidirectional = bBidirectional;
	}

	public int getEdgeType()
	{
		return iEdgeType;
	}

	public void setEdgeType(int iEdgeType)
	{
		this.iEdgeType = iEdgeType;
	}

	public String toString()
	{
		// An unset end prints as "null".
		return "Edge " + sName + " (" + (oParentNode == null ? null : oParentNode.getName()) + " -> "
				+ (oChildNode == null ? null : oChildNode.getName()) + ", " + dDistance + ")";
	}
}
