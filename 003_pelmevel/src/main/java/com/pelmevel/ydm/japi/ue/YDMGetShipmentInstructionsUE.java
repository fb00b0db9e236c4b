package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YDMGetShipmentInstructionsUE {
	/**
	 * This method is used to get the shipment instructions
	 * 
	 * @param env
	 *            the environment context
	 * @param inXml
	 *            input Xml for the service call
	 * @throws {@code
	 * 		YFSUserExitException}
	 */
	public Document getShipmentInstructions(YFSEnvironment env, Document inXml)
			throws YFSUserExitException;

}
