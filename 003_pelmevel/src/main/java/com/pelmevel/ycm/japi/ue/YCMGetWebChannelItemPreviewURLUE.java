/*
 * Declares one hook that receives an environment and an XML document and returns an XML document,
 * with YFSUserExitException as its failure signal.
 */
package com.pelmevel.ycm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YCMGetWebChannelItemPreviewURLUE {
	public Document getWebChannelItemPreviewURL(YFSEnvironment env, Document inXML) throws YFSUserExitException;
}
