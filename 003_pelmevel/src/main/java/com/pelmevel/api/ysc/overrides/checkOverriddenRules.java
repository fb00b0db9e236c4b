/*
 * Declares checkOverriddenRules; callers must handle both checked exceptions, YFSException and
 * RemoteException.
 */
package com.pelmevel.api.ysc.overrides;

public interface checkOverriddenRules 	{

	public org.w3c.dom.Document checkOverriddenRules(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
