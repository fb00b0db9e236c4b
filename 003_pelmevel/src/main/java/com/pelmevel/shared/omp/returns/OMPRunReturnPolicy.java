package com.pelmevel.shared.omp.returns;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;

/**
*<h3>Class Description:</h3>This class is the interface OMPRunReturnPolicy. 
*/

public interface OMPRunReturnPolicy
{

	/**
	* Entry point in the return policy.
	*
	* @param oContext A YFSContext object.
	* @param oOrderHeader An existing order. This is to be returned by the customer.
	*/
	public void executePolicy( YFSContext oContext, YFS_Order_Header oOrderHeader );

}
