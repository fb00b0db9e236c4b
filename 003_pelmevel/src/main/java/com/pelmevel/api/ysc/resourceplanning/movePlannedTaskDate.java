/*
 * Declares movePlannedTaskDate as a Document-in, Document-out call that can throw YFSException or
 * RemoteException.
 */
package com.pelmevel.api.ysc.resourceplanning;

public interface movePlannedTaskDate 	{

	public org.w3c.dom.Document movePlannedTaskDate(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
