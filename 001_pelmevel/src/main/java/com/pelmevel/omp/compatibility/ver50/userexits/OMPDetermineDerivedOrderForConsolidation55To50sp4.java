/*
 * Forwards the determine-derived-order-for-consolidation user exit to a child delegate, passing
 * the environment and input document as given and returning the delegate's document unchanged.
 * Templates come back as the same object. Every call casts the delegate stored by setDelegate to
 * YFSDetermineDerivedOrderForConsolidationUE, so it must be set to such an object first.
 */
package com.pelmevel.omp.compatibility.ver50.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSDetermineDerivedOrderForConsolidationUE;

import org.w3c.dom.Document;

//////////////////////////////////////////////////////////
// 5.5 - 5.0 SP4
//////////////////////////////////////////////////////////

public class OMPDetermineDerivedOrderForConsolidation55To50sp4 implements YCPDelegate, YCPBCUETemplateWrapper,
        YFSDetermineDerivedOrderForConsolidationUE {
    Object oChildDelegate;

    public void setDelegate(Object delegate) {
        this.oChildDelegate = delegate;
    }

    public Document determineDerivedOrderForConsolidation(YFSEnvironment oEnv, Document oInXML)
            throws YFSUserExitException {
        return ((YFSDetermineDerivedOrderForConsolidationUE) oChildDelegate).determineDerivedOrderForConsolidation(oEnv,
                oInXML);
    }

    public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument oTemplate) {
        return oTemplate;
    }
}
