/*
 * One hook maps an environment and an input Document to a result Document, and fails through
 * YFSUserExitException.
 */
package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YDMDetermineRoutingExternallyUE {

	public Document determineRoutingExternally(YFSEnvironment env, Document input) throws YFSUserExitException;
}
