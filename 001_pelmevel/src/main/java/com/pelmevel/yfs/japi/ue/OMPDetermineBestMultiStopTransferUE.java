/*
 * Declares one hook that takes the environment and an input XML document and returns a result
 * document for multi-stop transfer routing, failing with YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This is the BeanShell wrapper of <code>OMPDetermineBestMultiStopTransferUE</code><br>
 */

public interface OMPDetermineBestMultiStopTransferUE {

	public Document determineBestMultiStopTransferRoute(YFSEnvironment env,
			Document inXML) throws YFSUserExitException;

}
