package com.pelmevel.ydm.integration.ycs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * Runs ahead of the ship carton call; the returned Document, not necessarily inXml, is what an
 * implementation hands back.
 */
public interface YCSBeforeShipCartonUE {
	/**
	 * User Exit invoked before starting to process YCSbeforeShipCartonAPI
	 * 
	 * @param env
	 *            the environment context
	 * @param inXml
	 *            input Xml for the service call
	 * @throws {@code
	 * 		YFSUserExitException}
	 */
	public Document beforeYCSshipCartonAPI(YFSEnvironment env, Document inXml)
			throws YFSUserExitException;

}
