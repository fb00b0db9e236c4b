/*
 * Acts as the saved product choice for one promise line: it reports the empty node key, the lowest
 * timestamp as both ship and delivery start, and the line's whole required quantity as assigned.
 */
package com.pelmevel.omp.business.promising.backorder;

import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.shared.omp.promising.YFSExternalPromiseLineInterface;
import com.pelmevel.yfc.date.YTimestamp;

class OMPBackorderSavedProdChoice extends YFSPromiseSavedProdChoice
{
	private final YFSExternalPromiseLineInterface oPromiseLine;

	public OMPBackorderSavedProdChoice(YFSExternalPromiseLineInterface promiseLine)
	{
		super();
		this.oPromiseLine = promiseLine;
	}

	@Override
	public String getNodeKey()
	{
		return "";
	}

	@Override
	public YTimestamp getDeliverStartTS()
	{
		return YTimestamp.getLowTimestamp();
	}

	@Override
	public YTimestamp getShipStartTS()
	{
		return YTimestamp.getLowTimestamp();
	}

	@Override
	public double getQtyAssigned()
	{
		// The quantity is read from the line on every call rather than stored.
		return oPromiseLine.getTotalRequiredQty();
	}
}
