/*
 * Declares managePaymentCardType; implementers take the environment and an input Document and
 * return a Document, or throw either declared exception.
 */
package com.pelmevel.api.ysc.payment;

public interface managePaymentCardType 	{

//	managePaymentCardType 		/ Manage  Payment Card Type 
	public org.w3c.dom.Document managePaymentCardType(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
