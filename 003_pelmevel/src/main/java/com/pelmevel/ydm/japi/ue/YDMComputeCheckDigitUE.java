/*
 * A single hook takes the environment and an input Document, returns a Document, and may throw
 * YFSUserExitException.
 */
package com.pelmevel.ydm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

public interface YDMComputeCheckDigitUE {

	public Document computeCheckDigit(YFSEnvironment env, Document inXML)
			throws YFSUserExitException;
}
