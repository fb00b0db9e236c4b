package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * The returned Document may carry reshaped containers, container SCMs or container details.
 */
public interface YDMBeforePackShipment {

	/**
	 * Used to maniplate containers/container scm/container details from the
	 * input of YDMpackShipment API
	 * 
	 * @param env
	 * @param packShipmentInput
	 * @return
	 * @throws YFSUserExitException
	 */
	public Document beforePackShipment(YFSEnvironment env, Document packShipmentInput)
			throws YFSUserExitException;

}
