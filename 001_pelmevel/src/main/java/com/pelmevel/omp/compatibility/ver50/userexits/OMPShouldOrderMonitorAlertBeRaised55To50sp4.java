package com.pelmevel.omp.compatibility.ver50.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSShouldOrderMonitorAlertBeRaisedUE;

import org.w3c.dom.Document;

/**
 * The child implementor of the UE shouldOrderMonitorAlertBeRaised
 *  for v5.0.sp4
 */
public class OMPShouldOrderMonitorAlertBeRaised55To50sp4
							implements YCPDelegate, YCPBCUETemplateWrapper, YFSShouldOrderMonitorAlertBeRaisedUE
{
    /**
     * The child delegate
     */
    Object oChildDelegate;

	/**
	 * Setter method for the child delegate
	 */
	public void setDelegate(Object delegate) {
		// The delegate is held as a plain Object and only cast when called, so a wrong type
		// surfaces as a ClassCastException at call time, not here.
		this.oChildDelegate			=	delegate;
	}

	/**
	 * Passes the call on to the child delegate
	 */
	@Override
	public Document shouldOrderMonitorAlertBeRaised(	YFSEnvironment env,
														Document inXML)
					throws YFSUserExitException
	{
		// The child's returned document is passed back as is; a null delegate fails here with a
		// NullPointerException.
		return  ((YFSShouldOrderMonitorAlertBeRaisedUE)this.oChildDelegate)
					.shouldOrderMonitorAlertBeRaised(env,inXML);
	}

	/**
	 * Returns the template unchanged; no conversion is needed between these versions.
	 */
	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		YFCDocument oDoc	=	inDoc;
		return oDoc;
	}
}
