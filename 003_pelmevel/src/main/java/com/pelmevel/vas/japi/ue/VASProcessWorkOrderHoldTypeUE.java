package com.pelmevel.vas.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit for processing work order hold types.
 **/
public interface VASProcessWorkOrderHoldTypeUE {

	/**
	 * @param env
	 *            Environment
	 * @param inDoc
	 *            Input XML
	 * 
	 */
	public Document processWorkOrderHoldType(YFSEnvironment env, Document inDoc) throws YFSUserExitException;

}
