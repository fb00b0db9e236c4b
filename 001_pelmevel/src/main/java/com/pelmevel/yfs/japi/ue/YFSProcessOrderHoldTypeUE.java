/*
 * Declares a user exit that maps the environment and an input DOM document to a returned document,
 * reporting failure through YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSProcessOrderHoldTypeUE {
	public Document processOrderHoldType(YFSEnvironment yfsenv, Document doc) throws YFSUserExitException;
}
