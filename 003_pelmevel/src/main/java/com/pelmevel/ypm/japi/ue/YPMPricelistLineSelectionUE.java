package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations select the pricelist lines to price with.
 */
public interface YPMPricelistLineSelectionUE {
	/**
	 * Returns the selected pricelist lines; failures are thrown as YFSUserExitException.
	 */
	public Document selectPricelistLine(YFSEnvironment env, Document inDoc) throws YFSUserExitException;
}
