/*
 * A void user exit over the environment and a raw Map: it either returns normally or throws
 * YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.Map;

public interface YFSVerifyOrderUE {
	public void verifyOrder(YFSEnvironment env, Map inputMap) throws YFSUserExitException;
}
