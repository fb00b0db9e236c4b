/*
 * Declares getChargeCategoryList, a Document-in, Document-out call that may fail with YFSException
 * or RemoteException.
 */
package com.pelmevel.api.ysc.payment;

/*
* getChargeCategoryList 	/ Get payment charge categories data . 
*/

public interface getChargeCategoryList 	{

	public org.w3c.dom.Document getChargeCategoryList(com.pelmevel.yfs.japi.YFSEnvironment env,
			org.w3c.dom.Document inDocument) throws com.pelmevel.yfs.japi.YFSException, java.rmi.RemoteException;
}
