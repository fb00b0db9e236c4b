package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSGetAvailabilityCorrectionsUE{

	
	/**
	 * This is the extension point to the GetAvailabilityCorrections xapi implementation.
	 * 
	 * @param env YFSEnvironment
	 * @param inXML 
	 * @throws YFSUserExitException
	 */
	
public Document getAvailabilityCorrections(YFSEnvironment env, Document inXML) throws YFSUserExitException;

}
