/*
 * Declares hooks around an XSLT transform, each given the environment and a DOM document and
 * returning one.
 */
package com.pelmevel.ibmjda.business.integration.interfaces;

import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

public interface IBMJDAXSLTCallback {
	
	public Document beforeXSLTCall(YFSEnvironment env, Document inputDoc);
	public Document afterXSLTCall(YFSEnvironment env, Document doc);
	

}
