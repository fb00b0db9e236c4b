/*
 * Holds one promise line paired with one promise node, along with the minimum processing hours and
 * the ship timestamps worked out for that pair. It is a plain mutable holder with no checks:
 * references start null and hours start at 0 until a setter is called.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.yfc.date.YTimestamp;

public class YFSPromiseLineAndNodeData
{
	private YFSPromiseNode promiseNode = null;
	private YFSPromiseLine promiseLine = null;
	private double minProcessingHours = 0;
	private YTimestamp firstShipTS = null;
	private YTimestamp earliestShipTS = null;
	private YTimestamp latestShipTS = null;

	public YTimestamp getEarliestShipTS() {
		return earliestShipTS;
	}

	public YTimestamp getLatestShipTS() {
		return latestShipTS;
	}

	public double getMinProcessingHours() {
		return minProcessingHours;
	}

	public YFSPromiseLine getPromiseLine() {
		return promiseLine;
	}

	public YFSPromiseNode getPromiseNode() {
		return promiseNode;
	}

	public void setEarliestShipTS(YTimestamp timestamp) {
		earliestShipTS = timestamp;
	}

	public void setLatestShipTS(YTimestamp timestamp)
	{	
		latestShipTS = timestamp;
	}

	public void setMinProcessingHours(double minProcessingHours) {
		this.minProcessingHours = minProcessingHours;
	}

	public void setPromiseLine(YFSPromiseLine line) {
		promiseLine = line;
	}

	public void setPromiseNode(YFSPromiseNode node) {
		promiseNode = node;
	}
}
