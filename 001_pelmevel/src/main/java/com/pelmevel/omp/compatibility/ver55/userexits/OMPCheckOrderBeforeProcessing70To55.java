/*
 * Proxies the check-order-before-processing user exit to a child UE that setDelegate provides. The
 * child's boolean answer comes back unchanged, and the template is returned as given.
 */
package com.pelmevel.omp.compatibility.ver55.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSCheckOrderBeforeProcessingUE;

import org.w3c.dom.Document;

//This is a proxy call into the delegated CheckOrderBeforeProcessing UE

public class OMPCheckOrderBeforeProcessing70To55 implements YCPDelegate,
		YCPBCUETemplateWrapper, YFSCheckOrderBeforeProcessingUE {

	/**
	 * Must hold a YFSCheckOrderBeforeProcessingUE before the check is called. If it is unset, the
	 * call fails with NullPointerException.
	 */
	Object oChildDelegate;

	public void setDelegate(Object delegate) {
		oChildDelegate = delegate;
	}

	@Override
	public boolean checkOrderBeforeProcessing(YFSEnvironment env, Document inXML)
			throws YFSUserExitException {
		// No XML conversion happens in either direction; the environment and document go to the
		// child as they are.
		return ((YFSCheckOrderBeforeProcessingUE) oChildDelegate)
				.checkOrderBeforeProcessing(env, inXML);
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}

}
