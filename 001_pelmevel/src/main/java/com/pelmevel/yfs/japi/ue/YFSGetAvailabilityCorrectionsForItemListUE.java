package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSGetAvailabilityCorrectionsForItemListUE{

	
	/**
	 * This is the extension point to the GetAvailabilityCorrectionsForItemList xapi implementation.
	 * 
	 * @param env YFSEnvironment
	 * @param inXML 
	 * @throws YFSUserExitException
	 */
	
public Document getAvailabilityCorrectionsForItemList(YFSEnvironment env, Document inXML) throws YFSUserExitException;

}
