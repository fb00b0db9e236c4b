/*
 * Declares manageCustomerGrade as a single call from an input Document to a result Document.
 */
package com.pelmevel.api.ysc.participants.customer;

public interface manageCustomerGrade 	{

	public org.w3c.dom.Document manageCustomerGrade(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
