/*
 * Publishes invoices in status "00" as PUBLISH_INVOICE_DETAIL events. getJobs lists eligible
 * invoices in key order and turns each into a SendInvoice message carrying its key and transaction
 * id. executeJob locks the invoice and its order header, re-checks eligibility and the payment
 * rule, builds the detail XML from the event template, raises the event with key data from
 * getKeyData and marks the invoice "01". Because sent invoices leave status "00", later getJobs
 * and getPendingJobCount calls no longer see them.
 */
package com.pelmevel.omp.agent;

import com.pelmevel.omp.business.order.YFSInvoiceDtlFixer;
import com.pelmevel.omp.business.order.get.YFSOrderInvoiceDetail;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class YFSSendInvoiceAgent extends YCPAbstractAgent
      implements YFSAPILiterals, YFSErrors, YFSConsts
{
   private static  YFCLogCategory cat = YFCLogCategory.instance(YFSSendInvoiceAgent.class);

   /**
    * Builds the event key data from the order header's buffer. It adds the shipment's ship node
    * when the invoice has a shipment, and adds supplier code, node type and interface type when
    * that ship node is also found.
    */
   private static YFCDataBuf getKeyData(YFSContext oEnv, YFS_Order_Invoice oInvoice, YFS_Order_Header oOrderHeader) {
      cat.beginTimer("getKeyData");

      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+ YFCLogUtil.toString(oInvoice)+":"+ YFCLogUtil.toString(oOrderHeader));
      }

      YFCDataBuf keyBuf = new YFCDataBuf();
      oOrderHeader.getOrderHeaderBuf(oEnv,keyBuf);

      YFS_Shipment oShipment = oInvoice.getShipment(oEnv, false);
      if(oShipment!=null) {
         keyBuf.append("ShipNode", oShipment.getShipnode_Key());
         YFS_Ship_Node oShipNode = oShipment.getShipNode(oEnv, false);
         if(oShipNode!=null) {
            keyBuf.append("SupplierCode", oShipNode.getOwner_Key());
            keyBuf.append("ShipNodeType", oShipNode.getShipnode_Type());
            keyBuf.append("ShipNodeInterfaceType", oShipNode.getInterface_Type());
         }
      }

      cat.endTimer("getKeyData");

      return keyBuf;
   }

   /**
    * Every return and exception passes through the finally block, so the timer is always ended;
    * exceptions here are not wrapped.
    */
   public void executeJob( YFSEnvironment env, org.w3c.dom.Document executionMessage ) {
      cat.beginTimer("executeJob");
      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:"+ YFCLogUtil.toString(env)+":"+ YFCLogUtil.toString(executionMessage));
      }

      try {
         YFCElement oExecMessageElem = YFCDocument.getDocumentFor((org.w3c.dom.Document) executionMessage).getDocumentElement();
         String sTableKey 	= oExecMessageElem.getAttribute("OrderInvoiceKey");

         String sTransactionId = null;
         // The default applies only when getAttribute returns null; a value that comes back empty
         // is kept as is.
         if (oExecMessageElem.getAttribute("TransactionId") != null) {
            sTransactionId	= oExecMessageElem.getAttribute("TransactionId");
         } else {
            sTransactionId	= "SEND_INVOICE";
         }

         YFS_Order_InvoiceDBHome oOrdInvDB = YFS_Order_InvoiceDBHome.getInstance();
         // The row is read for update so that the eligibility checks below and the later status
         // change to "01" work on the same row.
         YFS_Order_Invoice oOrdInv = (YFS_Order_Invoice) oOrdInvDB.selectWithPKForUpd((YFSContext) env, sTableKey);

         if (oOrdInv == null) {
            return;
         }

         // Repeats the getJobs filters on the freshly read row, so an invoice that was sent or
         // changed after it was listed is skipped without error.
         if (!YFCUtils.equals(oOrdInv.getStatus(), "00")) {
            return;
         }

         if (YFCUtils.equals(oOrdInv.getInvoice_Type(), "PRO_FORMA")) {
            return;
         }

         cat.debug("Invoice key:"+ oOrdInv.getOrder_Invoice_Key() + ":HdrKey:"+ oOrdInv.getOrder_Header_Key());

         YFS_Order_HeaderDBHome oOrdHdrDB = YFS_Order_HeaderDBHome.getInstance();
         // The header is also read for update, using the Wait variant; its payment rule id,
         // seller, enterprise and document type feed the rule and template lookups.
         YFS_Order_Header oOrdHdr = (YFS_Order_Header) oOrdHdrDB.selectWithPKForUpdWait((YFSContext) env, oOrdInv.getOrder_Header_Key());

         String paymentRuleId = oOrdHdr.getPayment_Rule_Id();

         YFCDataBuf buf = new YFCDataBuf();
         buf.append("SellerOrganizationCode", oOrdHdr.getSeller_Organization_Code());
         buf.append("EnterpriseCode", oOrdHdr.getEnterprise_Key());

         YFS_Payment_Rule oPaymentRule = YFSRuleManager.getPaymentRule((YFSContext) env, buf, paymentRuleId);
         // Skips an invoice whose rule interfaces at collection and does not collect externally
         // through AR while its total and collected amounts differ. Such an invoice keeps status
         // "00" and is listed again by later getJobs calls.
         if ((YFCUtils.equals(oPaymentRule.getInterface_Time(), "AT_COLLECT")) &&
               (YFCUtils.equals(oPaymentRule.getCollect_External_Through_Ar(), "N")) &&
               (oOrdInv.getTotal_Amount() != oOrdInv.getAmount_Collected()) ) {
            // Do not output unpaid, non-external AR invoices
            return;
         }

         if(oOrdInv!=null) {
            YFSOrderInvoiceDetail oInvoiceDetail = new YFSOrderInvoiceDetail();

            YFCDataBuf oBuf = new YFCDataBuf();
            oBuf.append("EnterpriseCode", oOrdHdr.getEnterprise_Key());
            oBuf.append("DocumentType", oOrdHdr.getDocument_Type());

            YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().
                  getEventTemplate((YFSContext) env, "SEND_INVOICE","PUBLISH_INVOICE_DETAIL", oBuf);
            // Without a PUBLISH_INVOICE_DETAIL template for this enterprise and document type, the
            // job fails with YFS10429 carrying the event name and transaction id, and the invoice
            // stays at "00".
            if (sInTemplateXML == null) {
               YFCException ex = new YFCException("YFS10429");
               ex.setAttribute("EventName", "PUBLISH_INVOICE_DETAIL");
               ex.setAttribute("TransactionId", sTransactionId);
               throw ex;
            }
            YFCDocument tempDoc = oInvoiceDetail.createOrderInvoiceDetailXML((YFSContext) env, oOrdInv, sInTemplateXML);

            // The detail XML is adjusted before the key data is built and the event is raised, so
            // the event carries the adjusted document.
            YFSInvoiceDtlFixer.fixXMLIfRequired(tempDoc.getDocumentElement());

            YFCDataBuf keyData = YFSSendInvoiceAgent.getKeyData((YFSContext) env, oOrdInv, oOrdHdr);

            YFSEventManager oEventMgr = new YFSEventManager();
            oEventMgr.raiseEvent((YFSContext)env, keyData, tempDoc,
                  sTransactionId, "PUBLISH_INVOICE_DETAIL", "");

            // The status moves to "01" only after the event is raised, so a failure while raising
            // leaves the invoice eligible for the next run.
            oOrdInv.setStatus("01");
            oOrdInvDB.update((YFSContext) env, oOrdInv);

            YFCStatisticsContextFactory.getContext().addToStatistic("NumInvoicesSent", 1.0);
         }
      } finally {
         cat.endTimer("executeJob");
      }
   }

   /**
    * Returns null, not an empty list, when no invoice matches; otherwise it returns one
    * SendInvoice document per row, up to NumRecordsToBuffer rows (5000 by default).
    */
   public List getJobs( YFSEnvironment env, Document criteria,
         Document lastMessageCreated )
   {
      cat.beginTimer("getJobs");

      if (YFCLogManager.verboseEnabled) {
         cat.verbose("Parameters:"+ YFCLogUtil.toString(env)+":"+ YFCLogUtil.toString(criteria)+":"+  YFCLogUtil.toString(lastMessageCreated));
      }

      List oDocList = null;
      String sTransactionId = null;

      YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();

      int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);
      YFCElement oLastMessageElem = null;

      if (oCritElem.getAttribute("TransactionId") != null) {
         sTransactionId    = oCritElem.getAttribute("TransactionId");
      } else {
         sTransactionId    = "SEND_INVOICE";
      }

      String sLastTableKey="";
      // The last message's OrderInvoiceKey resumes the scan: with ORDER_INVOICE_KEY required to be
      // greater than it and rows ordered by that key, each batch continues after the previous one.
      if (lastMessageCreated != null) {
         oLastMessageElem	= YFCDocument.getDocumentFor((Document) lastMessageCreated).getDocumentElement();
         sLastTableKey	= oLastMessageElem.getAttribute("OrderInvoiceKey");
      }

      PLTQueryBuilder qry = new PLTQueryBuilder();
      qry.appendString("STATUS", "=", "00");
      qry.appendAND().appendString("INVOICE_TYPE", "<>", "PRO_FORMA");
      qry.appendAND().appendString("DOCUMENT_TYPE", "=", oCritElem.getAttribute("DocumentParamsKey"));
      if (!YFCUtils.isVoid(sLastTableKey)) {
         qry.appendAND().appendString("ORDER_INVOICE_KEY", ">" , sLastTableKey);
      }
      qry.appendOrderBy("ORDER_INVOICE_KEY");

      List colOrderInvoices = YFS_Order_InvoiceDBHome.getInstance().listWithWhere((YFSContext) env,qry, iNumTasksToBuffer);
      if(colOrderInvoices.size() > 0) {
         oDocList = new ArrayList(colOrderInvoices.size());
         Iterator i = colOrderInvoices.iterator();
         while (i.hasNext()) {
            YFS_Order_Invoice oOrderInvoice = (YFS_Order_Invoice) i.next();
            YFCDocument oDoc = YFCDocument.createDocument("SendInvoice");
            YFCElement root = oDoc.getDocumentElement();
            root.setAttribute("OrderInvoiceKey", oOrderInvoice.getOrder_Invoice_Key());
            root.setAttribute("TransactionId", sTransactionId);
            oDocList.add(oDoc.getDocument());
         }
      }
      cat.endTimer("getJobs");
      return oDocList;
   }

   /**
    * Filters only on STATUS "00", so unlike getJobs the count also includes pro forma invoices and
    * every document type.
    */
   public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
      cat.beginTimer("getPendingJobCount");
      long lRetVal = 0;

      PLTQueryBuilder qBldr = getWhereClauseInvoice();
      lRetVal = YFS_Order_InvoiceDBHome.getInstance().countWithWhere(ctx, qBldr);
      cat.endTimer("getPendingJobCount");
      return lRetVal;
   }

   private PLTQueryBuilder getWhereClauseInvoice() {

      PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Order_InvoiceDBHome.getInstance());
      qBldr.appendString("STATUS", "=", "00");
      return qBldr;
   }
}
