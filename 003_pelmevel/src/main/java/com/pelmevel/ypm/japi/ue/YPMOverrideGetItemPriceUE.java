package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations get the Rules list and may override how the item price is found.
 */
public interface YPMOverrideGetItemPriceUE {
	/**
	 * Returns the overriding item price document; failures throw YFSUserExitException.
	 */
	public Document overrideGetItemPrice(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
