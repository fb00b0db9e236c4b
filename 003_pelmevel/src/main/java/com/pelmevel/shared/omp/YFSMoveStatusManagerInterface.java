package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * Order Management Platform move status API.
 *  
 * @exclude from documentation
 */

public interface YFSMoveStatusManagerInterface {

	/**
	 * The <b>moveStatus</b> method allows movement of a Release from one status
	 * to another.
	 * 
	 * @param context The initialized YFSContext object that has the necessary 
	 * 		  data like environment handle and dbi-facade etc.
	 * @param moveStatusStruct YFSMoveStatusStruct object.
	 * @param toStatus A YFS_Order_Release_Status object 
	 * @param Qty quantity to move.
	 * @return Double Quantity moved.
	 */

	double moveStatus(YFSContext context, YFSMoveStatusStruct moveStatusStruct, YFS_Order_Release_Status toStatus,
			double Qty);

}
