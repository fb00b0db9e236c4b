package com.pelmevel.vas.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit returning the monitoring calendar for a work order.
 **/
public interface VASGetMonitoringCalendarForWorkOrderUE {

	/**
	 * @param env
	 *            Environment
	 * @param inDoc
	 *            Input XML
	 * 
	 */
	public Document getMonitoringCalendarForWorkOrder(YFSEnvironment env, Document inDoc) throws YFSUserExitException;

}
