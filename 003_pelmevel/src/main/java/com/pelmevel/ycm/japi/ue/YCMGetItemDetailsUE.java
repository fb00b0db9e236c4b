/*
 * Declares one hook that takes an environment and an XML document, returns an XML document, and
 * may throw YFSUserExitException.
 */
package com.pelmevel.ycm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YCMGetItemDetailsUE {
	public Document getItemDetails(YFSEnvironment env, Document inXML) throws YFSUserExitException;
}
