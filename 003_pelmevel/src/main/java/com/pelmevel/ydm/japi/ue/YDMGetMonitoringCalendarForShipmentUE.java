/*
 * Declares one hook that turns the shipmentInput Document, together with the environment, into a
 * returned Document or a YFSUserExitException.
 */
package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YDMGetMonitoringCalendarForShipmentUE {

	public Document getMonitoringCalendarForShipment(YFSEnvironment env, Document shipmentInput)
			throws YFSUserExitException;
}
