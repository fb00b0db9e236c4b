package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * 
 * Description
 * ----------- This exit is called right before processing of YDMcreateShipment
 * API to give a chance to the customer to validate the input
 */
public interface YDMBeforeCreateShipment {
	/**
	 * Description ----------- , This method is invoked just before processing
	 * the YDMcreateShipment API and gives the customer a chance to validate
	 * input.
	 * 
	 * @param env
	 *            the environment context
	 * @param inso
	 *            Input XML
	 * @throws {@code
	 * 		YFSUserExitException}
	 */
	public Document beforeCreateShipment(YFSEnvironment env, Document inso)
			throws YFSUserExitException;
}
