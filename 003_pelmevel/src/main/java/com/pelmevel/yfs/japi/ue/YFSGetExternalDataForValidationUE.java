/*
 * Hook an implementation fills in to return external data for validating the given input document.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSGetExternalDataForValidationUE {  
	public Document getExternalDataForValidationUE(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
