/*
 * Declares manageTransformationData as a single Document-in, Document-out call under a
 * YFSEnvironment.
 */
package com.pelmevel.api.ysc.formatting;

public interface manageTransformationData 	{

	/**
	 * Implicitly static and final, so implementers inherit it unchanged.
	 */
	public static final String COPYRIGHT = "Copyright Example Vendor 2011."; 

	public org.w3c.dom.Document manageTransformationData(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
