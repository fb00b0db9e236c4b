package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;

public class YFS_Invoice_CollectionImpl extends YFS_Invoice_Collection implements YSharedAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Invoice_Collection.class);

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		cat.beginTimer("oInvoiceCollection:super.getXML");

		YFCElement retElem = null;
		// Without a template, a bare element is created; with one, the invoice's own XML is the
		// base, so getOrderInvoice must not return null in that case.
		if (template == null)
			retElem = doc.createElement(elementName);
		else {
			// Get Invoice XML
			YFSContext oEnv = (YFSContext) getDBContext();
			YFS_Order_Invoice oInvoice = getOrderInvoice();
			retElem = oInvoice.getXML(doc, template, elementName);
		}

		// Add the collection's own attributes
		getMyXML(retElem, template);

		// Without a template, all charge transaction fields are added
		if (template == null)
			getChargeTransactionXML(retElem, null);
		else {

			// Iterate on all 1st level elements under InvoiceCollection
			Iterator i = template.getChildren();
			// Only OrderInvoice and ChargeTransaction children of the template are expanded; any
			// other tag is ignored here.
			for (; i.hasNext();) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();

				// Process OrderInvoice element so that it includes Charge
				// Transaction attributes also
				if ("OrderInvoice".equals(tagName)  &&  getOrderInvoice() != null) {
					YFCElement child = getOrderInvoice().getXML(
								retElem.getOwnerDocument(), tmpNode, tagName);
					retElem.appendChild(child);
				}
				// Process Charge Transaction
				else if ("ChargeTransaction".equals(tagName)) {
					getChargeTransactionXML(retElem, tmpNode);
				}
			}

		}

		cat.endTimer("oInvoiceCollection:super.getXML");
		return retElem;
	}

	private boolean bChargeTransactionLoadedFromCache = false;

	/** 
	 * Returns the charge transaction taken from the cached order header it belongs to,
	 * rather than the one read from the database. The lookup is done only once.
	 */
	public YFS_Charge_Transaction getChargeTransaction() {
		if(bChargeTransactionLoadedFromCache){
			return super.getChargeTransaction();
		}
		
		YFSContext oEnv = (YFSContext) getDBContext();
		YFS_Charge_Transaction oDBChargeTransaction = super.getChargeTransaction();
		
		// Nothing is cached on a null result, so the lookup is retried on the next call.
		if (oDBChargeTransaction == null) {
			return null;
		}

		// The charge transaction may belong to an order other than the invoice's order.
		YFS_Order_Header oOrderHeader = null;
		// When the keys differ, the owning order header is read without a lock. Otherwise the
		// invoice's own header is reused.
		if(!YFCObject.equals(oDBChargeTransaction.getOrder_Header_Key(), getOrderInvoice().getOrder_Header_Key())){
			oOrderHeader = YFSSuperOrderManager.getOrderHeader(
					oEnv, null, null, oDBChargeTransaction.getOrder_Header_Key(),
					"NO_LOCK", null);
		}else{
			oOrderHeader = getOrderInvoice().getOrderHeader();
		}
		
		YFSPaymentCommon.syncronizePaymentRelatedEntities(oEnv, oOrderHeader); 
		YFS_Charge_Transaction oCacheChargeTran = getChargeTransactionFromOrderHeader(oOrderHeader, oDBChargeTransaction.getCharge_Transaction_Key());
		
		setChargeTransaction(oCacheChargeTran);
		bChargeTransactionLoadedFromCache = true;
		return super.getChargeTransaction();
	}

	/**
	 * Linear search by key. Returns null when the header lists no transaction with that key.
	 */
	private YFS_Charge_Transaction getChargeTransactionFromOrderHeader(
			YFS_Order_Header oOrderHdr, String sChargeTranKey) {

		Iterator<YFS_Charge_Transaction> ite = oOrderHdr.getChargeTransactionDetailList().iterator();

		while (ite.hasNext()) {
			YFS_Charge_Transaction oChargeTran = (YFS_Charge_Transaction) ite
					.next();
			if (YFCObject.equals(oChargeTran.getCharge_Transaction_Key(), sChargeTranKey)) {
				if (cat.isDebugEnabled()) {
					cat.debug("InvoiceCode  - Found Charge Transaction with key:"
									+ sChargeTranKey + " from Order Header.");
				}
				return oChargeTran;
			}
		}
		return null;
	}

}
