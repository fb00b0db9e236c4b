package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This is the user exit interface for processRoutingExternally<br>
 */

public interface OMPProcessRoutingExternallyUE {

	/**
	 * Receives the routing input and returns the routing result. Errors must be raised as
	 * YFSUserExitException.
	 */
	public Document processRoutingExternally(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException;

}
