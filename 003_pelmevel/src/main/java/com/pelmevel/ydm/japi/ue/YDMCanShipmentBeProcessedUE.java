/*
 * The method returns nothing, so an implementer can only report its outcome to the caller by
 * throwing YFSUserExitException.
 */
package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YDMCanShipmentBeProcessedUE {

	public void canShipmentBeProcessed(YFSEnvironment env, Document inXML)
			throws YFSUserExitException;
}
