package com.pelmevel.ydm.integration.ycs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * Implementations receive the request before the close manifest call runs and may return an
 * altered document in its place.
 */
public interface YCSBeforeCloseManifestUE {
	/**
	 * User Exit invoked before starting to process YCSbeforeCloseManifestAPI
	 * 
	 * @param env
	 *            the environment context
	 * @param inXml
	 *            input Xml for the service call
	 * @throws {@code
	 * 		YFSUserExitException}
	 */
	public Document beforeYCScloseManifestAPI(YFSEnvironment env,
			Document inXml) throws YFSUserExitException;

}
