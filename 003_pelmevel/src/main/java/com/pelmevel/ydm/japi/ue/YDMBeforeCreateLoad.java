package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * Hook ahead of load creation; an implementation may return a changed input or throw
 * YFSUserExitException to refuse.
 */
public interface YDMBeforeCreateLoad {

	/**
	 * User Exit invoked before starting to process YDMcreateLoadAPI
	 * 
	 * @param env
	 *            the environment context
	 * @param docCreateLoadInput
	 *            input Xml for the service call
	 * @throws {@code
	 * YFSUserExitException}
	 */
	public Document beforeCreateLoad(YFSEnvironment env, Document docCreateLoadInput)
			throws YFSUserExitException;

}
