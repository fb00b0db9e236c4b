/*
 * Adapts getReceiptList for 5.0 callers. Input conversion edits the receipt element in place,
 * copying order header and release keys resolved by OMPBCUtil50 onto both the receipt and its
 * Shipment child, and the call then goes to the 5.5-to-7.0 converter. The template hook asks for
 * ShipmentKey on each receipt. The output hook reads that key per receipt to copy shipment
 * attributes, guided by the modified template's Receipt element, and then trims the list to that
 * template.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPGetReceiptList55To70;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

import java.util.Iterator;

import org.w3c.dom.Document;

public class OMPGetReceiptList50To70 extends YCPBCApiSupport {

  private static YFCLogCategory cat;

  static {
    cat = YFCLogCategory.instance(OMPGetReceiptList50To70.class.getName());
  }

  /** For 5 5 compatibility conversion */
  @Override
  public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
      YFCDocument origInXML) {
    OMPGetReceiptList55To70 a55Wrapper = new OMPGetReceiptList55To70();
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
      OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
      oUtil.copyShipmentAttributesFromReceipt(oReceiptElement);
      // Fetched after the copy call, and the keys below are written to both this child and the
      // receipt so the two carry the same values.
      YFCElement oShipmentElement = oReceiptElement.getChildElement("Shipment");

      String sOrderHeaderKey = oUtil.getOrderHeaderKeyFromOrderElement(oReceiptElement);
      // Each key is set only when the helper returns non-null; otherwise any existing attributes
      // on both elements are left untouched.
      if (sOrderHeaderKey != null) {
        oReceiptElement.setAttribute("OrderHeaderKey", sOrderHeaderKey);
        oShipmentElement.setAttribute("OrderHeaderKey", sOrderHeaderKey);
      }

      String sOrderReleaseKey = oUtil.getOrderReleaseKeyFromOrderReleaseElement(oReceiptElement);
      if (sOrderReleaseKey != null) {
        oReceiptElement.setAttribute("OrderReleaseKey", sOrderReleaseKey);
        oShipmentElement.setAttribute("OrderReleaseKey", sOrderReleaseKey);
      }

    }
    return prevInXML;
  }

  @Override
  public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
      YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
    if (apiOutXML != null) {
      YFCElement oReceiptListElement = apiOutXML.getDocumentElement();
      // The verbose check avoids serializing the whole list with getString when verbose logging is
      // off.
      if (YFCLogManager.verboseEnabled)
        cat.verbose(" Before conversion api output is --" + oReceiptListElement.getString());

      // Stays null when no modified template is given, and that null is passed to the helper for
      // every receipt.
      YFCElement oTemplateReceiptElement = null;

      if (modTemplateXML != null) {
        YFCElement oTemplateReceiptListElement = modTemplateXML.getDocumentElement();
        oTemplateReceiptElement = oTemplateReceiptListElement.getChildElement("Receipt");
      }

      OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
      // Every child of the list root is treated as a receipt element and cast to YFCElement.
      Iterator oIter = oReceiptListElement.getChildren();
      while (oIter.hasNext()) {
        YFCElement oReceiptElement = (YFCElement) oIter.next();
        oUtil.copyShipmentAttributesFromReceipt(oReceiptElement.getAttribute("ShipmentKey"),
            oReceiptElement, oTemplateReceiptElement);
      }

      if (modTemplateXML != null) {
        trimOutputForTemplate(apiOutXML, modTemplateXML);
      }

      if (YFCLogManager.verboseEnabled)
        cat.verbose(" After conversion api output is --" + oReceiptListElement.getString());

    }
    return apiOutXML;
  }

  @Override
  public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
    if (prevTemplate != null) {
      YFCElement oReceiptListTemplate = prevTemplate.getDocumentElement();
      YFCElement oReceiptTemplate = oReceiptListTemplate.getChildElement(YFS_Receipt_HeaderDBHome
          .getInstance().getXMLName());
      // ShipmentKey is requested only when the receipt template exists and has no shipment child,
      // because each receipt's ShipmentKey feeds the per-receipt copy in convertOutput.
      if (oReceiptTemplate != null
          && oReceiptTemplate.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName()) == null) {
        oReceiptTemplate.setAttribute("ShipmentKey", "");
      }

    }
    return prevTemplate;
  }

  @Override
  public String getApiName() {
    return "getReceiptList";
  }

}
