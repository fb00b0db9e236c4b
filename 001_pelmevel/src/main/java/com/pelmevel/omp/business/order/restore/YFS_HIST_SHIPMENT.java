/*
 * Holds a shipment key, a processed flag, and a history flag that starts true.
 */
package com.pelmevel.omp.business.order.restore;

public class YFS_HIST_SHIPMENT {

	public String sShipmentKey;	
	public boolean bProcessed;
	public boolean bHistory=true;


}
