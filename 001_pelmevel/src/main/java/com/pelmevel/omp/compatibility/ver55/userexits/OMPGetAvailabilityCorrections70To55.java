package com.pelmevel.omp.compatibility.ver55.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsUE;

import org.w3c.dom.Document;

//As there is no change in the XML, the XML passed to and returned from the UE
//does not have to be manipulated
public class OMPGetAvailabilityCorrections70To55 implements YCPDelegate,
		YCPBCUETemplateWrapper, YFSGetAvailabilityCorrectionsUE {

	Object oChildDelegate;

	/**
	 * This must be set before the user exit runs, since the call casts it without a null check.
	 */
	public void setDelegate(Object delegate) {
		oChildDelegate = delegate;
	}

	@Override
	public Document getAvailabilityCorrections(YFSEnvironment env, Document inXML)
			throws YFSUserExitException {
		
		// The input and the result both pass through the delegate unconverted.
		return ((YFSGetAvailabilityCorrectionsUE) oChildDelegate).
    	getAvailabilityCorrections(env, inXML);
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}

}
