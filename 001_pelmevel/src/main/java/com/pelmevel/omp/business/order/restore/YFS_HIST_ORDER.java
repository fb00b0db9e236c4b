/*
 * Holds an order header key and a processed flag as public mutable fields.
 */
package com.pelmevel.omp.business.order.restore;

public class YFS_HIST_ORDER {

	public String sOrderHeaderKey;	
	public boolean bProcessed;


}
