/*
 * Declares one payment hook for customer accounts, with the same input and output structs as the
 * credit card and stored value card hooks; failures raise YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;

public interface YFSCollectionCustomerAccountUE {
   
	public YFSExtnPaymentCollectionOutputStruct  collectionCustomerAccount (YFSEnvironment env, YFSExtnPaymentCollectionInputStruct collectionStruct) throws YFSUserExitException;
	 
}
