/*
 * Publishes unsent invoices as events. getJobs lists invoices in status 00 that are not PRO_FORMA,
 * filtered by document type and rollout version, and emits one SendInvoice message per invoice in
 * key order. executeJob rechecks each invoice, locks the order header and then the invoice, and
 * applies the payment-rule collection check. It then builds the invoice detail XML from the event
 * template, raises PUBLISH_INVOICE_DETAIL and sets the invoice to status 01 so it is not listed
 * again. getPendingJobCount counts invoices still in status 00.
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

/**
 * This agent picks up invoices in status "00" that are not PRO_FORMA invoices, raises the PUBLISH_INVOICE_DETAIL
 * event for each of them and moves them to status "01".
 */
public class YFSSendInvoiceAgent extends YCPAbstractAgent implements YFSAPILiterals, YFSErrors, YFSConsts {

	private static YFCLogCategory cat=YFCLogCategory.instance(YFSSendInvoiceAgent.class);
	
	/**
	 * Builds the event key data from the order header's key buffer. When the invoice has a
	 * shipment, it adds the ship node key. When that node can be read, it also adds the node's
	 * owner key as SupplierCode, plus the node type and interface type.
	 */
	private static YFCDataBuf getKeyData(YFSContext oEnv,YFS_Order_Invoice oInvoice,YFS_Order_Header oOrderHeader) {
		
		cat.beginTimer("getKeyData");
		   if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oInvoice) + ":" + YFCLogUtil.toString(oOrderHeader));
		   }
	
			YFCDataBuf keyBuf = oOrderHeader.getOrderHeaderBuf(oEnv);
			YFS_Shipment oShipment = oInvoice.getShipment(oEnv,false);
			if (oShipment != null) {
				keyBuf.append("ShipNode", oShipment.getShipnode_Key());
					
			    YFS_Ship_Node oShipNode = oShipment.getShipNode(oEnv,false);
			    if (oShipNode != null) {
				  keyBuf.append("SupplierCode", oShipNode.getOwner_Key());
				  keyBuf.append("ShipNodeType", oShipNode.getShipnode_Type());
				  keyBuf.append("ShipNodeInterfaceType", oShipNode.getInterface_Type());
			    }
			}
			cat.endTimer("getKeyData");
			return keyBuf;
	}

	/**
	 * Handles one SendInvoice message. It returns without change when the invoice is missing, not
	 * in status 00 or PRO_FORMA. The timer ends in finally.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) {
		
		cat.beginTimer("executeJob");
		   if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));
		   }
		
		try {
		YFCElement oExecMessageElem=YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
		String sTableKey=oExecMessageElem.getAttribute("OrderInvoiceKey");
		
		String sTransactionId = null;
		// A message without TransactionId falls back to SEND_INVOICE, the same default getJobs
		// uses.
		if (oExecMessageElem.getAttribute("TransactionId") != null) {
			sTransactionId = oExecMessageElem.getAttribute("TransactionId");
		} else {
			sTransactionId = "SEND_INVOICE";
		}
		
		// if invoice is not found, then return silently
		YFS_Order_Invoice oOrdInv = YFS_Order_InvoiceDBHome.getInstance().selectWithPK((YFSContext)env, sTableKey);
		if (oOrdInv == null) {
			return;
		}

		// Make sure invoice is in 00 status
		if (!YFCUtils.equals(oOrdInv.getStatus(), "00")) {
			// Invoice no longer in 00 hence cannot be sent
			return;
		}
		
		// Make sure we don't process Pro-forma invoice
		if (YFCUtils.equals(oOrdInv.getInvoice_Type(), "PRO_FORMA")) {
			// Return if this is a Pro-forma invoice
			return;
		}
		
		if (cat.isDebugEnabled()) {
			cat.debug("Invoice key:" + oOrdInv.getOrder_Invoice_Key() + ":HdrKey:" + oOrdInv.getOrder_Header_Key());
		}
		
		// Lock header first
		YFS_Order_Header oOrdHdr = YFS_Order_HeaderDBHome.getInstance().selectWithPKForUpdWait((YFSContext)env, oOrdInv.getOrder_Header_Key());
    	
		// Then lock the invoice
		oOrdInv = YFS_Order_InvoiceDBHome.getInstance().selectWithPKForUpd((YFSContext)env, sTableKey);
		// If invoice is not found by the time we reach here,
		// then exit silently
		if (oOrdInv == null) {
			return;
		}

		// Invoice may have been sent by another run while waiting for the lock
		if (!YFCUtils.equals(oOrdInv.getStatus(), "00")) {
			return;
		}
		
		//Get payment rule from order header.
		String paymentRuleId = oOrdHdr.getPayment_Rule_Id();

		// Get the payment rule			
		YFCDataBuf hdrBuf = new YFCDataBuf();

		hdrBuf.append("SellerOrganizationCode", oOrdHdr.getSeller_Organization_Code());
	    hdrBuf.append("EnterpriseCode", oOrdHdr.getEnterprise_Key());

		// The payment rule is looked up by the order's payment rule id, with seller and enterprise
		// as context.
		YFS_Payment_Rule oPaymentRule = YFSRuleManager.getPaymentRule((YFSContext) env, hdrBuf, paymentRuleId);
	
		/** check the payment rule */
		if (YFCUtils.equals(oPaymentRule.getInterface_Time(), "AT_COLLECT") &&
				YFCUtils.equals(oPaymentRule.getCollect_External_Through_Ar(), "N")) {
			// When the rule interfaces at collection and not through AR, the invoice is held until
			// fully collected. A total of 100.0 with 60.0 collected returns here and leaves status
			// 00, so a later run tries again. The comparison is exact, so any difference holds it
			// back.
			if(oOrdInv.getTotal_Amount()!=oOrdInv.getAmount_Collected()) {
				// The total amount collected is not equal to the total
				// invoice amount right now, hence can not
				// create the document
				return;
			}
		}
	
		// If invoice still exists, then create the document
		if (oOrdInv != null) {
			YFSOrderInvoiceDetail oInvoiceDetail = new YFSOrderInvoiceDetail();				
			
			YFCDataBuf oBuf = new YFCDataBuf();
	
			oBuf.append("EnterpriseCode", oOrdHdr.getEnterprise_Key());
			oBuf.append("DocumentType", oOrdHdr.getDocument_Type());

			// The template is chosen by enterprise and document type. Without one, the job fails
			// with YFS10429, carrying the event name and transaction id.
			YFCDocument templateDoc = 	YCPTemplateManager.getInstance().getEventTemplate(
						                         (YFSContext) env,
						                         "SEND_INVOICE",
						                         "PUBLISH_INVOICE_DETAIL",
						                         oBuf);

			if (templateDoc == null) {
				YFCException ex = new YFCException("YFS10429");
				ex.setAttribute("EventName", "PUBLISH_INVOICE_DETAIL");
				ex.setAttribute("TransactionId", sTransactionId);
				throw ex;
			}
			
			// The detail XML is shaped by the template, then adjusted by the fixer before being
			// raised.
			YFCDocument tempDoc = oInvoiceDetail.createOrderInvoiceDetailXML((YFSContext) env, oOrdInv, templateDoc);
			
			YFSInvoiceDtlFixer.fixXMLIfRequired(tempDoc.getDocumentElement());
			
			YFCDataBuf keyData = getKeyData((YFSContext) env, oOrdInv, oOrdHdr);
				
			YFSEventManager oEventMgr = new YFSEventManager();
			// Raise the invoice detail event
			oEventMgr.raiseEvent((YFSContext) env, keyData, tempDoc, sTransactionId,
				                         "PUBLISH_INVOICE_DETAIL", "");

			// Change the status of invoice
			oOrdInv.setStatus("01");			
			YFS_Order_InvoiceDBHome.getInstance().update((YFSContext)env, oOrdInv);
			
			YFCStatisticsContextFactory.getContext().addToStatistic("NumInvoicesSent", 1.0);
		}
				} finally {
						cat.endTimer("executeJob");
				}
	}

	/**
	 * Lists the next batch of invoices to send, up to NumRecordsToBuffer (default 5000). It
	 * returns null, not an empty list, when nothing matches.
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {

		cat.beginTimer("getJobs");
		   if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + 
					(YFCLogUtil.toString(criteria)) + ":" + 
					(YFCLogUtil.toString(lastMessageCreated)));
		   }
		
		List oDocList = null;
		String sTransactionId = null;
		
		YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
		// Use the input doc to get the number of records to buffer
		int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer",5000);

		YFCElement oLastMessageElem = null;
		
		if (oCritElem.getAttribute("TransactionId") != null) {
			sTransactionId = oCritElem.getAttribute("TransactionId");
		} else {
			sTransactionId = "SEND_INVOICE";
		}

		// Get the last table key.
		String sLastTableKey = "";
		// The last message's invoice key becomes an exclusive start. If the last batch ended at
		// INV100, the next begins after INV100, and ordering by ORDER_INVOICE_KEY keeps batches
		// from overlapping.
		if (lastMessageCreated != null) {				
			oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			sLastTableKey = oLastMessageElem.getAttribute("OrderInvoiceKey");
		} 
		
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("STATUS", "=" ,"00");
		qry.appendAND().appendString("INVOICE_TYPE", "<>" , "PRO_FORMA");
		// DocumentParamsKey from the criteria is matched against the invoice's DOCUMENT_TYPE.
		qry.appendAND().appendString("DOCUMENT_TYPE", "=" , oCritElem.getAttribute("DocumentParamsKey"));
		if(!YFCUtils.isVoid(sLastTableKey)) { 
			qry.appendAND().appendString("ORDER_INVOICE_KEY", ">" , sLastTableKey);
			}
		appendRolloutVersionToQueryBuilder(oCritElem, qry,true);
		qry.appendOrderBy("ORDER_INVOICE_KEY");
		
		List colOrderInvoices = YFS_Order_InvoiceDBHome.getInstance().listWithWhere((YFSContext)env, qry, iNumTasksToBuffer);

		if (colOrderInvoices.size() > 0) {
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
	 * Adds the rollout version to the lock parameters built by the parent class.
	 */
	@Override
	protected String getLockParameters(Document inMessage) {
		String sLockParams = super.getLockParameters(inMessage);
		sLockParams = appendRolloutVersion(sLockParams);
		return sLockParams;
	}

	/**
	 * Counts by status 00 and rollout version only. Unlike getJobs, it also includes PRO_FORMA
	 * invoices and every document type.
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		cat.beginTimer("getPendingJobCount");
		long lRetVal = 0;
		PLTQueryBuilder qBldr = getWhereClauseInvoice(elemCriteria);
		lRetVal = YFS_Order_InvoiceDBHome.getInstance().countWithWhere(ctx, qBldr);
		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}

	private PLTQueryBuilder getWhereClauseInvoice(YFCElement elemCriteria) {
		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Order_InvoiceDBHome.getInstance());
		qBldr.appendString("STATUS", "=", "00");
		appendRolloutVersionToQueryBuilder(elemCriteria, qBldr, true);
		return qBldr;
	}

}
