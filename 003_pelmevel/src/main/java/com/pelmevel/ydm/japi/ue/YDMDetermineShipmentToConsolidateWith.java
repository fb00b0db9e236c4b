package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This user-exit is used to determine the shipment with which to consolidate
 * shipments.
 */
public interface YDMDetermineShipmentToConsolidateWith {

	/**
	 * Description
	 * -----------
	 * This method determines whether a set of line items can be merged to an existing shipment. 
	 * Valid output is shipment Key.
	 * 
	 * @param env
	 *            the environment context
	 * @param inXML
	 *            the input XML for service call
	 * 
	 * @throws {@code
	 * YFSUserExitException}
	 */
	public Document determineShipmentToConsolidateWith(YFSEnvironment env, Document inXML)
	throws YFSUserExitException; 

}
