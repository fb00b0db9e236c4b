/*
 * Passes the check-order-before-processing user exit through to a child delegate and returns its
 * boolean answer unchanged; templates are returned as given. setDelegate must have stored an
 * object implementing YFSCheckOrderBeforeProcessingUE before the check runs, since the method
 * casts the delegate to that type on every call.
 */
package com.pelmevel.omp.compatibility.ver50.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSCheckOrderBeforeProcessingUE;

import org.w3c.dom.Document;

//////////////////////////////////////////////////////////
// 4 - 2
//////////////////////////////////////////////////////////

public class OMPCheckOrderBeforeProcessing50sp4To50sp2 implements YCPDelegate, YCPBCUETemplateWrapper,
        YFSCheckOrderBeforeProcessingUE {
    Object oChildDelegate;

    public void setDelegate(Object delegate) {
        this.oChildDelegate = delegate;
    }

    public boolean checkOrderBeforeProcessing(YFSEnvironment oEnv, Document oInputXML)
            throws YFSUserExitException {
        return ((YFSCheckOrderBeforeProcessingUE) oChildDelegate).checkOrderBeforeProcessing(oEnv, oInputXML);
    }

    /**
     * Returns the same template object because no reshaping is done here.
     */
    public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument oTemplate) {
        return oTemplate;
    }

}
