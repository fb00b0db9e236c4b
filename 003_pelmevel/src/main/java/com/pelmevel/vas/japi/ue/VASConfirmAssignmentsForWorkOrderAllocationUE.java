package com.pelmevel.vas.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit for confirming assignments during work order allocation.
 **/
public interface VASConfirmAssignmentsForWorkOrderAllocationUE {

	/**
	 * @param env
	 *            Environment
	 * @param inDoc
	 *            Input XML
	 * 
	 */
	public Document confirmAssignmentsForWorkOrderAllocation(YFSEnvironment env, Document inDoc) throws YFSUserExitException;

}
