/*
 * Declares a user exit that takes an environment and an input document and returns a document of
 * additional customer information.
 */
package com.pelmevel.ysc.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YSCGetAdditionalCustomerInformationUE{

	Document getAdditionalCustomerInformation(YFSEnvironment env, Document inXML) throws YFSUserExitException; 
	
}
