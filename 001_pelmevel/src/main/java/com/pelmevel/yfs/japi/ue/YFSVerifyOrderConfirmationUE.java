/*
 * A void user exit over the environment and a DOM document: its only outcomes are returning
 * normally or throwing YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSVerifyOrderConfirmationUE {
	public void verifyOrderConfirmation(YFSEnvironment env, Document doc) throws YFSUserExitException;
}
