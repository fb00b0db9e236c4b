/*
 * Declares recordViolations; because RemoteException is checked, every caller must catch or
 * rethrow it.
 */
package com.pelmevel.api.ysc.overrides;

public interface recordViolations 	{

	public org.w3c.dom.Document recordViolations(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
