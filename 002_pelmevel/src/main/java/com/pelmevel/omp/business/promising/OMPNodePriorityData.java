package com.pelmevel.omp.business.promising;

import com.pelmevel.yfc.util.YFCDoubleUtils;

/**
 * Orders nodes so that the node holding more items sorts first; among equal item counts, the
 * nearer node sorts first.
 */
public class OMPNodePriorityData implements Comparable
{
	String _shipNode;
	double _distance;
	int _itemCount;

	OMPNodePriorityData()
	{
	}

	public OMPNodePriorityData( String sNode, double dDistance, int iItemCount )
	{
		_shipNode = sNode;
		_distance = dDistance;
		_itemCount = iItemCount;
	}

	public String getShipNode()
	{
		return _shipNode;
	}

	public void setShipNode( String shipNode )
	{
		_shipNode = shipNode;
	}

	/**
	 * Always returns -1; ordering uses only item count and distance.
	 */
	public int getPriority()
	{
		return -1;
	}

	/**
	 * @return Returns the itemCount.
	 */
	public int getItemCount()
	{
		return _itemCount;
	}

	/**
	 * @param itemCount The itemCount to set.
	 */
	public void setItemCount( int itemCount )
	{
		_itemCount = itemCount;
	}

	/**
	 * Adds count to the item total, so a negative count lowers it.
	 */
	public void addNodes( int count )
	{
		_itemCount += count;
	}

	/**
	 * @return Returns the distance.
	 */
	public double getDistance()
	{
		return _distance;
	}

	/**
	 * @param distance The distance to set.
	 */
	public void setDistance( double distance )
	{
		_distance = distance; 
	}

	/**
	 * Throws ClassCastException when other is not an OMPNodePriorityData.
	 */
	public int compareTo( Object other )
	{
		OMPNodePriorityData oNP = (OMPNodePriorityData)other;
		//first sort by items. The more items this node has the higher this node is
		if ( getItemCount() > oNP.getItemCount() )
		{
			return -1; //node with more items is higher
		}
		else if ( getItemCount() < oNP.getItemCount() )
   	{
   		return 1;
   	}
		//if equal items, then check distance. The shorter distance means higher
		if ( YFCDoubleUtils.lessThan( getDistance(), oNP.getDistance() ) )
		{
			return -1; //node with shorter distance is higher
		}
		else if ( YFCDoubleUtils.greaterThan( getDistance(), oNP.getDistance() ) )
		{
			return 1;
		}
		else return 0;
	}   
}
