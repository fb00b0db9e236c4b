/*
 * Declares one payment hook for stored value cards, with the same input and output structs as the
 * credit card and customer account hooks; failures raise YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;

public interface YFSCollectionStoredValueCardUE {
   
	public YFSExtnPaymentCollectionOutputStruct  collectionStoredValueCard (YFSEnvironment env, YFSExtnPaymentCollectionInputStruct collectionStruct) throws YFSUserExitException;

	 
}
