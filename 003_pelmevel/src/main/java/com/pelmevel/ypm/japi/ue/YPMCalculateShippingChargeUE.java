package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations compute the shipping charge document.
 */
public interface YPMCalculateShippingChargeUE {
	/**
	 * Returns the shipping charge document; failures are thrown as YFSUserExitException.
	 */
	public Document calculateShippingCharge(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
