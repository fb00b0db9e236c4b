/*
 * The hook receives both an input Document and an output Document alongside the environment, and
 * returns a Document or throws YFSUserExitException.
 */
package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YDMOverrideDetermineRoutingUE {

	public Document overrideDetermineRouting(YFSEnvironment env, Document inXML,
			Document outDoc) throws YFSUserExitException;
}
