package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * The parameter named str is a Document, not a String; the returned Document may replace it.
 */
public interface YDMBeforeChangeShipmentContainerUE {

	/**
	 * User Exit invoked before starting to process changeShipmentContainer API
	 * 
	 * @param env
	 *            the environment context
	 * @param str
	 *            input Xml for the service call
	 * @throws {@code
	 * YFSUserExitException}
	 */
	public Document beforeChangeShipmentContainer(YFSEnvironment env, Document str)
			throws YFSUserExitException;

}
