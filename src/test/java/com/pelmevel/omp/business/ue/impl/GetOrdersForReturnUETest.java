/*
 * Calls callApi of the default orders-for-return user exit with the endpoint name "MOTHERSHIP" and
 * service GetOrdersForReturnService. It expects a YFSUserExitException with error code OMP922_002,
 * not an empty result.
 */
package com.pelmevel.omp.business.ue.impl;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSUserExitException;
import org.junit.jupiter.api.Test;

/** The default orders-for-return user exit, which asks the central server for a return's sales orders. */
class GetOrdersForReturnUETest {

	@Test
	void aCallToAnEndpointThatCannotBeReachedFailsInsteadOfReturningNothing() throws Exception {
		YCPContext ctx = new YCPContext("tester", "GetOrdersForReturnUETest");
		try {
			// The null argument is passed as is, and only the error code of the exception thrown
			// is checked.
			YFSUserExitException ex = assertThrows(YFSUserExitException.class, () -> new YFSGetOrdersForReturnUEDefaultImpl().callApi(ctx,
					YFCDocument.parse("<Order OrderNo=\"R1\"/>").getDocument(), null, "MOTHERSHIP", "GetOrdersForReturnService"));
			assertEquals("OMP922_002", ex.getErrorCode());
		} finally {
			ctx.close();
		}
	}
}
