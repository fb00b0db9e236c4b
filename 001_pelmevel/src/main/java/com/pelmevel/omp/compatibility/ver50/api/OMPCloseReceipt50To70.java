/*
 * Adapts the closeReceipt call for callers on the 5.0 format by editing the input receipt element
 * and then handing the document to the 5.5-to-7.0 converter for the same API, whose result is
 * passed back. Input conversion changes the given document in place through an OMPBCUtil50 built
 * on the call's context, running three helper steps in a fixed order so each sees the edits of the
 * one before. The template and output hooks pass their documents through untouched.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPCloseReceipt55To70;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

import org.w3c.dom.Document;

public class OMPCloseReceipt50To70 extends YCPBCApiSupport {

  /**
   * Logger for this class, created once in the static initializer and used only by print.
   */
  private static YFCLogCategory cat;

  static {
    cat = YFCLogCategory.instance(OMPCloseReceipt50To70.class.getName());
  }

  /** For 5 5 compatibility conversion */
  @Override
  public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
      YFCDocument origInXML) {
    OMPCloseReceipt55To70 a55Wrapper = new OMPCloseReceipt55To70();
    // The 5.5 converter works on a plain DOM Document, so the wrapper is unwrapped here and the
    // result rewrapped below; a null result gives null.
    Document oDoc = a55Wrapper.execute(oCtx, inXML.getDocument());
    if (oDoc != null) {
      return YFCDocument.getDocumentFor(oDoc);
    }
    return null;
  }

  @Override
  public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
    if (prevInXML != null) {
      YFCElement oReceiptElement = prevInXML.getDocumentElement();
      print("Rececipt Element before processing -->" + oReceiptElement);
      OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
      oUtil.copyShipmentAttributesFromReceipt(oReceiptElement);
      oUtil.fillDocumentTypeAndReceivingNode(oCtx, oReceiptElement);
      oUtil.putUniqueAttributesFor70(oReceiptElement, false);
      print("Rececipt Element after processing -->" + oReceiptElement);
    }
    return prevInXML;
  }

  @Override
  public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
      YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
    return apiOutXML;
  }

  @Override
  public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
    return prevTemplate;
  }

  @Override
  public String getApiName() {
    return "closeReceipt";
  }

  private void print(String outString) {
    if (YFCLogManager.verboseEnabled) cat.verbose(outString);
  }

}
