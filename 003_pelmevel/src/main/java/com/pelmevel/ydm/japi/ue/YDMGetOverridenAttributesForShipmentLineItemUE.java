package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This exit is invoked whenever attributes of a Shipment Line Item is to be
 * overridden.
 */
public interface YDMGetOverridenAttributesForShipmentLineItemUE {
	/**
	 * User Exit invoked to get the overridden attributes of a Shipment Line Item
	 * 
	 * @param env
	 *            the environment context
	 * @param inXml
	 *            input Xml for the service call
	 * @throws {@code
	 * YFSUserExitException}
	 */
	public Document getOverridenAttributesForShipmentLineItem(YFSEnvironment env,
			Document inXml) throws YFSUserExitException;

}
