/*
 * Contract for a user exit that maps the environment and a YFSExtnHeaderTaxCalculationInputStruct
 * to a YFSExtnTaxCalculationOutStruct, signalling failure through the checked
 * YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct;
import com.pelmevel.yfs.japi.YFSExtnTaxCalculationOutStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;

public interface YFSRecalculateHeaderTaxUE {
	public YFSExtnTaxCalculationOutStruct recalculateHeaderTax(YFSEnvironment environment, YFSExtnHeaderTaxCalculationInputStruct input) throws YFSUserExitException;
}
