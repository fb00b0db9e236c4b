/*
 * Declares one order-receiving hook: an XML message and the environment go in, a document comes
 * back.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSBeforeReceiveOrderUE
{
	public Document beforeReceiveOrder(YFSEnvironment oEnvOMS, Document domInMsg) throws YFSUserExitException;

}
