/*
 * Delegates the chained-order consolidation user exit to a child UE that setDelegate provides. The
 * input and output documents pass through without conversion, and convertTemplate returns its
 * argument.
 */
package com.pelmevel.omp.compatibility.ver55.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSDetermineChainedOrderForConsolidationUE;

import org.w3c.dom.Document;

//This just delegates the call to the child UE
public class OMPDetermineChainedOrderForConsolidation70To55 implements
		YCPDelegate, YCPBCUETemplateWrapper,
		YFSDetermineChainedOrderForConsolidationUE {

	/**
	 * Must be set to a YFSDetermineChainedOrderForConsolidationUE before the UE method runs, or
	 * the cast or call fails.
	 */
	Object oChildDelegate;

	public void setDelegate(Object delegate) {
		oChildDelegate = delegate;
	}

	@Override
	public Document determineChainedOrderForConsolidation(YFSEnvironment env,
			Document inXML) throws YFSUserExitException {
		return ((YFSDetermineChainedOrderForConsolidationUE) oChildDelegate)
				.determineChainedOrderForConsolidation(env, inXML);
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}

}
