package com.pelmevel.vas.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit invoked before a work order is created.
 **/
public interface VASBeforeCreateWorkOrderUE {

	/**
	 * @param env
	 *            Environment
	 * @param inDoc
	 *            Input XML
	 * 
	 */
	public Document beforeCreateWorkOrder(YFSEnvironment env, Document inDoc) throws YFSUserExitException;

}
