/*
 * Forwards the verify-order-confirmation user exit to a child UE that setDelegate provides. The
 * call returns nothing, and any YFSUserExitException from the child propagates to the caller.
 * Templates are returned unchanged.
 */
package com.pelmevel.omp.compatibility.ver55.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSVerifyOrderConfirmationUE;

import org.w3c.dom.Document;

public class OMPVerifyOrderConfirmation70To55 implements YCPDelegate,
		YCPBCUETemplateWrapper, YFSVerifyOrderConfirmationUE {

	/**
	 * Must hold a YFSVerifyOrderConfirmationUE before verifyOrderConfirmation is called, or the
	 * cast or call fails.
	 */
	Object oChildDelegate;

	public void setDelegate(Object delegate) {
		oChildDelegate = delegate;
	}

	@Override
	public void verifyOrderConfirmation(YFSEnvironment env, Document inXML)
			throws YFSUserExitException {
		((YFSVerifyOrderConfirmationUE) oChildDelegate).verifyOrderConfirmation(
				env, inXML);
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}

}
