/*
 * Holds one quantity entry: a cumulative quantity, a single quantity and two timestamps. The only
 * constructor assigns all four, so the field initializers' defaults are always overwritten.
 */
package com.pelmevel.shared.omp;

import com.pelmevel.yfc.date.YTimestamp;

public class YFSMonitorQuantityStruct {

	public YFSMonitorQuantityStruct (double dCummulativeQty, double dQty, YTimestamp tsMaxShipDate, YTimestamp tsEffectiveUntilDate) {
		this.dCummulativeQty      = dCummulativeQty;
		this.dQty                 = dQty;
		this.tsMaxShipDate        = tsMaxShipDate;
		this.tsEffectiveUntilDate = tsEffectiveUntilDate;
	}

	public double             dCummulativeQty      = 0.0;
	public double             dQty                 = 0.0;
	public YTimestamp         tsMaxShipDate        = null;
	public YTimestamp         tsEffectiveUntilDate = null;
}
