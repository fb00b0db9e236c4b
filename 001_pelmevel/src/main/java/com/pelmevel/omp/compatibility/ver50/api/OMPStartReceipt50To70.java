/*
 * Adapts startReceipt for 5.0 callers. Input conversion copies shipment attributes from the
 * receipt and fills document type and receiving node through OMPBCUtil50, and then the 5.5-to-7.0
 * converter runs. The template hook adds a shipment child to the receipt template. The output hook
 * copies shipment attributes onto the returned receipt and, when a modified template exists, trims
 * the output to it.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPStartReceipt55To70;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

import org.w3c.dom.Document;

public class OMPStartReceipt50To70 extends YCPBCApiSupport {

  private static YFCLogCategory cat;

  static {
    cat = YFCLogCategory.instance(OMPStartReceipt50To70.class.getName());
  }

  /** For 5 5 compatibility conversion */
  @Override
  public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
      YFCDocument origInXML) {
    OMPStartReceipt55To70 a55Wrapper = new OMPStartReceipt55To70();
    Document oDoc = a55Wrapper.execute(oCtx, inXML.getDocument());
    // A null result from the 5.5 converter is returned as null.
    if (oDoc != null) {
      return YFCDocument.getDocumentFor(oDoc);
    }
    return null;
  }

  @Override
  public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
    if (prevInXML != null) {
      // Only two helper steps run here, and both edit the input element in place, so the same
      // document is returned.
      OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
      YFCElement oReceiptElement = prevInXML.getDocumentElement();
      print("Receipt Element before any convertion-->" + oReceiptElement);
      oUtil.copyShipmentAttributesFromReceipt(oReceiptElement);
      oUtil.fillDocumentTypeAndReceivingNode(oCtx, oReceiptElement);
      print("Receipt Element after convertion-->" + oReceiptElement);
    }
    return prevInXML;
  }

  @Override
  public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
      YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
    if (apiOutXML != null) {
      OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
      YFCElement oReceiptElement = apiOutXML.getDocumentElement();
      oUtil.copyShipmentAttributesToReceipt(oReceiptElement);
      // Trimming follows the copy, so it acts on the output as already changed by
      // copyShipmentAttributesToReceipt.
      if (modTemplateXML != null) {
        trimOutputForTemplate(apiOutXML, modTemplateXML);
      }
    }
    return apiOutXML;
  }

  @Override
  public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
    if (prevTemplate != null) {
      YFCElement oReceiptTemplate = prevTemplate.getDocumentElement();
      // Added only when missing, so an existing shipment child and its requested attributes are
      // kept.
      if (oReceiptTemplate.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName()) == null) {
        oReceiptTemplate.createChild(YFS_ShipmentDBHome.getInstance().getXMLName());
      }
    }
    return prevTemplate;
  }

  @Override
  public String getApiName() {
    return "startReceipt";
  }

  private void print(String outString) {
    if (YFCLogManager.verboseEnabled) cat.verbose(outString);
  }
}
