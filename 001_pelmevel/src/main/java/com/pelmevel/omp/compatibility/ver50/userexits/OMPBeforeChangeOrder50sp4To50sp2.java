/*
 * Passes the before-change-order user exit through to a child delegate unchanged and returns
 * templates as they are. setDelegate has to run first with an object implementing
 * YFSBeforeChangeOrderUE, because beforeChangeOrder casts the stored delegate to that type and
 * calls it.
 */
package com.pelmevel.omp.compatibility.ver50.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeChangeOrderUE;

import org.w3c.dom.Document;

//////////////////////////////////////////////////////////
// 4 - 2
//////////////////////////////////////////////////////////

public class OMPBeforeChangeOrder50sp4To50sp2 implements YCPDelegate, YCPBCUETemplateWrapper, YFSBeforeChangeOrderUE {
    Object oChildDelegate;

    public void setDelegate(Object delegate) {
        this.oChildDelegate = delegate;
    }

    /**
     * Input and result go through untouched, and any YFSUserExitException from the delegate
     * reaches the caller.
     */
    public Document beforeChangeOrder(YFSEnvironment oEnv, Document oInputXML) throws YFSUserExitException {
        return ((YFSBeforeChangeOrderUE) oChildDelegate).beforeChangeOrder(oEnv, oInputXML);
    }

    public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument oTemplate) {
        return oTemplate;
    }

}
