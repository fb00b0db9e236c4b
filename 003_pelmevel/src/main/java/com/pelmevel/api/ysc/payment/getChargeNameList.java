/*
 * Declares getChargeNameList as one method from a YFSEnvironment and an input Document to an
 * output Document.
 */
package com.pelmevel.api.ysc.payment;

public interface getChargeNameList 	{

//	getChargeNameList	 	/ Get  Payment Charge Name 
	public org.w3c.dom.Document getChargeNameList(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
