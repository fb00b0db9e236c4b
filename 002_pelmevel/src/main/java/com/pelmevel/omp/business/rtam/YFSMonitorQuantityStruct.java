/*
 * Holds a quantity at a date along with a cumulative quantity, a max ship date and an
 * effective-until date. The constructor sets all four public fields and replaces their initial
 * values.
 */
package com.pelmevel.omp.business.rtam;

import com.pelmevel.yfc.date.YTimestamp;

public class YFSMonitorQuantityStruct {
	
	public YFSMonitorQuantityStruct(double dCummulativeQty, double dQty, YTimestamp tsMaxShipDate, YTimestamp tsEffectiveUntilDate) {
		this.dCummulativeQty = dCummulativeQty;
		this.dQty = dQty;
		this.tsMaxShipDate = tsMaxShipDate;
		this.tsEffectiveUntilDate = tsEffectiveUntilDate;
	}
	
	public double dCummulativeQty = 0.0;
	public double dQty = 0.0;
	public YTimestamp tsMaxShipDate = null;
	public YTimestamp tsEffectiveUntilDate = null;
	
}
