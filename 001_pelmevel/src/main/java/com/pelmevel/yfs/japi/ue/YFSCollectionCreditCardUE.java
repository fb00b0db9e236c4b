/*
 * Declares one payment hook for credit cards: it takes the environment and a filled
 * YFSExtnPaymentCollectionInputStruct and returns a YFSExtnPaymentCollectionOutputStruct, or
 * throws YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;

public interface YFSCollectionCreditCardUE {
   
	public YFSExtnPaymentCollectionOutputStruct  collectionCreditCard (YFSEnvironment env, YFSExtnPaymentCollectionInputStruct collectionStruct) throws YFSUserExitException;
	 
}
