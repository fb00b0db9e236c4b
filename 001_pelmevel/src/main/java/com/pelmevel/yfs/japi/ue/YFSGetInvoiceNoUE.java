/*
 * User exit that returns a String built from the environment, enterprise code, order number and
 * shipment number, or throws YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

public interface YFSGetInvoiceNoUE {
	public String getInvoiceNo(YFSEnvironment env, String enterpriseCode, String orderNo, String shipmentNo) throws YFSUserExitException;
}
