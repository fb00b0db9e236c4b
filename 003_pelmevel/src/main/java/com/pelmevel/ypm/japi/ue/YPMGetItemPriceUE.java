package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations may change the item price document before it is returned.
 */
public interface YPMGetItemPriceUE {
	/**
	 * Returns the item price document; failures are thrown as YFSUserExitException.
	 */
	public Document getItemPrice(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
