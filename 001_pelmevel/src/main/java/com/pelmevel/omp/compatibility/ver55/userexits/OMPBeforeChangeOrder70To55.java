/*
 * Forwards the before-change-order user exit to a child UE that setDelegate provides. The
 * environment and XML go through as they are, and the child's result is returned unchanged.
 * convertTemplate returns its template untouched.
 */
package com.pelmevel.omp.compatibility.ver55.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeChangeOrderUE;

import org.w3c.dom.Document;

//This implements both the user exit and the wrapper class, but all methods glue to
//the delegated UE

public class OMPBeforeChangeOrder70To55 implements YCPDelegate,
		YCPBCUETemplateWrapper, YFSBeforeChangeOrderUE {

	/**
	 * Must be set before beforeChangeOrder runs and must implement YFSBeforeChangeOrderUE.
	 * Otherwise the call fails with NullPointerException or ClassCastException.
	 */
	Object oChildDelegate;

	public void setDelegate(Object delegate) {
		oChildDelegate = delegate;
	}

	@Override
	public Document beforeChangeOrder(YFSEnvironment env, Document inXML)
			throws YFSUserExitException {
		return ((YFSBeforeChangeOrderUE) oChildDelegate).beforeChangeOrder(env,
				inXML);
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}

}
