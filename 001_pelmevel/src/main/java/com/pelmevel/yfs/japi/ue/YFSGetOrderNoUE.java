/*
 * User exit that returns a String computed from the environment and a raw, untyped Map, or throws
 * YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.Map;

public interface YFSGetOrderNoUE {
	public String getOrderNo(YFSEnvironment oEnv, Map mapAttributes) throws YFSUserExitException;
}
