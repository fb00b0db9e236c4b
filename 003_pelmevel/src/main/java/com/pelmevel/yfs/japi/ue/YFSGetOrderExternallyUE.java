/*
 * Hook an implementation fills in to supply an order document from outside, given an input.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSGetOrderExternallyUE {

	public Document getOrderExternally(YFSEnvironment env, Document inputDoc) throws YFSUserExitException;
}
