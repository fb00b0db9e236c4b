package com.pelmevel.vas.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit deciding whether a work order monitor alert is raised.
 **/
public interface VASShouldWorkOrderMonitorAlertBeRaisedUE {

	/**
	 * @param env
	 *            Environment
	 * @param inDoc
	 *            Input XML
	 * 
	 */
	public Document shouldWorkOrderMonitorAlertBeRaised(YFSEnvironment env, Document inDoc) throws YFSUserExitException;

}
