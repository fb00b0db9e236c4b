package com.pelmevel.omp.compatibility.ver50.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSVerifyOrderConfirmationUE;

import org.w3c.dom.Document;

/**
 * The implementor of the child delegate for the latest version
 */
public class OMPVerifyOrderConfirmation50sp4To50sp2
							implements YCPDelegate, YCPBCUETemplateWrapper, YFSVerifyOrderConfirmationUE
{
    /**
     * The child delegate
     */
    Object oChildDelegate;

	/**
	 * Sets the child delegate
	 */
	public void setDelegate(Object delegate) {
		// Stored untyped; verifyOrderConfirmation casts it on every call, so it must implement
		// YFSVerifyOrderConfirmationUE.
		this.oChildDelegate			=	delegate;
	}

	/**
	 * Passes the call on to the child delegate
	 */
	@Override
	public void verifyOrderConfirmation(	YFSEnvironment env, Document inXML)
			throws YFSUserExitException
	{
		((YFSVerifyOrderConfirmationUE)oChildDelegate).verifyOrderConfirmation(env,inXML);
	}

	/**
	 * Returns inDoc unchanged; no conversion is needed between these versions.
	 */
	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		// The same document instance is returned, so any later change to it also changes the
		// caller's template.
		YFCDocument oDoc	=	inDoc;
		return oDoc;
	}
}
