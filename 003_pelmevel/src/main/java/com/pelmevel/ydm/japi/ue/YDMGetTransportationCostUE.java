/*
 * A one-method contract: given the environment and the inso Document, produce a Document or throw
 * YFSUserExitException.
 */
package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YDMGetTransportationCostUE {
	
	public Document getTransportationCost(YFSEnvironment env, Document inso)
	        throws YFSUserExitException;
}
