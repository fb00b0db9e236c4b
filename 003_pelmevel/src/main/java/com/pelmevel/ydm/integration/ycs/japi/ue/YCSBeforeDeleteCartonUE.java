package com.pelmevel.ydm.integration.ycs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * Implementations see the delete carton input first; throwing YFSUserExitException is the only
 * declared way to stop the call.
 */
public interface YCSBeforeDeleteCartonUE {
	/**
	 * User Exit invoked before starting to process YCSbeforeDeleteCartonAPI
	 * 
	 * @param env
	 *            the environment context
	 * @param inXml
	 *            input Xml for the service call
	 * @throws {@code
	 * 		YFSUserExitException}
	 */
	public Document beforeYCSdeleteCartonAPI(YFSEnvironment env, Document inXml)
			throws YFSUserExitException;

}
