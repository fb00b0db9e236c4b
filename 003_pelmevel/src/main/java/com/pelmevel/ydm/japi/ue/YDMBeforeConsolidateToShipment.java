package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This exit is called just before YDMconsolidateSO api to give the flexibility
 * to change the input XML before actual processing
 */
public interface YDMBeforeConsolidateToShipment {
	/**
	 * User Exit invoked before starting to process YDMconsolidateSO API
	 * 
	 * @param env
	 *            the environment context
	 * @param inXML
	 *            input Xml for the service call
	 * @throws {@code
	 * 			YFSUserExitException}
	 */
	public Document beforeConsolidateToShipment(YFSEnvironment env, Document inXML)
			throws YFSUserExitException;
}
