/*
 * Declares one hook that maps an environment and an input XML document to an output document,
 * possibly throwing YFSUserExitException.
 */
package com.pelmevel.ycm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YCMGetItemListUE {
	public Document getItemList(YFSEnvironment env, Document inXML) throws YFSUserExitException;
}
