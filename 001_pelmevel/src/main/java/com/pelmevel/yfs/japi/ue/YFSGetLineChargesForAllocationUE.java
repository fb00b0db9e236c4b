/*
 * Contract for a user exit that maps the environment and a YFSExtnInputLineChargesShipment struct
 * to a YFSExtnOutputLineChargesShipment struct, signalling failure with the checked
 * YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnInputLineChargesShipment;
import com.pelmevel.yfs.japi.YFSExtnOutputLineChargesShipment;
import com.pelmevel.yfs.japi.YFSUserExitException;

public interface YFSGetLineChargesForAllocationUE {
	public YFSExtnOutputLineChargesShipment getLineChargesForAllocation(YFSEnvironment env, YFSExtnInputLineChargesShipment input) throws YFSUserExitException;
}
