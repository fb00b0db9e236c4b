/*
 * Declares one payment hook for other payment types: it takes the environment and a
 * YFSExtnPaymentCollectionInputStruct and returns a YFSExtnPaymentCollectionOutputStruct, or
 * throws YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;

public interface YFSCollectionOthersUE {
   
	public YFSExtnPaymentCollectionOutputStruct  collectionOthers (YFSEnvironment env, YFSExtnPaymentCollectionInputStruct collectionStruct) throws YFSUserExitException;

	 
}
