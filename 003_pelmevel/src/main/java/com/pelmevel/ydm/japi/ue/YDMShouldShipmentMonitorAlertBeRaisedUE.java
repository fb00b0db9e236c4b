/*
 * A single hook takes the environment and an inXML Document and returns a Document, with
 * YFSUserExitException as its failure path.
 */
package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YDMShouldShipmentMonitorAlertBeRaisedUE {

	public Document shouldShipmentMonitorAlertBeRaised(YFSEnvironment env,
			Document inXML) throws YFSUserExitException;
}
