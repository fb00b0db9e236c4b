/*
 * Declares a user exit that takes an environment and an input document and returns a document
 * describing the access policy to apply on reads.
 */
package com.pelmevel.ysc.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YSCGetExternalDataAccessPolicyOnReadUE{

	public Document getExternalDataAccessPolicyOnRead(YFSEnvironment env, Document inputDoc) throws YFSUserExitException;
	
}
