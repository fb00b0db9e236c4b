package com.pelmevel.ydm.business.extensions.impl.omp;

import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.omp.struct.OMPCallChangeShipmentStuct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;

/**
 * Runs changeShipment for the order side (the reassignment of a shipment to another node) with
 * the input and output template it hands over.
 */
public class YDMOMPCallChangeShipmentEP implements YCPExtension {

	public void contribute(YFSContext env, String extensionPoint, Object context) {
		// The context must be an OMPCallChangeShipmentStuct, or the cast throws
		// ClassCastException.
		OMPCallChangeShipmentStuct struct = (OMPCallChangeShipmentStuct) context;
		env.setApiTemplate("changeShipment", struct.getTemplate());
		try {
			YIFClientFactory.getInstance().getLocalApi().invoke(env, "changeShipment", struct.getInput().getDocument());
		} catch (YFCException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new YFCException(ex);
		} finally {
			// Cleared even when the call fails, so the template cannot shape a later
			// changeShipment on this context.
			env.clearApiTemplate("changeShipment");
		}
	}
}
