/*
 * A single-method contract that maps an environment and an input Document to an output Document,
 * with YFSUserExitException signalling failure.
 */
package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YDMBeforeAddToContainerUE {

	Document beforeAddToContainer(YFSEnvironment env, Document inso)
			throws YFSUserExitException;
}
