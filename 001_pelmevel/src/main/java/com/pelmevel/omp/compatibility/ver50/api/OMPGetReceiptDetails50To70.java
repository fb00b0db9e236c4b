/*
 * Adapts getReceiptDetails for 5.0 callers: the input receipt is given its 7.0 identifying
 * attributes, and ShipmentKey and ReceivingNode are looked up in the receipt header table when
 * either is missing, before the call goes to the 5.5-to-7.0 converter. The template hook adds a
 * shipment child to the receipt template. The output hook copies shipment data onto the returned
 * receipt and, when a modified template was given, trims the output to it.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPGetReceiptDetails55To70;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

import org.w3c.dom.Document;

public class OMPGetReceiptDetails50To70 extends YCPBCApiSupport {

  /** For 5 5 compatibility conversion */
  @Override
  public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
      YFCDocument origInXML) {
    OMPGetReceiptDetails55To70 a55Wrapper = new OMPGetReceiptDetails55To70();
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
      oUtil.putUniqueAttributesFor70(oReceiptElement, false);
      // The lookup runs when either key is void after putUniqueAttributesFor70; for example, a
      // receipt with ShipmentKey set but ReceivingNode empty still triggers it, and both
      // attributes are overwritten if a single header matches.
      if (YFCObject.isVoid(oReceiptElement.getAttribute("ShipmentKey"))
          || YFCObject.isVoid(oReceiptElement.getAttribute("ReceivingNode"))) {
        setUniqueAttributesFromReceipt(oCtx, oReceiptElement);
      }
    }
    return prevInXML;
  }

  @Override
  public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
      YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
    if (apiOutXML != null) {
      YFCElement oReceiptElement = apiOutXML.getDocumentElement();
      OMPBCUtil50 oUtil = new OMPBCUtil50(oCtx);
      oUtil.copyShipmentAttributesToReceipt(oReceiptElement);
      // Trimming runs after copyShipmentAttributesToReceipt, so it acts on the output as already
      // changed by that copy.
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
      // The child is added only when absent, so a template that already names shipment attributes
      // keeps them.
      if (oReceiptTemplate.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName()) == null) {
        oReceiptTemplate.createChild(YFS_ShipmentDBHome.getInstance().getXMLName());
      }
    }
    return prevTemplate;
  }

  @Override
  public String getApiName() {
    return "getReceiptDetails";
  }

  private void setUniqueAttributesFromReceipt(YFSContext oCtx,
      YFCElement oReceiptElem) {
    PLTQueryBuilder whereClause = new PLTQueryBuilder(false);
    // The conditions come from the receipt element's own attributes; when they yield nothing, no
    // query runs and the element is left as it was.
    PLTQueryBuilder sWhereClause = YFS_Receipt_HeaderDBHome.getInstance()
        .getWhereClausePS(oReceiptElem);
    if (sWhereClause.hasQueryAdded()) {
      whereClause.appendWhereByDefault();
      whereClause.appendQueryBuilder(sWhereClause);
      List oReceiptList = YFS_Receipt_HeaderDBHome.getInstance()
          .listWithWhere(oCtx, whereClause, 2);
      // Attributes are set only when exactly one row is returned; the fetch is limited to two rows
      // so that more than one match can be detected.
      if (oReceiptList != null && oReceiptList.size() == 1) {
        YFS_Receipt_Header oReceipt = (YFS_Receipt_Header) oReceiptList.get(0);
        oReceiptElem.setAttribute("ShipmentKey", oReceipt.getShipment_Key());
        oReceiptElem.setAttribute("ReceivingNode",
            oReceipt.getReceivingNode_Key());
      }
    }

  }

}
