/*
 * Forwards the before-receive-order user exit to a child delegate, passing the input document on
 * as given and returning the delegate's result; templates come back unchanged. With no delegate
 * set, beforeReceiveOrder calls nothing and returns null. When verbose logging is on, it logs the
 * input's root element and the delegate's output around the call.
 */
package com.pelmevel.omp.compatibility.ver50.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE;

import org.w3c.dom.Document;

//////////////////////////////////////////////////////////
// 5.5 - 5.0
//////////////////////////////////////////////////////////
public class OMPBeforeReceiveOrder55To50 implements YCPDelegate, YFSBeforeReceiveOrderUE, YCPBCUETemplateWrapper {
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPBeforeReceiveOrder55To50.class.getName());

    /**
     * Set by setDelegate; while it is null, beforeReceiveOrder skips the call and returns null.
     */
    Object oChildDelegete;

    public OMPBeforeReceiveOrder55To50() {
        super();
    }

    public void setDelegate(Object delegate) {
        this.oChildDelegete = delegate;
    }

    public Document beforeReceiveOrder(YFSEnvironment env, Document inXML) throws YFSUserExitException {
        YFCDocument o55Doc = YFCDocument.getDocumentFor(inXML);
        if (inXML != null) {
            // Each log call sits behind the verbose flag, so the document is turned into a string
            // only when verbose logging is enabled.
            if (YFCLogManager.verboseEnabled)
                cat.verbose("The XML passed to 70 to 50 UE -->" + o55Doc.getDocumentElement());
            o55Doc.getDocumentElement();

            if (YFCLogManager.verboseEnabled)
                cat.verbose("The XML convertion done in 70 to 50 UE -->" + o55Doc.getDocumentElement());
        }
        Document oDoc = null;
        if (oChildDelegete != null) {
            if (YFCLogManager.verboseEnabled)
                cat.verbose("Calling childDelegate of 50 UE with XML : " + o55Doc.getDocumentElement());
            // The delegate receives inXML exactly as passed in, and its document becomes the
            // return value.
            oDoc = ((YFSBeforeReceiveOrderUE) oChildDelegete).beforeReceiveOrder(env, inXML);
            if (YFCLogManager.verboseEnabled)
                cat.verbose("Back to YDMBeforeCreateShipment55To55 with XML : "
                        + YFCDocument.getDocumentFor(oDoc).getDocumentElement());
        }
        return oDoc;
    }

    public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
        return inDoc;
    }

}
