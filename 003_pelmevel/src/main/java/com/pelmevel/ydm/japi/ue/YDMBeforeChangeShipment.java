package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * Hook ahead of changeShipment; an implementation may return an edited copy or throw to reject.
 */
public interface YDMBeforeChangeShipment {

	/**
	 * User Exit invoked before processing changeShipment API
	 * 
	 * @param env
	 *            the environment context
	 * @param inSO
	 *            input Xml for the service call
	 * @throws {@code
	 * YFSUserExitException}
	 */
	public Document beforeChangeShipment(YFSEnvironment env, Document inSO)
			throws YFSUserExitException;

}
