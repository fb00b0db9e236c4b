/*
 * Declares a user exit that takes the environment and a YFSExtnLineTaxCalculationInputStruct and
 * returns a YFSExtnTaxCalculationOutStruct, the same output type the header variant returns, or
 * throws YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct;
import com.pelmevel.yfs.japi.YFSExtnTaxCalculationOutStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;

public interface YFSRecalculateLineTaxUE {
	public YFSExtnTaxCalculationOutStruct recalculateLineTax(YFSEnvironment environment, YFSExtnLineTaxCalculationInputStruct input) throws YFSUserExitException;
}
