/*
 * Declares one hook whose implementer receives the environment and a Document, and returns a
 * Document or throws YFSUserExitException.
 */
package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YDMBeforeDetermineRoutingUE {
	// Changing the XML before YDMDetermineRouting processing
	public Document beforeDetermineRouting(YFSEnvironment env, Document doc)
			throws YFSUserExitException;
}
