/*
 * Declares confirmDemandPlanningCompletion, a call from a YFSEnvironment and an input Document to
 * a result Document.
 */
package com.pelmevel.api.ysc.resourceplanning;

public interface confirmDemandPlanningCompletion 	{

	public org.w3c.dom.Document confirmDemandPlanningCompletion(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
