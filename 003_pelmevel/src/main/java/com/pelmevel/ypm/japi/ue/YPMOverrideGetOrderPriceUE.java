package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations get the Rules list and may override how the order price is found.
 */
public interface YPMOverrideGetOrderPriceUE {
	/**
	 * Returns the overriding order price document; failures throw YFSUserExitException.
	 */
	public Document overrideGetOrderPrice(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
