/*
 * Contract for a user exit that maps the environment and a YFSExtnPaymentCollectionInputStruct to
 * a YFSExtnPaymentCollectionOutputStruct, reporting failure through the checked
 * YFSUserExitException rather than through its return value.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;

public interface YFSValidateInvokedCollectionUE {
	public YFSExtnPaymentCollectionOutputStruct validateInvokedCollection(YFSEnvironment environment, YFSExtnPaymentCollectionInputStruct input) throws YFSUserExitException;
}
