/*
 * SCWCXsltProcessor creates the implementation by class name, and the Document each hook returns
 * replaces the transform's input or output.
 */
package com.pelmevel.scwc.business.integration.interfaces;

import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public interface SCWCXSLTCallback {
	
	public Document beforeXSLTCall(YFSEnvironment env, Document inXML);
	
	public Document afterXSLTCall(YFSEnvironment env, Document outXML);
}
