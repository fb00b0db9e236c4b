/*
 * Adapts receiveOrder for 5.0 callers by editing the input receipt element in place through
 * OMPBCUtil50 and passing the document to the 5.5-to-7.0 converter, whose result is returned as
 * is. Four helper steps run on the receipt element in a fixed order, the last being
 * resolveBreakIntoComponentAttribute, which sees the element after all earlier edits. The template
 * and output hooks pass their documents through.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPReceiveOrder55To70;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

import org.w3c.dom.Document;

public class OMPReceiveOrder50To70 extends YCPBCApiSupport {

  private static YFCLogCategory cat;

  static {
    cat = YFCLogCategory.instance(OMPReceiveOrder50To70.class.getName());
  }

  /** For 5 5 compatibility conversion */
  @Override
  public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
      YFCDocument origInXML) {
    OMPReceiveOrder55To70 a55Wrapper = new OMPReceiveOrder55To70();
    // The wrapper takes a plain DOM Document; a null result from it is returned as null rather
    // than wrapped.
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
      print("Receipt Element before conversion -->" + oReceiptElement);
      OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
      oUtil.copyShipmentAttributesFromReceipt(oReceiptElement);
      oUtil.fillDocumentTypeAndReceivingNode(oCtx, oReceiptElement);
      oUtil.putUniqueAttributesFor70(oReceiptElement, false);
      oUtil.resolveBreakIntoComponentAttribute(oReceiptElement);
      print("Receipt Element after conversion -->" + oReceiptElement);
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
    return "receiveOrder";
  }

  /**
   * Logs only at verbose level; callers still build the message string before this check.
   */
  private void print(String outString) {
    if (YFCLogManager.verboseEnabled) cat.verbose(outString);
  }

}
