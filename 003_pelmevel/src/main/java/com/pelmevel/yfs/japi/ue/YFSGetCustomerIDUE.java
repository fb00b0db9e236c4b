/*
 * Hook an implementation fills in to derive a customer ID from a customer-details document.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSGetCustomerIDUE {
	public String getCustomerID(YFSEnvironment env, Document docGetCustDetails) throws YFSUserExitException;
}
