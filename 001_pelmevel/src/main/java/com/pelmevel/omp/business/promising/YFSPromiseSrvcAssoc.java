/*
 * Exposes a time offset in hours, a product line and a service line.
 */
package com.pelmevel.omp.business.promising;

public interface YFSPromiseSrvcAssoc {
	double getTimeOffsetHours();
	YFSPromiseProdLine getProductLine();
	YFSPromiseSrvcLine getServiceLine();
}
