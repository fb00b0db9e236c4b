/*
 * Declares a one-method user exit that takes the environment and an input DOM document and returns
 * a DOM document, or throws YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSGetInvoicePricingQtyUE {
	public Document getInvoicePricingQty(YFSEnvironment env, Document input) throws YFSUserExitException;
}
