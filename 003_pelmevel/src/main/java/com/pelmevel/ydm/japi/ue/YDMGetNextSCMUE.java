package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

/**
 * Can be used to get the next SCM of a particular scm type
 *
 */
public interface YDMGetNextSCMUE {

	/**
	 * @param env
	 * @param scmType
	 * @param hostName 
	 * @return
	 * @throws YFSUserExitException
	 */
	public String getNextSCM(YFSEnvironment env, String scmType, String hostName)
			throws YFSUserExitException;

}
