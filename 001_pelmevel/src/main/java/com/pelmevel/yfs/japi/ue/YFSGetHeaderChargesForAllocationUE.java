/*
 * Contract for a user exit that receives the environment and a YFSExtnInputHeaderChargesShipment
 * struct and returns a YFSExtnOutputHeaderChargesShipment struct instead of XML, signalling
 * failure through the checked YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnInputHeaderChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnOutputHeaderChargesShipment;
import com.pelmevel.yfs.japi.YFSUserExitException;

public interface YFSGetHeaderChargesForAllocationUE {
	public YFSExtnOutputHeaderChargesShipment getHeaderChargesForAllocation(YFSEnvironment env, YFSExtnInputHeaderChargesShipment input) throws YFSUserExitException;
}
