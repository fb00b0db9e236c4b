/*
 * Declares one receipt-closing hook: an XML message and the environment go in, a document comes
 * back.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSBeforeCloseReceiptUE
{
	public Document beforeCloseReceipt(YFSEnvironment oEnvOMS, Document domInMsg) throws YFSUserExitException;
}
