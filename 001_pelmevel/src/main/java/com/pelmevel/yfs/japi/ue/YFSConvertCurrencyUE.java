package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExtnConvertCurrencyInputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;

/**
 * Implementations convert an amount between currencies and report failures as
 * YFSUserExitException.
 */
public interface YFSConvertCurrencyUE {
	/**
	 * The amount of the input converted from its currency to the other on the conversion date.
	 */
	public double convertCurrency(YFSEnvironment env, YFSExtnConvertCurrencyInputStruct input) throws YFSUserExitException;
}
