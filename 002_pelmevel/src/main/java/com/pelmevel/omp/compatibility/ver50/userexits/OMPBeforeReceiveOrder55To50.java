/*
 * Bridges the beforeReceiveOrder user exit to a delegate that is set through setDelegate. When
 * input is present it is wrapped in a YFCDocument only for verbose logging. The original DOM is
 * then forwarded unchanged to the delegate, and the delegate's result is returned. If setDelegate
 * was never called, or was given null, the method returns null. convertTemplate hands templates
 * through untouched.
 */
package com.pelmevel.omp.compatibility.ver50.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE;

import org.w3c.dom.Document;

public class OMPBeforeReceiveOrder55To50 implements YCPDelegate, YFSBeforeReceiveOrderUE, YCPBCUETemplateWrapper {
  private static YFCLogCategory cat = YFCLogCategory.instance(OMPBeforeReceiveOrder55To50.class.getName());
  /**
   * Set by setDelegate. When not null it must implement YFSBeforeReceiveOrderUE, because
   * beforeReceiveOrder casts it to that type.
   */
  Object oChildDelegete = null;

  public void setDelegate(Object delegate) {
    oChildDelegete = delegate;
  }

  @Override
  public Document beforeReceiveOrder(YFSEnvironment env, Document inXML) throws YFSUserExitException {
    YFCDocument o55Doc = YFCDocument.getDocumentFor(inXML);

    if (inXML != null) {
      if (cat.isVerboseEnabled() && cat.isVerboseEnabled()) {
        cat.verbose("The XML passed to 70 to 50 UE -->" + o55Doc.getDocumentElement());
      }
      o55Doc.getDocumentElement();

      if (cat.isVerboseEnabled() && cat.isVerboseEnabled()) {
        cat.verbose("The XML convertion done in 70 to 50 UE -->" + o55Doc.getDocumentElement());
      
      }
    }

    // Remains null when there is no delegate, and that null is what the caller receives.
    Document oDoc = null;

    if (oChildDelegete != null) {
      if (cat.isVerboseEnabled() && cat.isVerboseEnabled()) {
        cat.verbose("Calling childDelegate of 50 UE with XML : " + o55Doc.getDocumentElement());
      }
      // The delegate receives the caller's original inXML, not the wrapped o55Doc.
      oDoc = ((YFSBeforeReceiveOrderUE) oChildDelegete).beforeReceiveOrder(env, inXML);

      if (cat.isVerboseEnabled() && cat.isVerboseEnabled()) {
        cat.verbose("Back to YDMBeforeCreateShipment55To55 with XML : " + YFCDocument.getDocumentFor(oDoc).getDocumentElement());
      }
    }

    return oDoc;
  }

  public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
    return inDoc;
  }
}
