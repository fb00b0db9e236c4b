package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to massage a YCP API's output
 * <br/>
 * This user exit is used to massage a YCP API's output. This user exit will be passed
 * the input templates and the output and before returning the output control to YCP 
 * this user exit will be invoked.
 * <br/>
 * 
 */
public interface YCPMassageApiOutputUE {
	
	/**
	 * Implementation of massageApiOutputBeforeReturning method
	 *
	 *
	 * @param env 
	 * @param inputXMLTemplates 
	 * @param outputXML 
	 * @param serviceName 
	 * @throws com.pelmevel.yfs.japi.YFSUserExitException
	 *
	 */

	public Document massageApiOutputBeforeReturning(YFSEnvironment env, Document inputXMLTemplates, Document outputXML, String serviceName) throws YFSUserExitException;
}
