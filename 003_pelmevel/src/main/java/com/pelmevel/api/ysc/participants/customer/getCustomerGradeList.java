/*
 * Declares getCustomerGradeList, one call that takes a YFSEnvironment and an input Document and
 * returns a Document.
 */
package com.pelmevel.api.ysc.participants.customer;

public interface getCustomerGradeList 	{

//	getCustomerGradeList 		/ Show Customer Grade 
	public org.w3c.dom.Document getCustomerGradeList(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
