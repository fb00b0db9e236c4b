/*
 * Declares a yes-or-no check given the environment, an order header key and an untyped Map of
 * order data.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.Map;

public interface YFSCanOrderBeProcessedUE {

	public boolean canOrderBeProcessed( YFSEnvironment env,String sOrderHeaderKey,Map mapOrder) throws YFSUserExitException;

}
