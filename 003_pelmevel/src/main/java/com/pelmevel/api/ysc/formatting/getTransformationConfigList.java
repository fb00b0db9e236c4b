/*
 * Declares getTransformationConfigList, one call that maps a YFSEnvironment and an input DOM
 * Document to a result Document.
 */
package com.pelmevel.api.ysc.formatting;

public interface getTransformationConfigList 	{

	public org.w3c.dom.Document getTransformationConfigList(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
