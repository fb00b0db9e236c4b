/*
 * Declares one hook that takes the environment and an XML document and returns a document,
 * reporting failure through YFSUserExitException.
 */
package com.pelmevel.yfs.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This is the BeanShell wrapper of <code>OMPConfirmRefundDistributionUE</code><br>
 */

public interface OMPConfirmRefundDistributionUE {
	
	public Document  confirmRefundDistribution (YFSEnvironment env, Document inXML) throws YFSUserExitException;
	
}
