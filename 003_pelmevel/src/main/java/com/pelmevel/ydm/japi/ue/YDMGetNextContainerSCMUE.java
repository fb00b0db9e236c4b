package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YDMGetNextContainerSCMUE {

	/**
	 * Can be used to generate a custom container scm
	 * 
	 * @param env
	 * @param doc
	 * @return
	 * @throws YFSUserExitException
	 */

	public Document getNextContainerSCM(YFSEnvironment env, Document doc)
			throws YFSUserExitException;
}
