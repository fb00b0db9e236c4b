/*
 * Passes the get-availability-corrections user exit straight to a child delegate and returns its
 * document unchanged, leaving templates as they are. setDelegate must first store an object
 * implementing YFSGetAvailabilityCorrectionsUE, because each call casts the delegate to that
 * interface.
 */
package com.pelmevel.omp.compatibility.ver50.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetAvailabilityCorrectionsUE;

import org.w3c.dom.Document;

//////////////////////////////////////////////////////////
// 4 - 2
//////////////////////////////////////////////////////////

public class OMPGetAvailabilityCorrections50sp4To50sp2 implements YCPDelegate, YCPBCUETemplateWrapper,
        YFSGetAvailabilityCorrectionsUE {
    Object oChildDelegate;

    public void setDelegate(Object delegate) {
        this.oChildDelegate = delegate;
    }

    public Document getAvailabilityCorrections(YFSEnvironment oEnv, Document oInputXML) throws YFSUserExitException {
        return ((YFSGetAvailabilityCorrectionsUE) oChildDelegate).getAvailabilityCorrections(oEnv, oInputXML);
    }

    /**
     * No template conversion applies here, so the argument is returned.
     */
    public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument oTemplate) {
        return oTemplate;
    }

}
