/*
 * Builds event XML documents for an order from event templates looked up by transaction, event,
 * enterprise and document type. The unable-to-cancel event lists the order header and only the
 * lines flagged as holding uncancellable quantity. Each listed line carries its chained lines on
 * other orders that stayed uncancelled, with their quantities. The stop-delivery-requested event
 * hands the template to the sales order detail builder. Each entry point taking transaction and
 * event ids resolves the template, throws YFS10429 when none is found, and delegates to an
 * overload taking the template element.
 */
package com.pelmevel.omp.customdbhelper;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSGetSalesOrderDetails;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSOrderHeaderEventXMLHelper implements OMPLiterals, OMPErrorCodes, OMPConstants {

  //This Method looks for ChainedOrderLinesLeftUncancelled and
  // ChainedOrderLine elements in Template. If Both exist,then it outputs
  // only the OrderLines marked HasUnCancellableQty, along with their
  // chained lines that were left uncancelled.
  public static YFCDocument getUnableToCancelEventXML( YFSContext oEnv,
                                                       YFS_Order_Header oOrder,
                                                       String sTranId,
                                                       String sEventId){
    // The template lookup is keyed by the order's enterprise and document type.
    YFCDataBuf oBuf = new YFCDataBuf();
    oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
    oBuf.append("DocumentType", oOrder.getDocument_Type());
    YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
        sTranId, sEventId, oBuf);
    // A missing template raises an error naming the event and transaction instead of producing an
    // empty event.
    if (sInTemplateXML == null){
      YFCException ex=new YFCException("YFS10429");
      ex.setAttribute("EventName",sEventId);
      ex.setAttribute("TransactionId",sTranId);
      throw ex;
    }
    YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
    YFCDocument oEventDoc=getUnableToCancelEventXML(oEnv,oOrder,templateRootNode);
    return oEventDoc;
  }

  /**
   * Mutates the given template by removing its OrderLines child, so the header is serialized
   * without lines, which are then added by hand. If the template has OrderLines but no OrderLine,
   * no OrderLines element is written. If it has both, OrderLines is written, and it stays empty
   * when no line qualifies.
   */
  public static YFCDocument getUnableToCancelEventXML( YFSContext oEnv,
      YFS_Order_Header oOrder, YFCElement template ){

    YFCDocument oEventDoc = YFCDocument.createDocument();

    YFCElement orderLinestemplate=
    template.getChildElement("OrderLines");
    if(orderLinestemplate!=null){
      template.removeChild(orderLinestemplate);
    }

    YFCElement root=oOrder.getXML(oEventDoc,template,"Order");
    oEventDoc.appendChild(root);
    if(orderLinestemplate!=null){
      YFCElement orderLinetemplate=
      orderLinestemplate.getChildElement("OrderLine");
      if(orderLinetemplate!=null){
        YFCElement orderlines=root.createChild("OrderLines");
        List colLine=oOrder.getOrderLineList();
        Iterator i=colLine.iterator();
        while(i.hasNext()){
          YFS_Order_Line o=(YFS_Order_Line)i.next();
          YFCElement chainedOrderLinestemplate=
                      orderLinetemplate.getChildElement(
                          "ChainedOrderLinesLeftUncancelled");
          YFCElement chainedOrderLinetemplate=null;
          if(chainedOrderLinestemplate!=null){
            chainedOrderLinetemplate=
                      chainedOrderLinestemplate.getChildElement(
                          "ChainedOrderLine");
          }
          // A line appears only when its HasUnCancellableQty attribute is Y and the template
          // defines ChainedOrderLinesLeftUncancelled/ChainedOrderLine; otherwise it is omitted
          // entirely.
          if(YFCCommon.equals(o.getAttribute(
              "HasUnCancellableQty"),"Y") &&
             chainedOrderLinetemplate!=null
          ){
            YFCElement t1=o.getXML(oEventDoc,orderLinetemplate,
                                             "OrderLine");
            orderlines.appendChild(t1);
            double dTotalUnableToCancel=0.0;
            YFCElement UncancelledOrderlines=t1.createChild(
                    "ChainedOrderLinesLeftUncancelled");
            // UnableToCancel maps each chained line key to the Double quantity left uncancelled on
            // it. A missing map leaves ChainedOrderLinesLeftUncancelled empty and the total at 0.
            Map colUnableToCancel = (Map)o.getAttribute(
                                  "UnableToCancel");
            if(colUnableToCancel!=null){
              Set keySet = colUnableToCancel.keySet();
              Iterator i2 = keySet.iterator();
               while(i2.hasNext()){
                 String sChainedLineKey = (String)i2.next();
                 // Each chained line is loaded by key with NO_WAIT, and its own order supplies
                 // OrderNo, EnterpriseCode and DocumentType when the chained template lists them.
                 YFS_Order_Line oChildLine=
                 YFSSuperOrderManager.getOrderLine( oEnv,
                                                    null,
                                                    null,
                                                    null,
                                                    sChainedLineKey,
                                                    "NO_WAIT");
                 YFCElement t2=oChildLine.getXML(oEventDoc,
                                                 chainedOrderLinetemplate,
                                                 "ChainedOrderLine");
                 UncancelledOrderlines.appendChild(t2);
                 if(chainedOrderLinetemplate.hasAttribute(
                                      "OrderNo")){
                   t2.setAttribute("OrderNo",
                                   oChildLine.getOrder().getOrder_No());
                 }
                 if(chainedOrderLinetemplate.hasAttribute(
                                      "EnterpriseCode")){
                   t2.setAttribute("EnterpriseCode",
                                   oChildLine.getOrder().getEnterprise_Key());
                 }
                 if(chainedOrderLinetemplate.hasAttribute(
                                      "DocumentType")){
                   t2.setAttribute("DocumentType",
                                   oChildLine.getOrder().getDocument_Type());
                 }
                 Double dUnableToCancel = (Double)colUnableToCancel.get(sChainedLineKey);
                 if(chainedOrderLinetemplate.hasAttribute(
                                      "UncancelledQty")){
                   t2.setQtyAttribute("UncancelledQty",
                                   dUnableToCancel.doubleValue());
                 }
                 // Quantities are summed even when UncancelledQty is not requested; chained lines
                 // with 2 and 3 give 5 for CancelledQtyWithChainedOrderUncancelled.
                 dTotalUnableToCancel+=dUnableToCancel.doubleValue();
               }
            }
            if(orderLinetemplate.hasAttribute(
                    "CancelledQtyWithChainedOrderUncancelled")){
              t1.setQtyAttribute(
                 "CancelledQtyWithChainedOrderUncancelled",
                              dTotalUnableToCancel);
            }
          }
        }
      }

    }
  return oEventDoc;

  }

  /**
   * Same template lookup and YFS10429 failure as the unable-to-cancel event, then builds the
   * document from the template's root element.
   */
  public static YFCDocument getOnStopDeliveryRequestedEventXML( YFSContext oEnv,
      YFS_Order_Header oOrder, String sTranId, String sEventId ) {

    YFCDataBuf oBuf = new YFCDataBuf();
    oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
    oBuf.append("DocumentType", oOrder.getDocument_Type());
    YFCDocument docTemplate =
      YCPTemplateManager.getInstance().getEventTemplate(
              oEnv, sTranId, sEventId, oBuf);
    if ( docTemplate == null ) {
      YFCException ex=new YFCException("YFS10429");
      ex.setAttribute( "EventName", sEventId );
      ex.setAttribute( "TransactionId", sTranId );
      throw ex;
    }
    YFCElement elemTemplate = docTemplate.getDocumentElement();
    YFCDocument docEventXML = getOnStopDeliveryRequestedEventXML(oEnv, oOrder, elemTemplate);
    return docEventXML;
  }

  /**
   * getSalesOrderDetail receives the template, the new return document and a separate Order root
   * element. The element it returns is appended to the return document, and that element's owner
   * document is returned.
   */
  private static YFCDocument getOnStopDeliveryRequestedEventXML(
      YFSContext oEnv, YFS_Order_Header oOrder, YFCElement elemTemplate ) {

    YFCDocument docReturn = YFCDocument.createDocument();
    YFCElement elemOrder = null;
    YFCDocument docOrder = YFCDocument.createDocument("Order");
    YFCElement elemResultOrder = docOrder.getDocumentElement();
    elemOrder = YFSGetSalesOrderDetails.getSalesOrderDetail(oEnv, oOrder,
       elemTemplate, docReturn, elemResultOrder);

    docReturn.appendChild( elemOrder );
    return elemOrder.getOwnerDocument();
  }
}
