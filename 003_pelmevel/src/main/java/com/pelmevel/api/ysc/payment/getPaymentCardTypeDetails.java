/*
 * Declares getPaymentCardTypeDetails, which takes the YFSEnvironment and a request Document and
 * returns a Document, with YFSException and RemoteException declared.
 */
package com.pelmevel.api.ysc.payment;

/*
* getPaymentCardTypeDetails  / Get  Payment Card Type details 
*/
public interface getPaymentCardTypeDetails 	{
	
	public org.w3c.dom.Document getPaymentCardTypeDetails(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
