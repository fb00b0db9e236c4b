/*
 * Declares getShipmentPlannedEffort; since RemoteException is checked, callers must catch or
 * declare it.
 */
package com.pelmevel.api.ysc.resourceplanning;

public interface getShipmentPlannedEffort 	{

	public org.w3c.dom.Document getShipmentPlannedEffort(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
