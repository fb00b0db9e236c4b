/*
 * Declares getOrderPlannedEffort as one Document-returning method that may throw YFSException or
 * RemoteException.
 */
package com.pelmevel.api.ysc.resourceplanning;

public interface getOrderPlannedEffort 	{

	public org.w3c.dom.Document getOrderPlannedEffort(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
