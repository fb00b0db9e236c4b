/*
 * Declares managePlannedTasks, one call from an input Document and a YFSEnvironment to a result
 * Document.
 */
package com.pelmevel.api.ysc.resourceplanning;

public interface managePlannedTasks 	{

	public org.w3c.dom.Document managePlannedTasks(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
