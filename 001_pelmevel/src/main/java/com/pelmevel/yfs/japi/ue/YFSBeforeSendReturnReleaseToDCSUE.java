/*
 * Declares one hook that receives the environment and an XML message and returns a document, or
 * throws YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSBeforeSendReturnReleaseToDCSUE {

	public Document beforeSendReturnReleaseToDCS(YFSEnvironment env, Document inmsg) throws YFSUserExitException;
	
}
