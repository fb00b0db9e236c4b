/*
 * Declares one hook that takes the environment and an input document and returns a document used
 * for pricing dates.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YFSDetermineDateForPricingUE {

	public Document determineDateForPricing(YFSEnvironment env, Document inputDoc) throws YFSUserExitException;

}
